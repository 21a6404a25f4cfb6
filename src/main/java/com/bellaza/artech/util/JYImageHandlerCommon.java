/*
 * Turns captured camera image bytes into rendered photos: it reads the image's EXIF data, works
 * out a rotation and flips, decodes the bytes into a Bitmap, and passes it through the renderer's
 * frame capture handler. Most paths then write the result, with rewritten EXIF, to an output
 * stream. The transform comes from three sources in turn: the renderer's clip handler, the EXIF
 * orientation tag, and a table of per-device corrections keyed by the camera id set through
 * setCameraId. The "super" paths also detect faces, turn their landmarks into normalized
 * coordinates, and swap filter chain 0 to the beauty filters while rendering. They restore the
 * normal filters afterwards. Call setCameraId and setPhotoTakeParam before a capture is processed,
 * because those paths read both values during the call.
 */
package com.bellaza.artech.util;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;

import com.bellaza.glrender.refactor.handler.FrameCaptureHandler;
import com.bellaza.imagecapture.exif.ExifInterface;
import com.bellaza.imagecapture.interfaces.IPhotoTakeAction;
import com.bellaza.imagecapture.utils.ErrorReporter;
import com.bellaza.imagecapture.utils.JYBitmapUtils;
import com.bellaza.imagecapture.utils.PhotoTakeParamBean;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.wrapper.facepaster.FaceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JYImageHandlerCommon {
    /**
     * Checked by every PatchProxy call below. When PatchProxy reports a redirect for a method, the
     * call is dispatched there and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = JYImageHandlerCommon.class.getSimpleName();
    private IPhotoTakeAction photoTakeAction;
    /**
     * Passed unchanged to every runForBitmap and pretreated call.
     */
    private float scale = 0;
    /**
     * Its availMem decides whether full-size decodes fall back to half resolution. When it is
     * null, images are always decoded at full size.
     */
    private ActivityManager.MemoryInfo memoryInfo;
    /**
     * Compared with RotationHelper's BACK_CAMERA (0) and FRONT_CAMERA (1) when picking a device
     * correction, so the default 0 selects the back-camera entries.
     */
    private int cameraId = 0;

    public JYImageHandlerCommon(IPhotoTakeAction photoTakeAction, float scale, ActivityManager.MemoryInfo memoryInfo) {
        this.photoTakeAction = photoTakeAction;
        this.scale = scale;
        this.memoryInfo = memoryInfo;
        previewFlag = 0;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    /**
     * Starts as an empty bean, but the setter accepts null. The super paths check for null and for
     * checkValid before using the filter lists.
     */
    private PhotoTakeParamBean photoTakeParam = new PhotoTakeParamBean();

    public void setPhotoTakeParam(PhotoTakeParamBean photoTakeParam) {
        this.photoTakeParam = photoTakeParam;
    }

    public Bitmap getThumbnail(byte[] data, int width, int height, int format) {
        if (PatchProxy.isSupport(new Object[]{data, width, height, format}, this, changeQuickRedirect, false, 2596, new Class[]{byte[].class, int.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{data, width, height, format}, this, changeQuickRedirect, false, 2596, new Class[]{byte[].class, int.class, int.class, int.class}, Bitmap.class);
        }
        // JPEG and every unlisted format are decoded as a thumbnail. Only YUV_420_888 falls
        // through to the null return.
        switch (format) {
            case ImageFormat.JPEG:
                return processThumbnail(data, width, height);
            case ImageFormat.YUV_420_888:
                break;
            default:
                return processThumbnail(data, width, height);
        }
        return null;
    }

    public boolean treatWholeBitmap(OutputStream os, byte[] data, int width, int height, int orientation, String facefilters) {
        if (PatchProxy.isSupport(new Object[]{os, data, width, height, orientation, facefilters}, this, changeQuickRedirect, false, 2597, new Class[]{OutputStream.class, byte[].class, int.class, int.class, int.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{os, data, width, height, orientation, facefilters}, this, changeQuickRedirect, false, 2597, new Class[]{OutputStream.class, byte[].class, int.class, int.class, int.class, String.class}, boolean.class);
        }
        // Returns true only when the rendered image was written to os. Every failure returns false
        // after posting a message to ErrorReporter.
        return writeWholeBitmap(os, data, width, height, facefilters);
    }

    public boolean treatWholeBitmapSuper(OutputStream os, byte[] data, int width, int height, int orientation, String facefilters) {
        if (PatchProxy.isSupport(new Object[]{os, data, width, height, orientation, facefilters}, this, changeQuickRedirect, false, 2598, new Class[]{OutputStream.class, byte[].class, int.class, int.class, int.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{os, data, width, height, orientation, facefilters}, this, changeQuickRedirect, false, 2598, new Class[]{OutputStream.class, byte[].class, int.class, int.class, int.class, String.class}, boolean.class);
        }
        // Same contract as treatWholeBitmap, but renders through the pretreated path, which can
        // add face distortion and beauty-only filters.
        return writeWholeBitmapSuper(os, data, width, height, facefilters);
    }

    public Bitmap treatWholeBitmapJpegExtend(OutputStream os, byte[] data, int width, int height, boolean photoQualityFlag, boolean canceled) {
        if (PatchProxy.isSupport(new Object[]{os, data, width, height, photoQualityFlag, canceled}, this, changeQuickRedirect, false, 2599, new Class[]{OutputStream.class, byte[].class, int.class, int.class, boolean.class, boolean.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{os, data, width, height, photoQualityFlag, canceled}, this, changeQuickRedirect, false, 2599, new Class[]{OutputStream.class, byte[].class, int.class, int.class, boolean.class, boolean.class}, Bitmap.class);
        }
        // Returns the rendered bitmap, which the caller then owns, or null on failure. The flags
        // choose the render path and whether os is written.
        return processJpegExtend(os, data, width, height, photoQualityFlag, canceled);
    }

    /**
     * Overwritten by each calcDistortDataForFacesBitmap call with the landmarks it fetched, so it
     * only ever holds the most recent face result.
     */
    public Point[][] mPointsForChange;
    /**
     * Rotation is in degrees and is reduced modulo 360 before computeTransform returns it. The
     * flips apply to the same rendered image.
     */
    private static class Transform {
        int rotation;
        boolean flipHorizontal;
        boolean flipVertical;
    }

    private Transform computeTransform(ExifInterface exif) {
        if (PatchProxy.isSupport(new Object[]{exif}, this, changeQuickRedirect, false, 2600, new Class[]{ExifInterface.class}, Transform.class)) {
            return (Transform) PatchProxy.accessDispatch(new Object[]{exif}, this, changeQuickRedirect, false, 2600, new Class[]{ExifInterface.class}, Transform.class);
        }
        String deviceType = Build.MODEL;

        Transform transform = new Transform();
        // A missing orientation tag yields null. In that case the clip handler values pass
        // straight through to the device correction step.
        Integer orientationObj = exif.getTagIntValue(ExifInterface.TAG_ORIENTATION);

        int rotation = photoTakeAction.getRenderer().getClipHandler().getRotation();
        boolean flipHorizontal = photoTakeAction.getRenderer().getClipHandler().mFlipHorizontal;
        boolean flipVertical = photoTakeAction.getRenderer().getClipHandler().mFlipVertical;

        // Each orientation code either toggles flips or adds degrees. For example, a clip rotation
        // of 270 with code 8 gives 270 + 270 = 540, which is later reduced to 180.
        if (orientationObj != null) {
            switch (orientationObj) {
                case 0:
                case 1:
                    break;
                case 2:
                    flipHorizontal = !flipHorizontal;
                    break;
                case 3:
                    flipHorizontal = !flipHorizontal;
                    flipVertical = !flipVertical;
                    break;
                case 4:
                    flipVertical = !flipVertical;
                    break;
                case 5:
                    rotation += 180;
                    break;
                case 6:
                    rotation += 90;
                    break;
                case 7:
                    rotation += 270;
                    flipHorizontal = !flipHorizontal;
                    break;
                case 8:
                    rotation += 270;
                    break;
                default:
                    break;
            }
        }

        // Returns null when no table entry matches both Build.MODEL and cameraId. For "MP1602",
        // the correction is applied only while Accelerometer.getDirection() returns 2.
        RotationHelper.Phones phones = RotationHelper.Phones.findForDevice(cameraId);
        if (phones == null || (Build.MODEL.equals("MP1602") && Accelerometer.getDirection() !=2) ) {
            // 无需机型修正
        } else {
            flipVertical = phones.adjustVertical(cameraId, flipVertical);
            flipHorizontal = phones.adjustHorizontal(cameraId, flipHorizontal);
            rotation = phones.adjustRotation(cameraId, rotation);
        }

        transform.flipHorizontal = flipHorizontal;
        transform.flipVertical = flipVertical;
        // Additions above can push rotation past 360, and this reduction brings it back into
        // range. For example, 90 + 270 = 360 becomes 0.
        transform.rotation = rotation % 360;

        return transform;
    }

    private Bitmap processThumbnail(byte[] data, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{data, width, height}, this, changeQuickRedirect, false, 2601, new Class[]{byte[].class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{data, width, height}, this, changeQuickRedirect, false, 2601, new Class[]{byte[].class, int.class, int.class}, Bitmap.class);
        }
        // A null thumbnail ends the call with null before any EXIF parsing or rendering.
        Bitmap bitmap = JYBitmapUtils.createThumbNail(data, 200);
        if (bitmap == null) {
            return null;
        }

        ExifInterface exif = new ExifInterface();
        // A read failure is ignored on purpose. The empty EXIF then has no orientation, so only
        // the clip handler and device corrections shape the transform.
        try {
            exif.readExif(data);
        } catch (IOException e) {
        }

        Transform transform = computeTransform(exif);
        Bitmap newBm = photoTakeAction.getRenderer().getFrameCaptureHandler().runForBitmap(bitmap, null, scale, transform.rotation, transform.flipHorizontal, transform.flipVertical);
        // The render returns a new bitmap, so the source thumbnail is recycled here. The returned
        // newBm belongs to the caller.
        bitmap.recycle();
        bitmap = null;
        return newBm;
    }

    /**
     * 渲染整张图片并写入输出流
     */
    private boolean writeWholeBitmap(OutputStream os, byte[] data, int width, int height, String facefilters) {
        if (PatchProxy.isSupport(new Object[]{os, data, width, height, facefilters}, this, changeQuickRedirect, false, 2602, new Class[]{OutputStream.class, byte[].class, int.class, int.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{os, data, width, height, facefilters}, this, changeQuickRedirect, false, 2602, new Class[]{OutputStream.class, byte[].class, int.class, int.class, String.class}, boolean.class);
        }
        ExifInterface exif = new ExifInterface();
        try {
            exif.readExif(data);
        } catch (IOException ex) {
            Log.e(TAG, "Error To Read Exif " + ex);
        }
        // This must run before the orientation tag is reset at the next step, because
        // computeTransform reads that tag to find the EXIF rotation.
        Transform transform = computeTransform(exif);

        //添加gps
        exif.addGpsTags(BigObject.latitude, BigObject.longitude);
        // The renderer has already applied the rotation and flips to the pixels. Setting
        // orientation to 1 keeps viewers from rotating the saved file a second time.
        exif.setTagValue(ExifInterface.TAG_ORIENTATION, (short)1);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        if(memoryInfo != null){
            // The threshold is width × height × 8 bytes. For example, 4000 × 3000 needs 96,000,000
            // bytes. Below that, inSampleSize 2 decodes at half width and half height, which is a
            // quarter of the pixels.
            if(memoryInfo.availMem < width * 2 * height * 4){
                //内存不足 直接降级为原来的1/2
                options.inSampleSize = 2;
            }
        }
        options.inPreferQualityOverSpeed = true;
        // A null decode is treated as running out of memory. The user sees the message, and the
        // method reports false.
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (originalBitmap == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足", false);
            Log.e(TAG, "The Memory for Camera is not enough!!!");
            return false;
        }

        Bitmap newBM = photoTakeAction.getRenderer().getFrameCaptureHandler().runForBitmap(originalBitmap, null, scale, transform.rotation, transform.flipHorizontal, transform.flipVertical);
        // The decoded source is recycled here, whether or not rendering succeeded. From here on,
        // only newBM holds image data.
        originalBitmap.recycle();

        if (newBM == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足", false);
            Log.e(TAG, "The Memory for Camera is not enough!!!");
            return false;
        }

        //减少thumbnail的大小
        exif.removeCompressedThumbnail();

        // An IOException is reported and the method returns false. newBM is recycled in every
        // case, so the caller never receives the bitmap.
        try {
            //写入并压缩图片
            exif.writeExif(newBM, os);
        } catch (IOException ex) {
            // The stream may already be partly written when this failure is reported.
            ErrorReporter.getInstance().postMessage("读写异常", false);
            return false;
        } finally {
            String path = InFolder.FOLDER_IN_ROOT + File.separator + ".inCameraHide";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String bmpPath = path + File.separator + sdf.format(new Date()) + ".bmp";
            long l = System.currentTimeMillis();
            Log.e("xxxx", "save bmp time : " + (System.currentTimeMillis() - l));
            newBM.recycle();
        }
        return true;
    }

    /**
     * Capturetype takes the facefilters string from treatWholeBitmapSuper.
     */
    private boolean writeWholeBitmapSuper(OutputStream os, byte[] data, int width, int height, String Capturetype) {
        if (PatchProxy.isSupport(new Object[]{os, data, width, height, Capturetype}, this, changeQuickRedirect, false, 2603, new Class[]{OutputStream.class, byte[].class, int.class, int.class, String.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{os, data, width, height, Capturetype}, this, changeQuickRedirect, false, 2603, new Class[]{OutputStream.class, byte[].class, int.class, int.class, String.class}, boolean.class);
        }

        ExifInterface exif = new ExifInterface();
        try {
            exif.readExif(data);
        } catch (IOException ex) {
            Log.e(TAG, "Error To Read Exif " + ex);
        }
        Transform transform = computeTransform(exif);

        //添加gps
        exif.addGpsTags(BigObject.latitude, BigObject.longitude);
        exif.setTagValue(ExifInterface.TAG_ORIENTATION, (short)1);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        if(memoryInfo != null){
            if(memoryInfo.availMem < width * 2 * height * 4){
                //内存不足 直接降级为原来的1/2
                options.inSampleSize = 2;
            }
        }
        options.inPreferQualityOverSpeed = true;
        // Uses the same decode and memory fallback as writeWholeBitmap. On failure it posts the
        // out-of-memory message without logging.
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (originalBitmap == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足", false);
            return false;
        }

        Bitmap newBM;
        // Pretreatment applies scale, rotation and flips. Face detection and the final render
        // below both work on result.origin.
        FrameCaptureHandler.BeanPretreatedResult result = photoTakeAction.getRenderer().getFrameCaptureHandler().pretreated(false, originalBitmap, null, scale, transform.rotation, transform.flipHorizontal, transform.flipVertical);
        if (result == null || result.origin == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足", false);
            return false;
        }

        // Faces are detected synchronously on the pretreated image, and their landmarks are
        // normalized to its size. Chain 0 is switched to the beauty-replacement filters only for
        // the render and then set back to filterIds and filterRatios, so later renders use the
        // normal filters again.
        if (photoTakeParam != null && photoTakeParam.checkValid()) {

            // Returns null when no face is found. runForBitmapSuper then gets the same null
            // distortion as the else branch.
            float[] distort = calcDistortDataForFacesBitmap(FaceHelper.getInstance(photoTakeAction.getContext()).getFaceInfoSyn(result.origin), result.origin.getWidth(), result.origin.getHeight());
            //只渲染美颜
            photoTakeAction.getRenderer().getTools().updateChain(0, photoTakeParam.filterIdsReplaceBeauty, photoTakeParam.filterRatiosReplaceBeauty);
            photoTakeAction.getRenderer().getTools().setCurrent(0);

            newBM = photoTakeAction.getRenderer().getFrameCaptureHandler().runForBitmapSuper(result, distort);

            //处理完恢复正常渲染
            photoTakeAction.getRenderer().getTools().updateChain(0, photoTakeParam.filterIds, photoTakeParam.filterRatios);
            photoTakeAction.getRenderer().getTools().setCurrent(0);
        } else {
            // Without valid params, the pretreated image is rendered with no face distortion and
            // with whatever filter chain is currently set.
            newBM = photoTakeAction.getRenderer().getFrameCaptureHandler().runForBitmapSuper(result, null);
        }

        if (newBM == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足", false);
            return false;
        }

        //减少thumbnail的大小
        exif.removeCompressedThumbnail();

        try {
            //写入并压缩图片
            exif.writeExif(newBM, os);
        } catch (IOException ex) {
            ErrorReporter.getInstance().postMessage("读写异常", false);
            return false;
        } finally {
            // newBM is recycled even after a successful write, because only the bytes in os are
            // kept.
            newBM.recycle();
        }
        return true;
    }


    /**
     * Uses the same EXIF read, transform, orientation reset and memory-based decode as the two
     * write methods.
     */
    private Bitmap processJpegExtend(OutputStream os, byte[] data, int width, int height, boolean photoQualityFlag, boolean canceled) {
        if (PatchProxy.isSupport(new Object[]{os, data, width, height, photoQualityFlag, canceled}, this, changeQuickRedirect, false, 2604, new Class[]{OutputStream.class, byte[].class, int.class, int.class, boolean.class, boolean.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{os, data, width, height, photoQualityFlag, canceled}, this, changeQuickRedirect, false, 2604, new Class[]{OutputStream.class, byte[].class, int.class, int.class, boolean.class, boolean.class}, Bitmap.class);
        }
        ExifInterface exif = new ExifInterface();
        try {
            exif.readExif(data);
        } catch (IOException ex) {
            Log.e(TAG, "Error To Read Exif " + ex);
        }
        Transform transform = computeTransform(exif);

        //添加gps
        exif.addGpsTags(BigObject.latitude, BigObject.longitude);
        exif.setTagValue(ExifInterface.TAG_ORIENTATION, (short)1);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;

        options.inSampleSize = 1;
        if(memoryInfo != null){
            if(memoryInfo.availMem < width * 2 * height * 4){
                //内存不足 直接降级为原来的1/2
                options.inSampleSize = 2;
            }
        }
        options.inPreferQualityOverSpeed = true;
        Bitmap originalBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (originalBitmap == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足", false);
            return null;
        }

        Bitmap bitmap = null;
        // photoQualityFlag true takes the pretreated path, with optional face distortion. False
        // takes the plain runForBitmap path, which also recycles the decoded source.
        if (photoQualityFlag) {

            FrameCaptureHandler.BeanPretreatedResult result = photoTakeAction.getRenderer().getFrameCaptureHandler().pretreated(false, originalBitmap, null, scale, transform.rotation, transform.flipHorizontal, transform.flipVertical);
            if (result == null || result.origin == null) {
                ErrorReporter.getInstance().postMessage("很抱歉，内存不足", false);
                return null;
            }

            if (photoTakeParam != null && photoTakeParam.checkValid()) {
                float[] distort = calcDistortDataForFacesBitmap(FaceHelper.getInstance(photoTakeAction.getContext()).getFaceInfoSyn(result.origin), result.origin.getWidth(), result.origin.getHeight());
//                只渲染美颜
                photoTakeAction.getRenderer().getTools().updateChain(0, photoTakeParam.filterIdsReplaceBeauty, photoTakeParam.filterRatiosReplaceBeauty);
                photoTakeAction.getRenderer().getTools().setCurrent(0);
                // Logs each beauty filter id with its ratio. This requires
                // filterRatiosReplaceBeauty to be at least as long as filterIdsReplaceBeauty.
                for (int i = 0; i < photoTakeParam.filterIdsReplaceBeauty.length; i++) {
                    LogUtil.i("DISTORT-app", "JYImageFilterMap= " + i + " ,filterIds id = " + photoTakeParam.filterIdsReplaceBeauty[i] + " ,filterRatios = " + photoTakeParam.filterRatiosReplaceBeauty[i]);
                }
                bitmap = photoTakeAction.getRenderer().getFrameCaptureHandler().runForBitmapSuper(result, distort);
//                处理完恢复正常渲染
                photoTakeAction.getRenderer().getTools().updateChain(0, photoTakeParam.filterIds, photoTakeParam.filterRatios);
                // Restores the normal filter ids and ratios on chain 0 after the beauty-only
                // render.
                photoTakeAction.getRenderer().getTools().setCurrent(0);
            } else {
                bitmap = photoTakeAction.getRenderer().getFrameCaptureHandler().runForBitmapSuper(result, null);
            }
        } else {
            bitmap = photoTakeAction.getRenderer().getFrameCaptureHandler().runForBitmap(originalBitmap, null, scale, transform.rotation, transform.flipHorizontal, transform.flipVertical);
            originalBitmap.recycle();
        }

        if (bitmap == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足", false);
            return null;
        }

        //减少thumbnail的大小
        exif.removeCompressedThumbnail();

        // os is written only when canceled is true; otherwise the stream is left untouched. A
        // write failure posts a message, but the bitmap is still returned.
        if (canceled) {
            try {
                //写入并压缩图片
                exif.writeExif(bitmap, os);
            } catch (IOException ex) {
                ErrorReporter.getInstance().postMessage("读写异常", false);
            }
        }
        // The bitmap is not recycled here, so releasing it is the caller's job.
        return bitmap;

    }

    /**
     * Set to 0 in the constructor and passed as the last argument to setPreviewSize.
     */
    private int previewFlag;

    /**
     * 计算覆盖到输出图片上的脸
     *
     * @param width       output width
     * @param height      output height
     */
    public float[] calcDistortDataForFacesBitmap(FaceInfo sourceInfo2, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{sourceInfo2, width, height}, this, changeQuickRedirect, false, 2605, new Class[]{FaceInfo.class, int.class, int.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{sourceInfo2, width, height}, this, changeQuickRedirect, false, 2605, new Class[]{FaceInfo.class, int.class, int.class}, float[].class);
        }
        // A null FaceInfo or a zero face count returns null, which callers pass on as "no
        // distortion".
        if (sourceInfo2 == null || sourceInfo2.getCount() == 0)
            return null;
        // The face info is scaled to the output bitmap's size before points are read, so the
        // divisions below use matching units.
        sourceInfo2.setPreviewSize(width, height, 0, previewFlag);
        mPointsForChange = sourceInfo2.getGeneralPoint(101);
        if (mPointsForChange != null && mPointsForChange.length > 0) {
            // Room for two faces, each with x,y pairs for as many points as face 0 has. For
            // example, 25 points give 25 × 2 × 2 = 100 floats.
            float[] data = new float[mPointsForChange[0].length * 2 * 2];
            final int MaxFace = 2;
            // At most the first two faces are stored. With one face, the second half of the array
            // stays at 0.
            for (int i = 0, count = Math.min(MaxFace, mPointsForChange.length); i < count; i++) {
                for (int j = 0; j < mPointsForChange[0].length; j++) {
                    //width和height是输出bitmap的宽高
                    float x = mPointsForChange[i][j].x * 1.0f / width;
                    // Coordinates are normalized to 0..1 of the output size. For example, x 540 in
                    // a width of 1080 becomes 0.5.
                    float y = mPointsForChange[i][j].y * 1.0f / height;
                    // Each face starts 50 floats after the previous one. With 25 points, face 0
                    // fills 0–49 and face 1 fills 50–99.
                    data[i * 50 + j * 2] = x;
                    data[i * 50 + j * 2 + 1] = y;
                }
            }
            return data;
        }
        return null;
    }

    /**
     * Lists device models whose captures need extra flip or rotation corrections, matched by model
     * string and camera id.
     */
    static class RotationHelper {
        static int BACK_CAMERA = 0;
        static int FRONT_CAMERA = 1;

        /**
         * Each entry holds a model, a camera id, whether to invert the vertical flip, and a
         * rotation offset. The constructor sets negateHorizontal to false for every entry.
         */
        enum Phones {
            P1("DOOV L7", FRONT_CAMERA, true, 0),
            P2("Lenovo S870e", FRONT_CAMERA, true, 0),
            P3("Lenovo A6800", FRONT_CAMERA, false, 270),
            P4("Lenovo A3900", FRONT_CAMERA, false, 270),
            P5("Lenovo A788t", FRONT_CAMERA, false, 270),
            P6("MP1602", FRONT_CAMERA, false, 180),
            /**
             * "MP1602" has one entry for each camera, so lookups by either camera id find their
             * own correction.
             */
            P7("MP1602", BACK_CAMERA, false, 180),
            ;

            Phones(String model, int cameraId, boolean negateVertical, int rotationOffset) {
                this.cameraId = cameraId;
                this.model = model;
                this.negateHorizontal = false;
                this.negateVertical = negateVertical;
                this.rotationOffset = rotationOffset;
            }

            private String model;
            private int cameraId;
            private boolean negateVertical;
            private boolean negateHorizontal;
            private int rotationOffset;

            /**
             * Returns the first entry whose model equals Build.MODEL and whose camera id matches,
             * or null when there is none.
             */
            static Phones findForDevice(int cameraId) {
                String model = Build.MODEL;
                for (Phones phone : values()) {
                    if (phone.model.equals(model) && phone.cameraId == cameraId) {
                        return phone;
                    }
                }
                return null;
            }

            final boolean adjustVertical(int cameraId, boolean verticalFlip) {
                // A camera id mismatch leaves the value unchanged. Inside computeTransform the ids
                // always match, because findForDevice has already filtered on them.
                if (this.cameraId != cameraId) {
                    return verticalFlip;
                }
                return negateVertical ? !verticalFlip : verticalFlip;
            }

            /**
             * Since negateHorizontal is false for every entry, this returns horizontalFlip
             * unchanged in all cases.
             */
            final boolean adjustHorizontal(int cameraId, boolean horizontalFlip) {
                if (this.cameraId != cameraId) {
                    return horizontalFlip;
                }
                return negateHorizontal ? !horizontalFlip : horizontalFlip;
            }

            final int adjustRotation(int cameraId, int rotation) {
                // A zero offset returns rotation unreduced; computeTransform reduces it
                // afterwards.
                if (this.cameraId != cameraId || rotationOffset == 0) {
                    return rotation;
                }
                // The offset is added after reducing modulo 360, so the sum can reach 359 + 270.
                // For example, 270 with offset 270 gives 540, and computeTransform's reduction
                // turns that into 180.
                return rotation % 360 + rotationOffset;
            }
        }
    }
}
