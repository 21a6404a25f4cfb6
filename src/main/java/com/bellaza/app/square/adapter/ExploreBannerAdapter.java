/*
 * Feeds a ViewPager with one full-size ImageView per banner, taken from an internal list that
 * resetData replaces wholesale. Each page loads the banner image with Glide, center-cropped and
 * then passed through GlideRoundTransform. A tap runs the banner's protocol, reports the in-house
 * and third-party click monitoring URLs, and logs a click event keyed by banner id. Because
 * getItemPosition always answers POSITION_NONE, every notifyDataSetChanged makes the pager destroy
 * and rebuild its pages, so a reset shows the new list at once.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanExploreBanner;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.third.imageloader.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class ExploreBannerAdapter extends PagerAdapter {
    private Context mContext;
    private List<BeanExploreBanner.BeanBanner> banners;

    public ExploreBannerAdapter(Context context) {
        mContext = context;
        banners = new ArrayList<>();
    }

    /**
     * Copies the given items into the existing list instead of keeping the caller's list, so later
     * edits to the argument do not reach the pager; a null argument throws from addAll.
     */
    public void resetData(List<BeanExploreBanner.BeanBanner> beanBanners) {
        banners.clear();
        banners.addAll(beanBanners);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so edits made through it skip notifyDataSetChanged.
     */
    public List<BeanExploreBanner.BeanBanner> getDatas() {
        return banners;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager treat every existing page as gone after a data change, which is what
        // lets resetData redraw.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv;
        // With no banners, no view is added to the container and null is returned as the page key.
        if (banners.isEmpty()) {
            iv = null;
        } else {
            iv = new ImageView(mContext);
            iv.setTag(R.id.iv, position);
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final BeanExploreBanner.BeanBanner bean = banners.get(position);
            if (bean != null) {
                GlideApp.with(mContext).load(bean.img)
                        .transforms(new CenterCrop(), new GlideRoundTransform(mContext, 3))
                        .into(iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProtocolManager.execProtocol(mContext, bean.protocol, "");

                        StatisticsUtil.sendThirdPartyMonitoring(mContext, bean.inclickurl, bean.tpclickurl);

                        ContentValues cv = new ContentValues();
                        cv.put("banner_id", bean.id);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_fx_banner_click, cv);

                    }
                });
            }
        }
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }
}
