/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.bellaza.infashion.module.brand.event;

public class ManageListEvent {
}
