// Stand-in for the bundle (plugin module) record of the plugin framework; see Small.
package net.jaltador.small;

import java.io.File;

/**
 * One plugin module: its package, uri, version and the built-in file, plus the file a patched
 * update is written to before upgrade() puts it in place.
 */
public class Bundle {

    private final String packageName;
    private final String uriString;
    private int versionCode;
    private final File builtinFile;
    private final File patchUpdateFile;

    public Bundle(String packageName, String uriString, int versionCode, File builtinFile, File patchUpdateFile) {
        this.packageName = packageName;
        this.uriString = uriString;
        this.versionCode = versionCode;
        this.builtinFile = builtinFile;
        this.patchUpdateFile = patchUpdateFile;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUriString() {
        return uriString;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public File getBuiltinFile() {
        return builtinFile;
    }

    public File getPatchUpdateFile() {
        return patchUpdateFile;
    }

    /**
     * Replaces the built-in file with the patched update, when there is one.
     */
    public void upgrade() {
        if (patchUpdateFile != null && patchUpdateFile.exists() && builtinFile != null) {
            builtinFile.delete();
            patchUpdateFile.renameTo(builtinFile);
        }
    }
}
