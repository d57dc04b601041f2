package com.sellenex.control;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.AppcationHome;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Posts forms to the server through xUtils and hands each reply to a Handler as a Message whose
 * what is the request code and whose obj is the reply's JSONObject. A failed request (no answer or
 * an answer that is not JSON) is delivered under the same code as {"state":"0","return_data":"网络错误！"}.
 */
public class Futil {

    public static void xutils(String url, HashMap<String, String> map, Handler handler, int code) {
        post(params(url, map), handler, code, 0);
    }

    /** arg1 comes back in the Message, e.g. the list position the request is about. */
    public static void xutils(String url, HashMap<String, String> map, Handler handler, int code, int arg1) {
        post(params(url, map), handler, code, arg1);
    }

    /** One file (part "file") and the map's fields. */
    public static void xutilFiles(String url, String filePath, HashMap<String, String> map, Handler handler, int code) {
        RequestParams params = params(url, map);
        params.setMultipart(true);
        params.addBodyParameter("file", new File(filePath));
        post(params, handler, code, 0);
    }

    /** The map's fields as a multipart form, no file. */
    public static void xutilFiles(String url, HashMap<String, String> map, Handler handler, int code) {
        RequestParams params = params(url, map);
        params.setMultipart(true);
        post(params, handler, code, 0);
    }

    /** Each file under the part name "images", in list order. */
    public static void xutilsFile(String url, List<File> images, Map<String, String> map, Handler handler, int code) {
        post(files(url, "images", images, map), handler, code, 0);
    }

    /**
     * Files under the given part name. The outcome is broadcast as "com.sellenex.application.cache"
     * with extra cache = "success" (state 1; the pending UploadCache is then cleared) or "fail".
     */
    public static void xutilsFile(String url, String name, List<File> files, HashMap<String, String> map, Handler handler) {
        x.http().post(files(url, name, files, map), new Reply(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Context context = AppcationHome.getContext();
                boolean success = "1".equals(((JSONObject) msg.obj).optString("state"));
                if (success) SharedPreUtils.putString("UploadCache", "", context);
                context.sendBroadcast(new Intent("com.sellenex.application.cache")
                        .setPackage(context.getPackageName()).putExtra("cache", success ? "success" : "fail"));
            }
        }, 0, 0));
    }

    /** The video (part "video") and its cover image (part "video_img") with the map's fields. */
    public static void xutilsVideo(String url, HashMap<String, String> map, File video, File cover, Handler handler, int code) {
        RequestParams params = params(url, map);
        params.setMultipart(true);
        params.addBodyParameter("video", video);
        params.addBodyParameter("video_img", cover);
        post(params, handler, code, 0);
    }

    private static RequestParams params(String url, Map<String, String> map) {
        RequestParams params = new RequestParams(url);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        return params;
    }

    private static RequestParams files(String url, String name, List<File> files, Map<String, String> map) {
        RequestParams params = params(url, map);
        params.setMultipart(true);
        for (File file : files) {
            params.addBodyParameter(name, file);
        }
        return params;
    }

    private static void post(RequestParams params, Handler handler, int code, int arg1) {
        x.http().post(params, new Reply(handler, code, arg1));
    }

    private static class Reply implements Callback.CommonCallback<String> {
        private final Handler handler;
        private final int code;
        private final int arg1;

        Reply(Handler handler, int code, int arg1) {
            this.handler = handler;
            this.code = code;
            this.arg1 = arg1;
        }

        @Override
        public void onSuccess(String result) {
            try {
                send(new JSONObject(result));
            } catch (JSONException e) {
                onError(e, false);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            JSONObject failed = new JSONObject();
            try {
                failed.put("state", "0");
                failed.put("return_data", "网络错误！");
            } catch (JSONException ignored) {
            }
            send(failed);
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }

        private void send(JSONObject reply) {
            Message msg = handler.obtainMessage(code, reply);
            msg.arg1 = arg1;
            handler.sendMessage(msg);
        }
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppcationHome.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the APK download service is running. */
    public static boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) AppcationHome.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.sellenex.service.DownAPKService".equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void showErrorMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Requests a save token for the stored member; the reply arrives under -10000. */
    public static void getSave_Token(Handler handler, Context context) {
        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
    }

    /** Adds the current city_id and community_id, and with withProperty also property_id, from the preferences. */
    public static void addCityIdAndCommCommunityID(HashMap<String, String> map, Context context, boolean withProperty) {
        map.put("city_id", SharedPreUtils.getString("city_id", "", context));
        map.put("community_id", SharedPreUtils.getString("community_id", "", context));
        if (withProperty) {
            map.put("property_id", SharedPreUtils.getString("property_id", "", context));
        }
    }

    /** Whole years since a yyyy-MM-dd birthday; throws for an unparseable one. */
    public static int getAge(String birthday) throws java.text.ParseException {
        Calendar born = Calendar.getInstance();
        born.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < born.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == born.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < born.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }
}
