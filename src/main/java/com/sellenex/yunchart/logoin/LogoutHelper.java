package com.sellenex.yunchart.logoin;

import android.content.Context;

import com.sellenex.jpushutils.JPushHelper;
import com.sellenex.util.SharedPreUtils;

/**
 * Ends the stored login: the member, its session and chat token are cleared and the push alias
 * and tags are dropped.
 */
public class LogoutHelper {

    public static void logout(Context context) {
        SharedPreUtils.putString("member_id", "", context);
        SharedPreUtils.putString("session_key", "", context);
        SharedPreUtils.putString("chat_account", "", context);
        SharedPreUtils.putString("chat_pwd", "", context);
        JPushHelper.deleteAlias(context);
        JPushHelper.deleteTag(context);
    }
}
