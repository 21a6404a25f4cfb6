/*
 * Decodes, measures, rotates, scales, copies and crops Android bitmaps taken from resources, asset
 * files, file paths, content URIs, views and HTTP URLs. Most decoders work in two passes: a
 * bounds-only decode fills outWidth and outHeight, a sample size is chosen from them with
 * calculateInSampleSize or a fixed pixel threshold, and a second decode allocates the pixels. The
 * adjustBitmapDrawRect family turns a bitmap size and a parent size into a fitted destination Rect
 * plus a scale ratio, and returns Float.MIN_VALUE when it cannot. Every method first asks
 * PatchProxy, through the shared static changeQuickRedirect, whether to hand the call over, and
 * runs its own body only when it is not handed over. Many methods catch failures and return null,
 * 0 or false instead of throwing.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具类
 */
public final class BitmapUtil {
    /**
     * Shared by every method's preamble. It is passed to PatchProxy.isSupport with the method's
     * numeric id, its argument values and its argument and return types. When that check succeeds,
     * the method returns whatever PatchProxy.accessDispatch yields and skips its own body. Nothing
     * in this class assigns the field, so it keeps Java's default of null unless code outside the
     * class sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 释放资源
     *
     * @param bitmap
     * @return
     */
    public static final Bitmap recycleBitmap(Bitmap bitmap) {
        // Returning null every time lets callers write bmp = recycleBitmap(bmp), which recycles
        // the bitmap and drops their reference in one statement.
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 11930, new Class[]{Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 11930, new Class[]{Bitmap.class}, Bitmap.class);
        }

