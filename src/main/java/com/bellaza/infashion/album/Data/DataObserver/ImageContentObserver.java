/*
 * Watches a content provider and, on each change notification, logs whether the change was
 * self-caused and raises the shared static flag mIsChange. Nothing in this class resets the flag.
 */
package com.bellaza.infashion.album.Data.DataObserver;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageContentObserver extends ContentObserver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to true by onChange and never cleared here, so a reader must reset it after acting on
     * it.
     */
    public static boolean mIsChange = false;

    public ImageContentObserver() {
        // new Handler() binds to the looper of the constructing thread, so the observer must be
        // built on a thread that has a looper, and onChange is delivered there.
        super(new Handler());
    }

    @Override
    public void onChange(boolean selfChange) {
        // When a patch is installed through changeQuickRedirect, the call is dispatched to it and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6387, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selfChange ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6387, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Log.i("dataChange", "selfChange:" + selfChange);
        mIsChange = true;
    }
}
