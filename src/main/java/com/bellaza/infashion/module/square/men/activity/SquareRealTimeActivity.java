/*
 * Shows a live grid of recent photos from a server feed, polling for new ones on a timer and
 * letting the user pull down to reload, pause the feed, pick a city or share a snapshot. A
 * ControlLooper drives polling through mFetchAction, which requests "client/realtime" no sooner
 * than the interval the server last sent and turns the returned items into metadata for the
 * looper. Full reloads go through refreshData and RefreshCompleteListener, which download bitmaps
 * with BitmapDownloader and pass them to showTime, which fills the 3 by 4 Container of AnimView
 * cells. A Handler ticks the on-screen clock once per second, and ids of shown photos are
 * collected and reported in batches. Paging and query state (mPage, mStart, mEnd,
 * mPollingInterval, start) is shared between the polling and reload paths.
 */
package com.bellaza.infashion.module.square.men.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.BeanRealtime;
import com.bellaza.infashion.lib.bean.login.BeanAppSnsTxt;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.BitmapDownloader;
import com.bellaza.infashion.lib.function.bitmapfetch.BitmapFetcher;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.location.LocationHelper;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.TimeUtil;
import com.bellaza.infashion.lib.utils.LocationUtil;
import com.bellaza.infashion.lib.widget.GpsErrorView;
import com.bellaza.infashion.lib.widget.companionship.controller.ControlLooper;
import com.bellaza.infashion.lib.widget.companionship.model.bean.BeanFinalData;
import com.bellaza.infashion.lib.widget.companionship.model.bean.BeanMetaData;
import com.bellaza.infashion.lib.widget.companionship.view.AnimView;
import com.bellaza.infashion.lib.widget.companionship.view.Container;
import com.bellaza.infashion.lib.widget.loading.JumpingBeans;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.view.CustomPullView;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

import java.util.ArrayList;
import java.util.List;

public class SquareRealTimeActivity extends BaseActivity implements View.OnClickListener, CustomPullView.CustomPullListener {

    /**
     * Number of cells created, matching the 3 by 4 grid; also the most items a reload shows at
     * once, with the rest handed to the looper's pool.
     */
    private static final int INIT_SIZE = 12;
    /**
     * Batch size passed to the looper each time it is asked for more final data.
     */
    private static final int PER_SIZE = 4;

    /**
     * Type value for which the city label shows the server's default show name instead of the
     * chosen name.
     */
    private static final String DEFAULT_TYPE = "1";
    /**
     * Message code for the clock tick; DELAYED is the gap in milliseconds between ticks.
     */
    static final int MILLISECOND = 0;
    static final int DELAYED = 1000;
    /**
     * Items sent as the JSON snapshot in the share request; the polling path keeps at most 20.
     */
    private List<BeanRealtime.BeanItem> mListForShare;
    private CustomPullView mRootView;
    private View mTitleBar;
    private View mButtonBack;
    private View mButtonShare;
    private TextView mButtonCity;
    private View mHeaderBg;
    private TextView mTvTime;
    private TextView mTvTimemils;
    private View mRlTimeWrapper;
    private ImageView mButtonTimePause;
    private PropertyValuesHolder mPvhScaleX;
    private PropertyValuesHolder mPvhAlpha;
    private ObjectAnimator mAnimator;
    private Drawable mIconLocation;
    protected JumpingBeans mJumpingBeans;
    private String mTextUnknownLocation;
    private int mScreenWidth;
    private TextView mTvLoading;
    private Container mContainer;
    private GpsErrorView mVGpsError;
    private String mDefaultShowName;

    /**
     * Ids of photos placed into cells, sent as exposure reports once more than 50 build up and
     * again in onStop.
     */
    private List<String> mExposureList = new ArrayList<>();
    /**
     * Clock loop: each tick redraws the time and schedules the next tick one second later while
     * the activity is not finishing. removeMessages first keeps a single pending tick, so repeated
     * sends cannot speed the clock up.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MILLISECOND:
                    updateTime();
                    if(!isFinishing()){
                        removeMessages(MILLISECOND,null);
                        sendEmptyMessageDelayed(MILLISECOND, DELAYED);
                    }
                    else {
                        removeCallbacksAndMessages(null);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * When true, onResume resumes the looper. Paths that have just started a load or paused the
     * feed set it false so the next onResume skips that once; onResume then sets it back to true.
     */
    private boolean mNeedRefresh = true;
    /**
     * Set by refreshData and cleared by download2 when the reloaded bitmaps are shown.
     */
    private boolean mIsRefresh = false;
    private String mName;
    private String mType;

    /**
     * True while the user has paused the feed with the time button.
     */
    private boolean mTimePause = false;
    /**
     * Pull distance that triggers a reload; starts as 150 dp and is converted to pixels in init.
     */
    private float MAX = 150;
    /**
     * Latest pull distance, clamped to MAX; pullBackOrLoad compares it with MAX on release.
     */
    private float mDelta = 0;
    /**
     * True from a triggered reload until the pull-back animation ends; while set, pull events are
     * ignored.
     */
    private boolean mLoading = false;
    /**
     * Set when a pull starts outside loading, so moves and releases only act on a pull that began
     * properly.
     */
    private boolean mPullDown = false;

