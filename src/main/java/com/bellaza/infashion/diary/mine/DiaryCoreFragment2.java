/*
 * Shows the signed-in user's diary home: a DiarySelfHeader2 header over a TimeLineFragment in
 * fragment_container, with a photo and story tab bar that appears only for story-beta users.
 * initView builds the header and tab views that every later step uses, then installs a first
 * timeline. On the first onResume a task runs after 300 ms: it installs a fresh timeline, requests
 * the profile card, and applies pending work left in static fields (a new cover path in
 * DiaryCardActivity.sPathCover and photo ids to drop in BigObject.sNeedRemovePhotoIds). The card
 * from client/user/myprofile is fetched again whenever the timeline reports a refresh; it goes to
 * the header, and its photo and like counts are copied into BigObject statics.
 */
package com.bellaza.infashion.diary.mine;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.other.v260.DiarySelfHeader2;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;

import github.chenupt.dragtoplayout.DragTopLayout;

public class DiaryCoreFragment2 extends DiaryBaseFragment implements DiaryBaseFragment.OnSomethingChangeListener {
    /**
     * Tab ids kept in mCurTab and passed to the header through setCurTab.
     */
    public static final int TIMELINE = 1;
    public static final int STORY = 2;
    private int mCurTab = TIMELINE;
    private DiarySelfHeader2 mSelfHeaderView;
    private View mVHeader;
    private CommonAsyncImageView mCoverView;
    private BeanMyCard mBeanMyCard;
    private TimeLineFragment mTimeLineFragment;
    private TextView mTvTabPhoto;
    private TextView mTvTabPhotoNum;
    private TextView mTvTabStory;
    private TextView mTvTabStoryNum;
    private View mVTab;
    private View mVBottomInfo;
    /**
     * Stays true until the first onResume, so the delayed setup runs only once per fragment
     * instance, not on every return to the screen.
     */
    private boolean mInitial = true;

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the header is refilled from the stored data each time the
        // screen comes back.
        setDataToView();
        if (mInitial) {
            mSelfHeaderView.setCover("");

            // A Handler built with no Looper uses the looper of the calling thread, which is the
            // main thread in onResume, so the task runs on the UI thread 300 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Replaces the timeline installed in initView with a new instance, and
                    // mTimeLineFragment now points to that new one.
                    setupTimeLineFragment();
                    getCard();
                    // getCard is asynchronous, so mBeanMyCard here still holds the previous
                    // response, which is null on a first visit. In that case the path is not
                    // applied to any card, but it is still cleared, so each path is used at most
                    // once.
                    if (!TextUtils.isEmpty(DiaryCardActivity.sPathCover)) {
                        if (mBeanMyCard != null && mBeanMyCard.data != null) {
                            // head_cover can only be set on an existing home_style, so an empty
                            // one is created when the server omitted it.
                            if (mBeanMyCard.data.home_style == null) {
                                mBeanMyCard.data.home_style = new BeanMyCard.BeanHomeStyle();
                            }
                            mBeanMyCard.data.home_style.head_cover = DiaryCardActivity.sPathCover;
                        }
                        DiaryCardActivity.sPathCover = "";
                    }

                    // The id list is a shared static. Each id is removed from the new timeline and
                    // the list is then cleared, so the same removals do not run again on a later
                    // resume.
                    if (BigObject.sNeedRemovePhotoIds != null) {
                        int size = BigObject.sNeedRemovePhotoIds.size();
                        for (int i = 0; i < size; i++) {
                            mTimeLineFragment.removeItem(BigObject.sNeedRemovePhotoIds.get(i));
                        }
                        BigObject.sNeedRemovePhotoIds.clear();
                    }
                }
            }, 300);
            // Cleared at once, before the delayed task has run, so a quick second resume does not
            // schedule the task again.
            mInitial = false;
        }
        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_my_inDiary20);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The header exists only after initView. Errors from its teardown are logged and
        // swallowed, and super.onDestroy has already run by this point.
        if (mSelfHeaderView != null) {
            try {
                mSelfHeaderView.onDestroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        // attachToRoot is false, so the view is returned without being added to container.
        return mInflater.inflate(R.layout.diary_core_fragment2, container, false);
    }

    @Override
    protected void initView() {
        mVHeader = findViewById(R.id.diary_user_header_holder);
        mCoverView = (CommonAsyncImageView) findViewById(R.id.iv_cover);
        mSelfHeaderView = new DiarySelfHeader2(getActivity(), mVHeader, this, mCoverView);
        mSelfHeaderView.setInitInfo();

        mTvTabPhoto = (TextView) findViewById(R.id.tv_tab_photo);
        mTvTabPhotoNum = (TextView) findViewById(R.id.tv_tab_photo_num);
        mTvTabStory = (TextView) findViewById(R.id.tv_tab_story);
        mTvTabStoryNum = (TextView) findViewById(R.id.tv_tab_story_num);
        mVTab = findViewById(R.id.layout_tab);
        mVBottomInfo = findViewById(R.id.diary_header_desc_holder);

        // When story_beta is false, the tab bar is hidden and the bottom info block is moved down
        // to where the bar used to be.
        boolean isStoryBeta = LoginPrefs.getInstance(getActivitySafely()).getInitialData().story_beta;
        if (!isStoryBeta) {
            mVTab.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVBottomInfo.getLayoutParams();
            // In RelativeLayout an anchor id of 0 clears the ABOVE rule, which tied the block to
            // the now hidden tab bar; the block is then pinned to the parent's bottom.
            params.addRule(RelativeLayout.ABOVE, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mVBottomInfo.setLayoutParams(params);
        }

        setupTimeLineFragment();
    }

    /**
     * Called from initView and from the first-resume task. Each call builds a new
     * TimeLineFragment, puts it into fragment_container and resets the tab state to TIMELINE.
     */
    public void setupTimeLineFragment() {
        initTimeLineFragment();
        replaceFragment(R.id.fragment_container, mTimeLineFragment, false);
        setCurrentTab(TIMELINE);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * isRefreshing is ignored, so each report from the timeline starts a new card request,
     * whatever the flag's value.
     */
    @Override
    public void onRefreshing(boolean isRefreshing) {
        getCard();
    }

    @Override
    public void onNeedHeaderExtent(boolean isNeed) {
    }

    private void initTimeLineFragment() {
        mTimeLineFragment = new TimeLineFragment();
        // This listener link is how the timeline's onRefreshing calls reach getCard.
        mTimeLineFragment.setOnSomethingChangeListener(this);
    }

    /**
     * The active tab label and its count are black and the other tab is grey (b3b1bb). The story
     * count is blue whenever the header has a story. For example, on TIMELINE with no story it is
     * grey, and on STORY with no story it is black.
     */
    private void setCurrentTab(int tabId) {
        this.mCurTab = tabId;
        mSelfHeaderView.setCurTab(mCurTab);
        if (mCurTab == TIMELINE) {
            mTvTabPhoto.setTextColor(getActivitySafely().getResources().getColor(R.color.diary_black));
            mTvTabPhotoNum.setTextColor(getActivitySafely().getResources().getColor(R.color.diary_black));
            mTvTabStory.setTextColor(getActivitySafely().getResources().getColor(R.color.story_b3b1bb));
            if (mSelfHeaderView.hasStory()) {
                mTvTabStoryNum.setTextColor(getActivitySafely().getResources().getColor(R.color.story_62b6e8));
            } else {
                mTvTabStoryNum.setTextColor(getActivitySafely().getResources().getColor(R.color.story_b3b1bb));
            }
        } else if (mCurTab == STORY) {
            mTvTabPhoto.setTextColor(getActivitySafely().getResources().getColor(R.color.story_b3b1bb));
            mTvTabPhotoNum.setTextColor(getActivitySafely().getResources().getColor(R.color.story_b3b1bb));
            mTvTabStory.setTextColor(getActivitySafely().getResources().getColor(R.color.diary_black));
            if (mSelfHeaderView.hasStory()) {
                mTvTabStoryNum.setTextColor(getActivitySafely().getResources().getColor(R.color.story_62b6e8));
            } else {
                mTvTabStoryNum.setTextColor(getActivitySafely().getResources().getColor(R.color.diary_black));
            }
        }
    }

    /**
     * 获取名片信息
     */
    private void getCard() {
        // The host comes from Constants.Link.HOST at call time, not from ILiveConstants.Link.HOST.
        HttpLauncher launcher = new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/user/myprofile");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
                // If the fragment has been detached before the response arrives, the result is
                // dropped and the loading state is left as it is.
                if (getActivity() != null) {
                    showLoading(false);
                    mBeanMyCard = (BeanMyCard) result;
                    // Both succ and data must be present. Otherwise the server's msg is shown as a
                    // toast, or the literal text "false" when msg is empty.
                    if (mBeanMyCard.succ && mBeanMyCard.data != null) {
                        mSelfHeaderView.setCard(mBeanMyCard);
                        try {
                            // The counts come as strings. If zan_count fails to parse after
                            // photo_count succeeded, the photo count is kept, the like count is
                            // left unchanged, and the error is only logged. For example, "12" and
                            // "" store 12 photos.
                            BigObject.sCurrentUserPhotoNumber = Integer.parseInt(mBeanMyCard.data.photo_count);
                            BigObject.sCurrentUserLikedNumber = Integer.parseInt(mBeanMyCard.data.zan_count);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        String msg = !TextUtils.isEmpty(mBeanMyCard.msg) ? mBeanMyCard.msg : "false";
                        toastShort(msg);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String result) {
                // The toast shows the numeric error code. Loading is turned off here as well as on
                // success, so the header spinner ends in both cases.
                toastShort("网络错误: " + errorCode);
                showLoading(false);
            }
        });
        // The class passed here decides the type of object that doSuccess receives and casts to
        // BeanMyCard.
        launcher.excute(BeanMyCard.class);
    }

    private void showLoading(boolean isOpen) {
        mSelfHeaderView.showLoading(isOpen);
    }

    private void setDataToView() {
        if (mSelfHeaderView != null) {
            mSelfHeaderView.setInitInfo();
        }
    }

    private DragTopLayout.PanelListener mPanelListener = new DragTopLayout.PanelListener() {
        @Override
        public void onRefresh() {
            showLoading(true);
            if (mCurTab == TIMELINE) {
                if (mTimeLineFragment != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTimeLineFragment.refresh();
                            getCard();
                        }
                    }, 200);
                }
            }
        }

        @Override
        public void onSliding(float ratio) {

        }

        @Override
        public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
            if (panelState == DragTopLayout.PanelState.EXPANDED) {
                mTimeLineFragment.scrollToFirstItem();
            }
        }
    };

    private void goToCardPage() {
        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_inji_mybusinesscard20);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(getActivity(), InConfig.InActivity.DIARY_MY_CARD.getActivityClassName()));//跳转本地名片
        InLauncher.startActivity(getActivity(), intent);
        getActivity().overridePendingTransition(R.anim.busniness_lib_activity_fade_in, R.anim.busniness_lib_activity_fade_out);
    }
}
