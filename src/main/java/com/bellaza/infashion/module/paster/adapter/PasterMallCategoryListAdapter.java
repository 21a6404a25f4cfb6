/*
 * Lists series sections in a `ListView`. Each row shows the series name in a clickable header
 * above a `GridView` of that series' pasters, drawn by the inner `GridAdapter`. Each grid cell
 * shows one of four layouts, chosen by comparing the paster's `category_item_type` with the
 * `GRID_ITEM_TYPE_*` constants. Taps reach `OnSomeItemClickListener` from three sources: the
 * header, a whole grid cell, or one of the two buttons in a split cell. The split-cell buttons go
 * first through the package-level `OnSomeGridElementClickListener`, which `bindData` translates by
 * adding the section index. Recycled rows keep their grid adapter and only reload its contents.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.bellaza.infashion.lib.listeners.AnimateFirstDisplayListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class PasterMallCategoryListAdapter extends BaseFontAdapter {
	/**
	 * These values are matched against `category_item_type` in `GridAdapter.getView`. A paster
	 * with any other value matches no branch, so its cell keeps whatever layout visibility the
	 * recycled view last had.
	 */
	public static final int GRID_ITEM_TYPE_NORMAL = 0; // 大格子: 常规格子
	public static final int GRID_ITEM_TYPE_MORE = 1; // 大格子: 查看更多
	public static final int GRID_ITEM_TYPE_PICKUP_MORE = 2; // 半格子: 挑选和更多
	public static final int GRID_ITEM_TYPE_PICKUP = 3; // 大格子: 一键挑选

	private final String LOG_TAG = "PasterMallNormalListAdapter";

	private Context mContext;
	/**
	 * `getDatas` hands out this list itself, so outside edits bypass `notifyDataSetChanged`.
	 */
	private List<Bean_Local_Series> mDatas = new ArrayList<Bean_Local_Series>();
	private LayoutInflater mLayoutInflater;
	public DisplayImageOptions optionsNone;
	public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	public ImageLoader imageLoader = ImageLoader.getInstance();
	private OnSomeItemClickListener mOnSomeItemClickListener;

	public PasterMallCategoryListAdapter(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		optionsNone = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.paster_non_point)
				.showImageForEmptyUri(R.drawable.paster_non_point).showImageOnFail(R.drawable.paster_non_point)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setOnSomeItemClickListener(OnSomeItemClickListener onSomeItemClickListener) {
		this.mOnSomeItemClickListener = onSomeItemClickListener;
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
	 * An out-of-range index is logged and ignored rather than thrown.
	 */
	public void removeData(int pos) {
		if (pos < 0 || pos >= mDatas.size()) {
			LogUtil.e(LOG_TAG, "pos out of bounds");
			return;
		}
		mDatas.remove(pos);
		notifyDataSetChanged();
	}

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
		// `ArrayList.get` throws `IndexOutOfBoundsException` for a position outside the data.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final Bean_Local_Series data = mDatas.get(pos);
		ViewHolder viewHolder = null;
		// A new row gets a `ViewHolder` stored as its tag. A recycled row reads the holder back
		// instead of looking its views up again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.paster_item_of_list_paster_mall_normal, null);
			applyFont(convertView);
			viewHolder.layoutHeader = convertView.findViewById(R.id.layout_header);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_title);

			viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding runs for both new and recycled rows, so every listener and the grid contents are
		// refreshed for the current section.
		bindData(viewHolder, data, pos);
		return convertView;
	}

	private void bindData(final ViewHolder viewHolder, final Bean_Local_Series data, final int pos) {
		viewHolder.tvName.setText(data.name);
		// The header listener is replaced on each bind so it captures the section index currently
		// shown.
		viewHolder.layoutHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnSomeItemClickListener != null) {
					mOnSomeItemClickListener.onItemHeaderClick(pos);
				}
			}
		});
		// The first bind of a row creates its grid adapter. Later binds reuse it and replace its
		// contents, so a recycled row never keeps the previous section's pasters. The grid adapter
		// copies the references into its own list, so changes to `data.pasters` show only after
		// the next bind.
		GridAdapter gridAdapter = (GridAdapter) viewHolder.gridView.getAdapter();
		if (gridAdapter == null) {
			gridAdapter = new GridAdapter(mContext);
			gridAdapter.addDatas(data.pasters);
			viewHolder.gridView.setAdapter(gridAdapter);
		} else {
			gridAdapter.resetDatas(data.pasters);
		}
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				if (mOnSomeItemClickListener != null) {
					// The grid position indexes straight into `data.pasters` because the grid
					// adapter holds the same elements in the same order.
					mOnSomeItemClickListener.onGridCellClick(data.pasters.get(position), pos, position);
				}
			}
		});
		// Translates a split-cell button tap, which knows only its grid position, into the outer
		// callback with the paster and section index added.
		gridAdapter.setOnSomeGridElementClickListener(new OnSomeGridElementClickListener() {
			@Override
			public void onHalfPickupClick(int position) {
				if (mOnSomeItemClickListener != null) {
					mOnSomeItemClickListener.onGridCellHalfPickupClick(data.pasters.get(position), pos, position);
				}
			}

			@Override
			public void onHalfMoreClick(int position) {
				if (mOnSomeItemClickListener != null) {
					mOnSomeItemClickListener.onGridCellHalfMoreClick(data.pasters.get(position), pos, position);
				}
			}
		});
	}

	private class ViewHolder {
		View layoutHeader;
		TextView tvName;
		GridView gridView;
	}

	public interface OnSomeItemClickListener {
		void onItemHeaderClick(int sectionPosition);

		void onGridCellClick(Bean_Local_Paster paster, int sectionPosition, int position);

		void onGridCellHalfMoreClick(Bean_Local_Paster paster, int sectionPosition, int position);

		void onGridCellHalfPickupClick(Bean_Local_Paster paster, int sectionPosition, int position);
	}

	/**
	 * Package-private channel from `GridAdapter`'s split-cell buttons back to `bindData`.
	 */
	interface OnSomeGridElementClickListener {
		void onHalfPickupClick(int position);

		void onHalfMoreClick(int position);
	}

	/**
	 * An inner, non-static class, so it uses the outer adapter's `imageLoader`, `optionsNone` and
	 * `animateFirstListener` for thumbnails.
	 */
	private class GridAdapter extends BaseAdapter {
		private Context m_context;
		private LayoutInflater m_inflater;
		private List<Bean_Local_Paster> m_datas = new ArrayList<>();
		private OnSomeGridElementClickListener m_onSomeGridElementClickListener;

		public GridAdapter(Context context) {
			this.m_context = context;
			m_inflater = LayoutInflater.from(m_context);
		}

		public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener onSomeGridElementClickListener) {
			this.m_onSomeGridElementClickListener = onSomeGridElementClickListener;
		}

		public void addDatas(List<Bean_Local_Paster> datas) {
			m_datas.addAll(datas);
			notifyDataSetChanged();
		}

		/**
		 * Clears, then appends through `addDatas`, so one refresh covers the whole replacement.
		 */
		public void resetDatas(List<Bean_Local_Paster> datas) {
			m_datas.clear();
			addDatas(datas);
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			Bean_Local_Paster data = m_datas.get(position);
			if (convertView == null) {
				convertView = m_inflater.inflate(R.layout.paster_item_of_grid_paster_mall_normal, parent, false);
			}
			// Cells are square, with each side one quarter of the screen width minus 130dp. For
			// example, at 1080px wide and density 3, (1080 - 390) / 4 = 172px after integer
			// division. The size is set on every bind, so recycled cells also follow the current
			// screen width.
			ViewGroup.LayoutParams params = convertView.getLayoutParams();
			params.height = (DisplayUtil.getScreenWidth(m_context) - DisplayUtil.dip2px(m_context, 130)) / 4;
			params.width = (DisplayUtil.getScreenWidth(m_context) - DisplayUtil.dip2px(m_context, 130)) / 4;
			convertView.setLayoutParams(params);
			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progress_bar);

			View layout_normal = convertView.findViewById(R.id.layout_normal);
			View layout_more = convertView.findViewById(R.id.layout_more);
			View layout_pickup_more = convertView.findViewById(R.id.layout_pickup_more);
			View layout_pickup = convertView.findViewById(R.id.layout_pickup);

			Bean_Local_Paster bean = m_datas.get(position);
			// Each of the four branches shows exactly one layout and hides the other three. A
			// recycled cell may carry another type's visibility, so all four must be set.
			if (bean.category_item_type == GRID_ITEM_TYPE_NORMAL) {
				layout_normal.setVisibility(View.VISIBLE);
				layout_more.setVisibility(View.GONE);
				layout_pickup_more.setVisibility(View.GONE);
				layout_pickup.setVisibility(View.GONE);

				final ImageView imageView = (ImageView) convertView.findViewById(R.id.img);
				View iv_right_top = convertView.findViewById(R.id.iv_right_top);
				View iv_right_bottom = convertView.findViewById(R.id.iv_right_bottom);
				// Only normal cells load a thumbnail. The other three types show their static
				// layouts.
				imageLoader.displayImage(data.thumb_url, imageView, optionsNone, animateFirstListener);
			}

			if (bean.category_item_type == GRID_ITEM_TYPE_MORE) {
				layout_normal.setVisibility(View.GONE);
				layout_more.setVisibility(View.VISIBLE);
				layout_pickup_more.setVisibility(View.GONE);
				layout_pickup.setVisibility(View.GONE);

			}

			if (bean.category_item_type == GRID_ITEM_TYPE_PICKUP_MORE) {
				layout_normal.setVisibility(View.GONE);
				layout_more.setVisibility(View.GONE);
				layout_pickup_more.setVisibility(View.VISIBLE);
				layout_pickup.setVisibility(View.GONE);
				// Both button listeners are re-attached on each bind so they report the current
				// `position`.
				layout_pickup_more.findViewById(R.id.pickup).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (m_onSomeGridElementClickListener != null) {
							m_onSomeGridElementClickListener.onHalfPickupClick(position);
						}
					}
				});
				layout_pickup_more.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (m_onSomeGridElementClickListener != null) {
							m_onSomeGridElementClickListener.onHalfMoreClick(position);
						}
					}
				});
			}

			// A full-size pickup cell has no button listeners of its own here. A tap on it goes
			// through the `GridView` item click and so reaches `onGridCellClick`.
			if (bean.category_item_type == GRID_ITEM_TYPE_PICKUP) {
				layout_normal.setVisibility(View.GONE);
				layout_more.setVisibility(View.GONE);
				layout_pickup_more.setVisibility(View.GONE);
				layout_pickup.setVisibility(View.VISIBLE);
			}

			return convertView;
		}
	}

}
