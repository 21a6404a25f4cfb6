/*
 * Shows user search results in a paged RecyclerView, loading one page per request from the
 * client/search/queryuser endpoint for the current keyword. search clears the adapter and asks for
 * page 1, and scrolling near the end asks for the next page through the scroll listener. Each
 * reply either appends users and raises pageIndex, or replaces the list with a tip view. Every
 * request and reply checks its word against the keyword field, so only the latest search changes
 * the screen. initView must run before search, which relies on the views, adapter and scroll
 * listener it sets up.
 */
package com.bellaza.app.square.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.SearchUserResultAdapter;
import com.bellaza.app.square.bean.BeanResultUserMore;
import com.bellaza.app.square.interfaces.SearchCallback;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.listeners.RecyclerOnScrollListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc 搜索结果用户列表
 */
public class SearchUserFragment extends BaseSearchFragment {
    /**
     * Each method with a body asks PatchProxy.isSupport with this field first; on true,
     * PatchProxy.accessDispatch receives the call with the same arguments and the local body does
     * not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = SearchUserFragment.class.getSimpleName();
    /**
     * The host activity if it implements SearchCallback, else null; all calls through it are
     * null-checked, so without such a host no loading indicator is shown.
     */
    private SearchCallback callback;

    private RecyclerView resultRecyclerView;
    /**
     * Shown instead of the list; showEmptyTips and showResultList set the two views to opposite
     * visibility together.
     */
    private View noResultView;

    private SearchUserResultAdapter resultAdapter;
    /**
     * Enabled by each new search and each successful reply; turned off only when page 1 comes back
     * empty.
     */
    private RecyclerOnScrollListener scrollListener;

