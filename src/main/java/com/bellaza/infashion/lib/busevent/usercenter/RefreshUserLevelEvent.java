/*
 * Fieldless marker class; only its type carries meaning.
 */
package com.bellaza.infashion.lib.busevent.usercenter;

public class RefreshUserLevelEvent {
    public RefreshUserLevelEvent() {
    }
}
