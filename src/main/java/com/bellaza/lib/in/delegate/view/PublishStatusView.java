/*
 * Shows the status card for one photo or video publish job inside a host container, and once the
 * upload succeeds turns the card into a share panel. A caller first runs setPublishInfo, which
 * loads the preview and optional banner and starts the uploading state. It then runs addSelf,
 * which adds the card to the container and registers it on EventBus; attaching triggers
 * syncPublishStatus, which reads publishId, so setPublishInfo should come first. EventBus
 * progress, completion and feedback events whose id matches publishId move the card between the
 * uploading, retry and success states, tracked in uploadState. Share button clicks go to
 * shareVideo or shareToPlatform, and dismissSelf removes the card, unregisters it and posts
 * PublishStatusViewDismissEvent.
 */
package com.bellaza.lib.in.delegate.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.publish.BeanMiniShare;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.ProgressUpdateEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoCompletedEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoProgressEvent;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.publish.bean.BeanPhotoStatus;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishVideo;
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.publish.bean.BeanVideoStatus;
import com.bellaza.infashion.lib.publish.util.PublishDBUtil;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.newshare.QQShareSupport;
import com.bellaza.infashion.lib.share.newshare.WeixinShareSupport;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.bean.BeanPublishFeedback;
import com.bellaza.lib.in.delegate.bean.BeanShare;
import com.bellaza.lib.in.delegate.event.PublishFeedbackEvent;
import com.bellaza.lib.in.delegate.event.PublishStatusViewDismissEvent;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.bellaza.lib.in.delegate.indialog.fortune.FortuneResultDialog;
import com.bellaza.lib.in.delegate.indialog.fortune.SharePhotoHelper;
import com.bellaza.lib.in.delegate.transform.AddPrinterTransform;
import com.bellaza.lib.in.delegate.transform.GlideRoundTransform;
import com.bellaza.lib.in.delegate.util.AuthHelper;
import com.bellaza.lib.in.widget.shadow.ShadowProperty;
import com.bellaza.lib.in.widget.shadow.ShadowViewDrawable;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @加载状态顶图
 * @加载进度
 * @加载状态, 失败时候变为重传
 * @状态 广告顶图
 */
public class PublishStatusView extends RelativeLayout implements View.OnClickListener {

    /**
     * Patch redirect checked at the top of each method through PatchProxy; when
     * PatchProxy.isSupport reports a redirect for the call, accessDispatch runs instead and the
     * method body below is skipped. Each anonymous class declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives the finished share image. Callers may get it synchronously, from captureView, or
     * later from a Glide callback, so code that uses the bitmap must not assume it arrives before
     * the calling method returns.
     */
    public interface IGetBitmap {
        void getBitmap(Bitmap bitmap);
    }

