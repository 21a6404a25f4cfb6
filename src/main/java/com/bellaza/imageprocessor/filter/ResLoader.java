/*
 * Opens a named file from the /res/raw classpath folder as a stream, returning null instead of
 * throwing when it cannot.
 */
package com.bellaza.imageprocessor.filter;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;

import org.jetbrains.annotations.Nullable;

public class ResLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    public static InputStream loadResource(Context context, String name) {
        InputStream stream = null;
        if (PatchProxy.isSupport(new Object[]{context, name}, null, changeQuickRedirect, true, 6078, new Class[]{Context.class, String.class}, InputStream.class)) {
            stream = (InputStream) PatchProxy.accessDispatch(new Object[]{context, name}, null, changeQuickRedirect, true, 6078, new Class[]{Context.class, String.class}, InputStream.class);
        } else {
            try {
               // The leading slash makes the path absolute for the context's runtime class; a
               // missing file yields null, and the caller must close any stream returned.
               stream = context.getClass().getResourceAsStream("/res/raw/"+name);
            } catch (Exception e) {
                e.printStackTrace();
                stream = null;
            }
        }
        return stream;
    }
}
