/*
 * Shows a brand tag's detail screen: a header fragment above a two-tab pager of post lists, a top
 * panel that can be dragged to collapse, a title bar whose background fades in as the panel
 * collapses, and menus for sharing, editing, liking, applying for management and quitting it.
 * initView finds the views and, only when mTagData is present, builds the child fragments and the
 * pop window. It then posts useTagDetail, which pushes the tag data into the header and both list
 * fragments, attaches the pager adapter and selects the starting tab. mCurCatePosition is shared
 * by the tab clicks, the pager listener, the scroll callback and the panel listener, and it
 * indexes both mCateFragmentList and mTitles, whose orders must match (0 hottest, 1 newest).
 * Title, pop window and quit-dialog clicks go through onClick, the bottom menu uses
 * mMenuClickListener, and EventBus events open the management page, refresh the pop window rows or
 * open a delayed guide screen.
 */
package com.bellaza.infashion.module.tag.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.fragment.DragTopBaseFragment;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.EditTextUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.infashion.module.brand.fragment.BrandHottestFragment;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagDetailFragment;
import com.bellaza.infashion.module.tag.abstracts.fragment.BaseTagFragmentForShareData;
import com.bellaza.infashion.module.tag.activity.DoubleLikeGuideActivity;
import com.bellaza.infashion.module.tag.activity.EditTagActivity;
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
 * 品牌Fragment
 */
public class BrandFragment extends BaseTagFragmentForShareData implements View.OnClickListener, DragTopBaseFragment.OnDragScrollListener {

	/**
	 * Request code for EditTagActivity; onActivityResult reads the new description back only for
	 * this code when the result code is 1.
	 */
	public static final int TO_EDIT_TOPIC = 2;

	private DragTopLayout mDragLayout;
	private ViewPager mVpTagCate;
	private FragmentAdapter mFragmentAdapter;
	/**
	 * Child list fragments in tab order: index 0 is the hottest list and index 1 the newest list.
	 * Tab clicks cast by index, so the order of adding in setupView must not change.
	 */
	private List<Fragment> mCateFragmentList = new ArrayList<Fragment>();
	private final String TAG_TYPE_COMMON = "common";
	private final String TAG_TYPE_BRAND = "brand";
	private final String TAG_TYPE_LOCATION = "location";

	/**
	 * Selected tab index. It starts from mDefaultCatePosition and is updated by tab clicks and by
	 * page selection in the pager.
	 */
	private int mCurCatePosition;

	private TextView mTvTitle;
	private ImageView mIvMore;

	private TitleTextView mTvHotest;
	private View mVLineHotest;
	private TitleTextView mTvNewest;
	private View mVLineNewest;
	private View mVTitleBar;

	private PopupWindow mPopWindow;
	private View mPopView, mPopViewContent, mPopViewEdit, mPopViewShare, mPopViewCancelSubscribe;
	private View mPopViewApply;
	private View mPopViewCancleSubLine;
	private View mPopViewShareTopSeperator;
	private RelativeLayout mPopViewQuitAdoption;

	private View mLayoutHotest, mLayoutNewest;
	private LinearLayout mQuitBtnLayout;
	private View mLayoutHeaderContainer;
	private View mLayoutPost;
	private TagDetailHeaderFragmentForBrand mFrHeader;
	private boolean mIsSubsribed;
	private TextView mQuitAdoptionHint;
	private TextView mQuitDoneBtn;
	/**
	 * Reset to false by the pop window's dismiss listener.
	 */
	public boolean mIsShowPopWindow = false;

	private RelativeLayout mRlTitle;
	private ImageView mIvLeft;

	private Dialog mMenuDialog, mQuitAdoptionDialog;

	/**
	 * Share text, link and image, filled from mTagData.sharing in useTagDetail; they stay null
	 * when the tag carries no sharing data.
	 */
	private String mShareContent;
	private String mShareUrl;
	private String mShareImg;

	private final int REQUEST_CODE_AT_FRIENDS = 103;
	private boolean mIsFirstResume = true;

	@Override
	public View inflateFragment(ViewGroup container) {
		return mInflater.inflate(R.layout.tag_activity_detial_for_brand, container, false);
	}

