/*
 * Logging helpers for the upload code. The one-argument printLog has an empty body, so messages
 * are dropped. The two-argument form joins the tag and message with a space and forwards the
 * result to it.
 */
package com.bellaza.infashion.lib.upload;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadLog {
    public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "UploadLog";
    private static final boolean NEED_LOG = false;
    
    public static void printLog(String message) {
    }

    /**
     * Any output therefore depends entirely on the one-argument overload.
     */
    public static void printLog(String tag, String message) {
        if(PatchProxy.isSupport(new Object[]{tag,message},null,changeQuickRedirect,true,11810, new Class[]{String.class,String.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tag,message},null,changeQuickRedirect,true,11810, new Class[]{String.class,String.class}, Void.TYPE);
        } else {
            UploadLog.printLog(tag + " " + message);
        }
    }
}
