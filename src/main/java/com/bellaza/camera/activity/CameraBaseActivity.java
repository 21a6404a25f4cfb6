/*
 * Base for the camera activities: it handles click, list-item and slide-view selection events, and
 * subclasses supply the preview ratio, bar heights and GPUImage that hubs read.
 */
package com.bellaza.camera.activity;

import android.view.View;
import android.widget.AdapterView;

import com.bellaza.camera.widget.CameraSlideView;
import com.bellaza.infashion.imagefilter.GPUImage;
import com.bellaza.infashion.lib.base.activity.BaseActivity;

abstract class CameraBaseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CameraSlideView.SlideViewOnItemSelectedListener {
	void onGalleryLoadComplete() {}
    abstract float getRatio();
    abstract float getBottomBarHeight();
    abstract float getHeaderBarHeight();
    abstract GPUImage getGPUImage();
}
