/*
 * Shows a grid of avatars for suggested friends, each loaded as a circular image. Tapping an
 * avatar whose item has an id first logs an analytics event chosen by the statistics type given at
 * construction, then opens that user's diary. The item list can be replaced through resetDatas or
 * extended through addDatas, and both refresh the grid. Each getViewHolder call builds a new
 * GridHolder from the grid item layout.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.lib.base.adapter.BaseAbsAdapter;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FriendMaybeKnowHasDataGridAdapter extends BaseAbsAdapter<FriendMaybeKnowHasDataAdapter.Item> {
	/**
	 * Robust reads this hook: when PatchProxy reports a replacement for a method, the call goes to
	 * that replacement and the body below is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * Every avatar load shares this one config: a circle with center crop, and the default avatar
	 * both as the placeholder and on failure.
	 */
	protected final CommonImageLoaderConfig mConfig;
	/**
	 * Value 1 logs the upload-list click event and 2 logs the Weibo-binding click event. Any other
	 * value, 0 included, logs nothing, but the diary still opens.
	 */
	private int mStatisticsType;

	public FriendMaybeKnowHasDataGridAdapter(Context context, int statisticsType) {
		super(context);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mStatisticsType = statisticsType;
		mConfig = CommonImageLoaderConfig.newInstance().asCircle().scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
				.defaultImage(R.drawable.bussiness_default_avatar).failedImage(R.drawable.bussiness_default_avatar);
	}

	@Override
	public void convert(BaseAbsViewHolder holder, FriendMaybeKnowHasDataAdapter.Item item, int position) {
		// Method number 8709 tells PatchProxy which method this is, and the class arrays describe
		// its signature.
		if (PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 8709, new Class[]{BaseAbsViewHolder.class, FriendMaybeKnowHasDataAdapter.Item.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 8709, new Class[]{BaseAbsViewHolder.class, FriendMaybeKnowHasDataAdapter.Item.class, Integer.TYPE}, Void.TYPE);
		} else {
			final GridHolder gridHolder = (GridHolder) holder;
			// Only items with a non-null id get a click handler from this call. The avatar image
			// is loaded either way.
			if (item.id != null) {
				gridHolder.icon.setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8713, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8713, new Class[]{View.class}, Void.TYPE);
						} else {
							if (mStatisticsType != 0) {
								if (mStatisticsType == 1) {
									StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_guide_havefriends_uploadlist_clickfriends);
								} else if (mStatisticsType == 2) {
									StatisticsUtil.Umeng.onEvent(mContext, R.string.um_friend_guide_havefriends_bundlingweibo_clickfriends);
								}
							}
							// The diary is opened after any event is logged, using the id captured
							// from this bind.
							LauncherFacade.DIARY.launchDiary(mContext, item.id);
						}
					}
				});
			}
			ImageLoaderHelper.loadImage(gridHolder.icon, item.avatar, mConfig);
		}
	}

	@Override
	public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
		// A new GridHolder is built here; this method does not reuse convertView.
		return PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8710, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) ? (BaseAbsViewHolder) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8710, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, BaseAbsViewHolder.class) : new GridHolder(mContext, parent, R.layout.friend_item_maybe_known_has_data_grid_item, position);
	}

	public void addDatas(List<FriendMaybeKnowHasDataAdapter.Item> datas) {
		if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 8711, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 8711, new Class[]{List.class}, Void.TYPE);
		} else {
			// Items are appended with no duplicate check, so passing the same item twice shows it
			// twice.
			mDatas.addAll(datas);
			notifyDataSetChanged();
		}
	}

	public void resetDatas(List<FriendMaybeKnowHasDataAdapter.Item> datas) {
		if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 8712, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 8712, new Class[]{List.class}, Void.TYPE);
		} else {
			// Clearing before adding makes the list hold only the new items.
			mDatas.clear();
			mDatas.addAll(datas);
			notifyDataSetChanged();
		}
	}

	/**
	 * Holds the one image view that convert fills; the cast in convert depends on getViewHolder
	 * creating this type.
	 */
	static class GridHolder extends BaseAbsViewHolder {
		CommonAsyncImageView icon;

		public GridHolder(Context context, ViewGroup parent, int layoutId, int position) {
			super(context, parent, layoutId, position);
			icon = (CommonAsyncImageView) mConvertView.findViewById(R.id.friend_item_maybe_known_has_data_grid_item_icon);
		}
	}
}
