/*
 * Shows a share card for one story passed in the launching intent, filling in its cover image,
 * title, author name and a formatted day and month-year label, and offers print, copy-link and
 * several social share targets. onCreate binds the views and calls configView, which reads the
 * story and the cached templates from LoginPrefs and precomputes the copy link. Each share click
 * in onClick fills the placeholders %story_name%, %sid% and %uid% through replaceShareString, then
 * passes the result to one of the per-channel share methods. Those methods check their inputs,
 * package them for ShareBaseActivity and register a static callback that posts a
 * DismissDialogEvent on success.
 */
package com.bellaza.infashion.story.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bellaza.app.diary.R;
import com.bellaza.infashion.diary.other.v260.DiaryBaseActivity;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.story.BeanStory;
import com.bellaza.infashion.lib.dialog.StoryPublishWarningDialog;
import com.bellaza.infashion.lib.drawable.CapsuleRoundShapeDrawable;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.dialog.DismissDialogEvent;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InSinaShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.share.util.ShareUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.utils.CompatUtil;
import com.bellaza.infashion.lib.view.ArbitraryRoundCornerImageView;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.splicelayout.views.AspectLockedFrameLayout;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Acts as its own click listener: configView registers this instance on the close, share, copy and
 * print views, and onClick dispatches on the view id.
 */
