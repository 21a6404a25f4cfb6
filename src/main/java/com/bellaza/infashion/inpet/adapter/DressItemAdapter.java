/*
 * Shows dress items in a RecyclerView, each row with a name, an icon loaded through Glide and a
 * selection mark shown only when the item's is_use flag is set. Rows are inflated from
 * dress_item_layout into DressItemViewHolder, which looks up its views once so every later bind
 * reuses them. The constructor or setData fill the list, and clicks go to an optional
 * DressListComponent.OnItemClickListener set through setListener, which receives only the row
 * position.
 */
package com.bellaza.infashion.inpet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.graphics.drawable.Drawable;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bellaza.app.inpet.R;
import com.bellaza.infashion.inpet.bean.BeanMyDress;
import com.bellaza.infashion.inpet.ui.DressListComponent;

import java.util.ArrayList;
import java.util.List;

public class DressItemAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * The adapter's own list: the constructor and setData copy into it instead of keeping the
     * caller's list, so later edits to that list do not reach the adapter.
     */
    private List<BeanMyDress.BeanDress> mItems = new ArrayList<>();
    private DressListComponent.OnItemClickListener listener;

    public DressItemAdapter(Context context){
        this(context, new ArrayList<BeanMyDress.BeanDress>());
    }

    /**
     * Copies data into the adapter's list; a null list leaves it empty.
     */
    public DressItemAdapter(Context context, List<BeanMyDress.BeanDress> data){
        mContext = context;
        mItems.clear();
        if(data != null){
            mItems.addAll(data);
        }
    }

    /**
     * Clears first, so a null argument empties the adapter. Nothing here notifies RecyclerView, so
     * rows already on screen stay as they are until a notify call is made.
     */
    public void setData(List<BeanMyDress.BeanDress> data){
        mItems.clear();
        if(data != null){
            mItems.addAll(data);
        }
    }

    public void setListener(DressListComponent.OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dress_item_layout, parent, false);
        RecyclerView.ViewHolder holder = new DressItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final DressItemViewHolder vh = (DressItemViewHolder)holder;
        // get(position) stays in range because getItemCount returns the size of this same list.
        BeanMyDress.BeanDress item = mItems.get(position);

        vh.tvName.setText(item.name);
        // A recycled row's old drawable is not used as the placeholder, because Glide releases it
        // when this load replaces the earlier one into the same view. dontAnimate stops a fade
        // in of the new icon.
        Glide.with(mContext)
                .load(item.icon)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate()
                .placeholder((Drawable) null)
                .into(new DrawableImageViewTarget(vh.ivIcon){
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> animation) {
                        super.onResourceReady(resource, animation);
                        vh.ivIcon.setImageDrawable(resource);
                    }
                });
        // Both branches are set because holders are recycled: without the GONE branch, a row bound
        // earlier to an in-use item would keep its mark.
        if(item.is_use){
            vh.ivSelect.setVisibility(View.VISIBLE);
        }else{
            vh.ivSelect.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on every bind and reports the position captured at
        // this bind; a click with no listener set does nothing.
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
        return mItems.size();
    }

    /**
     * Static, so a holder keeps no reference to the adapter; its view lookups run once per
     * inflated row.
     */
    public static class DressItemViewHolder extends RecyclerView.ViewHolder{
        private TextView tvName;
        private ImageView ivIcon;
        private ImageView ivDownloadStatus;
        private ImageView ivSelect;

        public DressItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.dress_item_name_tv);
            ivIcon = (ImageView) itemView.findViewById(R.id.dress_item_icon_iv);
            ivSelect = (ImageView) itemView.findViewById(R.id.dress_item_select_iv);
            ivDownloadStatus = (ImageView) itemView.findViewById(R.id.dress_item_status_iv);
        }
    }
}
