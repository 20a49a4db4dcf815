/*
 * Turns any received broadcast into a handler message carrying the user-info update code, so the
 * handler's thread does the actual update.
 */
package com.telbera.give.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class UpdateUserBroadcast extends BroadcastReceiver {
    public static final String ACTION_NAME = "com.telbera.give.broadcast.UpdateUserBroadcast";

    public static final int UPDATE_USER_INFO_CODE = 0X00030001;

    /**
     * Must be non-null, since onReceive posts to it unchecked.
     */
    private Handler mHandler;

    public UpdateUserBroadcast(Handler h){
        this.mHandler = h;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action and extras are ignored, so every delivery yields the same message.
        Message msg = new Message();
        msg.what = UPDATE_USER_INFO_CODE;
        mHandler.sendMessage(msg);
    }
}
