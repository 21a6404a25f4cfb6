/*
 * Shows the signed-in user's favourite brands in a paged list, followed by a footer list of all
 * brands with those favourites filtered out. initView builds the list and starts two requests:
 * getMyFavData loads one page of favourites, and getBrandData loads the brand list for the footer.
 * mCursor and mMyFavoriteIds are shared across calls: an empty cursor means a first page that
 * replaces the shown items and stored ids, while a set cursor appends the next page.
 * Pull-to-refresh resets the cursor and reloads both lists, and load-more fetches only the next
 * favourites page. EventBus events either reload the first page or drop one unfavourited row.
 */
package com.bellaza.infashion.module.brand.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.brand.adapter.BrandMyFavAdapter;
import com.bellaza.infashion.module.brand.bean.BaseBeanBrandList;
import com.bellaza.infashion.module.brand.bean.BaseBeanMyFavBrand;
import com.bellaza.infashion.module.brand.event.MyFavRefreshEvent;
import com.bellaza.infashion.module.tag.event.DeleteMyFavoriteBrandEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Comment 品牌--我的收藏
 */

public class BrandMyFavFragment extends BaseFragment {
    /**
     * Each method of this class first passes this field, its arguments and their types to
     * PatchProxy.isSupport; when that returns true, the call goes to PatchProxy.accessDispatch and
     * the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SwipeRefreshLayoutIn mSrlMyFav;
    private RecyclerView mRvMyFav;
    private BrandMyFavAdapter mAdapter;
    private LinearLayoutManager mLayoutManage;
    private Context mContext;
    /**
     * Paging position for the favourites request; null or empty means the next response is a first
     * page. It is set from breakpoints.cursor after each non-empty success and reset to empty by
     * refreshInfo and by the refresh event.
     */
    private String mCursor;
    /**
     * Brand ids of the favourites loaded so far, read by isFavorite to leave them out of the
     * footer list; cleared on a first page, extended on later pages, and shrunk by one on a delete
     * event.
     */
    private List<String> mMyFavoriteIds = new ArrayList<>();

