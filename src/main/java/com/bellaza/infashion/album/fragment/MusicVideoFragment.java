/*
 * Runs the photo-picking screen for a music video: a three-column grid where the user selects
 * photos, a header whose sample button and first visit open a guide overlay, and a footer whose
 * Next button turns active at three selections. The host drives it through the data-change and
 * selection methods, and every navigation request goes out through the inherited mCallback.
 * initView must run before the data callbacks, because they use the adapter and views it creates.
 * The EventBus subscription lasts from initView to onDestroyView. A take-photo event in that span
 * clears the empty state and refreshes the grid.
 */
package com.bellaza.infashion.album.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.album.adapter.FragmentPuzzleGalleryAdapter;
import com.bellaza.infashion.album.callback.DefaultGalleryOnClickListener;
import com.bellaza.infashion.album.callback.IGalleryDataChangedListener;
import com.bellaza.infashion.album.menu.MovieMusicGuideView;
import com.bellaza.infashion.album.menu.StoryGalleryMenu;
import com.bellaza.infashion.album.utils.ListUtil;
import com.bellaza.infashion.album.widget.SpacesItemDecoration;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.event.album.AlbumTakePhotoEvent;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FastDoubleClickUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens for clicks on the header, the footer and the empty-state view. It also receives gallery
 * data and selection changes from the host through IGalleryDataChangedListener.
 */
public class MusicVideoFragment extends BaseCallbackFragment implements View.OnClickListener, IGalleryDataChangedListener {
    public static final String TAG = "InMV";
    /**
     * Shared by every instance; each method's PatchProxy guard checks it and, when dispatch is
     * supported, runs the redirected body and returns before the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mHeader;
    private View mHeaderBackBtn;
    private View mHeaderAlbumBtn;
    private ViewGroup mHeaderNextVg;
    private ProgressBar mHeaderLoadingPb;
    private TextView mHeaderNextBtn;
    private TextView mHeaderCountBtn;

    private View mFooter;
    private TextView mTvFooterLeft;
    private TextView mTvFooterNext;

    private RecyclerView mPhotoRecyclerView;
    private FragmentPuzzleGalleryAdapter mPhotoAdapter;

    private StoryGalleryMenu mMenu;
    /**
     * Items selected before the first data arrives; held by reference and applied in
     * onFirstGalleryDataChanged, and never cleared, so a repeat first-data call applies them
     * again.
     */
    private List<GalleryItem> mPreDatas;
    /**
     * Read only when the guide view is first created in showMovieGuideView; a later change does
     * not reach an existing guide view.
     */
    private String mMvSloganUrl;

    /**
     * Read once when initGallery builds the adapter; after that only setMaxSelectedCount changes
     * the adapter's limit.
     */
    private int mMaxSelectCount = 9;     // 声音视频的最大选择数默认为9


    /**
     * True while the empty overlay is shown; goToMenu refuses to open the folder list in that
     * state.
     */
    private boolean mGalleryEmptyShowing;
    private View mGalleryNoneView;
    private View mGalleryNoneTakeView;

    private MovieMusicGuideView mMusicGuideView;
    /**
     * Returns true for every touch, so while installed on the empty overlay nothing under it can
     * be scrolled or tapped.
     */
    private View.OnTouchListener mInterceptTouchListener = new View.OnTouchListener() {

        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
    private FrameLayout mRlRoot;
    /**
     * Preference file name; the key actually stored is the user id followed by KEY_MV_GUIDE_SHOW,
     * so each logged-in user has their own flag, e.g. id "42" gives "42key_mv_guide_show".
     */
    private static final String SP_MV_GUIDE_SHOW = "sp_mv_guide";
    private static final String KEY_MV_GUIDE_SHOW = "key_mv_guide_show";
    private SpStore mSpStoreStatus;
    private String mUserId;
    /**
     * Only true for a moment inside initSp; it is reset to false as soon as the guide is shown.
     */
    private boolean mFirstGuide = false;

    /**
     * Must be called before initView to affect the first-visit guide, since initSp may create the
     * guide view there with whatever URL is set at that moment.
     */
    public void setSloganUrl(String sloganUrl) {
        mMvSloganUrl = sloganUrl;
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        // PatchProxy guard, repeated in each method below: when the redirect supports this method,
        // the dispatched result is returned instead of running the body.
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 6751, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 6751, new Class[]{ViewGroup.class}, View.class);
        }

