/*
 * Receives each successfully loaded Drawable in config, before the listener's onComplete.
 */
package com.bellaza.infashion.lib.widget.asyncimage;

import android.graphics.drawable.Drawable;

public interface CommonPostProcessor {
    Drawable process(Drawable drawable);
}
