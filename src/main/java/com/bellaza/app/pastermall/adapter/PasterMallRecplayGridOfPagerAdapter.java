/*
 * Binds the paster cells of one page grid. Each cell's image is resized to the cover size set by
 * setCoverViewWidthHeight, loaded through Glide with a circle crop, and its id is recorded with
 * PasterExposureStatistics each time the cell binds. The items live in the inherited mDatas. The
 * cover size must be set before cells bind, because both values start at 0 and are written
 * straight into the image's layout params.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.bean.PasterPackagePasterBean;
import com.bellaza.infashion.lib.base.viewholder.BaseAbsViewHolder;
import com.bellaza.infashion.lib.function.PasterExposureStatistics;
import com.bellaza.infashion.lib.util.CropCircleTransformation;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.module.paster.abstracts.adapter.PasterGenericBaseAdapter;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * To adapter the data for every grid in the page(in a {@link android.support.v4.view.ViewPager}).
 * （对应{@link android.support.v4.view.ViewPager}页面中每个Grid中的数据适配器）
 *
 */
public class PasterMallRecplayGridOfPagerAdapter extends PasterGenericBaseAdapter<PasterPackagePasterBean> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = PasterMallRecplayGridOfPagerAdapter.class.getSimpleName();
    /**
     * Pixel values copied directly into LayoutParams width and height in convert.
     */
    private int coverWidth;
    private int coverHeight;
    private OnSomeGridElementClickListener clickListener;

    public PasterMallRecplayGridOfPagerAdapter(Context mContext) {
        super(mContext);
    }

    public void setCoverViewWidthHeight(int width, int height) {
        this.coverWidth = width;
        this.coverHeight = height;
    }

    public void setOnSomeGridElementClickListener(OnSomeGridElementClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void convert(BaseAbsViewHolder holder, PasterPackagePasterBean item, int position) {
        if(PatchProxy.isSupport(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 1171, new Class[]{BaseAbsViewHolder.class,PasterPackagePasterBean.class,int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{holder, item, new Integer(position)}, this, changeQuickRedirect, false, 1171, new Class[]{BaseAbsViewHolder.class,PasterPackagePasterBean.class,int.class}, void.class);
        }else{
            ViewHoder vh = (ViewHoder) holder;
            // The bean is read from mDatas at the given position instead of from the item
            // argument.
            PasterPackagePasterBean bean = mDatas.get(position);

            // The image's layout params are changed in place and set back, so every cell in the
            // grid gets the same cover size.
            ViewGroup.LayoutParams params = vh.image.getLayoutParams();
            params.height = coverHeight;
            params.width = coverWidth;
            vh.image.setLayoutParams(params);

            // Glide is given the application context, so the load is not tied to an activity's
            // lifecycle. CropCircleTransformation makes the image round.
            GlideApp.with(mContext.getApplicationContext()).load(bean.url).transform(new CropCircleTransformation(mContext.getApplicationContext())).into(vh.image);
            // Exposure is recorded on every bind, so a cell that is bound again is reported again
            // with the same id.
            PasterExposureStatistics.instance(mContext).recordExposured(bean.id);
        }
    }

    @Override
    public BaseAbsViewHolder getViewHolder(int position, View convertView, ViewGroup parent) {
        if(PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1172, new Class[]{int.class,View.class,ViewGroup.class}, BaseAbsViewHolder.class)){
            return (BaseAbsViewHolder)PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1172, new Class[]{int.class,View.class,ViewGroup.class}, BaseAbsViewHolder.class);
        }else {
            // Builds a holder from the sticker cell layout for this position.
            return new ViewHoder(mContext, parent, R.layout.paster_item_user_series_sticker_cell, position);
        }
    }

    private class ViewHoder extends BaseAbsViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private CommonAsyncImageView image;

        public ViewHoder(Context context, ViewGroup parent, int layoutId, int position) {
            super(context, parent, layoutId, position);
            // mConvertView is the view the base holder inflated from layoutId.
            image = (CommonAsyncImageView) mConvertView.findViewById(R.id.img);
        }
    }

    /**
     * Callback type that takes the index of a cell within the grid.
     */
    interface OnSomeGridElementClickListener {
        public void onItemClick(int gripItemIndex);
    }

}
