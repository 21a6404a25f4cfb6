/*
 * Runs a native image-edit library over a bitmap using seven adjustment values. init decodes two
 * raw image resources and passes them to the native initializer, and mInit records that this step
 * ran. doAdjust calls init lazily, and only when the dark or particle value is nonzero. It then
 * hands the bitmap and the values to the native processor and returns that same bitmap object.
 * clear releases native state only when mInit is set.
 */
package com.bellaza.infashion.publish2.component.function.filter;

import IxdeNix.InImageEdit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishAdjust;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

public class AdjustUtil {
	/**
	 * PatchProxy.isSupport checks this static field at the start of each method. When it reports
	 * support, the call goes through PatchProxy.accessDispatch and the body does not run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private Context mContext;
	/**
	 * Becomes true once the native initializer has been called. Its return code is only logged.
	 */
	private boolean mInit = false;

	public AdjustUtil(Context context) {
		mContext = context;
	}

	public void init() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18977, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18977, new Class[]{}, Void.TYPE);
			return;
		}
		// An IOException from either resource leaves mInit false, so the next doAdjust that needs
		// dark or particle calls init again.
		try {
			InputStream is1 = mContext.getResources().openRawResource(R.raw.dark);
			Bitmap bmDark = BitmapFactory.decodeStream(is1);
			is1.close();
			is1 = null;

			is1 = mContext.getResources().openRawResource(R.raw.noise);
			Bitmap bmNoise = BitmapFactory.decodeStream(is1);
			is1.close();
			is1 = null;

			int nInitOK = InImageEdit.native_In_ImgEditInitialize(bmDark, bmNoise);
			Log.e("AdjustUtil", "native_In_ImgEditInitialize : " + nInitOK);
			mInit = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Bitmap doAdjust(Bitmap bitmap, BeanPublishAdjust beanPublishAdjust) {
		if (PatchProxy.isSupport(new Object[]{bitmap, beanPublishAdjust}, this, changeQuickRedirect, false, 18978, new Class[]{Bitmap.class, BeanPublishAdjust.class}, Bitmap.class)) {
			return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, beanPublishAdjust}, this, changeQuickRedirect, false, 18978, new Class[]{Bitmap.class, BeanPublishAdjust.class}, Bitmap.class);
		}

		// Null or empty settings return the input with no native call.
		if (beanPublishAdjust == null || beanPublishAdjust.isEmpty()) {
			return bitmap;
		}
		//调节参数共7个
		//参数0-6 brightness, contrast, temperature, particle, saturation, sharpen, dark
		int[] builtinFiltersPARAM = {beanPublishAdjust.brightness, beanPublishAdjust.contrast, beanPublishAdjust.temperature, beanPublishAdjust.particle, beanPublishAdjust.saturation * 2, beanPublishAdjust.sharpen, beanPublishAdjust.dark, };
		// Only dark and particle need the decoded resources, so the other five values are
		// processed without init.
		if ((((beanPublishAdjust.dark != 0 || beanPublishAdjust.particle != 0) && !mInit))) {
			init();
		}
		int nError = InImageEdit.native_In_ImgEditProcess(bitmap, builtinFiltersPARAM);
		// A result of 0 is logged, but the bitmap is still returned.
		if (nError == 0) {
			LogUtil.e("AdjustUtil", "contrast error");
		}

		return bitmap;
	}

	public void clear() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 18979, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 18979, new Class[]{}, Void.TYPE);
			return;
		}
		if (mInit) {
			InImageEdit.native_In_ImgEditUnInitialize();
		}
	}
}
