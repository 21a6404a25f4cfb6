/*
 * Empty class with no fields or methods, so an instance carries only its type.
 */
package com.bellaza.infashion.lib.compounent.photopickers.events;

public class BigPhotoActPressFinishEvent {
}
