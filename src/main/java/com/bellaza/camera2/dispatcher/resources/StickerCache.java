/*
 * Holds the per-sticker layout parameters copied from a sticker template, together with the
 * texture handle for each sticker image. initFromTemplate first frees any old textures, then
 * reallocates every array for at most 10 stickers and copies the template fields. updateStickers
 * uploads each sticker's bitmap into its slot, or frees the slot when the bitmap is missing or
 * recycled. releaseStickers deletes the textures and marks the slots NO_IMAGE. RandomControl reads
 * mStickerType and mGroupSize from this cache.
 */
package com.bellaza.camera2.dispatcher.resources;

import android.graphics.Bitmap;

import com.bellaza.glrender.OpenGLUtil;
import com.bellaza.imageprocessor.sticker.calculate.BeanSticker;
import com.bellaza.imageprocessor.sticker.calculate.BeanStickerTemplateLocal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StickerCache {
	public static ChangeQuickRedirect changeQuickRedirect;
	public int[] mStickerTexs;
	public int[] mStickerType;
	public int[] mRollType;
	public int[] mStickerWidth;
	public int[] mStickerHeight;
	public float[] mScaleW;
	public float[] mScaleH;
	public float[] mBaseScale;
	public int[] mBaseRotation;
	public float[] mStickerAlignX;
	public float[] mStickerAlignY;
	public int[] mAlignId;
	public BeanSticker.GroupParamLocal[] mMultiParam;
	public int[] mGroupSize;
	public static final int NO_IMAGE = -1;

	public int mStickerAmount = 0;
	public int mObjectAmount = 0;

	/**
	 * Arrays stay null and mStickerAmount stays 0 until initFromTemplate runs.
	 */
	StickerCache() {
	}

	void initFromTemplate(BeanStickerTemplateLocal data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3783,
				new Class[]{BeanStickerTemplateLocal.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3783,
					new Class[]{BeanStickerTemplateLocal.class}, void.class);
			return;
		}
		// 释放
		releaseStickers();

		// 资源
		mStickerAmount = Math.min(data.amount, 10);
		mStickerTexs = new int[mStickerAmount];
		mStickerType = new int[mStickerAmount];
		mRollType = new int[mStickerAmount];
		mBaseScale = new float[mStickerAmount];
		mBaseRotation = new int[mStickerAmount];
		mStickerWidth = new int[mStickerAmount];
		mStickerHeight = new int[mStickerAmount];
		mScaleW = new float[mStickerAmount];
		mScaleH = new float[mStickerAmount];
		mStickerAlignX = new float[mStickerAmount];
		mStickerAlignY = new float[mStickerAmount];
		mAlignId = new int[mStickerAmount];
		mGroupSize = new int[mStickerAmount];
		// Group parameters are flattened at 20 slots per sticker: sticker 2, parameter 3 sits at
		// index 43. A group_size above 20 would run into the next sticker's slots.
		mMultiParam = new BeanSticker.GroupParamLocal[mStickerAmount * 20];

		for (int i = 0;i < mStickerAmount;i++) {
			mStickerTexs[i] = NO_IMAGE;
			mStickerType[i] = data.stickers[i].type;
			mRollType[i] = data.stickers[i].rolltype;
			mBaseScale[i] = data.stickers[i].scale;
			// The template rotation is stored with its sign inverted.
			mBaseRotation[i] = -data.stickers[i].rotation;
			mAlignId[i] = data.stickers[i].pointId;
			mStickerWidth[i] = data.stickers[i].w;
			mStickerHeight[i] = data.stickers[i].h;
			mScaleW[i] = data.stickers[i].sw;
			mScaleH[i] = data.stickers[i].sh;
			mStickerAlignX[i] = (1.0f * data.stickers[i].alignX);
			mStickerAlignY[i] = (1.0f * data.stickers[i].alignY);
			mGroupSize[i] = data.stickers[i].group_size;
			for (int j = 0;j < mGroupSize[i];j++) {
				// 类型0和1没有分组参数
				if (mStickerType[i] != 0
						&& mStickerType[i] != 1) {

					mMultiParam[i * 20 + j] = data.stickers[i].group_params[j];
				}
			}
		}
	}

	public void updateStickers(BeanStickerTemplateLocal data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 3784,
				new Class[]{BeanStickerTemplateLocal.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 3784,
					new Class[]{BeanStickerTemplateLocal.class}, void.class);
			return;
		}

		try {
			// Before initFromTemplate mStickerAmount is 0, so nothing is uploaded; an exception
			// stops the loop but keeps the slots already updated.
			int count = Math.min(data.stickers.length, mStickerAmount);
			for (int i = 0;i < count;i++) {
				Bitmap bmp = data.stickers[i].originBitmap;
				if (bmp != null && !bmp.isRecycled()) {
					if (i < mStickerTexs.length) {
						// The current handle is passed in together with the bitmap, and the
						// returned handle replaces it.
						mStickerTexs[i] = OpenGLUtil.loadTexture(bmp, mStickerTexs[i], false);
					}

				} else {
					if (i < mStickerTexs.length) {
						if (mStickerTexs[i] != NO_IMAGE) {
							OpenGLUtil.deleteTex(mStickerTexs[i]);
						}
						mStickerTexs[i] = NO_IMAGE;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void releaseStickers() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3785, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3785, new Class[0], void.class);
			return;
		}
		if (mStickerTexs == null || mStickerTexs.length <= 0)
			return;

		// 清理脸型贴纸
		for (int tex : mStickerTexs) {
			if (tex != NO_IMAGE) {
				OpenGLUtil.deleteTex(tex);
			}
		}
		// 重置
		for (int i = 0;i < mStickerTexs.length;i++) {
			int tex = mStickerTexs[i];
			if (tex != NO_IMAGE) {
				OpenGLUtil.deleteTex(tex);
			}
			// Every slot ends as NO_IMAGE, so a later updateStickers or release does not delete
			// the same handle again.
			mStickerTexs[i] = NO_IMAGE;
		}
	}
}
