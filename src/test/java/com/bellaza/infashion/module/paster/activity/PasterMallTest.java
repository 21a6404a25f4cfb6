package com.bellaza.infashion.module.paster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.module.PasterNormalModule;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.bean.paster.dialog.PasterUsingDialog;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.stubserver.PasterHandlers;
import com.bellaza.stubserver.StubServer;
import com.dd.CircularProgressButton;
import java.io.File;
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
import org.robolectric.shadows.ShadowDialog;

/** The sticker mall (pastermall/pastermall) opened from an in://paster link: its recommended modules. */
@RunWith(RobolectricTestRunner.class)
public class PasterMallTest {

    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234");
    }

    private ActivityController<? extends Activity> opened;

    /** Closes the mall the way the app does, so the fragment it keeps in BigObject is let go. */
    @After
    public void closeMall() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
    }

    Activity openMall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.sleep(1100); // InLauncher takes the same screen again within 1 s as a double launch
        ProtocolManager.execProtocol(app, "in://paster/mall");
        Intent next = shadowOf(app).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        opened = Robolectric.buildActivity(cls, next).setup();
        return opened.get();
    }

    static List<PasterNormalModule> modules(Activity mall) {
        List<PasterNormalModule> out = new ArrayList<>();
        ViewGroup root = mall.findViewById(R.id.ll_paster_dynamic_root);
        for (int i = 0; root != null && i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof PasterNormalModule) {
                out.add((PasterNormalModule) root.getChildAt(i));
            }
        }
        return out;
    }

    static GridView firstGrid(View module) {
        return module.findViewById(R.id.gv_paster_normal);
    }

    @Test
    public void mallShowsTheRecommendedModulesOfTheCatalogue() throws Exception {
        Activity mall = openMall();
        assertFalse(mall.isFinishing());
        TestSession.waitFor(() -> modules(mall).size() == 2
                && firstGrid(modules(mall).get(0)) != null && firstGrid(modules(mall).get(0)).getCount() == 4);
        PasterNormalModule today = modules(mall).get(0);
        assertEquals("今日推荐", ((TextView) today.findViewById(R.id.tv_paster_module_title)).getText().toString());
        TestSession.waitFor(() -> firstGrid(modules(mall).get(1)) != null && firstGrid(modules(mall).get(1)).getCount() == 1);
        assertEquals(0, StubServer.unanswered().stream().filter(p -> p.startsWith("client/sticker/")).count());
    }

    @Test
    public void tappingAStickerOpensItsDetailAndDownloadsItsFile() throws Exception {
        Activity mall = openMall();
        TestSession.waitFor(() -> modules(mall).size() == 2
                && firstGrid(modules(mall).get(0)) != null && firstGrid(modules(mall).get(0)).getCount() == 4);
        GridView grid = firstGrid(modules(mall).get(0));
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_paster).performClick();

        PasterUsingDialog detail = (PasterUsingDialog) ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        assertEquals("爱心", ((TextView) detail.findViewById(com.bellaza.lib.in.delegate.R.id.tv_dialog_sticker_name)).getText().toString());
        CircularProgressButton use = detail.findViewById(com.bellaza.lib.in.delegate.R.id.circularButtonUse);
        TestSession.waitFor(() -> use.getProgress() == 100);
        assertEquals(1, PasterHandlers.current().downloads("201"));
        File[] files = new File(InFolder.FOLDER_PASTER).listFiles();
        assertTrue(files != null && files.length >= 1);
    }
}
