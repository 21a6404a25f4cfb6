/*
 * Callbacks from preview thumbnails: the shown photo changed, or a request to step to the next or
 * previous photo.
 */
package com.bellaza.infashion.publish.interfaces;

public interface ICallbacksThumbnail {

	/************************ 预览小图回调 ***************************/

	void onPhotoChanged(int current, int position);

	/************************ 图片切换回调 ***************************/

	boolean onNext();

	void onPrevious();

}
