/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.bellaza.infashion.friend.event;

public class FriendPrivacyChooseFriendExceptEvent {
}
