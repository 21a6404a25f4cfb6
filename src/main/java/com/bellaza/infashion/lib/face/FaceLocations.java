/*
 * Constant tables of landmark point indices for three point layouts, told apart by the suffixes
 * _ArcSoft (101 points), _SenseTime and _InFaceSdk (68 points), plus pixel-format and mode codes.
 * Each of the 26 ids from leftBrowCenter to leftCornerOfRightBrow has one array of the same name
 * per layout, so a landmark is found by picking that layout's array. One-entry arrays name a
 * single point and longer ones name a group. Every index must stay below its layout's point count,
 * and the arrays are mutable, so a write to one is seen by every reader.
 */
package com.bellaza.infashion.lib.face;

public class FaceLocations {

    public final static int leftBrowCenter = 0;
    public final static int rightBrowCenter = 1;
    public final static int browsCenter = 2;
    public final static int leftEyeCenter = 3;
    public final static int rightEyeCenter = 4;
    public final static int eyesCenter = 5;
    public final static int noseBridge = 6;
    public final static int tipOfNose = 7;
    public final static int cheeksCenter = 8;
    public final static int beard = 9;
    public final static int upperLip = 10;
    public final static int mouthCenter = 11;
    public final static int lowerLip = 12;
    public final static int leftCornerOfMouth = 13;
    public final static int rightCornerOfMouth = 14;
    public final static int jar = 15;
    public final static int foreHead = 16;
    public final static int leftEarRoot = 17;
    public final static int rightEarRoot = 18;
    public final static int underUpperLip = 19;
    public final static int leftCheek = 20;
    public final static int rightCheek = 21;
    public final static int leftNostril = 22;
    public final static int rightNostril = 23;
    public final static int rightCornerOfLeftBrow = 24;
    public final static int leftCornerOfRightBrow = 25;

    /**
     * Equals rightEarRoot_ArcSoft, and leftEarRoot_ArcSoft is 0, so the _ArcSoft outline spans
     * indices 0 to 18, with jar_ArcSoft's 9 at its middle.
     */
    public final static int faceOutlineEndindex_ArcSoft = 18;
    public final static int maxFaceCount_ArcSoft = 4;
    /**
     * Valid _ArcSoft indices are 0 to 100, and 100 is the highest used below.
     */
    public final static int totalFacePointsNum_ArcSoft = 101;
    public final static int FacePoint_ArcSoft_Index_0 = 0;
    public final static int FacePoint_ArcSoft_Index_9 = 9;
    public final static int FacePoint_ArcSoft_Index_18 = 18;
    public final static int FacePoint_ArcSoft_Index_97 = 97;
    public final static int FacePoint_ArcSoft_Index_98 = 98;
    public final static int FacePoint_SenseTime_Index_0 = 0;
    public final static int FacePoint_SenseTime_Index_16 = 16;
    public final static int FacePoint_SenseTime_Index_32 = 32;
    public final static int FacePoint_SenseTime_Index_44 = 44;

    public final static int theNumberOfPointsToBuildEllipse = 3;
    /**
     * Holds 68 entries, matching pointsNumsForMask: 28 in the first group, 8 center, 12 eyes and
     * 20 lip. 97 both closes the first group and opens the center group, so it is listed twice.
     */
    public final static int[] pointsForMask_ArcSoft = { 0, 1, 2, 3, 4, 5, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 19,
            20, 21, 22, 23, 29, 30, 31, 32, 33, 97, /* eyebrows */
            97, 98, 99, 67, 68, 100, 69, 70, /* center */
            39, 41, 43, 45, 47, 49, 51, 53, 55, 57, 59, 61, /* eyes */
            75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94/* lip */

    };

    /**
     * Also 68 entries: 18 outline points from 0 to 33, then all of 34 to 63 (30) and all of 84 to
     * 103 (20).
     */
    public final static int[] pointsForMask_SenseTime = { 0, 3, 5, 7, 9, 11, 13, 14, 16, 17, 19, 21, 23, 25, 27, 29,
            31, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58,
            59, 60, 61, 62, 63, 84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95, 96, 97, 98, 99, 100, 101, 102, 103

    };

