/*
 * Event type with no fields, so receivers can react to its class alone.
 */
package com.bellaza.infashion.publish.component.publish.event;

public class PublishAtFriendsEvent {

    public PublishAtFriendsEvent() {

    }
}
