/*
 * Shows a vertical list of paster series, each row a header plus a nested grid of pasters, and
 * routes taps back through one OnSomeItemClickListener. Rows come from mDatas, and for every bound
 * row bindData builds a fresh GridAdapter whose items are the series' pasters, preceded by the
 * level gift when the row has type 2 and a gift is set. Two flags held by the outer adapter drive
 * all rows: the history-expanded flag, toggled from the type 1 header, and the favorite edit mode,
 * toggled from the type 2 header and pushed into that row's grid. Because the gift can occupy grid
 * slot 0, grid positions are shifted by one before paster indices reach the listener.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_Gift_Info;
import com.bellaza.infashion.lib.listeners.AnimateFirstDisplayListener;
import com.bellaza.infashion.module.paster.utils.CommonUtils;
import com.loopj.android.image.SmartImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PasterMallMyAdapter extends BaseFontAdapter {
	private final String LOG_TAG = "PasterMallMyAdapter";
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Backing list for the rows; the mutators below change it and call notifyDataSetChanged, while
	 * getDatas returns this same list, so edits made through that reference show only after the
	 * next refresh.
	 */
	private List<Bean_Local_Series> mDatas = new ArrayList<Bean_Local_Series>();
	private OnSomeItemClickListener mOnSomeItemClickListener;
	
	/**
	 * Read by type 1 rows and flipped by their header's right text view; setIsHistoryExtend
	 * changes it without refreshing the list.
	 */
	private boolean mIsHistoryExtended = false;	//是否已经点击过下滑箭头
	/**
	 * Held only inside this adapter: it has no setter, and toggling it refreshes all rows without
	 * telling the listener; only type 2 rows pass it to their grid.
	 */
	private boolean mIsFavoriteEditMode = false;
	
	/**
	 * When non-null it is placed at grid index 0 of type 2 rows, which shifts their paster
	 * positions by one.
	 */
	private Bean_Data_Gift_Info mLevelGift; // 等级礼包
	
	/**
	 * Gift cells in the nested grids load their images through this loader, these options and this
	 * listener.
	 */
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public DisplayImageOptions optionsNone;
	public ImageLoader imageLoader = ImageLoader.getInstance();

	public PasterMallMyAdapter(Context context) {
		super();
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		
		// Loading, empty-URI and failure states all show the same placeholder; RGB_565 uses two
		// bytes per pixel instead of four.
		optionsNone = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.paster_non_point) // resource or
																	// drawable
				.showImageForEmptyUri(R.drawable.paster_non_point) // resource
				.showImageOnFail(R.drawable.paster_non_point) // resource or
																// drawable
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Positions passed to onGridCellClick and the edit callbacks are already indices into the
	 * series' paster list, and groupPos is the row.
	 */
	public interface OnSomeItemClickListener {
		void onItemHeaderClick(int pos);

		public void onHistoryExtend(boolean isExtended);

		public void onGridCellClick(Bean_Local_Paster pasterData, int groupPos,
				int pos);

		public void onEditSetTopClick(Bean_Local_Paster pasterData,
				int groupPos, int pos);

		public void onEditDeleteClick(Bean_Local_Paster pasterData,
				int groupPos, int pos);
		
		public void onGiftClick();
	}

	public void setOnSomeItemClickListener(
			OnSomeItemClickListener onSomeItemClickListener) {
		this.mOnSomeItemClickListener = onSomeItemClickListener;
	}
	
	/**
	 * 设置等级礼包
	 * @param giftInfo
	 */
	public void setLevelGift(Bean_Data_Gift_Info giftInfo){
		// Refreshes because type 2 rows rebuild their grid, with or without the gift, on the next
		// bind.
		this.mLevelGift = giftInfo;
		notifyDataSetChanged();
	}
	
	/**
	 * 获取等级礼包
	 * @return
	 */
	public Bean_Data_Gift_Info getLevelGift(){
		return this.mLevelGift;
	}

	public List<Bean_Local_Series> getDatas() {
		return mDatas;
	}

	public void addData(Bean_Local_Series data) {
		mDatas.add(data);
		notifyDataSetChanged();
	}

	public void addDatas(List<Bean_Local_Series> datas) {
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	public void resetDatas(List<Bean_Local_Series> datas) {
		mDatas.clear();
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}

	/**
	 * pos must be from 0 to the current size; List.add throws IndexOutOfBoundsException otherwise,
	 * as there is no bounds check here.
	 */
	public void addData(Bean_Local_Series data, int pos) {
		mDatas.add(pos, data);
		notifyDataSetChanged();
	}

	public void removeData(int pos) {
		// Out-of-range positions are logged and ignored rather than thrown.
		if (pos >= 0 && pos < mDatas.size()) {
			mDatas.remove(pos);
			notifyDataSetChanged();
		} else {
			LogUtil.e(LOG_TAG, "pos out of bounds");
		}
	}

	public void setIsHistoryExtend(boolean isExtend) {
		this.mIsHistoryExtended = isExtend;
	}

	public boolean isHistoryExtended() {
		return mIsHistoryExtended;
	}

	 /**
	  * 清除所有数据
	   */
		public void clear() {
			mDatas.clear();
			notifyDataSetChanged();
		}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row index, so ids change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Bean_Local_Series data = mDatas.get(pos);
		// A recycled row already carries its ViewHolder as its tag, so view lookups and font
		// application run only once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.paster_item_of_list_paster_mall_my, null);
			applyFont(convertView);
			holder.layoutHeader = convertView.findViewById(R.id.layout_header);
			holder.ivIcon = (SmartImageView) convertView
					.findViewById(R.id.iv_icon);
			holder.tvHeaderLeftName = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tvHeaderRightName = (TextView) convertView
					.findViewById(R.id.tv_operation);
			holder.gridView = (GridView) convertView
					.findViewById(R.id.gridview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Binding runs for new and recycled rows alike, so bindData must reset everything it sets
		// only conditionally.
		bindData(holder, data, pos);

		return convertView;
	}

	private class ViewHolder {
		View layoutHeader;
		SmartImageView ivIcon;
		TextView tvHeaderLeftName;
		TextView tvHeaderRightName;
		GridView gridView;
	}

	private void bindData(ViewHolder holder, final Bean_Local_Series data, final int pos) {
		holder.tvHeaderLeftName.setText(data.name);
		holder.ivIcon.setImageUrl(data.icon);
		holder.ivIcon.setVisibility(View.GONE);
		// Drawables and the right-hand click listener are cleared first because a recycled row may
		// have been a type 1 or type 2 row; rows of other types end up with no right-hand action.
		holder.tvHeaderLeftName.setCompoundDrawables(null, null, null, null);
		holder.tvHeaderRightName.setOnClickListener(null);
		holder.tvHeaderRightName.setCompoundDrawables(null, null, null, null);
		if (data.type == 1) { // 历史
			Drawable drawable1 = mContext.getResources().getDrawable(
					R.drawable.paster_icon_category_rec_recent);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			if (!mIsHistoryExtended) {
				holder.tvHeaderRightName.setText("");
			} else {
				holder.tvHeaderRightName.setText("");
			}
			// 点击箭头收缩/展开历史
			holder.tvHeaderRightName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggle, tell the listener the new state, then refresh so every row rebinds
					// with it.
					if (!mIsHistoryExtended) {
						mIsHistoryExtended = true;
					} else {
						mIsHistoryExtended = false;
					}
					if (mOnSomeItemClickListener != null) {
						mOnSomeItemClickListener
								.onHistoryExtend(mIsHistoryExtended);
					}
					notifyDataSetChanged();
				}
			});
		} else if (data.type == 2) { // 收藏

			Drawable drawable1 = mContext.getResources().getDrawable(
					R.drawable.img_paster_edit);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1
					.getMinimumHeight());
			holder.tvHeaderRightName.setText("编辑");

			if (!mIsFavoriteEditMode) {
				holder.tvHeaderRightName.setText("编辑");
			} else {
				holder.tvHeaderRightName.setText("取消");
			}

			holder.tvHeaderRightName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Flipping the mode and refreshing makes the rebuilt grid of each type 2 row
					// show or hide its delete and set-top buttons.
					if (!mIsFavoriteEditMode) {
						mIsFavoriteEditMode = true;
					} else {
						mIsFavoriteEditMode = false;
					}
					notifyDataSetChanged();
				}
			});
		}
		// Header taps report the row position whatever the row type.
		holder.layoutHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnSomeItemClickListener != null) {
					mOnSomeItemClickListener.onItemHeaderClick(pos);
				}
			}
		});

		GridAdapter adapter = (GridAdapter) holder.gridView.getAdapter();
		// Items are collected as Object so the gift and the pasters share one list; a type 2 row
		// with a gift and 3 pasters yields 4 items with the gift at index 0.
		List<Object> objects = new ArrayList<Object>();
		// 添加等级礼包信息
		if (data.type == 2 && mLevelGift != null) {
			objects.add(mLevelGift);
		}
		for (Bean_Local_Paster p : data.pasters) {
			objects.add(p);
		}
		// A new GridAdapter is created on every bind, so the grid always mirrors the current
		// series, gift and edit mode.
		adapter = new GridAdapter(mContext);
		adapter.addDatas(objects);
		holder.gridView.setAdapter(adapter);
		if (data.type == 2) {
			// Edit mode applies only to type 2 rows.
			adapter.setIsInEditMode(mIsFavoriteEditMode);
		} else {
			adapter.setIsInEditMode(false);
		}
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mOnSomeItemClickListener != null) {
					// With a gift in slot 0, tapping cell 0 opens the gift and tapping cell 3
					// reports paster index 2.
					if(mLevelGift != null && data.type == 2){
						if(position == 0){
							mOnSomeItemClickListener.onGiftClick();
							return;
						}else{
							position = position - 1;
						}
					}
					mOnSomeItemClickListener
							.onGridCellClick(data.pasters.get(position), pos, position);
				}
			}
		});
		adapter.setOnSomeGridElementClickListener(new OnSomeGridElementClickListener() {

			@Override
			public void onEditSetTopClick(int position) {
				if (mOnSomeItemClickListener != null) {
					// Testing only the gift is enough here because edit buttons are enabled only
					// in type 2 rows, the rows that hold the gift at index 0.
					if(mLevelGift != null){
						// 回退一个，因为等级礼包占据Grid第一的位置
						if(position > 0)position = position - 1;
					}
					mOnSomeItemClickListener.onEditSetTopClick(data.pasters.get(position),
							pos, position);
				}
			}

			@Override
			public void onEditDeleteClick(int position) {
				if (mOnSomeItemClickListener != null) {
					if(mLevelGift != null){
						// 回退一个，因为等级礼包占据Grid第一的位置
						if(position > 0)position = position - 1;
					}
					mOnSomeItemClickListener.onEditDeleteClick(data.pasters.get(position), pos,
							position);
				}
			}
		});
	}

	/******** Grid ********/

	public interface OnSomeGridElementClickListener {
		void onEditDeleteClick(int position);

		void onEditSetTopClick(int position);
	}

	private class GridAdapter extends BaseAdapter {
		/**
		 * View type ids; they must stay between 0 and getViewTypeCount() - 1.
		 */
		private final int ITEM_TYPE_GIFT = 0;
		private final int ITEM_TYPE_NORMAL = 1;
		
		private Context m_context;
		private LayoutInflater m_inflater;
		/**
		 * Mixed list: Bean_Data_Gift_Info items render as gift cells and every other item is cast
		 * to Bean_Local_Paster.
		 */
		private List<Object> m_datas = new ArrayList<Object>();
		private OnSomeGridElementClickListener m_onSomeGridElementClickListener;
		private boolean m_isInEditMode = false;

		public GridAdapter(Context context) {
			super();
			this.m_context = context;
			m_inflater = LayoutInflater.from(m_context);
		}

		public void setOnSomeGridElementClickListener(
				OnSomeGridElementClickListener onSomeGridElementClickListener) {
			this.m_onSomeGridElementClickListener = onSomeGridElementClickListener;
		}

		public void setIsInEditMode(boolean isInEditMode) {
			this.m_isInEditMode = isInEditMode;
			notifyDataSetChanged();
		}

		public void addDatas(List<Object> datas) {
			m_datas.addAll(datas);
			notifyDataSetChanged();
		}

		public void resetDatas(List<Object> datas) {
			m_datas.clear();
			addDatas(datas);
		}

		public List<Object> getDatas() {
			return m_datas;
		}
		
		@Override
		public int getItemViewType(int position) {
			// The type is decided by runtime class, so a gift at any index gets the gift layout.
			if(m_datas.get(position) instanceof Bean_Data_Gift_Info){
				return ITEM_TYPE_GIFT;
			}else{
				return ITEM_TYPE_NORMAL;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Two types make GridView recycle gift and paster cells separately, so a reused
			// convertView always has the layout of the position's type.
			return 2;
		}

		@Override
		public int getCount() {
			return m_datas.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflation depends on the type only for new cells; reused cells come from the same
			// type's recycle pool.
			if (convertView == null) {
				if(getItemViewType(position) == ITEM_TYPE_GIFT){
					convertView = m_inflater.inflate(R.layout.paster_item_of_grid_paster_mall_gift, parent, false);
				}else{
					convertView = m_inflater.inflate(R.layout.paster_item_of_grid_paster_mall_my, parent, false);
				}
			}
			if(getItemViewType(position) == ITEM_TYPE_GIFT){
				Bean_Data_Gift_Info data = (Bean_Data_Gift_Info) m_datas.get(position);
				bindGiftItem(convertView, data, position);
			}else{
				Bean_Local_Paster data = (Bean_Local_Paster) m_datas.get(position);
				bindNormalItem(convertView, data, position);
			}
			return convertView;
		}
		
		private void bindNormalItem(View itemView ,final Bean_Local_Paster data, final int position){
			CommonAsyncImageView imageView = (CommonAsyncImageView) itemView
					.findViewById(R.id.img);
			View viewDelete = itemView.findViewById(R.id.iv_delete);
			View viewSetTop = itemView
					.findViewById(R.id.iv_set_top);
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// The cell side is a quarter of the screen width minus 110 pixels, with integer
			// division: a 1080-pixel screen gives (1080 - 110) / 4 = 242.
			params.height = (CommonUtils.getScreenWidth(m_context) - 110)/4;
			params.width = (CommonUtils.getScreenWidth(m_context) - 110)/4;
			imageView.setLayoutParams(params);

			ImageLoaderHelper.loadImage(imageView,Uri.parse(data.thumb_url));
			// In edit mode every paster cell shows delete, and every paster cell except the first
			// paster shows set-top.
			if (m_isInEditMode) {
				viewDelete.setVisibility(View.VISIBLE);
				// The test looks at the previous item, so when a gift is at index 0 the paster at
				// index 1 also gets no set-top.
				if (position > 0 && !(m_datas.get(position - 1) instanceof Bean_Data_Gift_Info)) {// 第一张图片不能顶置
					viewSetTop.setVisibility(View.VISIBLE);
				} else {
					viewSetTop.setVisibility(View.GONE);
				}
				// Callbacks receive grid positions, gift slot included; the outer adapter shifts
				// them back to paster indices.
				viewDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (m_onSomeGridElementClickListener != null) {
							m_onSomeGridElementClickListener
									.onEditDeleteClick(position);
						}
					}
				});
				viewSetTop.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (m_onSomeGridElementClickListener != null) {
							m_onSomeGridElementClickListener
									.onEditSetTopClick(position);
						}
					}
				});
			} else {
				viewDelete.setVisibility(View.GONE);
				viewSetTop.setVisibility(View.GONE);
				// Listeners are removed outside edit mode so recycled cells cannot fire edit
				// callbacks with a stale position.
				viewDelete.setOnClickListener(null);
				viewSetTop.setOnClickListener(null);
			}
		}
		
		private void bindGiftItem(View itemView, Bean_Data_Gift_Info data, final int position){
			ImageView imageView = (ImageView) itemView.findViewById(R.id.img);
			TextView tvLevel = (TextView) itemView.findViewById(R.id.tv_level);
			// The level text is hidden, though it is still filled with pack_level below.
			tvLevel.setVisibility(View.GONE);
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			params.height = (CommonUtils.getScreenWidth(m_context) - 110)/4;
			params.width = (CommonUtils.getScreenWidth(m_context) - 110)/4;
			imageView.setLayoutParams(params);
			// Gift images use the outer adapter's loader, options and listener, while paster cells
			// use ImageLoaderHelper.
			imageLoader.displayImage(data.pack_background, imageView, optionsNone, animateFirstListener);
			tvLevel.setText(data.pack_level);
		}
	}

}
