/*
 * Creates a new, empty Video on each call and returns it as IVideo, so callers depend only on the
 * interface. A registered patch can return a different instance instead.
 */
package com.bellaza.lib.comm.video.compress.video;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VideoFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IVideo defaultVideo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23593, new Class[0], IVideo.class)) {
            return (IVideo) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23593, new Class[0], IVideo.class);
        }
        return new Video();
    }
}
