/*
 * Supplies the pages of a ViewPager banner of hot-play items. resetData refills the shared bean
 * list, getCount sizes the pager from that list, and instantiateItem inflates one page per
 * position, loads the bean's image and wires a click that tracks analytics, runs the bean's
 * protocol and sends a statistics event. Each page's root view is returned as its key object, so
 * isViewFromObject compares by identity and destroyItem removes that same view. Each method with a
 * patch check first tests the redirect and hands the call to an installed patch instead of running
 * its own body.
 */
package com.bellaza.app.square.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.app.square.bean.BeanHotPlay2;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HotPlayBannerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Created empty in the constructor and refilled in place by resetData, so this class never
     * sets it to null; getDatas hands out this same list object.
     */
    private List<BeanHotPlay2.BannerBean> datas;
    /**
     * Redirect checked through PatchProxy at the top of the patchable methods; while no patch is
     * set the local body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public HotPlayBannerAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();

    }

    /**
     * 重置广告页数据
     */
    public void resetData(List<BeanHotPlay2.BannerBean> homeBannerList) {
        // The integer passed to PatchProxy identifies this method to a patch; each method here
        // passes a different one.
        if (PatchProxy.isSupport(new Object[]{homeBannerList}, this, changeQuickRedirect, false, 1399, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{homeBannerList}, this, changeQuickRedirect, false, 1399, new Class[]{List.class}, Void.TYPE);
        } else {
            // Clearing and copying keeps the same list object that getDatas returned; a null
            // argument makes addAll throw a NullPointerException.
            datas.clear();
            datas.addAll(homeBannerList);
        }
    }

    public List<BeanHotPlay2.BannerBean> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1400, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1400, new Class[0], Integer.TYPE)).intValue();
        }
        return datas != null ? datas.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the inflated page view itself as the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1401, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1401, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // With no data no page is built and null is returned as the key object.
        if (datas.isEmpty()) {
            return null;
        }
        View mItemView = LayoutInflater.from(context).inflate(R.layout.square_hotplay_banner_item, null);

        // The view was inflated without a parent, so it is attached here filling the container in
        // both directions.
        container.addView(mItemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView iv = (ImageView) mItemView.findViewById(R.id.iv);
        // position must lie within datas, or get throws IndexOutOfBoundsException.
        final BeanHotPlay2.BannerBean BannerBean = datas.get(position);
        if (BannerBean != null) {
            // Transforms run in order, so the rounding transform works on the already
            // center-cropped image.
            GlideApp.with(context).load(BannerBean.img).transforms(new CenterCrop(), new GlideRoundTransform(context, 3)).into(iv);

            iv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                @Instrumented
                public void onClick(View view) {
                    // The analytics agent records the click before the patch check, so it runs
                    // even when a patch takes over.
                    VdsAgent.onClick(this, view);
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1403, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1403, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // The event name uses a 1-based index: the page at position 0 is formatted
                    // with 1, position 2 with 3.
                    String eventName = String.format(context.getString(R.string.hotplaybanner_click_312), position + 1);
                    JSONObject object = new JSONObject();
                    // The event is tracked with an empty attribute object.
                    GrowingIO.getInstance().track(eventName, object);

                    // The protocol runs after the tracking call and before the statistics event,
                    // with an empty string as the third argument.
                    ProtocolManager.execProtocol(context, BannerBean.protocol, "");

                    BeanHotPlay2.BannerBean bean = BannerBean;
                    ContentValues values = new ContentValues();
                    // The banner id is the only value sent with the statistics event.
                    values.put("banner_id", bean.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_hotplay_banner_click, values);
                }
            });
        }
        return mItemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1402, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 1402, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            container.removeView((View) object);
        }
    }
}
