/*
 * Hosts the strip of photo thumbnails at the top of the publish screen; the strip expands and
 * collapses, and lets the user pick, delete and add photos. init must be called after inflation:
 * it builds a PublishSwitchPhotoAdapter over the inflated LinearLayout and fills it from the
 * PhotoProcessCenter. open and close move the view's margins step by step for a given ratio.
 * Clicks are routed back to the center, to the OnStatusChangeListener and to the album screen. The
 * mIsOpen and mIsLoading flags gate most of these actions.
 */
package com.bellaza.infashion.publish2.widget;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.router.Router;

import java.util.List;

/**
 * Description:顶部的图片切换容器
 */
public class PublishPhotoSwitch extends FrameLayout {

    private LinearLayout mRvPhoto;
    private ImageView mIvAdd;

    private PhotoProcessCenter mCenter;
    private PublishSwitchPhotoAdapter mAdapter;
    private boolean mShowDelete;
    private boolean mShowAdd;
    /**
     * While true, item clicks are ignored and the delete and add actions do nothing; it is only
     * changed through setLoading.
     */
    private boolean mIsLoading = false;
    /**
     * Becomes true only when open is called with a ratio of exactly 1, and false only when close
     * is called with a ratio of exactly 1, so steps in between leave it unchanged.
     */
    private boolean mIsOpen = true; //是否展开
    private OnStatusChangeListener mListener;

