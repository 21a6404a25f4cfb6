/*
 * Has an empty constructor and no fields, so only its type carries meaning.
 */
package com.bellaza.infashion.lib.busevent.paster;

public class KillPasterMallEvent {
    public KillPasterMallEvent() {
    }
}
