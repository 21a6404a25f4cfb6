/*
 * Declares what a player calls on its view: the play button state, the cover, the buffering and
 * error indicators, sizing from the video size, and the Surface to render into.
 */
package com.bellaza.lib.in.delegate.invideo.player;

import android.view.Surface;

public interface IDisplayer {
	void setBtnPlaySelected(boolean selected);
	void updateVideoCover();
	void showVideoCover();
	void hideVideoCover();
	void showBufferIndicator();
	void hideBufferIndicator();
	void showBtnPlay();
	void hideBtnPlay();
	void onPlayError(int errorCode);
	void showLoadingError();
	void hideLoadingError();
	void applyDisplayType(int[] videoSize);
	Surface getSurface();
}
