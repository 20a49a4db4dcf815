// Stand-in for the Easemob chat SDK (a sign-in and messaging service), kept in memory: login
// records the current user and answers off the main thread.
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.List;

public class EMChatManager {
	private static EMChatManager instance = new EMChatManager();
	private EMChatOptions chatOptions = new EMChatOptions();
	private String currentUser;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	public static EMChatManager getInstance() {
		return instance;
	}

	public EMChatOptions getChatOptions() {
		return chatOptions;
	}

	/**
	 * Any password succeeds here, unlike the Easemob SDK, which checks it with its server and can
	 * call onError.
	 */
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

	/** The conversation between the current user and the other one. */
	public EMConversation getConversation(String username) {
		return new EMConversation(currentUser, username, messages);
	}

	/** Sent from the current user; kept in memory, where both sides' conversations find it. */
	public void sendMessage(EMMessage message) {
		message.from = currentUser;
		synchronized (messages) {
			messages.add(message);
		}
	}

	/** Conversations live in memory only, so there is nothing to load. */
	public void loadAllConversations() {
	}
}
