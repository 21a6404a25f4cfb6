/*
 * Turns each frame's face detection results into the data the native mask filters read: sticker
 * placement, mask face points and normalized distort points. A caller sets up the per-sticker
 * arrays with initStickerInfo and the mask state with initMaskInfo. For each frame it passes the
 * detector output to updateFaceInfo, which caches points and rotation angles.
 * updatedStickerTexIds, updatedMaskTexIds and calcDistortInfo then read that cache. Texture ids
 * for stickers and the mask are held here, and old textures are deleted before new ones are
 * uploaded. Every method except initStickerInfo first asks PatchProxy.isSupport and, when it
 * answers true, returns what accessDispatch gives instead of running its own body.
 */
package com.bellaza.glrender.refactor.proxy;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.videolib.mask.DynamicInfo;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 根据人脸数据计算贴图、哈哈镜和变形信息
 */

public class FaceCalculateProxy {

    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class; each method
     * passes its own constant id beside it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = FaceCalculateProxy.class.getSimpleName();
    /**
     * Marks an empty texture slot; the release methods reset slots to it and skip it when
     * deleting.
     */
    public static final int NO_IMAGE = -1;
    /**
     * Sticker types from the template: updateDynamicInfo sizes type 0 from the face rectangle,
     * stretches type 1 over the whole preview, and gives type 3 its template size without face
     * scaling; any other value leaves that sticker's align and size at zero.
     */
    public static final int IN_STICKER_DYNAMIC = 0;
    public static final int IN_STICKER_FIX = 1;
    public static final int IN_STICKER_OBJECT = 3;
    public static final double PI = Math.PI;
    public static final double HALFPI = PI / 2;
    public static final double D2PI = PI / 180.0;

    /**
     * 预览图像宽度
     **/
    public int mPreviewWidth = 0;
    /**
     * 预览图像高度
     **/
    public int mPreviewHeight = 0;

    /**
     * Handed to FaceInfo.getPointsForMask in updateMaskFaces.
     */
    public float mClipScaleX = 1.0f;
    public float mClipScaleY = 1.0f;

    /**
     * 人脸检测器得到的数据
     **/
    private FaceInfo faceInfo;
    private int mirrorMode = 0;
    private int previewOrientation = 0;
    /**
     * 贴图的数目和检测到的脸的数目
     **/
    public int mStickerAmount = 0;
    public int mObjectsAmount = 0;
    /**
     * Indexed by face, then by point; filled by refreshFaceData. calcDistortInfo assumes every
     * face has as many points as face 0.
     */
    public Point[][] mPointsGeneral;
    /**
     * Per-face angle tables from refreshFaceData; updateDynamicInfo takes index 0 as the rotation
     * base (nose table for rollType 1, adjusted table for rollType 0) and copies indices 1 and 2
     * of adjustRotateAngles through unchanged.
     */
    private float[][] noseRotateAngles;
    private float[][] adjustRotateAngles;
    public Point[][] mPointsGeneralAdjust;
    /**
     * UV points of the first mask, sent with every filterSetData call; null until initMaskInfo
     * finds a mask.
     */
    private float[] maskUvPoints;

    /**
     * Alpha of the first mask, replaced by initMaskInfo; 80 until then.
     */
    public int mMaskAlpha = 80;
    /**
     * 哈哈镜和贴图的纹理id
     **/
    private int[] maskTexIds;
    private int[] stickerTexIds;
    /**
     * 贴图的类型
     **/
    public int[] mStickerType;

    /**
     * Per-sticker rotation source: 0 picks the face angle, 1 the nose-based angle.
     */
    public int[] mRollType;

    /**
     * 基本缩放比例
     **/
    public float[] mBaseScale;

    /**
     * 基本旋转角度
     **/
    public int[] mBaseRotation;

    /**
     * 对齐点的索引号
     **/
    public int[] mAlignId;
    /**
     * Template sizes, align offsets and per-axis scales, indexed by sticker; updateDynamicInfo
     * multiplies them by mBaseScale.
     */
    public int[] mStickerWidth;
    public int[] mStickerHeight;
    public float[] mStickerAlignX;
    public float[] mStickerAlignY;
    public float[] mScaleW;
    public float[] mScaleH;
    /**
     * 变形使用的点位
     **/
    public float[] mDistortPoints;

    /**
     * 动态贴图需要的信息
     **/
    private DynamicInfo dynamicInfo = new DynamicInfo();

