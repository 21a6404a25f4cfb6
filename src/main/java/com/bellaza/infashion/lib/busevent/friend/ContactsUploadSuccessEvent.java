/*
 * Holds no fields and has an empty constructor, so only its type carries meaning.
 */
package com.bellaza.infashion.lib.busevent.friend;

public class ContactsUploadSuccessEvent {
    public ContactsUploadSuccessEvent() {
    }
}
