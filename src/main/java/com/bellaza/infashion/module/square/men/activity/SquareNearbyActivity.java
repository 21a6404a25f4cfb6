/*
 * Shows a paged list of nearby items from the "client/nearby" endpoint when GPS is enabled, and a
 * GPS error view with a hint message in its place when it is not. onCreate fixes the loading-page
 * flag, builds the views and adapter, and requests page 1 only in the GPS case. Listeners are
 * attached in onStart. Each non-empty response fills or extends the adapter and advances mCurPage,
 * and the scroll listener's load-more callback requests the next page. The first page's response
 * also decides whether a recommendation banner is shown; tapping it opens SquareNearbyRecActivity.
 */
package com.bellaza.infashion.module.square.men.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.LocationUtil;
import com.bellaza.infashion.lib.widget.GpsErrorView;
import com.bellaza.infashion.lib.widget.refresh.ListOnScrollListener;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.adapter.SquareNearbyAdapter;
import com.bellaza.infashion.module.square.men.bean.BeanBaseSquareNearyby;
import com.bellaza.infashion.module.square.men.util.SquareForMenConstants;

/**
 * Nearby
 */
public class SquareNearbyActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SquareNearbyActivity";

    private int mCurPage = 1;
    private String mCursor = "";

    private TextView mTvTitle;
    private View mVBack;
    private View mVTitleBar;

    private View mVNearbyRec;
    private TextView mTvNearbyRecHint;
    private View mVDivider;

    private GpsErrorView mGpsErrorView;
    private ListView mLvNearby;
    private ListOnScrollListener mOnScrollListener;
    private SquareNearbyAdapter mAdapter;
    private View mVFooterView;

    /**
     * Decided in onCreate from the GPS state and returned by enableLoadingPage; it stays false
     * when GPS is off, because no request is made then.
     */
    private boolean mEnableLoadingPage = true;

    @Override
    public boolean enableLoadingPage() {
        return mEnableLoadingPage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so enableLoadingPage already returns the GPS-based value for
        // any call made during the base class's creation.
        if(LocationUtil.isGpsEnabled()){
            mEnableLoadingPage = true;
        }else{
            mEnableLoadingPage = false;
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.square_for_men_nearby_activity);

        initView();
        initMembers();
        setDataToView();

        // With GPS on, the list and divider are shown and page 1 is fetched. With GPS off, the
        // list and banner are hidden, no request is made, and load-more is never enabled.
        if(LocationUtil.isGpsEnabled()) {
            showLoadingPage();
            mGpsErrorView.setVisibility(View.GONE);
            mLvNearby.setVisibility(View.VISIBLE);
            mVDivider.setVisibility(View.VISIBLE);
            getDataList();
        }else{
            mLvNearby.setVisibility(View.GONE);
            mVNearbyRec.setVisibility(View.GONE);
            mGpsErrorView.setVisibility(View.VISIBLE);
            mVDivider.setVisibility(View.GONE);
            mGpsErrorView.setContent("请授权GPS位置来查看附件的身边照片");
        }
    }

    private void initView() {
        mVBack = findViewById(R.id.transition_common_navigation_bar_left);
        mVTitleBar = findViewById(R.id.transition_common_navigation_bar);
        mTvTitle = (TextView)findViewById(R.id.transition_common_navigation_bar_mid);
        mVNearbyRec = findViewById(R.id.rl_nearby_rec);
        mTvNearbyRecHint = (TextView)findViewById(R.id.tv_nearby_rec_hint);
        mVDivider = findViewById(R.id.v_divider);
        mLvNearby = (ListView) findViewById(R.id.lv_nearby);
        mGpsErrorView = (GpsErrorView)findViewById(R.id.nearby_gps_error);

        //footer view
        mVFooterView = LayoutInflater.from(this).inflate(R.layout.bussiness_loading_more_footer, null);
        mLvNearby.addFooterView(mVFooterView);
        mVFooterView.setVisibility(View.GONE);
    }

    private void initMembers() {
        mAdapter = new SquareNearbyAdapter(this);
        mOnScrollListener = new ListOnScrollListener();
        mOnScrollListener.setIsSupportPreload(true);
        mOnScrollListener.setPreloadThreshoud(12);
        // Load-more stays off until the first non-empty page succeeds, so scrolling cannot start a
        // second request before page 1 is in.
        mOnScrollListener.setIsLoadMoreEnable(false);
    }

    private void setDataToView() {
        mTvTitle.setText(R.string.square_for_men_nearby);
    }

    /**
     * Called from onStart, so the listeners are attached again each time the activity starts.
     */
    private void setListeners() {
        mVBack.setOnClickListener(this);
        mVNearbyRec.setOnClickListener(this);
        mOnScrollListener.setOnLoadMoreListener(new ListOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer is made visible before the request, and every outcome of getDataList
                // hides it again.
                mVFooterView.setVisibility(View.VISIBLE);
                getDataList();
            }
        });
        mLvNearby.setOnScrollListener(mOnScrollListener);

        SlideUpDownDetector slideDetector = new SlideUpDownDetector();
        // Only an upward slide records a statistics event; a downward slide does nothing.
        slideDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                StatisticsUtil.Umeng.onEvent(SquareNearbyActivity.this, R.string.um_near_down_man);
            }

            @Override
            public void onSlideDown() {

            }
        });
        mLvNearby.setOnTouchListener(slideDetector);
    }

    @Override
    public void onStart() {
        super.onStart();
        setListeners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.transition_common_navigation_bar_left) {
            goBack();
        } else if (id == R.id.rl_nearby_rec) {
            gotoNearbyRec();
        }
    }

    private void goBack() {
        finish();
    }

    private void gotoNearbyRec(){
        StatisticsUtil.Umeng.onEvent(R.string.um_near_in_man);
        Intent intent = new Intent(SquareNearbyActivity.this, SquareNearbyRecActivity.class);
        InLauncher.startActivity(SquareNearbyActivity.this, intent);
    }

    /**
     * http request
     */
    private void getDataList() {
        // The page parameter comes from mCurPage, which starts at 1 and only grows after a
        // non-empty page. For example, after page 1 returns items, the next load-more sends
        // page=2.
        HttpLauncher task = new HttpLauncher(this, 0, SquareForMenConstants.HOST, "client/nearby");
        task.putParam("page", String.valueOf(mCurPage));

        task.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                mVFooterView.setVisibility(View.GONE);
                // A null result is handled as the end of data: the loading page is hidden and
                // loading is marked over.
                if(object == null){
                    hideLoadingPage();
                    mOnScrollListener.setIsLoadOver(true);
                }else {
                    BeanBaseSquareNearyby bean = (BeanBaseSquareNearyby) object;
                    if (bean.succ) {
                        // The banner is decided only from page 1's response; later pages leave it
                        // as it is.
                        if(bean.data != null && mCurPage == 1) {
                            showNearbyRec(bean.data.show_wonderful, bean.data.wonderful_text);
                        }
                        if (bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                            // Page 1 replaces the adapter's items and attaches the adapter to the
                            // list, while later pages append to it.
                            if (mCurPage == 1) {
                                mAdapter.resetItems(bean.data.list);
                                mLvNearby.setAdapter(mAdapter);
                            } else {
                                mAdapter.addItems(bean.data.list);
                            }
                            mCurPage ++;
                            mOnScrollListener.setIsLoadMoreEnable(true);
                        } else {
                            if(mCurPage == 1){

                            }
                            // An empty or missing list marks loading over, leaving load-more as it
                            // was last set.
                            mOnScrollListener.setIsLoadOver(true);
                        }
                    } else {
                        // A response with succ false marks loading over and disables load-more.
                        mOnScrollListener.setIsLoadOver(true);
                        mOnScrollListener.setIsLoadMoreEnable(false);
                    }
                    hideLoadingPage();
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                // On failure the footer and loading page are hidden and loading is marked over.
                // mCurPage is unchanged, so a later load asks for the same page.
                mVFooterView.setVisibility(View.GONE);
                hideLoadingPage();
                mOnScrollListener.setIsLoadOver(true);

            }
        });
        task.excute(BeanBaseSquareNearyby.class);
    }

    /**
     * The message is rendered as HTML. When show is true but the message is empty, the banner's
     * visibility is left unchanged.
     */
    private void showNearbyRec(boolean show, String message){
        if(show) {
            if(!TextUtils.isEmpty(message)) {
                mTvNearbyRecHint.setText(Html.fromHtml(message));
                mVNearbyRec.setVisibility(View.VISIBLE);
            }
        }else{
            mVNearbyRec.setVisibility(View.GONE);
        }
    }

}
