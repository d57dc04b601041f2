/*
 * Tests the home tab (Fragment1) of HomeActivity and the screens it opens, against the Store
 * shared through server. setUp caches the application and store; loggedIn then makes a fresh
 * member with a verified 101 and an unverified 102, writes the session and a single CommunitDao
 * row for 101. openHome and reload wait until the title shows the expected community and the
 * "appzhu56" key holds home data again. letRepliesArrive drains the main looper after each test,
 * so late server replies land on this test's screens. The last tests start notice, errand,
 * route-fare and order screens and adapters directly.
 */
package com.sellenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.loginactivity.RegistActivity1;
import com.sellenex.loginactivity.SettingLoginNewActivity;
import com.sellenex.my.integral.IntegralActivity1;
import com.sellenex.paotui.activity.JiJiaActivity;
import com.sellenex.paotui.activity.OnlinePaymentRun;
import com.sellenex.paotui.activity.PaoTuiOrder;
import com.sellenex.paotui.activity.ShiJianTuiJiaGeActivity;
import com.sellenex.paotui.adapter.MoreItemAdapter;
import com.sellenex.paotui.adapter.PaoTuiAdapter;
import com.sellenex.paotui.bean.JiaGeBean;
import com.sellenex.paotui.bean.JiaGeQuJianBean;
import com.sellenex.paotui.bean.PaoTuiDingDanXiangQing;
import com.sellenex.qr_codescan.MipcaActivityCapture;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.IdentityAuthenticationActivity;
import com.sellenex.wuye.MichaelFragment;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RepairInfoActivity;
import com.sellenex.wuye.RunErrandsServiceActivity;
import com.sellenex.wuye.RunErrandsServiceFragment;
import com.sellenex.wuye.RunXiaDanServiceActivity;
import com.sellenex.wuye.WuyefuwuActivity;
import com.sellenex.wuye.real.RepairBill;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.NoticeActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.yijiamen.ScrollNoticeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Store;

/** The home tab and the screens it opens: notices and errands. */
public class HomeJobsTest extends AppTest {

