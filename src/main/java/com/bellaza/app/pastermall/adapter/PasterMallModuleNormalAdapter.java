/*
 * Splits a flat list of paster atoms into pages of twelve and shows each page in a ViewPager as a
 * GridView laid over an optional background image. addData builds the page lists and background
 * urls. instantiateItem inflates or reuses a cached page view for each position, loads its
 * background, and passes the page's atoms to a PasterMallModuleGridAdapter through bindPageGrid.
 * Page views stay cached in pageViews, so resetContext can walk them to reload the backgrounds and
 * pass the new context into each grid adapter.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.bean.paster.PasterModuleItem;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PasterMallModuleNormalAdapter extends PagerAdapter {

    /**
     * Hot-patch hook: guarded methods forward to PatchProxy.accessDispatch and return early when
     * isSupport reports a redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 贴纸坞页面一页 12 个
    private final int pageSize = 12;
    private Context context;
    // viewpager中的所有view
    private SparseArray<View> pageViews = new SparseArray<>();
    // 整个贴纸坞的所有贴纸数据处理成适合分页的样子
    private List<List<PasterModuleItem.BeanAtom>> pagePasters = new ArrayList<>();
    //背景图地址
    private List<String> pageBackgroundUrls = new ArrayList<>();
    /**
     * Passed into each newly created grid adapter for its click statistics.
     */
    private String pasterType;

    public PasterMallModuleNormalAdapter(Context context) {
        this.context = context;
    }

    public void resetContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1068, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1068, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        this.context = context;
        // For each cached page, the background is reloaded with the new context when a url exists
        // for that position, and then the context is handed to the page's grid adapter. The cast
        // relies on bindPageGrid having set an adapter, which instantiateItem does right after
        // caching the view.
        for (int i = 0; i < pageViews.size(); i++) {
            View view = pageViews.valueAt(i);
            int position = pageViews.keyAt(i);
            GridView gridView = (GridView) view.findViewById(R.id.gv_paster_normal);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_paster_normal_bg);
            if (pageBackgroundUrls != null && pageBackgroundUrls.size() > 0) {
                if (position < pageBackgroundUrls.size()) {
                    String url = pageBackgroundUrls.get(position);
                    GlideApp.with(this.context).load(url).into(iv);
                }
            }
            ((PasterMallModuleGridAdapter) gridView.getAdapter()).resetContext(context);
        }

    }

    public void addData(String type, List<PasterModuleItem.BeanAtom> pasterList, List<String> imageUrls) {
        if (PatchProxy.isSupport(new Object[]{type, pasterList, imageUrls}, this, changeQuickRedirect, false, 1069, new Class[]{String.class, List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, pasterList, imageUrls}, this, changeQuickRedirect, false, 1069, new Class[]{String.class, List.class, List.class}, Void.TYPE);
            return;
        }
        // The type is replaced on each call but is read only when a grid adapter is created, so
        // pages already bound keep the type they were built with.
        this.pasterType = type;
        // Background urls are replaced, not appended; a null or empty list leaves no backgrounds.
        pageBackgroundUrls.clear();
        if (null != imageUrls && imageUrls.size() > 0) {
            pageBackgroundUrls.addAll(imageUrls);
        }
        // The page count rounds up: 25 atoms give 25 / 12 = 2 full pages plus 1 for the remainder,
        // so 3 pages holding 12, 12 and 1. An empty list gives 0 pages, and new pages are appended
        // after any pages already built.
        int pageCount = pasterList.size() / pageSize;
        if (pasterList.size() % pageSize > 0) {
            // 最后一页可能不满一页
            pageCount += 1;
        }
        for (int i = 0; i < pageCount; i++) {
            List<PasterModuleItem.BeanAtom> page = new ArrayList<>();
            for (int j = 0; j < pageSize; j++) {
                // The break stops the last page at the end of the list; for example, page 2 of 25
                // atoms takes index 24 and stops at 25.
                if (pasterList.size() <= i * pageSize + j) {
                    break;
                }
                page.add(pasterList.get(i * pageSize + j));
            }
            pagePasters.add(page);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Integer.TYPE)).intValue();
        }
        return pagePasters.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the view that instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1071, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1071, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }
        // Views are reused by position, so returning to a page rebinds its existing grid instead
        // of inflating a new one.
        View view = pageViews.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_paster_mall_module_normal_item, container, false);
            pageViews.put(position, view);
        }
        List<PasterModuleItem.BeanAtom> pasters = pagePasters.get(position);
        boolean hasBackGroundImage = false;
        GridView gridView = (GridView) view.findViewById(R.id.gv_paster_normal);
        gridView.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView iv = (ImageView) view.findViewById(R.id.iv_paster_normal_bg);
        if (position < pageBackgroundUrls.size()) {
            // 背景图地址
            String url = pageBackgroundUrls.get(position);
            // An empty url is still passed to Glide, but the page is marked as having no
            // background, so its grid keeps the per-cell backgrounds.
            if (!TextUtils.isEmpty(url)) {
                hasBackGroundImage = true;
            }
            GlideApp.with(context).load(url).into(iv);
        }
        bindPageGrid(gridView, pasters, position, hasBackGroundImage);
        // A cached view may still be attached from an earlier instantiate, and adding a view that
        // already has a parent throws, so it is detached first.
        if (view.getParent() != null) {
            container.removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    private void bindPageGrid(final GridView gridView, List<PasterModuleItem.BeanAtom> pasters, int position, boolean hasBg) {
        if (PatchProxy.isSupport(new Object[]{gridView, pasters, new Integer(position), new Byte(hasBg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1072, new Class[]{GridView.class, List.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{gridView, pasters, new Integer(position), new Byte(hasBg ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1072, new Class[]{GridView.class, List.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The grid adapter is created once per page view, and hasBg and pasterType are fixed at
        // that moment; later binds only replace the atoms through resetDatas.
        PasterMallModuleGridAdapter adapter = (PasterMallModuleGridAdapter) gridView.getAdapter();
        if (adapter == null) {
            adapter = new PasterMallModuleGridAdapter(context, hasBg, pasterType);
            adapter.addDatas(pasters);
            gridView.setAdapter(adapter);
        } else {
            adapter.resetDatas(pasters);
        }
    }
}
