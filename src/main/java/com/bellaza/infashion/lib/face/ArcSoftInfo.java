/*
 * Wraps the ArcSpotlight face engine. Detection and beauty calls configure the engine and have it
 * work on one ArcSpotlightResult, which holds up to four faces of 101 landmarks each in flat
 * arrays. Landmarks sit at face*101+id and orientations at face*3+axis. The getters read that
 * result and, unless bitmap mode is on, swap the axes and flip coordinates against the preview
 * size, depending on the camera id and direction type stored by setPreviewSize. adjustFacesPoints
 * must run after a detection to fill the cached i_Adjust arrays that the getAdjust methods return,
 * while the other getters read straight from the raw result each time.
 */
package com.bellaza.infashion.lib.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.bellaza.infashion.arc.engine.ArcSpotlightResult;
import com.bellaza.infashion.arcsoft.ArcSpotlight;
import com.bellaza.infashion.lib.face.beauty.BeanBeautyParam;
import com.bellaza.infashion.lib.face.beauty.BeautyMap;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;

public class ArcSoftInfo extends FaceInfo {

    /**
     * Maps each of the 101 landmark indices to its left-right counterpart and is read by getId
     * when points must be mirrored. For example, index 0 maps to 18, index 9 maps to itself, and
     * 97 to 100 map to themselves. Its length also sets the per-face size of i_AdjustPoints.
     */
    public static int points_mirror_ArcSoft[] = {
            18, 17, 16, 15, 14, 13, 12,
            11, 10, 9, 8, 7, 6, 5, 4,
            3, 2, 1, 0, 34,
            33, 32, 31, 30, 29, 38, 37, 36, 35, 24, 23, 22, 21, 20, 19, 28, 27, 26, 25, 57,
            56, 55, 54, 53,
            52, 51, 62, 61, 60,
            59, 58, 45, 44, 43,
            42, 41, 40, 39, 50, 49, 48, 47, 46, 74, 73, 72,
            71, 70, 69, 68, 67, 66, 65, 64, 63,
            81, 80, 79, 78, 77, 76, 75, 86, 85, 84,
            83, 82, 91, 90, 89, 88, 87,
            94, 93, 92, 96, 95,
            97, 98,
            99, 100
    };

    // Returns the landmark index, mirrored when the frame is not in its natural orientation.
    private int getId(int id) {
        // Besides choosing the index, this records in i_IsFrameCorrect whether the index was kept.
        // Camera 0 or bitmap input keeps ids as they are, and any other camera id goes through the
        // table, so getId(0) then returns 18.
        if (i_CameraId == 0 || i_IsBitmap)
        {
            i_IsFrameCorrect = true;
            return id;
        } else {
            i_IsFrameCorrect = false;
            return points_mirror_ArcSoft[id];
        }
    }

