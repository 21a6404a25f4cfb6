/*
 * Splits the user's favourite pasters into pages for a ViewPager, each page a GridView run by
 * PasterMallMyFavouriteGridOfPagerAdapter. resetDatas cuts a flat list into pages of
 * mCountPerPage. A page that is still empty when shown is fetched from client/paster/mypaster by
 * its 1-based number and bound when the reply comes. Page views are cached by position in
 * pageViews, so edit mode, refreshes and removals are pushed to each cached grid. Grid clicks are
 * turned into the bean, page index and cell index for OnItemPageClickListener. setCountPerPage
 * must run before resetDatas, and setDestroyed(true) makes late replies return early.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Favorite;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster_Favorite;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏 adapter
 */
public class PasterMallMyFavouritePagerAdapter extends BasePagerAdapter {
    private final String simpleClassName = PasterMallMyFavouritePagerAdapter.class.getSimpleName();

    /**
     * Passed to each PatchProxy.isSupport check here. When a check passes, the call is sent to
     * PatchProxy.accessDispatch instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One list per page index. getCount returns its size, so its length is the number of pages
     * shown. A page list stays empty until resetDatas or a successful load fills it.
     */
    private List<List<Bean_Data_Paster>> pages = new ArrayList<>();

    private int cellWidth;
    private int cellHeight;
    /**
     * Static, so it is shared by every instance of this adapter. resetDatas divides by it, so a
     * value of 0 there throws ArithmeticException.
     */
    public static int mCountPerPage;

    private int pageCount;
    /**
     * Checked first in both load callbacks, so replies that arrive after setDestroyed(true) leave
     * views and pages alone.
     */
    private boolean destroyed;

    /**
     * Maps a page position to its inflated page view. Entries are only added in this class, since
     * destroyItem does nothing.
     */
    private SparseArray<ViewGroup> pageViews = new SparseArray<ViewGroup>();

    public void setCellOfItemViewWidthHeight(int width, int height) {
        this.cellWidth = width;
        this.cellHeight = height;
    }

    public void setDestroyed(boolean flag) {
        this.destroyed = flag;
    }

