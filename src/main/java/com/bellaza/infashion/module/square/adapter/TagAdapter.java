/*
 * Shows a RecyclerView of tags with no header or footer rows. Each row shows the tag name with an
 * optional official badge to its left, photo and view counts, and a cover image loaded
 * asynchronously. Tapping a row that has a tag id opens the tag detail screen through Router and,
 * for male users, logs a statistics event; a row without an id shows a toast instead. The data
 * comes from the two-argument constructor or from setData, which swaps the list and refreshes
 * every row.
 */
package com.bellaza.infashion.module.square.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.adapter.RecyclerViewAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.bean.BeanDataTag;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerViewAdapterWithHeaderFooter {

    public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Held by reference, not copied. Only the two-argument constructor and setData assign it.
	 */
	ArrayList<BeanDataTag> mList;

	/**
	 * One config is shared by every cover: it shows the same placeholder while loading and on
	 * failure, and it center-crops the image.
	 */
	CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance()
			.defaultImage(R.drawable.bussiness_default_photo)
			.failedImage(R.drawable.bussiness_default_photo)
			.scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

    public TagAdapter(Activity activity) {
        super(activity);
    }

    public TagAdapter(Activity a, List<BeanDataTag> list) {
        super(a);
        // The cast needs an ArrayList: any other List implementation throws ClassCastException
        // here.
        mList = (ArrayList<BeanDataTag>) list;
    }

    public void setData(ArrayList<BeanDataTag> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 15745, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 15745, new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        mList = list;
        // Every row is refreshed because the whole list is replaced.
        notifyDataSetChanged();
    }

	@Override
	public boolean useHeader() {
		// Header and footer are both turned off, and the header and footer hooks below match by
		// returning null or doing nothing.
		return false;
	}

	@Override
	public boolean useFooter() {
		return false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
	public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
		return null;
	}

	@Override
	public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

	}

	@Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        // If PatchProxy reports a patch for this method, the patched version runs instead and this
        // body is skipped.
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 15746, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 15746, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
		// Inflated with no parent, so the layout root's own layout parameters are not applied.
		// FontUtil then sets the app font on the new view tree.
		View view = mInflater.inflate(R.layout.square_listview_child_tag, null);
		FontUtil.apply(view);
		return new MyViewHolder(view);
	}

	@Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15747, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 15747, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
		MyViewHolder myHolder = (MyViewHolder) holder;
		// position indexes mList directly, which fits because there are no header or footer rows
		// to offset it.
		final BeanDataTag data = mList.get(position);
		if (data != null) {
			if (data.tag_name != null) {
				myHolder.mTvName.setText(data.tag_name);
				if (data.is_station) {
	                // setCompoundDrawables draws at whatever bounds the drawable already has, so
	                // the bounds are set to its intrinsic size first. The badge is then placed 3
	                // dp before the text.
	                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.brand_icon_official_small);
	                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
	                myHolder.mTvName.setCompoundDrawables(drawable, null, null, null);
	                myHolder.mTvName.setCompoundDrawablePadding(DisplayUtil.dip2px(mActivity, 3.0F));
				} else {
					// Clears a badge left from a reused row whose tag was official.
					myHolder.mTvName.setCompoundDrawables(null, null, null, null);
				}
			} else {
                // Also clears a stale badge when the item has no name.
                myHolder.mTvName.setCompoundDrawables(null, null, null, null);
            }

			// Each count is set only when it is non-null. A null count clears the reused row's old
			// text.
			if (data.photo_count != null) {
				myHolder.mTvImageNum.setText(data.photo_count);
			} else {
				myHolder.mTvImageNum.setText("");
			}

			if (data.view_count != null) {
				myHolder.mTvWatchNum.setText(data.view_count);
			} else {
				myHolder.mTvWatchNum.setText("");
			}
			// Loads the cover asynchronously, and the shared config supplies the placeholder and
			// the crop.
			ImageLoaderHelper.loadImage(myHolder.mIvPic, Uri.parse(data.pic), mConfig);
			// A new listener replaces the old one on each bind and captures this row's item, so a
			// tap acts on the data now shown.
			myHolder.mContent.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
				public void onClick(View v) {
                    // If PatchProxy reports a patch for the click handler, the patched version
                    // runs instead.
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15749, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15749, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
					String tagId = data.tag_id;
					// A null id cannot be routed, so a long toast explains that the tag cannot be
					// opened.
					if (tagId == null) {
						ToastUtil.showTextLong(mActivity,
								R.string.square_text_can_not_jump);
					} else {
						// Only the statistics event depends on gender; navigation happens for
						// every user.
						if(GenderUtil.isMale(mActivity)){
							StatisticsUtil.Umeng.onEvent(R.string.um_hottopic_sort_topic_click_man);
						}
						// Opens the tag detail route with the id passed as the string parameter
						// tag_id.
						Router.buildParams()
								.withString("tag_id", tagId)
								.toActivity(mActivity, "tag/detial");
					}
				}

			});
		}
	}

	@Override
	public int getBasicItemType(int position) {
		// One item type serves every row, so all rows share the same layout.
		return 0;
	}

	@Override
	public int getBasicItemCount() {
        // If PatchProxy reports a patch for this method, its count is returned instead.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15748, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15748, new Class[0], Integer.TYPE)).intValue();
        }
		// The row count is exactly the list size.
		return mList.size();
	}

	/**
	 * Keeps references to the row's views so each bind only sets content.
	 */
	public class MyViewHolder extends RecyclerView.ViewHolder {

		CommonAsyncImageView mIvPic;
		TextView mTvName;
		TextView mTvImageNum;
		TextView mTvWatchNum;
		View mContent;

		public MyViewHolder(View convertView) {
			super(convertView);

			mTvName = (TextView) convertView.findViewById(R.id.square_tv_title);
			mTvImageNum = (TextView) convertView.findViewById(R.id.square_tv_image_count);
			mTvWatchNum = (TextView) convertView.findViewById(R.id.square_tv_watch_count);
			mIvPic = (CommonAsyncImageView) convertView.findViewById(R.id.square_iv_pic);
			// The whole row is the click target, not just the title or image.
			mContent = convertView;
		}
	}
}
