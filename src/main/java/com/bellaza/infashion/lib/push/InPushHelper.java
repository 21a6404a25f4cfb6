/*
 * Declares the public class InPushHelper with an empty body and no declared members.
 */
package com.bellaza.infashion.lib.push;

public class InPushHelper {
}