    /**
     * Hours and minutes come from the formatted date; the seconds field is now() divided by 1000,
     * mod 60, padded to two digits, e.g. 7 becomes "07" and 42 stays "42".
     */
    private void updateTime() {
        mTvTime.setText(TimeUtil.getDateFormat("HH:mm"));
        long temp = (TimeUtil.now()/1000) % 60;
        if(temp >=0 && temp < 10){
            mTvTimemils.setText(String.valueOf("0"+temp));
        }
        else{
            mTvTimemils.setText(String.valueOf(temp));
        }
    }

    /**
     * Must run after setContentView, since every lookup here reads the inflated layout; the
     * refresh icon and text used by the pull animation are found here too.
     */
    private void initViews() {
        mRootView = (CustomPullView) findViewById(R.id.square_men_rt_root);
        mVGpsError = (GpsErrorView) findViewById(R.id.v_gps_error);
        mTvLoading = (TextView) this.findViewById(R.id.tv_square_realtime_loading);

        mHeaderBg = findViewById(R.id.square_men_rt_header_bg);

        mTitleBar = this.findViewById(R.id.transition_common_navigation_bar);
        mButtonBack = this.findViewById(R.id.transition_common_navigation_bar_left);
        mButtonShare = this.findViewById(R.id.transition_common_navigation_bar_right);
        mButtonCity = (TextView) this.findViewById(R.id.square_men_rt_city);

        // The navigation bar's right view is reused as the share button and must be an ImageView
        // for the cast below.
        mButtonShare.setVisibility(View.VISIBLE);
        ((ImageView) mButtonShare).setImageResource(R.drawable.square_men_icon_rt_share);

        // The title bar is made transparent and the back button starts at 0.6 alpha, the base
        // value animatePull scales.
        mTitleBar.setBackgroundColor(0x00000000);
        mButtonBack.setAlpha(0.6f);
        mButtonTimePause = (ImageView) this.findViewById(R.id.square_men_rt_time0);
        mTvTime = (TextView) this.findViewById(R.id.square_men_rt_time1);
        mTvTimemils = (TextView) this.findViewById(R.id.square_men_rt_time2);
        mRlTimeWrapper = findViewById(R.id.square_men_rt_time_wrapper);

        mRefreshImage = this.findViewById(R.id.square_men_rt_refresh_img);
        mRefreshText = this.findViewById(R.id.square_men_rt_refresh_text);
    }

    private void setListeners() {
        mRootView.setCustomPullListener(this);
        mButtonBack.setOnClickListener(this);
        mButtonShare.setOnClickListener(this);
        mButtonCity.setOnClickListener(this);
        mRlTimeWrapper.setOnClickListener(this);
    }

    /**
     * Runs once from onCreate after initViews; running it again would convert the already
     * converted MAX a second time.
     */
    private void init() {
        mScreenWidth = DisplayUtil.getScreenWidth(this);
        mTimePause = false;
        MAX = DisplayUtil.dip2px(this, MAX);

        mContainer = (Container) findViewById(R.id.av_container);
        Resources resources = getResources();
        Drawable d = resources.getDrawable(R.drawable.delegate_icon_location_small);
        mIconLocation = d;

        // The looper calls back into mFetchAction for fetching and converting data, so
        // mFetchAction must exist before this line, which it does as a field initializer.
        mControlLooper = new ControlLooper(this, mFetchAction);
        mContainer.setCountXY(3, 4);
        // Once every cell has finished its animation, the looper is told the grid can take data
        // and is asked for the next PER_SIZE items.
        mContainer.setOnStatusChangeListener(new Container.OnStatusChangeListener() {
            @Override
            public void onAllAvailable() {
                mControlLooper.setViewAvailable(true);
                mControlLooper.notifyFinalData(PER_SIZE);
            }
        });
        initCompanionship();
    }

    /**
     * Creates INIT_SIZE cells from the item layout, adds them to the container and gives each the
     * click listener that opens photo detail.
     */
    public void initCompanionship() {
        for (int i = 0; i < INIT_SIZE; i++) {
            AnimView av = new AnimView(this);
            av.init(R.layout.delegate_item_companionship, 2);
            mContainer.addCell(av);

            av.setOnClickListener(mAnimViewClickListener);
        }
    }

