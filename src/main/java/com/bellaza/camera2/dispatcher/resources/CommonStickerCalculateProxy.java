/*
 * Turns tracked faces or detected objects, plus a sticker template, into per-instance placement
 * data (anchor, rotation, sticker size and offset, atlas coordinates) and publishes it into
 * MaskJni.map under the sticker key. A per-key cache built by initStikcersInfo supplies sticker
 * parameters; calculate or calculateObject refreshes it from the template and then fills a
 * DynamicInfo. The face path also adjusts face points, hands mask points to the MaskJni filter and
 * builds normalized landmark pairs for distortion. calculateObject reads the faceRects left by the
 * last face pass to drop objects inside faces, so the face pass should run first in a frame.
 */
package com.bellaza.camera2.dispatcher.resources;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.imageprocessor.sticker.calculate.BeanSticker;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.object.ObjectInterface.ObjectInterface;
import com.bellaza.infashion.videolib.mask.DynamicInfo;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance keeps the sticker caches, mask texture ids and the most recent face geometry
 * between calls, so results depend on the order in which its public methods are called.
 */
public class CommonStickerCalculateProxy {
    /**
     * Every method first asks PatchProxy whether a patch is installed in this field; if so, the
     * patch runs instead and the method returns its result without running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = CommonStickerCalculateProxy.class.getSimpleName();

    public static final boolean useDNA = false;
    public static final double PI = 3.141592653589793;
    public static final double HALFPI = 1.5707963267948966;
    /**
     * These equal PI/2 and PI/180, the second being the degrees-to-radians factor.
     */
    public static final double D2PI = 0.017453292519943295;

    public static final int NO_IMAGE = -1;
    private FaceInfo faceInfo;
    public Point mPointsGeneral[][];
    /**
     * Row i holds the three angles of face i; column 0 becomes the sticker rotation, and the
     * by-nose variant replaces only that column when a sticker's mRollType is non-zero.
     */
    private float faceRotateAngles[][], faceRotateAnglesByNose[][];
    /**
     * Adjusted face boxes from the last face pass; set to null when no face is present, which
     * makes the object filter keep every object.
     */
    private Rect[] faceRects;
    public int mPreviewWidth = 0, mPreviewHeight = 0;

    private int previewOrientation = 0, previewRotation = 0;

    /**
     * These codes are matched against the cached mStickerType values; in the object path, types 3
     * and 5 are rewritten to IN_STICKER_DYNAMIC_MULTY before the switch.
     */
    public static final int IN_STICKER_DYNAMIC_SINGLE = 0;//单个动态
    public static final int IN_STICKER_FIX = 1;//底图动态
    public static final int IN_STICKER_DYNAMIC_MULTY = 2;//多个动态
    public static final int IN_STICKER_OBJECT = 3;//物体


    /**
     * 构造函数
     */
    public CommonStickerCalculateProxy() {
        stickerCaches = new HashMap<String, StickerCache>();
    }

    /**
     * Keyed by the same sticker key that the results are published under in MaskJni.map;
     * calculate, calculateObject and getTexureIds expect initStikcersInfo to have created the
     * entry first.
     */
    private Map<String, StickerCache> stickerCaches;

    /**
     * Reused across face passes: each call re-initializes it for the current counts and publishes
     * the same object again, unlike the object path, which allocates a new one per call.
     */
    private DynamicInfo dynamicInfo = new DynamicInfo();
    /**
     * A number in [0,1), or the -1 start value, that picks the group entry for multi stickers. It
     * is re-rolled on every face pass unless exactly one face is tracked, so a single tracked face
     * keeps the same entry frame after frame.
     */
    public double mRandFaceId = -1.f;
    public int mCurFaceId = -1;

    /**
     * Same role as mRandFaceId for objects; it is re-rolled when inputs are null or when the
     * filtered object count is not exactly one.
     */
    public double mRandObjectId = -1.f;
    public int mCurObjectId = -1;

    public double rand_circle = 0.0;

    public float[] mMaskPoints;
    private int[] maskTexIds;

