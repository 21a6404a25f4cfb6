/*
 * Plain data holder pairing a source-kind code with a removal id. Four named constants are
 * declared for the code, but nothing validates either value.
 */
package com.bellaza.infashion.publish.component.bigheader;

public class RemoveViewEvent {
    public static final int CircleView=0;
    public static final int StickerView=1;
    public static final int PrinterView=2;
    public static final int TagView=3;

    public int from;
    public int removeId;

    public RemoveViewEvent(int from,int removeId) {
        this.from = from;
        this.removeId = removeId;
    }
}
