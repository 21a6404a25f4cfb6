/*
 * Declares an empty class with no fields or methods.
 */
package com.bellaza.camera2.dispatcher;

public class UIManager {
}