    public PublishPhotoSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.publish_photo_switch_layout, this);
    }

    /**
     * Must run before any other public method, since open, close, refreshItem and the listeners
     * all use mAdapter and mCenter without a null check.
     */
    public void init(PhotoProcessCenter center, boolean showAdd, boolean showDelete, boolean isOpen) {
        mCenter = center;
        mShowDelete = showDelete;
        mShowAdd = showAdd;
        mIsOpen = isOpen;
        initView();
    }


    public boolean isLoading(){
        return mIsLoading;
    }

    public void setLoading(boolean loading){
        mIsLoading = loading;
    }

    /**
     * ratio runs from 0 (collapsed) to 1 (expanded). The side margins go from centred to 13dp, and
     * the top margin goes from 17dp to 50dp. Example on a 1080px-wide screen with 4 items where
     * 20dp is 60px: the centred margin is 540 - 240/2 = 420. If 13dp gives 39px, ratio 0.5 gives
     * 420 - (420 - 39) * 0.5 = 229.5, truncated to 229.
     */
    public void open(float ratio) {
        int leftMargin = DisplayUtil.getScreenWidth(getContext()) / 2 - DisplayUtil.dip2px(getContext(), 20 * mAdapter.getBasicItemCount()) / 2;

        int leftWithAdd = DisplayUtil.dip2px(getContext(), 13);
        int topNoAdd = DisplayUtil.dip2px(getContext(), 17);
        int topWithAdd = DisplayUtil.dip2px(getContext(), 50);

        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        // The same margin is applied left and right, so the strip stays horizontally centred at
        // every step.
        int leftMarginT = (int) (leftMargin - (leftMargin - leftWithAdd) * ratio);
        params.setMargins(leftMarginT, (int) (topNoAdd - (topNoAdd - topWithAdd) * ratio), leftMarginT, 0);
        setLayoutParams(params);

        mAdapter.open(ratio);
        mAdapter.updateSize();

        if (ratio == 1) {
            mIsOpen = true;
            judgeShowAdd();
        }
    }

    /**
     * Mirrors open: it runs from the 13dp and 50dp open margins back to the centred margin and the
     * 17dp top.
     */
    public void close(float ratio) {
        int leftWithAdd = DisplayUtil.dip2px(getContext(), 13);
        int leftWithOutAdd = DisplayUtil.getScreenWidth(getContext()) / 2 - DisplayUtil.dip2px(getContext(), 20 * mAdapter.getBasicItemCount()) / 2;

        int topWithAdd = DisplayUtil.dip2px(getContext(), 50);
        int topNoAdd = DisplayUtil.dip2px(getContext(), 17);

        ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        int leftMarginT = (int) (leftWithAdd - (leftWithAdd - leftWithOutAdd) * ratio);
        params.setMargins(leftMarginT, (int) (topWithAdd - (topWithAdd - topNoAdd) * ratio), leftMarginT, 0);
        setLayoutParams(params);

        mAdapter.close(ratio);
        mAdapter.updateSize();

        // The add button is hidden on the first step of collapsing, while open only shows it again
        // once fully expanded.
        if (ratio > 0) {
            mIvAdd.setVisibility(GONE);
        }

        if (ratio == 1) {
            mIsOpen = false;
        }
    }

    /**
     * The adapter must exist and hold the center's photos before judgeShowAdd runs, because that
     * check reads the item count.
     */
    private void initView() {
        mRvPhoto = (LinearLayout) findViewById(R.id.rv_photo);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mAdapter = new PublishSwitchPhotoAdapter(getContext(), mRvPhoto, mIsOpen);
        if (mShowDelete) {
            mAdapter.setOnItemLongClickListener(getOnItemLongClickListener());
        } else {
            mAdapter.setOnItemLongClickListener(null);
        }
        // Fills the adapter from the center's list, so the strip starts from the center's current
        // photos.
        mAdapter.resetDatas(mCenter.getPhotoBeans());

        judgeShowAdd();

        mAdapter.setOnItemClickListener(onItemClickListener);
        mIvAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onFooterClicked(v);
            }
        });
        // A tap on the strip's background while it is expanded asks a PublishTopLayout parent to
        // collapse it.
        findViewById(R.id.rv_photo).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsOpen && getParent() instanceof PublishTopLayout) {
                    ((PublishTopLayout) getParent()).close();
                }
            }
        });

        // When the strip starts collapsed, a PublishTopLayout parent is told to collapse it at
        // once, without animation.
        if (!mIsOpen && getParent() instanceof PublishTopLayout) {
            ((PublishTopLayout) getParent()).closeNoAnim();
        }
    }

    private PublishSwitchPhotoAdapter.OnItemLongClickListener getOnItemLongClickListener() {
        return new PublishSwitchPhotoAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClickListener(View v, int position) {
                // Delete mode needs at least two photos, so the last remaining photo can never be
                // removed.
                if (mAdapter == null || mAdapter.getDatas() == null || mAdapter.getDatas().size() <= 1) { //最后一张不可以删除
                    return;
                }
                if (mIsOpen) {
                    StatisticsUtil.ALL.onEvent(R.string.um_client_preview_delete_btn_show);
                    PublishPhotoSwitch.this.showDelete(true);
                }
            }
        };
    }

    /**
     * 设置位置、删除及数量变化的监听
     */
    public void setOnPositionChangeListener(OnStatusChangeListener onPositionChangeListener) {
        mListener = onPositionChangeListener;
    }

    /**
     * 添加扩展图片
     */
    public void addExtraPhotos(List<BeanPublishPhoto> photoList) {
        // A null or empty list is ignored, so no size change is reported.
        if (photoList != null && photoList.size() > 0) {
            mAdapter.addItems(photoList);
            judgeShowAdd();
            if (mListener != null) {
                mListener.onSizeChanged(mAdapter.getBasicItemCount());
            }
        }
    }

    /**
     * Returns false only when init has not yet created the adapter.
     */
    private boolean showDelete(boolean show) {
        if (mAdapter != null) {
            mAdapter.setShowDelete(show);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏删除按钮，如果删除按钮是隐藏的，不做任何处理，返回false，否则返回true
     */
    public boolean hideDelete() {
        if (mAdapter != null && mAdapter.isShowDelete()) {
            showDelete(false);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The posted runnable runs later, after the synchronous resetDatas below. Its centred margin
     * therefore uses the new item count.
     */
    public void refreshItem() {
        if (!mIsOpen) {
            post(new Runnable() {
                @Override
                public void run() {
                    //调整左边距
                    int leftMargin = DisplayUtil.getScreenWidth(getContext()) / 2 - DisplayUtil.dip2px(getContext(), 20 * mAdapter.getBasicItemCount()) / 2;
                    int topNoAdd = DisplayUtil.dip2px(getContext(), 17);

                    ViewGroup.MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
                    params.setMargins(leftMargin, topNoAdd, leftMargin, 0);
                    setLayoutParams(params);
                }
            });
        }

        mAdapter.resetDatas(mCenter.getPhotoBeans());
        judgeShowAdd();
    }

    private PublishSwitchPhotoAdapter.OnItemClickListener onItemClickListener = new PublishSwitchPhotoAdapter.OnItemClickListener() {

        @Override
        public boolean onItemClicked(View view, int position) {
            // Returning false tells the adapter the click was not taken while loading.
            if (mIsLoading ) {
                return false;
            }

            // Any tap on a thumbnail also leaves delete mode.
            if (mAdapter.isShowDelete()) {
                showDelete(false);
            }

            if (mListener != null) {
                mListener.onPositionChanged(position);
            }

            return true;
        }

        @Override
        public void onDeleteClicked(View view, int position) {
            if (mIsLoading || !mIsOpen) {
                return;
            }

            StatisticsUtil.ALL.onEvent(R.string.um_client_preview_delete_btn);
            // The center is changed first, and the adapter row is removed only if the center
            // reports success, which keeps both lists the same length.
            if (mCenter.removePhotoBean(position)) {
                mAdapter.removeItem(position);
                judgeShowAdd();

                // Size is read from the center after the removal. At one photo or fewer, delete
                // mode is turned off, matching the long-press rule.
                int size = mCenter.getPhotoBeans().size();
                if (size <= 1) {
                    showDelete(false);
                }
                if (mListener != null) {
                    // The listener gets onDelete before onSizeChanged.
                    mListener.onDelete(position);
                }
                if (mListener != null) {
                    mListener.onSizeChanged(size);
                }
            }

        }

        @Override
        public void onFooterClicked(View view) {
            if (mIsLoading || !mIsOpen) {
                return;
            }
            Intent intent = new Intent();
            // Opens the album screen through the router and passes the current photo count as
            // selected_count.
            intent.setComponent(new ComponentName(getContext(), Router.getActivityClassName("diary/album")));
            intent.putExtra("from", "gallery_from_publish");
            intent.putExtra("selected_count", mCenter.getPhotoBeans().size());
            // The cast below requires this view to sit in an Activity context, otherwise it throws
            // ClassCastException.
            InLauncher.startActivity(getContext(), intent);
            ((Activity) getContext()).overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
        }
    };

    public boolean isOpen() {
        return mIsOpen;
    }

    private void judgeShowAdd() {
        // The add button shows only when adding is enabled, fewer than 9 photos are present and
        // the strip is expanded.
        if (mShowAdd && mAdapter.getBasicItemCount() < 9 && mIsOpen) {
            mIvAdd.setVisibility(VISIBLE);
        } else {
            mIvAdd.setVisibility(GONE);
        }
    }

    public interface OnStatusChangeListener {
        void onDelete(int position);

        /**
         * Fires for every accepted thumbnail tap, even when the strip is collapsed.
         */
        void onPositionChanged(int position); //注意，若自己的添加照片未展开，也有可能响应此回调

        void onSizeChanged(int size);
    }

    public int getContainerWidth() {
        // Adds 26dp, the sum of the two 13dp side margins used when the strip is expanded.
        return mRvPhoto.getWidth() + DisplayUtil.dip2px(getContext(), 26);
    }

    /**
     * 设置当前显示位置
     */
    public void setCurrentSelect(int i) {
        // Passes the index straight to the adapter without a range check.
        mAdapter.setSelectedIndex(i);
    }
}
