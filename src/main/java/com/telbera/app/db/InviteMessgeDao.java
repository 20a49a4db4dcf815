/*
 * The constructor takes a Context and stores nothing, and the class has no other members.
 */
package com.telbera.app.db;

import android.content.Context;

/**
 * The chat invitations of the user; CenterFragment only makes one.
 */
public class InviteMessgeDao {
	public InviteMessgeDao(Context context) {
	}
}
