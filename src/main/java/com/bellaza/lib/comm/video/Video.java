/*
 * Hands out the VideoCompressor callers should use. Each getVideoCompressor call builds a new
 * FFmpegCompressor from the wrapper package, bound to the given context, with no shared instance.
 * The exception is when the PatchProxy redirect takes the call, in which case its dispatched
 * result is returned instead.
 */
package com.bellaza.lib.comm.video;

import android.content.Context;

import com.bellaza.lib.comm.video.wrapper.FFmpegCompressor;
import com.bellaza.lib.comm.video.wrapper.VideoCompressor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Video {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static VideoCompressor getVideoCompressor(Context context){
        if(PatchProxy.isSupport(new Object[]{context},null, changeQuickRedirect, true, 23583, new Class[]{Context.class}, VideoCompressor.class)){
            return (VideoCompressor) PatchProxy.accessDispatch(new Object[]{context},null, changeQuickRedirect, true, 23583, new Class[]{Context.class}, VideoCompressor.class);
        }else{
            return new FFmpegCompressor(context);
        }

    }
}