    public static BrandMyFavFragment newInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15311, new Class[0], BrandMyFavFragment.class)) {
            return (BrandMyFavFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15311, new Class[0], BrandMyFavFragment.class);
        } else {
            return new BrandMyFavFragment();
        }
    }

    @Override
    public View inflateFragment(ViewGroup container) {

        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 15312, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 15312, new Class[]{ViewGroup.class}, View.class);
        } else {
            return mInflater.inflate(R.layout.brand_fragment_my_fav, container, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15313, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 15313, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // EventBus refuses to register the same subscriber twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15314, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15314, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Pairs with the registration in onCreate so that no event reaches this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15315, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15315, new Class[0], Void.TYPE);
            return;
        }
        mContext = getActivity();
        // The loading page sits on the parent of the root view and stays up until the favourites
        // request finishes: 500 ms after a success, or at once on a failure.
        setUpLoadingView((ViewGroup) mVParent.getParent());
        showLoadingPage();
        mSrlMyFav = (SwipeRefreshLayoutIn) findViewById(R.id.srl_brand_my_fav);
        mRvMyFav = (RecyclerView) findViewById(R.id.rv_brand_my_fav);

        // One adapter holds both lists: favourites through addItems, getItems and removeItems, and
        // the filtered brand list through addFooterData.
        mAdapter = new BrandMyFavAdapter(getActivity());

        mLayoutManage = new LinearLayoutManager(mContext);
        mRvMyFav.setLayoutManager(mLayoutManage);
        mRvMyFav.setAdapter(mAdapter);

        // mCursor is still null here, so this first request is treated as a first page.
        getMyFavData();
        getBrandData();

    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15316, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15316, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // mSrlMyFav must already be assigned by initView here; otherwise this call throws a
        // NullPointerException.
        mSrlMyFav.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 15326, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 15326, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                    if (position == 1) { // pull to refresh
                    // Load-more is turned back on because an empty or failed favourites page turns
                    // it off.
                    mSrlMyFav.setRefreshingDownAble(true);
                    refreshInfo();
                } else if (position == 2) { // load more
                        getMoreInfo();
                }
            }
        });
    }


    /**
     * 想参考的id集合中，添加相应的一项
     *
     * @param id 标签id
     */
    private void addFavoriteId(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 15317, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 15317, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null or empty ids are ignored; duplicates are not checked, so an id can be stored twice.
        if (mMyFavoriteIds != null && !TextUtils.isEmpty(id)) {
            mMyFavoriteIds.add(id);
        }
    }

    /**
     * 判断一个标签是否是当前用户的想参考的标签
     */
    private boolean isFavorite(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 15318, new Class[]{String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 15318, new Class[]{String.class}, Boolean.TYPE);
        }
        boolean isFavorite = false;
        // An empty id always gives false, so a brand without a brand_id is never filtered out of
        // the footer.
        if (!TextUtils.isEmpty(id) && mMyFavoriteIds != null && mMyFavoriteIds.size() > 0) {
            isFavorite = mMyFavoriteIds.contains(id);
        }
        return isFavorite;
    }

    /*
     * 品牌
     */
    private void getBrandData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15319, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15319, new Class[0], Void.TYPE);
            return;
        }
        // 初始化Http
        HttpLauncher httpLauncher = new HttpLauncher(mContext,
                0, Constants.Link.HOST, "client/brand/list");
        // No cursor is sent to this endpoint, so every call fetches the brand list from the start.
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 15327, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 15327, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BaseBeanBrandList bean = (BaseBeanBrandList) object;
                // A response marked as failed, or one without data, shows a short toast and leaves
                // the footer as it is.
                if (!bean.succ || bean.data == null) {
                    ToastUtil.showTextShort(mContext, "网络错误");
                    return;
                } else {
                    // An empty brand list adds nothing, so the footer keeps what it already shows.
                    if (bean.data.brands != null && bean.data.brands.size() != 0) {
                        setBrands(bean.data.brands);
                    }
                }
            }

            @Override
            public void doFailure(int failureCode, String failure) {
                if (PatchProxy.isSupport(new Object[]{failureCode, failure}, this, changeQuickRedirect, false, 15328, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{failureCode, failure}, this, changeQuickRedirect, false, 15328, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                // The failure code goes into the toast; the adapter is not changed.
                toastShort("网络错误：" + failureCode);
            }
        });
        httpLauncher.excute(BaseBeanBrandList.class);
    }

    /**
     * 添加过滤完成的数据
     */
    private void setBrands(List<BaseBeanBrandList.BeanBrandList> items) {

        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 15320, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 15320, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Keeps only brands whose brand_id is not a stored favourite. For example, items a, b, c
        // with favourites [b] give the list a, c, which is passed to addFooterData.
        List<BaseBeanBrandList.BeanBrandList> list = new ArrayList<BaseBeanBrandList.BeanBrandList>();
        BaseBeanBrandList.BeanBrandList item = null;
        for (Iterator<BaseBeanBrandList.BeanBrandList> iterator = items.iterator(); iterator.hasNext(); ) {
            item = iterator.next();
            if (!isFavorite(item.brand_id)) {
                list.add(item);
            }
        }
        mAdapter.addFooterData(list);

    }

    /**
     * 获取我的收藏数据
     */
    private void getMyFavData() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15321, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15321, new Class[0], Void.TYPE);
            return;
        }
        // 初始化Http
        HttpLauncher httpLauncher = new HttpLauncher(mContext,
                0, Constants.Link.HOST, "client/brand/my");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 15329, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 15329, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The refresh indicators stop at once below, but the loading page is hidden only
                // after the 500 ms delay posted on this Handler.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15331, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15331, new Class[0], Void.TYPE);
                            return;
                        }
                        hideLoadingPage();
                    }
                }, 500L);
                mSrlMyFav.setRefreshingUp(false);
                mSrlMyFav.setRefreshingDown(false);
                BaseBeanMyFavBrand bean = (BaseBeanMyFavBrand) object;
                BaseBeanMyFavBrand.BeanData data = bean.data;
                // When data is missing, nothing is done beyond stopping the indicators and
                // scheduling the loading page to hide.
                if (bean == null || data == null) {
                } else if (bean.succ) {
                    // An empty page turns off load-more. On a first page (empty cursor) it also
                    // clears the list; on a later page the rows already shown stay.
                    if (data.brands == null || data.brands.size() <= 0) {
                        mSrlMyFav.setRefreshingDownAble(false);
                        if (TextUtils.isEmpty(mCursor)) {
                            mAdapter.removeItems();
                        }
                    } else {
                        // Only the first entry of brands is read. The second argument of addItems
                        // is true for a first page and false when appending a later page.
                        if (!TextUtils.isEmpty(mCursor)) {
                            mAdapter.addItems(data.brands.get(0).list, false);
                        } else {
                            mAdapter.addItems(data.brands.get(0).list, true);
                        }
                        // setBrands filters the brand list by brand_id, so the same id is kept.
                        // A first page replaces the ids, as it replaces the list.
                        if (TextUtils.isEmpty(mCursor)) {
                            mMyFavoriteIds.clear();
                        }
                        if (data.brands.get(0).list != null) {
                            for (BaseBeanMyFavBrand.BeanBrandList fav : data.brands.get(0).list) {
                                addFavoriteId(fav.brand_id);
                            }
                        }
                        // The next load-more sends this cursor. Trace: the first load sends a null
                        // cursor and the response sets C1; a swipe for more sends C1 and appends
                        // that page; a pull-to-refresh sets the cursor to empty and starts over.
                        mCursor = data.brands.get(0).breakpoints.cursor;
                    }
                } else { // errors
                    // A response marked as failed is handled like an empty page: load-more turns
                    // off, and a first page clears the list.
                    mSrlMyFav.setRefreshingDownAble(false);
                    if (TextUtils.isEmpty(mCursor)) {
                        mAdapter.removeItems();
                    }
                }
            }

            @Override
            public void doFailure(int failureCode, String failure) {
                if (PatchProxy.isSupport(new Object[]{failureCode, failure}, this, changeQuickRedirect, false, 15330, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{failureCode, failure}, this, changeQuickRedirect, false, 15330, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                // Items, ids and mCursor stay unchanged, so the next load-more asks for the same
                // page again.
                hideLoadingPage();
                mSrlMyFav.setRefreshingUp(false);
                mSrlMyFav.setRefreshingDown(false);
                toastShort("doFailure my fav: " + failureCode);
            }
        });
        // The cursor is null on the very first load and empty after a refresh; both count as a
        // first page in doSuccess.
        httpLauncher.putParam("cursor", mCursor);
        httpLauncher.excute(BaseBeanMyFavBrand.class);
    }

    /**
     * 刷新数据
     */
    private void refreshInfo() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15322, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15322, new Class[0], Void.TYPE);
            return;
        }
        mCursor = "";       // 刷新时cursor置空
        // Both lists are reloaded, so the footer gets a fresh filtered brand list as well as the
        // first favourites page.
        getBrandData();
        getMyFavData();
    }

    /**
     * 获取更多数据
     */
    private void getMoreInfo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15323, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15323, new Class[0], Void.TYPE);
                return;
            }
            // Only favourites are fetched, with the current cursor, so the list continues from the
            // last page loaded.
            getMyFavData();
    }

    /**
     * 更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyFavRefreshEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15324, new Class[]{MyFavRefreshEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15324, new Class[]{MyFavRefreshEvent.class}, Void.TYPE);
            return;
        }
        // Reloads only the first favourites page; the footer brand list is not requested again.
        mCursor = "";
        getMyFavData();
    }

    /**
     * 删除我的收藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteMyFavoriteBrandEvent event) {

        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 15325, new Class[]{DeleteMyFavoriteBrandEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 15325, new Class[]{DeleteMyFavoriteBrandEvent.class}, Void.TYPE);
            return;
        }
        // Only unfavourite events (isFavorite false) that carry an id are handled; other events
        // are ignored.
        if (event != null && !TextUtils.isEmpty(event.id) && !event.isFavorite && mAdapter != null) {
            List<BaseBeanMyFavBrand.BeanBrandList> list = mAdapter.getItems();
            if (list != null && list.size() > 0) {
                BaseBeanMyFavBrand.BeanBrandList item = null;

                for (Iterator<BaseBeanMyFavBrand.BeanBrandList> iterator = list.iterator(); iterator.hasNext(); ) {
                    item = iterator.next();
                    // Rows are matched on tag_id against the event id, and only the first match is
                    // removed. The matching row's brand_id is then taken out of the stored ids, so
                    // isFavorite stops reporting it.
                    if (!TextUtils.isEmpty(item.tag_id) && item.tag_id.equals(event.id)) {
                        iterator.remove();
                        mMyFavoriteIds.remove(item.brand_id);
                        break;
                    }
                }
                // The whole list is redrawn after the loop, even when no row matched.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

}
