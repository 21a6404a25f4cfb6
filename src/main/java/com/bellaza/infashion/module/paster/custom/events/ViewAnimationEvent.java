/*
 * Carries a single flag telling whether a view moves out.
 */
package com.bellaza.infashion.module.paster.custom.events;

public class ViewAnimationEvent {

    public boolean moveOut;

    public ViewAnimationEvent(boolean moveOut) {
        this.moveOut = moveOut;
    }

}
