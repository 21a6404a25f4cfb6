/*
 * Shows a focus indicator at a touch point inside a FrameLayout and hides it on a timer.
 * startFocus centers the view on the point by setting its margins, shows the focusing image with
 * the show animation, and schedules hideRunnable after 3500 ms. onFocusSuccess and onFocusFailed
 * then swap in the result image and reschedule the hide for 500 ms. Every call cancels the pending
 * hideRunnable before posting a new one, so only the latest delay applies. The Handler binds to
 * the Looper of the thread that builds the view, so construction and all calls belong on the UI
 * thread.
 */
package com.bellaza.imagecapture.business.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.lib.core.imagecapture.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CameraFocusImageView extends ImageView
{
	public static ChangeQuickRedirect changeQuickRedirect;
	public static final String TAG = "FocusImageView";
	/**
	 * -1 means that no drawable has been assigned; init replaces all three with the default
	 * resources.
	 */
	private int focusImgId = -1, focusSucceedImgId = -1, focusFailedImgId = -1;
	/**
	 * Hides with GONE, which also frees layout space, while a newly built view starts out
	 * INVISIBLE.
	 */
	private Runnable hideRunnable = new Runnable() {
		public static ChangeQuickRedirect changeQuickRedirect;
		public void run()
		{
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5442, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5442, new Class[0], Void.TYPE);
				return;
			}

			setVisibility(View.GONE);
		}
	};
	/**
	 * Field initializers run after the super constructor, so getContext() already returns the
	 * view's context here.
	 */
	private Animation focusAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.camera_focusview_show);
	private Handler handler;

	public CameraFocusImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.setVisibility(INVISIBLE);
		this.handler = new Handler();
		init();
	}

	public CameraFocusImageView(Context context)
	{
		super(context);
		this.setVisibility(INVISIBLE);
		this.handler = new Handler();
		init();
	}

	private void init()
	{
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5438, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5438, new Class[0], Void.TYPE);
			return;
		}

		// 默认对焦图标
		focusImgId = R.drawable.camera_focus_focusing;
		focusSucceedImgId = R.drawable.camera_focus_focused;
		focusFailedImgId = R.drawable.camera_focus_focus_failed;
		if(focusImgId==-1 || focusSucceedImgId==-1 || focusFailedImgId==-1)
			throw new RuntimeException("Animation is null");
		// Shows the focusing image from the start, so the view has content even before the first
		// startFocus.
		setImageResource(focusImgId);
	}

	public void startFocus(Point point)
	{
		if (PatchProxy.isSupport(new Object[]{point}, this, changeQuickRedirect, false, 5439, new Class[]{Point.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{point}, this, changeQuickRedirect, false, 5439, new Class[]{Point.class}, Void.TYPE);
			return;
		}

		if(focusImgId==-1 || focusSucceedImgId==-1 || focusFailedImgId==-1)
			throw new RuntimeException("focus image is null");
		// The cast requires a FrameLayout parent, and getLayoutParams returns null until the view
		// has been added to one, which makes this line throw.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)getLayoutParams();
		// Centers the view on the point: for point (500, 800) and a 100x100 view, topMargin = 750
		// and leftMargin = 450. Before the first layout, getWidth and getHeight are 0, so the
		// view's top-left corner lands on the point instead.
		layoutParams.topMargin = point.y - getHeight() / 2;
		layoutParams.leftMargin = point.x - getWidth() / 2;
		setLayoutParams(layoutParams);
		setVisibility(View.VISIBLE);
		setImageResource(focusImgId);
		startAnimation(focusAnimation);
		// A null token removes every pending post of hideRunnable, so an earlier 3500 ms or 500 ms
		// hide cannot cut this one short.
		handler.removeCallbacks(hideRunnable,null);
		handler.postDelayed(hideRunnable,3500);
	}

	public void onFocusSuccess(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5440, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5440, new Class[0], Void.TYPE);
			return;
		}

		// Shortens the remaining display to 500 ms after the result image appears.
		setImageResource(focusSucceedImgId);
		handler.removeCallbacks(hideRunnable,null);
		handler.postDelayed(hideRunnable,500);
	}

	public void onFocusFailed(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5441, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5441, new Class[0], Void.TYPE);
			return;
		}

		setImageResource(focusFailedImgId);
		handler.removeCallbacks(hideRunnable,null);
		handler.postDelayed(hideRunnable,500);
	}

	/**
	 * Takes effect at the next startFocus, which is where focusImgId is applied.
	 */
	public void setFocusImg(int resId)
	{
		this.focusImgId = resId;
	}

	/**
	 * Takes effect at the next onFocusSuccess.
	 */
	public void setFocusSucceedImg(int resId)
	{
		this.focusSucceedImgId = resId;
	}
}
