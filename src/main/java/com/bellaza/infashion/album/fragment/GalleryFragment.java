/*
 * Shows the device's photos and videos in a three-column grid where the user picks photos up to a
 * limit or opens one video for editing, and hands navigation (camera, next, big-photo preview,
 * back, bottom bar) to mCallback. initView wires header, hint banner, footer and grid in that
 * order, builds the folder menu, may pop a re-edit dialog and registers with EventBus, which
 * onDestroyView undoes. Incoming data refills two shared lists through prepareDataList, and the
 * video-only toggle's selected state picks which list the adapter shows. Each selection change
 * ends in onPhotoSelectedCountChanged, which restyles the footer.
 */
package com.bellaza.infashion.album.fragment;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.album.adapter.FragmentGalleryAdapter;
import com.bellaza.infashion.album.callback.DefaultGalleryOnClickListener;
import com.bellaza.infashion.album.callback.IGalleryDataChangedListener;
import com.bellaza.infashion.album.dialog.ReeditDialog;
import com.bellaza.infashion.album.menu.StoryGalleryMenu;
import com.bellaza.infashion.album.utils.ListUtil;
import com.bellaza.infashion.album.widget.SpacesItemDecoration;
import com.bellaza.infashion.lib.event.album.AlbumTakePhotoEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.util.VideoHelper;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The IGalleryDataChangedListener methods let the host push data, limits and selections in and
 * read them back out, while onClick routes header, footer and empty-state taps by view id.
 */
public class GalleryFragment extends BaseCallbackFragment implements View.OnClickListener, IGalleryDataChangedListener {
    /**
     * Read by each PatchProxy.isSupport guard below; when a guard reports support, accessDispatch
     * runs instead and the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Upper bound on selected photos; it is given to the adapter when the grid is built and pushed
     * again by setMaxSelectedCount, and the camera header cell compares the current count against
     * it.
     */
    private int mMaxSelectCount = 9;
    /**
     * Set and cleared only by showGalleryEmptyState and hideGalleryEmptyState; goToMenu refuses to
     * open the folder list while it is true.
     */
    private boolean mGalleryEmptyShowing;

    private FragmentGalleryAdapter mPhotoAdapter;
    /**
     * Both lists are filled in place by prepareDataList: this one with every item of the latest
     * data set, mCurVideoList with only the items of media type 1, which the item-click handler
     * treats as video.
     */
    private List<GalleryItem> mCurPhotoAndVideoList = new ArrayList<>();
    private List<GalleryItem> mCurVideoList = new ArrayList<>();

    private View mGalleryNoneView;
    private View mGalleryNoneTakeView;

    private RecyclerView mPhotoRecyclerView;

    private View mHeader;
    private View mHeaderBackBtn;
    private View mHeaderAlbumBtn;
    private View mHeaderNext;
    private ProgressBar mFooterLoadingPb;

    private View mVFooterLayout;
    private TextView mTvGotoNext;
    private TextView mTvVideoOnly;
    private TextView mTvPhotoPreview;

    private View mHint;
    private View mHintClose;
    private TextView mHintText;

    private Animation mAnimationShowHint;

    private StoryGalleryMenu mMenu;

    /**
     * Items chosen before this screen opened, handed in through setPreDatas and read only in
     * onFirstGalleryDataChanged to restore the selection.
     */
    private List<GalleryItem> mPreDatas;

    /**
     * Created only in initReEditPopup, so it stays null when the re-edit prompt was never needed;
     * mDialogClickListener checks for that.
     */
    private ReeditDialog mDialogReEdit;

