// Stand-in for the Easemob chat SDK (a sign-in and messaging service), kept in memory.
package com.easemob.chat;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();
	private EMChatOptions chatOptions = new EMChatOptions();

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}
}
