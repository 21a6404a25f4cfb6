/*
 * Tests the AR GIF screen by building ARGifActivity directly from an intent with a VIDEO_PATH
 * extra and the camera/argift component. Most tests create an empty file in the app's cache
 * directory as the recording. The @Before method signs in, and the @After method destroys the
 * controller in screen and clears the login data and cookies. Taps go through TestSession.touch,
 * and asynchronous results (suggested words, tips, dialogs) are awaited with TestSession.waitFor.
 * The asserts cover the caption text, the tip layout, the MediaStore row, and the share activity
 * the screen starts.
 */
package com.bellaza.artechsuper.argif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import com.bellaza.app.camera.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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

/**
 * The AR GIF screen (camera/argift) as the AR camera opens it after a GIF recording: the video
 * plays, and the caption editor offers the words of client/ar/emoticon/getRecommend.
 */
@RunWith(RobolectricTestRunner.class)
public class ARGifTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<ARGifActivity> screen;

    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234");
    }

    @After
    public void signOut() {
        screen.destroy(); // leaves EventBus
        LoginPrefs.getInstance(app).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
    }

    /**
     * The component comes from Router, so the intent matches the one the camera would start. A
     * null path is passed through unchanged for the closing test.
     */
    private Activity open(String videoPath) {
        Intent intent = new Intent().putExtra("VIDEO_PATH", videoPath);
        intent.setComponent(new ComponentName(app, Router.getActivityClassName("camera/argift")));
        return (screen = Robolectric.buildActivity(ARGifActivity.class, intent).setup()).get();
    }

    @Test
    public void theCaptionEditorOffersTheRecommendedWords() throws Exception {
        // createNewFile makes an empty file. If a previous test left one there it returns false,
        // which is ignored, so the path still exists.
        File video = new File(app.getCacheDir(), "ar_gif.mp4");
        video.createNewFile();
        Activity activity = open(video.getPath());
        TextView caption = activity.findViewById(R.id.et_gif_text);
        caption.performClick();
        TextView first = activity.findViewById(R.id.tv_suggest_text1);
        // The suggested words arrive asynchronously, so the test waits for the first slot's text.
        // The other slots are read only after it has appeared.
        TestSession.waitFor(() -> "今天也要开心".equals(first.getText().toString()));
        assertEquals("冲鸭", ((TextView) activity.findViewById(R.id.tv_suggest_text3)).getText().toString());
        assertEquals("比心", ((TextView) activity.findViewById(R.id.tv_suggest_text4)).getText().toString()); // four slots

        // Picking the second slot, then pressing back, should leave that word in the caption
        // field.
        activity.findViewById(R.id.tv_suggest_text2).performClick();
        activity.onBackPressed(); // closes the editor with the picked word as the caption
        assertEquals("我太难了", caption.getText().toString());
    }

    @Test
    public void savingPutsTheGifInTheAlbum() throws Exception {
        // Registers MediaStoreProvider under the MediaStore authority, so both the screen's save
        // and the query below go to it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File video = new File(app.getCacheDir(), "ar_gif.mp4");
        video.createNewFile();
        Activity activity = open(video.getPath());
        TestSession.touch(activity.findViewById(R.id.ll_ar_gif_download_container)); // the first tap takes the guide away
        TestSession.touch(activity.findViewById(R.id.ll_ar_gif_download_container));
        TestSession.waitFor(() -> activity.findViewById(R.id.ar_gif_double_line_tips) != null);
        assertEquals("保存成功", ((TextView) activity.findViewById(R.id.ar_gif_tips_title)).getText().toString());
        android.view.View tips = activity.findViewById(R.id.ar_gif_double_line_tips);
        TextView second = activity.findViewById(R.id.ar_gif_tips_content);
        TestSession.waitFor(() -> tips.getHeight() > 0); // laid out
        assertEquals("GIF已保存到相册", second.getText().toString());
        // The second line's bottom must lie within the tip's height minus its bottom padding.
        // Otherwise the line would be clipped.
        assertTrue(second.getHeight() > 0 && second.getBottom() <= tips.getHeight() - tips.getPaddingBottom()); // both lines whole in the tip's box
        // try-with-resources closes the cursor. moveToFirst fails the test if the save inserted no
        // row. The DATA path must decode to a bitmap, proving a real image file was written.
        try (Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("image/gif", c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE)));
            assertNotNull(BitmapFactory.decodeFile(c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA)))); // a picture
        }
    }

    @Test
    public void sharingToQqShowsTheResultTipInVisibleText() throws Exception {
        // Installs a package under this name, so the device reports the share target's app as
        // present.
        PackageInfo qqApp = new PackageInfo(); // QQ on this device, as ShareTest installs it
        qqApp.packageName = "com.tencent.mobileqq";
        qqApp.applicationInfo = new ApplicationInfo();
        qqApp.applicationInfo.packageName = qqApp.packageName;
        shadowOf(app.getPackageManager()).installPackage(qqApp);
        File video = new File(app.getCacheDir(), "ar_gif.mp4");
        video.createNewFile();
        File gifs = new File(InFolder.FOLDER_IN_GIF);
        // Snapshot of the GIF folder before the test. list() returns null when the folder does not
        // exist, so an empty list is used then.
        List<String> before = gifs.list() == null ? new ArrayList<>() : Arrays.asList(gifs.list());
        Activity activity = open(video.getPath());
        TestSession.touch(activity.findViewById(R.id.ll_ar_gif_share_container)); // the first tap takes the guide away
        TestSession.touch(activity.findViewById(R.id.ll_ar_gif_share_container));
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null); // the GIF is made, the share dialog opens
        ArrayList<View> qq = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(qq, app.getString(R.string.bussiness_friend_share_qq), View.FIND_VIEWS_WITH_TEXT);
        TestSession.touch(qq.get(0));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareBaseActivity.class.getName(), share.getComponent().getClassName());
        // Setting up the share activity lets it answer right away, which produces the result tip
        // on the GIF screen.
        Robolectric.buildActivity(ShareBaseActivity.class, share).setup(); // the QQ stand-in answers at once

        TestSession.waitFor(() -> activity.findViewById(R.id.ar_gif_single_line_tips) != null);
        TextView tip = activity.findViewById(R.id.ar_gif_single_line_tips);
        assertEquals("分享成功", tip.getText().toString());
        // An alpha of 0xFF means the tip text is fully opaque.
        assertEquals(0xFF, Color.alpha(tip.getCurrentTextColor())); // opaque: the user can read it
        // Only names absent from the snapshot are deleted, so GIFs present before this test
        // remain.
        for (String name : gifs.list()) { // the GIF made for the share goes: later tests count the folder's GIFs
            if (!before.contains(name)) {
                new File(gifs, name).delete();
            }
        }
    }

    @Test
    public void withoutAVideoTheScreenCloses() {
        // With a null path the screen finishes during setup. screen is still assigned, so teardown
        // can destroy it.
        assertTrue(open(null).isFinishing());
    }
}
