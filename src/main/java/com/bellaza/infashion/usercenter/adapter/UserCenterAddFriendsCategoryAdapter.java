/*
 * Shows the add-friends categories in a RecyclerView, each as a text label with an icon drawn
 * above it. The caller passes the CategoryInfo list to the constructor and can read it back
 * through getItems. The adapter keeps that same list reference, so the caller's edits to items or
 * their isSelected flags appear once the caller notifies the adapter. Taps are passed on only as a
 * position to the listener set through setOnItemClick. The adapter itself never changes which item
 * is selected.
 */
package com.bellaza.infashion.usercenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.lib.util.FontUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class UserCenterAddFriendsCategoryAdapter extends RecyclerView.Adapter<UserCenterAddFriendsCategoryAdapter.UserCenterAddFriendsCategoryViewHolder> {
    /**
     * PatchProxy.isSupport checks this at the top of each overridden method; when it reports a
     * redirect, the call goes through PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    /**
     * The empty list is replaced by the constructor argument, which must be non-null because
     * getItemCount and onBindViewHolder read it without a check.
     */
    private List<CategoryInfo> mDataList = new ArrayList<>();

    private OnTitleItemClickListener mOnTitleItemClickListener;

    public UserCenterAddFriendsCategoryAdapter(Context context, List<CategoryInfo> list) {
        mContext = context;
        mDataList = list;
    }

    public List<CategoryInfo> getItems() {
        return mDataList;
    }

    public void setOnItemClick(OnTitleItemClickListener onItemClickListener) {
        this.mOnTitleItemClickListener = onItemClickListener;
    }

    @Override
    public UserCenterAddFriendsCategoryViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21977, new Class[]{ViewGroup.class, Integer.TYPE}, UserCenterAddFriendsCategoryViewHolder.class)) {
            return (UserCenterAddFriendsCategoryViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 21977, new Class[]{ViewGroup.class, Integer.TYPE}, UserCenterAddFriendsCategoryViewHolder.class);
        } else {
            // Inflating against parent with attachToRoot false gives the row the parent's layout
            // params and leaves attaching it to the RecyclerView.
            View view = LayoutInflater.from(mContext).inflate(R.layout.usercenter_add_friends_category_item, parent, false);
            UserCenterAddFriendsCategoryViewHolder viewHolder = new UserCenterAddFriendsCategoryViewHolder(view);
            // Called only here, once for each inflated row, and not again when a recycled holder
            // is bound.
            FontUtil.apply(view);
            return viewHolder;
        }
    }

    @Override
    public void onBindViewHolder(UserCenterAddFriendsCategoryViewHolder holder, final int position) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21978, new Class[]{UserCenterAddFriendsCategoryViewHolder.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 21978, new Class[]{UserCenterAddFriendsCategoryViewHolder.class, Integer.TYPE}, Void.TYPE);
        } else {
            // A null entry skips all binding for this row.
            CategoryInfo info = mDataList.get(position);
            if (info != null) {
                // An empty or null name sets an empty label, so a recycled row does not keep the
                // previous category's text.
                if(!TextUtils.isEmpty(info.name)){
                    holder.tvName.setText(info.name);
                }else{
                    holder.tvName.setText("");
                }

                // The colour and icon fields are resource ids resolved on every bind, so each item
                // must carry valid ids for the state it is in.
                if (info.isSelected) {
                    holder.tvName.setTextColor(mContext.getResources().getColor(info.selectedTextColor));
                    Drawable drawable = mContext.getResources().getDrawable(info.selectedIcon);
                    // setCompoundDrawables draws nothing useful without bounds, so the icon is
                    // sized to its minimum width and height; the second argument places it above
                    // the text.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.tvName.setCompoundDrawables(null, drawable, null, null);
                } else {
                    holder.tvName.setTextColor(mContext.getResources().getColor(info.unselectedTextColor));
                    Drawable drawable = mContext.getResources().getDrawable(info.unselectedIcon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.tvName.setCompoundDrawables(null, drawable, null, null);
                }
                // A new listener is set on every bind and captures that bind's position, so a
                // recycled row reports the position it was last bound to.
                holder.vParent.setOnClickListener(new View.OnClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21980, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21980, new Class[]{View.class}, Void.TYPE);
                        } else if (mOnTitleItemClickListener != null) {
                            mOnTitleItemClickListener.onItemClick(position);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21979, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21979, new Class[0], Integer.TYPE);
        } else {
            return mDataList.size();
        }
    }

    public static class UserCenterAddFriendsCategoryViewHolder extends RecyclerView.ViewHolder {
        public View vParent;
        public TextView tvName;

        public UserCenterAddFriendsCategoryViewHolder(View itemView) {
            super(itemView);
            vParent = itemView.findViewById(R.id.ll_add_friends_category_name);
            tvName = (TextView) itemView.findViewById(R.id.tv_add_friends_category_name);
        }
    }

    public interface OnTitleItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Plain holder filled by the caller; the four int fields are resource ids, and
     * onBindViewHolder picks the colour and icon pair by isSelected.
     */
    public static class CategoryInfo {
        public String name;
        public boolean isSelected;
        public int selectedIcon;
        public int unselectedIcon;

        public int selectedTextColor;
        public int unselectedTextColor;

    }
}
