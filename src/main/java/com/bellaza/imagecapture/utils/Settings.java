/*
 * Stores and reads camera app preferences as booleans in the default SharedPreferences of the
 * given Context: grid display, the general guide and the paster guide. Each setter writes one key
 * and commits it; each getter reads the same key with its own default. Every method first asks
 * PatchProxy whether to dispatch elsewhere and runs its own body only when that check returns
 * false.
 */
package com.bellaza.imagecapture.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 相机app的设置。该类提供了便捷的设置和读取设置项的方法。
 * 
 */
public class Settings {
	
	/**
	 * Passed to every PatchProxy check here; when isSupport returns true, the call and its
	 * arguments go to accessDispatch instead of the local body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	public static final String CAMERA_PARAMETERS = "camera_parameter";
	
	/**
	 * 读写异常的提示文案
	 */
	public static final String IOERROR = "读写异常";
	
	/**
	 * 内存不足的提示文案
	 */
	public static final String MEM_NOT_ENOUGTH = "很抱歉，内存不足";
	
	/**
	 * These strings are the stored preference keys, so changing one leaves values saved under the
	 * old key unread.
	 */
	public static final String GUIDE = "guide";
	
	public static final String GUIDE_PASTER_NEW = "paster_new_guide";
	
	public static final String FLASH_MODE = "flash_mode";
	
	public static final float SNAPRATE = 5000.0f;
	public static final int THUMBNAIL_WIDTH = 200;
	
	public enum PREVIEW_RATIO{PREVIEW_RATO_FULL, PREVIEW_RATO_THREETOFOUR, PREVIEW_RATO_ONETOONE, PREVIEW_RATO_16X9}

	public static final String SHOW_GRID = "show_grid";



    /**
	 * 通过SharedPreferences存储网格显示状态。
	 * @param context
	 * @param showGrid
	 */
	public static void setShowGrid(Context context, boolean showGrid){
		// The boolean is passed boxed as a Byte, 1 for true and 0 for false, in both the check and
		// the dispatch.
		if (PatchProxy.isSupport(new Object[]{context, new Byte(showGrid ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5902, new Class[]{Context.class, boolean.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{context, new Byte(showGrid ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5902, new Class[]{Context.class, boolean.class}, void.class);
		}else {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(SHOW_GRID, showGrid);
			// commit writes synchronously on the calling thread, and its boolean result is
			// ignored.
			editor.commit();
		}
	}
	
	public static boolean getShowGrid(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5903, new Class[]{Context.class}, boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5903, new Class[]{Context.class}, boolean.class);
		}else {
			// Defaults to false, so the grid stays hidden until setShowGrid(true) has been stored.
			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHOW_GRID, false);
		}
	}
	
	public static void setGuideNeeded(Context context, boolean needed){
		if (PatchProxy.isSupport(new Object[]{context, new Byte(needed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5904, new Class[]{Context.class, boolean.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{context, new Byte(needed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5904, new Class[]{Context.class, boolean.class}, void.class);
		}else {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(GUIDE, needed);
			editor.commit();
		}
	}
	
	public static boolean isGuideNeeded(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5905, new Class[]{Context.class}, boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5905, new Class[]{Context.class}, boolean.class);
		}else {
			// Defaults to true: the guide counts as needed until setGuideNeeded(false) has been
			// stored.
			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(GUIDE, true);
		}
	}
	
	
	public static void setPasterGuideNeeded(Context context, boolean needed){
		if (PatchProxy.isSupport(new Object[]{context, new Byte(needed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5906, new Class[]{Context.class, boolean.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{context, new Byte(needed ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 5906, new Class[]{Context.class, boolean.class}, void.class);
		}else {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putBoolean(GUIDE_PASTER_NEW, needed);
			editor.commit();
		}
	}
	
	public static boolean isPasterGuideNeeded(Context context){
		if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 5907, new Class[]{Context.class}, boolean.class)){
			return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 5907, new Class[]{Context.class}, boolean.class);
		}else {
			// Also defaults to true but uses its own key, so it is tracked separately from the
			// general guide.
			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(GUIDE_PASTER_NEW, true);
		}		
	}
	
}
