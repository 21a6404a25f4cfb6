/*
 * Loads one image from its uri through a UriStreamFecher and decodes it, with optional sampling,
 * EXIF rotation and a post processor taken from the Config. doDownloadAndDecode is one pipeline:
 * open the stream, read the bounds if the config asks for work, rewind or reopen the stream,
 * decode with a sample size, fix orientation, post process, then notify. It checks the cancel flag
 * after each slow step and, once canceled, returns null without calling either callback; the
 * failures it checks for call notifyFailed and return null.
 */
package com.bellaza.infashion.lib.function.bitmapfetch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 实现对图片的直接读取和处理
 */

public class DirectBitmapFetcher extends AbsBitmapFecher {
    private final String TAG = DirectBitmapFetcher.class.getSimpleName();

    /**
     * Opens the uri; also used to open it again when a rewind fails.
     */
    private InputStreamFetcher mStreamFecher;

    public DirectBitmapFetcher(Context context, String id, String uri) {
        super(context, id, uri);
        mStreamFecher = new UriStreamFecher(context);
    }

    @Override
    public Bitmap downloadAndDecode() {
        return doDownloadAndDecode(mId, mUri);
    }

    private Bitmap doDownloadAndDecode(String id, String uri) {
        Bitmap bmp = null;

        // An empty uri fails at once, before any stream is opened.
        if (TextUtils.isEmpty(uri)) {
            notifyFailed(id);
            return bmp;
        }

        // First cancel check; nothing has been opened yet, so there is nothing to close.
        if (mIsCanceled) {
            Log.d(TAG, "download id " + id + " be canceled");
            return null;
        }

        InputStream is = null;
        try {
            is = mStreamFecher.getStream(uri);
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailed(id);
            return bmp;
        }

        // The stream is already open here, so it must be closed before leaving.
        if (mIsCanceled) {
            Log.d(TAG, "download id " + id + " be canceled");
            closeSilently(is);
            return null;
        }

        if (is == null) {
            notifyFailed(id);
            return bmp;
        }

        // set when the config was applied and the bounds were read first
        boolean boundsDecoded = false;
        BitmapFactory.Options options;
        // The bounds pass runs only when the config asks for work, since the sample size needs
        // outWidth and outHeight and the rotation check needs outMimeType.
        if (mConfig != null && mConfig.isValid()) {
            if (is.markSupported()) {
                try {
                    // Marks the start so the stream can be rewound after the bounds pass; the
                    // limit is the byte count available without blocking, and if reset later fails
                    // the uri is opened again.
                    is.mark(is.available());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            options = getOptionsFromInputStream(is);
            // Cancel is checked before reporting, so a canceled fetch stays silent even on this
            // path.
            if (options == null) {
                closeSilently(is);
                if (mIsCanceled) {
                    Log.d(TAG, "download id " + id + " be canceled");
                    return null;
                }
                notifyFailed(id);
                return bmp;
            }
            // The same options object is reused for the real decode, keeping outMimeType for the
            // rotation step.
            options.inJustDecodeBounds = false;
            is = processExceptionAfterResetStream(is);

            //check cancel
            if (mIsCanceled) {
                Log.d(TAG, "download id " + id + " be canceled");
                closeSilently(is);
                return null;
            }

            if (is == null) {
                notifyFailed(id);
                return bmp;
            }

            // Example: a 4000x3000 image with max 1000x1000 gets inSampleSize 4 and decodes to
            // about 1000x750.
            if (mConfig.maxWidth > 0 && mConfig.maxHeight > 0) {
                prepareSampleSizeForOptions(options, mConfig.maxWidth, mConfig.maxHeight);
            }
            boundsDecoded = true;
        } else {
            options = new BitmapFactory.Options();
        }
        // A decode error leaves bmp null, which the check below turns into notifyFailed; the
        // stream is closed either way.
        try {
            bmp = BitmapFactory.decodeStream(is, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeSilently(is);
        }

        if (mIsCanceled) {
            Log.d(TAG, "download id " + id + " be canceled");
            return null;
        }

        if (bmp == null) {
            notifyFailed(id);
            return bmp;
        }

        if (mConfig != null) {
            // boundsDecoded is required because outMimeType, used next, was filled by the bounds
            // pass.
            if (mConfig.isConsiderRotation && boundsDecoded) {
                if (canDefineExifParams(mUri, options.outMimeType)) {
                    bmp = processOrientation(bmp, options);

                    //check cancel
                    if (mIsCanceled) {
                        Log.d(TAG, "download id " + id + " be canceled");
                        return null;
                    }
                }
            }


            if (mConfig.mPostProcessor != null) {
                // The processor may return a different bitmap; a null result counts as failure.
                bmp = mConfig.mPostProcessor.process(id, bmp);

                if (bmp == null) {
                    notifyFailed(id);
                    return bmp;
                }
                //check cancel
                if (mIsCanceled) {
                    Log.d(TAG, "download id " + id + " be canceled");
                    return null;
                }
            }
        }
        // fetchSync callers get the bitmap both from the return value and through onSuccess.
        notifySuccess(id, bmp);
        return bmp;
    }

    /**
     * Returns the rewound stream, or a fresh one from the uri when reset fails; null if reopening
     * throws or yields nothing.
     */
    private InputStream processExceptionAfterResetStream(InputStream is) {
        is = resetStream(is);

        if (is == null) {
            try {
                is = mStreamFecher.getStream(mUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return is;
    }

    private Bitmap processOrientation(Bitmap bmp, BitmapFactory.Options options) {
        ExifInfo exifInfo = defineExifOrientation(mUri);
        if (exifInfo != null) {
            bmp = adjustOrientatiton(bmp, exifInfo.rotation, exifInfo.flipHorizontal);
        }
        return bmp;
    }

    /**
     * only get size, not decode.
     */
    private BitmapFactory.Options getOptionsFromInputStream(InputStream is) {
        // With inJustDecodeBounds only outWidth, outHeight and outMimeType are filled; no pixels
        // are allocated, but the stream is read.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return options;
    }

    /**
     * calculate inSampleSize
     */
    private void prepareSampleSizeForOptions(BitmapFactory.Options options, int viewWidth, int viewHeight) {
        // Doubles the scale until both integer-divided sides fit, giving a power of two; for
        // 1500x800 in 1000x1000, 1500/1 is too wide and 1500/2=750 fits, so 2.
        int scale = 1;
        while (options.outWidth / scale > viewWidth
            || options.outHeight / scale > viewHeight) {
            scale *= 2;
        }
        options.inSampleSize = scale;
    }

    /**
     * On a failed reset the stream is closed and null returned, so the caller has to reopen.
     */
    public InputStream resetStream(InputStream is) {
        try {
            is.reset();
        } catch (IOException e) {
            closeSilently(is);
            is = null;
        }

        return is;
    }

    private void closeSilently(Closeable input) {
        if (input != null) {
            try {
                input.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Exif orientation is only read for local JPEG files.
     */
    private boolean canDefineExifParams(String imageUri, String imageMimeType) {
        // Checks the mime type first, then that the uri scheme is FILE, because ExifInterface is
        // given a file path.
        if ("image/jpeg".equalsIgnoreCase(imageMimeType) &&
            InputStreamFetcher.Scheme.ofUri(imageUri) == InputStreamFetcher.Scheme.FILE) {
            return true;
        }
        return false;
    }

    /**
     * @param imageUri
     * @return exif信息
     */
    public ExifInfo defineExifOrientation(String imageUri) {
        int rotation = 0;
        boolean flip = false;
        try {
            // ExifInterface needs a plain path, taken from the uri by Scheme.FILE.crop; a missing
            // tag reads as normal.
            ExifInterface exif = new ExifInterface(InputStreamFetcher.Scheme.FILE.crop(imageUri));
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                // Mirrored orientations are expressed as a horizontal flip plus a rotation,
                // matching the order in which adjustOrientatiton applies them.
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    flip = true;
                    break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                    flip = true;
                    rotation = 270;
                    break;
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    flip = true;
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                    flip = true;
                    rotation = 90;
                    break;
                default:
                    break;
            }
        } catch (IOException | StackOverflowError e) {
            return null;
        }
        // Null when nothing changes, so processOrientation skips making a copy.
        return (rotation != 0 || flip) ? new ExifInfo(rotation, flip) : null;
    }

    public Bitmap adjustOrientatiton(Bitmap bitmap, int rotation, boolean flipHorizontal) {
        Matrix m = new Matrix();
        if (flipHorizontal) {
            // Mirror first, then rotate; createBitmap with filtering builds the transformed copy.
            m.postScale(-1, 1);
        }
        if (rotation != 0) {
            m.postRotate(rotation);
        }
        Bitmap adjustedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        // When createBitmap hands back a new bitmap the source is recycled, so callers must use
        // only the returned one.
        if (adjustedBitmap != bitmap) {
            bitmap.recycle();
        }
        return adjustedBitmap;
    }

    /**
     * Rotation in degrees (0, 90, 180 or 270) and whether to mirror before rotating.
     */
    protected static class ExifInfo {
        public final int rotation;
        public final boolean flipHorizontal;

        protected ExifInfo() {
            this.rotation = 0;
            this.flipHorizontal = false;
        }

        protected ExifInfo(int rotation, boolean flipHorizontal) {
            this.rotation = rotation;
            this.flipHorizontal = flipHorizontal;
        }
    }
}
