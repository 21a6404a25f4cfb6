/*
 * Builds a comment composer on top of RelativeLayout. It holds a text box, an emoji pager, a tool
 * box with a photo button, and horizontal rows of picked photos and @-mentioned friends, and it
 * posts either a top-level comment or a reply for a photo or story target. The host sets the
 * target with setCurCommentInfo and must supply a Dialog through setDialog, because every
 * keyboard-hiding call reads that dialog's window. For a reply, gotoSend goes straight to
 * startReplyCommentTask; for a comment, PostCommentAsyncTask compresses the picked photos,
 * uploadPhoto sends each one, and setReplyPhotoNewUrl counts the results and calls
 * startCommentPhotoTask once every photo has a URL. State reaches the rest of the app through
 * EventBus events and through FriendInfo's stored @-friend selection and emoji cache. Each method
 * first asks PatchProxy.isSupport and, when that returns true, hands the call to
 * PatchProxy.accessDispatch instead of running its own body.
 */
package com.bellaza.infashion.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.bean.BeanBaseCommentReply;
import com.bellaza.infashion.lib.bean.BeanBaseStoryCommentReply;
import com.bellaza.infashion.lib.bean.BeanCommonComment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseCommentCardList;
import com.bellaza.infashion.lib.bean.friend.BeanBaseCommentEmoji;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendChooseFriends;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.busevent.CommentAddEvent;
import com.bellaza.infashion.lib.busevent.friend.EmojiSelectedEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendChooseAtFriendsEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendHideSelectedListEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshCardListEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendRefreshPhotoDetailEvent;
import com.bellaza.infashion.lib.busevent.friend.FriendShowGotoSeeTagEvent;
import com.bellaza.infashion.lib.busevent.friend.StoryRefreshReplyCommentListEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.component.comment.EmojiSectionAdapter;
import com.bellaza.infashion.lib.component.comment.FriendAtFriendsAdapter;
import com.bellaza.infashion.lib.component.comment.FriendInfo;
import com.bellaza.infashion.lib.component.comment.FriendSelectPhotoAdapter;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.function.StringLimitTextWatcher;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.task.bean.BeanTask;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.upload.defaults.DefaultEntrance;
import com.bellaza.infashion.lib.util.AOSPUtils;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.lib.util.BussGenderUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.view.EditTextPreIme;
import com.bellaza.infashion.lib.view.ICommentInput;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ICommentInput, and gotoSelectPhoto is that interface's override; the photo adapter is
 * constructed with this view so it can reach it.
 */
public class CommentInputView extends RelativeLayout implements ICommentInput {
    /**
     * Static field passed to every PatchProxy check in this class; each anonymous and inner class
     * declares its own copy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * setDataToView casts this to Activity, so the context stored here has to be an Activity for
     * inflation to finish.
     */
    private Context mContext;
    /**
     * When set, the photo picker starts from this fragment, or from its parent, so the picker
     * result comes back to that fragment; when null it starts from the context.
     */
    private Fragment mFragment;
    private RecyclerView mRvPhotoList;
    private RecyclerView mRvAtList;
    private View mVSelectPhotoBtn;
    private View mVAtBtn;
    private View mVEmojiBox;
    private View mVToolBox;
    private ImageView mIvEmoji;
    private EditTextPreIme mEtComment;
    private View mVSendBtn;
    private View mVAddBtn;

    private ViewPager mPager;
    private CirclePageIndicator mIndicator;

    private FriendSelectPhotoAdapter mSelectPhotoAdapter;
    private FriendAtFriendsAdapter mAtFriendsAdapter;
    /**
     * Local copy of FriendInfo's shared @-friend selection, reloaded on FriendChooseAtFriendsEvent
     * and sent as the atusers JSON; the @ adapter renders this same list object.
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mAtFriendsList = new ArrayList<>();
    /**
     * Matches the literal 15 that gotoSelectFriends checks against the shared selection.
     */
    public static final int AT_FRIENDS_MAX_COUNT = 15;
    /**
     * Paths returned by the photo picker; the same list object is handed to
     * FriendSelectPhotoAdapter, so it is only changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<String> mSelectedPhotoList = new ArrayList<>();
    /**
     * gotoSelectPhoto lets the picker return this many minus the photos already chosen.
     */
    public static final int PHOTO_MAX_COUNT = 9;
    /**
     * Emoji per pager page; setPage starts a new page at every multiple of it.
     */
    private static final int COUNT_EACH_PAGE = 8;
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_STORY = 1;
    /**
     * Chooses the endpoints, the request parameters and the response bean class; any value other
     * than TYPE_PHOTO or TYPE_STORY makes both send tasks stop without a request.
     */
    private int mCurType = TYPE_PHOTO;
    /**
     * Values of FriendHideSelectedListEvent.mType: 1 hides the @ row and 0 hides the photo row.
     */
    public static final int TYPE_SELECT_FRIENDS = 1;
    public static final int TYPE_SELECT_PHOTO = 0;
    /**
     * True while replying to an existing comment; it hides the photo and emoji buttons and sends
     * gotoSend to the reply endpoint.
     */
    private boolean mIsSubComment;
    private String mCurPhotoUserId = "";
    private static final String TAG = "CommentInputView";
    /**
     * When true, a successful send hides the whole view.
     */
    private boolean mHideAfterCommenting;
    /**
     * Must be set before switchBox with a non-zero index, the back-press handler or either send
     * task runs, since each reads its window to hide the keyboard.
     */
    private Dialog mDialog;
    /**
     * Shows and hides the loading dialog around compression, uploads and requests.
     */
    private ShowSthUtil mShowSthUtil;
    /**
     * One entry per successfully compressed photo, in selection order; an index here is the
     * position given to CommentPhotoUploader.
     */
    private List<ReplyPhotoInfo> mReplyPhotoList = new ArrayList<>();
    /**
     * False after any upload fails; the next gotoSend then re-uploads only entries without a url
     * instead of compressing again.
     */
    private boolean mUploadAllSucceed = true;
    /**
     * Uploads that returned a URL; it is kept across a failed round so a retry can count on from
     * it.
     */
    private int mUploadSucceedCount;
    /**
     * Upload results received in the current round, success or failure; once it reaches the list
     * size with a failure, the user is told and it resets.
     */
    private int mUploadTotalCount;
    /**
     * When false, setCurCommentInfo focuses the text box without asking for the soft keyboard.
     */
    private boolean mShowSoftinput = true;
    /**
     * Id of the target the current draft belongs to; a different target in setCurCommentInfo wipes
     * the draft.
     */
    private String mLastPhotoId = "";
    private OnVisibilityChangeListener mOnVisibilityChangeListener;
    private OnSendListener mListener;
    /**
     * Emoji picked from the emoji box, or null; when set it is prefixed to the content as a tagged
     * token, and on its own it is enough to allow sending.
     */
    public BeanBaseCommentEmoji.BeanDataCommentEmojiInfo mCurEmojiInfo;

    /**
     * Null until setCurCommentInfo is called; both send tasks hide the loading dialog and stop
     * while it is null.
     */
    private CommentInfo mCurCommentInfo; // 当前回复人评论的信息

