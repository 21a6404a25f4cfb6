/*
 * Lists recommended brands for the brand_id extra, one cursor-paged request at a time. onCreate
 * shows the loading page and requests with an empty cursor. A refresh of mode 1 restarts from an
 * empty cursor, and mode 2 continues from the stored one. The cursor field is shared by every
 * request and response: empty marks the first page, each successful response replaces it, and
 * loadData's callback uses it to drop stale responses. Both refresh indicators are reset after
 * every response that reaches them.
 */
package com.bellaza.app.tag.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bellaza.app.tag.R;
import com.bellaza.app.tag.adapter.BrandRecAdapter;
import com.bellaza.app.tag.bean.BeanTopMore;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 品牌推荐页面
public class BrandMoreActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView backButton;
    /**
     * Empty means the first page. After each successful response it holds the server's cursor for
     * the next page.
     */
    private String cursor;
    private SwipeRefreshLayoutIn refreshLayout;
    private RecyclerView recyclerView;
    private BrandRecAdapter adapter;
    private String brandId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2280, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2280, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.brand_activity_rec_more);
        if (getIntent() != null) {
            brandId = getIntent().getStringExtra("brand_id");
        }
        // Views are set up before the brand_id check, so the activity has its layout even when it
        // finishes because brand_id is missing or empty.
        initViews();
        if (TextUtils.isEmpty(brandId)) {
            finish();
            return;
        }

        showLoadingPage();
        cursor = "";
        loadData();
    }

    /**
     * Returning true enables the base activity's loading page; onCreate shows it and both request
     * callbacks hide it.
     */
    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2281, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2281, new Class[0], Void.TYPE);
            return;
        }
        backButton = (ImageView) findViewById(R.id.iv_brand_rec_back);
        backButton.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.srl_brand_rec_more);
        recyclerView = (RecyclerView) findViewById(R.id.rv_brand_rec_more);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BrandRecAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int mode) {
                if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, 2284, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, 2284, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Mode 1 turns refreshing-down back on and restarts from an empty cursor, which
                // also makes any in-flight response for a later page stale. Mode 2 loads the page
                // after the stored cursor. Any other mode does nothing.
                if (mode == 1) {
                    refreshLayout.setRefreshingDownAble(true);
                    cursor = "";
                    loadData();
                } else if (mode == 2) {
                    loadData();
                }
            }
        });
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2282, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2282, new Class[0], Void.TYPE);
            return;
        }
        // Each request sends the current cursor. The callback ignores a response whose request
        // cursor no longer matches the current cursor when it arrives.
        final String requestCursor = cursor;
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/brand/topmore");
        launcher.putParam("brand_id", brandId);
        launcher.putParam("cursor", cursor);

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2285, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2285, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The loading page is hidden before the staleness check, so a stale response still
                // clears it.
                hideLoadingPage();
                if (!TextUtils.equals(requestCursor, cursor)) {
                    return;
                }
                BeanTopMore data = (BeanTopMore) result;
                if (data.succ && data.data != null) {
                    if (data.data.top != null && data.data.top.size() > 0) {
                        // At this point cursor still equals the cursor this request was sent with,
                        // because it passed the stale check and has not yet been replaced.
                        if (TextUtils.isEmpty(cursor)) { // 第一页
                            adapter.addItems(data.data.top, true);
                            // A first page with fewer than 10 items immediately requests the next
                            // one when a cursor is returned. The cursor is updated first so that request continues from it,
                            // and its items are appended if the new cursor is non-empty.
                            if (data.data.top.size() < 10) { // 数据不满一页
                                // Example: a first page of 6 items with cursor c1 stores c1 and
                                // requests again with c1. That response matches the current
                                // cursor, is not a first page, and is appended.
                                cursor = data.data.cursor;
                                if (!TextUtils.isEmpty(cursor)) loadData();
                            } else {
                                cursor = data.data.cursor;
                            }
                        } else {
                            adapter.addItems(data.data.top, false);
                            cursor = data.data.cursor;
                        }
                    } else {
                        // With no items, an empty first page shows the empty state and an empty
                        // later page shows the end-of-list notice. Either way the cursor takes the
                        // server's value.
                        if (TextUtils.isEmpty(cursor)) { // 第一页没有数据
                            adapter.showEmpty();
                        } else {
                            adapter.showNoMoreInfo();
                        }
                        cursor = data.data.cursor;
                    }
                }
                // These run for every non-stale response, including one with succ false, which
                // leaves the cursor unchanged. They also run just after a follow-up page request
                // was started above.
                refreshLayout.setRefreshingDown(false);
                refreshLayout.setRefreshingUp(false);
            }

            @Override
            public void doFailure(int err, String exception) {
                if (PatchProxy.isSupport(new Object[]{err, exception}, this, changeQuickRedirect, false, 2286, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{err, exception}, this, changeQuickRedirect, false, 2286, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                // On failure the cursor stays as it was, so the next mode-2 load asks for the same
                // page again.
                hideLoadingPage();
                refreshLayout.setRefreshingDown(false);
                refreshLayout.setRefreshingUp(false);
            }
        });
        // BeanTopMore.class is the type that doSuccess casts its result to.
        launcher.excute(BeanTopMore.class);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2283, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2283, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_brand_rec_back) {
            finish();
        }
    }
}
