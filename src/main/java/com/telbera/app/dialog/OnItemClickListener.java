package com.telbera.app.dialog;

public interface OnItemClickListener {
	/**
	 * position is -1 for the cancel button, and 0, 1, ... for the other buttons in order.
	 */
	void onItemClick(Object o, int position);
}
