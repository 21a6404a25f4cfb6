/*
 * Supplies a fixed set of four guide pages to a ViewPager. instantiateItem inflates one page
 * layout, fills in the picture and caption for that index, adds the page to the container and
 * returns the view itself as the page key. Because the key is the view, isViewFromObject compares
 * by identity and destroyItem removes that same view. Pages are rebuilt on each instantiate call
 * rather than cached.
 */
package com.bellaza.infashion.login.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GuideAdapter extends PagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public GuideAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // Fixed page count; it must match the positions handled in instantiateItem, or extra pages
        // would show the layout's defaults.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned by instantiateItem is the page view itself, so comparing identity is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 14432, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 14432, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
        } else {
            container.removeView((View) object);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 14433, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 14433, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // Inflated without attaching and then added explicitly below, so the pager receives
        // exactly one add per page.
        View v = mLayoutInflater.inflate(R.layout.layout_item_guide, container, false);
        ImageView iv_dst = (ImageView) v.findViewById(R.id.iv_guide_dst);
        ImageView iv_src = (ImageView) v.findViewById(R.id.iv_guide_src);
        TextView tv_desc = (TextView) v.findViewById(R.id.tv_guide_desc);
        // Positions 0 to 3 each set their own drawable and caption; any other index leaves both as
        // the layout defines them.
        if (position == 0) {
            iv_dst.setImageResource(R.drawable.icon_guide_dst_1);
            tv_desc.setText("DIY魔性文字笔刷");
        } else if (position == 1) {
            iv_dst.setImageResource(R.drawable.icon_guide_dst_2);
            tv_desc.setText("清新线条笔刷");
        } else if (position == 2) {
            iv_dst.setImageResource(R.drawable.icon_guide_dst_3);
            tv_desc.setText("独家贴纸笔刷");
        } else if (position == 3) {
            iv_dst.setImageResource(R.drawable.icon_guide_dst_4);
            tv_desc.setText("独家贴纸笔刷");
        }

        container.addView(v);
        return v;
    }
}
