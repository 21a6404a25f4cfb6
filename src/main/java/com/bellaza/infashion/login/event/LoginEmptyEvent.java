/*
 * Declares an empty class that holds no data and adds no behavior.
 */
package com.bellaza.infashion.login.event;

public class LoginEmptyEvent {
}
