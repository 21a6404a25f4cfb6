/*
 * Declares a class with no members, so only its type carries meaning.
 */
package com.bellaza.infashion.lib.event.paster;

public class ClickNextOneKeyPasterEvent {
}
