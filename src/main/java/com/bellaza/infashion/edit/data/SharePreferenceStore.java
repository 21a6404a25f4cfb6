/*
 * Wraps one Android SharedPreferences file so callers can read and write string, boolean, int and
 * float values and remove keys by name. Both constructors open the file once and keep its handle,
 * so every later call on an instance goes to that same file. Each method first asks PatchProxy
 * whether a replacement is registered through changeQuickRedirect. If one is, the arguments go to
 * it and the plain body is skipped. Otherwise the method reads with the caller's fallback value,
 * or writes and commits at once.
 */
package com.bellaza.infashion.edit.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SharePreferenceStore {
    /**
     * Static and shared by every instance; PatchProxy checks it on each call to decide whether
     * that method is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Name of the preferences file; it stays "default" unless the two-argument constructor sets
     * it.
     */
    private String mFileName = "default";
    private Context mContext;
    /**
     * Opened in the constructor and never reassigned, so all reads and writes go through this one
     * handle.
     */
    private SharedPreferences sharedPreferences;

    public SharePreferenceStore(Context context) {
        mContext = context;
        // MODE_PRIVATE limits the file to this app.
        sharedPreferences = mContext.getSharedPreferences(mFileName, mContext.MODE_PRIVATE);
    }

    public SharePreferenceStore(Context context, String fileName) {
        mContext = context;
        mFileName = fileName;
        // mFileName is set before the file is opened, so the given name, not "default", picks the
        // file.
        sharedPreferences = mContext.getSharedPreferences(mFileName, mContext.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 8196, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 8196, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Each write opens a fresh editor and calls commit(), which saves synchronously on the
        // calling thread; the boolean it returns is dropped.
        sharedPreferences.edit().putString(key, value).commit();
    }

    public String getString(String key, String def) {
        // Returns def when the key is absent; if another type is stored under the same key,
        // SharedPreferences throws ClassCastException.
        return PatchProxy.isSupport(new Object[]{key, def}, this, changeQuickRedirect, false, 8197, new Class[]{String.class, String.class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{key, def}, this, changeQuickRedirect, false, 8197, new Class[]{String.class, String.class}, String.class) : sharedPreferences.getString(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        // For PatchProxy the boolean is passed as a Byte of 1 or 0, while the plain path reads it
        // directly with def as fallback.
        return PatchProxy.isSupport(new Object[]{key, new Byte(def ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8198, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(def ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8198, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue() : sharedPreferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean def) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(def ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8199, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(def ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8199, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Despite its name, def here is the value being stored, not a default.
        sharedPreferences.edit().putBoolean(key, def).commit();
    }

    public int getInt(String key, int def) {
        return PatchProxy.isSupport(new Object[]{key, new Integer(def)}, this, changeQuickRedirect, false, 8200, new Class[]{String.class, Integer.TYPE}, Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(def)}, this, changeQuickRedirect, false, 8200, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue() : sharedPreferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 8201, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 8201, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        sharedPreferences.edit().putInt(key, value).commit();
    }

    public void putFloat(String key, float value) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 8202, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 8202, new Class[]{String.class, Float.TYPE}, Void.TYPE);
            return;
        }
        sharedPreferences.edit().putFloat(key, value).commit();
    }

    public float getFloat(String key, float def) {
        return PatchProxy.isSupport(new Object[]{key, new Float(def)}, this, changeQuickRedirect, false, 8203, new Class[]{String.class, Float.TYPE}, Float.TYPE) ? ((Float) PatchProxy.accessDispatch(new Object[]{key, new Float(def)}, this, changeQuickRedirect, false, 8203, new Class[]{String.class, Float.TYPE}, Float.TYPE)).floatValue() : sharedPreferences.getFloat(key, def);
    }

    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 8204, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 8204, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // After removal, the get methods return the caller's default for this key.
        sharedPreferences.edit().remove(key).commit();
    }
}
