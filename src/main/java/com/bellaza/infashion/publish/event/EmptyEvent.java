/*
 * Declares an event type that has no fields or methods.
 */
package com.bellaza.infashion.publish.event;

public class EmptyEvent {

}
