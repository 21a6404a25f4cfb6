/*
 * Shows a vertical, pull-to-refresh list of play items, fetched one page at a time from
 * "client/hotplay/more". onCreate finds the views, sets up the adapter with page 1, attaches the
 * back button, refresh and load-more listeners, then requests the first page. Pull-down resets the
 * page to 1 and reloads, and load-more raises it and reloads. loadData replaces the list for page
 * 1 and appends for later pages, and a response with fewer than 15 items marks the adapter
 * complete. Each method first asks PatchProxy and returns early when a Robust patch handles the
 * call.
 */
package com.bellaza.app.square.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.PlayAdapter;
import com.bellaza.app.square.bean.BeanMorePlay;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.noscrollrecycler.DividerItemDecoration;
import com.bellaza.infashion.lib.widget.refresh.RecyclerOnScrollListener;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MorePlayActivity extends BaseActivity {

    private SwipeRefreshLayoutIn swipeRefreshLayout;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    private PlayAdapter adapter;
    /**
     * Page number sent with the next request: set to 1 in initRecyclerView, reset to 1 by
     * pull-down, raised by load-more and lowered again when a request fails.
     */
    private int page;

    private RecyclerOnScrollListener scrollListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch takes over onCreate, the original body, including super.onCreate and the
        // first load, does not run.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1338, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1338, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_play);

        // Order matters: initRecyclerView needs the recyclerView found in initViews, and
        // initListeners uses swipeRefreshLayout and recyclerView.
        initViews();
        initRecyclerView();
        initListeners();

        loadData();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1339, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1339, new Class[0], Void.TYPE);
            return;
        }

        swipeRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1340, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1340, new Class[0], Void.TYPE);
            return;
        }

        layoutManager = new LinearLayoutManager(this);
        adapter = new PlayAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration divider = new DividerItemDecoration(getResources().getDrawable(R.drawable.decoration_play_item), true, true);
        recyclerView.addItemDecoration(divider);

        // The page is set here so the loadData call at the end of onCreate requests page 1.
        page = 1;
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1341, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1341, new Class[0], Void.TYPE);
            return;
        }

        findViewById(R.id.iv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1343, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1343, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                finish();
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(direction)}, this, changeQuickRedirect, false, 1344, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(direction)}, this, changeQuickRedirect, false, 1344, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }

                // Any other direction is ignored; restarting at page 1 makes doSuccess replace the
                // list instead of appending to it.
                if (1 == direction) {     // 下拉
                    page = 1;
                    loadData();
                }
            }
        });
        scrollListener = new RecyclerOnScrollListener();
        scrollListener.setOnLoadMoreListener(new RecyclerOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1345, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1345, new Class[0], Void.TYPE);
                    return;
                }

                // The page rises before the request and doFailure lowers it on error. For example,
                // if page 3 fails, the page drops back to 2 and the next load-more asks for 3
                // again.
                page++;
                scrollListener.setIsLoadMoreEnable(true);
                loadData();
            }
        });
        recyclerView.addOnScrollListener(scrollListener);
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1342, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1342, new Class[0], Void.TYPE);
            return;
        }

        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/hotplay/more");
        launcher.putParam("page", page + "");
        launcher.putParam("from", "rec");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1346, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1346, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                // The loading page and both refresh indicators are cleared on every success
                // callback, before the result type is checked.
                hideLoadingPage();

                swipeRefreshLayout.setRefreshingUp(false);
                swipeRefreshLayout.setRefreshingDown(false);

                if (result instanceof BeanMorePlay) {
                    BeanMorePlay bean = (BeanMorePlay) result;
                    if (bean.succ && bean.data != null && bean.data.items != null) {
                        scrollListener.setIsLoadMoreEnable(true);
                        // A short page is treated as the last one: 9 items mark the adapter
                        // complete, while 15 or more leave it expecting more.
                        if (bean.data.items.size() < 15) {
                            adapter.loadComplete();
                        }

                        // Page 1, from the first load or a pull-down, replaces the list; later
                        // pages append.
                        if (page == 1) {
                            adapter.resetDatas(bean.data.items);
                        } else {
                            adapter.addDatas(bean.data.items);
                        }
                    } else {
                        // If the server reports failure or sends no items, the adapter is marked
                        // complete, the data is left unchanged and the page is not rolled back.
                        adapter.loadComplete();
                    }

                }
            }

            @Override
            public void doFailure(int errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 1347, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{Integer.valueOf(errCode), errMsg}, this, changeQuickRedirect, false, 1347, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }

                hideLoadingPage();
                // The page is only lowered when above 1, so it never drops below 1; a failed first
                // load or refresh keeps page 1.
                if (page > 1) {
                    page--;
                }
                scrollListener.setIsLoadMoreEnable(true);
                swipeRefreshLayout.setRefreshingUp(false);
                swipeRefreshLayout.setRefreshingDown(false);
            }
        });
        launcher.excute(BeanMorePlay.class);
    }
    /**
     * Static field read by the PatchProxy checks in this class and its anonymous listeners.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
