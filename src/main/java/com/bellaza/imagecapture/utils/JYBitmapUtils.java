/*
 * Static helpers for camera image bytes: reading the CPU's maximum clock, decoding encoded byte
 * arrays into bitmaps, and reading orientation and ISO tags from an ExifInterface. The decoding
 * helpers first read only the bounds with inJustDecodeBounds, then use outWidth and outHeight to
 * pick a sample size or to allocate a blank bitmap. getEmptyBitmap allocates at the same full size
 * that decodeWithUsed decodes to, so its result fits that method's reusable-bitmap argument.
 * Out-of-memory cases are reported through ErrorReporter, which must already be initialised.
 */
package com.bellaza.imagecapture.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellaza.imagecapture.exif.ExifInterface;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileReader;
import java.io.IOException;

public class JYBitmapUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returns cpu0's maximum frequency as the kernel's cpufreq reports it, in kHz. Returns 0 when
     * the file cannot be read or does not start with a digit.
     */
    public static int getMaxCpuFreq() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5885, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5885, new Class[0], Integer.TYPE);
        }
        int result = 0;
        try {
            FileReader reader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            char[] buffer = new char[32];
            // A single read of up to 32 chars. At end of file count is -1, the loop below never
            // runs and the result stays 0.
            int count = reader.read(buffer);
            // only the leading digits form the frequency value
            int endIndex = 0;
            // Example: "1804800\n" stops at the newline with endIndex 7, giving 1804800. Without
            // the cut, the trailing newline would make parseInt throw.
            while (endIndex < count && '0' <= buffer[endIndex] && buffer[endIndex] <= '9') {
                endIndex++;
            }
            result = endIndex > 0 ? Integer.parseInt(new String(buffer, 0, endIndex)) : 0;
            reader.close();
        } catch (IOException | NumberFormatException ex) {
        }
        return result;
    }

    /**
     * 压缩图片生成缩略图
     *
     * @param reqWidth 显示的最大宽度
     */
    public static Bitmap createThumbNail(byte[] data, int reqWidth) {
        // reqWidth must be positive, since it divides outWidth below.
        if (PatchProxy.isSupport(new Object[]{data, new Integer(reqWidth)}, null, changeQuickRedirect, true, 5886, new Class[]{byte[].class, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{data, new Integer(reqWidth)}, null, changeQuickRedirect, true, 5886, new Class[]{byte[].class, Integer.TYPE}, Bitmap.class);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);

        opts.inJustDecodeBounds = false;
        // Integer division. A 4000-wide image at reqWidth 1000 gives 4. 3000/1000 gives 3, which
        // the decoder rounds down to 2. 800/1000 gives 0, raised to 1 below. So the image is never
        // upscaled and the result can stay wider than reqWidth.
        opts.inSampleSize = opts.outWidth / reqWidth;
        if (opts.inSampleSize < 1) {
            opts.inSampleSize = 1;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        return bitmap;
    }

    /**
     * Only the bounds are decoded, so the result is carried by outWidth, outHeight and
     * outMimeType, and no pixels are decoded.
     */
    public static BitmapFactory.Options getCompressedInfo(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 5887, new Class[]{byte[].class}, BitmapFactory.Options.class)) {
            return (BitmapFactory.Options) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 5887, new Class[]{byte[].class}, BitmapFactory.Options.class);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        return opts;
    }

    public static Bitmap getEmptyBitmap(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, 5888, new Class[]{byte[].class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, 5888, new Class[]{byte[].class}, Bitmap.class);
        }
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        // If the bytes cannot be decoded, the bounds stay non-positive, no allocation happens and
        // null is returned.
        if (opts.outHeight > 0 && opts.outWidth > 0)
            try {
                // ARGB_8888 costs 4 bytes per pixel, so a 4000x3000 image needs 48,000,000 bytes;
                // hence the out-of-memory guard.
                bitmap = Bitmap.createBitmap(opts.outWidth, opts.outHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                // Needs ErrorReporter.init to have run. The user sees a long toast and the method
                // returns null.
                ErrorReporter.getInstance().postMessage("很抱歉，内存不足", true);
            }
        return bitmap;
    }


    public static Bitmap decodeWithUsed(byte[] data, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{data, bitmap}, null, changeQuickRedirect, true, 5889, new Class[]{byte[].class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{data, bitmap}, null, changeQuickRedirect, true, 5889, new Class[]{byte[].class, Bitmap.class}, Bitmap.class);
        }
        // With no bitmap to reuse, the bytes are decoded normally at full size.
        if (null == bitmap) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes into the given bitmap's memory. inSampleSize 1 keeps the full size, so the
        // reused bitmap must be big enough for the whole image, as one from getEmptyBitmap for the
        // same bytes is.
        opts.inBitmap = bitmap;
        opts.inSampleSize = 1;

        Bitmap newBitmap = null;
        try {
            newBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (IllegalArgumentException e) {
            try {
                opts.inBitmap = null;
                newBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            } catch (OutOfMemoryError e1) {
                ErrorReporter.getInstance().postMessage("很抱歉，内存不足", true);
            }

        }
        return newBitmap;
    }

    public static int transformExif(ExifInterface exif) {
        if (PatchProxy.isSupport(new Object[]{exif}, null, changeQuickRedirect, true, 5890, new Class[]{ExifInterface.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{exif}, null, changeQuickRedirect, true, 5890, new Class[]{ExifInterface.class}, Integer.TYPE);
        }
        // Maps EXIF orientation values 6, 8 and 3 to 270, 90 and 180 degrees. A missing tag or any
        // other value, including 1, gives 0.
        Integer orientation = exif.getTagIntValue(ExifInterface.TAG_ORIENTATION);
        if (null != orientation) {
            switch (orientation) {
                case 6:
                    return 270;
                case 8:
                    return 90;
                case 3:
                    return 180;
            }
        }
        return 0;
    }

    public static boolean isValidExif(ExifInterface exif) {
        if (PatchProxy.isSupport(new Object[]{exif}, null, changeQuickRedirect, true, 5891, new Class[]{ExifInterface.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{exif}, null, changeQuickRedirect, true, 5891, new Class[]{ExifInterface.class}, Boolean.TYPE);
        }
        // EXIF counts as usable only when it carries an integer ISO speed tag; only its presence
        // is checked, not its value.
        if(null == exif.getTagIntValue(ExifInterface.TAG_ISO_SPEED_RATINGS)){
            return false;
        }
        return true;
    }
}
