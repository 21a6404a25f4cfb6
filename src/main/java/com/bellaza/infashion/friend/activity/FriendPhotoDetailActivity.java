/*
 * Shows one photo or video post: an author header, the media, the description, tags, log entries
 * and like avatars, with a paged comment list and a reply box below. onCreate registers for bus
 * events, shows the loading page and calls getPhotoInfo, which reads the fields set by initMembers
 * and the views found by initView. GetPhotoDetailListener passes the response to setPhotoData,
 * re-attaches the header to the list, resets paging to page 1 and calls getCommentList.
 * GetCommentListListener then merges hot and latest comments into mCommetList, which
 * mCommentAdapter shares, and advances mCurPage. Bus events from other screens reload the post,
 * change the privacy icon, tag badges or reply target, or finish the page.
 */
package com.bellaza.infashion.friend.activity;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.FriendPhotoDetailCommentAdapter;
import com.bellaza.infashion.friend.base.FriendBaseActivity;
import com.bellaza.infashion.friend.event.FriendCommentZanEvent;
import com.bellaza.infashion.friend.event.FriendRefreshSubCommentLikeEvent;
import com.bellaza.infashion.friend.event.FriendReplySubCommentEvent;
import com.bellaza.infashion.friend.event.FriendSubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.friend.util.HttpUtil;
import com.bellaza.infashion.friend.util.PhotoDetailManager;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.bean.square.BeanDiscoverPhoto;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.busevent.DeletePhotoEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoDetailEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoPrivacyEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendShowGotoSeeTagEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateAddToHottestEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateDeleteEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateDropDownEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateEssenceEvent;
import com.bellaza.infashion.lib.busevent.tag.TagOperateSetTopEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.component.comment.FriendInfo;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.copy.util.CopyUtil;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.util.in.SpanUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.utils.VisitorTracerUtil;
import com.bellaza.infashion.lib.utils.support.DeviceSupport;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.card.adapter.FriendPhotoDetailTagAdapter;
import com.bellaza.infashion.lib.widget.companionship.view.InGiftView;
import com.bellaza.infashion.lib.widget.head.CommonNavigationBar;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.material.MaterialCircleTipDrawable;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.lib.in.delegate.view.VideoDetailLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jaltador.small.util.FormatLog;

public class FriendPhotoDetailActivity extends FriendBaseActivity {
    /**
     * Title values that setCommentList stamps on each comment, so the adapter can tell the two
     * groups apart; hot items always come before latest ones in the merged list.
     */
    public final static String LATEST = "latest";
    public final static String HOT = "hot";
    public final static int MAX_SUB_COMMENT_COUNT = 4;

    /**
     * Caps the avatar slots filled by setLikeList: with 10 likes only slots 0 to 6 get an image.
     * Each slot index below this must exist as a CommonAsyncImageView child of
     * layout_user_avatars.
     */
    private static final int MAX_LIKE_AVATAR = 7;
    private static final String TAG = "FriendPhotoDetailActivity";

    // header layout
    private View mVHeader;
    private CommonNavigationBar mCommonNavigationBar;

    private View mVBackBtn;
    private TextView mTvTitle;
    private TextView mTvRightBtn;
    private ListView mLvCommentList;
    private SwipeRefreshLayoutIn mRefreshLayout;

    private InZanAnimatorView mInZanAnimatorView;
    private HeadView mHvUserAvatar;
    private ImageView mIvAuthTag;
    private TextView mTvUserName;
    private ImageView mIvUserLevel;
    private TextView mTvUpdateTime;
    private TextView mTvLocation;
    private ImageView mIvPrivacyBtn;
    private LinearLayout mLvLogInfo;
    private TextView mTvFollowBtn;
    private TextView mVHot;
    private TextView mVTop;
    private TextView mVEssence;
    private TextView mTvDesc;
    private RecyclerView mRvTagList;
    private FriendPhotoDetailTagAdapter mTagAdapter;
    private ImageView mIvLikeBtn;
    private ImageView mIvCommentBtn;
    private ImageView mIvMoreBtn;
    private View mVLikeList;
    private LinearLayout mVLikeListAvatar;
    private TextView mTvLikeNum;
    private TextView mTvCommentNum;
    private CommentInputView mCommentBox;
    private View mCommentDivider;
    private View mNoPhotoView;
    /**
     * Non-null only while a photo_type "3" post is shown; onResume and onPause forward to it, and
     * setPhotoData pauses and drops it before building new media.
     */
    private VideoDetailLayout mVideo;

    //礼物入口
    private InGiftView mGiftView;
    /**
     * Owns the media view inserted at index 0 of mInZanAnimatorView; setPhotoData removes the
     * previous view before it creates a new manager.
     */
    private PhotoDetailManager mPhotoManager;

    // data
    private List<BeanBaseFriendComment.BeanFriendCommentItem> mCommetList = new ArrayList<BeanBaseFriendComment.BeanFriendCommentItem>(); // comment list
    private FriendPhotoDetailCommentAdapter mCommentAdapter;
    /**
     * Stays null until the first successful detail response; gotoMore, gotoLike, setLikeList and
     * the click handlers set in setPhotoData dereference it, so they assume a post is loaded.
     */
    private BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail mData;
    /**
     * getStringExtra in initMembers replaces these empty defaults with null when an extra is
     * missing; the TextUtils.isEmpty checks below treat null and "" alike.
     */
    private String mCurPhotoId = ""; // photoId
    private String mCurUserId = ""; // userId
    private String mCurCommentId = "";// commentId
    private String mTagId = ""; //tagId
    /**
     * Next comment page to request: set to 1 on a full reload or a pull from the header, and
     * incremented only after a page that actually held comments.
     */
    private int mCurPage = 1; // pageNum of comment list
    /**
     * Last value passed to setPrivacyBtn, including an empty one; it is forwarded to the privacy
     * screen as the current type.
     */
    private String mCurPrivacyType = "0"; // privacy type//is_private
    private String mFrom;
    /**
     * The first setCommentBox call, made from setDataToView, leaves the go-see box alone; every
     * later call hides it.
     */
    private boolean mIsFirstFromDiscover = true; //是否是从 圈子 过来的 第一次
    private boolean mShowSoftKeyBoard = false;//是否弹键盘

