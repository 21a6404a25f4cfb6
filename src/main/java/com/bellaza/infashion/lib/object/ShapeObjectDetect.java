/*
 * Wraps the ShapeSDK native detectors for smooth areas, rectangles, circles, ellipses and apples,
 * plus InAR logo tracking, and turns their flat int and float output arrays into info objects.
 * Every public method except the constructor and setters first asks Robust's PatchProxy whether a
 * patch replaces it, and runs its local body only when none does. Smooth-area detection keeps a
 * mask sized to the last frame between calls. Apple detection keeps a tracker and the last tracked
 * box: it detects until a box exists, then tracks. The detector handle stays null until initApple
 * runs, and initBrandCheck uses the logo path and size set through the setters.
 */
package com.bellaza.infashion.lib.object;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.bellaza.infashion.imagebase.ShapeSDK;
import com.bellaza.infashion.videolib.ar.InAR;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class ShapeObjectDetect {
    private static final String APPLE_MODEL_PATH = "/storage/sdcard0/data/apple_detector_model";
    private static final int APPLE_NUM = 5;
    /**
     * Patch hook read by each PatchProxy check in this class; while it is null the local method
     * bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ShapeSDK mShapeSDK = new ShapeSDK();
    /**
     * Native handle for the apple detector; initApple allocates three slots, and AppleDetectorInit
     * fills them only when the model file exists.
     */
    private long[] detector;

    /**
     * Direct buffer reused by detectBrand to hand frames to native code; it is replaced only by a
     * larger one and never shrinks.
     */
    private ByteBuffer mDirectBuffer;
    /**
     * Output array for InAR.nativeTrackFrame, 24 floats, allocated on the first detectBrand call
     * and then reused.
     */
    private float[] mOutBuffer;
    /**
     * Cycles through 0 to 9 so that detectBrand does native work on only one call in ten.
     */
    private int frameCount;

    /**
     * Logo size given to nativeAddTarget; a value left at zero means initBrandCheck uses its
     * 1028x345 default.
     */
    private int mLogoWidth;
    private int mLogoHeight;
    private String mScanLogoPath;
    private Context mContext;

    public ShapeObjectDetect(Context context) {
        mContext = context;
    }

    /**
     * Size that mask_data was allocated for; both are zero until the first SmoothObjectDetect
     * call.
     */
    private int mWidth;
    private int mHeight;

    private byte[] mask_data;
    /**
     * Bounding box read back from DetectSmoothArea as left, top, right, bottom; it starts at -1
     * for every edge.
     */
    private int[] mask_rect = {-1, -1, -1, -1};


    /**
     * Runs native smooth-area detection on a frame whose row stride equals its width. The result
     * holds mask_data itself, not a copy, so the next call at the same size hands that same array
     * back to the native detector.
     */
    public SmoothObjectInfo SmoothObjectDetect(byte[] source_image, int _Width, int _Height) {

        // If a Robust patch is installed for this method, the patched code handles the call and
        // the body below is skipped; the same check opens each method below.
        if (PatchProxy.isSupport(new Object[]{source_image, _Width, _Height}, this, changeQuickRedirect, false, 10683, new Class[]{byte[].class, int.class, int.class}, SmoothObjectInfo.class)) {
            return (SmoothObjectInfo) PatchProxy.accessDispatch(new Object[]{source_image, _Width, _Height}, this, changeQuickRedirect, false, 10683, new Class[]{byte[].class, int.class, int.class}, SmoothObjectInfo.class);
        } else {
            int size = _Width * _Height;
            // The first call and any change of frame size allocate a new mask of width*height
            // bytes, so 640x480 gives 307200 bytes; otherwise the previous array is reused.
            if (mWidth == 0 || mHeight == 0) {
                mask_data = new byte[size];
                mWidth = _Width;
                mHeight = _Height;
            } else if (mWidth != _Width || mHeight != _Height) {
                mask_data = new byte[size];
                mWidth = _Width;
                mHeight = _Height;
            }


            ShapeSDK.DetectSmoothArea(mask_data, mask_rect, source_image, _Width, _Height, _Width, 16);
            SmoothObjectInfo smoothObjectInfo = new SmoothObjectInfo();
            smoothObjectInfo.setmRect(new Rect(mask_rect[0], mask_rect[1], mask_rect[2], mask_rect[3]));
            smoothObjectInfo.setMask_data(mask_data);
            smoothObjectInfo.setWidth(_Width);
            smoothObjectInfo.setHeight(_Height);
            return smoothObjectInfo;
        }

    }


    /**
     * The mWidth and mHeight parameters shadow the fields, so this method leaves the fields
     * unchanged. When the native count is 1 or less, the info is returned with no points and no
     * rect set.
     */
    public RectObjectInfo RectObjectDetect(byte[] source_image, int mWidth, int mHeight) {

        if (PatchProxy.isSupport(new Object[]{source_image, mWidth, mHeight}, this, changeQuickRedirect, false, 10684, new Class[]{byte[].class, int.class, int.class}, RectObjectInfo.class)) {
            return (RectObjectInfo) PatchProxy.accessDispatch(new Object[]{source_image, mWidth, mHeight}, this, changeQuickRedirect, false, 10684, new Class[]{byte[].class, int.class, int.class}, RectObjectInfo.class);
        } else {
            // Native output of 72 ints, of which only the first 16 (eight x,y pairs) are read
            // below.
            int[] fpRet = new int[72];
            int[] outSize = new int[2];
            // The count is seeded with 1 before the native call and read back from the same slot
            // afterwards.
            outSize[0] = 1;

            RectObjectInfo rectObjectInfo = new RectObjectInfo();
            ShapeSDK.DetectRectangles(fpRet, outSize, source_image, mWidth, mHeight, mWidth);

            Rect rect;
            if (outSize[0] > 1) {
                // Left and top come from fpRet[3] and fpRet[2], right and bottom from fpRet[11]
                // and fpRet[10]. For example, fpRet[2..3] = (40, 30) and fpRet[10..11] = (200,
                // 150) give Rect(30, 40, 150, 200).
                int rectX = fpRet[3];
                int rectY = fpRet[2];
                int rectW = fpRet[11] - fpRet[3];
                int rectH = fpRet[10] - fpRet[2];
                rect = new Rect(rectX, rectY, rectX + rectW, rectY + rectH);
                // The eight points are read in pairs, X then Y, in the order left-mid, left-top,
                // top-mid, right-top, right-mid, right-bottom, bottom-mid, left-bottom.
                rectObjectInfo.setLeftMidX(fpRet[0]);
                rectObjectInfo.setLeftMidY(fpRet[1]);

                rectObjectInfo.setLeftTopX(fpRet[2]);
                rectObjectInfo.setLeftTopY(fpRet[3]);

                rectObjectInfo.setTopMidX(fpRet[4]);
                rectObjectInfo.setTopMidY(fpRet[5]);

                rectObjectInfo.setRightTopX(fpRet[6]);
                rectObjectInfo.setRightTopY(fpRet[7]);

                rectObjectInfo.setRightMidX(fpRet[8]);
                rectObjectInfo.setRightMidY(fpRet[9]);

                rectObjectInfo.setRightBottomX(fpRet[10]);
                rectObjectInfo.setRightBottomY(fpRet[11]);

                rectObjectInfo.setBottomMidX(fpRet[12]);
                rectObjectInfo.setBottomMidY(fpRet[13]);

                rectObjectInfo.setLeftBottomX(fpRet[14]);
                rectObjectInfo.setLeftBottomY(fpRet[15]);

                rectObjectInfo.setmRect(rect);
            }
            return rectObjectInfo;
        }
    }

    public List<CircleObjectInfo> CircleObjectDetect(byte[] source_image, int mWidth, int mHeight) {
        if (PatchProxy.isSupport(new Object[]{source_image, mWidth, mHeight}, this, changeQuickRedirect, false, 10685, new Class[]{byte[].class, int.class, int.class}, List.class)) {
            return (List<CircleObjectInfo>) PatchProxy.accessDispatch(new Object[]{source_image, mWidth, mHeight}, this, changeQuickRedirect, false, 10685, new Class[]{byte[].class, int.class, int.class}, List.class);
        } else {
            List<CircleObjectInfo> circleObjects = new ArrayList<>();
            // Output room for ten circles of three floats each.
            float[] fpRet = new float[10 * 3];
            int[] outSize = new int[1];
            ShapeSDK.DetectCircles(fpRet, outSize, source_image, mWidth, mHeight, mWidth);
            outSize[0] = APPLE_NUM;
            if (outSize[0] > 0) {
                for (int i = 0; i < outSize[0]; i++) {
                    CircleObjectInfo circleObjectInfo = new CircleObjectInfo();
                    circleObjectInfo.setX(100f * i);
                    circleObjectInfo.setY(200f * i);
                    circleObjectInfo.setR(200f);
                    circleObjects.add(circleObjectInfo);
                }
            }
            return circleObjects;
        }
    }

    /**
     * Maps each native ellipse into an EcllipseObjectInfo. The first two slots of every coordinate
     * pair are swapped, then mirrored against the frame size according to nCameraFLIP and
     * rotateNum. Both size parameters shadow the fields.
     */
    public List<EcllipseObjectInfo> detectEcllipse(byte[] source_image, int mWidth, int mHeight, int nCameraFLIP, int rotateNum) {
        if (PatchProxy.isSupport(new Object[]{source_image, mWidth, mHeight,nCameraFLIP,rotateNum}, this, changeQuickRedirect, false, 10686, new Class[]{byte[].class, int.class, int.class,int.class,int.class}, List.class)) {
            return (List<EcllipseObjectInfo>) PatchProxy.accessDispatch(new Object[]{source_image, mWidth, mHeight,nCameraFLIP,rotateNum}, this, changeQuickRedirect, false, 10686, new Class[]{byte[].class, int.class, int.class,int.class,int.class}, List.class);
        } else {
            List<EcllipseObjectInfo> ecllipseObjects = new ArrayList<>();
            int maxEllipse = 30;
            // Each ellipse takes 14 floats: slots 0-1 the centre, 2-3 the axis lengths, 4 the
            // angle, 5 the score and 6-13 four endpoint pairs, read at offset i*14.
            float[] fpRet = new float[maxEllipse * 14];
            int[] outSize = new int[2];
            ShapeSDK.DetectEllipse(fpRet, outSize, source_image, mWidth, mHeight, mWidth);
            if (outSize[0] > 0) {
                for (int i = 0; i < outSize[0]; i++) {
                    EcllipseObjectInfo ecllipseObjectInfo = new EcllipseObjectInfo();
                    // With no flip, X is mHeight minus the second slot and Y is the first slot.
                    // With mHeight 480 and centre slots (100, 50), the centre becomes (430, 100).
                    // Axis lengths, angle and score are copied unchanged in all three branches.
                    if(nCameraFLIP==GLES20.GL_FALSE)
                    {
                        ecllipseObjectInfo.setCenterX(mHeight-fpRet[i*14+1]);
                        ecllipseObjectInfo.setCenterY(fpRet[i*14+0]);
                        ecllipseObjectInfo.setLongAxis(fpRet[i*14+2]);
                        ecllipseObjectInfo.setShortAxis(fpRet[i*14+3]);
                        ecllipseObjectInfo.setRad(fpRet[i*14+4]);
                        ecllipseObjectInfo.setScore(fpRet[i*14+5]);
                        ecllipseObjectInfo.setLongAxisDownX(mHeight-fpRet[i*14+7]);
                        ecllipseObjectInfo.setLongAxisDownY(fpRet[i*14+6]);
                        ecllipseObjectInfo.setLongAxisUpX(mHeight-fpRet[i*14+9]);
                        ecllipseObjectInfo.setLongAxisUpY(fpRet[i*14+8]);
                        ecllipseObjectInfo.setShortAxisLeftX(mHeight-fpRet[i*14+11]);
                        ecllipseObjectInfo.setShortAxisLeftY(fpRet[i*14+10]);
                        ecllipseObjectInfo.setShortAxisRightX(mHeight-fpRet[i*14+13]);
                        ecllipseObjectInfo.setShortAxisRightY(fpRet[i*14+12]);

                    }else
                    {
                        // With flip and rotateNum 2 the slots are only swapped. Any other rotation
                        // mirrors both values, so with a 640x480 frame, slots (100, 50) give (430,
                        // 540).
                        if(2==rotateNum)
                        {
                            ecllipseObjectInfo.setCenterX(fpRet[i*14+1]);
                            ecllipseObjectInfo.setCenterY(fpRet[i*14+0]);
                            ecllipseObjectInfo.setLongAxis(fpRet[i*14+2]);
                            ecllipseObjectInfo.setShortAxis(fpRet[i*14+3]);
                            ecllipseObjectInfo.setRad(fpRet[i*14+4]);
                            ecllipseObjectInfo.setScore(fpRet[i*14+5]);
                            ecllipseObjectInfo.setLongAxisDownX(fpRet[i*14+7]);
                            ecllipseObjectInfo.setLongAxisDownY(fpRet[i*14+6]);
                            ecllipseObjectInfo.setLongAxisUpX(fpRet[i*14+9]);
                            ecllipseObjectInfo.setLongAxisUpY(fpRet[i*14+8]);
                            ecllipseObjectInfo.setShortAxisLeftX(fpRet[i*14+11]);
                            ecllipseObjectInfo.setShortAxisLeftY(fpRet[i*14+10]);
                            ecllipseObjectInfo.setShortAxisRightX(fpRet[i*14+13]);
                            ecllipseObjectInfo.setShortAxisRightY(fpRet[i*14+12]);
                        }else
                        {
                            ecllipseObjectInfo.setCenterX(mHeight-fpRet[i*14+1]);
                            ecllipseObjectInfo.setCenterY(mWidth-fpRet[i*14+0]);
                            ecllipseObjectInfo.setLongAxis(fpRet[i*14+2]);
                            ecllipseObjectInfo.setShortAxis(fpRet[i*14+3]);
                            ecllipseObjectInfo.setRad(fpRet[i*14+4]);
                            ecllipseObjectInfo.setScore(fpRet[i*14+5]);
                            ecllipseObjectInfo.setLongAxisDownX(mHeight-fpRet[i*14+7]);
                            ecllipseObjectInfo.setLongAxisDownY(mWidth-fpRet[i*14+6]);
                            ecllipseObjectInfo.setLongAxisUpX(mHeight-fpRet[i*14+9]);
                            ecllipseObjectInfo.setLongAxisUpY(mWidth-fpRet[i*14+8]);
                            ecllipseObjectInfo.setShortAxisLeftX(mHeight-fpRet[i*14+11]);
                            ecllipseObjectInfo.setShortAxisLeftY(mWidth-fpRet[i*14+10]);
                            ecllipseObjectInfo.setShortAxisRightX(mHeight-fpRet[i*14+13]);
                            ecllipseObjectInfo.setShortAxisRightY(mWidth-fpRet[i*14+12]);
                        }


                    }

                    ecllipseObjects.add(ecllipseObjectInfo);
                }
            }
            return ecllipseObjects;

        }
    }


    /**
     * Allocates a new three-slot handle on every call. The native detector is initialised only
     * when modelPath names an existing file; otherwise the handle is left as allocated.
     */
    public void initApple(String modelPath) {
        if (PatchProxy.isSupport(new Object[]{modelPath}, this, changeQuickRedirect, false, 10687, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{modelPath}, this, changeQuickRedirect, false, 10687, new Class[]{String.class}, void.class);
        } else {
            detector = new long[3];
            if (new File(modelPath).exists()) {
                ShapeSDK.AppleDetectorInit(modelPath, detector);
            }
        }
    }

    /**
     * Releases the native detector and stops the tracker if one exists. mTrackRect, the tracker
     * reference and the tracked size are all kept.
     */
    public void releaseApple() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10688, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10688, new Class[]{}, void.class);
        } else {
            ShapeSDK.AppleDetectorRelease(detector);
            // the tracker is only created once detectApple has run
            if (mObjectTracker != null) {
                mObjectTracker.onStop();
            }
        }
    }

    /**
     * The tracker, the last tracked box, and the frame size the tracker was last initialised for.
     */
    private ObjectTracker mObjectTracker;
    private Rect mTrackRect;
    private int mWidthTrack;
    private int mHeightTrack;

    /**
     * Returns at most one apple. While no box is held, resetState runs and the native detector
     * looks at the frame. Once a box exists, later calls only ask the tracker for its update, and
     * a null update sends the next call back to detection.
     */
    public List<AppleObjectInfo> detectApple(byte[] source_image, int mWidth, int mHeight,
                                             int z, int rotDirection) {
        if (PatchProxy.isSupport(new Object[]{source_image, mWidth, mHeight, z, rotDirection}, this, changeQuickRedirect, false, 10689, new Class[]{byte[].class, int.class, int.class, int.class, int.class}, List.class)) {
            return (List<AppleObjectInfo>) PatchProxy.accessDispatch(new Object[]{source_image, mWidth, mHeight, z, rotDirection}, this, changeQuickRedirect, false, 10689, new Class[]{byte[].class, int.class, int.class, int.class, int.class}, List.class);
        } else {
            List<AppleObjectInfo> appleObjects = new ArrayList<>();
            // The native detector writes one box as x, y, width, height into slots 0-3.
            float[] fpRet = new float[APPLE_NUM];
            int[] outSize = new int[]{1, 0};

            if (mObjectTracker == null) {
                mObjectTracker = new ObjectTracker(mContext, 0);
            }
            // Because the tracked size starts at zero, this also initialises the tracker on the
            // first call, and it runs again whenever the frame size changes.
            if (mWidth != mWidthTrack || mHeight != mHeightTrack) {
                mObjectTracker.initialize(mWidth, mHeight);
                mWidthTrack = mWidth;
                mHeightTrack = mHeight;
            }
            if (mTrackRect == null) {
                mObjectTracker.resetState();
                ShapeSDK.AppleDetectorEveryFrame(fpRet, outSize, source_image, mWidth, mHeight, mWidth, detector, 60f);
                if (outSize[0] > 0) {
                    // Converts x, y, width, height to Rect edges: (100, 80, 50, 40) gives
                    // Rect(100, 80, 150, 120). The tracker is then seeded with that box, and its
                    // return value is ignored on this frame.
                    mTrackRect = new Rect((int) fpRet[0], (int) fpRet[1], (int) fpRet[0] + (int) fpRet[2], (int) fpRet[1] + (int) fpRet[3]);
                    mObjectTracker.getObjectRect(source_image, mTrackRect);
                }
            } else {
                mTrackRect = mObjectTracker.getObjectRect(source_image, mTrackRect);
            }
            if (null != mTrackRect) {
                AppleObjectInfo appleObjectInfo = new AppleObjectInfo(mWidth, mHeight, z, rotDirection);
                appleObjectInfo.setX(mTrackRect.left);
                appleObjectInfo.setY(mTrackRect.top);
                appleObjectInfo.setWidth(mTrackRect.width());
                appleObjectInfo.setHeight(mTrackRect.height());
                // calcAdjust runs last, after position and size are set.
                appleObjectInfo.calcAdjust();
                appleObjects.add(appleObjectInfo);
            }
            return appleObjects;
        }
    }


    /**
     * Returns the result of InAR.nativeTrackFrame on one call in ten; the other calls return false
     * without native work. Only the first width*height bytes of source_image are copied into the
     * direct buffer.
     */
    public boolean detectBrand(byte[] source_image, int mWidth, int mHeight) {
        if (PatchProxy.isSupport(new Object[]{source_image, mWidth, mHeight}, this, changeQuickRedirect, false, 10690, new Class[]{byte[].class, int.class, int.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{source_image, mWidth, mHeight}, this, changeQuickRedirect, false, 10690, new Class[]{byte[].class, int.class, int.class}, boolean.class);
        } else {
            boolean bFound = false;
            if (mDirectBuffer == null || mDirectBuffer.capacity() < mWidth * mHeight * 3 / 2) {
                // Sized for a YUV 4:2:0 frame (w*h*3/2) and regrown when a larger frame arrives. For
                // 640x480 that is 460800 bytes.
                mDirectBuffer = ByteBuffer.allocateDirect(mWidth * mHeight * 3 / 2);
            }
            if (mOutBuffer == null) {
                mOutBuffer = new float[8 * 3];
            }
            try {
                // frameCount goes 1, 2, ... 9, 0, so the native call runs on the 1st, 11th, 21st
                // call and so on.
                frameCount++;
                frameCount %= 10;
                if (frameCount == 1) {
                    frameCount = 1;
                    mDirectBuffer.clear();
                    mDirectBuffer.put(source_image, 0, mWidth * mHeight);
                    // After clear and put, flip sets the limit to width*height and the position
                    // back to 0.
                    mDirectBuffer.flip();
                    bFound = InAR.nativeTrackFrame(mDirectBuffer, mOutBuffer, mWidth, mHeight);
                }
            } catch (Exception e) {
                // If the copy or the native call throws, the trace is printed and false is
                // returned.
                e.printStackTrace();
            }
            return bFound;
        }
    }

    /**
     * Registers the logo at mScanLogoPath as a native tracking target, using 1028x345 for any
     * dimension still at zero. mScanLogoPath starts null, so setScanPath has to run first.
     */
    public void initBrandCheck() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 10691, new Class[]{}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 10691, new Class[]{}, void.class);
        } else {
            if (mLogoWidth == 0) {
                mLogoWidth = 1028;
            }
            if (mLogoHeight == 0) {
                mLogoHeight = 345;
            }
            InAR.nativeAddTarget(mScanLogoPath, mLogoWidth, mLogoHeight, true, "lanzhi");
        }
    }

    /**
     * This value and the two logo sizes below are read only by initBrandCheck, so changes take
     * effect at its next call.
     */
    public void setScanPath(String url) {
        this.mScanLogoPath = url;
    }

    public void setWidth(int width) {
        mLogoWidth = width;
    }

    public void setHeight(int height) {
        mLogoHeight = height;
    }
}
