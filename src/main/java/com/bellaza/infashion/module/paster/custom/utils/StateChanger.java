/*
 * Keeps one view of a list marked selected: the first at construction, then whichever listed view
 * is passed to setSelected.
 */
package com.bellaza.infashion.module.paster.custom.utils;

import android.view.View;

import java.util.List;

/**
 * 点击改变状态
 * 
 */
public class StateChanger {
	private List<View> viewList;
	private int currentSelectedIndex;

	public StateChanger(List<View> viewList) {
		this.viewList = viewList;
		this.currentSelectedIndex = 0;
		// The list must be non-empty, or get(0) throws.
		viewList.get(currentSelectedIndex).setSelected(true);
	}

	public void setSelected(View view) {
		int index = viewList.indexOf(view);
		if (index != -1 && index != currentSelectedIndex) {
			viewList.get(currentSelectedIndex).setSelected(false);
			viewList.get(index).setSelected(true);
			currentSelectedIndex = index;
		}
	}

}
