/*
 * Binds a list of entries, each row showing an avatar, a display name resolved through AliasUtil,
 * and a description. Each part is hidden when its field is empty and made visible again when a
 * later bind has a value, which keeps recycled rows correct. The list is held by reference, so
 * clearList empties the same list the caller passed in and then redraws.
 */
package com.bellaza.infashion.friend.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.base.FriendBaseAdapter;
import com.bellaza.infashion.friend.bean.BeanBaseFriendLikeList;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FriendLikeListAdapter extends FriendBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The same instance the caller passed; getList returns it unchanged.
     */
    private List<BeanBaseFriendLikeList.BeanDataFriendLike> mDataList;

    public FriendLikeListAdapter(Context context, List<BeanBaseFriendLikeList.BeanDataFriendLike> dataList) {
        super(context);
        this.mDataList = dataList;
    }

    public List<BeanBaseFriendLikeList.BeanDataFriendLike> getList() {
        return mDataList;
    }

    /**
     * Clears the shared list in place and calls notifyDataSetChanged, so the view drops every row
     * and getCount then returns 0.
     */
    public void clearList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8699, new Class[0], Void.TYPE);
            return;
        }
        this.mDataList.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero for a null list.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8700, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8700, new Class[0], Integer.TYPE)).intValue() : this.mDataList != null ? this.mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8701, new Class[]{Integer.TYPE}, Object.class) ? (Object) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 8701, new Class[]{Integer.TYPE}, Object.class) : this.mDataList != null ? this.mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8702, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 8702, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        }
        ViewHolder viewHolder;
        // New rows are inflated, styled and tagged with their holder, while recycled rows take the
        // holder from their tag. Every view below is therefore set on both paths.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.friend_item_like_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            this.applyFont(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BeanBaseFriendLikeList.BeanDataFriendLike data = (BeanBaseFriendLikeList.BeanDataFriendLike) this.getItem(position);

        // The image loads with the base class's mAvatarConfig. An empty avatar hides the image
        // view instead of loading it, and a later bind with a nonempty avatar makes it visible
        // again.
        if (!TextUtils.isEmpty(data.avatar)) {
            ImageLoaderHelper.loadImage(viewHolder.civAvatar, data.avatar, mAvatarConfig);
            viewHolder.civAvatar.setVisibility(View.VISIBLE);
        } else {
            viewHolder.civAvatar.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(data.name)) {
            // The text shown is what AliasUtil.getAliasName returns for this id and name, not
            // data.name directly.
            String aliasName = AliasUtil.getAliasName(data.id, data.name);
            viewHolder.tvName.setText(aliasName);
            viewHolder.tvName.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvName.setVisibility(View.GONE);
        }

        // The description follows the same hide-when-empty rule as the name.
        if (!TextUtils.isEmpty(data.desc)) {
            viewHolder.tvDesc.setText(data.desc);
            viewHolder.tvDesc.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvDesc.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the three child views, found once when the row is inflated.
     */
    private class ViewHolder {
        private final CommonAsyncImageView civAvatar;
        private final TextView tvName;
        private final TextView tvDesc;

        public ViewHolder(View convertView) {
            this.civAvatar = (CommonAsyncImageView) convertView.findViewById(R.id.civ_avatar);
            this.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            this.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        }
    }
}
