/*
 * Loads the android_md5 native library and runs its Init once when the class is first used, then
 * exposes the native SignCreate, which takes a string and an int time.
 */
package com.bellaza.infashion.lib.http.encrypt;

import com.meituan.robust.ChangeQuickRedirect;

public final class BellazaExt {

    static {
        System.loadLibrary("android_md5");
        Init();
    }

    public static native int Init();

    public static native String SignCreate(String str, int time);

    public static ChangeQuickRedirect changeQuickRedirect;
}
