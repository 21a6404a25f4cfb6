/*
 * Classifies a gesture from start point (downX, downY) to current point (disX, disY), returning
 * true when the line between them is at most 45 degrees from horizontal.
 */
package com.bellaza.infashion.lib.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * description: 获取手势的方向
 * 
 */
public class WidgetMotionEventUtil {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static boolean getMotionOrientation(float disX, float downX, float disY, float downY) {
        if (PatchProxy.isSupport(new Object[]{new Float(disX), new Float(downX), new Float(disY), new Float(downY)}, null, changeQuickRedirect, true, 12261, new Class[]{float.class, float.class, float.class, float.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Float(disX), new Float(downX), new Float(disY), new Float(downY)}, null, changeQuickRedirect, true, 12261, new Class[]{float.class, float.class, float.class, float.class}, boolean.class);
        }
        // 设置滑动角度
		float angle = 45;
		float dx = Math.abs(disX - downX);
		float dy = Math.abs(disY - downY);
		double dis = Math.sqrt(dx * dx + dy * dy); // 点(downX, downY)与点(disX, disY)之间的直线距离
		// For example, dx 30 and dy 30 give 45 degrees and true, while dx 10 and dy 20 give about
		// 63 degrees and false. If both points coincide, 0/0 yields NaN, Math.round maps it to 0,
		// and the result is true.
		float acuteAngle = (float) (Math.asin(((double) dy) / dis) / Math.PI * 180); // 取出直线dis与水平方向之间的夹角(锐角)
		return Math.round(acuteAngle) <= angle;
	}
}
