/*
 * RecyclerView adapter that shows a photo's attached tags, one TextView per tag.
 * onCreateViewHolder inflates friend_photo_item_tag and applies the font. onBindViewHolder then
 * sets the name, icon and click handler from the list item. setTagIcon chooses the left drawable
 * and text colour from the tag's type string. A click records statistics events and routes to the
 * tag detail screen with the tag_id. Every method first checks for a Robust patch and defers to it
 * when one is installed.
 */
package com.bellaza.infashion.lib.widget.card.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 照片详情标签列表
 */
public class FriendPhotoDetailTagAdapter extends RecyclerView.Adapter<FriendPhotoDetailTagAdapter.ViewHolder> {
    /**
     * Robust hot-patch hook; each method below checks it before running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Kept as the caller's list reference, not a copy, so later changes to it show up only after
     * the adapter is notified. It must be non-null for getItemCount.
     */
    private List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo> mList;

    public FriendPhotoDetailTagAdapter(Context context, List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        // If a patch covers this method, its boxed Integer result is unwrapped and returned
        // instead.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13027, new Class[0], Integer.TYPE)){
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13027, new Class[0], Integer.TYPE)).intValue();
        } else {
            return mList.size();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 13028, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)){
            return (ViewHolder)PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, 13028, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        } else {
            // Inflated with attachToRoot false, so RecyclerView can attach the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_photo_item_tag, parent, false);
            FriendPhotoDetailTagAdapter.ViewHolder holder = new FriendPhotoDetailTagAdapter.ViewHolder(view);
            // The font is applied once per created view, so recycled rows keep it without redoing
            // it on bind.
            FontUtil.apply(view);
            return holder;
        }

    }

    @Override
    public void onBindViewHolder(FriendPhotoDetailTagAdapter.ViewHolder holder, int position) {
        if(PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 13029, new Class[]{FriendPhotoDetailTagAdapter.ViewHolder.class, Integer.TYPE}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 13029, new Class[]{FriendPhotoDetailTagAdapter.ViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // Position comes from RecyclerView and is assumed to lie within mList.
            final BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo data = mList.get(position);
            // If the tag name is empty, the recycled view's text, icon and click are cleared.
            if (!TextUtils.isEmpty(data.tag_name)) {
                // The icon and colour are set before the text; setTagIcon changes nothing when the
                // tag's type is empty.
                setTagIcon(holder.tvName, data);
                holder.tvName.setText(data.tag_name);
                // A new listener is created on each bind and captures this row's data, so a
                // recycled view always opens its current tag.
                holder.tvName.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    public void onClick(View v) {
                        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13031, new Class[]{View.class}, Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13031, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Two events are recorded: the photo-detail tag click, posted with the
                            // tag name in ContentValues, and a generic picture-tag event.
                            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_photodetail_clicktag);
                            ContentValues valuess = new ContentValues();
                            valuess.put("tag", data.tag_name);
                            StatisticsUtil.post(mContext, R.string.um_photodetail_clicktag, valuess);
                            StatisticsUtil.Umeng.onEvent(mContext, R.string
                                    .um_pic_tag);
                            StatisticsUtil.post(mContext, R.string
                                    .um_pic_tag);
                            // Opens the "tag/detial" route with the tag's id; the route string
                            // must match exactly as written.
                            Router.buildParams().withString("tag_id", data.tag_id).toActivity(mContext, "tag/detial");
                        }
                    }
                });
            } else {
                holder.tvName.setText("");
                holder.tvName.setCompoundDrawables(null, null, null, null);
                holder.tvName.setOnClickListener(null);
            }
        }
    }

    private void setTagIcon(TextView tv, BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo data) {
        if(PatchProxy.isSupport(new Object[]{tv, data}, this, changeQuickRedirect, false, 13030, new Class[]{TextView.class, BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tv, data}, this, changeQuickRedirect, false, 13030, new Class[]{TextView.class, BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo.class}, Void.TYPE);
        } else if (tv != null && data != null && !TextUtils.isEmpty(data.type)) {
            // The padding between icon and text is 4dp, converted to pixels for the current screen
            // density.
            tv.setCompoundDrawablePadding(DisplayUtil.dip2px(mContext, 4));
            Drawable drawableLeft = null;
            // Type "1" gets the location icon and red 0xFFFA5D61 text. Any other non-empty type,
            // such as "2", gets the brand icon and dark grey 0xFF333333 text.
            if ("1".equals(data.type)) {
                drawableLeft = mContext.getResources().getDrawable(R.drawable.friend_location_tag);
                tv.setTextColor(0xFFFA5D61);
            } else {
                drawableLeft = mContext.getResources().getDrawable(R.drawable.friend_brand_tag);
                tv.setTextColor(0xFF333333);
            }
            if (drawableLeft != null) {
                // setCompoundDrawables uses the drawable's own bounds, so without this call the
                // bounds stay zero-sized and the icon does not show.
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            }
            tv.setCompoundDrawables(drawableLeft, null, null, null);
        }
    }

    /**
     * Caches the tag TextView so binding does not repeat findViewById for each row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_friend_tag_name);
        }
    }

}