    /**
     * 更新脸部信息
     */
    public void updateFaceInfo(FaceInfo faces, int mirror, int height, int width, int orientation) {
        if (PatchProxy.isSupport(new Object[]{faces, new Integer(mirror), new Integer(height), new Integer(width), new Integer(orientation)}, this, changeQuickRedirect, false, 4772, new Class[]{FaceInfo.class, int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{faces, new Integer(mirror), new Integer(height), new Integer(width), new Integer(orientation)}, this, changeQuickRedirect, false, 4772, new Class[]{FaceInfo.class, int.class, int.class, int.class, int.class}, void.class);
            return;
        }
        // mPreviewWidth takes the height argument and mPreviewHeight the width argument;
        // refreshFaceData hands them back to setPreviewSize as (width argument, height argument).
        this.faceInfo = faces;
        this.mPreviewWidth = height;
        this.mPreviewHeight = width;

        mirrorMode = mirror;
        previewOrientation = orientation;
        // Recomputes the cached points and angles at once, so the update methods see this frame's
        // faces.
        refreshFaceData();
    }

    /**
     * Sizes every per-sticker array to template.amount and copies each sticker's fields. It must
     * run before updatedStickerTexIds, whose loops index these arrays up to mStickerAmount, and
     * template.stickers needs at least amount entries.
     */
    public void initStickerInfo(BeanStickerTemplateLocal template) {
        mStickerAmount = template.amount;
        stickerTexIds = new int[mStickerAmount];
        mStickerType = new int[mStickerAmount];
        mRollType = new int[mStickerAmount];
        mBaseScale = new float[mStickerAmount];
        mBaseRotation = new int[mStickerAmount];
        mStickerWidth = new int[mStickerAmount];
        mStickerHeight = new int[mStickerAmount];
        mScaleW = new float[mStickerAmount];
        mScaleH = new float[mStickerAmount];
        mStickerAlignX = new float[mStickerAmount];
        mStickerAlignY = new float[mStickerAmount];

        mAlignId = new int[mStickerAmount];
        for (int i = 0; i < mStickerAmount; i++) {
            mStickerType[i] = template.stickers[i].type;
            mRollType[i] = template.stickers[i].rolltype;
            mBaseScale[i] = template.stickers[i].scale;
            // Stored negated, so a template rotation of 30 adds -30 to the face angle in
            // updateDynamicInfo.
            mBaseRotation[i] = -template.stickers[i].rotation;
            mAlignId[i] = template.stickers[i].pointId;
            mStickerWidth[i] = template.stickers[i].w;
            mStickerHeight[i] = template.stickers[i].h;
            mScaleW[i] = template.stickers[i].sw;
            mScaleH[i] = template.stickers[i].sh;
            mStickerAlignX[i] = (float) template.stickers[i].alignX;
            mStickerAlignY[i] = (float) template.stickers[i].alignY;
        }
    }

    public void initMaskInfo(BeanStickerTemplateLocal template) {
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, false, 4773, new Class[]{BeanStickerTemplateLocal.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, false, 4773, new Class[]{BeanStickerTemplateLocal.class}, void.class);
            return;
        }

        // With no first mask it returns early and the earlier mask state stays. Otherwise only the
        // first mask's uv points and alpha are kept, while maskTexIds is sized to the number of
        // masks and loadMaskTexture later fills slot 0.
        if (template.masks == null || template.masks[0] == null) {
            return;
        }

        // Deletes the textures of the previous array before it is replaced.
        releaseMaskTextures();
        maskTexIds = new int[template.masks.length];
        maskUvPoints = template.masks[0].uvpoints;
        mMaskAlpha = template.masks[0].alpha;
        // The new array starts filled with zeros; this pass leaves each slot at NO_IMAGE.
        releaseMaskTextures();
    }

