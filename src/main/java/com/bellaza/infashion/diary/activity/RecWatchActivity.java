/*
 * Lists recommended entries for a user in a RecyclerView, fetched page by page from the
 * "client/user/recmore" endpoint with swipe-to-refresh and load-more. The refresh listener and
 * fetchData share two pieces of paging state: the server-returned cursor and the next page number.
 * A pull-down clears the cursor and reloads page 1, a load-more requests the stored next page, and
 * each successful non-empty reply updates both values before the adapter receives the items. The
 * full-screen loading page is shown once before the first request and hidden by either callback.
 */
package com.bellaza.infashion.diary.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.adapter.RecWatchAdapter;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.BeanRecWatch;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecWatchActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SwipeRefreshLayoutIn mSrl;
    private RecyclerView mRvRec;
    private RecWatchAdapter mAdapter;
    private ImageView mIvBack;
    private String uid;
    /**
     * Starts as null, so the first request sends a null cursor while a pull-down refresh sends "".
     */
    private String cursor;
    /**
     * Next page to request; only advances after a successful non-empty reply, so a failed or empty
     * load-more retries the same page.
     */
    private int mCurPage = 1;

    @Override
    public boolean enableLoadingPage() {
        // Turns on the base class's loading page used by showLoadingPage and hideLoadingPage
        // below.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7562, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7562, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rec_watch);
        // Without an Intent there is no uid to query, so the screen closes before any view setup.
        if (getIntent() == null) {
            finish();
            return;
        }
        uid = getIntent().getStringExtra("uid");
        initView();
        mSrl.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {

            @Override
            public void onRefresh(int type) {
                if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 7567, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 7567, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Type 1 is handled as a refresh and type 2 as load-more; other values do nothing.
                if (type == 1) {
                    //下拉刷新
                    mSrl.setRefreshingDownAble(true);
                    cursor = "";
                    fetchData(1);
                } else if (type == 2) {
                    //上拉加载
                    fetchData(mCurPage);
                }
            }

        });
        // The first load uses mCurPage, which is still 1 here, with the initial null cursor.
        showLoadingPage();
        fetchData(mCurPage);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7563, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7563, new Class[0], Void.TYPE);
            return;
        }
        mSrl = ((SwipeRefreshLayoutIn) (findViewById(R.id.srl_diary_rec_watch)));
        mRvRec = ((RecyclerView) (findViewById(R.id.rv_rec_watch)));
        mRvRec.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecWatchAdapter(this);
        mRvRec.setAdapter(mAdapter);
        mSrl.setIsUsePreload(true, 5);
        mIvBack = ((ImageView) (findViewById(R.id.iv_rec_watch_back)));
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 7568, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 7568, new Class[]{View.class}, Void.TYPE);
                } else {
                    finish();
                }
            }
        });
    }

    private void fetchData(final int page) {
        if (PatchProxy.isSupport(new Object[]{page}, this, changeQuickRedirect, false, 7564, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{page}, this, changeQuickRedirect, false, 7564, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Each call builds a fresh launcher; page is sent as text, so page 2 goes as "2".
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/recmore");
        httpLauncher.putParam("uid", uid);
        httpLauncher.putParam("cursor", cursor);
        httpLauncher.putParam("page", page + "");
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object resultObj) {
                if (PatchProxy.isSupport(new Object[]{resultObj}, this, changeQuickRedirect, false, 7569, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{resultObj}, this, changeQuickRedirect, false, 7569, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                BeanRecWatch beanRecWatch = (BeanRecWatch) resultObj;
                // Hidden on every reply, including negative ones, since only the first load shows
                // it.
                hideLoadingPage();
                if (beanRecWatch.succ) {
                    // An empty reply changes neither cursor nor mCurPage; for page 1 the list is
                    // simply left as it was.
                    if (beanRecWatch.data == null || beanRecWatch.data.items == null || beanRecWatch.data.items.size() <= 0) {
                        //数据为空
                        if (page != 1) {
                            //除第一页的空数据需要关闭加载更多
                            mSrl.setRefreshingDownAble(false);
                        }
                    } else {
                        // Example: page 1 returns items, so mCurPage becomes 2; the next load-more
                        // asks for 2 and moves it to 3; if page 3 is empty, mCurPage stays 3 and
                        // the down direction is disabled.
                        cursor = beanRecWatch.data.cursor;
                        mCurPage = page + 1;
                        // handleRefresh passes true and handleLoadMore false as addItems' second
                        // argument, so only page 1 is added with true.
                        if (page == 1) {
                            //处理刷新
                            handleRefresh(beanRecWatch);
                        } else {
                            //处理加载更多
                            handleLoadMore(beanRecWatch);
                        }
                    }
                }
                // Both indicators are stopped whatever the outcome, because either a refresh or a
                // load-more may have started this request.
                mSrl.setRefreshingUp(false);
                mSrl.setRefreshingDown(false);
            }

            @Override
            public void doFailure(int status, String error) {
                if (PatchProxy.isSupport(new Object[]{new Integer(status), error}, this, changeQuickRedirect, false, 7570, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(status), error}, this, changeQuickRedirect, false, 7570, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Paging state is left untouched, so the next pull or load repeats the same
                // request.
                hideLoadingPage();
                mSrl.setRefreshingDown(false);
                mSrl.setRefreshingUp(false);
            }
        });
        httpLauncher.excute(BeanRecWatch.class);
    }

    private void handleLoadMore(BeanRecWatch beanRecWatch) {
        if (PatchProxy.isSupport(new Object[]{beanRecWatch}, this, changeQuickRedirect, false, 7565, new Class[]{BeanRecWatch.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanRecWatch}, this, changeQuickRedirect, false, 7565, new Class[]{BeanRecWatch.class}, Void.TYPE);
            return;
        }
        // Repeats the empty check from fetchData so this method can also be called with a null or
        // empty reply and simply does nothing.
        if (beanRecWatch == null || beanRecWatch.data == null || beanRecWatch.data.items == null || beanRecWatch.data.items.size() <= 0) {
            return;
        }
        mAdapter.addItems(beanRecWatch.data.items, false);
    }

    private void handleRefresh(BeanRecWatch beanRecWatch) {
        if (PatchProxy.isSupport(new Object[]{beanRecWatch}, this, changeQuickRedirect, false, 7566, new Class[]{BeanRecWatch.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanRecWatch}, this, changeQuickRedirect, false, 7566, new Class[]{BeanRecWatch.class}, Void.TYPE);
            return;
        }
        // Only the bean and its data are checked; items reach addItems as they are, which
        // fetchData only does when they are non-empty.
        if (beanRecWatch == null || beanRecWatch.data == null) {
            return;
        }
        mAdapter.addItems(beanRecWatch.data.items, true);
    }
}
