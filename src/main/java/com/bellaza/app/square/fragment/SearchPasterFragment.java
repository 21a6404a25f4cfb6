/*
 * Runs paged sticker searches for a keyword and shows the results in a three-column grid. search
 * resets the state to page 1, clears the adapter and loads the first page. Later pages load when
 * RecyclerOnScrollListener asks for more, or on their own when the last loaded item is already
 * visible. Each reply is checked against the current keyword field, so replies for an older
 * keyword are dropped, and page only advances on a non-empty successful reply. If the activity
 * implements SearchCallback, it is asked to show loading when a search starts and to hide it when
 * a reply for the current keyword arrives.
 */
package com.bellaza.app.square.fragment;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.SearchPasterResultAdapter;
import com.bellaza.app.square.bean.BeanResultPasterMore;
import com.bellaza.app.square.interfaces.SearchCallback;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.listeners.RecyclerOnScrollListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description: 搜索贴纸
 */
public class SearchPasterFragment extends BaseSearchFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held only between onAttach and onDetach, and only when the activity implements
     * SearchCallback; every use checks it for null.
     */
    private SearchCallback searchCallback;

    private View noResultView;
    private RecyclerView resultRecyclerView;
    private SearchPasterResultAdapter resultAdapter;
    private RecyclerOnScrollListener scrollListener;
    private String keyword;
    /**
     * The next page number to request. search resets it to 1, and it rises only after a non-empty
     * page has been added.
     */
    private int page = 1;

    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 1952, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 1952, new Class[]{Activity.class}, Void.TYPE);
        } else {
            super.onAttach(activity);
            if (activity instanceof SearchCallback) {
                searchCallback = (SearchCallback) activity;
            }
        }
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1953, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1953, new Class[0], Void.TYPE);
        } else {
            super.onDetach();
            searchCallback = null;
        }
    }

    /**
     * Ignores empty keywords, and ignores a repeat of the current keyword while results are
     * visible. A repeat after a no-result or failure screen, where the list is hidden, runs again.
     * For example, searching "cat" twice keeps the existing grid, but if "cat" failed the first
     * time, the second call reloads page 1.
     */
    @Override
    public void search(String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 1954, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 1954, new Class[]{String.class}, Void.TYPE);
        } else {
            if (TextUtils.isEmpty(keyword) || (keyword.equals(this.keyword) && resultRecyclerView.getVisibility() == View.VISIBLE)) {
                return;
            }
            if(searchCallback!=null){
                searchCallback.showLoading();
            }
            // The field is updated before loadPage, which only proceeds when its argument equals
            // this field. Requests still in flight for the old keyword then drop their replies.
            this.keyword = keyword;
            this.page = 1;
            // Load-more is re-enabled because an empty first page for an earlier keyword may have
            // turned it off.
            this.scrollListener.setIsLoadMoreEnable(true);
            showResult();
            // The adapter is cleared before the request, so the grid starts empty while page 1
            // loads.
            this.resultAdapter.clearData();
            loadPage(this.keyword);
        }
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 1955, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 1955, new Class[]{ViewGroup.class}, View.class);
        } else {
            return mInflater.inflate(R.layout.square_search_paster, container, false);
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1956, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1956, new Class[0], Void.TYPE);
        } else {
            initViews();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1957, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1957, new Class[0], Void.TYPE);
        } else {
            resultRecyclerView = (RecyclerView) findViewById(R.id.result_recyclerview);
            noResultView = findViewById(R.id.search_no_result);
            resultAdapter = new SearchPasterResultAdapter(getActivitySafely());
            // Three columns. loadMoreIfAtEnd only acts on a GridLayoutManager, so using another
            // layout type here turns its automatic loading off.
            resultRecyclerView.setLayoutManager(new GridLayoutManager(getActivitySafely(), 3));
            resultRecyclerView.setAdapter(resultAdapter);
            scrollListener = new RecyclerOnScrollListener();
            scrollListener.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoadMore() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1962, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1962, new Class[0], Void.TYPE);
                    } else {
                        // Loads the page number currently held in page for the current keyword
                        // field.
                        loadPage(SearchPasterFragment.this.keyword);
                    }
                }
            });
            resultRecyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * Requests the page held in page for the given keyword. The argument is compared with the
     * field now and again in both callbacks, because search can replace the field while the
     * request is in flight.
     */
    private void loadPage(final String keyword) {
        if (PatchProxy.isSupport(new Object[]{keyword}, this, changeQuickRedirect, false, 1958, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keyword}, this, changeQuickRedirect, false, 1958, new Class[]{String.class}, Void.TYPE);
        } else {
            if (!keyword.equals(this.keyword)) {
                return;
            }
            HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, SquareConstants.HOST, "client/search/querypaster");
            launcher.putParam("keyword",this.keyword);
            launcher.putParam("page",""+page);

            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object objects) {
                    if (PatchProxy.isSupport(new Object[]{objects}, this, changeQuickRedirect, false, 1963, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{objects}, this, changeQuickRedirect, false, 1963, new Class[]{Object.class}, Void.TYPE);
                    } else {
                        // Drops a reply for a keyword that search has since replaced; the newer
                        // request handles the loading state.
                        if (!keyword.equals(SearchPasterFragment.this.keyword)) {
                            return;
                        }
                        // Load-more is re-enabled after any successful response for the current
                        // keyword, even an empty one.
                        scrollListener.setIsLoadMoreEnable(true);
                        if (objects instanceof BeanResultPasterMore) {
                            BeanResultPasterMore pasterMore = (BeanResultPasterMore) objects;
                            // A non-empty page advances page and appends the items. For example,
                            // once page 1 returns items, page becomes 2 and the next load asks for
                            // page 2.
                            if (pasterMore.succ && pasterMore.data != null && pasterMore.data.size() > 0) {
                                page++;
                                resultAdapter.addData(pasterMore.data);
                                loadMoreIfAtEnd();
                            } else {
                                // An empty or unsuccessful reply on a later page keeps the
                                // existing results and leaves load-more enabled. Only an empty
                                // first page shows the no-result tip and turns load-more off.
                                if (page == 1) {
                                    showNoResult(R.string.square_search_no_result_tips);
                                    scrollListener.setIsLoadMoreEnable(false);
                                }
                            }
                        }
                        if(searchCallback != null){
                            searchCallback.hideLoading();
                        }
                    }
                }

                @Override
                public void doFailure(int statusCode, String errorMessage) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMessage}, this, changeQuickRedirect, false, 1964, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMessage}, this, changeQuickRedirect, false, 1964, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        if (!keyword.equals(SearchPasterFragment.this.keyword)) {
                            return;
                        }
                        // A failure for the current keyword hides the list, including pages
                        // already loaded, and shows the connection tip.
                        showNoResult(R.string.square_fail_to_connect_new);
                        if(searchCallback != null){
                            searchCallback.hideLoading();
                        }
                    }
                }
            });
            launcher.excute(BeanResultPasterMore.class);
        }
    }

    /**
     * Hides the grid and shows the no-result view with the given string. It serves both the empty
     * first page and a failed request.
     */
    private void showNoResult(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1959, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1959, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            resultRecyclerView.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
            TextView tipsView = (TextView) noResultView.findViewById(R.id.tv_tips);
            tipsView.setText(getActivitySafely().getResources().getString(resId));

        }
    }

    /**
     * Counterpart of showNoResult. search calls it so that its repeat check sees the list as
     * visible.
     */
    private void showResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1960, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1960, new Class[0], Void.TYPE);
        } else {
            resultRecyclerView.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
        }
    }

    /**
     * Waits 300 ms after new items are added, giving the grid time to lay them out, then loads the
     * next page if the last adapter item is visible. For example, a first page of 6 items on a
     * screen with room for 12 cells has last visible index 5, which equals 6 - 1, so page 2 loads
     * without any scrolling. This repeats until a page reaches past the screen or comes back
     * empty.
     */
    private void loadMoreIfAtEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1961, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1961, new Class[0], Void.TYPE);
        } else {
            if (resultRecyclerView != null) {
                resultRecyclerView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1965, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1965, new Class[0], Void.TYPE);
                        } else {
                            RecyclerView.LayoutManager layoutManager = resultRecyclerView.getLayoutManager();
                            if (layoutManager instanceof GridLayoutManager) {
                                int lastVisibleIndex = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                                // NO_POSITION means no item is visible, and in that case no load
                                // starts.
                                if (lastVisibleIndex != RecyclerView.NO_POSITION && lastVisibleIndex == resultRecyclerView.getAdapter().getItemCount() - 1) {
                                    loadPage(keyword);
                                }
                            }
                        }
                    }
                }, 300);
            }
        }
    }
}
