// Stand-in for the Easemob chat SDK (a sign-in and messaging service): options are accepted and unused.
package com.easemob.chat;

public class EMChatOptions {
	/**
	 * Ignored here, while in the Easemob SDK it decides whether notifications show while the app
	 * is in the background.
	 */
	public void setShowNotificationInBackgroud(boolean show) {
	}
}
