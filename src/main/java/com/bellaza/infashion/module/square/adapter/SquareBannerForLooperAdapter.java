/*
 * Gives a ViewPager one banner page per Item, creating a new CommonAsyncImageView each time a page
 * is requested and loading its image from the Item URL with ImageLoaderHelper's default options.
 * No views are cached: destroyItem detaches a page and clears its listener, and coming back to
 * that position builds and loads a new view. resetDatas replaces the items and notifies the pager.
 * Taps report the page position to an optional listener, which can look up the item's id or
 * attached object through getDatas. resetDatas, the PagerAdapter overrides and the click handler
 * first let PatchProxy send the call to a Robust patch.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.square.abstracts.adapter.SquareBasePagerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SquareBannerForLooperAdapter extends SquareBasePagerAdapter {
    /**
     * Static hook that PatchProxy checks in every guarded method below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = SquareBannerForLooperAdapter.class.getSimpleName();
    /**
     * Items in page order, the only state the pages are built from.
     */
    private List<Item> mListDatas = new ArrayList<>();

    private OnItemPageClickListener mOnItemPageClickListener;

    public SquareBannerForLooperAdapter(Context context) {
        super(context);
    }

    /**
     * Hands out the internal list itself, not a copy; callers map a clicked position back to its
     * Item through it.
     */
    public List<Item> getDatas() {
        return mListDatas;
    }

    public void resetDatas(List<Item> itemList) {
        if (PatchProxy.isSupport(new Object[]{itemList}, this, changeQuickRedirect, false, 16335, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemList}, this, changeQuickRedirect, false, 16335, new Class[]{List.class}, Void.TYPE);
        } else {
            // Only the items need resetting, because no page views are kept between
            // instantiations.
            mListDatas.clear();
            mListDatas.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    public interface OnItemPageClickListener {
        void onItemClick(int position);
    }

    public void setOnItemPageClickListener(SquareBannerForLooperAdapter.OnItemPageClickListener onItemPageClickListener) {
        mOnItemPageClickListener = onItemPageClickListener;
    }

    @Override
    public int getCount() {

        // The page count equals the item count; zero items give an empty pager.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16336, new Class[0], Integer.TYPE) ? ((java.lang.Integer) PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, 16336, new java.lang.Class[0], java.lang.Integer.TYPE)).intValue() : mListDatas.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, so a view belongs to a key when the two are equal,
        // and null matches only null.
        return PatchProxy.isSupport(new Object[]{view, object}, this, changeQuickRedirect, false, 16337, new Class[]{View.class, Object.class}, Boolean.TYPE) ? ((java.lang.Boolean) PatchProxy.accessDispatch(new java.lang.Object[]{view, object}, this, changeQuickRedirect, false, 16337, new java.lang.Class[]{android.view.View.class, java.lang.Object.class}, java.lang.Boolean.TYPE)).booleanValue() : view != null ? view.equals(object) : object == null;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 16338, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 16338, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            View view = (View) object;
            // The detached view is not kept; the listener is cleared before removal so it no
            // longer references this adapter.
            view.setOnClickListener(null);
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16339, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16339, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        } else {
            // A new view on every call; since nothing is reused, every visit to a position starts
            // a new image load.
            CommonAsyncImageView view = new CommonAsyncImageView(mContext);
            ImageLoaderHelper.loadImage(view, mListDatas.get(position).m_Url);

            // The listener captures this call's position, so a tap reports the page it was built
            // for.
            view.setOnClickListener(new SquareBannerForLooperAdapter.ItemOnClickListener(position));

            ViewPager viewPager = (ViewPager) container;
            // The container has to be a ViewPager for this cast to succeed.
            viewPager.addView(view);

            return view;
        }

    }

    /**
     * One banner entry; m_Url drives the page image, while m_Name, m_Id and m_object are carried
     * for callers and not read by the adapter.
     */
    public static class Item {
        public String m_Name;
        public String m_Url;
        public String m_Id;
        public Object m_object;//具体的对象


        /**
         * Leaves m_object null.
         */
        public Item(String name, String url, String id) {
            m_Name = name;
            m_Url = url;
            m_Id = id;
        }

        /**
         * Also attaches an object that callers can retrieve after a click through getDatas.
         */
        public Item(String name, String url, String id, Object o) {
            m_Name = name;
            m_Url = url;
            m_Id = id;
            m_object = o;
        }
    }

    /**
     * Holds the page position given at instantiation and passes it to the outer listener on click.
     */
    private class ItemOnClickListener implements View.OnClickListener {
        private int m_Position;

        public ItemOnClickListener(int position) {
            m_Position = position;
        }
        @Override
        @Instrumented
        public void onClick(View v) {
            // The click reaches the GrowingIO agent before the patch check.
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16340, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16340, new Class[]{View.class}, Void.TYPE);
            } else {
                // Taps are dropped while no listener is registered.
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onItemClick(m_Position);
                }
            }
        }
    }

}
