/*
 * Shows the detail of one sky post with its comment list and a comment box, opened with the post
 * id and sky source taken from the intent. The detail request runs first. On success it fills the
 * header, stores the photo and owner ids, and then starts the paged comment request that needs
 * those ids. Sending a comment, deleting a comment and reloading the list all adjust or reload
 * state kept in mBeanData, mCommetList and mCurPage. The title menu offers delete on the user's
 * own post and report on anyone else's. Leaving through goToBack posts favor and comment count
 * events on EventBus, but only when the post was found.
 */
package com.bellaza.infashion.fasky;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.app.friend.R;
import com.bellaza.infashion.fasky.bean.BeanSkyPhotoDetail;
import com.bellaza.infashion.friend.adapter.FriendPhotoDetailCommentAdapter;
import com.bellaza.infashion.friend.event.FriendReplySubCommentEvent;
import com.bellaza.infashion.friend.event.FriendSubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.busevent.SkyCommentEvent;
import com.bellaza.infashion.lib.busevent.SkyZanEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoDetailEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.dialog.CommonReportDialog;
import com.bellaza.infashion.lib.event.SkyPostDeleteEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.router.RouterPath;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 空间照片详情页
 */

@RouterPath(path = "friend/skyphotodetail")
public class SkyPhotoDetailAct extends BaseActivity implements View.OnClickListener {
    /**
     * 热门评论
     */
    public static final String HOT = "hot";
    /**
     * 最新评论
     */
    public static final String LATEST = "latest";
    /**
     * Pull-down stays disabled until a comment page with items arrives. An empty or failed page
     * disables it again.
     */
    private SwipeRefreshLayoutIn mRefreshLayout;
    private ListView mLvCommentList;
    private View mNoPhotoView;
    /**
     * Backing list handed to the adapter. Page 1 clears it and refills it, while later pages are
     * appended through the adapter's getList().
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> mCommetList = new ArrayList<>();
    /**
     * Post id from the "param_id" extra. It is sent as poid with every request and carried in
     * every posted event.
     */
    private String mCurPOID = "";// 照片id
    /**
     * Set from post_info.obj_id only after the detail loads, so an earlier comment request leaves
     * out pid. Comment delete events are matched against this value.
     */
    private String mCurPhotoId = "";
    /**
     * Owner id from user_info.id, passed to the adapter and used as the target of a plain comment.
     */
    private String mCurUserId = "";
    /**
     * When non-empty, setDataToView aims the comment box at this comment as a reply instead of at
     * the photo.
     */
    private String mCurCommentId = "";

    private String mFrom = "";
    /**
     * Next comment page to request. It is reset to 1 by the refresh event and advanced only after
     * a page that held comments.
     */
    private int mCurPage = 1;
    /**
     * Sky source from the "param_sky" extra, sent as from_sky in the detail and comment requests.
     */
    private String mSky = "";
    private FriendPhotoDetailCommentAdapter mCommentAdapter;
    private View mVHeader;
    private SkyHeaderHolder mHeaderHolder;
    /**
     * Last successful detail response, null until one arrives. Comment counts are edited in place
     * here, and the header reads them back.
     */
    private BeanSkyPhotoDetail mBeanData;
    /**
     * Set false when the server says the post does not exist. This stops goToBack from posting
     * count events.
     */
    private boolean mDetailExist = true;
    /**
     * When true, the first comment page scrolls past the header once, and the flag is then cleared
     * on every first-page outcome.
     */
    private boolean mAnchorEnabled;