        LogUtil.i(TAG, "MVFragment inflateFragment ");
        // attachToRoot is false, so the inflated view is returned unattached for the caller to
        // place.
        return mInflater.inflate(R.layout.story_gallery_fragment_music_movie, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6752, new Class[0], Void.TYPE);
            return;
        }

        super.initView();
        LogUtil.i(TAG, "MVFragment initView ");

        mRlRoot = (FrameLayout) findViewById(R.id.rl_root);
        mGalleryNoneView = findViewById(R.id.gallery_empty);
        mGalleryNoneTakeView = findViewById(R.id.tmp_text2);
        // The take-photo entry in the empty view starts hidden.
        mGalleryNoneTakeView.setVisibility(View.GONE);

        ((StoryGalleryActivity) getContext()).showProgress();

        // initSp runs before initGallery, so on a first visit the guide is added to the root
        // before the grid is set up.
        initSp();
        initHeader();
        // initFooter runs before initGallery, so its count refresh sees a null adapter and draws
        // the grey default Next button.
        initFooter();
        initGallery();


        // Built after initHeader so the header views it may use already exist.
        mMenu = new StoryGalleryMenu(this);
        mMenu.init(false);

        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(MusicVideoFragment.this)) {
            EventBus.getDefault().register(MusicVideoFragment.this);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6753, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();
        // goToNext hides the Next group behind a spinner; coming back to this fragment restores
        // it.
        showLoading(false);
        // Pause and resume are passed to the guide only while it is visible.
        if (mMusicGuideView != null && mMusicGuideView.getVisibility() == View.VISIBLE) {
            mMusicGuideView.resume();
            LogUtil.i(TAG, "mMusicGuideView onResume ");
        }

        LogUtil.i(TAG, "MVFragment onResume ");

    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6754, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6754, new Class[0], Void.TYPE);
            return;
        }

        super.onPause();
        if (mMusicGuideView != null && mMusicGuideView.getVisibility() == View.VISIBLE) {
            mMusicGuideView.pause();
        }
        LogUtil.i(TAG, "MVFragment onPause ");
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6755, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6755, new Class[0], Void.TYPE);
            return;
        }

        super.onDestroyView();
        // Pairs with the registration in initView so that onEventMainThread, which touches views,
        // stops receiving events once the views are gone.
        if (EventBus.getDefault().isRegistered(MusicVideoFragment.this)) {
            EventBus.getDefault().unregister(MusicVideoFragment.this);
        }
        LogUtil.i(TAG, "MVFragment onDestroyView ");
        if (mMusicGuideView != null) {
            // The field keeps the destroyed view.
            mMusicGuideView.destroy();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6756, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6756, new Class[0], Void.TYPE);
            return;
        }

        super.onDestroy();
        LogUtil.i(TAG, "MVFragment onDestroy ");
    }

    /**
     * Creates the guide on first use, full size over the root, and reuses it afterwards. showType
     * is passed through as the second argument of showGuideView: the first-visit path passes false
     * and the sample button passes true.
     */
    private void showMovieGuideView(boolean showType) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showType ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6748, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showType ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6748, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (mMusicGuideView == null) {
            mMusicGuideView = new MovieMusicGuideView(getActivitySafely());
            mMusicGuideView.setSloganUrl(mMvSloganUrl);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRlRoot.addView(mMusicGuideView, param);
        }
        mMusicGuideView.showGuideView(true, showType);
    }

    private void initSp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6757, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6757, new Class[0], Void.TYPE);
            return;
        }

        // The flag key is tied to the logged-in user's id.
        mUserId = LoginPrefs.getInstance(getActivitySafely()).getLoginData().id;
        mSpStoreStatus = new SpStore(getActivitySafely(), SP_MV_GUIDE_SHOW);
        // A missing key defaults to true, meaning this user has never seen the guide.
        mFirstGuide = mSpStoreStatus.getBoolean(mUserId + KEY_MV_GUIDE_SHOW, true);
        if (mFirstGuide) {
            showMovieGuideView(false);
            // The flag is written right after showing, so the guide appears once per user even if
            // they leave at once.
            mSpStoreStatus.putBoolean(mUserId + KEY_MV_GUIDE_SHOW, false);
            mFirstGuide = false;
        }
    }

    private void initHeader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6758, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6758, new Class[0], Void.TYPE);
            return;
        }

        mHeader = findViewById(R.id.header);

        mHeaderBackBtn = findViewById(R.id.back);
        mHeaderAlbumBtn = findViewById(R.id.album);
        mHeaderNextVg = (ViewGroup) findViewById(R.id.rl_next);
        mHeaderLoadingPb = (ProgressBar) findViewById(R.id.pb_next);
        mHeaderNextBtn = (TextView) findViewById(R.id.next);
        mHeaderCountBtn = (TextView) findViewById(R.id.count);

        // The count label is hidden and the Next text view becomes the sample button; a click on
        // it opens the guide in onClick.
        mHeaderCountBtn.setVisibility(View.GONE);
        mHeaderNextBtn.setText(getStringSafely(R.string.story_gallery_mv_sample));
        mHeaderNextBtn.setTextColor(0xFF333333);
        mHeaderNextBtn.setTextSize(14);
        mHeaderNextBtn.getPaint().setFakeBoldText(true);

        // onClick has no branch for the header id, so a tap on the bare header is consumed and
        // does nothing.
        mHeader.setOnClickListener(this);
        mHeaderBackBtn.setOnClickListener(this);
        mHeaderNextBtn.setOnClickListener(this);
        mHeaderAlbumBtn.setOnClickListener(this);
    }

    private void initFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6759, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6759, new Class[0], Void.TYPE);
            return;
        }

        mFooter = findViewById(R.id.footer);

        mTvFooterLeft = (TextView) mFooter.findViewById(R.id.tv_video_only);
        mTvFooterNext = (TextView) mFooter.findViewById(R.id.tv_goto_next);

        mTvFooterLeft.setVisibility(View.VISIBLE);
        mTvFooterLeft.setText(getStringSafely(R.string.story_gallery_mv_choose));
        // Clears any icons so the label shows text only.
        mTvFooterLeft.setCompoundDrawables(null, null, null, null);
        mTvFooterNext.setOnClickListener(this);

        // The adapter is still null at this point, so this takes the grey default branch.
        onPhotoSelectedCountChanged();
    }

    private void initGallery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6760, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6760, new Class[0], Void.TYPE);
            return;
        }

        // Three columns, matching the span sizes below and the spacing decoration's column count.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivitySafely(), 3, GridLayoutManager.VERTICAL, false);
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.gallery_list);
        mPhotoRecyclerView.setLayoutManager(layoutManager);
        mPhotoRecyclerView.addItemDecoration(new SpacesItemDecoration(3, DisplayUtil.dip2px(getActivitySafely(), 2), false));

        mPhotoAdapter = new FragmentPuzzleGalleryAdapter(getActivitySafely(), mMaxSelectCount, 0);
        mPhotoRecyclerView.setAdapter(mPhotoAdapter);
        mPhotoAdapter.setIsUserHeader(false);
        // Footer row on, header row off; the span lookup below reads these flags back.
        mPhotoAdapter.setIsUserFooter(true);
        mPhotoAdapter.setOnItemClickListener(new DefaultGalleryOnClickListener() {

            @Override
            public void onHeaderViewClick() {
                // not supported method
            }

            @Override
            public void onFooterViewClick() {
                // not supported method
            }

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6778, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6778, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }

                // Recounts after a tap on a cell so the footer text and style follow the
                // selection.
                onPhotoSelectedCountChanged();
            }

            @Override
            public void onItemClick(int position, int item) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), new Integer(item)}, this, changeQuickRedirect, false, 6779, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), new Integer(item)}, this, changeQuickRedirect, false, 6779, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }

                // The second argument is ignored; only the position goes to the large-photo view.
                goToDisplay(position);
            }
        });
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            public int getSpanSize(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6780, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6780, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
                }

                // Full-width rows span all 3 columns, others span 1. The footer test comes first.
                // For example, with 10 items and the footer on, position 9 spans 3 and positions 0
                // to 8 fill three rows of three.
                return position == mPhotoAdapter.getItemCount() - 1 && mPhotoAdapter.isUseFooter()
                        ? 3
                        : mPhotoAdapter.isUseHeader() && position == 0 ? 3 : 1;
            }
        });
    }

    private void showLoading(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6761, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6761, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Null checks allow calls before initHeader has run. The spinner and the Next group are
        // toggled in opposite ways, so one of them is visible at a time.
        if (mHeaderLoadingPb != null) {
            mHeaderLoadingPb.setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (mHeaderNextVg != null) {
            mHeaderNextVg.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private void onPhotoSelectedCountChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6762, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6762, new Class[0], Void.TYPE);
            return;
        }

        if (mPhotoAdapter != null) {
            // The count comes from getSelectedPhotoNumber2; goToNext checks getSelectedPhotoNumber
            // instead.
            int count = mPhotoAdapter.getSelectedPhotoNumber2();
            String hint = getStringSafely(R.string.story_gallery_mv_next_count);
            // A positive count is formatted into the hint string, e.g. 4 gives the hint with 4
            // filled in; zero shows the plain Next label.
            String next = count > 0
                    ? String.format(hint, count)
                    : getStringSafely(R.string.story_gallery_mv_next);
            mTvFooterNext.setText(next);


            // Three is the same minimum goToNext enforces. Below it the button only looks grey; it
            // stays clickable and goToNext shows a toast.
            if (count >= 3) {
                mTvFooterNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                mTvFooterNext.setBackground(getActivitySafely().getResources()
                        .getDrawable(R.drawable.story_album_roundcorner_red));
            } else {
                mTvFooterNext.setTextColor(0xFFB0B0B0);
                mTvFooterNext.setBackground(getActivitySafely().getResources()
                        .getDrawable(R.drawable.story_album_roundcorner_e0e0e0));
            }

        } else {
            mTvFooterNext.setText(getStringSafely(R.string.story_gallery_mv_next));
            mTvFooterNext.setBackground(getActivitySafely().getResources()
                    .getDrawable(R.drawable.story_album_roundcorner_e0e0e0));
            mTvFooterNext.setTextColor(0xFFB0B0B0);
        }
    }

    @Override
    public void onFirstGalleryDataChanged(List<GalleryItem> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 6763, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 6763, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // Data can arrive after the fragment is detached; getActivity and resources would then be
        // unusable.
        if (!isAdded()) return;

        if (mCallback != null) {
            // Notified before the empty check, so the bottom bar is told even when there are no
            // photos.
            mCallback.onCallBottom(true);
        }
        // 为空的时候
        if (ListUtil.isEmpty(datas)) {
            showGalleryEmptyState();
            return;
        }

        // The new data replaces the grid first; the previous selection is applied on top of it.
        mPhotoAdapter.resetDatas(datas);
        // When opened from the camera, the stored selection is passed to the adapter as it is,
        // without matching it to the new data.
        if ("gallery_from_camera".equals(getActivity().getIntent().getStringExtra("from")) && mPreDatas != null && mPreDatas.size() > 0) {
            mPhotoAdapter.setPreDatas(mPreDatas);
            onPhotoSelectedCountChanged();
        } else if (mPreDatas != null && mPreDatas.size() > 0) {
            // Otherwise the stored items are matched to the new data by path, so the new instances
            // are the ones selected. Output follows mPreDatas order, and items with no match are
            // dropped. For example, pre [a,b] and data [b,c,a] give [a,b] from data. Each
            // item1.path must be non-null, or equals throws.
            List<GalleryItem> selectedDatas = new ArrayList<>();
            for (GalleryItem item1 : mPreDatas) {
                for (GalleryItem item2 : datas) {
                    if (item1.path.equals(item2.path)) {
                        selectedDatas.add(item2);
                    }
                }
            }
            mPhotoAdapter.setPreDatas(selectedDatas);
            onPhotoSelectedCountChanged();
        }


    }

    @Override
    public void onGalleryDataChanged(List<GalleryItem> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 6764, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 6764, new Class[]{List.class}, Void.TYPE);
            return;
        }

        if (!isAdded()) return;

        // Unlike the first-data path, this neither restores a selection nor refreshes the footer
        // count.
        mPhotoAdapter.resetDatas(datas);
        if (mCallback != null) {
            mCallback.onCallBottom(true);
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Runs before the guard, so the click is recorded even when the body is redirected.
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6765, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6765, new Class[]{View.class}, Void.TYPE);
            return;
        }

        int id = v.getId();
        // Repeated taps on the same id in quick succession are dropped.
        if (FastDoubleClickUtil.isFastDoubleClick(id)) return;

        if (id == R.id.tmp_text2) {
            goToCamera();
        } else if (id == R.id.album) {
            goToMenu();
        } else if (id == R.id.back) {
            goToBack();
        } else if (id == R.id.next) {
            // The sample button opens the guide in its second mode and records the view in both
            // statistics channels.
            showMovieGuideView(true);
            StatisticsUtil.Umeng.onEvent(R.string.um_client_fix_upload_page_appreciate);
            StatisticsUtil.post(getActivitySafely(), R.string.um_client_fix_upload_page_appreciate);
        } else if (id == R.id.tv_goto_next) {
            goToNext();
        }
    }

    private void goToMenu() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6766, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6766, new Class[0], Void.TYPE);
            return;
        }

        // With no photos there are no folders to switch to, so a toast explains that the album
        // cannot be switched yet.
        if (mGalleryEmptyShowing) {
            toastShort("您的相册还没有照片，不能切换");
            return;
        }
        // The album button's selected state is taken to mean the folder list is open: open means
        // hide it, closed means show it.
        boolean expand = mHeaderAlbumBtn.isSelected();
        if (!expand) {
            mMenu.showFolders();
        } else {
            mMenu.hideFolders();
        }
        if (mCallback != null) {
            // The bottom bar is shown when folders close and hidden when they open; the expression
            // equals expand.
            mCallback.onCallBottom(expand ? true : false);
        }
    }

    private void goToBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6767, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6767, new Class[0], Void.TYPE);
            return;
        }

        // Back first closes an open folder list and brings the bottom bar back; only a back with
        // the list closed leaves through onCallBack.
        if (mMenu.isShowing()) {
            mMenu.hideFolders();
            if (mCallback != null) {
                mCallback.onCallBottom(true);
            }
        } else {
            if (mCallback != null) {
                mCallback.onCallBack();
            }
        }
    }

    private void goToCamera() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6768, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6768, new Class[0], Void.TYPE);
            return;
        }

        if (mCallback != null) {
            mCallback.onCallCamera();
        }
    }

    private void goToNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6769, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6769, new Class[0], Void.TYPE);
            return;
        }

        if (mPhotoAdapter != null) {
            // At least three photos are required; the toast asks the user to choose 3 to 9.
            if (mPhotoAdapter.getSelectedPhotoNumber() < 3) {
                toastShort("请选择3~9张照片");
            } else {
                StatisticsUtil.Umeng.onEvent(R.string.um_client_album_uploadpage_continue);
                StatisticsUtil.post(getActivitySafely(), R.string.um_client_album_uploadpage_continue);
                if (mCallback != null) {
                    // The spinner appears only when a callback exists to hand off to; onResume
                    // hides it again.
                    showLoading(true);
                    mCallback.onCallNext(null);
                }
            }
        }
    }

    private void goToDisplay(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6770, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6770, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        if (mCallback != null) {
            mCallback.onCallBigPhoto(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumTakePhotoEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6771, new Class[]{AlbumTakePhotoEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6771, new Class[]{AlbumTakePhotoEvent.class}, Void.TYPE);
            return;
        }

        // A new photo means the gallery is no longer empty, so the overlay goes before the menu
        // takes in the photo and the grid redraws.
        if (event != null) {
            hideGalleryEmptyState();
            if (mMenu != null) {
                mMenu.onUserTakePicture(event);
            }
            if (mPhotoAdapter != null) {
                mPhotoAdapter.notifyDataSetChanged();
            }

        }
    }


    @Override
    public void setMaxSelectedCount(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 6772, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, false, 6772, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }

        // Before initGallery the count is only stored, and the adapter is built with it;
        // afterwards it is also sent to the live adapter.
        mMaxSelectCount = count;
        if (mPhotoAdapter != null) {
            mPhotoAdapter.setMaxPhotoSelectedNumber(count);
        }
    }

    @Override
    public void setPreDatas(List<GalleryItem> datas) {
        // Must be called before onFirstGalleryDataChanged to take effect; the list is kept by
        // reference.
        mPreDatas = datas;
    }

    @Override
    public List<GalleryItem> getAllItemList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6773, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6773, new Class[0], List.class);
        }

        // Null until initGallery has built the adapter.
        return mPhotoAdapter != null ? mPhotoAdapter.getDatas() : null;
    }

    @Override
    public List<GalleryItem> getSelectedItemList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6774, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6774, new Class[0], List.class);
        }

        // Null until initGallery has built the adapter.
        return mPhotoAdapter != null ? mPhotoAdapter.getSelectedItems() : null;
    }

    @Override
    public void setSelectedItemList(List<GalleryItem> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 6775, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 6775, new Class[]{List.class}, Void.TYPE);
            return;
        }

        if (mPhotoAdapter != null) {
            mPhotoAdapter.updateSelectedList(datas);
        }
        // Runs even without an adapter, so initView must have set up the footer view before this
        // is called.
        onPhotoSelectedCountChanged();
    }


    @Override
    public void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6776, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6776, new Class[0], Void.TYPE);
            return;
        }

        if (mPhotoRecyclerView != null) {
            mPhotoRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6777, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6777, new Class[0], Boolean.TYPE)).booleanValue();
        }

        LogUtil.i(TAG, "onBackPressed mMusicGuideView.showGuideView(false, true)");
        // Back order: a visible guide closes first and is logged, then an open folder list closes;
        // returning true marks the press as handled, and only otherwise is it passed to the base
        // class.
        if (mMusicGuideView != null && mMusicGuideView.getVisibility() == View.VISIBLE) {
            mMusicGuideView.showGuideView(false, true);
            StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpage_close);
            StatisticsUtil.post(getActivitySafely(), R.string.um_client_album_mvpage_close);
            return true;
        } else if (mMenu != null && mMenu.isShowing()) {
            goToBack();
            return true;
        }

        return super.onBackPressed();
    }

    private void showGalleryEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6749, new Class[0], Void.TYPE);
            return;
        }

        // The null check makes this a no-op before initView. Otherwise it raises the flag, shows
        // the overlay, makes it swallow touches and wires the take-photo view to onClick.
        if (mGalleryNoneView != null) {
            mGalleryEmptyShowing = true;
            mGalleryNoneView.setVisibility(View.VISIBLE);
            mGalleryNoneView.setOnTouchListener(mInterceptTouchListener);
            mGalleryNoneTakeView.setOnClickListener(this);
        }
    }

    private void hideGalleryEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6750, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6750, new Class[0], Void.TYPE);
            return;
        }

        // Undoes showGalleryEmptyState step for step, removing both listeners so the grid responds
        // again.
        if (mGalleryNoneView != null) {
            mGalleryEmptyShowing = false;
            mGalleryNoneView.setVisibility(View.GONE);
            mGalleryNoneView.setOnTouchListener(null);
            mGalleryNoneTakeView.setOnClickListener(null);
        }
    }
}