public class StoryShareActivity extends DiaryBaseActivity implements View.OnClickListener {
	private final String TAG = StoryShareActivity.class.getSimpleName();
	private AspectLockedFrameLayout mAspectLayout;
	private ArbitraryRoundCornerImageView mIvCover;
	private TextView mTvName;
	private TextView mTvDay;
	private TextView mTvYearmonth;
	private TextView mTvTitle;
	/**
	 * Cover name of the story; it feeds the %story_name% placeholder in share titles and stays
	 * null when the story has no cover.
	 */
	private String mTitle;
	private BeanStory mBeanStory;
	private View mVShareSina;
	private View mVShareWechat;
	private View mVShareMoment;
	private View mVShareQQ;
	private View mVShareZone;
	private View mVShareCopy;
	private View mVClose;
	/**
	 * Remote id of the story; it fills the %sid% placeholder in every share and copy URL.
	 */
	private String mStoryId;
	private View mVPrint;
	/**
	 * Indexed directly by Calendar.MONTH, which is 0 for January, so index 0 gives "JAN" and index
	 * 11 gives "DEC".
	 */
	private String[] mons = new String[] { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
	/**
	 * Stays null unless the story has a non-empty remote cover URL, and then every share method
	 * rejects its input and shows the error toast.
	 */
	private String mImagePath;
	/**
	 * Built once in configView from the copy_url template; an empty value makes the copy button do
	 * nothing.
	 */
	private String mCopyUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before any content is set, because the platform rejects window features requested
		// after the content view is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_story_share);

		// Without a story extra, no views are bound and configView never runs, so none of the
		// buttons get click listeners.
		if (null != getIntent() && null != getIntent().getExtras()) {
			mBeanStory = (BeanStory)getIntent().getExtras().getSerializable("story");
			if (null != mBeanStory) {
				mAspectLayout = (AspectLockedFrameLayout)findViewById(R.id.aspect_card);
				mIvCover = (ArbitraryRoundCornerImageView)findViewById(R.id.cover);
				mTvName = (TextView)findViewById(R.id.name);
				mTvDay = (TextView)findViewById(R.id.day);
				mTvYearmonth = (TextView)findViewById(R.id.yearmonth);
				mTvTitle = (TextView)findViewById(R.id.title);

				// Must be found before configView, which sets a listener and a background on it.
				mVPrint = findViewById(R.id.layout_print);

				configView();

				// A story with invalid nodes gets a warning dialog on top of the share card; its
				// OK button only closes the dialog, and the share card stays usable.
				if (mBeanStory.hasInvalidNode) {
					final StoryPublishWarningDialog dialog = new StoryPublishWarningDialog(this);
					dialog.setOkClick(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}
		}
	}

	/**
	 * Registers the click targets, styles the print button, and fills the card from mBeanStory; it
	 * depends on the fields bound in onCreate and on the login and initial data cached in
	 * LoginPrefs.
	 */
	private void configView() {
		int closeId = R.id.close;
		findViewById(closeId).setOnClickListener(this);
		int sinaId = R.id.sina;
		findViewById(sinaId).setOnClickListener(this);
		int wechatId = R.id.wechat;
		findViewById(wechatId).setOnClickListener(this);
		int qqId = R.id.qq;
		findViewById(qqId).setOnClickListener(this);
		int momentId = R.id.moment;
		findViewById(momentId).setOnClickListener(this);
		int zoneId = R.id.zone;
		findViewById(zoneId).setOnClickListener(this);
		int copyId = R.id.copy;
		findViewById(copyId).setOnClickListener(this);

		mVPrint.setOnClickListener(this);
		CapsuleRoundShapeDrawable type2Drawable = new CapsuleRoundShapeDrawable();
		type2Drawable.setColor(getResources().getColor(R.color.story_62b6e8));
		CompatUtil.setViewBackgroundDrawable(mVPrint, type2Drawable);

		// An aspect ratio of 1.0 keeps the card square.
		mAspectLayout.setAspectRatio(1.0d);

		// Set before the copy link is built further down, which substitutes this id for %sid%.
		mStoryId = mBeanStory.remoteId;

		if (null != mBeanStory.cover) {
			mTitle = mBeanStory.cover.name;
			mTvTitle.setText(mTitle + "");// 防空

			// The cover is loaded only from the remote URL, and that same URL is reused as the
			// share image.
			if (mBeanStory.coverRemote != null && !TextUtils.isEmpty(mBeanStory.coverRemote.url)) {
				mImagePath = mBeanStory.coverRemote.url;
				Glide.with(this).load(mImagePath).fitCenter().into(mIvCover);
			}

			LoginPrefs.getInstance(this).getLoginData();
			LoginPrefs.getInstance(this).getLoginData();
			String name = LoginPrefs.getInstance(this).getLoginData().name;
			mTvName.setText(name);

			// The cover date is read as epoch milliseconds in the device's default time zone.
			long time = mBeanStory.cover.date;
			GregorianCalendar calendar = new GregorianCalendar();
			calendar.setTimeInMillis(time);
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			LogUtil.d(TAG, "year: " + year + " mon: " + month + "  day: " + day);

			// Pads the day to two digits, so day 7 shows as "07" and day 23 shows as "23".
			if (day < 10) {
				mTvDay.setText("0" + day);
			} else {
				mTvDay.setText(String.valueOf(day));
			}

			// For a Calendar.MONTH of 2 this shows "MAR." followed by the four-digit year.
			mTvYearmonth.setText(mons[month] + "." + year);
		}

		// Substitutes %sid% first, then %uid%. If the story id is empty, the first call returns ""
		// and the second call keeps it "", so the copy button then shows no toast.
		BeanAppInitialData initialData = LoginPrefs.getInstance(this).getInitialData();
		if (initialData.snsTxt != null && initialData.snsTxt.story != null) {
			String id = mStoryId;
			String uid = LoginPrefs.getInstance(this).getLoginData().id;

			mCopyUrl = replaceShareString(LoginPrefs.getInstance(this).getInitialData().snsTxt.story.copy_url, "%sid%", id);
			mCopyUrl = replaceShareString(mCopyUrl, "%uid%", uid);
		}
	}

	/**
	 * Each share branch records a statistics event, reads that channel's title, desc and url
	 * templates from the initial data, and fills them in. The share call is skipped without
	 * feedback when a template group is missing.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();

		// Print records a statistics event with the story id, the user id and the click time in
		// milliseconds. It then opens print_url as-is, without filling in any placeholders.
		if (id == R.id.layout_print) {
			StatisticsUtil.Umeng.onEvent(R.string.um_mystory_print);
			ContentValues params = new ContentValues();
			params.put("story_id", mBeanStory.remoteId);
			params.put("user_id", LoginPrefs.getInstance(this).getLoginData().id);
			params.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(this, R.string.um_mystory_print, params);

			BeanAppInitialData initialData = LoginPrefs.getInstance(this).getInitialData();
			if (initialData.snsTxt != null && initialData.snsTxt.story != null) {
				String url = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.print_url;
				if (!TextUtils.isEmpty(url)) {
					H5AnalyzeUtils.gotoPage(this, url, null);
				}
			}

		} else if (id == R.id.sina) {
			// The event is counted before the template check, so clicks are recorded even when
			// nothing is shared.
			StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share_weibo);
			BeanAppInitialData initialData = LoginPrefs.getInstance(this).getInitialData();
			if (initialData.snsTxt != null && initialData.snsTxt.story != null && initialData.snsTxt.story.weibo != null) {
				String title = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weibo.title;
				String name = mTitle;
				// A null or empty story title makes replaceShareString return "", which later
				// fails the check in shareSina and shows the error toast.
				title = replaceShareString(title, "%story_name%", name);

				String user = LoginPrefs.getInstance(this).getLoginData().id;
				String storyId = mStoryId;
				String desc = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weibo.desc;
				String url = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weibo.url;
				// The placeholders are filled one after the other, so a url "x%sid%y%uid%" with
				// story id 5 and user id 9 becomes "x5y9".
				url = replaceShareString(url, "%sid%", storyId);
				url = replaceShareString(url, "%uid%", user);
				shareSina(title, desc, mImagePath, url);
			}
		} else if (id == R.id.wechat) {
			StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share_weixin);
			BeanAppInitialData initialData = LoginPrefs.getInstance(this).getInitialData();
			if (initialData.snsTxt != null && initialData.snsTxt.story != null && initialData.snsTxt.story.weixin != null) {
				String title = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weixin.title;
				String name = mTitle;
				title = replaceShareString(title, "%story_name%", name);

				String user = LoginPrefs.getInstance(this).getLoginData().id;
				String storyId = mStoryId;
				String desc = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weixin.desc;
				String url = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weixin.url;
				url = replaceShareString(url, "%sid%", storyId);
				url = replaceShareString(url, "%uid%", user);
				shareWechat(title, desc, mImagePath, url);
			}
		} else if (id == R.id.moment) {
			// Moments reuses the weixin title, desc and url templates; only the share method
			// differs from the wechat branch.
			StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share_pengyouquan);
			BeanAppInitialData initialData = LoginPrefs.getInstance(this).getInitialData();
			if (initialData.snsTxt != null && initialData.snsTxt.story != null && initialData.snsTxt.story.weixin != null) {
				String title = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weixin.title;
				String name = mTitle;
				title = replaceShareString(title, "%story_name%", name);

				String user = LoginPrefs.getInstance(this).getLoginData().id;
				String storyId = mStoryId;
				String desc = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weixin.desc;
				String url = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.weixin.url;
				url = replaceShareString(url, "%sid%", storyId);
				url = replaceShareString(url, "%uid%", user);
				shareMoment(title, desc, mImagePath, url);
			}
		} else if (id == R.id.qq) {
			StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share_qq);
			BeanAppInitialData initialData = LoginPrefs.getInstance(this).getInitialData();
			if (initialData.snsTxt != null && initialData.snsTxt.story != null && initialData.snsTxt.story.qq != null) {
				String title = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.qq.title;
				String name = mTitle;
				title = replaceShareString(title, "%story_name%", name);

				String user = LoginPrefs.getInstance(this).getLoginData().id;
				String storyId = mStoryId;
				String desc = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.qq.desc;
				String url = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.qq.url;
				url = replaceShareString(url, "%sid%", storyId);
				url = replaceShareString(url, "%uid%", user);
				shareQQ(title, desc, mImagePath, url);
			}
		} else if (id == R.id.zone) {
			// QQ zone reuses the qq templates from the branch above and calls shareZone instead of
			// shareQQ.
			StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share_qqzone);
			BeanAppInitialData initialData = LoginPrefs.getInstance(this).getInitialData();
			if (initialData.snsTxt != null && initialData.snsTxt.story != null && initialData.snsTxt.story.qq != null) {
				String title = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.qq.title;
				String name = mTitle;
				title = replaceShareString(title, "%story_name%", name);

				String user = LoginPrefs.getInstance(this).getLoginData().id;
				String storyId = mStoryId;
				String desc = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.qq.desc;
				String url = LoginPrefs.getInstance(this).getInitialData().snsTxt.story.qq.url;
				url = replaceShareString(url, "%sid%", storyId);
				url = replaceShareString(url, "%uid%", user);
				shareZone(title, desc, mImagePath, url);
			}
		} else if (id == R.id.copy) {
			StatisticsUtil.Umeng.onEvent(R.string.um_mystory_share_lianjie);
			// mCopyUrl was computed in configView, so this branch reads no templates; the toast
			// appears only after a non-empty link is copied.
			if (!TextUtils.isEmpty(mCopyUrl)) {
				ShareUtil.copy(mCopyUrl, this);
				toastShort("已复制到剪切板");
			}
		} else if (id == R.id.close) {
			// Closing only finishes this screen and does no further cleanup.
			finish();
		}
	}

	private void share(String description, int shareType, String title, String content, String image, String url) {
		if (!TextUtils.isEmpty(description) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(image)
				&& !TextUtils.isEmpty(url)) {
			InShareContent oneContent = new InShareContent();

			Intent intent = new Intent(this, ShareBaseActivity.class);
			intent.putExtra(description, true);

			InSinaShareContent sinaContent = null;
			if (-1 != shareType) {
				sinaContent = new InSinaShareContent.Builder()
						.setTitle(title)
						.setContent(content)
						.setImage(image)
						.setLink(url)
						.setShareChannel(shareType)
						.setContentType(104).build();
			} else {
				sinaContent = new InSinaShareContent.Builder()
						.setTitle(title)
						.setContent(content)
						.setImage(image)
						.setLink(url)
						.setContentType(104).build();
			}
			oneContent.setSinaContent(sinaContent);

			ShareBaseActivity.mHandleData = new IHandleData() {
				public void handleData(String data, int code) {
					EventBus.getDefault().post(new DismissDialogEvent());
				}

				public void handleFalure(String data, int code) {
				}
			};

			intent.putExtra("share content", oneContent);
			startActivity(intent);
		} else {
			toastShort("分享参数不正确");
		}
	}

	/**
	 * Needs all four arguments to be non-empty; otherwise it only shows the error toast. It flags
	 * the weixin type in the intent and sends the content with share channel 0.
	 */
	private void shareWechat(String title, String content, String image, String url) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(image)
				&& !TextUtils.isEmpty(url)) {
			InShareContent oneContent = new InShareContent();

			Intent intent = new Intent(this, ShareBaseActivity.class);
			intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);

			// Content type 104 is used by every share method here.
			InWeixinShareContent weixinShareContent = new InWeixinShareContent.Builder()
					.setTitle(title)
					.setContent(content)
					.setImage(image)
					.setLink(url)
					.setShareChannel(0)
					.setContentType(104).build();

			oneContent.setWeixinShareContent(weixinShareContent);

			// mHandleData is a static field on ShareBaseActivity, so each share call replaces the
			// callback set by the previous one. On success, the callback broadcasts
			// DismissDialogEvent over the default EventBus.
			ShareBaseActivity.mHandleData = new IHandleData() {

				public void handleData(String data, int code) {
					EventBus.getDefault().post(new DismissDialogEvent());
				}

				public void handleFalure(String data, int code) {
				}
			};

			intent.putExtra("share content", oneContent);
			startActivity(intent);
		} else {
			toastShort("分享参数不正确");
		}
	}

	/**
	 * Same flow as shareWechat with the same weixin type flag; the only difference is share
	 * channel 1 instead of 0.
	 */
	private void shareMoment(String title, String content, String image, String url) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(image)
				&& !TextUtils.isEmpty(url)) {
			InShareContent oneContent = new InShareContent();

			Intent intent = new Intent(this, ShareBaseActivity.class);
			intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);

			InWeixinShareContent wechatContent = new InWeixinShareContent.Builder()
					.setTitle(title)
					.setContent(content)
					.setImage(image)
					.setLink(url)
					.setShareChannel(1)
					.setContentType(104).build();

			oneContent.setWeixinShareContent(wechatContent);

			ShareBaseActivity.mHandleData = new IHandleData() {
				public void handleData(String data, int code) {
					EventBus.getDefault().post(new DismissDialogEvent());
				}

				public void handleFalure(String data, int code) {
				}
			};

			intent.putExtra("share content", oneContent);
			startActivity(intent);
		} else {
			toastShort("分享参数不正确");
		}
	}

	/**
	 * Flags the weibo type and builds the Sina content without setting a share channel. The input
	 * check and the callback are the same as in the other share methods.
	 */
	private void shareSina(String title, String content, String image, String url) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(image)
				&& !TextUtils.isEmpty(url)) {
			InShareContent oneContent = new InShareContent();

			Intent intent = new Intent(this, ShareBaseActivity.class);
			intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIBO, true);

			InSinaShareContent sinaContent = new InSinaShareContent.Builder()
					.setTitle(title)
					.setContent(content)
					.setImage(image)
					.setLink(url)
					.setContentType(104).build();
			oneContent.setSinaContent(sinaContent);

			ShareBaseActivity.mHandleData = new IHandleData() {
				public void handleData(String data, int code) {
					EventBus.getDefault().post(new DismissDialogEvent());
				}

				public void handleFalure(String data, int code) {
				}
			};

			intent.putExtra("share content", oneContent);
			startActivity(intent);
		} else {
			toastShort("分享参数不正确");
		}
	}

	/**
	 * Flags the QQ zone type and stores QQ content with share channel 2 through setQQzoneContent.
	 */
	private void shareZone(String title, String content, String image, String url) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(image)
				&& !TextUtils.isEmpty(url)) {
			InShareContent oneContent = new InShareContent();

			Intent intent = new Intent(this, ShareBaseActivity.class);
			intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);

			InQQShareContent qqContent = new InQQShareContent.Builder()
					.setTitle(title)
					.setContent(content)
					.setImage(image)
					.setLink(url)
					.setShareChannel(2)
					.setContentType(104).build();
			oneContent.setQQzoneContent(qqContent);

			ShareBaseActivity.mHandleData = new IHandleData() {
				public void handleData(String data, int code) {
					EventBus.getDefault().post(new DismissDialogEvent());
				}

				public void handleFalure(String data, int code) {
				}
			};

			intent.putExtra("share content", oneContent);
			startActivity(intent);
		} else {
			toastShort("分享参数不正确");
		}
	}

	/**
	 * Builds QQ content with share channel 1; the intent flag and the content slot are the same as
	 * in shareZone.
	 */
	private void shareQQ(String title, String content, String image, String url) {
		if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content) && !TextUtils.isEmpty(image)
				&& !TextUtils.isEmpty(url)) {
			InShareContent oneContent = new InShareContent();

			Intent intent = new Intent(this, ShareBaseActivity.class);
			intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);

			InQQShareContent qqContent = new InQQShareContent.Builder()
					.setTitle(title)
					.setContent(content)
					.setImage(image)
					.setLink(url)
					.setContentType(104)
					.setShareChannel(1).build();
			oneContent.setQQzoneContent(qqContent);

			ShareBaseActivity.mHandleData = new IHandleData() {
				public void handleData(String data, int code) {
					EventBus.getDefault().post(new DismissDialogEvent());
				}

				public void handleFalure(String data, int code) {
				}
			};

			intent.putExtra("share content", oneContent);
			startActivity(intent);
		} else {
			toastShort("分享参数不正确");
		}
	}

	/**
	 * Returns "" whenever the template or the replacement is empty or null, so a missing id clears
	 * the whole URL instead of leaving the placeholder. Otherwise every occurrence of the key is
	 * replaced, for example "a%sid%b%sid%" with "7" gives "a7b7".
	 */
	public static String replaceShareString(String target, String key, String subString) {
		String result = target;
		if (TextUtils.isEmpty(subString) || TextUtils.isEmpty(result)) {
			result = "";
		} else {
			// A template without the key is returned unchanged.
			if (target.contains(key))
				result = target.replace(key, subString);
		}
		return result;

	}

}
