/*
 * Opens the PS plan the way the home screen does, through LauncherFacade.SQUARE.launchPsPlan with
 * a list of recommended photos, then builds the activity that was started. photo wraps a path and
 * label ids into a BeanRecommendPhoto. open signs in, launches the page, waits for one data row
 * per photo and lays the list out at 1080x4000 so view holders exist. The tests check each photo's
 * tag names and template count, and that a tapped template starts the photo editor with its
 * stickers handed over through BigObject. panelTap offers the same launch to code outside this
 * class.
 */
package com.bellaza.app.square.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.PsPlanAdapter;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.router.Router;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpInitializer;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.lib.in.service.main.BeanRecommendPhoto;
import com.bellaza.lib.in.service.publish2.BeanRecLabel;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The PS plan (route square/psplan, from the home screen's photo recommendations): retouch templates per photo by its labels. */
@RunWith(RobolectricTestRunner.class)
public class PsPlanActivityTest {

    @After
    public void signOut() { // later tests in this JVM start without a session
        // Replacing the stored login data with an empty BeanLoginData and clearing cookies both
        // drop the session, since both carry it.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).setLoginData(new BeanLoginData());
        HttpInitializer.clearCookies();
    }

    /**
     * The label record's id is always 1; only the list of label ids changes. With no labels the
     * list is empty, not null.
     */
    private static BeanRecommendPhoto photo(String path, Integer... labels) {
        BeanRecLabel label = new BeanRecLabel();
        label.id = 1;
        label.labels = Arrays.asList(labels);
        return new BeanRecommendPhoto(path, label);
    }

    private static RecyclerView open(BeanRecommendPhoto... photos) {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        // The photos go to launchPsPlan as an ArrayList, the same way the home panel passes them.
        LauncherFacade.SQUARE.launchPsPlan(app, new ArrayList<>(Arrays.asList(photos))); // as the home screen's recommendation panel does
        Intent next = shadowOf(app).getNextStartedActivity();
        PsPlanActivity plan = Robolectric.buildActivity(PsPlanActivity.class, next).setup().get();
        RecyclerView list = plan.findViewById(R.id.recycler);
        // getBasicItemCount leaves out the header row, so it should equal the number of photos
        // passed in.
        TestSession.waitFor(() -> ((PsPlanAdapter) list.getAdapter()).getBasicItemCount() == photos.length);
        // EXACTLY specs fix the list at 1080x4000, tall enough for the header and every photo row
        // to be laid out and bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void eachPhotoGetsTheTemplatesAndNamesOfItsLabels() {
        RecyclerView list = open(photo("/sdcard/DCIM/a.jpg", 1, 2), photo("/sdcard/DCIM/b.jpg"));

        // Adapter position 0 is the header, so the first photo's row is at position 1.
        View first = list.findViewHolderForAdapterPosition(1).itemView; // 0 is the header
        LinearLayout tags = first.findViewById(R.id.ps_tag);
        assertEquals("人像", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("风景", ((TextView) tags.getChildAt(1)).getText().toString());
        // Labels 1 and 2 together give this photo three templates.
        assertEquals(3, ((RecyclerView) first.findViewById(R.id.recycler)).getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(2).itemView; // no labels: no templates
        assertEquals(0, ((RecyclerView) second.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void aTemplateOpensTheEditorWithItsStickers() throws Exception {
        // The photo is a real JPEG written to the cache directory, not a made-up path like those
        // in the first test.
        RecyclerView list = open(photo(photoFile(), 3));
        RecyclerView strip = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.recycler);
        strip.getChildAt(0).performClick(); // template 6301
        Application app = RuntimeEnvironment.getApplication();
        // The test waits until an activity start is recorded, because the editor is not
        // necessarily started during the click itself.
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Router.getActivityClassName("publish2/photoedit"), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // BigObject.sPassToPublicPasters is a static hand-off to the editor, whose first sticker
        // for template 6301 should have id "201".
        assertEquals("201", BigObject.sPassToPublicPasters.get(0).id);
    }

    /** Drive's stand-in for the home panel's tap on a photo (the photo's labels come from the device's detector, which drive's device lacks). */
    public static void panelTap(android.content.Context ctx) throws Exception {
        // Launches with one real photo carrying labels 1 and 3, without checking anything.
        LauncherFacade.SQUARE.launchPsPlan(ctx, new ArrayList<>(Arrays.asList(photo(photoFile(), 1, 3))));
    }

    private static String photoFile() throws Exception {
        // The file name is fixed, so each call overwrites the same cache file.
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            // Writes a 40x30 ARGB_8888 bitmap as a JPEG at quality 90. try-with-resources closes
            // the stream even if compress throws.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }
}
