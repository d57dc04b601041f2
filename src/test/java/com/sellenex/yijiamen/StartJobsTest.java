/*
 * Robolectric tests drive the app's start-up screens and check where each one sends the user next.
 * Each test seeds preferences (the ProtocolPrivacy consent flag, the wel flag in the onstart file,
 * the member id and chat token), builds an activity with Robolectric, moves the paused main
 * looper's clock forward with later so delayed steps run, and reads the started intents back from
 * the activity's shadow. Several tests then build the target activity from that same intent to
 * follow the flow one step further. The last test checks how JPushHelper turns its arguments into
 * an alias and prefixed tags.
 */
package com.sellenex.yijiamen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.sellenex.discovery.shopping.SearchActivity;
import com.sellenex.discovery.shopping.Store;
import com.sellenex.discovery.shopping.StoreRecommend;
import com.sellenex.jpushutils.JPushHelper;
import com.sellenex.loginactivity.RegistActivity1;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.ProtocolPrivacyDialog;
import io.rong.imlib.RongIMClient;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start of the app: launcher, introduction, storage prompt, seller page, notice and push tags. */
public class StartJobsTest extends AppTest {

    /**
     * The application context shared by the activities under test, so every preference written or
     * read here is the same store they use.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Moves the main looper's clock forward by millis and runs each task that falls due in that
     * time; a start that the code delays in time is only visible after this call.
     */
    private static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Seeds a returning user who has already agreed to the privacy terms and seen the
     * introduction. An empty memberId or chatPwd gives the logged-out cases.
     */
    private void returningMember(String memberId, String chatPwd) {
        SharedPreUtils.putString("ProtocolPrivacy", "1", context);
        // The wel flag is kept in its own onstart preferences file, not through SharedPreUtils, so
        // it is written directly; commit makes it readable before the activity is built.
        context.getSharedPreferences("onstart", Context.MODE_PRIVATE).edit().putString("wel", "1").commit();
        SharedPreUtils.putString("member_id", memberId, context);
        SharedPreUtils.putString("chat_pwd", chatPwd, context);
    }

