/*
 * Shows a read-only preview of the story currently held by StoryHelper, laid out like a story
 * detail page with a zooming cover header above a list of photo groups. The host calls
 * inflateFragment and then initView; initView wires up the views and runs the first entry of the
 * mLoadTasks queue, which converts the in-memory story into a BeanStoryDetail. Both the header
 * views and the adapter's photoDataList are filled from that object. EventBus events keep the
 * locally held comments in step with other pages. The publish button closes the activity with a
 * result code.
 */
package com.bellaza.infashion.story.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.busevent.friend.StoryRefreshReplyCommentListEvent;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.event.StoryCommentZanEvent;
import com.bellaza.infashion.lib.event.StorySubCommentPageDeleteCommentEvent;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.HeadViewUtil;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.story.adapter.StoryDetailAdapter;
import com.bellaza.infashion.story.adapter.StoryDetailCommentAdapter;
import com.bellaza.infashion.story.bean.BeanStoryDetail;
import com.bellaza.infashion.story.bean.FinishEditEvent;
import com.bellaza.infashion.story.bean.TypeIndicator;
import com.bellaza.infashion.story.widget.QZoomRecyclerView;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 故事详情页
 */
public class StoryDetailsPreFrg extends BaseFragment implements View.OnClickListener {
    /**
     * Every method first asks PatchProxy.isSupport with this field and a per-method number; when
     * it answers true, the call goes to PatchProxy.accessDispatch and its value is returned
     * instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = StoryDetailsPreFrg.class.getSimpleName();
    private QZoomRecyclerView mZoomRcyv;
    private LinearLayoutManager mManager;
    private StoryDetailAdapter mAdapter;
    private static final String KEY_STORY_ID = "KEY_STORY_ID";
    private static final String KEY_UID = "KEY_UID";
    private static final String KEY_FROM = "KEY_FROM";
    /**
     * Guards getInfoPhotos and updateData against starting a second load while one is marked as
     * running; getInfoPhotos sets it to true.
     */
    private boolean mIsLoading;
    private View mTitleBg;
    private ImageView mZoomBg;
    private View vRoot;
    private TextView mTvTitle;
    private HeadView mIvAvatar;
    private TextView mTvNickName;
    private View mVFollow;
    private TextView mTvDescrp;
    private CommentInputView mCommentView;
    private BeanStoryDetail mStory;
    private TextView mTvHeadTime;
    private TextView mTvHeadLoc;
    private TextView mTvWatchCount;
    private final int REQUESTCODE_PRIVATE_SET = 10001;
    /**
     * Public limit read by other classes; nothing in this class uses it.
     */
    public static final int MAX_SUB_COMMENT_COUNT = 3; // 子评论页显示的最大评论条数
    /**
     * Set through setSubFrom before initView; initPublishBtn reads it to decide whether the
     * publish button is shown.
     */
    private int mFrom;
    /**
     * When true, getInfoPhotos returns early unless it is called with isDesc false, which clears
     * the flag first.
     */
    private boolean isPhotoFinished;
    /**
     * Index into mLoadTasks of the task that updateData runs next.
     */
    private int mCurrentTaskIndex;

    /**
     * Set through setEditType before initView; it picks the publish button label and whether
     * tapping it sends a statistics event.
     */
    private int mEditType;
    private TextView mTvPublishBtn;
    public static final String HOT = "hot";
    public static final String LATEST = "latest";
    private String mCommentsIndex;
    /**
     * Raw list shared with StoryDetailAdapter that holds GroupsEntity objects and possibly
     * TypeIndicator objects; data index i is shown at adapter position i + 1 because position 0 is
     * the cover header.
     */
    private List photoDataList = new ArrayList<>();
    /**
     * Passed as the lastRank argument of the queued photo load; -1 is its starting value.
     */
    private int mGroupIndex = -1;


    private StoryDetailCommentAdapter mCommentAdapter;
    /**
     * Ordered load steps; onCreate adds one task, and updateData runs the task at
     * mCurrentTaskIndex.
     */
    private List<Runnable> mLoadTasks = new ArrayList<>();