    public void setCountPerPage(int count) {
        mCountPerPage = count;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it change the pages.
     */
    public List<List<Bean_Data_Paster>> getDatas() {
        return pages;
    }

    /**
     * Flattens the pages in order into a new list. For example, [[a, b], [c], []] gives [a, b, c].
     */
    public List<Bean_Data_Paster> getRawDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1079, new Class[0], List.class)) {
            return (List<Bean_Data_Paster>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1079, new Class[0], List.class);
        } else {
            List<Bean_Data_Paster> rawDatas = new ArrayList<Bean_Data_Paster>();
            for (List<Bean_Data_Paster> item : pages) {
                rawDatas.addAll(item);
            }

            return rawDatas;
        }
    }

    /**
     * Reaches only the pages already built and cached; grids with no adapter yet are skipped.
     */
    public void refreshAllPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE);
        } else {

            for (int i = 0; i < pageViews.size(); i++) {
                View view = pageViews.valueAt(i);
                GridView grid = (GridView) view.findViewById(R.id.grid);
                if (grid.getAdapter() != null) {
                    ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                }
            }

        }
    }

    public PasterMallMyFavouritePagerAdapter(Context context) {
        super(context);
    }

    private boolean inEditMode;

    /**
     * The stored mode is applied in bindGridPage to grids bound later. The loop pushes it to grids
     * that already exist.
     */
    public void setIsInEditMode(boolean isInEdit) {

        if (PatchProxy.isSupport(new Object[]{new Byte(isInEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1081, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isInEdit ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1081, new Class[]{boolean.class}, Void.TYPE);
        } else {

            this.inEditMode = isInEdit;

            for (int i = 0; i < pageViews.size(); i++) {
                View view = pageViews.valueAt(i);
                GridView grid = (GridView) view.findViewById(R.id.grid);
                if (grid.getAdapter() != null) {
                    ((PasterMallMyFavouriteGridOfPagerAdapter) grid.getAdapter()).setIsInEditMode(isInEdit);
                }
            }
        }
    }

    /**
     * Removal goes through the cached grid adapters. This method does not walk pages itself.
     */
    public void removeItem(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 1082, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 1082, new Class[]{String.class}, Void.TYPE);
        } else {

            for (int i = 0; i < pageViews.size(); i++) {
                View view = pageViews.valueAt(i);
                GridView grid = (GridView) view.findViewById(R.id.grid);
                if (grid.getAdapter() != null && ((PasterMallMyFavouriteGridOfPagerAdapter) grid.getAdapter()).isContainItem(id)) {
                    ((PasterMallMyFavouriteGridOfPagerAdapter) grid.getAdapter()).removeItem(id);
                }
            }

        }
    }

    /**
     * Null or empty input returns at once and leaves the current pages as they were.
     */
    public void resetDatas(List<Bean_Data_Paster> datas, int pageCounts) {
        if (PatchProxy.isSupport(new Object[]{datas, new Integer(pageCounts)}, this, changeQuickRedirect, false, 1083, new Class[]{List.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas, new Integer(pageCounts)}, this, changeQuickRedirect, false, 1083, new Class[]{List.class, int.class}, Void.TYPE);
        } else {

            if (datas == null || datas.size() == 0) {
                return;
            }
            this.pageCount = pageCounts;
            // Exactly pageCounts empty lists are created first; later pages may stay empty and be
            // loaded when shown.
            pages.clear();

            for (int i = 0; i < pageCounts; i++) {
                pages.add(new ArrayList<Bean_Data_Paster>());
            }

            // Rounds the number of filled pages up. For example, 10 items with mCountPerPage 4
            // give 10/4 = 2, and the remainder 2 raises it to 3, so the pages get 4, 4 and 2
            // items.
            int pageSize = datas.size() / mCountPerPage;
            if (datas.size() % mCountPerPage > 0) {
                pageSize = pageSize + 1;
            }

            for (int i = 0; i < pageSize; i++) {
                List<Bean_Data_Paster> cur = new ArrayList<Bean_Data_Paster>();
                for (int j = 0; j < mCountPerPage; j++) {
                    // Stops the inner loop once the items run out, so the last page can be
                    // partial.
                    if (datas.size() > i * mCountPerPage + j) {
                        cur.add(datas.get(i * mCountPerPage + j));
                    } else {
                        break;
                    }
                }
                // pageCounts must be at least the number of filled pages, or get(i) throws
                // IndexOutOfBoundsException.
                pages.get(i).addAll(cur);
            }

            // Pages built before are bound again to their new items; one left empty shows its
            // loading view and is requested.
            for (int i = 0; i < pageViews.size(); i++) {
                int key = pageViews.keyAt(i);
                // Cached views whose position is now past the last page are left as they are.
                if (key < pages.size()) {
                    View loading = pageViews.valueAt(i).findViewById(R.id.loading);
                    bindGridPage(pageViews.valueAt(i), pages.get(key), key);
                    loading.setVisibility(pages.get(key).isEmpty() ? View.VISIBLE : View.GONE);
                    if (pages.get(key).isEmpty()) {
                        loading.setTag(null);
                        loadPasterPage(key, loading);
                    }
                }
            }

            // Lets the pager pick up a changed page count.
            notifyDataSetChanged();
        }
    }

    public void setOnItemPageClickListener(OnItemPageClickListener listener) {
        this.pageClickListener = listener;
    }

    private OnItemPageClickListener pageClickListener;

    /**
     * In every callback, preIdx is the page index and idx is the cell index within that page.
     */
    public interface OnItemPageClickListener {
        void onItemClick(Bean_Data_Paster bean, int preIdx, int idx);

        /**
         * top edit
         */
        void onOerateLeftBottomClick(Bean_Data_Paster bean, int preIdx, int idx);

        /**
         * right delete
         */
        void onOperateRightTopClick(Bean_Data_Paster bean, int preIdx, int idx);

        /**
         * Called after a page load succeeds and its grid is bound.
         */
        void onPageDataChanged();
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1084, new Class[0], Integer.TYPE))
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1084, new Class[0], Integer.TYPE);
        else
            return pages.size();
    }

    /**
     * instantiateItem returns the page view itself as the key, so identity is the test.
     */
    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Nothing is removed here, so page views stay in pageViews and can still be attached.
     * instantiateItem detaches a view before adding it again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1085, new Class[]{ViewGroup.class, int.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 1085, new Class[]{ViewGroup.class, int.class}, Object.class);
        } else {
            // The index must be below pages.size(), which getCount guarantees when the pager calls
            // this.
            List<Bean_Data_Paster> datas = pages.get(position);
            // A cached view is reused as resetDatas or its load last bound it.
            ViewGroup pageView = pageViews.get(position);

            // The first time a position is shown, its view is inflated, fonts are applied, and the
            // view is cached.
            if (pageView == null) {

                pageView = (ViewGroup) mLayoutInflater.inflate(R.layout.pastermall_paster_item_of_pager_my_favourite, container, false);
                FontUtil.apply(pageView);
                pageViews.put(position, pageView);

                View loading = pageView.findViewById(R.id.loading);
                if (datas.size() > 0) {
                    bindGridPage(pageView, datas, position);
                    loading.setVisibility(View.GONE);
                } else {
                    // While the request runs, the loading view keeps its inflated state.
                    loadPasterPage(position, loading);
                }
            } else if (Boolean.TRUE.equals(pageView.findViewById(R.id.loading).getTag())) {
                // The last request for this page failed, so it is requested again.
                View loading = pageView.findViewById(R.id.loading);
                loading.setTag(null);
                loadPasterPage(position, loading);
            }

            // add child view
            if (pageView.getParent() != null) {
                // A view can have only one parent, and addView would throw IllegalStateException
                // if it were still attached.
                container.removeView(pageView);
            }
            ((ViewPager) container).addView(pageView);

            return pageView;
        }
    }

    /**
     * Reuses the grid's adapter when one exists and otherwise creates and sizes a new one. The
     * click listener is replaced on every bind so that it captures this pageDatas and preIdx.
     * Delete clicks map to onOperateRightTopClick and set-top clicks map to
     * onOerateLeftBottomClick.
     */
    private void bindGridPage(View pageView, final List<Bean_Data_Paster> pageDatas,
                              final int preIdx) {
        if (PatchProxy.isSupport(new Object[]{pageView, pageDatas, new Integer(preIdx)}, this, changeQuickRedirect, false, 1086, new Class[]{View.class, List.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pageView, pageDatas, new Integer(preIdx)}, this, changeQuickRedirect, false, 1086, new Class[]{View.class, List.class, int.class}, Void.TYPE);
        } else {
            GridView pageGrid = (GridView) pageView.findViewById(R.id.grid);

            PasterMallMyFavouriteGridOfPagerAdapter totalGridAdapter = (PasterMallMyFavouriteGridOfPagerAdapter) pageGrid.getAdapter();
            if (totalGridAdapter == null) {
                totalGridAdapter = new PasterMallMyFavouriteGridOfPagerAdapter(mContext);
                totalGridAdapter.setItemViewWidthHeight(cellWidth, cellHeight);
                totalGridAdapter.addItems(pageDatas);
                pageGrid.setAdapter(totalGridAdapter);
            } else {
                totalGridAdapter.resetItems(pageDatas);
            }

            // A newly created grid adapter starts out of edit mode, so the pager's current mode is
            // applied here.
            totalGridAdapter.setIsInEditMode(inEditMode);

            totalGridAdapter.setOnSomeGridElementClickListener(new PasterMallMyFavouriteGridOfPagerAdapter.OnSomeGridElementClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1088, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1088, new Class[]{int.class}, Void.TYPE);
                    } else {

                        if (pageClickListener != null) {
                            pageClickListener.onItemClick(
                                    pageDatas.get(position), preIdx, position);
                        }

                    }
                }

                @Override
                public void onEditDeleteClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1089, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1089, new Class[]{int.class}, Void.TYPE);
                    } else {

                        if (pageClickListener != null) {
                            pageClickListener.onOperateRightTopClick(
                                    pageDatas.get(position), preIdx, position);
                        }

                    }
                }

                @Override
                public void onEditSetTopClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1090, new Class[]{int.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1090, new Class[]{int.class}, Void.TYPE);
                    } else {

                        if (pageClickListener != null) {
                            pageClickListener.onOerateLeftBottomClick(
                                    pageDatas.get(position), preIdx, position);
                        }

                    }
                }
            });

        }
    }

    /**
     * Requests one page of favourites; the server page number is preIdx + 1, so page 0 asks for
     * "1". On success the items are appended to pages and the grid is bound. On any failure the
     * loading view is tagged TRUE, which instantiateItem reads to try again.
     */
    private void loadPasterPage(final int preIdx, final View loadingView) {

        if (PatchProxy.isSupport(new Object[]{new Integer(preIdx), loadingView}, this, changeQuickRedirect, false, 1087, new Class[]{int.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(preIdx), loadingView}, this, changeQuickRedirect, false, 1087, new Class[]{int.class, View.class}, Void.TYPE);
        } else {

            HttpLauncher launcher = new HttpLauncher(mContext, 0, PasterConstants.HOST,
                    "client/paster/mypaster");
            launcher.putParam("page", String.valueOf(preIdx + 1));

            launcher.excute(Bean_Base_Paster_Favorite.class);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {

                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1091, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1091, new Class[]{Object.class}, Void.TYPE);
                        return;
                    } else {

                        // Once setDestroyed(true) has been called, the reply is ignored.
                        if (destroyed) {
                            return;
                        }

                        Bean_Base_Paster_Favorite bean = (Bean_Base_Paster_Favorite) result;
                        if (bean.succ && bean.data != null && bean.data.paster_data != null) {
                            Bean_Data_Paster_Favorite data = bean.data;

                            // The items are appended to that page's list, which is what
                            // getRawDatas and getDatas return.
                            pages.get(preIdx).addAll(data.paster_data);

                            loadingView.setVisibility(View.GONE);
                            // The grid is bound to the reply's own list, so clicks on this page
                            // look beans up in data.paster_data.
                            bindGridPage(pageViews.get(preIdx), data.paster_data, preIdx);

                            if (pageClickListener != null) {
                                pageClickListener.onPageDataChanged();
                            }
                        } else {
                            // An unsuccessful reply is marked like a failure, to be requested again.
                            loadingView.setTag(Boolean.TRUE);
                        }
                    }

                }

                @Override
                public void doFailure(int status, String errorMsg) {
                    // The page is marked so that its next instantiateItem requests it again.
                    if (!destroyed) {
                        loadingView.setTag(Boolean.TRUE);
                    }
                }

            });
        }
    }
}
