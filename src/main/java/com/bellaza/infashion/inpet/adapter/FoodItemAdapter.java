/*
 * Shows food items in a RecyclerView as rows of name and icon, inflated from food_item_layout into
 * FoodItemViewHolder. The constructor or setData copy the item list in, and each bind reads it
 * back by position, loading the icon asynchronously through Glide. A click forwards the row
 * position to an optional FoodListComponent.OnItemClickListener, with null as the first argument.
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
import com.bellaza.infashion.inpet.bean.BeanMyFood;
import com.bellaza.infashion.inpet.ui.FoodListComponent;

import java.util.ArrayList;
import java.util.List;

public class FoodItemAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Private copy of the rows: changes to the list passed to the constructor or setData are not
     * seen here.
     */
    private List<BeanMyFood.BeanFood> mItems = new ArrayList<>();
    private FoodListComponent.OnItemClickListener listener;

    public FoodItemAdapter(Context context){
        this(context, new ArrayList<BeanMyFood.BeanFood>());
    }

    public FoodItemAdapter(Context context, List<BeanMyFood.BeanFood> data){
        mContext = context;
        mItems.clear();
        if(data != null){
            mItems.addAll(data);
        }
    }

    /**
     * Clears first so a null argument empties the adapter. No notify call is made, so visible rows
     * change only once the caller notifies RecyclerView.
     */
    public void setData(List<BeanMyFood.BeanFood> data){
        mItems.clear();
        if(data != null){
            mItems.addAll(data);
        }
    }

    public void setListener(FoodListComponent.OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.food_item_layout, parent, false);
        RecyclerView.ViewHolder holder = new FoodItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FoodItemViewHolder vh = (FoodItemViewHolder)holder;
        // get(position) stays in bounds because getItemCount reports this list's size.
        BeanMyFood.BeanFood item = mItems.get(position);

        vh.tvName.setText(item.name);
        // A recycled holder's current drawable is not used as the placeholder, because Glide
        // releases it when this load replaces the earlier one into the same view. DATA caches only
        // the downloaded data, not resized copies.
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
        // Rebinding replaces the previous click listener, so a holder reused for another row
        // reports the new position. This adapter passes null as the first argument on every click.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(null, position);
                }
            }
        });
    }
    @Override
    public int getItemCount(){
        return mItems.size();
    }

    /**
     * Static, so holders keep no adapter reference; the public fields are set once per inflated
     * view.
     */
    public static class FoodItemViewHolder extends RecyclerView.ViewHolder{
        public TextView tvName;
        public ImageView ivIcon;

        public FoodItemViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.food_item_name_tv);
            ivIcon = (ImageView) itemView.findViewById(R.id.food_item_icon_iv);
        }
    }
}
