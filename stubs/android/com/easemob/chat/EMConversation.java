// Stand-in for the Easemob chat SDK (see EMChatManager): the messages between two users.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String user;
	private final String other;
	private final List<EMMessage> all;

	EMConversation(String user, String other, List<EMMessage> all) {
		this.user = user;
		this.other = other;
		this.all = all;
	}

	/** Oldest first. */
	public List<EMMessage> getAllMessages() {
		List<EMMessage> found = new ArrayList<EMMessage>();
		synchronized (all) {
			for (EMMessage message : all) {
				if (message.from.equals(user) && message.to.equals(other)
						|| message.from.equals(other) && message.to.equals(user)) {
					found.add(message);
				}
			}
		}
		return found;
	}
}
