/*
 * Declares a single callback that receives an int type, plus int codes grouped in four nested
 * interfaces: camera face and grid in the 1000s, ratio 2000s, flash 3000s, filter 4000s.
 */
package com.bellaza.camera2.callback;

/**
 * 更改相机参数或者滤镜参数的回调
 */
public interface IConfigListener
{
	void onConfigChanged(int type);

	interface CameraConfig
	{
		int FACE_FRONT = 1000;
		int FACE_BACK = 1001;

		int GRID_OPEN = 1010;
		int GRID_CLOSE = 1011;
	}

	interface RatioConfig
	{
		int RATIO_1X1 = 2000;
		int RATIO_3X4 = 2001;
		int RATIO_FULL = 2002;
	}

	interface FlashConfig
	{
		int AUTO = 3000;
		int CLOSE = 3001;
		int OPEN = 3002;
	}

	interface FilterConfig
	{
		int FILTER = 4000;
		int FILTER_PREV = 4001;
		int FILTER_NEXT = 4002;
	}
}
