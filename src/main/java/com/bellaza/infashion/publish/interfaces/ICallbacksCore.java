/*
 * Declares what the core reports to its host: setup finished (image measurement, loaded filter
 * list), a save or a switch to the next photo, requests to show paster or art-text relation
 * popups, and image analysis results such as face counts and detected image type.
 */
package com.bellaza.infashion.publish.interfaces;

import com.bellaza.infashion.common.bean.BeanPublishImageDetectInfo;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;

import java.util.List;

public interface ICallbacksCore {

	/************************ 初始化完成回调 ***************************/

	/**
	 * 图片测量回调
	 */
	void onMeasured(int exceed);
	/**
	 * 滤镜初始化完成回调
	 */
	void onFilterResumed(List<BeanPublishFilter.BeanFilter> beanFilters);

	/************************ 保存回调 ***************************/

	/**
	 * 保存图片
	 */
	void onSaved(int type);

	/**
	 * 切换到下一张图片回调
	 */
	void onPhotoSwitched();

	/************************ 配饰、艺术字弹窗回调 ***************************/

	void onShowPasterRelation(String currentSelectId);

	void onShowArtTextRelation(String currentSelectId);

	/**
	 * Overload that also passes an ObjectDrawable; implementers must provide both forms, since the
	 * interface does not say which one a caller uses.
	 */
	void onShowArtTextRelation(String currentSelectId, ObjectDrawable objectDrawable);

	/************************ 图片分析回调 ***************************/

	void onGotImageFaceCount(int position, final int faceCount);

	/**
	 * Same as the two-argument face-count callback, plus a faceGroup string.
	 */
	void onGotImageFaceCount(int position, final int faceCount,String faceGroup);

	void onGotImageType(BeanPublishImageDetectInfo imageDetectInfo);

}
