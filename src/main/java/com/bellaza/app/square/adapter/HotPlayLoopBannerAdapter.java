/*
 * A ViewPager adapter that shows one page per hot-play banner. resetDatas replaces the banner list
 * and notifies the pager. instantiateItem inflates a page, loads the banner picture with Glide,
 * fills the title and description, and adds a gradient sized to the item width and height. On
 * click it notifies the optional page listener, logs the click, runs the banner's protocol URL and
 * sends third-party click monitoring. The page view itself is the key object, which
 * isViewFromObject compares against and destroyItem removes.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanHotPlay;
import com.bellaza.app.square.widget.SelectorImageView;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class HotPlayLoopBannerAdapter extends PagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = HotPlayLoopBannerAdapter.class.getSimpleName();

    private LayoutInflater inflater;
    /**
     * Owned by the adapter; resetDatas copies into it, so later changes to the caller's list do
     * not reach the pager.
     */
    private List<BeanHotPlay.BeanHotPlayBanner> banners = new ArrayList<BeanHotPlay.BeanHotPlayBanner>();
    private OnItemPageClickListener itemPageClickListener;
    private Context context;

    /**
     * Item size handed to setGradientColorImageView on each page.
     */
    private int itemHeight;
    private int itemWidth;

    public HotPlayLoopBannerAdapter(Context context, int itemWidth, int itemHeight) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
    }

    /**
     * Returns the internal list itself, not a copy; any change made through it needs
     * notifyDataSetChanged to take effect.
     */
    public List<BeanHotPlay.BeanHotPlayBanner> getDatas() {
        return banners;
    }

    /**
     * The argument must not be null, since addAll is called on it directly.
     */
    public void resetDatas(List<BeanHotPlay.BeanHotPlayBanner> banners) {
        if (PatchProxy.isSupport(new Object[]{banners}, this, changeQuickRedirect, false, 1521, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{banners}, this, changeQuickRedirect, false, 1521, new Class[]{List.class}, Void.TYPE);
            return;
        }
        this.banners.clear();
        this.banners.addAll(banners);
        // getItemPosition is not overridden, so PagerAdapter's default treats existing pages as
        // unchanged; pages already instantiated keep their old views until the pager recreates
        // them.
        notifyDataSetChanged();
    }

    public void setOnItemPageClickListener(OnItemPageClickListener itemPageClickListener) {
        this.itemPageClickListener = itemPageClickListener;
    }

    @Override
    public int getCount() {
        // The page count is exactly the number of banners, with 0 when the list is null.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1522, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1522, new Class[0], Integer.TYPE) : (banners != null) ? banners.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so identity comparison
        // suffices.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, 1523, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, position, object}, this, changeQuickRedirect, false, 1523, new Class[]{ViewGroup.class, int.class, Object.class}, Void.TYPE);
            return;
        }

        ((View) object).setOnClickListener(null);
        // The click listener is cleared before removal so the discarded view stops referencing the
        // banner and the adapter.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        if (PatchProxy.isSupport(new Object[]{container, position}, this, changeQuickRedirect, false, 1524, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, position}, this, changeQuickRedirect, false, 1524, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }

        // Inflated without attaching; it is added to the container explicitly once it has been
        // filled in.
        View itemView = inflater.inflate(R.layout.item_hot_play_banner, container, false);

        SelectorImageView bannerImageView = (SelectorImageView) itemView.findViewById(R.id.banner_image);
        // The position is always below getCount, which equals banners.size().
        final BeanHotPlay.BeanHotPlayBanner banner = banners.get(position);
        // A null banner still yields an empty page that has no image, no text and no click
        // handler.
        if (banner != null) {
            GlideApp.with(context)
                    .load(banner.pic)
                    .centerCrop()
                    .placeholder(R.drawable.hot_play_placeholder_big)
                    .into(bannerImageView);

            View textContainer = itemView.findViewById(R.id.text_container);
            TextView description = (TextView) itemView.findViewById(R.id.banner_desc);
            // A null or empty text is shown as an empty string.
            description.setText(TextUtils.isEmpty(banner.desc) ? "" : banner.desc);
            TextView title = (TextView) itemView.findViewById(R.id.banner_title);
            title.setText(TextUtils.isEmpty(banner.title) ? "" : banner.title);

            // The final position and banner are captured so each page's click refers to its own
            // banner.
            bannerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1525, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1525, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The page listener is optional and is notified before statistics and
                    // navigation.
                    if (itemPageClickListener != null) {
                        itemPageClickListener.onItemClick(position);
                    }

					/*数据统计start*/
                    ContentValues cv = new ContentValues();
                    cv.put("banner_id", banner.id);
                    // Logs the click immediately with the banner id as a parameter.
                    StatisticsUtil.ALL.onEventNow(R.string.um_hp_resource_click30, cv);
					/*数据统计end*/

                    ProtocolManager.execProtocol(context, banner.url, "");
                    // Third-party monitoring fires after the protocol URL has been run, using the
                    // banner's two click URLs.
                    StatisticsUtil.sendThirdPartyMonitoring(context, banner.inclickurl, banner.tpclickurl);
                }
            });

            // Applies the banner colour as a gradient sized to the item dimensions given in the
            // constructor.
            bannerImageView.setGradientColorImageView(banner.color, itemWidth, itemHeight);

        }
        // Adds the page to the pager and returns it as the key that isViewFromObject and
        // destroyItem receive.
        container.addView(itemView);
        return itemView;
    }

    /**
     * Receives the index of the clicked page within the current banner list.
     */
    public interface OnItemPageClickListener {
        public void onItemClick(int position);
    }
}
