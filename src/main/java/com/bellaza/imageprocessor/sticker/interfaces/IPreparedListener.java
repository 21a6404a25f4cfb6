/*
 * Two-stage callback carrying a result code and a message, first after the download and then after
 * the zip step.
 */
package com.bellaza.imageprocessor.sticker.interfaces;

public interface IPreparedListener {
    void onDownloaded(int code, String message);
    void onZipped(int code, String message);
}