    /**
     * All constructors inflate the layout through initMembers; the child views are looked up only
     * later, in onFinishInflate.
     */
    public CommentInputView(Context context) {
        super(context);
        initMembers(context);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMembers(context);
    }

    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMembers(context);
    }

    /**
     * Called from onVisibilityChanged with the new visibility, only when this view's own
     * visibility changes.
     */
    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mOnVisibilityChangeListener = listener;
    }

    /**
     * Read by setCurCommentInfo, so it must be set before that call to take effect.
     */
    public void setShowSoftInput(boolean showSoftinput) {
        mShowSoftinput = showSoftinput;
    }

    public boolean isShowSoftinput() {
        return mShowSoftinput;
    }

    public void setCurFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Set this before setCurCommentInfo, which branches on it to decide which ids identify the
     * target.
     */
    public void setCurType(int type) {
        mCurType = type;
    }

    /**
     * Notified after a successful photo reply or any successful top-level comment; story replies
     * do not call it.
     */
    public void setOnSendListener(OnSendListener listener) {
        mListener = listener;
    }

    /**
     * Inflates the keyboard layout with this view as its root, stores the context and builds the
     * loading-dialog helper on it.
     */
    private void initMembers(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 14820, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 14820, new Class[]{Context.class}, void.class);
        } else {
            LayoutInflater.from(context).inflate(R.layout.business_layout_comment_keyboard, this);

            if (mContext instanceof ContextWrapper) {
                mContext = ((ContextWrapper) context).getBaseContext();
            } else {
                mContext = context;
            }

            mShowSthUtil = new ShowSthUtil(mContext);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14821, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14821, new Class[0], void.class);
        } else {
            super.onFinishInflate();
            // Order matters: initView assigns the child views, setDataToView then attaches
            // adapters to them and getEmojiData fills the pager; registering last means events
            // arrive only after every view exists.
            initView();
            setDataToView();
            getEmojiData();

            // EventBus rejects registering the same subscriber twice, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Drops the EventBus subscription on request; after the first call, later calls do nothing
     * because of the check.
     */
    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14822, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14822, new Class[0], void.class);
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Detaching from the window does not touch the EventBus subscription; it is dropped only on
     * GONE or through unregister.
     */
    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14823, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14823, new Class[0], void.class);
        } else {
            super.onDetachedFromWindow();
        }
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 14824, new Class[]{View.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 14824, new Class[]{View.class, int.class}, void.class);
        } else {
            super.onVisibilityChanged(changedView, visibility);

            // Ancestor visibility changes reach this callback too; only changes to this view
            // itself are handled.
            if (changedView == this) {
                // Hiding collapses both panels, drops the EventBus subscription and closes the
                // soft keyboard, so the next show starts with only the text box.
                if (visibility == GONE) {
                    if (mVEmojiBox != null) {
                        mVEmojiBox.setVisibility(GONE);
                    }

                    if (mVToolBox != null) {
                        mVToolBox.setVisibility(GONE);
                    }

                    EventBus.getDefault().unregister(this);

                    // hideSoftInput needs an Activity; with any other context the keyboard is left
                    // as it is.
                    if (mContext instanceof Activity) {
                        CommentUtil.hideSoftInput((Activity) mContext, mEtComment);
                    }

                } else if (visibility == VISIBLE) {
                    // Showing the view again restores the subscription that was dropped on GONE.
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                }

                if (mOnVisibilityChangeListener != null) {
                    mOnVisibilityChangeListener.onChange(visibility);
                }
            }
        }
    }

    /**
     * 是否允许@功能
     */
    public void enableAtFunc(boolean enable) {
        // mVAtBtn is assigned in initView, so this must run after inflation has finished.
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14825, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14825, new Class[]{boolean.class}, void.class);
        } else {
            mVAtBtn.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Finds the children and sets both rows to horizontal lists before setEmojiLayout and
     * setListeners, which use the fields assigned here.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14826, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14826, new Class[0], void.class);
        } else {
            mRvPhotoList = (RecyclerView) findViewById(R.id.rv_photo_list);
            LinearLayoutManager photoLinearLayoutManager = new LinearLayoutManager(mContext);
            photoLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvPhotoList.setLayoutManager(photoLinearLayoutManager);

            mRvAtList = (RecyclerView) findViewById(R.id.rv_at_list);
            LinearLayoutManager atLinearLayoutManager = new LinearLayoutManager(mContext);
            atLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvAtList.setLayoutManager(atLinearLayoutManager);

            mIvEmoji = (ImageView) findViewById(R.id.iv_emoji);
            mVAddBtn = findViewById(R.id.iv_add);
            mVAtBtn = findViewById(R.id.iv_comment_at);
            mEtComment = (EditTextPreIme) findViewById(R.id.et_content);
            mVSendBtn = findViewById(R.id.tv_send);
            mVEmojiBox = findViewById(R.id.rl_emojibox);
            mVToolBox = findViewById(R.id.ll_toolbox);
            mVSelectPhotoBtn = findViewById(R.id.tv_picture);

            setEmojiLayout();
            setListeners();
            // Limits the input through StringLimitTextWatcher with a bound of 1000, passing the
            // max-input hint string.
            mEtComment.addTextChangedListener(new StringLimitTextWatcher(mEtComment, 1000, mContext.getString(R.string.business_input_max_hint)));
            mEtComment.setOnBackPressListener(new EditTextPreIme.OnBackPressListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onBack() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14858, new Class[0], boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14858, new Class[0], boolean.class);
                    } else {
                        // Back in the text box hides the keyboard; if this view is visible it is
                        // hidden too and the event is consumed, otherwise false lets back go on to
                        // default handling.
                        CommentUtil.hideKeyboard(mContext, mDialog.getWindow());

                        if (getVisibility() == View.VISIBLE) {
                            setVisibility(GONE);
                            return true;
                        }

                        return false;
                    }
                }
            });
        }
    }


    private void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14827, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14827, new Class[0], void.class);
        } else {
            // Both adapters wrap the live lists, so editing those lists in place and calling
            // notifyDataSetChanged is all it takes to refresh them.
            mSelectPhotoAdapter = new FriendSelectPhotoAdapter((Activity) mContext, mSelectedPhotoList, CommentInputView.this);
            mRvPhotoList.setAdapter(mSelectPhotoAdapter);

            mAtFriendsAdapter = new FriendAtFriendsAdapter((Activity) mContext, mAtFriendsList);
            mRvAtList.setAdapter(mAtFriendsAdapter);
        }
    }

    public void setCurPhotoUserId(String photoUserId) {
        mCurPhotoUserId = photoUserId;
    }

    public void setHideAfterCommenting(boolean hide) {
        mHideAfterCommenting = hide;
    }

    public void setDialog(Dialog dialog) {
        mDialog = dialog;
    }

    /**
     * Merges newly picked paths: entries already present are removed first and then all new paths
     * are appended, so a repeat moves to the end instead of appearing twice. Example: current [a,
     * b] with picked [b, c] gives [a, b, c]; current [a, b] with picked [a] gives [b, a]. A null
     * list changes nothing, and the photo row is shown only when the list is non-empty.
     */
    public void setSelectedPhoto(List<String> photoList) {
        if (PatchProxy.isSupport(new Object[]{photoList}, this, changeQuickRedirect, false, 14828, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{photoList}, this, changeQuickRedirect, false, 14828, new Class[]{List.class}, void.class);
        } else {
            if (photoList != null) {
                List<String> removeList = new ArrayList<String>();

                for (String photo : photoList) {
                    for (String selectedPhoto : mSelectedPhotoList) {
                        if (photo.equals(selectedPhoto)) {
                            removeList.add(selectedPhoto);
                            break;
                        }
                    }
                }

                mSelectedPhotoList.removeAll(removeList);
                mSelectedPhotoList.addAll(photoList);
                mSelectPhotoAdapter.notifyDataSetChanged();

                if (mSelectedPhotoList != null && mSelectedPhotoList.size() > 0) {
                    mRvPhotoList.setVisibility(VISIBLE);
                } else {
                    mRvPhotoList.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Points the composer at a target and prepares the text box. A null info, or a missing target
     * id (photo_id for photos, sid for stories), returns before anything changes.
     */
    public void setCurCommentInfo(CommentInfo commentInfo, boolean isSubComment) {
        if (PatchProxy.isSupport(new Object[]{commentInfo, new Byte(isSubComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14829, new Class[]{CommentInfo.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{commentInfo, new Byte(isSubComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14829, new Class[]{CommentInfo.class, boolean.class}, void.class);
        } else {
            if (commentInfo != null) {
                if (mCurType == TYPE_PHOTO) {
                    if (TextUtils.isEmpty(commentInfo.photo_id)) {
                        return;
                    }

                    // A different photo discards the draft, selections and picked photos, while
                    // the same photo keeps them; the first call also clears, because mLastPhotoId
                    // starts empty.
                    if (!mLastPhotoId.equals(commentInfo.photo_id)) {
                        clearData();
                    }

                    mLastPhotoId = commentInfo.photo_id;

                } else if (mCurType == TYPE_STORY) {
                    if (TextUtils.isEmpty(commentInfo.sid)) {
                        return;
                    }

                    // A story target matches when the stored id equals either gid or sid, and an
                    // empty stored id never clears; gid is stored when present, otherwise sid.
                    // Example: stored g1, new gid g1 and sid s9 keeps the draft; stored g1, new
                    // gid empty and sid s2 clears it and stores s2.
                    if (!TextUtils.isEmpty(mLastPhotoId) && !mLastPhotoId.equals(commentInfo.gid) && !mLastPhotoId.equals(commentInfo.sid)) {
                        clearData();
                    }

                    mLastPhotoId = commentInfo.gid;

                    if (TextUtils.isEmpty(mLastPhotoId)) {
                        mLastPhotoId = commentInfo.sid;
                    }
                }

                mIsSubComment = isSubComment;
                mCurCommentInfo = commentInfo;

                // Replies carry neither photos nor an emoji button; clearData shows both buttons
                // again.
                if (mIsSubComment) {
                    mVAddBtn.setVisibility(GONE);
                    mIvEmoji.setVisibility(GONE);
                } else {
                    mVAddBtn.setVisibility(VISIBLE);
                    mIvEmoji.setVisibility(VISIBLE);
                }

                // A comment_id means replying to a person, so the hint names them by alias;
                // otherwise the generic comment hint is used.
                if (!TextUtils.isEmpty(mCurCommentInfo.comment_id)) {
                    String alias = AliasUtil.getAliasName(mCurCommentInfo.user_id, mCurCommentInfo.user_name);
                    String hint = String.format(mContext.getString(R.string.friend_comment_reply), alias);
                    mEtComment.setHint(hint);
                } else {
                    mEtComment.setHint(mContext.getString(R.string.friend_input_comment_hint));
                }

                mEtComment.requestFocus();

                // The keyboard is requested 200 ms after focus, through a new Handler on the
                // calling thread's looper.
                if (mShowSoftinput) {
                    new Handler().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14866, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14866, new Class[0], void.class);
                            } else {
                                CommentUtil.showSoftInput(mContext, mEtComment);
                            }
                        }
                    }, 200);
                }
            }
        }
    }

    private void setEmojiLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14830, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14830, new Class[0], void.class);
        } else {
            mPager = (ViewPager) findViewById(R.id.pager_emoji);
            // Keeps three pages on each side of the current one alive.
            mPager.setOffscreenPageLimit(3);

            int width = DisplayUtil.getScreenWidth(mContext);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
            // Pager height is half the screen width plus 50 px; for example, a width of 1080 px
            // gives 590 px.
            params.height = width / 2 + 50;
            mPager.setLayoutParams(params);

            mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            // Indicator dots get a 3 dp radius and no outline stroke.
            int radius = DisplayUtil.dip2px(mContext, 3);
            mIndicator.setRadius(radius);
            mIndicator.setStrokeWidth(0);
        }
    }

    /**
     * Opens the friend-picker route unless the shared selection already holds 15, in which case a
     * toast shows instead. The picked friends are read back from FriendInfo in the
     * FriendChooseAtFriendsEvent handler.
     */
    private void gotoSelectFriends() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14831, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14831, new Class[0], void.class);
        } else {

            List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list = FriendInfo.get(mContext).getFriendInfo().mAtFriendsSelectedList;

            if (list != null && list.size() == 15) {
                showToast("最多选择15个好友");
                return;
            }

            Router.toActivity(mContext, "friend/atfriend");
        }
    }

    /**
     * Wires the controls: @ opens the friend picker, the emoji icon opens box 2, add opens box 1,
     * tapping the text returns to state 0, picture opens the photo picker, and send posts and then
     * hides the view.
     */
    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14832, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14832, new Class[0], void.class);
        } else {
            mVAtBtn.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14867, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14867, new Class[]{View.class}, void.class);
                    } else {
                        gotoSelectFriends();
                    }
                }
            });
            mIvEmoji.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14868, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14868, new Class[]{View.class}, void.class);
                    } else {
                        switchBox(2);
                    }
                }
            });
            mVSendBtn.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14869, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14869, new Class[]{View.class}, void.class);
                    } else {
                        // The view is hidden right after gotoSend starts the work; results then
                        // arrive through toasts, events and the listener.
                        gotoSend();

                        setVisibility(GONE);
                    }
                }
            });

            mVAddBtn.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14870, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14870, new Class[]{View.class}, void.class);
                    } else {
                        switchBox(1);
                    }
                }
            });
            mEtComment.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14871, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14871, new Class[]{View.class}, void.class);
                    } else {
                        switchBox(0);
                    }
                }
            });
            mVSelectPhotoBtn.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 14872, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 14872, new Class[]{View.class}, void.class);
                    } else {
                        gotoSelectPhoto();
                    }
                }
            });

            // Returning false leaves the long press unconsumed.
            mIvEmoji.setOnLongClickListener(new OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

            mEtComment.setOnFocusChangeListener(new OnFocusChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
        }
    }

    /**
     * Index 0 is plain typing with both panels hidden, 1 is the tool box and 2 is the emoji box.
     * Any non-zero index first hides the keyboard through mDialog's window, and the chosen panel
     * appears 100 ms later through postDelayed on this view. Any index other than 0, 1 or 2 only
     * hides the keyboard.
     */
    public void switchBox(int index) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 14833, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 14833, new Class[]{int.class}, void.class);
        } else {
            if (index != 0) {
                CommentUtil.hideKeyboard(mContext, mDialog.getWindow());
            }

            // 0：输入框，1：工具盒子，2：表情盒子
            switch (index) {
                case 0:
                    mVEmojiBox.setVisibility(GONE);
                    mVToolBox.setVisibility(GONE);
                    break;
                case 1:
                    postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14859, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14859, new Class[0], void.class);
                            } else {
                                mVEmojiBox.setVisibility(GONE);
                                mVToolBox.setVisibility(VISIBLE);
                            }
                        }
                    }, 100);

                    break;
                case 2:
                    postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14860, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14860, new Class[0], void.class);
                            } else {
                                mVEmojiBox.setVisibility(VISIBLE);
                                mVToolBox.setVisibility(GONE);
                            }
                        }
                    }, 100);

                    break;
            }
        }
    }


    @Override
    public void gotoSelectPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14834, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14834, new Class[0], void.class);
        } else {
            // Asks for 9 minus the photos already picked; for example, 4 picked allows 5, and 9
            // picked shows a toast and returns.
            int count = 9;

            if (mSelectedPhotoList != null && mSelectedPhotoList.size() > 0) {
                count = PHOTO_MAX_COUNT - mSelectedPhotoList.size();
            }

            if (count == 0) {
                showToast("最多选9张");
                return;
            }

            if (mFragment == null) {
                LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(mContext, "finish", count, null, 1011);
            } else {
                // With a fragment, the picker starts from its parent fragment when one exists,
                // otherwise from the fragment itself.
                if (mFragment.getParentFragment() != null) {
                    LauncherFacade.PHOTOPICKER.launchPhotoPickerByFragForResult(mFragment.getParentFragment(), mContext, "finish", count, null, 1011);
                } else {
                    LauncherFacade.PHOTOPICKER.launchPhotoPickerByFragForResult(mFragment, mContext, "finish", count, null, 1011);
                }
            }
        }
    }

    /**
     * Opens the bind-mobile screen with fixed parameters that mark a male user arriving from
     * comments; it returns false in every case.
     */
    public static boolean launchBindMobileForMen(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 14835, new Class[]{Context.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 14835, new Class[]{Context.class}, boolean.class));
        }
        String type = "bind";
        String frommen = "frommen";
        String from = "from_comment";
        Router.buildParams()
                .withString("bind_mobile", type)
                .withString("from_type", frommen)
                .withString("from", from)
                .toActivity(context, "usercenter/menbindmobile");
        return false;
    }

    /**
     * Entry point for the send button. A male user whose login data lacks phone auth is sent to
     * the bind screen and nothing is posted. A reply goes straight to the reply request. A comment
     * starts a new compress-and-upload cycle, or, after a failed upload, retries only the photos
     * whose url is still empty.
     */
    private void gotoSend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14836, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14836, new Class[0], void.class);
        } else {

            // 男用户未绑定手机号时先去绑定
            BeanLoginData loginData = LoginPrefs.getInstance(getContext()).getLoginData();

            if (loginData != null && loginData.task_status_arr != null) {
                if (BussGenderUtil.isMale(mContext) && !loginData.task_status_arr.auth_mobile) {
                    launchBindMobileForMen(getContext());
                    return;
                }
            }

            if (mIsSubComment) {
                mShowSthUtil.showLoadingDialog();
                startReplyCommentTask();
            } else {
                if (mUploadAllSucceed) {
                    // 先处理回复图片
                    new PostCommentAsyncTask().execute();
                } else {
                    mShowSthUtil.showLoadingDialog();
                    // The retry's result count starts at the uploads that already succeeded.
                    // Example: 3 photos with 2 done earlier means total and succeed both start at
                    // 2; one more success makes both 3, which equals the list size, so the comment
                    // is posted.
                    mUploadTotalCount = mUploadSucceedCount;

                    // 重新上传未成功的图片
                    if (mReplyPhotoList != null && mReplyPhotoList.size() > 0) {
                        for (int i = 0; i < mReplyPhotoList.size(); i++) {
                            if (TextUtils.isEmpty(mReplyPhotoList.get(i).url)) {
                                uploadPhoto(mReplyPhotoList.get(i).localUrl, i);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * 开始发送回复信息
     */
    private void startReplyCommentTask() {
        // Builds and fires the reply request, using mCurCommentInfo and, for the final keyboard
        // hide, mDialog. Empty text with no @ friends and no emoji shows the empty-content hint
        // and stops.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14837, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14837, new Class[0], void.class);
        } else {
            if (mCurCommentInfo == null) {
                mShowSthUtil.hideLoadingDialog();
                return;
            }

            // Requires FriendInfo's commentEmoji and its data to be loaded; a blank label falls
            // back to inemoji.
            String lable = FriendInfo.get(mContext).getFriendInfo().commentEmoji.data.lable;

            if (TextUtils.isEmpty(lable)) {
                lable = "inemoji";
            }

            String content = "";

            if (mEtComment != null) {
                content = mEtComment.getText().toString();
            }

            if (TextUtils.isEmpty(content) && (mAtFriendsList == null || mAtFriendsList.size() == 0) && mCurEmojiInfo == null) {
                showToast(mContext.getString(R.string.friend_comment_null_hint));
                mShowSthUtil.hideLoadingDialog();
                return;
            }

            // The emoji becomes a prefix token: label inemoji, group g1, tag smile and text hi
            // give [inemoji]g1-smile[/inemoji] hi; with no text the token ends in a space.
            if (mCurEmojiInfo != null) {
                content = "[" + lable + "]" + mCurEmojiInfo.group + "-" + mCurEmojiInfo.tag + "[/" + lable + "]" + " " + content;
            }

            HttpLauncher launcher = null;

            // A photo reply goes to client/comment/reply with pid, tgid and cid; a story reply
            // goes to client/story_interact/reply with tgid and comment_id. Empty ids are left
            // out.
            if (mCurType == TYPE_PHOTO) {
                launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/comment/reply");

                if (!TextUtils.isEmpty(mCurCommentInfo.photo_id)) {
                    launcher.putParam("pid", mCurCommentInfo.photo_id, false);
                }

                if (!TextUtils.isEmpty(mCurCommentInfo.topic_id)) {
                    launcher.putParam("tgid", mCurCommentInfo.topic_id, false);
                }

                if (!TextUtils.isEmpty(mCurCommentInfo.comment_id)) {
                    launcher.putParam("cid", mCurCommentInfo.comment_id, false);
                }

            } else if (mCurType == TYPE_STORY) {
                launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/story_interact/reply");

                if (!TextUtils.isEmpty(mCurCommentInfo.topic_id)) {
                    launcher.putParam("tgid", mCurCommentInfo.topic_id, false);
                }

                if (!TextUtils.isEmpty(mCurCommentInfo.comment_id)) {
                    launcher.putParam("comment_id", mCurCommentInfo.comment_id, false);
                }
            }

            // Any other mCurType leaves the launcher null, so the dialog is hidden and nothing is
            // sent.
            if (launcher == null) {
                mShowSthUtil.hideLoadingDialog();
                return;
            }

            if (!TextUtils.isEmpty(mCurCommentInfo.user_id)) {
                launcher.putParam("uid", mCurCommentInfo.user_id, false);
            }

            if (!TextUtils.isEmpty(content)) {
                launcher.putParam("content", content, false);
            }

            if (mAtFriendsList != null && mAtFriendsList.size() > 0) {
                launcher.putParam("atusers", JSON.toJSONString(mAtFriendsList), false);
            }

            // from_sky and poid are sent even when empty, unlike the ids above.
            launcher.putParam("from_sky", mCurCommentInfo.from_sky, false);
            launcher.putParam("poid", mCurCommentInfo.poid, true);

            if (!TextUtils.isEmpty(mCurCommentInfo.from)) {
                launcher.putParam("_f", mCurCommentInfo.from, false);
            }

            // The result is cast to the bean class that matches mCurType, the same class passed to
            // excute below, so mCurType must not change while the request is in flight.
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14861, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14861, new Class[]{Object.class}, void.class);
                    } else {
                        mShowSthUtil.hideLoadingDialog();

                        if (result != null) {
                            if (mCurType == TYPE_PHOTO) {
                                BeanBaseCommentReply list = (BeanBaseCommentReply) result;

                                if (!TextUtils.isEmpty(list.msg)) {
                                    showToast(list.msg);
                                }

                                // Any server msg is toasted first, success or not. On success the
                                // photo detail refreshes, the draft is wiped, the tag hint event
                                // fires, the view may hide, the new item is added to comment lists
                                // and mListener is told.
                                if (list.succ) {

                                    if (mCurCommentInfo != null) {
                                        // 刷新详情
                                        EventBus.getDefault().post(new FriendRefreshPhotoDetailEvent("", mCurCommentInfo.photo_id, mCurCommentInfo.user_id));
                                    }

                                    clearData();
                                    EventBus.getDefault().post(new FriendShowGotoSeeTagEvent());

                                    if (mHideAfterCommenting) {
                                        setVisibility(GONE);
                                    }

                                    if (list.data != null && list.data.item != null) {
                                        if (mCurCommentInfo != null) {
                                            EventBus.getDefault().post(new CommentAddEvent(mCurCommentInfo.photo_id, list.data.item, true));
                                        }
                                    }

                                    if (mListener !=null) {
                                        mListener.onSendSuccess(CommentInputView.this);
                                    }
                                } else {
                                    ToastUtil.showTextShort(mContext, "回复评论失败");
                                }
                            } else if (mCurType == TYPE_STORY) {
                                BeanBaseStoryCommentReply list = (BeanBaseStoryCommentReply) result;

                                if (!TextUtils.isEmpty(list.msg)) {
                                    showToast(list.msg);
                                }

                                // A story reply posts the returned data to the reply list with
                                // parent_id set to the replied comment, then refreshes the detail
                                // and clears the draft.
                                if (list.succ) {
                                    if (list.data != null) {
                                        StoryRefreshReplyCommentListEvent event = new StoryRefreshReplyCommentListEvent(list.data);

                                        if (mCurCommentInfo != null) {
                                            event.mItem.parent_id = mCurCommentInfo.comment_id;
                                        }

                                        EventBus.getDefault().post(event);
                                    }

                                    if (mCurCommentInfo != null) {
                                        // 刷新详情
                                        EventBus.getDefault().post(new FriendRefreshPhotoDetailEvent("", mCurCommentInfo.photo_id, mCurCommentInfo.user_id));
                                    }

                                    clearData();

                                    if (mHideAfterCommenting) {
                                        setVisibility(GONE);
                                    }

                                } else {
                                    ToastUtil.showTextShort(mContext, "回复评论失败");
                                }
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int errorCode, String msg) {
                    mShowSthUtil.hideLoadingDialog();
                    ToastUtil.showTextShort(mContext, "回复评论失败");
                }
            });

            if (mCurType == TYPE_PHOTO) {
                launcher.excute(BeanBaseCommentReply.class);
            } else if (mCurType == TYPE_STORY) {
                launcher.excute(BeanBaseStoryCommentReply.class);
            }

            // The keyboard is hidden right after the request is fired, not when the response
            // arrives.
            CommentUtil.hideKeyboard(mContext, mDialog.getWindow());
        }
    }

    /**
     * 开始发送评论
     */
    private void startCommentPhotoTask() {
        // Builds and posts a top-level comment with any uploaded photos. It is reached from
        // PostCommentAsyncTask when no photo was compressed, or from setReplyPhotoNewUrl once
        // every photo has a URL. Text that is only whitespace counts as empty unless @ friends,
        // picked photos or an emoji are present.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14838, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14838, new Class[0], void.class);
        } else {
            if (mCurCommentInfo == null) {
                mShowSthUtil.hideLoadingDialog();
                return;
            }

            String lable = FriendInfo.get(mContext).getFriendInfo().commentEmoji.data.lable;

            if (TextUtils.isEmpty(lable)) {
                lable = "inemoji";
            }

            String content = "";

            if (mEtComment != null) {
                content = mEtComment.getText().toString();
            }

            if (TextUtils.isEmpty(content.trim()) && (mAtFriendsList == null || mAtFriendsList.size() == 0)
                    && (mSelectedPhotoList == null || mSelectedPhotoList.size() == 0) && mCurEmojiInfo == null) {
                showToast(mContext.getString(R.string.friend_comment_null_hint));
                mShowSthUtil.hideLoadingDialog();
                return;
            }

            if (mCurEmojiInfo != null) {
                content = "[" + lable + "]" + mCurEmojiInfo.group + "-" + mCurEmojiInfo.tag + "[/" + lable + "]" + " " + content;
            }

            HttpLauncher launcher = null;

            // A photo comment goes to client/photo/comment with pid and tgid; a story comment goes
            // to client/story_interact/comment with sid, tgid and gid, each sent only when
            // non-empty.
            if (mCurType == TYPE_PHOTO) {

                launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/photo/comment");

                if (!TextUtils.isEmpty(mCurCommentInfo.photo_id)) {
                    launcher.putParam("pid", mCurCommentInfo.photo_id, true);
                }

                if (!TextUtils.isEmpty(mCurCommentInfo.topic_id)) {
                    launcher.putParam("tgid", mCurCommentInfo.topic_id, true);
                }

            } else if (mCurType == TYPE_STORY) {
                launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/story_interact/comment");

                if (!TextUtils.isEmpty(mCurCommentInfo.sid)) {
                    launcher.putParam("sid", mCurCommentInfo.sid, true);
                }

                if (!TextUtils.isEmpty(mCurCommentInfo.topic_id)) {
                    launcher.putParam("tgid", mCurCommentInfo.topic_id, true);
                }

                if (!TextUtils.isEmpty(mCurCommentInfo.gid)) {
                    launcher.putParam("gid", mCurCommentInfo.gid, true);
                }
            }

            if (launcher == null) {
                mShowSthUtil.hideLoadingDialog();
                return;
            }

            if (!TextUtils.isEmpty(mCurCommentInfo.user_id)) {
                launcher.putParam("uid", mCurCommentInfo.user_id, true);
            }

            // Only the first uploaded photo's channel is sent as the channel parameter.
            if (mReplyPhotoList != null && mReplyPhotoList.size() > 0) {
                if (!TextUtils.isEmpty(mReplyPhotoList.get(0).channel)) {
                    launcher.putParam("channel", mReplyPhotoList.get(0).channel, true);
                }
            }

            if (!TextUtils.isEmpty(content)) {
                launcher.putParam("content", content, false);
            }

            if (mAtFriendsList != null && mAtFriendsList.size() > 0) {
                launcher.putParam("atusers", JSON.toJSONString(mAtFriendsList), false);
            }

            // pic_url is the whole reply photo list serialized by fastjson, one object per photo
            // with its local path, uploaded url, size and channel.
            if (mReplyPhotoList != null && mReplyPhotoList.size() > 0) {
                launcher.putParam("pic_url", JSON.toJSONString(mReplyPhotoList), false);
            }

            launcher.putParam("from_sky", mCurCommentInfo.from_sky, true);
            launcher.putParam("poid", mCurCommentInfo.poid, true);

            if (!TextUtils.isEmpty(mCurCommentInfo.from)) {
                launcher.putParam("_f", mCurCommentInfo.from, true);
            }

            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14862, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14862, new Class[]{Object.class}, void.class);
                    } else {
                        mShowSthUtil.hideLoadingDialog();

                        if (result != null) {
                            // The response data is the new comment item, which feeds both the
                            // card-list refresh and postToRefreshTopic.
                            BeanBaseCommentCardList list = (BeanBaseCommentCardList) result;

                            if (list.succ) {
                                ToastUtil.showTextShort(mContext, "评论成功");

                                if (mCurCommentInfo != null) {
                                    // 刷新详情
                                    EventBus.getDefault().post(new FriendRefreshPhotoDetailEvent(mCurCommentInfo.comment_id, mCurCommentInfo.photo_id, ""));

                                    // A comment from the world feed also records a statistics
                                    // event that carries the photo and story ids when they are
                                    // present.
                                    if ("world".equals(mCurCommentInfo.from)) {
                                        ContentValues values = new ContentValues();

                                        if (!TextUtils.isEmpty(mCurCommentInfo.photo_id)) {
                                            values.put("photo_id", mCurCommentInfo.photo_id);
                                        }

                                        if (!TextUtils.isEmpty(mCurCommentInfo.sid)) {
                                            values.put("story_id", mCurCommentInfo.sid);
                                        }

                                        StatisticsUtil.ALL.onEvent(R.string.um_worldfeed_commnet30, values);
                                    }
                                }

                                // The new comment reaches card lists here and comment lists keyed
                                // by photo id through postToRefreshTopic below.
                                EventBus.getDefault().post(new FriendRefreshCardListEvent(list.data));

                                clearData();
                                EventBus.getDefault().post(new FriendShowGotoSeeTagEvent());

                                if (mHideAfterCommenting) {
                                    setVisibility(GONE);
                                }

                                postToRefreshTopic(list.data);

                                if (mListener != null) {
                                    mListener.onSendSuccess(CommentInputView.this);
                                }
                            } else {
                                // When the server rejects the comment, only its msg is shown, and
                                // the draft and photos stay.
                                if (!TextUtils.isEmpty(list.msg)) {
                                    showToast(list.msg);
                                }
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int errorCode, String msg) {
                    // A failed request only closes the loading dialog, with no toast.
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 14863, new Class[]{int.class, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 14863, new Class[]{int.class, String.class}, void.class);
                    } else {
                        if (mShowSthUtil != null) {
                            mShowSthUtil.hideLoadingDialog();
                        }
                    }
                }
            });
            launcher.excute(BeanBaseCommentCardList.class);

            // The shared @ selection is cleared and saved as soon as the request is fired,
            // whatever its outcome; mAtFriendsList itself stays until clearData.
            if (FriendInfo.get(mContext).getFriendInfo() != null && FriendInfo.get(mContext).getFriendInfo().mAtFriendsSelectedList != null) {
                FriendInfo.get(mContext).getFriendInfo().mAtFriendsSelectedList.clear();
                FriendInfo.get(mContext).saveDataToPreferences();
            }

            CommentUtil.hideKeyboard(mContext, mDialog.getWindow());
        }
    }

    /**
     * Copies the returned comment into a BeanCommonComment, including each @ user's id and name,
     * and posts it as a CommentAddEvent for the photo. It does nothing without a photo id or a
     * returned item, so a target without photo_id gets no such event.
     */
    private void postToRefreshTopic(BeanBaseFriendComment.BeanFriendCommentItem commentItem) {
        if (PatchProxy.isSupport(new Object[]{commentItem}, this, changeQuickRedirect, false, 14839, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{commentItem}, this, changeQuickRedirect, false, 14839, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class}, void.class);
        } else {
            if (mCurCommentInfo == null || TextUtils.isEmpty(mCurCommentInfo.photo_id) || commentItem == null) {
                return;
            }

            BeanCommonComment item = new BeanCommonComment();
            item.id = commentItem.id;
            item.user_id = commentItem.user_id;
            item.user_avatar = commentItem.user_avatar;
            item.user_name = commentItem.user_name;
            item.content = commentItem.content;
            item.content_pic = commentItem.content_pic;
            item.created_at = commentItem.created_at;
            item.is_talent = commentItem.is_talent;
            item.in_verified = commentItem.in_verified;
            item.level = commentItem.level;
            item.attach_count = commentItem.attach_count;
            item.at_users = new ArrayList<BeanCommonComment.BeanDataAtUser>();

            if (commentItem.at_users != null && commentItem.at_users.size() > 0) {
                for (int i = 0; i < commentItem.at_users.size(); i++) {
                    BeanCommonComment.BeanDataAtUser atUser = new BeanCommonComment.BeanDataAtUser();
                    atUser.id = commentItem.at_users.get(i).id;
                    atUser.name = commentItem.at_users.get(i).name;
                    item.at_users.add(atUser);
                }
            }

            EventBus.getDefault().post(new CommentAddEvent(mCurCommentInfo.photo_id, item, true));
        }
    }

    /**
     * Resets all picked-photo state: it deletes the compressed copies in the reply photo folder,
     * empties both photo lists and resets the upload flags, so the next send compresses again.
     * Before the adapter exists it does nothing.
     */
    private void clearReplyPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14840, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14840, new Class[0], void.class);
        } else {
            if (mSelectPhotoAdapter != null) {
                CommentUtil.delAllFile(InFolder.FOLDER_REPLY_PHOTO + File.separator);
                mRvPhotoList.setVisibility(GONE);
                mSelectedPhotoList.clear();
                mReplyPhotoList.clear();
                mUploadAllSucceed = true;
                mUploadSucceedCount = 0;
                mUploadTotalCount = 0;
                mSelectPhotoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts the upload of one compressed file; position ties the result back to the same
     * mReplyPhotoList index in setReplyPhotoNewUrl.
     */
    private void uploadPhoto(String path, int position) {
        if (PatchProxy.isSupport(new Object[]{path, new Integer(position)}, this, changeQuickRedirect, false, 14841, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{path, new Integer(position)}, this, changeQuickRedirect, false, 14841, new Class[]{String.class, int.class}, void.class);
        } else {
            BeanPhoto entity = new BeanPhoto();
            entity.filePath = path;
            entity.setOnTaskCompleteListener(new CommentPhotoUploader(position));

            new DefaultEntrance(ContextProvider.get(), 3).launch(entity);
        }
    }

    /**
     * Collects one upload result and is synchronized because every photo's result updates the same
     * counters and list. Each call adds to the total; a success also adds to the succeed count and
     * stores the url and channel. When successes equal the list size, the counters reset and the
     * comment is posted. When all results are in and any failed, the dialog closes, a toast shows
     * and only the total resets, so gotoSend can retry.
     */
    private synchronized void setReplyPhotoNewUrl(int index, String newUrl, String channel, boolean uploadSucceed) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), newUrl, channel, new Byte(uploadSucceed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14842, new Class[]{int.class, String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), newUrl, channel, new Byte(uploadSucceed ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 14842, new Class[]{int.class, String.class, String.class, boolean.class}, void.class);
        } else {
            mUploadTotalCount = mUploadTotalCount + 1;

            if (uploadSucceed) {
                try {
                    mUploadSucceedCount = mUploadSucceedCount + 1;
                    // Any exception from the list update is printed and ignored; the succeed count
                    // has already been incremented by then.
                    mReplyPhotoList.get(index).url = newUrl;
                    mReplyPhotoList.get(index).channel = channel;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mReplyPhotoList != null) {
                    if (mUploadSucceedCount == mReplyPhotoList.size()) {
                        mUploadAllSucceed = true;
                        mUploadSucceedCount = 0;
                        mUploadTotalCount = 0;
                        startCommentPhotoTask();
                    }
                }
            } else {
                mUploadAllSucceed = false;
            }

            // Example: 3 photos with results ok, fail, ok leave total 3 and succeed 2, so this
            // branch fires and the next gotoSend retries only index 1.
            if (mReplyPhotoList != null && mUploadTotalCount == mReplyPhotoList.size() && !mUploadAllSucceed) {
                mShowSthUtil.hideLoadingDialog();
                showToast("上传失败!");
                mUploadTotalCount = 0;
            }
        }
    }

    private void showToast(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 14843, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 14843, new Class[]{String.class}, void.class);
        } else {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the composer to an empty top-level comment: the text and hint, both panels, the
     * shared and local @ selections, the emoji and add buttons, the picked emoji and then the
     * picked photos. It does nothing before a context is stored.
     */
    public void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14844, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14844, new Class[0], void.class);
        } else {
            if (mContext != null) {
                mIsSubComment = false;

                if (mEtComment != null) {
                    mEtComment.setText("");
                    mEtComment.setHint(mContext.getString(R.string.friend_input_comment_hint));
                }

                if (mVToolBox != null) {
                    mVToolBox.setVisibility(View.GONE);
                }

                if (mVEmojiBox != null) {
                    mVEmojiBox.setVisibility(View.GONE);
                }

                // FriendInfo errors are printed and ignored so the rest of the reset still runs.
                try {
                    FriendInfo.get(mContext).getFriendInfo().mAtFriendsSelectedList.clear();
                    FriendInfo.get(mContext).saveDataToPreferences();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mAtFriendsList != null) {
                    mAtFriendsList.clear();
                }

                if (mRvAtList != null) {
                    mRvAtList.setVisibility(GONE);
                }

                if (mIvEmoji != null) {
                    mIvEmoji.setVisibility(VISIBLE);
                }

                if (mVAddBtn != null) {
                    mVAddBtn.setVisibility(VISIBLE);
                }

                clearEmoji();
                clearReplyPhoto();
            }
        }
    }

    /**
     * Drops the picked emoji, removes the Glide-loaded image and puts the default emoji icon back
     * as the background.
     */
    private void clearEmoji() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14845, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14845, new Class[0], void.class);
        } else {
            mCurEmojiInfo = null;

            if (mIvEmoji != null) {
                mIvEmoji.setImageDrawable(null);
                mIvEmoji.setBackgroundResource(R.drawable.business_comment_emoji_icon);
            }
        }
    }


    /**
     * 获取emoji资源
     */
    private void getEmojiData() {
        // Uses the cached emoji data unless the server's emoji_time differs from the stored local
        // copy. In that case the local copy is updated and saved, and the list is fetched again. A
        // blank server time or a null local time also falls back to the cache.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14846, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14846, new Class[0], void.class);
        } else {
            String serverTime = LoginPrefs.getInstance(mContext).getInitialData().emoji_time;
            String localTime = LoginPrefs.getInstance(mContext).getInitialData().local_emoji_time;

            if (!TextUtils.isEmpty(serverTime) && localTime != null && !localTime.equals(serverTime)) {
                LoginPrefs.getInstance(mContext).getInitialData().local_emoji_time = LoginPrefs.getInstance(mContext).getInitialData().emoji_time;
                LoginPrefs.getInstance(mContext).saveInitialDataToSP();

                // 请求接口
                getEmojiTask();
            } else {
                setEmojiData(FriendInfo.get(mContext).getFriendInfo().commentEmoji);
            }
        }
    }

    /**
     * 设置emoji资源
     */
    private void setEmojiData(BeanBaseCommentEmoji result) {
        // Pages the emoji for the pager. The dot indicator is attached only when there are two or
        // more pages and is hidden when there is one. Null or empty data leaves the pager
        // untouched.
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14847, new Class[]{BeanBaseCommentEmoji.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14847, new Class[]{BeanBaseCommentEmoji.class}, void.class);
        } else {
            if (result != null && result.data != null && result.data.list != null && result.data.list.size() != 0) {
                ArrayList<BeanBaseCommentEmoji.BeanDataCommentEmoji> emojiList = setPage(result.data);
                EmojiSectionAdapter adapter = new EmojiSectionAdapter(mContext, emojiList);
                mPager.setAdapter(adapter);

                if (emojiList.size() > 1) {
                    mIndicator.setViewPager(mPager);
                } else {
                    mIndicator.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 按每页8个，分页emoji
     */
    private ArrayList<BeanBaseCommentEmoji.BeanDataCommentEmoji> setPage(BeanBaseCommentEmoji.BeanDataCommentEmoji item) {
        // Starts a new page at each multiple of COUNT_EACH_PAGE; for example, 19 emoji give pages
        // of 8, 8 and 3. An exception stops the paging and returns the pages built so far.
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 14848, new Class[]{BeanBaseCommentEmoji.BeanDataCommentEmoji.class}, ArrayList.class)) {
            return (ArrayList<BeanBaseCommentEmoji.BeanDataCommentEmoji>) PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 14848, new Class[]{BeanBaseCommentEmoji.BeanDataCommentEmoji.class}, ArrayList.class);
        } else {
            ArrayList<BeanBaseCommentEmoji.BeanDataCommentEmoji> emojiList = new ArrayList<BeanBaseCommentEmoji.BeanDataCommentEmoji>();
            BeanBaseCommentEmoji.BeanDataCommentEmoji emoji = null;

            try {
                for (int i = 0; i < item.list.size(); i++) {
                    if (i % COUNT_EACH_PAGE == 0) {
                        emoji = new BeanBaseCommentEmoji.BeanDataCommentEmoji();
                        emojiList.add(emoji);
                    }

                    emoji.list.add(item.list.get(i));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return emojiList;
        }
    }


    /**
     * Fetches the emoji list, saves its timestamp, caches it in FriendInfo, persists it and
     * rebuilds the pager. A failure is ignored and the pager stays as it was.
     */
    private void getEmojiTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14849, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14849, new Class[0], void.class);
        } else {
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/emoji/list");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14864, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14864, new Class[]{Object.class}, void.class);
                    } else {
                        if (result != null) {
                            BeanBaseCommentEmoji data = (BeanBaseCommentEmoji) result;
                            CommentUtil.saveTimeStamp(mContext, data.timestamp);
                            FriendInfo.get(mContext).getFriendInfo().commentEmoji = data;
                            FriendInfo.get(mContext).saveDataToPreferences();
                            setEmojiData(data);
                        }
                    }
                }

                @Override
                public void doFailure(int errorCode, String msg) {
                }
            });
            launcher.excute(BeanBaseCommentEmoji.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmojiSelectedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 14850, new Class[]{EmojiSelectedEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 14850, new Class[]{EmojiSelectedEvent.class}, void.class);
        } else {
            if (event != null && event.data != null) {
                mIvEmoji.setBackgroundResource(0);
                GlideApp.with(mContext).load(event.data.mini_).fitCenter().into(mIvEmoji);
                mCurEmojiInfo = event.data;
            }
        }
    }

    /**
     * Hides only the @ row; the selected friends stay in the list.
     */
    public void hideAtList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14851, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14851, new Class[0], void.class);
        } else {
            if (mRvAtList != null) {
                mRvAtList.setVisibility(GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendChooseAtFriendsEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 14852, new Class[]{FriendChooseAtFriendsEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 14852, new Class[]{FriendChooseAtFriendsEvent.class}, void.class);
        } else {
            if (event != null) {
                List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> list = FriendInfo.get(mContext).getFriendInfo().mAtFriendsSelectedList;

                mAtFriendsList.clear();

                if (list != null && list.size() > 0) {
                    mAtFriendsList.addAll(list);
                    mRvAtList.setVisibility(View.VISIBLE);
                } else {
                    mRvAtList.setVisibility(GONE);
                }

                mAtFriendsAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendHideSelectedListEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 14853, new Class[]{FriendHideSelectedListEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 14853, new Class[]{FriendHideSelectedListEvent.class}, void.class);
        } else {
            if (event != null) {
                if (event.mType == 0) {
                    mRvPhotoList.setVisibility(GONE);
                } else if (event.mType == 1) {
                    mRvAtList.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 处理回复图片：压缩
     */
    private void handleReplyPhoto() {
        // Runs on the AsyncTask worker thread. For each picked path it decodes a downsampled
        // bitmap, reads the EXIF rotation, rotates, saves a JPEG into the reply photo folder and
        // records the saved path and rotated size. A path that throws is skipped after an error
        // toast is posted to the UI thread, so this list can end up shorter than the selection.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14854, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14854, new Class[0], void.class);
        } else {
            // The list is rebuilt from scratch so its indexes match only this run's compressed
            // photos.
            if (mReplyPhotoList == null) {
                mReplyPhotoList = new ArrayList<ReplyPhotoInfo>();
            } else {
                mReplyPhotoList.clear();
            }

            if (mSelectPhotoAdapter != null) {
                List<String> pathsList = mSelectPhotoAdapter.getList();

                if (pathsList != null && pathsList.size() > 0) {
                    for (String path : pathsList) {
                        try {
                            if (!TextUtils.isEmpty(path)) {

                                Bitmap outputBitmap = decodeBitmap(path);

                                Uri srcUri = Uri.parse("file://" + path);
                                ContentResolver cr = mContext.getContentResolver();
                                File fromMediaUri = AOSPUtils.getFromMediaUri(cr, srcUri);
                                // The rotation is read from the original picked file, because the
                                // decoded bitmap carries no EXIF data.
                                int exifRotation = AOSPUtils.getExifRotation(fromMediaUri);
                                Log.e(TAG, "exif rotation: " + exifRotation);

                                Bitmap rotate = CommentUtil.rotate(outputBitmap, exifRotation);

                                // The file name is the current time in milliseconds, inside the
                                // folder that clearReplyPhoto empties on each reset.
                                String replyPhotoPath = InFolder.FOLDER_REPLY_PHOTO + File.separator + System.currentTimeMillis() + ".jpg";
                                saveBitmapToStorage(rotate, replyPhotoPath);

                                ReplyPhotoInfo info = new ReplyPhotoInfo();
                                info.localUrl = replyPhotoPath;
                                // The size is taken from the rotated bitmap, so a 90-degree turn
                                // swaps width and height.
                                info.width = String.valueOf(rotate.getWidth());
                                info.height = String.valueOf(rotate.getHeight());
                                mReplyPhotoList.add(info);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14865, new Class[0], void.class)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14865, new Class[0], void.class);
                                    } else {
                                        mShowSthUtil.hideLoadingDialog();
                                        showToast("错误~");
                                    }
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes in two passes: the first reads only the bounds, and the second decodes with a
     * power-of-two sample size that brings both sides to at most 1.5 screen heights. Example: a
     * screen height of 1920 gives a limit of 2880, so a 4000x3000 image gets scale 2 and decodes
     * at 2000x1500. Errors are logged and return null.
     */
    private Bitmap decodeBitmap(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, this, changeQuickRedirect, false, 14855, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filePath}, this, changeQuickRedirect, false, 14855, new Class[]{String.class}, Bitmap.class);
        } else {
            Bitmap outputBitmap = null;
            InputStream inputStream = null;

            try {
                if (!TextUtils.isEmpty(filePath)) {
                    Uri uri = Uri.parse("file://" + filePath);
                    inputStream = getInputStream(uri);

                    if (inputStream == null) {
                        Log.e(TAG, "inputStream is null !");
                    }

                    BitmapFactory.Options decodeOption = new BitmapFactory.Options();
                    decodeOption.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, decodeOption);

                    Log.d(TAG, "raw size: " + decodeOption.outWidth + "  " + decodeOption.outHeight);

                    int MAX_EDIT_HEIGHT = (int) (DisplayUtil.getScreenHeight(mContext) * 1.5);
                    Log.d(TAG, "max image size: " + MAX_EDIT_HEIGHT);

                    int scale = 1;

                    // Doubles the sample size until both sampled sides fit; bounds that stay 0 or
                    // negative keep the scale at 1.
                    while (decodeOption.outHeight / scale > MAX_EDIT_HEIGHT || decodeOption.outWidth / scale > MAX_EDIT_HEIGHT) {
                        scale = scale << 1;
                    }

                    Log.d(TAG, "sample size: " + scale);

                    // Decode bitmap with inSampleSize set
                    AOSPUtils.closeSilently(inputStream);
                    inputStream = getInputStream(uri);
                    decodeOption = new BitmapFactory.Options();
                    decodeOption.inSampleSize = scale;
                    outputBitmap = BitmapFactory.decodeStream(inputStream, null, decodeOption);
                }
            } catch (Exception e) {
                Log.w(TAG, e.toString());
                return null;
            } finally {
                AOSPUtils.closeSilently(inputStream);
            }

            return outputBitmap;
        }
    }

    /**
     * A file URI opens the path directly, and any other scheme goes through the ContentResolver. A
     * missing file returns null instead of throwing.
     */
    private InputStream getInputStream(Uri uri) throws IOException {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 14856, new Class[]{Uri.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 14856, new Class[]{Uri.class}, InputStream.class);
        } else {
            InputStream inputStream = null;

            try {
                if (uri.getScheme().equals("file")) {
                    inputStream = new FileInputStream(uri.getPath());
                } else {
                    inputStream = mContext.getContentResolver().openInputStream(uri);
                }
            } catch (FileNotFoundException e) {
            }
            return inputStream;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 95, creating the parent directories when they are
     * missing and replacing any existing file. An empty path, a null bitmap or an empty parent
     * directory only logs, and IO errors are logged without being rethrown.
     */
    private void saveBitmapToStorage(Bitmap bitmap, String path) {
        if (PatchProxy.isSupport(new Object[]{bitmap, path}, this, changeQuickRedirect, false, 14857, new Class[]{Bitmap.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, path}, this, changeQuickRedirect, false, 14857, new Class[]{Bitmap.class, String.class}, void.class);
        } else {
            if (!TextUtils.isEmpty(path) && bitmap != null) {
                String parentDir = CommentUtil.getFilePathBaseDir(path);

                if (TextUtils.isEmpty(parentDir)) {
                    Log.e(TAG, "save path parent dir is empty !");
                } else {
                    File f = new File(parentDir);

                    if (!f.exists() || !f.isDirectory()) {
                        boolean result = f.mkdirs();

                        if (!result) {
                            Log.e(TAG, "create dir failed.");
                        } else {
                            Log.d(TAG, "dir has not exist, create it !");
                        }
                    }

                    try {
                        File target = new File(path);

                        if (target.exists()) {
                            target.delete();
                        }

                        f.createNewFile();
                        FileOutputStream fos = new FileOutputStream(target);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        Log.e(TAG, "compress exception !");
                        e.printStackTrace();
                    }
                }
            } else {
                Log.e(TAG, "save path is empty !");
            }
        }
    }

    /**
     * Serialized as-is into pic_url, so the field names are the JSON keys. An empty url marks a
     * photo that still has to be uploaded, which the retry in gotoSend relies on.
     */
    public static class ReplyPhotoInfo {
        public String localUrl; // 图片地址
        public String url; // 上传后的地址
        public String width; // 宽
        public String height; // 高
        public String channel; // 渠道
    }

    public interface OnVisibilityChangeListener {
        public void onChange(int visibility);
    }

    /**
     * Receives this view after a successful photo reply or any successful top-level comment.
     */
    public interface OnSendListener {
        public void onSendSuccess(View view);
    }

    /**
     * Shows the loading dialog, compresses the photos off the UI thread, then either uploads each
     * compressed photo or, when there are none, posts the comment directly.
     */
    private class PostCommentAsyncTask extends AsyncTask<Void, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PostCommentAsyncTask() {
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14874, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14874, new Class[0], void.class);
            } else {
                super.onPreExecute();
                mShowSthUtil.showLoadingDialog();
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 14875, new Class[]{Void[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 14875, new Class[]{Void[].class}, Void.class);
            } else {
                handleReplyPhoto();
                return null;
            }
        }

        @Override
        public void onPostExecute(Void result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 14876, new Class[]{Void.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 14876, new Class[]{Void.class}, void.class);
            } else {
                super.onPostExecute(result);

                // If no photo compressed, the list is empty and the comment goes out without
                // photos.
                if (mReplyPhotoList != null && mReplyPhotoList.size() > 0) {
                    for (int i = 0; i < mReplyPhotoList.size(); i++) {
                        uploadPhoto(mReplyPhotoList.get(i).localUrl, i);
                    }
                } else {
                    startCommentPhotoTask();
                }
            }
        }
    }

    /**
     * Upload callback bound to one mReplyPhotoList index; a successful upload's key is stored as
     * that photo's url, and the callback never reports itself canceled.
     */
    private class CommentPhotoUploader implements BeanTask.OnTaskCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int position;

        public CommentPhotoUploader(int position) {
            this.position = position;
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onTaskComplete(BeanFeedback feed) {
            if (PatchProxy.isSupport(new Object[]{feed}, this, changeQuickRedirect, false, 14873, new Class[]{BeanFeedback.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{feed}, this, changeQuickRedirect, false, 14873, new Class[]{BeanFeedback.class}, void.class);
            } else {
                if (feed.isOK) {
                    setReplyPhotoNewUrl(position, feed.key, feed.channel, true);
                } else {
                    setReplyPhotoNewUrl(position, "", "", false);
                }
            }
        }
    }
}
