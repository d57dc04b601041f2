// Stand-in for QQ Connect (Tencent QQ sign-in SDK): the user profile request; on the main looper it gives the profile of
// the signed-in account (nickname from the system property yijiamen.qq.nickname), or an error when none signed in.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token.getOpenId())) {
                    listener.onError(new UiError(-1, "QQ user info is not available", null));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0)
                            .put("nickname", System.getProperty("yijiamen.qq.nickname", "QQ用户"))
                            .put("figureurl_qq_2", ""));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
