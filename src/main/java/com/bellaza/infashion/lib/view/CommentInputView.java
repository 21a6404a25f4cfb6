/*
 * Implements a comment and reply input panel for photos and stories: a text box with an emoji
 * button, an @-friend strip and a picked-photo strip, plus an emoji pager and a toolbox that take
 * the soft keyboard's height. A host picks the kind of target with setCurType and the target
 * itself with setCurCommentInfo. Tapping send runs gotoSend. A reply to a comment is posted
 * directly. A top-level comment goes through PostCommentAsyncTask, which rotates and saves the
 * picked photos in the background and uploads each one; once every upload has reported success,
 * the comment is posted with the server urls. Results go out as EventBus events and through
 * OnSendListener, and clearData then resets text, emoji, @-friends and photos. Each method first
 * asks PatchProxy whether a replacement is registered for its id and, if so, dispatches there
 * instead of running its own body.
 */
package com.bellaza.infashion.lib.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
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
import com.bellaza.infashion.lib.constant.Const;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.utils.EditTextUtil.StringLimitTextWatcher;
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
import com.bellaza.infashion.lib.util.KeyboardHelper;
import com.bellaza.infashion.lib.util.ToastUtil;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentInputView extends RelativeLayout implements ICommentInput {
    /**
     * Handed to every PatchProxy guard in this class; the guard decides whether the body after it
     * runs or the call is dispatched elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Emojis per pager page in setPage; 20 emojis give pages of 8, 8 and 4.
     */
    private static final int COUNT_EACH_PAGE = 8;

    /**
     * Values for mCurType: they choose which id field setCurCommentInfo requires and which
     * endpoints and response types the two send tasks use.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_STORY = 1;

    private static final String TAG = "CommentInputView";

    private RecyclerView mRvPhotoList;
    private RecyclerView mRvAtList;
    private ImageView mIvEmoji;
    /**
     * Opens the toolbox through switchBox(1); hidden while the target is a sub-comment and shown
     * again by clearData.
     */
    private View mVAddBtn;
    private View mVAtBtn;
    /**
     * Tapping it goes back to typing through switchBox(0); back presses while it has focus reach
     * the OnBackPressListener set in initView.
     */
    private EditTextPreIme mEtComment;
    private View mVSendBtn;
    /**
     * Emoji pager panel; switchBox(2) shows it, the other switchBox choices hide it, and so do
     * clearData and the view going GONE.
     */
    private View mVEmojiBox;
    /**
     * Toolbox panel holding the photo-picker button; switchBox(1) shows it, and resetPanel gives
     * it the keyboard's height.
     */
    private View mVToolBox;
    /**
     * Empty view that reserves the keyboard's height under the input bar; switchBox(0) shows it,
     * and onKeyboardHide shrinks it to zero.
     */
    private View mVPlaceholder;

    /**
     * Set only by resetPanel. Zero means no keyboard height has been measured yet, and
     * switchBox(0) then keeps the placeholder's layout height.
     */
    private int mKeyboardHeight; // emoji, add toolbox高度

    private int mUploadSucceedCount; // 图片上传成功总数
    /**
     * Local copy of the @-friend selection, refilled from FriendInfo on each
     * FriendChooseAtFriendsEvent; it backs mAtFriendsAdapter and is sent as JSON under atusers.
     */
    private List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> mAtFriendsList = new ArrayList<>();
    /**
     * Local file paths of the picked photos, given to mSelectPhotoAdapter at construction; each
     * method that changes it calls notifyDataSetChanged afterwards.
     */
    private List<String> mSelectedPhotoList = new ArrayList<>();
    private FriendAtFriendsAdapter mAtFriendsAdapter;
    private FriendSelectPhotoAdapter mSelectPhotoAdapter;
    /**
     * Target of the next send; null until setCurCommentInfo accepts one. Both send tasks hide the
     * loading dialog and stop when it is null.
     */
    private CommentInfo mCurCommentInfo;
    /**
     * Emoji picked through EmojiSelectedEvent. When set, it is put before the text as a tagged
     * group-tag pair and counts as content on its own.
     */
    public BeanBaseCommentEmoji.BeanDataCommentEmojiInfo mCurEmojiInfo;
    /**
     * Rotated, saved copies of the picked photos, index-aligned with the uploads:
     * uploadPhoto(path, i) writes the server url and channel back into entry i.
     */
    private List<ReplyPhotoInfo> mReplyPhotoList = new ArrayList<>(); // 要回复的图片
    private ShowSthUtil mShowSthUtil;
    /**
     * Upload results received in the current batch, success or failure; setReplyPhotoNewUrl
     * compares it with the size of mReplyPhotoList to tell when every result is back.
     */
    private int mUploadTotalCount;
    /**
     * Starts true, so a first send goes through PostCommentAsyncTask. Any failed upload sets it
     * false, and the next gotoSend then re-uploads only the entries whose url is still empty.
     */
    private boolean mUploadAllSucceed = true;
    /**
     * True routes sends to startReplyCommentTask and hides the add and emoji buttons; clearData
     * resets it to false.
     */
    private boolean mIsSubComment;// 用于区分加号

    /**
     * For stories it holds gid, or sid when gid is empty; a change of target clears the draft in
     * setCurCommentInfo.
     */
    private String mLastPhotoId = "";   // 记录最后一次评论的photoId
    private boolean mIsFirst = true;    // 第一次onVisibilityChanged时不隐藏软键盘

    public static final int PHOTO_MAX_COUNT = 9;// 最多添加图片数
    public static final int AT_FRIENDS_MAX_COUNT = 15;// 评论@好友最多个数
    private int mCurType;// 评论类型
    /**
     * Besides hiding after a successful send, it makes onVisibilityChanged open the keyboard each
     * time the view becomes VISIBLE.
     */
    private boolean mHideAfterCommenting;// 点击发送后隐藏输入框
    private Context mContext;// activity
    /**
     * When set, photo-picker results are requested through this fragment, or through its parent
     * fragment if it has one, instead of through the activity.
     */
    private Fragment mFragment;
    private OnVisibilityChangeListener mOnVisibilityChangeListener;
    private OnSendListener mListener;
    /**
     * Handle returned by KeyboardHelper.assistActivity in show; dropped when the view goes GONE
     * while a visibility listener is set.
     */
    private KeyboardHelper mWorkaround;
    /**
     * Filled by setEmojiData with one page per COUNT_EACH_PAGE emojis; its height is set in
     * setEmojiLayout.
     */
    private ViewPager mPager;
    private CirclePageIndicator mIndicator;// 表情页数指示器
    private String mCurPhotoUserId = "";// 当前评论照片主人
    /**
     * Compared with FriendHideSelectedListEvent.mType to choose which strip to hide.
     */
    public static final int TYPE_SELECT_PHOTO = 0;// 打开传照片
    public static final int TYPE_SELECT_FRIENDS = 1;// 打开传@好友
    /**
     * When false, setCurCommentInfo only focuses the text box and leaves the keyboard closed.
     */
    private boolean mShowSoftinput = true;

    /**
     * Each of the three constructors inflates the layout through initMembers; the child views are
     * looked up later, in onFinishInflate.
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

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mOnVisibilityChangeListener = listener;
    }

    /**
     * Only affects setCurCommentInfo calls made after it.
     */
    public void setShowSoftInput(boolean show) {
        mShowSoftinput = show;
    }

    public boolean isShowSoftinput() {
        return mShowSoftinput;
    }

    /**
     * Chooses how gotoSelectPhoto launches the picker; null means through mContext.
     */
    public void setCurFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Must be set before setCurCommentInfo, which checks ids by type. It also has to stay the same
     * until a reply's response arrives, because the success handler casts the response by type.
     */
    public void setCurType(int curType) {
        mCurType = curType;
    }

    public void setOnSendListener(OnSendListener listener) {
        this.mListener = listener;
    }

    /**
     * Inflates the keyboard layout into this view and keeps the context. Later code casts mContext
     * to Activity and to BaseActivity, so it has to be one.
     */
    private void initMembers(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 12490, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 12490, new Class[]{Context.class}, void.class);
        } else {
            LayoutInflater.from(context).inflate(R.layout.business_layout_comment_keyboard, this);
            mContext = context;
            mShowSthUtil = new ShowSthUtil(mContext);
        }
    }

    /**
     * Order matters: initView finds the children that setDataToView and getEmojiData use.
     * Registration comes last, and the isRegistered check keeps a second registration from
     * happening.
     */
    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12491, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12491, new Class[0], void.class);
        } else {
            super.onFinishInflate();
            initView();
            setDataToView();
            getEmojiData();
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    /**
     * Drops the EventBus subscription only if it exists, so calling it again, or after the view
     * has gone GONE, does nothing.
     */
    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12492, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12492, new Class[0], void.class);
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12493, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12493, new Class[0], void.class);
        } else {
            super.onDetachedFromWindow();
        }
    }

    /**
     * Only changes of this view's own visibility are handled; changes reported for ancestors pass
     * straight to super.
     */
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        if (PatchProxy.isSupport(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 12494, new Class[]{View.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{changedView, new Integer(visibility)}, this, changeQuickRedirect, false, 12494, new Class[]{View.class, int.class}, void.class);
        } else {
            super.onVisibilityChanged(changedView, visibility);
            if (changedView == this) {
                // Going GONE closes both panels, stops event delivery and hides the keyboard.
                // mIsFirst skips the keyboard hiding on the first GONE only; every later GONE
                // hides it.
                if (View.GONE == visibility) {
                    if (mVEmojiBox != null) {
                        mVEmojiBox.setVisibility(View.GONE);
                    }
                    if (mVToolBox != null) {
                        mVToolBox.setVisibility(View.GONE);
                    }
                    EventBus.getDefault().unregister(this);
                    if (!mIsFirst && mContext instanceof Activity) {
                        CommentUtil.hideSoftInput((Activity) mContext, mEtComment);
                    }
                    mIsFirst = false;
                } else if (View.VISIBLE == visibility) {
                    if (!EventBus.getDefault().isRegistered(this)) {
                        EventBus.getDefault().register(this);
                    }
                    if (mVPlaceholder != null) {
                        mVPlaceholder.setVisibility(View.VISIBLE);
                    }
                    if (mHideAfterCommenting) {
                        CommentUtil.showKeyboard(mContext);
                    }
                }
                // The listener hears every change of this view, not only GONE and VISIBLE.
                if (mOnVisibilityChangeListener != null) {
                    mOnVisibilityChangeListener.onChange(visibility);
                    if (View.GONE == visibility) {
                        mWorkaround = null;
                    }
                }
            }
        }
    }

    /**
     * Shows or hides the @ button. Call it only after onFinishInflate, since mVAtBtn is still null
     * before that.
     */
    public void enableAtFunc(boolean bool) {
        if (PatchProxy.isSupport(new Object[]{new Byte(bool ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12495, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(bool ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12495, new Class[]{boolean.class}, void.class);
        } else {
            mVAtBtn.setVisibility(bool ? View.VISIBLE : View.GONE);
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12496, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12496, new Class[0], void.class);
        } else {
            mRvPhotoList = (RecyclerView) findViewById(R.id.rv_photo_list);
            // Each strip gets its own horizontal LinearLayoutManager, since a layout manager can
            // be attached to only one RecyclerView.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvPhotoList.setLayoutManager(layoutManager);

            mRvAtList = (RecyclerView) findViewById(R.id.rv_at_list);
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext);
            layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvAtList.setLayoutManager(layoutManager1);

            mIvEmoji = (ImageView) findViewById(R.id.iv_emoji);
            mVAddBtn = findViewById(R.id.iv_add);
            mVAtBtn = findViewById(R.id.iv_comment_at);
            mEtComment = (EditTextPreIme) findViewById(R.id.et_content);
            mVSendBtn = findViewById(R.id.tv_send);
            mVEmojiBox = findViewById(R.id.rl_emojibox);
            mVToolBox = findViewById(R.id.ll_toolbox);
            mVPlaceholder = findViewById(R.id.v_placeholder);
            // The field for this button is declared near the end of the class; it must be assigned
            // here, before setListeners attaches its click handler.
            mVSelectPhotoBtn = findViewById(R.id.tv_picture);
            setEmojiLayout();
            setListeners();
            // Passes the limit 1000 and the over-limit hint string to StringLimitTextWatcher.
            mEtComment.addTextChangedListener(new StringLimitTextWatcher(mEtComment, 1000, mContext.getString(R.string.business_input_max_hint)));
            mEtComment.setOnBackPressListener(new EditTextPreIme.OnBackPressListener() {
                @Override
                public boolean onBack() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12531, new Class[0], boolean.class)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12531, new Class[0], boolean.class);
                    } else {
                        CommentUtil.hideKeyboard(mContext);
                        if (getVisibility() == VISIBLE) {
                            setVisibility(GONE);
                            return true;
                        }
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Both adapters need an Activity, so mContext is cast here. The photo adapter also receives
     * this view as its ICommentInput.
     */
    private void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12497, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12497, new Class[0], void.class);
        } else {
            mSelectPhotoAdapter = new FriendSelectPhotoAdapter((Activity) mContext, mSelectedPhotoList, this);
            mRvPhotoList.setAdapter(mSelectPhotoAdapter);

            mAtFriendsAdapter = new FriendAtFriendsAdapter((Activity) mContext, mAtFriendsList);
            mRvAtList.setAdapter(mAtFriendsAdapter);
        }
    }

    public void setCurPhotoUserId(String curPhotoUserId) {
        mCurPhotoUserId = curPhotoUserId;
    }

    public void setHideAfterCommenting(boolean b) {
        mHideAfterCommenting = b;
    }

    /**
     * Merges new picks without duplicates. Paths already present are removed first, then every
     * incoming path is appended, so a photo picked again moves to the end. For example, [a, b]
     * plus [b, c] gives [a, b, c], and [a, b] plus [a] gives [b, a]. A null argument changes
     * nothing, and the strip is shown only while the list is not empty.
     */
    public void setSelectedPhoto(List<String> selectedPhoto) {
        if (PatchProxy.isSupport(new Object[]{selectedPhoto}, this, changeQuickRedirect, false, 12498, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{selectedPhoto}, this, changeQuickRedirect, false, 12498, new Class[]{List.class}, void.class);
        } else {
            if (selectedPhoto != null) {
                List<String> temp = new ArrayList<>();
                for (String s1 : selectedPhoto) {
                    for (String s2 : mSelectedPhotoList) {
                        if (s1.equals(s2)) {
                            temp.add(s2);
                            break;
                        }
                    }
                }
                mSelectedPhotoList.removeAll(temp);

                mSelectedPhotoList.addAll(selectedPhoto);
                mSelectPhotoAdapter.notifyDataSetChanged();
                if (mSelectedPhotoList != null && mSelectedPhotoList.size() > 0) {
                    mRvPhotoList.setVisibility(View.VISIBLE);
                } else {
                    mRvPhotoList.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds the next send to a target and focuses the text box. A null target is ignored. A photo
     * target with an empty photo_id, or a story target with an empty sid, returns before any state
     * is touched. For any other mCurType no id is checked.
     */
    public void setCurCommentInfo(CommentInfo curCommentInfo, boolean isSubComment) {
        if (PatchProxy.isSupport(new Object[]{curCommentInfo, new Byte(isSubComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12499, new Class[]{CommentInfo.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{curCommentInfo, new Byte(isSubComment ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12499, new Class[]{CommentInfo.class, boolean.class}, void.class);
        } else {
            if (curCommentInfo != null) {
                if (mCurType == TYPE_PHOTO) {
                    if (TextUtils.isEmpty(curCommentInfo.photo_id)) {
                        return;
                    }
                    // Switching to another photo discards the draft. The first accepted photo also
                    // clears, since mLastPhotoId starts empty and an accepted photo_id never is.
                    if (!mLastPhotoId.equals(curCommentInfo.photo_id)) {
                        clearData();
                    }
                    mLastPhotoId = curCommentInfo.photo_id;
                } else if (mCurType == TYPE_STORY) {
                    if (TextUtils.isEmpty(curCommentInfo.sid)) {
                        return;
                    }
                    // For stories the draft is kept when nothing has been remembered yet, or when
                    // the new gid or sid matches the remembered id. Example: if g1 is remembered,
                    // a target with gid g1 keeps the draft, while gid g2 and sid s2 clears it.
                    if (!TextUtils.isEmpty(mLastPhotoId) && !mLastPhotoId.equals(curCommentInfo.gid) && !mLastPhotoId.equals(curCommentInfo.sid)) {
                        clearData();
                    }
                    mLastPhotoId = curCommentInfo.gid;
                    if (TextUtils.isEmpty(mLastPhotoId)) {
                        mLastPhotoId = curCommentInfo.sid;
                    }
                }
                mIsSubComment = isSubComment;
                mCurCommentInfo = curCommentInfo;
                // Sub-comment replies go through startReplyCommentTask, which sends no pictures,
                // so the add and emoji buttons are hidden for them.
                if (mIsSubComment) {
                    mVAddBtn.setVisibility(View.GONE);
                    mIvEmoji.setVisibility(View.GONE);
                } else {
                    mVAddBtn.setVisibility(View.VISIBLE);
                    mIvEmoji.setVisibility(View.VISIBLE);
                }
                // A target with a comment_id is a reply, so the hint names that comment's author
                // through AliasUtil; otherwise the generic comment hint is shown.
                if (!TextUtils.isEmpty(mCurCommentInfo.comment_id)) { // 评论
                    String commentHint = String.format(mContext.getString(R.string.friend_comment_reply), AliasUtil.getAliasName(mCurCommentInfo.user_id, mCurCommentInfo.user_name));
                    mEtComment.setHint(commentHint);
                } else {
                    mEtComment.setHint(mContext.getString(R.string.friend_input_comment_hint));
                }

                mEtComment.requestFocus();
                if (mShowSoftinput) {
                    // The keyboard opens 200 ms after focus is requested. The Handler is created
                    // on the calling thread, so this call has to come from a thread with a Looper,
                    // such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12542, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12542, new Class[0], void.class);
                            } else {
                                CommentUtil.showSoftInput(mContext, mEtComment);
                            }
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * The pager is half the screen width plus 50 pixels high; if getScreenWidth returns 1080, that
     * gives 590. Up to three pages on each side of the current one are kept built.
     */
    private void setEmojiLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12500, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12500, new Class[0], void.class);
        } else {
            mPager = (ViewPager) findViewById(R.id.pager_emoji);
            mPager.setOffscreenPageLimit(3);
            int width = DisplayUtil.getScreenWidth(mContext);
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) mPager.getLayoutParams();
            layoutParams.height = width / 2 + 50;
            mPager.setLayoutParams(layoutParams);

            mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
            // The indicator dots get a radius of 3 dp converted to pixels, and no outline stroke.
            int radius = DisplayUtil.dip2px(mContext, 3);
            mIndicator.setRadius(radius);
            mIndicator.setStrokeWidth(0);
        }
    }


    /**
     * Checks the shared selection in FriendInfo, not mAtFriendsList. The friend/atfriend route
     * opens unless that selection already holds exactly AT_FRIENDS_MAX_COUNT entries, in which
     * case only a toast is shown.
     */
    private void gotoSelectFriends() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12501, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12501, new Class[0], void.class);
        } else {
            List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> atFriends = FriendInfo.get(mContext).getFriendInfo().mAtFriendsSelectedList;
            if (atFriends != null && atFriends.size() == AT_FRIENDS_MAX_COUNT) {
                showToast("最多选择15个好友");
            } else {
                Router.toActivity(mContext, "friend/atfriend");
            }
        }
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12502, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12502, new Class[0], void.class);
        } else {
            mVAtBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12543, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12543, new Class[]{View.class}, void.class);
                    } else {
                        gotoSelectFriends();
                    }
                }
            });
            mIvEmoji.setOnClickListener(new OnClickListener() {//打开表情
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12544, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12544, new Class[]{View.class}, void.class);
                    } else {
                        // switchBox codes: 2 opens the emoji box, 1 the toolbox, and 0 goes back
                        // to typing.
                        switchBox(2);
                    }
                }
            });

            mVSendBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12545, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12545, new Class[]{View.class}, void.class);
                    } else {
                        // The panel is hidden right after the send starts, before any network
                        // result. Going GONE also unregisters from EventBus through
                        // onVisibilityChanged. Results are reported later through toasts, posted
                        // events and OnSendListener.
                        gotoSend();
                        setVisibility(GONE);
                    }
                }
            });

            mVAddBtn.setOnClickListener(new OnClickListener() {//打开添加
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12546, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12546, new Class[]{View.class}, void.class);
                    } else {
                        switchBox(1);
                    }
                }
            });
            mEtComment.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) { // edittext点击事件
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12547, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12547, new Class[]{View.class}, void.class);
                    } else {
                        switchBox(0);
                    }
                }
            });
            mVSelectPhotoBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12548, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12548, new Class[]{View.class}, void.class);
                    } else {
                        gotoSelectPhoto();
                    }
                }
            });

            mIvEmoji.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 长按暂无处理
                    return false;
                }
            });

            mEtComment.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                }
            });
        }
    }

    /** Hides the keyboard and whichever panel (emoji, toolbox, placeholder) is open. */
    public void hideInputBoard() {
        // Unlike switchBox, it hides all three panels at once, without a delay, and it also hides
        // the placeholder.
        CommentUtil.hideKeyboard(mContext);
        mVEmojiBox.setVisibility(View.GONE);
        mVToolBox.setVisibility(View.GONE);
        mVPlaceholder.setVisibility(View.GONE);
    }

    /**
     * Any choice other than typing hides the keyboard first. When the activity's applyStatusBar is
     * false, opening the emoji box or the toolbox waits 50 ms. When it is true, going back to
     * typing waits 50 ms instead and also sizes the placeholder to the last measured keyboard
     * height. Any other code only hides the keyboard. mContext must be a BaseActivity, or the cast
     * throws ClassCastException.
     */
    public void switchBox(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 12503, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 12503, new Class[]{int.class}, void.class);
        } else {
            if (type != 0) {
                CommentUtil.hideKeyboard(mContext);
            }
            switch (type) {
                case 2:// 表情
                    if (((BaseActivity) mContext).applyStatusBar) {
                        mVEmojiBox.setVisibility(View.VISIBLE);
                        mVToolBox.setVisibility(View.GONE);
                        mVPlaceholder.setVisibility(View.GONE);
                    } else {
                        // Posted on this view with a 50 ms delay, after the keyboard hide request
                        // above.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12534, new Class[0], void.class)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12534, new Class[0], void.class);
                                } else {
                                    mVEmojiBox.setVisibility(View.VISIBLE);
                                    mVToolBox.setVisibility(View.GONE);
                                    mVPlaceholder.setVisibility(View.GONE);
                                }
                            }
                        }, 50);
                    }
                    break;
                case 1: //工具点
                    if (((BaseActivity) mContext).applyStatusBar) {
                        mVEmojiBox.setVisibility(View.GONE);
                        mVToolBox.setVisibility(View.VISIBLE);
                        mVPlaceholder.setVisibility(View.GONE);
                    } else {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12533, new Class[0], void.class)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12533, new Class[0], void.class);
                                } else {
                                    mVEmojiBox.setVisibility(View.GONE);
                                    mVToolBox.setVisibility(View.VISIBLE);
                                    mVPlaceholder.setVisibility(View.GONE);
                                }
                            }
                        }, 50);
                    }
                    break;
                case 0://点输入框
                    if (((BaseActivity) mContext).applyStatusBar) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12532, new Class[0], void.class)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12532, new Class[0], void.class);
                                } else {
                                    mVEmojiBox.setVisibility(View.GONE);
                                    mVToolBox.setVisibility(View.GONE);
                                    mVPlaceholder.setVisibility(View.VISIBLE);
                                    // Zero means resetPanel has not run yet, so the placeholder
                                    // keeps its layout height.
                                    if (mKeyboardHeight != 0) {
                                        MarginLayoutParams params = (MarginLayoutParams) mVPlaceholder.getLayoutParams();
                                        params.height = mKeyboardHeight;
                                        mVPlaceholder.setLayoutParams(params);
                                    }
                                }
                            }
                        }, 50);
                    } else {
                        mVEmojiBox.setVisibility(View.GONE);
                        mVToolBox.setVisibility(View.GONE);
                        mVPlaceholder.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Asks the picker only for the free slots. With 3 photos picked, count is 9 - 3 = 6; with 9 it
     * is 0, and only a toast is shown. The request goes through the parent fragment if there is
     * one, else through the fragment, else through the activity, always with
     * CODE_REQUEST_COMMENT_ADD_MORE_PHOTO.
     */
    @Override
    public void gotoSelectPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12504, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12504, new Class[0], void.class);
        } else {
            int count = PHOTO_MAX_COUNT;
            if (mSelectedPhotoList != null && mSelectedPhotoList.size() > 0) {
                count = PHOTO_MAX_COUNT - mSelectedPhotoList.size();
            }
            if (count == 0) {
                showToast("最多选9张");
            } else {
                if (mFragment == null) {
                    LauncherFacade.PHOTOPICKER.launchPhotoPickerForResult(mContext, "finish", count, null, Const.Constant.CODE_REQUEST_COMMENT_ADD_MORE_PHOTO);
                } else {
                    if (mFragment.getParentFragment() != null) {
                        LauncherFacade.PHOTOPICKER.launchPhotoPickerByFragForResult(mFragment.getParentFragment(), mContext, "finish", count, null, Const.Constant.CODE_REQUEST_COMMENT_ADD_MORE_PHOTO);
                    } else {
                        LauncherFacade.PHOTOPICKER.launchPhotoPickerByFragForResult(mFragment, mContext, "finish", count, null, Const.Constant.CODE_REQUEST_COMMENT_ADD_MORE_PHOTO);
                    }
                }
            }
        }
    }

    /**
     * 跳转男性用户绑定手机页面
     *
     * @return 始终为false
     */
    public static boolean launchBindMobileForMen(Context mContext) {
        if (PatchProxy.isSupport(new Object[]{mContext}, null, changeQuickRedirect, true, 12505, new Class[]{Context.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{mContext}, null, changeQuickRedirect, true, 12505, new Class[]{Context.class}, boolean.class);
        } else {
            // Static, so callers without this view can use it; the Router builder passes three
            // string extras to usercenter/menbindmobile.
            Router.buildParams().withString("bind_mobile", "bind").withString("from_type", "frommen").withString("from", "from_comment").toActivity(mContext, "usercenter/menbindmobile");
            return false;
        }
    }

    /**
     * A male user whose login data says the mobile is not authenticated is sent to bind one, and
     * nothing is posted; missing login data or a missing task_status_arr skips this check. Replies
     * go straight to startReplyCommentTask. A top-level comment goes through PostCommentAsyncTask
     * when the last uploads all succeeded; otherwise only the failed photos are uploaded again.
     */
    private void gotoSend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12506, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12506, new Class[0], void.class);
        } else {
            BeanLoginData loginData = LoginPrefs.getInstance(getContext()).getLoginData();
            if (loginData != null && loginData.task_status_arr != null && BussGenderUtil.isMale(mContext) && !loginData.task_status_arr.auth_mobile) { // 男性评论需要绑定
                launchBindMobileForMen(getContext());
            } else {
                if (mIsSubComment) {
                    mShowSthUtil.showLoadingDialog();
                    startReplyCommentTask();
                } else {
                    if (mUploadAllSucceed) {// 是否上传图片结果成功
                        // PostCommentAsyncTask shows the loading dialog itself in onPreExecute, so
                        // this branch does not.
                        new PostCommentAsyncTask().execute();
                    } else {
                        mShowSthUtil.showLoadingDialog();
                        // Seeds the result counter with the photos that already succeeded, so the
                        // retries alone bring it up to the list size. Example: with 4 photos and 3
                        // uploaded, the counter starts at 3, and the single retry makes it 4.
                        mUploadTotalCount = mUploadSucceedCount;
                        if (mReplyPhotoList != null && mReplyPhotoList.size() > 0) {
                            for (int i = 0; i < mReplyPhotoList.size(); i++) {
                                if (TextUtils.isEmpty(mReplyPhotoList.get(i).url)) {// 选择了图片却上传失败，重新上传
                                    uploadPhoto(mReplyPhotoList.get(i).localUrl, i);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts a reply. Photo replies go to client/comment/reply with pid, tgid and cid. Story
     * replies go to client/story_interact/reply with tgid and comment_id. Both add uid, content
     * and atusers when present, plus from_sky, poid and _f. There must be text, @-friends or an
     * emoji, and no pictures are sent.
     */
    private void startReplyCommentTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12507, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12507, new Class[0], void.class);
        } else {
            if (mCurCommentInfo == null) {
                mShowSthUtil.hideLoadingDialog();
            } else {
                // The tag name for emojis comes from the cached emoji data; inemoji is used when
                // the server gave none.
                String sign = FriendInfo.get(mContext).getFriendInfo().commentEmoji.data.lable;
                if (TextUtils.isEmpty(sign)) {
                    sign = "inemoji";
                }
                String content = "";
                if (mEtComment != null) {
                    content = mEtComment.getText().toString();
                }
                if (TextUtils.isEmpty(content) && (mAtFriendsList == null || mAtFriendsList.size() == 0) && mCurEmojiInfo == null) {
                    showToast(mContext.getString(R.string.friend_comment_null_hint));
                    mShowSthUtil.hideLoadingDialog();
                } else {
                    if (mCurEmojiInfo != null) {
                        // Example: sign inemoji, group 2, tag 5 and text hi give
                        // [inemoji]2-5[/inemoji] hi.
                        content = "[" + sign + "]" + mCurEmojiInfo.group + "-" + mCurEmojiInfo.tag + "[/" + sign + "] " + content;
                    }
                    HttpLauncher launcher = null;
                    if (mCurType == TYPE_PHOTO) {
                        launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/comment/reply");
                        if (!TextUtils.isEmpty(mCurCommentInfo.photo_id)) {
                            launcher.putParam("pid", mCurCommentInfo.photo_id, false);
                        }
                        if (!TextUtils.isEmpty(mCurCommentInfo.topic_id)) {
                            launcher.putParam("tgid", mCurCommentInfo.topic_id, false);
                        }
                        if (!TextUtils.isEmpty(mCurCommentInfo.comment_id)) { // 回复操作
                            launcher.putParam("cid", mCurCommentInfo.comment_id, false);
                        }
                    } else if (mCurType == TYPE_STORY) {
                        launcher = new HttpLauncher(mContext, 1, Constants.Link.HOST, "client/story_interact/reply");
                        if (!TextUtils.isEmpty(mCurCommentInfo.topic_id)) {
                            launcher.putParam("tgid", mCurCommentInfo.topic_id, false);
                        }

                        if (!TextUtils.isEmpty(mCurCommentInfo.comment_id)) { // 回复操作
                            launcher.putParam("comment_id", mCurCommentInfo.comment_id, false);
                        }
                    }

                    // launcher stays null when mCurType is neither type; the dialog is then closed
                    // and no request is made.
                    if (launcher == null) {
                        mShowSthUtil.hideLoadingDialog();
                    } else {
                        if (!TextUtils.isEmpty(mCurCommentInfo.user_id)) {
                            launcher.putParam("uid", mCurCommentInfo.user_id, false);
                        }

                        if (!TextUtils.isEmpty(content)) {
                            launcher.putParam("content", content, false);
                        }
                        if (mAtFriendsList != null && mAtFriendsList.size() > 0) {
                            launcher.putParam("atusers", JSON.toJSONString(mAtFriendsList), false);
                        }
                        // from_sky and poid are added without any emptiness check, unlike the
                        // other parameters.
                        launcher.putParam("from_sky", mCurCommentInfo.from_sky, false);
                        launcher.putParam("poid", mCurCommentInfo.poid, true);
                        if (!TextUtils.isEmpty(mCurCommentInfo.from)) {//在世界流评论隐参——"_f":"world"
                            launcher.putParam("_f", mCurCommentInfo.from, false);
                        }

                        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            @Override
                            public void doSuccess(Object object) {
                                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12535, new Class[]{Object.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12535, new Class[]{Object.class}, void.class);
                                } else {
                                    mShowSthUtil.hideLoadingDialog();
                                    if (object != null) {
                                        if (mCurType == TYPE_PHOTO) {
                                            BeanBaseCommentReply baseData = (BeanBaseCommentReply) object;
                                            if (!TextUtils.isEmpty(baseData.msg)) {
                                                showToast(baseData.msg);
                                            }
                                            if (baseData.succ) {
                                                if (mCurCommentInfo != null) {
                                                    EventBus.getDefault().post(new FriendRefreshPhotoDetailEvent("", mCurCommentInfo.photo_id, mCurCommentInfo.user_id));
                                                }
                                                clearData();
                                                EventBus.getDefault().post(new FriendShowGotoSeeTagEvent());
                                                if (mHideAfterCommenting) {
                                                    setVisibility(GONE);
                                                }
                                                // The returned item is added to comment lists
                                                // through CommentAddEvent, keyed by the photo id.
                                                if (baseData.data != null && baseData.data.item != null && mCurCommentInfo != null) {
                                                    EventBus.getDefault().post(new CommentAddEvent(mCurCommentInfo.photo_id, baseData.data.item, true));
                                                }
                                                if (mListener != null) {
                                                    mListener.onSendSuccess(CommentInputView.this);
                                                }
                                            } else {
                                                ToastUtil.showTextShort(mContext, "回复评论失败");
                                            }
                                        } else if (mCurType == TYPE_STORY) {
                                            BeanBaseStoryCommentReply baseData = (BeanBaseStoryCommentReply) object;
                                            if (!TextUtils.isEmpty(baseData.msg)) {
                                                showToast(baseData.msg);
                                            }
                                            if (baseData.succ) {
                                                if (baseData.data != null) {
                                                    StoryRefreshReplyCommentListEvent event = new StoryRefreshReplyCommentListEvent(baseData.data);
                                                    if (mCurCommentInfo != null) {
                                                        // The returned reply's parent_id is set to the
                                                        // comment being answered before the event is posted.
                                                        event.mItem.parent_id = mCurCommentInfo.comment_id;
                                                    }
                                                    EventBus.getDefault().post(event);
                                                }
                                                if (mCurCommentInfo != null) {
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
                            public void doFailure(int i, String s) {
                                mShowSthUtil.hideLoadingDialog();
                                ToastUtil.showTextShort(mContext, "回复评论失败");
                            }
                        });

                        if (mCurType == TYPE_PHOTO) {
                            launcher.excute(BeanBaseCommentReply.class);
                        } else if (mCurType == TYPE_STORY) {
                            launcher.excute(BeanBaseStoryCommentReply.class);
                        }

                        // The keyboard is hidden as soon as the request is queued, without waiting
                        // for the result.
                        CommentUtil.hideKeyboard(mContext);
                    }
                }
            }
        }
    }

    /**
     * Posts a top-level comment after any uploads are done. Photo comments go to
     * client/photo/comment with pid and tgid. Story comments go to client/story_interact/comment
     * with sid, tgid and gid. The content check trims the text, and picked photos alone are enough
     * to send. pic_url carries mReplyPhotoList as JSON, and channel is taken from its first entry.
     */
    private void startCommentPhotoTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12508, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12508, new Class[0], void.class);
        } else {
            if (mCurCommentInfo == null) {
                mShowSthUtil.hideLoadingDialog();
            } else {
                String sign = FriendInfo.get(mContext).getFriendInfo().commentEmoji.data.lable;
                if (TextUtils.isEmpty(sign)) {
                    sign = "inemoji";
                }
                String content = "";
                if (mEtComment != null) {
                    content = mEtComment.getText().toString();
                }
                // Whitespace-only text counts as empty here, so a draft of spaces with nothing
                // else shows the empty-comment hint.
                if (TextUtils.isEmpty(content.trim()) && (mAtFriendsList == null || mAtFriendsList.size() == 0) && (mSelectedPhotoList == null || mSelectedPhotoList.size() == 0) && mCurEmojiInfo == null) {
                    showToast(mContext.getString(R.string.friend_comment_null_hint));
                    mShowSthUtil.hideLoadingDialog();
                } else {
                    if (mCurEmojiInfo != null) {
                        content = "[" + sign + "]" + mCurEmojiInfo.group + "-" + mCurEmojiInfo.tag + "[/" + sign + "] " + content;
                    }
                    HttpLauncher launcher = null;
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
                    } else {
                        if (!TextUtils.isEmpty(mCurCommentInfo.user_id)) {
                            launcher.putParam("uid", mCurCommentInfo.user_id, true);
                        }

                        if (mReplyPhotoList != null && mReplyPhotoList.size() > 0 && !TextUtils.isEmpty(mReplyPhotoList.get(0).channel)) {
                            launcher.putParam("channel", mReplyPhotoList.get(0).channel, true);
                        }
                        if (!TextUtils.isEmpty(content)) {
                            launcher.putParam("content", content, false);
                        }
                        if (mAtFriendsList != null && mAtFriendsList.size() > 0) {
                            launcher.putParam("atusers", JSON.toJSONString(mAtFriendsList), false);
                        }
                        if (mReplyPhotoList != null && mReplyPhotoList.size() > 0) {
                            launcher.putParam("pic_url", JSON.toJSONString(mReplyPhotoList), false);
                        }
                        launcher.putParam("from_sky", mCurCommentInfo.from_sky, true);
                        launcher.putParam("poid", mCurCommentInfo.poid, true);
                        if (!TextUtils.isEmpty(mCurCommentInfo.from)) {//在世界流评论隐参——"_f":"world"
                            launcher.putParam("_f", mCurCommentInfo.from, true);
                        }

                        // On success it shows a toast, refreshes the photo detail, logs statistics
                        // for world-feed comments, refreshes the card list with the returned item,
                        // resets the draft, hides the panel if asked, refreshes the topic and
                        // notifies OnSendListener. If succ is false, only the server message is
                        // shown.
                        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            @Override
                            public void doSuccess(Object object) {
                                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12536, new Class[]{Object.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12536, new Class[]{Object.class}, void.class);
                                } else {
                                    mShowSthUtil.hideLoadingDialog();
                                    if (object != null) {
                                        BeanBaseCommentCardList baseData = (BeanBaseCommentCardList) object;
                                        if (baseData.succ) {
                                            ToastUtil.showTextShort(mContext, "评论成功");
                                            if (mCurCommentInfo != null) {
                                                EventBus.getDefault().post(new FriendRefreshPhotoDetailEvent(mCurCommentInfo.comment_id, mCurCommentInfo.photo_id, ""));
                                                if ("world".equals(mCurCommentInfo.from)) {
                                                    // The statistics event carries photo_id, story_id or
                                                    // both, whichever the target has.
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
                                            EventBus.getDefault().post(new FriendRefreshCardListEvent(baseData.data));
                                            clearData();
                                            EventBus.getDefault().post(new FriendShowGotoSeeTagEvent());
                                            if (mHideAfterCommenting) {
                                                setVisibility(GONE);
                                            }
                                            // Runs after clearData; it reads only mCurCommentInfo
                                            // and the response, which clearData leaves alone.
                                            postToRefreshTopic(baseData.data);
                                            if (mListener != null) {
                                                mListener.onSendSuccess(CommentInputView.this);
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(baseData.msg)) {
                                                showToast(baseData.msg);
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void doFailure(int i, String s) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 12537, new Class[]{int.class, String.class}, void.class)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 12537, new Class[]{int.class, String.class}, void.class);
                                } else {
                                    if (mShowSthUtil != null) {
                                        mShowSthUtil.hideLoadingDialog();
                                    }
                                }
                            }
                        });
                        launcher.excute(BeanBaseCommentCardList.class);

                        // The shared @-friend selection is cleared and saved right after the
                        // request is queued, whatever the result.
                        if (FriendInfo.get(mContext).getFriendInfo() != null && FriendInfo.get(mContext).getFriendInfo().mAtFriendsSelectedList != null) {
                            FriendInfo.get(mContext).getFriendInfo().mAtFriendsSelectedList.clear();
                            FriendInfo.get(mContext).saveDataToPreferences();
                        }

                        CommentUtil.hideKeyboard(mContext);
                    }
                }
            }
        }
    }

    /**
     * Copies the returned comment into a BeanCommonComment, with its @-users as id and name pairs,
     * and posts a CommentAddEvent keyed by photo_id. Nothing is posted when the target has no
     * photo_id or the server returned no item.
     */
    private void postToRefreshTopic(BeanBaseFriendComment.BeanFriendCommentItem data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12509, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12509, new Class[]{BeanBaseFriendComment.BeanFriendCommentItem.class}, void.class);
        } else {
            if (mCurCommentInfo != null && !TextUtils.isEmpty(mCurCommentInfo.photo_id) && data != null) {
                BeanCommonComment item = new BeanCommonComment();
                item.id = data.id;
                item.user_id = data.user_id;
                item.user_avatar = data.user_avatar;
                item.user_name = data.user_name;
                item.content = data.content;
                item.content_pic = data.content_pic;
                item.created_at = data.created_at;
                item.is_talent = data.is_talent;
                item.in_verified = data.in_verified;
                item.level = data.level;
                item.attach_count = data.attach_count;

                item.at_users = new ArrayList<>();
                if (data.at_users != null && data.at_users.size() > 0) {
                    for (int i = 0; i < data.at_users.size(); i++) {
                        BeanCommonComment.BeanDataAtUser at = new BeanCommonComment.BeanDataAtUser();
                        at.id = data.at_users.get(i).id;
                        at.name = data.at_users.get(i).name;
                        item.at_users.add(at);
                    }
                }

                EventBus.getDefault().post(new CommentAddEvent(mCurCommentInfo.photo_id, item, true));
            }
        }
    }

    /**
     * Deletes the files in the reply-photo folder, where handleReplyPhoto writes its rotated
     * copies, then empties both photo lists and puts the upload state back to its start values.
     * Does nothing before setDataToView has created the adapter.
     */
    private void clearReplyPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12510, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12510, new Class[0], void.class);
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
     * Each upload carries its list index in a CommentPhotoUploader, so a result lands in the right
     * mReplyPhotoList entry whatever order the results arrive in. The upload entrance gets the
     * application context from ContextProvider, not mContext.
     */
    private void uploadPhoto(String filePath, int position) {
        if (PatchProxy.isSupport(new Object[]{filePath, new Integer(position)}, this, changeQuickRedirect, false, 12511, new Class[]{String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{filePath, new Integer(position)}, this, changeQuickRedirect, false, 12511, new Class[]{String.class, int.class}, void.class);
        } else {
            BeanPhoto photo = new BeanPhoto();
            photo.filePath = filePath;
            CommentPhotoUploader uploader = new CommentPhotoUploader(position);
            photo.setOnTaskCompleteListener(uploader);
            DefaultEntrance entrance = new DefaultEntrance(ContextProvider.get(), 3);
            entrance.launch(photo);
        }
    }

    /**
     * Synchronized on this view, so result callbacks update the counters one at a time; each call
     * counts one result. With three photos that all succeed, the third call brings
     * mUploadSucceedCount to 3 and sends the comment. If one fails, mUploadAllSucceed turns false,
     * and when the third result is counted the dialog closes with a failure toast. Only the total
     * is reset then, so gotoSend can seed its retry from the kept success count.
     */
    private synchronized void setReplyPhotoNewUrl(int position, String url, String channel, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), url, channel, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12512, new Class[]{int.class, String.class, String.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), url, channel, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12512, new Class[]{int.class, String.class, String.class, boolean.class}, void.class);
        } else {
            mUploadTotalCount++;
            if (isSuccess) {
                try {
                    mUploadSucceedCount++;
                    // An index outside the list throws inside the try; the success has already
                    // been counted by then.
                    mReplyPhotoList.get(position).url = url;
                    mReplyPhotoList.get(position).channel = channel;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // All photos now have server urls. Both counters go back to zero before
                // the comment is sent, so the next batch counts from zero.
                if (mReplyPhotoList != null && mUploadSucceedCount == mReplyPhotoList.size()) {
                    mUploadAllSucceed = true;
                    mUploadSucceedCount = 0;
                    mUploadTotalCount = 0;
                    startCommentPhotoTask();
                }
            } else {
                mUploadAllSucceed = false;
            }
            if (mReplyPhotoList != null && mUploadTotalCount == mReplyPhotoList.size() && !mUploadAllSucceed) {// 所有上传结果回来了，且失败了
                mShowSthUtil.hideLoadingDialog();
                showToast("上传失败!");
                mUploadTotalCount = 0;
            }
        }
    }

    private void showToast(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 12513, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 12513, new Class[]{String.class}, void.class);
        } else {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the whole draft: text and hint, both panels, the @-friends both locally and in the
     * saved FriendInfo selection, the emoji and the photos. It also restores the add and emoji
     * buttons that a sub-comment target hides. Does nothing when mContext is null. A failure while
     * clearing the saved selection is logged, and the rest of the reset still runs.
     */
    public void clearData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12514, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12514, new Class[0], void.class);
        } else {
            if (null != mContext) {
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

    private void clearEmoji() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12515, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12515, new Class[0], void.class);
        } else {
            // The drawable is cleared first so the icon background is visible again after an emoji
            // image was loaded.
            mCurEmojiInfo = null;
            if (mIvEmoji != null) {
                mIvEmoji.setImageDrawable(null);
                mIvEmoji.setBackgroundResource(R.drawable.business_comment_emoji_icon);// 表情图标
            }
        }
    }

    ////////////////////表情设置////////////
    // http接调用结果要设到pager上
    private void getEmojiData() {
        // Uses the cached emoji set unless the server's emoji_time differs from the stored
        // local_emoji_time; an empty server time or a null local time also keeps the cache. On a
        // change the new time is saved before the fetch starts, so a failed fetch is not retried
        // until the server time changes again.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12516, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12516, new Class[0], void.class);
        } else {
            String timeStamp = LoginPrefs.getInstance(mContext).getInitialData().emoji_time;
            String localTimeStamp = LoginPrefs.getInstance(mContext).getInitialData().local_emoji_time;
            if (TextUtils.isEmpty(timeStamp) || localTimeStamp == null || localTimeStamp.equals(timeStamp)) {
                setEmojiData(FriendInfo.get(mContext).getFriendInfo().commentEmoji);
            } else {
                LoginPrefs.getInstance(mContext).getInitialData().local_emoji_time = LoginPrefs.getInstance(mContext).getInitialData().emoji_time;
                LoginPrefs.getInstance(mContext).saveInitialDataToSP();
                getEmojiTask();
            }
        }
    }

    /**
     * Null or empty data is ignored, and the pager keeps what it shows. The indicator is attached
     * only when there are two or more pages and is hidden otherwise.
     */
    private void setEmojiData(BeanBaseCommentEmoji data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12517, new Class[]{BeanBaseCommentEmoji.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12517, new Class[]{BeanBaseCommentEmoji.class}, void.class);
        } else {
            if (data != null && data.data != null && data.data.list != null && data.data.list.size() != 0) {
                ArrayList<BeanBaseCommentEmoji.BeanDataCommentEmoji> adapterData = setPage(data.data);
                EmojiSectionAdapter adapter = new EmojiSectionAdapter(mContext, adapterData);
                mPager.setAdapter(adapter);

                if (adapterData.size() > 1) {
                    mIndicator.setViewPager(mPager);
                } else {
                    mIndicator.setVisibility(View.GONE);
                }
            }
        }
    }

    // 按每页个数把表情拆分成多页
    private ArrayList<BeanBaseCommentEmoji.BeanDataCommentEmoji> setPage(BeanBaseCommentEmoji.BeanDataCommentEmoji emojiData) {
        if (PatchProxy.isSupport(new Object[]{emojiData}, this, changeQuickRedirect, false, 12518, new Class[]{BeanBaseCommentEmoji.BeanDataCommentEmoji.class}, ArrayList.class)) {
            return (ArrayList<BeanBaseCommentEmoji.BeanDataCommentEmoji>) PatchProxy.accessDispatch(new Object[]{emojiData}, this, changeQuickRedirect, false, 12518, new Class[]{BeanBaseCommentEmoji.BeanDataCommentEmoji.class}, ArrayList.class);
        } else {
            ArrayList<BeanBaseCommentEmoji.BeanDataCommentEmoji> adapterData = new ArrayList<>();
            BeanBaseCommentEmoji.BeanDataCommentEmoji singlePage = null;

            // Any exception ends the paging, and the pages built so far are returned.
            try {
                for (int i = 0; i < emojiData.list.size(); i++) {
                    // A new page starts at each multiple of COUNT_EACH_PAGE: 17 emojis fill
                    // indices 0-7, 8-15 and 16, giving pages of 8, 8 and 1.
                    if (i % COUNT_EACH_PAGE == 0) {
                        singlePage = new BeanBaseCommentEmoji.BeanDataCommentEmoji();
                        adapterData.add(singlePage);
                    }
                    singlePage.list.add(emojiData.list.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return adapterData;
        }
    }

    /**
     * Fetches the emoji list. On success it saves the timestamp and stores the data in FriendInfo
     * before filling the pager; a failure is ignored, and the pager stays as it was.
     */
    private void getEmojiTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12519, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12519, new Class[0], void.class);
        } else {
            HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/emoji/list");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object object) {
                    if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 12538, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 12538, new Class[]{Object.class}, void.class);
                    } else
                        if (object != null) {
                            BeanBaseCommentEmoji data = (BeanBaseCommentEmoji) object;
                            CommentUtil.saveTimeStamp(mContext, data.timestamp);
                            FriendInfo.get(mContext).getFriendInfo().commentEmoji = data;
                            FriendInfo.get(mContext).saveDataToPreferences();
                            setEmojiData(data);
                        }
                }

                @Override
                public void doFailure(int i, String s) {
                }
            });

            launcher.excute(BeanBaseCommentEmoji.class);
        }
    }

    /**
     * Shows the picked emoji's mini image on the emoji button and keeps it for the next send; a
     * later pick replaces it, so only one emoji is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmojiSelectedEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 12520, new Class[]{EmojiSelectedEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 12520, new Class[]{EmojiSelectedEvent.class}, void.class);
        } else {
            if (event != null && event.data != null) {
                // The icon background is removed so it does not show behind the loaded image.
                mIvEmoji.setBackgroundResource(0);
                GlideApp.with(mContext).load(event.data.mini_).fitCenter().into(mIvEmoji);
                mCurEmojiInfo = event.data;
            }
        }
    }

    public void hideAtList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12521, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12521, new Class[0], void.class);
        } else {
            if (mRvAtList != null) {
                mRvAtList.setVisibility(GONE);
            }
        }
    }

    /**
     * Rebuilds the local @-list from the shared FriendInfo selection rather than from the event's
     * contents; an empty selection hides the strip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendChooseAtFriendsEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 12522, new Class[]{FriendChooseAtFriendsEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 12522, new Class[]{FriendChooseAtFriendsEvent.class}, void.class);
        } else {
            if (event != null) {
                List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> atFriends = FriendInfo.get(mContext).getFriendInfo().mAtFriendsSelectedList;
                mAtFriendsList.clear();
                if (atFriends != null && atFriends.size() > 0) {
                    mAtFriendsList.addAll(atFriends);
                    mRvAtList.setVisibility(VISIBLE);
                } else {
                    mRvAtList.setVisibility(GONE);
                }
                mAtFriendsAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides the photo strip or the @ strip, depending on the event type; the lists themselves stay
     * as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendHideSelectedListEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 12523, new Class[]{FriendHideSelectedListEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 12523, new Class[]{FriendHideSelectedListEvent.class}, void.class);
        } else {
            if (event != null) {
                if (event.mType == TYPE_SELECT_PHOTO) {
                    mRvPhotoList.setVisibility(GONE);
                } else if (event.mType == TYPE_SELECT_FRIENDS) {
                    mRvAtList.setVisibility(GONE);
                }
            }
        }
    }

    ////////////////////////////////////////////////////////
    private class CommentPhotoUploader implements BeanTask.OnTaskCompleteListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int position;

        public CommentPhotoUploader(int position) {
            this.position = position;
        }

        @Override
        public void onTaskComplete(BeanFeedback feedback) {
            if (PatchProxy.isSupport(new Object[]{feedback}, this, changeQuickRedirect, false, 12549, new Class[]{BeanFeedback.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{feedback}, this, changeQuickRedirect, false, 12549, new Class[]{BeanFeedback.class}, void.class);
            } else {
                if (feedback.isOK) {
                    setReplyPhotoNewUrl(position, feedback.key, feedback.channel, true);
                } else {
                    setReplyPhotoNewUrl(position, "", "", false);
                }
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }
    }

    /**
     * Runs the send for top-level comments in three steps. The loading dialog is shown on the main
     * thread. Photos are rotated and saved in the background. Back on the main thread, each saved
     * photo is uploaded, or, with none, the comment is posted at once.
     */
    private class PostCommentAsyncTask extends AsyncTask<Void, Void, Void> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12550, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12550, new Class[0], void.class);
            } else {
                super.onPreExecute();
                mShowSthUtil.showLoadingDialog();
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 12551, new Class[]{Void[].class}, Void.class)) {
                return (Void) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 12551, new Class[]{Void[].class}, Void.class);
            } else {
                handleReplyPhoto();
                return null;
            }
        }

        @Override
        public void onPostExecute(Void aVoid) {
            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, 12552, new Class[]{Void.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, 12552, new Class[]{Void.class}, void.class);
            } else {
                super.onPostExecute(aVoid);
                // An empty list covers both no picks and picks that all failed to process; either
                // way the comment is posted without pictures.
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
     * Runs on the background thread of PostCommentAsyncTask. For each picked path it decodes a
     * downsampled bitmap, reads the EXIF rotation, rotates the bitmap, saves it as a JPEG and
     * records the saved path with its width and height. A photo that throws is skipped; a runnable
     * posted to this view then hides the dialog and shows a toast, and the other photos still go
     * on.
     */
    private void handleReplyPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12524, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12524, new Class[0], void.class);
        } else {
            if (mReplyPhotoList == null) {
                mReplyPhotoList = new ArrayList<>();
            } else {
                mReplyPhotoList.clear();
            }
            Bitmap b = null;
            String path = "";
            if (mSelectPhotoAdapter != null) {
                List<String> list = mSelectPhotoAdapter.getList();
                if (list != null && list.size() > 0) {
                    for (String url : list) {
                        try {
                            if (TextUtils.isEmpty(url)) {
                                continue;
                            }
                            b = decodeBitmap(url);
                            Uri imgUri = Uri.parse("file://" + url);
                            int orientation = AOSPUtils.getExifRotation(AOSPUtils.getFromMediaUri(mContext.getContentResolver(), imgUri));
                            Log.e(TAG, "exif rotation: " + orientation);
                            b = CommentUtil.rotate(b, orientation);// 调整角度

                            // Named by the current time in milliseconds, inside the folder that
                            // clearReplyPhoto empties on every reset.
                            path = InFolder.FOLDER_REPLY_PHOTO + File.separator + System.currentTimeMillis() + ".jpg";
                            saveBitmapToStorage(b, path);// 保存旋转后的图片
                            ReplyPhotoInfo info = new ReplyPhotoInfo();
                            info.localUrl = path;
                            info.width = String.valueOf(b.getWidth());
                            info.height = String.valueOf(b.getHeight());
                            mReplyPhotoList.add(info);
                        } catch (Exception e) {
                            e.printStackTrace();
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12539, new Class[0], void.class)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12539, new Class[0], void.class);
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
     * Decodes in two passes. The first reads only the bounds; the sample size then doubles until
     * both sides fit within 1.5 times the screen height, and the second pass decodes with that
     * sample size from a fresh stream. Example: a screen height of 1920 gives a limit of 2880, so
     * a 6000x4000 photo needs 4 and decodes at 1500x1000. Returns null for an empty path or on any
     * exception.
     */
    private Bitmap decodeBitmap(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 12525, new Class[]{String.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 12525, new Class[]{String.class}, Bitmap.class);
        } else {
            if (!TextUtils.isEmpty(path)) {
                InputStream inputStream = null;
                try {
                    Uri uri = Uri.parse("file://" + path);
                    try {
                        inputStream = getInputStream(uri);
                    } catch (IOException e) {
                        inputStream = null;
                        e.printStackTrace();
                    }
                    if (inputStream == null) {
                        Log.e(TAG, "inputStream is null !");
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(inputStream, null, options);
                    Log.d(TAG, "raw size: " + options.outWidth + "  " + options.outHeight);

                    int maxRequirement = (int) (DisplayUtil.getScreenHeight(mContext) * 1.5);
                    Log.d(TAG, "max image size: " + maxRequirement);

                    int sampleSize = 1;
                    while (options.outHeight / sampleSize > maxRequirement || options.outWidth / sampleSize > maxRequirement) {
                        sampleSize <<= 1;
                    }
                    Log.d(TAG, "sample size: " + sampleSize);

                    // The bounds pass reads from the stream, so it is closed and reopened before
                    // the real decode.
                    AOSPUtils.closeSilently(inputStream);
                    // decode really bitmap..
                    inputStream = getInputStream(uri);
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inSampleSize = sampleSize;
                    return BitmapFactory.decodeStream(inputStream, null, opt);
                } catch (Exception e) {
                    Log.w(TAG, e.toString());
                    return null;
                } finally {
                    AOSPUtils.closeSilently(inputStream);
                }
            }
            return null;
        }
    }

    /**
     * Opens file URIs directly and any other scheme through the ContentResolver; a missing file
     * yields null instead of an exception. decodeBitmap passes only file URIs.
     */
    private InputStream getInputStream(Uri uri) throws IOException {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 12526, new Class[]{Uri.class}, InputStream.class)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 12526, new Class[]{Uri.class}, InputStream.class);
        } else {
            InputStream inputStream = null;
            try {
                if (uri.getScheme().equals("file")) {
                    inputStream = new FileInputStream(uri.getPath());
                } else {
                    inputStream = mContext.getContentResolver().openInputStream(uri);
                }
            } catch (FileNotFoundException ignore) {
            }
            return inputStream;
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 95, creating the parent directory if needed and
     * replacing an existing file. An empty path, a null bitmap or an empty parent only log an
     * error. IO failures are logged and not thrown, so callers cannot tell whether the file was
     * written.
     */
    private void saveBitmapToStorage(Bitmap bitmap, String path) {
        if (PatchProxy.isSupport(new Object[]{bitmap, path}, this, changeQuickRedirect, false, 12527, new Class[]{Bitmap.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bitmap, path}, this, changeQuickRedirect, false, 12527, new Class[]{Bitmap.class, String.class}, void.class);
        } else {
            if (!TextUtils.isEmpty(path) && bitmap != null) {
                String dir = CommentUtil.getFilePathBaseDir(path);
                if (TextUtils.isEmpty(dir)) {
                    Log.e(TAG, "save path parent dir is empty !");
                    return;
                }
                File dirFile = new File(dir);
                if (!dirFile.exists() || !dirFile.isDirectory()) {
                    boolean isSuccess = dirFile.mkdirs();
                    if (!isSuccess) {
                        Log.e(TAG, "create dir failed.");
                    } else {
                        Log.d(TAG, "dir has not exist, create it !");
                    }
                }
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                    dirFile.createNewFile();
                    OutputStream outputStream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream);
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "compress exception !");
                    e.printStackTrace();
                }
            } else {
                Log.e(TAG, "save path is empty !");
            }

        }
    }

    /**
     * Called with this view after a successful top-level comment of either type, or after a
     * successful photo reply; story replies do not call it.
     */
    public interface OnSendListener {
        void onSendSuccess(View v);
    }

    /**
     * Receives each visibility change of this view itself, after onVisibilityChanged has done its
     * own work.
     */
    public interface OnVisibilityChangeListener {

        void onChange(int visibility);
    }

    /**
     * Gives the toolbox, the emoji box and the placeholder the keyboard's height, and keeps it in
     * mKeyboardHeight for switchBox(0).
     */
    public void resetPanel(int keyboardHeight) {// 更新面板高度
        if (PatchProxy.isSupport(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 12528, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 12528, new Class[]{int.class}, void.class);
        } else {
            MarginLayoutParams params = (MarginLayoutParams) mVToolBox.getLayoutParams();
            params.height = keyboardHeight;
            mVToolBox.setLayoutParams(params);

            params = (MarginLayoutParams) mVEmojiBox.getLayoutParams();
            params.height = keyboardHeight;
            mVEmojiBox.setLayoutParams(params);

            params = (MarginLayoutParams) mVPlaceholder.getLayoutParams();
            params.height = keyboardHeight;
            mVPlaceholder.setLayoutParams(params);

            mKeyboardHeight = keyboardHeight;
        }
    }

    public void onKeyboardHide() {// 键盘隐藏的回调,占位高度设为0
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12529, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12529, new Class[0], void.class);
            return;
        }
        // Only the placeholder collapses; the emoji box and toolbox keep the height resetPanel
        // gave them.
        MarginLayoutParams params = (MarginLayoutParams) mVPlaceholder.getLayoutParams();
        params.height = 0;
        mVPlaceholder.setLayoutParams(params);
    }

    /**
     * Assigned in initView; clicking it opens the photo picker through gotoSelectPhoto.
     */
    private View mVSelectPhotoBtn;

    /**
     * Making the panel visible registers it for events through onVisibilityChanged. A
     * KeyboardHelper is then attached to the activity, and its show and hide callbacks drive
     * resetPanel and onKeyboardHide.
     */
    public void show(BaseActivity activity, boolean isKeboardVisible) {
        if (PatchProxy.isSupport(new Object[]{activity, new Byte(isKeboardVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12530, new Class[]{BaseActivity.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Byte(isKeboardVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12530, new Class[]{BaseActivity.class, boolean.class}, void.class);
        } else {
            setVisibility(VISIBLE);
            mWorkaround = KeyboardHelper.assistActivity(activity, new KeyboardHelper.OnKeyboardChangeListener() {
                @Override
                public void onKeyboardShow(int keyboardHeight) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 12540, new Class[]{int.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(keyboardHeight)}, this, changeQuickRedirect, false, 12540, new Class[]{int.class}, void.class);
                    } else {
                        resetPanel(keyboardHeight);
                    }
                }

                @Override
                public void onKeyboardHide() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12541, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12541, new Class[0], void.class);
                    } else {
                        CommentInputView.this.onKeyboardHide();
                    }

                }
            });
        }
    }

    /**
     * One processed photo: localUrl is the rotated copy on disk, and width and height are its
     * pixel size after rotation and downsampling, kept as strings. url and channel are filled from
     * the upload result, and the whole list is serialized as pic_url.
     */
    public static class ReplyPhotoInfo {
        public String url;
        public String width;
        public String height;
        public String localUrl;
        public String channel;

        public ReplyPhotoInfo() {
        }
    }
}
