/*
 * Shows another user's diary. The Activity reads the user id and related extras from its Intent,
 * then loads that user's profile card and a paged photo timeline from the server and renders them
 * in a zoomable RecyclerView grid under a header view. The timeline launcher reports to
 * mBasePagination, which has mOnCompleteListener registered on it, while getCard fills the action
 * bar, the header, the adapter and DiaryUserHeaderHelper from the returned BeanMyCard. When the
 * uid is the logged-in user's own, a different layout is used and the action bar appears only once
 * the header has scrolled away. The chat button encrypts parameters built from the card and asks
 * the IM host whether a chat request is needed before opening a dialog activity, and the public
 * getRecFriends fills a recommended-friends panel or a find-more-friends guide that is shown at
 * most once a week.
 */
package com.bellaza.infashion.diary.other.v260;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.diary.bean.BeanBaseDiaryRecFriends;
import com.bellaza.infashion.diary.bean.BeanBaseNeedRequest;
import com.bellaza.infashion.diary.bean.BeanPhoto;
import com.bellaza.infashion.diary.bean.BeanUserPhoto;
import com.bellaza.infashion.diary.other.DiaryUserHeaderHelper;
import com.bellaza.infashion.diary.other.v260.adapter.DiaryOtherGridAdapter;
import com.bellaza.infashion.diary.pagination.BasePagination;
import com.bellaza.infashion.diary.pagination.OnPaginationListener;
import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerView;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.fragment.BackEventHandledFragment;
import com.bellaza.infashion.lib.base.inf.IBackHandledCallback;
import com.bellaza.infashion.lib.bean.BeanChat;
import com.bellaza.infashion.lib.bean.diray.BeanMyCard;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshFollowBtnEvent;
import com.bellaza.infashion.lib.config.ImageLoaderConfig;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.chat.ParamBuilder;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.encrypt.Encrypt;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.BussGenderUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.VisitorTracerUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.material.MaterialCircleTipDrawable;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.lang.ref.SoftReference;
import java.util.List;

/**
 * 他人日记界面
 */
