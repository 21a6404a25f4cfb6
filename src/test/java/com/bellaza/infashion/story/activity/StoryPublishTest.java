/*
 * Robolectric tests for making a story, driven through the real screens. The tests sign in, seed
 * photos and open the album's story tab, select a day and preview it. They name the story in the
 * editor, publish it to StubServer, then check the stored timeline, the detail page and the QQ
 * share bundle. Other tests cover the share page's print link and the publish-success notice's
 * back and tap handling. Every page comes from open(), which records its controller in the static
 * pages list. tearDown destroys those pages, resets two singletons by reflection, clears login and
 * start-up data and stops the stub server, so each test starts afresh.
 */
package com.bellaza.infashion.story.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.bellaza.app.component.photopicker.core.PhotoPickerTest;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.album.adapter.FragmentStoryGalleryAdapter;
import com.bellaza.infashion.diary.activity.DiaryLockTest;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.story.StoryEditActivity;
import com.bellaza.infashion.story.fragments.StoryDetailsFrg;
import com.bellaza.infashion.story.widget.QZoomRecyclerView;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.stubserver.StubServer;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Making a story: photos picked on the album's story tab, its preview, publishing, then its detail and its share page. */
@RunWith(RobolectricTestRunner.class)
public class StoryPublishTest {

    /**
     * Runs before every test. Signing in has to come before fetchInitialData, and both feed the
     * share and print assertions later on.
     */
    @Before
    public void setUp() {
        TestSession.signIn("13800000001", "test1234");
        // the start-up data as the home screen fetches it (MainActivity.initAppConfig): the share page's texts
        TestSession.fetchInitialData();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaStoreProvider under the MediaStore authority, so content-resolver calls
        // on that authority reach it for the rest of the test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Pages the test built, destroyed afterwards so none stays subscribed to the app's events. */
    private static final List<ActivityController<?>> pages = new ArrayList<>();

    /**
     * Builds the activity and runs setup(), which takes it through create, start and resume. The
     * controller is inserted at the front of pages, so if the album and then the preview are
     * opened, the preview is destroyed first.
     */
    private static <T extends android.app.Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> page = Robolectric.buildActivity(cls, intent).setup();
        pages.add(0, page);
        return page.get();
    }

