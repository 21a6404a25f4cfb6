/*
 * Shows a just-published story's cover and theme image and lets the user share it to WeChat,
 * Moments, Weibo, QQ or QZone, save it as a long image, open a print page, or close. onCreate
 * reads a serialized BeanStory from the "story" extra, finds the views and caches the story id,
 * title and cover URL; onStart then attaches onClick to every button. Each share path checks that
 * the target app is present, fills a title, description and URL template from the LoginPrefs
 * initial data with replaceShareString, and starts ShareBaseActivity with a built share-content
 * object. Before starting it, the share path sets a static callback that posts DismissDialogEvent
 * on success. Closing or pressing back finishes the page and posts EventBus events that switch
 * tabs and end album pages, and each method of the activity opens with a Robust PatchProxy guard
 * that can divert the call to an installed patch.
 */
package com.bellaza.infashion.story.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.other.v260.DiaryBaseActivity;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.busevent.diary.SwitchTabEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishStorySuccEvent;
import com.bellaza.infashion.lib.dialog.StoryPublishWarningDialog;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.screenshoot.ScreenShotHelper;
import com.bellaza.infashion.lib.share.dialog.DismissDialogEvent;
import com.bellaza.infashion.lib.share.newshare.QQShareSupport;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.SinaShareSupport;
import com.bellaza.infashion.lib.share.newshare.WeixinShareSupport;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InSinaShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.ArbitraryRoundCornerImageView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.template.StoryTempUtils;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

/**
 * Views are found only when the "story" extra holds a BeanStory, so without it every view field
 * stays null and later lifecycle code has to tolerate that.
 */
public class StoryShareActivity2 extends DiaryBaseActivity implements View.OnClickListener {
	/**
	 * Static hook read by every PatchProxy guard in this class; each anonymous listener below
	 * declares its own hook of the same name.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Deserialized from the "story" extra in onCreate; when it is null, onCreate skips view and
	 * data setup entirely.
	 */
	private BeanStory mBeanStory;
	private View mVClose;
	private View mVMoments;
	private View mVWeChat;
	private View mVSina;
	private View mVQQ;
	private View mVQZone;
	private View mVSaveLongPic;
	private View mVPrint;
	private ArbitraryRoundCornerImageView mIvCover;
	private ImageView mIvThemeImg;
	/**
	 * The story id, cover name and remote cover URL are cached by initData for the share and
	 * statistics paths. They stay null when the story has no cover or no remote URL, which makes
	 * every share request fail its empty-parameter check.
	 */
	private String mStoryId;
	private String mTitle;
	private String mImagePath;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Robust guard: if a patch supports this method, the call is dispatched to it and the
		// original body is skipped; the same pattern opens every method below.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20122, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20122, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		// Window features must be requested before any content is set, so this runs ahead of
		// setContentView; after it the platform rejects the request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_share_2);

