package com.bellaza.infashion.publish.component.publish.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.EditText;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.attention.AttentionFeedTest;
import com.bellaza.infashion.attention.adapter.AttentionAdapter;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import java.io.File;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Publishing a video: the MV's (or camera's) video draft, publish2/videopublish, its upload and post. */
@RunWith(RobolectricTestRunner.class)
public class PublishVideoTest {

    private ActivityController<PublishVideoActivity> screen;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // the follow feed a test opened (AttentionFeedTest.openFeed keeps no controller) closes: a late answer of its is dropped as for a closed screen
        BaseApplication.getInstance().finishAllActivities();
        if (screen != null) {
            screen.destroy();
        }
        PublishHelper.getInstance().resetSharePreference();
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /** Makes the video draft as the MV's save does and opens the publish screen as it does. */
    private PublishVideoActivity open(String name, boolean coverFrame) throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(video.toPath(), new byte[64 * 1024]);
        PublishHelper.getInstance().initPublishVideo();
        PublishVideoHelper.get().initPublishVideo(video.getPath());
        PublishVideoHelper.get().getBeanPublishVideo().mVideoType = 1;
        PublishVideoHelper.get().getBeanPublishVideo().mCoverTimeUs = 1200;
        if (coverFrame) { // the device's decoder: the frame at the cover's time, of the video and of its saved copy
            for (File f : new File[]{video, new File(InFolder.FOLDER_IN_SAVE_VIDEO, name)}) {
                ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(f.getPath()), 1_200_000L,
                        Bitmap.createBitmap(720, 540, Bitmap.Config.ARGB_8888));
            }
        }
        Activity mv = Robolectric.buildActivity(Activity.class).setup().get();
        Thread.sleep(1100); // InLauncher drops a second start of the same screen within 1 s
        LauncherFacade.Video.launchVideoPublishForResult(mv, "gallery", "", false, true, "", "", 1000);
        Intent intent = shadowOf(mv).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/videopublish"), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(PublishVideoActivity.class, intent).setup();
        return screen.get();
    }

    @Test
    public void theVideoAndItsCoverAreUploadedAndPostedToTheFollowFeedAsAVideo() throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        PublishVideoActivity page = open("mv_1.mp4", true);
        ImageView cover = ((ViewGroup) page.findViewById(R.id.publish_send_container)).findViewById(R.id.publish_preview_cover);
        assertEquals(720, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth()); // the video's cover frame
        ((EditText) page.findViewById(R.id.et_input)).setText("Summer trip");
        page.findViewById(R.id.pub_body_send).performClick();

        ServerState state = StubServer.state();
        TestSession.waitFor(() -> !state.feedFor(me.id).isEmpty() && state.feedFor(me.id).get(0).video != null);
        ServerState.Post post = state.feedFor(me.id).get(0);
        assertEquals("Summer trip", post.desc);
        assertTrue(post.video.playUrl.endsWith(".mp4"));
        assertEquals(720, post.video.coverWidth);
        assertEquals(540, post.video.coverHeight);
        assertTrue(new File(InFolder.FOLDER_IN_SAVE_VIDEO, "mv_1.mp4").exists()); // kept in the album as well
        assertTrue(page.isFinishing());
        // the report the app sends once it has the server's answer: else the task stays kept for a retry, in a
        // singleton that outlives the test, and a later home screen shows it
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/publish/feedback")));

        // the follow tab shows it first, as a video card
        AttentionAdapter cards = AttentionFeedTest.adapter(AttentionFeedTest.openFeed());
        TestSession.waitFor(() -> cards.getBasicItemCount() > 0);
        BeanFriendInfoFlow.BeanFriendData.BeanItem first = cards.getList().stream().map(c -> c.data)
                .filter(d -> d instanceof BeanFriendInfoFlow.BeanFriendData.BeanItem)
                .map(d -> (BeanFriendInfoFlow.BeanFriendData.BeanItem) d).findFirst().get();
        assertEquals(post.id, first.photo_info.id);
        assertEquals("3", first.photo_info.photo_type);
        assertEquals(post.video.playUrl, first.photo_info.video.play_url);
    }

    @Test
    public void aVideoWithoutACoverFrameShowsRetryAndUploadsNothing() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        PublishVideoActivity page = open("broken.mp4", false);
        View retry = page.findViewById(R.id.publish_send_failed);
        assertEquals(View.GONE, retry.getVisibility());
        page.findViewById(R.id.pub_body_send).performClick();
        TestSession.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertTrue(StubServer.requests().stream().noneMatch(q -> q.contains("client/publish/video")));
    }
}
