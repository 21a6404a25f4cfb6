/*
 * Downloads a zip from a URL to a path and file name, and unzips an archive into a folder; both
 * report through IPreparedListener.
 */
package com.bellaza.imageprocessor.sticker.interfaces;

public interface IZipAction {
    void downloadZip(String targetZipUrl, String saveFilePath, String fileName, IPreparedListener l);
    void unzip(String zipFilePath, String saveFilePath, String fileName, IPreparedListener l);
}