		// Both the intent and its extras are checked because getExtras returns null when no extras
		// were attached.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mBeanStory = (BeanStory) getIntent().getExtras().getSerializable("story");
			if (mBeanStory != null) {
				// initView must run before initData, since initData loads images into mIvCover and
				// mIvThemeImg and would otherwise target null views.
				initView();//初始化View
				initData();
				// A story flagged with invalid nodes still reaches the share page; the warning
				// dialog only informs, and its OK button merely dismisses it.
				if (mBeanStory.hasInvalidNode) {
					final StoryPublishWarningDialog dialog = new StoryPublishWarningDialog(this);
					dialog.setOkClick(new View.OnClickListener() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void onClick(View v) {
							if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20147, new Class[]{View.class}, Void.TYPE)) {
								PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20147, new Class[]{View.class}, Void.TYPE);
								return;
							}
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		}

	}

	private void initData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20123, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20123, new Class[0], Void.TYPE);
			return;
		}
		// The remote id is used both as the statistics story_id and as the %sid% value in share
		// URLs.
		mStoryId = mBeanStory.remoteId;
		// Without a cover nothing is loaded and mTitle and mImagePath stay null.
		if (mBeanStory.cover != null) {
			mTitle = mBeanStory.cover.name;
			// mImagePath is set only together with a successful non-empty URL check, so it is
			// either a usable URL or null, never an empty string.
			if (mBeanStory.coverRemote != null && !TextUtils.isEmpty(mBeanStory.coverRemote.url)) {
				mImagePath = mBeanStory.coverRemote.url;
				// DiskCacheStrategy.ALL keeps both the original download and the transformed
				// result on disk, so reopening the page can reuse the cover without refetching.
				GlideApp.with(this).load(mBeanStory.coverRemote.url).diskCacheStrategy(DiskCacheStrategy.ALL).into(mIvCover);
			}
			// The theme image is a drawable resource resolved from the cover's theme_id by
			// StoryTempUtils rather than a remote image.
			GlideApp.with(this).load(StoryTempUtils.getStoryThemeByName(mBeanStory.cover.theme_id).getDrawableRes()).into(mIvThemeImg);
		}

	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20124, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20124, new Class[0], Void.TYPE);
			return;
		}
		mVClose = findViewById(R.id.iv_story_share_close);
		mVMoments = findViewById(R.id.tv_story_share_moments);
		mVWeChat = findViewById(R.id.tv_story_share_wechat);
		mVSina = findViewById(R.id.tv_story_share_sina);
		mVQQ = findViewById(R.id.tv_story_share_qq);
		mVQZone = findViewById(R.id.tv_story_share_qzone);
		mVSaveLongPic = findViewById(R.id.tv_story_save_long_pic);
		// Button backgrounds are built in code rather than taken from the layout: a filled round
		// background for save and a hollow one for print.
		InViewUtil.setRoundBtnBg(this, mVSaveLongPic, R.color.dcolor_ff4338_100);
		mVPrint = findViewById(R.id.tv_story_print);
		// The last argument is 1dp converted to pixels for the current screen density.
		InViewUtil.setHollowRoundBtnBg(this, mVPrint, R.color.dcolor_474747, DisplayUtil.dip2px(this, 1));
		mIvCover = (ArbitraryRoundCornerImageView) findViewById(R.id.iv_story_cover);
		mIvThemeImg = (ImageView) findViewById(R.id.iv_theme_img);
		// Four radius values are passed to the custom cover view.
		mIvCover.setCornerRadius(new float[]{15f, 15f, 0, 0});
	}

	private void setListeners() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20125, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20125, new Class[0], Void.TYPE);
			return;
		}
		// mVClose is null only when onCreate found no story and skipped initView; returning here
		// avoids a NullPointerException on every other button as well.
		if (mVClose == null) {
			return;
		}
		mVClose.setOnClickListener(this);
		mVMoments.setOnClickListener(this);
		mVWeChat.setOnClickListener(this);
		mVSina.setOnClickListener(this);
		mVQQ.setOnClickListener(this);
		mVQZone.setOnClickListener(this);
		mVSaveLongPic.setOnClickListener(this);
		mVPrint.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20126, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20126, new Class[0], Void.TYPE);
			return;
		}
		super.onStart();
		// Listeners are attached on each start; setOnClickListener replaces the previous listener,
		// so repeated starts do not stack handlers.
		setListeners();
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 20127, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 20127, new Class[]{View.class}, Void.TYPE);
			return;
		}
		// The generic share-click statistic, tagged with the story id, is sent for share and save
		// buttons only, not for print or close.
		if (v.getId() != R.id.tv_story_print && v.getId() != R.id.iv_story_share_close) {
			StatisticsUtil.Umeng.onEvent(StoryShareActivity2.this, R.string.um_storyfabu_share_click);
			ContentValues contentValues = new ContentValues();
			contentValues.put("story_id", mStoryId);
			StatisticsUtil.post(this, R.string.um_storyfabu_share_click, contentValues);
		}
		int id = v.getId();
		// Close goes through the same teardown as back, so both exits switch tabs and end the
		// album pages.
		if (id == R.id.iv_story_share_close) {
			goAttentionPage();
		} else if (id == R.id.tv_story_share_moments) {
			StatisticsUtil.Umeng.onEvent(StoryShareActivity2.this, R.string.um_storyfabu_share_weixinpyq_click);
			// Moments and WeChat share the same installation check; only the share method called
			// differs.
			if (checkWechat()) {
				gotoShareMoments();
			} else {
				// When the app is missing, the view id is passed so showHint can pick the matching
				// toast.
				showHint(id);
			}
			// Each branch returns immediately; the trailing returns have no further effect since
			// nothing follows the chain.
			return;
		} else if (id == R.id.tv_story_share_wechat) {
			StatisticsUtil.Umeng.onEvent(StoryShareActivity2.this, R.string.um_storyfabu_share_weixin_click);
			if (checkWechat()) {
				gotoShareWechat();
			} else {
				showHint(id);
			}
			return;
		} else if (id == R.id.tv_story_share_sina) {
			StatisticsUtil.Umeng.onEvent(StoryShareActivity2.this, R.string.um_storyfabu_share_weibo_click);
			if (checkSina()) {
				gotoShareSina();
			} else {
				showHint(id);
			}

			return;
		} else if (id == R.id.tv_story_share_qq) {
			StatisticsUtil.Umeng.onEvent(StoryShareActivity2.this, R.string.um_storyfabu_share_qq_click);
			if (checkQQ()) {
				gotoShareQQ();
			} else {
				showHint(id);
			}

			return;
		} else if (id == R.id.tv_story_share_qzone) {
			StatisticsUtil.Umeng.onEvent(StoryShareActivity2.this, R.string.um_storyfabu_share_qqkj_click);
			if (checkQQ()) {
				gotoShareQZone();
			} else {
				showHint(id);
			}
			return;
		} else if (id == R.id.tv_story_save_long_pic) {
			StatisticsUtil.Umeng.onEvent(StoryShareActivity2.this, R.string.um_storyfabu_savechangtu_click);
			gotoSaveLongPic();
			return;
		} else if (id == R.id.tv_story_print) {
			StatisticsUtil.Umeng.onEvent(StoryShareActivity2.this, R.string.um_storyfabu_print_click);
			gotoPrint();
			return;
		}
	}

	/**
	 * Reports the "app not installed" statistic, then chooses a toast by the clicked view id:
	 * WeChat for moments or wechat, Weibo for sina, QQ for qq or qzone. Any other id gets only the
	 * statistic.
	 */
	private void showHint(int type) {
		if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 20128, new Class[]{int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 20128, new Class[]{int.class}, Void.TYPE);
			return;
		}
		StatisticsUtil.Umeng.onEvent(StoryShareActivity2.this, R.string.um_storyfabu_share_waz_click);
		if (type == R.id.tv_story_share_moments || type == R.id.tv_story_share_wechat) {
			ToastUtil.showTextShort(this, R.string.business_wechat_not_installed);
		} else if (type == R.id.tv_story_share_sina) {
			ToastUtil.showTextShort(this, R.string.business_sina_not_installed);
		} else if (type == R.id.tv_story_share_qq || type == R.id.tv_story_share_qzone) {
			ToastUtil.showTextShort(this, R.string.business_qq_not_installed);
		}
	}

	/**
	 * Delegates to SinaShareSupport.checkExist; onClick treats false as Weibo not installed and
	 * shows a hint instead of sharing.
	 */
	private boolean checkSina() {
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20129, new Class[0], Boolean.TYPE)
				? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20129, new Class[0], Boolean.TYPE)
				: SinaShareSupport.checkExist(this);
	}

	/**
	 * Same as checkSina but for WeChat, used by both the Moments and WeChat buttons.
	 */
	private boolean checkWechat() {
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20130, new Class[0], Boolean.TYPE)
				? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20130, new Class[0], Boolean.TYPE)
				: WeixinShareSupport.checkExist(this);
	}

	/**
	 * Same as checkSina but for QQ, used by both the QQ and QZone buttons.
	 */
	private boolean checkQQ() {
		return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20131, new Class[0], Boolean.TYPE)
				? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20131, new Class[0], Boolean.TYPE)
				: QQShareSupport.checkExist(this);
	}

	// 关闭本页，切换到第一个Tab，并通知相册等页面结束
	private void goAttentionPage() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20132, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20132, new Class[0], Void.TYPE);
			return;
		}
		// finish only schedules the activity's end, so the events posted afterwards still go out
		// from this call.
		finish();
		EventBus.getDefault().post(new SwitchTabEvent(0));
		// The album event's target is built by OR-ing in the flags 1, 2, 4 and 8 before it is
		// posted.
		FinishAlbumEvent albumEvent = new FinishAlbumEvent();
		albumEvent.target |= 1;
		albumEvent.target |= 2;
		albumEvent.target |= 4;
		albumEvent.target |= 8;
		EventBus.getDefault().post(albumEvent);
		// PublishStorySuccEvent is posted last, after the tab switch and album event.
		EventBus.getDefault().post(new PublishStorySuccEvent());
	}

	private void gotoSaveLongPic() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20133, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20133, new Class[0], Void.TYPE);
			return;
		}
		// The long image is identified by the story's remote id and the logged-in user's id.
		String userId = LoginPrefs.getInstance(this).getLoginData().id;
		// A story with a null node list counts as 0 nodes rather than throwing.
		int count = mBeanStory.nodes == null ? 0 : mBeanStory.nodes.size();
		// An empty string is passed as the fourth argument.
		ScreenShotHelper.startSaveStoryAsLongImage(this, mBeanStory.remoteId, userId, "", count);
	}

	private void gotoShareMoments() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20134, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20134, new Class[0], Void.TYPE);
			return;
		}
		// Each platform path reports its own statistic before the template lookup, so the event
		// counts even if the share later aborts.
		StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share_pengyouquan);
		BeanAppInitialData data = LoginPrefs.getInstance(this).getInitialData();
		// If the server-provided WeChat template block is missing at any level, the method does
		// nothing and shows no message.
		if (data.snsTxt != null && data.snsTxt.story != null && data.snsTxt.story.weixin != null) {
			// %story_name% in the template title is replaced with the cover name; a null or empty
			// mTitle makes replaceShareString return "", which later fails shareMoment's parameter
			// check.
			String title = replaceShareString(LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weixin.title, "%story_name%", mTitle);
			String userId = LoginPrefs.getInstance(this).getLoginData().id;
			String content = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weixin.desc;
			String url = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weixin.url;
			// Placeholders are filled one at a time: for a template "s=%sid%&u=%uid%", story id
			// "42" and user id "7", the first call gives "s=%sid%" replaced as "s=42&u=%uid%", the
			// second "s=42&u=7". An empty story id or user id turns the whole URL into "".
			url = replaceShareString(url, "%sid%", mStoryId);
			url = replaceShareString(url, "%uid%", userId);
			shareMoment(title, content, mImagePath, url);
		}
	}

	/**
	 * Same template handling as gotoShareMoments, using the same weixin block, but it ends in
	 * shareWechat.
	 */
	private void gotoShareWechat() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20135, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20135, new Class[0], Void.TYPE);
			return;
		}
		StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share_weixin);
		BeanAppInitialData data = LoginPrefs.getInstance(this).getInitialData();
		if (data.snsTxt != null && data.snsTxt.story != null && data.snsTxt.story.weixin != null) {
			String title = replaceShareString(LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weixin.title, "%story_name%", mTitle);
			String userId = LoginPrefs.getInstance(this).getLoginData().id;
			String content = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weixin.desc;
			String url = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weixin.url;
			url = replaceShareString(url, "%sid%", mStoryId);
			url = replaceShareString(url, "%uid%", userId);
			shareWechat(title, content, mImagePath, url);
		}
	}

	private void gotoShareSina() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20136, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20136, new Class[0], Void.TYPE);
			return;
		}
		StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share_weibo);
		BeanAppInitialData data = LoginPrefs.getInstance(this).getInitialData();
		// Weibo uses its own weibo template block in the initial data rather than the weixin one.
		if (data.snsTxt != null && data.snsTxt.story != null && data.snsTxt.story.weibo != null) {
			String title = replaceShareString(LoginPrefs.getInstance(StoryShareActivity2.this).getInitialData().snsTxt.story.weibo.title, "%story_name%", mTitle);
			String userId = LoginPrefs.getInstance(this).getLoginData().id;
			String content = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weibo.desc;
			String url = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weibo.url;
			url = replaceShareString(url, "%sid%", mStoryId);
			url = replaceShareString(url, "%uid%", userId);
			shareSina(title, content, mImagePath, url);
		}

	}

	private void gotoShareQQ() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20137, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20137, new Class[0], Void.TYPE);
			return;
		}
		StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share_qq);
		BeanAppInitialData data = LoginPrefs.getInstance(this).getInitialData();
		// The qq template block feeds both the QQ and QZone paths.
		if (data.snsTxt != null && data.snsTxt.story != null && data.snsTxt.story.qq != null) {
			String title = replaceShareString(LoginPrefs.getInstance(this).getInitialData().snsTxt.story.qq.title, "%story_name%", mTitle);
			String userId = LoginPrefs.getInstance(this).getLoginData().id;
			String content = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.qq.desc;
			String url = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.qq.url;
			url = replaceShareString(url, "%sid%", mStoryId);
			url = replaceShareString(url, "%uid%", userId);
			shareQQ(title, content, mImagePath, url);
		}

	}

	private void gotoShareQZone() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20138, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20138, new Class[0], Void.TYPE);
			return;
		}
		StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share_qqzone);
		BeanAppInitialData data = LoginPrefs.getInstance(this).getInitialData();
		// Same qq template as gotoShareQQ; only the final shareZone call differs.
		if (data.snsTxt != null && data.snsTxt.story != null && data.snsTxt.story.qq != null) {
			String title = replaceShareString(LoginPrefs.getInstance(this).getInitialData().snsTxt.story.qq.title, "%story_name%", mTitle);
			String userId = LoginPrefs.getInstance(this).getLoginData().id;
			String content = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.qq.desc;
			String url = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.qq.url;
			url = replaceShareString(url, "%sid%", mStoryId);
			url = replaceShareString(url, "%uid%", userId);
			shareZone(title, content, mImagePath, url);
		}
	}

	private void gotoPrint() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20139, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20139, new Class[0], Void.TYPE);
			return;
		}
		StatisticsUtil.Umeng.onEvent(R.string.um_mystory_print);
		// The print statistic carries the story id, the user id and the click time in milliseconds
		// since the epoch.
		ContentValues contentValues = new ContentValues();
		contentValues.put("story_id", mBeanStory.remoteId);
		contentValues.put("user_id", LoginPrefs.getInstance(StoryShareActivity2.this).getLoginData().id);
		contentValues.put("created_at", System.currentTimeMillis());
		StatisticsUtil.post(StoryShareActivity2.this, R.string.um_mystory_print, contentValues);
		BeanAppInitialData data = LoginPrefs.getInstance(this).getInitialData();
		// print_url is used as given, with no %sid% or %uid% substitution, and an empty URL
		// silently skips navigation.
		if (data.snsTxt != null && data.snsTxt.story != null) {
			String url = LoginPrefs.getInstance(StoryShareActivity2.this).getInitialData().snsTxt.story.print_url;
			if (!TextUtils.isEmpty(url)) {
				// The print page is opened through H5AnalyzeUtils with a null third argument.
				H5AnalyzeUtils.gotoPage(StoryShareActivity2.this, url, null);
			}
		}
	}


	/**
	 * Starts ShareBaseActivity for a WeChat share, passing the content as an extra; all four
	 * parameters must be non-empty, otherwise only a toast saying the share parameters are invalid
	 * is shown.
	 */
	private void shareWechat(String title, String content, String image, String link) {
		if (PatchProxy.isSupport(new Object[]{title, content, image, link}, this, changeQuickRedirect, false, 20140, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{title, content, image, link}, this, changeQuickRedirect, false, 20140, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(image) && !TextUtils.isEmpty(link)) {
			InShareContent inShareContent = new InShareContent();
			Intent intent = new Intent(this, ShareBaseActivity.class);
			// The boolean extra selects which platform ShareBaseActivity handles.
			intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
			// Share channel 0 here is what distinguishes this from shareMoment, which builds the
			// same content with channel 1.
			InWeixinShareContent.Builder builder = new InWeixinShareContent.Builder();
			InWeixinShareContent weixinShareContent = builder
					.setTitle(title)
					.setContent(content)
					.setImage(image)
					.setLink(link)
					.setShareChannel(0)
					.setContentType(104)
					.build();
			inShareContent.setWeixinShareContent(weixinShareContent);
			// mHandleData is a static field on ShareBaseActivity, so each share call overwrites
			// the callback left by the previous one. Success posts DismissDialogEvent, and failure
			// is ignored.
			ShareBaseActivity.mHandleData = new IHandleData() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void handleData(String result, int resultCode) {
					if (PatchProxy.isSupport(new Object[]{result, resultCode}, this, changeQuickRedirect, false, 20148, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{result, resultCode}, this, changeQuickRedirect, false, 20148, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
						return;
					}
					EventBus.getDefault().post(new DismissDialogEvent());
				}

				@Override
				public void handleFalure(String exception, int resultCode) {
				}
			};
			// The assembled content travels to ShareBaseActivity as an extra under the "share
			// content" key, the same key used by every share method here.
			intent.putExtra("share content", inShareContent);
			startActivity(intent);
		} else {
			toastShort("分享参数不正确");
		}
	}

	/**
	 * Same flow as shareWechat with the WEIXIN flag and share channel 1.
	 */
	private void shareMoment(String title, String content, String image, String link) {
		if (PatchProxy.isSupport(new Object[]{title, content, image, link}, this, changeQuickRedirect, false, 20141, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{title, content, image, link}, this, changeQuickRedirect, false, 20141, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(image) && !TextUtils.isEmpty(link)) {
			InShareContent inShareContent = new InShareContent();
			Intent intent = new Intent(this, ShareBaseActivity.class);
			intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
			InWeixinShareContent.Builder builder = new InWeixinShareContent.Builder();
			InWeixinShareContent weixinShareContent = builder
					.setTitle(title)
					.setContent(content)
					.setImage(image)
					.setLink(link)
					.setShareChannel(1)
					.setContentType(104)
					.build();
			inShareContent.setWeixinShareContent(weixinShareContent);
			ShareBaseActivity.mHandleData = new IHandleData() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void handleData(String result, int resultCode) {
					if (PatchProxy.isSupport(new Object[]{result, resultCode}, this, changeQuickRedirect, false, 20149, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{result, resultCode}, this, changeQuickRedirect, false, 20149, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
						return;
					}
					EventBus.getDefault().post(new DismissDialogEvent());
				}

				@Override
				public void handleFalure(String exception, int resultCode) {
				}
			};
			intent.putExtra("share content", inShareContent);
			startActivity(intent);
		} else {
			toastShort("分享参数不正确");
		}
	}

	/**
	 * Weibo share: sets the WEIBO flag and builds InSinaShareContent without a share channel, then
	 * stores it with setSinaContent.
	 */
	private void shareSina(String title, String content, String image, String link) {
		if (PatchProxy.isSupport(new Object[]{title, content, image, link}, this, changeQuickRedirect, false, 20142, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{title, content, image, link}, this, changeQuickRedirect, false, 20142, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(image) && !TextUtils.isEmpty(link)) {
			InShareContent inShareContent = new InShareContent();
			Intent intent = new Intent(this, ShareBaseActivity.class);
			intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIBO, true);
			InSinaShareContent sinaShareContent = new InSinaShareContent.Builder()
					.setTitle(title)
					.setContent(content)
					.setImage(image)
					.setLink(link)
					.setContentType(104)
					.build();
			inShareContent.setSinaContent(sinaShareContent);
			ShareBaseActivity.mHandleData = new IHandleData() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void handleData(String result, int resultCode) {
					if (PatchProxy.isSupport(new Object[]{result, resultCode}, this, changeQuickRedirect, false, 20150, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{result, resultCode}, this, changeQuickRedirect, false, 20150, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
						return;
					}
					EventBus.getDefault().post(new DismissDialogEvent());
				}

				@Override
				public void handleFalure(String exception, int resultCode) {
				}
			};
			intent.putExtra("share content", inShareContent);
			startActivity(intent);
		} else {
			toastShort("分享参数不正确");
		}
	}

	/**
	 * QZone share: sets the QQZONE flag, builds InQQShareContent with share channel 2 and stores
	 * it with setQQzoneContent.
	 */
	private void shareZone(String title, String content, String image, String link) {
		if (PatchProxy.isSupport(new Object[]{title, content, image, link}, this, changeQuickRedirect, false, 20143, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{title, content, image, link}, this, changeQuickRedirect, false, 20143, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(image) && !TextUtils.isEmpty(link)) {
			InShareContent inShareContent = new InShareContent();
			Intent intent = new Intent(this, ShareBaseActivity.class);
			intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
			InQQShareContent qqShareContent = new InQQShareContent.Builder()
					.setTitle(title)
					.setContent(content)
					.setImage(image)
					.setLink(link)
					.setShareChannel(2)
					.setContentType(104)
					.build();
			inShareContent.setQQzoneContent(qqShareContent);
			ShareBaseActivity.mHandleData = new IHandleData() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void handleData(String result, int resultCode) {
					if (PatchProxy.isSupport(new Object[]{result, resultCode}, this, changeQuickRedirect, false, 20151, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{result, resultCode}, this, changeQuickRedirect, false, 20151, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
						return;
					}
					EventBus.getDefault().post(new DismissDialogEvent());
				}

				@Override
				public void handleFalure(String exception, int resultCode) {
				}
			};
			intent.putExtra("share content", inShareContent);
			startActivity(intent);
		} else {
			toastShort("分享参数不正确");
		}
	}

	/**
	 * QQ share: sets the same QQZONE flag and uses the same setQQzoneContent as shareZone; only
	 * share channel 1 differs.
	 */
	private void shareQQ(String title, String content, String image, String link) {
		if (PatchProxy.isSupport(new Object[]{title, content, image, link}, this, changeQuickRedirect, false, 20144, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{title, content, image, link}, this, changeQuickRedirect, false, 20144, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE);
			return;
		}
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(image) && !TextUtils.isEmpty(link)) {
			InShareContent inShareContent = new InShareContent();
			Intent intent = new Intent(this, ShareBaseActivity.class);
			intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
			InQQShareContent qqShareContent = new InQQShareContent.Builder()
					.setTitle(title)
					.setContent(content)
					.setImage(image)
					.setLink(link)
					.setContentType(104)
					.setShareChannel(1)
					.build();
			inShareContent.setQQzoneContent(qqShareContent);
			ShareBaseActivity.mHandleData = new IHandleData() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void handleData(String result, int resultCode) {
					if (PatchProxy.isSupport(new Object[]{result, resultCode}, this, changeQuickRedirect, false, 20152, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{result, resultCode}, this, changeQuickRedirect, false, 20152, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
						return;
					}
					EventBus.getDefault().post(new DismissDialogEvent());
				}

				@Override
				public void handleFalure(String exception, int resultCode) {
				}
			};
			intent.putExtra("share content", inShareContent);
			startActivity(intent);
		} else {
			toastShort("分享参数不正确");
		}
	}

	/**
	 * Replaces every occurrence of target in value with replace. It returns "" when value or
	 * replace is null or empty, so a missing substitute blanks the whole string instead of leaving
	 * the placeholder. Example: ("id=%sid%", "%sid%", "42") gives "id=42", and ("id=1", "%sid%",
	 * "42") gives "id=1" unchanged. target must not be null, since contains would throw.
	 */
	public static String replaceShareString(String value, String target, String replace) {
		if (PatchProxy.isSupport(new Object[]{value, target, replace}, null, changeQuickRedirect, true, 20145, new Class[]{String.class, String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{value, target, replace}, null, changeQuickRedirect, true, 20145, new Class[]{String.class, String.class, String.class}, String.class);
		}
		String returnStr = "";
		if (TextUtils.isEmpty(replace) || TextUtils.isEmpty(value)) {
			return returnStr;
		}
		if (value.contains(target)) {
			returnStr = value.replace(target, replace);
		} else {
			returnStr = value;
		}

		return returnStr;
	}

	/**
	 * The default back handling runs first, then the same teardown as the close button, so back
	 * and close both switch tabs and post the album and publish events.
	 */
	@Override
	public void onBackPressed() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20146, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20146, new Class[0], Void.TYPE);
			return;
		}
		super.onBackPressed();
		goAttentionPage();
	}
}
