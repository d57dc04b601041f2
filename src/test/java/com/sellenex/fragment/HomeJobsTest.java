package com.sellenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.google.gson.Gson;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.paotui.activity.JiJiaActivity;
import com.sellenex.paotui.activity.OnlinePaymentRun;
import com.sellenex.paotui.activity.PaoTuiOrder;
import com.sellenex.paotui.activity.ShiJianTuiJiaGeActivity;
import com.sellenex.paotui.adapter.MoreItemAdapter;
import com.sellenex.paotui.adapter.PaoTuiAdapter;
import com.sellenex.paotui.bean.JiaGeBean;
import com.sellenex.paotui.bean.JiaGeQuJianBean;
import com.sellenex.paotui.bean.PaoTuiDingDanXiangQing;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.NoticeDetailActivity;
import com.sellenex.wuye.RunErrandsServiceActivity;
import com.sellenex.wuye.RunErrandsServiceFragment;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.NoticeActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.yijiamen.ScrollNoticeActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.server.Store;

/** The home tab (J22-J28, J85) and the screens it opens: notices (J29, J30) and errands (J32, J33). */
public class HomeJobsTest extends AppTest {

    private Application app;
    private Store store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        store = server.store;
    }

    /** A new member with verified 101 (current) and unverified 102, logged in as the login stores it. */
    private Store.Member loggedIn() throws Exception {
        Store.Member m = new Store.Member();
        m.member_id = store.nextId();
        m.mobile_phone = "137" + store.digits(8);
        store.members.add(m);
        Store.Binding first = store.bind(m, store.community("101"));
        first.is_real = "Y";
        store.bind(m, store.community("102"));
        SharedPreUtils.putString("member_id", m.member_id, app);
        SharedPreUtils.putString("session_key", store.newSession(m), app);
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

    private static <T extends View> T child(RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return (T) list.getChildAt(position).findViewById(id);
    }

    @Test
    public void propertyNoticesListOpensANotice() throws Exception {
        loggedIn();
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.notice_recyview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.llt_noinfo).getVisibility());
        TextView title = child(list, 0, R.id.notice_content);
        assertEquals("本周六上午9点至12点停水检修", title.getText().toString());
        child(list, 0, R.id.rlt_item_notice).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1201", next.getStringExtra("article_id"));
    }

    @Test
    public void communityNoticesListClearsTheRedDot() throws Exception {
        loggedIn();
        SharedPreUtils.putString("Is_Notice", "1", app);
        ScrollNoticeActivity activity = Robolectric.buildActivity(ScrollNoticeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.notice_recyview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("0", SharedPreUtils.getString("Is_Notice", app));
        assertEquals(View.GONE, activity.findViewById(R.id.llt_noinfo).getVisibility());
        TextView row = child(list, 1, android.R.id.text1);
        assertEquals("电梯年检通知", row.getText().toString());
    }

    @Test
    public void errandServiceShowsItsPageAndOpensOrders() {
        RunErrandsServiceActivity activity = Robolectric.buildActivity(RunErrandsServiceActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.refreshable_view) instanceof RunErrandsServiceFragment);
        activity.findViewById(R.id.paotuidingdan).performClick();
        assertEquals(PaoTuiOrder.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errandRouteShowsTheFareAndSteps() {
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
        Intent intent = new Intent(app, ShiJianTuiJiaGeActivity.class).putExtra("RouteLine", route)
                .putExtra("jiageBean", new JiaGeQuJianBean(50, 10, 135, 5, "22", "6")).putExtra("map", map);
        ShiJianTuiJiaGeActivity activity = Robolectric.buildActivity(ShiJianTuiJiaGeActivity.class, intent).setup().get();

        assertEquals("¥60.0元", ((TextView) activity.findViewById(R.id.hejifeiyong)).getText().toString());
        assertEquals("2小时15分钟", ((TextView) activity.findViewById(R.id.yujilicheng)).getText().toString());
        assertEquals("费用(1小时15分钟)", ((TextView) activity.findViewById(R.id.lichengfei)).getText().toString());
        assertEquals("25", ((TextView) activity.findViewById(R.id.fujiaprice)).getText().toString());
        assertEquals("夜间服务费(22:00-6:00)", ((TextView) activity.findViewById(R.id.yejianfuwu)).getText().toString());
        MapView mapView = activity.findViewById(R.id.map);
        assertEquals(3, mapView.getMap().getOverlays().size());

        activity.findViewById(R.id.next).performClick();
        TextView window = (TextView) mapView.getMap().getInfoWindow().getView();
        assertEquals("沿深南大道向东行驶", window.getText().toString());
        activity.findViewById(R.id.biaozhun).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(JiJiaActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(map, next.getSerializableExtra("map"));
    }

    @Test
    public void errandOrderRowsAndPriceTable() {
        List<PaoTuiDingDanXiangQing.ReturnDataBean> orders = Arrays.asList(new Gson().fromJson(
                "[{legwork_id:'11',leg_type:'买东西',status:'待支付',address_start:'超市',address_end:'1栋',pay_fee:'12.00'},"
                        + "{legwork_id:'12',leg_type:'代排队',status:'已失效',legwork_time:'30分钟',address_end:'医院'}]",
                PaoTuiDingDanXiangQing.ReturnDataBean[].class));
        PaoTuiOrder host = Robolectric.buildActivity(PaoTuiOrder.class).setup().get();
        ListView listView = new ListView(host);
        PaoTuiAdapter adapter = new PaoTuiAdapter(orders, host, null);
        View bought = adapter.getView(0, null, listView);
        assertEquals("超市", ((TextView) bought.findViewById(R.id.tv_cong)).getText().toString());
        assertEquals(View.VISIBLE, bought.findViewById(R.id.tv_cong_icon).getVisibility());
        TextView pay = bought.findViewById(R.id.goToPay);
        assertEquals("去支付", pay.getText().toString());
        pay.performClick();
        Intent payment = shadowOf(host).getNextStartedActivity();
        assertEquals(OnlinePaymentRun.class.getName(), payment.getComponent().getClassName());
        assertEquals("12.00", payment.getStringExtra("jine"));
        assertEquals("11", payment.getStringExtra("legwork_id"));
        View queued = adapter.getView(1, null, listView);
        assertEquals("删除订单", ((TextView) queued.findViewById(R.id.goToPay)).getText().toString());
        assertEquals(View.GONE, queued.findViewById(R.id.tv_cong_icon).getVisibility());

        List<JiaGeBean.ReturnDataBean.ListDataBean> table = Arrays.asList(new Gson().fromJson(
                "[{name:'跑腿费',item:[{tids:'3公里内',price:'10',per:'元'},{tids:'每增加1公里',price:'2',per:'元/公里'}]}]",
                JiaGeBean.ReturnDataBean.ListDataBean[].class));
        RecyclerView groups = new RecyclerView(app);
        groups.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(app));
        groups.setAdapter(new MoreItemAdapter(app, table));
        FrameLayout root = new FrameLayout(app);
        root.addView(groups);
        assertEquals("跑腿费", ((TextView) child(groups, 0, R.id.name)).getText().toString());
        RecyclerView items = child(groups, 0, R.id.list);
        assertEquals("2元/公里", ((TextView) child(items, 1, R.id.price)).getText().toString());
    }
}
