/*
 * Shows a horizontal row of avatars, one HeadView per PhotoItem url. The constructor keeps the
 * caller's list object itself, and getItems exposes it. SquareForMenRecyclerAdapter fills and
 * edits that shared list directly, then calls the notify methods itself.
 */
package com.bellaza.infashion.module.square.men.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.module.square.R;

import java.util.ArrayList;
import java.util.List;

public class SquareForMenRealTimeUserAdapter extends RecyclerView.Adapter<SquareForMenRealTimeUserAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<PhotoItem> mDataList = new ArrayList<PhotoItem>();

    /**
     * The list is kept by reference, so later changes the caller makes to it show up here once a
     * notify method runs. With a null list, the count is 0 and addItems, resetItems and clear do
     * nothing.
     */
    public SquareForMenRealTimeUserAdapter(Context context, List<PhotoItem> list) {
        this.mContext = context;
        this.mDataList = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public List<PhotoItem> getItems() {
        return mDataList;
    }

    public void addItems(List<PhotoItem> items) {
        if(mDataList != null) {
            mDataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void resetItems(List<PhotoItem> items){
        if(mDataList != null) {
            mDataList.clear();
            mDataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if(mDataList != null){
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public SquareForMenRealTimeUserAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.square_for_men_fragment_realtime_avatar_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SquareForMenRealTimeUserAdapter.ViewHolder viewHolder, int position) {
        final PhotoItem item = mDataList.get(position);
        String url = item.url;
        // A null or empty url becomes "", so setHeadIcon always receives a non-null string.
        if(TextUtils.isEmpty(url)) {
            url = "";
        }
        viewHolder.civPhoto.setHeadIcon(url);
    }

    @Override
    public int getItemCount() {
        return mDataList != null ? mDataList.size() : 0;
    }



    /**
     * Wraps one inflated avatar item and looks up its HeadView once, when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public HeadView civPhoto;

        public ViewHolder(View view){
            super(view);
            civPhoto = (HeadView) view.findViewById(R.id.hv_avatar);
        }
    }

    public static class PhotoItem {
        public String url;

        public PhotoItem(){}
    }
}
