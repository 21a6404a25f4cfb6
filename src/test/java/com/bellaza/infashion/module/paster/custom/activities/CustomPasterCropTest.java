package com.bellaza.infashion.module.paster.custom.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import com.bellaza.app.custompaster.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanAppGuide;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.router.Router;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The way into a custom sticker: the cropper shows its guide once, then asks the photo picker for a photo. */
@RunWith(RobolectricTestRunner.class)
public class CustomPasterCropTest {

    private boolean firstCropper;
    private boolean firstPickGuide;

    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234");
        BeanAppGuide guide = LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getAppGuideData();
        firstCropper = guide.firstEnterCustomPasterCropper;
        firstPickGuide = guide.firstPasterCustomSelectPhotoGuide;
        guide.firstEnterCustomPasterCropper = true;
    }

    @After
    public void restore() {
        BeanAppGuide guide = LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getAppGuideData();
        guide.firstEnterCustomPasterCropper = firstCropper;
        guide.firstPasterCustomSelectPhotoGuide = firstPickGuide;
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).saveGuideDataToSp();
    }

    @Test
    public void theGuideLeadsToThePhotoPickerAndACancelledPickClosesTheCropper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.sleep(1100);
        LauncherFacade.PASTER.launchCustomPasterCropper(app);
        Intent next = shadowOf(app).getNextStartedActivity();
        Activity cropper = Robolectric.buildActivity(CustomPasterCropActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, cropper.findViewById(R.id.layout_guide).getVisibility());

        Thread.sleep(1100);
        cropper.findViewById(R.id.btn_guide_ok).performClick();
        Intent picker = shadowOf(cropper).getNextStartedActivity();
        assertEquals(Router.getActivityClassName(LauncherFacade.ACT_PHOTO_PICKER), picker.getComponent().getClassName());

        shadowOf(cropper).receiveResult(picker, Activity.RESULT_CANCELED, null); // nothing picked
        assertTrue(cropper.isFinishing());
    }
}
