/*
 * Robolectric tests of making an MV. Photos are seeded through PhotoPickerTest.putPhoto and chosen
 * in the album's MV tab (chooseInMvTab). The next button then leads to MVTemplateActivity (open),
 * where tapTemplate picks a template. setUp registers a surface-fed H.264 encoder and an AAC
 * encoder that copy their input through, so the saved file can be searched for the frames and
 * music. The tests cover saving with a free template, the hint for too many photos and the
 * five-photo minimum. tearDown winds down both activities, clears login data and stops StubServer.
 */
package com.bellaza.app.mv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.bellaza.app.mv.R;
import com.bellaza.app.mv.adapter.TemplateAdapter;
import com.bellaza.app.component.photopicker.core.PhotoPickerTest;
import com.bellaza.app.mv.view.InMvView;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.album.adapter.FragmentMVGalleryAdapter;
import com.bellaza.infashion.album.fragment.MVSubFragment;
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

/** Making an MV: photos chosen in the album's MV tab, a free template downloaded with its music, preview and save. */
@RunWith(RobolectricTestRunner.class)
public class MvMakeTest {

    /**
     * screen is set by open and album by chooseInMvTab, and each stays null in tests that never
     * reach it.
     */
    private ActivityController<MVTemplateActivity> screen;
    private ActivityController<StoryGalleryActivity> album;

