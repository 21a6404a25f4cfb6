/*
 * Shows a user's own stickers in a ViewPager, one GridView page per fixed-size chunk of items.
 * resetDatas splits a first batch into pages. Pages that are still empty are fetched from the
 * server by page number when they are first shown, and each request is chained from the sort value
 * of the previous page's last item. Inflated page views are cached by position and never dropped
 * by destroyItem, so edit mode, refresh and removal calls reach every cached page's grid adapter.
 * Grid clicks are translated into the paster, the page index and the in-page position, and passed
 * to one OnItemPageClickListener.
 */
package com.bellaza.app.pastermall.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.paster.abstracts.adapter.BasePagerAdapter;
import com.bellaza.infashion.module.paster.bean.BeanBasePasterDiy;
import com.bellaza.infashion.module.paster.bean.BeanDataPasterDiy;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PasterMallCustomPagerAdapter extends BasePagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the page size is shared by every instance; resetDatas divides by it, so it must
     * be set to a positive value first.
     */
    public static int mCountPerPage;
    private final String tag = PasterMallCustomPagerAdapter.class.getSimpleName();
    /**
     * One list per ViewPager page, in page order; pages beyond the first batch start empty and are
     * filled by loadPage.
     */
    private List<List<Bean_Data_Paster>> pagerDatas = new ArrayList<>();
    /**
     * Cache of inflated page views keyed by page position; only clearDatas empties it.
     */
    private SparseArray<ViewGroup> gridPages = new SparseArray<>();
    private boolean inEditMode;
    private OnItemPageClickListener itemPageClickListener;
    private int itemWidth;
    private int itemHeight;

    /**
     * When true, network responses that arrive later are ignored.
     */
    private boolean destroyed;

    private boolean shouldShowShareTips = false;
    private int pageCount;

    public PasterMallCustomPagerAdapter(Context context) {
        super(context);
    }

    /**
     * Size handed to each grid adapter when it is first created in bindGridPage; grids that
     * already exist keep their old size.
     */
    public void setCellOfItemViewWidthHeight(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    public void setCountPerPage(int countPerPage) {
        mCountPerPage = countPerPage;
    }

    public List<List<Bean_Data_Paster>> getDatas() {
        return pagerDatas;
    }

    /**
     * Flattens all pages, in page order, into one new list.
     */
    public List<Bean_Data_Paster> getRawDatas() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1038, new Class[0], List.class)) {
            return (List)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1038, new Class[0], List.class);
        } else {
            ArrayList datas = new ArrayList();
            Iterator mIterator = this.pagerDatas.iterator();

            while(mIterator.hasNext()) {
                List pagerData = (List)mIterator.next();
                datas.addAll(pagerData);
            }

            return datas;
        }
    }

    public void refreshAllPage() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1039, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1039, new Class[0], Void.TYPE);
        } else {
            // Only pages that have been inflated are refreshed; pages never shown have no grid
            // yet.
            for(int i = 0; i < this.gridPages.size(); ++i) {
                GridView grid = (GridView)((View)this.gridPages.valueAt(i)).findViewById(R.id.grid);
                if(grid.getAdapter() != null) {
                    ((BaseAdapter)grid.getAdapter()).notifyDataSetChanged();
                }
            }

        }
    }

    public void clearDatas() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1040, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1040, new Class[0], Void.TYPE);
        } else {
            // Grid adapters are cleared and the page cache is emptied, so instantiateItem inflates
            // fresh views. loadPage responses that are still pending then no longer match their
            // cached view and are dropped.
            this.pagerDatas.clear();

            for(int i = 0; i < this.gridPages.size(); ++i) {
                GridView grid = (GridView)((View)this.gridPages.valueAt(i)).findViewById(R.id.grid);
                if(grid.getAdapter() != null) {
                    ((PasterMallCustomPasterGridOfPagerAdapter)grid.getAdapter()).clear();
                }
            }

            this.gridPages.clear();
            this.notifyDataSetChanged();
        }
    }

    public void setIsInEditMode(boolean isInEditMode) {
        if(PatchProxy.isSupport(new Object[]{Byte.valueOf(isInEditMode?(byte)1:0)}, this, changeQuickRedirect, false, 1041, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(isInEditMode?(byte)1:0)}, this, changeQuickRedirect, false, 1041, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // The flag is stored so that pages bound later get the same mode in bindGridPage, as
            // well as being pushed to every existing grid.
            this.inEditMode = isInEditMode;

            for(int i = 0; i < this.gridPages.size(); ++i) {
                GridView grid = (GridView)((View)this.gridPages.valueAt(i)).findViewById(R.id.grid);
                if(grid.getAdapter() != null) {
                    ((PasterMallCustomPasterGridOfPagerAdapter)grid.getAdapter()).setIsInEditMode(isInEditMode);
                }
            }

        }
    }

    /**
     * Acts only on the grid adapters of cached pages; every page whose adapter reports the item
     * removes it.
     */
    public void removeItem(String item) {
        if(PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 1042, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 1042, new Class[]{String.class}, Void.TYPE);
        } else {
            for(int i = 0; i < this.gridPages.size(); ++i) {
                GridView grid = (GridView)((View)this.gridPages.valueAt(i)).findViewById(R.id.grid);
                if(grid.getAdapter() != null && ((PasterMallCustomPasterGridOfPagerAdapter)grid.getAdapter()).isContainItem(item)) {
                    ((PasterMallCustomPasterGridOfPagerAdapter)grid.getAdapter()).removeItem(item);
                }
            }

        }
    }

    public void resetDatas(List<Bean_Data_Paster> datas, int pageCount) {
        if (PatchProxy.isSupport(new Object[]{datas, pageCount}, this, changeQuickRedirect, false, 1043, new Class[]{List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas, pageCount}, this, changeQuickRedirect, false, 1043, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Null or empty input leaves the current pages untouched.
        if(datas != null && datas.size() != 0) {
            this.pageCount = pageCount;
            this.pagerDatas.clear();

            int counter;
            // Creates pageCount empty pages, which fixes getCount; only the first ones receive
            // items here.
            for(counter = 0; counter < pageCount; ++counter) {
                this.pagerDatas.add(new ArrayList<Bean_Data_Paster>());
            }

            // Number of pages the batch fills, rounded up. Example: 25 items with 12 per page
            // gives 2 + 1 = 3 pages (12, 12 and the single item at index 24), while any later
            // pages stay empty for loadPage.
            counter = datas.size() / mCountPerPage + (datas.size() % mCountPerPage > 0 ? 1 : 0);
            for(int i = 0; i < counter; ++i) {
                ArrayList pageDatas = new ArrayList();

                // Stops at the page size or at the end of the input, whichever comes first, so the
                // last page may be short.
                for(int m = 0; m < mCountPerPage && datas.size() > mCountPerPage * i + m; ++m) {
                    pageDatas.add(datas.get(mCountPerPage * i + m));
                }
                this.pagerDatas.get(i).addAll(pageDatas);
            }
            this.notifyDataSetChanged();
        }
    }

    public void setOnItemPageClickListener(OnItemPageClickListener onItemPageClickListener) {
        this.itemPageClickListener = onItemPageClickListener;
    }

    public int getCount() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1044, new Class[0], Integer.TYPE)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1044, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Equals the pageCount given to the last resetDatas that had items, or 0 after
            // clearDatas.
            return this.pagerDatas.size();
        }
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Page views are kept in the container and in gridPages here; instantiateItem detaches a
     * cached view itself before adding it again.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {}

    public Object instantiateItem(ViewGroup container, int position) {
        if(PatchProxy.isSupport(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 1045, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, Integer.valueOf(position)}, this, changeQuickRedirect, false, 1045, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        } else if(position >= this.pagerDatas.size()) {
            // Positions past the data get a blank view that is not added to the container.
            return new View(this.mContext);
        } else {
            List pageDatas = this.pagerDatas.get(position);

            ViewGroup gridPage = this.gridPages.get(position);
            if(gridPage == null) {
                // First visit to this position: the page view is inflated, fonted and cached, then
                // either bound from existing data or shown with its loading view while loadPage
                // fetches it.
                gridPage = (ViewGroup) this.mLayoutInflater.inflate(R.layout.paster_item_of_pager_my_custom, container, false);
                FontUtil.apply(gridPage);
                this.gridPages.put(position, gridPage);
                View loading = gridPage.findViewById(R.id.loading);
                if(pageDatas.size() > 0) {
                    this.bindGridPage(gridPage, pageDatas, position);
                    loading.setVisibility(View.GONE);
                } else {
                    this.loadPage(position, loading);
                }
            } else if(Boolean.TRUE.equals(gridPage.findViewById(R.id.loading).getTag())) {
                // The last request for this page failed, so it is requested again.
                View loading = gridPage.findViewById(R.id.loading);
                loading.setTag(null);
                this.loadPage(position, loading);
            }

            // A View can have only one parent, and the cached view may still be attached from an
            // earlier visit, so it is detached before addView.
            if(gridPage.getParent() != null) {
                container.removeView(gridPage);
            }

            ((ViewPager)container).addView(gridPage);
            return gridPage;
        }
    }

    /**
     * Attaches the page's items to its GridView, reusing an existing grid adapter when there is
     * one. It also applies the current edit mode, shows the add icon only on the first page, and
     * routes grid callbacks to the page listener.
     */
    private void bindGridPage(View page, final List<Bean_Data_Paster> pageDatas, final int pageIndex) {
        if (PatchProxy.isSupport(new Object[]{page, pageDatas, pageIndex}, this, changeQuickRedirect, false, 1046, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{page, pageDatas, pageIndex}, this, changeQuickRedirect, false, 1046, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        GridView gridView = (GridView) page.findViewById(R.id.grid);
        PasterMallCustomPasterGridOfPagerAdapter adapter = (PasterMallCustomPasterGridOfPagerAdapter) gridView.getAdapter();
        if(adapter == null) {
            adapter = new PasterMallCustomPasterGridOfPagerAdapter(this.mContext);
            adapter.setItemViewWidthHeight(itemWidth, itemHeight);
            adapter.addItems(pageDatas);
            gridView.setAdapter(adapter);
        } else {
            adapter.resetItems(pageDatas);
        }
        adapter.setIsInEditMode(inEditMode);
        if(pageIndex == 0) {
            adapter.setShowAddIcon(true);
        } else {
            adapter.setShowAddIcon(false);
        }
        adapter.setOnSomeGridElementClickListener(new PasterMallCustomPasterGridOfPagerAdapter.OnSomeGridElementClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onItemClick(int position) {
                if(PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1048, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1048, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if(PasterMallCustomPagerAdapter.this.itemPageClickListener != null) {
                    // Grid positions are indices into this page's list, so the same index picks
                    // the paster; both callbacks below follow the same rule.
                    PasterMallCustomPagerAdapter.this.itemPageClickListener.onItemClick(pageDatas.get(position), pageIndex, position);
                }
            }

            public void onEditDeleteClick(int position) {
                if(PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1049, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1049, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if(PasterMallCustomPagerAdapter.this.itemPageClickListener != null) {
                    PasterMallCustomPagerAdapter.this.itemPageClickListener.onOperateRightTopClick(pageDatas.get(position), pageIndex, position);
                }
            }

            public void onEditSetTopClick(int position) {
                if(PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1050, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 1050, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if(PasterMallCustomPagerAdapter.this.itemPageClickListener != null) {
                    PasterMallCustomPagerAdapter.this.itemPageClickListener.onOerateLeftBottomClick(pageDatas.get(position), pageIndex, position);
                }
            }
        });

    }

    public void setmShouldShowShareTips(boolean isShowShareTips) {
        shouldShowShareTips = isShowShareTips;
    }

    /**
     * Requests one page of stickers. The request carries the sort value of the last item on the
     * previous page as a cursor and a 1-based page number. The response is accepted only while the
     * same cached view still represents that page.
     */
    private void loadPage(final int page, final View loading) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(page), loading}, this, changeQuickRedirect, false, 1047, new Class[]{Integer.TYPE, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(page), loading}, this, changeQuickRedirect, false, 1047, new Class[]{Integer.TYPE, View.class}, Void.TYPE);
            return;
        }
        LogUtil.d(this.tag, "loadPage: " + page);
        // Example: for page 2 the cursor comes from page 1's last item and "page" is sent as 3.
        // For page 0 the index clamps to 0, which is the empty page being loaded, so no sort is
        // sent.
        int p = page - 1;
        if(p < 0) {
            p = 0;
        }
        List datas = this.pagerDatas.get(p);
        String sort = null;
        if(datas.size() > 0) {
            sort = ((Bean_Data_Paster) datas.get(datas.size() - 1)).sort;
        }

        // The page view this request is for. A response is dropped once that view is no longer
        // cached at this position.
        final ViewGroup gridPage = this.gridPages.get(page);
        // GET-style launcher against the paster host and the user-DIY path; the 0 argument is
        // passed through as is.
        HttpLauncher mHttpLauncher = new HttpLauncher(this.mContext, 0, PasterConstants.HOST, "client/paster/mydiy");
        if(!TextUtils.isEmpty(sort)) {
            mHttpLauncher.putParam("sort", sort);
        }

        mHttpLauncher.putParam("page", String.valueOf(page + 1));
        mHttpLauncher.excute(BeanBasePasterDiy.class);
        mHttpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doSuccess(Object result) {
                if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1051, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1051, new Class[]{Object.class}, Void.TYPE);
                } else if(!PasterMallCustomPagerAdapter.this.destroyed && PasterMallCustomPagerAdapter.this.gridPages.get(page) == gridPage) {
                    BeanBasePasterDiy response = (BeanBasePasterDiy) result;
                    if(response.succ && response.data != null && response.data.paster_data != null) {
                        BeanDataPasterDiy data = response.data;
                        // Items are appended to the page's own list so that getRawDatas, and later
                        // cursors, include them.
                        PasterMallCustomPagerAdapter.this.pagerDatas.get(page).addAll(data.paster_data);
                        loading.setVisibility(View.GONE);
                        // The page is rebound with just the response's items, which matches the
                        // page's list because that list was empty before this load.
                        PasterMallCustomPagerAdapter.this.bindGridPage(PasterMallCustomPagerAdapter.this.gridPages.get(page), data.paster_data, page);
                        if(PasterMallCustomPagerAdapter.this.itemPageClickListener != null) {
                            // Tells the listener that this page's data changed.
                            PasterMallCustomPagerAdapter.this.itemPageClickListener.onPageDataChanged();
                        }
                    }

                }
            }

            public void doFailure(int errorCode, String errorMsg) {
                LogUtil.d(PasterMallCustomPagerAdapter.this.tag, "loadPage failed: " + page + ", " + errorCode + ", " + errorMsg);
                // The page is marked so that its next instantiateItem requests it again.
                if(!PasterMallCustomPagerAdapter.this.destroyed && PasterMallCustomPagerAdapter.this.gridPages.get(page) == gridPage) {
                    // The loading view stays visible and its tag is set to TRUE, which
                    // instantiateItem reads to retry.
                    loading.setTag(Boolean.TRUE);
                }
            }
        });
    }

    /**
     * Receiver for grid events, each with the paster, its page index and its position within the
     * page, and for the end of a page load.
     */
    public interface OnItemPageClickListener {
        void onItemClick(Bean_Data_Paster paster, int pageIndex, int position);

        void onOperateRightTopClick(Bean_Data_Paster paster, int pageIndex, int position);

        void onOerateLeftBottomClick(Bean_Data_Paster paster, int pageIndex, int position);

        void onPageDataChanged();
    }
}
