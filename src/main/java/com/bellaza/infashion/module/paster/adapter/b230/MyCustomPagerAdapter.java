/*
 * Splits the user's self-made stickers into fixed-size pages for a ViewPager, each page a GridView
 * driven by MyCustomPasterGridOfPagerAdapter. resetDatas lays the first batch out into per-page
 * lists, and instantiateItem inflates and caches one view per page. A page with items is bound at
 * once, and an empty page calls loadPage to fetch it over HTTP. A successful response is appended
 * to the page list and bound through setDataToView, while a failed one tags the loading view so
 * the next instantiateItem tries again. Edit mode, removal and refresh are pushed to every cached
 * grid, and grid clicks reach OnItemPageClickListener with the page and item position.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.b250.BeanBasePasterDiy;
import com.bellaza.infashion.module.paster.bean.b250.BeanDataPasterDiy;
import com.bellaza.infashion.module.paster.constant.PasterConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:写真-个人 自制 的pagerAdapter，含点击等事件
 */
public class MyCustomPagerAdapter extends BasePagerAdapter {
    private final String TAG = MyCustomPagerAdapter.class.getSimpleName();
    private boolean mIsDestroyed; //是否已经销毁
    /**
     * Static, so one value is shared by every instance. setCountPerPage must give it a non-zero
     * value before resetDatas divides by it.
     */
    public static int mCountPerPage;//每页多少个贴纸
    /**
     * One inner list per page. Pages beyond the first batch start empty and are filled by loadPage
     * when first shown, or shown again after a failed load.
     */
    private List<List<Bean_Data_Paster>> mListDatas = new ArrayList<List<Bean_Data_Paster>>();//List of API data
    /**
     * Page views keyed by page position. They are kept here instead of being destroyed, so a page
     * shown again reuses its grid and loading state. Only clearDatas empties it.
     */
    private SparseArray<ViewGroup> mCacheViews = new SparseArray<ViewGroup>();

    private int mCellOfItemViewWidth;//每个Item的宽高
    private int mCellOfItemViewHeight;//每个Item的宽高
    private OnItemPageClickListener mOnItemPageClickListener;
    private int mPageCount;//总页数
    private boolean mIsInEditMode; //是否是编辑模式 默认不是

    /**
     * Read only when a page is bound, and it affects page 0 only, so it must be set before that
     * page is built.
     */
    private boolean mShouldShowShareTips = false;

    public MyCustomPagerAdapter(Context c) {
        super(c);
    }

    public void setCellOfItemViewWidthHeight(int w, int h) {
        this.mCellOfItemViewWidth = w;
        this.mCellOfItemViewHeight = h;
    }

    public void setDestroyed(boolean isDestroyed) {
        mIsDestroyed = isDestroyed;
    }

    public void setCountPerPage(int countPerPage) {
        mCountPerPage = countPerPage;
    }

    public List<List<Bean_Data_Paster>> getDatas() {
        return mListDatas;
    }

    /**
     * Flattens all pages into a new list in page order. The beans in it are the same objects held
     * in mListDatas.
     */
    public List<Bean_Data_Paster> getRawDatas() {
        List<Bean_Data_Paster> listRaw = new ArrayList<>();
        for (List<Bean_Data_Paster> pasters : mListDatas) {
            listRaw.addAll(pasters);
        }
        return listRaw;
    }

