/*
 * Computes where to draw decoration bitmaps relative to detected faces. create turns a list of
 * key/value maps into LabelStrategy objects; each one measures its bitmap and picks an Extractor
 * from its Position value. computePro then asks every strategy for a LabelPosition for one face of
 * a FaceInfo built by preparePro. Most extractors return an anchor point and angle in image
 * coordinates, which LabelStrategy turns into a drawing center, rotation and scale. A static
 * counter, shared by LabelStrategy construction, create and the private constructor, records how
 * many strategies use Fix placement.
 */
package com.bellaza.infashion.lib.wrapper.facepaster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.bellaza.infashion.lib.face.ArcSoftInfo;
import com.bellaza.infashion.lib.face.Ellipse;
import com.bellaza.infashion.lib.face.FaceInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class InFaceLabel {
	private static boolean gValid;
	/**
	 * Counts Fix strategies built since the last reset; only meaningful between the reset in
	 * create and the copy taken by the constructor.
	 */
	private static int gFixNums = 0;

	/**
	 * Result per label: center and angle come from the extractor adjusted by the strategy, and
	 * scale is the factor applied to the label bitmap.
	 */
	public static class LabelPosition {
		public float centerX;
		public float centerY;
		public float scale;
		public float angle;
	}

	protected interface Extractor {
		/**
		 * Raw anchor returned by an extractor, before LabelStrategy subtracts its bitmap offset
		 * and adds its extra angle.
		 */
		class LabelInfo {
			LabelInfo(float x, float y, float angle) {
				this.centerX = x;
				this.centerY = y;
				this.angle = angle;
			}

			public float centerX;
			public float centerY;
			public float angle;
		}

		/**
		 * The label size passed in is the face-derived target size computed by LabelStrategy, not
		 * the bitmap's own pixel size.
		 */
		public abstract LabelInfo vGetLabelInfo(float[] pPoints, int nWidth, int nHeight, int nLabelBmpWidth, int nLabelBmpHeight);

		public abstract LabelInfo vGetLabelInfoPro(FaceInfo faceInfo, int index, int nWidth, int nHeight, int nLabelBmpWidth, int nLabelBmpHeight);
	}





	/**
	 * Holds one label's parsed settings plus the measurements of its bitmap; built once and then
	 * queried per face.
	 */
	public static class LabelStrategy {
		public String pLabelString = null;
		private Extractor mExtractor = null;
		private float mScaleX = 1.0f;
		private float mScaleY = 1.0f;
		private float mExtraAngle = 0.0f;

		private int mLableBmpWidth = 0;
		private int mLableBmpHeight = 0;

		private Rect mSrcRect = null;
		private float mOffsetX = 0.0f;
		private float mOffsetY = 0.0f;

		private float mFixXRatio = 0.0f;	//FixXY: ratio of the image width
		private float mFixYRatio = 0.0f;	//FixXY: ratio of the image height

		/**
		 * Reads keys Picture, Scale, Position, Angle, Length, ExtraAngle, X and Y; Picture must
		 * name an entry in bmpMap and Position must be present, because postInit dereferences
		 * both. Numeric values that fail to parse throw NumberFormatException. Angle and Length
		 * reach only the Head and Fix extractors.
		 */
		public LabelStrategy(Map<String, String> mapData, Map<String, Bitmap> bmpMap) {
			Bitmap bmp = bmpMap.get(mapData.get("Picture"));

			float fHeadRate = 1.0f;
			float fHeadTheta = 0.0f;
			if(mapData.containsKey("Scale")) {
				mScaleX = Float.parseFloat(mapData.get("Scale"));
				mScaleY = mScaleX;
			}
			pLabelString = mapData.get("Position");
			if(mapData.containsKey("Angle")) {
				fHeadTheta = Float.parseFloat(mapData.get("Angle"));
			}
			if(mapData.containsKey("Length")) {
				fHeadRate = Float.parseFloat(mapData.get("Length"));
			}
			if(mapData.containsKey("ExtraAngle")) {
				mExtraAngle = Float.parseFloat(mapData.get("ExtraAngle"));
			}

			if (mapData.containsKey("X")) {
				mFixXRatio = Float.parseFloat(mapData.get("X"));
			}
			if (mapData.containsKey("Y")) {
				mFixYRatio = Float.parseFloat(mapData.get("Y"));
			}

			postInit(bmp, fHeadRate, fHeadTheta);
		}

		private void postInit(Bitmap pBmp, float fHeadRate, float fHeadTheta) {
			// The full bitmap size is kept for the FixXY scale formula, which needs it alongside
			// the measured rectangle.
			mLableBmpWidth = pBmp.getWidth();
			mLableBmpHeight = pBmp.getHeight();

			int[] rect = new int[4];
			// BHMeasure fills rect with left, top, right, bottom, which become mSrcRect; the rest
			// of the class sizes and centers labels by this rectangle, not by the whole bitmap.
			FilterJni.BHMeasure(0, pBmp.copy(Bitmap.Config.ALPHA_8, false), rect);

			mSrcRect = new Rect(
					rect[0],
					rect[1],
					rect[2],
					rect[3]
			);
			// Folds the measured fraction into the configured scale, e.g. Scale 1.5 on a 200-wide
			// bitmap whose rectangle is 100 wide gives mScaleX = 1.5 * 100 / 200 = 0.75.
			mScaleX = mScaleX * mSrcRect.width() / pBmp.getWidth();
			mScaleY = mScaleY * mSrcRect.height() / pBmp.getHeight();

			// Distance from the bitmap center to the rectangle center, e.g. left 20 and right 120
			// on a 200-wide bitmap gives 70 - 100 = -30; getPosition subtracts it, moving the
			// center 30 to the right.
			mOffsetX = mSrcRect.exactCenterX() - pBmp.getWidth() / 2.f;
			mOffsetY = mSrcRect.exactCenterY() - pBmp.getHeight() / 2.f;

			// Any Position value other than Head, Fix or FixXY goes to insideExtractor, which maps
			// it to a landmark index.
			if(mExtractor == null) {
				if(pLabelString.equals("Head")) {
					mExtractor = new headExtractor(fHeadRate, fHeadTheta);
				} else if (pLabelString.equals("Fix")) {
					mExtractor = new fixExtractor(fHeadRate, fHeadTheta);
					// This static counter is reset by create() and read and reset by the
					// InFaceLabel constructor.
					gFixNums++;
				} else if (pLabelString.equals("FixXY")) {
					mExtractor = new fixXYExtractor();
				} else {
					mExtractor = new insideExtractor(pLabelString);
				}
			}
		}

		public LabelPosition getPosition(float[] pPoints, Rect pRectFace, int nWidth, int nHeight) {

			// Target label width is face width times mScaleX, e.g. 300 * 0.75 = 225; height keeps
			// the rectangle's aspect ratio.
			float faceWidth = pRectFace.width() * mScaleX;
			float faceHeight = faceWidth * mSrcRect.height() / mSrcRect.width();

			// For FixXY this returns null, so the branch below must not read pLabelInfo in that
			// case.
			Extractor.LabelInfo pLabelInfo = mExtractor.vGetLabelInfo(pPoints, nWidth, nHeight, (int)faceWidth, (int)faceHeight);

			LabelPosition ret = new LabelPosition();

			//handle for fix extractor
			if (mExtractor instanceof fixXYExtractor) {
				// FixXY ignores the face entirely: X and Y are fractions of the image size, e.g. X
				// 0.5 on a 1080-wide image gives 540.
				ret.centerX = mFixXRatio * nWidth;
				ret.centerY = mFixYRatio * nHeight;

				ret.angle = mExtraAngle;
				// mScaleX already contains srcWidth / bmpWidth, so the factors cancel to min(image
				// side) / min(bitmap side) * Scale; e.g. 1080x1920 image, 200x100 bitmap, Scale
				// 1.5 gives 1080 / 100 * 1.5 = 16.2.
				ret.scale = Math.min(nWidth, nHeight) / (float)Math.min(mLableBmpWidth, mLableBmpHeight)
						* mScaleX * mLableBmpWidth / (float)mSrcRect.width();
			}
			//common extractor
			else {
				ret.angle = pLabelInfo.angle + mExtraAngle;
				ret.centerX = (pLabelInfo.centerX - mOffsetX);
				ret.centerY = (pLabelInfo.centerY - mOffsetY);

				// Makes the measured rectangle span faceWidth pixels, e.g. 225 / 100 = 2.25.
				ret.scale = faceWidth / (float)mSrcRect.width();
			}

			return ret;
		}

		//handle multiple faces
		public LabelPosition getPositionPro(FaceInfo faceInfo, int index, int nWidth, int nHeight) {

			// Same computation as getPosition, but the face rectangle and landmarks come from
			// entry index of faceInfo; the caller must keep index in range.
			float faceWidth = faceInfo.getFaceRects()[index].width() * mScaleX;
			float faceHeight = faceWidth * mSrcRect.height() / mSrcRect.width();

			Extractor.LabelInfo pLabelInfo = mExtractor.vGetLabelInfoPro(faceInfo, index, nWidth, nHeight, (int)faceWidth, (int)faceHeight);

			LabelPosition ret = new LabelPosition();

			//handle for fix extractor
			if (mExtractor instanceof fixXYExtractor) {
				ret.centerX = mFixXRatio * nWidth;
				ret.centerY = mFixYRatio * nHeight;

				ret.angle = mExtraAngle;
				ret.scale = Math.min(nWidth, nHeight) / (float)Math.min(mLableBmpWidth, mLableBmpHeight)
						* mScaleX * mLableBmpWidth / (float)mSrcRect.width();
			}
			//common extractor
			else {
				ret.angle = pLabelInfo.angle + mExtraAngle;
				ret.centerX = (pLabelInfo.centerX - mOffsetX);
				ret.centerY = (pLabelInfo.centerY - mOffsetY);

				ret.scale = faceWidth / (float)mSrcRect.width();
			}

			return ret;
		}
	}




	private ArrayList<LabelStrategy> mLabelsArrayList = null;

	private int mFixNums = 0;
	/**
	 * Number of Fix strategies captured when this instance was created.
	 */
	public int GetFixNums() {
		return mFixNums;
	}

	/**
	 * Synchronized because the static counter is reset here, bumped by each LabelStrategy
	 * constructor and captured by the constructor; interleaved calls would mix counts.
	 */
	public static synchronized InFaceLabel create(List<Map<String, String>> keyValArr, Map<String, Bitmap> mapBmp) {
		gFixNums = 0;
		ArrayList<LabelStrategy> tArr = new ArrayList<>();
		for (Map<String, String> stringStringMap : keyValArr) {
			tArr.add(new LabelStrategy(stringStringMap, mapBmp));
		}

		return new InFaceLabel(tArr);
	}

	public static Date getDate(int nYear, int nMonth, int nDay) {
		Calendar calendar = new GregorianCalendar();
		// Takes a 1-based month and converts it to Calendar's 0-based month; time-of-day fields
		// keep the current time.
		calendar.set(nYear, nMonth-1, nDay);
		return calendar.getTime();
	}

	static {
		// gValid becomes true when a reported ABI name contains v7a, and is cleared once the
		// current date passes a hard-coded calendar date.
		gValid = false;

		// On API 21 and below only the single CPU_ABI string is checked; newer releases scan every
		// entry of SUPPORTED_ABIS.
		if(android.os.Build.VERSION.SDK_INT <= 21) {
			Log.i("JXT", "before 21 ABI is " + Build.CPU_ABI);
			if(Build.CPU_ABI.contains("v7a")) {
				gValid = true;
			}
		} else {
			String[] vABIs = Build.SUPPORTED_ABIS;

			if(vABIs != null) {
				for(String abi : vABIs) {
					Log.i("JXT", "after 21 support ABI " + abi);
					if(!TextUtils.isEmpty(abi) && abi.contains("v7a")) {
						gValid = true;
					}
				}
			}
		}

		// invalid after the expiry date
		if(getDate(2017, 1, 30).before(new Date())) {
			gValid = false;
		}
	}


	private InFaceLabel(ArrayList<LabelStrategy> pArr) {
		// Copies then clears the shared counter, so a later create starts from zero even without
		// its own reset.
		mFixNums = gFixNums;
		gFixNums = 0;
		mLabelsArrayList = pArr;
	}


	public static FaceInfo preparePro(Context context, Bitmap pBmp) {
		// Face detection runs once here; the returned FaceInfo is then passed to computePro once
		// per face index.
		FaceInfo faceInfo = new ArcSoftInfo(context);
		faceInfo.detectFacesForRGBA(pBmp, 0);
		return faceInfo;
	}

	public ArrayList<LabelPosition> computePro(FaceInfo faceInfo, int index, int nWidth, int nHeight) {
		// Returns null rather than throwing when index is outside the detected face count.
		if (index < 0 || index >= faceInfo.getCount()) {
			Log.e("TAG", "Error For Face use!!!");
			return null;
		}

		// fixRect runs before any strategy reads the face rectangles through getPositionPro.
		faceInfo.fixRect();

		ArrayList<LabelPosition> results = new ArrayList<>();
		// One result per strategy, in the order the maps were given to create.
		for (LabelStrategy labelStrategy : mLabelsArrayList) {
			LabelPosition labelPosition = labelStrategy.getPositionPro(faceInfo, index, nWidth, nHeight);
			results.add(labelPosition);
		}

		return results;
	}

	private static ArrayList<Integer> _splitPoints(String str) {// "1 2 3"
		ArrayList<Integer> tNumArray = new ArrayList<>();
		String[] strArr = str.split(" ");
		for(int i = 0; i < strArr.length; i++) {
			try {
				tNumArray.add(Integer.parseInt(strArr[i]));
			} catch(NumberFormatException e) {
				// skip non-numeric tokens
			}
		}
		return tNumArray;
	}



	private static class insideExtractor implements Extractor{
		/**
		 * Landmark indices whose coordinates are averaged; set only by the list constructor.
		 */
		private ArrayList<Integer> mTotalPointsArrayList = null;
		private int aimPostion = 0;

		public insideExtractor(ArrayList<Integer> pTotalPoints) {
			mTotalPointsArrayList = pTotalPoints;
		}
		/**
		 * Maps a landmark name to the index passed to FaceInfo.getFaceInfo; an unknown name leaves
		 * it at 0, the LeftBrow slot.
		 */
		public insideExtractor(String pPositionName) {
			if (pPositionName.equals("LeftBrow")) {
				aimPostion = 0;
			} else if (pPositionName.equals("RightBrow")) {
				aimPostion = 1;
			} else if (pPositionName.equals("Brow")) {
				aimPostion = 2;
			} else if (pPositionName.equals("LeftEye")) {
				aimPostion = 3;
			} else if (pPositionName.equals("RightEye")) {
				aimPostion = 4;
			} else if (pPositionName.equals("Eye")) {
				aimPostion = 5;
			} else if (pPositionName.equals("NoseBridge")) {
				aimPostion = 6;
			} else if (pPositionName.equals("TipOfNose")) {
				aimPostion = 7;
			} else if (pPositionName.equals("Face")) {
				aimPostion = 8;
			} else if (pPositionName.equals("Beard")) {
				aimPostion = 9;
			} else if (pPositionName.equals("UpperLip")) {
				aimPostion = 10;
			} else if (pPositionName.equals("Mouth")) {
				aimPostion = 11;
			} else if (pPositionName.equals("LowerLip")) {
				aimPostion = 12;
			} else if (pPositionName.equals("LeftCornerOfMouth")) {
				aimPostion = 13;
			} else if (pPositionName.equals("RightCornerOfMouth")) {
				aimPostion = 14;
			} else if (pPositionName.equals("Jar")) {
				aimPostion = 15;
			} else if (pPositionName.equals("ForeHead")) {
				aimPostion = 16;
			} else if (pPositionName.equals("LeftEarRoot")) {
				aimPostion = 17;
			} else if (pPositionName.equals("RightEarRoot")) {
				aimPostion = 18;
			} else if (pPositionName.equals("UnderUpperLip")) {
				aimPostion = 19;
			} else if (pPositionName.equals("LeftCheek")) {
				aimPostion = 20;
			} else if (pPositionName.equals("RightCheek")) {
				aimPostion = 21;
			} else if (pPositionName.equals("LeftNostril")) {
				aimPostion = 22;
			} else if (pPositionName.equals("RightNostril")) {
				aimPostion = 23;
			} else if (pPositionName.equals("RightCornerOfLeftBrow")) {
				aimPostion = 24;
			} else if (pPositionName.equals("LeftCornerOfRightBrow")) {
				aimPostion = 25;
			}
		}

		public Extractor.LabelInfo vGetLabelInfo(float[] pPoints, int nWidth, int nHeight, int nLabelBmpWidth, int nLabelBmpHeight) {

			float total_x = 0.0f, total_y = 0.0f;
			// Points are packed as x, y pairs, so landmark i sits at 2i and 2i + 1; the center is
			// the mean of the listed landmarks.
			for(int i : mTotalPointsArrayList) {
				total_x += pPoints[2 * i];
				total_y += pPoints[2 * i + 1];
			}

			float centerX = total_x / mTotalPointsArrayList.size();
			float centerY = total_y / mTotalPointsArrayList.size();

			// Tilt is the slope between two fixed landmarks converted to degrees; atan keeps it
			// within -90 to 90.
			float k = (pPoints[2 * 65] - pPoints[2 * 1]) / (pPoints[2 * 64] - pPoints[2 * 0]);
			float angle = (float)((float)Math.atan(k) * 180.f / Math.PI);

			return new Extractor.LabelInfo(centerX, centerY, angle);
		}

		//handle multiple faces
		public Extractor.LabelInfo vGetLabelInfoPro(FaceInfo faceInfo, int index, int nWidth, int nHeight, int nLabelBmpWidth, int nLabelBmpHeight) {
			// Angle comes from the face ellipse and position from the chosen landmark of face
			// index.
			float angle = faceInfo.getEllipse()[index].mRotateDegree;
			float centerX = faceInfo.getFaceInfo(aimPostion)[index].x;
			float centerY = faceInfo.getFaceInfo(aimPostion)[index].y;
			return new Extractor.LabelInfo(centerX, centerY, angle);
		}
	}

	private static class headExtractor implements Extractor{
		private float mRate;
		private float mThetha;

		public headExtractor(float theRate, float theTheta) {
			mRate = theRate;
			mThetha = theTheta;
		}

		/**
		 * Euclidean distance between two points.
		 */
		float DistanceTwoPointXY(float x1 , float y1, float x2, float y2) {
			float x = x2 - x1;
			float y = y2 - y1;
			return (float)Math.sqrt(x * x + y * y);
		}

		public Extractor.LabelInfo vGetLabelInfo(float[] pPoints, int nWidth, int nHeight, int nLabelBmpWidth, int nLabelBmpHeight){
			float l_x = pPoints[2 * 0],			l_y = pPoints[2 * 0 + 1];
			float r_x = pPoints[2 * 32],		r_y = pPoints[2 * 32 + 1];

			float vnode_x = pPoints[2 * 44];
			float vnode_y = pPoints[2 * 44 + 1];

			// If the two points share an x coordinate, k is infinite and atan yields 90 degrees;
			// if they coincide, k is NaN.
			float k = (r_y - l_y) / (r_x - l_x);	// k = sin(theta) / cos(theta)
			float angle = (float)(Math.atan(k) / Math.PI * 180.f);
			float halfFaceWidth = DistanceTwoPointXY(l_x, l_y, r_x, r_y) / 2;

			// Direction, in radians, to move from the anchor: 90 degrees minus the configured
			// Angle and the face tilt, so with both at 0 the label goes straight up.
			float headRadius = (float)((90.f - mThetha - angle) * Math.PI / 180.0);

			float d = halfFaceWidth * 0.9f;
			float tmp_x = (float)(vnode_x + mRate * d * Math.cos(headRadius));
			// y is subtracted because image y grows downward; e.g. tilt 0, Angle 0, Length 1 and
			// half width 100 puts the label 90 pixels above the anchor.
			float tmp_y = (float)(vnode_y - Math.sin(headRadius) * (d * mRate));

			return new Extractor.LabelInfo(tmp_x, tmp_y, angle);
		}

		@Override
		public LabelInfo vGetLabelInfoPro(FaceInfo faceInfo, int index, int nWidth, int nHeight, int nLabelBmpWidth, int nLabelBmpHeight) {
			// Same placement rule, using the ellipse center as anchor and 0.9 of its short half
			// axis as the distance unit.
			Ellipse ellipse = faceInfo.getEllipse()[index];
			float centerX = ellipse.mCenterX;
			float centerY = ellipse.mCenterY;
			float halfFaceWidth = ellipse.mShortHalfAxis * 0.9f;
			float angle = ellipse.mRotateDegree;
			float radius = (float)((90.f - mThetha - angle) * Math.PI / 180.0);

			float tmp_x = (float)(centerX + mRate * halfFaceWidth * Math.cos(radius));
			float tmp_y = (float)(centerY - mRate * halfFaceWidth * Math.sin(radius));
			return new LabelInfo(tmp_x, tmp_y, angle);
		}
	}

	private static class fixExtractor implements Extractor{
		private float mRate;
		private float mThetha;

		public fixExtractor(float theRate, float theTheta) {
			mRate = theRate;
			mThetha = theTheta;
		}

		public Extractor.LabelInfo vGetLabelInfo(float[] pPoints, int nWidth, int nHeight, int nLabelBmpWidth, int nLabelBmpHeight){

			// Places the label relative to the image center only, in the direction set by Angle;
			// face landmarks are ignored.
			float angle = mThetha;
			double disX = (nWidth - nLabelBmpWidth) / 2.0f * Math.sin(mThetha / 180.0 * Math.PI);
			// With Angle 0, disX is 0 and disY is (height - labelHeight) / 2, so Length 1 puts the
			// center at labelHeight / 2, the label's top touching the image top.
			double disY = (nHeight - nLabelBmpHeight) / 2.0f * Math.cos(mThetha / 180.0 * Math.PI);
			float tmp_x = (float)(disX * mRate + nWidth / 2.0f);
			float tmp_y = (float)(nHeight / 2.0f - disY * mRate);

			return new LabelInfo(tmp_x, tmp_y, angle);
		}

		@Override
		public LabelInfo vGetLabelInfoPro(FaceInfo faceInfo, int index, int nWidth, int nHeight, int nLabelBmpWidth, int nLabelBmpHeight) {

			// Identical to vGetLabelInfo; the face data is not used.
			float angle = mThetha;
			double disX = (nWidth - nLabelBmpWidth) / 2.0f * Math.sin(mThetha / 180.0 * Math.PI);
			double disY = (nHeight - nLabelBmpHeight) / 2.0f * Math.cos(mThetha / 180.0 * Math.PI);
			float tmp_x = (float)(disX * mRate + nWidth / 2.0f);
			float tmp_y = (float)(nHeight / 2.0f - disY * mRate);

			return new LabelInfo(tmp_x, tmp_y, angle);
		}
	}

	private static class fixXYExtractor implements Extractor{
			public fixXYExtractor() {
			}

			/**
			 * FixXY positions are computed entirely in LabelStrategy from the X and Y ratios, so
			 * no anchor is returned.
			 */
			public Extractor.LabelInfo vGetLabelInfo(float[] pPoints, int nWidth, int nHeight, int nLabelBmpWidth, int nLabelBmpHeight){
				return null;
			}

			@Override
			public LabelInfo vGetLabelInfoPro(FaceInfo faceInfo, int index, int nWidth, int nHeight, int nLabelBmpWidth, int nLabelBmpHeight) {
				return null;
			}
		}
}
