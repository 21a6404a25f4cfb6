/*
 * Callbacks the Glide request listener in config calls after a load finishes.
 */
package com.bellaza.infashion.lib.widget.asyncimage;

public interface CommonImageLoaderListener {
    void onComplete();
    void onFailed();
}
