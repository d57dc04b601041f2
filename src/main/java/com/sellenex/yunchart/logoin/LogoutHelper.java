package com.sellenex.yunchart.logoin;

import android.content.Context;

import com.sellenex.jpushutils.JPushHelper;
import com.sellenex.util.SharedPreUtils;

import io.rong.imkit.RongIM;

/**
 * Ends the stored login: the member, its session and chat token are cleared, the chat logged out
 * and the push alias and tags dropped.
 */
public class LogoutHelper {

    public static void logout(Context context) {
        SharedPreUtils.putString("member_id", "", context);
        SharedPreUtils.putString("session_key", "", context);
        SharedPreUtils.putString("chat_account", "", context);
        SharedPreUtils.putString("chat_pwd", "", context);
        RongIM.getInstance().logout();
        JPushHelper.deleteAlias(context);
        JPushHelper.deleteTag(context);
    }
}
