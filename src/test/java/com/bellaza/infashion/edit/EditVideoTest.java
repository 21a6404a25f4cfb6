package com.bellaza.infashion.edit;

import android.support.v7.widget.RecyclerView;
import com.bellaza.infashion.edit.data.MusicInfo;
import com.bellaza.infashion.edit.data.MusicMananger;
import com.bellaza.infashion.edit.view.ToolMusicAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.audio.utils.MediaFileUtil;
import com.bellaza.infashion.diary.activity.DiaryLockTest;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishVideo;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.lib.in.delegate.dialog.VoohaDialog;
import com.bellaza.router.Router;
import com.bellaza.shadows.ShadowInNativeMethod;
import com.bellaza.shadows.ShadowSurfaceMediaCodec;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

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
        ShadowSurfaceMediaCodec.resetSurfaces(); // and the codecs a test added
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    @Test
    public void finishingAnUneditedVideoHandsACopyToVideoPublish() throws Exception {
        byte[] bytes = "a picked clip".getBytes(StandardCharsets.UTF_8);
        String clip = pickedClip(bytes);
        EditVideoActivity page = open(clip);
        Thread.sleep(1100); // InLauncher drops a second start of the same screen within 1 s (another test's)

        View finish = page.findViewById(R.id.tv_edit_finish);
        TestSession.touch(finish); // a finger's tap where 完成 shows, as big as a finger
        assertTrue(Math.min(finish.getWidth(), finish.getHeight()) >= 48 * page.getResources().getDisplayMetrics().density);
        Intent publish = shadowOf(page).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/videopublish"), publish.getComponent().getClassName());
        assertFalse(publish.getBooleanExtra("save_local", true)); // nothing edited: no new recording to keep
        BeanPublishVideo draft = PublishVideoHelper.get().getBeanPublishVideo();
        assertEquals(2, draft.mVideoType);
        assertNotEquals(clip, draft.mVideoPath);
        assertArrayEquals(bytes, Files.readAllBytes(new File(draft.mVideoPath).toPath()));
    }

    @Test
    public void aMutedVideoIsRecordedAnewAndHandedToVideoPublish() throws Exception {
        ShadowInNativeMethod.reset(); // no MV's frame left by an earlier test (stand-ins' resetters don't run by themselves)
        EditVideoActivity page = openReadableClip();

        View[] controls = {page.findViewById(R.id.iv_edit_back), page.findViewById(R.id.iv_edit_voice), page.findViewById(R.id.iv_video_play_pause)};
        TestSession.touch(controls[1]); // a finger's tap where 静音 shows: mute
        float finger = 48 * page.getResources().getDisplayMetrics().density;
        for (View control : controls) { // 返回, 静音 and 播放, each as big as a finger
            assertTrue(control.getWidth() >= finger && control.getHeight() >= finger);
        }
        assertTrue(controls[1].isSelected());
        Thread.sleep(650);
        String saved = recordAndPublish(page);
        // the redrawn frames as the encoder took them (ShadowEGLExt: each frame's time; the one at 0 is too short to be
        // written) and the video muxer's track description, then the mixed audio: silence, as the video is muted
        assertTrue(saved.substring(0, Math.min(40, saved.length())), saved.startsWith("t=100000t=200000"));
        String audio = saved.substring(saved.indexOf("t=900000") + 8).replaceFirst("^\nmoov [^\n]*\n", "");
        assertTrue(audio.length() > 0 && audio.replace("\0", "").isEmpty());
    }

    @Test
    public void theMusicTabListsTheServersMusicAndAPickedOneIsDownloaded() throws Exception {
        EditVideoActivity page = open(pickedClip(new byte[160]));
        RecyclerView list = page.findViewById(R.id.rv_music_list);
        ToolMusicAdapter music = (ToolMusicAdapter) list.getAdapter();
        TestSession.waitFor(() -> music.getDatas().stream().filter(m -> m.mp3_url != null).count() == 2);
        MusicInfo first = music.getDatas().stream().filter(m -> m.mp3_url != null).findFirst().get();
        assertEquals("晴天散步", first.name);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 200);
        list.findViewHolderForAdapterPosition(music.getDatas().indexOf(first)).itemView.performClick();
        TestSession.waitFor(() -> first.status == 2); // downloaded: the editor takes it as the video's music
        assertTrue(new File(MusicMananger.generateDonePath(first.mp3_url)).length() > 44); // a WAV with its sound
    }

    @Test
    public void aPickedMusicIsMixedIntoThePublishedVideo() throws Exception {
        ShadowInNativeMethod.reset();
        EditVideoActivity page = openReadableClip();
        RecyclerView list = page.findViewById(R.id.rv_music_list);
        ToolMusicAdapter music = (ToolMusicAdapter) list.getAdapter();
        TestSession.waitFor(() -> music.getDatas().stream().anyMatch(m -> m.mp3_url != null));
        MusicInfo first = music.getDatas().stream().filter(m -> m.mp3_url != null).findFirst().get();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 200);
        list.findViewHolderForAdapterPosition(music.getDatas().indexOf(first)).itemView.performClick();
        TestSession.waitFor(() -> first.status == 2); // downloaded: the WAV is the video's music, its own sound muted
        Thread.sleep(650);

        String saved = recordAndPublish(page);
        String audio = saved.substring(saved.indexOf("t=900000") + 8).replaceFirst("^\nmoov [^\n]*\n", "");
        assertEquals(176400, audio.length(), 1024); // the video's second, as 44.1 kHz 16-bit stereo (the encoder passes PCM on)
        assertTrue(audio.replace("\0", "").length() > audio.length() / 2); // the music's tone, not silence
    }

    @Test
    public void aRecordingOfAnUnreadableVideoShowsItsFailureCode() throws Exception {
        String clip = pickedClip(new byte[160]); // no tracks the device can read
        EditVideoActivity page = open(clip);

        page.findViewById(R.id.iv_edit_voice).performClick();
        Thread.sleep(650);
        page.findViewById(R.id.tv_edit_finish).performClick();
        TestSession.waitFor(() -> DiaryLockTest.toastText().endsWith("-1")); // the app's toast
        assertEquals(page.getString(R.string.delegate_edit_video_record_failure) + "-1", DiaryLockTest.toastText());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * The filter strip lists the filter engine's filters (the original has its own entry) and "more"; a finger's
     * tap on a filter in the strip applies and names it, and the Vooha dialog stays closed.
     */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void theFilterStripListsTheEnginesFiltersAndAppliesAPickedOne() throws Exception {
        EditVideoActivity page = open(pickedClip(new byte[160]));
        RecyclerView strip = page.findViewById(R.id.rv_filter_list);
        assertEquals(11, strip.getAdapter().getItemCount()); // 10 filters and "more"
        assertFalse(ShadowDialog.getLatestDialog() instanceof VoohaDialog);

        shadowOf(Looper.getMainLooper()).idle(); // the screen laid out
        View picture = strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_bg); // the second filter's
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        float x = at[0] + picture.getWidth() / 2f, y = at[1] + picture.getHeight() / 2f;
        assertTrue(picture.getWidth() > 0 && y < 900 && x < strip.getWidth() / 2f); // one of several entries, on the screen
        long t = SystemClock.uptimeMillis();
        View screen = page.getWindow().getDecorView();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) page.findViewById(R.id.toolbar_container).getParent();
        TextView name = null; // the name shown over the video (the strip's entries have views of that id too)
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.tv_filter_name) {
                name = (TextView) root.getChildAt(i);
            }
        }
        assertEquals("Meifu", name.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof VoohaDialog);
    }

    /** 更多滤镜, the strip's last entry, with no outside editor on the device: its guide as the server gives it. */
    @Test
    @Config(qualifiers = "+w360dp-h900dp")
    public void moreFiltersShowsTheServersGuideToTheOutsideEditor() throws Exception {
        EditVideoActivity page = open(pickedClip(new byte[160]));
        // the server's guide kept by the screen (until its answer is in, the dialog shows its own four pages)
        TestSession.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(page, "mVoohaData") != null);
        RecyclerView strip = page.findViewById(R.id.rv_filter_list);
        strip.scrollToPosition(strip.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        TestSession.touch(strip.findViewHolderForAdapterPosition(strip.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.iv_bg));
        VoohaDialog guide = (VoohaDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, ((android.support.v4.view.ViewPager) guide.findViewById(R.id.vp_vooha_guide)).getAdapter().getCount());
        TextView caption = guide.findViewById(R.id.tv_vooha_desc);
        TestSession.waitFor(() -> java.util.List.of("电影滤镜，一键调出大片色调", "海量配乐，为视频配上好声音", "自由剪辑，串起每个美好瞬间")
                .contains(caption.getText().toString())); // its pages turn with their captions
    }

    private static String pickedClip(byte[] bytes) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestSession.signIn("13800000001", "test1234");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), bytes);
        return video.getPath();
    }

    /** A picked clip the device reads (a second of video, 10 frames), opened in the editor. */
    private EditVideoActivity openReadableClip() throws Exception {
        String clip = pickedClip(new byte[160]);
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(clip), track(MediaFormat.createVideoFormat("video/avc", 320, 240), 16), new byte[160]); // 10 frames
        for (String mime : new String[]{"video/avc", "audio/mp4a-latm", "audio/raw"}) { // the device's codecs pass their input on as it is
            ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
            ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        }
        EditVideoActivity page = open(clip);
        // the clip's audio as ffmpeg extracted it (its stand-in copies the clip), 44.1 kHz stereo
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(MediaFileUtil.getNormAudioTmpPath(clip)),
                track(MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), 4096), "sound".repeat(1640).getBytes(StandardCharsets.UTF_8));
        return page;
    }

    /** Finishes the edit and returns the video handed to video publish, a new recording. */
    private static String recordAndPublish(EditVideoActivity page) throws Exception {
        page.findViewById(R.id.tv_edit_finish).performClick();
        TestSession.waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent publish = shadowOf(page).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/videopublish"), publish.getComponent().getClassName());
        assertTrue(publish.getBooleanExtra("save_local", false)); // a new recording
        return new String(Files.readAllBytes(new File(PublishVideoHelper.get().getBeanPublishVideo().mVideoPath).toPath()),
                StandardCharsets.ISO_8859_1);
    }

    /** Opens the editor as the gallery does for a picked video. */
    private EditVideoActivity open(String clip) throws InterruptedException {
        Activity gallery = Robolectric.buildActivity(Activity.class).setup().get();
        LauncherFacade.Video.launchVideoEdit(gallery, clip, false);
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("publish2/videoedit"), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(EditVideoActivity.class, intent).setup();
        Thread.sleep(650); // a tap on the same view in the test before would make the first one here a double tap
        return screen.get();
    }

    private static MediaFormat track(MediaFormat format, int sampleSize) {
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, sampleSize);
        format.setLong(MediaFormat.KEY_DURATION, 1_000_000L);
        return format;
    }
}
