/*
 * Serializes reads and writes of string, boolean and int values in any SharedPreferences passed
 * in, through one shared instance whose own lock guards every read and write body. Writes go
 * through an Editor and commit() on the calling thread, while putAsync queues the same string
 * write on a single background thread so the caller does not wait. Every public method first asks
 * the Robust PatchProxy whether a hot patch replaces it and, if so, returns the patch's result
 * instead of running the body below. SpStore obtains preferences by name and passes them in here.
 */
package com.bellaza.infashion.common.storage;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SharePreferenceBooster {
	/**
	 * Hook read by the PatchProxy guards in the static and instance methods of this class; while
	 * it stays null the normal bodies run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Created lazily by instance() under the class lock, then reused for the life of the process.
	 */
	private static SharePreferenceBooster mSpBooster;
	
	/**
	 * Has one worker thread, so tasks from putAsync run one at a time in the order they were
	 * queued.
	 */
	private ExecutorService mExecutor;
	
	/**
	 * Private, so instances come only from instance(), which keeps one executor and one lock for
	 * all callers.
	 */
	private SharePreferenceBooster() {
		mExecutor = Executors.newSingleThreadExecutor();
	}
	
	public static SharePreferenceBooster instance() {
		// When a Robust patch is active for this method, the patched version runs and its return
		// value is used; otherwise the normal body follows. The same guard opens every method
		// here.
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7446, new Class[0], SharePreferenceBooster.class)) {
			return (SharePreferenceBooster) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7446, new Class[0], SharePreferenceBooster.class);
		}
		// The null check and the creation share one lock, so two threads calling at once still get
		// a single instance; the price is taking the lock on every call.
		synchronized (SharePreferenceBooster.class) {
			if (mSpBooster == null) {
				mSpBooster = new SharePreferenceBooster();
			}
			return mSpBooster;
		}
	}
	
	public void put(SharedPreferences preferences, String key, String value) {
		if (PatchProxy.isSupport(new Object[]{preferences, key, value}, this, changeQuickRedirect, false, 7447, new Class[]{SharedPreferences.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{preferences, key, value}, this, changeQuickRedirect, false, 7447, new Class[]{SharedPreferences.class, String.class, String.class}, Void.TYPE);
			return;
		}
		// Locks the booster itself, so this write cannot interleave with any other put or get
		// here, even on a different preferences object.
		synchronized (this) {
			Editor editor = preferences.edit();
			editor.putString(key, value);
			// commit() writes to storage before returning, so the value is saved once put returns;
			// its boolean result is not checked.
			editor.commit();
			editor.clear();
		}
	}
	
	public void putAsync (final SharedPreferences sharePreference, final String key, final String value) {
		if (PatchProxy.isSupport(new Object[]{sharePreference, key, value}, this, changeQuickRedirect, false, 7448, new Class[]{SharedPreferences.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{sharePreference, key, value}, this, changeQuickRedirect, false, 7448, new Class[]{SharedPreferences.class, String.class, String.class}, Void.TYPE);
			return;
		}
		// Returns at once; the queued task later calls put, so it takes the same lock and commits
		// on the worker thread. Two putAsync calls for one key keep their order, so the later
		// value wins, but a plain put from another thread may land before or after a queued one.
		mExecutor.execute(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;
			
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7454, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7454, new Class[0], Void.TYPE);
					return;
				}
				put(sharePreference, key, value);
			}
		});
	}
	
	public String get(SharedPreferences preferences, String key, String defaultValue) {
		if (PatchProxy.isSupport(new Object[]{preferences, key, defaultValue}, this, changeQuickRedirect, false, 7449, new Class[]{SharedPreferences.class, String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{preferences, key, defaultValue}, this, changeQuickRedirect, false, 7449, new Class[]{SharedPreferences.class, String.class, String.class}, String.class);
		}
		synchronized (this) {
			// Yields defaultValue when the key is absent.
			return preferences.getString(key, defaultValue);
		}
	}
	
	/* change key val in sharedpreferences */
	public void putBoolean(SharedPreferences preferences, String key, boolean value) {  
		if (PatchProxy.isSupport(new Object[]{preferences, key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7450, new Class[]{SharedPreferences.class, String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{preferences, key, new Byte(value ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7450, new Class[]{SharedPreferences.class, String.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		synchronized (this) {
			Editor editor = preferences.edit();
			editor.putBoolean(key, value);
			// Same synchronous commit as put, under the same lock.
			editor.commit();
			editor.clear();
		}
	}  
	
	public boolean getBoolean(SharedPreferences preferences, String key, boolean defaultValue) {
		if (PatchProxy.isSupport(new Object[]{preferences, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7451, new Class[]{SharedPreferences.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{preferences, key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7451, new Class[]{SharedPreferences.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
		}
		synchronized (this) {
			// Yields defaultValue when the key is absent.
			return preferences.getBoolean(key, defaultValue);
		}
	}
	
	/* change key val in sharedpreferences */
	public void putInt(SharedPreferences preferences, String key, int value) {  
		if (PatchProxy.isSupport(new Object[]{preferences, key, new Integer(value)}, this, changeQuickRedirect, false, 7452, new Class[]{SharedPreferences.class, String.class, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{preferences, key, new Integer(value)}, this, changeQuickRedirect, false, 7452, new Class[]{SharedPreferences.class, String.class, Integer.TYPE}, Void.TYPE);
			return;
		}
		synchronized (this) {
			Editor editor = preferences.edit();
			editor.putInt(key, value);
			editor.commit();
			editor.clear();
		}
	}  
	
	public int getInt(SharedPreferences preferences, String key, int defaultValue) {
		if (PatchProxy.isSupport(new Object[]{preferences, key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 7453, new Class[]{SharedPreferences.class, String.class, Integer.TYPE}, Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[]{preferences, key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 7453, new Class[]{SharedPreferences.class, String.class, Integer.TYPE}, Integer.TYPE)).intValue();
		}
		synchronized (this) {
			// Yields defaultValue when the key is absent.
			return preferences.getInt(key, defaultValue);
		}
	}
	
}
