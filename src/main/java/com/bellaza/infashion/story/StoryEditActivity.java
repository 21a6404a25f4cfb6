/*
 * Edits the story draft held by the StoryHelper singleton. Nodes and cover are read from the
 * draft, the nodes are shown in a zoomable list through StoryEditAdapter, and a header above them
 * shows the cover picture, title, date and place. Whenever the nodes change,
 * refreshCoverImageItems or addCoverImageItem rebuilds three parallel cover lookups
 * (mStoryCover.coverUrl, mCoverUuid, mCoverImages) from every node image, and refreshHeadView
 * draws the entry at mStoryCover.currentCoverUrlIndex. Gallery photos are mirrored in mDataOld so
 * StoryManager can regroup them; child-screen results, adapter callbacks and EventBus events
 * change the draft and saveDraft writes it back. The MainCallBack methods run drag mode, with a
 * floating thumbnail that follows the finger while the list shrinks sideways and later grows back.
 */
package com.bellaza.infashion.story;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryInItem;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerView;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.bean.story.BeanStoryCover;
import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.storymanager.StoryManager;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.story.CallBack.IStoryHeaderCompatCallBack;
import com.bellaza.infashion.story.CallBack.MainCallBack;
import com.bellaza.infashion.story.Drag.DragLayer;
import com.bellaza.infashion.story.activity.StoryLocationActivity;
import com.bellaza.infashion.story.adapter.StoryCoverAdapter;
import com.bellaza.infashion.story.adapter.StoryEditAdapter;
import com.bellaza.infashion.story.bean.FinishEditEvent;
import com.bellaza.infashion.story.dialog.ChooseCoverDialog;
import com.bellaza.infashion.story.dialog.TimeSelectDialog;
import com.bellaza.infashion.story.events.ChangeCoverEvent;
import com.bellaza.infashion.story.events.StoryEditViewClickEvent;
import com.bellaza.infashion.story.events.StoryInputChangeEvent;
import com.bellaza.infashion.story.fragments.StoryDetailsPreExtFragment;
import com.bellaza.infashion.story.util.DialogUtil;
import com.bellaza.infashion.story.widget.AnimationRecyclerView;
import com.bellaza.infashion.story.widget.StoryAutoGroupHintView;
import com.bellaza.infashion.story.widget.StoryEditView;
import com.bellaza.infashion.story.widget.StoryHeaderView;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import mobi.brinotro.splicelayout.bean.InnerImageItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "diary/storyedit")
public class StoryEditActivity extends BaseActivity implements View.OnClickListener, MainCallBack {
    /**
     * Each method first passes its arguments, this field and a fixed method number to
     * PatchProxy.isSupport; when that reports support, PatchProxy.accessDispatch runs instead and
     * the body below is skipped, with non-void methods returning the dispatched value. This class
     * never assigns the field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request codes; onActivityResult has branches for NODE_EDIT, HEAD_LOCATION_EDIT,
     * LOCATION_EDIT, PICK, EDIT and FROM_ITEM_ADD, while PRIVATE_SET and PREVIEW reach its default
     * branch. Of these, only HEAD_LOCATION_EDIT is started from this class, in gotoSetLocation.
     */
    public static final int REQUESTCODE_NODE_EDIT = 1;
    public static final int REQUESTCODE_PRIVATE_SET = 3;
    public static final int REQUESTCODE_PREVIEW = 5;
    public static final int REQUESTCODE_HEAD_LOCATION_EDIT = 4;
    public static final int REQUESTCODE_LOCATION_EDIT = 2012;
    /**
     * PICK and EDIT results count only when resultCode is 1060; PICK inserts the returned photos,
     * EDIT swaps the selected photo for the first returned one.
     */
    public static final int PICK = 101;
    /**
     * 600000 ms; showSaveDraftHint shows the auto-save notice at most once within this span.
     */
    private static final long TEN_MIN = 10 * 60 * 1000;
    public static final int EDIT = 102;
    public static final int REQUESTCODE_FROM_ITEM_ADD = 6;
    /**
     * Matched against StoryInputChangeEvent.type: 0 means the event carries the story name, 1
     * means it carries the opening text.
     */
    public static final int TYPE_STORY_NAME = 0;
    public static final int TYPE_STORY_BEGINNING = 1;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvPreview;
    private ZoomRecyclerView mRvEdit;
    private FrameLayout mHeadContainer;
    private ProgressBar mPbLoading;
    private StoryEditAdapter mAdapter;
    private BeanStoryCover mStoryCover;
    /**
     * Read from the "id" extra; it is only forwarded to the adapter and put into analytics, where
     * null is sent as "".
     */
    private String mStoryId;
    /**
     * From the "story_preview_show" extra; when it equals "story_preview_show_negative", the
     * cover, date and place actions post an extra "_h5" analytics event.
     */
    private String mStoryPreviewShow;
    private RelativeLayout.LayoutParams mLayoutParams;
    /**
     * Starts at 0, so the first saveDraft always shows the hint, because now minus 0 exceeds
     * TEN_MIN.
     */
    private long mLastSaveTime;
    /**
     * Set in onCreate; exitPublish reports now minus this value as the editing duration when
     * changes are dropped.
     */
    private long mStartTime;
    /**
     * Path of the chosen cover, kept across rebuilds so that after nodes are regrouped or edited
     * the same picture is found again at its new index. It is filled from the current index when
     * null, and ChangeCoverEvent sets it back to null so the next rebuild follows the newly picked
     * index.
     */
    private String mTempCoverPath;
    /**
     * Deep copy of the draft taken at the end of getDataFromDraft; exitPublish compares the live
     * draft with it and restores it when the user leaves without keeping changes.
     */
    private BeanStory mTempStory;
    private TimeSelectDialog dialog;
    /**
     * Read from the "sub_from" extra; the value "gallery" turns on the mDataOld bookkeeping and
     * the auto-group hint.
     */
    private String mFrom;
    /**
     * Seeded from the "AutoGroup" extra, set by the regroup callbacks, and returned to the caller
     * by gotoPreviewActivity.
     */
    private boolean mAutoGroup;//是否自动分组
    /**
     * Static hand-off of picked gallery items, set by launch. setAutoGroupView and the
     * FROM_ITEM_ADD result each take a deep copy and then set it to null, so a later screen does
     * not pick up stale items.
     */
    public static List<GalleryItem> sPassDatas;
    public static final int EDIT_TYPE_REEDIT = 1;//二次编辑
    public static final int EDIT_TYPE_EDIT = 3;
    public static final int EDIT_TYPE_DRAFT_EDIT = 2;//草稿编辑
    public static final int EDIT_TYPE_DRAFT_REEDIT = 4;//草稿二次编辑
    /**
     * FROM_ITEM_ADD_MORE is compared with the "story_from" extra of a FROM_ITEM_ADD result to
     * choose single-node insertion.
     */
    public static final String FROM_ADD_MORE = "add more";
    public static final String FROM_ITEM_ADD_MORE = "item add more";
    public final int TYPE_NORMAL = 1;//正常序列方式
    public final int TYPE_AUTO_SORT = 0;//自动分组排序方式
    private ShowSthUtil mShowSthUtil; //正在加载
    /**
     * Taken from the current header in setAutoGroupView; shown only when mFrom is "gallery".
     */
    private StoryAutoGroupHintView mStoryAutoGroupHintView;
    /**
     * Direction of the next startAnimation call: true shrinks the list into drag mode and false
     * grows it back. Each call flips it.
     */
    private boolean animationTobeSmall = true;

