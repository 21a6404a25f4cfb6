/*
 * Declares the lifecycle hooks a camera component implements, from init through quit, plus access
 * to its CameraInterface.Parameter settings and the BaseRenderer it draws with.
 */
package com.bellaza.imagecapture.business;

import com.bellaza.imagecapture.camera.CameraInterface;
import com.bellaza.imageprocessor.renderer.BaseRenderer;

public interface CommonCameraLifeCircleInterface
{
	/**初始化**/
	void init();

	/**创建**/
	void onCreate();

	/**销毁**/
	void onDestroy();

	/**暂停**/
	void onPause();

	/**恢复**/
	void onResume();

	/**退出**/
	void quit();

	public void setParameters(CameraInterface.Parameter parameters, boolean needSetPreview);

	public CameraInterface.Parameter getParameters();

	public void setRenderer(BaseRenderer renderer);
}
