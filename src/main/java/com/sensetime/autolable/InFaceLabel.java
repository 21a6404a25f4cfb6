/*
 * Places sticker labels on a tracked face. prepare runs the face tracker on a bitmap, unless the
 * static gValid check failed, and wraps the faces in a FaceInfo. create builds one LabelStrategy
 * per attribute map, and compute asks each strategy for a LabelPosition for one chosen face. Each
 * LabelStrategy measures its sticker bitmap once, then hands placement to an Extractor that turns
 * the face's landmark array into a centre and an angle. gMarkTree, loaded once from mark.xml,
 * supplies named point groups to insideExtractor, and gFixNums counts Fix strategies during create
 * and is taken over by the new instance.
 */
package com.sensetime.autolable;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bellaza.infashion.imagefilter.util.FilterJni;
import com.sensetime.cv.faceapi.CvFace;
import com.sensetime.cv.faceapi.CvFaceTrack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class InFaceLabel {

	/**
	 * Holds the kept faces plus the source bitmap size, which compute passes to every strategy as
	 * dstW and dstH.
	 */
	public static class FaceInfo {

		/**
		 *
		 * Face value for Label Using, include faces information and original
		 * image size.
		 *
		 */

		private CvFace[] mFaces;
		private int mWidth;
		private int mHeight;

		/**
		 *
		 * @param faces faces from the tracker
		 * @param w image Width
		 * @param h image Height
		 */
		protected FaceInfo(CvFace[] faces, int w, int h) {

			mFaces = faces;
			mWidth = w;
			mHeight = h;
		}

		/**
		 *
		 * Sometimes,Some faces too small to tracker,it's not be able to auto
		 * label.So we filter them by ratio which is small face take up whole
		 * image
		 */

		protected FaceInfo(CvFace[] faces, int w, int h,
				float smallFaceRatioThreshold) {
			// Drops faces whose rectangle covers less than smallFaceRatioThreshold of the image
			// and keeps the rest in tracker order; e.g. on a 1000x1000 image with threshold 0.01,
			// a 90x90 face (8100/1000000 = 0.0081) is dropped and a 120x120 face (0.0144) is kept.
			int faceCount = faces.length;
			if (faceCount > 0) {
				int smallFaceNum = 0;
				boolean bSmallFaces[] = new boolean[faceCount];
				float wholeImgArea = w * h;
				// Stored as a reciprocal, so each face's ratio in the loop is a single multiply.
				wholeImgArea = 1.0f / wholeImgArea;
				for (int i = 0; i < faceCount; i++) {
					Rect retRect = faces[i].getRect();
					float curFaceArea = (retRect.right - retRect.left)
							* (retRect.bottom - retRect.top);
					if (curFaceArea * wholeImgArea < smallFaceRatioThreshold) {
						bSmallFaces[i] = true;
						smallFaceNum++;
					} else {
						bSmallFaces[i] = false;
					}
				}
				// Sized from the first pass, so the second pass fills it exactly with no gaps.
				mFaces = new CvFace[faceCount - smallFaceNum];
				int curNormalIdx = 0;
				for (int i = 0; i < faceCount; i++) {
					if (!bSmallFaces[i]) {
						mFaces[curNormalIdx] = faces[i];
						curNormalIdx++;
					}
				}
			} else {
				// With no faces mFaces stays null, which number() reports as 0.
				mFaces = null;
			}
			mWidth = w;
			mHeight = h;
		}

		/**
		 *
		 * @return get Face Nums for loop use
		 */
		public int number() {
			return mFaces == null ? 0 : mFaces.length;
		}

		/**
		 *
		 * @return source image Width,for label compute
		 */
		public int width() {
			return mWidth;
		}

		/**
		 *
		 * @return source image Height,for label compute
		 */
		public int height() {
			return mHeight;
		}

		/**
		 * No bounds check here; callers keep id below number(), as compute does.
		 */
		public CvFace get(int id) {
			return mFaces[id];
		}
	}

	/**
	 * Result of one strategy for one face: a centre in image pixels, an angle in degrees and a
	 * scale factor for the sticker.
	 */
	public static class LabelPosition {
		public float centerX, centerY;// ParamsRenderee
		public float angle;// InParamsRenderee
		public float scale;// ParamsRenderee
	}

	/**
	 * Maps a landmark array, where point i sits at indices 2i and 2i+1, to a label centre and
	 * angle; dstW/dstH are the image size and srcW/srcH the sticker's on-screen size.
	 */
	protected interface Extractor {
		class LabelInfo {
			public float centerX, centerY;
			public float angle;

			LabelInfo(float x, float y, float a) {
				centerX = x;
				centerY = y;
				angle = a;
			}
		}

		public LabelInfo vGetLabelInfo(float[] points, int dstW, int dstH,
									   int srcW, int srcH);
	}

	/**
	 * One sticker's placement rule, read either from an XML node or from an attribute map. Both
	 * constructors read the same tags and then finish in postInit, which needs the bitmap and,
	 * unless a Point tag gave explicit indices, a Position string.
	 */
	public static class LabelStrategy {
		public String pLabelString = null;// InParamsRenderee
		private Rect mSrcRect = null;// InParamsRenderee(InParamsExtractor)
		private float mOffsetX = 0, mOffsetY = 0;// InParamsRenderee(InParamsExtractor)
		private Extractor mExtractor = null;

		private float mScaleX = 1, mScaleY = 1;// For ParamsRenderee
		private float mExtraAngle = 0;// For ParamsRenderee

		private float mFixXRatio = 0;// For FixXY
		private float mFixYRatio = 0;// For FixXY

		public LabelStrategy(InXmlTree label, InXmlTree markTree,
				AssetManager manager, String assetPath) throws IOException {
			// Defaults for absent tags: Length 1 leaves the extractor's offset unchanged, and
			// Angle 0 adds no turn.
			float length = 1, angle = 0;
			Bitmap mLabelBitmap = null;
			for (InXmlTree t : label.pChildren) {
				String tag = t.pTag;
				if (tag.equals("Scale")) {
					mScaleX = Float.parseFloat(t.pText);
					mScaleY = mScaleX;
				} else if (tag.equals("Picture")) {
					InputStream in = manager.open(assetPath + t.pText + ".png");
					try {
						mLabelBitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} else if (tag.equals("Position")) {
					pLabelString = t.pText;
				} else if (tag.equals("Point")) {
					// Explicit landmark indices take precedence, because postInit only picks an
					// extractor from Position while this is still null.
					mExtractor = new insideExtractor(_splitPoints(t.pText));
				} else if (tag.equals("Angle")) {
					angle = Float.parseFloat(t.pText);
				} else if (tag.equals("Length")) {
					length = Float.parseFloat(t.pText);
				} else if (tag.equals("ExtraAngle")) {
					mExtraAngle = Float.parseFloat(t.pText);
				} else if (tag.equals("X")) {
					mFixXRatio = Float.parseFloat(t.pText);
				} else if (tag.equals("Y")) {
					mFixYRatio = Float.parseFloat(t.pText);
				}
			}

			postInit(mLabelBitmap, length, angle, markTree);
		}

		public LabelStrategy(Map<String, String> attributes,
				Map<String, Bitmap> bitmaps, InXmlTree markTree) {
			// Picture is a key into bitmaps, as built by InXmlTree.getBitmaps.
			Bitmap mLabelBitmap = bitmaps.get(attributes.get("Picture"));
			if (attributes.containsKey("Scale")) {
				mScaleX = Float.parseFloat(attributes.get("Scale"));
				mScaleY = mScaleX;
			}
			float length = 1, angle = 0;
			pLabelString = attributes.get("Position");
			if (attributes.containsKey("Point")) {
				mExtractor = new insideExtractor(_splitPoints(attributes
						.get("Point")));
			}

			if (attributes.containsKey("Angle")) {
				angle = Float.parseFloat(attributes.get("Angle"));
			}

			if (attributes.containsKey("Length")) {
				length = Float.parseFloat(attributes.get("Length"));
			}

			if (attributes.containsKey("ExtraAngle")) {
				mExtraAngle = Float.parseFloat(attributes.get("ExtraAngle"));
			}

			if (attributes.containsKey("X")) {
				mFixXRatio = Float.parseFloat(attributes.get("X"));
			}

			if (attributes.containsKey("Y")) {
				mFixYRatio = Float.parseFloat(attributes.get("Y"));
			}

			postInit(mLabelBitmap, length, angle, markTree);
		}

		private void postInit(Bitmap b, float length, float angle,
				InXmlTree markTree) {

			// BHMeasure fills ltrb with left, top, right and bottom, taken from an alpha-only copy
			// of the bitmap; that rectangle is then used as the sticker's extent.
			int[] ltrb = new int[4];
			FilterJni.BHMeasure(0,
					b.copy(Bitmap.Config.ALPHA_8, false), ltrb);
			mSrcRect = new Rect(ltrb[0], ltrb[1], ltrb[2], ltrb[3]);

			// Converts the configured scale, given relative to the whole bitmap, into one relative
			// to the measured rectangle; e.g. Scale 1 on a 200-wide bitmap whose rectangle is 100
			// wide gives mScaleX 0.5.
			mScaleX = mScaleX * (float) mSrcRect.width() / b.getWidth();
			mScaleY = mScaleY * (float) mSrcRect.height() / b.getHeight();

			// Offset of the rectangle's centre from the bitmap's centre. getPosition subtracts it
			// so that the measured region, not the bitmap centre, lands on the extractor's point.
			mOffsetX = mSrcRect.exactCenterX() - b.getWidth() / 2f;
			mOffsetY = mSrcRect.exactCenterY() - b.getHeight() / 2f;

			// Position picks the extractor: Head, Fix, FixXY, or otherwise a group name looked up
			// in markTree. Each Fix raises the static gFixNums, which create resets and the
			// InFaceLabel constructor takes over.
			if (mExtractor == null) {
				if (pLabelString.equals("Head")) {
					mExtractor = new headExtractor(length, angle);
				} else if (pLabelString.equals("Fix")) {
					mExtractor = new fixExtractor(length, angle);
					gFixNums++;
				} else if (pLabelString.equals("FixXY")) {
					mExtractor = new fixXYExtractor();
				} else {
					mExtractor = new insideExtractor(pLabelString, markTree);
				}
			}
		}

		public LabelPosition getPosition(float[] points, Rect faceRect,
				int dstW, int dstH) {
			// The rectangle's on-screen width follows the face width, and its height keeps the
			// rectangle's aspect; e.g. a face 200 wide, mScaleX 0.5 and a 100x50 rectangle give w
			// 100 and h 50.
			float w = mScaleX * (float) faceRect.width();
			float h = mSrcRect.height() * w / mSrcRect.width();
			Extractor.LabelInfo info = mExtractor.vGetLabelInfo(points, dstW, dstH,
					(int) w, (int) h);
			LabelPosition pos = new LabelPosition();
			// FixXY ignores the landmarks and the extractor's result. The centre is a fraction of
			// the image size, and the scale maps the rectangle's short edge onto the image's short
			// edge, times mScaleX; e.g. a 1000x800 image, a 50-high rectangle and mScaleX 0.5 give
			// 0.5*800/50 = 8.
			if (mExtractor instanceof fixXYExtractor) {
				pos.centerX = mFixXRatio * dstW;
				pos.centerY = mFixYRatio * dstH;
				pos.angle = mExtraAngle;

				float shortEdgeDst = Math.min(dstW, dstH);
				float shortEdgeStick = Math.min(mSrcRect.width(),
						mSrcRect.height());

				pos.scale = mScaleX * (shortEdgeDst / shortEdgeStick);
			} else {
				pos.angle = info.angle + mExtraAngle;
				pos.centerX = info.centerX - mOffsetX;
				pos.centerY = info.centerY - mOffsetY;
				// This scale makes the measured rectangle w pixels wide on the image.
				pos.scale = w / mSrcRect.width();
			}
			return pos;
		}

	}

	/**
	 * Places the label at an offset from landmark 44, tilted away from the axis running from
	 * landmark 0 to landmark 32.
	 */
	private static class headExtractor implements Extractor {

		private float mRate;
		private float mThetha;

		public headExtractor(float rate, float thetha) {
			mRate = rate;
			mThetha = thetha;
		}

		float DistanceTwoPointXY(float x0, float y0, float x1, float y1) {
			float x0x1 = x1 - x0;
			float y0y1 = y1 - y0;
			return (float) Math.sqrt(x0x1 * x0x1 + y0y1 * y0y1);
		}

		@Override
		public LabelInfo vGetLabelInfo(float[] points, int dstW, int dstH,
				int srcW, int srcH) {

			float point0_x;
			float point0_y;
			point0_x = points[0 * 2 + 0];
			point0_y = points[0 * 2 + 1];
			float point32_x;
			float point32_y;
			point32_x = points[32 * 2 + 0];
			point32_y = points[32 * 2 + 1];
			float point44_x;
			float point44_y;
			point44_x = points[44 * 2 + 0];
			point44_y = points[44 * 2 + 1];

			float f = points[16 * 2 + 0];
			float f1 = points[16 * 2 + 1];

			// theta is the angle of the 0-to-32 line in degrees. Because it comes from atan of the
			// slope, it stays within -90..90 and does not depend on which way the line runs.
			float axisIncreaseX = point32_x - point0_x;
			float axisIncreaseY = point32_y - point0_y;
			float theta = (float) (Math
					.atan((axisIncreaseY / axisIncreaseX)) / Math.PI * 180.0);

			float shortAxis = DistanceTwoPointXY(point0_x, point0_y, point32_x,
					point32_y) / 2;
			// The offset points 90 degrees from that axis, turned further by the configured Angle.
			// Its length is Length times 0.9 of half the 0-to-32 distance, and y is subtracted.
			// E.g. a level axis 200 long with Angle 0 and Length 1 gives r 90 and moves the centre
			// 90 pixels toward smaller y.
			float angle = 90 - mThetha - theta;
			float thetha = (float) (angle * Math.PI / 180);
			float mx, my;
			mx = point44_x;
			my = point44_y;
			float r = shortAxis * 0.9f;
			mx += mRate * r * Math.cos(thetha);
			my -= mRate * r * Math.sin(thetha);

			return new LabelInfo(mx, my, theta);
		}

	}

	/**
	 * Centres the label on the mean of a set of landmark indices, taken either from a Point tag or
	 * from a named group in the mark tree.
	 */
	private static class insideExtractor implements Extractor {

		private ArrayList<Integer> mTotalPointsArrayList = null;

		public insideExtractor(String positon, InXmlTree markTree) {
			mTotalPointsArrayList = new ArrayList<Integer>();

			InXmlTree markmethod = null;
			// Only the first child of markTree whose tag equals the Position name is used. Each of
			// its children adds the indices in its own text, or in its children's texts when it
			// has any, so an index listed twice counts twice in the mean.
			for (InXmlTree sInXmlTree : markTree.pChildren) {
				if (sInXmlTree.pTag.equals(positon)) {
					markmethod = sInXmlTree;
					break;
				}
			}

			if (markmethod != null) {
				for (InXmlTree child : markmethod.pChildren) {

					if (child.pChildren.size() > 0) {
						for (InXmlTree cInXmlTree : child.pChildren) {
							mTotalPointsArrayList
									.addAll(_splitPoints(cInXmlTree.pText));
						}
					} else {
						mTotalPointsArrayList
								.addAll(_splitPoints(child.pText));
					}
				}
			}
		}

		public insideExtractor(ArrayList<Integer> point) {
			mTotalPointsArrayList = point;
		}

		@Override
		public LabelInfo vGetLabelInfo(float[] points, int dstW, int dstH,
				int srcW, int srcH) {
			float midx = 0, midy = 0;
			for (Integer integer : mTotalPointsArrayList) {
				midx += points[integer * 2];
				midy += points[integer * 2 + 1];
			}
			midx /= mTotalPointsArrayList.size();
			midy /= mTotalPointsArrayList.size();
			// points[64] and points[65] are landmark 32, so the angle is the slope of the 0-to-32
			// line in degrees, the same axis headExtractor uses.
			float thetha = (float) Math
					.atan((points[65] - points[1]) / (points[64] - points[0]));
			return new LabelInfo(midx, midy, (float) (180f * thetha / Math.PI));
		}

	}

	/**
	 * Only used as a marker: getPosition checks for this type, computes the position itself and
	 * never reads the returned value.
	 */
	private static class fixXYExtractor implements Extractor {

		public fixXYExtractor() {
		}

		@Override
		public LabelInfo vGetLabelInfo(float[] points, int dstW, int dstH,
				int srcW, int srcH) {
			return null;
		}
	}

	/**
	 * Ignores the landmarks and moves the label from the image centre by Length times half the
	 * spare space (image size minus sticker size) toward the Angle direction, with y subtracted;
	 * e.g. Angle 90, Length 1, a 1000-wide image and a 200-wide sticker move the centre 400 right,
	 * to x 900.
	 */
	private static class fixExtractor implements Extractor {

		private float mRate;
		private float mThetha;

		public fixExtractor(float rate, float thetha) {
			mRate = rate;
			mThetha = thetha;
		}

		@Override
		public LabelInfo vGetLabelInfo(float[] points, int dstW, int dstH,
				int srcW, int srcH) {
			float angle = mThetha;
			double x = (dstW - srcW) / 2f
					* Math.sin(mThetha / 180.0 * Math.PI);
			double y = (dstH - srcH) / 2f
					* Math.cos(mThetha / 180.0 * Math.PI);

			float mx = dstW / 2f;
			float my = dstH / 2f;

			mx += mRate * x;
			my -= mRate * y;

			return new LabelInfo(mx, my, angle);
		}

	}

	private static InXmlTree gMarkTree = null;
	private static boolean gValid = false;
	static {
		// Loaded once, when the class initialises; every strategy built without explicit Point
		// indices looks its Position name up in this tree.
		gMarkTree = InXmlTree.create(InFaceLabel.class
				.getResourceAsStream("/res/raw/mark.xml"));

		// gValid becomes true only when the device reports an ABI containing v7a (CPU_ABI up to
		// API 21, SUPPORTED_ABIS above) and the cutoff below has not passed. When it is false,
		// prepare returns a FaceInfo with no faces.
		if (Build.VERSION.SDK_INT <= 21) {
			Log.i("JXT", "before 21 ABI is " + Build.CPU_ABI);
			if (Build.CPU_ABI.contains("v7a")) {
				gValid = true;
			}
		} else {
			String[] SUPPORTED_32_BIT_ABIS = Build.SUPPORTED_ABIS;
			if (SUPPORTED_32_BIT_ABIS != null) {
				for (String s : SUPPORTED_32_BIT_ABIS) {
					Log.i("JXT", "after 21 support ABI " + s);
					if (!TextUtils.isEmpty(s)) {
						if (s.contains("v7a")) {
							gValid = true;
						}
					}
				}
			}
		}

		// Face tracking is disabled after this date
		Date curDate = getDate(2017, 1, 30);
		Date nowDate = new Date();
		if (curDate.before(nowDate)) {
			gValid = false;
		}
	}

	/**
	 * month is 1-based here and converted to Calendar's 0-based month; the time-of-day fields keep
	 * the current time.
	 */
	public static Date getDate(int year, int month, int day) {
		Calendar c = new GregorianCalendar();
		c.set(year, month - 1, day);
		return c.getTime();
	}

	/**
	 * Shared counter written by postInit; create holds the class lock while it resets the counter,
	 * fills it and hands it to the new instance.
	 */
	private static int gFixNums = 0;

	/**
	 * Builds one strategy per attribute map in list order, and compute returns positions in that
	 * same order.
	 */
	public static synchronized InFaceLabel create(List<Map<String, String>> attributes,
			Map<String, Bitmap> bitmaps) {
		gFixNums = 0;
		ArrayList<LabelStrategy> strategies = new ArrayList<LabelStrategy>();
		for (Map<String, String> attrHashMap : attributes) {
			strategies.add(new LabelStrategy(attrHashMap, bitmaps, gMarkTree));
		}
		return new InFaceLabel(strategies);
	}

	public static FaceInfo prepare(Bitmap src) {
		if (!gValid) {
			return new FaceInfo(null, src.getWidth(), src.getHeight());
		}
		CvFaceTrack tracker = new CvFaceTrack();
		return new FaceInfo(tracker.track(src, 0), src.getWidth(),
				src.getHeight());
	}

	/**
	 * Same behaviour as prepare(Bitmap, float): small faces are filtered through the four-argument
	 * FaceInfo constructor.
	 */
	public static FaceInfo prepareWithSmallFaceRatioThreshold(Bitmap src,
			float smallFaceRatioThreshold) {
		if (!gValid) {
			return new FaceInfo(null, src.getWidth(), src.getHeight());
		}
		CvFaceTrack tracker = new CvFaceTrack();
		return new FaceInfo(tracker.track(src, 0), src.getWidth(),
				src.getHeight(), smallFaceRatioThreshold);
	}

	public static FaceInfo prepare(Bitmap src, float smallFaceRatioThreshold) {
		if (!gValid) {
			return new FaceInfo(null, src.getWidth(), src.getHeight());
		}
		CvFaceTrack tracker = new CvFaceTrack();
		return new FaceInfo(tracker.track(src, 0), src.getWidth(),
				src.getHeight(), smallFaceRatioThreshold);
	}

	/**
	 * Returns one position per strategy for the face at faceNumber. An index outside
	 * 0..number()-1, which includes every index when no faces were found, logs an error and
	 * returns null.
	 */
	public ArrayList<LabelPosition> compute(FaceInfo face, int faceNumber) {
		ArrayList<LabelPosition> resArrayList;
		if (faceNumber >= 0 && faceNumber < face.number()) {
			CvFace face_ = face.get(faceNumber);
			resArrayList = new ArrayList<LabelPosition>();

			for (LabelStrategy strategy : mLabelsArrayList) {
				resArrayList.add(strategy.getPosition(face_.points_array,
						face_.getRect(), face.width(), face.height()));
			}
		} else {
			Log.e("TAG", "Error For Face use!!!");
			resArrayList = null;
		}
		return resArrayList;
	}

	/**
	 * Splits on single spaces and skips any token that is not an integer, so runs of spaces or
	 * stray words are ignored; e.g. "3  7 x 12" gives [3, 7, 12].
	 */
	private static ArrayList<Integer> _splitPoints(String s_raw) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		String[] s;
		s = s_raw.split(" ");
		for (int i = 0; i < s.length; i++) {
			try {
				Integer integer = Integer.parseInt(s[i]);
				result.add(integer);
			} catch (NumberFormatException nfe) {
				continue;
			}
		}
		return result;
	}

	/**
	 * Takes over the Fix count that built up while its strategies were being constructed, then
	 * resets the shared counter.
	 */
	private InFaceLabel(ArrayList<LabelStrategy> strategies) {
		mFixNums = gFixNums;
		gFixNums = 0;
		mLabelsArrayList = strategies;
	}

	public int GetFixNums() {
		return mFixNums;
	};

	private ArrayList<LabelStrategy> mLabelsArrayList = null;
	private int mFixNums = 0;
}
