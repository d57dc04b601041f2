/*
 * Drives the goods-order list fragment against the backend server started by AppTest. Before each
 * test, a new member with a store-issued session is logged in, and a bare FragmentActivity is
 * built to host the fragments. Tests seed orders of chosen states into the server's store and
 * attach CommodityOrderFragment6 for one state. They wait until its list holds the expected rows,
 * click row buttons, then check the kept Store.Order (its order_type or deleted flag) along with
 * the toasts, started activities, wait dialog or empty view the app shows.
 */
package com.sellenex.my.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.discovery.shopping.ProductPaymentActivity;
import com.sellenex.my.collection.pingjiaactivity.EvaluateActivity;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.R;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.server.Store;

/** Goods orders by state: listing, cancelling, confirming and deleting through the stand-in. */
public class OrderJobsTest extends AppTest {

    /**
     * Replaced before each test, so each test's lists only hold orders that test seeded for this
     * member.
     */
    private Store.Member member;
    /**
     * Host for every fragment in a test; activities the fragments start are read back from its
     * shadow.
     */
    private FragmentActivity host;

    /** A new member each test, with its own orders. */
    @Before
    public void logIn() {
        member = new Store.Member();
        member.member_id = server.store.nextId();
        server.store.members.add(member);
        Context context = RuntimeEnvironment.getApplication();
        // The app takes the member id and session key from these preferences, so its requests
        // carry a session the store issued to this member.
        SharedPreUtils.putString("member_id", member.member_id, context);
        SharedPreUtils.putString("session_key", server.store.newSession(member), context);
        // setup() runs create, start and resume, so fragment transactions on this host can commit
        // at once.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Seeds one order with a single goods line for the current member straight into the server's
     * store. The same object is returned so tests can poll it for the changes the app requests.
     */
    private Store.Order order(String state, String goodsId, int nums) {
        Store.Order o = new Store.Order();
        o.gorder_id = server.store.nextId();
        o.member_id = member.member_id;
        o.order_no = "NO" + o.gorder_id;
        o.order_type = state;
        // The day digit cycles 1 to 9 with the store's order count, e.g. 12 stored orders gives 12
        // % 9 + 1 = 4, so it always stays one digit.
        o.add_time = "2024-05-0" + (server.store.orders.size() % 9 + 1) + " 10:00:00";
        Map<String, String> item = new HashMap<>();
        item.put("goods_id", goodsId);
        item.put("goods_nums", "" + nums);
        o.goods.add(item);
        server.store.orders.add(o);
        return o;
    }

    /**
     * Waits until the adapter count equals the data rows plus the pull-to-refresh header and
     * footer views, because getCount includes them; returns the inner ListView.
     */
    private ListView show(String state, int rows) {
        Fragment fragment = CommodityOrderFragment6.initFragment(state);
        // commitNow creates the fragment's view before returning, so getView() below is already
        // set.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = ((PullToRefreshListView) fragment.getView().findViewById(R.id.gv1)).getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == rows + list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }

    /**
     * Builds a new row view (no convertView) for a data index, offset by the header count because
     * adapter positions include the headers.
     */
    private static View row(ListView list, int index) {
        return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
    }

    @Test
    public void listShowsTheMembersOrdersOfOneStateAndCancelMovesOne() {
        Store.Order unpaid = order("代付款", "901", 2);
        order("待收货", "902", 1);
        // Only the 代付款 order belongs in this list; the 待收货 one is filtered out, so one row is
        // awaited.
        ListView list = show("代付款", 1);
        View row = row(list, 0);
        assertEquals("代付款", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        assertEquals("东北大米5kg ×2", ((TextView) row.findViewById(R.id.tv_goods)).getText().toString());
        // The total text carries a prefix before the amount; the same 119.80 is later passed to
        // the payment screen under jine.
        assertTrue(((TextView) row.findViewById(R.id.tv_total)).getText().toString().endsWith("￥119.80"));

        // The header count is the position of the first data row; the detail screen receives that
        // order as a Parcelable under data.
        list.performItemClick(row, list.getHeaderViewsCount(), 0);
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(CommodityOrderDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(unpaid.gorder_id, ((OrderListBean.ReturnDataBean) details.getParcelableExtra("data")).getGorder_id());

        row.findViewById(R.id.btn_right).performClick();
        // The payment screen starts without a server round trip, so idling the looper once is
        // enough.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent pay = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("119.80", pay.getStringExtra("jine"));

        // btn_left cancels: the store's order must turn 已取消 first, then the reloaded list holds
        // only headers and footers.
        row.findViewById(R.id.btn_left).performClick();
        waitFor(() -> "已取消".equals(unpaid.order_type));
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void confirmingAReceivedOrderMovesItToBeEvaluated() {
        Store.Order sent = order("待收货", "903", 1);
        ListView list = show("待收货", 1);
        // On a 待收货 order btn_right confirms receipt; the state change and the toast are both
        // awaited because the reply arrives asynchronously.
        row(list, 0).findViewById(R.id.btn_right).performClick();
        waitFor(() -> "待评价".equals(sent.order_type));
        waitFor(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void deletingADoneOrderHidesIt() {
        Store.Order done = order("已完成", "902", 3);
        ListView list = show("已完成", 1);
        // On a finished order btn_right deletes; the store flags the order deleted instead of
        // removing it.
        row(list, 0).findViewById(R.id.btn_right).performClick();
        waitFor(() -> done.deleted);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void payingOrEvaluatingOpensItsScreenWithoutAWaitDialog() {
        order("代付款", "901", 1);
        order("待评价", "902", 1);
        // Both passes share one host, so each adds another fragment, and the one checked below is
        // the last in the manager's list.
        for (String state : new String[] {"代付款", "待评价"}) {
            ListView list = show(state, 1);
            row(list, 0).findViewById(R.id.btn_right).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(state.equals("代付款") ? ProductPaymentActivity.class.getName() : EvaluateActivity.class.getName(),
                    shadowOf(host).getNextStartedActivity().getComponent().getClassName());
            CommodityOrderFragment6 fragment = (CommodityOrderFragment6) host.getSupportFragmentManager().getFragments()
                    .get(host.getSupportFragmentManager().getFragments().size() - 1);
            // dialog is the fragment's wait dialog; these two buttons only open a screen, so it
            // must not be left showing.
            assertFalse(fragment.dialog.isShowing());
        }
    }

    @Test
    public void aStateWithoutOrdersShowsTheEmptyView() {
        order("已完成", "901", 1);
        // This member has no 已取消 orders, so no row count can be awaited; the fragment is attached
        // here instead of through show.
        Fragment fragment = CommodityOrderFragment6.initFragment("已取消");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View empty = fragment.getView().findViewById(R.id.lv_noorder);
        // The empty view becomes visible only after the reply arrives, and the list gv1 is then
        // gone.
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.gv1).getVisibility());
    }
}
