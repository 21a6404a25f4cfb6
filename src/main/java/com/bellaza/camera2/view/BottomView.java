/*
 * Builds the camera screen's bottom bar (album thumbnail, shutter capture view, next button, photo
 * counter and AR guide icon) and turns its clicks and capture events into VIEW_* action codes sent
 * to one OnBottomClickListener. Child views are looked up in onFinishInflate, so registering the
 * listener and the view methods depend on inflation having finished. The hosting context must be
 * an Activity that also implements ICameraProvider, which receives the newest gallery photo as a
 * background. Before recording, each control's visibility is saved in a view tag and restored
 * afterwards. mUIMode and mARGuideVisible decide what switchMode and switchToInit show, and
 * launches whose intent has from=gallery_from_simplify_publish keep the album and AR guide hidden.
 */
package com.bellaza.camera2.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.camera.photo.PhotoInfo;
import com.bellaza.camera.photo.PhotoLoader;
import com.bellaza.camera2.manager.StatusManager;
import com.bellaza.camera2.widget.CommonCameraCaptureView;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.imageprocessor.sticker.calculate.BeanARGuide;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.drawable.RoundCornerShapeDrawable;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.rec.camera.interfaces.IBottomViewAction;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 底部UI交互View
 */
public class BottomView extends RelativeLayout implements View.OnClickListener, IBottomViewAction {

    //---------------UI状态-------------------------------
    public static final int VIEW_NONE = -1;
    /**
     * Action codes passed as the action argument of onBottomClick; a click on an unmatched view in
     * onClick sends -1, the same value as VIEW_NONE.
     */
    public static final int VIEW_ALBUM = 0;
    public static final int VIEW_TAKE = 1;
    public static final int VIEW_NEXT = 2;
    public static final int VIEW_AR = 3;
    public static final int VIEW_VIDEO_START = 4;

    public static final int VIEW_VIDEO_STOP = 5;

    //----------------底部按钮点击状态-------------------------------
    public static final int ACTION_NONE = -1;
    public static final int ACTION_OPEN = 0;
    public static final int ACTION_CLOSE = 1;

    //----------------底部可能存在的三种状态-------------------------------
    public static final int MODE_TAKE_NORMAL = 0;
    /**
     * Values kept in mUIMode; switchMode compares against them, and isSmallMode is true only for
     * MODE_TAKE_SMALL.
     */
    public static final int MODE_TAKE_SMALL = 1;
    public static final int MODE_INIT = 2;

    /**
     * Read by each PatchProxy.isSupport check below; when a redirect is registered for a method's
     * index, the call goes to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private StatusManager mStatusManager;

    /**
     * Package-private so BottomViewAnimatorListener can change its display type; assigned in
     * initViews, so it is null until inflation finishes.
     */
    CommonCameraCaptureView captureView;

    private TextView mNumberText;
    private View mNextButton;
    
    private FrameLayout mAlbumLayout;

    private CommonAsyncImageView mAlbumImage;
    private View mAlbumCover,mAlbumCoverPic;
    private ImageView mARGuideView;
    /**
     * True only after handleARCameraGuide received a guide with a non-empty icon, even if the icon
     * is hidden right now; switchToInit and the restore branch of cofingViewVisiable use it to
     * decide whether the guide may reappear.
     */
    private boolean mARGuideVisible;

    private BeanARGuide mARGuide;
    private View mBackground;
    private Activity mActivity;
    /**
     * Built in loadAlbumThumbnail before the loader starts, so it is set by the time the load
     * callback uses it.
     */
    private CommonImageLoaderConfig mImageLoaderConfig;
    /**
     * UI状态
     */
    private int mUIMode = MODE_INIT;
    private View cameraCaptureToast;

    /**
     * Single callback for the bar: action is one of the VIEW_* codes (or -1), and every call made
     * in this class passes -1 as status.
     */
    public static interface OnBottomClickListener {

        public void onBottomClick(View v, int action, int status);
    }

