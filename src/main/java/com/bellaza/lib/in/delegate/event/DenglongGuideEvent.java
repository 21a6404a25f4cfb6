/*
 * Empty event class; its type alone is the signal, with no data.
 */
package com.bellaza.lib.in.delegate.event;

public class DenglongGuideEvent {
}