	@Override
	public void initView() {
		TAG = getClass().getSimpleName();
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
		mVTitleBar = findViewById(R.id.layout_title_bar);
		// Without tag data only the view references above are set. The child fragments, pop window
		// and title bar views are not built, and nothing else in initView runs.
		if (mTagData == null) {
			return;
		}
		setupView();
		initPopWindow();
		// The posted runnable runs on a later main-thread pass, after initTitle below has found
		// mTvTitle and the other title views, which useTagDetail and setTitleBarBgAlpha write to.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				useTagDetail();
			}
		}, 100);
		initTitle();
	}

	private void initTitle() {
		mTvTitle = (TextView) findViewById(R.id.tv_brand_title);
		mIvMore = (ImageView) findViewById(R.id.iv_brand_more);
		mIvLeft = (ImageView) findViewById(R.id.iv_brand_back);
		mRlTitle = (RelativeLayout) findViewById(R.id.rl_brand_title);
		mIvMore.setVisibility(View.VISIBLE);
		mIvMore.setOnClickListener(this);
		mIvLeft.setOnClickListener(this);
		// Starts with a fully transparent title bar to match the expanded header; mPanelListener
		// raises the alpha as the panel collapses.
		setTitleBarBgAlpha(0);
	}

	private void setupView() {
		// The starting tab comes from the base class and is applied to the pager once the adapter
		// is attached in useTagDetail.
		mCurCatePosition = mDefaultCatePosition;
		mDragLayout.setOverDrag(false);

		BaseTagDetailFragment fragmentHotest = BrandHottestFragment.newInstance("2");
		// The collapse offset equals the toolbar height, so a collapsed panel still leaves that
		// much of the top view showing.
		mDragLayout.setCollapseOffset(getResources().getDimensionPixelOffset(R.dimen.toolbar_height));
		mDragLayout.listener(mPanelListener);
		fragmentHotest.setTagId(mTagId);
		fragmentHotest.setPhotoIdFromOut(mPhotoIdFromOut);
		// Added first so it sits at index 0, matching mTitles and the tab click handlers.
		mCateFragmentList.add(fragmentHotest);

		TagNewestFragment fragmentNewest = new TagNewestFragment();
		fragmentNewest.setTagId(mTagId);
		fragmentNewest.setPhotoIdFromOut(mPhotoIdFromOut);
		mCateFragmentList.add(fragmentNewest);

		mLayoutHotest.setOnClickListener(this);
		mLayoutNewest.setOnClickListener(this);
		findViewById(R.id.layout_cate_nav).setOnClickListener(this);
		// Both lists report their scrolling to onRecyclerScroll, which decides whether the drag
		// layout may take touches.
		fragmentHotest.setOnDragScrollListener(this);
		fragmentNewest.setOnDragScrollListener(this);

		mFrHeader = new TagDetailHeaderFragmentForBrand();
		mFrHeader.setTagId(mTagId);
		mFrHeader.setLocationString(mLocationString);
		// The header gets its tag data later, in useTagDetail, through setData and the setters in
		// updateFragmentsInfo.
		addFragment(R.id.fragment_container_header, mFrHeader, false);

		mVpTagCate.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			// Runs for swipes and for setCurrentItem calls that change the page. It makes the new
			// list visible, recolors the tabs and updates the drag touch mode.
			public void onPageSelected(int position) {
				mCurCatePosition = position;

				BaseTagDetailFragment curFragment = (BaseTagDetailFragment) mCateFragmentList.get(mCurCatePosition);
				curFragment.onVisible();
				setupCurCateTypeState(mCurCatePosition);
			}

			public void onPageScrollStateChanged(int state) {

			}
		});

		mLayoutPost.setOnClickListener(this);
	}

	private void initPopWindow() {
		mPopView = LayoutInflater.from(getActivitySafely()).inflate(R.layout.brand_setting_popwindow, null);
		mPopViewContent = mPopView.findViewById(R.id.layout_content);
		mPopViewEdit = mPopView.findViewById(R.id.talk_edit);
		mPopViewApply = mPopView.findViewById(R.id.talk_apply_manager);
		mPopViewShare = mPopView.findViewById(R.id.talk_share);
		mPopViewCancelSubscribe = mPopView.findViewById(R.id.cancel_subscribe);
		mPopViewQuitAdoption = (RelativeLayout) mPopView.findViewById(R.id.rl_quit_adoption);
		mPopViewCancleSubLine = mPopView.findViewById(R.id.line_between_share_cancel_sub);
		mPopViewShareTopSeperator = mPopView.findViewById(R.id.share_top_seperator);
		mPopViewEdit.setOnClickListener(this);
		mPopViewApply.setOnClickListener(this);
		mPopViewShare.setOnClickListener(this);
		mPopViewQuitAdoption.setOnClickListener(this);
		mPopViewCancelSubscribe.setOnClickListener(this);
		// The pop window is 120 dp wide in pixels; for example, density 2.0 gives 240 px. The view
		// is measured at exactly that width with an unspecified height, so the window takes the
		// view's natural height.
		int width = (int) (120 * DisplayUtil.getScreenDensity(getActivitySafely()));
		mPopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mPopView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = mPopView.getMeasuredHeight();
		mPopWindow = new PopupWindow(mPopView, width, height);
		// Outside touches and focus let the window close when the user taps elsewhere, which in
		// turn fires the dismiss listener below.
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setBackgroundDrawable(new BitmapDrawable());// 不设置，无响应
		mPopWindow.setFocusable(true);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				mIsShowPopWindow = false;
			}
		});
	}

	/**
	 * Every row is set visible first and then hidden by rule, so repeated calls from useTagDetail
	 * and the subscribe event give the same rows for the same tag data.
	 */
	private void setupPopWindow() {
		mPopViewEdit.setVisibility(View.VISIBLE);
		mPopViewApply.setVisibility(View.VISIBLE);
		mPopViewShare.setVisibility(View.VISIBLE);
		mPopViewQuitAdoption.setVisibility(View.VISIBLE);
		mPopViewCancelSubscribe.setVisibility(View.VISIBLE);
		mPopViewCancleSubLine.setVisibility(View.VISIBLE);

		// Managers see the edit and quit rows but not the apply row. Everyone else sees apply but
		// not edit or quit.
		if (!mTagData.manageable) {
			mPopViewEdit.setVisibility(View.GONE);
			mPopViewQuitAdoption.setVisibility(View.GONE);
		} else {
			mPopViewApply.setVisibility(View.GONE);
		}
		// With more than four admin users the apply row is hidden; for example, a size of 4 keeps
		// it and a size of 5 hides it.
		if (mTagData.admin_users != null && mTagData.admin_users.size() > 4) {
			mPopViewApply.setVisibility(View.GONE);
		}
		// A false apply_grant also hides the apply row. Any one of these three rules is enough to
		// hide it.
		if (!mTagData.apply_grant) {
			mPopViewApply.setVisibility(View.GONE);
		}

		// The divider above share is dropped when neither row above it is showing.
		if (mPopViewEdit.getVisibility() == View.GONE && mPopViewApply.getVisibility() == View.GONE) {
			mPopViewShareTopSeperator.setVisibility(View.GONE);
		}

		// The cancel-subscribe row and its divider end up hidden whatever the subscription state
		// is.
		mPopViewCancelSubscribe.setVisibility(View.GONE);
		mPopViewCancleSubLine.setVisibility(View.GONE);

		// Re-measures the content at the same 120 dp width so its height fits only the rows left
		// visible.
		int width = (int) (120 * DisplayUtil.getScreenDensity(getActivitySafely()));
		mPopViewContent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		int height = mPopViewContent.getMeasuredHeight();
		LogUtil.d(TAG, "new popwindow height: " + height);
		ViewGroup.LayoutParams layoutParams = mPopViewContent.getLayoutParams();
		layoutParams.height = height;
		mPopViewContent.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		// Logs the click with the tag id, time and user id, then opens the bottom menu. Nothing
		// happens when tag data is missing.
		if (viewId == R.id.iv_brand_more) {// 更多Action
			if (mTagData != null) {
				StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_manager_clicklist20);
				ContentValues cv = new ContentValues();
				cv.put("tag_id", mTagData.id);
				cv.put("created_at", System.currentTimeMillis());
				cv.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
				StatisticsUtil.post(getActivitySafely(), R.string.um_tag_manager_clicklist20, cv);

				showBrandMenu();
			}
		} else if (viewId == R.id.layout_title_hotest) {
			StatisticsUtil.Umeng.onEvent(getActivitySafely(), getString(R.string.um_tag_tab_hot20));
			// Before switching to the hottest tab, the newest list is told to send its exposure
			// ids and the hottest list starts collecting them. The newest branch below mirrors
			// this. Both casts rely on the index order in mCateFragmentList.
			TagNewestFragment nf = (TagNewestFragment) mCateFragmentList.get(1);
			nf.sendExposureId();
			mCurCatePosition = 0;
			mVpTagCate.setCurrentItem(mCurCatePosition);
			BaseTagDetailFragment curFragment = (BaseTagDetailFragment) mCateFragmentList.get(mCurCatePosition);
			// onVisible is also called here directly, besides any call from onPageSelected when
			// the page changes.
			curFragment.onVisible();
			((BrandHottestFragment) curFragment).collectExposureId();
		} else if (viewId == R.id.layout_title_newest) {
			StatisticsUtil.Umeng.onEvent(getActivitySafely(), getString(R.string.um_tag_tab_new20));
			((BrandHottestFragment) mCateFragmentList.get(0)).sendExposureId();
			mCurCatePosition = 1;
			mVpTagCate.setCurrentItem(mCurCatePosition);
			BaseTagDetailFragment curFragment = (BaseTagDetailFragment) mCateFragmentList.get(mCurCatePosition);
			curFragment.onVisible();
			TagNewestFragment nf = (TagNewestFragment) curFragment;
			nf.collectExposureId();
		} else if (viewId == R.id.iv_adopt) {//申请成为题主
			StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_goto_first_manager20);
			StatisticsUtil.post(getActivitySafely(), R.string.um_gc_recomend_tag1_20);

			if (mTagData != null) {
				applyManager();
			}
		} else if (viewId == R.id.talk_apply_manager) {//申请成为题主
			StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_goto_first_manager20);
			StatisticsUtil.post(getActivitySafely(), R.string.um_gc_recomend_tag1_20);

			if (mTagData != null) {
				applyManager();
			}

		} else if (viewId == R.id.title_bar_btn_left) {
			goBack();
		} else if (viewId == R.id.talk_poke) {
			if (mPopWindow != null) {
				mPopWindow.dismiss();
			}
			// Opens the friend-picker route for a result under REQUEST_CODE_AT_FRIENDS.
			Router.toActivityForResult(getActivitySafely(), "friend/atfriend", REQUEST_CODE_AT_FRIENDS);
		} else if (viewId == R.id.talk_edit) {
			if (mTagData != null) {
				StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_manager_clicktoedit20);
				ContentValues cv = new ContentValues();
				cv.put("tag_id", mTagData.id);
				cv.put("created_at", System.currentTimeMillis());
				cv.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
				StatisticsUtil.post(getActivitySafely(), R.string.um_tag_manager_clicktoedit20, cv);

				Intent i = new Intent();
				i.setClass(getActivitySafely(), EditTagActivity.class);
				// Each extra is put only when its value is non-empty, so the edit screen gets no
				// key for an empty id, title or description.
				if (!TextUtils.isEmpty(mTagId)) {
					i.putExtra("topic_id", mTagId);
				}
				if (!TextUtils.isEmpty(mTagData.title)) {
					i.putExtra("topic_name", mTagData.title);
				}
				if (!TextUtils.isEmpty(mTagData.desc)) {
					i.putExtra("topic_content", mTagData.desc);
				}
				startActivityForResult(i, TO_EDIT_TOPIC);
			}
			mPopWindow.dismiss();
		} else if (viewId == R.id.talk_share) {
			if (mTagData != null) {
				StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_manager_clicktoshare20);
				ContentValues cv = new ContentValues();
				cv.put("tag_id", mTagData.id);
				cv.put("created_at", System.currentTimeMillis());
				cv.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
				StatisticsUtil.post(getActivitySafely(), R.string.um_tag_manager_clicktoshare20, cv);

				StatisticsUtil.Umeng.onEvent(R.string.um_brandplat_share);
				mPopWindow.dismiss();
				gotoShare();
			}
		} else if (viewId == R.id.cancel_subscribe) {
			// 取消订阅不做处理
		} else if (viewId == R.id.rl_quit_adoption) {
			if (mTagData != null) {
				StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_manager_clicktoresign20);
				ContentValues cv = new ContentValues();
				cv.put("tag_id", mTagData.id);
				cv.put("created_at", System.currentTimeMillis());
				cv.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
				StatisticsUtil.post(getActivitySafely(), R.string.um_tag_manager_clicktoresign20, cv);

				mPopWindow.dismiss();
				showQuitAdoptionDialog();
			}

		} else if (viewId == R.id.tv_quit_adoption_cancel) {
			cancelQuitAdoptionDialog();

		} else if (viewId == R.id.tv_quit_adoption_confirm) {
			// Confirm starts the quit request; the dialog stays open until the request reports
			// success.
			doQuitAdoption();

		} else if (viewId == R.id.tv_quit_adoption_known) {
			// The done button closes both the dialog and the pop window.
			doQuitAdoptionDone();

		} else if (viewId == R.id.layout_post) {
			StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_paizhao_fromtag20);
			StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_clickfayitie);

			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_brandplat_fatie);
			ContentValues values = new ContentValues();
			values.put("tag_id", mTagId);
			values.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_brandplat_fatie, values);
			StatisticsUtil.post(getActivity(), R.string.um_tag_clickfayitie, values);

			BeanPhotoTag beanPhotoTag = new BeanPhotoTag();
			// The one-tag list is handed to the camera screen through the static
			// BigObject.Tag.sPhotoTag field, set before routing.
			beanPhotoTag.id = mTagId;
			// 1: 位置; 6: 品牌; 其它为 0
			if (TAG_TYPE_BRAND.equals(mTagData.type)) {
				beanPhotoTag.type = "6";
			} else if (TAG_TYPE_LOCATION.equals(mTagData.type)) {
				beanPhotoTag.type = "1";
			} else {
				beanPhotoTag.type = "0";
			}
			beanPhotoTag.name = mTagData.title;

			List<BeanPhotoTag> list = new ArrayList<BeanPhotoTag>();
			list.add(beanPhotoTag);

			BigObject.Tag.sPhotoTag = list;
			Router.toActivity(getActivitySafely(), "camera/camera");
		} else if (viewId == R.id.iv_brand_back) {
			goBack();

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only these request codes are handled here; any other code goes only to super.
		switch (requestCode) {
			case TO_EDIT_TOPIC: {
				if (resultCode == 1) {
					// The edited description comes back in the "content" extra and replaces
					// mTagData.desc in place.
					mTagData.desc = data.getStringExtra("content");
				}
			}
			break;
			case 101:
			case 1015: {
				// Codes 101 and 1015 are forwarded to the header fragment, and only if the header
				// container currently holds one.
				Fragment curFragment = getChildFragmentManager().findFragmentById(R.id.fragment_container_header);
				if (curFragment != null && curFragment instanceof TagDetailHeaderFragmentForBrand) {
					curFragment.onActivityResult(requestCode, resultCode, data);
				}
			}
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

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Logs the exit with the time and, when known, the tag id.
		StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_exit20);
		ContentValues cv = new ContentValues();
		if (mTagData != null) {
			cv.put("tag_id", mTagData.id);
		}
		cv.put("created_at", System.currentTimeMillis());
		StatisticsUtil.post(getActivitySafely(), R.string.um_tag_exit20, cv);
		if (mTagData != null) {
			// Posts the tag id with its favorited state at exit, so subscribers learn the final
			// like state.
			DeleteMyFavoriteBrandEvent event = new DeleteMyFavoriteBrandEvent();
			event.id = mTagData.id;
			event.isFavorite = mTagData.favorited;
			EventBus.getDefault().post(event);
		}

	}

	/**
	 * 申请成为话题管理者
	 */
	private void applyManager() {
		Intent i = new Intent();
		// Opens the management application page in the in-app browser route, with the tag id as
		// tgid and sharing turned off; the page title wraps the tag title in quotes.
		i.putExtra("webview_url", TagConstants.HOST + "webview/tag/note?tgid=" + mTagId);
		i.putExtra("ifshowshare", false);
		i.putExtra("webview_title", "申请成为  “" + mTagData.title + "”" + " 题主");
		InLauncher.startActivityWithName(getActivity(), i, Router.getActivityClassName("component/browser"));
	}

	/**
	 * 申请认证品牌话题
	 */
	private void applyAuthBrand() {
		Intent i = new Intent();
		i.putExtra("webview_url", TagConstants.HOST + "webview/tag/brand?id=" + mTagId);
		i.putExtra("ifshowshare", false);
		i.putExtra("webview_title", "申请成为认证品牌");
		InLauncher.startActivityWithName(getActivity(), i, Router.getActivityClassName("component/browser"));
	}

	/**
	 * 竖屏时关闭页面，横屏时切回竖屏
	 */
	public void goBack() {
		// In portrait, back closes the activity; in landscape it only requests portrait
		// orientation.
		if (isScreenPortrait()) {
			Intent data = new Intent();
			getActivitySafely().finish();
		} else {
			getActivitySafely().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	private boolean isScreenPortrait() {
		if (getActivitySafely() == null) {
			return true;//判断异常的情况下，默认竖屏
		}
		// Any orientation other than portrait, including an undefined one, counts as not portrait.
		int orientation = getActivitySafely().getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			return true;
		}
		return false;
	}

	private void gotoShare() {
		ShareInfo info = new ShareInfo();
		info.mImgUrl = mShareImg;
		// The share content doubles as the title; all three share fields are null when the tag had
		// no sharing data.
		info.mContent = mShareContent;
		info.mTitle = mShareContent;
		info.mDownLoadUrl = mShareUrl;
		info.mTagId = mTagId;
		info.mType = 2;

		//扩展点击事件
		Map<Integer, Runnable> map = new HashMap<Integer, Runnable>();
		ShareToolManager manager = new ShareToolManager(getActivitySafely(), info);
		// The copy action is stored under key 107. The same map is given both to the manager and
		// to the share dialog.
		map.put(107, manager.getShareCopyEvent());

		manager.setShareEvent(map);
		ShowSthUtil.showShareNewDialog(getActivitySafely(), map);
	}

	/**
	 * The dialog keeps its confirm hint and buttons while the request runs. The dialog and pop
	 * window are dismissed only when the request reports success.
	 */
	private void doQuitAdoption() {
		startQuitAdoptionTask();
	}

	private void startQuitAdoptionTask() {
		// Sends the quit operation for this tag id with the fixed arguments "quit" and "1".
		TagOperationTool tot = new TagOperationTool(getActivitySafely(), mTagId, null, "quit", "1");
		tot.request(new TagOperationTool.OnResultObserver() {
			@Override
			public void onResult(String result, boolean bSuccess) {
				// Only a successful result acts. On failure nothing changes, so the dialog and pop
				// window stay as they were.
				if (bSuccess) {
					doQuitAdoptionDone();
				}
			}
		});
	}

	private void doQuitAdoptionDone() {
		// Safe to call before the dialog is built, since cancelQuitAdoptionDialog checks for null;
		// the pop window is dismissed either way.
		cancelQuitAdoptionDialog();
		mPopWindow.dismiss();
	}

	private void cancelQuitAdoptionDialog() {
		if (mQuitAdoptionDialog != null) {
			mQuitAdoptionDialog.dismiss();
		}
	}

	private void setQuitAdoptionHint(String rawStr) {
		// The title goes through "%s" first, so a null title becomes the text "null". rawStr must
		// hold one %s for it, and the result is parsed as HTML so markup in the string resource
		// renders.
		String formatHint = String.format("%s", mTagData.title);
		String hintText = String.format(rawStr, formatHint);
		mQuitAdoptionHint.setText(Html.fromHtml(hintText));
	}

	private void showQuitAdoptionDialog() {
		// The dialog is built only once. Each showing resets the hint and buttons to the confirm
		// state.
		if (mQuitAdoptionDialog == null) {
			mQuitAdoptionDialog = new Dialog(getActivitySafely(), R.style.share_dialog_style);
			mQuitAdoptionDialog.setContentView(R.layout.tag_layout_quit_adoption_dialog);

			// These views are kept in fields because later showings reuse the same dialog instead
			// of looking them up again.
			mQuitAdoptionHint = (TextView) mQuitAdoptionDialog
					.findViewById(R.id.tv_quit_adoption_hint);
			mQuitBtnLayout = (LinearLayout) mQuitAdoptionDialog.findViewById(R.id.ll_quit_adoption_button);
			mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_cancel).setOnClickListener(this);
			mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_confirm).setOnClickListener(this);

			mQuitDoneBtn = (TextView) mQuitAdoptionDialog.findViewById(R.id.tv_quit_adoption_known);
			mQuitDoneBtn.setOnClickListener(this);
		}
		setQuitAdoptionHint(getString(R.string.tag_text_quit_adoption_hint));
		mQuitBtnLayout.setVisibility(View.VISIBLE);
		// The done button stays hidden in the confirm state; success goes through
		// doQuitAdoptionDone instead of showing it.
		mQuitDoneBtn.setVisibility(View.GONE);
		VdsAgent.showDialog(mQuitAdoptionDialog);

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ApplyManagerEvent event) {
		// Opens the same management application page as the apply rows.
		applyManager();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(TagSubscribeEvent event) {
		// Marks the tag as subscribed and reruns setupPopWindow so the rows match the current tag
		// data.
		mIsSubsribed = true;
		setupPopWindow();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(final ShowDoubleLikeEvent event) {
		// Waits 500 ms before measuring the pager, then opens the guide with a point one sixth
		// across the screen and a third of the way down the first card. For example, width 1080,
		// pager top 300 and card height 900 give (180, 600).
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				printViewCoordinate(mVpTagCate);
				int[] location = new int[2];
				// Window coordinates, so location[1] is the pager's top inside the activity
				// window.
				mVpTagCate.getLocationInWindow(location);
				int imgX = DisplayUtil.getScreenWidth(getActivitySafely()) / 6;
				int imgY = location[1] + event.firstCardHeight / 3;
				Intent intent = new Intent(getActivitySafely(), DoubleLikeGuideActivity.class);
				intent.putExtra("image_pos", new Point(imgX, imgY));
				startActivity(intent);
			}
		}, 500);
	}

	private void printViewCoordinate(View view) {
		// Only logs four readings of the pager's position and visible area; it changes nothing.
		Log.d(TAG, "printViewCoordinate");
		Rect r = new Rect();
		mVpTagCate.getGlobalVisibleRect(r);
		Log.d(TAG, "global rect: " + r.toShortString());
		Rect r2 = new Rect();
		mVpTagCate.getLocalVisibleRect(r2);
		Log.d(TAG, "visible rect: " + r2.toShortString());
		int[] loc = new int[2];
		mVpTagCate.getLocationOnScreen(loc);
		Log.d(TAG, "loc on screen: " + loc[0] + ", " + loc[1]);

		int[] loc2 = new int[2];
		mVpTagCate.getLocationInWindow(loc2);
		Log.d(TAG, "loc on window: " + loc2[0] + ", " + loc2[1]);
	}

	/**
	 * Does nothing without tag data.
	 */
	private void useTagDetail() {
		if (mTagData != null) {

			// The child fragments are configured before the adapter is attached below, so each
			// list already has the tag id and admin info when the pager first shows it.
			updateFragmentsInfo();

			mFrHeader.setData(mTagData);

			if (!TextUtils.isEmpty(mTagData.title)) {
				// The title shown in the bar goes through StringLimit with a limit of 20; empty
				// titles leave the bar text untouched.
				String title = EditTextUtil.StringLimit(mTagData.title, 20);
				mTvTitle.setText(title);
			}

			//没有头像的品牌标签的头部高度会缩小
			if (mTagData.favorite_users == null || mTagData.favorite_users.size() == 0) {
				// The header container's height is replaced with tag_brand_video_height.
				ViewGroup.LayoutParams layoutParams = mLayoutHeaderContainer.getLayoutParams();
				layoutParams.height = getActivitySafely().getResources().getDimensionPixelOffset(R.dimen.tag_brand_video_height);
				mLayoutHeaderContainer.setLayoutParams(layoutParams);
			}

			if (mTagData.sharing != null) {
				mShareContent = mTagData.sharing.content;
				mShareUrl = mTagData.sharing.url;
				mShareImg = mTagData.sharing.pic_url;
			}

			// Only ever sets the flag true here; an unfavorited tag leaves it as it was.
			if (mTagData.favorited) {
				mIsSubsribed = true;
			}
			setupPopWindow();
			// A new adapter is built each time this runs, over the same fragment list.
			FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), mCateFragmentList);
			mVpTagCate.setAdapter(adapter);
			mVpTagCate.setCurrentItem(mCurCatePosition);
			BaseTagDetailFragment curFragment = (BaseTagDetailFragment) mCateFragmentList.get(mCurCatePosition);
			curFragment.onVisible();

			setupCurCateTypeState(mCurCatePosition);
		}
	}

	private void updateFragmentsInfo() {
		mFrHeader.setTagId(mTagId);
		mFrHeader.setIsAdmin(mTagData.manageable);
		mFrHeader.setTagName(mTagData.title);
		// isHasAdmin is true when at least one admin user exists.
		boolean isHasAdmin = mTagData.admin_users != null && mTagData.admin_users.size() > 0;
		int count = 0;
		// photo_count is a string. A null or non-numeric value leaves count at 0, so "has photo"
		// is false; for example, "12" gives true and "" gives false.
		try {
			count = Integer.parseInt(mTagData.photo_count);
		} catch (Exception e) {
		}
		mFrHeader.setIsHasPhoto(count > 0);
		mFrHeader.setIsHasAdmin(isHasAdmin);

		BeanDataAdminUser sponsor = null;
		List<BeanDataAdminUser> admins = null;
		// Copies the admin list and removes the first adopter from the copy, making it the
		// sponsor; the tag's own list is not changed. With no adopter, sponsor stays null and
		// admins is a full copy. With no admin list, both stay null.
		if (mTagData.admin_users != null) {
			admins = new ArrayList<BeanDataAdminUser>();
			admins.addAll(mTagData.admin_users);

			for (Iterator<BeanDataAdminUser> i = admins.iterator(); i.hasNext(); ) {
				BeanDataAdminUser element = i.next();
				if (element.adopter) {
					sponsor = element;
					i.remove();
					break;
				}
			}
		}
		// The user is the sponsor when the adopter's id equals the logged-in user's id.
		boolean isSponsor = sponsor != null && LoginPrefs.getInstance(getActivity()).getLoginData().id.equals(sponsor.id);
		mFrHeader.setIsSponsor(isSponsor);

		// Both list fragments get the same values and share the same admins list instance.
		for (Fragment f : mCateFragmentList) {
			BaseTagDetailFragment bf = (BaseTagDetailFragment) f;
			bf.setTagId(mTagId);
			bf.setIsAdmin(mTagData.manageable);
			bf.setTagName(mTagData.title);
			bf.setIsHasAdmin(isHasAdmin);
			bf.setIsHasPhoto(count > 0);
			bf.setSponsor(sponsor);
			bf.setAdmins(admins);
			bf.setIsSponsor(isSponsor);
			bf.setIsBrandSite(true);
		}
	}

	private void setupCurCateTypeState(int position) {
		// Any position other than 0 or 1 leaves the tab styles unchanged but still updates the
		// drag touch mode.
		switch (position) {
			case 0:
				mTvHotest.setTextColor(getActivitySafely().getResources().getColor(R.color.tag_detail_theme_orange));
				mVLineHotest.setVisibility(View.VISIBLE);
				mTvNewest.setTextColor(getActivitySafely().getResources().getColor(R.color.tag_detail_cate_text_normal));
				mVLineNewest.setVisibility(View.GONE);
				break;
			case 1:
				mTvHotest.setTextColor(getActivitySafely().getResources().getColor(R.color.tag_detail_cate_text_normal));
				mVLineHotest.setVisibility(View.GONE);
				mTvNewest.setTextColor(getActivitySafely().getResources().getColor(R.color.tag_detail_theme_orange));
				mVLineNewest.setVisibility(View.VISIBLE);
				break;
		}

		// Updates the drag layout's touch handling for the newly selected list.
		updateTopStatus(position);
	}

	//设置标题栏背景的透明度
	private void setTitleBarBgAlpha(float alpha) {
		// An alpha of 1 or more is clamped to 1 and gives the buttons their toolbar backgrounds;
		// below 1 the backgrounds are removed.
		if (alpha >= 1) {
			mTvTitle.setBackgroundResource(R.drawable.toolbar_btn_bkg_selector);
			mIvLeft.setBackgroundResource(R.drawable.toolbar_btn_bkg_selector);
			mIvMore.setBackgroundResource(R.drawable.toolbar_btn_bkg_selector);
			alpha = 1;
		} else {
			mIvMore.setBackgroundDrawable(null);
			mTvTitle.setBackgroundDrawable(null);
			mIvLeft.setBackgroundDrawable(null);
		}
		// The alpha becomes a hex byte put before a fixed RGB that depends on gender. For example,
		// 0.5 gives 127, "7f", "#7f181818" or "#7ffafafa"; 0.02 gives 5, "5", padded to "05"; 1
		// gives "ff".
		String alphaString = Integer.toHexString((int) (alpha * 255));
		String alphaPrefix = GenderUtil.isMale(getActivitySafely()) ? "#" + (alphaString.length() <= 1 ? "0" + alphaString : alphaString) + "181818"
				: "#" + (alphaString.length() <= 1 ? "0" + alphaString : alphaString) + "fafafa";
		mRlTitle.setBackgroundColor(Color.parseColor(alphaPrefix));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the post button and stops drag touches; portrait restores both.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
			mLayoutPost.setVisibility(View.GONE);
			mDragLayout.setTouchMode(false);
		}
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mLayoutPost.setVisibility(View.VISIBLE);
			mDragLayout.setTouchMode(true);
		}
	}

	/**
	 * Returns true when the back press was used to rotate back to portrait, and false to let the
	 * caller handle it.
	 */
	public boolean onBackPressed() {
		if (!isScreenPortrait()) {
			getActivitySafely().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			return true;
		}
		return false;
	}

	private void showBrandMenu() {
		prepareBrandMenu();
		if (mMenuDialog != null) {
			VdsAgent.showDialog(mMenuDialog);
		}
	}

	/**
	 * Builds a new dialog on every call and keeps it in mMenuDialog. It returns null without tag
	 * data, and showBrandMenu then shows whichever dialog was built last, if any.
	 */
	private Dialog prepareBrandMenu() {
		if (mTagData == null) {
			return null;
		}
		boolean isAdminUser = false;
		boolean isMasterUser = false;
		int normalLayoutId = R.layout.brand_menu_layout_normal;
		if (mTagData.admin_users != null && mTagData.admin_users.size() > 0) {
			// Only the first admin user is checked: the admin layout is used when that user is the
			// adopter and its id equals the current user id.
			BeanDataAdminUser adminUser = mTagData.admin_users.get(0);
			if (adminUser.adopter && UserUtil.getId() != null && UserUtil.getId().equals(adminUser.id)) {
				normalLayoutId = R.layout.brand_menu_layout_admin;
				isAdminUser = true;
			}
		}

		// Manageable users who did not get the admin layout get the master layout; everyone else
		// gets the normal one.
		if (!isAdminUser && mTagData.manageable) {
			normalLayoutId = R.layout.brand_menu_layout_master;
			isMasterUser = true;
		}

		mMenuDialog = new Dialog(getActivitySafely(), R.style.dialog_style);
		mMenuDialog.setContentView(normalLayoutId);
		Window win = mMenuDialog.getWindow();
		// The menu sits at the bottom of the window and is stretched to full width below.
		win.setGravity(Gravity.BOTTOM);
		win.setWindowAnimations(R.style.dialog_anim_style);

		WindowManager.LayoutParams lp = mMenuDialog.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;

		mMenuDialog.getWindow().setAttributes(lp);
		if (isAdminUser) {
			configMenuItemAdmin(mMenuDialog);
		} else if (isMasterUser) {
			configMenuItemMaster(mMenuDialog);
		} else {
			configMenuItemNormal(mMenuDialog);
		}
		return mMenuDialog;
	}

	private void configMenuItemNormal(Dialog dialog) {
		View share = dialog.findViewById(R.id.brand_menu_share);
		TextView like = (TextView) dialog.findViewById(R.id.brand_menu_like);
		View cancel = dialog.findViewById(R.id.brand_menu_cancel);

		if (mTagData != null) {
			// The like label and selected state show the favorited flag; the menu listener passes
			// that selected state to requestlike.
			if (mTagData.favorited) {
				like.setText(R.string.brand_menu_unlike);
				like.setSelected(true);
			} else {
				like.setText(R.string.brand_menu_like);
				like.setSelected(false);
			}
		}

		share.setOnClickListener(mMenuClickListener);
		like.setOnClickListener(mMenuClickListener);
		cancel.setOnClickListener(mMenuClickListener);
	}

	private void configMenuItemMaster(Dialog dialog) {
		View editInfo = dialog.findViewById(R.id.brand_menu_editinfo);
		View share = dialog.findViewById(R.id.brand_menu_share);
		// Only the master layout has the exit row; the admin and normal layouts do not bind one.
		View exitMaster = dialog.findViewById(R.id.brand_menu_exit_master);
		View cancel = dialog.findViewById(R.id.brand_menu_cancel);

		editInfo.setOnClickListener(mMenuClickListener);
		share.setOnClickListener(mMenuClickListener);
		exitMaster.setOnClickListener(mMenuClickListener);
		cancel.setOnClickListener(mMenuClickListener);
	}

	private void configMenuItemAdmin(Dialog dialog) {
		View editInfo = dialog.findViewById(R.id.brand_menu_editinfo);
		View share = dialog.findViewById(R.id.brand_menu_share);
		View cancel = dialog.findViewById(R.id.brand_menu_cancel);

		share.setOnClickListener(mMenuClickListener);
		editInfo.setOnClickListener(mMenuClickListener);
		cancel.setOnClickListener(mMenuClickListener);
	}

	/**
	 * 设置弹出菜单的响应事件
	 */
	private View.OnClickListener mMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.brand_menu_editinfo) {//编辑话题
				if (mTagData != null) {
					StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_manager_clicktoedit20);
					ContentValues cv = new ContentValues();
					cv.put("tag_id", mTagData.id);
					cv.put("created_at", System.currentTimeMillis());
					cv.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
					StatisticsUtil.post(getActivitySafely(), R.string.um_tag_manager_clicktoedit20, cv);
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
					// 2 equals TO_EDIT_TOPIC, so the result is handled in onActivityResult like
					// the pop window's edit row.
					startActivityForResult(intent, 2);
				}
			} else if (i == R.id.brand_menu_share) {//分享
				StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_manager_clicktoshare20);
				ContentValues cv = new ContentValues();
				cv.put("tag_id", mTagData.id);
				cv.put("created_at", System.currentTimeMillis());
				cv.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
				StatisticsUtil.post(getActivitySafely(), R.string.um_tag_manager_clicktoshare20, cv);

				StatisticsUtil.Umeng.onEvent(R.string.um_brandplat_share);
				gotoShare();
			} else if (i == R.id.brand_menu_exit_master) {//退出题主
				if (mTagData == null) {
					// Returning here skips the dismiss at the end, so the menu stays open.
					return;
				}
				StatisticsUtil.Umeng.onEvent(getActivitySafely(), R.string.um_tag_manager_clicktoresign20);
				ContentValues cv = new ContentValues();
				cv.put("tag_id", mTagData.id);
				cv.put("created_at", System.currentTimeMillis());
				cv.put("user_id", LoginPrefs.getInstance(getActivitySafely()).getLoginData().id);
				StatisticsUtil.post(getActivitySafely(), R.string.um_tag_manager_clicktoresign20, cv);

				// Unlike the pop window's quit row, this path has no pop window to dismiss; the
				// menu itself closes below.
				showQuitAdoptionDialog();
			} else if (i == R.id.brand_menu_like) {// 喜欢
				if (mFrHeader != null) {
					// The header performs the like request, given whether the like row was
					// selected, meaning already favorited.
					mFrHeader.requestlike(v.isSelected());
				}
			}
			// After any branch that does not return early, the menu closes.
			if (mMenuDialog != null && mMenuDialog.isShowing()) {
				mMenuDialog.dismiss();
			}
		}
	};

	/**
	 * The drag layout takes touches only when the current list says it should delegate them.
	 */
	private void updateTopStatus(int position) {
		BaseTagDetailFragment curFragment = (BaseTagDetailFragment) mCateFragmentList.get(position);
		mDragLayout.setTouchMode(curFragment.getShouldDelegateTouch());

		//如果不响应，并且展开的话，则回到顶部
		DragTopLayout.PanelState state = mDragLayout.getState();
		// If the list won't delegate touches while the panel is expanded, it is scrolled back to
		// its first item and touches are given to the drag layout.
		if (state == DragTopLayout.PanelState.EXPANDED) {
			if (!curFragment.getShouldDelegateTouch()) {
				curFragment.scrollToFirstItem();
				mDragLayout.setTouchMode(true);
			}
		}
	}

	@Override
	public void onRecyclerScroll(View recyclerView, String sourceName) {
		// Reads from AttachUtil whether the list is in its attached state.
		boolean isAttached = AttachUtil.isRecyclerViewAttach((RecyclerView) recyclerView);
		String curTitle = mTitles[mCurCatePosition];
		// Only scrolls from the selected tab count; sourceName is matched against mTitles by
		// simple class name.
		if (sourceName.equals(curTitle)) {
			mDragLayout.setTouchMode(isAttached);
			if (!isAttached) {//只有滑动底下的时候，才能滑动
				// When the list is not attached and the panel is not collapsed, the top view is
				// closed and the title bar is set fully opaque.
				if (mDragLayout.getState() != DragTopLayout.PanelState.COLLAPSED) {
					mDragLayout.closeTopView(false);
					setTitleBarBgAlpha(1);
				}
			}
		}
	}

	/**
	 * Simple class names in the same order as mCateFragmentList, used to match scroll sources to
	 * the selected tab.
	 */
	private final String[] mTitles = new String[]{BrandHottestFragment.class.getSimpleName(), TagNewestFragment.class.getSimpleName()};

	/**
	 * 监听DragTopLayout的滑动状态
	 */
	private DragTopLayout.PanelListener mPanelListener = new DragTopLayout.PanelListener() {
		public void onSliding(float ratio) {
			// A ratio of 1 or less maps to alpha 1 - ratio; for example, 1 gives transparent, 0
			// gives opaque, and 0.25 gives 0.75, which is 191 or "bf". Larger ratios are ignored,
			// so the last alpha stays.
			if (ratio <= 1) {
				setTitleBarBgAlpha(1 - ratio);
			}
		}

		public void onRefresh() {
			Log.d(TAG, "onRefresh");
		}

		public void onPanelStateChanged(DragTopLayout.PanelState state) {
			// When the panel expands, the tabs that are not selected scroll back to their first
			// item, so switching tabs afterwards starts at the top.
			if (state == DragTopLayout.PanelState.EXPANDED) {//上推
				for (int i = 0; i < mCateFragmentList.size(); i++) {
					if (i != mCurCatePosition) {
						((BaseTagDetailFragment) mCateFragmentList.get(i)).scrollToFirstItem();
					}
				}
			}

		}
	};
}
