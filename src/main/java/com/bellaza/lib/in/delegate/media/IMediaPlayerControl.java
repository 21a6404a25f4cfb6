package com.bellaza.lib.in.delegate.media;

/**
* Description: 管理播放，音量控制的总结口
*/
public interface IMediaPlayerControl {
}
