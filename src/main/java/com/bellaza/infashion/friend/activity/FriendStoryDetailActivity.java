/*
 * Shows one story group in full: its photos, author, description, likes and a paged comment list,
 * plus a comment box for new comments and replies. onCreate starts getPhotoInfo, whose
 * GetPhotoDetailListener fills the header view through setPhotoData, attaches it to the ListView
 * and then calls getCommentList. GetCommentListListener merges hot and latest comments into
 * mCommetList and moves the cursor kept in mLastId and mCurPage. Later taps and EventBus events
 * change the shared fields mData, mBeanTag and the adapter's list, and then redraw the affected
 * views. Most handlers read mData, so they only do useful work after the first successful group
 * response.
 */
package com.bellaza.infashion.friend.activity;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.friend.adapter.story.FriendStoryDetailCommentAdapter;
import com.bellaza.infashion.friend.base.FriendBaseActivity;
import com.bellaza.infashion.friend.bean.story.BeanBaseGroupDetail;
import com.bellaza.infashion.friend.event.FriendRefreshSubCommentLikeEvent;
import com.bellaza.infashion.friend.event.StoryReplySubCommentEvent;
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
import com.bellaza.infashion.lib.busevent.common.LikeChangedEvent;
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
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.copy.util.CopyUtil;
import com.bellaza.infashion.lib.event.StoryCommentZanEvent;
import com.bellaza.infashion.lib.event.StorySubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.in.PostUtils;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.view.InZanAnimatorView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.lib.widget.card.adapter.FriendPhotoDetailTagAdapter;
import com.bellaza.infashion.lib.widget.companionship.view.InGiftView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.lib.widget.material.MaterialCircleTipDrawable;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.lib.widget.splicelayout.views.wrapper.SixPicLayout;
import com.bellaza.router.ParamBuilder;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The router lists this screen under this path. Its inputs are the intent extras read in
 * initMembers and setDataToView: sid, uid, gid, tag_id, from, comment_id, tag, discover,
 * user_name, user_id and the two boolean keyboard flags.
 */
@RouterPath(path = "friend/storydetail")
public class FriendStoryDetailActivity extends FriendBaseActivity {
    private static final String TAG = "FriendStoryDetailActivity";

    /**
     * This field is shared by the PatchProxy guard at the top of nearly every method here. When
     * PatchProxy.isSupport returns true for the given arguments, the method passes them to
     * PatchProxy.accessDispatch, returns whatever that gives back and skips its own body. The body
     * below each guard only runs when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /** 评论最新 */
    public static final String LATEST = "latest";
    /** 评论最热 */
    public static final String HOT = "hot";

    public static final int MAX_SUB_COMMENT_COUNT = 4;

    /** 最多显示7个点赞头像 */
    private static final int MAX_LIKE_AVATAR = 7;


    /**
     * Created in onCreate before any request starts. The refresh event handlers use it to show a
     * loading dialog. The group detail listener hides the dialog on success and on failure, and
     * onDestroy hides it too.
     */
    private ShowSthUtil mShowSthUtil;

    /**
     * Shown with the verified icon or the talent icon in setPhotoData; verified wins when both
     * flags are set.
     */
    private ImageView mIvAuthTag; // 认证标记
    private TextView mTvTitle;
    private View mVBackBtn; // 返回按钮
    /**
     * Only visible when the tag passed in says the viewer is a manager. Tapping it logs a
     * statistic and opens the tag operate screen.
     */
    private TextView mTvRightBtn; // 右侧按钮（管理）
    private ListView mLvCommentList; // 评论列表
    private SwipeRefreshLayoutIn mRefreshLayout;
    /**
     * Gets the author avatar in setPhotoData. Its click opens the author's diary through
     * gotoUserDetail.
     */
    private HeadView mHvUserAvatar; // 用户头像
    /**
     * Shows the alias from AliasUtil rather than the raw name. onResume refreshes it through
     * setAliasName, so alias changes made on other screens show up when returning here.
     */
    private TextView mTvUserName; // 用户名
    private ImageView mIvUserLevel; // 用户等级
    private TextView mTvUpdateTime; // 更新时间
    private TextView mTvLocation; // 拍摄位置
    /**
     * Set only through setPrivacyBtn, which runs on a FriendRefreshPhotoPrivacyEvent for this
     * story id.
     */
    private ImageView mIvPrivacyBtn; // 隐私标记
    private LinearLayout mLvLogInfo; // 变身和创作标记
    /**
     * Visible only for authors who are not the logged-in user and whose watch_type is "-1".
     */
    private TextView mTvFollowBtn; // 关注按钮
    private TextView mVHot; // 最热
    /**
     * Visible while mBeanTag.is_essence is true. Set in setDataToView and toggled by
     * TagOperateEssenceEvent.
     */
    private TextView mVEssence; // 精华
    /**
     * Visible while mBeanTag.is_top is true. Set in setDataToView and toggled by
     * TagOperateSetTopEvent.
     */
    private TextView mVTop; // 置顶
    /**
     * Filled from the group description. When at_users are present it is filled again by
     * PostUtils, and a long press offers to copy the raw description text.
     */
    private TextView mTvDesc; // 照片描述
    private RecyclerView mRvTagList; // 话题标签列表
    private FriendPhotoDetailTagAdapter mTagAdapter;
    /**
     * Its selected state mirrors mData.group.is_zan. It is set in setPhotoData and in the
     * LikeChangedEvent handler.
     */
    private ImageView mIvLikeBtn; // 操作栏喜欢
    private ImageView mIvCommentBtn; // 操作栏评论
    private ImageView mIvMoreBtn; // 操作栏更多
    private View mVLikeList; // 喜欢列表
    /**
     * Its children must be CommonAsyncImageView instances. setLikeList casts the child at each
     * index it fills, up to MAX_LIKE_AVATAR, so the layout needs at least that many.
     */
    private LinearLayout mVLikeListAvatar; // 喜欢头像列表
    /**
     * Shows zan_count as received from the server or as rewritten by the LikeChangedEvent handler.
     */
    private TextView mTvLikeNum; // 喜欢数量
    /**
     * Filled by setCommentCount from the comment_count that comes with each comment page; hidden
     * when the count is empty or "0".
     */
    private TextView mTvCommentNum; // 评论数量
    private InGiftView mGiftView; //礼券

    // 评论框
    private CommentInputView mCommentBox;
    // 列表
    private List<BeanBaseFriendComment.BeanFriendCommentItem> mCommetList = new ArrayList<BeanBaseFriendComment.BeanFriendCommentItem>();
    /**
     * Built in initMembers over mCommetList. GetCommentListListener clears and refills mCommetList
     * on the first page and appends to getList() on later pages. The event handlers edit items
     * from getList() in place and then call notifyDataSetChanged.
     */
    private FriendStoryDetailCommentAdapter mCommentAdapter;
    // 没有图片时的页面
    private View mNoPhotoView;
    /**
     * Starts with the default hint set in initView. The server message replaces it only in the
     * "00100001" failure case.
     */
    private TextView mTvNoPhotoHint;

    /**
     * Built in initView. Its view is placed inside mInZanAnimatorView, so the like animation is
     * drawn over the photos. setPhotoData passes it the group and then calls setOnclick on the
     * same view.
     */
    private PhotoDetailManager mPhotoManager;

    /**
     * The story, author and group ids start as empty strings, but initMembers overwrites them with
     * getStringExtra, which can return null. Every later check uses TextUtils.isEmpty, so a
     * missing extra and an empty one are treated the same way.
     */
    private String mCurSID = "";
    private String mCurUserId = "";
    private String mCurGID = "";
    /**
     * When non-empty, setDataToView opens the comment box as a reply to this comment, using the
     * user_name and user_id extras for the person being replied to.
     */
    private String mCurCommentId = "";
    private String mTagId = "";
    /**
     * Copied into every CommentInfo built by setCommentBox. The value "from_realtime" also adds a
     * statistics event when a male user taps the comment button.
     */
    private String mFrom;
    /**
     * Read from "show_softkeyboard_immdia". It is only assigned in initMembers, so while it is
     * true every onResume asks the comment box to show the soft input again.
     */
    private boolean mShowSoftKeyBoard = false;
    /**
     * The topic this story was opened from, taken from the "tag" extra. It decides the manage
     * button and the top and essence badges, supplies topic_id to new comments, and the TagOperate
     * events update its flags.
     */
    private BeanTag mBeanTag;
    /**
     * Taken from the "discover" extra. A null value keeps the go-see box hidden and makes
     * gotoSeeTag a no-op. Otherwise its type and source_url decide whether the box shows and where
     * a tap leads.
     */
    private BeanDiscoverPhoto mBeanDiscoverPhoto;
    private InZanAnimatorView mInZanAnimatorView;
    /**
     * Inflated once in initView with no parent. GetPhotoDetailListener removes it and adds it back
     * as the ListView header on each successful detail load, so repeated refreshes never stack two
     * headers.
     */
    private View mVHeader;