    /**
     * Builds the fragment and stores the three strings in its arguments Bundle, so they are kept
     * when the fragment is recreated; the display settings setEditType and setSubFrom are not part
     * of the Bundle.
     */
    public static StoryDetailsPreFrg newInstance(String storyId, String uid, String from) {
        if (PatchProxy.isSupport(new Object[]{storyId, uid, from}, null, changeQuickRedirect, true, 21771, new Class[]{String.class, String.class, String.class}, StoryDetailsPreFrg.class)) {
            return (StoryDetailsPreFrg) PatchProxy.accessDispatch(new Object[]{storyId, uid, from}, null, changeQuickRedirect, true, 21771, new Class[]{String.class, String.class, String.class}, StoryDetailsPreFrg.class);
        } else {
            StoryDetailsPreFrg frg = new StoryDetailsPreFrg();
            Bundle args = new Bundle();
            args.putString(KEY_STORY_ID, storyId);
            args.putString(KEY_UID, uid);
            args.putString(KEY_FROM, from);
            frg.setArguments(args);
            return frg;
        }
    }

    @Override
    public View inflateFragment(ViewGroup paramViewGroup) {
        if (PatchProxy.isSupport(new Object[]{paramViewGroup}, this, changeQuickRedirect, false, 21772, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{paramViewGroup}, this, changeQuickRedirect, false, 21772, new Class[]{ViewGroup.class}, View.class);
        } else {
            // attachToRoot is false so the host adds the view itself; vRoot must be set here
            // before initView, because initViews and initRcyV look every view up through it.
            vRoot = LayoutInflater.from(getActivitySafely()).inflate(R.layout.activity_story_details, paramViewGroup, false);
            return vRoot;
        }
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21773, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21773, new Class[0], Void.TYPE);
        } else {
            // initViews must come first: updateData ends up in setDataToViews and in mAdapter,
            // which are only created by initViews.
            initViews();
            updateData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21774, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 21774, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // EventBus throws when the same subscriber is registered twice, so registration is
            // skipped if this instance is already registered.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            // 任务队列
            Runnable task1 = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21797, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21797, new Class[0], Void.TYPE);
                    } else {
                        // Loads from the locally held story, starting from mGroupIndex in
                        // descending mode, so isPhotoFinished is not reset by this call.
                        getInfoPhotos(mGroupIndex, true);
                    }
                }
            };
            // Only one task is queued, so updateData can only ever run this photo load.
            mLoadTasks.add(task1);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21775, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21775, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Balances the registration in onCreate so the destroyed fragment no longer receives
            // the main-thread events below.
            EventBus.getDefault().unregister(this);
            // mCommentView is only assigned in initViews, so it can still be null if the view was
            // never created.
            if (mCommentView != null) {
                mCommentView.clearData();
                mCommentView.unregister();
            }
        }
    }


    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21776, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21776, new Class[0], Void.TYPE);
            return;
        }
        // The RecyclerView and its header must exist before the header child views below can be
        // found.
        initRcyV();
        View headerView = mZoomRcyv.getHeaderView();
        mTvTitle = headerView.findViewById(R.id.story_detail_title);
        mTvHeadTime = headerView.findViewById(R.id.story_detail_header_time);
        mTvHeadLoc = headerView.findViewById(R.id.story_detail_head_loc);
        mTvWatchCount = headerView.findViewById(R.id.story_detail_watch_count);
        // The watch count is hidden even though setDataToViews still writes a fixed "0" into it.
        mTvWatchCount.setVisibility(View.GONE); // 观看数目
        mIvAvatar = headerView.findViewById(R.id.story_detail_avatar);
        mTvNickName = headerView.findViewById(R.id.story_detail_nickname);
        mVFollow = headerView.findViewById(R.id.story_detail_follow_layout);
        mTvDescrp = headerView.findViewById(R.id.story_detail_descrip);
        mCommentView = vRoot.findViewById(R.id.comment_view);
        mCommentView.setCurFragment(this);
        mTitleBg = vRoot.findViewById(R.id.title_bg_color_view);
        // The bottom like/comment/play tab and the comment area are hidden because this page is a
        // preview.
        vRoot.findViewById(R.id.story_detail_bottom_tab).setVisibility(View.GONE); // 底部也点赞、评论、播放
        vRoot.findViewById(R.id.root_container).setVisibility(View.GONE); // 评论区域
        mIvAvatar.setOnClickListener(this);
        mIvAvatar.setHeadIconBorderColor(getResources().getColor(R.color.diary_white));
        // The border width is given as 2 dip and converted with DisplayUtil.dip2px, so it scales
        // with screen density.
        mIvAvatar.setHeadIconBorderWidth(DisplayUtil.dip2px(getActivity(), 2));
        //关注按钮背景
        CapsuleRoundShapeDrawable shapeDrawables = new CapsuleRoundShapeDrawable();
        // A solid capsule shape filled with the story colour is used as the follow button
        // background; the click handler below only reports the click to VdsAgent.
        shapeDrawables.setPaintStyle(CapsuleRoundShapeDrawable.Style.SOLID);
        shapeDrawables.setColor(getResources().getColor(R.color.story_ec584d_100));
        mVFollow.setBackgroundDrawable(shapeDrawables);
        mVFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        vRoot.findViewById(R.id.story_detail_title_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 21798, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 21798, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Back closes the whole host activity, not just this fragment.
                    getActivity().finish();
                }
            }
        });
        final View ivTitleMoreBtn = vRoot.findViewById(R.id.story_detail_title_more_btn);
        // The more button is hidden, so its toast can only appear if the view is made visible
        // again.
        ivTitleMoreBtn.setVisibility(View.GONE); // 更多按钮暂时隐藏
        ivTitleMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21799, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21799, new Class[]{View.class}, Void.TYPE);
                } else {
                    toastShort("正在上传");
                }
            }
        });
        // Called last because it reads mEditType and mFrom, which the host has to set before
        // initView.
        initPublishBtn();
    }

    private void initPublishBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21777, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21777, new Class[0], Void.TYPE);
        } else {
            mTvPublishBtn = vRoot.findViewById(R.id.story_detail_title_publish_btn);
            mTvPublishBtn.setOnClickListener(this);
            // Edit types 1 and 4 show the finish label, 2 and 3 the next label, and any other
            // value falls back to finish; for example, mEditType 3 gives the next label.
            if (mEditType == 1 || mEditType == 4) {
                mTvPublishBtn.setText(R.string.story_edit_preview_finish);
            } else if (mEditType == 2 || mEditType == 3) {
                mTvPublishBtn.setText(R.string.story_edit_preview_next);
            } else {
                mTvPublishBtn.setText(R.string.story_edit_preview_finish);
            }
            // mFrom 0 shows the button and 1 hides it; any other value keeps whatever visibility
            // the layout gives it.
            if (mFrom == 0) {
                mTvPublishBtn.setVisibility(View.VISIBLE);
            } else if (mFrom == 1) {
                mTvPublishBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only takes effect if called before initView, because initPublishBtn reads the value once.
     */
    public void setEditType(int editType) {
        this.mEditType = editType;
    }
    /**
     * Like setEditType, this must be called before initView to change the publish button.
     */
    public void setSubFrom(int from) {
        this.mFrom = from;
    }
    private void updateData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21778, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21778, new Class[0], Void.TYPE);
            return;
        }
        // Runs the current task only when nothing is loading and the index is inside the queue;
        // with one task and index 0 that task runs, and an index of 1 would do nothing.
        if (!mIsLoading && mCurrentTaskIndex < mLoadTasks.size()) {
            Runnable task = mLoadTasks.get(mCurrentTaskIndex);
            task.run();
        }
    }

    private void getInfoPhotos(int lastRank, boolean isDesc) {
        if (PatchProxy.isSupport(new Object[]{new Integer(lastRank), new Byte(isDesc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21779, new Class[]{int.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(lastRank), new Byte(isDesc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 21779, new Class[]{int.class, boolean.class}, Void.TYPE);
            return;
        }
        // A load already marked as running makes this a no-op.
        if (mIsLoading) return;
        // isDesc false restarts the sequence by clearing isPhotoFinished; isDesc true respects it.
        if (!isDesc) {
            isPhotoFinished = false;
        }
        if (isPhotoFinished) return;
        mIsLoading = true;


        // The data comes from the story held by StoryHelper rather than from a request, so the
        // preview reflects unsaved edits; with no story nothing is built.
        BeanStory story = StoryHelper.getInstance().getStory();
        if (story != null) {
            // 故事封面在上
            mStory = new BeanStoryDetail();
            BeanStoryDetail.DataEntity data = new BeanStoryDetail.DataEntity();
            BeanStoryDetail.DataEntity.StoryEntity storyEntity = new BeanStoryDetail.DataEntity.StoryEntity();
            BeanStoryDetail.DataEntity.UserEntity userEntity = new BeanStoryDetail.DataEntity.UserEntity();
            List<BeanStoryDetail.DataEntity.GroupsEntity> groupsEntities = new ArrayList<>();
            data.user = userEntity;
            data.story = storyEntity;
            data.groups = groupsEntities;
            mStory.data = data;

            if (story.cover != null) {
                storyEntity.name = story.cover.name;
                // Dates are formatted as four-digit year, month and day separated by dots; the
                // same formatter is reused for every node below.
                SimpleDateFormat formatTime = new SimpleDateFormat("yyyy.MM.dd");
                storyEntity.format_time = formatTime.format(story.cover.date);
                storyEntity.location = story.cover.place;
                storyEntity.desc = story.cover.startOfStory;
                // Nothing is shown unless the cover URL list contains the selected index; for
                // example, three URLs with currentCoverUrlIndex 2 pass, while index 3 leaves the
                // header and list empty.
                if (story.cover.coverUrl != null && story.cover.coverUrl.size() > story.cover.currentCoverUrlIndex) {
                    storyEntity.url = story.cover.coverUrl.get(story.cover.currentCoverUrlIndex);

                    // 有封面
                    userEntity.avatar = LoginPrefs.getInstance(getActivity()).getLoginData().avatar;
                    userEntity.name = LoginPrefs.getInstance(getActivity()).getLoginData().name;
                    userEntity.watch_type = "0";
                    userEntity.in_verified = LoginPrefs.getInstance(getActivity()).getLoginData().in_verified;
                    userEntity.is_talent = LoginPrefs.getInstance(getActivity()).getLoginData().is_talent;
                    // The header is filled before the groups are built, because setDataToViews
                    // only reads the story and user entities.
                    setDataToViews(mStory);
                    // 故事素材在下
                    for (BeanStoryNode node : story.nodes) {
                        BeanStoryDetail.DataEntity.GroupsEntity group = new BeanStoryDetail.DataEntity.GroupsEntity();
                        List<BeanStoryDetail.DataEntity.GroupsEntity.PhotosEntity> photos = new ArrayList<>();
                        group.photos = photos;
                        group.desc = node.description;
                        group.format_time = formatTime.format(node.date);
                        group.location = node.location;
                        for (BeanStoryNodeImage image : node.images) {
                            BeanStoryDetail.DataEntity.GroupsEntity.PhotosEntity photosEntity = new BeanStoryDetail.DataEntity.GroupsEntity.PhotosEntity();
                            photosEntity.node = image;
                            photos.add(photosEntity);
                        }
                        groupsEntities.add(group);
                    }
                    // The groups are appended to the adapter's list; this method itself does not
                    // call any notify method on the adapter.
                    photoDataList.addAll(groupsEntities);
                    // Hides the footer, and the comment container background is cleared because
                    // the preview has no comments to load.
                    mAdapter.setFooterVisiable(false);
                    vRoot.findViewById(R.id.all_comment_container).setBackgroundDrawable(null);
                }
            }
        }
    }
    private void addEndAndLikeViewItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21780, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21780, new Class[0], Void.TYPE);
            return;
        }
        // Appends one TypeIndicator with mType 2 at the end of the list; the adapter decides how
        // that type is drawn.
        TypeIndicator typeIndicator = new TypeIndicator();
        typeIndicator.mType = 2;
        photoDataList.add(typeIndicator);
    }

    private void setDataToViews(BeanStoryDetail detail) {
        if (PatchProxy.isSupport(new Object[]{detail}, this, changeQuickRedirect, false, 21781, new Class[]{BeanStoryDetail.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{detail}, this, changeQuickRedirect, false, 21781, new Class[]{BeanStoryDetail.class}, Void.TYPE);
            return;
        }
        // Without both a story and a user entity the header is left untouched.
        if (detail.data.story == null || detail.data.user == null) return;
        String title = detail.data.story.name;
        // An empty title shows the prompt string that asks for a title instead of a blank header.
        if (TextUtils.isEmpty(title)) {
            mTvTitle.setText(R.string.story_edit_please_input_title);
        } else {
            mTvTitle.setText(title);
        }
        String headTime = detail.data.story.format_time;
        mTvHeadTime.setText(headTime);
        String headLoc = detail.data.story.location;
        // An empty location hides its view; a later non-empty location sets the text but does not
        // make the view visible again.
        if (TextUtils.isEmpty(headLoc)) {
            mTvHeadLoc.setVisibility(View.GONE);
        } else {
            mTvHeadLoc.setText(headLoc);
        }
        String watchCount = "0";
        mTvWatchCount.setText(watchCount);
        String avatar = detail.data.user.avatar;
        mIvAvatar.setHeadIcon(avatar);
        // The verified flag is a string and counts only when it equals "true"; the talent flag is
        // passed through unchanged.
        HeadViewUtil.handleVip(mIvAvatar, detail.data.user.in_verified.equals("true"), detail.data.user.is_talent);
        String nickName = detail.data.user.name;
        // The nickname is shown with a literal "by:" prefix, so a name of Lee reads "by:Lee".
        mTvNickName.setText("by:" + nickName);
        String descrip = detail.data.story.desc;
        mTvDescrp.setText(descrip);
        String zoomUrl = detail.data.story.url;

        // Glide is given the application context, so the request is tied to the application's
        // lifecycle rather than to this fragment's; the cover is cached on disk and falls back to
        // the placeholder photo on error.
        Context context = getActivitySafely().getApplicationContext();
        GlideApp.with(context).load(zoomUrl).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.busniness_lib_photopicker_placeholder_photo).into(mZoomBg);
    }

    /**
     * Plain data holder whose only field wraps a StoryEditInfo.
     */
    public static class StoryEdit {
        public StoryEditInfo story;
    }

    /**
     * Plain data holder for a story's editable fields; privacy and time are kept as strings.
     */
    public static class StoryEditInfo {
        public String cate;
        public String desc;
        public String id;
        public boolean is_delete;
        public String location;
        public String name;
        public String privacy;
        public String privacy_info;
        public String time;
    }

    private void initRcyV() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21782, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21782, new Class[0], Void.TYPE);
            return;
        }
        mZoomRcyv = vRoot.findViewById(R.id.story_detail_zoom_rcyv);
        // Vertical layout without reversal, so adapter position 0, the cover header, is at the
        // top.
        mManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mZoomRcyv.setLayoutManager(mManager);
        // The adapter is given the shared photoDataList, so items that getInfoPhotos adds to that
        // list are the ones it shows.
        mAdapter = new StoryDetailAdapter(getActivity(), photoDataList, false);
        mZoomRcyv.setAdapter(mAdapter);
        // Parallax is turned off on the zoom list, and the zoom background gets a mask colour
        // filter so that header text stays readable over the cover.
        mZoomRcyv.setParallax(false);
        mZoomBg = mZoomRcyv.getZoomView().findViewById(R.id.transition_background_id);
        mZoomBg.setColorFilter(getResources().getColor(R.color.story_detail_mask));
        // 滚动监听 上下
        mZoomRcyv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 21800, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, this, changeQuickRedirect, false, 21800, new Class[]{RecyclerView.class, int.class, int.class}, Void.TYPE);
                    return;
                }
                // Loads more only when scrolling down with the last item visible; for example,
                // with 10 items the last visible position has to be at least 9 and dy greater than
                // 0.
                if (mManager.findLastVisibleItemPosition() >= mManager.getItemCount() - 1 && dy > 0) {
                    if (mIsLoading) { return; }
                    updateData();
                }
                // The top of the header's parent view becomes negative as the header scrolls off.
                float firstViewTop = ((View) mZoomRcyv.getHeaderView().getParent()).getTop();
                float maxTop = DisplayUtil.dip2px(getActivity(), 225);
                if (firstViewIsHead()) {
                    // The title bar background fades in as the header leaves; if maxTop works out
                    // to 600 px and the header top is -300, alpha becomes 300 / 600 = 0.5.
                    mTitleBg.setAlpha(-firstViewTop / maxTop);
                }
                // Movement larger than the touch slop counts as a real scroll, which closes the
                // soft keyboard and hides the comment input that showInputView opened.
                if (Math.abs(dy) > ViewConfiguration.getTouchSlop()) {
                    EditTextUtil.hideSoftInput(getActivity());
                    mCommentView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });
    }

    private boolean firstViewIsHead() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21783, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21783, new Class[0], Boolean.TYPE);
        } else if (mManager.findFirstVisibleItemPosition() == 0) {
            return true;
        }
        return false;
    }


    /**
     * Picks the data item that best matches what is on screen and returns the photoDataList entry
     * at adapter position minus one when the adapter reports type 1 there, otherwise mStory; null
     * stands for the cover or for no usable position.
     */
    private Object findProperlyItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21784, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21784, new Class[0], Object.class);
        }
        int firstCompletelyItemIndex = mManager.findFirstCompletelyVisibleItemPosition();
        // No fully visible item happens when a single item is taller than the list, so the choice
        // is made from the partly visible views instead.
        if (firstCompletelyItemIndex == RecyclerView.NO_POSITION) {
            int firstViewIndex = mManager.findFirstVisibleItemPosition();
            int lastViewIndex = mManager.findLastVisibleItemPosition();
            if (lastViewIndex == firstViewIndex) {
                // With one partly visible view at position 0 this is the cover and the result is
                // null; at position 4 the data index is 3.
                if (firstViewIndex <= 0) {
                    return null;
                } else {
                    firstCompletelyItemIndex = firstViewIndex - 1;
                    int viewType = mAdapter.getBasicItemType(firstCompletelyItemIndex);
                    return viewType == 1 ? photoDataList.get(firstCompletelyItemIndex) : mStory;
                }
            } else {
                RecyclerView rawRcyView = mZoomRcyv.getPullRootView();
                View firstView = rawRcyView.getChildAt(0); // headerView
                View secondView = rawRcyView.getChildAt(1); // listView
                int firstViewShowHeight = firstView.getHeight();
                int secondViewShowHeight = secondView.getHeight();
                int top = firstView.getBottom();
                int bottom = secondView.getBottom();
                // 第二个View超出列表底部时只取露出的部分
                secondViewShowHeight = bottom > rawRcyView.getHeight() ? bottom - rawRcyView.getHeight() : secondViewShowHeight;
                // The value is compared with the first view's bottom; when it is larger,
                // firstViewIndex is kept as the data index, which is the second view's adapter
                // position minus one.
                if (secondViewShowHeight > top) {
                    LogUtil.d(TAG, "secondViewShowHeight > firstViewShowHeight");
                } else {
                    LogUtil.d(TAG, "secondViewShowHeight < firstViewShowHeight");
                    // Otherwise the first view wins; if it is the cover header at position 0 the
                    // result is null, and at position 4 the data index becomes 3.
                    if (firstViewIndex == 0) { // 封面页
                        return null;
                    } else {
                        firstViewIndex -= 1; // view的position-1 拿数据的position-1
                    }
                }
                firstCompletelyItemIndex = firstViewIndex;
                // Clamps an index past the end of the list, such as one that belongs to the
                // footer, back to the last data item.
                if (firstCompletelyItemIndex >= photoDataList.size()) {
                    firstCompletelyItemIndex--;
                }
                if (firstCompletelyItemIndex < 0) {
                    return null;// No Position
                }
                int viewType = mAdapter.getBasicItemType(firstCompletelyItemIndex);
                return viewType == 1 ? photoDataList.get(firstCompletelyItemIndex) : mStory;
            }
        } else {
            // A fully visible header means the cover is the best match, so the result is null; a
            // fully visible position 3 maps to data index 2.
            if (firstCompletelyItemIndex == 0) {
                return null;// No Position
            } else {
                firstCompletelyItemIndex = firstCompletelyItemIndex - 1;
                int viewType = mAdapter.getBasicItemType(firstCompletelyItemIndex);
                return viewType == 1 ? photoDataList.get(firstCompletelyItemIndex) : mStory;
            }
        }
    }

    private Object findProperlyItemRoughly() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21785, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21785, new Class[0], Object.class);
        }
        int firstViewIndex = mManager.findFirstVisibleItemPosition();
        int lastViewIndex = mManager.findLastVisibleItemPosition();
        // Uses the first partly visible view without measuring; the header at position 0 gives -1,
        // and the method returns mStory.
        int firstCompletelyItemIndex = firstViewIndex - 1;
        if (firstCompletelyItemIndex == -1) {// No Position
            return mStory;
        }
        int viewType = mAdapter.getBasicItemType(firstCompletelyItemIndex);
        return viewType == 1 ? photoDataList.get(firstCompletelyItemIndex) : mStory;
    }

    private Object findBottomPicItem() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21786, new Class[0], Object.class)) {
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21786, new Class[0], Object.class);
        }
        int lastIndex = mManager.findLastVisibleItemPosition();
        // Maps the last visible adapter position to its data index; with 5 items, a last visible
        // position of 7 gives 6, which is beyond the list, so mStory is returned.
        int the2LastButNBottom = lastIndex - 1;
        if (the2LastButNBottom == -1 || the2LastButNBottom > photoDataList.size() - 1) {
            return mStory;// No Position
        }
        int viewType = mAdapter.getBasicItemType(the2LastButNBottom);
        return viewType == 1 ? photoDataList.get(the2LastButNBottom) : mStory;
    }

    private BeanStoryDetail.DataEntity.GroupsEntity findGroupById(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 21787, new Class[]{String.class}, BeanStoryDetail.DataEntity.GroupsEntity.class)) {
            return (BeanStoryDetail.DataEntity.GroupsEntity) PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 21787, new Class[]{String.class}, BeanStoryDetail.DataEntity.GroupsEntity.class);
        } else {
            // An empty or null id returns null; otherwise the first group whose id matches wins,
            // and TypeIndicator and other entries are skipped.
            if (photoDataList != null && !TextUtils.isEmpty(id)) {
                for (Object item : photoDataList) {
                    if (item instanceof BeanStoryDetail.DataEntity.GroupsEntity) // 安全判断
                    {
                        BeanStoryDetail.DataEntity.GroupsEntity groupsEntity = (BeanStoryDetail.DataEntity.GroupsEntity) item;
                        if (id.equals(groupsEntity.id)) {
                            return groupsEntity;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * 返回该组最后一条评论的id作为评论游标
     */
    private String getGroupCommentCursor(BeanStoryDetail.DataEntity.GroupsEntity groupsEntity) {
        if (PatchProxy.isSupport(new Object[]{groupsEntity}, this, changeQuickRedirect, false, 21788, new Class[]{BeanStoryDetail.DataEntity.GroupsEntity.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{groupsEntity}, this, changeQuickRedirect, false, 21788, new Class[]{BeanStoryDetail.DataEntity.GroupsEntity.class}, String.class);
        } else {
            if (groupsEntity == null) {
                return null;
            } else {
                // A group with no comment info or no comment items yields null; with three
                // comments the id at index 2 is returned.
                if (groupsEntity.comment_info == null || groupsEntity.comment_info.comment_items == null || groupsEntity.comment_info.comment_items.size() == 0) {
                    return null;
                } else {
                    int lastIndex = groupsEntity.comment_info.comment_items.size() - 1;
                    return groupsEntity.comment_info.comment_items.get(lastIndex).id;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryRefreshReplyCommentListEvent info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 21789, new Class[]{StoryRefreshReplyCommentListEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 21789, new Class[]{StoryRefreshReplyCommentListEvent.class}, Void.TYPE);
        } else {
            // Only logs the event; the list is not refreshed here.
            LogUtil.i("test", info.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishEditEvent finish) {
        if (PatchProxy.isSupport(new Object[]{finish}, this, changeQuickRedirect, false, 21790, new Class[]{FinishEditEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finish}, this, changeQuickRedirect, false, 21790, new Class[]{FinishEditEvent.class}, Void.TYPE);
        } else {
            // Finishing the edit elsewhere closes this preview's activity too.
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryCommentZanEvent eventInfo) {
        if (PatchProxy.isSupport(new Object[]{eventInfo}, this, changeQuickRedirect, false, 21791, new Class[]{StoryCommentZanEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventInfo}, this, changeQuickRedirect, false, 21791, new Class[]{StoryCommentZanEvent.class}, Void.TYPE);
        } else {
            // Copies the like state onto the matching locally held comment; no adapter is notified
            // here.
            BeanBaseFriendComment.BeanFriendCommentItem storyComment = findCommentItemById(eventInfo.commentData.cid);
            if (storyComment != null) {
                storyComment.is_zan = eventInfo.commentData.is_zan;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StorySubCommentPageDeleteCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 21792, new Class[]{StorySubCommentPageDeleteCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 21792, new Class[]{StorySubCommentPageDeleteCommentEvent.class}, Void.TYPE);
            return;
        }
        // The matching comment is removed from mCommentsList, and the comment adapter is refreshed
        // only when a match was found.
        BeanBaseFriendComment.BeanFriendCommentItem storyComment = findCommentItemById(event.commentData.cid);
        if (storyComment != null) {
            mCommentsList.remove(storyComment);
            mCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Comments held by this page; findCommentItemById searches it and the delete event removes
     * entries from it.
     */
    private List<BeanBaseFriendComment.BeanFriendCommentItem> mCommentsList = new ArrayList<>();

    private BeanBaseFriendComment.BeanFriendCommentItem findCommentItemById(String cid) {
        if (PatchProxy.isSupport(new Object[]{cid}, this, changeQuickRedirect, false, 21793, new Class[]{String.class}, BeanBaseFriendComment.BeanFriendCommentItem.class)) {
            return (BeanBaseFriendComment.BeanFriendCommentItem) PatchProxy.accessDispatch(new Object[]{cid}, this, changeQuickRedirect, false, 21793, new Class[]{String.class}, BeanBaseFriendComment.BeanFriendCommentItem.class);
        } else {
            // Linear scan that returns the first comment whose id equals cid; an empty list or no
            // match gives null.
            for (BeanBaseFriendComment.BeanFriendCommentItem storyComment : mCommentsList) {
                if (storyComment.id.equals(cid)) {
                    return storyComment;
                }
            }
            return null;
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 21794, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 21794, new Class[]{View.class}, Void.TYPE);
        } else if (v.getId() == R.id.story_detail_title_publish_btn) {
            // Edit types 2 and 3, the ones whose button reads next, also send a statistics event
            // before publishing.
            if (mEditType == 2 || mEditType == 3) {
                StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_story_next);
            }
            gotoPublish();
        }
    }

    // 故事发布结束
    private void gotoPublish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21795, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21795, new Class[0], Void.TYPE);
        } else {
            // The result code must be set before finish so that the calling activity receives it.
            getActivitySafely().setResult(5);
            getActivitySafely().finish();
        }
    }

    private void showInputView(String comment_id, String user_id, String user_name) {
        if (PatchProxy.isSupport(new Object[]{comment_id, user_id, user_name}, this, changeQuickRedirect, false, 21796, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{comment_id, user_id, user_name}, this, changeQuickRedirect, false, 21796, new Class[]{String.class, String.class, String.class}, Void.TYPE);
        } else {
            // Fills a CommentInfo with the comment, user id and user name it refers to, and opens
            // the input view with hide-after-commenting on; the scroll listener hides it again on
            // a real scroll.
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.comment_id = comment_id;
            commentInfo.user_id = user_id;
            commentInfo.user_name = user_name;
            mCommentView.setCurType(1);
            mCommentView.setCurCommentInfo(commentInfo, true);
            mCommentView.setHideAfterCommenting(true);
            mCommentView.setVisibility(View.VISIBLE);
        }
    }
}
