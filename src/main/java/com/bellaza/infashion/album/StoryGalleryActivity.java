/*
 * Album screen where the user picks photos in a gallery, puzzle or story tab, then sends the
 * selection on to the camera, the publishing editors, template editing, MV templates or story
 * editing. Launch extras, chiefly the "from" source, are read once in onCreate into flags. These
 * flags fix which tabs exist, which tab opens first, the photo limit and where each step leads.
 * Tab fragments are created lazily and swapped by a task that runs 100 ms later, shows one
 * fragment and hides the previous one; the fragments call back through IGalleryActivityCallback
 * for previews, the camera, next and back. Selections go to browser screens through static lists
 * and come back through result codes handled in onActivityResult, while EventBus events can close
 * the screen and StoryGalleryManager's shared state is reset on create and on destroy.
 */
package com.bellaza.infashion.album;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.Data.StoryGalleryManager;
import com.bellaza.infashion.album.activity.StoryGalleryBrowserActivity;
import com.bellaza.infashion.album.callback.IGalleryActivityCallback;
import com.bellaza.infashion.album.dialog.ExitConfirmDialog;
import com.bellaza.infashion.album.fragment.BaseCallbackFragment;
import com.bellaza.infashion.album.fragment.GalleryTabFragment;
import com.bellaza.infashion.album.fragment.PuzzleFragment;
import com.bellaza.infashion.album.fragment.StoryFragment;
import com.bellaza.infashion.album.widget.GallerySwitchLayout2;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.event.album.GalleryToPublishEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.UserUtil;
import com.bellaza.infashion.story.StoryEditActivity;
import com.bellaza.infashion.story.activity.StoryDetailsAct;
import com.bellaza.infashion.story.bean.FinishEditEvent;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts one visible fragment at a time inside R.id.container and implements
 * IGalleryActivityCallback, so those fragments can report photo taps, camera taps, next and back
 * to this activity.
 */
