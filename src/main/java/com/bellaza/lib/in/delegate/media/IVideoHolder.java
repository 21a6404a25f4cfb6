/*
 * Lets a holder expose the IMediaView its video is drawn on.
 */
package com.bellaza.lib.in.delegate.media;

public interface IVideoHolder {
    IMediaView getMediaView();
}
