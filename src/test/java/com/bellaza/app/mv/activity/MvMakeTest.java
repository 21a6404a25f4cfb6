package com.bellaza.app.mv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.bellaza.app.mv.R;
import com.bellaza.app.mv.adapter.TemplateAdapter;
import com.bellaza.app.component.photopicker.core.PhotoPickerTest;
import com.bellaza.app.mv.view.InMvView;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishVideo;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.shadows.ShadowInNativeMethod;
import com.bellaza.stubserver.StubServer;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowToast;

/** Making an MV: photos from the gallery, a free template downloaded with its music, preview and save. */
@RunWith(RobolectricTestRunner.class)
public class MvMakeTest {

    private ActivityController<MVTemplateActivity> screen;

    @Before
    public void setUp() {
        TestSession.signIn("13800000001", "test1234");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // the device's encoders: H.264 fed through a surface, AAC; each passes its input on as it is
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 540)).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
        for (String mime : new String[]{MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
            ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        }
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    private static String putPhoto(String name) throws Exception {
        return PhotoPickerTest.putPhoto(name, 1_500_000_000L);
    }

    private MVTemplateActivity open(List<String> photos) {
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherFacade.MV.launchMVTemplate(gallery, photos, false); // as the gallery's MV tab hands them on
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("mv/mytemplatelist"), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(MVTemplateActivity.class, intent).setup();
        MVTemplateActivity page = screen.get();
        TemplateAdapter adapter = (TemplateAdapter) ((RecyclerView) page.findViewById(R.id.recycler)).getAdapter();
        InMvView mv = page.findViewById(R.id.mv_view);
        TestSession.waitFor(() -> adapter.getDatas().size() == 5 && mv.mPathString != null);
        return page;
    }

    private static void tapTemplate(MVTemplateActivity page, int position) {
        RecyclerView rv = page.findViewById(R.id.recycler);
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void makesAndSavesAnMvWithAFreeTemplateAndItsMusic() throws Exception {
        List<String> photos = new ArrayList<>(List.of(putPhoto("a.jpg"), putPhoto("b.jpg"), putPhoto("c.jpg")));
        MVTemplateActivity page = open(photos);
        InMvView mv = page.findViewById(R.id.mv_view);
        assertEquals(3, mv.mPathString.split(";").length); // the photos, prepared for the timeline

        tapTemplate(page, 1); // 夏日旅行, free: downloaded, then played
        TextView total = page.findViewById(R.id.tv_mv_time_total);
        TestSession.waitFor(() -> "00'05\"".equals(total.getText().toString())); // 3 photos x 1.5 s
        assertEquals(List.of(mv.mPathString.split(";")), ShadowInNativeMethod.photos());

        page.findViewById(R.id.finish).performClick();
        TestSession.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent publish = shadowOf(page).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/videopublish"), publish.getComponent().getClassName());
        BeanPublishVideo video = PublishVideoHelper.get().getBeanPublishVideo();
        assertEquals("m1", video.mTemplateId);
        assertEquals(1200, video.mCoverTimeUs);
        // the recording holds the frames the timeline drew (each photo in turn) and the music
        String saved = new String(Files.readAllBytes(new File(video.mVideoPath).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(saved.contains("t=0 photo=" + mv.mPathString.split(";")[0]));
        assertTrue(saved.contains(" photo=" + mv.mPathString.split(";")[2]));
        assertTrue(new File(video.mVideoPath).length() > 44100 * 4 * 2); // at least 2 s of the music
    }

    @Test
    public void moreChosenPhotosThanTheTemplateShowsGiveAHint() throws Exception {
        List<String> photos = new ArrayList<>();
        for (int i = 0; i < 13; i++) {
            photos.add(putPhoto("p" + i + ".jpg"));
        }
        MVTemplateActivity page = open(photos);
        tapTemplate(page, 1); // 夏日旅行 shows 12 at most
        assertEquals("该模版最多展示12张照片", ShadowToast.getTextOfLatestToast());
    }
}
