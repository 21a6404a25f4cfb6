/*
 * Shows a list of paster series where each row has a clickable header with the series name and a
 * nested GridView of that series' pasters. The outer adapter owns the list of series beans;
 * getView reuses rows through a ViewHolder, and bindData fills the title and either creates a
 * GridAdapter for the row's grid or refills the existing one with the series' pasters. Header taps
 * and grid-cell taps are both reported through one OnSomeItemClickListener, with the series
 * position and, for cells, the paster and its index. Guarded methods first ask PatchProxy whether
 * a replacement is installed in changeQuickRedirect; if one is, the call is handed to it and the
 * body below is skipped.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.base.adapter.BaseFontAdapter;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Local_Series;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SeriesPasterAdapter extends BaseFontAdapter {
	/**
	 * When PatchProxy.isSupport accepts this redirect, each guarded method passes its arguments to
	 * PatchProxy.accessDispatch and returns that result instead of running its own code; each
	 * nested class declares its own field.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * the click listener for series headers and pasters in grid
	 */
	public interface OnSomeItemClickListener{
		/**
		 * seriesPosition is the row position captured when that row was last bound.
		 */
		public void onItemHeaderClick(int seriesPosition);
		/**
		 * pasterPosition is the cell index inside the series' grid, and localPaster is read from
		 * that series' pasters list at click time.
		 */
		public void onGridCellClick(Bean_Local_Paster localPaster, int seriesPosition, int pasterPosition);
	}

	/**
	 * on some grid element click listener
	 */
	interface OnSomeGridElementClickListener{
		
	}

	/**
	 * paster in grid
	 */
	private class GridAdapter extends BaseAdapter {
		public static ChangeQuickRedirect changeQuickRedirect;

		private Context m_context;
		private LayoutInflater m_inflater;

		/**
		 * Pasters for one series row; starts empty and is only replaced or appended to through
		 * addDatas and resetDatas.
		 */
		private List<Bean_Local_Paster> m_datas = new ArrayList<Bean_Local_Paster>();

		private OnSomeGridElementClickListener m_onSomeGridElementClickListener;

		public GridAdapter(Context context) {
			m_context = context;
			m_inflater = LayoutInflater.from(m_context);
		}

		public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener onSomeGridElementClickListener) {
			this.m_onSomeGridElementClickListener = onSomeGridElementClickListener;
		}

		/**
		 * Appends to the current cells and redraws the grid; resetDatas also goes through here, so
		 * both paths share one notifyDataSetChanged.
		 */
		public void addDatas(List<Bean_Local_Paster> datas) {
			if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15307, new Class[]{List.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15307, new Class[]{List.class}, Void.TYPE);
				return;
			}
			m_datas.addAll(datas);
			this.notifyDataSetChanged();
		}

		/**
		 * Clearing alone does not notify, so the call to addDatas is what triggers the single
		 * redraw after the list is replaced.
		 */
		public void resetDatas(List<Bean_Local_Paster> datas) {
			if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15308, new Class[]{List.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15308, new Class[]{List.class}, Void.TYPE);
				return;
			}
			m_datas.clear();
			this.addDatas(datas);
		}

		@Override
		public int getCount() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15309, new Class[0], Integer.TYPE)) {
				return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15309, new Class[0], Integer.TYPE)).intValue();
			}
			return m_datas.size();
		}

		@Override
		public Object getItem(int position) {
			if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 15310, new Class[]{Integer.TYPE}, Object.class)) {
				return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 15310, new Class[]{Integer.TYPE}, Object.class);
			}
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 15311, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
				return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 15311, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
			}
			// Cells are inflated once and then reused, but with no holder, so both child views are
			// looked up again on every call.
			if (convertView == null) {
				convertView = m_inflater.inflate(R.layout.paster_item_of_grid_paster_mall_special_detail, parent, false);		
			}
			Bean_Local_Paster data = m_datas.get(position);
		    CommonAsyncImageView ivTitle = (CommonAsyncImageView) convertView.findViewById(R.id.img);
			View ivNewTip = convertView.findViewById(R.id.iv_right_top);
			
			// Both branches set visibility, so a reused cell never keeps the new-tip state of the
			// paster it showed before.
			if(data.is_new){	
				ivNewTip.setVisibility(View.VISIBLE);
			}else{	
				ivNewTip.setVisibility(View.GONE);
			}
			ViewGroup.LayoutParams lp=ivTitle.getLayoutParams();
			// Four equal cells fit in the screen width minus 90dp; e.g. a 1080px screen at density
			// 3 gives (1080 - 270) / 4 = 202px after integer division, used for both height and
			// width so the image is square.
			lp.height = (DisplayUtil.getScreenWidth(m_context) - DisplayUtil.dip2px(m_context, 90)) / 4;
			lp.width = (DisplayUtil.getScreenWidth(m_context) - DisplayUtil.dip2px(m_context, 90)) / 4;
			ivTitle.setLayoutParams(lp);
			ImageLoaderHelper.loadImage(ivTitle, data.thumb_url);

			return convertView;
		}

	}

	private Context mContext;
	/**
	 * Backing list of series rows; getDatas hands out this same list, so edits made through it
	 * need notifyDataSetChanged to show.
	 */
	private List<Bean_Local_Series> mDatas = new ArrayList<Bean_Local_Series>();
	
	private LayoutInflater mLayoutInflater;
	/**
	 * Caches the header, title and grid of a row so a reused row skips the findViewById lookups.
	 */
	private class ViewHolder{
		View layoutHeader;
		TextView tvName;
		GridView gridView;
	}	
	
	private OnSomeItemClickListener mOnSomeItemClickListener;	
	public void setOnSomeItemClickListener(OnSomeItemClickListener onSomeItemClickListener){
		this.mOnSomeItemClickListener = onSomeItemClickListener;
	}
	
	
	public SeriesPasterAdapter(Context context) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	public List<Bean_Local_Series> getDatas(){
		return mDatas;
	}
	
	/**
	 * Appends one series at the end and redraws the list.
	 */
	public void addData(Bean_Local_Series bean){
		if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 15296, new Class[]{Bean_Local_Series.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 15296, new Class[]{Bean_Local_Series.class}, Void.TYPE);
			return;
		}
		mDatas.add(bean);
		notifyDataSetChanged();
	}
	
	public void addDatas(List<Bean_Local_Series> datas){
		if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15297, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15297, new Class[]{List.class}, Void.TYPE);
			return;
		}
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces all series with the given list and redraws once after both the clear and the add.
	 */
	public void resetDatas(List<Bean_Local_Series> datas){
		if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15298, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15298, new Class[]{List.class}, Void.TYPE);
			return;
		}
		mDatas.clear();
		mDatas.addAll(datas);
		notifyDataSetChanged();
	}
	
	/**
	 * Positions outside 0..size-1 are ignored without notifying; e.g. with 3 series, removeData(3)
	 * does nothing. Later rows shift down by one, and the redraw rebinds them so their click
	 * listeners capture the new positions.
	 */
	public void removeData(int seriesPosition){
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(seriesPosition)}, this, changeQuickRedirect, false, 15299, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Integer.valueOf(seriesPosition)}, this, changeQuickRedirect, false, 15299, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		if(seriesPosition >= 0 && seriesPosition < mDatas.size()){
			mDatas.remove(seriesPosition);
			notifyDataSetChanged();
		}
	}
	
	public void clear(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15300, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15300, new Class[0], Void.TYPE);
			return;
		}
		mDatas.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15301, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15301, new Class[0], Integer.TYPE)).intValue();
		}
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 15302, new Class[]{Integer.TYPE}, Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 15302, new Class[]{Integer.TYPE}, Object.class);
		}
		// Returns the series bean itself, unlike the inner grid adapter.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so an id names a different series after removeData shifts the rows.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 15303, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 15303, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
		}
		Bean_Local_Series data = mDatas.get(position);
		ViewHolder viewHolder = null;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.paster_item_of_list_paster_mall_normal, null);
			// The font is applied only when a row is first inflated; reused rows keep the styling
			// they already have.
			applyFont(convertView);
			viewHolder.layoutHeader = convertView.findViewById(R.id.layout_header);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_title);
			viewHolder.gridView = (GridView) convertView.findViewById(R.id.gridview);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();			
		}		
		
		// Runs for both fresh and reused rows, so everything that differs per series has to be set
		// inside bindData.
		bindData(viewHolder, data, position);
		
		return convertView;
	}

	/**
	 * Sets the title, replaces the header and grid listeners so they capture this row's pos and
	 * data, and points the row's grid at this series' pasters. Rows are reused for other series,
	 * so nothing here may be skipped on a rebind.
	 */
	private void bindData(ViewHolder viewHolder, final Bean_Local_Series data, final int pos){
		if (PatchProxy.isSupport(new Object[]{viewHolder, data, Integer.valueOf(pos)}, this, changeQuickRedirect, false, 15304, new Class[]{ViewHolder.class, Bean_Local_Series.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{viewHolder, data, Integer.valueOf(pos)}, this, changeQuickRedirect, false, 15304, new Class[]{ViewHolder.class, Bean_Local_Series.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		viewHolder.tvName.setText(data.name);
		// A new listener is set on every bind, so a reused row reports its current position rather
		// than the position it had before.
		viewHolder.layoutHeader.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15305, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15305, new Class[]{View.class}, Void.TYPE);
				} else if (mOnSomeItemClickListener != null) {
					mOnSomeItemClickListener.onItemHeaderClick(pos);
				}
			}
		});
		// The adapter is kept on the grid itself. The first bind of a row creates and fills it,
		// and later binds of the reused row only swap its pasters through resetDatas. The cast
		// holds because this method is the only place an adapter is set on the grid.
		GridAdapter gridAdapter = (GridAdapter) viewHolder.gridView.getAdapter();
		if(gridAdapter == null){
			gridAdapter = new GridAdapter(mContext);
			gridAdapter.addDatas(data.pasters);
			viewHolder.gridView.setAdapter(gridAdapter);
		}else{
			gridAdapter.resetDatas(data.pasters);
		}
		// position is the tapped cell index, used directly on data.pasters because
		// GridAdapter.getItem returns the position rather than the paster bean.
		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (PatchProxy.isSupport(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 15306, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, 15306, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
				} else if (mOnSomeItemClickListener != null) {
					mOnSomeItemClickListener.onGridCellClick(data.pasters.get(position), pos, position);
				}
			}
		});
	}

}
