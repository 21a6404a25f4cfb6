/*
 * Fragment that shows a three-column photo grid where the user picks up to a limited number of
 * photos, with a header holding a selected-count badge and a next button, a hint banner, an
 * empty-gallery overlay and a folder menu. Gallery lists arrive through onFirstGalleryDataChanged
 * and onGalleryDataChanged and are pushed into mPhotoAdapter. Every selection change goes through
 * onPhotoSelectedCountChanged to refresh the header. Navigation such as back, camera, next and
 * big-photo preview is handed to mCallback. EventBus is registered in initView and unregistered in
 * onDestroyView, so camera events are only received while the view exists.
 */
package com.bellaza.infashion.album.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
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
import com.bellaza.infashion.album.adapter.FragmentPuzzleGalleryAdapter;
import com.bellaza.infashion.album.callback.DefaultGalleryOnClickListener;
import com.bellaza.infashion.album.callback.IGalleryDataChangedListener;
import com.bellaza.infashion.album.menu.StoryGalleryMenu;
import com.bellaza.infashion.album.utils.ListUtil;
import com.bellaza.infashion.album.widget.SpacesItemDecoration;
import com.bellaza.infashion.lib.event.album.AlbumTakePhotoEvent;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PuzzleFragment extends BaseCallbackFragment implements View.OnClickListener, IGalleryDataChangedListener {
    /**
     * Default limit of 9. setMaxSelectedCount may change it before initGallery runs, in which case
     * the adapter is built with the new value; after that, the new value is pushed to the adapter.
     */
    private int mMaxSelectCount = 9;
    // header
    private View mHeader;
    private View mHeaderBackBtn, mHeaderAlbumBtn;
    private ViewGroup mHeaderNextVg;
    private ProgressBar mHeaderLoadingPb;
    private TextView mHeaderNextBtn, mHeaderCountBtn;
    // hint
    private View mHint;
    private View mHintClose;
    private Animation mAnimationShowHint;
    // gallery
    private RecyclerView mPhotoRecyclerView;
    private FragmentPuzzleGalleryAdapter mPhotoAdapter;
    private View mGalleryNoneView;
    private View mGalleryNoneTakeView;
    /**
     * Read by goToMenu, which refuses to open the folder list while the empty overlay is up.
     */
    private boolean mGalleryEmptyShowing;
    // menu
    private StoryGalleryMenu mMenu;
    // items to preselect
    private List<GalleryItem> mPreDatas;
    /**
     * Returning true consumes every touch, so taps on the empty overlay never reach the grid
     * beneath it.
     */
    private View.OnTouchListener mInterceptTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

    /**
     * The null check makes this a no-op before initView has found the overlay. The touch and click
     * listeners are attached here and detached in hideGalleryEmptyState, so the take-photo view
     * only reacts while the overlay is shown.
     */
    private void showGalleryEmptyState() {
        if (mGalleryNoneView == null) return;
        mGalleryEmptyShowing = true;
        mGalleryNoneView.setVisibility(View.VISIBLE);
        mGalleryNoneView.setOnTouchListener(mInterceptTouchListener);
        mGalleryNoneTakeView.setOnClickListener(this);
    }

    private void hideGalleryEmptyState() {
        if (mGalleryNoneView == null) return;
        mGalleryEmptyShowing = false;
        mGalleryNoneView.setVisibility(View.GONE);
        mGalleryNoneView.setOnTouchListener(null);
        mGalleryNoneTakeView.setOnClickListener(null);
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.story_gallery_fragment_gallery, container, false);
    }

    @Override
    public void initView() {
        super.initView();
        mGalleryNoneView = findViewById(R.id.gallery_empty);
        mGalleryNoneTakeView = findViewById(R.id.tmp_text2);
        // onClick routes this view's id to goToCamera.
        mGalleryNoneTakeView.setVisibility(View.GONE);
        ((StoryGalleryActivity) getContext()).showProgress();
        // init
        initHeader();
        initHint();
        initGallery();
        // menu
        mMenu = new StoryGalleryMenu(this);
        // Built after initGallery, so mPhotoAdapter already exists whenever the menu runs.
        mMenu.init(false);
        // EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the header spinner that goToNext shows and brings the next button back, e.g. after
        // returning from the next screen.
        showLoading(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initHeader() {
        mHeader = findViewById(R.id.header);
        mHeaderBackBtn = findViewById(R.id.back);
        mHeaderAlbumBtn = findViewById(R.id.album);
        mHeaderNextVg = (ViewGroup) findViewById(R.id.rl_next);
        mHeaderLoadingPb = (ProgressBar) findViewById(R.id.pb_next);
        mHeaderNextBtn = (TextView) findViewById(R.id.next);
        mHeaderCountBtn = (TextView) findViewById(R.id.count);

        mHeaderCountBtn.setBackgroundResource(R.drawable.story_gallery_cirle_background_ec584d);

        mHeader.setOnClickListener(this);
        mHeaderBackBtn.setOnClickListener(this);
        mHeaderNextBtn.setOnClickListener(this);
        mHeaderAlbumBtn.setOnClickListener(this);

        // initHeader runs before initGallery, so mPhotoAdapter is still null here and the null
        // branch hides the count and greys the next button.
        onPhotoSelectedCountChanged();
    }

    private void initHint() {
        mHint = findViewById(R.id.hint);
        mHintClose = findViewById(R.id.story_gallery_hint_close);
        // Hides the banner at once; a slide-out animation still running also ends by setting GONE.
        mHintClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHint.setVisibility(View.GONE);
            }
        });
        // When this animation is started on mHint, the banner becomes visible at its start. At its
        // end, a slide-out is chained that starts 4000 ms later and leaves the banner GONE.
        mAnimationShowHint = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_down);
        mAnimationShowHint.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mHint.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation animationSlideOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up);
                animationSlideOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mHint.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animationSlideOut.setStartOffset(4000);
                mHint.startAnimation(animationSlideOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void initGallery() {
        // recycler view
        GridLayoutManager layoutManager = new GridLayoutManager(getActivitySafely(), 3, GridLayoutManager.VERTICAL, false);
        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.gallery_list);
        mPhotoRecyclerView.setLayoutManager(layoutManager);
        // The span count of 3 matches the GridLayoutManager above; the spacing is 2dp converted to
        // pixels.
        mPhotoRecyclerView.addItemDecoration(new SpacesItemDecoration(3, DisplayUtil.dip2px(getActivitySafely(), 2.0f), true));

        // gallery adapter
        mPhotoAdapter = new FragmentPuzzleGalleryAdapter(getActivitySafely(), mMaxSelectCount, 0);
        mPhotoRecyclerView.setAdapter(mPhotoAdapter);
        // Header and footer rows are enabled; the span lookup below gives them full width through
        // isUseHeader and isUseFooter.
        mPhotoAdapter.setIsUserHeader(true);
        mPhotoAdapter.setIsUserFooter(true);
        // The single-argument onItemClick only refreshes the header count. The two-argument form
        // opens the big-photo preview for the position.
        mPhotoAdapter.setOnItemClickListener(new DefaultGalleryOnClickListener() {
            @Override
            public void onHeaderViewClick() {
            }

            @Override
            public void onFooterViewClick() {
            }

            @Override
            public void onItemClick(int position) {
                onPhotoSelectedCountChanged();
            }

            @Override
            public void onItemClick(int position, int subpostion) {
                goToDisplay(position);
            }
        });

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The last position when a footer is used, and position 0 when a header is used,
                // span all 3 columns. For example, with getItemCount() of 12, positions 0 and 11
                // each fill a row, and 1 to 10 take one cell each.
                if (position == mPhotoAdapter.getItemCount() - 1 && mPhotoAdapter.isUseFooter()) {
                    return 3;
                } else if (mPhotoAdapter.isUseHeader() && position == 0) {
                    return 3;
                }
                return 1;
            }
        });
    }

    private void showLoading(boolean loading) {
        // The null checks let this run before initHeader has found the views.
        if (mHeaderLoadingPb != null) {
            mHeaderLoadingPb.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (mHeaderNextVg != null) {
            mHeaderNextVg.setVisibility(loading ? View.GONE : View.VISIBLE);
        }
    }

    private void onPhotoSelectedCountChanged() {
        if (mPhotoAdapter != null) {
            // The badge shows getSelectedPhotoNumber2, while goToNext decides on
            // getSelectedPhotoNumber.
            int photoSelectedNum = mPhotoAdapter.getSelectedPhotoNumber2();
            mHeaderCountBtn.setText(photoSelectedNum + "");
            mHeaderCountBtn.setVisibility(photoSelectedNum == 0 ? View.GONE : View.VISIBLE);
            if (photoSelectedNum > 0) {
                mHeaderNextBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.dcolor_ff4545_100));
            } else {
                // A fixed ARGB literal is used for the next text when nothing is selected, unlike
                // the colour resource used above.
                mHeaderNextBtn.setTextColor(0xff5f5f5f);
            }
        } else {
            mHeaderCountBtn.setVisibility(View.GONE);
            mHeaderNextBtn.setTextColor(0xff5f5f5f);
        }
    }

    @Override
    public void onFirstGalleryDataChanged(List<GalleryItem> raws) {
        // Data callbacks can arrive after the fragment is detached; returning early avoids
        // touching views and the null getActivity() used below.
        if (!isAdded()) return;
        if (mCallback != null)
            mCallback.onCallBottom(true);
        // check data
        if (ListUtil.isEmpty(raws)) {
            // An empty list shows the overlay and skips preselection entirely.
            showGalleryEmptyState();
        } else {
            mPhotoAdapter.resetDatas(raws);
            // When the intent's "from" extra is "gallery_from_camera", mPreDatas is preselected as
            // given. Otherwise only pre-items whose path matches a loaded item are kept, using the
            // loaded instance. For example, pre paths A and B with loaded B and C give [loaded B].
            // Two loaded items sharing a path are both added. mPreDatas must be set through
            // setPreDatas before data arrives.
            if ("gallery_from_camera".equals(getActivity().getIntent().getStringExtra("from")) && mPreDatas != null && mPreDatas.size() > 0) {
                mPhotoAdapter.setPreDatas(mPreDatas);
                onPhotoSelectedCountChanged();
            } else if (mPreDatas != null && mPreDatas.size() > 0) {
                List<GalleryItem> matchDatas = new ArrayList<>();
                for (GalleryItem preData : mPreDatas) {
                    for (GalleryItem currentData : raws) {
                        if (preData.path.equals(currentData.path)) {
                            matchDatas.add(currentData);
                        }
                    }
                }
                mPhotoAdapter.setPreDatas(matchDatas);
                onPhotoSelectedCountChanged();
            }
        }
    }

    @Override
    public void onGalleryDataChanged(List<GalleryItem> raws) {
        if (!isAdded()) return;
        // Unlike the first load, this neither shows the empty overlay nor reapplies preselection.
        mPhotoAdapter.resetDatas(raws);
        if (mCallback != null)
            mCallback.onCallBottom(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tmp_text2) {
            goToCamera();
        } else if (id == R.id.album) {
            goToMenu();
        } else if (id == R.id.back) {
            goToBack();
        } else if (id == R.id.next) {
            goToNext();
            // The statistics event is logged on every tap of next, whether or not goToNext
            // proceeds.
            StatisticsUtil.ALL.onEvent(R.string.um_client_albumpage_continue_30);
        }
    }

    private void goToMenu() {
        if (mGalleryEmptyShowing) {
            toastShort("您的相册还没有照片，不能切换");
            // The toast blocks folder switching while no photos exist.
            return;
        }

        // The album button's selected state decides show versus hide. onCallBottom receives the
        // prior state, so it gets true when the folders are being hidden.
        boolean albumShowing = mHeaderAlbumBtn.isSelected();
        if (!albumShowing) {
            mMenu.showFolders();
        } else {
            mMenu.hideFolders();
        }
        if (mCallback != null)
            mCallback.onCallBottom(albumShowing);
    }

    private void goToBack() {
        // Back closes an open folder list first, restoring the bottom bar; only with the list
        // closed is the back passed to the callback.
        if (mMenu.isShowing()) {
            mMenu.hideFolders();
            if (mCallback != null)
                mCallback.onCallBottom(true);
        } else {
            if (mCallback != null)
                mCallback.onCallBack();
        }
    }

    private void goToCamera() {
        if (mCallback != null)
            mCallback.onCallCamera();
    }

    private void goToNext() {
        if (mPhotoAdapter == null) return;
        // At least one photo must be selected. The spinner then replaces the next button until
        // onResume, and onCallNext receives null.
        if (mPhotoAdapter.getSelectedPhotoNumber() == 0) {
            toastShort("请至少选择一张图片");
        } else if (mCallback != null) {
            showLoading(true);
            mCallback.onCallNext(null);
        }
    }

    private void goToDisplay(int position) {
        if (mCallback != null)
            mCallback.onCallBigPhoto(position);
    }

    /**
     * Runs on the main thread because it touches views. A new photo makes the gallery non-empty,
     * so the overlay is hidden, the menu is told of the picture, and the grid is redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumTakePhotoEvent event) {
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
        mMaxSelectCount = count;
        if (mPhotoAdapter != null) {
            mPhotoAdapter.setMaxPhotoSelectedNumber(mMaxSelectCount);
        }
    }

    @Override
    public void setPreDatas(List<GalleryItem> preDatas) {
        mPreDatas = preDatas;
    }

    @Override
    public List<GalleryItem> getAllItemList() {
        // Returns null before initGallery has created the adapter.
        return mPhotoAdapter != null ? mPhotoAdapter.getDatas() : null;
    }

    @Override
    public List<GalleryItem> getSelectedItemList() {
        return mPhotoAdapter != null ? mPhotoAdapter.getSelectedItems() : null;
    }

    @Override
    public void setSelectedItemList(List<GalleryItem> items) {
        if (mPhotoAdapter != null) {
            mPhotoAdapter.updateSelectedList(items);
        }
        // Runs even without an adapter; its null branch then hides the badge.
        onPhotoSelectedCountChanged();
    }

    @Override
    public void scrollToTop() {
        if (mPhotoRecyclerView != null) {
            mPhotoRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only while the folder menu is open.
        if (mMenu != null && mMenu.isShowing()) {
            goToBack();
            return true;
        }
        return super.onBackPressed();
    }
}
