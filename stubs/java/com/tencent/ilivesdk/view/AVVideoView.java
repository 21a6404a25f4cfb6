// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.view.AVVideoView): one video slot of the AV root view:
// its position, the member shown in it and its background.
package com.tencent.ilivesdk.view;

import com.tencent.av.opengl.ui.GLView;

public class AVVideoView extends GLView {
    private String identifier;
    private int videoSrcType;
    private boolean needRenderVideo = true;
    private int backgroundRes;
    private int posLeft;
    private int posTop;
    private int posWidth;
    private int posHeight;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getVideoSrcType() {
        return videoSrcType;
    }

    public void setVideoSrcType(int videoSrcType) {
        this.videoSrcType = videoSrcType;
    }

    public void setNeedRenderVideo(boolean needRenderVideo) {
        this.needRenderVideo = needRenderVideo;
    }

    public boolean isNeedRenderVideo() {
        return needRenderVideo;
    }

    /** A drawable resource shown behind the video; 0 removes it. */
    public void setBackground(int resId) {
        this.backgroundRes = resId;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public void setPosLeft(int left) {
        posLeft = left;
    }

    public void setPosTop(int top) {
        posTop = top;
    }

    public void setPosWidth(int width) {
        posWidth = width;
    }

    public void setPosHeight(int height) {
        posHeight = height;
    }

    public int getPosLeft() {
        return posLeft;
    }

    public int getPosTop() {
        return posTop;
    }

    public int getPosWidth() {
        return posWidth;
    }

    public int getPosHeight() {
        return posHeight;
    }
}
