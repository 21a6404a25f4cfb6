/*
 * Fragment that shows one story's detail page: a zoomable header, the story's photo groups in a
 * two-column staggered grid, a likers row, a comment block, an optional recommendation feed, and a
 * bottom tab with like, comment and collect buttons. Every row lives in the shared photoDataList,
 * which StoryDetailAdapter renders. getHeadViewCount shifts adapter positions by one once the
 * header is shown. Loading runs as three Runnables in mLoadTasks, advanced by mCurrentTaskIndex
 * and held back by the single mIsLoading flag: photo groups first, then likers, brand info and
 * comments, then the expand row and recommendations. Scroll callbacks page in more groups up or
 * down, and EventBus events keep comment, like and view counts in step with other screens.
 */
package com.bellaza.infashion.story.fragments;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.SyncManager.SyncStoryManager;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.BeanBaseBrandAttach;
import com.bellaza.infashion.lib.bean.BeanBaseBrandAttach.BeanDataBrandAttach;
import com.bellaza.infashion.lib.bean.BeanBaseStoryCommentReply;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendCommentItem;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendCommentReplyPhoto;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment.BeanFriendSubComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.story.BeanStoryCover;
import com.bellaza.infashion.lib.busevent.common.LikeChangedEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshCardListEvent;
import com.bellaza.infashion.lib.busevent.friend.StoryRefreshReplyCommentListEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.event.StoryIfcancelCollectEvent;
import com.bellaza.infashion.lib.event.StorySeenEvent;
import com.bellaza.infashion.lib.event.StorySubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.InfoSyncManager;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.listeners.SlideUpDownDetector;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.screenshoot.ScreenShotHelper;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.CollectUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.story.LikeUtil;
import com.bellaza.infashion.story.activity.StoryDetailsAct;
import com.bellaza.infashion.story.activity.StorySettingActivity;
import com.bellaza.infashion.story.adapter.StoryDetailAdapter;
import com.bellaza.infashion.story.bean.BeanAddWatch;
import com.bellaza.infashion.story.bean.BeanStoryComment;
import com.bellaza.infashion.story.bean.BeanStoryComment.DataEntity.CommentItemsEntity;
import com.bellaza.infashion.story.bean.BeanStoryComment.DataEntity.CommentItemsEntity.ReplyPicsEntity;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.bean.BeanStoryDetail.DataEntity.GroupsEntity;
import com.bellaza.infashion.story.bean.BeanStoryDetail.DataEntity.StoryEntity;
import com.bellaza.infashion.story.bean.BeanStoryRec;
import com.bellaza.infashion.story.bean.BeanStoryRec.DataEntity.StorysEntity;
import com.bellaza.infashion.story.bean.FinishEditEvent;
import com.bellaza.infashion.story.bean.TypeIndicator;
import com.bellaza.infashion.story.events.DeleteStoryEvent;
import com.bellaza.infashion.story.events.RefreshStoryEvent;
import com.bellaza.infashion.story.events.UpdateStoryEvent;
import com.bellaza.infashion.story.widget.QZoomRecyclerView;
import com.bellaza.infashion.story.widget.StoryHeaderView;
import com.bellaza.infashion.story.widget.VisitLogView;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;
import com.bellaza.lib.in.delegate.bean.BeanLiker;
import com.bellaza.lib.in.delegate.dialog.CollectDialog;
import com.bellaza.lib.in.delegate.popupwindow.BrandManageMenu;
import com.bellaza.lib.in.delegate.popupwindow.CollectPopupWindow;
import com.bellaza.lib.in.delegate.recyclerview.StaggeredItemDecoration;
import com.bellaza.lib.in.statistics.expose.ExposeBuilder;
import com.bellaza.lib.in.statistics.expose.ExposeStatistics;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryDetailsFrg extends BaseFragment implements View.OnClickListener {

    /**
     * Shared by the PatchProxy guard at the top of most methods here. When PatchProxy.isSupport
     * reports that it handles a method's index, the call goes through PatchProxy.accessDispatch
     * with the same arguments, and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG_3 = StoryDetailsFrg.class.getSimpleName();
    /**
     * Inner RecyclerView taken from mZoomRcyv in initRcyV. The slide and touch detector is
     * attached to it.
     */
    public RecyclerView recyclerView;
    public String mStoryID;
    public String mStoryUID;
    public String mGid;
    /**
     * Read from the arguments, then consumed once by firstScrollToComment, which clears it. The
     * automatic jump to the comments happens at most once per fragment.
     */
    private boolean mGoComment;
    /**
     * Defaults to true when the argument is absent. setDataToViews shows the visit-count line only
     * while it is set.
     */
    private boolean mShowVisitLog;
    public boolean mIsSelf;
    private TranslateAnimation mHideBottomTabAnimator;
    private TranslateAnimation mShowBottomTabAnimator;
    /**
     * True between onAnimationStart and onAnimationEnd of either bottom-tab animation.
     * showBottomTab and hideBottomTab return early while it is set, so a second slide cannot start
     * part way through the first.
     */
    private boolean mIsAniShowing;
    /**
     * Logical state of the bottom tab, checked by showBottomTab and hideBottomTab. commentProperly
     * and showInputView set it to false directly when they hide the tab.
     */
    private boolean mIsBottomTabVisible;
    /**
     * Set from the server's is_end flag. Once both this and mIsPhotoFinished_UP are true,
     * getInfoPhotos sends no more detail requests. When it turns true, the photo stage of the load
     * queue ends.
     */
    private boolean mIsPhotoFinished;
    /**
     * One busy flag for the photo, comment and recommendation requests. Each of these returns
     * early while it is set, so at most one of them is in flight. loadLikers and getBrandInfo do
     * not check it.
     */
    private boolean mIsLoading;
    private View headView;
    private ImageView mZoomBg;
    private CommentInputView mCommentView;
    public StaggeredGridLayoutManager mManager;
    private StoryDetailAdapter mAdapter;
    private View vRoot;
    private ImageView mIvDot;
    /**
     * The last detail response whose data.story was not null. Many handlers read mStory.data.story
     * without a null check, so they assume at least one successful photo load has happened.
     */
    public BeanStoryDetail mStory;
    /**
     * Request code for StorySettingActivity. onActivityResult matches on it to delete the story or
     * apply edited settings.
     */
    private final int REQUESTCODE_PRIVATE_SET = 10001;
    private HeadView mIvAvatar;
    private TextView mTvNickName;
    private TextView mVFollow;
    private TextView mTvTitle;
    private TextView mTvWatchCount;
    private TextView mTvHeadTime;
    private TextView mTvHeadLoc;
    private TextView mTvDescrp;
    private QZoomRecyclerView mZoomRcyv;
    private Activity mActivity;
    private TextView mTvLikeCount;
    private TextView mTvCommentCount;
    private View mVBtnLike;
    private View mVBtnComment;
    private View mVBtnCollect;
    private TextView mTvCollectCount;
    private View mVBottemTab;
    /**
     * Searched by findRecItemById. While it is null or empty, that lookup returns null and
     * StorySeenEvent changes nothing.
     */
    private List<BeanStoryRec.DataEntity.StorysEntity> mRecList;
    private FrameLayout mFlAllCommentContainer;
    private View mVUpLoadingView;
    private List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> mRecommendList;
    public String mType;
    /**
     * Cursor sent as cursor_order on the detail request. It starts at "-1", and
     * canLoadMoreStoryGroups replaces it with the order of the first or last group before each
     * upward or downward page.
     */
    private String mGroupIndex = "-1";
    public String mTagId;
    private boolean mCanLoadmoreRecommendPhoto = true;
    /**
     * Set from is_end_up. It also decides whether the header row is shown: getHeadViewCount
     * returns 1 only while this is true, and every adapter position in this class is offset by
     * that value.
     */
    public boolean mIsPhotoFinished_UP = false;
    public String mFrom;
    /**
     * Set by any scroll-state change and cleared after each detail response. onScrolled does
     * nothing until it has been set again, so scroll callbacks that arrive without a state change
     * cannot start another page.
     */
    private boolean mIsFingerMove = false;
    private boolean mShowRecommend;
    private StoryAllCommentFrg mStoryAllCommentFrg;
    /**
     * Makes the seen statistics and the seen-count sync in onResume run only on the first resume
     * of this instance.
     */
    private boolean mIsFirstResume = true;
    /**
     * Page number for client/photo/rec. It starts at 1 and rises after each non-empty page. Page 1
     * also adds the recommendation header indicator.
     */
    private int mRecommendPage = 1;
    private VisitLogView mVisitLogView;
    private BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo mBrandInfo;
    private View mVBrandContainer;
    private HeadView mIvBrandHeadview;
    private TextView mTvBrandName;
    private StoryHeaderView mStoryHeaderView;
    private BrandManageMenu mManageMenu;
    /**
     * Cursor for the next comments page: the id of the last comment loaded. On the first call it
     * is null, and loadComments sends it through "" + cursorId, which gives the text "null".
     */
    public String mCommentsIndex;
    private String mSelectionURL;
    /**
     * Comment id that the reply handler prefers when choosing which top-level comment gets a new
     * sub-comment.
     */
    public String mSelectedCommentId;
    /**
     * Collects the exposed recommendation positions passed to exposeItem. onStop flushes them with
     * buryPoint.
     */
    private ExposeStatistics mRecommendBuryPoint;
    public static final String HOT = "hot";
    public static final String LATEST = "latest";
    public static final int MAX_SUB_COMMENT_COUNT = 3;
    /**
     * SharedPreferences key marking that the more-menu dot has already been shown once for this
     * activity's preferences.
     */
    public static final String STORY_KEY_DOT = "story_key_dot";
    /**
     * Adapter position of the target group found by scrollToPositionRoughly, header offset
     * included. It stays -1 until that scroll finds the group.
     */
    public int mScrollPos = -1;
    /**
     * Backing list shared by reference with StoryDetailAdapter. It holds GroupsEntity rows,
     * TypeIndicator rows, the mCommentsList object as a single row, and recommendation beans. Any
     * change must be followed by a notify call plus the getHeadViewCount offset.
     */
    public List photoDataList = new ArrayList();

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String KEY_STORY_ID = "KEY_STORY_ID";
    private static final String KEY_UID = "KEY_UID";
    private static final String KEY_FROM = "KEY_FROM";
    private static final String KEY_GID = "KEY_GID";
    private static final String KEY_TAGID = "KEY_TAG_ID";
    private static final String KEY_GO_COMMENT = "KEY_GO_COMMENT";
    private static final String KEY_SHOW_VISITLOG = "KEY_SHOW_VISITLOG";
    private static final String KEY_SHOW_RECOM = "KEY_SHOW_RECOM";
    private static final String KEY_BRAND_INFO = "KEY_BRAND_INFO";

    /**
     * Builds the fragment with every launch option stored in its arguments Bundle, so onCreate can
     * read them back when the fragment is recreated. brandInfo is stored as a Serializable and may
     * be null.
     */
    public static StoryDetailsFrg newInstance(String storyId, String uid, String from, String gid, String tagId,
                                              boolean goComment, boolean showVisiLog, boolean showRecommend, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo brandInfo) {
        if (PatchProxy.isSupport(new Object[]{storyId, uid, from, gid, tagId, new Byte(goComment ? (byte) 1 : (byte) 0), new Byte(showVisiLog ? (byte) 1 : (byte) 0), new Byte(showRecommend ? (byte) 1 : (byte) 0), brandInfo}, null, changeQuickRedirect, true, 20439, new Class[]{String.class, String.class, String.class, String.class, String.class, boolean.class, boolean.class, boolean.class, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo.class}, StoryDetailsFrg.class)) {
            return (StoryDetailsFrg) PatchProxy.accessDispatch(new Object[]{storyId, uid, from, gid, tagId, new Byte(goComment ? (byte) 1 : (byte) 0), new Byte(showVisiLog ? (byte) 1 : (byte) 0), new Byte(showRecommend ? (byte) 1 : (byte) 0), brandInfo}, null, changeQuickRedirect, true, 20439, new Class[]{String.class, String.class, String.class, String.class, String.class, boolean.class, boolean.class, boolean.class, BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo.class}, StoryDetailsFrg.class);
        }
		StoryDetailsFrg frg = new StoryDetailsFrg();
		Bundle bundle = new Bundle();
		bundle.putString(KEY_STORY_ID, storyId);
		bundle.putString(KEY_UID, uid);
		bundle.putString(KEY_FROM, from);
		bundle.putString(KEY_GID, gid);
		bundle.putString(KEY_TAGID, tagId);
		bundle.putBoolean(KEY_GO_COMMENT, goComment);
		bundle.putBoolean(KEY_SHOW_VISITLOG, showVisiLog);
		bundle.putBoolean(KEY_SHOW_RECOM, showRecommend);
		bundle.putSerializable(KEY_BRAND_INFO, brandInfo);
		frg.setArguments(bundle);
		return frg;
	}

    @Override
    public View inflateFragment(ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 20440, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 20440, new Class[]{ViewGroup.class}, View.class);
        }
		// Inflates without attaching. The root is kept in vRoot because later lookups for the
		// bottom tab, comment view and title buttons search from it.
		vRoot = LayoutInflater.from(getActivitySafely()).inflate(R.layout.activity_story_details, parent, false);
		return vRoot;
	}

	@Override
	public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20441, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20441, new Class[0], Void.TYPE);
            return;
        }
		// Order matters. initViews finds mVBrandContainer and the other views that initBrandInfo
		// fills in. updateData then starts the first queued task, built by initTasks in onCreate.
		initViews();
		initBrandInfo();
		updateData();
		ContentValues values = new ContentValues();
		values.put("story_id", mStoryID);
		values.put("time", System.currentTimeMillis());
		StatisticsUtil.ALL.onEvent(R.string.um_client_storydetailpage_in_30, values);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20442, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20442, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
		super.onCreate(savedInstanceState);
		// EventBus refuses a second registration of the same subscriber, so it checks before
		// registering.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Created here so sendWatchedIds can read its size without a null check when the view is
		// destroyed.
		mWatchedRecId = new HashSet<String>();
		mActivity = getActivity();
		if (getArguments() != null) {
			mStoryID = getArguments().getString(KEY_STORY_ID);
			mStoryUID = getArguments().getString(KEY_UID);
			mFrom = getArguments().getString(KEY_FROM);
			mGid = getArguments().getString(KEY_GID);
			mTagId = getArguments().getString(KEY_TAGID);
			mGoComment = getArguments().getBoolean(KEY_GO_COMMENT, false);
			mShowVisitLog = getArguments().getBoolean(KEY_SHOW_VISITLOG, true);
			mShowRecommend = getArguments().getBoolean(KEY_SHOW_RECOM, false);
			mBrandInfo = (BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo) getArguments().getSerializable(KEY_BRAND_INFO);
		}

		// With a gid, mType becomes "first", so the first detail response updates both end flags
		// and scrollToPositionRoughly looks for that group. Without one, mGid is "" and mType
		// stays null. No type parameter is sent, and getInfoPhotos' last branch marks the upward
		// side finished.
		if (!TextUtils.isEmpty(mGid)) {
			mType = "first";
		} else {
			mGid = "";
		}
		if (mStoryUID != null) {
			// mIsSelf stays false when no uid was passed. It picks the owner menu entries and
			// hides the follow button.
			mIsSelf = mStoryUID.equals(LoginPrefs.getInstance(getActivity()).getLoginData().id);
		}
		// Builds the three-stage load queue before initView calls updateData, which runs stage 0.
		initTasks();
	}

    /**
     * With brand info from the arguments, shows the brand chip in the header. It also overwrites
     * mTagId with the brand's tag_id, which later goes out as topic_id and in like calls. Without
     * brand info it does nothing.
     */
    private void initBrandInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20443, new Class[0], Void.TYPE);
        } else if (mBrandInfo != null) {
            mTagId = mBrandInfo.tag_id;
            InViewUtil.setHollowRoundBgIgnoreGender(getActivitySafely(), mVBrandContainer, R.color.dcolor_000000_10, 3, DisplayUtil.dip2px(getActivitySafely(), 3));
            mVBrandContainer.setVisibility(View.VISIBLE);
            mTvBrandName.setText(mBrandInfo.name);
            mIvBrandHeadview.setHeadIcon(mBrandInfo.avatar);
            // The literal "4" is passed unchanged to setVipIcon.
            mIvBrandHeadview.setVipIcon("4"); //会员标识

            mVBrandContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20518, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20518, new Class[]{View.class}, Void.TYPE);
                    } else if (!TextUtils.isEmpty(mBrandInfo.tag_id)) {
                        LauncherFacade.TAG.launchTag(getActivitySafely(), mBrandInfo.tag_id);
                    }
                }
            });
        }
    }

    /**
     * Fills mLoadTasks with three Runnables run in order by updateData. Each stage moves
     * mCurrentTaskIndex forward from its own response callbacks, so the next stage starts only
     * after the current one reports it has finished.
     */
    private void initTasks() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20444, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20444, new Class[0], Void.TYPE);
            return;
        }
		// Stage 0 loads photo groups. It moves on only when a response marks the downward side
		// finished, or when the request fails.
		Runnable loadPhotos = new Runnable() {
			@Override
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20533, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20533, new Class[0], Void.TYPE);
                    return;
                }
				getInfoPhotos(mGroupIndex, true);
			}
		};
		mLoadTasks.add(loadPhotos);
		// Stage 1 appends the likers row first. loadLikers and getBrandInfo write into
		// likerIndicator, so it must exist before their responses arrive. loadComments then moves
		// the queue forward.
		Runnable loadInfos = new Runnable() {
			@Override
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20547, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20547, new Class[0], Void.TYPE);
                    return;
                }
				addEndAndLikeViewItem();
				getBrandInfo();
				loadLikers();
				loadComments(mCommentsIndex, true);
			}
		};
		mLoadTasks.add(loadInfos);
		// Stage 2 adds the expand row and, when enabled, starts the first recommendation page.
		Runnable expandTask = new Runnable() {
			@Override
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20553, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20553, new Class[0], Void.TYPE);
                    return;
                }
				addExpandItem();
				if (mShowRecommend) {
					loadRecommendPhotos();
				}
			}
		};
		mLoadTasks.add(expandTask);
	}

	@Override
	public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20445, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20445, new Class[0], Void.TYPE);
            return;
        }
		super.onDestroy();
		// Unregisters in onDestroy, matching the registration in onCreate. Events posted while the
		// fragment is stopped still reach it.
		EventBus.getDefault().unregister(this);
		if (mCommentView != null) {
			mCommentView.clearData();
			mCommentView.unregister();
		}
		ContentValues values = new ContentValues();
		values.put("story_id", mStoryID);
		values.put("time", System.currentTimeMillis());
		StatisticsUtil.ALL.onEvent(R.string.um_client_storydetailpage_out_30, values);
	}

	@Override
	public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20446, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20446, new Class[0], Void.TYPE);
            return;
        }
		super.onResume();
		// Runs only on the first resume: a seen statistic, a post carrying viewer and owner ids,
		// and a seen-count sync for this story.
		if (mIsFirstResume) {
			mIsFirstResume = false;
			StatisticsUtil.Umeng.onEvent(R.string.um_mystory_seen);
			ContentValues values = new ContentValues();
			values.put("story_id", mStoryID);
			values.put("user_id", mStoryUID);
			values.put("action_user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
			values.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivitySafely(), R.string.um_mystory_seen, values);
			SyncStoryManager.syncStorySeenCount(mStoryID);
		}
		// Posts an into-seen event on every resume. onStop posts the matching out-seen event.
		ContentValues values = new ContentValues();
		values.put("story_id", mStoryID);
		values.put("user_id", mStoryUID);
		values.put("created_at", System.currentTimeMillis());
		StatisticsUtil.post(getActivitySafely(), R.string.um_story_into_seen, values);
		// StoryTempManager is a shared singleton, so this story's theme is bound again on each
		// resume once mStory is known.
		if (mStory != null) {
			StoryTempManager.getInstance().bindTheme(mStory.data.story.theme_id);
		}
	}

	@Override
	public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20447, new Class[0], Void.TYPE);
            return;
        }
		super.onStop();
		ContentValues values = new ContentValues();
		values.put("story_id", mStoryID);
		values.put("user_id", mStoryUID);
		values.put("created_at", System.currentTimeMillis());
		StatisticsUtil.post(getActivitySafely(), R.string.um_story_out_seen, values);
		// Flushes the recommendation exposures collected through exposeItem each time the fragment
		// stops.
		if (mRecommendBuryPoint != null) {
			mRecommendBuryPoint.buryPoint();
		}
	}

    private void initViews() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20448, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20448, new Class[0], Void.TYPE);
            return;
        }
		// initDotViews runs first because it sets mIvDot, which the more-button listener hides.
		// initRcyV must come before the header lookups because it assigns mZoomRcyv.
		initDotViews();
		initRcyV();
		headView = mZoomRcyv.getHeaderView();
		mStoryHeaderView = (StoryHeaderView) headView.findViewById(R.id.story_header_view);
		mTvTitle = (TextView) headView.findViewById(R.id.story_detail_title);
		mTvHeadTime = (TextView) headView.findViewById(R.id.story_detail_header_time);
		mTvHeadLoc = (TextView) headView.findViewById(R.id.story_detail_head_loc);
		mTvWatchCount = (TextView) headView.findViewById(R.id.story_detail_watch_count);
		mIvAvatar = (HeadView) headView.findViewById(R.id.story_detail_avatar);
		mTvNickName = (TextView) headView.findViewById(R.id.story_detail_nickname);
		// Looked up from the fragment root with findViewById, not from headView like the other
		// header views.
		mVFollow = (TextView) findViewById(R.id.story_detail_follow_layout);
		mTvDescrp = (TextView) headView.findViewById(R.id.story_detail_descrip);
		mVisitLogView = (VisitLogView) headView.findViewById(R.id.visit_log_view);
		mVBrandContainer = headView.findViewById(R.id.brand_container);
		mTvBrandName = (TextView) headView.findViewById(R.id.brand_name);
		mIvBrandHeadview = (HeadView) headView.findViewById(R.id.brand_headview);

		mCommentView = (CommentInputView) vRoot.findViewById(R.id.comment_view);
		mCommentView.setCurFragment(this);
		mVBottemTab = vRoot.findViewById(R.id.story_detail_bottom_tab);
		mVBtnLike = vRoot.findViewById(R.id.btnLike);
		mVBtnComment = vRoot.findViewById(R.id.btnComment);
		mVBtnCollect = vRoot.findViewById(R.id.btnCollect);

		mTvLikeCount = (TextView) vRoot.findViewById(R.id.like_count);
		mTvCommentCount = (TextView) vRoot.findViewById(R.id.comment_count);
		mTvCollectCount = (TextView) vRoot.findViewById(R.id.collect_count);
		mFlAllCommentContainer = (FrameLayout) vRoot.findViewById(R.id.all_comment_container);
		mVUpLoadingView = vRoot.findViewById(R.id.root_container);
		// Hidden at start. showUpLoading shows it when an upward page starts, and the detail
		// response hides it again.
		mVUpLoadingView.setVisibility(View.GONE);
		findViewById(R.id.back).setSelected(true);
		findViewById(R.id.brand_manage).setSelected(true);
		findViewById(R.id.story_detail_more).setSelected(true);
		// The bottom tab starts visible, so the first showBottomTab call does nothing until the
		// tab has been hidden.
		mIsBottomTabVisible = true;
		// Exposure tracker for recommendation items. Its settings are passed unchanged to
		// ExposeBuilder, and exposeItem feeds it positions.
		mRecommendBuryPoint = new ExposeBuilder(getActivitySafely()).type(1).burnPointId(R.string.um_client_storydetailpage_seeagain_contentbg_30).mainHttpParamKey("type").exposeCount(30).canRepeat(true).build();
		mIvAvatar.setOnClickListener(this);
		mIvAvatar.setHeadIconBorderColor(getResources().getColor(R.color.diary_white));
		mIvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(mActivity, 2));
		// Blocking dialog shown until the first detail response succeeds. getInfoPhotos' success
		// path dismisses it.
		getRefreshDialog().showDialog("加载中");
		mVFollow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20554, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20554, new Class[]{View.class}, Void.TYPE);
                    return;
                }
				StatisticsUtil.ALL.onEvent(R.string.um_client_storydetailpage_attentionclick_30);
				addWatch();
			}
		});
		final View titleBackBtn = vRoot.findViewById(R.id.story_detail_title_back_btn);
		vRoot.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20555, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20555, new Class[]{View.class}, Void.TYPE);
                    return;
                }
				mActivity.finish();
			}
		});
		titleBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20556, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20556, new Class[]{View.class}, Void.TYPE);
                    return;
                }
				mActivity.finish();
			}
		});

		// Shared by the title-bar and body more buttons. It hides the dot, then returns early if
		// the story has not loaded. Otherwise it builds an integer-keyed map of Runnables for the
		// share dialog. Owners get long-image, edit, settings and print entries. Other viewers get
		// a collect or uncollect entry plus report.
		View.OnClickListener moreClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20557, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20557, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                if (isFromH5()) {
                    StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_mystory_more_h5);
                    ContentValues values = new ContentValues();
                    values.put(" story_id", "" + mStoryID);
                    values.put("user_id", "" + mStoryUID);
                    values.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(getActivitySafely(), R.string.um_mystory_more_h5, values);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_mystory_more);
                }
				mIvDot.setVisibility(View.GONE);
				if (mStory == null || mStory.data == null || mStory.data.story == null) {
					return;
				}
				Map<Integer, Runnable> map = new HashMap<Integer, Runnable>();
				// The forward entry goes in before setShareEvent, so if the share manager fills
				// the same key, its entry replaces this one.
				map.put(100, getForwardEvent());
				setShareEvent(map);
				if (mIsSelf) {
					map.put(101, getSaveLongPicEvent());
					map.put(105, getEditEvent());
					map.put(106, getSettingEvent());
					map.put(102, getPrintEvent());
				} else {
					// The collect entry's key is chosen from the current is_collect state. Both
					// keys map to the same toggling Runnable from getCollectEvent.
					if (mStory.data.story.is_collect) {
						map.put(109, getCollectEvent());
					} else {
						map.put(108, getCollectEvent());
					}
					map.put(110, getReportEvent());
				}
				ShowSthUtil.showShareNewDialog(getActivitySafely(), map);
				StatisticsUtil.Umeng.onEvent(R.string.um_storydetail_more);
				ContentValues values = new ContentValues();
				values.put("story_id", mStoryID);
				StatisticsUtil.post(getActivitySafely(), R.string.um_storydetail_more, values);
			}
		};

		final View moreBtnTitle = vRoot.findViewById(R.id.story_detail_title_more_btn);
		vRoot.findViewById(R.id.story_detail_more).setOnClickListener(moreClickListener);
		moreBtnTitle.setOnClickListener(moreClickListener);

		// The brand-manage controls appear only when the login's initial data holds the exact
		// string "true" in is_brand_admin.
		if ("true".equals(LoginPrefs.getInstance(getActivitySafely()).getInitialData().is_brand_admin)) {
			View manageBtnTitle = vRoot.findViewById(R.id.story_detail_title_manage_btn);
			manageBtnTitle.setVisibility(View.VISIBLE);

			View.OnClickListener manageClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20558, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20558, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
					// The menu is created on the first tap and reused afterwards, bound to the
					// story id and uid as they were at that moment.
					if (mManageMenu == null) {
						mManageMenu = new BrandManageMenu(getActivitySafely(), 2, mStoryID, mStoryUID);
					}
					mManageMenu.show();
				}
			};
			vRoot.findViewById(R.id.brand_manage).setOnClickListener(manageClickListener);
			manageBtnTitle.setOnClickListener(manageClickListener);
		}

		initBottomTabAni();
		initMorePoint();
	}

	/**
	 * Decides whether the title-bar more button is shown. When StoryHelper returns any stories for
	 * the literal 2002, the method returns in every case, whether or not one matches mStoryID. The
	 * button is made visible only when that list is null or empty.
	 */
	private void initMorePoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20449, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20449, new Class[0], Void.TYPE);
            return;
        }
		List<Long> storyList = StoryHelper.getInstance().getSpecifiedStories(2002);
		if (storyList != null && storyList.size() > 0) {
			for (Long localId : storyList) {
				if (TextUtils.equals(StoryHelper.getInstance().getStoryById(localId.longValue()).remoteId, mStoryID)) {
					return;
				}
			}
			return;
		}
		vRoot.findViewById(R.id.story_detail_title_more_btn).setVisibility(View.VISIBLE);
	}

    private Runnable getReportEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20450, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20450, new Class[0], Runnable.class);
        }
		return new Runnable() {
			@Override
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20519, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20519, new Class[0], Void.TYPE);
                    return;
                }
				// Opens the report dialog with the story owner's uid and this story's id, then
				// records a report event with the viewer's id.
				CommonReportDialog.build(getActivity()).configParam("story", "uid", mStoryUID).configParam("story", "sid", mStoryID).show();
				StatisticsUtil.Umeng.onEvent(R.string.um_mystory_report);
				ContentValues values = new ContentValues();
				values.put("action_user_id", "" + LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
				values.put("story_id", "" + mStoryID);
				values.put("user_id", "" + mStoryUID);
				values.put("created_at", System.currentTimeMillis());
				StatisticsUtil.post(getActivitySafely(), R.string.um_mystory_report, values);
			}
		};
	}

    private Runnable getCollectEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20451, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20451, new Class[0], Runnable.class);
        }
		return new Runnable() {
			@Override
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20520, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20520, new Class[0], Void.TYPE);
                    return;
                }
				// Reads is_collect when the entry runs, not when the menu is built, so the same
				// Runnable toggles either way.
				if (mStory.data.story.is_collect) {
					cancelCollect();
				} else {
					collect(false);
				}
			}
		};
	}

    private Runnable getPrintEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20452, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20452, new Class[0], Runnable.class);
        }
		return new Runnable() {
			@Override
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20521, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20521, new Class[0], Void.TYPE);
                    return;
                }
                if (isFromH5()) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_mystory_more_print_h5);
                    ContentValues values = new ContentValues();
                    values.put("story_id", "" + mStoryID);
                    values.put("user_id", "" + mStoryUID);
                    values.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(getActivitySafely(), R.string.um_mystory_more_print_h5, values);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_mystory_more_print);
                }
				// Opens the print page only when the initial data carries snsTxt.story with a
				// non-empty print_url. Otherwise the tap records statistics and does nothing else.
				BeanAppInitialData data = LoginPrefs.getInstance(getActivitySafely()).getInitialData();
				if (data.snsTxt != null && data.snsTxt.story != null) {
					String url = LoginPrefs.getInstance(getActivitySafely()).getInitialData().snsTxt.story.print_url;
					if (!TextUtils.isEmpty(url)) {
						H5AnalyzeUtils.gotoPage(getActivitySafely(), url, null);
					}
				}
			}
		};
	}
	
	private Runnable getSettingEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20453, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20453, new Class[0], Runnable.class);
        }
		return new Runnable() {
			@Override
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20522, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20522, new Class[0], Void.TYPE);
                    return;
                }
                if (isFromH5()) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_mystory_more_shezhi_h5);
                    ContentValues values = new ContentValues();
                    values.put("story_id", "" + mStoryID);
                    values.put("user_id", "" + mStoryUID);
                    values.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(getActivitySafely(), R.string.um_mystory_more_shezhi_h5, values);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_mystory_more_shezhi);
                }
				// Packs the story's cover URL, category, name, time, privacy and location into a
				// BeanStoryCover under key "aa" inside a Bundle extra "bg". onActivityResult reads
				// the edited cover back from the same keys.
				BeanStoryCover cover = new BeanStoryCover();
				Bundle b = new Bundle();
				List<String> coverUrl = new ArrayList<String>();
				coverUrl.add(mStory.data.story.url);
				cover.coverUrl = coverUrl;
				cover.cateName = mStory.data.story.cate;
				cover.name = mStory.data.story.name;
				String time = mStory.data.story.time;
				long timeLong = 0;
				try {
					// The story time is in seconds. It is parsed and scaled to milliseconds, so
					// "1500" becomes 1500000. A null or non-numeric value falls back to 0.
					timeLong = Long.parseLong("" + time);
				} catch (Exception e) {
				}
				cover.date = timeLong * 1000;
				cover.privateType = mStory.data.story.privacy;
				cover.place = mStory.data.story.location;
				b.putSerializable("aa", cover);
				Intent intent = new Intent(mActivity, StorySettingActivity.class);
				intent.putExtra("bg", b);

				startActivityForResult(intent, REQUESTCODE_PRIVATE_SET);
			}
		};
	}
	
	private Runnable getEditEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20454, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20454, new Class[0], Runnable.class);
        }
		return new Runnable() {
			@Override
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20523, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20523, new Class[0], Void.TYPE);
                    return;
                }
                if (isFromH5()) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_mystory_edit_h5);
                    ContentValues values = new ContentValues();
                    values.put("story_id", "" + mStoryID);
                    values.put("user_id", "" + mStoryUID);
                    values.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(getActivitySafely(), R.string.um_mystory_edit_h5, values);
                } else {
                    StatisticsUtil.Umeng.onEvent(R.string.um_mystory_edit);
                }

				Intent intent = new Intent(getActivitySafely(), StoryDetailsAct.class);
				intent.putExtra("story_id", mStoryID);
				intent.putExtra("KEY_TYPE", 0);
				intent.putExtra("from", "" + mFrom);
				// Casts the host to StoryDetailsAct, so this entry assumes the fragment sits in
				// that activity. It forwards the activity's preview-show value to the new screen.
				intent.putExtra("story_preview_show", ((StoryDetailsAct) getActivitySafely()).getPreShow());
				InLauncher.startActivity(getActivitySafely(), intent);
			}
		};
	}

	/**
	 * Marks the story collected locally as soon as the CollectUtil call is made, without waiting
	 * for any result. It bumps the collect count by one, records statistics, and posts
	 * StoryIfcancelCollectEvent(false). isFromBottom adds only one extra statistic.
	 */
	public void collect(boolean isFromBottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFromBottom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20455, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFromBottom ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20455, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
		// Precondition: mStory.data.story must already be loaded, because the next lines write to
		// it without a null check.
		CollectUtil.collectStroy(mActivity, mStoryUID, mStoryID, true);
		mStory.data.story.is_collect = true;
		if (mVBottemTab != null) {
			mVBtnCollect.setSelected(mStory.data.story.is_collect);
			changeLikeCount(mTvCollectCount, mStory.data.story.is_collect ? 1 : -1, true);
		}
		if (isFromBottom) {
			StatisticsUtil.Umeng.onEvent(R.string.um_story_collectfrombottom);
		}
		StatisticsUtil.Umeng.onEvent(R.string.um_mystory_collect);
		ContentValues values = new ContentValues();
		values.put("action_user_id", "" + LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
		values.put("story_id", "" + mStoryID);
		values.put("user_id", "" + mStoryUID);
		values.put("created_at", System.currentTimeMillis());
		StatisticsUtil.post(getActivitySafely(), R.string.um_mystory_collect, values);
		EventBus.getDefault().post(new StoryIfcancelCollectEvent(false));
		collectGuide();
	}

	/**
	 * After a collect, the first collect ever shows CollectDialog and clears the isFirstCollect
	 * setting, saving it. Every later collect shows CollectPopupWindow with the story cover and
	 * description, anchored to the root view.
	 */
	private void collectGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20456, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20456, new Class[0], Void.TYPE);
            return;
        }
		if (mStory == null || mStory.data == null || mStory.data.story == null) {
			return;
		}
		if (LoginPrefs.getInstance(getActivitySafely()).getSettingData().isFirstCollect) {
			// The flag is cleared and saved before the dialog shows, so the dialog appears only
			// once even if it is dismissed at once.
			LoginPrefs.getInstance(getActivitySafely()).getSettingData().isFirstCollect = false;
			LoginPrefs.getInstance(getActivitySafely()).saveSettingDataToSp();
			CollectDialog dialog = new CollectDialog(getActivitySafely());
			dialog.show();
		} else {
			String url = mStory.data.story.url;
			String desc = mStory.data.story.desc;
			new CollectPopupWindow(getActivitySafely(), url, desc, true).showPopupWindow(vRoot);
		}
	}

	/**
	 * Mirror of collect: clears is_collect, drops the count by one (floored at zero by
	 * changeLikeCount), and posts StoryIfcancelCollectEvent(true). It does not show the guide.
	 */
	public void cancelCollect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20457, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20457, new Class[0], Void.TYPE);
            return;
        }
		CollectUtil.collectStroy(mActivity, mStoryUID, mStoryID, false);
		mStory.data.story.is_collect = false;
		toastShort("取消收藏");
		if (mVBottemTab != null) {
			mVBtnCollect.setSelected(mStory.data.story.is_collect);
			changeLikeCount(mTvCollectCount, mStory.data.story.is_collect ? 1 : -1, true);
		}
		EventBus.getDefault().post(new StoryIfcancelCollectEvent(true));
	}

	private void initBottomTabAni() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20458, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20458, new Class[0], Void.TYPE);
            return;
        }
		// Both animations move the tab by 100dp over 500ms. fillAfter keeps the tab at the end
		// offset, so a hidden tab stays off screen while still VISIBLE.
		final int bottomTabHeight = DisplayUtil.dip2px(mActivity, 100);
		mShowBottomTabAnimator = new TranslateAnimation(0, 0, bottomTabHeight, 0);
		mShowBottomTabAnimator.setDuration(500);
		mShowBottomTabAnimator.setFillAfter(true);
		mHideBottomTabAnimator = new TranslateAnimation(0, 0, 0, bottomTabHeight);
		mHideBottomTabAnimator.setDuration(500);
		mHideBottomTabAnimator.setFillAfter(true);
		mShowBottomTabAnimator.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20524, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20524, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
				mIsAniShowing = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20525, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20525, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
				mIsAniShowing = false;
			}
		});
		mHideBottomTabAnimator.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20526, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20526, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
				mIsAniShowing = true;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20527, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20527, new Class[]{Animation.class}, Void.TYPE);
                    return;
                }
				mIsAniShowing = false;
			}
		});
	}

	/**
	 * Shows the more-menu dot only when the host's preview-show value is
	 * "story_preview_show_negative" and the activity-scoped preferences have not yet stored
	 * STORY_KEY_DOT. commit writes the key at once, so the dot shows on one visit only.
	 */
	private void initDotViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20459, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20459, new Class[0], Void.TYPE);
            return;
        }
		mIvDot = (ImageView) vRoot.findViewById(R.id.story_detail_pop_dot);
		if ("story_preview_show_negative".equals(((StoryDetailsAct) getActivitySafely()).getPreShow())) {
			SharedPreferences sp = getActivitySafely().getPreferences(Context.MODE_PRIVATE);
			Boolean isDotShowed = sp.getBoolean(STORY_KEY_DOT, false);
			if (!isDotShowed) {
				showDotView();
				sp.edit().putBoolean(STORY_KEY_DOT, true).commit();
				showDotView();
			}
		}
	}

	private boolean isFromH5() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20460, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20460, new Class[0], Boolean.TYPE);
        }
		// Same check initDotViews uses. The more, print, settings and edit entries use it to
		// choose between the h5 and regular statistics. It throws ClassCastException if the host
		// is not a StoryDetailsAct.
		return "story_preview_show_negative".equals(((StoryDetailsAct) getActivitySafely()).getPreShow());
	}

	private void showDotView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20461, new Class[0], Void.TYPE);
            return;
        }
		mIvDot.setVisibility(View.VISIBLE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 20462, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 20462, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
		// From the settings screen, RESULT_OK deletes the story through edit(null, true). A result
		// code of 1 carries the edited cover under "bg"/"aa" and sends only the changed fields.
		// Any other result is ignored.
		if (requestCode == REQUESTCODE_PRIVATE_SET) {
			if (resultCode == Activity.RESULT_OK) {
                edit(null, true);
			} else if (resultCode == 1) {
				if (data == null) {
					return;
				}
				Bundle bundle = data.getBundleExtra("bg");
				if (bundle != null) {
					BeanStoryCover cover = (BeanStoryCover) bundle.getSerializable("aa");
					if (cover != null) {
						edit(cover, false);
					}
				}
			}
		} else if (requestCode == 1011) {
			if (mStoryAllCommentFrg != null && mStoryAllCommentFrg.isAdded()) {
				mStoryAllCommentFrg.onActivityResult(requestCode, resultCode, data);
			} else {
				if (data == null || data.getExtras() == null) return;
				Serializable s = data.getExtras().getSerializable("extra_photos");
				if (s != null) {
					List photos = (List) s;
					if (photos.size() > 0) {
						mCommentView.setSelectedPhoto(photos);
					}
				}
			}

		}
	}

	/**
	 * Records a recommendation position as a string key, for example 7 becomes "7". Calls are
	 * ignored if the tracker was never built.
	 */
	public void exposeItem(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 20463, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 20463, new Class[]{int.class}, Void.TYPE);
            return;
        }
		if (mRecommendBuryPoint == null) {
			return;
		}
		mRecommendBuryPoint.addExposeItem("" + pos);
	}

	/**
	 * Sends client/story/edit with a JSON "info" parameter. A delete sends only id and is_delete.
	 * An edit compares the cover with the loaded story field by field, sets only the fields that
	 * differ, and always copies desc. When no compared field changed, it returns without a
	 * request.
	 */
	private void edit(BeanStoryCover cover, boolean isDelete) {
        if (PatchProxy.isSupport(new Object[]{cover, new Byte(isDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20464, new Class[]{BeanStoryCover.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cover, new Byte(isDelete ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20464, new Class[]{BeanStoryCover.class, boolean.class}, Void.TYPE);
            return;
        }
		String json = null;
		if (isDelete) {
			StoryEdit story = new StoryEdit();
			story.story = new StoryEditInfo();
			story.story.id = mStoryID;
			story.story.is_delete = true;
			json = JSON.toJSONString(story);
		} else {
			StoryEntity storyEntity = mStory.data.story;
			StoryEdit story = new StoryEdit();
			story.story = new StoryEditInfo();
			story.story.id = mStoryID;
			boolean changed = false;
			// Comparisons go through "" + value, so a null stored name becomes "null" and counts
			// as changed against any cover name other than the text "null".
			if (!("" + storyEntity.name).equals(cover.name)) {
				story.story.name = cover.name;
				changed = true;
			}
			if (!("" + storyEntity.cate).equals(cover.cateName)) {
				story.story.cate = cover.cateName;
				changed = true;
			}
			if (!("" + storyEntity.privacy).equals(cover.privateType)) {
				story.story.privacy = cover.privateType;
				changed = true;
			}
			long time = 0;
			try {
				time = Long.parseLong("" + storyEntity.time);
			} catch (Exception e) {
			}
			// Stored seconds times 1000 are compared with the cover's milliseconds. For example,
			// "1500" against 1500000 matches, while a cover of 1600000 sends time "1600".
			if (time * 1000 != cover.date) {
				long timeLong = cover.date / 1000;
				story.story.time = "" + timeLong;
			}
			if (!("" + storyEntity.location).equals(cover.place)) {
				story.story.location = cover.place;
				changed = true;
			}
			story.story.desc = storyEntity.desc;
			// Fills cover.friendExcept from the cover's selection before it is compared with
			// privacy_info.
			cover.setExceptFriendsStringForPublish();
			if (!("" + storyEntity.privacy_info).equals(cover.friendExcept)) {
				story.story.privacy_info = cover.friendExcept;
				changed = true;
			}
			if (!changed) {
				return;
			}
			json = JSON.toJSONString(story);
		}
        HttpLauncher launcher = new HttpLauncher(mActivity, 1, Constants.Link.HOST, "client/story/edit");
        if (!TextUtils.isEmpty(json)) {
            launcher.putParam("info", json, false);
        }
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 20528, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 20528, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // On success, a delete posts DeleteStoryEvent with this id and finishes the
                // activity. An edit posts UpdateStoryEvent, replaces mStory's story with the
                // returned one, and redraws the header. A response whose succ is false shows
                // nothing.
                BeanStoryDetail editRes = (BeanStoryDetail) response;
                if (editRes.succ) {
                    if (isDelete) {
                        ToastUtil.showTextShort(mActivity, "删除成功");
                        DeleteStoryEvent refreshEvent = new DeleteStoryEvent();
                        refreshEvent.storyId = mStoryID;
                        EventBus.getDefault().post(refreshEvent);
                        getActivitySafely().finish();
                    } else {
                        ToastUtil.showTextShort(mActivity, "设置成功");
                        EventBus.getDefault().post(new UpdateStoryEvent());
                        mStory.data.story = editRes.data.story;
                        setDataToViews(editRes);
                    }
                }
            }

            @Override
            public void doFailure(int error, String msg) {
                if (PatchProxy.isSupport(new Object[]{error, msg}, this, changeQuickRedirect, false, 20529, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error, msg}, this, changeQuickRedirect, false, 20529, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                ToastUtil.showTextShort(mActivity, "设置失败");
            }
        });
		launcher.excute(BeanStoryDetail.class);
	}

	/**
	 * Root object for the edit JSON, serialized by fastjson as {"story":{...}}.
	 */
	public static class StoryEdit {
		public StoryEditInfo story;
	}

	/**
	 * Fields left null are omitted by fastjson's default serialization, so an edit request carries
	 * only id, desc and the fields edit found different. is_delete is a primitive and is always
	 * written.
	 */
	public static class StoryEditInfo {
		public String id;
		public String name;
		public String cate;
		public String privacy;
		public String time;
		public String desc;
		public String location;
		public String privacy_info;
		public boolean is_delete;
	}

	/**
	 * Runs the current stage only when no request is in flight and stages remain. Callbacks raise
	 * mCurrentTaskIndex and call this again to chain to the next stage. Once the index passes the
	 * last stage, calls do nothing.
	 */
	private void updateData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20465, new Class[0], Void.TYPE);
            return;
        }
		if (!mIsLoading && mCurrentTaskIndex < mLoadTasks.size()) {
			mLoadTasks.get(mCurrentTaskIndex).run();
		}
	}

	/**
	 * Requests up to 10 groups around the cursor groupId. Every call shown passes isRefresh true,
	 * so the list is kept. Calls are dropped while busy or once both ends are finished. The
	 * response updates the end flags according to mType, shows or hides the header, merges groups
	 * through insertPhotoData, and either advances the queue or tries the comment jump.
	 */
	private void getInfoPhotos(String groupId, final boolean isRefresh) {
		if (PatchProxy.isSupport(new Object[]{groupId, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20466, new Class[]{String.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{groupId, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20466, new Class[]{String.class, boolean.class}, Void.TYPE);
			return;
		}
		if (mIsLoading) {
			return;
		}
		if (!isRefresh) {
			photoDataList.clear();
			mIsPhotoFinished = false;
		}
		if (mIsPhotoFinished && mIsPhotoFinished_UP) {
			return;
		}
		mIsLoading = true;
		HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "/client/story/detail");

		launcher.putParam("sid", mStoryID);
		launcher.putParam("uid", mStoryUID);
		launcher.putParam("from", mFrom);
		// groupId goes through "" + groupId, so a null cursor is sent as the text "null".
		launcher.putParam("cursor_order", "" + groupId);
		launcher.putParam("size", "10");
		if (mType != null) {
			launcher.putParam("type", mType);
		}

		if (!TextUtils.isEmpty(mGid)) {
			launcher.putParam("gid", mGid);
		}
		if (!TextUtils.isEmpty(mFrom)) {
			launcher.putParam("_f", mFrom);
		}
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object response) {
				if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 20530, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 20530, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				// These run before the null and success checks, so any completed response clears
				// the up spinner, the loading dialog and both busy flags.
				hideUpLoading();
				getRefreshDialog().dismissDialog();
				mFlAllCommentContainer.setBackgroundDrawable(null);
				mIsLoading = false;
				mIsFingerMove = false;
				if (response == null) {
					return;
				}
				BeanStoryDetail BeanStoryDetail;
				try {
					BeanStoryDetail = (BeanStoryDetail) response;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (!BeanStoryDetail.succ) {
					// An unsuccessful response with this exact code posts a RefreshStoryEvent
					// tagged "DELETE" carrying the server message. Other failure codes return
					// silently.
					if ("00100001".equals(BeanStoryDetail.code)) {
						EventBus.getDefault()
								.post(new RefreshStoryEvent("DELETE", "", "", BeanStoryDetail.msg));
					}
					return;
				} else if (BeanStoryDetail.data == null) {
					return;
				} else {
					mAdapter.setStoryBean(BeanStoryDetail);
					// "first" reads both ends; "up" only the upper end; "down" only the lower end.
					// With no type, the first request, the upper end counts as finished and the
					// header shows at once.
					if ("first".equals(mType)) {
						mIsPhotoFinished = BeanStoryDetail.data.is_end;
						mIsPhotoFinished_UP = BeanStoryDetail.data.is_end_up;
					} else if ("up".equals(mType)) {
						mIsPhotoFinished_UP = BeanStoryDetail.data.is_end_up;
					} else if ("down".equals(mType)) {
						mIsPhotoFinished = BeanStoryDetail.data.is_end;
					} else {
						mIsPhotoFinished_UP = true;
						mIsPhotoFinished = BeanStoryDetail.data.is_end;
					}

					// mStory is replaced only by responses that carry story data. Pages without it
					// keep the previous story, theme and bottom counts.
					if (BeanStoryDetail.data.story != null) {
						mStory = BeanStoryDetail;
						StoryTempManager.getInstance().bindTheme(BeanStoryDetail.data.story.theme_id);
						initBottomView();
					}
					if (mIsPhotoFinished_UP) {
						mAdapter.setShowHeadView(true);
						setDataToViews(mStory);
						// insertPhotoData returns without notifying when groups is null, so the
						// header change is pushed here instead.
						if (BeanStoryDetail.data.groups == null) {
							mAdapter.notifyDataSetChanged();
						}
						mZoomRcyv.setHideHeader(false);
					} else {
						mZoomRcyv.setHideHeader(true);
						mAdapter.setShowHeadView(false);
					}
					insertPhotoData(BeanStoryDetail.data.groups);
					scrollToPositionRoughly();
					// Reaching the downward end finishes stage 0 and starts stage 1 straight away.
					// Until then, each page only tries the one-time comment jump.
					if (mIsPhotoFinished) {
						mCurrentTaskIndex++;
						updateData();
					} else {
						firstScrollToComment();
					}
				}
			}

			@Override
			public void doFailure(int error, String msg) {
                if (PatchProxy.isSupport(new Object[]{error, msg}, this, changeQuickRedirect, false, 20531, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error, msg}, this, changeQuickRedirect, false, 20531, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
                // A failed page still advances the queue index, but updateData is not called here,
                // so the next stage begins only on a later updateData call.
                ToastUtil.showTextShort(mActivity, R.string.global_no_network_text_two);
                mIsLoading = false;
                mCurrentTaskIndex++;
			}
		});
		launcher.excute(BeanStoryDetail.class);
	}

    /**
     * Copies like, comment and collect counts into the bottom tab, hiding any count equal to "0",
     * and sets the collect button state. It runs after every response that carries story data, and
     * each run replaces the three container listeners.
     */
    private void initBottomView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20467, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20467, new Class[0], Void.TYPE);
            return;
        }
		mTvLikeCount.setText("" + mStory.data.story.zan_info.zan_count);
		if ("0".equals(mStory.data.story.zan_info.zan_count)) {
			mTvLikeCount.setVisibility(View.GONE);
		}
		mTvCommentCount.setText("" + mStory.data.story.comment_info.comment_count);
		if ("0".equals(mStory.data.story.comment_info.comment_count)) {
			mTvCommentCount.setVisibility(View.GONE);
		}
		// collection_count is set directly, unlike the other two counts, which go through "" +
		// value.
		mTvCollectCount.setText(mStory.data.story.collection_count);
		if ("0".equals(mStory.data.story.collection_count)) {
			mTvCollectCount.setVisibility(View.GONE);
		}
		mVBtnCollect.setSelected(mStory.data.story.is_collect);

		vRoot.findViewById(R.id.like_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20532, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20532, new Class[]{View.class}, Void.TYPE);
                    return;
                }
				if (mStory == null) {
					return;
				}
				// likeProperly sends the like or unlike and adjusts zan_count. The flag is then
				// flipped, and storyZanCountChanged moves the visible count by plus or minus one
				// and writes the text back into zan_count.
				likeProperly(mStory, 2);
				mStory.data.story.is_zan = !mStory.data.story.is_zan;
				storyZanCountChanged(mStory.data.story.is_zan ? 1 : -1, true);
				mAdapter.notifyStoryLikeChanged(mStory.data.story.is_zan);
			}
		});
		vRoot.findViewById(R.id.comment_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20534, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20534, new Class[]{View.class}, Void.TYPE);
                    return;
                }
				commentProperly();
			}
		});
		vRoot.findViewById(R.id.collect_container).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20535, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20535, new Class[]{View.class}, Void.TYPE);
                    return;
                }
				if (mStory == null) {
					return;
				}
				if (mStory.data.story.is_collect) {
					cancelCollect();
				} else {
					collect(false);
				}
				StatisticsUtil.ALL.onEvent(R.string.um_client_storydetailpage_collectclick_30);
			}
		});
	}

	/**
	 * True only when the comments list exists and has been placed in photoDataList as a row.
	 * firstScrollToComment uses this to choose between scrolling to that row and opening the full
	 * comment fragment.
	 */
	private boolean hasLoadComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20468, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20468, new Class[0], Boolean.TYPE);
        }
		if (mCommentsList == null || photoDataList.indexOf(mCommentsList) < 0) {
			return false;
		}
		return true;
	}

	private void setShareEvent(Map<Integer, Runnable> map) {
        if (PatchProxy.isSupport(new Object[]{map}, this, changeQuickRedirect, false, 20469, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{map}, this, changeQuickRedirect, false, 20469, new Class[]{Map.class}, Void.TYPE);
            return;
        }
		// Defaults every share field to "" so ShareInfo is complete when the story has no share
		// block. Type 8 and the ownership and id fields are set in every case.
		ShareInfo shareInfo = new ShareInfo();
		shareInfo.mImgUrl = "";
		shareInfo.mTitle = "";
		shareInfo.mContent = "";
		shareInfo.mDownLoadUrl = "";
		if (mStory.data.story.share != null) {
			shareInfo.mImgUrl = mStory.data.story.share.image;
			shareInfo.mTitle = mStory.data.story.share.title;
			shareInfo.mContent = mStory.data.story.share.desc;
			shareInfo.mDownLoadUrl = mStory.data.story.share.url;
		}
		shareInfo.mType = 8;
		shareInfo.mIsMine = mIsSelf;
		shareInfo.mStoryId = mStoryID;
		shareInfo.mStoryUserId = mStoryUID;
		ShareToolManager manager = new ShareToolManager(getActivitySafely(), shareInfo);
		manager.setShareListener(new ShareToolManager.ShareListener() {
			@Override
			public void success(String plat) {
                if (PatchProxy.isSupport(new Object[]{plat}, this, changeQuickRedirect, false, 20536, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{plat}, this, changeQuickRedirect, false, 20536, new Class[]{String.class}, Void.TYPE);
                    return;
                }
				ContentValues values = new ContentValues();
				values.put("type", "1");
				values.put("name", plat);
				StatisticsUtil.post(getActivitySafely(), R.string.um_client_detailpage_sharesucc_30, values);
			}

			@Override
			public void fail() {
			}
		});
		// The copy entry goes in under key 107 before the manager adds its own entries to the same
		// map.
		map.put(107, manager.getShareCopyEvent());
		manager.setShareEvent(map);
	}

	/**
	 * Opens the share dialog without the owner's edit and settings entries. Unlike the more menu,
	 * it requires a share block. isFromBar picks which pair of statistics events is recorded.
	 */
	public void toShare(boolean isFromBar) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFromBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20470, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFromBar ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20470, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
		if (mStory == null || mStory.data == null || mStory.data.story == null || mStory.data.story.share == null) {
			return;
		}
		if (!isFromBar) {
			StatisticsUtil.Umeng.onEvent(R.string.um_story_sharefrombottom);
			ContentValues values = new ContentValues();
			values.put("story_id", mStoryID);
			StatisticsUtil.post(getActivitySafely(), R.string.um_storydetail_db_share, values);
		} else {
			StatisticsUtil.Umeng.onEvent(R.string.um_story_sharefrombar);
			ContentValues values = new ContentValues();
			values.put("story_id", mStoryID);
			StatisticsUtil.post(getActivitySafely(), R.string.um_storydetail_zb_share, values);
		}

		Map<Integer, Runnable> map = new HashMap<Integer, Runnable>();
		setShareEvent(map);
		// Put after setShareEvent, so this forward entry wins over any manager entry under the
		// same key.
		map.put(100, getForwardEvent());
		if (mIsSelf) {
			map.put(101, getSaveLongPicEvent());
		}
		ShowSthUtil.showShareNewDialog(getActivitySafely(), map);
	}

    private Runnable getSaveLongPicEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20471, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20471, new Class[0], Runnable.class);
        }
        LogRecorder.instance().recordWidthTime("getSaveLongPicEvent");
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20537, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20537, new Class[0], Void.TYPE);
                    return;
                }
				LogRecorder.instance().recordWidthTime("getSaveLongPicEvent run");
                // group_count is parsed for the long-image export. Empty or non-numeric text
                // leaves the count at 0 rather than failing.
                int count = 0;
                if (!TextUtils.isEmpty(mStory.data.story.group_count)) {
                    try {
                        count = Integer.parseInt(mStory.data.story.group_count);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                LogRecorder.instance().recordWidthTime("itemcount:" + count + ";id" + mStoryID + ";uid" + mStoryUID);
                ScreenShotHelper.startSaveStoryAsLongImage(getActivitySafely(), mStoryID, mStoryUID, "", count);
			}
		};
		return runnable;
	}

    private Runnable getForwardEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20472, new Class[0], Runnable.class)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20472, new Class[0], Runnable.class);
        }
		// The forward payload is built when the menu opens, so it captures the story's name,
		// description and URL as they were then. The user name and number are filled only when
		// data.user exists.
		BeanShareMsg data = new BeanShareMsg();
		data.uid = mStoryUID;
		data.contentId = mStoryID;
		data.type = "story";
		if (mStory.data.user != null) {
			data.name = mStory.data.user.name;
			data.inNumber = mStory.data.user.number;
		}
		data.title = mStory.data.story.name;
		data.content = mStory.data.story.desc;
		data.url = mStory.data.story.url;
		return ShareToolManager.getForwardEvent(getActivitySafely(), data);
	}

	/**
	 * Drops groups whose photos list is null, then merges the rest. "first" prepends and redraws
	 * everything; "up" prepends with a range insert; any other type appends and redraws. Example:
	 * [A, B(null photos), C] becomes [A, C], with the index stepped back so C is checked at index
	 * 1.
	 */
	private void insertPhotoData(List<GroupsEntity> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 20473, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 20473, new Class[]{List.class}, Void.TYPE);
            return;
        }
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).photos == null) {
				list.remove(i);
				// recheck the element that moved into this index
				i--;
			}
		}
		if ("first".equals(mType)) {
			photoDataList.addAll(0, list);
			mAdapter.notifyDataSetChanged();
		} else if ("up".equals(mType)) {
			photoDataList.addAll(0, list);
			mAdapter.notifyItemRangeInserted(0, list.size());
		} else {
			int orginSize = photoDataList.size();
			photoDataList.addAll(orginSize, list);
			mAdapter.notifyDataSetChanged();
		}
	}

	private void scrollToPositionRoughly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20474, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20474, new Class[0], Void.TYPE);
            return;
        }
		// Only the first request, with mType "first" or null, repositions the list. Paging up or
		// down keeps the user's scroll place.
		if (!TextUtils.isEmpty(mType) && !"first".equals(mType)) {
			return;
		}
		// Posted so the scroll runs after the adapter changes have been laid out. For example, a
		// target group at list index 4 with the header shown scrolls to adapter position 5. An
		// unknown gid scrolls to the top.
		mZoomRcyv.post(new Runnable() {
			@Override
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20538, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20538, new Class[0], Void.TYPE);
                    return;
                }
				GroupsEntity group = findGroupById(mGid);
				if (group != null) {
					mScrollPos = photoDataList.indexOf(group) + getHeadViewCount();
					if (mScrollPos >= 0) {
						mAdapter.setHasScrollDown(false);
						mManager.scrollToPosition(mScrollPos);
					}
				} else {
					mManager.scrollToPosition(0);
				}
			}
		});
	}

	private void loadLikers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20475, new Class[0], Void.TYPE);
            return;
        }
		// Fetches up to 100 likers in a single request from cursor -1. There is no paging. A
		// failed request leaves the likers row as it is.
		HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "/client/story_interact/zans");
		launcher.putParam("sid", mStoryID);
		launcher.putParam("gid", "");
		launcher.putParam("uid", mStoryUID);
		launcher.putParam("cursor_id", "-1");
		launcher.putParam("size", "100");
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 20539, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 20539, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
				BeanLiker result = (BeanLiker) response;
				if (!result.succ) {
					return;
				}
				// A missing or empty result is stored as an empty list, not null, so the row can
				// still draw. Only the liker row's position, offset by the header, is refreshed.
				if (result.data == null || result.data.zan_items == null || result.data.zan_items.size() <= 0) {
					likerIndicator.mList = new ArrayList<>();
				} else {
					likerIndicator.mList = result.data.zan_items;
				}
				int index = photoDataList.indexOf(likerIndicator);
				if (index >= 0) {
					mAdapter.notifyItemChanged(index + getHeadViewCount());
				}
			}

			@Override
			public void doFailure(int error, String msg) {
			}
		});
		launcher.excute(BeanLiker.class);
	}

	/**
	 * Loads 6 top-level comments after cursorId, converting each into the BeanFriendCommentItem
	 * shape the adapter uses and appending it to mCommentsList. The first page inserts that list
	 * as one row; later pages refresh that row. A successful page also advances the load queue and
	 * updates mCommentsIndex to the last comment's id.
	 */
	public void loadComments(String cursorId, final boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{cursorId, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20476, new Class[]{String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cursorId, new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20476, new Class[]{String.class, boolean.class}, Void.TYPE);
            return;
        }
        if (!mIsLoading) {
            mIsLoading = true;
            HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "/client/story_interact/comments");
            launcher.putParam("sid", mStoryID);
            launcher.putParam("gid", "");
            launcher.putParam("uid", mStoryUID);
            launcher.putParam("cursor_id", "" + cursorId);
            launcher.putParam("size", "6");

            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 20540, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 20540, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }

                    mIsLoading = false;
                    BeanStoryComment result = (BeanStoryComment) response;
                    // A failed or empty response still advances the queue index but does not call
                    // updateData.
                    if (!result.succ) {
                        mCurrentTaskIndex++;
                        return;
                    }
                    if (result.data == null) {
                        mCurrentTaskIndex++;
                        return;
                    }
                    if (result.data.comment_count != null && !result.data.comment_count.equals("0") && result.data.comment_items != null) {
                        for (CommentItemsEntity itemInAPI : result.data.comment_items) {
                            BeanFriendCommentItem comment_item = new BeanFriendCommentItem();
                            comment_item.id = itemInAPI.id;
                            comment_item.story_id = itemInAPI.story_id;
                            comment_item.user_id = itemInAPI.user_id;
                            comment_item.user_name = itemInAPI.user_name;
                            comment_item.user_avatar = itemInAPI.user_avatar;
                            comment_item.content = itemInAPI.content;
                            comment_item.re_user_id = itemInAPI.re_user_id;
                            comment_item.re_user_name = itemInAPI.re_user_name;
                            comment_item.re_user_avatar = itemInAPI.re_user_avatar;
                            comment_item.content_pic = itemInAPI.content_pic;
                            comment_item.is_delete = itemInAPI.is_delete;
                            comment_item.is_zan = itemInAPI.is_zan;
                            comment_item.created_at = itemInAPI.format_created_at;
                            comment_item.at_users = itemInAPI.at_users;
                            comment_item.zan_count = itemInAPI.zan_count;
                            comment_item.level = itemInAPI.level;
                            comment_item.in_verified = itemInAPI.in_verified;
                            comment_item.is_talent = itemInAPI.is_talent;
                            comment_item.reply_count = itemInAPI.reply_count;
                            comment_item.comment_items = itemInAPI.comment_items;
                            comment_item.group_id = itemInAPI.group_id;
                            comment_item.first_image_url = itemInAPI.first_image_url;
                            if (itemInAPI.reply_pics != null) {
                                List<BeanFriendCommentReplyPhoto> photo_list = new ArrayList<>();
                                for (int i = 0; i < itemInAPI.reply_pics.size(); i++) {
                                    BeanStoryComment.DataEntity.CommentItemsEntity.ReplyPicsEntity photoInAPI = itemInAPI.reply_pics.get(i);
                                    BeanBaseFriendComment.BeanFriendCommentReplyPhoto photo = new BeanBaseFriendComment.BeanFriendCommentReplyPhoto();
                                    photo.id = photoInAPI.id;
                                    photo.photo_comment_id = photoInAPI.comment_id;
                                    photo.pic_url = photoInAPI.photo_url;
                                    // Both pic_url and photo_url take the API's photo_url, so
                                    // either field gives the same image.
                                    photo.photo_url = photoInAPI.photo_url;
                                    photo.img_height = photoInAPI.photo_height;
                                    photo.img_width = photoInAPI.photo_width;
                                    photo_list.add(photo);
                                }
                                comment_item.reply_pics = photo_list;
                            }
                            mCommentsList.add(comment_item);
                        }
                        try {
                            // Keeps the story's comment count in step with the server total. Any
                            // missing link in mStory.data.story.comment_info is ignored.
                            mStory.data.story.comment_info.comment_count = result.data.comment_count;
                        } catch (NullPointerException e) {
                        }
                        // Looked up by indexOf, so the row is found through the same list object
                        // that was added on the first page.
                        int index = photoDataList.indexOf(mCommentsList);
                        if (index == -1) {
                            // 第一次加载
                            int position = photoDataList.size() + getHeadViewCount();
                            photoDataList.add(mCommentsList);
                            mAdapter.notifyItemInserted(position);
                        } else {
                            // 翻页加载
                            photoDataList.set(index, mCommentsList);
                            int position = index + getHeadViewCount();
                            mAdapter.notifyItemChanged(position);
                        }
                        mCurrentTaskIndex++;
                        updateData();
                        // The next cursor is the id of the last comment in this page. is_end marks
                        // the comments as done.
                        mCommentsIndex = result.data.comment_items.get(result.data.comment_items.size() - 1).id;
                        if (result.data.is_end) {
                            mIsCommentDone = true;
                        }
                        firstScrollToComment();
                    } else {
                        // With no comments at all, the empty list is still added once as a row and
                        // the queue moves on. If the row already exists, the adapter is redrawn.
                        mIsCommentDone = true;
                        if (!photoDataList.contains(mCommentsList)) {
                            photoDataList.add(mCommentsList);
                            mCurrentTaskIndex++;
                            updateData();
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void doFailure(int error, String msg) {
                    if (PatchProxy.isSupport(new Object[]{error, msg}, this, changeQuickRedirect, false, 20541, new Class[]{int.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error, msg}, this, changeQuickRedirect, false, 20541, new Class[]{int.class, String.class}, Void.TYPE);
                        return;
                    }

                    mIsLoading = false;
                    mCurrentTaskIndex++;
                }
            });
            launcher.excute(BeanStoryComment.class);
        }
	}

    /**
     * Runs only while mGoComment is set and clears it at once. After 200ms it opens the comment
     * input by clicking the bottom comment container. If comments are loaded, it then scrolls
     * their row to 54dp from the top after another 100ms. Otherwise it pushes StoryAllCommentFrg
     * into the comment container with a back-stack entry.
     */
    private void firstScrollToComment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20477, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20477, new Class[0], Void.TYPE);
            return;
        }
        if (mGoComment) {
            mGoComment = false;
            mVBtnComment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20542, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20542, new Class[0], Void.TYPE);
                        return;
                    }

                    // Both delayed steps check the host first, because they may run after the
                    // activity has gone away.
                    if (isAcvityDestroid()) {
                        return;
                    }
                    vRoot.findViewById(R.id.comment_container).performClick();
                    if (hasLoadComment()) {
                        int pos = photoDataList.indexOf(mCommentsList);
                        if (pos >= 0) {
                            final int position = pos + getHeadViewCount();
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {

                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20543, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20543, new Class[0], Void.TYPE);
                                        return;
                                    }

                                    if (isAcvityDestroid()) {
                                        return;
                                    }
                                    mManager.scrollToPositionWithOffset(position,
                                            DisplayUtil.dip2px(mActivity, 54));
                                }
                            }, 100);
                        }
                    } else {
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        mStoryAllCommentFrg = new StoryAllCommentFrg();
                        mStoryAllCommentFrg.setStoryId(mStoryID);
                        mStoryAllCommentFrg.setStoryUID(mStoryUID);
                        mStoryAllCommentFrg.setFrom(mFrom);
                        transaction.add(R.id.all_comment_container, mStoryAllCommentFrg, "all_comment_frg");
                        transaction.addToBackStack("all_comment_frg");
                        // commitAllowingStateLoss lets the transaction go through even if the
                        // host's state has already been saved by the time the delayed callback
                        // runs.
                        transaction.commitAllowingStateLoss();
                    }
                }
            }, 200);
        }
    }

	/**
	 * Prefers BaseActivity's own destroyed flag and otherwise falls back to isFinishing.
	 * getActivitySafely must return an activity, since the fallback dereferences it.
	 */
	private boolean isAcvityDestroid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20478, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20478, new Class[0], Boolean.TYPE);
        }
		Activity activity = getActivitySafely();
		if (activity instanceof BaseActivity) {
			return ((BaseActivity) activity).mDestroyed;
		}
		return activity.isFinishing();
	}

	/**
	 * Fetches one recommendation page for this story and appends its items to photoDataList. Page
	 * 1 also adds a type-1004 header indicator and turns the footer on. An empty page turns the
	 * footer off, stops further pages, and advances the queue index. A failure stops further pages
	 * as well.
	 */
	private void loadRecommendPhotos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20479, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20479, new Class[0], Void.TYPE);
            return;
        }
		if (mIsLoading) {
			return;
		}
		mIsLoading = true;
		HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/photo/rec");
		launcher.putParam("sid", mStoryID);
		launcher.putParam("page", String.valueOf(mRecommendPage));
		
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object response) {
				if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 20544, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 20544, new Class[]{Object.class}, Void.TYPE);
					return;
				}
				mIsLoading = false;
				// Any response that is not a BaseFriendPhotoRecommend is ignored, but the busy
				// flag has already been cleared.
				if (!(response instanceof BaseFriendPhotoRecommend)) {
					return;
				}
				BaseFriendPhotoRecommend photoData = (BaseFriendPhotoRecommend) response;
				if (photoData.succ) {
					if (photoData.data != null) {
						if (photoData.data.list != null && !photoData.data.list.isEmpty()) {
							if (mRecommendPage == 1) {
								TypeIndicator recommend = new TypeIndicator();
								recommend.mType = 1004;
								photoDataList.add(recommend);
								mAdapter.setFooterVisiable(true);
							}
							mRecommendList = photoData.data.list;
							photoDataList.addAll(photoData.data.list);
							mRecommendPage++;
							mAdapter.notifyDataSetChanged();
						} else {
							mAdapter.setFooterVisiable(false);
							mCurrentTaskIndex++;
							mCanLoadmoreRecommendPhoto = false;
						}
					}
				}
			}

			@Override
			public void doFailure(int error, String msg) {
                if (PatchProxy.isSupport(new Object[]{error, msg}, this, changeQuickRedirect, false, 20545, new Class[]{int.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error, msg}, this, changeQuickRedirect, false, 20545, new Class[]{int.class, String.class}, Void.TYPE);
                    return;
                }
				mIsLoading = false;
				mCanLoadmoreRecommendPhoto = false;
				mCurrentTaskIndex++;
			}
		});
		launcher.excute(BaseFriendPhotoRecommend.class);
	}

	/**
	 * Sends a follow request for the story owner unless the button already shows the label written
	 * on success. A successful response restyles the button grey. A failed response shows its
	 * message or a fallback toast. A network failure is silent.
	 */
	private void addWatch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20480, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20480, new Class[0], Void.TYPE);
            return;
        }
		if (!"已关注".equals(mVFollow.getText())) {
			HttpLauncher launcher = new HttpLauncher(mActivity, 0, Constants.Link.HOST, "/client/user/watch");
			launcher.putParam("uid", mStoryUID);
			launcher.putParam("type", "interest");
			launcher.putParam("action", "watch");
			launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

				@Override
				public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 20546, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 20546, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    if (response instanceof BeanAddWatch) {
						BeanAddWatch res = ((BeanAddWatch) response);
						if (!res.succ) {
							if (!TextUtils.isEmpty(res.msg)) {
								toastShort(res.msg);
							} else {
								toastShort("关注失败");
							}
						} else {
							mVFollow.setText("已关注");
							mVFollow.setTextColor(Color.parseColor("#b0b0b0"));
							InViewUtil.setSolidRoundBgIgnoreGender(mActivity, mVFollow, R.color.global_ffe0e0e0, DisplayUtil.dip2px(mActivity, 3));
							toastShort("关注成功");
						}
					}
				}

				@Override
				public void doFailure(int error, String msg) {
				}
			});
			launcher.excute(BeanAddWatch.class);
		}

	}

	/**
	 * Fills the header from a detail response, returning if story or user is missing. Without a
	 * bound theme it fills the plain header fields and loads the cover into the zoom background.
	 * With a theme it hands a BeanStoryCover built from the story to StoryHeaderView.
	 */
	private void setDataToViews(BeanStoryDetail BeanStoryDetail) {
        if (PatchProxy.isSupport(new Object[]{BeanStoryDetail}, this, changeQuickRedirect, false, 20481, new Class[]{BeanStoryDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{BeanStoryDetail}, this, changeQuickRedirect, false, 20481, new Class[]{BeanStoryDetail.class}, Void.TYPE);
            return;
        }
		if (BeanStoryDetail.data.story == null || BeanStoryDetail.data.user == null) {
			return;
		}
		String visitCount = BeanStoryDetail.data.story.view_count;
		if (mShowVisitLog) {
			mVisitLogView.setVisibility(View.VISIBLE);
			mVisitLogView.setText(visitCount + "人和你一样,看过这个故事");
		}
		// The follow button shows only for other users whose watch_type is exactly "-1". A null
		// watch_type would throw here.
		if (mIsSelf) {
			mVFollow.setVisibility(View.GONE);
		} else if (!BeanStoryDetail.data.user.watch_type.equals("-1")) {
			mVFollow.setVisibility(View.GONE);
		} else {
			InViewUtil.setSolidRoundBgIgnoreGender(mActivity, mVFollow, R.color.dcolor_ff4338_100, DisplayUtil.dip2px(mActivity, 3));
			mVFollow.setVisibility(View.VISIBLE);
		}
		mVBtnLike.setSelected(BeanStoryDetail.data.story.is_zan);
		if (StoryTempManager.getInstance().getCurrentTheme() == null) {
			mZoomRcyv.getHeaderView().findViewById(R.id.header_container).setVisibility(View.VISIBLE);
			String name = BeanStoryDetail.data.story.name;
			mTvTitle.setText(name);
			String dateStr = BeanStoryDetail.data.story.format_time;
			mTvHeadTime.setText(dateStr);
			String destStr = BeanStoryDetail.data.story.location;
			if (TextUtils.isEmpty(destStr)) {
				mTvHeadLoc.setVisibility(View.GONE);
			} else {
				mTvHeadLoc.setText(destStr);
			}
			mTvWatchCount.setText(visitCount + mActivity.getString(R.string.story_look_count));
			String avatar = BeanStoryDetail.data.user.avatar;
			mIvAvatar.setHeadIcon(avatar);
			// The verified flag is a string compared with "true". A null in_verified would throw.
			HeadViewUtil.handleVip(mIvAvatar, BeanStoryDetail.data.user.in_verified.equals("true"), BeanStoryDetail.data.user.is_talent);
			String userName = BeanStoryDetail.data.user.name;
			// Both a null name and the literal text "null" show as an empty name after the "by:"
			// prefix.
			if (userName == null || "null".equals(userName)) {
				userName = "";
			}
			mTvNickName.setText("by:" + userName);
			String dscrpStr = BeanStoryDetail.data.story.desc;
			if (TextUtils.isEmpty(dscrpStr)) {
				mTvDescrp.setVisibility(View.GONE);
				((Space) headView.findViewById(R.id.story_detail_head_dscrp_space)).setVisibility(View.GONE);
			} else {
				mTvDescrp.setText(dscrpStr);
			}
			String imgUrl = BeanStoryDetail.data.story.url;
			GlideApp.with(getActivitySafely().getApplicationContext()).load(imgUrl).into(mZoomBg);
			vRoot.requestLayout();
		} else {
			mStoryHeaderView.setVisibility(View.VISIBLE);
			mStoryHeaderView.reset();
			StoryEntity story = BeanStoryDetail.data.story;
			BeanStoryCover cover = new BeanStoryCover();
			cover.name = story.name;
			cover.place = story.location;
			cover.startOfStory = story.desc;
			cover.descEdited = story.descEdited;
			cover.titleEdited = story.titleEdited;
			mStoryHeaderView.setCover(story.url);
			mStoryHeaderView.refresh(cover);
			mStoryHeaderView.setAuthor(BeanStoryDetail.data.user.name);
			mStoryHeaderView.setDate(story.format_time);
		}
	}

    private void initRcyV() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20482, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20482, new Class[0], Void.TYPE);
            return;
        }
		mZoomRcyv = (QZoomRecyclerView) vRoot.findViewById(R.id.story_detail_zoom_rcyv);
		recyclerView = mZoomRcyv.getPullRootView();
        // Item animations are turned off, so the frequent notifyItemChanged and
        // notifyDataSetChanged calls redraw rows without cross-fades.
        recyclerView.setItemAnimator(null);
		// Two vertical columns. Full-width rows such as the header, likers or comments depend on
		// the adapter's layout parameters.
		mManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
		mZoomRcyv.setLayoutManager(mManager);
		mZoomRcyv.addItemDecoration(new StaggeredItemDecoration(DisplayUtil.dip2px(mActivity, 13.5f)));
        // The adapter gets the same photoDataList instance, not a copy, and a back-reference to
        // this fragment.
        mAdapter = new StoryDetailAdapter(mActivity, photoDataList, true);
        mAdapter.setRecyclerView(mZoomRcyv.getPullRootView());
        mAdapter.setStoryDetailsFrg(this);
		mZoomRcyv.setAdapter(mAdapter);
		mZoomRcyv.setParallax(false);
		mZoomBg = (ImageView) mZoomRcyv.getZoomView().findViewById(R.id.transition_background_id);
		mZoomBg.setColorFilter(getResources().getColor(R.color.story_detail_mask));
		mZoomRcyv.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 20548, new Class[]{RecyclerView.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 20548, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
                    return;
                }
				mIsFingerMove = true;
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 20549, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 20549, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE);
                    return;
                }
				// On each scroll, once the user has touched the list: page story groups if an end
				// is near, otherwise load recommendations. Large moves beyond the touch slop hide
				// the keyboard and comment input. checkShowBottomTab then decides whether the tab
				// slides in or out.
				if (!mIsFingerMove) {
					return;
				}

				// canLoadMoreStoryGroups also sets mType, mGroupIndex and possibly the up spinner,
				// so it must run right before getInfoPhotos.
				if (canLoadMoreStoryGroups()) {
					if (mIsLoading) {
						return;
					}
					getInfoPhotos(mGroupIndex, true);
				} else if (canLoadMoreRecommendPhotos()) {
					loadRecommendPhotos();
				}
				if (Math.abs(dy) > ViewConfiguration.getTouchSlop()) {
					EditTextUtil.hideSoftInput(mActivity);
					mCommentView.setVisibility(View.GONE);
				}
				int checkResult = checkShowBottomTab(dy);
				if (checkResult == 1) {
					showBottomTab();
				} else if (checkResult == -1) {
					hideBottomTab();
				}
			}
		});
		SlideUpDownDetector detector = new SlideUpDownDetector();
		detector.setOnSlideListener(new SlideUpDownDetector.OnSlideListener() {
			@Override
			public void onSlideUp() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20550, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20550, new Class[0], Void.TYPE);
                    return;
                }
				// Records a slide-up statistic when the last visible item, header offset removed,
				// has an adapter type of 1004 or higher, the same threshold checkShowBottomTab
				// uses.
				int[] poses = mManager.findLastVisibleItemPositions(null);
				if (poses == null || poses.length == 0) {
					return;
				}
				int position = poses[poses.length - 1] - getHeadViewCount();
				if (position < mAdapter.getBasicItemCount()) {
					int type = mAdapter.getBasicItemType(position);
					if (type >= 1004) {
						StatisticsUtil.ALL.onEvent(R.string.um_client_storydetailpage_seeagain_slide_30);
					}
				}
			}

			@Override
			public void onSlideDown() {
			}
		});
		detector.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                boolean bool = false;
				if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 20551, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    bool = (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 20551, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    EditTextUtil.hideSoftInput(mActivity);
                    mCommentView.setVisibility(View.GONE);
                }
                return bool;
			}
		});
		recyclerView.setOnTouchListener(detector);
	}

	/**
	 * Returns -1 to hide the tab, 1 to show it, and 0 to leave it. The comment input being visible
	 * always means -1. Otherwise the first visible item in span 0 decides. For example, adapter
	 * position 3 with the header shown is basic position 2; a type of 1004 or higher hides the tab
	 * and a lower type shows it.
	 */
	private int checkShowBottomTab(int dy) {
        if (PatchProxy.isSupport(new Object[]{dy}, this, changeQuickRedirect, false, 20483, new Class[]{int.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{dy}, this, changeQuickRedirect, false, 20483, new Class[]{int.class}, Integer.TYPE);
        }
		int result;
		if (mCommentView.getVisibility() == View.VISIBLE) {
			result = -1;
		} else {
			int[] positions = mManager.findFirstVisibleItemPositions(null);
			if (positions == null || positions.length == 0) {
				return 0;
			} else {
				int position = positions[0] - getHeadViewCount();
				if (position < mAdapter.getBasicItemCount()) {
					int type = mAdapter.getBasicItemType(position);
					if (type >= 1004) {
						result = -1;
					} else {
						result = 1;
					}
				} else {
					result = 0;
				}
			}
		}
		return result;
	}

	/**
	 * Makes the tab visible and slides it up from 100dp below, unless it is already showing or an
	 * animation is running.
	 */
	private void showBottomTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20484, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20484, new Class[0], Void.TYPE);
            return;
        }
		if (mIsAniShowing || mIsBottomTabVisible) {
			return;
		}
		mIsBottomTabVisible = true;
		mVBottemTab.setVisibility(View.VISIBLE);
		mVBottemTab.startAnimation(mShowBottomTabAnimator);
	}

	/**
	 * Slides the tab down out of view without setting it GONE. The fillAfter translation keeps it
	 * off screen.
	 */
	private void hideBottomTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20485, new Class[0], Void.TYPE);
            return;
        }
		if (mIsAniShowing || !mIsBottomTabVisible) {
			return;
		}
		mIsBottomTabVisible = false;
		mVBottemTab.startAnimation(mHideBottomTabAnimator);
	}

	/**
	 * Decides whether to page groups and, as a side effect, prepares the request. Near the top
	 * (first visible position in span 0 at most 2) with earlier groups left, it sets type "up",
	 * takes the first group's order and shows the spinner. At the last adapter item it sets type
	 * "down" and takes the last item's order, but only when that item is a group.
	 */
	private boolean canLoadMoreStoryGroups() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20486, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20486, new Class[0], Boolean.TYPE);
        }
		if (mManager == null || mIsLoading || photoDataList == null || photoDataList.size() <= 0) {
			return false;
		}
		boolean result = false;
		final int[] firstVisibleItemPositions = mManager.findFirstVisibleItemPositions(null);
		int lastVisiblePosition = mManager.findLastVisibleItemPositions(null)[0];
		int firstVisiblePosition = firstVisibleItemPositions[0];
		if (!mIsPhotoFinished_UP && firstVisiblePosition <= 2) {
			mType = "up";
			Object obj = photoDataList.get(0);
			if (obj instanceof GroupsEntity) {
				mGroupIndex = ((GroupsEntity) obj).order;
				result = true;
				showUpLoading();
			}
		} else if ((lastVisiblePosition >= mManager.getItemCount() - 1)) {
			mType = "down";
			Object obj = photoDataList.get(photoDataList.size() - 1);
			if (obj instanceof GroupsEntity) {
				mGroupIndex = ((GroupsEntity) obj).order;
				result = true;
			}
		}
		return result;
	}

	/**
	 * Allowed only when recommendations are enabled, the queue has reached stage 2 or later, and
	 * pages remain. It triggers when span 0's last visible position is within 2 of the end. For
	 * example, with 40 items, position 38 qualifies.
	 */
	private boolean canLoadMoreRecommendPhotos() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20487, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20487, new Class[0], Boolean.TYPE);
        }
		if (!mShowRecommend) {
			return false;
		}
		if (mCurrentTaskIndex < 2) {
			return false;
		}
		if (!mCanLoadmoreRecommendPhoto) {
			return false;
		}
		boolean result = false;
		int[] lastVisiblePositions = mManager.findLastVisibleItemPositions(null);
		if (lastVisiblePositions == null || lastVisiblePositions.length <= 0) {
			return false;
		}
		int lastVisiblePosition = lastVisiblePositions[0];
		result = lastVisiblePosition >= mManager.getItemCount() - 2;
		return result;
	}

	/**
	 * Stage Runnables filled by initTasks. mCurrentTaskIndex points at the next one, and
	 * updateData runs it.
	 */
	private List<Runnable> mLoadTasks = new ArrayList<Runnable>();
	private int mCurrentTaskIndex = 0;

	/**
	 * A single list object placed in photoDataList as one comment row. It is mutated in place by
	 * paging and by the add, reply and delete event handlers, which then notify the adapter.
	 */
	public List<BeanFriendCommentItem> mCommentsList = new ArrayList<BeanFriendCommentItem>();
	/**
	 * Story ids sent as a comma-joined list by sendWatchedIds when the view is destroyed.
	 */
	public Set<String> mWatchedRecId;

	/**
	 * Likers-and-brands row created by addEndAndLikeViewItem. loadLikers fills its mList and
	 * getBrandInfo its mBrandList, each refreshing only that row.
	 */
	private TypeIndicator likerIndicator;
	/**
	 * Set once the last comment page has arrived or there are no comments. addExpandItem adds the
	 * type-1001 row only while it is false.
	 */
	public boolean mIsCommentDone;

	/**
	 * Hides the bottom tab and opens the comment input for a top-level comment on the story, with
	 * topic_id set from mTagId. It does nothing before the story has loaded. setCurCommentInfo
	 * gets false here, unlike showInputView's reply path.
	 */
	public void commentProperly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20488, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20488, new Class[0], Void.TYPE);
            return;
        }
		mIsBottomTabVisible = false;
		mVBottemTab.setVisibility(View.GONE);
        if (mStory == null) {
            return;
        } else if (mStory instanceof BeanStoryDetail) {
            LogUtil.d(TAG_3, "commentProperly story");
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.sid = mStoryID;
            commentInfo.user_id = mStoryUID;
            commentInfo.from = mFrom;
            commentInfo.topic_id = mTagId;

            mCommentView.setCurType(1);
            mCommentView.setCurCommentInfo(commentInfo, false);
            mCommentView.setHideAfterCommenting(true);

            mCommentView.show((BaseActivity) getActivity(), ((BaseActivity) getActivity()).applyStatusBar);
        } else if ((Object) mStory instanceof BeanStoryDetail.DataEntity.GroupsEntity) {
            GroupsEntity group = (GroupsEntity) (Object) mStory;
            LogUtil.d(TAG_3, "commentProperly group " + group.id);
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.sid = mStoryID;
            commentInfo.user_id = mStoryUID;
            commentInfo.gid = group.id;
            commentInfo.from = mFrom;
            commentInfo.topic_id = mTagId;

            mCommentView.setCurType(1);
            mCommentView.setCurCommentInfo(commentInfo, false);
            mCommentView.setHideAfterCommenting(true);

            mCommentView.show((BaseActivity) getActivity(), ((BaseActivity) getActivity()).applyStatusBar);
        }
	}

	/**
	 * Records like statistics, where type 1 and type 2 add different source events. For the story,
	 * it sends like or unlike according to the current is_zan and moves zan_count by one, never
	 * below zero. For a group, it sends the opposite of the group's is_zan without changing the
	 * group here.
	 */
	public void likeProperly(Object object, int type) {
        if (PatchProxy.isSupport(new Object[]{object, type}, this, changeQuickRedirect, false, 20489, new Class[]{Object.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{object, type}, this, changeQuickRedirect, false, 20489, new Class[]{Object.class, int.class}, Void.TYPE);
            return;
        }
		if (type == 1) {
			StatisticsUtil.Umeng.onEvent(R.string.um_story_zanfrombottom);
		} else if (type == 2) {
			StatisticsUtil.Umeng.onEvent(R.string.um_story_zanfrombar);
		}
		StatisticsUtil.Umeng.onEvent(R.string.um_mystory_zan);
		ContentValues values = new ContentValues();
		values.put("story_id", "" + mStoryID);
		values.put("user_id", "" + mStoryUID);
		values.put("created_at", System.currentTimeMillis());
		StatisticsUtil.post(getActivitySafely(), R.string.um_mystory_zan, values);
		if (object instanceof BeanStoryDetail) {
			LogUtil.d(TAG_3, "likeProperly story");
			if (mStory == null || mStory.data == null || mStory.data.story == null || mStory.data.story.zan_info == null) {
				return;
			}
			boolean is_zan = mStory.data.story.is_zan;
			String zan_count = mStory.data.story.zan_info.zan_count;
			int zan_count_num = 0;
			try {
				// A count that cannot be parsed counts as 0. Unliking "3" gives "2", unliking "0"
				// stays "0", and liking "abc" gives "1".
				zan_count_num = Integer.parseInt(zan_count);
			} catch (Exception e) {
			}
			if (is_zan) {
				LikeUtil.likeStroy(mActivity, mStoryUID, mStoryID, mTagId, false, mFrom);
				zan_count_num = --zan_count_num < 0 ? 0 : zan_count_num;
				mStory.data.story.zan_info.zan_count = "" + zan_count_num;
			} else {
				LikeUtil.likeStroy(mActivity, mStoryUID, mStoryID, mTagId, true, mFrom);
				mStory.data.story.zan_info.zan_count = "" + ++zan_count_num;
			}
			InfoSyncManager.getInstance().syncLike(mStoryID, null, !is_zan);
		} else if (object instanceof BeanStoryDetail.DataEntity.GroupsEntity) {
			GroupsEntity group = (GroupsEntity) object;
			LogUtil.d(TAG_3, "likeProperly group " + group.id);
			LikeUtil.likeStoryGroup(mActivity, mStoryUID, mStoryID, group.id, !group.is_zan);
			InfoSyncManager.getInstance().syncLike(mStoryID, group.id, !group.is_zan);
		}
	}

	/**
	 * Moves the bottom like count by delta, hiding it at zero, and optionally sets the like
	 * button's selected state. It then copies the shown text back into zan_count, with empty text
	 * stored as "0".
	 */
	public void storyZanCountChanged(int delta, boolean isChangeLikeStatus) {
        if (PatchProxy.isSupport(new Object[]{delta, new Byte(isChangeLikeStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20490, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{delta, new Byte(isChangeLikeStatus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20490, new Class[]{int.class, boolean.class}, Void.TYPE);
            return;
        }
		changeLikeCount(mTvLikeCount, delta, true);
		if (isChangeLikeStatus) {
			mVBtnLike.setSelected(delta > 0);
		}
		String likeCountStr = mTvLikeCount.getText().toString();
		mStory.data.story.zan_info.zan_count = TextUtils.isEmpty(likeCountStr) ? "0" : likeCountStr;
	}

	/**
	 * Same pattern for the comment count: the text view is adjusted first and then becomes the
	 * stored comment_count.
	 */
	public void storyBottomCommentCountChanged(int delta) {
        if (PatchProxy.isSupport(new Object[]{delta}, this, changeQuickRedirect, false, 20491, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{delta}, this, changeQuickRedirect, false, 20491, new Class[]{int.class}, Void.TYPE);
            return;
        }
		changeLikeCount(mTvCommentCount, delta, true);
		String commentCount = mTvCommentCount.getText().toString();
		mStory.data.story.comment_info.comment_count = TextUtils.isEmpty(commentCount) ? "0" : commentCount;
	}

	/**
	 * Linear scan of photoDataList for the GroupsEntity with this id. A null or empty id returns
	 * null at once.
	 */
	private GroupsEntity findGroupById(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 20492, new Class[]{String.class}, GroupsEntity.class)) {
            return (GroupsEntity) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 20492, new Class[]{String.class}, GroupsEntity.class);
        }
		if (photoDataList == null || TextUtils.isEmpty(id)) {
			return null;
		}
		for (Object obj : photoDataList) {
			if (obj instanceof BeanStoryDetail.DataEntity.GroupsEntity) {
				GroupsEntity group = (GroupsEntity) obj;
				if (id.equals(group.id)) {
					return group;
				}
			}
		}
		return null;
	}

	/**
	 * Handles a newly posted top-level comment. If it belongs to a loaded group, a converted copy
	 * goes to the front of that group's comments, creating the containers if needed, and the
	 * group's count rises. The page's comment row gets a BeanFriendCommentItem copy only if that
	 * row exists. The bottom count rises by one in either case.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FriendRefreshCardListEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20493, new Class[]{FriendRefreshCardListEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20493, new Class[]{FriendRefreshCardListEvent.class}, Void.TYPE);
            return;
        }
		if (event.mItem == null) {
			return;
		}
		if (!TextUtils.isEmpty(event.mItem.group_id)) {
			GroupsEntity group = findGroupById(event.mItem.group_id);
			if (group != null) {
				if (group.comment_info == null) {
					group.comment_info = new BeanStoryComment.DataEntity();
				}
				if (group.comment_info.comment_items == null) {
					group.comment_info.comment_items = new ArrayList<BeanStoryComment.DataEntity.CommentItemsEntity>();
				}
				CommentItemsEntity entity = convertCommentItem(event.mItem);
				group.comment_info.comment_items.add(0, entity);
				List<CommentItemsEntity> candidateList = new ArrayList<CommentItemsEntity>();
				candidateList.add(entity);
				group.comment_info.comment_count = countAdd(group.comment_info.comment_count, 1);
				mAdapter.notifySixLayoutChanged(group);
			}
		}

		BeanFriendCommentItem item = new BeanFriendCommentItem();
		item.id = event.mItem.id;
		item.story_id = event.mItem.story_id;
		item.user_id = event.mItem.user_id;
		item.user_name = event.mItem.user_name;
		item.user_avatar = event.mItem.user_avatar;
		item.content = event.mItem.content;
		item.re_user_id = event.mItem.re_user_id;
		item.re_user_name = event.mItem.re_user_name;
		item.re_user_avatar = event.mItem.re_user_avatar;
		item.content_pic = event.mItem.content_pic;
		item.is_delete = event.mItem.is_delete;
		item.is_zan = event.mItem.is_zan;
		item.created_at = event.mItem.format_created_at;
		item.first_image_url = event.mItem.first_image_url;
		item.group_id = event.mItem.group_id;
		StatisticsUtil.Umeng.onEvent(R.string.um_mystory_commen);
		ContentValues contentValues = new ContentValues();
		contentValues.put("action_user_id", "" + LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
		contentValues.put("story_id", "" + mStoryID);
		contentValues.put("user_id", "" + mStoryUID);
		contentValues.put("re_user_id", "" + item.re_user_id);
		contentValues.put("created_at", System.currentTimeMillis());
		StatisticsUtil.post(getActivitySafely(), R.string.um_mystory_commen, contentValues);
		// @-mentioned users are copied into new objects that keep only id and name.
		if (event.mItem.at_users != null) {
			item.at_users = new ArrayList<BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser>();
			for (BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser user : event.mItem.at_users) {
				BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser atItem = new BeanBaseFriendPhotoDetail.BeanFriendPhotoDetailAtUser();
				atItem.id = user.id;
				atItem.name = user.name;
				item.at_users.add(atItem);
			}
		}
		item.zan_count = event.mItem.zan_count;
		item.level = event.mItem.level;
		item.in_verified = event.mItem.in_verified;
		item.is_talent = event.mItem.is_talent;
		// A fresh comment starts with reply_count "0" whatever the event carries.
		item.reply_count = "0";
		if (event.mItem.reply_pics != null) {
			List<BeanFriendCommentReplyPhoto> photo_list = new ArrayList<>();
			for (int i = 0; i < event.mItem.reply_pics.size(); i++) {
				BeanFriendCommentReplyPhoto photoInAPI = event.mItem.reply_pics.get(i);
				BeanBaseFriendComment.BeanFriendCommentReplyPhoto photo = new BeanBaseFriendComment.BeanFriendCommentReplyPhoto();
				photo.id = photoInAPI.id;
				photo.photo_comment_id = photoInAPI.comment_id;
				photo.pic_url = photoInAPI.photo_url;
				photo.img_height = photoInAPI.photo_height;
				photo.img_width = photoInAPI.photo_width;
				photo.create_at = photoInAPI.create_at;
				photo_list.add(photo);
			}
			item.reply_pics = photo_list;
		}
		int index = photoDataList.indexOf(mCommentsList);
		if (index != -1) {
			mCommentsList.add(0, item);
			photoDataList.set(index, mCommentsList);
			mAdapter.notifyCommentChanged();
		}
		storyBottomCommentCountChanged(1);
	}

	/**
	 * Maps a comment item back into the group-level CommentItemsEntity shape used inside
	 * GroupsEntity.comment_info. Reply photos are rebuilt one by one, while at_users and nested
	 * comment_items are shared by reference.
	 */
	private CommentItemsEntity convertCommentItem(BeanFriendCommentItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 20494, new Class[]{BeanFriendCommentItem.class}, CommentItemsEntity.class)) {
            return (CommentItemsEntity) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 20494, new Class[]{BeanFriendCommentItem.class}, CommentItemsEntity.class);
        }
		CommentItemsEntity entity = new CommentItemsEntity();
		entity.id = item.id;
		entity.story_id = item.story_id;
		entity.group_id = item.group_id;
		entity.user_id = item.user_id;
		entity.user_name = item.user_name;
		entity.user_avatar = item.user_avatar;
		entity.content = item.content;
		entity.re_user_id = item.re_user_id;
		entity.re_user_name = item.re_user_name;
		entity.re_user_avatar = item.re_user_avatar;
		entity.is_delete = item.is_delete;
		entity.is_zan = item.is_zan;
		entity.created_at = item.format_created_at;
		entity.pic_height = item.pic_height;
		entity.pic_width = item.pic_width;
		entity.content_pic = item.content_pic;
		entity.level = item.level;
		entity.in_verified = item.in_verified;
		entity.is_talent = item.is_talent;
		entity.zan_count = item.zan_count;
		entity.at_users = item.at_users;
		entity.first_image_url = item.first_image_url;
		if (item.reply_pics != null) {
			entity.reply_pics = new ArrayList<>();
			for (BeanFriendCommentReplyPhoto photoInAPI : item.reply_pics) {
				ReplyPicsEntity photo = new ReplyPicsEntity();
				photo.id = photoInAPI.id;
				photo.comment_id = photoInAPI.photo_comment_id;
				photo.created_at = photoInAPI.create_at;
				photo.photo_width = photoInAPI.photo_width;
				photo.photo_height = photoInAPI.photo_height;
				photo.photo_url = photoInAPI.photo_url;
				entity.reply_pics.add(photo);
			}
		}
		entity.comment_items = item.comment_items;
		return entity;
	}

	/**
	 * Handles a new reply. The parent is the first comment matching mSelectedCommentId, when one
	 * is set, or matching the reply's parent_id. Since && binds tighter than ||, either match is
	 * enough. A loaded group with comment containers gets a first-level copy at the front. When a
	 * parent is found, the reply is appended to it, the bottom and group counts rise, and the
	 * comments row is redrawn.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StoryRefreshReplyCommentListEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20495, new Class[]{StoryRefreshReplyCommentListEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20495, new Class[]{StoryRefreshReplyCommentListEvent.class}, Void.TYPE);
            return;
        }
		LogUtil.i("test", event.toString());
		BeanBaseStoryCommentReply.BeanStoryCommonComment mItem = event.mItem;
		BeanFriendCommentItem selectedItem = null;
		for (BeanFriendCommentItem item : mCommentsList) {
			// item.id must not be null here, because equals is called on it.
			if (mSelectedCommentId != null && item.id.equals(mSelectedCommentId) || item.id.equals(mItem.parent_id)) {
				selectedItem = item;
				break;
			}
		}
		// update group
		GroupsEntity group = findGroupById(event.mItem.group_id);
		if (group != null && group.comment_info != null && group.comment_info.comment_items != null) {
			CommentItemsEntity comment = covertFirstLevelComment(mItem);
			group.comment_info.comment_items.add(0, comment);
		}
		if (selectedItem != null) {
			if (selectedItem.comment_items == null) {
				selectedItem.comment_items = new ArrayList<BeanFriendSubComment>();
			}
			BeanFriendSubComment subComment = covertSubComment(mItem);
			selectedItem.comment_items.add(subComment);

			storyBottomCommentCountChanged(1);

			// group
			group = findGroupById(event.mItem.group_id);
			if (group != null) {
				group.comment_info.comment_count = countAdd(group.comment_info.comment_count, 1);
				mAdapter.notifySixLayoutChanged(group);
			}
			mAdapter.notifyCommentChanged();
		}
	}

	/**
	 * Copies only the fields a group comment row needs. The reply's parent_id becomes comment_pid.
	 * Zan and picture size fields are left at their defaults.
	 */
	private CommentItemsEntity covertFirstLevelComment(BeanBaseStoryCommentReply.BeanStoryCommonComment mItem) {
        if (PatchProxy.isSupport(new Object[]{mItem}, this, changeQuickRedirect, false, 20496, new Class[]{BeanBaseStoryCommentReply.BeanStoryCommonComment.class}, CommentItemsEntity.class)) {
            return (CommentItemsEntity) PatchProxy.accessDispatch(new Object[]{mItem}, this, changeQuickRedirect, false, 20496, new Class[]{BeanBaseStoryCommentReply.BeanStoryCommonComment.class}, CommentItemsEntity.class);
        }
		CommentItemsEntity comment = new CommentItemsEntity();
		comment.content = mItem.content;
		comment.id = mItem.id;
		comment.story_id = mItem.story_id;
		comment.comment_pid = mItem.parent_id;
		comment.user_id = mItem.user_id;
		comment.user_name = mItem.user_name;
		comment.user_avatar = mItem.user_avatar;
		comment.re_user_name = mItem.re_user_name;
		comment.re_user_id = mItem.re_user_id;
		comment.at_users = mItem.at_users;
		comment.content_pic = mItem.content_pic;
		comment.story_id = mItem.story_id;
		comment.group_id = mItem.group_id;
		comment.is_talent = mItem.is_talent;
		comment.created_at = mItem.created_at;
		comment.level = mItem.level;
		return comment;
	}

	/**
	 * Builds the sub-comment appended under a top-level comment: text, ids, author, reply target
	 * and @ users.
	 */
	private BeanFriendSubComment covertSubComment(BeanBaseStoryCommentReply.BeanStoryCommonComment mItem) {
        if (PatchProxy.isSupport(new Object[]{mItem}, this, changeQuickRedirect, false, 20497, new Class[]{BeanBaseStoryCommentReply.BeanStoryCommonComment.class}, BeanFriendSubComment.class)) {
            return (BeanFriendSubComment) PatchProxy.accessDispatch(new Object[]{mItem}, this, changeQuickRedirect, false, 20497, new Class[]{BeanBaseStoryCommentReply.BeanStoryCommonComment.class}, BeanFriendSubComment.class);
        }
		BeanFriendSubComment subComment = new BeanFriendSubComment();
		subComment.content = mItem.content;
		subComment.id = mItem.id;
		subComment.comment_pid = mItem.parent_id;
		subComment.user_id = mItem.user_id;
		subComment.user_name = mItem.user_name;
		subComment.user_avatar = mItem.user_avatar;
		subComment.re_user_name = mItem.re_user_name;
		subComment.re_user_id = mItem.re_user_id;
		subComment.at_users = mItem.at_users;
		return subComment;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FinishEditEvent event) {
	}

	/**
	 * When another screen reports a story as seen, the matching recommended story's view_count
	 * rises by one and only that item is refreshed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StorySeenEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20498, new Class[]{StorySeenEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20498, new Class[]{StorySeenEvent.class}, Void.TYPE);
            return;
        }
		StorysEntity storyInfo = findRecItemById(event.storyId);
		if (storyInfo == null) {
			return;
		}
		storyInfo.view_count = countAdd(storyInfo.view_count, 1);
		mAdapter.notifyOtherStoryChanged(storyInfo);
	}

	/**
	 * Keeps a group's like state and count in step with a like made elsewhere. The story-level
	 * count in the bottom tab moves by the same delta without changing the like button. Groups not
	 * on this page are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(LikeChangedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20499, new Class[]{LikeChangedEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20499, new Class[]{LikeChangedEvent.class}, Void.TYPE);
            return;
        }
		GroupsEntity group = findGroupById(event.groupId);
		if (group != null) {
			int delta = event.isLIke ? 1 : -1;
			group.is_zan = event.isLIke;
			group.zan_info.zan_count = countAdd(group.zan_info.zan_count, delta);
			storyZanCountChanged(delta, false);
			mAdapter.notifySixLayoutChanged(group);
			mAdapter.notifyStoryLikeChanged(group.is_zan);
		}
	}

	/**
	 * A deleted top-level comment that still has replies is only marked is_delete so its replies
	 * stay visible. One without replies is removed. Otherwise the id is looked up among replies.
	 * The reply is removed, and its parent is dropped once empty. The bottom count falls by one in
	 * both branches, including when no matching reply is found.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StorySubCommentPageDeleteCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20500, new Class[]{StorySubCommentPageDeleteCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20500, new Class[]{StorySubCommentPageDeleteCommentEvent.class}, Void.TYPE);
            return;
        }
		BeanFriendCommentItem mainComment = findCommentItemById(event.commentData.cid);
		if (mainComment != null) {
			if (mainComment.comment_items != null && mainComment.comment_items.size() > 0) {
				mainComment.is_delete = true;
			} else {
				mCommentsList.remove(mainComment);
			}
			storyBottomCommentCountChanged(-1);
			GroupsEntity group = findGroupById(event.commentData.gid);
			if (group != null) {
				group.comment_info.comment_count = countAdd(group.comment_info.comment_count, -1);
				mAdapter.notifySixLayoutChanged(group);
			}
			mAdapter.notifyCommentChanged();
		} else {
			int[] subPos = findSubCommentItemById(event.commentData.cid);
			if (subPos != null && mCommentsList != null && mCommentsList.get(subPos[0]) != null
					&& mCommentsList.get(subPos[0]).comment_items != null) {
				mCommentsList.get(subPos[0]).comment_items.remove(subPos[1]);
				if (mCommentsList.get(subPos[0]).comment_items.isEmpty()) {
					mCommentsList.remove(subPos[0]);
				}
				GroupsEntity group = findGroupById(event.commentData.gid);
				if (group != null) {
					group.comment_info.comment_count = countAdd(group.comment_info.comment_count, -1);
					mAdapter.notifySixLayoutChanged(group);
				}
				mAdapter.notifyCommentChanged();
			}
			storyBottomCommentCountChanged(-1);
		}
	}

	/**
	 * Linear search of mRecList by story id, returning null for an empty id or an empty list.
	 */
	private StorysEntity findRecItemById(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 20501, new Class[]{String.class}, StorysEntity.class)) {
            return (StorysEntity) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 20501, new Class[]{String.class}, StorysEntity.class);
        }
		if (TextUtils.isEmpty(id) || mRecList == null || mRecList.size() <= 0) {
			return null;
		}
		for (StorysEntity item : mRecList) {
			if (item.id.equals(id)) {
				return item;
			}
		}
		return null;
	}

	private BeanFriendCommentItem findCommentItemById(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 20502, new Class[]{String.class}, BeanFriendCommentItem.class)) {
            return (BeanFriendCommentItem) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 20502, new Class[]{String.class}, BeanFriendCommentItem.class);
        }
		for (BeanFriendCommentItem item : mCommentsList) {
			if (item.id.equals(id)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns {top-level index, reply index} of the reply with this id, or null. For example, the
	 * second reply under the first comment gives {0, 1}.
	 */
	private int[] findSubCommentItemById(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 20503, new Class[]{String.class}, int[].class)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 20503, new Class[]{String.class}, int[].class);
        }
		if (mCommentsList == null) {
			return null;
		}
		for (int i = 0; i < mCommentsList.size(); i++) {
			BeanFriendCommentItem item = mCommentsList.get(i);
			if (item.comment_items == null) {
				continue;
			}
			for (int j = 0; j < item.comment_items.size(); j++) {
				if (item.comment_items.get(j).id.equals(id)) {
					return new int[] { i, j };
				}
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20504, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20504, new Class[]{View.class}, Void.TYPE);
            return;
        }
		// The avatar is the only view registered with this listener. It opens the story owner's
		// diary.
		if (R.id.story_detail_avatar == v.getId()) {
			LauncherFacade.DIARY.launchDiary(mActivity, mStoryUID, "");
		}
	}

	/**
	 * Appends the type-2 likers row. Its adapter position is computed before the add, so with 5
	 * rows and the header shown it is inserted at 6.
	 */
	private void addEndAndLikeViewItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20505, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20505, new Class[0], Void.TYPE);
            return;
        }
		final int endViewPos = photoDataList.size() + getHeadViewCount();
		likerIndicator = new TypeIndicator();
		likerIndicator.mType = 2;
		photoDataList.add(likerIndicator);
		mAdapter.notifyItemInserted(endViewPos);
	}

	/**
	 * Adds the type-1001 row only while comments are not done. The footer is turned off when
	 * recommendations are disabled; otherwise the whole list is redrawn.
	 */
	private void addExpandItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20506, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20506, new Class[0], Void.TYPE);
            return;
        }
		if (!mIsCommentDone) {
			TypeIndicator indicator = new TypeIndicator();
			indicator.mType = 1001;
			photoDataList.add(indicator);

		}
		if (!mShowRecommend) {
			mAdapter.setFooterVisiable(false);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the comment input as a reply to the given comment and user. true is passed to
	 * setCurCommentInfo, where a top-level comment passes false, and the bottom tab is hidden the
	 * same way.
	 */
	public void showInputView(String comment_id, String user_id, String user_name) {
        if (PatchProxy.isSupport(new Object[]{comment_id, user_id, user_name}, this, changeQuickRedirect, false, 20507, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment_id, user_id, user_name}, this, changeQuickRedirect, false, 20507, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        mIsBottomTabVisible = false;
		mVBottemTab.setVisibility(View.GONE);
		CommentInfo commentInfo = new CommentInfo();
		commentInfo.comment_id = comment_id;
		commentInfo.sid = mStoryID;
		commentInfo.user_id = user_id;
		commentInfo.user_name = user_name;
		commentInfo.topic_id = mTagId;

		mCommentView.setCurType(1);
		mCommentView.setCurCommentInfo(commentInfo, true);
		mCommentView.setHideAfterCommenting(true);

		mCommentView.show((BaseActivity) getActivity(), ((BaseActivity) getActivity()).applyStatusBar);

	}

	@Override
	public void onDestroyView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20508, new Class[0], Void.TYPE);
            return;
        }
		super.onDestroyView();
		// The watched recommendation ids are reported when the view is torn down, not when the
		// fragment is destroyed.
		sendWatchedIds();

	}

	private void sendWatchedIds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20509, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20509, new Class[0], Void.TYPE);
            return;
        }
		// Joins the ids into one string with a trailing comma, so {"a","b"} becomes "a,b," in the
		// HashSet's unspecified order. It sends this as story_ids and ignores the response.
		if (mWatchedRecId.size() == 0) {
			return;
		}
		Iterator<String> item = mWatchedRecId.iterator();
		String ids = "";
		while (item.hasNext()) {
			String storyId = item.next();
			ids += storyId + ",";
		}
        HttpLauncher launcher = new HttpLauncher(mActivity, 1, Constants.Link.HOST, "client/story/detailrec_eps");
        launcher.putParam("story_ids", ids, true);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object response) {
            }

            @Override
            public void doFailure(int error, String msg) {
            }
        });
		launcher.excute();
	}

	/**
	 * Adds delta to the number shown in textView, clamped at zero. For example, "5" with -1 shows
	 * "4", and "0" with -1 shows "0". With canBeZero true a zero hides the view; otherwise a zero
	 * shows as blank text with no drawable padding. Text that is not a number is left unchanged,
	 * but the selected state is still set from delta > 0.
	 */
	public void changeLikeCount(TextView textView, int delta, boolean canBeZero) {
        if (PatchProxy.isSupport(new Object[]{textView, delta, new Byte(canBeZero ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20510, new Class[]{TextView.class, int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, delta, new Byte(canBeZero ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20510, new Class[]{TextView.class, int.class, boolean.class}, Void.TYPE);
            return;
        }
		String data = textView.getText().toString();
		try {
			int number = !TextUtils.isEmpty(data) ? Integer.parseInt(data) : 0;
			number += delta;
			if (number < 0) {
				number = 0;
			}
			textView.setText("" + number);
			if (canBeZero) {
				if (number == 0) {
					textView.setVisibility(View.GONE);
				} else {
					textView.setVisibility(View.VISIBLE);
				}
			} else {
				if (number == 0) {
					textView.setText("");
					textView.setCompoundDrawablePadding(DisplayUtil.dip2px(mActivity, 0));
				} else {
					textView.setCompoundDrawablePadding(DisplayUtil.dip2px(mActivity, 4));
				}
			}
		} catch (NumberFormatException e) {
		}
		textView.setSelected(delta > 0);
	}

	/**
	 * String counter helper: "5" with -1 gives "4", and "0" with -1 gives "0". Null, empty or
	 * non-numeric input comes back unchanged.
	 */
	private String countAdd(String source, int delta) {
        if (PatchProxy.isSupport(new Object[]{source, delta}, this, changeQuickRedirect, false, 20511, new Class[]{String.class, int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{source, delta}, this, changeQuickRedirect, false, 20511, new Class[]{String.class, int.class}, String.class);
        }
		if (!TextUtils.isEmpty(source)) {
			try {
				int number = Integer.parseInt(source) + delta;
				source = "" + (number >= 0 ? number : 0);
			} catch (NumberFormatException e) {
			}
		}
		return source;
	}

	/**
	 * 1 while the header row is shown, tied to mIsPhotoFinished_UP. Every conversion between
	 * photoDataList indexes and adapter positions adds this.
	 */
	public int getHeadViewCount() {
		return mIsPhotoFinished_UP ? 1 : 0;
	}

	/**
	 * Hides the tab immediately without touching mIsBottomTabVisible or running an animation.
	 */
	public void hideBottemTab() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20512, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20512, new Class[0], Void.TYPE);
            return;
        }
		mVBottemTab.setVisibility(View.GONE);
	}

	public void showUpLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20513, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20513, new Class[0], Void.TYPE);
            return;
        }
		mVUpLoadingView.setVisibility(View.VISIBLE);
	}

	public void hideUpLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20514, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20514, new Class[0], Void.TYPE);
            return;
        }
		mVUpLoadingView.setVisibility(View.GONE);
	}

	@Override
	public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20515, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20515, new Class[0], Boolean.TYPE);
        }
		printFragmentStack();
		// An attached all-comments fragment gets the back press first and may consume it.
		// Otherwise FinishEditEvent is posted and the host activity finished before the base
		// handler runs.
		if (mStoryAllCommentFrg != null && mStoryAllCommentFrg.isAdded() && mStoryAllCommentFrg.onBackPressed()) {
			return true;
		} else {
			EventBus.getDefault().post(new FinishEditEvent());
			if (getActivitySafely() != null) {
				getActivitySafely().finish();
			}
			return super.onBackPressed();
		}
	}

	private void printFragmentStack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20516, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20516, new Class[0], Void.TYPE);
            return;
        }
		// Logs only the child back-stack size. This page adds StoryAllCommentFrg to that stack.
		int entryCount = getChildFragmentManager().getBackStackEntryCount();
		LogUtil.d(TAG_3, "entryCount: " + entryCount);
	}

	/***
	 * 加载品牌 信息
	 */
	private void getBrandInfo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20517, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20517, new Class[0], Void.TYPE);
			return;
		}
		// Asks for brands attached to this story. Only a non-empty list is stored on
		// likerIndicator, refreshing just that row. Null, failed or empty responses, and responses
		// that arrive while the activity is finishing, change nothing.
		HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/brand/attach");
		launcher.putParam("item_id", mStoryID);
		launcher.putParam("user_id", mStoryUID);
		launcher.putParam("item_type", "story");
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object response) {
				if (PatchProxy.isSupport(new Object[] { response }, this, changeQuickRedirect, false, 20552, new Class[] { Object.class }, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[] { response }, this, changeQuickRedirect, false, 20552, new Class[] { Object.class }, Void.TYPE);
					return;
				}
				if (response == null || getActivitySafely().isFinishing()) {
					return;
				}
				BeanBaseBrandAttach result = (BeanBaseBrandAttach) response;
				if (!result.succ || result.data == null) {
					return;
				}
				BeanDataBrandAttach data = result.data;
				if (data.brands != null && !data.brands.isEmpty()) {
					likerIndicator.mBrandList = data.brands;
					int pos = photoDataList.indexOf(likerIndicator);
					if (pos >= 0) {
						mAdapter.notifyItemChanged(pos + getHeadViewCount());
					}
				}
			}
			@Override
			public void doFailure(int error, String msg) {
			}
		});
		launcher.excute(BeanBaseBrandAttach.class);
	}
}
