/*
 * Shows mid banners as rounded-corner images in a RecyclerView, with an optional callback that
 * reports the clicked item view and its position. Data is replaced or appended, and each change
 * triggers a full notifyDataSetChanged, so every visible holder is rebound. The click handler is
 * attached at bind time, so a listener set later reaches only holders bound after that.
 */
package com.bellaza.infashion.module.paster.adapter.b210;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.bean.b210.BeanDataRecMidBanner;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RecSpecialRecyclerAdapter extends RecyclerView.Adapter<RecSpecialRecyclerAdapter.ViewHolder> {
    private DisplayImageOptions mRoundedOption;
    private Context mContext;

    private List<BeanDataRecMidBanner> mDatas = new ArrayList<>();
    private LayoutInflater mInflater;
    private OnItemClickLitener mOnItemClickLitener;

    public RecSpecialRecyclerAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        // The same placeholder covers loading, empty URL and failure. Images are cached in memory
        // and on disk. RGB_565 uses 2 bytes per pixel instead of the default 4, with no alpha. The
        // corner radius is 6 dp converted to pixels for this context.
        mRoundedOption = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.paster_non_point)
                .showImageForEmptyUri(R.drawable.paster_non_point)
                .showImageOnFail(R.drawable.paster_non_point)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(DisplayUtil.dip2px(mContext, 6.0F)))
                .build();
    }

    public static interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public void resetDatas(List<BeanDataRecMidBanner> datats) {
        mDatas.clear();
        mDatas.addAll(datats);
        notifyDataSetChanged();
    }

    public void addDatas(List<BeanDataRecMidBanner> datats) {
        mDatas.addAll(datats);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so a caller that edits it must notify the adapter itself.
     */
    public List<BeanDataRecMidBanner> getDatas() {
        return mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout params but not attached; RecyclerView
        // attaches it.
        View view = mInflater.inflate(R.layout.paster_item_of_recycler_rec_special,
                parent, false);
        BeanDataRecMidBanner bean = mDatas.get(viewType);
        FontUtil.apply(view);
        ViewHolder viewHolder = new ViewHolder(view);
        // The banner view is looked up once here and kept in the holder for every later bind.
        viewHolder.m_img = (ImageView) view.findViewById(R.id.iv_banner);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        BeanDataRecMidBanner bean = mDatas.get(i);

        ImageLoader.getInstance().displayImage(bean.pic, viewHolder.m_img, mRoundedOption);
        // With no listener set at bind time, no click handler is attached, and a handler left on a
        // recycled view is not cleared.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time. This stays correct because every
                    // data change notifies the whole set and so rebinds.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });

        }
    }

    /**
     * m_img is set by onCreateViewHolder, not by this constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }

        ImageView m_img;
    }

}
