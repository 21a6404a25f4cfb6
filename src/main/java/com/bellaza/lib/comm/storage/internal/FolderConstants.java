/*
 * Names of the four subfolders that Folder creates under its root.
 */
package com.bellaza.lib.comm.storage.internal;

public class FolderConstants {

	/** 文件夹名称 **/
	public final static String FOLDER_NAME_IMAGE = "image";
	public final static String FOLDER_NAME_VIDEO = "video";
	public final static String FOLDER_NAME_AUDIO = "audio";
	public final static String FOLDER_NAME_FILE = "file";

}
