/*
 * A focusable popup whose content is a row of equally weighted TextViews, one per added
 * ActionItem. Tapping one dismisses the popup, then hands the item and its index to the listener.
 * Taps outside also close it.
 */
package com.telbera.app.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of actions shown beside a view; a tap reports the action and its index, then closes it.
 */
public class TitlePopup extends PopupWindow {

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem item, int position);
	}

	private Context context;
	private LinearLayout actions;
	private ArrayList<ActionItem> items = new ArrayList<ActionItem>();
	private OnItemOnClickListener onItemOnClickListener;

	public TitlePopup(Context context, int width, int height) {
		super(width, height);
		this.context = context;
		actions = new LinearLayout(context);
		actions.setBackgroundColor(0xFF333333);
		setContentView(actions);
		setFocusable(true);
		setOutsideTouchable(true);
		// On older Android versions a popup closes on outside touches only when a background
		// drawable is set, even a transparent one.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void addAction(ActionItem item) {
		// The index is the item count before adding, so the first action added reports 0.
		final int position = items.size();
		items.add(item);
		TextView action = new TextView(context);
		action.setText(item.title);
		action.setTextColor(0xFFFFFFFF);
		action.setGravity(Gravity.CENTER);
		action.setCompoundDrawablesWithIntrinsicBounds(item.drawable, 0, 0, 0);
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (onItemOnClickListener != null) {
					onItemOnClickListener.onItemClick(items.get(position), position);
				}
			}
		});
		// Zero width with weight 1 gives every action an equal share of the popup's width.
		actions.addView(action, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
	}

	/** Shows the actions to the left of the view. */
	public void show(View view) {
		// The offsets move the popup left by its own width and up by the view's height. This puts
		// its top level with the view's top and its right edge at the view's left edge.
		showAsDropDown(view, -getWidth(), -view.getHeight());
	}

	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) {
		this.onItemOnClickListener = onItemOnClickListener;
	}
}