    /**
     * Fills a cell's image, gender icon and location text from data. The tag is set even when data
     * is null, which clears an older tag so clicks and share gathering then skip that cell.
     */
    public AnimView setDataToAnimView(AnimView av, BeanFinalData data) {
        ImageView ivImage = (ImageView) av.findViewById(R.id.iv_real_time_image);
        ImageView ivIcon = (ImageView) av.findViewById(R.id.iv_real_time_icon);
        TextView tv = (TextView) av.findViewById(R.id.tv_real_time_content);
        if (data != null) {
            ivImage.setImageBitmap(data.bitmap);

            // The gender string picks the female or male icon; any other value leaves the cell's
            // previous icon in place.
            if ("女".equals(data.icon)) {
                ivIcon.setImageResource(R.drawable.delegate_icon_female);
            } else if ("男".equals(data.icon)) {
                ivIcon.setImageResource(R.drawable.delegate_icon_male);
            }

            tv.setText(data.content);

            // The location pin appears only beside non-empty text; its bounds are set to its
            // minimum size because setCompoundDrawables draws using the bounds already on the
            // drawable.
            if (!TextUtils.isEmpty(data.content)) {
                mIconLocation.setBounds(0, 0, mIconLocation.getMinimumWidth(), mIconLocation.getMinimumHeight());
                tv.setCompoundDrawables(mIconLocation, null, null, null);
            } else {
                tv.setCompoundDrawables(null, null, null, null);
            }
        }
        av.setTag(R.id.delegate_companionship_final_data, data);

        return av;
    }

