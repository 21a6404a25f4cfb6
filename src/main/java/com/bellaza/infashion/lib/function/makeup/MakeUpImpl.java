/*
 * Applies the configured makeup filter chain to a captured photo and returns the processed bitmap.
 * treatWholeBitmapSuper reads camera and framing settings from an IMakeUpParameterFetcher and
 * turns them into a rotation and flips via MakeUpUtil.getTransform. pretreated then computes a
 * crop window, allocates the output bitmap and copies the crop into it with a sprite pass.
 * runForBitmapSuper renders the filter chain into that output, with face landmark data when the
 * photo parameters are valid. Any failed step posts an out-of-memory message through ErrorReporter
 * and returns the input unchanged, and each image-processing method first offers the call to
 * PatchProxy.
 */
package com.bellaza.infashion.lib.function.makeup;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellaza.glrender.refactor.bean.ClipSize;
import com.bellaza.glrender.refactor.tool.ImageAdjustTool;
import com.bellaza.imagecapture.exif.ExifInterface;
import com.bellaza.imagecapture.utils.ErrorReporter;
import com.bellaza.imagecapture.utils.PhotoTakeParamBean;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.imagefilter.util.BasicPos;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.wrapper.facepaster.FaceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 实现美妆的所有功能
 */
public class MakeUpImpl {
    /**
     * PatchProxy reads this hook: when it holds a replacement for a method, isSupport returns true
     * and the call goes through accessDispatch instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Chain 0 of this filter engine is reloaded and selected for each photo in
     * treatWholeBitmapJpegSuperInner, so the last filter list set there stays active for later
     * users of this object.
     */
    private KtImageFilterTools mTools = SingtonFilterTool.INSTANCE().getValue();
    /**
     * Taken once in the constructor and never refreshed; stays null when the activity service is
     * unavailable.
     */
    private ActivityManager.MemoryInfo mMemoryInfo;
    /**
     * Supplies camera id, rotation, flips, ratio, output size and offsets and photo parameters. It
     * is read afresh on each call, so a fetcher set through the setter applies to the next photo.
     */
    private IMakeUpParameterFetcher iMakeUpParameterFetcher;

    public MakeUpImpl(Context context, IMakeUpParameterFetcher makeUpParameterFetcher) {
        this.mContext = context;
        //前置提前初始化
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            mMemoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(mMemoryInfo);
        }

