/*
 * An interface with one callback, showShareDialog, taking nothing and returning nothing.
 */
package com.bellaza.artech.interf;

public interface ArShowShareInterface {

    void showShareDialog();
}