    /**
     * The key must already have a cache entry, otherwise the map lookup yields null and
     * dereferencing it throws.
     */
    public int[] getTexureIds(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3766, new Class[]{String.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3766, new Class[]{String.class}, int[].class);
        }
        return stickerCaches.get(key).mStickerTexs;
    }

    public int[] getMaskTexIds() {
        return maskTexIds;
    }

    /**
     * 初始化贴纸信息
     */
    public void initStikcersInfo(BeanStickerTemplateLocal templateLocal, String key) {
        if (PatchProxy.isSupport(new Object[]{templateLocal, key}, this, changeQuickRedirect, false, 3767, new Class[]{BeanStickerTemplateLocal.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{templateLocal, key}, this, changeQuickRedirect, false, 3767, new Class[]{BeanStickerTemplateLocal.class, String.class}, void.class);
            return;
        }
        // An existing cache under the same key releases its stickers before the new one replaces
        // it.
        if (stickerCaches.get(key) != null) {
            stickerCaches.get(key).releaseStickers();
        }

        StickerCache stickerCache = new StickerCache();
        stickerCache.initFromTemplate(templateLocal);
        stickerCaches.put(key, stickerCache);
    }

    /**
     * calculate sticker render parameters
     *
     * @param faceInfo         face
     * @param stickerTemplate  sticker template
     * @param key              sticker cache key
     * @param previewOrientation preview orientation
     * @param cameraId         preview width
     * @param displayRotation  preview height
     * @param screenRotate     preview rotation
     */
    public void calculate(FaceInfo faceInfo, BeanStickerTemplateLocal stickerTemplate, String key, int previewOrientation, int cameraId, int displayRotation, int screenRotate) {
        if (PatchProxy.isSupport(new Object[]{faceInfo, stickerTemplate, key, previewOrientation, cameraId, displayRotation, screenRotate}, this, changeQuickRedirect, false, 3768, new Class[]{FaceInfo.class, BeanStickerTemplateLocal.class, String.class, int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{faceInfo, stickerTemplate, key, previewOrientation, cameraId, displayRotation, screenRotate}, this, changeQuickRedirect, false, 3768, new Class[]{FaceInfo.class, BeanStickerTemplateLocal.class, String.class, int.class, int.class, int.class, int.class}, void.class);
            return;
        }
        // A new random entry is drawn whenever there is not exactly one face, including when faces
        // are lost.
        if (faceInfo == null || faceInfo.getCount() != 1 || faceInfo == null) {
            mRandFaceId = Math.random();
        }

        // The empty case clears the "face" entry in MaskJni.map, not the entry under key, and
        // drops faceRects and the distortion points so later object filtering and distortion see
        // no faces.
        if (stickerTemplate == null || faceInfo == null || faceInfo.getCount() == 0) {
            DynamicInfo emptyData = null;
            MaskJni.map.put("face", emptyData);
            faceRects = null;
            mPointsForDistort = null;

            updateMaskFilter(true);
        } else {
            if (faceInfo.getCount() != 0) {
                // The fifth argument (cameraId) is stored as the preview width and the sixth
                // (displayRotation) as the height; callers pass sizes in these slots.
                this.mPreviewWidth = cameraId;
                this.mPreviewHeight = displayRotation;
                this.previewOrientation = previewOrientation;
                this.previewRotation = screenRotate;

                // The order matters: the cache is refreshed first, then adjusted face points and
                // angles are computed, which calcDynamicStickerInfo, updateMaskFilter and
                // calcDistortDataForFaces all read.
                stickerCaches.get(key).updateStickers(stickerTemplate);

                updateFaceInfo(faceInfo, previewOrientation, cameraId,
                        displayRotation, screenRotate);
                calcDynamicStickerInfo(key);
                updateMaskFilter(false);
                calcDistortDataForFaces();
            }
        }
    }

    /**
     * calculate sticker render parameters
     *
     * @param faceInfo        face
     * @param stickerTemplate sticker template
     * @param args            parameter array
     *                        [0]: Sticker key
     *                        [1]: PreviewOrientation
     *                        [2]: PreviewWidth
     *                        [3]: PreviewHeight
     *                        [4]: PreviewRotation
     *                        [5]: boolean -- computing the distortion
     *                        [6]: boolean -- updating the mask filter
     */
    public void calculate(FaceInfo faceInfo, BeanStickerTemplateLocal stickerTemplate, Object args) {
        if (PatchProxy.isSupport(new Object[]{faceInfo, stickerTemplate, args}, this, changeQuickRedirect, false, 3769, new Class[]{FaceInfo.class, BeanStickerTemplateLocal.class, Object.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{faceInfo, stickerTemplate, args}, this, changeQuickRedirect, false, 3769, new Class[]{FaceInfo.class, BeanStickerTemplateLocal.class, Object.class}, void.class);
            return;
        }
        if (faceInfo == null || faceInfo.getCount() != 1 || faceInfo == null) {
            mRandFaceId = Math.random();
        }

        // args must be an Object[] of at least seven entries: a String, four Integers and two
        // Booleans. A wrong type throws ClassCastException, and a null Integer or Boolean throws
        // on unboxing.
        Object[] argArr = (Object[]) args;
        String key = (String) argArr[0];
        int previewOrientation = (Integer) argArr[1];
        int cameraId = (Integer) argArr[2];
        int displayRotation = (Integer) argArr[3];
        int screenRotate = (Integer) argArr[4];
        boolean computeDist = (Boolean) argArr[5];
        boolean computeMaskFilter = (Boolean) argArr[6];

        if (stickerTemplate == null || faceInfo == null || faceInfo.getCount() == 0) {
            DynamicInfo emptyData = null;
            MaskJni.map.put("face", emptyData);

            // The two flags let a caller skip the mask filter push and the distortion points; when
            // skipped, those outputs keep their values from the previous call.
            if (computeMaskFilter) {
                updateMaskFilter(true);
            }

            faceRects = null;
            mPointsForDistort = null;
        } else {
            if (faceInfo.getCount() != 0) {
                this.mPreviewWidth = cameraId;
                this.mPreviewHeight = displayRotation;
                this.previewOrientation = previewOrientation;
                this.previewRotation = screenRotate;

                stickerCaches.get(key).updateStickers(stickerTemplate);

                updateFaceInfo(faceInfo, previewOrientation, cameraId,
                        displayRotation, screenRotate);
                calcDynamicStickerInfo(key);
                if (computeMaskFilter) {
                    updateMaskFilter(false);
                }
                if (computeDist) {
                    calcDistortDataForFaces();
                }
            }
        }
    }

    /**
     * Stores the face data and preview parameters, then immediately recomputes the adjusted
     * points, so calling it alone is enough to refresh mPointsGeneral, the angle tables and
     * faceRects.
     */
    public void updateFaceInfo(FaceInfo faceInfo, int previewOrientation, int cameraId, int displayRotation, int screenRotate) {
        if (PatchProxy.isSupport(new Object[]{faceInfo, previewOrientation, cameraId, displayRotation, screenRotate}, this, changeQuickRedirect, false, 3770, new Class[]{FaceInfo.class, int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{faceInfo, previewOrientation, cameraId, displayRotation, screenRotate}, this, changeQuickRedirect, false, 3770, new Class[]{FaceInfo.class, int.class, int.class, int.class, int.class}, void.class);
            return;
        }
        this.faceInfo = faceInfo;
        this.mPreviewWidth = cameraId;
        this.mPreviewHeight = displayRotation;
        this.previewOrientation = previewOrientation;
        this.previewRotation = screenRotate;
        calcAdjustFaceInfo();
    }

    /**
     * get face key points and angles after adjustment
     */
    public void calcAdjustFaceInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3771, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3771, new Class[0], void.class);
            return;
        }
        // Height is passed before width here and in calcDistortDataForFaces. This needs faceInfo
        // set by updateFaceInfo, otherwise the call throws on null.
        this.faceInfo.setPreviewSize(this.mPreviewHeight, this.mPreviewWidth, this.previewOrientation, this.previewRotation);
        this.faceInfo.adjustFacesPoints();
        mPointsGeneral = faceInfo.getAdjustGeneralPoint(101);
        faceRotateAngles = faceInfo.getAdjustFaceRotateAngles();
        faceRotateAnglesByNose = faceInfo.getAdjustFaceRotateAnglesByNose();
        faceRects = faceInfo.getAdjustFaceRects();
    }

    /**
     * calculate the parameters of the dynamic stickers
     *
     * @param key sticker cache key
     */
    public void calcDynamicStickerInfo(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3772, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3772, new Class[]{String.class}, void.class);
            return;
        }
        // Counts are capped at 20 faces and 10 stickers; mStickerAmount is capped in the cache
        // itself, so the cap persists. All per-instance arrays use infoId = face * stickerAmount +
        // sticker, with 2 aligns, 3 orientations and 4 size values per instance.
        StickerCache item = stickerCaches.get(key);
        float[] faceSize = new float[2];
        float[] facePivot = new float[2];
        float[] stickerSize = new float[4];
        // Sizes come from the unadjusted face rects, while anchors come from the adjusted points.
        Rect rects[] = faceInfo.getFaceRects();
        item.mObjectAmount = Math.min(faceInfo.getCount(), 20);
        item.mStickerAmount = Math.min(item.mStickerAmount, 10);
        this.dynamicInfo.initialize(item.mObjectAmount, item.mStickerAmount);

        for (int i = 0; i < item.mStickerAmount; ++i) {
            this.dynamicInfo.stType[i] = item.mStickerType[i];
            this.dynamicInfo.stGroupSize[i] = item.mGroupSize[i];
        }

        for (int i = 0; i < item.mObjectAmount; ++i) {
            faceSize[0] = rects[i].width();
            faceSize[1] = rects[i].height();
            for (int j = 0; j < item.mStickerAmount; ++j) {
                int infoId = i * item.mStickerAmount + j;
                float mDisRotate = 0.0F;
                if (item.mRollType[j] == 0) {
                    mDisRotate = this.faceRotateAngles[i][0] + item.mBaseRotation[j];
                } else {
                    mDisRotate = this.faceRotateAnglesByNose[i][0] + item.mBaseRotation[j];
                }

                switch (item.mStickerType[j]) {
                    case IN_STICKER_DYNAMIC_SINGLE:
                        facePivot[0] = faceInfo.getAdjustFaceInfo(item.mAlignId[j])[i].x;
                        facePivot[1] = faceInfo.getAdjustFaceInfo(item.mAlignId[j])[i].y;
                        // Size, then offset, are scaled by face size, the constant 0.0034 and the
                        // template scales; for example, width 200 on a face 300 wide with both
                        // scales at 1 gives 200 * 300 * 0.0034 = 204.
                        stickerSize[0] = item.mStickerWidth[j] * faceSize[0] * 0.0034F * item.mBaseScale[j] * item.mScaleW[j];
                        stickerSize[1] = item.mStickerHeight[j] * faceSize[1] * 0.0034F * item.mBaseScale[j] * item.mScaleH[j];
                        stickerSize[2] = item.mStickerAlignX[j] * faceSize[0] * 0.0034F * item.mBaseScale[j] * item.mScaleW[j];
                        stickerSize[3] = item.mStickerAlignY[j] * faceSize[1] * 0.0034F * item.mBaseScale[j] * item.mScaleH[j];
                        break;
                    case IN_STICKER_FIX:
                        // full-screen sticker anchored at the origin
                        facePivot[0] = 0.0F;
                        facePivot[1] = 0.0F;
                        stickerSize[0] = mPreviewWidth;
                        stickerSize[1] = mPreviewHeight;
                        stickerSize[2] = 0.0F;
                        stickerSize[3] = 0.0F;
                        break;
                    case IN_STICKER_DYNAMIC_MULTY:
                        // Texture coordinates take 4 floats per group entry, with 20 entries
                        // reserved per sticker; for sticker j = 1 and entry 2, index = 4 * (1 * 20
                        // + 2) = 88.
                        int objectId2 = i % item.mGroupSize[j];
                        int index = 4 * (j * 20 + objectId2);
                        // At the -1 start value the choice becomes (g - 1) / g, so with g = 4 it
                        // is 0.75 and mCurFaceId = 3, the last entry. A rolled value in [0,1)
                        // times g gives an entry from 0 to g - 1.
                        mRandFaceId = (mRandFaceId < 0.0
                                ? ((double) item.mGroupSize[j] - 1.) / item.mGroupSize[j]
                                : mRandFaceId);
                        mCurFaceId = (int) (mRandFaceId * item.mGroupSize[j]);

                        // Distortion is flagged only when a single face is tracked and the chosen
                        // entry is the group's last one.
                        mNeedDistort = (this.mCurFaceId == item.mGroupSize[j] - 1 && faceInfo.getCount() == 1);

                        BeanSticker.GroupParamLocal param = null;
                        // A single face uses the randomly chosen entry; with several faces, face i
                        // takes entry i mod g, so faces cycle through the group.
                        if (item.mObjectAmount == 1) {
                            param = item.mMultiParam[mCurFaceId + j * 20];
                        } else {
                            param = item.mMultiParam[i % item.mGroupSize[j] + j * 20];
                        }
                        facePivot[0] = faceInfo.getAdjustFaceInfo(param.pointId)[i].x;
                        facePivot[1] = faceInfo.getAdjustFaceInfo(param.pointId)[i].y;

                        stickerSize[0] = param.w * faceSize[0] * 0.0034F * param.scale * param.sw;
                        stickerSize[1] = param.h * faceSize[1] * 0.0034F * param.scale * param.sh;
                        stickerSize[2] = param.alignX * faceSize[0] * 0.0034F * param.scale * param.sw;
                        stickerSize[3] = param.alignY * faceSize[1] * 0.0034F * param.scale * param.sh;
                        // Atlas coordinates are the entry's rectangle divided by the full sticker
                        // size, giving fractions of the texture; for example, x = 100 in a
                        // 400-wide sheet gives 0.25.
                        this.dynamicInfo.stTexCoords[index + 0] = param.x / item.mStickerWidth[j];
                        this.dynamicInfo.stTexCoords[index + 1] = param.y / item.mStickerHeight[j];
                        this.dynamicInfo.stTexCoords[(index + 2)] = (param.w / item.mStickerWidth[j]);
                        this.dynamicInfo.stTexCoords[(index + 3)] = (param.h / item.mStickerHeight[j]);
                        break;
                }

                this.dynamicInfo.aligns[infoId * 2] = facePivot[0];
                this.dynamicInfo.aligns[infoId * 2 + 1] = facePivot[1];
                this.dynamicInfo.orientations[infoId * 3] = mDisRotate;
                this.dynamicInfo.orientations[infoId * 3 + 1] = faceRotateAngles[i][1];
                this.dynamicInfo.orientations[infoId * 3 + 2] = faceRotateAngles[i][2];

                for (int k = 0; k < 4; ++k) this.dynamicInfo.stInfo[infoId * 4 + k] = stickerSize[k];
            }
        }

        MaskJni.map.put(key, this.dynamicInfo);
    }

    public float[] mPointsForDistort;
    public boolean mNeedDistort = false;

    /**
     * calculate the key points of the distortion stickers
     */
    public void calcDistortDataForFaces() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3773, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3773, new Class[0], void.class);
            return;
        }
        // Clears the output when no face is available; when faceInfo has no general points, the
        // previous mPointsForDistort is kept instead.
        if (faceInfo == null || faceInfo.getCount() == 0) {
            mPointsForDistort = null;
            return;
        }
        this.faceInfo.setPreviewSize(this.mPreviewHeight, this.mPreviewWidth, this.previewOrientation, this.previewRotation);

        // Uses the unadjusted general points. At most two faces are written, each at a stride of
        // 50 floats with two floats per point.
        mPointsForChange = faceInfo.getGeneralPoint(101);
        if (mPointsForChange == null || mPointsForChange.length <= 0) {
            return;
        }
        mPointsForDistort = new float[mPointsForChange[0].length * 4];
        int faceNum = Math.min(2, mPointsForChange.length);
        for (int i = 0; i < faceNum; i++) {
            for (int j = 0; j < mPointsForChange[0].length; j++) {
                // Each point is normalized and stored as a swapped pair: for (120, 300) with
                // height 480 and width 640, x = 0.25 and y = 0.46875, stored as 0.46875 (or
                // 0.53125 when previewOrientation is 1), then 1 - 0.25 = 0.75.
                float x = 1.f * mPointsForChange[i][j].x / mPreviewHeight;
                float y = 1.f * mPointsForChange[i][j].y / mPreviewWidth;
                if (previewOrientation == 1) {
                    y = 1.0f - y;
                }
                mPointsForDistort[i * 50 + j * 2] = y;
                y = 1.0f - x;
                mPointsForDistort[i * 50 + j * 2 + 1] = y;
            }
        }
    }

    /**
     * calculate the render parameters of the stickers on the objects
     *
     * @param objects          object list
     * @param stickerTemplate  sticker template
     * @param key              sticker cache key
     * @param previewOrientation preview orientation
     * @param cameraId         preview width
     * @param displayRotation  preview height
     * @param screenRotate     preview rotation
     */
    public void calculateObject(Object objects, BeanStickerTemplateLocal stickerTemplate, String key, int previewOrientation, int cameraId, int displayRotation, int screenRotate) {
        if (PatchProxy.isSupport(new Object[]{objects, stickerTemplate, key, previewOrientation, cameraId, displayRotation, screenRotate}, this, changeQuickRedirect, false, 3774, new Class[]{Object.class, BeanStickerTemplateLocal.class, String.class, int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{objects, stickerTemplate, key, previewOrientation, cameraId, displayRotation, screenRotate}, this, changeQuickRedirect, false, 3774, new Class[]{Object.class, BeanStickerTemplateLocal.class, String.class, int.class, int.class, int.class, int.class}, void.class);
            return;
        }
        // With no objects or no template, the key's published data is cleared and a new object
        // entry is rolled; otherwise the key's cache must already exist.
        if (objects == null || stickerTemplate == null) {
            mRandObjectId = Math.random();
            MaskJni.map.put(key, null);
            return;
        } else {


            this.mPreviewWidth = cameraId;
            this.mPreviewHeight = displayRotation;
            this.previewOrientation = previewOrientation;
            this.previewRotation = screenRotate;
            stickerCaches.get(key).updateStickers(stickerTemplate);

            calcObjectStickers(objects, key);
        }
    }

    /**
     * Tests only the object's first adjusted point against each rect, grown by (scale - 1) / 2 of
     * its size on every side. For a rect from 100 to 300 with scale 1.5, the margin is (int)(200 *
     * 0.5 * 0.5) = 50, so x must lie strictly between 50 and 350. Null rects match nothing.
     */
    private boolean isPointInRects(ObjectInterface objectInterface, Rect[] rects, float scaleX, float scaleY) {
        if (PatchProxy.isSupport(new Object[]{objectInterface, rects, new Float(scaleX), new Float(scaleY)}, this, changeQuickRedirect, false, 3775, new Class[]{ObjectInterface.class, Rect[].class, float.class, float.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{objectInterface, rects, new Float(scaleX), new Float(scaleY)}, this, changeQuickRedirect, false, 3775, new Class[]{ObjectInterface.class, Rect[].class, float.class, float.class}, boolean.class);
        }
        if (rects == null)
            return false;

        PointF point = objectInterface.getAdjustPoints()[0];


        for (int i = 0; i < rects.length; i++) {
            int w = rects[i].right - rects[i].left;
            int h = rects[i].bottom - rects[i].top;
            if ((int) point.x > (rects[i].left - (int) (w * (scaleX - 1) * 0.5f))
                    && (int) point.x < ((int) (w * (scaleX - 1) * 0.5f) + rects[i].right)
                    && (int) point.y > (rects[i].top - (int) (h * (scaleY - 1) * 0.5f))
                    && (int) point.y < ((int) (h * (scaleY - 1) * 0.5f) + rects[i].bottom)) {
                //不算人脸里面的物体
                return true;
            }
        }

        return false;
    }

    /**
     * calculate parameters of the sticker
     *
     * @param objects object
     * @param key     sticker cache key
     */
    private void calcObjectStickers(Object objects, String key) {
        if (PatchProxy.isSupport(new Object[]{objects, key}, this, changeQuickRedirect, false, 3776, new Class[]{Object.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{objects, key}, this, changeQuickRedirect, false, 3776, new Class[]{Object.class, String.class}, void.class);
            return;
        }
        // objects must be a List of ObjectInterface; the cast is unchecked, so a wrong element
        // type fails only when an element is used.
        List<ObjectInterface> objectInfo0 = (List<ObjectInterface>) objects;
        Log.i(TAG, "calcDynamicStickerInfo: " + objectInfo0.size());

        int count = 0;
        ObjectInterface[] objectInfos = new ObjectInterface[objectInfo0.size()];

        // Objects whose anchor lies inside any enlarged face box are dropped; the survivors are
        // packed to the front of objectInfos, in order, and count tracks how many there are.
        for (int i = 0; i < objectInfo0.size(); i++) {
            ObjectInterface objectInterface = objectInfo0.get(i);
            if (!isPointInRects(objectInterface, faceRects, 1.5f, 1.5f)) {
                objectInfos[count] = objectInterface;
                count++;
            }
        }

        DynamicInfo dynamicInfo = new DynamicInfo();
        StickerCache item = stickerCaches.get(key);
        item.mObjectAmount = Math.min(count, 20);

        if (1 != item.mObjectAmount)
            mRandObjectId = Math.random();
        float[] objectSize = new float[2];
        float[] objectPivot = new float[2];
        float[] stickerSize = new float[4];

        // stType is copied before the loop below rewrites types 3 and 5 in the cache, so this call
        // publishes the original codes, while later calls see the rewritten value.
        dynamicInfo.initialize(item.mObjectAmount, item.mStickerAmount);

        for (int i = 0; i < item.mStickerAmount; ++i) {
            dynamicInfo.stType[i] = item.mStickerType[i];
            dynamicInfo.stGroupSize[i] = item.mGroupSize[i];
        }
        for (int i = 0; i < item.mObjectAmount; ++i) {
            objectSize[0] = objectInfos[i].getAdjustSize()[0];
            objectSize[1] = objectInfos[i].getAdjustSize()[1];
            for (int j = 0; j < item.mStickerAmount; ++j) {
                int infoId = i * item.mStickerAmount + j;
                float mDisRotate = 0.0F;
                if (item.mRollType[j] == 0) {
                    mDisRotate = 0.f + item.mBaseRotation[j];
                } else {
                    mDisRotate = 0.f + item.mBaseRotation[j];
                }

                // The rewrite is stored in the shared cache entry, so it lasts until
                // updateStickers refreshes the cache from the template.
                item.mStickerType[j] = (IN_STICKER_OBJECT == item.mStickerType[j] || 5 == item.mStickerType[j]) ? IN_STICKER_DYNAMIC_MULTY : item.mStickerType[j];
                mRandObjectId = (mRandObjectId < 0.0
                        ? ((double) item.mGroupSize[j] - 1.) / item.mGroupSize[j]
                        : mRandObjectId);
                // Computed per sticker from each group size, with the same -1 start rule as faces;
                // every object then uses this one entry, unlike the face path.
                mCurObjectId = (int) (mRandObjectId * item.mGroupSize[j]);
                switch (item.mStickerType[j]) {
                    case IN_STICKER_DYNAMIC_SINGLE:
                        objectPivot[0] = objectInfos[i].getAdjustPoints()[0].x;
                        objectPivot[1] = objectInfos[i].getAdjustPoints()[0].y;
                        // Object stickers use the factor 0.0008 instead of 0.0034; a width of 200
                        // on an object 500 wide, with both scales at 1, gives 200 * 500 * 0.0008 =
                        // 80.
                        stickerSize[0] = item.mStickerWidth[j] * objectSize[0] * 0.0008F * item.mBaseScale[j] * item.mScaleW[j];
                        stickerSize[1] = item.mStickerHeight[j] * objectSize[1] * 0.0008F * item.mBaseScale[j] * item.mScaleH[j];
                        stickerSize[2] = item.mStickerAlignX[j] * objectSize[0] * 0.0008F * item.mBaseScale[j] * item.mScaleW[j];
                        stickerSize[3] = item.mStickerAlignY[j] * objectSize[1] * 0.0008F * item.mBaseScale[j] * item.mScaleH[j];
                        break;
                    case IN_STICKER_FIX:
                        // full-screen sticker anchored at the origin
                        objectPivot[0] = 0.0F;
                        objectPivot[1] = 0.0F;
                        stickerSize[0] = mPreviewWidth;
                        stickerSize[1] = mPreviewHeight;
                        stickerSize[2] = 0.0F;
                        stickerSize[3] = 0.0F;
                        break;
                    case IN_STICKER_DYNAMIC_MULTY:
                        //多个固定贴纸
                        int objectId2 = i % item.mGroupSize[j];
                        int index = 4 * (j * 20 + objectId2);

                        BeanSticker.GroupParamLocal param = item.mMultiParam[mCurObjectId + j * 20];

                        objectPivot[0] = objectInfos[i].getAdjustPoints()[0].x;
                        objectPivot[1] = objectInfos[i].getAdjustPoints()[0].y;

                        stickerSize[0] = param.w * objectSize[0] * 0.0008F * param.scale * param.sw;
                        stickerSize[1] = param.h * objectSize[1] * 0.0008F * param.scale * param.sh;
                        stickerSize[2] = param.alignX * objectSize[0] * 0.0008F * param.scale * param.sw;
                        stickerSize[3] = param.alignY * objectSize[1] * 0.0008F * param.scale * param.sh;
                        dynamicInfo.stTexCoords[index + 0] = param.x / item.mStickerWidth[j];
                        dynamicInfo.stTexCoords[index + 1] = param.y / item.mStickerHeight[j];
                        dynamicInfo.stTexCoords[(index + 2)] = (param.w / item.mStickerWidth[j]);
                        dynamicInfo.stTexCoords[(index + 3)] = (param.h / item.mStickerHeight[j]);


                        break;

                }

                dynamicInfo.aligns[infoId * 2] = objectPivot[0];
                dynamicInfo.aligns[infoId * 2 + 1] = objectPivot[1];
                // Rotation comes from the object's own orientation for all stickers, not from the
                // template's base rotation.
                dynamicInfo.orientations[infoId * 3] = objectInfos[i].getOrientation()[0];
                dynamicInfo.orientations[infoId * 3 + 1] = objectInfos[i].getOrientation()[1];
                dynamicInfo.orientations[infoId * 3 + 2] = objectInfos[i].getOrientation()[2];

                for (int k = 0; k < 4; ++k)
                    dynamicInfo.stInfo[infoId * 4 + k] = stickerSize[k];

                Log.i(TAG, "calcObjStickerInfo: stickerInfo:  " + dynamicInfo.stInfo[infoId * 4 + 0] + " " + dynamicInfo.stInfo[infoId * 4 + 1] + " " + dynamicInfo.stInfo[infoId * 4 + 2] + " " + dynamicInfo.stInfo[infoId * 4 + 3] + " ");
                Log.i(TAG, "calcObjStickerInfo: orientations:  " + dynamicInfo.orientations[infoId * 3 + 0] + " " + dynamicInfo.orientations[infoId * 3 + 1] + " " + dynamicInfo.orientations[infoId * 3 + 2] + " ");
            }
        }

        MaskJni.map.put(key, dynamicInfo);
    }

    /**
     * UV points and alpha are taken from the first mask only, and the UV points are sent with
     * every filter update.
     */
    private float[] maskUvPoints;
    public int mMaskAlpha = 80;

    public void initMaskInfo(BeanStickerTemplateLocal templateLocal) {
        if (PatchProxy.isSupport(new Object[]{templateLocal}, this, changeQuickRedirect, false, 3777, new Class[]{BeanStickerTemplateLocal.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{templateLocal}, this, changeQuickRedirect, false, 3777, new Class[]{BeanStickerTemplateLocal.class}, void.class);
            return;
        }
        // Old textures are deleted before new ones load. The ids array is rebuilt only when the
        // first mask exists; otherwise the released ids stay at -1.
        releaseMaskTextures();
        if (templateLocal.masks != null && templateLocal.masks[0] != null) {
            maskTexIds = new int[templateLocal.masks.length];
            for (int i = 0; i < templateLocal.masks.length; i++) {
                // -1 marks a slot with no texture and is passed to loadTexture as the slot's
                // current id.
                maskTexIds[i] = -1;
            }
            maskUvPoints = templateLocal.masks[0].uvpoints;
            mMaskAlpha = templateLocal.masks[0].alpha;
            updateMaskTex(templateLocal);
        }
    }

    private void releaseMaskTextures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3778, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3778, new Class[0], void.class);
            return;
        }
        if (maskTexIds != null && maskTexIds.length > 0) {
            for (int mu : maskTexIds) {
                if (mu != -1) {
                    OpenGLUtil.deleteTex(mu);
                }
            }

            for (int i = 0; i < maskTexIds.length; i++) {
                if (maskTexIds[i] != -1) {
                    OpenGLUtil.deleteTex(maskTexIds[i]);
                }
                maskTexIds[i] = -1;
            }
        }
    }

    /**
     * Expects maskTexIds to hold at least masks.length slots, as set up by initMaskInfo. A null or
     * recycled bitmap leaves its slot unchanged.
     */
    public void updateMaskTex(BeanStickerTemplateLocal templateLocal) {

        if (PatchProxy.isSupport(new Object[]{templateLocal}, this, changeQuickRedirect, false, 3779, new Class[]{BeanStickerTemplateLocal.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{templateLocal}, this, changeQuickRedirect, false, 3779, new Class[]{BeanStickerTemplateLocal.class}, void.class);
            return;
        }
        int count = templateLocal.masks.length;
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = templateLocal.masks[i].originBitmapMask;
            if (bitmap != null && !bitmap.isRecycled()) {
                maskTexIds[i] = OpenGLUtil.loadTexture(bitmap, maskTexIds[i], false);
            }
        }
    }

    /**
     * The empty case sends null face points with a count of 0. Otherwise, mask points are built
     * with the current clip scales and at most two faces are passed; the data call is the same in
     * both cases.
     */
    private void updateMaskFilter(boolean empty) {
        if (PatchProxy.isSupport(new Object[]{new Byte(empty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3780, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(empty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3780, new Class[]{boolean.class}, void.class);
            return;
        }
        if (empty) {
            MaskJni.filterSetFaces(1, null, null, null, 0, 0, 0, 0);
            MaskJni.filterSetData(1, null, 0, 0, maskUvPoints, false, 1);
        } else {
            float[] maskPoints = this.faceInfo.getPointsForMask(mClipScaleX, mClipScaleY);

            MaskJni.filterSetFaces(1, maskPoints, null, null, Math.min(faceInfo.getCount(), 2), 0, 0, 0);
            MaskJni.filterSetData(1, null, 0, 0, maskUvPoints, false, 1);
        }
    }

    /**
     * Clip scales passed to faceInfo.getPointsForMask; at 1 the points are not rescaled by this
     * class.
     */
    public float mClipScaleX = 1f;
    public float mClipScaleY = 1f;

    /**
     * Raw, unadjusted general points from the last distortion pass, read again when the normalized
     * pairs are built.
     */
    public Point[][] mPointsForChange;

}
