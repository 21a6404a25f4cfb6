/*
 * Commands a slide bar accepts: item updates, the start, progress, finish and error of a video
 * recording, and moves to a position.
 */
package com.bellaza.artechsuper.arview.slidebottom;

public interface ISlideController {
	void onSlideItemUpdate(SlideItemConfig newConfig);

	void onSlideVideoRecordStart(long duration);

	void onSlideVideoRecordProgress(float progress);

	void onSlideVideoRecordFinish();

	void onSlideVideoRecordError();

	void onSlideSnapToPosition(int pos);

	void onSlideToPositionOnly(int pos);
}
