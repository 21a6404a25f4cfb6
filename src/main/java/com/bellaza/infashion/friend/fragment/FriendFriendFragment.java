/*
 * Hosts the friends screen, which switches between a friend feed child fragment and an interest
 * (subscription) child fragment with two tab buttons and a sliding indicator. Tab switches go
 * through replaceFragment, which adds each child once and then only shows or hides it. EventBus
 * events update the badge counts on the tabs and on the add-friend button, and can trigger a
 * refresh of the visible stream. The shared Variants.Friend.currentType (0 for feed, 2 for
 * interest) records the visible tab and routes activity results. Variants.Friend.mIsRefreshing
 * gates the event-driven refreshes. The shake service is signalled on every resume and pause.
 */
package com.bellaza.infashion.friend.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.friend.util.FriendMenu;
import com.bellaza.infashion.lib.base.fragment.BackEventHandledFragment;
import com.bellaza.infashion.lib.busevent.main.FriendDynamicMessageUpdateEvent;
import com.bellaza.infashion.lib.busevent.main.GlobalCountUpdateEvent;
import com.bellaza.infashion.lib.component.menu.InMenuOptimized;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.event.GlobalUpdateFriendsCountEvent;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.utils.PermissionCheckUtil;
import com.bellaza.infashion.lib.variant.Variants;

import de.greenrobot.event.EventBus;

/**
 * 朋友页面 Fragment
 * 
 */
public class FriendFriendFragment extends BackEventHandledFragment implements View.OnClickListener {
	
	public static final String BEFORE_REFRESHING = "1";
	public static final String AFTER_REFRESHING = "2";
	private static final int CODE_REQUEST_ADD_MORE_PHOTO = 1011;
	/**
	 * Layout inflated by inflateFragment; it must contain the tab buttons, hints, indicator and
	 * the friend_friend_fragment_content container that the children are placed in.
	 */
	private int mFragmentLayoutId = R.layout.friend_friend_fragment;
	
	private View mMenuViewMaybeknow;
	private FriendMenu mMenuMaybeknow;
	
	private FriendFeedFragment mFriendFeedFragment;
	private FriendInterestFragment mFriendInterestFragment;
	private View mButtonIndicator;
	
	private View mButtonAddFriend;
	private View mButtonFriend;
	private TextView mButtonFriendHint;
	private View mButtonInterest;
	private TextView mButtonInterestHint;
	private LinearLayout mLlTitle;
	private FrameLayout mFlGuideView;
	/**
	 * Last count shown on the feed tab badge. Because it is static it outlives this instance, and
	 * an event carrying the same count is ignored.
	 */
	public static int friendCount; //feed流变化
	/**
	 * Last count shown on the interest tab badge; it follows the same rule as friendCount.
	 */
	public static int interestCount;  //订阅流变化
	/**
	 * Cleared when a dynamic-message event refreshes the visible stream.
	 */
	public static boolean notifyTab = true;
	/**
	 * Indicator offset for the interest tab, measured from the button positions. Zero means it has
	 * not been measured yet. It is saved in onSaveInstanceState so a recreated fragment reuses it.
	 */
	private float mTempTranlationX; 
	private TextView mTvAddCount;
	/**
	 * Last new-friend count shown on mTvAddCount, kept so an unchanged count does not restart the
	 * badge animation.
	 */
	private int mNewFriendCount;
	
