/*
 * Shows a vertical list of brands loaded page by page from the client/tag/brand endpoint,
 * optionally narrowed to one initial letter. onCreate registers with EventBus, builds the views,
 * adapter and HttpLauncher in initView, and requests page 1. onStart then wires the back button,
 * swipe refresh, scroll and touch listeners through setListener. A BrandEvent picks a new letter
 * index and restarts at page 1; refresh type 1 reloads page 1, while type 2 fetches the next page.
 * Each response carries the letter index it was requested for, and results for an index that is no
 * longer current are dropped. The hint TextView shows the chosen letter and fades with the scroll
 * position of the second row.
 */
package com.bellaza.infashion.module.square.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.HttpUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.square.adapter.BrandAdapter;
import com.bellaza.infashion.module.square.bean.BeanDataBrand;
import com.bellaza.infashion.module.square.bean.BeanInfoBrand;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.bellaza.infashion.module.square.event.BrandEvent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BrandActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SwipeRefreshLayoutIn mSrlBrand;

    private TextView mTvHint;
    /**
     * The same list instance is handed to BrandAdapter, so responses change it in place and then
     * notify the adapter.
     */
    private ArrayList<BeanDataBrand> mListBrand;

    private BrandAdapter mAdapterBrand;
    private RecyclerView mRvBrand;
    private LinearLayoutManager mBrandLinearLayoutManager;
    View mSecondChildView;
    int mSecondChildY;
    /**
     * Kept so setListener can remove the previous scroll listener before adding a new one.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;
    /**
     * Indexed by BrandEvent.position: 0 is the empty entry meaning all brands, 1 to 26 are A to Z,
     * and 27 is "1-9", so position 3 sends initial=C.
     */
    private String[] mBrandIndexCharacter = {"", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "1-9"};

    private int mCurrentBrandIndex;
    private HttpLauncher mHttpCore;
    /**
     * The last page requested; it starts at 1, grows with each load-more, and drops back by one
     * when that load-more fails.
     */
    private int mPage = 1;
    protected boolean mIsRefreshing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16215, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16215, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The layout is set before super.onCreate, so the base class already has the content view
        // when it runs.
        setContentView(R.layout.square_activity_brand);
        super.onCreate(savedInstanceState);
        initView();
        showLoadingPage();
        getData(1, mCurrentBrandIndex);
    }

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    private void getData(final int page, final int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(page), new Integer(index)}, this, changeQuickRedirect, false, 16216, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(page), new Integer(index)}, this, changeQuickRedirect, false, 16216, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The initial filter is read from mCurrentBrandIndex; the index argument is only captured
        // below to recognise stale responses, and every caller passes mCurrentBrandIndex for it.
        mHttpCore.putParam("page", String.valueOf(page));
        mHttpCore.putParam("initial", mBrandIndexCharacter[mCurrentBrandIndex]);
        // Index 0 removes the parameter entirely rather than sending an empty initial, so the
        // request carries no letter filter.
        if (mCurrentBrandIndex == 0) {
            mHttpCore.clearParam("initial");
        }
        mHttpCore.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            // Each request gets its own listener, which holds the index the request was made for.
            int initIndex;
            {
                this.initIndex = index;
            }

            public void doSuccess(Object code) {
                if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, 16222, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, 16222, new Class[]{Object.class}, Void.TYPE);
                } else if (BrandActivity.this.mCurrentBrandIndex == this.initIndex) {
                    BeanInfoBrand info = (BeanInfoBrand) code;
                    // Page 1 or a pull-down refresh replaces the list, even with an empty page,
                    // and any other page is appended.
                    if (BrandActivity.this.mIsRefreshing || page == 1) {
                        BrandActivity.this.mListBrand.clear();
                    }
                    // A null or empty data list appends nothing, so after page 1 the list ends up
                    // empty.
                    if (info.data != null && info.data.size() > 0) {
                        BrandActivity.this.mListBrand.addAll(info.data);
                    }
                    BrandActivity.this.mAdapterBrand.notifyDataSetChanged();
                    BrandActivity.this.hideLoadingPage();
                    if (BrandActivity.this.mSrlBrand.isRefreshingUp()) {
                        BrandActivity.this.mSrlBrand.setRefreshingUp(false);
                    }
                    if (BrandActivity.this.mSrlBrand.isRefreshingDown()) {
                        BrandActivity.this.mSrlBrand.setRefreshingDown(false);
                    }
                }
            }

            public void doFailure(int code, String message) {
                if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 16223, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 16223, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Failures are not checked against the current index, so any failed request hides
                // the loading page and stops refreshing.
                BrandActivity.this.hideLoadingPage();
                // Only the latest load-more is rolled back. With mPage 3, a failed page 3 sets it
                // to 2, so the next type 2 refresh asks for page 3 again. Page 1 is never rolled
                // back, so mPage stays at least 1.
                if (page > 1 && page == BrandActivity.this.mPage) {
                    BrandActivity.this.mPage--;
                }
                if (BrandActivity.this.mSrlBrand != null) {
                    HttpUtil.handleHttpFalure(BrandActivity.this, code, message);
                    if (BrandActivity.this.mSrlBrand.isRefreshingUp()) {
                        BrandActivity.this.mSrlBrand.setRefreshingUp(false);
                    }
                    if (BrandActivity.this.mSrlBrand.isRefreshingDown()) {
                        BrandActivity.this.mSrlBrand.setRefreshingDown(false);
                    }
                }
            }
        });
        mHttpCore.excute(BeanInfoBrand.class);
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16217, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16217, new Class[0], Void.TYPE);
            return;
        }
        TextView textView = (TextView) findViewById(R.id.login_tv_title);
        textView.setText(R.string.square_brand_title);
        mTvHint = (TextView) findViewById(R.id.square_tv_hint);
        mSrlBrand = (SwipeRefreshLayoutIn) findViewById(R.id.square_srl_brand);
        mRvBrand = (RecyclerView) findViewById(R.id.square_rv_brand);
        mTvHint = (TextView) findViewById(R.id.square_tv_hint);
        // The hint stays hidden until the scroll listener finds the second row close enough to
        // show it.
        mTvHint.setVisibility(View.INVISIBLE);
        mListBrand = new ArrayList();
        mAdapterBrand = new BrandAdapter(this, mListBrand);
        mBrandLinearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mRvBrand.setLayoutManager(mBrandLinearLayoutManager);
        mRvBrand.setAdapter(mAdapterBrand);
        // The launcher gets the application context, not the activity. It is reused for every page
        // and letter, with its page and initial parameters overwritten on each getData.
        mHttpCore = new HttpLauncher(getApplicationContext(), 0, SquareConstants.HOST, "client/tag/brand");
    }

    /**
     * POSTING runs this on the thread that posted the event, and this method changes mTvHint, so
     * BrandEvent must be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(BrandEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16218, new Class[]{BrandEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16218, new Class[]{BrandEvent.class}, Void.TYPE);
            return;
        }
        // A new letter always restarts at page 1, which makes the response replace the list.
        mPage = 1;
        mCurrentBrandIndex = event.position;
        if (mCurrentBrandIndex == 0) {
            mTvHint.setText(R.string.square_text_all);
        } else {
            mTvHint.setText(mBrandIndexCharacter[mCurrentBrandIndex]);
        }

        StatisticsUtil.Umeng.onEvent(this, R.string.um_brands_search_byalpha20);
        getData(mPage, mCurrentBrandIndex);
    }

    /**
     * Runs from onStart, so it can run many times for one activity. The set calls replace their
     * earlier listeners, but scroll listeners accumulate on the ViewTreeObserver, so the old one
     * is removed below.
     */
    private void setListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16219, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16219, new Class[0], Void.TYPE);
            return;
        }
        findViewById(R.id.login_tv_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16224, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16224, new Class[]{View.class}, Void.TYPE);
                } else {
                    finish();
                }
            }
        });
        mSrlBrand.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int type) {
                if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 16225, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 16225, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // 2 loads the next page, 1 reloads from the first page
                if (type == 2) {
                    // Cleared so the next page is appended; a type 1 refresh sets it so the reload
                    // replaces the list. Other type values are ignored.
                    mIsRefreshing = false;
                    mPage++;
                    getData(mPage, mCurrentBrandIndex);
                } else if (type == 1) {
                    mIsRefreshing = true;
                    mPage = 1;
                    getData(mPage, mCurrentBrandIndex);
                }
            }
        });
        if (mScrollChangedListener != null) {
            mRvBrand.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        }
        mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16226, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16226, new Class[0], Void.TYPE);
                    return;
                }
                Log.i("mSecondChildView", "childY" + "222:" + "");
                // Runs only while the list is at its first item and has at least two laid-out
                // children; otherwise the hint keeps its last visibility and alpha.
                if (mBrandLinearLayoutManager.findFirstVisibleItemPosition() == 0 && mRvBrand.getChildCount() >= 2) {
                    View v = mRvBrand.getChildAt(1);
                    int[] location = new int[2];
                    v.getLocationOnScreen(location);
                    int[] rvLocation = new int[2];
                    mRvBrand.getLocationOnScreen(rvLocation);

                    // Hint height over the distance from the list's top to the second row's top. A
                    // 40px hint with the row 200px down gives 0.2, and 30px down gives 1.33,
                    // clamped to 1. A zero distance gives float infinity, also clamped to 1, and a
                    // negative distance hides the hint.
                    float percent = (float) mTvHint.getHeight() / (float) (location[1] - rvLocation[1]);

                    if (percent > 1) {
                        percent = 1f;
                    }
                    // Below 0.2, when the row is more than five hint heights down, the hint is
                    // hidden instead of drawn nearly transparent.
                    if (percent < 0.2) {
                        mTvHint.setVisibility(View.INVISIBLE);
                    } else {
                        mTvHint.setVisibility(View.VISIBLE);
                        mTvHint.setAlpha(percent);
                    }
                }
            }
        };
        mRvBrand.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener);

        mRvBrand.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stays false unless a patch decides otherwise, so the RecyclerView still handles
                // the touch itself.
                boolean touch = false;
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 16227, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    touch = ((Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 16227, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
                } else {
                    event.getAction();
                }
                return touch;
            }
        });
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16220, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        setListener();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16221, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16221, new Class[0], Void.TYPE);
            return;
        }
        // Detaches the complete listener before super.onDestroy runs, since the anonymous listener
        // holds a reference to this activity.
        mHttpCore.setOnCompleteListener(null);
        super.onDestroy();
    }
}
