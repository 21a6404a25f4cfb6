/*
 * Renders a tag's detail screen: a header fragment in a draggable top panel above a two-page pager
 * of photo lists, with hottest at index 0 and newest at index 1, plus a toolbar overflow menu, a
 * quit-adoption dialog and a post button. initView looks up the views and, when tag data is
 * already present, builds the pages and the raw menu, wires the toolbar, and 100 ms later
 * useTagDetail pushes the tag data into the header and both pages and attaches the pager adapter.
 * mCurCatePosition is the shared selection: it drives tab styling, the drag panel's touch mode and
 * which page's scroll reports are obeyed. Menu rows are rebuilt from tag flags and subscribe state
 * whenever those change, filtered on each open, and dispatched by matching the tapped label
 * against mPopMenus.
 */
package com.bellaza.infashion.module.tag.fragment;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.compact.BaseToolbarActivity;
import com.bellaza.infashion.lib.base.fragment.DragTopBaseFragment;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.bean.BeanShareMsg;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupBean;
import com.bellaza.infashion.lib.widget.popupwindow.MenuPopupWindow;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagDetailFragment;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagFragmentForShareData;
import com.bellaza.infashion.module.tag.activity.DoubleLikeGuideActivity;
import com.bellaza.infashion.module.tag.activity.EditTagActivity;
import com.bellaza.infashion.module.tag.activity.TagManagerActivity;
import com.bellaza.infashion.module.tag.adapter.FragmentAdapter;
import com.bellaza.infashion.module.tag.bean.b200.BeanDataAdminUser;
import com.bellaza.infashion.module.tag.constans.TagConstants;
import com.bellaza.infashion.module.tag.event.ApplyManagerEvent;
import com.bellaza.infashion.module.tag.event.DeleteMyFavoriteBrandEvent;
import com.bellaza.infashion.module.tag.event.ShowDoubleLikeEvent;
import com.bellaza.infashion.module.tag.event.TagSubscribeEvent;
import com.bellaza.infashion.module.tag.function.TagOperationTool;
import com.bellaza.router.Router;
import com.bellaza.styledfont.controls.TitleTextView;

import github.chenupt.dragtoplayout.AttachUtil;
import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Reads mTagData, mTagId, mPhotoIdFromOut, mLocationString and mDefaultCatePosition from the base
 * class, so those must be set before initView runs. Many handlers here return early while mTagData
 * is null.
 */
public class TagFragment extends BaseTagFragmentForShareData implements View.OnClickListener {

    /**
     * Request code for EditTagActivity; onActivityResult matches it to copy the edited description
     * back into mTagData.
     */
    public static final int TO_EDIT_TOPIC = 2;

    private TitleTextView mTvTitle;
    private ImageView mIvMore;
    private View mVRedDot;
    private DragTopLayout mDragLayout;
    private ViewPager mVpTagCate;

    private View mLayoutHotest;
    private TitleTextView mTvHotest;
    private View mVLineHotest;

    private View mLayoutNewest;
    private TitleTextView mTvNewest;
    private View mVLineNewest;

    private View mLayoutPost;

    private View mLayoutHeaderContainer;

    private MenuPopupWindow mMenuBottomDialog;

    private TagDetailHeaderFragment mFrHeader;

    /**
     * The rows the popup currently shows: mMenuListRaw with every entry whose isVisible is false
     * removed. It is rebuilt on each menu open.
     */
    private List<MenuPopupBean> mMenuList;
    /**
     * All eight menu entries, one per mPopMenus label at the same index, each with its own
     * visibility and dot flags. Rebuilt by initMenuList whenever tag data or the subscribe state
     * changes.
     */
    private List<MenuPopupBean> mMenuListRaw;

    /**
     * Index 0 holds the TagHottestFragment and index 1 the TagNewestFragment, in the order
     * setupView adds them. onClick and updateFragmentsInfo cast by these fixed indexes.
     */
    private List<Fragment> mCateFragmentList = new ArrayList<>();
    /**
     * Index of the selected page, 0 or 1. It starts at mDefaultCatePosition and is updated by page
     * swipes and tab taps.
     */
    private int mCurCatePosition;

    /**
     * Filled from mTagData.sharing in useTagDetail; they stay null when the tag carries no sharing
     * block.
     */
    private String mShareContent;
    private String mShareUrl;
    private String mShareImg;
    private boolean mIsFirstResume = true;

    /**
     * Set by the tag's favorited flag or a TagSubscribeEvent, and cleared by the cancel menu
     * action. initMenuList reads it to decide whether a cancel entry appears.
     */
    private boolean mIsSubsribed;

    /**
     * Created lazily by the first showQuitAdoptionDialog and reused afterwards, together with the
     * three views below that belong to it.
     */
    private Dialog mQuitAdoptionDialog;
    private TextView mQuitAdoptionHint;
    private LinearLayout mQuitBtnLayout;
    private TextView mQuitDoneBtn;

