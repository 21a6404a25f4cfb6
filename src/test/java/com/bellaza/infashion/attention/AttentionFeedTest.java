package com.bellaza.infashion.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;
import com.bellaza.router.Router;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.annotation.Config;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TabHost;
import com.bellaza.app.friend.LauncherActivity;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.InActivity;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.attention.fragment.AttentionFragment;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.card.CardItemData;
import com.bellaza.lib.in.delegate.component.dummy.DummyLoginActivity;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.stubserver.StubServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The follow tab (friend/attention), as the friend module's launcher hosts it once signed in. */
@RunWith(RobolectricTestRunner.class)
public class AttentionFeedTest {

    @After
    public void signOut() {
        BigObject.sIsLiteMode = true; // its value before any start
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop(); // its sessions and state go with it; the next test starts it afresh
    }

    /** Opens the launcher; its sign-in check (DummyLoginActivity) passes on the stored session. */
    public static AttentionFragment openFeed() {
        return openFeed(Robolectric.buildActivity(LauncherActivity.class));
    }

    static AttentionFragment openFeed(ActivityController<LauncherActivity> launcher) {
        Application app = RuntimeEnvironment.getApplication();
        UCInit.getInstance().init(app); // as the home screen (InActivity) does when it starts
        LauncherActivity host = launcher.setup().get();
        Intent check = shadowOf(app).getNextStartedActivity();
        DummyLoginActivity login = Robolectric.buildActivity(DummyLoginActivity.class, check).setup().get();
        shadowOf(host).receiveResult(check, shadowOf(login).getResultCode(), null);
        AttentionFragment[] f = new AttentionFragment[1];
        TestSession.waitFor(() -> (f[0] = (AttentionFragment) host.getSupportFragmentManager()
                .findFragmentByTag(AttentionFragment.class.getName())) != null && f[0].getView() != null);
        return f[0];
    }

