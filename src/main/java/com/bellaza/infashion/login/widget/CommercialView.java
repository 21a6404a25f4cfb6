/*
 * Shows an opening-screen ad, which may be a video, a static image or a gif, and then sends the
 * user on to login or the home page, or removes itself. setActivity starts the flow. It reads the
 * stored login data and mProtocol, and for a logged-in user it requests the current ad while a
 * timeout runnable waits to move on. Once the ad media is downloaded, setGuideAdImage picks a
 * player by media type, wires the skip and click targets, and schedules the exit. Every exit ends
 * in gotoNext, gotoPage or removeAd, and the mDone flag lets the body of gotoNext run at most
 * once. After leaving, perloadAdInfo downloads the next batch of ad media into the guide folder.
 */
package com.bellaza.infashion.login.widget;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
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
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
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
import com.bellaza.infashion.usercenter.util.LoginOutUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The host starts this view by calling setActivity. Video pause and resume, and the cancelling of
 * pending timers, happen only if the host forwards onResume, onPause and onDestroy to the public
 * methods of the same names.
 */
public class CommercialView extends FrameLayout {

    /**
     * These three values are compared with the server's media_type field and with pics[3]. Any
     * other value is treated as having nothing to show.
     */
    public final static String MEDIA_TYPE_GIF_IMAGE = "gif_image";
    public final static String MEDIA_TYPE_IMAGE = "image";
    public final static String MEDIA_TYPE_VIDEO = "video";
    /**
     * Every PatchProxy guard in this class passes this static field. When PatchProxy.isSupport
     * returns true for a method, accessDispatch handles the call and the method body below the
     * guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Carries every delayed step: the fetch timeout, the display timer, and the video start, pause
     * and stop runnables. onDestroy empties it and sets it to null, and the null checks elsewhere
     * treat that as "destroyed" so late callbacks do nothing.
     */
    private Handler mHandler = new Handler();
    /**
     * Assigned by setActivity. Most paths return early or skip their statistics when it is null.
     */
    public Activity mActivity;//context
    private View mRootContainer;
    private TextView mBtnSkip;
    private View mBtnSkipContainer;
    private View mBtnEnterContainer;
    private ImageView mIvDocument;
    private View mIvAdMark;
    private GuideVideoView mVideoViewGuide;
    /**
     * Set once openScreenByVideo runs. onResume and onPause change playback only when this is
     * true.
     */
    private boolean mIsMediaTypeVideo = false;
    /**
     * Makes setGuideAdImage show media only once, even if it is called a second time.
     */
    private boolean mIsSetImage;
    /**
     * Playback position in milliseconds, saved by mPauseVideo. The value -1 means nothing has been
     * saved, and mStartVideo seeks only when the value is above 0, so a saved 0 simply restarts
     * the video.
     */
    private int mVideoPosition = -1;
    /**
     * Chooses between the _1_ and _2_ statistics labels. When true, every exit leaves through
     * removeAd instead of navigating, so this needs its final value before the init response
     * arrives.
     */
    public boolean isReShowAd;
    /**
     * The ad that InLoginPrif.getGuideData chose from the init response. Its pics array is read by
     * fixed index: 0 is the address downloaded for image and gif, 1 the protocol opened on click,
     * 2 the id reported as banner_id, 3 the media type, 4 the address downloaded for video, and 5
     * what the player and Glide load.
     */
    private GuideDataBean adBean;
    /**
     * Set by setProtocol. When true, a logged-in user skips the ad request and goes straight to
     * gotoNext, so it must be set before setActivity.
     */
    private boolean mProtocol;
    /**
     * Set by gotoNext and by both click exits. Once true, gotoNext and the timeout runnable do
     * nothing, so a late timer or callback cannot navigate a second time.
     */
    private boolean mDone;

