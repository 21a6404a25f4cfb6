/*
 * Event carrying the id of a custom sticker to delete.
 */
package com.bellaza.infashion.module.paster.event;

public class DelMyCustomPasterEvent {
    public String mPasterId;

    public DelMyCustomPasterEvent(String pasterId) {
        this.mPasterId=pasterId;
    }
}
