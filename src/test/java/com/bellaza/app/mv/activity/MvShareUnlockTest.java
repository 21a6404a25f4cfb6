/*
 * Robolectric tests of the share-unlocked template at position 2 of MVTemplateActivity.
 * openOnShareTemplate opens the page with one photo path, selects that template and checks that
 * its lock mask shows. One test presses finish, gets the share dialog, shares to QQ and waits
 * until MvHandlers lets user 1001 use m2 and the mask hides. The others check the mask's texts,
 * and that without QQ installed the share is refused and the lock stays. tap and find press a
 * dialog button by its label and then idle the main looper.
 */
package com.bellaza.app.mv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bellaza.app.mv.R;
import com.bellaza.app.mv.adapter.TemplateAdapter;
import com.bellaza.app.mv.bean.BeanTemplate;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.dialog.ShareDialog3;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.router.Router;
import com.bellaza.stubserver.MvHandlers;
import com.bellaza.stubserver.StubServer;
import com.tencent.tauth.Tencent;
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
import org.robolectric.shadows.ShadowToast;

/** A share-unlocked template (友谊长存): locked until it is shared, as the template page says. */
@RunWith(RobolectricTestRunner.class)
public class MvShareUnlockTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openOnShareTemplate so that tearDown can wind the page down.
     */
    private ActivityController<MVTemplateActivity> screen;

    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234"); // user 1001
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        LoginPrefs.getInstance(app).cleanLoginData();
        StubServer.stop();
    }

    /** The template page with the share template downloaded, shown and its lock on the preview. */
    private MVTemplateActivity openOnShareTemplate() throws Exception {
        Intent intent = new Intent(app, Class.forName(Router.getActivityClassName("mv/mytemplatelist")));
        // One photo path is passed straight in, so the page opens without going through the album.
        intent.putExtra("photo_path", new ArrayList<>(List.of("/sdcard/DCIM/a.jpg")));
        screen = Robolectric.buildActivity(MVTemplateActivity.class, intent).setup();
        MVTemplateActivity page = screen.get();
        RecyclerView rv = page.findViewById(R.id.recycler);
        TemplateAdapter adapter = (TemplateAdapter) rv.getAdapter();
        // Waits for all five templates before laying out the list and clicking position 2, the
        // share template.
        TestSession.waitFor(() -> adapter.getDatas().size() == 5);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Selection may be set later than the click, so the test waits until the adapter marks
        // position 2 selected.
        TestSession.waitFor(() -> adapter.getSelectIndex() == 2);
        assertEquals(View.VISIBLE, page.findViewById(R.id.mask_container).getVisibility());
        assertEquals("去分享", ((TextView) page.findViewById(R.id.mask_btn)).getText().toString());
        return page;
    }

    @Test
    public void finishOnTheLockedTemplateAsksForAShareAndAQqShareUnlocksIt() throws Exception {
        // Registers a package under QQ's name so the share dialog treats QQ as installed.
        // withoutQqOnTheDeviceTheTemplateStaysLocked skips this step.
        installApp("com.tencent.mobileqq");
        MVTemplateActivity page = openOnShareTemplate();
        page.findViewById(R.id.finish).performClick(); // not saved: the server says it can't be used yet
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog3 && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("分享到任一平台即可使用", ((TextView) dialog.findViewById(com.bellaza.lib.in.delegate.R.id.desc)).getText().toString());
        // No activity was started for a result, so nothing went on to be saved.
        assertNull(shadowOf(page).peekNextStartedActivityForResult());

        tap(dialog, app.getString(com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_qq));
        Intent share = shadowOf(app).getNextStartedActivity();
        // The share activity is built from the captured intent so that its setup runs the share.
        Robolectric.buildActivity(ShareBaseActivity.class, share).setup(); // the QQ stand-in answers the share
        // Reads the title of the most recent recorded share.
        assertEquals("友谊长存 MV", Tencent.shares().get(Tencent.shares().size() - 1).getString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE));
        // The unlock is recorded against user 1001 and template m2 after the share.
        TestSession.waitFor(() -> MvHandlers.current().canUse("1001", "m2"));
        // Unlocked means the mask becomes INVISIBLE, not GONE.
        TestSession.waitFor(() -> page.findViewById(R.id.mask_container).getVisibility() == View.INVISIBLE);
        TemplateAdapter adapter = (TemplateAdapter) ((RecyclerView) page.findViewById(R.id.recycler)).getAdapter();
        assertTrue(((BeanTemplate.TemplateItem) adapter.getItem(2)).can_use);
    }

    /** The lock says what unlocks the template above its 去分享. */
    @Test
    public void theLockSaysWhatUnlocksTheTemplate() throws Exception {
        MVTemplateActivity page = openOnShareTemplate();
        assertEquals("分享解锁", ((TextView) page.findViewById(R.id.mask_title)).getText().toString());
        assertEquals("分享到任一平台即可使用", ((TextView) page.findViewById(R.id.mask_desc)).getText().toString());
    }

    @Test
    public void withoutQqOnTheDeviceTheTemplateStaysLocked() throws Exception {
        MVTemplateActivity page = openOnShareTemplate();
        // The mask's button opens the same share dialog without pressing finish.
        page.findViewById(R.id.mask_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog, app.getString(com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_qq));
        assertEquals(app.getString(com.bellaza.lib.in.delegate.R.string.business_qq_not_installed), ShadowToast.getTextOfLatestToast());
        // The refused share leaves m2 locked for user 1001 on the server, and the mask stays
        // visible.
        assertFalse(MvHandlers.current().canUse("1001", "m2"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.mask_container).getVisibility());
    }

    private void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // installPackage makes the package manager report the package as installed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Taps the dialog button labelled name and runs what it posts. */
    private static void tap(Dialog dialog, String name) {
        View button = find(dialog.getWindow().getDecorView(), name);
        button.performClick();
        // Idling runs what the click posts to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String name) {
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            View button = view;
            // A matching label may sit inside a clickable parent, so the search climbs to the
            // nearest view with a click listener.
            while (!button.hasOnClickListeners()) {
                button = (View) button.getParent();
            }
            return button;
        }
        // Searches depth first in child order and returns the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
