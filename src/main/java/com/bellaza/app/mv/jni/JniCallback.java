/*
 * Supplies the Java-side services of the type that InNativeMethod.setCallback takes. It decodes
 * images into ARGB_8888 bitmaps scaled toward 1280×720 and rotated by EXIF, exposes their size and
 * pixels, saves JPEGs, creates and drives AudioTrack objects, and forwards audio and video sample
 * events to listeners. bitmapCache links openBmp, addCache and closeBmp: cached bitmaps are served
 * without decoding and are never recycled by closeBmp. One shared instance comes from getInstance
 * and is dropped by onDestroy.
 */
package com.bellaza.app.mv.jni;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;

import com.bellaza.infashion.lib.component.cropper.CropperUtils;
import com.bellaza.infashion.lib.util.AOSPUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class JniCallback {
    /**
     * Each guarded method first asks PatchProxy.isSupport with this field; when support is
     * reported, the call is routed through accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Keyed by file path. Entries are added only through addCache, never by openBmp, and are
     * removed only by clearCache.
     */
    private Map<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();
    /**
     * Created lazily by getInstance with the first caller's context; onDestroy sets it back to
     * null.
     */
    private static JniCallback instance = null;
    private AssetManager assetManager = null;
    private Context context = null;

    public JniCallback(Context context) {
        this.context = context;
    }

    /**
     * call back for save
     *
     * @param bitmap
     * @param path
     */
    public void saveBitmap(Bitmap bitmap, String path) {
        if (PatchProxy.isSupport(new Object[]{bitmap, path}, this, changeQuickRedirect, false, 918, new Class[]{Bitmap.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, path}, this, changeQuickRedirect, false, 918, new Class[]{Bitmap.class, String.class}, Void.TYPE);
            return;
        }
        // An existing file is deleted first, then the bitmap is written as JPEG at quality 90.
        // Errors are printed and swallowed, so the caller cannot tell whether the save succeeded.
        File actualImage = new File(path);
        if (actualImage.exists()) {
            actualImage.delete();
        }
        FileOutputStream stream;
        try {
            stream = new FileOutputStream(actualImage);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            stream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void clearCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 919, new Class[0], Void.TYPE);
            return;
        }
        bitmapCache.clear();
    }

    public void addCache(String key, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 920, new Class[]{String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, bitmap}, this, changeQuickRedirect, false, 920, new Class[]{String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        // On a duplicate key the first bitmap stays and the new one is ignored.
        if (!bitmapCache.containsKey(key)) {
            bitmapCache.put(key, bitmap);
        }
    }

    public interface OnVideoSample {
        void onVideo();
    }

    private OnVideoSample videoSampleListener;

    public void setOnVideoSample(OnVideoSample onVideoSample) {
        this.videoSampleListener = onVideoSample;
    }

    public interface OnAudioSample {
        void onAudioSample(byte[] chunk, int size, long timeStamp);
    }

    public void setOnAudioSample(OnAudioSample onAudioSample) {
        this.audioSampleListener = onAudioSample;
    }

    public synchronized static JniCallback getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 921, new Class[]{Context.class}, JniCallback.class)) {
            return (JniCallback) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 921, new Class[]{Context.class}, JniCallback.class);
        }
        // The method is synchronized, so concurrent first calls still build a single instance. The
        // context passed on later calls is ignored.
        if (instance == null)
            instance = new JniCallback(context);
        return instance;
    }

    public void setAssetManager(AssetManager assetManager) {
        this.assetManager = assetManager;
    }

    /**
     * open bitmap file, or return the one held in bitmapCache for this path
     *
     * @param path
     * @return
     */
    public Bitmap openBmp(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 922, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 922, new Class[]{String.class}, Bitmap.class);
        }
        try {
            // A cache hit returns at once, with no decoding, rotation or format change.
            Bitmap b = bitmapCache.get(path);
            if (b == null) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // Bounds-only decode fills outWidth and outHeight without allocating pixels; both
                // stay 0 if the file cannot be read.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opt);
                int width = opt.outWidth;
                int height = opt.outHeight;

                // For an EXIF rotation of 90 or 270 degrees, width and height are swapped so the
                // size limit applies to the image as it will be shown.
                int degree = AOSPUtils.getExifRotation(AOSPUtils.getFromMediaUri(context.getContentResolver(), Uri.parse("file://" + path)));
                if (degree == 90 || degree == 270) {
                    int temp = width;
                    width = height;
                    height = temp;
                }

                opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
                opt.inSampleSize = 1;
                // Sample size is the larger integer ratio to 1280×720. Example: 4000×3000 gives
                // max(3, 4) = 4, about 1000×750. 1300×700 gives max(1, 0) = 1, so no reduction. A
                // size of 0 keeps 1.
                if (width != 0 && height != 0 && (width > 1280 || height > 720)) {
                    opt.inSampleSize = Math.max(width / 1280, height / 720);
                }
                opt.inJustDecodeBounds = false;

                Bitmap retBmp = BitmapFactory.decodeFile(path, opt);

                // A decoder result in any other config is redrawn onto a fresh ARGB_8888 bitmap,
                // so every new bitmap handed back uses that config.
                if (retBmp != null && retBmp.getConfig() != Bitmap.Config.ARGB_8888) {
                    Bitmap newBmp = Bitmap.createBitmap(retBmp.getWidth(), retBmp.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas tmpCanvas = new Canvas(newBmp);
                    tmpCanvas.drawBitmap(retBmp, 0, 0, null);
                    retBmp = newBmp;
                }
                // Rotation is applied last, after scaling and config change, using the same EXIF
                // degree.
                retBmp = CropperUtils.rotate(retBmp, degree);
                b = retBmp;
            }
            return b;
        } catch (Exception e) {
            return null;
        }
    }

    public int getBmpWidth(Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{bmp}, this, changeQuickRedirect, false, 923, new Class[]{Bitmap.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bmp}, this, changeQuickRedirect, false, 923, new Class[]{Bitmap.class}, Integer.TYPE)).intValue();
        }
        return bmp.getWidth();
    }

    public int getBmpHeight(Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{bmp}, this, changeQuickRedirect, false, 924, new Class[]{Bitmap.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{bmp}, this, changeQuickRedirect, false, 924, new Class[]{Bitmap.class}, Integer.TYPE)).intValue();
        }
        return bmp.getHeight();
    }

    public void getBmpPixels(Bitmap bmp, int[] pixels) {
        if (PatchProxy.isSupport(new Object[]{bmp, pixels}, this, changeQuickRedirect, false, 925, new Class[]{Bitmap.class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bmp, pixels}, this, changeQuickRedirect, false, 925, new Class[]{Bitmap.class, int[].class}, Void.TYPE);
            return;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();

        // Copies row by row with a stride of w, so pixels must hold at least w × h ints.
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
    }

    public void closeBmp(Bitmap bmp) {
        if (PatchProxy.isSupport(new Object[]{bmp}, this, changeQuickRedirect, false, 926, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bmp}, this, changeQuickRedirect, false, 926, new Class[]{Bitmap.class}, Void.TYPE);
            return;
        }
        // Only bitmaps not held in bitmapCache are recycled; the check is a linear scan over
        // cached values by equality.
        if (!bitmapCache.containsValue(bmp)) {
            bmp.recycle();
        }
    }

    public AudioTrack openAudioTrack(int sampleRate, int channels) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sampleRate), new Integer(channels)}, this, changeQuickRedirect, false, 927, new Class[]{Integer.TYPE, Integer.TYPE}, AudioTrack.class)) {
            return (AudioTrack) PatchProxy.accessDispatch(new Object[]{new Integer(sampleRate), new Integer(channels)}, this, changeQuickRedirect, false, 927, new Class[]{Integer.TYPE, Integer.TYPE}, AudioTrack.class);
        }
        // A count of exactly 1 gives mono; every other channel count falls back to stereo.
        int trackConfig = AudioFormat.CHANNEL_OUT_STEREO;
        if (channels == 1)
            trackConfig = AudioFormat.CHANNEL_OUT_MONO;

        // Four times the platform minimum for 16-bit PCM gives the streaming track extra headroom
        // against underruns.
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, trackConfig, AudioFormat.ENCODING_PCM_16BIT) * 4;

        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, trackConfig,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        return track;
    }

    public void writeAudioTrack(AudioTrack _track, byte[] _buf) {
        if (PatchProxy.isSupport(new Object[]{_track, _buf}, this, changeQuickRedirect, false, 928, new Class[]{AudioTrack.class, byte[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{_track, _buf}, this, changeQuickRedirect, false, 928, new Class[]{AudioTrack.class, byte[].class}, Void.TYPE);
            return;
        }
        // Writes the whole array in one call; the number of bytes actually written is not checked.
        _track.write(_buf, 0, _buf.length);
    }

    private OnAudioSample audioSampleListener;

    public void audioSample(byte[] chunk, long timeStamp) {
        if (PatchProxy.isSupport(new Object[]{chunk, new Long(timeStamp)}, this, changeQuickRedirect, false, 929, new Class[]{byte[].class, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chunk, new Long(timeStamp)}, this, changeQuickRedirect, false, 929, new Class[]{byte[].class, Long.TYPE}, Void.TYPE);
            return;
        }
        if (audioSampleListener != null) {
            // The size passed on is always the full chunk length.
            audioSampleListener.onAudioSample(chunk, chunk.length, timeStamp);
        }
	}

    public void videoSample() {
       if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 930, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 930, new Class[0], Void.TYPE);
          return;
       }
       if (videoSampleListener != null)
       videoSampleListener.onVideo();
    }

    public void controlAudioTrack(AudioTrack track, int cmd) {
        if (PatchProxy.isSupport(new Object[]{track, new Integer(cmd)}, this, changeQuickRedirect, false, 931, new Class[]{AudioTrack.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{track, new Integer(cmd)}, this, changeQuickRedirect, false, 931, new Class[]{AudioTrack.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null track is ignored. Commands 1–5 map to play, pause, stop, flush and release; any
        // other value does nothing, and errors such as IllegalStateException are printed and
        // swallowed.
        if (track == null) return;

        switch (cmd) {
            case 1:
                try {
                    track.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    track.pause();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 3:
                try {
                    track.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 4:
                try {
                    track.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case 5:
                try {
                    track.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    public void onDestroy() {
        // Clearing the singleton makes the next getInstance build a new object with a new context.
        // bitmapCache is not cleared here.
        instance = null;
        audioSampleListener = null;
        videoSampleListener = null;
        context = null;
    }

}
