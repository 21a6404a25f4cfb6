/*
 * Shows food categories in a RecyclerView, each an icon from food_type_layout with a cursor view
 * under the selected one. Each bind picks enable_icon or disable_icon from the item's is_select
 * flag and shows or hides the cursor to match. Clicks pass null and the row position to an
 * optional FoodListComponent.OnItemClickListener.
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
import com.bellaza.infashion.inpet.bean.BeanMyFood;
import com.bellaza.infashion.inpet.ui.FoodListComponent;

import java.util.ArrayList;
import java.util.List;

public class FoodTypeAdapter extends RecyclerView.Adapter{
    private Context mContext;
    /**
     * Only the constructor copies into this list; setData replaces the reference with the caller's
     * list, so after that call both sides share one list.
     */
    private List<BeanMyFood.BeanFoodList> mFoods = new ArrayList<>();
    private FoodListComponent.OnItemClickListener listener;

    public FoodTypeAdapter(Context context){
        this(context, new ArrayList<BeanMyFood.BeanFoodList>());
    }

    public FoodTypeAdapter(Context context, List<BeanMyFood.BeanFoodList> data){
        mContext = context;
        if(data != null) {
            mFoods.clear();
            mFoods.addAll(data);
        }
    }

    /**
     * A null argument is ignored and the previous rows stay; RecyclerView is not notified here.
     */
    public void setData(List<BeanMyFood.BeanFoodList> data){
        if(data != null){
            mFoods = data;
        }
    }

    public void setListener(FoodListComponent.OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.food_type_layout, parent, false);
        RecyclerView.ViewHolder holder = new FoodTypeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FoodTypeViewHolder vh = (FoodTypeViewHolder)holder;
        BeanMyFood.BeanFoodList item = mFoods.get(position);
        // With DiskCacheStrategy.ALL, once a type has shown both states, a selection change can
        // load the other icon from the disk cache.
        Glide.with(mContext)
                .load(item.is_select ? item.enable_icon : item.disable_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(vh.ivTypeIcon);
        // Set in both states because holders are recycled between types.
        vh.ivTypeSelectCursor.setVisibility(item.is_select ? View.VISIBLE : View.GONE);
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
    public int getItemCount() {
        return mFoods.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class FoodTypeViewHolder extends RecyclerView.ViewHolder{
        private ImageView ivTypeIcon;
        private ImageView ivTypeSelectCursor;

        public FoodTypeViewHolder(View itemView) {
            super(itemView);
            ivTypeIcon = (ImageView) itemView.findViewById(R.id.food_type_iv);
            ivTypeSelectCursor = (ImageView) itemView.findViewById(R.id.food_type_select_cursor_iv);
        }
    }
}
