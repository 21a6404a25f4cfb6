/*
 * Has no fields, so its class alone identifies the event.
 */
package com.bellaza.infashion.usercenter.event;

public class UserCenterUnbindEvent {
}
