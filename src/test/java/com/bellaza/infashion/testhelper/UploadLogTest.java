/*
 * Exercises the log upload screen reached from the start-up check. One test writes a log file,
 * picks it in the file list and uploads it, then expects its text on the stub server and the
 * returned address in the clipboard. The other test taps upload with nothing picked and expects a
 * tip and no upload request. openUploadLog walks from the keyword launch through the start-up
 * screen to the upload screen, and the stub server is stopped after each test.
 */
package com.bellaza.infashion.testhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bellaza.app.testhelper.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.stubserver.DebugHandlers;
import com.bellaza.stubserver.StubServer;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Uploading a log file (testhelper/uploadlog, from the start-up check's upload button). */
@RunWith(RobolectricTestRunner.class)
public class UploadLogTest {

    @After
    public void freshServer() {
        StubServer.stop();
    }

    @Test
    public void theChosenLogReachesTheServerAndItsAddressIsCopied() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // The file is put in the app's log folder, where the list looks for it. The parent folder
        // is created in case it does not exist yet.
        File log = new File(InFolder.FOLDER_LOG, "run-1.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), "start ok\nhome shown\n".getBytes(StandardCharsets.UTF_8));
        Activity upload = openUploadLog();
        RecyclerView list = upload.findViewById(R.id.file_list);
        TestSession.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // A RecyclerView makes rows only once it is measured and laid out, so a 480 by 800 pixel
        // pass gives it children to look through.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every shown row whose name view reads run-1.log is clicked. Any other log files in
            // the folder stay unpicked.
            if ("run-1.log".equals(((TextView) row.findViewById(R.id.file_name)).getText().toString())) {
                row.performClick();
            }
        }
        upload.findViewById(R.id.btn_upload).performClick();
        // The server must hold both lines. The check is a substring match, so a dropped trailing
        // newline still passes.
        TestSession.waitFor(() -> DebugHandlers.current().logs().contains("start ok\nhome shown"));
        ClipboardManager clip = (ClipboardManager) upload.getSystemService(Context.CLIPBOARD_SERVICE);
        TestSession.waitFor(() -> clip.getPrimaryClip() != null);
        assertEquals("http://log.photoapp.example/log/1001/1", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void nothingIsUploadedBeforeALogIsChosen() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity upload = openUploadLog();
        View button = upload.findViewById(R.id.btn_upload);
        // The button must be on screen and at least 48 dp tall: at density 1.5 that means 72
        // pixels or more.
        assertTrue(button.isShown() && button.getHeight() >= 48 * upload.getResources().getDisplayMetrics().density);
        button.performClick();
        // the app's own toast (FlexibleToast) shows the text in its view
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains(upload.getString(R.string.select_log_tip)));
        // No recorded request contains upload/log, which shows the tap sent nothing.
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.contains("upload/log")));
    }

    /** Through the start-up check's upload button, as the search's ":help" keyword opens it. */
    private static Activity openUploadLog() throws InterruptedException {
        Thread.sleep(1100); // InLauncher takes the same screen again within 1 s as a double launch
        Application app = RuntimeEnvironment.getApplication();
        LauncherFacade.InTest.launchDetectStartUpActivityByKeyword(app, ":help");
        Activity startUp = Robolectric.buildActivity(DetectStartUpActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        startUp.findViewById(R.id.detect_upload_log).performClick();
        return Robolectric.buildActivity(UploadLogActivity.class, next(startUp)).setup().get();
    }

    private static String texts(View v) {
        // Collects the text of a view and of every view under it, depth first, putting '|' before
        // each child's part. A group that is not a TextView and holds TextViews "a" and "b" yields
        // "|a|b".
        StringBuilder all = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            all.append('|').append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return all.toString();
    }

    /** The activity the screen started (Router may start it from the application). */
    static Intent next(Activity from) {
        // Reads the screen's own started-activity queue first and falls back to the application's
        // queue when it is empty.
        Intent i = shadowOf(from).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
