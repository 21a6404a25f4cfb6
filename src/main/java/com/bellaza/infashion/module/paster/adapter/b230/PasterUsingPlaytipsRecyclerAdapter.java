/*
 * Feeds a RecyclerView with a list of sticker items, showing each as a rounded-corner thumbnail
 * and reporting taps by position. Data enters through resetDatas or addDatas into mDatas, and
 * getBasicItemCount and onBindBasicItemView read from that list. The base class is given null
 * header and footer holders. Each item view is inflated in onCreateBasicItemViewHolder and bound
 * according to whether its bean is a playtips sticker or an art text. Taps go to the single
 * OnSomethingClickListener set on the adapter, if one is set.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.BeanAbsPaster;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.bean.BeanDataPlaytipsPaster;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.paster.abstracts.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/** 使用帖子中贴纸列表的Adapter */
public class PasterUsingPlaytipsRecyclerAdapter extends BaseRecyclerAdapterWithHeaderFooter {

	/**
	 * Checked at the start of most methods through PatchProxy. When PatchProxy.isSupport reports a
	 * redirect for that call, accessDispatch runs in its place and the method body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Backing list shared by the count, bind and getDatas methods. getDatas hands out this same
	 * list, so edits made through it are not followed by notifyDataSetChanged.
	 */
	private List<BeanAbsPaster> mDatas = new ArrayList<>();
	private OnSomethingClickListener mOnSomethingClickListener;

	public interface OnSomethingClickListener {
		void onItemClick(int position);
	}
	
	public void setOnSomethingClickListener(OnSomethingClickListener listener) {
		mOnSomethingClickListener = listener;
	}

	public PasterUsingPlaytipsRecyclerAdapter(Context context) {
		super(context);
		int corners = DisplayUtil.dip2px(context, 10);		// 加载图片的圆角角度
		mImageLoaderConfig.roundCornerRadius(corners);		// 图片的圆角：10dp
	}

	/**
	 * Appends to the existing items, then redraws the whole list instead of notifying only the
	 * inserted range.
	 */
	public void addDatas(List<BeanAbsPaster> listDatas) {
		if (PatchProxy.isSupport(new Object[]{listDatas}, this, changeQuickRedirect, false, 15397, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{listDatas}, this, changeQuickRedirect, false, 15397, new Class[]{List.class}, void.class);
			return;
		}
		mDatas.addAll(listDatas);
		notifyDataSetChanged();
	}

	public void resetDatas(List<BeanAbsPaster> listDatas) {
		if (PatchProxy.isSupport(new Object[]{listDatas}, this, changeQuickRedirect, false, 15398, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{listDatas}, this, changeQuickRedirect, false, 15398, new Class[]{List.class}, void.class);
			return;
		}
		// Clears first and then reuses addDatas, so the single notifyDataSetChanged comes from
		// there. An empty list leaves the adapter with no items.
		mDatas.clear();
		addDatas(listDatas);
	}

	public List<BeanAbsPaster> getDatas() {
		return mDatas;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
		return null;
	}

	@Override
	public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 15399, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class)) {
			return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 15399, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
		}
		// Inflated with attachToRoot false so that RecyclerView attaches the view itself.
		// FontUtil.apply then runs on the new view before it is wrapped in a holder.
		View itemView = mInflater.inflate(R.layout.paster_item_of_recycler_paster_group_using_dialog, parent, false);
		FontUtil.apply(itemView);
		return new ItemViewHolder(itemView);
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, final int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15400, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15400, new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class);
			return;
		}
		ItemViewHolder itemHolder = (ItemViewHolder) holder;
		// Only BeanDataPlaytipsPaster and BeanArtText beans load an image. Each reads its own
		// thumbnail field and uses the shared rounded-corner config.
		BeanAbsPaster bean = mDatas.get(position);
		if (bean instanceof BeanDataPlaytipsPaster) {
			final BeanDataPlaytipsPaster playtipsPasterBean = (BeanDataPlaytipsPaster) bean;
			// 显示贴纸
			ImageLoaderHelper.loadImage(itemHolder.mIvCover, playtipsPasterBean.thumb_url, mImageLoaderConfig);
		} else if (bean instanceof BeanArtText) {
			final BeanArtText artText = (BeanArtText) bean;
			// 显示贴纸
			ImageLoaderHelper.loadImage(itemHolder.mIvCover, artText.thumbUrl, mImageLoaderConfig);
		}

		// 设置监听器
		itemHolder.itemView.setOnClickListener(new View.OnClickListener() {

			// The click listener carries its own PatchProxy hook, separate from the adapter's.
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15402, new Class[]{View.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15402, new Class[]{View.class}, void.class);
					return;
				}
				// The listener is read when the tap happens, not at bind time, so a listener set
				// after binding still receives taps. The position passed is the one captured when
				// this item was bound.
				if (mOnSomethingClickListener != null) {
					mOnSomethingClickListener.onItemClick(position);
				}
			}
		});
	}

	@Override
	public int getBasicItemCount() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15401, new Class[0], int.class)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15401, new Class[0], int.class)).intValue();
		}
		// Counts only the sticker items in mDatas.
		return mDatas.size();
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		public final CommonAsyncImageView mIvCover;

		public ItemViewHolder(View view) {
			super(view);
			// Found by R.id.img in the inflated item layout. The cast requires that view to be a
			// CommonAsyncImageView.
			mIvCover = (CommonAsyncImageView) view.findViewById(R.id.img);
		}
	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		public FooterViewHolder(View view) {
			super(view);
		}
	}

}
