/*
 * Builds a title-less dialog in code, with a ProgressBar and a TextView side by side. setLoadText
 * changes the text from a string or from a string resource, before the dialog is shown or while it
 * is.
 */
package com.telbera.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
	private TextView loadText;

	public LoadingDialog(Context context) {
		super(context);
		// requestWindowFeature must run before setContentView, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(32, 32, 32, 32);
		layout.addView(new ProgressBar(context));
		loadText = new TextView(context);
		loadText.setPadding(24, 0, 0, 0);
		layout.addView(loadText);
		setContentView(layout);
	}

	public void setLoadText(String text) {
		loadText.setText(text);
	}

	public void setLoadText(int resId) {
		loadText.setText(resId);
	}
}
