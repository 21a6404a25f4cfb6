/*
 * Builds and drives the AR GIF recording panel on top of a host Activity. Its views come from a
 * ViewStub that showGifRecord inflates on first use, and they stay null until then. Later calls
 * rebind the scenario icon and show the panel again. Capture events from the record view pass
 * through ARRecordToolbarListener before reaching the caller's listener. On the way, the back
 * button is disabled while recording and re-enabled afterwards, and tips are shown for failing
 * stop codes. Each method first asks PatchProxy whether a patch replaces it and, if so, returns
 * the patch's result instead of running its own body.
 */
package com.bellaza.artechsuper;

import android.app.Activity;
import android.content.ContentValues;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.camera2.dispatcher.BeanAR;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.rec.camera.RecCameraCaptureView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ARRecordToolbar {
	private Activity activity;
	private RecCameraCaptureView recordCaptureView;
	private TextView tipsView;
	private ViewGroup recordContainer;
	private ImageView backIcon;
	private OnBackClickListener backClickListener;
	private ViewGroup backLayout;
	/**
	 * Hot-patch hook read by every PatchProxy.isSupport call in this class; while it is null, each
	 * method runs its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Only the Activity is kept here; every view field stays null until showGifRecord inflates the
	 * stub, and methods that touch the views check for null first.
	 */
	ARRecordToolbar(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns true only on the call that inflates the stub and false on every later call. The
	 * recordCaptureView null check guards the inflate, because a ViewStub can be inflated only
	 * once.
	 */
	boolean showGifRecord(final BeanAR.BeanUsageScenarioDetail detail) {
		if (PatchProxy.isSupport(new Object[]{detail}, this, changeQuickRedirect, false, 2797, new Class[]{BeanAR.BeanUsageScenarioDetail.class}, Boolean.TYPE)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{detail}, this, changeQuickRedirect, false, 2797, new Class[]{BeanAR.BeanUsageScenarioDetail.class}, Boolean.TYPE);
		}
		if (recordCaptureView == null) {
			((ViewStub)activity.findViewById(R.id.viewstub_ar_gif_record)).inflate();
			// Views are looked up on the Activity after inflation, because the stub's own id no
			// longer resolves once it has been replaced.
			recordCaptureView = (RecCameraCaptureView) activity.findViewById(R.id.view_camera_capture);
			tipsView = (TextView) activity.findViewById(R.id.tv_ar_gif_record_tips);
			recordContainer = (ViewGroup) activity.findViewById(R.id.rl_ar_gif_record_container);
			backLayout = (ViewGroup) activity.findViewById(R.id.ll_ar_gif_record_back);
			// The listener is read at click time, so setBackClickListener may be called before or
			// after inflation. The panel hides itself after notifying the listener.
			backLayout.setOnClickListener(new View.OnClickListener() {
				public static ChangeQuickRedirect changeQuickRedirect;
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2804, new Class[]{View.class}, Void.TYPE)){
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2804, new Class[]{View.class}, Void.TYPE);
					}else {
						if(backClickListener != null){
							backClickListener.onBack(v);
						}
						recordContainer.setVisibility(View.GONE);
					}
				}
			});
			backIcon = (ImageView) activity.findViewById(R.id.iv_ar_gif_back);
			// Runs after backIcon is assigned, so the first bind can already load the icon.
			bindDetail(detail);
			return true;
		}
		bindDetail(detail);
		return false;
	}

	/**
	 * Loads the scenario icon only when detail is non-null and its icon string is non-empty;
	 * otherwise the previous image stays. The container is made visible whenever it exists, even
	 * with a null detail.
	 */
	private void bindDetail(BeanAR.BeanUsageScenarioDetail detail){
		if (PatchProxy.isSupport(new Object[]{detail}, this, changeQuickRedirect, false, 2798, new Class[]{BeanAR.BeanUsageScenarioDetail.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{detail}, this, changeQuickRedirect, false, 2798, new Class[]{BeanAR.BeanUsageScenarioDetail.class}, Void.TYPE);
		}else {
			if(backIcon != null){
				if(detail != null && !TextUtils.isEmpty(detail.icon)){
					GlideApp.with(activity).load(detail.icon).into(backIcon);
				}
			}
			if(recordContainer != null){
				recordContainer.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Does nothing until the panel is inflated; progress is passed through unchanged.
	 */
	void setSlideProgress(float progress){
		if (PatchProxy.isSupport(new Object[]{progress}, this, changeQuickRedirect, false, 2799, new Class[]{float.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{progress}, this, changeQuickRedirect, false, 2799, new Class[]{float.class}, Void.TYPE);
		}else {
			if(recordCaptureView != null){
				recordCaptureView.onSlideVideoRecordProgress(progress);
			}
		}
	}

	/**
	 * Each call shows the text and posts its own clear after 4000 ms. Before inflation the call is
	 * a no-op.
	 */
	public void setTips(final String tips){
		if (PatchProxy.isSupport(new Object[]{tips}, this, changeQuickRedirect, false, 2800, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{tips}, this, changeQuickRedirect, false, 2800, new Class[]{String.class}, Void.TYPE);
		}else {
			if(tipsView != null){
				try{
					tipsView.setText(tips);
					tipsView.postDelayed(new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;
						@Override
						public void run() {
							if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2805, new Class[0], Void.TYPE)){
								PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2805, new Class[0], Void.TYPE);
							}else {
								if(tipsView != null){
									tipsView.setText("");
								}
							}
						}
					}, 4000);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Re-enables back and returns the capture view to display type 0, but only from types 2 or 3;
	 * any other type is left as is.
	 */
	public void stopPlay() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2801, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2801, new Class[0], Void.TYPE);
		}else {
			if(backLayout != null){
				backLayout.setClickable(true);
			}
			if(recordCaptureView != null && (recordCaptureView.getViewDisplayType() == 3
					|| recordCaptureView.getViewDisplayType() == 2)){
				recordCaptureView.setViewDisplayType(0, false);
			}
		}
	}
	public void setUIStyle(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2802, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2802, new Class[0], Void.TYPE);
		}else {
			if(recordCaptureView != null){
				recordCaptureView.setLightStyle(false);
			}
		}
	}

	/**
	 * Needs showGifRecord to have run first, because recordCaptureView is dereferenced without a
	 * null check here. The caller's listener is wrapped so the toolbar can react to each event
	 * before forwarding it.
	 */
	void setCaptureListener(RecCameraCaptureView.OnCaptureViewListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 2803, new Class[]{RecCameraCaptureView.OnCaptureViewListener.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 2803, new Class[]{RecCameraCaptureView.OnCaptureViewListener.class}, Void.TYPE);
		}else {
			recordCaptureView.setOnCaptureViewListener(new ARRecordToolbarListener(this, listener));
		}
	}

	void setBackClickListener(OnBackClickListener listener){
		backClickListener = listener;
	}

	/**
	 * Forwards every capture event to the wrapped listener after updating the toolbar's back
	 * button and tips. It is static with an explicit toolbar reference, so it reaches the outer
	 * fields through that reference.
	 */
	private static class ARRecordToolbarListener implements RecCameraCaptureView.OnCaptureViewListener{
		public static ChangeQuickRedirect changeQuickRedirect;
		private ARRecordToolbar toolbar;
		private RecCameraCaptureView.OnCaptureViewListener listener;

		ARRecordToolbarListener(ARRecordToolbar toolbar, RecCameraCaptureView.OnCaptureViewListener listener) {
			this.toolbar = toolbar;
			this.listener = listener;
		}
		@Override
		public void onCapture() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2806, new Class[0], Void.TYPE)){
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2806, new Class[0], Void.TYPE);
			}else {
				// A finished capture or a cancel makes back clickable again, matching what
				// onRecordStop does.
				if(toolbar.backLayout != null){
					toolbar.backLayout.setClickable(true);
				}
				listener.onCapture();
			}
		}

		@Override
		public void onCaptureCancel() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2807, new Class[0], Void.TYPE)){
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2807, new Class[0], Void.TYPE);
			}else {
				if(toolbar.backLayout != null){
					toolbar.backLayout.setClickable(true);
				}
				listener.onCaptureCancel();
			}
		}

		@Override
		public void onRecordStart() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2808, new Class[0], Void.TYPE)){
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2808, new Class[0], Void.TYPE);
			}else {
				// Clears any pending tip and blocks the back button for the duration of the
				// recording. onCapture, onCaptureCancel and onRecordStop lift the block again.
				toolbar.tipsView.setText("");
				if(toolbar.backLayout != null){
					toolbar.backLayout.setClickable(false);
				}
				listener.onRecordStart();
			}
		}

		@Override
		public int onRecordStop() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2809, new Class[0], Integer.TYPE)){
				return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2809, new Class[0], Integer.TYPE);
			}
			if(toolbar.backLayout != null){
				toolbar.backLayout.setClickable(true);
			}
			int retCode = listener.onRecordStop();
			switch (retCode) {
				case -1:
					toolbar.tipsView.setText("当前系统版本过低");
					break;
				case -2:
					StatisticsUtil.Umeng.onEvent(R.string.um_client_ar_emoticon_failed);

					// The statistics post carries an empty ContentValues, so only the event id is
					// sent with it.
					ContentValues trackValues1 = new ContentValues();
					StatisticsUtil.post(toolbar.activity, R.string.um_client_ar_emoticon_failed, trackValues1);

					toolbar.setTips("录制时间太短啦");
					break;
			}
			return retCode;
		}
	}

	/**
	 * Lets the host react to the back tap before the toolbar hides the panel.
	 */
	interface OnBackClickListener{
		void onBack(View view);
	}
}
