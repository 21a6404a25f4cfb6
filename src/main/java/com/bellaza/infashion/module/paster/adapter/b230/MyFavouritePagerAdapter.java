/*
 * Splits favourite pasters into pages and shows each page as a grid inside a ViewPager. resetDatas
 * fixes the page count and places the first pasters into the leading pages. Any page that is still
 * empty when its view is bound is requested from the server by page number. The reply is appended
 * into that page's list and bound to the cached view. One view per position is kept in mCacheViews
 * for the adapter's life, and mLoadingPages stops a second request for a page whose request is
 * still running.
 */
package com.bellaza.infashion.module.paster.adapter.b230;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.paster.R;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Favorite;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Favorite;
import com.bellaza.infashion.module.paster.constant.PasterConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of favourite pasters, each shown as a grid. The page count is fixed up front. Pages
 * missing from the initial data are fetched one at a time when shown.
 */
public class MyFavouritePagerAdapter extends BasePagerAdapter {
    private final String TAG = MyFavouritePagerAdapter.class.getSimpleName();

    /**
     * Static, so every instance shares one value. It must be set to a positive number before
     * resetDatas, because it is used there as a divisor and a zero value throws
     * ArithmeticException.
     */
    public static int mCountPerPage;

    private OnItemPageClickListener mOnItemPageClickListener;
    /**
     * Passed to a grid adapter only when that adapter is first created in setDataToView, so it
     * must be set before pages are instantiated. Grids that already exist keep their old size.
     */
    private int mCellOfItemViewWidth;

    private int mCellOfItemViewHeight;

    /**
     * Checked by load callbacks so that a reply arriving after the screen is gone does not touch
     * views or data.
     */
    private boolean mIsDestroyed;
    /**
     * Kept so that grids bound later in setDataToView start in the current mode, not only the
     * grids that exist when the mode changes.
     */
    private boolean mIsInEditMode;

    /**
     * One inner list per page, with as many entries as the page count given to resetDatas. Inner
     * lists are filled in place, so pages loaded later are added to the same list objects.
     */
    private List<List<Bean_Data_Paster>> mListDatas;
    /**
     * Page views keyed by position. Entries are only ever added here.
     */
    private SparseArray<ViewGroup> mCacheViews;
    /**
     * True for a position while its request is in flight. Entries are deleted on both success and
     * failure, so a failed page can be requested again.
     */
    private SparseBooleanArray mLoadingPages;
    //总页数，不指相应当前已加载的页数
    private int mPageCount;

    public MyFavouritePagerAdapter(Context context) {
        super(context);

        mListDatas = new ArrayList<>();
        mCacheViews = new SparseArray<>();
        mLoadingPages = new SparseBooleanArray();
    }

    public void setCellOfItemViewWidthHeight(int width, int height){
        mCellOfItemViewWidth = width;
        mCellOfItemViewHeight = height;
    }

    public void setDestroyed(boolean isDestroyed){
        mIsDestroyed = isDestroyed;
    }

