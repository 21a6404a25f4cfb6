/*
 * Binds art-text entries to list rows that each show one thumbnail in a square sized from the
 * screen width. The constructor builds one image-loader config and reads the screen width once.
 * convert reuses both for every row. getViewHolder inflates the row layout, whose image views are
 * looked up when the holder is created.
 */
package com.bellaza.infashion.publish.component.wordartformen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.publish.R;

public class WordArtForMenListAdapter extends BaseAbsAdapter<BeanArtText> {
	private CommonImageLoaderConfig mImageLoaderConfig;
	private int mScreenWidth;

	public WordArtForMenListAdapter(Context context) {
		super(context);
		// Center-crop with the same placeholder drawable for both the loading and the failed
		// state.
		mImageLoaderConfig = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP).defaultImage(R.drawable.rcolor_default_photo_placeholder).failedImage(R.drawable.rcolor_default_photo_placeholder);
		mScreenWidth = DisplayUtil.getScreenWidth(context);
	}

	@Override
	public void convert(BaseAbsViewHolder helper, BeanArtText item, int position) {
		// A null entry leaves the recycled row exactly as it was last bound.
		if (null == item) {
			return;
		}
		WordArtForMenListViewHolder viewHolder = (WordArtForMenListViewHolder) helper;
		if (!TextUtils.isEmpty(item.thumbUrl)) {
			ImageLoaderHelper.loadImage(viewHolder.civPhoto, item.thumbUrl, mImageLoaderConfig);
		} else {
			// An empty or null thumbUrl still goes through the loader, with an empty string, so
			// the row does not keep its previous request untouched.
			ImageLoaderHelper.loadImage(viewHolder.civPhoto, "", mImageLoaderConfig);
		}
		ViewGroup.LayoutParams layoutParams = viewHolder.civPhoto.getLayoutParams();
		// The image is a square whose side is the screen width minus 70dp. On a 1080-pixel screen
		// where 70dp converts to 210 pixels, the side is 870.
		layoutParams.width = mScreenWidth - DisplayUtil.dip2px(mContext, 70);
		layoutParams.height = layoutParams.width;
		viewHolder.civPhoto.setLayoutParams(layoutParams);
	}

	@Override
	public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		return new WordArtForMenListViewHolder(mContext, parent, R.layout.word_art_for_men_list_item, position);
	}

	private class WordArtForMenListViewHolder extends BaseAbsViewHolder {
		/**
		 * Resolved once from the inflated convert view when the holder is constructed.
		 */
		public CommonAsyncImageView civPhoto = (CommonAsyncImageView) getConvertView().findViewById(R.id.civ_photo);
		public ImageView ivCover = (ImageView) getConvertView().findViewById(R.id.iv_cover);

		public WordArtForMenListViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
			super(context, parent, layoutId, position);
		}
	}
}
