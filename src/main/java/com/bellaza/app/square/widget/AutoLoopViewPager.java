/*
 * Adds timed auto-advance, swipe blocking and a replaced page scroller to the looping pager. A
 * Handler message re-posts itself every interval to move one page forward. Touch and visibility
 * changes stop that loop and start it again. setAutoScroll(true) must come before startAutoScroll,
 * because starting does nothing while the flag is false. The scroller swap happens in both
 * constructors through reflection on ViewPager.
 */
package com.bellaza.app.square.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.bellaza.lib.in.widget.viewpager.FixedSpeedScroller;
import com.bellaza.lib.in.widget.viewpager.LoopViewPager;

import java.lang.reflect.Field;

public class AutoLoopViewPager extends LoopViewPager {
	/**
	 * Delay in milliseconds, used both for the first message and for each re-post.
	 */
	private final int interval = 3000; //时间间隔3秒
	private boolean swipeDisabled = false; //翻页开关
	private boolean autoScrolling = false; //自动轮播开关
	private Context context;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view. Message 0
	 * advances one page and queues the next one, so the loop runs until stopAutoScroll clears the
	 * queue.
	 */
	private Handler autoScrollHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The index is not bounded here, so moving past the last page is left to the
				// parent's setCurrentItem.
				final int position = getCurrentItem() + 1;
				setCurrentItem(position);
				autoScrollHandler.sendEmptyMessageDelayed(0, interval);
			}
		}
	};

	public AutoLoopViewPager(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		setScrollSpeed();
	}

	public AutoLoopViewPager(Context context) {
		super(context);
		this.context = context;
		setScrollSpeed();
	}

	//设置自动轮播
	public void setAutoScroll(boolean autoScroll) {
		// This only sets the flag and neither starts nor stops a pending loop.
		autoScrolling = autoScroll;
	}

	//启动自动轮播 before setAutoScroll()
	public void startAutoScroll() {
		if (autoScrolling) {
			// Clearing first stops repeated calls from stacking several self-reposting messages,
			// which would make pages advance more often than once per interval.
			stopAutoScroll(); //先取消自动轮播
			autoScrollHandler.sendEmptyMessageDelayed(0, interval);
		}
	}

	//停止轮播
	public void stopAutoScroll() {
		//为null时候 默认全部当作Call back
		autoScrollHandler.removeCallbacksAndMessages(null);
	}

	//实现当 AutoLoopViewPager 可见性发生变化时，处理其动画展示的逻辑
	@Override
	protected void onVisibilityChanged(View view, int visibility) {
		super.onVisibilityChanged(view, visibility);
		// The callback also fires when an ancestor's visibility changes, but the loop only reacts
		// when this view's own visibility changes.
		if (view == this) {
			if (visibility == View.VISIBLE) {
				startAutoScroll();
			} else {
				stopAutoScroll();
			}
		}
	}

	//开关滑动
	public void setDisableSwipe(boolean swipeEnabled) {
		swipeDisabled = swipeEnabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false consumes nothing, so while swipes are blocked the gesture goes to the
		// parent views.
		if (swipeDisabled) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeDisabled) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private OnDispatchTouchEventListener dispatchTouchListener;

	public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener dispatchTouchListener) {
		this.dispatchTouchListener = dispatchTouchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The listener sees every event before the pager does, even while swipes are blocked.
		if (dispatchTouchListener != null) {
			dispatchTouchListener.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// A finger down pauses the loop so no page advances under the user's touch. Up or
				// cancel starts it again, but only if autoScrolling is set.
				stopAutoScroll();
				break;
			case MotionEvent.ACTION_MOVE:

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				startAutoScroll();
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public interface OnDispatchTouchEventListener {
		void dispatchTouchEvent(MotionEvent ev);
	}

	public void setScrollSpeed() {
		try {
			// Replaces ViewPager's private mScroller with a FixedSpeedScroller built with 380. If
			// the reflection fails, the trace is printed and the default scroller stays.
			final Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator(); //insert custom interpolator here
			final FixedSpeedScroller scrollerWithCustomDuration = new FixedSpeedScroller(context, interpolator,
					380);
			scroller.set(this, scrollerWithCustomDuration);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