    /**
     * Value 1 means the next comment response replaces the list instead of extending it. It goes
     * up by one after each response that carries items. Example: a reload sets 1, the first page
     * makes it 2, and the next load-more appends and makes it 3.
     */
    private int mCurPage = 1;
    /**
     * Starts at "0". setPrivacyBtn stores whatever type arrives, including an empty one, before
     * deciding on the icon.
     */
    private String mCurPrivacyType = "0";
    /** 评论是否已全部加载 */
    private boolean mIsEnd;
    /** 最后一条记录的id */
    private String mLastId = "0";

    private TextView mTvFromDiscover;
    private View mVGotoSeeTag;
    private TextView mTvGotoSeeTag;
    /**
     * Lets only the first setCommentBox call, the one from setDataToView, leave the go-see box as
     * initView set it. Every later call hides the box until a FriendShowGotoSeeTagEvent shows it
     * again.
     */
    private boolean mIsFirstFromDiscover = true;

    /**
     * Null until the first successful group response; a later null response keeps the old value.
     * gotoLike, gotoUserDetail, the photo taps and the like event handler read it directly.
     */
    private BeanBaseGroupDetail.BeanDataGroupDetail mData;

    /**
     * The y position of the last ACTION_DOWN on the comment list. The touch listener compares
     * moves against it to decide when to hide the keyboard.
     */
    private int mDownY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8515, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 8515, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception. This activity subscribes to the like, privacy, refresh, comment and
        // tag-operation events handled below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mShowSthUtil = new ShowSthUtil(this);
        // The loading page stays up until one of the detail or comment listeners calls
        // hideLoadingPage. getPhotoInfo touches mRefreshLayout, so the views from initView must
        // already exist when this line runs.
        showLoadingPage();
        getPhotoInfo();
    }

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8516, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8516, new Class[0], Void.TYPE);
            return;
        }
        // Everything below reads the launching intent once. The fields stay as set here for the
        // life of the screen, except where events or responses change them.
        InFolder.init(this);
        if (getIntent() != null) {
            mCurSID = getIntent().getStringExtra("sid");
            mCurUserId = getIntent().getStringExtra("uid");
            mCurGID = getIntent().getStringExtra("gid");
            mTagId = getIntent().getStringExtra("tag_id");
            mFrom = getIntent().getStringExtra("from");
            mShowSoftKeyBoard = getIntent().getBooleanExtra("show_softkeyboard_immdia", false);
            mCurCommentId = getIntent().getStringExtra("comment_id");
            mBeanTag = (BeanTag) getIntent().getSerializableExtra("tag");
            mBeanDiscoverPhoto = (BeanDiscoverPhoto) getIntent().getSerializableExtra("discover");
        }
        // The adapter gets the author id so it can treat the author's own comments differently
        // from others.
        mCommentAdapter = new FriendStoryDetailCommentAdapter(this, mCommetList);
        mCommentAdapter.setCurPhotoUserId(mCurUserId);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8517, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8517, new Class[0], Void.TYPE);
            return;
        }
        setContentView(R.layout.friend_photo_detail_activity);

        mVBackBtn = findViewById(R.id.iv_friend_back);
        mTvTitle = (TextView) findViewById(R.id.tv_friend_title);
        mTvRightBtn = (TextView) findViewById(R.id.tv_friend_right);


        mLvCommentList = (ListView) findViewById(R.id.lv_friend_photo_detail_comment_list);
        mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.friend_photo_detail_refresh);
        // Both refresh directions start disabled. Only the down direction is turned back on later,
        // by GetCommentListListener once a page with items arrives, and getPhotoInfo turns it off
        // again before each reload.
        mRefreshLayout.setRefreshingUpAble(false);
        mRefreshLayout.setRefreshingDownAble(false);

        mVHeader = LayoutInflater.from(this).inflate(R.layout.friend_story_detail_header, null);
        // FontUtil is applied to the header here because the header is inflated apart from the
        // content view set above.
        FontUtil.apply(mVHeader);
        mInZanAnimatorView = (InZanAnimatorView) mVHeader.findViewById(R.id.id_in_zan_animatorview);

        // The photo grid is created once. Later calls to setStoryData change its content without
        // replacing the view that setOnclick wires.
        mPhotoManager = new PhotoDetailManager(this, 1);
        View photoView = mPhotoManager.getView();
        // 照片
        mInZanAnimatorView.addView(photoView);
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

        mCommentBox = (CommentInputView) findViewById(R.id.comment_box);


        mNoPhotoView = findViewById(R.id.layout_friend_photo_detail_no_photo);
        mTvNoPhotoHint = (TextView) findViewById(R.id.tv_hint);
        mTvNoPhotoHint.setText(R.string.story_no_photo_hint);

        mVGotoSeeTag = mVHeader.findViewById(R.id.goto_see_tag_box);
        mTvFromDiscover = (TextView) mVHeader.findViewById(R.id.tv_from_discover);
        mTvGotoSeeTag = (TextView) mVHeader.findViewById(R.id.tv_goto_see_icon);

        // Example of the rule below: with type "hotPhoto" and no source_url the box is shown; with
        // type "other" and an empty source_url it is hidden; with any type and a non-empty
        // source_url it is shown.
        InViewUtil.setRoundBtnBg(this, mTvGotoSeeTag, R.color.rcolor_ff9900_100);

        if (mBeanDiscoverPhoto == null) {
            mVGotoSeeTag.setVisibility(View.GONE);
        } else {
            if ("nearby".equals(mBeanDiscoverPhoto.type)
                    || "hotPhoto".equals(mBeanDiscoverPhoto.type)
                    || "tag".equals(mBeanDiscoverPhoto.type)
                    || !TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)) {
                mVGotoSeeTag.setVisibility(View.VISIBLE);
            } else {
                mVGotoSeeTag.setVisibility(View.GONE);
            }
            // The source text is read as HTML, so markup in it is rendered instead of shown as raw
            // tags.
            if (!TextUtils.isEmpty(mBeanDiscoverPhoto.source)) {
                mTvFromDiscover.setText(Html.fromHtml(mBeanDiscoverPhoto.source));
            }
        }
    }

    // 设置右上角按钮
    private void setRightBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8518, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8518, new Class[0], Void.TYPE);
            return;
        }
        // Styles the title bar's right button as a manage button with its own text color, a white
        // round background, a 28dp height, 10dp side padding and an icon on the left.
        mTvRightBtn.setText(R.string.friend_photo_detail_manage);
        mTvRightBtn.setTextColor(getResources().getColor(R.color.rcolor_ec584d_100));
        InViewUtil.setRoundBtnBg(this, mTvRightBtn, R.color.rcolor_ffffff_100);

        ViewGroup.LayoutParams lp = mTvRightBtn.getLayoutParams();
        lp.height = DisplayUtil.dip2px(this, 28);
        mTvRightBtn.setLayoutParams(lp);
        mTvRightBtn.setPadding(DisplayUtil.dip2px(this, 10), 0, DisplayUtil.dip2px(this, 10), 0);

        Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_manage_icon);
        // setCompoundDrawables draws a drawable using its own bounds, so the bounds must be set
        // first. Without them the icon would be drawn with zero size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvRightBtn.setCompoundDrawables(drawable, null, null, null);
        mTvRightBtn.setCompoundDrawablePadding(DisplayUtil.dip2px(this, 3));
    }

    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8519, new Class[0], Void.TYPE);
            return;
        }
        mTvTitle.setText(R.string.friend_story_node_detail_title);
        // Without a tag the manage button and both badges keep whatever visibility the layout
        // gives them.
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
        // This first setCommentBox call keeps the go-see box as it is and clears
        // mIsFirstFromDiscover. The box opens as a reply only when a comment id was passed in, and
        // the keyboard is not raised here.
        if (TextUtils.isEmpty(mCurCommentId)) {
            setCommentBox(null, false, false);
        } else {
            String userName = getIntent().getStringExtra("user_name");
            String userId = getIntent().getStringExtra("user_id");
            BeanBaseFriendComment.BeanFriendCommentItem item = new BeanBaseFriendComment.BeanFriendCommentItem();
            item.id = mCurCommentId;
            item.user_name = userName;
            item.user_id = userId;
            setCommentBox(item, true, false);
        }

        if (getIntent() != null) {
            // The listener waits for the first pre-draw of the title's view tree, so the comment
            // box is laid out before it asks for the keyboard. That second setCommentBox call also
            // hides the go-see box, because it is not the first call.
            if (getIntent().getBooleanExtra("show_commentbox_immdia", false)) {
                // 立即弹出键盘，必须delay
                mTvTitle.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
            }
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8520, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Re-reads aliases on every resume and redraws the comment rows, which may show aliased
        // names as well.
        setAliasName();

        // The selected @-friends list lives in the shared FriendInfo object. When it is empty on
        // resume, the comment box's @-list row is hidden.
        final List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> dataList = FriendInfo.get(this).getFriendInfo().mAtFriendsSelectedList;
        if (dataList == null || dataList.size() == 0) {
            mCommentBox.hideAtList();
        }
        if (mShowSoftKeyBoard) {
            mCommentBox.setShowSoftInput(true);
        }
    }

    /**
     * 设置备注名
     */
    private void setAliasName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8521, new Class[0], Void.TYPE);
            return;
        }
        try {
            // Before the first detail response, mData is null and only the adapter refresh runs.
            // Any exception raised here is printed and ignored.
            if (mData != null && mData.user != null && !TextUtils.isEmpty(mData.user.id)) {
                String userName = mData.user.name;
                String realName = AliasUtil.getAliasName(mData.user.id, userName);
                mTvUserName.setText(realName);
            }
            if (mCommentAdapter != null) {
                mCommentAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8522, new Class[0], Void.TYPE);
            return;
        }
        mVBackBtn.setOnClickListener(this);
        mTvRightBtn.setOnClickListener(this);
        // The three action buttons get a circular tap effect lasting 450 ms, and their clicks go
        // to onClick on this activity.
        MaterialCircleTipDrawable.build(mIvLikeBtn).duration(450).click(this);
        MaterialCircleTipDrawable.build(mIvMoreBtn).duration(450).click(this);
        MaterialCircleTipDrawable.build(mIvCommentBtn).duration(450).click(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {

            @Override
            public void onRefresh(int type) {
                if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 8561, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 8561, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Type 1 restarts from the first page so the response replaces the list. Type 2
                // asks for the page after mLastId. Any other type is ignored.
                if (type == 1) {
                    mCurPage = 1;
                    getCommentList();
                } else if (type == 2) {
                    getCommentList();
                }
            }
        });
        mVGotoSeeTag.setOnClickListener(this);

        // Hides the keyboard once a drag on the comment list moves farther than the touch slop
        // from the down position. Returning false leaves the event to the ListView, so scrolling
        // still works.
        mLvCommentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 8562, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 8562, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    mDownY = (int) event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    if (Math.abs(event.getY() - mDownY) > ViewConfiguration.getTouchSlop()) {
                        EditTextUtil.hideSoftInput(FriendStoryDetailActivity.this);
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8523, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8523, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_friend_back) {
            goBack();
        } else if (id == R.id.iv_friend_photo_detail_like) {
            gotoLike();
        } else if (id == R.id.iv_friend_photo_detail_comment) {
            // This statistic is recorded only when the screen was opened with from "from_realtime"
            // and the user is male.
            if (!TextUtils.isEmpty(mFrom) && "from_realtime".equals(mFrom)) {
                if (GenderUtil.isMale(this)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_current_xiangqing_comment_man);
                }
            }
            // Opens a new top-level comment to the story, not a reply, and raises the keyboard.
            setCommentBox(null, false, true);
        } else if (id == R.id.tv_friend_right) {
            StatisticsUtil.Umeng.onEvent(FriendStoryDetailActivity.this, R.string.um_tag_manager_apost_list20);
            ContentValues values = new ContentValues();
            // mBeanTag is used without a null check here. The button is only made visible when a
            // tag with is_manager is present.
            values.put("tag_id", mBeanTag.tag_id);
            values.put("created_at", System.currentTimeMillis());
            values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
            StatisticsUtil.post(FriendStoryDetailActivity.this, R.string.um_tag_manager_apost_list20, values);
            gotoManage();
        } else if (id == R.id.iv_friend_photo_detail_more) {
            gotoMore();
        } else if (id == R.id.goto_see_tag_box) {
            gotoSeeTag();
        }
    }

    private void gotoSeeTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8524, new Class[0], Void.TYPE);
            return;
        }
        // The branches are checked in this order: "tag" opens the topic page with source_id,
        // "nearby" opens the browser with share turned off and a fixed title, and any other type
        // with a source_url opens the browser. A "hotPhoto" type without a source_url leaves the
        // tap with no effect.
        if (mBeanDiscoverPhoto == null) {
            return;
        }
        if (GenderUtil.isMale(this)) {
            StatisticsUtil.Umeng.onEvent(this, R.string.um_square_photo_xiangqing_look_man);
        }
        StatisticsUtil.Umeng.onEvent(this, R.string.um_faxian_picturedetails_golooklook20);
        if ("tag".equals(mBeanDiscoverPhoto.type)) {
            gotoTagDetail(mBeanDiscoverPhoto.source_id);
        } else if ("nearby".equals(mBeanDiscoverPhoto.type)) {
            Intent intent = new Intent();
            intent.putExtra("webview_url", mBeanDiscoverPhoto.source_url);
            intent.setComponent(new ComponentName(FriendStoryDetailActivity.this, Router.getActivityClassName("component/browser")));
            intent.putExtra("ifshowshare", false);
            intent.putExtra("webview_title", "附近的人");
            InLauncher.startActivity(this, intent);
        } else if (!TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)) {
            Intent intent = new Intent();
            intent.putExtra("webview_url", mBeanDiscoverPhoto.source_url);
            intent.setComponent(new ComponentName(FriendStoryDetailActivity.this, Router.getActivityClassName("component/browser")));
            InLauncher.startActivity(this, intent);
        }
    }


    private void showShareDialog() {
    }

    private void gotoMagicPage() {
    }

    private void gotoMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8525, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8525, new Class[0], Void.TYPE);
            return;
        }
        // Hands the author and story ids to the diary launcher with no extra argument.
        LauncherFacade.DIARY.launchStoryDetail(this, mCurUserId, mCurSID, null);
    }

    private void gotoManage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8526, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8526, new Class[0], Void.TYPE);
            return;
        }
        // The tag is attached only when present. Whatever the operate screen does comes back here
        // as the TagOperate events handled below.
        ParamBuilder params = Router.buildParams();
        if (mBeanTag != null) {
            params.withSerializable("tag", mBeanTag);
        }
        params.toActivity(FriendStoryDetailActivity.this, "tag/operate");
    }

    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8527, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8527, new Class[0], Void.TYPE);
            return;
        }
        // The keyboard is hidden and the comment draft cleared before finishing, so no half-typed
        // text stays in the comment box's stored data.
        CommentUtil.hideKeyboard(this);
        if (mCommentBox != null) {
            mCommentBox.clearData();
        }
        finish();
    }

    /**
     * 赞照片
     */
    public void gotoLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8528, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8528, new Class[0], Void.TYPE);
            return;
        }
        // Needs a story id, and it needs mData with a user id, a group and a zan count, or the tap
        // is ignored.
        if (TextUtils.isEmpty(mCurSID)) {
            return;
        }
        if (mData.user == null
                || TextUtils.isEmpty(mData.user.id)
                || mData.group == null || mData.group.zan_info == null
                || TextUtils.isEmpty(mData.group.zan_info.zan_count)) {
            return;
        }

        String action = "";

        // Chooses the action from the current is_zan, so repeated taps alternate between "zan" and
        // "cancel". Only liking plays the animation. InfoSyncManager is told about the new state
        // so other screens can follow.
        if (!mData.group.is_zan) { // 未点过赞
            action = "zan";
            mInZanAnimatorView.showZanAnimator();
            InfoSyncManager.getInstance().syncLike(mCurSID, mCurGID, true);
        } else {
            action = "cancel";
            InfoSyncManager.getInstance().syncLike(mCurSID, mCurGID, false);
        }
        // The request is sent without a completion listener. This screen's is_zan, count and
        // avatars change in the LikeChangedEvent handler, not in this method.
        HttpLauncher launcher = new HttpLauncher(this, 0, FriendConstants.Link.HOST,
                "client/story_interact/zan");
        launcher.putParam("uid", mCurUserId);
        launcher.putParam("gid", mCurGID);
        launcher.putParam("sid", mCurSID);
        launcher.putParam("action", action);
        launcher.excute();
    }

    private void gotoDeletePhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8529, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8529, new Class[0], Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(mCurSID)) {
            return;
        }
        HttpLauncher launcher = new HttpLauncher(this, 0, FriendConstants.Link.HOST,
                "client/photo/del");
        launcher.putParam("pid", mCurSID);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 8563, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 8563, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                if (object == null) {
                    return;
                }
                BaseBean bean = (BaseBean) object;
                if (!TextUtils.isEmpty(bean.msg)) {
                    toastShort(bean.msg);
                }
                if (bean.succ) {
                    EventBus.getDefault().post(new DeletePhotoEvent(mCurSID));
                    try {
                        String text = getString(R.string.friend_card_toast_delete_success);
                        showToast(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                }
            }

            @Override
            public void doFailure(int error, String msg) {
            }
        });
        launcher.excute(BaseBean.class);
    }

    private void gotoUserDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8530, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8530, new Class[0], Void.TYPE);
            return;
        }
        // Ignored until an author id is known. Otherwise it opens the author's diary.
        if (mData.user == null || TextUtils.isEmpty(mData.user.id)) {
            return;
        }
        LauncherFacade.DIARY.launchDiary(this, mData.user.id);
    }

    // 获取照片信息
    private void getPhotoInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8531, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8531, new Class[0], Void.TYPE);
            return;
        }
        // Resets the paging state before reloading. Load-more is turned off, mIsEnd cleared and
        // the cursor set back to "0", so the getCommentList call made by the detail listener
        // starts from the first page.
        mRefreshLayout.setRefreshingDownAble(false);
        mIsEnd = false;
        mLastId = "0";
        HttpLauncher launcher = new HttpLauncher(this, 0, FriendConstants.Link.HOST,
                "client/story/groupdetail");
        // Each id is sent only when non-empty, so the server gets whichever of sid, uid and gid
        // the intent supplied.
        if (!TextUtils.isEmpty(mCurSID)) {
            launcher.putParam("sid", mCurSID);
        }
        if (!TextUtils.isEmpty(mCurUserId)) {
            launcher.putParam("uid", mCurUserId);
        }
        if (!TextUtils.isEmpty(mCurGID)) {
            launcher.putParam("gid", mCurGID);
        }
        launcher.setOnCompleteListener(new GetPhotoDetailListener());
        launcher.excute(BeanBaseGroupDetail.class);
    }

    // 获取列表信息
    private void getCommentList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8532, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8532, new Class[0], Void.TYPE);
            return;
        }
        // After the server reports the end, load-more requests stop here and only the spinner is
        // cleared, so the list stays as it is.
        if (mIsEnd) {
            mRefreshLayout.setRefreshingDown(false);
            return;
        }
        HttpLauncher launcher = new HttpLauncher(this, 0, FriendConstants.Link.HOST,
                "client/story_interact/comments");
        if (!TextUtils.isEmpty(mCurSID)) {
            launcher.putParam("sid", mCurSID);
        }
        if (!TextUtils.isEmpty(mCurGID)) {
            launcher.putParam("gid", mCurGID);
        }
        if (!TextUtils.isEmpty(mCurUserId)) {
            launcher.putParam("uid", mCurUserId);
        }
        // Paging is cursor based. The first call sends "0", and each response moves mLastId to the
        // id of the last row in the list. Example: when a page ends with an item whose id is
        // "c57", the next call sends cursor_id "c57" with size 20, and replies come back nested in
        // the items.
        launcher.putParam("cursor_id", mLastId);
        launcher.putParam("size", "20");
        launcher.putParam("is_need_replay", "true");
        launcher.setOnCompleteListener(new GetCommentListListener());
        launcher.excute(BeanBaseFriendComment.class);
    }

    // 给评论设置分组标题，空列表返回null
    private List<BeanBaseFriendComment.BeanFriendCommentItem> setCommentList(List<BeanBaseFriendComment.BeanFriendCommentItem> beanList, String type) {
        if (PatchProxy.isSupport(new Object[]{beanList, type}, this, changeQuickRedirect, false, 8533, new Class[]{List.class, String.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{beanList, type}, this, changeQuickRedirect, false, 8533, new Class[]{List.class, String.class}, List.class);
        }
        if (beanList == null || beanList.size() == 0) {
            return null;
        }
        // The items are changed in place and the same list is returned, so the title set here is
        // what the adapter later reads to group rows.
        for (BeanBaseFriendComment.BeanFriendCommentItem commentItem : beanList) {
            commentItem.title = type;
        }
        return beanList;
    }

    // 跳转到照片隐私设置
    private void gotoSetPhotoPrivacy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8534, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8534, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent(FriendStoryDetailActivity.this, FriendPhotoPrivacyActivity.class);
        intent.putExtra("type", mCurPrivacyType);
        intent.putExtra("photo_id", mCurSID);
        intent.putExtra("user_id", mCurUserId);
        startActivity(intent);
    }

    private void setFollowBtn() {
        // Only watch_type "-1" (not followed) shows the button; a tap follows the author.
        if ("-1".equals(mData.user.watch_type)) {
            mTvFollowBtn.setVisibility(View.VISIBLE);
            // Male users get a dark gray border with darker text, others get the accent color for
            // both, and the border is 1dp wide.
            int borderColor = GenderUtil.isMale(this) ? R.color.rcolor_2a2a2a_100 : R.color.rcolor_ec584d_100;
            int textColor = GenderUtil.isMale(this) ? R.color.rcolor_333333_100 : R.color.rcolor_ec584d_100;
            InViewUtil.setHollowRoundBtnBg(this, mTvFollowBtn, borderColor, DisplayUtil.dip2px(this, 1));
            mTvFollowBtn.setTextColor(getResources().getColor(textColor));
            mTvFollowBtn.setText(R.string.business_follow);
            // The button changes to a grayed "followed" state before the request is sent, with no
            // callback passed. It is then disabled, so a second tap cannot send another request.
            mTvFollowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvFollowBtn.setTextColor(getResources().getColor(R.color.rcolor_b2b2b2_100));
                    mTvFollowBtn.setText(R.string.business_followed);
                    InViewUtil.setHollowRoundBtnBg(FriendStoryDetailActivity.this, mTvFollowBtn, R.color.rcolor_b2b2b2_100,
                            DisplayUtil.dip2px(FriendStoryDetailActivity.this, 1));
                    HttpUtil.requestInterestUserWatch(FriendStoryDetailActivity.this, null, mData.user.id);
                    mTvFollowBtn.setEnabled(false);
                }
            });
        } else {
            mTvFollowBtn.setVisibility(View.GONE);
        }
    }

    /**
     * 设置照片
     */
    private void setPhotoData(BeanBaseGroupDetail.BeanDataGroupDetail photoData) {
        if (PatchProxy.isSupport(new Object[]{photoData}, this, changeQuickRedirect, false, 8535, new Class[]{BeanBaseGroupDetail.BeanDataGroupDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoData}, this, changeQuickRedirect, false, 8535, new Class[]{BeanBaseGroupDetail.BeanDataGroupDetail.class}, Void.TYPE);
            return;
        }
        // A null payload leaves the previous mData and all header views as they were.
        if (photoData == null) {
            return;
        }

        mData = photoData;
        // 设置头像
        if (mData.user != null) {
            if (!TextUtils.isEmpty(mData.user.avatar)) {
                mHvUserAvatar.setHeadIcon(mData.user.avatar);
                mHvUserAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8564, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8564, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        gotoUserDetail();
                    }
                });
            }

            // The verified flag is checked first, so a user with both flags shows the verified
            // icon.
            if (mData.user.in_verified) {
                mIvAuthTag.setBackgroundResource(R.drawable.friend_photo_detail_auth_icon);
                mIvAuthTag.setVisibility(View.VISIBLE);
            } else if (mData.user.is_talent) {
                mIvAuthTag.setBackgroundResource(R.drawable.friend_photo_detail_talent_icon);
                mIvAuthTag.setVisibility(View.VISIBLE);
            } else {
                mIvAuthTag.setVisibility(View.GONE);
            }



            if (!TextUtils.isEmpty(mData.user.name)) {
                String userName = mData.user.name;
                String realName = AliasUtil.getAliasName(mData.user.id, userName);
                mTvUserName.setText(realName);
                mTvUserName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8565, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8565, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        gotoUserDetail();
                    }
                });
            }

            // Only the levels "1" to "6" add an icon to the right of the name. Any other value
            // leaves the compound drawables as they already were, which may be an icon from an
            // earlier load.
            if (!TextUtils.isEmpty(mData.user.level)) { // 显示用户等级
                if (mData.user.level.equals("1")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_1);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user.level.equals("2")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_2);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user.level.equals("3")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_3);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user.level.equals("4")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_4);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user.level.equals("5")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_5);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                } else if (mData.user.level.equals("6")) {
                    Drawable drawable = getResources().getDrawable(R.drawable.friend_photo_detail_user_level_6);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvUserName.setCompoundDrawables(null, null, drawable, null);
                }
            }


            // The follow button is considered only when both ids are known and differ, so users
            // never see it on their own stories. If it is skipped, the button keeps its previous
            // visibility.
            String loginUserId = LoginPrefs.getInstance(this).getLoginData().id;
            if (!TextUtils.isEmpty(mData.user.id) && !TextUtils.isEmpty(loginUserId)
                    && !mData.user.id.equals(loginUserId)) {
                setFollowBtn();
            }
        }
        if (mData != null && mData.group != null) {

            // The grid gets the new data before setOnclick runs, and setOnclick replaces the touch
            // listeners on the same cells on every reload.
            mPhotoManager.setStoryData(mData);
            setOnclick(mPhotoManager.getView());
            // updateTime
            if (!TextUtils.isEmpty(mData.group.format_time)) {
                mTvUpdateTime.setText(mData.group.format_time);
            }

            // 拍摄位置
            if (!TextUtils.isEmpty(mData.group.location) && !mData.group.location.equals("null")) {
                mTvLocation.setText(mData.group.location);
                mTvLocation.setVisibility(View.VISIBLE);
            } else {
                mTvLocation.setVisibility(View.GONE);
            }

            // 照片描述
            String desc = mData.group.desc;
            if (!TextUtils.isEmpty(desc)) {
                mTvDesc.setText(desc);
                mTvDesc.setVisibility(View.VISIBLE);
            } else {
                mTvDesc.setVisibility(View.GONE);
            }
            // 赞状态
            if (mData.group.is_zan) {
                mIvLikeBtn.setSelected(true);
            } else {
                mIvLikeBtn.setSelected(false);
            }
        }

        //描述中的艾特
        if (mData.group != null && mData.group.at_users != null && mData.group.at_users.size() > 0) {
            PostUtils.handleContentWithAtFriends(this, mTvDesc, mData.group.desc, mData.group.at_users);
            mTvDesc.setVisibility(View.VISIBLE);
        }

        mTvDesc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8566, new Class[]{View.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8566, new Class[]{View.class}, Boolean.TYPE);
                }
                // The raw description is copied, not the rendered mention text. Returning true
                // consumes the long press even when there is nothing to copy.
                if (!TextUtils.isEmpty(mData.group.desc)) {
                    CopyUtil.showCopyDialog(FriendStoryDetailActivity.this, mData.group.desc);
                }
                return true;
            }
        });
        // 点赞数量
        setLikeList();
    }

    private void setOnclick(View photoView) {
        if (PatchProxy.isSupport(new Object[]{photoView}, this, changeQuickRedirect, false, 8536, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoView}, this, changeQuickRedirect, false, 8536, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The cast requires the view from PhotoDetailManager to be a SixPicLayout, and each direct
        // child is treated as one photo cell.
        SixPicLayout lyPhoto = (SixPicLayout) photoView;

        // Each photo cell, and each direct child inside a cell, gets its own detector. A double
        // tap likes the photo, and a single tap opens the gallery at the index of the photo cell
        // the view belongs to. Calling this again replaces the touch listeners instead of adding more.
        for (int i = 0; i < lyPhoto.getChildCount(); i++) {
            final int position = i;
            View outChildView = lyPhoto.getChildAt(position);
            if (outChildView != null) {

                DoubleClickDetector detector = new DoubleClickDetector(outChildView, new DoubleClickDetector.OnCustomClickListener() {
                    @Override
                    public void onDoubleClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8567, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8567, new Class[0], Void.TYPE);
                            return;
                        }
                        gotoLike();
                    }

                    @Override
                    public void onSingleClick() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8568, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8568, new Class[0], Void.TYPE);
                            return;
                        }
                        // The gallery list is built at tap time from mData.group.photos, so it
                        // always reflects the latest detail load. Each entry uses the same url for
                        // both url and origin_url and carries the photo's akey.
                        List<BeanPhotoGalleryData> mListImages = new ArrayList<>();
                        BeanBaseGroupDetail.BeanGroupPhoto galleryPhotoData;

                        for (int i = 0; i < mData.group.photos.size(); i++) {
                            galleryPhotoData = mData.group.photos.get(i);

                            BeanPhotoGalleryData data = new BeanPhotoGalleryData();
                            data.user_id = mCurUserId;
                            data.url = galleryPhotoData.url;
                            data.origin_url = galleryPhotoData.url;
                            data.id = galleryPhotoData.id;
                            data.photoItem = new BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo();
                            data.photoItem.akey = galleryPhotoData.akey;
                            mListImages.add(data);
                        }

                        // The gallery opens at the cell index, which assumes the cell order
                        // matches the order of mData.group.photos.
                        LauncherFacade.PHOTO.launchImageGalleryForStory(FriendStoryDetailActivity.this, position, mCurUserId, mListImages);

                    }
                });
                outChildView.setOnTouchListener(detector);


                if (outChildView instanceof ViewGroup) {
                    ViewGroup childView = (ViewGroup) outChildView;
                    for (int j = 0; j < childView.getChildCount(); j++) {
                        final int pos = j;
                        View view = childView.getChildAt(pos);
                        if (view != null) {
                            // Nested views get their own detectors because they would otherwise
                            // receive the touches first. Their callbacks behave exactly like the
                            // cell's and use the outer index, not their own.
                            DoubleClickDetector detectorInner = new DoubleClickDetector(view, new DoubleClickDetector.OnCustomClickListener() {
                                @Override
                                public void onDoubleClick() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8569, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8569, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    gotoLike();
                                }

                                @Override
                                public void onSingleClick() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8570, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8570, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    List<BeanPhotoGalleryData> mListImages = new ArrayList<>();
                                    BeanBaseGroupDetail.BeanGroupPhoto galleryPhotoData;

                                    for (int i = 0; i < mData.group.photos.size(); i++) {
                                        galleryPhotoData = mData.group.photos.get(i);

                                        BeanPhotoGalleryData data = new BeanPhotoGalleryData();
                                        data.user_id = mCurUserId;
                                        data.url = galleryPhotoData.url;
                                        data.origin_url = galleryPhotoData.url;
                                        data.id = galleryPhotoData.id;
                                        data.photoItem = new BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo();
                                        data.photoItem.akey = galleryPhotoData.akey;
                                        mListImages.add(data);
                                    }

                                    LauncherFacade.PHOTO.launchImageGalleryForStory(FriendStoryDetailActivity.this, position, mCurUserId, mListImages);

                                }
                            });
                            view.setOnTouchListener(detectorInner);
                        }
                    }
                }

            }
        }
    }

    /**
     * 跳转到话题详情
     *
     * @param tagId
     */
    public void gotoTagDetail(String tagId) {
        if (PatchProxy.isSupport(new Object[]{tagId}, this, changeQuickRedirect, false, 8537, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagId}, this, changeQuickRedirect, false, 8537, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Opens the topic screen for the given id. gotoSeeTag supplies the discover item's
        // source_id.
        Router.buildParams().withString("tag_id", tagId)
                .toActivity(FriendStoryDetailActivity.this, "tag/detial");
    }

    /**
     * 设置评论按钮
     *
     * @param commentNum
     */
    private void setCommentCount(String commentNum) {
        if (PatchProxy.isSupport(new Object[]{commentNum}, this, changeQuickRedirect, false, 8538, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{commentNum}, this, changeQuickRedirect, false, 8538, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An empty count and "0" both hide the label. Any other value is put into the format
        // string as is; "12", for example, becomes the localized "12 comments" text.
        if (TextUtils.isEmpty(commentNum)) {
            mTvCommentNum.setVisibility(View.GONE);
        } else if (commentNum.equals("0")) {
            mTvCommentNum.setVisibility(View.GONE);
        } else {
            String comment = String
                    .format(getString(R.string.friend_photo_detail_comment_num), commentNum);
            mTvCommentNum.setText(comment);
            mTvCommentNum.setVisibility(View.VISIBLE);
        }
    }

    private void setLikeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8539, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8539, new Class[0], Void.TYPE);
            return;
        }

        // 清空头像
        for (int i = 0; i < mVLikeListAvatar.getChildCount(); i++) {
            mVLikeListAvatar.getChildAt(i).setVisibility(View.GONE);
        }

        if (mData != null && mData.group != null && mData.group.zan_info != null
                && mData.group.zan_info.zan_items != null
                && mData.group.zan_info.zan_items.size() > 0) {
            // The loop stops at whichever comes first, the list size or seven. With 10 likes, the
            // first 7 avatars appear in list order, and any of them opens the like list.
            for (int i = 0, size = mData.group.zan_info.zan_items.size(); i < size && i < MAX_LIKE_AVATAR; i++) {
                CommonAsyncImageView imageView = (CommonAsyncImageView) mVLikeListAvatar.getChildAt(i);
                ImageLoaderHelper.loadImage(imageView, mData.group.zan_info.zan_items.get(i).avatar, mAvatarConfig);
                imageView.setVisibility(View.VISIBLE);
                // 跳转到赞列表
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8559, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8559, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        gotoLikeList();
                    }
                });
            }

            // The count label and its click are updated only when zan_count is non-empty.
            // Otherwise the label keeps its previous state.
            if (!TextUtils.isEmpty(mData.group.zan_info.zan_count)) {
                mTvLikeNum.setText(mData.group.zan_info.zan_count);
                mTvLikeNum.setVisibility(View.VISIBLE);
                mTvLikeNum.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 8560, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 8560, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        gotoLikeList();
                    }
                });
            }

            // The whole like row is shown only when at least one like item exists. With a count
            // but no items, it stays hidden.
            mVLikeList.setVisibility(View.VISIBLE);
        } else {
            mVLikeList.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到喜欢列表页面
     */
    private void gotoLikeList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8540, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8540, new Class[0], Void.TYPE);
            return;
        }

        // The like list screen gets the same group, story and author ids that this screen was
        // opened with.
        Intent intent = new Intent(FriendStoryDetailActivity.this, StoryLikeListActivity.class);
        intent.putExtra("gid", mCurGID);
        intent.putExtra("sid", mCurSID);
        intent.putExtra("user_id", mCurUserId);
        startActivity(intent);
    }

    /**
     * 设置照片操作权限显示
     *
     * @param type
     */
    private void setPrivacyBtn(String type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 8541, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 8541, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // 记录类型
        mCurPrivacyType = type;
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if ("0".equals(type)) {
            mIvPrivacyBtn.setVisibility(View.GONE);
        } else if ("1".equals(type)) { // 仅我可见
            mIvPrivacyBtn.setBackgroundResource(R.drawable.friend_photo_detail_privacy_myself_icon);
            mIvPrivacyBtn.setVisibility(View.VISIBLE);
        } else if ("2".equals(type) || "3".equals(type)) {
            mIvPrivacyBtn.setBackgroundResource(R.drawable.friend_photo_detail_privacy_friend_icon);
            mIvPrivacyBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置评论框
     *
     * @param bean
     */
    public void setCommentBox(BeanBaseFriendComment.BeanFriendCommentItem bean, boolean isComment,
                              boolean isShowSoftInput) {
        if (PatchProxy.isSupport(new Object[]{bean, isComment ? (byte) 1 : (byte) 0, isShowSoftInput ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 8542, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class, boolean.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean, isComment ? (byte) 1 : (byte) 0, isShowSoftInput ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 8542, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class, boolean.class, boolean.class}, Void.TYPE);
            return;
        }
        CommentInfo info = new CommentInfo();
        // With no bean the box targets the story itself, using the author id as user_id. With a
        // bean it becomes a reply that carries the comment id and the name and id of the person
        // replied to.
        if (bean == null) {
            info.sid = mCurSID;
            info.gid = mCurGID;
            info.user_id = mCurUserId;
        } else {
            info.sid = mCurSID;
            info.gid = mCurGID;
            info.comment_id = bean.id;
            info.user_name = bean.user_name;
            info.user_id = bean.user_id;
        }
        if (mBeanTag != null) {
            info.topic_id = mBeanTag.tag_id;
        }
        // The tag id and the from value go with the comment info so the comment box can attach
        // them to whatever it sends.
        info.from = mFrom;
        mCommentBox.setShowSoftInput(isShowSoftInput);
        mCommentBox.setCurType(1);
        mCommentBox.setCurCommentInfo(info, isComment);

        // Example: setDataToView makes the first call and the box stays visible. A later tap on
        // the comment button makes the second call, which hides it.
        if (!mIsFirstFromDiscover) {
            mVGotoSeeTag.setVisibility(View.GONE);
        }
        mIsFirstFromDiscover = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LikeChangedEvent event) { // 点赞成功
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8543, new Class[]{LikeChangedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8543, new Class[]{LikeChangedEvent.class}, Void.TYPE);
            return;
        }
        // The group must already be loaded. The button and is_zan take the event's value before
        // the count is touched, so they change even if the count cannot be parsed.
        BeanBaseGroupDetail.BeanDataGroup group = mData.group;
        group.is_zan = event.isLIke;
        mIvLikeBtn.setSelected(event.isLIke);
        if (event.isLIke) {
            try {
                // A like parses the count, adds one ("5" becomes "6") and puts the current user's
                // id and avatar at the front of the items, so that user's avatar shows first. If
                // the count is not a number, the exception is caught and the count and items stay
                // unchanged.
                int count = Integer.valueOf(group.zan_info.zan_count);
                count++;
                group.zan_info.zan_count = String.valueOf(count);
                BeanBaseGroupDetail.BeanGroupLikeItem item = new BeanBaseGroupDetail.BeanGroupLikeItem();
                item.id = LoginPrefs.getInstance(this).getLoginData().id;
                item.avatar = LoginPrefs.getInstance(this).getLoginData().avatar;
                if (group.zan_info == null || group.zan_info.zan_items == null) {
                    group.zan_info.zan_items = new ArrayList<>();
                }
                group.zan_info.zan_items.add(0, item);
                InfoSyncManager.getInstance().syncLikeCount(mCurSID, count);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                // An unlike subtracts one but never goes below zero ("0" stays "0"). Only the
                // first item whose id matches the logged-in user is removed.
                int count = Integer.valueOf(group.zan_info.zan_count);
                count--;
                if (count < 0) {
                    count = 0;
                }
                group.zan_info.zan_count = String.valueOf(count);

                if (group.zan_info.zan_items != null && group.zan_info.zan_items.size() > 0) {
                    boolean isContain = false;
                    int index = 0;
                    for (int i = 0; i < group.zan_info.zan_items.size(); i++) {
                        if (!TextUtils.isEmpty(LoginPrefs.getInstance(this).getLoginData().id)
                                && group.zan_info.zan_items.get(i).id
                                .equals(LoginPrefs.getInstance(this).getLoginData().id)) {
                            isContain = true;
                            index = i;
                            break;
                        }
                    }
                    if (isContain) {
                        group.zan_info.zan_items.remove(index);
                    }
                }

                InfoSyncManager.getInstance().syncLikeCount(mCurSID, count);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The like row is redrawn from the updated group in both cases, including when parsing
        // failed.
        setLikeList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshPhotoPrivacyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8544, new Class[]{FriendRefreshPhotoPrivacyEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8544, new Class[]{FriendRefreshPhotoPrivacyEvent.class}, Void.TYPE);
            return;
        }
        // The event is ignored unless its photo id matches this story's id and both carry values.
        if (event == null || TextUtils.isEmpty(event.mType) || TextUtils.isEmpty(event.mPhotoId) || TextUtils.isEmpty(mCurSID)) {
            return;
        }
        if (event.mPhotoId.equals(mCurSID)) {
            setPrivacyBtn(event.mType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshPhotoDetailEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8545, new Class[]{FriendRefreshPhotoDetailEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8545, new Class[]{FriendRefreshPhotoDetailEvent.class}, Void.TYPE);
            return;
        }
        // Reloads the whole group and, through its listener, the comments from the first page,
        // showing the loading dialog until the detail response arrives.
        mShowSthUtil.showLoadingDialog();
        getPhotoInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshSubCommentLikeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8546, new Class[]{FriendRefreshSubCommentLikeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8546, new Class[]{FriendRefreshSubCommentLikeEvent.class}, Void.TYPE);
            return;
        }
        if (event == null || event.commentItem == null || mCommentAdapter == null) {
            return;
        }
        // Every top-level item with a matching id takes the event's like state and count; nested
        // replies are not searched here. Items must have a non-null id for the comparison.
        List<BeanBaseFriendComment.BeanFriendCommentItem> list = mCommentAdapter.getList();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (BeanBaseFriendComment.BeanFriendCommentItem beanCommentItem : list) {
            if (beanCommentItem.id.equals(event.commentItem.id)) {
                beanCommentItem.is_zan = event.commentItem.is_zan;
                beanCommentItem.zan_count = event.commentItem.zan_count;
            }
        }
        mCommentAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryReplySubCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8547, new Class[]{StoryReplySubCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8547, new Class[]{StoryReplySubCommentEvent.class}, Void.TYPE);
            return;
        }
        if (event == null || event.mSubComment == null) {
            return;
        }
        // Opens the box as a reply to the sub-comment's parent comment and user. Unlike
        // setCommentBox, this info carries photo_id, leaves topic_id and from unset, and does not
        // touch the go-see box.
        CommentInfo info = new CommentInfo();
        info.photo_id = event.mSubComment.photo_id;
        info.comment_id = event.mSubComment.photo_comment_id;
        info.user_name = event.mSubComment.user_name;
        info.user_id = event.mSubComment.user_id;
        info.sid = mCurSID;
        info.gid = mCurGID;
        mCommentBox.setShowSoftInput(true);
        mCommentBox.setCurType(1);
        mCommentBox.setCurCommentInfo(info, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateAddToHottestEvent operateAddToHottestEvent) {
        // Only the tag's is_hot flag changes; no view depends on it on this screen.
        if (mBeanTag != null) {
            mBeanTag.is_hot = operateAddToHottestEvent.isAdd;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateDeleteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8548, new Class[]{TagOperateDeleteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8548, new Class[]{TagOperateDeleteEvent.class}, Void.TYPE);
            return;
        }
        // Leaves the screen once the tag manager removes this story from the topic.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateDropDownEvent tagOperateDropDownEvent) {
        if (PatchProxy.isSupport(new Object[]{tagOperateDropDownEvent}, this, changeQuickRedirect, false, 8549, new Class[]{TagOperateDropDownEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagOperateDropDownEvent}, this, changeQuickRedirect, false, 8549, new Class[]{TagOperateDropDownEvent.class}, Void.TYPE);
            return;
        }
        // Like a deletion, this tag operation closes the screen.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateEssenceEvent tagOperateEssenceEvent) {
        if (PatchProxy.isSupport(new Object[]{tagOperateEssenceEvent}, this, changeQuickRedirect, false, 8550, new Class[]{TagOperateEssenceEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagOperateEssenceEvent}, this, changeQuickRedirect, false, 8550, new Class[]{TagOperateEssenceEvent.class}, Void.TYPE);
            return;
        }
        if (tagOperateEssenceEvent != null && mBeanTag != null) {
            // Turning essence on also marks the tag hot, while turning it off leaves is_hot as it
            // was. The set-top handler below follows the same rule.
            if (tagOperateEssenceEvent.isEssence) {
                mVEssence.setVisibility(View.VISIBLE);
                mBeanTag.is_essence = true;
                mBeanTag.is_hot = true;
            } else {
                mVEssence.setVisibility(View.GONE);
                mBeanTag.is_essence = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagOperateSetTopEvent tagOperateSetTopEvent) {
        if (PatchProxy.isSupport(new Object[]{tagOperateSetTopEvent}, this, changeQuickRedirect, false, 8551, new Class[]{TagOperateSetTopEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tagOperateSetTopEvent}, this, changeQuickRedirect, false, 8551, new Class[]{TagOperateSetTopEvent.class}, Void.TYPE);
            return;
        }
        if (tagOperateSetTopEvent != null && mBeanTag != null) {
            if (tagOperateSetTopEvent.isSetTop) {
                mVTop.setVisibility(View.VISIBLE);
                mBeanTag.is_top = true;
                mBeanTag.is_hot = true;
            } else {
                mVTop.setVisibility(View.GONE);
                mBeanTag.is_top = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StorySubCommentPageDeleteCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8552, new Class[]{StorySubCommentPageDeleteCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8552, new Class[]{StorySubCommentPageDeleteCommentEvent.class}, Void.TYPE);
            return;
        }
        if (event == null) {
            return;
        }
        // A comment deleted on the sub-comment page triggers a full reload of the detail and the
        // comments instead of a local removal.
        mShowSthUtil.showLoadingDialog();
        getPhotoInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendShowGotoSeeTagEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8553, new Class[]{FriendShowGotoSeeTagEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8553, new Class[]{FriendShowGotoSeeTagEvent.class}, Void.TYPE);
            return;
        }
        if (event == null || mBeanDiscoverPhoto == null) {
            return;
        }
            // Uses the same condition as initView, but it can only show the box, never hide it.
            // This undoes the hiding done by later setCommentBox calls.
            if ("nearby".equals(mBeanDiscoverPhoto.type)
                    || "hotPhoto".equals(mBeanDiscoverPhoto.type)
                    || "tag".equals(mBeanDiscoverPhoto.type)
                    || !TextUtils.isEmpty(mBeanDiscoverPhoto.source_url)) {
                mVGotoSeeTag.setVisibility(View.VISIBLE);
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryCommentZanEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 8554, new Class[]{StoryCommentZanEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 8554, new Class[]{StoryCommentZanEvent.class}, Void.TYPE);
        } else {
            // The adapter applies the like change to the matching comment.
            mCommentAdapter.setCommentZan(event.commentData);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 8555, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 8555, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 1011 are handled. A non-empty list of chosen photos is
        // passed to the comment box, and the list's element type is not checked here.
        if (requestCode == 1011) {
            if (data != null && data.getExtras() != null) {
                Serializable photoList = data.getExtras().getSerializable("extra_photos");
                if (photoList != null) {
                    List photos = (List) photoList;
                    if (photos.size() > 0) {
                        mCommentBox.setSelectedPhoto(photos);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 8556, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 8556, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        }
        // Key handling is left to the base activity; no key is intercepted on this screen.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8557, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8557, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (mCommentBox != null) {
            // The comment box's draft is cleared and its own registration undone when the screen
            // is destroyed, and the menu adapter 15 is removed from the shared InMenuOptimized
            // instance.
            mCommentBox.clearData();
            mCommentBox.unregister();
        }
        InMenuOptimized.getInstance().removeAdapter(15);
        mShowSthUtil.hideLoadingDialog();
    }

    // ================================================ 获取照片信息和获取列表 ================================================
    private class GetPhotoDetailListener implements HttpCore.OnCompleteListener {
        /**
         * Handles the group detail reply. A success with data fills the header, attaches it and
         * starts the first comment page. A success without data shows the empty view. A failure
         * hides the list and comment box and either shows the server hint or shows a toast.
         */
        @Override
        public void doSuccess(Object object) {
            if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 8574, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 8574, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // A reply that arrives after finish is dropped, so no views of a closing screen are
            // touched.
            if (isFinishing()) {
                return;
            }
            hideLoadingPage();
            mShowSthUtil.hideLoadingDialog();
            if (object == null) {
                hideLoadingPage();
                return;
            }

            BeanBaseGroupDetail bean = (BeanBaseGroupDetail) object;
            if (bean.succ) {
                if (bean.data == null) {
                    mNoPhotoView.setVisibility(View.VISIBLE);
                    mCommentBox.setVisibility(View.GONE);
                    mLvCommentList.setVisibility(View.GONE);
                    return;
                }
                mNoPhotoView.setVisibility(View.GONE);
                mCommentBox.setVisibility(View.VISIBLE);
                mLvCommentList.setVisibility(View.VISIBLE);
                setPhotoData(bean.data);
                if (mVHeader != null) {
                    // The header is removed before being added again because this listener runs on
                    // every reload, and without the removal a second copy would stack above the
                    // list.
                    mLvCommentList.removeHeaderView(mVHeader);
                }
                mLvCommentList.addHeaderView(mVHeader);
                // The adapter is set after the header is added. Older Android versions throw if
                // addHeaderView is called after setAdapter.
                mLvCommentList.setAdapter(mCommentAdapter);
                mCurPage = 1;
                getCommentList();
            } else {
                mCommentBox.setVisibility(View.GONE);
                mLvCommentList.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(bean.code)) {
                    // Only this response code puts the server message into the no-photo hint and
                    // shows that view. Other codes leave the page empty and show the message as a
                    // toast.
                    if ("00100001".equals(bean.code)) {
                        if (!TextUtils.isEmpty(bean.msg)) {
                            mTvNoPhotoHint.setText(bean.msg);
                        }
                        mNoPhotoView.setVisibility(View.VISIBLE);
                    } else {
                        if (!TextUtils.isEmpty(bean.msg)) {
                            toastShort(bean.msg);
                        }
                    }

                } else {
                    if (!TextUtils.isEmpty(bean.msg)) {
                        toastShort(bean.msg);
                    }
                }
            }
        }

        @Override
        public void doFailure(int error, String msg) {
            if (PatchProxy.isSupport(new Object[]{error, msg}, this, changeQuickRedirect, false, 8573, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{error, msg}, this, changeQuickRedirect, false, 8573, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // A failed detail request only clears the loading indicators. The views keep what they
            // showed before, and no comment request follows.
            mShowSthUtil.hideLoadingDialog();
            hideLoadingPage();
        }
    }

    /**
     * Handles a comment page. It moves the paging state (mIsEnd, mCurPage, mLastId), updates the
     * comment count and merges hot and latest items into the adapter's list. On every path the
     * down spinner and the loading page are cleared.
     */
    private class GetCommentListListener implements HttpCore.OnCompleteListener {

        @Override
        public void doSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 8572, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 8572, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // A null reply stops the spinner and leaves the list, the cursor and the end flag
            // unchanged.
            if (obj == null) {

                hideLoadingPage();
                mRefreshLayout.setRefreshingDown(false);
                return;
            }

            BeanBaseFriendComment bean = (BeanBaseFriendComment) obj;
            if (bean.data != null) {
                mIsEnd = bean.data.is_end;
                setCommentCount(bean.data.comment_count);
                // The first page replaces the list. Whether the adapter shows group titles is
                // decided only from the first page's hot items.
                if (mCurPage == 1) {
                    mCommetList.clear();
                }
                if ((bean.data.comment_items != null && bean.data.comment_items.size() != 0)
                        || (bean.data.comment_hot_items != null && bean.data.comment_hot_items.size() != 0)) {
                    List<BeanBaseFriendComment.BeanFriendCommentItem> setlist = new ArrayList<BeanBaseFriendComment.BeanFriendCommentItem>();
                    List<BeanBaseFriendComment.BeanFriendCommentItem> zuixinlist = setCommentList(bean.data.comment_items, LATEST);
                    List<BeanBaseFriendComment.BeanFriendCommentItem> zuireList = setCommentList(bean.data.comment_hot_items, HOT);

                    // Hot items go before latest ones. Example: a first page with 2 hot and 20
                    // latest items gives 22 rows with titles shown, and a second page with 0 hot
                    // and 20 latest appends 20 rows and leaves the title setting alone.
                    if (zuireList == null || zuireList.size() == 0) {
                        if (mCurPage == 1) {
                            mCommentAdapter.setShowTitle(false);
                        }
                    } else {
                        setlist.addAll(zuireList);
                        if (mCurPage == 1) {
                            mCommentAdapter.setShowTitle(true);
                        }
                    }
                    if (zuixinlist == null || zuixinlist.size() == 0) {

                    } else {
                        setlist.addAll(zuixinlist);
                    }
                    // The first page adds its items to mCommetList and later pages to
                    // adapter.getList(). Each page that has items moves mCurPage forward and turns
                    // load-more on.
                    if (mCurPage == 1) {
                        mRefreshLayout.setRefreshingDownAble(true);
                        mCommetList.addAll(setlist);
                    } else {
                        mCommentAdapter.getList().addAll(setlist);
                    }
                    mCurPage++;
                    mCommentAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshingDownAble(true);
                } else {
                    // A page with neither hot nor latest items turns load-more off and leaves
                    // mCurPage unchanged.
                    mRefreshLayout.setRefreshingDownAble(false);
                }
                if (mCommentAdapter != null) {
                    List<BeanBaseFriendComment.BeanFriendCommentItem> list = mCommentAdapter.getList();
                    if (list != null && list.size() > 0) {
                        // The cursor becomes the id of the last row, which is a latest item
                        // whenever the page had any, because latest items are appended after hot
                        // ones.
                        mLastId = list.get(list.size() - 1).id;
                    }
                }
            } else {
                mRefreshLayout.setRefreshingDownAble(false);
            }
            mRefreshLayout.setRefreshingDown(false);
            hideLoadingPage();
        }

        @Override
        public void doFailure(int error, String msg) {
            if (PatchProxy.isSupport(new Object[]{error, msg}, this, changeQuickRedirect, false, 8571, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{error, msg}, this, changeQuickRedirect, false, 8571, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                return;
            }
            // A failed page stops the spinner and disables load-more until the next detail reload
            // turns it back on.
            mRefreshLayout.setRefreshingDown(false);
            mRefreshLayout.setRefreshingDownAble(false);
            hideLoadingPage();
        }
    }

    /**
     * Runs on every pre-draw of the title's view tree. Only the first run opens the comment box
     * with the keyboard, guarded by mIsMeasured. Returning true lets every frame draw normally.
     */
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8558, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8558, new Class[0], Boolean.TYPE);
            }
            if (!mIsMeasured) {
                setCommentBox(null, false, true);
                mIsMeasured = true;
            }
            return true;
        }
    };

    /**
     * Set by the pre-draw listener after its first run, so the keyboard is raised only once per
     * screen.
     */
    private boolean mIsMeasured = false;


    /**
     * Like avatars are drawn as center-cropped circles, with the default avatar used both while
     * loading and when loading fails.
     */
    private CommonImageLoaderConfig mAvatarConfig = CommonImageLoaderConfig.newInstance().asCircle()
            .defaultImage(R.drawable.bussiness_default_avatar)
            .failedImage(R.drawable.bussiness_default_avatar)
            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
}
