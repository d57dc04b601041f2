/*
 * Robolectric tests drive the member-facing screens through the UI and then check the views,
 * toasts, started intents and the shared `server.store`. The screens covered are the me tab inside
 * HomeActivity, member level, settings (logout and cache clearing), the message reminder and
 * privacy switches, the agent application with its province/city picker, help rows, phone change
 * by SMS code, and account history paging. Before each test, logIn creates a new member, adds it
 * to the store and writes its id and session into SharedPreUtils, so the app's requests act for
 * that member. Tests seed the store or change the member's fields directly, then await
 * asynchronous loads with waitFor or by idling the main looper.
 */
package com.sellenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.sellenex.bean.DBHelper;
import com.sellenex.bean.Province_Dao;
import com.sellenex.discovery.shopping.CascadeCity;
import com.sellenex.loginactivity.RegistActivity1;
import com.sellenex.my.personalinformation.ChagePhoneActivity;
import com.sellenex.my.setup.Help;
import com.sellenex.my.setup.Join;
import com.sellenex.my.setup.MessageReminder;
import com.sellenex.my.setup.Privacy;
import com.sellenex.my.setup.SetupMain;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.yue.HuiYuanActivity;
import com.sellenex.yue.MingXiActivity;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import standin.server.Store;

/** The me tab, member level, settings, reminders, privacy, agent, help, phone and history. */
public class MeJobsTest extends AppTest {

    /**
     * Created anew by logIn for every test. Tests set its fields to control what the server
     * returns, and read them back to see what the app sent.
     */
    private Store.Member member;
    private Context context;

    /** A new member each test, logged in, so that other tests' changes don't count. */
    @Before
    public void logIn() {
        member = new Store.Member();
        // The id comes from the store's counter, and the phone is "139" followed by 8 random
        // digits, so members made by earlier tests don't collide.
        member.member_id = server.store.nextId();
        member.mobile_phone = "139" + server.store.digits(8);
        server.store.members.add(member);
        context = RuntimeEnvironment.getApplication();
        // The stored member_id and session_key are what the app treats as the logged-in state. The
        // session is issued by the store for this exact member.
        SharedPreUtils.putString("member_id", member.member_id, context);
        SharedPreUtils.putString("session_key", server.store.newSession(member), context);
    }

    /** A switch icon is on when it is ico41h (the brand colour). */
    private static boolean on(Activity activity, int id) {
        // The cast assumes the switch image is a GradientDrawable; any other drawable throws
        // ClassCastException here.
        GradientDrawable icon = (GradientDrawable) ((ImageView) activity.findViewById(id)).getDrawable();
        // Compares the colour list's default colour with one exact ARGB value. Any other colour
        // counts as off.
        return icon.getColor().getDefaultColor() == 0xFFF57C00;
    }

    /**
     * Builds one ledger entry for the current member. Index i picks the day (i + 1, zero-padded,
     * so i = 0 gives "01") and the name suffix, so rows sort by i and row 24 is the latest.
     */
    private Map<String, String> row(int i) {
        Map<String, String> r = new HashMap<>();
        r.put("member_id", member.member_id);
        r.put("post_time", String.format("2024-06-%02d 10:00:00", i + 1));
        r.put("account_name", "充值" + i);
        // Type "I" with fee "1.00" is what the history list later shows as "+1.00". A single such
        // row is what the me tab's "￥ 1.00" balance is checked against.
        r.put("ac_type", "I");
        r.put("fee", "1.00");
        return r;
    }

