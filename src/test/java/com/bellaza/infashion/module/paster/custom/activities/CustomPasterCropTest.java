/*
 * Walks the custom sticker path from the launcher to the editor under Robolectric.
 * launchCustomPasterCropper starts the cropper, and the cropper starts the photo picker. A picker
 * result feeds the cropper, whose continue button leads to CutOutActivity, and its next button
 * leads to CustomPasterEditorActivity with the cut-out file path. Each started intent is taken
 * from a shadow's queue and built by hand. The stored app guide flags are saved before each test,
 * and the cropper guide is forced on. Afterwards all three flags are put back and saved, so other
 * tests see them unchanged.
 */
package com.bellaza.infashion.module.paster.custom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import com.bellaza.app.custompaster.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanAppGuide;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.router.Router;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The way into a custom sticker: the cropper shows its guide once, then asks the photo picker for a photo;
 * the photo is cropped, cut out (CutOutActivity) and handed on to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomPasterCropTest {

    /**
     * Guide flags as they stood before the test, put back and saved in restore.
     */
    private boolean firstCropper;
    private boolean firstPickGuide;
    private boolean hadNew;

    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234");
        BeanAppGuide guide = LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getAppGuideData();
        firstCropper = guide.firstEnterCustomPasterCropper;
        firstPickGuide = guide.firstPasterCustomSelectPhotoGuide;
        hadNew = guide.isMyCustomPasterHasNew;
        // Forces the cropper's first-entry guide on, so a cropper opened without changing it shows
        // the guide layer.
        guide.firstEnterCustomPasterCropper = true;
    }

    @After
    public void restore() {
        BeanAppGuide guide = LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getAppGuideData();
        guide.firstEnterCustomPasterCropper = firstCropper;
        guide.firstPasterCustomSelectPhotoGuide = firstPickGuide;
        guide.isMyCustomPasterHasNew = hadNew;
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).saveGuideDataToSp();
    }

    @Test
    public void theGuideLeadsToThePhotoPickerAndACancelledPickClosesTheCropper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.sleep(1100);
        LauncherFacade.PASTER.launchCustomPasterCropper(app);
        // The launcher is called with the application, so the cropper's intent is read from the
        // application's shadow.
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(CustomPasterCropActivity.class, next).setup().get();
        // The first-entry flag set in signIn makes the guide layout visible on open.
        assertEquals(View.VISIBLE, cropper.findViewById(R.id.layout_guide).getVisibility());

        Thread.sleep(1100);
        cropper.findViewById(R.id.btn_guide_ok).performClick();
        Intent picker = shadowOf(cropper).getNextStartedActivity();
        // The guide's OK button must start the photo picker that LauncherFacade's route names.
        assertEquals(Router.getActivityClassName(LauncherFacade.ACT_PHOTO_PICKER), picker.getComponent().getClassName());

        shadowOf(cropper).receiveResult(picker, Activity.RESULT_CANCELED, null); // nothing picked
        assertTrue(cropper.isFinishing());
    }

    /**
     * Writes the bitmap as a quality-100 PNG into the app's cache dir under the given name and
     * returns the file; a file of that name is overwritten.
     */
    private static File png(String name, Bitmap b) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /**
     * Native graphics make PNG compress, decode and getPixel work on real pixels, which the colour
     * check at the end needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedPhotoIsCroppedCutOutAndHandedToTheEditor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 600×800 photo that is blue everywhere, so any part the crop keeps stays blue for the
        // final pixel check.
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File photoFile = png("photo.png", photo);
        LoginPrefs.getInstance(app).getAppGuideData().firstEnterCustomPasterCropper = false; // the picker opens at once
        Thread.sleep(1100);
        LauncherFacade.PASTER.launchCustomPasterCropper(app);
        Activity cropper = Robolectric.buildActivity(CustomPasterCropActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Intent picker = shadowOf(cropper).getNextStartedActivity();
        // Hands the picked photo back under extra_photos as a one-element ArrayList of path
        // strings.
        shadowOf(cropper).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("extra_photos", new ArrayList<>(Arrays.asList(photoFile.getPath()))));
        // Waits until the cropper shows the picked photo before cropping.
        TestSession.waitFor(() -> ((android.widget.ImageView) cropper.findViewById(R.id.main_img)).getDrawable() != null);

        Thread.sleep(650);
        cropper.findViewById(R.id.transition_common_navigation_bar_right).performClick(); // "continue": crop
        // The crop result arrives after the click, so the test polls until an intent is queued
        // before taking it.
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent cutIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(CutOutActivity.class.getName(), cutIntent.getComponent().getClassName());

        Activity cut = Robolectric.buildActivity(CutOutActivity.class, cutIntent).setup().get();
        Thread.sleep(650);
        cut.findViewById(R.id.transition_common_navigation_bar_right).performClick(); // "next": cut out
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomPasterEditorActivity.class.getName(), editor.getComponent().getClassName());
        Bitmap sticker;
        // Reads the cut-out from the path the editor intent carries under cutout_image_path.
        try (FileInputStream in = new FileInputStream(editor.getStringExtra("cutout_image_path"))) {
            sticker = BitmapFactory.decodeStream(in);
        }
        assertNotNull(sticker);
        // The cut-out must be more than 100 px each way, and its centre pixel must still be the
        // photo's blue.
        assertTrue(sticker.getWidth() > 100 && sticker.getHeight() > 100);
        assertEquals(Color.BLUE, sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEmptySelectionIsRefused() throws Exception {
        // A 200×240 blue crop with a mask of the same size that is left fully transparent, since a
        // new ARGB_8888 bitmap starts transparent; the mask selects nothing.
        Bitmap photo = Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutOutActivity.class)
                .putExtra(CutOutActivity.CPASTER_CUTOUT_FILE_PATH, png("crop.png", photo).getPath())
                .putExtra(CutOutActivity.CPASTER_CUTOUT_MASK_PATH, png("mask.png", Bitmap.createBitmap(200, 240, Bitmap.Config.ARGB_8888)).getPath());
        Activity cut = Robolectric.buildActivity(CutOutActivity.class, intent).setup().get();
        Thread.sleep(650);
        cut.findViewById(R.id.transition_common_navigation_bar_right).performClick();
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The toast is the cutter's refusal of the empty selection.
        assertEquals("选择区域不能为空", ShadowToast.getTextOfLatestToast());
        // No activity is queued, so the flow stops at the cutter.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
