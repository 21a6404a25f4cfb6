/*
 * Shows the device's photos and videos as a three-column picking grid and sends the user's choices
 * back to the host through mCallback. The host pushes the full item list in with
 * notifyPrepareDataList, which also builds a subset of media type 1 items. notifyResetDatas, or
 * the video-only button, then loads one of these two lists into FragmentGalleryAdapter, and
 * notifyDataChanged redraws the grid. initView wires the empty state, a sliding hint banner, the
 * grid and the footer, in that order, and may open a re-edit dialog. Taps on type 1 items pass
 * through VideoHelper.checkVideo before play or edit opens; other items and the footer buttons are
 * routed to mCallback. Most methods begin with a PatchProxy guard that, when it reports support,
 * dispatches the call through changeQuickRedirect and skips the method's own body.
 */
package com.bellaza.infashion.album.fragment;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.album.adapter.FragmentGalleryAdapter;
import com.bellaza.infashion.album.callback.DefaultGalleryOnClickListener;
import com.bellaza.infashion.album.dialog.ReeditDialog;
import com.bellaza.infashion.album.widget.SpacesItemDecoration;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.lib.in.delegate.util.VideoHelper;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Sits between the host activity, which supplies items and selection state through the
 * IGallerySubRefresh methods, and FragmentGalleryAdapter, which holds the grid data and the
 * selection. The footer buttons and the empty-state camera button share the single onClick below.
 */
public class GallerySubFragment extends BaseCallbackFragment implements View.OnClickListener, IGallerySubRefresh {
    /**
     * Static redirect handed to the PatchProxy guards; the method bodies below run whenever a
     * guard does not take the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to 9 and is replaced by setMaxSelectedCount. initGallery passes its current value
     * to the adapter, and the camera header compares the selected photo count against it.
     */
    private int mMaxSelectCount = 9;
    private RecyclerView mPhotoRecyclerView;
    private FragmentGalleryAdapter mPhotoAdapter;

    // 底部容器
    private View mVFooterLayout;
    // 底部按钮
    private TextView mTvGotoNext;
    /**
     * The selected state of this button is the only record of the video-only filter;
     * notifyResetDatas and gotoSelectAllVideo both read it to decide which cached list the adapter
     * shows.
     */
    private TextView mTvVideoOnly;
    /**
     * Opens the preview with position -1 rather than a grid position; see goToDisplay.
     */
    private TextView mTvPhotoPreview;
    // 等待标识
    private ProgressBar mFooterLoadingPb;

    // 空页面
    // 拍照按钮
    private View mGalleryNoneTakeView;
    // 空页面外层容器
    private View mGalleryNoneView;
    // 记录本地图片的缓存列表
    private List<GalleryItem> mCurPhotoAndVideoList = new ArrayList<>();
    /**
     * Holds only the media type 1 items of the last prepared list. It is filled only while the
     * adapter exists, so it stays empty if items arrive before initGallery.
     */
    private List<GalleryItem> mCurVideoList = new ArrayList<>();

