/*
 * Robolectric tests of the watermark mall screen: each signs in through TestSession against the
 * stub server, builds PrinterMallActivity and drives its list and its header buttons. Two tests
 * pick a list row, press the right header button, wait for the screen to finish, then compare the
 * watermark the stub server stored with the one in LoginPrefs' initial data. tearDown destroys the
 * screen, puts back the watermark recorded before the test, clears login data and stops the stub
 * server, so later tests start from the same initial data.
 */
package com.bellaza.infashion.publish.component.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.widget.printer.PrinterMap;
import com.bellaza.router.Router;
import com.bellaza.stubserver.PublishHandlers;
import com.bellaza.stubserver.StubServer;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The watermark mall (publish2/printermall) as the settings page opens it. */
@RunWith(RobolectricTestRunner.class)
public class PrinterMallTest {

    private ActivityController<PrinterMallActivity> mall;
    /**
     * Watermark read from the initial data before a test changes it; it stays null in the
     * back-button test, so tearDown restores nothing there.
     */
    private String watermarkBefore;

    @After
    public void tearDown() {
        if (mall != null) {
            mall.destroy();
        }
        LoginPrefs prefs = LoginPrefs.getInstance(RuntimeEnvironment.getApplication());
        // Restores only when a value was recorded and initial data still exists, and writes it
        // back with saveInitialDataToSP so the saved copy matches too.
        if (watermarkBefore != null && prefs.getInitialData() != null) {
            prefs.getInitialData().watermark = watermarkBefore;
            prefs.saveInitialDataToSP();
        }
        prefs.cleanLoginData();
        StubServer.stop();
    }

    /** Choosing a watermark and "done": the server keeps it, the app too, and the caller hears 1000. */
    @Test
    public void theChosenWatermarkIsSavedOnTheServerAndKept() {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        // Recorded before the mall can change it, for tearDown to restore.
        watermarkBefore = LoginPrefs.getInstance(app).getInitialData().watermark;
        Intent intent = new Intent().setComponent(new ComponentName(app, Router.getActivityClassName("publish2/printermall")))
                .putExtra("android", "center");
        mall = Robolectric.buildActivity(PrinterMallActivity.class, intent).setup();
        PrinterMallActivity act = mall.get();
        RecyclerView list = (RecyclerView) act.findViewById(R.id.rv_publish_printer_mall);
        // The list fills asynchronously; row 1 is the one clicked below, so its holder must exist
        // first.
        TestSession.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The adapter holds exactly one item per entry of PrinterMap's mall map when opened with
        // this intent.
        assertEquals(PrinterMap.getInstance().getMallMap().size(), list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        act.findViewById(R.id.layout_right).performClick();
        TestSession.waitFor(act::isFinishing);
        // Row 1 maps to watermark "2" on both sides, and "done" finishes with result code 1000.
        assertEquals("2", PublishHandlers.watermarkOf(me.id));
        assertEquals("2", LoginPrefs.getInstance(app).getInitialData().watermark);
        assertEquals(1000, shadowOf(act).getResultCode());
    }

    /** The mall offers each watermark once and 无水印 once; 无水印 is kept as "0", also over a new start's client/initial. */
    @Test
    public void noWatermarkIsOfferedOnceAndHoldsOverANewStart() {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        watermarkBefore = LoginPrefs.getInstance(app).getInitialData().watermark;
        mall = Robolectric.buildActivity(PrinterMallActivity.class).setup();
        PrinterMallActivity act = mall.get();
        RecyclerView list = (RecyclerView) act.findViewById(R.id.rv_publish_printer_mall);
        // findViewsWithText searches only laid-out children, so every item must have its view
        // before 无水印 is counted.
        TestSession.waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount());
        ArrayList<View> none = new ArrayList<>();
        list.findViewsWithText(none, "无水印", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, none.size());
        assertEquals(11, list.getAdapter().getItemCount()); // 9 watermarks, 无水印 and the tip
        ((View) none.get(0).getParent()).performClick();
        act.findViewById(R.id.layout_right).performClick();
        TestSession.waitFor(act::isFinishing);
        assertEquals("0", PublishHandlers.watermarkOf(me.id));
        // Set to another value locally so the next assertion only passes if client/initial brings
        // "0" back from the server.
        LoginPrefs.getInstance(app).getInitialData().watermark = "1";
        TestSession.fetchInitialData();
        assertEquals("0", LoginPrefs.getInstance(app).getInitialData().watermark);
    }

    /** The publish page's 水印设置 opens the mall; a finger on its 返回 closes it. */
    @Test
    public void aFingerOnBackClosesTheMall() {
        TestSession.signIn("13800000001", "test1234");
        mall = Robolectric.buildActivity(PrinterMallActivity.class).setup();
        ArrayList<View> back = new ArrayList<>();
        // 返回 is found by content description, searched only inside the left header layout.
        mall.get().findViewById(R.id.layout_left).findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Pressed with TestSession.touch rather than performClick, and the screen must be
        // finishing straight after.
        TestSession.touch(back.get(0));
        assertTrue(mall.get().isFinishing());
    }
}
