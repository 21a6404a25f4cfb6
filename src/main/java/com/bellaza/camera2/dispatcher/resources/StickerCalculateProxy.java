/*
 * Turns face-tracking and object-detection results into per-frame sticker, face-mask and
 * face-distortion parameters and hands them to the native MaskJni layer. Sticker templates are
 * first loaded per type string into StickerCache entries by initStikcersInfo, which for "face"
 * also builds the RandomControl that later picks figure, distort and group entries. Each calculate
 * call then refreshes face geometry, mask faces and distortion, and updateStickerInfo fills a
 * DynamicInfo with aligns, orientations, size info and texture coordinates that is published in
 * MaskJni.map under the type. calculateObject does the same for detected objects, skipping those
 * near the last face rectangles, while mask and bling textures are loaded and released separately
 * through OpenGLUtil.
 */
package com.bellaza.camera2.dispatcher.resources;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;

import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.imageprocessor.filter.ImageDistortMap;
import com.bellaza.imageprocessor.sticker.calculate.BeanSticker;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.object.ObjectInterface.ObjectInterface;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.videolib.mask.DynamicInfo;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds mutable per-frame state (preview size, face data, random choices, distort ids) that its
 * methods share, so calls on one instance run in sequence, and initStikcersInfo must run for a
 * type before any calculate or calculateObject on that type, since those call
 * stickerCaches.get(type) without a null check.
 */
public class StickerCalculateProxy {
    /**
     * Static hook shared by all instances; each guarded method passes it to PatchProxy together
     * with its own method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = StickerCalculateProxy.class.getSimpleName();
    public float[] mMaskPoints;
    /**
     * Packed distortion input: up to 2 faces times 25 points times an x and a y, which is exactly
     * the 100 slots that applyFaceDistort fills.
     */
    public float[] mPointsForDistort = new float[100];//哈哈镜的顶点信息
    /**
     * Default alpha, overwritten by the first mask's alpha in initMaskInfo.
     */
    public int mMaskAlpha = 80;
    public int mPreviewWidth;
    public int mPreviewHeight;
    /**
     * Both clip scales are passed to faceInfo.getPointsForMask whenever updateMaskFaces runs with
     * calculate true.
     */
    public float mClipScaleX = 1.0f;
    public float mClipScaleY = 1.0f;

    public static final boolean useDNA = false;
    /**
     * Random value in [0, 1) used to choose a group entry for object stickers; -1 means not drawn
     * yet, and updateObjectStickerInfo then replaces it with (groupSize - 1) / groupSize.
     */
    public double mRandObjectId = -1;
    /**
     * Group index derived from mRandObjectId times the group size; for example, 0.7 with a group
     * size of 4 gives (int) 2.8 = 2.
     */
    public int mCurObjectId = -1;

    public static final double HALFPI = Math.PI / 2f;
    public static final double PI = Math.PI;
    /**
     * Degrees-to-radians factor, Math.PI / 180.
     */
    public static final double D2PI = Math.PI / 180;

    public Point[][] mPointsGeneral; // 人脸关键点指针
    public Point[][] mPointsForChange; // Mesh Distort 关键点指针
    private float[][] faceRotateAngles;//旋转角
    /**
     * Second result of getAdjustFaceRotateAngles; it is read instead of faceRotateAngles for
     * stickers whose roll type is not 0.
     */
    private float[][] faceRotateAnglesCopy;
    /**
     * Adjusted face rectangles from the last frame with faces. The field is set to null when no
     * face is seen, which makes isInRects keep every object.
     */
    private Rect[] faceRects;
    private FaceInfo faceInfo;
    /**
     * Set from previewMode in updateFaceInfo.
     */
    private int faceDetectMode = 1;
    private int previewRotation;
    private int previewMode;
    /**
     * True for the current calculate call when faceInfo is null or empty; it steers
     * updateStickerInfo to the single-row no-face layout.
     */
    private boolean noFace = false;
    /**
     * Distort id resolved from the last template loaded; it is passed into RandomControl for
     * "face" templates.
     */
    private int distortId;
    /**
     * Last id sent to MaskJni.filterSetDistortType, so the native type is resent only when the id
     * changes; -1 forces the next send.
     */
    private int lastDistortId = -1;
    /**
     * Distort used when figure distortion is off or no RandomControl exists; it is set by
     * updateCurrentDistort.
     */
    private int defaultDistortId;
    private int[] distortMultiIds;//多脸哈哈镜的 id

    /**
     * When true and a RandomControl exists, updateDistort takes the distort id from
     * RandomControl.getFigureId.
     */
    private boolean useFigureDistort = true;

    /**
     * Built only for the "face" type in initStikcersInfo; it supplies the per-frame choices of
     * figure, sticker group entry and distort.
     */
    RandomControl randomControl;
    /**
     * Copy of randomControl.isSpecial() taken after each calculate; false when there is no
     * RandomControl.
     */
    private boolean special = false;
    private int[] eventIds;

    private float beautyDistortRatio = 0f;
    //贴纸容器 用户暂存贴纸信息
    private Map<String, StickerCache> stickerCaches = new HashMap<String, StickerCache>();
    /**
     * One id per template mask; -1 marks a slot with no loaded texture.
     */
    private int[] maskTexIds;//表情
    /**
     * Length 1 once initBlingInfo runs, holding -1 until a bitmap is loaded.
     */
    private int[] blingTexIds;



    /**
     * UV points of the first mask, resent to MaskJni.filterSetData on every mask-face update.
     */
    private float[] maskUvPoints;

    /**
     * Reused by every face sticker pass and stored into MaskJni.map, so the published face entry
     * is this same instance from frame to frame.
     */
    private DynamicInfo dynamicInfo = new DynamicInfo();
    /**
     * Point count per face for distortion; it equals numFacePoints in applyFaceDistort.
     */
    public final int IN_DISTORTSIZE = 25;
    public static final int IN_STICKER_DYNAMIC_SINGLE = 0; //一代脸动图贴纸
    public static final int IN_STICKER_FIX = 1; //固定贴纸
    public static final int IN_STICKER_DYNAMIC_MULTY = 2; // 二代脸动图贴纸
    /**
     * Sticker type codes are stored in StickerCache.mStickerType. updateStickerInfo switches on
     * the literal values 0 to 6 and on IN_STICKER_GLOBAL_SELF2, and types 3, 4 and 5 share one
     * branch.
     */
    public static final int IN_STICKER_GLOBAL_FACE = 3;
    public static final int IN_STICKER_GLOBAL_SELF = 4; //全屏双人脸贴纸
    public static final int IN_STICKER_GLOBAL_SCREEN_ALL = 5; // 非全屏绑定器官无脸贴纸
    public static final int IN_STICKER_GLOBAL_SCREEN_NOFACE = 6; //全屏无脸贴纸
    public static final int IN_STICKER_GLOBAL_SELF2 = 8; //全屏双人脸贴纸 可以随意挑选器官


    public static final int NO_IMAGE = -1;

