/*
 * Shows one tag's detail screen: a header fragment above a two-page pager of photo lists inside a
 * DragTopLayout, with the hottest list at index 0 and the newest at index 1, plus a title-bar
 * popup menu for editing, applying as manager, sharing, unsubscribing and resigning. onCreate
 * reads the tag id from a deep-link URI or from extras, builds the views and fragments with that
 * id, and then requests the tag detail. Only a successful response fills mTagData, passes its
 * fields into every fragment, decides which menu entries show and attaches the pager adapter.
 * Clicks from the title bar, tabs, popup menu and resign dialog all go to the single onClick, and
 * main-thread EventBus events reopen the manager application, mark the tag subscribed, or open a
 * double-like guide at a computed point. mTagData, mCurCatePosition, mIsSubsribed and
 * mIsShowPopWindow are the state these paths share.
 */
package com.bellaza.infashion.module.tag.activity;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.fragment.DragTopBaseFragment;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.tag.abstracts.activity.BaseTagActivity;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagDetailFragment;
import com.bellaza.infashion.module.tag.adapter.FragmentAdapter;
import com.bellaza.infashion.module.tag.bean.b200.BeanBaseTag;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAdminUser;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataTag;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.tag.event.ApplyManagerEvent;
import com.bellaza.infashion.module.tag.event.ShowDoubleLikeEvent;
import com.bellaza.infashion.module.tag.event.TagSubscribeEvent;
import com.bellaza.infashion.module.tag.fragment.TagDetailHeaderFragment;
import com.bellaza.infashion.module.tag.fragment.TagHottestFragment;
import com.bellaza.infashion.module.tag.fragment.TagNewestFragment;
import com.bellaza.infashion.module.tag.function.InProtocolParameters;
import com.bellaza.infashion.module.tag.function.InProtocolUtil;
import com.bellaza.infashion.module.tag.function.TagOperationTool;
import com.bellaza.router.Router;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TagActivityV230 extends BaseTagActivity implements View.OnClickListener {

    /**
     * Static redirect handle read by every PatchProxy.isSupport check in this class, including
     * those inside the anonymous listeners, which resolve it to this same field. When a check
     * reports support, accessDispatch runs instead and the method returns without running its own
     * body. Each check passes its own numeric key and parameter types, and the keys used here are
     * all distinct.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = TagActivityV230.class.getSimpleName();
    private final String TAG_TYPE_COMMON = "common";
    /**
     * The brand and location type strings are compared with mTagData.type when the post button
     * starts the camera. Any other type, including null, falls to the default photo-tag type.
     */
    private final String TAG_TYPE_BRAND = "brand";
    private final String TAG_TYPE_LOCATION = "location";
    /**
     * Request code for the friend-picker route opened from the poke entry. onActivityResult acts
     * only on TO_EDIT_TOPIC.
     */
    private final int REQUEST_CODE_AT_FRIENDS = 103;
    private TextView mTvTitle;
    private ImageView mIvMore;
    /**
     * Set first from the deep link or extras, then replaced by the id in the server response once
     * the detail loads.
     */
    private String mTagId;
    private String mPhotopicIdFromOut; // 路由带过来的想置顶的图片id
    /**
     * Popup menu views. mPopViewContent is the part whose height setupPopWindow re-measures after
     * entries are shown or hidden.
     */
    private View mPopView, mPopViewContent, mPopViewEdit, mPopViewApply, mPopViewShare, mPopViewCancelSubscribe, mPopViewCancleSubLine;
    private RelativeLayout mPopViewQuitAdoption;
    private PopupWindow mPopWindow;
    private DragTopLayout mDragLayout;
    private ViewPager mVpTagCate; // 显示最热、最新的pager

    private View mLayoutHotest, mLayoutNewest, mLayoutHeaderContainer, mLayoutPost;
    private TextView mTvHotest, mTvNewest;
    private View mVLineHotest, mVLineNewest;
    /**
     * Index into mCateFragmentList and into the pager: 0 is hottest and 1 is newest. It is read
     * from the "default_tab_position" extra, which defaults to 0, and is updated by tab clicks and
     * page swipes.
     */
    private int mCurCatePosition;
    /**
     * Filled from the response's sharing block. If the response has no such block they stay null,
     * and gotoShare passes them on as they are.
     */
    private String mShareUrl, mShareContent, mShareImg;
    private TagDetailHeaderFragment mFrHeader;
    /**
     * Order matters: index 0 must stay the hottest fragment, because updateFragmentsInfo casts
     * entry 0 to TagHottestFragment.
     */
    private List<Fragment> mCateFragmentList = new ArrayList<Fragment>();
    private FragmentAdapter mFragmentAdapter;
    private BeanDataTag mTagData;
    private Dialog mQuitAdoptionDialog;
    private TextView mQuitAdoptionHint; // 弹出层的信息
    private LinearLayout mQuitBtnLayout;// 取消、确定
    private TextView mQuitDoneBtn; // 我知道了
    /**
     * Request code for EditTagActivity. A result code of 1 with a "content" extra replaces the tag
     * description in onActivityResult.
     */
    public static final int TO_EDIT_TOPIC = 2;
    private String mLocationString;
    /**
     * Controls whether the cancel-subscribe entry and its divider show. It is set by a favorited
     * response or a TagSubscribeEvent, and cleared by the cancel-subscribe click.
     */
    private boolean mIsSubsribed;
    /**
     * True when the extras carried a non-empty "topic_id". loadTagDetail then sends that id under
     * "topic_id" instead of "tgid".
     */
    private boolean mIsCompatOldTopic = false; // 是否是兼容老topicid的客户端
    /**
     * Toggled by the right title button and reset by the popup's dismiss listener, so the button
     * alternates between showing and dismissing the menu.
     */
    public boolean mIsShowPopWindow = false;

    private boolean mIsFirstResume = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16822, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16822, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The no-title feature is requested before super.onCreate and setContentView, because
        // Android rejects window feature requests after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_activity_detial_v230);
        // parseIntent must run before initView, because setupView hands mTagId and
        // mPhotopicIdFromOut to the fragments as they are created.
        parseIntent();
        initView();
        // The request is started first and the loading page shown after it. doSuccess hides the
        // loading page again for any response that arrives while the activity is alive.
        loadTagDetail(mTagId);
        showLoadingPage();
    }

    /**
     * Binds the layout views, then setupView wires fragments and listeners, then initPopWindow
     * builds the menu. The views must be bound first because both later steps use these fields.
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16823, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16823, new Class[0], Void.TYPE);
            return;
        }
        mDragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        mVpTagCate = (ViewPager) findViewById(R.id.cate_pager);
        mIvMore = (ImageView) findViewById(R.id.title_bar_btn_right);
        mLayoutHotest = findViewById(R.id.layout_title_hotest);
        mLayoutNewest = findViewById(R.id.layout_title_newest);
        mTvHotest = (TextView) findViewById(R.id.tv_hotest);
        mVLineHotest = findViewById(R.id.line_hotest);
        mTvNewest = (TextView) findViewById(R.id.tv_newest);
        mVLineNewest = findViewById(R.id.line_newest);
        mLayoutHeaderContainer = findViewById(R.id.fragment_container_header);
        mLayoutPost = findViewById(R.id.layout_post);
        mTvTitle = (TextView) findViewById(R.id.title_bar_title);
        setupView();
        initPopWindow();
    }

    private void setupView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16824, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16824, new Class[0], Void.TYPE);
            return;
        }

        // Turns off over-dragging of the header panel.
        mDragLayout.setOverDrag(false);
        // Both list fragments receive the tag id and the photo id to pin before they are added to
        // the list. That list order fixes their pager positions.
        BaseTagDetailFragment hottestFragment = TagHottestFragment.newInstance("2");
        hottestFragment.setTagId(mTagId);
        hottestFragment.setPhotoIdFromOut(mPhotopicIdFromOut);
        mCateFragmentList.add(hottestFragment);
        final BaseTagDetailFragment newestFragment = new TagNewestFragment();
        newestFragment.setTagId(mTagId);
        newestFragment.setPhotoIdFromOut(mPhotopicIdFromOut);
        mCateFragmentList.add(newestFragment);
        mLayoutHotest.setOnClickListener(this);
        mLayoutNewest.setOnClickListener(this);
        findViewById(R.id.layout_cate_nav).setOnClickListener(this);
        findViewById(R.id.title_bar_btn_left).setOnClickListener(this);
        // Each list reports its RecyclerView scrolls together with its fragment's simple class
        // name, and only the matching name updates the drag layout. The view is cast to
        // RecyclerView, so the fragment must report one. setTouchMode receives AttachUtil's result
        // for that list, so whether the header can be dragged follows the list's scroll position.
        hottestFragment.setOnDragScrollListener(new DragTopBaseFragment.OnDragScrollListener() {
            @Override
            public void onRecyclerScroll(View view, final String fragmentName) {
                if (PatchProxy.isSupport(new Object[]{view, fragmentName}, this, changeQuickRedirect, false, 16849, new Class[]{View.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, fragmentName}, this, changeQuickRedirect, false, 16849, new Class[]{View.class, String.class}, Void.TYPE);
                    return;
                }
                if (fragmentName.equals(TagHottestFragment.class.getSimpleName())) {
                    mDragLayout.setTouchMode(AttachUtil.isRecyclerViewAttach((RecyclerView) view));
                }
            }
        });
        newestFragment.setOnDragScrollListener(new DragTopBaseFragment.OnDragScrollListener() {
            @Override
            public void onRecyclerScroll(View view, final String fragmentName) {
                if (PatchProxy.isSupport(new Object[]{view, fragmentName}, this, changeQuickRedirect, false, 16850, new Class[]{View.class, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, fragmentName}, this, changeQuickRedirect, false, 16850, new Class[]{View.class, String.class}, Void.TYPE);
                    return;
                }
                if (fragmentName.equals(TagNewestFragment.class.getSimpleName())) {
                    mDragLayout.setTouchMode(AttachUtil.isRecyclerViewAttach((RecyclerView) view));
                }
            }
        });
        // The header fragment gets the tag id and the location extra before it is added. It
        // receives the full tag data later through setData in doSuccess.
        mFrHeader = new TagDetailHeaderFragment();
        mFrHeader.setTagId(mTagId);
        mFrHeader.setLocationString(mLocationString);
        addFragment(R.id.fragment_container_header, mFrHeader, false);
        // A swipe keeps mCurCatePosition in step with the visible page and runs the same two steps
        // as a tab click: onVisible on the selected fragment and a restyle of the tab titles.
        mVpTagCate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int pos) {
                if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 16851, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, false, 16851, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                mCurCatePosition = pos;
                ((BaseTagDetailFragment) mCateFragmentList.get(mCurCatePosition)).onVisible();
                setupCurCateTypeState(mCurCatePosition);
            }
        });
        mIvMore.setOnClickListener(this);
        mLayoutPost.setOnClickListener(this);
    }

    private void parseIntent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16825, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16825, new Class[0], Void.TYPE);
            return;
        }
        // A VIEW action takes the ids from the URI through InProtocolUtil. Any other intent reads
        // extras, where a non-empty "topic_id" overrides "tag_id" and switches the request to the
        // old parameter. For example, tag_id "a" with topic_id "b" gives mTagId "b" and sets
        // mIsCompatOldTopic; an empty topic_id keeps "a". If neither source supplies an id, mTagId
        // stays null.
        Intent intent = getIntent();
        if (intent != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                Uri uri = intent.getData();
                if (uri != null) {
                    InProtocolParameters parameters = InProtocolUtil.parseAll(uri.toString());
                    mTagId = parameters.topicID;
                    mPhotopicIdFromOut = parameters.topPhotoID;
                }
            } else {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    mTagId = bundle.getString("tag_id");
                    String oldTopicId = bundle.getString("topic_id");
                    if (!TextUtils.isEmpty(oldTopicId)) {
                        mIsCompatOldTopic = true;
                        mTagId = oldTopicId;
                    }
                    mPhotopicIdFromOut = bundle.getString("photo_id");
                    mLocationString = bundle.getString("location");
                }
            }
            // The default tab is read for both intent kinds, and is 0 when the extra is absent.
            mCurCatePosition = intent.getIntExtra("default_tab_position", 0);
        }
    }

    private void initPopWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16826, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16826, new Class[0], Void.TYPE);
            return;
        }
        // 指定布局
        mPopView = LayoutInflater.from(this).inflate(R.layout.tag_setting_popwindow, null);
        mPopViewContent = mPopView.findViewById(R.id.layout_content);
        mPopViewEdit = mPopView.findViewById(R.id.talk_edit);
        mPopViewApply = mPopView.findViewById(R.id.talk_apply_manager);
        mPopViewShare = mPopView.findViewById(R.id.talk_share);
        mPopViewCancelSubscribe = mPopView.findViewById(R.id.cancel_subscribe);
        mPopViewQuitAdoption = (RelativeLayout) mPopView.findViewById(R.id.rl_quit_adoption);
        mPopViewCancleSubLine = mPopView.findViewById(R.id.line_between_share_cancel_sub);
        mPopViewEdit.setOnClickListener(this);
        mPopViewApply.setOnClickListener(this);
        mPopViewShare.setOnClickListener(this);
        mPopViewQuitAdoption.setOnClickListener(this);
        mPopViewCancelSubscribe.setOnClickListener(this);

        // 计算弹出层长度
        int reqWindowWidth = (int) (120 * DisplayUtil.getScreenDensity(this));
        int reqWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        mPopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The width is fixed at 120 dp converted to pixels (240 px at density 2.0), and the height
        // is left unspecified, so the measured height is the menu's full content height. The
        // PopupWindow is created with that pair.
        mPopView.measure(View.MeasureSpec.makeMeasureSpec(reqWindowWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        reqWindowHeight = mPopView.getMeasuredHeight();
        mPopWindow = new PopupWindow(mPopView, reqWindowWidth, reqWindowHeight);
        // Outside touch, a background drawable and focus are set together so that a tap outside or
        // the back key dismisses the window. The dismiss listener then clears mIsShowPopWindow.
        mPopWindow.setOutsideTouchable(true);
        mPopWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopWindow.setFocusable(true);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIsShowPopWindow = false;
            }
        });
    }

    /**
     * Needs mTagData to be loaded. It is called after the detail loads, after a TagSubscribeEvent
     * and after cancel-subscribe.
     */
    private void setupPopWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16827, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16827, new Class[0], Void.TYPE);
            return;
        }
        // Every entry is made visible first, so repeated calls start from the same state and apply
        // the hiding rules afresh.
        mPopViewEdit.setVisibility(View.VISIBLE);
        mPopViewApply.setVisibility(View.VISIBLE);
        mPopViewShare.setVisibility(View.VISIBLE);
        mPopViewQuitAdoption.setVisibility(View.VISIBLE);
        mPopViewCancelSubscribe.setVisibility(View.VISIBLE);
        mPopViewCancleSubLine.setVisibility(View.VISIBLE);
        // 不可管理时隐藏编辑和卸任，可管理时隐藏申请
        if (!mTagData.manageable) {
            mPopViewEdit.setVisibility(View.GONE);
            mPopViewQuitAdoption.setVisibility(View.GONE);
        } else {
            mPopViewApply.setVisibility(View.GONE);
        }
        // 管理员数量>4 不能申请
        if (mTagData.admin_users != null && mTagData.admin_users.size() > 4) {
            mPopViewApply.setVisibility(View.GONE);
        }
        // 是否允许申请
        if (!mTagData.apply_grant) {
            mPopViewApply.setVisibility(View.GONE);
        }
        if (!mIsSubsribed) {
            mPopViewCancelSubscribe.setVisibility(View.GONE);
            mPopViewCancleSubLine.setVisibility(View.GONE);
        }

        // After the visibility changes, the content is measured again at the same 120 dp width and
        // its new height is written into its layout params. The PopupWindow itself keeps the size
        // given in initPopWindow.
        int reqWindowWidth = (int) (120 * DisplayUtil.getScreenDensity(this));
        mPopViewContent.measure(View.MeasureSpec.makeMeasureSpec(reqWindowWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int reqWindowHeight = mPopViewContent.getMeasuredHeight();
        LogUtil.d(TAG, "new popwindow height: " + reqWindowHeight);

        ViewGroup.LayoutParams params = mPopViewContent.getLayoutParams();
        params.height = reqWindowHeight;
        mPopViewContent.setLayoutParams(params);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // VdsAgent is notified of the click before the patch check, so it sees clicks even when
        // the body is redirected.
        VdsAgent.onClick(this, v);
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16828, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16828, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        // The menu opens only after the tag has loaded. Each open or close first posts a
        // statistics record holding the tag id, the current time in milliseconds and the logged-in
        // user's id.
        if (id == R.id.title_bar_btn_right) {
            if (mTagData != null) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_tag_manager_clicklist20);// 右上角
                ContentValues values = new ContentValues();
                values.put("tag_id", mTagData.id);
                values.put("created_at", System.currentTimeMillis());
                values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
                StatisticsUtil.post(this, R.string.um_tag_manager_clicklist20, values);

                if (mIsShowPopWindow) {
                    mPopWindow.dismiss();
                } else {
                    VdsAgent.showAsDropDown(mPopWindow, v);
                    mIsShowPopWindow = true;
                }
            }
        } else if (id == R.id.layout_title_hotest) {
            // 最热
            StatisticsUtil.Umeng.onEvent(this, getString(R.string.um_tag_tab_hot20));
            // Sets the position, moves the pager and restyles the tabs. When the pager's page
            // actually changes, ViewPager also calls onPageSelected, which runs onVisible and the
            // restyle a second time.
            mCurCatePosition = 0;
            mVpTagCate.setCurrentItem(mCurCatePosition);
            ((BaseTagDetailFragment) mCateFragmentList.get(mCurCatePosition)).onVisible();
            setupCurCateTypeState(mCurCatePosition);
        } else if (id == R.id.layout_title_newest) {
            // 最新
            StatisticsUtil.Umeng.onEvent(this, getString(R.string.um_tag_tab_new20));
            mCurCatePosition = 1;
            mVpTagCate.setCurrentItem(mCurCatePosition);
            ((BaseTagDetailFragment) mCateFragmentList.get(mCurCatePosition)).onVisible();
            setupCurCateTypeState(mCurCatePosition);
        } else if (id == R.id.iv_adopt) {
            StatisticsUtil.Umeng.onEvent(this, R.string.um_tag_goto_first_manager20);
            StatisticsUtil.post(this, R.string.um_gc_recomend_tag1_20);
            if (mTagData != null) {
                applyManager();
            }
        } else if (id == R.id.talk_apply_manager) {
            StatisticsUtil.Umeng.onEvent(this, R.string.um_tag_goto_first_manager20);
            StatisticsUtil.post(this, R.string.um_gc_recomend_tag1_20);
            if (mTagData != null) {
                applyManager();
            }
        } else if (id == R.id.title_bar_btn_left) {
            goBack();
        } else if (id == R.id.talk_poke) {
            // 戳人
            if (mPopWindow != null) {
                mPopWindow.dismiss();
            }
            Router.toActivityForResult(this, "friend/atfriend", REQUEST_CODE_AT_FRIENDS);
        } else if (id == R.id.talk_edit) {
            // 编辑
            if (mTagData != null) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_tag_manager_clicktoedit20);
                ContentValues values = new ContentValues();
                values.put("tag_id", mTagData.id);
                values.put("created_at", System.currentTimeMillis());
                values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
                StatisticsUtil.post(this, R.string.um_tag_manager_clicktoedit20, values);

                // Each extra is added only when non-empty, so the edit screen sees absent keys
                // rather than empty strings. Its result returns to onActivityResult under
                // TO_EDIT_TOPIC.
                Intent intent = new Intent();
                intent.setClass(TagActivityV230.this, EditTagActivity.class);
                if (!TextUtils.isEmpty(mTagId)) {
                    intent.putExtra("topic_id", mTagId);
                }
                if (!TextUtils.isEmpty(mTagData.title)) {
                    intent.putExtra("topic_name", mTagData.title);
                }
                if (!TextUtils.isEmpty(mTagData.desc)) {
                    intent.putExtra("topic_content", mTagData.desc);
                }
                startActivityForResult(intent, TO_EDIT_TOPIC);
            }
            // The popup is dismissed here even when mTagData is null.
            mPopWindow.dismiss();
        } else if (id == R.id.talk_share) {
            // 分享
            if (mTagData != null) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_tag_manager_clicktoshare20);

                ContentValues values = new ContentValues();
                values.put("tag_id", mTagData.id);
                values.put("created_at", System.currentTimeMillis());
                values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
                StatisticsUtil.post(this, R.string.um_tag_manager_clicktoshare20, values);

                // The popup is dismissed before the share dialog opens.
                mPopWindow.dismiss();
                gotoShare();
            }
        } else if (id == R.id.cancel_subscribe) {
            // The header fragment carries out the unsubscribe. The flag is cleared and the menu
            // rebuilt so the cancel entry is gone the next time the menu opens.
            mFrHeader.cancelSubscribe();
            mIsSubsribed = false;
            setupPopWindow();
            mPopWindow.dismiss();
        } else if (id == R.id.rl_quit_adoption) {
            // 去除认领
            if (mTagData != null) {
                StatisticsUtil.Umeng.onEvent(this, R.string.um_tag_manager_clicktoresign20);
                ContentValues values = new ContentValues();
                values.put("tag_id", mTagData.id);
                values.put("created_at", System.currentTimeMillis());
                values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
                StatisticsUtil.post(this, R.string.um_tag_manager_clicktoresign20, values);
                mPopWindow.dismiss();
                showQuitAdoptionDialog();
            }
        } else if (id == R.id.tv_quit_adoption_cancel) {
            cancelQuitAdoptionDialog();
        } else if (id == R.id.tv_quit_adoption_confirm) {
            doQuitAdoption();
        } else if (id == R.id.tv_quit_adoption_known) {
            doQuitAdoptionDone();
        } else if (id == R.id.layout_post && mTagData != null) {
            StatisticsUtil.Umeng.onEvent(this, R.string.um_paizhao_fromtag20);
            // A one-element photo-tag list is built from the current tag. Brand maps to "6",
            // location to "1" and anything else to "0". The list is handed over through the static
            // BigObject.Tag.sPhotoTag field, not through the route itself.
            BeanPhotoTag beanPhotoTag = new BeanPhotoTag();
            beanPhotoTag.id = mTagId;
            if (TAG_TYPE_BRAND.equals(mTagData.type)) {
                beanPhotoTag.type = "6";
            } else if (TAG_TYPE_LOCATION.equals(mTagData.type)) {
                beanPhotoTag.type = "1";
            } else {
                beanPhotoTag.type = "0";
            }
            beanPhotoTag.name = mTagData.title;
            List<BeanPhotoTag> photoTags = new ArrayList<BeanPhotoTag>();
            photoTags.add(beanPhotoTag);
            BigObject.Tag.sPhotoTag = photoTags;
            Router.toActivity(this, "camera/camera");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 16829, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 16829, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit request with result code 1 is acted on. It reads the "content" extra into
        // the loaded tag, so both data and mTagData must be non-null here.
        if (requestCode == TO_EDIT_TOPIC && resultCode == 1) {
            mTagData.desc = data.getStringExtra("content");
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16830, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16830, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();

        if (mIsFirstResume) {
            mIsFirstResume = false;
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16831, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16831, new Class[0], Void.TYPE);
            return;
        }
        // super.onDestroy runs before the exit statistics. The tag id is included only when the
        // detail had loaded, and the timestamp is always included.
        super.onDestroy();
        StatisticsUtil.Umeng.onEvent(this, R.string.um_tag_exit20);
        ContentValues values = new ContentValues();
        if (mTagData != null) {
            values.put("tag_id", mTagData.id);
        }
        values.put("created_at", System.currentTimeMillis());
        StatisticsUtil.post(this, R.string.um_tag_exit20, values);
    }

    /** 申请管理员 */
    private void applyManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16832, new Class[0], Void.TYPE);
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("webview_url", TagConstants.HOST + "webview/tag/note?tgid=" + mTagId);
        intent.putExtra("ifshowshare", false);
        intent.putExtra("webview_title", "\u7533\u8bf7\u6210\u4e3a  \u201c" + mTagData.title + "\u201d \u9898\u4e3b");

        InLauncher.startActivityWithName(this, intent, Router.getActivityClassName("component/browser"));
    }

    /** 申请认证品牌 */
    private void applyAuthBrand() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16833, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16833, new Class[0], Void.TYPE);
            return;
        }
        // Same browser launch as applyManager, pointed at the brand page for mTagId, with sharing
        // hidden and a fixed title.
        Intent intent = new Intent();
        intent.putExtra("webview_url", TagConstants.HOST + "webview/tag/brand?id=" + mTagId);
        intent.putExtra("ifshowshare", false);
        intent.putExtra("webview_title", "申请成为认证品牌");
        InLauncher.startActivityWithName(this, intent, Router.getActivityClassName("component/browser"));
    }

    public void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16834, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16834, new Class[0], Void.TYPE);
            return;
        }
        // Leaving the screen only finishes this activity; no result is set.
        new Intent();
        finish();
    }

    private void gotoShare() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16835, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16835, new Class[0], Void.TYPE);
            return;
        }

        // Title and content are both set from mShareContent. The event map holds a single entry,
        // the copy action under key 107, and the same map is given to the share manager and to the
        // dialog.
        ShareInfo info = new ShareInfo();
        info.mImgUrl = mShareImg;
        info.mContent = mShareContent;
        info.mTitle = mShareContent;
        info.mDownLoadUrl = mShareUrl;
        info.mTagId = mTagId;
        info.mType = 2;

        Map<Integer, Runnable> eventMap = new HashMap<>();
        ShareToolManager shareToolManager = new ShareToolManager(this, info);
        eventMap.put(107, shareToolManager.getShareCopyEvent());
        shareToolManager.setShareEvent(eventMap);
        ShowSthUtil.showShareNewDialog(this, eventMap);
    }

    /**
     * The dialog keeps its confirm hint and buttons while the request runs. A successful result
     * then closes the dialog through doQuitAdoptionDone; a failure leaves it open.
     */
    private void doQuitAdoption() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16836, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16836, new Class[0], Void.TYPE);
            return;
        }
        startQuitAdoptionTask();
    }

    private void startQuitAdoptionTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16837, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16837, new Class[0], Void.TYPE);
            return;
        }
        // Sends the "quit" operation for mTagId. Only a success result goes on to close the dialog
        // and menu; the message is not shown.
        TagOperationTool tool = new TagOperationTool(this, mTagId, null, "quit", "1");
        tool.request(new TagOperationTool.OnResultObserver() {
            @Override
            public void onResult(String msg, boolean success) {
                if (PatchProxy.isSupport(new Object[]{msg, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16852, new Class[]{String.class, boolean.class},
                        Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{msg, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16852, new Class[]{String.class, boolean.class},
                            Void.TYPE);
                    return;
                }
                if (success) {
                    doQuitAdoptionDone();
                }
            }
        });
    }

    /**
     * 卸任成功后
     */
    private void doQuitAdoptionDone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16838, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16838, new Class[0], Void.TYPE);
            return;
        }
        // Closes the resign dialog if it exists, then the popup menu. It runs after a successful
        // quit and when the dialog's "known" button is clicked.
        cancelQuitAdoptionDialog();
        mPopWindow.dismiss();
    }

    /**
     * 取消弹出层
     */
    private void cancelQuitAdoptionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16839, new Class[0], Void.TYPE);
            return;
        }
        if (mQuitAdoptionDialog != null) {
            mQuitAdoptionDialog.dismiss();
        }
    }

    /**
     * The resource string is a format pattern whose placeholder receives the tag title, and the
     * result is parsed as HTML. For example, "Leave <b>%s</b>?" with title "Denim" shows "Leave
     * Denim?" with the name in bold. The title is inserted before parsing, so any markup
     * characters in it are parsed too.
     */
    private void setQuitAdoptionHint(String hint) {
        if (PatchProxy.isSupport(new Object[]{hint}, this, changeQuickRedirect, false, 16840, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hint}, this, changeQuickRedirect, false, 16840, new Class[]{String.class}, Void.TYPE);
            return;
        }
        String hintCompat = String.format(hint, mTagData.title);
        mQuitAdoptionHint.setText(Html.fromHtml(hintCompat));
    }

    /**
     * 弹出去掉认领的弹出层
     */
    private void showQuitAdoptionDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16841, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16841, new Class[0], Void.TYPE);
            return;
        }
        // The dialog is built once and reused. Its confirm hint is set only here, and nothing
        // changes it afterwards.
        if (mQuitAdoptionDialog == null) {
            // Button layout and done button are kept in fields. The cancel, confirm and known
            // buttons all report to this activity's onClick.
            mQuitAdoptionDialog = new Dialog(this, R.style.share_dialog_style);
            mQuitAdoptionDialog.setContentView(R.layout.tag_layout_quit_adoption_dialog);
            mQuitAdoptionHint = (TextView) mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_hint);
            setQuitAdoptionHint(getString(R.string.tag_text_quit_adoption_hint));
            mQuitBtnLayout = (LinearLayout) mQuitAdoptionDialog.findViewById(R.id.ll_quit_adoption_button);
            mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_cancel).setOnClickListener(this);
            mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_confirm).setOnClickListener(this);
            mQuitDoneBtn = (TextView) mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_known);
            mQuitDoneBtn.setOnClickListener(this);
        }
        // Shown through VdsAgent each time, whether the dialog was just built or reused.
        VdsAgent.showDialog(mQuitAdoptionDialog);
    }

    /**
     * Runs on the main thread and opens the manager application page. It relies on mTagData being
     * loaded for the page title.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplyManagerEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16842, new Class[]{ApplyManagerEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16842, new Class[]{ApplyManagerEvent.class}, Void.TYPE);
            return;
        }
        applyManager();
    }

    /**
     * Marks the tag subscribed and rebuilds the menu so the cancel-subscribe entry shows.
     * setupPopWindow needs mTagData, so this expects the detail to have loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagSubscribeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16843, new Class[]{TagSubscribeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16843, new Class[]{TagSubscribeEvent.class}, Void.TYPE);
            return;
        }
        mIsSubsribed = true;
        setupPopWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShowDoubleLikeEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16844, new Class[]{ShowDoubleLikeEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16844, new Class[]{ShowDoubleLikeEvent.class}, Void.TYPE);
            return;
        }
        // The Handler is created on the main thread (the subscriber's thread mode) and runs the
        // body after 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16853, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16853, new Class[0], Void.TYPE);
                    return;
                }

                printViewCoordinate(mVpTagCate);

                int[] coordinate = new int[2];
                mVpTagCate.getLocationInWindow(coordinate);
                // The guide point is one sixth of the screen width across, and one third of the
                // first card's height below the pager's top in the window. For example, a 1080 px
                // screen, pager top 600 and card height 900 give (180, 900), passed as the
                // "image_pos" Point extra.
                int accurateX = DisplayUtil.getScreenWidth(TagActivityV230.this) / 6;
                int accurateY = coordinate[1] + event.firstCardHeight / 3;
                Intent intent = new Intent(TagActivityV230.this, DoubleLikeGuideActivity.class);
                Point point = new Point(accurateX, accurateY);
                intent.putExtra("image_pos", point);

                TagActivityV230.this.startActivity(intent);
            }
        }, 500);
    }

    /**
     * Logs four positions of mVpTagCate for comparison with the guide point: global visible rect,
     * local visible rect, location on screen and location in window.
     */
    private void printViewCoordinate(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16845, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16845, new Class[]{View.class}, Void.TYPE);
            return;
        }
        Log.d(TAG, "printViewCoordinate");
        Rect rect = new Rect();
        mVpTagCate.getGlobalVisibleRect(rect);
        Log.d(TAG, "global rect: " + rect.toShortString());

        Rect rect1 = new Rect();
        mVpTagCate.getLocalVisibleRect(rect1);
        Log.d(TAG, "visible rect: " + rect1.toShortString());

        int[] coordinate1 = new int[2];
        mVpTagCate.getLocationOnScreen(coordinate1);
        Log.d(TAG, "loc on screen: " + coordinate1[0] + ", " + coordinate1[1]);

        int[] coordinate = new int[2];
        mVpTagCate.getLocationInWindow(coordinate);
        Log.d(TAG, "loc on window: " + coordinate[0] + ", " + coordinate[1]);
    }

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    private void loadTagDetail(final String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 16846, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 16846, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The detail request goes to "client/tag/detail", with the id under "topic_id" in compat
        // mode or "tgid" otherwise. The response is parsed as BeanBaseTag.
        final HttpLauncher httpLauncher = new HttpLauncher(this, 0, TagConstants.HOST, "client/tag/detail");
        if (mIsCompatOldTopic) {
            httpLauncher.putParam("topic_id", id); // 兼容老版本
        } else {
            httpLauncher.putParam("tgid", id);
        }
        httpLauncher.excute(BeanBaseTag.class);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object responseData) {
                if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, false, 16854, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, false, 16854, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // Responses arriving after the activity is no longer alive are dropped. An alive
                // response hides the loading page even when succ is false, but only a successful
                // one fills the screen.
                if (mIsAlive) {
                    hideLoadingPage();

                    BeanBaseTag tag = (BeanBaseTag) responseData;
                    if (tag.succ) {

                        // mTagData and mTagId must be assigned before updateFragmentsInfo, which
                        // reads both and overwrites the fragments' tag id with the server's.
                        mTagData = tag.data;
                        mTagId = mTagData.id;
                        updateFragmentsInfo();

                        mFrHeader.setData(mTagData);
                        String title = mTagData.title;
                        mTvTitle.setText(title);
                        // Without favorite users, the header container is fixed at 145 dp, which
                        // is 435 px at density 3.0.
                        if (mTagData.favorite_users == null || mTagData.favorite_users.size() == 0) {
                            ViewGroup.LayoutParams params = mLayoutHeaderContainer.getLayoutParams();
                            params.height = DisplayUtil.dip2px(TagActivityV230.this, 145);
                            mLayoutHeaderContainer.setLayoutParams(params);
                        }

                        if (tag.data.sharing != null) {
                            mShareContent = tag.data.sharing.content;
                            mShareUrl = tag.data.sharing.url;
                            mShareImg = tag.data.sharing.pic_url;
                        }
                        // A favorited response sets the flag but never clears it, so an earlier
                        // true stays true.
                        if (mTagData.favorited) {
                            mIsSubsribed = true;
                        }
                        setupPopWindow();

                        // The adapter is created only here, after the fragments have their data,
                        // so the pager has no pages before the first successful load. The saved
                        // position is then selected, made visible and styled.
                        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mCateFragmentList);
                        mVpTagCate.setAdapter(mFragmentAdapter);
                        mVpTagCate.setCurrentItem(mCurCatePosition);
                        ((BaseTagDetailFragment) mCateFragmentList.get(mCurCatePosition)).onVisible();
                        setupCurCateTypeState(mCurCatePosition);
                    }
                }
            }

            @Override
            public void doFailure(int errorCode, String errorMessage) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 16855, new Class[]{int.class, String.class}, Void.TYPE)) {
                    // A failure only logs the error code. The loading page is left as it is.
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMessage}, this, changeQuickRedirect, false, 16855, new Class[]{int.class, String.class}, Void.TYPE);
                } else {
                    LogUtil.d(TAG, "loadTagDetail doFailure: " + errorCode);
                }
            }

        });
    }

    /**
     * 更新各个fragment间的话题、头像信息
     */
    private void updateFragmentsInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16847, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16847, new Class[0], Void.TYPE);
            return;
        }

        mFrHeader.setTagId(mTagId);
        mFrHeader.setIsAdmin(mTagData.manageable);
        mFrHeader.setTagName(mTagData.title);

        List<BeanDataAdminUser> beanDataAdminUsers = null;
        boolean hasAdmin = false;
        if (mTagData.admin_users != null && mTagData.admin_users.size() > 0) {
            hasAdmin = true;
        }
        int photoCount = 0;
        try {
            photoCount = Integer.parseInt(mTagData.photo_count);
        } catch (Exception e) {
        }
        mFrHeader.setIsHasPhoto(photoCount > 0);
        mFrHeader.setIsHasAdmin(hasAdmin);
        BeanDataAdminUser sponsor = null; // 题主
        // The admin list is copied, and the first adopter found is removed from the copy and
        // passed on as the sponsor. For example, [A, B(adopter), C] gives sponsor B and admins [A,
        // C]. mTagData.admin_users stays whole, which setupPopWindow's admin count uses. With a
        // null list, both sponsor and admins stay null.
        if (mTagData.admin_users != null) {
            beanDataAdminUsers = new ArrayList<>();
            beanDataAdminUsers.addAll(mTagData.admin_users);
            Iterator<BeanDataAdminUser> iterator = beanDataAdminUsers.iterator();
            while (iterator.hasNext()) {
                BeanDataAdminUser beanDataAdminUser = iterator.next();
                if (beanDataAdminUser.adopter) {
                    sponsor = beanDataAdminUser;
                    iterator.remove();
                    break;
                }
            }
        }

        for (Fragment fragment : mCateFragmentList) {
            BaseTagDetailFragment tagDetailFragment = (BaseTagDetailFragment) fragment;
            tagDetailFragment.setTagId(mTagId);
            tagDetailFragment.setIsAdmin(mTagData.manageable);
            tagDetailFragment.setTagName(mTagData.title);
            tagDetailFragment.setIsHasAdmin(hasAdmin);
            tagDetailFragment.setIsHasPhoto(photoCount > 0);
            tagDetailFragment.setSponsor(sponsor);
            tagDetailFragment.setAdmins(beanDataAdminUsers);
        }
        // 设置其他话题
        ((TagHottestFragment) mCateFragmentList.get(0)).setRelationTags(mTagData.relation_tag);
    }

    private void setupCurCateTypeState(int curCatePosition) {
        if (PatchProxy.isSupport(new Object[]{new Integer(curCatePosition)}, this, changeQuickRedirect, false, 16848, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(curCatePosition)}, this, changeQuickRedirect, false, 16848, new Class[]{int.class}, Void.TYPE);
            return;
        }

        // Position 0 styles the hottest title orange with its underline and the newest title
        // plain; position 1 does the reverse. Any other value leaves the styles unchanged.
        switch (curCatePosition) {
            case 0:
                mTvHotest.setTextColor(getResources().getColor(R.color.tag_detail_theme_orange));
                mVLineHotest.setVisibility(View.VISIBLE);
                mTvNewest.setTextColor(getResources().getColor(R.color.tag_detail_cate_text_normal));
                mVLineNewest.setVisibility(View.GONE);
                break;
            case 1:
                mTvHotest.setTextColor(getResources().getColor(R.color.tag_detail_cate_text_normal));
                mVLineHotest.setVisibility(View.GONE);
                mTvNewest.setTextColor(getResources().getColor(R.color.tag_detail_theme_orange));
                mVLineNewest.setVisibility(View.VISIBLE);
                break;
        }
    }

}
