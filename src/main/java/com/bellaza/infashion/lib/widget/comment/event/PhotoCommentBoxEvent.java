/*
 * Empty marker type; the event's class alone carries its meaning.
 */
package com.bellaza.infashion.lib.widget.comment.event;

public class PhotoCommentBoxEvent {
}
