/*
 * Wraps the InFaceSDK tracker as a FaceInfo. The constructor loads the tracker, and
 * detectFacesForVideo runs it on a frame and caches the face count, the 68-point landmark array,
 * per-face bounding boxes and orientations. The getters then read that cached state and loop only
 * up to mFaceCount from the latest call. For video frames, getAvgPoints, getFaceRotateAngles and
 * getPointsForMask remap tracker coordinates by the camera id and direction type stored by
 * setPreviewSize, so setPreviewSize must run before points are read.
 */
package com.bellaza.infashion.lib.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.bellaza.infashion.videolib.InFaceResult;
import com.bellaza.infashion.videolib.InFaceSDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class InFaceSdkInfo extends FaceInfo {
	/**
	 * When PatchProxy.isSupport reports support for a guarded method through this field, that
	 * method returns accessDispatch's result and skips its own body; every PatchProxy guard below
	 * follows this pattern.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private InFaceSDK inFaceSDK = null;
	private InFaceResult mInFaceRes = null;
	/**
	 * Tracker landmarks from the last frame that had faces, 136 floats per face (68 points as
	 * x,y); face f point p has x at 136*f + 2*p, so face 1 point 3 sits at 142 and 143.
	 */
	private float[] facePoints = null;
	private int mFaceCount = 0;
	/**
	 * Three angles in radians per face, read by getFaceRotateAngles at 3*i, 3*i+1 and 3*i+2.
	 */
	private float[] faceOrientations = null;
	private Rect[] faceRect = null;
	private int i_CameraId = 0;
	private int i_DirType = 0;
	protected int i_PreviewW = 0;
	protected int i_PreviewH = 0;
	/**
	 * True makes the getters return raw tracker coordinates; detectFacesForVideo sets it false, so
	 * video points are remapped into preview space.
	 */
	private boolean i_IsBitmap = false;
	private float[][] i_Angles;
	boolean i_IsFrameCorrect;

    /**
     * Left-right mirror table for the 68 landmarks: entry i is the landmark mirroring i, and the
     * table is its own inverse, e.g. 0 and 16, 36 and 45, 48 and 54 swap, while centre-line points
     * such as 27 to 30, 62 and 66 map to themselves.
     */
    public static int[] points_mirror_InFaceSdk = {16, 15, 14, 13, 12, 11, 10, 9, 8, 7,
                                6, 5, 4, 3, 2, 1, 0, 26, 25, 24,
                                23, 22, 21, 20, 19, 18, 17, 27, 28, 29,
                                30, 35, 34, 33, 32, 31, 45, 44, 43, 42,
                                47, 46, 39, 38, 37, 36, 41, 40, 54, 53,
                                52, 51, 50, 49, 48, 59, 58, 57, 56, 55,
                                64, 63, 62, 61, 60, 67, 66, 65};

	/**
	 * saveTrackData runs before initFaceInfo because loadTracker reads the two data-file path
	 * fields; their field initializers run before this body regardless of where they are declared.
	 */
	public InFaceSdkInfo(Context context) {
		super();
		inFaceSDK = new InFaceSDK();
		saveTrackData(context);
		this.initFaceInfo();
	}

	@Override
	public Point[] getAdjustFaceInfo(int index) {
		return null;
	}

	@Override
	public Rect[] getAdjustFaceRects() {
		return null;
	}

	@Override
	public Point[][] getAdjustGeneralPoint(int index) {
		return null;
	}

	@Override
	public float[][] getAdjustFaceRotateAngles() {
		return null;
	}

	@Override
	public float[][] getAdjustFaceRotateAnglesByNose() {
		return null;
	}

	/**
	 * The stored values only steer the coordinate remapping in the point, angle and mask getters;
	 * tracking itself does not read them.
	 */
	@Override
	public void setPreviewSize(int width, int height, int i_CameraId, int i_DirType) {
		this.i_PreviewW = width;
		this.i_PreviewH = height;
		this.i_CameraId = i_CameraId;
		this.i_DirType = i_DirType;
	}

	@Override
	public int detectFacesForRGBA(Bitmap bitmap, int orientation) {
		return 0;
	}

	@Override
	public int detectFacesForVideo(byte[] data, int width, int height, int stride, int orientation, int format) {
		if (PatchProxy.isSupport(new Object[]{data, new Integer(width), new Integer(height), new Integer(stride), new Integer(orientation), new Integer(format)}, this, changeQuickRedirect, false, 10006, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{data, new Integer(width), new Integer(height), new Integer(stride), new Integer(orientation), new Integer(format)}, this, changeQuickRedirect, false, 10006, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
		}
		i_IsBitmap = false;
		int type = 1;
		mInFaceRes = inFaceSDK.trackFaces(data, width, height, stride, format, orientation, type);
		// A null result counts as no faces. With zero faces the arrays from an earlier frame are
		// kept, but every reader stops at mFaceCount, so they are not read.
		if (mInFaceRes != null) {
			mFaceCount = mInFaceRes.faceCount;
		} else {
			mFaceCount = 0;
		}
		if (mFaceCount > 0) {
			// getFaceRects reads facePoints, so facePoints must be assigned before it is called.
			facePoints = mInFaceRes.faceOutlinePoints;
			faceRect = getFaceRects();
			faceOrientations = mInFaceRes.faceOrientations;
		}
		return mFaceCount;
	}

	/**
	 * Averages the listed landmark ids per face in integer arithmetic (each coordinate truncated,
	 * then the sum divided by ids.length), then maps the result into preview space unless the
	 * source was a bitmap.
	 */
	private Point[] getAvgPoints(int[] ids) {
		if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 10007, new Class[]{int[].class}, Point[].class)) {
			return (Point[]) PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 10007, new Class[]{int[].class}, Point[].class);
		}
		Point[] facePts = new Point[mFaceCount];
		int sumx, sumy;
		for (int face = 0; face < mFaceCount; face++) {
			sumx = 0;
			sumy = 0;
			for (int id : ids) {
				sumx += (int) facePoints[68 * 2 * face + id * 2];
				sumy += (int) facePoints[68 * 2 * face + id * 2 + 1];
			}
			sumx /= ids.length;
			sumy /= ids.length;
			if (i_IsBitmap) {
				facePts[face] = new Point(sumx, sumy);
			} else {
				// Tracker x,y become (W - y, H - x) for camera 1 with a direction type other than
				// 2, (y, x) for camera 1 with type 2, and (W - y, x) for other cameras; e.g.
				// camera 0 with W 720 and tracker point (100, 200) gives (520, 100).
				if (1 == i_CameraId) {
					if (2 != i_DirType) {
						sumy = i_PreviewW - sumy;
						sumx = i_PreviewH - sumx;
					}
				} else {
					sumy = i_PreviewW - sumy;
				}
				facePts[face] = new Point(sumy, sumx);
			}
		}
		return facePts;
	}

	/**
	 * Returns one point per face for a location code 0 to 25, each the average of landmark ids
	 * from FaceLocations; any other code returns an array of nulls sized to the face count.
	 */
	@Override
	public Point[] getFaceInfo(int info) {
		if (PatchProxy.isSupport(new Object[]{new Integer(info)}, this, changeQuickRedirect, false, 10008, new Class[]{Integer.TYPE}, Point[].class)) {
			return (Point[]) PatchProxy.accessDispatch(new Object[]{new Integer(info)}, this, changeQuickRedirect, false, 10008, new Class[]{Integer.TYPE}, Point[].class);
		}
		// Left/right pairs are swapped unless the camera id is 0 or the source is a bitmap, so for
		// other cameras a request for one side reads the opposite side's landmark ids.
		i_IsFrameCorrect = false;
        if (i_CameraId == 0) {
			i_IsFrameCorrect = true;
		}
		if (i_IsBitmap) {
			i_IsFrameCorrect = true;
		}
		Point[] tempPoints = new Point[mFaceCount];
		switch (info) {
		case 0:
			if (i_IsFrameCorrect)
				tempPoints = getAvgPoints(FaceLocations.leftBrowCenter_InFaceSdk);
			else
				tempPoints = getAvgPoints(FaceLocations.rightBrowCenter_InFaceSdk);
			break;
		case 1:
			if (i_IsFrameCorrect)
				tempPoints = getAvgPoints(FaceLocations.rightBrowCenter_InFaceSdk);
			else
				tempPoints = getAvgPoints(FaceLocations.leftBrowCenter_InFaceSdk);
			break;
		case 2:
			tempPoints = getAvgPoints(FaceLocations.browsCenter_InFaceSdk);
			break;
		case 3:
			if (i_IsFrameCorrect)
				tempPoints = getAvgPoints(FaceLocations.leftEyeCenter_InFaceSdk);
			else
				tempPoints = getAvgPoints(FaceLocations.rightEyeCenter_InFaceSdk);
			break;
		case 4:
			if (i_IsFrameCorrect)
				tempPoints = getAvgPoints(FaceLocations.rightEyeCenter_InFaceSdk);
			else
				tempPoints = getAvgPoints(FaceLocations.leftEyeCenter_InFaceSdk);
			break;
		case 5:
			tempPoints = getAvgPoints(FaceLocations.eyesCenter_InFaceSdk);
			break;
		case 6:
			tempPoints = getAvgPoints(FaceLocations.noseBridge_InFaceSdk);
			break;
		case 7:
			tempPoints = getAvgPoints(FaceLocations.tipOfNose_InFaceSdk);
			break;
		case 8:
			tempPoints = getAvgPoints(FaceLocations.cheeksCenter_InFaceSdk);
			break;
		case 9:
			tempPoints = getAvgPoints(FaceLocations.beard_InFaceSdk);
			break;
		case 10:
			tempPoints = getAvgPoints(FaceLocations.upperLip_InFaceSdk);
			break;
		case 11:
			tempPoints = getAvgPoints(FaceLocations.mouthCenter_InFaceSdk);
			break;
		case 12:
			tempPoints = getAvgPoints(FaceLocations.lowerLip_InFaceSdk);
			break;
		case 13:
			if (i_IsFrameCorrect)
				tempPoints = getAvgPoints(FaceLocations.leftCornerOfMouth_InFaceSdk);
			else
				tempPoints = getAvgPoints(FaceLocations.rightCornerOfMouth_InFaceSdk);
			break;
		case 14:
			if (i_IsFrameCorrect)
				tempPoints = getAvgPoints(FaceLocations.rightCornerOfMouth_InFaceSdk);
			else
				tempPoints = getAvgPoints(FaceLocations.leftCornerOfMouth_InFaceSdk);
			break;
		case 15:
			tempPoints = getAvgPoints(FaceLocations.jar_InFaceSdk);
			break;
		case 16:
			// eye center shifted along the face rotation by 0.3 of the face width
			i_Angles = this.getFaceRotateAngles();
			Point[] rootPoints = getFaceInfo(5);
			int curPX, curPY;
			for (int i = 0; i < mFaceCount; i++) {
				curPX = rootPoints[i].x + (int) (Math.cos(i_Angles[i][0] * Math.PI / 180) * faceRect[i].width() * 0.3f);
				curPY = rootPoints[i].y + (int) (Math.sin(i_Angles[i][0] * Math.PI / 180) * faceRect[i].width() * 0.3f);
				tempPoints[i] = new Point(curPX, curPY);
			}
			break;
		case 17:
			if (i_IsFrameCorrect)
                tempPoints = getAvgPoints(FaceLocations.leftEarRoot_InFaceSdk);
			else
                tempPoints = getAvgPoints(FaceLocations.rightEarRoot_InFaceSdk);
			break;
		case 18:
			if (i_IsFrameCorrect)
                tempPoints = getAvgPoints(FaceLocations.rightEarRoot_InFaceSdk);
			else
                tempPoints = getAvgPoints(FaceLocations.leftEarRoot_InFaceSdk);
			break;
		case 19:
			tempPoints = getAvgPoints(FaceLocations.underUpperLip_InFaceSdk);
			break;
		case 20:
			if (i_IsFrameCorrect)
                tempPoints = getAvgPoints(FaceLocations.leftCheek_InFaceSdk);
			else
                tempPoints = getAvgPoints(FaceLocations.rightCheek_InFaceSdk);
			break;
		case 21:
			if (i_IsFrameCorrect)
                tempPoints = getAvgPoints(FaceLocations.rightCheek_InFaceSdk);
			else
                tempPoints = getAvgPoints(FaceLocations.leftCheek_InFaceSdk);
			break;
        case 22:
            if (i_IsFrameCorrect)
                tempPoints = getAvgPoints(FaceLocations.leftNostril_InFaceSdk);
            else
                tempPoints = getAvgPoints(FaceLocations.rightNostril_InFaceSdk);
            break;
        case 23:
            if (i_IsFrameCorrect)
                tempPoints = getAvgPoints(FaceLocations.rightNostril_InFaceSdk);
            else
                tempPoints = getAvgPoints(FaceLocations.leftNostril_InFaceSdk);
            break;
        case 24:
            if (i_IsFrameCorrect)
                tempPoints = getAvgPoints(FaceLocations.rightCornerOfLeftBrow_InFaceSdk);
            else
                tempPoints = getAvgPoints(FaceLocations.leftCornerOfRightBrow_InFaceSdk);
            break;
        case 25:
            if (i_IsFrameCorrect)
                tempPoints = getAvgPoints(FaceLocations.leftCornerOfRightBrow_InFaceSdk);
            else
                tempPoints = getAvgPoints(FaceLocations.rightCornerOfLeftBrow_InFaceSdk);
            break;
		default:
			break;
		}
		return tempPoints;
	}

	@Override
	public Point[][] getGeneralPoint(int info) {
		return new Point[0][];
	}

	/**
	 * Bounding box of all 68 landmarks per face in tracker coordinates, without the preview
	 * remapping that getAvgPoints applies; coordinates are truncated to int.
	 */
	@Override
	public Rect[] getFaceRects() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10009, new Class[0], Rect[].class)) {
			return (Rect[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10009, new Class[0], Rect[].class);
		}
		int xmax, xmin, ymax, ymin;
		Rect[] rects = new Rect[mFaceCount];
		for (int face = 0; face < mFaceCount; face++) {
			// The -1 and MAX_VALUE seeds make the first point replace both the max and the min.
			xmax = -1;
			xmin = Integer.MAX_VALUE;
			ymax = -1;
			ymin = Integer.MAX_VALUE;
			for (int point = 0; point < 68; point++) {
				if (facePoints[68 * 2 * face + point * 2] > xmax) {
					xmax = (int) facePoints[68 * 2 * face + point * 2];
				}
				if (facePoints[68 * 2 * face + point * 2] < xmin) {
					xmin = (int) facePoints[68 * 2 * face + point * 2];
				}
				if (facePoints[68 * 2 * face + point * 2 + 1] < ymin) {
					ymin = (int) facePoints[68 * 2 * face + point * 2 + 1];
				}
				if (facePoints[68 * 2 * face + point * 2 + 1] > ymax) {
					ymax = (int) facePoints[68 * 2 * face + point * 2 + 1];
				}
			}
			rects[face] = new Rect(xmin, ymin, xmax, ymax);
		}
		return rects;
	}

	@Override
	public Ellipse[] getEllipse() {
		return new Ellipse[0];
	}

	@Override
	public Point[][] getPointsForEllipse() {
		return new Point[0][];
	}

	/**
	 * Converts each face's radians to whole degrees (truncated, so 0.5236 rad gives 30) and stores
	 * rows of [third angle, second angle, negated first angle] in i_Angles. Camera 1 with a
	 * direction type other than 2 negates the first two entries. For video frames entries 1 and 2
	 * are then zeroed, leaving only entry 0, which case 16 of getFaceInfo uses.
	 */
	@Override
	public float[][] getFaceRotateAngles() {
		i_Angles = new float[mFaceCount][3];
		int degreeX, degreeY, degreeZ;
		for (int i = 0; i < mFaceCount; i++) {
			degreeX = (int) (faceOrientations[3 * i + 0] / Math.PI * 180);
			degreeY = (int) (faceOrientations[3 * i + 1] / Math.PI * 180);
			degreeZ = (int) (faceOrientations[3 * i + 2] / Math.PI * 180);
			degreeX = 0 - degreeX;
			if (i_IsBitmap) {
				i_Angles[i][0] = degreeZ;
				i_Angles[i][1] = degreeY;
				i_Angles[i][2] = degreeX;
			} else {
				if (1 == i_CameraId) {
					if (2 == i_DirType) {
						i_Angles[i][0] = degreeZ;
						i_Angles[i][1] = degreeY;
						i_Angles[i][2] = degreeX;
					} else {
						i_Angles[i][0] = -degreeZ;
						i_Angles[i][1] = -degreeY;
						i_Angles[i][2] = degreeX;
					}
				} else {
					i_Angles[i][0] = degreeZ;
					i_Angles[i][1] = degreeY;
					i_Angles[i][2] = degreeX;
				}
				i_Angles[i][1] = 0;
				i_Angles[i][2] = 0;
			}
		}
		return i_Angles;
	}

	@Override
	public float[][] getFaceRotateAnglesByNose() {
		return new float[0][];
	}

	@Override
	public int getCount() {
		// facePoints stays null until a frame has yielded at least one face, so the count is 0
		// before that.
		if (facePoints != null) {
			return mFaceCount;
		}
		return 0;
	}

	@Override
	public void doScale(float scalar) {
	}

	@Override
	public void fixRect() {
	}

	@Override
	public FaceInfo faceResClone() {
		return null;
	}

	@Override
	public float[] getPointsForWarpAffine(int info) {
		return new float[0];
	}

	@Override
	public float[] getPointsForConvexHull(int info) {
		return new float[0];
	}

	@Override
	public float[] getPointsForCheek(int info) {
		return new float[0];
	}

	@Override
	public void beauty(Bitmap bitmap, int progress) {
	}

	@Override
	public void beautyForVideo(byte[] data, int width, int height, int stride, boolean needCopy, int format, int mosaic, int progress) {
	}

	@Override
	public void setArcSoftMode(int tracMode, int orientPriority, boolean preFlag) {
	}

	@Override
	public void setInvokeMode(int curMode) {
	}

	@Override
	public void clearInfo() {
	}

	/**
	 * Returns loadTracker's status for the paths held in detectDataFile and trackDataFile.
	 */
	@Override
	public int initFaceInfo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10010, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10010, new Class[0], Integer.TYPE)).intValue();
		}
		return inFaceSDK.loadTracker(detectDataFile, trackDataFile);
	}

	@Override
	public void uninitFaceInfo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10011, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10011, new Class[0], Void.TYPE);
			return;
		}
		// Releases the tracker that initFaceInfo loaded.
		inFaceSDK.releaseTracker();
	}

	@Override
	public float[] getPointsForMask(float scaleX, float scaleY) {
		if (PatchProxy.isSupport(new Object[]{new Float(scaleX), new Float(scaleY)}, this, changeQuickRedirect, false, 10012, new Class[]{Float.TYPE, Float.TYPE}, float[].class)) {
			return (float[]) PatchProxy.accessDispatch(new Object[]{new Float(scaleX), new Float(scaleY)}, this, changeQuickRedirect, false, 10012, new Class[]{Float.TYPE, Float.TYPE}, float[].class);
		}
		// At most two faces are exported, each as 68 normalised x,y pairs; with no faces the
		// result is empty, and the newFaceCount guard keeps facePoints from being read.
		int newFaceCount = Math.min(mFaceCount, 2);
		float[] tempFacePoints = new float[newFaceCount * 68 * 2];
		// x is normalised by the preview height and y by the preview width.
		float invertedXMax = 1.0f / i_PreviewH;
		float invertedYMax = 1.0f / i_PreviewW;
		for (int point = 0; point < 68 && newFaceCount > 0; ++point) {
			tempFacePoints[point * 2] = facePoints[point * 2] * invertedXMax;
			tempFacePoints[point * 2 + 1] = facePoints[point * 2 + 1] * invertedYMax;
		}
		if (newFaceCount >= 2) {
			for (int point = 0; point < 68; ++point) {
				tempFacePoints[68 * 2 + point * 2] = facePoints[68 * 2 + point * 2] * invertedXMax;
				tempFacePoints[68 * 2 + point * 2 + 1] = facePoints[68 * 2 + point * 2 + 1] * invertedYMax;
			}
		}
		// Camera 1 with type 2 swaps x and y, camera 1 otherwise gives (1 - y, x), and other
		// cameras give (1 - y, 1 - x). Each result is then scaled about 0.5, since v*s - 0.5*(s-1)
		// equals 0.5 + (v-0.5)*s: with s of 2, a value of 0.25 becomes 0 and 0.5 stays 0.5. Bitmap
		// points are returned normalised but not scaled.
		float left, top;
		if (!i_IsBitmap) {
			if (1 == i_CameraId) {
				if (2 == i_DirType) {
					for (int i = 0; i < tempFacePoints.length / 2; i++) {
						left = tempFacePoints[i << 1];
						top = tempFacePoints[(i << 1) + 1];
						tempFacePoints[i << 1] = top * scaleX - 0.5f * (scaleX - 1.0f);
						tempFacePoints[(i << 1) + 1] = left * scaleY - 0.5f * (scaleY - 1.0f);
					}
				} else {
					for (int i = 0; i < tempFacePoints.length / 2; i++) {
						left = 1.0f - tempFacePoints[(i << 1) + 1];
						top = tempFacePoints[i << 1];
						tempFacePoints[i << 1] = left * scaleX - 0.5f * (scaleX - 1);
						tempFacePoints[(i << 1) + 1] = top * scaleY - 0.5f * (scaleY - 1);
					}
				}
			} else {
				for (int i = 0; i < tempFacePoints.length / 2; i++) {
					left = 1.0f - tempFacePoints[(i << 1) + 1];
					top = 1.0f - tempFacePoints[i << 1];
					tempFacePoints[i << 1] = left * scaleX - 0.5f * (scaleX - 1);
					tempFacePoints[(i << 1) + 1] = top * scaleY - 0.5f * (scaleY - 1);
				}
			}
		}
		return tempFacePoints;
	}

	@Override
	public Point[][] getAllPoints() {
		return new Point[0][];
	}
	
	float[][] i_AdjustAngles;
	float[][] i_AdjustAnglesByNose;
	Point[][] i_AdjustPoints, i_AdjustDistortPoints;
	boolean i_AdjustInited = false;

	@Override
	public void adjustFacesPoints() {
	}
	
	private Point[] getAdjustAvgPoints(int[] ids) {
		return null;
	}
	
	private Point[][] getAdjustPointsForChange(int[] ptIndex) {
		return null;
	}

	private String detectDataFile = "";
	private String trackDataFile = "";

    private void saveTrackData(Context context) {
    }

    /**
     * Copies a raw resource to outPathName, skipping the copy when the file exists and isOver is
     * false. The resource is read into one buffer sized by available() and written in one call.
     * Any exception is printed and not rethrown, and result is never set false, so every path
     * returns true.
     */
    private static boolean copyRawResource2File(final Context context,
                                                final int resId, final String outPathName,
                                                final boolean isOver) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resId), outPathName, new Byte(isOver ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10013, new Class[]{Context.class, Integer.TYPE, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Integer(resId), outPathName, new Byte(isOver ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 10013, new Class[]{Context.class, Integer.TYPE, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        boolean result = true;
        File file = new File(outPathName);
        if (!isOver && file.exists()) {
            return result;
        }
        try {
            InputStream ins = context.getResources().openRawResource(resId);
            byte[] buffer = new byte[ins.available()];
            ins.read(buffer);
            ins.close();
            FileOutputStream fos = new FileOutputStream(new File(outPathName));
            fos.write(buffer);
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
