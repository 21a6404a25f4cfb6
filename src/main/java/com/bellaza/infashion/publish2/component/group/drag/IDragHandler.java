/*
 * Lets DragViewComponent ask whether a downward drag on the open panel may move it.
 */
package com.bellaza.infashion.publish2.component.group.drag;

import android.view.View;
import android.view.ViewGroup;

/**
 * 处理滑动的一些事件，转移DragView的可滑动判定
 */
public interface IDragHandler {
	
	public boolean canContentDrag(ViewGroup parent,View panel);

}
