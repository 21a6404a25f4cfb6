/*
 * Applies beauty processing to bitmaps. setBeauty hands either a parameter object or a level to
 * the FaceHelper singleton and returns the bitmap it was given. setBeauty2 pads the input onto a
 * 4:3 canvas with get4x3Bitmap and runs MakeUpImpl over it, using filter ids and ratios built from
 * the beauty and whiten values. getResultBitmap then crops the original width and height back out
 * of the top-left corner. When both values are zero, or the make-up step throws, setBeauty2
 * returns a mutable ARGB_8888 copy of the input instead.
 */
package com.bellaza.infashion.publish2.component.function.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import com.bellaza.imagecapture.utils.PhotoTakeParamBean;
import com.bellaza.infashion.lib.function.makeup.FakeParameters;
import com.bellaza.infashion.lib.function.makeup.IMakeUpParameterFetcherImpl;
import com.bellaza.infashion.lib.function.makeup.MakeUpImpl;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishBeauty;
import com.bellaza.infashion.lib.wrapper.facepaster.FaceHelper;
import com.bellaza.lib.in.delegate.filter.LiveFilterTool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeautyUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	private Context mContext;

	public BeautyUtil(Context context) {
		mContext = context;
	}

	public Bitmap setBeauty(Bitmap bitmap, BeanPublishBeauty beanPublishBeauty) {
		if (PatchProxy.isSupport(new Object[]{bitmap, beanPublishBeauty}, this, changeQuickRedirect, false, 18980, new Class[]{Bitmap.class, BeanPublishBeauty.class}, Bitmap.class)) {
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, beanPublishBeauty}, this, changeQuickRedirect, false, 18980, new Class[]{Bitmap.class, BeanPublishBeauty.class}, Bitmap.class);
		}

		if (beanPublishBeauty == null) {
			return bitmap;
		}
		// mBeautyParam takes precedence over level. With no param and a level of 0, the bitmap is
		// returned unchanged.
		if (beanPublishBeauty.mBeautyParam != null) {
			FaceHelper.getInstance(mContext).setFilterOnlyBeauty(bitmap, beanPublishBeauty.mBeautyParam);
		} else if (beanPublishBeauty.level != 0) {
			FaceHelper.getInstance(mContext).setFilterOnlyBeauty(bitmap, beanPublishBeauty.level);
		}

		return bitmap;
	}

	public Bitmap setBeauty2(Bitmap bitmap, final float beauty, final float whiten) {
		if (PatchProxy.isSupport(new Object[]{bitmap, beauty, whiten}, this, changeQuickRedirect, false, 18981, new Class[]{Bitmap.class, Float.TYPE, Float.TYPE}, Bitmap.class)) {
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, beauty, whiten}, this, changeQuickRedirect, false, 18981, new Class[]{Bitmap.class, Float.TYPE, Float.TYPE}, Bitmap.class);
		}

		// When both values are zero the make-up pass is skipped, but a copy is still returned
		// rather than the input itself.
		if (beauty == 0 && whiten == 0) {
			return bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}

		// The original size is kept so the padded result can be cropped back to it.
		int oldw = bitmap.getWidth();
		int oldh = bitmap.getHeight();
		Bitmap bitmap4x3 = get4x3Bitmap(bitmap);
		int w = bitmap4x3.getWidth();
		int h = bitmap4x3.getHeight();

		MakeUpImpl iMakeUp = new MakeUpImpl(mContext, new IMakeUpParameterFetcherImpl(bitmap4x3) {
			public static ChangeQuickRedirect changeQuickRedirect;

			// Builds two filters: id 0 at a fixed ratio of 0.8, and LiveFilterTool.mIdNewBeauty at
			// the whiten ratio. FakeParameters derives the replace-beauty arrays from these, with
			// beauty passed only on the ratio side. beauty and whiten are final so this anonymous
			// class can read them.
			@Override
			public PhotoTakeParamBean getPhotoTakeParamBean() {
				if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18984, new Class[]{}, PhotoTakeParamBean.class)) {
					return (PhotoTakeParamBean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18984, new Class[]{}, PhotoTakeParamBean.class);
				}

				PhotoTakeParamBean photoTakeParamBean = new PhotoTakeParamBean();
				int[] filterIds = new int[2];
				float[] filterRatios = new float[2];
				filterIds[0] = 0;
				filterRatios[0] = 0.8f;
				filterIds[1] = LiveFilterTool.mIdNewBeauty;
				filterRatios[1] = whiten;

				photoTakeParamBean.filterIds = filterIds;
				photoTakeParamBean.filterRatios = filterRatios;

				FakeParameters fakeParameters = new FakeParameters();
				photoTakeParamBean.filterIdsReplaceBeauty = fakeParameters.appendBeautyFilterId(filterIds);
				photoTakeParamBean.filterRatiosReplaceBeauty = fakeParameters.appendBeautyFilterRatios(filterRatios, beauty);
				return photoTakeParamBean;
			}
		});

		Bitmap cloneResultBitmap = null;
		// Any exception here falls back to an unprocessed copy of the input. This includes a crop
		// larger than the make-up result.
		try {
			Bitmap resultBitmap = iMakeUp.treatWholeBitmapSuper(bitmap4x3, w, h);
			cloneResultBitmap = getResultBitmap(resultBitmap, oldw, oldh);
		} catch (Exception e) {
			e.printStackTrace();
			cloneResultBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		return cloneResultBitmap;
	}

	/**
	 * Returns a new ARGB_8888 bitmap of about 4:3 that is never smaller than the source on either
	 * side. The source is drawn unscaled at the top-left and the rest stays transparent. For
	 * 1000x600 the ratio 1.67 exceeds 1.33, so h = 1000*3/4 = 750 and the canvas is 1000x750. For
	 * 600x1000, w = 1000*4/3 = 1333 after integer truncation, giving 1333x1000.
	 */
	private Bitmap get4x3Bitmap(Bitmap oldbitmap) {
		if (PatchProxy.isSupport(new Object[]{oldbitmap}, this, changeQuickRedirect, false, 18982, new Class[]{Bitmap.class}, Bitmap.class)) {
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{oldbitmap}, this, changeQuickRedirect, false, 18982, new Class[]{Bitmap.class}, Bitmap.class);
		}

		int oldw = oldbitmap.getWidth();
		int oldh = oldbitmap.getHeight();

		int w = 0;
		int h = 0;

		if (((float) oldw) / oldh > 4f / 3) {
			h = oldw * 3 / 4;
			w = oldw;
		} else {
			w = oldh * 4 / 3;
			h = oldh;
		}
		Bitmap newbitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		Canvas canvas = new Canvas(newbitmap);
		canvas.setDrawFilter(pfd);
		canvas.drawBitmap(oldbitmap, 0, 0, null);
		return newbitmap;
	}

	/**
	 * Cuts the w x h region at the origin, which is where get4x3Bitmap placed the source, so the
	 * padding is dropped.
	 */
	private Bitmap getResultBitmap(Bitmap oldbitmap, int w, int h) {
		if (PatchProxy.isSupport(new Object[]{oldbitmap, w, h}, this, changeQuickRedirect, false, 18983, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{oldbitmap, w, h}, this, changeQuickRedirect, false, 18983, new Class[]{Bitmap.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
		}

		Bitmap newbitmap = null;

		newbitmap = Bitmap.createBitmap(oldbitmap, 0, 0, w, h);
		return newbitmap;
	}
}
