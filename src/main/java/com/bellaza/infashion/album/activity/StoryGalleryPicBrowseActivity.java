/*
 * Shows a swipeable full-screen preview of the photo list held by StoryGalleryManager and lets the
 * user add or remove each photo in the manager's selected list, up to a cap passed in the
 * launching intent. initData reads both lists and marks each item, onCreate builds the pager
 * adapter that loads each page with Glide, and initView connects the pager, the selection circle
 * and the footer button. Taps go through onClick and gotoAddPhoto, which may first ask for
 * confirmation on private items; refreshCicle and onPhotoSelectedCountChanged then redraw the
 * circle and the footer count. When isFromIn is set, swiping near the end asks the manager for
 * more items, which come back through setNetData, failGetNetData or onLoadDataFinish.
 */
package com.bellaza.infashion.album.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.Data.StoryGalleryManager;
import com.bellaza.infashion.album.GalleryInItem;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.album.callback.ISetNetData;
import com.bellaza.infashion.album.widget.dialog.DiaryStoryDialog;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.story.bean.FinishEditEvent;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ISetNetData so StoryGalleryManager can hand load-more results back to this screen,
 * and OnClickListener for the back button, the selection circle and the footer button.
 */
public class StoryGalleryPicBrowseActivity extends BaseActivity implements View.OnClickListener, ISetNetData {
    /**
     * Key under which comeBack returns isFirstClick to the caller; initData reads the incoming
     * flag under the key "isFirstClick".
     */
    public static final String FIRST_CLICK = "isFistClick";
    public static final int RESULT_OK = 1;
    /**
     * PatchProxy checks this redirect at the start of most methods here; when it reports support,
     * the call is dispatched through it and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pages shown by the pager, one per position, so mCurrentItem indexes this list directly; it
     * is replaced as a whole by setNetData.
     */
    List<GalleryItem> galleryItems;
    /**
     * Gates the private-photo confirmation dialog so it appears at most once while the flag is
     * true; the initial true is overwritten in initData, where a missing extra gives false.
     */
    boolean isFirstClick = true;
    /**
     * Set in initData from the first item's fromWhere value; only when true does swiping near the
     * end request more items.
     */
    boolean isFromIn;
    /**
     * Keeps at most one load-more request pending; cleared by setNetData, failGetNetData,
     * onLoadDataFinish and onPause.
     */
    boolean isLoadMore;
    ImageView mCircleImageView;
    TextView mCircleTextView;
    /**
     * Index of the visible page, first taken from the "curNum" extra and then from onPageSelected;
     * every selection action works on this item.
     */
    int mCurrentItem;
    ImageView mImageBack;
    FrameLayout mImageCircle;
    /**
     * Selected list taken from StoryGalleryManager; items are added and removed in place rather
     * than through a new list.
     */
    List<GalleryItem> mSelectedItems;
    /**
     * Item count compared against the page position for the load-more threshold.
     */
    int mSumNumber;
    ViewPager mViewPager;
    ShowSthUtil mUtil;
    PagerAdapter pagerAdapter;
    // 底部“进入下一步”
    private TextView mTvGotoNext;
    // 已选择的照片数量
    private int mSelectNum;
    // 图片加载配置
    CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance().scaleType(CommonImageLoaderConfig.ScaleType.FIT_CENTER).autoRoateByExif().defaultImage(R.drawable.busniness_lib_photopicker_placeholder_photo);
    /**
     * Selection cap read from "max_count"; the default Integer.MAX_VALUE means the toast in
     * onClick cannot be reached in practice.
     */
    private int mMaxPhotoSelectedNumber = Integer.MAX_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When no patch applies, the normal body in the else branch runs.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6461, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6461, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.story_gallery_pic_activity);
            // initData must run before the adapter is built, because getCount and instantiateItem
            // read galleryItems.
            initData();
            // The isRegistered guard avoids registering twice, which EventBus rejects with an
            // exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            this.mUtil = new ShowSthUtil(this);
            // The adapter reads galleryItems through the outer activity on every call, so
            // setNetData only has to swap the list and call notifyDataSetChanged.
            this.pagerAdapter = new PagerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public int getCount() {
                    return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6478, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6478, new Class[0], Integer.TYPE)).intValue() : StoryGalleryPicBrowseActivity.this.galleryItems.size();
                }

                public boolean isViewFromObject(View view, Object object) {
                    // instantiateItem returns the page view itself as the key object, so an
                    // identity comparison is enough.
                    return view == object;
                }

                public void destroyItem(ViewGroup container, int position, Object object) {
                    if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 6479, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 6479, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                        return;
                    }
                    // The object is the view returned by instantiateItem for this position.
                    View itemView = (View) object;
                    container.removeView(itemView);
                }

                public Object instantiateItem(ViewGroup container, int position) {
                    if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 6480, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                        return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 6480, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
                    }
                    // Inflated without a parent; it is attached to the container just before being
                    // returned.
                    View itemView = LayoutInflater.from(StoryGalleryPicBrowseActivity.this).inflate(R.layout.diary_viewpager_item, null);
                    CommonAsyncImageView imageView = itemView.findViewById(R.id.imageview);
                    View progressView = itemView.findViewById(R.id.progressBar1);
                    // Refreshes the circle for mCurrentItem, not for position, because the pager
                    // also builds neighbouring pages that are not on screen.
                    StoryGalleryPicBrowseActivity.this.refreshCicle();
                    // Sizes the shared config to the pager's measured size; before the first
                    // layout pass these measures are 0.
                    StoryGalleryPicBrowseActivity.this.config.expectWidthAndHeight(container.getMeasuredWidth(), container.getMeasuredHeight());
                    // A path starting with "http" counts as remote; for a GalleryInItem its uri
                    // field is loaded in place of the path.
                    if (StoryGalleryPicBrowseActivity.this.galleryItems.get(position).path.startsWith("http")) {
                        progressView.setVisibility(View.VISIBLE);
                        String url = StoryGalleryPicBrowseActivity.this.galleryItems.get(position).path;
                        final GalleryItem item = StoryGalleryPicBrowseActivity.this.galleryItems.get(position);
                        if (item instanceof GalleryInItem) {
                            url = ((GalleryInItem) item).uri;
                        }
                        // The spinner stays visible until the listener reports either success or
                        // failure for this request.
                        GlideApp.with(StoryGalleryPicBrowseActivity.this.getBaseContext())
                                .asBitmap()
                                .load(url)
                                .listener(new RequestListener<Bitmap>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        if (PatchProxy.isSupport(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6481, new Class[]{GlideException.class, Object.class, Target.class, boolean.class}, boolean.class)) {
                                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e, model, target, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6481, new Class[]{GlideException.class, Object.class, Target.class, boolean.class}, boolean.class)).booleanValue();
                                        }
                                        progressView.setVisibility(View.GONE);
                                        // Returning false lets Glide continue its normal handling
                                        // of the failure on the target.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        if (PatchProxy.isSupport(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6482, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, boolean.class}, boolean.class)) {
                                            return ((Boolean) PatchProxy.accessDispatch(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6482, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, boolean.class}, boolean.class)).booleanValue();
                                        }
                                        progressView.setVisibility(View.GONE);
                                        // Returning false lets Glide set the loaded bitmap into
                                        // the image view itself.
                                        return false;

                                    }
                                })
                                .fitCenter()
                                .into(imageView);
                    } else {
                        String url = "file://" + StoryGalleryPicBrowseActivity.this.galleryItems.get(position).path;
                        GlideApp.with(StoryGalleryPicBrowseActivity.this.getBaseContext())
                                .asBitmap()
                                .load(url)
                                .fitCenter()
                                .into((ImageView) imageView);
                    }
                    // ViewPager requires instantiateItem to add the page to the container itself.
                    container.addView(itemView);
                    return itemView;
                }
            };
            // Runs after the adapter exists because initView hands it to the pager.
            initView();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6462, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Matches the registration in onCreate so no further events reach a destroyed
            // activity.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6463, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6463, new Class[0], Void.TYPE);
        } else {
            // getExtras returns null when the intent carries no extras, so the launching intent
            // must always supply a bundle.
            Bundle extras = getIntent().getExtras();
            this.isFirstClick = extras.getBoolean("isFirstClick", false);
            this.mMaxPhotoSelectedNumber = extras.getInt("max_count", Integer.MAX_VALUE);
            // Both lists come from the StoryGalleryManager singleton, which holds them for the
            // calling screen.
            this.galleryItems = StoryGalleryManager.getInstance().getmCurrentList();
            this.mSelectedItems = StoryGalleryManager.getInstance().getSelectedList();
            // A null current list becomes empty so size() and the adapter's getCount work.
            if (this.galleryItems == null) {
                this.galleryItems = new ArrayList();
            }
            this.mSumNumber = this.galleryItems.size();
            // Without a "curNum" extra the preview opens on position 0.
            this.mCurrentItem = extras.getInt("curNum");
            this.mSelectNum = mSelectedItems.size();
            // Only the first item decides isFromIn; an empty list or a null first item gives
            // false.
            if ((this.galleryItems.size() > 0) && (this.galleryItems.get(0) != null) && (this.galleryItems.get(0).fromWhere == 100)) {
                this.isFromIn = true;
            } else {
                this.isFromIn = false;
            }
            // Marks every item as selected or not by matching paths against the selected list.
            refreshSelect();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6464, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6464, new Class[0], Void.TYPE);
        } else {
            this.mViewPager = ((ViewPager) findViewById(R.id.story_gallery_pic_viewpager));
            this.mImageBack = ((ImageView) findViewById(R.id.story_gallery_pic_back));
            this.mImageCircle = ((FrameLayout) findViewById(R.id.story_gallery_pic_circle));
            this.mCircleImageView = ((ImageView) findViewById(R.id.item_photo_sel));
            this.mCircleTextView = ((TextView) findViewById(R.id.item_photo_order));
            // The circle views are found before setAdapter because instantiateItem calls
            // refreshCicle, which uses them.
            initFooter();
            this.mViewPager.setAdapter(this.pagerAdapter);
            this.mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onPageScrollStateChanged(int state) {
                }

                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                public void onPageSelected(int position) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6483, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6483, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // Record the new page first so refreshCicle reads the item now on screen.
                    StoryGalleryPicBrowseActivity.this.mCurrentItem = position;
                    StoryGalleryPicBrowseActivity.this.refreshCicle();
                    if (StoryGalleryPicBrowseActivity.this.isFromIn) {
                    }
                    // Load-more triggers within four pages of the end, counted from the current
                    // list size. Example: mSumNumber 20 fires on positions 16 to 19 (20 - 16 =
                    // 4). setNetData updates mSumNumber.
                    if ((StoryGalleryPicBrowseActivity.this.isFromIn) && (!StoryGalleryPicBrowseActivity.this.isLoadMore) && (StoryGalleryPicBrowseActivity.this.mSumNumber - position <= 4)) {
                        StoryGalleryPicBrowseActivity.this.isLoadMore = true;
                        // Passes this activity as the callback, so the result arrives in
                        // setNetData, failGetNetData or onLoadDataFinish.
                        StoryGalleryManager.getInstance().getInList(StoryGalleryPicBrowseActivity.this.getApplicationContext(), 1, 1, StoryGalleryPicBrowseActivity.this);
                    }
                }
            });
            // Opens on the page given by the "curNum" extra.
            this.mViewPager.setCurrentItem(this.mCurrentItem);
            this.mImageBack.setOnClickListener(this);
            this.mImageCircle.setOnClickListener(this);
            // Shows the starting selection count on the footer.
            this.onPhotoSelectedCountChanged();
        }
    }

    private void initFooter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6465, new Class[0], Void.TYPE);
        } else {
            mTvGotoNext = findViewById(R.id.tv_goto_next);
            mTvGotoNext.setTextColor(getResources().getColor(R.color.rcolor_ffffff_100));
            mTvGotoNext.setBackgroundResource(R.drawable.story_album_roundcorner_red);
            mTvGotoNext.setOnClickListener(this);
            String strNext = getString(R.string.story_goto_next);
            // Formatting with an empty string yields the label with no count in its placeholder.
            strNext = String.format(strNext, "");
            mTvGotoNext.setText(strNext);
        }
    }

    /**
     * 选择数量发生改变
     */
    private void onPhotoSelectedCountChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6466, new Class[0], Void.TYPE);
        } else {
            // Example: 3 selected formats "(3)" into the story_goto_next placeholder; 0 fills it
            // with an empty string.
            int selectNum = mSelectNum;
            String strNext = getString(R.string.story_goto_next);
            String resultNext = null;
            if (selectNum > 0) {
                resultNext = String.format(strNext, "(" + selectNum + ")");
            } else {
                resultNext = String.format(strNext, "");
            }
            // Guards against a call made before initFooter has found the footer view.
            if (mTvGotoNext != null) {
                mTvGotoNext.setText(resultNext);
            }
        }
    }

    public void refreshCicle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6467, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6467, new Class[0], Void.TYPE);
        } else {
            // Reads the item at mCurrentItem, so the list must hold an item at that index;
            // selected items show the image, others the text view.
            if (this.galleryItems.get(this.mCurrentItem).isSelected()) {
                this.mCircleImageView.setVisibility(View.VISIBLE);
                this.mCircleTextView.setVisibility(View.GONE);
            } else {
                this.mCircleImageView.setVisibility(View.GONE);
                this.mCircleTextView.setVisibility(View.VISIBLE);
            }
            // Every circle redraw also refreshes the footer count.
            onPhotoSelectedCountChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6468, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6468, new Class[]{View.class}, Void.TYPE);
        } else {
            int id = view.getId();
            if (id == R.id.story_gallery_pic_back) {
                comeBack();
            } else if (id == R.id.story_gallery_pic_circle) {
                // Adding is blocked only at the cap; unselecting is still allowed. Example: with
                // max_count 9 and 9 selected, tapping an unselected photo shows the toast, while
                // tapping a selected one removes it.
                GalleryItem temp = galleryItems.get(mCurrentItem);
                if (mSelectNum == mMaxPhotoSelectedNumber &&
                        !temp.isSelected()) {
                    toastShort("最多只能选择" + mMaxPhotoSelectedNumber + "张照片哦");
                } else {
                    if (this.galleryItems.get(this.mCurrentItem).isSelected()) {
                        // Removes the item from the selected list, resets its selectPos to 0 and
                        // lowers the count by one.
                        mSelectedItems.remove(this.galleryItems.get(this.mCurrentItem));
                        this.galleryItems.get(this.mCurrentItem).selectPos = 0;
                        this.mSelectNum = (this.mSelectNum - 1);
                    } else {
                        // May only open the confirmation dialog; its positive button then adds the
                        // photo and refreshes the circle itself.
                        gotoAddPhoto(false);
                    }
                    refreshCicle();
                }
            } else if (id == R.id.tv_goto_next) {
                // With nothing selected, the current photo is added first; gotoAddPhoto returns
                // false when it opened the dialog, whose positive button calls goBack itself
                // because done is true.
                boolean result = true;
                if (mSelectNum == 0) {
                    result = gotoAddPhoto(true);
                }
                if (result) {
                    goBack();
                }
            }
        }
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6469, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6469, new Class[0], Void.TYPE);
        } else {
            // Finishes with result code 1006 and no data intent; the selection stays in the
            // manager's selected list.
            setResult(1006);
            finish();
        }
    }


    /**
     * Adds the current photo to the selection and returns true, or opens a confirmation dialog and
     * returns false. The dialog appears only for a GalleryInItem whose is_private equals "1" while
     * isFirstClick is still true; done tells the positive button whether to leave the screen or
     * redraw the circle.
     */
    private boolean gotoAddPhoto(final boolean done) {
        if (PatchProxy.isSupport(new Object[]{new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6470, new Class[]{boolean.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6470, new Class[]{boolean.class}, Boolean.TYPE)).booleanValue();
        }
        GalleryItem item = galleryItems.get(mCurrentItem);
        if (item instanceof GalleryInItem) {
            final GalleryInItem itemIn = (GalleryInItem) item;
            if (isFirstClick && itemIn.is_private != null && itemIn.is_private.equals("1")) {
                // Cleared before the dialog opens, so even after a cancel later private photos are
                // added without asking.
                isFirstClick = false;

                DiaryStoryDialog.Builder builder = new DiaryStoryDialog.Builder(this);
                builder.setPositiveButton(new DialogInterface.OnClickListener() {


                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6484, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6484, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        StatisticsUtil.Umeng.onEvent(R.string.um_story_photo_in_private_sure);
                        StatisticsUtil.Umeng.onEvent(R.string.um_story_photo_in_private);
                        // selectPos takes the new count as the 1-based selection order. Example:
                        // with 2 selected, confirming makes mSelectNum 3 and the item's selectPos
                        // 3.
                        mSelectNum = mSelectNum + 1;
                        StoryGalleryPicBrowseActivity.this.galleryItems.get(StoryGalleryPicBrowseActivity.this.mCurrentItem).selectPos = StoryGalleryPicBrowseActivity.this.mSelectNum;
                        mSelectedItems.add(galleryItems.get(mCurrentItem));
                        dialog.dismiss();
                        // done is true only on the footer path, where confirming also finishes the
                        // screen.
                        if (done) {
                            goBack();
                        } else {
                            refreshCicle();
                        }
                    }
                });

                builder.setNegativeButton(new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6485, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 6485, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            return;
                        }
                        // Cancelling records the event and leaves the selection unchanged.
                        StatisticsUtil.Umeng.onEvent(R.string.um_story_photo_in_private_cancel);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                return false;
            } else {

                // Private photos after the first confirmation, and GalleryInItem photos that are
                // not private, are added at once but still record the statistics event.
                StatisticsUtil.Umeng.onEvent(R.string.um_story_photo_in_private);
                mSelectNum = mSelectNum + 1;
                galleryItems.get(mCurrentItem).selectPos = mSelectNum;
                mSelectedItems.add(galleryItems.get(mCurrentItem));
            }
        }else {
            // Plain GalleryItem entries skip every private-photo check.
            mSelectNum = mSelectNum + 1;
            galleryItems.get(mCurrentItem).selectPos = mSelectNum;
            mSelectedItems.add(galleryItems.get(mCurrentItem));
        }
        return true;
    }

    /**
     * Delivered on the main thread via the registration made in onCreate; any non-null
     * FinishEditEvent closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEditEvent pEvent) {
        if (PatchProxy.isSupport(new Object[]{pEvent}, this, changeQuickRedirect, false, 6471, new Class[]{FinishEditEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pEvent}, this, changeQuickRedirect, false, 6471, new Class[]{FinishEditEvent.class}, Void.TYPE);
        } else if (pEvent != null) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6472, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6472, new Class[0], Void.TYPE);
        } else {
            // The system back key behaves like the on-screen back button.
            comeBack();
        }
    }

    /**
     * Returns result code 1004 with the current isFirstClick value under FIRST_CLICK, so the
     * caller can keep the dialog from showing again, and calls resetCallBack on the manager before
     * finishing.
     */
    private void comeBack(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6473, new Class[0], Void.TYPE);
        } else {
            Intent intent = new Intent();
            Bundle extras = new Bundle();
            extras.putBoolean("isFistClick", this.isFirstClick);
            intent.putExtras(extras);
            setResult(1004, intent);
            StoryGalleryManager.getInstance().resetCallBack();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 6474, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 6474, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            // Only result code 1005 is handled: it is passed on with an empty bundle and this
            // screen finishes; other codes are ignored.
            switch (resultCode) {
                case 1005:
                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    intent.putExtras(extras);
                    setResult(1005, intent);
                    StoryGalleryManager.getInstance().resetCallBack();
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Sets selectPos to 1 on each item whose path matches a selected item and to -1 on the rest.
     * Example: paths a, b, c with b selected give -1, 1, -1; an empty selected list leaves every
     * item at -1. Cost grows with the product of both list sizes.
     */
    public void refreshSelect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6475, new Class[0], Void.TYPE);
        } else {
            for (GalleryItem itemA : galleryItems) {
                itemA.selectPos = -1;
                for (GalleryItem itemB : mSelectedItems) {
                    // Every selected item visited here also gets selectPos 1, so order numbers
                    // held in their selectPos are replaced.
                    itemB.selectPos = 1;
                    if (itemB.getPath().equals(itemA.getPath())) {
                        itemA.selectPos = 1;
                        break;
                    } else {
                        itemA.selectPos = -1;
                    }
                }
            }
        }
    }

    /**
     * Replaces the whole list with items rather than appending, so items must be the full list and
     * non-null; mCurrentItem keeps its index.
     */
    public void setNetData(List<GalleryItem> items) {
        if (PatchProxy.isSupport(new Object[]{items}, this, changeQuickRedirect, false, 6476, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{items}, this, changeQuickRedirect, false, 6476, new Class[]{List.class}, Void.TYPE);
        } else {
            this.isLoadMore = false;
            this.galleryItems = items;
            this.mSumNumber = this.galleryItems.size();
            this.pagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void failGetNetData(List<GalleryItem> items) {
        // Clearing the flag lets the next swipe near the end request again.
        isLoadMore = false;
    }

    @Override
    public void onLoadDataFinish(boolean nomore) {
        // Clearing the flag here also lets later swipes request again.
        isLoadMore = false;
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6477, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6477, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            // Calls resetCallBack on the manager and clears the flag, so after returning, a swipe
            // near the end can issue a new request.
            StoryGalleryManager.getInstance().resetCallBack();
            this.isLoadMore = false;
        }
    }
}
