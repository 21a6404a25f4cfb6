/*
 * Shows a profile header above an AttentionFragment inside a DragTopLayout, and lets pulling the
 * header down refresh the list. initView wires the header views, registers the panel listener and
 * places the AttentionFragment in fl_container, then gives that fragment a scroll listener. The
 * panel listener resizes the cover image while sliding, tells the list fragment when the panel
 * collapses, and on refresh shows a spinning circle for 500 ms while reloading. The scroll
 * listener lets the drag layout take touches only while the list is attached at its top. Each
 * onResume fetches the profile again and fills the header when the response succeeds.
 */
package com.bellaza.infashion.attention.fragment;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.attention.helper.DiarySelfHeader;
import com.bellaza.infashion.lib.base.fragment.DragTopBaseFragment;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.lib.in.delegate.bean.BeanSildeBarUserInfo;

import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.dragtoplayout.DragTopLayout;

public class NewAttentionFragment extends DragTopBaseFragment {

    private DragTopLayout mDragLayout;
    private AttentionFragment mFragment;
    private View mViewHeader;
    private ImageView mCoverView;
    private DiarySelfHeader mHeader;
    private static final String MY_PROFILE = "client/user/slidebar";
    private FrameLayout mSlide,mRefresh;
    private ImageView mIvCircle;

    private DragTopLayout.PanelListener mPanelListener = new DragTopLayout.PanelListener() {
        @Override
        public void onPanelStateChanged(DragTopLayout.PanelState state) {
            if (state == DragTopLayout.PanelState.COLLAPSED && mFragment != null) {
                mFragment.onScroll();
            }
        }

        @Override
        public void onSliding(float ratio) {
            ViewGroup.LayoutParams params = mCoverView.getLayoutParams();
            // Cover height tracks the slide, e.g. ratio 0.5, top view 400 and collapse offset 100
            // give 0.5*400+100 = 300 px.
            params.height = (int) (ratio * mDragLayout.getTopViewHeight()) + mDragLayout.getCollapseOffset();
            mCoverView.setLayoutParams(params);
        }

        @Override
        public void onRefresh() {
            if(mFragment != null) {
                loadRefreshAnim(true);
                mFragment.refreshData(false);
                // The spinner and refreshing state end on a fixed 500 ms timer, equal to the
                // rotation's duration, not on a callback from refreshData.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRefreshAnim(false);
                        mDragLayout.setRefreshing(false);
                    }
                }, 500);
            }
        }
    };

    private OnDragScrollListener onDragScrollListener = new OnDragScrollListener() {
        @Override
        public void onRecyclerScroll(View recyclerView, String who) {
            if (recyclerView instanceof RecyclerView) {
                // True when the RecyclerView is attached at its top, so only then may dragging the
                // list move the header.
                boolean canTouch = AttachUtil.isRecyclerViewAttach((RecyclerView) recyclerView);
                mDragLayout.setTouchMode(canTouch);
                // Once the list has scrolled away from its top, an open header is collapsed
                // without animation so it does not stay out over the content.
                if (!canTouch && mDragLayout.getState() != DragTopLayout.PanelState.COLLAPSED) {
                    mDragLayout.closeTopView(false);
                }
            }
        }
    };

    @Override
    protected View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.layout_new_attention, container, false);
    }

    @Override
    protected void initView() {

        mViewHeader = findViewById(R.id.header_container);
        mCoverView = (ImageView) findViewById(R.id.iv_attention_self_head_cover);
        mHeader = new DiarySelfHeader(getActivitySafely(), mViewHeader, this, mCoverView);
        mSlide = (FrameLayout) findViewById(R.id.fl_self_header_slide);
        mRefresh = (FrameLayout) findViewById(R.id.fl_self_header_refresh);
        mIvCircle = (ImageView) findViewById(R.id.iv_attention_self_head_circle);
        mDragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        mDragLayout.setRefreshRatio(1.6f);
        mDragLayout.listener(mPanelListener);
        mFragment = new AttentionFragment();

        replaceFragment(R.id.fl_container, mFragment, false);
        // Set after the fragment object exists; replaceFragment only schedules the transaction.
        mFragment.setOnDragScrollListener(onDragScrollListener);
    }

    /**
     * 显示Refresh的小动画
     * @param visiable
     */
    private void loadRefreshAnim(boolean visiable){
        if (visiable) {
            mSlide.setVisibility(View.GONE);
            mRefresh.setVisibility(View.VISIBLE);

            // Turns half a turn from wherever the circle stopped, so repeated refreshes keep
            // rotating, e.g. 180 to 360 degrees.
            ObjectAnimator mAnimator = ObjectAnimator.ofFloat(mIvCircle, "rotation", mIvCircle.getRotation(), mIvCircle.getRotation() + 180f);
            mAnimator.setDuration(500);
            mAnimator.start();
        }else{
            mRefresh.setVisibility(View.GONE);
            mSlide.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume so the header reflects the current profile.
        getMyProfile();
    }

    private void getMyProfile() {
        HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, MY_PROFILE);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                // The response can arrive after the activity has gone, and touching the header
                // then is skipped.
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return;
                }
                BeanSildeBarUserInfo bean = (BeanSildeBarUserInfo) obj;
                // Only a successful reply with data updates the card; otherwise, and on failure,
                // the header keeps what it showed.
                if (bean.succ && bean.data != null) {
                    mHeader.setCard(bean);
                }
            }

            @Override
            public void doFailure(int code, String msg) {
            }
        });
        launcher.excute(BeanSildeBarUserInfo.class);
    }

    protected void replaceFragment(int contentId, Fragment fragment, boolean isBackStack) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The class's simple name serves as the fragment tag and, when stacked, as the back-stack
        // entry name.
        ft.replace(contentId, fragment, fragment.getClass().getSimpleName());
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        if (isBackStack){
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        try {
            // Allows committing after state has been saved, at the cost of the change being lost
            // if the state is later restored.
            ft.commitAllowingStateLoss();
        }catch (IllegalStateException e){
        }
    }
}
