/*
 * Converts dp to pixels and reports the screen width, both taken from the system Resources display
 * metrics rather than from any activity's context.
 */
package com.bellaza.infashion.lib.widget.multipleview.helper;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @Description Dp 转换为 Px 的便捷快速接口。
 */
public class DipUtil {

    /**
     * Cached screen width in pixels, where 0 means not yet read: the first getScreenWidth call
     * fills it and later calls return it unchanged.
     */
    public static int SCREEN_WIDTH;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dpToPx(int dp) {
        if (PatchProxy.isSupport(new Object[]{dp}, null, changeQuickRedirect, true, 13410, new Class[]{int.class}, int.class)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{dp}, null, changeQuickRedirect, true, 13410, new Class[]{int.class}, int.class)).intValue();
        }
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // The cast truncates toward zero; at density 2.75, 10 dp gives 27.5 and returns 27.
        return (int) (dp * scale);
    }

    public static int getScreenWidth() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 13411, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 13411, new Class[0], Integer.TYPE)).intValue();
        }
        if (SCREEN_WIDTH == 0) {
            final DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            SCREEN_WIDTH = dm.widthPixels;
        }
        return SCREEN_WIDTH;
    }
}
