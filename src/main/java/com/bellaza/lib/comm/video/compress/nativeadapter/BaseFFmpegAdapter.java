/*
 * No-op IFFmpegAdapter: it reports a duration of 0, says no decoder is available and reports every
 * compression as successful without running anything. Listener calls are ignored.
 */
package com.bellaza.lib.comm.video.compress.nativeadapter;

import com.meituan.robust.ChangeQuickRedirect;

public class BaseFFmpegAdapter implements IFFmpegAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int getDuration(String in) {
        return 0;
    }

    public boolean isDecoderAva(String decoder) {
        return false;
    }

    public boolean compressVideo(String[] command) {
        return true;
    }

    public void setOnMessageListener(OnMessageListener onMessageListener) {
    }

    public void removeOnMessageListener() {
    }
}