    @Override
    public View inflateFragment(ViewGroup root) {
        return mInflater.inflate(R.layout.tag_activity_detial_v230, root, false);
    }

    @Override
    public void initView() {
        mDragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
        mVpTagCate = (ViewPager) findViewById(R.id.cate_pager);

        mLayoutHotest = findViewById(R.id.layout_title_hotest);
        mLayoutNewest = findViewById(R.id.layout_title_newest);
        mTvHotest = (TitleTextView) findViewById(R.id.tv_hotest);
        mVLineHotest = findViewById(R.id.line_hotest);
        mTvNewest = (TitleTextView) findViewById(R.id.tv_newest);
        mVLineNewest = findViewById(R.id.line_newest);
        mLayoutHeaderContainer = findViewById(R.id.fragment_container_header);
        mLayoutPost = findViewById(R.id.layout_post);
        // Without tag data, no pages, menu or toolbar buttons are set up, and the later handlers
        // that check mTagData do nothing.
        if (mTagData != null) {
            setupView();
            mMenuListRaw = initMenuList();

            // useTagDetail runs after initView has returned, so setToolbar below has already
            // assigned mTvTitle by the time the title is set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    useTagDetail();
                }
            }, 100);

            setToolbar();
        }

    }

    /**
     * Only applies when the host is a BaseToolbarActivity: it takes the title and the right-hand
     * button from the action bar's custom view and routes that button's clicks to onClick.
     */
    private void setToolbar() {
        if (getActivity() instanceof BaseToolbarActivity) {
            BaseToolbarActivity activity = (BaseToolbarActivity) getActivitySafely();
            View view = activity.getSupportActionBar().getCustomView();
            mTvTitle = (TitleTextView) view.findViewById(R.id.tv_title);
            mIvMore = (ImageView) view.findViewById(R.id.iv_right);
            mIvMore.setVisibility(View.VISIBLE);
            mIvMore.setOnClickListener(this);
            // mVRedDot stays null unless the tag flags a management dot; onMenuClickPostIdentify
            // checks for that null before hiding it.
            if (mTagData != null && mTagData.tag_manage_red_point) {
                mVRedDot = view.findViewById(R.id.v_red_dot);
                mVRedDot.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setupView() {
        // The selection is copied here, before the adapter exists, so useTagDetail can open the
        // pager on that page.
        mCurCatePosition = mDefaultCatePosition;

        mDragLayout.setOverDrag(false);

        // Adding order fixes the indexes that the rest of the class relies on: 0 is hottest and 1
        // is newest.
        BaseTagDetailFragment fr1 = TagHottestFragment.newInstance("2");
        fr1.setTagId(mTagId);
        fr1.setPhotoIdFromOut(mPhotoIdFromOut);
        mCateFragmentList.add(fr1);
        BaseTagDetailFragment fr2 = new TagNewestFragment();
        fr2.setTagId(mTagId);
        fr2.setPhotoIdFromOut(mPhotoIdFromOut);
        mCateFragmentList.add(fr2);

        mLayoutHotest.setOnClickListener(this);
        mLayoutNewest.setOnClickListener(this);
        View vCateNav = findViewById(R.id.layout_cate_nav);
        vCateNav.setOnClickListener(this);

        // Both pages report list scrolls to the same listener, which ignores reports from
        // whichever page is not selected.
        fr1.setOnDragScrollListener(onDragScrollListener);
        fr2.setOnDragScrollListener(onDragScrollListener);
        mDragLayout.listener(mPanelListener);

        // The header receives only the id and location now; its tag data arrives later in
        // useTagDetail.
        mFrHeader = new TagDetailHeaderFragment();

        mFrHeader.setTagId(mTagId);
        mFrHeader.setLocationString(mLocationString);
        addFragment(R.id.fragment_container_header, mFrHeader, false);

        // 捕获卡片的滑动
        mVpTagCate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe goes through the same steps as a tab tap: record the index, tell that
                // page it is visible, then restyle the tabs and reset the drag touch mode.
                mCurCatePosition = position;
                ((BaseTagDetailFragment) mCateFragmentList.get(mCurCatePosition)).onVisible();
                setupCurCateTypeState(mCurCatePosition);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int positionOffset) {

            }
        });
        mLayoutPost.setOnClickListener(this);

    }

    /**
     * Matches mCateFragmentList by index; onRecyclerScroll compares a page's reported title
     * against the entry at mCurCatePosition.
     */
    private String[] mTitles = {TagHottestFragment.class.getSimpleName(), TagNewestFragment.class.getSimpleName()};
    private FragmentAdapter mFragmentAdapter;
    /**
     * The labels also act as keys: getItemClickPosition turns a tapped label back into its index,
     * and both the click switch and initMenuList address entries by those indexes.
     */
    private final String[] mPopMenus = {"编辑资料", "申请当题主", "分享", "取消订阅", "取消喜欢", "辞去题主", "话题管理", "新帖管理",};

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The quit-adoption dialog buttons also send their clicks here, so this switch serves both
        // the fragment's views and that dialog.
        int id = v.getId();
        if (id == R.id.iv_right) {
            onRightButtonClick();
        } else if (id == R.id.layout_title_hotest) {
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), getString(R.string.um_tag_tab_hot20));
            ((TagNewestFragment) mCateFragmentList.get(1)).sendExposureId();
            mCurCatePosition = 0;
            mVpTagCate.setCurrentItem(mCurCatePosition);
            ((BaseTagDetailFragment) mCateFragmentList.get(mCurCatePosition)).onVisible();
            ((TagHottestFragment) mCateFragmentList.get(0)).collectExposureId();
        } else if (id == R.id.layout_title_newest) {
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), getString(R.string.um_tag_tab_new20));
            ((TagHottestFragment) mCateFragmentList.get(0)).sendExposureId();
            mCurCatePosition = 1;
            mVpTagCate.setCurrentItem(mCurCatePosition);
            ((BaseTagDetailFragment) mCateFragmentList.get(mCurCatePosition)).onVisible();
            ((TagNewestFragment) mCateFragmentList.get(1)).collectExposureId();
        } else if (id == R.id.iv_adopt) {
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_goto_first_manager20);
            StatisticsUtil.post(getActivitySafely(), R.string.um_gc_recomend_tag1_20);
            if (mTagData != null) {
                applyManager();
            }
        } else if (id == R.id.title_bar_btn_left) {
            goBack();
        } else if (id == R.id.tv_quit_adoption_cancel) {
            cancelQuitAdoptionDialog();
        } else if (id == R.id.tv_quit_adoption_confirm) {
            doQuitAdoption();
        } else if (id == R.id.tv_quit_adoption_known) {
            doQuitAdoptionDone();
        } else if (id == R.id.layout_post) {
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_clickfayitie);

            // Builds a single-entry tag list that pre-selects this tag for the new post.
            final BeanPhotoTag tag = new BeanPhotoTag();
            tag.id = this.mTagId;
            ContentValues values = new ContentValues();
            values.put("tagid", this.mTagId);
            StatisticsUtil.post(getActivitySafely(), R.string.um_tag_clickfayitie, values);

            // Maps the tag type to a code: "brand" gives "6", "location" gives "1", and anything
            // else, including null, gives "0".
            if ("brand".equals(mTagData.type)) {
                tag.type = "6";
            } else if ("location".equals(mTagData.type)) {
                tag.type = "1";
            } else {
                tag.type = "0";
            }
            tag.name = mTagData.title;

            final List<BeanPhotoTag> list = new ArrayList<BeanPhotoTag>();
            list.add(tag);

            // The tag is handed to the camera flow through static BigObject fields, not intent
            // extras; onDestroy clears the skip-recommend flag again.
            BigObject.Tag.sPhotoTag = list;
            BigObject.sPublishSkipRecommend = true;
            Router.toActivity(getActivitySafely(), "camera/camera");
        }
    }

    /**
     * Records an analytics event carrying the tag id, a millisecond timestamp and the logged-in
     * user id, then opens the menu.
     */
    private void onRightButtonClick() {
        if (mTagData != null) {
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_manager_clicklist20);
            ContentValues values = new ContentValues();
            values.put("tag_id", mTagData.id);
            values.put("created_at", Long.valueOf(System.currentTimeMillis()));
            values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
            StatisticsUtil.post(getActivitySafely(), R.string.um_tag_manager_clicklist20, values);

            showMenuDialog();
        }
    }

    private void showMenuDialog() {
        if (mTagData != null) {
            // Filtering on each open means flag changes made since the last open, such as
            // subscribing or clearing the dot, take effect.
            mMenuList = refineMenuList(mMenuListRaw);
            // The popup is built once with its item listener; later opens only swap in the new
            // rows.
            if (mMenuBottomDialog == null) {
                mMenuBottomDialog = new MenuPopupWindow(getActivitySafely(), mMenuList, 96f);
                mMenuBottomDialog.getLvPopMenu().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        String itemText = null;
                        // The label is read from the row's text view. For a row that is not a
                        // RelativeLayout, itemText stays null, the index comes back -1, and the
                        // tap only dismisses the popup.
                        if (view instanceof RelativeLayout) {
                            TextView textView = (TextView) view.findViewById(R.id.tv_pop_menu_item);
                            itemText = textView.getText().toString();

                        }
                        // Dispatch is by label rather than by list position because hidden entries
                        // shift positions. For example, with entries 0 and 1 hidden, the share row
                        // sits at position 0 yet its label resolves to 2.
                        switch (getItemClickPosition(itemText)) {
                        case 0:
                            onMenuClickEditInfo();
                            break;
                        case 1:
                            onMenuClickApplyManager();
                            break;
                        case 2:
                            onMenuClickShare();
                            break;
                        case 3:
                            onMenuClickCanselSubscrrbeOrLike();
                            break;
                        case 4:
                            onMenuClickCanselSubscrrbeOrLike();
                            break;
                        case 5:
                            onMenuClickQuitAdoption();
                            break;
                        case 6:
                            onMenuClickPostIdentify();
                            break;
                        case 7:
                            onMenuClickPostManager();
                            break;
                        default:
                            break;
                        }
                        // The popup closes after every tap, including one whose label matched
                        // nothing.
                        mMenuBottomDialog.dismiss();
                    }
                });
            } else {
                mMenuBottomDialog.refreshMenu(mMenuList);
            }
            VdsAgent.showAsDropDown(mMenuBottomDialog, mIvMore);
        }
    }

    // 获取当前点击菜单事件的索引
    private int getItemClickPosition(String menuStr) {
        // An exact, case-sensitive match. The first equal label wins, and null or empty text gives
        // -1.
        if (menuStr != null && !menuStr.equals("")) {
            for (int i = 0; i < mPopMenus.length; i++) {
                if (mPopMenus[i].equals(menuStr)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Keeps order and drops invisible entries. An empty input gives an empty list, and the input
     * list is never modified.
     */
    private List<MenuPopupBean> refineMenuList(List<MenuPopupBean> popMenuList) {
        List<MenuPopupBean> popList = new ArrayList<>();
        for (int i = 0; i < popMenuList.size(); i++) {
            if (popMenuList.get(i).isVisible)
                popList.add(popMenuList.get(i));
        }
        return popList;
    }

    private List<MenuPopupBean> initMenuList() {
        // 菜单按 mPopMenus 的下标判断，不要调整顺序
        List<MenuPopupBean> popMenuList = new ArrayList<>();
        // New beans are created on every call, so any flag change made on the previous list, such
        // as a cleared dot, is replaced by values derived from mTagData.
        for (int i = 0; i < mPopMenus.length; i++) {
            MenuPopupBean menuPopupBean = new MenuPopupBean();
            menuPopupBean.menuName = mPopMenus[i];
            popMenuList.add(i, menuPopupBean);
        }

        // Editing (0) and resigning (5) are hidden for non-managers, and applying (1) is hidden
        // for managers. Share (2) is never set here, so it keeps the bean's initial visibility.
        if (!mTagData.manageable) {
            popMenuList.get(0).isVisible = false;
            popMenuList.get(5).isVisible = false;
        } else {
            popMenuList.get(1).isVisible = false;
        }
        // Applying is hidden when there are more than four admins or when the tag does not grant
        // applications. For example, with 5 admins, entry 1 is hidden even though apply_grant is
        // true.
        if (mTagData.admin_users != null && mTagData.admin_users.size() > 4) {
            popMenuList.get(1).isVisible = false;
        }
        if (!mTagData.apply_grant) {
            popMenuList.get(1).isVisible = false;
        }
        // Both cancel entries start hidden, and at most one is re-shown: like (4) for an
        // authenticated brand, subscribe (3) otherwise, and only while mIsSubsribed is set.
        popMenuList.get(3).isVisible = false;
        popMenuList.get(4).isVisible = false;

        if (mIsSubsribed) {
            if (mTagData.is_auth_brand) {
                popMenuList.get(4).isVisible = true;
            } else {
                popMenuList.get(3).isVisible = true;
            }
        }

        // Both branches apply the same rule: the topic-management entry (6) is shown exactly when
        // take_in_protocol is non-empty.
        if (Constants.DEBUG) {
            if (mTagData != null && !TextUtils.isEmpty(mTagData.take_in_protocol)) {
                popMenuList.get(6).isVisible = true;
            } else {
                popMenuList.get(6).isVisible = false;
            }
        } else {
            if (mTagData != null && !TextUtils.isEmpty(mTagData.take_in_protocol)) {
                popMenuList.get(6).isVisible = true;
            } else {
                popMenuList.get(6).isVisible = false;
            }
        }
        // The dot on entry 6 mirrors the same flag that setToolbar uses for the toolbar dot.
        if (mTagData != null && mTagData.tag_manage_red_point) {
            popMenuList.get(6).isShowDot = true;
        } else {
            popMenuList.get(6).isShowDot = false;

        }
        // The post-management entry (7) is always hidden by this method, so its switch case is
        // only reached if something else makes it visible.
        popMenuList.get(7).isVisible = false;

        return popMenuList;
    }

    /**
     * Same action as the header's adopt button in onClick: two analytics events, then the
     * application web page.
     */
    private void onMenuClickApplyManager() {
        StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_goto_first_manager20);
        StatisticsUtil.post(getActivitySafely(), R.string.um_gc_recomend_tag1_20);

        if (mTagData != null) {
            applyManager();
        }
    }

    private void onMenuClickEditInfo() {
        if (mTagData != null) {
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_manager_clicktoedit20);
            ContentValues values = new ContentValues();
            values.put("tag_id", mTagData.id);
            values.put("created_at", Long.valueOf(System.currentTimeMillis()));
            values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
            StatisticsUtil.post(getActivitySafely(), R.string.um_tag_manager_clicktoedit20, values);

            // Extras are added only when non-empty, so the editor gets no key at all for a missing
            // id, title or description.
            Intent intent = new Intent();
            intent.setClass(getActivitySafely(), EditTagActivity.class);
            if (!TextUtils.isEmpty(mTagId)) {
                intent.putExtra("topic_id", mTagId);
            }
            if (!TextUtils.isEmpty(mTagData.title)) {
                intent.putExtra("topic_name", mTagData.title);
            }

            if (!TextUtils.isEmpty(mTagData.desc)) {
                intent.putExtra("topic_content", mTagData.desc);
            }
            // The result comes back through onActivityResult under TO_EDIT_TOPIC.
            startActivityForResult(intent, TO_EDIT_TOPIC);
        }
    }

    /**
     * Logs the share tap with tag id, timestamp and user id before opening the share dialog.
     */
    private void onMenuClickShare() {
        if (mTagData != null) {
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_manager_clicktoshare20);
            ContentValues values = new ContentValues();
            values.put("tag_id", mTagData.id);
            values.put("created_at", Long.valueOf(System.currentTimeMillis()));
            values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
            StatisticsUtil.post(getActivitySafely(), R.string.um_tag_manager_clicktoshare20, values);

            gotoShare();
        }

    }

    /**
     * The header performs the unsubscribe. Clearing the flag and rebuilding mMenuListRaw hides
     * both cancel entries the next time the menu opens.
     */
    private void onMenuClickCanselSubscrrbeOrLike() {
        mFrHeader.cancelSubscribe();
        mIsSubsribed = false;
        mMenuListRaw = initMenuList();
    }

    /**
     * Logs the resign tap, then asks for confirmation in the quit-adoption dialog; the request is
     * sent only after confirm.
     */
    private void onMenuClickQuitAdoption() {
        if (mTagData != null) {
            StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_manager_clicktoresign20);
            ContentValues values = new ContentValues();
            values.put("tag_id", mTagData.id);
            values.put("created_at", Long.valueOf(System.currentTimeMillis()));
            values.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
            StatisticsUtil.post(getActivitySafely(), R.string.um_tag_manager_clicktoresign20, values);

            showQuitAdoptionDialog();
        }
    }

    private void onMenuClickPostIdentify() {
        if (mTagData != null) {
            if (!TextUtils.isEmpty(mTagData.take_in_protocol)) {
                // The page opens only when the tag has a protocol address. The dot is cleared only
                // on that path, so an empty address leaves the dots in place.
                H5AnalyzeUtils.gotoPage(getActivitySafely(), mTagData.take_in_protocol, "");

                // Clears the dot on the raw entry and pushes a refiltered list, so the open popup
                // stops showing the dot straight away.
                if (mMenuBottomDialog != null) {
                    mMenuListRaw.get(6).isShowDot = false;
                    mMenuList = refineMenuList(mMenuListRaw);
                    mMenuBottomDialog.refreshMenu(mMenuList);
                }
                if (mVRedDot != null) {
                    mVRedDot.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Passes the tag id and the outside photo id; either extra can be null when the inherited
     * field is unset.
     */
    private void onMenuClickPostManager() {
        Intent intent = new Intent(getActivitySafely(), TagManagerActivity.class);
        intent.putExtra("tag_id", mTagId);
        intent.putExtra("photo_id", mPhotoIdFromOut);
        InLauncher.startActivity(getActivitySafely(), intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes 101 and 1015 belong to the header, so they are forwarded to whatever
        // fragment sits in the header container when it is a TagDetailHeaderFragment.
        switch (requestCode) {
        case TO_EDIT_TOPIC:
            // Only result code 1 counts as a saved edit. The new text goes into mTagData.desc,
            // which later edit and share actions read.
            if (resultCode == 1) {
                mTagData.desc = intent.getStringExtra("content");
            }
            break;
        case 101:
        case 1015:
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.fragment_container_header);
            if (fragment != null && fragment instanceof TagDetailHeaderFragment) {
                fragment.onActivityResult(requestCode, resultCode, intent);
            }
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mIsFirstResume) {
            mIsFirstResume = false;
        }
    }

    /**
     * Posts an exit analytics event whose tag_id is present only when tag data loaded; created_at
     * is always included.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_exit20);
        ContentValues values = new ContentValues();
        if (mTagData != null) {
            values.put("tag_id", mTagData.id);
        }
        values.put("created_at", Long.valueOf(System.currentTimeMillis()));
        StatisticsUtil.post(getActivitySafely(), R.string.um_tag_exit20, values);

        // Broadcasts the tag id and its final favorited state so other screens can update their
        // favorite-brand lists.
        if (mTagData != null) {
            DeleteMyFavoriteBrandEvent event = new DeleteMyFavoriteBrandEvent();
            event.id = mTagData.id;
            event.isFavorite = mTagData.favorited;

            EventBus.getDefault().post(event);
        }

        // Undoes the flag the post button set, so later publish flows that do not start here do
        // not inherit it.
        BigObject.sPublishSkipRecommend = false;
    }

    private void applyManager() {
        Intent intentAdopt = new Intent();
        // The address is TagConstants.HOST plus the note path with this tag id. Sharing is off,
        // and the title embeds the tag title.
        intentAdopt.putExtra("webview_url", TagConstants.HOST + "webview/tag/note?tgid=" + mTagId);
        intentAdopt.putExtra("ifshowshare", false);
        intentAdopt.putExtra("webview_title", "申请成为  “" + mTagData.title + "” 题主");
        InLauncher.startActivityWithName(getActivity(), intentAdopt, Router.getActivityClassName("component/browser"));
    }

    /**
     * Same browser launch as applyManager but for the brand-authentication page, here also setting
     * the component explicitly.
     */
    private void applyAuthBrand() {
        Intent authBrandIntent = new Intent();
        authBrandIntent.putExtra("webview_url", TagConstants.HOST + "webview/tag/brand?id=" + mTagId);
        authBrandIntent.setComponent(new ComponentName(getActivitySafely(), Router.getActivityClassName("component/browser")));
        authBrandIntent.putExtra("ifshowshare", false);
        authBrandIntent.putExtra("webview_title", "申请成为认证品牌");
        InLauncher.startActivityWithName(getActivity(), authBrandIntent, Router.getActivityClassName("component/browser"));
    }

    public void goBack() {
        Intent intent = new Intent();
        getActivitySafely().finish();
    }

    private void gotoShare() {
        // Keys 107 and 100 bind the copy-link event and the in-app forward event to the share
        // dialog; the same map is handed to the manager and to the dialog.
        Map<Integer, Runnable> mapEvents = new HashMap<Integer, Runnable>();
        ShareInfo info = new ShareInfo();
        info.mImgUrl = mShareImg;
        info.mContent = mShareContent;
        // Title and content both take the sharing content, which is null when the tag had no
        // sharing block.
        info.mTitle = mShareContent;
        info.mDownLoadUrl = mShareUrl;
        info.mTagId = mTagId;
        info.mType = 2;
        ShareToolManager manager = new ShareToolManager(getActivitySafely(), info);
        mapEvents.put(107, manager.getShareCopyEvent());
        manager.setShareEvent(mapEvents);

        BeanShareMsg msg = new BeanShareMsg();
        msg.uid = "";
        msg.contentId = mTagId;
        msg.type = "theme";
        msg.name = "";
        msg.inNumber = "";
        msg.title = mTagData.title;
        msg.content = mTagData.desc;
        msg.url = mShareImg;
        // The forward message carries the tag title and description, uses the share image as its
        // url, and leaves the user fields empty.
        mapEvents.put(100, ShareToolManager.getForwardEvent(getActivitySafely(), msg));
        ShowSthUtil.showShareNewDialog(getActivitySafely(), mapEvents);
    }

    /**
     * The dialog keeps its confirm hint and buttons while the request runs. On success the
     * request callback dismisses the dialog.
     */
    private void doQuitAdoption() {
        startQuitAdoptionTask();
    }

    private void startQuitAdoptionTask() {
        // Sends a "quit" operation for this tag. Only a successful result dismisses the dialog; a
        // failure leaves it open with its buttons, so the user can retry or cancel.
        TagOperationTool apiUnfollowTool = new TagOperationTool(getActivitySafely(), mTagId, null, "quit", "1");
        apiUnfollowTool.request(new TagOperationTool.OnResultObserver() {
            @Override
            public void onResult(String data, boolean isSuccess) {
                if (isSuccess) {
                    doQuitAdoptionDone();
                }
            }
        });
    }

    /**
     * The "known" button and a successful quit both end here, which only dismisses the dialog.
     */
    private void doQuitAdoptionDone() {
        cancelQuitAdoptionDialog();
    }

    private void cancelQuitAdoptionDialog() {
        if (mQuitAdoptionDialog != null) {
            mQuitAdoptionDialog.dismiss();
        }
    }

    /**
     * The resource string is used as a format pattern with the tag title as its argument, then
     * parsed as HTML so it can carry markup.
     */
    private void setQuitAdoptionHint(String hint) {
        hint = String.format(hint, mTagData.title);
        mQuitAdoptionHint.setText(Html.fromHtml(hint));
    }

    private void showQuitAdoptionDialog() {
        // The view lookups and click wiring happen once. Every show then resets the hint, shows
        // the confirm and cancel row and hides the "known" button.
        if (mQuitAdoptionDialog == null) {
            mQuitAdoptionDialog = new Dialog(getActivitySafely(), R.style.share_dialog_style);
            mQuitAdoptionDialog.setContentView(R.layout.tag_layout_quit_adoption_dialog);
            mQuitAdoptionHint = (TextView) mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_hint);
            mQuitBtnLayout = (LinearLayout) mQuitAdoptionDialog.findViewById(R.id.ll_quit_adoption_button);
            mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_cancel).setOnClickListener(this);
            mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_confirm).setOnClickListener(this);
            mQuitDoneBtn = (TextView) mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_known);
            mQuitDoneBtn.setOnClickListener(this);
        }
        setQuitAdoptionHint(getString(R.string.tag_text_quit_adoption_hint));
        mQuitBtnLayout.setVisibility(View.VISIBLE);
        mQuitDoneBtn.setVisibility(View.GONE);
        VdsAgent.showDialog(mQuitAdoptionDialog);
    }

    /**
     * Lets another component trigger the same application page the menu and the adopt button open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ApplyManagerEvent event) {
        applyManager();
    }

    /**
     * Subscribing marks the tag as subscribed and rebuilds the menu, so the matching cancel entry
     * appears at the next open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TagSubscribeEvent event) {
        mIsSubsribed = true;
        mMenuListRaw = initMenuList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ShowDoubleLikeEvent event) {
        // Waits 500 ms before computing the pager's position and starting the guide. The point is
        // x equal to one sixth of the screen width and y equal to the pager's top plus a third of
        // the first card's height; with a 1080 px width, top 400 and card 600, that gives (180,
        // 600).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                printViewCoordinate(mVpTagCate);

                int[] viewPosition = new int[2];
                mVpTagCate.getLocationInWindow(viewPosition);
                final int x = DisplayUtil.getScreenWidth(getActivitySafely()) / 6;
                final int y = viewPosition[1] + event.firstCardHeight / 3;
                Intent intent = new Intent(getActivitySafely(), DoubleLikeGuideActivity.class);
                intent.putExtra("image_pos", new Point(x, y));
                startActivity(intent);
            }
        }, 500);
    }

    /**
     * Debug logging of the pager's global, local, screen and window positions; it does not change
     * any state.
     */
    private void printViewCoordinate(View v) {
        Log.d(TAG, "printViewCoordinate");
        Rect globalRect = new Rect();
        mVpTagCate.getGlobalVisibleRect(globalRect);
        Log.d(TAG, "global rect: " + globalRect.toShortString());
        Rect visibleRect = new Rect();
        mVpTagCate.getLocalVisibleRect(visibleRect);
        Log.d(TAG, "visible rect: " + visibleRect.toShortString());
        int[] locInScreen = new int[2];
        mVpTagCate.getLocationOnScreen(locInScreen);
        Log.d(TAG, "loc on screen: " + locInScreen[0] + ", " + locInScreen[1]);
        int[] locInWindow = new int[2];
        mVpTagCate.getLocationInWindow(locInWindow);
        Log.d(TAG, "loc on window: " + locInWindow[0] + ", " + locInWindow[1]);
    }

    /**
     * The second setup stage: it fills the header and both pages with tag data, then attaches the
     * adapter. Calling it again creates a new adapter over the same fragment list.
     */
    private void useTagDetail() {
        if (mTagData != null) {
            updateFragmentsInfo();

            mFrHeader.setData(mTagData);
            final String title = mTagData.title;
            mTvTitle.setText(title);

            // With no favorite users, the header container is fixed at 145 dp tall.
            if (mTagData.favorite_users == null || mTagData.favorite_users.size() == 0) {
                ViewGroup.LayoutParams params = mLayoutHeaderContainer.getLayoutParams();
                params.height = DisplayUtil.dip2px(getActivitySafely(), 145);
                mLayoutHeaderContainer.setLayoutParams(params);

            }

            if (mTagData.sharing != null) {
                mShareContent = mTagData.sharing.content;
                mShareUrl = mTagData.sharing.url;
                mShareImg = mTagData.sharing.pic_url;
            }

            // Only sets the flag, never clears it; clearing happens through the cancel menu
            // action.
            if (mTagData.favorited == true) {
                mIsSubsribed = true;
            }

            // The raw menu was already built in initView, but it is rebuilt here because
            // mIsSubsribed may have just been set from the tag data.
            mMenuListRaw = initMenuList();

            // The adapter is created only now, so the pager has no pages until this delayed step
            // runs. Restyling the tabs after selecting the page also sets the drag touch mode for
            // that page.
            mFragmentAdapter = new FragmentAdapter(this.getChildFragmentManager(), mCateFragmentList);
            mVpTagCate.setAdapter(mFragmentAdapter);
            mVpTagCate.setCurrentItem(mCurCatePosition);
            ((BaseTagDetailFragment) mCateFragmentList.get(mCurCatePosition)).onVisible();
            setupCurCateTypeState(mCurCatePosition);
        }
    }

    private void updateFragmentsInfo() {
        //header
        mFrHeader.setTagId(mTagId);
        mFrHeader.setIsAdmin(mTagData.manageable);
        mFrHeader.setTagName(mTagData.title);
        // The header and the pages are told an admin exists when there are more than four admin
        // users or the viewer can manage. For example, 5 admins with manageable false gives true.
        boolean isHasAdmin = (mTagData.admin_users != null && mTagData.admin_users.size() > 4) || mTagData.manageable;
        int photoCount = 0;
        // photo_count arrives as a string. Parsing "12" gives 12 and reports photos, while a null
        // or non-numeric value throws, is swallowed, and leaves 0, so no photos are reported.
        try {
            photoCount = Integer.parseInt(mTagData.photo_count);
        } catch (Exception e) {

        }
        mFrHeader.setIsHasPhoto(photoCount > 0);
        mFrHeader.setIsHasAdmin(isHasAdmin);

        // Works on a copy, so mTagData.admin_users is left untouched. The first adopter found
        // becomes the sponsor and is removed from the copy; with no adopter the sponsor stays
        // null, and with no admin list both values stay null.
        BeanDataAdminUser sponsor = null;
        List<BeanDataAdminUser> admins = null;
        if (mTagData.admin_users != null) {
            admins = new ArrayList<>();
            admins.addAll(mTagData.admin_users);
            Iterator<BeanDataAdminUser> iterator = admins.iterator();
            while (iterator.hasNext()) {
                BeanDataAdminUser admin = iterator.next();
                if (admin.adopter == true) {
                    sponsor = admin;
                    iterator.remove();
                    break;
                }
            }
        }
        
        // Every page gets the same flags, sponsor and admin list. The relation tags then go only
        // to the hottest page at index 0.
        for (Fragment f : mCateFragmentList) {
            BaseTagDetailFragment fragment = (BaseTagDetailFragment) f;
            fragment.setTagId(mTagId);
            fragment.setIsAdmin(mTagData.manageable);
            fragment.setTagName(mTagData.title);
            fragment.setIsHasAdmin(isHasAdmin);
            fragment.setIsHasPhoto(photoCount > 0);
            fragment.setSponsor(sponsor);
            fragment.setAdmins(admins);
        }

        ((TagHottestFragment) mCateFragmentList.get(0)).setRelationTags(mTagData.relation_tag);
    }

    /**
     * Only positions 0 and 1 restyle the tabs; any other value skips styling but still updates the
     * drag touch mode.
     */
    private void setupCurCateTypeState(int position) {
        switch (position) {
        case 0:
            // 最热
            mTvHotest.setTextColor(getActivitySafely().getResources().getColor(R.color.tag_detail_theme_orange));
            mVLineHotest.setVisibility(View.VISIBLE);
            mTvNewest.setTextColor(getActivitySafely().getResources().getColor(R.color.tag_detail_cate_text_normal));
            mVLineNewest.setVisibility(View.GONE);
            break;
        case 1:
            // 最新
            mTvHotest.setTextColor(getActivitySafely().getResources().getColor(R.color.tag_detail_cate_text_normal));
            mVLineHotest.setVisibility(View.GONE);
            mTvNewest.setTextColor(getActivitySafely().getResources().getColor(R.color.tag_detail_theme_orange));
            mVLineNewest.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        updateTopStatus(position);
    }
    
    

    /**
     * Whether the drag panel reacts to touches comes from the selected page's own
     * getShouldDelegateTouch.
     */
    private void updateTopStatus(int position) {
        BaseTagDetailFragment item = (BaseTagDetailFragment) mCateFragmentList.get(position);
        mDragLayout.setTouchMode(item.getShouldDelegateTouch());

        // 当容器已经展开但是又不可以滑动
        if (mDragLayout.getState() == DragTopLayout.PanelState.EXPANDED && !item.getShouldDelegateTouch()) {
            item.scrollToFirstItem();
            mDragLayout.setTouchMode(true);
        }
    }
    
    /**
     * Only the selected page's reports count: its title must equal mTitles[mCurCatePosition].
     */
    private DragTopBaseFragment.OnDragScrollListener onDragScrollListener = new DragTopBaseFragment.OnDragScrollListener() {

        @Override
        public void onRecyclerScroll(View view, String title) {
            // Touch mode follows AttachUtil's attach check on the reporting list. When that check
            // fails, the panel is closed unless it is already collapsed.
            boolean align = AttachUtil.isRecyclerViewAttach((RecyclerView) view);
            if (title.equals(mTitles[mCurCatePosition])) {
                mDragLayout.setTouchMode(align);
                if (!align) {
                    if (mDragLayout.getState() != DragTopLayout.PanelState.COLLAPSED) {
                        mDragLayout.closeTopView(false);
                    }
                }
            }
        }
    };

    /**
     * Only state changes are handled; sliding and refresh callbacks are left empty.
     */
    private DragTopLayout.PanelListener mPanelListener = new DragTopLayout.PanelListener() {

        @Override
        public void onSliding(float ratio) {
        }

        @Override
        public void onRefresh() {
        }

        @Override
        public void onPanelStateChanged(DragTopLayout.PanelState panelState) {
            // When the panel opens, every page other than the selected one scrolls back to its
            // first item.
            if (panelState == DragTopLayout.PanelState.EXPANDED) {
                for (int i = 0; i < mCateFragmentList.size(); i++) {
                    if (i != mCurCatePosition) {
                        ((BaseTagDetailFragment) mCateFragmentList.get(i)).scrollToFirstItem();
                    }
                }
            }
        }

    };

    private boolean mPostCheckMenuEnabled = true;
}