    /**
     * Redraws only the grids already built. Pages not yet instantiated read their data when they
     * are built.
     */
    public void refreshAllPage() {
        for (int i = 0; i < mCacheViews.size(); i++) { //遍历所有已经初始化的view
            View view = mCacheViews.valueAt(i);
            GridView gridView = (GridView) view.findViewById(R.id.grid);
            if (gridView.getAdapter() != null) {
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * 清空各页的所有数据
     */
    public void clearDatas() {
        mListDatas.clear();
        for (int i = 0; i < mCacheViews.size(); i++) { //遍历所有已经初始化的view
            View view = mCacheViews.valueAt(i);
            GridView gridView = (GridView) view.findViewById(R.id.grid);
            if (gridView.getAdapter() != null) {
                ((MyCustomPasterGridOfPagerAdapter) gridView.getAdapter()).clear();
            }
        }
        // Dropping the cached views makes the next instantiateItem inflate fresh pages. It also
        // makes isPageCurrent reject the answers to requests started before the clear.
        mCacheViews.clear();
        notifyDataSetChanged();
    }

    /**
     * Stored for pages that setDataToView binds later, and pushed now to each grid already built.
     */
    public void setIsInEditMode(boolean isInEditMode) {
        mIsInEditMode = isInEditMode;
        for (int i = 0; i < mCacheViews.size(); i++) { //遍历所有已经初始化的view
            View view = mCacheViews.valueAt(i);
            GridView gridView = (GridView) view.findViewById(R.id.grid);
            if (gridView.getAdapter() != null) {
                ((MyCustomPasterGridOfPagerAdapter) gridView.getAdapter()).setIsInEditMode(isInEditMode);
            }
        }
    }

    //遍历所有已经加载出来的pagers来查找是否简单的删除
    //参数：帖纸id
    public void removeItem(String itemId) {
        // Only pages whose views are cached are searched. The lists in mListDatas are left as they
        // are.
        for (int i = 0; i < mCacheViews.size(); i++) { //遍历所有已经初始化的view
            View view = mCacheViews.valueAt(i);
            GridView gridView = (GridView) view.findViewById(R.id.grid);
            if (gridView.getAdapter() != null) {
                if (((MyCustomPasterGridOfPagerAdapter) gridView.getAdapter()).isContainItem(itemId)) {
                    ((MyCustomPasterGridOfPagerAdapter) gridView.getAdapter()).removeItem(itemId);
                }
            }

        }
    }

    /**
     * Precondition: pageCount is at least the number of pages the data fills, since each filled
     * page is fetched by index. Example with 25 items and 12 per page: 25/12 = 2 full pages with
     * remainder 1, so 3 pages hold indexes 0–11, 12–23 and 24. Any further pages up to pageCount
     * stay empty and are loaded when shown.
     */
    public void resetDatas(List<Bean_Data_Paster> datas, int pageCount) {
        // Null or empty input leaves the current pages and page count untouched.
        if (datas == null || datas.size() == 0) {
            return;
        }

        mPageCount = pageCount;//本地暂存总页数
        mListDatas.clear();
        for (int i = 0; i < pageCount; i++) {
            mListDatas.add(new ArrayList<Bean_Data_Paster>());
        }
        int itemCount = datas.size() / mCountPerPage;//真实的贴纸分页数
        int lastPageItemCount = datas.size() % mCountPerPage; //剩余页的项数
        if (lastPageItemCount > 0) {
            itemCount++; //如果有后面这一页剩余的item
        }

        for (int i = 0; i < itemCount; i++) { //一页页
            List<Bean_Data_Paster> lv = new ArrayList<>();
            for (int j = 0; j < mCountPerPage; j++) { //每页多少项
                // Guards the short last page: with 25 items, page 2 stops after index 24.
                if (datas.size() > mCountPerPage * i + j) { //防止List越界Exception
                    Bean_Data_Paster p = datas.get(mCountPerPage * i + j);
                    lv.add(p);
                }

            }
            mListDatas.get(i).addAll(lv);
        }
        notifyDataSetChanged();
    }

    public void setOnItemPageClickListener(OnItemPageClickListener onItemPageClickListener) {
        this.mOnItemPageClickListener = onItemPageClickListener;
    }

    @Override
    public int getCount() {
        // The page count comes from the outer list, so it is the pageCount given to resetDatas, or
        // 0 after clearDatas.
        return mListDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Nothing is removed, so the page view stays attached and cached. instantiateItem detaches it
     * before adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        return;
    }

    /**
     * 这里才真正的初始化
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Builds each page view at most once. Later calls reuse the cached view and only repeat a
        // failed load.
        View view;
        // Reached for a page that has no list, such as after clearDatas. An empty placeholder view
        // is returned.
        if (position >= mListDatas.size()) { //保护以下
            view = new View(mContext);
            return view;
        }
        final List<Bean_Data_Paster> items = mListDatas.get(position);
        ViewGroup gridLayout = mCacheViews.get(position);
        if (gridLayout == null) {
            gridLayout = (ViewGroup) mLayoutInflater.inflate(R.layout.paster_item_of_pager_my_custom, container, false);
            view = gridLayout;
            FontUtil.apply(view);
            mCacheViews.put(position, gridLayout);
            //加载出Item View
            View loadingView = gridLayout.findViewById(R.id.loading);
            // A page filled by resetDatas is bound at once. An empty page keeps its loading view
            // until loadPage answers.
            if (items.size() > 0) {
                setDataToView(view, items, position);
                loadingView.setVisibility(View.GONE);
            } else { //没有数据发请求
                loadPage(position, loadingView);
            }
        } else {
            view = gridLayout;
            View loadingView = gridLayout.findViewById(R.id.loading);
            // The last request for this page failed, so it is requested again.
            if (Boolean.TRUE.equals(loadingView.getTag())) {
                loadingView.setTag(null);
                loadPage(position, loadingView);
            }
        }
        //将初始化好的贴纸装入实例化Objectd的ViewPager中
        //也有可能是gridView没解绑，导致其他view无法添加进来，exception
        if (gridLayout.getParent() != null) {
            container.removeView(view);
        }
        ((ViewPager) container).addView(view);
        return view;
    }

    /**
     * Binds items to the page's grid, creating the grid adapter on first use and replacing its
     * items afterwards. The click callbacks capture items and pos, so grid positions are resolved
     * against the list passed in here, not against mListDatas.
     */
    private void setDataToView(View gridLayout, final List<Bean_Data_Paster> items, final int pos) {
        GridView gridView = (GridView) gridLayout.findViewById(R.id.grid);
        MyCustomPasterGridOfPagerAdapter adapter = (MyCustomPasterGridOfPagerAdapter) gridView.getAdapter();
        if (adapter == null) {
            adapter = new MyCustomPasterGridOfPagerAdapter(mContext);
            adapter.setItemViewWidthHeight(mCellOfItemViewWidth, mCellOfItemViewHeight);
            adapter.addItems(items);
            gridView.setAdapter(adapter);
        } else {
            adapter.resetItems(items); //已有adapter时重置数据
        }
        adapter.setIsInEditMode(mIsInEditMode);
        if (pos == 0) {//自制贴纸 第1页不显示编辑那个删除图标
            adapter.setIsFirstShowEditIcon(false);
        } else {
            adapter.setIsFirstShowEditIcon(true);
        }
        //添加点击图章事件 传递这个贴纸对象Bean实体
        adapter.setOnSomeGridElementClickListener(new MyCustomPasterGridOfPagerAdapter.OnSomeGridElementClickListener() {
            @Override
            public void onItemClick(final int position) {
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onItemClick(items.get(position), pos, position);
                }
            }

            @Override
            public void onEditDeleteClick(int position) {
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onOperateRightTopClick(items.get(position), pos, position);
                }
            }

            @Override
            public void onEditSetTopClick(int position) {
                if (mOnItemPageClickListener != null) {
                    mOnItemPageClickListener.onOerateLeftBottomClick(items.get(position), pos, position);
                }
            }
        });

        //分享贴纸tip
        ImageView textViewShareTip = (ImageView) gridLayout.findViewById(R.id.pastermall_textview_share_custompaster_tip);
        // The share tip is shown only on page 0, and only while mShouldShowShareTips is set.
        if (mShouldShowShareTips && pos == 0) {
            textViewShareTip.setVisibility(View.VISIBLE);
        } else {
            textViewShareTip.setVisibility(View.GONE);
        }
        // Male users get a different tip image; for everyone else the layout's own image stays.
        if (GenderUtil.isMale(mContext)) {
            textViewShareTip.setImageResource(R.drawable.pastermall_share_custompager_tip_boy);
        }
    }

    public void setmShouldShowShareTips(boolean mShouldShowShareTips) {
        this.mShouldShowShareTips = mShouldShowShareTips;
    }

    /**
     * Requests one page of stickers. It sends the 1-based page number and the sort value of the
     * last item on the previous page. Example: position 3 sends page=4 with the sort of the last
     * item in page 2. For position 0 the previous page is page 0 itself, so sort is sent only if
     * page 0 already has items.
     */
    private void loadPage(final int position, final View loadingView) {
        LogUtil.d(TAG, "loadPage: " + position);
        int preposition = position - 1;
        if (preposition < 0) {
            preposition = 0;
        }
        final List<Bean_Data_Paster> items = mListDatas.get(preposition);
        String sort = null;
        if (items.size() > 0) {
            sort = items.get(items.size() - 1).sort;
        }
        HttpLauncher launcher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/paster/mydiy");
        if (!TextUtils.isEmpty(sort)) {
            launcher.putParam("sort", sort);
        }
        launcher.putParam("page", String.valueOf(position + 1));
        launcher.excute(BeanBasePasterDiy.class);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object jsonObject) {
                // The response is dropped once the adapter is marked destroyed, or when the page
                // was cleared or rebuilt after the request started.
                if (!mIsDestroyed && isPageCurrent(position, loadingView)) {
                    BeanBasePasterDiy base = (BeanBasePasterDiy) jsonObject;
                    // On these early returns the loading view stays visible and is not tagged, so
                    // instantiateItem will not request the page again.
                    if (!base.succ) {//请求失败
                        return;
                    }
                    if (base.data == null || base.data.paster_data == null) {
                        return;
                    }
                    BeanDataPasterDiy dt = base.data;
                    // The new items are appended to the page list so that getRawDatas includes
                    // them.
                    mListDatas.get(position).addAll(dt.paster_data);
                    loadingView.setVisibility(View.GONE);
                    //数据缓存 添加在后面
                    setDataToView(mCacheViews.get(position), dt.paster_data, position);
                    if (mOnItemPageClickListener != null) {
                        mOnItemPageClickListener.onPageDataChanged();
                    }
                }
            }

            @Override
            public void doFailure(int statuscode, String reponse) {
                // The page is marked so that its next instantiateItem requests it again.
                if (!mIsDestroyed && isPageCurrent(position, loadingView)) {
                    loadingView.setTag(Boolean.TRUE);
                }
            }
        });
    }

    /**
     * A page is current while it still has a list and a cached view whose loading view is the one
     * the request was given. clearDatas or a re-inflated page makes this false.
     */
    private boolean isPageCurrent(int position, View loadingView) {
        ViewGroup page = mCacheViews.get(position);
        return position < mListDatas.size() && page != null && page.findViewById(R.id.loading) == loadingView;
    }

    /**
     * 贴纸item的点击事件供外调用
     */
    public interface OnItemPageClickListener {
        void onItemClick(Bean_Data_Paster data, int page, int position);

        /**
         * 删除点击事件
         */
        void onOperateRightTopClick(Bean_Data_Paster item, final int page, int position);

        /**
         * 置顶点击事件
         */
        void onOerateLeftBottomClick(Bean_Data_Paster item, final int page, int position);

        /**
         * 页面的数据变化了
         */
        void onPageDataChanged();
    }

}
