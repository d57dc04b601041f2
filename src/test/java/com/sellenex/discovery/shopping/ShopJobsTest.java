/*
 * Robolectric tests that click through real shop screens and adapters, then check pagers, grids,
 * toasts, ShopCartDao rows and activity results. Goods come from one JSON template, parsed by Gson
 * into whichever bean a screen expects, with each test choosing its own goods id and stock.
 * Main-looper work only runs when idle() or idleFor drains it, so the tests drain it just before
 * asserting on what that work changes.
 */
package com.sellenex.discovery.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.sellenex.adapter.OrganicFoodsAdapter;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.IntegralMallBean;
import com.sellenex.bean.bean.Mall;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.bean.bean.StoreRecomandBean;
import com.sellenex.discovery.shopping.shangchengxiangqing.DetailSortActivity;
import com.sellenex.fragment.MallItemFragment;
import com.sellenex.fragment.StoreRecomandFragment;
import com.sellenex.my.microshop.StoreRecomandDialogActivity;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.R;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Shop tabs, the product dialog, the goods grid stepper and the "guess you like" grid. */
public class ShopJobsTest extends AppTest {

    private static final Gson GSON = new Gson();

    /**
     * Only id and stock vary; the rest is fixed, including seller_info with seller_name, which the
     * stepper test reads back from the stored cart row.
     */
    private static String goods(String id, String stock) {
        return "{\"goods_id\":\"" + id + "\",\"goods_name\":\"鲜牛奶1L\",\"goods_thumb\":\"http://127.0.0.1:1/g.png\","
                + "\"goods_stock\":\"" + stock + "\",\"vip_price\":\"12.00\",\"market_price\":\"15.00\",\"seller_id\":\"7\","
                + "\"standard\":\"1L\",\"seller_info\":{\"seller_id\":\"7\",\"seller_name\":\"鲜奶铺\"}}";
    }

