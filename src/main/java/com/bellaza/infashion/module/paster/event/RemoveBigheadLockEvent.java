/*
 * Marker class with no fields and only an empty no-argument constructor.
 */
package com.bellaza.infashion.module.paster.event;

public class RemoveBigheadLockEvent {

    public RemoveBigheadLockEvent(){

    }
}
