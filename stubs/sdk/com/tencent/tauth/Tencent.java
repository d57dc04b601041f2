// Stand-in for QQ Connect (Tencent QQ sign-in SDK, needs the QQ app and Tencent's servers): keeps the session values;
// login signs in the QQ account named by the system property yijiamen.qq.openid on the main looper, and reports an
// error when none is named (no QQ sign-in service exists here).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token.getOpenId()) && !TextUtils.isEmpty(token.getAccessToken());
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String openid = System.getProperty("yijiamen.qq.openid", "");
                if (openid.isEmpty()) {
                    listener.onError(new UiError(-1, "QQ sign-in is not available", null));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0).put("openid", openid)
                            .put("access_token", "qq" + openid).put("expires_in", "7776000"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        return 0;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, null);
    }
}
