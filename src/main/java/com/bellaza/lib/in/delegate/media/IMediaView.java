/*
 * Gives access to a MediaView and the Surface that MediaManager hands to its player.
 */
package com.bellaza.lib.in.delegate.media;

import android.view.Surface;

public interface IMediaView {
    MediaView getMediaView();
    Surface getSurface();
}
