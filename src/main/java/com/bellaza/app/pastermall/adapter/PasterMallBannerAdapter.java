/*
 * Feeds a ViewPager with banner pages, one full-size ImageView per banner in an internal list that
 * resetData replaces wholesale. instantiateItem builds and adds a page, loads the banner image
 * through Glide with a centre crop and rounded corners, and attaches a click handler. The click
 * handler runs the banner's protocol string and logs a click event with the banner id. destroyItem
 * removes the page view again, and isViewFromObject relies on the page view being the key object.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.bean.PasterRecommendIndex;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterMallBannerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Owned list that resetData refills in place; it is created empty and never replaced, so
     * getCount's null check always sees a list.
     */
    private List<PasterRecommendIndex.BeanBanner> banners;

    public PasterMallBannerAdapter(Context context) {
        this.context = context;
        this.banners = new ArrayList<>();
    }

    /**
     * The context is read when pages are instantiated and when a banner is clicked, so a new
     * context affects only pages built afterwards and later clicks.
     */
    public void resetContext(Context context){
        this.context = context;
    }

    public void resetData(List<PasterRecommendIndex.BeanBanner> banners){
        if (PatchProxy.isSupport(new Object[]{banners}, this, changeQuickRedirect, false, 1033, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{banners}, this, changeQuickRedirect, false, 1033, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Contents are copied into the owned list; a null argument would make addAll throw a
        // NullPointerException.
        this.banners.clear();
        this.banners.addAll(banners);
        // Tells the ViewPager that the count and pages changed so it rebuilds them.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1034, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1034, new Class[0], Integer.TYPE)).intValue();
        } else {
            return this.banners != null?this.banners.size():0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so identity is the match.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, 1036, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position), object}, this, changeQuickRedirect, false, 1036, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            // Removes the view that instantiateItem added, as the page key is that view.
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if(PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 1035, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 1035, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        } else if(this.banners.isEmpty()) {
            return null;
        } else if(this.context == null){
            return null;
        } else {
            ImageView image = new ImageView(this.context);
            // Stores the page position on the view under R.id.iv.
            image.setTag(R.id.iv, Integer.valueOf(position));
            // -1 for width and height is ViewGroup.LayoutParams.MATCH_PARENT, so the image fills
            // the page.
            container.addView(image, -1, -1);
            final PasterRecommendIndex.BeanBanner banner = this.banners.get(position);
            // A null entry still yields an empty page that stays in the container but has no image
            // and no click action.
            if (banner != null) {
                // Glide applies the transforms in order: a centre crop, then the rounded
                // transform.
                GlideApp.with(this.context)
                        .load(banner.image)
                        .transforms(new CenterCrop(), new GlideRoundTransform(this.context, 3))
                        .into(image);

                image.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void onClick(View v) {
                        if(PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1037, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1037, new Class[]{View.class}, Void.TYPE);
                        } else {
                            // Opens the banner's protocol target first, then reports the click
                            // event with the banner id as its only value.
                            ProtocolManager.execProtocol(PasterMallBannerAdapter.this.context, banner.protocol, "");
                            ContentValues cv = new ContentValues();
                            cv.put("banner_id", banner.id);
                            StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_banner_click, cv);
                        }
                    }
                });
            }
            return image;
        }
    }
}