    /**
     * Rebuilds feed items from the data tags of the container's cells, skipping cells without a
     * tag; returns null when the container does not exist yet.
     */
    public List<BeanRealtime.BeanItem> getRealTimeDataFromViewTags() {
        List<BeanRealtime.BeanItem> pictures = null;
        if (mContainer != null) {
            pictures = new ArrayList<>();
            int count = mContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = mContainer.getChildAt(i);
                if (v instanceof AnimView) {
                    if (v.getTag(R.id.delegate_companionship_final_data) != null) {
                        BeanFinalData tag = (BeanFinalData) v.getTag(R.id.delegate_companionship_final_data);
                        BeanRealtime.BeanItem item = new BeanRealtime.BeanItem();
                        item.pid = tag.id;
                        item.gender = tag.icon;
                        item.position = tag.content;
                        item.image = tag.url;
                        pictures.add(item);
                    }
                }
            }
        } else {
            pictures = null;
        }
        return pictures;
    }
    // ======= exposure
    private void exposure(List<String> exposureList) {
        try {
            StringBuilder sb = new StringBuilder();
            int count = exposureList.size();
            for (int i = 0; i < count; i++) {
                sb.append(exposureList.get(i)).append(",");
            }
            String exposureIds = sb.substring(0, sb.lastIndexOf(","));
            launchExposureTask(exposureIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the joined ids with action "realtime"; mExposureCompleteListener ignores both
     * outcomes.
     */
    private void launchExposureTask(String exposureIds) {
        HttpLauncher http = new HttpLauncher(this.getApplicationContext(),
                0, "http://stats.example/", "onepiece/exposure.html");
        http.putParam("action", "realtime");
        http.putParam("ids", exposureIds);
        http.setOnCompleteListener(mExposureCompleteListener);
        http.excute(BaseBean.class);
    }

    /**
     * Carries delayed polls posted by fetch and has them all removed in onDestroy.
     */
    private Handler mRealTimeHandler = new Handler();
    /**
     * Callbacks the looper uses to fetch a page, turn the response into metadata and show finished
     * data.
     */
    private ControlLooper.IFetchAction mFetchAction = new ControlLooper.IFetchAction() {

        @Override
        public void fetch() {
            long inteval = 2000;
            try {
                inteval = Long.parseLong(mPollingInterval);
            } catch (Exception e) {
                Log.e("interval","mPollingInterval: " +mPollingInterval);
            }
            long startNext = System.currentTimeMillis();
            long interval = startNext - start;
            if (interval >= inteval) {
                getRealTimeData("client/realtime", mControlLooper);
            } else {
                mRealTimeHandler.removeCallbacks(mLoopRunnable);
                mRealTimeHandler.postDelayed(mLoopRunnable, inteval - interval);
            }
        }

        @Override
        public List<BeanMetaData> onFetchedMetaData(Object obj) {
            BeanRealtime beanRealtime = (BeanRealtime) obj;
            if (beanRealtime.succ && beanRealtime.data != null) {
                mPage++;
                if (!TextUtils.isEmpty(beanRealtime.data.polling_interval)) {
                    mPollingInterval = beanRealtime.data.polling_interval;
                }
                start = System.currentTimeMillis();
                if (beanRealtime.data.items != null) {
                    // The first call only creates the empty list; later calls append the batch
                    // while fewer than 20 are held, and the list is then cut to a view of its
                    // first 20.
                    if (mListForShare == null) {
                        mListForShare = new ArrayList<>();
                    } else {
                        if(mListForShare.size()<20) {
                            mListForShare.addAll(beanRealtime.data.items);
                        }
                    }
                    if(mListForShare.size()>20) {
                        mListForShare = mListForShare.subList(0,20);
                    }
                    // Window bounds from the query are stored only when non-empty, so a blank
                    // value keeps the previous bound for the next request.
                    if (!TextUtils.isEmpty(beanRealtime.data.query.start)) {
                        mStart = beanRealtime.data.query.start;
                    }
                    if (!TextUtils.isEmpty(beanRealtime.data.query.end)) {
                        mEnd = beanRealtime.data.query.end;
                    }
                    List<BeanMetaData> listMetaData = new ArrayList<>();
                    int size = beanRealtime.data.items.size();
                    for (int i = 0; i < size; i++) {
                        BeanRealtime.BeanItem it = beanRealtime.data.items.get(i);
                        BeanMetaData b = new BeanMetaData();
                        b.content = it.position;
                        b.icon = it.gender;
                        b.id = it.pid;
                        b.url = it.image;
                        listMetaData.add(b);
                    }
                    return listMetaData;
                }
            }

            return null;
        }

        @Override
        public void onFetchedFinalData(List<BeanFinalData> data) {
            showTime(data, true);
        }
    };

    /**
     * Posted by fetch to run the next poll once the remaining wait has passed.
     */
    private Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            getRealTimeData("client/realtime", mControlLooper);
        }
    };
    private ControlLooper mControlLooper;
    private BitmapDownloader mDownLoader;
    private boolean mIsInitial = true;

    /**
     * Builds a feed request: the city name is added only when known and not the unknown-location
     * text, the polling URL sends the end bound while other URLs send the start bound, and type
     * and page are always added. mTextUnknownLocation is set in onCreate before any request.
     */
    private void getRealTimeData(final String url, HttpCore.OnCompleteListener completeListener) {
        HttpLauncher http = new HttpLauncher(this, 0, Constants.Link.HOST, url);
        if (!TextUtils.isEmpty(mName) && !mTextUnknownLocation.equals(mName)) {
            http.putParam("name ", mName);
        }
        if ("client/realtime".equals(url)) {
            http.putParam("end ", mEnd);
        } else {
            http.putParam("start ", mStart);
        }
        http.putParam("type ", mType);
        http.putParam("page", String.valueOf(mPage));
        http.setOnCompleteListener(completeListener);
        http.excute(BeanRealtime.class);
    }

    /**
     * Requests share text for the current type and city, with the current time in seconds and,
     * when items are held, a JSON snapshot of them.
     */
    private void getRealTimeShareData() {
        HttpLauncher http = new HttpLauncher(this, 1, Constants.Link.HOST, "client/realtime/share");
        http.putParam("type ", mType, false);
        http.putParam("name ", mName, false);
        http.putParam("app_now", String.valueOf(System.currentTimeMillis() / 1000), false);
        if (mListForShare != null && mListForShare.size() > 0) {
            String snapshot = JSON.toJSONString(mListForShare);
            http.putParam("snapshot", snapshot, false);
        }
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                // onClick disabled the share button before this request, so both outcomes enable
                // it again.
                mButtonShare.setClickable(true);
                final BeanAppSnsTxt.BeanShareRealTimeBase beanShareRealTime = (BeanAppSnsTxt.BeanShareRealTimeBase) object;
                if (beanShareRealTime != null && beanShareRealTime.data != null) {
                    // The returned share text is saved to settings before the dialog opens, since
                    // the dialog of type 6 is shown from those settings rather than from the
                    // ShareInfo fields.
                    LoginPrefs.getInstance(SquareRealTimeActivity.this).getSettingData().shareRealTime = beanShareRealTime.data;
                    LoginPrefs.getInstance(SquareRealTimeActivity.this).saveSettingDataToSp();
                    ShareInfo info = new ShareInfo();
                    info.mType = 6;
                    ShowSthUtil.showShareDialog(SquareRealTimeActivity.this, info);
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                toastShort(getString(R.string.global_no_network_text_two));
                mButtonShare.setClickable(true);
            }
        });
        http.excute(BeanAppSnsTxt.BeanShareRealTimeBase.class);
    }

    /**
     * Downloads the bitmaps for a reload, creating the downloader once and reusing it; the
     * listener's onComplete does the rest of the work.
     */
    private void download2(final List<BitmapDownloader.DownloadItem> downloadItemList,
                           final List<BeanFinalData> dataList) {
        if (mDownLoader == null) {
            mDownLoader = new BitmapDownloader(this.getApplicationContext());
        }

        mDownLoader.download(downloadItemList, new BitmapDownloader.OnResultListener() {
            @Override
            public void onComplete(String id, boolean isSuccess) {
                // Any completion hides the loading text and stops its dots.
                mTvLoading.setVisibility(View.GONE);
                if (mJumpingBeans != null) {
                    mJumpingBeans.stopJumping();
                }
                // With no download list there is nothing to match, so the looper is asked for its
                // next batch instead.
                if (downloadItemList == null) {
                    mControlLooper.notifyFinalData(PER_SIZE);
                    return;
                }

                // Each data item gets the bitmap whose download id equals its id, and only when
                // that bitmap is valid; items with no match keep a null bitmap.
                int dataCount = dataList.size();
                int listCount = downloadItemList.size();
                for (int i = 0; i < dataCount; i++) {
                    BeanFinalData data = dataList.get(i);
                    String find = data.id;
                    for (int j = 0; j < listCount; j++) {
                        BitmapDownloader.DownloadItem item = downloadItemList.get(j);
                        if (!TextUtils.isEmpty(find) && find.equals(item.id) && BitmapUtil.checkBitmapValid(item.result)
                                ) {
                            dataList.get(i).bitmap = item.result;
                            break;
                        }
                    }
                }
                List<BeanFinalData> dataListToShow;
                // At most INIT_SIZE items are shown; e.g. 15 items show the first 12 and the last
                // 3 go to the looper's pool for later batches.
                if (dataList != null && dataList.size() > INIT_SIZE) {
                    List<BeanFinalData> dataListToAddAsCache = dataList.subList(INIT_SIZE, dataList.size());
                    dataListToShow = dataList.subList(0, INIT_SIZE);
                    mControlLooper.addFinalDataToPool(dataListToAddAsCache);
                } else {
                    dataListToShow = dataList;
                }
                // A first load marks the grid available here, because showTime does nothing
                // otherwise; a reload already did this in refreshData, so only its flag is
                // cleared.
                if (!mIsRefresh) {
                    mControlLooper.setViewAvailable(true);
                    showTime(dataListToShow,false);
                } else {
                    mIsRefresh = false;
                    showTime(dataListToShow, false);
                }

            }
        });
    }

    /**
     * Runs only while the looper reports the grid available, and marks it unavailable until the
     * container reports every cell free through onAllAvailable. Each item becomes an action:
     * prepare marks its cell busy and sets the bitmap, setData records the id for exposure and
     * binds the cell.
     */
    private void showTime(List<BeanFinalData> dataList, boolean needDelay) {
        if (mControlLooper.getViewAvailable()) {
            mControlLooper.setViewAvailable(false);
            if (dataList != null) {
                int dataCount = dataList.size();
                List<Container.IAnimViewAction> list = new ArrayList<Container.IAnimViewAction>();
                for (int i = 0; i < dataCount; i++) {
                    final BeanFinalData beanFinalData = dataList.get(i);
                    Container.IAnimViewAction action = new Container.IAnimViewAction() {
                        @Override
                        public void prepare(final AnimView av) {

                            av.setAvailable(false);
                            av.setMoreInfo(R.id.iv_real_time_image, beanFinalData.bitmap);

                        }

                        @Override
                        public void setData(AnimView av) {
                            mExposureList.add(beanFinalData.id);
                            setDataToAnimView(av, beanFinalData);
                        }
                    };
                    list.add(action);
                }
                mContainer.showTime(dataCount, list, needDelay);
                // Once more than 50 ids are held, the first 50 are reported and removed by
                // clearing that sub-list view, e.g. 53 ids leave 3 behind.
                if (mExposureList.size() > 50) {
                    List<String> tempExpoListSub = mExposureList.subList(0, 50);
                    exposure(tempExpoListSub);
                    tempExpoListSub.clear();
                }
            }
        }
    }

    /**
     * Resets the cells and the looper's data and state, marks the grid available, then requests
     * the URL with a RefreshCompleteListener that runs runnable when the response arrives.
     */
    private void refreshData(final String url, final Runnable runnable) {
        mIsRefresh = true;
        mContainer.setAllAvailable();
        mContainer.clearLastPlayerList();
        mControlLooper.clear();
        mControlLooper.pause(false, false);
        mControlLooper.setViewAvailable(true);
        getRealTimeData(url, new RefreshCompleteListener(runnable));
    }

    /**
     * Only cells holding data react: the photo detail screen opens for its id, then a statistics
     * event is posted with the id and the time in milliseconds, and any exception from that
     * posting is printed and ignored.
     */
    private View.OnClickListener mAnimViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(R.id.delegate_companionship_final_data) != null) {
                StatisticsUtil.Umeng.onEvent(R.string.um_current_xiangqing_man);
                BeanFinalData data = (BeanFinalData) v.getTag(R.id.delegate_companionship_final_data);
                LauncherFacade.PHOTO.launchPhotoDetail(SquareRealTimeActivity.this, "", data.id, "from_realtime");
                try {
                    ContentValues cv = new ContentValues();
                    cv.put("photo_id", data.id);
                    cv.put("created_at", System.currentTimeMillis() + "");
                    StatisticsUtil.post(getApplicationContext(), R.string.um_current_xiangqing_man, cv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    };
    /**
     * Exposure reports need no follow-up, so both outcomes return at once.
     */
    private HttpCore.OnCompleteListener mExposureCompleteListener = new HttpCore.OnCompleteListener() {

        @Override
        public void doSuccess(Object object) {
            return;
        }

        @Override
        public void doFailure(int code, String reponse) {
            return;
        }
    };
    /**
     * Time in milliseconds of the last successful feed response; fetch measures the poll gap from
     * it.
     */
    private long start;

    private String mStart;    //开始时间
    private String mEnd;      //结束时间
    /**
     * Polling gap in milliseconds as a string, replaced by any non-empty value the server returns.
     */
    private String mPollingInterval = "10000";      //轮询时间
    /**
     * Advanced on each successful response and reset to 1 by a pull reload and by a city change.
     */
    private int mPage = 1;
    private View mRefreshImage;
    private View mRefreshText;

    /**
     * Handles a full reload: on success it updates the city label and query state and downloads
     * the new items' bitmaps; on failure it shows an error. The runnable runs first in both cases.
     */
    private class RefreshCompleteListener implements HttpCore.OnCompleteListener {

        private Runnable mRunnable;

        public RefreshCompleteListener(Runnable runnable) {
            this.mRunnable = runnable;
        }

        @Override
        public void doSuccess(Object object) {
            if (mRunnable != null) {
                mRunnable.run();
            }
            BeanRealtime beanRealtime = (BeanRealtime) object;
            if (beanRealtime.succ && beanRealtime.data != null) {
                mName = beanRealtime.data.query.name;
                // The default show name is captured only while no type has been chosen, so it
                // keeps the server's own location label.
                if (TextUtils.isEmpty(mType) && !TextUtils.isEmpty(beanRealtime.data.query.show_name)) {
                    mDefaultShowName = beanRealtime.data.query.show_name;
                }

                // Label order: the default show name when there is no type or the default type,
                // otherwise the returned name, otherwise the unknown-location text.
                if (!TextUtils.isEmpty(mDefaultShowName) &&(TextUtils.isEmpty(mType) || DEFAULT_TYPE.equals(mType))) {
                    mButtonCity.setText(mDefaultShowName);
                    mButtonCity.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(mName)) {
                    mButtonCity.setText(mName);
                    mButtonCity.setVisibility(View.VISIBLE);
                } else {
                    mButtonCity.setText(mTextUnknownLocation);
                }

                mPage++;
                if (!TextUtils.isEmpty(beanRealtime.data.polling_interval)) {
                    mPollingInterval = beanRealtime.data.polling_interval;
                }
                start = System.currentTimeMillis();
                if (beanRealtime.data.items != null) {
                    // Unlike polling, a reload replaces the share list with the whole new batch.
                    if (mListForShare == null) {
                        mListForShare = new ArrayList<>();
                    } else {
                        mListForShare.clear();
                    }
                    mListForShare.addAll(beanRealtime.data.items);
                    if (!TextUtils.isEmpty(beanRealtime.data.query.start)) {
                        mStart = beanRealtime.data.query.start;
                    }
                    if (!TextUtils.isEmpty(beanRealtime.data.query.end)) {
                        mEnd = beanRealtime.data.query.end;
                    }
                    int size = beanRealtime.data.items.size();
                    List<BeanFinalData> dataList = new ArrayList<>();
                    List<BitmapDownloader.DownloadItem> downloadItemList = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        BeanFinalData data = new BeanFinalData();
                        BeanRealtime.BeanItem it = beanRealtime.data.items.get(i);
                        data.content = it.position;
                        data.icon = it.gender;
                        data.id = it.pid;
                        data.url = it.image;
                        dataList.add(data);

                        // Each bitmap is limited to half the screen width in both directions, e.g.
                        // 540 by 540 pixels on a 1080-pixel-wide screen.
                        BitmapDownloader.DownloadItem item = new BitmapDownloader.DownloadItem(it.pid, it.image);
                        item.config = new BitmapFetcher.Config();
                        item.config.maxWidth = mScreenWidth / 2;
                        item.config.maxHeight = mScreenWidth / 2;
                        downloadItemList.add(item);
                    }
                    download2(downloadItemList, dataList);
                } else {
                    // With no items the looper is asked for its next batch; a failed response does
                    // the same below.
                    mControlLooper.notifyFinalData(PER_SIZE);
                }
            } else {
                mControlLooper.notifyFinalData(PER_SIZE);
            }
        }

        @Override
        public void doFailure(int code, String reponse) {
            // Skipped while finishing; otherwise hides the loading text, runs the runnable so a
            // pull reload can end, and shows a message with the error code.
            if(!isFinishing()) {
                mTvLoading.setVisibility(View.GONE);
                if (mRunnable != null) {
                    mRunnable.run();
                }
                toastShort(getString(R.string.global_no_network_text_two) + "请下拉刷新试试~ code: " + code);
            }
        }

    }

    /**
     * With GPS on, shows the grid and share button; only the first such call starts the loading
     * dots and the first request. With GPS off, hides the grid, share and city views and shows the
     * error view. Called on each onResume, so turning GPS on and returning starts loading.
     */
    private void checkGPS() {
        if (LocationUtil.isGpsEnabled()) {
            mVGpsError.setVisibility(View.GONE);
            mContainer.setVisibility(View.VISIBLE);
            mButtonShare.setVisibility(View.VISIBLE);
            mTvLoading.setVisibility(View.GONE);
            if (mIsInitial) {
                mTvLoading.setVisibility(View.VISIBLE);
                mJumpingBeans = JumpingBeans.with(mTvLoading).appendJumpingDots().build();
                mContainer.setAllAvailable(); // the cells take the first batch, as refreshData makes them
                getRealTimeData("client/realtime", new RefreshCompleteListener(null));
                mIsInitial = false;
                // The first load has started, so the onResume running this call does not also
                // resume the looper.
                mNeedRefresh = false;
            }
        } else {
            mVGpsError.setContent(getString(R.string.square_realtime_gps_authorize_tip));
            mVGpsError.setVisibility(View.VISIBLE);
            mContainer.setVisibility(View.GONE);
            mButtonShare.setVisibility(View.GONE);
            mButtonCity.setVisibility(View.INVISIBLE);
            mTvLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPullStart() {
        Log.e("2.5v", "pull start");
        if (mAnimatorBack != null && mAnimatorBack.isRunning()) {

        } else if (!mLoading) {
            if (mRefreshImage != null) {
                mRefreshImage.clearAnimation();
            }
            mPullDown = true;
            mDelta = 0;
            animatePull(1);
        }
    }

    @Override
    public void onPullMove(float delta) {
        if (mAnimatorBack != null && mAnimatorBack.isRunning()) {

        } else if (!mLoading) {
            if (mPullDown) {
                mDelta = delta;
                if (mDelta > MAX) {
                    mDelta = MAX;
                }
                float alpha = mDelta / MAX;
                Log.e("2.5v", "pull move " + alpha);
                if (alpha > 1) alpha = 1;
                alpha = 1 - alpha;
                animatePull(alpha);
            }
        }
    }

    @Override
    public void onPullEnd() {
        Log.e("2.5v", "pull end");
        if (mAnimatorBack != null && mAnimatorBack.isRunning()) {

        } else if (!mLoading) {
            if (mPullDown) {
                pullBackOrLoad();
            }
        }
    }

    /**
     * Alpha 1 is the resting header; alpha 0 hides the controls, shows the refresh icon and text
     * and doubles the header background's size.
     */
    private void animatePull(float alpha) {
        mButtonBack.setAlpha(0.6f * alpha);
        mButtonShare.setAlpha(alpha);
        mRlTimeWrapper.setAlpha(alpha);
        mButtonCity.setAlpha(alpha);
        mRefreshImage.setAlpha(1 - alpha);
        mRefreshText.setAlpha(1 - alpha);
        mHeaderBg.setScaleX(2 - alpha);
        mHeaderBg.setScaleY(2 - alpha);
    }

    private ValueAnimator mAnimatorBack;

    /**
     * Animates from the current alpha, read from the city button, back to 1 over 450 ms. Its end
     * clears mLoading and mPullDown, which is what lets pulls through again; ValueAnimator also
     * calls onAnimationEnd after a cancel.
     */
    private void animatePullBack() {
        float alpha = mButtonCity.getAlpha();
        ValueAnimator animator = ValueAnimator.ofFloat(alpha, 1);
        animator.setDuration(450);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float alphaInTimed = (Float) animator.getAnimatedValue();
                animatePull(alphaInTimed);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mLoading = false;
                mPullDown = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
        mAnimatorBack = animator;
    }

    /**
     * Past the threshold, starts the refresh icon spinning at one turn per 300 ms, resets the page
     * and reloads from the refresh URL; runnable2 runs when that response arrives. Below it, only
     * springs back.
     */
    private void pullBackOrLoad() {
        if (mDelta >= MAX) {
            mLoading = true;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (mRefreshImage != null) {
                        RotateAnimation ra = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF,
                                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        ra.setDuration(300);
                        ra.setInterpolator(new LinearInterpolator());
                        ra.setRepeatCount(Animation.INFINITE);
                        mRefreshImage.startAnimation(ra);
                    }
                }
            };
            runnable.run();
            Runnable runnable2 = new Runnable() {
                @Override
                public void run() {
                    if (mRefreshImage != null) {
                        mRefreshImage.clearAnimation();
                    }
                    animatePullBack();
                    // A paused feed is resumed after the reload, and playOrPause then requests the
                    // feed once more.
                    if (mTimePause) {
                        playOrPause();
                    }
                }
            };
            StatisticsUtil.Umeng.onEvent(R.string.um_current_down_refresh_man);
            mPage = 1;
            refreshData("client/realtime/refresh", runnable2);
        } else {
            if (mRefreshImage != null) {
                mRefreshImage.clearAnimation();
            }
            animatePullBack();
        }
    }

    /**
     * The share button stays disabled until its request finishes, blocking repeat taps.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId()
                ;
        if (id == R.id.transition_common_navigation_bar_left) {
            goToFinish();
        } else if (id == R.id.transition_common_navigation_bar_right) {
            mButtonShare.setClickable(false);
            StatisticsUtil.Umeng.onEvent(R.string.um_current_share_man);
            getRealTimeShareData();
        } else if (id == R.id.square_men_rt_city) {
            StatisticsUtil.Umeng.onEvent(R.string.um_current_city_man);
            goToCityChoose();
        } else if (id == R.id.square_men_rt_time_wrapper) {
            StatisticsUtil.Umeng.onEvent(R.string.um_current_time_man);
            playOrPause();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 0:
                if (data != null) {
                    String name = data.getStringExtra("_param");
                    String type = data.getStringExtra("type");
                    if (!TextUtils.isEmpty(name)) {
                        mName = name;
                        mType = type;
                        if(DEFAULT_TYPE.equals(mType) && !TextUtils.isEmpty(mDefaultShowName) ){
                            mButtonCity.setText(mDefaultShowName);
                        }else{
                            mButtonCity.setText(name);
                        }
                        mPage = 1;
                        mStart = "";
                        mEnd = "";
                        refreshData("client/realtime", null);
                        // Keeps the onResume that follows this result from also resuming the
                        // looper.
                        mNeedRefresh = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.square_for_men_realtime_activity);

        mTextUnknownLocation = getString(R.string.square_realtime_no_location);

        this.initViews();
        this.setListeners();
        this.init();

        // Location
        LocationHelper helper = new LocationHelper(this);
        helper.getAMapLocation(null);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!mTimePause) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(MILLISECOND);
        }
        checkGPS();
        if (mControlLooper != null) {
            if (mNeedRefresh) {
                mControlLooper.pause(false);
            }
        }
        mNeedRefresh = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mControlLooper != null) {
            mControlLooper.pause(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeCallbacksAndMessages(null);
        if (mAnimatorBack != null) {
            mAnimatorBack.cancel();
        }
        if (mRefreshImage != null) {
            mRefreshImage.clearAnimation();
        }
        exposure(mExposureList);
        mExposureList.clear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mControlLooper.destroy();
        mContainer.destroy();
        if (mDownLoader != null) {
            mDownLoader.cancel();
        }
        mRealTimeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Toggles the feed. Resuming reloads the feed, restarts the clock, stops the pulse and resets
     * the time text; pausing stops the looper and clock, starts the pulse and skips the looper
     * resume on the next onResume.
     */
    private void playOrPause() {
        boolean state = mTimePause;
        mTimePause = !mTimePause;
        if (state) {
            refreshData("client/realtime", null);
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessage(MILLISECOND);
            mButtonTimePause.setImageResource(R.drawable.square_men_icon_rt_time_pause);
            // mAnimator is set by playPauseAnimation on the pausing branch, which always runs
            // before this resuming branch.
            mAnimator.cancel();
            ViewCompat.setAlpha(mTvTime, 1);
            ViewCompat.setScaleX(mTvTime, 1);
            ViewCompat.setScaleY(mTvTime, 1);
        } else {
            mControlLooper.pause(true);
            mHandler.removeCallbacksAndMessages(null);
            mButtonTimePause.setImageResource(R.drawable.square_men_icon_rt_time_play);
            playPauseAnimation(mTvTime);
            mNeedRefresh = false;
        }
    }

    /**
     * Pulses the view: alpha 1 to 0.5 to 1 and scale 1 to 1.2 to 1 over 1000 ms, repeating in
     * reverse without end until playOrPause cancels it.
     */
    private void playPauseAnimation(View view) {

        mPvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.5f, 1f);
        mPvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f, 1f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f, 1f);

        mAnimator = ObjectAnimator.ofPropertyValuesHolder(view, mPvhAlpha, mPvhScaleX, pvhScaleY);
        mAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setInterpolator(Cubic.INOUT);
        mAnimator.setDuration(1000);
        mAnimator.start();

    }

    /**
     * Sets the state directly: param true plays and false pauses, and nothing happens if the feed
     * is already in that state. Unlike playOrPause, it leaves the time text animation alone.
     */
    private void play(boolean param) {
        if (mTimePause != !param) {
            mTimePause = !param;
            if (param) {
                refreshData("client/realtime", null);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(MILLISECOND);
                mButtonTimePause.setImageResource(R.drawable.square_men_icon_rt_time_pause);
            } else {
                mControlLooper.pause(true);
                mHandler.removeCallbacksAndMessages(null);
                mButtonTimePause.setImageResource(R.drawable.square_men_icon_rt_time_play);
            }
        }
    }

    /**
     * Opens the city picker with request code 0; its result arrives in onActivityResult.
     */
    private void goToCityChoose() {
        Intent intent = new Intent(this, SquareRealTimeCityChooseActivity.class);
        InLauncher.startActivityForResult(this, intent, 0);
    }

    private void goToFinish() {
        finish();
    }

    /**
     * Shows a share dialog of type 3 with the given link and title, then a short toast.
     */
    private void goToShare(final String href, String content) {
        ShareInfo info = new ShareInfo();
        info.mDownLoadUrl = href;
        info.mTitle = content;
        info.mType = 3;
        ShowSthUtil.showShareDialog(SquareRealTimeActivity.this, info);
        toastShort("share click");
    }

}
