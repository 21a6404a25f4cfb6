/*
 * Feeds a paging carousel of banner images. resetData copies the given banners into a list the
 * adapter owns. instantiateItem builds each page on demand as a center-cropped, rounded ImageView
 * and adds it to the container, and destroyItem removes it again, with the view itself serving as
 * the page key. A tap on a page runs the banner's protocol through ProtocolManager, sends
 * third-party click monitoring, then logs a click event carrying the banner id.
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
import com.bellaza.infashion.lib.bean.square.BeanNowLive;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 世界
 */

public class WorldBannerAdapter extends PagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;

    private List<BeanNowLive.BeanBanner> banners;

    private Context context;

    public WorldBannerAdapter(Context context) {
        this.context = context;
        this.banners = new ArrayList<>();
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must do that for the pager to rebuild its
     * pages.
     */
    public void resetData(List<BeanNowLive.BeanBanner> banners) {
        if (PatchProxy.isSupport(new Object[]{banners}, this, changeQuickRedirect, false, 1726, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{banners}, this, changeQuickRedirect, false, 1726, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Copying into the owned list means later changes to the caller's list do not show here; a
        // null argument throws from addAll.
        this.banners.clear();
        this.banners.addAll(banners);
    }

    /**
     * Returns the live internal list, not a copy.
     */
    public List<BeanNowLive.BeanBanner> listBanners() {
        return this.banners;
    }

    @Override
    public int getCount() {
        // The constructor sets banners and resetData only clears and refills it, so in practice
        // this returns the list size.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1727, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1727, new Class[0], Integer.TYPE)).intValue() : this.banners != null ? this.banners.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after resetData, so they show the current banners and click targets.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1728, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1728, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        } else if (banners.isEmpty()) {
            return null;
        } else {
            ImageView imageView = new ImageView(context);
            imageView.setTag(R.id.iv, position);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // A null entry still produces a page, without an image or a click listener, so the
            // pager gets a view for every index up to getCount.
            final BeanNowLive.BeanBanner banner = this.banners.get(position);
            if (null != banner) {
                // The transforms run in order, so the image is center-cropped first and its
                // corners are rounded after the crop.
                GlideApp.with(context)
                        .load(banner.img)
                        .transforms(new CenterCrop(), new GlideRoundTransform(context, 3))
                        .into(imageView);
                ((View) imageView).setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1730, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1730, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Each tap does three things in this order: it opens the protocol
                            // target, sends both monitoring urls, then logs the event.
                            ProtocolManager.execProtocol(context, banner.protocol, "");
                            /**第三方点击监测**/
                            StatisticsUtil.sendThirdPartyMonitoring(context, banner.inclickurl, banner.tpclickurl);
                            // A capacity of 1 fits the single banner_id entry.
                            ContentValues values = new ContentValues(1);
                            values.put("banner_id", banner.id);
                            StatisticsUtil.ALL.onEventNow(R.string.um_client_world_resource_banner_click, values);

                        }
                    }
                });
            }
            return imageView;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1729, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1729, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            // object is the ImageView that instantiateItem returned, so this removes exactly the
            // view that method added.
            container.removeView((View) object);
        }
    }
}