    /**
     * Thumbnail added to mRootView while dragging; null when none is shown.
     */
    private View mFloatView;
    /**
     * Side length in pixels of the drag thumbnail, fixed on the first addWindowView as a fifth of
     * mProWidth, or 150 if the width was not measured yet. Example: a width of 1080 gives 216.
     */
    private int value = 0;
    /**
     * -1 until the first drag reads the back button height; that height shifts the thumbnail down
     * so it lines up with finger coordinates.
     */
    private int mTitleHeight = -1;
    /**
     * mProWidth is the full list width, mBehindWidth its shrunk width (three fifths) and mMoveX
     * the sideways shift in drag mode (one fifth); all three are set once in onWindowFocusChanged.
     */
    private int mBehindWidth;
    private int mProWidth;
    private int mMoveX;
    /**
     * Inner list taken from mRvEdit.getPullRootView(); the drag animations resize and move this
     * view, not mRvEdit.
     */
    private AnimationRecyclerView mRecyclerView;
    /**
     * Parent of mRecyclerView; updateViewPosition uses its height.
     */
    private DragLayer mDragLayer;
    /**
     * Parent of mRvEdit; the floating thumbnail is added here so it sits above the list.
     */
    private RelativeLayout mRootView;
    /**
     * Starts at 0, equal to TYPE_AUTO_SORT, and is never changed in this class, so the
     * FROM_ITEM_ADD path always asks StoryManager for grouping.
     */
    private int mSortType = 0;
    /**
     * Static flag that is true while the shrink or grow set from startAnimation runs; each
     * onAnimationEnd sets it back to false.
     */
    public static boolean mIsRecyclerAnimation;
    /**
     * True from addWindowView until the 250 ms thumbnail animation ends.
     */
    private boolean mIsFloatAnimation;
    /**
     * Created with the activity, so it posts to the main thread; used for the delayed title reset
     * and the delayed list invalidation.
     */
    private Handler mHandler = new Handler();
    private InputMethodManager mInputManager = null;
    /**
     * Must match the date text shown by the header, because showDataDialog parses getDate() with
     * it; on a ParseException the dialog opens without a preset date.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * The active header child: the plain StoryEditView when no template theme is set, otherwise
     * the StoryHeaderView. refreshHeadView chooses again on every call.
     */
    private IStoryHeaderCompatCallBack mStoryEditView;
    /**
     * Gallery items in story order, used as input for regrouping. Add, edit and delete keep it
     * current only when mFrom is "gallery", and it is handed to the preview fragment on exit.
     */
    private List<GalleryItem> mDataOld = new ArrayList<GalleryItem>();
    /**
     * Same order as mStoryCover.coverUrl; currentCoverUrlIndex indexes both lists, and
     * setStroyCover copies the uuid at that index into the cover.
     */
    private ArrayList<String> mCoverUuid = new ArrayList<String>();//记录每个image itemd 的uuid
    /**
     * Maps uuid to final image path; refreshHeadView and gotoPreviewActivity resolve cover paths
     * through it, and a repeated uuid keeps only the last path.
     */
    private HashMap<String, String> mCoverImages = new HashMap<>();


