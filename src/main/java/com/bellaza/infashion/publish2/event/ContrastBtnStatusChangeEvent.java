/*
 * Event reporting whether the contrast button is pressed; bindActivity keeps its default of true.
 */
package com.bellaza.infashion.publish2.event;

public class ContrastBtnStatusChangeEvent extends ComponentEvent{
    public boolean isPressed;

    public ContrastBtnStatusChangeEvent(boolean isPressed) {
        this.isPressed = isPressed;
    }
}
