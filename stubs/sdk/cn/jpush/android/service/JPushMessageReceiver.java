// Stand-in for JPush (Jiguang push SDK): the receiver base the app extends; onReceive turns a JPush broadcast (action and extras as JPushInterface names them) into the matching callback.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // This stub dispatches only the custom message, notification arrived/opened, click and
        // alias/tag results; onRegister, onConnected, onCommandResult and the other callbacks are
        // never called here, while the JPush SDK does call onRegister and onConnected.
        String action = intent.getAction();
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            CustomMessage message = new CustomMessage();
            message.message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
            message.title = intent.getStringExtra(JPushInterface.EXTRA_TITLE);
            message.extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
            message.contentType = intent.getStringExtra(JPushInterface.EXTRA_CONTENT_TYPE);
            message.messageId = intent.getStringExtra(JPushInterface.EXTRA_MSG_ID);
            message.appId = intent.getStringExtra(JPushInterface.EXTRA_APP_KEY);
            onMessage(context, message);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            onNotifyMessageArrived(context, notification(intent));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotifyMessageOpened(context, notification(intent));
        } else if (JPushInterface.ACTION_NOTIFICATION_CLICK_ACTION.equals(action)) {
            onMultiActionClicked(context, intent);
        } else if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(action)) {
            ArrayList<String> tags = intent.getStringArrayListExtra(JPushInterface.EXTRA_TAGS);
            // The error code is always 0 in this stub, while the JPush SDK passes a nonzero code
            // when an alias or tag operation fails.
            JPushMessage result = new JPushMessage(intent.getIntExtra(JPushInterface.EXTRA_SEQUENCE, 0), 0,
                    intent.getStringExtra(JPushInterface.EXTRA_ALIAS),
                    tags == null ? new LinkedHashSet<String>() : new LinkedHashSet<>(tags));
            if ("alias".equals(intent.getStringExtra(JPushInterface.EXTRA_OPERATION))) {
                onAliasOperatorResult(context, result);
            } else {
                onTagOperatorResult(context, result);
            }
        }
    }

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = intent.getStringExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        message.notificationContent = intent.getStringExtra(JPushInterface.EXTRA_ALERT);
        message.notificationExtras = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        return message;
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
