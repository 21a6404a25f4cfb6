/*
 * Fieldless event class; only its type distinguishes it from others.
 */
package com.bellaza.lib.in.delegate.event;

public class RefreshAccountSecurityInfoEvent {
}
