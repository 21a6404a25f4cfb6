package com.bellaza.shadows;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bellaza.app.mv.jni.InNativeMethod;
import com.bellaza.app.mv.jni.JniCallback;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in for the MV timeline's native library (InTimeline), which the host cannot load. Its
 * template is a folder holding template.json ({"photo_ms": how long each photo shows,
 * "count_limit": most photos shown, "music": a 16-bit PCM WAV file in the folder}), the plainest
 * form of what the server stand-in's template packages hold.
 * setTemplate reads it; insertPic takes the ';'-separated photos and answers the MV's length in
 * milliseconds (photos shown x photo_ms); addMusic(null, ...) takes the template's music.
 * renderTimeline draws nothing (there is no GL here): it notes the photo shown at that time
 * (frame()), and while the edit mode is MODE_TRANSCODE it hands the music's PCM up to that time to
 * the JniCallback (audioSample), as the library feeds the recorder. The other natives keep
 * Robolectric's defaults.
 */
@Implements(InNativeMethod.class)
public class ShadowInNativeMethod {

    private static JSONObject template;
    private static File templateDir;
    private static final List<String> photos = new ArrayList<>();
    private static byte[] pcm = new byte[0];
    private static JniCallback callback;
    private static int editMode;
    private static long audioSentUs;
    private static volatile String frame = "";
    private static int transcodedFrames;

    @Resetter
    public static synchronized void reset() {
        template = null;
        templateDir = null;
        photos.clear();
        pcm = new byte[0];
        callback = null;
        editMode = 0;
        audioSentUs = 0;
        frame = "";
        transcodedFrames = 0;
    }

    /** What the last rendered frame shows: "t=<us> photo=<path>". */
    public static String frame() {
        return frame;
    }

    /** The photos of the timeline, in order. */
    public static synchronized List<String> photos() {
        return new ArrayList<>(photos);
    }

    /** Frames rendered for the recorder (MODE_TRANSCODE). */
    public static synchronized int transcodedFrames() {
        return transcodedFrames;
    }

    @Implementation
    protected static synchronized boolean setTemplate(String localPath, String templatePath) {
        File f = new File(localPath, templatePath);
        try {
            template = JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            templateDir = new File(localPath);
            return template != null;
        } catch (IOException | RuntimeException e) {
            template = null;
            return false;
        }
    }

    @Implementation
    protected static synchronized long insertPic(int pathLen, String picPath) {
        photos.clear();
        if (template == null || picPath == null) {
            return 0;
        }
        List<String> all = Arrays.asList(picPath.split(";"));
        int limit = template.getIntValue("count_limit") > 0 ? template.getIntValue("count_limit") : all.size();
        photos.addAll(all.subList(0, Math.min(limit, all.size())));
        return (long) photos.size() * template.getIntValue("photo_ms");
    }

    @Implementation
    protected static synchronized void addMusic(String localPath, boolean removeMain) {
        pcm = new byte[0];
        String path = localPath;
        if (path == null && template != null && template.getString("music") != null) {
            path = new File(templateDir, template.getString("music")).getPath();
        }
        if (path == null) {
            return;
        }
        try {
            byte[] wav = Files.readAllBytes(new File(path).toPath());
            // the data chunk of a RIFF/WAVE file
            ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
            int pos = 12;
            while (pos + 8 <= wav.length) {
                String id = new String(wav, pos, 4, StandardCharsets.US_ASCII);
                int size = b.getInt(pos + 4);
                if ("data".equals(id)) {
                    pcm = Arrays.copyOfRange(wav, pos + 8, Math.min(wav.length, pos + 8 + size));
                    return;
                }
                pos += 8 + size;
            }
        } catch (IOException e) {
            pcm = new byte[0];
        }
    }

    @Implementation
    protected static synchronized void setCallback(JniCallback cb) {
        callback = cb;
    }

    @Implementation
    protected static synchronized void setEditMode(int mode) {
        if (mode == InNativeMethod.MODE_TRANSCODE && editMode != mode) {
            audioSentUs = 0;
        }
        editMode = mode;
    }

    @Implementation
    protected static float renderTimeline(long timeUs, int mode) {
        JniCallback cb;
        byte[] chunk = null;
        long chunkUs = 0;
        float percent;
        synchronized (ShadowInNativeMethod.class) {
            long durationUs = template == null ? 0 : (long) photos.size() * template.getIntValue("photo_ms") * 1000L;
            int index = photos.isEmpty() || template == null || template.getIntValue("photo_ms") <= 0 ? -1
                    : (int) Math.min(photos.size() - 1, timeUs / (template.getIntValue("photo_ms") * 1000L));
            frame = "t=" + timeUs + " photo=" + (index < 0 ? "" : photos.get(index));
            percent = durationUs > 0 ? Math.min(1f, timeUs / (float) durationUs) : 0f;
            cb = callback;
            if (editMode == InNativeMethod.MODE_TRANSCODE) {
                transcodedFrames++;
                // 44.1 kHz stereo 16-bit: 4 bytes a frame; the music loops under the whole MV
                int from = (int) (audioSentUs * 44100 / 1000000L) * 4;
                int to = (int) (timeUs * 44100 / 1000000L) * 4;
                if (to > from && pcm.length > 0) {
                    chunk = new byte[to - from];
                    for (int i = 0; i < chunk.length; i++) {
                        chunk[i] = pcm[(from + i) % pcm.length];
                    }
                    chunkUs = audioSentUs;
                    audioSentUs = timeUs;
                }
            }
        }
        if (chunk != null && cb != null) {
            cb.audioSample(chunk, chunkUs);
        }
        return percent;
    }
}
