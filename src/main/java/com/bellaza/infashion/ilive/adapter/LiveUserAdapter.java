/*
 * Shows a list of live users in a RecyclerView. Each row gets the user's alias name, avatar and
 * verify badge, an optional verified reason and comment_sum. Binding stores the row's adapter
 * position as the view tag. The click listener, installed once when the row is inflated, reads
 * that tag back and passes the matching user to the registered listener. updateUsers replaces the
 * list and addUsers appends to it, and both ignore null or empty input.
 */
package com.bellaza.infashion.ilive.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.lib.in.ilive.wrapper.bean.BeanLiveUser;

import java.util.ArrayList;
import java.util.List;

public class LiveUserAdapter extends RecyclerView.Adapter {

    private List<BeanLiveUser> mUsers = new ArrayList<>();

    private OnItemClickListener mListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ilive_user_item_layout, parent, false);
        // One listener per inflated view, not per bind; it depends on the Integer tag set in
        // onBindViewHolder to know which user the row currently shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClicked(v, getItem((Integer) v.getTag()));
            }
        });
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        BeanLiveUser user = mUsers.get(position);
        // Recycled views move between positions, so the tag is rewritten on every bind to keep
        // clicks pointing at the right user.
        itemHolder.itemView.setTag(position);

        String aliasName = AliasUtil.getAliasName(user.uid, user.name);
        // The alias is resolved from uid and name, then passed through StringLimit with a limit of
        // 20.
        itemHolder.name.setText(EditTextUtil.StringLimit(aliasName, 20));

        itemHolder.headView.setHeadIcon(user.avatar);
        itemHolder.headView.setVipIcon(user.verify_type);
        // Rows with no verified reason hide the info line (GONE frees its space), and rows with
        // one show it again, so a recycled row keeps neither the old visibility nor old text.
        if (TextUtils.isEmpty(user.verified_reason)) {
            itemHolder.info.setVisibility(View.GONE);
        } else {
            itemHolder.info.setVisibility(View.VISIBLE);
            itemHolder.info.setText(EditTextUtil.StringLimit(user.verified_reason, 36));
        }
        itemHolder.number.setText(user.comment_sum);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Because empty input returns early, this cannot clear the list; the previous users stay on
     * screen.
     */
    public void updateUsers(List<BeanLiveUser> users) {
        if (users == null || users.isEmpty())
            return;

        mUsers.clear();
        mUsers.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current users, then redraws the whole list rather than only the new range.
     */
    public void addUsers(List<BeanLiveUser> users) {
        if (users == null || users.isEmpty())
            return;

        mUsers.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * An out-of-range position throws from List.get.
     */
    public BeanLiveUser getItem(int position) {
        return mUsers == null ? null : mUsers.get(position);
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, BeanLiveUser user);
    }

    /**
     * Looks up the row's subviews once per inflation so binds do not repeat findViewById.
     */
    private static class ItemHolder extends RecyclerView.ViewHolder {

        HeadView headView;
        TextView name, info, number;

        public ItemHolder(View itemView) {
            super(itemView);
            headView = (HeadView) itemView.findViewById(R.id.hv_item_user);
            name = (TextView) itemView.findViewById(R.id.tv_item_name);
            info = (TextView) itemView.findViewById(R.id.tv_item_info);
            number = (TextView) itemView.findViewById(R.id.tv_item_damaku_num);
        }
    }
}