    public void setCountPerPage(int countPerPage){
        mCountPerPage = countPerPage;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller affect what the pager
     * shows.
     */
    public List<List<Bean_Data_Paster>> getDatas(){
        return mListDatas;
    }
    //取出所有的数据
    public List<Bean_Data_Paster> getRawDatas(){
        List<Bean_Data_Paster> listDatas = new ArrayList<Bean_Data_Paster>();
        for(List<Bean_Data_Paster> itemPasters: mListDatas){
            listDatas.addAll(itemPasters);
        }
        return listDatas;
    }

    //刷新所有页面的数据
    public void refreshAllPage(){
        for(int i = 0; i < mCacheViews.size(); i++){
            View pageView = mCacheViews.valueAt(i);
            GridView gridView = (GridView) pageView.findViewById(R.id.grid);
            if(gridView.getAdapter() != null){
                ((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Stores the flag for future binds and pushes it straight to every grid that already exists.
     */
    public void setIsInEditMode(boolean inEditMode) {
        mIsInEditMode = inEditMode;

        for(int i = 0; i < mCacheViews.size(); i++){
            View pageView = mCacheViews.valueAt(i);
            GridView gridView = (GridView) pageView.findViewById(R.id.grid);
            if(gridView.getAdapter() != null){
                ((MyFavouriteGridOfPagerAdapter)gridView.getAdapter()).setIsInEditMode(inEditMode);
            }
        }
    }

    /**
     * Asks only the cached grids to drop the item; pages never shown are not touched by this
     * method.
     */
    public void removeItem(String paster_id) {
        for(int i = 0; i < mCacheViews.size(); i++){
            View pageView = mCacheViews.valueAt(i);
            GridView gridView = (GridView) pageView.findViewById(R.id.grid);
            if(gridView.getAdapter() != null && ((MyFavouriteGridOfPagerAdapter)gridView.getAdapter()).isContainItem(paster_id)){
                ((MyFavouriteGridOfPagerAdapter)gridView.getAdapter()).removeItem(paster_id);
            }
        }
    }

    public void resetDatas(List<Bean_Data_Paster> datas, int pageCount){
        // Null or empty input returns early and keeps the previous pages and page count.
        if(datas == null || datas.size() == 0){
            return ;
        }

        mPageCount = pageCount;

        // pageCount must be at least the number of pages the data fills; otherwise
        // mListDatas.get(i) below throws IndexOutOfBoundsException.
        mListDatas.clear();
        //引用数组，防止加载更多的时候补位置
        for(int i = 0; i < pageCount; i++){
            mListDatas.add(new ArrayList<Bean_Data_Paster>());
        }

        // Ceiling division. For example, 20 pasters at 8 per page gives 2 with remainder 4, so 3
        // pages of 8, 8 and 4.
        int pageCount1 = datas.size() / mCountPerPage;
        int remain = datas.size() % mCountPerPage;
        if(remain > 0){
            pageCount1++;
        }

        for(int i = 0; i < pageCount1; i++){
            List<Bean_Data_Paster> items = new ArrayList<>();
            // The second condition ends the last page early when the data runs out: with 20 items,
            // page 2 stops after indices 16 to 19.
            for(int j = 0; j < mCountPerPage && datas.size() > i * mCountPerPage + j; j++){
                items.add(datas.get(i * mCountPerPage + j));
            }
            mListDatas.get(i).addAll(items);
        }

        // Rebinds views that already exist so they show the new data. Cached positions past the
        // new page count are skipped rather than removed.
        for(int i = 0; i < mCacheViews.size(); i++){
            int position = mCacheViews.keyAt(i);
            if(position >= mListDatas.size()){
                continue;
            }
            ViewGroup pageView = mCacheViews.valueAt(i);
            View loadingView = pageView.findViewById(R.id.loading);
            List<Bean_Data_Paster> pageItems = mListDatas.get(position);
            setDataToView(pageView, pageItems, position);
            if(pageItems.size() > 0){
                loadingView.setVisibility(View.GONE);
            }else{
                loadingView.setVisibility(View.VISIBLE);
                // Starts a request only when none is running for this position, so repeated resets
                // do not send duplicate requests.
                if(!mLoadingPages.get(position)){
                    loadPage(position, loadingView);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void setOnItemPageClickListener(OnItemPageClickListener listener){
        mOnItemPageClickListener = listener;
    }

    @Override
    public int getCount() {
        // Counts every page given to resetDatas, loaded or not, so the pager can be swiped to
        // pages that have not yet been fetched.
        return mListDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Left empty so views stay in mCacheViews and keep their grids. Their children are not removed
     * from the pager here, which is why instantiateItem detaches a view before adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<Bean_Data_Paster> items = mListDatas.get(position);
        // There is one view per position, reused for the life of the adapter. Data is bound when
        // the view is first created and again in resetDatas.
        ViewGroup pageView = mCacheViews.get(position);

        final View loadingView;
        if(pageView == null) {
            pageView = (ViewGroup) mLayoutInflater.inflate(R.layout.paster_item_of_pager_my_favourite, container, false);
            FontUtil.apply(pageView);
            mCacheViews.put(position, pageView);

            loadingView = pageView.findViewById(R.id.loading);
            if(items.size() > 0) {
                setDataToView(pageView, items, position);
                loadingView.setVisibility(View.GONE);
            }else{
                // A new view for an empty page keeps its loading view as inflated while the
                // request runs.
                loadPage(position, loadingView);
            }
        }else if(items.size() == 0 && !mLoadingPages.get(position)){
            loadPage(position, pageView.findViewById(R.id.loading));
        }
        // The view may still be attached from an earlier pass, because destroyItem never removes
        // it; addView would throw if the view still had a parent.
        if( pageView.getParent() != null){
            container.removeView(pageView);
        }
        ((ViewPager)container).addView(pageView);
        return pageView;
    }

    /**
     * Reuses the grid's adapter when there is one and replaces its items. The click listener is
     * set again on each bind, so callbacks use the items list and page passed in this call, and
     * index counts from 0 within that page.
     */
    private void setDataToView(View pageView, final List<Bean_Data_Paster> items, final int pos){
        GridView gridView = (GridView) pageView.findViewById(R.id.grid);
        MyFavouriteGridOfPagerAdapter adapter = (MyFavouriteGridOfPagerAdapter) gridView.getAdapter();
        if (adapter == null) {
            adapter = new MyFavouriteGridOfPagerAdapter(mContext);
            adapter.setItemViewWidthHeight(mCellOfItemViewWidth, mCellOfItemViewHeight);
            adapter.addItems(items);
            gridView.setAdapter(adapter);
        }
        else{
            adapter.resetItems(items);
        }

        adapter.setIsInEditMode(mIsInEditMode);

        adapter.setOnSomeGridElementClickListener(new MyFavouriteGridOfPagerAdapter.OnSomeGridElementClickListener() {
            @Override
            public void onItemClick(int index) {
                if(mOnItemPageClickListener != null){
                    mOnItemPageClickListener.onItemClick(items.get(index), pos, index);
                }
            }

            @Override
            public void onEditDeleteClick(int index) {
                if(mOnItemPageClickListener != null){
                    mOnItemPageClickListener.onOperateRightTopClick(items.get(index), pos, index);
                }
            }

            @Override
            public void onEditSetTopClick(int index) {
                if(mOnItemPageClickListener != null){
                    mOnItemPageClickListener.onOerateLeftBottomClick(items.get(index), pos, index);
                }
            }
        });
    }

    //加载数据
    private void loadPage(final int position, final View loadingView){
        LogUtil.d(TAG, "loadPage: " + position);
        // Marked before the request is sent so that any bind happening while the request runs sees
        // it as pending.
        mLoadingPages.put(position, true);

        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0,
                PasterConstants.HOST, "client/paster/mypaster");
        // Server pages are numbered from 1, so position 0 asks for page 1.
        httpLauncher.putParam("page", String.valueOf(position + 1));
        httpLauncher.excute(Bean_Base_Paster_Favorite.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object bean) {
                // Cleared before the destroyed check so the flag never stays set for a reply that
                // is then ignored.
                mLoadingPages.delete(position);
                //如果fragment已销毁，则不能做任何操作
                if(mIsDestroyed){
                    return;
                }

                Bean_Base_Paster_Favorite base = (Bean_Base_Paster_Favorite) bean;
                // An unsuccessful reply or one with no paster data leaves the loading view visible
                // and the page empty, so a later bind will request it again.
                if(base.succ){
                    if(base.data != null && base.data.paster_data != null) {
                        Bean_Data_Paster_Favorite pasterFavorite = base.data;
                        // Appended to the page's existing list so getRawDatas and getDatas include
                        // the loaded pasters.
                        mListDatas.get(position).addAll(pasterFavorite.paster_data);
                        loadingView.setVisibility(View.GONE);
                        // A cached view is always present here, since loadPage is only called
                        // after the view for this position has been put into mCacheViews.
                        setDataToView(mCacheViews.get(position), pasterFavorite.paster_data, position);

                        if(mOnItemPageClickListener != null){
                            mOnItemPageClickListener.onPageDataChanged();
                        }
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String msg) {
                // Only the in-flight flag is cleared. The loading view stays visible until a later
                // bind starts another request.
                mLoadingPages.delete(position);
            }
        });
    }

    public interface OnItemPageClickListener {
        void onItemClick(Bean_Data_Paster bean, int page, int index);
        void onOperateRightTopClick(Bean_Data_Paster bean, int page, int index);
        void onOerateLeftBottomClick(Bean_Data_Paster bean, int page, int index);
        void onPageDataChanged();
    }
}
