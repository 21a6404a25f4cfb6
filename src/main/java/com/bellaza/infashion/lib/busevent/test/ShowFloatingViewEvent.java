/*
 * No constructor; showFloatingView starts false until a caller sets it.
 */
package com.bellaza.infashion.lib.busevent.test;

public class ShowFloatingViewEvent {
    public boolean showFloatingView;
}
