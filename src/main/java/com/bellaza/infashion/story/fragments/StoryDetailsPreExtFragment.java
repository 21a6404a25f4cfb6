/*
 * Shows a story as it will look once published, lets the user set its privacy and theme, and then
 * either publishes it or throws it away. The story comes from one of three places, picked once by
 * getEditType: the server when a story id is given, the draft held by StoryHelper, or gallery
 * items handed over through sPassDatas, which StoryManager groups into nodes. Every path ends in
 * getInfoPhotos. That method turns the StoryHelper story into a BeanStoryDetail, fills the shared
 * photoDataList that StoryDetailAdapter draws, and sets up the header views. mStoryCover,
 * StoryHelper's current story and StoryTempManager's bound theme are shared state, and most
 * actions write changes back through StoryHelper.saveStory. onCreate queues the load task and
 * initView runs initViews and then updateData, so the views exist before any data arrives.
 */
package com.bellaza.infashion.story.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.common.base.activity.BaseFrameActivity;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.bean.story.BeanStoryCover;
import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.storymanager.StoryManager;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.story.StoryEditActivity;
import com.bellaza.infashion.story.adapter.StoryDetailAdapter;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.bean.BeanStoryEditInfo;
import com.bellaza.infashion.story.bean.FinishEditEvent;
import com.bellaza.infashion.story.bean.TypeIndicator;
import com.bellaza.infashion.story.events.ThemeChooseDialogEvent;
import com.bellaza.infashion.story.util.DialogUtil;
import com.bellaza.infashion.story.util.StoryUtils;
import com.bellaza.infashion.story.widget.QZoomRecyclerView;
import com.bellaza.infashion.story.widget.StoryHeaderView;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.infashion.template.bean.BeanStoryLayout;
import com.bellaza.infashion.template.bean.BeanStoryTheme;
import com.bellaza.infashion.template.bean.BeanText;
import com.bellaza.infashion.template.bean.StoryThemeEnum;
import com.bellaza.infashion.template.widget.StoryTextView;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryDetailsPreExtFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Every method of this class, static or instance, first asks PatchProxy.isSupport with this
     * field and a method id. When that returns true, the call goes to PatchProxy.accessDispatch
     * and the body is skipped. Each anonymous class below declares its own field of the same name
     * for its own methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = StoryDetailsPreExtFragment.class.getSimpleName();

    private QZoomRecyclerView mZoomRcyv;
    private LinearLayoutManager mManager;
    private StoryDetailAdapter mAdapter;
    private ImageView mZoomBg;
    private ViewGroup vRoot;
    private View vBack;

    /**
     * Set to true by getInfoPhotos once a story has been rendered, and set back to false only when
     * the edit screen returns RESULT_OK. While it is true, updateData, the scroll trigger and
     * further getInfoPhotos calls do nothing.
     */
    private boolean mIsLoading;
    private BeanStoryDetail mStory;
    private BeanStoryCover mStoryCover;
    /**
     * Follows the last setPublishEnable call and is forced to true by onPublishFailed. onBack
     * ignores the press while it is false, for example while a load or a publish is in progress.
     */
    private boolean mBackEnabled = true;

    private HeadView mIvAvatar;
    private TextView mTvNickName;
    private TextView mTvStoryPrivacy;
    private View mBtnFloatEdit;
    private int mEditType;
    //标记是自动取回重组顺序
    private boolean mAutoGroup = true;

    /**
     * Bundle keys written by newInstance; onCreate reads only KEY_STORY_ID back, into mStoryId.
     */
    private static final String KEY_STORY_ID = "KEY_STORY_ID";
    private static final String KEY_UID = "KEY_UID";
    private static final String KEY_FROM = "KEY_FROM";

    public static final String HOT = "hot";
    public static final String LATEST = "latest";
    /**
     * Used both as the extra name that sends mAutoGroup to StoryEditActivity and as the name read
     * back from the edit result.
     */
    public static final String AUTO_GROUP = "AutoGroup";

    /**
     * Request codes that onActivityResult uses to tell the edit screen's result apart from the
     * friend-exclusion privacy screen's result.
     */
    public static final int REQUEST_CODE_EDIT = 1;
    public static final int REQUEST_CODE_SET_PRIVATE = 2;
    /**
     * Starts as the fragment argument and is then overwritten by the server story's remoteId or
     * the draft's remoteId. Statistics send it as an empty string when it is null.
     */
    private String mStoryId;

    private PopupWindow mPwPrivacy;
    private View mVPublic, mVFriends, mVFriendsExcept, mVMyself;
    private CheckedTextView mCtvPublicStatus, mCtvFriendsStatus, mCtvFriendsExceptStatus, mCtvMyselfStatus;
    private TextView mTvFriendsExceptNames;

    private String mFrom;
    /**
     * Privacy code currently shown: "0" public, "2" friends, "3" friends except some, "1" only me.
     * It follows mStoryCover.privateType and decides which popup row gets its check mark.
     */
    private String mCurSelectedType;


    private StoryHeaderView mStoryHeaderView;
    private TextView mTvTitle, mTvHeadTime, mTvHeadLoc, mTvWatchCount;
    private View mVFollow;
    private TextView mTvDescrp;
    private int mGroupIndex = -1;

    /**
     * Cached edit type, -1 until getEditType first runs. After that it is 1 for a server story, 2
     * for a draft without a remote id, 3 for a new story from gallery items, and 4 for a draft of
     * a story that already has a remote id.
     */
    private int mType = -1;
    /**
     * Queue of deferred loads. onCreate adds the loadData task, and updateData runs only the task
     * at mCurrentTaskIndex, and only when no load is in progress.
     */
    private List<Runnable> mLoadTasks = new ArrayList<Runnable>();
    private int mCurrentTaskIndex;
    /**
     * The same list object is passed to StoryDetailAdapter, so it is changed in place (clear,
     * addAll, add) and never replaced. After a render it holds the story's GroupsEntity items
     * followed by one TypeIndicator end marker.
     */
    private List photoDataList = new ArrayList<>();
    /**
     * Runs parallel to mStoryCover.coverUrl: entry i of each describes the same image, and
     * mStoryCover.currentCoverUrlIndex indexes both lists.
     */
    private ArrayList<String> mCoverUuid = new ArrayList<String>();
    /**
     * Set when the views are created. gotoPublish and onAbandon report the time elapsed since
     * then, in milliseconds, as "duration".
     */
    private long mStartTime;

    /**
     * Set only by onPublishFailed. Once it is true, onBack skips the confirm dialog and abandons
     * the story at once.
     */
    private boolean mPublishFailed;
    /**
     * 图片相关
     */
    private List<GalleryItem> mDataOld = new ArrayList<>();//图片
    /**
     * Static handoff of picked gallery items, set through setsPassDatas before the fragment loads.
     * getDataFromIntent copies it and then sets it to null, so a later load cannot pick up the
     * same items again.
     */
    private static List<GalleryItem> sPassDatas;
    private TextView mTvPublishBtn;
    /**
     * Receives the editdetail response requested by getDataFromRemote. On success it seeds
     * StoryHelper with the server story and renders it; on any error it shows a toast and closes
     * the screen.
     */
    private HttpCore.OnCompleteListener mStoryListener = new HttpCore.OnCompleteListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doFailure(int errorCode, String reason) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), reason}, this, changeQuickRedirect, false, 20598, new Class[]{int.class, String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), reason}, this, changeQuickRedirect, false, 20598, new Class[]{int.class, String.class}, void.class);
                return;
            }
            // A network failure shows the error code and finishes the host activity; the dialog
            // and the controls are still reset afterwards.
            ToastUtil.showTextShort(getActivitySafely(), "网络错误：" + errorCode);
            getActivitySafely().finish();

            getRefreshDialog().dismissDialog();
            setPublishEnable(true);
        }

        @Override
        public void doSuccess(Object result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 20597, new Class[]{Object.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 20597, new Class[]{Object.class}, void.class);
                return;
            }
            if (result != null) {
                BeanStoryEditInfo storyInfo = (BeanStoryEditInfo) result;

                // Needs the succ flag, non-null data and story, and at least one group. An empty
                // group list counts as an error, code 1001, and closes the screen.
                if (storyInfo.succ && storyInfo.data != null && storyInfo.data.story != null && storyInfo.data.groups != null && storyInfo.data.groups.size() > 0) {

                    // The server story becomes a BeanStory whose remote id and cover this fragment
                    // adopts. Passing story.url lets addCoverImageItem pick, as the current cover,
                    // the image whose final path equals the server's cover url.
                    BeanStory story = StoryUtils.createBeanFromStoryEditInfo(storyInfo);

                    mStoryId = story.remoteId;
                    mStoryCover = story.cover;
                    addCoverImageItem(story.nodes, true, storyInfo.data.story.url);

                    // Concatenating with an empty string turns the theme id into the String form
                    // that bindTheme takes.
                    StoryTempManager.getInstance().bindTheme(storyInfo.data.story.theme_id + "");

                    // getInfoPhotos reads StoryHelper.getInstance().getStory().cover and throws
                    // when it is null, so StoryHelper must be seeded before the render.
                    StoryHelper.getInstance().initStoryRemote(story);
                    getInfoPhotos(mGroupIndex, true, story);
                } else {
                    ToastUtil.showTextShort(getActivitySafely(), "请求故事集详情异常：1001");
                    getActivitySafely().finish();
                }
            }
            // Also runs when the result is null, so the loading dialog never stays up after a
            // response.
            getRefreshDialog().dismissDialog();
            setPublishEnable(true);
        }
    };
    private boolean isPhotoFinished;

    /**
     * Stores all three values as arguments. Only the story id is read back, in onCreate; the
     * origin used by this class comes from setFrom.
     */
    public static StoryDetailsPreExtFragment newInstance(String id, String uid, String from) {
        if (PatchProxy.isSupport(new Object[]{id, uid, from}, null, changeQuickRedirect, true,
                20559, new Class[]{String.class, String.class, String.class},
                StoryDetailsPreExtFragment.class)) {
            return (StoryDetailsPreExtFragment) PatchProxy.accessDispatch(new Object[]{
                    id, uid, from}, null, changeQuickRedirect, true, 20559, new Class[]{
                    String.class, String.class, String.class},
                    StoryDetailsPreExtFragment.class);
        }
        StoryDetailsPreExtFragment detailsFragment = new StoryDetailsPreExtFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STORY_ID, id);
        bundle.putString(KEY_UID, uid);
        bundle.putString(KEY_FROM, from);
        detailsFragment.setArguments(bundle);
        return detailsFragment;
    }

    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false,
                20560, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this,
                    changeQuickRedirect, false, 20560, new Class[]{ViewGroup.class},
                    View.class);
        }
        // The root is kept in vRoot because initViews and initPublishBtn look up the title bar
        // controls in it.
        vRoot = (ViewGroup) LayoutInflater.from(getActivitySafely()).inflate(R.layout.activity_story_ext_details, container, false);
        setUpLoadingView(vRoot);
        return vRoot;
    }

    @Override
    public void initView() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20561, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20561, new Class[0], void.class);
            return;
        }
        // Starting point for the edit-duration statistics.
        mStartTime = System.currentTimeMillis();

        // initViews must come first: the load that updateData starts writes into mAdapter,
        // mTvStoryPrivacy and the header views.
        initViews();
        updateData();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                20562, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this,
                    changeQuickRedirect, false, 20562, new Class[]{Bundle.class},
                    void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second onCreate on the same instance from registering
        // twice, which EventBus rejects with an exception. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Needs the fragment's arguments to have been set, as newInstance does; getArguments()
        // returns null otherwise.
        mStoryId = getArguments().getString(KEY_STORY_ID);

        // The load is wrapped in a task instead of being started here, so it runs from initView's
        // updateData after the views exist.
        Runnable runnable1 = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                        20594, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                            20594, new Class[0], void.class);
                    return;
                }
                loadData();
            }
        };
        mLoadTasks.add(runnable1);
    }


    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20563, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20563, new Class[0], void.class);
            return;
        }
        // The dialog is shown and the controls are hidden until a render or a server response
        // calls setPublishEnable(true).
        getRefreshDialog().showDialog("加载中...");
        setPublishEnable(false);
        // Type 1 loads from the server. Type 3 resets StoryHelper and the theme manager and builds
        // a new story from the passed gallery items. Types 2 and 4 render the saved draft.
        final int editType = getEditType();
        if (editType == 1) {
            getDataFromRemote();
        } else if (editType == 3) {
            StoryHelper.getInstance().initStory();
            StoryTempManager.getInstance().clear();
            getDataFromIntent();
        } else if (editType == 2 || editType == 4) {
            getDataFromDraft();
        }
    }

    /**
     * Decided once and cached in mType, so later changes to mStoryId (from a server response or a
     * draft) do not change the type. For example, a non-empty id gives 1. With no id and a draft
     * whose remoteId is empty, the result is 2; if that remoteId is non-empty, it is 4. With no id
     * and no draft, it is 3.
     */
    private int getEditType() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20564, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 20564, new Class[0], int.class);
        }
        if (mType == -1) {
            if (!TextUtils.isEmpty(mStoryId)) {
                mType = 1;
            } else if (StoryHelper.getInstance().hasDraft()) {
                if (StoryHelper.getInstance().getStory() == null || TextUtils.isEmpty(StoryHelper.getInstance().getStory().remoteId)) {
                    mType = 2;
                } else {
                    mType = 4;
                }
            } else {
                mType = 3;
            }
        }
        return mType;
    }

    private void getDataFromRemote() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20565, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20565, new Class[0], void.class);
            return;
        }
        // Asks the editdetail endpoint for this story id and the logged-in user's id. The response
        // is parsed as BeanStoryEditInfo and goes to mStoryListener.
        HttpLauncher launcher = new HttpLauncher(getActivitySafely(), 0, Constants.Link.HOST, "client/story/editdetail");
        launcher.putParam("sid", mStoryId);
        launcher.putParam("uid", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
        launcher.setOnCompleteListener(mStoryListener);
        launcher.excute(BeanStoryEditInfo.class);
    }


    /**
     * Renders whatever story StoryHelper holds now. It runs on the first load for types 2 and 4,
     * and again after the edit screen returns RESULT_OK. The draft's story and cover must be
     * non-null.
     */
    private void getDataFromDraft() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20566, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20566, new Class[0], void.class);
            return;
        }
        mStoryCover = StoryHelper.getInstance().getStory().cover;
        mStoryId = StoryHelper.getInstance().getStory().remoteId;

        StoryTempManager.getInstance().bindTheme(StoryHelper.getInstance().getStory()
                .cover.theme_id);

        getInfoPhotos(mGroupIndex, true, StoryHelper.getInstance().getStory());
    }

    private void getDataFromIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20567, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20567, new Class[0], void.class);
            return;
        }
        // The deep copy keeps later changes to mDataOld from reaching the caller's list. If
        // copying fails, mDataOld keeps its old value, an empty list on first use, and autoGroup
        // runs on that.
        if (sPassDatas != null) {
            try {
                mDataOld = deepCopy(sPassDatas);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            sPassDatas = null;
        }
        autoGroup();
    }

    /**
     * 故事集按GPS等信息自动重新组图
     */
    public void autoGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20568, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20568, new Class[0], void.class);
            return;
        }
        // StoryManager orders and groups mDataOld (by GPS and similar data, per the method's own
        // comment) and returns the resulting nodes through the callback. The flag passed as true
        // is handed through unchanged.
        StoryManager.getSortGpsList(getActivitySafely(), mDataOld, true, new StoryManager.OnGetGpsList() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGetResultList(List<BeanStoryNode> result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false,
                        20599, new Class[]{List.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect,
                            false, 20599, new Class[]{List.class}, void.class);
                    return;
                }
                // The host activity is cast to BaseFrameActivity. When it has already been
                // destroyed, the callback stops before touching any views or saving.
                if (((BaseFrameActivity) getActivitySafely()).mDestroyed) return;
                // A new story starts with the cute theme and public privacy ("0"). mStoryCover has
                // to exist before addCoverImageItem writes into it.
                StoryTempManager.getInstance().bindTheme(StoryThemeEnum.THEME_CUTE);
                mStoryCover = new BeanStoryCover();
                mStoryCover.privateType = "0";

                // The edited flags are cleared first, so gotoPublish may later fill an empty title
                // or description with the template's hint text.
                addNodesEditState(result);
                addCoverImageItem(result, true, null);
                StoryHelper.getInstance().addNodes(result, true);
                // The theme name is stored on the saved cover so that a later draft load binds the
                // same theme again. saveStory runs before the render so the draft matches what is
                // shown.
                StoryHelper.getInstance().getStory().cover.theme_id = StoryThemeEnum.THEME_CUTE.getName();
                StoryHelper.getInstance().saveStory();
                getInfoPhotos(mGroupIndex, true, StoryHelper.getInstance().getStory());
            }

            // Marks every node's title and description as not edited by the user. A null or empty
            // list is left alone.
            private void addNodesEditState(List<BeanStoryNode> nodes) {
                if (PatchProxy.isSupport(new Object[]{nodes}, this, changeQuickRedirect, false,
                        20600, new Class[]{List.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{nodes}, this, changeQuickRedirect,
                            false, 20600, new Class[]{List.class}, void.class);
                    return;
                }
                if (nodes == null || nodes.size() == 0) {
                    return;
                }
                for (BeanStoryNode node : nodes) {
                    node.descEdited = false;
                    node.titleEdited = false;
                }
            }
        });
    }

    /**
     * Copies through a Java serialization round trip, so the result shares no element objects with
     * src. Every element must be Serializable; otherwise writeObject throws
     * NotSerializableException, which is an IOException.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, 20569,
                new Class[]{List.class}, List.class)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{src}, null,
                    changeQuickRedirect, true, 20569, new Class[]{List.class}, List.class);
        }
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /**
     * Flattens the images of all nodes, in node order, into mStoryCover.coverUrl and mCoverUuid.
     * For example, nodes with 2 and 3 images give entries 0 to 4, and a coverUrl equal to the
     * second node's third image selects index 4; if several images match, the last one wins. When
     * isRebuild is true, both lists start empty. For the "gallery" origin, the first node's date
     * and location also become the cover's date and place.
     */
    private void addCoverImageItem(List<BeanStoryNode> nodes, boolean isRebuild, String coverUrl) {
        if (PatchProxy.isSupport(new Object[]{nodes, new Byte(isRebuild ? (byte) 1 : (byte) 0), coverUrl}, this,
                changeQuickRedirect, false, 20570, new Class[]{List.class, Boolean.TYPE, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{nodes, new Byte(isRebuild ? (byte) 1 : (byte) 0), coverUrl}, this,
                    changeQuickRedirect, false, 20570, new Class[]{List.class, Boolean.TYPE, String.class},
                    void.class);
            return;
        }
        if (isRebuild) {
            mStoryCover.coverUrl = new ArrayList<>();
            mCoverUuid = new ArrayList<>();
        }

        int length = nodes.size();
        if (nodes != null && length > 0) {

            for (int i = 0; i < length; i++) {
                BeanStoryNode tmpBean = nodes.get(i);
                if (i == 0) {
                    if ("gallery".equals(mFrom)) {
                        mStoryCover.date = tmpBean.date;
                        mStoryCover.place = tmpBean.location;
                    }

                }
                if (tmpBean.images != null && tmpBean.images.size() > 0) {
                    for (BeanStoryNodeImage imgBean : tmpBean.images) {
                        mStoryCover.coverUrl.add(imgBean.getFinalPath());
                        mCoverUuid.add(imgBean.uuid);

                        if (!TextUtils.isEmpty(coverUrl) && coverUrl.equals(imgBean.getFinalPath())) {
                            mStoryCover.currentCoverUrlIndex = mCoverUuid.size() - 1;
                        }

                    }
                }
            }
        }

        // If no image matched and the list is not empty, the first image becomes the cover. An
        // index that was already set is kept as it is.
        if (mStoryCover.currentCoverUrlIndex == -1 && mCoverUuid.size() > 0) {
            mStoryCover.currentCoverUrlIndex = 0;
        }
        // Pushes the cover into StoryHelper so the draft's cover follows the list just built.
        setStoryCover();
    }


    private void addEndAndLikeViewItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20571, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20571, new Class[0], void.class);
            return;
        }
        // Appends the end marker (a TypeIndicator with mType 2) and shows the adapter footer. pos
        // is read before the add: with 3 groups it is 4, while the marker sits at list index 3, so
        // the notified position is one past the list index.
        mAdapter.setFooterVisiable(true);
        int pos = photoDataList.size() + 1;
        TypeIndicator indicator = new TypeIndicator();
        indicator.mType = 2;
        photoDataList.add(indicator);
        mAdapter.notifyItemInserted(pos);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20572, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20572, new Class[0], void.class);
            return;
        }
        super.onDestroy();
        // Pairs with the registration in onCreate, so theme events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20573, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20573, new Class[0], void.class);
            return;
        }
        // The recycler must be set up first, because the header views below are found inside its
        // header view.
        initRcyV();

        final View vHeader = mZoomRcyv.getHeaderView();
        mStoryHeaderView = (StoryHeaderView) vHeader.findViewById(R.id.story_header_view);
        {
            mTvTitle = (TextView) vHeader.findViewById(R.id.story_detail_title);
            mTvHeadTime = (TextView) vHeader.findViewById(R.id.story_detail_header_time);
            mTvHeadLoc = (TextView) vHeader.findViewById(R.id.story_detail_head_loc);

            mTvWatchCount = (TextView) vHeader.findViewById(R.id.story_detail_watch_count);
            // The watch count is hidden while previewing.
            mTvWatchCount.setVisibility(View.GONE);
            mIvAvatar = (HeadView) vHeader.findViewById(R.id.story_detail_avatar);
            mTvNickName = (TextView) vHeader.findViewById(R.id.story_detail_nickname);
            mVFollow = vHeader.findViewById(R.id.story_detail_follow_layout);
            mTvDescrp = (TextView) vHeader.findViewById(R.id.story_detail_descrip);

            mIvAvatar.setOnClickListener(this);
            mIvAvatar.setHeadIconBorderColor(getResources().getColor(R.color.diary_white));
            mIvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(getActivity(), 2));

            CapsuleRoundShapeDrawable capsuleDrawable = new CapsuleRoundShapeDrawable();
            capsuleDrawable.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
            capsuleDrawable.setColor(getResources().getColor(R.color.story_ec584d_100));
            mVFollow.setBackgroundDrawable(capsuleDrawable);


            mVFollow.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                }

            });
        }

        vBack = vRoot.findViewById(R.id.story_detail_title_back_btn);
        vBack.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                        20601, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect,
                            false, 20601, new Class[]{View.class}, void.class);
                    return;
                }
                // Goes through the same onBack path as the system back key, including the
                // mBackEnabled check.
                onBack();
            }
        });

        mBtnFloatEdit = vRoot.findViewById(R.id.story_float_edit_btn);
        mBtnFloatEdit.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                        20602, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect,
                            false, 20602, new Class[]{View.class}, void.class);
                    return;
                }
                // Opens the theme chooser with the available themes and marks the current one. The
                // user's choice comes back as a ThemeChooseDialogEvent, handled by
                // onEventMainThread.
                DialogUtil.showStoryThemeChooseDialog(getActivitySafely(), StoryTempManager.getThemeInfo(), StoryTempManager.getInstance().getCurrentThemeName());
                StatisticsUtil.ALL.onEvent(R.string.um_client_story_edit_click);
            }
        });

        mTvStoryPrivacy = (TextView) vRoot.findViewById(R.id.story_privacy_tv);
        mTvStoryPrivacy.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                        20603, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect,
                            false, 20603, new Class[]{View.class}, void.class);
                    return;
                }
                showPrivacyPopupWindow();
            }
        });

        initPublishBtn();
    }

    private void showPrivacyPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20574, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20574, new Class[0], void.class);
            return;
        }
        // The popup and its row listeners are built once, on the first call, and reused
        // afterwards. It is 168 by 224 dp and focusable.
        if (mPwPrivacy == null) {
            View view = LayoutInflater.from(getActivitySafely()).inflate(R.layout.popupwindow_story_preview_privacy, null);
            mPwPrivacy = new PopupWindow(view, DisplayUtil.dip2px(getActivitySafely(), 168), DisplayUtil.dip2px(getActivitySafely(), 224), true);

            mVPublic = view.findViewById(R.id.rl_story_privacy_public);
            mCtvPublicStatus = (CheckedTextView) view.findViewById(R.id.ctv_story_privacy_public_check);
            mVFriends = view.findViewById(R.id.rl_story_privacy_friends);
            mCtvFriendsStatus = (CheckedTextView) view.findViewById(R.id.ctv_story_privacy_friends_check);
            mVFriendsExcept = view.findViewById(R.id.rl_story_privacy_friends_except);
            mCtvFriendsExceptStatus = (CheckedTextView) view.findViewById(R.id.ctv_story_privacy_friends_except_check);

            mTvFriendsExceptNames = (TextView) view.findViewById(R.id.tv_friends_except_names);
            mVMyself = view.findViewById(R.id.rl_story_privacy_myself);
            mCtvMyselfStatus = (CheckedTextView) view.findViewById(R.id.ctv_story_privacy_myself_check);

            View.OnClickListener listener = new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false,
                            20604, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect,
                                false, 20604, new Class[]{View.class}, void.class);
                        return;
                    }
                    int viewId = v.getId();

                    // Any row click first hides the line that lists excluded friends; only the
                    // friend-exclusion result in onActivityResult shows it again.
                    mTvFriendsExceptNames.setText("");
                    mTvFriendsExceptNames.setVisibility(View.GONE);

                    if (viewId == R.id.rl_story_privacy_public) {
                        mStoryCover.privateType = "0";
                        mCurSelectedType = "0";
                        mTvStoryPrivacy.setText(getResources().getString(R.string.story_privacy_set_public));
                    } else if (viewId == R.id.rl_story_privacy_friends) {
                        mStoryCover.privateType = "2";
                        mCurSelectedType = "2";
                        mTvStoryPrivacy.setText(getResources().getString(R.string.story_privacy_set_friends));

                    } else if (viewId == R.id.rl_story_privacy_friends_except) {
                        // This row only opens the friend-exclusion screen by class name. Its
                        // choice arrives in onActivityResult under REQUEST_CODE_SET_PRIVATE, and
                        // the cover is saved below unchanged.
                        Intent comment = new Intent();
                        comment.setComponent(new ComponentName(getActivitySafely(), "com.bellaza.infashion.friend.activity.StoryNewPrivacyActivity"));
                        startActivityForResult(comment, REQUEST_CODE_SET_PRIVATE);

                    } else if (viewId == R.id.rl_story_privacy_myself) {
                        mStoryCover.privateType = "1";
                        mCurSelectedType = "1";
                        mTvStoryPrivacy.setText(getResources().getString(R.string.story_privacy_set_myself));

                    }

                    // Every row click stores the cover in StoryHelper's draft and closes the
                    // popup.
                    StoryHelper.getInstance().getStory().cover = mStoryCover;
                    StoryHelper.getInstance().saveStory();
                    mPwPrivacy.dismiss();
                }
            };

            mVPublic.setOnClickListener(listener);
            mVFriends.setOnClickListener(listener);
            mVFriendsExcept.setOnClickListener(listener);
            mVMyself.setOnClickListener(listener);

            mPwPrivacy.setTouchable(true);
            mPwPrivacy.setOutsideTouchable(true);

            // A non-null background lets the outside-touch setting close the popup on older
            // Android releases.
            mPwPrivacy.setBackgroundDrawable(new BitmapDrawable());
        }

        // All four checks are cleared and then the one matching mCurSelectedType is set. A null or
        // unknown code leaves every row unchecked.
        mCtvPublicStatus.setChecked(false);
        mCtvFriendsStatus.setChecked(false);
        mCtvFriendsExceptStatus.setChecked(false);
        mCtvMyselfStatus.setChecked(false);

        if ("0".equals(mCurSelectedType)) {
            mCtvPublicStatus.setChecked(true);
        } else if ("2".equals(mCurSelectedType)) {
            mCtvFriendsStatus.setChecked(true);
        } else if ("3".equals(mCurSelectedType)) {
            mCtvFriendsExceptStatus.setChecked(true);
        } else if ("1".equals(mCurSelectedType)) {
            mCtvMyselfStatus.setChecked(true);
        }

        // Centres the popup under the privacy label and places it 8 dp below. For example, with a
        // 300 px label and 168 dp equal to 336 px, the x offset is 150 - 168 = -18 px.
        int popWidth = DisplayUtil.dip2px(getActivitySafely(), 168);
        mPwPrivacy.showAsDropDown(mTvStoryPrivacy
                , mTvStoryPrivacy.getWidth() / 2 - popWidth / 2
                , DisplayUtil.dip2px(getActivitySafely(), 8));
    }

    private void initPublishBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20575, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20575, new Class[0], void.class);
            return;
        }
        mTvPublishBtn = (TextView) vRoot.findViewById(R.id.story_detail_title_publish_btn);
        // The label depends on mFrom, so setFrom has to be called before the views are created.
        if ("timeline".equals(mFrom)) {
            mTvPublishBtn.setText(getResources().getString(R.string.story_edit_preview_finish));
        } else {
            mTvPublishBtn.setText(getResources().getString(R.string.story_preview_publish_text));
        }

        mTvPublishBtn.setOnClickListener(this);
    }

    public void setEditType(int type) {
        this.mEditType = type;
    }

    /**
     * Must be called before the load task runs. For the "gallery" origin, it must also be set
     * again before the edit screen returns, because onActivityResult reads it.
     */
    public static void setsPassDatas(List<GalleryItem> passDatas) {
        sPassDatas = passDatas;
    }

    public void setFrom(String from) {
        this.mFrom = from;
    }

    private void updateData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20576, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20576, new Class[0], void.class);
            return;
        }
        // Runs the pending load only when nothing is loading and a task remains at the current
        // index; otherwise it does nothing.
        if (!mIsLoading && mCurrentTaskIndex < mLoadTasks.size()) {
            Runnable task = mLoadTasks.get(mCurrentTaskIndex);
            task.run();
        }
    }


    /**
     * Renders story into the list and header and copies its text fields onto mStoryCover.
     * StoryHelper's story and its cover must already exist, or this throws. It returns early when
     * a load is in progress, when story or mStoryCover is null, when the fragment is not attached,
     * or when the cover index is past the end of the url list. For example, with 3 urls and index
     * 3 it returns before rendering.
     */
    private void getInfoPhotos(final int groupIndex, boolean isRebuild, BeanStory story) {
        if (PatchProxy.isSupport(new Object[]{new Integer(groupIndex), new Byte(isRebuild ? (byte) 1 : (byte) 0),
                story}, this, changeQuickRedirect, false, 20577, new Class[]{int.class,
                Boolean.TYPE, BeanStory.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(groupIndex),
                    new Byte(isRebuild ? (byte) 1 : (byte) 0), story}, this, changeQuickRedirect, false, 20577,
                    new Class[]{int.class, Boolean.TYPE, BeanStory.class}, void.class);
            return;
        }
        if (StoryHelper.getInstance().getStory().cover == null) {
            throw new RuntimeException();
        }

        if (mIsLoading) return;
        // A call that is not a rebuild clears isPhotoFinished, so the check below does not stop
        // it.
        if (!isRebuild) {
            isPhotoFinished = false;
        }

        if (isPhotoFinished || story == null || mStoryCover == null || !isAdded() ) {
            return;
        }

        if(story.cover.coverUrl == null || story.cover.coverUrl.size() <=  story.cover.currentCoverUrlIndex){
            return;
        }

        // From here on, further loads are blocked until a successful edit result sets the flag
        // back to false.
        mIsLoading = true;

        final BeanStoryDetail bean = StoryUtils.createStoryDetailFromBeanStory(story);
        mStory = bean;

        // The detail bean becomes the source for the cover's name, place, opening text and
        // description-edited flag.
        mStoryCover.name = bean.data.story.name;
        mStoryCover.place = bean.data.story.location;
        mStoryCover.startOfStory = bean.data.story.desc;
        mStoryCover.descEdited = bean.data.story.descEdited;

        // The title is marked as edited both on the detail and on the cover.
        bean.data.story.titleEdited = true;
        mStoryCover.titleEdited = true;

        // The shared list is refilled in place so the adapter built in initRcyV sees the new
        // groups.
        photoDataList.clear();
        photoDataList.addAll(bean.data.groups);
        mAdapter.notifyDataSetChanged();
        setDataToViews(bean);


        // The privacy code is mapped first to a row index and then to the label and
        // mCurSelectedType. For example, "3" gives index 2 and the friends-except label; an
        // unknown code gives -1 and leaves the label as it was. A switch on a null String throws
        // NullPointerException, so privateType must be set.
        int index = -1;
        switch (mStoryCover.privateType) {
            case "0":
                index = 0;
                break;
            case "2":
                index = 1;
                break;
            case "3":
                index = 2;
                break;
            case "1":
                index = 3;
                break;
        }

        switch (index) {
            case 0:
                mCurSelectedType = "0";
                mTvStoryPrivacy.setText(getResources().getString(R.string.story_privacy_set_public));
                break;
            case 1:
                mCurSelectedType = "2";
                mTvStoryPrivacy.setText(getResources().getString(R.string.story_privacy_set_friends));
                break;
            case 2:
                mCurSelectedType = "3";
                mTvStoryPrivacy.setText(getResources().getString(R.string.story_privacy_set_friends_except));
                break;
            case 3:
                mCurSelectedType = "1";
                mTvStoryPrivacy.setText(getResources().getString(R.string.story_privacy_set_myself));
                break;
        }
        // The end marker is appended after the groups on every full render; the dialog is then
        // closed and the controls come back.
        addEndAndLikeViewItem();
        getRefreshDialog().dismissDialog();
        setPublishEnable(true);
    }

    /**
     * Returns oldTitle when it is not empty. Otherwise it returns the first non-empty node
     * location, or else the first positive node date formatted as month and day (for example
     * 3月5日), or null when the nodes have neither.
     */
    private String autoTitle(List<BeanStoryNode> nodes, String oldTitle) {
        if (PatchProxy.isSupport(new Object[]{nodes, oldTitle}, this, changeQuickRedirect, false,
                20578, new Class[]{List.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{nodes, oldTitle}, this,
                    changeQuickRedirect, false, 20578, new Class[]{List.class, String.class},
                    String.class);
        }
        String tileString;
        if (TextUtils.isEmpty(oldTitle)) {
            // 优先使用地址
            for (BeanStoryNode node : nodes) {
                if (!TextUtils.isEmpty(node.location)) {
                    return node.location;
                }
            }

            // 其次使用时间
            SimpleDateFormat df = new SimpleDateFormat("MM月dd日");// 设置日期格式
            for (BeanStoryNode node : nodes) {
                if (node.date > 0) {
                    return df.format(node.date);
                }
            }
            return null;
        } else {
            tileString = oldTitle;
        }

        return tileString;
    }

    /**
     * Fills the header for the story. Without a bound theme it uses the plain header views; with a
     * theme it uses StoryHeaderView and hides the plain header container. Nothing happens when the
     * story or the user part is missing.
     */
    private void setDataToViews(BeanStoryDetail bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 20579,
                new Class[]{BeanStoryDetail.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false,
                    20579, new Class[]{BeanStoryDetail.class}, void.class);
            return;
        }
        if (bean.data.story == null || bean.data.user == null)
            return;

        if(StoryTempManager.getInstance().getCurrentTheme() == null){
            mStoryHeaderView.setVisibility(View.GONE);
            mZoomRcyv.getHeaderView().findViewById(R.id.header_container).setVisibility(View.VISIBLE);
            String storyTitle = bean.data.story.name;
            if (TextUtils.isEmpty(storyTitle)) {
                mTvTitle.setText(R.string.story_edit_please_input_title);
            } else {
                mTvTitle.setText(storyTitle);
            }

            String time = bean.data.story.format_time;
            mTvHeadTime.setText(time);

            String loc = bean.data.story.location;
            if (TextUtils.isEmpty(loc)) {
                mTvHeadLoc.setVisibility(View.GONE);

            } else {
                mTvHeadLoc.setText(loc);
            }

            mTvWatchCount.setText(0 + "");

            String avatar = bean.data.user.avatar;
            mIvAvatar.setHeadIcon(avatar);

            // VIP display depends on the verified field being exactly the string "true", together
            // with the talent flag.
            HeadViewUtil.handleVip(mIvAvatar,bean.data.user.in_verified.equals("true"),bean.data.user.is_talent);

            String nickName = bean.data.user.name;
            mTvNickName.setText("by " + nickName);

            String descp = bean.data.story.desc;
            mTvDescrp.setText(descp);

            String coverUrl = bean.data.story.url;
            // Loads the cover into the zoom background using the application context and caching
            // every variant on disk. The placeholder image is shown when the load fails.
            GlideApp.with(getActivitySafely().getApplicationContext()).load(coverUrl).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.busniness_lib_photopicker_placeholder_photo).into(mZoomBg);
        }else{
            mZoomRcyv.getHeaderView().findViewById(R.id.header_container).setVisibility(View.GONE);
            mStoryHeaderView.setVisibility(View.VISIBLE);
            // The themed header is reset before it is refilled from mStoryCover, so content left
            // from an earlier theme is cleared.
            mStoryHeaderView.reset();

            BeanStoryDetail.DataEntity.StoryEntity storyEntity = bean.data.story;
            mStoryHeaderView.setCover(storyEntity.url);
            mStoryHeaderView.refresh(mStoryCover);
            mStoryHeaderView.setAuthor(bean.data.user.name);
            mStoryHeaderView.setDate(storyEntity.format_time);
        }


    }

    /**
     * Builds the vertical list on the shared photoDataList. The footer stays hidden until
     * addEndAndLikeViewItem shows it. Parallax and zoom are turned off for the preview.
     */
    private void initRcyV() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                20580, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20580, new Class[0], void.class);
            return;
        }
        mZoomRcyv = (QZoomRecyclerView) vRoot.findViewById(R.id.story_detail_zoom_rcyv);
        mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mZoomRcyv.setLayoutManager(mManager);

        mAdapter = new StoryDetailAdapter(getActivity(), photoDataList, false);
        mZoomRcyv.setAdapter(mAdapter);
        mAdapter.setFooterVisiable(false);

        mZoomRcyv.setParallax(false);
        mZoomRcyv.setZoomEnabled(false);

        mZoomBg = (ImageView) mZoomRcyv.getZoomView().findViewById(R.id.transition_background_id);
        mZoomBg.setColorFilter(getResources().getColor(R.color.story_detail_mask));

        mZoomRcyv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 20605, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 20605, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Reaching the last item while scrolling down starts the next queued load, unless
                // one is already running.
                if (mManager.findLastVisibleItemPosition() >= (mManager.getItemCount() - 1)
                        && dy > 0 && !mIsLoading) {
                    updateData();
                }
            }
        });
    }

    /**
     * Scans photoDataList for the GroupsEntity whose id equals groupId and skips the end marker.
     * It returns null for an empty id or when no group matches.
     */
    private BeanStoryDetail.DataEntity.GroupsEntity findGroupById(String groupId) {
        if (PatchProxy.isSupport(new Object[]{groupId}, this, changeQuickRedirect, false, 20581,
                new Class[]{String.class}, BeanStoryDetail.DataEntity.GroupsEntity.class)) {
            return (BeanStoryDetail.DataEntity.GroupsEntity) PatchProxy.accessDispatch(
                    new Object[]{groupId}, this, changeQuickRedirect, false, 20581, new Class[]{String.class},
                    BeanStoryDetail.DataEntity.GroupsEntity.class);
        }
        if (photoDataList == null || TextUtils.isEmpty(groupId)) return null;
        for (Object object : photoDataList) {
            if (object instanceof BeanStoryDetail.DataEntity.GroupsEntity) {
                BeanStoryDetail.DataEntity.GroupsEntity group = (BeanStoryDetail.DataEntity.GroupsEntity) object;
                if (groupId.equals(group.id)) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20582,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false,
                    20582, new Class[]{View.class}, void.class);
            return;
        }
        // This fragment is the click listener for both the avatar and the publish button, but only
        // the publish button has a branch.
        int id = v.getId();
        if (id == R.id.story_detail_title_publish_btn) {
            gotoPublish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode),
                data}, this, changeQuickRedirect, false, 20583, new Class[]{int.class,
                int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode),
                    new Integer(resultCode), data}, this, changeQuickRedirect, false, 20583,
                    new Class[]{int.class, int.class, Intent.class}, void.class);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The friend-exclusion screen reports success with result code 1, not RESULT_OK, and must
        // return data. Whatever type comes back, the label is set to friends-except, and the
        // excluded names show under that row.
        if (requestCode == REQUEST_CODE_SET_PRIVATE) {
            if (resultCode == 1 && data != null) {
                mStoryCover.privateType = data.getStringExtra("type");
                String friendExcept = data.getStringExtra("friend_except");
                mStoryCover.friendExcept = friendExcept;

                mCurSelectedType = mStoryCover.privateType;
                mTvStoryPrivacy.setText(getResources().getString(R.string.story_privacy_set_friends_except));
                mTvFriendsExceptNames.setText(friendExcept);
                mTvFriendsExceptNames.setVisibility(View.VISIBLE);

                StoryHelper.getInstance().getStory().cover = mStoryCover;
                StoryHelper.getInstance().saveStory();
            }
            return;
        } else if (requestCode == REQUEST_CODE_EDIT) {
            // A successful edit clears mIsLoading so that getDataFromDraft can render the edited
            // draft again. For the "gallery" origin, the static gallery handoff and the auto-group
            // flag are taken up again.
            if (resultCode == Activity.RESULT_OK) {// 成功
                mIsLoading = false;
                if ("gallery".equals(mFrom)) {
                    mDataOld = sPassDatas;
                    sPassDatas = null;
                    mAutoGroup = data.getBooleanExtra(AUTO_GROUP, false);
                }
                getDataFromDraft();

            } else if (resultCode == Activity.RESULT_CANCELED) {// 取消编辑
                // A cancelled edit binds the draft's saved theme again, so a theme the editor may
                // have bound does not stay active.
                StoryTempManager.getInstance().bindTheme(StoryHelper.getInstance().getStory().cover.theme_id);
            }

            return;
        }
    }

    /**
     * eventType 0 opens the full editor. Any other event applies event.themeId: node layouts are
     * cleared, the theme is bound and saved, and then the header and the list are rebuilt. The
     * node layouts are cleared before bindTheme so the adapter lays the nodes out under the new
     * theme.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThemeChooseDialogEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20584,
                new Class[]{ThemeChooseDialogEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false,
                    20584, new Class[]{ThemeChooseDialogEvent.class}, void.class);
            return;
        }
        if (event.eventType == 0) {
            gotoEdit();

        } else {

            updateThemeData(event.themeId);
            StoryTempManager.getInstance().bindTheme(event.themeId);
            StoryHelper.getInstance().getStory().cover.theme_id = event.themeId;
            StoryHelper.getInstance().saveStory();

            setDataToViews(mStory);
            mAdapter.changeThemeLayout();
            mAdapter.notifyDataSetChanged();
        }

    }

    private void updateThemeData(String themeId) {
        if (PatchProxy.isSupport(new Object[]{themeId}, this, changeQuickRedirect, false,
                20585, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{themeId}, this, changeQuickRedirect, false,
                    20585, new Class[]{String.class}, void.class);
            return;
        }
        // Records the theme on the cover and clears every node's layout_name, so no node keeps a
        // layout name chosen under the previous theme.
        mStoryCover.theme_id = themeId;
        BeanStory beanStory = StoryHelper.getInstance().getStory();
        if (beanStory != null && beanStory.nodes != null) {
            List<BeanStoryNode> allNodes = beanStory.nodes;
            for (BeanStoryNode node : allNodes) {
                node.layout_name = null;
            }

        }
    }

    private void gotoEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20586,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20586,
                    new Class[0], void.class);
            return;
        }
        // Starts StoryEditActivity with the cached edit type, the origin, the auto-group flag and
        // the story id. mDataOld is handed over through the activity's static field, and the
        // result comes back under REQUEST_CODE_EDIT.
        Intent intent = new Intent(getActivitySafely(), StoryEditActivity.class);
        intent.putExtra("KEY_TYPE", 0);
        intent.putExtra("edit_type", mType);
        intent.putExtra("sub_from", mFrom);
        intent.putExtra(AUTO_GROUP, mAutoGroup);
        StoryEditActivity.sPassDatas = mDataOld;
        intent.putExtra("id", mStoryId);
        if ("gallery".equals(mFrom)) {
        }
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }


    private void gotoPublish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20587,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20587,
                    new Class[0], void.class);
            return;
        }
        // A title that is null or only whitespace stops publishing: a toast is shown and the list
        // scrolls to the top, where the title is.
        if (mStoryCover.name == null || TextUtils.isEmpty(mStoryCover.name.trim())) {

            ToastUtil.showTextShort(getActivitySafely(), R.string.story_edit_wrong_no_title);
            mZoomRcyv.getPullRootView().getLayoutManager().scrollToPosition(0);
            return;
        }

        // The controls are hidden and back is disabled from here on; onPublishFailed enables back
        // again.
        setPublishEnable(false);

        StoryHelper.getInstance().setCover(mStoryCover);

        final BeanStory story = StoryHelper.getInstance().getStory();
        final BeanStoryTheme theme = StoryTempManager.getInstance().getCurrentTheme();
        if (theme != null) {
            // For the theme's header texts, type 0 is the title and type 3 is the description.
            // Each is set to the template hint only when the user has not edited it and it is
            // still empty.
            List<BeanText> texts = theme.header.texts;
            if (texts != null && texts.size() > 0) {
                for (BeanText bean : texts) {
                    int type = StoryTextView.getTypeByTextBean(bean);
                    // 0: title text, 3: description text
                    if (type == 0) {
                        if (!story.cover.titleEdited && TextUtils.isEmpty(story.cover.name)) {
                            story.cover.name = bean.hint;
                        }
                    } else if (type == 3) {
                        if (!story.cover.descEdited && TextUtils.isEmpty(story.cover.startOfStory)) {
                            story.cover.startOfStory = bean.hint;
                        }
                    }
                }
            }
        }

        // Each node's empty, unedited title and description are filled from its layout's hints in
        // the same way. Every node must have a non-null images list, because its size is used to
        // pick the layout.
        for (BeanStoryNode node : story.nodes) {
            BeanStoryLayout layout = StoryTempManager.getInstance().getLayout(node.layout_name, node.images.size());
            if (layout != null && layout.texts != null && layout.texts.size() > 0) {

                List<BeanText> texts = layout.texts;
                if (texts != null && texts.size() > 0) {
                    for (BeanText bean : texts) {
                        int type = StoryTextView.getTypeByTextBean(bean);
                        if (type == 0) {
                            if (!node.titleEdited && TextUtils.isEmpty(node.title)) {
                                node.title = bean.hint;
                            }
                        } else if (type == 3) {
                            if (!node.descEdited && TextUtils.isEmpty(node.description)) {
                                node.description = bean.hint;
                            }
                        }
                    }
                }
            }


        }

        {
            StatisticsUtil.Umeng.onEvent(R.string.um_story_publish);
            ContentValues contentValues = new ContentValues();
            contentValues.put("story_id", mStoryId == null ? "" : mStoryId);
            StatisticsUtil.post(getActivitySafely(), R.string.um_story_publish, contentValues);
            StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_duration);
            contentValues = new ContentValues();
            contentValues.put("story_id", mStoryId == null ? "" : mStoryId);
            contentValues.put("duration",String.valueOf(System.currentTimeMillis() - mStartTime));
            StatisticsUtil.post(getActivitySafely(),R.string.um_story_edit_duration,contentValues);
        }

        StoryHelper instance = StoryHelper.getInstance();

        // Types 1 and 4 already have a remote id, so they upload an edit; types 2 and 3 upload a
        // new story. getEditType returns the cached value here.
        if (getEditType() == 1 || getEditType() == 4) {
            instance.uploadEdit();

            StatisticsUtil.ALL.onEvent(R.string.um_story_finish_click30);
        } else {
            StatisticsUtil.ALL.onEvent(R.string.um_client_story_fabu_click);
            instance.uploadNew();
        }

        // Tells subscribers that editing has finished once the upload has started.
        EventBus.getDefault().post(new FinishEditEvent());

    }

    public void setPublishEnable(boolean enable) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 20588, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                    false, 20588, new Class[]{boolean.class}, void.class);
            return;
        }
        // INVISIBLE keeps the hidden controls' space in the layout, so the title bar does not
        // shift.
        int visibility = enable ? View.VISIBLE : View.INVISIBLE;

        mBtnFloatEdit.setVisibility(visibility);
        mTvPublishBtn.setVisibility(visibility);
        vBack.setVisibility(visibility);
        mTvStoryPrivacy.setVisibility(visibility);
        mBackEnabled = enable;
    }

    public void onPublishFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20589,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20589,
                    new Class[0], void.class);
            return;
        }
        // Only the back button comes back after a failed publish. The next back press then
        // abandons the story without asking, because mPublishFailed is now set.
        vBack.setVisibility(View.VISIBLE);
        mBackEnabled = true;
        mPublishFailed = true;
    }

    private void setStoryCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20590,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20590,
                    new Class[0], void.class);
            return;
        }
        StoryHelper helper = StoryHelper.getInstance();
        // Any exception here is caught and printed, including a get with index -1 when mCoverUuid
        // is empty. In that case the cover keeps its previous uuid.
        try {
            mStoryCover.setExceptFriendsStringForPublish();
            mStoryCover.uuid = mCoverUuid.get(mStoryCover.currentCoverUrlIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When setCover reports false and StoryHelper has a story, the call is made once more.
        if (!helper.setCover(mStoryCover)) {
            if (helper.getStory() != null) {
                helper.setCover(mStoryCover);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20591,
                new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 20591, new Class[0], boolean.class);
        }
        // Always consumes the back key; onBack decides whether to ask, abandon or ignore it.
        onBack();
        return true;
    }

    private void onBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20592,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20592,
                    new Class[0], void.class);
            return;
        }
        // Ignored while loading or publishing. After a failed publish the story is abandoned at
        // once; otherwise a confirm dialog appears, giving up abandons the story, and cancel only
        // records a statistic.
        if (!mBackEnabled) return;

        if (mPublishFailed) {
            onAbandon();
            return;
        }

        StatisticsUtil.Umeng.onEvent(R.string.um_story_return_choosepic);
        ContentValues cv = new ContentValues();
        cv.put("story_id", mStoryId == null ? "" : mStoryId);
        StatisticsUtil.post(getActivitySafely(), R.string.um_story_return_choosepic, cv);

        DialogManager.createInAlertDialog(getActivitySafely())
                .setTitle(getString(R.string.story_preview_exit_hint_title))
                .setContent(getString(R.string.story_preview_exit_hint_content))
                .setPositive(getString(R.string.story_edit_give_up), new InAlertDialog.OnActionClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onActionClicked(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 20596, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 20596, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        onAbandon();
                    }
                })
                .setNegative("取消", new InAlertDialog.OnActionClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onActionClicked(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 20595, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 20595, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        StatisticsUtil.Umeng.onEvent(R.string.um_story_cancel);
                        ContentValues cv = new ContentValues();
                        cv.put("story_id", mStoryId == null ? "" : mStoryId);
                        StatisticsUtil.post(getActivitySafely(), R.string.um_story_cancel, cv);
                    }
                }).build().show();
    }

    private void onAbandon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20593,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20593,
                    new Class[0], void.class);
            return;
        }
        // Reports the no-save events with the story id and the time spent. It then deletes the
        // story's finished images, resets StoryHelper's stored preferences, clears the theme
        // manager and closes the host activity.
        StatisticsUtil.Umeng.onEvent(R.string.um_story_noSave);
        ContentValues contentValues = new ContentValues();
        contentValues.put("story_id", mStoryId == null ? "" : mStoryId);
        StatisticsUtil.post(getActivitySafely(), R.string.um_story_noSave, contentValues);
        StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_nosave);
        contentValues = new ContentValues();
        contentValues.put("story_id", mStoryId == null ? "" : mStoryId);
        contentValues.put("duration", String.valueOf(System.currentTimeMillis() - mStartTime));
        StatisticsUtil.post(getActivitySafely(), R.string.um_story_edit_nosave, contentValues);

        StoryHelper helper = StoryHelper.getInstance();
        helper.deleteCompleteImages(helper.getStory());
        helper.resetSharePreference();

        StoryTempManager.getInstance().clear();
        getActivitySafely().finish();
    }


}
