/*
 * Has no fields or methods, so its instances differ only by identity.
 */
package com.bellaza.infashion.usercenter.event;

public class UcEmptyEvent {
}