    /**
     * Makes the browse statistic in onResume fire once per activity instance rather than on every
     * return to the screen.
     */
    private boolean mIsFirstResume = true;
    /**
     * One circle-cropped config shared by every like avatar; the default avatar serves as both the
     * placeholder and the failure image.
     */
    private CommonImageLoaderConfig mAvatarConfig = CommonImageLoaderConfig.newInstance().asCircle().defaultImage(R.drawable
            .bussiness_default_avatar).failedImage(R.drawable.bussiness_default_avatar)
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    private ShowSthUtil mShowSthUtil;
    private BeanTag mBeanTag; //话题
    private BeanDiscoverPhoto mBeanDiscoverPhoto;//圈子
    private TextView mTvFromDiscover; // 从圈子过来的 内容
    private TextView mTvGotoSeeTag; //从当前图片跳转到活动 按钮
    private View mVGotoSeeTag;
    /**
     * Read from the "is_shai" extra; it only gates the extra statistics sent on a like and after a
     * comment is sent.
     */
    private boolean mIsShai = false;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible, for example while a video
        // plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The default EventBus throws when an object is registered twice, so registration happens
        // only if this instance is not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mShowSthUtil = new ShowSthUtil(FriendPhotoDetailActivity.this);
        // The loading page stays up until one of the two response listeners calls hideLoadingPage.
        showLoadingPage();
        // Starts the detail request; the comment list is requested only after this one succeeds.
        getPhotoInfo();
        StatisticsUtil.post(this, R.string.um_tupianxiangqing);
        //实时配图浏览图片详情页
        ContentValues values = new ContentValues();
        // mCurPhotoId may be null here if the intent had no photo_id extra; the value is paired
        // with the end event posted in onDestroy.
        values.put("photo_id", mCurPhotoId);
        StatisticsUtil.ALL.onEvent(R.string.um_photodetails_start30, values);

    }

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    @Override
    public void initMembers() {
        InFolder.init(this);
        // Each string extra that is absent becomes null; the boolean extras fall back to false.
        if (null != getIntent()) {
            mCurPhotoId = getIntent().getStringExtra("photo_id");
            mCurUserId = getIntent().getStringExtra("user_id");
            mTagId = getIntent().getStringExtra("tag_id");
            mFrom = getIntent().getStringExtra("from");
            // Not cleared after use, so every onResume asks the comment box to show the keyboard
            // again while this flag is true.
            mShowSoftKeyBoard = getIntent().getBooleanExtra("show_softkeyboard_immdia", false);
            // A non-empty comment_id makes setDataToView point the reply box at that comment
            // instead of at the photo.
            mCurCommentId = getIntent().getStringExtra("comment_id");
            mBeanTag = (BeanTag) getIntent().getSerializableExtra("tag");
            mBeanDiscoverPhoto = (BeanDiscoverPhoto) getIntent().getSerializableExtra("discover");
            mIsShai = getIntent().getBooleanExtra("is_shai", false);
        }
        // The adapter wraps mCommetList itself, so page-1 merges into that field are what the
        // adapter displays.
        mCommentAdapter = new FriendPhotoDetailCommentAdapter(FriendPhotoDetailActivity.this, mCommetList);
        // set curPhotoId
        mCommentAdapter.setCurPhotoUserId(mCurUserId);
    }

    @Override
    public void initView() {
        setContentView(R.layout.friend_photo_detail_activity);
        mCommonNavigationBar = (CommonNavigationBar) findViewById(R.id.cnb_tool_bar);
        mVBackBtn = findViewById(R.id.iv_friend_back);
        mTvTitle = (TextView) findViewById(R.id.tv_friend_title);
        mTvRightBtn = (TextView) findViewById(R.id.tv_friend_right);
        mLvCommentList = (ListView) findViewById(R.id.lv_friend_photo_detail_comment_list);
        mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.friend_photo_detail_refresh);
        // Both swipe directions start disabled; GetCommentListListener enables "down" after a page
        // that has comments and disables it again after an empty or failed page.
        mRefreshLayout.setRefreshingUpAble(false);

        mRefreshLayout.setRefreshingDownAble(false);
        // Inflated with a null parent so the view can later be handed to ListView.addHeaderView;
        // with no parent, the root's layout attributes are not applied.
        mVHeader = LayoutInflater.from(this).inflate(R.layout.friend_photo_detail_header, null);
        FontUtil.apply(mVHeader);
        mInZanAnimatorView = (InZanAnimatorView) mVHeader.findViewById(R.id.id_in_zan_animatorview);
        // header layout find view
        mHvUserAvatar = (HeadView) mVHeader.findViewById(R.id.civ_friend_photo_detail_user_avatar);
        mIvAuthTag = (ImageView) mVHeader.findViewById(R.id.iv_friend_photo_detail_user_auth_tag);
        mTvUserName = (TextView) mVHeader.findViewById(R.id.tv_friend_photo_detail_user_name);
        mIvUserLevel = (ImageView) mVHeader.findViewById(R.id.iv_friend_photo_detail_level);
        mTvUpdateTime = (TextView) mVHeader.findViewById(R.id.tv_friend_photo_detail_update_time);
        mTvLocation = (TextView) mVHeader.findViewById(R.id.tv_friend_photo_detail_location);
        mIvPrivacyBtn = (ImageView) mVHeader.findViewById(R.id.iv_friend_photo_detail_privacy);
        mLvLogInfo = (LinearLayout) mVHeader.findViewById(R.id.friend_photo_detail_log_info);
        mTvFollowBtn = (TextView) mVHeader.findViewById(R.id.tv_follow_btn);
        mVHot = (TextView) mVHeader.findViewById(R.id.iv_friend_photo_detail_tag_hot);
        mVTop = (TextView) mVHeader.findViewById(R.id.iv_friend_photo_detail_tag_top);
        mVEssence = (TextView) mVHeader.findViewById(R.id.iv_friend_photo_detail_tag_essence);
        mTvDesc = (TextView) mVHeader.findViewById(R.id.tv_friend_photo_detail_desc);
        mRvTagList = (RecyclerView) mVHeader.findViewById(R.id.rv_friend_photo_detail_tag_list);
        mIvLikeBtn = (ImageView) mVHeader.findViewById(R.id.iv_friend_photo_detail_like);
        mIvCommentBtn = (ImageView) mVHeader.findViewById(R.id.iv_friend_photo_detail_comment);
        mIvMoreBtn = (ImageView) mVHeader.findViewById(R.id.iv_friend_photo_detail_more);
        mVLikeList = mVHeader.findViewById(R.id.ll_friend_photo_detail_like_list);
        mVLikeListAvatar = (LinearLayout) mVHeader.findViewById(R.id.layout_user_avatars);
        mTvLikeNum = (TextView) mVHeader.findViewById(R.id.civ_friend_photo_detail_like_num);
        mGiftView = (InGiftView) mVHeader.findViewById(R.id.in_gift);

        mTvCommentNum = (TextView) mVHeader.findViewById(R.id.tv_friend_photo_detail_comment_num);

        // The input box comes from the activity layout rather than the header, so it stays in
        // place while the comment list scrolls.
        mCommentBox = (CommentInputView) findViewById(R.id.comment_box);
        // mSendListener is a field initializer, so it already holds its listener when this method
        // runs.
        mCommentBox.setOnSendListener(mSendListener);
        mCommentDivider = mVHeader.findViewById(R.id.v_comment_divider);
        // Hidden until GetCommentListListener receives a page that contains comments.
        mCommentDivider.setVisibility(View.GONE);
        mNoPhotoView = findViewById(R.id.layout_friend_photo_detail_no_photo);
        mVGotoSeeTag = mVHeader.findViewById(R.id.goto_see_tag_box);
        mTvFromDiscover = (TextView) mVHeader.findViewById(R.id.tv_from_discover);
        mTvGotoSeeTag = (TextView) mVHeader.findViewById(R.id.tv_goto_see_icon);
        InViewUtil.setRoundBtnBg(FriendPhotoDetailActivity.this, mTvGotoSeeTag, R.color.rcolor_ff9900_100);
        // The go-see box shows when source_url is set, or when the type is "hotPhoto" or "tag" and
        // source_id is set; for example type "tag" with an empty URL and source_id "12" shows it.
        // The FriendShowGotoSeeTagEvent handler repeats this same rule.
        if (mBeanDiscoverPhoto == null) {
            mVGotoSeeTag.setVisibility(View.GONE);
        } else {
            if ("nearby".equals(mBeanDiscoverPhoto.type) && !TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)) {
                mVGotoSeeTag.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)) {
                mVGotoSeeTag.setVisibility(View.VISIBLE);
            } else if ("hotPhoto".equals(mBeanDiscoverPhoto.type) && !TextUtils.isEmpty(mBeanDiscoverPhoto.source_id)) {
                mVGotoSeeTag.setVisibility(View.VISIBLE);
            } else if ("tag".equals(mBeanDiscoverPhoto.type) && !TextUtils.isEmpty(mBeanDiscoverPhoto.source_id)) {
                mVGotoSeeTag.setVisibility(View.VISIBLE);
            } else {
                mVGotoSeeTag.setVisibility(View.GONE);
            }
            // The source text is rendered as HTML; when it is empty, the label keeps its layout
            // text.
            if (!TextUtils.isEmpty(mBeanDiscoverPhoto.source)) {
                mTvFromDiscover.setText(Html.fromHtml(mBeanDiscoverPhoto.source));
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Turns the title bar's right button into a 28dp-high pill with 10dp side padding and the
     * manage icon at its start, 3dp from the text.
     */
    private void setRightBtn() {
        mTvRightBtn.setText(R.string.friend_photo_detail_manage);
        mTvRightBtn.setTextColor(getResources().getColor(R.color.rcolor_ec584d_100));
        InViewUtil.setRoundBtnBg(FriendPhotoDetailActivity.this, mTvRightBtn, R.color.rcolor_ffffff_100);
        ViewGroup.LayoutParams params = mTvRightBtn.getLayoutParams();
        params.height = DisplayUtil.dip2px(FriendPhotoDetailActivity.this, 28);
        mTvRightBtn.setLayoutParams(params);
        mTvRightBtn.setPadding(DisplayUtil.dip2px(FriendPhotoDetailActivity.this, 10), 0, DisplayUtil.dip2px(FriendPhotoDetailActivity.this, 10), 0);

        Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_manage_icon);
        // setCompoundDrawables draws a drawable only with bounds set, so the bounds are set from
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvRightBtn.setCompoundDrawables(drawable, null, null, null);
        mTvRightBtn.setCompoundDrawablePadding(DisplayUtil.dip2px(FriendPhotoDetailActivity.this, 3));
    }

    @Override
    public void setDataToView() {
        mTvTitle.setText(R.string.friend_photo_detail_title);
        // Badges and the manage button depend on the tag passed in the intent; without one they
        // keep their layout visibility.
        if (mBeanTag != null) {
            if (mBeanTag.is_manager) {
                setRightBtn();
                mTvRightBtn.setVisibility(View.VISIBLE);
            } else {
                mTvRightBtn.setVisibility(View.GONE);
            }
            if (mBeanTag.is_top) {
                mVTop.setVisibility(View.VISIBLE);
            } else {
                mVTop.setVisibility(View.GONE);
            }


            if (mBeanTag.is_essence) {
                mVEssence.setVisibility(View.VISIBLE);
            } else {
                mVEssence.setVisibility(View.GONE);
            }
        }
        // With no target comment, the box posts a photo-level comment and the keyboard stays
        // closed.
        if (TextUtils.isEmpty(mCurCommentId)) {
            setCommentBox(null, false, false);
        } else {
            // Builds a stub comment from the intent so the reply goes to that comment with the
            // sub-title shown; only id, photo_id, user_name and user_id are filled.
            String userName = getIntent().getStringExtra("user_name");
            // 评论UserId
            String commentUserId = getIntent().getStringExtra("user_id");
            BeanBaseFriendComment.BeanFriendCommentItem commentItem = new BeanBaseFriendComment.BeanFriendCommentItem();
            commentItem.id = mCurCommentId;
            commentItem.photo_id = mCurPhotoId;
            commentItem.user_name = userName;
            commentItem.user_id = commentUserId;
            setCommentBox(commentItem, true, false);
        }

        // Opening the box is deferred to the title's first pre-draw, after layout has run, instead
        // of happening right away.
        if (getIntent() != null && getIntent().getBooleanExtra("show_commentbox_immdia", false)) {
            mTvTitle.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
        }
    }

    /**
     * Guards the pre-draw listener so it opens the comment box only once; the listener stays
     * attached and returns true so each draw still goes ahead.
     */
    private boolean mIsMeasured = false;
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        // 首次绘制前弹出评论框
        @Override
        public boolean onPreDraw() {
            if (!mIsMeasured) {
                setCommentBox(null, false, true);
                mIsMeasured = true;
            }
            return true;
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the alias name and the at-friend description each time the screen comes back
        // to the front.
        setAliasName();
        //是否有@好友
        List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mAtFriendsSelectedList = FriendInfo.get(FriendPhotoDetailActivity.this).getFriendInfo().mAtFriendsSelectedList;
        if (mAtFriendsSelectedList == null || mAtFriendsSelectedList.size() == 0) {
            mCommentBox.hideAtList();
        }
        if (mShowSoftKeyBoard) {
            mCommentBox.setShowSoftInput(true);
        }

        // The browse statistic carries the current time in milliseconds and is sent only on the
        // first resume.
        if (mIsFirstResume) {
            mIsFirstResume = false;
            ContentValues values = new ContentValues();
            values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(this, R.string.um_browser_photo_detail_action, values);
        }
        if (mVideo != null) {
            mVideo.onResume();
        }

    }

    /**
     * 显示别名
     */
    private void setAliasName() {
        // Every exception inside is caught and printed, so a failure here leaves the header as it
        // was without crashing.
        try {
            if (mData != null) {
                // AliasUtil receives both the author id and the server name, and its result
                // replaces the name shown in the header.
                if (mData.user_info != null && !TextUtils.isEmpty(mData.user_info.id)) {
                    String aliasName = AliasUtil.getAliasName(mData.user_info.id, mData.user_info.name);
                    mTvUserName.setText(aliasName);
                }
                //@好友显示结果
                if (mData.at_users != null && mData.at_users.size() > 0 && mData.photo_info != null && mTvDesc != null) {
                    if (!TextUtils.isEmpty(mData.photo_info.desc)) {
                        mTvDesc.setText(mData.photo_info.desc);
                        mTvDesc.setVisibility(View.VISIBLE);
                    } else {
                        mTvDesc.setVisibility(View.GONE);
                    }
                    PostUtils.handleContentWithAtFriends(FriendPhotoDetailActivity.this, mTvDesc, mData.photo_info.desc, mData.at_users);
                    mTvDesc.setVisibility(View.VISIBLE);
                }

            }
            // Redraws the comment rows after the header has been updated.
            if (mCommentAdapter != null) {
                mCommentAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        mVBackBtn.setOnClickListener(this);
        mTvRightBtn.setOnClickListener(this);

        // Clicks on these three buttons go through MaterialCircleTipDrawable and reach onClick
        // with the button as the view.
        MaterialCircleTipDrawable.build(mIvLikeBtn).duration(450).click(this);
        MaterialCircleTipDrawable.build(mIvMoreBtn).duration(450).click(this);
        MaterialCircleTipDrawable.build(mIvCommentBtn).duration(450).click(this);

        // Direction 1 resets paging and reloads from the first page; direction 2 fetches mCurPage,
        // which already points at the next page to load.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int direction) {
                if (direction == 1) {
                    // header
                    mCurPage = 1;
                    getCommentList();
                } else if (direction == 2) {
                    // footer
                    getCommentList();
                }
            }
        });
        mVGotoSeeTag.setOnClickListener(this);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // The instrumentation call runs first for every click, then the view id picks the action.
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.iv_friend_back) {
            goBack();
        } else if (i == R.id.iv_friend_photo_detail_like) {
            gotoLike();
        } else if (i == R.id.iv_friend_photo_detail_comment) {
            // This statistic is sent only when the page was opened from "from_realtime" and the
            // user is male; the comment box opens either way.
            if (!TextUtils.isEmpty(mFrom) && "from_realtime".equals(mFrom)) {
                if (GenderUtil.isMale(FriendPhotoDetailActivity.this)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_current_xiangqing_comment_man);
                }
            }
            // Points the box at the photo itself and asks for the keyboard.
            setCommentBox(null, false, true);

        } else if (i == R.id.tv_friend_right) {
            // The right button is visible only when mBeanTag.is_manager is true, so mBeanTag is
            // non-null whenever this branch reads tag_id.
            StatisticsUtil.Umeng.onEvent(FriendPhotoDetailActivity.this, R.string.um_tag_manager_apost_list20);//活动详情的活动管理点击量
            ContentValues values = new ContentValues();
            values.put("tag_id", mBeanTag.tag_id);
            values.put("created_at", System.currentTimeMillis());
            values.put("user_id", LoginPrefs.getInstance(FriendPhotoDetailActivity.this).getLoginData().id);
            StatisticsUtil.post(FriendPhotoDetailActivity.this, R.string.um_tag_manager_apost_list20, values);
            //活动详情的活动管理点击量

            gotoManage();
        } else if (i == R.id.iv_friend_photo_detail_more) {
            gotoMore();

        } else if (i == R.id.goto_see_tag_box) {
            gotoSeeTag();

        }
    }

    /**
     * 跳转到圈子传过来的 跳转页
     */
    private void gotoSeeTag() {
        // Does nothing unless the page was opened from the discover feed.
        if (mBeanDiscoverPhoto == null) {
            return;
        }
        if (GenderUtil.isMale(FriendPhotoDetailActivity.this)) {
            StatisticsUtil.Umeng.onEvent(FriendPhotoDetailActivity.this, R.string.um_square_photo_xiangqing_look_man);
        }
        StatisticsUtil.Umeng.onEvent(FriendPhotoDetailActivity.this, R.string.um_faxian_picturedetails_golooklook20); //发现框架分享跳走点击量

        // The target depends on type: "tag" opens tag detail with source_id; "hotPhoto" opens the
        // essence screen with default_type set to source_id, e.g. "5"; "nearby" opens the browser
        // on source_url with sharing hidden; any other type opens the browser only when source_url
        // is non-empty.
        if ("tag".equals(mBeanDiscoverPhoto.type)) {
            //直接跳转到活动
            gotoTagDetail(mBeanDiscoverPhoto.source_id);
        } else if ("hotPhoto".equals(mBeanDiscoverPhoto.type)) {
            //精品 跳转到精品
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(FriendPhotoDetailActivity.this, InConfig.InActivity.SQUARE_ESSENCE.getActivityClassName()));
            intent.putExtra("default_type", mBeanDiscoverPhoto.source_id);
            InLauncher.startActivity(FriendPhotoDetailActivity.this, intent);//跳转页
        } else if ("nearby".equals(mBeanDiscoverPhoto.type)) {
            // 跳转 附近的人
            Intent intent = new Intent();
            intent.putExtra("webview_url", mBeanDiscoverPhoto.source_url);
            intent.setComponent(new ComponentName(FriendPhotoDetailActivity.this, InConfig.InActivity.BROWSER.getActivityClassName()));
            intent.putExtra("ifshowshare", false);
            intent.putExtra("webview_title", "附近的人");
            InLauncher.startActivity(FriendPhotoDetailActivity.this, intent);//跳转页
        } else {
            // url h5 打开
            if (!TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)) {
                Intent intent = new Intent();
                intent.putExtra("webview_url", mBeanDiscoverPhoto.source_url);
                intent.setComponent(new ComponentName(FriendPhotoDetailActivity.this, InConfig.InActivity.BROWSER.getActivityClassName()));
                InLauncher.startActivity(FriendPhotoDetailActivity.this, intent);//跳转页
            }
        }

    }

    /**
     * 对照片变身进行操作
     */
    private void gotoMagicPage() {
        String magic_page = mData.magic_page;
        if (!TextUtils.isEmpty(magic_page)) {
            //跳转到webview
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(FriendPhotoDetailActivity.this, InConfig.InActivity.BROWSER.getActivityClassName()));
            intent.putExtra("webview_url", magic_page);
            intent.putExtra("webview_title", "魔法页");
            intent.putExtra("ifshowshare", false);
            InLauncher.startActivity(FriendPhotoDetailActivity.this, intent);//跳转页
        }
    }


    /**
     * 转发活动内部
     */
    private Runnable getForwardEvent() {
        // Builds the forward message from the loaded post, which needs non-null user_info and
        // photo_info in mData.
        BeanShareMsg shareMsg = new BeanShareMsg();
        shareMsg.uid = mCurUserId;
        shareMsg.contentId = mCurPhotoId;
        shareMsg.type = "picgroup"; //分享类型：照片组
        shareMsg.name = mData.user_info.name;
        shareMsg.inNumber = mData.user_info.number;
        shareMsg.title = "";
        shareMsg.content = mData.photo_info.desc;
        // photo_type "3" marks a video: its cover URL is used; otherwise the first photo's
        // url_middle is used. The url stays unset when neither exists.
        shareMsg.video = TextUtils.equals(mData.photo_info.photo_type, "3");
        if (shareMsg.video) {
            if (mData.photo_info.video != null && !TextUtils.isEmpty(mData.photo_info.video.cover_url)) {
                shareMsg.url = mData.photo_info.video.cover_url;
            }
        } else {
            if (mData.photo_info.photos != null && !mData.photo_info.photos.isEmpty()) {
                shareMsg.url = mData.photo_info.photos.get(0).url_middle;
            }
        }

        // The returned Runnable is not run here; gotoMore stores it under key 100 for the share
        // dialog.
        Runnable shareMsgEvent = ShareToolManager.getForwardEvent(FriendPhotoDetailActivity.this, shareMsg);

        return shareMsgEvent;
    }

    private void gotoMore() {
        // Maps menu keys to actions. Own posts get 103 privacy and 104 delete; other posts get 108
        // or 109 collect (photos only) and 110 report; every post gets 100 forward and 107 copy.
        final Map<Integer, Runnable> shareEventMap = new HashMap<Integer, Runnable>();

        /*是否为视频*/
        final boolean video = TextUtils.equals(mData.photo_info.photo_type, "3");
        if (mData.photo_info.is_user_own) {
            // has privacy,deleted
            final Runnable privacyTask = new Runnable() {
                @Override
                public void run() {
                    //隐私
                    gotoSetPhotoPrivacy();
                }
            };
            final Runnable deleteTask = new Runnable() {
                @Override
                public void run() {
                    // 删除照片
                    gotoDeletePhoto();
                }
            };
            shareEventMap.put(103, privacyTask);
            shareEventMap.put(104, deleteTask);
        } else {
            final Runnable collectTask = new Runnable() {
                @Override
                public void run() {
                    HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
                        @Override
                        public void doSuccess(Object data) {
                            // The local flag flips only when the request succeeds; on failure only
                            // a toast is shown.
                            mData.is_collect = !mData.is_collect;

                            ToastUtil.showTextShort(FriendPhotoDetailActivity.this, getString(R.string
                                    .friend_photo_detail_collect_succeed));
                        }

                        @Override
                        public void doFailure(int status, String msg) {

                            ToastUtil.showTextShort(FriendPhotoDetailActivity.this, getString(R.string
                                    .friend_photo_detail_collect_failed));
                        }
                    };
                    HttpUtil.requestPhotoCollect(FriendPhotoDetailActivity.this, listener, mData.photo_info.user_id, mCurPhotoId, mData
                            .is_collect);

                    // is_collect is flipped only when the request succeeds; the request itself
                    // gets the value from before the flip, and the next menu opening picks key
                    // 109 or 108 from the new value.
                }
            };

            final Runnable reportTask = new Runnable() {
                @Override
                public void run() {
                    //举报
                    CommonReportDialog.build(FriendPhotoDetailActivity.this).configParam(video ? "video" : "photo", mData.photo_info.id).show();
                }
            };

            // Collect is offered only for photos, under 109 when already collected and 108
            // otherwise, so the key reflects the state when the menu opens.
            if (!video) {
                shareEventMap.put(mData.is_collect ? 109 : 108, collectTask);
            }

            shareEventMap.put(110, reportTask);

        }

        shareEventMap.put(100, getForwardEvent());

        ShareInfo shareInfo = new ShareInfo();
        // Video shares use type 10 with the cover image and the share block from photo_info; photo
        // shares use type 1 with the full photo and user info and the ownership flag.
        if (video) {
            shareInfo.mType = 10;
            if (mData.photo_info.video != null) {
                shareInfo.mImgUrl = mData.photo_info.video.cover_url;
            }
            if (mData.photo_info.share != null) {
                //视频的shareinfo在返回体上
                shareInfo.mDownLoadUrl = mData.photo_info.share.url;
                shareInfo.mTitle = mData.photo_info.share.title;
                shareInfo.mContent = mData.photo_info.share.desc;
            }
        } else {
            shareInfo.mPhotoInfo = mData.photo_info;
            shareInfo.mUserInfo = mData.user_info;
            shareInfo.mType = 1;
            shareInfo.mIsMine = mData.photo_info.is_user_own;
        }

        // The copy event comes from this manager and is added to the map before the map is given
        // to the manager and to the dialog.
        ShareToolManager toolManager = new ShareToolManager(this, shareInfo);
        shareEventMap.put(107, toolManager.getShareCopyEvent());
        toolManager.setShareEvent(shareEventMap);

        ShowSthUtil.showShareNewDialog(this, shareEventMap);

        //用户行为调查——分享
        StatisticsUtil.Umeng.onEvent(R.string.um_picdetail_share);
        // The share statistic is sent when the menu opens, whether or not anything is then picked.
        ContentValues contentValues = new ContentValues();
        contentValues.put("photo_id", mData.photo_info.id);
        StatisticsUtil.post(this, R.string.um_picdetail_share, contentValues);//分享次数

    }


    /**
     * 跳转到标签管理 页面
     */
    private void gotoManage() {
        // The tag is attached only when one was passed in; the operate screen opens either way.
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(FriendPhotoDetailActivity.this, InConfig.InActivity.TAG_OPERATE.getActivityClassName()));
        if (mBeanTag != null) {
            intent.putExtra("tag", mBeanTag);
        }
        InLauncher.startActivity(FriendPhotoDetailActivity.this, intent);//跳转页
    }

    /**
     * 返回到 上一层
     */
    private void goBack() {
        // The keyboard is hidden and the box's draft is cleared before finishing.
        CommentUtil.hideKeyboard(FriendPhotoDetailActivity.this);
        if (mCommentBox != null) {
            mCommentBox.clearData();
        }
        finish();
    }

    /**
     * Uses mVideo's current playback position, so it needs a video post to be shown;
     * Integer.parseInt throws NumberFormatException when a cover size is null or not numeric.
     */
    public void gotoVideoDetail(BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo videoInfo, String videoId) {
        LauncherFacade.Video.launchVideoPlayer(this, videoId, videoInfo.play_url, videoInfo.cover_url, mVideo.getCurrentPosition(), Integer.parseInt(videoInfo.cover_width), Integer.parseInt(videoInfo.cover_height), 10248);
    }

    //赞
    public void gotoLike() {
        // The toggle happens first, and its new state decides the action: selected sends "zan",
        // unselected sends "cancel".
        mIvLikeBtn.setSelected(!mIvLikeBtn.isSelected()); // 先设置Selected
        String action = ""; //是点赞 还是取消点赞
        // The count, the local list and the request change only with a photo id, an author id and
        // a zan_count text; mData must already be loaded.
        if (!TextUtils.isEmpty(mCurPhotoId) && mData.photo_info != null && !TextUtils.isEmpty
                (mData.photo_info.user_id) && mData.zan_info != null && !TextUtils.isEmpty(mData.zan_info.zan_count)) {
            if (mIvLikeBtn.isSelected()) {
                action = "zan";
                try {
                    mInZanAnimatorView.showZanAnimator();
                    // The count is kept as text: "12" becomes 13 and is stored back as "13".
                    int likes_count = Integer.valueOf(mData.zan_info.zan_count) + 1;
                    mData.zan_info.zan_count = likes_count + "";
                    BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailLikeItem likeItem = new BeanBaseFriendPhotoDetail
                            .BeanFriendPhotoDetailLikeItem();
                    // The current user is put at index 0 so that setLikeList shows their avatar in
                    // the first slot.
                    likeItem.user_id = LoginPrefs.getInstance(FriendPhotoDetailActivity.this).getLoginData().id;
                    likeItem.user_avatar = LoginPrefs.getInstance(FriendPhotoDetailActivity.this).getLoginData().avatar;
                    // Creates the list when the server sent none, so the new item has somewhere to
                    // go.
                    if (mData.zan_info == null || mData.zan_info.zan_items == null) {
                        mData.zan_info.zan_items = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailLikeItem>();
                    }
                    mData.zan_info.zan_items.add(0, likeItem);
                    // The new state and count are pushed to InfoSyncManager under this photo id.
                    InfoSyncManager.getInstance().syncLike(mCurPhotoId, true);
                    InfoSyncManager.getInstance().syncLikeCount(mCurPhotoId, likes_count);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ContentValues values = new ContentValues();
                values.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(this, R.string.um_zan_action, values);
                if (mIsShai) {
                    ContentValues values1 = new ContentValues();
                    values1.put("photo_id", mCurPhotoId);
                    values1.put("tag_id", mTagId);
                    StatisticsUtil.ALL.onEvent(R.string.um_inhigh_intag_shai_photo_zan30, values1);
                }
            } else {
                action = "cancel";
                try {
                    // The count is clamped at zero: "0" becomes -1, then 0, so the label never
                    // goes negative.
                    int likes_count = Integer.valueOf(mData.zan_info.zan_count) - 1;
                    if (likes_count < 0) {
                        likes_count = 0;
                    }
                    mData.zan_info.zan_count = likes_count + "";
                    // Removes only the first item whose user_id matches the logged-in id; hasData
                    // is needed because, without a match, i ends equal to the list size.
                    if (mData.zan_info.zan_items != null && mData.zan_info.zan_items.size() > 0) {
                        int i = 0;
                        boolean hasData = false;
                        for (; i < mData.zan_info.zan_items.size(); i++) {
                            if (!TextUtils.isEmpty(LoginPrefs.getInstance(FriendPhotoDetailActivity.this).getLoginData().id) && mData.zan_info.zan_items.get(i).user_id.equals(LoginPrefs.getInstance(FriendPhotoDetailActivity.this).getLoginData().id)) {
                                hasData = true;
                                break;
                            }
                        }
                        if (hasData) {
                            mData.zan_info.zan_items.remove(i);
                        }
                    }
                    InfoSyncManager.getInstance().syncLike(mCurPhotoId, false);
                    InfoSyncManager.getInstance().syncLikeCount(mCurPhotoId, likes_count);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // 修改点赞UI
            setLikeList();

            // update server data
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, FriendConstants.Link.HOST, "client/photo/zan");
            httpLauncher.putParam("uid", mData.photo_info.user_id);
            httpLauncher.putParam("pid", mCurPhotoId);
            // tgid is sent only when the page was opened with a tag that has an id.
            if (mBeanTag != null && !TextUtils.isEmpty(mBeanTag.tag_id)) {
                httpLauncher.putParam("tgid", mBeanTag.tag_id);
            }
            httpLauncher.putParam("action", action);
            httpLauncher.excute();
        }
    }


    /**
     * 删除照片
     */
    private void gotoDeletePhoto() {
        // Without a photo id, no request is made.
        if (!TextUtils.isEmpty(mCurPhotoId)) {
            HttpLauncher httpLauncher = new HttpLauncher(this, 0, FriendConstants.Link.HOST,
                    "client/photo/del");
            httpLauncher.putParam("pid", mCurPhotoId);
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object data) {
                    // Any message from the server is toasted, whether or not the delete succeeded.
                    if (data != null) {
                        BaseBean baseBean = (BaseBean) data;
                        if (!TextUtils.isEmpty(baseBean.msg)) {
                            toastShort(baseBean.msg);
                        }
                        if (baseBean.succ) {
                            // del homePage photo/friend card
                            EventBus.getDefault().post(new DeletePhotoEvent(mCurPhotoId));
                            try {
                                String showText = getString(R.string.friend_card_toast_delete_success);
                                FriendPhotoDetailActivity.this.showToast(showText);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            finish();
                        }
                    }
                }

                // On failure nothing happens and the page stays open.
                @Override
                public void doFailure(int code, String msg) {

                }
            });
            httpLauncher.excute(BaseBean.class);
        }
    }

    /**
     * 进入个人中心
     */
    private void gotoUserDetail() {
        // Without an author id there is no profile to open.
        if (mData.user_info == null || TextUtils.isEmpty(mData.user_info.id)) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(FriendPhotoDetailActivity.this, InConfig.InActivity.DIARY_OTHER_IN.getActivityClassName()));
        intent.putExtra("uid", mData.user_info.id); // 个人中心传的参数是 uid
        InLauncher.startActivity(FriendPhotoDetailActivity.this, intent);//跳转页
    }

    /**
     * 获取照片详情数据
     */
    private void getPhotoInfo() {
        // Loading more comments is blocked during a reload; GetCommentListListener turns it back
        // on when comments arrive.
        mRefreshLayout.setRefreshingDownAble(false);

        String from = VisitorTracerUtil.getFromSpecial();
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, FriendConstants.Link.HOST,
                "client/photo/detail");
        if (!TextUtils.isEmpty(mCurPhotoId)) {
            httpLauncher.putParam("pid", mCurPhotoId);
        }
        if (!TextUtils.isEmpty(mCurUserId)) {
            httpLauncher.putParam("uid", mCurUserId); // 其他人的userId
        }
        // from_id prefers the "tag_id" extra and falls back to the tag bean's id; when neither is
        // present, it is not sent.
        if (!TextUtils.isEmpty(mTagId)) {
            httpLauncher.putParam("from_id", mTagId);
        } else if (mBeanTag != null) {
            httpLauncher.putParam("from_id", mBeanTag.tag_id);
        }

        httpLauncher.putParam("from", from);
        httpLauncher.setOnCompleteListener(new GetPhotoDetailListener());
        httpLauncher.excute(BeanBaseFriendPhotoDetail.class);
    }

    /**
     * Handles both the first load and the reloads triggered by bus events; the same header and
     * list views are reused each time.
     */
    private class GetPhotoDetailListener implements HttpCore.OnCompleteListener {
        @Override
        public void doFailure(int status, String msg) {
            // error
            mShowSthUtil.hideLoadingDialog();
            hideLoadingPage();
        }

        @Override
        public void doSuccess(Object data) {
            // A response that arrives after finish() is ignored, so no views are touched on a
            // closing screen.
            if (isFinishing()) {
                return;
            }

            hideLoadingPage();
            mShowSthUtil.hideLoadingDialog();
            if (data == null) {
                // 直接隐藏加载框
                hideLoadingPage();
                return;
            }
            // 照片详情信息
            BeanBaseFriendPhotoDetail beanPhotoDetail = (BeanBaseFriendPhotoDetail) data;

            if (beanPhotoDetail.succ) {
                // A successful reply with no data means the post is gone: the no-photo view
                // replaces the list and the box.
                if (beanPhotoDetail.data == null) {
                    // no photo
                    mNoPhotoView.setVisibility(View.VISIBLE);
                    mCommentBox.setVisibility(View.GONE);
                    mLvCommentList.setVisibility(View.GONE);
                    return;
                } else {
                    mNoPhotoView.setVisibility(View.GONE);
                    mCommentBox.setVisibility(View.VISIBLE);
                    mLvCommentList.setVisibility(View.VISIBLE);
                }
                // The header is filled before it is attached, so the list shows it complete.
                setPhotoData(beanPhotoDetail.data);
                // The header is removed, the adapter cleared, the header added and the adapter set
                // again, so a reload never adds the header twice. Older ListView versions accept
                // addHeaderView only while no adapter is set.
                if (mVHeader != null) {
                    mLvCommentList.removeHeaderView(mVHeader);
                }
                mLvCommentList.setAdapter(null);
                mLvCommentList.addHeaderView(mVHeader);
                mLvCommentList.setAdapter(mCommentAdapter);
                // A reload always restarts comments from page 1, which also clears the old list.
                mCurPage = 1;
                getCommentList();
            } else {
                // On failure the list and the box are hidden; codes "20502" or "20503" show the
                // no-photo view, and any other code only toasts the message.
                mCommentBox.setVisibility(View.GONE);
                mLvCommentList.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(beanPhotoDetail.code)) {
                    if ("20502".equals(beanPhotoDetail.code) || "20503".equals
                            (beanPhotoDetail.code)) {
                        mNoPhotoView.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (!TextUtils.isEmpty(beanPhotoDetail.msg)) {
                        toastShort(beanPhotoDetail.msg);
                    }
                } else if (!TextUtils.isEmpty(beanPhotoDetail.msg)) {
                    toastShort(beanPhotoDetail.msg);
                }
            }
        }
    }

    /**
     * Sends the photo id, the author id from loaded data when present, and mCurPage as text, e.g.
     * page 3 becomes "3".
     */
    private void getCommentList() {
        HttpLauncher httpLauncher = new HttpLauncher(this, 0, FriendConstants.Link.HOST,
                "client/comment");
        if (!TextUtils.isEmpty(mCurPhotoId)) {
            httpLauncher.putParam("pid", mCurPhotoId);
        }

        if (mData != null && mData.photo_info != null && !TextUtils.isEmpty(mData.photo_info.user_id)) {
            httpLauncher.putParam("uid", mData.photo_info.user_id);
        }

        httpLauncher.putParam("page", String.valueOf(mCurPage));
        httpLauncher.setOnCompleteListener(new GetCommentListListener());
        httpLauncher.excute(BeanBaseFriendComment.class);
    }

    /**
     * Only successful pages that contain comments advance mCurPage; every other outcome leaves it
     * unchanged.
     */
    private class GetCommentListListener implements HttpCore.OnCompleteListener {
        @Override
        public void doFailure(int status, String msg) {
            // A failure stops the spinner and blocks more loading until a reload.
            mRefreshLayout.setRefreshingDown(false);
            mRefreshLayout.setRefreshingDownAble(false);
            hideLoadingPage();
        }

        @Override
        public void doSuccess(Object data) {
            // With no body, paging stays as it was, and the divider is hidden only when the first
            // page is the one missing.
            if (data == null) {
                hideLoadingPage();
                mRefreshLayout.setRefreshingDown(false);
                if (mCurPage == 1) {
                    mCommentDivider.setVisibility(View.GONE);
                }
                return;
            }
            BeanBaseFriendComment beanComment = (BeanBaseFriendComment) data;
            if (beanComment.data != null) {
                // comments count
                setCommentCount(beanComment.data.comment_count);
                // comment list
                if (mCurPage == 1) {
                    mCommetList.clear();
                    mCommentAdapter.notifyDataSetChanged();
                }
                // The page counts as having content if either the latest or the hot group is
                // non-empty.
                if ((beanComment.data.comment_items != null && beanComment.data.comment_items.size() != 0) ||
                        beanComment.data.comment_hot_items != null && beanComment.data.comment_hot_items.size() != 0) {
                    if (mCommentDivider.getVisibility() != View.VISIBLE) {
                        mCommentDivider.setVisibility(View.VISIBLE);
                    }
                    List<BeanBaseFriendComment.BeanFriendCommentItem> commentList = new ArrayList<BeanBaseFriendComment
                            .BeanFriendCommentItem>();
                    // setCommentList stamps each group's title and turns empty groups into null.
                    List<BeanBaseFriendComment.BeanFriendCommentItem> commentItems = setCommentList(beanComment.data.comment_items, FriendPhotoDetailActivity.LATEST);
                    List<BeanBaseFriendComment.BeanFriendCommentItem> commentHotItems = setCommentList(beanComment.data.comment_hot_items, FriendPhotoDetailActivity.HOT);
                    // Hot comments come first. Whether group titles show is decided on page 1
                    // only; e.g. 2 hot and 10 latest give 12 rows, hot first, with titles on, and
                    // mCurPage becomes 2.
                    if (commentHotItems != null && commentHotItems.size() != 0) {
                        commentList.addAll(commentHotItems);
                        if (mCurPage == 1) {
                            mCommentAdapter.setShowTitle(true);
                        }
                    } else {
                        if (mCurPage == 1) {
                            mCommentAdapter.setShowTitle(false);
                        }
                    }
                    if (commentItems != null && commentItems.size() != 0) {
                        commentList.addAll(commentItems);
                    }
                    // When the page was opened with a tag, every new comment gets its id as
                    // topic_id.
                    if (mBeanTag != null) {
                        for (BeanBaseFriendComment.BeanFriendCommentItem item : commentList) {
                            item.topic_id = mBeanTag.tag_id;
                        }
                    }
                    // Page 1 adds to the shared field; later pages add through the adapter's list.
                    if (mCurPage == 1) {
                        mRefreshLayout.setRefreshingDownAble(true);
                        mCommetList.addAll(commentList);
                    } else {
                        //往list中添加
                        mCommentAdapter.getList().addAll(commentList);
                    }
                    ++mCurPage;
                    mCommentAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshingDownAble(true);
                } else {
                    mRefreshLayout.setRefreshingDownAble(false);
                }
            } else {
                // no data
                mRefreshLayout.setRefreshingDownAble(false);
                if (mCurPage == 1) {
                    mCommentDivider.setVisibility(View.GONE);
                }
            }
            // The spinner stops and the loading page hides on every path that has a body.
            mRefreshLayout.setRefreshingDown(false);
            hideLoadingPage();
        }
    }

    /**
     * set item title is hot or latest
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> setCommentList(List<BeanBaseFriendComment.BeanFriendCommentItem> list, String title) {
        // The items are changed in place; the same list comes back, or null when the input is null
        // or empty, so callers test only for null.
        if (list != null && list.size() != 0) {
            for (BeanBaseFriendComment.BeanFriendCommentItem item : list) {
                item.title = title;
            }
        } else {
            list = null;
        }
        return list;
    }


    /**
     * 修改隐私
     */
    private void gotoSetPhotoPrivacy() {
        // Passes the current privacy type with the photo and user ids; the privacy icon changes
        // only through FriendRefreshPhotoPrivacyEvent.
        Intent intent = new Intent(this, FriendPhotoPrivacyActivity.class);
        intent.putExtra("type", mCurPrivacyType);
        intent.putExtra("photo_id", mCurPhotoId);
        intent.putExtra("user_id", mCurUserId);
        startActivity(intent);
    }

    /**
     * 设置 关注按钮 视图
     */
    private void setFollowBtn() {
        // setPhotoData calls this only for another user's post.
        if (mData == null) {
            return;
        }
        if (mData.user_info == null) {
            return;
        }
        String watch_type = mData.user_info.watch_type;
        // The follow button shows only when watch_type is "-1"; any other value hides it.
        if (!TextUtils.isEmpty(watch_type) && "-1".equals(watch_type)) {
            mTvFollowBtn.setVisibility(View.VISIBLE);
            // Male users get dark colours and others get red for the outline and text.
            int borderColor = GenderUtil.isMale(this) ? R.color.rcolor_2a2a2a_100 : R.color.rcolor_ec584d_100;
            int textColor = GenderUtil.isMale(this) ? R.color.rcolor_333333_100 : R.color.rcolor_ec584d_100;
            InViewUtil.setHollowRoundBtnBg(this, mTvFollowBtn, borderColor, DisplayUtil.dip2px(this, 1));
            mTvFollowBtn.setTextColor(getResources().getColor(textColor));
            mTvFollowBtn.setText(R.string.business_follow);
            // A click switches the button to the followed look at once, sends the request with no
            // listener, and disables the button so a second tap sends nothing.
            mTvFollowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mTvFollowBtn.setTextColor(getResources().getColor(R.color.rcolor_b2b2b2_100));
                    mTvFollowBtn.setText(R.string.business_followed);

                    InViewUtil.setHollowRoundBtnBg(FriendPhotoDetailActivity.this, mTvFollowBtn, R.color.rcolor_b2b2b2_100,
                            DisplayUtil.dip2px(FriendPhotoDetailActivity.this, 1));

                    HttpUtil.requestInterestUserWatch(FriendPhotoDetailActivity.this, null, mData.user_info.id);
                    mTvFollowBtn.setEnabled(false);
                    StatisticsUtil.Umeng.onEvent(FriendPhotoDetailActivity.this, R.string.um_picture_xq_watch);
                }
            });
        } else {
            mTvFollowBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Also runs on every event-driven reload, so each section resets or replaces what an earlier
     * load put in the header.
     */
    private void setPhotoData(BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail data) {
        if (data == null) {
            // data error
            return;
        }

        mData = data;

        // set user info
        if (mData.user_info != null) {
            // The avatar click is attached only when an avatar URL exists.
            if (!TextUtils.isEmpty(mData.user_info.avatar)) {
                //用户头像
                mHvUserAvatar.setHeadIcon(mData.user_info.avatar);
                mHvUserAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        //进入个人中心
                        if (!TextUtils.isEmpty(mFrom) && "from_realtime".equals(mFrom)) {
                            if (GenderUtil.isMale(FriendPhotoDetailActivity.this)) {
                                StatisticsUtil.Umeng.onEvent(R.string.um_current_xiangqing_centre_man);
                            }
                        }
                        gotoUserDetail();
                    }
                });
            }
            //用户认证
            if (mData.user_info.in_verified) {
                mIvAuthTag.setBackgroundResource(R.drawable.friend_photo_detail_auth_icon);
                mIvAuthTag.setVisibility(View.VISIBLE);
            } else if (mData.user_info.is_talent) {
                mIvAuthTag.setBackgroundResource(R.drawable.friend_photo_detail_talent_icon);
                mIvAuthTag.setVisibility(View.VISIBLE);
            } else {
                mIvAuthTag.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mData.user_info.name)) {
                String aliasName = AliasUtil.getAliasName(mData.user_info.id, mData.user_info.name);
                mTvUserName.setText(aliasName);
                mTvUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        gotoUserDetail();
                    }
                });
            }
            // Levels "1" to "6" each put their own icon to the right of the name; any other value
            // leaves the name's drawables unchanged.
            if (!TextUtils.isEmpty(mData.user_info.level)) {
                if (mData.user_info.level.equals("1")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user_info.level.equals("2")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user_info.level.equals("3")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_3);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user_info.level.equals("4")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_4);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user_info.level.equals("5")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_5);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user_info.level.equals("6")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_6);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                }
            }

            // set follow button
            String loginUserId = LoginPrefs.getInstance(FriendPhotoDetailActivity.this).getLoginData().id;
            if (!TextUtils.isEmpty(mData.user_info.id) && !TextUtils.isEmpty(loginUserId) && !mData.user_info.id.equals(loginUserId)) {
                setFollowBtn();
            }

        }

        // set photo info
        if (mData.photo_info != null) {
            // The old media view is removed and any video is paused and dropped before the new one
            // is built.
            if (mPhotoManager != null) {
                mInZanAnimatorView.removeView(mPhotoManager.getView());
            }
            if (mVideo != null) {
                mVideo.onPause();
                mVideo = null;
            }
            //根据显示类型添加内容view
            if (TextUtils.equals(mData.photo_info.photo_type, "3")) {
                mPhotoManager = new PhotoDetailManager(this, 4);
                mVideo = (VideoDetailLayout) mPhotoManager.getView();

                ViewGroup.LayoutParams layoutParams = mVideo.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                mInZanAnimatorView.addView(mVideo, 0, layoutParams);
                mPhotoManager.setPhotoData(mData);
                mVideo.setVideoId(mData.photo_info.id);
                mVideo.autoPlayWhileWifi();

                StatisticsUtil.ALL.onEvent(R.string.um_client_video_detailpage_30);
            } else {
                // Every other photo_type uses manager mode 0 and is inserted at index 0 as well.
                mPhotoManager = new PhotoDetailManager(this, 0);
                mInZanAnimatorView.addView(mPhotoManager.getView(), 0);
                mPhotoManager.setPhotoData(mData);
            }

            if (!TextUtils.isEmpty(mData.photo_info.format_time)) {
                // format_time
                mTvUpdateTime.setText(mData.photo_info.format_time);
            }
            // A location equal to the text "null" is treated as missing and hides the label.
            if (!TextUtils.isEmpty(mData.photo_info.location) && !mData.photo_info.location.equals("null")) {
                mTvLocation.setText(mData.photo_info.location);
                mTvLocation.setVisibility(View.VISIBLE);
            } else {
                mTvLocation.setVisibility(View.GONE);
            }
            // set privacy button
            setPrivacyBtn(mData.photo_info.is_private);
            // privacy button click listener
            mIvPrivacyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    gotoSetPhotoPrivacy();
                }
            });
            // set desc
            String desc = mData.photo_info.desc;
            if (!TextUtils.isEmpty(desc)) {
                mTvDesc.setText(desc);
                mTvDesc.setVisibility(View.VISIBLE);
            } else {
                mTvDesc.setText("");
                mTvDesc.setVisibility(View.GONE);
            }

            // The like button's selected state mirrors the server's is_zan; gotoLike toggles it
            // from here.
            if (mData.is_zan) {
                mIvLikeBtn.setSelected(true);
            } else {
                mIvLikeBtn.setSelected(false);
            }
            // INVISIBLE rather than GONE keeps the gift slot's space in the layout when there is
            // no gift.
            if (mData.show_gift) {
                mGiftView.setVisibility(View.VISIBLE);
                mGiftView.setClickUrl(mData.gift_url, 4);
            } else {
                mGiftView.setVisibility(View.INVISIBLE);
            }
        }
        // @好友显示结果
        if (mData.at_users != null && mData.at_users.size() > 0 && mData.photo_info != null) {
            PostUtils.handleContentWithAtFriends(FriendPhotoDetailActivity.this, mTvDesc, mData.photo_info.desc, mData.at_users);
            mTvDesc.setVisibility(View.VISIBLE);
        }

        //处理短链接的文字描述显示
        if (mData.short_url != null && !mData.short_url.isEmpty() && mData.photo_info != null && !TextUtils.isEmpty(mData.photo_info
                .desc)) {
            SpanUtil.handleContentWithShortLink(FriendPhotoDetailActivity.this, mTvDesc, mData.short_url);
        }

        // A long press offers the raw description text for copying, not the formatted text.
        mTvDesc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!TextUtils.isEmpty(mData.photo_info.desc)) {
                    CopyUtil.showCopyDialog(FriendPhotoDetailActivity.this, mData.photo_info.desc);
                }
                return true;
            }
        });

        // set tag list
        if (mData.attached_tag_info != null && mData.attached_tag_info.size() > 0) {
            mTagAdapter = new FriendPhotoDetailTagAdapter(this, mData.attached_tag_info);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvTagList.setLayoutManager(layoutManager);
            mRvTagList.setAdapter(mTagAdapter);
            mRvTagList.setVisibility(View.VISIBLE);
        } else {
            mRvTagList.setVisibility(View.GONE);
        }

        // set log info
        mLvLogInfo.removeAllViews();
        if (mData.log_info != null && mData.log_info.size() > 0) {
            for (final BeanBaseFriendPhotoDetail.BeanLagInfo beanLogInfo : mData.log_info) {
                View logView = LayoutInflater.from(FriendPhotoDetailActivity.this).inflate(R.layout.friend_photo_detail_log_info_child, null);
                ImageView ivIcon = (ImageView) logView.findViewById(R.id.iv_friend_photo_detail_tag_item);
                TextView tvText = (TextView) logView.findViewById(R.id.tv_friend_photo_detail_tag_item);

                // "digest" gets the essence icon and "top" the top icon; other types show their
                // text with no icon.
                if ("digest".equals(beanLogInfo.type)) {
                    ivIcon.setImageResource(R.drawable.friend_photo_detail_essence);
                } else if ("top".equals(beanLogInfo.type)) {
                    ivIcon.setImageResource(R.drawable.friend_photo_detail_top);
                }
                tvText.setText(beanLogInfo.desc);

                // A row becomes clickable only when it has a URL, which H5AnalyzeUtils opens.
                if (!TextUtils.isEmpty(beanLogInfo.url)) {
                    logView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            H5AnalyzeUtils.gotoPage(FriendPhotoDetailActivity.this, beanLogInfo.url, "");
                        }
                    });
                }
                mLvLogInfo.addView(logView);
            }
        }

        // set like list 赞列表
        setLikeList();

    }

    /**
     * 启动照片预览
     */
    public void gotoPhotoPreview(int position, List<BeanPhotoGalleryData> dataList) {
        LauncherFacade.PHOTO.launchImageGalleryForPhoto(FriendPhotoDetailActivity.this, position, dataList);
    }

    /**
     * 跳转到tag详情页面
     */
    public void gotoTagDetail(String tagId) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(FriendPhotoDetailActivity.this, InConfig.InActivity.TAG_DETAIL.getActivityClassName()));
        intent.putExtra("tag_id", tagId);
        InLauncher.startActivity(FriendPhotoDetailActivity.this, intent);//跳转页
    }

    private class ClickPhotoListener implements DoubleClickDetector.OnCustomClickListener {
        private int position;
        private List<BeanPhotoGalleryData> dataList;

        public ClickPhotoListener(int position, List<BeanPhotoGalleryData> dataList) {
            this.position = position;
            this.dataList = dataList;
        }

        @Override
        public void onDoubleClick() {
            gotoLike();
        }

        @Override
        public void onSingleClick() {
            StatisticsUtil.Umeng.onEvent(FriendPhotoDetailActivity.this, R.string.um_detailspic_datu);
            gotoPhotoPreview(position, dataList);
        }
    }

    /**
     * 设置评论数量显示
     */
    private void setCommentCount(String count) {
        // An empty count or "0" hides the label; otherwise e.g. "15" is put into the format string
        // and shown.
        if (TextUtils.isEmpty(count)) {
            mTvCommentNum.setVisibility(View.GONE);
        } else if ((count.equals("0"))) {
            mTvCommentNum.setVisibility(View.GONE);
        } else {
            String text = String.format(getString(R.string.friend_photo_detail_comment_num), count);
            mTvCommentNum.setText(text);
            mTvCommentNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置头像列表数据 最多显示7个头像
     */
    private void setLikeList() {
        // 先隐藏所有头像
        for (int i = 0; i < mVLikeListAvatar.getChildCount(); i++) {
            mVLikeListAvatar.getChildAt(i).setVisibility(View.GONE);
        }
        // zan item
        if (mData.zan_info != null && mData.zan_info.zan_items != null && mData.zan_info.zan_items.size() > 0) {
            // Fills min(list size, 7) slots in list order; each one opens the like list for this
            // photo.
            for (int i = 0; i < mData.zan_info.zan_items.size() && i < MAX_LIKE_AVATAR; i++) {
                CommonAsyncImageView view = (CommonAsyncImageView) mVLikeListAvatar.getChildAt(i);
                ImageLoaderHelper.loadImage(view, mData.zan_info.zan_items.get(i).user_avatar, mAvatarConfig);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        Intent intent = new Intent(FriendPhotoDetailActivity.this, FriendLikeListActivity.class);
                        intent.putExtra("photo_id", mData.photo_info.id);
                        intent.putExtra("user_id", mData.photo_info.user_id);
                        startActivity(intent);
                    }
                });
            }
            // like num
            if (!TextUtils.isEmpty(mData.zan_info.zan_count)) {
                mTvLikeNum.setText(mData.zan_info.zan_count);
                mTvLikeNum.setVisibility(View.VISIBLE);

                mTvLikeNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        Intent intent = new Intent(FriendPhotoDetailActivity.this, FriendLikeListActivity.class);
                        intent.putExtra("photo_id", mData.photo_info.id);
                        intent.putExtra("user_id", mData.photo_info.user_id);
                        startActivity(intent);
                    }
                });
            }
            mVLikeList.setVisibility(View.VISIBLE);
        } else {
            mVLikeList.setVisibility(View.GONE);
        }
    }

    /**
     * 设置隐私按钮
     */
    private void setPrivacyBtn(String type) {
        // The type is stored even when empty. "0" hides the icon, "1" shows the self icon, and "2"
        // or "3" show the friend icon; any other value leaves the icon as it was.
        mCurPrivacyType = type;
        if (!TextUtils.isEmpty(type)) {
            if ("0".equals(type)) {
                // 公开
                mIvPrivacyBtn.setVisibility(View.GONE);
            } else if ("1".equals(type)) {
                // 自己
                mIvPrivacyBtn.setBackgroundResource(R.drawable.friend_photo_detail_privacy_myself_icon);
                mIvPrivacyBtn.setVisibility(View.VISIBLE);
            } else if ("2".equals(type) || "3".equals(type)) {
                mIvPrivacyBtn.setBackgroundResource(R.drawable.friend_photo_detail_privacy_friend_icon);
                mIvPrivacyBtn.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 评论发送成功回调
     */
    private CommentInputView.OnSendListener mSendListener = new CommentInputView.OnSendListener() {
        @Override
        public void onSendSuccess(View view) {
            // Runs after each successful send; the statistic below is added only for is_shai
            // pages.
            DeviceSupport.get(FriendPhotoDetailActivity.this, 3).execute();

            //添加埋点数据
            if (mIsShai) {
                ContentValues values = new ContentValues();
                values.put("photo_id", mCurPhotoId);
                values.put("tag_id", mTagId);
                StatisticsUtil.ALL.onEvent(R.string.um_inhigh_intag_shai_photo_comment30, values);
            }
        }
    };

    //设置 评论框
    public void setCommentBox(BeanBaseFriendComment.BeanFriendCommentItem commentItem, boolean showSubTitle, boolean initShowSoftInput) {
        // A null item makes a photo-level comment addressed to mCurUserId; otherwise the reply
        // targets that comment and its author.
        CommentInfo commentInfo = new CommentInfo();
        if (commentItem == null) {
            commentInfo.photo_id = mCurPhotoId;
            commentInfo.user_id = mCurUserId;
        } else {
            commentInfo.photo_id = commentItem.photo_id;
            commentInfo.comment_id = commentItem.id;
            commentInfo.user_name = commentItem.user_name;
            commentInfo.user_id = commentItem.user_id;
        }
        // With a tag, every comment or reply carries its id as topic_id.
        if (mBeanTag != null) {
            commentInfo.topic_id = mBeanTag.tag_id;
        }

        //初始化弹出键盘，否则不弹出
        mCommentBox.setShowSoftInput(initShowSoftInput);
        mCommentBox.setCurCommentInfo(commentInfo, showSubTitle);
        // The first call keeps the go-see box; every later call hides it, e.g. tapping the comment
        // button after setDataToView hides it.
        if (!mIsFirstFromDiscover) {
            mVGotoSeeTag.setVisibility(View.GONE);
        }
        mIsFirstFromDiscover = false;
    }


    /**
     * @param event 隐私推送更新视图
     */
    public void onEventMainThread(FriendRefreshPhotoPrivacyEvent event) {
        // Applies only when both ids are present and equal, so events for other photos are
        // ignored.
        if (event != null && !TextUtils.isEmpty(event.mType) && !TextUtils.isEmpty(event.mPhotoId)
                && !TextUtils.isEmpty(mCurPhotoId) && event.mPhotoId.equals(mCurPhotoId)) {
            String type = event.mType;
            setPrivacyBtn(type);
        }
    }

    /**
     * 编辑标签或标签 刷新页面
     *
     * @param event
     */
    // CommentInputView and the comment dialog post this and the delete, go-see and like events below on the other bus
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshPhotoDetailEvent event) {
        // Reloads the whole post with the loading dialog; the listener then resets comments to
        // page 1.
        mShowSthUtil.showLoadingDialog();
        getPhotoInfo();
    }

    /**
     * @param event 刷新点赞数据
     */
    public void onEventMainThread(FriendRefreshSubCommentLikeEvent event) {
        // Copies is_zan and zan_count to every loaded comment whose id matches, then redraws.
        if (event == null || event.commentItem == null || mCommentAdapter == null) {
            return;
        }
        List<BeanBaseFriendComment.BeanFriendCommentItem> list = mCommentAdapter.getList();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (BeanBaseFriendComment.BeanFriendCommentItem item : list) {
            if (item.id.equals(event.commentItem.id)) {
                item.is_zan = event.commentItem.is_zan;
                item.zan_count = event.commentItem.zan_count;
            }
        }
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * 子评论回复的逻辑
     *
     * @param event
     */
    public void onEventMainThread(FriendReplySubCommentEvent event) {
        // Points the box at the parent comment (photo_comment_id) of the tapped sub-comment with
        // the sub-title shown; the keyboard flag is left unchanged.
        if (event != null && event.mSubComment != null) {
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.photo_id = event.mSubComment.photo_id;
            commentInfo.comment_id = event.mSubComment.photo_comment_id;
            commentInfo.user_name = event.mSubComment.user_name;
            commentInfo.user_id = event.mSubComment.user_id;
            // 更新评论UI
            commentInfo.topic_id = event.mSubComment.topic_id;
            mCommentBox.setCurCommentInfo(commentInfo, true);
        }
    }

    /**
     * 活动加入到热门
     *
     * @param event
     */
    public void onEventMainThread(TagOperateAddToHottestEvent event) {//add_hot处理
        // Only applies when the page was opened with a tag.
        if (mBeanTag != null) {
            mBeanTag.is_hot = event.isAdd;
        }
    }

    /**
     * 删除活动
     *
     * @param event
     */
    public void onEventMainThread(TagOperateDeleteEvent event) {
        // Deleting the tag closes this page whatever the event holds.
        finish();

    }

    /**
     * 淘下去
     *
     * @param event
     */
    public void onEventMainThread(TagOperateDropDownEvent event) {
        // Dropping the tag also closes this page.
        finish();

    }

    /**
     * 设置或移除精华
     *
     * @param event
     */
    public void onEventMainThread(TagOperateEssenceEvent event) {
        // Only applies when the page was opened with a tag.
        if (event != null && mBeanTag != null) {
            // Setting essence also marks the tag hot; removing it leaves is_hot unchanged.
            if (event.isEssence) {
                mVEssence.setVisibility(View.VISIBLE);
                mBeanTag.is_essence = true;
                mBeanTag.is_hot = true;
            } else {
                mVEssence.setVisibility(View.GONE);
                mBeanTag.is_essence = false;
            }
        }
    }

    /**
     * 设置或移除置顶
     *
     * @param event
     */
    public void onEventMainThread(TagOperateSetTopEvent event) {
        // Only applies when the page was opened with a tag.
        if (event != null && mBeanTag != null) {
            // Setting top also marks the tag hot; removing it leaves is_hot unchanged.
            if (event.isSetTop) {
                mVTop.setVisibility(View.VISIBLE);
                mBeanTag.is_top = true;
                mBeanTag.is_hot = true;
            } else {
                mVTop.setVisibility(View.GONE);
                mBeanTag.is_top = false;
            }
        }
    }

    /**
     * 子评论列表删除评论 刷新
     *
     * @param event
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(FriendSubCommentPageDeleteCommentEvent event) {
        // A non-null event reloads the post, which resets the comment count and list.
        if (event == null) {
            return;
        }

        mShowSthUtil.showLoadingDialog();
        getPhotoInfo();
    }

    /**
     * 显示 进入圈子跳转页的逻辑
     *
     * @param event
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(FriendShowGotoSeeTagEvent event) {
        if (event == null) {
            return;
        }
        // Uses the same visibility rule as initView, so the box can reappear after setCommentBox
        // has hidden it.
        if (mBeanDiscoverPhoto == null) {
            return;
        }
        if ("nearby".equals(mBeanDiscoverPhoto.type) && !TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)) {
            mVGotoSeeTag.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)) {
            mVGotoSeeTag.setVisibility(View.VISIBLE);
        } else if ("hotPhoto".equals(mBeanDiscoverPhoto.type) && !TextUtils.isEmpty(mBeanDiscoverPhoto.source_id)) {
            mVGotoSeeTag.setVisibility(View.VISIBLE);
        } else if ("tag".equals(mBeanDiscoverPhoto.type) && !TextUtils.isEmpty(mBeanDiscoverPhoto.source_id)) {
            mVGotoSeeTag.setVisibility(View.VISIBLE);
        } else {
            mVGotoSeeTag.setVisibility(View.GONE);
        }
    }

    /**
     * 子评论页点赞后更新评论点赞状态
     *
     * @param event
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(FriendCommentZanEvent event) {
        // The update is passed to the adapter as is; event.commentData is not checked here.
        mCommentAdapter.setCommentZan(event.commentData);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 1011, a non-empty list under "extra_photos" is handed to the comment box; an
        // empty or missing list changes nothing.
        if (requestCode == 1011) {
            if (data != null && data.getExtras() != null) {
                Object obj = data.getExtras().getSerializable("extra_photos");
                if (obj != null) {
                    List list = (List) obj;
                    if (list.size() > 0) {
                        mCommentBox.setSelectedPhoto(list);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the video, if one is shown, whenever the screen leaves the front.
        if (mVideo != null) {
            mVideo.onPause();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        FormatLog.e("VideoPlayerActivity is Destory!!!!");
        // The draft is cleared and the box unregistered before the menu adapter is removed and the
        // dialog hidden.
        if (mCommentBox != null) {
            mCommentBox.clearData();
            mCommentBox.unregister();
        }
        InMenuOptimized.getInstance().removeAdapter(15);
        mShowSthUtil.hideLoadingDialog();

        // The end statistic uses the same photo id key as the start event sent in onCreate.
        ContentValues values = new ContentValues();
        values.put("photo_id", mCurPhotoId);
        StatisticsUtil.ALL.onEvent(R.string.um_photodetails_end30, values);
    }
}
