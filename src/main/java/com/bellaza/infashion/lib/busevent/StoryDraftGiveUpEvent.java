/*
 * Event with no fields, so the type alone is the message.
 */
package com.bellaza.infashion.lib.busevent;

public class StoryDraftGiveUpEvent {
}