    /**
     * Equals the length of pointsForGetWarpAffine_ArcSoft and pointsForGetWarpAffine_SenseTime,
     * which hold three points each.
     */
    public final static int theNumberOfPointsToBuildWarpAffine = 3;
    /**
     * The highest _SenseTime index used is 105, in rightEyeCenter_SenseTime, so this layout needs
     * at least 106 points per face.
     */
    public static final int[] leftBrowCenter_SenseTime = { 33, 34, 35, 36, 37, 64, 65, 66, 67 }; // 用于获取左边眉心点
    public static final int[] rightBrowCenter_SenseTime = { 38, 39, 40, 41, 68, 69, 70, 71, 42 };// 用于获取右边眉心点
    public static final int[] browsCenter_SenseTime = { 33, 42 };
    public static final int[] leftEyeCenter_SenseTime = { 52, 53, 54, 55, 56, 57, 72, 73, 74, 104 }; // 左眼中心
    public static final int[] rightEyeCenter_SenseTime = { 58, 59, 60, 61, 62, 63, 75, 76, 77, 105 };// 右眼中心
    public static final int[] eyesCenter_SenseTime = { 43 };// 双眼中心，也是眼影专用位置
    /**
     * This runs from 43 to 46, so eyesCenter (43), cheeksCenter (45) and tipOfNose (46) all lie on
     * this one chain.
     */
    public static final int[] noseBridge_SenseTime = { 43,44,45,46 };// 鼻梁
    public static final int[] tipOfNose_SenseTime = { 46 }; // 鼻尖
    public static final int[] cheeksCenter_SenseTime = { 45 };// 腮红
    public static final int[] beard_SenseTime = { 49, 87 };
    public static final int[] upperLip_SenseTime = { 87 };// 上嘴唇中心
    public static final int[] mouthCenter_SenseTime = { 87,93 }; // 嘴唇中心
    public static final int[] lowerLip_SenseTime = { 93 }; // 下嘴
    public static final int[] leftCornerOfMouth_SenseTime = { 84 }; // 嘴唇左
    public static final int[] rightCornerOfMouth_SenseTime = { 90 }; // 嘴唇右
    public static final int[] jar_SenseTime = { 16 };// 瘦脸用
    public static final int[] foreHead_SenseTime = { 16,45 };// 画额头贴纸用
    public static final int[] leftEarRoot_SenseTime = { 0 }; // 左脸颊边
    public static final int[] rightEarRoot_SenseTime = { 32 }; // 右脸颊边
    public static final int[] underUpperLip_SenseTime = { 98 };
    public static final int[] leftCheek_SenseTime = { 6,82 }; // 左腮
    public static final int[] rightCheek_SenseTime = { 26,83 }; // 右腮
    public static final int[] leftNostril_SenseTime = { 47,48 };// 左鼻孔 加码字用
    public static final int[] rightNostril_SenseTime = { 50,51 };// 右鼻孔 加码字用
    public static final int[] rightCornerOfLeftBrow_SenseTime = { 37,67 };// 左眉右角 加码字用
    public static final int[] leftCornerOfRightBrow_SenseTime = { 38,68 };// 右眉左角 加码字用

    /**
     * As in the _SenseTime tables, eyesCenter (97), cheeksCenter (98) and tipOfNose (99) are the
     * three points of noseBridge_ArcSoft.
     */
    public static final int[] leftBrowCenter_ArcSoft = { 19, 20, 21, 22, 23, 24, 25, 26, 27, 28 }; // 用于获取左边眉心点
    public static final int[] rightBrowCenter_ArcSoft = { 29, 30, 31, 32, 33, 34, 35, 36, 37, 38 };// 用于获取右边眉毛中心点
    public static final int[] browsCenter_ArcSoft = { 24, 29 };
    public static final int[] leftEyeCenter_ArcSoft = { 41, 42, 43, 47, 48, 49 }; // 左眼中心
    public static final int[] rightEyeCenter_ArcSoft = { 53, 54, 55, 59, 60, 61 };// 右眼中心
    public static final int[] eyesCenter_ArcSoft = { 97 };// 双眼中心，也是眼影专用位置
    public static final int[] noseBridge_ArcSoft = { 97, 98, 99 };// 鼻梁
    public static final int[] tipOfNose_ArcSoft = { 99 }; // 鼻尖
    public static final int[] cheeksCenter_ArcSoft = { 98 };// 腮红
    public static final int[] beard_ArcSoft = { 78, 100 };
    public static final int[] upperLip_ArcSoft = { 78 };// 上嘴唇中心
    public static final int[] mouthCenter_ArcSoft = { 78, 84 }; // 嘴唇中心
    public static final int[] lowerLip_ArcSoft = { 84 }; // 下嘴
    public static final int[] leftCornerOfMouth_ArcSoft = { 75 }; // 嘴唇左
    public static final int[] rightCornerOfMouth_ArcSoft = { 81 }; // 嘴唇右
    public static final int[] jar_ArcSoft = { 9 };// 瘦脸用
    public static final int[] foreHead_ArcSoft = { 9, 98 };// 画额头贴纸用
    public static final int[] leftEarRoot_ArcSoft = { 0 }; // 左脸颊边
    public static final int[] rightEarRoot_ArcSoft = { 18 }; // 右脸颊边
    public static final int[] underUpperLip_ArcSoft = { 89 };
    public static final int[] leftCheek_ArcSoft = { 3,67 };
    public static final int[] rightCheek_ArcSoft = { 15,70 };
    public static final int[] leftNostril_ArcSoft = { 67, 68 };// 左鼻孔 加码字用
    public static final int[] rightNostril_ArcSoft = { 69, 70 };// 右鼻孔 加码字用
    public static final int[] rightCornerOfLeftBrow_ArcSoft = { 24 }; // 左眉右角
    public static final int[] leftCornerOfRightBrow_ArcSoft = { 29 }; // 右眉左角
    /**
     * 84 is lowerLip_ArcSoft, so the third direction point is the lower lip.
     */
    public static final int[] pointsForGetWarpAffine_ArcSoft = { 39, 57, 84 }; // 获取面部方向三点
    /**
     * 52 lies in leftEyeCenter_SenseTime, 61 in rightEyeCenter_SenseTime, and 93 is
     * lowerLip_SenseTime: one point per eye plus the lower lip.
     */
    public static final int[] pointsForGetWarpAffine_SenseTime = { 52, 61, 93 }; // 获取面部方向三点