    /**
     * Lint-only constraint on the type argument of setPublishInfo. With SOURCE retention nothing
     * reaches the class file, so out-of-range values still compile when the annotation is
     * bypassed.
     */
    @IntDef(value = {TYPE_PHOTO, TYPE_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    @interface PublishType {
    }

    private static final String TAG = PublishStatusView.class.getSimpleName();

    /**
     * setPublishInfo tests only for TYPE_VIDEO, so any other value, this one included, takes the
     * photo branch there; onClick and syncPublishStatus do compare against both constants.
     */
    public static final int TYPE_PHOTO = 3; //图片发布
    public static final int TYPE_VIDEO = 4; //视频发布

    /**
     * Rounded, center-cropped first photo or video cover, filled by setPublishInfo.
     */
    private ImageView imgPreview;
    private View videoIconView;
    /**
     * Shown only in the retry state. onClick disables it on tap so a second tap cannot start
     * another upload before showRetryState enables it again.
     */
    private View reuploadView;
    private TextView statusText;
    private ProgressBar progressBar;
    /**
     * Small banner shown while uploading. It is hidden in the retry state and for non-ad feedback.
     */
    private ImageView adImage;
    /**
     * Large feedback ad. Its click listener from initView is replaced when an "ad" feedback
     * arrives, after which taps run the feedback protocol instead of onClick.
     */
    private ImageView bigAdImage;
    /**
     * Assigned only in addSelf. dismissSelf, showUploadSuccess, syncPublishStatus and
     * isFirstChildInParent all read it, so those paths assume addSelf has run.
     */
    private ViewGroup parentView; //加入到Activity中的父容器

    private ImageView shareCloseView;
    /**
     * Feedback entrance block, revealed 200 ms after non-ad feedback arrives and animated by
     * playEntranceAnimation.
     */
    private View devineContainer;
    private View devineEntrance;
    /**
     * Row of the five share buttons. It is also the view the share guide highlights.
     */
    private LinearLayout shareContainer;
    private ImageView momentShareView;
    private ImageView wechatShareView;
    private ImageView zoomShareView;
    private ImageView qqShareView;
    private ImageView weiboShareView;

    /**
     * Created on the first share click and reused afterwards. Every share path that ends, by
     * success, failure or an early check, is expected to hide its dialog.
     */
    private ShowSthUtil loadingHelper;

    /**
     * Job key matched against the id of every incoming event. It is also used for deleting drafts,
     * re-uploading and the status lookups in syncPublishStatus.
     */
    private long publishId;
    /**
     * Read by the long-press handler, setProgress and cycleUploadingText. Only showUploadingState
     * and showRetryState write it.
     */
    private int uploadState = 1; //1 正在上传 2 失败

    /**
     * Filled only by PublishVideoCompletedEvent. Until then shareVideo returns without sharing.
     */
    private BeanPhotoInfo videoPhotoInfo;
    /**
     * Server photo info from a successful PostPhotoInfoEvent. Its mini_program_share decides
     * whether the WeChat button sends a mini program card.
     */
    private BeanPhotoInfo.BeanBasePhotoInfoData photoInfoData;
    /**
     * Stored only when the set has at least one photo. prepareShareBitmap and the feedback handler
     * read the first photo from it.
     */
    private BeanSet beanSet;

    private int publishType = TYPE_PHOTO;

    /**
     * Gates the publish_loading banner, feedback handling, the share guide mask and the 15-second
     * delay before dismissal after success.
     */
    private boolean exposureEnabled; //是否启用曝光

    /**
     * Status strings rotated every 400 ms by cycleUploadingText while the upload runs.
     */
    private int[] uploadingTexts = new int[]{
            R.string.delegate_uploading_0,
            R.string.delegate_uploading_1,
            R.string.delegate_uploading_2,
            R.string.delegate_uploading_3,
    };

    /**
     * Starts at the last index, so the first showUploadingState displays the last string and the
     * first tick wraps to index 0. With 4 strings the order is 3, 0, 1, 2, 3 and so on.
     */
    private int textIndex = uploadingTexts.length - 1;

    /**
     * Set once the publish_loading banner has been requested. While it is set, showShareMask never
     * shows the guide.
     */
    private boolean bannerShown = false;

    /**
     * Set when the card is added to a FrameLayout and cleared on the first aggregated visibility,
     * so the drop-in animation plays only once.
     */
    private boolean needsSlideIn; //是否执行信息流下滑动画

    /**
     * Holds the "has_showed" flag. Because this store persists, the share guide mask appears at
     * most once for this store rather than once per card.
     */
    private SpStore spStore = new SpStore(ContextProvider.get(), "publish_show_share_guide");

    /**
     * Created by showShareMask. dismissSelf closes it, updateShareMask redraws it, and onClick
     * asks it whether a tap dismissed it.
     */
    private HighlightGuideView shareGuideView;

    /**
     * Held in a field so removeCallbacks can cancel this exact instance. Posting a fresh Runnable
     * each time would leave the older chains running.
     */
    private Runnable textCycleTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24672, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24672, new Class[0], Void.TYPE);
                return;
            }
            cycleUploadingText();
        }
    };

    /**
     * Posted by showUploadSuccess and cancelled by dismissSelf, so a manual close stops a pending
     * timed dismissal.
     */
    private Runnable dismissTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24673, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24673, new Class[0], Void.TYPE);
                return;
            }
            dismissSelf();
        }
    };

    /**
     * Counts how many photos of a multi-photo share have finished, whether they loaded, failed or
     * were skipped. buildMultiPicBitmap resets it before each build and captures the collage when
     * it reaches the photo count.
     */
    private int readyImageCount = 0;

    public PublishStatusView(@NonNull Context context) {
        this(context, null);
    }

    public PublishStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as the default style attribute through to the three-argument constructor.
        this(context, attrs, -1);
    }

    /**
     * Every constructor ends here, so inflation and listener wiring run however the view is
     * created.
     */
    public PublishStatusView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the layout into this RelativeLayout, looks up and wires every child, and
        // installs the shadow background and the long-press delete handler. All later methods
        // assume these view fields are set.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 24628, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 24628, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        inflate(context, R.layout.delegate_layout_publish_status, this);
        imgPreview = (ImageView) findViewById(R.id.iv_publish_status_img);
        videoIconView = findViewById(R.id.iv_publish_status_icon_video);
        reuploadView = findViewById(R.id.iv_publish_status_reupload);
        // This view is the single click listener for re-upload, close, the big ad and the five
        // share buttons; onClick tells them apart by identity.
        reuploadView.setOnClickListener(this);
        statusText = (TextView) findViewById(R.id.tv_publish_status);
        progressBar = (ProgressBar) findViewById(R.id.pgb_publish_status);
        adImage = (ImageView) findViewById(R.id.iv_publish_status_ad);
        bigAdImage = (ImageView) findViewById(R.id.attention_share_big_ad);
        shareCloseView = (ImageView) findViewById(R.id.attention_share_close);
        devineContainer = findViewById(R.id.attention_devine_container);
        devineEntrance = findViewById(R.id.attention_devine_enterance);
        shareContainer = (LinearLayout) findViewById(R.id.attention_share_container);
        momentShareView = (ImageView) findViewById(R.id.attention_share_moment);
        // Each share button's tag string is read back in onClick and logged as the "type" value
        // when the share guide was dismissed by a tap.
        momentShareView.setTag("1");
        wechatShareView = (ImageView) findViewById(R.id.attention_share_wechat);
        wechatShareView.setTag("2");
        zoomShareView = (ImageView) findViewById(R.id.attention_share_zoom);
        zoomShareView.setTag("3");
        qqShareView = (ImageView) findViewById(R.id.attention_share_qq);
        qqShareView.setTag("4");
        weiboShareView = (ImageView) findViewById(R.id.attention_share_weibo);
        weiboShareView.setTag("5");
        momentShareView.setOnClickListener(this);
        wechatShareView.setOnClickListener(this);
        zoomShareView.setOnClickListener(this);
        qqShareView.setOnClickListener(this);
        weiboShareView.setOnClickListener(this);
        // This registration routes big ad taps to onClick until an "ad" feedback installs its own
        // listener.
        bigAdImage.setOnClickListener(this);
        shareCloseView.setOnClickListener(this);
        // Low-alpha black shadow with a 2 dp radius; the two 4 dp values are passed on to
        // ShadowViewDrawable.
        ShadowProperty shadowProperty = new ShadowProperty();
        shadowProperty.setShadowColor(0x10000000).setShadowRadius(DisplayUtil.dip2px(getContext(), 2));
        setBackgroundDrawable(new ShadowViewDrawable(shadowProperty, 0, DisplayUtil.dip2px(getContext(), 4), DisplayUtil.dip2px(getContext(), 4)));
        // The card and its shadow background are drawn with a software layer.
        ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);
        setOnLongClickListener(new OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24661, new Class[]{View.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24661, new Class[]{View.class}, Boolean.TYPE)).booleanValue();
                }
                // Deletion is offered only for a failed upload. Returning true consumes the press;
                // in any other state returning false lets the long press go on as usual.
                if (uploadState == 2) {
                    final InAlertDialog.Builder builder = DialogManager.createInAlertDialog(getContext());
                    builder.setTitle("提示").setContent("是否删除草稿？").setPositive("确定", new InAlertDialog.OnActionClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void onActionClicked(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24662, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24662, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // Marks the publish record deleted by publishId, then removes the
                            // card. A type that is neither constant deletes nothing but still
                            // dismisses.
                            if (publishType == TYPE_PHOTO) {
                                new PublishDBUtil(getContext()).setPublishDelete(publishId);
                            } else if (publishType == TYPE_VIDEO) {
                                new PublishDBUtil(getContext()).setPublishDelete(publishId);
                            }
                            dismissSelf();
                        }
                    }).setNegative("取消", null);
                    builder.build().show();
                    return true;
                }
                return false;
            }
        });
    }

    public void setPublishInfo(long publishId, @PublishType int publishType) {
        // Shorthand for the three-argument form with exposure features turned off.
        if (PatchProxy.isSupport(new Object[]{new Long(publishId), new Integer(publishType)}, this, changeQuickRedirect, false, 24629, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(publishId), new Integer(publishType)}, this, changeQuickRedirect, false, 24629, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        setPublishInfo(publishId, publishType, false);
    }

    /**
     * @param exposureEnabled 是否启用曝光
     */
    public void setPublishInfo(long publishId, @PublishType int publishType, boolean exposureEnabled) {
        if (PatchProxy.isSupport(new Object[]{new Long(publishId), new Integer(publishType), new Byte(exposureEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24630, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(publishId), new Integer(publishType), new Byte(exposureEnabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24630, new Class[]{Long.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Stored before anything else so that an early dismissSelf and every later event handler
        // see the right id and type.
        this.publishId = publishId;
        this.publishType = publishType;
        this.exposureEnabled = exposureEnabled;
        // A video job whose record is gone removes the card at once. Otherwise the play icon is
        // shown and sharing stays hidden until PublishVideoCompletedEvent supplies share data.
        if (publishType == TYPE_VIDEO) {
            BeanPublishVideo publishVideo = PublishVideoHelper.get()
                    .getBeanPublishVideo(this.publishId);
            if (publishVideo == null) {
                dismissSelf();
                return;
            }
            videoIconView.setVisibility(VISIBLE);
            setShareVisible(false);
            File coverFile = new File(publishVideo.mCoverPath);
            // DiskCacheStrategy.NONE keeps the local cover out of Glide's disk cache. The bitmap
            // is center-cropped, then rounded with radius 4.
            GlideApp.with(getContext())
                    .asBitmap()
                    .load(coverFile)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transforms(new CenterCrop(), new GlideRoundTransform(getContext(), 4))
                    .into(imgPreview);
            // The missing or empty cover is only logged; the Glide request above has already been
            // issued either way.
            if (!coverFile.exists() || coverFile.length() == 0) {
                LogRecorder.instance().record("video cover file not found while uploading video");
            }
        } else {
            BeanSet set = PublishHelper.getInstance().getBeanSet(this.publishId);
            // A missing set, or one with no photo list, removes the card just as a missing video
            // record does.
            if (set == null || set.mBeanPublishPhotos == null) {
                dismissSelf();
                return;
            }
            videoIconView.setVisibility(GONE);
            int size = set.mBeanPublishPhotos.size();
            // An empty list returns before beanSet is stored and before showUploadingState, so no
            // progress or text cycling starts and the banner check below is skipped.
            if (size == 0) {
                return;
            }

            // A multi-photo job hides the share row while uploading; showUploadSuccess shows it
            // again.
            if (size > 1) {
                setShareVisible(false);
            }

            this.beanSet = set;

            // Only the first photo is previewed. A null entry returns early, skipping the banner
            // and the uploading state.
            BeanPublishPhoto publishPhoto = set.mBeanPublishPhotos.get(0);
            if (publishPhoto == null) {
                return;
            }
            String imgPath;
            // Prefers the share-ready file and falls back to the original. When both paths are
            // empty no preview is loaded, but the card still enters the uploading state.
            if (TextUtils.isEmpty(publishPhoto.mPathShare.filePath)) {
                imgPath = publishPhoto.mPathOrigin.filePath;
            } else {
                imgPath = publishPhoto.mPathShare.filePath;
            }

            if (!TextUtils.isEmpty(imgPath)) {
                File imageFile = new File(imgPath);
                GlideApp.with(getContext())
                        .asBitmap()
                        .load(imageFile)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transforms(new CenterCrop(), new GlideRoundTransform(getContext(), 4))
                        .into(imgPreview);
            }
        }

        // The banner appears only with exposure enabled and a non-empty publish_loading URL in the
        // cached initial data; the same URL check is repeated in onAttachedToWindow and the
        // feedback handler.
        BeanAppInitialData bean = LoginPrefs.getInstance(getContext()).getInitialData();
        if (exposureEnabled && bean != null && bean.exposure_banner != null && !TextUtils.isEmpty(bean.exposure_banner.publish_loading)) {
            bannerShown = true;
            String adUrl = bean.exposure_banner.publish_loading;
            GlideApp.with(getContext()).asBitmap().load(adUrl).into(adImage);
        }
        // Both the video path and a non-empty photo set reach this, which puts the card into the
        // uploading look.
        showUploadingState();
    }

    private void showUploadingState() {
        // Resets the card to the uploading look: green bar at 0, banner visible, re-upload hidden,
        // text cycling restarted.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24631, new Class[0], Void.TYPE);
            return;
        }
        uploadState = 1;
        statusText.setText(uploadingTexts[textIndex]);
        adImage.setVisibility(VISIBLE);
        reuploadView.setVisibility(GONE);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.delegate_publish_status_progress_green));
        progressBar.setProgress(0);
        // Removing first keeps only one cycle chain alive when this runs again, for example from
        // setProgress after a failure or from a re-upload tap.
        removeCallbacks(textCycleTask);
        postDelayed(textCycleTask, 400);
    }

    private void showRetryState() {
        // Switches to the failed look: red bar at 0, retry text, banner hidden, re-upload visible
        // and enabled. The text cycle stops by itself because cycleUploadingText only reschedules
        // while uploadState is 1.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24632, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24632, new Class[0], Void.TYPE);
            return;
        }
        uploadState = 2;
        statusText.setText(R.string.delegate_upload_retrying);
        adImage.setVisibility(GONE);
        reuploadView.setVisibility(VISIBLE);
        // onClick disabled the button on the previous tap, so a failed retry must enable it again.
        reuploadView.setEnabled(true);
        progressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.delegate_publish_status_progress_red));
        progressBar.setProgress(0);
    }

    private void dismissSelf() {
        // Cancels both pending tasks and the share guide first, so neither can fire on a detached
        // card.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24633, new Class[0], Void.TYPE);
            return;
        }
        removeCallbacks(textCycleTask);
        removeCallbacks(dismissTask);
        if (shareGuideView != null) {
            shareGuideView.dismiss();
        }
        // The removal steps run only while the card has a parent, so a second call, or a call
        // before addSelf, posts no extra dismiss event and leaves the bus untouched.
        if (getParent() != null) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            ((ViewGroup) getParent()).removeView(this);
            // Undoes the 20 dp bottom padding addSelf adds to a LinearLayout once its last card is
            // gone. This reads parentView, so it assumes the parent is the container given to
            // addSelf.
            if (parentView.getChildCount() == 0) {
                parentView.setPadding(0, 0, 0, 0);
            }
            EventBus.getDefault().post(new PublishStatusViewDismissEvent());
        }
    }

    private void setProgress(int progress) {
        // Any progress that arrives while the card shows a failure first restores the uploading
        // look. For example, failed then progress 40 gives bar 0 from showUploadingState, then 40.
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 24634, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 24634, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (uploadState == 2) {
            showUploadingState();
        }
        progressBar.setProgress(progress);
    }

    public void addSelf(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 24635, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 24635, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        // Saves the container for dismissSelf and isFirstChildInParent; the layout params depend
        // on the parent's type and its current child count.
        this.parentView = parent;
        parent.addView(this, createLayoutParams(parent));
        // In a LinearLayout, the first card adds 20 dp of bottom padding to the container, which
        // dismissSelf removes when the container empties.
        if (parentView instanceof LinearLayout) {
            if (parentView.getChildCount() == 1) {
                parentView.setPadding(0, 0, 0, DisplayUtil.dip2px(getContext(), 20));
            }
        } else if (parentView instanceof FrameLayout) {
            // addView appended this card last, so subtracting one hides every older child beneath
            // it. For example, 2 existing children give a count of 3, and indices 0 and 1 become
            // INVISIBLE.
            int childCount = parentView.getChildCount() - 1;
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    parentView.getChildAt(i).setVisibility(INVISIBLE);
                }
            }
            needsSlideIn = true;
        }
        // The guard avoids registering twice, which EventBus rejects with an exception, when
        // addSelf runs again for the same card.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private ViewGroup.LayoutParams createLayoutParams(ViewGroup parent) {
        // A LinearLayout gets full width, 15 dp side margins and a 30 dp top margin for the first
        // card or 10 dp for later ones. A FrameLayout gets a fill-parent overlay. Any other parent
        // type gets null.
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 24636, new Class[]{ViewGroup.class}, ViewGroup.LayoutParams.class)) {
            return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 24636, new Class[]{ViewGroup.class}, ViewGroup.LayoutParams.class);
        }
        ViewGroup.LayoutParams result = null;
        if (parent instanceof LinearLayout) {
            result = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) result).leftMargin = DisplayUtil.dip2px(getContext(), 15);
            ((LinearLayout.LayoutParams) result).rightMargin = DisplayUtil.dip2px(getContext(), 15);
            // The count is read before addSelf adds this view, so 0 means this card will be the
            // first child.
            if (parent.getChildCount() == 0) {
                ((LinearLayout.LayoutParams) result).topMargin = DisplayUtil.dip2px(getContext(), 30);
            } else {
                ((LinearLayout.LayoutParams) result).topMargin = DisplayUtil.dip2px(getContext(), 10);
            }
        } else if (parent instanceof FrameLayout) {
            result = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return result;
    }

    private void setShareVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24637, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24637, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // GONE rather than INVISIBLE, so the card's height shrinks while the share row is hidden.
        shareContainer.setVisibility(visible ? VISIBLE : GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ProgressUpdateEvent event) {
        // Photo progress. Only events whose idNine equals publishId apply; a failure flag shows
        // retry, otherwise the float progress is truncated to an int, for example 42.9 becomes 42.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 24638, new Class[]{ProgressUpdateEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 24638, new Class[]{ProgressUpdateEvent.class}, Void.TYPE);
            return;
        }
        if (event.idNine == publishId) {
            if (event.isFailed) {
                showRetryState();
            } else {
                setProgress((int) event.progress);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPhotoInfoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 24639, new Class[]{PostPhotoInfoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 24639, new Class[]{PostPhotoInfoEvent.class}, Void.TYPE);
            return;
        }
        if (event.idNine != publishId) {
            return;
        }
        if (!event.success) {
            showRetryState();
        } else {
            if (event.photoInfo != null) {
                this.photoInfoData = event.photoInfo;
                showUploadSuccess();
            } else {
                showRetryState();
            }
        }
    }

    private void showUploadSuccess() {
        // Stops the text cycle, shows the success text and hides the bar, then reveals the close
        // button and share row and schedules dismissTask.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24640, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24640, new Class[0], Void.TYPE);
            return;
        }
        removeCallbacks(textCycleTask);
        statusText.setText(R.string.delegate_upload_success);
        progressBar.setVisibility(INVISIBLE);
        // The "publish" tag tells syncPublishStatus, when the card is attached again, that success
        // was already shown here, so it keeps the card instead of dismissing it.
        if (parentView != null) {
            parentView.setTag("publish");
        }

        shareCloseView.setVisibility(VISIBLE);
        setShareVisible(true);

        // Without exposure or lite mode the delay is 0, so the card removes itself on the next
        // main-loop pass; with either one the share row stays up for 15 seconds.
        int delay = 0;
        if (exposureEnabled || BigObject.sIsLiteMode) {
            delay = 15000;
        }

        postDelayed(dismissTask, delay);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoProgressEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 24641, new Class[]{PublishVideoProgressEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 24641, new Class[]{PublishVideoProgressEvent.class}, Void.TYPE);
            return;
        }
        if (event.id == publishId) {
            BeanVideoStatus status = PublishVideoHelper.get().getBeanVideoStatus(publishId);
            if (status != null) {
                setProgress((int) (status.progress * 100));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoCompletedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 24642, new Class[]{PublishVideoCompletedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 24642, new Class[]{PublishVideoCompletedEvent.class}, Void.TYPE);
            return;
        }
        if (event.id == publishId) {
            BeanVideoStatus status = PublishVideoHelper.get().getBeanVideoStatus(publishId);
            if (status != null && status.photoInfo != null) {
                this.videoPhotoInfo = status.photoInfo;
                setShareVisible(true);
                showUploadSuccess();
            } else if (status != null && status.status == 8) {
                dismissSelf();
            } else {
                showRetryState();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishFeedbackEvent event) {
        // Acted on only by the first card in an exposure-enabled, non-lite container. The id and a
        // non-null feedback are checked after that.
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 24643, new Class[]{PublishFeedbackEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 24643, new Class[]{PublishFeedbackEvent.class}, Void.TYPE);
            return;
        }
        boolean ignore = (exposureEnabled && !BigObject.sIsLiteMode && isFirstChildInParent()) ? false : true;
        if (ignore) {
            return;
        }
        if (event.id != publishId) {
            return;
        }
        if (event.feedback == null) {
            return;
        }
        final BeanPublishFeedback.BeanFeedback feedback = event.feedback;
        // An "ad" feedback shows the big image rounded like the preview. Its listener replaces the
        // one set in initView, so from then on a tap opens feedback.protocol instead of reaching
        // onClick.
        if ("ad".equals(feedback.type)) {
            String adImage = feedback.image;
            if (!TextUtils.isEmpty(adImage)) {
                bigAdImage.setVisibility(VISIBLE);
                GlideApp.with(bigAdImage)
                        .load(adImage)
                        .transforms(new CenterCrop(), new GlideRoundTransform(getContext(), 4))
                        .into(bigAdImage);
                bigAdImage.setOnClickListener(new OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24674, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24674, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        ProtocolManager.execProtocol(getContext(), feedback.protocol, "");
                    }
                });
            }
        } else {
            // Any other feedback type is skipped when the publish_loading banner is configured.
            // The check reads the URL only and ignores exposureEnabled and bannerShown.
            BeanAppInitialData bean = LoginPrefs.getInstance(getContext()).getInitialData();
            if (bean != null && bean.exposure_banner != null && !TextUtils.isEmpty(bean.exposure_banner.publish_loading)) {
                return; //已经在显示广告位了
            }
            adImage.setVisibility(GONE);
            // Reads the first stored photo through beanSet, so this branch relies on
            // setPublishInfo having stored a photo set.
            BeanPublishPhoto photo = beanSet.mBeanPublishPhotos.get(0);
            if (photo == null) {
                return;
            }
            String path;
            // The same path choice as the preview: share file first, then the original. It is
            // written into feedback.image so the dialog shows the user's own photo.
            if (!TextUtils.isEmpty(photo.mPathShare.filePath)) {
                path = photo.mPathShare.filePath;
            } else {
                path = photo.mPathOrigin.filePath;
            }
            feedback.image = path;
            devineEntrance.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24675, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24675, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Opens the feedback dialog with the photo path set above and logs the click
                    // with the feedback id.
                    FortuneResultDialog resultDialog = new FortuneResultDialog(getContext());
                    resultDialog.openWithData(feedback);
                    ContentValues values = new ContentValues();
                    values.put("id", feedback.id);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_watch_release_prompt_click, values);
                }
            });
            // After 200 ms the entrance is revealed, the status line restyled to the feedback
            // title, and the entrance animation started.
            postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24676, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24676, new Class[0], Void.TYPE);
                        return;
                    }
                    devineContainer.setVisibility(VISIBLE);
                    statusText.setTextColor(Color.parseColor("#FFBC4E"));
                    statusText.setTextSize(12);
                    statusText.setText(feedback.title);
                    playEntranceAnimation();
                }
            }, 200);
            // The exposure statistic is logged right away, before the delayed reveal runs.
            ContentValues values = new ContentValues();
            values.put("id", feedback.id);
            StatisticsUtil.ALL.onEvent(R.string.um_client_watch_release_prompt_expo, values);
        }
    }

    public void showShareMask(@NonNull RecyclerView recyclerView) {
        // Shows the share guide mask at most once, and only under all six listed conditions. It
        // needs an Activity context, because the guide builder is given getContext() cast to
        // Activity.
        if (PatchProxy.isSupport(new Object[]{recyclerView}, this, changeQuickRedirect, false, 24644, new Class[]{RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView}, this, changeQuickRedirect, false, 24644, new Class[]{RecyclerView.class}, Void.TYPE);
            return;
        }
        boolean shown = spStore.getBoolean("has_showed", false);

        /**
         * 显示分享条件
         * 1. 没显示过分享蒙版
         * 2. 自己是父容器中的第一个视图
         * 3. 启用曝光
         * 4. 图片
         * 5. 未显示广告顶图
         * 6. 未显示大图广告
         */
        boolean enabled = !shown && isFirstChildInParent() && exposureEnabled && publishType == TYPE_PHOTO && !bannerShown && (bigAdImage.getVisibility() == GONE);

        if (enabled) {
            // Stopping the fling and jumping to position 0 before and after show keeps the list at
            // the top, so the highlight stays over the share row.
            recyclerView.stopScroll();
            recyclerView.stopNestedScroll();
            recyclerView.getLayoutManager().scrollToPosition(0);
            // The flag is saved before the guide is shown, so a failure while showing still counts
            // as shown.
            spStore.putBoolean("has_showed", true);
            shareGuideView = HighlightGuideView.builder((Activity) getContext())
                    .addHighLightGuidView(shareContainer)
                    .setHighLightPadding(0, DisplayUtil.dip2px(getContext(), 16), 0, 0)
                    .setBorderWidth(0)
                    .setBlurRadius(0)
                    .setHighLightStyle(0);
            shareGuideView.show();
            recyclerView.stopScroll();
            recyclerView.stopNestedScroll();
            recyclerView.getLayoutManager().scrollToPosition(0);
            StatisticsUtil.ALL.onEvent(R.string.um_client_camera_release_share_guide_expo);
        }
    }

    /**
     * 曝光列表View位置发生变化时候更新View位置
     */
    public void updateShareMask() {
        // Called when the list scrolls, so the mask redraws over the share row's new position; it
        // does nothing when no guide was created.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24645, new Class[0], Void.TYPE);
            return;
        }
        if (shareGuideView != null) {
            shareGuideView.invalidate();
        }
    }

    private void playEntranceAnimation() {
        // Runs two animators together. One scales the status text and the entrance views from 0 to
        // 1 over 400 ms; the other slides them in over 1000 ms with an overshoot.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24646, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24646, new Class[0], Void.TYPE);
            return;
        }
        ValueAnimator scale = ValueAnimator.ofFloat(0.0F, 1.0F);
        scale.setDuration(400);
        scale.setInterpolator(new LinearInterpolator());
        scale.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 24677, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 24677, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                float scale = (float) animation.getAnimatedValue();
                statusText.setScaleX(scale);
                statusText.setScaleY(scale);
                devineContainer.setScaleX(scale);
                devineContainer.setScaleY(scale);
                devineEntrance.setScaleX(scale);
                devineEntrance.setScaleY(scale);
            }
        });

        // Keyframes run from minus the container width through +15 dp back to 0. At 3x density
        // with a 200 px wide container the values go from -200 to 45 to 0; the width is read when
        // the animation is built.
        ValueAnimator translate = ValueAnimator.ofInt(-devineContainer.getWidth(), DisplayUtil.dip2px(getContext(), 15), 0);
        translate.setDuration(1000);
        translate.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 24678, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 24678, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                int px = (int) animation.getAnimatedValue();
                // At or below 0 the text and entrance slide while the container stays put. Past 0
                // the container moves too and the entrance is pinned at 0, which gives the
                // overshoot bounce.
                if (px <= 0) {
                    statusText.setTranslationX(px);
                    devineEntrance.setTranslationX(px);
                } else {
                    statusText.setTranslationX(px);
                    devineEntrance.setTranslationX(0);
                    devineContainer.setTranslationX(px);
                }
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scale, translate);
        animatorSet.start();
    }

    /**
     * Returns the type last given to setPublishInfo, TYPE_PHOTO by default.
     */
    public int getType() {
        return publishType;
    }

    @Override
    public void onAttachedToWindow() {
        // Each attach, including a return after the card scrolled away, reloads the job state
        // first. The banner exposure and third-party monitoring are then reported whenever
        // publish_loading is configured, whether or not exposure is enabled for this card.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24647, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24647, new Class[0], Void.TYPE);
            return;
        }
        super.onAttachedToWindow();
        syncPublishStatus();
        BeanAppInitialData initialData = LoginPrefs.getInstance(getContext()).getInitialData();
        BeanAppInitialData.BeanExposureBanner banner = initialData.exposure_banner;
        if (banner != null && !TextUtils.isEmpty(banner.publish_loading)) {
            ContentValues values = new ContentValues();
            values.put("type", "0");
            values.put("ad_id", banner.publish_loading);
            StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_share_ad_expo, values);
            StatisticsUtil.sendThirdPartyMonitoring(getContext(), banner.publish_inshowurl, banner.publish_tpshowurl);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        // Plays the drop-in slide the first time the card becomes visible after addSelf added it
        // to a FrameLayout.
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24648, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24648, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onVisibilityAggregated(isVisible);
        if (isVisible && needsSlideIn) {
            needsSlideIn = false;
            playSlideAnimation();
        }
    }

    private void playSlideAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24649, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24649, new Class[0], Void.TYPE);
            return;
        }
        // Moves from one own-height above to its place over 300 ms, so the card drops in from the
        // top.
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(300);
        startAnimation(slide);
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24650, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24650, new Class[0], Void.TYPE);
            return;
        }
        super.onDetachedFromWindow();
        // Released only with its screen: a feed header scrolled away comes back and still needs
        // the upload's events (its share panel).
        if (getContext() instanceof BaseActivity && ((BaseActivity) getContext()).isActivityDestroyed()
                && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24651, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24651, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // The close button dismisses at once and also cancels the timed dismissal posted after
        // success.
        if (v == shareCloseView) {
            dismissSelf();
            return;
        } else if (v == reuploadView) {
            // Disabled right away to ignore repeat taps until showRetryState enables it again. The
            // uploading look is shown before the helper is asked to publish again.
            reuploadView.setEnabled(false);
            if (publishType == TYPE_PHOTO) {
                showUploadingState();
                PublishHelper.getInstance().setRePublish(publishId);
            } else if (publishType == TYPE_VIDEO) {
                showUploadingState();
                PublishVideoHelper.get().reupload(publishId);
            }
            return;
        }

        // Every remaining click is treated as a share: a loading dialog is shown first, and each
        // share outcome hides it.
        if (loadingHelper == null) {
            loadingHelper = new ShowSthUtil(getContext());
        }

        loadingHelper.showLoadingDialog();
        if (publishType == TYPE_VIDEO) {
            shareVideo(v);
        } else {
            // The guide tap is logged with the button's tag from initView before any installed-app
            // check.
            if (shareGuideView != null && shareGuideView.isHitDismiss()) {
                ContentValues values = new ContentValues(1);
                values.put("type", ((String) v.getTag()));
                StatisticsUtil.ALL.onEvent(R.string.um_client_camera_release_share_guide_click, values);
            }
            // The moments and WeChat buttons need WeChat, and the QQ Zone and QQ buttons need QQ.
            // When the app is missing, the dialog is hidden and a toast shown; Weibo has no such
            // check here.
            if (v == momentShareView || v == wechatShareView) {
                if (!WeixinShareSupport.checkExist(getContext())) {
                    loadingHelper.hideLoadingDialog();
                    ToastUtil.showTextShort(getContext(), R.string.business_wechat_not_installed);
                    return;
                }
            } else if (v == zoomShareView || v == qqShareView) {
                if (!QQShareSupport.checkExist(getContext())) {
                    loadingHelper.hideLoadingDialog();
                    ToastUtil.showTextShort(getContext(), R.string.business_qq_not_installed);
                    return;
                }
            }
            shareToPlatform(v);
        }
    }

    /**
     * 多图分享只能自己生成图片
     *
     * @param v 分享控件
     */
    private void shareToPlatform(final View v) {
        // Uses a mini program card only for the WeChat button when the server photo info has
        // mini_program_share; every other case shares a generated image.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24652, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24652, new Class[]{View.class}, Void.TYPE);
            return;
        }
        boolean isPicsMiniShare = v == wechatShareView && photoInfoData != null && photoInfoData.photo_info != null && photoInfoData.photo_info.mini_program_share != null;
        if (isPicsMiniShare) {
            final BeanMiniShare miniShare = photoInfoData.photo_info.mini_program_share;
            final ShareInfo shareInfo = new ShareInfo();
            // mType 10 is shared with shareVideo; only the mini program fields differ.
            shareInfo.mType = 10;
            shareInfo.mIsWechatMiniProgram = true;
            shareInfo.mTitle = miniShare.title;
            shareInfo.mContent = miniShare.desc;
            shareInfo.mImgUrl = miniShare.image;
            shareInfo.mDownLoadUrl = miniShare.url;
            shareInfo.mMiniProgramId = miniShare.mini_app_id;
            shareInfo.mWmpPath = miniShare.mini_program_url;
            final ShareToolManager manager = new ShareToolManager(getContext(), shareInfo);
            manager.setShareListener(new ShareToolManager.ShareListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void success(String e) {
                    if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 24679, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 24679, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    loadingHelper.hideLoadingDialog();
                    ContentValues values = new ContentValues(1);
                    values.put("miniprog", miniShare.mini_app_id);
                    values.put("type", 0);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_portable_release_share_pop_click, values);
                }

                @Override
                public void fail() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24680, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24680, new Class[0], Void.TYPE);
                        return;
                    }
                    loadingHelper.hideLoadingDialog();
                }
            });

            // Authorization is needed when the account has no unionid and the mini share is marked
            // is_auth. AuthHelper receives both the raw share event and an action that restores
            // shareInfo before sharing.
            boolean needsAuthForMiniShare = !LoginPrefs.getInstance(getContext()).getInitialData().getunionid && photoInfoData.photo_info.mini_program_share.is_auth;

            final Runnable shareEvent = manager.getShareWeChatEvent();
            if (needsAuthForMiniShare) {
                Runnable authAction = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24681, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24681, new Class[0], Void.TYPE);
                            return;
                        }
                        manager.setShareInfo(shareInfo);
                        shareEvent.run();
                    }
                };
                AuthHelper.authWeixin(getContext(), manager.getShareWeChatEvent(), authAction, loadingHelper);
            } else {
                shareEvent.run();
            }
        } else {
            // The image path passes the bitmap to SharePhotoHelper. Platform indices are 0
            // moments, 1 WeChat, 2 QQ Zone, 3 QQ and 4 Weibo.
            prepareShareBitmap(new IGetBitmap() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void getBitmap(Bitmap bitmap) {
                    if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 24682, new Class[]{Bitmap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 24682, new Class[]{Bitmap.class}, Void.TYPE);
                        return;
                    }
                    SharePhotoHelper helper = new SharePhotoHelper(getContext());
                    helper.setShareImage(bitmap);
                    if (v == momentShareView) {
                        helper.gotoShare(0);
                    } else if (v == wechatShareView) {
                        helper.gotoShare(1);
                    } else if (v == zoomShareView) {
                        helper.gotoShare(2);
                    } else if (v == qqShareView) {
                        helper.gotoShare(3);
                    } else if (v == weiboShareView) {
                        helper.gotoShare(4);
                    }
                    helper.setOnShareListener(new SharePhotoHelper.OnShareListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void onSuccess(String e, int platFrom) {
                            if (PatchProxy.isSupport(new Object[]{e, new Integer(platFrom)}, this, changeQuickRedirect, false, 24683, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{e, new Integer(platFrom)}, this, changeQuickRedirect, false, 24683, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            loadingHelper.hideLoadingDialog();
                            ContentValues values = new ContentValues(1);
                            // Maps platform indices to the statistic type codes shareVideo also
                            // uses: moments 1, WeChat 0, QQ Zone 4, QQ 3, Weibo 2. For example,
                            // index 2 (QQ Zone) is logged as type 4.
                            switch (platFrom) {
                                case 0:
                                    values.put("type", 1);
                                    break;
                                case 1:
                                    values.put("type", 0);
                                    break;
                                case 2:
                                    values.put("type", 4);
                                    break;
                                case 3:
                                    values.put("type", 3);
                                    break;
                                case 4:
                                    values.put("type", 2);
                                    break;
                            }
                            StatisticsUtil.ALL.onEvent(R.string.um_client_portable_release_share_pop_click, values);
                        }

                        @Override
                        public void onFail(String e, int platFrom) {
                            if (PatchProxy.isSupport(new Object[]{e, new Integer(platFrom)}, this, changeQuickRedirect, false, 24684, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{e, new Integer(platFrom)}, this, changeQuickRedirect, false, 24684, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            loadingHelper.hideLoadingDialog();
                        }
                    });
                }
            });
        }
    }

    private void shareVideo(final View v) {
        // Returns early until PublishVideoCompletedEvent has stored video photo info. The WeChat
        // button uses a mini program card when one is present; other buttons send a link share
        // with the video cover.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 24653, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 24653, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (videoPhotoInfo == null || videoPhotoInfo.data == null || videoPhotoInfo.data.photo_info == null) {
            return;
        }
        boolean isMiniShare = v == wechatShareView && videoPhotoInfo.data.photo_info.mini_program_share != null;
        ShareInfo shareInfo = new ShareInfo();
        if (!isMiniShare) {
            // Title and link come only from the share block; without it, the content stays empty
            // and no link or title is set.
            shareInfo.mType = 10;
            shareInfo.mImgUrl = videoPhotoInfo.data.photo_info.video.cover_url;
            shareInfo.mContent = "";
            BeanShare beanShare = videoPhotoInfo.data.photo_info.share;
            if (beanShare != null) {
                shareInfo.mDownLoadUrl = beanShare.url;
                shareInfo.mTitle = beanShare.title;
                shareInfo.mContent = beanShare.desc;
            }
        } else {
            BeanMiniShare miniProgramShare = videoPhotoInfo.data.photo_info.mini_program_share;
            shareInfo.mType = 10;
            shareInfo.mIsWechatMiniProgram = true;
            shareInfo.mTitle = miniProgramShare.title;
            shareInfo.mContent = miniProgramShare.desc;
            shareInfo.mImgUrl = miniProgramShare.image;
            shareInfo.mDownLoadUrl = miniProgramShare.url;
            shareInfo.mMiniProgramId = miniProgramShare.mini_app_id;
            shareInfo.mWmpPath = miniProgramShare.mini_program_url;
        }

        final ShareToolManager manager = new ShareToolManager(getContext(), shareInfo);

        // A final copy is made so the anonymous listener below can read the flag.
        final boolean isMiniShare2 = isMiniShare;
        manager.setShareListener(new ShareToolManager.ShareListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void success(String e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 24663, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 24663, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                loadingHelper.hideLoadingDialog();
                if (isMiniShare2) {
                    ContentValues values = new ContentValues(1);
                    values.put("miniprog", shareInfo.mMiniProgramId);
                    values.put("type", 0);
                    StatisticsUtil.ALL.onEvent(R.string.um_client_portable_release_share_pop_click, values);
                } else {
                    ContentValues values = new ContentValues(1);
                    // Platform names reported by ShareToolManager map to the same type codes as
                    // the photo share path; an unknown name logs the event without a type.
                    switch (e) {
                        case "微信":
                            values.put("type", 0);
                            break;
                        case "朋友圈":
                            values.put("type", 1);
                            break;
                        case "微博":
                            values.put("type", 2);
                            break;
                        case "qq":
                            values.put("type", 3);
                            break;
                        case "qq空间":
                            values.put("type", 4);
                            break;
                    }
                    StatisticsUtil.ALL.onEvent(R.string.um_client_portable_release_share_pop_click, values);
                }
            }

            @Override
            public void fail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24664, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24664, new Class[0], Void.TYPE);
                    return;
                }
                loadingHelper.hideLoadingDialog();
            }
        });

        if (isMiniShare) {
            boolean needsAuthForMiniShare = !LoginPrefs.getInstance(getContext()).getInitialData().getunionid && videoPhotoInfo.data.photo_info.mini_program_share.is_auth;
            final Runnable shareEvent = manager.getShareWeChatEvent();
            if (needsAuthForMiniShare) {
                Runnable authAction = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24665, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24665, new Class[0], Void.TYPE);
                            return;
                        }
                        manager.setShareInfo(shareInfo);
                        shareEvent.run();
                    }
                };
                AuthHelper.authWeixin(getContext(), manager.getShareWeChatEvent(), authAction, loadingHelper);
            } else {
                shareEvent.run();
            }
        } else {
            // QQ Zone and QQ both use getShareQQEvent, with true selecting QQ Zone.
            if (v == momentShareView) {
                manager.getShareMomentsEvent().run();
            } else if (v == wechatShareView) {
                manager.getShareWeChatEvent().run();
            } else if (v == zoomShareView) {
                manager.getShareQQEvent(true).run();
            } else if (v == qqShareView) {
                manager.getShareQQEvent(false).run();
            } else if (v == weiboShareView) {
                manager.getShareSinaEvent().run();
            }
        }
    }

    private void prepareShareBitmap(IGetBitmap getBitmap) {
        // Picks the single-photo or collage builder from the photo count. With no stored photos it
        // returns without calling back.
        if (PatchProxy.isSupport(new Object[]{getBitmap}, this, changeQuickRedirect, false, 24654, new Class[]{IGetBitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{getBitmap}, this, changeQuickRedirect, false, 24654, new Class[]{IGetBitmap.class}, Void.TYPE);
            return;
        }
        if (beanSet == null || beanSet.mBeanPublishPhotos == null || beanSet.mBeanPublishPhotos.size() == 0) {
            return;
        }
        if (beanSet.mBeanPublishPhotos.size() == 1) {
            buildSinglePicBitmap(getBitmap);
        } else {
            buildMultiPicBitmap(getBitmap);
        }
    }

    private void buildMultiPicBitmap(final IGetBitmap getBitmap) {
        // Builds a collage off screen: one ImageView per photo plus description, location and
        // today's date. The layout is measured at exact screen width and unbounded height so
        // captureView can draw it at that size.
        if (PatchProxy.isSupport(new Object[]{getBitmap}, this, changeQuickRedirect, false, 24655, new Class[]{IGetBitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{getBitmap}, this, changeQuickRedirect, false, 24655, new Class[]{IGetBitmap.class}, Void.TYPE);
            return;
        }
        final BeanSet set = beanSet;
        final View shareView = LayoutInflater.from(getContext()).inflate(R.layout.delegate_share_multi_pic, null);
        final NinePicLayout picsGroup = (NinePicLayout) shareView.findViewById(R.id.share_ninepiclayout);
        TextView descView = (TextView) shareView.findViewById(R.id.share_desc);
        TextView locationView = (TextView) shareView.findViewById(R.id.share_location);
        TextView dateView = (TextView) shareView.findViewById(R.id.share_date);

        final int picsCount = beanSet.mBeanPublishPhotos.size();
        picsGroup.setCount(picsCount);
        for (int i = 0; i < picsCount; i++) {
            picsGroup.addView(new ImageView(getContext()));
        }

        // Empty location hides its row, and the collage text is read from the set's publish
        // record.
        descView.setText(set.mBeanPublish.mDesc);
        if (TextUtils.isEmpty(set.mBeanPublish.mLocation)) {
            locationView.setVisibility(GONE);
        } else {
            locationView.setText(set.mBeanPublish.mLocation);
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(new Date(System.currentTimeMillis()));
        dateView.setText(date);

        int width = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(getContext()),
                View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        shareView.measure(width, height);
        shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
        // Reset before the loads start, because the counter is shared by every Glide callback of
        // this build.
        readyImageCount = 0;

        for (int i = 0; i < picsCount; i++) {
            final ImageView imageView = (ImageView) picsGroup.getChildAt(i);
            BeanPublishPhoto publishPhoto = set.mBeanPublishPhotos.get(i);
            // A photo without a publish path still counts as done; if every photo is skipped, the
            // capture happens synchronously inside this loop.
            if (publishPhoto == null || publishPhoto.mPathPublish == null || publishPhoto.mPathPublish.filePath == null) {
                if (++readyImageCount == picsCount) {
                    captureView(shareView, getBitmap);
                }
                continue;
            }


            GlideApp.with(getContext())
                    .load(new File(publishPhoto.mPathPublish.filePath))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .listener(new RequestListener<Drawable>() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (PatchProxy.isSupport(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24666, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24666, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
                            }
                            // Loaded and failed photos both advance the counter, so the capture
                            // happens once, after the last of them finishes.
                            ++readyImageCount;
                            if (readyImageCount == picsCount) {
                                // The listener runs before Glide's target applies this drawable,
                                // since returning false lets the target set it afterwards. The
                                // last image is therefore set here so it appears in the capture;
                                // earlier images were already set by their own targets.
                                imageView.setImageDrawable(resource);
                                captureView(shareView, getBitmap);
                            }
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (++readyImageCount == picsCount) {
                                captureView(shareView, getBitmap);
                            }
                            return false;
                        }
                    })
                    .into(new DrawableImageViewTarget(imageView, true));
        }
    }

    private void buildSinglePicBitmap(final IGetBitmap getBitmap) {
        // A share-ready file is used as is. Otherwise the publish file is scaled to screen width
        // and passed through AddPrinterTransform, and if neither file is usable a toast is shown
        // and the loading dialog hidden.
        if (PatchProxy.isSupport(new Object[]{getBitmap}, this, changeQuickRedirect, false, 24656, new Class[]{IGetBitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{getBitmap}, this, changeQuickRedirect, false, 24656, new Class[]{IGetBitmap.class}, Void.TYPE);
            return;
        }
        final BeanPublishPhoto photo = beanSet.mBeanPublishPhotos.get(0);
        if (!TextUtils.isEmpty(photo.mPathShare.filePath)) {
            GlideApp.with(getContext())
                    .asBitmap()
                    .load(new File(photo.mPathShare.filePath))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(new SimpleTarget<Bitmap>() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 24667, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 24667, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                                return;
                            }
                            getBitmap.getBitmap(resource);
                        }
                    });
        } else if (!TextUtils.isEmpty(photo.mPathPublish.filePath)) {
            Point shareWH = new Point();
            BitmapUtil.caculateBitmapWH(photo.mPathPublish.filePath, shareWH);
            // Zero width or height means the size could not be read; both are also checked to keep
            // the division above from dividing by zero.
            if (shareWH.x != 0 && shareWH.y != 0) {
                int screenWidth = DisplayUtil.getScreenWidth(getContext());
                // Keeps the aspect ratio at screen width. For example, a 3000×4000 file on a 1080
                // px wide screen gives 4000 × 1080 / 3000 = 1440 px high.
                int screenHeight = shareWH.y * screenWidth / shareWH.x;
                GlideApp.with(getContext())
                        .asBitmap()
                        .load(new File(photo.mPathPublish.filePath))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .override(screenWidth, screenHeight)
                        .transform(new AddPrinterTransform(getContext()))
                        .into(new SimpleTarget<Bitmap>() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                if (PatchProxy.isSupport(new Object[]{resource, transition}, this, changeQuickRedirect, false, 24668, new Class[]{Bitmap.class, Transition.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{resource, transition}, this, changeQuickRedirect, false, 24668, new Class[]{Bitmap.class, Transition.class}, Void.TYPE);
                                    return;
                                }
                                getBitmap.getBitmap(resource);
                            }
                        });
            } else {
                ToastUtil.showTextShort(getContext(), "发布文件宽高为0，分享失败");
                if (loadingHelper != null) {
                    loadingHelper.hideLoadingDialog();
                }
            }
        } else {
            ToastUtil.showTextShort(getContext(), "发布文件损坏，分享失败");
            if (loadingHelper != null) {
                loadingHelper.hideLoadingDialog();
            }
        }
    }

    private void captureView(View view, IGetBitmap getBitmap) {
        if (PatchProxy.isSupport(new Object[]{view, getBitmap}, this, changeQuickRedirect, false, 24657, new Class[]{View.class, IGetBitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, getBitmap}, this, changeQuickRedirect, false, 24657, new Class[]{View.class, IGetBitmap.class}, Void.TYPE);
            return;
        }
        // Draws the laid-out view into a new bitmap of its measured size. A white fill first makes
        // transparent areas come out white, and the draw filter turns on antialiasing and bitmap
        // filtering.
        final Bitmap bitmap = Bitmap.
                createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            view.draw(canvas);
            getBitmap.getBitmap(bitmap);
        }
    }

    private void syncPublishStatus() {
        // Brings the card in line with the helper's stored state on each attach. Finished jobs
        // that never showed success on this card are removed; failures show retry, and running
        // jobs show their progress.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24658, new Class[0], Void.TYPE);
            return;
        }
        if (publishType == TYPE_VIDEO) {
            BeanVideoStatus videoStatus = PublishVideoHelper.get().getBeanVideoStatus(publishId);
            if (videoStatus != null) {
                // Status 4 with photo info means the video finished. The removal is posted so it
                // runs after the attach pass, and it is skipped when the parent carries the
                // "publish" tag set by showUploadSuccess.
                if (videoStatus.status == 4) {
                    if (videoStatus.photoInfo != null) {
                        post(new java.lang.Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24669, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24669, new Class[0], Void.TYPE);
                                    return;
                                }
                                if (parentView == null || !"publish".equals(parentView.getTag())) {
                                    dismissSelf();
                                }
                            }
                        });
                    } else {
                        showRetryState();
                    }
                } else if (videoStatus.status == 8) {
                    post(new java.lang.Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24670, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24670, new Class[0], Void.TYPE);
                                return;
                            }
                            dismissSelf();
                        }
                    });
                } else {
                    // Any other video status shows progress as a percentage, the same scaling used
                    // by the video progress event.
                    setProgress((int) (videoStatus.progress * 100));
                }
            }
        } else if (publishType == TYPE_PHOTO) {
            BeanPhotoStatus photoStatus = PublishHelper.getInstance().getPublishStatus(publishId);
            if (photoStatus != null) {
                // A finished photo job uses the same deferred, tag-guarded removal as a finished
                // video. States other than the three checked here leave the card unchanged.
                if (photoStatus.status == BeanPhotoStatus.PUBLISH_SUCCESS) {
                    post(new java.lang.Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24671, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24671, new Class[0], Void.TYPE);
                                return;
                            }
                            if (parentView == null || !"publish".equals(parentView.getTag())) {
                                dismissSelf();
                            }
                        }
                    });
                } else if (photoStatus.status == BeanPhotoStatus.PUBLISH_FAILED) {
                    showRetryState();
                } else if (photoStatus.status == BeanPhotoStatus.PUBLISHING) {
                    setProgress((int) photoStatus.progress);
                }
            }
        }
    }

    private void cycleUploadingText() {
        // Advances and wraps the index, shows the string and reschedules itself 400 ms later. Once
        // uploadState leaves 1, nothing reschedules it and the chain ends; with 4 strings one full
        // cycle takes 1.6 s.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24659, new Class[0], Void.TYPE);
            return;
        }
        if (uploadState == 1) {
            textIndex++;
            if (textIndex >= uploadingTexts.length) {
                textIndex = 0;
            }
            statusText.setText(uploadingTexts[textIndex]);
            removeCallbacks(textCycleTask);
            postDelayed(textCycleTask, 400);
        }
    }

    /**
     * 判断自己是否是父窗体中的第一个视图
     *
     * @return 是否是第一个视图
     */
    private boolean isFirstChildInParent() {
        // True only when addSelf has set parentView and this card sits at index 0; a card never
        // added through addSelf is never first.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24660, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24660, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (parentView != null && parentView.indexOfChild(this) == 0) {
            return true;
        }
        return false;
    }
}
