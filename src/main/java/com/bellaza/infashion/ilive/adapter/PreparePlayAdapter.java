/*
 * Shows a list of strings in a RecyclerView, with the same click wiring as the live-user list.
 * Binding only stores the row position as the view tag. The listener, set once per inflated view,
 * reads the tag back and passes the matching string to the registered listener. updateUsers
 * replaces the list and addUsers appends, and both skip null or empty input.
 */
package com.bellaza.infashion.ilive.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.widget.head.HeadView;

import java.util.ArrayList;
import java.util.List;

public class PreparePlayAdapter extends RecyclerView.Adapter {

    private List<String> mUsers = new ArrayList<>();

    private OnItemClickListener mListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ilive_prepare_play_item_layout, parent, false);
        // Created once per view; it needs the position tag from onBindViewHolder to resolve the
        // clicked string.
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
        String user = mUsers.get(position);
        // The tag is rewritten on each bind because recycled views change position.
        itemHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Empty or null input returns before clear, so the old strings remain.
     */
    public void updateUsers(List<String> users) {
        if (users == null || users.isEmpty())
            return;

        mUsers.clear();
        mUsers.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * Appends and then refreshes every row.
     */
    public void addUsers(List<String> users) {
        if (users == null || users.isEmpty())
            return;

        mUsers.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * A position outside the list throws from List.get.
     */
    public String getItem(int position) {
        return mUsers == null ? null : mUsers.get(position);
    }

    public interface OnItemClickListener {
        void onItemClicked(View view, String user);
    }

    /**
     * Finds the row's subviews once when the view is inflated.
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
