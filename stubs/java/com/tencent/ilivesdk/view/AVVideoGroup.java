// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.view.AVVideoGroup): the group of video slots of the
// AV root view.
package com.tencent.ilivesdk.view;

import com.tencent.av.opengl.ui.GLView;

public class AVVideoGroup extends GLView {
    private final AVVideoView[] videoViews;

    public AVVideoGroup(int count) {
        videoViews = new AVVideoView[count];
        for (int i = 0; i < count; i++) {
            videoViews[i] = new AVVideoView();
        }
    }

    public AVVideoView[] getVideoViews() {
        return videoViews;
    }
}
