/*
 * Describes a tracked image object: its tracked points, orientation, size and bounding Rect in the
 * source image, each with an adjusted counterpart, and calcAdjust, declared for updating that
 * information internally.
 */
package com.bellaza.infashion.lib.object.ObjectInterface;

import android.graphics.PointF;
import android.graphics.Rect;

public interface ObjectInterface {

	/**
	 * 获得图像需要跟踪的点的坐标
	 */
	PointF[] getPoints();

	/**
	 * 获得需要跟踪图像原图中的旋转角度
	 */
	float[] getOrientation();

	/**
	 * 获得需要跟踪图像原图中的尺寸
	 */
	float[] getSize();

	/**
	 * 获得图像真实坐标点，进行调整以后的坐标
	 */
	PointF[] getAdjustPoints();

	/**
	 * 获得图像真实旋转角度，进行调整以后的旋转角度
	 */
	float[] getAdjustOrientation();

	/**
	 * 获得图像真实尺寸，进行调整以后的尺寸
	 */
	float[] getAdjustSize();

	/**
	 * 内部调整以上信息
	 */
	void calcAdjust();

	/**
	 * 获得跟踪图像的矩形框
	 */
	Rect getRect();

	/**
	 * 获得跟踪图像矩形框调整过以后的Rect对象
	 */
	Rect getAdjustRect();
}
