/*
 * Reacts to the JPush notification-opened broadcast. When the notification carries a non-empty
 * extra payload, onReceive copies the extra, title and alert text into a Message and posts it to
 * mHandler. The handler then starts MainActivity with those values. The receiving Context travels
 * in msg.obj so the handler can launch the activity. Other actions, and opened notifications with
 * an empty extra, are ignored.
 */
package com.jalmezo.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalmezo.service.index.MainActivity;

public class JPushReceiver extends BroadcastReceiver {
    /**
     * These are the keys under which handleMessage stores the three values in the launch Intent.
     */
    public static final String P_EXTRA = "extra";
    public static final String P_TITLE = "title";
    public static final String P_MSG = "msg";

    private static final int MSG_NOTIFICATION_OPENED = 1002;
    /**
     * It is built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this receiver.
     */
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_NOTIFICATION_OPENED:
                    String extra = msg.getData().getString("EXTRA_EXTRA");
                    String title = msg.getData().getString("EXTRA_NOTIFICATION_TITLE");
                    String message = msg.getData().getString("EXTRA_ALERT");
                    Context context = (Context) msg.obj;
                    Intent intent = new Intent(context, MainActivity.class);
                    // NEW_TASK is needed because the context may not be an Activity. CLEAR_TASK
                    // drops any existing task, so MainActivity becomes its new root.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    Bundle b = new Bundle();
                    b.putString(P_TITLE, title);
                    b.putString(P_MSG, message);
                    b.putString(P_EXTRA, extra);
                    intent.putExtras(b);

                    context.startActivity(intent);
                    break;
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                String message = bundle.getString("cn.jpush.android.ALERT");

                if (!TextUtils.isEmpty(extra)) {
                    Message msg = new Message();
                    msg.obj = context;
                    msg.what = MSG_NOTIFICATION_OPENED;
                    Bundle b = new Bundle();
                    b.putString("EXTRA_EXTRA", extra);
                    b.putString("EXTRA_NOTIFICATION_TITLE", title);
                    b.putString("EXTRA_ALERT", message);
                    msg.setData(b);
                    mHandler.sendMessage(msg);
                }
            }
        }
    }
}
