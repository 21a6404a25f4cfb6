/*
 * Carries which kind of view a removal comes from, using one of the constants 0 to 3.
 */
package com.bellaza.infashion.module.paster.custom.events;

public class RemoveViewEvent {

    public static final int CircleView = 0;
    public static final int StickerView = 1;
    public static final int PrinterView = 2;
    public static final int TagView = 3;

    public int from;
    /**
     * Not set by the constructor, so the sender assigns it afterwards.
     */
    public int removeId;

    public RemoveViewEvent(int from) {
        this.from = from;
    }

}
