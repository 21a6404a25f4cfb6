/*
 * Transparent frame that inflates one ImageView playing a frame animation, used as a refresh
 * indicator. setRefreshingStartAnimation rewinds and starts the frames, and
 * setRefreshingEndAnimation rewinds and stops them. A caller-supplied Animation.AnimationListener
 * is forwarded the view's own animation start and end callbacks.
 */
package com.bellaza.infashion.lib.widget.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IpRefreshView extends FrameLayout {
	
	public static ChangeQuickRedirect changeQuickRedirect;

	private View mRootView;
	private ImageView mIvRefresh;
	private AnimationDrawable mDrawable;
	/**
	 * Optional; it receives view-animation start and end events and stays null until
	 * setAnimationListener.
	 */
	private Animation.AnimationListener mListener;
	
	public IpRefreshView(Context context) {
		this(context, null);
	}

	public IpRefreshView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public IpRefreshView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initView();
	}

	
	private void initView() {		
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,13770, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13770, new Class[0], Void.TYPE);
			return;
		}
		
		setBackgroundColor(Color.TRANSPARENT);
		// Inflating with this as root attaches the layout to the frame and returns the frame
		// itself, so mRootView refers to this view.
		mRootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_ip_refresh, this);
		mIvRefresh = (ImageView) mRootView.findViewById(R.id.iv_refresh_ip);
		mIvRefresh.setImageResource(R.drawable.animation_refresh);
		// The cast needs animation_refresh to be an animation-list drawable; otherwise a
		// ClassCastException is thrown while the view is being constructed.
		mDrawable = (AnimationDrawable) mIvRefresh.getDrawable();
	}

	public void setAnimationListener(Animation.AnimationListener listener){
		mListener = listener;
	}
	
	public void setRefreshingStartAnimation(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,13771, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13771, new Class[0], Void.TYPE);
			return;
		}
		// Fetches the drawable if it was not cached; otherwise rewinds to frame 0 so each refresh
		// starts from the first frame rather than where the last run stopped.
		if(mDrawable == null){
			mDrawable = (AnimationDrawable) mIvRefresh.getDrawable();
		}else{
			mDrawable.selectDrawable(0);
		}
		mDrawable.start();
	}
	
	public void setRefreshingEndAnimation(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,13772, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13772, new Class[0], Void.TYPE);
			return;
		}
		if(mDrawable != null){
			// Rewinding before stopping leaves the first frame on screen as the idle image.
			mDrawable.selectDrawable(0);
			mDrawable.stop();
		}
	}
	
	/**
	 * 动画开始时调用本方法，并通知设置的监听器。
	 */
	@Override
	public void onAnimationStart() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,13773, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13773, new Class[0], Void.TYPE);
			return;
		}
		super.onAnimationStart();
		if(mListener != null){
			// getAnimation is null when no view Animation is attached, and the listener receives
			// it as is.
			mListener.onAnimationStart(getAnimation());
		}
	}

	/**
	 * 动画结束时调用本方法，并通知设置的监听器。
	 */
	@Override
	public void onAnimationEnd() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,13774, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13774, new Class[0], Void.TYPE);
			return;
		}
		// Super runs first, so the View's own end handling completes before the listener is told.
		super.onAnimationEnd();
		if(mListener != null){
			mListener.onAnimationEnd(getAnimation());
		}
	}
}
