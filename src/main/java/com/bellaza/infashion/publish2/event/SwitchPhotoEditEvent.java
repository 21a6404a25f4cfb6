/*
 * Event carrying an open flag for photo editing together with the Context it applies to.
 */
package com.bellaza.infashion.publish2.event;

import android.content.Context;

public class SwitchPhotoEditEvent {

    public boolean open;
    public Context context;

    public SwitchPhotoEditEvent(Context context, boolean open) {
        this.open = open;
        this.context = context;
    }

}