    /**
     * 用于贴图的脸部更新
     */
    public int[] updatedStickerTexIds(BeanStickerTemplateLocal template, boolean hasFace) {
        if (PatchProxy.isSupport(new Object[]{template, new Byte(hasFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4774, new Class[]{BeanStickerTemplateLocal.class, boolean.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{template, new Byte(hasFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4774, new Class[]{BeanStickerTemplateLocal.class, boolean.class}, int[].class);
        }
        // Dynamic info reaches the native filter on every call, so a missing face is reported too;
        // textures are touched only when a face is present. Each call with hasFace true deletes
        // and re-uploads every sticker texture. The returned array is the shared field, null
        // before initStickerInfo.
        updateDynamicInfo(hasFace);

        if (hasFace) {
            loadStickerTextures(template);
        }
        return stickerTexIds;
    }

    /**
     * 用于哈哈镜的脸部更新
     */
    public int[] updatedMaskTexIds(BeanStickerTemplateLocal template, boolean hasFace) {
        if (PatchProxy.isSupport(new Object[]{template, new Byte(hasFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4775, new Class[]{BeanStickerTemplateLocal.class, boolean.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{template, new Byte(hasFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4775, new Class[]{BeanStickerTemplateLocal.class, boolean.class}, int[].class);
        }
        // Mask faces are sent before the texture load. When hasFace is true and the template has a
        // mask, maskTexIds must already exist from initMaskInfo, because loadMaskTexture writes
        // slot 0.
        updateMaskFaces(hasFace);

        if (hasFace) {
            loadMaskTexture(template);
        }
        return maskTexIds;
    }

    /**
     * 计算变形信息
     */
    public float[] calcDistortInfo(boolean hasFace) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4776, new Class[]{boolean.class}, float[].class)) {
            return (float[]) PatchProxy.accessDispatch(new Object[]{new Byte(hasFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4776, new Class[]{boolean.class}, float[].class);
        }

        // No detected faces gives null, and so do detected faces with hasFace false.
        if (faceInfo != null && faceInfo.getCount() > 0) {
            if (!hasFace) {
                mDistortPoints = null;
                return mDistortPoints;
            }

            // With null or empty mPointsGeneral, the previous mDistortPoints is returned
            // unchanged.
            if (mPointsGeneral != null && mPointsGeneral.length > 0) {
                // Room for 2 faces of x,y pairs: n points take n*4 floats. With one face the
                // second half stays 0.
                mDistortPoints = new float[mPointsGeneral[0].length * 4];
                int faceCnt = Math.min(2, mPointsGeneral.length);

                for (int f = 0; f < faceCnt; f++) {
                    for (int i = 0; i < mPointsGeneral[0].length; i++) {
                        // x is divided by mPreviewHeight (the width argument) and y by
                        // mPreviewWidth (the height argument).
                        float x = mPointsGeneral[f][i].x * 1.0f / mPreviewHeight;
                        float y = mPointsGeneral[f][i].y * 1.0f / mPreviewWidth;
                        if (mirrorMode == 1) // 前置，需要翻转
                        {
                            y = 1.0f - y;
                        }
                        // Rotates the normalized point a quarter turn: (x, y) becomes (y, 1 - x).
                        // Example without mirroring: x 0.25 and y 0.1 give x 0.1 and y 0.75.
                        float tmp = y;
                        y = 1.0f - x;
                        x = tmp;

                        // Face f starts at f*n*2 floats; point i sits at offset i*2 for x and
                        // i*2+1 for y.
                        mDistortPoints[f * mPointsGeneral[0].length * 2 + i * 2] = x;
                        mDistortPoints[f * mPointsGeneral[0].length * 2 + i * 2 + 1] = y;
                    }
                }
            }
        } else {
            mDistortPoints = null;
        }
        return mDistortPoints;
    }

    private void refreshFaceData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4777, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4777, new Class[0], void.class);
            return;
        }

        // With no faces, the cached points and angles keep their last values. Otherwise the
        // preview geometry must be set before adjustFacesPoints, and only then are the points and
        // angle tables pulled.
        if (faceInfo == null || faceInfo.getCount() <= 0) {
            return;
        }
        faceInfo.setPreviewSize(mPreviewHeight, mPreviewWidth, mirrorMode, previewOrientation);
        faceInfo.adjustFacesPoints();

        // Sets how many faces updateDynamicInfo loops over.
        mObjectsAmount = faceInfo.getCount();
        mPointsGeneralAdjust = faceInfo.getAdjustGeneralPoint(101);
        mPointsGeneral = faceInfo.getGeneralPoint(101);
        adjustRotateAngles = faceInfo.getAdjustFaceRotateAngles();
        noseRotateAngles = faceInfo.getAdjustFaceRotateAnglesByNose();
    }

    /**
     * 加载哈哈镜贴图
     */
    private synchronized void loadMaskTexture(BeanStickerTemplateLocal template) {
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, false, 4778, new Class[]{BeanStickerTemplateLocal.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, false, 4778, new Class[]{BeanStickerTemplateLocal.class}, void.class);
            return;
        }
        // Synchronized on this object, like loadStickerTextures. Only mask 0's bitmap is uploaded,
        // and the id already in maskTexIds[0] is passed back to loadTexture; a missing or recycled
        // bitmap sets that slot to NO_IMAGE.
        if (null == template) {
            return;
        }

        if (template.masks == null || template.masks[0] == null) {
            return;
        }

        Bitmap bitmap = template.masks[0].originBitmapMask;

        if (null != bitmap && !bitmap.isRecycled()) {
            maskTexIds[0] = OpenGLUtil.loadTexture(bitmap, maskTexIds[0], false);
        } else {
            maskTexIds[0] = NO_IMAGE;
        }
    }

    /**
     * 加载贴图资源
     */
    private synchronized void loadStickerTextures(BeanStickerTemplateLocal template) {
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, false, 4779, new Class[]{BeanStickerTemplateLocal.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, false, 4779, new Class[]{BeanStickerTemplateLocal.class}, void.class);
            return;
        }

        Bitmap bitmap;
        // Releasing first leaves every slot at NO_IMAGE, so a sticker with no usable bitmap keeps
        // NO_IMAGE.
        releaseStickerTextures();

        if (template == null || null == template.stickers || template.stickers.length == 0) {
            return;
        }

        // Bounded by both counts, so a template with more or fewer stickers than mStickerAmount
        // never indexes past either array.
        int cnt = Math.min(template.stickers.length, mStickerAmount);
        for (int i = 0; i < cnt; i++) {

            bitmap = template.stickers[i].originBitmap;
            if (null != bitmap && !bitmap.isRecycled()) {
                stickerTexIds[i] = OpenGLUtil.loadTexture(bitmap, -1, false);
            }
        }
    }

    /**
     * 释放贴图资源
     */
    private void releaseStickerTextures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4780, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4780, new Class[0], void.class);
            return;
        }
        // Nothing to release before initStickerInfo has created the array.
        if (stickerTexIds == null || stickerTexIds.length <= 0) {
            return;
        }

        for (int tex : stickerTexIds) {
            if (tex != NO_IMAGE) {
                OpenGLUtil.deleteTex(tex);
            }
        }

        for (int i = 0; i < stickerTexIds.length; i++) {
            if (stickerTexIds[i] != NO_IMAGE) {
                OpenGLUtil.deleteTex(stickerTexIds[i]);
            }
            // Leaves every slot at NO_IMAGE so a later release skips it.
            stickerTexIds[i] = NO_IMAGE;
        }
    }

    /**
     * 释放哈哈镜贴图
     */
    private void releaseMaskTextures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4781, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4781, new Class[0], void.class);
            return;
        }

        // Nothing to release before initMaskInfo has created the array.
        if (maskTexIds != null && maskTexIds.length > 0) {
            for (int tex : maskTexIds) {
                if (tex != NO_IMAGE) {
                    OpenGLUtil.deleteTex(tex);
                }
            }

            for (int i = 0; i < maskTexIds.length; i++) {
                if (maskTexIds[i] != NO_IMAGE) {
                    OpenGLUtil.deleteTex(maskTexIds[i]);
                }
                maskTexIds[i] = NO_IMAGE;
            }
        }
    }

    /**
     * 更新动态贴图的信息
     */
    private void updateDynamicInfo(boolean hasFace) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4782, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4782, new Class[]{boolean.class}, void.class);
            return;
        }

        // Without faces, or with hasFace false, the native filter gets null in place of the
        // dynamic info.
        if (faceInfo == null || faceInfo.getCount() <= 0) {
            MaskJni.filterSetDyInfo(2, null);
            return;
        }

        if (!hasFace) {
            MaskJni.filterSetDyInfo(2, null);
            return;
        }

        // 旋转角度在各贴图之间沿用，仅在已知的旋转类型下更新
        float rotation = 0.0f;
        // Indexed by face, so rects needs at least mObjectsAmount entries.
        Rect[] rects = faceInfo.getFaceRects();

        // Sized for mObjectsAmount faces times mStickerAmount stickers; each pair gets 2 align, 3
        // orientation and 4 sticker floats.
        dynamicInfo.initialize(mObjectsAmount, mStickerAmount);

        for (int i = 0; i < mStickerAmount; i++) {
            dynamicInfo.stType[i] = mStickerType[i];
        }

        for (int f = 0; f < mObjectsAmount; f++) {
            float[] faceSize = {rects[f].width(), rects[f].height()};

            for (int s = 0; s < mStickerAmount; s++) {
                // Flat index of face f and sticker s. Example: with 3 stickers, face 1 and sticker
                // 2 give ss 5, so aligns 10-11, orientations 15-17 and stInfo 20-23.
                int ss = f * mStickerAmount + s;

                int rollType = mRollType[s];
                if (rollType == 0)// 以人脸的旋转角度作为旋转
                {
                    rotation = adjustRotateAngles[f][0] + mBaseRotation[s];
                } else if (1 == rollType)// 以鼻子的旋转角度作为旋转
                {
                    rotation = noseRotateAngles[f][0] + mBaseRotation[s];
                }

                float[] align = new float[2];
                float[] sticker = new float[4];// 宽度 - 高度 - 中心偏移

                // Dynamic stickers anchor to adjusted face point mAlignId and scale with the face
                // rectangle. Example: width 200, face width 300 and all scales 1 give
                // 200*300*0.0034 = 204.
                if (mStickerType[s] == IN_STICKER_DYNAMIC) {
                    align[0] = faceInfo.getAdjustFaceInfo(mAlignId[s])[f].x;
                    align[1] = faceInfo.getAdjustFaceInfo(mAlignId[s])[f].y;

                    sticker[0] = mStickerWidth[s] * faceSize[0] * 0.0034f * mBaseScale[s] * mScaleW[s];
                    sticker[1] = mStickerHeight[s] * faceSize[1] * 0.0034f * mBaseScale[s] * mScaleH[s];

                    sticker[2] = mStickerAlignX[s] * faceSize[0] * 0.0034f * mBaseScale[s] * mScaleW[s];
                    sticker[3] = mStickerAlignY[s] * faceSize[1] * 0.0034f * mBaseScale[s] * mScaleH[s];

                } else if (IN_STICKER_FIX == mStickerType[s]) {
                    // Fixed stickers cover the preview from the origin and ignore the face.
                    align[0] = 0.0f;
                    align[1] = 0.0f;

                    sticker[0] = mPreviewWidth;
                    sticker[1] = mPreviewHeight;

                    sticker[2] = 0.0f;
                    sticker[3] = 0.0f;
                } else if (IN_STICKER_OBJECT == mStickerType[s]) {
                    // Object stickers use the raw template align as their anchor and are sized
                    // without face scaling.
                    align[0] = mStickerAlignX[s];
                    align[1] = mStickerAlignY[s];

                    sticker[0] = mStickerWidth[s] * mBaseScale[s] * mScaleW[s];
                    sticker[1] = mStickerHeight[s] * mBaseScale[s] * mScaleH[s];

                    sticker[2] = mStickerAlignX[s] * mBaseScale[s] * mScaleW[s];
                    sticker[3] = mStickerAlignY[s] * mBaseScale[s] * mScaleH[s];
                }

                dynamicInfo.aligns[ss * 2] = align[0];
                dynamicInfo.aligns[ss * 2 + 1] = align[1];

                // Slot 0 takes the chosen rotation; slots 1 and 2 copy the face's other adjusted
                // angles.
                dynamicInfo.orientations[ss * 3] = rotation;
                dynamicInfo.orientations[ss * 3 + 1] = adjustRotateAngles[f][1];
                dynamicInfo.orientations[ss * 3 + 2] = adjustRotateAngles[f][2];

                for (int i = 0; i < 4; i++) {
                    dynamicInfo.stInfo[ss * 4 + i] = sticker[i];
                }
            }
        }
        MaskJni.filterSetDyInfo(2, dynamicInfo);
    }

    /**
     * 更新哈哈镜的人脸信息
     */
    private void updateMaskFaces(boolean hasFace) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4783, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFace ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4783, new Class[]{boolean.class}, void.class);
            return;
        }
        // Every branch sends the mask uv points through filterSetData; only the face points and
        // count differ.
        if (faceInfo == null || faceInfo.getCount() <= 0) {
            MaskJni.filterSetFaces(1, null, null, null, 0, 0, 0, 0);
            MaskJni.filterSetData(1, null, 0, 0, maskUvPoints, false, 1);
            return;
        }

        if (hasFace) {
            // Caps mask faces at 2, as calcDistortInfo does.
            int faceCnt = Math.min(faceInfo.getCount(), 2);
            MaskJni.filterSetFaces(1, faceInfo.getPointsForMask(mClipScaleX, mClipScaleY), null, null, faceCnt, 0, 0, 0);
            MaskJni.filterSetData(1, null, 0, 0, maskUvPoints, false, 1);
        } else {
            MaskJni.filterSetFaces(1, null, null, null, 0, 0, 0, 0);
            MaskJni.filterSetData(1, null, 0, 0, maskUvPoints, false, 1);
        }
    }
}
