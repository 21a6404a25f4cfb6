/*
 * Shows dress part tabs in a RecyclerView, each an icon whose image and cursor follow the part's
 * is_select flag. A selected part loads enable_icon and shows the cursor view; any other part
 * loads disable_icon and hides it. Clicks report the row position to an optional listener set
 * through setListener.
 */
package com.bellaza.infashion.inpet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellaza.app.inpet.R;
import com.bellaza.infashion.inpet.bean.BeanMyDress;
import com.bellaza.infashion.inpet.ui.DressListComponent;

import java.util.ArrayList;
import java.util.List;

public class DressPartAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Only the constructor copies into this list; setData stores the caller's list itself, so
     * after that call later edits to it change what this adapter shows and counts.
     */
    private List<BeanMyDress.BeanDressList> mParts = new ArrayList<>();
    private DressListComponent.OnItemClickListener listener;

    public DressPartAdapter(Context context){
        this(context, new ArrayList<BeanMyDress.BeanDressList>());
    }

    /**
     * Copies data; a null list leaves the adapter empty.
     */
    public DressPartAdapter(Context context, List<BeanMyDress.BeanDressList> data){
        mContext = context;
        if(data != null) {
            mParts.clear();
            mParts.addAll(data);
        }
    }

    /**
     * A null argument keeps the current rows rather than clearing them, and RecyclerView is not
     * notified here.
     */
    public void setData(List<BeanMyDress.BeanDressList> data){
        if(data != null){
            mParts = data;
        }
    }

    public void setListener(DressListComponent.OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dress_part_layout, parent, false);
        RecyclerView.ViewHolder holder = new DressPartViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DressPartViewHolder vh = (DressPartViewHolder)holder;
        BeanMyDress.BeanDressList item = mParts.get(position);
        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk, so
        // after a part has shown both states its icons can come from the disk cache.
        Glide.with(mContext)
                .load(item.is_select ? item.enable_icon : item.disable_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(vh.ivPartIcon);
        // Set on every bind, so a recycled holder never keeps the cursor state of the part it
        // showed before.
        vh.ivPartSelectCursor.setVisibility(item.is_select ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mParts.size();
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter.
     */
    public class DressPartViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivPartIcon;
        private ImageView ivPartSelectCursor;

        public DressPartViewHolder(View itemView) {
            super(itemView);
            ivPartIcon = (ImageView) itemView.findViewById(R.id.dress_part_iv);
            ivPartSelectCursor = (ImageView) itemView.findViewById(R.id.dress_part_select_cursor_iv);
        }
    }
}
