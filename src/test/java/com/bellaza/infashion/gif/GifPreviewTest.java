/*
 * Drives the GIF preview screen under Robolectric. Each test signs in, has the photo launcher
 * facade build the preview intent from a bare caller activity, and starts GifPreviewActivity with
 * the intent that caller recorded. It then polls until a Glide GifDrawable is in the image view.
 * The first test taps download and waits for one non-empty .gif in the photo download folder. The
 * second test first points StubServer.HOST_PROPERTY at a closed port so the load fails and the
 * reload row shows, then restores the host and taps reload. Teardown clears the sign-in and stops
 * the stub server.
 */
package com.bellaza.infashion.gif;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;
import com.bellaza.app.photo.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.stubserver.StubServer;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** A GIF post's preview (photo/gifpreview), as a finger on the GIF in the feed opens it. */
@RunWith(RobolectricTestRunner.class)
public class GifPreviewTest {

    @After
    public void tearDown() {
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    @Test
    public void thePreviewOpensOnTheGifAndSavesIt() {
        TestSession.signIn("13800000001", "test1234");
        // Storage is marked mounted before the screen opens, because the download step later
        // expects a file to appear in InFolder.FOLDER_PHOTO_DOWNLOAD.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherFacade.PHOTO.launchGifPreview(caller, "http://img.photoapp.example/photo/5006_1.gif", "http://img.photoapp.example/photo/5006_1.jpg");
        // The caller is a plain Activity, so its shadow holds the exact intent the facade built,
        // and the preview is started from that intent rather than one written here.
        Intent started = shadowOf(caller).getNextStartedActivity();
        Activity preview = Robolectric.buildActivity(GifPreviewActivity.class, started).setup().get();
        ImageView gif = preview.findViewById(R.id.iv_gif_preview);
        TestSession.waitFor(() -> gif.getDrawable() instanceof GifDrawable);
        assertFalse(preview.findViewById(R.id.fl_gif_loading).isShown());
        assertFalse(preview.findViewById(R.id.ll_reload_gif).isShown());

        TestSession.touch(preview.findViewById(R.id.iv_gif_preview_download));
        File folder = new File(InFolder.FOLDER_PHOTO_DOWNLOAD);
        // list() returns null while the folder does not exist yet, so the null check must come
        // before the length test; the wait ends only when exactly one .gif is there.
        TestSession.waitFor(() -> folder.list((d, n) -> n.endsWith(".gif")) != null && folder.list((d, n) -> n.endsWith(".gif")).length == 1);
        assertTrue(new File(folder, folder.list((d, n) -> n.endsWith(".gif"))[0]).length() > 0);
    }

    /** 海边's GIF while its picture host refuses: 加载失败 and 点击重新加载 show alone; with the host back, a finger on them brings the GIF. */
    @Test
    public void aFailedLoadShowsTheReloadWordsAloneAndAFingerOnThemLoadsTheGif() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        String host = System.getProperty(StubServer.HOST_PROPERTY);
        // Binding port 0 gets a free port from the OS; closing the socket straight away leaves
        // nothing listening there, so connections to it are refused.
        java.net.ServerSocket refusing = new java.net.ServerSocket(0);
        refusing.close();
        System.setProperty(StubServer.HOST_PROPERTY, "127.0.0.1:" + refusing.getLocalPort());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherFacade.PHOTO.launchGifPreview(caller, "http://img.photoapp.example/photo/5006_1.gif", "http://img.photoapp.example/photo/5006_1.jpg");
        Activity preview = Robolectric.buildActivity(GifPreviewActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestSession.waitFor(() -> preview.findViewById(R.id.ll_reload_gif).isShown());
        assertFalse(preview.findViewById(R.id.fl_gif_loading).isShown());

        // The real host is put back before the reload tap, so the retry can reach the stub server
        // while the first load still failed.
        System.setProperty(StubServer.HOST_PROPERTY, host);
        TestSession.touch(preview.findViewById(R.id.ll_reload_gif));
        ImageView gif = preview.findViewById(R.id.iv_gif_preview);
        TestSession.waitFor(() -> gif.getDrawable() instanceof GifDrawable);
        assertFalse(preview.findViewById(R.id.fl_gif_loading).isShown());
        assertFalse(preview.findViewById(R.id.ll_reload_gif).isShown());
    }
}