    /**
     * Both are filled by setUp before each test and used by every helper below.
     */
    private Application app;
    private Store store;
    /**
     * Only openHome sets these two; tests that build HomeActivity themselves keep their own
     * reference.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = server.store;
    }

    /** Lets replies still on their way (a switch after an unbind, a reload) reach this test's screens, not the next test's. */
    @After
    public void letRepliesArrive() throws InterruptedException {
        // Stops only after five checks in a row find the main looper idle, 30 ms apart, so there
        // are at least 150 ms with nothing left to run; any pending work runs and resets the
        // count.
        for (int quiet = 0; quiet < 5; ) {
            Thread.sleep(30);
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet++;
            } else {
                idle();
                quiet = 0;
            }
        }
    }

    /** A new member with verified 101 (current) and unverified 102, logged in as the login stores it. */
    private Store.Member loggedIn() throws Exception {
        // A new member per test keeps bindings, sign-ins and points apart from every other test.
        Store.Member m = new Store.Member();
        synchronized (store) {
            m.member_id = store.nextId();
            // The phone number is "137" plus 8 store-made digits.
            m.mobile_phone = "137" + store.digits(8);
            store.members.add(m);
            // Order matters: 101 is bound first and marked real, which the drop-down tests rely on
            // to show it as row 0.
            store.bind(m, store.community("101")).is_real = "Y";
            store.bind(m, store.community("102"));
            // newSession's key is saved under the lock, so it matches the member's session when
            // the app's first request arrives.
            SharedPreUtils.putString("session_key", store.newSession(m), app);
        }
        SharedPreUtils.putString("member_id", m.member_id, app);
        // The device copy holds only 101, with property 201 and city 440300.
        CommunitDao dao = CommunitDao.getInstance(app);
        dao.clear();
        Community current = new Community();
        current.setCommunity_id("101");
        current.setProperty_id("201");
        current.setCity_id("440300");
        current.setCommunity_name("阳光花园");
        dao.add(current);
        return m;
    }

    /**
     * Measuring and laying out at a fixed 1000 by 2000 makes the children exist even if the list
     * is not on screen. getChildAt uses a child index, which matches the adapter position only
     * while the first row is at the top.
     */
    private static <T extends View> T child(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return (T) list.getChildAt(position).findViewById(id);
    }

    /** Starts the home screen and waits until the member's community list and home data are shown. */
    private View openHome(String title) {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // The first fragment in the manager is the home tab.
        Fragment tab = home.getSupportFragmentManager().getFragments().get(0);
        View root = tab.getView();
        TextView titleView = root.findViewById(R.id.fragment1_title_textView);
        // Both conditions are needed: the title shows the community list reply, and a non-empty
        // "appzhu56" shows the home data reply has been stored.
        waitFor(() -> title.equals(titleView.getText().toString())
                && !SharedPreUtils.getString("appzhu56", app).isEmpty());
        return root;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Each call removes one started intent from the queue, so clicks and calls must stay in
        // step.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void homeShowsCommunityMenuNoticesAndBanner() throws Exception {
        loggedIn();
        View root = openHome("阳光花园");
        // community_id and is_real are written from the server's answer for the default binding,
        // not by loggedIn.
        assertEquals("101", SharedPreUtils.getString("community_id", app));
        assertEquals("Y", SharedPreUtils.getString("is_real", app));
        // Both bound communities are stored on the device, although loggedIn stored only one.
        assertEquals(2, CommunitDao.getInstance(app).getCalls().size());
        assertTrue(Fragment1.Cstate);
        ViewPager menu = root.findViewById(R.id.fragment_viewPager2);
        assertEquals(1, menu.getAdapter().getCount());
        // The menu has a single page, and its grid holds the four entries.
        GridView grid = menu.getChildAt(0).findViewById(R.id.gv_home);
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("一键开门", ((com.sellenex.bean.CommunityHome) grid.getAdapter().getItem(0)).getApp_home_menu());
        TextView notice = (TextView) ((android.widget.TextSwitcher) root.findViewById(R.id.tv_notice_content)).getCurrentView();
        assertEquals("本周六上午9点至12点停水检修", notice.getText().toString());
        ViewPager banner = (ViewPager) ((android.view.ViewGroup) root.findViewById(R.id.sib_the_most_comlex_usage)).getChildAt(0);
        assertEquals(1, banner.getAdapter().getCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.choujiang).getVisibility());
        // the weather of the community's city and the day in the Chinese calendar
        assertEquals("26℃", ((TextView) root.findViewById(R.id.tv_wendu)).getText().toString());
        assertEquals("多云", ((TextView) root.findViewById(R.id.tv_tianqi)).getText().toString());
        assertEquals("良", ((TextView) root.findViewById(R.id.zhiliang)).getText().toString());
        assertTrue(((TextView) root.findViewById(R.id.tv_xingqi)).getText().toString().startsWith("农历"));

        // Grid position 2 is the repair entry and must open WuyefuwuActivity with its title.
        grid.performItemClick(grid, 2, 2);
        Intent menuEntry = next();
        assertEquals(WuyefuwuActivity.class.getName(), menuEntry.getComponent().getClassName());
        assertEquals("报事报修", menuEntry.getStringExtra("title"));
        root.findViewById(R.id.property_notice).performClick();
        assertEquals(NoticeActivity.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.tv_notice_content).performClick();
        assertEquals(ScrollNoticeActivity.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.woyaoxiadan).performClick();
        assertEquals(RunErrandsServiceActivity.class.getName(), next().getComponent().getClassName());
        root.findViewById(R.id.wuyeguanjia).performClick();
        // The property manager entry passes the property's full name and phone from the home data.
        Intent wuye = next();
        assertEquals("深圳阳光物业管理有限公司", wuye.getStringExtra("property_full_name"));
        assertEquals("0755-26880001", wuye.getStringExtra("property_telephone"));
    }

    /** Reloads the member's communities and with them the home data, and waits until the home shows title. */
    private void reload(Fragment1 tab, String title) {
        TextView titleView = tab.getView().findViewById(R.id.fragment1_title_textView);
        // Emptying "appzhu56" first keeps the wait below from passing on data stored before the
        // reload.
        SharedPreUtils.putString("appzhu56", "", app);
        tab.setRefresh();
        waitFor(() -> title.equals(titleView.getText().toString())
                && !SharedPreUtils.getString("appzhu56", app).isEmpty());
    }

    @Test
    public void cachedAndReloadedHomeDataShowEachHelpCardOnce() throws Exception {
        loggedIn();
        // the home data cached at an earlier start, from a reply that had no hot goods
        String cached = "{\"state\":1,\"return_data\":{\"boot_adv\":[],\"hcmenu\":{\"is_show_help\":\"Y\"},"
                + "\"any_notice\":[{\"article_id\":\"1204\",\"article_title\":\"寻找走失的小狗\"}],"
                + "\"community\":{\"app_home_menu\":[],\"property_id\":\"201\",\"property_full_name\":\"深圳阳光物业管理有限公司\"}}}";
        SharedPreUtils.putString("appzhu56", cached, app);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Fragment1 tab = (Fragment1) home.getSupportFragmentManager().getFragments().get(0);
        RecyclerView help = tab.getView().findViewById(R.id.rl_help);
        // One card right after start comes from the cache; the count is checked again after the
        // server reply and after a reload, so refreshes must replace cards rather than add them.
        assertEquals(1, help.getAdapter().getItemCount());
        // The reply is known to have arrived once the stored data differs from the cache.
        waitFor(() -> !cached.equals(SharedPreUtils.getString("appzhu56", app)));
        assertEquals(1, help.getAdapter().getItemCount());
        reload(tab, "阳光花园");
        assertEquals(1, help.getAdapter().getItemCount());
    }

    @Test
    public void noticeTickerStopsForAnEmptyListAndWithTheScreen() throws Exception {
        Store.Member m = loggedIn();
        openHome("阳光花园");
        Fragment1 tab = (Fragment1) home.getSupportFragmentManager().getFragments().get(0);
        // A pending SCROLL_WHAT message means the notice ticker is running.
        assertTrue(tab.mHandler.hasMessages(Fragment1.SCROLL_WHAT));
        // the member's current community becomes 京华小区, which has no notices
        Store.Binding first;
        synchronized (store) {
            // The first default is saved so it can be restored, and the store's binding to 103 is
            // made default.
            first = store.defaultBinding(m.member_id);
            store.makeDefault(store.bind(m, store.community("103")));
        }
        reload(tab, "京华小区");
        // Four seconds of looper time lets any queued scroll message run, after which an empty
        // list must not queue another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(tab.mHandler.hasMessages(Fragment1.SCROLL_WHAT));

        synchronized (store) {
            store.makeDefault(first);
        }
        reload(tab, "阳光花园");
        assertTrue(tab.mHandler.hasMessages(Fragment1.SCROLL_WHAT));
        // Destroying the screen must remove the pending ticker message.
        controller.pause().stop().destroy();
        assertFalse(tab.mHandler.hasMessages(Fragment1.SCROLL_WHAT));
    }

    @Test
    public void switchingCommunityInTheTitleDropDownReloadsTheHome() throws Exception {
        Store.Member m = loggedIn();
        View root = openHome("阳光花园");
        root.findViewById(R.id.fragment1_title_textView).performClick();
        idle();
        PopupWindow dropDown = shadowOf(app).getLatestPopupWindow();
        assertTrue(dropDown.isShowing());
        ListView rows = dropDown.getContentView().findViewById(R.id.listView);
        // The drop-down fills with the member's two communities only after its reply, hence the
        // wait.
        waitFor(() -> rows.getAdapter().getCount() == 2);
        // Row 1 is the unverified 102, so a warning dialog comes first and its switch button leads
        // to the confirm prompt.
        rows.performItemClick(rows, 1, 1);
        Dialog unverified = ShadowDialog.getLatestDialog();
        unverified.findViewById(R.id.tv_switch).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("切换小区会清空购物车确定切换吗?", shadowOf(confirm).getMessage().toString());
        // On this prompt the negative button is the one that confirms the switch.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TextView title = root.findViewById(R.id.fragment1_title_textView);
        waitFor(() -> "翠湖苑".equals(title.getText().toString()));
        // The switch is checked on the server's default binding, the saved community_id and the
        // static Cstate flag.
        assertEquals("102", store.defaultBinding(m.member_id).community_id);
        assertEquals("102", SharedPreUtils.getString("community_id", app));
        assertFalse(Fragment1.Cstate);
        assertFalse(dropDown.isShowing());
    }

    @Test
    public void unbindingRemovesACommunityButNeverTheLast() throws Exception {
        Store.Member m = loggedIn();
        View root = openHome("阳光花园");
        root.findViewById(R.id.fragment1_title_textView).performClick();
        idle();
        ListView rows = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        // Row 0 is the verified 101, which must be refused with a toast and no request.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        assertEquals("认证小区不能解绑", ShadowToast.getTextOfLatestToast());
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 1, 1);
        // Confirming the unbind of 102 must leave one binding in the store and one row in the
        // list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> store.bindings(m.member_id).size() == 1 && rows.getAdapter().getCount() == 1);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The only community left may not be unbound, whatever its status.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        assertEquals("不能解绑全部小区", ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.bindings(m.member_id).size());
    }

    @Test
    public void signInGivesPointsOnceADay() throws Exception {
        Store.Member m = loggedIn();
        View root = openHome("阳光花园");
        root.findViewById(R.id.qiandao_img).performClick();
        // m is the store's own member object, so the points the server adds show here.
        waitFor(() -> m.integral > 0 && ShadowToast.getTextOfLatestToast() != null);
        int points = m.integral;
        assertEquals("签到成功，积分+" + points, ShadowToast.getTextOfLatestToast());
        // The points screen opens after a delay, so one second of looper time must pass before it
        // is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(IntegralActivity1.class.getName(), next().getComponent().getClassName());

        root.findViewById(R.id.qiandao_img).performClick();
        // A second sign-in the same day must leave the points unchanged and still open the points
        // screen.
        waitFor(() -> "您今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(points, m.integral);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(IntegralActivity1.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void scannedRepairCodeOpensTheRepairAndAPassShowsItsVisitor() throws Exception {
        loggedIn();
        View root = openHome("阳光花园");
        root.findViewById(R.id.fragment1_add_imageView).performClick();
        // The scan option in the add icon's popup starts the scanner screen.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.saoyisao).performClick();
        Intent scan = next();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        MipcaActivityCapture scanner = scanner(scan);
        // A frame with no code must leave the scanner open; one with a code must finish it with a
        // result.
        shadowOf(scanner.camera).invokePreviewCallback(frame(scanner.camera, null));
        assertFalse(scanner.isFinishing());
        shadowOf(scanner.camera).invokePreviewCallback(frame(scanner.camera, "R20240001"));
        assertTrue(scanner.isFinishing());
        // The scanner's result is handed back to home by hand, as the system would after the
        // scanner closes.
        shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent repair = next();
        assertEquals(RepairInfoActivity.class.getName(), repair.getComponent().getClassName());
        // A repair code opens that repair, passing state "4", the RepairBill and its room.
        assertEquals("4", repair.getStringExtra("state"));
        assertTrue(repair.getSerializableExtra("data") instanceof RepairBill);
        assertEquals("10101", repair.getStringExtra("room_id"));

        root.findViewById(R.id.fragment1_add_imageView).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.saoyisao).performClick();
        // A result with key "V" is treated as a visitor pass and must show a dialog naming the
        // visitor.
        shadowOf(home).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("key", "V").putExtra("pwd", "V20240001"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("王五"));
    }

    @Test
    public void errandEntryFollowsTheCourierAudit() throws Exception {
        Store.Member m = loggedIn();
        View root = openHome("阳光花园");
        root.findViewById(R.id.fragment1_shuiguo).performClick();
        // A member not approved as a courier must be sent to IdentityAuthenticationActivity.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(IdentityAuthenticationActivity.class.getName(), next().getComponent().getClassName());
        synchronized (store) {
            // Approval is set on the store's member under the lock; the next click must then open
            // RunXiaDanServiceActivity.
            m.courier = "Y";
        }
        root.findViewById(R.id.fragment1_shuiguo).performClick();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(RunXiaDanServiceActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void memberWithoutCommunityIsSentToChooseOne() throws Exception {
        Store.Member m = loggedIn();
        synchronized (store) {
            // Removing every binding makes the app's community reply empty.
            store.bindings.removeIf(b -> b.member_id.equals(m.member_id));
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> home.isFinishing());
        // The intent is read from the application, because the home activity finishes.
        Intent choose = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingLoginNewActivity.class.getName(), choose.getComponent().getClassName());
        assertEquals("1", choose.getStringExtra("flag"));
    }

    @Test
    public void sessionUsedElsewhereLogsOutToTheLogin() throws Exception {
        loggedIn();
        // A session key the server does not know makes it report the account as logged in
        // elsewhere.
        SharedPreUtils.putString("session_key", "stale", app);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clearing member_id shows the logout happened; the login screen opens after three seconds
        // of looper time.
        waitFor(() -> SharedPreUtils.getString("member_id", app).isEmpty());
        assertEquals("您的账号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RegistActivity1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void propertyNoticesListOpensANotice() throws Exception {
        loggedIn();
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.notice_recyview);
        // The adapter is set only once the notice reply arrives, so the wait checks both.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.llt_noinfo).getVisibility());
        TextView title = child(list, 0, R.id.notice_content);
        assertEquals("本周六上午9点至12点停水检修", title.getText().toString());
        // Clicking a row must pass its article_id to NoticeDetailActivity.
        child(list, 0, R.id.rlt_item_notice).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1201", next.getStringExtra("article_id"));
    }

    @Test
    public void propertyNoticesOpenWithoutASavedCommunity() throws Exception {
        loggedIn();
        // With no community on the device, the notice screen must still start and stay open.
        CommunitDao.getInstance(app).clear();
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void communityNoticesListClearsTheRedDot() throws Exception {
        loggedIn();
        // The red dot flag "Is_Notice" must be reset to "0" when this list is shown.
        SharedPreUtils.putString("Is_Notice", "1", app);
        ScrollNoticeActivity activity = Robolectric.buildActivity(ScrollNoticeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.notice_recyview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("0", SharedPreUtils.getString("Is_Notice", app));
        assertEquals(View.GONE, activity.findViewById(R.id.llt_noinfo).getVisibility());
        // Each row shows its title in the platform's text1 view.
        TextView row = child(list, 1, android.R.id.text1);
        assertEquals("电梯年检通知", row.getText().toString());
    }

    @Test
    public void errandServiceShowsItsPageAndOpensOrders() {
        RunErrandsServiceActivity activity = Robolectric.buildActivity(RunErrandsServiceActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The errand page sits in refreshable_view; the right title tab adds MichaelFragment and
        // hides the errand page.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.refreshable_view) instanceof RunErrandsServiceFragment);
        activity.findViewById(R.id.paotuidingdan).performClick();
        assertEquals(PaoTuiOrder.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tv_title_right).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Fragment> pages = activity.getSupportFragmentManager().getFragments();
        assertTrue(pages.stream().anyMatch(f -> f instanceof MichaelFragment));
        for (Fragment f : pages) {
            // Exactly the selected page is visible: MichaelFragment shown, errand page hidden.
            if (f instanceof RunErrandsServiceFragment || f instanceof MichaelFragment) {
                assertEquals(f instanceof MichaelFragment, !f.isHidden());
            }
        }
        // Only the right title tab is selected.
        assertTrue(activity.findViewById(R.id.tv_title_right).isSelected());
        assertFalse(activity.findViewById(R.id.tv_title_left).isSelected());
    }

    @Test
    public void errandRouteShowsTheFareAndSteps() {
        // The route has one step, so "next" has one instruction to show.
        DrivingRouteLine route = new DrivingRouteLine();
        route.setStarting(RouteNode.location(new LatLng(22.55, 114.05)));
        route.setTerminal(RouteNode.location(new LatLng(22.56, 114.07)));
        DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
        step.setEntrance(RouteNode.location(new LatLng(22.55, 114.05)));
        step.setInstructions("沿深南大道向东行驶");
        step.setWayPoints(Arrays.asList(new LatLng(22.55, 114.05), new LatLng(22.56, 114.07)));
        route.setSteps(Arrays.asList(step));
        HashMap<String, String> map = new HashMap<>();
        map.put("city_id", "440300");
        // The texts checked below come from the JiaGeQuJianBean values; the fare-only screen below
        // shows the same fare with no route, so the route does not feed the fare.
        Intent intent = new Intent(app, ShiJianTuiJiaGeActivity.class).putExtra("RouteLine", route)
                .putExtra("jiageBean", new JiaGeQuJianBean(50, 10, 135, 5, "22", "6")).putExtra("map", map);
        ShiJianTuiJiaGeActivity activity = Robolectric.buildActivity(ShiJianTuiJiaGeActivity.class, intent).setup().get();

        assertEquals("¥60.0元", ((TextView) activity.findViewById(R.id.hejifeiyong)).getText().toString());
        assertEquals("2小时15分钟", ((TextView) activity.findViewById(R.id.yujilicheng)).getText().toString());
        assertEquals("费用(1小时15分钟)", ((TextView) activity.findViewById(R.id.lichengfei)).getText().toString());
        assertEquals("25", ((TextView) activity.findViewById(R.id.fujiaprice)).getText().toString());
        assertEquals("夜间服务费(22:00-6:00)", ((TextView) activity.findViewById(R.id.yejianfuwu)).getText().toString());
        MapView mapView = activity.findViewById(R.id.map);
        // Drawing the route puts three overlays on the map.
        assertEquals(3, mapView.getMap().getOverlays().size());

        // The first "next" opens the info window on the route's first step.
        activity.findViewById(R.id.next).performClick();
        TextView window = (TextView) mapView.getMap().getInfoWindow().getView();
        assertEquals("沿深南大道向东行驶", window.getText().toString());
        activity.findViewById(R.id.biaozhun).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JiJiaActivity.class.getName(), next.getComponent().getClassName());
        // The map extra handed in is passed through unchanged to JiJiaActivity.
        assertEquals(map, next.getSerializableExtra("map"));

        // without a route only the fare shows, and "next" has no step to go to
        ShiJianTuiJiaGeActivity fareOnly = Robolectric.buildActivity(ShiJianTuiJiaGeActivity.class,
                new Intent(app, ShiJianTuiJiaGeActivity.class).putExtra("jiageBean", new JiaGeQuJianBean(50, 10, 135, 5, "22", "6")))
                .setup().get();
        fareOnly.findViewById(R.id.next).performClick();
        assertEquals("¥60.0元", ((TextView) fareOnly.findViewById(R.id.hejifeiyong)).getText().toString());
        // With no route there is no step, so no info window opens.
        assertEquals(null, ((MapView) fareOnly.findViewById(R.id.map)).getMap().getInfoWindow());
    }

    @Test
    public void errandOrderRowsAndPriceTable() {
        // Gson reads this JSON with single quotes and unquoted names, so the order beans come from
        // plain text.
        List<PaoTuiDingDanXiangQing.ReturnDataBean> orders = Arrays.asList(new Gson().fromJson(
                "[{legwork_id:'11',leg_type:'买东西',status:'待支付',address_start:'超市',address_end:'1栋',pay_fee:'12.00'},"
                        + "{legwork_id:'12',leg_type:'代排队',status:'已失效',legwork_time:'30分钟',address_end:'医院'}]",
                PaoTuiDingDanXiangQing.ReturnDataBean[].class));
        PaoTuiOrder host = Robolectric.buildActivity(PaoTuiOrder.class).setup().get();
        ListView listView = new ListView(host);
        // The adapter is given a ListView parent made in a real PaoTuiOrder activity, so it can
        // inflate rows and start activities.
        PaoTuiAdapter adapter = new PaoTuiAdapter(orders, host, null);
        View bought = adapter.getView(0, null, listView);
        assertEquals("超市", ((TextView) bought.findViewById(R.id.tv_cong)).getText().toString());
        // Row 0 is unpaid and has a start address, so the start icon shows and the button leads to
        // payment.
        assertEquals(View.VISIBLE, bought.findViewById(R.id.tv_cong_icon).getVisibility());
        TextView pay = bought.findViewById(R.id.goToPay);
        assertEquals("去支付", pay.getText().toString());
        pay.performClick();
        Intent payment = shadowOf(host).getNextStartedActivity();
        assertEquals(OnlinePaymentRun.class.getName(), payment.getComponent().getClassName());
        // The payment screen receives the order's pay_fee and legwork_id.
        assertEquals("12.00", payment.getStringExtra("jine"));
        assertEquals("11", payment.getStringExtra("legwork_id"));
        View queued = adapter.getView(1, null, listView);
        // Row 1 has expired and has no start address, so the button offers deletion and the start
        // icon is hidden.
        assertEquals("删除订单", ((TextView) queued.findViewById(R.id.goToPay)).getText().toString());
        assertEquals(View.GONE, queued.findViewById(R.id.tv_cong_icon).getVisibility());

        List<JiaGeBean.ReturnDataBean.ListDataBean> table = Arrays.asList(new Gson().fromJson(
                "[{name:'跑腿费',item:[{tids:'3公里内',price:'10',per:'元'},{tids:'每增加1公里',price:'2',per:'元/公里'}]}]",
                JiaGeBean.ReturnDataBean.ListDataBean[].class));
        RecyclerView groups = new RecyclerView(app);
        groups.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(app));
        groups.setAdapter(new MoreItemAdapter(app, table));
        // The FrameLayout gives the group list a parent before child() lays it out.
        FrameLayout root = new FrameLayout(app);
        root.addView(groups);
        assertEquals("跑腿费", ((TextView) child(groups, 0, R.id.name)).getText().toString());
        // Each group holds its own item list; row 1 shows the price followed by its unit.
        RecyclerView items = child(groups, 0, R.id.list);
        assertEquals("2元/公里", ((TextView) child(items, 1, R.id.price)).getText().toString());
    }
}
