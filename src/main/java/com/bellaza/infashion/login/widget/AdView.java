/*
 * Shows an opening-screen ad (video, still image or GIF) over the launch screen, then leaves it
 * either by removing itself or by moving on to login or the main screen. Setting the activity
 * starts the flow: for a logged-in user it posts a timeout, asks the server for the ad, downloads
 * its media and hands the result to one of three renderers. Each renderer sets up the skip and
 * enter controls and ends by scheduling or calling gotoNext. The mDone and mIsSetImage flags make
 * leaving and rendering happen at most once, whichever of the timeout, the callbacks or a tap gets
 * there first. isReShowAd chooses between removing the view and navigating, and the host must
 * forward onResume, onPause and onDestroy so video playback follows the activity.
 */
package com.bellaza.infashion.login.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.app.login.R;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.InLoginPrif;
import com.bellaza.infashion.login.InLoginPrif.GuideDataBean;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.bean.BeanGuideData;
import com.bellaza.infashion.login.event.LoginEvent;
import com.bellaza.infashion.login.fragment.BaseFragment;
import com.bellaza.infashion.login.fragment.LaunchAndGuideFragment;
import com.bellaza.infashion.login.fragment.LoginAndRegisterFragment;
import com.bellaza.infashion.login.fragment.ThirdPartyLoginFragment;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Constructing the view only inflates its layout; nothing is requested or shown until setActivity
 * is called with a non-null activity.
 */
public class AdView extends FrameLayout {

    /**
     * Compared with pics[3] of the stored guide data and with media_type of each server entry; any
     * other value falls through to gotoNext or is skipped.
     */
    public static final String MEDIA_TYPE_IMAGE = "image";
    public static final String MEDIA_TYPE_VIDEO = "video";
    public static final String MEDIA_TYPE_GIF_IMAGE = "gif_image";

    /**
     * Created on the thread that builds the view and used for the timeout, the delayed exit and
     * the video runnables. onDestroy sets it to null, which is why later code checks it before
     * posting.
     */
    private Handler mHandler = new Handler();

    /**
     * Assigning this field directly starts nothing; setActivity both stores it and starts the ad
     * flow.
     */
    public Activity mActivity;


    //flash image views
    private ImageView mIvDocument;
    private View mBtnSkipContainer;
    private View mBtnEnterContainer;
    private TextView mBtnSkip;
    private View mIvAdMark;
    private GuideVideoView mVideoViewGuide;
    private View mRootContainer;

    /**
     * Set on the first call to setGuideAdImage so a second download callback cannot render the ad
     * twice.
     */
    private boolean mIsSetImage;
    /**
     * When true, a logged-in user skips the ad and goes straight to gotoNext.
     */
    private boolean mProtocol;
    /**
     * Set once the screen has moved on; after that gotoNext and the timeout do nothing, so a late
     * callback cannot navigate a second time.
     */
    private boolean mDone;

    /**
     * When true, leaving removes this view from its parent instead of opening another screen, and
     * the statistics keys with "_2_" are used instead of those with "_1_".
     */
    public boolean isReShowAd;

    /**
     * Set only by openScreenByVideo; onResume and onPause do nothing unless it is true.
     */
    private boolean mIsMediaTypeVideo = false;
    /**
     * Playback position saved by mPauseVideo; -1 means nothing has been saved yet, and mStartVideo
     * seeks only for values above zero.
     */
    private int mVideoPosition = -1;

