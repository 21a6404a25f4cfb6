/*
 * Fits the image into a clip rectangle of a chosen width-to-height ratio inside the output
 * surface, then draws the final frame through native filter calls limited by a scissor box.
 * changeAction records the surface size and sets the viewport, and setSize, setRotation and
 * setSizeRatio supply the image size, rotation, flips, offsets and ratio. updateVertices turns
 * these into clip scale factors and into vertex and texture coordinates, then updateClipRect
 * derives the scissor rectangle used by handleDraw and reports it to ImageAdjustTool. Each setter
 * recomputes from the current fields, so the output size should be set first; a zero output height
 * makes the aspect division infinite or NaN.
 */
package com.bellaza.glrender.refactor.handler;

import android.opengl.GLES20;

import com.bellaza.glrender.refactor.bean.ClipSize;
import com.bellaza.glrender.refactor.handler.base.DrawHandler;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.glrender.refactor.tool.ImageAdjustTool;
import com.bellaza.infashion.imagefilter.util.BasicPos;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.videolib.mask.MaskJni;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ClipHandler extends DrawHandler<Void> implements ISurfaceAction<GL10, EGLConfig> {
	public static final int SCALE_TYPE_NORMAL = 0;
	public static final int SCALE_TYPE_CENTER_INSIDE = 1;
	public static ChangeQuickRedirect changeQuickRedirect;
	//渲染区顶点坐标
	public float[] mCube = new float[8];
	//裁剪区纹理贴图坐标
	public float[] mTextureCords = new float[8];
	//渲染窗口宽度
	public int mOutputWidth;
	//渲染窗口高度
	public int mOutputHeight;
	//图片裁剪区宽度
	public int mClipWidth;
	//图片裁剪区高度
	public int mClipHeight;
	public boolean mFlipHorizontal;
	public boolean mFlipVertical;
	//图片裁剪起始位置
	public int mClipLeft = 0;
	//图片裁剪起始位置
	public int mClipTop = 0;
	//裁剪区宽高比
	public float mWHRatio = 0.0f;
	/**
	 * Pixel offsets of the clip rectangle: mXOffset from the left edge, and mYOffset from the top
	 * edge of the output down to the top of the clip.
	 */
	public int mXOffset = 0;
	public int mYOffset = 0;
	/**
	 * Source image size; setSize recomputes only when one of the two values actually changes.
	 */
	public int mImageWidth;
	public int mImageHeight;
	public int mRotation;
	private int scaleType = 0;
	/**
	 * canvasEnabled gates the offscreen pass at the start of handleDraw, and liveMode picks canvas
	 * texture 0 instead of 1 for the on-screen draw; only liveSimple changes them.
	 */
	boolean canvasEnabled = true;
	boolean liveMode = false;//直播的时候用

	public ClipHandler() {
	}


	public void setScaleType(int scaleType) {
		this.scaleType = scaleType;
	}

	/**
	 * The flips are stored before delegating, so the vertex rebuild in setRotation(int) picks them
	 * up.
	 */
	public void setRotation(final int rotation, final boolean flipHorizontal, final boolean flipVertical) {
		if (PatchProxy.isSupport(new Object[]{new Integer(rotation), new Byte(flipHorizontal ? (byte) 1 : (byte) 0), new Byte(flipVertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4686, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(rotation), new Byte(flipHorizontal ? (byte) 1 : (byte) 0), new Byte(flipVertical ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4686, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
			return;
		}
		mFlipHorizontal = flipHorizontal;
		mFlipVertical = flipVertical;
		setRotation(rotation);
	}

	public void setRotation(final int rotation) {
		if (PatchProxy.isSupport(new Object[]{new Integer(rotation)}, this, changeQuickRedirect, false, 4687, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(rotation)}, this, changeQuickRedirect, false, 4687, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		mRotation = rotation;
		updateVertices();
	}

	public int getRotation() {
		return mRotation;
	}

	/**
	 * Only the clip rectangle is recomputed here; vertices and texture coordinates stay as they
	 * were.
	 */
	public void setSizeRatio(int xOffset, int yOffset, float widthHeightRatio) {
		if (PatchProxy.isSupport(new Object[]{new Integer(xOffset), new Integer(yOffset), new Float(widthHeightRatio)}, this, changeQuickRedirect, false, 4688, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(xOffset), new Integer(yOffset), new Float(widthHeightRatio)}, this, changeQuickRedirect, false, 4688, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, Void.TYPE);
			return;
		}
		mXOffset = xOffset;
		mYOffset = yOffset;
		mWHRatio = widthHeightRatio;
		updateClipRect();
	}

	/**
	 * Changes the stored ratio and logs old and new, but the clip rectangle keeps its size until
	 * setSizeRatio, setRotation, setSize or changeAction recomputes it.
	 */
	public void updateRatio(float newRatio) {
		if (PatchProxy.isSupport(new Object[]{new Float(newRatio)}, this, changeQuickRedirect, false, 4689, new Class[]{Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Float(newRatio)}, this, changeQuickRedirect, false, 4689, new Class[]{Float.TYPE}, Void.TYPE);
			return;
		}
		LogUtil.e("xxxx", "update ratio,old:" + mWHRatio + ",new:" + newRatio);
		this.mWHRatio = newRatio;
	}

	private void updateVertices() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4690, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4690, new Class[0], Void.TYPE);
			return;
		}
		// The image size is passed as both texture and render size, with the output aspect ratio
		// as the target ratio.
		ClipSize clipSize = ImageAdjustTool.getSize(mImageWidth, mImageHeight, mImageWidth, mImageHeight, mRotation, ((float) mOutputWidth) / ((float) mOutputHeight));
		float hscale = clipSize.wrate;
		float wscale = clipSize.hrate;
		//传递裁剪缩放系数的倒数
		MaskJni.filterSetClipRatio(2, 1 / wscale, 1 / hscale);
		// The same reciprocal pair is sent to each of the three filter indices.
		MaskJni.filterSetClipRatio(10, 1 / wscale, 1 / hscale);
		MaskJni.filterSetClipRatio(13, 1 / wscale, 1 / hscale);
		float[] vertices = BasicPos.getVertexRotation(mRotation, mFlipHorizontal, mFlipVertical);
		float[] texCords = BasicPos.getTexcordRotation(0.0f, false, false);
		// wb and hb are the margins cut from each side in texture space; for example, hscale 0.8
		// gives wb = (1 - 0.8) / 2 = 0.1, so x runs from 0.1 to 0.9.
		float wb = (1 - hscale) / 2;
		float hb = (1 - wscale) / 2;
		// Each unrotated texture coordinate becomes the margin if it was 0 and 1 minus the margin
		// otherwise, shrinking the unit square evenly toward its centre; even indices are x and
		// odd ones are y.
		float[] clippedTexCords = new float[]{flipCoord(texCords[0], wb), flipCoord(texCords[1], hb), flipCoord(texCords[2], wb), flipCoord(texCords[3], hb), flipCoord(texCords[4], wb), flipCoord(texCords[5], hb), flipCoord(texCords[6], wb), flipCoord(texCords[7], hb)};
		// Copies into the existing arrays instead of replacing them, so the field references stay
		// the same.
		System.arraycopy(vertices, 0, this.mCube, 0, 8);
		System.arraycopy(clippedTexCords, 0, this.mTextureCords, 0, 8);
		updateClipRect();
	}

	/**
	 * Maps 0 to base and any other value to 1 - base, so it expects corner coordinates of only 0
	 * or 1.
	 */
	private float flipCoord(float src, float base) {
		if (src != 0) {
			return 1 - base;
		}
		return base;
	}

	private void updateClipRect() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4691, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4691, new Class[0], Void.TYPE);
			return;
		}
		// Start from the full output and shrink one side to match mWHRatio; a ratio of 0 or less
		// keeps the full output.
		mClipWidth = mOutputWidth;
		mClipHeight = mOutputHeight;
		if (mWHRatio > 0) {
			// Example: for output 1080x1920 and ratio 1.0, 1920 * 1.0 > 1080, so the height
			// becomes 1080 and the clip is 1080x1080; for ratio 0.5, 960 <= 1080, so the width
			// becomes 960.
			if ((float) mClipHeight * mWHRatio > mClipWidth) {
				mClipHeight = (int) (mClipWidth / mWHRatio);
			} else {
				mClipWidth = (int) ((float) mClipHeight * mWHRatio);
			}
		}
		mClipLeft = mXOffset;
		// glScissor measures y from the bottom, so the top gap becomes mYOffset; for example, 1920
		// - 1080 - 200 = 640 leaves 200 pixels above the clip.
		mClipTop = mOutputHeight - mClipHeight - mYOffset;
		// Publishes the same rectangle that handleDraw uses as its scissor box.
		ImageAdjustTool.resetRecordInfo(mClipLeft, mClipTop, mClipWidth, mClipHeight);
	}

	public void setSize(int wid, int height) {
		if (PatchProxy.isSupport(new Object[]{new Integer(wid), new Integer(height)}, this, changeQuickRedirect, false, 4692, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(wid), new Integer(height)}, this, changeQuickRedirect, false, 4692, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			if (mImageWidth != wid || mImageHeight != height) {
				mImageWidth = wid;
				mImageHeight = height;
				updateVertices();
			}
		}
	}

	//根据实际裁剪区大小微调从而可截出指定宽高比图片
	public ClipSize getSize(float texWidth, float texHeight, float renderWidth, float renderHeight, int degree, float widthHeightRatio) {
		if (PatchProxy.isSupport(new Object[]{new Float(texWidth), new Float(texHeight), new Float(renderWidth), new Float(renderHeight), new Integer(degree), new Float(widthHeightRatio)}, this, changeQuickRedirect, false, 4693, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE}, ClipSize.class)) {
			return (ClipSize) PatchProxy.accessDispatch(new Object[]{new Float(texWidth), new Float(texHeight), new Float(renderWidth), new Float(renderHeight), new Integer(degree), new Float(widthHeightRatio)}, this, changeQuickRedirect, false, 4693, new Class[]{Float.TYPE, Float.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE}, ClipSize.class);
		}
		// For 90 or 270 degrees the texture's sides swap before fitting. For example, texture
		// 1000x500 at 90 becomes 500x1000, and ratio 1.0 trims it to 500x500.
		float outWidth, outHeight;
		float scaleW, scaleH;
		if (degree == 270 || degree == 90) {
			outWidth = texHeight;
			outHeight = texWidth;
		} else {
			outWidth = texWidth;
			outHeight = texHeight;
		}
		// A ratio of 0 or less skips fitting and keeps the whole, possibly swapped, size.
		if (widthHeightRatio > 0) {
			if (outHeight * widthHeightRatio > outWidth) {
				outHeight = outWidth / widthHeightRatio;
			} else {
				outWidth = outHeight * widthHeightRatio;
			}
		}
		// In the rotated case each scale divides the image's own unrotated side by the render
		// side, so scaleW uses outHeight and scaleH uses outWidth.
		if (degree == 270 || degree == 90) {
			scaleW = outHeight / renderWidth;
			scaleH = outWidth / renderHeight;
			return new ClipSize(outWidth, outHeight, scaleW, scaleH);
		}
		scaleW = outWidth / renderWidth;
		scaleH = outHeight / renderHeight;
		return new ClipSize(outWidth, outHeight, scaleW, scaleH);
	}

	@Override
	public void createAction(GL10 gl10, EGLConfig eglConfig) {

	}

	@Override
	public void changeAction(GL10 gl10, int width, int height) {
		if (PatchProxy.isSupport(new Object[]{gl10, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4694, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{gl10, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 4694, new Class[]{GL10.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
			return;
		}
		// The clip size is reset to the full surface before updateVertices, which then recomputes
		// it through updateClipRect.
		mOutputWidth = width;
		mOutputHeight = height;
		mClipWidth = mOutputWidth;
		mClipHeight = mOutputHeight;
		GLES20.glViewport(0, 0, width, height);
		updateVertices();
	}

	@Override
	public void destroyAction() {

	}

	/**
	 * Turns off the offscreen pass and switches the final draw to texture 0; no method here sets
	 * these flags back.
	 */
	public void liveSimple() {
		canvasEnabled = false;
		liveMode = true;
	}

	@Override
	public Void handleDraw(GL10 gl) {
		if (PatchProxy.isSupport(new Object[]{gl}, this, changeQuickRedirect, false, 4695, new Class[]{GL10.class}, Void.class)) {
			return (Void) PatchProxy.accessDispatch(new Object[]{gl}, this, changeQuickRedirect, false, 4695, new Class[]{GL10.class}, Void.class);
		}
		//绘制画面
		if (canvasEnabled) {
			int texId;
			// Offscreen pass: bind the canvas target, fetch canvas texture 1 and run the native
			// filters; filter 0 runs only when the returned id is positive.
			MaskJni.bindCanvasFBO(3, 0);
			texId = MaskJni.bindCanvasTexId(1);
			MaskJni.filterProcess(2, 0, 0.0f, 0, 0, 100);
			//画滤镜
			if (texId > 0) {
				MaskJni.filterProcess(0, texId, 0.0f, 0, 0, 100);
			}

		}

		int latestId;
		// Draw to the default framebuffer, clearing the whole surface to white. The scissor then
		// limits the following draw to the clip rectangle, so everything outside it stays white.
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
		GLES20.glClearColor(1f, 1f, 1f, 1f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
		GLES20.glScissor(mClipLeft, mClipTop, mClipWidth, mClipHeight);
		// The viewport covers the full output, so only the scissor trims the result to the clip.
		GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
		if (liveMode) {
			latestId = MaskJni.bindCanvasTexId(0);
		} else {
			latestId = MaskJni.bindCanvasTexId(1);
		}
		// A non-positive id draws nothing, leaving the clip area white.
		if (latestId > 0) {
			MaskJni.filterProcess(0, latestId, 0.0f, 0, 0, 100);
		}
		// The scissor test is switched off before the successor runs, so later handlers are not
		// clipped.
		GLES20.glDisable(GLES20.GL_SCISSOR_TEST);

		if (getSuccessor() != null) {
			getSuccessor().handleDraw(gl);
		}

		return null;
	}
}