    /**
     * Creates the engine and a result sized for four faces of 101 points, plus four-slot caches
     * that adjustFacesPoints fills later. The caches are assigned only in the constructors, so
     * they never grow past four faces.
     */
    public ArcSoftInfo(Context context) {
        arcSpotlight = new ArcSpotlight(context);
        faceRes = new ArcSpotlightResult(4, 101);

        i_AdjustRects = new Rect[4];
        for (int i = 0; i < 4; i++) {
            i_AdjustRects[i] = new Rect(0, 0, 0, 0);
        }

        int max_AlOutSize = points_mirror_ArcSoft.length;
        i_AdjustPoints = new Point[4][max_AlOutSize];
        i_AdjustAngles = new float[4][3];
        i_AdjustAnglesByNose = new float[4][3];

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < max_AlOutSize; j++) {
                i_AdjustPoints[i][j] = new Point(0, 0);
            }
        }
    }

    /**
     * Builds an engine-less snapshot for faceResClone. It allocates the same four-face caches and
     * deep-copies rects, points and orientations, so later detections on the source do not change
     * the copy.
     */
    private ArcSoftInfo(ArcSpotlightResult src) {
        int max_AlOutSize = points_mirror_ArcSoft.length;
        i_AdjustRects = new Rect[4];
        for (int i = 0; i < 4; i++) {
            i_AdjustRects[i] = new Rect(0, 0, 0, 0);
        }

        i_AdjustPoints = new Point[4][max_AlOutSize];
        i_AdjustAngles = new float[4][3];
        i_AdjustAnglesByNose = new float[4][3];

        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < max_AlOutSize; j++) {
                i_AdjustPoints[i][j] = new Point(0, 0);
            }
        }

        // When src is null or holds no face, faceRes stays null and the copy reports 0 from
        // getCount.
        if (src != null && src.faceCount > 0) {
            ArcSpotlightResult dst = new ArcSpotlightResult(src.faceCount, 101);

            dst.faceRects = new Rect[src.faceCount];
            for (int i = 0; i < src.faceCount; i++) {
                Rect rct = src.faceRects[i];
                dst.faceRects[i] = new Rect(rct);
            }
            // Copies the whole point array of src, which can be longer than faceCount * 101.
            dst.faceOutlinePoints = new Point[src.faceOutlinePoints.length];
            for (int i = 0; i < src.faceOutlinePoints.length; i++) {
                Point pt = src.faceOutlinePoints[i];
                dst.faceOutlinePoints[i] = new Point(pt);
            }
            dst.faceOrientations = new float[src.faceOrientations.length];
            for (int i = 0; i < src.faceOrientations.length; i++) {
                dst.faceOrientations[i] = src.faceOrientations[i];
            }
            dst.faceCount = src.faceCount;

            faceRes = dst;
        }
    }

    /**
     * Engine instance, null in copies made by faceResClone, which is why the init methods check
     * it.
     */
    private ArcSpotlight arcSpotlight = null;
    private ByteBuffer byteBuffer;
    /**
     * Detection output shared by every getter: landmark j of face i is faceOutlinePoints[i * 101 +
     * j], and its three orientation values start at faceOrientations[i * 3]. Detection and beauty
     * calls hand it to the engine.
     */
    private ArcSpotlightResult faceRes = null;
    /**
     * Choose the coordinate transform. Camera 1 with direction type 2 only transposes, camera 1
     * otherwise also flips both axes, and any other camera flips one axis. Camera 0 is the only id
     * whose landmark ids are not mirrored.
     */
    private int i_CameraId = 0, i_DirType = 0;
    /**
     * Extents used for flipping: raw x is flipped against i_PreviewH and raw y against i_PreviewW,
     * so they describe the frame after the axis swap.
     */
    protected int i_PreviewW = 0, i_PreviewH = 0;
    private int lastWidth, lastHeight;
    /**
     * Per-call results of the non-adjust angle and rect getters, reallocated or replaced on each
     * call.
     */
    private float i_AnglesByNose[][];
    private float i_Angles[][];
    private Rect i_Rects[];
    /**
     * True after a bitmap detection, or after setInvokeMode with any value other than 1; it makes
     * the getters skip transposing and flipping.
     */
    private boolean i_IsBitmap = false;
    /**
     * True when the camera id is 0 or the input is a bitmap; getId, getGeneralPoint and
     * getFaceInfo set it.
     */
    boolean i_IsFrameCorrect = false;
    /**
     * Looks up beauty levels by id for beauty and setArcSoftMode.
     */
    private BeautyMap mBeautyMap = new BeautyMap();

    /**
     * Stores the values the getters use to transform raw landmarks. They are not checked and take
     * effect on the next getter call.
     */
    @Override
    public void setPreviewSize(int previewW, int previewH, int camId, int dirType) {
        i_PreviewW = previewW;
        i_PreviewH = previewH;
        i_CameraId = camId;
        i_DirType = dirType;
    }

    /**
     * Returns the result's own rectangle array in raw frame coordinates, without the transform of
     * adjustFacesPoints, so editing it edits faceRes.
     */
    @Override
    public Rect[] getFaceRects() {
        i_Rects = faceRes.faceRects;
        return i_Rects;
    }

    @Override
    public int getCount() {
        // Guards against clearInfo or an empty copy having left faceRes null.
        return faceRes != null ? faceRes.faceCount : 0;
    }

    /**
     * Four-face caches that adjustFacesPoints fills in display coordinates. The getAdjust methods
     * return them directly, so callers share them and can alter them.
     */
    private Rect i_AdjustRects[];
    Point i_AdjustPoints[][];
    float i_AdjustAngles[][];
    float i_AdjustAnglesByNose[][];
    boolean i_AdjustInited = false;
    /**
     * Rebuilt by each getAdjustGeneralPoint call.
     */
    Point i_AdjustDistortPoints[][];

    /**
     * Recomputes the adjusted caches for the current result. Call it after each detection and
     * before any getAdjust method, or those methods return values from an earlier frame.
     */
    @Override
    public void adjustFacesPoints() {
        int iTotalCount = points_mirror_ArcSoft.length;
        // Only the first faceCount slots of the four-slot caches are rewritten; later slots keep
        // earlier values.
        int num = faceRes.faceCount;
        for (int i = 0; i < num; i++) {
            // The nose roll comes from the vector from landmark 99 to landmark 97. atan2 receives
            // (x, y) instead of (y, x), so the angle is measured from the +y axis and then shifted
            // by -180. For example, tempx 10 and tempy 10 give 45 degrees, so leng is -135.
            int tempx = faceRes.faceOutlinePoints[101 * i + 97].x - faceRes.faceOutlinePoints[101 * i + 99].x;
            int tempy = faceRes.faceOutlinePoints[101 * i + 97].y - faceRes.faceOutlinePoints[101 * i + 99].y;
            double tmpLeng = Math.sqrt(tempx * tempx + tempy * tempy);
            double d = tempx / tmpLeng;
            double q = tempy / tmpLeng;
            int leng = 0;
            // Axis-aligned vectors are set directly and match the general formula up to a multiple
            // of 360. When both parts are zero, leng is 0, so the NaN from dividing by a zero
            // tmpLeng is never used.
            if (tempx == 0) {
                leng = tempy > 0 ? 180 : 0;
            } else if (tempy == 0) {
                leng = tempx > 0 ? -90 : 90;
            } else {
                leng = (int) (Math.atan2(d, q) * 180 / Math.PI) - 180;
            }
            float Vx = faceRes.faceOrientations[3 * i + 0];
            float Vy = faceRes.faceOrientations[3 * i + 1];
            float Vr = faceRes.faceOrientations[3 * i + 2];
            // Bitmap input keeps the angles as reported and only transposes the rect. Rect.set
            // takes left, top, right, bottom, so passing top, left, bottom, right swaps x and y.
            if (i_IsBitmap) {
                i_AdjustAnglesByNose[i][0] = leng;
                i_AdjustAngles[i][0] = Vx;
                i_AdjustAngles[i][1] = Vy;
                i_AdjustAngles[i][2] = Vr;

                i_AdjustRects[i].set(faceRes.faceRects[i].top, faceRes.faceRects[i].left, faceRes.faceRects[i].bottom, faceRes.faceRects[i].right);
            } else {
                if (1 == i_CameraId) {
                    // Camera 1 with direction type 2 reflects the roll angles as 180 minus the
                    // value and transposes the rect without flipping.
                    if (2 == i_DirType) {
                        i_AdjustAnglesByNose[i][0] = 180 - leng;
                        i_AdjustAngles[i][0] = 180 - Vx;
                        i_AdjustAngles[i][1] = Vy;
                        i_AdjustAngles[i][2] = Vr;

                        i_AdjustRects[i].set(
                                faceRes.faceRects[i].top,
                                faceRes.faceRects[i].left,
                                faceRes.faceRects[i].bottom,
                                faceRes.faceRects[i].right);
                    } else {
                        // Other directions on camera 1 negate the roll and the second angle, and
                        // they transpose the rect and flip it on both axes against the preview
                        // size.
                        i_AdjustAnglesByNose[i][0] = -leng;
                        i_AdjustAngles[i][0] = -Vx;
                        i_AdjustAngles[i][1] = -Vy;
                        i_AdjustAngles[i][2] = Vr;

                        i_AdjustRects[i].set(
                                i_PreviewW - faceRes.faceRects[i].bottom,
                                i_PreviewH - faceRes.faceRects[i].right,
                                i_PreviewW - faceRes.faceRects[i].top,
                                i_PreviewH - faceRes.faceRects[i].left);
                    }
                } else {
                    // Any camera id other than 1 keeps the angles, transposes the rect and flips x
                    // against i_PreviewW. For example, with i_PreviewW 480 a raw rect (10, 20,
                    // 110, 220) becomes (260, 10, 460, 110).
                    i_AdjustAnglesByNose[i][0] = leng;
                    i_AdjustAngles[i][0] = Vx;
                    i_AdjustAngles[i][1] = Vy;
                    i_AdjustAngles[i][2] = Vr;

                    i_AdjustRects[i].set(i_PreviewW - faceRes.faceRects[i].bottom, faceRes.faceRects[i].left, i_PreviewW - faceRes.faceRects[i].top, faceRes.faceRects[i].right);
                }

                // The nose-based set reuses the transformed second and third angles, so only its
                // first entry differs from i_AdjustAngles.
                i_AdjustAnglesByNose[i][1] = i_AdjustAngles[i][1];
                i_AdjustAnglesByNose[i][2] = i_AdjustAngles[i][2];
                // Points are read through getId, so on mirrored frames slot j holds the
                // counterpart landmark. The adjust getters therefore need no left/right swap,
                // unlike getFaceInfo.
                for (int j = 0; j < iTotalCount; j++) {
                    int x = faceRes.faceOutlinePoints[i * 101 + getId(j)].x;
                    int y = faceRes.faceOutlinePoints[i * 101 + getId(j)].y;
                    if (i_IsBitmap) {
                        i_AdjustPoints[i][j].set(x, y);
                    } else {
                        // Uses the same mapping as the rects: camera 1 outside direction type 2
                        // flips both raw axes, other cameras flip y against i_PreviewW, and then x
                        // and y trade places. For example, camera 0 with i_PreviewW 480 turns raw
                        // (30, 100) into (380, 30).
                        if (1 == i_CameraId)
                        {
                            if (2 != i_DirType) {
                                x = i_PreviewH - x;
                                y = i_PreviewW - y;
                            }
                        } else {
                            y = i_PreviewW - y;
                        }
                        // set changes the existing Point objects, so arrays already returned by
                        // getAdjustGeneralPoint see the new values.
                        i_AdjustPoints[i][j].set(y, x);
                    }
                }
            }
        }
    }

    @Override
    public Rect[] getAdjustFaceRects() {
        return i_AdjustRects;
    }

    /**
     * Averages each face's cached adjusted points over the given slots with integer division,
     * which truncates toward zero. For example, x values 10 and 15 average to 12. An empty id
     * array divides by zero and throws ArithmeticException.
     */
    private Point[] getAdjustAvgPoints(int[] points) {
        int faceNumber = faceRes.faceCount;
        Point[] res = new Point[faceNumber];
        for (int k = 0; k < faceNumber; k++) {
            int tX = 0, tY = 0;
            for (int id : points) {
                tX += i_AdjustPoints[k][id].x;
                tY += i_AdjustPoints[k][id].y;
            }
            tX = tX / points.length;
            tY = tY / points.length;
            res[k] = new Point(tX, tY);
        }
        return res;
    }

    /**
     * Returns one point per face for a location index from 0 to 25, averaged from the adjusted
     * cache. An index outside that range returns an array of faceCount nulls.
     */
    @Override
    public Point[] getAdjustFaceInfo(int index) {
        Point[] avgPoint = new Point[faceRes.faceCount];
        switch (index) {
            case 0: {
                avgPoint = getAdjustAvgPoints(FaceLocations.leftBrowCenter_ArcSoft);
            }
            break;
            case 1: {
                avgPoint = getAdjustAvgPoints(FaceLocations.rightBrowCenter_ArcSoft);
            }
            break;
            case 2: {
                avgPoint = getAdjustAvgPoints(FaceLocations.browsCenter_ArcSoft);
            }
            break;
            case 3: {
                avgPoint = getAdjustAvgPoints(FaceLocations.leftEyeCenter_ArcSoft);
            }
            break;
            case 4: {
                avgPoint = getAdjustAvgPoints(FaceLocations.rightEyeCenter_ArcSoft);
            }
            break;
            case 5: {
                avgPoint = getAdjustAvgPoints(FaceLocations.eyesCenter_ArcSoft);
            }
            break;
            case 6: {
                avgPoint = getAdjustAvgPoints(FaceLocations.noseBridge_ArcSoft);
            }
            break;
            case 7: {
                avgPoint = getAdjustAvgPoints(FaceLocations.tipOfNose_ArcSoft);
            }
            break;
            case 8: {
                avgPoint = getAdjustAvgPoints(FaceLocations.cheeksCenter_ArcSoft);
            }
            break;
            case 9: {
                avgPoint = getAdjustAvgPoints(FaceLocations.beard_ArcSoft);
            }
            break;
            case 10: {
                avgPoint = getAdjustAvgPoints(FaceLocations.upperLip_ArcSoft);
            }
            break;
            case 11: {
                avgPoint = getAdjustAvgPoints(FaceLocations.mouthCenter_ArcSoft);
            }
            break;
            case 12: {
                avgPoint = getAdjustAvgPoints(FaceLocations.lowerLip_ArcSoft);
            }
            break;
            case 13: {
                avgPoint = getAdjustAvgPoints(FaceLocations.leftCornerOfMouth_ArcSoft);
            }
            break;
            case 14: {
                avgPoint = getAdjustAvgPoints(FaceLocations.rightCornerOfMouth_ArcSoft);
            }
            break;
            case 15: {
                avgPoint = getAdjustAvgPoints(FaceLocations.jar_ArcSoft);
            }
            break;
            case 16: {
                // Offsets the eye center by 0.3 of the raw face-rect width along the first
                // adjusted angle, using the sine of the negated angle for y. For example, center
                // (100, 200), angle 90 and width 100 give (100, 170).
                i_Rects = getFaceRects();
                Point[] tmpCenterEyePoints = getAdjustFaceInfo(5);
                for (int i = 0; i < faceRes.faceCount; i++) {
                    int x = tmpCenterEyePoints[i].x + (int) (Math.cos(i_AdjustAngles[i][0] * Math.PI / 180) * i_Rects[i].width() * 0.3f);
                    int y = tmpCenterEyePoints[i].y + (int) (Math.sin(-i_AdjustAngles[i][0] * Math.PI / 180) * i_Rects[i].width() * 0.3f);
                    avgPoint[i] = new Point(x, y);
                }
            }
            break;
            case 17: {
                avgPoint = getAdjustAvgPoints(FaceLocations.leftEarRoot_ArcSoft);
            }
            break;
            case 18: {
                avgPoint = getAdjustAvgPoints(FaceLocations.rightEarRoot_ArcSoft);
            }
            break;
            case 19: {
                avgPoint = getAdjustAvgPoints(FaceLocations.underUpperLip_ArcSoft);
            }
            break;
            case 20: {
                avgPoint = getAdjustAvgPoints(FaceLocations.leftCheek_ArcSoft);
            }
            break;
            case 21: {
                avgPoint = getAdjustAvgPoints(FaceLocations.rightCheek_ArcSoft);
            }
            break;
            case 22: {
                avgPoint = getAdjustAvgPoints(FaceLocations.leftNostril_ArcSoft);
            }
            break;
            case 23: {
                avgPoint = getAdjustAvgPoints(FaceLocations.rightNostril_ArcSoft);
            }
            break;
            case 24: {
                avgPoint = getAdjustAvgPoints(FaceLocations.rightCornerOfLeftBrow_ArcSoft);
            }
            break;
            case 25: {
                avgPoint = getAdjustAvgPoints(FaceLocations.leftCornerOfRightBrow_ArcSoft);
            }
            break;
        }
        return avgPoint;
    }

    /**
     * Handles only type 101, which gathers the commonShaping landmarks of each face from the
     * cache. The Points are shared with i_AdjustPoints, so adjustFacesPoints later changes them in
     * place. Any other type clears i_AdjustDistortPoints and returns null.
     */
    @Override
    public Point[][] getAdjustGeneralPoint(int type) {
        switch (type) {
            case 101: {
                int commonShaping_Num = FaceLocations.commonShaping_ArcSoft.length;
                i_AdjustDistortPoints = new Point[faceRes.faceCount][commonShaping_Num];
                int fNumber = faceRes.faceCount;
                int index = 0;
                for (int i = 0; i < fNumber; i++) {
                    for (int k = 0; k < commonShaping_Num; k++) {
                        index = FaceLocations.commonShaping_ArcSoft[k];
                        i_AdjustDistortPoints[i][k] = i_AdjustPoints[i][index];
                    }
                }
            }
            break;
            default:
                i_AdjustDistortPoints = null;
                break;
        }
        return i_AdjustDistortPoints;
    }

    /**
     * Returns the cache itself, with four rows whatever the face count.
     */
    @Override
    public float[][] getAdjustFaceRotateAngles() {
        return i_AdjustAngles;
    }

    @Override
    public float[][] getAdjustFaceRotateAnglesByNose() {
        return i_AdjustAnglesByNose;
    }

    private Point[][] getAdjustPointsForChange(int[] pointsId) {
        int idNumber = pointsId.length;
        int fNumber = faceRes.faceCount;
        Point[][] res = new Point[fNumber][idNumber];
        for (int i = 0; i < fNumber; i++) {
            for (int k = 0; k < idNumber; k++) {
                res[i][k] = new Point(i_AdjustPoints[i][k].x, i_AdjustPoints[i][k].y);
            }
        }
        return res;
    }

    /**
     * Writes 68 mask points as x, y pairs into info starting at infoOffset, reading one face whose
     * landmarks begin at offset and scaling x by nx and y by ny. Slot k usually takes landmark
     * pointsForMask_ArcSoft[k] through getId. Slots 28, 32 and 34 are midpoints of fixed landmark
     * pairs. Slots 0 to 5 and 11 to 26 are midpoints of landmark v and landmark v+1.
     */
    private void convertpoint(Point points[], int offset, float info[], int infoOffset, float nx, float ny) {
        int v = 0;
        for (int k = 0; k < 68; ++k) {
            v = FaceLocations.pointsForMask_ArcSoft[k];
            if (k == 28)
            {
                float x = points[offset + getId(97)].x * nx;
                float y = points[offset + getId(97)].y * ny;
                float x2 = points[offset + getId(98)].x * nx;
                float y2 = points[offset + getId(98)].y * ny;
                info[(k << 1) + infoOffset] = (x + x2) * 0.5f;
                info[(k << 1) + 1 + infoOffset] = (y + y2) * 0.5f;
            } else if (k == 32)
            {
                float x = points[offset + getId(67)].x * nx;
                float y = points[offset + getId(67)].y * ny;
                float x2 = points[offset + getId(100)].x * nx;
                float y2 = points[offset + getId(100)].y * ny;
                info[(k << 1) + infoOffset] = (x + x2) * 0.5f;
                info[(k << 1) + 1 + infoOffset] = (y + y2) * 0.5f;
            } else if (k == 34)
            {
                float x = points[offset + getId(70)].x * nx;
                float y = points[offset + getId(70)].y * ny;
                float x2 = points[offset + getId(100)].x * nx;
                float y2 = points[offset + getId(100)].y * ny;
                info[(k << 1) + infoOffset] = (x + x2) * 0.5f;
                info[(k << 1) + 1 + infoOffset] = (y + y2) * 0.5f;
            } else if (k >= 17 && k <= 21 || k >= 22 && k <= 26 || k >= 0 && k <= 5 || (k >= 11 && k <= 16))
            {
                // The neighbour is mirrored on its own as getId(v + 1), not getId(v) + 1, so on
                // mirrored frames both ends come from the table.
                float x = points[offset + getId(v)].x * nx;
                float y = points[offset + getId(v)].y * ny;
                float x2 = points[offset + getId(v + 1)].x * nx;
                float y2 = points[offset + getId(v + 1)].y * ny;
                info[(k << 1) + infoOffset] = (x + x2) * 0.5f;
                info[(k << 1) + 1 + infoOffset] = (y2 + y) * 0.5f;
            } else {
                info[(k << 1) + infoOffset] = points[offset + getId(v)].x * nx;
                info[(k << 1) + 1 + infoOffset] = points[offset + getId(v)].y * ny;
            }
        }
    }

    /**
     * Averages raw landmark ids without getId using integer division, then applies the same camera
     * transform as adjustFacesPoints to the average. Because ids are not mirrored here,
     * getFaceInfo swaps its left and right location sets itself.
     */
    private Point[] getAvgPoints(int[] points) {
        int faceNumber = faceRes.faceCount;
        Point[] res = new Point[faceNumber];
        for (int k = 0; k < faceNumber; k++) {
            int tX = 0, tY = 0;
            for (int id : points) {
                tX += faceRes.faceOutlinePoints[k * 101 + id].x;
                tY += faceRes.faceOutlinePoints[id + k * 101].y;
            }
            tX = tX / points.length;
            tY = tY / points.length;

            if (i_IsBitmap) {
                res[k] = new Point(tX, tY);
            } else {
                if (1 == i_CameraId) {
                    if (2 != i_DirType) {
                        tY = i_PreviewW - tY;
                        tX = i_PreviewH - tX;
                    }
                } else {
                    tY = i_PreviewW - tY;
                }
                res[k] = new Point(tY, tX);
            }
        }
        return res;
    }

    /**
     * Returns new per-face Points for the listed landmarks, mirroring each id through getId and
     * transforming it like adjustFacesPoints. Callers may change these Points without touching
     * faceRes.
     */
    private Point[][] getPointsForChange(int[] pointsId) {
        int idNumber = pointsId.length;
        int fNumber = faceRes.faceCount;
        Point[][] res = new Point[fNumber][idNumber];
        for (int i = 0; i < fNumber; i++) {
            for (int k = 0; k < idNumber; k++) {
                int x = faceRes.faceOutlinePoints[i * 101 + getId(pointsId[k])].x;
                int y = faceRes.faceOutlinePoints[i * 101 + getId(pointsId[k])].y;
                if (i_IsBitmap) {
                    res[i][k] = new Point(x, y);
                } else {
                    if (1 == i_CameraId) {
                        if (2 != i_DirType) {
                            y = i_PreviewW - y;
                            x = i_PreviewH - x;
                        }
                    } else {
                        y = i_PreviewW - y;
                    }
                    res[i][k] = new Point(y, x);
                }
            }
        }
        return res;
    }


    /**
     * Refreshes i_IsFrameCorrect before reading. Only type 101 is supported, and any other type
     * returns null.
     */
    @Override
    public Point[][] getGeneralPoint(int type) {
        Point[][] res;
        i_IsFrameCorrect = i_CameraId == 0 || i_IsBitmap;
        switch (type) {
            case 101: {
                res = getPointsForChange(FaceLocations.commonShaping_ArcSoft);
            }
            break;
            default:
                res = null;
                break;
        }
        return res;
    }


    /**
     * Allocates a new faceCount-by-3 array of engine orientations on each call and keeps it in
     * i_Angles. Only camera 1 outside direction type 2 changes the values, negating the first two.
     * Unlike adjustFacesPoints, direction type 2 leaves the first angle as reported instead of
     * using 180 minus it.
     */
    @Override
    public float[][] getFaceRotateAngles() {
        int fNumber = faceRes.faceCount;
        i_Angles = new float[fNumber][3];
        for (int i = 0; i < fNumber; i++) {
            float Vx = faceRes.faceOrientations[3 * i + 0];
            float Vy = faceRes.faceOrientations[3 * i + 1];
            float Vr = faceRes.faceOrientations[3 * i + 2];
            if (i_IsBitmap) {
                i_Angles[i][0] = Vx;
                i_Angles[i][1] = Vy;
                i_Angles[i][2] = Vr;
            } else if (1 == i_CameraId) {
                if (2 == i_DirType) {
                    i_Angles[i][0] = Vx;
                    i_Angles[i][1] = Vy;
                    i_Angles[i][2] = Vr;
                } else {
                    i_Angles[i][0] = -Vx;
                    i_Angles[i][1] = -Vy;
                    i_Angles[i][2] = Vr;
                }
            } else {
                i_Angles[i][0] = Vx;
                i_Angles[i][1] = Vy;
                i_Angles[i][2] = Vr;
            }
        }
        return i_Angles;
    }

    /**
     * Recomputes the nose roll as in adjustFacesPoints, from the vector from landmark 99 to
     * landmark 97, and pairs it with orientation entries 1 and 2. Camera 1 outside direction type
     * 2 negates the roll and entry 1. The adjust caches are left untouched.
     */
    @Override
    public float[][] getFaceRotateAnglesByNose() {
        int fNumber = faceRes.faceCount;
        i_AnglesByNose = new float[fNumber][3];
        for (int i = 0; i < fNumber; i++) {
            int Y0 = (faceRes.faceOutlinePoints[i * 101 + 97].x - faceRes.faceOutlinePoints[i * 101 + 99].x);
            int Y1 = (faceRes.faceOutlinePoints[i * 101 + 97].y - faceRes.faceOutlinePoints[i * 101 + 99].y);
            double tmpLeng = Math.sqrt(Y0 * Y0 + Y1 * Y1);
            float tempvx = faceRes.faceOrientations[3 * i + 1];
            float tempvy = faceRes.faceOrientations[3 * i + 2];
            double d = Y0 / tmpLeng;
            double q = Y1 / tmpLeng;
            int leng = 0;
            if (Y0 == 0) {
                leng = Y1 > 0 ? 180 : 0;
            } else if (Y1 == 0) {
                leng = Y0 > 0 ? -90 : 90;
            } else {
                leng = (int) (Math.atan2(d, q) * 180 / Math.PI) - 180;
            }
            if (i_IsBitmap) {
                i_AnglesByNose[i][0] = leng;
                i_AnglesByNose[i][1] = tempvx;
                i_AnglesByNose[i][2] = tempvy;
            } else if (1 == i_CameraId)
            {
                if (2 == i_DirType) {
                    i_AnglesByNose[i][0] = leng;
                    i_AnglesByNose[i][1] = tempvx;
                    i_AnglesByNose[i][2] = tempvy;
                } else {
                    i_AnglesByNose[i][0] = -leng;
                    i_AnglesByNose[i][1] = -tempvx;
                    i_AnglesByNose[i][2] = tempvy;
                }
            } else {
                i_AnglesByNose[i][0] = leng;
                i_AnglesByNose[i][1] = tempvx;
                i_AnglesByNose[i][2] = tempvy;
            }
        }
        return i_AnglesByNose;
    }

    /**
     * Returns one averaged point per face for a location index from 0 to 25, read from the raw
     * result. When the frame is not correct, paired left/right locations are swapped because
     * getAvgPoints reads unmirrored ids. An unknown index gives faceCount nulls.
     */
    @Override
    public Point[] getFaceInfo(int index) {
        i_IsFrameCorrect = i_CameraId == 0 || i_IsBitmap;
        Point[] avgPoint = new Point[faceRes.faceCount];
        switch (index) {
            case 0: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.leftBrowCenter_ArcSoft) : getAvgPoints(FaceLocations.rightBrowCenter_ArcSoft);
            }
            break;
            case 1: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.rightBrowCenter_ArcSoft) : getAvgPoints(FaceLocations.leftBrowCenter_ArcSoft);
            }
            break;
            case 2: {
                avgPoint = getAvgPoints(FaceLocations.browsCenter_ArcSoft);
            }
            break;
            case 3: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.leftEyeCenter_ArcSoft) : getAvgPoints(FaceLocations.rightEyeCenter_ArcSoft);
            }
            break;
            case 4: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.rightEyeCenter_ArcSoft) : getAvgPoints(FaceLocations.leftEyeCenter_ArcSoft);
            }
            break;
            case 5: {
                avgPoint = getAvgPoints(FaceLocations.eyesCenter_ArcSoft);
            }
            break;
            case 6: {
                avgPoint = getAvgPoints(FaceLocations.noseBridge_ArcSoft);
            }
            break;
            case 7: {
                avgPoint = getAvgPoints(FaceLocations.tipOfNose_ArcSoft);
            }
            break;
            case 8: {
                avgPoint = getAvgPoints(FaceLocations.cheeksCenter_ArcSoft);
            }
            break;
            case 9: {
                avgPoint = getAvgPoints(FaceLocations.beard_ArcSoft);
            }
            break;
            case 10: {
                avgPoint = getAvgPoints(FaceLocations.upperLip_ArcSoft);
            }
            break;
            case 11: {
                avgPoint = getAvgPoints(FaceLocations.mouthCenter_ArcSoft);
            }
            break;
            case 12: {
                avgPoint = getAvgPoints(FaceLocations.lowerLip_ArcSoft);
            }
            break;
            case 13: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.leftCornerOfMouth_ArcSoft) : getAvgPoints(FaceLocations.rightCornerOfMouth_ArcSoft);
            }
            break;
            case 14: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.rightCornerOfMouth_ArcSoft) : getAvgPoints(FaceLocations.leftCornerOfMouth_ArcSoft);
            }
            break;
            case 15: {
                avgPoint = getAvgPoints(FaceLocations.jar_ArcSoft);
            }
            break;
            case 16: {
                // Uses the same offset as case 16 of getAdjustFaceInfo, but from the raw rect
                // width and the angles of getFaceRotateAngles, which this call also stores in
                // i_Angles.
                i_Rects = getFaceRects();
                i_Angles = getFaceRotateAngles();
                Point[] tmpCenterEyePoints = getFaceInfo(5);
                for (int i = 0; i < faceRes.faceCount; i++) {
                    int x = tmpCenterEyePoints[i].x + (int) (Math.cos(i_Angles[i][0] * Math.PI / 180) * i_Rects[i].width() * 0.3f);
                    int y = tmpCenterEyePoints[i].y + (int) (Math.sin(-i_Angles[i][0] * Math.PI / 180) * i_Rects[i].width() * 0.3f);
                    avgPoint[i] = new Point(x, y);
                }
            }
            break;
            case 17: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.leftEarRoot_ArcSoft) : getAvgPoints(FaceLocations.rightEarRoot_ArcSoft);
            }
            break;
            case 18: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.rightEarRoot_ArcSoft) : getAvgPoints(FaceLocations.leftEarRoot_ArcSoft);
            }
            break;
            case 19: {
                avgPoint = getAvgPoints(FaceLocations.underUpperLip_ArcSoft);
            }
            break;
            case 20: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.leftCheek_ArcSoft) : getAvgPoints(FaceLocations.rightCheek_ArcSoft);
            }
            break;
            case 21: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.rightCheek_ArcSoft) : getAvgPoints(FaceLocations.leftCheek_ArcSoft);
            }
            break;
            case 22: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.leftNostril_ArcSoft) : getAvgPoints(FaceLocations.rightNostril_ArcSoft);
            }
            break;
            case 23: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.rightNostril_ArcSoft) : getAvgPoints(FaceLocations.leftNostril_ArcSoft);
            }
            break;
            case 24: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.rightCornerOfLeftBrow_ArcSoft) : getAvgPoints(FaceLocations.leftCornerOfRightBrow_ArcSoft);
            }
            break;
            case 25: {
                avgPoint = i_IsFrameCorrect ? getAvgPoints(FaceLocations.leftCornerOfRightBrow_ArcSoft) : getAvgPoints(FaceLocations.rightCornerOfLeftBrow_ArcSoft);
            }
            break;
        }
        return avgPoint;
    }

    /**
     * Produces 68 points for at most two faces as a flat array of 136 floats per face, and zero
     * faces give an empty array. Raw x is divided by i_PreviewH and raw y by i_PreviewW, so a
     * landmark on the far edge becomes 1.
     */
    @Override
    public float[] getPointsForMask(float width, float height) {
        int number = Math.min(faceRes.faceCount, 2);
        float[] pointsArray = new float[number * 68 * 2];
        float nx = 1.0f / i_PreviewH;
        float ny = 1.0f / i_PreviewW;
        if (number >= 1) {
            convertpoint(faceRes.faceOutlinePoints, 0, pointsArray, 0, nx, ny);
        }
        if (number >= 2) {
            // The second face starts at landmark 101 in the source and at float 136 (34 * 4) in
            // the output.
            convertpoint(faceRes.faceOutlinePoints, 101, pointsArray, 34 * 4, nx, ny);
        }

        // For video input each normalized pair is transposed, flipped by camera branch, and scaled
        // about 0.5 by width and height. v*w - (w-1)/2 equals (v-0.5)*w + 0.5, so width 2 turns
        // 0.75 into 1.0 and width 1 changes nothing. Bitmap input returns the plain normalized
        // values.
        if (!i_IsBitmap) {
            if (1 == i_CameraId)
            {
                if (2 == i_DirType) {
                    for (int k = 0; k < pointsArray.length / 2; k++) {
                        float temp = pointsArray[k << 1];
                        pointsArray[k << 1] = pointsArray[(k << 1) + 1] * width - (width - 1.0f) * 0.5f;
                        pointsArray[(k << 1) + 1] = temp * height - (height - 1.0f) * 0.5f;
                    }
                } else {
                    // Taking 1 minus a value flips that axis. Camera 1 outside direction type 2
                    // flips only the new x, and other cameras flip both.
                    for (int k = 0; k < pointsArray.length / 2; k++) {
                        float temp = 1.0f - pointsArray[(k << 1) + 1];
                        float temp2 = pointsArray[k << 1];
                        pointsArray[k << 1] = temp * width - (width - 1.0f) * 0.5f;
                        pointsArray[(k << 1) + 1] = temp2 * height - (height - 1.0f) * 0.5f;
                    }
                }
            } else
            {
                for (int k = 0; k < pointsArray.length / 2; k++) {
                    float temp = 1.0f - pointsArray[(k << 1) + 1];
                    float temp2 = 1.0f - pointsArray[k << 1];
                    pointsArray[k << 1] = temp * width - (width - 1.0f) * 0.5f;
                    pointsArray[(k << 1) + 1] = temp2 * height - (height - 1.0f) * 0.5f;
                }
            }
        }
        return pointsArray;
    }

    /**
     * Fits one ellipse per face from raw landmarks. The center is the midpoint of 97 and 98, a is
     * half the distance from 0 to 18, b is the distance from the center to 9, and the angle is the
     * slope of the line from 0 to 18 in degrees. Math.atan keeps it within -90 to 90: a vertical
     * line gives ±90 and coincident points give NaN.
     */
    @Override
    public Ellipse[] getEllipse() {
        Ellipse[] ellipses = new Ellipse[faceRes.faceCount];
        Point pt1, pt2, pt3;
        int iIndex = 0;
        for (int i = 0; i < faceRes.faceCount; i++) {
            pt1 = faceRes.faceOutlinePoints[i * 101 + iIndex + 0];
            pt2 = faceRes.faceOutlinePoints[i * 101 + iIndex + 18];
            pt3 = faceRes.faceOutlinePoints[i * 101 + iIndex + 9];
            Point pt4 = faceRes.faceOutlinePoints[i * 101 + iIndex + 97];
            Point pt5 = faceRes.faceOutlinePoints[i * 101 + iIndex + 98];
            PointF ptCenter = new PointF((pt4.x + pt5.x) / 2f, (pt4.y + pt5.y) / 2f);
            float fx = pt2.x - pt1.x;
            float fy = pt2.y - pt1.y;
            float a = (float) (Math.sqrt(fx * fx + fy * fy)) / 2;

            float x = ptCenter.x;
            float y = ptCenter.y;
            float angle = (float) (Math.atan(fy / fx) / Math.PI * 180);
            float b = (float) Math.sqrt((pt3.x - x) * (pt3.x - x) + (pt3.y - y) * (pt3.y - y));
            ellipses[i] = new Ellipse(x, y, b, a, angle);
        }
        return ellipses;
    }

    /**
     * Returns the three raw landmarks that getEllipse reads, in the order 0, 9, 18. They are the
     * result's own Point objects, so changing them changes faceRes.
     */
    @Override
    public Point[][] getPointsForEllipse() {
        Point[][] pointss = new Point[faceRes.faceCount][3];
        int iIndex = 0;
        for (int i = 0; i < faceRes.faceCount; i++) {
            pointss[i][0] = faceRes.faceOutlinePoints[i * 101 + iIndex + 0];
            pointss[i][1] = faceRes.faceOutlinePoints[i * 101 + iIndex + 9];
            pointss[i][2] = faceRes.faceOutlinePoints[i * 101 + iIndex + 18];
        }
        return pointss;
    }

    /**
     * Grows each face rect by fScale, centered horizontally but extended upward only, so the
     * bottom edge stays about where it was. Every landmark is scaled the same way relative to the
     * top-left corner. For example, rect (100, 100, 200, 200) at 1.5 becomes (75, 50, 225, 200),
     * and point (150, 150) moves to (150, 125).
     */
    @Override
    public void doScale(float fScale) {
        for (int i = 0; i < faceRes.faceCount; i++) {
            // The old corner is saved because the point mapping below needs it after the rect is
            // overwritten.
            int oldLeft = faceRes.faceRects[i].left;
            int oldTop = faceRes.faceRects[i].top;

            Rect rect = faceRes.faceRects[i];
            // All four edges are computed before any field is written; assigning left or top first
            // would change rect.width() and rect.height() for the later lines.
            int left = (int) (rect.left - rect.width() * ((fScale - 1) / 2));
            int top = (int) (rect.top - rect.height() * (fScale - 1));
            int right = (int) (left + rect.width() * fScale);
            int bottom = (int) (rect.height() * fScale + top);
            faceRes.faceRects[i].left = left;
            faceRes.faceRects[i].top = top;
            faceRes.faceRects[i].right = right;
            faceRes.faceRects[i].bottom = bottom;
            for (int j = 0; j < 101; ++j) {
                int x = faceRes.faceOutlinePoints[i * 101 + j].x;
                int y = faceRes.faceOutlinePoints[i * 101 + j].y;
                faceRes.faceOutlinePoints[i * 101 + j].set((int) ((x - oldLeft) * fScale + left), (int) ((y - oldTop) * fScale + top));
            }
        }
    }

    /**
     * Replaces each face rect with the extremes of its 101 raw landmarks, so right and bottom are
     * the largest coordinates themselves.
     */
    @Override
    public void fixRect() {
        for (int i = 0; i < faceRes.faceCount; i++) {
            int Left = Integer.MAX_VALUE;
            int top = Integer.MAX_VALUE;
            int Right = -1;
            int bottom = -1;
            for (int j = 0; j < 101; ++j) {
                if (faceRes.faceOutlinePoints[i * 101 + j].x > Right) {
                    Right = faceRes.faceOutlinePoints[i * 101 + j].x;
                }

                if (faceRes.faceOutlinePoints[i * 101 + j].x < Left) {
                    Left = faceRes.faceOutlinePoints[i * 101 + j].x;
                }

                if (faceRes.faceOutlinePoints[i * 101 + j].y < top) {
                    top = faceRes.faceOutlinePoints[i * 101 + j].y;
                }

                if (faceRes.faceOutlinePoints[i * 101 + j].y > bottom) {
                    bottom = faceRes.faceOutlinePoints[i * 101 + j].y;
                }
            }
            faceRes.faceRects[i].left = Left;
            faceRes.faceRects[i].top = top;
            faceRes.faceRects[i].right = Right;
            faceRes.faceRects[i].bottom = bottom;
        }
    }

    /**
     * Returns three raw landmarks of the face slot index as x, y pairs, which is the number of
     * point pairs that fixes an affine transform.
     */
    @Override
    public float[] getPointsForWarpAffine(int index) {
        float[] pointsArray = new float[6];

        for (int i = 0; i < 3; i++) {
            pointsArray[i * 2] = faceRes.faceOutlinePoints[index * 101
                    + FaceLocations.pointsForGetWarpAffine_ArcSoft[i]].x;
            pointsArray[i * 2 + 1] = faceRes.faceOutlinePoints[index * 101
                    + FaceLocations.pointsForGetWarpAffine_ArcSoft[i]].y;
        }

        return pointsArray;
    }

	/**
	 * The constant counts floats, not points: k steps by two, and each step reads two landmark ids
	 * and emits one point. Most points are midpoints of the pair. When the first id is 16 or 2,
	 * the point is weighted 0.75 toward the first landmark, so x values 100 and 200 give 125.
	 */
	@Override
	public float[] getPointsForConvexHull(int index) {
		int theNumberOfPointsToBuildConvexHull = FaceLocations.theNumberOfPointsToBuildConvexHull;
        float pointsArray[] = new float[theNumberOfPointsToBuildConvexHull];
		for (int k = 0; k < theNumberOfPointsToBuildConvexHull; k += 2) {
            final int pt0 = index * 101 + FaceLocations.pointsForGetConvexHull_ArcSoft3[k];
            final int pt1 = index * 101 + FaceLocations.pointsForGetConvexHull_ArcSoft3[k + 1];

            if (FaceLocations.pointsForGetConvexHull_ArcSoft3[k] == 16 || FaceLocations.pointsForGetConvexHull_ArcSoft3[k] == 2) {
                pointsArray[k] = (1.0f - 0.75f) * faceRes.faceOutlinePoints[pt1].x +
                        0.75f * faceRes.faceOutlinePoints[pt0].x;
                pointsArray[k + 1] = (1.0f - 0.75f) * faceRes.faceOutlinePoints[pt1].y +
                        0.75f * faceRes.faceOutlinePoints[pt0].y;
            } else {
                pointsArray[k] = (faceRes.faceOutlinePoints[pt0].x + faceRes.faceOutlinePoints[pt1].x) * 0.5f;
                pointsArray[k + 1] = (faceRes.faceOutlinePoints[pt0].y + faceRes.faceOutlinePoints[pt1].y) * 0.5f;
            }
        }

		return pointsArray;
	}


    /**
     * Returns raw landmarks of the face slot index as x, y pairs, one pair per entry of
     * CheekPointsForBaoMan_ArcSoft.
     */
    @Override
    public float[] getPointsForCheek(int index) {
        float pointsArray[] = new float[FaceLocations.theNumberOfPointsToComputeCheek * 2];

        for (int i = 0; i < FaceLocations.theNumberOfPointsToComputeCheek; i++) {
            pointsArray[i * 2] = faceRes.faceOutlinePoints[index * 101 +
                    FaceLocations.CheekPointsForBaoMan_ArcSoft[i]].x;
            pointsArray[i * 2 + 1] = faceRes.faceOutlinePoints[index * 101 +
                    FaceLocations.CheekPointsForBaoMan_ArcSoft[i]].y;
        }

        return pointsArray;
    }

    /**
     * Returns a deep copy of the current result that has no engine, so initFaceInfo on it returns
     * -1. Preview size, camera id and direction type keep their zero defaults and bitmap mode is
     * off. Transformed getters on the copy therefore take the camera-0 branch with a zero preview
     * size.
     */
    @Override
    public FaceInfo faceResClone() {
        return new ArcSoftInfo(faceRes);
    }

    /**
     * Makes the same copy with bitmap mode chosen; true makes its getters return untransformed
     * coordinates.
     */
    public FaceInfo faceResClone(boolean isBitmap) {
        ArcSoftInfo tmp = new ArcSoftInfo(faceRes);
        tmp.i_IsBitmap = isBitmap;
        return tmp;
    }



    @Deprecated
    public int detectFacesForRGBA(ByteBuffer data, int w, int h, int angle) {
        i_IsBitmap = true;
        arcSpotlight.setProcessModel(1);
        arcSpotlight.setImageInputFormat(w, h, 773);
        arcSpotlight.setFaceBrightLevel(0);
        arcSpotlight.setFaceSkinSoftenLevel(0);
        arcSpotlight.setSlenderFaceLevel(0);
        arcSpotlight.setEyeEnlargementLevel(0);
        data.array();
        return faceRes.faceCount;
    }

    /**
     * Switches to bitmap mode and sets process model 1 with every beauty level at 0 and the
     * bitmap's size. The engine then tracks faces into faceRes, and the method returns the face
     * count.
     */
    @Override
    public int detectFacesForRGBA(Bitmap bitmap, int orientation) {
        i_IsBitmap = true;
        arcSpotlight.setProcessModel(1);
        arcSpotlight.setImageInputFormat(bitmap.getWidth(), bitmap.getHeight(), 773);
        arcSpotlight.setFaceBrightLevel(0);
        arcSpotlight.setFaceSkinSoftenLevel(0);
        arcSpotlight.setSlenderFaceLevel(0);
        arcSpotlight.setEyeEnlargementLevel(0);

        arcSpotlight.onBitmapTrack(bitmap, faceRes);
        return faceRes != null ? faceRes.faceCount : 0;
    }

    /**
     * Switches to video mode and tracks one frame into faceRes with the caller's format and
     * stride. direc indexes FaceLocations.faceDirection_ArcSoft, so it must be within that table.
     * The getters still transform with the sizes from setPreviewSize, not with w and h.
     */
    @Override
    public int detectFacesForVideo(byte[] data, int w, int h, int stride, int direc, int format) {
        i_IsBitmap = false;
        arcSpotlight.setProcessModel(1);
        arcSpotlight.setImageInputFormat(w, h, format);
        arcSpotlight.setFaceBrightLevel(0);
        arcSpotlight.setFaceSkinSoftenLevel(0);
        arcSpotlight.setSlenderFaceLevel(0);
        arcSpotlight.setEyeEnlargementLevel(0);
        arcSpotlight.onVideoTrack(data, FaceLocations.faceDirection_ArcSoft[direc], faceRes, true, format, w, h, stride);
        return faceRes != null ? faceRes.faceCount : 0;
    }

    /**
     * Applies beauty to the bitmap using the faces already in faceRes from the last detection. A
     * null or recycled bitmap returns before any engine call. If BeautyMap has no entry for
     * beautyParamId, the four level setters are skipped.
     */
    @Override
    public void beauty(Bitmap bitmap, int beautyParamId) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        arcSpotlight.setProcessModel(3);
        BeanBeautyParam beautyParam = mBeautyMap.getMap().get(beautyParamId);
        if (beautyParam != null) {
            int mopi = beautyParam.mopi;
            int meibai = beautyParam.meibai;
            int shoulian = beautyParam.shoulian;
            int dayan = beautyParam.dayan;
            arcSpotlight.setFaceSkinSoftenLevel(mopi);
            arcSpotlight.setFaceBrightLevel(meibai);
            arcSpotlight.setSlenderFaceLevel(shoulian);
            arcSpotlight.setEyeEnlargementLevel(dayan);
        }
        arcSpotlight.setImageInputFormat(bitmap.getWidth(), bitmap.getHeight(), 773);

        arcSpotlight.onBitmapBeauty(bitmap, faceRes);
    }

    /**
     * Does the same with a parameter object given directly; a null parameter skips the four level
     * setters.
     */
    public void beauty(Bitmap bitmap, BeanBeautyParam beautyParam) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        arcSpotlight.setProcessModel(3);
        if (beautyParam != null) {
            int mopi = beautyParam.mopi;
            int meibai = beautyParam.meibai;
            int shoulian = beautyParam.shoulian;
            int dayan = beautyParam.dayan;
            arcSpotlight.setFaceSkinSoftenLevel(mopi);
            arcSpotlight.setFaceBrightLevel(meibai);
            arcSpotlight.setSlenderFaceLevel(shoulian);
            arcSpotlight.setEyeEnlargementLevel(dayan);
        }
        arcSpotlight.setImageInputFormat(bitmap.getWidth(), bitmap.getHeight(), 773);

        arcSpotlight.onBitmapBeauty(bitmap, faceRes);
    }

    /**
     * Sets the engine up through setArcSoftMode, then runs beauty on the YUV frame with faceRes,
     * passing width as the row stride. direction must be a valid index of
     * FaceLocations.faceDirection_ArcSoft.
     */
    @Override
    public void beautyForVideo(byte yuv[], int width, int height, int arcScmBeautyId, boolean isBaoman, int mode, int direction, int Rotation) {
        i_IsBitmap = false;
        setArcSoftMode(mode, arcScmBeautyId, isBaoman);
        arcSpotlight.setImageInputFormat(width, height, Rotation);
        System.currentTimeMillis();
        arcSpotlight.onVideoBeauty(yuv, FaceLocations.faceDirection_ArcSoft[direction], faceRes, true, Rotation,
                width, height, width);
    }

    /**
     * Mode 1 and any unknown mode select process model 1 with all four levels at 0. Mode 2 acts
     * only when BeautyMap has an entry for ID: with isBaoman it selects model 3 and sets all four
     * levels, and otherwise model 2 with only soften and bright. Mode 3 selects model 3 whenever
     * the engine exists, then sets soften and bright from the entry, plus slender and eye only
     * with isBaoman. Levels a branch does not set are not touched.
     */
    @Override
    public void setArcSoftMode(int mode, int ID, boolean isBaoman) {
        switch (mode) {
            case 1: {
                if (arcSpotlight != null) {
                    arcSpotlight.setProcessModel(1);
                    arcSpotlight.setFaceBrightLevel(0);
                    arcSpotlight.setFaceSkinSoftenLevel(0);
                    arcSpotlight.setSlenderFaceLevel(0);
                    arcSpotlight.setEyeEnlargementLevel(0);
                }
            }
            break;
            case 2: {
                if (arcSpotlight != null) {
                    BeanBeautyParam beautyParam = mBeautyMap.getMap().get(ID);
                    if (beautyParam != null) {
                        if (isBaoman) {
                            arcSpotlight.setProcessModel(3);
                            int mopi = beautyParam.mopi;
                            int meibai = beautyParam.meibai;
                            int shoulian = beautyParam.shoulian;
                            int dayan = beautyParam.dayan;
                            arcSpotlight.setFaceSkinSoftenLevel(mopi);
                            arcSpotlight.setFaceBrightLevel(meibai);
                            arcSpotlight.setSlenderFaceLevel(shoulian);
                            arcSpotlight.setEyeEnlargementLevel(dayan);
                        } else {
                            arcSpotlight.setProcessModel(2);
                            int mopi = beautyParam.mopi;
                            int meibai = beautyParam.meibai;
                            arcSpotlight.setFaceSkinSoftenLevel(mopi);
                            arcSpotlight.setFaceBrightLevel(meibai);
                        }
                    }
                }

            }
            break;
            case 3: {
                if (arcSpotlight != null) {
                    arcSpotlight.setProcessModel(3);
                    BeanBeautyParam beautyParam = mBeautyMap.getMap().get(ID);
                    if (beautyParam != null) {
                        int mopi = beautyParam.mopi;
                        int meibai = beautyParam.meibai;
                        if (isBaoman) {
                            int shoulian = beautyParam.shoulian;
                            int dayan = beautyParam.dayan;
                            arcSpotlight.setSlenderFaceLevel(shoulian);
                            arcSpotlight.setEyeEnlargementLevel(dayan);
                        }
                        arcSpotlight.setFaceSkinSoftenLevel(mopi);
                        arcSpotlight.setFaceBrightLevel(meibai);
                    }
                }
            }
            break;
            default: {
                if (arcSpotlight != null) {
                    arcSpotlight.setProcessModel(1);
                    arcSpotlight.setFaceBrightLevel(0);
                    arcSpotlight.setFaceSkinSoftenLevel(0);
                    arcSpotlight.setSlenderFaceLevel(0);
                    arcSpotlight.setEyeEnlargementLevel(0);
                }
            }
            break;
        }
    }


    /**
     * Drops the result instead of emptying it. Afterwards getCount returns 0 and getAllPoints
     * returns null, and no replacement result is allocated here.
     */
    @Override
    public void clearInfo() {
        if (faceRes != null) {
            faceRes = null;
        }
    }

    /**
     * Returns the engine's init code, or -1 when there is no engine, as in copies.
     */
    @Override
    public int initFaceInfo() {
        if (arcSpotlight != null) {
            return arcSpotlight.initArcSpolight();
        }
        return -1;
    }

    @Override
    public void uninitFaceInfo() {
        if (arcSpotlight != null) {
            arcSpotlight.uninitArcSpolight();
        }
    }

    /**
     * Mode 1 means video input; every other value selects bitmap mode, which skips the coordinate
     * transforms.
     */
    @Override
    public void setInvokeMode(int mode) {
        if (mode == 1) {
            i_IsBitmap = false;
        } else {
            i_IsBitmap = true;
        }
    }

    /**
     * Returns new copies of every raw landmark per face, untransformed and unmirrored, or null
     * when there is no result or no face.
     */
    @Override
    public Point[][] getAllPoints() {
        Point[][] points = null;
        if (faceRes != null && faceRes.faceCount > 0) {
            points = new Point[faceRes.faceCount][101];
            for (int i = 0; i < faceRes.faceCount; i++) {
                for (int j = 0; j < 101; j++) {
                    points[i][j] = new Point(faceRes.faceOutlinePoints[i * 101 + j].x, faceRes.faceOutlinePoints[i * 101 + j].y);
                }
            }
        }
        return points;
    }
}
