/*
 * Supplies the default ICompressor. Each defaultCompressor call creates a new FFmpegCompressor
 * from this package, so callers never share one instance, unless the PatchProxy redirect supplies
 * the returned object.
 */
package com.bellaza.lib.comm.video.compress.compressor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @desc: 配置压缩器
 */

public class CompressorFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ICompressor defaultCompressor() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23584, new Class[0], ICompressor.class)) {
            return (ICompressor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23584, new Class[0], ICompressor.class);
        } else {
            return new FFmpegCompressor();
        }
    }

}
