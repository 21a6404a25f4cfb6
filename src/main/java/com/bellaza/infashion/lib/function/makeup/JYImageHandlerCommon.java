/*
 * Turns captured camera data, decoded as JPEG, into either a small preview bitmap or a full-size
 * processed image written with EXIF to an output stream. Each path reads EXIF from the raw bytes
 * and derives a rotation and flips in _getTransform, combining the EXIF orientation, the
 * renderer's clip handler and a per-device table. It then decodes the bytes and hands the bitmap
 * to the renderer's FrameCaptureHandler. The Super paths also detect faces on the pretreated
 * bitmap, normalize their landmark points in calcDistortDataForFacesBitmap, and swap the
 * renderer's filter chain around the render. Camera id, parameter bean and the last face points
 * are state shared between calls, and most methods first let PatchProxy redirect the call.
 */
package com.bellaza.infashion.lib.function.makeup;

import android.app.ActivityManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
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
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = JYImageHandlerCommon.class.getSimpleName();

    /**
     * Source of the renderer, whose clip handler supplies the base rotation and flips, whose
     * FrameCaptureHandler does the actual rendering, and whose tools hold the filter chain that
     * the Super paths swap.
     */
    private IPhotoTakeAction mPhotoTakeImpl;

    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Stays 0 from the constructor and is passed as the last argument to FaceInfo.setPreviewSize
     * before the face points are read.
     */
    private int mDirType;
    /**
     * Passed unchanged to every runForBitmap and pretreated call.
     */
    private float mRatio = 0f;
    /**
     * Optional; when null the decode never switches to half-size sampling, whatever the input
     * size.
     */
    private ActivityManager.MemoryInfo mMemoryInfo;
    /**
     * Compared against each RotationHelper entry's camera id, so it must be set before a capture
     * for the per-device corrections to apply.
     */
    private int mCameraId = 0;
    /**
     * Starts as an empty bean; the face-distort and filter-swap branch runs only when the bean is
     * non-null and checkValid() passes. A null bean from the setter sends the Super paths straight
     * to the plain render.
     */
    private PhotoTakeParamBean mImageProcessParamBean = new PhotoTakeParamBean();
    /**
     * Public and overwritten by each calcDistortDataForFacesBitmap call that gets past the
     * empty-face check, so it holds the points of the most recent detection, possibly null.
     */
    public Point[][] mPointsForChange;

    public JYImageHandlerCommon(IPhotoTakeAction photoTakeImpl, float ratio, ActivityManager.MemoryInfo memoryInfo) {
        mPhotoTakeImpl = photoTakeImpl;
        mRatio = ratio;
        mMemoryInfo = memoryInfo;
        mDirType = 0;
    }

    public void setCameraId(int mCame) {
        mCameraId = mCame;
    }

    public void setPhotoTakeParam(PhotoTakeParamBean imageProcessParamBean){
        mImageProcessParamBean = imageProcessParamBean;
    }

    /**
     * Returns null for YUV_420_888, because that path returns null unconditionally; JPEG and every
     * other format take the JPEG thumbnail path.
     */
    public Bitmap getThumbnail(byte[] data,int size,int offset,int type){
		 // PatchProxy
	    if (PatchProxy.isSupport(new Object[]{data, size, offset, type}, this, changeQuickRedirect, false, 10319, new Class[]{byte[].class, int.class, int.class, int.class}, Bitmap.class)) {
	        return (Bitmap) PatchProxy.accessDispatch(new Object[]{data, size, offset, type}, this, changeQuickRedirect, false, 10319, new Class[]{byte[].class, int.class, int.class, int.class}, Bitmap.class);
	    }
	    // end
        switch (type){
            case ImageFormat.YUV_420_888:
                return _getThumbBitmapYUV420(data,size,offset);
            case ImageFormat.JPEG:
                return _getThumbBitmapJpeg(data,size,offset);
            default:
                return _getThumbBitmapJpeg(data, size, offset);
        }
    }

    /**
     * Every format code, YUV_420_888 included, goes to the JPEG routine, so the bytes are always
     * decoded by BitmapFactory. Returns false when decoding, rendering or writing fails, after
     * posting an error message.
     */
    public boolean treatWholeBitmap(OutputStream output, byte[] data, int size, int offset, int type,String hide){
        // PatchProxy
	    if (PatchProxy.isSupport(new Object[]{output, data, size, offset, type,hide}, this, changeQuickRedirect, false, 10320, new Class[]{OutputStream.class, byte[].class, int.class, int.class, int.class, String.class}, boolean.class)) {
	        return (Boolean) PatchProxy.accessDispatch(new Object[]{output, data, size, offset, type,hide}, this, changeQuickRedirect, false, 10320, new Class[]{OutputStream.class, byte[].class, int.class, int.class, int.class, String.class}, boolean.class);
	    }
	    // end

        boolean sb = false;
        //原图输出
        switch (type){
            case ImageFormat.YUV_420_888:
            case ImageFormat.JPEG:
                sb = _treatWholeBitmapJpeg(output, data, size, offset,hide);
                break;
            default:
                sb = _treatWholeBitmapJpeg(output, data, size, offset,hide);
                break;
        }

        return sb;
    }

    /**
     * Same routing as treatWholeBitmap, but through the face-aware Super pipeline; the result is
     * true only when a bitmap was rendered and its EXIF write succeeded.
     */
    public boolean treatWholeBitmapSuper(OutputStream output, byte[] data, int size, int offset, int type,String hide){
 
		 // PatchProxy
	    if (PatchProxy.isSupport(new Object[]{output, data, size, offset, type,hide}, this, changeQuickRedirect, false, 10321, new Class[]{OutputStream.class, byte[].class, int.class, int.class, int.class, String.class}, boolean.class)) {
	        return (Boolean) PatchProxy.accessDispatch(new Object[]{output, data, size, offset, type,hide}, this, changeQuickRedirect, false, 10321, new Class[]{OutputStream.class, byte[].class, int.class, int.class, int.class, String.class}, boolean.class);
	    }
	    // end
        switch (type){
            case ImageFormat.YUV_420_888:
            case ImageFormat.JPEG:
            default:
                return _treatWholeBitmapJpegSuper(output, data, size, offset,hide);
        }
    }

    /**
     * Unlike the boolean entry points, this hands back the rendered bitmap, so the caller owns it
     * and must recycle it. A null return means the decode or render failed.
     */
    public Bitmap treatWholeBitmapJpegExtend(OutputStream output, byte[] data, int size, int offset,boolean isSuper,boolean isOutput){
        // PatchProxy
	    if (PatchProxy.isSupport(new Object[]{output, data, size, offset, new Byte(isSuper ? (byte) 1 : (byte) 0), new Byte(isOutput ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10322, new Class[]{OutputStream.class, byte[].class, int.class, int.class, boolean.class, boolean.class}, Bitmap.class)) {
	        return (Bitmap) PatchProxy.accessDispatch(new Object[]{output, data, size, offset, new Byte(isSuper ? (byte) 1 : (byte) 0), new Byte(isOutput ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10322, new Class[]{OutputStream.class, byte[].class, int.class, int.class, boolean.class, boolean.class}, Bitmap.class);
	    }
	    // end
        return _treatWholeBitmapJpegExtend(output, data, size, offset,isSuper,isOutput);
    }

    /**
     * Placeholder for the YUV path; always returns null, so getThumbnail yields no bitmap for
     * YUV_420_888 data.
     */
    private Bitmap _getThumbBitmapYUV420(byte[] data,int size,int offset){
        return null;
    }

    /**
     * Rotation in degrees plus two flip flags, computed once per capture and passed unchanged to
     * the renderer.
     */
    private static class Transform{
        int mRotation;
        boolean mFlipH, mFlipV;
    }

    /**
     * Starts from the clip handler's current rotation and flips, adjusts them for the EXIF
     * orientation, then applies the RotationHelper entry for this model and camera id, and reduces
     * the rotation modulo 360. Example: clip rotation 270 with EXIF orientation 6 adds 90 for 360,
     * stored as 0.
     */
    private Transform _getTransform(ExifInterface exif){
        // PatchProxy
	    if (PatchProxy.isSupport(new Object[]{exif}, this, changeQuickRedirect, false, 10323, new Class[]{ExifInterface.class}, Transform.class)) {
	        return (Transform) PatchProxy.accessDispatch(new Object[]{exif}, this, changeQuickRedirect, false, 10323, new Class[]{ExifInterface.class}, Transform.class);
	    };
	    // end
        String model = android.os.Build.MODEL;
        Transform transform = new Transform();
        Integer tag;
        // Null when readExif failed or the tag is absent; the else branch then keeps the clip
        // handler's flips untouched.
        tag = exif.getTagIntValue(ExifInterface.TAG_ORIENTATION);
        int rotation = mPhotoTakeImpl.getRenderer().getClipHandler().getRotation();
        boolean flipH = mPhotoTakeImpl.getRenderer().getClipHandler().mFlipHorizontal;
        boolean flipV = mPhotoTakeImpl.getRenderer().getClipHandler().mFlipVertical;
        boolean flipHorizontal = false;
        boolean flipVertical = false;
        if (tag != null) {
            // EXIF 方向值
            switch (tag) {
                // Orientations 2, 3, 4 and 7 invert one or both of the clip handler's flips.
                // Orientations 5, 6 and 8 add 180, 90 or 270 degrees instead. Any other value
                // passes the flips through.
                case 2:
                    flipHorizontal = !flipH;
                    flipVertical = flipV;
                    break;
                case 3:
                    flipHorizontal = !flipH;
                    flipVertical = !flipV;
                    break;
                case 4:
                    flipHorizontal = flipH;
                    flipVertical = !flipV;
                    break;
                case 5:
                    rotation += 180;
                    flipHorizontal = flipH;
                    flipVertical = flipV;
                    break;
                case 6:
                    rotation += 90;
                    flipHorizontal = flipH;
                    flipVertical = flipV;
                    break;
                case 7:
                    rotation += 270;
                    flipHorizontal = !flipH;
                    flipVertical = flipV;
                    break;
                case 8:
                    rotation += 270;
                    flipHorizontal = flipH;
                    flipVertical = flipV;
                    break;
                default:
                    flipHorizontal = flipH;
                    flipVertical = flipV;
                    break;
            }
        } else {
            flipHorizontal = flipH;
            flipVertical = flipV;
        }

        // Matches only an entry whose model equals Build.MODEL and whose camera id equals
        // mCameraId; null means no device correction.
        RotationHelper.Phones phone = RotationHelper.Phones.findEnum(mCameraId);
        if(phone != null){
            // For the model that appears with both camera ids, the correction is applied only
            // while Accelerometer.getDirection() returns 2. All other listed models are corrected
            // regardless of device direction.
            if(android.os.Build.MODEL.equals("MP1602")){
                if(Accelerometer.getDirection() == 2){
                    flipVertical = phone.flipVerIfNeeded(mCameraId, flipVertical);
                    flipHorizontal = phone.flipHorIfNeeded(mCameraId, flipHorizontal);
                    rotation = phone.rotateIfNeeded(mCameraId, rotation);
                }
            }
            else{
                flipVertical = phone.flipVerIfNeeded(mCameraId, flipVertical);
                flipHorizontal = phone.flipHorIfNeeded(mCameraId, flipHorizontal);
                rotation = phone.rotateIfNeeded(mCameraId, rotation);
            }
        }

        transform.mFlipH = flipHorizontal;
        transform.mFlipV = flipVertical;
        // The clip rotation plus an EXIF addition can reach 540, for example 270 + 270, so the
        // modulo brings it back into 0 to 359 for non-negative inputs.
        transform.mRotation = rotation % 360;
        return transform;
    }

    private Bitmap _getThumbBitmapJpeg(byte[] data, int size, int offset){
        // PatchProxy
	    if (PatchProxy.isSupport(new Object[]{data, size, offset}, this, changeQuickRedirect, false, 10324, new Class[]{byte[].class, int.class, int.class}, Bitmap.class)) {
	        return (Bitmap) PatchProxy.accessDispatch(new Object[]{data, size, offset}, this, changeQuickRedirect, false, 10324, new Class[]{byte[].class, int.class, int.class}, Bitmap.class);
	    }
	    // end
        Bitmap origin = JYBitmapUtils.createThumbNail(data,200);
        if(origin == null){
            return null;
        }
        Bitmap ret = null;
        ExifInterface exif = new ExifInterface();
        try {
            // A read failure is ignored silently; the empty ExifInterface then yields a null
            // orientation tag, so only the clip handler and device table shape the transform.
            exif.readExif(data);
        } catch (IOException e) {

        }


        Transform transform = _getTransform(exif);
        //缩略图就不做剪裁了
       ret = mPhotoTakeImpl.getRenderer().getFrameCaptureHandler().runForBitmap(origin, null,mRatio, transform.mRotation,transform.mFlipH,transform.mFlipV);

        // The source is recycled as soon as the renderer has produced its own bitmap; ret is
        // returned to the caller, who then owns it.
        origin.recycle();
        return ret;
    }

    private boolean _treatWholeBitmapJpeg(OutputStream output, byte[] data, int size, int offset,String hide){
        // PatchProxy
	    if (PatchProxy.isSupport(new Object[]{output, data, size, offset, hide}, this, changeQuickRedirect, false, 10325, new Class[]{OutputStream.class, byte[].class, int.class, int.class, String.class}, boolean.class)) {
	        return (Boolean) PatchProxy.accessDispatch(new Object[]{output, data, size, offset, hide}, this, changeQuickRedirect, false, 10325, new Class[]{OutputStream.class, byte[].class, int.class, int.class, String.class}, boolean.class);
	    }
	    // end
        ExifInterface exif = new ExifInterface();
        try {
            exif.readExif(data);
        } catch (IOException e) {
            Log.e(TAG,"Error To Read Exif " + e);
        }

        Transform transform = _getTransform(exif);


        // GPS comes from the shared BigObject coordinates at the time of the call, not from the
        // original capture data.
        exif.addGpsTags(BigObject.latitude,BigObject.longitude);
        // The pixels are rotated and flipped by the renderer, so orientation is reset to 1
        // (normal); otherwise viewers would apply the camera's rotation a second time.
        exif.setTagValue(ExifInterface.TAG_ORIENTATION, Short.valueOf((short) 1));


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Halves width and height, roughly a quarter of the pixels, when available memory is below
        // size*2*offset*4. Example: size 4000 and offset 3000 give 96,000,000 bytes. The product
        // is computed in int before it is widened to compare with the long availMem, so it wraps
        // once it exceeds Integer.MAX_VALUE.
        if (mMemoryInfo != null && mMemoryInfo.availMem<size*2 * offset*4) {
            options.inSampleSize = 2;
        }
        options.inPreferQualityOverSpeed = true;
        // Decodes the whole array, so size and offset affect only the memory threshold, not which
        // bytes are read.
        Bitmap origin = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (origin == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足",false);
            Log.e(TAG,"The Memory for Camera is not enough!!!");
            return false;
        }
        // Applies ratio, rotation and flips in one pass; origin is no longer needed afterwards and
        // is recycled before the null check so it is freed on both outcomes.
        Bitmap res = mPhotoTakeImpl.getRenderer().getFrameCaptureHandler().runForBitmap(origin,null,
                mRatio, transform.mRotation, transform.mFlipH, transform.mFlipV);
        origin.recycle();

        if (res == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足",false);
            Log.e(TAG,"The Memory for Camera is not enough!!!");
            return false;
        }
        // Drops the embedded thumbnail read from the input so it is not written alongside the new,
        // transformed pixels.
        exif.removeCompressedThumbnail();
        try {
            // A write failure is reported and the method returns false. res is still recycled in
            // finally.
            exif.writeExif(res, output);
        } catch (IOException e) {
            ErrorReporter.getInstance().postMessage("读写异常",false);
            return false;
        } finally {
                String hide0Path =  InFolder.FOLDER_IN_ROOT + File.separator +".inCameraHide";
                String hide0Name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())+".bmp";
                long s = System.currentTimeMillis();
                Log.e("xxxx", "save bmp time : " + (System.currentTimeMillis() - s));
            // Runs on success and on write failure alike, so the rendered bitmap is always freed
            // and never reaches the caller.
            res.recycle();
        }
        return true;
    }

    private boolean _treatWholeBitmapJpegSuper(OutputStream output, byte[] data, int size, int offset,String hide){
        // PatchProxy
	    if (PatchProxy.isSupport(new Object[]{output, data, size, offset, hide}, this, changeQuickRedirect, false, 10326, new Class[]{OutputStream.class, byte[].class, int.class, int.class, String.class}, boolean.class)) {
	        return (Boolean) PatchProxy.accessDispatch(new Object[]{output, data, size, offset, hide}, this, changeQuickRedirect, false, 10326, new Class[]{OutputStream.class, byte[].class, int.class, int.class, String.class}, boolean.class);
	    }
	    // end
        ExifInterface exif = new ExifInterface();
        try {
            // A failed read is only logged; processing continues with whatever EXIF state the
            // object holds.
            exif.readExif(data);
        } catch (IOException e) {
            Log.e(TAG,"Error To Read Exif " + e);
        }

        Transform transform = _getTransform(exif);


        exif.addGpsTags(BigObject.latitude,BigObject.longitude);
        exif.setTagValue(ExifInterface.TAG_ORIENTATION, Short.valueOf((short) 1));


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        if (mMemoryInfo != null && mMemoryInfo.availMem<size*2 * offset*4) {
            options.inSampleSize = 2;
        }
        options.inPreferQualityOverSpeed = true;
        Bitmap origin = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (origin == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足",false);
            return false;
        }
        // Rotation, flips and ratio are applied first so that face detection below sees the image
        // in its final orientation and the landmark coordinates line up with the rendered output.
        FrameCaptureHandler.BeanPretreatedResult preProcessed = mPhotoTakeImpl.getRenderer().getFrameCaptureHandler().pretreated(false, origin,null,mRatio,transform.mRotation,transform.mFlipH,transform.mFlipV);
        // Either a null result or a result without a bitmap counts as the out-of-memory case.
        if(preProcessed == null || preProcessed.origin == null){
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足",false);
            return false;
        }

        Bitmap res = null;
        if(mImageProcessParamBean != null && mImageProcessParamBean.checkValid()){
            // Face detection runs synchronously on the pretreated bitmap; with no face found the
            // distort data is null and the render proceeds without distortion.
            float[] distortData =  calcDistortDataForFacesBitmap(FaceHelper.getInstance(mPhotoTakeImpl.getContext()).getFaceInfoSyn(preProcessed.origin), preProcessed.origin.getWidth(), preProcessed.origin.getHeight());

            // The beauty-replacement filters are made current on chain 0 only for this render. The
            // next two calls put back filterIds and filterRatios, and that restore must follow
            // runForBitmapSuper or the replacement filters remain active afterwards.
            mPhotoTakeImpl.getRenderer().getTools().updateChain(0, mImageProcessParamBean.filterIdsReplaceBeauty, mImageProcessParamBean.filterRatiosReplaceBeauty);
            mPhotoTakeImpl.getRenderer().getTools().setCurrent(0);
            res = mPhotoTakeImpl.getRenderer().getFrameCaptureHandler().runForBitmapSuper(preProcessed,distortData);

            mPhotoTakeImpl.getRenderer().getTools().updateChain(0, mImageProcessParamBean.filterIds, mImageProcessParamBean.filterRatios);
            mPhotoTakeImpl.getRenderer().getTools().setCurrent(0);
        }
        else{
            // Without a valid parameter bean there is no face detection and no chain swap; the
            // pretreated image is rendered as is.
            res = mPhotoTakeImpl.getRenderer().getFrameCaptureHandler().runForBitmapSuper(preProcessed,null);
        }
        if (res == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足",false);
            return false;
        }

        // Same EXIF finishing as the plain path: stale thumbnail removed, then the rendered bitmap
        // is written and recycled in finally whatever the write outcome.
        exif.removeCompressedThumbnail();
        try {
            exif.writeExif(res, output);
        } catch (IOException e) {
            ErrorReporter.getInstance().postMessage("读写异常",false);
            return false;
        } finally {
            res.recycle();
        }
        return true;
    }


    private Bitmap _treatWholeBitmapJpegExtend(OutputStream output, byte[] data, int size, int offset,boolean isSuper,boolean isOutput){
        // PatchProxy
	    if (PatchProxy.isSupport(new Object[]{output, data, size, offset, new Byte(isSuper ? (byte) 1 : (byte) 0), new Byte(isOutput ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10327, new Class[]{OutputStream.class, byte[].class, int.class, int.class, boolean.class, boolean.class}, Bitmap.class)) {
	        return (Bitmap) PatchProxy.accessDispatch(new Object[]{output, data, size, offset, new Byte(isSuper ? (byte) 1 : (byte) 0), new Byte(isOutput ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10327, new Class[]{OutputStream.class, byte[].class, int.class, int.class, boolean.class, boolean.class}, Bitmap.class);
	    }
	    // end
        ExifInterface exif = new ExifInterface();
        try {
            exif.readExif(data);
        } catch (IOException e) {
            Log.e(TAG,"Error To Read Exif " + e);
        }

        Transform transform = _getTransform(exif);


        // The GPS and orientation tags are set before decoding, so they are ready whether or not
        // isOutput later requests a write.
        exif.addGpsTags(BigObject.latitude,BigObject.longitude);
        exif.setTagValue(ExifInterface.TAG_ORIENTATION, Short.valueOf((short) 1));


        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        if (mMemoryInfo != null && mMemoryInfo.availMem<size*2 * offset*4) {
            options.inSampleSize = 2;
        }
        options.inPreferQualityOverSpeed = true;
        // test carries the result through every branch; it stays null when decoding fails, and in
        // that case nothing is written.
        Bitmap test, origin = BitmapFactory.decodeByteArray(data, 0, data.length, options);

        if (origin == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足",false);
            test = null;
        }else{

            if(isSuper){

                // The Super branch pretreats first, like _treatWholeBitmapJpegSuper; a failure
                // here returns null at once, skipping the EXIF step.
                FrameCaptureHandler.BeanPretreatedResult preProcessed = mPhotoTakeImpl.getRenderer().getFrameCaptureHandler().pretreated(false, origin,null,mRatio,transform.mRotation,transform.mFlipH,transform.mFlipV);
                if(preProcessed == null || preProcessed.origin == null){
                    ErrorReporter.getInstance().postMessage("很抱歉，内存不足",false);
                    return null;
                }

                if(mImageProcessParamBean != null && mImageProcessParamBean.checkValid()){
                    float[] distortData =  calcDistortDataForFacesBitmap(FaceHelper.getInstance(mPhotoTakeImpl.getContext()).getFaceInfoSyn(preProcessed.origin), preProcessed.origin.getWidth(), preProcessed.origin.getHeight());

                    mPhotoTakeImpl.getRenderer().getTools().updateChain(0, mImageProcessParamBean.filterIdsReplaceBeauty, mImageProcessParamBean.filterRatiosReplaceBeauty);
                    mPhotoTakeImpl.getRenderer().getTools().setCurrent(0);
                    // Logs each replacement filter id with its ratio, indexing both arrays by the
                    // id array's length, so the ratio array must be at least as long.
                    for (int ii = 0; ii < mImageProcessParamBean.filterIdsReplaceBeauty.length; ii++){
                        LogUtil.i("DISTORT-app", "JYImageFilterMap= " + ii + " ,filterIds id = "+mImageProcessParamBean.filterIdsReplaceBeauty[ii] + " ,filterRatios = " + mImageProcessParamBean.filterRatiosReplaceBeauty[ii]);
                    }
                    test = mPhotoTakeImpl.getRenderer().getFrameCaptureHandler().runForBitmapSuper(preProcessed,distortData);

                    // Restores the normal filter chain after the capture render, in the same order
                    // as the boolean Super path.
                    mPhotoTakeImpl.getRenderer().getTools().updateChain(0, mImageProcessParamBean.filterIds, mImageProcessParamBean.filterRatios);
                    mPhotoTakeImpl.getRenderer().getTools().setCurrent(0);
                }
                else{
                    test = mPhotoTakeImpl.getRenderer().getFrameCaptureHandler().runForBitmapSuper(preProcessed,null);
                }

            } else {
                // The plain branch renders in one pass and recycles origin immediately; the Super
                // branch does not recycle origin in this method.
                test = mPhotoTakeImpl.getRenderer().getFrameCaptureHandler().runForBitmap(origin, null, mRatio,transform.mRotation, transform.mFlipH, transform.mFlipV);
                origin.recycle();
            }

            if (test == null) {
                ErrorReporter.getInstance().postMessage("很抱歉，内存不足", false);
                test = null;
            } else {
                // Writes only when isOutput is true. A write failure posts an error but still
                // returns the rendered bitmap, so callers cannot detect it from the return value.
                exif.removeCompressedThumbnail();
                if (isOutput) {
                    try {
                        exif.writeExif(test, output);
                    } catch (IOException e) {
                        ErrorReporter.getInstance().postMessage("读写异常", false);
                    }
                }
            }
        }
        return test;
    }


    /**
     * Returns null when faceInfo is null, reports zero faces, or yields no points. Otherwise it
     * returns x,y pairs normalized by the bitmap size, for at most two faces.
     */
    public float[] calcDistortDataForFacesBitmap(FaceInfo faceInfo, int width, int height) {
        // PatchProxy
	    if (PatchProxy.isSupport(new Object[]{faceInfo, width, height}, this, changeQuickRedirect, false, 10328, new Class[]{FaceInfo.class, int.class, int.class}, float[].class)) {
	        return (float[]) PatchProxy.accessDispatch(new Object[]{faceInfo, width, height}, this, changeQuickRedirect, false, 10328, new Class[]{FaceInfo.class, int.class, int.class}, float[].class);
	    }
	    // end
        if (faceInfo == null || faceInfo.getCount() == 0)
            return null;
        // Sets the coordinate space to the bitmap's width and height before the points are read,
        // so the points come back in those pixel units.
        faceInfo.setPreviewSize(width, height, 0, mDirType);
        Point[][] points = faceInfo.getGeneralPoint(101);
        mPointsForChange = points;
        float[] data = null;

        if (mPointsForChange != null && mPointsForChange.length > 0) {
            // Sized as twice the per-face point count times two coordinates, which leaves room for
            // two faces. With one face, the second face's half stays 0.
            data = new float[points[0].length * 4];

            // 最多处理两张人脸，坐标归一化到 [0,1]
            int count = Math.min(2, mPointsForChange.length);
            float absx = 0f, absy = 0f;

            for (int i = 0; i < count; ++i) {
                for (int j = 0; j < mPointsForChange[0].length; j++) {
                    // Normalizing divides pixel coordinates by the size, so x 360 in a 720-wide
                    // bitmap becomes 0.5.
                    absx = mPointsForChange[i][j].x * 1.0f / width;
                    absy = mPointsForChange[i][j].y * 1.0f / height;
                    data[i * 50 + j * 2] = absx;
                    data[i * 50 + j * 2 + 1] = absy;
                }
            }

        } else {
            return null;
        }

        return data;
    }

    /**
     * Per-device corrections keyed by model name and camera id (FRONT 1, BACK 0). An entry can
     * invert the vertical or horizontal flip and add a fixed rotation on top of the computed one.
     */
    static class RotationHelper{
        static int FRONT = 1;
        static int BACK = 0;
        enum Phones {
            P1("DOOV L7",FRONT,true,false,0),
            P2("Lenovo S870e",FRONT,true,false,0),
            P3("Lenovo A6800",FRONT,false,false,270),
            P4("Lenovo A3900",FRONT,false,false,270),
            P5("Lenovo A788t",FRONT,false,false,270),
            /**
             * The same model is listed once per camera, so findEnum(int) tells the two apart by
             * camera id.
             */
            P6("MP1602",FRONT,false,false,180), //前置相机
            P7("MP1602",BACK,false,false,180); //后置相机
            private String name;
            private int cid;
            private boolean flv;
            private boolean flh;
            private int rotate;

            private Phones(String name,int cid,boolean flv,boolean flh,int rotate) {
                this.cid = cid;
                this.name = name;
                this.flh = flh;
                this.flv = flv;
                this.rotate = rotate;
            }

            /**
             * Matches on model alone and returns the first entry in declaration order, so for a
             * model listed twice it yields the FRONT entry.
             */
            static Phones findEnum(){
                String model = android.os.Build.MODEL;
                for(Phones p:Phones.values()){
                    if(p.name.equals(model)){
                        return p;
                    }
                }
                return null;
            }
            static Phones findEnum(int cid){
                String model = android.os.Build.MODEL;
                for(Phones p:Phones.values()){
                    if(p.name.equals(model) && p.cid == cid){
                        return p;
                    }
                }
                return null;
            }
            /**
             * Inverts the incoming flag only when this entry's camera id matches and its vertical
             * flag is set; otherwise it returns the flag unchanged.
             */
            boolean flipVerIfNeeded(int cid,boolean original){
                return this.cid == cid && flv? !original : original;
            }
            boolean flipHorIfNeeded(int cid,boolean original){
                return this.cid == cid && flh? !original : original;
            }
            /**
             * When the camera id matches and rotate is non-zero, it reduces the incoming rotation
             * modulo 360 and then adds rotate. Example: 450 with rotate 270 gives 90 + 270 = 360,
             * which _getTransform then reduces to 0.
             */
            int rotateIfNeeded(int cid,int rotation){
                return this.cid == cid && rotate!=0? rotation%360 + rotate:rotation;
            }
        }
    }
}
