/*
 * Declares an event type with no fields or methods, so it carries no data.
 */
package com.bellaza.infashion.publish.event;

public class NotiFyFilterForMaleEvent {
}
