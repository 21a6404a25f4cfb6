/*
 * Feeds a RecyclerView with the tag labels of one nearby-discovery item. Each row shows the tag
 * name with a left icon chosen from tag_type. Tapping a row records a statistics event and opens
 * the tag detail page with the tag id. Rows with an empty name show nothing and cannot be tapped.
 */
package com.bellaza.infashion.module.square.men.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.bean.BeanBaseSquareNearbyRec;

import java.util.List;

/**
 * @Description: 附近的发现标签适配器
 */
public class SquareNearbyRecTagAdapter extends RecyclerView.Adapter<SquareNearbyRecTagAdapter.ViewHolder>{

    //上下文
    private Context mContext;
    
    //标签列表
    private List<BeanBaseSquareNearbyRec.BeanSquareNearbyTagInfo> mList;
    
    //构造函数
    public SquareNearbyRecTagAdapter(Context context, List<BeanBaseSquareNearbyRec.BeanSquareNearbyTagInfo> list) {
        mContext = context;
        // The list is kept by reference and must not be null, since both binding and counting read
        // it directly.
        mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view is inflated without attaching, because RecyclerView adds it to the parent
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.square_nearby_rec_tag_item, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        FontUtil.apply(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Taken by position from mList, so position must be within the list's size.
        final BeanBaseSquareNearbyRec.BeanSquareNearbyTagInfo data = mList.get(position);
        // With an empty tag_name, this row's text, icon and click listener are cleared.
        if(!TextUtils.isEmpty(data.tag_name)){
            //标签图标设置
            setTagIcon(viewHolder.tvName, data);
            
            // The icon is set before the text, but both are independent, so the order does not
            // change the result.
            viewHolder.tvName.setText(data.tag_name);
            viewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The listener captures this row's data, so a reused row opens the tag it now
                    // shows. An empty tag_id makes the tap do nothing.
                    gotoTagDetail(data.tag_id);
                }
            });
        }else{
            viewHolder.tvName.setText("");
            viewHolder.tvName.setCompoundDrawables(null, null, null, null);
            viewHolder.tvName.setOnClickListener(null);
        }
    }

    /**
     * 进入标签详情页面
     */
    private void gotoTagDetail(String tagId){
        // Without a tag id, neither the event nor the navigation happens.
        if(!TextUtils.isEmpty(tagId)){
            StatisticsUtil.Umeng.onEvent(R.string.um_near_in_topic_man);
            
            // The detail page receives the id under the extra "tag_id".
            Intent intent = new Intent(mContext, InConfig.InActivity.TAG_DETAIL.getActivityClass());
            intent.putExtra("tag_id", tagId);
            InLauncher.startActivity(mContext,intent);
        }
    }
    
    /**
     * 标签图标设置
     */
    private void setTagIcon(TextView textView, BeanBaseSquareNearbyRec.BeanSquareNearbyTagInfo data){
        // Returns early when the view or data is null, leaving any icon already on the view in
        // place.
        if(textView == null || data == null){
            return;
        }
        
        // Starts as null, so any tag_type other than the two compared strings ends with no icon.
        Drawable drawableLeft = null;
        if("6".equals(data.tag_type)){
            //品牌标签
            drawableLeft = mContext.getResources().getDrawable(R.drawable.square_nearby_rec_brand_tag_icon);
            
        }else if("1".equals(data.tag_type)){
            //地点标签
            drawableLeft = mContext.getResources().getDrawable(R.drawable.square_nearby_rec_location_tag_icon);
            
        }
        if(drawableLeft != null){
            // Bounds are required for setCompoundDrawables to draw the icon. They are set to its
            // minimum size.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        }
        // This is called even with a null drawable, so a reused row loses an icon from its
        // previous tag.
        textView.setCompoundDrawables(drawableLeft, null, null, null);
    }
    
    @Override
    public int getItemCount() {
        // Every tag in the list becomes one row.
        return mList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        
        public ViewHolder(View itemView) {
            super(itemView);
            // The text view is looked up once per holder and reused on each bind.
            tvName = (TextView) itemView.findViewById(R.id.tv_square_tag_name);
        }
    }
}
