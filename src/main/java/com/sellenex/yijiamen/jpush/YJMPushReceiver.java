/*
 * Receives JPush custom messages and only logs them. onMessage first hands the message to the base
 * receiver. It then writes two error-level log lines under a fixed tag: a bare marker and a
 * newline-separated dump of each CustomMessage field.
 */
package com.sellenex.yijiamen.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;

public class YJMPushReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    //自定义消息接口
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {

        // The base handling runs before the logging, and the logging does not change the message.
        super.onMessage(context, customMessage);
        Log.e("##############", "appid=");
        //获取自定义内容的方法包括：
        Log.e("##############","appid=" + customMessage.appId + "\n" + "contentType=" + customMessage.contentType
                + "\n" + "extra=" + customMessage.extra + "\n" + "message=" + customMessage.message + "\n" + "messageId="
                + customMessage.messageId + "\n" + "senderId=" + customMessage.senderId + "\n" + "title="
                + customMessage.title);
    }

}
