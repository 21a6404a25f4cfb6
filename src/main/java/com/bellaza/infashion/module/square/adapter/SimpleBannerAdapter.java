/*
 * Shows one image page per Item in a ViewPager, loads each page's picture from the Item's URL into
 * a SmartImageView, and reports taps as page positions. resetDatas replaces the items and empties
 * the page-view cache. instantiateItem builds a page the first time its position is needed, stores
 * it in mListViews at that position, and reuses it when the pager asks for that position again.
 * destroyItem only detaches a page and clears its click listener, so the cached view survives and
 * is re-bound later. resetDatas, the PagerAdapter overrides and the click handler first offer each
 * call to a Robust patch through PatchProxy, and run their own body only when no patch takes it.
 */
package com.bellaza.infashion.module.square.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.loopj.android.image.SmartImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SimpleBannerAdapter extends PagerAdapter {
    /**
     * Static hook that PatchProxy checks in each guarded method to decide whether a patch handles
     * the call instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String lOG_TAG = "SimpleBannerAdapter";

    private Context mContext;

    /**
     * Items in page order; getCount reports its size and instantiateItem reads the URL at the
     * page's position.
     */
    private List<Item> mListDatas = new ArrayList<>();
    /**
     * Page views indexed by position, with null holes where no page has been built yet; it can be
     * shorter than mListDatas.
     */
    private List<View> mListViews = new ArrayList<>();

    private SimpleBannerAdapter.OnItemPageClickListener mOnItemPageClickListener;

    public SimpleBannerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the live list, not a copy; changes made through it reach the pager only after the
     * caller calls notifyDataSetChanged.
     */
    public List<SimpleBannerAdapter.Item> getDatas(){
        return mListDatas;
    }

    public void resetDatas(List<SimpleBannerAdapter.Item> itemList){
        if (PatchProxy.isSupport(new Object[]{itemList}, this, changeQuickRedirect, false, 16323, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemList}, this, changeQuickRedirect, false, 16323, new Class[]{List.class}, Void.TYPE);
        } else {
            // Both lists are cleared so that no cached page keeps an image from the old items;
            // pages are rebuilt lazily from the new data.
            mListDatas.clear();
            mListViews.clear();
            mListDatas.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    public interface OnItemPageClickListener {
        void onItemClick(int position);
    }

    public void setOnItemPageClickListener(SimpleBannerAdapter.OnItemPageClickListener onItemPageClickListener){
        mOnItemPageClickListener = onItemPageClickListener;
    }

    @Override
    public int getCount() {

        // The page count is the item count, so an empty list gives a pager with no pages.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16324, new Class[0], Integer.TYPE) ? ((java.lang.Integer) PatchProxy.accessDispatch(new java.lang.Object[0], this, changeQuickRedirect, false, 16324, new java.lang.Class[0], java.lang.Integer.TYPE)).intValue() : mListDatas.size();

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so a view matches a key exactly
        // when the two are equal; two nulls also match.
        return PatchProxy.isSupport(new Object[]{view, object}, this, changeQuickRedirect, false, 16325, new Class[]{View.class, Object.class}, Boolean.TYPE) ? ((java.lang.Boolean) PatchProxy.accessDispatch(new java.lang.Object[]{view, object}, this, changeQuickRedirect, false, 16325, new java.lang.Class[]{android.view.View.class, java.lang.Object.class}, java.lang.Boolean.TYPE)).booleanValue() : view != null ? view.equals(object) : object == null;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 16326, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 16326, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            View view = (View) object;
            // The view stays in mListViews for reuse; dropping its listener here is why
            // instantiateItem binds a fresh one even to a cached view.
            view.setOnClickListener(null);
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16327, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 16327, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        } else {
            SmartImageView view = null;
            // Positions past the end of the cache have no view yet, and a slot inside it can still
            // hold a null hole.
            if (position >= mListViews.size()) {
                view = null;
            } else {
                view = (SmartImageView) mListViews.get(position);
            }

            if (view == null) {
                view = new SmartImageView(mContext);
                view.setImageUrl(mListDatas.get(position).m_Url);
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // Pads with nulls so that set() stays in range; for example, with an empty cache
                // and position 3, four nulls are added (size 0 to 4) and slot 3 then gets the
                // view.
                while (mListViews.size() <= position) {
                    mListViews.add(null);
                }
                mListViews.set(position, view);
            }

            // Bound on every call, for new and cached views alike, because destroyItem cleared the
            // previous listener.
            view.setOnClickListener(new SimpleBannerAdapter.ItemOnClickListener(position));

            // The container has to be a ViewPager; any other ViewGroup fails this cast.
            ViewPager viewPager = (ViewPager) container;
            viewPager.addView(view);

            return view;
        }

    }

    /**
     * Value holder for one banner: a display name and the image URL the page loads. Only m_Url is
     * read in this adapter.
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
     * Keeps the position the page was built for, so a tap reports that position.
     */
    private class ItemOnClickListener implements View.OnClickListener {
        private int m_Position;

        public ItemOnClickListener(int position) {
            m_Position = position;
        }


        @Override
        @Instrumented
        public void onClick(View v) {
            // The click is reported to the GrowingIO agent before the patch check, so it is
            // recorded whichever path handles the rest.
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16328, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16328, new Class[]{View.class}, Void.TYPE);
            } else {

                // Taps are ignored while no listener is set.
                if (mOnItemPageClickListener != null){
                    mOnItemPageClickListener.onItemClick(m_Position);
                }
            }
        }
    }

}
