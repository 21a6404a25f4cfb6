/*
 * Empty class; an instance carries no data beyond its type.
 */
package com.bellaza.infashion.lib.event;

public class ReconnectSocketEvent {
}
