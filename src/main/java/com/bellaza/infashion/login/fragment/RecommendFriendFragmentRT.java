/*
 * Runs a login-flow screen that fills a 3-by-4 grid with live user cards, fetched page by page
 * from one of four endpoints, and keeps a call-to-action button fixed in the fifth cell.
 * changeType picks the endpoint and sends the first request through mListenerRealTimeData. That
 * listener downloads each card's photo at half the screen width and then fills or animates the
 * cells. After that, ControlLooper asks for more through mFetchAction, whose throttled requests
 * use the looper as listener; its callbacks turn responses into card data and animate finished
 * batches in through showTime. onActivityResult reacts to the gender, selection and photo-viewer
 * screens by switching endpoint, refreshing the grid or resuming polling, while a 500 ms loop
 * moves a head count built from stored login digits. Each method except onBackPressed first hands
 * its body to an installed PatchProxy redirect when there is one.
 */
package com.bellaza.infashion.login.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.bean.login.BeanDataDigits;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.BitmapDownloader;
import com.bellaza.infashion.lib.function.bitmapfetch.BitmapFetcher;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.BussGenderUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.companionship.controller.ControlLooper;
import com.bellaza.infashion.lib.widget.companionship.model.bean.BeanFinalData;
import com.bellaza.infashion.lib.widget.companionship.model.bean.BeanMetaData;
import com.bellaza.infashion.lib.widget.companionship.view.AnimView;
import com.bellaza.infashion.lib.widget.companionship.view.Container;
import com.bellaza.infashion.login.InLoginPrif;
import com.bellaza.infashion.login.activity.GenderSelectActivity;
import com.bellaza.infashion.login.activity.InPhotoViewerActivity;
import com.bellaza.infashion.login.activity.RecommendSelectActivity;
import com.bellaza.infashion.login.bean.BeanInViewerInfo;
import com.bellaza.infashion.login.event.LoginEvent;
import com.bellaza.infashion.login.widget.CircleGradientAnimButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class RecommendFriendFragmentRT extends BaseFragment{
    /**
     * Number of grid cells built by initRealtimeView; it matches the 3-by-4 grid set in initView.
     */
    private final static int INIT_SIZE = 12;
    /**
     * Grid index that holds the next button instead of a card, so data index i fills cell i below
     * it and cell i+1 from it on.
     */
    private final static int PER_SIZE = 4;
    public final static int REQUEST_GENDER_SELECT = 2;
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static int REQUEST_IN_PHOTO_VIEWER = 0;
    private final static int REQUEST_RECOMMEND_SELECT = 1;
    /**
     * Type codes used by changeType and changeText; codes 2 to 4 can also arrive as the result
     * code of the recommend-select screen.
     */
    private static final int TYPE_IN = 0;
    private static final int TYPE_IN_AROUND = 3;
    private static final int TYPE_IN_INNER = 2;
    private static final int TYPE_IN_INTEREST = 4;
    /**
     * Static, so they outlive one fragment instance; onDestroy sets both back to 1.
     */
    public static int sGenderMale = 1;
    public static int sGenderFemale = 1;
    private TextView mTvComplete;
    private TextView mTvThisMoment;
    private TextView mTvPeopleNum;
    private LinearLayout mLlHead;
    private CircleGradientAnimButton mBtnNext;
    private Container mContainer;
    private ControlLooper mControlLooper;
    private int mScreenWidth;
    private Drawable mIconLocation;
    private Drawable mIconInterest;
    private BitmapDownloader mDownLoader;
    private String mApi;
    private String mInterestParam;
    private boolean mIsMale;
    private int[] mNum;
    /**
     * Counts shown in the per-endpoint hint lines, taken as strings from each successful
     * response's digit field.
     */
    private String mNumAround = "0";
    private String mNumInterest = "0";
    private String mNumIn = "0";
    /**
     * Card last tapped, kept so the photo viewer's result can flag that card's item as watched.
     */
    private View mTempView;
    /**
     * Next page to request; getRealTimeData sends it and then increments it, and changeType or an
     * empty looper response set it back to 1.
     */
    public int mPage = 1;
    public long mLastRequestTime;
    /**
     * Minimum gap in milliseconds between looper-driven requests; each successful response may
     * replace it with its polling_interval, and a value that fails to parse restores 3000.
     */
    public int mRequestIntervalTime = 3000;
    /**
     * True only between a reselect result and the next download or failure; it makes the first new
     * batch animate in through showTime instead of being written straight into the cells.
     */
    private boolean mIsRefresh = false;
    /**
     * Posted by mFetchAction and by the photo-viewer result; it stamps the request time and
     * fetches the next page with the looper itself as listener, using launcher type 1 for the
     * same-interest endpoint and 0 for the rest.
     */
    private Runnable mDelayRequest = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14603, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14603, new Class[0], Void.TYPE);
                return;
            }
            mLastRequestTime = System.currentTimeMillis();
            if ("client/user/sameinterest".equals(mApi)) {
                getRealTimeData(1, mControlLooper);
            } else {
                getRealTimeData(0, mControlLooper);
            }
        }
    };
    /**
     * Looper-facing callbacks: fetch throttles requests, onFetchedMetaData turns a raw response
     * into cell metadata, and onFetchedFinalData animates a finished batch into the grid.
     */
    private ControlLooper.IFetchAction mFetchAction = new ControlLooper.IFetchAction() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // If more than mRequestIntervalTime has passed since the last request, the request is
        // posted at once; otherwise any pending one is dropped and a new one waits the full
        // interval. With 3000 ms and a request 1000 ms ago, the next one goes out in 3000 ms, not
        // 2000.
        @Override
        public void fetch() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14605, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14605, new Class[0], Void.TYPE);
            } else if (System.currentTimeMillis() - mLastRequestTime > mRequestIntervalTime) {
                mHandler.post(mDelayRequest);
            } else {
                mHandler.removeCallbacks(mDelayRequest);
                mHandler.postDelayed(mDelayRequest, mRequestIntervalTime);
            }
        }

        @Override
        public List<BeanMetaData> onFetchedMetaData(Object object) {
            List<BeanMetaData> result = null;
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 14606, new Class[]{Object.class}, List.class)) {
                return (List) PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 14606, new Class[]{Object.class}, List.class);
            } else {
                BeanInViewerInfo beanInViewerInfo = (BeanInViewerInfo) object;
                // A failed response, or one missing data or info, yields null and sets paging back
                // to 1, so the next fetch starts again from the first page, which also makes
                // getRealTimeData send the interest parameter again.
                if (beanInViewerInfo.succ && beanInViewerInfo.data != null && beanInViewerInfo.data.info != null) {
                    result = new ArrayList<BeanMetaData>();
                    List<BeanInViewerInfo.BeanInViewerData> infoList = beanInViewerInfo.data.info;
                    int size = infoList.size();
                    for (int i = 0; i < size; i++) {
                        BeanInViewerInfo.BeanInViewerData item = infoList.get(i);
                        BeanMetaData metaData = new BeanMetaData();
                        metaData.content = item.location;
                        metaData.icon = item.gender;
                        metaData.id = item.id;
                        metaData.url = item.photo_url;
                        metaData.data = item;
                        result.add(metaData);
                    }
                } else {
                    mPage = 1;
                }
                return result;
            }
        }

        // Batches arriving here animate in with isReplenish true, unlike the refresh path in
        // download, which passes false.
        @Override
        public void onFetchedFinalData(List<BeanFinalData> datas) {
            if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 14607, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 14607, new Class[]{List.class}, Void.TYPE);
            } else {
                showTime(datas, true);
            }
        }
    };
    /**
     * Listener for the first request after changeType: it updates the hint count and polling
     * interval, then builds one card and one photo download per returned item.
     */
    private HttpCore.OnCompleteListener mListenerRealTimeData = new HttpCore.OnCompleteListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(Object response) {
            if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 14608, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 14608, new Class[]{Object.class}, Void.TYPE);
            } else if (getActivity() != null && !isDetached()) {
                BeanInViewerInfo beanInViewerInfo = (BeanInViewerInfo) response;
                if (beanInViewerInfo.succ && beanInViewerInfo.data != null) {
                    // Matches mApi against the same literals changeType assigns; the together
                    // endpoint has no branch, so its hint keeps the text changeType wrote.
                    if (mApi == "client/user/nearby") {
                        mNumAround = beanInViewerInfo.data.digit;
                        changeText(TYPE_IN_AROUND);
                    } else if (mApi == "client/user/sameinterest") {
                        mNumInterest = beanInViewerInfo.data.digit;
                        changeText(TYPE_IN_INTEREST);
                    } else if (mApi == "client/user/inner") {
                        mNumIn = beanInViewerInfo.data.digit;
                        changeText(TYPE_IN_INNER);
                    }
                    // parseInt also throws on a null interval, so a missing field falls back to
                    // 3000 ms the same way as bad text.
                    String polling_interval = beanInViewerInfo.data.polling_interval;
                    try {
                        mRequestIntervalTime = Integer.parseInt(polling_interval);
                    } catch (Exception e) {
                        mRequestIntervalTime = 3000;
                    }
                }

                if (beanInViewerInfo.succ && beanInViewerInfo.data != null && beanInViewerInfo.data.info != null) {
                    List<BeanInViewerInfo.BeanInViewerData> infoList = beanInViewerInfo.data.info;
                    int size = infoList.size();
                    List<BeanFinalData> datas = new ArrayList<>();
                    List<BitmapDownloader.DownloadItem> downloadItems = new ArrayList<>();
                    for (int i = 0; i < size; i++) {
                        BeanFinalData data = new BeanFinalData();
                        BeanInViewerInfo.BeanInViewerData item = infoList.get(i);
                        data.content = item.location;
                        data.icon = item.gender;
                        data.id = item.id;
                        data.data = item;
                        datas.add(data);

                        // An empty photo URL is replaced with a fixed non-empty address, so every
                        // item still gets a download entry keyed by its id.
                        String url = item.photo_url;
                        if(TextUtils.isEmpty(url)){
                            url = "http://www.in66.com";
                        }
                        BitmapDownloader.DownloadItem downloadItem = new BitmapDownloader.DownloadItem(item.id, url);
                        downloadItem.config = new BitmapFetcher.Config();
                        // Photos are limited to half the screen width on both sides, for example
                        // 540 by 540 pixels on a 1080-pixel-wide screen.
                        downloadItem.config.maxWidth = mScreenWidth / 2;
                        downloadItem.config.maxHeight = mScreenWidth / 2;
                        downloadItems.add(downloadItem);
                    }
                    download(downloadItems, datas);
                }
            }
        }

        // On failure the refresh flag is cleared, so a later successful batch is written straight
        // into the cells, and the looper is told to continue.
        @Override
        public void doFailure(int errorCode, String error) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 14609, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 14609, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            mIsRefresh = false;
            mControlLooper.pause(false);
        }
    };
    private Handler mHandler = new Handler();

    /**
     * Builds and sends one page request to the current endpoint, adding the cate parameter only on
     * page 1 when an interest was chosen. Post-increment sends the current page, so with mPage at
     * 1 the request carries "1" and mPage becomes 2. Nothing is sent when the fragment has no
     * activity.
     */
    private void getRealTimeData(int type, HttpCore.OnCompleteListener onCompleteListener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type), onCompleteListener}, this, changeQuickRedirect, false, 14583, new Class[]{Integer.TYPE, HttpCore.OnCompleteListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type), onCompleteListener}, this, changeQuickRedirect, false, 14583, new Class[]{Integer.TYPE, HttpCore.OnCompleteListener.class}, Void.TYPE);
            return;
        }
        if (getActivity() != null) {
            HttpLauncher httpLauncher = new HttpLauncher(getActivity(), type, Constants.Link.HOST, mApi);
            if (!TextUtils.isEmpty(mInterestParam) && mPage == 1) {
                try {
                    httpLauncher.putParam("cate", mInterestParam, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            httpLauncher.putParam("page", String.valueOf(mPage++), false);
            httpLauncher.setOnCompleteListener(onCompleteListener);
            httpLauncher.excute(BeanInViewerInfo.class);
        }
    }

    /**
     * Downloads the batch's photos and, when they finish, attaches each valid bitmap to the card
     * with the same id, then either fills the grid directly or animates it in, depending on
     * mIsRefresh. The downloader is created once and reused; onDestroy cancels it.
     */
    private void download(List<BitmapDownloader.DownloadItem> downloadItems, final List<BeanFinalData> dataList) {
        if (PatchProxy.isSupport(new Object[]{downloadItems, dataList}, this, changeQuickRedirect, false, 14584, new Class[]{List.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{downloadItems, dataList}, this, changeQuickRedirect, false, 14584, new Class[]{List.class, List.class}, Void.TYPE);
            return;
        }
        if (mDownLoader == null) {
            mDownLoader = new BitmapDownloader(getActivity());
        }
        if (getActivity() != null) {
            mDownLoader.download(downloadItems, new BitmapDownloader.OnResultListener() {

                public static ChangeQuickRedirect changeQuickRedirect;


                @Override
                public void onComplete(String tag, boolean cancel) {
                    if (PatchProxy.isSupport(new Object[]{tag, new Byte(cancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14610, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{tag, new Byte(cancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14610, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // With no download list the looper is asked for another batch of 4 instead.
                    if (downloadItems == null) {
                        mControlLooper.notifyFinalData(4);
                    } else {
                        // Pairs cards with downloads by id; a card whose download has no valid
                        // bitmap keeps a null bitmap, and an empty id never matches.
                        int size = dataList.size();
                        for (int i = 0; i < size; i++) {
                            String id = dataList.get(i).id;
                            int childCount = downloadItems.size();
                            for (int j = 0; j < childCount; j++) {
                                BitmapDownloader.DownloadItem info = downloadItems.get(j);
                                if (!TextUtils.isEmpty(id) && id.equals(info.id)
                                        && BitmapUtil.checkBitmapValid(info.result)) {
                                    dataList.get(i).bitmap = info.result;
                                    break;
                                }
                            }
                        }
                        // Initial fill: each cell gets its card directly, skipping the button cell
                        // at index 4, and one second later the container's lightDown runs.
                        if (!mIsRefresh) {
                            int childCount = mContainer.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                // Maps cell index to data index around the button cell. With 6
                                // cards, cells 0 to 3 take cards 0 to 3, cells 5 and 6 take cards
                                // 4 and 5, and cells from 7 on are left as they were. At cell 4
                                // data stays null, so nothing is written.
                                if ((i > PER_SIZE ? i - 1 : i) < size) {
                                    View child = mContainer.getChildAt(i);
                                    BeanFinalData data = null;
                                    if (i > (PER_SIZE)) {
                                        data = dataList.get(i - 1);
                                    } else if (i < PER_SIZE) {
                                        data = dataList.get(i);
                                    }
                                    if (child instanceof AnimView) {
                                        setDataToAnimView((AnimView) child, data);
                                    }
                                }
                            }

                            new Handler().postDelayed(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14611, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14611, new Class[0], Void.TYPE);
                                    } else {
                                        mContainer.lightDown();
                                    }
                                }
                            }, 1000);
                        } else {
                            // Refresh after a reselect: the flag is cleared here, so only this
                            // first batch takes the animated path with isReplenish false.
                            mIsRefresh = false;
                            showTime(dataList, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Fills the container with INIT_SIZE cells in order: the next button at index PER_SIZE and
     * empty card views everywhere else. mBtnNext must already exist when this runs.
     */
    private void initRealtimeView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14585, new Class[0], Void.TYPE);
            return;
        }
        for (int i = 0; i < INIT_SIZE; i++) {
            if (i == PER_SIZE) {
                mContainer.addCell(mBtnNext);
            } else {
                AnimView animView = new AnimView(getActivity());
                animView.init(R.layout.login_fragment_recommendfriend_rt_item, 2);
                setDataToAnimView(animView, null);
                mContainer.addCell(animView);
                // A tap opens the photo viewer only once setDataToAnimView has tagged the card
                // with its item; empty cells have no tag and ignore taps.
                animView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14612, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14612, new Class[]{View.class}, Void.TYPE);
                        } else if (view.getTag() != null) {
                            mTempView = view;
                            startPhotoViewerActivity((BeanInViewerInfo.BeanInViewerData) view.getTag());
                        }
                    }
                });
            }
        }
    }

    /**
     * Writes one card's photo, gender icon and caption into the view and tags it with its item for
     * tap handling. A null data leaves the view unchanged. The caption prefers the interest tag,
     * but only on the same-interest endpoint, then the location, and hides the caption when
     * neither applies.
     */
    public void setDataToAnimView(AnimView view, BeanFinalData data) {
        if (PatchProxy.isSupport(new Object[]{view, data}, this, changeQuickRedirect, false, 14586, new Class[]{AnimView.class, BeanFinalData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, data}, this, changeQuickRedirect, false, 14586, new Class[]{AnimView.class, BeanFinalData.class}, Void.TYPE);
            return;
        }
        ImageView ivHeader = (ImageView) view.findViewById(R.id.iv_real_time_image);
        ImageView ivSex = (ImageView) view.findViewById(R.id.iv_real_time_icon);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_real_time_content);
        if (data != null) {
            ivHeader.setImageBitmap(data.bitmap);
            // The gender string is compared with two literals to choose the female or male icon;
            // any other value, including null, gets the non_point drawable.
            if ("女".equals(data.icon)) {
                ivSex.setImageResource(R.drawable.delegate_icon_female);
            } else if ("男".equals(data.icon)) {
                ivSex.setImageResource(R.drawable.delegate_icon_male);
            } else {
                ivSex.setImageResource(R.drawable.non_point);
            }
            if (data.data instanceof BeanInViewerInfo.BeanInViewerData) {
                BeanInViewerInfo.BeanInViewerData item = (BeanInViewerInfo.BeanInViewerData) data.data;
                view.setTag(item);
                if (!TextUtils.isEmpty(item.interest_tag) && mApi == "client/user/sameinterest") {
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText(item.interest_tag);
                    tvContent.setCompoundDrawables(mIconInterest, null, null, null);
                } else if (!TextUtils.isEmpty(item.location)) {
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText(item.location);
                    tvContent.setCompoundDrawables(mIconLocation, null, null, null);
                } else {
                    tvContent.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Turns a batch into one prepare/setData action per card and passes them to the container. It
     * runs only while the looper reports the view as available, and marks it unavailable at once,
     * so a second batch is dropped until the container's onAllAvailable callback sets it available
     * again.
     */
    private void showTime(List<BeanFinalData> dataList, boolean isReplenish) {
        if (PatchProxy.isSupport(new Object[]{dataList, new Byte(isReplenish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14587, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dataList, new Byte(isReplenish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14587, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
        } else if (mControlLooper.getViewAvailable()) {
            mControlLooper.setViewAvailable(false);
            if (dataList != null) {
                int size = dataList.size();
                List<Container.IAnimViewAction> actionList = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    final BeanFinalData data = dataList.get(i);
                    // prepare marks the target view busy and hands it the new bitmap; setData then
                    // writes the full card through setDataToAnimView.
                    Container.IAnimViewAction action = new Container.IAnimViewAction() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void prepare(AnimView view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14613, new Class[]{AnimView.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14613, new Class[]{AnimView.class}, Void.TYPE);
                                return;
                            }
                            view.setAvailable(false);
                            view.setMoreInfo(R.id.iv_real_time_image, data.bitmap);
                        }

                        @Override
                        public void setData(AnimView view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14614, new Class[]{AnimView.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14614, new Class[]{AnimView.class}, Void.TYPE);
                                return;
                            }
                            setDataToAnimView(view, data);
                        }
                    };
                    actionList.add(action);
                }
                mContainer.showTime(size, actionList, isReplenish);
            }
        }
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14588, new Class[0], Void.TYPE);
        } else {
            super.onResume();
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14589, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14589, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            super.onHiddenChanged(hidden);
        }
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14590, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14590, new Class[0], Void.TYPE);
        } else {
            super.onPause();
        }
    }

    /**
     * Always returns true, and unlike the other overrides it has no patch redirect.
     */
    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * Pending callbacks are removed first, so no delayed request or head-count tick runs against
     * the container and looper after they are destroyed.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14591, new Class[0], Void.TYPE);
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        mContainer.destroy();
        mControlLooper.destroy();
        sGenderFemale = sGenderMale = 1;
        if (mDownLoader != null) {
            mDownLoader.cancel();
        }
        super.onDestroy();
    }

    /**
     * When the stored initial data shows the gender was never set, the gender picker is started
     * before the layout is inflated; initView then leaves the gender-dependent setup to the
     * REQUEST_GENDER_SELECT result.
     */
    public View inflateFragment(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 14592, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 14592, new Class[]{ViewGroup.class}, View.class);
        } else {

            if(!LoginPrefs.getInstance(getActivity()).getInitialData().modified_gender) {
                Intent intent = new Intent(getActivity(), GenderSelectActivity.class);
                startActivityForResult(intent, REQUEST_GENDER_SELECT);
            }
            return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login_friendrecommendrt, parent, false);
        }
    }

    /**
     * Order matters here: the button must exist before initRealtimeView adds it to the grid, and
     * the looper and button must exist before changeType uses them. initNum runs before mIsMale is
     * read, so its first head-count text uses the female string.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14593, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14593, new Class[0], Void.TYPE);
            return;
        }
        mTvComplete = (TextView) findViewById(R.id.login_tv_complete);
        mTvThisMoment = (TextView) findViewById(R.id.login_tv_this_moment);
        mTvPeopleNum = (TextView) findViewById(R.id.login_tv_people_num);
        mLlHead = (LinearLayout) findViewById(R.id.login_ll_head);

        mBtnNext = new CircleGradientAnimButton(getActivity());
        mBtnNext.setDrawable(getActivity().getResources().getDrawable(R.drawable.login_circle_anim_cyan));
        mBtnNext.setCircleRadius(DisplayUtil.dip2px(getActivity(), 35.0F));
        mBtnNext.setBackgroundResource(R.drawable.login_recommend_btn_bg);
        mBtnNext.setTextSize(getResources().getDimensionPixelSize(R.dimen.rtext_size_body_large));
        initNum();
        Resources resources = getResources();
        mIconLocation = resources.getDrawable(R.drawable.delegate_icon_location_small);
        mIconLocation.setBounds(0, 0, mIconLocation.getMinimumWidth(), mIconLocation.getMinimumHeight());
        mIconInterest = resources.getDrawable(R.drawable.delegate_icon_interest_small);
        mIconInterest.setBounds(0, 0, mIconInterest.getMinimumWidth(), mIconInterest.getMinimumHeight());

        mControlLooper = new ControlLooper(getActivity(), mFetchAction);
        mContainer = (Container) findViewById(R.id.av_container);
        // A 3 by 4 grid gives exactly the INIT_SIZE cells that initRealtimeView adds.
        mContainer.setCountXY(3, 4);
        mContainer.setOnStatusChangeListener(new Container.OnStatusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAllAvailable() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14615, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14615, new Class[0], Void.TYPE);
                    return;
                }
                // Once every cell has finished animating, the looper may show again and is asked
                // for the next batch of 4.
                mControlLooper.setViewAvailable(true);
                mControlLooper.notifyFinalData(4);

            }
        });
        mScreenWidth = DisplayUtil.getScreenWidth(getActivity());
        initRealtimeView();

        // With the gender already set, setup finishes here; otherwise onActivityResult does these
        // four steps after the picker returns.
        if (LoginPrefs.getInstance(getActivity()).getInitialData().modified_gender) {
            mIsMale = BussGenderUtil.isMale(getActivity());
            setGender();
            changeType(TYPE_IN);
            initListener();
        }

        InLoginPrif.setShowFriendRecommendFinish(getActivity());
    }

    /**
     * Applies male or female styling to the header text and the head bar; both keep the text
     * fake-bold.
     */
    private void setGender() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14594, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14594, new Class[0], Void.TYPE);
        } else if (mIsMale) {
            mTvThisMoment.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
            mTvThisMoment.getPaint().setFakeBoldText(true);
            mLlHead.setBackgroundResource(R.color.rcolor_26252c_80);
        } else {
            mTvThisMoment.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
            mTvThisMoment.getPaint().setFakeBoldText(true);
            mLlHead.setBackgroundResource(R.drawable.login_recommend_top_bg_girl);
        }
    }

    /**
     * Loads the head-count parameters from stored login data into mNum: base female, base male,
     * female step, male step, and plusRate scaled to a percent, so "0.6" becomes 60. Any parse
     * failure leaves mNum null, which makes the count show 0 and stops the update loop.
     */
    private void initNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14595, new Class[0], Void.TYPE);
            return;
        }
        BeanDataDigits digits = LoginPrefs.getInstance(getActivity()).getInitialData().digits;
        if (digits != null) {
            mNum = new int[5];
            try {
                mNum[0] = Integer.parseInt(digits.base_f);
                mNum[1] = Integer.parseInt(digits.base_m);
                mNum[2] = Integer.parseInt(digits.volatile_f);
                mNum[3] = Integer.parseInt(digits.volatile_m);
                mNum[4] = (int) ((Float.parseFloat(digits.plusRate)) * 100);
                setPeopleNum();
            } catch (Exception e) {
                mNum = null;
            }
        }
    }

    private void getNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14596, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14596, new Class[0], Void.TYPE);
            return;
        }
        // nextInt needs a positive bound, so both counts move only while mNum[2] and mNum[3] are
        // above zero.
        if (mNum != null && mNum[0] > 0 && mNum[2] > 0 && mNum[3] > 0) {
            // Each count moves up with a chance of mNum[4] percent and down otherwise, by a random
            // amount below its step. With mNum[4] at 60, draws 0 to 59 of nextInt(100) raise it,
            // so it rises 60% of the time.
            if (mNum[4] > mRandom.nextInt(100)) {
                mNum[0] += mRandom.nextInt(mNum[2]);
            } else {
                mNum[0] -= mRandom.nextInt(mNum[2]);
            }
            if (mNum[4] > mRandom.nextInt(100)) {
                mNum[1] += mRandom.nextInt(mNum[3]);
            } else {
                mNum[1] -= mRandom.nextInt(mNum[3]);
            }
        }
    }

    /**
     * Nudges the counts, shows their sum in the gender-specific hint, and re-posts itself every
     * 500 ms while mNum is set. Each tick rewrites mTvPeopleNum, and only removing the handler's
     * callbacks, as the next button and onDestroy do, stops the loop.
     */
    private void setPeopleNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14597, new Class[0], Void.TYPE);
            return;
        }
        getNum();
        String text = mIsMale ? String.format(getString(R.string.login_text_hint_playing_now_male), (mNum == null) ? 0 : (mNum[0] + mNum[1]))
                : String.format(getString(R.string.login_text_hint_playing_now_female), (mNum == null) ? 0 : (mNum[0] + mNum[1]));
        mTvPeopleNum.setText(Html.fromHtml(text));
        if (mNum != null) {
            mHandler.postDelayed(mRunableGenderNum, 500);
        }
    }

    private Random mRandom = new Random();
    private Runnable mRunableGenderNum = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14616, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14616, new Class[0], Void.TYPE);
            } else {
                setPeopleNum();
            }
        }
    };

    /**
     * The complete link posts LoginEvent(-1); the next button stops polling, the head-count loop
     * and the button animation, then opens the recommend-select screen.
     */
    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14598, new Class[0], Void.TYPE);
            return;
        }
        mTvComplete.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14617, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14617, new Class[]{View.class}, Void.TYPE);
                } else {
                    EventBus.getDefault().post(new LoginEvent(-1));
                }
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 14604, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 14604, new Class[]{View.class}, Void.TYPE);
                } else {
                    mControlLooper.pause(true);
                    mHandler.removeCallbacksAndMessages(null);
                    mBtnNext.endAnim();
                    Intent intent = new Intent(getActivity(), RecommendSelectActivity.class);
                    startActivityForResult(intent, REQUEST_RECOMMEND_SELECT);
                }
            }
        });
    }

    /**
     * Opens the viewer only for items that have photos, pausing the looper and the button
     * animation while it is shown.
     */
    private void startPhotoViewerActivity(BeanInViewerInfo.BeanInViewerData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 14599, new Class[]{BeanInViewerInfo.BeanInViewerData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 14599, new Class[]{BeanInViewerInfo.BeanInViewerData.class}, Void.TYPE);
            return;
        }
        if (data.photos != null) {
            mControlLooper.pause(true);
            mBtnNext.endAnim();
            Intent intent = new Intent(getActivity(), InPhotoViewerActivity.class);
            intent.putExtra("data", data);
            startActivityForResult(intent, REQUEST_IN_PHOTO_VIEWER);
            mControlLooper.pause(true);
        }
    }

    /**
     * Result codes drive the next step. From recommend-select, 1 posts LoginEvent(0) and any other
     * code is used as the new type. From the gender picker, non-male posts LoginEvent(0) and male
     * finishes setup. From the photo viewer, the tapped card is flagged and polling resumes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 14600, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 14600, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECOMMEND_SELECT) {
            mInterestParam = null;
            if (resultCode == 1) {
                EventBus.getDefault().post(new LoginEvent(0));
            } else {
                if (data != null) {
                    mInterestParam = data.getStringExtra("Interest_Tag");
                }
                // Resets the container, its last-played list and the looper, and marks the view
                // available, so the first batch from the new endpoint passes showTime's
                // availability check; mIsRefresh routes that batch to the animated path.
                mIsRefresh = true;
                mContainer.setAllAvailable();
                mContainer.clearLastPlayerList();
                mControlLooper.clear();
                mControlLooper.pause(false, false);
                mControlLooper.setViewAvailable(true);
                // The result code doubles as the type, so 3 switches to the nearby endpoint and 4
                // to same-interest; a code that matches no case leaves mApi as it was.
                changeType(resultCode);
            }
        } else if (requestCode == REQUEST_GENDER_SELECT) {
            mIsMale = BussGenderUtil.isMale(getActivity());
            if(!mIsMale){
                EventBus.getDefault().post(new LoginEvent(0));
            }else{
                setGender();
                changeType(TYPE_IN);
                initListener();
                mBtnNext.endAnim();
                mBtnNext.startAnim();
            }
        } else if (requestCode == REQUEST_IN_PHOTO_VIEWER) {
            // A non-zero viewer result marks the tapped item as watched and 0 clears it; the next
            // request then waits a full interval.
            if (mTempView != null && mTempView.getTag() != null) {
                ((BeanInViewerInfo.BeanInViewerData) (mTempView.getTag())).is_watch = resultCode == 0 ? false : true;
            }
            mBtnNext.startAnim();
            mControlLooper.pause(false, false);
            mHandler.removeCallbacks(mDelayRequest);
            mHandler.postDelayed(mDelayRequest, mRequestIntervalTime);
        }
    }

    /**
     * Switches endpoint: it resets paging, clears the looper, sends the first page through
     * mListenerRealTimeData rather than the looper, and restyles the next button and hint text.
     * The hint shows the count last stored for that endpoint until doSuccess refreshes it through
     * changeText. Only the non-together types show the complete link.
     */
    private void changeType(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 14601, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 14601, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mPage = 1;
        String textTips = null;
        switch (type) {
            case TYPE_IN:
                mApi = "client/user/together";
                mControlLooper.clear();
                getRealTimeData(0, mListenerRealTimeData);
                textTips = mIsMale ? String.format(getString(R.string.login_text_hint_playing_now_male), 0)
                        : String.format(getString(R.string.login_text_hint_playing_now_female), 0);
                mBtnNext.setText(getString(R.string.login_text_hint_open_in));
                mBtnNext.setDrawable(getResources().getDrawable(R.drawable.login_circle_anim_pink));
                mBtnNext.setCircleColor(getResources().getColor(R.color.rcolor_ec584d_100));
                mBtnNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                mBtnNext.endAnim();
                mBtnNext.startAnim();
                break;
            case TYPE_IN_AROUND:
                mApi = "client/user/nearby";
                mControlLooper.clear();
                getRealTimeData(0, mListenerRealTimeData);
                textTips = mIsMale ? String.format(getString(R.string.login_text_hint_arround_you_for_now_male), mNumAround)
                        : String.format(getString(R.string.login_text_hint_arround_you_for_now_female), mNumAround);
                mBtnNext.setText(getString(R.string.login_text_hint_reselect));
                mBtnNext.setDrawable(getResources().getDrawable(R.drawable.login_circle_anim_blue));
                mBtnNext.setCircleColor(getResources().getColor(R.color.rcolor_62b6e8_100));
                mBtnNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                mBtnNext.endAnim();
                mBtnNext.startAnim();
                mTvComplete.setVisibility(View.VISIBLE);
                break;
            case TYPE_IN_INNER:
                mApi = "client/user/inner";
                mControlLooper.clear();
                getRealTimeData(0, mListenerRealTimeData);
                textTips = mIsMale ? String.format(getString(R.string.login_text_hint_inner_user_male), mNumIn)
                        : String.format(getString(R.string.login_text_hint_inner_user_female), mNumIn);
                mBtnNext.setText(getString(R.string.login_text_hint_reselect));
                mBtnNext.setDrawable(getResources().getDrawable(R.drawable.login_circle_anim_yellow));
                mBtnNext.setCircleColor(Color.parseColor("#ffba36"));
                mBtnNext.setTextColor(Color.parseColor("#ffffff"));
                mBtnNext.endAnim();
                mBtnNext.startAnim();
                mTvComplete.setVisibility(View.VISIBLE);
                break;
            case TYPE_IN_INTEREST:
                mApi = "client/user/sameinterest";
                mControlLooper.clear();
                // The same-interest endpoint uses launcher type 1, the same choice mDelayRequest
                // makes for its later pages.
                getRealTimeData(1, mListenerRealTimeData);
                textTips = mIsMale ? String.format(getString(R.string.login_text_hint_same_with_you_male), mNumInterest)
                        : String.format(getString(R.string.login_text_hint_same_with_you_female), mNumInterest);
                mBtnNext.setDrawable(getResources().getDrawable(R.drawable.login_circle_anim_cyan));
                mBtnNext.setText(getString(R.string.login_text_hint_reselect));
                mBtnNext.setCircleColor(Color.parseColor("#4dd0c8"));
                mBtnNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                mBtnNext.endAnim();
                mBtnNext.startAnim();
                mTvComplete.setVisibility(View.VISIBLE);
                break;
        }
        mTvPeopleNum.setText(Html.fromHtml(textTips));
    }

    /**
     * Redraws only the hint line for a type from the stored counts, without touching the endpoint,
     * button or requests; TYPE_IN always shows 0.
     */
    private void changeText(int type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 14602, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 14602, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        String textTips = null;
        switch (type) {
            case TYPE_IN:
                textTips = mIsMale ? String.format(getString(R.string.login_text_hint_playing_now_male), 0)
                        : String.format(getString(R.string.login_text_hint_playing_now_female), 0);
                break;
            case TYPE_IN_AROUND:
                textTips = mIsMale ? String.format(getString(R.string.login_text_hint_arround_you_for_now_male), mNumAround)
                        : String.format(getString(R.string.login_text_hint_arround_you_for_now_female), mNumAround);
                break;
            case TYPE_IN_INNER:
                textTips = mIsMale ? String.format(getString(R.string.login_text_hint_inner_user_male), mNumIn)
                        : String.format(getString(R.string.login_text_hint_inner_user_female), mNumIn);
                break;
            case TYPE_IN_INTEREST:
                textTips = mIsMale ? String.format(getString(R.string.login_text_hint_same_with_you_male), mNumInterest)
                        : String.format(getString(R.string.login_text_hint_same_with_you_female), mNumInterest);
                break;
        }
        mTvPeopleNum.setText(Html.fromHtml(textTips));
    }
}
