/*
 * Has an empty constructor and no fields, so only its type carries meaning.
 */
package com.bellaza.infashion.lib.busevent.main;

public class DismissCameraMaskGuideEvent {
    public DismissCameraMaskGuideEvent() {
    }
}
