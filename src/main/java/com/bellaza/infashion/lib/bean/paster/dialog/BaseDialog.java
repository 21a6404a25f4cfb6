/*
 * Dialog base that keeps the creating Context and, from either constructor, builds an image loader
 * config with corner radius 12 for subclasses to use.
 */
package com.bellaza.infashion.lib.bean.paster.dialog;

import android.content.Context;

import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;

public abstract class BaseDialog extends com.bellaza.infashion.lib.base.dialog.BaseDialog {
	protected Context mContext;
	protected CommonImageLoaderConfig mImageLoaderConfig;

	public BaseDialog(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		init();
	}

	/**
	 * Called after super(), so the config exists before any subclass constructor body runs.
	 */
	private void init() {
		mImageLoaderConfig = CommonImageLoaderConfig.newInstance().roundCornerRadius(12);
	}
}