    /**
     * Attached to the empty-state overlay while that overlay is visible, so taps on it do not fall
     * through to the grid beneath.
     */
    private View.OnTouchListener mInterceptTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true marks every touch as handled, which stops the event from reaching
            // views behind the overlay.
            return true;
        }
    };

    @Override
    public void showGalleryEmptyState() {
        // When PatchProxy reports support for this method, the call is dispatched through
        // changeQuickRedirect and the body below is skipped; the same guard opens the other
        // methods.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6627, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6627, new Class[0], Void.TYPE);
            return;
        }
        // The visibility check keeps repeated calls from wiring the listeners again.
        // mGalleryNoneTakeView is used without a null check because initView finds it together
        // with mGalleryNoneView.
        if (mGalleryNoneView != null && mGalleryNoneView.getVisibility() != View.VISIBLE) {
            mGalleryNoneView.setVisibility(View.VISIBLE);
            mGalleryNoneView.setOnTouchListener(mInterceptTouchListener);
            mGalleryNoneTakeView.setOnClickListener(this);
        }

        // The footer is hidden while the gallery is empty, since there is nothing to select,
        // preview or send on.
        if (mVFooterLayout != null) {
            mVFooterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideGalleryEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6628, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6628, new Class[0], Void.TYPE);
            return;
        }
        // This mirrors showGalleryEmptyState. Clearing both listeners stops the hidden overlay
        // from swallowing touches and keeps its camera button from firing.
        if (mGalleryNoneView != null && mGalleryNoneView.getVisibility() != View.GONE) {
            mGalleryNoneView.setVisibility(View.GONE);
            mGalleryNoneView.setOnTouchListener(null);
            mGalleryNoneTakeView.setOnClickListener(null);
        }
        if (mVFooterLayout != null) {
            mVFooterLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyPrepareDataList(List<GalleryItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6629, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6629, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Both caches are cleared before they are refilled, so each call replaces the previous
        // data instead of merging with it.
        mCurPhotoAndVideoList.clear();
        mCurVideoList.clear();
        // The full list is kept in its given order, with items of every media type, for when the
        // video-only filter is off.
        mCurPhotoAndVideoList.addAll(list);
        // Without an adapter there is no selection to match, so the video subset is left empty and
        // selectPos is not touched.
        if (mPhotoAdapter != null) {
            List<GalleryItem> selectedItems = mPhotoAdapter.getSelectedItems();
            for (GalleryItem item : list) {
                // Only media type 1 items get a selectPos and go into the video subset.
                if(item.getMediaType() == 1){
                    // The match uses GalleryItem equality. For example, with selected items [A,
                    // B], item B gives idx 1 and selectPos 2, while an unselected item gets -1.
                    int idx = selectedItems.indexOf(item);
                    if (idx >= 0) {
                        // selectPos 从 1 开始计数
                        item.selectPos = idx + 1;
                    } else {
                        item.selectPos = -1;
                    }
                    mCurVideoList.add(item);
                }
            }
        }
    }

    @Override
    public void notifyResetDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6630, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6630, new Class[0], Void.TYPE);
            return;
        }
        // Nothing is filtered again here; the lists come from the last notifyPrepareDataList.
        // mTvVideoOnly is read without a null check, so this call needs initFooter to have run
        // first.
        if (mPhotoAdapter != null) {
            if (mTvVideoOnly.isSelected()) {
                mPhotoAdapter.resetDatas(mCurVideoList);
            } else {
                mPhotoAdapter.resetDatas(mCurPhotoAndVideoList);
            }
        }
    }

    @Override
    public void notifyDataChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6631, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6631, new Class[0], Void.TYPE);
            return;
        }
        if (mPhotoAdapter != null) {
            // This is a full redraw with no per-item change information, so every visible cell is
            // bound again.
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 6632, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 6632, new Class[]{ViewGroup.class}, View.class);
        }
        // With attachToRoot false, the container only supplies layout parameters, and the fragment
        // base attaches the returned view itself.
        return mInflater.inflate(R.layout.story_gallery_fragment_gallery_sub, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6633, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6633, new Class[0], Void.TYPE);
            return;
        }
        super.initView();
        mGalleryNoneView = findViewById(R.id.gallery_empty);
        mGalleryNoneTakeView = findViewById(R.id.tmp_text2);
        ((StoryGalleryActivity) getContext()).showProgress();
        // Order matters. initGallery must create mPhotoAdapter before initFooter runs, because
        // initFooter ends with onPhotoSelectedCountChanged, and a null adapter there would hide
        // the whole footer.
        initHint();
        initGallery();
        initFooter();
        // The re-edit prompt is skipped when the gallery is opened from the camera or the publish
        // flow, and also when there is no callback.
        if (mCallback != null
                && !"gallery_from_camera".equals(mCallback.getFrom())
                && !"gallery_from_publish".equals(mCallback.getFrom())) {
            Intent intent = mCallback.getActivityIntent();
            // needEdit stays true when the activity has no intent. It is false only when the
            // intent carries "not_reedit" as true.
            boolean needEdit = true;
            if (intent != null) {
                needEdit = !intent.getBooleanExtra("not_reedit", false);
            }
            // The dialog is built only when PublishHelper reports earlier saved publish data, so
            // mDialogReEdit stays null on every other path.
            if (needEdit && PublishHelper.getInstance(getActivitySafely().getApplicationContext()).checkSaveBefore()) {
                initReEditPopup();
                mDialogReEdit.show();
            }
        }
        StatisticsUtil.ALL.onEvent(R.string.um_client_fix_upload_page);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6634, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6634, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // This hides the footer spinner and shows the next button again, undoing the
        // showLoading(true) from goToNext when the user comes back to this screen.
        showLoading(false);

        StatisticsUtil.Umeng.onEvent(R.string.um_paizhao_album_appear20);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6635, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6635, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6636, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6636, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();

        // The close statistic is sent after super.onDestroy, through getActivitySafely rather than
        // a stored context.
        StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_albumphoto_close20);
    }

    //底部view
    private void initFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6637, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6637, new Class[0], Void.TYPE);
            return;
        }
        mVFooterLayout = findViewById(R.id.gallery_footer_container);
        mTvGotoNext = (TextView) findViewById(R.id.tv_goto_next);
        mTvVideoOnly = (TextView) findViewById(R.id.tv_video_only);
        mTvPhotoPreview = (TextView) findViewById(R.id.tv_photo_preview);
        // Unlike in initView, mCallback is dereferenced here without a null check, so a callback
        // must already be set before initView runs.
        if (mCallback.supportShowVideo()) {
            mTvVideoOnly.setVisibility(View.VISIBLE);
        }
        mFooterLoadingPb = (ProgressBar) findViewById(R.id.footer_pb_next);

        mTvGotoNext.setOnClickListener(this);
        mTvVideoOnly.setOnClickListener(this);
        mTvPhotoPreview.setOnClickListener(this);
        // The preview button is always made visible, while the video-only button depends on
        // supportShowVideo.
        mTvPhotoPreview.setVisibility(View.VISIBLE);

        InViewUtil.setHollowRoundBg(mTvPhotoPreview, R.color.dcolor_c6c6c6_100, 3);
        String nextText = getString(R.string.story_goto_next);
        // Formatting with an empty string gives the label with no count. The call to
        // onPhotoSelectedCountChanged below then replaces it with the real state.
        String nextTextFormat = String.format(nextText, "");
        mTvGotoNext.setText(nextTextFormat);
        // This brings the footer colours and count in line with any selection the adapter already
        // received at construction.
        onPhotoSelectedCountChanged();
    }

    // 提示框
    private View mHint;
    private TextView mHintText;
    private View mHintClose;
    /**
     * A slide-in animation whose end listener starts a delayed slide-out, so one start both shows
     * the banner and later hides it.
     */
    private Animation mAnimationShowHint;

    private void initHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6638, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6638, new Class[0], Void.TYPE);
            return;
        }
        mHint = findViewById(R.id.hint);
        mHintText = (TextView) findViewById(R.id.story_gallery_hint_text);
        mHintClose = findViewById(R.id.story_gallery_hint_close);
        // The close button hides the banner at once. A slide-out already queued will still run and
        // set GONE again, which has no further effect.
        mHintClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6654, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6654, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mHint.setVisibility(View.GONE);
            }
        });

        mAnimationShowHint = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_down);
        mAnimationShowHint.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6655, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6655, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // The banner is made visible when the slide-in starts, so the animation is seen
                // instead of playing on a GONE view.
                mHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6656, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6656, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
                // A new slide-out animation is loaded on every run, so each showing gets its own
                // listener and offset.
                Animation animation1 = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);
                animation1.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 6657, new Class[]{Animation.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 6657, new Class[]{Animation.class}, Void.TYPE);
                            return;
                        }
                        // GONE, rather than INVISIBLE, so the banner takes no layout space once it
                        // has slid away.
                        mHint.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The 4000 ms start offset keeps the banner on screen for about four seconds
                // before it slides up.
                animation1.setStartOffset(4000);
                mHint.startAnimation(animation1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    // 初始化图库
    private void initGallery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6639, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6639, new Class[0], Void.TYPE);
            return;
        }
        // setup recyclerview
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivitySafely(), 3, LinearLayoutManager.VERTICAL, false);
        // The grid uses 3 columns, matching the 3 in SpacesItemDecoration and the full-row span
        // returned for the footer below.
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.gallery_list);
        mPhotoRecyclerView.setLayoutManager(layoutManager);
        mPhotoRecyclerView.addItemDecoration(new SpacesItemDecoration(3, DisplayUtil.dip2px(getActivitySafely(), 2), false));
        // The adapter gets the max count current at this moment plus the activity's
        // already-selected count. The cast again assumes StoryGalleryActivity.
        mPhotoAdapter = new FragmentGalleryAdapter(getActivitySafely(), mMaxSelectCount, ((StoryGalleryActivity) getActivity()).getGallerySelectedCount());
        mPhotoRecyclerView.setAdapter(mPhotoAdapter);
        // The camera header cell is added only when the callback supports the camera, which shifts
        // every item position by one.
        if (mCallback.supportShowCamera()) {
            mPhotoAdapter.setIsUserHeader(true);
        }
        mPhotoAdapter.setOnItemClickListener(new DefaultGalleryOnClickListener() {
            @Override
            public void onHeaderViewClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6658, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6658, new Class[0], Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_goon_camera);
                StatisticsUtil.post(getActivitySafely(), R.string.um_goon_camera);
                // The camera opens only while fewer photos are selected than the maximum. For
                // example, with a maximum of 9 and 9 selected, a toast is shown instead.
                if (mPhotoAdapter.getSelectedPhotoNumber() < mMaxSelectCount) {
                    goToCamera();
                } else {
                    toastShort("照片已选到上限，无法启动相机");
                }
            }

            @Override
            public void onFooterViewClick() {
            }

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 6659, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 6659, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_albumphoto_click20);

                // This fragment only logs the tap and refreshes the footer; it does not change the
                // selection itself.
                onPhotoSelectedCountChanged();
            }

            @Override
            public void onItemClick(int position, int attachedPosition) {
                if (PatchProxy.isSupport(new Object[]{position, attachedPosition}, this, changeQuickRedirect, false, 6660, new Class[]{int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position, attachedPosition}, this, changeQuickRedirect, false, 6660, new Class[]{int.class, int.class}, Void.TYPE);
                    return;
                }

                // This two-argument click opens the item instead of selecting it. Media type 1
                // goes through the video checks, and every other type opens the preview.
                final GalleryItem item = mPhotoAdapter.getItem(position);
                ContentValues contentValues = new ContentValues();
                contentValues.put("type", item.getMediaType());
                if (item.getMediaType() == 1) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_havevideo_vediochoose_30);
                    // A video can't be opened while any item is selected; a hint is shown instead
                    // and nothing is launched.
                    if (mPhotoAdapter.getSelectedItems().size() > 0) {
                        toastShort(getString(R.string.story_gallery_hint_only_select_photo));
                    } else {
                        // checkVideo returns an array whose first value picks the branch below: 0
                        // launches, and any other value shows a hint. Where a statistic is sent,
                        // the second value is logged as "volume" or "time".
                        long[] ret = VideoHelper.checkVideo(item.path);
                        if (ret[0] == 0L) {
                            String videoPath = item.path;
                            boolean isPublishTheme = false;
                            // The publish-theme flag comes from the activity intent and stays
                            // false when there is no callback or no intent.
                            if(mCallback != null && mCallback.getActivityIntent() != null){
                                Intent intent = mCallback.getActivityIntent();
                                isPublishTheme = intent.getBooleanExtra("CAMERA_THEME_PUBLISH_OPEN", false);
                            }

                            // Below API level 18 the video player is launched; from 18 upward the
                            // video editor opens instead.
                            if(Build.VERSION.SDK_INT < 18) {
                                LauncherFacade.Video.launchVideoPlayer(getActivitySafely(), videoPath, null, 0, 0, 0, -1, true, isPublishTheme);
                            }else {
                                LauncherFacade.Video.launchVideoEdit(getActivitySafely(), videoPath, isPublishTheme);
                            }
                        } else {
                            // The running hint animation is cleared first, so a second rejected
                            // tap restarts the banner instead of leaving the earlier slide-out
                            // queued.
                            mHint.clearAnimation();
                            // Codes 1 and 2 set their own hint text and send a statistic with
                            // ret[1]. Code 4 only sets a hint, and every other nonzero code falls
                            // to the generic error text.
                            if (ret[0] == 1L) {
                                mHintText.setText(R.string.story_gallery_hint_size_error);
                                ContentValues contentValues1 = new ContentValues();
                                contentValues1.put("volume", ret[1]);
                                StatisticsUtil.Umeng.onEvent(getActivitySafely(), com.bellaza.lib.in.delegate.R.string.um_client_havevideo_capacitywrong_30);
                                StatisticsUtil.post(getActivitySafely(), com.bellaza.lib.in.delegate.R.string.um_client_havevideo_capacitywrong_30, contentValues1);
                            } else if (ret[0] == 2L) {
                                mHintText.setText(R.string.story_gallery_hint_duration_error);
                                ContentValues contentValues1 = new ContentValues();
                                contentValues1.put("time", ret[1]);
                                StatisticsUtil.Umeng.onEvent(getActivitySafely(), com.bellaza.lib.in.delegate.R.string.um_client_havevideo_timewrong_30);
                                StatisticsUtil.post(getActivitySafely(), com.bellaza.lib.in.delegate.R.string.um_client_havevideo_timewrong_30, contentValues1);
                            } else if(ret[0] == 4L){
                                mHintText.setText(R.string.delegate_edit_video_no_audio);
                            } else {
                                mHintText.setText(R.string.story_gallery_hint_other_error);
                                ContentValues contentValues1 = new ContentValues();
                                contentValues1.put("format", "文件异常");
                                StatisticsUtil.Umeng.onEvent(getActivitySafely(), com.bellaza.lib.in.delegate.R.string.um_client_havevideo_formatwrong_30);
                                StatisticsUtil.post(getActivitySafely(), com.bellaza.lib.in.delegate.R.string.um_client_havevideo_formatwrong_30, contentValues1);
                            }
                            // Starting the slide-in chain shows the chosen message and then hides
                            // it after the 4000 ms offset.
                            mHint.startAnimation(mAnimationShowHint);
                        }
                    }
                } else {
                    StatisticsUtil.post(getActivitySafely(), R.string.um_client_camera_pic_preview_enter, contentValues);
                    StatisticsUtil.Umeng.onEvent(R.string.um_client_camera_pic_preview_enter);
                    // Photos open the preview at their grid position, which includes the camera
                    // header when one is in use.
                    goToDisplay(position);
                }
            }
        });
        // setup layout manager layout params
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 6661, new Class[]{int.class}, Integer.TYPE)) {
                    return (int) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 6661, new Class[]{int.class}, Integer.TYPE);
                }
                // Only the footer cell spans the full row. For example, with 10 cells and a
                // footer, position 9 returns 3 and every other position returns 1.
                if ((position == mPhotoAdapter.getItemCount() - 1) && mPhotoAdapter.isUseFooter()) {
                    return 3;
                }
                return 1;
            }
        });
        // This detector only sends statistics; it does not scroll the grid or change any state.
        SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector(true);
        slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6662, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6662, new Class[0], Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_albumphoto_downslide20);
            }

            @Override
            public void onSlideDown() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6663, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6663, new Class[0], Void.TYPE);
                    return;
                }
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_albumphoto_upslide20);
            }
        });
        // The detector is attached as the grid's touch listener, so it sees swipe gestures on the
        // grid.
        mPhotoRecyclerView.setOnTouchListener(slideUpDownDetector);
    }

    /**
     * The spinner and the next button are shown one at a time. Both are null-checked because this
     * can run before initFooter has found them.
     */
    private void showLoading(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6640, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6640, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (mFooterLoadingPb != null) {
            mFooterLoadingPb.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (mTvGotoNext != null) {
            mTvGotoNext.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPhotoSelectedCountChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6641, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6641, new Class[0], Void.TYPE);
            return;
        }
        if (mPhotoAdapter != null) {
            // For example, 3 selected photos give "(3)" in the story_goto_next format, with a red
            // background and white text. For 0 the placeholder is filled with "" and the button is
            // drawn grey.
            String tmp = null;
            int number = mPhotoAdapter.getSelectedPhotoNumber();
            String nextText = getString(R.string.story_goto_next);
            if (number > 0) {
                tmp = "(" + number + ")";
                String nextTextFormat = String.format(nextText, tmp);
                mTvGotoNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                mTvGotoNext.setBackgroundResource(R.drawable.story_album_roundcorner_red);
                mTvPhotoPreview.setTextColor(getResources().getColor(R.color.dcolor_333333_100));
                mTvGotoNext.setText(nextTextFormat);
            } else {
                tmp = "";
                String nextTextFormat = String.format(nextText, tmp);
                // The ARGB literal gives an opaque grey for the disabled state, instead of a
                // colour resource.
                mTvGotoNext.setTextColor(0xFFB0B0B0);
                mTvGotoNext.setBackgroundResource(R.drawable.story_album_roundcorner_e0e0e0);
                mTvPhotoPreview.setTextColor(getResources().getColor(R.color.dcolor_888888_100));
                mTvGotoNext.setText(nextTextFormat);
            }
        } else {
            // Without an adapter, no selection can be counted, so the whole footer is hidden.
            if (mVFooterLayout != null) {
                mVFooterLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6642, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6642, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = view.getId();
        // tmp_text2 only gets this listener while the empty state is shown, and loses it again in
        // hideGalleryEmptyState.
        if (id == R.id.tmp_text2) {
            // 空gallery拍摄按钮
            goToCamera();
        } else if (id == R.id.tv_goto_next) {
            goToNext();
        } else if (id == R.id.tv_video_only) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_fix_only_watchvideo_click);
            gotoSelectAllVideo();
        } else if (id == R.id.tv_photo_preview) {
            goToDisplay(-1);
        }
    }

    private void gotoSelectAllVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6643, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6643, new Class[0], Void.TYPE);
            return;
        }
        // The toggle is flipped first and the new state then chooses the list. Both lists come
        // from the last notifyPrepareDataList, so the choice shows no items added since then.
        mTvVideoOnly.setSelected(!mTvVideoOnly.isSelected());
        if (mTvVideoOnly.isSelected()) {
            mPhotoAdapter.resetDatas(mCurVideoList);
        } else {
            mPhotoAdapter.resetDatas(mCurPhotoAndVideoList);
        }
    }

    private void goToCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6644, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6644, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_albumphoto_camera20);

        // Without a callback, only the statistic is sent and no camera opens.
        if (mCallback != null) {
            mCallback.onCallCamera();
        }
    }

    private void goToNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6645, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6645, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_albumphoto_finish20);

        if (mPhotoAdapter != null) {
            // At least one selected photo is required. Otherwise a toast is shown and the footer
            // is left as it was.
            if (mPhotoAdapter.getSelectedPhotoNumber() == 0) {
                toastShort("请至少选择一张图片");
            } else {
                if (mCallback != null) {
                    // The spinner replaces the next button until onResume calls
                    // showLoading(false). Without a callback, neither the spinner nor the next
                    // step happens.
                    showLoading(true);
                    mCallback.onCallNext(null);
                }
            }
        }
    }

    private void goToDisplay(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 6646, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 6646, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mCallback != null) {
            // What the position means is left to the callback: a grid position from a tap, or -1
            // from the preview button.
            mCallback.onCallBigPhoto(position);
        }
    }

    @Override
    public void setMaxSelectedCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 6647, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 6647, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The field is updated even before the adapter exists, so a later initGallery builds the
        // adapter with this value.
        this.mMaxSelectCount = count;
        if (mPhotoAdapter != null) {
            mPhotoAdapter.setMaxPhotoSelectedNumber(count);
        }
    }

    @Override
    public void setPreDatas(List<GalleryItem> itemlist) {
        if (PatchProxy.isSupport(new Object[]{itemlist}, this, changeQuickRedirect, false, 6648, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemlist}, this, changeQuickRedirect, false, 6648, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // There is no null check here, so this needs initGallery to have created the adapter.
        mPhotoAdapter.setPreDatas(itemlist);
    }

    @Override
    public List<GalleryItem> getAllItemList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6649, new Class[0], List.class)) {
            return (List<GalleryItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6649, new Class[0], List.class);
        }
        // Returns null, not an empty list, before initGallery has run.
        return mPhotoAdapter != null ? mPhotoAdapter.getDatas() : null;
    }

    @Override
    public List<GalleryItem> getSelectedItemList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6650, new Class[0], List.class)) {
            return (List<GalleryItem>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6650, new Class[0], List.class);
        }
        return mPhotoAdapter != null ? mPhotoAdapter.getSelectedItems() : null;
    }

    @Override
    public void setSelectedItemList(List<GalleryItem> itemList) {
        if (PatchProxy.isSupport(new Object[]{itemList}, this, changeQuickRedirect, false, 6651, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemList}, this, changeQuickRedirect, false, 6651, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (mPhotoAdapter != null) {
            // The footer refresh below runs even without an adapter, and in that case hides the
            // footer.
            mPhotoAdapter.updateSelectedList(itemList);
        }
        onPhotoSelectedCountChanged();
    }

    @Override
    public void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6652, new Class[0], Void.TYPE);
            return;
        }
        if (mPhotoRecyclerView != null) {
            // Position 0 is the camera header when one is in use, so this scrolls to the header
            // rather than to the first item.
            mPhotoRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Stays null unless initView found earlier saved publish data; the click listener checks for
     * null before using it.
     */
    private ReeditDialog mDialogReEdit;
    //判断能否重新编辑的回退框
    private void initReEditPopup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6653, new Class[0], Void.TYPE);
            return;
        }
        mDialogReEdit = new ReeditDialog(getActivitySafely(), R.style.dialog_style_common);
        mDialogReEdit.setConfirmButtonClickListener(mDialogClickListener);
        mDialogReEdit.setCancelButtonClickListener(mDialogClickListener);
        // The cancel listener does nothing, so dismissing the dialog with back leaves the saved
        // publish data as it is.
        mDialogReEdit.setOnCancelListener(mOnCancelListener);
    }

    private android.content.DialogInterface.OnCancelListener mOnCancelListener = new android.content.DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(android.content.DialogInterface dialog) {
        }
    };

    private View.OnClickListener mDialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6664, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6664, new Class[]{View.class}, Void.TYPE);
                return;
            }
            int id = view.getId();

            if (mDialogReEdit != null) {
                // Confirm opens the "publish2/photoedit" route with a bottom-in transition and
                // keeps the saved publish data for that editor.
                if (mDialogReEdit.isClickOnConfirmButton(id)) {
                    //跳转编辑
                    StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_fabufail_keeponfabu20);
                    Router.buildParams().withTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay).toActivity(getActivitySafely(), "publish2/photoedit");
                } else if (mDialogReEdit.isClickOnCancelButton(id)) {
                    StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_fabufail_fabuagain20);
                    // 重新发布，清除本地缓存
                    PublishHelper.getInstance(getActivitySafely().getApplicationContext()).resetSharePreference();
                }
                // The dialog is dismissed after either button, and also for any other view id that
                // reaches this listener.
                mDialogReEdit.dismiss();
            }
        }
    };
}