    /**
     * Runs the tasks already due on the main looper; delayed ones wait until the clock is
     * advanced, as idleFor does.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shopTabsSwitchPagesAndTheCategoryAndCartWork() {
        ShoppingStore store = Robolectric.buildActivity(ShoppingStore.class).setup().get();
        // The more button moves the pager to page index 2; idle lets the switch run before the
        // read.
        store.findViewById(R.id.home_top_btn_more).performClick();
        idle();
        assertEquals(2, ((ViewPager) store.findViewById(R.id.vPager)).getCurrentItem());
        // The click swaps the love icon, checked through the resource id its drawable was created
        // from.
        store.findViewById(R.id.love).performClick();
        assertEquals(R.drawable.dj1x_135, shadowOf(((android.widget.ImageView) store.findViewById(R.id.love)).getDrawable())
                .getCreatedFromResId());

        // The recent-calls button brings up grid gv1, whose adapter the screen fills with six
        // entries.
        store.findViewById(R.id.home_top_btn_recentcalls).performClick();
        idle();
        assertEquals(6, ((GridView) store.findViewById(R.id.gv1)).getAdapter().getCount());
        // The cart icon only queues an intent for ShoppingCartYes, read back from the shadow
        // instead of being launched.
        store.findViewById(R.id.dss_cars).performClick();
        assertEquals(ShoppingCartYes.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void productDialogKeepsTheQuantityInTheCartUpToTheStock() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StoreRecomandFragment()).commitNow();
        // Stock "2" caps the quantity the dialog will accept at two.
        StoreRecomandBean.ReturnDataBean data = GSON.fromJson(goods("g62", "2"), StoreRecomandBean.ReturnDataBean.class);
        ActivityController<StoreRecomandDialogActivity> controller = Robolectric.buildActivity(
                StoreRecomandDialogActivity.class, new Intent().putExtra("data", data)).setup();
        StoreRecomandDialogActivity dialog = controller.get();
        // A goods id with no cart row starts the counter at zero.
        assertEquals("0", ((TextView) dialog.findViewById(R.id.tv_number)).getText().toString());

        // Three adds against stock 2: the first two take 0 to 1 to 2, the third is refused with
        // the out-of-stock toast.
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.iv_add).performClick();
        }
        assertEquals("库存不足啦，请看看其他商品吧", ShadowToast.getTextOfLatestToast());
        // The refused click stores nothing: one row, still at 2.
        List<ShopCart> rows = ShopCartDao.getInstance(dialog).queryByGoodsId("g62");
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getNumber());

        // One reduce takes the stored row from 2 to 1.
        dialog.findViewById(R.id.iv_reduce).performClick();
        assertEquals(1, ShopCartDao.getInstance(dialog).queryByGoodsId("g62").get(0).getNumber());
        // Pausing makes the dialog report its quantity: result code 438 with PurchaseQuantity "1",
        // and the activity finishes itself.
        controller.pause();
        assertEquals(438, shadowOf(dialog).getResultCode());
        assertEquals("1", shadowOf(dialog).getResultIntent().getStringExtra("PurchaseQuantity"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void productDialogClosedByItsCancelIconReturnsTheQuantity() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new StoreRecomandFragment()).commitNow();
        StoreRecomandBean.ReturnDataBean data = GSON.fromJson(goods("g64", "5"), StoreRecomandBean.ReturnDataBean.class);
        StoreRecomandDialogActivity dialog = Robolectric.buildActivity(
                StoreRecomandDialogActivity.class, new Intent().putExtra("data", data)).setup().get();
        // One add gives quantity 1; the cancel icon then finishes the dialog without any pause.
        dialog.findViewById(R.id.iv_add).performClick();
        dialog.findViewById(R.id.iv_cancel).performClick();
        // finish hands the result to the caller, so it must be set by then, before the pause
        assertTrue(dialog.isFinishing());
        assertEquals(438, shadowOf(dialog).getResultCode());
        assertEquals("1", shadowOf(dialog).getResultIntent().getStringExtra("PurchaseQuantity"));
    }

    @Test
    public void goodsStepperStoresTheCartRowAndStopsAtTheStock() {
        OrganicFood shop = Robolectric.buildActivity(OrganicFood.class).setup().get();
        List<IntegralMallBean.ReturnDataBean> list = new ArrayList<>(Arrays.asList(
                GSON.fromJson(goods("g63", "2"), IntegralMallBean.ReturnDataBean.class)));
        // The adapter is built directly over a one-item list with stock 2 and the activity's own
        // cart DAO.
        OrganicFoodsAdapter adapter = new OrganicFoodsAdapter(shop, list, new Handler(), ShopCartDao.getInstance(shop));
        ListView parent = new ListView(shop);
        View row = adapter.getView(0, null, parent);
        // Before any click only the add icon shows.
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgRightAdd).getVisibility());

        // imgRightAdd puts 1 in the cart, the first lly_add makes 2, and the second hits stock 2,
        // toasts and leaves the count at 2.
        row.findViewById(R.id.imgRightAdd).performClick();
        row.findViewById(R.id.lly_add).performClick();
        row.findViewById(R.id.lly_add).performClick();
        assertEquals("此商品库存不足，请选择其他商品", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_count)).getText().toString());
        ShopCart cart = ShopCartDao.getInstance(shop).queryByGoodsId("g63").get(0);
        assertEquals(2, cart.getNumber());
        // The cart row keeps seller_info as a JSON string, parsed here to check that the seller
        // name survived.
        assertEquals("鲜奶铺", GSON.fromJson(cart.getSeller_info(), com.google.gson.JsonObject.class)
                .get("seller_name").getAsString());

        // Two reduces go 2 to 1 to 0; the row stays in the DAO at zero, and the stepper collapses
        // back to the add icon.
        row.findViewById(R.id.lly_reduce).performClick();
        row.findViewById(R.id.lly_reduce).performClick();
        assertEquals(0, ShopCartDao.getInstance(shop).queryByGoodsId("g63").get(0).getNumber());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgRightAdd).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rrl_add_reduce).getVisibility());
        // car_count is a static view on OrganicFood and still holds text after the count falls to
        // zero.
        assertFalse(OrganicFood.car_count.getText().toString().isEmpty());
    }

    @Test
    public void flyingImagesLeaveTheWindowWhenTheyLand() {
        OrganicFood shop = Robolectric.buildActivity(OrganicFood.class).setup().get();
        List<IntegralMallBean.ReturnDataBean> list = new ArrayList<>(Arrays.asList(
                GSON.fromJson(goods("g28", "5"), IntegralMallBean.ReturnDataBean.class)));
        View row = new OrganicFoodsAdapter(shop, list, new Handler(), ShopCartDao.getInstance(shop)).getView(0, null, new ListView(shop));
        ViewGroup window = (ViewGroup) shop.getWindow().getDecorView();
        // Baseline count of views on the decor view before any click.
        int layers = window.getChildCount();
        row.findViewById(R.id.imgRightAdd).performClick();
        row.findViewById(R.id.lly_add).performClick();
        // Each of the two adding clicks puts one extra view on the decor view.
        assertEquals(layers + 2, window.getChildCount());
        // One second of main-looper time lets both views finish, and each removes itself, back to
        // the baseline.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(layers, window.getChildCount());
    }

    @Test
    public void guessGridOpensTheGoodsItHasAnIdFor() {
        ArrayList<Mall.ReturnDataBean.GuessLikeBean> beans = new ArrayList<>();
        beans.add(GSON.fromJson("{\"goods_id\":\"901\",\"goods_name\":\"东北大米5kg\",\"vip_price\":\"59.90\"}",
                Mall.ReturnDataBean.GuessLikeBean.class));
        // The second item has an empty goods_id, the case the grid must not open.
        beans.add(GSON.fromJson("{\"goods_id\":\"\",\"goods_name\":\"敬请期待\"}", Mall.ReturnDataBean.GuessLikeBean.class));
        MallItemFragment fragment = new MallItemFragment();
        Bundle args = new Bundle();
        // The fragment reads its items from the list1 argument, so it is set before the fragment
        // is added.
        args.putParcelableArrayList("list1", beans);
        fragment.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GridView grid = (GridView) fragment.getView().findViewById(R.id.gv_guess);
        View first = grid.getAdapter().getView(0, null, grid);
        // The price gets a full-width yen sign: 59.90 shows as ￥59.90.
        assertEquals("￥59.90", ((TextView) first.findViewById(R.id.tv_price)).getText().toString());

        // Clicking the item with an id starts DetailSortActivity carrying goods_id 901.
        grid.performItemClick(first, 0, 0);
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailSortActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("901", open.getStringExtra("goods_id"));
        // getNextStartedActivity consumed the first intent, so null proves the empty-id item
        // started nothing.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