        // The validity check keeps a null bitmap or an already recycled one from reaching
        // recycle(), so calling this twice on the same bitmap does nothing the second time.
        if (checkBitmapValid(bitmap)) {
            bitmap.recycle();
        }
        return null;
    }

    final public static boolean checkBitmapValid(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, null, changeQuickRedirect, true, 11929, new Class[]{Bitmap.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{bitmap}, null, changeQuickRedirect, true, 11929, new Class[]{Bitmap.class}, Boolean.TYPE)).booleanValue();
        }

        // A bitmap counts as usable only when it is non-null and not yet recycled. Several helpers
        // below call this before they read pixels or sizes.
        boolean valid = false;
        if (bitmap != null && !bitmap.isRecycled()) {
            valid = true;
        }
        return valid;
    }

    /**********************************方法<BR>******************************************/
    public static final Bitmap decodeBitmap(Resources resources, int resId) {
        if (PatchProxy.isSupport(new Object[]{resources, resId}, null,
                changeQuickRedirect, true, 11931,
                new Class[]{Resources.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{resources, resId}, null,
                    changeQuickRedirect, true, 11931,
                    new Class[]{Resources.class, int.class}, Bitmap.class);
        }

        // An OutOfMemoryError thrown while decoding is swallowed, so the caller sees null in the
        // same way as when the resource cannot be decoded at all.
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeResource(resources, resId);
        } catch (OutOfMemoryError e) {
        }
        return bitmap;
    }

    /**
     * 读取图片文件exif中的旋转角度
     *
     * @param filePath
     * @return
     */
    public static int getPicRotate(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null,
                changeQuickRedirect, true, 11932,
                new Class[]{String.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{filePath}, null,
                    changeQuickRedirect, true, 11932,
                    new Class[]{String.class}, Integer.TYPE);
        }

        // The result stays 0 for an empty path, for a file with no orientation tag, for any
        // orientation other than the three pure rotations, and for every failure caught below.
        int degree = 0;
        try {
            if (!TextUtils.isEmpty(filePath)) {
                ExifInterface exifInterface = new ExifInterface(filePath);

                // A missing tag reads as ORIENTATION_NORMAL, which falls to the default branch and
                // yields 0. Mirrored and transposed orientations also fall through, so only 90,
                // 180 or 270 can ever be returned.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e1) {
            // IOException from reading the file, any other Exception, and StackOverflowError are
            // each printed and swallowed. The method then returns the degree value it already
            // held, which is 0 unless it was set before the failure.
            e1.printStackTrace();
        } catch (Exception e0) {
            e0.printStackTrace();
        } catch (StackOverflowError et) {
            et.printStackTrace();
        }
        return degree;
    }

    /**
     * 从内存读取bitmap数据 <br>
     */
    public static InputStream Bitmap2IS(Bitmap bm) {
        if (PatchProxy.isSupport(new Object[]{bm}, null,
                changeQuickRedirect, true, 11933,
                new Class[]{Bitmap.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{bm}, null,
                    changeQuickRedirect, true, 11933,
                    new Class[]{Bitmap.class}, InputStream.class);
        }

        // The whole bitmap is encoded as PNG into memory before the stream is built. PNG is
        // lossless, so the quality value of 100 does not reduce fidelity.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // For a recycled bitmap the encode step is skipped, and the caller gets a stream with zero
        // bytes rather than null. A null bitmap makes isRecycled throw a NullPointerException.
        if (!bm.isRecycled()) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        // The stream reads from an in-memory byte array and holds no file or socket, so the
        // caller's close() releases nothing beyond the array.
        InputStream sbs = new ByteArrayInputStream(baos.toByteArray());

        return sbs;

    }

    /**
     * 把Bitmap转Byte
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        if (PatchProxy.isSupport(new Object[]{bm}, null,
                changeQuickRedirect, true, 11934,
                new Class[]{Bitmap.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{bm}, null,
                    changeQuickRedirect, true, 11934,
                    new Class[]{Bitmap.class}, byte[].class);
        }

        // Unlike Bitmap2IS, this method does no recycled check before encoding to PNG.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 从assets中读取图片
     *
     * @param context
     * @param fileName
     * @return
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null,
                changeQuickRedirect, true, 11935,
                new Class[]{Context.class, String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, fileName}, null,
                    changeQuickRedirect, true, 11935,
                    new Class[]{Context.class, String.class}, Bitmap.class);
        }

        Bitmap image = null;
        // The context must be non-null. fileName is a path relative to the assets root, such as
        // "img/a.png".
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            // The inner try/finally closes the asset stream even when decoding throws. An
            // IOException from open or close is printed, and the method returns null, or the
            // decoded image if the failure came from close.
            try {
                image = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return image;
    }

    /**
     * 加载图片 RGB_565
     *
     * @param path
     * @param options
     * @return
     */
    public static Bitmap loadBitmap(String path, BitmapFactory.Options options) {
        if (PatchProxy.isSupport(new Object[]{path, options}, null,
                changeQuickRedirect, true, 11936,
                new Class[]{String.class, BitmapFactory.Options.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path, options}, null,
                    changeQuickRedirect, true, 11936,
                    new Class[]{String.class, BitmapFactory.Options.class}, Bitmap.class);
        }

        // First pass: with inJustDecodeBounds set, decodeFile fills only outWidth and outHeight
        // and allocates no pixels. The caller's options object is changed in place and keeps the
        // values from the final pass.
        options.inJustDecodeBounds = true;

        // 解码用的临时缓冲区
        options.inTempStorage = new byte[150 * 1024];
        // RGB_565 uses two bytes per pixel and has no alpha channel, so transparent areas cannot
        // be kept in the result.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(path, options);


        // The threshold is 3,145,728 pixels. A 4000x3000 image (12,000,000 pixels) gets
        // inSampleSize 3. A 1920x1080 image (2,073,600 pixels) gets 1 and is decoded at full size.
        if (options.outWidth * options.outHeight > 1024 * 1024 * 3) {
            options.inSampleSize = 3;
        } else {
            options.inSampleSize = 1;
        }

        // inJustDecodeBounds must be cleared before the second decode, or that decode would again
        // return no bitmap. This pass uses the same buffer, pixel config and sample size.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按原尺寸加载图片
     *
     * @param path
     * @param options
     * @return
     */
    public static Bitmap loadBitmapFull(String path, BitmapFactory.Options options) {
        if (PatchProxy.isSupport(new Object[]{path, options}, null,
                changeQuickRedirect, true, 11937,
                new Class[]{String.class, BitmapFactory.Options.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path, options}, null,
                    changeQuickRedirect, true, 11937,
                    new Class[]{String.class, BitmapFactory.Options.class}, Bitmap.class);
        }

        // Each of these fields is overwritten on every call, so values the caller set for them
        // have no effect. Other fields, such as inTempStorage, pass through unchanged. The
        // mutable, full-size ARGB_8888 result can be wrapped in a Canvas and drawn on directly.
        options.inSampleSize = 1;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inJustDecodeBounds = false;
        options.inMutable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 加载图片
     *
     * @param path
     * @param options
     * @param autoRotate
     * @return
     */
    public static Bitmap loadBitmap(String path, BitmapFactory.Options options,
                                    boolean autoRotate) {
        if (PatchProxy.isSupport(new Object[]{path, options, new Byte(autoRotate ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 11938,
                new Class[]{String.class, BitmapFactory.Options.class, boolean.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path, options, new Byte(autoRotate ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 11938,
                    new Class[]{String.class, BitmapFactory.Options.class, boolean.class}, Bitmap.class);
        }

        Bitmap bitmap;
        // Both branches decode through the two-argument loadBitmap, so the RGB_565 config and the
        // 3-megapixel sample rule apply here too. autoRotate only decides whether the EXIF
        // rotation is applied afterwards.
        if (!autoRotate) {
            bitmap = loadBitmap(path, options);
        } else {
            bitmap = loadBitmap(path, options);
            int degree = 0;

            // Unlike getPicRotate, this method does not test the path for emptiness first. Only
            // IOException and StackOverflowError are caught here, so any other exception from the
            // ExifInterface constructor reaches the caller.
            ExifInterface exifInterface = null;
            try {
                exifInterface = new ExifInterface(path);
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (StackOverflowError et) {
                et.printStackTrace();
            }

            if (exifInterface != null) {
                // A missing tag reads as ORIENTATION_UNDEFINED, which maps to 0 in the same way as
                // ORIENTATION_NORMAL, so such images come back unrotated.
                int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            }

            // The bitmap is rotated only when a nonzero angle was found. createBitmap with the
            // rotation matrix returns a new, filtered bitmap whose sides are swapped for 90 and
            // 270. For example, a 1000x800 decode rotated by 90 becomes 800x1000. The unrotated
            // bitmap is not recycled here.
            if (degree != 0) {
                Matrix m = new Matrix();
                m.postRotate(degree);

                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                        bitmap.getHeight(), m, true);
            }
        }
        return bitmap;
    }

    /**
     * 缩放drawable
     *
     * @param drawable
     * @param w
     * @param h
     * @return
     */
    public static Drawable zoomDrawable(Drawable drawable, int w, int h) {
        // A null drawable gives null. A width or height of zero or less returns the drawable
        // unchanged.
        if (PatchProxy.isSupport(new Object[]{drawable, w, h}, null,
                changeQuickRedirect, true, 11939,
                new Class[]{Drawable.class, int.class, int.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{drawable, w, h}, null,
                    changeQuickRedirect, true, 11939,
                    new Class[]{Drawable.class, int.class, int.class}, Drawable.class);
        }

        if (drawable == null) {
            return null;
        }

        if (w <= 0 || h <= 0) {
            return drawable;
        }

        // The intrinsic size is read before rasterizing, and it is also the crop size passed to
        // createBitmap below.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap oldbmp = drawableToBitmap(drawable);
        if (BitmapUtil.checkBitmapValid(oldbmp)) {
            Matrix matrix = new Matrix();
            // Each axis gets its own factor, so the aspect ratio can change. For example, a
            // 200x100 drawable with w=100 and h=100 gets factors 0.5 and 1.0 and becomes 100x100.
            matrix.postScale((float) w / width, (float) h / height);
            Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix,
                    true);
            return new BitmapDrawable(newbmp);
        } else {
            // This branch is reached when drawableToBitmap returns null. That happens for a zero
            // intrinsic size, or when allocation throws, as it does for a drawable reporting -1 as
            // its intrinsic size. The caller then gets the original drawable back.
            return drawable;
        }
    }

    /**
     * 缩放drawable
     *
     * @param drawable
     * @param scale 缩放比例，小于0时返回原drawable
     * @return
     */
    public static Drawable zoomDrawable(Drawable drawable, float scale) {
        if (PatchProxy.isSupport(new Object[]{drawable, scale}, null,
                changeQuickRedirect, true, 11940,
                new Class[]{Drawable.class, float.class}, Drawable.class)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{drawable, scale}, null,
                    changeQuickRedirect, true, 11940,
                    new Class[]{Drawable.class, float.class}, Drawable.class);
        }

        if (drawable == null) {
            return null;
        }

        // Only negative scales are rejected here. A scale of 1 still rasterizes the drawable and
        // returns a new BitmapDrawable.
        if (scale < 0) {
            return drawable;
        }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap oldbmp = drawableToBitmap(drawable);
        if (BitmapUtil.checkBitmapValid(oldbmp)) {
            Matrix matrix = new Matrix();
            // The same factor is used on both axes, so the aspect ratio is kept. For example, a
            // 200x100 drawable at scale 0.5 becomes 100x50.
            matrix.postScale(scale, scale);
            Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix,
                    true);
            return new BitmapDrawable(newbmp);
        } else {
            return drawable;
        }
    }

    /**
     * 按照原始比例drawable转Bitmap
     *
     * @param drawable
     * @return
     */
    public static final Bitmap drawableToBitmap(Drawable drawable) {

        // The drawable is rendered at its intrinsic size. Returns null for a null drawable, for
        // either intrinsic dimension equal to 0, or when allocation fails.
        if (PatchProxy.isSupport(new Object[]{drawable}, null,
                changeQuickRedirect, true, 11941,
                new Class[]{Drawable.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{drawable}, null,
                    changeQuickRedirect, true, 11941,
                    new Class[]{Drawable.class}, Bitmap.class);
        }


        if (drawable == null) {
            return null;
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        if (intrinsicWidth == 0 || intrinsicHeight == 0) {
            return null;
        }

        // Only a drawable that reports itself OPAQUE gets RGB_565, which has no alpha and half the
        // memory. Translucent, transparent and unknown opacities get ARGB_8888 so their alpha
        // survives.
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        Bitmap bitmap = null;
        // Exceptions such as IllegalArgumentException for negative sizes, and Errors such as
        // OutOfMemoryError, both end the method with null, because bitmap is still unassigned.
        try {
            bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, config);
        } catch (Exception e) {
            return bitmap;
        } catch (Error error) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        // setBounds changes the caller's drawable, which keeps bounds of 0,0 to the intrinsic size
        // after this call returns.
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * drawable转Bitmap
     *
     * @param drawable
     * @param scale
     * @return
     */
    public static final Bitmap drawableToBitmap(Drawable drawable, float scale) {
        if (PatchProxy.isSupport(new Object[]{drawable, scale}, null,
                changeQuickRedirect, true, 11942,
                new Class[]{Drawable.class, float.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{drawable, scale}, null,
                    changeQuickRedirect, true, 11942,
                    new Class[]{Drawable.class, float.class}, Bitmap.class);
        }


        if (drawable == null) {
            return null;
        }

        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();

        if (intrinsicWidth == 0 || intrinsicHeight == 0) {
            return null;
        }

        // Any scale below 0.00001 gives null, which already covers every negative value, so the
        // scale < 0 test adds nothing.
        if (scale < 0 || scale < 0.00001) {
            return null;
        }
        Bitmap.Config config =
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565;
        // Casting to int truncates. For example, a 101x51 drawable at scale 0.5 gives dstWidth 50
        // and dstHeight 25.
        int dstWidth = (int) (intrinsicWidth * scale);
        int dstHeight = (int) (intrinsicHeight * scale);
        Bitmap bitmap = null;
        try {
            // A blank bitmap is allocated at intrinsic size and then resampled through the scale
            // matrix. The drawing below is what supplies the image, with the drawable's bounds set
            // to dstWidth x dstHeight. An allocation Exception or Error makes the method return
            // null.
            Bitmap srcBitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, config);
            //这儿应该要进行缩放？
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap = Bitmap.createBitmap(srcBitmap, 0, 0, intrinsicWidth, intrinsicHeight, matrix, true);
        } catch (Exception e) {
            return bitmap;
        } catch (Error error) {
            return bitmap;
        }
        Canvas canvas = new Canvas(bitmap);
        // As in the single-argument overload, the caller's drawable keeps these bounds after the
        // call returns.
        drawable.setBounds(0, 0, dstWidth, dstHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 按父视图的测量尺寸创建缩略图
     *
     * @param resources
     * @param resId
     * @param parentView
     * @return
     */
    public static final Bitmap createThumbnail(Resources resources, int resId, View parentView) {
        // The view's measured size is used, so it should already have been through a measure pass.
        // A null view gives null without decoding anything.
        if (PatchProxy.isSupport(new Object[]{resources, resId, parentView}, null,
                changeQuickRedirect, true, 11943,
                new Class[]{Resources.class, int.class, View.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{resources, resId, parentView}, null,
                    changeQuickRedirect, true, 11943,
                    new Class[]{Resources.class, int.class, View.class}, Bitmap.class);
        }


        Bitmap bitmap = null;
        if (parentView != null) {
            bitmap = createThumbnail(resources, resId, parentView.getMeasuredWidth(),
                    parentView.getMeasuredHeight());
        }

        return bitmap;
    }

    /**
     * 创建一张图片的缩略图，防止OOM
     *
     * @param resId
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static final Bitmap createThumbnail(Resources resources, int resId, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{resources, resId, reqWidth, reqHeight}, null,
                changeQuickRedirect, true, 11944,
                new Class[]{Resources.class, int.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{resources, resId, reqWidth, reqHeight}, null,
                    changeQuickRedirect, true, 11944,
                    new Class[]{Resources.class, int.class, int.class, int.class}, Bitmap.class);
        }


        // Bounds-only pass on the resource: no pixels are allocated, and outWidth and outHeight
        // are filled in for calculateInSampleSize, which runs next.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // The sample size that was chosen goes to standard output. calculateInSampleSize also logs
        // the raw and requested sizes there.
        System.out.println("original simpleSize " + options.inSampleSize);

        // inJustDecodeBounds must be cleared, or the decode below would again produce no bitmap.
        options.inJustDecodeBounds = false;

        Bitmap retBmp = null;
        // Exceptions and Errors from the full decode, including OutOfMemoryError, are swallowed,
        // and the result is null.
        try {
            retBmp = BitmapFactory.decodeResource(resources, resId, options);
        } catch (Exception e) {
        } catch (Error error) {
        }

        return retBmp;
    }

    /**
     * 创建一张图片的缩略图，防止OOM
     *
     * @param filepath
     * @param reqWidth
     * @param reqHeight
     */
    public static final Bitmap createThumbnail(String filepath, int reqWidth,
                                               int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{filepath, reqWidth, reqHeight}, null,
                changeQuickRedirect, true, 11945,
                new Class[]{String.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filepath, reqWidth, reqHeight}, null,
                    changeQuickRedirect, true, 11945,
                    new Class[]{String.class, int.class, int.class}, Bitmap.class);
        }

        // Same two-pass flow as the resource overload, but reading from a file path and without
        // the log line.
        Bitmap retBmp = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        options.inJustDecodeBounds = false;
        // Decode failures, including OutOfMemoryError, leave retBmp null instead of reaching the
        // caller.
        try {
            retBmp = BitmapFactory.decodeFile(filepath, options);
        } catch (Exception e) {
        } catch (Error error) {
        }

        return retBmp;
    }

    /**
     * 计算图片的合适采样率
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static final int calculateInSampleSize(BitmapFactory.Options options,
                                                  int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{options, reqWidth, reqHeight}, null,
                changeQuickRedirect, true, 11956,
                new Class[]{BitmapFactory.Options.class, int.class, int.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{options, reqWidth, reqHeight}, null,
                    changeQuickRedirect, true, 11956,
                    new Class[]{BitmapFactory.Options.class, int.class, int.class}, Integer.TYPE);
        }


        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        // The result starts at 1, so an image that already fits within the requested size is
        // decoded at full resolution. options must already hold outWidth and outHeight from a
        // bounds decode.
        int inSampleSize = 1;

        System.out.println("original out " + width + "x" + height);
        System.out.println("original req " + reqWidth + "x" + reqHeight);
        // Sampling is considered only when at least one side exceeds the request.
        if (height > reqHeight || width > reqWidth) {

            // Testing halved sizes keeps the loop from doubling once more than both sides allow.
            // Example: a 4000x3000 image with a request of 800x600 halves to 2000x1500. At 1 the
            // test is 1500>=600 and 2000>=800, so the size goes to 2. At 2 it is 750>=600 and
            // 1000>=800, so it goes to 4. At 4, 375<600 stops the loop. The result is 4, giving a
            // 1000x750 decode.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                // Only doubling happens here, so every result is a power of two.
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 判断图片是否有效
     *
     * @param filePath
     * @return
     */
    public static final boolean isBitmapValid(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null,
                changeQuickRedirect, true, 11946,
                new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{filePath}, null,
                    changeQuickRedirect, true, 11946,
                    new Class[]{String.class}, Boolean.TYPE);
        }


        // Cheap file checks run before any decoding. The result is true only when the file exists,
        // is non-empty, is not a directory, is not hidden, and a bounds-only decode reports a
        // positive width and height.
        boolean b = false;
        if (TextUtils.isEmpty(filePath)) {
            b = false;
        } else {
            File file = new File(filePath);
            // On Unix-like file systems such as Android's, File.isHidden is true for names
            // starting with a dot, so those files are always reported as invalid here.
            if (file == null || !file.exists() || file.length() <= 0
                    || file.isDirectory() || file.isHidden()) {
                b = false;
            } else {
                try {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, options);
                    // No pixels are allocated in this check. If the decoder cannot read the
                    // format, the dimensions do not pass this test and the result stays false.
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        b = true;
                    }
                } catch (Exception e) {
                    b = false;
                }
            }
        }
        return b;
    }

    /**
     * 判断图片是否有效，不排除隐藏文件
     *
     * @param filePath
     * @return
     */
    public static final boolean isBitmapValid2(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null,
                changeQuickRedirect, true, 11947,
                new Class[]{String.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{filePath}, null,
                    changeQuickRedirect, true, 11947,
                    new Class[]{String.class}, Boolean.TYPE);
        }

        boolean b = false;
        if (TextUtils.isEmpty(filePath)) {
            b = false;
        } else {
            File file = new File(filePath);
            // This is the only difference from isBitmapValid: hidden files, such as dot-named
            // files, are not rejected and go on to the bounds decode.
            if (file == null || !file.exists() || file.length() <= 0
                    || file.isDirectory()) {
                b = false;
            } else {
                try {
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, options);
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        b = true;
                    }
                } catch (Exception e) {
                    b = false;
                }
            }
        }
        return b;
    }

    /**
     * 只解码尺寸，得到资源图片的宽高
     *
     * @param resources
     * @param id
     * @param rect
     * @return
     */
    public static final Rect computeBitmapWH(Resources resources, int id, Rect rect) {
        if (PatchProxy.isSupport(new Object[]{resources, id, rect}, null,
                changeQuickRedirect, true, 11948,
                new Class[]{Resources.class, int.class, Rect.class}, Rect.class)) {
            return (Rect) PatchProxy.accessDispatch(new Object[]{resources, id, rect}, null,
                    changeQuickRedirect, true, 11948,
                    new Class[]{Resources.class, int.class, Rect.class}, Rect.class);
        }


        // A Rect the caller supplies is reused and overwritten. Only when none is given is a new
        // one allocated.
        if (rect == null) {
            rect = new Rect();
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, id, options);
        // Only the size is useful: left and top are always 0, and right and bottom hold the
        // decoded width and height.
        rect.set(0, 0, options.outWidth, options.outHeight);
        return rect;
    }

    public static final Point caculateBitmapWH(Resources resources, int id, Point point) {
        if (PatchProxy.isSupport(new Object[]{resources, id, point}, null,
                changeQuickRedirect, true, 11949,
                new Class[]{Resources.class, int.class, Point.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{resources, id, point}, null,
                    changeQuickRedirect, true, 11949,
                    new Class[]{Resources.class, int.class, Point.class}, Point.class);
        }


        // Same bounds-only measurement as computeBitmapWH, but the width and height are written
        // into a reused or new Point.
        if (point == null) {
            point = new Point();
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, id, options);
        point.set(options.outWidth, options.outHeight);
        return point;
    }

    public static final Point caculateBitmapWH(String path_, Point point) {
        if (PatchProxy.isSupport(new Object[]{path_, point}, null,
                changeQuickRedirect, true, 11950,
                new Class[]{String.class, Point.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{path_, point}, null,
                    changeQuickRedirect, true, 11950,
                    new Class[]{String.class, Point.class}, Point.class);
        }


        // Same as the resource overload, but the size is read from a file path with decodeFile.
        if (point == null) {
            point = new Point();
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path_, options);
        point.set(options.outWidth, options.outHeight);
        return point;
    }

    /**
     * 注意！此种方式是根据exif得到的图片，当前值与系统字段可能不一致，主要用于图片方向
     *
     * @param path_
     * @param point
     * @return
     */
    public static final Point caculateBitmapWHWithExif(String path_, Point point) {
        if (PatchProxy.isSupport(new Object[]{path_, point}, null,
                changeQuickRedirect, true, 11951,
                new Class[]{String.class, Point.class}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{path_, point}, null,
                    changeQuickRedirect, true, 11951,
                    new Class[]{String.class, Point.class}, Point.class);
        }


        if (point == null) {
            point = new Point();
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The bounds decode gives the stored pixel size, before any EXIF rotation is applied.
        BitmapFactory.decodeFile(path_, options);

        int rotation = AOSPUtils.getExifRotation(new File(path_));
        // For a quarter-turn rotation the sides are swapped, so the Point gives the upright
        // display size. For example, a file stored as 4000x3000 with rotation 90 yields 3000x4000.
        // Any other value, including 0 and 180, keeps the stored order.
        if (rotation == 90 || rotation == 270) {
            point.set(options.outHeight, options.outWidth);
        } else {
            point.set(options.outWidth, options.outHeight);
        }
        return point;
    }

    /**
     * 根据比例取中间一块
     *
     * @param parentView      全屏视图
     * @param bitmap          bitmap
     * @param bmpDrawableRect 重新设置的Rect
     * @return 比例
     */

    public static final float adjustBitmapDrawRect(View parentView, Bitmap bitmap, Rect bmpDrawableRect) {
        if (PatchProxy.isSupport(new Object[]{parentView, bitmap, bmpDrawableRect}, null,
                changeQuickRedirect, true, 11952,
                new Class[]{View.class, Bitmap.class, Rect.class}, float.class)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{parentView, bitmap, bmpDrawableRect}, null,
                    changeQuickRedirect, true, 11952,
                    new Class[]{View.class, Bitmap.class, Rect.class}, Float.TYPE);
        }


        if ((parentView == null) || (bmpDrawableRect == null)) {
            // Float.MIN_VALUE is the smallest positive float, not a negative number. It is the
            // failure result here, and in these cases bmpDrawableRect is left untouched.
            return Float.MIN_VALUE;
        }

        float ratio = 1.0f;
        if (BitmapUtil.checkBitmapValid(bitmap)) {
            int w0 = parentView.getMeasuredWidth();
            int h0 = parentView.getMeasuredHeight();
            // A view that has not been measured reports 0 in both directions and ends in the
            // failure result.
            if ((w0 > 0) && (h0 > 0)) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                // Each ratio is the bitmap size divided by the parent size on one axis. A ratio
                // above 1 means the bitmap is larger than the view on that axis.
                ratio = w * 1.0f / w0;
                float ratio2 = h * 1.0f / h0;

                int flag = Float.compare(ratio, 1.0f);
                int flag2 = Float.compare(ratio2, 1.0f);
                // When the bitmap fits inside the view on both axes, it is stretched to the full
                // view width and centered vertically. Example: a 1000x2000 view with a 500x400
                // bitmap gives ratio 0.5, h_ 800 and t 600, so the rect is 0,600,1000,1400 and 0.5
                // is returned.
                if ((flag <= 0) && (flag2 <= 0)) {

                    int h_ = (int) (h / ratio);

                    // 计算左上角
                    int l = (w0 - w0) / 2;
                    // l is always 0 because w0 - w0 is zero. Only the vertical offset centers the
                    // image.
                    int t = (h0 - h_) / 2;
                    bmpDrawableRect.left = l;
                    bmpDrawableRect.right = l + w0;
                    bmpDrawableRect.top = t;
                    bmpDrawableRect.bottom = t + h_;
                } else {
                    // When either side overflows, the axis with the larger ratio decides the fit.
                    // A ratio at least as large as ratio2 fits the full width and centers
                    // vertically, using the same arithmetic as the branch above.
                    if (Float.compare(ratio, ratio2) >= 0) {

                        int h_ = (int) (h / ratio);

                        // 计算左上角
                        int l = (w0 - w0) / 2;
                        int t = (h0 - h_) / 2;
                        bmpDrawableRect.left = l;
                        bmpDrawableRect.right = l + w0;
                        bmpDrawableRect.top = t;
                        bmpDrawableRect.bottom = t + h_;
                    } else {
                        // Height fit: the width is scaled by ratio2 and centered horizontally.
                        // Example: a 1000x2000 view with a 1500x4000 bitmap gives ratio 1.5 and
                        // ratio2 2, so w_ is 750, l is 125, and the rect is 125,0,875,2000.
                        int w_ = (int) (w / ratio2);

                        // 计算左上角
                        int l = (w0 - w_) / 2;
                        int t = (h0 - h0) / 2;
                        bmpDrawableRect.left = l;
                        bmpDrawableRect.right = l + w_;
                        bmpDrawableRect.top = t;
                        bmpDrawableRect.bottom = t + h0;
                    }
                    // In this branch the larger of the two ratios is returned. Dividing the bitmap
                    // size by it gives the drawn size, and 2 in the example above.
                    if (Float.compare(ratio, ratio2) < 0) {
                        ratio = ratio2;
                    }
                }
            } else {
                return Float.MIN_VALUE;
            }
        } else {
            return Float.MIN_VALUE;
        }
        return ratio;
    }

    public static final float adjustBitmapDrawRect(View parentView, Bitmap bitmap, Rect bmpDrawableRect, int addVerticalPadding) {
        if (PatchProxy.isSupport(new Object[]{parentView, bitmap, bmpDrawableRect, addVerticalPadding}, null,
                changeQuickRedirect, true, 11953,
                new Class[]{View.class, Bitmap.class, Rect.class, int.class}, float.class)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{parentView, bitmap, bmpDrawableRect, addVerticalPadding}, null,
                    changeQuickRedirect, true, 11953,
                    new Class[]{View.class, Bitmap.class, Rect.class, int.class}, Float.TYPE);
        }


        if ((parentView == null) || (bmpDrawableRect == null)) {
            return Float.MIN_VALUE;
        }

        float ratio = 1.0f;
        if (BitmapUtil.checkBitmapValid(bitmap)) {
            int w0 = parentView.getMeasuredWidth();
            int h0 = parentView.getMeasuredHeight();
            if ((w0 > 0) && (h0 > 0)) {
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();

                ratio = w * 1.0f / w0;
                float ratio2 = h * 1.0f / h0;

                // The top offset comes from the bitmap's aspect ratio through getTop, not from
                // centering. The addVerticalPadding argument does not enter the calculation.
                int addVPadding = getTop(parentView.getContext(), w, h);

                int flag = Float.compare(ratio, 1.0f);
                int flag2 = Float.compare(ratio2, 1.0f);
                if ((flag <= 0) && (flag2 <= 0)) {

                    int h_ = (int) (h / ratio);

                    // 计算左上角
                    int l = (w0 - w0) / 2;
                    // Unlike the three-argument version, the top is set by getTop. For a square
                    // bitmap, for example, the rect starts 100 dp below the view's top instead of
                    // being centered.
                    int t = addVPadding;
                    bmpDrawableRect.left = l;
                    bmpDrawableRect.right = l + w0;
                    bmpDrawableRect.top = t;
                    bmpDrawableRect.bottom = t + h_;
                } else {
                    if (Float.compare(ratio, ratio2) >= 0) {

                        int h_ = (int) (h / ratio);

                        // 计算左上角
                        int l = (w0 - w0) / 2;
                        int t = addVPadding;
                        bmpDrawableRect.left = l;
                        bmpDrawableRect.right = l + w0;
                        bmpDrawableRect.top = t;
                        bmpDrawableRect.bottom = t + h_;
                    } else {
                        // In the height-fit case the bottom is the top offset plus the full view
                        // height h0, so with a nonzero offset the rect ends below the view's
                        // bottom edge.
                        int w_ = (int) (w / ratio2);

                        // 计算左上角
                        int l = (w0 - w_) / 2;
                        int t = addVPadding;
                        bmpDrawableRect.left = l;
                        bmpDrawableRect.right = l + w_;
                        bmpDrawableRect.top = t;
                        bmpDrawableRect.bottom = t + h0;
                    }
                    // The returned ratio follows the same rule as the three-argument overload. The
                    // padding does not change it.
                    if (Float.compare(ratio, ratio2) < 0) {
                        ratio = ratio2;
                    }
                }
            } else {
                return Float.MIN_VALUE;
            }
        } else {
            return Float.MIN_VALUE;
        }
        return ratio;
    }

    /**
     * Maps a width-to-height ratio to a vertical offset in pixels. Exactly 3:4 gives the pixel
     * value of 50 dp, exactly square gives 100 dp, and every other shape gives 0.
     */
    static public int getTop(Context mContext, int w, int h) {

        if (PatchProxy.isSupport(new Object[]{mContext, w, h}, null,
                changeQuickRedirect, true, 11954,
                new Class[]{Context.class, int.class, int.class}, int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{mContext, w, h}, null,
                    changeQuickRedirect, true, 11954,
                    new Class[]{Context.class, int.class, int.class}, Integer.TYPE);
        }

        int addVPadding = 0;
        float sampScale = w * 1.0f / h;
        // The float is compared for exact equality, which works for sizes such as 600x800, because
        // 0.75 and 1.0 can be stored exactly. Any other ratio, such as 599x800, gets 0.
        if (sampScale == 0.75F) {
            addVPadding = DisplayUtil.dip2px(mContext, 50);
        } else if (sampScale == 1F) {
            addVPadding = DisplayUtil.dip2px(mContext, 100);
        }
        return addVPadding;

    }

    /**
     * 根据比例取中间一块
     *
     * @param w0              parent宽
     * @param h0              parent高
     * @param w               图片宽
     * @param h               图片高
     * @param bmpDrawableRect 重新设置的Rect
     * @return 比例
     */

    public static final float adjustBitmapDrawRect(int w0, int h0, int w, int h,
                                                   Rect bmpDrawableRect) {
        // Nothing is checked here: the caller must pass a parent width and height above zero and a
        // non-null rect. The fitting rules and the returned ratio match the View-based overload.
        if (PatchProxy.isSupport(new Object[]{w0, h0, w, h, bmpDrawableRect}, null,
                changeQuickRedirect, true, 11955,
                new Class[]{int.class, int.class, int.class, int.class, Rect.class}, float.class)) {
            return (Float) PatchProxy.accessDispatch(new Object[]{w0, h0, w, h, bmpDrawableRect}, null,
                    changeQuickRedirect, true, 11955,
                    new Class[]{int.class, int.class, int.class, int.class, Rect.class}, Float.TYPE);
        }

        float ratio = 1.0f;

        ratio = w * 1.0f / w0;
        float ratio2 = h * 1.0f / h0;

        int flag = Float.compare(ratio, 1.0f);
        int flag2 = Float.compare(ratio2, 1.0f);
        // Both sides fit the parent: the rect takes the full parent width and is centered
        // vertically. For example, a 1000x2000 parent with a 500x400 image gives 0,600,1000,1400
        // and returns 0.5.
        if ((flag <= 0) && (flag2 <= 0)) {

            int h_ = (int) (h / ratio);

            // 计算左上角
            int l = (w0 - w0) / 2;
            int t = (h0 - h_) / 2;
            bmpDrawableRect.left = l;
            bmpDrawableRect.right = l + w0;
            bmpDrawableRect.top = t;
            bmpDrawableRect.bottom = t + h_;
        } else {
            if (Float.compare(ratio, ratio2) >= 0) {

                int h_ = (int) (h / ratio);

                // 计算左上角
                int l = (w0 - w0) / 2;
                int t = (h0 - h_) / 2;
                bmpDrawableRect.left = l;
                bmpDrawableRect.right = l + w0;
                bmpDrawableRect.top = t;
                bmpDrawableRect.bottom = t + h_;
            } else {
                // Height fit: the image is centered horizontally at full parent height. For
                // example, a 1000x2000 parent with a 1500x4000 image gives 125,0,875,2000.
                int w_ = (int) (w / ratio2);

                // 计算左上角
                int l = (w0 - w_) / 2;
                int t = (h0 - h0) / 2;
                bmpDrawableRect.left = l;
                bmpDrawableRect.right = l + w_;
                bmpDrawableRect.top = t;
                bmpDrawableRect.bottom = t + h0;
            }
            // The returned ratio is the larger of the two, and the image size divided by it gives
            // the drawn size.
            if (Float.compare(ratio, ratio2) < 0) {
                ratio = ratio2;
            }
        }
        return ratio;
    }

    /**********************************方法===end<BR>******************************************/

    public static Bitmap convertViewToBitmap(View paramView, Bitmap.Config paramConfig) {
        if (PatchProxy.isSupport(new Object[]{paramView, paramConfig}, null,
                changeQuickRedirect, true, 11957,
                new Class[]{View.class, Bitmap.Config.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{paramView, paramConfig}, null,
                    changeQuickRedirect, true, 11957,
                    new Class[]{View.class, Bitmap.Config.class}, Bitmap.class);
        }

        // UNSPECIFIED in both directions lets the view report its own preferred size, with no
        // limit from a parent.
        paramView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A view never laid out (e.g. inflated but not attached) has no size yet, so it is laid
        // out at that measured size; a view already laid out keeps its place and size.
        if (!ViewCompat.isLaidOut(paramView)) {
            paramView.layout(0, 0, paramView.getMeasuredWidth(), paramView.getMeasuredHeight());
        }
        // The drawing cache holds the view rendered at its laid-out size. getDrawingCache can
        // return null, for example for a view with a size of zero.
        paramView.setDrawingCacheEnabled(true);
        paramView.buildDrawingCache();
        Bitmap localBitmap = paramView.getDrawingCache();
        if (localBitmap != null) {
            // The cached bitmap belongs to the view and is thrown away once the cache is disabled
            // below. The copy must therefore be taken first, and it is converted to the requested
            // config. The copy is immutable.
            localBitmap = localBitmap.copy(paramConfig, false);
        }
        paramView.setDrawingCacheEnabled(false);
        return localBitmap;
    }

    public static Bitmap copyBitmap(Bitmap srcBmp, Bitmap recycleBmp, Bitmap.Config config) {
        if (PatchProxy.isSupport(new Object[]{srcBmp, recycleBmp, config}, null,
                changeQuickRedirect, true, 11958,
                new Class[]{Bitmap.class, Bitmap.class, Bitmap.Config.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{srcBmp, recycleBmp, config}, null,
                    changeQuickRedirect, true, 11958,
                    new Class[]{Bitmap.class, Bitmap.class, Bitmap.Config.class}, Bitmap.class);
        }


        Bitmap retBitmap = null;

        // Nothing happens unless the source is usable. An invalid source leaves recycleBmp alone
        // and returns null.
        if (checkBitmapValid(srcBmp)) {
            if (checkBitmapValid(recycleBmp)) {
                // recycleBmp is recycled before the copy is taken, so it must be a different
                // bitmap from srcBmp. Passing the same bitmap as both makes the copy fail, and the
                // method returns null.
                recycleBmp.recycle();
            }
            try {
                // The copy is mutable and uses the requested config. Exceptions and Errors,
                // including OutOfMemoryError, are swallowed, and the method then returns null.
                retBitmap = srcBmp.copy(config, true);
            } catch (Exception e) {
            } catch (Error e) {
            }
        }

        return retBitmap;
    }

    /**
     * 从网络获取图片，直接返回Bitmap
     *
     * @param url
     * @return
     */
    public static Bitmap getBitmapFromNetwork(String url) {

        if (PatchProxy.isSupport(new Object[]{url}, null,
                changeQuickRedirect, true, 11959,
                new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{url}, null,
                    changeQuickRedirect, true, 11959,
                    new Class[]{String.class}, Bitmap.class);
        }


        Bitmap bitmap = null;
        try {
            // The request is made synchronously on the calling thread, so Android's main thread
            // cannot call this. doGet returns null for any status other than 200, which is why the
            // finally block checks for null before closing.
            InputStream is = doGet(url);
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                if (is != null) {
                    is.close();
                }
            }
        } catch (Exception e) {
            // A malformed URL, a timeout, an I/O failure or a decode error is printed, and the
            // method returns null.
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据Url提交GET请求，成功时返回响应的输入流，否则返回null
     *
     * @param urlString
     * @return
     */
    public static InputStream doGet(String urlString) throws Exception {
        if (PatchProxy.isSupport(new Object[]{urlString}, null,
                changeQuickRedirect, true, 11960,
                new Class[]{String.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{urlString}, null,
                    changeQuickRedirect, true, 11960,
                    new Class[]{String.class}, InputStream.class);
        }

        URL url;
        InputStream inputStream;


        url = new URL(urlString);
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        // Only the connect timeout is set, 4 seconds. Reading the body uses the connection's
        // default read timeout.
        urlConnection.setConnectTimeout(4 * 1000);
        urlConnection.setRequestMethod("GET");
        // Only an exact 200 yields a stream, so redirects that are not followed, client errors and
        // server errors all return null. The caller owns the returned stream and must close it.
        if (urlConnection.getResponseCode() == 200) {
            inputStream = urlConnection.getInputStream();
        } else {
            inputStream = null;
        }

        return inputStream;
    }

    /*************************************************利用系统api裁剪图片 START*********************************************************/
    /*************************************************利用系统api裁剪图片 START*********************************************************/
    /*************************************************利用系统api裁剪图片 START*********************************************************/

    /**
     * 在内存中裁剪图片，并根据传入的颜色进行填充
     *
     * @param sourceBitmap
     * @param targetRect
     * @param bgcolor
     * @return
     */
    public static Bitmap cropBitmapInMemory(Bitmap sourceBitmap, Rect targetRect, int bgcolor) {

        if (PatchProxy.isSupport(new Object[]{sourceBitmap, targetRect, bgcolor}, null,
                changeQuickRedirect, true, 11961,
                new Class[]{Bitmap.class, Rect.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{sourceBitmap, targetRect, bgcolor}, null,
                    changeQuickRedirect, true, 11961,
                    new Class[]{Bitmap.class, Rect.class, int.class}, Bitmap.class);
        }

        // Garbage collection is requested before the large allocation and again in the finally
        // block, so the request runs on every exit path.
        System.gc();
        int targetWidth = targetRect.width();
        int targetHeight = targetRect.height();
        Bitmap targetBitmap = null;
        try {
            try {
                // An OutOfMemoryError while allocating is printed, targetBitmap stays null, and
                // the method returns null after the finally block.
                targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            if (targetBitmap != null) {
                try {
                    Canvas localCanvas = new Canvas(targetBitmap);

                    // The draw filter adds anti-aliasing and bitmap filtering to every draw on
                    // this canvas.
                    PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                    localCanvas.setDrawFilter(pfd);
                    // 目标区域
                    RectF srcRectF = new RectF(0, 0, targetWidth, targetHeight);
                    Matrix matrix = new Matrix();
                    // The rect-to-rect mapping here has the same size on both sides, so it is a
                    // pure translation by the rect's left and top. Example: a rect of
                    // 100,50,400,250 gives a 300x200 bitmap in which source pixel (100,50) lands
                    // at (0,0).
                    matrix.setRectToRect(new RectF(targetRect),
                            srcRectF, Matrix.ScaleToFit.FILL);
                    // 填充背景色
                    localCanvas.drawColor(bgcolor);
                    // The background color is painted first, so any part of targetRect that lies
                    // outside the source bitmap shows bgcolor.
                    localCanvas.drawBitmap(sourceBitmap, matrix, new Paint(Paint.ANTI_ALIAS_FLAG));
                    return targetBitmap;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // An OutOfMemoryError while drawing still returns the bitmap, which may be
                    // only partly drawn.
                    return targetBitmap;
                }
            }

        } finally {
            System.gc();
        }
        return null;
    }
    /*************************************************利用系统api裁剪图片 END*********************************************************/
    /*************************************************利用系统api裁剪图片 END*********************************************************/
    /*************************************************利用系统api裁剪图片 END*********************************************************/


    public static Bitmap decodeBitmap(Context context, Uri imgUri, int size) {
        if (PatchProxy.isSupport(new Object[]{context, imgUri, size}, null,
                changeQuickRedirect, true, 11962,
                new Class[]{Context.class, Uri.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, imgUri, size}, null,
                    changeQuickRedirect, true, 11962,
                    new Class[]{Context.class, Uri.class, int.class}, Bitmap.class);
        }


        InputStream is = null;
        // Failure to open the URI, or a null stream, ends the method with null before any
        // decoding.
        try {
            is = getInputStreamFromUri(context, imgUri);
        } catch (IOException e3) {
            e3.printStackTrace();
        }
        if (null == is) {
            return null;
        }
        Bitmap bitmap = null;

        try {
            final BitmapFactory.Options o = new BitmapFactory.Options();
            // This bounds-only pass reads through the stream. Its results in o are not used later
            // in this method.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, o);

            // The consumed stream is closed and a fresh one is opened, because the full decode
            // must start from the first byte.
            try {
                is.close();
            } catch (Throwable e) {
            }
            // 第二次打开流，按指定采样率解码
            is = getInputStreamFromUri(context, imgUri);
            if (null != is) {
                BitmapFactory.Options o2 = new BitmapFactory.Options();
                // The caller's size is used directly as the sample size. For example, 4 gives
                // about a quarter of the width and height, and values of 1 or less decode at full
                // size.
                o2.inSampleSize = size;
                bitmap = BitmapFactory.decodeStream(is, null, o2);
                if (null != is) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return bitmap;
            }
        } catch (Exception e) {
            // Any Exception in either pass closes the stream that is open at that moment and
            // returns null.
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        } finally {
            // The finally block closes the stream again on every path, including after the success
            // path has already closed it.
            if (null != is) {
                try {
                    is.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // This line is reached only when reopening the stream gave null, and then bitmap is still
        // null.
        return bitmap;
    }

    /**
     * 从media中加载图片,加载media库中，uri为"content://media/external/images/media/116443"
     *
     * @param context
     * @param imageUri
     * @return
     */
    public static InputStream getInputStreamFromUri(Context context, Uri imageUri)
            throws IOException {
        if (PatchProxy.isSupport(new Object[]{context, imageUri}, null,
                changeQuickRedirect, true, 11963,
                new Class[]{Context.class, Uri.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{context, imageUri}, null,
                    changeQuickRedirect, true, 11963,
                    new Class[]{Context.class, Uri.class}, InputStream.class);
        }


        InputStream inputStream = null;
        try {
            if (imageUri.getScheme().equals("file")) {
                inputStream = new FileInputStream(imageUri.getPath());
            } else {
                inputStream = context.getContentResolver().openInputStream(imageUri);
            }
        } catch (FileNotFoundException e) {
            // A FileNotFoundException from either branch is printed and turned into a null return.
            // Other IOExceptions can still reach the caller through the throws clause.
            e.printStackTrace();

        }
        return inputStream;

    }

}
