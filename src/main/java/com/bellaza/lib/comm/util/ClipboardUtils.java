/*
 * Static helpers over the system ClipboardManager that write plain text, read item text, count
 * items and clear the clip. Each call looks up the service from the given context and works only
 * on the primary clip. The readers return null or zero when there is no clip or the index is past
 * the last item.
 */
package com.bellaza.lib.comm.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipboardUtils {
    /**
     * 把文本复制到系统剪贴板
     *
     * @param context 建议传入application context
     * @param text    文本信息
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null label gives the clip no user-visible description, only the text.
        ClipData data = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(data);
    }

    /**
     * 获取系统剪贴板最新文字信息
     *
     * @param context context 建议传入application context
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static String getLatestText(Context context) {
        String result = null;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null && clip.getItemCount() > 0) {
            // coerceToText converts URI or intent items into text, so clips without plain text
            // still yield a string.
            CharSequence csq = clip.getItemAt(0).coerceToText(context);
            result = String.valueOf(csq);
        }

        return result;
    }

    /**
     * 获取系统剪贴板条目数
     *
     * @param context 建议传入application context
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int getItemCount(Context context) {
        int count = 0;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            count = clip.getItemCount();
        }
        return count;
    }

    /**
     * 获取系统剪贴板指定index文字信息
     *
     * @param context context 建议传入application context
     * @param index   索引
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static String getText(Context context, int index) {
        String result = null;
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // The index must be non-negative. With 2 items, index 1 reads the second item and index 2
        // returns null.
        if (clip != null && clip.getItemCount() > index) {
            CharSequence csq = clip.getItemAt(index).coerceToText(context);
            result = String.valueOf(csq);
        }
        return result;
    }

    /**
     * 清空所有数据
     *
     * @param context context 建议传入application context
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void clearAllText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Clearing replaces the clip with one empty-text item, so getItemCount afterwards returns
        // 1, not 0.
        ClipData data = ClipData.newPlainText(null, "");
        clipboard.setPrimaryClip(data);
    }
}