	/**
	 * Created with the looper of the thread that constructs the fragment. It delays the first
	 * indicator animation and posts child refreshes to a later message than the click that caused
	 * them.
	 */
	private Handler mHandler = new Handler();
	private boolean hasInsertPublish = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus rejects a second registration of the same subscriber, so the check keeps
		// repeated onCreate calls from throwing.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		if(savedInstanceState != null){
			mTempTranlationX = savedInstanceState.getFloat("tranlationX", 0);
		}
		// While mIsRefreshing is true, the FriendDynamicMessageUpdateEvent handler skips its
		// refresh calls. currentType 0 marks the feed as the current tab until setCurrentTab or a
		// tab click changes it.
		Variants.Friend.mIsRefreshing = true;
		Variants.Friend.currentType = 0;
	}
	
	@Override
	public void onDestroy() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		// Releases the menu adapter registered under key 14 on the shared menu instance.
		InMenuOptimized.getInstance().removeAdapter(14);
		// Left true so the refresh gate starts closed for whatever uses the shared flag next.
		Variants.Friend.mIsRefreshing = true;
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putFloat("tranlationX", mTempTranlationX);
	}
	@Override
	protected View inflateFragment(ViewGroup container) {
		return mInflater.inflate(mFragmentLayoutId, container,false);
	}

	/**
	 * Runs on every onResume, rebinding the FriendMenu singleton to this fragment's menu view
	 * whenever that view was found.
	 */
	private void initMenu(){
		if(mMenuViewMaybeknow != null)
		mMenuMaybeknow = FriendMenu.getInstance().init(mMenuViewMaybeknow);
	}
	@Override
	protected void initView() {
		mMenuViewMaybeknow = this.findViewById(R.id.friend_card_maybe_know_menu_layout);
		mLlTitle = (LinearLayout) this.findViewById(R.id.friend_friend_ll_title);
		mFriendFeedFragment = new FriendFeedFragment();
		mFriendInterestFragment = new FriendInterestFragment();
		mButtonAddFriend = this.findViewById(R.id.friend_friend_tab_add);
		mButtonFriend = this.findViewById(R.id.bottom_left);
		mButtonInterest = this.findViewById(R.id.bottom_right);
		mButtonFriendHint = (TextView) this.findViewById(R.id.bottom_left_hint);
		mButtonInterestHint = (TextView) this.findViewById(R.id.bottom_right_hint);
		mButtonIndicator = this.findViewById(R.id.bottom_indicator);
		mTvAddCount = (TextView)this.findViewById(R.id.friend_add_count);
		// Opens the feed tab when the global feed count is positive, for example 3, and the
		// interest tab when it is 0 or negative.
		setCurrentTab(BigObject.GlobalMessage.feedCound > 0);
	}
	
	/**
	 * Only the interest branch moves the indicator, because translation 0 already marks the feed
	 * tab. The 200 ms delay gives layout time to position the buttons, so getX in animateIndicator
	 * measures real offsets.
	 */
	private void setCurrentTab(final boolean friend) {
		replaceFragment(friend);
		mButtonFriend.setSelected(friend);
		mButtonInterest.setSelected(!friend);
		if (!friend) {
			Variants.Friend.currentType = 2;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					animateIndicator(friend);
				}
			}, 200);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Listeners are attached on every start; setting the same listener again only replaces it.
		setOnclicListener();
	}
	
	private void setOnclicListener() {
		mButtonAddFriend.setOnClickListener(this);
		mButtonFriend.setOnClickListener(this);
		mButtonInterest.setOnClickListener(this);
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the tracking agent before any handling.
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.friend_friend_tab_add) {
			Intent i = new Intent();
			// Opens the add-friends activity by its configured class name.
			InLauncher.startActivityWithName(getActivitySafely(), i, InConfig.InActivity.UC_ADD_FRIENDS.getActivityClassName());
			StatisticsUtil.Umeng.onEvent(R.string.um_friend_add);
		}else if(id == R.id.bottom_left){
			onTabButtonClick(true);
		}else if(id == R.id.bottom_right){
			onTabButtonClick(false);
			StatisticsUtil.Umeng.onEvent(R.string.um_rss);
			// Two analytics records are posted for the interest tab, each with the logged-in user
			// id and the current time in milliseconds.
			ContentValues values = new ContentValues();
			values.put("user_id", LoginPrefs.getInstance(getActivity()).getLoginData().id);
			values.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_rss, values);
			StatisticsUtil.Umeng.onEvent(R.string.um_rss_all);
			ContentValues values2 = new ContentValues();
			values2.put("user_id", LoginPrefs.getInstance(getActivity()).getLoginData().id);
			values2.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(getActivity(), R.string.um_rss_all, values2);
		}
	}
	
	private void onTabButtonClick(boolean isfriend){
		// The indicator starts moving before the fragment swap, so the animation and the
		// transaction run together.
		animateIndicator(isfriend);
		if(isfriend){
			turnToFeed();
		}else{
			turnToInterest();
		}
	}

	/**
	 * Works out the indicator's target: 0 for the feed tab and mTempTranlationX for the interest
	 * tab. With the feed button at x=0 and the interest button at x=180, the offset becomes 180.
	 * No animation starts if the indicator is already at the target.
	 */
	private void animateIndicator(boolean isFriend) {
		float x = 0;
		float curX = mButtonIndicator.getTranslationX();
		if (!isFriend) {
			// 首次使用时按两个标签的位置差计算偏移
			if (mTempTranlationX == 0) {
				mTempTranlationX = mButtonInterest.getX() - mButtonFriend.getX();
			}
			x = mTempTranlationX;
		}
		
		if(x != curX){
			mButtonIndicator.animate()
			.translationX(x)
			.setDuration(300)
			.setInterpolator(Cubic.OUT)
			.start();
		}
	}

	/**
	 * The fragment is swapped only when the feed tab was selected. A repeat tap on the interest
	 * tab still refreshes the list while its hint is visible, so the badge acts as a
	 * pull-to-new-items trigger.
	 */
	private void turnToInterest() {
		StatisticsUtil.Umeng.onEvent(getActivity(),R.string.um_subscriptiontab_click_20);
		if (GenderUtil.isMale(getActivity())) {
			StatisticsUtil.Umeng.onEvent(R.string.um_subscriptiontab_click_man);
		} else {
			StatisticsUtil.Umeng.onEvent(R.string.um_subscriptiontab_click_woman);
		}
		boolean isFriend = mButtonFriend.isSelected();
		if (isFriend) {
			mButtonFriend.setSelected(!isFriend);
			mButtonInterest.setSelected(isFriend);
			//点击切换页面
			Variants.Friend.currentType = 2;
			replaceFragment(false);
		} 
		// The title is handed over right away, and the refresh is posted so it runs after the
		// current click handling.
		if(mButtonInterestHint.getVisibility() == View.VISIBLE){
			if(mFriendInterestFragment != null && mFriendInterestFragment.isAdded() && mLlTitle != null) {
				mFriendInterestFragment.setTitle(mLlTitle);
			}
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					if(mFriendInterestFragment != null){
						mFriendInterestFragment.refresh();
					}
				}
			});
		}
	}

	/**
	 * Mirror of turnToInterest for the feed tab. It sets currentType to 0 and refreshes the feed
	 * while the feed hint is visible.
	 */
	private void turnToFeed() {
		StatisticsUtil.Umeng.onEvent(getActivity(),R.string.um_friendtab_click_20);
		if (GenderUtil.isMale(getActivity())) {
			StatisticsUtil.Umeng.onEvent(R.string.um_friendtab_click_man);
		} else {
			StatisticsUtil.Umeng.onEvent(R.string.um_friendtab_click_woman);
		}
		boolean isFriend = mButtonFriend.isSelected();
		if (isFriend == false) {
			mButtonFriend.setSelected(!isFriend);
			mButtonInterest.setSelected(isFriend);
			//点击切换页面
			Variants.Friend.currentType = 0;
			replaceFragment(true);
		} 
		if(mButtonFriendHint.getVisibility() == View.VISIBLE){
			if(mFriendFeedFragment != null && mFriendFeedFragment.isAdded() && mLlTitle != null) {
				mFriendFeedFragment.setTitle(mLlTitle);
			}
			
			mHandler.post(new Runnable(){
				@Override
				public void run() {
					if(mFriendFeedFragment != null){
						mFriendFeedFragment.refresh();
					}
				}
			});
		}
	}

	/**
	 * Each child is added once under its class simple name and later only shown or hidden, so its
	 * view and scroll state survive tab switches. The tag lookup also finds children that the
	 * child fragment manager restored after recreation.
	 */
	private void replaceFragment(boolean friendFragment) {
		try{
			FragmentManager manager = getChildFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			
			Fragment f1 = manager.findFragmentByTag(FriendFeedFragment.class.getSimpleName());
			Fragment f2 = manager.findFragmentByTag(FriendInterestFragment.class.getSimpleName());
			
			// A fragment must already have been added before hide or show can act on it, which is
			// why the first visit adds it.
			if(friendFragment){//add 之后能hide
				if(f1 == null){
					transaction.add(R.id.friend_friend_fragment_content, mFriendFeedFragment,FriendFeedFragment.class.getSimpleName());
				} else {
					transaction.show(f1);
				}
				
				if(f2 != null){
					transaction.hide(f2);
				}
				//feed流 初始化 的小标题！
				if(mFriendFeedFragment != null && mFriendFeedFragment.isAdded() && mLlTitle != null) {
					mFriendFeedFragment.setTitle(mLlTitle);
				}
			}else{
				if(f2 == null){
					transaction.add(R.id.friend_friend_fragment_content, mFriendInterestFragment,FriendInterestFragment.class.getSimpleName());
				} else {
					transaction.show(f2);
				}
				if (f1 != null) {
					transaction.hide(f1);
				} 
				if(mFriendInterestFragment != null && mFriendInterestFragment.isAdded() && mLlTitle != null) {
					mFriendInterestFragment.setTitle(mLlTitle);
				}
				
			}
			// commitAllowingStateLoss lets a switch happen after the state has been saved. An
			// IllegalStateException is printed and leaves the fragments as they were, although the
			// button selection has already changed.
			transaction.commitAllowingStateLoss();
		}catch(IllegalStateException e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatisticsUtil.Umeng.onEvent(getActivity(),R.string.um_friend_all);
		StatisticsUtil.post(getActivity(), R.string.um_friend_all);
		initMenu();
		// The shake service gets sensor_action 110 on resume and 111 on pause, so every resume is
		// followed by a matching pause signal.
		sendShakeAction(110);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		sendShakeAction(111);
		
	}

	private void sendShakeAction(int action) {
		Intent intent = new Intent();
		intent.putExtra("sensor_action", action);
		InLauncher.startService(getActivitySafely(), InConfig.InService.SHAKE_SERVICE.getServiceClassName(), intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the visible child receives the result; any currentType other than 0 or 2 drops it.
		if (Variants.Friend.currentType == 0) {
			mFriendFeedFragment.onActivityResult(requestCode, resultCode, data);
		} else if (Variants.Friend.currentType == 2) {
			mFriendInterestFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onBackPressed() {
		// Adds nothing to the base class's back handling.
		return super.onBackPressed();
	}

	/**
	 * Type 2 events update the interest badge and type 0 events update the feed badge. On the
	 * current tab, a positive count shows an empty, unselected hint that works as a dot. On the
	 * other tab the number is shown and popped; for example, 5 on interest while the feed is
	 * visible shows "5".
	 */
	public void onEventMainThread(GlobalCountUpdateEvent event){
		if(event != null && event.type == 2) {//订阅流
			if(interestCount == event.count) {
				return;
			}
			interestCount = event.count;
			TextView v = mButtonInterestHint;
			if(v != null){
				if(event.count > 0){
					if(Variants.Friend.currentType == 2) {
						v.setText("");
						v.setSelected(false);
						v.setVisibility(View.VISIBLE);
					} else {
						v.setSelected(true);
						v.setText(event.count+"");
						startOpenAnimation(v);
					}
				}else{
					// The listener is detached first so that clearing a running pop animation does
					// not chain its shrink animation onto a badge that is being hidden.
					Animation ani = v.getAnimation();
					if(ani != null){
						ani.setAnimationListener(null);
					}
					v.clearAnimation();
					v.setVisibility(View.GONE);
				}
			}
		}

		if(event != null && event.type == 0) {//feed流
			if(friendCount != event.count){
				friendCount = event.count;
				TextView v = mButtonFriendHint;
				if(v != null){
					if(event.count > 0){
						if(Variants.Friend.currentType == 0) {
							v.setText("");
							v.setSelected(false);
							v.setVisibility(View.VISIBLE);
						} else {
							v.setText(event.count+"");
							v.setSelected(true);
							startOpenAnimation(v);
						}
					}else{
						Animation ani = v.getAnimation();
						if(ani != null){
							ani.setAnimationListener(null);
						}
						v.clearAnimation();
						v.setVisibility(View.GONE);
					}
				}
			}
		}
	}
	
	/**
	 * 更新新朋友加入的数目，有通讯录权限时使用总数
	 * 
	 * @param event
	 */
	public void onEventMainThread(GlobalUpdateFriendsCountEvent event) {

		// With contacts permission the total friend count is shown; without it, the count from the
		// event's other field is used.
		if (PermissionCheckUtil.checkContactsAccess2(getActivity())) {
			updateNewFriendCount(event.totalFriendsCount);
		} else {
			updateNewFriendCount(event.wFriendsCount);
		}
	}
	
	/**
	 * Counts above 99 are shown as "99+", so 150 displays "99+" and 42 displays "42". The stored
	 * count changes only when the badge view exists, so a change that arrives before initView is
	 * applied on a later event.
	 */
	private void updateNewFriendCount(int newCount){
		if(mNewFriendCount!=newCount){
			if(mTvAddCount != null){
				mNewFriendCount = newCount;
				if(newCount > 0){
					mTvAddCount.setVisibility(View.VISIBLE);
					if(newCount > 99){
						mTvAddCount.setText("99+");
					}else{
						mTvAddCount.setText(String.valueOf(newCount));
					}
					startOpenAnimation(mTvAddCount);
				}else{
					mTvAddCount.clearAnimation();
					mTvAddCount.setVisibility(View.GONE);
				}
			}
		}
	}

	public void onEventMainThread(FriendDynamicMessageUpdateEvent event) {
		
		if(event!=null){
			// A type -1 event while the feed hint is visible switches to the feed, which refreshes
			// it. Types 2 and 0 refresh only the matching visible stream, and only when
			// mIsRefreshing is false.
			if(event.type == -1 && mButtonFriendHint.getVisibility() == View.VISIBLE){
				animateIndicator(true);
				turnToFeed();
				return;
			}			
			//当前是订阅流
			if(event.type == 2) {
				if(Variants.Friend.currentType == 2 && !Variants.Friend.mIsRefreshing){
					mFriendInterestFragment.refresh();
					notifyTab = false;
				}
				return;
			}
			
			//当前为feed 流
			if(event.type == 0){
				if (Variants.Friend.currentType == 0 && !Variants.Friend.mIsRefreshing) {	
					mFriendFeedFragment.refresh();
					notifyTab = false;
				}
				return;
			}	
		}
	}
	/**
	 * Pops a badge by scaling it from 1 to 2.7 around its left-bottom corner over 2 s. After a 2 s
	 * pause it shrinks back over 1 s, keeping the final state with fillAfter, then clears the
	 * selection and text. The cast requires v to be a TextView, which holds for every caller here.
	 */
	public void startOpenAnimation(final View v){
		v.setVisibility(View.VISIBLE);
		
		ScaleAnimation animationOpen = new ScaleAnimation(1,2.7f,1,2.7f,
				ScaleAnimation.RELATIVE_TO_SELF,0.0f,
				ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
		animationOpen.setInterpolator(new DecelerateInterpolator());
		animationOpen.setDuration(2000);
		animationOpen.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				ScaleAnimation animationBack = new ScaleAnimation(2.7f,1,2.7f,1,
						ScaleAnimation.RELATIVE_TO_SELF,0.0f,
						ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
				animationBack.setInterpolator(new DecelerateInterpolator());
				animationBack.setDuration(1000);
				animationBack.setStartOffset(2000);
				animationBack.setFillAfter(true);
				animationBack.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						v.setSelected(false);
						((TextView)v).setText("");
					}
				});
				v.startAnimation(animationBack);
			}
		});
		
		v.startAnimation(animationOpen);
	}
}
