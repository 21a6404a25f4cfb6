/*
 * Marker event with no fields: only its type carries meaning.
 */
package com.bellaza.infashion.module.paster.custom.events;

public class KillCutPhotoEvent {
}
