// Stand-in for the Easemob chat SDK (a sign-in and messaging service): there are no groups.
package com.easemob.chat;

public class EMGroupManager {
	private static EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/**
	 * Empty here; the Easemob SDK loads the stored groups into memory.
	 */
	public void loadAllGroups() {
	}
}
