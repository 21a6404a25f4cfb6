/*
 * Feeds a header-capable RecyclerView with recommended sticker entries. resetDatas replaces the
 * whole list, onCreateBasicItemViewHolder inflates one card layout, and onBindBasicItemView fills
 * a card for each entry. Binding loads the entry's image with rounded corners, attaches the click
 * callback and posts a statistics event for that entry. setHeader turns on the base class's header
 * flag, and onCreateHeaderViewHolder wraps the stored header view as it is. Set the click listener
 * before items bind, because binding attaches a click handler only when one is present.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.bean.PasterMallBeanDataRecommed;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class PasterMallRecommendAdater extends BaseRecyclerAdapterWithHeaderFooter {
    private final String tag = PasterMallRecommendAdater.class.getSimpleName();
    private final String bannerType = "banner";
    private final String playType = "play";
    /**
     * Owned by the adapter. resetDatas copies the caller's elements into it, so later changes to
     * the caller's list don't show until the next reset.
     */
    private List<PasterMallBeanDataRecommed.PasterMallRecommedDatas> pasterDatas;

    private View headerView;
    private static CommonImageLoaderConfig imageLoaderConfig;
    OnItemClick onItemClickListener;

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_PASTER = 2;

    public PasterMallRecommendAdater(Context context) {
        super(context);
        pasterDatas = new ArrayList<>();
        imageLoaderConfig = CommonImageLoaderConfig.newInstance().roundCornerRadius(12);
    }

    public void setOnItemClickListener(OnItemClick listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Stores the header, switches the header flag on, then redraws every row so the header
     * appears. The same View is returned for every header holder, so it must not already have a
     * parent.
     */
    public void setHeader(View view) {
        this.headerView = view;
        setIsUserHeader(true);
        notifyDataSetChanged();
    }

    /**
     * Clears first so the list mirrors exactly the given one. Elements are expected to be
     * PasterMallRecommedDatas, because onBindBasicItemView reads them as that type.
     */
    public void resetDatas(List list) {
        pasterDatas.clear();
        pasterDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the context used for inflation, image loading and statistics in binds after this
     * call.
     */
    public void resetContext(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent, final int viewType) {
    	return new HeaderViewHolder(headerView);
    }

    @Override
    public void onBindHeaderView(final RecyclerView.ViewHolder holder, final int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterView(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.pastermall_item_paster_recommend_hot, parent, false);
        FontUtil.apply(rootView);
        PasterMallItemViewHolder holder = new PasterMallItemViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder holder, final int position) {
        // position indexes pasterDatas directly. It therefore runs from 0 to getBasicItemCount() -
        // 1 over the basic items only.
        final PasterMallBeanDataRecommed.PasterMallRecommedDatas datas = pasterDatas.get(position);
        CommonAsyncImageView pasterImage = ((PasterMallItemViewHolder)holder).pasterImage;

        String imagePath = datas.img;
        // Glide is given the application context, so the request isn't tied to an activity. The
        // image is decoded as a bitmap and then passed through GlideRoundTransform with 6.
        Glide.with(mContext.getApplicationContext())
                .asBitmap().load(imagePath)
                .transform(new BitmapTransformation[]{
                        new GlideRoundTransform(mContext, 6)
                })
                .into(pasterImage);

        //设置点击监听事件
        if (onItemClickListener != null && holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, datas, position);
                }
            });
        }

        // Runs on every bind. A row that scrolls back into view, or is redrawn by
        // notifyDataSetChanged, posts the event again, each time with that entry's id as
        // banner_id.
        Context context = mContext.getApplicationContext();
        StatisticsUtil.Umeng.onEvent(context, R.string.um_tiezhi_banner_bg30);
        ContentValues values = new ContentValues();
        values.put("banner_id",datas.id);
        StatisticsUtil.post(context, R.string.um_tiezhi_banner_bg30, values);
    }

    @Override
    public int getBasicItemCount() {
        return pasterDatas.size();
    }

    @Override
    public int getBasicItemViewType(int position) {
        // Defers to the base class, so all basic items share one view type and one layout.
        // TYPE_BANNER and TYPE_PASTER are not returned here.
        return super.getBasicItemViewType(position);
    }

    /**
     * Receives the clicked row's view, its data entry and the position the row was bound at.
     */
    public interface OnItemClick{
        void onItemClick(View view, PasterMallBeanDataRecommed.PasterMallRecommedDatas paster, int position);
    }
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
    	public final View vHeaderRoot;
    	public HeaderViewHolder(View headerRootView) {
    		super(headerRootView);
    		this.vHeaderRoot = headerRootView;
    	}
    }

    private static final class PasterMallItemViewHolder
			extends BaseItemViewHolder {
    	public PasterMallItemViewHolder(View rootView) {
    		super(rootView);
    	}
    }

    /**
     * Looks up the sticker image view once per holder, so binds don't repeat findViewById.
     */
    private static abstract class BaseItemViewHolder extends RecyclerView.ViewHolder {
        protected CommonAsyncImageView pasterImage;
        protected View rootView;

        public BaseItemViewHolder(View headerRootView) {
            super(headerRootView);
            this.rootView = headerRootView;
            pasterImage = (CommonAsyncImageView) rootView.findViewById(R.id.iv_pastermall_paster);
        }

    }
}
