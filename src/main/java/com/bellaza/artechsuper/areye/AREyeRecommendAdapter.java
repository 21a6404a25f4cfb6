/*
 * Feeds a pager with one card per recommended AR-eye activity. resetData replaces the backing list
 * and getCount reports its size. instantiateItem inflates a card for a position, loads the icon
 * with Glide and fills title and description. It then adds the card to the container and returns
 * it as the page key, and destroyItem removes that same view. Because the key is the view itself,
 * isViewFromObject is a plain identity check.
 */
package com.bellaza.artechsuper.areye;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.camera2.dispatcher.BeanAREye;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class AREyeRecommendAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private LayoutInflater inflater;
    /**
     * Owned list that resetData refills in place; getItems returns this same list, so callers see
     * and can change the adapter's data directly.
     */
    private List<BeanAREye.BeanAREyeDataAREyeActivity> items;

    public AREyeRecommendAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public void resetData(List<BeanAREye.BeanAREyeDataAREyeActivity> activities) {
        if (PatchProxy.isSupport(new Object[]{activities}, this, changeQuickRedirect, false, 3089, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activities}, this, changeQuickRedirect, false, 3089, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Clearing and refilling in place keeps the list reference stable; a null argument throws
        // in addAll after the clear. The pager is not notified here, so the caller must call
        // notifyDataSetChanged.
        items.clear();
        items.addAll(activities);
    }

    public List<BeanAREye.BeanAREyeDataAREyeActivity> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // items is assigned only in the constructor and never set to null, so this is its size, 0
        // when empty.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3090, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3090, new Class[0], Integer.TYPE)).intValue() : items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 3091, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return (Object) PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 3091, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // With attachToRoot false the container supplies only layout params; the view is added
        // explicitly further down.
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.item_ar_eye_recommend, container, false);
        // position must lie within items; it is read without a bounds check.
        BeanAREye.BeanAREyeDataAREyeActivity item = items.get(position);
        ImageView image = (ImageView) view.findViewById(R.id.iv_ar_eye_recommend_image);
        TextView title = (TextView) view.findViewById(R.id.tv_ar_eye_recommend_title);
        TextView content = (TextView) view.findViewById(R.id.tv_ar_eye_recommend_content);
        // Glide loads item.icon asynchronously, center-cropped, and shows the loading drawable
        // until the image arrives.
        GlideApp.with(context).load(item.icon).centerCrop().placeholder(R.drawable.business_loading_drawable).into(image);
        title.setText(item.title);
        content.setText(item.desc);
        container.addView(view);
        // The returned view is the page key that isViewFromObject and destroyItem receive.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 3092, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 3092, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // object is the view returned by instantiateItem, so removing it undoes the addView there.
        container.removeView((View) object);
    }
}
