/*
 * Exposes three storage areas through static getters: the app's internal files directory, its
 * app-specific external files directory, and a directory named after the app at the external
 * storage root. init must run first. It builds one Folder per area, leaves the two external areas
 * unset when external storage is not writable, and starts FolderLogger on the public root when
 * that directory exists. Every area getter delegates straight to the matching IFolder. getFolder
 * picks an area by FolderType. The category clear methods and printAll visit every area that is
 * set, while the single-area getters and clears dereference their field without checking.
 */
package com.bellaza.lib.comm.storage;

import android.content.Context;
import android.os.Environment;

import com.bellaza.lib.comm.storage.internal.Folder;
import com.bellaza.lib.comm.storage.internal.FolderLogger;
import com.bellaza.lib.comm.storage.internal.FolderUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 使用门面模式对外提供内部存储路径 API
 */
public class FolderFacade {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Application context captured in init; it stays null until init runs.
     */
    private static Context appContext;
    /**
     * Comes from FolderUtil.getAppName and names the public directory under the external storage
     * root.
     */
    private static String appName;

    /**
     * publicFolder and protectedFolder stay null before init and whenever init finds external
     * storage not writable. privateFolder is assigned by every init.
     */
    private static IFolder publicFolder;
    private static IFolder protectedFolder;
    private static IFolder privateFolder;

