package com.bellaza.infashion.edit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishVideo;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.router.Router;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The video editor (publish2/videoedit), as the gallery opens it for a picked video. */
@RunWith(RobolectricTestRunner.class)
public class EditVideoTest {

    private ActivityController<EditVideoActivity> screen;

    @After
    public void tearDown() {
        if (screen != null) {
            screen.destroy();
        }
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    @Test
    public void finishingAnUneditedVideoHandsACopyToVideoPublish() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSession.signIn("13800000001", "test1234");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] bytes = "a picked clip".getBytes(StandardCharsets.UTF_8);
        Files.write(video.toPath(), bytes);
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherFacade.Video.launchVideoEdit(gallery, video.getPath(), false); // as the gallery does
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/videoedit"), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(EditVideoActivity.class, intent).setup();
        EditVideoActivity page = screen.get();

        page.findViewById(R.id.tv_edit_finish).performClick();
        Intent publish = shadowOf(page).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/videopublish"), publish.getComponent().getClassName());
        assertFalse(publish.getBooleanExtra("save_local", true)); // nothing edited: no new recording to keep
        BeanPublishVideo draft = PublishVideoHelper.get().getBeanPublishVideo();
        assertEquals(2, draft.mVideoType);
        assertNotEquals(video.getPath(), draft.mVideoPath);
        assertArrayEquals(bytes, Files.readAllBytes(new File(draft.mVideoPath).toPath()));
    }
}
