/*
 * One-method callback interface; implementations receive a single Object argument when invoked.
 */
package com.telbera.app.dialog;

public interface OnDismissListener {
	void onDismiss(Object o);
}
