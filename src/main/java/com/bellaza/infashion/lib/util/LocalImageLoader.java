/*
 * Decodes local images from file or content URIs into bitmaps capped at a maximum width and
 * height, turned upright from the Exif orientation. Every public decode method goes through
 * decode. It reads the header bounds with readBounds and the rotation with getRotation, then sizes
 * the target with getMaxBitmapSize in upright orientation. It picks a power-of-two sample size and
 * can then scale exactly and rotate with a Matrix. The bitmap and an outcome code come back
 * together in a BitmapInfo, and the URI is opened twice, once for bounds and once for pixels.
 */
package com.bellaza.infashion.lib.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 本地图片解码：按最大尺寸采样/缩放，并按Exif方向转正。
 * decodeBitmap / decodeBitmapForStory2 成功时 statusCode 为 {@link #STATUS_SCALED}，
 * decodeBitmapDirectly / getSample 成功时为 {@link #STATUS_SAMPLED}。
 */
public class LocalImageLoader {

    /** 发布保存走新的JPEG质量参数 */
    public static boolean USE_NEW_SAVE = true;

    /**
     * Values written to BitmapInfo.statusCode; decode sets one of the non-zero codes on each
     * return path, so STATUS_FAILED only shows as the initial value.
     */
    public static final int STATUS_FAILED = 0;
    public static final int STATUS_NOT_FOUND = 1;
    public static final int STATUS_SCALED = 2;
    public static final int STATUS_DECODE_ERROR = 3;
    public static final int STATUS_OUT_OF_MEMORY = 4;
    public static final int STATUS_SAMPLED = 5;

    /** 构造参数type：原图质量 */
    public static final int TYPE_ORIGIN = 1;

    private static final int DEFAULT_MAX_SIZE = 1280;
    private static final int ORIGIN_MAX_SIZE = 2560;

    /**
     * Holder whose bitmap stays null when decoding fails.
     */
    public static class BitmapBean {
        public Bitmap bitmap;
    }

    public static class BitmapInfo extends BitmapBean {
        public int statusCode = STATUS_FAILED;
    }

    private final Context mContext;
    private final int mMaxWidth;
    private final int mMaxHeight;
    private final boolean mMutable;

    public LocalImageLoader(Context context) {
        this(context, DEFAULT_MAX_SIZE, DEFAULT_MAX_SIZE, false);
    }

    /**
     * @param type {@link #TYPE_ORIGIN} 解码到较大的原图尺寸，其他值同默认
     */
    public LocalImageLoader(Context context, int type) {
        this(context, type == TYPE_ORIGIN ? ORIGIN_MAX_SIZE : DEFAULT_MAX_SIZE,
                type == TYPE_ORIGIN ? ORIGIN_MAX_SIZE : DEFAULT_MAX_SIZE, false);
    }

    public LocalImageLoader(Context context, int maxWidth, int maxHeight) {
        this(context, maxWidth, maxHeight, false);
    }

    /**
     * @param mutable 解出的图是否可在Canvas上再画
     */
    public LocalImageLoader(Context context, int maxWidth, int maxHeight, boolean mutable) {
        mContext = context;
        // A non-positive limit falls back to 1280, so every limit used by getMaxBitmapSize is
        // positive.
        mMaxWidth = maxWidth > 0 ? maxWidth : DEFAULT_MAX_SIZE;
        mMaxHeight = maxHeight > 0 ? maxHeight : DEFAULT_MAX_SIZE;
        mMutable = mutable;
    }

    /**
     * A missing or file scheme opens the path directly; any other scheme goes through the content
     * resolver. A null URI throws FileNotFoundException, which callers here catch as an
     * IOException and report as STATUS_NOT_FOUND.
     */
    public static InputStream getInputStream(Context context, Uri uri) throws FileNotFoundException {
        if (uri == null) {
            throw new FileNotFoundException("uri is null");
        }
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new FileInputStream(new File(uri.getPath()));
        }
        return context.getContentResolver().openInputStream(uri);
    }

    public static void closeSilently(Closeable c) {
        AOSPUtils.closeSilently(c);
    }

    /**
     * 解码到不超过最大宽高（按Exif转正后计算），成功 statusCode=2
     */
    public BitmapInfo decodeBitmap(Uri uri) {
        return decode(uri, true, STATUS_SCALED, mMutable);
    }

    /**
     * 故事用的解码，规则同decodeBitmap
     */
    public BitmapInfo decodeBitmapForStory2(Uri uri) {
        return decode(uri, true, STATUS_SCALED, mMutable);
    }

    /**
     * 只按2的幂采样不再精确缩放，成功 statusCode=5；解出的图可在Canvas上再画（标签、水印画在上面）
     */
    public BitmapInfo decodeBitmapDirectly(Uri uri) {
        return decode(uri, false, STATUS_SAMPLED, true);
    }

    /**
     * 采样图（不超过最大宽高的采样），成功 statusCode=5
     */
    public BitmapInfo getSample(Uri uri) {
        return decode(uri, false, STATUS_SAMPLED, mMutable);
    }

    /**
     * 这张图按本解码器会得到的尺寸 {宽, 高}（已按Exif转正）；读不到时为 {0, 0}
     */
    public int[] getMaxBitmapSize(Uri uri) {
        int[] bounds = readBounds(uri);
        if (bounds == null) {
            return new int[]{0, 0};
        }
        // For 90 or 270 degrees the stored width and height are swapped first, so the result
        // matches what decode returns after rotating.
        int rotation = getRotation(uri);
        if (rotation == 90 || rotation == 270) {
            return getMaxBitmapSize(bounds[1], bounds[0]);
        }
        return getMaxBitmapSize(bounds[0], bounds[1]);
    }

    /**
     * 宽高等比缩到不超过最大宽高后的尺寸 {宽, 高}
     */
    public int[] getMaxBitmapSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return new int[]{0, 0};
        }
        // The scale is capped at 1, so images already inside the limits keep their size; e.g.
        // 4000x3000 with limits 1280 gives min(0.32, 0.427) = 0.32, i.e. 1280x960.
        float scale = Math.min(1f, Math.min(mMaxWidth / (float) width, mMaxHeight / (float) height));
        // Each side is kept at least 1 so extreme aspect ratios, such as 10000x1 scaled by 0.128,
        // do not round to zero.
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    private int[] readBounds(Uri uri) {
        InputStream is = null;
        try {
            is = getInputStream(mContext, uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is parsed and no pixels are allocated; data that is not a decodable
            // image leaves outWidth or outHeight non-positive and yields null.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            return new int[]{options.outWidth, options.outHeight};
        } catch (IOException e) {
            return null;
        } finally {
            closeSilently(is);
        }
    }

    private int getRotation(Uri uri) {
        if (uri == null) {
            return 0;
        }
        String scheme = uri.getScheme();
        File file = null;
        if (TextUtils.isEmpty(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            file = new File(uri.getPath());
        } else if (mContext != null) {
            file = AOSPUtils.getFromMediaUri(mContext.getContentResolver(), uri);
        }
        if (file == null || !file.exists()) {
            return 0;
        }
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private BitmapInfo decode(Uri uri, boolean exactScale, int successCode, boolean mutable) {
        BitmapInfo info = new BitmapInfo();
        int[] bounds = readBounds(uri);
        if (bounds == null) {
            info.statusCode = STATUS_NOT_FOUND;
            return info;
        }
        int rotation = getRotation(uri);
        // The target is computed upright and then swapped back into the stored orientation,
        // because sampling and scaling happen before rotation. E.g. a stored 4000x3000 image with
        // rotation 90 gets an upright target of 960x1280, so targetW is 1280 and targetH is 960.
        int[] target = (rotation == 90 || rotation == 270)
                ? getMaxBitmapSize(bounds[1], bounds[0]) : getMaxBitmapSize(bounds[0], bounds[1]);
        // target in the source's own orientation
        int targetW = (rotation == 90 || rotation == 270) ? target[1] : target[0];
        int targetH = (rotation == 90 || rotation == 270) ? target[0] : target[1];

        int sampleSize = 1;
        // Doubles while the next sample would still be at least the target on both sides, so the
        // sampled image is never smaller than the target; for 4000x3000 toward 1280x960 this stops
        // at 2, giving 2000x1500.
        while (bounds[0] / (sampleSize * 2) >= targetW && bounds[1] / (sampleSize * 2) >= targetH) {
            sampleSize *= 2;
        }
        if (!exactScale) {
            // Sampling alone must already fit the bounds.
            while (bounds[0] / sampleSize > targetW || bounds[1] / sampleSize > targetH) {
                sampleSize *= 2;
            }
        }

        InputStream is = null;
        Bitmap bitmap;
        try {
            is = getInputStream(mContext, uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inMutable = mutable;
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            // Covers the URI no longer opening on the second read; it is reported the same as a
            // missing image.
            info.statusCode = STATUS_NOT_FOUND;
            return info;
        } catch (OutOfMemoryError e) {
            info.statusCode = STATUS_OUT_OF_MEMORY;
            return info;
        } finally {
            closeSilently(is);
        }
        // decodeStream returning null means the data could not be decoded.
        if (bitmap == null) {
            info.statusCode = STATUS_DECODE_ERROR;
            return info;
        }

        try {
            Matrix matrix = new Matrix();
            boolean transform = false;
            // Exact scaling only shrinks; with the 2000x1500 decode above, the scale is min(0.64,
            // 0.64) = 0.64, giving 1280x960.
            if (exactScale && (bitmap.getWidth() > targetW || bitmap.getHeight() > targetH)) {
                float scale = Math.min(targetW / (float) bitmap.getWidth(), targetH / (float) bitmap.getHeight());
                matrix.postScale(scale, scale);
                transform = true;
            }
            if (rotation != 0) {
                // Rotation is posted after scaling, so the scale uses the stored-orientation
                // target and the rotation then swaps the sides to upright.
                matrix.postRotate(rotation);
                transform = true;
            }
            if (transform) {
                Bitmap transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap can hand back the source itself when the matrix changes nothing, so
                // the source is recycled only when a different bitmap came back.
                if (transformed != bitmap) {
                    bitmap.recycle();
                    bitmap = transformed;
                }
            }
            // When the bitmap at this point is immutable but a mutable one was asked for, a copy
            // is made; if copy returns null the original is kept and the call still reports
            // success.
            if (mutable && !bitmap.isMutable()) {
                Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                if (copy != null) {
                    bitmap.recycle();
                    bitmap = copy;
                }
            }
        } catch (OutOfMemoryError e) {
            // Whichever bitmap is current at the failure is recycled, and no bitmap is returned
            // with the out-of-memory code.
            bitmap.recycle();
            info.statusCode = STATUS_OUT_OF_MEMORY;
            return info;
        }
        info.bitmap = bitmap;
        info.statusCode = successCode;
        return info;
    }
}
