/*
 * Stores a folder path statically; FOLDER_IN stays null until init is called.
 */
package com.bellaza.lib.in.chat;

import com.meituan.robust.ChangeQuickRedirect;

public class Chat {

	public static String FOLDER_IN;
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void init(String folderIn) {
		Chat.FOLDER_IN = folderIn;
	}
}
