/*
 * Static geometry helper for a GL renderer: it sizes the offscreen FBO, places a clip rectangle on
 * screen, scales and centres the image around that clip, and derives viewports, record sizes,
 * point mappings and watermark rectangles. All state lives in shared static fields, so call order
 * matters. getFBOSize and calcRectInfo set screen, FBO and clip values, and setImageSize and
 * setRotation set the source. adjustForScreen then derives the extended and display rects, the
 * viewports and the record rect, and calls setRecordParasByCrop. The point mappers and
 * getWaterRect only read those results.
 */
package com.bellaza.glrender.refactor.tool;

import android.graphics.Point;
import android.graphics.Rect;

import com.bellaza.glrender.refactor.bean.ClipSize;
import com.bellaza.imageprocessor.record.IRecorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述：图像拉伸，裁切，旋转等操作实现。
 * <p>
 * 多处写，一处读的方式，状态全部为静态字段。
 */
public class ImageAdjustTool {
    /**
     * When PatchProxy.isSupport accepts a method's id through this field, that method returns the
     * result of accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Selectors for getFBOSize, which maps 0..3 to widths 540, 720, 1080 and 480; any other value
     * keeps the previous mTexFboWidth.
     */
    public static final int FBO_540P = 0;
    public static final int FBO_720P = 1;
    public static final int FBO_1080P = 2;
    public static final int FBO_480P = 3;

    /**
     * Written by getFBOSize, always rounded up to a multiple of 16 there; all screen-to-FBO
     * conversions multiply by these.
     */
    public static int mTexFboWidth = 1; // 临时默认
    public static int mTexFboHeight = 1;


    /**
     * 屏幕宽度，高度
     */
    public static int mScreenW = 1, mScreenH = 1;

    /**
     * Size in screen pixels of the whole image once scaled to cover or fit the clip rect; set by
     * adjustForScreen.
     */
    public static float mExtImgW = 1f, mExtImgH = 1f;
    /**
     * mImageToScreen is source pixels per screen pixel (IMAGE_WIDTH / mExtImgW) and drives both
     * point mappers.
     */
    public static float mImageToScreen = 1f, mExtImgToScreen = 1f;

    public static Rect mClipRect = new Rect(0, 0, 1, 1); // 裁切控制框.这个由外界控制
    public static Rect mExtImgRect = new Rect(0, 0, 1, 1); // 裁切后的视频. 这个根据屏幕拉伸长短边
    /**
     * Derived as mExtImgRect clamped to the screen bounds.
     */
    public static Rect mDisplayRect = new Rect(0, 0, 1, 1); // 实际显示区域

    /**
     * x, y, width, height in FBO pixels, written only by adjustForScreen when the viewport size is
     * non-zero.
     */
    public static int[] mRecordRect = new int[4];

    /**
     * Viewport of mExtImgRect in FBO pixels with y measured from the bottom, as a GL viewport is;
     * mAdjustViewport is the same with a small bottom gap folded in.
     */
    public static int[] mViewport = new int[4];
    public static int[] mAdjustViewport = new int[4];

    /**
     * 图像宽高及旋转角度
     */
    public static int mImageW = 0, mImageH = 0, mRotation = 0;
    public static float mClipRatio = 0f, mVideoDstRatio = 0f;// 裁剪宽高比与视频源宽高比

    public static boolean mIsUseCamera = false;
    /**
     * Record width and height; written by setRecordParasByCrop, read by getWaterRect and handed
     * out by getRecordParas.
     */
    public static IRecorder.VideoParamers p = new IRecorder.VideoParamers();

    /**
     * Watermark placement read by getWaterRect: locations and size are fractions of the record
     * width, mRatio is height over width, and mCorner picks the anchor corner.
     */
    public static class WaterPara {
        public int mCorner = 0;
        public float mLocX = 0, mLocY = 0;
        public float mSize = 0, mRatio = 0;
        public float mRotate = 0;
        public int mAlpha = 0;
    }

