/*
 * Base activity that ties lifecycle callbacks to app-wide services: page tracing, usage
 * statistics, push handling, background and foreground reporting, and touch logging. It also owns
 * three optional pieces of UI on the window decor view: a full-screen loading cover, a story
 * upload progress bar and a story-draft prompt dialog. The story bar is driven through EventBus.
 * showStoryProgress registers the activity, the story start, progress and complete events then
 * refresh or remove the bar, and onDestroy unregisters it. Most methods first ask PatchProxy
 * whether a replacement is registered on changeQuickRedirect; if so, they delegate to it and skip
 * their own body.
 */
package com.bellaza.infashion.lib.base.activity.compact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.busevent.StoryDraftGiveUpEvent;
import com.bellaza.infashion.lib.busevent.story.StoryCompleteEvent;
import com.bellaza.infashion.lib.busevent.story.StoryProgressEvent;
import com.bellaza.infashion.lib.busevent.story.StoryStartEvent;
import com.bellaza.infashion.lib.dialog.StoryPublishWarningDialog;
import com.bellaza.infashion.lib.drawable.InCameraAnimatorDrawable;
import com.bellaza.infashion.lib.function.AppRunStateTracer;
import com.bellaza.infashion.lib.function.GlobalToast;
import com.bellaza.infashion.lib.function.PageTraceBlackList;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.function.StoryDraftList;
import com.bellaza.infashion.lib.function.StoryProgressList;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.CustomLoadingView;
import com.bellaza.infashion.lib.widget.NotOverlayToast;
import com.bellaza.infashion.lib.widget.topprogress.StoryProgressView;
import com.bellaza.lib.comm.pushcore.PushServiceManager;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.event.SendMsgEvent;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.bellaza.lib.in.delegate.util.DisplayExceptionLogCollector;
import com.bellaza.router.Router;
import com.bellaza.styledfont.ViewCreateHookContextWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基于v7包AppCompatActivity的Activity基类
 */