@RouterPath(path = "diary/album")
public class StoryGalleryActivity extends BaseActivity implements
		IGalleryActivityCallback {
	/**
	 * PatchProxy reads this field to decide whether a method call goes to a patch instead of the
	 * body that follows the guard.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * These tags serve both as FragmentManager tags when fragments are added and as keys for
	 * getFragment, so the three values must stay distinct.
	 */
	public static final String TAG_GALLERY = "tag_gallery";
	public static final String TAG_STORY = "tag_story";
	public static final String TAG_PUZZLE = "tag_puzzle";

	public static final int REQ_CODE_CAMERA = 1000; // 相册-->相机

	public static final int RSP_CODE_FROM_CAMERA_NONE = 1001;
	public static final int RSP_CODE_FROM_CAMERA_ALBUM = 1002;
	public static final int RSP_CODE_FROM_CAMERA_CLOSE = 1003; // 来自相册，其它地方RSP_CODE_FROM_PIC_CLOSE
																// 会当做相册-相机关闭的

	public static final int REP_CODE_FROM_PIC_CLOSE = 1004; // 图片浏览界面-->图片编辑界面
	/**
	 * onActivityResult treats 1004 (restore the selection), 1005 (reset and finish) and 1006
	 * (continue to the next step) as result codes from the screens this activity starts.
	 */
	public static final int REP_CODE_FROM_EDIT_CLOSE = 1005; // 图片编辑-->讲故事-->style界面
	public static final int REP_CODE_FROM_PIC_DONE = 1006; // 图片编辑-->发布界面
	public static final int REP_CODE_FROM_EDIT_LIMIT = 1007; // 图片编辑-->故事编辑

	/**
	 * These request codes pick the follow-up step when a browser returns with result 1051.
	 */
	public static final int REQ_CODE_FROM_NORMAL = 1008; // 图片浏览界面-->图片item预览
	public static final int REQ_CODE_FROM_PUZZLE = 1009; // 图片浏览界面-->拼图图片itme预览
	public static final int REQ_CODE_FROM_MV = 1010;//MV模板选择

	public static final String TAG = StoryGalleryActivity.class.getSimpleName();

	/**
	 * Static hand-off slot that onActivityResult reads for result codes 1050 and 1051; it is
	 * cleared right after reading so a later result cannot apply the same list again.
	 */
	public static List<GalleryItem> sSelectedDatas;

	/**
	 * Single-mode flags filled in by initIntentStaff; any one of them hides the tab switcher in
	 * initLogic and decides which fragment opens first.
	 */
	public boolean mOnlyGallery;
	private boolean mOnlyStory;
	private boolean mOnlyPuzzle;
	public boolean mOnlyMV;
	/**
	 * Lets the exit confirmation appear at most once per activity instance; after it has been
	 * shown, the next unconsumed back press finishes.
	 */
	boolean mHasShowConfirmDialog;
	/**
	 * When goToPublish builds the filter_id extra, the filter id wins over the filter key.
	 */
	private String mFilterKey;
	private String mFilterId;

	/**
	 * Each fragment is created lazily by getFragment and kept for the activity's lifetime;
	 * onBackPressed, onCallBigPhoto and goToDone compare mCurFragment with these fields by
	 * reference.
	 */
	private Fragment mFragmentGallery, mFragmentStory, mFragmentPuzzle;

	/**
	 * The fragment currently shown. It changes only when ChangeFragmentTask runs, 100 ms after a
	 * switch is requested, so it stays null until the first switch completes.
	 */
	private Fragment mCurFragment;

	/**
	 * Photos passed in by the camera when mFrom is gallery_from_camera; they are handed to the
	 * gallery fragment when that fragment is created.
	 */
	private List<GalleryItem> mPreDatas;

	/**
	 * Number of photos chosen before this screen opened, read from selected_count; goToCamera adds
	 * it to the size of the current selection.
	 */
	private int mGallerySelectedCount = 0;
	private int mStorySelectedCount = 0;

	/**
	 * Source tag of the caller. Most branching in this class (tabs, camera target, publish target,
	 * camera tile, video) compares it with fixed strings.
	 */
	private String mFrom = "gallery_from_default";
	/**
	 * Upper bound on photos the gallery fragment lets the user select: 9 minus selected_count, or
	 * 1 for topic, trace-sticker and illuminate launches.
	 */
	private int mMaxPhotoCount = 9;
	private boolean mHideGalleryCamera = false;

	private GallerySwitchLayout2 mVSwitcher;
	/**
	 * Read from story_beta; when it is false, initIntentStaff forces gallery-only mode and turns
	 * story mode off.
	 */
	private boolean mABTestStory = true;
	private boolean mTipEnabled = false;
	/**
	 * Created together with the activity and used to delay fragment switches; onDestroy removes
	 * any switch still pending.
	 */
	private Handler mHandler = new Handler();
	private boolean mFromNewGuide = false;
	private boolean mIsFromSimplePlay; // 从简易玩法进入相册

	private boolean mIsShowVideo = false;
	private String mStoryPreviewShow;

	private ProgressBar mProgressBar;

	/**
	 * Read from flag_story_gallery_anchor_needed. It also backs getIsScroll, which chooses how
	 * StoryGalleryManager is reset, and seeds both auto-step flags.
	 */
	public boolean mIsFromNeed;
	public boolean mIsNeedScroll;//是否需要自动跳到下一步
	public boolean mIsNeedClickMenu;//是否需要自动跳到下一步

	private int mGalleryStyle = 0;//0 习惯；1 没有照相头的样式；2 有照相头的样式


	/**
	 * Order matters here. EventBus registration comes first. The saved support-fragment state is
	 * dropped before super.onCreate so the FragmentManager does not restore old fragments.
	 * initBottom must run before initLogic, because initLogic uses mVSwitcher.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If PatchProxy reports a patch for this method, the call is dispatched to the patch and
		// the body below is skipped; the same guard opens most methods in this class.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6398, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6398, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		if (! EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if (savedInstanceState != null) {
			// With the support library's saved fragment key removed, every fragment is rebuilt
			// through getFragment rather than restored without the activity's fields pointing at
			// it.
			savedInstanceState.putParcelable("android:support:fragments", null);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story_gallery_activity);
		initIntentStaff();
		// Needs mIsFromNeed, so it must run after initIntentStaff.
		initSotryData();
		initBottom();
		initLogic();
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6399, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6399, new Class[0], Void.TYPE);
			return;
		}
		super.onDestroy();
		if (mHandler != null) {
			mHandler.removeCallbacks(mChangeTask);
		}
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if (getIsScroll()) {
			StoryGalleryManager.getInstance().resetDataForScroll();
		} else {
			StoryGalleryManager.getInstance().resetData();
		}
	}

	/**
	 * Shown only from onBackPressed; the dialog's exit button finishes the album with the
	 * slide-down animation.
	 */
	private void showConfirmDialog() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6400, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6400, new Class[0], Void.TYPE);
			return;
		}
		ExitConfirmDialog dialog = new ExitConfirmDialog(this);
		dialog.setExitClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            //退出
			@Override
			public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 6440, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 6440, new Class[]{View.class}, Void.TYPE);
                    return;
                }
				// Overwrites login_guide_gray with "1" on the initial data before finishing.
				LoginPrefs.getInstance(StoryGalleryActivity.this).getInitialData().login_guide_gray = "1";
				finish();
				overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
			}
		});
		dialog.show();
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6401, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6401, new Class[0], Void.TYPE);
			return;
		}
		super.onResume();
		// Each resume re-reads the story fragment's selection, but only while the story tab is the
		// current fragment.
		if (isStoryMode() && mFragmentStory != null) {
			((StoryFragment) mFragmentStory).refreshSelectData();
		}
	}

	/**
	 * Copies configuration from login prefs and the launch intent into fields. Later blocks
	 * override earlier ones, which sets precedence: gallery_from_story_pick forces story mode, and
	 * a false story_beta, checked last, forces gallery-only mode with story off.
	 */
	private void initIntentStaff() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6402, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6402, new Class[0], Void.TYPE);
			return;
		}
		mABTestStory = LoginPrefs.getInstance(this).getInitialData().story_beta;
		mTipEnabled = false;
		// show_tips is read only when both snsTxt and snsTxt.story exist; otherwise tips stay
		// disabled.
		if (LoginPrefs.getInstance(this).getInitialData().snsTxt != null && LoginPrefs.getInstance(this).getInitialData().snsTxt.story != null) {
			mTipEnabled = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.show_tips;
		}
		Intent initalIntent = getIntent();
		if (initalIntent != null) {
			mFilterKey = initalIntent.getStringExtra("filter_key");
			mFilterId = initalIntent.getStringExtra("filter_id");
			mIsShowVideo = initalIntent.getBooleanExtra("gallery_show_video", false);
			mFromNewGuide = initalIntent.getBooleanExtra("from_new_guide", false);
			String topicId = initalIntent.getStringExtra("topic_id");
			// A non-empty topic_id sends a tag-select statistic that carries the login token.
			if (!TextUtils.isEmpty(topicId)) {
				StatisticsUtil.Umeng.onEvent(R.string.um_tag_selecttu);
				ContentValues values = new ContentValues();
				values.put("token", "" + LoginPrefs.getInstance(this).getLoginData()._token);
				values.put("tag_id", topicId);
				StatisticsUtil.post(this, R.string.um_tag_selecttu, values);
			}
			mStoryPreviewShow = initalIntent.getStringExtra("story_preview_show");
			String from = initalIntent.getStringExtra("from");
			if (!TextUtils.isEmpty(from)) {
				mFrom = from;
			}
			mIsFromNeed = initalIntent.getBooleanExtra("flag_story_gallery_anchor_needed",false);
			// Launches from these sources show the gallery alone, without the tab switcher.
			mOnlyGallery = ("gallery_from_publish".equals(mFrom)
                    || "gallery_from_guide".equals(mFrom)
                    || "gallery_from_magic_guide".equals(mFrom)
                    || "gallery_from_simplify_publish".equals(mFrom)
                    || "camera_trace_sticker".equals(mFrom)
                    ) ? true : false;
			int hasSelectedCount = initalIntent.getIntExtra("selected_count", 0);
			// Topic, trace-sticker and illuminate launches allow exactly one photo. Any other
			// launch lowers the limit by the photos already chosen, e.g. selected_count 3 gives 9
			// - 3 = 6.
			if (!TextUtils.isEmpty(initalIntent.getStringExtra("topic_id")) || "camera_trace_sticker".equals(mFrom) || "camera_illuminate".equals(mFrom)) {
				mMaxPhotoCount = 1;
				mOnlyGallery = true;
			} else {
				mMaxPhotoCount = mMaxPhotoCount - hasSelectedCount;
			}
			mIsFromSimplePlay = initalIntent.getBooleanExtra("from_simple_play", false);
			mHideGalleryCamera = initalIntent.getBooleanExtra("gallery_sub_hide_camera", false);
		}

		if ("gallery_from_camera".equals(mFrom)) {
			mPreDatas = (List<GalleryItem>) getIntent().getSerializableExtra("extra_photos");
		}
		// Reads the same extra as hasSelectedCount above, but keeps it in a field for goToCamera
		// and getGallerySelectedCount.
		mGallerySelectedCount = getIntent().getIntExtra("selected_count", 0);
		if (initalIntent != null && initalIntent.getBooleanExtra("gallery_tab_story", false)) {
			mOnlyStory = true;
		} else {
			mOnlyStory = false;
		}
		if (initalIntent != null && initalIntent.getBooleanExtra("gallery_tab_puzzle", false)) {
			mOnlyPuzzle = true;
		} else {
			mOnlyPuzzle = false;
		}
		// Either gallery_tab_mv or tab_show_mv turns MV mode on.
		if ((initalIntent != null && initalIntent.getBooleanExtra("gallery_tab_mv", false)) ||
				initalIntent.getBooleanExtra("tab_show_mv",false)) {
			mOnlyMV = true;
		} else {
			mOnlyMV = false;
		}
		// Both auto-step flags start from the anchor flag.
		setmIsNeedScroll(mIsFromNeed);
		setmIsNeedClickMenu(mIsFromNeed);
		if ("gallery_from_story_pick".equals(mFrom)) {
			mOnlyStory = true;
		}
		// Runs last among the flag assignments, so the story_beta switch overrides every earlier
		// tab choice.
		if (!mABTestStory) {
			mOnlyGallery = true;
			mOnlyStory = false;
		}

		// Must follow the mOnlyMV and mFrom assignments, since the style depends on both.
		initTabStyle();

	}

	/**
	 * 有照相头的MV样式
	 */
	private void initTabStyle(){
		// Sets mGalleryStyle: an MV launch from gallery_from_home gives 2, any other MV launch
		// gives 1, and a non-MV launch gives 0. getFragment passes the value to the gallery
		// fragment, and the MV continue statistic is chosen by it.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6403, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6403, new Class[0], Void.TYPE);
			return;
		}
		if(mOnlyMV){
			if ("gallery_from_home".equals(mFrom)) {
				mGalleryStyle = 2;
			} else {
				mGalleryStyle = 1;
			}
		} else {
			mGalleryStyle = 0;
		}

	}

	private void initLogic() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6404, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6404, new Class[0], Void.TYPE);
			return;
		}
		// Any single-mode flag hides the switcher. The checks run in the order gallery, puzzle,
		// story, MV, so when several flags are set the earliest wins. With no flag set, the
		// switcher stays visible and the gallery opens.
		if (mOnlyGallery || mOnlyStory || mOnlyPuzzle || mOnlyMV) {
			mVSwitcher.setVisibility(View.GONE);
		}
		if (mOnlyGallery) {
			onGalleryButtonClicked();
		} else if (mOnlyPuzzle) {
			onPuzzleButtonClicked();
		} else if (mOnlyStory) {
			onStoryButtonClicked();
		}else if(mOnlyMV){
			// MV mode still shows the gallery fragment; onMVButtonClicked only adds an entry
			// statistic before the switch.
			onMVButtonClicked();
		} else {
			onGalleryButtonClicked();
		}

	}

	private void initBottom() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6405, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6405, new Class[0], Void.TYPE);
			return;
		}
		// Binds the progress bar and the tab switcher; a tap on the switcher goes to
		// onBottomButtonClicked with the index of the tapped item.
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar1);

		mVSwitcher = (GallerySwitchLayout2) findViewById(R.id.switcher);
		mVSwitcher.setOnItemClickListener(new GallerySwitchLayout2.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onItemClicked(View view, int position) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 6441, new Class[]{View.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(position)}, this, changeQuickRedirect, false, 6441, new Class[]{View.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
				onBottomButtonClicked(position);
			}
		});
	}

	private void initSotryData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6406, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6406, new Class[0], Void.TYPE);
			return;
		}
		// Uses the same scroll-dependent reset as onDestroy, then clears StoryGalleryManager's
		// callbacks.
		if (getIsScroll()) {
			StoryGalleryManager.getInstance().resetDataForScroll();
		} else {
			StoryGalleryManager.getInstance().resetData();
		}
		StoryGalleryManager.getInstance().resetCallBack();
	}

	private void statistics(int key) {
		if (PatchProxy.isSupport(new Object[]{new Integer(key)}, this, changeQuickRedirect, false, 6407, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(key)}, this, changeQuickRedirect, false, 6407, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// Sends the event to the Umeng counter and also to the statistics post, with the user id
		// and the current time in milliseconds as a string.
		String id = UserUtil.getId();
		StatisticsUtil.Umeng.onEvent(key);
		ContentValues values = new ContentValues();
		values.put("user_id", id);
		values.put("created_at", "" + System.currentTimeMillis());
		StatisticsUtil.post(this, key, values);
	}

	public int getGallerySelectedCount() {
		return mGallerySelectedCount;
	}

	// bottom button
	void onBottomButtonClicked(int position) {
		if (PatchProxy.isSupport(new Object[] { position },
				this,
				changeQuickRedirect,
				false,
				6408,
				new Class[] { int.class },
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { position },
					this,
					changeQuickRedirect,
					false,
					6408,
					new Class[] { int.class },
					void.class);
			return;
		}
		// Switcher index 0 is the gallery, 1 the puzzle and 2 the story tab, and each records its
		// own click statistic; any other index falls back to the gallery without a statistic.
		switch (position) {
			case 0:
				onGalleryButtonClicked();
				StatisticsUtil.ALL.onEvent(R.string.um_client_albumpage_commonclick_30);
				break;
			case 1:
				onPuzzleButtonClicked();
				StatisticsUtil.ALL.onEvent(R.string.um_client_albumpage_ptclick_30);
				break;
			case 2:
				onStoryButtonClicked();
				StatisticsUtil.ALL.onEvent(R.string.um_client_albumpage_storyclick_30);
				break;
			default:
				onGalleryButtonClicked();
				break;
		}
	}

	// gallery tab clicked
	boolean onGalleryButtonClicked() {
		if (PatchProxy.isSupport(new Object[] {},
				this,
				changeQuickRedirect,
				false,
				6409,
				new Class[] {},
				boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] {},
					this,
					changeQuickRedirect,
					false,
					6409,
					new Class[] {},
					boolean.class);
		}
		// Returns true only when a switch was scheduled. Because mCurFragment changes only after
		// the delay, two quick taps on the same tab both return true, and the second replaces the
		// first pending switch.
		boolean ret = false;
		if (mFragmentGallery == null
				|| mCurFragment != mFragmentGallery) {
			ret = switchFragment(TAG_GALLERY);
		}
		return ret;
	}

	// puzzle tab clicked
	boolean onPuzzleButtonClicked() {
		if (PatchProxy.isSupport(new Object[] {},
				this,
				changeQuickRedirect,
				false,
				6410,
				new Class[] {},
				boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] {},
					this,
					changeQuickRedirect,
					false,
					6410,
					new Class[] {},
					boolean.class);
		}
		// Same rule as the gallery tab, applied to the puzzle fragment.
		boolean ret = false;
		if (mFragmentPuzzle == null
				|| mCurFragment != mFragmentPuzzle) {
			ret = switchFragment(TAG_PUZZLE);
		}
		return ret;
	}

	// mv clicked
	boolean onMVButtonClicked() {
		if (PatchProxy.isSupport(new Object[] {},
				this,
				changeQuickRedirect,
				false,
				6411,
				new Class[] {},
				boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] {},
					this,
					changeQuickRedirect,
					false,
					6411,
					new Class[] {},
					boolean.class);
		}
		boolean ret = false;
		// The MV entry statistic is recorded even when the gallery is already current; the switch
		// itself reuses TAG_GALLERY.
		StatisticsUtil.Umeng.onEvent(R.string.um_client_album_mvpage_enter);
		StatisticsUtil.post(this, R.string.um_client_album_mvpage_enter);

		if (mFragmentGallery == null
				|| mCurFragment != mFragmentGallery) {
			ret = switchFragment(TAG_GALLERY);
		}
		return ret;
	}

	// story tab clicked
	boolean onStoryButtonClicked() {
		if (PatchProxy.isSupport(new Object[] {},
				this,
				changeQuickRedirect,
				false,
				6412,
				new Class[] {},
				boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[] {},
					this,
					changeQuickRedirect,
					false,
					6412,
					new Class[] {},
					boolean.class);
		}
		boolean ret = false;
		if (mFragmentStory == null
				|| mCurFragment != mFragmentStory) {
			ret = switchFragment(TAG_STORY);
		}
		return ret;
	}

	boolean isStoryMode() {
		// Compares references, so the result is also true while both fields are still null before
		// any switch; onResume guards against that with its own null check.
		return mCurFragment == mFragmentStory;
	}

	BaseCallbackFragment getCallback() {
		// Casts whichever fragment is current; the result is null until ChangeFragmentTask has
		// shown the first fragment, which is why callers check it.
		return (mCurFragment != null ? ((BaseCallbackFragment) mCurFragment) : null);
	}

	BaseCallbackFragment getGalleryCallback() {
		if (PatchProxy.isSupport(new Object[] {},
				this,
				changeQuickRedirect,
				false,
				6413,
				new Class[] {},
				BaseCallbackFragment.class)) {
			return (BaseCallbackFragment) PatchProxy.accessDispatch(new Object[] {},
					this,
					changeQuickRedirect,
					false,
					6413,
					new Class[] {},
					BaseCallbackFragment.class);
		}
		//当前的fragment是GalleryFragment时直接返回
		if (mCurFragment != null && mCurFragment instanceof GalleryTabFragment) {
			// Prefers the current fragment when it is a GalleryTabFragment, and otherwise looks up
			// the fragment added under TAG_GALLERY, which is null if the gallery was never added.
			return (BaseCallbackFragment) mCurFragment;
		}

		return (BaseCallbackFragment) getSupportFragmentManager().findFragmentByTag(TAG_GALLERY);
	}

	Fragment getFragment(String tag) {
		if (PatchProxy.isSupport(new Object[]{tag},
				this,
				changeQuickRedirect,
				false,
				6414,
				new Class[]{String.class},
				Fragment.class)) {
			return (Fragment) PatchProxy.accessDispatch(new Object[]{tag},
					this,
					changeQuickRedirect,
					false,
					6414,
					new Class[]{String.class},
					Fragment.class);
		}
		// Creates each fragment at most once and caches it in its field. In story-only mode the
		// gallery is not created, and in gallery-only mode the story fragment is not created; the
		// field then stays null and null is returned, as it is for an unknown tag.
		Fragment ret = null;
		if (TAG_GALLERY.equals(tag)) {
			if (mFragmentGallery == null) {
				if (!mOnlyStory) {
					Bundle args = new Bundle();
					if(getIntent()!= null){
						// mv_info is forwarded as the intent holds it and may be absent.
						args.putSerializable("mv_info",getIntent().getSerializableExtra("mv_info"));
					}
					args.putInt("gallery_tab_fgt_style",mGalleryStyle);
					mFragmentGallery = Fragment.instantiate(this,GalleryTabFragment.class.getName(), args);
					// Camera-supplied photos are passed only when there is at least one; the
					// selection limit is set on every new gallery fragment.
					if (mPreDatas != null && mPreDatas.size() > 0) {
						((BaseCallbackFragment) mFragmentGallery).setPreDatas(mPreDatas);
					}
					((BaseCallbackFragment) mFragmentGallery).setMaxSelectedCount(mMaxPhotoCount);
				}
			}
			ret = mFragmentGallery;
		} else if (TAG_STORY.equals(tag)) {
			if (mFragmentStory == null) {
				if (!mOnlyGallery) {
					mFragmentStory = Fragment.instantiate(this, StoryFragment.class.getName());
				}
			}
			ret = mFragmentStory;
		} else if (TAG_PUZZLE.equals(tag)) {
			if (mFragmentPuzzle == null) {
				mFragmentPuzzle = Fragment.instantiate(this, PuzzleFragment.class.getName());
			}
			ret = mFragmentPuzzle;
		}
		return ret;
	}

	private String getRevertTag(String tag) {
		if (PatchProxy.isSupport(new Object[]{tag},
				this,
				changeQuickRedirect,
				false,
				6415,
				new Class[]{String.class},
				String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{tag},
					this,
					changeQuickRedirect,
					false,
					6415,
					new Class[]{String.class},
					String.class);
		}
		// Maps the story tag to the gallery tag and the gallery tag to the story tag; the puzzle
		// tag and any other value give null.
		String ret = null;
		if (TAG_STORY.equals(tag)) {
			ret = TAG_GALLERY;
		} else if (TAG_GALLERY.equals(tag)) {
			ret = TAG_STORY;
		}
		return ret;
	}

	private boolean switchFragment(String tag) {
		if (PatchProxy.isSupport(new Object[]{tag},
				this,
				changeQuickRedirect,
				false,
				6416,
				new Class[]{String.class},
				boolean.class)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{tag},
					this,
					changeQuickRedirect,
					false,
					6416,
					new Class[]{String.class},
					boolean.class);
		}
		// Defers the switch by 100 ms through the single shared mChangeTask. Pending callbacks are
		// removed first, so quick requests collapse into the last one: gallery then puzzle within
		// 100 ms shows only the puzzle. An empty or null tag schedules nothing and returns false.
		boolean ret = false;
		if(!TextUtils.isEmpty(tag)) {
			mChangeTask.setTag(tag);
			mHandler.removeCallbacks(mChangeTask);
			mHandler.postDelayed(mChangeTask, 100);
			ret = true;
		}
		return ret;
	}


	/**
	 * Performs the actual show and hide transaction for the tag set just before posting; because
	 * one instance is reused, calling setTag while a run is pending changes which fragment that
	 * run will show.
	 */
	private class ChangeFragmentTask implements Runnable {
		public static ChangeQuickRedirect changeQuickRedirect;


		private String tag = "";

		public void setTag(String tag) {
			this.tag = tag;
		}

		@Override
		public void run() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6442, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6442, new Class[0], Void.TYPE);
				return;
			}
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			// Looks the tag up first, so a fragment already added to the container is reused
			// rather than added twice.
			Fragment fgt = fragmentManager.findFragmentByTag(tag);
			if (fragmentManager.isDestroyed()) //防止activity销毁后产生NPE
				return;
			try {
				// A fragment not yet in the manager comes from getFragment and is added under its
				// tag, then shown while the previous one is hidden; hiding instead of removing
				// keeps the old fragment for a later return.
				if (fgt == null) {
					Fragment newFgt = getFragment(tag);
					if (!newFgt.isAdded()) {
						fragmentTransaction.add(R.id.container, newFgt, tag);
					}
					fragmentTransaction.show(newFgt);
					if (mCurFragment != null) fragmentTransaction.hide(mCurFragment);
					mCurFragment = newFgt;
				} else {
					// Showing the fragment that is already current would change nothing, so the
					// run ends without committing.
					if (mCurFragment == fgt) return;
					fragmentTransaction.show(fgt);
					if (mCurFragment != null) fragmentTransaction.hide(mCurFragment);
					mCurFragment = fgt;
				}
				// Every switch scrolls the newly current fragment back to its top.
				if (getCallback() != null) {
					getCallback().scrollToTop();
				}

				// Allowing state loss lets a delayed run that lands after onSaveInstanceState
				// commit instead of throwing; the change may then not survive a later state
				// restore.
				fragmentTransaction.commitAllowingStateLoss();

			} catch (Exception e) {
				// Any exception while building or committing the transaction is printed and not
				// rethrown.
				e.printStackTrace();
			}
		}
	}

	/**
	 * One task instance is shared by every switchFragment call so that removeCallbacks can cancel
	 * the pending run.
	 */
	private ChangeFragmentTask mChangeTask = new ChangeFragmentTask();

	private void goToPublish(List<String> paths) {
		if (PatchProxy.isSupport(new Object[]{paths}, this, changeQuickRedirect, false, 6417, new Class[]{List.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{paths}, this, changeQuickRedirect, false, 6417, new Class[]{List.class}, Void.TYPE);
			return;
		}

		// gallery_from_publish_add goes straight to launchPhotoEditForAdd. Every other source gets
		// an intent whose target component is chosen by mFrom, defaulting to publish2/photoedit.
		if ("gallery_from_publish_add".equals(mFrom)) {
			LauncherFacade.EDIT.launchPhotoEditForAdd(this,paths,null,null,null,null,null);
		} else {
			Intent publishIntent = new Intent();
			if ("gallery_from_simplify_publish".equals(mFrom)) {
				ComponentName componentName = new ComponentName(this, Router.getActivityClassName("publish2/simplifyedit"));
				publishIntent.setComponent(componentName);
			} else if ("camera_trace_sticker".equals(mFrom)) {
				publishIntent.putExtra("publishProtocal", getIntent().getStringExtra("publishProtocal"));
				publishIntent.putExtra("trace_id", getIntent().getStringExtra("trace_id"));
				ComponentName componentName = new ComponentName(this, Router.getActivityClassName("publish2/traceedit"));
				publishIntent.setComponent(componentName);
			} else if ("camera_illuminate".equals(mFrom)) {
				if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
					publishIntent.putExtra("id", getIntent().getStringExtra("id"));
				}
				ComponentName componentName = new ComponentName(this, Router.getActivityClassName("publish2/illuminateword"));
				publishIntent.setComponent(componentName);
			} else {
				ComponentName componentName = new ComponentName(this, Router.getActivityClassName("publish2/photoedit"));
				publishIntent.setComponent(componentName);
			}
			// A theme-publish launch replaces the forwarded from value with publish_open_theme.
			if (getIntent() != null && getIntent().getBooleanExtra("CAMERA_THEME_PUBLISH_OPEN", false)) {
				publishIntent.putExtra("from", "publish_open_theme");
			} else {
				publishIntent.putExtra("from", mFrom);
			}

			//发布传递固有topicID
			if (getIntent() != null && getIntent().getExtras() != null) {
				publishIntent.putExtra("topic_id", getIntent().getExtras().getString("topic_id"));
			}

			// gallery_from_publish carries the paths in the intent. Every other source registers
			// them with PublishHelper instead; if that init fails, a toast is shown and nothing is
			// launched.
			if ("gallery_from_publish".equals(mFrom)) {
				publishIntent.putExtra("extra_photos", (Serializable) paths);
			} else {
				//调用SDK接口
				String userId = LoginPrefs.getInstance(getApplicationContext()).getLoginData().id;
				String token = LoginPrefs.getInstance(getApplicationContext()).getLoginData()._token;
				boolean inited = PublishHelper.getInstance().initPublish(userId,token,paths,mIsFromSimplePlay);
				if (!inited) {
					toastShort("init failed, please retry");
					return;
				}
				// filter_id takes priority over filter_key: with filter_id "a" and filter_key "b"
				// the editor receives "a", and with neither set no filter extra is added.
				String filterIntent = "";
				if (!TextUtils.isEmpty(mFilterId)) {
					filterIntent = mFilterId;
				} else if (!TextUtils.isEmpty(mFilterKey)) {
					filterIntent = mFilterKey;
				} else {
					filterIntent = "";
				}
				if (inited && !TextUtils.isEmpty(filterIntent)) {
					publishIntent.putExtra("filter_id", filterIntent);
				}
			}
			if (mFromNewGuide) {
				publishIntent.putExtra("from_new_guide", true);
			}
			// The event is posted before the editor is launched.
			EventBus.getDefault().post(new GalleryToPublishEvent());
			LauncherFacade.EDIT.launchPhotoEditForPublish(this, publishIntent);

			// Only the publish-originated flow slides this screen out downward.
			if ("gallery_from_publish".equals(mFrom)) {
				overridePendingTransition(R.anim.delegate_activity_stay, R.anim.delegate_activity_bottom_out);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 6418, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 6418, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
			return;
		}
		// Two independent checks run on resultCode: first the selection hand-backs 1040, 1050 and
		// 1051, then the constants 1004, 1005 and 1006. Result 1040 carries the list in the intent
		// extras, while 1050 and 1051 take it from sSelectedDatas.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == 1040) {
			if (getCallback() != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					List<GalleryItem> selectDatas = (ArrayList<GalleryItem>) extras.getSerializable("extra_photos");
					getCallback().setSelectedItemList(selectDatas);
				}
			}
		} else if (resultCode == 1050) {
			List<GalleryItem> selectDatas = sSelectedDatas;
			sSelectedDatas = null;
			if (selectDatas != null && getCallback() != null) getCallback().setSelectedItemList(selectDatas);
		} else if (resultCode == 1051) {
			List<GalleryItem> selectDatas = sSelectedDatas;
			sSelectedDatas = null;
			if (selectDatas != null && getCallback() != null) getCallback().setSelectedItemList(selectDatas);

			// After restoring the selection, 1051 continues according to the request that opened
			// the browser: normal preview goes to goToDone, puzzle preview to template editing,
			// and MV preview to the MV template with a style-dependent statistic.
			if (requestCode == REQ_CODE_FROM_NORMAL) {
				goToDone();
			} else if (requestCode == REQ_CODE_FROM_PUZZLE) {
				gotoPuzzle();
			} else if (requestCode == REQ_CODE_FROM_MV) {
				gotoMv();
				if(mGalleryStyle == 2){
					StatisticsUtil.ALL.onEvent(R.string.um_client_album_makemv_continue);
				}else{
					StatisticsUtil.ALL.onEvent(R.string.um_client_album_uploadpage_continue);
				}

			}
		}

		if (resultCode == REP_CODE_FROM_PIC_CLOSE) { // 图片浏览-->图片编辑
			// In story mode, only the story fragment's first-click flag is updated and its
			// selection refreshed. Other tabs restore the list sent back under selectedItems.
			if (isStoryMode()) {
				Bundle extras = data.getExtras();
				if (extras != null && mFragmentStory != null) {
					boolean isFistClick = extras.getBoolean("isFistClick");
					((StoryFragment)mFragmentStory).setIsFirstClick(isFistClick);
					((StoryFragment)mFragmentStory).refreshSelectData();
				}
			} else {
				if (getCallback() != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						List<GalleryItem> selectDatas = (ArrayList<GalleryItem>) extras.getSerializable("selectedItems");
						getCallback().setSelectedItemList(selectDatas);
					}
				}
			}
		} else if (resultCode == REP_CODE_FROM_PIC_DONE) { // 图片编辑-->发布
			goToDone();
		} else if (resultCode == REP_CODE_FROM_EDIT_CLOSE) { // 图片编辑-->讲故事-->style
			// Resets StoryGalleryManager before closing the album.
			StoryGalleryManager.getInstance().resetData();
			finish();
		}
	}
	/**
	 * Closes the album only when the event reports isFinishGallery; other FinishAlbumEvent posts
	 * leave it open.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FinishAlbumEvent event){
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6419, new Class[]{FinishAlbumEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6419, new Class[]{FinishAlbumEvent.class}, Void.TYPE);
			return;
		}
		if(null != event){
			boolean isFinish = event.isFinishGallery();
			if(isFinish){
				finish();
			}
		}
	}

	/**
	 * Any non-null FinishEditEvent closes the album, whatever it contains.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FinishEditEvent event){
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 6420, new Class[]{FinishEditEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 6420, new Class[]{FinishEditEvent.class}, Void.TYPE);
			return;
		}
		if(null != event){
			finish();
		}
	}

	private boolean handleBottomBar(boolean show) {
		if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6421, new Class[]{Boolean.TYPE}, Boolean.TYPE)) {
			return (boolean) PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6421, new Class[]{Boolean.TYPE}, Boolean.TYPE);
		} else if (mVSwitcher != null) {
			// Shows or hides the tab switcher; on the unpatched path the method returns false.
			mVSwitcher.setVisibility(show ? View.VISIBLE : View.GONE);
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6422, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6422, new Class[0], Void.TYPE);
			return;
		}
		// Each existing fragment may consume the press, asked in the order gallery, puzzle, story
		// with short-circuit, so later fragments are not asked once one returns true; a consumed
		// press does nothing more here.
		if ((mFragmentGallery != null && ((BaseFragment) mFragmentGallery).onBackPressed())
				|| (mFragmentPuzzle != null && ((BaseFragment) mFragmentPuzzle).onBackPressed())
				|| (mFragmentStory != null && ((BaseFragment) mFragmentStory).onBackPressed())) {

		} else  {
			String loginGuideGray = LoginPrefs.getInstance(this).getInitialData().login_guide_gray;
			// 是否显示二级登录引导页灰度
			boolean isShowLoginGuideGray = "101".equals(loginGuideGray);
			// When the gray flag equals "101", the first unconsumed press shows the exit dialog
			// instead of finishing, and the next one finishes with the slide-down animation.
			if (isShowLoginGuideGray && !mHasShowConfirmDialog) {
				showConfirmDialog();
				mHasShowConfirmDialog = true;
			} else {
				finish();

				overridePendingTransition(0, R.anim.delegate_activity_bottom_out);
			}
		}
	}

	@Override
	public Intent getActivityIntent() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6423, new Class[0], Intent.class)) {
			return (Intent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6423, new Class[0], Intent.class);
		} else  {
			return getIntent();
		}
	}

	@Override
	public String getFrom() {
		return mFrom;
	}

	@Override
	public boolean isFromSimplePlay() {
		return mIsFromSimplePlay;
	}

	/**
	 * 是否支持显示视频
     */
	@Override
	public boolean supportShowVideo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6424, new Class[0], Boolean.TYPE)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6424, new Class[0], Boolean.TYPE);
		} else  {
			// Video is shown when the intent asks for it or when the caller is the home or camera
			// source.
			return mIsShowVideo || "gallery_from_home".equals(mFrom) || "gallery_from_camera".equals(mFrom);
		}
	}

    /**
     * 是否支持显示照相头
     */
	@Override
	public boolean supportShowCamera() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6425, new Class[0], Boolean.TYPE)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6425, new Class[0], Boolean.TYPE);
		} else  {
			// Only these four sources show the camera tile, and gallery_sub_hide_camera can still
			// hide it for any of them.
			return ("gallery_from_home".equals(mFrom) || "gallery_from_simplify_publish".equals(mFrom)
					|| "gallery_from_publish_add".equals(mFrom) || "camera_from_one_key_use".equals(mFrom)) && !mHideGalleryCamera;
		}
	}

	@Override
	public boolean onCallBottom(boolean show) {
		return false;
	}

	private boolean isBottomDisplayEnabled() {
		// True only when none of the gallery, story and puzzle single-mode flags is set; the MV
		// flag is not part of the check.
		return (!mOnlyGallery && !mOnlyStory && !mOnlyPuzzle);
	}

	//callback

	// show photo like gallery layout
	@Override
	public boolean onCallBigPhoto(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6426, new Class[]{Integer.TYPE}, Boolean.TYPE)) {
			return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6426, new Class[]{Integer.TYPE}, Boolean.TYPE);
		} else  {
			// Taps in the story tab open nothing here. In the gallery tab, tab type 2 opens the MV
			// browser and any other tab type the photo browser; the puzzle tab opens its own
			// browser.
			if (mCurFragment != mFragmentStory) {
				if (mCurFragment == mFragmentGallery) {
					if(((GalleryTabFragment)mFragmentGallery).getCurrTabType() == 2){
						gotoMVBrowser(position);
					} else{
						gotoGalleryBrowser(position);
					}
				} else if (mCurFragment == mFragmentPuzzle) {
					gotoPuzzleBrowser(position);
				}
			}
			return false;
		}
	}


	@Override
	public boolean onCallBack() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6427, new Class[0], Boolean.TYPE)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6427, new Class[0], Boolean.TYPE);
		} else  {
			// Sends the fragment's back action through the same consume-then-confirm logic as the
			// system back key.
			onBackPressed();
			return false;
		}
	}


	@Override
	public boolean onCallCamera() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6428, new Class[0], Boolean.TYPE)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6428, new Class[0], Boolean.TYPE);
		} else  {
			goToCamera();
			return false;
		}
	}

	@Override
	public boolean onCallNext(List<GalleryItem> selectDatas) {
		if (PatchProxy.isSupport(new Object[]{selectDatas}, this, changeQuickRedirect, false, 6429, new Class[]{List.class}, Boolean.TYPE)) {
			return (boolean) PatchProxy.accessDispatch(new Object[]{selectDatas}, this, changeQuickRedirect, false, 6429, new Class[]{List.class}, Boolean.TYPE);
		} else  {
			// goToDone reads the selection from the current fragment.
			goToDone();
			return false;
		}
	}


	/**
	 * 照相头点击跳转
	 */
	private void goToCamera() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6430, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6430, new Class[0], Void.TYPE);
			return;
		}
		// Needs a callback fragment to read the current selection from. One group of sources opens
		// the camera for a result and finishes; gallery_from_camera returns the selection to its
		// caller; home, publish_add and one_key_use start the camera directly. Any other source
		// does nothing.
		if (mCurFragment instanceof BaseCallbackFragment) {
			List<GalleryItem> datas = ((BaseCallbackFragment) mCurFragment).getSelectedItemList();
			Intent intent = new Intent();
			if ("gallery_from_default".equals(mFrom) || "gallery_from_publish".equals(mFrom) || "from_html".equals(mFrom) || "gallery_from_magic_guide".equals(mFrom) || "gallery_from_paster_mall_guide".equals(mFrom) || "gallery_from_simplify_publish".equals(mFrom)) {
				//相机来自相册
				if ("gallery_from_publish".equals(mFrom) || "gallery_from_paster_mall_guide".equals(mFrom)) {
					intent.putExtra("from", "camera_from_publish_gallery");
					// The camera may add only what is left: with mMaxPhotoCount 9 and 2 photos
					// chosen, it gets max_count 7.
					int maxCount = mMaxPhotoCount;
					if (datas != null && datas.size() > 0) {
						maxCount = mMaxPhotoCount - datas.size();
					}
					intent.putExtra("max_count", maxCount);
					intent.putExtra("start_count", 0);
				} else if ("gallery_from_simplify_publish".equals(mFrom)) {
					//简易发布传达topicID
					intent.putExtra("max_count", 1);
					intent.putExtra("from", mFrom);
					if (getIntent() != null && getIntent().getExtras() != null) {
						intent.putExtra("topic_id", getIntent().getExtras().getString("topic_id"));
					}
				} else {
					intent.putExtra("from", "camera_from_gallery");
				}
				List<String> photos = new ArrayList<String>();
				if (datas != null && datas.size() > 0) {
					for (GalleryItem data : datas) {
						photos.add(data.path);
					}
					intent.putExtra("extra_photos", (Serializable) photos);
				}
				// Counts both the photos picked here and those chosen before this screen opened,
				// e.g. 2 + 3 gives 5.
				intent.putExtra("selected_count", photos.size() + mGallerySelectedCount);
				if (mFromNewGuide) {
					intent.putExtra("from_new_guide", true);
				}
				// This instance finishes right after launching the camera, and onActivityResult
				// has no branch for REQ_CODE_CAMERA.
				InLauncher.startActivityWithNameForResult(this, intent, REQ_CODE_CAMERA, null, Router.getActivityClassName("camera/camera"));
				overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
				finish();
			} else if ("gallery_from_camera".equals(mFrom)) {
				Intent resultIntent = new Intent();
				if (datas != null && datas.size() > 0) {
					resultIntent.putExtra("extra_photos", (Serializable) datas);
				}
				// Result 1030 returns the selected items to the caller, or an intent without
				// photos when nothing is selected.
				setResult(1030, resultIntent);
				finish();
			} else if ("gallery_from_home".equals(mFrom)) {
				// Home and publish_add open the camera with not_reedit and leave the album open;
				// one_key_use also forwards the filter id and then closes the album.
				intent.putExtra("not_reedit", true);
				ComponentName componentName = new ComponentName(this, Router.getActivityClassName("camera/camera"));
				intent.setComponent(componentName);
				InLauncher.startActivity(this, intent);
				overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
			} else if ("gallery_from_publish_add".equals(mFrom)) {
				intent.putExtra("not_reedit", true);
				intent.putExtra("from", mFrom);
				ComponentName componentName = new ComponentName(this, Router.getActivityClassName("camera/camera"));
				intent.setComponent(componentName);
				InLauncher.startActivity(this, intent);
				overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
			} else if ("camera_from_one_key_use".equals(mFrom)) {
				intent.putExtra("not_reedit", true);
				intent.putExtra("from", mFrom);
				intent.putExtra("filter_id",mFilterId);
				ComponentName componentName = new ComponentName(this, Router.getActivityClassName("camera/camera"));
				intent.setComponent(componentName);
				InLauncher.startActivity(this, intent);
				overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
				finish();
			}
		}
	}

	/**
	 * 点击下一步
     */
	private void goToDone() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6431, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6431, new Class[0], Void.TYPE);
			return;
		}
		// Moves on from the current tab. Story mode either returns the selection (story_pick) or
		// opens story editing, the gallery tab goes to MV or publishing depending on its tab type,
		// and the puzzle tab goes to template editing.
		if (isStoryMode()) {
            if ("gallery_from_story_pick".equals(mFrom)) {
                BaseCallbackFragment storyCallback = getCallback();
                if (storyCallback != null) {
                    List<GalleryItem> selDatas = storyCallback.getSelectedItemList();
                    Intent intent = new Intent();
                    // The target class and photos are attached only when something is selected,
                    // but result 1060 is set either way before backing out.
                    if (selDatas != null && selDatas.size() > 0) {
                        intent.setClass(this, StoryEditActivity.class);
                        intent.putExtra("extra_photos", (Serializable) selDatas);
                    }
                    setResult(1060, intent);
                    // Goes through onBackPressed, so a fragment may consume the press or the exit
                    // dialog may appear instead of the screen finishing.
                    onBackPressed();
                }

            } else {
                //统计
                StatisticsUtil.Umeng.onEvent(R.string.um_story_edit);
                ContentValues values = new ContentValues();
                values.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
                values.put("created_at", System.currentTimeMillis());
                StatisticsUtil.post(this, "story_edit", values);
                BaseCallbackFragment storyCallback = getCallback();
                if (storyCallback != null) {
                    List<GalleryItem> selDatas = storyCallback.getSelectedItemList();
                    if (selDatas != null && selDatas.size() > 0) {
                        // Bit 1 of target is set before posting; this activity's own
                        // FinishAlbumEvent handler finishes only if the event reports
                        // isFinishGallery.
                        FinishAlbumEvent finishAlbumEvent = new FinishAlbumEvent();
                        finishAlbumEvent.target |= 1;
                        EventBus.getDefault().post(finishAlbumEvent);

                        Intent inputIntent = getIntent();
                        // A limitNum of 6 or the anchor flag hands the selection back through the
                        // static StoryEditActivity.sPassDatas with RESULT_OK, and the first case
                        // also tags story_from. Otherwise the stored story is cleared and story
                        // details open with the selection.
                        if (inputIntent != null && inputIntent.getIntExtra("limitNum", 0) == 6) {
                            StoryEditActivity.sPassDatas = selDatas;
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("story_preview_show", mStoryPreviewShow);
                            resultIntent.putExtra("story_from", "item add more");
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }
                        else if (mIsFromNeed) {
                            StoryEditActivity.sPassDatas = selDatas;
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("story_preview_show", mStoryPreviewShow);
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }
                        else {
                            // Deletes the images of the currently stored story and resets its
                            // saved preferences before the new story starts.
                            StoryHelper instance = StoryHelper.getInstance();
                            instance.deleteCompleteImages(instance.getStory());
                            instance.resetSharePreference();

                            StoryDetailsAct.launch(this, selDatas, mStoryPreviewShow, "gallery");
                        }
                    }
                }
            }
		} else {
			if (mCurFragment == mFragmentGallery) {
				// Tab type 2 routes to gotoMv and records makemv_continue for style 2 or
				// uploadpage_continue for any other style.
				if(((GalleryTabFragment)mFragmentGallery).getCurrTabType() == 2){
					gotoMv();
					// 制作MV页，点击下一步
					if(mGalleryStyle == 2){
						StatisticsUtil.ALL.onEvent(R.string.um_client_album_makemv_continue);
					}else{
						StatisticsUtil.ALL.onEvent(R.string.um_client_album_uploadpage_continue);
					}
				} else {
					BaseCallbackFragment galleryCallback = getCallback();
					if (galleryCallback != null) {
						List<GalleryItem> selDatas = galleryCallback.getSelectedItemList();
						List<String> paths = new ArrayList<String>();
						// Nothing happens when no photo is selected. Otherwise the paths go to
						// goToPublish, and the new-guide flow records an extra statistic.
						if (selDatas != null && selDatas.size() > 0) {
							for (GalleryItem item : selDatas) {
								paths.add(item.path);
							}
							StatisticsUtil.ALL.onEvent(R.string.um_client_album_beautifypic_continue);
							goToPublish(paths);
							if (mFromNewGuide) {
								StatisticsUtil.Umeng.onEvent(R.string.um_newguid_selectphoto_goon30);
								StatisticsUtil.post(getApplicationContext(), R.string.um_newguid_selectphoto_goon30);
							}

						}
					}
				}
			} else if (mCurFragment == mFragmentPuzzle) {
				gotoPuzzle();
			}

		}
	}

	/**
	 * 进入制作MV页
	 */
	private void gotoMv(){
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6432, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6432, new Class[]{}, Void.TYPE);
			return;
		}
		// Devices below API level 18 get a toast and never reach the MV template.
		if(Build.VERSION.SDK_INT < 18){
			ToastUtil.showTextShort(this,"您的安卓版本较低，不支持该功能");
			return;
		}
		BaseCallbackFragment galleryCallback = getCallback();
		if (galleryCallback != null) {
			List<GalleryItem> selDatas = galleryCallback.getSelectedItemList();
			ArrayList<String> paths = new ArrayList<String>();
			// The MV template opens only with a non-empty selection and receives its paths plus
			// the CAMERA_THEME_PUBLISH_OPEN flag.
			if (selDatas != null && selDatas.size() > 0) {
				for (GalleryItem item : selDatas) {
					paths.add(item.path);
					LogUtil.i("InMV","gallery path = "+item.path);
				}

				LauncherFacade.MV.launchMVTemplate(this,paths,getIntent() != null?getIntent().getExtras().getBoolean("CAMERA_THEME_PUBLISH_OPEN", false):false);
			}
		}

	}

	private void gotoPuzzle() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6433, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6433, new Class[0], Void.TYPE);
			return;
		}
		BaseCallbackFragment galleryCallback = getCallback();
		if (galleryCallback != null) {
			List<GalleryItem> selDatas = galleryCallback.getSelectedItemList();
			ArrayList<String> paths = new ArrayList<String>();
			// Template editing also needs at least one selected photo.
			if (selDatas != null && selDatas.size() > 0) {
				for (GalleryItem item : selDatas) {
					paths.add(item.path);
				}
				LauncherFacade.EDIT.launchTemplateEdit(this,paths);
			}
		}
	}

	/**
	 * 跳转到相册大图浏览页
     */
	private void gotoGalleryBrowser(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6434, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6434, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// The browser gets its data from static fields set here rather than from intent extras.
		StoryGalleryBrowserActivity.sSelectedDatas = getCallback().getSelectedItemList();

		GalleryItem target = null;
		int index = 0;
		int needThumbType = 0;
		List<GalleryItem> gifList = new ArrayList<>();
		// Position -1 means the preview button: it browses only the selected items, starts at the
		// first one and requests thumb type 1, and it returns early when the selection is empty.
		if (position == -1) { // btn
			if (StoryGalleryBrowserActivity.sSelectedDatas.isEmpty()) { // no photos
				return;
			}
			StatisticsUtil.ALL.onEvent(R.string.um_client_preview_btn_click);
			gifList.addAll(StoryGalleryBrowserActivity.sSelectedDatas);
			target = gifList.get(0);
			needThumbType = 1;
		} else { // item
			// 进入大图预览
			StatisticsUtil.ALL.onEvent(R.string.um_client_preview_pic_click);
			// A tapped item browses every item of media type 0 from the gallery, starting at the
			// tapped item's place in that filtered list; e.g. items of types [0, 1, 0] with
			// position 2 give a two-item list and index 1.
			List<GalleryItem> datas = getGalleryCallback().getAllItemList();
			target = datas.get(position);
			for(GalleryItem item : datas){
				if(item.getMediaType() == 0){
					gifList.add(item);
				}
			}
		}
		StoryGalleryBrowserActivity.sGalleryDatas = gifList;
		index = gifList.indexOf(target);
		Intent detailIntent = new Intent(this, StoryGalleryBrowserActivity.class);
		detailIntent.putExtra("from", mFrom);
		detailIntent.putExtra("from_simple_play", mIsFromSimplePlay);
		detailIntent.putExtra("max_count", mMaxPhotoCount);
		detailIntent.putExtra("current_index", index);
		//发布传递固有topicID
		if (getIntent() != null && getIntent().getExtras() != null) {
			detailIntent.putExtra("topic_id", getIntent().getExtras().getString("topic_id"));
		}
		// The browser is started only when a gallery fragment can be found; otherwise the static
		// fields are set but no screen opens.
		if (getGalleryCallback() != null) {
			if (mFromNewGuide) {
				detailIntent.putExtra("from_new_guide", true);
			}
			detailIntent.putExtra("need_thumb_type", needThumbType);
			startActivityForResult(detailIntent, REQ_CODE_FROM_NORMAL);
		}
	}

	/**
	 * 跳转到拼图详情页
     */
	private void gotoPuzzleBrowser(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6435, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6435, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// 进入大图预览
		Intent detailIntent = new Intent(this, StoryGalleryBrowserActivity.class);
		detailIntent.putExtra("from", mFrom);
		// The puzzle browser uses a fixed limit of 9, the raw position as index and the full
		// unfiltered item list.
		detailIntent.putExtra("max_count", 9);
		detailIntent.putExtra("current_index", position);
		if (mFromNewGuide) {
			detailIntent.putExtra("from_new_guide", true);
		}
		StoryGalleryBrowserActivity.sSelectedDatas = getCallback().getSelectedItemList();
		StoryGalleryBrowserActivity.sGalleryDatas = getCallback().getAllItemList();
		startActivityForResult(detailIntent, REQ_CODE_FROM_PUZZLE);
	}

	/**
	 * 进入MV预览页面
	 * @param position
     */
	private void gotoMVBrowser(int position){
		if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6436, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6436, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		Intent detailIntent = new Intent(this, StoryGalleryBrowserActivity.class);
		detailIntent.putExtra("from", mFrom);
		// MV selection bounds are fixed at 5 to 20 items, and the index is the raw position.
		detailIntent.putExtra("max_count",20);
		detailIntent.putExtra("min_count",5);
		detailIntent.putExtra("current_index", position);
		if (mFromNewGuide) {
			detailIntent.putExtra("from_new_guide", true);
		}
		StoryGalleryBrowserActivity.sSelectedDatas = getCallback().getSelectedItemList();
		StoryGalleryBrowserActivity.sGalleryDatas = getCallback().getAllItemList();
		startActivityForResult(detailIntent, REQ_CODE_FROM_MV);
	}

	public boolean getIsScroll() {
		// Returns mIsFromNeed, which decides between resetDataForScroll and resetData in
		// initSotryData and onDestroy.
		return mIsFromNeed;
	}

	public void setIsScroll(boolean mIsFromNeed) {
		this.mIsFromNeed = mIsFromNeed;
	}

	public boolean getmIsNeedScroll() {
		// Both auto-step flags are public and start equal to mIsFromNeed; these accessors let
		// other classes read or change them.
		return mIsNeedScroll;
	}

	public void setmIsNeedScroll(boolean mIsNeedScroll) {
		this.mIsNeedScroll = mIsNeedScroll;
	}
	public boolean getmIsNeedClickMenu() {
		return mIsNeedClickMenu;
	}

	public void setmIsNeedClickMenu(boolean mIsNeedClickMenu) {
		this.mIsNeedClickMenu = mIsNeedClickMenu;
	}

	public void showProgress(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6437, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6437, new Class[0], Void.TYPE);
			return;
		}
		// mProgressBar is bound in initBottom, so this must not be called before onCreate has run
		// it.
		mProgressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgress(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6438, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6438, new Class[0], Void.TYPE);
			return;
		}
		// INVISIBLE keeps the bar's layout space, so hiding it does not shift the other views.
		mProgressBar.setVisibility(View.INVISIBLE);
	}
	@Override
	public void finish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6439, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6439, new Class[0], Void.TYPE);
			return;
		}
		// The back press, the dialog exit, both events, the camera hand-offs and the result
		// handler all close the album through this method.
		super.finish();
	}
}
