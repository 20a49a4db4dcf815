// Stand-in for the Easemob chat SDK (a sign-in and messaging service), kept in memory: login
// records the current user and answers off the main thread.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();
	private EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	public void login(String userName, String password, final EMCallBack callBack) {
		currentUser = userName;
		new Thread(new Runnable() {
			@Override
			public void run() {
				callBack.onSuccess();
			}
		}).start();
	}

	public String getCurrentUser() {
		return currentUser;
	}

	/** Conversations live in memory only, so there is nothing to load. */
	public void loadAllConversations() {
	}
}
