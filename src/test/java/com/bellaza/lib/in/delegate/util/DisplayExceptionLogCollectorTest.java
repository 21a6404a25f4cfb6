/*
 * Signs in, opens a photo detail page and writes a log file into the log folder, named after the
 * app's version name and code. It then holds two fingers on opposite corners of the window to
 * bring up the report dialog. The test checks that the dialog's controls have text and are
 * finger-sized, taps upload, and expects exactly one user report on the stub server, carrying a
 * log URL and a screenshot. tearDown clears the login and stops the server, so each test starts
 * signed out.
 */
package com.bellaza.lib.in.delegate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.VersionUtil;
import com.bellaza.infashion.photo.PhotoDetailTest;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.stubserver.DebugHandlers;
import com.bellaza.stubserver.StubServer;
import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The report dialog two fingers held on opposite corners of a screen open (BaseActivity.dispatchTouchEvent). */
@RunWith(RobolectricTestRunner.class)
public class DisplayExceptionLogCollectorTest {

    /**
     * Runs after every test, even a failing one, so no sign-in or running server leaks into the
     * next test.
     */
    @After
    public void tearDown() {
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /** Two fingers held 4 s on the top-left and bottom-right corners, as a device sends them to the screen. */
    private static void holdTwoCorners(Activity page) {
        View root = page.getWindow().getDecorView();
        MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            pp[i] = new MotionEvent.PointerProperties();
            pp[i].id = i;
            pc[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits at (5, 5) and pointer 1 at (width − 5, height − 5), e.g. (1075, 1915)
            // on a 1080×1920 root, so both are inside the window yet in opposite corners.
            pc[i].x = i == 0 ? 5 : root.getWidth() - 5;
            pc[i].y = i == 0 ? 5 : root.getHeight() - 5;
        }
        long t = SystemClock.uptimeMillis();
        // The pointer count is 1, so only the first entries of the two-entry arrays are read; the
        // second finger joins on the next event.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        // POINTER_DOWN (5) with pointer index 1 shifted by 8 gives 261, which marks pointer 1 as
        // the finger that went down.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        // Advances the paused main looper's clock by 4 s so that any delayed hold callback fires
        // while both fingers are still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Each control of the dialog is worded and finger-sized; 上传日志 sends the screenshot and the log to the stand-in in one report. */
    @Test
    public void theReportDialogsUploadSendsOneReportWithTheLog() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity page = PhotoDetailTest.open("in://photodetail?userid=1002&pid=5001");
        // Written before the gesture so the upload finds this file under the name the app derives
        // from its version.
        File log = new File(InFolder.FOLDER_LOG, "log-" + VersionUtil.getAppVersionName(page) + "-" + VersionUtil.getAppVersionCode(page) + ".txt");
        log.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(log)) {
            w.write("crash at the photo page");
        }
        holdTwoCorners(page);
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.log_upload_btn) != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Lets the dialog finish layout; before that the heights read below would be 0.
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[]{R.id.clear_all_cache, R.id.detect_network, R.id.log_upload_btn, R.id.log_upload_cancel_btn}) {
            TextView control = dialog.findViewById(id);
            assertTrue(control.getText().length() > 0);
            // 48 dp in pixels: at density 2 a control must be at least 96 px tall.
            assertTrue(control.getHeight() >= 48 * page.getResources().getDisplayMetrics().density);
        }
        TestSession.touch(dialog.findViewById(R.id.log_upload_btn));
        TestSession.waitFor(() -> "反馈成功!".equals(ShadowToast.getTextOfLatestToast()));
        // Runs the clock on so that a second, duplicate upload would already have reached the
        // server before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // no second report follows
        assertEquals(1, DebugHandlers.current().userReports().size());
        assertTrue(DebugHandlers.current().userReports().get(0).getString("log_url").startsWith("http://log.photoapp.example/log/"));
        assertTrue(DebugHandlers.current().userReports().get(0).getString("screenshot").length() > 0);
    }
}
