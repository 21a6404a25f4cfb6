/*
 * Turns a camera bitmap into the captured still image by preparing it on the CPU and then handing
 * it to the filter tools for GPU passes. runForSprite and pretreated both start in
 * downscaleBitmap, which converts the input to ARGB_8888 and shrinks it when a side exceeds the
 * limit read in createAction. pretreated then derives crop offsets and vertex and texture
 * coordinates, allocates or reuses the output bitmap, and runs a first sprite pass; it returns a
 * BeanPretreatedResult that the runForBitmap and runForBitmapSuper variants finish with a second
 * pass. Crop geometry comes from the IGetCaptureParamAction given at construction, read afresh on
 * each call, while addData is instance state that runForBitmapSuperWithAddData stores for
 * runForBitmapSuper to read. Most methods first ask PatchProxy.isSupport and, when it succeeds,
 * return what PatchProxy.accessDispatch yields instead of running their own body.
 */
package com.bellaza.glrender.refactor.handler;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;

import com.bellaza.glrender.refactor.bean.ClipSize;
import com.bellaza.glrender.refactor.handler.interfaces.ISurfaceAction;
import com.bellaza.glrender.refactor.tool.ImageAdjustTool;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.imagefilter.util.BasicPos;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 高质量拍照
 * 
 */
public class FrameCaptureHandler implements ISurfaceAction<GL10, EGLConfig>{
	/**
	 * Passed to every PatchProxy.isSupport check below; when that check succeeds, the guarded
	 * method returns the dispatched result and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Upper bound for either bitmap side before downscaleBitmap shrinks it; stays 2048 until
	 * createAction replaces it with the GL limit.
	 */
	private int maxTextureSize = 2048;	//默认2048
	private KtImageFilterTools imageFilterTools;
	
	/**
	 * Both collaborators are stored once: imageFilterTools performs every render pass, and
	 * paramAction is read without null checks on each pretreated call.
	 */
	public FrameCaptureHandler(KtImageFilterTools imageFilterTool, IGetCaptureParamAction paramAction){
		this.imageFilterTools = imageFilterTool;
		setCaptureParam(paramAction);
	}
	
	/**
	 * Supplies the preview geometry the crop maths depends on: output size and offsets scale the
	 * crop bounds, rotation and flips feed the three-argument runForBitmap, and camera id 1
	 * selects mirrored texture coordinates in some paths.
	 */
	public interface IGetCaptureParamAction{
		int getXOffset();
		int getYOffset();
		int getOutputWidth();
		int getOutputHeight();

		int getRotation();//方向角度
		boolean isFlipH();//水平镜像
		boolean isFlipV();//垂直镜像

		int getCurrentCameraId();
		int getClipLeft();
		int getClipTop();
		int getClipWidth();
		int getClipHeight();
	}

	private IGetCaptureParamAction captureParam;
	private void setCaptureParam(IGetCaptureParamAction captureParam){
		this.captureParam = captureParam;
	}

	@Override
	public void createAction(GL10 gl, EGLConfig config) {
		if (PatchProxy.isSupport(new Object[]{gl, config}, this, changeQuickRedirect, false, 4700, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{gl, config}, this, changeQuickRedirect, false, 4700, new Class[]{GL10.class, EGLConfig.class}, Void.TYPE);
		}else {
			// glGetIntegerv reports the limit of the GL context current on the calling thread, so
			// this value is only meaningful when createAction runs with that context current.
			final int[] maxTextureSize = new int[1];
			GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
			this.maxTextureSize = maxTextureSize[0];

			Log.e("FrameCapture", "mMaxTextureSize: " + this.maxTextureSize);
		}
	}

	/**
	 * Nothing here depends on surface size or teardown; the texture limit is the only GL state
	 * this class reads.
	 */
	@Override
	public void changeAction(GL10 gl, int width, int height) {

	}

	@Override
	public void destroyAction() {

	}

