/*
 * Shows one user's diary page, with a separate layout and toolbar style when that user is the
 * signed-in user, driven by intent extras for the user, an optional photo and tag, and the
 * starting tab. onCreate builds the toolbar and views and requests the profile card, whose
 * callback fills the toolbar, header and header helper and may drop the tab bar. A one-time
 * pre-draw listener configures the DragTopLayout and installs the timeline or story fragment.
 * After that, tab clicks, fragment scroll callbacks and panel drag callbacks keep touch mode,
 * cover height and toolbar transparency in step. Other paths load users to follow, start a chat
 * check and hand back the relationship as the result.
 */
package com.bellaza.infashion.diary.other.v260;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.bean.BeanBaseDiaryRecFriends;
import com.bellaza.infashion.diary.bean.BeanBaseNeedRequest;
import com.bellaza.infashion.diary.mine.DiaryBaseFragment;
import com.bellaza.infashion.diary.other.DiaryUserHeaderHelper280;
import com.bellaza.infashion.diary.other.OtherStoryListFragment;
import com.bellaza.infashion.lib.base.fragment.BackEventHandledFragment;
import com.bellaza.infashion.lib.base.fragment.DragTopBaseFragment;
import com.bellaza.infashion.lib.base.inf.IBackHandledCallback;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshFollowBtnEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.BussGenderUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.GlideHelper;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.VisitorTracerUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.material.MaterialCircleTipDrawable;

import de.greenrobot.event.EventBus;

import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.dragtoplayout.DragTopLayout;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 别人的日记
 */
public class DiaryOtherActivity extends DiaryToolbarBaseActivity implements View.OnClickListener, IBackHandledCallback {
    /**
     * Tag for the log line written by the panel listener's onRefresh.
     */
    private final String TAG = DiaryOtherActivity.class.getSimpleName();

    /**
     * Tab ids whose values minus one index mTitles, so TIMELINE maps to the timeline fragment's
     * name and STORY to the story list's name.
     */
    private final int TIMELINE = 1;
    private final int STORY = 2;
    /**
     * Created in onCreate for mUid, before initView hands it the add and live buttons and the
     * header. It then receives the profile card's live, relation and talent fields, relation
     * updates from the event bus and results for request code 10001.
     */
    private DiaryUserHeaderHelper280 mDiaryUserHeaderHelper;
    /**
     * Filled in onCreate with uid, photo id and avatar url, with from fixed to "in_record" instead
     * of the incoming from extra.
     */
    private Bundle mBundle = new Bundle();

    /**
     * Incoming "from" extra, passed on to the chat need-request listener.
     */
    private String mFrom;
    private String mUid;
    /**
     * Photo id extra, handed to the timeline fragment; when it is empty on another user's page the
     * toolbar name and avatar start hidden.
     */
    private String mPid;
    private String mTagid;
    private String mAvatarUrl;
    /**
     * "default_index" extra; only the string "1" starts on the story tab, and any other value or
     * none starts on the timeline.
     */
    private String mDefaultTab;

    private DragTopLayout mDragLayout;

    private View mVActionbar;
    private ImageView mIvActionbarBack;
    private TextView mTvActionbarAdd;
    private TextView mTvActionbarIm;
    private TextView mTvActionbarLive;

    private HeadView mHvAvatar;
    private TextView mTvUserName;

    private DiaryOtherHeader280 mHeaderView;
    private CommonAsyncImageView mCoverView;

    /**
     * Active tab, TIMELINE or STORY. Only setCurrentTab writes it; it is read to pick the fragment
     * for drag handling and the mTitles entry for scroll callbacks.
     */
    private int mCurTab = TIMELINE;
    private BackEventHandledFragment mBackEventHandledFragment;

    private View mVTab;
    private View mVTabTimeline;
    private TextView mTvTabPhoto;
    private TextView mTvTabPhotoNum;
    private View mVTabStory;
    private TextView mTvTabStory;
    private TextView mTvTabStoryNum;
    /**
     * Names compared with the name that fragments pass to onRecyclerScroll, indexed by mCurTab -
     * 1: index 0 is the timeline and index 1 the story list.
     */
    private final String[] mTitles = new String[]{DiaryOtherTimelineFragment.class.getSimpleName(), OtherStoryListFragment.class.getSimpleName()};

    private View mVBottomInfo;
    private View mVGuideView;
    private View mVRecFriends;
    private View mVRecFriendsContent;

    /**
     * Profile card from the last profile response, null until then. It is assigned even when the
     * response reports failure, so onResume wraps its use in a try block and the chat click checks
     * data before use.
     */
    public BeanMyCard mMyCard;

    private DiaryOtherTimelineFragment mTimelineFragment;
    private OtherStoryListFragment mStoryListFragment;

    /**
     * True until the first onResume, which posts the visit statistic once per activity instance.
     */
    private boolean mIsFirstResume = true;

    //推荐list显示标记
    private boolean mIsRecShow;

    public static final String PLUS = "+ ";


    /**
     * Without extras the activity finishes at once. Otherwise the layout is chosen before any view
     * lookup, because the own-page and other-page layouts differ. initToolbar must run before
     * initView, since initView passes the toolbar's add and live buttons to the header helper and
     * setDataToView uses the IM and back views. getCard comes after both because its callback
     * writes to the drag layout, the header and the toolbar views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            mFrom = intent.getExtras().getString("from");
            mUid = intent.getExtras().getString("uid");
            mPid = intent.getExtras().getString("photo_id");
            mTagid = intent.getExtras().getString("tag_id");
            mAvatarUrl = intent.getExtras().getString("transition_avatar_url");
            mDefaultTab = intent.getExtras().getString("default_index");
            mBundle.putString("uid", mUid);
            mBundle.putString("photo_id", mPid);
            mBundle.putString("transition_avatar_url", mAvatarUrl);
            mBundle.putString("from", "in_record");
            // isMyself compares mUid with the signed-in id, so mUid has to be read first. The own
            // page uses toolbar style 1 and the self layout; other pages use style 0.
            if (isMyself()) {
                setToolbarStyle(1);
                setContentView(R.layout.diary_self_other_activity_280);
            } else {
                setToolbarStyle(0);
                setContentView(R.layout.diary_other_activity_280);
            }
            mDiaryUserHeaderHelper = new DiaryUserHeaderHelper280(this, mUid);
            initToolbar();
            initView();
            getCard(mUid);
            //loading页
            showLoadingPage();
            // 统计查看他人日记
            try {
                // Statistic for one user viewing another's diary, carrying viewer id, viewed id
                // and a millisecond timestamp as text. Any exception while building or posting it
                // is caught, so setup continues.
                ContentValues values = new ContentValues();
                values.put("uid", LoginPrefs.getInstance(getApplicationContext()).getLoginData().id);
                values.put("user_id", mUid);
                values.put("created_at", System.currentTimeMillis() + "");
                StatisticsUtil.post(getApplicationContext(), R.string.um_user_otherindiary, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //TopView的点击在onClick中不做处理
            findViewById(R.id.top_view).setOnClickListener(this);
        } else {
            // With no extras there is no uid to load, so nothing is set up.
            finish();
        }
    }

    /**
     * Returns the "tag_id" extra, or null when it was not supplied; the same value is sent as
     * from_id in the profile request.
     */
    public String getTagId() {
        return mTagid;
    }

