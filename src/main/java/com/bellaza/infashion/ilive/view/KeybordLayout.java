/*
 * Detects the soft keyboard showing or hiding from jumps in this layout's bottom edge larger than
 * a fifth of the usable screen height. It reports each change to an OnKeybordChangeListner and to
 * a boolean NotificationKeyBoardChange callback. On hide it first collapses a caller-supplied
 * content view. The last child is always measured at the fixed screen size, whatever size the
 * parent offers.
 */
package com.bellaza.infashion.ilive.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.util.DisplayUtil;

public class KeybordLayout extends FrameLayout {
	// a bottom change larger than this is treated as the soft keyboard showing or hiding
	private int mKeyHeight = 0;

	private int mChildHeightMeasureSpec;
	private int mChildWidthMeasureSpec;
	private View mDecorView;
	private View mContentView;

	OnKeybordChangeListner mListner;
	private NotificationKeyBoardChange mNotificationKeyBoardChange;

	public KeybordLayout(Context context) {
		super(context);
		initMeasureSpec(context);
	}

	public KeybordLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMeasureSpec(context);
	}

	public KeybordLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMeasureSpec(context);
	}

	private void initMeasureSpec(Context context) {
		mChildWidthMeasureSpec = MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth(context), MeasureSpec.EXACTLY);
		int childHeight = DisplayUtil.getScreenHeight(context) - DisplayUtil.getStatusBarHeight(context);
		mChildHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
		// With a 1920 px screen and a 60 px status bar, childHeight is 1860 and the threshold is
		// 372 px.
		mKeyHeight = childHeight / 5;
	}


	/**
	 * Stores the content view and listener, then adds one more layout listener on each call.
	 * contentView must not be null, because the hide path calls methods on it.
	 */
	public void setInputView(Activity activity,View contentView, OnKeybordChangeListner listner) {
		mDecorView = activity.getWindow().getDecorView();
		mContentView = contentView;
		mListner = listner;


		addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Zero bottoms, as on the first layout, are ignored. A bottom falling from 1860 to
				// 1200 (660 > 372) means the keyboard appeared.
				if (oldBottom != 0
						&& bottom != 0
						&& (oldBottom - bottom) > mKeyHeight) {
					if (mListner != null) {
						mListner.onKeybordShow();
					}
					// Runs after the listener, with true for shown.
					if (mNotificationKeyBoardChange != null) {
						mNotificationKeyBoardChange.notification(true);
					}
				} else if (oldBottom != 0
						&& bottom != 0
						&& (bottom - oldBottom) > mKeyHeight) {
					// The content view is reset before any callback runs, so callbacks already see
					// it gone.
					onKeybordHide();
					if (mListner != null) {
						mListner.onKeybordHide();
					}
					if (mNotificationKeyBoardChange != null) {
						mNotificationKeyBoardChange.notification(false);
					}
				}
			}
		});
	}

	/**
	 * Clears all padding and removes the content view from layout.
	 */
	private void onKeybordHide() {
		mContentView.setPadding(0,0,0,0);
		mContentView.setVisibility(View.GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Needs at least one child. The last child keeps full screen size even while the keyboard
		// shrinks this layout.
		getChildAt(getChildCount() - 1).measure(mChildWidthMeasureSpec, mChildHeightMeasureSpec);
	}

	/**
	 * Can be set at any time; each layout change reads the current value.
	 */
	public void setNotificationKeyBoardChange(NotificationKeyBoardChange notificationKeyBoardChange) {
		mNotificationKeyBoardChange = notificationKeyBoardChange;
	}

	public interface OnKeybordChangeListner {
		void onKeybordShow();

		void onKeybordHide();
	}

	/**
	 * isShow is true when the bottom shrank past the threshold and false when it grew past it.
	 */
	public interface NotificationKeyBoardChange {
		void notification(boolean isShow);
	}
}