    /**
     * Page the next request asks for: reset to 1 by search, raised by one per non-empty page, so
     * after pages 1 to 3 arrive it is 4.
     */
    private int pageIndex = 1;
    /**
     * Current search word, null before any non-empty search; requests and replies carrying another
     * word are ignored.
     */
    private String keyword;
    /**
     * callback is set only when the activity implements SearchCallback; otherwise it keeps its
     * previous value, null after construction or onDetach.
     */
    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 1983, new Class[]{Activity.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 1983, new Class[]{Activity.class}, void.class);
        }else{
            super.onAttach(activity);
            if (activity instanceof SearchCallback) {
                callback = (SearchCallback) activity;
            }
        }
    }

    /**
     * With callback cleared, replies arriving after detach no longer call hideLoading on the old
     * activity.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1984, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1984, new Class[0], void.class);
        }else{
            super.onDetach();
            callback = null;
        }
    }

    /**
     * attachToRoot is false, so square_search_user is returned unattached and container only
     * supplies layout parameters.
     */
    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 1985, new Class[]{ViewGroup.class}, View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 1985, new Class[]{ViewGroup.class}, View.class);
        }else{
            return mInflater.inflate(R.layout.square_search_user, container, false);
        }
    }

    /**
     * findViews has to come first, because setupAdapter and setupListeners both configure the
     * resultRecyclerView it looks up.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1986, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1986, new Class[0], void.class);
        }else{
            findViews();
            setupAdapter();
            setupListeners();
        }
    }

    /**
     * showEmptyTips later needs a TextView with id tv_tips inside the tip view found here.
     */
    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1987, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1987, new Class[0], void.class);
        }else{
            resultRecyclerView = (RecyclerView) findViewById(R.id.result_recyclerview);
            noResultView = findViewById(R.id.search_no_result);
        }
    }

    /**
     * With only a context, LinearLayoutManager stacks rows vertically; users enter the adapter
     * only via addData in the success callback and leave via clearData in search.
     */
    private void setupAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1988, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1988, new Class[0], void.class);
        }else{
            resultAdapter = new SearchUserResultAdapter(getActivitySafely());
            resultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivitySafely()));
            resultRecyclerView.setAdapter(resultAdapter);
        }
    }

    /**
     * Delegates to BaseSearchFragment without extra handling.
     */
    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1989, new Class[0], boolean.class)){
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1989, new Class[0], boolean.class);
        }else{
            return super.onBackPressed();
        }
    }

    /**
     * Registers the paging scroll listener and an upward-slide touch listener that only logs an
     * analytics event.
     */
    private void setupListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1990, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1990, new Class[0], void.class);
        }else{
            scrollListener = new RecyclerOnScrollListener();
            scrollListener.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1996, new Class[0], void.class)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1996, new Class[0], void.class);
                    }else{
                        // Uses the current keyword so the guard in loadData matches, requesting
                        // the page that pageIndex holds after the last non-empty reply.
                        loadData(keyword, false);
                    }
                }
            });
            // Added next to any other scroll listeners; the touch listener below is set instead
            // and replaces any earlier one.
            resultRecyclerView.addOnScrollListener(scrollListener);

            SlideUpDownDetector slideDetector = new SlideUpDownDetector();
            slideDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
                @Override
                public void onSlideUp() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1997, new Class[0], void.class)){
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1997, new Class[0], void.class);
                    }else{
                        // SearchTopicFragment logs this same event with type "topic"; the type
                        // value separates the two result lists.
                        ContentValues cv = new ContentValues();
                        cv.put("type", "user");
                        StatisticsUtil.ALL.onEvent(R.string.um_client_searchresultpage_slide_30, cv);
                    }
                }

                @Override
                public void onSlideDown() {

                }
            });
            resultRecyclerView.setOnTouchListener(slideDetector);
        }
    }

    @Override
    public void search(final String word) {
        if (PatchProxy.isSupport(new Object[]{word}, this, changeQuickRedirect, false, 1991, new Class[]{String.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{word}, this, changeQuickRedirect, false, 1991, new Class[]{String.class}, void.class);
        }else{
            // An empty word, or a repeat of the current keyword while its list is shown, is
            // ignored. Searching the same word again keeps the loaded pages and does not refetch
            // page 1; after a tip has hidden the list, it searches again.
            if (TextUtils.isEmpty(word) || (word.equals(keyword) && resultRecyclerView.getVisibility() == View.VISIBLE)) return;
            // Must be balanced by hideLoading from the request started below; a reply dropped as
            // stale does not call it.
            if (callback != null) callback.showLoading();
            // Set before loadData, because loadData returns unless its word equals keyword; older
            // in-flight replies are then ignored.
            this.keyword = word;
            // Restarts paging; load-more is turned back on since an empty first page for the
            // previous word may have turned it off.
            pageIndex = 1;
            scrollListener.setIsLoadMoreEnable(true);
            // Removes any tip the previous search left in place of the list.
            showResultList();
            // Clears the previous word's users so new pages start from an empty list.
            resultAdapter.clearData();
            loadData(this.keyword, true);
        }
    }

    /**
     * word is captured final, so each reply compares its request's word with keyword as it is when
     * the reply arrives.
     */
    private void loadData(final String word, boolean isClearAtLast) {
        if (PatchProxy.isSupport(new Object[]{word, new Byte(isClearAtLast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1992, new Class[]{String.class, boolean.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{word, new Byte(isClearAtLast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1992, new Class[]{String.class, boolean.class}, void.class);
        }else{
            // Skips the request unless word is the current keyword; a null word would fail here,
            // since equals is called on it.
            if (!word.equals(keyword)) return;
            HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, SquareConstants.HOST,
                    "client/search/queryuser");
            launcher.putParam("keyword", keyword);
            // pageIndex is read when the request is built and sent as a string, e.g. "1" for a
            // fresh search.
            launcher.putParam("page", pageIndex + "");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1998, new Class[]{Object.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1998, new Class[]{Object.class}, void.class);
                    }else{
                        // Replies for a word other than the current keyword return here without
                        // touching views, paging or loading state.
                        if (!word.equals(keyword)) return;
                        // Load-more is re-enabled on every successful response for the current
                        // word, before the body is
                        // inspected.
                        scrollListener.setIsLoadMoreEnable(true);
                        // Any other result type leaves list and paging unchanged but still reaches
                        // hideLoading.
                        if (result instanceof BeanResultUserMore) {
                            BeanResultUserMore bean = (BeanResultUserMore) result;
                            // Needs succ true and at least one user; e.g. page 2 with 20 users
                            // raises pageIndex from 2 to 3 and appends 20 rows.
                            if (bean.succ && bean.data != null && bean.data.size() > 0) {
                                pageIndex++;
                                resultAdapter.addData(bean.data);
                            } else {
                                // Only an empty first page shows the no-result tip and stops
                                // load-more; an empty later page keeps the list and pageIndex
                                // unchanged.
                                if (pageIndex == 1) {
                                    showEmptyTips(R.string.square_search_no_result_tips);
                                    scrollListener.setIsLoadMoreEnable(false);
                                }
                            }
                        }
                        // Runs for every successful reply to the current word, whatever its body
                        // held.
                        if (callback != null) callback.hideLoading();
                    }
                }

                @Override
                public void doFailure(int error, String msg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 1999, new Class[]{int.class, String.class}, void.class)){
                        PatchProxy.accessDispatch(new Object[]{new Integer(error), msg}, this, changeQuickRedirect, false, 1999, new Class[]{int.class, String.class}, void.class);
                    }else{
                        // Like doSuccess, a failure for an older word is ignored, and the newer
                        // request is left to hide the loading indicator.
                        if (!word.equals(keyword)) return;
                        // Any failure for the current word, including one during load-more, hides
                        // the whole list behind
                        // the connection tip. Load-more state is left as it was.
                        showEmptyTips(R.string.square_fail_to_connect_new);
                        if (callback != null) callback.hideLoading();
                    }
                }
            });
            // doSuccess checks the result against this same class before reading it.
            launcher.excute(BeanResultUserMore.class);
        }
    }

    /**
     * Because the list is hidden, search will accept the same word again; resId must name a string
     * resource.
     */
    private void showEmptyTips(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1993, new Class[]{int.class}, void.class)){
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1993, new Class[]{int.class}, void.class);
        }else{
            resultRecyclerView.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
            ((TextView) noResultView.findViewById(R.id.tv_tips)).setText(
                    getActivitySafely().getResources().getString(resId));
        }
    }

    /**
     * Called only from search, before page 1 is requested.
     */
    private void showResultList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1994, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1994, new Class[0], void.class);
        }else{
            resultRecyclerView.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
        }
    }

    /**
     * Adds no work of its own here; existing results and paging are kept on resume.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1995, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1995, new Class[0], void.class);
        }else{
            super.onResume();
        }
    }
}
