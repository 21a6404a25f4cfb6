/*
 * Shows one of several bottom-sheet menus, each a child of a single container view. The chosen
 * child slides up from below and slides back down when dismissed. Callers fetch the shared
 * instance with getInstance, bind a container with init, then drive it with showMenu and hideMenu.
 * If showMenu asks for a different type while one is open, the open menu slides down first and the
 * new one is shown from that animation's end callback. The fields mShowing, mAnimating,
 * mCurrentType and mCurrentMenu are shared by these methods and reset together when a hide
 * animation ends.
 */
package com.bellaza.infashion.friend.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.friend.R;
import com.bellaza.infashion.common.base.animation.interpolator.Cubic;
import com.bellaza.infashion.common.base.animation.listener.DefaultAnimatorListener;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;

import java.util.List;

public class FriendMenu {
	/**
	 * Single shared instance; the constructor ignores its argument, so null is passed.
	 */
	private static FriendMenu sSelf = new FriendMenu(null);
	/**
	 * Menu types double as child indexes, because showMenu uses getChildAt(type): MENU_ME is child
	 * 0, MENU_OTHER child 1 and MENU_SHARE child 2.
	 */
	public static final int MENU_ME = 0;
	public static final int MENU_OTHER = MENU_ME + 1;
	public static final int MENU_SHARE = MENU_OTHER + 1;
	public static final int MENU_NONE = -1;// 未打开

	private ViewGroup mMenuLayout;
	/**
	 * Child view currently shown or being hidden; it is null once a hide animation has finished.
	 */
	private View mCurrentMenu;

	/**
	 * Caller-supplied actions, run by button position in the inner click listeners.
	 */
	private List<Runnable> mMenuClicks;

	/**
	 * Length in milliseconds of both the slide-up and the slide-down animation.
	 */
	private static final long DURATION = 300;

	private int mCurrentType = MENU_NONE;
	private boolean mShowing = false;
	/**
	 * True only while a hide animation runs; hide requests during that time return at once.
	 */
	private boolean mAnimating = false;
	/**
	 * Stored so that the deferred re-show after a menu switch passes on the same value.
	 */
	private boolean mShowMagic;

	private boolean mShowMagicAnim;

	private FriendMenu(FrameLayout layout) {
	}

	public static FriendMenu getInstance() {
		return sSelf;
	}

