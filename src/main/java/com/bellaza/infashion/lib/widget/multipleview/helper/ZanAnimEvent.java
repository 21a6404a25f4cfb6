/*
 * Plain event object holding one public boolean set by its constructor.
 */
package com.bellaza.infashion.lib.widget.multipleview.helper;

public class ZanAnimEvent {
    public boolean isAnim;//动画是否启动

    public ZanAnimEvent(boolean isAnim) {
        this.isAnim = isAnim;
    }
}
