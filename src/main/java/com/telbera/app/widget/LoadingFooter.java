/*
 * A footer TextView whose text follows its state: Loading and TheEnd show their messages and Idle
 * shows nothing. PageListView reads the state to decide whether to load.
 */
package com.telbera.app.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The foot of a PageListView: what the next page is doing.
 */
public class LoadingFooter extends TextView {
	public enum State {
		Idle, Loading, TheEnd
	}

	private State state = State.Idle;

	public LoadingFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setPadding(0, 24, 0, 24);
	}

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
		// Idle clears the text, so the footer row stays but shows nothing.
		setText(state == State.Loading ? "正在加载..." : state == State.TheEnd ? "没有更多了" : "");
	}
}
