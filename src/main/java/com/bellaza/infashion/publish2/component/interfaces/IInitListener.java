package com.bellaza.infashion.publish2.component.interfaces;

/**
 * description: init status change listener
 */

public interface IInitListener {
    /**
     * Called when initialisation has finished.
     */
    void onInitFinished();
}
