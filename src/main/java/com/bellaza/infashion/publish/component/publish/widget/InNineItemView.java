/*
 * Shows one grid cell as either its normal picture or a cover image, both taken from the inflated
 * content. showNormal shows the picture and clears the selected state, and showCover shows the
 * cover and sets that state.
 */
package com.bellaza.infashion.publish.component.publish.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.infashion.publish.R;

public class InNineItemView extends FrameLayout {

	/** 展示图片 	 */
	private ImageView mIvImage;

	private ImageView mIvImageCover;

	public InNineItemView(Context context) {
		this(context, null);
	}

	public InNineItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Both image views come from the inflated children, so every getter and setter below
		// returns null or does nothing until inflation has finished.
		mIvImage = (ImageView) findViewById(R.id.item_img);
		mIvImageCover = (ImageView) findViewById(R.id.item_img_cover);
	}

	public Drawable getNormalDrawable() {
		return mIvImage != null ? mIvImage.getDrawable() : null;
	}

	public void setNormalDrawable(Drawable drawable) {
		if (mIvImage != null) {
			mIvImage.setImageDrawable(drawable);
		}
	}

	public Drawable getCoverDrawable() {
		return mIvImageCover != null ? mIvImageCover.getDrawable() : null;
	}

	public void setCoverDrawable(Drawable drawable) {
		if (mIvImageCover != null) {
			mIvImageCover.setImageDrawable(drawable);
		}
	}

	public void showNormal() {
		if (mIvImage != null) {
			mIvImage.setVisibility(View.VISIBLE);
		}

		if (mIvImageCover != null) {
			mIvImageCover.setVisibility(View.GONE);
		}

		// The selected flag tracks which image is showing: false here and true in showCover.
		this.setSelected(false);
	}

	public void showCover() {
		if (mIvImage != null) {
			mIvImage.setVisibility(View.GONE);
		}

		if (mIvImageCover != null) {
			mIvImageCover.setVisibility(View.VISIBLE);
		}

		this.setSelected(true);
	}
}