    /**
     * 设置Story是否灰度，不在灰度中时隐藏tab栏
     */
    private void setIsStoryGray(boolean isBeta) {
        // Called with the card's story_beta flag. When the flag is false the tab bar is removed
        // and the bottom info block is re-anchored: addRule(ABOVE, 0) clears its anchor above the
        // tab bar and ALIGN_PARENT_BOTTOM pins it to the parent's bottom, so it does not hang on a
        // gone view. When the flag is true nothing changes.
        if (!isBeta) {
            mVTab.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVBottomInfo.getLayoutParams();
            lp.addRule(RelativeLayout.ABOVE, 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mVBottomInfo.setLayoutParams(lp);
        }
    }

    /**
     * 显示用户 照片视频 的状态
     */
    public void setupTimeLineFragment() {
        // A new fragment is created on every switch, so the timeline is rebuilt rather than kept.
        // It must exist before setCurrentTab, because updateDragTopStatus reads it.
        initTimeLineFragment();
        replaceFragment(R.id.fragment_container, mTimelineFragment, false);
        setCurrentTab(1);
    }

    /**
     * 显示用户日记Fragment
     */
    public void setupStoryFragment() {
        // Same order as the timeline setup: the story fragment is created anew and must exist
        // before setCurrentTab reads it.
        initStoryFragment();
        replaceFragment(R.id.fragment_container, mStoryListFragment, false);
        setCurrentTab(2);
    }

    /**
     * 初始化TimeLineFragment, 照片tab
     */
    private void initTimeLineFragment() {
        // Gives the fragment the viewed uid, the photo id from the intent and the shared scroll
        // listener that drives the drag layout's touch mode.
        mTimelineFragment = new DiaryOtherTimelineFragment();
        mTimelineFragment.setUid(mUid);
        mTimelineFragment.setPid(mPid);
        mTimelineFragment.setOnDragScrollListener(mOnDragScrollListener);
    }

    /**
     * 初始化DiaryFragment
     */
    private void initStoryFragment() {
        // Same wiring as the timeline fragment, but without a photo id.
        mStoryListFragment = new OtherStoryListFragment();
        mStoryListFragment.setUid(mUid);
        mStoryListFragment.setOnDragScrollListener(mOnDragScrollListener);
    }

    /**
     * 当前tab状态,1是照片,2是日记
     */
    private void setCurrentTab(int tab) {
        // tab is 1 or 2, matching TIMELINE and STORY; any other value still updates the header and
        // drag state but leaves the tab colors alone. The active label and its count turn
        // diary_black and the other tab's turn gray. The story count uses story_62b6e8 whenever
        // the header reports stories, on either tab; otherwise it follows its label's color.
        mCurTab = tab;
        //用户旅程背景修改
        mHeaderView.setCurTab(tab);
        //更新DragLayout状态
        updateDragTopStatus(mCurTab);
        if (mCurTab == 1) {
            mTvTabPhoto.setTextColor(getResources().getColor(R.color.diary_black));
            mTvTabPhotoNum.setTextColor(getResources().getColor(R.color.diary_black));
            mTvTabStory.setTextColor(getResources().getColor(R.color.story_b3b1bb));
            if (mHeaderView.hasStory()) {
                mTvTabStoryNum.setTextColor(getResources().getColor(R.color.story_62b6e8));
            } else {
                mTvTabStoryNum.setTextColor(getResources().getColor(R.color.story_b3b1bb));
            }
        } else if (mCurTab == 2) {
            mTvTabPhoto.setTextColor(getResources().getColor(R.color.story_b3b1bb));
            mTvTabPhotoNum.setTextColor(getResources().getColor(R.color.story_b3b1bb));
            mTvTabStory.setTextColor(getResources().getColor(R.color.diary_black));
            if (mHeaderView.hasStory()) {
                mTvTabStoryNum.setTextColor(getResources().getColor(R.color.story_62b6e8));
            } else {
                mTvTabStoryNum.setTextColor(getResources().getColor(R.color.diary_black));
            }
        }
    }

    /**
     * 根据当前tab页更新DragTopLayout状态
     *
     * @param currentTab TIMELINE 和 STORY
     */
    private void updateDragTopStatus(int currentTab) {
        // Picks the fragment for the tab, which the matching setup method must already have
        // created, and makes touch mode follow its getShouldDelegateTouch. If the panel is not
        // collapsed and the fragment does not delegate, its list is scrolled to the first item and
        // touch mode is forced on. For example, switching tabs with the header open shows the new
        // list from its top.
        DiaryBaseFragment fragment = currentTab == TIMELINE ? mTimelineFragment : mStoryListFragment;
        //设置是否拦截Recycler的触摸事件
        mDragLayout.setTouchMode(fragment.getShouldDelegateTouch());
        if (mDragLayout.getState() != DragTopLayout.PanelState.COLLAPSED && !fragment.getShouldDelegateTouch()) {
            //滚动到列表第一项
            fragment.scrollToFirstItem();
            //拦截Recycler触屏时间
            mDragLayout.setTouchMode(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The isRegistered guard stops a second onStart after onStop from registering twice.
        // Unregistering happens only in onDestroy, so relation events also arrive while the page
        // is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatisticsUtil.Umeng.onEvent(this, R.string.um_other_inDiary20);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Once the card is loaded, every resume reapplies the alias or name, so an alias changed
        // while this page was hidden shows on return. Exceptions are caught; for example, a card
        // whose data is null would throw here.
        if (mMyCard != null) {
            try {
                //如果设定了备注名,显示备注名,否则显示默认name
                mTvUserName.setText(AliasUtil.getAliasName(mMyCard.data.id, mMyCard.data.name));
                mHeaderView.setNickNameText(AliasUtil.getAliasName(mMyCard.data.id, mMyCard.data.name));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //统计
        if (mIsFirstResume) {
            // The flag is cleared first, so later resumes skip the visit statistic.
            mIsFirstResume = false;
            ContentValues cv = new ContentValues();
            cv.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(this, R.string.um_visit_indairy_action, cv);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onStart.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    /**
     * 添加自定义顶部栏
     */
    private void initToolbar() {
        // Inflates the custom toolbar without the default back arrow and caches its views. The
        // signed-in user's gender picks the IM icon, its text color, the round backgrounds of the
        // IM, add and live buttons, and a black or primary-color toolbar.
        addCustomViewWithoutBack(R.layout.diary_layout_toolbar);
        mVActionbar = findViewById(R.id.ll_diary_toolbar);
        mIvActionbarBack = (ImageView) findViewById(R.id.btn_diary_actionbar_back);
        mTvActionbarAdd = (TextView) findViewById(R.id.tv_diary_actionbar_add);
        mTvActionbarIm = (TextView) findViewById(R.id.tv_diary_actionbar_im);
        mHvAvatar = (HeadView) findViewById(R.id.hv_diary_actionbar_avatar);
        mTvUserName = (TextView) findViewById(R.id.tv_diary_actionbar_username);
        mTvActionbarLive = (TextView) findViewById(R.id.tv_diary_actionbar_live);

        Resources res = getResources();
        Drawable dmIconFemale = res.getDrawable(R.drawable.diary_icon_other_im_female);
        Drawable dmIconMale = res.getDrawable(R.drawable.diary_icon_other_im);
        if (GenderUtil.isMale(this)) {
            // setCompoundDrawables draws with the drawable's own bounds, so bounds are set to the
            // minimum size first; without them the icon would have empty bounds.
            dmIconMale.setBounds(0, 0, dmIconMale.getMinimumWidth(), dmIconMale.getMinimumHeight());
            mTvActionbarIm.setCompoundDrawables(dmIconMale, null, null, null);
            mTvActionbarIm.setTextColor(getResources().getColor(R.color.diary_other_title_text_male));
            InViewUtil.setRoundBtnBg(this, mTvActionbarIm, R.color.diary_other_title_icon_bg_male);
            InViewUtil.setRoundBtnBg(this, mTvActionbarAdd, R.color.diary_other_title_icon_bg_male);
            InViewUtil.setRoundBtnBg(this, mTvActionbarLive, R.color.diary_other_title_icon_bg_male);
            mToolbar.setBackgroundColor(Color.BLACK);
        } else {
            dmIconFemale.setBounds(0, 0, dmIconFemale.getMinimumWidth(), dmIconFemale.getMinimumHeight());
            mTvActionbarIm.setCompoundDrawables(dmIconFemale, null, null, null);
            mTvActionbarIm.setTextColor(getResources().getColor(R.color.diary_other_title_text_female));
            InViewUtil.setRoundBtnBg(this, mTvActionbarIm, R.color.diary_other_title_icon_bg_female);
            InViewUtil.setRoundBtnBg(this, mTvActionbarAdd, R.color.diary_other_title_icon_bg_female);
            InViewUtil.setRoundBtnBg(this, mTvActionbarLive, R.color.diary_other_title_icon_bg_female);
            mToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_colorPrimary));
        }
    }

    /**
     * 初始化组件
     */
    private void initView() {
        // Caches the tab and recommendation views, builds the header around its holder and the
        // cover view, and hands the header to the helper along with the add and live buttons. The
        // pre-draw listener is attached last, so tab setup waits for the first layout pass after
        // these views exist.
        mVTab = findViewById(R.id.layout_tab);
        mVTabTimeline = findViewById(R.id.layout_timeline);
        mVTabStory = findViewById(R.id.layout_story);
        mVTabTimeline.setOnClickListener(this);
        mVTabStory.setOnClickListener(this);
        mTvTabPhoto = (TextView) findViewById(R.id.tv_tab_photo);
        mTvTabPhotoNum = (TextView) findViewById(R.id.tv_tab_photo_num);
        mTvTabStory = (TextView) findViewById(R.id.tv_tab_story);
        mTvTabStoryNum = (TextView) findViewById(R.id.tv_tab_story_num);
        mVBottomInfo = findViewById(R.id.diary_header_desc_holder);
        mVRecFriends = findViewById(R.id.ll_diary_guide);
        mVRecFriendsContent = findViewById(R.id.ll_diary_content);

        mCoverView = (CommonAsyncImageView) findViewById(R.id.iv_cover);
        //用户旅程
        ViewGroup headerView = (ViewGroup) findViewById(R.id.diary_user_header_holder);
        mHeaderView = new DiaryOtherHeader280(this, mUid, headerView, mCoverView);

        mDiaryUserHeaderHelper.setViews(mTvActionbarAdd, mHeaderView, mTvActionbarLive);
        mDragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        setDataToView();
        mVActionbar.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
    }

    /**
     * alpha 0 gives a transparent background, white back icon and name, and no divider. Any other
     * value switches to the gray icon and dark name, and exactly 1 also shows the divider. A value
     * between, such as 0.4, changes the background tint and colors but leaves the divider as it
     * was.
     */
    private void setTitleBarBgAlpha(float alpha) {
        updateToolbarBackgroundColor(getColorWithAlpha(alpha, getResources().getColor(R.color.toolbar_bkg_light_gray)));
        if (alpha == 0) {
            mIvActionbarBack.setImageResource(R.drawable.common_toolbar_icon_back);
            mTvUserName.setTextColor(getResources().getColor(R.color.diary_white));
            mViewDividerToolbar.setVisibility(View.INVISIBLE);
        } else {
            mIvActionbarBack.setImageResource(R.drawable.common_toolbar_icon_back_gray);
            mTvUserName.setTextColor(getResources().getColor(R.color.rcolor_333333_100));
            if (alpha == 1) {
                mViewDividerToolbar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On another user's page, the name and avatar start hidden when no photo id was passed and
     * visible otherwise; the own page skips this. The add and IM buttons stay invisible until the
     * profile callback reveals them. The back button goes through MaterialCircleTipDrawable with
     * this activity as click handler, and onClick's back branch sets the result before finishing.
     */
    private void setDataToView() {
        BeanLoginData userId = LoginPrefs.getInstance(this).getLoginData();
        //如若是自己就不显示，添加好友相关的View
        if (!userId.id.equals(mUid)) {
            // 没有照片id时隐藏用户名, 否则显示
            if (TextUtils.isEmpty(mPid)) {
                hideUsername(true);
            } else {
                hideUsername(false);
            }
        }

        mTvActionbarAdd.setVisibility(View.INVISIBLE);
        mTvActionbarIm.setVisibility(View.INVISIBLE);
        mTvActionbarIm.setOnClickListener(this);
        mVActionbar.setOnClickListener(this);
        MaterialCircleTipDrawable.build(mIvActionbarBack).click(this).duration(500);
        showLoadingPage();
    }

    /**
     * true fades the toolbar name and avatar out and false fades them in, both over 300 ms with
     * one shared property holder. The method returns early when the name's alpha is already at
     * most 0.1 for hiding, or at least 0.9 for showing. The animation always runs from the
     * opposite end, 1 to 0 or 0 to 1, not from the current alpha.
     */
    public void hideUsername(boolean state) {
        View view = mTvUserName;
        View avatar = mHvAvatar;
        if (state) {
            // 当前已经隐藏了
            if (ViewCompat.getAlpha(view) <= 0.1f) {
                return;
            }
        } else {
            if (ViewCompat.getAlpha(view) >= 0.9f) {
                return;
            }
        }

        PropertyValuesHolder holder = null;
        float curAlpha = view.getAlpha();
        if (state) {
            if (curAlpha != 0.0f) {
                holder = PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F, 0.0F);
            }

        } else {
            if (curAlpha != 1f) {
                holder = PropertyValuesHolder.ofFloat("alpha", 0.0F, 1.0F, 1.0F);
            }
        }
        // 如果有状态改变
        if (holder != null) {
            ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(view, holder);
            ObjectAnimator animationA = ObjectAnimator.ofPropertyValuesHolder(avatar, holder);
            animation.setDuration(300).start();
            animationA.setDuration(300).start();
        }
    }

    private void showCover(boolean isShow) {
    }

    /**
     * Result code 11000 carries the helper's relationship string, or "-2" when there is no helper,
     * plus the viewed uid. Only the back button path sets it.
     */
    private void setResultForRelationShip() {
        String relation = "-2";
        if (mDiaryUserHeaderHelper != null) {
            relation = mDiaryUserHeaderHelper.getRelationship();
        }
        Intent intent = new Intent();
        intent.putExtra("other_diary_result_from_relationship", relation);
        intent.putExtra("other_diary_result_id_from_relationship", mUid);
        setResult(11000, intent);
    }

    @Override
    public void onClick(final View v) {
        // Handles back, IM and the two tabs; the toolbar row also routes here but takes no action.
        int id = v.getId();
        if (id == R.id.btn_diary_actionbar_back) {
            setResultForRelationShip();
            finish();
        } else if (id == R.id.ll_diary_actionbar) {
        } else if (id == R.id.tv_diary_actionbar_im) {
            // Male users by BussGenderUtil whose login data shows no mobile auth are sent to bind
            // a mobile and stop here. Null login data or null task status skips this check.
            BeanLoginData data = LoginPrefs.getInstance(this).getLoginData();
            if (data != null && data.task_status_arr != null && BussGenderUtil.isMale(this)) {
                boolean authMobile = data.task_status_arr.auth_mobile;
                if (!authMobile) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_centre_sl_auth_man);
                    LauncherFacade.CENTER.launchBindMobileForMen(this);
                    return;
                }
            }


            // Nothing happens until the card has loaded with data. If either side has blacklisted
            // the other, the server msg is shown, or a default text when msg is null or empty.
            if (mMyCard != null && mMyCard.data != null) {
                if (mMyCard.data.black_me || mMyCard.data.in_my_black_list) {
                    showToast(mMyCard.msg != null && !mMyCard.msg.equals("") ? mMyCard.msg : "已被加入黑名单");
                } else {
                    StatisticsUtil.Umeng.onEvent(this, R.string.um_other_inDiary_Chat);
                    if (GenderUtil.isMale(getApplicationContext())) {
                        StatisticsUtil.Umeng.onEvent(R.string.um_centre_sl_man);
                    }
                    BeanMyCard.BeanCard card = mMyCard.data;
                    // Chat parameters come from the card: target id, mutual-follow flag as "1" or
                    // "0", the card's timestamp, the viewer's level, its token as md5, and the
                    // helper's change flag. The built text is encrypted with Encrypt.encryptEvo
                    // and sent as _param; if encryption throws, the exception is caught and no
                    // request is made.
                    ParamBuilder paramBuilder = new ParamBuilder();
                    paramBuilder.build("to_user_id", card.id);
                    if (card.is_eachother) {
                        paramBuilder.build("is_watch_eachother", "1");
                    } else {
                        paramBuilder.build("is_watch_eachother", "0");
                    }
                    paramBuilder.build("watch_timestamp", mMyCard.timestamp);
                    paramBuilder.build("from_user_level", card.my_level);
                    paramBuilder.build("md5", card.token);
                    paramBuilder.build("is_watch_change", mDiaryUserHeaderHelper.getIfChanged());
                    try {
                        String param = Encrypt.encryptEvo(paramBuilder.param.toString());
                        getChatRequest(param);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (id == R.id.layout_timeline) {
            // 切换到用户照片
            if (mCurTab != TIMELINE) {
                // Only switches when the tab differs, so tapping the active tab does not rebuild
                // its fragment.
                setupTimeLineFragment();
            }
        } else if (id == R.id.layout_story) {
            // This statistic is posted on every story-tab tap, even when that tab is already
            // active.
            StatisticsUtil.Umeng.onEvent(R.string.um_otherin_storytab);
            // 切换到用户Story
            if (mCurTab != STORY) {
                setupStoryFragment();
            }
        }
    }

    @Override
    public void setSelectedFragment(BackEventHandledFragment selectedFragment) {
        // Keeps the fragment reported through IBackHandledCallback.
        this.mBackEventHandledFragment = selectedFragment;
    }

    /**
     * 请求用户资料信息
     *
     * @param uid 用户ID
     */
    private void getCard(String uid) {
        // An empty uid finishes the page without a request. Otherwise it asks client/user/profile
        // for the uid, the visitor source from VisitorTracerUtil and the tag id as from_id, and
        // parses the reply into BeanMyCard.
        if (TextUtils.isEmpty(uid)) {
            finish();
        } else {
            String from = VisitorTracerUtil.getFrom();
            HttpLauncher launcher = new HttpLauncher(this, 0,
                    Constants.Link.HOST, "client/user/profile");
            launcher.putParam("uid", uid);
            launcher.putParam("from", from);
            launcher.putParam("from_id", mTagid);

            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object response) {
                    // The loading page and refresh indicator are cleared before the isFinishing
                    // check, so they stop whatever happens next.
                    hideLoadingPage();
                    mDragLayout.setRefreshing(false);
                    // 不管是否succ, 都有可能已经finish了, 没必要继续下面的逻辑
                    if (isFinishing()) {
                        return;
                    } else {
                        final BeanMyCard card = (BeanMyCard) response;
                        // Stored before the succ check, so mMyCard is non-null even for a failed
                        // response; the chat click still requires data.
                        mMyCard = card;
                        if (card.succ && card.data != null) {
                            String userId = LoginPrefs.getInstance(
                                    getApplicationContext()).getLoginData().id;
                            //标题按照备注名显示
                            mTvUserName.setText(AliasUtil.getAliasName(card.data.id, card.data.name));
                            FontUtil.apply(mTvUserName);

                            mHvAvatar.setHeadIconBorderWidth(
                                    DisplayUtil.dip2px(DiaryOtherActivity.this, 2));
                            mHvAvatar
                                    .setHeadIcon(card.data.avatar);

                            HeadViewUtil.handleVip(mHvAvatar, card.data.in_verified, card.data.is_talent);

                            mDiaryUserHeaderHelper.setLiveStatus(mMyCard.data.live_url);
                            mDiaryUserHeaderHelper.setRelationStatus(mMyCard.data.watch_type);
                            boolean isInterested = mMyCard.data.is_talent;
                            String url = mMyCard.data.live_url;
                            mDiaryUserHeaderHelper.setIsInterest(isInterested);
                            mDiaryUserHeaderHelper.setLiveUrl(url);
                            mHeaderView.setCard(card);
                            // Add and IM become visible only when viewing someone else;
                            // setDataToView made them invisible.
                            if (!mUid.equals(userId)) {
                                mTvActionbarAdd.setVisibility(View.VISIBLE);
                                mTvActionbarIm.setVisibility(View.VISIBLE);
                            }
                            // A false story_beta removes the tab bar and moves the bottom info
                            // block down; see setIsStoryGray.
                            setIsStoryGray(card.data.story_beta);
                        } else {
                            showToast(card.msg + "");
                        }
                    }
                }

                @Override
                public void doFailure(int code, String error) {
                    // A failure shows only the code in a toast; the error text is not displayed.
                    hideLoadingPage();
                    mDragLayout.setRefreshing(false);
                    showToast("网络错误: " + code);
                }
            });
            launcher.excute(BeanMyCard.class);
        }
    }

    /**
     * 判断是否需要验证好友申请
     *
     * @param strParam 加密后的参数
     */
    private void getChatRequest(String strParam) {
        // Sends the encrypted parameter to client/chat/need_request on the IM host. The static
        // listener receives the card and from values captured now, so a later card reload does not
        // change what it holds.
        HttpLauncher launcher = new HttpLauncher(this, 0,
                Constants.Link.HOST_IM, "client/chat/need_request");
        launcher.putParam("_param", strParam);
        launcher.setOnCompleteListener(new ChatNeedRequestCompleteListener(this, mMyCard, mFrom));
        launcher.excute(BeanBaseNeedRequest.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //收到关闭结果时关闭该页面
        if (requestCode == 10002 && resultCode == 10002) {
            // Request and result codes that are both 10002 close this page.
            finish();
            return;
        }
        //交给头部辅助类处理
        if (requestCode == 10001 && resultCode == 10001) {
            // Only the 10001/10001 pair reaches the header helper; other results are ignored here.
            mDiaryUserHeaderHelper.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Opens the follow-friends screen, passing the recommendation type as "type".
     */
    private void gotoUCFollowFriends(String type) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, InConfig.InActivity.UC_FOLLOW_FRIENDS.getActivityClassName()));
        intent.putExtra("type", type);
        InLauncher.startActivity(this, intent);
    }

    /**
     * Fills up to three fixed slots from the first three list items and ignores any beyond them.
     * For each non-null item, the avatar loads with a default image and opens that user, the name
     * and source text are set, and the follow button toggles follow for the id. Each piece is set
     * only when its field is non-empty, so an empty field leaves the view's existing content and
     * listener. A null item leaves its slot visible without new data.
     */
    private void initRecFriendsView(List<BeanBaseDiaryRecFriends.BeanItemDiaryRecFriends> list, final String TYPE) {

        //跳转到关注好友
        findViewById(R.id.ll_diary_rec_friends_get_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoUCFollowFriends(TYPE);
            }
        });

        // Only the types "friend" and "interest" set a hint text; any other type leaves the hint
        // unchanged.
        TextView hintTV1 = (TextView) findViewById(R.id.tv_diary_rec_hint_1);
        //设置点击左箭头的提示语
        if (!TextUtils.isEmpty(TYPE)) {
            if ("friend".equals(TYPE)) {
                hintTV1.setText(R.string.diary_rec_friends_hint_1);
            } else if ("interest".equals(TYPE)) {
                hintTV1.setText(R.string.diary_rec_friends_hint_2);
            }
        }

        // Each row gets a touch listener that returns true, so a touch that no child handles ends
        // at the row and does not reach views behind it.
        View view_1 = findViewById(R.id.ll_diary_rec_friends_1);
        View view_2 = findViewById(R.id.ll_diary_rec_friends_2);
        View view_3 = findViewById(R.id.ll_diary_rec_friends_3);
        //拦截item上的触摸事件，以防止点击穿透
        view_1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        view_2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        view_3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        //默认情况先隐藏三个item，直到接口的列表有数据为止
        view_1.setVisibility(View.GONE);
        view_2.setVisibility(View.GONE);
        view_3.setVisibility(View.GONE);
        // Slots open cumulatively: size over 0 shows the first, over 1 the second, over 2 the
        // third. For example, a list of two leaves slot 3 gone.
        if (list != null && list.size() > 0) {
            view_1.setVisibility(View.VISIBLE);
            CircleImageView civ_diary_rec_friends_avatar = (CircleImageView) view_1.findViewById(R.id.civ_diary_rec_friends_avatar);
            TextView tv_diary_rec_friends_name = (TextView) view_1.findViewById(R.id.tv_diary_rec_friends_name);
            TextView tv_diary_rec_friends_subname = (TextView) view_1.findViewById(R.id.tv_diary_rec_friends_subname);
            TextView btn_follow = (TextView) view_1.findViewById(R.id.tv_diary_rec_friends_follow);
            final BeanBaseDiaryRecFriends.BeanItemDiaryRecFriends itemA = list.get(0);
            if (itemA != null) {
                if (!TextUtils.isEmpty(itemA.avatar)) {
                    GlideHelper.loadImageWithoutAnimate(this, itemA.avatar, civ_diary_rec_friends_avatar, R.drawable.bussiness_default_avatar);
                    civ_diary_rec_friends_avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoUserDetail(itemA.id);
                        }
                    });
                }
                if (!TextUtils.isEmpty(itemA.name)) {
                    tv_diary_rec_friends_name.setText(itemA.name);
                }
                if (!TextUtils.isEmpty(itemA.source)) {
                    tv_diary_rec_friends_subname.setText(itemA.source);
                }
                if (!TextUtils.isEmpty(itemA.id)) {
                    btn_follow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoFollow(v, itemA.id, TYPE);
                        }
                    });
                }
            }
            if (list.size() > 1) {
                view_2.setVisibility(View.VISIBLE);
                CircleImageView civ_diary_rec_friends_avatar_1 = (CircleImageView) view_2.findViewById(R.id.civ_diary_rec_friends_avatar);
                TextView tv_diary_rec_friends_name_1 = (TextView) view_2.findViewById(R.id.tv_diary_rec_friends_name);
                TextView tv_diary_rec_friends_subname_1 = (TextView) view_2.findViewById(R.id.tv_diary_rec_friends_subname);
                TextView btn_follow_1 = (TextView) view_2.findViewById(R.id.tv_diary_rec_friends_follow);
                final BeanBaseDiaryRecFriends.BeanItemDiaryRecFriends itemB = list.get(1);
                if (itemB != null) {
                    if (!TextUtils.isEmpty(itemB.avatar)) {
                        GlideHelper.loadImageWithoutAnimate(this, itemB.avatar, civ_diary_rec_friends_avatar_1, R.drawable.bussiness_default_avatar);
                        civ_diary_rec_friends_avatar_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoUserDetail(itemB.id);
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(itemB.name)) {
                        tv_diary_rec_friends_name_1.setText(itemB.name);
                    }
                    if (!TextUtils.isEmpty(itemB.source)) {
                        tv_diary_rec_friends_subname_1.setText(itemB.source);
                    }
                    if (!TextUtils.isEmpty(itemB.id)) {
                        btn_follow_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoFollow(v, itemB.id, TYPE);
                            }
                        });
                    }
                }
                if (list.size() > 2) {
                    view_3.setVisibility(View.VISIBLE);
                    CircleImageView civ_diary_rec_friends_avatar_2 = (CircleImageView) view_3.findViewById(R.id.civ_diary_rec_friends_avatar);
                    TextView tv_diary_rec_friends_name_2 = (TextView) view_3.findViewById(R.id.tv_diary_rec_friends_name);
                    TextView tv_diary_rec_friends_subname_2 = (TextView) view_3.findViewById(R.id.tv_diary_rec_friends_subname);
                    TextView btn_follow_2 = (TextView) view_3.findViewById(R.id.tv_diary_rec_friends_follow);
                    final BeanBaseDiaryRecFriends.BeanItemDiaryRecFriends itemC = list.get(2);
                    if (itemC != null) {
                        if (!TextUtils.isEmpty(itemC.avatar)) {
                            GlideHelper.loadImageWithoutAnimate(this, itemC.avatar, civ_diary_rec_friends_avatar_2, R.drawable.bussiness_default_avatar);
                            civ_diary_rec_friends_avatar_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoUserDetail(itemC.id);
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(itemC.name)) {
                            tv_diary_rec_friends_name_2.setText(itemC.name);
                        }
                        if (!TextUtils.isEmpty(itemC.source)) {
                            tv_diary_rec_friends_subname_2.setText(itemC.source);
                        }
                        if (!TextUtils.isEmpty(itemC.id)) {
                            btn_follow_2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoFollow(v, itemC.id, TYPE);
                                }
                            });
                        }
                    }
                }
            }
        }
        // The pull button toggles on mIsRecShow, which showRecFriends sets and hideRecFriends
        // clears.
        findViewById(R.id.iv_diary_rec_friends_pull_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsRecShow) {
                    hideRecFriends();
                } else {
                    showRecFriends();
                }
            }
        });
    }

    /**
     * 根据uid跳转到用户个人日记页面
     *
     * @param uid 用户ID
     */
    private void gotoUserDetail(String uid) {
        // Empty ids are ignored; otherwise it opens the diary screen configured as DIARY_OTHER_IN
        // for that uid.
        if (!TextUtils.isEmpty(uid)) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, InConfig.InActivity.DIARY_OTHER_IN.getActivityClassName()));
            intent.putExtra("uid", uid);
            InLauncher.startActivity(this, intent);
        }
    }

    /**
     * Shows both the recommendation container and its content, sets the shown flag and posts an
     * exposure statistic. Nothing happens if the container view was not found.
     */
    public void showRecFriends() {
        if (mVRecFriends != null) {
            mIsRecShow = true;
            mVRecFriends.setVisibility(View.VISIBLE);
            mVRecFriendsContent.setVisibility(View.VISIBLE);
            StatisticsUtil.Umeng.onEvent(R.string.um_watchfromindiary_rec20);
        }
    }

    /**
     * Acts only when the container is visible, and then hides just the content while the container
     * stays. The flag is left unchanged when the container is not visible.
     */
    public void hideRecFriends() {
        if (mVRecFriends != null && mVRecFriends.getVisibility() == View.VISIBLE) {
            mVRecFriendsContent.setVisibility(View.GONE);
            mIsRecShow = false;
        }
    }

    /**
     * 判断距离上一次显示指引去找寻更多MM已经超过一周
     *
     * @return true：超过或等于一周，false 没有超过一周
     */
    private boolean checkTime() {
        // Compares the current time with the stored last-guide time. 7 * 24 * 60 * 60 * 1000 is
        // 604,800,000 ms, which fits in an int. For example, a guide shown six days ago gives
        // false and one shown eight days ago gives true.
        long checkTime = LoginPrefs.getInstance(this).getSettingData().mRecGuideTime;
        if (System.currentTimeMillis() - checkTime >= 7 * 24 * 60 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 显示指引去找寻更多MM
     *
     * @param data 推荐数据
     */
    private void setFindMoreFriendsGuideView(final BeanBaseDiaryRecFriends.BeanDataDiaryRecFriends data) {
        // Records the current time as the guide time and saves the settings before showing the
        // guide, so checkTime blocks it for the next week. The first hint becomes the server's
        // randmsg when non-empty. The second is chosen by forward: "bind_weibo" and
        // "verify_mobile" have texts, the latter also posting a statistic, and other values keep
        // the layout's text. Tapping the guide opens the new-friend screen with forward.
        if (data != null) {
            LoginPrefs.getInstance(this).getSettingData().mRecGuideTime = System.currentTimeMillis();
            LoginPrefs.getInstance(this).saveSettingDataToSp();
            mVGuideView = findViewById(R.id.ll_diary_find_more_friends_guide);
            TextView tv_find_more_friends_hint_1 = (TextView) findViewById(R.id.tv_find_more_friends_hint_1);
            TextView tv_find_more_friends_hint_2 = (TextView) findViewById(R.id.tv_find_more_friends_hint_2);
            mVGuideView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.randmsg)) {
                tv_find_more_friends_hint_1.setText(data.randmsg);
            }
            if (!TextUtils.isEmpty(data.forward)) {
                if (data.forward.equals("bind_weibo")) {
                    tv_find_more_friends_hint_2.setText(R.string.diary_guide_to_find_more_friends_hint_4);
                } else if (data.forward.equals("verify_mobile")) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_watchfromindiary_gz_renzheng);
                    tv_find_more_friends_hint_2.setText(R.string.diary_guide_to_find_more_friends_hint_2);
                }
            }
            mVGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoNewFriend(data.forward);
                }
            });
        }
    }

    /**
     * 进入添加好友界面
     *
     * @param forward 跳转类型
     */
    private void gotoNewFriend(String forward) {
        // Marks the launch as from "rec_friends" and passes forward as the type.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, InConfig.InActivity.NEW_FRIEND.getActivityClassName()));
        intent.putExtra("from", "rec_friends");
        intent.putExtra("type", forward);
        InLauncher.startActivity(this, intent);
    }

    /**
     * 关注此用户
     */
    private void gotoFollow(View view, String uid, String type) {
        // The button's selected state decides the action: an unselected button becomes selected
        // with the followed icon and sends "watch", and a selected one reverts and sends "cancel".
        // The UI flips before the request, and excute() gets no completion listener, so the button
        // shows the toggle rather than the server's reply. type is sent only when non-empty.
        if (!TextUtils.isEmpty(uid)) {
            StatisticsUtil.Umeng.onEvent(R.string.um_watchfromindiary_clickrec20);
            TextView btn_follow = (TextView) view;
            String action = "";
            if (!btn_follow.isSelected()) {
                btn_follow.setSelected(true);
                btn_follow.setBackgroundResource(R.drawable.diary_followed_icon);
                action = "watch";
            } else {
                btn_follow.setSelected(false);
                btn_follow.setBackgroundResource(R.drawable.diary_not_follow_icon);
                action = "cancel";
            }
            HttpLauncher newFriendFollowLauncher = new HttpLauncher(this,
                    0, Constants.Link.HOST, "client/user/watch");
            newFriendFollowLauncher.putParam("uid", uid);
            if (!TextUtils.isEmpty(action)) {
                newFriendFollowLauncher.putParam("action", action);
            }
            if (!TextUtils.isEmpty(type)) {
                newFriendFollowLauncher.putParam("type", type);
            }
            newFriendFollowLauncher.excute();
        }
    }

    /**
     * EventBus delivers to this method name on the main thread. Only events whose uid equals the
     * viewed uid update the helper's relation status.
     */
    public void onEventMainThread(
            FriendRefreshFollowBtnEvent event) {
        if (mDiaryUserHeaderHelper != null && event.uid != null && event.uid.equals(mUid)) {
            mDiaryUserHeaderHelper.setRelationStatus(event.type);
        }
    }

    //列表滚动时更新DragLayout的触摸模式
    private DragTopBaseFragment.OnDragScrollListener mOnDragScrollListener = new DragTopBaseFragment.OnDragScrollListener() {
        @Override
        public void onRecyclerScroll(View recycler, String name) {
            // Only RecyclerViews count, and only the active tab's list: with mCurTab 2, name must
            // equal mTitles[1], the story list's simple name. Touch mode follows whether
            // AttachUtil reports the list attached. When it is not attached and the panel is not
            // collapsed, the top view is closed.
            if (recycler instanceof RecyclerView) {
                boolean isAttached = AttachUtil.isRecyclerViewAttach((RecyclerView) recycler);
                if (name.equals(mTitles[mCurTab - 1])) {
                    mDragLayout.setTouchMode(isAttached);
                    //列表不在顶部且未收起时，收起TopView
                    if (!isAttached && mDragLayout.getState() != DragTopLayout.PanelState.COLLAPSED) {
                        mDragLayout.closeTopView(false);
                    }
                }
            }
        }
    };


    /**
     * 判断是否是自己的个人日记
     * @return true 是自己  false 不是自己
     */
    private boolean isMyself() {
        // False when mUid is null; otherwise compares it with the signed-in user's id.
        return mUid != null && mUid.equals(LoginPrefs.getInstance(this).getLoginData().id);
    }

    /**
     * 自己的个人日记的模式
     */
    private void toSelfMod() {
        // Starts the own page with a fully transparent toolbar, a white back icon and name, and no
        // divider.
        setTitleBarBgAlpha(0);
    }

    /**
     * 请求推荐关注的用户
     *
     * @param type 推荐来源
     * @param uid  用户ID
     */
    public void getRecFriends(final String type, String uid) {
        // An empty type skips the request. Otherwise the recommendation list and any guide are
        // hidden first, then client/user/recommend is asked for that source and uid. A non-empty
        // item list fills and shows the slots. An empty list hides them and shows the find-more
        // guide only if a week has passed since the last one. A failed response hides them, and a
        // network failure changes nothing.
        if (!TextUtils.isEmpty(type)) {
            hideRecFriends();
            if (mVGuideView != null) {
                mVGuideView.setVisibility(View.GONE);
            }
            HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/recommend");
            launcher.putParam("source", type);
            launcher.putParam("uid", uid);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object response) {
                    // Callbacks that arrive after the page began finishing, or that carry a null
                    // response, are dropped.
                    if (response != null && !isFinishing()) {
                        BeanBaseDiaryRecFriends friends = (BeanBaseDiaryRecFriends) response;
                        if (friends.succ && friends.data != null) {
                            BeanBaseDiaryRecFriends.BeanDataDiaryRecFriends data = friends.data;
                            if (data.items != null && data.items.size() > 0) {
                                initRecFriendsView(data.items, type);
                                showRecFriends();
                            } else {
                                hideRecFriends();
                                //没有推荐时，超过一周才显示找寻更多的指引
                                if (checkTime()) {
                                    setFindMoreFriendsGuideView(data);
                                }
                            }
                        } else {
                            hideRecFriends();
                        }
                    }
                }

                @Override
                public void doFailure(int code, String error) {
                }
            });
            launcher.excute(BeanBaseDiaryRecFriends.class);
        }
    }

    /**
     * 布局即将对其进行绘绘制工作，在这里做些工作比较合适
     */
    private boolean mIsMeasured = false;
    /**
     * Runs its body once, guarded by mIsMeasured, on the first pre-draw after initView attached
     * it. It always returns true so drawing proceeds, and the listener stays attached. On the own
     * page the collapse offset is the toolbar height, so a collapsed panel still leaves the
     * toolbar's space.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!mIsMeasured) {
                if (isMyself()) {
                    //设置自己的日记页的样式
                    toSelfMod();
                    //设置最小拖动的高度，使TopView收缩起来的时候只剩下Toolbar的高度
                    mDragLayout.setCollapseOffset(getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
                }

                //设置整个DragLayout的下拉回弹率
                mDragLayout.setRefreshRatio(1.6f);
                //设置上下拖动的监听器
                mDragLayout.listener(mPanelListener);
                //根据传入的默认Tab初始启动
                if ("1".equals(mDefaultTab)) {
                    setupStoryFragment();
                } else {
                    setupTimeLineFragment();
                }
                // Set after setup, so later pre-draw passes never install another fragment.
                mIsMeasured = true;
            }

            //不在影响后面的绘制流程，直接返回true
            return true;
        }
    };
    /**
     * Installed by the pre-draw listener; onRefresh only logs.
     */
    private DragTopLayout.PanelListener mPanelListener = new DragTopLayout.PanelListener() {
        @Override
        public void onRefresh() {
            Log.d(TAG, "onRefresh");
        }

        // Acts only on the own page: when the panel expands, the current tab's list scrolls to its
        // first item if that fragment does not delegate touch. Other pages and other states do
        // nothing.
        @Override
        public void onPanelStateChanged(DragTopLayout.PanelState state) {
            //如果该页是自己的日记页，展开时将当前列表滚动到第一项
            if (mUid.equals(LoginPrefs.getInstance(DiaryOtherActivity.this).getLoginData().id)) {
                if (state == DragTopLayout.PanelState.EXPANDED) {
                    //如果是照片tab，列表滚动到第一项
                    if (mCurTab == TIMELINE && mTimelineFragment != null && !mTimelineFragment.getShouldDelegateTouch()) {
                        //滚动到第一项
                        mTimelineFragment.scrollToFirstItem();
                    } else if (mCurTab == STORY && mStoryListFragment != null && !mStoryListFragment.getShouldDelegateTouch()) {
                        mStoryListFragment.scrollToFirstItem();
                    }
                }
            }
        }

        // On the own page, for ratio up to 1, the toolbar alpha is 1 - ratio, so ratio 1 gives a
        // transparent toolbar and 0 a solid one. On every page the cover height is the top view
        // height times ratio plus the collapse offset; for example, 500 px at ratio 0.4 with a 120
        // px offset gives 320 px. Ratios above 1 stretch the cover further but leave the toolbar
        // alone.
        @Override
        public void onSliding(float ratio) {
            //如果该页是自己的日记页，可通过向下拖动拖出Toolbar，并且操作Toolbar的透明度
            if (ratio <= 1 && mUid.equals(LoginPrefs.getInstance(DiaryOtherActivity.this).getLoginData().id)) {
                //自己日记的时候，拖动过程更改Toolbar的透明率
                setTitleBarBgAlpha(1f - ratio);
            }
            //重新设置头像的尺寸大小，保证拖动Toolbar时，布局排版合理
            ViewGroup.LayoutParams lp = mCoverView.getLayoutParams();
            lp.height = (int) (mDragLayout.getTopViewHeight() * ratio) + mDragLayout.getCollapseOffset();
            mCoverView.setLayoutParams(lp);
        }
    };

    /**
     * Static, so the pending chat request holds the activity only through a soft reference instead
     * of an implicit outer-instance reference. It also keeps the card and from value given at
     * request time, and on failure it toasts the code and response text.
     */
    private static class ChatNeedRequestCompleteListener implements HttpCore.OnCompleteListener {
        private SoftReference<Activity> mReference;
        private BeanMyCard mMyCard;
        private String mFrom;

        private ChatNeedRequestCompleteListener(Activity activity, BeanMyCard myCard, String from) {
            mReference = new SoftReference<Activity>(activity);
            mMyCard = myCard;
            mFrom = from;
        }

        @Override
        public void doSuccess(Object response) {
        }

        @Override
        public void doFailure(int code, String reponse) {
            Toast.makeText(mReference.get(), "code: " + code + " reponse: " + reponse, Toast.LENGTH_SHORT).show();
        }
    }
}
