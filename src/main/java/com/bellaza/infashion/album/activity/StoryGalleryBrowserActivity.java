/*
 * Full-screen preview of gallery photos in which the user toggles photos in and out of a numbered
 * selection. The launching code fills the static lists sGalleryDatas and sSelectedDatas. initData
 * takes them over and clears them, and reads limits, the start page and the thumbnail mode from
 * intent extras. Each pager page loads its image with Glide. Page changes, thumbnail taps and
 * selection toggles keep mCurIndex, the order badge, the thumbnail strip and the next-button text
 * in step. Back and done hand the selection to StoryGalleryActivity.sSelectedDatas and finish with
 * result 1050 or 1051.
 */
package com.bellaza.infashion.album.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.StoryGalleryActivity;
import com.bellaza.infashion.album.adapter.ThumbAdapter;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the header back button, the order-badge wrapper and the next
 * button, dispatched by view id in onClick.
 */
public class StoryGalleryBrowserActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    String mFrom;
    String mTopicId;
    boolean mIsFromSimplePlay;

    /**
     * Defaults apply when the intent lacks max_count or min_count. A max of exactly 20 switches
     * the footer label and the next-button text to an alternate mode.
     */
    int mMaxSelectedCount = 9;
    int mMinSelectedCount = 0;
    /**
     * Handoff slots written before launch. initData moves them into mDatas and mSelectedItems and
     * nulls them, so each launch consumes them once.
     */
    public static List<GalleryItem> sGalleryDatas;
    List<GalleryItem> mDatas;
    public static List<GalleryItem> sSelectedDatas;
    List<GalleryItem> mSelectedItems;
    ViewPager mViewPager;
    PagerAdapter mPagerAdapter;
    View mHeaderRight, mHeaderLeft, mHeaderRightWrapper;
    TextView mTvPhotoOrder;
    /**
     * Kept equal to mSelectedItems.size() by gotoSetPhotoOrder and goToDone. It also supplies the
     * next selectPos assigned.
     */
    int mSelectedCount;
    private TextView mTvFooterLeft;
    private TextView mTvGotoNext;
    /**
     * Index into mDatas of the page shown. It is seeded from current_index and updated on every
     * page selection.
     */
    int mCurIndex;
    /**
     * Any value >= 0 creates the thumbnail strip. Mode 0 mirrors each toggle with
     * addItem/removeItem. Mode 1 also passes mSelectedItems to setCurSelectList and only refreshes
     * the adapter on toggle.
     */
    int mThumbType; //-1: hide thumb; 0: single multi-select mode; 1: multi multi-select mode
    private FrameLayout mFlThumbContainer;
    private RecyclerView mRecyclerView;
    private ThumbAdapter mThumbAdapter;
    // 图片加载配置
    CommonImageLoaderConfig mConfig = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.FIT_CENTER).autoRoateByExif()
            .defaultImage(R.drawable.busniness_lib_photopicker_placeholder_photo);

    private boolean mFromNewGuide = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6443, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6443, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_gallery_activity_browser);
        // The pager adapter and views are built only when initData found photos; otherwise the
        // activity is already finishing and no views are bound.
        if (initData()) {
            mPagerAdapter = new PagerAdapter() {

                @Override
                public int getCount() {
                    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6456, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6456, new Class[0], Integer.TYPE)).intValue() : mDatas.size();
                }

                @Override
                public boolean isViewFromObject(View view, Object o) {
                    // Pages are keyed by their own view, because instantiateItem returns the view
                    // it adds to the container.
                    return view == o;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 6457, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 6457, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                        return;
                    }
                    container.removeView((View) object);
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 6458, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                        return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 6458, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
                    }
                    // Each page gets a new image view that fills the pager. Views are not reused;
                    // destroyItem simply removes them.
                    View item = new CommonAsyncImageView(getBaseContext());
                    item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    item.setBackgroundResource(R.color.dcolor_ffffff_100);
                    // Re-syncs the badge and button with mCurIndex. This is not always the page
                    // being built, since the pager also builds neighbouring pages.
                    refreshCicle();
                    mConfig.expectWidthAndHeight(container.getMeasuredWidth(), container.getMeasuredHeight());
                    String path = "file://" + mDatas.get(position).path;
                    GlideApp.with(getBaseContext()).asBitmap().load(path).fitCenter().into((CommonAsyncImageView)item);
                    container.addView(item);
                    return item;
                }
            };
            initView();
        }
    }

    /**
     * Returns true only when the handed-over gallery list is non-empty. Intent extras are read
     * only in that case.
     */
    public boolean initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6444, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6444, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean result = false;
        mDatas = sGalleryDatas;
        mSelectedItems = sSelectedDatas;
        sGalleryDatas = null; // to make system gc it
        sSelectedDatas = null;
        // A missing selection list becomes an empty one and mSelectedCount stays 0, so later add
        // and remove calls never meet null.
        if (mSelectedItems != null) {
            mSelectedCount = mSelectedItems.size();
        } else {
            mSelectedItems = new ArrayList<GalleryItem>();
        }
        // finish() only schedules closing. mDatas is replaced with an empty list so any code that
        // still runs sees size 0 instead of null.
        if (mDatas == null || mDatas.isEmpty()) {
            finish();
            mDatas = new ArrayList<GalleryItem>();
        } else {
            result = true;
            Intent data = getIntent();
            if (data != null) {
                mFrom = data.getStringExtra("from");
                mTopicId = data.getStringExtra("topic_id");
                mIsFromSimplePlay = data.getBooleanExtra("from_simple_play", false);
                mMaxSelectedCount = data.getIntExtra("max_count", mMaxSelectedCount);
                mMinSelectedCount = data.getIntExtra("min_count", mMinSelectedCount);
                // current_index must be a valid index into mDatas, because initFooter,
                // gotoSetPhotoOrder and goToDone call mDatas.get(mCurIndex) without a bounds
                // check.
                mCurIndex = data.getIntExtra("current_index", 0);
                mFromNewGuide = data.getBooleanExtra("from_new_guide", false);
                mThumbType = data.getIntExtra("need_thumb_type", -1);
            }
        }
        return result;
    }

    /**
     * Binds the header views, installs the adapter and the page listener, then jumps to mCurIndex.
     * initFooter must run first because the page listener and refreshCicle use mThumbAdapter and
     * mTvGotoNext.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6445, new Class[0], Void.TYPE);
            return;
        }
        mTvPhotoOrder = (TextView) findViewById(R.id.item_photo_order);
        mViewPager = (ViewPager) findViewById(R.id.story_gallery_pic_viewpager);
        mHeaderLeft = findViewById(R.id.story_gallery_pic_back);
        mHeaderRight = findViewById(R.id.item_photo_sel);
        mHeaderRightWrapper = findViewById(R.id.item_photo_order_wrapper);
        initFooter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6459, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6459, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                mCurIndex = position;
                // mThumbAdapter exists only when mThumbType >= 0, so the thumbnail highlight
                // follows the page only in that case.
                if (mThumbType >= 0) {
                    mThumbAdapter.setSelectItem(mDatas.get(position));
                    mThumbAdapter.notifyDataSetChanged();
                }
                refreshCicle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(mCurIndex);

        mHeaderLeft.setOnClickListener(this);
        mHeaderRightWrapper.setOnClickListener(this);
        // Syncs the badge and the next button once for the starting page, whether or not a
        // page-selected event fired.
        refreshCicle();
    }

    private void initFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6446, new Class[0], Void.TYPE);
            return;
        }
        mTvGotoNext = (TextView) findViewById(R.id.tv_goto_next);
        mFlThumbContainer = (FrameLayout) findViewById(R.id.thumb_container);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler);

        findViewById(R.id.gallery_footer_container).setBackgroundColor(getResources().getColor(R.color.dcolor_ffffff_80));
        mTvGotoNext.setOnClickListener(this);

        // A max of 20 shows the tv_video_only label with the mv text and with its compound
        // drawables removed.
        if (mMaxSelectedCount == 20) {
            mTvFooterLeft = (TextView) findViewById(R.id.tv_video_only);
            mTvFooterLeft.setVisibility(View.VISIBLE);
            mTvFooterLeft.setText(R.string.story_gallery_mv_choose);
            mTvFooterLeft.setCompoundDrawables(null, null, null, null);
        }

        // For any non-negative minimum, including the default 0, the next button starts in the red
        // enabled style. onPhotoSelectedCountChanged may grey it out when the minimum is above 0.
        if (mMinSelectedCount >= 0) {
            mTvGotoNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));  //设置字体颜色
            mTvGotoNext.setBackgroundResource(R.drawable.story_album_roundcorner_red);  //设置背景图片
        }
        if (mThumbType >= 0) {
            mFlThumbContainer.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mThumbAdapter = new ThumbAdapter(this);
            if (mThumbType == 1) {
                mThumbAdapter.setCurSelectList(mSelectedItems);
            }
            mRecyclerView.setLayoutManager(manager);
            mRecyclerView.setAdapter(mThumbAdapter);
            // The adapter is seeded with the current page as its highlight and with the selected
            // items. updateThumbVisible then hides the strip if that leaves it with no rows.
            mThumbAdapter.setSelectItem(mDatas.get(mCurIndex));
            mThumbAdapter.addDatas(mSelectedItems);
            updateThumbVisible();

            mThumbAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6460, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6460, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    GalleryItem galleryItem = (GalleryItem) mThumbAdapter.getItem(position);
                    // The tapped thumbnail is looked up in mDatas by equals, and a miss (-1) is
                    // ignored. Example: tapping the thumbnail of mDatas[4] highlights it and moves
                    // the pager to page 4.
                    int index = mDatas.indexOf(galleryItem);
                    if (index >= 0) {
                        mThumbAdapter.setSelectItem(galleryItem);
                        mThumbAdapter.notifyDataSetChanged();
                        mViewPager.setCurrentItem(index);
                    }
                }

                @Override
                public void onHeaderViewClick() {

                }

                @Override
                public void onFooterViewClick() {

                }
            });
        }
    }

    /**
     * Shows the strip only while the adapter has rows: 0 rows sets it GONE, and any rows bring it
     * back from GONE. A strip in the INVISIBLE state is left untouched.
     */
    private void updateThumbVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6447, new Class[0], Void.TYPE);
            return;
        }
        if (mThumbAdapter != null) {
            if (mThumbAdapter.getBasicItemCount() == 0) {
                if (mFlThumbContainer.getVisibility() == View.VISIBLE) {
                    mFlThumbContainer.setVisibility(View.GONE);
                }
            } else {
                if (mFlThumbContainer.getVisibility() == View.GONE) {
                    mFlThumbContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Updates the order badge for the page at mCurIndex, then the next-button text. An
     * out-of-range index or a null item skips only the badge.
     */
    public void refreshCicle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6448, new Class[0], Void.TYPE);
            return;
        }
        if (mDatas != null && mCurIndex >= 0 && mCurIndex < mDatas.size()) {
            GalleryItem item = mDatas.get(mCurIndex);
            if (item != null) {
                mTvPhotoOrder.setSelected(item.isSelected());
                // Example: the third photo picked has selectPos 3 and shows "3". An unselected
                // item, or a selected one with selectPos -1, shows an empty badge.
                if (item.isSelected() && item.selectPos > -1) {
                    mTvPhotoOrder.setText(String.valueOf(item.selectPos));
                } else {
                    mTvPhotoOrder.setText("");
                }
            }
        }
        onPhotoSelectedCountChanged();
    }

    private void onPhotoSelectedCountChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6449, new Class[0], Void.TYPE);
            return;
        }
        // Reads the cached mSelectedCount rather than mSelectedItems.size(), so the two must be
        // kept equal.
        int photoCount = mSelectedCount;
        String statusHint;
        // The alternate label applies only when the max is 20 and the activity was launched from
        // gallery_from_home.
        if (mMaxSelectedCount == 20 && "gallery_from_home".equals(mFrom)) {
            statusHint = getString(R.string.story_goto_next2);
        } else {
            statusHint = getString(R.string.story_goto_next);
        }
        // The hint is formatted with "(3)" for three selections, or with an empty string when
        // nothing is selected.
        String text = photoCount > 0 ? String.format(statusHint, "(" + photoCount + ")") : String.format(statusHint, "");
        mTvGotoNext.setText(text);
        // Greying happens only when a minimum is set. For example, with min 2, one selection greys
        // the button and two or more restore the red style.
        if (mMinSelectedCount > 0) {
            if (photoCount >= mMinSelectedCount) {
                mTvGotoNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
                mTvGotoNext.setBackgroundResource(R.drawable.story_album_roundcorner_red);
            } else {
                mTvGotoNext.setTextColor(0xFFB0B0B0);
                mTvGotoNext.setBackgroundResource(R.drawable.story_album_roundcorner_e0e0e0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 6450, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 6450, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.story_gallery_pic_back) {
            goToBack();
        } else if (id == R.id.tv_goto_next) {
            goToDone();
        } else if (id == R.id.item_photo_order_wrapper) {
            gotoSetPhotoOrder();
        }
    }

    /**
     * Toggles the current photo in or out of the selection. It keeps mSelectedItems,
     * mSelectedCount, the selectPos values and the thumbnail strip consistent, then refreshes the
     * badge.
     */
    private void gotoSetPhotoOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6451, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6451, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_albumphoto_click20);

        GalleryItem item = mDatas.get(mCurIndex);
        // The cap blocks only adding a photo, so deselecting always works. With max 9 and 9 photos
        // selected, tapping an unselected photo shows a toast and changes nothing.
        if (mSelectedCount >= mMaxSelectedCount && !item.isSelected()) {
            toastShort("最多只能选择" + mMaxSelectedCount + "张照片哦");
            if (mMaxSelectedCount == 20) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_album_mv_toast_expo);
            }
            return;
        }
        // The branch is chosen from the state before the toggle, because
        // setSelected(!isSelected()) runs only after both branches.
        if (item.isSelected()) {
            // need unselect
            mSelectedItems.remove(item);
            item.resetSelected();
            mSelectedCount--;
            // Renumbers the remaining selections from 1 so the positions stay contiguous. Removing
            // B from [A=1, B=2, C=3] leaves A=1 and C=2.
            updateSelectedElements();
            if (mThumbType == 0) {
                mThumbAdapter.removeItem(item);
            } else if (mThumbType == 1) {
                mThumbAdapter.notifyDataSetChanged();
            }
        } else {
            // The new item gets the next position: with 2 already selected, it becomes selectPos
            // 3.
            ++mSelectedCount;
            item.selectPos = mSelectedCount;
            mSelectedItems.add(item);
            if (mThumbType == 0) {
                mThumbAdapter.addItem(item);
            } else if (mThumbType == 1) {
                mThumbAdapter.notifyDataSetChanged();
            }
        }
        // Runs after the adapter change so the strip appears with the first selection and hides
        // after the last one.
        updateThumbVisible();
        item.setSelected(!item.isSelected());
        refreshCicle();
    }

    /**
     * Assigns selectPos by list order starting at 1. List order is selection order because new
     * items are always appended.
     */
    private void updateSelectedElements() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6452, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6452, new Class[0], Void.TYPE);
            return;
        }
        int count = mSelectedItems.size();
        for (int i = 0; i < count; ++i) {
            mSelectedItems.get(i).selectPos = i + 1;
        }
    }

    /**
     * Returns the current selection, changes included, through the static slot. The result code
     * 1050 tells this path apart from goToDone's 1051.
     */
    private void goToBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6453, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6453, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.ALL.onEvent(R.string.um_client_camera_pic_preview_close);

        StoryGalleryActivity.sSelectedDatas = mSelectedItems;

        setResult(1050);

        finish();
    }

    private void goToDone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6454, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6454, new Class[0], Void.TYPE);
            return;
        }
        StatisticsUtil.ALL.onEventNow(R.string.um_client_camera_pic_preview_confirm);
        // A set minimum blocks confirming, and the toast shows the allowed range. For example, min
        // 2 and max 9 give 2~9.
        if (mMinSelectedCount > 0 && mSelectedItems.size() < mMinSelectedCount) {
            toastShort("请选择" + mMinSelectedCount + "~" + mMaxSelectedCount + "张照片");
            return;
        }

        // nothing selected: take the photo currently shown
        if (mSelectedItems.size() == 0) {
            // With no minimum and nothing picked, the shown photo becomes the only result with
            // selectPos 1. For example, confirming on page 5 returns just mDatas[5].
            GalleryItem item = mDatas.get(mCurIndex);
            mSelectedCount++;
            item.selectPos = mSelectedCount;
            mSelectedItems.add(item);
        }

        // The selection travels through the static slot, not through the result intent.
        StoryGalleryActivity.sSelectedDatas = mSelectedItems;
        setResult(1051);

        finish();
    }

    /**
     * System back behaves like the header back button, so the selection is handed back rather than
     * dropped.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6455, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6455, new Class[0], Void.TYPE);
            return;
        }
        goToBack();
    }
}