    public AdView(@NonNull Context context) {
        super(context);
        initView();
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout
     * and findViewById can be called on this view. Each constructor calls it.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_ad, this, true);
        mRootContainer = findViewById(R.id.root_container);
        mBtnSkip = (TextView) findViewById(R.id.tv_skip);
        mIvAdMark = findViewById(R.id.iv_ad_mark);
        mBtnSkipContainer = findViewById(R.id.tv_skip_container);
        mIvDocument = (ImageView) findViewById(R.id.login_ib_guid_document);
        mVideoViewGuide = (GuideVideoView) findViewById(R.id.login_ib_guid_video);
        mBtnEnterContainer = findViewById(R.id.btn_enter_container);
    }

    /**
     * 从网络上预加载如果有某些闪屏要播放，but用户不点击，那么这些视频就没有缓存了，所以要在点击之后预载这些，即下载视频等
     */
    private void perloadAdInfo() {
        // Uses the refresh endpoint, not init, and builds one download item per server entry.
        // Video entries are saved under a name from getPasterMd5NameFromUrlToVideo, while image
        // and GIF entries use getPasterMd5NameFromUrl, all in the guide picture folder. The URL is
        // passed as both the item id and the source.
        HttpLauncher launcher = new HttpLauncher(mActivity.getApplicationContext(), 0, Global.ip, "client/openingscreen/refresh");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                final BeanGuideData result = (BeanGuideData) object;
                if (result != null && result.data != null) {
                    final BatchFileDownLoader batchFileDownLoader = new BatchFileDownLoader();

                    final List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<>();
                    for (BeanGuideData.BeanGuideInfo beanGuideInfo : result.data) {
                        // Entries whose media type is missing or unknown, or whose URL for that
                        // type is empty, add no item.
                        if (!TextUtils.isEmpty(beanGuideInfo.media_type)
                                && MEDIA_TYPE_VIDEO.equals(beanGuideInfo.media_type)) {
                            if (!TextUtils.isEmpty(beanGuideInfo.video_url)) {
                                String fullPathName = InFolder.FOLDER_GUIDE_PICTURE + File.separator
                                        + ImageUtils.getPasterMd5NameFromUrlToVideo(beanGuideInfo.video_url);
                                downloadItems.add(new BatchFileDownLoader.DownloadItem(
                                        beanGuideInfo.video_url, beanGuideInfo.video_url, fullPathName));
                            }
                        } else if (!TextUtils.isEmpty(beanGuideInfo.media_type)
                                && MEDIA_TYPE_IMAGE.equals(beanGuideInfo.media_type)) {
                            if (!TextUtils.isEmpty(beanGuideInfo.image_url)) {
                                String fullPathName = InFolder.FOLDER_GUIDE_PICTURE + File.separator
                                        + ImageUtils.getPasterMd5NameFromUrl(beanGuideInfo.image_url);
                                downloadItems.add(new BatchFileDownLoader.DownloadItem(
                                        beanGuideInfo.image_url, beanGuideInfo.image_url, fullPathName));
                            }
                        } else if (!TextUtils.isEmpty(beanGuideInfo.media_type)
                                && MEDIA_TYPE_GIF_IMAGE.equals(beanGuideInfo.media_type)) {
                            if (!TextUtils.isEmpty(beanGuideInfo.image_url)) {
                                String fullPathName = InFolder.FOLDER_GUIDE_PICTURE + File.separator
                                        + ImageUtils.getPasterMd5NameFromUrl(beanGuideInfo.image_url);
                                downloadItems.add(new BatchFileDownLoader.DownloadItem(
                                        beanGuideInfo.image_url, beanGuideInfo.image_url, fullPathName));
                            }
                        }
                    }
                    // With nothing to fetch, no downloader is started and no listener is set.
                    if (downloadItems.size() == 0) {
                        return;
                    }
                    // Only failures are handled here: the target file of each failed item is
                    // deleted, so the folder does not keep a partly written file under the cached
                    // name.
                    batchFileDownLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
                        @Override
                        public void onFailed(List<BatchFileDownLoader.DownloadItem> failList) {
                            //删除冗余的视频缓存
                            for (BatchFileDownLoader.DownloadItem downloadItem : failList) {
                                String fullPathName = downloadItem.fileFullName;
                                if (fullPathName != null) {
                                    File file = new File(fullPathName);
                                    if (file.exists()) {
                                        file.delete();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onProgress(int process) {

                        }
                    });
                    // The application context is passed because gotoPage finishes the activity
                    // right after calling this method, while the download goes on.
                    batchFileDownLoader.download(mActivity.getApplicationContext(), downloadItems);
                }
            }

            @Override
            public void doFailure(int errorCode, String errorInfo) {

            }
        });
        launcher.excute(BeanGuideData.class);
    }


    /**
     * 获取网络数据
     *
     * @param waitLimit 时间用于启动定时器
     */
    private void getAdShowInfo(String waitLimit) {
        // The wait limit is in seconds and may be fractional: "2.5" gives 2500 ms, while an empty
        // value or "0" gives the 5000 ms default.
        long delay;
        if (TextUtils.isEmpty(waitLimit) || "0".equals(waitLimit)) {
            delay = 5 * 1000;
        } else {
            delay = (long) (Float.parseFloat(waitLimit) * 1000);
        }
        // The timeout is posted before the request, so a slow request still ends the screen. Each
        // outcome below either removes this runnable or calls gotoNext, which sets mDone so the
        // runnable then does nothing.
        mHandler.postDelayed(mRunableGotoNext, delay);
        HttpLauncher guideLauncher = new HttpLauncher(mActivity.getApplicationContext(), 0, Global.ip, "client/openingscreen/init");
        guideLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (mActivity != null) {
                    StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_init_succ : R.string.um_openscreen_1_init_succ);
                }

                final BeanGuideData result = (BeanGuideData) object;
                if (result != null && mActivity != null) {
                    final BatchFileDownLoader batchFileDownLoader = new BatchFileDownLoader();
                    // Stored in the field because the download listener's onSuccess renders this
                    // bean later through setGuideAdImage.
                    adBean = InLoginPrif.getGuideData(mActivity.getApplicationContext(), result);
                    if (adBean != null) {
                        List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<>();
                        // pics[3] decides which URL is fetched: pics[4] for video, pics[0] for
                        // image and GIF. pics[2] becomes the item id, which onFailed reports as
                        // banner_id.
                        if (!TextUtils.isEmpty(adBean.pics[3])
                                && MEDIA_TYPE_VIDEO.equals(adBean.pics[3])) {
                            if (!TextUtils.isEmpty(adBean.pics[4])) {
                                final String fullPathName = InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrlToVideo(adBean.pics[4]);
                                downloadItems.add(new BatchFileDownLoader.DownloadItem(adBean.pics[2], adBean.pics[4], fullPathName));
                            }
                        } else if (!TextUtils.isEmpty(adBean.pics[3])
                                && MEDIA_TYPE_IMAGE.equals(adBean.pics[3])) {
                            if (!TextUtils.isEmpty(adBean.pics[0])) {
                                final String fullPathName = InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrl(adBean.pics[0]);
                                downloadItems.add(new BatchFileDownLoader.DownloadItem(adBean.pics[2], adBean.pics[0], fullPathName));
                            }
                        } else if (!TextUtils.isEmpty(adBean.pics[3])
                                && MEDIA_TYPE_GIF_IMAGE.equals(adBean.pics[3]) && !TextUtils.isEmpty(adBean.pics[0])) {
                            final String fullPathName = InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrl(adBean.pics[0]);
                            downloadItems.add(new BatchFileDownLoader.DownloadItem(adBean.pics[2], adBean.pics[0], fullPathName));
                        }
                        // Only a bean with a usable media type and URL gets a download. Every
                        // other case leaves at once and logs an empty-result event.
                        if (downloadItems.size() > 0) {
                            batchFileDownLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
                                @Override
                                public void onProgress(int process) {
                                }

                                @Override
                                public void onFailed(List<BatchFileDownLoader.DownloadItem> failList) {
                                    if (mActivity != null) {
                                        ContentValues values = new ContentValues();
                                        // Only the id of the first failed item is reported, even
                                        // if several failed.
                                        values.put("banner_id", failList.get(0).id);
                                        StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_download_fail : R.string.um_openscreen_1_download_fail, values);
                                    }
                                    if (mHandler != null) {
                                        // The timeout is cancelled first so it does not also log a
                                        // timeout. The failed files are then deleted, and the
                                        // screen moves on without showing anything.
                                        mHandler.removeCallbacks(mRunableGotoNext);
                                    }
                                    //删除冗余的视频缓存
                                    for (BatchFileDownLoader.DownloadItem downloadItem : failList) {
                                        String fullPathName = downloadItem.fileFullName;
                                        if (fullPathName != null) {
                                            File file = new File(fullPathName);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                        }
                                    }
                                    gotoNext();
                                }

                                @Override
                                public void onSuccess() {
                                    if (mHandler != null) {
                                        // Cancelling the timeout here hands control to the
                                        // renderer, which schedules its own exit once the media is
                                        // shown.
                                        mHandler.removeCallbacks(mRunableGotoNext);
                                    }
                                    setGuideAdImage(adBean);
                                }
                            });
                            batchFileDownLoader.download(mActivity.getApplicationContext(), downloadItems);
                        } else {
                            gotoNext();
                            if (mActivity != null) {
                                StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_init_succ_empty : R.string.um_openscreen_1_init_succ_empty);
                            }
                        }
                    } else {
                        gotoNext();
                        if (mActivity != null) {
                            StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_init_succ_empty : R.string.um_openscreen_1_init_succ_empty);
                        }
                    }
                } else {
                    gotoNext();
                    if (mActivity != null) {
                        StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_init_succ_empty : R.string.um_openscreen_1_init_succ_empty);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String errorInfo) {
                // A failed init request cancels the timeout and moves on at once, so the user does
                // not wait for the full delay.
                if (mHandler != null) {
                    mHandler.removeCallbacks(mRunableGotoNext);
                }
                if (mActivity != null) {
                    StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_init_fail : R.string.um_openscreen_1_init_fail);
                }
                gotoNext();
            }
        });
        guideLauncher.excute(BeanGuideData.class);
    }

    /**
     * isAd switches the skip label between its two texts and shows the ad mark. btnRegistVisible
     * shows the enter container, and isSkipVisible shows the skip text and makes its container
     * clickable.
     */
    private void setGuideViewVisible(boolean isAd, boolean btnRegistVisible, boolean isSkipVisible) {
        mBtnEnterContainer.setVisibility(btnRegistVisible ? View.VISIBLE : View.GONE);
        mBtnSkip.setText(getResources().getText(isAd ? R.string.open_screen_skip_ad : R.string.open_screen_skip));
        mBtnSkip.setVisibility(isSkipVisible ? View.VISIBLE : View.GONE);
        mBtnSkipContainer.setClickable(isSkipVisible);
        mIvAdMark.setVisibility(isAd ? VISIBLE : GONE);
    }

    public void setProtocol(boolean protocol) {
        this.mProtocol = protocol;
    }

    /**
     * 本地数据是指{@link LoginPrefs#getInitialData()}
     * 数据，也是你上一次的数据
     */
    private void setGuideAdWithLocalData() {
        // Only users with a non-null token are shown an ad; others go to gotoNext, which routes
        // them to guideIn.
        if (LoginPrefs.getInstance(mActivity).getLoginData()._token != null) {
            if (mProtocol) {
                gotoNext();
                return;
            }
            // The timeout length comes from the initial data stored by the previous session, not
            // from the response that follows.
            getAdShowInfo(LoginPrefs.getInstance(mActivity).getInitialData().openingscreen_wait_limit);
        } else {
            gotoNext();
        }
    }

    /**
     * Written by getAdShowInfo's success callback before any download starts.
     */
    private InLoginPrif.GuideDataBean adBean;

    /**
     * Synchronized together with mIsSetImage, so only the first call renders and later calls
     * return without doing anything. A video needs pics[4], an image or GIF needs pics[0], and all
     * three renderers then load pics[5]. Any other combination falls back to gotoNext.
     */
    private synchronized void setGuideAdImage(GuideDataBean guideDataBean) {
        if (!mIsSetImage) {
            mIsSetImage = true;
            if (guideDataBean == null || guideDataBean.pics == null || mActivity == null) {
                gotoNext();
                return;
            }
            final String[] pics = guideDataBean.pics;
            if (!TextUtils.isEmpty(pics[3])
                    && MEDIA_TYPE_VIDEO.equals(pics[3]) && !TextUtils.isEmpty(pics[4])) {
                openScreenByVideo(guideDataBean);
            } else if (!TextUtils.isEmpty(pics[3])
                    && MEDIA_TYPE_IMAGE.equals(pics[3]) && !TextUtils.isEmpty(pics[0])) {
                openScreenByPicture(guideDataBean);
            } else if (!TextUtils.isEmpty(pics[3])
                    && MEDIA_TYPE_GIF_IMAGE.equals(pics[3]) && !TextUtils.isEmpty(pics[0])) {
                openScreenByGif(guideDataBean);
            } else {
                gotoNext();
            }

            // Exposure is reported after every branch that gets past the null check, including the
            // fallback to gotoNext. come_from is "2" when re-showing and "1" otherwise.
            StatisticsUtil.Umeng.onEvent(R.string.um_openscreen_banner_expo);
            ContentValues values = new ContentValues();
            values.put("user_id", LoginPrefs.getInstance(mActivity).getLoginData().id);
            values.put("banner_id", pics[2]);
            values.put("created_at", System.currentTimeMillis());
            values.put("come_from", isReShowAd ? "2" : "1");
            ContentValues values1 = new ContentValues();
            values1.put("banner_id", pics[2]);
            StatisticsUtil.post(mActivity.getApplicationContext(), R.string.um_openscreen_banner_expo, values);
            StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_display : R.string.um_openscreen_1_display, values1);
            StatisticsUtil.sendAdExposure(mActivity.getApplicationContext(), guideDataBean.inshowurl, true);
            StatisticsUtil.sendAdExposure(mActivity.getApplicationContext(), guideDataBean.tpshowurl, false);
        }
    }

    /**
     * Setting mIsMediaTypeVideo first lets onResume and onPause control playback from here on.
     */
    private void openScreenByVideo(final GuideDataBean guideDataBean) {
        mIsMediaTypeVideo = true;
        mVideoViewGuide.setVisibility(VISIBLE);
        mVideoViewGuide.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and gotoNext is not reached a second time. Once the handler
                // is null, false is returned and nothing is changed.
                if (mHandler != null) {
                    setControlButtonVisibility(guideDataBean);
                    mRootContainer.setBackgroundResource(android.R.color.white);
                    gotoNext();
                    return true;
                }
                return false;
            }
        });
        mVideoViewGuide.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The video's own length sets how long the screen shows; no display limit is
                // scheduled for video, and the exit comes right after playback ends.
                if (mHandler != null) {
                    mRootContainer.setBackgroundResource(android.R.color.white);
                    mHandler.post(mStopVideo);
                    gotoNext();
                }
            }
        });
        mVideoViewGuide.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The controls and the transparent image background wait for the first
                        // rendered frame, so the buttons do not appear over an empty player.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            if (mHandler != null) {
                                mHandler.post(mInitView);
                                setControlButtonVisibility(guideDataBean);
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }
        });
        // start is called right after setVideoPath; VideoView keeps the start request and begins
        // playback once the media is prepared.
        mVideoViewGuide.setVideoPath(guideDataBean.pics[5]);
        mVideoViewGuide.start();
    }

    private void openScreenByPicture(final GuideDataBean guideDataBean) {
        if (guideDataBean.pics[0] != null && mActivity != null) {
            // isDestroyed exists only from API 17, so older devices check isFinishing alone.
            // Glide.with rejects a destroyed activity, so the screen moves on instead of starting
            // a load.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())
                    || mActivity.isFinishing()) {
                gotoNext();
                return;
            }
            Glide.with(mActivity)
                    .asBitmap()
                    .load(guideDataBean.pics[5])
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (mActivity != null && mIvDocument != null) {
                                setControlButtonVisibility(guideDataBean);
                                mIvDocument.setImageBitmap(resource);
                                mRootContainer.setBackgroundResource(android.R.color.white);
                            }
                            // The display limit is in seconds: "1.5" gives 1500 ms, while an empty
                            // value or "0" gives the 3000 ms default.
                            String waitLimit = LoginPrefs.getInstance(mActivity).getInitialData().openingscreen_display_limit;
                            long delay;
                            if (TextUtils.isEmpty(waitLimit)
                                    || "0".equals(waitLimit)) {
                                delay = 3 * 1000;
                            } else {
                                delay = (long) (Float.parseFloat(waitLimit) * 1000);
                            }
                            // The image stays on screen for that delay, then gotoNext runs unless
                            // a tap or another path has already set mDone.
                            goMainActivity(delay);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            if (mActivity != null) {
                                setControlButtonVisibility(guideDataBean);
                                mRootContainer.setBackgroundResource(android.R.color.white);
                            }
                            // A failed load still shows the controls and white background, then
                            // leaves at once.
                            gotoNext();
                        }
                    });
        }
    }

    private void openScreenByGif(final GuideDataBean guideDataBean) {
        if (guideDataBean.pics[0] != null && mActivity != null) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed())
                    || mActivity.isFinishing()) {
                gotoNext();
                return;
            }
            // DiskCacheStrategy.DATA keeps the source bytes in the disk cache rather than a
            // decoded form.
            Glide.with(mActivity)
                    .asGif()
                    .load(guideDataBean.pics[5])
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            if (mActivity != null) {
                                setControlButtonVisibility(guideDataBean);
                                mRootContainer.setBackgroundResource(android.R.color.white);
                            }
                            gotoNext();
                            // Returning true stops Glide from passing the failure on to the
                            // target, so no error drawable is set on mIvDocument.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (mActivity != null) {
                                setControlButtonVisibility(guideDataBean);
                                mRootContainer.setBackgroundResource(android.R.color.white);
                            }
                            String waitLimit = LoginPrefs.getInstance(mActivity).getInitialData().openingscreen_display_limit;
                            long delay;
                            if (TextUtils.isEmpty(waitLimit)
                                    || "0".equals(waitLimit)) {
                                delay = 3 * 1000;
                            } else {
                                delay = (long) (Float.parseFloat(waitLimit) * 1000);
                            }
                            goMainActivity(delay);
                            // Returning false lets Glide go on and set the GifDrawable into
                            // mIvDocument; the listener only adds the controls and schedules the
                            // exit.
                            return false;
                        }
                    })
                    .into(mIvDocument);

        }
    }

    /**
     * One shared instance, so removeCallbacks in the request and download callbacks cancels
     * exactly the timeout that getAdShowInfo posted.
     */
    private Runnable mRunableGotoNext = new Runnable() {
        @Override
        public void run() {
            // Skipped once the screen has moved on or the activity is finishing, so a late timeout
            // neither reports nor navigates.
            if (!mDone && mActivity != null && !mActivity.isFinishing()) {
                StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_timeout : R.string.um_openscreen_1_timeout);
                gotoNext();
            }
        }
    };

    /**
     * Posted when the first video frame renders, so the video beneath can be seen through the
     * image view.
     */
    private Runnable mInitView = new Runnable() {

        @Override
        public void run() {
            if (mIvDocument != null) {
                mIvDocument.setBackgroundResource(android.R.color.transparent);
            }
        }
    };

    /**
     * Seeks only when a position above zero was saved; with -1 or 0, playback restarts from the
     * current point.
     */
    private Runnable mStartVideo = new Runnable() {
        @Override
        public void run() {
            if (mVideoViewGuide != null) {
                if (mVideoPosition > 0) {
                    mVideoViewGuide.seekTo(mVideoPosition);
                }
                mVideoViewGuide.start();
            }
        }
    };

    /**
     * Saves the position before pausing so mStartVideo can go back to it when the activity
     * resumes.
     */
    private Runnable mPauseVideo = new Runnable() {

        @Override
        public void run() {
            if (mVideoViewGuide != null) {
                mVideoPosition = mVideoViewGuide.getCurrentPosition();
                mVideoViewGuide.pause();
            }
        }
    };

    /**
     * Posted on completion so playback is released before gotoNext leaves the screen.
     */
    private Runnable mStopVideo = new Runnable() {
        @Override
        public void run() {
            if (mVideoViewGuide != null) {
                mVideoViewGuide.stopPlayback();
            }
        }
    };

    /**
     * Binds the skip container to directEnterMainActivity every time. The image and the enter
     * container get a listener only when pics[1] holds a jump target, so without one, tapping the
     * ad does nothing.
     */
    private void setControlButtonVisibility(final GuideDataBean guideDataBean) {
        setGuideViewVisible(guideDataBean.isAd, guideDataBean.show_in_slogan, guideDataBean.show_skip); // 控制icon是否显示
        mBtnSkipContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                directEnterMainActivity();
            }
        });
        // View.setOnClickListener makes a view clickable, so this line restores the show_skip
        // setting that setGuideViewVisible had already applied.
        mBtnSkipContainer.setClickable(guideDataBean.show_skip);
        if (!TextUtils.isEmpty(guideDataBean.pics[1])) {
            mIvDocument.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterMainActivityByProtocol(guideDataBean);
                }
            });
            mBtnEnterContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterMainActivityByProtocol(guideDataBean);
                }
            });
        }
    }

    /**
     * Clicks are disabled first so a second tap cannot navigate twice. When re-showing, the view
     * is removed and pics[1] is opened through H5AnalyzeUtils. Otherwise mDone is set before
     * gotoPage, so a pending timeout or delayed exit does nothing.
     */
    private void enterMainActivityByProtocol(GuideDataBean guideDataBean) {
        disableClickEvent();
        if (isReShowAd) {
            removeAd();
            if (mActivity != null) {
                H5AnalyzeUtils.gotoPage(mActivity, guideDataBean.pics[1], "");
            }
        } else {
            mDone = true;
            gotoPage(guideDataBean.pics[1]);
        }

        if (mActivity != null) {
            StatisticsUtil.Umeng.onEvent(R.string.um_openscreen_banner_click);
            ContentValues values = new ContentValues();
            values.put("user_id", LoginPrefs.getInstance(mActivity).getLoginData().id);
            values.put("banner_id", guideDataBean.pics[2]);
            values.put("created_at", System.currentTimeMillis());
            values.put("come_from", isReShowAd ? "2" : "1");
            StatisticsUtil.post(mActivity.getApplicationContext(), R.string.um_openscreen_banner_click, values);
            ContentValues values1 = new ContentValues();
            values1.put("banner_id", guideDataBean.pics[2]);
            StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_clicked : R.string.um_openscreen_1_clicked, values1);
            // Click tracking goes to two URLs of the bean, one with the flag true and one with it
            // false, just as exposure does in setGuideAdImage.
            StatisticsUtil.sendAdExposure(mActivity.getApplicationContext(), guideDataBean.inclickurl, true);
            StatisticsUtil.sendAdExposure(mActivity.getApplicationContext(), guideDataBean.tpclickurl, false);
        }
    }

    /**
     * When re-showing, skip only removes the view; otherwise it opens the main screen without a
     * jump target and finishes the activity.
     */
    private void directEnterMainActivity() {
        if (isReShowAd) {
            removeAd();
        } else {
            if (mActivity != null) {
                disableClickEvent();
                mDone = true;
                gotoPage(null);
            }
        }
        if (mActivity != null) {
            StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_skip : R.string.um_openscreen_1_skip);
            StatisticsUtil.ALL.onEvent(R.string.um_client_openscreen_enterclick_30);
        }
    }


    /**
     * Does not open the main screen itself: it schedules gotoNext after delay ms, and gotoNext
     * picks the route. After onDestroy the handler is null and nothing is scheduled.
     */
    private void goMainActivity(long delay) {
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    gotoNext();
                }
            }, delay);
        }
    }

    /**
     * The entry point: a non-null activity starts the ad flow and logs the start event.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
        if (mActivity != null) {
            setGuideAdWithLocalData();//从这里解析
            StatisticsUtil.Umeng.onEvent(R.string.um_start_photo_new);
            StatisticsUtil.post(mActivity.getApplicationContext(), R.string.um_start_photo_new);
        } else {
            gotoPage(null);
        }
    }

    /**
     * Starts the refresh preload before leaving, so media for the next launch can download while
     * the main screen opens. main_tab_from is always 0, and the jump string is added only for a
     * non-null url.
     */
    private void gotoPage(String url) {
        if (mActivity != null) {
            perloadAdInfo(); //从这里加载在跳转前
            Intent intent = new Intent();
            intent.putExtra("main_tab_from", 0);
            if (url != null) {
                intent.putExtra("jump_protocal_string", url);
            }
            InLauncher.startActivityWithName(mActivity, intent, InConfig.InActivity.MAIN.getActivityClassName());
            mActivity.finish();
        }
    }

    private void disableClickEvent() {
        if (mIvDocument != null) {
            mIvDocument.setClickable(false);
        }

        if (mBtnSkipContainer != null) {
            mBtnSkipContainer.setClickable(false);
        }

        if (mBtnEnterContainer != null) {
            mBtnEnterContainer.setClickable(false);
        }
    }

    private void guideIn() {
        if (mActivity != null) {
            BeanLoginData loginData = LoginPrefs.getInstance(mActivity).getLoginData();
            BaseFragment fragment = null;
            String type = loginData.current_type;

            // A substring test: type "3" is contained in "1234" and picks ThirdPartyLoginFragment,
            // while "5" picks LoginAndRegisterFragment. Longer strings such as "23" also match.
            if (type != null && "1234".contains(type)) {
                fragment = new ThirdPartyLoginFragment();
                PageTracer.instance().replace(LaunchAndGuideFragment.class.getName(), ThirdPartyLoginFragment.class.getName());
            } else {
                fragment = new LoginAndRegisterFragment();
                PageTracer.instance().replace(LaunchAndGuideFragment.class.getName(), LoginAndRegisterFragment.class.getName());
            }

            // Only a MainActivity host gets the fragment; the page tracer entry has already been
            // replaced either way.
            if (mActivity instanceof MainActivity) {
                ((MainActivity) mActivity).replaceFragment(fragment);
            }

            StatisticsUtil.Umeng.onEvent(R.string.um_start_login_new);
            StatisticsUtil.post(mActivity.getApplicationContext(), R.string.um_start_login_new);
        }

    }


    /**
     * Synchronized, and one-shot through mDone, because it can be reached from the timeout, Glide,
     * MediaPlayer and download callbacks. When re-showing it removes the view. A logged-in user
     * gets a LoginEvent(-1) and the refresh preload, and anyone else goes to guideIn.
     */
    private synchronized void gotoNext() {
        if (!mDone && mActivity != null) {
            mDone = true;
            StatisticsUtil.Umeng.onEvent(R.string.um_start_photofinish_new);
            StatisticsUtil.post(mActivity.getApplicationContext(), R.string.um_start_photofinish_new);
            if (isReShowAd) {
                removeAd();
            } else if (LoginPrefs.getInstance(mActivity).getLoginData()._token != null) {
                LoginEvent event = new LoginEvent(-1);
                EventBus.getDefault().post(event);
                perloadAdInfo();
            } else {
                guideIn();
            }
        }
    }

    /**
     * Removing the view from its parent calls onDetachedFromWindow, which in re-show mode runs
     * onDestroy and stops pending callbacks and video.
     */
    private void removeAd() {
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(AdView.this);
        }
    }

    /**
     * The host activity must forward its resume; for video ads this posts mStartVideo to continue
     * playback.
     */
    public void onResume() {
        if (mIsMediaTypeVideo) {
            if (mHandler != null) {
                mHandler.post(mStartVideo);
            }
        }
    }

    /**
     * The host activity must forward its pause; for video ads this saves the position and pauses.
     */
    public void onPause() {
        if (mIsMediaTypeVideo) {
            if (mHandler != null) {
                mHandler.post(mPauseVideo);
            }
        }
    }

    /**
     * Clears every pending runnable, including the timeout and the delayed exit, then nulls the
     * handler so later posts are skipped by their null checks. suspend releases the video's
     * resources.
     */
    public void onDestroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mVideoViewGuide != null) {
            mVideoViewGuide.suspend();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // In re-show mode, detaching tears the view down and sets the skip container's top padding
        // back to 15dp, undoing the 30dp set on attach.
        if (isReShowAd) {
            onDestroy();
            if (mActivity != null && mBtnSkipContainer != null) {
                mBtnSkipContainer.setPadding(DisplayUtil.dip2px(mActivity, 10),
                        DisplayUtil.dip2px(mActivity, 15),
                        DisplayUtil.dip2px(mActivity, 10),
                        DisplayUtil.dip2px(mActivity, 15));
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A re-shown ad uses a 30dp top padding on the skip container instead of 15dp, with 10dp
        // sides and 15dp bottom.
        if (isReShowAd && mActivity != null && mBtnSkipContainer != null) {
            mBtnSkipContainer.setPadding(DisplayUtil.dip2px(mActivity, 10),
                    DisplayUtil.dip2px(mActivity, 30),
                    DisplayUtil.dip2px(mActivity, 10),
                    DisplayUtil.dip2px(mActivity, 15));
        }
    }
}
