/*
 * Marker event with no fields, so its type alone is the message.
 */
package com.bellaza.infashion.module.paster.event;

public class KillPasterMallFragmentEvent {
    public KillPasterMallFragmentEvent(){}
}
