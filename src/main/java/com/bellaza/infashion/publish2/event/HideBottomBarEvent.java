/*
 * Event asking for the bottom bar to be shown or hidden for a given Context, with separate flags
 * for the top and bottom parts.
 */
package com.bellaza.infashion.publish2.event;

import android.content.Context;

public class HideBottomBarEvent {

    public boolean show;
    public boolean hasTop;
    public boolean hasBotoom;
    public Context context;

    /**
     * The shorter constructors default the missing flags to true: new HideBottomBarEvent(ctx,
     * false) gives show false, hasTop true and hasBotoom true.
     */
    public HideBottomBarEvent(Context context, boolean show) {
        this(context, show, true, true);
    }

    public HideBottomBarEvent(Context context, boolean show, boolean hasTop) {
        this(context, show, hasTop, true);
    }

    public HideBottomBarEvent(Context context, boolean show, boolean hasTop, boolean hasBotoom) {
        this.show = show;
        this.hasBotoom = hasBotoom;
        this.hasTop = hasTop;
        this.context = context;
    }
}
