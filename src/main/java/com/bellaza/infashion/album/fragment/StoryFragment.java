/*
 * Fragment that shows a photo grid for picking pictures for a story, with a footer button that
 * shows how many are picked and passes them on. Gallery data comes in through the
 * IGalleryDataChangedListener callbacks. When the first item has fromWhere 100, data also comes
 * from StoryGalleryManager.getInList, which answers through the ISetNetData methods and pages
 * further on scroll. The StoryGalleryManager singleton holds the shared state: current list,
 * selected list, scroll position and menu position. The lifecycle methods save this state in
 * onPause, watch MediaStore images from onStop, and reload the lists in onResume if images changed
 * meanwhile.
 */
package com.bellaza.infashion.album.fragment;

import android.content.ContentValues;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.Data.DataObserver.ImageContentObserver;
import com.bellaza.infashion.album.Data.StoryGalleryManager;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.album.adapter.FragmentStoryGalleryAdapter;
import com.bellaza.infashion.album.callback.IGalleryDataChangedListener;
import com.bellaza.infashion.album.callback.ISetNetData;
import com.bellaza.infashion.album.menu.WriteStoryMenu;
import com.bellaza.infashion.album.utils.ListUtil;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.event.album.AlbumTakePhotoEvent;
import com.bellaza.infashion.lib.function.photoquery.PhotoBean;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.storymanager.BeanStoryDate;
import com.bellaza.infashion.lib.storymanager.StoryManager;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryFragment extends BaseCallbackFragment
        implements View.OnClickListener
        , IGalleryDataChangedListener, ISetNetData {
    private TextView mTvGotoNext;
    private TextView mTvVideoOnly;

    /**
     * ItemDecoration
     */
    private LocalSpacesItemDecoration mLocalDecoration;

    /**
     * LayoutManager
     */
    private GridLayoutManager mLocalLayoutManager;
    private GridLayoutManager mDiaryLayoutManager;

    /**
     * Header and footer widgets
     */
    private View mHeader;
    private View mHeaderBackBtn;
    private View mHeaderAlbumBtn;
    private View mHeaderNext;
    private View mVFooterLayout;
    private RecyclerView mRecyclerView;
    private View mLoadingView;

    private boolean mLoading = false;
    private boolean mIsLoadingMore;

    /**
     * Saved to StoryGalleryManager in onPause and read back from it in onGalleryDataChanged.
     */
    private int mCurrentMenuPos = 1;

    private WriteStoryMenu mMenu;

    /**
     * Adapters
     */
    private FragmentStoryGalleryAdapter mLocalAdapter;
    private FragmentStoryGalleryAdapter mDiaryAdapter;
    private int mCurrentRecyclerPos = 0;

    /**
     * Datas
     */
    private boolean isFromIn;
    private List<GalleryItem> mInItems = new ArrayList<>();
    private int mCurrentInPage = 1;
    private int mItemSize;
    private ImageContentObserver mImageContentObserver;
    private boolean mNeedRefreshList = false;
    private String mFirstPicPath = "";

    @Override
    public View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.story_gallery_fragment_story, container, false);
    }

    @Override
    public void initView() {
        super.initView();
        initHeader();
        initFooter();
        initLocalStaff();
        initDiaryStaff();
        mLoadingView = findViewById(R.id.root_container);
        mRecyclerView = (RecyclerView) mVParent.findViewById(R.id.story_list);
        mRecyclerView.setLayoutManager(mLocalLayoutManager);
        mRecyclerView.addItemDecoration(mLocalDecoration);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Paging only applies to the fromWhere 100 source. For example, with 100 items and
                // the last visible one at 96, rest is 4, so a downward scroll calls loadMore,
                // which guards itself with mLoading.
                if (isFromIn) {
                    int position = mLocalLayoutManager.findLastVisibleItemPosition();
                    int itemCount = mLocalLayoutManager.getItemCount();
                    int rest = itemCount - position;
                    if (rest <= 4 && dy > 0 && !mIsLoadingMore) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the first visible position is stored
                // only once scrolling stops. scrollRecyclerView later restores it.
                if (newState == 0) {
                    mCurrentRecyclerPos = mLocalLayoutManager.findFirstVisibleItemPosition();
                    StoryGalleryManager.getInstance().setmScrollPos(mCurrentRecyclerPos);
                }
            }
        });
        mMenu = new WriteStoryMenu(this);
        mMenu.initStoryData();
        mImageContentObserver = new ImageContentObserver();

        // EventBus throws if the same subscriber registers twice, so register only when needed.
        // onDestroyView undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unregisters the observer that onStop registers; onResume may already have removed it.
        getContext().getContentResolver().unregisterContentObserver(mImageContentObserver);
    }

    private List<GalleryItem> mCurrents;

    @Override
    public void onPause() {
        super.onPause();
        // Snapshots the manager's current list so onResume can put it back if something else
        // replaced it while the fragment was paused.
        mCurrents = StoryGalleryManager.getInstance().getmCurrentList();
        StoryGalleryManager.getInstance().setmMenuPos(mCurrentMenuPos);
        StoryGalleryManager.getInstance().resetCallBack();
        mCurrentRecyclerPos = StoryGalleryManager.getInstance().getmScrollPos();
    }

    @Override
    public void onStop() {
        super.onStop();
        mNeedRefreshList = true;
        // Watches external images while the fragment is hidden. onResume checks the static
        // ImageContentObserver.mIsChange flag to decide whether to reload.
        getContext().getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mImageContentObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty or null snapshot is skipped, so an empty list never overwrites the manager's
        // list.
        if (mCurrents != null && mCurrents.size() > 0) {
            StoryGalleryManager.getInstance().setmCurrentList(mCurrents);
        }
        // Reloads only after onStop ran, a menu exists and the flag is set. The flag is cleared
        // and the observer removed first, so the reload happens once per change.
        if (mNeedRefreshList && mMenu != null && ImageContentObserver.mIsChange) {
            ImageContentObserver.mIsChange = false;
            getContext().getContentResolver().unregisterContentObserver(mImageContentObserver);
            mNeedRefreshList = false;
            mMenu.refreshItems();
            refreshSelect();
            mMenu.resfreshList();
        }
        statistics(R.string.um_camera_selpic);
    }

    /**
     * Drops each selected item whose path is no longer among the menu's items, for example after a
     * photo was deleted outside the app.
     */
    public void refreshSelect(){
        List<GalleryItem> selectedList = StoryGalleryManager.getInstance().getSelectedList();
        if(mMenu != null){
            List<GalleryItem> lists = mMenu.getLists();
            int size = selectedList.size();
            int count = lists.size();
            for(int i=0; i<size ; i++ ){
                int j=0;
                for(; j<count ; j++){
                    if(selectedList.get(i).path.equals(lists.get(j).path)){
                        break;
                    }
                }
                // No path matched, so the item is removed in place. i is stepped back so the
                // element that shifted into slot i is checked next. For example, with selected
                // [a,b,c] and lists [a,c], b is removed at i=1 and c is then checked at i=1.
                if(j==count){
                    selectedList.remove(i);
                    size--;
                    i--;
                }
            }
        }
    }

    /**
     * Sends the event to Umeng and also posts it with the user id and the current time in
     * milliseconds as a string.
     */
    private void statistics(int hashCode) {
        String id = UserUtil.getId();
        StatisticsUtil.Umeng.onEvent(hashCode);
        ContentValues values = new ContentValues();
        values.put("user_id", id);
        values.put("created_at", "" + System.currentTimeMillis());
        StatisticsUtil.post(getActivitySafely(), hashCode, values);
    }

    private void initHeader() {
        mHeader = findViewById(R.id.header);

        mHeaderBackBtn = findViewById(R.id.back);
        mHeaderAlbumBtn = findViewById(R.id.album);
        mHeaderNext = findViewById(R.id.rl_next);
        mHeaderNext.setVisibility(View.GONE);

        mHeader.setOnClickListener(this);
        mHeaderBackBtn.setOnClickListener(this);
        mHeaderAlbumBtn.setOnClickListener(this);
    }

    private void initFooter() {
        mVFooterLayout = findViewById(R.id.fl_footer);
        mTvGotoNext = (TextView) findViewById(R.id.tv_goto_next);
        mTvVideoOnly = (TextView) findViewById(R.id.tv_video_only);
        mVFooterLayout.setVisibility(View.VISIBLE);
        mTvGotoNext.setOnClickListener(this);
        mTvVideoOnly.setOnClickListener(this);
        String nextPattern = getString(R.string.story_goto_next);
        // Filling the pattern with an empty string gives the label with no count;
        // refreshGoToButton later puts a count in.
        String next = String.format(nextPattern, "");
        mTvGotoNext.setText(next);
    }

    void initLocalStaff() {
        // Four-column grid for the photos. The span lookup gives group titles, header and footer a
        // full row and each photo one cell. Before the adapter exists every position takes the
        // full row.
        mLocalLayoutManager = new GridLayoutManager(getActivitySafely(), 4, GridLayoutManager.VERTICAL, false);
        mLocalLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mLocalAdapter != null ?
                        mLocalAdapter.isGroupTitle(position) ? 4 : mLocalAdapter.isGroupPhoto(position) ? 1 : mLocalAdapter.isHeader(position) ? 4 : mLocalAdapter.isFooter(position) ? 4 : 1 : 4;
            }
        });
        mLocalDecoration = new LocalSpacesItemDecoration(4, DisplayUtil.dip2px(getActivitySafely(), 2), false);

        // The selection limit comes from the launching intent's "limitNum" extra and is 200 when
        // that extra is missing.
        mLocalAdapter = new FragmentStoryGalleryAdapter(getActivitySafely(), getActivitySafely().getIntent().getIntExtra("limitNum", 200));
        mLocalAdapter.setIsUserHeader(true);
        mLocalAdapter.setIsUserFooter(true);
        mLocalAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.DefaultRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each item click recounts the adapter's selection so the footer button label and
                // colours stay current.
                int selectBitmapNum = mLocalAdapter.getSelectedPhotoNumber();
                refreshGoToButton(selectBitmapNum);
            }
        });
    }

    void initDiaryStaff() {
        // Three-column grid with 4dp spacing, built alongside the local one.
        mDiaryLayoutManager = new GridLayoutManager(getActivitySafely(), 3, GridLayoutManager.VERTICAL, false);
        mDiaryDecoration = new LocalSpacesItemDecoration(3, DisplayUtil.dip2px(getActivitySafely(), 4), false);

        mDiaryAdapter = new FragmentStoryGalleryAdapter(getActivitySafely());
        mDiaryAdapter.setIsUserHeader(true);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            goToBack();
        } else if (id == R.id.tv_goto_next) {
            List<GalleryItem> selectedItemList = getSelectedItemList();
            // With nothing selected, a short toast is shown and no callback fires.
            if (selectedItemList.size() == 0) {
                toastShort("请至少选择一张图片");
                return;
            } else {
                if (mCallback != null) {
                    mCallback.onCallNext(selectedItemList);
                }
            }
        } else if (id == R.id.album || id == R.id.icon) {
            goToMenu();
        }
    }

    private LocalSpacesItemDecoration mDiaryDecoration;

    private void goToMenu() {
        // The album button's selected state is read as "folders are showing", so each press
        // toggles the folder list. The callback gets true, meaning show the bottom bar, only when
        // the folders get hidden.
        boolean showMenu = !mHeaderAlbumBtn.isSelected();
        if (showMenu) {
            mMenu.showFolders();
        } else {
            mMenu.hideFolders();
        }
        if (mCallback != null) {
            mCallback.onCallBottom(!showMenu);
        }
    }

    private void goToBack() {
        // Back first closes an open folder list and brings back the bottom bar; only when no list
        // is open does it go back through the callback.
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

    @Override
    public void setPreDatas(List<GalleryItem> items) {
        mIsLoadingMore = false;
        // Results are ignored unless the fromWhere 100 source is active, so a late reply cannot
        // overwrite a local photo list.
        if (!isFromIn) {
            return;
        }
        mLocalAdapter.resetDatas(items);
        mLocalAdapter.setmNotitleList(items);
        StoryGalleryManager.getInstance().setmCurrentList(items);
        refreshSelectData();
    }

    @Override
    public void setNetData(List<GalleryItem> items) {
        mIsLoadingMore = false;
        if (mLocalAdapter != null) {
            // The loading view is hidden on success and on failure, even when the result is then
            // ignored.
            mLoadingView.setVisibility(View.GONE);
        }
        if (!isFromIn) {
            return;
        }
        StoryGalleryManager.getInstance().setmCurrentList(items);
        mLocalAdapter.resetDatas(items);
        mLocalAdapter.setmNotitleList(items);
        StoryGalleryManager.getInstance().setmCurrentList(items);
        refreshSelectData();
    }

    @Override
    public void failGetNetData(List<GalleryItem> items) {
        mIsLoadingMore = false;
        if (mLocalAdapter != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (!isFromIn) {
            return;
        }
        // Unlike setNetData, the adapter's no-title list is left unchanged here.
        StoryGalleryManager.getInstance().setmCurrentList(items);
        mLocalAdapter.resetDatas(items);
        refreshSelectData();
    }

    @Override
    public List<GalleryItem> getSelectedItemList() {
        return StoryGalleryManager.getInstance().getSelectedList();
    }

    @Override
    public void setSelectedItemList(List<GalleryItem> items) {
        mLocalAdapter.setSelectedItems(items);
    }

    @Override
    public void scrollToTop() {
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * 第一次更新数据
     */
    @Override
    public void onFirstGalleryDataChanged(List<GalleryItem> items) {
        // The adapter is attached lazily on the first data delivery.
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mLocalAdapter);
        }
        StoryGalleryManager.getInstance().setmCurrentList(items);
        mLoadingView.setVisibility(View.GONE);
        // sortData also updates the adapter's no-title list and the manager's current list, so the
        // manager list set just above is replaced by the sorted one.
        mLocalAdapter.resetDatas(sortData(items));
        refreshSelectData();
        if (mCallback != null) {
            mCallback.onCallBottom(true);
        }
    }

    @Override
    public void onGalleryDataChanged(List<GalleryItem> items) {
        // Callbacks can arrive after the fragment is detached, and the code below needs its
        // activity.
        if (!isAdded()) {
            return;
        }
        if (mRecyclerView.getAdapter() == null) {
            mRecyclerView.setAdapter(mLocalAdapter);
        }
        mCurrentMenuPos = StoryGalleryManager.getInstance().getmMenuPos();
        // A non-empty list whose first item has fromWhere 100 selects the paged source. Anything
        // else, including an empty or null list, takes the local path below.
        if (items != null && items.size() > 0 && items.get(0).fromWhere == 100) {
            if (((StoryGalleryActivity) getActivitySafely()).getmIsNeedScroll()) {
                isFromIn = true;
                // With nothing cached, the scroll request is dropped and the data is fetched.
                // Otherwise the cached list is shown with selections cleared, the scroll is
                // restored and the method returns without fetching.
                if (StoryGalleryManager.getInstance().getGalleryList() == null || StoryGalleryManager.getInstance().getGalleryList().size() == 0) {
                    ((StoryGalleryActivity) getActivitySafely()).setmIsNeedScroll(false);
                } else {
                    items = resetSelected(StoryGalleryManager.getInstance().getGalleryList());
                    mLocalAdapter.setmNotitleList(items);
                    mLocalAdapter.resetDatas(items);
                    StoryGalleryManager.getInstance().setmCurrentList(items);
                    scrollRecyclerView();
                    return;
                }
            }
            isFromIn = true;
            // Shows the cached gallery list at once, then requests a page through getInList with
            // this fragment as listener. setNetData or failGetNetData then hide the loading view.
            mLoadingView.setVisibility(View.VISIBLE);
            mLocalAdapter.resetDatas(StoryGalleryManager.getInstance().getGalleryList());
            StoryGalleryManager.getInstance().setmCurrentList(StoryGalleryManager.getInstance().getGalleryList());
            refreshSelectData();
            StoryGalleryManager.getInstance().getInList(getActivitySafely(), 1, 1, this);
        } else {
            mLoadingView.setVisibility(View.GONE);
            StoryGalleryManager.getInstance().setmCurrentList(items);
            isFromIn = false;
            mLocalAdapter.resetDatas(sortData(items));
            refreshSelectData();
            scrollRecyclerView();
        }
        if (mCallback != null) {
            mCallback.onCallBottom(true);
        }
    }

    /**
     * Clears selectPos on the given list itself rather than a copy and returns that same list.
     */
    public List<GalleryItem> resetSelected(List<GalleryItem> items) {
        for (GalleryItem item : items) {
            item.selectPos = -1;
        }
        return items;
    }

    private boolean mIsHaveData;

    @Override
    public void onLoadDataFinish(boolean haveData) {
        // Clearing mLoading lets loadMore send its next request.
        mLoading = false;
    }

    public void loadMore() {
        if (!mLoading) {
            // mLoading stays true until onLoadDataFinish, so repeated scroll events send at most
            // one request.
            mLoading = true;
            mLoadingView.setVisibility(View.VISIBLE);
            StoryGalleryManager.getInstance().getInList(getActivitySafely(), 1, 1, this);
        }
    }

    /**
     * Sorts photos by time into date groups and returns them with group title rows for display.
     * The same grouping without titles goes to the adapter's no-title list and the manager's
     * current list. Null or empty input returns a new empty list and changes neither.
     */
    public List<GalleryItem> sortData(List<GalleryItem> datas) {
        List<GalleryItem> sortDatas;
        if (datas == null || datas.size() == 0) {
            sortDatas = new ArrayList<>();
        } else {
            List<PhotoBean> photos = new ArrayList<>();
            for (GalleryItem item : datas) {
                // Each GalleryItem is added as a PhotoBean, which is the type the sorter takes.
                photos.add(item);
            }
            List<BeanStoryDate> sortList = StoryManager.sortPhotoListByTime(getActivitySafely(), photos);
            List<GalleryItem> dataWithNotTitle = ListUtil.convertForStory(sortList, false);
            mLocalAdapter.setmNotitleList(dataWithNotTitle);
            StoryGalleryManager.getInstance().setmCurrentList(dataWithNotTitle);
            sortDatas = ListUtil.convertForStory(sortList, true);
        }
        return sortDatas;
    }

    public void refreshSelectData() {
        if (isFromIn) {
            // In the paged mode the adapter shows the manager's full gallery list, replacing
            // whatever list was set just before.
            mLocalAdapter.resetDatas(StoryGalleryManager.getInstance().getGalleryList());
        }
        mLocalAdapter.refreshSelectItemList();
        mLocalAdapter.refreshSelect();
        // The count comes from the manager's selected list, not from the adapter.
        int selectBitmapNum = StoryGalleryManager.getInstance().getSelectedList().size();
        refreshGoToButton(selectBitmapNum);
    }

    private void refreshGoToButton(int selectNum) {
        String nextPattern = getString(R.string.story_goto_next);
        String next;
        // For example, with 3 selected the pattern gets "(3)" with white text on the red
        // background; with 0 it gets "" with grey text on the grey background.
        if (selectNum > 0) {
            next = String.format(nextPattern, "(" + selectNum + ")");
            mTvGotoNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
            mTvGotoNext.setBackgroundResource(R.drawable.story_album_roundcorner_red);
        } else {
            next = String.format(nextPattern, "");
            mTvGotoNext.setTextColor(0xffb0b0b0);
            mTvGotoNext.setBackgroundResource(R.drawable.story_album_roundcorner_e0e0e0);
        }
        mTvGotoNext.setText(next);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumTakePhotoEvent event) {
        if (event != null) {
            if (mMenu != null) {
                mMenu.onUserTakePicture(event);
            }
            if (mLocalAdapter != null) {
                mLocalAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 是否第一次点击
     */
    public void setIsFirstClick(boolean isFirstClick) {
        if (mLocalAdapter != null) {
            mLocalAdapter.setIsFirstClick(isFirstClick);
        }
    }

    /**
     * Spacing for the photo grid that counts columns from the nearest group title, so each date
     * group starts at column 0.
     */
    private final class LocalSpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public LocalSpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        int getPositionFromTitle(int position) {
            return position - findNearestTitlePosition(position);
        }

        /**
         * Scans upward from the position and returns -1 when no title is above it, so the column
         * is then counted from the top of the list.
         */
        int findNearestTitlePosition(int position) {
            for (int i = position; i >= 0; i--) {
                if (mLocalAdapter.isGroupTitle(i)) {
                    return i;
                }
            }
            // no group title above this position
            return -1;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Position 0, the header, and group title rows get no offset. Every other cell gets
            // its share of the gap plus top spacing.
            if (position != 0 && !mLocalAdapter.isGroupTitle(position)) {
                // For example, with a title at 5, an item at 7, 4 columns and 8px spacing: 7-5 is
                // 2, so the column is (2-1)%4 = 1, left is 2 and right is 4. Every cell keeps 6px
                // in total, and each gap between neighbours is 8px.
                int column = (getPositionFromTitle(position) - 1) % spanCount;
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                outRect.top = spacing;
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void scrollRecyclerView() {
        // Restores the saved scroll position once; clearing the activity flag stops later data
        // changes from jumping the list again.
        if (((StoryGalleryActivity) getActivitySafely()).getmIsNeedScroll()) {
            mRecyclerView.scrollToPosition(StoryGalleryManager.getInstance().getmScrollPos());
            ((StoryGalleryActivity) getActivitySafely()).setmIsNeedScroll(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only to close an open folder list; otherwise normal handling applies.
        if (mMenu != null && mMenu.isShowing()) {
            goToBack();
            return true;
        }
        return super.onBackPressed();
    }
}
