/*
 * Holds up to three spare video-detail layouts and three nine-picture layouts, handed out by the
 * get methods and taken back by the put methods.
 */
package com.bellaza.lib.in.delegate.util;

import android.support.v4.util.Pools;

import com.bellaza.infashion.lib.widget.splicelayout2.NinePicLayout;
import com.bellaza.lib.in.delegate.view.VideoDetailLayout;

public class Recycler {
    Pools.SimplePool<VideoDetailLayout> videoLayoutPool = new Pools.SimplePool<>(3);
    Pools.SimplePool<NinePicLayout> ninePicLayoutPool = new Pools.SimplePool<>(3);

    public VideoDetailLayout getVideoLayout() {
        // Returns null when the pool is empty, so the caller needs to build a new layout.
        return videoLayoutPool.acquire();
    }

    public boolean putVideoLayout(VideoDetailLayout layout) {
        // False when three layouts are already held; releasing one already in the pool throws
        // IllegalStateException.
        return videoLayoutPool.release(layout);
    }

    public NinePicLayout getNinePhotoLayout(){
        return ninePicLayoutPool.acquire();
    }

    public boolean putNinePhotoLayout(NinePicLayout layout){
        return ninePicLayoutPool.release(layout);
    }
}
