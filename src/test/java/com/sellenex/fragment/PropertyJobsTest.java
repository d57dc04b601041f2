/*
 * Robolectric tests cover the property tab, keys, repair records, feedback, the traffic map and
 * the member's communities, run as member 1, whose seeded server data includes communities 101 and
 * 102. signIn stores that member's login keys and snapshots the store's bindings, their is_default
 * flags and feedback 1001. It also clears the current community id and the local community table.
 * putBack restores all of these after each test, because the server's state outlives a single test
 * class. communities(...) fills the local table in the given order and makes the first entry the
 * server's default, as a login would; the tests then drive the screens and check views, toasts,
 * started intents and store state.
 */
package com.sellenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.DBHelper;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.VillageDetailsBean;
import com.sellenex.lly.BusinessFragment;
import com.sellenex.loginactivity.IdChangeActivity;
import com.sellenex.my.district.CellList;
import com.sellenex.my.district.DistrictMain;
import com.sellenex.my.personalinformation.City1;
import com.sellenex.my.personalinformation.Home1;
import com.sellenex.my.personalinformation.HomeBean;
import com.sellenex.my.setup.TutorialActivity;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.util.ShareConfig;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.AutoVerticalScrollTextView;
import com.sellenex.wuye.ComplaintActivity;
import com.sellenex.wuye.ComplaintPJActivity;
import com.sellenex.wuye.RepairInfoActivity;
import com.sellenex.wuye.RepairsbillActivity1;
import com.sellenex.wuye.ResidentialTrafficActivity;
import com.sellenex.wuye.real.RepairBill;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.zhineng.activity.ShenQingYaoShiActivity;
import com.sellenex.zhineng.activity.YaoShiLieBiaoActivity;
import com.sellenex.zhineng.bean.YaoShi;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.server.Store;

/** Property services and my communities. */
public class PropertyJobsTest extends AppTest {

    private Context app;
    private CommunitDao dao;
    /**
     * The bindings list and defaults keep the same order, so putBack can return each binding's
     * is_default by index.
     */
    private final List<Store.Binding> bindings = new ArrayList<>();
    private final List<String> defaults = new ArrayList<>();
    /**
     * Feedback 1001's evaluation, state and history are saved so that the evaluation and voice
     * tests can change them.
     */
    private Store.Feedback feedback;
    private Map<String, String> evaluation;
    private String feedbackState;
    private List<Map<String, String>> history;

