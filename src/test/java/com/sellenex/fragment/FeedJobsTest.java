/*
 * Exercises the neighbours tab of HomeActivity end to end under Robolectric against the Store
 * shared through server. loginWithPosts seeds member 1's session, the login keys in
 * SharedPreUtils, a single CommunitDao row and a fresh feed for community 102, so it must run
 * before startFeed. startFeed opens the tab and waits until the feed's RecyclerView shows the
 * expected row count. The tests then click row views and check both what the list shows and what
 * changed in the store. closeHome undoes the shared changes after each test, and the last three
 * tests check small screens and NoticeAdapter on their own.
 */
package com.sellenex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.sellenex.adapter.NoticeAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.bean.bean.Notice;
import com.sellenex.lly.AboutMeActivity;
import com.sellenex.lly.BinForNeighborhood;
import com.sellenex.lly.DataSetUpActivity;
import com.sellenex.lly.LlyReportActivity;
import com.sellenex.lly.LlySetTagActivity;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.wuye.FabuXinxiActivity;
import com.sellenex.wuye.writtenWordsFragment;
import com.sellenex.yijiamen.AppTest;
import com.sellenex.yijiamen.HomeActivity;
import com.sellenex.yijiamen.R;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import standin.server.Store;

/** The neighbours tab in HomeActivity, its feed and row actions, and the small lly screens. */
public class FeedJobsTest extends AppTest {