    private boolean isOn;
    private boolean isActionOn;

    /**
     * The field initializer already creates the map and the constructor creates it again, so each
     * instance starts with an empty cache map.
     */
    public StickerCalculateProxy() {
        stickerCaches = new HashMap<String, StickerCache>();
    }

    /**
     * Returns the texture id array held by the cache for the type, or null when no cache was set
     * up for that type.
     */
    public int[] getTexureIds(String type) {
        // When PatchProxy.isSupport reports a replacement registered through changeQuickRedirect
        // for this method's number, the call goes to accessDispatch and its result is used instead
        // of the body below. Every guarded method in this class has the same shape.
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 3786, new Class[]{String.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 3786, new Class[]{String.class}, int[].class);
        }
        if (stickerCaches != null) {
            StickerCache stickerCache = stickerCaches.get(type);
            if (stickerCache != null) {
                return stickerCache.mStickerTexs;
            }
        }
        return null;
    }

    /**
     * 初始化单个sticker模板的信息
     */
    public void initStikcersInfo(BeanStickerTemplateLocal template, String type) {
        if (PatchProxy.isSupport(new Object[]{template, type}, this, changeQuickRedirect, false, 3787, new Class[]{BeanStickerTemplateLocal.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{template, type}, this, changeQuickRedirect, false, 3787, new Class[]{BeanStickerTemplateLocal.class, String.class}, void.class);
            return;
        }
        // Resolves the template's distort key; a result of -1 falls back to a second lookup with
        // the empty key.
        distortId = ImageDistortMap.getDistortIdByKey(template.distort);
        if (distortId == -1) {
            distortId = ImageDistortMap.getDistortIdByKey("");
        }
        // An existing cache for the type is released and reused; otherwise a new one is
        // registered, so after this block the map holds a cache for the type.
        if (stickerCaches.get(type) != null) {
            stickerCaches.get(type).releaseStickers();
        } else {
            StickerCache sitckerCache = new StickerCache();
            stickerCaches.put(type, sitckerCache);
        }
        StickerCache stickerCache = stickerCaches.get(type);
        // Loads the template into the cache. The put below stores the same object again, and the
        // null check after it always passes.
        stickerCache.initFromTemplate(template);
        stickerCaches.put(type, stickerCache);
        if (stickerCaches.get(type) != null) {
            // Only the "face" type rebuilds the multi-face distort ids, the event ids and the
            // RandomControl; other types keep the RandomControl from the last "face" init.
            if (type.equals("face")) {
                // Each multi-face key is mapped on its own, and a key that resolves to -1 keeps
                // -1, without the empty-key fallback used above.
                if (template.distort_multi != null) {
                    distortMultiIds = new int[template.distort_multi.length];
                    for (int i = 0; i < distortMultiIds.length; i++) {
                        distortMultiIds[i] = ImageDistortMap.getDistortIdByKey(template.distort_multi[i]);
                    }
                } else {
                    distortMultiIds = null;
                }
                eventIds = null;
                if (template.event_id != null) {
                    // The array is cloned, so later writes to the template's array do not reach
                    // RandomControl.
                    eventIds = template.event_id.clone();
                }
                // A template without stickers gives RandomControl a sticker count of 0.
                int stickersNum = template.stickers == null ? 0 : template.stickers.length;
                //初始化randomControl
                randomControl = new RandomControl(template.random_begin, 0, stickersNum, template.distort_size, distortId, distortMultiIds, eventIds, stickerCaches, type);
            }
        }
    }


    /**
     * 简版静态人脸和apple使用接口
     */
    @Deprecated
    public void calculate(FaceInfo pFaceInfo, BeanStickerTemplateLocal template, String type, int previewRotation, int mPreviewWidth, int mPreviewHeight, int previewMode, int faceTrackMode) {
        // Unlike the full overload, this always updates the stickers, the mask faces and the
        // distortion. The template is required, and the cache for the type must exist even when
        // there is no face.
        noFace = false;
        if (pFaceInfo == null || pFaceInfo.getCount() == 0) {
            noFace = true;
            // No face: the native face set is emptied using the preview size stored by the
            // previous call, since the new size is assigned further down. The "face" entry and the
            // mask faces are cleared too.
            MaskJni.filterSetFaces(12, null, null, null, 0, this.mPreviewHeight, this.mPreviewWidth, 1);
            MaskJni.map.put("face", null);
            this.faceRects = null;
            updateMaskFaces(false);
            if (randomControl != null)
                randomControl.setPreFaceCount(0);
        }
        int faceCount = pFaceInfo == null ? 0 : pFaceInfo.getCount();
        // The current count is set before the figure turn and the two-face random turn, and the
        // previous count is set after them, so both turns see this frame's count alongside last
        // frame's.
        if (randomControl != null) {
            randomControl.setCurFaceCount(faceCount);
            if (faceCount > 0) {
                randomControl.turnFigure();
            }
            if (randomControl.is2FaceRandom()) {
                randomControl.turn2FaceRandom();
            }
            randomControl.setPreFaceCount(faceCount);
        }
        this.mPreviewWidth = mPreviewWidth;
        this.mPreviewHeight = mPreviewHeight;
        this.previewRotation = previewRotation;
        this.previewMode = previewMode;
        stickerCaches.get(type).updateStickers(template);
        if (faceCount > 0) {
            updateFaceInfo(pFaceInfo, previewRotation, mPreviewWidth, mPreviewHeight, previewMode);
            updateMaskFaces(true);
            updateDistort(true);
        }
        updateStickerInfo(type);
        if (randomControl != null) {
            special = randomControl.isSpecial();
        } else {
            special = false;
        }
    }

    public void setBeautyDistortRatio(float distortRatio) {
        this.beautyDistortRatio = distortRatio;
    }

    /**
     * 整合版静态人脸，视频可以直接用，做动态动态人脸中的一个
     *
     * @param pFaceInfo
     * @param template
     * @param type
     * @param previewRotation
     * @param mPreviewWidth
     * @param mPreviewHeight
     * @param previewMode
     * @param faceTrackMode
     * @param calculateSticker 是否处计算贴纸，贴纸下载数据变动的情况下，置为true
     * @param calculateMask    如果人脸个数大于0，并没有mask数据也要计算，
     * @param calculateDistort 哈哈镜参数的计算
     */
    public void calculate(FaceInfo pFaceInfo, BeanStickerTemplateLocal template, String type, int previewRotation, int mPreviewWidth, int mPreviewHeight, int previewMode, int faceTrackMode, boolean calculateSticker, boolean calculateMask, boolean calculateDistort) {
        if (PatchProxy.isSupport(new Object[]{pFaceInfo, template, type, new Integer(previewRotation), new Integer(mPreviewWidth), new Integer(mPreviewHeight), new Integer(previewMode), new Integer(faceTrackMode), new Byte(calculateSticker ? (byte) 1 : (byte) 0), new Byte(calculateMask ? (byte) 1 : (byte) 0), new Byte(calculateDistort ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3788, new Class[]{FaceInfo.class, BeanStickerTemplateLocal.class, String.class, int.class, int.class, int.class, int.class, int.class, boolean.class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pFaceInfo, template, type, new Integer(previewRotation), new Integer(mPreviewWidth), new Integer(mPreviewHeight), new Integer(previewMode), new Integer(faceTrackMode), new Byte(calculateSticker ? (byte) 1 : (byte) 0), new Byte(calculateMask ? (byte) 1 : (byte) 0), new Byte(calculateDistort ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3788, new Class[]{FaceInfo.class, BeanStickerTemplateLocal.class, String.class, int.class, int.class, int.class, int.class, int.class, boolean.class, boolean.class, boolean.class}, void.class);
            return;
        }
        // Reset every frame; it turns true only for a null or empty face info.
        noFace = false;
        if (pFaceInfo == null || pFaceInfo.getCount() == 0) {
            noFace = true;
            MaskJni.filterSetFaces(12, null, null, null, 0, this.mPreviewHeight, this.mPreviewWidth, 1);
            MaskJni.map.put("face", null);
            this.faceRects = null;
            updateMaskFaces(false);
            if (randomControl != null)
                randomControl.setPreFaceCount(0);
        }
        int faceCount = pFaceInfo == null ? 0 : pFaceInfo.getCount();
        if (randomControl != null) {
            randomControl.setCurFaceCount(faceCount);
            if (faceCount > 0) {
                randomControl.turnFigure();
            }
            if (randomControl.is2FaceRandom()) {
                randomControl.turn2FaceRandom();
            }
            randomControl.setPreFaceCount(faceCount);
        }
        this.mPreviewWidth = mPreviewWidth;
        this.mPreviewHeight = mPreviewHeight;
        this.previewRotation = previewRotation;
        this.previewMode = previewMode;
        // Face geometry is refreshed only when faces exist, so with no face the earlier faceInfo,
        // angles and points stay as they were.
        if (faceCount > 0) {
            updateFaceInfo(pFaceInfo, previewRotation, mPreviewWidth, mPreviewHeight, previewMode);
            // With faces present, calculateMask false clears the native mask faces and
            // calculateDistort false sets distort type 0.
            updateMaskFaces(calculateMask);
            updateDistort(calculateDistort);
        }
        // When stickers are not recalculated, the "face" entry in MaskJni.map is cleared whatever
        // type was passed in.
        if (calculateSticker && template != null) {
            stickerCaches.get(type).updateStickers(template);
            updateStickerInfo(type);
        } else {
            MaskJni.map.put("face", null);
        }
        if (randomControl != null) {
            special = randomControl.isSpecial();
        } else {
            special = false;
        }

    }

    public void updateFaceInfo(FaceInfo pFaceInfo, int previewRotation, int mPreviewWidth, int mPreviewHeight, int previewMode) {
        if (PatchProxy.isSupport(new Object[]{pFaceInfo, new Integer(previewRotation), new Integer(mPreviewWidth), new Integer(mPreviewHeight), new Integer(previewMode)}, this, changeQuickRedirect, false, 3789, new Class[]{FaceInfo.class, int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{pFaceInfo, new Integer(previewRotation), new Integer(mPreviewWidth), new Integer(mPreviewHeight), new Integer(previewMode)}, this, changeQuickRedirect, false, 3789, new Class[]{FaceInfo.class, int.class, int.class, int.class, int.class}, void.class);
            return;
        }
        // previewMode is stored twice, as faceDetectMode and as previewMode.
        this.faceDetectMode = previewMode;
        this.faceInfo = pFaceInfo;
        this.mPreviewWidth = mPreviewWidth;
        this.mPreviewHeight = mPreviewHeight;
        this.previewRotation = previewRotation;
        this.previewMode = previewMode;
        updateFaceData();
    }

    private void updateFaceData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3790, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3790, new Class[0], void.class);
            return;
        }
        // Height is passed before width. The adjusted points, angles and rects are read only after
        // the preview size is set and the points are adjusted.
        faceInfo.setPreviewSize(mPreviewHeight, mPreviewWidth, previewRotation, previewMode);
        faceInfo.adjustFacesPoints();
        // The first 25 points of each face here feed applyFaceDistort.
        mPointsGeneral = faceInfo.getAdjustGeneralPoint(101);
        faceRotateAngles = faceInfo.getAdjustFaceRotateAngles();
        faceRotateAnglesCopy = faceInfo.getAdjustFaceRotateAngles();
        faceRects = faceInfo.getAdjustFaceRects();
    }

    //注意如果传进来的type 不存在 则会nullpointer crash
    private void updateStickerInfo(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 3791, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 3791, new Class[]{String.class}, void.class);
            return;
        }
        // The type must have a cache. The object count is capped at 20 and the sticker count at 10
        // before DynamicInfo is sized.
        StickerCache stickerCache = stickerCaches.get(type);
        Rect[] rects = null;
        // Scratch arrays reused for every face and sticker; their values are copied into
        // dynamicInfo at the end of each inner iteration.
        float[] faceSize = {0, 0};
        float[] align = {0, 0};
        float[] stickerInfo = {0, 0, 0, 0};
        if (noFace == true) {//没有脸部信息 不检测 不用动态传脸信息过来 取0个脸模板计算即可
            // No face still lays out one object row, since Math.min(1, 20) = 1, so full-screen
            // stickers can be placed.
            stickerCache.mObjectAmount = Math.min(1, 20);
        } else {
            stickerCache.mObjectAmount = Math.min(faceInfo.getCount(), 20);
        }
        // The capped value is written back into the cache; for example, a template with 12
        // stickers is cut to 10 here for later frames as well.
        stickerCache.mStickerAmount = Math.min(stickerCache.mStickerAmount, 10);
        dynamicInfo.initialize(stickerCache.mObjectAmount, stickerCache.mStickerAmount);
        for (int i = 0; i < stickerCache.mStickerAmount; i++) {
            dynamicInfo.stType[i] = stickerCache.mStickerType[i];
            dynamicInfo.stGroupSize[i] = stickerCache.mGroupSize[i];
            // Stickers of type 5 are flagged in MaskJni.mIsDisplay by sticker index; this method
            // only sets the flag.
            if (dynamicInfo.stType[i] == IN_STICKER_GLOBAL_SCREEN_ALL) {
                MaskJni.mIsDisplay[i] = true;
            }
        }
        if (noFace == true) {
            for (int j = 0; j < stickerCache.mStickerAmount; j++) {
                // Row 0 only: index = 0 * mStickerAmount + j = j.
                int index = 0 * stickerCache.mStickerAmount + j;
                if (stickerCache.mStickerType[j] == IN_STICKER_GLOBAL_SCREEN_ALL || stickerCache.mStickerType[j] == IN_STICKER_GLOBAL_SCREEN_NOFACE) {
                    // Always group entry 0 (0 % groupSize), so tindex = j * 80; for example,
                    // sticker 2 writes its texture coordinates at 160 to 163. A group size of 0
                    // throws ArithmeticException here.
                    int realindex = 0 % stickerCache.mGroupSize[j];
                    int tindex = (j * 20 + realindex) * 4;
                    //static
                    BeanSticker.GroupParamLocal param = stickerCache.mMultiParam[j * 20 + realindex];
                    // For full-screen types, align carries the point id and scale, and stickerInfo
                    // carries the fixed position, size and ratio instead of face-derived sizes.
                    align[0] = param.pointId;
                    align[1] = param.scale;
                    stickerInfo[0] = param.fix_x;
                    stickerInfo[1] = param.fix_y;
                    stickerInfo[2] = param.fix_size;
                    stickerInfo[3] = param.fix_ratio;
                    //动态传出texcoord
                    dynamicInfo.stTexCoords[tindex] = param.x / stickerCache.mStickerWidth[j];
                    dynamicInfo.stTexCoords[tindex + 1] = param.y / stickerCache.mStickerHeight[j];
                    dynamicInfo.stTexCoords[tindex + 2] = (float) param.w / stickerCache.mStickerWidth[j];
                    dynamicInfo.stTexCoords[tindex + 3] = (float) param.h / stickerCache.mStickerHeight[j];
                } else {
                    //默认初始化值
                    align[0] = 0;
                    align[1] = 0;
                    for (int k = 0; k < 4; ++k) {
                        stickerInfo[k] = 0;
                    }
                }
                // Only the first orientation value is written for the no-face row.
                dynamicInfo.orientations[index * 3] = 0f;
                dynamicInfo.aligns[index * 2] = align[0];
                dynamicInfo.aligns[index * 2 + 1] = align[1];
                for (int k = 0; k < 4; ++k) {
                    dynamicInfo.stInfo[index * 4 + k] = stickerInfo[k];
                }
            }
            // Publishes the shared dynamicInfo under the type.
            MaskJni.map.put(type, dynamicInfo);
        } else {
            // Face sizes come from getFaceRects, while the faceRects field holds
            // getAdjustFaceRects. rects must have at least mObjectAmount entries.
            rects = faceInfo.getFaceRects();
            for (int i = 0; i < stickerCache.mObjectAmount; i++) {
                faceSize[0] = rects[i].width();
                faceSize[1] = rects[i].height();

                for (int j = 0; j < stickerCache.mStickerAmount; j++) {
                    // Flat row index for face i and sticker j. For example, with 3 stickers, face
                    // 1 sticker 2 is index 5, which uses aligns 10 to 11, orientations 15 to 17
                    // and stInfo 20 to 23.
                    int index = i * stickerCache.mStickerAmount + j;
                    float layoutRotation;
                    // Roll type 0 reads faceRotateAngles and any other value reads
                    // faceRotateAnglesCopy; the sticker's base rotation is added to the face's
                    // first angle.
                    if (stickerCache.mRollType[j] == 0) {
                        layoutRotation = faceRotateAngles[i][0] + stickerCache.mBaseRotation[j];
                    } else {
                        layoutRotation = faceRotateAnglesCopy[i][0] + stickerCache.mBaseRotation[j];
                    }
                    switch (stickerCache.mStickerType[j]) {
                        case 0: //IN_STICKER_DYNAMIC_SINGLE
                            //动态align
                            align[0] = faceInfo.getAdjustFaceInfo(stickerCache.mAlignId[j])[i].x;
                            align[1] = faceInfo.getAdjustFaceInfo(stickerCache.mAlignId[j])[i].y;
                            //动态传出scalefaceratio
                            stickerInfo[0] = stickerCache.mStickerWidth[j] * faceSize[0] * 0.0034f * stickerCache.mBaseScale[j] * stickerCache.mScaleW[j];
                            stickerInfo[1] = stickerCache.mStickerHeight[j] * faceSize[1] * 0.0034f * stickerCache.mBaseScale[j] * stickerCache.mScaleH[j];
                            stickerInfo[2] = stickerCache.mStickerAlignX[j] * faceSize[0] * 0.0034f * stickerCache.mBaseScale[j] * stickerCache.mScaleW[j];
                            stickerInfo[3] = stickerCache.mStickerAlignY[j] * faceSize[1] * 0.0034f * stickerCache.mBaseScale[j] * stickerCache.mScaleH[j];
                            break;
                        case 1: //static
                            align[0] = 0;
                            align[1] = 0;
                            // noFace is false inside this branch, so fixed stickers get the full
                            // preview width and height.
                            stickerInfo[0] = noFace == true ? 0 : mPreviewWidth;
                            stickerInfo[1] = noFace == true ? 0 : mPreviewHeight;
                            stickerInfo[2] = 0;
                            stickerInfo[3] = 0;
                            break;
                        case 2: //IN_STICKER_DYNAMIC_MULTY
                            int realindex = 0;
                            int tindex = 0;
                            // With exactly one face, the group entry comes from
                            // randomControl.getStickerId()[j], while the texture coordinates go to
                            // slot 0 of the sticker.
                            if (stickerCaches.get(type).mObjectAmount == 1) {
                                realindex = 0 % stickerCache.mGroupSize[j];
                                tindex = (j * 20 + realindex) * 4;
                                //static
                                BeanSticker.GroupParamLocal param = stickerCache.mMultiParam[j * 20 + randomControl.getStickerId()[j]];
                                align[0] = faceInfo.getAdjustFaceInfo(param.pointId)[i].x;
                                align[1] = faceInfo.getAdjustFaceInfo(param.pointId)[i].y;
                                stickerInfo[0] = param.w * faceSize[0] * 0.0034f * param.scale * param.sw;
                                stickerInfo[1] = param.h * faceSize[1] * 0.0034f * param.scale * param.sh;
                                stickerInfo[2] = param.alignX * faceSize[0] * 0.0034f * param.scale * param.sw;
                                stickerInfo[3] = param.alignY * faceSize[1] * 0.0034f * param.scale * param.sh;
                                //动态传出texcoord
                                dynamicInfo.stTexCoords[tindex] = param.x / stickerCache.mStickerWidth[j];
                                dynamicInfo.stTexCoords[tindex + 1] = param.y / stickerCache.mStickerHeight[j];
                                dynamicInfo.stTexCoords[tindex + 2] = (float) param.w / stickerCache.mStickerWidth[j];
                                dynamicInfo.stTexCoords[tindex + 3] = (float) param.h / stickerCache.mStickerHeight[j];
                            } else {
                                // With several faces, face i takes entry getFigureFace2()[i]
                                // modulo the group size, while the texture slot is i modulo the
                                // group size; for example, with group size 3, face 4 writes slot
                                // 1.
                                realindex = i % stickerCache.mGroupSize[j];
                                tindex = (j * 20 + realindex) * 4;
                                //static
                                BeanSticker.GroupParamLocal param = stickerCache.mMultiParam[j * 20 + randomControl.getFigureFace2()[i] % stickerCache.mGroupSize[j]];
                                //动态传出alignorientation
                                align[0] = faceInfo.getAdjustFaceInfo(param.pointId)[i].x;
                                align[1] = faceInfo.getAdjustFaceInfo(param.pointId)[i].y;
                                //动态传出scalefaceratio
                                stickerInfo[0] = param.w * faceSize[0] * 0.0034f * param.scale * param.sw;
                                stickerInfo[1] = param.h * faceSize[1] * 0.0034f * param.scale * param.sh;
                                stickerInfo[2] = param.alignX * faceSize[0] * 0.0034f * param.scale * param.sw;
                                stickerInfo[3] = param.alignY * faceSize[1] * 0.0034f * param.scale * param.sh;
                                //动态传出texcoord
                                dynamicInfo.stTexCoords[tindex] = param.x / stickerCache.mStickerWidth[j];
                                dynamicInfo.stTexCoords[tindex + 1] = param.y / stickerCache.mStickerHeight[j];
                                dynamicInfo.stTexCoords[tindex + 2] = (float) param.w / stickerCache.mStickerWidth[j];
                                dynamicInfo.stTexCoords[tindex + 3] = (float) param.h / stickerCache.mStickerHeight[j];
                            }


                            break;
                        case 3:
                        case 4:
                        case 5://全屏绑定器官
                            // Types 3, 4 and 5: one face uses getStickerId()[j], and more faces
                            // cycle through the group by face index; for example, group size 2 and
                            // faces 0, 1, 2 use entries 0, 1, 0.
                            int realindex2 = i % stickerCache.mGroupSize[j];
                            int tindex2 = (j * 20 + realindex2) * 4;
                            //static
                            BeanSticker.GroupParamLocal param;
                            if (stickerCaches.get(type).mObjectAmount == 1) {
                                param = stickerCache.mMultiParam[j * 20 + randomControl.getStickerId()[j]];
                            } else {
                                param = stickerCache.mMultiParam[j * 20 + i % stickerCache.mGroupSize[j]];
                            }
                            align[0] = param.pointId;
                            align[1] = param.scale;
                            stickerInfo[0] = param.fix_x;
                            stickerInfo[1] = param.fix_y;
                            stickerInfo[2] = param.fix_size;
                            stickerInfo[3] = param.fix_ratio;
                            //动态传出texcoord
                            dynamicInfo.stTexCoords[tindex2] = param.x / stickerCache.mStickerWidth[j];
                            dynamicInfo.stTexCoords[tindex2 + 1] = param.y / stickerCache.mStickerHeight[j];
                            dynamicInfo.stTexCoords[tindex2 + 2] = (float) param.w / stickerCache.mStickerWidth[j];
                            dynamicInfo.stTexCoords[tindex2 + 3] = (float) param.h / stickerCache.mStickerHeight[j];

                            break;
                        case 6://全屏无脸贴纸
                            align[0] = 0;
                            align[1] = 0;
                            stickerInfo[0] = 0;
                            stickerInfo[1] = 0;
                            stickerInfo[2] = 0;
                            stickerInfo[3] = 0;

                            break;
                        case IN_STICKER_GLOBAL_SELF2:
                            // With fewer than two faces nothing is assigned for this sticker, so
                            // the values stored below are the scratch values left by the previous
                            // iteration, or zeros on the very first.
                            if (faceInfo.getCount() >= 2) {
                                int realindex3 = i % stickerCache.mGroupSize[j];
                                int tindex3 = (j * 20 + realindex3) * 4;
                                //static
                                param = stickerCache.mMultiParam[j * 20 + randomControl.getStickerIdSelf2()];
                                align[0] = param.pointId;
                                align[1] = param.scale;
                                stickerInfo[0] = param.fix_x;
                                stickerInfo[1] = param.fix_y;
                                stickerInfo[2] = param.fix_size;
                                stickerInfo[3] = param.fix_ratio;
                                //动态传出texcoord
                                dynamicInfo.stTexCoords[tindex3] = param.x / stickerCache.mStickerWidth[j];
                                dynamicInfo.stTexCoords[tindex3 + 1] = param.y / stickerCache.mStickerHeight[j];
                                dynamicInfo.stTexCoords[tindex3 + 2] = (float) param.w / stickerCache.mStickerWidth[j];
                                dynamicInfo.stTexCoords[tindex3 + 3] = (float) param.h / stickerCache.mStickerHeight[j];

                                Log.i(TAG, "calcDynamicStickerInfo: align" + align[0] + "," + align[1]);
                                Log.i(TAG, "calcDynamicStickerInfo: stickerInfo" + stickerInfo[0] + "," + stickerInfo[1] + stickerInfo[2] + "," + stickerInfo[3]);
                                Log.i(TAG, "calcDynamicStickerInfo: stTexCoords" + dynamicInfo.stTexCoords[tindex3] + "," + dynamicInfo.stTexCoords[tindex3 + 1] + "," + dynamicInfo.stTexCoords[tindex3 + 2] + "," + dynamicInfo.stTexCoords[tindex3 + 3] + ",");
                            }
                            break;
                        // Unknown types also store the scratch values left by the previous
                        // iteration.
                        default:
                            break;
                    }
                    // Every face-and-sticker pair is written here. The second and third
                    // orientation values come straight from faceRotateAngles, without the
                    // roll-type choice.
                    dynamicInfo.aligns[index * 2] = align[0];
                    dynamicInfo.aligns[index * 2 + 1] = align[1];
                    dynamicInfo.orientations[index * 3] = layoutRotation;
                    dynamicInfo.orientations[index * 3 + 1] = faceRotateAngles[i][1];
                    dynamicInfo.orientations[index * 3 + 2] = faceRotateAngles[i][2];
                    for (int k = 0; k < 4; ++k) {
                        dynamicInfo.stInfo[index * 4 + k] = stickerInfo[k];
                    }
                }
            }
            MaskJni.map.put(type, dynamicInfo);
        }
    }


    /**
     * 更新哈哈镜现在的特效
     *
     * @param value
     * @param defaultDistortid
     */
    public void updateCurrentDistort(boolean value, int defaultDistortid) {
        // Takes effect on the next updateDistort. lastDistortId is not reset, so the native type
        // is resent only if the resolved id differs.
        useFigureDistort = value;
        defaultDistortId = defaultDistortid;
    }

    /**
     * Makes the next applyFaceDistort send the distort type again even when the id is unchanged.
     */
    public void resetDistortId() {
        lastDistortId = -1;
    }

    private void updateDistort(boolean calculate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(calculate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3792, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(calculate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3792, new Class[]{boolean.class}, void.class);
        } else {
            // Three outcomes: calculate false sets native distort type 0; otherwise the figure id
            // from RandomControl is used when figure distortion is on and RandomControl exists,
            // and defaultDistortId is used in every other case.
            if (!calculate)
                MaskJni.filterSetDistortType(12, 0);
            else if (useFigureDistort && randomControl != null) {
                applyFaceDistort(randomControl.getFigureId(), beautyDistortRatio);
            } else {
                applyFaceDistort(defaultDistortId, beautyDistortRatio);
            }

        }
    }

    private void applyFaceDistort(int distortId, float distortRatio) {
        if (PatchProxy.isSupport(new Object[]{new Integer(distortId), new Float(distortRatio)}, this, changeQuickRedirect, false, 3793, new Class[]{int.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(distortId), new Float(distortRatio)}, this, changeQuickRedirect, false, 3793, new Class[]{int.class, float.class}, void.class);
        } else if (faceInfo != null && faceInfo.getCount() != 0) {
            // With faces present, the distort type is pushed only on change, and then the first 25
            // points of up to two faces are packed.
            if (lastDistortId != distortId) {
                lastDistortId = distortId;
                MaskJni.filterSetDistortType(12, distortId);
            }
            // Single-element arrays: the ratio goes in as thinness, and fat is fixed at 0.
            float[] thinnessRatio = new float[1];

            float[] fatRatio = new float[1];

            fatRatio[0] = 0f;
            thinnessRatio[0] = distortRatio;
            int numFacePoints = 25;
            // At most two faces fit the 100-float buffer, since 2 * 25 * 2 = 100.
            int numFaces = Math.min(2, faceInfo.getCount());
            for (int i = 0; i < numFaces; i++) {
                for (int j = 0; j < numFacePoints; j++) {
                    // x is divided by the preview height and y by the width, then y is flipped.
                    // For example, point (360, 320) with height 720 and width 1280 gives (0.5,
                    // 0.75).
                    mPointsForDistort[i * numFacePoints * 2 + j * 2] = mPointsGeneral[i][j].x / (float) mPreviewHeight;
                    mPointsForDistort[i * numFacePoints * 2 + j * 2 + 1] = 1f - mPointsGeneral[i][j].y / (float) mPreviewWidth;
                }
            }
            LogUtil.d("DISTORT", "MaskJni.filterSetFaces para0 = " + thinnessRatio[0]);
            MaskJni.filterSetFaces(12, mPointsForDistort, thinnessRatio, fatRatio, numFaces, mPreviewHeight, mPreviewWidth, 1);
        } else {
            // No faces: the native face set is emptied using the stored preview size.
            MaskJni.filterSetFaces(12, null, null, null, 0, mPreviewHeight, mPreviewWidth, 1);
        }
    }

    public boolean isSpecial() {
        return special;
    }

    /**
     * Behaves like the overload below with calculateSticker true. Null input or an empty list
     * clears the type's entry and draws a new random value.
     */
    public void calculateObject(Object infos, BeanStickerTemplateLocal tmpt, String type, int previewRotation, int mPreviewWidth, int mPreviewHeight, int previewMode) {
        if (PatchProxy.isSupport(new Object[]{infos, tmpt, type, new Integer(previewRotation), new Integer(mPreviewWidth), new Integer(mPreviewHeight), new Integer(previewMode)}, this, changeQuickRedirect, false, 3794, new Class[]{Object.class, BeanStickerTemplateLocal.class, String.class, int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{infos, tmpt, type, new Integer(previewRotation), new Integer(mPreviewWidth), new Integer(mPreviewHeight), new Integer(previewMode)}, this, changeQuickRedirect, false, 3794, new Class[]{Object.class, BeanStickerTemplateLocal.class, String.class, int.class, int.class, int.class, int.class}, void.class);
            return;
        }
        if (infos == null || tmpt == null) {
            mRandObjectId = Math.random();
            MaskJni.map.put(type, null);
            return;
        }
        // infos must be a List whose elements are ObjectInterface.
        List<ObjectInterface> objects = (List<ObjectInterface>) infos;
        if (objects.size() != 0) {
            this.mPreviewWidth = mPreviewWidth;
            this.mPreviewHeight = mPreviewHeight;
            this.previewRotation = previewRotation;
            this.previewMode = previewMode;
            // Requires a cache for the type from initStikcersInfo.
            stickerCaches.get(type).updateStickers(tmpt);
            updateObjectStickerInfo(infos, type);
        } else {
            //没有传入需要模板贴纸高度数据
            mRandObjectId = Math.random();
            MaskJni.map.put(type, null);
        }
    }

    /**
     * 整合视频版本的接口，static和dynamic底层均使用该接口计算
     *
     * @param infos
     * @param tmpt
     * @param type
     * @param previewRotation
     * @param mPreviewWidth
     * @param mPreviewHeight
     * @param previewMode
     * @param calculateSticker
     */
    public void calculateObject(Object infos, BeanStickerTemplateLocal tmpt, String type, int previewRotation, int mPreviewWidth, int mPreviewHeight, int previewMode, boolean calculateSticker) {
        if (PatchProxy.isSupport(new Object[]{infos, tmpt, type, new Integer(previewRotation), new Integer(mPreviewWidth), new Integer(mPreviewHeight), new Integer(previewMode), new Byte(calculateSticker ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3795, new Class[]{Object.class, BeanStickerTemplateLocal.class, String.class, int.class, int.class, int.class, int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{infos, tmpt, type, new Integer(previewRotation), new Integer(mPreviewWidth), new Integer(mPreviewHeight), new Integer(previewMode), new Byte(calculateSticker ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3795, new Class[]{Object.class, BeanStickerTemplateLocal.class, String.class, int.class, int.class, int.class, int.class, boolean.class}, void.class);
            return;
        }
        // Any missing input, or calculateSticker false, clears the entry for this type and redraws
        // mRandObjectId, so the next object frame may pick a different group entry.
        if (infos == null || tmpt == null || calculateSticker == false) {
            //没有传入需要模板贴纸高度数据
            mRandObjectId = Math.random();
            MaskJni.map.put(type, null);
            return;
        }
        List<ObjectInterface> objects = (List<ObjectInterface>) infos;
        if (objects.size() != 0) {
            this.mPreviewWidth = mPreviewWidth;
            this.mPreviewHeight = mPreviewHeight;
            this.previewRotation = previewRotation;
            this.previewMode = previewMode;
            stickerCaches.get(type).updateStickers(tmpt);
            updateObjectStickerInfo(infos, type);
        } else {
            //没有传入需要模板贴纸高度数据
            mRandObjectId = Math.random();
            MaskJni.map.put(type, null);
        }
    }

    /**
     * True when the object's first adjusted point lies strictly inside any rect grown on each side
     * by (scale - 1) / 2 of its size. For example, with 1.5, a rect spanning x 100 to 300 gets a
     * margin of 50 and accepts x from 51 to 349; null rects give false.
     */
    private boolean isInRects(ObjectInterface position, Rect[] rects, float scaleW, float scaleH) {
        if (PatchProxy.isSupport(new Object[]{position, rects, new Float(scaleW), new Float(scaleH)}, this, changeQuickRedirect, false, 3796, new Class[]{ObjectInterface.class, Rect[].class, float.class, float.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{position, rects, new Float(scaleW), new Float(scaleH)}, this, changeQuickRedirect, false, 3796, new Class[]{ObjectInterface.class, Rect[].class, float.class, float.class}, boolean.class);
        }
        if (rects == null) {
            return false;
        } else {
            final PointF point = position.getAdjustPoints()[0];
            for (int i = 0; i < rects.length; i++) {
                int faceWidth = rects[i].right - rects[i].left;
                int faceHeight = rects[i].bottom - rects[i].top;
                // Point coordinates and margins are truncated to int before the comparisons.
                if ((int) point.x > rects[i].left - (int) (faceWidth * (scaleW - 1) * 0.5f) && (int) point.x < (int) (faceWidth * (scaleW - 1) * 0.5f) + rects[i].right
                        && (int) point.y > rects[i].top - (int) (faceHeight * (scaleH - 1) * 0.5f) && (int) point.y < (int) (faceHeight * (scaleH - 1) * 0.5f) + rects[i].bottom) {
                    return true;
                }
            }
        }
        return false;
    }

    //注意如果传进来的type 不存在 则会nullpointer crash
    private void updateObjectStickerInfo(Object infos, String type) {
        if (PatchProxy.isSupport(new Object[]{infos, type}, this, changeQuickRedirect, false, 3797, new Class[]{Object.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{infos, type}, this, changeQuickRedirect, false, 3797, new Class[]{Object.class, String.class}, void.class);
            return;
        }
        List<ObjectInterface> positions = (List<ObjectInterface>) infos;
        Log.i(TAG, "calcDynamicStickerInfo: " + positions.size());
        // Objects near a face are dropped. The kept ones are packed at the front of position, so
        // only the first objectAmount slots are filled.
        ObjectInterface[] position = new ObjectInterface[positions.size()];
        int objectAmount = 0;
        for (int i = 0; i < positions.size(); ++i) {
            ObjectInterface tmp = positions.get(i);
            if (!isInRects(tmp, faceRects, 1.5f, 1.5f)) {//只保留不在人脸框一定范围内的物体
                position[objectAmount++] = tmp;
            }
        }

        // A new DynamicInfo is made on each call, unlike the one reused for faces.
        DynamicInfo dynInfo = new DynamicInfo();

        StickerCache stickerCache = stickerCaches.get(type);
        stickerCache.mObjectAmount = Math.min(objectAmount, 20);
        // A single object keeps the previous random value, so its chosen group entry stays the
        // same from frame to frame; any other count, including 0, draws a new one.
        if (1 != stickerCache.mObjectAmount)
            // Object 个数为1的时候不需要随机数
            mRandObjectId = Math.random();

        float[] objectSize = new float[2];
        float[] align = new float[2];
        float[] stickerInfo = new float[4];

        dynInfo.initialize(stickerCache.mObjectAmount, stickerCache.mStickerAmount);

        for (int i = 0; i < stickerCache.mStickerAmount; i++) {
            dynInfo.stType[i] = stickerCache.mStickerType[i];
            dynInfo.stGroupSize[i] = stickerCache.mGroupSize[i];
        }

        for (int i = 0; i < stickerCache.mObjectAmount; i++) {
            objectSize[0] = position[i].getAdjustSize()[0];
            objectSize[1] = position[i].getAdjustSize()[1];

            for (int j = 0; j < stickerCache.mStickerAmount; j++) {
                float layoutRotation;
                int index = i * stickerCache.mStickerAmount + j;
                if (stickerCache.mRollType[j] == 0) {
                    layoutRotation = stickerCache.mBaseRotation[j];
                } else {
                    layoutRotation = stickerCache.mBaseRotation[j];
                }
                //修改全屏单人脸为点随机
                if (IN_STICKER_GLOBAL_FACE != stickerCache.mStickerType[j] && IN_STICKER_GLOBAL_SCREEN_ALL != stickerCache.mStickerType[j]) {
                    stickerCache.mStickerType[j] = stickerCache.mStickerType[j];
                } else {
                    stickerCache.mStickerType[j] = IN_STICKER_DYNAMIC_MULTY;
                }

                // Reached only before any value is drawn (-1); for example, group size 4 gives
                // 0.75.
                if (mRandObjectId < 0) {
                    mRandObjectId = ((double) (stickerCache.mGroupSize[j] - 1)) / stickerCache.mGroupSize[j];
                }

                // The same random value is scaled by each sticker's own group size, so stickers
                // with different group sizes can get different indexes.
                mCurObjectId = (int) (mRandObjectId * stickerCache.mGroupSize[j]);

                switch (stickerCache.mStickerType[j]) {
                    case IN_STICKER_DYNAMIC_SINGLE: //IN_OBJECT_SINGLE
                        //动态align
                        align[0] = position[i].getAdjustPoints()[0].x;
                        align[1] = position[i].getAdjustPoints()[0].y;
                        //动态传出scaleobjectwidthratio
                        stickerInfo[0] = stickerCache.mStickerWidth[j] * objectSize[0] * 0.0008f * stickerCache.mBaseScale[j] * stickerCache.mScaleW[j];
                        stickerInfo[1] = stickerCache.mStickerHeight[j] * objectSize[1] * 0.0008f * stickerCache.mBaseScale[j] * stickerCache.mScaleH[j];
                        stickerInfo[2] = stickerCache.mStickerAlignX[j] * objectSize[0] * 0.0008f * stickerCache.mBaseScale[j] * stickerCache.mScaleW[j];
                        stickerInfo[3] = stickerCache.mStickerAlignY[j] * objectSize[1] * 0.0008f * stickerCache.mBaseScale[j] * stickerCache.mScaleH[j];
                        break;
                    case IN_STICKER_FIX:
                        align[0] = 0;
                        align[1] = 0;
                        stickerInfo[0] = mPreviewWidth;
                        stickerInfo[1] = mPreviewHeight;
                        stickerInfo[2] = 0;
                        stickerInfo[3] = 0;
                        break;
                    case IN_STICKER_DYNAMIC_MULTY://IN_OBJECT_MUTIPLE
                        // The group entry comes from mCurObjectId, while the texture slot is i
                        // modulo the group size.
                        int realindex = i % stickerCache.mGroupSize[j];
                        int tindex = (j * 20 + realindex) * 4;
                        //动态传出scaleobjectwidthratio
                        BeanSticker.GroupParamLocal param = stickerCache.mMultiParam[j * 20 + mCurObjectId];

                        align[0] = position[i].getAdjustPoints()[0].x;
                        align[1] = position[i].getAdjustPoints()[0].y;

                        stickerInfo[0] = param.w * objectSize[0] * 0.0008f * param.scale * param.sw;
                        stickerInfo[1] = param.h * objectSize[1] * 0.0008f * param.scale * param.sh;
                        stickerInfo[2] = param.alignX * objectSize[0] * 0.0008f * param.scale * param.sw;
                        stickerInfo[3] = param.alignY * objectSize[1] * 0.0008f * param.scale * param.sh;
                        //动态传出texcoord
                        dynInfo.stTexCoords[tindex] = param.x / stickerCache.mStickerWidth[j];
                        dynInfo.stTexCoords[tindex + 1] = param.y / stickerCache.mStickerHeight[j];
                        dynInfo.stTexCoords[tindex + 2] = (float) param.w / stickerCache.mStickerWidth[j];
                        dynInfo.stTexCoords[tindex + 3] = (float) param.h / stickerCache.mStickerHeight[j];


                        break;
                    default:
                        break;
                }
                dynInfo.aligns[index * 2] = align[0];
                dynInfo.aligns[index * 2 + 1] = align[1];
                // Orientation comes from the object's own three values, not from face angles.
                dynInfo.orientations[index * 3] = position[i].getOrientation()[0];
                dynInfo.orientations[index * 3 + 1] = position[i].getOrientation()[1];
                dynInfo.orientations[index * 3 + 2] = position[i].getOrientation()[2];
                for (int k = 0; k < 4; ++k) {
                    dynInfo.stInfo[index * 4 + k] = stickerInfo[k];
                }
                Log.i(TAG, "calcObjStickerInfo: stickerInfo:  " + dynInfo.stInfo[index * 4 + 0] + " "
                        + dynInfo.stInfo[index * 4 + 1] + " "
                        + dynInfo.stInfo[index * 4 + 2] + " "
                        + dynInfo.stInfo[index * 4 + 3] + " ");

                Log.i(TAG, "calcObjStickerInfo: orientations:  " + dynInfo.orientations[index * 3 + 0] + " "
                        + dynInfo.orientations[index * 3 + 1] + " "
                        + dynInfo.orientations[index * 3 + 2] + " ");
            }
        }
        // Publishes this call's DynamicInfo under the type.
        MaskJni.map.put(type, dynInfo);
    }

    public void initMaskInfo(BeanStickerTemplateLocal template) {
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, false, 3798, new Class[]{BeanStickerTemplateLocal.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, false, 3798, new Class[]{BeanStickerTemplateLocal.class}, void.class);
            return;
        }
        // Old mask textures are released before the id array is replaced. template must be
        // non-null, and every mask entry must be non-null because updateMaskTex reads each one.
        releaseMaskTextures();
        if (template.masks != null && template.masks[0] != null) {
            maskTexIds = new int[template.masks.length];
            for (int i = 0; i < template.masks.length; i++) {
                maskTexIds[i] = -1;
            }
            // UV points and alpha come from the first mask only.
            maskUvPoints = template.masks[0].uvpoints;
            mMaskAlpha = template.masks[0].alpha;
            updateMaskTex(template);
        }
    }

    public void initBlingInfo(BeanStickerTemplateLocal template) {
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, false, 3799, new Class[]{BeanStickerTemplateLocal.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, false, 3799, new Class[]{BeanStickerTemplateLocal.class}, void.class);
            return;
        }
        releaseBlingTextures();
        // A null template or no bling leaves the released array in place, and a missing or
        // recycled bitmap leaves the id at -1.
        if (template != null && template.bling != null) {
            blingTexIds = new int[1];
            blingTexIds[0] = -1;
            if (template.blingBmp != null && !template.blingBmp.isRecycled()) {
                // loadTexture receives the slot's current id (-1), and its return value becomes
                // the slot's id.
                blingTexIds[0] = OpenGLUtil.loadTexture(template.blingBmp, blingTexIds[0], false);
            }
        }

    }

    private void releaseBlingTextures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3800, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3800, new Class[0], void.class);
            return;
        }
        // Each id other than -1 is handed to deleteTex, and each slot ends at -1; the array itself
        // is kept.
        if (blingTexIds != null && blingTexIds.length > 0) {
            for (int texId : blingTexIds) {
                if (texId != -1) {
                    OpenGLUtil.deleteTex(texId);
                }
            }
            for (int i = 0; i < blingTexIds.length; ++i) {
                int texId = blingTexIds[i];
                if (texId != -1) {
                    OpenGLUtil.deleteTex(texId);
                }
                blingTexIds[i] = -1;
            }
        }
    }

    private void releaseMaskTextures() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3801, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3801, new Class[0], void.class);
            return;
        }
        // Same release pattern as for bling: ids other than -1 are handed to deleteTex, and the
        // slots are reset to -1.
        if (maskTexIds != null && maskTexIds.length > 0) {
            for (int texId : maskTexIds) {
                if (texId != -1) {
                    OpenGLUtil.deleteTex(texId);
                }
            }
            for (int i = 0; i < maskTexIds.length; ++i) {
                int texId = maskTexIds[i];
                if (texId != -1) {
                    OpenGLUtil.deleteTex(texId);
                }
                maskTexIds[i] = -1;
            }
        }
    }

    public void updateMaskTex(BeanStickerTemplateLocal template) {
        if (PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, false, 3802, new Class[]{BeanStickerTemplateLocal.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, false, 3802, new Class[]{BeanStickerTemplateLocal.class}, void.class);
            return;
        }
        // maskTexIds must already have one slot per mask, as initMaskInfo arranges. A null or
        // recycled bitmap keeps its slot's previous id.
        int maskNum = template.masks.length;
        for (int i = 0; i < maskNum; i++) {
            Bitmap mmaskBitmap = template.masks[i].originBitmapMask;
            if (mmaskBitmap != null && !mmaskBitmap.isRecycled()) {
                maskTexIds[i] = OpenGLUtil.loadTexture(mmaskBitmap, maskTexIds[i], false);
            }
        }
    }

    public int[] getMaskTexIds() {
        return maskTexIds;
    }

    public int[] getBlingTexIds() {
        return blingTexIds;
    }

    private void updateMaskFaces(boolean calculate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(calculate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3803, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(calculate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3803, new Class[]{boolean.class}, void.class);
            return;
        }
        // Clearing passes zero faces, while calculate passes the mask points of up to two faces.
        // Both paths resend the stored maskUvPoints.
        if (!calculate) {
            MaskJni.filterSetFaces(1, null, null, null, 0, 0, 0, 0);
            MaskJni.filterSetData(1, null, 0, 0, maskUvPoints, false, 1);
        } else {
            // faceInfo must be set, so this branch is reached only after updateFaceInfo has run.
            MaskJni.filterSetFaces(1, faceInfo.getPointsForMask(mClipScaleX, mClipScaleY), null, null, Math.min(faceInfo.getCount(), 2), 0, 0, 0);
            MaskJni.filterSetData(1, null, 0, 0, maskUvPoints, false, 1);
        }
    }

    public void clearStickerCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3804, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3804, new Class[0], void.class);
            return;
        }
        // Clears the published entries for the "face" and "apple" types; the caches and textures
        // stay.
        MaskJni.map.put("face", null);
        MaskJni.map.put("apple", null);
    }

    public void setIsOn(boolean isOn) {
        this.isOn = isOn;
    }

    public void setIsActionOn(boolean isActionOn) {
        this.isActionOn = isActionOn;
    }
}