    /**
     * Puts datas in the static sPassDatas instead of the Intent, so the items are not serialized
     * through the extras; previewShow and from are added only when non-empty. The screen is
     * started without a request code, so no result comes back to the caller from here.
     */
    public static void launch(Context context, List<GalleryItem> datas, String previewShow, String from) {
        if (PatchProxy.isSupport(new Object[]{context, datas, previewShow, from}, null, changeQuickRedirect, true, 19975, new Class[]{Context.class, List.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, datas, previewShow, from}, null, changeQuickRedirect, true, 19975, new Class[]{Context.class, List.class, String.class, String.class}, Void.TYPE);
            return;
        }
        sPassDatas = datas;
        Intent intent = new Intent(context, StoryEditActivity.class);
        if (!TextUtils.isEmpty(previewShow))
            intent.putExtra("story_preview_show", previewShow);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("story_from", from);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19976, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19976, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_activity_edit);
        // Start of the editing session, used for the duration reported in exitPublish.
        mStartTime = System.currentTimeMillis();
        if (getIntent() != null) {
            mStoryId = getIntent().getStringExtra("id");
            mStoryPreviewShow = getIntent().getStringExtra("story_preview_show");
            mFrom = getIntent().getStringExtra("sub_from");
            mAutoGroup = getIntent().getBooleanExtra("AutoGroup", false);
        }
        // The isRegistered check avoids registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mShowSthUtil = new ShowSthUtil(this);
        // initView must run first, because loadData uses the mAdapter, mRvEdit and mStoryEditView
        // that it creates.
        initView();
        loadData();
        sendEditBuryPoint();
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19977, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19977, new Class[0], Void.TYPE);
            return;
        }
        // Fills the list and cover from the draft, then attaches the scroll listener that hides
        // the keyboard.
        getDataFromDraft();
        setGestureDetector();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19978, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19978, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();

    }

    public void sendEditBuryPoint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19979, new Class[0], Void.TYPE);
            return;
        }
        // Logs one edit-page event; story_id is sent as "" for a new story that has no id.
        StatisticsUtil.Umeng.onEvent(R.string.um_story_edit);
        ContentValues values = new ContentValues();
        values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
        values.put("story_id", mStoryId == null ? "" : mStoryId);
        values.put("created_at", System.currentTimeMillis());
        StatisticsUtil.post(this, R.string.um_story_edit, values);
    }

    public String getStoryId() {
        return mStoryId;
    }

    private void getDataFromDraft() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19980, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19980, new Class[0], Void.TYPE);
            return;
        }
        // Reads both nodes and cover from the shared draft, whose story is expected to be non-null
        // here.
        List<BeanStoryNode> items = StoryHelper.getInstance().getStory().nodes;
        BeanStoryCover coverItem = StoryHelper.getInstance().getStory().cover;
        mAdapter.setItem(items);
        mRvEdit.setAdapter(mAdapter);
        // An existing cover keeps its selection: its current picture path is remembered and the
        // lookups are rebuilt so the index follows that picture. Without a cover, a new one is
        // filled from all node images and takes the first node's date and place.
        if (coverItem != null) {
            mStoryCover = coverItem;
            // Relies on currentCoverUrlIndex being a valid index into the saved coverUrl list;
            // refreshCoverImageItems then searches for this path.
            mTempCoverPath = coverItem.coverUrl.get(coverItem.currentCoverUrlIndex);
            refreshCoverImageItems(items);

        } else {
            mStoryCover = new BeanStoryCover();
            addCoverImageItem(items, true, null);
            if (mAdapter.getItems() != null && mAdapter.getItems().size() > 0) {
                BeanStoryNode node = mAdapter.getItems().get(0);
                mStoryCover.date = node.date;
                mStoryCover.place = node.location;
            }
            refreshHeadView();
        }
        hideHintTitle(false);
        // The snapshot is taken after loading, so exitPublish can tell whether anything changed
        // since the screen opened.
        mTempStory = StoryHelper.getInstance().deepCopy();
    }


    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19981, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19981, new Class[0], Void.TYPE);
            return;
        }
        mIvBack = (ImageView) findViewById(R.id.iv_story_edit_back);
        mTvTitle = (TextView) findViewById(R.id.tv_story_edit_title);
        mTvPreview = (TextView) findViewById(R.id.tv_story_edit_confirm);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_story_progress);
        mIvBack.setOnClickListener(this);
        mTvPreview.setOnClickListener(this);
        mTvTitle.setText(getString(R.string.story_edit_title));
        mRvEdit = (ZoomRecyclerView) findViewById(R.id.rv_story_edit);
        // The pull-to-zoom view wraps an AnimationRecyclerView inside a DragLayer inside the root
        // RelativeLayout; these casts depend on that layout.
        mRvEdit.setmIsStoryEdit(true);
        mRecyclerView = (AnimationRecyclerView) mRvEdit.getPullRootView();
        mDragLayer = (DragLayer) mRecyclerView.getParent();
        mRootView = (RelativeLayout) mRvEdit.getParent();
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvEdit.setLayoutManager(layoutManager);
        mRvEdit.setParallax(false);

        // Both header variants are stacked in one container that the adapter uses as its header;
        // refreshHeadView relies on child 0 being the StoryEditView and child 1 the
        // StoryHeaderView.
        mHeadContainer = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        StoryEditView storyEditView = new StoryEditView(this);
        StoryHeaderView storyHeaderView = new StoryHeaderView(this);
        mHeadContainer.addView(storyEditView, layoutParams);
        mHeadContainer.addView(storyHeaderView, layoutParams);
        if (StoryTempManager.getInstance().getCurrentTheme() == null) {
            mStoryEditView = storyEditView;
        } else {
            mStoryEditView = storyHeaderView;
            String author = LoginPrefs.getInstance(this).getLoginData().name;
            ((StoryHeaderView) mStoryEditView).setAuthor(author);
        }

        // The adapter gets the header container, the story id, the user id and the preview flag;
        // its footer is turned off.
        mAdapter = new StoryEditAdapter(this, mHeadContainer, mStoryId, LoginPrefs.getInstance(this).getLoginData().id, mStoryPreviewShow);
        mAdapter.setmIsUseFooter(false);
        // Hooks the adapter uses to reach back into the activity: scroll the list, rebuild the
        // cover lookups after node changes, save the draft, and drop deleted photos from mDataOld.
        mAdapter.setAdapterCallBackListener(new StoryEditAdapter.AdapterCallBackListener() {
            @Override
            public void scrollToPosition(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 20028, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 20028, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                // Uses the LinearLayoutManager created above, the same one set on mRvEdit.
                layoutManager.scrollToPosition(position);
            }

            @Override
            public void dismissHintTitle() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20029, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20029, new Class[0], Void.TYPE);
                    return;
                }
                hideHintTitle(false);
            }

            @Override
            public void refreshCoverImageItem() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20030, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20030, new Class[0], Void.TYPE);
                    return;
                }
                refreshCoverImageItems(mAdapter.getItems());
            }

            @Override
            public void saveDraftInadapter() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20031, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20031, new Class[0], Void.TYPE);
                    return;
                }
                saveDraft();
            }

            @Override
            public void deleteImageItem(List<String> list) {
                if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 20032, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 20032, new Class[]{List.class}, Void.TYPE);
                    return;
                }
                // For each deleted path, removes the first matching gallery item. Items with
                // fromWhere 100 compare the GalleryInItem uri, items with 200 compare getPath(),
                // and other items never match. The break is required because removing inside the
                // for-each and then continuing would throw ConcurrentModificationException.
                if ("gallery".equals(mFrom)) {
                    for (String path : list) {
                        for (GalleryItem itemData : mDataOld) {
                            if (itemData.fromWhere == 100
                                    && path.equals(((GalleryInItem) itemData).uri)) {
                                mDataOld.remove(itemData);
                                break;
                            } else if (itemData.fromWhere == 200
                                    && path.equals(itemData.getPath())) {
                                mDataOld.remove(itemData);
                                break;
                            }
                        }
                    }
                }
            }
        });
        initHeaderView2();
        setAutoGroupView();
    }

    private void setAutoGroupView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19982, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19982, new Class[0], Void.TYPE);
            return;
        }

        // The hint view belongs to the header chosen in initView.
        mStoryAutoGroupHintView = mStoryEditView.getStoryAutoGroupHintView();
        if ("gallery".equals(mFrom)) {
            if (sPassDatas != null) {
                try {
                    // Copies the shared list so later edits to mDataOld leave the passed items
                    // alone; on failure the error is printed and mDataOld keeps its empty initial
                    // list.
                    mDataOld = deepCopy(sPassDatas);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // Cleared even when the copy failed.
                sPassDatas = null;
            }
            // Shown only for gallery stories and seeded with the grouping state from the intent.
            mStoryAutoGroupHintView.show();
            mStoryAutoGroupHintView.autoGroup(mAutoGroup);
        } else {
            mStoryAutoGroupHintView.setVisibility(View.GONE);
        }

        mStoryAutoGroupHintView.setOnCancelGroupListener(new StoryAutoGroupHintView.OnCancelGroupListener() {
            @Override
            public void onCancel(boolean isCancel) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20043, new Class[]{boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isCancel ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20043, new Class[]{boolean.class}, Void.TYPE);
                    return;
                }
                // The loading dialog stays up until the regroup callback hides it; the event
                // records type "0" for cancel and "1" for grouping.
                mShowSthUtil.showLoadingDialog();
                if (isCancel) {
                    cancelGroup();
                } else {
                    autoGroup();
                }
                ContentValues values = new ContentValues();
                values.put("type", isCancel ? "0" : "1");
                StatisticsUtil.ALL.onEvent(R.string.um_client_story_grouping_click, values);
            }
        });
    }

    /**
     * Regroups mDataOld with grouping on. The callback replaces the draft nodes, rebinds the
     * adapter, keeps the chosen cover by path, and resets the header date and place from the new
     * first node.
     */
    public void autoGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19983, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19983, new Class[0], Void.TYPE);
            return;
        }
        StoryManager.getSortGpsList(this, mDataOld, true, new StoryManager.OnGetGpsList() {
            @Override
            public void onGetResultList(List<BeanStoryNode> datas) {
                if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 20044, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 20044, new Class[]{List.class}, Void.TYPE);
                    return;
                }
                // Dropped when the activity is already destroyed, so a late result does not touch
                // its views.
                if (mDestroyed) {
                    return;
                }
                // true is passed here and in cancelGroup; the FROM_ITEM_ADD path passes false.
                StoryHelper.getInstance().addNodes(datas, true);
                mAdapter.setItem(StoryHelper.getInstance().getStory().nodes);
                mRvEdit.setAdapter(mAdapter);
                // Remembers the current cover path before the lists are replaced, but only if the
                // index lies within mCoverUuid; otherwise nothing is remembered and the first
                // picture is picked.
                if (mTempCoverPath == null) {
                    if (mStoryCover.currentCoverUrlIndex < mCoverUuid.size() && mStoryCover.currentCoverUrlIndex != -1) {
                        mTempCoverPath = mStoryCover.coverUrl.get(mStoryCover.currentCoverUrlIndex);
                    } else {
                        mTempCoverPath = null;
                    }
                }

                // Builds fresh lookups from the returned nodes and re-selects the remembered path
                // at its new index. Example: the cover was the third picture and grouping moves it
                // to the fifth, so the index becomes 4.
                addCoverImageItem(datas, true, mTempCoverPath);
                // After regrouping, the header date and place are overwritten from the first node,
                // replacing any earlier choice made in the header.
                if (mAdapter.getItems() != null && mAdapter.getItems().size() > 0) {
                    BeanStoryNode node = mAdapter.getItems().get(0);
                    mStoryCover.date = node.date;
                    mStoryCover.place = node.location;
                }
                refreshHeadView();

                mAutoGroup = true;
                mShowSthUtil.hideLoadingDialog();
            }
        });
    }

    /**
     * Swaps the preview button for the progress bar; skipped before initView has found the views.
     */
    private void setLoading(boolean isLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19984, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19984, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (mTvPreview != null) {
            mTvPreview.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
            mPbLoading.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * With addAll true, the cover URL list and uuid list are replaced by new empty lists, then
     * every node image adds its final path and uuid in node order; mCoverImages is only added to,
     * never cleared. The index moves to the last image whose path equals coverUrl. Example: p1 and
     * p2 in node A and p3 in node B, with coverUrl p3, give index 2.
     */
    private void addCoverImageItem(List<BeanStoryNode> nodes, boolean addAll, String coverUrl) {
        if (PatchProxy.isSupport(new Object[]{nodes, new Byte(addAll ? (byte) 1 : (byte) 0), coverUrl}, this, changeQuickRedirect, false, 19985, new Class[]{List.class, boolean.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{nodes, new Byte(addAll ? (byte) 1 : (byte) 0), coverUrl}, this, changeQuickRedirect, false, 19985, new Class[]{List.class, boolean.class, String.class}, Void.TYPE);
            return;
        }
        if (addAll) {
            mStoryCover.coverUrl = new ArrayList<>();
            mCoverUuid = new ArrayList<>();
        }
        if (nodes != null) {
            int size = nodes.size();
            for (int i = 0; i < size; i++) {
                BeanStoryNode node = nodes.get(i);
                if (node.images != null && node.images.size() > 0) {
                    for (BeanStoryNodeImage image : node.images) {
                        String path = image.getFinalPath();
                        mCoverImages.put(image.uuid, path);
                        mStoryCover.coverUrl.add(path);
                        mCoverUuid.add(image.uuid);
                        // An empty or null coverUrl matches nothing, so the index stays where it
                        // was.
                        if (!TextUtils.isEmpty(coverUrl) && coverUrl.equals(path)) {
                            mStoryCover.currentCoverUrlIndex = mCoverUuid.size() - 1;
                        }
                    }
                }
            }
        }
        // Falls back to the first picture when nothing is selected and at least one picture
        // exists; an index left over from before is not range-checked here.
        if (mStoryCover.currentCoverUrlIndex == -1 && mCoverUuid.size() > 0) {
            mStoryCover.currentCoverUrlIndex = 0;
        }
    }

    /**
     * Rebuilds the cover lookups in place from nodes, keeps the chosen picture by path, then
     * redraws the header. A null or empty node list leaves all three lookups empty.
     */
    private void refreshCoverImageItems(List<BeanStoryNode> nodes) {
        if (PatchProxy.isSupport(new Object[]{nodes}, this, changeQuickRedirect, false, 19986, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{nodes}, this, changeQuickRedirect, false, 19986, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Captures the current picture path before the clear below wipes the lists; a path that is
        // already remembered is kept.
        if (mTempCoverPath == null) {
            if (mStoryCover.currentCoverUrlIndex < mCoverUuid.size() && mStoryCover.currentCoverUrlIndex != -1) {
                mTempCoverPath = mStoryCover.coverUrl.get(mStoryCover.currentCoverUrlIndex);
            } else {
                mTempCoverPath = null;
            }
        }

        mStoryCover.coverUrl.clear();
        mCoverImages.clear();
        mCoverUuid.clear();

        if (nodes != null && nodes.size() > 0) {
            for (BeanStoryNode node : nodes) {
                if (node.images != null && node.images.size() > 0) {
                    for (BeanStoryNodeImage image : node.images) {
                        String path = image.getFinalPath();
                        mStoryCover.coverUrl.add(path);
                        mCoverImages.put(image.uuid, path);
                        mCoverUuid.add(image.uuid);
                        // A null path never selects the cover; when the remembered path appears
                        // more than once, the last match wins.
                        if (path != null && path.equals(mTempCoverPath)) {
                            mStoryCover.currentCoverUrlIndex = mCoverUuid.size() - 1;
                        }
                    }
                }
            }
        }
        // Clamps the index: a value that is out of range or -1 becomes 0 when pictures exist, and
        // -1 when none do. Example: 3 pictures with index 5 gives 0; no pictures gives -1.
        if (mStoryCover.currentCoverUrlIndex >= mCoverUuid.size() || mStoryCover.currentCoverUrlIndex == -1) {
            if (mCoverUuid.size() == 0) {
                mStoryCover.currentCoverUrlIndex = -1;
            } else {
                mStoryCover.currentCoverUrlIndex = 0;
            }
        }
        refreshHeadView();
    }

    private void initHeaderView2() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19987, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19987, new Class[0], Void.TYPE);
            return;
        }
        // The listener goes on the iv_cover of the header chosen at this moment.
        mStoryEditView.getView().findViewById(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20045, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20045, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                openStoryCoverSelectDialog();
            }
        });
    }

    private void openStoryCoverSelectDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19988, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19988, new Class[0], Void.TYPE);
            return;
        }
        // Without an adapter there are no nodes to list.
        if (mAdapter == null) return;
        StatisticsUtil.Umeng.onEvent(R.string.um_story_click_cover);
        ContentValues values = new ContentValues();
        values.put("story_id", mStoryId == null ? "" : mStoryId);
        StatisticsUtil.post(this, R.string.um_story_click_cover, values);

        ChooseCoverDialog.CoverInfo mCoverInfo = new ChooseCoverDialog.CoverInfo();
        List<StoryCoverAdapter.StoryCoverInfo> coverImageItems = new ArrayList<StoryCoverAdapter.StoryCoverInfo>();
        List<BeanStoryNode> list = mAdapter.getItems();
        if (list != null && !list.isEmpty()) {
            // Collects each node image's show URI in node order. Images without an image object
            // are skipped, so dialog positions line up with currentCoverUrlIndex only while every
            // image has one.
            for (BeanStoryNode beanStoryNode : list) {
                if (beanStoryNode.images == null || beanStoryNode.images.isEmpty())
                    continue;
                for (BeanStoryNodeImage beanStoryNodeImage : beanStoryNode.images) {
                    if (beanStoryNodeImage.image == null)
                        continue;
                    StoryCoverAdapter.StoryCoverInfo coverInfo = new StoryCoverAdapter.StoryCoverInfo();
                    coverInfo.url = beanStoryNodeImage.image.getShowUri();
                    coverImageItems.add(coverInfo);
                }
            }
        }
        mCoverInfo.list = coverImageItems;
        // The chosen position comes back through ChangeCoverEvent.
        mCoverInfo.lastSelectedPos = mStoryCover.currentCoverUrlIndex;
        DialogUtil.showCoverDialog(this, mCoverInfo);
    }

    public void hideHintTitle(boolean hasAnimatio) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasAnimatio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19989, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasAnimatio ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19989, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (mRvEdit != null && mRvEdit.getHeaderView() == null)
            return;
    }

    public void showHintTitle(boolean hasAnimation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19990, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasAnimation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19990, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        if (mRvEdit != null && mRvEdit.getHeaderView() == null)
            return;
    }

    private void setCover(String coverFilePath) {
        if (PatchProxy.isSupport(new Object[]{coverFilePath}, this, changeQuickRedirect, false, 19991, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverFilePath}, this, changeQuickRedirect, false, 19991, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Null paths are ignored, and nothing is drawn once the activity is destroyed, for example
        // when a late regroup result refreshes the header.
        if (coverFilePath == null || mDestroyed) {
            return;
        }
        mStoryEditView.setCover(coverFilePath);
    }

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19992, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19992, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Back goes through exitPublish, the cancel button undoes grouping, and the two arrows
        // step the cover index.
        int id = v.getId();
        if (id == R.id.tv_story_edit_confirm) {
            gotoPreview();
        } else if (id == R.id.iv_story_edit_back) {
            exitPublish();
            StatisticsUtil.ALL.onEvent(R.string.um_client_story_editpage_cancel);
        } else if (id == R.id.tv_story_cancel) {
            hideHintTitle(true);
            cancelGroup();
            StatisticsUtil.Umeng.onEvent(R.string.um_story_rank_cancel);
        } else if (id == R.id.iv_story_cover_arrow_left) {
            // The left arrow steps only while the index is above 0, so it cannot go below the
            // first picture.
            if (mStoryCover.currentCoverUrlIndex > 0) {
                StatisticsUtil.Umeng.onEvent(R.string.um_story_change_cover);
                mStoryCover.currentCoverUrlIndex--;
                refreshHeadView();

                if ("story_preview_show_negative".equals(mStoryPreviewShow)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_storyedit_change_pic_h5);
                    ContentValues values = new ContentValues();
                    values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
                    values.put("story_id", mStoryId == null ? "" : mStoryId);
                    values.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(this, R.string.um_storyedit_change_pic_h5, values);
                }
            }
        } else if (id == R.id.iv_story_cover_arrow_right) {
            // The right arrow stops at the last picture. Example: with 3 pictures and index 2 the
            // test 2 < 2 fails and nothing happens; with no pictures the index is -1 and -1 < -1
            // fails as well.
            if (mStoryCover.currentCoverUrlIndex < mCoverUuid.size() - 1) {
                StatisticsUtil.Umeng.onEvent(R.string.um_story_change_cover);
                mStoryCover.currentCoverUrlIndex++;
                refreshHeadView();

                if ("story_preview_show_negative".equals(mStoryPreviewShow)) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_storyedit_change_pic_h5);
                    ContentValues values = new ContentValues();
                    values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
                    values.put("story_id", mStoryId == null ? "" : mStoryId);
                    values.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(this, R.string.um_storyedit_change_pic_h5, values);
                }
            }
        }
    }

    /**
     * Reads the title from the active header; when it is empty, shows a toast, scrolls to position
     * 0 where the header sits, and returns false.
     */
    private boolean hasStoryName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19993, new Class[0], Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19993, new Class[0], Boolean.TYPE);
        }
        String name = mStoryEditView.getStoryName();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showTextShort(this, R.string.story_edit_wrong_no_title);
            mRvEdit.getLayoutManager().scrollToPosition(0);
            return false;
        }
        return true;
    }

    private void gotoPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19994, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19994, new Class[0], Void.TYPE);
            return;
        }
        if (!hasStoryName()) {
            return;
        }
        // A story needs a name and at least one entry from getmProItems before the screen is left
        // for preview.
        if (mAdapter.getmProItems() == null || mAdapter.getmProItems().size() == 0) {
            ToastUtil.showTextShort(this, R.string.story_edit_wrong_no_story);
        } else {
            StatisticsUtil.Umeng.onEvent(R.string.um_story_preview);
            ContentValues values = new ContentValues();
            values.put("story_id", mStoryId == null ? "" : mStoryId);
            StatisticsUtil.post(this, R.string.um_story_preview, values);
            gotoPreviewActivity();
        }
    }

    private void showSaveDraftHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19995, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19995, new Class[0], Void.TYPE);
            return;
        }
        // Limits the hint to once per TEN_MIN. Example: saves at minute 0 and minute 5 show it
        // once, and a save at minute 11 shows it again.
        long now = System.currentTimeMillis();
        if (now - mLastSaveTime > TEN_MIN) {
            mLastSaveTime = now;
            // Puts the current hour and minute into the hint, which replaces the title for 4000 ms
            // before the normal title text returns.
            String currentTime = new SimpleDateFormat("HH:mm").format(new Date());
            String hint = String.format(getString(R.string.story_edit_auto_save_hint), currentTime);
            mTvTitle.setText(hint);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20046, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20046, new Class[0], Void.TYPE);
                        return;
                    }
                    mTvTitle.setText(R.string.story_edit_title);
                }
            }, 4000);
        }
    }

    private void gotoSetDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19996, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19996, new Class[0], Void.TYPE);
            return;
        }
        // Opens the dialog first; the "_h5" event is posted only for the preview flag, the regular
        // event always.
        showDataDialog();
        if ("story_preview_show_negative".equals(mStoryPreviewShow)) {
            StatisticsUtil.Umeng.onEvent(R.string.um_storyedit_click_fmtime_h5);
            ContentValues values = new ContentValues();
            values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
            values.put("story_id", mStoryId == null ? "" : mStoryId);
            values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(this, R.string.um_storyedit_click_fmtime_h5, values);
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_storyedit_click_fmtime);
        ContentValues values = new ContentValues();
        values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
        values.put("story_id", mStoryId == null ? "" : mStoryId);
        values.put("created_at", System.currentTimeMillis());
        StatisticsUtil.post(this, R.string.um_storyedit_click_fmtime, values);
    }

    private void gotoSetLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19997, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19997, new Class[0], Void.TYPE);
            return;
        }
        // Collects "lng,lat" strings from every node image that has exif data and hands them to
        // the location picker; the answer comes back as REQUESTCODE_HEAD_LOCATION_EDIT.
        Intent intent = new Intent(this, StoryLocationActivity.class);
        ArrayList<String> gps = new ArrayList<>();
        if (mAdapter.getItems() != null && !mAdapter.getItems().isEmpty()) {
            for (BeanStoryNode beanStoryNode : mAdapter.getItems()) {
                if (beanStoryNode.images != null && !beanStoryNode.images.isEmpty()) {
                    for (BeanStoryNodeImage beanStoryNodeImage : beanStoryNode.images) {
                        if (beanStoryNodeImage.exif != null) {
                            gps.add(beanStoryNodeImage.exif.lng + "," + beanStoryNodeImage.exif.lat);
                        }
                    }
                }
            }
        }

        intent.putStringArrayListExtra("gps", gps);
        startActivityForResult(intent, REQUESTCODE_HEAD_LOCATION_EDIT);

        if ("story_preview_show_negative".equals(mStoryPreviewShow)) {
            StatisticsUtil.Umeng.onEvent(R.string.um_storyedit_click_fmdd_h5);
            ContentValues values = new ContentValues();
            values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
            values.put("story_id", mStoryId == null ? "" : mStoryId);
            values.put("created_at", System.currentTimeMillis());
            StatisticsUtil.post(this, R.string.um_storyedit_click_fmdd_h5, values);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19998, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19998, new Class[0], Void.TYPE);
            return;
        }
        // Back never calls super, so the screen cannot close without the check in exitPublish.
        exitPublish();
    }

    public void cancelGroup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19999, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19999, new Class[0], Void.TYPE);
            return;
        }
        // Rebuilds the nodes from mDataOld without grouping. Unlike autoGroup, the adapter is not
        // set again and the header date and place are kept; refreshCoverImageItems re-finds the
        // cover by path.
        StoryManager.getSortGpsList(this, mDataOld, false, new StoryManager.OnGetGpsList() {
            @Override
            public void onGetResultList(List<BeanStoryNode> datas) {
                if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 20047, new Class[]{List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 20047, new Class[]{List.class}, Void.TYPE);
                    return;
                }
                StoryHelper.getInstance().addNodes(datas, true);
                mAdapter.setItem(StoryHelper.getInstance().getStory().nodes);
                refreshCoverImageItems(mAdapter.getItems());
                refreshHeadView();
                mAutoGroup = false;
                mShowSthUtil.hideLoadingDialog();
            }
        });
    }

    private void refreshHeadView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20000, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20000, new Class[0], Void.TYPE);
            return;
        }
        // Re-reads the theme on every call, so mStoryEditView follows a theme change; the themed
        // header is reset and given the author name again.
        if (StoryTempManager.getInstance().getCurrentTheme() == null) {
            mStoryEditView = (StoryEditView) mHeadContainer.getChildAt(0);
        } else {
            mStoryEditView = (StoryHeaderView) mHeadContainer.getChildAt(1);
            String author = LoginPrefs.getInstance(this).getLoginData().name;
            ((StoryHeaderView) mStoryEditView).reset();
            ((StoryHeaderView) mStoryEditView).setAuthor(author);
        }
        // Resolves index to uuid to path through mCoverImages. With no valid index, a fixed
        // literal string is passed instead, which setCover forwards because it skips only null.
        if (mStoryCover.currentCoverUrlIndex != -1 && mCoverUuid.size() > mStoryCover.currentCoverUrlIndex) {
            setCover(mCoverImages.get(mCoverUuid.get(mStoryCover.currentCoverUrlIndex)));
        } else {
            setCover("使用默认图,祝你幸福");
        }
        // Runs after setCover, so the header fields are filled from mStoryCover once the picture
        // is set.
        mStoryEditView.refresh(mStoryCover);

    }

    private void showDataDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20001, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20001, new Class[0], Void.TYPE);
            return;
        }
        // A new bottom-anchored dialog with its slide style is made on each call.
        dialog = new TimeSelectDialog(this);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //底部
        window.setWindowAnimations(R.style.dialog_anim_style);

        dialog.setBirthdayListener(new TimeSelectDialog.OnBirthListener() {

            @Override
            public void onClick(String year, String month, String day) {
                if (PatchProxy.isSupport(new Object[]{year, month, day}, this, changeQuickRedirect, false, 20048, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{year, month, day}, this, changeQuickRedirect, false, 20048, new Class[]{String.class, String.class, String.class}, Void.TYPE);
                    return;
                }
                Calendar instance = Calendar.getInstance();
                // The dialog gives 1-based text while Calendar months are 0-based, so month "3"
                // becomes 2; parseInt throws on non-numeric text.
                instance.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                Date time = instance.getTime();
                // Only year, month and day are set, so the stored millis keep the current time of
                // day.
                mStoryCover.date = time.getTime();
                mStoryEditView.setDate(time);
                // Closes the dialog and saves the draft right away.
                dialog.dismiss();
                hideHintTitle(false);
                saveDraft();
            }
        });
        // Seeds the dialog with the date shown in the header, adding 1 to Calendar.MONTH to get
        // back to 1-based months.
        String date = mStoryEditView.getDate();
        try {
            Date parse = mSimpleDateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parse);

            dialog.setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    /**
     * True between a DOWN and the matching UP or CANCEL. The scroll listener reads it so that
     * scrolls with no finger down, such as smooth scrolls, leave the keyboard open.
     */
    boolean mFingerPressing = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 20002, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 20002, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Masks out the pointer index so multi-touch events map to their base action.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mFingerPressing = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mFingerPressing = false;
                break;
        }

        if (mInputManager == null) {
            mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        // Compares the raw action, so only the first finger's DOWN hides the keyboard for
        // whichever view holds focus.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (v != null && v.getWindowToken() != null) {
                mInputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        // The event is always passed on, so hiding the keyboard does not consume the tap.
        return super.dispatchTouchEvent(ev);
    }

    private void setGestureDetector() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20003, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20003, new Class[0], Void.TYPE);
            return;
        }
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 20049, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 20049, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE);
                    return;
                }
                super.onScrolled(recyclerView, dx, dy);
                // Hides the keyboard only for a scroll step larger than the touch slop that is
                // made while a finger is down.
                if (Math.abs(dy) > ViewConfiguration.getTouchSlop() && mFingerPressing) {
                    EditTextUtil.hideSoftInput(StoryEditActivity.this);
                }
            }
        };

        mRvEdit.setOnScrollListener(scrollListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 20004, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 20004, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        // Each branch below checks its own result code. saveDraft at the end runs for every
        // request code, including cancelled ones, and before any StoryManager callback started
        // here has returned.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUESTCODE_NODE_EDIT:
                // Accepts the edited image list whatever resultCode is, then rebuilds the cover
                // lookups from the adapter's nodes.
                if (data != null && data.getExtras() != null) {
                    List<BeanStoryNodeImage> beanStoryNodes = (List<BeanStoryNodeImage>) data.getExtras().getSerializable("imagelistkey");
                    mAdapter.refreshData(beanStoryNodes);
                    refreshCoverImageItems(mAdapter.getItems());
                    hideHintTitle(false);
                }
                break;
            case REQUESTCODE_HEAD_LOCATION_EDIT:
                // The picker answers with resultCode 1. The full name goes into the cover, while
                // the header shows it through EditTextUtil.StringLimit with limit 12.
                if (resultCode == 1 && data != null) {
                    String place = data.getStringExtra("name");
                    mStoryCover.place = place;
                    mStoryEditView.setLocation(EditTextUtil.StringLimit(place, 12));
                    hideHintTitle(false);
                    StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_titlelocation);
                }
                break;
            case PICK:
                // Expects data to carry "extra_photos" whenever resultCode is 1060.
                if (resultCode == 1060) {
                    List<GalleryItem> pictureDatas = (List<GalleryItem>) data.getSerializableExtra("extra_photos");

                    if (pictureDatas != null && pictureDatas.size() > 0) {
                        List<BeanStoryNodeImage> mPeekNodeImages = StoryManager.changeToFomateNode(pictureDatas);
                        // Inserts the new gallery items right after the last picture of the
                        // current item in mDataOld. Example: mDataOld is [a, b, c] and the last
                        // picture is b; the loop stops at index 1, moves to 2, and the new items
                        // go in before c. When no path matches, index ends at the list size and
                        // the items are appended.
                        if ("gallery".equals(mFrom)) {
                            List<BeanStoryNodeImage> images = mAdapter.getCurrentItem();
                            String path = images.get(images.size() - 1).getFinalPath();
                            int index = 0;
                            for (; index < mDataOld.size(); index++) {
                                if (path.equals(mDataOld.get(index).getPath())) {
                                    index++;
                                    break;
                                }
                            }

                            mDataOld.addAll(index, pictureDatas);
                        }
                        mAdapter.addNodePic(mPeekNodeImages);
                        refreshCoverImageItems(mAdapter.getItems());
                    }
                }
                break;
            case EDIT:
                if (resultCode == 1060) {
                    List<GalleryItem> pictureDatas = (List<GalleryItem>) data.getSerializableExtra("extra_photos");
                    if (pictureDatas != null && pictureDatas.size() > 0) {
                        GalleryItem item = pictureDatas.get(0);
                        // Replaces the gallery item that matches the selected picture, using the
                        // same fromWhere 100/200 rule as deleteImageItem; only the first returned
                        // item is used.
                        if ("gallery".equals(mFrom)) {
                            List<BeanStoryNodeImage> list = mAdapter.getCurrentItem();
                            BeanStoryNodeImage node = list.get(mAdapter.getSelectedItemIndex());
                            String path = node.getFinalPath();
                            for (int i = 0; i < mDataOld.size(); i++) {
                                GalleryItem temp = mDataOld.get(i);
                                if (temp.fromWhere == 100 && path.equals(((GalleryInItem) temp).uri)) {
                                    mDataOld.set(i, item);
                                    break;
                                } else if (temp.fromWhere == 200 && path.equals(temp.getPath())) {
                                    mDataOld.set(i, item);
                                    break;
                                }
                            }
                        }
                        BeanStoryNodeImage mPeekNodeImages = StoryManager.changeToFomateNode(item);
                        mAdapter.changeItemIndexPic(mPeekNodeImages);
                        refreshCoverImageItems(mAdapter.getItems());

                    }
                }
                break;
            case REQUESTCODE_LOCATION_EDIT:
                // Sets the location of the current group, not the header.
                if (resultCode == 1 && data != null) {
                    String place = data.getStringExtra("name");
                    mAdapter.setLocation(place);
                    StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_group_location_succ);
                }
                break;
            case REQUESTCODE_FROM_ITEM_ADD:
                if (resultCode == RESULT_OK && data != null) {
                    List<GalleryItem> pictureDatas = null;
                    // Takes a copy of the static hand-off list and clears it, as setAutoGroupView
                    // does; when no items were obtained, only the header and list are redrawn.
                    if (sPassDatas != null) {
                        try {
                            pictureDatas = deepCopy(sPassDatas);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        sPassDatas = null;
                    }
                    // This local mFrom shadows the field; below, the field is read as this.mFrom.
                    String mFrom = data.getStringExtra("story_from");

                    if (pictureDatas != null) {
                        mShowSthUtil.showLoadingDialog();

                        // Computed now, before the async callbacks replace the adapter items: the
                        // row after the current one plus the adapter's data offset.
                        final int needScrollPos = mAdapter.getCurrentPosition() + 1 + mAdapter.getDataIndexOffset();


                        // Single-item add: only the first node of the sorted result is inserted
                        // into the draft, at getCurrentPosition() / 2 + 1.
                        if (FROM_ITEM_ADD_MORE.equals(mFrom)) {
                            StoryManager.getSortNode(this, pictureDatas, new StoryManager.OnGetGpsList() {
                                @Override
                                public void onGetResultList(List<BeanStoryNode> datas) {
                                    if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 20050, new Class[]{List.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 20050, new Class[]{List.class}, Void.TYPE);
                                        return;
                                    }
                                    final List<BeanStoryNode> copyDatas = datas;
                                    // The draft and view changes are posted to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20051, new Class[0], Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20051, new Class[0], Void.TYPE);
                                                return;
                                            }
                                            StoryHelper.getInstance().addNode(copyDatas.get(0), mAdapter.getCurrentPosition() / 2 + 1);
                                            mAdapter.setItem(StoryHelper.getInstance().getStory().nodes);
                                            refreshCoverImageItems(mAdapter.getItems());
                                            mShowSthUtil.hideLoadingDialog();

                                            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                                            // If the target row is already laid out, scrolls by
                                            // its top so it lands at the top of the list;
                                            // otherwise smooth-scrolls until it comes into view.
                                            if (layoutManager.findLastVisibleItemPosition() >= needScrollPos) {
                                                View view = layoutManager.findViewByPosition(needScrollPos);
                                                mRecyclerView.smoothScrollBy(0, view.getTop());
                                            } else {
                                                mRecyclerView.smoothScrollToPosition(needScrollPos);
                                            }
                                        }
                                    });
                                }
                            });
                            // In both add paths, new gallery items are appended to the end of
                            // mDataOld, unlike PICK, which inserts them in place.
                            if ("gallery".equals(this.mFrom)) {
                                mDataOld.addAll(pictureDatas);
                            }
                            // Leaves the switch and skips the grouped path below; saveDraft still
                            // runs.
                            break;
                        }


                        // Many-item add: the picked items are sorted into nodes, grouped because
                        // mSortType stays at TYPE_AUTO_SORT, and added to the draft with false,
                        // where the regroup methods pass true.
                        StoryManager.getSortGpsList(this, pictureDatas, mSortType == TYPE_AUTO_SORT ? true : false, new StoryManager.OnGetGpsList() {
                            @Override
                            public void onGetResultList(List<BeanStoryNode> datas) {
                                if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 20033, new Class[]{List.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 20033, new Class[]{List.class}, Void.TYPE);
                                    return;
                                }
                                StoryHelper.getInstance().addNodes(datas, false);
                                mAdapter.setItem(StoryHelper.getInstance().getStory().nodes);
                                refreshCoverImageItems(mAdapter.getItems());
                                mShowSthUtil.hideLoadingDialog();
                                mRecyclerView.smoothScrollToPosition(needScrollPos);
                            }
                        });
                        if ("gallery".equals(this.mFrom)) {
                            mDataOld.addAll(pictureDatas);
                        }

                    } else {
                        refreshHeadView();
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }

        saveDraft();
    }

    private void saveDraft() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20005, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20005, new Class[0], Void.TYPE);
            return;
        }
        // The cover is copied into the draft before saveStory writes the draft out.
        showSaveDraftHint();
        setStroyCover(mStoryCover);
        StoryHelper.getInstance().saveStory();

    }

    private void setStroyCover(BeanStoryCover beanStoryCover) {
        if (PatchProxy.isSupport(new Object[]{beanStoryCover}, this, changeQuickRedirect, false, 20006, new Class[]{BeanStoryCover.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanStoryCover}, this, changeQuickRedirect, false, 20006, new Class[]{BeanStoryCover.class}, Void.TYPE);
            return;
        }
        // The cover's uuid is taken from mCoverUuid at the current index. An index of -1 or past
        // the end throws, and the exception is caught and printed, leaving the old uuid. Because
        // both calls share one try, an exception from setExceptFriendsStringForPublish also skips
        // the uuid step.
        if (beanStoryCover != null) {
            StoryHelper instance = StoryHelper.getInstance();
            try {
                beanStoryCover.setExceptFriendsStringForPublish();
                beanStoryCover.uuid = mCoverUuid.get(beanStoryCover.currentCoverUrlIndex);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If setCover reports false and a story exists, it is called once more with the same
            // cover.
            if (!instance.setCover(beanStoryCover) && instance.getStory() != null) {
                instance.setCover(beanStoryCover);
            }
        }
    }

    /**
     * Copies a list by writing it through ObjectOutputStream into memory and reading it back, so
     * the copy's elements are rebuilt from the bytes. Every element must be Serializable, or
     * writeObject throws NotSerializableException, which is an IOException.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, 20007, new Class[]{List.class}, List.class)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, 20007, new Class[]{List.class}, List.class);
        }
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        // 将流序列化成对象
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    @Override
    public void addWindowView(int targetLeft, int targetTop, int targetWidth, int targetHeight, int mLastX, int mLastY, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{targetLeft, targetTop, targetWidth, targetHeight, mLastX, mLastY, bitmap}, this, changeQuickRedirect, false, 20008, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{targetLeft, targetTop, targetWidth, targetHeight, mLastX, mLastY, bitmap}, this, changeQuickRedirect, false, 20008, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class, Bitmap.class}, Void.TYPE);
            return;
        }
        // Drops any thumbnail left from an earlier drag, so only one is on screen.
        removeWidowView();
        if (value == 0)
            if (mProWidth != 0)
                value = mProWidth / 5;
            else
                value = 150;
        mIsFloatAnimation = true;
        // Measured once, on the first drag.
        if (mTitleHeight == -1) {
            mTitleHeight = mIvBack.getHeight();
        }
        mLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The thumbnail starts over the dragged item's exact rectangle and then animates toward
        // the finger.
        mFloatView = LayoutInflater.from(this).inflate(R.layout.float_window, null);
        mLayoutParams.width = targetWidth;
        mLayoutParams.height = targetHeight;
        mLayoutParams.leftMargin = targetLeft;
        mLayoutParams.topMargin = targetTop;
        ImageView imageView = (ImageView) mFloatView.findViewById(R.id.float_image_view);
        imageView.setImageBitmap(bitmap);
        // mLayoutParams stays attached to the thumbnail, so the animation and updateViewPosition
        // move it by editing these margins.
        mRootView.addView(mFloatView, mLayoutParams);
        startAnimationFloatView(targetWidth, targetHeight, targetLeft, targetTop, mLastX, mLastY);
    }

    public void startAnimationFloatView(final int targetWidth, final int targetHeight, final int targetLeft, final int targetTop, final int lastX, final int lastY) {
        if (PatchProxy.isSupport(new Object[]{targetWidth, targetHeight, targetLeft, targetTop, lastX, lastY}, this, changeQuickRedirect, false, 20009, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{targetWidth, targetHeight, targetLeft, targetTop, lastX, lastY}, this, changeQuickRedirect, false, 20009, new Class[]{int.class, int.class, int.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        // Over 250 ms, t runs from 0 to 1. The inner image shrinks linearly from the target size
        // to value, and the top-left corner moves from the target corner toward the finger minus
        // half of value, shifted down by mTitleHeight. Example: targetWidth 600, value 216 and t
        // 0.5 give a width of 408.
        ValueAnimator floatAnim = ValueAnimator.ofFloat(0, 1.0f);
        floatAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20034, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20034, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                float value1 = (float) animation.getAnimatedValue();
                float width = value + (targetWidth - value) * (1 - value1);
                float height = value + (targetHeight - value) * (1 - value1);
                float x = (lastX - targetLeft - value / 2) * value1;
                float y = (lastY + mTitleHeight - targetTop - value / 2) * value1;

                // The thumbnail may be removed while the animation runs; later updates then do
                // nothing.
                if (mFloatView != null) {
                    ((ViewGroup) mFloatView).getChildAt(0).getLayoutParams().width = (int) width;
                    ((ViewGroup) mFloatView).getChildAt(0).getLayoutParams().height = (int) height;
                    mLayoutParams.leftMargin = targetLeft + (int) x;
                    mLayoutParams.topMargin = targetTop + (int) y;
                    mFloatView.requestLayout();
                }
            }
        });
        floatAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20035, new Class[]{Animator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20035, new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                // Cleared when the thumbnail animation ends.
                mIsFloatAnimation = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        floatAnim.setDuration(250);
        floatAnim.start();
    }

    @Override
    public void removeWidowView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20010, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20010, new Class[0], Void.TYPE);
            return;
        }
        // Removes the thumbnail only when it is attached; afterwards the field is null, so a
        // second call does nothing.
        if (mFloatView != null && mFloatView.getParent() != null) {
            mRootView.removeView(mFloatView);
            mFloatView = null;
        }
    }

    @Override
    public void updateViewPosition(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{x, y}, this, changeQuickRedirect, false, 20011, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{x, y}, this, changeQuickRedirect, false, 20011, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        // Centres the thumbnail on (x, y); example: x 500 with value 216 gives a left margin of
        // 392. The top also adds the title height and half the height difference between mRvEdit
        // and the DragLayer. Must follow addWindowView, which creates mFloatView and
        // mLayoutParams.
        mLayoutParams.leftMargin = x - value / 2;
        mLayoutParams.topMargin = y - value / 2 + mTitleHeight;
        mLayoutParams.topMargin += (mRvEdit.getHeight() - mDragLayer.getHeight()) / 2;

        mRootView.updateViewLayout(mFloatView, mLayoutParams);
    }

    @Override
    public void scrollRecyclerView(int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{dx, dy}, this, changeQuickRedirect, false, 20012, new Class[]{int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dx, dy}, this, changeQuickRedirect, false, 20012, new Class[]{int.class, int.class}, Void.TYPE);
            return;
        }
        // Scrolls the inner list, the one that is resized in drag mode.
        mRecyclerView.scrollBy(dx, dy);
    }


    @Override
    public void startAnimation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20013, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20013, new Class[0], Void.TYPE);
            return;
        }
        // Shrink: over 500 ms the width goes from mProWidth to mBehindWidth, while the list shifts
        // right by mMoveX and down 100 px.
        if (animationTobeSmall) {
            animationTobeSmall = false;
            mIsRecyclerAnimation = true;
            StatisticsUtil.Umeng.onEvent(R.string.um_story_move_pic_thumbnail);
            ValueAnimator scaleAnim = getRecyclerAnimator(true);
            ObjectAnimator backOffAnim = new ObjectAnimator();
            backOffAnim = ObjectAnimator.ofFloat(mRecyclerView, "translationX", mMoveX);
            ObjectAnimator propertyAnim = new ObjectAnimator();
            propertyAnim = ObjectAnimator.ofFloat(mRecyclerView, "translationY", 100f);
            // Jumps to the long-pressed row so it stays on screen while the list narrows.
            mRecyclerView.scrollToPosition(mRecyclerView.getLongClickPosition());
            propertyAnim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 20036, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 20036, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    // At the start the adapter switches to mode 1 with no header, so only items
                    // are shown during the drag.
                    if (mAdapter != null) {
                        mAdapter.setIsAnimating(true);
                        mAdapter.setUseHeader(false);
                        mAdapter.setmIsUseEditHead(0);
                        mAdapter.setmUseMode(1);
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 20037, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 20037, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    if (mAdapter != null) {
                        // Fixes the width at mBehindWidth once the animation is done.
                        checkRecyclerSize(false);
                        mAdapter.setIsAnimating(false);
                        mIsRecyclerAnimation = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            AnimatorSet mAnimatorSet = new AnimatorSet();
            // Chaining scale with backOff and backOff with property makes all three start
            // together.
            mAnimatorSet.play(scaleAnim).with(backOffAnim);
            mAnimatorSet.play(backOffAnim).with(propertyAnim);
            mAnimatorSet.setDuration(500);
            mAnimatorSet.start();
        } else {
            // Grow back: the width returns to mProWidth and both translations return to 0.
            animationTobeSmall = true;
            mIsRecyclerAnimation = true;
            ValueAnimator scaleAnim = getRecyclerAnimator(false);
            ObjectAnimator backOffAnim = new ObjectAnimator();
            backOffAnim = ObjectAnimator.ofFloat(mRecyclerView, "translationX", 0f);
            ObjectAnimator propertyAnim = new ObjectAnimator();
            propertyAnim = ObjectAnimator.ofFloat(mRecyclerView, "translationY", 0);
            propertyAnim.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (PatchProxy.isSupport(new Object[]{animator}, this, changeQuickRedirect, false, 20038, new Class[]{Animator.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{animator}, this, changeQuickRedirect, false, 20038, new Class[]{Animator.class}, Void.TYPE);
                        return;
                    }
                    if (mAdapter != null) {
                        mAdapter.setmUseMode(0);
                        mAdapter.setUseHeader(true);
                        mAdapter.setmIsUseEditHead(1);
                        mAdapter.setIsAnimating(false);
                        // The scroll target is the anchor row plus 1 minus the adapter's subtract
                        // count, after which that count is reset; a value below 0 is clamped to 0.
                        // Example: anchor 4 and count 2 give 3.
                        int targetPosition = AnimationRecyclerView.mAnchorPosition + 1 - mAdapter.getSubTractNum();
                        mAdapter.setSubTractNum(0);
                        if (targetPosition < 0)
                            targetPosition = 0;
                        mIsRecyclerAnimation = false;
                        checkRecyclerSize(true);
                        mRecyclerView.scrollToPosition(targetPosition);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20039, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20039, new Class[0], Void.TYPE);
                                    return;
                                }
                                // Redraws the list 100 ms after the scroll.
                                mRecyclerView.invalidate();
                            }
                        }, 100);

                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            AnimatorSet mAnimatorSet = new AnimatorSet();
            mAnimatorSet.play(scaleAnim).with(backOffAnim);
            mAnimatorSet.play(backOffAnim).with(propertyAnim);
            mAnimatorSet.setDuration(500);
            mAnimatorSet.start();


        }
    }

    public void invalidateRecursive(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 20014, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 20014, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        // Walks the view tree depth-first and invalidates leaf views; the groups themselves are
        // not invalidated.
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                invalidateRecursive((ViewGroup) childAt);
            } else {
                childAt.invalidate();
            }
        }
    }


    @Override
    public void addItem(InnerImageItem item, int row, int column, int innerItemCout) {
        if (PatchProxy.isSupport(new Object[]{item, row, column, innerItemCout}, this, changeQuickRedirect, false, 20015, new Class[]{InnerImageItem.class, int.class, int.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item, row, column, innerItemCout}, this, changeQuickRedirect, false, 20015, new Class[]{InnerImageItem.class, int.class, int.class, int.class}, Void.TYPE);
            return;
        }
        // Drag positions arrive 1-based and the adapter takes them 0-based. Example: row 1, column
        // 2 becomes (0, 1).
        mAdapter.changeItems(item, row - 1, column - 1, innerItemCout);
    }

    @Override
    public void setUseMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, false, 20016, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, false, 20016, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (mAdapter != null) {
            // Ignored when the adapter is not built yet.
            mAdapter.setmUseMode(mode);
        }
    }

    @Override
    public void changeTitle(int pos) {
        if (PatchProxy.isSupport(new Object[]{pos}, this, changeQuickRedirect, false, 20017, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pos}, this, changeQuickRedirect, false, 20017, new Class[]{int.class}, Void.TYPE);
            return;
        }
        mAdapter.changeTitle(pos);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20018, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20018, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        super.onWindowFocusChanged(hasFocus);
        // Runs only while mProWidth is 0, so a zero width is retried on the next focus change.
        // Example: a width of 1080 gives mBehindWidth 648 (1080 / 5 = 216, times 3) and mMoveX
        // 216; the integer division happens before the multiply.
        if (mProWidth == 0) {
            mProWidth = mRecyclerView.getWidth();
            mBehindWidth = mProWidth / 5 * 3;
            mMoveX = mProWidth / 5;
        }
    }


    /**
     * Exposes a view's layout width as a get/set pair; the setter requests layout so the new width
     * takes effect.
     */
    private static class RecyclerViewWrapper {
        public static ChangeQuickRedirect changeQuickRedirect;
        private View mTarget;

        public RecyclerViewWrapper(View view) {
            mTarget = view;

        }

        public int getWidth() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20052, new Class[0], Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20052, new Class[0], Integer.TYPE);
            }
            return mTarget.getLayoutParams().width;
        }

        public void setWidth(final int width) {
            if (PatchProxy.isSupport(new Object[]{width}, this, changeQuickRedirect, false, 20053, new Class[]{int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{width}, this, changeQuickRedirect, false, 20053, new Class[]{int.class}, Void.TYPE);
                return;
            }
            mTarget.getLayoutParams().width = width;
            mTarget.requestLayout();
        }
    }

    public ValueAnimator getRecyclerAnimator(final boolean toBeSmall) {
        if (PatchProxy.isSupport(new Object[]{new Byte(toBeSmall ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20019, new Class[]{boolean.class}, ValueAnimator.class)) {
            return (ValueAnimator) PatchProxy.accessDispatch(new Object[]{new Byte(toBeSmall ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20019, new Class[]{boolean.class}, ValueAnimator.class);
        }

        // With no list, a bare animator with no update listener is returned.
        if (mRecyclerView == null)
            return ValueAnimator.ofFloat(0, 1.0f);
        // The updates set the inner list width. Example with mProWidth 1080 and mBehindWidth 648:
        // at t 0.25, shrinking gives 648 + 0.75 × 432 = 972 and growing gives 648 + 0.25 × 432 =
        // 756.
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0, 1.0f);
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 20040, new Class[]{ValueAnimator.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 20040, new Class[]{ValueAnimator.class}, Void.TYPE);
                    return;
                }
                // This local value shadows the thumbnail-size field.
                float value = (float) animation.getAnimatedValue();
                if (toBeSmall) {
                    float width = mBehindWidth + (1 - value) * (mProWidth - mBehindWidth);
                    mRecyclerView.getLayoutParams().width = (int) width;
                } else {
                    float width = mBehindWidth + value * (mProWidth - mBehindWidth);
                    mRecyclerView.getLayoutParams().width = (int) width;
                }
                mRecyclerView.requestLayout();
            }
        });
        return ofFloat;
    }

    public void checkRecyclerSize(boolean large) {
        if (PatchProxy.isSupport(new Object[]{new Byte(large ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20020, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(large ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 20020, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Sets the final drag or normal width directly, without requesting layout.
        if (mRecyclerView != null) {
            if (large)
                mRecyclerView.getLayoutParams().width = mProWidth;
            else
                mRecyclerView.getLayoutParams().width = mBehindWidth;
        }
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public RecyclerView getRecView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20021, new Class[0], RecyclerView.class)) {
            return (RecyclerView) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20021, new Class[0], RecyclerView.class);
        }
        // Reads the inner list from mRvEdit each time; initView stores the same view in
        // mRecyclerView.
        return mRvEdit.getPullRootView();
    }

    private void exitPublish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20022, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20022, new Class[0], Void.TYPE);
            return;
        }
        // The return event is logged on every exit attempt, whatever the outcome.
        StatisticsUtil.Umeng.onEvent(R.string.um_story_return_choosepic);
        ContentValues values = new ContentValues();
        values.put("story_id", mStoryId == null ? "" : mStoryId);
        StatisticsUtil.post(this, R.string.um_story_return_choosepic, values);
        // If nothing changed since load, resets the draft to the snapshot, clears the template
        // manager and leaves with RESULT_CANCELED; otherwise it asks first.
        if (StoryHelper.getInstance().isEqual(mTempStory)) {
            StoryHelper.getInstance().resetStory(mTempStory);
            StoryTempManager.getInstance().clear();
            setResult(RESULT_CANCELED);
            finish();
        } else {
            DialogManager.createInAlertDialog(this)
                    .setTitle(getString(R.string.story_edit_exit_hint_title))
                    .setPositive(getString(R.string.story_edit_give_up), new InAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 20042, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 20042, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // Giving up posts two events, the second carrying the editing time in
                            // ms since onCreate, then does the same reset as the unchanged path.
                            StatisticsUtil.Umeng.onEvent(R.string.um_story_noSave);
                            ContentValues values = new ContentValues();
                            values.put("story_id", mStoryId == null ? "" : mStoryId);
                            StatisticsUtil.post(StoryEditActivity.this, R.string.um_story_noSave, values);

                            StatisticsUtil.Umeng.onEvent(R.string.um_story_edit_nosave);
                            ContentValues values1 = new ContentValues();
                            values1.put("story_id", mStoryId == null ? "" : mStoryId);
                            values1.put("duration", String.valueOf(System.currentTimeMillis() - mStartTime));
                            StatisticsUtil.post(StoryEditActivity.this, R.string.um_story_edit_nosave, values1);

                            StoryHelper.getInstance().resetStory(mTempStory);
                            StoryTempManager.getInstance().clear();
                            setResult(RESULT_CANCELED);
                            finish();
                        }
                    })
                    .setNegative("取消", new InAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 20041, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 20041, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // Cancel only logs; the screen stays open with the edits.
                            StatisticsUtil.Umeng.onEvent(R.string.um_story_cancel);
                            ContentValues values = new ContentValues();
                            values.put("story_id", mStoryId == null ? "" : mStoryId);
                            StatisticsUtil.post(StoryEditActivity.this, R.string.um_story_cancel, values);
                        }
                    }).build().show();
        }

    }

    private void gotoPreviewActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20023, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20023, new Class[0], Void.TYPE);
            return;
        }
        // Copies the title and rebuilds coverUrl from mCoverUuid through mCoverImages, so the list
        // stored in the draft follows uuid order.
        mStoryCover.name = mStoryEditView.getStoryName();
        mStoryCover.coverUrl.clear();
        for (String uuid : mCoverUuid) {
            mStoryCover.coverUrl.add(mCoverImages.get(uuid));
        }

        setStroyCover(mStoryCover);
        saveDraft();

        // Hands mDataOld to the preview fragment through its static setter, then returns the
        // grouping state with RESULT_OK and finishes; no new screen is started here.
        StoryDetailsPreExtFragment.setsPassDatas(mDataOld);
        Intent intent = new Intent();
        intent.putExtra("AutoGroup", mAutoGroup);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEditEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20024, new Class[]{FinishEditEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20024, new Class[]{FinishEditEvent.class}, Void.TYPE);
            return;
        }
        // Closes the screen on the main thread when a FinishEditEvent is posted.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryInputChangeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20025, new Class[]{StoryInputChangeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20025, new Class[]{StoryInputChangeEvent.class}, Void.TYPE);
            return;
        }
        // The |= makes the edited flags sticky: once a user change sets one, later programmatic
        // changes do not clear it. The opening-text branch also calls hideHintTitle.
        if (event.type == TYPE_STORY_NAME) {
            mStoryCover.name = event.content;
            mStoryCover.titleEdited |= event.changeByUser;
        } else if (event.type == TYPE_STORY_BEGINNING) {
            hideHintTitle(false);
            mStoryCover.startOfStory = event.content;
            mStoryCover.descEdited |= event.changeByUser;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeCoverEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20026, new Class[]{ChangeCoverEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20026, new Class[]{ChangeCoverEvent.class}, Void.TYPE);
            return;
        }
        if (null != event) {
            ContentValues values = new ContentValues();
            values.put("story_id", mStoryId == null ? "" : mStoryId);
            StatisticsUtil.post(this, R.string.um_story_affirm_cover, values);
            // The position from the cover dialog is stored as given, and clearing mTempCoverPath
            // makes the next rebuild follow the new index. The cover is written to the draft and
            // saved directly rather than through saveDraft, so the uuid step in setStroyCover does
            // not run here.
            mStoryCover.currentCoverUrlIndex = event.position;
            mTempCoverPath = null;
            StoryHelper.getInstance().setCover(mStoryCover);
            StoryHelper.getInstance().saveStory();
            refreshHeadView();

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryEditViewClickEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20027, new Class[]{StoryEditViewClickEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20027, new Class[]{StoryEditViewClickEvent.class}, Void.TYPE);
            return;
        }
        if (null != event) {
            int id = event.id;
            // Date and place taps in the header arrive as events and open the date dialog or the
            // location picker.
            if (id == R.id.et_story_cover_date) {
                gotoSetDate();
            } else if (id == R.id.et_story_cover_location) {
                gotoSetLocation();
            }
        }
    }
}
