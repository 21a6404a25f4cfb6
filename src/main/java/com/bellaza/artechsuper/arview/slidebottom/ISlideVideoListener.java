/*
 * Single callback a video panel fires when its video ends.
 */
package com.bellaza.artechsuper.arview.slidebottom;

public interface ISlideVideoListener {
	void onVideoFinish();
}
