/*
 * Receives a dragged photo: onMoveOver for each move point in its own coordinates, then
 * getPositonInTarget and onMoveDone on release.
 */
package com.bellaza.infashion.publish.component.publish.view.drag;

import android.graphics.Rect;
import android.view.View;

/**
 *
 * @Description: Drag 过程的 B（view 所在窗口） 放的动画
 */
public interface IPhotoTarget {
	
	public boolean getPositonInTarget(View view, Rect outRect);
	
	public boolean onMoveOver(IPhotoSource source, Object data, float x, float y);
	
	public boolean onMoveDone(IPhotoSource source, Object data);
}
