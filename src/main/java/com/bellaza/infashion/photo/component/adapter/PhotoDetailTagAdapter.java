/*
 * Renders a list of photo tags as "# name" labels and opens a tag's detail page when it is tapped,
 * after recording the tap with two statistics calls. The list is passed into the constructor and
 * read directly for the count and for binding, so it must not be null. Each row's capsule
 * background and font are set once, when its holder is created.
 */
package com.bellaza.infashion.photo.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PhotoDetailTagAdapter extends RecyclerView.Adapter<PhotoDetailTagAdapter.ViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held by reference, so changes to the caller's list show up only after the caller notifies
     * the adapter.
     */
    private List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo> mList;
    private Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            // The capsule background is set once per holder, so rebinding does not repeat it.
            InViewUtil.setSolidCapsuleBgIgnoreGender(itemView.getContext(), tvName, R.color.global_ffeeeeee);
        }
    }

    public PhotoDetailTagAdapter(Context context, List<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getItemCount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16732, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16732, new Class[0], Integer.TYPE)).intValue() : mList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16733, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class)) {
            return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 16733, new Class[]{ViewGroup.class, Integer.TYPE}, ViewHolder.class);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_detail_item_tag, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // FontUtil.apply runs on each newly inflated row, once per holder rather than on every
        // bind.
        FontUtil.apply(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16734, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 16734, new Class[]{ViewHolder.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        final BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAttachedTagInfo data = mList.get(position);
        // A tag with an empty name has its text and click handler cleared in this bind.
        if (!TextUtils.isEmpty(data.tag_name)) {
            // Example: a tag_name of summer is displayed as "# summer".
            holder.tvName.setText("# " + data.tag_name);
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16735, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16735, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The tap is reported to Umeng and to the app's own statistics post, both with
                    // the same event string, before navigating.
                    StatisticsUtil.Umeng.onEvent(mContext, R.string.um_pic_tag);
                    StatisticsUtil.post(mContext, R.string.um_pic_tag);
                    // Opens the "tag/detial" route with the tapped tag's tag_id; data is final, so
                    // the listener reads the item bound at this position.
                    Router.buildParams().withString("tag_id", data.tag_id).toActivity(mContext, "tag/detial");
                }
            });
        } else {
            // Holders are recycled, so without this a row could keep the previous tag's text and
            // click target.
            holder.tvName.setText("");
            holder.tvName.setOnClickListener(null);
        }
    }
}
