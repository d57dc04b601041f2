/*
 * Tests the points screens against the AppTest server, with a new member logged in before each
 * test. IntegralActivity1's RecyclerView is measured and laid out by hand so its rows are bound
 * and can be searched by id. The tests follow a sign-in from the button to the member's integral
 * in the store, and move the store's clock a day ahead to allow a second sign-in. They also run a
 * sign-in against an unreachable URL and read grades and rules from the config saved at app start.
 * The last test checks how IntegralFragment sets up its list for modes 1 and 0.
 */
package com.sellenex.my.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.R;
import java.time.Clock;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.server.Store;

/** The points page and daily sign-in, grades and rules, and the points list fragment. */
public class PointsJobsTest extends AppTest {

    /**
     * A new member has no earlier sign-ins, so the sign-in button starts enabled.
     */
    private Store.Member member;

    /** A new member each test, so that sign-ins of other tests don't count. */
    @Before
    public void logIn() {
        member = new Store.Member();
        member.member_id = server.store.nextId();
        server.store.members.add(member);
        Context context = RuntimeEnvironment.getApplication();
        SharedPreUtils.putString("member_id", member.member_id, context);
        // The session comes from the store, so the app's points requests are made as this member.
        SharedPreUtils.putString("session_key", server.store.newSession(member), context);
    }

    /**
     * The RecyclerView binds rows only after measure and layout, done here at 1080×1920. It is
     * called again after every wait, so views found before a change are never reused.
     */
    private static RecyclerView list(IntegralActivity1 activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static TextView text(RecyclerView list, int id) {
        // Returns the first view with this id among the bound rows, or null when no bound row
        // holds one.
        return (TextView) list.findViewById(id);
    }

    @Test
    public void pointsPageShowsTotalsAndSignInRaisesThem() {
        // Read before the activity starts, so the wait below checks that the page shows the stored
        // total unchanged.
        int before = member.integral;
        IntegralActivity1 activity = Robolectric.buildActivity(IntegralActivity1.class).setup().get();
        waitFor(() -> text(list(activity), R.id.tv2).getText().toString().equals("" + before));
        RecyclerView list = list(activity);
        Button qian = (Button) list.findViewById(R.id.qian);
        assertEquals("签到", qian.getText().toString());

        qian.performClick();
        // tv2 changes only once the sign-in reply is applied; it must then match the store's new
        // integral.
        waitFor(() -> !text(list(activity), R.id.tv2).getText().toString().equals("" + before));
        assertTrue(member.integral > before);
        assertEquals("" + member.integral, text(list(activity), R.id.tv2).getText().toString());
        Button signed = (Button) list(activity).findViewById(R.id.qian);
        assertEquals("已签到", signed.getText().toString());
        assertFalse(signed.isEnabled());

        // jifendengji opens the grade screen.
        list(activity).findViewById(R.id.jifendengji).performClick();
        assertEquals(IntegralGrade.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInCountsOncePerDayAndRunsOnTheNextDay() {
        IntegralActivity1 first = Robolectric.buildActivity(IntegralActivity1.class).setup().get();
        waitFor(() -> text(list(first), R.id.tv2).getText().length() > 0);
        list(first).findViewById(R.id.qian).performClick();
        // A disabled button marks the first sign-in done; afterDayOne holds the total it produced.
        waitFor(() -> !((Button) list(first).findViewById(R.id.qian)).isEnabled());
        int afterDayOne = member.integral;

        // The store's clock decides what counts as today, so a one-day offset allows another
        // sign-in. The finally restores it because the server is shared by every test class in the
        // run.
        Clock today = server.store.clock;
        server.store.clock = Clock.offset(today, Duration.ofDays(1));
        try {
            // A new activity is built because the first still shows the disabled button. The wait
            // needs both an enabled button and a loaded total before clicking.
            IntegralActivity1 next = Robolectric.buildActivity(IntegralActivity1.class).setup().get();
            waitFor(() -> ((Button) list(next).findViewById(R.id.qian)).isEnabled()
                    && text(list(next), R.id.tv2).getText().length() > 0);
            list(next).findViewById(R.id.qian).performClick();
            waitFor(() -> !((Button) list(next).findViewById(R.id.qian)).isEnabled());
            assertTrue(member.integral > afterDayOne);
            // Sign-ins on two consecutive store days make the streak text start with 连续签到2天.
            assertTrue(text(list(next), R.id.more_content).getText().toString().startsWith("连续签到2天"));
        } finally {
            server.store.clock = today;
        }
    }

    @Test
    public void signInWhoseTokenFailsClosesTheWaitDialog() {
        int before = member.integral;
        // The page loads from the working server; only the click runs inside unreachable, so only
        // the sign-in's requests fail.
        IntegralActivity1 activity = Robolectric.buildActivity(IntegralActivity1.class).setup().get();
        waitFor(() -> text(list(activity), R.id.tv2).getText().length() > 0);
        unreachable(() -> {
            list(activity).findViewById(R.id.qian).performClick();
            waitFor(() -> "网络错误！".equals(ShadowToast.getTextOfLatestToast()));
            // The latest dialog is the one shown for the sign-in; after the network-error toast it
            // must be closed.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
        assertEquals(before, member.integral);
    }

    @Test
    public void gradesAndRulesListTheStoredConfigData() {
        Context context = RuntimeEnvironment.getApplication();
        // The grades and rules as the app's config stored them at start.
        waitFor(() -> !SharedPreUtils.getString("app_config", context).isEmpty());
        // The grade list is read right after setup with no wait, because it comes from the stored
        // app_config rather than from a request.
        IntegralGrade grades = Robolectric.buildActivity(IntegralGrade.class).setup().get();
        ListView gradeList = (ListView) grades.findViewById(R.id.listview);
        assertEquals(3, gradeList.getAdapter().getCount());
        // Row 1 is the second of the three grades, its points shown as a low-high range.
        View row = gradeList.getAdapter().getView(1, null, gradeList);
        assertEquals("银卡会员", ((TextView) row.findViewById(R.id.grade_name)).getText().toString());
        assertEquals("100-999", ((TextView) row.findViewById(R.id.integral)).getText().toString());

        IntegralRule rules = Robolectric.buildActivity(IntegralRule.class).setup().get();
        ListView ruleList = (ListView) rules.findViewById(R.id.listview);
        // Rule row 0 is the sign-in rule, with its points shown with a leading +.
        View ruleRow = ruleList.getAdapter().getView(0, null, ruleList);
        assertEquals("每日签到", ((TextView) ruleRow.findViewById(R.id.option)).getText().toString());
        assertEquals("+5", ((TextView) ruleRow.findViewById(R.id.point)).getText().toString());
    }

    @Test
    public void pointsFragmentModeOneHasAnEmptyListAndModeZeroNone() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IntegralFragment one = IntegralFragment.initIntegralFragment(R.layout.my_integral_main1, 1);
        IntegralFragment zero = IntegralFragment.initIntegralFragment(R.layout.my_integral_main1, 0);
        // Added with tags and no container, both fragments still build views that getView returns.
        host.getSupportFragmentManager().beginTransaction().add(one, "one").add(zero, "zero").commitNow();
        RecyclerView list = (RecyclerView) one.getView().findViewById(R.id.recyclerview);
        assertTrue(list.getAdapter() instanceof IntegralRecyclerViewAdapter1);
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(((RecyclerView) zero.getView().findViewById(R.id.recyclerview)).getAdapter());
    }
}
