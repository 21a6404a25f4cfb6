/*
 * Declares what a camera view exposes to its host: the active camera id, whether a capture is in
 * progress, and hooks for the preview frame callback, focus indicator, open listener, preview
 * container and preview size.
 */
package com.bellaza.imagecapture.business;

import android.widget.FrameLayout;

import com.bellaza.imagecapture.business.widget.CameraFocusImageView;
import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imagecapture.interfaces.OnCameraOpenListener;

public interface CommonCameraViewInterface
{
	int getCurrentCameraId();

	boolean isTakingPicture();

	/**
	 * Frames delivered here arrive as raw bytes with width, height and format, as
	 * CameraInterface.ImageCallBack defines.
	 */
	void setCameraPreviewCallback(CameraInterface.ImageCallBack callback);

	void setFocusView(CameraFocusImageView focusView);

	void setOnCameraOpenListener(OnCameraOpenListener callback);

	void setPreviewLayout(FrameLayout previewLayout);

	/**
	 * 设置预览区域的宽高
	 * @param width
	 * @param height
	 */
	void setPreviewRect(int width, int height);
}
