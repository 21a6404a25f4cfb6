/*
 * Shows the user's followed topics and brand stations in one list, fetched from the
 * "client/tag/mytagnew" endpoint. onCreate finds the views, sets up the adapter and EventBus
 * registration, wires the click listeners, then runs a full load. loadData rebuilds the list as a
 * header row, the items and a load-more row for each non-empty section. getMytagData and
 * getMybrandData page one section each by sending its saved cursor, inserting the new items just
 * before that section's load-more row. One loading flag blocks overlapping requests across all
 * three loaders, and a TagAttentionChangedEvent only marks a refresh that onResume carries out.
 */
package com.bellaza.app.tag.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.tag.R;
import com.bellaza.app.tag.adapter.MytagAdapter;
import com.bellaza.app.tag.bean.BeanMyTag;
import com.bellaza.app.tag.bean.HolderType;
import com.bellaza.app.tag.event.TagAttentionChangedEvent;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.webview.H5IntentBuilder;
import com.bellaza.lib.in.delegate.view.SwipeMenuRecyclerView;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的标签
 */

@RouterPath(path = "tag/attentiontopic")
public class TagAttentionActivity extends BaseActivity {
    /**
     * Robust patch hook: each method's PatchProxy guard hands the call to an installed patch and
     * returns when the patch covers that method, otherwise the normal body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View backView;
    private LinearLayoutManager layoutManager;
    private SwipeMenuRecyclerView recyclerView;
    private MytagAdapter adapter;
    private View emptyContainer;
    /**
     * Shared by loadData, getMytagData and getMybrandData: set before a request starts and cleared
     * in both doSuccess and doFailure, so only one request runs at a time and calls made meanwhile
     * are dropped.
     */
    private boolean loading;
    /**
     * Paging cursor from the latest topic response, sent as "cursor" by getMytagData; set to null
     * when a paging response carries no topic list.
     */
    private String topicCursor;
    /**
     * Brand counterpart of topicCursor, sent by getMybrandData; loadData also clears it when the
     * full response has no brand rows.
     */
    private String brandCursor;
    private TextView createTopicButton;
    /**
     * Set by onEventMainThread and consumed in onResume, so any number of change events lead to
     * one reload when the screen is shown again.
     */
    private boolean refreshPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2287, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2287, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_attention);
        // Order matters: initList styles createTopicButton and bindListeners attaches to views,
        // both needing initViews first; loadData fills the adapter created in initList.
        initViews();
        initList();
        bindListeners();
        loadData();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2288, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2288, new Class[0], Void.TYPE);
            return;
        }
        backView = findViewById(R.id.iv_left);
        emptyContainer = findViewById(R.id.empty_container);
        createTopicButton = (TextView) findViewById(R.id.btn_create_topic);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recycler);
    }

    private void initList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2289, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2289, new Class[0], Void.TYPE);
            return;
        }
        // EventBus throws if the same subscriber registers twice, hence the check; onDestroy pairs
        // this with the unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Gives the create button a solid rounded background whose 14dp corner radius is converted
        // to pixels for the screen density.
        InViewUtil.setSolidRoundBgIgnoreGender(this, createTopicButton,
                R.color.dcolor_f5f5f5_100, DisplayUtil.dip2px(this, 14.0F));

        layoutManager = new LinearLayoutManager(this);
        // The adapter's data list is the single store that loadData clears and refills and
        // findLoadMoreIndex searches.
        adapter = new MytagAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2290, new Class[0], Void.TYPE);
            return;
        }
        backView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2297, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2297, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                finish();
            }
        });
        createTopicButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2298, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2298, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Opens the topic-creation web page through the app's browser activity, with
                // sharing enabled on the builder.
                H5IntentBuilder h5IntentBuilder = H5IntentBuilder
                        .create(TagAttentionActivity.this)
                        .setShareEnabled(true)
                        .setUrl(Constants.Link.HOST + "/webview/tag/createtopic?sharebtnhidden=1");
                LauncherFacade.WEBVIEW.launchBrowserWebViewActivity(TagAttentionActivity.this, h5IntentBuilder);
            }
        });
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2291, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2291, new Class[0], Void.TYPE);
            return;
        }
        //防止重复请求
        if (loading) {
            return;
        }

        loading = true;
        // No tab or cursor parameter here, so the response carries the first page of both
        // sections.
        HttpLauncher loader = new HttpLauncher(this, 0, Constants.Link.HOST, "client/tag/mytagnew");
        loader.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 2299, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 2299, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                loading = false;
                if (object instanceof BeanMyTag) {
                    BeanMyTag mytag = (BeanMyTag) object;
                    // Only a successful response with data replaces the rows; a failed or
                    // data-less response leaves the current list untouched.
                    if (mytag.succ && mytag.data != null) {
                        // Clearing first makes a reload from onResume replace the rows instead of
                        // appending a second copy of both sections.
                        adapter.getDatas().clear();
                        if (mytag.data.topic != null
                                && mytag.data.topic.list != null
                                && !mytag.data.topic.list.isEmpty()) {
                            // Example: 3 topics and 2 brands give [tab 我的主题, t1, t2, t3, loadmore
                            // 我的主题, tab 我的品牌站, b1, b2, loadmore 我的品牌站], nine rows, with the topic
                            // load-more at index 4 and the brand load-more at index 8.
                            HolderType header = new HolderType();
                            header.type = "tab";
                            header.text = "我的主题";
                            adapter.addData(header);
                            adapter.addDatas(mytag.data.topic.list);
                            HolderType loadMore = new HolderType();
                            loadMore.type = "loadmore";
                            // The load-more row carries the section title as its text;
                            // findLoadMoreIndex tells the two sections apart only by this text, so
                            // it must stay identical to the string checked there.
                            loadMore.text = "我的主题";
                            adapter.addData(loadMore);
                            // Cursor for the next topic page, used by getMytagData.
                            topicCursor = mytag.data.topic.cursor;
                        }
                        if (mytag.data.brand != null
                                && mytag.data.brand.list != null
                                && !mytag.data.brand.list.isEmpty()) {
                            HolderType header = new HolderType();
                            header.type = "tab";
                            header.text = "我的品牌站";
                            adapter.addData(header);
                            adapter.addDatas(mytag.data.brand.list);
                            HolderType loadMore = new HolderType();
                            loadMore.type = "loadmore";
                            loadMore.text = "我的品牌站";
                            adapter.addData(loadMore);
                            brandCursor = mytag.data.brand.cursor;
                        } else {
                            // A full load without brands drops the old brand cursor so no later
                            // paging continues a stale position.
                            brandCursor = null;
                        }
                        // The empty view shows only when neither section added any row.
                        if (adapter.getDatas().isEmpty()) {
                            emptyContainer.setVisibility(View.VISIBLE);
                        } else {
                            emptyContainer.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void doFailure(int errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 2300, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 2300, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Failure only releases the loading flag; the list and cursors stay as they were.
                loading = false;
            }
        });
        loader.excute(BeanMyTag.class);
    }

    /***
     * 加载更多,话题
     */
    public void getMytagData(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2292, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2292, new Class[]{View.class}, Void.TYPE);
            return;
        }
        //防止重复请求
        if (loading) {
            return;
        }
        loading = true;
        HttpLauncher loader = new HttpLauncher(this, 0, Constants.Link.HOST, "client/tag/mytagnew");
        // Requests only the topic section, continuing from the cursor stored by the last topic
        // response.
        loader.putParam("tab", "topic");
        loader.putParam("cursor", topicCursor);
        loader.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 2301, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 2301, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                loading = false;
                if (object instanceof BeanMyTag) {
                    BeanMyTag mytag = (BeanMyTag) object;
                    // An unsuccessful response changes nothing beyond clearing the loading flag
                    // above.
                    if (mytag.succ) {
                        if (mytag.data != null && mytag.data.topic != null && mytag.data.topic.list != null) {
                            // Stored before inserting so the next click continues from this page.
                            topicCursor = mytag.data.topic.cursor;
                            // Inserting at the load-more index places new items after the existing
                            // topics and pushes the load-more row down. Example: with the nine-row
                            // list, 2 new topics go to indexes 4 and 5, the topic load-more moves
                            // to 6 and the brand rows shift by 2.
                            int loadMoreIndex = findLoadMoreIndex(true);
                            if (loadMoreIndex >= 0) {
                                adapter.addDatas(loadMoreIndex, mytag.data.topic.list);
                            }
                        } else {
                            // A response without a topic list ends paging: the cursor is cleared
                            // and the clicked view is hidden, keeping its layout space because
                            // INVISIBLE is used rather than GONE.
                            topicCursor = null;
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void doFailure(int errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 2302, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 2302, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                loading = false;
            }
        });
        loader.excute(BeanMyTag.class);
    }

    /**
     * 查找话题或品牌站的"加载更多"条目位置,找不到返回 -1
     */
    private int findLoadMoreIndex(boolean topic) {
        // The boolean argument is boxed as a Byte of 1 or 0 for the patch dispatch.
        if (PatchProxy.isSupport(new Object[]{new Byte(topic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2293, new Class[]{Boolean.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Byte(topic ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2293, new Class[]{Boolean.TYPE}, Integer.TYPE)).intValue();
        }
        // Rows mix HolderType entries with tag items, so the instanceof check skips the items and
        // reads only header and load-more rows.
        List list = adapter.getDatas();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Object item = list.get(i);
                if (item instanceof HolderType) {
                    HolderType holderType = (HolderType) item;
                    if ("loadmore".equals(holderType.type)) {
                        // && binds tighter than ||, so this is (topic and topic title) or (not
                        // topic and brand title); the first matching row's index is returned.
                        if (topic && "我的主题".equals(holderType.text) || (!topic && "我的品牌站".equals(holderType.text))) {
                            return i;
                        }
                    }
                }
            }
        }
        // -1 means the section was never built, for example the full load returned no topics;
        // callers then insert nothing.
        return -1;
    }

    /**
     * Brand paging, the same flow as getMytagData but with tab "brand", brandCursor and the brand
     * load-more row.
     */
    public void getMybrandData(final View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2294, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2294, new Class[]{View.class}, Void.TYPE);
            return;
        }
        //防止重复请求
        if (loading) {
            return;
        }
        loading = true;
        HttpLauncher loader = new HttpLauncher(this, 0, Constants.Link.HOST, "client/tag/mytagnew");
        loader.putParam("tab", "brand");
        loader.putParam("cursor", brandCursor);
        loader.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 2303, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 2303, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                loading = false;
                if (object instanceof BeanMyTag) {
                    BeanMyTag mytag = (BeanMyTag) object;
                    if (mytag.succ) {
                        if (mytag.data != null && mytag.data.brand != null && mytag.data.brand.list != null) {
                            brandCursor = mytag.data.brand.cursor;
                            int loadMoreIndex = findLoadMoreIndex(false);
                            // In lists built by loadData a load-more row comes after its header
                            // and at least one item, so its index is at least 2; -1 skips the
                            // insert.
                            if (loadMoreIndex > 0) {
                                adapter.addDatas(loadMoreIndex, mytag.data.brand.list);
                            }
                        } else {
                            // No brand list in the response ends brand paging: cursor cleared and
                            // the clicked view hidden while keeping its space.
                            brandCursor = null;
                            view.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void doFailure(int errCode, String errMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 2304, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 2304, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                loading = false;
            }
        });
        loader.excute(BeanMyTag.class);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2295, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2295, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The flag is cleared before loadData so later resumes without a new event do not reload
        // again.
        if (refreshPending) {
            refreshPending = false;
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2296, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2296, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Unregistering releases the activity from the default EventBus so no further events reach
        // it after destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so refreshPending is written on the same thread that reads it
     * in onResume; the reload itself waits until the screen resumes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagAttentionChangedEvent event) {
        refreshPending = true;
    }
}
