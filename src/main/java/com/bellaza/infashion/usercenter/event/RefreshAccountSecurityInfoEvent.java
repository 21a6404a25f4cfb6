/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.bellaza.infashion.usercenter.event;

public class RefreshAccountSecurityInfoEvent {
}