    /**
     * Pages are destroyed newest first. Because the list is static it has to be cleared, or the
     * next test would destroy them a second time.
     */
    @After
    public void tearDown() {
        for (ActivityController<?> page : pages) {
            page.destroy();
        }
        pages.clear();
        // Nulls the static instance fields of StoryHelper and StoryTempManager. Those fields
        // outlive the test while the class stays loaded, and the first test reads the story map
        // expecting only its own story.
        ReflectionHelpers.setStaticField(StoryHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(StoryTempManager.class, "mInstance", null);
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanInitialData();
        StubServer.stop();
    }

    /** The album on its story tab, with the day's photos listed. */
    private static View openStoryTab(FragmentActivity[] album) {
        // The album is resolved through the Router route "diary/album", so the intent carries
        // whatever class name the router returns for that route.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                Router.getActivityClassName("diary/album")));
        // The array works as an out-parameter: the waitFor lambdas below can read it, and the
        // caller gets the activity back.
        album[0] = open(StoryGalleryActivity.class, intent);
        // The story switch is clicked only after the gallery fragment is attached.
        TestSession.waitFor(() -> album[0].getSupportFragmentManager().findFragmentByTag(StoryGalleryActivity.TAG_GALLERY) != null);
        album[0].findViewById(R.id.btn_switch_story).performClick();
        View[] tab = new View[1];
        // The lambda records the fragment's view in tab[0] as a side effect. It returns true only
        // once the fragment, its view and the list adapter exist and the adapter holds more than
        // two items.
        TestSession.waitFor(() -> {
            Fragment f = album[0].getSupportFragmentManager().findFragmentByTag(StoryGalleryActivity.TAG_STORY);
            return f != null && (tab[0] = f.getView()) != null
                    && ((RecyclerView) tab[0].findViewById(R.id.story_list)).getAdapter() != null
                    && ((RecyclerView) tab[0].findViewById(R.id.story_list)).getAdapter().getItemCount() > 2;
        });
        return tab[0];
    }

    @Test
    public void aStoryOfTheChosenPhotosIsPublishedAndShownInItsDetail() throws Exception {
        // putPhoto declares checked exceptions, so this test method declares throws Exception.
        PhotoPickerTest.putPhoto("trip1.jpg", 1_765_000_000L);
        PhotoPickerTest.putPhoto("trip2.jpg", 1_765_000_100L);
        FragmentActivity[] album = new FragmentActivity[1];
        View tab = openStoryTab(album);
        RecyclerView list = tab.findViewById(R.id.story_list);
        FragmentStoryGalleryAdapter adapter = (FragmentStoryGalleryAdapter) list.getAdapter();
        // Walks forward to the first group-title row, assuming the list contains at least one.
        int day = 0;
        while (!adapter.isGroupTitle(day)) {
            day++;
        }
        View all = list.findViewHolderForAdapterPosition(day).itemView.findViewById(R.id.story_item_sel); // the day's "select all"
        // The 44 dp minimum is converted to pixels by density. At density 1.0 that is 44 px, and
        // at 2.0 it is 88 px.
        assertTrue("全选 is finger-sized", all.getHeight() >= 44 * all.getResources().getDisplayMetrics().density);
        TestSession.touch(all);
        View next = tab.findViewById(R.id.tv_goto_next);
        assertTrue("下一步 is finger-sized", next.getHeight() >= 44 * next.getResources().getDisplayMetrics().density);
        TestSession.touch(next);
        // getNextStartedActivity removes the intent it returns, so a second call would not see it.
        Intent preview = shadowOf(album[0]).getNextStartedActivity();
        assertEquals(StoryDetailsAct.class.getName(), preview.getComponent().getClassName());

        StoryDetailsAct story = open(StoryDetailsAct.class, preview);
        waitForPublishButton(story);

        // the story gets its name in the editor (diary/storyedit); an empty name is refused there
        story.findViewById(R.id.story_float_edit_btn).performClick();
        // The for-result intent is kept because receiveResult below must be given the same intent
        // to match the request.
        Intent toEditor = shadowOf(story).getNextStartedActivityForResult().intent;
        StoryEditActivity editor = open(StoryEditActivity.class, toEditor);
        EditText[] name = new EditText[1];
        TestSession.waitFor(() -> (name[0] = editor.findViewById(R.id.et_story_cover_name)) != null);
        // With the name still empty, confirming must leave the editor open. Only after the text is
        // set does confirm finish it.
        editor.findViewById(R.id.tv_story_edit_confirm).performClick();
        assertFalse(editor.isFinishing());
        name[0].setText("海边三日");
        editor.findViewById(R.id.tv_story_edit_confirm).performClick();
        assertTrue(editor.isFinishing());
        // Feeds the editor's result code and data back to the preview, as a real finish would.
        shadowOf(story).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // Waits again for the visible publish button after the result is delivered, then clicks
        // it.
        waitForPublishButton(story);
        story.findViewById(R.id.story_detail_title_publish_btn).performClick();

        // the photos go up, the story is stored first in my diary, and its detail comes from the server
        String me = LoginPrefs.getInstance(story).getLoginData().id;
        // Waits until the newest timeline entry's id has the expected prefix. With me = "1001", an
        // id must begin with "s1001-n".
        TestSession.waitFor(() -> StubServer.state().diary.timeline(me).get(0).getString("id").startsWith("s" + me + "-n"));
        assertEquals("海边三日", StubServer.state().diary.timeline(me).get(0).getString("title"));
        // The title is searched for in the header of the QZoomRecyclerView. The wait also requires
        // StoryDetailsFrg to sit in the fragment holder.
        TestSession.waitFor(() -> {
            View zoom = story.findViewById(R.id.story_detail_zoom_rcyv);
            View header = zoom instanceof QZoomRecyclerView ? ((QZoomRecyclerView) zoom).getHeaderView() : null;
            // the title on the story's theme (a new story takes 萌动), as the server gives it back
            View t = header == null ? null : com.bellaza.infashion.photo.PhotoDetailTest.withText(header, "海边三日");
            return t != null && story.getSupportFragmentManager()
                    .findFragmentById(R.id.story_fragment_holder) instanceof StoryDetailsFrg;
        });
        // Sums photos across all groups, so a split of [2] or [1, 1] both give 2, matching the two
        // seeded photos.
        com.alibaba.fastjson.JSONArray groups = StubServer.state().diary.story(StubServer.state().diary.timeline(me).get(0).getString("id")).getJSONArray("groups");
        int photos = 0;
        for (int i = 0; i < groups.size(); i++) {
            photos += groups.getJSONObject(i).getJSONArray("photos").size();
        }
        assertEquals(2, photos);

        // the share page (the success page hands it the published story): its cover is the story's first photo, and QQ gets it
        String cover = groups.getJSONObject(0).getJSONArray("photos").getJSONObject(0).getString("url");
        // Takes the first value of the helper's story map, relying on it holding only this test's
        // story.
        com.bellaza.infashion.lib.bean.story.BeanStory published = StoryHelper.getInstance().getStories().values().iterator().next();
        assertEquals(cover, published.coverRemote.url);
        // Installing a package named com.tencent.mobileqq makes package-manager lookups for that
        // name succeed in this test.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        StoryShareActivity2 share = open(StoryShareActivity2.class, new Intent().putExtra("story", published));
        TestSession.touch(share.findViewById(R.id.tv_story_share_qq)); // a finger on the page's QQ
        Intent toQq = shadowOf(share).getNextStartedActivity();
        assertEquals(ShareBaseActivity.class.getName(), toQq.getComponent().getClassName());
        open(ShareBaseActivity.class, toQq);
        // The last bundle recorded by Tencent.shares() is the one this tap produced.
        Bundle sent = Tencent.shares().get(Tencent.shares().size() - 1);
        assertEquals("海边三日", sent.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals(cover, sent.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
        // The expected link joins the user id and the story's remoteId onto the story path.
        assertEquals("http://www.photoapp.example/story/" + me + "/" + published.remoteId, sent.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
    }

    /** The share page's 打印 opens the user's story print page, which the start-up data links; the page holds his story. */
    @Test
    public void theSharePagesPrintOpensTheStoryPrintPage() throws Exception {
        // A bare story carrying only remoteId is enough to open the share page.
        com.bellaza.infashion.lib.bean.story.BeanStory published = new com.bellaza.infashion.lib.bean.story.BeanStory();
        published.remoteId = "s1001-1";
        StoryShareActivity2 share = open(StoryShareActivity2.class, new Intent().putExtra("story", published));
        TestSession.touch(share.findViewById(R.id.tv_story_print));
        Intent page = shadowOf(share).getNextStartedActivity();
        assertEquals("http://m.photoapp.example/print/story?uid=1001", page.getStringExtra("webview_url"));
        open(com.bellaza.app.component.webview.BrowserForNativeActivity.class, page);
        // The browser page's content must contain the story's heading and its image URL.
        String shown = com.bellaza.app.component.webview.BrowserPage.submit("");
        assertTrue(shown, shown.contains("<h2>夏天的故事</h2>") && shown.contains("http://img.photoapp.example/story/sp1.jpg"));
    }

    /** Back on the publish-success page while its notice is still coming down closes it, and no share page follows. */
    @Test
    public void backOnThePublishSuccessPageOpensNoSharePage() {
        com.bellaza.infashion.lib.bean.story.BeanStory published = new com.bellaza.infashion.lib.bean.story.BeanStory();
        published.remoteId = "s1001-1";
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                Router.getActivityClassName("diary/storypublishsuccess"))).putExtra("story", published);
        ShadowChoreographer.setPaused(true); // frames come only as the clock moves on, so the notice's 500 ms can be seen
        StoryPublishSuccessActivity success = open(StoryPublishSuccessActivity.class, intent);
        View notice = success.findViewById(R.id.layout_content);
        // Advances the clock in 16 ms steps for at most 2000 ms. It stops once translationY is
        // above -height and not 0. For a 300 px notice, a value of -150 ends the loop.
        for (int t = 0; t < 2000 && !(notice.getTranslationY() > -notice.getHeight() && notice.getTranslationY() != 0); t += 16) {
            frames(16); // until the notice is on its way down
        }
        // peekNextStartedActivity leaves the queue untouched, so the check at the end still sees
        // an empty queue.
        assertEquals(null, shadowOf(success).peekNextStartedActivity());
        success.onBackPressed();
        // Runs two seconds of frames so the close and anything posted with a delay can happen
        // before the checks.
        frames(2000);
        assertTrue(success.isFinishing());
        assertEquals(null, shadowOf(success).getNextStartedActivity());
    }

    /** A finger's tap on the publish-success page's notice while it comes down sends it on to the share page. */
    @Test
    public void aTapOnThePublishSuccessNoticeOpensTheSharePage() {
        com.bellaza.infashion.lib.bean.story.BeanStory published = new com.bellaza.infashion.lib.bean.story.BeanStory();
        published.remoteId = "s1001-1";
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                Router.getActivityClassName("diary/storypublishsuccess"))).putExtra("story", published);
        ShadowChoreographer.setPaused(true);
        StoryPublishSuccessActivity success = open(StoryPublishSuccessActivity.class, intent);
        View notice = success.findViewById(R.id.layout_content);
        // Stops once translationY is positive, or after 2000 ms if that never happens.
        for (int t = 0; t < 2000 && !(notice.getTranslationY() > 0); t += 16) {
            frames(16); // until the notice is whole on the screen, on its way down
        }
        TestSession.touch(notice);
        frames(2000);
        // After the tap and two seconds of frames, the next started activity must be the share
        // page.
        assertEquals(StoryShareActivity2.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the screen's frames for that many milliseconds. */
    private static void frames(int millis) {
        // Steps in 16 ms slices, about one frame at 60 Hz, rounding up. An input of 2000 gives 125
        // steps (2000 ms), while 20 gives 2 steps (32 ms).
        for (int t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Both a missing button and a button that is not VISIBLE keep the wait going.
     */
    private static void waitForPublishButton(StoryDetailsAct story) {
        TestSession.waitFor(() -> story.findViewById(R.id.story_detail_title_publish_btn) != null
                && story.findViewById(R.id.story_detail_title_publish_btn).getVisibility() == View.VISIBLE);
    }

    @Test
    public void goingOnWithNoPhotoChosenIsRefused() {
        FragmentActivity[] album = new FragmentActivity[1];
        // This method declares no checked exceptions, so putPhoto's exception is rethrown as an
        // AssertionError.
        try {
            PhotoPickerTest.putPhoto("one.jpg", 1000);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        View tab = openStoryTab(album);
        // Next is clicked without selecting any photo.
        tab.findViewById(R.id.tv_goto_next).performClick();
        TestSession.waitFor(() -> DiaryLockTest.toastText().contains("请至少选择一张图片"));
        // The refusal must start no activity: the intent queue stays empty.
        assertEquals(null, shadowOf(album[0]).getNextStartedActivity());
    }
}
