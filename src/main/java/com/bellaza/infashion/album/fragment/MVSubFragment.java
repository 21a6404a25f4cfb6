/*
 * Shows the photo grid of an album picker tab where the user picks images for a video, with a
 * strip of picked thumbnails that can be reordered by dragging sideways. FragmentMVGalleryAdapter
 * holds the grid data and the ordered selection, and MvThumbAdapter mirrors that selection through
 * syncThumb after every change to it. The host first calls notifyPrepareDataList to build
 * mCurPhotoList and then notifyResetDatas to push it into the grid. initView must run
 * initAlbumBean before initFooter and initGallery, because both read the arguments it stores. The
 * footer's next button only moves on once at least five items are selected.
 */
package com.bellaza.infashion.album.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.album.adapter.FragmentMVGalleryAdapter;
import com.bellaza.infashion.album.adapter.MvThumbAdapter;
import com.bellaza.infashion.album.callback.DefaultGalleryOnClickListener;
import com.bellaza.infashion.album.utils.ListUtil;
import com.bellaza.infashion.album.widget.SpacesItemDecoration;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FastDoubleClickUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.delegate.bean.BeanGalleryInit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MVSubFragment extends BaseCallbackFragment implements View.OnClickListener, IGallerySubRefresh{
    public static final String TAG = "InMV";
    /**
     * Each method starts with a PatchProxy check on this field and its own id; when it reports
     * support, the call is dispatched there and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;



    private FragmentMVGalleryAdapter mPhotoAdapter;
    private MvThumbAdapter mThumbAdapter;
    private View mVFooterLayout;
    private TextView mTvFooterLeft;
    private TextView mTvFooterNext;

    private RecyclerView mPhotoRecyclerView;
    private RecyclerView mThumbRecyclerView;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Passed to the grid adapter's constructor as its selection limit; setMaxSelectedCount leaves
     * it unchanged.
     */
    private int mMaxSelectCount = 20;
    /**
     * Filtered copy of the last list given to notifyPrepareDataList, holding only media type 0
     * items with their selection order stamped in; notifyResetDatas hands it to the grid.
     */
    private List<GalleryItem> mCurPhotoList = new ArrayList<>();
    private View mGalleryNoneView;
    private View mGalleryNoneTakeView;
    /**
     * Cleared by setUserVisibleHint after the first visible call that finds the grid adapter, so
     * notifyTabFirstShow runs at most once per fragment instance.
     */
    private boolean mFirstShowMVTab = true;

    /**
     * Read from the "mv_gallery_only" argument; it picks the footer button strings and decides
     * whether items are deep-cloned before they enter this tab's list.
     */
    private boolean mMVGalleryOnly = false;

    private boolean mIsDraging = false;
    /**
     * Reset on each ACTION_DOWN on the thumb strip and set by onMove, so ACTION_UP can tell
     * whether this gesture actually reordered anything.
     */
    private boolean mDraged = false;
    /**
     * Read from the "mv_info" argument; its type decides whether the grid gets a full-width header
     * row.
     */
    private BeanGalleryInit.DataBean.AlbumBean mAlbumBean;

    @Override
    public void showGalleryEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6703, new Class[0], Void.TYPE);
            return;
        }
        // Both empty views are found in initView, so this guard only skips the work before the
        // view exists; the intercept listener consumes every touch on the empty view so the list
        // under it gets none.
        if (mGalleryNoneView != null) {
            mGalleryNoneView.setVisibility(View.VISIBLE);
            mGalleryNoneView.setOnTouchListener(mInterceptTouchListener);
            mGalleryNoneTakeView.setOnClickListener(this);
        }
        // The footer is hidden while the gallery is empty and shown again by
        // hideGalleryEmptyState.
        if (mVFooterLayout != null) {
            mVFooterLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideGalleryEmptyState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6704, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6704, new Class[0], Void.TYPE);
            return;
        }
        if (mGalleryNoneView != null) {
            mGalleryNoneView.setVisibility(View.GONE);
            // Removing the listeners undoes the interception set in showGalleryEmptyState so the
            // grid receives touches again.
            mGalleryNoneView.setOnTouchListener(null);
            mGalleryNoneTakeView.setOnClickListener(null);
        }
        if (mVFooterLayout != null) {
            mVFooterLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyPrepareDataList(List<GalleryItem> photoList) {
        if (PatchProxy.isSupport(new Object[]{photoList}, this, changeQuickRedirect, false, 6705, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoList}, this, changeQuickRedirect, false, 6705, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The list is cleared first, so when the grid adapter does not exist yet the result is an
        // empty list.
        mCurPhotoList.clear();
        if (mPhotoAdapter != null) {
            List<GalleryItem> selectList = mPhotoAdapter.getSelectedItems();
            for (GalleryItem item : photoList) {
                // Only media type 0 items enter this tab; every other item in photoList is
                // dropped.
                if (item.getMediaType() == 0) {
                    // Outside the video-only mode the item is deep-cloned, so stamping selectPos
                    // below does not write into the caller's objects; a null clone falls back to
                    // the original item.
                    GalleryItem cloneItem = !mMVGalleryOnly ? ListUtil.deepCloneGalleryItem(item) : item;
                    if (null != cloneItem) {
                        item = cloneItem;
                    }
                    // indexOf matches by equals, so selectPos is the 1-based place in the current
                    // selection: with selection [A, B], item B gets 2 and an unselected item gets
                    // -1.
                    int pos = selectList.indexOf(item);
                    if (pos >= 0) {
                        item.selectPos = pos + 1;
                    } else {
                        item.selectPos = -1;
                    }
                    mCurPhotoList.add(item);
                }
            }
        }
    }

    @Override
    public void notifyResetDatas() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6706, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6706, new Class[0], Void.TYPE);
            return;
        }
        if (mPhotoAdapter != null) {
            // Must follow notifyPrepareDataList, which fills mCurPhotoList; called first it pushes
            // whatever list was prepared last, or an empty one.
            mPhotoAdapter.resetDatas(mCurPhotoList);
        }
    }

    @Override
    public void notifyDataChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6707, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6707, new Class[0], Void.TYPE);
            return;
        }
        if (mPhotoAdapter != null) {
            mPhotoAdapter.notifyDataSetChanged();
        }
    }

    public void initAlbumBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6708, new Class[0], Void.TYPE);
            return;
        }
        // The bean stays null when the argument is missing, and initGallery then lays out the grid
        // without a header row.
        if (getArguments() != null && getArguments().getSerializable("mv_info") != null) {
            mAlbumBean = (BeanGalleryInit.DataBean.AlbumBean) getArguments().getSerializable("mv_info");
        }
        if (getArguments() != null) {
            // Without arguments the flag keeps its default of false.
            mMVGalleryOnly = getArguments().getBoolean("mv_gallery_only");
        }
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 6709, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 6709, new Class[]{ViewGroup.class}, View.class);
        }
        LogUtil.i(TAG, "MVFragment inflateFragment ");
        return mInflater.inflate(R.layout.story_gallery_fragment_mv_sub, container, false);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6710, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6710, new Class[0], Void.TYPE);
            return;
        }
        super.initView();
        LogUtil.i(TAG, "MVFragment initView ");
        mGalleryNoneView = findViewById(R.id.gallery_empty);
        mGalleryNoneTakeView = findViewById(R.id.tmp_text2);
        // The take-photo view in the empty state starts hidden.
        mGalleryNoneTakeView.setVisibility(View.GONE);

        ((StoryGalleryActivity) getContext()).showProgress();
        // Arguments are read before the footer and grid are built, because initFooter chooses
        // button text by mMVGalleryOnly and initGallery chooses the header by mAlbumBean.
        initAlbumBean();
        initFooter();
        initGallery();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6711, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisibleToUser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6711, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the tab pauses video playback in the grid; showing it tells the adapter about the
        // first display only once.
        if (!isVisibleToUser) {
            if (mPhotoAdapter != null) {
                mPhotoAdapter.pauseVideoPlay();
            }
        } else {
            // If the adapter is not built yet, mFirstShowMVTab stays true so the next visible call
            // tries again.
            if (mPhotoAdapter != null && mFirstShowMVTab) {
                mPhotoAdapter.notifyTabFirstShow();
                mFirstShowMVTab = false;
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6712, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6712, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Playback is paused only when this tab is the one shown to the user.
        if (getUserVisibleHint()) {
            if (mPhotoAdapter != null) {
                mPhotoAdapter.pauseVideoPlay();
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6713, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6713, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6714, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6714, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroyView();
        if (mPhotoAdapter != null) {
            // Releases the adapter's video player together with the view, as the adapter is tied
            // to this view's grid.
            mPhotoAdapter.destroyVideoPlay();
        }
    }

    private void initFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6715, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6715, new Class[0], Void.TYPE);
            return;
        }
        mVFooterLayout = findViewById(R.id.gallery_footer_container);
        mTvFooterLeft = (TextView) mVFooterLayout.findViewById(R.id.tv_video_only);
        mTvFooterNext = (TextView) mVFooterLayout.findViewById(R.id.tv_goto_next);
        mTvFooterLeft.setVisibility(View.VISIBLE);
        mTvFooterLeft.setText(getStringSafely(R.string.story_gallery_mv_choose));
        mTvFooterLeft.setCompoundDrawables(null, null, null, null);
        mTvFooterNext.setOnClickListener(this);
        // Called before initGallery creates the grid adapter, so it takes the null-adapter branch
        // and sets the default greyed button.
        onPhotoSelectedCountChanged();
    }

    private void initGallery() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6716, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6716, new Class[0], Void.TYPE);
            return;
        }
        // Three columns; the same value is the span size for full-width header and footer rows
        // below.
        final int gridLength = 3;
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivitySafely(), gridLength, LinearLayoutManager.VERTICAL, false);

        mPhotoRecyclerView = (RecyclerView) findViewById(R.id.gallery_list);
        mThumbRecyclerView = (RecyclerView) findViewById(R.id.thumb_recycler);
        mThumbAdapter = new MvThumbAdapter(getActivitySafely());
        // The thumb strip scrolls horizontally, matching the LEFT and RIGHT drag flags given to
        // ItemTouchHelper.
        mThumbRecyclerView.setLayoutManager(new LinearLayoutManager(getActivitySafely(), LinearLayoutManager.HORIZONTAL, false));
        mThumbRecyclerView.setAdapter(mThumbAdapter);

        mPhotoRecyclerView.setLayoutManager(layoutManager);
        mPhotoAdapter = new FragmentMVGalleryAdapter(getActivitySafely(), mMaxSelectCount, 0);
        // With no album bean or an unknown type, the grid has no header; for "video" or "image"
        // the bean becomes the header and the spacing decoration is told a header row is present.
        if (mAlbumBean == null) {
            mPhotoRecyclerView.addItemDecoration(new SpacesItemDecoration(gridLength, DisplayUtil.dip2px(getActivitySafely(), 2), false));
        } else {
            if ("video".equals(mAlbumBean.type)) {
                mPhotoAdapter.setIsUserHeader(true);
                mPhotoAdapter.setHeaderAlbumBean(mAlbumBean);
                mPhotoRecyclerView.addItemDecoration(new SpacesItemDecoration(gridLength, DisplayUtil.dip2px(getActivitySafely(), 2), true));
            } else if ("image".equals(mAlbumBean.type)) {
                mPhotoAdapter.setIsUserHeader(true);
                mPhotoAdapter.setHeaderAlbumBean(mAlbumBean);
                mPhotoRecyclerView.addItemDecoration(new SpacesItemDecoration(gridLength, DisplayUtil.dip2px(getActivitySafely(), 2), true));
            } else {
                mPhotoAdapter.setIsUserHeader(false);
                mPhotoRecyclerView.addItemDecoration(new SpacesItemDecoration(gridLength, DisplayUtil.dip2px(getActivitySafely(), 2), false));
            }
        }

        mPhotoRecyclerView.setAdapter(mPhotoAdapter);
        mPhotoRecyclerView.setHasFixedSize(true);
        // A plain item tap toggles selection inside the adapter, so the footer and thumb strip are
        // refreshed; the two-argument tap opens the large preview instead.
        mPhotoAdapter.setOnItemClickListener(new DefaultGalleryOnClickListener() {
            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 6727, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 6727, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                onPhotoSelectedCountChanged();
                syncThumb();
            }

            @Override
            public void onItemClick(int selectPos, int oldLastPos) {
                if (PatchProxy.isSupport(new Object[]{selectPos, oldLastPos}, this, changeQuickRedirect, false, 6728, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{selectPos, oldLastPos}, this, changeQuickRedirect, false, 6728, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                goToDisplay(selectPos);
            }

            @Override
            public void onHeaderViewClick() {

            }

            @Override
            public void onFooterViewClick() {

            }
        });
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 6729, new Class[]{Integer.TYPE}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 6729, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
                }
                // Footer (last position) and header (position 0) span all three columns; every
                // other cell takes one. With a header, position 0 fills a row and positions 1 to 3
                // share the next.
                if (position == mPhotoAdapter.getItemCount() - 1 && mPhotoAdapter.isUseFooter()) {
                    return gridLength;
                } else if (mPhotoAdapter.isUseHeader() && position == 0) {
                    return gridLength;
                } else {
                    return 1;
                }
            }
        });

        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 6730, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.TYPE)) {
                    return ((Integer) PatchProxy.accessDispatch(new Object[]{recyclerView, viewHolder}, this, changeQuickRedirect, false, 6730, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class}, Integer.TYPE)).intValue();
                }
                // Only sideways drags are allowed and swipe is disabled, so thumbs can be
                // reordered but not swiped away.
                int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, source, target}, this, changeQuickRedirect, false, 6731, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{recyclerView, source, target}, this, changeQuickRedirect, false, 6731, new Class[]{RecyclerView.class, RecyclerView.ViewHolder.class, RecyclerView.ViewHolder.class}, Boolean.TYPE)).booleanValue();
                }
                // Thumb positions and selection positions are assumed to line up one to one, since
                // syncThumb builds the thumb list from the selected items in order.
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Both lists are swapped so the thumb order and the selection order stay the same;
                // the thumb adapter is notified of the move, and the grid adapter is told to
                // refresh its selection through updateSelectedList with null.
                Collections.swap(mThumbAdapter.getDatas(), fromPosition, toPosition);
                Collections.swap(mPhotoAdapter.getSelectedItems(), fromPosition, toPosition);
                mThumbAdapter.notifyItemMoved(fromPosition, toPosition);
                mPhotoAdapter.updateSelectedList(null);
                mDraged = true;
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {//左右swipehelper
            }
        });
        // The touch helper is attached to the thumb strip only, not to the grid.
        mItemTouchHelper.attachToRecyclerView(mThumbRecyclerView);
        mThumbRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 6732, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 6732, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                // This listener runs alongside the touch helper: DOWN starts a gesture and clears
                // mDraged, and UP logs one drag statistic only if onMove ran during that gesture.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIsDraging = true;
                    mDraged = false;
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mIsDraging = false;
                    if (mDraged) {
                        StatisticsUtil.ALL.onEvent(R.string.um_client_album_mv_pic_drag);
                    }
                }
                // Returning false leaves the event unconsumed so the strip and the touch helper
                // still handle it.
                return false;
            }
        });
        mThumbAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 6733, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 6733, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Tapping a thumb removes that item from the selection; the grid position is found
                // by equals on the grid's current data.
                GalleryItem item = (GalleryItem) mThumbAdapter.getItem(position);
                int pos = mPhotoAdapter.getDatas().indexOf(item);
                if (pos >= 0) {
                    // The item is still in the grid, so it is deselected through its grid
                    // position.
                    mPhotoAdapter.updateSelectedList(true, pos);
                    syncThumb();
                    onPhotoSelectedCountChanged();
                } else {
                    // 原图已不在列表中，直接从已选中移除
                    mPhotoAdapter.removeSelectItemWhileNoDatas(item);
                    // Both branches end by rebuilding the thumbs and the footer so they match the
                    // new selection, then log the delete statistic.
                    syncThumb();
                    onPhotoSelectedCountChanged();
                }
                StatisticsUtil.ALL.onEvent(R.string.um_client_album_mv_delete_click);
            }

            @Override
            public void onHeaderViewClick() {

            }

            @Override
            public void onFooterViewClick() {

            }

        });
    }

    /**
     * Rebuilds the thumb strip from the grid's current selection; callers run it after any change
     * to the selection so the two stay in step.
     */
    private void syncThumb() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6717, new Class[0], Void.TYPE);
            return;
        }
        mThumbAdapter.resetDatas(mPhotoAdapter.getSelectedItems());
        // With at least one selected item the strip is shown and the left footer label turns into
        // the drag hint; with none the strip is hidden and the label goes back to the choose
        // prompt.
        if (mThumbAdapter.getItemCount() > 0) {
            mThumbRecyclerView.setVisibility(View.VISIBLE);
            mTvFooterLeft.setText(getStringSafely(R.string.story_gallery_mv_drag));
        } else {
            mThumbRecyclerView.setVisibility(View.GONE);
            mTvFooterLeft.setText(getStringSafely(R.string.story_gallery_mv_choose));
        }
    }

    @Override
    public void onPhotoSelectedCountChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6718, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6718, new Class[0], Void.TYPE);
            return;
        }
        // Sets the next button text from the selected count and mode, then its style: with 4
        // selected it stays grey, with 5 or more it turns red with white text, matching the
        // minimum goToNext checks.
        if (mPhotoAdapter != null) {
            int size = mPhotoAdapter.getSelectedPhotoNumber();
            String tem;
            if (mMVGalleryOnly) {
                tem = getStringSafely(R.string.story_gallery_mv_next_count);
                String btnText;
                if (size > 0) {
                    // The count string is a format with the selected number filled in; zero
                    // selected uses the plain label instead.
                    btnText = String.format(tem, size);
                } else {
                    btnText = getStringSafely(R.string.story_gallery_mv_next);
                }
                mTvFooterNext.setText(btnText);
            } else {
                tem = getStringSafely(R.string.story_gallery_mv_tab_next_count);
                String btnText;
                if (size > 0) {
                    btnText = String.format(tem, size);
                } else {
                    btnText = getStringSafely(R.string.story_gallery_mv_tab_next);
                }
                mTvFooterNext.setText(btnText);
            }
            if (size < 5) {
                mTvFooterNext.setTextColor(0xffb0b0b0);
                mTvFooterNext.setBackground(getActivitySafely().getResources().getDrawable(R.drawable.story_album_roundcorner_e0e0e0));
            } else {
                mTvFooterNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                mTvFooterNext.setBackground(getActivitySafely().getResources().getDrawable(R.drawable.story_album_roundcorner_red));
            }
        } else {
            // Before the grid adapter exists, the button shows the plain label in grey; nothing is
            // changed when the activity is missing or finishing.
            if (mTvFooterNext != null) {
                if (getActivitySafely() == null || getActivitySafely().isFinishing()) {
                    return;
                }
                if (mMVGalleryOnly) {
                    mTvFooterNext.setText(getStringSafely(R.string.story_gallery_mv_next));
                } else {
                    mTvFooterNext.setText(getStringSafely(R.string.story_gallery_mv_tab_next));
                }
                mTvFooterNext.setBackground(getActivitySafely().getResources().getDrawable(R.drawable.story_album_roundcorner_e0e0e0));
                mTvFooterNext.setTextColor(0xffb0b0b0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6719, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6719, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        // Repeated taps on the same view id within the double-click window are ignored.
        if (FastDoubleClickUtil.isFastDoubleClick(id)) {
            return;
        }
        // Only the next button is handled here; clicks from other views registered to this
        // listener fall through without effect.
        switch (id) {
            case R.id.tv_goto_next:
                goToNext();
                break;
        }
    }

    private void goToNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6720, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6720, new Class[0], Void.TYPE);
            return;
        }
        if (mPhotoAdapter != null) {
            int size = mPhotoAdapter.getSelectedPhotoNumber();
            // Fewer than five selected items means the tap does nothing, the same limit that greys
            // the button.
            if (size >= 5) {
                if (mCallback != null) {
                    // The selection itself is not passed; the host reads it back through
                    // getSelectedItemList.
                    mCallback.onCallNext(null);
                }
            }
        }
    }

    private void goToDisplay(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 6721, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 6721, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Opens the large preview for the given grid position through the host callback, if one is
        // set.
        if (mCallback != null) {
            mCallback.onCallBigPhoto(pos);
        }
    }

    @Override
    public void setMaxSelectedCount(int count) {

    }

    @Override
    public void setPreDatas(List<GalleryItem> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 6722, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 6722, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Forwards the preset items straight to the grid adapter, so it must come after
        // initGallery has created it.
        mPhotoAdapter.setPreDatas(datas);
    }

    @Override
    public List<GalleryItem> getAllItemList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6723, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6723, new Class[0], List.class);
        }
        // Returns null before initGallery has built the adapter; otherwise the adapter's own data
        // list.
        if (mPhotoAdapter != null) {
            return mPhotoAdapter.getDatas();
        }
        return null;
    }

    @Override
    public List<GalleryItem> getSelectedItemList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6724, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6724, new Class[0], List.class);
        }
        // Returns null before the adapter exists; otherwise the adapter's selection, in the order
        // the thumbs show.
        if (mPhotoAdapter != null) {
            return mPhotoAdapter.getSelectedItems();
        }
        return null;
    }

    @Override
    public void setSelectedItemList(List<GalleryItem> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 6725, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 6725, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // After updating the selection, the thumb strip and the footer are rebuilt from it.
        if (mPhotoAdapter != null) {
            mPhotoAdapter.updateSelectedList(list);
        }
        syncThumb();
        onPhotoSelectedCountChanged();
    }

    @Override
    public void scrollToTop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6726, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6726, new Class[0], Void.TYPE);
            return;
        }
        if (mPhotoRecyclerView != null) {
            mPhotoRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Consumes every touch it receives; showGalleryEmptyState attaches it to the empty view so
     * touches do not reach the list below.
     */
    private View.OnTouchListener mInterceptTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };

}
