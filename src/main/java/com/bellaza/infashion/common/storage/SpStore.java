/*
 * Binds a preferences file name to a Context so callers can store and read string, boolean and int
 * values by key alone. Each method reopens the named file with MODE_PRIVATE and forwards to the
 * shared SharePreferenceBooster instance, so all stores, whatever their name, share its lock and
 * its single background writer. As in the booster, each method first defers to an active Robust
 * patch if PatchProxy reports one.
 */
package com.bellaza.infashion.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SpStore {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Kept for the life of this store and used for every lookup; nothing here swaps it for the
	 * application context.
	 */
	private Context mContext;
	/**
	 * Two stores built with the same name read and write the same file.
	 */
	private String mSpName;
	
	public SpStore(Context context, String spName){
		mContext = context;
		mSpName = spName;
	}
	
	public void put(String key, String value) {
		if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 7455, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 7455, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		// Looked up on each call rather than cached, so the store holds only the Context and the
		// name.
		SharedPreferences sharePreference = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		// Blocks until the booster's commit finishes, so a get right after sees the new value.
		SharePreferenceBooster.instance().put(sharePreference, key, value);
	}
	
	public void putAsync(String key, String value) {
		if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 7456, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 7456, new Class[]{String.class, String.class}, Void.TYPE);
			return;
		}
		SharedPreferences sharePreference = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		// Returns before the value is written; a get straight after may still see the old value,
		// because the write waits in the booster's queue.
		SharePreferenceBooster.instance().putAsync(sharePreference, key, value);
	}
	
	public String get(String key, String defaultValue) {
		if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 7457, new Class[]{String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 7457, new Class[]{String.class, String.class}, String.class);
		}
		SharedPreferences sharePreference = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		// Gets defaultValue when the key has never been written to this file.
		return SharePreferenceBooster.instance().get(sharePreference, key, defaultValue);
	}
	
	public void putBoolean(String key, boolean value) {
		if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7458, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7458, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		SharedPreferences sharePreference = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		// Synchronous like put: blocks until the booster commits.
		SharePreferenceBooster.instance().putBoolean(sharePreference, key, value);
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7459, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7459, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
		}
		SharedPreferences sharePreference = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		return SharePreferenceBooster.instance().getBoolean(sharePreference, key, defaultValue);
	}
	
	public void putInt(String key, int value) {
		if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 7460, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 7460, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		SharedPreferences sharePreference = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		// Synchronous like put: blocks until the booster commits.
		SharePreferenceBooster.instance().putInt(sharePreference, key, value);
	}
	
	public int getInt(String key, int defaultValue) {
		if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 7461, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 7461, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
		}
		SharedPreferences sharePreference = mContext.getSharedPreferences(mSpName, Context.MODE_PRIVATE);
		// Gets defaultValue when the key has never been written to this file.
		return SharePreferenceBooster.instance().getInt(sharePreference, key, defaultValue);
	}
}