    /**
     * 13 points: three from each brow group, then the mouth from the right corner 81 through the
     * lower lip 84 to the left corner 75. pointsForGetConvexHull_SenseTime follows the same plan
     * with 90, 93 and 84.
     */
    public static final int[] pointsForGetConvexHull_ArcSoft = { 19, 20, 21, 32, 33, 34, 81, 82, 83, 84, 85, 86, 75 };
    /**
     * 17 points: the six brow points of the table above, then the outline from 18 down to 0 in
     * steps of two, plus the middle point 9.
     */
    public final static int[] pointsForGetConvexHull_ArcSoft2 = { 19, 20, 21, 32, 33, 34, 18, 16, 14, 12, 10, 9, 8, 6,
            4, 2, 0 };// 别改！
    /**
     * 44 points: brow points 19 to 23 and 30 to 34 are each listed twice and 24 and 29 once, then
     * 22 indices alternate an outline point with an inner point, from 17/57 down to 1/39.
     */
    public final static int[] pointsForGetConvexHull_ArcSoft3 = { 19, 19, 20, 20, 21, 21, 22, 22, 23, 23, 24, 29, 30,
            30, 31, 31, 32, 32, 33, 33, 34, 34, 17, 57, 16, 71, 14, 81, 11, 82, 10, 83, 9, 84, 8, 85, 7, 86, 4, 75, 2,
            66, 1, 39 };// 别改！
    /**
     * Taken from pointsForGetConvexHull_ArcSoft3, so it is 44 and changes with any edit to that
     * table; it differs from the 13 entries of the other two hull tables.
     */
    public final static int theNumberOfPointsToBuildConvexHull = pointsForGetConvexHull_ArcSoft3.length;

    public final static int[] pointsForGetConvexHull_SenseTime = { 33, 34, 35, 40, 41, 42, 90, 91, 92, 93, 94, 95, 84 };
    public final static int[] faceDirection_ArcSoft = { 0, 90, 180, 270 };

    public final static int bufferFormat_NV21 = 17;
    public final static int bufferFormat_NV12 = 18;
    public final static int bufferFormat_YU12 = 19;
    /**
     * Each layout has its own code for the same pixel format; NV21, for example, is 0 for
     * _InFaceSdk, 3 for _SenseTime and 2050 for _ArcSoft, so a code means something only together
     * with its layout.
     */
    public final static int videoFormat_BGRA_InFaceSdk_ = 1;
    public final static int videoFormat_NV21_InFaceSdk = 0;
    public final static int videoFormat_NV12_SenseTime = 2;
    public final static int videoFormat_NV21_SenseTime = 3;
    public final static int videoFormat_NV12_ArcSoft = 2049;
    public final static int videoFormat_NV21_ArcSoft = 2050;
    /**
     * 68, the length of both pointsForMask tables.
     */
    public final static int pointsNumsForMask = 68;
    /**
     * 3 equals 1 | 2, the two single modes combined.
     */
    public final static int detectOnly = 1;
    public final static int beautyOnly = 2;
    public final static int detectAndBeauty = 3;

