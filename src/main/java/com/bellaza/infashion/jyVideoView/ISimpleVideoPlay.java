/*
 * Declares a playback contract: a cover image and extra cover views, the video source and how it
 * is displayed, plus resume, pause and destroy hooks.
 */
package com.bellaza.infashion.jyVideoView;

import android.view.View;

public interface ISimpleVideoPlay {
    void setVideoCoverUrl(String imgUrl);
    void addVideoCoverView(View view, int index);
    void setVideoSource(String videoUrl ,int sceneType);
    void showSeekBar(boolean show);
    void setVideoAspect(float videoAspect);
    void onResume();
    void onPause();
    void onDestroy();
}
