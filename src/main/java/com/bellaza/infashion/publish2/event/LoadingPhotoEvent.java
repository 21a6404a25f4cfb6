/*
 * Event carrying a loading flag together with the Context it applies to; it has no bindActivity
 * flag.
 */
package com.bellaza.infashion.publish2.event;

import android.content.Context;

public class LoadingPhotoEvent {

    public boolean loading;
    public Context context;

    public LoadingPhotoEvent(boolean loading, Context context) {
        this.loading = loading;
        this.context = context;
    }

}
