/*
 * Event with an int action and an isTouchBottom flag; both are stored as the sender passes them,
 * and no value range is checked here.
 */
package com.bellaza.infashion.publish2.event;

public class WordPlayComponentFoldEvent extends ComponentEvent{

    public int action;
    public boolean isTouchBottom;

    public WordPlayComponentFoldEvent(int action, boolean isTouchBottom){
        this.action = action;
        this.isTouchBottom = isTouchBottom;
    }
}