public class DiaryOtherActivityOld extends BaseActivity implements View.OnClickListener,
        IBackHandledCallback {

    public static final int WHAT_ACTION1 = 1;
    public static final int WHAT_ACTION2 = 2;
    public static final int WHAT_ACTION3 = 3;


    public static final String PLUS = "+ ";

    /**
     * One launcher is reused for every timeline page. setDataToView creates it and makes
     * mBasePagination its listener, so each page response passes through the pagination object on
     * its way to mOnCompleteListener.
     */
    private HttpLauncher mPaginationLauncher;
    /**
     * Holds whichever manager switchLayoutManager built last; each call replaces it.
     */
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Assigned on every successful HTTP response from getCard, even when the card's succ flag is
     * false, so readers must still check data for null.
     */
    public BeanMyCard mMyCard;
    private BackEventHandledFragment mBackEventHandledFragment;
    public BasePagination mBasePagination;

    /**
     * Type codes for switchLayoutManager; the grid form lays out COUNT_GRID (three) spans per row.
     */
    private static final int TYPE_GRID = 0;
    private static final int COUNT_GRID = 3;

    private static final int TYPE_LIST = 1;
    private static final int COUNT_LIST = 1;

    /**
     * Value of the "from" extra, handed to the chat dialog through
     * ChatNeedRequestCompleteListener.
     */
    private String mFrom;
    private String mUid;
    private DiaryUserHeaderHelper mDiaryUserHeaderHelper;

    private ZoomRecyclerView mZrvDiaryOther;
    private TextView mTvUserName;
    private HeadView mHvAvatar;
    private TextView mTvActionbarAdd;
    private TextView mTvActionbarIm;
    private ImageView mIvActionbarBack;
    private View mVActionbar;

    private View mVRecFriends;
    private View mVGuideView;

    private DiaryOtherGridAdapter mGridAdapter;
    private DiaryOtherHeader260 mHeaderView;
    /**
     * The photo_id extra. When it is present it is sent as "pid" with every timeline page, and
     * setDataToView fades the name and avatar in rather than out.
     */
    private String mPid;
    private String mAvatarUrl;

    /**
     * Copies of the extras, with "from" overwritten to "in_record".
     */
    private Bundle mBundle = new Bundle();
    /**
     * The tag_id extra, sent as "from_id" with the profile request.
     */
    private String mTagid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        // Missing extras, or an empty uid, finish the Activity before any layout is set or any
        // request is sent.
        if (intent != null && intent.getExtras() != null) {
            this.mFrom = intent.getExtras().getString("from");


            this.mUid = intent.getExtras().getString("uid");
            this.mPid = intent.getExtras().getString("photo_id");
            this.mTagid = intent.getExtras().getString("tag_id");
            this.mAvatarUrl = intent.getExtras().getString("transition_avatar_url");

            if (TextUtils.isEmpty(mUid)) {
                finish();
                return;
            }
            mBundle.putString("uid", this.mUid);
            mBundle.putString("photo_id", this.mPid);
            mBundle.putString("transition_avatar_url", this.mAvatarUrl);
            mBundle.putString("from", "in_record");
            // A user viewing their own diary gets its own layout; everything after this point is
            // shared by both cases.
            if (mUid.equals(LoginPrefs.getInstance(this).getLoginData().id)) {
                setContentView(R.layout.diary_self_other_activity);
            } else {
                setContentView(R.layout.diary_other_activity);
            }
            this.mDiaryUserHeaderHelper = new DiaryUserHeaderHelper(this, this.mUid);
            this.mGridAdapter = new DiaryOtherGridAdapter(this);
            // Pagination must be wired before initView, because initView ends in setDataToView,
            // which requests page 1 through mOnPaginationListener right away.
            this.mBasePagination = new BasePagination();
            this.mBasePagination.setOnCompleteListener(mOnCompleteListener);
            this.mBasePagination.setOnPaginationListener(mOnPaginationListener);
            initView();

            // The profile is requested after initView because its callback writes into views and
            // helpers that initView created.
            this.getCard(this.mUid);

            // The statistics post runs inside a try so that any exception it throws is only
            // printed and does not abort onCreate.
            try {
                ContentValues contentValues = new ContentValues();
                String currentUid = LoginPrefs.getInstance(this.getApplicationContext()).getLoginData().id;
                contentValues.put("uid", currentUid);
                contentValues.put("user_id", this.mUid);
                contentValues.put("created_at", System.currentTimeMillis() + "");
                StatisticsUtil.post(getApplicationContext(), R.string.um_user_otherindiary, contentValues);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            finish();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the Activity returns to the foreground, and EventBus throws if a
        // subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        StatisticsUtil.Umeng.onEvent(this, R.string.um_other_inDiary20);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume re-reads the alias for the card's user id, so the title and header show the
        // current alias. The try catches the exception thrown when a failed card left data null.
        if (mMyCard != null) {
            try {
                mTvUserName.setText(AliasUtil.getAliasName(mMyCard.data.id, mMyCard.data.name));
                mHeaderView.setNickNameText(AliasUtil.getAliasName(mMyCard.data.id, mMyCard.data.name));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the complete listener keeps a page response that arrives after destruction
        // from reaching this Activity's views.
        if (this.mBasePagination != null) {
            this.mBasePagination.setOnCompleteListener(null);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public boolean enableLoadingPage() {
        // Opts into the base class's loading page, which setDataToView shows and the pagination
        // callbacks hide.
        return true;
    }

    private void initView() {
        this.mZrvDiaryOther = (ZoomRecyclerView) findViewById(R.id.zrv_diary_other_timeline);
        mZrvDiaryOther.setParallax(false);
        this.mVActionbar = findViewById(R.id.ll_diary_actionbar);
        this.mIvActionbarBack = (ImageView) findViewById(R.id.btn_diary_actionbar_back);
        this.mTvActionbarAdd = (TextView) findViewById(R.id.tv_diary_actionbar_add);
        this.mTvActionbarIm = (TextView) findViewById(R.id.tv_diary_actionbar_im);
        this.mHvAvatar = (HeadView) findViewById(R.id.hv_diary_actionbar_avatar);

        this.mTvUserName = (TextView) findViewById(R.id.tv_diary_actionbar_username);

        Resources resources = this.getResources();
        Drawable drawableFemale = resources.getDrawable(R.drawable.diary_icon_other_im_female);
        Drawable drawableMale = resources.getDrawable(R.drawable.diary_icon_other_im);

        // The viewer's gender picks the chat icon, text color, button backgrounds and action bar
        // color (black for male, white otherwise). The bounds must be set by hand because
        // setCompoundDrawables draws nothing for a drawable without bounds.
        if (GenderUtil.isMale(this)) {
            drawableMale.setBounds(0, 0, drawableMale.getMinimumWidth(), drawableMale.getMinimumHeight());
            mTvActionbarIm.setCompoundDrawables(drawableMale, null, null, null);
            mTvActionbarIm.setTextColor(getResources().getColor(R.color.diary_other_title_text_male));
            InViewUtil.setRoundBtnBg(this, mTvActionbarIm, R.color.diary_other_title_icon_bg_male);
            InViewUtil.setRoundBtnBg(this, mTvActionbarAdd, R.color.diary_other_title_icon_bg_male);
            mVActionbar.setBackgroundColor(Color.BLACK);
        } else {
            drawableFemale.setBounds(0, 0, drawableFemale.getMinimumWidth(), drawableFemale.getMinimumHeight());
            mTvActionbarIm.setCompoundDrawables(drawableFemale, null, null, null);
            mTvActionbarIm.setTextColor(getResources().getColor(R.color.diary_other_title_text_female));
            InViewUtil.setRoundBtnBg(this, mTvActionbarIm, R.color.diary_other_title_icon_bg_female);
            InViewUtil.setRoundBtnBg(this, mTvActionbarAdd, R.color.diary_other_title_icon_bg_female);
            mVActionbar.setBackgroundColor(Color.WHITE);
        }

        mVRecFriends = findViewById(R.id.ll_diary_guide);
        // A three-column grid is installed before the adapter. Its span lookup queries
        // mGridAdapter, so the adapter field must already exist.
        mZrvDiaryOther.setLayoutManager(this.switchLayoutManager(TYPE_GRID, COUNT_GRID));
        mZrvDiaryOther.setAdapter(this.mGridAdapter);

        // The header is built against the recycler and then given to the helper along with the add
        // button, so relationship changes update both.
        this.mHeaderView = new DiaryOtherHeader260(this, mZrvDiaryOther, mUid);
        this.mDiaryUserHeaderHelper.setViews(this.mTvActionbarAdd, this.mHeaderView);

        // On the user's own diary the action bar starts hidden; the scroll listener installed
        // after page 1 loads shows it again.
        if (mUid.equals(LoginPrefs.getInstance(this).getLoginData().id)) {
            toSelfMod();
        }
        // Slides in either direction hide the recommended-friends panel, and an upward slide also
        // records a statistics event.
        SlideUpDownDetector slideUpDownDetector = new SlideUpDownDetector();
        slideUpDownDetector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
            @Override
            public void onSlideUp() {
                //加统计
                scrolledUp();
                //隐藏获取推荐好友
                hideRecFriends();
            }

            @Override
            public void onSlideDown() {
                //隐藏获取推荐好友
                hideRecFriends();
            }
        });
        // The detector listens on the inner pull root view rather than on the ZoomRecyclerView
        // wrapper.
        mZrvDiaryOther.getPullRootView().setOnTouchListener(slideUpDownDetector);

        // Runs last because it uses the views, launcher fields and pagination set up above.
        this.setDataToView();
    }

    private void setDataToView() {

        // For other users only: with no photo id the name and avatar fade out, and with one they
        // fade in.
        if (!LoginPrefs.getInstance(this).getLoginData().id.equals(this.mUid)) {
            if (TextUtils.isEmpty(mPid)) {
                hideUsername(true);
            } else {
                hideUsername(false);
            }
        }

        // Both buttons stay invisible until a successful getCard reveals them for other users.
        this.mTvActionbarAdd.setVisibility(View.INVISIBLE);
        this.mTvActionbarIm.setVisibility(View.INVISIBLE);
        this.mTvActionbarIm.setOnClickListener(this);
        // The action bar gets a listener so taps on it reach onClick, whose branch for it does
        // nothing, instead of falling through to views below.
        this.mVActionbar.setOnClickListener(this);
        // Clicks on the back button reach onClick through this drawable helper, with a duration of
        // 500.
        MaterialCircleTipDrawable.build(mIvActionbarBack).click(this).duration(500);

        this.mPaginationLauncher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/user/photo");
        this.mPaginationLauncher.setOnCompleteListener(this.mBasePagination);

        // Calling onRefresh directly disables load-more and requests page 1.
        this.mOnPaginationListener.onRefresh();

        this.showLoadingPage();
    }


    /**
     * 用户名及头像的隐藏/显示动画
     *
     * @param canSee true 隐藏，false 显示
     */

    public void hideUsername(boolean canSee) {
        final View vName = this.mTvUserName;
        final View vAvatar = this.mHvAvatar;

        // These thresholds skip redundant animations. Hiding when alpha is already at most 0.1
        // returns at once, and so does showing when alpha is at least 0.9. For example, a name at
        // alpha 0.05 with canSee true is left as it is.
        if (canSee ? ViewCompat.getAlpha(vName) <= 0.1f : ViewCompat.getAlpha(vName) >= 0.9f) {
            return;
        }


        // The keyframes start from fixed values, 1→0→0 for hiding and 0→1→1 for showing, not from
        // the current alpha. A name at 0.5 that is shown therefore jumps to 0 and then fades up to
        // 1.
        PropertyValuesHolder pvhAlpha = null;

        float start = vName.getAlpha();
        if (canSee) {
            // GONE
            if (start != 0.0f) {
                pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0f, 0);
            }
        } else {
            // VISIBLE
            if (start != 1.0f) {
                pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f, 1.0f);
            }
        }

        // The same holder drives both views, so the name and avatar fade together over 300 ms.
        if (pvhAlpha != null) {
            ObjectAnimator animationName = ObjectAnimator.ofPropertyValuesHolder(vName, pvhAlpha);
            ObjectAnimator animationAvatar = ObjectAnimator.ofPropertyValuesHolder(vAvatar, pvhAlpha);
            animationName.setDuration(300).start();
            animationAvatar.setDuration(300).start();
        }
    }

    private void showCover(boolean isShow) {

    }

    private void setResultForRelationShip() {
        // "-2" is returned only when there is no helper; otherwise the helper's current
        // relationship is sent back with result code 11000 together with this user's id.
        String relationShip = "-2";
        if (mDiaryUserHeaderHelper != null) {
            relationShip = mDiaryUserHeaderHelper.getRelationship();
        }
        Intent intent = new Intent();
        intent.putExtra("other_diary_result_from_relationship", relationShip);
        intent.putExtra("other_diary_result_id_from_relationship", mUid);
        this.setResult(11000, intent);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_diary_actionbar_back) {
            // In this class the relationship result is set only here, just before finishing.
            setResultForRelationShip();
            finish();
        } else if (id == R.id.ll_diary_actionbar) {
            // 标题栏本身不处理点击
        } else if (id == R.id.tv_diary_actionbar_im) {

            // A male viewer whose mobile is not yet verified is sent to the bind-mobile screen,
            // and no chat request is made.
            BeanLoginData bd = LoginPrefs.getInstance(this).getLoginData();

            if (bd != null && bd.task_status_arr != null && BussGenderUtil.isMale(this) && !bd.task_status_arr.auth_mobile) {
                StatisticsUtil.Umeng.onEvent(R.string.um_centre_sl_auth_man);
                LauncherFacade.CENTER.launchBindMobileForMen(this);
                return;
            }

            // Without a loaded card there is nothing to build the request from, so the tap is
            // ignored.
            if (this.mMyCard == null || this.mMyCard.data == null) return;
            // If either side has blocked the other, the server's message from the card is shown
            // instead of opening a chat.
            if (mMyCard.data.black_me || mMyCard.data.in_my_black_list) {
                showToast("" + mMyCard.msg);
                return;
            }


            StatisticsUtil.Umeng.onEvent(this, R.string.um_other_inDiary_Chat);
            if (GenderUtil.isMale(getApplicationContext())) {
                StatisticsUtil.Umeng.onEvent(R.string.um_centre_sl_man);
            }
            BeanMyCard.BeanCard card = mMyCard.data;
            // The request carries the target id, the mutual-follow flag as "1" or "0", the card's
            // timestamp, level and token, and whether the helper saw the follow state change.
            ParamBuilder mBuilder = new ParamBuilder();
            mBuilder.build("to_user_id", card.id);
            if (card.is_eachother) {
                mBuilder.build("is_watch_eachother", "1");
            } else {
                mBuilder.build("is_watch_eachother", "0");
            }
            mBuilder.build("watch_timestamp", mMyCard.timestamp);

            mBuilder.build("from_user_level", card.my_level);
            mBuilder.build("md5", card.token);

            mBuilder.build("is_watch_change", mDiaryUserHeaderHelper.getIfChanged());


            // The parameters are serialized and encrypted into one "_param" value. If encryption
            // throws, the error is printed and no chat request is sent.
            try {
                String str = mBuilder.param.toString();
                String _param = Encrypt.encryptEvo(str);

                getChatRequest(_param);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void setSelectedFragment(BackEventHandledFragment selectedFragment) {
        this.mBackEventHandledFragment = selectedFragment;
    }


    /**
     * description: 获取用户信息
     *
     * @params [uid]
     * @返回值 void
     */
    private void getCard(String uid) {
        // An empty uid finishes the Activity instead of sending a profile request.
        if (TextUtils.isEmpty(uid)) {
            finish();
            return;
        }

        String api = "client/user/profile";
        // "from" comes from VisitorTracerUtil, and "from_id" carries the tag id extra, which may
        // be null.
        String from = VisitorTracerUtil.getFrom();
        HttpLauncher httpLauncher = new HttpLauncher(this,
                0, Constants.Link.HOST,
                api);
        httpLauncher.putParam("uid", uid);
        httpLauncher.putParam("from", from);
        httpLauncher.putParam("from_id", mTagid);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object object) {

                // A response that arrives while the Activity is finishing is dropped, so the views
                // are not touched.
                if (isFinishing()) return;

                DiaryOtherActivityOld.this.mMyCard = (BeanMyCard) object;

                if (DiaryOtherActivityOld.this.mMyCard.succ && DiaryOtherActivityOld.this.mMyCard.data != null) {

                    String prefesUid = LoginPrefs.getInstance(DiaryOtherActivityOld.this.getApplicationContext()).getLoginData().id;

                    mTvUserName.setText(AliasUtil.getAliasName(DiaryOtherActivityOld.this.mMyCard.data.id, DiaryOtherActivityOld.this.mMyCard.data.name));

                    FontUtil.apply(mTvUserName);
                    mHvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(DiaryOtherActivityOld.this, 2));
                    mHvAvatar.setHeadIcon(DiaryOtherActivityOld.this.mMyCard.data.avatar);
                    // The avatar gets a 2 dp border and a badge based on the verified and talent
                    // flags.
                    HeadViewUtil.handleVip(mHvAvatar, DiaryOtherActivityOld.this.mMyCard.data.in_verified, mMyCard.data.is_talent);

                    // The helper receives the watch type as its relation status and the talent
                    // flag as its interest flag; it drives the add button and header state.
                    mDiaryUserHeaderHelper.setRelationStatus(DiaryOtherActivityOld.this.mMyCard.data.watch_type);
                    boolean usertype = DiaryOtherActivityOld.this.mMyCard.data.is_talent;
                    mDiaryUserHeaderHelper.setIsInterest(usertype);

                    // The adapter and header get the same card instance, so both render from one
                    // profile.
                    mGridAdapter.setCard(DiaryOtherActivityOld.this.mMyCard);
                    mHeaderView.setCard(DiaryOtherActivityOld.this.mMyCard);


                    // The add and chat buttons appear only when the diary belongs to someone other
                    // than the logged-in user.
                    if (TextUtils.isEmpty(mUid) || (!mUid.equals(prefesUid))) {
                        DiaryOtherActivityOld.this.mTvActionbarAdd.setVisibility(View.VISIBLE);
                        DiaryOtherActivityOld.this.mTvActionbarIm.setVisibility(View.VISIBLE);
                    }

                } else {
                    showToast("" + DiaryOtherActivityOld.this.mMyCard.msg);
                }
            }

            @Override
            public void doFailure(int code, String str) {
                // On failure mMyCard keeps its previous value, so the chat button stays inert if
                // nothing had loaded.
                Log.e("DiaryOtherActivity", "code: " + code + " response: " + str);
                showToast("network error code: " + code);
            }
        });
        httpLauncher.excute(BeanMyCard.class);
    }

    /**
     * 分页加载
     *
     * @param page
     */
    private void getTimeline(int page) {

        // Parameters go onto the shared launcher at each call. "page" is overwritten each time and
        // "pid" is added only when a photo id exists; for example, onLoadMore(3) sends uid,
        // optional pid and page=3.
        this.mPaginationLauncher.putParam("uid", this.mUid);
        if (!TextUtils.isEmpty(mPid)) {
            this.mPaginationLauncher.putParam("pid", mPid);
        }
        this.mPaginationLauncher.putParam("page", String.valueOf(page));

        this.mPaginationLauncher.excute(BeanPhoto.class);

    }

    private OnPaginationListener mOnPaginationListener = new OnPaginationListener() {

        @Override
        public void onRefresh() {
            // Refresh turns load-more off until the page-1 response turns it back on in doSuccess,
            // so scrolling cannot request page 2 in the meantime.
            if (DiaryOtherActivityOld.this.mBasePagination != null) {
                DiaryOtherActivityOld.this.mBasePagination.loadMoreEnable(false);
            }
            DiaryOtherActivityOld.this.getTimeline(1);
        }

        @Override
        public void onLoadMore(int page) {
            DiaryOtherActivityOld.this.getTimeline(page);
        }


    };

    /**
     * 分页结果处理
     */
    private HttpCore.OnCompleteListener mOnCompleteListener = new HttpCore.OnCompleteListener() {

        @Override
        public void doSuccess(Object object) {
            // Load-more is turned back on first; the end-of-data branch below may turn it off
            // again.
            DiaryOtherActivityOld.this.mBasePagination.loadMoreEnable(true);
            DiaryOtherActivityOld.this.hideLoadingPage();
            // The pagination's current page decides whether this response replaces the grid (page
            // 1) or is appended to it.
            int currentPage = DiaryOtherActivityOld.this.mBasePagination.getCurrentPage();//第几页
            BeanPhoto beanPhoto = (BeanPhoto) object;
            if (beanPhoto.succ) {
                List<BeanUserPhoto.BeanFriendData.BeanItem> beanItems = null;
                // When the response code equals "20152", paging stops and the footer is hidden. On
                // page 1 the grid is still shown and re-attached, but no items are added.
                if ("20152".equals(beanPhoto.code)) {
                    DiaryOtherActivityOld.this.mBasePagination.loadMoreEnable(false);
                    try {
                        DiaryOtherActivityOld.this.mGridAdapter.setFooterVisiable(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (currentPage == 1) {
                        ((RecyclerView) DiaryOtherActivityOld.this.mZrvDiaryOther.getPullRootView()).setVisibility(View.VISIBLE);
                        DiaryOtherActivityOld.this.mZrvDiaryOther.setLayoutManager(DiaryOtherActivityOld.this.switchLayoutManager(TYPE_GRID, COUNT_GRID));
                        DiaryOtherActivityOld.this.mZrvDiaryOther.setAdapter(DiaryOtherActivityOld.this.mGridAdapter);
                    }
                } else {
                    // If data is null, a null list is passed to addItems.
                    if (beanPhoto.data != null) {
                        beanItems = beanPhoto.data;
                    }
                    if (currentPage == 1) {
                        // Page 1 passes true to addItems and re-installs a fresh grid manager and
                        // the adapter; later pages pass false and only notify.
                        DiaryOtherActivityOld.this.mGridAdapter.addItems(beanItems, true);
                        ((RecyclerView) DiaryOtherActivityOld.this.mZrvDiaryOther.getPullRootView()).setVisibility(View.VISIBLE);
                        DiaryOtherActivityOld.this.mZrvDiaryOther.setLayoutManager(DiaryOtherActivityOld.this.switchLayoutManager(TYPE_GRID, COUNT_GRID));
                        DiaryOtherActivityOld.this.mZrvDiaryOther.setAdapter(DiaryOtherActivityOld.this.mGridAdapter);

                        //自己的日记：滑过头部后显示标题栏
                        mBasePagination.setRecyclerOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);

                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                                // For other users the bar is not touched, and only the base
                                // behaviour runs.
                                if (!mUid.equals(LoginPrefs.getInstance(DiaryOtherActivityOld.this).getLoginData().id)) {
                                    super.onScrolled(recyclerView, dx, dy);
                                } else {
                                    RecyclerView rv = (RecyclerView) mZrvDiaryOther.getPullRootView();

                                    if (rv != null && rv.getChildCount() >= 1) {
                                        View topChildView = rv.getChildAt(0);
                                        if (topChildView != null) {
                                            if (rv.getChildAt(0) != mZrvDiaryOther.getHeaderView().getParent()) {
                                                // 判断 TopBar 是显示还是隐藏
                                                if (mVActionbar.getVisibility() != View.VISIBLE) {
                                                    mVActionbar.setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                int headHeight = mZrvDiaryOther.getHeaderView().getHeight();

                                                if (-rv.getChildAt(0).getTop() >= headHeight) {
                                                    // 判断 TopBar 是显示还是隐藏
                                                    if (mVActionbar.getVisibility() != View.VISIBLE) {
                                                        mVActionbar.setVisibility(View.VISIBLE);
                                                    }
                                                } else {
                                                    // 判断 TopBar 是显示还是隐藏
                                                    if (mVActionbar.getVisibility() == View.VISIBLE) {
                                                        mVActionbar.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        });

                        // The pagination object becomes the scroll listener, and after page 1 it
                        // is handed the inner RecyclerView through checkLoadMore.
                        DiaryOtherActivityOld.this.mZrvDiaryOther.setOnScrollListener(DiaryOtherActivityOld.this.mBasePagination);
                        DiaryOtherActivityOld.this.mBasePagination.checkLoadMore((RecyclerView) DiaryOtherActivityOld.this.mZrvDiaryOther.getPullRootView());
                    } else {
                        // Later pages append and refresh the whole adapter.
                        DiaryOtherActivityOld.this.mGridAdapter.addItems(beanItems, false);
                        DiaryOtherActivityOld.this.mGridAdapter.notifyDataSetChanged();
                    }

                }
            }
        }

        @Override
        public void doFailure(int code, String str) {
            // On failure the loading page is hidden and load-more is turned back on, so a later
            // scroll can request the page again.
            showToast("网络错误：" + code);
            hideLoadingPage();
            int currentPage = DiaryOtherActivityOld.this.mBasePagination.getCurrentPage();
            DiaryOtherActivityOld.this.mBasePagination.loadMoreEnable(true);
        }
    };

    /**
     * 私信请求
     */
    private void getChatRequest(String _param) {

        // The chat check goes to the IM host with the single encrypted parameter. The listener
        // captures the card and "from" value as they are at the moment of the tap.
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST_IM, "client/chat/need_request");
        launcher.putParam("_param", _param);
        launcher.setOnCompleteListener(new ChatNeedRequestCompleteListener(this, mMyCard, mFrom));
        launcher.excute(BeanBaseNeedRequest.class);
    }

    /**
     * A static nested class holding only a SoftReference to the Activity, so the pending request
     * does not hold a strong reference to it.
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
        public void doSuccess(Object object) {
            BeanBaseNeedRequest bean = (BeanBaseNeedRequest) object;
            if (bean.succ) {
                // When the card says the other user cannot chat, a toast is shown and no dialog
                // opens.
                if (mMyCard.data.can_chat) { //是否可以聊天
                    BeanChat beanChat = new BeanChat();
                    beanChat.beanMyCard = mMyCard;

                    // Sets chatType from the response. If a request is needed and can be launched,
                    // it is 7, with the server message, source "1" and the returned md5. If the
                    // level is enough, it is 2, and otherwise 1, both with the message. If no
                    // request is needed, it is -100 with the target's chat id.
                    if (bean.data.is_need) { //需要请求
                        if (bean.data.is_can_launch_req) { //是否可以发起请求
                            beanChat.chatType = 7;
                            beanChat.inviteString = bean.msg;
                            beanChat.source = "1";
                            beanChat.md5 = bean.data.md5;
                        } else if (bean.data.is_level_enough) { //等级够了，可以聊天
                            beanChat.chatType = 2;
                            beanChat.inviteString = bean.msg;
                        } else { //等级不够，不可以聊天
                            beanChat.chatType = 1;
                            beanChat.inviteString = bean.msg;
                        }
                    } else {//不需要请求，直接聊天
                        beanChat.chatType = -100;
                        beanChat.to_user_hx_id = bean.data.to_user_hx_id;
                    }
                    //生成dialog代码
                    Intent intent = new Intent();
                    // The dialog is started for result 10002; onActivityResult finishes this
                    // Activity when the dialog returns that same code.
                    intent.setClass(mReference.get(), InConfig.InActivity.CHATREQUESTDIALOG.getActivityClass());//弹层
                    intent.putExtra("from", mFrom);
                    intent.putExtra("go_to_chat", beanChat);
                    mReference.get().startActivityForResult(intent, 10002);

                } else {
                    Toast.makeText(mReference.get(), "对方版本不支持聊天", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mReference.get(), "服务器消息: " + bean.msg, Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void doFailure(int code, String reponse) {
            // The failure toast shows both the code and the raw response.
            Toast.makeText(mReference.get(), "code: " + code + " reponse: " + reponse, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only result 10002 for request 10002 closes this diary; any other result leaves it
            // open.
            case 10002:
                if (resultCode == 10002) {
                    this.finish();
                }
                break;
            case 10001:
                // Request 10001 is forwarded to the helper only when the result code is also
                // 10001.
                if (resultCode == 10001) {
                    this.mDiaryUserHeaderHelper.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                break;
        }

    }


    private void gotoUCFollowFriends(String type) {
        // Opens the follow-friends list for the given recommendation type.
        Intent intent = new Intent(this, InConfig.InActivity.UC_FOLLOW_FRIENDS.getActivityClass());
        intent.putExtra("type", type);
        InLauncher.startActivity(this, intent);
    }

    /**
     * 推荐好友列表
     *
     * @params [list, type]
     * @返回值 void
     */
    private void initRecFriendsView(final List<BeanBaseDiaryRecFriends.BeanItemDiaryRecFriends> list, final String type) {
        View rootView = findViewById(R.id.ll_diary_rec_friends_get_more);
        // The "get more" row opens the full list with the same type that filled this panel.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoUCFollowFriends(type);
            }
        });
        TextView hintText = (TextView) findViewById(R.id.tv_diary_rec_hint_1);
        // "friend" and "interest" pick a hint string; any other type keeps whatever text the hint
        // view already has.
        if (!TextUtils.isEmpty(type)) {
            if ("friend".equals(type)) {
                hintText.setText(R.string.diary_rec_friends_hint_1);
            } else if ("interest".equals(type)) {
                hintText.setText(R.string.diary_rec_friends_hint_2);
            }
        }

        View view1 = findViewById(R.id.ll_diary_rec_friends_1);
        View view2 = findViewById(R.id.ll_diary_rec_friends_2);
        View view3 = findViewById(R.id.ll_diary_rec_friends_3);
        view1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//不让它继续向下传达事件，以保证点击不会被外层的穿透
            }
        });
        view2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        view3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // All three rows are hidden first, so rows left from an earlier fill disappear when the
        // new list is shorter. A list of two shows rows 1 and 2 and leaves row 3 gone.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        if (list != null && list.size() > 0) {
            view1.setVisibility(View.VISIBLE);
            CircleImageView civAvatar1 = (CircleImageView) view1.findViewById(R.id.civ_diary_rec_friends_avatar);
            TextView tvName1 = (TextView) view1.findViewById(R.id.tv_diary_rec_friends_name);
            TextView tvSubName1 = (TextView) view1.findViewById(R.id.tv_diary_rec_friends_subname);
            TextView tvFollow1 = (TextView) view1.findViewById(R.id.tv_diary_rec_friends_follow);

            final BeanBaseDiaryRecFriends.BeanItemDiaryRecFriends beanItem1 = list.get(0);
            if (beanItem1 != null) {
                // Avatar clicks open that user's diary and are wired only when an avatar URL
                // exists; the follow button is wired only when the item has an id.
                if (!TextUtils.isEmpty(beanItem1.avatar)) {
                    ImageLoader.getInstance().displayImage(beanItem1.avatar, civAvatar1, ImageLoaderConfig.optionsAvatar);
                    civAvatar1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoUserDetail(beanItem1.id);
                        }
                    });
                }
                if (!TextUtils.isEmpty(beanItem1.name)) tvName1.setText(beanItem1.name);
                if (!TextUtils.isEmpty(beanItem1.source)) tvSubName1.setText(beanItem1.source);

                if (!TextUtils.isEmpty(beanItem1.id)) {
                    //点击事件 关注
                    tvFollow1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gotoFollow(v, beanItem1.id, type);
                        }
                    });
                }
            }
            // The nesting means row 2 needs at least two items and row 3 at least three; items
            // past the third are not shown.
            if (list.size() > 1) {
                view2.setVisibility(View.VISIBLE);
                CircleImageView civAvatar2 = (CircleImageView) view2.findViewById(R.id.civ_diary_rec_friends_avatar);
                TextView tvName2 = (TextView) view2.findViewById(R.id.tv_diary_rec_friends_name);
                TextView tvSubName2 = (TextView) view2.findViewById(R.id.tv_diary_rec_friends_subname);
                TextView tvFollow2 = (TextView) view2.findViewById(R.id.tv_diary_rec_friends_follow);
                final BeanBaseDiaryRecFriends.BeanItemDiaryRecFriends beanItem2 = list.get(1);
                if (beanItem2 != null) {
                    if (!TextUtils.isEmpty(beanItem2.avatar)) {
                        ImageLoader.getInstance().displayImage(beanItem2.avatar, civAvatar2, ImageLoaderConfig.optionsAvatar);
                        civAvatar2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoUserDetail(beanItem2.id);
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(beanItem2.name)) tvName2.setText(beanItem2.name);
                    if (!TextUtils.isEmpty(beanItem2.source)) tvSubName2.setText(beanItem2.source);
                    if (!TextUtils.isEmpty(beanItem2.id)) {
                        //点击事件 关注
                        tvFollow2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gotoFollow(v, beanItem2.id, type);
                            }
                        });
                    }
                }
                if (list.size() > 2) {
                    view3.setVisibility(View.VISIBLE);
                    CircleImageView civAvatar3 = (CircleImageView) view3.findViewById(R.id.civ_diary_rec_friends_avatar);
                    TextView tvName3 = (TextView) view3.findViewById(R.id.tv_diary_rec_friends_name);
                    TextView tvSubName3 = (TextView) view3.findViewById(R.id.tv_diary_rec_friends_subname);
                    TextView tvFollow3 = (TextView) view3.findViewById(R.id.tv_diary_rec_friends_follow);
                    final BeanBaseDiaryRecFriends.BeanItemDiaryRecFriends beanItem3 = list.get(2);
                    if (beanItem3 != null) {
                        if (!TextUtils.isEmpty(beanItem3.avatar)) {
                            ImageLoader.getInstance().displayImage(beanItem3.avatar, civAvatar3, ImageLoaderConfig.optionsAvatar);
                            civAvatar3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoUserDetail(beanItem3.id);
                                }
                            });
                        }
                        if (!TextUtils.isEmpty(beanItem3.name)) tvName3.setText(beanItem3.name);
                        if (!TextUtils.isEmpty(beanItem3.source))
                            tvSubName3.setText(beanItem3.source);
                        if (!TextUtils.isEmpty(beanItem3.id)) {
                            //点击事件 关注
                            tvFollow3.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gotoFollow(v, beanItem3.id, type);
                                }
                            });
                        }
                    }
                }
            }
        }
    }


    /**
     * 推荐好友的跳转
     *
     * @param userId
     */
    private void gotoUserDetail(String userId) {
        // An empty id is ignored; otherwise another instance of the other-user diary screen opens
        // for that uid.
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(this, InConfig.InActivity.DIARY_OTHER_IN.getActivityClass());
            intent.putExtra("uid", userId);
            InLauncher.startActivity(this, intent);
        }
    }

    public void showRecFriends() {
        if (mVRecFriends != null) {
            mVRecFriends.setVisibility(View.VISIBLE);
        }
    }

    public void hideRecFriends() {
        // The panel is hidden only when it is currently visible; any other state is left alone.
        if (mVRecFriends != null && mVRecFriends.getVisibility() == View.VISIBLE)
            mVRecFriends.setVisibility(View.GONE);
    }

    public void getRecFriends(final String type, String uid) {
        // An empty type does nothing. Otherwise the panel and guide are hidden while the request
        // runs.
        if (!TextUtils.isEmpty(type)) {
            hideRecFriends();
            if (mVGuideView != null) mVGuideView.setVisibility(View.GONE);
            HttpLauncher task = new HttpLauncher(this, 0,
                    Constants.Link.HOST, "client/user/recommend");
            task.putParam("source", type);
            task.putParam("uid", uid);
            task.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    if (object != null) {
                        BeanBaseDiaryRecFriends beanBase = (BeanBaseDiaryRecFriends) object;
                        if (beanBase.succ && beanBase.data != null) {
                            BeanBaseDiaryRecFriends.BeanDataDiaryRecFriends data = beanBase.data;
                            // A non-empty list fills and shows the panel. An empty list keeps it
                            // hidden and shows the guide only when checkTime allows.
                            if (data.items != null && data.items.size() > 0) {
                                initRecFriendsView(data.items, type);
                                showRecFriends();
                            } else {
                                hideRecFriends();
                                if (checkTime()) {
                                    setFindMoreFriendsGuideView(data);
                                }
                            }
                        } else {
                            hideRecFriends();
                        }
                    }
                }

                // Failures are ignored, so the panel stays hidden.
                @Override
                public void doFailure(int code, String succ) {
                }
            });
            task.excute(BeanBaseDiaryRecFriends.class);
        }
    }

    /**
     * 距上次显示引导是否已满一周
     */
    private boolean checkTime() {

        long time = LoginPrefs.getInstance(this).getSettingData().mRecGuideTime;
        long timeCur = System.currentTimeMillis();
        // 1000·60·60·24·7 = 604,800,000, which still fits in an int before it widens to long. A
        // guide last shown three days ago gives 259,200,000, which is less than that, so the guide
        // stays hidden.
        long oneWeek = 1000 * 60 * 60 * 24 * 7;//毫秒数，一个星期
        if (timeCur - time >= oneWeek) {
            //显示过期
            return true;
        }

        return false;

    }

    /**
     * 发现更多好友引导
     *
     * @params [data]
     * @返回值 void
     */
    private void setFindMoreFriendsGuideView(final BeanBaseDiaryRecFriends.BeanDataDiaryRecFriends data) {
        if (data != null) {
            //记录显示时间
            LoginPrefs.getInstance(this).getSettingData().mRecGuideTime = System.currentTimeMillis();
            LoginPrefs.getInstance(this).saveSettingDataToSp();
            mVGuideView = findViewById(R.id.ll_diary_find_more_friends_guide);
            TextView tvHint1 = (TextView) findViewById(R.id.tv_find_more_friends_hint_1);
            TextView tvHint2 = (TextView) findViewById(R.id.tv_find_more_friends_hint_2);
            mVGuideView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(data.randmsg)) {
                tvHint1.setText(data.randmsg);
            }
            // "bind_weibo" and "verify_mobile" pick the second hint; any other value keeps the
            // layout's text.
            if (!TextUtils.isEmpty(data.forward)) {
                //内容决定类型
                if (data.forward.equals("bind_weibo")) {
                    tvHint2.setText(R.string.diary_guide_to_find_more_friends_hint_4);
                } else if (data.forward.equals("verify_mobile")) {
                    tvHint2.setText(R.string.diary_guide_to_find_more_friends_hint_2);
                }
            }
            // The tap passes the server's forward value, unchanged, to the new-friends screen.
            mVGuideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoNewFriend(data.forward);
                }
            });
        }
    }

    /**
     * 进入新朋友
     *
     * @param type
     */
    private void gotoNewFriend(String type) {
        // Opens the new-friends screen marked as coming from recommended friends.
        Intent intent = new Intent(this, InConfig.InActivity.NEW_FRIEND.getActivityClass());
        intent.putExtra("from", "rec_friends");
        intent.putExtra("type", type);
        InLauncher.startActivity(this, intent);
    }

    /**
     * 关注动作处理
     */
    private void gotoFollow(View v, String uid, String type) {
        if (!TextUtils.isEmpty(uid)) {
            String action = "";
            final TextView textView = (TextView) v;
            // The button's selected state serves as the local follow flag. Unselected switches to
            // followed and sends "watch", and selected switches back and sends "cancel". The icon
            // changes before the request, and the response is not examined.
            if (!textView.isSelected()) {
                textView.setSelected(true);
                textView.setBackgroundResource(R.drawable.diary_followed_icon);
                action = "watch";
            } else {
                textView.setSelected(false);
                textView.setBackgroundResource(R.drawable.diary_not_follow_icon);
                action = "cancel";
            }
            //请求网络
            HttpLauncher task = new HttpLauncher(this, 0,
                    Constants.Link.HOST, "client/user/watch");
            task.putParam("uid", uid);
            if (!TextUtils.isEmpty(action)) task.putParam("action", action);
            if (!TextUtils.isEmpty(type)) task.putParam("type", type);
            // Sent with no listener and no result class, so the outcome has no effect on the
            // button.
            task.excute();
        }
    }

    /**
     * layoutManager 切换
     *
     * @param type  切换的类型 如：0 GridLayoutManager  1 LinearLayoutManager
     * @param count GridLayoutManager 下的 一行 的 列数
     */

    private RecyclerView.LayoutManager switchLayoutManager(int type, int count) {

        switch (type) {
            case TYPE_GRID:
                mLayoutManager = new GridLayoutManager(this, count);
                ((GridLayoutManager) mLayoutManager).setOrientation(GridLayoutManager.VERTICAL);
                ((GridLayoutManager) mLayoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Rows with view type Integer.MIN_VALUE or MIN_VALUE + 1 span all three
                        // columns, and every other item takes one of the three.
                        int viewType = mGridAdapter.getItemViewType(position);
                        switch (viewType) {
                            // 这两种特殊条目占满一整行
                            case Integer.MIN_VALUE:
                            case Integer.MIN_VALUE + 1:
                                return COUNT_GRID;
                            default:
                                return 1;
                        }
                    }
                });
                break;
            case TYPE_LIST:
                mLayoutManager = new LinearLayoutManager(this);
                ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
                // Choosing the list form also records diaryShowList as true in the saved guide
                // data.
                LoginPrefs.getInstance(getApplication()).getAppGuideData().diaryShowList = true;
                LoginPrefs.getInstance(getApplication()).saveGuideDataToSp();
                break;
            default:
                break;
        }
        // For an unknown type the previous manager is returned, which is null if none was built
        // yet.
        return mLayoutManager;
    }


    /**
     * EventBus calls this on the main thread. Only events for the displayed uid update the
     * helper's relation status.
     */
    public void onEventMainThread(FriendRefreshFollowBtnEvent event) {
        if (mDiaryUserHeaderHelper != null) {
            if (event.uid != null && event.uid.equals(mUid)) {
                mDiaryUserHeaderHelper.setRelationStatus(event.type);
            }
        }
    }

    private void toSelfMod() {
        // The own-diary view starts with the action bar hidden.
        mVActionbar.setVisibility(View.GONE);
    }

    private void scrolledUp() {
        // Logs the upward slide and records a statistics event for it.
        Log.i("test", "上滑了");
        StatisticsUtil.Umeng.onEvent(this, R.string.um_other_inDiary_slipup);
    }
}
