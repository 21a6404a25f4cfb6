/*
 * Holds camera constants and message texts, and reads and writes two boolean flags in the
 * context's default shared preferences. The two message strings are the toast texts that the image
 * handlers pass to ErrorReporter.
 */
package com.bellaza.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 微格摄像系统，设置参数
 * */
public class Settings{
    /** 拍照的比例 */
    public static final float SNAPRATE = 5000.0f;
    /** 预览比例 */
	public static enum PREVIEW_RATIO {
        PREVIEW_RATO_FULL, PREVIEW_RATO_THREETOFOUR, PREVIEW_RATO_ONETOONE
    }

	public static final String SHOW_GRID = "show_grid";
	public static final String CAMERA_PARAMETERS = "camera_parameter";
	public static final String FLASH_MODE = "flash_mode";
	public static final String GUIDE = "guide";
    public static final String IOERROR = "读写异常";
    public static final String MEM_NOT_ENOUGTH = "很抱歉，内存不足";
    /**
     * Used as the target width for thumbnails, where the sample size is the integer quotient of
     * the image width by this value. For example, a 4000-pixel-wide picture gives a sample size of
     * 20.
     */
    public static final int THUMBNAIL_WIDTH = 200;

	public static void setShowGrid(Context context, boolean saveData){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(SHOW_GRID, saveData);
		// commit writes to storage on the calling thread before it returns.
		editor.commit();
	}

	public static boolean getShowGrid(Context context){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The grid stays off until a value has been saved.
		return sp.getBoolean(SHOW_GRID, false);
	}

	public static void setGuideNeeded(Context context, boolean saveData){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(GUIDE, saveData);
		editor.commit();
	}

	public static boolean isGuideNeeded(Context context){
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The guide counts as needed until it is saved as false.
		return sp.getBoolean(GUIDE, true);
	}
}
