// Stand-in for the WeChat SDK (old com.tencent.mm.sdk package, talks to the WeChat app): WeChat counts as installed only
// when the package manager knows com.tencent.mm, which it does not here unless a test installs it. A sign-in request is
// answered on the main looper by starting the app's .wxapi.WXEntryActivity: granted, with a code for the WeChat account
// named by the system property yijiamen.wx.openid, or denied when none is named. The code carries that openid
// (URL-safe Base64), which the backend stand-in reads back in place of WeChat's code exchange.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.nio.charset.StandardCharsets;

public class WXAPIFactory {
    private static final String EXTRA_ERR_CODE = "wxapi_err_code";
    private static final String EXTRA_CODE = "wxapi_code";

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return isWXAppInstalled();
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!isWXAppInstalled()) {
                    return false;
                }
                if (req instanceof SendAuth.Req) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            String openid = System.getProperty("yijiamen.wx.openid", "");
                            Intent answer = new Intent().setClassName(context.getPackageName(),
                                    context.getPackageName() + ".wxapi.WXEntryActivity")
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (openid.isEmpty()) {
                                answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
                            } else {
                                answer.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK).putExtra(EXTRA_CODE,
                                        Base64.encodeToString(openid.getBytes(StandardCharsets.UTF_8),
                                                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
                            }
                            context.startActivity(answer);
                        }
                    });
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_AUTH_DENIED);
                resp.code = intent.getStringExtra(EXTRA_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
