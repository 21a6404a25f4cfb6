/*
 * Event carrying a photo index with its Context; it does not extend ComponentEvent, so it has no
 * bindActivity flag.
 */
package com.bellaza.infashion.publish2.event;

import android.content.Context;

public class ResetPhotoIndexEvent {

    public int index;
    public Context context;

    public ResetPhotoIndexEvent(int index, Context context){
        this.index = index;
        this.context = context;
    }

}
