/*
 * Shows a gift icon with a hint text that scales open when the user has not yet tapped the gift or
 * when the hint from LoginPrefs differs from the saved one, and hides it once the gift is tapped.
 * Making the view visible posts startGiftAnim after 200 ms. That method compares per-token
 * SharedPreferences entries against the current hint, registers this view on the default EventBus,
 * and plays the open animation. A click set by setClickUrl opens the URL, clears the first-time
 * flag, posts GiftEvent so registered instances hide their hint and unregister, and logs a
 * statistics event chosen by page type and gender. Leaving the window also unregisters.
 */
package com.bellaza.infashion.lib.widget.companionship.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionGiftView extends RelativeLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Bound in onFinishInflate, which Android calls when this view is inflated from an XML layout;
	 * until then these fields and mSharedPreferences stay null.
	 */
	private ImageView mImageView;
	private TextView mTextView;
	/**
	 * Page types passed to setClickUrl; each picks the statistics event that a click logs, and any
	 * other value logs nothing.
	 */
	public static final int TYPE_FRIEND_FRIEND = 1;
	public static final int TYPE_DIARY_OTHER = 2;
	public static final int TYPE_FRIEND_INTEREST = 3;
	public static final int TYPE_PHOTO_DETAIL = 4;
	
	/**
	 * Name of the preference file; both keys below get the login token appended, so each account
	 * keeps its own flag and saved hint.
	 */
	private static final String SHARE_PRIFERENCE_NAME = "in_gift";
	private static final String KEY_IS_FIRST = "in_gift_is_first";
	private static final String KEY_GIFT_HINT = "in_gift_hint";
	/**
	 * Length in milliseconds of the scale-open animation on the hint text.
	 */
	private static final long OPEN_DURATION = 1000L;
	private SharedPreferences mSharedPreferences;

	public AttentionGiftView(Context context) {
		this(context, null);
	}

	public AttentionGiftView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AttentionGiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// attachToRoot true adds the inflated gift image and text directly as children of this
		// layout.
		LayoutInflater.from(context).inflate(R.layout.attention_gift_layout,
				this, true);
	}

	@Override
	public void onFinishInflate() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
				false, 13137, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
					false, 13137, new Class[] {}, void.class);
		} else {
			super.onFinishInflate();
			mImageView = (ImageView) findViewById(R.id.in_iv_gift);
			mTextView = (TextView) findViewById(R.id.in_tv_gift);
			// The hint starts hidden; only startGiftAnim reveals it.
			mTextView.setVisibility(GONE);
			mSharedPreferences = getContext().getSharedPreferences(SHARE_PRIFERENCE_NAME, Context.MODE_PRIVATE);
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		if (PatchProxy.isSupport(new Object[] { new Integer(visibility) }, this,
				changeQuickRedirect, false, 13138, new Class[] { int.class },
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(visibility) },
					this, changeQuickRedirect, false, 13138, new Class[] { int.class },
					void.class);
		} else {
			// The view's state changes first; every call with VISIBLE then posts a new delayed
			// start, so repeated calls each schedule one.
			super.setVisibility(visibility);
			//可见时延迟启动礼物提示动画
			if (View.VISIBLE == visibility) {
				mImageView.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Here this is the Runnable, not the view.
						if (PatchProxy.isSupport(new Object[] {}, this,
								changeQuickRedirect, false, 13144, new Class[] {},
								void.class)) {
							PatchProxy.accessDispatch(new Object[] {}, this,
									changeQuickRedirect, false, 13144,
									new Class[] {}, void.class);
						} else {
							startGiftAnim();
						}
					
					}
				}, 200);
			}
		}
	}
	
	private void startGiftAnim() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
				false, 13139, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
					false, 13139, new Class[] {}, void.class);
		} else {
			// The token is appended to both keys, for example KEY_IS_FIRST + token, so a token
			// with no saved entry reads isFirst as true.
			String token = LoginPrefs.getInstance(getContext()).getLoginData()._token;
			boolean isFirst = mSharedPreferences.getBoolean(KEY_IS_FIRST + token, true);
			String currentGiftHint = LoginPrefs.getInstance(getContext()).getInitialData().gift_text;
			// The saved hint defaults to "", so a non-empty current hint with nothing saved counts
			// as changed; a null current hint also counts as changed, since equals(null) is false.
			boolean hintChanged = !(mSharedPreferences.getString(KEY_GIFT_HINT + token, "").equals(currentGiftHint));
			//第一次引导或者文案有变化的时候显示动画盖在礼物图标上显示
			if (isFirst || hintChanged) {
				// Registers only when the hint may be shown; the isRegistered guard stops a second
				// registration when the view becomes visible again.
				if (!EventBus.getDefault().isRegistered(this))
					EventBus.getDefault().register(this);
				// An empty hint leaves the text hidden and saves nothing, but the view stays
				// registered.
				if (!TextUtils.isEmpty(currentGiftHint)) {
					mSharedPreferences.edit().putString(KEY_GIFT_HINT + token,currentGiftHint).apply();
					mTextView.setText(currentGiftHint);
					mTextView.setVisibility(VISIBLE);
					startOpenAnimation(mTextView);
				}
				// The first-time key is written back as true here; only the click handler writes
				// false.
				mSharedPreferences.edit().putBoolean(KEY_IS_FIRST + token,true).apply();
			} 
		}
	}
	
	/**
	 * Empty marker event; its arrival means the gift was tapped, so no hint is needed.
	 */
	public static class GiftEvent {
		
	}
	
	//接受到GiftEvent表示已经点击过礼物所以不需要引导，将所有页面提出的文案消除
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GiftEvent event) {
		// Delivered on the main thread by the subscription mode; it hides a visible hint and
		// unregisters, so later events skip this view until startGiftAnim registers it again.
		if (PatchProxy.isSupport(new Object[] { event }, this,
				changeQuickRedirect, false, 13140, new Class[] { GiftEvent.class },
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { event }, this,
					changeQuickRedirect, false, 13140, new Class[] { GiftEvent.class },
					void.class);
		} else {
			if (null != mTextView && mTextView.getVisibility() == VISIBLE) 
				mTextView.setVisibility(GONE);
			if (EventBus.getDefault().isRegistered(this))
				EventBus.getDefault().unregister(this);
		}
	}
	
	public void setClickUrl(final String url, final int type) {
		if (PatchProxy.isSupport(new Object[] { url, new Integer(type) }, this,
				changeQuickRedirect, false, 13141, new Class[] {
						String.class, int.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { url, new Integer(type) },
					this, changeQuickRedirect, false, 13141, new Class[] {
							String.class, int.class }, void.class);
		} else {
			// Each call replaces the previous click listener; url and type are captured by the new
			// one.
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Here this is the anonymous OnClickListener.
					if (PatchProxy.isSupport(new Object[] { v }, this,
							changeQuickRedirect, false, 13145,
							new Class[] { View.class }, void.class)) {
						PatchProxy.accessDispatch(new Object[] { v }, this,
								changeQuickRedirect, false, 13145,
								new Class[] { View.class }, void.class);
					} else {
						// The URL is opened first, with an empty string as the last argument,
						// before any saved state changes.
						H5AnalyzeUtils.gotoPage(getContext(), url,"");
						// 点击之后就不做第一次引导了
						String token = LoginPrefs.getInstance(getContext()).getLoginData()._token;
						// Writing false means the next startGiftAnim shows the hint only if its
						// text has changed. GiftEvent is then posted only while this view's hint
						// is visible, and it reaches every registered instance.
						mSharedPreferences.edit().putBoolean(KEY_IS_FIRST + token,false).apply();
						// 通知提示文案消除
						if (null != mTextView && mTextView.getVisibility() == VISIBLE) 
							EventBus.getDefault().post(new GiftEvent());
						// 统计
						if (type == TYPE_DIARY_OTHER) {
							// Each page type logs a male or female event chosen by GenderUtil; for
							// example type 2 from a male user logs um_inDiary_lihe_man.
							if (GenderUtil.isMale(getContext()))
								StatisticsUtil.Umeng.onEvent(R.string.um_inDiary_lihe_man);
							else
								StatisticsUtil.Umeng.onEvent(R.string.um_inDiary_lihe_woman);
						} else if (type == TYPE_FRIEND_FRIEND) {
							if (GenderUtil.isMale(getContext()))
								StatisticsUtil.Umeng.onEvent(R.string.um_friend_lihe_man);
							else
								StatisticsUtil.Umeng.onEvent(R.string.um_friend_lihe_woman);
						}else if (type == TYPE_PHOTO_DETAIL) {
							if (GenderUtil.isMale(getContext()))
								StatisticsUtil.Umeng.onEvent(R.string.um_xiangqing_lihe_man);
							else 
								StatisticsUtil.Umeng.onEvent(R.string.um_xiangqing_lihe_woman);
							// The photo-detail type also logs this second event, whatever the
							// gender.
							StatisticsUtil.Umeng.onEvent(R.string.um_picture_xq_print);
						} else if (type == TYPE_FRIEND_INTEREST) {
							if (GenderUtil.isMale(getContext()))
								StatisticsUtil.Umeng.onEvent(R.string.um_dy_lihe_man);
							else
								StatisticsUtil.Umeng.onEvent(R.string.um_dy_lihe_woman);
						}
					}
				}
			});
		}
	}

	public ImageView getGiftImg() {
		// Null until onFinishInflate has run.
		return mImageView;
	}

	public void startOpenAnimation(final View view) {
		if (PatchProxy.isSupport(new Object[] { view }, this,
				changeQuickRedirect, false, 13142, new Class[] { View.class },
				void.class)) {
			PatchProxy.accessDispatch(new Object[] { view }, this,
					changeQuickRedirect, false, 13142, new Class[] { View.class },
					void.class);
		} else {
			view.setVisibility(View.VISIBLE);
			// Scales from 0 to 1 on both axes around a pivot at x 0 and y 1 of the view's own
			// size, so the text grows out of its bottom-left corner. It takes OPEN_DURATION, 1000
			// ms, and slows down toward the end.
			Animation anim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 1f);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setDuration(OPEN_DURATION);
			view.startAnimation(anim);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
				false, 13143, new Class[] {}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
					false, 13143, new Class[] {}, void.class);
		} else {
			super.onDetachedFromWindow();
			// Unregistering here stops the EventBus from holding this view after it leaves the
			// window; the guard covers a view that a GiftEvent already unregistered.
			if (EventBus.getDefault().isRegistered(this))
				EventBus.getDefault().unregister(this);
		}
	}
}
