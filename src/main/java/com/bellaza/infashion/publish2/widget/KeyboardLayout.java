/*
 * Frame layout that detects the soft keyboard from changes in its own bottom edge and reports them
 * to two optional callbacks. The constructors fix the size of the last child and a jump threshold
 * from the screen size. setInputView must be called before any detection happens, because it
 * stores the view to hide and registers the layout listener. On a large shrink it reports show. On
 * a large growth it hides the input view first and then reports hide.
 */
package com.bellaza.infashion.publish2.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardLayout extends FrameLayout {
	public static ChangeQuickRedirect changeQuickRedirect;

	private View mDecorView;
	private View mContentView;
	/**
	 * Minimum change in the bottom edge, in pixels, that counts as the keyboard opening or
	 * closing; set to one fifth of the usable height.
	 */
	private int mKeyHeight = 0;

	OnKeyboardChangeListner mListner;

	/**
	 * EXACTLY specs for the screen width and for the screen height minus the status bar, so the
	 * last child keeps full size while the window resizes.
	 */
	private int mChildWidthMeasureSpec;
	private int mChildHeightMeasureSpec;
	private NotificationKeyBoardChange mNotificationKeyBoardChange;

	public KeyboardLayout(Context context) {
		super(context);
		initMeasureSpec(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initMeasureSpec(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initMeasureSpec(context);
	}


	private void initMeasureSpec(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 19846, new Class[]{Context.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 19846, new Class[]{Context.class}, void.class);
			return;
		}
		int width = DisplayUtil.getScreenWidth(context);
		int height = DisplayUtil.getScreenHeight(context) - DisplayUtil.getStatusBarHeight(context);
		mChildWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		mChildHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		// For example, a 1920 px screen with a 60 px status bar gives a height of 1860 and a
		// threshold of 372, so an 800 px keyboard counts but a 100 px change does not.
		mKeyHeight = height / 5;
	}

	/**
	 * 必须调用此方法初始化KeyboardLayout
	 * @param activity
	 * @param inputView
	 * @param keyboardChangeListner
	 */
	public void setInputView(Activity activity, View inputView, OnKeyboardChangeListner keyboardChangeListner) {
		if (PatchProxy.isSupport(new Object[]{activity, inputView, keyboardChangeListner}, this, changeQuickRedirect, false, 19847, new Class[]{Activity.class, View.class, OnKeyboardChangeListner.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{activity, inputView, keyboardChangeListner}, this, changeQuickRedirect, false, 19847, new Class[]{Activity.class, View.class, OnKeyboardChangeListner.class}, void.class);
			return;
		}
		// Each call adds another layout listener, so calling this twice makes every callback fire
		// twice.
		this.mDecorView = activity.getWindow().getDecorView();
		this.mContentView = inputView;
		this.mListner = keyboardChangeListner;

		this.addOnLayoutChangeListener(new OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				if (PatchProxy.isSupport(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, changeQuickRedirect, false, 19850, new Class[]{View.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, changeQuickRedirect, false, 19850, new Class[]{View.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class}, void.class);
					return;
				}
				// Both edges must be nonzero, which skips the first layout where oldBottom is 0.
				// If bottom moved up by more than mKeyHeight (for example, from 1860 to 1060),
				// this is a show; if it moved down by that much, this is a hide. Smaller moves
				// trigger neither callback.
				if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > mKeyHeight) {
					if (mListner != null) {
						//键盘显示
						mListner.onKeyboardShow();
					}
					if (mNotificationKeyBoardChange != null) {
						mNotificationKeyBoardChange.notification(true);
					}
				} else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > mKeyHeight) {
					//键盘隐藏
					onKeybordHide();
					if (mListner != null) {
						mListner.onKeyboardHide();
					}
					if (mNotificationKeyBoardChange != null) {
						mNotificationKeyBoardChange.notification(false);
					}
				}
			}
		});
	}

	/**
	 * Runs before both hide callbacks, so they see the input view already gone with its padding
	 * cleared.
	 */
	private void onKeybordHide() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 19848, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 19848, new Class[]{}, void.class);
			return;
		}
		//键盘隐藏时，inputView设置padding为0，底部菜单隐藏
		mContentView.setPadding(0, 0, 0, 0);
		mContentView.setVisibility(View.GONE);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 19849, new Class[]{int.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 19849, new Class[]{int.class, int.class}, void.class);
			return;
		}
		// The normal measure runs first, then the last child is measured again with the fixed
		// specs, which replaces the size it got from the current, possibly keyboard-shrunk,
		// bounds.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int childCount = getChildCount();
		View child = getChildAt(childCount - 1);
		child.measure(mChildWidthMeasureSpec, mChildHeightMeasureSpec);
	}

	/**
	 * This second callback is invoked after mListner in both branches, with true for show and
	 * false for hide.
	 */
	public void setNotificationKeyBoardChange(NotificationKeyBoardChange l) {
		this.mNotificationKeyBoardChange = l;
	}

	public interface OnKeyboardChangeListner {
		void onKeyboardShow();

		void onKeyboardHide();
	}

	public interface NotificationKeyBoardChange {
		/**
		 * @param isShowEmojiKeyboard true 显示
		 *                            false 隐藏
		 */
		void notification(boolean isShowEmojiKeyboard);
	}
}