    /**
     * Opens HomeActivity, clicks the tab labelled 我的 and returns the Fragment4 that the click
     * attached. It throws AssertionError if no Fragment4 is among the support fragments.
     */
    private Fragment4 meTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home.getMainLooper()).idle();
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.home_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Every child of home_tabs is cast to TextView. Each tab whose text matches is
            // clicked.
            if (((TextView) tabs.getChildAt(i)).getText().toString().equals("我的")) {
                tabs.getChildAt(i).performClick();
            }
        }
        // The second idle lets the tab switch's fragment work run before the fragments are
        // searched.
        shadowOf(home.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fragment4) {
                return (Fragment4) f;
            }
        }
        throw new AssertionError("no me tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheMembersBalancePointsAndCounts() {
        // Seeds the values the tab should show: 150 points (expected as the 银卡会员 level), a
        // signature, the verified flag, one ledger row and one coupon row for the count "1".
        member.integral = 150;
        member.signature = "你好";
        member.is_true_name = "Y";
        server.store.ledger.add(row(0));
        Map<String, String> coupon = new HashMap<>();
        coupon.put("member_id", member.member_id);
        server.store.coupons.add(coupon);
        // The nickname is read from local preferences, not from the server, so it is set here
        // before the tab opens.
        SharedPreUtils.putString("nick_name", "王五", context);
        Fragment4 me = meTab();
        View root = me.getView();
        // The balance changing to the seeded value marks the load as done. The other fields are
        // asserted right away, so they must be filled by that same point.
        waitFor(() -> text(root, R.id.yue).equals("￥ 1.00"));
        assertEquals("150", text(root, R.id.jif));
        assertEquals("1", text(root, R.id.youhui));
        assertEquals("你好", text(root, R.id.tv_qian));
        assertEquals("银卡会员", text(root, R.id.tv_huiyuan));
        assertEquals("王五", text(root, R.id.name));
        assertEquals(View.VISIBLE, root.findViewById(R.id.huiyuan).getVisibility());
        // The tab copies the member's is_true_name into preferences; other screens' verification
        // checks read it from there.
        assertEquals("Y", SharedPreUtils.getString("is_true_name", "", context));

        // The settings row starts SetupMain. getNextStartedActivity consumes that intent.
        root.findViewById(R.id.rr_shezhis).performClick();
        assertEquals(SetupMain.class.getName(),
                shadowOf(me.getActivity()).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(R.id.yaoqingjiaru).performClick();
        // The share sheet is a dialog. Waiting for its app_share_wx view ensures the sheet itself
        // is the latest dialog, not some earlier one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.app_share_wx) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.app_share_wx).performClick();
        waitFor(() -> "WEIXIN 分享失败啦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void meTabCountsTheSeededFollows() {
        // Switches the login to seeded member "1", replacing logIn's member, because the follow
        // counts come from seeded data: 2 fans and 1 followed.
        SharedPreUtils.putString("member_id", "1", context);
        SharedPreUtils.putString("session_key", server.store.newSession(server.store.memberById("1")), context);
        View root = meTab().getView();
        waitFor(() -> text(root, R.id.fans_num).equals("2"));
        assertEquals("1", text(root, R.id.guan_num));
    }

    /** Pulls the me tab's header down by dy pixels and lets go. */
    private static void pull(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // Presses at y = 100, then makes ten moves 20 ms apart, each adding dy/10, and releases at
        // 100 + dy after 300 ms. With dy = 300 the moves land at 130, 160, …, 400.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 100 + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }

    @Test
    public void meTabReloadsOnlyAfterAPullOf200() {
        Fragment4 me = meTab();
        View root = me.getView();
        // The fresh member has 0 points. Waiting for that first value ensures the initial load has
        // finished before any pull.
        waitFor(() -> text(root, R.id.jif).equals("0"));
        // Changing the server's value makes a reload visible as "7".
        member.integral = 7;
        View zoom = root.findViewById(R.id.pullZoom);
        // A 300-pixel drag must not reload.
        pull(zoom, 300);
        // The sleep moves the clock past the gesture so any delayed reload would be due before the
        // looper is idled and checked.
        SystemClock.sleep(300);
        shadowOf(me.getActivity().getMainLooper()).idle();
        assertEquals("0", text(root, R.id.jif));
        // A 500-pixel drag does reload, so the new points appear.
        pull(zoom, 500);
        waitFor(() -> text(root, R.id.jif).equals("7"));
    }

    @Test
    public void memberLevelShowsRankRewardAndLevels() {
        // 150 points must map to the 银卡会员 rank with the 购物9.8折 reward shown.
        member.integral = 150;
        SharedPreUtils.putString("nick_name", "王五", context);
        HuiYuanActivity activity = Robolectric.buildActivity(HuiYuanActivity.class).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.xiangqing)).length() > 0);
        assertEquals("银卡会员", ((TextView) activity.findViewById(R.id.xiangqing)).getText().toString());
        assertEquals("购物9.8折", ((TextView) activity.findViewById(R.id.tv_jizhi)).getText().toString());
        assertEquals("王五", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.rcl_xuan);
        // The grid holds one cell per grade in the store.
        assertEquals(server.store.grades.size(), grid.getAdapter().getItemCount());
        // Measuring and laying out the RecyclerView makes it create child views, so the third cell
        // (index 2) exists and can be clicked.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(2).performClick();
        assertEquals("金卡会员", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutClearsTheMemberAndOpensLogin() {
        SetupMain activity = Robolectric.buildActivity(SetupMain.class).setup().get();
        // Logout blanks the session keys (the "x" default shows they are present but empty), sets
        // isEext to "Y", opens RegistActivity1 with FLAG_ACTIVITY_CLEAR_TASK and finishes the
        // settings screen.
        activity.findViewById(R.id.exit).performClick();
        assertEquals("", SharedPreUtils.getString("member_id", "x", context));
        assertEquals("", SharedPreUtils.getString("session_key", "x", context));
        assertEquals("Y", SharedPreUtils.getString("isEext", "", context));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistActivity1.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearingTheCacheEmptiesItAfterConfirming() throws Exception {
        // 4096 bytes in the cache directory is expected to show as "4.00K", i.e. 4096 / 1024 with
        // two decimals.
        File file = new File(context.getCacheDir(), "old.bin");
        Files.write(file.toPath(), new byte[4096]);
        SetupMain activity = Robolectric.buildActivity(SetupMain.class).setup().get();
        TextView size = (TextView) activity.findViewById(R.id.lenght);
        // The size is computed after setup; 加载中... is the placeholder until then.
        waitFor(() -> !size.getText().toString().equals("加载中..."));
        assertEquals("4.00K", size.getText().toString());
        // Tapping clear only opens a confirmation, so the file must still exist afterwards.
        activity.findViewById(R.id.qing).performClick();
        assertTrue(file.exists());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming deletes the cache, shows "0M" and records isCache as "Y".
        dialog.findViewById(R.id.tv_njoinvillage).performClick();
        assertFalse(file.exists());
        assertEquals("0M", size.getText().toString());
        assertEquals("Y", SharedPreUtils.getString("isCache", "", context));
    }

    @Test
    public void messageReminderSwitchSetIsReadBackAsSet() {
        MessageReminder activity = Robolectric.buildActivity(MessageReminder.class).setup().get();
        // With nothing stored for the new member, img2 loads on and img3 loads off.
        waitFor(() -> on(activity, R.id.img2));
        assertFalse(on(activity, R.id.img3));
        // Tapping the on switch sends is_sound = "N" to the server.
        activity.findViewById(R.id.img2).performClick();
        waitFor(() -> "N".equals(member.settings.get("is_sound")));

        // A fresh screen reads the saved settings back: now img1 is on and img2 is off.
        MessageReminder again = Robolectric.buildActivity(MessageReminder.class).setup().get();
        waitFor(() -> on(again, R.id.img1));
        assertFalse(on(again, R.id.img2));
    }

    @Test
    public void messageReminderSwitchTappedAfterAFailedLoadIsSentAnyway() {
        unreachable(() -> {
            MessageReminder activity = Robolectric.buildActivity(MessageReminder.class).setup().get();
            // Inside unreachable the load ends with the dialog closed. The test then checks that a
            // later tap still shows the dialog again and ends in the 设置失败！ toast.
            waitFor(() -> !activity.dialog.isShowing());
            activity.findViewById(R.id.img1).performClick();
            assertTrue(activity.dialog.isShowing());
            waitFor(() -> !activity.dialog.isShowing());
            assertEquals("设置失败！", ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void privacySwitchesToggleFromTheirLoadedValues() {
        // Stored news_view = "N" makes img2 load off, while img1 loads on from the default.
        member.settings.put("news_view", "N");
        Privacy activity = Robolectric.buildActivity(Privacy.class).setup().get();
        waitFor(() -> on(activity, R.id.img1));
        assertFalse(on(activity, R.id.img2));
        // A switch loaded on turns off and one loaded off turns on; the icon shows what is sent.
        activity.findViewById(R.id.img1).performClick();
        assertFalse(on(activity, R.id.img1));
        waitFor(() -> !activity.dialog.isShowing());
        // The tap on img1 sends friends_verify = "N".
        assertEquals("N", member.setting("friends_verify"));
        activity.findViewById(R.id.img2).performClick();
        assertTrue(on(activity, R.id.img2));
        waitFor(() -> !activity.dialog.isShowing());
        assertEquals("Y", member.setting("news_view"));
        // Toggling img2 leaves img1 as it was, so each switch keeps its own state.
        assertFalse(on(activity, R.id.img1));
    }

    @Test
    public void privacyScreenShowsAFailedLoadAsAnError() {
        unreachable(() -> {
            Privacy activity = Robolectric.buildActivity(Privacy.class).setup().get();
            waitFor(() -> !activity.dialog.isShowing());
            assertEquals("设置失败！", ShadowToast.getTextOfLatestToast());
        });
    }

    private static void pick(ListView rows, String name) {
        // Finds the row by its label through the ArrayAdapter and clicks that position with no
        // view, as the list's item click listener receives it.
        int position = ((ArrayAdapter<String>) rows.getAdapter()).getPosition(name);
        rows.performItemClick(null, position, position);
    }

    /** Join with 广东省-深圳市 picked through the province and city picker, on an install with no regions stored yet. */
    private Join joinWithPlace() throws Exception {
        // The DAO is constructed before the DELETE, which runs against the province table through
        // DBHelper's database.
        new Province_Dao(context);
        DBHelper.getHelper(context).getWritableDatabase().execSQL("DELETE FROM province");
        Join activity = Robolectric.buildActivity(Join.class).setup().get();
        // The place row starts CascadeCity. Its intent is reused for the picker and for delivering
        // the result.
        activity.findViewById(R.id.xiao).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CascadeCity.class.getName(), intent.getComponent().getClassName());
        CascadeCity picker = Robolectric.buildActivity(CascadeCity.class, intent).setup().get();
        // The picker's list is taken as the first child of the content view.
        ListView rows = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The province level holds two entries. After a province is picked, the same list is
        // refilled with that province's two cities.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        pick(rows, "广东省");
        assertEquals(2, rows.getAdapter().getCount());
        pick(rows, "深圳市");
        // Picking the city finishes the picker with result code 101.
        assertEquals(101, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // Robolectric doesn't route the picker's result back by itself, so it is delivered by
        // hand. The address then shows "province-city".
        shadowOf(activity).receiveResult(intent, 101, shadowOf(picker).getResultIntent());
        assertEquals("广东省-深圳市", ((TextView) activity.findViewById(R.id.tv_adress)).getText().toString());
        return activity;
    }

    @Test
    public void agentApplicationIsSent() throws Exception {
        Join activity = joinWithPlace();
        ((EditText) activity.findViewById(R.id.et_person)).setText("王五");
        ((EditText) activity.findViewById(R.id.et_phoneNumber)).setText("13912345678");
        ((EditText) activity.findViewById(R.id.et_email)).setText("w@example.com");
        ((EditText) activity.findViewById(R.id.et_content)).setText("熟悉本地社区");
        activity.findViewById(R.id.tijiao).performClick();
        waitFor(activity::isFinishing);
        // Takes the first application the store recorded for this member.
        Map<String, String> row = server.store.rows(server.store.agentApplications, "member_id", member.member_id).get(0);
        assertEquals("440000", row.get("province_id"));
        assertEquals("440300", row.get("city_id"));
        // region_json ends with a dash because no district level was picked.
        assertEquals("广东省-深圳市-", row.get("region_json"));
        assertEquals("王五", row.get("contacts"));
    }

    @Test
    public void agentApplicationWithoutNameIsRefusedBeforeAnyRequest() throws Exception {
        Join activity = joinWithPlace();
        ((EditText) activity.findViewById(R.id.et_phoneNumber)).setText("13912345678");
        // The token count before the tap shows whether submitting started any request.
        int tokens = server.store.tokens.size();
        activity.findViewById(R.id.tijiao).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        // The clock is advanced and the looper idled so that a request, if one had started, would
        // have run. The token count and the application rows must stay unchanged.
        SystemClock.sleep(300);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(tokens, server.store.tokens.size());
        assertTrue(server.store.rows(server.store.agentApplications, "member_id", member.member_id).isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agentApplicationWhoseTokenFailsClosesTheDialog() throws Exception {
        Join activity = joinWithPlace();
        ((EditText) activity.findViewById(R.id.et_person)).setText("王五");
        ((EditText) activity.findViewById(R.id.et_phoneNumber)).setText("13912345678");
        ((EditText) activity.findViewById(R.id.et_email)).setText("w@example.com");
        ((EditText) activity.findViewById(R.id.et_content)).setText("熟悉本地社区");
        // Inside unreachable the submit shows the loading dialog and must close it when the token
        // step fails. Afterwards the screen stays open with the 加载错误 toast.
        unreachable(() -> {
            activity.findViewById(R.id.tijiao).performClick();
            assertTrue(activity.dialog.isShowing());
            waitFor(() -> !activity.dialog.isShowing());
        });
        assertEquals("加载错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void helpRowsOpenAndClose() {
        Help activity = Robolectric.buildActivity(Help.class).setup().get();
        // Each detail starts hidden, and each tap on its row flips it.
        View detail = activity.findViewById(R.id.detail1);
        assertEquals(View.GONE, detail.getVisibility());
        activity.findViewById(R.id.xiao).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        activity.findViewById(R.id.xiao).performClick();
        assertEquals(View.GONE, detail.getVisibility());
        // each row keeps its own state: the second opens while the first is open
        activity.findViewById(R.id.xiao).performClick();
        activity.findViewById(R.id.yin).performClick();
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail2).getVisibility());
    }

    /**
     * Enters the phone, asks for a code and returns once the store has recorded an SMS code for
     * that number.
     */
    private ChagePhoneActivity askCode(String phone) {
        ChagePhoneActivity activity = Robolectric.buildActivity(ChagePhoneActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_et_phone)).setText(phone);
        activity.findViewById(R.id.get_code).performClick();
        waitFor(() -> server.store.lastSmsCode(phone) != null);
        return activity;
    }

    @Test
    public void phoneChangedWithTheSentCode() {
        // The "137" prefix differs from logIn's "139", so the new number always differs from the
        // old one.
        String phone = "137" + server.store.digits(8);
        ChagePhoneActivity activity = askCode(phone);
        ((EditText) activity.findViewById(R.id.login_et_code)).setText(server.store.lastSmsCode(phone));
        activity.findViewById(R.id.next).performClick();
        waitFor(activity::isFinishing);
        // Success updates both the server and local preferences, and returns RESULT_OK with the
        // new number in the "phone" extra.
        assertEquals(phone, member.mobile_phone);
        assertEquals(phone, SharedPreUtils.getString("mobile_phone", "", context));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(phone, shadowOf(activity).getResultIntent().getStringExtra("phone"));
    }

    @Test
    public void phoneKeptWithAWrongCode() {
        String old = member.mobile_phone;
        String phone = "137" + server.store.digits(8);
        ChagePhoneActivity activity = askCode(phone);
        // Picks whichever of two fixed codes differs from the one sent, so the entered code is
        // always wrong.
        String wrong = server.store.lastSmsCode(phone).equals("000000") ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.login_et_code)).setText(wrong);
        activity.findViewById(R.id.next).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(old, member.mobile_phone);
        assertFalse(activity.isFinishing());
    }

    private static RecyclerView list(MingXiActivity activity) {
        // Measures exactly 1080×1920 and lays out, so the RecyclerView binds child views. It is
        // called again after each load because new data needs a new layout pass.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.qingqiu_liebiao);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** A slow drag up from y0 to y1, then release. */
    private static void drag(View view, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        // Ten moves 100 ms apart, then a release at 2000 ms. The slow pace keeps any fling small.
        // From 1800 to 200 each move goes up 160 pixels.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    /** What a pull on the list does: the spinner shows and the screen's refresh runs. */
    private static void pullToRefresh(MingXiActivity activity) {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.sr_shuxin);
        // Sets the spinner on and calls the listener read from the private field mListener, which
        // runs the screen's refresh without a touch gesture.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
    }

    @Test
    public void accountHistoryOfflineStopsTheSpinner() {
        // With no active network, the refresh must turn the spinner back off, so isRefreshing is
        // false after the call returns.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MingXiActivity activity = Robolectric.buildActivity(MingXiActivity.class).setup().get();
        SwipeRefreshLayout layout = (SwipeRefreshLayout) activity.findViewById(R.id.sr_shuxin);
        assertFalse(layout.isRefreshing());
        pullToRefresh(activity);
        assertFalse(layout.isRefreshing());
    }

    @Test
    public void accountHistoryRefreshEmptiesTheShownListAtOnce() {
        // 25 rows: the first page holds 20 and the next page the remaining 5.
        for (int i = 0; i < 25; i++) {
            server.store.ledger.add(row(i));
        }
        MingXiActivity activity = Robolectric.buildActivity(MingXiActivity.class).setup().get();
        waitFor(() -> list(activity).getAdapter().getItemCount() == 20);
        RecyclerView list = list(activity);
        pullToRefresh(activity);
        // scrolled before the reply: no row of the emptied list is bound
        list.scrollBy(0, 600);
        // No children after the scroll means the adapter held no rows between the refresh and its
        // reply.
        assertEquals(0, list.getChildCount());
        waitFor(() -> list(activity).getAdapter().getItemCount() == 20);
    }

    @Test
    public void accountHistoryPagesByTwenty() {
        for (int i = 0; i < 25; i++) {
            server.store.ledger.add(row(i));
        }
        MingXiActivity activity = Robolectric.buildActivity(MingXiActivity.class).setup().get();
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0);
        RecyclerView list = list(activity);
        assertEquals(20, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        // The first row is 充值24, the row with the latest post_time, so the newest rows come first.
        // Type "I" shows with a "+" sign.
        assertEquals("充值24", ((TextView) first.findViewById(R.id.fangshi)).getText().toString());
        assertEquals("+1.00", ((TextView) first.findViewById(R.id.hua_number)).getText().toString());

        // Drags up and re-lays out until row 19, the last of the first page, is visible. Reaching
        // it makes the screen load the next page, bringing the count to 25.
        while (((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() < 19) {
            drag(list, 1800, 200);
            shadowOf(activity.getMainLooper()).idle();
            list(activity);
        }
        waitFor(() -> list(activity).getAdapter().getItemCount() == 25);
    }
}
