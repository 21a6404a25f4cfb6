/*
 * Base for the hubs attached to a camera activity. initialize calls init only when setActivity
 * accepts the activity, and setActivity accepts only a CameraBaseActivity that is not finishing
 * and, from API 17, not destroyed. On rejection mActivity keeps its previous value. The ratio and
 * state callbacks are empty hooks for subclasses.
 */
package com.bellaza.camera.activity;

import android.app.Activity;
import android.os.Build;

import com.bellaza.camera.callback.RatioChangedListener;
import com.bellaza.camera.callback.StateChangedListener;

abstract class PhotoAbstractHub implements RatioChangedListener, StateChangedListener {
	protected CameraBaseActivity mActivity;

	public void initialize(CameraBaseActivity activity) {
		if (setActivity(activity)) {
			init(activity);
		}
	}

	protected boolean setActivity(Activity act) {
		boolean result = false;
		CameraBaseActivity activity = null;
		if (act instanceof CameraBaseActivity) {
			activity = (CameraBaseActivity) act;
		}
		if (activity != null && !activity.isFinishing()) {
			// Activity.isDestroyed exists only from API 17, so older devices rely on the
			// isFinishing check alone.
			if (Build.VERSION.SDK_INT >= 17) {
				result = !activity.isDestroyed();
			} else {
				result = true;
			}
			if (result) {
				mActivity = activity;
			}
		}
		return result;
	}

	protected abstract void init(CameraBaseActivity activity);

	@Override
	public void onRatioChanged(int prevRatio, int curRatio) {

	}

	@Override
	public void onStateChanged(int prevState, int curState) {

	}
}
