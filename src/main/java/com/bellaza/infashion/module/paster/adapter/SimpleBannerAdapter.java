/*
 * Backs a ViewPager banner in which each page is a SmartImageView showing one Item's m_Url.
 * instantiateItem builds a page's view the first time its index is needed, caches it in mListViews
 * by index, and reuses it later, while destroyItem only detaches it from the pager. Taps report
 * the page index through OnItemPageClickListener.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * banner 的适配器
 */
public class SimpleBannerAdapter extends PagerAdapter {
    private final String lOG_TAG = SimpleBannerAdapter.class.getSimpleName();
    /**
     * Page data; resetDatas replaces its contents but leaves the cached views in place.
     */
    private List<Item> mListDatas = new ArrayList<>();
    /**
     * Indexed like mListDatas and padded with nulls; views stay here after destroyItem so they can
     * be reused.
     */
    private List<View> mListViews = new ArrayList<>();

    private Context mContext;
    private OnItemPageClickListener mOnItemPageClickListener;

    public SimpleBannerAdapter(Context context) {
        mContext = context;
    }

    /**
     * 获得数据
     */
    public List<Item> getDatas() {
        return mListDatas;
    }

    /**
     * 重置数据
     */
    public void resetDatas(List<Item> datas) {
        mListDatas.clear();
        mListDatas.addAll(datas);
        this.notifyDataSetChanged();
    }

    /**
     * 设置：item 点击事件
     */
    public void setOnItemPageClickListener(OnItemPageClickListener listener) {
        mOnItemPageClickListener = listener;
    }

    @Override
    public int getCount() {
        return mListDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so a page matches only its own
        // view.
        return view != null ? view.equals(object) : object == null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        // The listener is removed on detach and a new one is attached when the page is next
        // instantiated.
        view.setOnClickListener(null);
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Views are cached by index and reused when a page comes back. The scale type is set
        // only when a view is first created; the image URL is set each time.
        if (position < mListViews.size()) {
            view = mListViews.get(position);
        }
        if (view == null) {
            SmartImageView imageView = new SmartImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            view = imageView;
            // Pads with nulls so that set stays in range; for example, with size 1 and position 3,
            // nulls fill indices 1 to 3 before index 3 is set.
            while (mListViews.size() <= position) {
                mListViews.add(null);
            }
            mListViews.set(position, imageView);
        }
        ((SmartImageView) view).setImageUrl(mListDatas.get(position).m_Url);

        view.setOnClickListener(new ItemOnClickListener(position));
        ((ViewPager) container).addView(view);
        return view;
    }

    private class ItemOnClickListener implements View.OnClickListener {
        /**
         * The page index captured when the page was instantiated.
         */
        private int m_Position;

        public ItemOnClickListener(int position) {
            m_Position = position;
        }

        @Override
        public void onClick(View v) {
            if (mOnItemPageClickListener != null) {
                mOnItemPageClickListener.onItemClick(m_Position);
            }
        }
    }

    /**
     * banner 的一项：名称 + 图片地址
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
     * item page 点击的事件
     */
    public interface OnItemPageClickListener {
        void onItemClick(int position);
    }

}