    /**
     * The community every feed test reads from; closeHome makes 101 the default again so later
     * tests start from the usual binding.
     */
    private static final String COMMUNITY = "102";
    /**
     * Set only by startFeed, so it stays null in tests that never open the home screen and
     * closeHome then skips the teardown.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @After
    public void closeHome() {
        // Driving the activity through pause, stop and destroy stops its listeners, so nothing
        // from this screen runs during the next test.
        if (controller != null) controller.pause().stop().destroy();
        // The store is shared with the server's threads, so every read or change here holds its
        // lock; get() throws if member 1 has no binding to 101.
        synchronized (server.store) {
            server.store.makeDefault(server.store.bindings("1").stream().filter(b -> b.community_id.equals("101")).findFirst().get());
        }
    }

    /** Member 1 logged in with community 102 current, and that community's feed made of n posts (newest first). */
    private void loginWithPosts(int n, int ownAt) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Store store = server.store;
        Store.Member m;
        Store.Community c;
        // All store changes happen under one lock, so the server never answers from a half-built
        // feed.
        synchronized (store) {
            m = store.memberById("1");
            store.newSession(m);
            c = store.community(COMMUNITY);
            // the home tab reloads the member's communities from the server, so 102 is current there too
            store.makeDefault(store.bindings("1").stream().filter(b -> b.community_id.equals(COMMUNITY)).findFirst().get());
            // Posts left by earlier tests are removed first, so the feed holds exactly n posts.
            store.posts.removeIf(p -> p.community_id.equals(COMMUNITY));
            for (int i = 0; i < n; i++) {
                Store.Post p = new Store.Post();
                // The "9" prefix plus nextId keeps every seeded id unique across tests.
                p.news_id = "9" + store.nextId();
                p.member_id = i == ownAt ? "1" : "2";
                p.community_id = COMMUNITY;
                p.news_content = "post " + i;
                // Post i is stamped minute 59 - i, so lower indexes are newer: for n = 3 the
                // minutes are 59, 58 and 57, and the feed lists post 0, 1, 2. Minutes stay valid
                // only while n is at most 60.
                p.post_time = String.format("2024-06-01 10:%02d:00", 59 - i);
                store.posts.add(p);
            }
        }
        // The session key written here must be the one newSession just put on the member, or the
        // server rejects the app's requests.
        SharedPreUtils.putString("member_id", m.member_id, app);
        SharedPreUtils.putString("session_key", m.session_key, app);
        SharedPreUtils.putString("nick_name", m.nick_name, app);
        SharedPreUtils.putString("community_id", COMMUNITY, app);
        SharedPreUtils.putString("city_id", c.city_id, app);
        Community row = new Community();
        row.setCommunity_id(COMMUNITY);
        row.setCommunity_name(c.community_name);
        row.setCity_id(c.city_id);
        row.setProperty_id(c.property.get("property_id"));
        // Clearing before adding leaves 102 as the only community stored on the device.
        CommunitDao dao = CommunitDao.getInstance(app);
        dao.clear();
        dao.add(row);
    }

    /**
     * rows is the count shown after the first page, not the number of posts; for 20 posts it is
     * 15. Idling the main looper runs the tab click's fragment work before the wait starts.
     */
    private RecyclerView startFeed(int rows) {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // the neighbours tab comes after the home tab
        ((ViewGroup) home.findViewById(R.id.home_tabs)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.listview1);
        // A laid-out child is also awaited, because rowView needs view holders that exist.
        waitFor(() -> list.getAdapter().getItemCount() == rows && list.getChildCount() > 0);
        return list;
    }

    private static TextView rowView(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null for rows that are not laid out, so this
        // fails on any row off screen.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static Store.Post post(String content) {
        synchronized (server.store) {
            // Returns null when no post has that text, which is how the delete test tells that a
            // post is gone.
            return server.store.posts.stream().filter(p -> p.news_content.equals(content)).findFirst().orElse(null);
        }
    }

    @Test
    public void neighboursTabShowsTheCommunityFeedNewestFirst() throws Exception {
        loginWithPosts(3, -1);
        RecyclerView list = startFeed(3);
        assertEquals("post 0", rowView(list, 0, R.id.tv_llq_content).getText().toString());
        assertEquals("post 1", rowView(list, 1, R.id.tv_llq_content).getText().toString());
        // The author name comes from member 2's record in the store, because ownAt -1 gives every
        // post to member 2.
        assertEquals("李四", rowView(list, 0, R.id.tv_llq_name).getText().toString());
    }

    private LlyFragmentDynamic feed() {
        // Finds the feed page inside the Fragment2 tab's child fragments; returns null until that
        // tab has attached it.
        for (Fragment tab : home.getSupportFragmentManager().getFragments())
            if (tab instanceof Fragment2)
                for (Fragment page : tab.getChildFragmentManager().getFragments())
                    if (page instanceof LlyFragmentDynamic) return (LlyFragmentDynamic) page;
        return null;
    }

    @Test
    public void cachedTextPostWithoutVideosIsShown() throws Exception {
        loginWithPosts(1, -1);
        // The cached reply has no videos field and is stored before the activity starts, so the
        // first draw has to show it without failing.
        SharedPreUtils.putString("linli80", "{\"state\":1,\"return_data\":[{\"nosee\":\"N\",\"news_id\":\"9\",\"member_id\":\"2\","
                + "\"nick_name\":\"李四\",\"sex\":\"1\",\"avatar\":\"\",\"community_id\":\"102\",\"community_name\":\"翠湖苑\","
                + "\"post_location\":\"\",\"news_content\":\"post 0\",\"post_time\":\"2024-06-01 10:59:00\",\"likes\":\"0\","
                + "\"is_like\":\"N\",\"is_me\":\"N\",\"comments\":\"0\",\"share\":{\"content\":\"\",\"images\":\"\",\"title\":\"\",\"url\":\"\"}}]}",
                RuntimeEnvironment.getApplication());
        RecyclerView list = startFeed(1);
        assertEquals("post 0", rowView(list, 0, R.id.tv_llq_content).getText().toString());
    }

    @Test
    public void feedViewMadeAgainAddsACommentOnce() throws Exception {
        loginWithPosts(1, -1);
        startFeed(1);
        LlyFragmentDynamic feed = feed();
        FragmentManager pages = feed.getFragmentManager();
        // what the pager does with a page it moves away from and back to
        pages.beginTransaction().detach(feed).commitNow();
        pages.beginTransaction().attach(feed).commitNow();
        // the new view draws the cached list at once; its own page-0 reply puts new rows in newsList
        BinForNeighborhood cached = feed.newsList.get(0);
        RecyclerView list = feed.getView().findViewById(R.id.listview1);
        waitFor(() -> feed.newsList.get(0) != cached && list.getAdapter().getItemCount() == 1);
        home.sendBroadcast(new Intent("pinglun").putExtra("position", 0).putExtra("comment", "同意"));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one comment is expected, so the broadcast must be handled once even after the
        // view was made a second time.
        assertEquals(1, feed.newsList.get(0).getComment_list2().size());
    }

    @Test
    public void publishIconOpensTheComposerForTheAlbum() throws Exception {
        loginWithPosts(1, -1);
        startFeed(1);
        home.findViewById(R.id.iv_llq_more_right).performClick();
        // The more icon opens a dialog; its second option must start FabuXinxiActivity with "do"
        // set to 1 and close the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.tv_nei_bottem2).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FabuXinxiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("do", -1));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void likingAPostChangesItsCount() throws Exception {
        loginWithPosts(2, -1);
        RecyclerView list = startFeed(2);
        // Row 1 is used so the row being tested is not the newest one. Two clicks must add member
        // 1's like and then remove it, in the label and in the store.
        assertEquals("赞 0", rowView(list, 1, R.id.tv_llq_like).getText().toString());
        rowView(list, 1, R.id.tv_llq_like).performClick();
        waitFor(() -> rowView(list, 1, R.id.tv_llq_like).getText().toString().equals("赞 1"));
        assertTrue(post("post 1").likes.contains("1"));
        rowView(list, 1, R.id.tv_llq_like).performClick();
        waitFor(() -> rowView(list, 1, R.id.tv_llq_like).getText().toString().equals("赞 0"));
        assertTrue(post("post 1").likes.isEmpty());
    }

    @Test
    public void hidingRemovesTheChosenRowForGood() throws Exception {
        loginWithPosts(3, -1);
        RecyclerView list = startFeed(3);
        rowView(list, 1, R.id.tv_llq_hide).performClick();
        // Only the chosen row goes, the rows around it keep their order, and the store records
        // member 1 as the one hiding it.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("post 0", rowView(list, 0, R.id.tv_llq_content).getText().toString());
        assertEquals("post 2", rowView(list, 1, R.id.tv_llq_content).getText().toString());
        assertTrue(post("post 1").hidden.contains("1"));
    }

    @Test
    public void deletingOwnPostRemovesItEverywhere() throws Exception {
        loginWithPosts(2, 1);
        RecyclerView list = startFeed(2);
        // With ownAt 1 only row 1 belongs to member 1, so row 0 hides its delete button.
        assertEquals(View.GONE, rowView(list, 0, R.id.tv_llq_delete).getVisibility());
        rowView(list, 1, R.id.tv_llq_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("post 0", rowView(list, 0, R.id.tv_llq_content).getText().toString());
        // A null here shows the post is gone from the store, not only from the list.
        assertEquals(null, post("post 1"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNext15() throws Exception {
        loginWithPosts(20, -1);
        RecyclerView list = startFeed(15);
        // Scrolling to the last of the first 15 rows and running 5 seconds of looper time lets the
        // smooth scroll finish and reach the end, which must request the remaining 5.
        list.smoothScrollToPosition(14);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> list.getAdapter().getItemCount() == 20);
    }

    @Test
    public void staleSaveTokenIsRenewedAndTheRequestSentAgain() throws Exception {
        loginWithPosts(2, -1);
        RecyclerView list = startFeed(2);
        // The hide request goes out with a rejected token; the post still ends up hidden, and a
        // token other than "stale" is saved.
        SharedPreUtils.putString("save_token", "stale", home);
        rowView(list, 0, R.id.tv_llq_hide).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertNotEquals("stale", SharedPreUtils.getString("save_token", home));
        assertTrue(post("post 0").hidden.contains("1"));
    }

    @Test
    public void failedUploadIsSentAgainAndTheNewPostListedFirst() throws Exception {
        loginWithPosts(1, -1);
        RecyclerView list = startFeed(1);
        // A three-byte temp file stands in for the image path that the cached upload names.
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        String cached = "{\"news_id\":\"cache\",\"nick_name\":\"张三\",\"community_name\":\"翠湖苑\",\"city_id\":\"440300\","
                + "\"property_id\":\"202\",\"post_location\":\"翠湖苑\",\"share\":{\"content\":\"所有人\"},"
                + "\"images\":[{\"images_small\":\"" + photo.getPath() + "\"}],\"videos\":[]}";
        // The pending upload is built from three places: the JSON under "UploadCache", the bean
        // sent on EventBus, and the text in writtenWordsFragment.content.
        SharedPreUtils.putString("UploadCache", cached, home);
        writtenWordsFragment.content = "楼下新开了面包店";
        EventBus.getDefault().post(new Gson().fromJson(cached, BinForNeighborhood.class));
        // The "fail" extra on this broadcast must turn the new top row into a failed upload while
        // the seeded post stays as row 2.
        home.sendBroadcast(new Intent("com.sellenex.application.cache").setPackage(home.getPackageName()).putExtra("cache", "fail"));
        waitFor(() -> list.getAdapter().getItemCount() == 2
                && rowView(list, 0, R.id.tv_llq_time).getText().toString().equals("上传失败"));
        // Confirming the dialog sends the upload again; success shows the text and a time instead
        // of the failure label.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one_title_confirm).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2
                && rowView(list, 0, R.id.tv_llq_content).getText().toString().equals("楼下新开了面包店")
                && !rowView(list, 0, R.id.tv_llq_time).getText().toString().equals("上传失败"));
        // One image in the store means the temp file was uploaded once.
        assertEquals(1, post("楼下新开了面包店").images_json.size());
    }

    @Test
    public void dataSettingsRowsOpenTagsAndReport() {
        DataSetUpActivity activity = Robolectric.buildActivity(DataSetUpActivity.class).setup().get();
        activity.findViewById(R.id.rl_set_tag).performClick();
        // Each click's started activity is read right away, because getNextStartedActivity removes
        // it from the queue.
        assertEquals(LlySetTagActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rl_report).performClick();
        assertEquals(LlyReportActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutMeListsFiveRows() {
        AboutMeActivity activity = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        assertEquals(5, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void noticeRowShowsTitleHitsAndTime() {
        Notice notice = new Gson().fromJson("{\"article_title\":\"停水通知\",\"hits\":\"12\",\"post_time\":\"2024-06-01\"}", Notice.class);
        // The adapter is built directly with a one-item list, without any activity or server.
        NoticeAdapter adapter = new NoticeAdapter(new ArrayList<>(Collections.singletonList(notice)), RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, null);
        assertEquals("停水通知", ((TextView) row.findViewById(R.id.article_title)).getText().toString());
        // The hits and time rows add fixed labels in front of the raw values.
        assertEquals("点击:12", ((TextView) row.findViewById(R.id.hits)).getText().toString());
        assertEquals("发布时间:  2024-06-01", ((TextView) row.findViewById(R.id.post_time)).getText().toString());
    }
}
