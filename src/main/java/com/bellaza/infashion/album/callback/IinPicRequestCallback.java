/*
 * Declares one callback method that takes no arguments and returns nothing.
 */
package com.bellaza.infashion.album.callback;

public interface IinPicRequestCallback {
    void setInData();
}
