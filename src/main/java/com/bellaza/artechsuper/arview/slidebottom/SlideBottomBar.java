/*
 * Bottom bar that switches between an item strip and a video panel. It hands its work to three
 * child views that it finds once inflation finishes. Item calls (listeners, configs, position
 * moves, updates) go to the container view, and recording calls go to the video view. The children
 * are looked up in onFinishInflate, so every other method needs inflation to have completed, or
 * the fields are still null. The bar registers itself as a video listener, so when the video panel
 * ends, the bar swaps the item strip back into view.
 */
package com.bellaza.artechsuper.arview.slidebottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/****************************************
 * 功能描述: 控制视频模块
 ***************************************/
public class SlideBottomBar extends RelativeLayout implements ISlideController, ISlideVideoListener {

	/**
	 * Patch hook read by PatchProxy at the start of every method below; when a replacement is
	 * offered, it runs instead of the method's own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private SlideContainerView containerView;
	private SlideVideoView videoView;
	private ImageView tipView;

	/**
	 * Only this two-argument form, the one layout inflation calls, turns on a hardware layer; the
	 * three-argument form keeps the default layer type.
	 */
	public SlideBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	public SlideBottomBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setSlideListener(ISlideListener l) {
		if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect ,false, 3311, new Class[]{ISlideListener.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect ,false, 3311, new Class[]{ISlideListener.class}, Void.TYPE);
		} else{
			// containerView is set in onFinishInflate, so this call is only valid after inflation.
			containerView.addSlideListener(l);
		}
	}

	public void removeAllListener() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3312, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3312, new Class[0], Void.TYPE);
		} else{
			containerView.removeAllListener();
		}
	}

	public void setSlideVideoListener(ISlideVideoListener l) {
		if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect ,false, 3313, new Class[]{ISlideVideoListener.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect ,false, 3313, new Class[]{ISlideVideoListener.class}, Void.TYPE);
		} else{
			// The video view keeps listeners in insertion order, and this bar was added first in
			// onFinishInflate, so the bar restores the strip before a listener added here is
			// called.
			videoView.addSlideVideoListener(l);
		}
	}

	public void initConfig(List<SlideItemConfig> items, int pos) {
		if (PatchProxy.isSupport(new Object[]{items, new Integer(pos)}, this, changeQuickRedirect ,false, 3314, new Class[]{List.class, Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{items, new Integer(pos)}, this, changeQuickRedirect ,false, 3314, new Class[]{List.class, Integer.TYPE}, Void.TYPE);
		} else{
			// A null list is ignored and the current items stay; an empty list is still passed on.
			if (items != null) {
				containerView.initConfig(items, pos);
			}
		}
	}

	@Override
	public void onFinishInflate() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3315, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3315, new Class[0], Void.TYPE);
		} else{
			super.onFinishInflate();
			// The casts assume the inflated layout puts these view types under these ids.
			containerView = (SlideContainerView) findViewById(R.id.slide_view);
			videoView = (SlideVideoView) findViewById(R.id.slide_video);
			tipView = (ImageView) findViewById(R.id.slide_video_tip);
			// Registering here makes the bar the first entry in the video view's listener list.
			videoView.addSlideVideoListener(this);
		}
	}

	void showVideoPanel(int pos, SlideItemHolder holder) {
		if (PatchProxy.isSupport(new Object[]{new Integer(pos), holder}, this, changeQuickRedirect ,false, 3316, new Class[]{Integer.TYPE, SlideItemHolder.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(pos), holder}, this, changeQuickRedirect ,false, 3316, new Class[]{Integer.TYPE, SlideItemHolder.class}, Void.TYPE);
		} else{
			// Shows only the video panel; the item strip and the tip are both hidden.
			containerView.setVisibility(View.GONE);
			videoView.setVisibility(View.VISIBLE);
			tipView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onVideoFinish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3317, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3317, new Class[0], Void.TYPE);
		} else{
			containerView.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			videoView.onSlideVideoRecordFinish();
		}
	}

	@Override
	public void onSlideItemUpdate(SlideItemConfig newConfig) {
		if (PatchProxy.isSupport(new Object[]{newConfig}, this, changeQuickRedirect ,false, 3318, new Class[]{SlideItemConfig.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{newConfig}, this, changeQuickRedirect ,false, 3318, new Class[]{SlideItemConfig.class}, Void.TYPE);
		} else{
			containerView.onSlideItemUpdate(newConfig);
		}
	}

	@Override
	public void onSlideVideoRecordStart(long duration) {
		if (PatchProxy.isSupport(new Object[]{new Long(duration)}, this, changeQuickRedirect ,false, 3319, new Class[]{Long.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Long(duration)}, this, changeQuickRedirect ,false, 3319, new Class[]{Long.TYPE}, Void.TYPE);
		} else{
			// Passed down to the video view, which resets its ring for a new recording.
			videoView.onSlideVideoRecordStart(duration);
		}
	}

	@Override
	public void onSlideVideoRecordProgress(float progress) {
		if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect ,false, 3320, new Class[]{Float.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect ,false, 3320, new Class[]{Float.TYPE}, Void.TYPE);
		} else{
			// progress is a fraction of the whole; 0.25 reaches the ring as a 90-degree sweep.
			videoView.onSlideVideoRecordProgress(progress);
		}
	}

	@Override
	public void onSlideVideoRecordFinish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3321, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3321, new Class[0], Void.TYPE);
		} else{
			// Same steps as onVideoFinish, but started by the caller instead of a tap on the ring.
			containerView.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			videoView.onSlideVideoRecordFinish();
		}
	}

	@Override
	public void onSlideVideoRecordError() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect ,false, 3322, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect ,false, 3322, new Class[0], Void.TYPE);
		} else{
			// An error is handled like a normal finish: the strip comes back and the ring resets.
			containerView.setVisibility(View.VISIBLE);
			videoView.setVisibility(View.GONE);
			tipView.setVisibility(View.GONE);
			videoView.onSlideVideoRecordFinish();
		}
	}

	@Override
	public void onSlideSnapToPosition(int pos) {
		if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect ,false, 3323, new Class[]{Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect ,false, 3323, new Class[]{Integer.TYPE}, Void.TYPE);
		} else{
			// Forwards the position unchanged to the container.
			containerView.onSlideSnapToPosition(pos);
		}
	}

	@Override
	public void onSlideToPositionOnly(int pos) {
		if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect ,false, 3324, new Class[]{Integer.TYPE}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect ,false, 3324, new Class[]{Integer.TYPE}, Void.TYPE);
		} else{
			containerView.onSlideToPositionOnly(pos);
		}
	}
}