    @Before
    public void setUp() {
        TestSession.signIn("13800000001", "test1234");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Same media library setup as the photo picker tests, so the album lists the photos
        // putPhoto adds.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // the device's encoders: H.264 fed through a surface, AAC; each passes its input on as it is
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.encoder").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 540)).setIsEncoder(true)
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build()).build());
        // Each encoder gets 64 KiB input and output buffers and a callback that copies input to
        // output unchanged.
        for (String mime : new String[]{MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
            ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        }
    }

    @After
    public void tearDown() {
        if (screen != null) {
            // Pause, stop and destroy in order run the activity's full teardown instead of
            // dropping it mid-life.
            screen.pause().stop().destroy();
        }
        if (album != null) {
            album.pause().stop().destroy();
        }
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    private static String putPhoto(String name) throws Exception {
        // Every photo here gets the same modified time.
        return PhotoPickerTest.putPhoto(name, 1_500_000_000L);
    }

    /** The album as LiteHomeActivity's album button opens it, its MV tab, the photos chosen in turn. */
    private View chooseInMvTab(List<String> photos) throws Exception {
        // The album intent is set up as the home screen's album button sets it: from
        // gallery_from_home, with the MV tab shown.
        Intent intent = LauncherFacade.Camera.getGalleryIntent(RuntimeEnvironment.getApplication(), 1)
                .putExtra("from", "gallery_from_home").putExtra("tab_show_mv", true);
        album = Robolectric.buildActivity(StoryGalleryActivity.class, intent).setup();
        Fragment[] tab = new Fragment[1];
        // One-element arrays let the lambdas store results, since lambdas capture only effectively
        // final locals. This wait keeps the gallery fragment once it has a view.
        TestSession.waitFor(() -> (tab[0] = album.get().getSupportFragmentManager().findFragmentByTag(StoryGalleryActivity.TAG_GALLERY)) != null
                && tab[0].getView() != null);
        tab[0].getView().findViewById(R.id.ll_tab_mv).performClick();
        View[] mvTab = new View[1];
        // Waits until the MV sub-fragment has a view and its adapter holds as many photos as were
        // added.
        TestSession.waitFor(() -> (mvTab[0] = tab[0].getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MVSubFragment).findFirst().get().getView()) != null
                && ((FragmentMVGalleryAdapter) ((RecyclerView) mvTab[0].findViewById(R.id.gallery_list)).getAdapter()).getDatas().size() == photos.size());
        RecyclerView grid = mvTab[0].findViewById(R.id.gallery_list);
        // RecyclerView creates no view holders until it is measured and laid out. The 480x8000
        // bounds are tall enough for every chosen position to get one, where
        // findViewHolderForAdapterPosition would otherwise return null.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 8000);
        for (int i = 0; i < photos.size(); i++) {
            grid.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.item_photo_order_wrapper).performClick();
        }
        // Waits past the double-click guard so the next button's click that follows is not
        // dropped.
        Thread.sleep(650); // FastDoubleClickUtil
        return mvTab[0];
    }

    private MVTemplateActivity open(List<String> photos) throws Exception {
        chooseInMvTab(photos).findViewById(R.id.tv_goto_next).performClick();
        Intent intentMv = shadowOf(album.get()).getNextStartedActivity();
        // The next button must start the mv/mytemplatelist screen, which is then built by hand
        // from that intent.
        assertEquals(Router.getActivityClassName("mv/mytemplatelist"), intentMv.getComponent().getClassName());
        screen = Robolectric.buildActivity(MVTemplateActivity.class, intentMv).setup();
        MVTemplateActivity page = screen.get();
        TemplateAdapter adapter = (TemplateAdapter) ((RecyclerView) page.findViewById(R.id.recycler)).getAdapter();
        InMvView mv = page.findViewById(R.id.mv_view);
        // Ready once five templates are listed and the MV view holds its photo path string.
        TestSession.waitFor(() -> adapter.getDatas().size() == 5 && mv.mPathString != null);
        return page;
    }

    private static void tapTemplate(MVTemplateActivity page, int position) {
        RecyclerView rv = page.findViewById(R.id.recycler);
        rv.measure(0, 0);
        // The same layout step as in chooseInMvTab, so the tapped position has a view holder.
        rv.layout(0, 0, 480, 4000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void makesAndSavesAnMvWithAFreeTemplateAndItsMusic() throws Exception {
        List<String> photos = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.jpg", "e.jpg"}) {
            photos.add(putPhoto(name));
        }
        MVTemplateActivity page = open(photos); // the album's MV tab hands on 5 photos at least
        InMvView mv = page.findViewById(R.id.mv_view);
        // mPathString joins the prepared photo paths with ';', one entry per photo.
        assertEquals(5, mv.mPathString.split(";").length); // the photos, prepared for the timeline

        tapTemplate(page, 1); // 夏日旅行, free: downloaded, then played
        TextView total = page.findViewById(R.id.tv_mv_time_total);
        // 7.5 s is shown as 00'08", so the label rounds up to whole seconds.
        TestSession.waitFor(() -> "00'08\"".equals(total.getText().toString())); // 5 photos x 1.5 s
        // The paths the native method received match the timeline's paths in the same order.
        assertEquals(List.of(mv.mPathString.split(";")), ShadowInNativeMethod.photos());

        page.findViewById(R.id.finish).performClick();
        TestSession.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent publish = shadowOf(page).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/videopublish"), publish.getComponent().getClassName());
        BeanPublishVideo video = PublishVideoHelper.get().getBeanPublishVideo();
        assertEquals("m1", video.mTemplateId);
        // 1200 is the cover time in microseconds that the publish bean records.
        assertEquals(1200, video.mCoverTimeUs);
        // the recording holds the frames the timeline drew (each photo in turn) and the music
        String saved = new String(Files.readAllBytes(new File(video.mVideoPath).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(saved.contains("t=0 photo=" + mv.mPathString.split(";")[0]));
        assertTrue(saved.contains(" photo=" + mv.mPathString.split(";")[4]));
        // 44100 x 4 x 2 = 352,800 bytes, so the file must be longer than that.
        assertTrue(new File(video.mVideoPath).length() > 44100 * 4 * 2); // at least 2 s of the music
    }

    @Test
    public void moreChosenPhotosThanTheTemplateShowsGiveAHint() throws Exception {
        List<String> photos = new ArrayList<>();
        // 13 photos, one more than the template shows.
        for (int i = 0; i < 13; i++) {
            photos.add(putPhoto("p" + i + ".jpg"));
        }
        MVTemplateActivity page = open(photos);
        tapTemplate(page, 1); // 夏日旅行 shows 12 at most
        assertEquals("该模版最多展示12张照片", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAlbumsMvTabGoesOnWithFivePhotosAtLeast() throws Exception {
        List<String> photos = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            photos.add(putPhoto("q" + i + ".jpg"));
        }
        View next = chooseInMvTab(photos).findViewById(R.id.tv_goto_next);
        // 48 dp is turned into pixels with the display density before comparing with the height in
        // pixels.
        assertTrue(next.getHeight() >= 48 * next.getResources().getDisplayMetrics().density); // a finger high, as the 相册 tab's
        next.performClick();
        // A null next started intent means the next button started nothing with only four photos.
        assertNull(shadowOf(album.get()).getNextStartedActivity());
    }
}
