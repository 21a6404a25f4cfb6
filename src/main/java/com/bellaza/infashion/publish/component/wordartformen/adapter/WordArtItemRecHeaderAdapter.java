/*
 * Feeds a ViewPager with one clickable image page per Item, each inflated on demand.
 * instantiateItem inflates a page, loads its image when a URL is set, adds it to the container and
 * returns the view itself as the page key. isViewFromObject matches views to those keys by
 * equality. destroyItem drops a page's click listener and detaches it. Clicks report the page
 * position to OnItemClickListener when one is set.
 */
package com.bellaza.infashion.publish.component.wordartformen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.config.ImageLoaderCommonConfig;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @Is Description : 自定义Pager适配
 */
public class WordArtItemRecHeaderAdapter extends PagerAdapter {
    public interface OnItemClickListener{
        void onItemClick(int pos);
    }
    public static class Item{
        public String url;
        public BeanArtText bean;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled in the constructor. getItems returns this same list, so changing it calls for the
     * standard PagerAdapter notifyDataSetChanged.
     */
    private List<Item> mItems = new ArrayList<>();
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public WordArtItemRecHeaderAdapter(Context context, List<Item> items) {
        mContext = context;
        // Copies the references into the adapter's own list, so later changes to the caller's list
        // do not reach the pager; a null list throws here.
        mItems.addAll(items);
    }

    public List<Item> getItems() {
        return mItems;
    }

    @Override
    public int getCount() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 17724, new Class[]{}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 17724, new Class[]{}, Integer.TYPE);
        }

        return mItems.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        if (PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, 17725, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, position, object}, this, changeQuickRedirect, false, 17725, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }

        ((View)object).setOnClickListener(null);
        // object is the view that instantiateItem returned; its listener is cleared and then it
        // leaves the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        if (PatchProxy.isSupport(new Object[]{container, position}, this, changeQuickRedirect, false, 17726, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{container, position}, this, changeQuickRedirect, false, 17726, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.publish_wordart_header_pager_item, container, false);
        CommonAsyncImageView image = (CommonAsyncImageView)view.findViewById(R.id.header_item);
        // position indexes mItems directly and must be below getCount().
        Item item = mItems.get(position);
        // Without a URL no load is started, and the image keeps whatever the layout shows by
        // default.
        if (!TextUtils.isEmpty(item.url)) {
            ImageLoaderHelper.loadImage(image, item.url, ImageLoaderCommonConfig.configNone);
        }
        image.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {

                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17728, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17728, new Class[]{View.class}, Void.TYPE);
                    return;
                }

               if(mOnItemClickListener != null){
                   // Reports the position captured when this page was built.
                   mOnItemClickListener.onItemClick(position);
               }
            }
        });
        // Added with MATCH_PARENT width and height; the returned view is the key later checked in
        // isViewFromObject.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        if (PatchProxy.isSupport(new Object[]{view, object}, this, changeQuickRedirect, false, 17727, new Class[]{View.class, Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{view, object}, this, changeQuickRedirect, false, 17727, new Class[]{View.class, Object.class}, Boolean.TYPE);
        }

        // Pages are keyed by their own view, so equality decides the match; a null view matches
        // only a null key.
        return (view !=null)?view.equals(object):(object == null);
    }

}
