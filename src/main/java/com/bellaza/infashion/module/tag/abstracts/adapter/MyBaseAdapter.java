/*
 * Defines a base list adapter that keeps the hosting Context and four Universal Image Loader
 * display option sets for subclasses to pass when loading images. The constructor builds all four
 * at once. They share the same policy: the same drawable is used while loading, for an empty URI
 * and on failure, images are cached in memory and on disk, and bitmaps are decoded as RGB_565.
 * Only that drawable differs between them.
 */
package com.bellaza.infashion.module.tag.abstracts.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.BaseAdapter;

import com.bellaza.infashion.module.tag.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Subclasses still supply getCount, getItem, getItemId and getView from BaseAdapter; this class
 * adds only shared fields.
 */
public abstract class MyBaseAdapter extends BaseAdapter {
	/**
	 * Kept so subclasses can inflate rows and resolve resources.
	 */
	protected Context mContext;
	public DisplayImageOptions optionsNone;
	public DisplayImageOptions optionsAvatar;
	public DisplayImageOptions optionsBrand;
	public DisplayImageOptions optionsPhoto;
	protected String mRoute;

	public MyBaseAdapter(Context context) {
		mContext = context;
		
		// Each adapter instance builds its own option objects. RGB_565 stores 2 bytes per pixel
		// instead of the 4 of ARGB_8888, so a 100x100 bitmap takes 20,000 bytes rather than
		// 40,000.
		optionsNone = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.tag_non_point) //resource or drawable
		.showImageForEmptyUri(R.drawable.tag_non_point) //resource or drawable
		.showImageOnFail(R.drawable.tag_non_point) //resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		optionsAvatar = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.tag_default_avatar) //resource or drawable
		.showImageForEmptyUri(R.drawable.tag_default_avatar) //resource or drawable
		.showImageOnFail(R.drawable.tag_default_avatar) //resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		optionsBrand = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.tag_default_brand) //resource or drawable
		.showImageForEmptyUri(R.drawable.tag_default_brand) //resource or drawable
		.showImageOnFail(R.drawable.tag_default_brand) //resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		optionsPhoto = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.tag_default_photo) //resource or drawable
		.showImageForEmptyUri(R.drawable.tag_default_photo) //resource or drawable
		.showImageOnFail(R.drawable.tag_default_photo) //resource or drawable
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
}
