/*
 * Loads sticker template data from one asset path or from several local file paths, and reports
 * the result through an ILocalDataListener.
 */
package com.bellaza.imageprocessor.sticker.interfaces;

public interface ILocalAction {
    void parseFromAssets(String filePath,ILocalDataListener l );
    void parseFromLocal(String[] filePaths,ILocalDataListener l );
}