    /**
     * Must run before any getter. appName is computed before the folders because the public Folder
     * is built from it.
     */
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 23373, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 23373, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Fields are overwritten on each call. A repeated init that finds external storage
        // unwritable keeps the previously set protected and public folders instead of clearing
        // them.
        appContext = context.getApplicationContext();
        appName = FolderUtil.getAppName(appContext);
        // Internal storage needs no availability check, so the private area exists after any init.
        privateFolder = new Folder(appContext.getFilesDir());
        if (FolderUtil.isExternalStorageWritable()) {
            protectedFolder = new Folder(appContext.getExternalFilesDir(null));
            // The two-argument Folder takes the external storage root plus appName, which gives
            // the app-named public directory.
            publicFolder = new Folder(Environment.getExternalStorageDirectory(), appName);
        }
        // Logging starts only when the public area is set and its root is already an existing
        // directory.
        if (publicFolder != null && publicFolder.root().isDirectory()) {
            FolderLogger.get().init(publicFolder.root());
        }
    }

    /**
     * May return null for PROTECTED or PUBLIC (see init). A null type throws NullPointerException
     * at ordinal().
     */
    public static IFolder getFolder(FolderType type) {
        if (PatchProxy.isSupport(new Object[]{type}, null, changeQuickRedirect, true, 23374, new Class[]{FolderType.class}, IFolder.class)) {
            return (IFolder) PatchProxy.accessDispatch(new Object[]{type}, null, changeQuickRedirect, true, 23374, new Class[]{FolderType.class}, IFolder.class);
        }
        // Comparing ordinals matches each constant to itself. For example, PROTECTED has ordinal 1
        // and returns protectedFolder.
        if (type.ordinal() == FolderType.PRIVATE.ordinal()) {
            return privateFolder;
        } else if (type.ordinal() == FolderType.PROTECTED.ordinal()) {
            return protectedFolder;
        } else if (type.ordinal() == FolderType.PUBLIC.ordinal()) {
            return publicFolder;
        }

        // Not reached for the three current constants. A FolderType added without a branch here
        // would return null.
        return null;
    }

    public static IFolder getFolder() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23375, new Class[0], IFolder.class)) {
            return (IFolder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23375, new Class[0], IFolder.class);
        }
        // The no-argument form defaults to the public area, so it can return null just like
        // getFolder(PUBLIC).
        return getFolder(FolderType.PUBLIC);
    }

    public static File root() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23376, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23376, new Class[0], File.class);
        }
        // An alias for rootPublic, with the same requirement that the public area is set.
        return rootPublic();
    }

    /* ---------------------       PUBLIC        ------------------------------*/

    /**
     * 获取外部存储的公共存储区域
     * 位于外部存储根目录下以应用名命名的目录
     */
    public static File rootPublic() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23377, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23377, new Class[0], File.class);
        }
        // Unlike printAll and the category clears, this has no null check. It requires init to
        // have run with writable external storage, otherwise it throws NullPointerException.
        return publicFolder.root();
    }

    public static File imagePublic() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23378, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23378, new Class[0], File.class);
        }
        return publicFolder.image();
    }

    /**
     * Calling imagePublic() with no arguments binds to the fixed-arity overload above, because
     * Java prefers it over varargs. This overload hands the subPaths array unchanged to Folder,
     * which decides how it maps to a path.
     */
    public static File imagePublic(String... subPaths) {
        if (PatchProxy.isSupport(new Object[]{subPaths}, null, changeQuickRedirect, true, 23379, new Class[]{String[].class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{subPaths}, null, changeQuickRedirect, true, 23379, new Class[]{String[].class}, File.class);
        }
        return publicFolder.image(subPaths);
    }

    public static File videoPublic() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23380, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23380, new Class[0], File.class);
        }
        return publicFolder.video();
    }

    public static File videoPublic(String... subPaths) {
        if (PatchProxy.isSupport(new Object[]{subPaths}, null, changeQuickRedirect, true, 23381, new Class[]{String[].class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{subPaths}, null, changeQuickRedirect, true, 23381, new Class[]{String[].class}, File.class);
        }
        // An explicitly passed empty array still reaches Folder.video(String...) rather than
        // video().
        return publicFolder.video(subPaths);
    }

    public static File audioPublic() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23382, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23382, new Class[0], File.class);
        }
        return publicFolder.audio();
    }

    public static File audioPublic(String... subPaths) {
        if (PatchProxy.isSupport(new Object[]{subPaths}, null, changeQuickRedirect, true, 23383, new Class[]{String[].class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{subPaths}, null, changeQuickRedirect, true, 23383, new Class[]{String[].class}, File.class);
        }
        return publicFolder.audio(subPaths);
    }

    public static File filePublic() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23384, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23384, new Class[0], File.class);
        }
        return publicFolder.file();
    }

    public static File filePublic(String... subPaths) {
        if (PatchProxy.isSupport(new Object[]{subPaths}, null, changeQuickRedirect, true, 23385, new Class[]{String[].class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{subPaths}, null, changeQuickRedirect, true, 23385, new Class[]{String[].class}, File.class);
        }
        // Like every public getter, this throws NullPointerException when publicFolder is unset.
        return publicFolder.file(subPaths);
    }

    /* ---------------------       PROTECTED        ------------------------------*/

    /**
     * 获取外部存储的保护存储区域
     * 对应 Context#getExternalFilesDir(null)
     */
    public static File rootProtected() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23386, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23386, new Class[0], File.class);
        }
        // The protected area is the app-specific external files directory and has the same null
        // precondition as the public one.
        return protectedFolder.root();
    }

    public static File imageProtected() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23387, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23387, new Class[0], File.class);
        }
        return protectedFolder.image();
    }

    /**
     * Follows the same delegation as the public sub-path overloads, with the subPaths array passed
     * through unchanged.
     */
    public static File imageProtected(String... subPaths) {
        if (PatchProxy.isSupport(new Object[]{subPaths}, null, changeQuickRedirect, true, 23388, new Class[]{String[].class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{subPaths}, null, changeQuickRedirect, true, 23388, new Class[]{String[].class}, File.class);
        }
        return protectedFolder.image(subPaths);
    }

    public static File videoProtected() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23389, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23389, new Class[0], File.class);
        }
        return protectedFolder.video();
    }

    public static File videoProtected(String... subPaths) {
        if (PatchProxy.isSupport(new Object[]{subPaths}, null, changeQuickRedirect, true, 23390, new Class[]{String[].class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{subPaths}, null, changeQuickRedirect, true, 23390, new Class[]{String[].class}, File.class);
        }
        return protectedFolder.video(subPaths);
    }

    public static File audioProtected() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23391, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23391, new Class[0], File.class);
        }
        return protectedFolder.audio();
    }

    public static File audioProtected(String... subPaths) {
        if (PatchProxy.isSupport(new Object[]{subPaths}, null, changeQuickRedirect, true, 23392, new Class[]{String[].class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{subPaths}, null, changeQuickRedirect, true, 23392, new Class[]{String[].class}, File.class);
        }
        return protectedFolder.audio(subPaths);
    }

    public static File fileProtected() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23393, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23393, new Class[0], File.class);
        }
        return protectedFolder.file();
    }

    public static File fileProtected(String... subPaths) {
        if (PatchProxy.isSupport(new Object[]{subPaths}, null, changeQuickRedirect, true, 23394, new Class[]{String[].class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{subPaths}, null, changeQuickRedirect, true, 23394, new Class[]{String[].class}, File.class);
        }
        return protectedFolder.file(subPaths);
    }

    /* ---------------------       PRIVATE        ------------------------------*/

    /**
     * 获取内部存储的私有存储区域
     * 对应 Context#getFilesDir()
     */
    public static File rootPrivate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23395, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23395, new Class[0], File.class);
        }
        // privateFolder is assigned by every init, so the private getters only require that init
        // has run once.
        return privateFolder.root();
    }

    public static File imagePrivate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23396, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23396, new Class[0], File.class);
        }
        return privateFolder.image();
    }

    public static File imagePrivate(String... subPaths) {
        if (PatchProxy.isSupport(new Object[]{subPaths}, null, changeQuickRedirect, true, 23397, new Class[]{String[].class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{subPaths}, null, changeQuickRedirect, true, 23397, new Class[]{String[].class}, File.class);
        }
        return privateFolder.image(subPaths);
    }

    public static File videoPrivate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23398, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23398, new Class[0], File.class);
        }
        return privateFolder.video();
    }

    public static File videoPrivate(String... subPaths) {
        if (PatchProxy.isSupport(new Object[]{subPaths}, null, changeQuickRedirect, true, 23399, new Class[]{String[].class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{subPaths}, null, changeQuickRedirect, true, 23399, new Class[]{String[].class}, File.class);
        }
        return privateFolder.video(subPaths);
    }

    public static File audioPrivate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23400, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23400, new Class[0], File.class);
        }
        return privateFolder.audio();
    }

    public static File audioPrivate(String... subPaths) {
        if (PatchProxy.isSupport(new Object[]{subPaths}, null, changeQuickRedirect, true, 23401, new Class[]{String[].class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{subPaths}, null, changeQuickRedirect, true, 23401, new Class[]{String[].class}, File.class);
        }
        return privateFolder.audio(subPaths);
    }

    public static File filePrivate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23402, new Class[0], File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23402, new Class[0], File.class);
        }
        return privateFolder.file();
    }

    public static File filePrivate(String... subPaths) {
        if (PatchProxy.isSupport(new Object[]{subPaths}, null, changeQuickRedirect, true, 23403, new Class[]{String[].class}, File.class)) {
            return (File) PatchProxy.accessDispatch(new Object[]{subPaths}, null, changeQuickRedirect, true, 23403, new Class[]{String[].class}, File.class);
        }
        return privateFolder.file(subPaths);
    }

    /**
     * Visits each area that is set, in the order private, protected, public. Unset areas are
     * skipped, so this can be called before init.
     */
    public static void printAll() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23404, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23404, new Class[0], Void.TYPE);
            return;
        }
        if (privateFolder != null) {
            privateFolder.printAll();
        }
        if (protectedFolder != null) {
            protectedFolder.printAll();
        }
        if (publicFolder != null) {
            publicFolder.printAll();
        }
    }

    public static void clearPublic() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23405, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23405, new Class[0], Void.TYPE);
            return;
        }
        // Dereferences publicFolder directly, so it throws NullPointerException when the public
        // area is unset. clearAll is the variant that tolerates null.
        publicFolder.clearAll();
    }

    public static void clearProtected() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23406, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23406, new Class[0], Void.TYPE);
            return;
        }
        // Has the same precondition as clearPublic, applied to the protected area.
        protectedFolder.clearAll();
    }

    public static void clearPrivate() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23407, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23407, new Class[0], Void.TYPE);
            return;
        }
        // Needs only a completed init, because privateFolder is always assigned there.
        privateFolder.clearAll();
    }

    public static void clearImage() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23408, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23408, new Class[0], Void.TYPE);
            return;
        }
        // Clears images in every area that is set, in the same order as printAll. What exactly is
        // removed is up to the Folder implementation.
        if (privateFolder != null) {
            privateFolder.clearImage();
        }
        if (protectedFolder != null) {
            protectedFolder.clearImage();
        }
        if (publicFolder != null) {
            publicFolder.clearImage();
        }
    }

    public static void clearVideo() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23409, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23409, new Class[0], Void.TYPE);
            return;
        }
        // Same pass for videos, skipping unset areas.
        if (privateFolder != null) {
            privateFolder.clearVideo();
        }
        if (protectedFolder != null) {
            protectedFolder.clearVideo();
        }
        if (publicFolder != null) {
            publicFolder.clearVideo();
        }
    }

    public static void clearAudio() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23410, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23410, new Class[0], Void.TYPE);
            return;
        }
        // Same pass for audio, skipping unset areas.
        if (privateFolder != null) {
            privateFolder.clearAudio();
        }
        if (protectedFolder != null) {
            protectedFolder.clearAudio();
        }
        if (publicFolder != null) {
            publicFolder.clearAudio();
        }
    }

    public static void clearFile() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23411, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23411, new Class[0], Void.TYPE);
            return;
        }
        // Same pass for the file category, skipping unset areas.
        if (privateFolder != null) {
            privateFolder.clearFile();
        }
        if (protectedFolder != null) {
            protectedFolder.clearFile();
        }
        if (publicFolder != null) {
            publicFolder.clearFile();
        }
    }

    public static void clearAll() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 23412, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 23412, new Class[0], Void.TYPE);
            return;
        }
        // Clears every area that is set. Before init all three fields are null, so nothing
        // happens.
        if (privateFolder != null) {
            privateFolder.clearAll();
        }
        if (protectedFolder != null) {
            protectedFolder.clearAll();
        }
        if (publicFolder != null) {
            publicFolder.clearAll();
        }
    }
}