    public final static int commonShaping = 101;// 通用美型
    /**
     * 25 entries. 99/98 are tipOfNose and cheeksCenter, 81/75 the mouth corners and 78/84 the
     * lips. After 9 (jar_ArcSoft) come outline pairs mirrored around it, each summing to 18: 17/1,
     * 16/2, 15/3, 13/5, 12/6, 11/7, 10/8.
     */
    public final static int[] commonShaping_ArcSoft = { 96, 95, 32, 21, 99, 98, 81, 75, 78, 84, 9, 17, 1, 16, 2, 15, 3,
            13, 5, 12, 6, 11, 7, 10, 8 };
    /**
     * 50 entries naming the same landmarks in the same order as commonShaping_ArcSoft, mostly
     * doubled: 46/45 match 99/98, 90/84 the corners 81/75, 87/93 the lips 78/84, and 16 the jar
     * point 9. Its outline points mirror around 16 and sum to 32, for example 30/2 and 28/4.
     */
    public static final int[] commonShaping_SenseTime = { 77, 77,
            74, 74,
            40, 40,
            35, 35,
            46, 46,
            45, 45,
            90, 90,
            84, 84,
            87, 87,
            93, 93,
            16, 16,
            30, 30,
            2, 2,
            28, 28,
            4, 4,
            26, 26,
            6, 6, 23, 22,
            9, 10,
            21, 21,
            11, 11,
            19, 19,
            13, 13, 18, 17, 14, 15,
    };// 通用美型

    /**
     * Valid _InFaceSdk indices are 0 to 67, and 64 is the highest used below.
     */
    public final static int totalFacePointsNum_InFaceSdk = 68;
    public static final int[] leftBrowCenter_InFaceSdk = { 17, 18, 19, 20, 21 }; // 用于获取左边眉心点
    public static final int[] rightBrowCenter_InFaceSdk = { 22, 23, 24, 25, 26 };// 用于获取右边眉心点
    public static final int[] browsCenter_InFaceSdk = { 17, 26 };
    public static final int[] leftEyeCenter_InFaceSdk = { 36, 37, 38, 39, 40, 41 }; // 左眼中心
    public static final int[] rightEyeCenter_InFaceSdk = { 42, 43, 44, 45, 46, 47 };// 右眼中心
    /**
     * Unlike the single point in the other layouts, this holds all twelve points of both eye
     * groups, 36 to 47.
     */
    public static final int[] eyesCenter_InFaceSdk = { 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47 };// 双眼中心，也是眼影专用位置
    public static final int[] noseBridge_InFaceSdk = { 27, 28, 29, 30 };// 鼻梁
    public static final int[] tipOfNose_InFaceSdk = { 30 }; // 鼻尖
    public static final int[] cheeksCenter_InFaceSdk = { 29 };// 腮红
    public static final int[] beard_InFaceSdk = { 33, 51 };
    public static final int[] upperLip_InFaceSdk = { 51 };// 上嘴唇中心
    public static final int[] mouthCenter_InFaceSdk = { 51, 57 }; // 嘴中心
    public static final int[] lowerLip_InFaceSdk = { 57 }; // 下嘴
    public static final int[] leftCornerOfMouth_InFaceSdk = { 60 }; // 嘴唇左
    public static final int[] rightCornerOfMouth_InFaceSdk = { 64 }; // 嘴唇右
    public static final int[] jar_InFaceSdk = { 8 };// 瘦脸用
    public static final int[] foreHead_InFaceSdk = { 8, 29 };// 画额头贴纸用
    public static final int[] leftEarRoot_InFaceSdk = { 0 }; // 左脸颊边
    public static final int[] rightEarRoot_InFaceSdk = { 16 }; // 右脸颊边
    public static final int[] underUpperLip_InFaceSdk = { 62 };
    public static final int[] leftCheek_InFaceSdk = { 3, 31 }; // 左腮
    public static final int[] rightCheek_InFaceSdk = { 13, 35 }; // 右腮
    public static final int[] leftNostril_InFaceSdk = { 31, 32 };// 左鼻孔 加码字用
    public static final int[] rightNostril_InFaceSdk = { 34, 35 };// 右鼻孔 加码字用
    public static final int[] rightCornerOfLeftBrow_InFaceSdk = { 21 }; // 左眉右角
    public static final int[] leftCornerOfRightBrow_InFaceSdk = { 22 }; // 右眉左角

    //如下，是对于瘦脸方面的量
    public static final int[] CheekPointsForBaoMan_ArcSoft = { 15, 71, 3, 66 };
    /**
     * Equals 4, the table's length: the outline pair 15/3, which sums to 18 like the mirrored
     * pairs in commonShaping_ArcSoft, plus 71 and 66.
     */
    public final static int theNumberOfPointsToComputeCheek = CheekPointsForBaoMan_ArcSoft.length;
 
}
