/*
 * Builds a Dialog in code: the title and the message as text rows, then one button per label, the
 * destructive labels before the others. Each button dismisses the dialog and then reports its
 * position to onItemClickListener, so a listener must be set before any button is tapped. Any
 * dismissal, whatever caused it, is passed on to onDismissListener when one is set. show,
 * isShowing and dismiss pass straight to the dialog.
 */
package com.telbera.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A dialog with a title, a message and buttons: Alert puts the buttons in a row with cancel first,
 * ActionSheet stacks them at the bottom of the screen with cancel last.
 */
public class AlertView {
	public enum Style {
		ActionSheet, Alert
	}

	private Dialog dialog;
	private OnItemClickListener onItemClickListener;
	private OnDismissListener onDismissListener;

	public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
			Context context, Style style, OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(24, 24, 24, 24);
		// A null title or message adds no row.
		for (String text : new String[] { title, msg }) {
			if (text != null) {
				TextView textView = new TextView(context);
				textView.setText(text);
				textView.setPadding(16, 16, 16, 16);
				layout.addView(textView);
			}
		}
		// Positions run across both arrays. With destructive {"Delete"} and others {"Copy",
		// "Share"}, Delete is 0, Copy is 1 and Share is 2.
		ArrayList<String> items = new ArrayList<String>();
		if (destructive != null) {
			items.addAll(Arrays.asList(destructive));
		}
		if (others != null) {
			items.addAll(Arrays.asList(others));
		}
		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(style == Style.Alert ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		// Alert puts cancel before the other buttons and ActionSheet puts it after them, and
		// cancel reports -1 in both.
		if (cancel != null && style == Style.Alert) {
			addButton(buttons, cancel, -1);
		}
		for (int i = 0; i < items.size(); i++) {
			addButton(buttons, items.get(i), i);
		}
		if (cancel != null && style == Style.ActionSheet) {
			addButton(buttons, cancel, -1);
		}
		layout.addView(buttons);
		dialog.setContentView(layout);
		if (style == Style.ActionSheet) {
			// Gravity BOTTOM on the window is what puts the sheet at the bottom of the screen.
			dialog.getWindow().setGravity(Gravity.BOTTOM);
		}
		// The field is read only when the dialog closes, so setOnDismissListener can be called
		// after construction.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (onDismissListener != null) {
					onDismissListener.onDismiss(AlertView.this);
				}
			}
		});
	}

	/** The listener comes later, through getOnItemClickListener. */
	public AlertView(boolean cancelable, String title, String msg, String cancel, String[] destructive,
			String[] others, Context context, Style style) {
		this(title, msg, cancel, destructive, others, context, style, null);
		// Cancelable is set after the main constructor has run, because that constructor leaves
		// the Dialog's default in place.
		dialog.setCancelable(cancelable);
	}

	/** Sets the listener of the buttons. */
	public void getOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * Each button captures its own position. A click dismisses the dialog first and then calls
	 * onItemClickListener directly.
	 */
	private void addButton(LinearLayout buttons, String text, final int position) {
		Button button = new Button(buttons.getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				onItemClickListener.onItemClick(AlertView.this, position);
			}
		});
		if (buttons.getOrientation() == LinearLayout.HORIZONTAL) {
			// In a horizontal row, zero width with weight 1 gives every Alert button an equal
			// share of the width.
			buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		} else {
			buttons.addView(button);
		}
	}

	/**
	 * Returns this so that calls can be chained, and setOnDismissListener does the same.
	 */
	public AlertView setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		return this;
	}

	public AlertView setOnDismissListener(OnDismissListener onDismissListener) {
		this.onDismissListener = onDismissListener;
		return this;
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