        setIMakeUpParameterFetcher(makeUpParameterFetcher);
    }

    public void setIMakeUpParameterFetcher(IMakeUpParameterFetcher iMakeUpParameterFetcher) {
        this.iMakeUpParameterFetcher = iMakeUpParameterFetcher;
    }

    /**
     * Returns the processed photo, or the same srcOriginParam object when the input is null,
     * pretreatment fails or rendering yields no bitmap.
     */
    public Bitmap treatWholeBitmapSuper(Bitmap srcOriginParam, int widthOut, int heightOut) {
        if (PatchProxy.isSupport(new Object[]{srcOriginParam, new Integer(widthOut), new Integer(heightOut)}, this, changeQuickRedirect, false, 10329, new Class[]{Bitmap.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{srcOriginParam, new Integer(widthOut), new Integer(heightOut)}, this, changeQuickRedirect, false, 10329, new Class[]{Bitmap.class, int.class, int.class}, Bitmap.class);
        }
        return treatWholeBitmapJpegSuperInner(srcOriginParam, widthOut, heightOut);
    }


    private Bitmap treatWholeBitmapJpegSuperInner(Bitmap srcOriginParam, int widthOut, int heightOut) {
        if (PatchProxy.isSupport(new Object[]{srcOriginParam, new Integer(widthOut), new Integer(heightOut)}, this, changeQuickRedirect, false, 10330, new Class[]{Bitmap.class, int.class, int.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{srcOriginParam, new Integer(widthOut), new Integer(heightOut)}, this, changeQuickRedirect, false, 10330, new Class[]{Bitmap.class, int.class, int.class}, Bitmap.class);
        }
        Bitmap srcOrigin = srcOriginParam;
        ExifInterface exifInfo = new ExifInterface();
        int cameraId = iMakeUpParameterFetcher.getCameraId();
        int rotation = iMakeUpParameterFetcher.getRotation();
        boolean flipH = iMakeUpParameterFetcher.getFlipH();
        boolean flipV = iMakeUpParameterFetcher.getFlipV();
        float ratio = iMakeUpParameterFetcher.getRatio();
        // getTransform reads TAG_ORIENTATION before it is set to 1 below; orientation 1 has no
        // case in getTransform's switch, so swapping these steps would drop any EXIF-based
        // rotation or flip.
        MakeUpUtil.Transform trans = MakeUpUtil.getTransform(exifInfo, cameraId, rotation, flipH, flipV);
        exifInfo.addGpsTags(BigObject.latitude, BigObject.longitude);
        exifInfo.setTagValue(ExifInterface.TAG_ORIENTATION, (short) 1);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = 1;
        if (this.mMemoryInfo != null && this.mMemoryInfo.availMem < widthOut * 2 * heightOut * 4) {
            opt.inSampleSize = 2;
        }
        opt.inPreferQualityOverSpeed = true;
        Bitmap originBitmap = srcOrigin;
        // A null input is reported as low memory and returned as is.
        if (originBitmap == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足", false);
            return srcOriginParam;
        }

        // Rotation and flips come from the transform, not straight from the fetcher; dst is null,
        // so pretreated always allocates a new output bitmap.
        BeanPretreatedResult preRes = pretreated(originBitmap, null, ratio, trans.mRotation, trans.mFlipH, trans.mFlipV);
        if (preRes == null || preRes.origin == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足", false);
            return srcOriginParam;
        }

        Bitmap saveBitmap = null;

        PhotoTakeParamBean photoTakeParamBean =iMakeUpParameterFetcher.getPhotoTakeParamBean();
        // With valid parameters, faces are detected on the pretreated source and chain 0 is loaded
        // with the beauty-replacing filter list for this render only.
        if (photoTakeParamBean != null && photoTakeParamBean.checkValid()) {
            float[] distorData = null;
            FaceInfo faces = FaceHelper.getInstance(mContext).getFaceInfoSyn(preRes.origin);
            // distorData stays null when no face or no landmark points are found, so rendering
            // then runs without face data.
            distorData = MakeUpUtil.calcDistortDataForFacesBitmap(faces, preRes.origin.getWidth(), preRes.origin.getHeight());
            mTools.updateChain(0, photoTakeParamBean.filterIdsReplaceBeauty, photoTakeParamBean.filterRatiosReplaceBeauty);
            mTools.setCurrent(0);
            saveBitmap = runForBitmapSuper(preRes, distorData);
            // Putting the regular filter ids back into chain 0 after rendering leaves mTools on
            // the normal filters for later callers.
            mTools.updateChain(0, photoTakeParamBean.filterIds, photoTakeParamBean.filterRatios);
            mTools.setCurrent(0);
        } else {
            saveBitmap = runForBitmapSuper(preRes, null);
        }

        if (saveBitmap == null) {
            ErrorReporter.getInstance().postMessage("很抱歉，内存不足", false);
            return srcOriginParam;
        } else {
            srcOriginParam = saveBitmap;
        }


        return srcOriginParam;
    }

    /**
     * Renders the filter chain only when the sprite pass returned grid id 0; otherwise dst holds
     * just what runForSprite wrote. dst is returned either way.
     */
    private Bitmap runForBitmapSuper(BeanPretreatedResult preRes, float[] distortData) {
        if (PatchProxy.isSupport(new Object[]{preRes, distortData}, this, changeQuickRedirect, false, 10331, new Class[]{BeanPretreatedResult.class, float[].class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{preRes, distortData}, this, changeQuickRedirect, false, 10331, new Class[]{BeanPretreatedResult.class, float[].class}, Bitmap.class);
        }
        if (preRes.opt == 0) {
            mTools.runForBitmapPro(preRes.dst, preRes.origin, preRes.cube, preRes.textureCords, distortData);
        }
        // pretreated stores the same bitmap as origin and src, so for its results nothing is
        // recycled here and the caller's input stays usable.
        if (preRes.origin != preRes.src) {
            preRes.src.recycle();
        }
        return preRes.dst;
    }

    /**
     * Returns null for null data or when the output allocation runs out of memory; otherwise
     * returns the crop geometry, the copied crop and the sprite pass's grid id.
     */
    private BeanPretreatedResult pretreated(Bitmap data, Bitmap dst, float ratio, int rotation, boolean flipH, boolean flipV) {
        if (PatchProxy.isSupport(new Object[]{data, dst, new Float(ratio), new Integer(rotation), new Byte(flipH ? (byte) 1 : (byte) 0), new Byte(flipV ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10332, new Class[]{Bitmap.class, Bitmap.class, Float.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, BeanPretreatedResult.class)) {
            return (BeanPretreatedResult) PatchProxy.accessDispatch(new Object[]{data, dst, new Float(ratio), new Integer(rotation), new Byte(flipH ? (byte) 1 : (byte) 0), new Byte(flipV ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10332, new Class[]{Bitmap.class, Bitmap.class, Float.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, BeanPretreatedResult.class);
        } else if (data == null) {
            return null;
        } else {
            float[] cube;
            float cl;
            float ct;
            float cr;
            float cd;
            float[] textureCords;
            // The quad's vertices use the rotation and flips as passed in, before the 90/270 flag
            // exchange further down.
            cube = BasicPos.getVertexRotation(rotation, flipH, flipV);
            ClipSize clip = ImageAdjustTool.getSize(data.getWidth(), data.getHeight(), data.getWidth(), data.getHeight(), rotation, ratio);
            //左，下面的系数
            cl = (1 - clip.hrate) / 2;
            cd = (1 - clip.wrate) / 2;
            //这里4:3取得的clip是完整的全尺寸图
            if (ratio == 0.75f) {
                cd = 0;
            }

            //输出宽高比与图像宽高比一致时，按输出偏移重新计算裁剪
            float jpegRatio = 1f * iMakeUpParameterFetcher.getOutputWidth() / iMakeUpParameterFetcher.getOutputHeight();
            float dataRatio = 1f * data.getWidth() / data.getHeight();

            // Example: a 4000x3000 frame at rotation 90 has dataRatio 1.333 and is compared with
            // 0.75, so a 1500x2000 output matches and the start comes from the fetcher's X/Y
            // offsets instead of centring.
            if (jpegRatio == (((rotation == 90) || (rotation == 270)) ? 1f / dataRatio : dataRatio)) {
                float hStart = 1f * iMakeUpParameterFetcher.getYOffset() / iMakeUpParameterFetcher.getOutputHeight();
                float wStart = 1f * iMakeUpParameterFetcher.getXOffset() / iMakeUpParameterFetcher.getOutputWidth();
                // For a quarter turn the y offset feeds cd and the x offset feeds cl; otherwise
                // the reverse.
                if (rotation == 90 || rotation == 270) {
                    cd = hStart;
                    cl = wStart;
                } else {
                    cd = wStart;
                    cl = hStart;
                }
                // The clip is recomputed for the frame shrunk by those starts.
                clip = ImageAdjustTool.getSize(data.getWidth() * (1 - cd), data.getHeight() * (1 - cl), data.getWidth(), data.getHeight(), rotation, ratio);
            }
            //右，上面的系数
            cr = cl + clip.hrate;
            ct = cd + clip.wrate;
            cr = cr < 1f ? cr : 1f;
            ct = ct < 1f ? ct : 1f;
            cl = cl < 0f ? 0f : cl;
            cd = cd < 0f ? 0f : cd;
            //矫正accuracy
            float accuracy = 0.02f;
            // When the window is nearly centred on the cd/ct axis (cd + ct within 0.02 of 1) but
            // ends more than 0.05 short of 1, both ends move down by 0.035, keeping the span.
            // Example: cd 0.1, ct 0.9 become 0.065, 0.865; a full 0 to 1 window is untouched.
            if (((Math.abs(cd + ct - 1f) < accuracy)) && Math.abs(Math.max(cd, ct) - 1f) > 0.05f) {
                //矫正一部分
                float biasVal = 0.035f;
                ct -= biasVal;
                cd -= biasVal;
                ct = ct < 1f ? ct : 1f;
                cr = cr < 1f ? cr : 1f;
                cl = cl < 0f ? 0f : cl;
                cd = cd < 0f ? 0f : cd;
            }
            // Camera id 1, the value of CameraInfo.CAMERA_FACING_FRONT, mirrors the cd/ct axis as
            // 1 - ct and 1 - cd; each of the four pairs combines a cd/ct value with cr, then cl.
            if (iMakeUpParameterFetcher.getCameraId() == 1) {
                textureCords = new float[]{1f - ct, cr, 1f - cd, cr, 1f - ct, cl, 1f - cd, cl};
            } else {
                textureCords = new float[]{cd, cr, ct, cr, cd, cl, ct, cl};
            }

            Bitmap processedBitmap;
            // A passed-in dst is reused only if it already has the clip size and ARGB_8888; any
            // mismatch allocates a new bitmap.
            if (dst != null && (dst.getWidth() == (int) clip.w) && (dst.getHeight() == (int) clip.h) && (dst.getConfig() == Bitmap.Config.ARGB_8888)) {
                processedBitmap = dst;
            } else {
                try {
                    processedBitmap = Bitmap.createBitmap((int) clip.w, (int) clip.h, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    return null;
                }
            }

            boolean needSwap = false;
            // Crop start in pixels, e.g. a 4000-wide frame with cd 0.1 starts 400 px in.
            int deltaW = (int) (data.getWidth() * (cd));
            int deltaH = (int) (data.getHeight() * (cl));
            // For 90 and 270 the sprite pass swaps axes, offsets are measured along the other
            // sides, and after one flag is toggled (flipH for 90, flipV for 270) the two flags
            // trade places. Example: rotation 90 with no flips ends with flipH false, flipV true.
            switch (rotation) {
                case 90:
                    flipH = !flipH;
                    needSwap = true;
                    deltaW = (int) (data.getHeight() * (cl));
                    deltaH = (int) (data.getWidth() * cd);
                    boolean flip = flipH;
                    flipH = flipV;
                    flipV = flip;
                    break;

                case 270:
                    flipV = !flipV;
                    needSwap = true;
                    deltaW = (int) (data.getHeight() * (cl));
                    deltaH = (int) (data.getWidth() * cd);
                    flip = flipH;
                    flipH = flipV;
                    flipV = flip;
                    break;
                default:
                    break;
            }
            // This grid id becomes opt and decides whether runForBitmapSuper renders the filter
            // chain.
            int grid = runForSprite(data, processedBitmap, deltaW, deltaH, flipH, flipV, needSwap);
            return new BeanPretreatedResult(data, grid, cube, textureCords, data, processedBitmap);
        }
    }

    private int runForSprite(Bitmap srcBitmap, Bitmap dstBitmap, int wStartOffset, int hStartOffset, boolean flipH, boolean flipV, boolean swap) {
        if (PatchProxy.isSupport(new Object[]{srcBitmap, dstBitmap, new Integer(wStartOffset), new Integer(hStartOffset), new Byte(flipH ? (byte) 1 : (byte) 0), new Byte(flipV ? (byte) 1 : (byte) 0), new Byte(swap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10333, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{srcBitmap, dstBitmap, new Integer(wStartOffset), new Integer(hStartOffset), new Byte(flipH ? (byte) 1 : (byte) 0), new Byte(flipV ? (byte) 1 : (byte) 0), new Byte(swap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 10333, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        return mTools.runForSprite(srcBitmap, dstBitmap, wStartOffset, hStartOffset, flipH, flipV, swap);
    }


    /**
     * Carries pretreated's output to runForBitmapSuper: origin is rendered from, dst receives the
     * result, cube and textureCords give the quad geometry and opt holds the sprite grid id, where
     * 0 means render. When src is a different bitmap from origin, runForBitmapSuper recycles src.
     */
    public static class BeanPretreatedResult {
        public Bitmap origin;
        public float[] cube;
        public float[] textureCords;
        public int opt;
        public Bitmap src;
        public Bitmap dst;

        public BeanPretreatedResult(Bitmap origin, int gridid, float[] cube, float[] textureCords, Bitmap src, Bitmap dst) {
            super();
            this.origin = origin;
            this.opt = gridid;
            this.cube = cube;
            this.textureCords = textureCords;
            this.src = src;
            this.dst = dst;
        }
    }
}