	/**
	 * The comparison is strict: with the default limit, a 2048x1536 bitmap is not oversized, but a
	 * 2049x1 bitmap is.
	 */
	private boolean exceedsMaxSize(Bitmap bmp) {
		if (PatchProxy.isSupport(new Object[]{bmp}, this, changeQuickRedirect, false, 4701, new Class[]{Bitmap.class}, Boolean.TYPE)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{bmp}, this, changeQuickRedirect, false, 4701, new Class[]{Bitmap.class}, Boolean.TYPE);
		}
		return bmp.getWidth() > maxTextureSize || bmp.getHeight() > maxTextureSize;
	}

	/**
	 * 大图则进行缩放 + bmp的格式调整
	 * 
	 * @param bmp
	 * @return
	 */
	private Bitmap downscaleBitmap(Bitmap bmp) {
		// Returns the input itself when it is already ARGB_8888 and within the limit. Otherwise it
		// returns a new ARGB_8888 bitmap drawn through a canvas, or null if that allocation runs
		// out of memory. Callers compare the result with their input to decide whether to recycle
		// it.
		if (PatchProxy.isSupport(new Object[]{bmp}, this, changeQuickRedirect, false, 4702, new Class[]{Bitmap.class}, Bitmap.class)){
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{bmp}, this, changeQuickRedirect, false, 4702, new Class[]{Bitmap.class}, Bitmap.class);
		}else {
		final int width = bmp.getWidth();
		final int height = bmp.getHeight();

		boolean formatDirty = bmp.getConfig() != Bitmap.Config.ARGB_8888;
		boolean exceed = exceedsMaxSize(bmp);

		int nw = width;
		int nh = height;

		// The long side is set to 2048 and the short side follows the aspect ratio, truncated. For
		// example, 4000x3000 gives wh 1.333 and becomes 2048x1536, while 3000x4000 gives wh 0.75
		// and becomes 1536x2048. A square image takes the else branch and becomes 2048x2048.
		if(exceed){
			// 按宽或高的比例, 等比缩放到2048以内
			float wh = (float) width / height;
			if(wh > 1.0f){
				//横向比较长
				nh = (int)(2048 / wh);
				nw = 2048;
			}else {
				//纵向比较长
				nw = (int)(wh * 2048);
				nh = 2048;
			}
		}

		Bitmap bmpScaled = bmp;
		// A format change alone keeps nw and nh at the source size, so the canvas draw is then a
		// plain 1:1 copy into ARGB_8888.
		if (exceed || formatDirty) {

			// 注 wh与nwnh比例一致
			try {
				bmpScaled = Bitmap.createBitmap(nw, nh, Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				Log.e("FrameCapture", "Error: Out of Memory for GPUImageRenderer!!!");
				return null;
			}

			// Despite its name, srcRect is the destination rectangle covering the whole new
			// bitmap; drawing the full source rectangle into it performs the scaling.
			Rect srcRect = new Rect(0, 0, bmpScaled.getWidth(), bmpScaled.getHeight());
			Canvas canvasTemp = new Canvas(bmpScaled);
			Rect srcRectTemp = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
			canvasTemp.drawBitmap(bmp, srcRectTemp, srcRect, null);
		}

		return bmpScaled;}
	}

	/**
	 * 带贴纸效果
	 *
	 * @param bmpSrc
	 * @param bmpSticker
	 * @return
	 */
	public Bitmap runForSprite(Bitmap bmpSrc, Bitmap bmpSticker) {
		// Renders the downscaled copy into an output that matches the original bmpSrc size, with
		// no crop offset, flip or axis swap. The sticker bitmap itself becomes the output when it
		// already has that size and the ARGB_8888 format.
		if (PatchProxy.isSupport(new Object[]{bmpSrc, bmpSticker}, this, changeQuickRedirect, false, 4703, new Class[]{Bitmap.class, Bitmap.class}, Bitmap.class)){
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{bmpSrc, bmpSticker}, this, changeQuickRedirect, false, 4703, new Class[]{Bitmap.class, Bitmap.class}, Bitmap.class);
		}else {
		Bitmap bitmap = downscaleBitmap(bmpSrc);

		// Sizes are read from bmpSrc rather than from the downscaled copy, so the output keeps the
		// original dimensions even when the input was shrunk.
		int oW = bmpSrc.getWidth();
		int oH = bmpSrc.getHeight();

		if (bitmap == null) {
			return null;
		}

		//out
		Bitmap bmpOut = null;
		if (bmpSticker != null && bmpSticker.getWidth() == oW && bmpSticker.getHeight() == oH && bmpSticker.getConfig() == Bitmap.Config.ARGB_8888) {
			bmpOut = bmpSticker;
		} else {
			try {
				bmpOut = Bitmap.createBitmap(oW, oH, Bitmap.Config.ARGB_8888);

			} catch (OutOfMemoryError e) {
				// bmpOut is still null at this point, so an allocation failure returns null.
				return bmpOut;
			}
		}

		runForSpriteDispatch(bitmap, bmpOut, 0, 0, false, false, false);

		// Only a copy made by downscaleBitmap is recycled; the caller's bitmap is left alone.
		if (bmpSrc != bitmap) {
			bitmap.recycle();
		}

		return bmpOut;}
	}

	public void runForBitmap(Bitmap bitmap, Bitmap bmpOut, int[] cropRegion, float[] matrix, int textureId) {
		// Passes the caller's crop region, matrix and texture id straight through, together with
		// the fixed unrotated vertex and texture arrays from BasicPos.
		if (PatchProxy.isSupport(new Object[]{bitmap, bmpOut, cropRegion, matrix, new Integer(textureId)}, this, changeQuickRedirect, false, 4704, new Class[]{Bitmap.class, Bitmap.class, int[].class, float[].class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{bitmap, bmpOut, cropRegion, matrix, new Integer(textureId)}, this, changeQuickRedirect, false, 4704, new Class[]{Bitmap.class, Bitmap.class, int[].class, float[].class, Integer.TYPE}, Void.TYPE);
		}else {
		imageFilterTools.runForBitmap(bitmap, bmpOut, BasicPos.VERTEX_NO_ROTATION, BasicPos.TEXTURE_NO_ROTATION, cropRegion, matrix, textureId);
		}
	}

	private int runForSpriteDispatch(Bitmap bitmap, Bitmap bmpOut, int cropWidthOffset, int cropHeightOffset, boolean textureFlipH, boolean textureFlipV, boolean switchXY) {
		// Single guarded entry for every first pass. Its return value is the status that
		// pretreated stores as opt.
		if (PatchProxy.isSupport(new Object[]{bitmap, bmpOut, new Integer(cropWidthOffset), new Integer(cropHeightOffset), new Byte(textureFlipH ? (byte) 1 : (byte) 0), new Byte(textureFlipV ? (byte) 1 : (byte) 0), new Byte(switchXY ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4705, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Integer.TYPE)){
			return ((Integer) PatchProxy.accessDispatch(new Object[]{bitmap, bmpOut, new Integer(cropWidthOffset), new Integer(cropHeightOffset), new Byte(textureFlipH ? (byte) 1 : (byte) 0), new Byte(textureFlipV ? (byte) 1 : (byte) 0), new Byte(switchXY ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4705, new Class[]{Bitmap.class, Bitmap.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Integer.TYPE)).intValue();
		}else {
		return imageFilterTools.runForSprite(bitmap, bmpOut, cropWidthOffset, cropHeightOffset, textureFlipH, textureFlipV, switchXY);
		}
	}

	/**
	 * 使用captureParam中的旋转和翻转参数
	 *
	 * @param bmpSrc
	 * @param bmpOut
	 * @param ratio
	 * @return
	 */
	public Bitmap runForBitmap(final Bitmap bmpSrc, Bitmap bmpOut, float ratio) {
		// Rotation and both flips are read from captureParam at call time, so the result follows
		// whatever the callback reports at that moment.
		if (PatchProxy.isSupport(new Object[]{bmpSrc, bmpOut, new Float(ratio)}, this, changeQuickRedirect, false, 4706, new Class[]{Bitmap.class, Bitmap.class, Float.TYPE}, Bitmap.class)){
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{bmpSrc, bmpOut, new Float(ratio)}, this, changeQuickRedirect, false, 4706, new Class[]{Bitmap.class, Bitmap.class, Float.TYPE}, Bitmap.class);
		}else {
			return runForBitmap(bmpSrc, bmpOut, ratio, captureParam.getRotation(), captureParam.isFlipH(), captureParam.isFlipV());
		}
	}

	/**
	 * 裁剪，翻转等，参数配置化
	 *
	 * @param bmpSrc
	 * @param bmpOut
	 * @param ratio		裁剪比例
	 * @return
	 */
	public Bitmap runForBitmap(final Bitmap bmpSrc, Bitmap bmpOut, float ratio, int rotation, boolean texFlipH, boolean texFlipV) {
		if (PatchProxy.isSupport(new Object[]{bmpSrc, bmpOut, new Float(ratio), new Integer(rotation), new Byte(texFlipH ? (byte) 1 : (byte) 0), new Byte(texFlipV ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4707, new Class[]{Bitmap.class, Bitmap.class, Float.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Bitmap.class)){
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{bmpSrc, bmpOut, new Float(ratio), new Integer(rotation), new Byte(texFlipH ? (byte) 1 : (byte) 0), new Byte(texFlipV ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4707, new Class[]{Bitmap.class, Bitmap.class, Float.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Bitmap.class);
		}else {
			// The first pass has already filled result.dst. The second pass is given dst, the
			// downscaled src, cube and textureCords; when opt is non-zero it is skipped and dst
			// holds only the first-pass output.
			BeanPretreatedResult result = pretreated(true, bmpSrc, bmpOut, ratio, rotation, texFlipH, texFlipV);
			if(result == null){
				return null;
			}

			if(result.opt == 0){	//有效图片
				imageFilterTools.runForBitmap(result.dst, result.src, result.cube, result.textureCords);
			}

			// src is recycled only when downscaleBitmap made a copy, so result.src must not be
			// used after this point. result.dst goes to the caller.
			if(bmpSrc != result.src) {
				result.src.recycle();
			}
			return result.dst;
		}
	}

	/**
	 * 配合预处理的多阶段处理
	 *
	 * @param process
	 * @return
	 */
	public Bitmap runForBitmapSuper(BeanPretreatedResult process, float[] addData) {
		if (PatchProxy.isSupport(new Object[]{process, addData}, this, changeQuickRedirect, false, 4708, new Class[]{BeanPretreatedResult.class, float[].class}, Bitmap.class)){
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{process, addData}, this, changeQuickRedirect, false, 4708, new Class[]{BeanPretreatedResult.class, float[].class}, Bitmap.class);
		}else {
		// Second stage for a result from an earlier pretreated call. Unlike runForBitmap, this
		// passes the caller's original bitmap (process.origin), not the downscaled src, to
		// runForBitmapPro together with addData.
		if(process.opt == 0){
			imageFilterTools.runForBitmapPro(process.dst, process.origin, process.cube, process.textureCords, addData);
		}

		// After this, process.src is recycled whenever it was a copy, so the same result must not
		// feed this method again.
		if(process.origin != process.src){
			process.src.recycle();
		}

		return process.dst;}
	}

	/**
	 * Hand-off from pretreated to a second stage. origin is the caller's bitmap, and src is either
	 * that same bitmap or a converted or downscaled copy that the second stage recycles. dst is
	 * the output bitmap, cube and textureCords are the arrays for the second pass, and opt is the
	 * first-pass status.
	 */
	public static class BeanPretreatedResult{
		public Bitmap origin;	//源
		public int opt;	//0 有效

		public float[] cube;
		public float[] textureCords;

		public Bitmap src;
		public Bitmap dst;

		public BeanPretreatedResult(Bitmap source, int opt, float[] cube, float[] textureCords, Bitmap src, Bitmap dst){
			this.origin = source;
			this.opt = opt;
			this.cube = cube;
			this.textureCords = textureCords;
			this.src = src;
			this.dst = dst;
		}
	}

	/**
	 * 前处理: 计算裁剪和翻转参数, 并完成预渲染
	 *
	 * @param isPreview
	 * @param bmpSrc
	 * @param bmpOut
	 * @param ratio
	 */
	public BeanPretreatedResult pretreated_old(boolean isPreview, final Bitmap bmpSrc, Bitmap bmpOut, float ratio, int rotation, boolean texFlipH, boolean texFlipV) {
		// Alternative crop computation to pretreated. It works in fractions cX and cY of the
		// downscaled bitmap and overrides them from the output offsets when the aspect ratios
		// match exactly; the device-model, output-allocation and offset steps mirror pretreated.
		if (PatchProxy.isSupport(new Object[]{new Byte(isPreview ? (byte) 1 : (byte) 0), bmpSrc, bmpOut, new Float(ratio), new Integer(rotation), new Byte(texFlipH ? (byte) 1 : (byte) 0), new Byte(texFlipV ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4709, new Class[]{Boolean.TYPE, Bitmap.class, Bitmap.class, Float.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, BeanPretreatedResult.class)){
			return (BeanPretreatedResult) PatchProxy.accessDispatch(new Object[]{new Byte(isPreview ? (byte) 1 : (byte) 0), bmpSrc, bmpOut, new Float(ratio), new Integer(rotation), new Byte(texFlipH ? (byte) 1 : (byte) 0), new Byte(texFlipV ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4709, new Class[]{Boolean.TYPE, Bitmap.class, Bitmap.class, Float.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, BeanPretreatedResult.class);
		}else {
			final Bitmap bitmap = downscaleBitmap(bmpSrc);

			if(bitmap == null){
				return null;
			}

			float[] cube = BasicPos.getVertexRotation(rotation, texFlipH, texFlipV);
			float[] textureCords = null;

			// 裁剪比例(captureParam + pic): 以预览界面的画幅中心为准
			ClipSize cropSize = ImageAdjustTool.getSize(bitmap.getWidth(), bitmap.getHeight(),
					bitmap.getWidth(), bitmap.getHeight(), rotation, ratio);
			// Centres the crop: with hrate 0.8, cY becomes 0.1, leaving 10% on each side.
			float cY = (1 - cropSize.hrate) / 2;
			float cX = (1 - cropSize.wrate) / 2;

			// 比例为0.75时横向不裁剪
			if(ratio == 0.75f){
				cX = 0;
			}

			float outRatio = (float) captureParam.getOutputWidth() / captureParam.getOutputHeight();
			float bmpRatio = (float) bitmap.getWidth() / bitmap.getHeight();
			// Exact float equality. At 90 or 270 the bitmap ratio is inverted because the picture
			// is turned, so near-equal ratios still fall through to the centred crop.
			if(outRatio == (rotation == 90 || rotation == 270 ? 1/bmpRatio : bmpRatio)){
				// 宽高比一致时按输出偏移裁剪
				float clipLeft = (float) captureParam.getYOffset() / captureParam.getOutputHeight();
				float clipTop = (float) captureParam.getXOffset() / captureParam.getOutputWidth();

				if(rotation == 90 || rotation == 270){
					cY = clipTop;
					cX = clipLeft;
				}else{	//0 180
					cX = clipTop;
					cY = clipLeft;
				}

				cropSize = ImageAdjustTool.getSize(bitmap.getWidth() * (1 - cX), bitmap.getHeight() * (1 - cY),
						bitmap.getWidth(), bitmap.getHeight(), rotation, ratio);
			}

			// The rates cross over here: wr takes hrate and extends cY, while hr takes wrate and
			// extends cX. Both ends are capped at 1.
			float wr = cropSize.hrate;
			float hr = cropSize.wrate;

			float ce = cY+wr < 1 ? cY + wr : 1;
			float cs = cX+hr < 1 ? cX + hr : 1;
			cY = cY < 0 ? 0 : cY;
			cX = cX < 0 ? 0 : cX;

			// 左右边界接近互补时, 整体左移一点
			if(Math.abs(cX + cs - 1) < 0.02f && Math.abs(Math.max(cX, cs) - 1) > 0.05f){
				float v = 0.035f;
				cs -= v;
				cX -= v;
			}

			// The clamps are repeated because the shift above can push cX below 0.
			ce = ce < 1 ? ce : 1;
			cs = cs < 1 ? cs : 1;
			cY = cY < 0 ? 0 : cY;
			cX = cX < 0 ? 0 : cX;

			// Four (s, t) corners are built from the edges cX and cs and the t edges ce and cY.
			// Camera id 1 mirrors every s value as 1 - value.
			textureCords = captureParam.getCurrentCameraId() == 1 ? new float[]{1-cs,ce, 1-cX,ce, 1-cs,cY, 1-cX,cY} : new float[]{cX,ce, cs,ce, cX,cY, cs,cY};

			// The accelerometer direction is multiplied by 90 so it can be compared with 90 and
			// 270 below.
			int orientation = Accelerometer.getDirection() * 90;

			// On the one model named here, a sideways device replaces the crop coordinates with
			// full-texture corners, so no cropping applies. Camera id 1 and the other cameras get
			// opposite corner orders.
			if (Build.MODEL.equals("MP1602")) {
				if(orientation == 90){
					textureCords = captureParam.getCurrentCameraId() == 1 ? new float[]{1, 1, 1, 0, 0, 1, 0, 0} : new float[]{0, 0, 0, 1, 1, 0, 1, 1};
				}else if(orientation == 270){
					textureCords = captureParam.getCurrentCameraId() == 1 ? new float[]{0, 0, 0, 1, 1, 0, 1, 1} : new float[]{1, 1, 1, 0, 0, 1, 0, 0};
				}
			}

			final int clipWidth = (int) cropSize.w;
			final int clipHeight = (int) cropSize.h;

			// That model always gets a newly allocated output, sized to the whole bitmap when
			// sideways and to the crop otherwise. Elsewhere the caller's bmpOut is reused only
			// when it already has the crop size and ARGB_8888.
			if(Build.MODEL.equals("MP1602")){
				try {
					bmpOut = orientation == 90 || orientation == 270 ?
							//宽高已换
							Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888) :
							Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.ARGB_8888);

				} catch (OutOfMemoryError e) {
					return null;
				}
			}else {
				if (bmpOut == null
						|| bmpOut.getWidth() != clipWidth
						|| bmpOut.getHeight() != clipHeight
						|| bmpOut.getConfig() != Bitmap.Config.ARGB_8888
						) {
					try {
						bmpOut = Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.ARGB_8888);

					} catch (OutOfMemoryError e) {
						return null;
					}
				}
			}

			/**注 90 & 270情况 xy互换, 水平和垂直翻转也互换**/
			boolean switchXY = false;
			// These are the pixel offsets of the crop start in the downscaled bitmap. At 90 and
			// 270 the axes are exchanged, so x comes from the height and cY, and y from the width
			// and cX.
			int offsetX = (int)(bitmap.getWidth() * cX);
			int offsetY = (int)(bitmap.getHeight() * cY);
			boolean bToBFilterNeedFlipH;
			boolean bToBFilterNeedFlipV;

			switch (rotation) {
				case 90:
					switchXY = true;
					bToBFilterNeedFlipV = !texFlipH;
					offsetX = (int)(bitmap.getHeight() * cY);
					offsetY = (int)(bitmap.getWidth() * cX);
					bToBFilterNeedFlipH = texFlipV;
					break;
				case 270:
					switchXY = true;
					bToBFilterNeedFlipH = !texFlipV;
					offsetX = (int)(bitmap.getHeight() * cY);
					offsetY = (int)(bitmap.getWidth() * cX);
					bToBFilterNeedFlipV = texFlipH;
					break;
				default:
					bToBFilterNeedFlipV = texFlipV;
					bToBFilterNeedFlipH = texFlipH;
					break;
			}

			int opt = runForSpriteDispatch(bitmap, bmpOut, offsetX, offsetY, bToBFilterNeedFlipH, bToBFilterNeedFlipV, switchXY);

			return new BeanPretreatedResult(bmpSrc, opt, cube, textureCords, bitmap, bmpOut);
		}
	}

	public BeanPretreatedResult pretreated(boolean isPreview, final Bitmap bmpSrc, Bitmap bmpOut, float ratio, int rotation, boolean texFlipH, boolean texFlipV) {
		// Main first stage for runForBitmap and runForBitmapSuper. It downscales the input and
		// derives the pixel offsets cL and cT for the sprite pass from the requested ratio. It
		// computes separate second-pass texture coordinates from the output aspect ratio and
		// captureParam's Y offset, then prepares bmpOut and runs the sprite pass. Returns null
		// when downscaling or output allocation fails.
		if (PatchProxy.isSupport(new Object[]{new Byte(isPreview ? (byte) 1 : (byte) 0), bmpSrc, bmpOut, new Float(ratio), new Integer(rotation), new Byte(texFlipH ? (byte) 1 : (byte) 0), new Byte(texFlipV ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4710, new Class[]{Boolean.TYPE, Bitmap.class, Bitmap.class, Float.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, BeanPretreatedResult.class)){
			return (BeanPretreatedResult) PatchProxy.accessDispatch(new Object[]{new Byte(isPreview ? (byte) 1 : (byte) 0), bmpSrc, bmpOut, new Float(ratio), new Integer(rotation), new Byte(texFlipH ? (byte) 1 : (byte) 0), new Byte(texFlipV ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4710, new Class[]{Boolean.TYPE, Bitmap.class, Bitmap.class, Float.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, BeanPretreatedResult.class);
		}else {
			Bitmap bitmap = downscaleBitmap(bmpSrc);
			// A null here means downscaleBitmap ran out of memory, and nothing has been allocated
			// that would need releasing.
			if(bitmap == null){
				return null;
			}

			float[] cube = BasicPos.getVertexRotation(rotation, texFlipH, texFlipV);
			float[] textureCords = null;

			// 裁剪比例(captureParam + pic): 以预览界面的画幅中心为准
			ClipSize cutSize = ImageAdjustTool.getSize(bitmap.getWidth(), bitmap.getHeight(),
					bitmap.getWidth(), bitmap.getHeight(), rotation, ratio);
			// Centred crop fractions for the first pass; hrate 0.8, for instance, gives cL 0.1.
			float cL = (1 - cutSize.hrate) / 2;
			float cT = (1 - cutSize.wrate) / 2;
			float cR = cL + cutSize.hrate;
			float cB = cT + cutSize.wrate;

			// Clamped so that a rate above 1 cannot produce a negative pixel offset.
			cL = cL < 0 ? 0 : cL;
			cT = cT < 0 ? 0 : cT;

			//有方向对待的宽高, 和比例
			float newWidth = rotation % 180 != 0 ? bitmap.getHeight() : bitmap.getWidth();
			float newHeight = rotation % 180 != 0 ? bitmap.getWidth() : bitmap.getHeight();
			float newRatio = newWidth * 1.0f / newHeight;

			//裁剪至输出时的尺寸样子
			float outRatio = 1.0f * captureParam.getOutputWidth() / captureParam.getOutputHeight();
			// A second, independent crop that matches the output aspect ratio; its rates set the
			// texture coordinates, which start centred. With wrate 0.9, cropL2 is 0.05 and cropR2
			// is 0.95.
			ClipSize outSize = ImageAdjustTool.getSize(bitmap.getWidth(), bitmap.getHeight(),
					bitmap.getWidth(), bitmap.getHeight(), rotation, outRatio);
			float cropL2 = (1 - outSize.wrate) / 2;	//有方向对待的
			float cropT2 = (1 - outSize.hrate) / 2;
			float cropR2 = 1 - cropL2;
			float cropB2 = 1 - cropT2;

			// Sideways rotations keep cropT2 and cropB2 centred and move only the left/right pair,
			// while 0 and 180 do the opposite in the else branch.
			if(rotation % 180 != 0){
				//高度不缩放
				float cropH = ratio == 0.75f ? cutSize.h * 1.0f / newHeight * outSize.hrate :
						ratio == 1.0f ? cutSize.h * 1.0f / newHeight * outSize.hrate :
								ratio == 1.7777778f ? cutSize.h * 1.0f / newHeight * outSize.wrate :
										outSize.wrate;

				// cropH picks its rate by exact comparison with the three listed ratio values and
				// falls back to outSize.wrate for any other ratio. The Y offset becomes a
				// fraction: offset 100 with output width 1080 and size 1536x2048 gives
				// 100·1536/(1080·2048) ≈ 0.069, which is scaled by outSize.hrate and added to
				// cropL2.
				float yOffsetRate = 1.0f * captureParam.getYOffset() * newWidth / (captureParam.getOutputWidth() * newHeight);
				cropL2 += outSize.hrate * yOffsetRate;
				// cropR2 follows the shifted left edge, so the window keeps the width cropH.
				cropR2 = cropL2 + cropH;

				// Only one flip is applied: when texFlipH and texFlipV are both true, the texFlipH
				// branch runs.
				if(texFlipH) {
					if(rotation == 90){
						// Mirrors the interval, so [0.1, 0.7] becomes [0.3, 0.9]. With a flip this
						// happens at 90; without one it happens at 270 instead.
						float tmp = 1 - cropL2;
						cropL2 = 1 - cropR2;
						cropR2 = tmp;
					}

					// Pairs are (s, t) corners: texFlipH mirrors every s value as 1 - value, and
					// texFlipV below mirrors every t value.
					textureCords = new float[]{1 - cropR2, cropB2, 1 - cropL2, cropB2, 1 - cropR2, cropT2, 1 - cropL2, cropT2};

				}else if(texFlipV){
					if(rotation == 90){
						float tmp = 1 - cropL2;
						cropL2 = 1 - cropR2;
						cropR2 = tmp;
					}

					textureCords = new float[]{cropL2, 1 - cropT2, cropR2, 1 - cropT2, cropL2, 1 - cropB2, cropR2, 1 - cropB2};

				}else {
					if(rotation == 270){
						float tmp = 1 - cropL2;
						cropL2 = 1 - cropR2;
						cropR2 = tmp;
					}

					textureCords = new float[]{cropL2, cropB2, cropR2, cropB2, cropL2, cropT2, cropR2, cropT2};
				}
			}else {
				//宽度不缩放
				float cropW = ratio == 0.75f ? cutSize.h * 1.0f / newHeight * outSize.wrate :
						ratio == 1.0f ? cutSize.h * 1.0f / newHeight * outSize.wrate :
								ratio == 1.7777778f ? cutSize.h * 1.0f / newHeight * outSize.wrate :
										outSize.hrate;

				// For 0 and 180, cropW uses outSize.wrate for the three listed ratios and
				// outSize.hrate otherwise. The Y offset fraction is computed as in the sideways
				// branch, but it moves cropT2, with cropB2 following at distance cropW.
				float yOffsetRate = 1.0f * captureParam.getYOffset() * newWidth / (newHeight * captureParam.getOutputWidth());
				cropT2 += outSize.wrate * yOffsetRate;
				cropB2 = cropT2 + cropW;

				if(texFlipH) {
					// At 180 the top/bottom interval is mirrored in every flip case, the same
					// reflection as in the sideways branch.
					if(rotation == 180){
						float tmp = 1 - cropT2;
						cropT2 = 1 - cropB2;
						cropB2 = tmp;
					}

					textureCords = new float[]{1 - cropR2, cropB2, 1 - cropL2, cropB2, 1 - cropR2, cropT2, 1 - cropL2, cropT2};

				}else if(texFlipV){
					if(rotation == 180){
						float tmp = 1 - cropT2;
						cropT2 = 1 - cropB2;
						cropB2 = tmp;
					}

					textureCords = new float[]{cropL2, 1 - cropT2, cropR2, 1 - cropT2, cropL2, 1 - cropB2, cropR2, 1 - cropB2};

				}else {
					if(rotation == 180){
						float tmp = 1 - cropT2;
						cropT2 = 1 - cropB2;
						cropB2 = tmp;
					}

					textureCords = new float[]{cropL2, cropB2, cropR2, cropB2, cropL2, cropT2, cropR2, cropT2};
				}
			}

			// Same accelerometer override for the one named model as in pretreated_old: a sideways
			// orientation discards the computed crop coordinates.
			int orientation = Accelerometer.getDirection() * 90;

			if (Build.MODEL.equals("MP1602")) {
				if(orientation == 90){
					textureCords = captureParam.getCurrentCameraId() == 1 ? new float[]{1, 1, 1, 0, 0, 1, 0, 0} : new float[]{0, 0, 0, 1, 1, 0, 1, 1};
				}else if(orientation == 270){
					textureCords = captureParam.getCurrentCameraId() == 1 ? new float[]{0, 0, 0, 1, 1, 0, 1, 1} : new float[]{1, 1, 1, 0, 0, 1, 0, 0};
				}
			}

			final int clipWidth = (int) cutSize.w;
			final int clipHeight = (int) cutSize.h;

			// Output handling matches pretreated_old: a fresh allocation on that model, otherwise
			// bmpOut is reused only if it already has cutSize's dimensions and ARGB_8888.
			if(Build.MODEL.equals("MP1602")){
				try {
					bmpOut = orientation == 90 || orientation == 270 ?
							//宽高已换
							Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888) :
							Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.ARGB_8888);

				} catch (OutOfMemoryError e) {
					return null;
				}

			}else {
				if (bmpOut == null
						|| bmpOut.getWidth() != clipWidth
						|| bmpOut.getHeight() != clipHeight
						|| bmpOut.getConfig() != Bitmap.Config.ARGB_8888
						) {

					try {
						bmpOut = Bitmap.createBitmap(clipWidth, clipHeight, Bitmap.Config.ARGB_8888);

					} catch (OutOfMemoryError e) {
						return null;
					}
				}
			}

			// The default offsets pair cT with the width and cL with the height. At 90 and 270 the
			// switch exchanges them, sets switchXY, and moves each requested flip to the other
			// axis, negating one of them; at 90, for example, the vertical flip is !texFlipH.
			int offsetX = (int)(bitmap.getWidth() * cT);
			int offsetY = (int)(bitmap.getHeight() * cL);
			boolean bToBFilterNeedFlipH;
			boolean bToBFilterNeedFlipV;

			//先搞定XY
			boolean switchXY = false;

			//同步: 90 270 宽高互换, 水平和垂直翻转也互换
			switch (rotation) {
				case 90:
					switchXY = true;
					bToBFilterNeedFlipV = !texFlipH;
					offsetX = (int)(bitmap.getHeight() * cL);
					offsetY = (int)(bitmap.getWidth() * cT);
					bToBFilterNeedFlipH = texFlipV;
					break;

				case 270:
					switchXY = true;
					bToBFilterNeedFlipH = !texFlipV;
					offsetX = (int)(bitmap.getHeight() * cL);
					offsetY = (int)(bitmap.getWidth() * cT);
					bToBFilterNeedFlipV = texFlipH;
					break;

				default:
					bToBFilterNeedFlipV = texFlipV;
					bToBFilterNeedFlipH = texFlipH;
					break;
			}

			// The first pass crops the downscaled bitmap into bmpOut; its status becomes opt and
			// decides whether the second stage runs.
			int opt = runForSpriteDispatch(bitmap, bmpOut, offsetX, offsetY, bToBFilterNeedFlipH, bToBFilterNeedFlipV, switchXY);

			// origin is the caller's bitmap, and src is the downscaled copy or that same bitmap.
			// dst is the output the caller finally receives, possibly newly allocated.
			return new BeanPretreatedResult(bmpSrc, opt, cube, textureCords, bitmap, bmpOut);
		}
	}
	/**
	 * 保存附加数据后处理
	 * @param bmpSrc
	 * @param bmpOut
	 * @param ratio
	 * @param rotation
	 * @param flipH
	 * @param flipV
	 * @param addData
	 * @return
	 */
	public Bitmap runForBitmapSuperWithAddData(final Bitmap bmpSrc, Bitmap bmpOut, float ratio, int rotation, boolean flipH, boolean flipV, float[] addData) {
		// Stores addData on the instance before rendering. The value stays set afterwards and is
		// reused by later runForBitmapSuper calls that pass no new data.
		if (PatchProxy.isSupport(new Object[]{bmpSrc, bmpOut, new Float(ratio), new Integer(rotation), new Byte(flipH ? (byte) 1 : (byte) 0), new Byte(flipV ? (byte) 1 : (byte) 0), addData}, this, changeQuickRedirect, false, 4711, new Class[]{Bitmap.class, Bitmap.class, Float.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, float[].class}, Bitmap.class)){
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{bmpSrc, bmpOut, new Float(ratio), new Integer(rotation), new Byte(flipH ? (byte) 1 : (byte) 0), new Byte(flipV ? (byte) 1 : (byte) 0), addData}, this, changeQuickRedirect, false, 4711, new Class[]{Bitmap.class, Bitmap.class, Float.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE, float[].class}, Bitmap.class);
		}else {
			this.addData = addData;
			return runForBitmapSuper(bmpSrc, bmpOut, ratio, rotation, flipH, flipV);
		}
	}

	/**
	 * Read by runForBitmapSuper; null until runForBitmapSuperWithAddData first sets it.
	 */
	private float[] addData;

	/**
	 * 裁剪，翻转等，参数配置化
	 *
	 * @param bmpSrc
	 * @param bmpOut
	 * @param ratio		裁剪比例
	 * @return
	 */
	public Bitmap runForBitmapSuper(final Bitmap bmpSrc, Bitmap bmpOut, float ratio, int rotation, boolean flipH, boolean flipV) {
		if (PatchProxy.isSupport(new Object[]{bmpSrc, bmpOut, new Float(ratio), new Integer(rotation), new Byte(flipH ? (byte) 1 : (byte) 0), new Byte(flipV ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4712, new Class[]{Bitmap.class, Bitmap.class, Float.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Bitmap.class)){
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{bmpSrc, bmpOut, new Float(ratio), new Integer(rotation), new Byte(flipH ? (byte) 1 : (byte) 0), new Byte(flipV ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4712, new Class[]{Bitmap.class, Bitmap.class, Float.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Bitmap.class);
		}else {
			// Unlike runForBitmap, the second pass here receives result.origin, the caller's full
			// bitmap, and goes through runForBitmapPro with the stored addData.
			BeanPretreatedResult result = pretreated(false, bmpSrc, bmpOut, ratio, rotation, flipH, flipV);
			if(result == null){
				return null;
			}
			if(result.opt == 0){	//有效图片
				imageFilterTools.runForBitmapPro(result.dst, result.origin, result.cube, result.textureCords, addData);
			}

			// Same recycle rule as runForBitmap: only a copy created by downscaleBitmap is
			// released.
			if(result.origin != result.src) {
				result.src.recycle();
			}
			return result.dst;
		}
	}
}
