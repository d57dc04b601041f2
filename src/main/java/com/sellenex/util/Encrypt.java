package com.sellenex.util;

import android.os.Handler;

import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.xutlstools.httptools.AppcationHome;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * Request signing: the common fields of every request, the access token and password hashes.
 */
public class Encrypt {

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /** Adds m, f, a, the app credentials and the access token; keys already in the map stay. */
    public static void setMap(HashMap<String, String> map, String m, String f, String a) {
        map.put("m", m);
        map.put("f", f);
        map.put("a", a);
        map.put("app_id", APP_ID);
        map.put("app_secret", APP_SECRET);
        map.put("access_token", getString(m, f, a));
    }

    /** The access token of one m/f/a triple. */
    public static String getString(String m, String f, String a) {
        return MD5(APP_ID + m + f + a + APP_SECRET);
    }

    /** A password as it is sent: its MD5. */
    public static String getString(String password) {
        return MD5(password);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The save id of this client: the stored member id. */
    public static String getSaveString() {
        return SharedPreUtils.getString("member_id", "", AppcationHome.getContext());
    }

    /** Requests a one-time save token; the reply arrives on handler under code. */
    public static void GetSaveToken(String saveId, Handler handler, int code) {
        HashMap<String, String> map = new HashMap<>();
        setMap(map, "ml_api", "app_config", "get_save_token");
        map.put(Command.save_id, saveId);
        Futil.xutils(Command.TextUrl, map, handler, code);
    }
}