    /**
     * All three constructors only inflate the layout through initView. Nothing else happens until
     * setActivity is called.
     */
    public CommercialView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CommercialView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommercialView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates view_ad with this view as the attached parent, then caches the child views that
     * every other method uses without looking them up again.
     */
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14729, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14729, new Class[0], Void.TYPE);
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.view_ad, this, true);
        mRootContainer = findViewById(R.id.root_container);
        mBtnSkip = findViewById(R.id.tv_skip);
        mIvAdMark = findViewById(R.id.iv_ad_mark);
        mBtnSkipContainer = findViewById(R.id.tv_skip_container);
        mIvDocument = findViewById(R.id.login_ib_guid_document);
        mVideoViewGuide = findViewById(R.id.login_ib_guid_video);
        mBtnEnterContainer = findViewById(R.id.btn_enter_container);
    }

    /*预加载广告资源*/
    private void perloadAdInfo() {
        // Fetches the refreshed ad list and downloads the media of each entry into the guide
        // folder. Nothing on screen changes. It is called from gotoPage, directEnterMainActivity
        // and the logged-in branch of gotoNext, which are all paths that are leaving this screen.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14730, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14730, new Class[0], Void.TYPE);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(mActivity.getApplicationContext(), 0, Global.ip, "client/openingscreen/refresh");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 14753, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 14753, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // The response is parsed as BeanGuideData by excute below and delivered here as an
                // Object. A null response or a null data list downloads nothing.
                BeanGuideData guideData = (BeanGuideData) o;
                if (guideData != null && guideData.data != null) {
                    BatchFileDownLoader downloadManager = new BatchFileDownLoader();
                    List<BatchFileDownLoader.DownloadItem> pics = new ArrayList<>();
                    // A video entry is queued under the hashed name of video_url, and an image or
                    // gif entry under the hashed name of image_url. An entry with another or empty
                    // media type, or an empty address, adds nothing. The same address serves as
                    // both the item id and its source.
                    for (BeanGuideData.BeanGuideInfo adinfo : guideData.data) {
                        if (!TextUtils.isEmpty(adinfo.media_type) && MEDIA_TYPE_VIDEO.equals(adinfo.media_type)) {
                            if (!TextUtils.isEmpty(adinfo.video_url)) {
                                String path = InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrlToVideo(adinfo.video_url);
                                pics.add(new BatchFileDownLoader.DownloadItem(adinfo.video_url, adinfo.video_url, path));
                            }
                        } else if (!TextUtils.isEmpty(adinfo.media_type) && MEDIA_TYPE_IMAGE.equals(adinfo.media_type)) {
                            if (!TextUtils.isEmpty(adinfo.image_url)) {
                                String path = InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrl(adinfo.image_url);
                                pics.add(new BatchFileDownLoader.DownloadItem(adinfo.image_url, adinfo.image_url, path));
                            }
                        } else if (!TextUtils.isEmpty(adinfo.media_type) && MEDIA_TYPE_GIF_IMAGE.equals(adinfo.media_type)) {
                            if (!TextUtils.isEmpty(adinfo.image_url)) {
                                String path = InFolder.FOLDER_GUIDE_PICTURE + File.separator + ImageUtils.getPasterMd5NameFromUrl(adinfo.image_url);
                                pics.add(new BatchFileDownLoader.DownloadItem(adinfo.image_url, adinfo.image_url, path));
                            }
                        }
                    }
                    // When nothing was queued, no download is started.
                    if (pics.size() != 0) {
                        downloadManager.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void onSuccess() {
                            }

                            // For each item that failed, deletes any file at its target path, so a
                            // failed download leaves no file under the name a later read would
                            // use.
                            public void onFailed(List<BatchFileDownLoader.DownloadItem> items) {
                                if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 14754, new Class[]{List.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 14754, new Class[]{List.class}, Void.TYPE);
                                    return;
                                }
                                for (BatchFileDownLoader.DownloadItem item : items) {
                                    String path = item.fileFullName;
                                    if (path != null) {
                                        File file = new File(path);
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                    }
                                }
                            }

                            public void onProgress(int progress) {
                            }
                        });
                        downloadManager.download(mActivity.getApplicationContext(), pics);
                    }
                }
            }

            // A failure of the refresh request is dropped without any action.
            public void doFailure(int i, String s) {
            }
        });
        launcher.excute(BeanGuideData.class);
    }

    /**
     * 设置全局变量中的广的信息 ， 也赢在此处进行广告位的逻辑控制
     */
    private void getAdShowInfo(String duredion) {
        if (PatchProxy.isSupport(new Object[]{duredion}, this, changeQuickRedirect, false, 14731, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{duredion}, this, changeQuickRedirect, false, 14731, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The argument is a wait limit in seconds and may be fractional. An empty value or "0"
        // keeps 5000 ms, while "2.5" gives 1000 × 2.5 = 2500 ms. Text that Float.parseFloat cannot
        // read throws NumberFormatException here.
        long duredionNum = 5 * 1000;
        if (!TextUtils.isEmpty(duredion) && !"0".equals(duredion)) {
            duredionNum = (long) (1000 * Float.parseFloat(duredion));
        }
        // The timeout is posted before the request starts, so mRunableGotoNext moves on if the
        // fetch stalls. A download success, a download failure or a request failure removes it.
        // The empty-result exits leave it posted and rely on mDone to make it a no-op.
        mHandler.postDelayed(mRunableGotoNext, duredionNum);
        HttpLauncher launcher = new HttpLauncher(mActivity.getApplicationContext(), 0, Global.ip, "client/openingscreen/init");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void doSuccess(Object o) {
                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 14762, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 14762, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (mActivity != null) {
                    StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_init_succ : R.string.um_openscreen_1_init_succ);
                }
                if (o != null && mActivity != null) {
                    BeanGuideData guideData = (BeanGuideData) o;
                    BatchFileDownLoader downloadManager = new BatchFileDownLoader();
                    // getGuideData picks the ad to show from the response. A null result means
                    // there is nothing to show and is handled like an empty response.
                    adBean = InLoginPrif.getGuideData(mActivity.getApplicationContext(), guideData);
                    if (adBean != null) {
                        List<BatchFileDownLoader.DownloadItem> pics = new ArrayList<>();
                        // Only one item is queued, chosen by pics[3] the same way perloadAdInfo
                        // chooses. Its id is pics[2], so onFailed can report it as banner_id.
                        if (!TextUtils.isEmpty(adBean.pics[3]) && MEDIA_TYPE_VIDEO.equals(adBean.pics[3])) {
                            if (!TextUtils.isEmpty(adBean.pics[4])) {
                                String name = ImageUtils.getPasterMd5NameFromUrlToVideo(adBean.pics[4]);
                                name = InFolder.FOLDER_GUIDE_PICTURE + File.separator + name;
                                pics.add(new BatchFileDownLoader.DownloadItem(adBean.pics[2], adBean.pics[4], name));
                            }
                        } else if (!TextUtils.isEmpty(adBean.pics[3]) && MEDIA_TYPE_IMAGE.equals(adBean.pics[3])) {
                            if (!TextUtils.isEmpty(adBean.pics[0])) {
                                String name = ImageUtils.getPasterMd5NameFromUrl(adBean.pics[0]);
                                name = InFolder.FOLDER_GUIDE_PICTURE + File.separator + name;
                                pics.add(new BatchFileDownLoader.DownloadItem(adBean.pics[2], adBean.pics[0], name));
                            }
                        } else if (!TextUtils.isEmpty(adBean.pics[3]) && MEDIA_TYPE_GIF_IMAGE.equals(adBean.pics[3])) {
                            if (!TextUtils.isEmpty(adBean.pics[0])) {
                                String name = ImageUtils.getPasterMd5NameFromUrl(adBean.pics[0]);
                                name = InFolder.FOLDER_GUIDE_PICTURE + File.separator + name;
                                pics.add(new BatchFileDownLoader.DownloadItem(adBean.pics[2], adBean.pics[0], name));
                            }
                        }
                        // With no item queued (an unknown type or an empty address), the flow
                        // moves on at once and posts the init_succ_empty label.
                        if (pics.size() > 0) {
                            downloadManager.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                // The timeout is cancelled before the media is shown, so the wait
                                // limit covers only the fetch. The display time is set later by
                                // each media path.
                                public void onSuccess() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14765, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14765, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    if (mHandler != null) {
                                        mHandler.removeCallbacks(mRunableGotoNext);
                                    }
                                    setGuideAdImage(adBean);
                                }

                                // Reports the first failed item's id, cancels the timeout and
                                // deletes the files of the failed items. It then moves on without
                                // showing anything.
                                public void onFailed(List<BatchFileDownLoader.DownloadItem> items) {
                                    if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 14764, new Class[]{List.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 14764, new Class[]{List.class}, Void.TYPE);
                                        return;
                                    }
                                    if (mActivity != null) {
                                        ContentValues values = new ContentValues();
                                        values.put("banner_id", items.get(0).id);
                                        StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_download_fail : R.string.um_openscreen_1_download_fail, values);
                                    }
                                    if (mHandler != null) {
                                        mHandler.removeCallbacks(mRunableGotoNext);
                                    }
                                    for (BatchFileDownLoader.DownloadItem item : items) {
                                        String path = item.fileFullName;
                                        if (path != null) {
                                            File file = new File(path);
                                            if (file.exists()) {
                                                file.delete();
                                            }
                                        }
                                    }
                                    gotoNext();
                                }

                                public void onProgress(int progress) {
                                }
                            });
                            downloadManager.download(mActivity.getApplicationContext(), pics);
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

            // A failed init request cancels the timeout, posts init_fail and moves on at once.
            public void doFailure(int i, String s) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 14763, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 14763, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                if (mHandler != null) {
                    mHandler.removeCallbacks(mRunableGotoNext);
                }
                if (mActivity != null) {
                    StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_init_fail : R.string.um_openscreen_1_init_fail);
                }
                gotoNext();
            }
        });
        // Calls to excute return before the response; the listener above does the rest of the
        // work.
        launcher.excute(BeanGuideData.class);
    }

    /**
     * guideView区可变位置的控制逻辑
     */
    private void setGuideViewVisible(boolean isAd, boolean showInSlogan, boolean showSkip) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isAd ? (byte) 1 : (byte) 0), new Byte(showInSlogan ? (byte) 1 : (byte) 0), new Byte(showSkip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14732, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isAd ? (byte) 1 : (byte) 0), new Byte(showInSlogan ? (byte) 1 : (byte) 0), new Byte(showSkip ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14732, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // isAd switches both the skip text and the ad mark. showSkip also sets whether the skip
        // container takes clicks, so a hidden skip text cannot be tapped through its container.
        mBtnEnterContainer.setVisibility(showInSlogan ? VISIBLE : GONE);
        mBtnSkip.setText(getResources().getText(isAd ? R.string.open_screen_skip_ad : R.string.open_screen_skip));
        mBtnSkip.setVisibility(showSkip ? VISIBLE : GONE);
        mBtnSkipContainer.setClickable(showSkip);
        mIvAdMark.setVisibility(isAd ? VISIBLE : GONE);
    }

    /**
     * Must be called before setActivity, which reads this flag immediately.
     */
    public void setProtocol(boolean mProtocol) {
        this.mProtocol = mProtocol;
    }

    /**
     * 启动页逻辑运行的入口
     */
    private void setGuideAdWithLocalData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14733, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14733, new Class[0], Void.TYPE);
            return;
        }
        // Only a logged-in user (a non-null _token) who is not on the protocol page waits for an
        // ad, using openingscreen_wait_limit from the stored initial data. Guests go straight to
        // gotoNext, which sends them to guideIn because their token is null.
        BeanLoginData loginData = LoginPrefs.getInstance(mActivity).getLoginData();
        if (loginData._token != null) {
            if (mProtocol) {//协议页
                gotoNext();
            } else {
                getAdShowInfo(LoginPrefs.getInstance(mActivity).getInitialData().openingscreen_wait_limit);
            }
        } else {//游客登陆
            gotoNext();
        }
    }

    /*第一步：视频、图片或gif*/
    private synchronized void setGuideAdImage(GuideDataBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 14734, new Class[]{GuideDataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 14734, new Class[]{GuideDataBean.class}, Void.TYPE);
            return;
        }
        // The flag is set before any branch runs, so a second call returns here without showing or
        // counting the ad twice.
        if (mIsSetImage) return;
        mIsSetImage = true;
        if (bean != null && bean.pics != null && mActivity != null) {
            final String[] pics = bean.pics;
            // Each type needs its own address: pics[4] for video and pics[0] for image and gif. A
            // missing address or an unknown type skips the ad through gotoNext.
            if (!TextUtils.isEmpty(pics[3]) && MEDIA_TYPE_VIDEO.equals(pics[3])) {
                if (!TextUtils.isEmpty(pics[4])) {
                    openScreenByVideo(bean);
                } else {
                    gotoNext();
                }
            } else if (!TextUtils.isEmpty(pics[3]) && MEDIA_TYPE_IMAGE.equals(pics[3])) {
                if (!TextUtils.isEmpty(pics[0])) {
                    openScreenByPicture(bean);
                } else {
                    gotoNext();
                }
            } else if (!TextUtils.isEmpty(pics[3]) && MEDIA_TYPE_GIF_IMAGE.equals(pics[3])) {
                if (!TextUtils.isEmpty(pics[0])) {
                    openScreenByGif(bean);
                } else {
                    gotoNext();
                }
            } else {
                gotoNext();
            }
            // Exposure statistics are sent after the branch whenever the bean is usable, including
            // the branches that went straight to gotoNext. values carries the user, banner, time
            // and a come_from of "2" or "1", while values1 carries only the banner id.
            ContentValues values = new ContentValues();
            values.put("user_id", LoginPrefs.getInstance(mActivity).getLoginData().id);
            values.put("banner_id", pics[2]);
            values.put("created_at", System.currentTimeMillis());
            values.put("come_from", isReShowAd ? "2" : "1");
            ContentValues values1 = new ContentValues();
            values1.put("banner_id", pics[2]);
            StatisticsUtil.ALL.onEventNow(R.string.um_openscreen_banner_expo, values);
            StatisticsUtil.postNow(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_display : R.string.um_openscreen_1_display, values1);
            StatisticsUtil.sendAdExposure(mActivity.getApplicationContext(), bean.inshowurl, true);
            StatisticsUtil.sendAdExposure(mActivity.getApplicationContext(), bean.tpshowurl, false);
        } else {
            // A null bean, null pics or no activity skips the ad with no exposure statistics.
            gotoNext();
        }
    }

    /*第二步：视频*/
    private void openScreenByVideo(GuideDataBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 14735, new Class[]{GuideDataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 14735, new Class[]{GuideDataBean.class}, Void.TYPE);
            return;
        }
        // The listeners below capture this final reference.
        final GuideDataBean data = bean;
        // Turns on the video handling in onResume and onPause.
        mIsMediaTypeVideo = true;
        mVideoViewGuide.setVisibility(VISIBLE);
        mVideoViewGuide.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Returning true tells MediaPlayer that the error is handled, so the completion
            // listener is not called as well. After onDestroy, when mHandler is null, it returns
            // false and does nothing.
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 14766, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 14766, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                }
                if (mHandler != null) {
                    setControlButtonVisibility(data);
                    mRootContainer.setBackgroundResource(android.R.color.white);
                    gotoNext();
                    return true;
                }
                return false;
            }
        });
        mVideoViewGuide.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Stops playback through the handler and then moves on. gotoNext runs at once, while
            // the stop runs on a later turn of the main loop.
            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 14767, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 14767, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                if (mHandler != null) {
                    mRootContainer.setBackgroundResource(android.R.color.white);
                    mHandler.post(mStopVideo);
                    gotoNext();
                }
            }
        });
        mVideoViewGuide.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onPrepared(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 14768, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 14768, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }
                // The info listener is attached once the player is prepared. The buttons appear,
                // and the image view's background is cleared, only when the first video frame
                // renders.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 14769, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 14769, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                        }
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && mHandler != null) {
                            mHandler.post(mInitView);
                            setControlButtonVisibility(data);
                            return true;
                        }
                        return false;
                    }
                });
            }
        });
        // The video plays from pics[5]. There is no display timer for video, and the fetch timeout
        // was already removed, so leaving depends on completion, an error or a click.
        mVideoViewGuide.setVideoPath(bean.pics[5]);
        mVideoViewGuide.start();
    }

    /**
     * Posted by getAdShowInfo as the fetch timeout and removed when the fetch ends. When it fires
     * it posts the timeout label before moving on.
     */
    private Runnable mRunableGotoNext = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14757, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14757, new Class[0], Void.TYPE);
                return;
            }
            // The timeout does nothing once the screen has moved on or the activity is finishing,
            // because another path has already left this screen.
            if (!mDone && mActivity != null && !mActivity.isFinishing()) {
                StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_timeout : R.string.um_openscreen_1_timeout);
                gotoNext();
            }
        }
    };

    /**
     * Posted when the first video frame renders. It sets mIvDocument's background to transparent.
     */
    private Runnable mInitView = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14758, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14758, new Class[0], Void.TYPE);
                return;
            }
            if (mIvDocument != null) {
                mIvDocument.setBackgroundResource(android.R.color.transparent);
            }
        }
    };

    /*图片*/
    private void openScreenByPicture(final GuideDataBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 14736, new Class[]{GuideDataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 14736, new Class[]{GuideDataBean.class}, Void.TYPE);
            return;
        }
        if (bean.pics[0] != null && mActivity != null) {
            // Glide refuses to start a load for a destroyed activity, so a destroyed or finishing
            // activity skips the ad. isDestroyed exists only from API 17, so older devices check
            // isFinishing alone.
            if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed()) || mActivity.isFinishing()) {
                gotoNext();
                return;
            }
            // Loads pics[5] as a Bitmap into a SimpleTarget, so this callback puts the image into
            // mIvDocument itself.
            GlideApp.with(mActivity).asBitmap().load(bean.pics[5]).into(new SimpleTarget<Bitmap>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 14770, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 14770, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                        return;
                    }
                    if (mActivity != null && mIvDocument != null) {
                        setControlButtonVisibility(bean);
                        mIvDocument.setImageBitmap(resource);
                        mRootContainer.setBackgroundResource(android.R.color.white);
                    }
                    // openingscreen_display_limit is in seconds. An empty value or "0" gives 3000
                    // ms, and "1.5" gives 1500 ms. The timer then calls gotoNext.
                    long guideDuration;
                    String timeStr = LoginPrefs.getInstance(mActivity).getInitialData().openingscreen_display_limit;
                    if (TextUtils.isEmpty(timeStr) || "0".equals(timeStr)) {
                        guideDuration = 3 * 1000;
                    } else {
                        guideDuration = (long) (1000 * Float.parseFloat(timeStr));
                    }
                    goMainActivity(guideDuration);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                    if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 14771, new Class[]{Drawable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, 14771, new Class[]{Drawable.class}, Void.TYPE);
                        return;
                    }
                    // Even on failure the buttons are set up and the background turns white before
                    // gotoNext moves on at once.
                    super.onLoadFailed(errorDrawable);
                    if (mActivity != null) {
                        setControlButtonVisibility(bean);
                        mRootContainer.setBackgroundResource(android.R.color.white);
                    }
                    gotoNext();
                }
            });
        }
    }

    /*gif*/
    private void openScreenByGif(final GuideDataBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 14737, new Class[]{GuideDataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 14737, new Class[]{GuideDataBean.class}, Void.TYPE);
            return;
        }
        if (bean.pics[0] != null && mActivity != null) {
            if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed()) || mActivity.isFinishing()) {
                gotoNext();
                return;
            }
            // A view that has no size yet (width or height 0) skips the gif and moves on.
            if (getWidth() == 0 || getHeight() == 0) {
                gotoNext();
                return;
            }
            // Loads pics[5] as a GifDrawable without Glide's disk cache, directly into
            // mIvDocument. The listener sets up the buttons and the timing.
            GlideApp.with(mActivity)
                    .asGif()
                    .load(bean.pics[5])
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .listener(new RequestListener<GifDrawable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            if (PatchProxy.isSupport(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14772, new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE}, Boolean.TYPE)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14772, new Class[]{GlideException.class, Object.class, Target.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
                            }
                            if (mActivity != null) {
                                setControlButtonVisibility(bean);
                                mRootContainer.setBackgroundResource(android.R.color.white);
                            }
                            gotoNext();
                            // Returning true marks the failure as handled here, so Glide does not
                            // also pass it to the view target.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (PatchProxy.isSupport(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14773, new Class[]{GifDrawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14773, new Class[]{GifDrawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
                            }
                            if (mActivity != null) {
                                setControlButtonVisibility(bean);
                                mRootContainer.setBackgroundResource(android.R.color.white);
                            }

                            long guideDuration;
                            String timeStr = LoginPrefs.getInstance(mActivity).getInitialData().openingscreen_display_limit;
                            if (TextUtils.isEmpty(timeStr) || "0".equals(timeStr)) {
                                guideDuration = 3 * 1000;
                            } else {
                                guideDuration = (long) (1000 * Float.parseFloat(timeStr));
                            }
                            goMainActivity(guideDuration);
                            // Returning false lets Glide still put the gif into mIvDocument after
                            // the buttons and the timer are set.
                            return false;
                        }
                    })
                    .into(mIvDocument);
        }
    }

    /**
     * Called from each media callback, whether the media is ready or has failed. It applies the
     * bean's ad, slogan and skip flags and then wires the click targets.
     */
    private void setControlButtonVisibility(final GuideDataBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 14738, new Class[]{GuideDataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 14738, new Class[]{GuideDataBean.class}, Void.TYPE);
            return;
        }
        setGuideViewVisible(bean.isAd, bean.show_in_slogan, bean.show_skip);
        // The skip handler is attached whenever buttons are shown; whether it can be used depends
        // on show_skip, applied again after the listener is set.
        mBtnSkipContainer.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14774, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14774, new Class[]{View.class}, Void.TYPE);
                } else {
                    directEnterMainActivity();
                }
            }
        });
        // View.setOnClickListener turns clickable on, which would override the value
        // setGuideViewVisible just applied.
        mBtnSkipContainer.setClickable(bean.show_skip);
        // The image and the enter container open the ad only when pics[1] holds a protocol.
        // Otherwise they keep whatever listener they already had.
        if (!TextUtils.isEmpty(bean.pics[1])) {
            mIvDocument.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14775, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14775, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    enterMainActivityByProtocol(bean);
                }
            });
            mBtnEnterContainer.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14755, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14755, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    enterMainActivityByProtocol(bean);
                }
            });
        }
    }

    /**
     * 解析启动页中返回的协议
     */
    private void enterMainActivityByProtocol(GuideDataBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 14739, new Class[]{GuideDataBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 14739, new Class[]{GuideDataBean.class}, Void.TYPE);
            return;
        }
        // Clicks are disabled first, so a second tap cannot start a second navigation.
        disableClickEvent();
        // A reshown ad removes itself and opens the protocol through H5AnalyzeUtils on the current
        // activity without setting mDone. Otherwise mDone is set before gotoPage, so a pending
        // display timer cannot call gotoNext afterwards.
        if (isReShowAd) {
            removeAd();
            if (mActivity != null) {
                H5AnalyzeUtils.gotoPage(mActivity, bean.pics[1], "");
            }
        } else {
            mDone = true;
            gotoPage(bean.pics[1]);
        }
        // Click statistics mirror the exposure ones in setGuideAdImage, followed by the two
        // click-tracking addresses.
        if (mActivity != null) {
            ContentValues values = new ContentValues();
            values.put("user_id", LoginPrefs.getInstance(mActivity).getLoginData().id);
            values.put("banner_id", bean.pics[2]);
            values.put("created_at", System.currentTimeMillis());
            values.put("come_from", isReShowAd ? "2" : "1");
            StatisticsUtil.ALL.onEventNow(R.string.um_openscreen_banner_click, values);

            ContentValues values1 = new ContentValues();
            values1.put("banner_id", bean.pics[2]);
            StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_clicked : R.string.um_openscreen_1_clicked, values1);

            StatisticsUtil.sendAdExposure(mActivity.getApplicationContext(), bean.inclickurl, true);
            StatisticsUtil.sendAdExposure(mActivity.getApplicationContext(), bean.tpclickurl, false);
        }
    }

    /**
     * 此逻辑是: 冷启动直接进入主页
     */
    private void directEnterMainActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14740, new Class[0], Void.TYPE);
            return;
        }
        // When reshown, skipping only removes the view. Clicks are not disabled and mDone is not
        // set.
        if (isReShowAd) {
            removeAd();
        } else if (mActivity != null) {
            disableClickEvent();
            mDone = true;
            // Inside MainActivity, the next batch is preloaded and the home page is launched
            // unless liteModeCheck(null) returns true; the activity finishes either way. Any other
            // activity goes through gotoPage with no protocol.
            if (mActivity instanceof MainActivity) {
                perloadAdInfo();
                if (!((MainActivity) mActivity).liteModeCheck(null)) {
                    LauncherFacade.MAIN.launchHome(mActivity, null);
                }
                mActivity.finish();
            } else {
                gotoPage(null);
            }
        }
        if (mActivity != null) {
            StatisticsUtil.post(mActivity.getApplicationContext(), isReShowAd ? R.string.um_openscreen_2_skip : R.string.um_openscreen_1_skip);
            StatisticsUtil.ALL.onEvent(R.string.um_client_openscreen_enterclick_30);
        }
    }

    /**
     * 延时后进入下一步
     */
    private void goMainActivity(long duration) {
        if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 14741, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 14741, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // After onDestroy the handler is null and no timer is set. The runnable is anonymous and
        // not kept, so only removeCallbacksAndMessages(null) in onDestroy can cancel it. If it
        // fires after another exit, mDone makes gotoNext a no-op.
        if (mHandler == null) return;
        Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14756, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14756, new Class[0], Void.TYPE);
                    return;
                }
                gotoNext();
            }
        };
        mHandler.postDelayed(runnable, duration);
    }

    /**
     * Storing the activity starts the flow at once, so setProtocol and isReShowAd need their
     * values before this call. A null activity calls gotoPage, which returns immediately, so
     * nothing happens.
     */
    public void setActivity(Activity mActivity) {
        if (PatchProxy.isSupport(new Object[]{mActivity}, this, changeQuickRedirect, false, 14742, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mActivity}, this, changeQuickRedirect, false, 14742, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        this.mActivity = mActivity;
        if (this.mActivity != null) {
            setGuideAdWithLocalData();
            StatisticsUtil.Umeng.onEvent(R.string.um_start_photo_new);
            StatisticsUtil.post(this.mActivity.getApplicationContext(), R.string.um_start_photo_new);
        } else {
            gotoPage(null);
        }
    }

    /**
     * 统一的页面跳转页面
     */
    private void gotoPage(String protocol) {
        if (PatchProxy.isSupport(new Object[]{protocol}, this, changeQuickRedirect, false, 14743, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{protocol}, this, changeQuickRedirect, false, 14743, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Without an activity nothing is launched. Otherwise it preloads the next batch and opens
        // either the lite home or main/homepage. The router call passes main_tab_from 0 and, when
        // one is given, the protocol under jump_protocal_string. Both branches then finish the
        // current activity.
        if (mActivity == null)
            return;
        perloadAdInfo();
        if (BigObject.sIsLiteMode) {
            LauncherFacade.MAIN.launchLiteHome(mActivity, protocol);
        } else {
            ParamBuilder builder = Router.buildParams()
                    .withInt("main_tab_from", 0);
            if (protocol != null) {
                builder.withString("jump_protocal_string", protocol);
            }
            builder.toActivity(mActivity, "main/homepage");
        }
        mActivity.finish();
    }

    /**
     * 禁用点击事件
     */
    private void disableClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14744, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14744, new Class[0], Void.TYPE);
            return;
        }
        // Only clickability changes and the listeners stay attached, so a later setOnClickListener
        // would make a view clickable again.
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

    /**
     * 进入登录页面
     */
    private void guideIn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14745, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14745, new Class[0], Void.TYPE);
            return;
        }
        if (mActivity == null) return;
        BaseFragment targetFragment;
        // current_type is matched as a substring of "1234", so "3" or "23" picks the third-party
        // login fragment, while null or a value not contained there picks the login and register
        // fragment. PageTracer records which fragment replaced the launch fragment.
        BeanLoginData loginData = LoginPrefs.getInstance(mActivity).getLoginData();
        if (loginData.current_type != null && "1234".contains(loginData.current_type)) {
            targetFragment = new ThirdPartyLoginFragment();
            PageTracer.instance().replace(LaunchAndGuideFragment.class.getName(), ThirdPartyLoginFragment.class.getName());
        } else {
            targetFragment = new LoginAndRegisterFragment();
            PageTracer.instance().replace(LaunchAndGuideFragment.class.getName(), LoginAndRegisterFragment.class.getName());
        }
        // The fragment is swapped only inside MainActivity, but the start_login statistic is
        // posted either way.
        if (mActivity instanceof MainActivity) {
            ((MainActivity) mActivity).replaceFragment(targetFragment);
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_start_login_new);
        StatisticsUtil.post(mActivity.getApplicationContext(), R.string.um_start_login_new);
    }

    /**
     * 核心进入Fragment控制阶段
     */
    private synchronized void gotoNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14746, new Class[0], Void.TYPE);
            return;
        }
        // mDone is checked and set under this method's lock. Of the many callers (timeout, display
        // timer, media and request callbacks), only the first one to arrive with an activity acts.
        if (mDone || mActivity == null) return;
        mDone = true;
        StatisticsUtil.Umeng.onEvent(R.string.um_start_photofinish_new);
        StatisticsUtil.post(mActivity.getApplicationContext(), R.string.um_start_photofinish_new);
        if (isReShowAd) {
            removeAd();
        } else {
            BeanLoginData loginData = LoginPrefs.getInstance(mActivity).getLoginData();
            // A logged-in user with is_guide_phone set is logged out through LoginOutUtil.out. Any
            // other logged-in user gets a LoginEvent(-1) on the default EventBus and a preload,
            // and a user with no token goes to guideIn.
            if (loginData._token != null) {//登录
                if (loginData.is_guide_phone) {
                    LoginOutUtil.out(getContext(), "", 0);
                } else {//有效用户
                    LoginEvent loginEvent = new LoginEvent(-1);
                    EventBus.getDefault().post(loginEvent);
                    perloadAdInfo();
                }
            } else {//未登录
                guideIn();
            }
        }
    }

    /**
     * Removing the view from its parent triggers onDetachedFromWindow, which calls onDestroy for a
     * reshown ad. Without a parent, nothing happens.
     */
    private void removeAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14747, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14747, new Class[0], Void.TYPE);
            return;
        }
        ViewGroup viewGroup = (ViewGroup) getParent();
        if (viewGroup != null) {
            viewGroup.removeView(this);
        }
    }

    /**
     * Restarts playback through the handler, so nothing runs once onDestroy has set the handler to
     * null. This applies to video ads only.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14748, new Class[0], Void.TYPE);
            return;
        }
        if (mIsMediaTypeVideo && mHandler != null) {
            mHandler.post(mStartVideo);
        }
    }

    /**
     * The pause is posted, so the position is saved on the main loop for the next onResume.
     */
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14749, new Class[0], Void.TYPE);
            return;
        }
        if (mIsMediaTypeVideo && mHandler != null) {
            mHandler.post(mPauseVideo);
        }
    }

    /**
     * For a reshown ad, detaching also runs onDestroy and sets the skip container's padding back
     * to 10, 15, 10, 15 (left, top, right, bottom). Other ads depend on the host calling
     * onDestroy.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14751, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14751, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        if (isReShowAd) {
            onDestroy();
            if (mActivity != null && mBtnSkipContainer != null) {
                mBtnSkipContainer.setPadding(DisplayUtil.dip2px(mActivity, 10.0F), DisplayUtil.dip2px(mActivity, 15.0F), DisplayUtil.dip2px(mActivity, 10.0F), DisplayUtil.dip2px(mActivity, 15.0F));
            }
        }
    }

    /**
     * A reshown ad gets a top padding of 30 on the skip container instead of the 15 restored on
     * detach.
     */
    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14752, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        if (isReShowAd) {
            if (mActivity != null && mBtnSkipContainer != null) {
                mBtnSkipContainer.setPadding(DisplayUtil.dip2px(mActivity, 10.0F), DisplayUtil.dip2px(mActivity, 30.0F), DisplayUtil.dip2px(mActivity, 10.0F), DisplayUtil.dip2px(mActivity, 15.0F));
            }
        }
    }

    /**
     * Drops every pending runnable, including the anonymous display timer, and sets mHandler to
     * null, which the handler checks elsewhere treat as destroyed. It then suspends the video
     * view.
     */
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14750, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14750, new Class[0], Void.TYPE);
            return;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mVideoViewGuide != null) {
            mVideoViewGuide.suspend();
        }
    }

    /**
     * Seeks back only when mPauseVideo saved a position above 0, then starts or resumes playback.
     */
    private Runnable mStartVideo = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14759, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14759, new Class[0], Void.TYPE);
                return;
            }
            if (mVideoViewGuide != null) {
                if (mVideoPosition > 0) {
                    mVideoViewGuide.seekTo(mVideoPosition);
                }
                mVideoViewGuide.start();
            }
        }
    };

    /**
     * Saves the current position before pausing, so mStartVideo can resume from there.
     */
    private Runnable mPauseVideo = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14760, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14760, new Class[0], Void.TYPE);
                return;
            }
            if (mVideoViewGuide != null) {
                mVideoPosition = mVideoViewGuide.getCurrentPosition();
                mVideoViewGuide.pause();
            }
        }
    };

    /**
     * Posted when the video completes, just before gotoNext.
     */
    private Runnable mStopVideo = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14761, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14761, new Class[0], Void.TYPE);
            } else if (mVideoViewGuide != null) {
                mVideoViewGuide.stopPlayback();
            }
        }
    };
}
