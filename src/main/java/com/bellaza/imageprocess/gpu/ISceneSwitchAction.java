/*
 * Control interface for scene switches: filter and paster changes, beauty on/off with a level,
 * preview ratio, bling, paster distort and mask toggles.
 */
package com.bellaza.imageprocess.gpu;

import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;

/**
 * 场景中滤镜、贴纸、美颜等开关的控制接口
 */
public interface ISceneSwitchAction {
	public void switchPasterSticker(boolean on);
	public void switchJniBeauty(boolean on, int level);
	public void onFilterChanged(FilterInfo filterInfo);
	public void onPasterChanged(int index, int tabId);
	public void onRatioSwitch(float width, int height);
	public void switchBling(boolean on);
	public void switchPasterDistort(boolean on);
	public void switchMask(boolean on);
}
