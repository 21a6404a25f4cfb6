package com.bellaza.camera2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.bellaza.app.camera.R;
import com.bellaza.infashion.lib.constant.ConstantsValue;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.router.Router;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import java.lang.reflect.Field;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Picking a recorded video's cover (route camera/selectcover, as the video publish page opens it). */
@RunWith(RobolectricTestRunner.class)
public class SelectCoverPicActivityTest {

    private static final String VIDEO = "/sdcard/video/rec.mp4";

    @After
    public void signOut() {
        ConstantsValue.mCurBitmap = null;
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
    }

    private Activity open(String videoPath, boolean waitForFrames) throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Intent intent = new Intent().putExtra("video_path", videoPath);
        Class<? extends Activity> cls = Class.forName(Router.getActivityClassName("camera/selectcover")).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        if (waitForFrames) {
            // The frame thread posts its result to the preview: before the window attaches it waits in
            // the view's own run queue, which is not safe against an attach at the same moment. So
            // the window attaches only once that post is queued.
            View preview = controller.get().findViewById(R.id.video_cover_preview);
            Field runQueue = View.class.getDeclaredField("mRunQueue");
            runQueue.setAccessible(true);
            TestSession.waitFor(() -> {
                try {
                    return runQueue.get(preview) != null;
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        return controller.start().postCreate(null).resume().visible().get();
    }

    @Test
    public void aFrameUnderTheSliderBecomesTheCover() throws Exception {
        // a 12 s video: the screen samples a frame every 2 s
        ShadowMediaMetadataRetriever.addMetadata(VIDEO, MediaMetadataRetriever.METADATA_KEY_DURATION, "12000");
        for (int i = 0; i < 6; i++) { // told apart by their widths
            ShadowMediaMetadataRetriever.addFrame(VIDEO, i * 2000000L, Bitmap.createBitmap(160 + i, 90, Bitmap.Config.ARGB_8888));
        }
        Activity activity = open(VIDEO, true);
        RecyclerView list = activity.findViewById(R.id.video_select_cover_list);
        TestSession.waitFor(() -> list.getAdapter().getItemCount() == 6);
        ImageView preview = activity.findViewById(R.id.video_cover_preview);
        assertEquals(160, shown(preview).getWidth()); // the first frame, at 0 s
        assertEquals(View.GONE, activity.findViewById(R.id.video_progress).getVisibility());

        // a tap on the slider's middle (its selector 40dp wide) asks for the frame at 6 s
        View slider = activity.findViewById(R.id.cover_select_bottom);
        TestSession.waitFor(() -> activity.findViewById(R.id.video_cover_select).getWidth() == 40);
        float x = slider.getWidth() / 2f + 20;
        long t = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
        TestSession.waitFor(() -> shown(preview).getWidth() == 163);

        TestSession.touch(activity.findViewById(R.id.video_cover_next)); // 下一步, on the screen
        assertSame(shown(preview), ConstantsValue.mCurBitmap);
        assertTrue(activity.isFinishing());
    }

    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void noVideoNoCover() throws Exception {
        Activity activity = open("", false);
        assertTrue(activity.isFinishing());
    }
}
