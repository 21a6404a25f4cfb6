/*
 * Holds an empty constructor and an encode method with no body, so calling encode does nothing.
 */
package com.bellaza.imageprocessor.gif;

import com.meituan.robust.ChangeQuickRedirect;

public class FFmpegGifEncoder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FFmpegGifEncoder() {
    }

    public void encode() {
    }
}