    private OnBottomClickListener mListener;//按钮回调

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Casts the context twice, so inflating this view under anything other than an Activity
     * implementing ICameraProvider throws ClassCastException.
     */
    public BottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mActivity = (Activity) context;
        mStatusManager = new StatusManager((ICameraProvider) mActivity);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3910, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3910, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Child views exist only after inflation, so they are looked up here, after super.
        initViews();
    }

    public View getViewRecordToast() {
        return cameraCaptureToast;
    }

    /**
     * Must be called after onFinishInflate, because it registers on captureView, which initViews
     * assigns.
     */
    public void setOnBottomClickListener(OnBottomClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 3911, new Class[]{OnBottomClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 3911, new Class[]{OnBottomClickListener.class}, Void.TYPE);
            return;
        }
        mListener = listener;
        captureView.setOnCaptureViewListener(new CommonCameraCaptureView.OnCaptureViewListener() {

            @Override
            public void onCapture() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3931, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3931, new Class[0], Void.TYPE);
                    return;
                }
                if (mListener != null) {
                    mListener.onBottomClick(captureView, VIEW_TAKE, -1);
                }
            }

            @Override
            public void onRecordStart() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3932, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3932, new Class[0], Void.TYPE);
                    return;
                }
                // For a launch whose intent carries from=gallery_from_simplify_publish nothing is
                // sent; otherwise VIEW_VIDEO_START goes to the listener if one is set.
                Intent intent = mActivity.getIntent();
                if (intent != null && intent.getExtras() != null && "gallery_from_simplify_publish".equals(intent.getStringExtra("from"))) ;
                else {
                    if (mListener == null) return;
                    mListener.onBottomClick(captureView, VIEW_VIDEO_START, -1);
                }
            }

            @Override
            public void onRecordStop() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3933, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3933, new Class[0], Void.TYPE);
                    return;
                }
                // Stop is reported whatever the launch origin, unlike start.
                if (mListener != null) {
                    mListener.onBottomClick(captureView, VIEW_VIDEO_STOP, -1);


                }
            }
        });

    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3912, new Class[0], Void.TYPE);
            return;
        }
        mBackground = findViewById(R.id.live_bottom_background);
        mAlbumLayout = (FrameLayout) findViewById(R.id.live_camera_bottom_album_layout);
        mAlbumImage = (CommonAsyncImageView) findViewById(R.id.live_bottom_album_btn);
        captureView = (CommonCameraCaptureView) findViewById(R.id.view_camera_capture);
        mARGuideView = (ImageView) findViewById(R.id.live_bottom_ar_guide);
        mNextButton = findViewById(R.id.live_bottom_next);
        mNumberText = (TextView) findViewById(R.id.live_bottom_number);
        cameraCaptureToast = findViewById(R.id.camera_capture_toast);

        mAlbumCover = findViewById(R.id.live_bottom_album_cover);
        mAlbumCoverPic = findViewById(R.id.live_bottom_album_cover_pic);
        // Album frame: a hollow white rounded outline with radius 8 and border 2, set as the
        // cover's background.
        RoundCornerShapeDrawable shapeDrawable = new RoundCornerShapeDrawable();
        shapeDrawable.setPaintStyle(RoundCornerShapeDrawable.Style.HOLLOW);
        shapeDrawable.setCornerRadius(8);
        shapeDrawable.setBorderWidth(2);
        shapeDrawable.setColor(Color.parseColor("#ffffff"));
        mAlbumCover.setBackgroundDrawable(shapeDrawable);
        // The gallery query runs off the main thread; the thumbnail is filled in later from the
        // loader callback.
        loadAlbumThumbnail();

        // Solid dark capsule background for the next button.
        CapsuleRoundShapeDrawable drawable = new CapsuleRoundShapeDrawable();
        drawable.setColor(Color.parseColor("#ff333333"));
        drawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
        mNextButton.setBackgroundDrawable(drawable);
        // The shutter is not registered here; its events arrive through the OnCaptureViewListener
        // set in setOnBottomClickListener.
        mAlbumImage.setOnClickListener(this);
        mNextButton.setOnClickListener(this);
        mARGuideView.setOnClickListener(this);
        Intent intent = mActivity.getIntent();
        if (intent != null && intent.getExtras() != null && "gallery_from_simplify_publish".equals(intent.getStringExtra("from")))//从发布页面过来，不显示相册、AR
        {
            mAlbumLayout.setVisibility(View.GONE);
            ;
            cameraCaptureToast.setVisibility(View.GONE);
            mARGuideView.setVisibility(View.GONE);
        }
    }

    /**
     * isHidden true saves each control's current visibility under the live_camera_record_status
     * tag and then hides them; false restores them from those tags, using INVISIBLE for any view
     * that was never tagged. Example: a next button that was VISIBLE is tagged VISIBLE, made
     * INVISIBLE, and later restored to VISIBLE.
     */
    public void cofingViewVisiable(boolean isHidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3913, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3913, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (!isHidden)//进入拍摄视频界面
        {
            // The background is made visible first, then showShadow fades its alpha to 1 or 0
            // based on the tag that showShadow itself last stored; the hide branch does not tag
            // the background, so that earlier showShadow call decides.
            mBackground.setVisibility(View.VISIBLE);
            if (getRecordStatusTag(mBackground, View.INVISIBLE) == View.VISIBLE) showShadow(true);
            else showShadow(false);
            mNextButton.setVisibility(getRecordStatusTag(mNextButton, View.INVISIBLE));
            mAlbumImage.setVisibility(getRecordStatusTag(mAlbumImage, View.INVISIBLE));
            mAlbumCover.setVisibility(getRecordStatusTag(mAlbumCover, View.INVISIBLE));
            // The cover picture restores from the album cover's saved state.
            mAlbumCoverPic.setVisibility(getRecordStatusTag(mAlbumCover, View.INVISIBLE));
            // The guide comes back only if an icon was supplied and the guide was visible before
            // hiding.
            mARGuideView.setVisibility((mARGuideVisible && getRecordStatusTag(mARGuideView, View.INVISIBLE) == View.VISIBLE) ? View.VISIBLE : View.INVISIBLE);
        } else//进入录制视频界面，记下进入前之前的状态
        {
            // Tags must be written before the views are hidden, or the restore branch would read
            // back INVISIBLE.
            mNextButton.setTag(R.id.live_camera_record_status, mNextButton.getVisibility());
            mAlbumImage.setTag(R.id.live_camera_record_status, mAlbumImage.getVisibility());
            mAlbumCover.setTag(R.id.live_camera_record_status, mAlbumCover.getVisibility());
            mAlbumCoverPic.setTag(R.id.live_camera_record_status, mAlbumCoverPic.getVisibility());
            mARGuideView.setTag(R.id.live_camera_record_status, mARGuideView.getVisibility());
            mBackground.setVisibility(View.INVISIBLE);
            mNextButton.setVisibility(View.INVISIBLE);
            mAlbumImage.setVisibility(View.INVISIBLE);
            mAlbumCover.setVisibility(View.INVISIBLE);
            mAlbumCoverPic.setVisibility(View.INVISIBLE);
            mARGuideView.setVisibility(View.INVISIBLE);
            cameraCaptureToast.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returns the Integer stored under live_camera_record_status, or defValue when the view has no
     * such tag; the cast assumes the tag was set from an int, as every setTag in this class does.
     */
    private int getRecordStatusTag(View view, int defValue) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(defValue)}, this, changeQuickRedirect, false, 3914, new Class[]{View.class, int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{view, new Integer(defValue)}, this, changeQuickRedirect, false, 3914, new Class[]{View.class, Integer.TYPE}, Integer.TYPE));
        }
        int statue = defValue;
        if (view.getTag(R.id.live_camera_record_status) != null) statue = (Integer) view.getTag(R.id.live_camera_record_status);
        return statue;
    }

    private void loadAlbumThumbnail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3915, new Class[0], Void.TYPE);
            return;
        }
        // Thumbnail style: rotation taken from EXIF, one placeholder for both loading and failure,
        // rounded corners of 8 and center crop.
        mImageLoaderConfig = CommonImageLoaderConfig.newInstance().autoRoateByExif().defaultImage(R.drawable.bussiness_default_photo).failedImage(R.drawable.bussiness_default_photo).roundCornerRadius(8).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);

        PhotoLoader photoLoader = new PhotoLoader(getContext(), new PhotoLoader.IPhotoLoadListener() {

            @Override
            public void onPhotoLoadStart() {
            }

            @Override
            public void onPhotoLoadComplete(int count, List<PhotoInfo> list) {
                if (PatchProxy.isSupport(new Object[]{new Integer(count), list}, this, changeQuickRedirect, false, 3934, new Class[]{int.class, List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(count), list}, this, changeQuickRedirect, false, 3934, new Class[]{int.class, List.class}, Void.TYPE);
                    return;
                }
                // Only the first entry is used; nothing changes when count is 0 or the list is
                // null or empty, so the placeholder stays.
                if (count > 0 && list != null && list.size() > 0) {
                    PhotoInfo info = list.get(0);
                    if (null != info) {
                        String imageUri = "file:///" + info.path;
                        ImageLoaderHelper.loadImage(mAlbumImage, imageUri, mImageLoaderConfig);
                        ((ICameraProvider) getContext()).getPhotobarView().setBackground(imageUri);
                        ((ICameraProvider) getContext()).setAlbumHideViewBackground(imageUri);
                    }
                }
            }
        });
        // Runs on the shared thread pool instead of the default serial executor, so it does not
        // queue behind other AsyncTasks.
        photoLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3916, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3916, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Stays -1 for any view other than the three registered, and that -1 is still passed to
        // the listener.
        int what = -1;
        int id = v.getId();
        if (id == R.id.live_bottom_album_btn) {
            what = VIEW_ALBUM;
        } else if (id == R.id.live_bottom_next) {
            what = VIEW_NEXT;
        } else if (id == R.id.live_bottom_ar_guide) {
            what = VIEW_AR;
            // openArPage starts another screen and finishes the activity before the listener hears
            // VIEW_AR.
            openArPage();
        }
        if (null != mListener) {
            mListener.onBottomClick(v, what, -1);
        }
    }

    /**
     * 背景显示
     */
    public void showShadow(boolean bl) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3917, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3917, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Fades over 150 ms and records VISIBLE or GONE in the tag that cofingViewVisiable reads
        // on restore; the view's own visibility is not changed here.
        mBackground.animate().setDuration(150).alpha(bl ? 1 : 0).start();
        mBackground.setTag(R.id.live_camera_record_status, bl ? View.VISIBLE : View.GONE);
    }

    public void handleARCameraGuide(BeanARGuide data, boolean isHidden) {
        if (PatchProxy.isSupport(new Object[]{data, new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3918, new Class[]{BeanARGuide.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, new Byte(isHidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3918, new Class[]{BeanARGuide.class, boolean.class}, Void.TYPE);
            return;
        }
        // Publish-origin launches leave the guide untouched.
        Intent intent = mActivity.getIntent();
        if (intent != null && intent.getExtras() != null && "gallery_from_simplify_publish".equals(intent.getStringExtra("from"))) ;
        else {
            // hide arGuide
            if (data == null || TextUtils.isEmpty(data.icon)) {
                // A null guide or an empty icon hides it and clears mARGuideVisible, so later
                // restores keep it hidden.
                mARGuideView.setVisibility(GONE);
                mARGuideVisible = false;
                return;
            }

            // A usable guide sets mARGuideVisible to true even when isHidden keeps it GONE for
            // now, and its data is kept for openArPage.
            mARGuideView.setVisibility((isHidden) ? View.GONE : View.VISIBLE);
            mARGuideVisible = true;
            mARGuide = data;
            GlideApp.with(mActivity).load(data.icon).into(mARGuideView);
        }
    }

    private void openArPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3919, new Class[0], Void.TYPE);
            return;
        }
        // The click is counted in both statistics channels before navigating.
        StatisticsUtil.Umeng.onEvent(R.string.um_pz_ar_icon_click);
        StatisticsUtil.post(mActivity, R.string.um_pz_ar_icon_click);
        // A non-empty protocol from the guide data takes precedence; otherwise the router opens
        // camera/ar with fade transitions. In both cases the current activity then finishes.
        if (mARGuide != null && !TextUtils.isEmpty(mARGuide.protocol)) {
            H5AnalyzeUtils.gotoPage(mActivity, mARGuide.protocol, "");
        } else {
            Router.buildParams()
                  .withTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out)
                  .toActivity(mActivity, "camera/ar");
        }
        mActivity.finish();
    }

    public void finishPopWindow() {
    }

    public void switchMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 3920, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 3920, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Repeated calls with the current mode do nothing; since mUIMode starts as MODE_INIT,
        // switchMode(MODE_INIT) right after construction skips switchToInit.
        if (mUIMode == mode) return;

        // Normal and small modes differ only in the continue view, which is GONE for normal and
        // VISIBLE for small; both hide the AR guide. Values outside the three modes change no view
        // but are still stored.
        if (mode == MODE_TAKE_NORMAL) {
            getContinueView().setVisibility(GONE);
            mARGuideView.setVisibility(GONE);
        } else if (mode == MODE_TAKE_SMALL) {
            getContinueView().setVisibility(View.VISIBLE);
            mARGuideView.setVisibility(GONE);
        } else if (mode == MODE_INIT) {
            this.switchToInit();
            mUIMode = MODE_INIT;
        }
        mUIMode = mode;
    }

    private void resetCaptureView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3922, new Class[0], Void.TYPE);
            return;
        }
        // Returns the next button to unit scale, no offset and full alpha; the listener only
        // forwards to the default handlers.
        mNextButton.animate().scaleX(1).scaleY(1).translationX(0).alpha(1).setListener(new DefaultAnimatorListener() {


            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3936, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3936, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 3937, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 3937, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                super.onAnimationCancel(animation);
            }
        }).start();
        captureView.setViewDisplayType(0);
        // setListener(null) clears any listener left on captureView's animator, such as a
        // BottomViewAnimatorListener whose end callback would set the display type to 1 after the
        // 0 set above.
        captureView.animate().translationX(0).scaleX(1).scaleY(1).setListener(null).start();
    }

    public void switchToInit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3923, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3923, new Class[0], Void.TYPE);
            return;
        }
        // The animated reset runs first and the next button is then set GONE, so it stays hidden
        // while its alpha is restored. The album is shown (still hidden for publish-origin
        // launches), the background fades out, and the guide reappears only if mARGuideVisible is
        // true.
        resetCaptureView();
        hideNext();
        showAlbum();
        showShadow(false);
        mARGuideView.setVisibility(mARGuideVisible ? View.VISIBLE : View.GONE);
    }

    public void hideAlbum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3924, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3924, new Class[0], Void.TYPE);
            return;
        }
        // The layout and its three children are all set GONE, so showAlbum has to set each of them
        // back.
        mAlbumLayout.setVisibility(GONE);
        mAlbumImage.setVisibility(GONE);
        mAlbumCover.setVisibility(GONE);
        mAlbumCoverPic.setVisibility(GONE);
    }

    public void showAlbum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3925, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = mActivity.getIntent();
        // Publish-origin launches keep the album hidden.
        if (intent != null && intent.getExtras() != null && "gallery_from_simplify_publish".equals(intent.getStringExtra("from"))) {
            mAlbumLayout.setVisibility(View.GONE);
        } else {
            mAlbumLayout.setVisibility(View.VISIBLE);
            mAlbumImage.setVisibility(View.VISIBLE);
            mAlbumCover.setVisibility(View.VISIBLE);
            mAlbumCoverPic.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isSmallMode() {
        return mUIMode == MODE_TAKE_SMALL;
    }

    @Override
    public void setNumber(int number) {
        if (PatchProxy.isSupport(new Object[]{new Integer(number)}, this, changeQuickRedirect, false, 3926, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(number)}, this, changeQuickRedirect, false, 3926, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // Concatenating with an empty string turns the int into its decimal text, e.g. 3 becomes
        // "3".
        mNumberText.setText("" + number);
    }

    @Override
    public int getCurrUIMode() {
        return mUIMode;
    }

    @Override
    public void hideNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3927, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3927, new Class[0], Void.TYPE);
            return;
        }
        mNextButton.setVisibility(GONE);
    }

    @Override
    public void showNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3928, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3928, new Class[0], Void.TYPE);
            return;
        }
        // Only a hidden button (GONE or INVISIBLE) is changed.
        if (mNextButton.getVisibility() == View.GONE || mNextButton.getVisibility() == View.INVISIBLE) {
            mNextButton.setVisibility(View.VISIBLE);
        }
    }

    public void setShutterUIStatus(boolean isShow) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3929, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3929, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Guarded because captureView is null before inflation and getIvCaptureNormal may return
        // null.
        if (captureView != null && captureView.getIvCaptureNormal() != null) {
            captureView.getIvCaptureNormal().setImageResource(isShow ? R.drawable.camera_bottom_icon : R.drawable.camera_bottom_icon);
        }
    }

    public CommonCameraCaptureView getCaptureView() {
        return captureView;
    }

    public View getContinueView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3930, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3930, new Class[0], View.class);
        }
        // Delegates to captureView with no null check, so it needs inflation to have finished;
        // switchMode calls it.
        return captureView.getContinueView();
    }

    public void initMode() {
        // Resets only the stored mode and touches no view, so a later switchMode(MODE_INIT) is
        // skipped while the other modes still apply.
        this.mUIMode = MODE_INIT;
    }

}