public class BaseAppCompactActivity extends AppCompatActivity {
	private final String TAG = BaseAppCompactActivity.class.getSimpleName();
	/**
	 * Reset to false at the start of every onResume and set to true when that resume showed the
	 * draft dialog, so subclasses can read it to avoid opening competing UI.
	 */
	protected boolean mHasStoryDraft;
	/**
	 * Cached decor view, read later by the one-shot pre-draw listener registered in onCreate.
	 */
	private ViewGroup mDecorView;
	/**
	 * Legacy loading cover: a plain View whose background is the animated drawable below. Both are
	 * created lazily and set back to null in removeLoadingPage.
	 */
	private View mLoadingView;
	private InCameraAnimatorDrawable mLoadingDrawable;
	/**
	 * Shared hook that PatchProxy checks at the top of the methods. When a replacement is set for
	 * a method's number, that replacement runs instead of the method body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Progress bar placed on the decor view above the content. Whether it is attached (getParent
	 * non-null) is how show and hide know if the decor padding has already been shifted.
	 */
	private StoryProgressView mVStoryProgress;
	/**
	 * True from a UI_HIDDEN trim callback until the next onResume, so each background and
	 * foreground transition is reported once.
	 */
	private boolean mIsInBackground;
	private NotOverlayToast mNotOverlayToast;
	/**
	 * Loading cover used when useNewLoading is set. It is created in onCreate only when
	 * enableLoadingPage returns true.
	 */
	private CustomLoadingView mLoadingView2;
	/**
	 * Selects between CustomLoadingView and the legacy View plus drawable. It starts true and is
	 * not reassigned in this class.
	 */
	private boolean useNewLoading = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9382, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9382, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		Router.inject(this);
		PushServiceManager.getInstance().onActivityStart(this);
		// The class name is recorded in PageTracer unless blacklisted. onDestroy removes it under
		// the same check, which keeps the add and the remove paired.
		if (!PageTraceBlackList.isInBlackList(getClass().getName())) {
			PageTracer.instance().add(getClass().getName());
			PageTracer.instance().addRealPagePath(getClass().getName());
		}
		mNotOverlayToast = new NotOverlayToast(this);
		// enableLoadingPage is read here and again in onStart, onDestroy and the show and hide
		// methods, so an override should return the same value every time.
		if (enableLoadingPage()) {
			if (useNewLoading) {
				mLoadingView2 = new CustomLoadingView(this);
			} else {
				if (mLoadingView == null) {
					mLoadingView = new View(this);
				}
				if (mLoadingDrawable == null) {
					mLoadingDrawable = new InCameraAnimatorDrawable(this, mLoadingView);
				}
			}
		}
		mDecorView = (ViewGroup)getWindow().getDecorView();
		// One-shot listener: on the first pre-draw of the window it calls onFirstPreDraw, then
		// removes itself so later frames are not intercepted.
		mDecorView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9410, new Class[0], Boolean.TYPE)) {
					return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9410, new Class[0], Boolean.TYPE)).booleanValue();
				} else {
					onFirstPreDraw();
					mDecorView.getViewTreeObserver().removeOnPreDrawListener(this);
					// Returning false cancels this first drawing pass; because the listener was
					// removed above, the next passes draw normally.
					return false;
				}
			}
		});
	}

	@Override
	public void attachBaseContext(Context newBase) {
		if (PatchProxy.isSupport(new Object[]{newBase}, this, changeQuickRedirect, false, 9383, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{newBase}, this, changeQuickRedirect, false, 9383, new Class[]{Context.class}, Void.TYPE);
		} else {
			// Every view this activity inflates goes through the wrapped context returned by
			// ViewCreateHookContextWrapper.
			super.attachBaseContext(ViewCreateHookContextWrapper.wrap(newBase));
		}
	}

	/**
	 * Hook for subclasses, called once just before the window's first draw; it does nothing by
	 * default.
	 */
	public void onFirstPreDraw() {
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9384, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9384, new Class[0], Void.TYPE);
			return;
		}
		super.onStart();
		// The cover is attached here and removed only in onDestroy, so it stays attached across
		// stop and start. The parent check in addLoadingPage keeps a second onStart from adding it
		// twice.
		addLoadingPage();
		if (StoryProgressList.isInWhiteList(getClass().getName())) {
			// Stories matching 2004, the same code that syncCurStoryProgress and the complete
			// handler query, decide whether the bar is needed.
			List<Long> list = StoryHelper.getInstance().getSpecifiedStories(2004);
			if (list != null && list.size() > 0) {
				Log.e("onStart", "size: " + list.size());
				// Showing the bar also registers for story events, so a white-listed page starts
				// listening only if a matching story exists when it starts.
				showStoryProgress();
				syncCurStoryProgress();
			} else {
				Log.e("onStart", "size: 000");
			}
		}
	}

	@Override
	public void onStop() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9385, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9385, new Class[0], Void.TYPE);
			return;
		}
		super.onStop();
	}

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9386, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9386, new Class[0], Void.TYPE);
			return;
		}
		super.onPause();
		// Each pause is reported to the run-state tracer and ends the Umeng page named by the
		// simple class name. This matches the page start in onResume.
		AppRunStateTracer.getInstance().onPause(getClass().getName());
		StatisticsUtil.Umeng.onPageEnd(this.getClass().getSimpleName());
		StatisticsUtil.Umeng.onPause(this);
	}

	/**
	 * False until the first onResume. It lets onResume skip the real-path entry that onCreate has
	 * already added.
	 */
	private boolean isAddPathByCreate = false;

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9387, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9387, new Class[0], Void.TYPE);
			return;
		}
		super.onResume();
		// Example: create then resume adds the path once, from onCreate. A later pause then resume
		// adds it again, so each return to the page is recorded.
		if (isAddPathByCreate) {
			if (!PageTraceBlackList.isInBlackList(getClass().getName())) {
				PageTracer.instance().addRealPagePath(getClass().getName());
			}
		} else {
			isAddPathByCreate = true;
		}
		AppRunStateTracer.getInstance().onResume(getClass().getName());
		StatisticsUtil.Umeng.onPageStart(this.getClass().getSimpleName());
		StatisticsUtil.Umeng.onResume(this);
		// Coming back after onTrimMemory flagged the app as hidden: the flag is cleared and the
		// foreground state is reported once.
		if (mIsInBackground) {
			mIsInBackground = false;
			sendMessage(false);
			Log.e("onTrimMemory", "BELLAZA_app_show");
		}
		mHasStoryDraft = false;
		// On a white-listed page the draft prompt appears on every resume while StoryHelper still
		// has a draft. It keeps appearing until the user resumes editing or gives up.
		if (StoryDraftList.isInWhiteList(getClass().getName()) && StoryHelper.getInstance().hasDraft()) {
			goToStoryDraft();
			mHasStoryDraft = true;
		}
	}

	/**
	 * Builds the draft prompt. The positive action opens the story editor route. The negative
	 * action clears StoryHelper's saved preferences and posts StoryDraftGiveUpEvent so other
	 * subscribers can react.
	 */
	public void goToStoryDraft() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9388, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9388, new Class[0], Void.TYPE);
			return;
		}
		DialogManager.createInAlertDialog(this).setContent(getString(R.string.business_dialog_story_draft)).setPositive(
				getString(R.string.business_dialog_story_draft_positive), new InAlertDialog.OnActionClickListener() {
					@Override
					public void onActionClicked(View view) {
						if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9412, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9412, new Class[]{View.class}, Void.TYPE);
						} else {
							Router.toActivity(BaseAppCompactActivity.this, "diary/storyedit");
						}
					}
				}).setNegative(getString(R.string.business_dialog_story_draft_negative), new InAlertDialog.OnActionClickListener() {
			@Override
			public void onActionClicked(View view) {
				if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 9411, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 9411, new Class[]{View.class}, Void.TYPE);
				} else {
					StoryHelper.getInstance().resetSharePreference();
					EventBus.getDefault().post(new StoryDraftGiveUpEvent());
				}
			}
		}).build().show();
	}

	/**
	 * Empty hook for subclasses.
	 */
	public void showQuickMessage() {
	}

	/**
	 * Empty hook for subclasses.
	 */
	public void hideQuickMessage() {
	}

	/**
	 * Attaches the progress bar on top of the decor view and pushes the decor content down by the
	 * bar dimension. Outside the white list nothing happens. Repeated calls add the bar only while
	 * it has no parent.
	 */
	public void showStoryProgress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9389, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9389, new Class[0], Void.TYPE);
			return;
		}
		if (StoryProgressList.isInWhiteList(getClass().getName())) {
			// Registration happens here and not in onCreate, so story events reach this activity
			// only after the bar has been shown once.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
			if (mVStoryProgress == null) {
				mVStoryProgress = new StoryProgressView(this);
			}
			if (mVStoryProgress.getParent() == null) {
				dumpDecorView();
				ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
				// Example: with paddingTop 0, a bar dimension of 48px and a status bar of 72px,
				// the new top padding is 48 and the bar height is 48 + 72 - 48 = 72. The height
				// always works out to the status bar height minus the original top padding.
				int dp = (int)(decorView.getPaddingTop() + getResources().getDimension(R.dimen.bussiness_story_progress_height));
				LogUtil.d(TAG, "paddingTop: " + dp);
				decorView.setPadding(decorView.getPaddingLeft(), dp, decorView.getPaddingRight(), decorView.getPaddingBottom());
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						(int)getResources().getDimension(R.dimen.bussiness_story_progress_height) + DisplayUtil.getStatusBarHeight(this) - dp);
				LogUtil.d(TAG, "progress bar height: " + lp.height);
				decorView.addView(mVStoryProgress, lp);
			}
		}
	}

	/**
	 * Reverses showStoryProgress: the top padding drops by the bar dimension and the bar is
	 * detached. It returns early when the bar was never built or is not attached, so the padding
	 * is only reduced after a matching increase.
	 */
	public void hideStoryProgress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9390, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9390, new Class[0], Void.TYPE);
			return;
		}
		if (StoryProgressList.isInWhiteList(getClass().getName())) {
			dumpDecorView();
			if (mVStoryProgress == null) {
				return;
			}
			if (mVStoryProgress.getParent() == null) {
				return;
			}
			ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
			int dp = (int)(decorView.getPaddingTop() - getResources().getDimension(R.dimen.bussiness_story_progress_height));
			decorView.setPadding(decorView.getPaddingLeft(), dp, decorView.getPaddingRight(), decorView.getPaddingBottom());
			decorView.removeView(mVStoryProgress);
		}
	}

	private void dumpDecorView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9391, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9391, new Class[0], Void.TYPE);
			return;
		}
		ViewGroup decorView = (ViewGroup)getWindow().getDecorView();
		for (int i = 0; i < decorView.getChildCount(); i++) {
		}
	}

	/**
	 * Sets the bar to the combined progress of all stories matching 2004, scaled to a 0 to 100
	 * integer.
	 */
	private void syncCurStoryProgress() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9392, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9392, new Class[0], Void.TYPE);
			return;
		}
		if (mVStoryProgress == null) {
			LogUtil.e(TAG, "progress view is null !!");
			return;
		}
		List<Long> ids = StoryHelper.getInstance().getSpecifiedStories(2004);
		if (ids == null || ids.size() == 0) {
			return;
		}
		// Each story counts for 100, so total is the largest possible sum of the per-story values.
		float total = ids.size() * 100;
		LogUtil.d(TAG, "caculate total percent");
		float curValue = 0;
		for (Long k : ids) {
			float percent = StoryHelper.getInstance().getStoryProgress(k);
			LogUtil.d(TAG, "id: " + k + "  percent: " + percent);
			curValue = curValue + percent;
		}
		// Example: two stories at 40 and 80 give total 200, curValue 120 and progress 120 / 200 *
		// 100 = 60. The int cast then truncates any fraction.
		float progress = curValue / total * 100;
		LogUtil.d(TAG, "progress: " + progress);
		mVStoryProgress.setProgress((int)progress);
	}

	/**
	 * Shows the bar when an upload begins. This event only arrives after an earlier
	 * showStoryProgress has registered the activity.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StoryStartEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9393, new Class[]{StoryStartEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9393, new Class[]{StoryStartEvent.class}, Void.TYPE);
			return;
		}
		LogUtil.d(TAG, "StoryStartEvent: " + event.id);
		if (StoryProgressList.isInWhiteList(getClass().getName())) {
			showStoryProgress();
		}
	}

	/**
	 * Recomputes the combined progress from StoryHelper on every progress event; the event itself
	 * supplies only an id, which is just logged.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StoryProgressEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9394, new Class[]{StoryProgressEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9394, new Class[]{StoryProgressEvent.class}, Void.TYPE);
			return;
		}
		LogUtil.d(TAG, "StoryProgressEvent: " + event.id);
		if (StoryProgressList.isInWhiteList(getClass().getName())) {
			syncCurStoryProgress();
		}
	}

	/**
	 * Handles a finished upload. An id with no stored story gets an error toast and hides the bar.
	 * Otherwise the bar is hidden once no matching stories remain, and the status code picks the
	 * message.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StoryCompleteEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 9395, new Class[]{StoryCompleteEvent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 9395, new Class[]{StoryCompleteEvent.class}, Void.TYPE);
			return;
		}
		LogUtil.d(TAG, "StoryCompleteEvent: " + event.id);
		if (StoryProgressList.isInWhiteList(getClass().getName())) {
			Map<Long, BeanStory> map = StoryHelper.getInstance().getStories();
			BeanStory story = null;
			// story stays null when the map is missing or has no entry for the event id.
			if (map != null && map.get(event.id) != null) {
				story = map.get(event.id);
			}
			if (story == null) {
				GlobalToast.toast("故事集发布异常", Toast.LENGTH_LONG);
				hideStoryProgress();
				return;
			}
			List<Long> ids = StoryHelper.getInstance().getSpecifiedStories(2004);
			// There is no return here, so the status-code branches below still run after the bar
			// is hidden.
			if (ids == null || ids.size() == 0) {
				hideStoryProgress();
			}
			// 2001 leads to the publish notice. 2002 and 2003 show a failure toast naming the
			// cover, or the text null when there is no cover. Any other code shows nothing.
			if (event.statusCode == 2001) {
				startStoryPublishNotice(story);
			} else if (event.statusCode == 2002 || event.statusCode == 2003) {
				GlobalToast.toast("故事集 " + ((story.cover != null) ? story.cover.name : null) + " 发布失败",
						Toast.LENGTH_LONG);
			}
		}
	}

	/**
	 * Chooses how to report a successful publish; the cover name stays null when the story has no
	 * cover.
	 */
	private void startStoryPublishNotice(BeanStory story) {
		if (PatchProxy.isSupport(new Object[]{story}, this, changeQuickRedirect, false, 9396, new Class[]{BeanStory.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{story}, this, changeQuickRedirect, false, 9396, new Class[]{BeanStory.class}, Void.TYPE);
			return;
		}
		String name = null;
		if (story.cover != null) {
			name = story.cover.name;
		}
		// Only when this activity is on top does it open a page or a dialog; otherwise it only
		// shows a toast.
		if (isTopActivity()) {
			// A first publish routes to the success page with the story passed as a Serializable
			// extra. A re-edited story gets a toast instead, plus a warning dialog when it has
			// invalid nodes.
			if (!story.isReEdit) {
				Router.buildParams().withSerializable("story", story).toActivity(this, "diary/storypublishsuccess");
			} else {
				GlobalToast.toast("故事集 " + name + " 发布成功", Toast.LENGTH_LONG);
				if (story.hasInvalidNode) {
					final StoryPublishWarningDialog dialog = new StoryPublishWarningDialog(this);
					dialog.setOkClick(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 9413, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 9413, new Class[]{View.class}, Void.TYPE);
							} else {
								dialog.dismiss();
							}
						}
					});
					dialog.show();
				}
			}
		} else {
			GlobalToast.toast("故事集 " + name + " 发布成功", Toast.LENGTH_LONG);
		}
	}

	/*切记，这里是判断当前Activity是否是在TopOfActivity的位置*/
	public boolean isTopActivity() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9397, new Class[0], Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9397, new Class[0], Boolean.TYPE)).booleanValue();
		} else {
			// Compares by reference with the application's tracked top activity. The result is
			// false when no activity is tracked or a different one is on top.
			boolean isTop = false;
			Activity activity = BaseApplication.getInstance().getTopActivity();
			if (activity != null) {
				LogUtil.d(TAG, "toppest activity: " + activity.getClass().getName());
				if (BaseAppCompactActivity.this == activity) {
					isTop = true;
				}
			}
			return isTop;
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9398, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9398, new Class[0], Void.TYPE);
			return;
		}
		// Undoes what this class set up: the EventBus registration from showStoryProgress, the
		// loading cover from onStart, and the PageTracer entry added in onCreate under the same
		// blacklist check.
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		removeLoadingPage();
		if (!PageTraceBlackList.isInBlackList(getClass().getName())) {
			PageTracer.instance().remove(getClass().getName());
		}
	}

	/**
	 *短时间toast,可用在非ui线程内。
	 */
	public void toastShort(final String msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 9399, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 9399, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// On the main thread the toast is shown directly. From any other thread the call is posted
		// with runOnUiThread and returns before the toast appears. mNotOverlayToast is created in
		// onCreate, so this helper needs the activity to have been created.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			mNotOverlayToast.toastShow(msg, Toast.LENGTH_SHORT);
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9414, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9414, new Class[0], Void.TYPE);
					} else {
						mNotOverlayToast.toastShow(msg, Toast.LENGTH_SHORT);
					}
				}
			});
		}
	}

	/**
	 * 长时间toast
	 */
	public void toastLong(final String msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 9400, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 9400, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// Same thread handling as toastShort, with the long duration.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			mNotOverlayToast.toastShow(msg, Toast.LENGTH_LONG);
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9415, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9415, new Class[0], Void.TYPE);
					} else {
						mNotOverlayToast.toastShow(msg, Toast.LENGTH_LONG);
					}
				}
			});
		}
	}

	/**
	 * Attaches the selected loading cover full-screen on top of the decor view. Its touch listener
	 * returns true, so touches that land on it are consumed while it is attached.
	 */
	private void addLoadingPage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9401, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9401, new Class[0], Void.TYPE);
			return;
		}
		if (enableLoadingPage()) {
			if (useNewLoading) {
				if (mLoadingView2.getParent() == null) {
					ViewGroup.LayoutParams lp;
					lp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					((ViewGroup)getWindow().getDecorView()).addView(mLoadingView2, lp);
					mLoadingView2.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
				}
			} else {
				if (mLoadingView == null) {
					mLoadingView = new View(this);
				}
				if (mLoadingDrawable == null) {
					mLoadingDrawable = new InCameraAnimatorDrawable(this, mLoadingView);
				}
				// The drawable becomes the view's background, so its animation is what the user
				// sees. The view is set visible when it is attached.
				if (mLoadingView.getParent() == null) {
					mLoadingView.setBackgroundDrawable(mLoadingDrawable);
					ViewGroup.LayoutParams lp;
					lp = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					((ViewGroup)getWindow().getDecorView()).addView(mLoadingView, lp);
					mLoadingView.setVisibility(View.VISIBLE);
					mLoadingView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							return true;
						}
					});
				}
			}
		}
	}

	/**
	 * Detaches the cover. The legacy view and drawable are dropped, so a later addLoadingPage
	 * builds fresh ones.
	 */
	private void removeLoadingPage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9402, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9402, new Class[0], Void.TYPE);
			return;
		}
		if (enableLoadingPage()) {
			if (useNewLoading) {
				((ViewGroup)getWindow().getDecorView()).removeView(mLoadingView2);
			} else {
				((ViewGroup)getWindow().getDecorView()).removeView(mLoadingView);
				mLoadingView = null;
				mLoadingDrawable = null;
			}
		}
	}

	/**
	 * Subclasses override this to return true to get the loading cover. With the default false,
	 * every loading method in this class does nothing.
	 */
	public boolean enableLoadingPage() {
		return false; //默认不开启
	}

	public void showLoadingPage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9403, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9403, new Class[0], Void.TYPE);
			return;
		}
		if (enableLoadingPage()) {
			// The null checks cover a call made before onCreate built the views.
			if (useNewLoading && mLoadingView2 != null) {
				mLoadingView2.showLoadingPage();
			} else {
				if (mLoadingView != null) {
					mLoadingView.setVisibility(View.VISIBLE);
					if (mLoadingDrawable != null) {
						mLoadingDrawable.start();
					}
				}
			}
		}
	}

	public void hideLoadingPage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9404, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9404, new Class[0], Void.TYPE);
			return;
		}
		if (enableLoadingPage()) {
			if (useNewLoading && mLoadingView2 != null) {
				mLoadingView2.loadFinish();
			} else {
				// The legacy path does nothing unless the view exists, is attached and visible,
				// and has a drawable. Otherwise the drawable's finish receives a runnable that
				// hides the view with GONE.
				if (mLoadingView == null || mLoadingView.getParent() == null || mLoadingView.getVisibility() != View.VISIBLE || mLoadingDrawable == null) {
					return;
				}
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9416, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9416, new Class[0], Void.TYPE);
						} else {
							mLoadingView.setVisibility(View.GONE);
						}
					}
				};
				mLoadingDrawable.finish(runnable);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 9405, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 9405, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onTrimMemory(int level) {
		if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, 9406, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, 9406, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// Only TRIM_MEMORY_UI_HIDDEN counts. The flag stops repeated callbacks from reporting the
		// background state twice before the next resume.
		if (level == TRIM_MEMORY_UI_HIDDEN) {
			if (!mIsInBackground) {
				Log.e("onTrimMemory", "BELLAZA_app_hide");
				mIsInBackground = true;
				sendMessage(true);
			}
		}
	}

	private void sendMessage(boolean isInBackground) {
		if (PatchProxy.isSupport(new Object[]{isInBackground ? (byte)1 : (byte)0}, this, changeQuickRedirect, false, 9407, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{isInBackground ? (byte)1 : (byte)0}, this, changeQuickRedirect, false, 9407, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			// Posts a SendMsgEvent built from "status", the fastjson text of a Message holding the
			// flag, and "exmsg".
			Message message = new Message();
			message.background = isInBackground;
			String json = JSON.toJSONString(message);
			EventBus.getDefault().post(new SendMsgEvent("status", json, "exmsg"));
		}
	}

	public void showToast(String msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 9408, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 9408, new Class[]{String.class}, Void.TYPE);
		} else if (!TextUtils.isEmpty(msg)) {
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * JSON payload for sendMessage; fastjson writes its single public field.
	 */
	public static class Message {
		public boolean background;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 9409, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return ((Boolean)PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 9409, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
		} else {
			// Every touch that reaches the activity is handed to DisplayExceptionLogCollector
			// before normal dispatch, and the result of normal dispatch is returned unchanged.
			DisplayExceptionLogCollector.getInstance(this).handleEvent(ev);
			return super.dispatchTouchEvent(ev);
		}
	}
}
