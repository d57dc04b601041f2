/*
 * Exercises the city picker (City) and community picker (Home) against the AppTest server. City
 * tables come from the app_config stored at app start. startWithConsent restarts the Application
 * with consent stored before the location-based screens are built. Each pick is checked by the
 * preferences it writes and by the screen it opens or finishes. The community tests use the
 * store's communities for one city, an unknown city with no result, and a city filled past one
 * page that scrolling must complete.
 */
package com.sellenex.my.personalinformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.R;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import standin.server.Store;

/** The city picker with location, and the community picker. */
public class PickerJobsTest extends AppTest {

    /**
     * Preferences are read and written through the test Application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds each adapter row fresh and clicks the first whose title matches, by position, with
     * position and id equal. If no row matches, the test fails instead of silently clicking
     * nothing.
     */
    private static void click(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.title);
            if (title.getText().toString().equals(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void cityPickerLocatesAndStoresThePickedCity() {
        // The city tables as the app's config stored them at start.
        waitFor(() -> !SharedPreUtils.getString("app_config", app).isEmpty());
        startWithConsent();
        City city = Robolectric.setupActivity(City.class);
        TextView located = (TextView) city.findViewById(R.id.xianshidingwei);
        // The located-city text fills in asynchronously; that city's id 440300 is later passed on
        // to Home.
        waitFor(() -> located.getText().toString().equals("深圳市"));
        ListView list = (ListView) city.findViewById(R.id.country_lvcountry);
        // The three hot cities, then all three by letter.
        assertEquals(6, list.getAdapter().getCount());
        ((EditText) city.findViewById(R.id.filter_edit)).setText("bei");
        // The filter takes effect at once as the text changes. Typing bei leaves 2 of the 6 rows,
        // and clearing it lets click search the full list.
        assertEquals(2, list.getAdapter().getCount());
        ((EditText) city.findViewById(R.id.filter_edit)).setText("");
        click(list, "北京市");
        assertEquals("北京市", SharedPreUtils.getString("cityNmamw1", app));
        assertEquals("110100", SharedPreUtils.getString("city_id1", app));
        // Home gets zidongdingwei false and the located city's id 440300, not the picked 110100;
        // City finishes after starting it.
        Intent home = shadowOf(city).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        assertFalse(home.getBooleanExtra("zidongdingwei", true));
        assertEquals("440300", home.getStringExtra("dingweichengshiID"));
        assertTrue(city.isFinishing());
    }

    @Test
    public void communityPickerListsTheCitysCommunitiesAndStoresThePick() {
        // Home reads the city from city_id1; the store holds two communities for 440300.
        SharedPreUtils.putString("city_id1", "440300", app);
        Home home = Robolectric.setupActivity(Home.class);
        ListView list = (ListView) home.findViewById(R.id.country_lvcountry);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Picking stores the community's id and name plus two level fields, both 3 here, then
        // finishes Home.
        click(list, "翠湖苑");
        assertEquals("102", SharedPreUtils.getString("Village_id1", app));
        assertEquals("翠湖苑", SharedPreUtils.getString("VillageName1", app));
        assertEquals("3", SharedPreUtils.getString("certification_level", app));
        assertEquals("3", SharedPreUtils.getString("verify_type", app));
        assertTrue(home.isFinishing());
    }

    @Test
    public void communityPickerLetterBarWorksBeforeAnyListArrived() {
        // A city id with no communities, which the app answers with a toast.
        SharedPreUtils.putString("city_id1", "000000", app);
        Home home = Robolectric.setupActivity(Home.class);
        waitFor(() -> "没有查询到小区".equals(ShadowToast.getTextOfLatestToast()));
        View bar = home.findViewById(R.id.sidrbar);
        // The letter bar is laid out by hand so the touch at (20, 100) lands inside it; the list
        // must stay empty and nothing may throw.
        bar.layout(0, 0, 40, 1080);
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        assertEquals(0, ((ListView) home.findViewById(R.id.country_lvcountry)).getCount());
    }

    @Test
    public void communityPickerByLocationKeepsEveryPage() {
        // Tops the store up to 17 communities in 440300, more than the 15 rows of a first page.
        int seeded = server.store.communities.size();
        for (int i = seeded; i < 17; i++) {
            Store.Community c = new Store.Community();
            c.community_id = "9" + i;
            c.community_name = "近邻" + i + "号院";
            c.city_id = "440300";
            // Latitudes step by 0.01, e.g. i = 3 gives 22.53, so all lie close together.
            c.lat = 22.5 + i / 100.0;
            c.lng = 114.0;
            server.store.communities.add(c);
        }
        try {
            startWithConsent();
            Home home = Robolectric.buildActivity(Home.class,
                    new Intent(app, Home.class).putExtra("zidongdingwei", true)).setup().get();
            ListView list = (ListView) home.findViewById(R.id.country_lvcountry);
            waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
            list.measure(0, 0);
            // A 20000 px layout puts all 15 rows in view before the idle scroll event is sent by
            // hand. The second page must then be appended, 15 + 2 = 17.
            list.layout(0, 0, 1080, 20000);
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitFor(() -> list.getAdapter().getCount() != 15);
            assertEquals(17, list.getAdapter().getCount());
        } finally {
            // Removes only the communities added here, since the store is shared by every test in
            // the run.
            server.store.communities.subList(seeded, server.store.communities.size()).clear();
        }
    }
}
