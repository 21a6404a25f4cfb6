package com.bellaza.infashion.publish2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.publish2.component.function.ai.AIPaintingHelper;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.StubServer;
import java.io.File;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** AI painting in the photo editor: the magic wand of the users the start-up data lets have it. */
@RunWith(RobolectricTestRunner.class)
public class AiPaintTest {

    private ActivityController<PhotoEditActivity> editor;
    private String modelUrl;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        modelUrl = AIPaintingHelper.AI_MODEL_URL;
    }

    @After
    public void tearDown() {
        if (editor != null) {
            editor.destroy();
        }
        File models = new File(AIPaintingHelper.generateUnZipPath());
        for (File f : models.listFiles() == null ? new File[0] : models.listFiles()) {
            f.delete();
        }
        AIPaintingHelper.AI_MODEL_URL = modelUrl; // the start-up data's model url
        PublishHelper.getInstance().resetSharePreference();
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanInitialData();
        StubServer.stop();
    }

    private PhotoEditActivity open(String mobile) throws Exception {
        BeanLoginData me = TestSession.signIn(mobile, "test1234");
        // the start-up data as the home screen fetches it (MainActivity.initAppConfig)
        TestSession.fetchInitialData();
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(PhotoEditTest.colouredPhoto("IMG_AI.jpg")), false));
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), Router.getActivityClassName("publish2/photoedit")))
                .putExtra("from", "gallery");
        editor = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup();
        ImageView photo = (ImageView) editor.get().findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photo.getDrawable() != null);
        return editor.get();
    }

    /**
     * The wand asks for the model first (on mobile data after a warning), downloads it, and the next
     * tap opens the styles and paints the photo with the first, the server's Meishi filter.
     */
    @Test
    public void theWandDownloadsTheModelAndPaintsThePhotoInTheFirstStyle() throws Exception {
        PhotoEditActivity edit = open("13800000002"); // in the seed's gray release
        ImageView photo = (ImageView) edit.findViewById(R.id.publish_core_img);
        int before = PhotoEditTest.centre(photo);
        View wand = edit.findViewById(R.id.publish_ai_magicwand_component);
        assertEquals(View.VISIBLE, wand.getVisibility());
        wand.findViewById(R.id.magic_wand).performClick();
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog guide = ShadowDialog.getLatestDialog();
        TestSession.waitFor(() -> ((ImageView) guide.findViewById(R.id.gif_player)).getDrawable() != null); // its picture, the app's asset
        assertFalse(guide.findViewById(R.id.tv_continue).isShown()); // its first page only: the warning comes after
        View close = guide.findViewById(R.id.iv_close); // 关闭, the only way out but back
        assertTrue(close.isShown() && close.getWidth() >= 48 * edit.getResources().getDisplayMetrics().density && close.getHeight() >= 48 * edit.getResources().getDisplayMetrics().density);
        guide.findViewById(R.id.tv_get).performClick();
        assertEquals(View.VISIBLE, guide.findViewById(R.id.ll_3).getVisibility()); // not on Wi-Fi: a warning
        assertFalse(StubServer.requests().stream().anyMatch(q -> q.contains("ai/picasa_v0305.zip")));
        guide.findViewById(R.id.tv_continue).performClick();
        TestSession.waitFor(() -> AIPaintingHelper.checkModelFile() && !guide.isShowing());
        Thread.sleep(650);
        wand.findViewById(R.id.magic_wand).performClick();
        BeanPublishPhoto bean = PublishHelper.getInstance().getBeanPublishPhoto(0);
        ImageView painted = (ImageView) edit.findViewById(R.id.iv_photo_crop); // the AI holder shows a painted photo
        TestSession.waitFor(() -> "ai1".equals(bean.mAiPaintingId) && painted.getDrawable() != null && PhotoEditTest.centre(painted) != before);
        assertEquals("Meishi", bean.mFilter.mFilters.get(0).key);
        assertFalse(photo.isShown());
        RecyclerView styles = (RecyclerView) edit.findViewById(R.id.rv_ai_painting_template);
        TestSession.waitFor(() -> PhotoEditTest.onScreen(styles) && PhotoEditTest.onScreen(painted));
    }

    /** A user outside the gray release keeps the plain magic wand, and no styles are asked for. */
    @Test
    public void outsideTheGrayReleaseThePlainWandShows() throws Exception {
        PhotoEditActivity edit = open("13800000001");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.publish_magicwand_component).getVisibility());
        assertFalse(edit.findViewById(R.id.publish_ai_magicwand_component).isShown());
        assertFalse(StubServer.requests().stream().anyMatch(q -> q.contains("client/ai/retouch")));
    }
}
