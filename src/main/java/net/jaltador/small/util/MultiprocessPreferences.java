// Stand-in for the plugin framework's cross-process preferences; see net.jaltador.small.Small.
package net.jaltador.small.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class MultiprocessPreferences {

    /**
     * The app's default preferences file, opened so that other processes' writes are seen.
     */
    @SuppressWarnings("deprecation")
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_MULTI_PROCESS);
    }
}
