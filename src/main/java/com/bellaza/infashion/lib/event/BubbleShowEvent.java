/*
 * Event object carrying a single flag for showing or hiding a bubble.
 */
package com.bellaza.infashion.lib.event;

public class BubbleShowEvent {
    public boolean mIsShowBubble;           //标明bubble是显示还是隐藏
}
