/*
 * Tests the last step of a custom sticker against the stub server, whose PasterHandlers count each
 * user's DIY stickers. openEditor writes a red 120×160 PNG into the app folder and opens
 * CustomPasterEditorActivity with its path. The tests then either press save or call
 * updatePasterInfo directly. Every editor, and the sticker mall a save starts, is kept in a field.
 * restore can then wait until no OkHttp call is running and the main looper is idle, destroy the
 * screens, and put back the two guide flags read in signIn.
 */
package com.bellaza.infashion.module.paster.custom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.lib.in.http.impl.okhttp.CallOkHttp;
import com.bellaza.stubserver.PasterHandlers;
import com.bellaza.stubserver.StubServer;
import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowToast;

/** A custom sticker: the cut-out CutOutActivity hands on is edited, saved (uploaded) and shown among my stickers. */
@RunWith(RobolectricTestRunner.class)
public class CustomPasterEditorTest {

    /**
     * The signed-in user's id, used to count that user's stickers on the stub server.
     */
    private String me;
    private boolean hadNew;
    private boolean firstEditor;
    /**
     * The mall started after a save; it stays null unless a test builds it.
     */
    private ActivityController<? extends Activity> mall;
    private final List<ActivityController<CustomPasterEditorActivity>> editors = new ArrayList<>();

    @Before
    public void signIn() {
        me = TestSession.signIn("13800000001", "test1234").id;
        // Records both guide flags before any test changes them, for restore.
        hadNew = LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getAppGuideData().isMyCustomPasterHasNew;
        firstEditor = LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getAppGuideData().firstEnterCustomPasterEditor;
    }

    @After
    public void restore() {
        // The answers on their way reach the screens first; then the screens end, and with them their
        // image loads (which would lay out a stale grid in a later test) and their EventBus registrations.
        TestSession.waitFor(() -> CallOkHttp.sOkHttpClient.dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        for (ActivityController<CustomPasterEditorActivity> editor : editors) {
            editor.pause().stop().destroy();
        }
        if (mall != null) {
            mall.pause().stop().destroy();
        }
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getAppGuideData().isMyCustomPasterHasNew = hadNew;
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getAppGuideData().firstEnterCustomPasterEditor = firstEditor;
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).saveGuideDataToSp();
    }

    /** The editor as CutOutActivity opens it, with a cut-out saved the way it saves one. */
    private CustomPasterEditorActivity openEditor() throws Exception {
        // A name stamped with the current time keeps each editor's file apart from files left by
        // earlier runs.
        File cut = new File(InFolder.FOLDER_IN, "cut_" + System.currentTimeMillis() + ".png");
        // Creates the app folder if it is missing, so the write below has a directory.
        cut.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(cut)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomPasterEditorActivity.class);
        intent.putExtra("cutout_image_path", cut.getPath());
        intent.putExtra("r", 0);
        // Added to editors before setup, so restore takes it down with the rest.
        ActivityController<CustomPasterEditorActivity> editor = Robolectric.buildActivity(CustomPasterEditorActivity.class, intent);
        editors.add(editor);
        return editor.setup().get();
    }

    @Test
    public void aSavedStickerIsUploadedAndShownAmongMyStickers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CustomPasterEditorActivity editor = openEditor();
        // Counts the user's stickers on the stub server before saving, so the wait below looks for
        // exactly one more.
        int before = PasterHandlers.current().diys(me).size();
        Thread.sleep(650);
        editor.findViewById(R.id.transition_common_navigation_bar_right).performClick(); // "next": save
        TestSession.waitFor(() -> PasterHandlers.current().diys(me).size() == before + 1);
        // After the new sticker shows on the server, the editor must also finish.
        TestSession.waitFor(editor::isFinishing);

        Intent next = shadowOf(app).getNextStartedActivity(); // the sticker mall
        // Builds the mall from the intent queued after the save and keeps its controller in mall
        // so restore ends it.
        mall = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        ((ViewPager) mall.get().findViewById(R.id.pager_content)).setCurrentItem(0); // "my stickers"
        View diy = mall.get().findViewById(R.id.ll_pastermall_paster_diy_container);
        ViewPager pager = mall.get().findViewById(R.id.vp_pastermall_paster_diy);
        // the section is bound (shown, with its pages) when my stickers come in
        TestSession.waitFor(() -> diy.getVisibility() == View.VISIBLE && pager.getAdapter() != null);
        // The DIY pager is expected to hold exactly one page.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void keysNeverUploadedAreRefused() throws Exception {
        CustomPasterEditorActivity editor = openEditor();
        // Waits for the editor's diyrec request before the direct call below.
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/paster/diyrec")));
        int before = PasterHandlers.current().diys(me).size();
        // Calls the editor's update step directly with two keys the stub server never received.
        editor.updatePasterInfo("never-uploaded", "never-uploaded-too", "qiniu");
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/paster/diyupload"))
                && ShadowToast.getLatestToast() != null);
        // The refusal shows as this toast, the user's count stays the same, and the editor stays
        // open.
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, PasterHandlers.current().diys(me).size());
        assertFalse(editor.isFinishing());
    }
}
