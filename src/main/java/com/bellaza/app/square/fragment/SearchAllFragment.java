/*
 * Shows combined search results: search() queries client/search/multisearch, turns its user, topic
 * and paster lists into header sections plus a suggestion title, and getMoreRec() then pages
 * client/search/recmore into a two-column staggered grid beneath them. The feed follows the first
 * suggested word when one is returned, else the keyword, and tapping a suggestion restarts it at
 * page 1. The callbacks share keyword, suggestKeyword, page, resetListOnNextLoad and allEmpty to
 * drop stale main-search replies, to choose between replacing and appending, and to decide on the
 * no-result tip. initView() must run before search(). Non-empty methods first let PatchProxy
 * dispatch them when it reports support.
 */
package com.bellaza.app.square.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.RecyclerSearchAllAdapter;
import com.bellaza.app.square.bean.BeanSearchAll;
import com.bellaza.app.square.bean.BeanSearchAllMore;
import com.bellaza.app.square.interfaces.SearchCallback;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.listeners.PreloadRecyclerOnScrollListener;
import com.bellaza.lib.in.delegate.recyclerview.StaggeredItemDecoration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：综合搜索
 */
public class SearchAllFragment extends BaseSearchFragment {
    /**
     * Patch hook passed to each PatchProxy check in this class's own methods; each anonymous
     * listener declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = SearchAllFragment.class.getSimpleName();

    /**
     * Shown in place of the grid by showEmptyTip(); its tv_tips child carries the message.
     */
    private View emptyView;
    private RecyclerView recyclerView;
    /**
     * Word of the current main search. search() sets it as soon as it sends a request, which is
     * what lets the reply callbacks recognise and drop replies for an older word.
     */
    private String keyword;
    /**
     * Word the recommendation feed is paged by. When it is null or empty, onLoadMore falls back to
     * keyword.
     */
    private String suggestKeyword;
    private RecyclerSearchAllAdapter adapter;
    private PreloadRecyclerOnScrollListener preloadListener;
    /**
     * When true, the next recommendation page that has items replaces the adapter's recommendation
     * items instead of appending, and the flag is then cleared.
     */
    private boolean resetListOnNextLoad;
    /**
     * Next recommendation page to request, starting at 1. It only advances after a page arrives
     * with items, so page == 1 in a reply handler means no page has loaded yet for the current
     * feed.
     */
    private int page = 1;
    /**
     * Host activity when it implements SearchCallback, else null. Every use is null-checked,
     * because onDetach also clears it.
     */
    private SearchCallback callback;
    /**
     * True when the latest main-search reply had no user, topic or paster section. Together with
     * page == 1 it makes an empty or failed first feed page show the no-result tip. It starts
     * true, so a first-page miss before any main reply also shows the tip.
     */
    private boolean allEmpty = true;

