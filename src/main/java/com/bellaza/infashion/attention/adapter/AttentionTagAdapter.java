/*
 * RecyclerView adapter that shows each tag attached to a friend photo as a rounded text chip
 * reading "# name". Tapping a chip that has a name logs the tag click to Umeng and to the app
 * statistics with the tag id, then routes to the tag detail page; chips without a name are blank
 * and not clickable. The list is stored by reference, so a caller that changes it must notify the
 * adapter itself.
 */
package com.bellaza.infashion.attention.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@SuppressWarnings("deprecation")
public class AttentionTagAdapter extends RecyclerView.Adapter<AttentionTagAdapter.ViewHolder> {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The caller's list, stored as given; item count and binding read it directly, so it must not
     * be null.
     */
    private List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo> mList;
    private Context mContext;

    public AttentionTagAdapter(Context context,List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
		// One row per tag in the list; an empty list shows no rows.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6981, new Class[0], Integer.TYPE)) return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6981, new Class[0], Integer.TYPE)).intValue();
        return mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6982, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 6982, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
		// Inflated with the parent for its layout params but not attached, since RecyclerView
		// attaches the item itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.attention_item_tag, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
		if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6983, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 6983, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		// Holders are recycled, so both branches below reset the text and the listener; without
		// the else branch a reused chip would keep an earlier tag's name and click target.
		final BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo data = mList.get(position);
        if(!TextUtils.isEmpty(data.tag_name)){
            holder.tvName.setText("# " + data.tag_name);
            // The anonymous listener captures this row's data, so each rebind installs a new one
            // pointing at the current tag.
            holder.tvName.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6984, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6984, new Class[]{View.class}, Void.TYPE);
						return;
					}
                    // Both statistics calls report the same event string; only the second one
                    // carries tagId.
                    ContentValues value = new ContentValues();
                    value.put("tagId", data.tag_id);
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_photodetail_clicktag);
					StatisticsUtil.post(mContext, R.string.um_photodetail_clicktag, value);
					// Opens the tag detail route with the same tag id that was just logged.
					Router.buildParams().withString("tag_id", data.tag_id).toActivity(mContext, "tag/detial");
                }
            });

        }else {
            holder.tvName.setText("");
            holder.tvName.setOnClickListener(null);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tv_friend_tag_name);
			// The rounded background is applied once when the holder is created, not on each bind,
			// because it is the same for every chip.
			InViewUtil.setRoundBtnBg(tvName.getContext(), tvName, R.color.global_ffeeeeee);
        }
    }

}
