/*
 * Holds one public boolean flag, given to the constructor.
 */
package com.bellaza.infashion.lib.widget.nineview.helper;

public class ZanAnimEvent {
    public boolean isAnim;

    public ZanAnimEvent(boolean isAnim) {
        this.isAnim = isAnim;
    }
}
