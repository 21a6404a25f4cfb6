/*
 * Shows the photos passed in the intent under "data_list", each paired with an AI recommendation
 * fetched from the "client/ai/rec" endpoint. onCreate binds the views, reads the photos, then
 * builds the adapter and the psInfos list with one entry per photo holding its path. It then sends
 * the request, whose "ids" and "label_ids" strings are built from the same photos. On success the
 * response items are copied onto psInfos by index and handed to the adapter; on failure a network
 * error view offers a retry that repeats the request. readIntentData must run before initAdapter
 * and requestAiRec, because both iterate photos; exposure data is sent on pause and an EventBus
 * FinishAlbumEvent can close the screen.
 */
package com.bellaza.app.square.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.bellaza.app.square.R;
import com.bellaza.app.square.adapter.PsPlanAdapter;
import com.bellaza.app.square.bean.BeanAiRec;
import com.bellaza.app.square.bean.BeanPsInfo;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.view.InTitleBar;
import com.bellaza.lib.in.service.main.BeanRecommendPhoto;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:Ps方案推荐Activity
 */
@RouterPath(path = "square/psplan")
public class PsPlanActivity extends BaseActivity {

    /**
     * Every method first asks PatchProxy.isSupport with this static field; when it accepts,
     * accessDispatch runs instead and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;//热修复
    private RecyclerView recyclerView;
    private PsPlanAdapter adapter;
    /**
     * Comes straight from the intent and is never modified; index i here corresponds to index i in
     * psInfos.
     */
    private List<BeanRecommendPhoto> photos;
    /**
     * Built in initAdapter in the same order as photos; the success callback writes aiRec by
     * index, so both lists must stay aligned.
     */
    private List<BeanPsInfo> psInfos;
    private View loadingView;
    private ExposeStatistics exposeStatistics;
    /**
     * Logs the page-enter event; it is posted 3 seconds after onCreate and removed in onDestroy,
     * so a screen closed sooner records no enter event.
     */
    private Runnable enterStatRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1359, new Class[]{}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1359, new Class[]{}, Void.TYPE);
            } else {
                StatisticsUtil.ALL.onEvent(R.string.um_client_pdiagramscheme_recpage_enter);
            }
        }
    };
    /**
     * A Handler created without a Looper uses the constructing thread's, which is the main thread
     * for an activity, so the runnable runs on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1348, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1348, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ps_plan);
        // EventBus throws if the same subscriber registers twice, hence the isRegistered guard.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // Order matters: photos must be read before initAdapter and requestAiRec iterate it, and
        // the views must exist before initAdapter attaches the adapter to recyclerView.
        initViews();
        readIntentData();
        initAdapter();
        initTitleBar();
        requestAiRec();

        // 3000 ms delay for the enter statistic.
        handler.postDelayed(enterStatRunnable, 3000);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1349, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1349, new Class[]{}, Void.TYPE);
            return;
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        loadingView = findViewById(R.id.ps_loading);
    }

    private void readIntentData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1350, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1350, new Class[0], Void.TYPE);
            return;
        }

        // The caller must supply this extra; initAdapter, buildIds and buildLabelIds all iterate
        // photos without a null check.
        photos = (List<BeanRecommendPhoto>) getIntent().getSerializableExtra("data_list");
    }

    private void initAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1351, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1351, new Class[0], Void.TYPE);
            return;
        }
        // Inflated without a parent, so the adapter receives a detached header view to place
        // itself.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_ps_plan, null);

        // The same instance goes to the adapter, which reports exposures into it, and is sent from
        // onPause.
        exposeStatistics = new ExposeBuilder(this)
                .type(1)
                .burnPointId(R.string.um_client_pdiagramscheme_recpage_module_expo)
                .mainHttpParamKey("module_id")
                .exposeCount(10)
                .canRepeat(true)
                .build();


        adapter = new PsPlanAdapter(this);
        adapter.setHeaderView(headerView);
        adapter.setIsUserHeader(true);
        adapter.setExposeStatistics(exposeStatistics);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Each entry starts with only the photo path; aiRec stays unset until the request
        // succeeds.
        psInfos = new ArrayList<>();

        for (int i = 0, len = photos.size(); i < len; i++) {
            BeanPsInfo beanPsInfo = new BeanPsInfo();
            beanPsInfo.path = photos.get(i).path;
            psInfos.add(beanPsInfo);
        }
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 1352, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1352, new Class[]{}, Void.TYPE);
            return;
        }

        InTitleBar titleBar = (InTitleBar) findViewById(R.id.ps_titlebar);

        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1360, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1360, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                finish();
                StatisticsUtil.ALL.onEvent(R.string.um_client_pdiagramscheme_recpage_close);
            }
        });
    }

    private void requestAiRec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1353, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1353, new Class[0], Void.TYPE);
            return;
        }

        HttpLauncher httpLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/ai/rec");
        httpLauncher.putParam("ids", buildIds());
        httpLauncher.putParam("label_ids", buildLabelIds());

        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 1361, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 1361, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                // The loading view is hidden on both success and failure; it is shown again only
                // by the retry click.
                loadingView.setVisibility(View.GONE);

                BeanAiRec beanAiRec = (BeanAiRec) object;

                // A failed flag or missing data leaves the list empty: psInfos is never handed to
                // the adapter.
                if (beanAiRec.succ
                        && beanAiRec.data != null
                        && beanAiRec.data.items != null) {
                    // Response item i is attached to photo i, so the server must return items in
                    // photo order and no more items than photos; for example, with 3 photos and 2
                    // items the third photo gets no aiRec.
                    for (int i = 0; i < beanAiRec.data.items.size(); i++) {
                        psInfos.get(i).aiRec = beanAiRec.data.items.get(i);
                    }

                    adapter.resetDatas(psInfos);
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 1362, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 1362, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }

                loadingView.setVisibility(View.GONE);

                // The retry hides the error view, shows the loading view and calls requestAiRec
                // again, which builds a fresh launcher with the same parameters.
                showNetworkErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1363, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1363, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        hideNetworkErrorView();
                        loadingView.setVisibility(View.VISIBLE);
                        requestAiRec();
                    }
                });

            }
        });

        // The response is parsed as BeanAiRec, which is the type doSuccess casts its argument to.
        httpLauncher.excute(BeanAiRec.class);
    }

    private String buildLabelIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1354, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1354, new Class[0], String.class);
        }

        // Produces one entry per photo, using "[]" when labels are missing, so label_ids stays
        // aligned with photos; for example, labels printing as "[3, 7]" and a photo without lable
        // give "[[3,7],[]]".
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (BeanRecommendPhoto beanRecommendPhoto : photos) {
            if (beanRecommendPhoto.lable == null || beanRecommendPhoto.lable.labels == null)
                builder.append("[],");
            else
                builder.append(beanRecommendPhoto.lable.labels.toString().replaceAll(" ", "") + ",");
        }

        // Every photo appends exactly one comma-terminated entry, so for a non-empty list this
        // removes the last comma.
        builder.deleteCharAt(builder.length() - 1);
        builder.append("]");
        return builder.toString();
    }

    private String buildIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1355, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1355, new Class[0], String.class);
        }

        StringBuilder builder = new StringBuilder();
        builder.append("[");
        // Unlike buildLabelIds, photos without a lable are skipped, so ids can be shorter than
        // photos; for ids 11 and 12 with one unlabelled photo between them the result is
        // "[11,12]".
        for (BeanRecommendPhoto beanRecommendPhoto : photos) {
            if (beanRecommendPhoto.lable != null)
                builder.append(beanRecommendPhoto.lable.id + ",");
        }

        // Drops the trailing comma. If no photo has a lable, the result is "[]".
        if (builder.charAt(builder.length() - 1) == ',')
            builder.deleteCharAt(builder.length() - 1);
        builder.append("]");

        return builder.toString();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1356, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1356, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Exposure data is sent each time the screen leaves the foreground, not only when it
        // closes.
        if (exposeStatistics != null) exposeStatistics.send();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1357, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1357, new Class[0], Void.TYPE);
            return;
        }

        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // Cancels the pending enter statistic so it cannot fire after the activity is gone.
        handler.removeCallbacks(enterStatRunnable);
    }

    /**
     * Delivered on the main thread, so finish() is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishAlbumEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1358, new Class[]{FinishAlbumEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1358, new Class[]{FinishAlbumEvent.class}, Void.TYPE);
            return;
        }

        if (event == null) return;
        // Only events whose isFinishPSRec() is true close this screen.
        if (event.isFinishPSRec()) finish();
    }
}
