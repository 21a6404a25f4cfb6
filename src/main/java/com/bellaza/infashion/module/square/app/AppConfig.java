/*
 * Process-wide settings kept in mutable static fields. When the class is first loaded, it builds
 * three folder paths under the external storage pictures directory and creates any folder that is
 * not there yet. FOLDER_IN is the parent, and FOLDER_IN_FULL and FOLDER_IN_CACHE are subfolders
 * whose names start with a dot.
 */
package com.bellaza.infashion.module.square.app;

import android.os.Environment;

import java.io.File;

public class AppConfig {
	
	public static String topicTagId;
	public static String topicTagName;
	
	public static String private_key = "YOUR_PRIVATE_KEY";
	public static String id = "12655968";
	public static boolean isFirstLike = true;

	public static String avatar_large = "";
	public static String level = "5";
	public static boolean showInNumber = true;
	public static boolean showPrinter = true;

	public static String FOLDER_IN;
	public static String FOLDER_IN_FULL;
	public static String FOLDER_IN_CACHE;
	
	static {
		// This static block runs once, when the class is first used, so every path field is set
		// before any code can read it.
		String extDir = Environment.getExternalStorageDirectory().getPath();
		FOLDER_IN = extDir + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "INFile";
		File in_dir = new File(FOLDER_IN);
		// mkdirs also creates missing parent folders. Its boolean result is not checked, so each
		// path field keeps its value even if the folder could not be created.
		if (!in_dir.exists()) {
			in_dir.mkdirs();
		}
		
		// The .Full folder sits inside the INFile folder built just above, so both paths share the
		// same prefix.
		FOLDER_IN_FULL = extDir + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "INFile" + File.separator + ".Full";
		File full_dir = new File(FOLDER_IN_FULL);
		if (!full_dir.exists()) {
			full_dir.mkdirs();
		}
		
		// The .Cache folder follows the same pattern as .Full: it is also a child of INFile.
		FOLDER_IN_CACHE = extDir + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "INFile" + File.separator + ".Cache";
		File cache_dir = new File(FOLDER_IN_CACHE);
		if (!cache_dir.exists()) {
			cache_dir.mkdirs();
		}
	}
}
