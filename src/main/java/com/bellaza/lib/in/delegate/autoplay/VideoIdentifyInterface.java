/*
 * Lets a list row report whether it shows a video or a photo, and hands over its player.
 */
package com.bellaza.lib.in.delegate.autoplay;

import com.bellaza.lib.in.delegate.invideo.InVideoWithCoverPlayer;

/**
 * 识别相关Item中是否为视频
 */
public interface VideoIdentifyInterface {

    String TYPE_OF_VIDEO = "video";
    String TYPE_OF_PHOTO = "photo";

    /**
     * 视频或者图片
     */
    String getType();

    InVideoWithCoverPlayer getVideoView(); // 播放器

}
