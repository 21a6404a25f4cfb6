/*
 * Event with no fields; its type alone carries the meaning.
 */
package com.bellaza.camera.event;

public class StopDelayEvent {
}
