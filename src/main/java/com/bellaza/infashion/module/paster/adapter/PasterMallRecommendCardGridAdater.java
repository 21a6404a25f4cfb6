/*
 * Shows recommended card specials in a grid, one image per item loaded from its pic URL with
 * rounded corners. getView sizes every image from the screen width so that two cards fit across
 * with fixed margins, and keeps the height proportional to the width. Data is replaced or appended
 * through the list mutators, each followed by a refresh.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Recommend_Card_Special;
import com.bellaza.infashion.lib.listeners.AnimateFirstDisplayListener;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PasterMallRecommendCardGridAdater extends BaseFontAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Items in display order; getDatas returns this list itself, not a copy.
	 */
	private List<Bean_Data_Recommend_Card_Special> mDatas = new ArrayList<Bean_Data_Recommend_Card_Special>();
	private OnSomeGridElementClickListener mOnSomeGridElementClickListener;

	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public DisplayImageOptions optionsNone;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	public PasterMallRecommendCardGridAdater(Context context) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// One placeholder covers loading, empty URI and failure, and corners are rounded by the
		// pixel value dip2px returns for 6.
		optionsNone = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.paster_non_point) // resource or
																	// drawable
				.showImageForEmptyUri(R.drawable.paster_non_point) // resource
				.showImageOnFail(R.drawable.paster_non_point) // resource or
																// drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(
						new RoundedBitmapDisplayer(CommonUtils.dip2px(
								mContext, 6))).build();
	}

	public interface OnSomeGridElementClickListener {
	}

	public void setOnSomeGridElementClickListener(
			OnSomeGridElementClickListener onSomeGridElementClickListener) {
		this.mOnSomeGridElementClickListener = onSomeGridElementClickListener;
	}

	public void addDatas(List<Bean_Data_Recommend_Card_Special> datas) {
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	public void resetDatas(List<Bean_Data_Recommend_Card_Special> datas) {
		mDatas.clear();
		addDatas(datas);
	}

	public List<Bean_Data_Recommend_Card_Special> getDatas() {
		return mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem yields the position as an Integer; item data is read from getDatas.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater
					.inflate(
							R.layout.paster_item_of_grid_paster_mall_card_recommend,
							parent, false);
			// The font is applied only on first inflation, and recycled cells keep it.
			applyFont(convertView);
		}
		Bean_Data_Recommend_Card_Special data = mDatas.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.img);
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// Width is half of what remains after taking 10 dp and 15 dp off each side; if dip2px
		// gives 30 and 45 on a 1080-pixel screen, (1080 - 60 - 90) / 2 = 465.
		int itemWidth = (CommonUtils.getScreenWidth(mContext) - CommonUtils.dip2px(mContext , 10)*2 - CommonUtils.dip2px(mContext , 15)*2) / 2;
		// Height is a fixed fraction of the width, about 0.657, truncated to int: a width of 465
		// gives 305.
		int itemHeight =(int) (0.6573426573426573*itemWidth) ;
		params.width = itemWidth;
		params.height = itemHeight;
		imageView.setLayoutParams(params);
		// The image is rebound on every call so recycled cells always show the current item.
		imageLoader.displayImage(data.pic, imageView, optionsNone, animateFirstListener);
		return convertView;
	}
	
	

}