    /**
     * Takes one recorded start off the activity's shadow, so a second call returns another start,
     * and null means no start is left.
     */
    private Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the explicit component's class name; an intent without a component makes getComponent
     * return null and this line throw, so it is only used on starts that name their activity.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void firstStartAsksConsentThenShowsIntroduction() {
        // No preferences are seeded, so this is a first start and the consent dialog is the latest
        // dialog shown.
        OnStartActivity start = Robolectric.buildActivity(OnStartActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProtocolPrivacyDialog && dialog.isShowing());
        // A full second of looper time passes with no answer, which shows that the next screen
        // waits for consent and does not start on a timer.
        later(1000);
        assertNull("nothing opens before consent", next(start));

        // Agreeing stores the consent flag, and 800 ms later the introduction starts and is marked
        // as seen in the onstart file, so later starts skip it.
        dialog.findViewById(R.id.tv_agree).performClick();
        later(800);
        assertEquals("1", SharedPreUtils.getString("ProtocolPrivacy", context));
        assertEquals(WelcomeActivity.class.getName(), target(next(start)));
        assertEquals("1", context.getSharedPreferences("onstart", Context.MODE_PRIVATE).getString("wel", ""));
        assertTrue(start.isFinishing());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        OnStartActivity start = Robolectric.buildActivity(OnStartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(start.isFinishing());
        // The consent flag must stay unset after a refusal, so the next launch asks again.
        assertEquals("", SharedPreUtils.getString("ProtocolPrivacy", context));
    }

    @Test
    public void introductionLastPageOpensLogin() {
        // A member id is stored first so the test can show that the introduction's last button
        // logs out and clears it.
        SharedPreUtils.putString("member_id", "7", context);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View startUse = welcome.findViewById(R.id.start_use);
        assertEquals(View.GONE, startUse.getVisibility());
        ViewPager pager = welcome.findViewById(R.id.viewPager);
        // There are three pages, so index 2 is the last one; the start button stays hidden until
        // the pager reaches it.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, startUse.getVisibility());

        startUse.performClick();
        assertEquals(RegistActivity1.class.getName(), target(next(welcome)));
        assertEquals("", SharedPreUtils.getString("member_id", context));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void storedMemberGoesHome() {
        // A stored member with a chat token skips consent and the introduction; 800 ms later the
        // start screen opens Home and finishes.
        returningMember("7", "token-7");
        OnStartActivity start = Robolectric.buildActivity(OnStartActivity.class).setup().get();
        later(800);
        Intent home = next(start);
        assertEquals(HomeActivity.class.getName(), target(home));
        assertTrue(start.isFinishing());

        // After the start screen has run, the IM client reports the stored chat token as its
        // current user id.
        assertEquals("token-7", RongIMClient.getInstance().getCurrentUserId());

        // Home is built from the exact intent the start screen sent, so any extras it carries
        // reach Home. Home records itself in the static isForeground and instance fields.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(HomeActivity.isForeground);
        assertEquals(activity, HomeActivity.instance);
        assertTrue(activity.findViewById(R.id.main) != null);
    }

    @Test
    public void laterStartWithConsentSetsTheSdksUp() {
        returningMember("7", "token-7");
        startWithConsent();
        Robolectric.buildActivity(OnStartActivity.class).setup();
        // A later start with consent already given must initialise both the IM and the push SDK
        // with the application context itself.
        assertSame(context, RongIMClient.getInstance().getContext());
        assertSame(context, JPushInterface.getInitContext());
    }

    @Test
    public void memberWithoutChatTokenIsLoggedOut() {
        // A member id without a chat token counts as logged out: the start screen clears the id
        // and opens registration.
        returningMember("7", "");
        OnStartActivity start = Robolectric.buildActivity(OnStartActivity.class).setup().get();
        later(800);
        assertEquals(RegistActivity1.class.getName(), target(next(start)));
        assertEquals("", SharedPreUtils.getString("member_id", context));
    }

    @Test
    public void noStoredMemberGoesToLogin() {
        returningMember("", "");
        OnStartActivity start = Robolectric.buildActivity(OnStartActivity.class).setup().get();
        later(800);
        assertEquals(RegistActivity1.class.getName(), target(next(start)));
    }

    @Test
    public void adOpensTheSellerPage() {
        returningMember("7", "token-7");
        // One cached ad. Tapping it is expected to open the seller page, with the ad's app_id S1
        // as the sellerId.
        SharedPreUtils.putString("openAD",
                "[{\"img_url\":\"http://127.0.0.1/ad.png\",\"open_type\":\"1\",\"app_key\":\"301\",\"app_id\":\"S1\"}]", context);
        OnStartActivity start = Robolectric.buildActivity(OnStartActivity.class).setup().get();
        later(800);
        // With an ad cached, the countdown view is shown in place of the plain image, and nothing
        // has been started yet.
        assertEquals(View.VISIBLE, start.findViewById(R.id.countView).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.imageView).getVisibility());
        assertNull(next(start));

        // The banner's image views sit inside nested pager and group views, so clickFirstImage
        // searches the tree for one that is shown and clickable.
        clickFirstImage(start.findViewById(R.id.banner));
        Intent storeIntent = next(start); // the last one started: the ad's target, on top of Home
        assertEquals(Store.class.getName(), target(storeIntent));
        assertEquals(HomeActivity.class.getName(), target(next(start)));
        assertEquals("S1", storeIntent.getStringExtra("sellerId"));
        assertTrue(start.isFinishing());

        Store store = Robolectric.buildActivity(Store.class, storeIntent).setup().get();
        // The seller page copies sellerId from its intent into the field, and its search button
        // passes the same id on.
        assertEquals("S1", store.sellerId);
        ViewPager pager = store.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        store.findViewById(R.id.search).performClick();
        Intent search = next(store);
        assertEquals(SearchActivity.class.getName(), target(search));
        assertEquals("S1", search.getStringExtra("sellerId"));
    }

    @Test
    public void countdownEndOpensHome() {
        returningMember("7", "token-7");
        SharedPreUtils.putString("openAD", "[{\"img_url\":\"http://127.0.0.1/a.png\"},{\"img_url\":\"http://127.0.0.1/b.png\"}]", context);
        OnStartActivity start = Robolectric.buildActivity(OnStartActivity.class).setup().get();
        later(800);
        // the countdown started at 700 ms and lasts 2 x 3000 - 200 ms
        later(2 * 3000 - 200 - 200);
        // The clock now stands at 800 + 5600 = 6400 ms. That is 100 ms before the countdown ends
        // at 700 + 5800 = 6500 ms, so the screen must still be open; the next 200 ms step carries
        // it past the end.
        assertFalse(start.isFinishing());
        later(200);
        assertEquals(HomeActivity.class.getName(), target(next(start)));
        assertTrue(start.isFinishing());
    }

    /**
     * Searches depth-first, in child order, for the first ImageView that is shown and has a click
     * listener, clicks it and returns true. It returns false if the tree holds none. Banner pages
     * that are hidden fail isShown and are skipped.
     */
    private static boolean clickFirstImage(View view) {
        if (view instanceof ImageView && view.isShown() && view.hasOnClickListeners()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickFirstImage(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void storeRecommendationTogglesTheHeartAndOpensTheStore() {
        StoreRecommend page = Robolectric.buildActivity(StoreRecommend.class).setup().get();
        ImageView love = page.findViewById(R.id.love);
        // Each tap swaps the heart's drawable; getCreatedFromResId tells which resource the
        // current drawable was loaded from, dj1x_135 after the first tap and gw1x_41 after the
        // second.
        love.performClick();
        assertEquals(R.drawable.dj1x_135, shadowOf(love.getDrawable()).getCreatedFromResId());
        love.performClick();
        assertEquals(R.drawable.gw1x_41, shadowOf(love.getDrawable()).getCreatedFromResId());
        page.findViewById(R.id.textView1).performClick();
        assertEquals(Store.class.getName(), target(next(page)));
    }

    @Test
    public void sellerPagesKeepTheirOwnSeller() {
        // A second Store for S2 is set up while the Store for S1 is still alive. The first page's
        // search must still carry S1 afterwards, which shows the seller id is held per page.
        Store first = Robolectric.buildActivity(Store.class, new Intent(context, Store.class).putExtra("sellerId", "S1")).setup().get();
        StoreRecommend recommend = Robolectric.buildActivity(StoreRecommend.class,
                new Intent(context, StoreRecommend.class).putExtra("sellerId", "S2")).setup().get();
        recommend.findViewById(R.id.textView1).performClick();
        Intent second = next(recommend);
        assertEquals("S2", second.getStringExtra("sellerId"));
        Robolectric.buildActivity(Store.class, second).setup();
        // back on the first seller's page, its search is still for its own seller
        first.findViewById(R.id.search).performClick();
        assertEquals("S1", next(first).getStringExtra("sellerId"));
    }

    @Test
    public void storagePromptOpensAppSettings() {
        DialogActivity activity = Robolectric.buildActivity(DialogActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The prompt text is checked word for word. Tapping tv_njoinvillage then opens this app's
        // application-details settings through a package: URI and closes the prompt activity.
        assertEquals("存储权限被禁用是否去打开?", ((TextView) dialog.findViewById(R.id.tv_villagename)).getText().toString());
        dialog.findViewById(R.id.tv_njoinvillage).performClick();
        Intent settings = next(activity);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + context.getPackageName(), settings.getData().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pushNoticeShowsItsTextAndBackGoesHome() {
        // Notification_Type 1 makes the back button open Home. Without a type, as in the next
        // test, back only closes the screen.
        Intent intent = new Intent(context, UserNoticeActivity.class)
                .putExtra("Notification_Content", "停水通知").putExtra("Notification_Type", "1");
        UserNoticeActivity notice = Robolectric.buildActivity(UserNoticeActivity.class, intent).setup().get();
        assertEquals("停水通知", ((TextView) notice.findViewById(R.id.tv_use_content)).getText().toString());
        notice.findViewById(R.id.left_back).performClick();
        assertEquals(HomeActivity.class.getName(), target(next(notice)));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void noticeWithoutTypeJustCloses() {
        UserNoticeActivity notice = Robolectric.buildActivity(UserNoticeActivity.class,
                new Intent(context, UserNoticeActivity.class).putExtra("Notification_Content", "x")).setup().get();
        // onKeyDown is called directly with a back key-down event, to reach the activity's key
        // handling rather than a view's click.
        notice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(next(notice));
        assertTrue(notice.isFinishing());
    }

    @Test
    public void pushAliasAndCommunityTags() {
        // setTag puts the prefixes C, B, U and R on its arguments, and the U tag joins the second
        // and third arguments, so 3 and 1 give U31. The alias and tags are read back from
        // JPushInterface's stored values.
        JPushHelper.setAlias(context, "chat-7");
        JPushHelper.setTag(context, "12", "3", "1", "502");
        assertEquals("chat-7", JPushInterface.getStoredAlias());
        assertEquals(new HashSet<>(Arrays.asList("C12", "B3", "U31", "R502")), JPushInterface.getStoredTags());

        JPushHelper.deleteAlias(context);
        JPushHelper.deleteTag(context);
        assertNull(JPushInterface.getStoredAlias());
        assertTrue(JPushInterface.getStoredTags().isEmpty());
    }
}