    /**
     * @param scalePicWidth  贴纸图片宽度
     * @param scalePicHeight 贴纸图片高度
     * @param clipRatio      截取宽高比例，如果是<=0，则以pic宽高为比例进行截取视频
     * @param degree         旋转角度
     * @return 可能的截取视频尺寸的百分比
     */
    public static ClipSize getSize(float scalePicWidth, float scalePicHeight, float videoWidth, float videoHeight, int degree, float clipRatio) {
        if (PatchProxy.isSupport(new Object[]{new Float(scalePicWidth), new Float(scalePicHeight), new Float(videoWidth), new Float(videoHeight), new Integer(degree), new Float(clipRatio)}, null, changeQuickRedirect, true, 4785, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE}, ClipSize.class)) {
            return (ClipSize) PatchProxy.accessDispatch(new Object[]{new Float(scalePicWidth), new Float(scalePicHeight), new Float(videoWidth), new Float(videoHeight), new Integer(degree), new Float(clipRatio)}, null, changeQuickRedirect, true, 4785, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE}, ClipSize.class);
        }
        float picWidth = scalePicWidth;
        float picHeight = scalePicHeight;
        // Sides are swapped when degree is neither 90 nor 270, so for 0 or 180 picWidth holds the
        // given height.
        if (degree != 90 && degree != 270) {
            picWidth = scalePicHeight;
            picHeight = scalePicWidth;
        }
        float cropWidth = picWidth;
        float cropHeight = picHeight;

        // pic 图像宽/高 > 视频 宽/高，最大化图像的显示大小，保证图像完全裁截
        // 否则，保证图像的宽/高比
        if (clipRatio > 0) {
            // clipRatio acts as height over width and trims the longer side: a 200x100 crop with
            // clipRatio 2 gives 200*2 > 100, so cropWidth = 50, leaving 50x100; with a clipRatio
            // of 0 or less the sides stay as they are.
            if (cropWidth * clipRatio > cropHeight) {
                cropWidth = cropHeight / clipRatio;
            } else {
                cropHeight = cropWidth * clipRatio;
            }
        }
        float realWidth = cropWidth;
        float realHeight = cropHeight;
        // For 90 and 270 the crop is turned back, and the return divides realHeight by videoWidth
        // and realWidth by videoHeight, in that crossed order.
        if (degree == 90 || degree == 270) {
            realWidth = cropHeight;
            realHeight = cropWidth;
        }

        return new ClipSize(cropHeight, cropWidth, realHeight / videoWidth, realWidth / videoHeight);
    }

    /**
     * 设置上层显示的屏幕参数
     */
    public static int[] getFBOSize(int width, int height, int suitableFBO) {
        // Width and height are divisors below and in later screen-to-FBO conversions, so they must
        // be non-zero.
        mScreenW = width;
        mScreenH = height;
        if (suitableFBO == FBO_540P) {
            mTexFboWidth = 540;
        }
        if (suitableFBO == FBO_720P) {
            mTexFboWidth = 720;
        }
        if (suitableFBO == FBO_1080P) {
            mTexFboWidth = 1080;
        }
        if (suitableFBO == FBO_480P) {
            mTexFboWidth = 480;
        }
        mTexFboHeight = mTexFboWidth * height / width;
        // Height follows the screen aspect but is capped at 1920, with width rescaled to match: a
        // 1080x2340 screen with FBO_1080P gives 2340, capped to 1920, and width 1920*1080/2340 =
        // 886.
        if (mTexFboHeight > 1920) {
            mTexFboHeight = 1920;
            mTexFboWidth = mTexFboHeight * width / height;
        }
        // + binds tighter than &, so this is (h + 15) & ~15, which rounds up: 886 becomes 896 and
        // 1560 becomes 1568.
        mTexFboHeight = mTexFboHeight + 15 & ~15; // 对齐到16的倍数
        mTexFboWidth = mTexFboWidth + 15 & ~15;
        return new int[]{mTexFboWidth, mTexFboHeight};
    }

    public static int mRecordWidth = 0;
    public static int mRecordHeight = 0;

    public static int[] mReView = new int[4];

    public static void resetRecordInfo(int viewX, int viewY, int viewWidth, int viewHeight) {
        // Skips only when both screen sides are 0.
        if (mScreenW == 0 && mScreenH == 0) {
            return;
        }
        mRecordWidth = mTexFboWidth * viewWidth / mScreenW;
        mRecordHeight = mTexFboHeight * viewHeight / mScreenH;
        // The view origin becomes a negative FBO offset while mReView keeps the full FBO size;
        // e.g. FBO width 720, screen width 1080 and viewX 540 give -360.
        mReView[0] = -1 * mTexFboWidth * viewX / mScreenW;
        mReView[1] = -1 * mTexFboHeight * viewY / mScreenH;
        mReView[2] = mTexFboWidth;
        mReView[3] = mTexFboHeight;
    }

    public static IRecorder.VideoParamers getRecordParas() {
        return p;
    }

    public static void adjustForScreen(boolean isUseCamera, int initShowType) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isUseCamera ? (byte) 1 : (byte) 0), new Integer(initShowType)}, null, changeQuickRedirect, true, 4786, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isUseCamera ? (byte) 1 : (byte) 0), new Integer(initShowType)}, null, changeQuickRedirect, true, 4786, new Class[]{Boolean.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Stored for setRecordParasByCrop, which picks its height rule from this flag.
        mIsUseCamera = isUseCamera;
        Rect clipRect = new Rect();
        if (isUseCamera) {
            clipRect.set(0, 0, mScreenW, mScreenH);
        } else {
            // This aliases the shared mClipRect rather than copying it.
            clipRect = mClipRect;
        }

        final float IMAGE_WIDTH, IMAGE_HEIGHT;
        // For 90 and 270 the sides are swapped, so the ratio matches the image as displayed.
        if (mRotation == 90 || mRotation == 270) {
            IMAGE_WIDTH = mImageH;
            IMAGE_HEIGHT = mImageW;
        } else {
            IMAGE_WIDTH = mImageW;
            IMAGE_HEIGHT = mImageH;
        }

        mVideoDstRatio = IMAGE_WIDTH / IMAGE_HEIGHT;
        // 根据，图像的长宽比例以及裁剪框的长宽比例，裁剪出一定的model大小来。
        if (initShowType == 0) {
            if (mVideoDstRatio > mClipRatio) {
                mExtImgH = clipRect.height();
                mExtImgW = clipRect.height() * mVideoDstRatio;
            } else {
                mExtImgW = clipRect.width();
                mExtImgH = clipRect.width() / mVideoDstRatio;
            }
        } else {
            if (mVideoDstRatio > mClipRatio) {
                mExtImgW = clipRect.width();
                mExtImgH = clipRect.width() / mVideoDstRatio;
            } else {
                mExtImgH = clipRect.height();
                mExtImgW = clipRect.height() * mVideoDstRatio;
            }
        }

        if (clipRect.width() != 0 && clipRect.height() != 0) {
            mImageToScreen = IMAGE_WIDTH / mExtImgW;
        }
        if (mScreenW != 0 && mScreenH != 0) {
            // Centres the scaled image on the clip rect: clip left 0 and width 1000 with mExtImgW
            // 1778 gives left -389.
            mExtImgRect.left = (int) (clipRect.left - (mExtImgW - clipRect.width()) * 0.5f);
            mExtImgRect.top = (int) (clipRect.top - (mExtImgH - clipRect.height()) * 0.5f);
            mExtImgRect.right = mExtImgRect.left + (int) (mExtImgW);
            mExtImgRect.bottom = mExtImgRect.top + (int) (mExtImgH);

            mDisplayRect.left = Math.max(mExtImgRect.left, 0);
            mDisplayRect.top = Math.max(mExtImgRect.top, 0);
            mDisplayRect.right = Math.min(mExtImgRect.right, mScreenW);
            mDisplayRect.bottom = Math.min(mExtImgRect.bottom, mScreenH);

            mViewport[0] = mExtImgRect.left * mTexFboWidth / mScreenW;
            // y counts up from the screen bottom, and every value is scaled from screen to FBO
            // pixels.
            mViewport[1] = (mScreenH - mExtImgRect.bottom) * mTexFboHeight / mScreenH;
            mViewport[2] = (int) (mExtImgW * mTexFboWidth / mScreenW);
            mViewport[3] = (int) (mExtImgH * mTexFboHeight / mScreenH);

            mAdjustViewport[0] = mViewport[0];
            // A bottom gap under 25 FBO pixels is absorbed: y becomes 0 and height grows by the
            // gap, so y 10 and height 500 become 0 and 510 with the top edge unchanged.
            mAdjustViewport[1] = mViewport[1] < 25 ? 0 : mViewport[1];
            mAdjustViewport[2] = mViewport[2];
            mAdjustViewport[3] = mViewport[1] < 25 ? (mViewport[3] + mViewport[1]) : mViewport[3];


            // Must follow the mAdjustViewport writes, because setRecordParasByCrop reads them.
            setRecordParasByCrop();

            if (!isUseCamera) {
                if (mViewport[2] != 0 && mViewport[3] != 0) {
                    // Scales so the adjusted viewport width fills the FBO width, and shifts by the
                    // viewport origin so the image area starts at 0.
                    float fScale = (float) mTexFboWidth / (float) mAdjustViewport[2]; // 缩放比例
                    mRecordRect[0] = (int) (-1f * Math.max(mAdjustViewport[0], 0) * fScale);
                    mRecordRect[1] = (int) (-1f * Math.max(mAdjustViewport[1], 0) * fScale);
                    mRecordRect[2] = (int) (mTexFboWidth * fScale);
                    mRecordRect[3] = (int) (mTexFboHeight * fScale);
                }
            } else {
                // 摄像头模式用全屏覆盖的方式
                if (mViewport[2] != 0 && mViewport[3] != 0) {
                    // Offsets are the clip rect's distance from the right and bottom screen edges
                    // in FBO pixels, which is zero or negative while the clip lies on screen.
                    mRecordRect[0] = (mClipRect.right - mScreenW) * mTexFboWidth / mScreenW;
                    mRecordRect[1] = (mClipRect.bottom - mScreenH) * mTexFboHeight / mScreenH;
                    mRecordRect[2] = mTexFboWidth;
                    mRecordRect[3] = mTexFboHeight;
                }
            }
        }

        if (mViewport[2] != 0) {
            if (mRotation == 90 || mRotation == 270) {
                // mImageW is set against whichever scaled side shows the image's width, which for
                // 90 and 270 is mExtImgH.
                mExtImgToScreen = mImageW / mExtImgH;
            } else {
                mExtImgToScreen = mImageW / mExtImgW;
            }
        }
    }


    /**
     * 根据屏幕和剪切框的比例，判断坐标，优先填充屏幕
     */
    public static void calcRectInfo(float showRatio, int x, int y, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Float(showRatio), new Integer(x), new Integer(y), new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 4787, new Class[]{Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(showRatio), new Integer(x), new Integer(y), new Integer(width), new Integer(height)}, null, changeQuickRedirect, true, 4787, new Class[]{Float.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Overwrites the screen size stored by getFBOSize.
        mScreenW = width;
        mScreenH = height;
        mClipRatio = showRatio;
        int HidePicWidth = (int) (height * mClipRatio);
        int HidePicHeight = (int) (width / mClipRatio);

        // If the clip at full height is narrower than the screen, it is centred horizontally and x
        // is unused; otherwise it spans the full width from x with height width / ratio. For
        // 1080x2340, ratio 0.3 gives left 189 and right 891, while ratio 1 gives (x, y, x+1080,
        // y+1080).
        if ((int) (height * mClipRatio) < width) {
            mClipRect.set((width - HidePicWidth) / 2, y, (width - HidePicWidth) / 2 + HidePicWidth, y + height);
        } else {
            mClipRect.set(x, y, x + width, y + HidePicHeight);
        }
    }

    public static void setRecordParasByCrop() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4788, new Class[0], Void.TYPE);
            return;
        }
        int imageW = mTexFboWidth;
        // With either divisor 0, p keeps its previous values.
        if (mClipRect.width() != 0 && mAdjustViewport[2] != 0) {
            p.width = imageW;
            if (mIsUseCamera) {
                // Height follows the clip rect aspect in camera mode and the adjusted viewport
                // aspect otherwise.
                p.height = imageW * mClipRect.height() / mClipRect.width();
            } else {
                p.height = imageW * mAdjustViewport[3] / mAdjustViewport[2];
            }
            // The shifts round down to a multiple of 16 (1262 becomes 1248), unlike the rounding
            // up in getFBOSize.
            p.width = p.width >> 4;
            p.width = p.width << 4;
            p.height = p.height >> 4;
            p.height = p.height << 4;
        }
    }

    public static Point getPtScreenToImage(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, null, changeQuickRedirect, true, 4789, new Class[]{Integer.TYPE, Integer.TYPE}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, null, changeQuickRedirect, true, 4789, new Class[]{Integer.TYPE, Integer.TYPE}, Point.class);
        }
        Point oin = new Point(0, 0);
        Point oout = new Point(0, 0);
        // Returns (0, 0) until the screen and viewport sizes are known.
        if (mScreenW == 0 || mScreenH == 0) {
            return oout;
        }
        if (mViewport[2] == 0 || mViewport[3] == 0) {
            return oout;
        }

        // First moves the touch by the offset between a centred display rect and the actual one,
        // then adds half of the image's overflow beyond the screen and scales to source pixels.
        oin.x = (int) (x + ((mScreenW - mDisplayRect.width()) * 0.5f - mDisplayRect.left));
        oin.y = (int) (y + ((mScreenH - mDisplayRect.height()) * 0.5f - mDisplayRect.top));
        oin.x = (int) ((oin.x + (mExtImgW - mScreenW) * 0.5f) * mImageToScreen);
        oin.y = (int) ((oin.y + (mExtImgH - mScreenH) * 0.5f) * mImageToScreen);

        // Undoes the rotation, e.g. 90 maps (x, y) to (y, mImageH - x); unlisted angles are
        // treated as 0.
        switch (mRotation) {
            case 0:
                oout.x = oin.x;
                oout.y = oin.y;
                break;
            case 90:
                oout.x = oin.y;
                oout.y = mImageH - oin.x;
                break;
            case 180:
                oout.x = mImageW - oin.x;
                oout.y = mImageH - oin.y;
                break;
            case 270:
                oout.x = mImageW - oin.y;
                oout.y = oin.x;
                break;
            default:
                oout.x = oin.x;
                oout.y = oin.y;
                break;
        }
        return oout;
    }

    public static Point getPtImageToScreen(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, null, changeQuickRedirect, true, 4790, new Class[]{Integer.TYPE, Integer.TYPE}, Point.class)) {
            return (Point) PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, null, changeQuickRedirect, true, 4790, new Class[]{Integer.TYPE, Integer.TYPE}, Point.class);
        }
        Point oin = new Point(0, 0);
        Point oout = new Point(0, 0);
        // Returning early also avoids dividing by mImageToScreen below.
        if (mImageToScreen == 0 || mImageToScreen == 0) {
            return oout;
        }
        if (mViewport[2] == 0 || mViewport[3] == 0) {
            return oout;
        }

        // Each rotation case inverts the matching case in getPtScreenToImage.
        switch (mRotation) {
            case 0:
                oin.x = x;
                oin.y = y;
                break;
            case 90:
                oin.x = mImageH - y;
                oin.y = x;
                break;
            case 180:
                oin.x = mImageW - x;
                oin.y = mImageH - y;
                break;
            case 270:
                oin.x = y;
                oin.y = mImageW - x;
                break;
            default:
                oin.x = x;
                oin.y = y;
                break;
        }
        // Divides back to screen pixels, then removes half the overflow and the centring offset;
        // the forward mapping also uses mDisplayRect.left, which is not subtracted here.
        oout.x = (int) (oin.x / mImageToScreen - (mExtImgW - mScreenW) * 0.5f);
        oout.y = (int) (oin.y / mImageToScreen - (mExtImgH - mScreenH) * 0.5f);
        oout.x -= (int) ((mScreenW - mDisplayRect.width()) * 0.5f);
        oout.y -= (int) ((mScreenH - mDisplayRect.height()) * 0.5f);
        return oout;
    }

    /**
     * Hands out the shared Rect itself, so changes made by a caller alter the clip used by
     * adjustForScreen.
     */
    public static Rect getClipRect() {
        return mClipRect;
    }

    /**
     * Only stores the size; derived fields change on the next adjustForScreen call.
     */
    public static void setImageSize(int imageW, int imageH) {
        mImageW = imageW;
        mImageH = imageH;
    }

    public static void setRotation(int rotation) {
        mRotation = rotation;
    }

    public static int[] getWaterRect(WaterPara param) {
        // Returns x, y, width and height in record pixels from p, with vertical values also scaled
        // by p.width. For width 720, corner 0, loc 0.1 and 0.1, size 0.2 and ratio 0.5, this gives
        // x 576, y 36, width 144 and height 72.
        int[] wrect = new int[4];
        int width = p.width;
        int height = p.height;
        switch (param.mCorner) {
            case 0: // topright
                wrect[0] = width - (int) (width * (param.mLocX + param.mSize * 0.5f));
                wrect[1] = (int) (width * (param.mLocY - param.mSize * param.mRatio * 0.5f));
                break;
            case 1: // bottomright
                wrect[0] = width - (int) (width * (param.mLocX + param.mSize * 0.5f));
                wrect[1] = height - (int) (width * (param.mLocY + param.mSize * param.mRatio * 0.5f));
                break;
            case 2: // bottomleft
                wrect[0] = (int) (width * (param.mLocX - param.mSize * 0.5f));
                wrect[1] = height - (int) (width * (param.mLocY + param.mSize * param.mRatio * 0.5f));
                break;
            case 3: // topleft
                wrect[0] = (int) (width * (param.mLocX - param.mSize * 0.5f));
                wrect[1] = (int) (width * (param.mLocY - param.mSize * param.mRatio * 0.5f));
                break;
            default: // topright
                wrect[0] = width - (int) (width * (param.mLocX + param.mSize * 0.5f));
                wrect[1] = (int) (width * (param.mLocY - param.mSize * param.mRatio * 0.5f));
                break;
        }
        wrect[2] = (int) (width * param.mSize);
        wrect[3] = (int) (width * param.mSize * param.mRatio);
        return wrect;
    }


}
