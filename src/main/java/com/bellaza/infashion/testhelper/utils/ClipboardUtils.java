/*
 * Reads and writes plain text on the system clipboard and catches every exception inside both
 * methods. Reading returns an empty string when the context is null, when there is no primary
 * clip, or when any step fails. Writing does nothing when it fails.
 */
package com.bellaza.infashion.testhelper.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    public static String getClipboardData(Context context) {
        if (context == null) {
            return "";
        }
		try{
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager.hasPrimaryClip()) {
                // Only the first item of the primary clip is read, and its text is turned into a
                // string.
                return manager.getPrimaryClip().getItemAt(0).getText().toString();
            }
        }catch(Exception e){

        }
        return "";
    }

    public static void setClipboardData(Context context, String content) {
		try{
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label is always "text", and only the content changes.
            ClipData cp = ClipData.newPlainText("text",content);
            manager.setPrimaryClip(cp);
        }catch(Exception e){

        }
    }
}