    public static AttentionAdapter adapter(AttentionFragment f) {
        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.rv_attention_main_listview);
        return (AttentionAdapter) list.getAdapter();
    }

    /** The photo (and story) ids of the cards shown, top to bottom; a live replay's card is left out. */
    static List<String> shownPhotoIds(AttentionAdapter a) {
        List<String> ids = new ArrayList<>();
        for (CardItemData o : a.getList()) {
            Object data = o.data;
            if (data instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem && ((BeanFriendInfoFlow.BeanFriendData.BeanItem) data).live_info == null) {
                ids.add(((BeanFriendInfoFlow.BeanFriendData.BeanItem) data).photo_info.id);
            }
        }
        return ids;
    }

    @Test
    public void theFollowTabShowsFollowedPostsNewestFirstAndPages() {
        TestSession.signIn("13800000001", "test1234");
        AttentionFragment feed = openFeed();
        AttentionAdapter cards = adapter(feed);
        TestSession.waitFor(() -> cards.getBasicItemCount() >= 10);
        // own and followed users' posts, newest first; 5003 is its owner's private post; 阿杰's
        // live 7002, ended, stands as its replay's card among them
        assertEquals(List.of("5001", "5002", "5004", "5005", "5006", "5007", "5008", "5009", "5010"),
                shownPhotoIds(cards));
        assertEquals(25, cards.getList().get(3).type);
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.rv_attention_main_listview);
        list.scrollBy(0, 100000);
        TestSession.waitFor(() -> cards.getBasicItemCount() == 16);
        // 阿杰's story 周末街拍 got two photos after it was made: its update card stands when they came
        assertEquals(List.of("5011", "5012", "5013", "s1002-1", "s1001-1", "s1002-1"), shownPhotoIds(cards).subList(9, 15));
        assertFalse(feed.getView().findViewById(R.id.attention_no_data_activity).isShown());
    }

    /** 阿杰 follows 小林: 小林's story 夏天的故事 shows as a story card, its title and date over its cover; a finger on it opens the story. */
    @Test
    public void aFollowedUsersStoryShowsAsAStoryCard() {
        TestSession.signIn("13800000002", "test1234");
        AttentionFragment feed = openFeed();
        AttentionAdapter cards = adapter(feed);
        TestSession.waitFor(() -> cards.getBasicItemCount() >= 10);
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.rv_attention_main_listview);
        list.scrollBy(0, 100000);
        TestSession.waitFor(() -> cards.getBasicItemCount() == 13);
        CardItemData story = cards.getList().get(11);
        assertEquals(21, story.type);
        assertEquals("s1001-1", ((BeanFriendInfoFlow.BeanFriendData.BeanItem) story.data).photo_info.id);
        list.scrollToPosition(11 + (cards.useHeader() ? 1 : 0));
        TextView[] title = new TextView[1];
        TestSession.waitFor(() -> (title[0] = list.findViewById(R.id.item_story_create_tv_title)) != null && title[0].isShown());
        assertEquals("夏天的故事", title[0].getText().toString());
        assertEquals("2026.12.10", ((TextView) list.findViewById(R.id.item_story_create_tv_time)).getText().toString()); // the story's date
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        tap(title[0]);
        Intent[] detail = new Intent[1];
        TestSession.waitFor(() -> (detail[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertEquals("s1001-1", detail[0].getStringExtra("story_id"));
    }

    /**
     * 阿杰 added two photos to 周日 of his story 周末街拍 after he made it: 小林's feed shows them as
     * a story update card, the story's name and the group's title over them; a finger on the title
     * opens the story at that group.
     */
    @Test
    public void photosAddedToAFollowedUsersStoryShowAsAStoryUpdateCard() {
        TestSession.signIn("13800000001", "test1234");
        AttentionFragment feed = openFeed();
        AttentionAdapter cards = adapter(feed);
        TestSession.waitFor(() -> cards.getBasicItemCount() >= 10);
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.rv_attention_main_listview);
        list.scrollBy(0, 100000);
        TestSession.waitFor(() -> cards.getBasicItemCount() == 16);
        int at = 0;
        while (cards.getList().get(at).type != 22) {
            at++;
        }
        BeanFriendInfoFlow.BeanFriendData.BeanItem update = (BeanFriendInfoFlow.BeanFriendData.BeanItem) cards.getList().get(at).data;
        assertEquals("g2", update.photo_info.group_id);
        assertEquals(2, update.photo_info.photos.size());
        assertEquals("sp6", update.photo_info.photos.get(0).pid);
        list.scrollToPosition(at + (cards.useHeader() ? 1 : 0));
        TextView[] title = new TextView[1];
        TestSession.waitFor(() -> (title[0] = list.findViewById(R.id.item_story_update_tv_title)) != null && title[0].isShown());
        assertEquals("周日", title[0].getText().toString());
        assertEquals("周末街拍", ((TextView) list.findViewById(R.id.item_story_update_tv_num)).getText().toString());
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        tap(title[0]);
        Intent[] detail = new Intent[1];
        TestSession.waitFor(() -> (detail[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertEquals("s1002-1", detail[0].getStringExtra("story_id"));
        assertEquals("g2", detail[0].getStringExtra("group_id"));
    }

    @Test
    public void theWholeFeedShowsAgainWhenItsTabComesBack() {
        TestSession.signIn("13800000001", "test1234");
        BigObject.sIsLiteMode = false; // as the start (MainActivity) decides on a full device
        ActivityController<InActivity> home = Robolectric.buildActivity(InActivity.class).setup();
        TabHost tabs = home.get().findViewById(android.R.id.tabhost);
        tabs.getTabWidget().getChildTabViewAt(0).performClick(); // the follow tab
        AttentionFragment[] feed = new AttentionFragment[1];
        TestSession.waitFor(() -> (feed[0] = (AttentionFragment) home.get().getSupportFragmentManager()
                .findFragmentByTag(tabs.getCurrentTabTag())) != null && feed[0].getView() != null
                && adapter(feed[0]).getBasicItemCount() == 10);
        tabs.getTabWidget().getChildTabViewAt(1).performClick(); // the discover tab
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getTabWidget().getChildTabViewAt(0).performClick(); // and back: the feed's view is made again
        TestSession.waitFor(() -> feed[0].getView() != null && adapter(feed[0]).getBasicItemCount() == 10);
        assertEquals("5001", shownPhotoIds(adapter(feed[0])).get(0));
        for (String path : List.of("sys/login/fail", "onepiece/router.html", "client/discover/push", "client/discover/guide",
                "client/friend/neighbor", "app/notification/latest", "client/chat/request/unread")) {
            assertFalse(path, StubServer.unanswered().toString().contains(" " + path)); // the home screen's polls and reports
        }
        home.pause().stop().destroy();
    }

    /** 切换 opens the menu of the other two feeds, in rows a finger takes; 只看 订阅 shows that feed. */
    @Test
    public void aFingerOnTheSwitchMenusRowChoosesItsFeed() {
        TestSession.signIn("13800000001", "test1234");
        AttentionFragment feed = openFeed();
        TestSession.waitFor(() -> adapter(feed).getBasicItemCount() >= 10);
        TestSession.touch(feed.getView().findViewById(R.id.iv_attention_tab_choose));
        ListView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_pop_menu);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getChildCount());
        assertTrue(rows.getChildAt(1).getHeight() >= 44 * rows.getResources().getDisplayMetrics().density);
        TestSession.touch(rows.getChildAt(1)); // 只看 订阅
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // the list's click, posted after the press shows
        assertEquals(" 订阅", ((TextView) feed.getView().findViewById(R.id.tv_attention_tab_current)).getText().toString());
    }

    /** A friend (阿杰 follows back) posts while 小林 is away: back on 关注, its bubble shows the friend's avatar and the count. */
    @Test
    public void aFriendsNewPostShowsTheBubbleOnReturn() {
        TestSession.signIn("13800000001", "test1234");
        ActivityController<LauncherActivity> host = Robolectric.buildActivity(LauncherActivity.class);
        AttentionFragment feed = openFeed(host);
        TestSession.waitFor(() -> adapter(feed).getBasicItemCount() >= 10);
        // every fetch of the feed answered (a first page fetched after the post would count it as seen)
        okhttp3.Dispatcher calls = com.bellaza.lib.in.http.impl.okhttp.CallOkHttp.sOkHttpClient.dispatcher();
        TestSession.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        com.bellaza.stubserver.ServerState.Photo photo = new com.bellaza.stubserver.ServerState.Photo();
        photo.url = "http://img.photoapp.example/photo/1002/new.jpg";
        photo.width = photo.height = 640;
        StubServer.state().addPost("1002", "新的一组", List.of(photo));
        host.pause().resume(); // back on the page: it asks app/notification/latest
        View bubble = feed.getView().findViewById(R.id.msg_attention_friend);
        TestSession.waitFor(() -> bubble.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) bubble.findViewById(R.id.tv_friend_msg_count)).getText().toString());
    }

    @Test
    public void anEmptyFeedShowsItsEmptyState() {
        StubServer.start();
        StubServer.state().createAccount("13800000099", "test1234", null);
        TestSession.signIn("13800000099", "test1234");
        AttentionFragment feed = openFeed();
        View empty = feed.getView().findViewById(R.id.attention_no_data_activity);
        TestSession.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, adapter(feed).getBasicItemCount());
    }

    @Test
    public void aTapOnACardsLikeReachesTheServer() {
        TestSession.signIn("13800000001", "test1234");
        AttentionFragment feed = openFeed();
        TestSession.waitFor(() -> adapter(feed).getBasicItemCount() >= 10);
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.rv_attention_main_listview);
        TestSession.waitFor(() -> list.getChildCount() > 0);
        list.findViewById(R.id.friend_card_item_user_op_content_fav).performClick(); // the first card, 5001
        TestSession.waitFor(() -> StubServer.state().post("5001").likes.containsKey("1001"));
    }

    /** A finger on a card's photo opens the photo's preview. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aFingerOnACardsPhotoOpensItsPreview() {
        TestSession.signIn("13800000001", "test1234");
        AttentionFragment feed = openFeed();
        TestSession.waitFor(() -> adapter(feed).getBasicItemCount() >= 10);
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.rv_attention_main_listview);
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        tap(list.findViewById(R.id.friend_card_item_photo), 0.25f); // the first card's (5001) first photo, above its second
        Intent[] preview = new Intent[1];
        TestSession.waitFor(() -> (preview[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertEquals(Router.getActivityClassName("friend/photogallery"), preview[0].getComponent().getClassName());
    }

    /** A post just published shows its card's share panel, whose channels and close a finger reaches. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aPublishedPostsSharePanelTakesAFinger() {
        TestSession.signIn("13800000001", "test1234");
        AttentionFragment feed = openFeed();
        TestSession.waitFor(() -> adapter(feed).getBasicItemCount() >= 10);
        BeanPhotoInfo.BeanBasePhotoInfoData published = new BeanPhotoInfo.BeanBasePhotoInfoData();
        published.photo_info = new BeanPhotoInfo.BeanBasePhotoInfo();
        published.photo_info.id = "5001"; // as the publisher tells once the server has the post
        EventBus.getDefault().post(new PostPhotoInfoEvent(true, 1, published, false));
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.rv_attention_main_listview);
        View[] qq = new View[1];
        TestSession.waitFor(() -> (qq[0] = list.findViewById(R.id.ll_attention_share_qq)) != null && qq[0].isShown());
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start opened before
        }
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq"; // QQ on the device
        qqApp.applicationInfo = new ApplicationInfo();
        qqApp.applicationInfo.packageName = qqApp.packageName;
        shadowOf(app.getPackageManager()).installPackage(qqApp);
        int[] at = new int[2];
        qq[0].getLocationInWindow(at);
        list.scrollBy(0, at[1] - 600); // the card scrolled up till its panel shows
        tap(qq[0]);
        Intent[] share = new Intent[1];
        TestSession.waitFor(() -> (share[0] = shadowOf(app).peekNextStartedActivity()) != null);
        assertEquals(ShareBaseActivity.class.getName(), share[0].getComponent().getClassName());
        tap(list.findViewById(R.id.v_attention_share_close));
        assertFalse(qq[0].isShown());
    }

    /**
     * Two photos published while 关注 shows: the publish bar's QQ hands over a picture of the photos
     * (from its top margin on) and the words under them, none of the bar's own controls above them.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the picture drawn as on a device
    public void aTwoPhotoPublishSharedFromThePublishBarIsItsPhotosAndWordsOnly() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(com.bellaza.shadows.MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
        com.bellaza.infashion.lib.bean.login.BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        AttentionFragment feed = openFeed();
        List<String> photos = List.of(com.bellaza.app.component.photopicker.core.PhotoPickerTest.putPhoto("IMG_1.jpg", 1_600_000_000L),
                com.bellaza.app.component.photopicker.core.PhotoPickerTest.putPhoto("IMG_2.jpg", 1_600_000_100L));
        com.bellaza.infashion.lib.publish.util.PublishHelper.getInstance().initPublish(me.id, me._token, photos, false);
        Application app = RuntimeEnvironment.getApplication();
        android.app.Activity editor = Robolectric.buildActivity(com.bellaza.infashion.publish2.PhotoEditActivity.class, new Intent().setComponent(
                new android.content.ComponentName(app, Router.getActivityClassName("publish2/photoedit"))).putExtra("from", "gallery")).setup().get();
        TestSession.waitFor(() -> ((android.widget.ImageView) editor.findViewById(R.id.publish_core_img)).getDrawable() != null);
        TestSession.touch(editor.findViewById(R.id.publish_edit_finish));
        TestSession.waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
        android.app.Activity page = Robolectric.buildActivity(com.bellaza.infashion.publish.component.publish.activity.PublishActivity.class,
                shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
        ((TextView) page.findViewById(R.id.et_input)).setText("海边的下午");
        TestSession.touch(page.findViewById(R.id.pub_body_send));
        View[] qq = new View[1];
        TestSession.waitFor(() -> (qq[0] = feed.getView().findViewById(R.id.attention_share_qq)) != null && qq[0].isShown());
        PackageInfo qqApp = new PackageInfo();
        qqApp.packageName = "com.tencent.mobileqq"; // QQ on the device
        qqApp.applicationInfo = new ApplicationInfo();
        qqApp.applicationInfo.packageName = qqApp.packageName;
        shadowOf(app.getPackageManager()).installPackage(qqApp);
        TestSession.touch(qq[0]);
        java.io.File cache = new java.io.File(com.bellaza.infashion.lib.config.InFolder.FOLDER_IN_CACHE);
        java.io.File[] shared = new java.io.File[1];
        TestSession.waitFor(() -> {
            java.io.File[] f = cache.listFiles((d, n) -> n.startsWith("share_fortune"));
            return f != null && f.length == 1 && (shared[0] = f[0]).length() > 0;
        });
        android.graphics.Bitmap pic = android.graphics.BitmapFactory.decodeFile(shared[0].getPath());
        int x = pic.getWidth() / 2, top = Math.round(16 * app.getResources().getDisplayMetrics().density);
        assertEquals(android.graphics.Color.WHITE, pic.getPixel(x, top - 2)); // the picture's margin
        assertTrue(Integer.toHexString(pic.getPixel(x, top + 2)), (pic.getPixel(x, top + 2) & 0xffffff) < 0x202020); // the first photo (black)
        com.bellaza.infashion.lib.publish.util.PublishHelper.getInstance().resetSharePreference();
        com.bellaza.infashion.lib.publish.util.PublishHelper.getInstanceReset();
    }

    /** A finger on a card's 评论 opens the comment box; the comment sent shows on the card. */
    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void aCommentSentFromACardShowsOnIt() {
        TestSession.signIn("13800000001", "test1234");
        AttentionFragment feed = openFeed();
        TestSession.waitFor(() -> adapter(feed).getBasicItemCount() >= 10);
        RecyclerView list = (RecyclerView) feed.getView().findViewById(R.id.rv_attention_main_listview);
        TestSession.waitFor(() -> list.getChildCount() > 0);
        tap(list.findViewById(R.id.friend_card_item_user_op_content_recomment)); // the first card, 5001
        Dialog box = ShadowDialog.getLatestDialog();
        ((TextView) box.findViewById(R.id.et_content)).setText("拍得真好");
        tap(box.findViewById(R.id.tv_send));
        ArrayList<View> shown = new ArrayList<>();
        TestSession.waitFor(() -> {
            list.findViewsWithText(shown, "小林: 拍得真好", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        assertFalse(box.isShowing());
    }

    private static void tap(View v) {
        tap(v, 0.5f);
    }

    /** A finger's touch where the view shows on the screen (in its middle, down by the fraction): whatever lies there gets it. */
    private static void tap(View v, float down) {
        TestSession.waitFor(() -> v.isShown() && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() * down;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle(); // the click it posts
    }
}
