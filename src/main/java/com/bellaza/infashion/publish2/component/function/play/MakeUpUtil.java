/*
 * Applies face effects to a bitmap through native InMakeupEngine filters. makeUp turns indexes and
 * flags into a list of configs, and makeUp2 flattens the first face's landmarks, sorts the configs
 * by type and runs one native call per config. Mask bitmaps are loaded lazily from assets by
 * getMask and cached per asset group in weak-reference arrays, which clean later recycles. The
 * same Bitmap object that is passed in is returned.
 */
package com.bellaza.infashion.publish2.component.function.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.bellaza.imageprocess.makeup.InMakeupEngine;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishMakeup;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MakeUpUtil {
    /**
     * Sticker configs use maskIndex to index this list; loadMask appends .png to the chosen entry
     * to find the asset.
     */
    public static String[] mStickerAssetPaths = new String[]{"makeup_sticker_1", "makeup_sticker_2", "makeup_sticker_3", "makeup_sticker_4", "makeup_sticker_5", "makeup_sticker_6", "makeup_sticker_7", "makeup_sticker_8"
    };
    public static String[] mFaceAssetPaths = new String[]{"makeup_model_tianxin"
            , "makeup_model_shengdan"
            , "makeup_model_boy_1"
            , "makeup_model_arao"
            , "makeup_model_miao"
            , "makeup_model_tianxin_star"
            , "makeup_model_basic"
    };
/**
 * Warping reads this array at the same index as mFaceAssetPaths, so the two arrays must keep the
 * same length and order. Index 5 reuses the first brow asset.
 */
public static String[] mBrowAssetPaths = new String[]{"model_tianxin_brow"
        , "model_shengdan_brow"
        , "model_boy_1_brow"
        , "model_arao_brow", "model_miao_brow"
        , "model_tianxin_brow"
        , "model_basic_brow"
};
    /**
     * This array has a single entry, so a type 4 config must carry maskIndex 0.
     */
    public static String[] mBWAssetPaths = new String[]{"makeup_mask_bw"};
    /**
     * Per-group bitmap caches, each sized to its path array. Weak references let unused masks be
     * collected, and getMask reloads them when needed.
     */
    private WeakReference<Bitmap> mStickerMasks[] = new WeakReference[mStickerAssetPaths.length];
    private WeakReference<Bitmap> mFaceMasks[] = new WeakReference[mFaceAssetPaths.length];
    private WeakReference<Bitmap> mBrowMasks[] = new WeakReference[mBrowAssetPaths.length];
    private WeakReference<Bitmap> mBWMasks[] = new WeakReference[mBWAssetPaths.length];
    private Context mContext;


    /**
     * Flattened x,y pairs for the template face mask. Both warping calls receive them unchanged,
     * alongside the detected points.
     */
    private int maskFacePoints[] = new int[]{
            150, 291,
            152, 339,
            162, 384,
            177, 429,
            193, 470,
            213, 505,
            235, 531,
            263, 554,
            296, 570,
            337, 575,
            375, 569,
            407, 553,
            432, 531,
            456, 506,
            475, 473,
            491, 431,
            504, 386,
            514, 340,
            516, 292,
            176, 257,
            199, 239,
            226, 237,
            253, 240,
            278, 247,
            298, 266,
            273, 264,
            249, 259,
            224, 255,
            200, 255,
            375, 266,
            394, 247,
            418, 240,
            445, 236,
            471, 239,
            493, 256,
            469, 254,
            446, 254,
            422, 258,
            399, 264,
            210, 302,
            219, 293,
            232, 289,
            248, 289,
            263, 292,
            276, 302,
            284, 316,
            272, 318,
            260, 320,
            245, 321,
            230, 319,
            220, 311,
            385, 317,
            394, 303,
            406, 293,
            422, 289,
            439, 290,
            451, 295,
            461, 304,
            450, 311,
            441, 318,
            426, 321,
            412, 320,
            400, 318,
            313, 308,
            312, 346,
            307, 383,
            287, 404,
            294, 429,
            325, 434,
            346, 434,
            377, 429,
            383, 404,
            364, 383,
            358, 346,
            357, 308,
            274, 481,
            291, 473,
            313, 467,
            335, 471,
            356, 468,
            377, 474,
            396, 482,
            381, 500,
            362, 513,
            336, 518,
            309, 513,
            288, 499,
            282, 482,
            309, 486,
            335, 490,
            359, 487,
            387, 484,
            360, 487,
            335, 490,
            308, 486,
            247, 303,
            422, 303,
            335, 307,
            335, 377,
            335, 410,
            335, 434,
    };

    /**
     * Two flattened x,y pairs that are handed to the sticker filter on every sticker step.
     */
    private int mEyesPoints[] = new int[]{
            138, 251,
            214, 252,
    };

    public MakeUpUtil(Context context) {
        this.mContext = context;
    }

    /**
     * Recycles every cached mask that is still reachable and leaves the references in place.
     * getMask checks each cached bitmap with checkBitmapValid before reuse and reloads it
     * otherwise.
     */
    public void clean() {
        for (WeakReference<Bitmap> mask : mStickerMasks) {
            if (mask != null) {
                BitmapUtil.recycleBitmap(mask.get());
            }
        }

        for (WeakReference<Bitmap> mask : mFaceMasks) {
            if (mask != null) {
                BitmapUtil.recycleBitmap(mask.get());
            }
        }

        for (WeakReference<Bitmap> mask : mBrowMasks) {
            if (mask != null) {
                BitmapUtil.recycleBitmap(mask.get());
            }
        }

        for (WeakReference<Bitmap> mask : mBWMasks) {
            if (mask != null) {
                BitmapUtil.recycleBitmap(mask.get());
            }
        }
    }


    /**
     * Opens <maskPath>.png from the app assets and decodes it, so makeup_sticker_3 becomes
     * makeup_sticker_3.png. The finally block closes the stream whether or not decoding succeeds.
     */
    public Bitmap loadMask(String maskPath) {
        InputStream input = null;
        try {
            input = mContext.getAssets().open(maskPath + ".png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            return BitmapFactory.decodeStream(input);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the cached mask at maskIndex while it is still valid. Otherwise it loads the mask
     * and stores a fresh weak reference in the same slot, so a cleared reference or an invalid
     * bitmap both lead to a reload. A maskIndex outside the arrays throws.
     */
    Bitmap getMask(String[] paths, WeakReference<Bitmap> masks[], int maskIndex) {
        Bitmap mask;
        WeakReference<Bitmap> reference = masks[maskIndex];
        if (reference != null && BitmapUtil.checkBitmapValid(reference.get())) {
            mask = reference.get();
        } else {
            mask = loadMask(paths[maskIndex]);
            reference = new WeakReference<>(mask);
            masks[maskIndex] = reference;
        }
        return mask;
    }

    private Bitmap makeUp2(Bitmap bitmap, FaceInfo faceInfo, List<BeanPublishMakeup.BeanConfig> makeupConfigs) {
        // With no configs, or without at least one detected face, the input bitmap is returned
        // untouched.
        if (makeupConfigs == null || makeupConfigs.size() == 0 || faceInfo == null || faceInfo.getCount() <= 0) {
            return bitmap;
        }
        Point[][] allPoints = faceInfo.getAllPoints();
        // Only the first face's landmarks are used.
        Point[] point = allPoints[0];
        int minusSize = point.length;
        // Landmarks are flattened into x,y pairs: point j goes to slots 2j and 2j+1, so 3 points
        // give 6 ints. minusSize keeps the point count for warping.
        int facePoints[] = new int[minusSize * 2];
        for (int j = 0; j < minusSize; j++) {
            facePoints[j * 2] = point[j].x;
            facePoints[j * 2 + 1] = point[j].y;
        }

        // Sorts the caller's list in place by ascending type, so effects always run sticker, then
        // cartoon, then warp, then map, whatever the insertion order. Collections.sort is stable,
        // so configs of equal type keep their relative order.
        Collections.sort(makeupConfigs, new Comparator<BeanPublishMakeup.BeanConfig>() {
            @Override
            public int compare(BeanPublishMakeup.BeanConfig o1, BeanPublishMakeup.BeanConfig o2) {
                return o1.type == o2.type ? 0 : (o1.type < o2.type ? -1 : 1);
            }
        });
        int result = 0;
        long start;
        /**
         * 1.贴纸
         * 2.卡通
         * 3.变形
         * 4.特效
         */
        start = System.currentTimeMillis();
        for (BeanPublishMakeup.BeanConfig makeupConfig : makeupConfigs) {
            // Types of zero or less are skipped, and types above 4 match no branch.
            if (makeupConfig.type <= 0) continue;
            if (makeupConfig.type == 1) {
                result |= (InMakeupEngine.native_In_Makeup_StickerFilter(bitmap, getMask(mStickerAssetPaths, mStickerMasks, makeupConfig.maskIndex), facePoints, mEyesPoints) == 0 ? 1 : 0);
                start = System.currentTimeMillis();
            } else if (makeupConfig.type == 2) {
                result |= (InMakeupEngine.native_In_Makeup_CartoonFilter(bitmap, makeupConfig.radius, makeupConfig.mode, makeupConfig.radio) == 0 ? 1 : 0);
                start = System.currentTimeMillis();
            } else if (makeupConfig.type == 3) {
                // Warping runs twice with the same maskIndex: first with the face asset and flag
                // false, then with the matching brow asset and flag true.
                result |= (InMakeupEngine.native_In_Makeup_Facewarpping(bitmap, getMask(mFaceAssetPaths, mFaceMasks, makeupConfig.maskIndex), maskFacePoints, facePoints, minusSize, makeupConfig.gridSize, false, makeupConfig.radio) == 0 ? 1 : 0);
                result |= (InMakeupEngine.native_In_Makeup_Facewarpping(bitmap, getMask(mBrowAssetPaths, mBrowMasks, makeupConfig.maskIndex), maskFacePoints, facePoints, minusSize, makeupConfig.gridSize, true, makeupConfig.radio) == 0 ? 1 : 0);
                start = System.currentTimeMillis();
            } else if (makeupConfig.type == 4) {
                // 黑白
                result |= (InMakeupEngine.native_In_Makeup_MapFilter(bitmap, getMask(mBWAssetPaths, mBWMasks, makeupConfig.maskIndex), makeupConfig.radio) == 0 ? 1 : 0);
                start = System.currentTimeMillis();
            }
        }
        return bitmap;
    }

    /**
     * Turns simple choices into configs for makeUp2. A negative faceIndex or stickIndex disables
     * that effect, and the two booleans add black-and-white and cartoon steps. The fixed strengths
     * are 70 for warp, 100 for sticker, 60 for black-and-white and 100 for cartoon. For example,
     * faceIndex 2, stickIndex -1 and isBw true give a warp with makeup_model_boy_1 and
     * model_boy_1_brow, followed by the map filter.
     */
    public Bitmap makeUp(Bitmap bitmap, FaceInfo faceInfo, int faceIndex, int stickIndex, boolean isBw, boolean isCartoon) {
        List<BeanPublishMakeup.BeanConfig> makeupConfigs = new ArrayList<>();
        if (faceIndex >= 0) {
            BeanPublishMakeup.BeanConfig faceConfig = new BeanPublishMakeup.BeanConfig();
            faceConfig.type = 3;
            faceConfig.maskIndex = faceIndex;
            faceConfig.radio = 70;
            makeupConfigs.add(faceConfig);
        }

        if (stickIndex >= 0) {
            BeanPublishMakeup.BeanConfig stickConfig = new BeanPublishMakeup.BeanConfig();
            stickConfig.type = 1;
            stickConfig.radio = 100;
            stickConfig.maskIndex = stickIndex;
            makeupConfigs.add(stickConfig);
        }

        if (isBw) {
            BeanPublishMakeup.BeanConfig bwConfig = new BeanPublishMakeup.BeanConfig();
            bwConfig.type = 4;
            bwConfig.radio = 60;
            makeupConfigs.add(bwConfig);
        }


        if (isCartoon) {
            BeanPublishMakeup.BeanConfig cartoonConfig = new BeanPublishMakeup.BeanConfig();
            cartoonConfig.type = 2;
            cartoonConfig.radio = 100;
            makeupConfigs.add(cartoonConfig);
        }

        return makeUp2(bitmap, faceInfo, makeupConfigs);
    }

    /**
     * Copies only the mask index, the sticker index and the two flags from the paster, leaving
     * title and url unset. A null paster gives null.
     */
    public static BeanPublishMakeup convertToMakeup(BeanBaseOneKeyFacePaster.RowPaster paster) {
        BeanPublishMakeup makeup;
        if (paster != null) {
            makeup = new BeanPublishMakeup();
            makeup.maskIndex = paster.maskIndex;
            makeup.stickeIndex = paster.stickerIndex;
            makeup.isCartoon = paster.isCartoon;
            makeup.isBlack = paster.isBlack;
        } else {
            makeup = null;
        }
        return makeup;
    }
}
