/*
 * Declares the four Activity lifecycle callbacks for implementers to receive.
 */
package com.bellaza.infashion.publish.component.oilpainting.common;

/** 
 * Activity的生命周期接口 
 * 
 */
public interface IActivityLifeCicle {
	void onResume();

	void onPause();

	void onStop();

	void onDestroy();
}
