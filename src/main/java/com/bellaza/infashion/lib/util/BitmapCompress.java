/*
 * Re-encodes an image file as a JPEG at another path and returns one of the CODE_ constants as its
 * status. compress reads the image bounds, picks a scale and a quality, decodes the full bitmap,
 * applies the EXIF rotation, then scales and writes it. A failure at each stage maps to its own
 * code. closeQuiet closes streams and ignores IOException, and MAX picks the scale ratio.
 */
package com.bellaza.infashion.lib.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCompress {
    public static final String TAG = "BitmapCompress";

    public static final int CODE_COMPRESS_COMPLETE = 0;
    public static final int CODE_NO_NEED_COMPRESS = 1;
    public static final int CODE_INPATH_NOT_FOUND = 2;
    public static final int CODE_INPATH_INVAILD = 3;
    public static final int CODE_OUTPATH_NOT_FOUND = 4;
    public static final int CODE_COMPRESS_OOM = 5;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int compress(String inPath, String outPath, int maxWidth, int maxHeight,
                               int quality) {
        // When PatchProxy.isSupport reports a redirect for this method, the body is skipped and
        // the result of PatchProxy.accessDispatch is returned.
        if (PatchProxy.isSupport(new Object[]{inPath, outPath, new Integer(maxWidth), new Integer(maxHeight), new Integer(quality)}, null, changeQuickRedirect, true, 11924, new Class[]{String.class, String.class, int.class, int.class, int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{inPath, outPath, new Integer(maxWidth), new Integer(maxHeight), new Integer(quality)}, null, changeQuickRedirect, true, 11924, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // Stays CODE_INPATH_NOT_FOUND so the outer FileNotFoundException handler can return it
        // when inPath cannot be opened.
        int code = CODE_INPATH_NOT_FOUND;
        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(inPath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This bounds-only pass fills outWidth and outHeight without allocating pixels; both
            // stay -1 when the data cannot be decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
            if (options.outWidth == -1 || options.outHeight == -1) {
                // The stream is closed here because this return comes before the inner try, whose
                // finally would otherwise close it.
                closeQuiet(inputStream);
                return CODE_INPATH_INVAILD;
            }
            float ratio = 1;
            int outQuality = 100;
            // Scaling happens only when both sides exceed their limits, and only then is the
            // caller's quality used; otherwise the size is kept at quality 100. The larger ratio
            // shrinks the least. For example, 4000x3000 with limits of 1000x1000 gives ratios of
            // 0.25 and 0.333, so 0.333 is chosen and the output is about 1333x1000.
            if (options.outWidth > maxWidth && options.outHeight > maxHeight) {
                float ratioW = maxWidth / Float
                        .valueOf(options.outWidth);
                float ratioH = maxHeight / Float
                        .valueOf(options.outHeight);
                ratio = MAX(ratioW, ratioH);
                outQuality = quality;
            }
            Bitmap bitmapOrig = null;
            Bitmap bitmap = null;
            try {
                bitmapOrig = BitmapFactory.decodeFileDescriptor(inputStream.getFD());
                if (bitmapOrig == null) {
                    return CODE_INPATH_NOT_FOUND;
                }
                // The EXIF rotation is looked up through the content resolver with a file URI
                // built from inPath, and a non-zero angle is applied before scaling.
                Uri uri = Uri.parse("file://" + inPath);
                ContentResolver cr = ContextProvider.get()
                        .getContentResolver();
                int rotation = AOSPUtils.getExifRotation(AOSPUtils.getFromMediaUri(cr, uri));
                Log.e(TAG, "exif rotation: " + rotation);
                if (rotation != 0) {
                    bitmapOrig = CommentUtil.rotate(bitmapOrig, rotation);
                }
            } catch (OutOfMemoryError e) {
                // Both decode failures, out of memory and I/O, report CODE_COMPRESS_OOM.
                return CODE_COMPRESS_OOM;
            } catch (IOException e) {
                return CODE_COMPRESS_OOM;
            } finally {
                // Closes the input on every exit from the decode stage, including the early return
                // for a null bitmap.
                closeQuiet(inputStream);
            }
            FileOutputStream outputStream = null;
            try {
                Matrix matrix = new Matrix();
                // A ratio of 1 keeps the size unchanged; the filter flag true smooths the scaled
                // pixels.
                matrix.postScale(ratio, ratio);
                bitmap = Bitmap.createBitmap(bitmapOrig, 0, 0, bitmapOrig.getWidth(),
                        bitmapOrig.getHeight(), matrix, true);
                outputStream = new FileOutputStream(outPath);
                // A false result from compress is reported as CODE_OUTPATH_NOT_FOUND, the same
                // code used when opening or writing outPath fails.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, outQuality, outputStream)) {
                    return CODE_OUTPATH_NOT_FOUND;
                }
                outputStream.close();
            } catch (FileNotFoundException e) {
                return CODE_OUTPATH_NOT_FOUND;
            } catch (IOException e) {
                return CODE_OUTPATH_NOT_FOUND;
            } catch (OutOfMemoryError e) {
                return CODE_COMPRESS_OOM;
            } finally {
                // Whatever the outcome of the encode stage, this releases the output stream and
                // the pixel memory of both bitmaps.
                closeQuiet(outputStream);
                if (bitmapOrig != null) {
                    bitmapOrig.recycle();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            code = CODE_COMPRESS_COMPLETE;
            return code;
        } catch (FileNotFoundException e) {
            return code;
        } catch (IOException e) {
            // An I/O failure on the input, such as from getFD, is reported as CODE_INPATH_INVAILD.
            return CODE_INPATH_INVAILD;
        }

    }

    /**
     * Returns a only when it is strictly larger, so equal values return b.
     */
    public static float MAX(float a, float b) {
        return a > b ? a : b;
    }

    private static void closeQuiet(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, null, changeQuickRedirect, true, 11925, new Class[]{Closeable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, changeQuickRedirect, true, 11925, new Class[]{Closeable.class}, Void.TYPE);
            return;
        }
        // Null is accepted for a stream that was never opened, and close errors are swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