    /**
     * Keeps the activity as the callback only if it implements SearchCallback; otherwise loading
     * and action-data updates are simply skipped.
     */
    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 1911, new Class[]{Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 1911, new Class[]{Activity.class}, void.class);
        } else {
            super.onAttach(activity);
            if (activity instanceof SearchCallback)
                callback = (SearchCallback) activity;
        }
    }

    /**
     * Drops the activity reference so request callbacks that arrive later cannot reach a detached
     * host through it.
     */
    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1912, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1912, new Class[0], void.class);
        } else {
            super.onDetach();
            callback = null;
        }
    }

    /**
     * Inflates square_search_all without attaching it, leaving the caller to add it to the
     * container.
     */
    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 1913, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 1913, new Class[]{ViewGroup.class}, View.class);
        } else {
            return mInflater.inflate(R.layout.square_search_all, container, false);
        }
    }

    /**
     * Order matters: findViews() fills recyclerView first, and initAdapter() and initLoadMore()
     * both attach things to it.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1914, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1914, new Class[0], void.class);
        } else {
            findViews();
            initAdapter();
            initLoadMore();
        }
    }

    /**
     * When the page stops being visible to the user, the adapter uploads its exposure records.
     * Before initView() there is no adapter, so nothing is sent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1915, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1915, new Class[]{boolean.class}, void.class);
        } else {
            super.setUserVisibleHint(isVisibleToUser);
            if (!isVisibleToUser && adapter != null)
                adapter.uploadExpose();
        }
    }

    /**
     * Exposure is also uploaded on pause, so leaving the screen is covered as well as the page
     * becoming invisible.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1916, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1916, new Class[0], void.class);
        } else {
            super.onPause();
            if (adapter != null)
                adapter.uploadExpose();
        }
    }

    /**
     * Looks up the grid and the no-result container inside the inflated layout.
     */
    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1917, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1917, new Class[0], void.class);
        } else {
            recyclerView = (RecyclerView) findViewById(R.id.rv_search_all);
            emptyView = findViewById(R.id.search_no_result);
        }
    }

    /**
     * Creates the adapter and lays it out in two vertical staggered columns, with a 10dp gap
     * converted to pixels for the item decoration.
     */
    private void initAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1918, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1918, new Class[0], void.class);
        } else {
            adapter = new RecyclerSearchAllAdapter(getActivitySafely());
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new StaggeredItemDecoration(DisplayUtil.dip2px(getActivitySafely(), 10)));
            recyclerView.setAdapter(adapter);
            // Only suggestion taps act here; the item show and click callbacks are left empty.
            adapter.setOnSomethingListener(new RecyclerSearchAllAdapter.OnSomethingListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuggestWordClick(String word) {
                    if (PatchProxy.isSupport(new Object[]{word}, this, changeQuickRedirect, false, 1926, new Class[]{String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{word}, this, changeQuickRedirect, false, 1926, new Class[]{String.class}, void.class);
                    } else {
                        // Switching to another suggestion restarts the feed: page goes back to 1
                        // and the next page replaces the existing recommendation items. Because
                        // suggestKeyword is now set, later scroll loads page this word.
                        SearchAllFragment.this.suggestKeyword = word;
                        page = 1;
                        resetListOnNextLoad = true;
                        getMoreRec(SearchAllFragment.this.suggestKeyword);
                    }
                }

                @Override
                public void onItemShow(int dataIndex) {

                }

                @Override
                public void onItemClick(int dataIndex) {

                }
            });
        }
    }

    /**
     * Defers entirely to the base fragment's back handling.
     */
    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1919, new Class[0], boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1919, new Class[0], boolean.class)).booleanValue();
        } else {
            return super.onBackPressed();
        }
    }

    /**
     * Wires scroll-driven paging and slide-up statistics to the grid.
     */
    private void initLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1920, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1920, new Class[0], void.class);
        } else {
            preloadListener = new PreloadRecyclerOnScrollListener();
            preloadListener.setPreloadThreshoud(8);
            preloadListener.setOnLoadMoreListener(new PreloadRecyclerOnScrollListener.OnLoadMoreListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTouchBottom() {
                }

                // Continues whichever feed is active: the suggestion word when set, else the main
                // keyword. page already holds the next page number, so no page arithmetic happens
                // here.
                @Override
                public void onLoadMore() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1927, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1927, new Class[0], void.class);
                    } else if (!TextUtils.isEmpty(suggestKeyword))
                        getMoreRec(suggestKeyword);
                    else
                        getMoreRec(keyword);
                }
            });
            recyclerView.addOnScrollListener(preloadListener);
            // Paging stays off until search() enables it, so scrolling an empty grid sends no
            // requests.
            preloadListener.setIsLoadMoreEnable(false);
            // An upward swipe is reported as a statistics event tagged type=all; downward swipes
            // are ignored.
            SlideUpDownDetector detector = new SlideUpDownDetector();
            detector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSlideUp() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1928, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1928, new Class[0], void.class);
                    } else {
                        ContentValues values = new ContentValues();
                        values.put("type", "all");
                        StatisticsUtil.ALL.onEvent(R.string.um_client_searchresultpage_slide_30, values);
                    }
                }

                @Override
                public void onSlideDown() {

                }
            });
            // setOnTouchListener replaces any earlier touch listener on the grid, so the detector
            // is the grid's only touch listener.
            recyclerView.setOnTouchListener(detector);
        }

    }

    /**
     * Starts a new main search. Empty words and the word already being searched are ignored, so
     * submitting the same text again sends nothing until a failure clears keyword.
     */
    @Override
    public void search(String word) {
        if (PatchProxy.isSupport(new Object[]{word}, this, changeQuickRedirect, false, 1921, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{word}, this, changeQuickRedirect, false, 1921, new Class[]{String.class}, void.class);
        } else {
            if (!TextUtils.isEmpty(word) && !word.equals(keyword)) {
                // The host shows loading and its previous action data is cleared before the
                // request goes out.
                if (callback != null) {
                    callback.showLoading();
                    callback.setActionData(null);
                }
                keyword = word;
                // A new keyword restarts paging at 1 and brings the grid back, even if a tip was
                // showing.
                page = 1;
                preloadListener.setIsLoadMoreEnable(true);
                showResultView();
                // The request carries only the keyword, and the reply is parsed as BeanSearchAll.
                HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, SquareConstants.HOST, "client/search/multisearch");
                launcher.putParam("keyword", word);
                launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void doSuccess(Object bean) {
                        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 1929, new Class[]{Object.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 1929, new Class[]{Object.class}, void.class);
                        } else {
                            // A response for a word that is no longer the current search is
                            // dropped.
                            if (!word.equals(keyword))
                                return;
                            // Any reply for the current word shows the grid and ends loading, even
                            // when succ is false. In that case the list is left as it was.
                            recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            if (callback != null)
                                callback.hideLoading();
                            BeanSearchAll response = (BeanSearchAll) bean;
                            if (response.succ && response.data != null) {
                                if (callback != null)
                                    callback.setActionData(response.data.function);
                                // allEmpty is recomputed for each reply and cleared by whichever
                                // section below is non-empty.
                                allEmpty = true;
                                List<Object> items = new ArrayList<>();
                                List<BeanSearchAll.BeanUser> users = response.data.user;
                                // Sections keep a fixed order of user, topic and paster, each
                                // added only when its list is non-empty. For a reply with 2 users,
                                // no tags and 3 pasters, items becomes UserWrapper, PasterWrapper,
                                // RecTitle and allEmpty ends false.
                                if (users != null && users.size() > 0) {
                                    RecyclerSearchAllAdapter.UserWrapper userWrapper = new RecyclerSearchAllAdapter.UserWrapper();
                                    userWrapper.users = users;
                                    items.add(userWrapper);
                                    allEmpty = false;
                                }
                                List<BeanSearchAll.BeanTag> topics = response.data.tag;
                                if (topics != null && topics.size() > 0) {
                                    RecyclerSearchAllAdapter.TopicWrapper topicWrapper = new RecyclerSearchAllAdapter.TopicWrapper();
                                    topicWrapper.topics = topics;
                                    items.add(topicWrapper);
                                    allEmpty = false;
                                }
                                List<BeanSearchAll.BeanPaster> pasters = response.data.paster;
                                if (pasters != null && pasters.size() > 0) {
                                    RecyclerSearchAllAdapter.PasterWrapper pasterWrapper = new RecyclerSearchAllAdapter.PasterWrapper();
                                    pasterWrapper.pasters = pasters;
                                    items.add(pasterWrapper);
                                    allEmpty = false;
                                }
                                // The suggestion title is added in every case, even when suggest
                                // is null, and it follows the header sections.
                                RecyclerSearchAllAdapter.RecTitle title = new RecyclerSearchAllAdapter.RecTitle();
                                title.suggests = response.data.suggest;
                                items.add(title);
                                // With suggestions, the first one keys the feed (suggest = ["a",
                                // "b"] gives "a") and its first page replaces the old
                                // recommendation items. Without suggestions, the feed uses the
                                // keyword and suggestKeyword is cleared so onLoadMore also falls
                                // back to it. page was already reset to 1 in search().
                                if (title.suggests != null && title.suggests.size() > 0) {
                                    resetListOnNextLoad = true;
                                    suggestKeyword = title.suggests.get(0);
                                    getMoreRec(suggestKeyword);
                                } else {
                                    suggestKeyword = null;
                                    getMoreRec(keyword);
                                }
                                if (items.size() > 0) {
                                    // The header items are replaced as a whole, the adapter is
                                    // given the word, and paging is enabled again.
                                    adapter.resetItems(items);
                                    adapter.setKeyWord(word);
                                    preloadListener.setIsLoadMoreEnable(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void doFailure(int statusCode, String errorMsg) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 1930, new Class[]{int.class, String.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 1930, new Class[]{int.class, String.class}, void.class);
                        } else {
                            // A failure for an older word is ignored, just as in doSuccess.
                            if (!word.equals(keyword))
                                return;
                            if (callback != null)
                                callback.hideLoading();
                            // A failed main search replaces the list with the connection-failure
                            // tip, and the keyword is cleared so the same word can be retried.
                            showEmptyTip(R.string.square_fail_to_connect_new);
                            keyword = null;
                        }

                    }
                });
                launcher.excute(BeanSearchAll.class);
            }
        }
    }

    /**
     * Requests one recommendation page for word using page as it stands when the request is built.
     * page and resetListOnNextLoad are read again when the reply arrives to decide where the items
     * go.
     */
    public void getMoreRec(final String word) {
        if (PatchProxy.isSupport(new Object[]{word}, this, changeQuickRedirect, false, 1922, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{word}, this, changeQuickRedirect, false, 1922, new Class[]{String.class}, void.class);
        } else {

            HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, SquareConstants.HOST, "client/search/recmore");
            launcher.putParam("keyword", word);
            // page is sent as text, so page 2 becomes "2".
            launcher.putParam("page", "" + page);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 1931, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 1931, new Class[]{Object.class}, void.class);
                    } else {
                        // Any successful reply re-enables paging; the branch below turns it off
                        // again if the page brought no items.
                        preloadListener.setIsLoadMoreEnable(true);
                        BeanSearchAllMore response = (BeanSearchAllMore) bean;
                        if (response.succ && response.data != null && response.data.list != null && response.data.list.size() > 0) {
                            // page only advances on a page with items, so after page 1 arrives the
                            // next load asks for page 2.
                            page++;
                            List<Object> items = new ArrayList<>();
                            items.addAll(response.data.list);
                            // The first page after a new suggestion or main reply with suggestions
                            // replaces the recommendation items; later pages append.
                            if (resetListOnNextLoad) {
                                adapter.resetRecItems(items);
                                resetListOnNextLoad = false;
                            } else
                                adapter.addItems(items);
                        } else {
                            // An empty page marks the end of the feed, so scrolling stops asking
                            // for more. If it was the first page and the main search had no
                            // sections, the no-result tip replaces the grid.
                            preloadListener.setIsLoadMoreEnable(false);
                            if (page == 1 && allEmpty)
                                showEmptyTip(R.string.square_search_no_result_tips);
                        }
                    }
                }

                @Override
                public void doFailure(int statusCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 1932, new Class[]{int.class, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), errorMsg}, this, changeQuickRedirect, false, 1932, new Class[]{int.class, String.class}, void.class);
                    } else {
                        // A network failure always shows a toast. The list is swapped for the
                        // no-result tip only when the first page fails and there are no user,
                        // topic or paster sections to keep on screen.
                        toastShort(getActivitySafely().getResources().getString(R.string.square_fail_to_connect_new));
                        if (page == 1 && allEmpty)
                            showEmptyTip(R.string.square_search_no_result_tips);
                    }
                }
            });
            launcher.excute(BeanSearchAllMore.class);
        }
    }

    /**
     * Hides the grid and shows the empty container with the given string resource as its tip.
     * showResultView() reverses the visibility.
     */
    private void showEmptyTip(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1923, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1923, new Class[]{int.class}, void.class);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            TextView tipView = (TextView) emptyView.findViewById(R.id.tv_tips);
            tipView.setText(getActivitySafely().getResources().getString(resId));
        }
    }

    /**
     * Brings the grid back and hides the empty container; search() calls it before each new
     * request.
     */
    private void showResultView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1924, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1924, new Class[0], void.class);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Only forwards to the base class.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1925, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1925, new Class[0], void.class);
        } else {
            super.onResume();
        }
    }
}
