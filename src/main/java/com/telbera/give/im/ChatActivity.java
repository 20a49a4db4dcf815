/*
 * Chats with the user named in the "userId" extra. The list is built from that conversation's
 * stored messages, each labelled TA or 我 by sender. Sending a non-blank text hands a text message
 * to the chat manager, clears the field and rebuilds the whole list.
 */
package com.telbera.give.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.telbera.app.MyActivity;
import com.telbera.give.R;

import java.util.ArrayList;

/**
 * The chat with the user of the extra userId: the messages between the two, and 发送 for a new one.
 */
public class ChatActivity extends MyActivity {
	private String toChatUsername;
	private ListView messageList;
	private EditText messageEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
	}

	@Override
	public void initUi() {
		super.initUi();
		toChatUsername = getIntent().getStringExtra("userId");
		navTitleTv.setText(toChatUsername);
		messageList = (ListView) findViewById(R.id.message_list);
		messageEdit = (EditText) findViewById(R.id.message_edit);
		// Runs in initUi after the list view is found, so the history is shown as soon as the
		// screen opens.
		showMessages();
	}

	@Override
	public void initListener() {
		super.initListener();
		findViewById(R.id.send_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = messageEdit.getText().toString().trim();
				// Whitespace-only input is ignored because the text is trimmed first.
				if (text.length() > 0) {
					EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(text, toChatUsername));
					messageEdit.setText("");
					showMessages();
				}
			}
		});
	}

	private void showMessages() {
		ArrayList<String> lines = new ArrayList<String>();
		for (EMMessage message : EMChatManager.getInstance().getConversation(toChatUsername).getAllMessages()) {
			// A message is the peer's when its sender equals toChatUsername; every other message
			// is shown as 我.
			lines.add((message.getFrom().equals(toChatUsername) ? "TA: " : "我: ") + message.getText());
		}
		messageList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
	}
}
