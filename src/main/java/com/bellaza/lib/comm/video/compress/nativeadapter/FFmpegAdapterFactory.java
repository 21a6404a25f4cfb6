/*
 * Supplies the default IFFmpegAdapter: a new FFmpegAdapter with no listener on each call, which
 * runs the ffmpeg binary, unless a registered patch returns another instance.
 */
package com.bellaza.lib.comm.video.compress.nativeadapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FFmpegAdapterFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IFFmpegAdapter defaultFFmpegAdapter() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23591, new Class[0], IFFmpegAdapter.class)) {
            return (IFFmpegAdapter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23591, new Class[0], IFFmpegAdapter.class);
        }
        return new FFmpegAdapter();
    }
}
