package com.bellaza.infashion.publish.component.arttext.event;

/**
 * Shows or hides the bottom bar of the edit screen.
 */
public class ShowBottomViewEvent {

    public boolean show;

    public ShowBottomViewEvent(boolean show) {
        this.show = show;
    }
}
