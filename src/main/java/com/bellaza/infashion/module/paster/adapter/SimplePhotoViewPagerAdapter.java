/*
 * Pages through a list of image items in a ViewPager, showing one SmartImageView per item and
 * loading it from the item's URL. A page view is built when the pager asks for a position and
 * removed when the pager discards it, and the view itself is the page key. A tap on a page reports
 * that page's position to OnItemPageClickListener. resetDatas replaces the whole item list and
 * notifies the pager.
 */
package com.bellaza.infashion.module.paster.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.loopj.android.image.SmartImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能：</b>简单图片ViewPager<br>
 */
public class SimplePhotoViewPagerAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Items shown by the pager; getDatas exposes this same list, so changes made through it need
     * notifyDataSetChanged.
     */
    private List<Item> mListDatas = new ArrayList<>();
    private List<View> mListViews = new ArrayList<>();

    public SimplePhotoViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    public List<Item> getDatas() {
        return mListDatas;
    }

    /**
     * Clears and refills the items, then tells the pager to refresh its pages.
     */
    public void resetDatas(List<Item> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 15312, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 15312, new Class[]{List.class}, Void.TYPE);
            return;
        }
        mListDatas.clear();
        mListDatas.addAll(datas);
        notifyDataSetChanged();
    }


    /**
     * Only m_Url is read in this adapter; m_Name is carried along for callers.
     */
    public static class Item {
        public String m_Name;
        public String m_Url;

        public Item(String name, String url) {
            this.m_Name = name;
            this.m_Url = url;
        }
    }

    public interface OnItemPageClickListener {
        void onItemClick(int position);
    }

    private OnItemPageClickListener mOnItemPageClickListener;

    public void setOnItemPageClickListener(OnItemPageClickListener onItemPageClickListener) {
        mOnItemPageClickListener = onItemPageClickListener;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15313, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15313, new Class[0], Integer.TYPE)).intValue();
        }
        return mListDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        if (PatchProxy.isSupport(new Object[]{view, o}, this, changeQuickRedirect, false, 15314, new Class[]{View.class, Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, o}, this, changeQuickRedirect, false, 15314, new Class[]{View.class, Object.class}, Boolean.TYPE)).booleanValue();
        }
        // instantiateItem returns the page view itself as the key, so a page matches only the
        // object it was created as. A null view matches only a null key.
        if (view != null) {
            return view.equals(o);
        }
        if (o == null) {
            return true;
        }
        return false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object o) {
        if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position), o}, this, changeQuickRedirect, false, 15315, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position), o}, this, changeQuickRedirect, false, 15315, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        ((View) o).setOnClickListener(null);
        container.removeView((View) o);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 15316, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 15316, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // Each page gets a new view. Nothing is recycled, so the image is loaded again whenever
        // the pager recreates a page.
        SmartImageView imgView = new SmartImageView(mContext);
        imgView.setImageUrl(mListDatas.get(position).m_Url);
        imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imgView.setOnClickListener(new ItemOnClickListener(position));
        ((ViewPager) container).addView(imgView);
        return imgView;
    }

    /**
     * Stores the page position fixed at creation, and reads the outer listener only at tap time,
     * so a listener set after the pages exist still receives taps.
     */
    private class ItemOnClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int m_Position;

        public ItemOnClickListener(int position) {
            this.m_Position = position;
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15317, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15317, new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (mOnItemPageClickListener != null) {
                mOnItemPageClickListener.onItemClick(m_Position);
            }
        }
    }
}
