/*
 * Handles JPush callbacks. Custom messages are rebroadcast inside the app, and a tapped
 * notification opens a screen chosen from the id in its JSON extras. The Is_Notice preference is
 * state shared by two callbacks: onNotifyMessageArrived sets it to "1" when the extras carry a
 * non-empty id, and a tap on a notification whose id is not "-1" sets it back to "0". The
 * remaining callbacks only log or defer to the base receiver.
 */
package com.sellenex.yijiamen.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.yijiamen.UserNoticeActivity;

public class YJMPushTwoReceiver extends JPushMessageReceiver {
    private static final String TAG = "YJMPushTwoReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);

        // Receivers must register this exact action string and read the text from the "msg" extra.
        // The broadcast stays inside this app.
        Intent msgIntent = new Intent("com.jiguang.demo.message");
        msgIntent.setPackage(context.getPackageName());
        msgIntent.putExtra("msg", customMessage.message);
        context.sendBroadcast(msgIntent);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage);

        // Any Throwable here, including malformed extras JSON or a failed start, is logged, and the
        // tap then opens nothing.
        try {
            String notificationExtras = notificationMessage.notificationExtras;
            Gson json = new Gson();
            // Gson maps the extras JSON onto JPushBean; a null extras string gives a null bean,
            // which the check below rejects.
            JPushBean bean = json.fromJson(notificationExtras, JPushBean.class);
            // Only a non-empty id leads to a screen; a missing or empty id makes the tap do
            // nothing beyond the log.
            if (bean != null && bean.getId() != null && bean.getId().length() > 0) {

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // 极光sdk所传的额外的参数
                bundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", notificationMessage.notificationTitle);//此处是推送所携带的消息标题
                bundle.putString("cn.jpush.android.ALERT", notificationMessage.notificationContent);//此处是推送携带的内容
                intent.putExtras(bundle);
                // The id "-1" opens UserNoticeActivity with the notification text; any other id,
                // such as "42", is passed as article_id to NoticeDetailActivity.
                if (bean.getId().equals("-1")) {
                    intent.setClass(context, UserNoticeActivity.class);
                    intent.putExtra("Notification_Content", notificationMessage.notificationContent);
                    intent.putExtra("Notification_Type", "1");
                } else {
                    // Clears the pending-notice flag that onNotifyMessageArrived set to "1".
                    SharedPreUtils.putString("Is_Notice", "0", context);
                    intent.setClass(context, NoticeDetailActivity.class);
                    intent.putExtra("article_id", bean.getId());
                    intent.putExtra("Notification_Type", "1");
                }
                // NEW_TASK is needed to start an activity from a receiver's non-activity context;
                // CLEAR_TOP reuses an instance already in the task and closes the activities above
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            Log.e(TAG, "[onNotifyMessageOpened] " + notificationMessage, e);
        }


    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The three button extras "my_extra1" to "my_extra3" only produce different log lines; no
        // screen is opened for any of them.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    //消息到达方法
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e(TAG, "[onNotifyMessageArrived] " + notificationMessage);


        // Unlike the tap handler, this callback has no try/catch, so malformed extras JSON throws
        // out of it.
        String notificationExtras = notificationMessage.notificationExtras;
        Gson json = new Gson();
        JPushBean bean = json.fromJson(notificationExtras, JPushBean.class);
        if (bean != null && bean.getId() != null && bean.getId().length() > 0) {
            // Only notifications whose extras carry a non-empty id set the flag; the tap handler
            // later writes "0".
            SharedPreUtils.putString("Is_Notice", "1", context);
        }
    }

    //通知点击取消方法
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
        // Only the action is broadcast: the registration id is logged but not attached, and unlike
        // onMessage no package limits the receivers.
        Intent intent = new Intent("com.jiguang.demo.register");
        context.sendBroadcast(intent);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    /**
     * This callback and the three below defer to the base receiver and add no behavior.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }
}
