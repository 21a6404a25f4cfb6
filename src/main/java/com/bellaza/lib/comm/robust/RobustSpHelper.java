/*
 * Wraps a private SharedPreferences file named "sp_robust" and exposes string and boolean get and
 * put by key.
 */
package com.bellaza.lib.comm.robust;

import android.content.Context;
import android.content.SharedPreferences;

public final class RobustSpHelper {
    private Context context;
    private SharedPreferences preferences;

    public RobustSpHelper(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("sp_robust", Context.MODE_PRIVATE);
    }


    public void putValue(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply() updates the in-memory values at once and writes to disk asynchronously, so a
        // crash right after may lose the write.
        editor.apply();
    }

    public String getValue(String key, String defValue) {
        // Returns defValue when the key is absent.
        return preferences.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

}
