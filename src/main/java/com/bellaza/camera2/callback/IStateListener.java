/*
 * Declares an empty listener interface with no methods.
 */
package com.bellaza.camera2.callback;

public interface IStateListener {
}
