/*
 * Shows one banner page per Item in a ViewPager, with each page a CommonAsyncImageView whose image
 * ImageLoaderHelper loads with rounded corners; taps are reported as page positions. resetDatas
 * swaps in new items and empties the page-view cache. instantiateItem creates and loads a page
 * only the first time its position is needed, keeps it in mListViews at that index, and returns
 * the cached view afterwards. destroyItem detaches the page and clears its listener but keeps it
 * cached, so each instantiation binds a new click listener. resetDatas, the PagerAdapter overrides
 * and the click handler first let PatchProxy route the call to a Robust patch, and run their own
 * body otherwise.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareBasePagerAdapter;
import com.bellaza.infashion.module.square.utils.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SquareBannerAdapter extends SquareBasePagerAdapter {
    /**
     * Static hook that PatchProxy reads in each guarded method to decide whether a patch replaces
     * the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String lOG_TAG = "SquareBannerAdapter";

    /**
     * Items in page order; its size is the page count.
     */
    private List<Item> mListDatas = new ArrayList<>();
    /**
     * Cached page views by position; slots for pages never built hold null, and the list may be
     * shorter than mListDatas.
     */
    private List<View> mListViews = new ArrayList<>();
    /**
     * Image options shared by every page, built once in the constructor.
     */
    private CommonImageLoaderConfig mConfig;

    private SquareBannerAdapter.OnItemPageClickListener mOnItemPageClickListener;

    public SquareBannerAdapter(Context context) {
        super(context);
        // mContext comes from SquareBasePagerAdapter and is read after super(context) has run; the
        // corner radius is 6 dp converted to pixels for this context.
        mConfig = CommonImageLoaderConfig.newInstance().roundCornerRadius(CommonUtils.dip2px(mContext,6.0F));
    }

    /**
     * Returns the internal list itself, so edits through it reach the pager only after
     * notifyDataSetChanged.
     */
    public List<SquareBannerAdapter.Item> getDatas(){
        return mListDatas;
    }

    public void resetDatas(List<SquareBannerAdapter.Item> itemList){
        if (PatchProxy.isSupport(new Object[]{itemList}, this, changeQuickRedirect, false, 16329, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemList}, this, changeQuickRedirect, false, 16329, new Class[]{List.class}, Void.TYPE);
        } else {
            // Clearing the view cache together with the items stops old pages, with their loaded
            // images, from being reused for new positions.
            mListDatas.clear();
            mListViews.clear();
            mListDatas.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    public interface OnItemPageClickListener {
        void onItemClick(int position);
    }

    public void setOnItemPageClickListener(SquareBannerAdapter.OnItemPageClickListener onItemPageClickListener){
        mOnItemPageClickListener = onItemPageClickListener;
    }

    @Override
    public int getCount() {

        // With an empty item list the pager has no pages.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16330, new Class[0], Integer.TYPE) ? ((java.lang.Integer) PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, 16330, new java.lang.Class[0], java.lang.Integer.TYPE)).intValue() : mListDatas.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so matching is plain
        // equality, with null matching null.
        return PatchProxy.isSupport(new Object[]{view, object}, this, changeQuickRedirect, false, 16331, new Class[]{View.class, Object.class}, Boolean.TYPE) ? ((java.lang.Boolean) PatchProxy.accessDispatch(new java.lang.Object[]{view, object}, this, changeQuickRedirect, false, 16331, new java.lang.Class[]{android.view.View.class, java.lang.Object.class}, java.lang.Boolean.TYPE)).booleanValue() : view != null ? view.equals(object) : object == null;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 16332, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 16332, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            View view = (View) object;
            // Clearing the listener releases the position-bound click handler; the view itself
            // stays in mListViews for reuse.
            view.setOnClickListener(null);
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16333, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16333, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        } else {
            CommonAsyncImageView view = null;
            // Beyond the cache's end there is no view, and inside it a slot may be a null hole;
            // both lead to building a new page.
            if (position >= mListViews.size()) {
                view = null;
            } else {
                view = (CommonAsyncImageView) mListViews.get(position);
            }

            if (view == null) {
                view = new CommonAsyncImageView(mContext);
                // The load starts only for a newly made view; a cached view keeps the image it
                // already loaded.
                ImageLoaderHelper.loadImage(view, mListDatas.get(position).m_Url, mConfig);

                // Grows the cache with nulls until the index exists; for example, size 2 and
                // position 4 adds three nulls (size 5), then slot 4 is set.
                while (mListViews.size() <= position) {
                    mListViews.add(null);
                }
                mListViews.set(position, view);
            }

            // Bound again on every call, because destroyItem removed the previous listener, even
            // from a cached view.
            view.setOnClickListener(new SquareBannerAdapter.ItemOnClickListener(position));

            // Relies on the container being a ViewPager; another ViewGroup type throws on this
            // cast.
            ViewPager viewPager = (ViewPager) container;
            viewPager.addView(view);

            return view;
        }

    }

    /**
     * One banner entry: a display name and the image URL loaded for its page; only m_Url is read
     * here.
     */
    public static class Item {
        public String m_Name;
        public String m_Url;

        public Item(String name, String url) {
            m_Name = name;
            m_Url = url;
        }
    }

    /**
     * Carries the page position fixed when the page was instantiated.
     */
    private class ItemOnClickListener implements View.OnClickListener {
        private int m_Position;

        public ItemOnClickListener(int position) {
            m_Position = position;
        }


        @Override
        @Instrumented
        public void onClick(View v) {
            // GrowingIO records the click first, whether or not a patch then handles the call.
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16334, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16334, new Class[]{View.class}, Void.TYPE);
            } else {

                // Without a listener the tap does nothing.
                if (mOnItemPageClickListener != null){
                    mOnItemPageClickListener.onItemClick(m_Position);
                }
            }
        }
    }

}
