/*
 * Computes a centred crop of an input image for an output surface, plus a scissor rectangle that
 * limits drawing to a region of a chosen width/height ratio. Changing the image size, the rotation
 * or the output size reruns updateCoordinates. That method asks getSize for the share of the image
 * to keep, trims the texture coordinates evenly on both sides, copies rotated and flipped vertex
 * positions into mCube, and then rebuilds the scissor rectangle through updateClipRect.
 * setSizeRatio rebuilds only the rectangle. drawAction applies it, so changeAction must supply the
 * output size first.
 */
package com.bellaza.glrender.base.impl;

import android.opengl.GLES20;

import com.bellaza.glrender.base.interfaces.IDrawAction;
import com.bellaza.glrender.refactor.bean.ClipSize;
import com.bellaza.infashion.imagefilter.util.BasicPos;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ClipAction implements IDrawAction<GL10, EGLConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in this class only by changeAction; they give the aspect ratio used in updateCoordinates
     * and the base size of the scissor rectangle.
     */
    public int mOutputWidth, mOutputHeight;
    /**
     * updateCoordinates fills this with four interleaved x,y vertex pairs for the current rotation
     * and flips; mTextureCords uses the same layout with the crop applied.
     */
    public float[] mCube = new float[8];
    public float[] mTextureCords = new float[8];

    /**
     * The scissor rectangle in window pixels, with the origin at the bottom-left as glScissor
     * expects; updateClipRect recomputes it.
     */
    public int mClipWidth, mClipHeight, mClipLeft = 0, mClipTop = 0;
    public int mXOffset = 0, mYOffset = 0;
    /**
     * Width/height ratio of the scissor rectangle; a value of 0 or less keeps the full output
     * size.
     */
    public float mWHRatio = 0f;

    public boolean mFlipHorizontal, mFlipVertical;
    public int mRotation;
    public int mImageWidth, mImageHeight;

    public void setRotation(final int rotation, final boolean flipHorizontal, final boolean flipVertical) {
        // When PatchProxy reports support for a method, the call goes to PatchProxy.accessDispatch
        // and the else branch is skipped; most methods here start this way.
        if (PatchProxy.isSupport(new Object[]{rotation, flipHorizontal ? (byte) 1 : (byte) 0, flipVertical ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 4590, new Class[]{int.class, boolean.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{rotation, flipHorizontal ? (byte) 1 : (byte) 0, flipVertical ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 4590, new Class[]{int.class, boolean.class, boolean.class}, void.class);
        } else {
            // The flags are stored before setRotation so the coordinate rebuild it triggers
            // already sees them.
            mFlipHorizontal = flipHorizontal;
            mFlipVertical = flipVertical;
            setRotation(rotation);
        }
    }

    public void setRotation(int rotation) {
        if (PatchProxy.isSupport(new Object[]{rotation}, this, changeQuickRedirect, false, 4591, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{rotation}, this, changeQuickRedirect, false, 4591, new Class[]{int.class}, void.class);
        } else {
            mRotation = rotation;
            updateCoordinates();
        }
    }

    public int getRotation() {
        return mRotation;
    }

    public void setSizeRatio(final int xOffset, final int yOffset, final float ratio) {
        if (PatchProxy.isSupport(new Object[]{xOffset, yOffset, ratio}, this, changeQuickRedirect, false, 4592, new Class[]{int.class, int.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{xOffset, yOffset, ratio}, this, changeQuickRedirect, false, 4592, new Class[]{int.class, int.class, float.class}, void.class);
        } else {
            // Only the scissor rectangle depends on these values, so updateClipRect is enough and
            // the texture coordinates are left alone.
            mXOffset = xOffset;
            mYOffset = yOffset;
            mWHRatio = ratio;
            updateClipRect();
        }
    }

    private void updateCoordinates() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4593, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4593, new Class[0], void.class);
        } else {
            // The image size is passed as both the original and the current size, so the returned
            // fractions refer to the whole image. Before changeAction the output is 0 by 0, which
            // makes the ratio NaN; NaN fails the ratio > 0 test in getSize, so the aspect fit is
            // skipped.
            ClipSize clipSize = getSize(mImageWidth, mImageHeight, mImageWidth, mImageHeight, mRotation, (float) mOutputWidth / (float) mOutputHeight);

            float scaleX = clipSize.wrate;
            float scaleY = clipSize.hrate;

            float[] buffer = BasicPos.getVertexRotation(mRotation, mFlipHorizontal, mFlipVertical);

            // Texture coordinates always start from the unrotated, unflipped set, while rotation
            // and flips are carried by the vertices in buffer.
            float[] textureCords = BasicPos.getTexcordRotation(0, false, false);
            // Half of the discarded share is cut from each side. A scale of 0.5 gives xV = 0.25,
            // so a coordinate of 0 becomes 0.25 and a non-zero one becomes 0.75.
            float xV = (1 - scaleX) / 2;
            float yV = (1 - scaleY) / 2;
            // Even indices are x values and take xV; odd indices are y values and take yV.
            float[] realTextureCords = new float[] {adjustTexCoord(textureCords[0], xV), adjustTexCoord(textureCords[1], yV), adjustTexCoord(textureCords[2], xV),
                    adjustTexCoord(textureCords[3], yV), adjustTexCoord(textureCords[4], xV), adjustTexCoord(textureCords[5], yV), adjustTexCoord(textureCords[6], xV),
                    adjustTexCoord(textureCords[7], yV),};

            // Copying into the existing arrays keeps mCube and mTextureCords as the same array
            // objects for any code that holds references to them.
            System.arraycopy(buffer, 0, mCube, 0, 8);
            System.arraycopy(realTextureCords, 0, mTextureCords, 0, realTextureCords.length);
            updateClipRect();
        }
    }

    private void updateClipRect() {
        mClipWidth = mOutputWidth;
        mClipHeight = mOutputHeight;

        // Shrinks whichever side is too long. For a 1080x1920 output with ratio 1, 1920 * 1 >
        // 1080, so the height becomes 1080 and the rectangle is 1080x1080; the int casts truncate.
        if (mWHRatio > 0) {
            if (mClipHeight * mWHRatio > mClipWidth) {
                mClipHeight = (int) ((float) mClipWidth / mWHRatio);
            } else {
                mClipWidth = (int) ((float) mClipHeight * mWHRatio);
            }
        }
        mClipLeft = mXOffset;
        // glScissor counts y from the bottom, so mYOffset is measured down from the top edge. In
        // the example above with mYOffset 0, mClipTop is 1920 - 1080 = 840, which puts the
        // rectangle against the top.
        mClipTop = mOutputHeight - mClipHeight - mYOffset;
    }

    /**
     * 设置输入的原始图片的大小。
     */
    public void setSize(final int imageWidth, final int imageHeight) {
        if (PatchProxy.isSupport(new Object[]{imageWidth, imageHeight}, this, changeQuickRedirect, false, 4594, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{imageWidth, imageHeight}, this, changeQuickRedirect, false, 4594, new Class[]{int.class, int.class}, void.class);
        } else {
            // An unchanged size returns early, so repeated calls with the same image do not
            // rebuild any coordinates.
            if (mImageWidth != imageWidth || mImageHeight != imageHeight) {
                mImageWidth = imageWidth;
                mImageHeight = imageHeight;
                updateCoordinates();
            }
        }
    }

    /**
     * Fits the requested ratio inside the image, taking the sides in the opposite order for 90 or
     * 270 degrees and swapping them back before dividing. Example at rotation 0 with a 1000x500
     * image and ratio 1: min starts at 500 and max at 1000; 500 * 1 is not above 1000, so max
     * becomes 500. That gives width 500 and height 500, and the last two constructor values are
     * 500/1000 = 0.5 and 500/500 = 1.
     */
    public ClipSize getSize(float originalWidth, float originalHeight, float currentWidth, float currentHeight, int rotation, float ratio) {
        if (PatchProxy.isSupport(new Object[]{originalWidth, originalHeight, currentWidth, currentHeight, rotation, ratio}, this, changeQuickRedirect, false, 4595, new Class[]{float.class, float.class, float.class, float.class, int.class, float.class}, ClipSize.class)) {
            return (ClipSize) PatchProxy.accessDispatch(new Object[]{originalWidth, originalHeight, currentWidth, currentHeight, rotation, ratio}, this, changeQuickRedirect, false, 4595, new Class[]{float.class, float.class, float.class, float.class, int.class, float.class}, ClipSize.class);
        } else {
            float min = 0;
            float max = 0;
            if (rotation == 270 || rotation == 90) {
                min = originalWidth;
                max = originalHeight;
            } else {
                min = originalHeight;
                max = originalWidth;
            }

            // A ratio of 0, a negative ratio or NaN skips the fit and keeps the whole image.
            if (ratio > 0) {
                if (min * ratio > max) {
                    min = max / ratio;
                } else {
                    max = min * ratio;
                }
            }

            float width, height;
            if (rotation == 270 || rotation == 90) {
                width = max;
                height = min;
            } else {
                width = min;
                height = max;
            }

            return new ClipSize(max, min, height / currentWidth, width / currentHeight);
        }
    }

    /**
     * Moves an edge coordinate inward by add: exactly 0 becomes add, and any other value becomes 1
     * - add, so every non-zero input is handled like 1.
     */
    private float adjustTexCoord(float coord, float add) {
        return coord != 0.0f ? 1.0f - add : add;
    }

    @Override
    public void createAction(GL10 gl, EGLConfig config) {

    }

    @Override
    public void changeAction(GL10 gl, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{gl, width, height}, this, changeQuickRedirect, false, 4596, new Class[]{GL10.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gl, width, height}, this, changeQuickRedirect, false, 4596, new Class[]{GL10.class, int.class, int.class}, void.class);
        } else {
            mOutputWidth = width;
            mOutputHeight = height;
            // The clip is reset to the full surface here and then recomputed by updateClipRect at
            // the end of updateCoordinates.
            mClipWidth = width;
            mClipHeight = height;
            GLES20.glViewport(0, 0, width, height);
            updateCoordinates();
        }
    }

    @Override
    public void drawAction(GL10 gl) {
        if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4597, new Class[]{GL10.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4597, new Class[]{GL10.class}, void.class);
        } else {
            // Nothing in this class disables the scissor test, so it stays on after this call and
            // later draws in the same context are also confined to the rectangle.
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST); // Enable test
            GLES20.glScissor(mClipLeft, mClipTop, mClipWidth, mClipHeight);
            // The viewport still covers the whole output; only the scissor limits which pixels
            // change.
            GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
        }
    }

    @Override
    public void destoryAction() {

    }
}
