/*
 * Checks shared pieces: BaseActivity's save-token request, and how Futil.xutils delivers server
 * replies and network failures to a Handler. It also covers HexUtils' check digit and time code,
 * and LoadingDialog. Replies arrive on a main-looper Handler that copies each Message into got,
 * and waitFor idles the looper until one is there.
 */
package com.sellenex.yijiamen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import com.jalrito.widget.progressbar.LoadingDialog;
import com.sellenex.control.Futil;
import com.sellenex.newlib.utils.HexUtils;
import com.sellenex.util.Encrypt;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The base screens' save token, key code helpers, the loading dialog, and Futil's delivery. */
public class FoundationTest extends AppTest {

    /**
     * Each message is copied with Message.obtain, because the Looper recycles the original after
     * handleMessage returns, which would clear its fields.
     */
    private final List<Message> got = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            got.add(Message.obtain(msg));
        }
    };

    @Test
    public void baseActivitySaveTokenArrivesAsMinus10000() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The reply comes back as what -10000 with the parsed JSON as obj.
        activity.getSave_Token(handler);
        waitFor(() -> !got.isEmpty());
        assertEquals(-10000, got.get(0).what);
        JSONObject reply = (JSONObject) got.get(0).obj;
        assertEquals("1", reply.getString("state"));
        assertFalse(reply.getJSONObject("return_data").getString("save_token").isEmpty());
    }

    @Test
    public void futilHandsOnStateReturnDataAndArg1() throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // A login with a wrong password: the server answers state 0 with a message, and Futil
        // passes what and arg1 through unchanged.
        Encrypt.setMap(map, "ml_api", "user", "get_login");
        map.put("user[mobile_phone]", "19900000000");
        map.put("user[password]", Encrypt.MD5("wrong"));
        // -2 becomes the message's what, 7 its arg1.
        Futil.xutils(server.url(), map, handler, -2, 7);
        waitFor(() -> !got.isEmpty());
        Message msg = got.get(0);
        assertEquals(-2, msg.what);
        assertEquals(7, msg.arg1);
        JSONObject reply = (JSONObject) msg.obj;
        assertEquals("0", reply.getString("state"));
        assertFalse(reply.getString("return_data").isEmpty());
    }

    @Test
    public void unreachableServerComesBackAsNetworkError() throws Exception {
        // Nothing listens on port 1, so the request fails; Futil reports it as an ordinary reply
        // with state 0 and the network-error text.
        Futil.xutils("http://127.0.0.1:1/", new HashMap<String, String>(), handler, -5);
        waitFor(() -> !got.isEmpty());
        assertEquals(-5, got.get(0).what);
        JSONObject reply = (JSONObject) got.get(0).obj;
        assertEquals("0", reply.getString("state"));
        assertEquals("网络错误！", reply.getString("return_data"));
    }

    @Test
    public void hexCheckDigitAndTimeCode() {
        assertEquals(1, HexUtils.getHex("AB"));
        assertEquals(-1, HexUtils.getHex(""));
        // A time 5 minutes and 1 second ago yields the seven-digit code 0000005; a negative time
        // yields an empty string.
        assertEquals("0000005", HexUtils.getTimeHex(System.currentTimeMillis() - 5 * 60000 - 1000));
        assertEquals("", HexUtils.getTimeHex(-1));
    }

    @Test
    public void loadingDialogShowsItsTextAndCloses() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LoadingDialog.startProgress(activity, "正在开门");
        LoadingDialog shown = LoadingDialog.instance;
        assertTrue(shown.isShowing());
        // The dialog's text view id is resolved by name at run time from the app's package.
        int id = activity.getResources().getIdentifier("loading_text", "id", activity.getPackageName());
        assertEquals("正在开门", ((TextView) shown.findViewById(id)).getText().toString());
        // stopProgress closes the same static instance that startProgress showed.
        LoadingDialog.stopProgress(activity);
        assertFalse(shown.isShowing());
    }
}
