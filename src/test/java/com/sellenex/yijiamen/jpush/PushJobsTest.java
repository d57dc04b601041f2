/*
 * Robolectric tests send JPush broadcasts straight to YJMPushTwoReceiver and check what it does
 * with them. push builds an intent with a fixed title, alert text and an extras JSON string, sends
 * it explicitly to the receiver, and idles the main looper so the receiver has run before the
 * assertions. The red dot is the Is_Notice preference, and opened notices are read back as the
 * application's next started activity. The last test checks that the manifest declares both
 * receivers and the user service.
 */
package com.sellenex.yijiamen.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.UserNoticeActivity;
import com.sellenex.yijiamen.WBShareActivity;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** JPush notices reach the app's receiver, which sets the red dot and opens the notice. */
public class PushJobsTest extends AppTest {

    /**
     * Set before each test. The receiver's broadcasts, the activities it starts and the
     * preferences it writes are all observed through this object or its shadow.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** JPush hands a notification to the app's receiver as a broadcast. */
    private void push(String action, String extras) {
        // setClass makes the broadcast explicit, so it reaches this receiver whatever filters the
        // manifest gives it.
        app.sendBroadcast(new Intent(action).setClass(app, YJMPushTwoReceiver.class)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "物业通知")
                .putExtra(JPushInterface.EXTRA_ALERT, "明天停水")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras));
        // The broadcast is queued on the main looper; without this idle the receiver would not
        // have run yet.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void arrivingNotificationSetsTheRedDot() {
        SharedPreUtils.putString("Is_Notice", "0", app);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"id\":\"12\"}");
        assertEquals("1", SharedPreUtils.getString("Is_Notice", app));
    }

    @Test
    public void openedNotificationWithAnArticleIdOpensTheNotice() {
        SharedPreUtils.putString("Is_Notice", "1", app);
        // Extras id 12 is taken as an article id: opening it starts the notice detail with that id
        // and clears the red dot to 0. Id -1, in the next test, opens the user notice with the
        // alert text instead.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"id\":\"12\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("12", started.getStringExtra("article_id"));
        assertEquals("0", SharedPreUtils.getString("Is_Notice", app));
    }

    @Test
    public void openedUserNoticeShowsItsText() {
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"id\":\"-1\"}");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UserNoticeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("明天停水", started.getStringExtra("Notification_Content"));
    }

    @Test
    public void extrasWithoutAnIdOpenNothing() {
        SharedPreUtils.putString("Is_Notice", "0", app);
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{}");
        // Both bad inputs are sent in one test: received extras with no id, and opened extras that
        // are not JSON at all. Neither may change the red dot or start anything.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json");
        assertEquals("0", SharedPreUtils.getString("Is_Notice", app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void customMessageIsPassedOnAsABroadcast() {
        // The receiver must pass the custom message on as a new broadcast. The loop below keeps
        // only that broadcast's action, so the incoming ACTION_MESSAGE_RECEIVED broadcast, which
        // is recorded too, is not counted.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setClass(app, YJMPushTwoReceiver.class)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "hello"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.jiguang.demo.message".equals(intent.getAction())) {
                messages.add(intent.getStringExtra("msg"));
                // Only the app itself may receive the message's text.
                assertEquals(app.getPackageName(), intent.getPackage());
            }
        }
        assertEquals("[hello]", messages.toString());
    }

    @Test
    public void pushComponentsAreDeclared() {
        PackageManager pm = app.getPackageManager();
        // queryBroadcastReceivers resolves against the manifest, so this checks the declarations
        // rather than receivers registered at run time. The package is set so that only this app's
        // components match.
        List<ResolveInfo> receivers = pm.queryBroadcastReceivers(
                new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE").setPackage(app.getPackageName()), 0);
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : receivers) {
            names.add(info.activityInfo.name);
        }
        assertTrue(names.contains(YJMPushTwoReceiver.class.getName()));
        assertTrue(names.contains(YJMPushReceiver.class.getName()));
        assertTrue(pm.resolveService(new Intent("cn.jiguang.user.service.action").setPackage(app.getPackageName()), 0) != null);
    }
}
