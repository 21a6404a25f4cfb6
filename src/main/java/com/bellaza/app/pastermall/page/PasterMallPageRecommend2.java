/*
 * Shows a sticker mall recommendation page. When it becomes visible it requests an index of
 * banners and module descriptors, fills an auto-looping banner pager, and adds one module view per
 * descriptor, each of which requests its own content. dataLoaded and valueChanged decide whether
 * onVisible requests the index again, and setGetValue and setFaceCount supply the extend_params
 * sent with every module request. The visible flag is set by onVisible and onResume and cleared by
 * onPause and onInvisible, and banner exposure statistics are reported only while it is set. The
 * views created in initViews are used by the load callback, resetActivityContext and onDestroy, so
 * getView has to run before any of them.
 */
package com.bellaza.app.pastermall.page;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.pastermall.R;
import com.bellaza.app.pastermall.adapter.PasterMallBannerAdapter;
import com.bellaza.app.pastermall.bean.PasterRecommendIndex;
import com.bellaza.app.pastermall.module.PasterNormalModule;
import com.bellaza.app.pastermall.module.PasterPackageModule;
import com.bellaza.app.pastermall.module.PasterRankModule;
import com.bellaza.infashion.lib.bean.paster.PasterModuleItem;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.module.paster.fragment.page.BasePage;
import com.bellaza.lib.in.delegate.autoplay.ViewUtil;
import com.bellaza.lib.in.delegate.scroll.InterceptScrollView;
import com.bellaza.lib.in.delegate.scroll.ScrollChangeHelper;
import com.bellaza.lib.in.widget.viewpager.AutoLoopViewPager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.LineCircleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PasterMallPageRecommend2 extends BasePage {
    /**
     * Module type codes from the index response. buildModules maps "1" and "2" to
     * PasterNormalModule, "3" to PasterPackageModule and "4" to PasterRankModule, and drops any
     * other type, including null.
     */
    public static final String TYPE_PACKAGE = "3";
    public static final String TYPE_RANK = "4";
    /**
     * A static field read by every PatchProxy check in this class and in its anonymous listeners.
     * When PatchProxy.isSupport reports a redirect for a method's id, the call goes to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set to true in onVisible before the request starts, so a second onVisible does not send a
     * duplicate request while one is still pending. It is reset to false on failure or on an
     * unusable response, so the next onVisible retries.
     */
    private boolean dataLoaded = false;
    private boolean visible = false;//是否显示

    private InterceptScrollView scrollView;
    private ViewGroup rootView;
    private ViewGroup moduleContainer;

    //banner
    private View bannerContainer;
    private AutoLoopViewPager bannerPager;
    private PasterMallBannerAdapter bannerAdapter;
    /**
     * Holds the most recent non-empty banner list and maps pager positions to banner ids for
     * exposure reports. An empty or null banner list hides the container but leaves the old
     * entries here.
     */
    List<PasterRecommendIndex.BeanBanner> banners = new ArrayList<>();

    /**
     * Holds the module views currently added to moduleContainer. Each module also receives this
     * same list through setData. Iterating it while it changes works on a snapshot.
     */
    private CopyOnWriteArrayList<ViewGroup> modules = new CopyOnWriteArrayList<>();
    /**
     * Starts as null. String concatenation then sends it as the text "null" inside extend_params.
     */
    private String extendValue;//请求参数
    private int faceCount;//请求参数（faceCount）
    /**
     * Set only by setGetValue and cleared only by onVisible when a reload starts. A change of face
     * count alone never sets it.
     */
    private boolean valueChanged;//请求参数 是否有变化

    public PasterMallPageRecommend2(Context appContext) {
        super(appContext);
    }

    @Override
    public View getView(ViewGroup container) {
        // Only the first call inflates the layout and wires the views. Later calls return the same
        // root and ignore their container argument. Because attachToRoot is false, the caller adds
        // the view itself.
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 1266, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 1266, new Class[]{ViewGroup.class}, View.class);
        }
        if (rootView == null) {
            rootView = (ViewGroup) LayoutInflater.from(mApplicationContext).inflate(R.layout.pastermall_fragment_recommend_dynamic, container, false);
            initViews();
        }
        return rootView;
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1267, new Class[0], Void.TYPE);
            return;
        }
        scrollView = (InterceptScrollView) rootView.findViewById(R.id.sv_pastermall_recommend);
        // Binds the scroll view to the shared ScrollChangeHelper. resetActivityContext binds it
        // again when modules exist.
        ScrollChangeHelper.getInstance().bind(scrollView);
        moduleContainer = (ViewGroup) rootView.findViewById(R.id.ll_paster_dynamic_root);
        bannerContainer = rootView.findViewById(R.id.loop_view_pager_container);
        bannerPager = (AutoLoopViewPager) rootView.findViewById(R.id.loop_view_pager);
        LineCircleIndicator indicator = (LineCircleIndicator) rootView.findViewById(R.id.banner_indicator);
        bannerPager.setOffscreenPageLimit(10);
        bannerPager.setBoundaryCaching(true);
        // Converts a 15dp gap between banner pages to pixels for the current activity's display.
        bannerPager.setPageMargin(DisplayUtil.dip2px(mActivityContext, 15));

        //设置适配器
        bannerAdapter = new PasterMallBannerAdapter(mActivityContext);
        bannerPager.setAdapter(bannerAdapter);
        indicator.setViewPager(bannerPager);
        bannerPager.setAutoScroll(true);

        //bannerIndicator 监听曝光
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 1278, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 1278, new Class[]{Integer.TYPE}, Void.TYPE);

                } else if (banners != null && banners.size() >= position + 1) {
                    PasterRecommendIndex.BeanBanner bannerItem = banners.get(position);
                    if (bannerItem != null) {
                        reportBannerExposure(bannerItem.id);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * banner曝光 [展示&&visible]
     */
    private void reportBannerExposure(final String itemId) {
        if (PatchProxy.isSupport(new Object[]{itemId}, this, changeQuickRedirect, false, 1268, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemId}, this, changeQuickRedirect, false, 1268, new Class[]{String.class}, Void.TYPE);
        } else if (ViewUtil.getVisibilityPercents(bannerPager) > 0 && visible) {
            ContentValues values = new ContentValues();
            values.put("banner_id", itemId);
            StatisticsUtil.ALL.onEvent(R.string.um_client_pastermall_banner_expo, values);
        }
    }

    private void loadRecommendIndex() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1269, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1269, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, Constants.Link.HOST, "client/sticker/getrecommendindex");
        // Sends need_customize as "1" when PageUtils.isFromPublish returns true, and as "0"
        // otherwise.
        httpLauncher.putParam("need_customize", PageUtils.isFromPublish() ? "1" : "0");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1279, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1279, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                PasterRecommendIndex response = (PasterRecommendIndex) result;
                // A null, unsuccessful or data-less response clears dataLoaded, so the next
                // onVisible requests the index again. Views already built stay as they are.
                if (response == null || !response.succ || response.data == null) {
                    dataLoaded = false;
                    return;
                }
                dataLoaded = true;
                PasterRecommendIndex.BeanData data = response.data;
                // No banners hides the banner area. The module list below is still processed.
                if (data.banner == null || data.banner.size() == 0) {
                    bannerContainer.setVisibility(View.GONE);
                } else {
                    bannerContainer.setVisibility(View.VISIBLE);
                    banners.clear();
                    banners.addAll(data.banner);
                    // The adapter gets the new list and is then set on the pager again, so the
                    // pager rebuilds its pages from the new data before auto scrolling restarts.
                    bannerAdapter.resetData(data.banner);
                    bannerPager.setAdapter(bannerAdapter);
                    bannerPager.startAutoScroll();
                }
                buildModules(data.module_list);
            }

            @Override
            public void doFailure(int errType, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errType), msg}, this, changeQuickRedirect, false, 1280, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errType), msg}, this, changeQuickRedirect, false, 1280, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                } else {
                    dataLoaded = false;
                }

            }
        });
        httpLauncher.excute(PasterRecommendIndex.class);
    }

    private void buildModules(List<PasterRecommendIndex.BeanModuleIndex> moduleList) {
        if (PatchProxy.isSupport(new Object[]{moduleList}, this, changeQuickRedirect, false, 1270, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{moduleList}, this, changeQuickRedirect, false, 1270, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty module list returns early, so modules from an earlier load stay on
        // screen.
        if (moduleList == null || moduleList.size() == 0) {
            return;
        }
        //清空module
        for (ViewGroup module : modules) {
            moduleContainer.removeView(module);
        }
        modules.clear();
        for (PasterRecommendIndex.BeanModuleIndex beanModuleIndex : moduleList) {
            // Types "1" and "2" take the else branch. Any other type is checked against the
            // package and rank codes, and one that matches neither adds nothing.
            if (!"1".equals(beanModuleIndex.type) && !"2".equals(beanModuleIndex.type)) {
                if (TYPE_PACKAGE.equals(beanModuleIndex.type)) {//礼包
                    PasterPackageModule module = new PasterPackageModule(mActivityContext);
                    module.setData(beanModuleIndex, modules);
                    moduleContainer.addView(module);
                    // The module view is itself the completion listener, so each module's content
                    // response goes straight to that module. The module is appended to modules
                    // only after setData and after its request starts.
                    loadModuleData(beanModuleIndex, module);
                    modules.add(module);
                } else if (TYPE_RANK.equals(beanModuleIndex.type)) {//排行榜
                    PasterRankModule module = new PasterRankModule(mActivityContext);
                    module.setData(beanModuleIndex, modules);
                    moduleContainer.addView(module);
                    loadModuleData(beanModuleIndex, module);
                    modules.add(module);
                }
            } else {
                PasterNormalModule module = new PasterNormalModule(mActivityContext);
                module.setData(beanModuleIndex, modules);
                moduleContainer.addView(module);
                loadModuleData(beanModuleIndex, module);
                modules.add(module);
            }
        }
        // Two seconds after the modules are built, scrollRunnable moves the scroll view by one
        // pixel, which produces a scroll change for listeners on it.
        scrollView.postDelayed(scrollRunnable, 2000);
    }

    /**
     * Kept in a field so that onDestroy can remove any pending post of it from the scroll view.
     */
    private Runnable scrollRunnable = new Runnable() {

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1281, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1281, new Class[0], Void.TYPE);
            } else {
                scrollView.scrollBy(0, 1);
            }
        }
    };

    private void loadModuleData(PasterRecommendIndex.BeanModuleIndex beanModuleIndex, HttpCore.OnCompleteListener listener) {
        if (PatchProxy.isSupport(new Object[]{beanModuleIndex, listener}, this, changeQuickRedirect, false, 1271, new Class[]{PasterRecommendIndex.BeanModuleIndex.class, HttpCore.OnCompleteListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanModuleIndex, listener}, this, changeQuickRedirect, false, 1271, new Class[]{PasterRecommendIndex.BeanModuleIndex.class, HttpCore.OnCompleteListener.class}, Void.TYPE);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(mApplicationContext, 0, Constants.Link.HOST, "client/sticker/getrecommendmodule");
        httpLauncher.putParam("id", beanModuleIndex.id);
        httpLauncher.putParam("type", beanModuleIndex.type);
        // Example: with faceCount 0 and extendValue "x" this sends "get|x", with faceCount 2 it
        // sends "face|x", and with a null extendValue it sends "get|null".
        httpLauncher.putParam("extend_params", (faceCount == 0 ? "get" : "face") + "|" + extendValue);
        httpLauncher.setOnCompleteListener(listener);
        httpLauncher.excute(PasterModuleItem.class);
    }

    @Override
    public void resetActivityContext(Context appContext) {
        if (PatchProxy.isSupport(new Object[]{appContext}, this, changeQuickRedirect, false, 1272, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appContext}, this, changeQuickRedirect, false, 1272, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Passes the new context to the banner adapter and to each module of the three known
        // types, so views built later use that context. Setting the adapter again makes the pager
        // rebuild its pages with it.
        super.resetActivityContext(appContext);
        //banner context refresh
        if (bannerAdapter != null) {
            bannerAdapter.resetContext(appContext);
            bannerPager.setAdapter(bannerAdapter);
        }
        //module context refresh
        for (int i = 0; i < modules.size(); i++) {
            ViewGroup view = modules.get(i);
            if (view instanceof PasterNormalModule) {
                ((PasterNormalModule) view).resetContext(appContext);
            } else if (view instanceof PasterPackageModule) {
                ((PasterPackageModule) view).resetContext(appContext);
            } else if (view instanceof PasterRankModule) {
                ((PasterRankModule) view).resetContext(appContext);
            }
        }
        // 滚动
        if (modules != null && modules.size() > 0) {
            ScrollChangeHelper.getInstance().bind(scrollView);
            scrollView.postDelayed(scrollRunnable, 1000);
        }
    }

    @Override
    public void onVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1273, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1273, new Class[0], Void.TYPE);
            return;
        }
        // Requests the index when no load has succeeded or is pending, or when setGetValue changed
        // the parameter since the last request. Both flags are updated before the request starts.
        if (!dataLoaded || valueChanged) {
            valueChanged = false;
            dataLoaded = true;
            loadRecommendIndex();
        }
        visible = true;

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1274, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1274, new Class[0], Void.TYPE);
        } else {
            // Clearing visible stops banner exposure reports until onVisible or onResume runs
            // again.
            super.onPause();
            visible = false;
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1275, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1275, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // onResume goes through onVisible, so returning to the page also reloads when a load
            // failed or the parameter changed.
            onVisible();
            visible = true;
        }
    }

    @Override
    public void onInvisible() {
        // Unlike the other lifecycle methods, this one has no PatchProxy check. It only stops
        // banner exposure reporting.
        visible = false;
    }

    /**
     * Removes any pending scrollRunnable before the base class tears down. scrollView must already
     * exist, so getView has to have been called.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1276, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1276, new Class[0], Void.TYPE);
        } else {
            //移除runnable
            scrollView.removeCallbacks(scrollRunnable);
            super.onDestroy();
        }
    }

    /**
     * Marks the page for a reload on the next onVisible. TextUtils.equals treats two nulls as
     * equal. Setting the same value again keeps a pending reload: setting "a", then "b", then "b"
     * again leaves valueChanged true until onVisible starts the reload.
     */
    public void setGetValue(String getValue) {
        if (PatchProxy.isSupport(new Object[]{getValue}, this, changeQuickRedirect, false, 1277, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{getValue}, this, changeQuickRedirect, false, 1277, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.equals(extendValue, getValue)) {
            valueChanged = true;
            extendValue = getValue;
        }
    }

    /**
     * Affects only module requests issued after this call, and does not trigger a reload. Zero
     * selects the "get" prefix, and any other value, including a negative one, selects "face".
     */
    public void setFaceCount(int faceCount) {
        this.faceCount = faceCount;
    }

}