    private InputMethodManager mInputMgr;//管理类
    private CommentInputView mCommentBox;
    private CommonImageLoaderConfig mAvatarConfig = CommonImageLoaderConfig.newInstance().asCircle().defaultImage(R.drawable.bussiness_default_avatar).
            failedImage(R.drawable.bussiness_default_avatar).scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP);
    /**
     * mTmp is scratch for the box's current screen position. mOrigin and mOriginBottom hold the
     * box's bottom edge measured once after the detail loads. For example, a top of 1800 and a
     * height of 120 give 1920. Until that measurement, mOriginBottom stays 0.
     */
    private int[] mTmp = new int[2];
    private int[] mOrigin = new int[2];
    private int mOriginBottom = 0;
    private View mMenuView;
    private Dialog mMenuDialog;
    /**
     * True when the menu dialog was built after the detail had loaded. showMenu uses it to rebuild
     * the dialog only once.
     */
    private boolean mMenuBuiltWithData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sky_photo_detail_activity);
        // With ADJUST_RESIZE, the window shrinks when the keyboard opens and the comment box moves
        // up. dispatchTouchEvent relies on that shift.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mInputMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The loading page stays until a detail failure or a comment-list callback hides it.
        showLoadingPage();

        // The intent is read before the views are built because the header holder takes mSky, and
        // init() sends mCurPOID.
        initIntent();
        initViews();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCommentBox != null) {
            mCommentBox.clearData();
            mCommentBox.unregister();
        }
    }

    @Override
    public void onBackPressed() {
        goToBack();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for an absent extra, which replaces the "" defaults of
            // these fields.
            mFrom = intent.getStringExtra("from");
            mSky = intent.getStringExtra("param_sky");
            mCurPOID = intent.getStringExtra("param_id");
            mAnchorEnabled = intent.getBooleanExtra("param_anchor_enabled", false);
        }
    }

    private void initViews() {
        TextView tvBack = (TextView) findViewById(R.id.transition_common_navigation_bar_left);
        ((TextView) findViewById(R.id.transition_common_navigation_bar_mid)).setText(R.string.sky_text_title_mid);
        TextView sky_text_title_right = (TextView) findViewById(R.id.transition_common_navigation_bar_right);
        // setCompoundDrawables does not size drawables itself, so the bounds must be set first or
        // the icon will not show at its size.
        final Drawable drawable = getResources().getDrawable(R.drawable.sky_title_right);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());// 设置边界
        sky_text_title_right.setCompoundDrawables(null, null, drawable, null);// 画在右边

        tvBack.setOnClickListener(this);
        sky_text_title_right.setOnClickListener(this);
        // Kept so the menu button can be hidden when the post does not exist.
        mMenuView = sky_text_title_right;

        mRefreshLayout = (SwipeRefreshLayoutIn) findViewById(R.id.sky_pull_refresh_view);
        mLvCommentList = (ListView) findViewById(R.id.sky_list_view);
        mNoPhotoView = findViewById(R.id.sky_no_photo);
        mCommentBox = (CommentInputView) findViewById(R.id.sky_comment_box);
        mCommentBox.setOnSendListener(mSendListener);
        mCommentBox.enableAtFunc(false);

        mCommentAdapter = new FriendPhotoDetailCommentAdapter(this, mCommetList, true);
        mVHeader = LayoutInflater.from(this).inflate(R.layout.sky_photo_detail_header, null);
        // The header is added as list position 0, so the first comment sits at position 1. Both
        // setSelection(1) calls rely on this.
        mHeaderHolder = new SkyHeaderHolder(mVHeader, mSky);

        mLvCommentList.addHeaderView(mVHeader);
        mLvCommentList.setAdapter(mCommentAdapter);

        // Scroll positions are forwarded to the header holder, which reacts to list scrolling.
        mRefreshLayout.setRawOnListScrollListener(mOnScrollListener);
        // 现在不支持上拉下拉刷新，将下拉刷新设置成不可用
        mRefreshLayout.setRefreshingUpAble(false);
        mRefreshLayout.setRefreshingDownAble(false);
    }

    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mHeaderHolder != null) {
                mHeaderHolder.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };

    private void init() {
        // The detail request is asynchronous, so the keyboard is hidden at once, before any data
        // arrives.
        loadDetailData();
        // 关闭键盘
        CommentUtil.hideKeyboard(this);
    }

    /**
     * Aims the box at the photo itself rather than a reply, asks it to show the soft input,
     * focuses it and opens the keyboard.
     */
    void onCommentIconClick() {
        setCommentBox(null, false, true);
        mCommentBox.requestFocus();
        CommentUtil.showKeyboard(mCommentBox.getContext());
    }

    /**
     * Focus is taken at once, while opening the keyboard waits 550 ms on the box's message queue.
     */
    void showCommentInputMethod() {
        mCommentBox.requestFocus();
        mCommentBox.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommentUtil.showKeyboard(mCommentBox.getContext());
            }
        }, 550);
    }

    /**
     * Uses InputMethodManager.isActive() with no view as the test for whether the keyboard is up.
     */
    boolean isKeyboardShowing() {
        return mInputMgr.isActive();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action drops the pointer index bits, so only the action kind is compared.
        final int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            mCommentBox.getLocationOnScreen(mTmp);
            int height = mCommentBox.getHeight();
            // A touch hides the keyboard when it lands above the box, the input method is active,
            // and the box's bottom has moved above its recorded position. For example, with
            // mOriginBottom 1920, a box at 1000 of height 120 and a tap at y 600, the test is 600
            // < 1000 and 1120 < 1920, so it hides. Before the detail loads, mOriginBottom is 0 and
            // the test fails.
            if (ev.getRawY() < mTmp[1] && isKeyboardShowing() && height + mTmp[1] < mOriginBottom) {
                CommentUtil.hideKeyboard(this);
                // Consuming the down event keeps the list from seeing the start of that gesture.
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private CommentInputView.OnSendListener mSendListener = new CommentInputView.OnSendListener() {
        @Override
        public void onSendSuccess(View view) {
            // Raises the stored comment count by one: empty becomes "1" and "7" becomes "8". A
            // value that does not parse is left as it is.
            if (mBeanData != null
                    && mBeanData.data != null
                    && mBeanData.data.post_info != null) {
                if (TextUtils.isEmpty(mBeanData.data.post_info.comment_count)) {
                    mBeanData.data.post_info.comment_count = "1";
                } else {
                    // 更新计数
                    try {
                        int num = Integer.valueOf(mBeanData.data.post_info.comment_count);
                        mBeanData.data.post_info.comment_count = String.valueOf(++num);
                    } catch (Exception e) {
                    }
                }
            }
            if (mHeaderHolder != null) {
                mHeaderHolder.updateCommentCount();
            }
            if (mLvCommentList != null) {
                // Runs on the list's message queue and selects position 1, the first comment under
                // the header.
                mLvCommentList.post(new Runnable() {
                    @Override
                    public void run() {
                        mLvCommentList.setSelection(1);
                    }
                });
            }
        }
    };

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.transition_common_navigation_bar_left) {
            goToBack();
        } else if (id == R.id.transition_common_navigation_bar_right) {
            showMenu();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Photos come back under request code 1011 as a serializable list in "extra_photos". Only
        // a non-empty list is handed to the comment box.
        if (requestCode == 1011
                && data != null
                && data.getExtras() != null) {
            Serializable serPhotos = data.getExtras().getSerializable("extra_photos");
            if (serPhotos != null) {
                List list = (List) serPhotos;
                if (list.size() > 0) {
                    mCommentBox.setSelectedPhoto(list);
                }
            }
        }
    }

    private void goToBack() {
        // 发送点赞、评论数事件
        if (mDetailExist) {
            EventBus.getDefault()
                    .post(new SkyZanEvent(mCurPOID, mHeaderHolder.getFavorState(), mHeaderHolder.getFavorCount()));
            EventBus.getDefault().post(new SkyCommentEvent(mHeaderHolder.getCommentCount(), mCurPOID));
        }
        finish();
    }

    private void loadDetailData() {
        // Detail request for poid and from_sky. Its result goes to mDetailListener, which then
        // triggers the comment request.
        HttpLauncher httpCore = new HttpLauncher(this, 0, Constants.Link.HOST,
                "client/sky/detail");
        httpCore.putParam("poid", mCurPOID);
        httpCore.putParam("from_sky", mSky);
        httpCore.setOnCompleteListener(mDetailListener);
        httpCore.excute(BeanSkyPhotoDetail.class);
    }

    private void showMenu() {
        // The dialog is built on first use, and built again if its first build came before the
        // detail loaded. For example, a tap before loading shows delete; a tap after loading on
        // someone else's post rebuilds it to show report. After that it is reused as is.
        if (mMenuDialog == null || (!mMenuBuiltWithData && mBeanData != null)) {
            initMenuDialog();
        }
        mMenuDialog.show();
    }

    private void initMenuDialog() {
        mMenuDialog = new Dialog(this, R.style.dialog_style_common);
        mMenuBuiltWithData = mBeanData != null;
        mMenuDialog.setContentView(R.layout.sky_photo_detail_menu_layout);
        Window window = mMenuDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        // Setting the width to MATCH_PARENT makes the bottom-anchored dialog span the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mMenuDialog.getWindow().setAttributes(lp);

        final View vDelete = mMenuDialog.findViewById(R.id.sky_menu_delete);
        final View vReport = mMenuDialog.findViewById(R.id.sky_menu_report);
        final View vCancel = mMenuDialog.findViewById(R.id.sky_menu_cancel);
        // The dialog is reused, and is built again once after the detail has loaded, so delete
        // versus report follows the loaded data. Until the detail has loaded, delete is shown.
        if (mBeanData != null
                && mBeanData.data != null
                && mBeanData.data.post_info != null
                && !mBeanData.data.post_info.is_user_own) {
            vDelete.setVisibility(View.GONE);
            vReport.setVisibility(View.VISIBLE);
        } else {
            vDelete.setVisibility(View.VISIBLE);
            vReport.setVisibility(View.GONE);
        }

        // Each option runs its action, if it has one, and then dismisses the dialog. Cancel only
        // dismisses.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int id = view.getId();
                if (id == R.id.sky_menu_delete) {
                    delete();
                } else if (id == R.id.sky_menu_report) {
                    report();
                } else if (id == R.id.sky_menu_cancel) {

                }
                mMenuDialog.dismiss();
            }
        };
        vDelete.setOnClickListener(listener);
        vReport.setOnClickListener(listener);
        vCancel.setOnClickListener(listener);//设置监听器
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.e("xxxx", "focus : " + hasFocus);
    }

    private void report() {
        // The report dialog is configured with the type "sky" and this post's id.
        CommonReportDialog.build(this)
                .configParam("sky", mCurPOID)
                .show();
    }

    private void delete() {
        // Delete request for the current post. A successful result posts a deletion event and
        // leaves the screen.
        HttpLauncher httpCore = new HttpLauncher(this, 0, Constants.Link.HOST,
                "client/sky/del");
        httpCore.putParam("poid", mCurPOID);
        httpCore.setOnCompleteListener(mDetailDelListener);
        httpCore.excute(BaseBean.class);
    }

    /**
     * Runs after a successful detail load, so mCurPhotoId is set. With no comment id, the box
     * targets the photo. Otherwise it builds a reply target from the "user_name" and "user_id"
     * extras.
     */
    private void setDataToView() {
        if (TextUtils.isEmpty(mCurCommentId)) {
            // 普通评论
            setCommentBox(null, false, false);
        } else {
            // if @
            String userName = getIntent().getStringExtra("user_name");
            String userId = getIntent().getStringExtra("user_id");
            BeanBaseFriendComment.BeanFriendCommentItem comment = new BeanBaseFriendComment.BeanFriendCommentItem();
            comment.id = mCurCommentId;
            comment.photo_id = mCurPhotoId;
            comment.user_name = userName;
            comment.user_id = userId;
            setCommentBox(comment, true, false);
        }
    }

    /**
     * pid and uid are added only once the detail has filled them. A new listener is created for
     * each request, and it reads mCurPage when the result arrives.
     */
    private void getCommentList() {
        HttpLauncher core = new HttpLauncher(SkyPhotoDetailAct.this, 0, FriendConstants.Link.HOST,
                "client/comment");
        if (!TextUtils.isEmpty(mCurPhotoId)) {
            core.putParam("pid", mCurPhotoId);
        }
        if (!TextUtils.isEmpty(mCurUserId)) {
            core.putParam("uid", mCurUserId);
        }
        core.putParam("page", String.valueOf(mCurPage));
        core.putParam("poid", mCurPOID);
        core.putParam("from_sky", mSky);
        core.setOnCompleteListener(new GetCommentListListener());
        core.excute(BeanBaseFriendComment.class);
    }

    /**
     * Tags each item's title with its section ("hot" or "latest") in place. It returns null for a
     * null or empty list, which is why callers check for null.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> setCommentList(List<BeanBaseFriendComment.BeanFriendCommentItem> commentList, String from) {
        if (commentList == null || commentList.size() == 0) {
            return null;
        }
        for (BeanBaseFriendComment.BeanFriendCommentItem item : commentList) {
            item.title = from;
        }
        return commentList;
    }

    /**
     * 回复评论
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendReplySubCommentEvent event) {
        // Builds a reply target from the event's sub comment, using its photo_comment_id as
        // comment_id. from_sky is set only if the detail has loaded. The box is then put in reply
        // mode.
        if (event == null || event.mSubComment == null) {
            return;
        }
        // 本地效验都通过了，处理逻辑
        CommentInfo commentInfo = new CommentInfo();
        commentInfo.photo_id = event.mSubComment.photo_id;
        commentInfo.comment_id = event.mSubComment.photo_comment_id;
        commentInfo.user_name = event.mSubComment.user_name;
        commentInfo.user_id = event.mSubComment.user_id;
        commentInfo.topic_id = event.mSubComment.topic_id;
        if (mBeanData != null
                && mBeanData.data != null
                && mBeanData.data.post_info != null) {
            commentInfo.from_sky = mBeanData.data.post_info.from_sky;
        }
        commentInfo.poid = mCurPOID;
        mCommentBox.setCurCommentInfo(commentInfo, true);
    }

    /**
     * A null comment means a plain comment on the photo owned by mCurUserId. Otherwise the box
     * replies to that comment and its author.
     */
    public void setCommentBox(BeanBaseFriendComment.BeanFriendCommentItem commentInfo, boolean isReply, boolean isShowKeyBoard) {
        CommentInfo info = new CommentInfo();
        if (commentInfo == null) {
            info.photo_id = mCurPhotoId;
            info.user_id = mCurUserId;
        } else {
            info.photo_id = commentInfo.photo_id;
            info.comment_id = commentInfo.id;
            info.user_name = commentInfo.user_name;
            info.user_id = commentInfo.user_id;
        }
        if (mBeanData != null
                && mBeanData.data != null
                && mBeanData.data.post_info != null) {
            info.from_sky = mBeanData.data.post_info.from_sky;
        }
        info.poid = mCurPOID;
        mCommentBox.setShowSoftInput(isShowKeyBoard);
        mCommentBox.setCurCommentInfo(info, isReply);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendRefreshPhotoDetailEvent event) {
        // Records a statistics event, with the user id for an @ reply or without it for a plain
        // comment. The list then reloads from page 1, even when the event is null.
        if (event != null) {
            if (!TextUtils.isEmpty(event.mUserId)) {// @ 评论
                ContentValues valuesAt = new ContentValues();
                valuesAt.put("user_id", event.mUserId);
                valuesAt.put("tz_id", mCurPOID);
                StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_back_comment30, valuesAt);
            } else {// 普通评论
                ContentValues valuesComment = new ContentValues();
                valuesComment.put("tz_id", mCurPOID);
                StatisticsUtil.ALL.onEvent(R.string.um_upskyfeed_comment30, valuesComment);
            }
        }
        // Resetting to page 1 makes the listener replace the list instead of appending to it.
        mCurPage = 1;
        getCommentList();// 刷新评论列表
    }

    /**
     * 评论删除，包括一级评论和二级评论
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendSubCommentPageDeleteCommentEvent event) {
        // Only events for this photo with a non-empty comment id are handled.
        if (event != null && !TextUtils.isEmpty(event.pid) && event.pid.equals(mCurPhotoId)
                && !TextUtils.isEmpty(event.cid)) {
            final List<BeanBaseFriendComment.BeanFriendCommentItem> list = mCommentAdapter.getList();
            if (list == null || list.size() <= 0) {
                return;
            }
            // 遍历查找父评论
            int subIndex = -1;// 子评论位置
            int index = -1;// 父评论位置
            boolean refresh = false;// 控制刷新
            // Finds the top-level comment whose id equals cid. For a sub-comment delete, index is
            // set only when subCid is also found, so a missing sub comment leaves both indices at
            // -1 and nothing changes.
            for (int i = 0; i < list.size(); i++) {
                BeanBaseFriendComment.BeanFriendCommentItem item = list.get(i);
                if (!TextUtils.isEmpty(item.id) && item.id.equals(event.cid)) {
                    // 1、如果只有删除二级评论
                    if (!event.mDeleteParent) {
                        List<BeanBaseFriendComment.BeanFriendSubComment> subComment = item.comment_items;
                        if (subComment != null && subComment.size() > 0) {
                            for (int j = 0; j < subComment.size(); j++) {
                                BeanBaseFriendComment.BeanFriendSubComment c = subComment.get(j);
                                if (!TextUtils.isEmpty(c.id) && !TextUtils.isEmpty(event.subCid) && c.id.equals(event.subCid)) {
                                    subIndex = j;
                                    index = i;
                                    break;
                                }
                            }
                        }
                        break;
                    } else {// 2、如果删除父评论
                        index = i;
                        break;
                    }
                }
            }
            // A deleted parent is flagged with is_delete but kept in the list, so its replies can
            // still show.
            if (event.mDeleteParent) {// 删除一级评论
                if (index > -1) {
                    BeanBaseFriendComment.BeanFriendCommentItem item = list.get(index);
                    item.is_delete = true;
                    mCommentAdapter.notifyDataSetChanged();
                    refresh = true;
                }
            } else {// 删除二级评论
                if (index > -1) {
                    BeanBaseFriendComment.BeanFriendCommentItem item = list.get(index);
                    if (subIndex > -1) {
                        item.comment_items.remove(subIndex);
                        // Once a flagged parent loses its last reply, the whole item is removed.
                        if (item.comment_items.size() == 0 && item.is_delete) {
                            list.remove(index);
                        }
                        mCommentAdapter.notifyDataSetChanged();
                        refresh = true;
                    }
                }
            }
            // 目前更新逻辑直接减一
            if (refresh) {
                if (mBeanData != null
                        && mBeanData.data != null
                        && mBeanData.data.post_info != null) {
                    String commentCount = mBeanData.data.post_info.comment_count;
                    if (!TextUtils.isEmpty(commentCount)) {
                        int count = -1;
                        try {
                            count = Integer.valueOf(commentCount);
                            count--;
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (count >= 0) {
                            mBeanData.data.post_info.comment_count = String.valueOf(count);
                            mHeaderHolder.updateCommentCount();
                        }
                    }
                }
            }
        }
    }

    HttpCore.OnCompleteListener mDetailListener = new HttpCore.OnCompleteListener() {
        @Override
        public void doSuccess(Object baseBean) {
            // mDestroyed makes the callback do nothing once the activity is gone.
            if (mDestroyed) {
                return;
            }
            BeanSkyPhotoDetail beanSkyPhotoDetail = (BeanSkyPhotoDetail) baseBean;
            if (beanSkyPhotoDetail != null) {
                if (beanSkyPhotoDetail.succ) {
                    mDetailExist = true;
                    mBeanData = beanSkyPhotoDetail;
                    // On success the loading page stays up until the comment request's listener
                    // hides it.
                    mHeaderHolder.setDataToView(beanSkyPhotoDetail);
                    mNoPhotoView.setVisibility(View.GONE);
                    mCommentBox.setVisibility(View.VISIBLE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    mCommentAdapter.notifyDataSetChanged();
                    // Posted so the box is measured after layout, before any keyboard resize. This
                    // gives the bottom edge that dispatchTouchEvent compares against.
                    mCommentBox.post(new Runnable() {
                        @Override
                        public void run() {
                            mCommentBox.getLocationOnScreen(mOrigin);
                            mOriginBottom = mOrigin[1] + mCommentBox.getHeight();
                        }
                    });

                    // The ids must be stored before getCommentList, which reads them when it
                    // builds the request.
                    if (mBeanData.data != null
                            && mBeanData.data.post_info != null) {
                        mCurPhotoId = mBeanData.data.post_info.obj_id;
                    }
                    if (mBeanData.data != null
                            && mBeanData.data.user_info != null) {
                        mCurUserId = mBeanData.data.user_info.id;
                        mCommentAdapter.setCurPhotoUserId(mCurUserId);
                    }
                    getCommentList();
                    setDataToView();
                } else {
                    // A missing post shows the empty page and hides the menu, box and list.
                    // mDetailExist is set false, so back sends no events.
                    hideLoadingPage();
                    toastShort(beanSkyPhotoDetail.msg);
                    mDetailExist = false;
                    mMenuView.setVisibility(View.GONE);
                    // 不存在空间照片详情，设置异常状态页面
                    mCommentBox.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.GONE);
                    mNoPhotoView.setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void doFailure(int error, String msg) {
            if (mDestroyed) {
                return;
            }
            hideLoadingPage();
            toastShort("请求失败");
        }
    };

    HttpCore.OnCompleteListener mDetailDelListener = new HttpCore.OnCompleteListener() {
        @Override
        public void doSuccess(Object baseBean) {
            // A failed result shows the server message, or a generic error when there is no body.
            BaseBean base = (BaseBean) baseBean;
            if (base == null || !base.succ) {
                if (base != null) {
                    toastShort(base.msg);
                } else {
                    toastShort(getString(R.string.sky_text_op_err));
                }
                return;
            }
            // Posted on the list's queue. It announces the deletion, then goToBack posts the count
            // events and finishes.
            mLvCommentList.post(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new SkyPostDeleteEvent(mCurPOID));
                    goToBack();
                }
            });
        }

        @Override
        public void doFailure(int error, String msg) {
            toastShort("请求失败");
        }
    };

    /**
     * Merges one page of comments into the list and applies the one-time anchor scroll on page 1.
     */
    private class GetCommentListListener implements HttpCore.OnCompleteListener {
        @Override
        public void doSuccess(Object baseBean) {
            // A null response ends the refresh, hides the loading page and drops the anchor
            // request.
            if (baseBean == null) {
                hideLoadingPage();
                mRefreshLayout.setRefreshingDown(false);
                if (mCurPage == 1 && mAnchorEnabled) {
                    mAnchorEnabled = false;
                }
                return;
            }
            BeanBaseFriendComment comment = (BeanBaseFriendComment) baseBean;
            if (comment.data != null) {
                // Page 1 clears the list first, so a reload does not keep old comments.
                if (mCurPage == 1) {
                    mCommetList.clear();
                    mCommentAdapter.notifyDataSetChanged();
                }
                if ((comment.data.comment_items != null && comment.data.comment_items.size() != 0)
                        || (comment.data.comment_hot_items != null && comment.data.comment_hot_items.size() != 0)) {
                    List<BeanBaseFriendComment.BeanFriendCommentItem> list = new ArrayList<BeanBaseFriendComment.BeanFriendCommentItem>();
                    List<BeanBaseFriendComment.BeanFriendCommentItem> latestComment = setCommentList(comment.data.comment_items, LATEST);
                    List<BeanBaseFriendComment.BeanFriendCommentItem> hotComment = setCommentList(comment.data.comment_hot_items, HOT);
                    // Hot comments come before latest ones. Whether section titles show is decided
                    // only on page 1.
                    if (hotComment != null && hotComment.size() != 0) {
                        list.addAll(hotComment);
                        if (mCurPage == 1) {
                            mCommentAdapter.setShowTitle(true);
                        }
                    } else {
                        if (mCurPage == 1) {
                            mCommentAdapter.setShowTitle(false);
                        }
                    }
                    if (latestComment != null && latestComment.size() != 0) {
                        list.addAll(latestComment);
                    }
                    if (mCurPage == 1) {
                        mRefreshLayout.setRefreshingDownAble(true);
                        mCommetList.addAll(list);
                    } else {
                        mCommentAdapter.getList().addAll(list);
                    }
                    mCommentAdapter.notifyDataSetChanged();
                    mRefreshLayout.setRefreshingDownAble(true);
                    // Selects the first comment, then posts the scroll by the header's anchor
                    // height so it runs after the selection, and clears the flag.
                    if (mCurPage == 1 && mAnchorEnabled) {
                        mLvCommentList.post(new Runnable() {
                            @Override
                            public void run() {
                                mLvCommentList.setSelection(1);
                                mLvCommentList.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mLvCommentList.smoothScrollBy(mHeaderHolder.getAnchorHeight(), 0);
                                        mAnchorEnabled = false;
                                    }
                                });
                            }
                        });
                    }
                    // The page advances only after a page that held comments, so an empty page
                    // does not move it.
                    mCurPage++;
                } else {
                    // An empty page turns off pull-to-load, since there is nothing more to fetch.
                    mRefreshLayout.setRefreshingDownAble(false);
                    if (mCurPage == 1 && mAnchorEnabled) {
                        mAnchorEnabled = false;
                    }
                }
            } else {
                mRefreshLayout.setRefreshingDownAble(false);
                if (mCurPage == 1) {

                }
                if (mCurPage == 1 && mAnchorEnabled) {
                    mAnchorEnabled = false;
                }
            }
            mRefreshLayout.setRefreshingDown(false);
            hideLoadingPage();
        }

        @Override
        public void doFailure(int error, String msg) {
            // On failure the refresh ends, pulling is disabled and the loading page is hidden.
            mRefreshLayout.setRefreshingDown(false);
            mRefreshLayout.setRefreshingDownAble(false);
            hideLoadingPage();
        }
    }
}