	//同一个activity中使用init可以只初始化一次，不用每次都设置
	public FriendMenu init(View menuLayout){
		// A view that is not a ViewGroup gets null back and leaves the current binding unchanged.
		if(!(menuLayout instanceof  ViewGroup)){
			return null;
		}
		// Binding the same container again is skipped, so the button listeners are set only once
		// per container.
		if(mMenuLayout != menuLayout) {
			mMenuLayout = (ViewGroup) menuLayout;
			mMe.init(menuLayout);
		}
		return sSelf;
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * 得到当前打开的Menu类型
	 * @return MENU_NONE 未打开 ｜ 其他MENU_XXXX
	 */
	public int getCurrentMenuType(){
		return mCurrentType;
	}

	/**
	 * Asking for the type that is already open does nothing. A different type re-enters showMenu
	 * from the end of the slide-down. If a hide animation is already running, hideMenuSwitch
	 * returns at once and the request is dropped.
	 */
	public synchronized void showMenu(final Context context, final int type, List<Runnable> menuClicks, boolean magic) {
		if (mMenuLayout == null) {
			return;
		}
		mShowMagic = magic;
		if (mShowing) {
			// 如果显示中，先收起
			if(mCurrentType != type) {
				hideMenuSwitch(context, new Runnable() {
					@Override public void run() {
						showMenu(context, type, mMenuClicks, mShowMagic);
					}
				});
			}
			return;
		}
		mMenuClicks = menuClicks;
		// A press outside the shown menu's on-screen bounds hides it. Returning true consumes
		// every touch that reaches the container.
		mMenuLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					float x = ev.getRawX();
					float y = ev.getRawY();
					int[] location = new int[2];
					mCurrentMenu.getLocationOnScreen(location);
					// Bounds use screen coordinates to match getRawX/getRawY. For example, a 400
					// px tall menu at screen y 1520 covers y 1520 to 1920.
					RectF current = new RectF(location[0], location[1],location[0] + mCurrentMenu.getMeasuredWidth(),
							location[1] + mCurrentMenu.getMeasuredHeight());

					if (!current.contains(x, y)) {
						hideMenu(context);
					}
				}
				return true;
			}
		});

		// The previous menu is set GONE only when the type maps to a different child. A type
		// beyond the child count gives a null child, so nothing is shown and mShowing stays false.
		View newMenu = mMenuLayout.getChildAt(type);
		if(mCurrentMenu != newMenu){
			hideMenu(mCurrentMenu);
			mCurrentMenu = newMenu;
			mCurrentType = type;
		}

		if (mCurrentMenu != null) {
			//初始位置：在底部
			mCurrentMenu.setTranslationY(mCurrentMenu.getHeight());

			// The menu is made visible before the animator starts, then slid from its own height
			// back to translation 0.
			showMenu(mCurrentMenu);
			showMenuWithAnimation(mCurrentMenu);
			mShowing = true;
		}
	}

	/**
	 * Same flow as the four-argument showMenu. It also stores bShowMagicAnim so the deferred
	 * re-show after a switch passes it on.
	 */
	public synchronized void showMenu(final Context context, final int type, List<Runnable> menuClicks, boolean magic,boolean bShowMagicAnim) {
		if (mMenuLayout == null) {
			return;
		}

		mShowMagic = magic;
		mShowMagicAnim = bShowMagicAnim;
		if (mShowing) {
			if(mCurrentType != type) {
				hideMenuSwitch(context, new Runnable() {
					@Override public void run() {
						showMenu(context, type, mMenuClicks, mShowMagic,mShowMagicAnim);
					}
				});
			}
			return;
		}

		mMenuClicks = menuClicks;
		mMenuLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN) {
					float x = ev.getRawX();
					float y = ev.getRawY();
					int[] location = new int[2];
					mCurrentMenu.getLocationOnScreen(location);
					RectF current = new RectF(location[0], location[1],location[0] + mCurrentMenu.getMeasuredWidth(),
							location[1] + mCurrentMenu.getMeasuredHeight());
					if (!current.contains(x, y)) {
						hideMenu(context);
					}
				}
				return true;
			}
		});

		View newMenu = mMenuLayout.getChildAt(type);
		if(mCurrentMenu != newMenu){
			hideMenu(mCurrentMenu);
			mCurrentMenu = newMenu;
			mCurrentType = type;
		}

		if (mCurrentMenu != null) {
			mCurrentMenu.setTranslationY(mCurrentMenu.getHeight());
			showMenu(mCurrentMenu);
			showMenuWithAnimation(mCurrentMenu);
			mShowing = true;
		}
	}

	public synchronized void hideMenu(Context context) {
		if (mMenuLayout == null) {
			return;
		}
		if (!mShowing || mAnimating) {
			return;
		}

		// The caller's own list is emptied in place before the reference is dropped.
		if (mMenuClicks != null) {
			mMenuClicks.clear();
			mMenuClicks = null;
		}
		// Removing the outside-touch handler first stops further taps from starting a second hide.
		mMenuLayout.setOnTouchListener(null);
		final View thisMenu = mCurrentMenu;
		if (thisMenu == null) {
			return;
		}
		// Jumping to the fully shown position makes a hide during the slide-up start from 0 rather
		// than midway.
		thisMenu.setTranslationY(0);

		hideMenuWithAnimation(thisMenu, new DefaultAnimatorListener() {
			@Override public void onAnimationStart(Animator animation) {
				// mAnimating is set only once the animator actually starts, not when hideMenu
				// returns.
				mAnimating = true;
			}

			@Override public void onAnimationEnd(Animator animation) {
				// State is reset only here, after the menu is GONE; until then mShowing stays
				// true.
				hideMenu(thisMenu);
				mCurrentMenu = null;
				mCurrentType = MENU_NONE;
				mShowing = false;
				mAnimating = false;
			}
		});
	}

	// menu -> menu
	private synchronized void hideMenuSwitch(Context context,final Runnable run) {
		// Like hideMenu, but it keeps mMenuClicks and runs the given Runnable when the slide-down
		// ends.
		if (mMenuLayout == null) {
			return;
		}
		if (!mShowing || mAnimating) {
			return;
		}
		mMenuLayout.setOnTouchListener(null);
		final View thisMenu = mCurrentMenu;
		if (thisMenu == null) {
			return;
		}
		thisMenu.setTranslationY(0);
		hideMenuWithAnimation(thisMenu, new Animator.AnimatorListener() {

			@Override public void onAnimationStart(Animator animation) {
				mAnimating = true;
			}

			@Override public void onAnimationRepeat(Animator animation) {
			}

			@Override public void onAnimationEnd(Animator animation) {
				hideMenu(thisMenu);
				mCurrentMenu = null;
				mCurrentType = MENU_NONE;
				mShowing = false;
				mAnimating = false;

				// The Runnable runs after the flags are reset, so the nested showMenu gets past
				// its mShowing check.
				if(run != null) {
					run.run();
				}
			}

			@Override public void onAnimationCancel(Animator animation) {
			}
		});
	}

	private void showMenuWithAnimation(View menu) {
		// Given a single value, the animator starts from the view's current translationY, which
		// showMenu has set to the view's height.
		ObjectAnimator up = ObjectAnimator.ofFloat(menu, "translationY", 0);
		up.setDuration(DURATION);
		up.setInterpolator(Cubic.OUT);
		up.start();
	}

	private void hideMenuWithAnimation(View menu, Animator.AnimatorListener listener) {
		// The target height is read when the animator is created and puts the menu just below its
		// resting place.
		ObjectAnimator down = ObjectAnimator.ofFloat(menu, "translationY", menu.getHeight());
		down.setDuration(DURATION);
		down.addListener(listener);
		down.setInterpolator(Cubic.OUT);
		down.start();
	}

	private void hideMenu(View menu) {
		if (menu == null) {
			return;
		}
		menu.setVisibility(View.GONE);
	}

	private void showMenu(View menu) {
		if (menu == null) {
			return;
		}
		menu.setVisibility(View.VISIBLE);
	}

	/**
	 * These are field initializers, so both objects exist before init binds mMe to the container's
	 * views.
	 */
	private Me mMe = new Me();
	private Other mOther = new Other();

	/**
	 * Handles the two buttons of the MENU_ME child. Hide runs action 0 and cancel runs action 1,
	 * and both then hide the menu.
	 */
	class Me implements View.OnClickListener {
		private View hide;
		private TextView cancel;

		void init(View layout) {
			hide = layout.findViewById(R.id.friend_card_maybe_know_menu_hide);
			cancel = (TextView) layout.findViewById(R.id.friend_card_maybe_know_menu_cancel);

			setOnClickListener(this);
		}

		void setOnClickListener(View.OnClickListener listener) {
			hide.setOnClickListener(listener);
			cancel.setOnClickListener(listener);
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			// The context comes from the bound container, so clicks rely on init having been
			// called.
			Context context = mMenuLayout.getContext();
			if (id == R.id.friend_card_maybe_know_menu_hide) {
				// The size checks let callers pass fewer actions than there are buttons; missing
				// ones are skipped.
				if (mMenuClicks != null && mMenuClicks.size() > 0) {
					mMenuClicks.get(0).run();
				}
				hideMenu(context);
			} else if(id == R.id.friend_card_maybe_know_menu_cancel){
				if (mMenuClicks != null && mMenuClicks.size() > 1) {
					mMenuClicks.get(1).run();
				}
				hideMenu(context);
			}
		}
	}

	/**
	 * Handles the MENU_OTHER child. Share, favorite and report log a statistics event, then run
	 * actions 0, 1 and 2. Cancel only hides.
	 */
	class Other implements View.OnClickListener {
		View other;
		TextView share;
		TextView report;
		TextView favarite;
		TextView cancel;

		void init(View layout) {
			other = layout.findViewById(R.id.friend_menu_other);
			share = (TextView) layout.findViewById(R.id.friend_card_menu_other_share);
			favarite = (TextView) layout.findViewById(R.id.friend_card_menu_other_favarite);
			report = (TextView) layout.findViewById(R.id.friend_card_menu_other_report);
			cancel = (TextView) layout.findViewById(R.id.friend_card_menu_other_cancel);

			setOnClickListener(this);
		}

		void setOnClickListener(View.OnClickListener listener) {
			share.setOnClickListener(listener);
			favarite.setOnClickListener(listener);
			report.setOnClickListener(listener);
			cancel.setOnClickListener(listener);
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			int id = v.getId();
			Context context = mMenuLayout.getContext();
			if (id == R.id.friend_card_menu_other_share) {
				// 分享
				StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_otherslist_share);

				if (mMenuClicks != null && mMenuClicks.size() > 0) {
					mMenuClicks.get(0).run();
				}
				hideMenu(context);
			} else if (id == R.id.friend_card_menu_other_favarite) {
				// Favorite and report go through both statistics calls, while share goes through
				// only the first.
				StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_otherslist_collect);
                StatisticsUtil.post(context, R.string.um_pic_otherslist_collect);
                // 收藏
				if (mMenuClicks != null && mMenuClicks.size() > 1) {
					mMenuClicks.get(1).run();
				}
				hideMenu(context);
			} else if (id == R.id.friend_card_menu_other_report) {
				// 举报
				StatisticsUtil.Umeng.onEvent(context, R.string.um_pic_otherslist_report);
                StatisticsUtil.post(context, R.string.um_pic_otherslist_report);

                if (mMenuClicks != null && mMenuClicks.size() > 2) {
					mMenuClicks.get(2).run();
				}
				hideMenu(context);
			} else if (id == R.id.friend_card_menu_other_cancel) {
				hideMenu(context);
			}
		}
	}
}
