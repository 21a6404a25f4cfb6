/*
 * Reads a local image file's pixel size and optionally decodes it into a downsampled RGB_565
 * Bitmap. Both methods first decode with inJustDecodeBounds set, which fills outWidth and
 * outHeight without allocating pixels. BitmapFactory sets both to -1 when the file cannot be
 * decoded.
 */
package com.bellaza.infashion.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Bitmap loadLocalImage(String filePath, int sampleSize, int[] outXY, boolean needDecode) {
        if (PatchProxy.isSupport(new Object[]{filePath, new Integer(sampleSize), outXY, new Byte(needDecode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12076, new Class[]{String.class, Integer.TYPE, int[].class, Boolean.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filePath, new Integer(sampleSize), outXY, new Byte(needDecode ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12076, new Class[]{String.class, Integer.TYPE, int[].class, Boolean.TYPE}, Bitmap.class);
        }
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Scratch buffer BitmapFactory uses while decoding, allocated fresh on each call.
        options.inTempStorage = new byte[153600];
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);
        // outXY must hold at least two ints. It receives the width and then the height, or -1 and
        // -1 on failure.
        if (outXY != null) {
            outXY[0] = options.outWidth;
            outXY[1] = options.outHeight;
        }
        if (needDecode) {
            // Small images are never downsampled. 100x100 is 10000 pixels, not above 16384, so
            // inSampleSize stays 1, while 400x300 (120000 pixels) uses sampleSize.
            if (options.outWidth * options.outHeight > (128 * 128)) {
                options.inSampleSize = sampleSize;
            } else {
                options.inSampleSize = 1;
            }
            // This flag must be cleared, or the second decode would again return only bounds and a
            // null bitmap.
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filePath, options);
        }
        // Null when needDecode is false or the file cannot be decoded.
        return bitmap;
    }

    public static int[] getLocalWH(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, 12077, new Class[]{String.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, 12077, new Class[]{String.class}, int[].class);
        }
        // Holds width then height, both -1 if the file cannot be decoded.
        int[] ret = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        ret[0] = options.outWidth;
        ret[1] = options.outHeight;
        return ret;
    }
}
