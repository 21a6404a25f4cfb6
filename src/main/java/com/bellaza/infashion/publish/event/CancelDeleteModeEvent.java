/*
 * Marker event with no fields; only its type is delivered to subscribers.
 */
package com.bellaza.infashion.publish.event;

public class CancelDeleteModeEvent {
}