    /** Member 1 signed in as the login leaves it: member_id/session_key stored, current community 101 on the server. */
    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        Store.Member m = server.store.member("13800000001");
        SharedPreUtils.putString("member_id", m.member_id, app);
        SharedPreUtils.putString("session_key", server.store.newSession(m), app);
        // the server's state is shared by every test class: what these tests change is put back afterwards
        bindings.addAll(server.store.bindings);
        for (Store.Binding b : bindings) defaults.add(b.is_default);
        feedback = server.store.feedback("1001");
        evaluation = feedback.evaluation;
        feedbackState = feedback.state;
        history = new ArrayList<>(feedback.feedback_history);
        // Clears the static current community id so a choice made by a previous test doesn't carry
        // over.
        ShareConfig.mCommunityId = "";
        dao = new CommunitDao(app);
        // The local community table starts empty. Tests fill it with communities(...) or leave the
        // screens to load it.
        dao.clear();
    }

    @After
    public void putBack() {
        // Removes the location properties that the City1 test sets.
        System.clearProperty("yijiamen.lat");
        System.clearProperty("yijiamen.lng");
        server.store.bindings.clear();
        server.store.bindings.addAll(bindings);
        // Restores each flag by index. This relies on the bindings list being restored in the same
        // order it was saved.
        for (int i = 0; i < bindings.size(); i++) bindings.get(i).is_default = defaults.get(i);
        feedback.evaluation = evaluation;
        feedback.state = feedbackState;
        feedback.feedback_history.clear();
        feedback.feedback_history.addAll(history);
        // Only the voice test adds voice entries, so they are all dropped.
        feedback.voice.clear();
    }

    private Store.Binding binding(String communityId) {
        // Returns member 1's binding for the community, or null if the member has none.
        for (Store.Binding b : server.store.bindings("1")) {
            if (b.community_id.equals(communityId)) return b;
        }
        return null;
    }

    /** Stores the member's communities in this order (the first is current), as the login does. */
    private void communities(String... idAndReal) throws Exception {
        for (String s : idAndReal) {
            // Each argument is "communityId:isReal". The second part is stored only in the local
            // row's is_real.
            String[] p = s.split(":");
            Store.Community c = server.store.community(p[0]);
            Store.Binding b = binding(p[0]);
            // the home tab reloads the list from the server, so the server's current community is the first one too
            if (s == idAndReal[0]) server.store.makeDefault(b);
            Community row = new Community();
            row.setCity_id(c.city_id);
            row.setCity_name(server.store.regionName(c.city_id));
            row.setCommunity_id(c.community_id);
            row.setCommunity_name(c.community_name);
            row.setMycommunity_id(b.mycommunity_id);
            row.setRoom_id(b.room_id);
            row.setIs_real(p[1]);
            // is_default is read after makeDefault, so the first row carries the server's updated
            // flag.
            row.setIs_default(b.is_default);
            // A community without a property id gets "" instead of null.
            row.setProperty_id(c.property.get("property_id") == null ? "" : c.property.get("property_id"));
            dao.add(row);
        }
    }

    /** The notice lines the switcher holds (Robolectric's ViewAnimator shadow does not track which one is next). */
    private static List<String> shown(AutoVerticalScrollTextView v) {
        List<String> out = new ArrayList<>();
        // Every child of the switcher is cast to TextView.
        for (int i = 0; i < v.getChildCount(); i++) out.add(((TextView) v.getChildAt(i)).getText().toString());
        return out;
    }

    private static String startedClass(Activity a) {
        // Peeks without consuming the intent, so a waitFor poll and a later assertion both see the
        // same started activity. Returns null when nothing was started.
        Intent next = shadowOf(a).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            Object item = a.getItem(i);
            // Items that aren't Community rows are skipped.
            if (item instanceof Community) out.add(((Community) item).getCommunity_name());
        }
        return out;
    }

    @Test
    public void propertyTabShowsPropertyNamePhoneAndRotatingNotices() throws Exception {
        communities("101:Y", "102:N");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView name = home.findViewById(R.id.tv_property_name);
        // The property name appearing marks the tab's load as done; the phone and manager lines
        // are checked right after.
        waitFor(() -> name.getText().length() > 0);
        assertEquals("深圳阳光物业管理有限公司", name.getText().toString());
        assertEquals("电话:0755-26880001", ((TextView) home.findViewById(R.id.tv_Business_Hours)).getText().toString());
        assertEquals("物业管家:李经理", ((TextView) home.findViewById(R.id.tv_address)).getText().toString());
        // the home tab has a notice line of this id too
        View tab = home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ServiceFragment).findFirst().get().getView();
        AutoVerticalScrollTextView notice = tab.findViewById(R.id.tv_notice_content);
        assertTrue(shown(notice).contains("本周六上午9点至12点停水检修"));
        // After three seconds of main-looper time the switcher holds the second notice as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown(notice).contains("电梯年检通知"));
    }

    @Test
    public void unverifiedMemberTappingVerifiedOnlyTileGetsVerificationPrompt() throws Exception {
        // 102 is current and unverified.
        communities("102:N", "101:Y");
        // the me tab stores the member's is_true_name from user/home, and "去认证" acts only on "N"
        Store.Member m = server.store.member("13800000001");
        // The member is unverified only while the home screen loads. The finally block puts "Y"
        // back even if the wait fails.
        m.is_true_name = "N";
        HomeActivity home;
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            waitFor(() -> "N".equals(SharedPreUtils.getString("is_true_name", "", app)));
        } finally {
            m.is_true_name = "Y";
        }
        home.findViewById(R.id.mjys).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("只有通过实名认证才能使用此功能", ((TextView) prompt.findViewById(R.id.tv_villagename)).getText().toString());
        // The prompt shows first; nothing starts until it is confirmed.
        assertNull(startedClass(home));
        prompt.findViewById(R.id.tv_njoinvillage).performClick();
        assertEquals(IdChangeActivity.class.getName(), startedClass(home));
        // Confirming opens verification and stores the current community's id, 102, as Village_id.
        assertEquals("102", SharedPreUtils.getString("Village_id", "", app));
    }

    @Test
    public void verifiedMemberOpensKeyApplication() throws Exception {
        communities("101:Y");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.notice_key).performClick();
        // The start follows a request, so the test waits until an intent appears.
        waitFor(() -> startedClass(home) != null);
        assertEquals(ShenQingYaoShiActivity.class.getName(), startedClass(home));
    }

    @Test
    public void keyApplicationNeedingVerificationIsRefusedToUnverifiedMember() throws Exception {
        // community 101 is configured with apply_show_type 2
        communities("101:N");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.notice_key).performClick();
        // Nothing is started; the refusal comes only as a toast.
        waitFor(() -> "暂未审核通过，不能申请更多钥匙".equals(toast()));
        assertNull(startedClass(home));
    }

    @Test
    public void keyApplicationFollowsTheCommunitySwitchedTo() throws Exception {
        // 101 (apply_show_type 2) is verified, 102 is not
        communities("102:N", "101:Y");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The wdfw tile starts the community list. Its intent is handed to pickCommunity and then
        // used to return the result.
        home.findViewById(R.id.wdfw).performClick();
        Intent pick = shadowOf(home).getNextStartedActivity();
        CellList cells = pickCommunity(pick, "阳光花园");
        shadowOf(home).receiveResult(pick, shadowOf(cells).getResultCode(), shadowOf(cells).getResultIntent());
        home.findViewById(R.id.notice_key).performClick();
        waitFor(() -> startedClass(home) != null);
        assertEquals(ShenQingYaoShiActivity.class.getName(), startedClass(home));
    }

    /** Runs the community list started by intent and switches to the verified community name. */
    private CellList pickCommunity(Intent intent, String name) {
        CellList cells = Robolectric.buildActivity(CellList.class, intent).setup().get();
        // The list's rows come from rows(), so only Community items count.
        ListView list = cells.findViewById(R.id.listview);
        waitFor(() -> rows(list).contains(name));
        int at = rows(list).indexOf(name);
        // Clicks the child view at the row's index.
        list.performItemClick(list.getChildAt(at), at, at);
        // Picking finishes the list with a result, which the caller delivers back to the screen
        // that started it.
        waitFor(cells::isFinishing);
        return cells;
    }

    @Test
    public void inviteFriendsOpensShareSheetWithServerInvitation() throws Exception {
        communities("101:Y");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.yqjr).performClick();
        // Waiting for a dialog with quxiao ensures the share sheet is the latest dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.quxiao) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.app_share_wx).performClick();
        waitFor(() -> "WEIXIN 分享失败啦".equals(toast()));
        // After the share fails, the sheet is dismissed.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void myCommunitiesHubShowsCurrentCommunityAndOpensRepairRecords() throws Exception {
        // No communities() call is made here, so the hub has to load the member's communities
        // itself.
        DistrictMain main = Robolectric.buildActivity(DistrictMain.class).setup().get();
        TextView xiaoqu = main.findViewById(R.id.xiaoqu);
        waitFor(() -> xiaoqu.getText().length() > 0);
        // The header shows "city • community" for the current community, and the local table is
        // filled with 101 first.
        assertEquals("深圳市 • 阳光花园", xiaoqu.getText().toString());
        assertEquals("已认证", ((TextView) main.findViewById(R.id.renzh)).getText().toString());
        assertEquals("101", dao.getCalls().get(0).getCommunity_id());
        main.findViewById(R.id.repair_record).performClick();
        assertEquals(RepairsbillActivity1.class.getName(), startedClass(main));
    }

    @Test
    public void myCommunitiesHubDropsCommunitiesTheMemberNoLongerHas() throws Exception {
        ActivityController<DistrictMain> controller = Robolectric.buildActivity(DistrictMain.class).setup();
        DistrictMain main = controller.get();
        TextView xiaoqu = main.findViewById(R.id.xiaoqu);
        waitFor(() -> xiaoqu.getText().length() > 0);
        // Removes all of member 1's bindings from the store; putBack restores them.
        server.store.bindings.removeAll(server.store.bindings("1"));
        // Pausing and resuming reloads the hub. With no bindings it shows 无认证小区, empties the local
        // table and starts nothing from repair records.
        controller.pause().resume();
        waitFor(() -> "无认证小区".equals(xiaoqu.getText().toString()));
        assertTrue(dao.getCalls().isEmpty());
        main.findViewById(R.id.repair_record).performClick();
        assertNull(startedClass(main));
    }

    @Test
    public void switchingCommunityInCellListMakesItCurrent() throws Exception {
        communities("101:Y", "102:N");
        // The list is started with flag "1".
        CellList cells = Robolectric.buildActivity(CellList.class, new Intent().putExtra("flag", "1")).setup().get();
        ListView list = cells.findViewById(R.id.listview);
        waitFor(() -> rows(list).contains("翠湖苑"));
        int at = rows(list).indexOf("翠湖苑");
        // Tapping a row opens menuWindow, whose tv_switch makes that community current.
        list.performItemClick(list.getChildAt(at), at, at);
        cells.menuWindow.findViewById(R.id.tv_switch).performClick();
        waitFor(cells::isFinishing);
        // Both the server's default and the first local row become 102.
        assertEquals("102", server.store.defaultBinding("1").community_id);
        assertEquals("102", dao.getCalls().get(0).getCommunity_id());
    }

    @Test
    public void unverifiedRoomCannotBeSwitchedToFromRoomPicker() throws Exception {
        communities("101:Y", "102:N");
        CellList cells = Robolectric.buildActivity(CellList.class,
                new Intent().putExtra("flag", "1").putExtra("tag", 519)).setup().get();
        ListView list = cells.findViewById(R.id.listview);
        waitFor(() -> rows(list).contains("翠湖苑"));
        int at = rows(list).indexOf("翠湖苑");
        list.performItemClick(list.getChildAt(at), at, at);
        cells.menuWindow.findViewById(R.id.tv_switch).performClick();
        assertEquals("该房间未认证无法切换", toast());
        // After the refusal, 101 stays the server's default.
        assertEquals("101", server.store.defaultBinding("1").community_id);
    }

    @Test
    public void bindingACommunityThroughCity1AndHome1ListsIt() throws Exception {
        // These properties set the location the test expects City1 to report as 北京市. putBack
        // clears them.
        System.setProperty("yijiamen.lat", "39.91");
        System.setProperty("yijiamen.lng", "116.41");
        communities("101:Y", "102:N");
        startWithConsent();
        City1 city = Robolectric.buildActivity(City1.class).setup().get();
        TextView located = city.findViewById(R.id.xianshidingwei);
        waitFor(() -> "北京市".equals(located.getText().toString()));
        // Tapping the located city opens Home1 with that city.
        located.performClick();
        Intent next = shadowOf(city).getNextStartedActivity();
        assertEquals(Home1.class.getName(), next.getComponent().getClassName());

        Home1 home = Robolectric.buildActivity(Home1.class, next).setup().get();
        ListView villages = home.findViewById(R.id.country_lvcountry);
        waitFor(() -> villages.getAdapter() != null && villages.getAdapter().getCount() > 0);
        villages.performItemClick(villages.getChildAt(0), 0, 0);
        // yes binds the first village. The cancel button then changes to 不认证, offering
        // verification.
        home.menuWindow.findViewById(R.id.yes).performClick();
        TextView cancel = home.menuWindow.findViewById(R.id.cancle);
        waitFor(() -> "不认证".equals(cancel.getText().toString()));
        // Declining verification finishes Home1. The new binding to 103 exists and has become the
        // default.
        cancel.performClick();
        waitFor(home::isFinishing);
        assertNotNull(binding("103"));
        assertEquals("103", server.store.defaultBinding("1").community_id);

        // A fresh community list shows the new community.
        CellList cells = Robolectric.buildActivity(CellList.class).setup().get();
        ListView list = cells.findViewById(R.id.listview);
        waitFor(() -> rows(list).contains("京华小区"));
    }

    @Test
    public void city1ListIsRefilledOnTheMainThreadAndAnEmptiedFilterShowsItAll() throws Exception {
        // Waits until app_config has been stored before City1 starts.
        waitFor(() -> !SharedPreUtils.getString("app_config", app).isEmpty());
        startWithConsent();
        City1 city;
        // the screen's loading thread waits for the database until the screen is up
        synchronized (DBHelper.class) {
            city = Robolectric.buildActivity(City1.class).setup().get();
        }
        ListView list = city.findViewById(R.id.country_lvcountry);
        // mHandler is read from a private field.
        Handler handler = ReflectionHelpers.getField(city, "mHandler");
        long end = System.currentTimeMillis() + 10000;
        // Polls up to 10 s of real time until message -10000 is queued, i.e. the thread has posted
        // its result but the main thread hasn't handled it yet.
        while (!handler.hasMessages(-10000)) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // loaded, but the list shown changes only when the main thread takes the rows
        assertEquals(0, list.getAdapter().getCount());
        // Once the main looper runs the message, the list shows 6 cities.
        waitFor(() -> list.getAdapter().getCount() == 6);
        EditText filter = city.findViewById(R.id.filter_edit);
        filter.setText("bei");
        // The filter "bei" leaves 2 cities, and clearing it shows all 6 again.
        assertEquals(2, list.getAdapter().getCount());
        filter.setText("");
        assertEquals(6, list.getAdapter().getCount());
    }

    private static void tap(ListView villages, String name) {
        for (int i = 0; i < villages.getAdapter().getCount(); i++) {
            // Clicks every row whose city matches the name, with no view.
            if (((HomeBean) villages.getAdapter().getItem(i)).getCity().equals(name)) villages.performItemClick(null, i, i);
        }
    }

    @Test
    public void aCommunityTappedAfterABindIsBoundAgainNotCertified() throws Exception {
        communities("101:Y");
        // Removing the 102 binding leaves 翠湖苑 unbound in 深圳市's two-village list.
        server.store.bindings.remove(binding("102"));
        Home1 home = Robolectric.buildActivity(Home1.class,
                new Intent().putExtra("city_id2", "440300").putExtra("cityName2", "深圳市")).setup().get();
        ListView villages = home.findViewById(R.id.country_lvcountry);
        waitFor(() -> villages.getAdapter() != null && villages.getAdapter().getCount() == 2);
        tap(villages, "翠湖苑");
        TextView yes = home.menuWindow.findViewById(R.id.yes);
        yes.performClick();
        // After the bind, the same button turns into 认证, the certify prompt.
        waitFor(() -> "认证".equals(yes.getText().toString()));
        // the certify popup closed with the back key
        home.menuWindow.dismiss();
        tap(villages, "阳光花园");
        // For the already bound 阳光花园 the button reads 确定 again. Confirming finishes Home1 without
        // starting another screen, and 101 remains the default.
        assertEquals("确定", yes.getText().toString());
        yes.performClick();
        waitFor(home::isFinishing);
        assertNull(startedClass(home));
        assertEquals("101", server.store.defaultBinding("1").community_id);
    }

    @Test
    public void bindingAnUnknownCommunityIsRefused() throws Exception {
        communities("101:Y");
        Home1 home = Robolectric.buildActivity(Home1.class,
                new Intent().putExtra("city_id2", "110100").putExtra("cityName2", "北京市")).setup().get();
        int before = server.store.bindings("1").size();
        // These preferences act as the picked village. bindCommunity is then called directly with
        // an id the store doesn't know.
        SharedPreUtils.putString("Village_id2", "999", app);
        SharedPreUtils.putString("VillageName2", "无此小区", app);
        home.bindCommunity();
        waitFor(() -> "小区不存在".equals(toast()));
        // The refusal adds no binding.
        assertEquals(before, server.store.bindings("1").size());
    }

    @Test
    public void keyListShowsOnlyTheMembersKeys() throws Exception {
        communities("101:Y");
        YaoShiLieBiaoActivity keys = Robolectric.buildActivity(YaoShiLieBiaoActivity.class,
                new Intent().putExtra("tag", "N")).setup().get();
        // The real ListView lives inside PullToRefreshListView. Its adapter is a
        // HeaderViewListAdapter wrapping the key adapter.
        ListView list = ((PullToRefreshListView) keys.findViewById(R.id.yaoshiliebiaolist)).getRefreshableView();
        Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> adapter.getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) names.add(((YaoShi) adapter.getItem(i)).getDoor_eq_name());
        // Only member 1's two keys are listed.
        assertEquals(2, names.size());
        assertTrue(names.contains("阳光花园东门"));
        assertTrue(names.contains("1栋1单元门"));
    }

    @Test
    public void repairRecordsPagesFollowTheTabs() throws Exception {
        communities("101:Y");
        RepairsbillActivity1 bills = Robolectric.buildActivity(RepairsbillActivity1.class).setup().get();
        ViewPager pager = bills.findViewById(R.id.viewPager);
        // Five pages. Tapping the third tab selects index 2, shows its indicator view3 and hides
        // view1.
        assertEquals(5, pager.getAdapter().getCount());
        bills.findViewById(R.id.textView3).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.VISIBLE, bills.findViewById(R.id.view3).getVisibility());
        assertEquals(View.INVISIBLE, bills.findViewById(R.id.view1).getVisibility());
        bills.findViewById(R.id.select_cummon).performClick();
        Intent pick = shadowOf(bills).getNextStartedActivity();
        assertEquals(CellList.class.getName(), pick.getComponent().getClassName());
        // The room picker is started with tag 519.
        assertEquals(519, pick.getIntExtra("tag", 0));
    }

    /** A repair record of the room in the given status, added to the server's state (a copy of the seeded one). */
    private JsonObject repair(String roomId, String status) {
        // Holds the store's monitor while copying and appending, since the list is read from other
        // threads too.
        synchronized (server.store) {
            // Deep-copies the first seeded record so the seeded one stays unchanged. Each copy
            // gets a new id and a matching "R"-prefixed QR code.
            JsonObject r = server.store.repairs.get(0).deepCopy();
            r.addProperty("repair_id", server.store.nextId());
            r.addProperty("repair_qrcode", "R" + r.get("repair_id").getAsString());
            r.addProperty("room_id", roomId);
            r.getAsJsonObject("room_info").addProperty("room_id", roomId);
            r.addProperty("repair_status", status);
            server.store.repairs.add(r);
            return r;
        }
    }

    private static ListView page(ViewPager pager, int i) {
        // The fragment is taken from the pager adapter. A page whose view isn't made yet gives
        // null.
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
        return view == null ? null : view.findViewById(R.id.baoxiu_list);
    }

    /** The statuses of the records each repair records page lists (a page not made yet lists none). */
    private static List<List<String>> statuses(ViewPager pager) {
        List<List<String>> out = new ArrayList<>();
        for (int n = 0; n < pager.getAdapter().getCount(); n++) {
            List<String> page = new ArrayList<>();
            // A missing page or adapter gives an empty status list for that page.
            Adapter a = page(pager, n) == null ? null : page(pager, n).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) page.add(((RepairBill) a.getItem(i)).getRepair_status());
            out.add(page);
        }
        return out;
    }

    @Test
    public void repairRecordsListEachStatusOnItsPageForThePickedRoom() throws Exception {
        // 102 gets room 10201 and becomes verified. The finally block reverts both and removes the
        // added records.
        Store.Binding other = binding("102");
        other.room_id = "10201";
        other.is_real = "Y";
        // room 10101 holds the seeded record (已完成) too
        JsonObject waiting = repair("10101", "待处理"), elsewhere = repair("10201", "处理中");
        try {
            communities("101:Y", "102:Y");
            ActivityController<RepairsbillActivity1> controller = Robolectric.buildActivity(RepairsbillActivity1.class).setup();
            RepairsbillActivity1 bills = controller.get();
            ViewPager pager = bills.findViewById(R.id.viewPager);
            // For room 10101: page 0 lists every record (已完成 and 待处理), page 1 lists 待处理, page 2
            // lists 处理中 (none for this room), page 3 lists 已完成 and page 4 lists none.
            waitFor(() -> statuses(pager).equals(Arrays.asList(Arrays.asList("已完成", "待处理"), Arrays.asList("待处理"),
                    Arrays.asList(), Arrays.asList("已完成"), Arrays.asList())));
            // Opening the first 待处理 record passes state "1", the room and the record itself as
            // "data".
            page(pager, 1).performItemClick(null, 0, 0);
            Intent info = shadowOf(bills).getNextStartedActivity();
            assertEquals(RepairInfoActivity.class.getName(), info.getComponent().getClassName());
            assertEquals("1", info.getStringExtra("state"));
            assertEquals("10101", info.getStringExtra("room_id"));
            assertEquals("厨房水管漏水", ((RepairBill) info.getSerializableExtra("data")).getDescription());

            bills.findViewById(R.id.select_cummon).performClick();
            Intent pick = shadowOf(bills).getNextStartedActivity();
            // Stopping the records screen while the list runs, then restarting it, delivering the
            // result and resuming, follows the order a real return would take.
            controller.pause().stop();
            CellList cells = pickCommunity(pick, "翠湖苑");
            controller.restart();
            shadowOf(bills).receiveResult(pick, shadowOf(cells).getResultCode(), shadowOf(cells).getResultIntent());
            controller.resume();
            // For room 10201 its only record, 处理中, shows on page 0 and page 2.
            waitFor(() -> statuses(pager).equals(Arrays.asList(Arrays.asList("处理中"), Arrays.asList(),
                    Arrays.asList("处理中"), Arrays.asList(), Arrays.asList())));
        } finally {
            other.room_id = "";
            other.is_real = "N";
            synchronized (server.store) {
                server.store.repairs.remove(waiting);
                server.store.repairs.remove(elsewhere);
            }
        }
    }

    private ComplaintActivity openFeedback() {
        // Opens feedback 1001; the content view becoming visible marks the load as done.
        ComplaintActivity detail = Robolectric.buildActivity(ComplaintActivity.class, new Intent()
                .putExtra("title", "电梯异响").putExtra("feedback_id", "1001").putExtra("pos", 3)).setup().get();
        waitFor(() -> detail.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void feedbackDetailShowsContentImagesAndHistory() {
        ComplaintActivity detail = openFeedback();
        assertEquals("1栋电梯运行时有异响", ((TextView) detail.findViewById(R.id.content)).getText().toString());
        assertEquals("阳光花园1栋1单元101", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
        // Two images, at least one history entry, the reply text and a visible evaluate button.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.imglist)).getAdapter().getItemCount());
        assertTrue(((RecyclerView) detail.findViewById(R.id.feedback_history)).getAdapter().getItemCount() >= 1);
        assertTrue(((TextView) detail.findViewById(R.id.huifu)).getText().toString().startsWith("回复内容:已安排维保人员检修"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.text_right).getVisibility());
    }

    @Test
    public void feedbackDetailOfflineLeavesNoLoadingDialog() {
        // With no network the screen shows 请检查网络 during setup, and no loading dialog is left
        // showing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(ComplaintActivity.class, new Intent().putExtra("feedback_id", "1001")).setup();
        assertEquals("请检查网络", toast());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading == null || !loading.isShowing());
    }

    @Test
    public void voiceThatCannotBeOpenedStopsTheWave() {
        // Adds a voice entry whose file ShadowMediaPlayer is told to fail opening with an
        // IOException.
        String voice = server.url() + "files/voice.amr";
        Map<String, String> v = new java.util.HashMap<>();
        v.put("voice", voice);
        v.put("voice_time", "5");
        feedback.voice.add(v);
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(voice)), new IOException("unreadable"));
        ComplaintActivity detail = openFeedback();
        AnimationDrawable wave = (AnimationDrawable) detail.findViewById(R.id.stbo).getBackground();
        // Neither tap leaves the wave animation running when the voice can't be opened.
        detail.findViewById(R.id.ll_voice).performClick();
        assertFalse(wave.isRunning());
        detail.findViewById(R.id.ll_voice).performClick();
        assertFalse(wave.isRunning());
    }

    @Test
    public void evaluationIsSavedOnTheFeedbackAndASecondIsRefused() {
        ComplaintActivity detail = openFeedback();
        detail.findViewById(R.id.text_right).performClick();
        Intent evaluate = shadowOf(detail).getNextStartedActivity();
        ComplaintPJActivity pj = Robolectric.buildActivity(ComplaintPJActivity.class, evaluate).setup().get();
        // Picks the 良好 and 不满意 options and a comment. Submitting finishes the screen with
        // RESULT_OK and saves all three on the feedback.
        pj.findViewById(R.id.lianghao).performClick();
        pj.findViewById(R.id.bumanyi).performClick();
        ((EditText) pj.findViewById(R.id.content)).setText("来得及时");
        pj.findViewById(R.id.text_right).performClick();
        waitFor(pj::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pj).getResultCode());
        Store.Feedback f = server.store.feedback("1001");
        assertEquals("良好", f.evaluation.get("service_quality"));
        assertEquals("不满意", f.evaluation.get("satisfied"));
        assertEquals("来得及时", f.evaluation.get("contents"));

        // A second evaluation with the same intent is refused with 您已经评价过了. The screen stays open
        // and the first evaluation is kept.
        ComplaintPJActivity again = Robolectric.buildActivity(ComplaintPJActivity.class, evaluate).setup().get();
        again.findViewById(R.id.text_right).performClick();
        waitFor(() -> "您已经评价过了".equals(toast()));
        assertFalse(again.isFinishing());
        assertEquals("良好", server.store.feedback("1001").evaluation.get("service_quality"));
    }

    @Test
    public void trafficMapMarksTheCommunity() throws Exception {
        communities("101:Y");
        ResidentialTrafficActivity traffic = Robolectric.buildActivity(ResidentialTrafficActivity.class).setup().get();
        BaiduMap map = ((MapView) traffic.findViewById(R.id.bmapView)).getMap();
        // The marker is the first overlay: at 22.55, 114.05 within 1e-4, with zoom 20 and the
        // traffic layer on.
        waitFor(() -> !map.getOverlays().isEmpty());
        Marker marker = (Marker) map.getOverlays().get(0);
        assertEquals(22.55, marker.getPosition().latitude, 1e-4);
        assertEquals(114.05, marker.getPosition().longitude, 1e-4);
        assertEquals(20f, map.getMapStatus().zoom, 0f);
        assertTrue(map.isTrafficEnabled());
    }

    @Test
    public void facilitiesCardShowsTheNearbyFacilities() {
        Parcel p = Parcel.obtain();
        // Five strings are written in order for the bean's CREATOR to read back. The second is
        // expected on the hospital line and the fourth on the bank line.
        for (String s : new String[]{"华润万家", "市人民医院", "南山邮局", "招商银行", "健身中心"}) p.writeString(s);
        p.setDataPosition(0);
        Bundle args = new Bundle();
        args.putParcelable("businessFragment", VillageDetailsBean.ReturnDataBean.BusinessBean.CREATOR.createFromParcel(p));
        BusinessFragment card = new BusinessFragment();
        card.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the card at once, so its view exists for the assertions.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, card).commitNow();
        assertEquals("医院：市人民医院", ((TextView) card.getView().findViewById(R.id.tv_hospital)).getText().toString());
        assertEquals("银行：招商银行", ((TextView) card.getView().findViewById(R.id.tv_bank)).getText().toString());
    }

    @Test
    public void tutorialOpensFromThePropertyTabAndCloses() throws Exception {
        communities("101:Y");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.notice_tutorial).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), open.getComponent().getClassName());
        // The tutorial screen shows its image, and back finishes it.
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, open).setup().get();
        assertNotNull(tutorial.findViewById(R.id.tutorial_img));
        tutorial.findViewById(R.id.back).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
