/*
 * Event holding the Context in which the filter setting guide should appear; it has no
 * bindActivity flag.
 */
package com.bellaza.infashion.publish2.event;

import android.content.Context;

public class ShowFilterSettingGuideEvent {
    public Context mContext;

    public ShowFilterSettingGuideEvent(Context mContext) {
        this.mContext = mContext;
    }
}