    /**
     * Needs initView to have found mGalleryNoneView; while shown, every touch on the empty view is
     * swallowed so the grid beneath cannot be used, and the take-photo text gets this fragment as
     * click listener so onClick sends R.id.tmp_text2 to the camera.
     */
    private void showGalleryEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6598, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6598, new Class[0], Void.TYPE);
            return;
        }
        if (mGalleryNoneView != null) {
            // goToMenu reads this flag to block switching folders while nothing can be listed.
            mGalleryEmptyShowing = true;

            mGalleryNoneView.setVisibility(View.VISIBLE);
            mGalleryNoneView.setOnTouchListener(mInterceptTouchListener);

            mGalleryNoneTakeView.setOnClickListener(this);
        }
    }

    /**
     * Undoes showGalleryEmptyState: the view is hidden and both listeners are removed so touches
     * reach the grid again; onEventMainThread calls it when a new photo is taken.
     */
    private void hideGalleryEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6599, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6599, new Class[0], Void.TYPE);
            return;
        }
        if (mGalleryNoneView != null) {
            mGalleryEmptyShowing = false;

            mGalleryNoneView.setVisibility(View.GONE);
            mGalleryNoneView.setOnTouchListener(null);

            mGalleryNoneTakeView.setOnClickListener(null);
        }
    }

    /**
     * Returns true for every MotionEvent, which consumes it before any view behind the empty-state
     * overlay can react.
     */
    private View.OnTouchListener mInterceptTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;// 全部拦截
        }
    };

    private DialogInterface.OnCancelListener mOnCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
        }
    };

    /**
     * Shared by both buttons of the re-edit dialog; the dialog itself tells which button owns the
     * clicked view id, and the dialog is dismissed whichever branch runs.
     */
    private View.OnClickListener mDialogClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6640, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6640, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = v.getId();
            if (mDialogReEdit != null) {
                // Confirm opens the "publish2/photoedit" route with a bottom-in transition and
                // then finishes the host activity, so back from the editor does not return to this
                // gallery.
                if (mDialogReEdit.isClickOnConfirmButton(id)) {
                    StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_fabufail_keeponfabu20);
                    Router.buildParams().withTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay).toActivity(getActivitySafely(), "publish2/photoedit");
                    getActivitySafely().finish();
                } else if (mDialogReEdit.isClickOnCancelButton(id)) {
                    StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_fabufail_fabuagain20);
                    PublishHelper.getInstance(getActivitySafely().getApplicationContext()).resetSharePreference();
                }
                mDialogReEdit.dismiss();
            }
        }
    };

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 6600, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 6600, new Class[]{ViewGroup.class}, View.class);
        }
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return mInflater.inflate(R.layout.story_gallery_fragment_gallery, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6601, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6601, new Class[0], Void.TYPE);
            return;
        }
        // Views are looked up first because each init step below reads them; initHeader calls
        // onPhotoSelectedCountChanged while mPhotoAdapter and mVFooterLayout are still null, so
        // that first call does nothing.
        super.initView();

        // The showProgress call right after this casts getContext() to StoryGalleryActivity, so
        // this fragment must be hosted by that activity or initView throws ClassCastException.
        mGalleryNoneView = findViewById(R.id.gallery_empty);
        mGalleryNoneTakeView = findViewById(R.id.tmp_text2);
        ((StoryGalleryActivity) getContext()).showProgress();

        initHeader();
        initHint();
        initFooter();
        initGallery();

        // 加载Menu
        mMenu = new StoryGalleryMenu(this);
        // 无论是哪个入口，只要调用程序指定附带视频，则显示视频tab
        boolean showVideo = ("gallery_from_camera").equals(mCallback.getFrom()) || ("gallery_from_home").equals(mCallback.getFrom()) || mCallback.supportShowVideo();
        // showVideo is true when the entry is camera or home, or when the callback asks for video;
        // for example from "gallery_from_publish" it is true only if supportShowVideo() says so.
        mMenu.init(showVideo);

        // The re-edit prompt is skipped for camera and publish entries and when the launching
        // intent carries "not_reedit" set to true; otherwise it appears only if PublishHelper
        // reports a saved earlier draft. Example: entry "gallery_from_home" with no extra gives
        // needPopupPublish true.
        if ((mCallback != null) && !("gallery_from_camera").equals(mCallback.getFrom()) && !("gallery_from_publish").equals(mCallback.getFrom())) {
            boolean needPopupPublish = true;
            Intent intent = mCallback.getActivityIntent();
            if (intent != null) {
                needPopupPublish = !intent.getBooleanExtra("not_reedit", false);
            }
            if (needPopupPublish) {// 未发布重新编辑
                if (PublishHelper.getInstance(getActivitySafely().getApplicationContext()).checkSaveBefore()) {
                    initReEditPopup();
                    mDialogReEdit.show();
                }
            }
        }

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing; onDestroyView holds the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Counts each time this upload page is set up.
        StatisticsUtil.ALL.onEvent(R.string.um_client_fix_upload_page);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6602, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6602, new Class[0], Void.TYPE);
            return;
        }
        // Hides the footer spinner and shows the next button again, undoing showLoading(true) from
        // goToNext after the user comes back from the next step.
        super.onResume();
        showLoading(false);
        StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_album_appear20);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6603, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6603, new Class[0], Void.TYPE);
            return;
        }
        // Unregistering with the view keeps onEventMainThread from touching menu and adapter after
        // the views are gone.
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6604, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6604, new Class[0], Void.TYPE);
            return;
        }
        // Logs the gallery close event once the fragment itself is destroyed.
        super.onDestroy();
        StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_albumphoto_close20);
    }

    private void initHeader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6605, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6605, new Class[0], Void.TYPE);
            return;
        }
        // The header's own next button is hidden; the footer's tv_goto_next carries the next
        // action on this screen.
        mHeader = findViewById(R.id.header);
        mHeaderBackBtn = findViewById(R.id.back);
        mHeaderAlbumBtn = findViewById(R.id.album);
        mHeaderNext = findViewById(R.id.rl_next);
        mHeaderNext.setVisibility(View.GONE);
        mFooterLoadingPb = (ProgressBar) findViewById(R.id.footer_pb_next);

        // The header gets this fragment as click listener although onClick has no branch for
        // R.id.header, so a tap on it is consumed with no action.
        mHeader.setOnClickListener(this);
        mHeaderBackBtn.setOnClickListener(this);
        mHeaderAlbumBtn.setOnClickListener(this);

        onPhotoSelectedCountChanged();
    }

    private void initFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6606, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6606, new Class[0], Void.TYPE);
            return;
        }
        // Only home entry or supportShowVideo reveals the video-only toggle; the preview button is
        // always shown, with a hollow rounded background.
        mVFooterLayout = findViewById(R.id.fl_footer);
        mTvGotoNext = (TextView) findViewById(R.id.tv_goto_next);
        mTvVideoOnly = (TextView) findViewById(R.id.tv_video_only);
        mTvPhotoPreview = (TextView) findViewById(R.id.tv_photo_preview);
        if (("gallery_from_home").equals(mCallback.getFrom()) || mCallback.supportShowVideo()) {
            mTvVideoOnly.setVisibility(View.VISIBLE);
        }

        mTvGotoNext.setOnClickListener(this);
        mTvVideoOnly.setOnClickListener(this);
        mTvPhotoPreview.setOnClickListener(this);

        mTvPhotoPreview.setVisibility(View.VISIBLE);
        InViewUtil.setHollowRoundBg(mTvPhotoPreview,R.color.dcolor_c6c6c6_100, 3);

        // story_goto_next holds one placeholder; an empty string leaves it bare until
        // onPhotoSelectedCountChanged fills it with a count such as "(3)".
        String nextText = String.format(getString(R.string.story_goto_next), "");
        mTvGotoNext.setText(nextText);
    }

    private void initHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6607, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6607, new Class[0], Void.TYPE);
            return;
        }
        // The hint banner reports why a chosen video was rejected; its close button hides it at
        // once.
        mHint = findViewById(R.id.hint);
        mHintText = (TextView) findViewById(R.id.story_gallery_hint_text);
        mHintClose = findViewById(R.id.story_gallery_hint_close);
        mHintClose.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6630, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6630, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mHint.setVisibility(View.GONE);
            }
        });
        // Slide-in makes the banner visible at its start; when it ends, a slide-out begins after a
        // 4000 ms start offset and hides the banner at its end, so one error shows for about four
        // seconds and then leaves.
        mAnimationShowHint = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_down);
        mAnimationShowHint.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6631, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6631, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                mHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6632, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6632, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // A new slide-out animation is loaded for each show, so its listener always hides
                // the banner after that run.
                Animation hidenAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);
                hidenAnim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6633, new Class[]{Animation.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6633, new Class[]{Animation.class}, Void.TYPE);
                            return;
                        }
                        mHint.setVisibility(View.GONE);
                    }
                });
                hidenAnim.setStartOffset(4000);
                mHint.startAnimation(hidenAnim);
            }
        });
    }

    private void initGallery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6608, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6608, new Class[0], Void.TYPE);
            return;
        }
        // A vertical grid of 3 columns with 2 dp spacing; the adapter starts with the selection
        // limit and the count already held by StoryGalleryActivity, so earlier picks count toward
        // the limit.
        GridLayoutManager layout = new GridLayoutManager(getActivitySafely(), 3, GridLayoutManager.VERTICAL, false);
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.gallery_list);
        mPhotoRecyclerView.setLayoutManager(layout);
        int spacingInPixels = DisplayUtil.dip2px(getActivitySafely(), 2);
        mPhotoRecyclerView.addItemDecoration(new SpacesItemDecoration(3, spacingInPixels, false));
        mPhotoAdapter = new FragmentGalleryAdapter(getActivitySafely(), mMaxSelectCount, ((StoryGalleryActivity) getActivity()).getGallerySelectedCount());
        mPhotoRecyclerView.setAdapter(mPhotoAdapter);
        // The camera header cell is used only for these four entry values; the footer cell is
        // always used, and getSpanSize below depends on that.
        if (("gallery_from_home").equals(mCallback.getFrom()) || ("gallery_from_simplify_publish").equals(mCallback.getFrom()) || ("gallery_from_publish_add").equals(mCallback.getFrom()) || ("camera_from_one_key_use").equals(mCallback.getFrom())) {
            mPhotoAdapter.setIsUserHeader(true);
        }
        mPhotoAdapter.setIsUserFooter(true);
        mPhotoAdapter.setOnItemClickListener(new DefaultGalleryOnClickListener() {

            @Override
            public void onHeaderViewClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6634, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6634, new Class[0], Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_goon_camera);
                StatisticsUtil.post(getActivitySafely(), R.string.um_goon_camera);
                // The camera opens only while there is room for another photo; with a limit of 9
                // and 9 selected, a toast is shown instead.
                if (mPhotoAdapter.getSelectedPhotoNumber() < mMaxSelectCount) {
                    goToCamera();
                } else {
                    toastShort("照片已选到上限，无法启动相机");
                }
            }

            @Override
            public void onFooterViewClick() {
            }

            // Called when an item's selection changes; the count and footer styling are refreshed
            // from the adapter.
            @Override
            public void onItemClick(int position) {//点击item调用
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6635, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6635, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_albumphoto_click20);
                onPhotoSelectedCountChanged();
            }

            // Only startPosition is used to fetch the item; the value put under "type" is sent
            // only with the image-preview statistics below.
            @Override
            public void onItemClick(int startPosition, int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(startPosition), new Integer(position)}, this, changeQuickRedirect, false, 6636, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(startPosition), new Integer(position)}, this, changeQuickRedirect, false, 6636, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                GalleryItem item = mPhotoAdapter.getItem(startPosition);
                ContentValues value = new ContentValues();
                value.put("type", item.getMediaType());

                // Media type 1 is a video, and a video can only be chosen alone, so any existing
                // photo selection blocks it with a toast.
                if (item.getMediaType() == 1) {//视频
                    StatisticsUtil.ALL.onEvent(R.string.um_client_havevideo_vediochoose_30);
                    if (mPhotoAdapter.getSelectedItems().size() > 0) {//已选中图片时不能再选视频
                        toastShort(getString(R.string.story_gallery_hint_only_select_photo));
                        return;
                    }
                    // checkVideo returns status in index 0 and a detail value in index 1; 0 means
                    // usable, 1, 2 and 4 are the file-size, duration and missing-audio cases, and
                    // any other code falls to the unplayable-file message.
                    long validate[] = VideoHelper.checkVideo(item.path);
                    if (validate[0] == 0L) {// 检测有效性
                        String videoPath = item.path;
                        // Below API 18 the publish state is prepared and the video goes to the
                        // player; from API 18 on it goes straight to the video edit screen.
                        if (Build.VERSION.SDK_INT < 18) {
                            PublishHelper.getInstance().initPublishVideo(); //设置通知，刷新publish首页
                            PublishVideoHelper.get().initPublishVideo(videoPath); //设置video发布必须参数
                            LauncherFacade.Video.launchVideoPlayer(getActivitySafely(), videoPath, null, 0, 0, 0, -1, true);
                        } else {
                            LauncherFacade.Video.launchVideoEdit(getActivitySafely(), videoPath, false);
                        }
                    } else {// 文件有问题
                        // Clearing any running banner animation lets a repeated error restart the
                        // show-and-hide cycle from the beginning.
                        mHint.clearAnimation();
                        if (validate[0] == 1) {
                            mHintText.setText(R.string.story_gallery_hint_size_error);// 文件太大
                            ContentValues cv = new ContentValues();
                            // The size or duration from index 1 is sent with the statistics event
                            // so the reject reason carries its measured value.
                            cv.put("volume", validate[1]);
                            StatisticsUtil.Umeng.onEvent(getActivitySafely(), com.bellaza.lib.in.delegate.R.string.um_client_havevideo_capacitywrong_30);
                            StatisticsUtil.post(getActivitySafely(), com.bellaza.lib.in.delegate.R.string.um_client_havevideo_capacitywrong_30, cv);
                        } else if (validate[0] == 2) {
                            mHintText.setText(R.string.story_gallery_hint_duration_error);// 时间太长
                            ContentValues cv = new ContentValues();
                            cv.put("time", validate[1]);
                            StatisticsUtil.Umeng.onEvent(getActivitySafely(), com.bellaza.lib.in.delegate.R.string.um_client_havevideo_timewrong_30);
                            StatisticsUtil.post(getActivitySafely(), com.bellaza.lib.in.delegate.R.string.um_client_havevideo_timewrong_30, cv);
                        } else if (validate[0] == 4) {
                            mHintText.setText(R.string.delegate_edit_video_no_audio);// 缺少音轨
                        } else {
                            mHintText.setText(R.string.story_gallery_hint_other_error);// 文件不可播放
                            ContentValues cv = new ContentValues();
                            cv.put("format", "文件异常");
                            StatisticsUtil.Umeng.onEvent(getActivitySafely(), com.bellaza.lib.in.delegate.R.string.um_client_havevideo_formatwrong_30);
                            StatisticsUtil.post(getActivitySafely(), com.bellaza.lib.in.delegate.R.string.um_client_havevideo_formatwrong_30, cv);
                        }
                        mHint.startAnimation(mAnimationShowHint);
                    }

                } else {//image
                    // An image tap logs the preview event with its media type and opens the
                    // big-photo view at that position.
                    StatisticsUtil.post(getActivitySafely(), R.string.um_client_camera_pic_preview_enter, value);
                    StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_preview_enter);
                    goToDisplay(startPosition);
                }
            }
        });
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6637, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6637, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
                }
                // The last position spans all 3 columns when the footer is in use, making the
                // footer a full-width row; every other cell spans 1. Example: with getItemCount()
                // of 11, position 10 gets 3.
                return (position == mPhotoAdapter.getItemCount() - 1 && mPhotoAdapter.isUseFooter()) ? 3 : 1;
            }
        });
        // The up and down slide callbacks only send statistics events; the detector is set as the
        // grid's touch listener.
        SlideUpDownDetector slideUpDownTouchListener = new SlideUpDownDetector(true);
        slideUpDownTouchListener.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6638, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6638, new Class[0], Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_albumphoto_downslide20);
            }

            @Override
            public void onSlideDown() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6639, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6639, new Class[0], Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_albumphoto_upslide20);
            }
        });
        mPhotoRecyclerView.setOnTouchListener(slideUpDownTouchListener);
    }

    private void showLoading(boolean isLoading) {
        // Swaps the footer spinner and the next button so only one is visible; null checks cover
        // calls made before initHeader or initFooter ran.
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6609, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6609, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mFooterLoadingPb != null) {
            mFooterLoadingPb.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        if (mTvGotoNext != null) {
            mTvGotoNext.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
    }

    private void onPhotoSelectedCountChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6610, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6610, new Class[0], Void.TYPE);
            return;
        }
        // With 3 selected the label becomes the format filled with "(3)" on a red rounded
        // background with white text; with 0 it is filled with "" and shown in grey with a light
        // grey background, and the preview text dims.
        if (mPhotoAdapter != null) {
            int selNumber = mPhotoAdapter.getSelectedPhotoNumber();
            String nextText = getString(R.string.story_goto_next);
            if (selNumber > 0) {
                nextText = String.format(nextText, "(" + selNumber + ")");
                mTvGotoNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                mTvGotoNext.setBackgroundResource(R.drawable.story_album_roundcorner_red);
                mTvPhotoPreview.setTextColor(getResources().getColor(R.color.dcolor_333333_100));
            } else {
                nextText = String.format(nextText, "");
                mTvGotoNext.setTextColor(0xFFb0b0b0);
                mTvGotoNext.setBackgroundResource(R.drawable.story_album_roundcorner_e0e0e0);
                mTvPhotoPreview.setTextColor(getResources().getColor(R.color.dcolor_888888_100));
            }
            mTvGotoNext.setText(nextText);
        } else {
            // Without an adapter there is nothing to count, so the whole footer is hidden if it
            // has been found.
            if (mVFooterLayout != null) {
                mVFooterLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * isAdded guards against data arriving after the fragment left its activity; an empty or null
     * list hides the footer and shows the empty state, otherwise the full list fills the grid and
     * earlier picks are restored.
     */
    @Override
    public void onFirstGalleryDataChanged(List<GalleryItem> photos) {
        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 6611, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 6611, new Class[]{List.class}, Void.TYPE);
            return;
        }
        //activity 可能为空
        if (!isAdded()) {
            return;
        }
        if (mCallback != null) {
            // The bottom bar is told to show once any first data has arrived, empty or not.
            mCallback.onCallBottom(true);
        }
        if (ListUtil.isEmpty(photos)) {
            mVFooterLayout.setVisibility(View.GONE);
            showGalleryEmptyState();
        } else {
            mVFooterLayout.setVisibility(View.VISIBLE);
            prepareDataList(photos);
            // The adapter always gets the full list here, whatever the video-only toggle shows.
            mPhotoAdapter.resetDatas(photos);

            // 判断选中的数量从哪个入口过来
            if (getActivitySafely() == null || getActivitySafely().getIntent() == null) {
                // Restoring earlier picks needs the activity's launching intent; without it the
                // grid keeps no preselection.
                return;
            }
            // The "from" extra of the activity intent decides how picks come back: camera entry
            // passes mPreDatas as they are, home entry only recounts, and any other entry matches
            // by path.
            if (("gallery_from_camera").equals(getActivitySafely().getIntent().getStringExtra("from"))) {
                if (mPreDatas != null && mPreDatas.size() > 0) {
                    mPhotoAdapter.setPreDatas(mPreDatas);
                    onPhotoSelectedCountChanged();
                }
            } else if (("gallery_from_home").equals(getActivitySafely().getIntent().getStringExtra("from"))) {
                onPhotoSelectedCountChanged();
            } else if (mPreDatas != null && mPreDatas.size() > 0) {
                List<GalleryItem> target = new ArrayList<GalleryItem>();
                for (GalleryItem pre : mPreDatas) {
                    for (GalleryItem item : photos) {
                        if (pre.path.equals(item.path)) {
                            target.add(item);
                        }
                    }
                }
                mPhotoAdapter.setPreDatas(target);
                onPhotoSelectedCountChanged();
            }
        }
    }

    @Override
    public void onGalleryDataChanged(List<GalleryItem> photos) {

        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 6612, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 6612, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Same detached-fragment guard as the first load; a null or empty list leaves the grid as
        // it was but still shows the bottom bar.
        if (!isAdded()) {
            return;
        }
        if (photos != null && photos.size() > 0) {
            prepareDataList(photos);
            // The video-only toggle's selected state decides whether the refreshed grid shows only
            // videos or everything.
            if (mTvVideoOnly.isSelected()) {
                mPhotoAdapter.resetDatas(mCurVideoList);
            } else {
                mPhotoAdapter.resetDatas(mCurPhotoAndVideoList);
            }
        }

        if (mCallback != null) {
            mCallback.onCallBottom(true);
        }
    }

    private void prepareDataList(List<GalleryItem> photos) {
        if (PatchProxy.isSupport(new Object[]{photos}, this, changeQuickRedirect, false, 6613, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photos}, this, changeQuickRedirect, false, 6613, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The lists are cleared and refilled in place, so callers must reset the adapter
        // afterwards to show the change. Example: [photo, video, photo] leaves three items in the
        // full list and one in the video list.
        mCurPhotoAndVideoList.clear();
        mCurVideoList.clear();
        mCurPhotoAndVideoList.addAll(photos);
        for (GalleryItem item : photos) {
            if (item.getMediaType() == 1) {
                mCurVideoList.add(item);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6614, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6614, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Dispatch is by view id; the preview button passes -1 to goToDisplay because it is not
        // tied to one grid position.
        int id = v.getId();

        if (id == R.id.tmp_text2) {
            goToCamera();
        } else if (id == R.id.album) {
            goToMenu();
        } else if (id == R.id.back) {
            goToBack();
        } else if (id == R.id.tv_goto_next) {
            goToNext();
        } else if (id == R.id.tv_video_only) {//仅看视频
            StatisticsUtil.ALL.onEvent(R.string.um_client_fix_only_watchvideo_click);
            gotoSelectAllVideo();
        } else if (id == R.id.tv_photo_preview) {
            goToDisplay(-1);
        }
    }

    private void gotoSelectAllVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6615, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6615, new Class[0], Void.TYPE);
            return;
        }
        // The toggle's selected state is the only record of the filter; onGalleryDataChanged reads
        // it on later refreshes.
        mTvVideoOnly.setSelected(!mTvVideoOnly.isSelected());
        if (mTvVideoOnly.isSelected()) {//显示所有视频
            StatisticsUtil.ALL.onEvent(R.string.um_client_fix_only_watchvideo_click);
            mPhotoAdapter.resetDatas(mCurVideoList);
        } else {
            //显示所有无筛选数据
            mPhotoAdapter.resetDatas(mCurPhotoAndVideoList);
        }

    }

    private void goToMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6616, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6616, new Class[0], Void.TYPE);
            return;
        }
        // With the empty state showing there are no folders worth switching, so only a toast
        // appears.
        if (mGalleryEmptyShowing) {
            toastShort("您的相册还没有照片，不能切换");
            return;
        }
        // The album button's selected state is read as whether the folder list is open.
        boolean isFolderListVisible = mHeaderAlbumBtn.isSelected();

        if (!isFolderListVisible) {
            mMenu.showFolders();
        } else {
            mMenu.hideFolders();
        }

        // The value sent is the state before the toggle, so opening the folder list sends false
        // and closing it sends true.
        if (mCallback != null) {
            mCallback.onCallBottom(isFolderListVisible);
        }
    }

    private void goToBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6617, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6617, new Class[0], Void.TYPE);
            return;
        }
        // While the folder list is open, back only closes it and restores the bottom bar;
        // otherwise the host handles leaving, global paster data is reset, and a pending
        // is_guide_publish flag is cleared and saved to preferences.
        if (mMenu.isShowing()) {
            mMenu.hideFolders();
            if (mCallback != null) {
                mCallback.onCallBottom(true);
            }
        } else {
            if (mCallback != null) {
                mCallback.onCallBack();
            }
            resetGlobalPasterDatas();
            if ((LoginPrefs.getInstance(getContext())).getLoginData().is_guide_publish) {
                (LoginPrefs.getInstance(getContext())).getLoginData().is_guide_publish = false;
                (LoginPrefs.getInstance(getContext())).saveLoginDataToSP();
            }
        }
    }

    private void goToCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6618, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6618, new Class[0], Void.TYPE);
            return;
        }
        // Logs the camera event and lets the host open the camera; with no callback only the event
        // is logged.
        StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_albumphoto_camera20);
        if (mCallback != null) {
            mCallback.onCallCamera();
        }
    }

    /**
     * 下一步
     */
    private void goToNext() {
        // Nothing moves on without at least one selected photo; the spinner replaces the next
        // button before the host takes over, and onResume reverses that when the user returns.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6619, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6619, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_albumphoto_finish20);
        if (mPhotoAdapter != null) {
            if (mPhotoAdapter.getSelectedPhotoNumber() == 0) {
                toastShort("请至少选择一张图片");
            } else if (mCallback != null) {
                showLoading(true);
                mCallback.onCallNext(null);
            }
        }
    }

    private void goToDisplay(int selectedPosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(selectedPosition)}, this, changeQuickRedirect, false, 6620, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(selectedPosition)}, this, changeQuickRedirect, false, 6620, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The position is an adapter position from an image tap, or -1 from the preview button.
        if (mCallback != null) {
            mCallback.onCallBigPhoto(selectedPosition);
        }
    }

    /**
     * Runs on the main thread because it touches views; the empty state is hidden first so the new
     * picture can appear, then the menu handles the event and the grid redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AlbumTakePhotoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6621, new Class[]{AlbumTakePhotoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6621, new Class[]{AlbumTakePhotoEvent.class}, Void.TYPE);
            return;
        }
        if (event == null) {
            return;
        }

        hideGalleryEmptyState();

        if (mMenu != null) {
            mMenu.onUserTakePicture(event);
        }
        if (mPhotoAdapter != null) {
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置最大选择数量
     */
    @Override
    public void setMaxSelectedCount(int count) {
        // The field keeps the value even when the adapter does not exist yet, so a limit set
        // before initGallery reaches the adapter at construction.
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 6622, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 6622, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mMaxSelectCount = count;
        if (mPhotoAdapter != null) {
            mPhotoAdapter.setMaxPhotoSelectedNumber(count);
        }
    }

    /**
     * Only the reference is stored; it takes effect only if set before onFirstGalleryDataChanged
     * runs.
     */
    @Override
    public void setPreDatas(List<GalleryItem> preDatas) {
        mPreDatas = preDatas;
    }

    @Override
    public List<GalleryItem> getAllItemList() {
        // Returns the adapter's current data, which is the video-only list while that filter is
        // on, and null before the grid is built.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6623, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6623, new Class[0], List.class);
        }
        return (mPhotoAdapter != null) ? mPhotoAdapter.getDatas() : null;
    }

    @Override
    public List<GalleryItem> getSelectedItemList() {
        // Null before the grid is built; otherwise the adapter's selected items.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6624, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6624, new Class[0], List.class);
        }
        return (mPhotoAdapter != null) ? mPhotoAdapter.getSelectedItems() : null;
    }

    @Override
    public void setSelectedItemList(List<GalleryItem> selectedPhotos) {
        // The footer refresh runs even without an adapter, in which case it hides the footer
        // layout.
        if (PatchProxy.isSupport(new Object[]{selectedPhotos}, this, changeQuickRedirect, false, 6625, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{selectedPhotos}, this, changeQuickRedirect, false, 6625, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (mPhotoAdapter != null) {
            mPhotoAdapter.updateSelectedList(selectedPhotos);
        }
        onPhotoSelectedCountChanged();
    }

    @Override
    public void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6626, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6626, new Class[0], Void.TYPE);
            return;
        }
        // No-op before initGallery has found the grid.
        if (mPhotoRecyclerView != null) {
            mPhotoRecyclerView.scrollToPosition(0);
        }
    }

    private void initReEditPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6627, new Class[0], Void.TYPE);
            return;
        }
        // A new dialog is built on each call; both buttons share mDialogClickListener, which tells
        // them apart by view id.
        mDialogReEdit = new ReeditDialog(getActivitySafely(), R.style.dialog_style_common);
        mDialogReEdit.setConfirmButtonClickListener(mDialogClickListener);
        mDialogReEdit.setCancelButtonClickListener(mDialogClickListener);
        mDialogReEdit.setOnCancelListener(mOnCancelListener);
    }

    /**
     * 物理返回键触摸
     * 此处当Album界已打开时,检测Back键的事件
     */
    @Override
    public boolean onBackPressed() {
        // An open folder list consumes the back key by closing through goToBack and returning
        // true; otherwise the base class decides.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6628, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6628, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mMenu != null && mMenu.isShowing()) {
            goToBack();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * 从一键使用入口进入时，返回需清空全局的标签、贴纸和艺术字数据。
     */
    private void resetGlobalPasterDatas() {
        // Only the one-key-use entry resets these globals; the tag list is cleared before the
        // field is nulled, so any other holder of that same list also sees it empty.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6629, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6629, new Class[0], Void.TYPE);
            return;
        }
        if (("camera_from_one_key_use").equals(mCallback.getFrom())) {
            if (BigObject.Tag.sPhotoTag != null) {
                BigObject.Tag.sPhotoTag.clear();
            }
            BigObject.Tag.sPhotoTag = null;
            BigObject.sPassToPublicPasters = null;
            BigObject.sPassToPublicArtTexts = null;
        }
    }
}
