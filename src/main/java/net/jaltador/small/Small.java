// Stand-in for the entry class of the plugin (bundle) framework the app was built with. The app
// ships as one program, so there are no bundles to load: setUp completes at once, the bundle list
// is empty and intents are left as they are. Smaller keeps it switched off.
package net.jaltador.small;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Small {

    /**
     * Preference file and keys; each failed_ entry holds one bundle's install error under its
     * package name.
     */
    private static final String PREFS = "small";
    private static final String KEY_PATCH_ID = "patch_id";
    private static final String KEY_BUNDLE_UPDATE = "bundle_update";
    private static final String KEY_FAILED_PREFIX = "failed_";

    /**
     * Filled by preSetUp, or by getContext from the running application; prefs() needs it, so
     * before then the setters change only memory.
     */
    private static Context sContext;
    private static boolean sLoadFromAssets = false;
    private static long sPatchId = 0;
    private static boolean sBundleUpdate = false;
    /**
     * Nothing in this class adds to the list, so getBundle finds nothing unless a caller adds to
     * the list getBundles returns.
     */
    private static final List<Bundle> sBundles = new ArrayList<>();

    public interface OnCompleteListener {
        void onComplete();
    }

    private Small() {
    }

    /**
     * Restores the patch id and update flag that setPatchId and setBundleUpdate saved; it has to
     * run before those values are read.
     */
    public static void preSetUp(Application app) {
        sContext = app;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            sPatchId = prefs.getLong(KEY_PATCH_ID, 0);
            sBundleUpdate = prefs.getBoolean(KEY_BUNDLE_UPDATE, false);
        }
    }

    public static void setUp(OnCompleteListener listener) {
        if (listener != null) {
            // Called at once on the calling thread.
            listener.onComplete();
        }
    }

    public static void setLoadFromAssets(boolean fromAssets) {
        sLoadFromAssets = fromAssets;
    }

    public static Context getContext() {
        if (sContext == null) {
            // Not set up (the framework is switched off): callers still expect the app's context.
            try {
                // currentApplication is looked up by reflection. Any failure returns null and
                // leaves sContext unset, so the next call tries again.
                sContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return sContext;
    }

    /**
     * No bundle declares activities, so there is nothing to redirect.
     */
    public static void wrapIntent(Intent intent) {
    }

    public static boolean isUpgrading() {
        return false;
    }

    public static boolean openUri(String uri, Context context) {
        if (uri == null || context == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Starting an activity from a context that is not an activity needs NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // No app handles the uri.
            return false;
        }
    }

    public static List<Bundle> getBundles() {
        return sBundles;
    }

    public static Bundle getBundle(String packageName) {
        for (Bundle bundle : sBundles) {
            if (bundle.getPackageName().equals(packageName)) {
                return bundle;
            }
        }
        return null;
    }

    public static long getPatchId() {
        return sPatchId;
    }

    public static void setPatchId(long patchId) {
        // The in-memory value is set first, so getPatchId sees it at once while apply writes in
        // the background.
        sPatchId = patchId;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong(KEY_PATCH_ID, patchId).apply();
        }
    }

    public static boolean hasBundleUpdate() {
        return sBundleUpdate;
    }

    public static void setBundleUpdate(boolean update) {
        sBundleUpdate = update;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_BUNDLE_UPDATE, update).apply();
        }
    }

    /**
     * Bundle package name → install error of the bundles that failed to install.
     */
    public static Map<String, String> getBundleUpdateStatus() {
        Map<String, String> failed = new HashMap<>();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                if (entry.getKey().startsWith(KEY_FAILED_PREFIX)) {
                    // Example: an entry failed_com.a with value x gives com.a → x; values of any
                    // type become strings.
                    failed.put(entry.getKey().substring(KEY_FAILED_PREFIX.length()), String.valueOf(entry.getValue()));
                }
            }
        }
        return failed;
    }

    public static void clearFailedFlag() {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        // All removals go into one editor and are written with a single apply.
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : prefs.getAll().keySet()) {
            if (key.startsWith(KEY_FAILED_PREFIX)) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    private static SharedPreferences prefs() {
        return sContext != null ? sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
