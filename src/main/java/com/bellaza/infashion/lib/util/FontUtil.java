/*
 * Loads one shared Typeface from FontManager and applies it to every TextView in a view tree. init
 * must succeed before apply has any effect; until then apply does nothing and getTypeface returns
 * null. sInited is set only after the font loads, so a failed init leaves the class uninitialized
 * and a later init call tries again.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellaza.infashion.lib.font.FontManager;
import com.bellaza.infashion.lib.font.FontType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FontUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Becomes true only after the font was fetched without throwing. It guards both apply and
     * getTypeface.
     */
    private static boolean sInited = false;
    private static Typeface sType;

    public static void init(Context context, String sourcePath) {
        if (PatchProxy.isSupport(new Object[]{context, sourcePath}, null, changeQuickRedirect, true, 12026, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, sourcePath}, null, changeQuickRedirect, true, 12026, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        // Once the font is loaded, later calls return at once whatever their arguments.
        if (!sInited) {
            try {
                sType = FontManager.instance(context).getFont(FontType.FULLTYPE);
                sInited = true;
            } catch (Exception e) {
                // Errors are printed and swallowed, so the caller gets no signal. Check
                // getTypeface for null to see whether loading worked.
                e.printStackTrace();
            }
        }
    }

    public static void apply(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, 12027, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, 12027, new Class[]{View.class}, Void.TYPE);
        } else if (sInited) {
            applyInteral(v);
        }
    }

    public static Typeface getTypeface() {
        if (sInited) {
            return sType;
        }
        return null;
    }

    private static void applyInteral(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, true, 12028, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, true, 12028, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Depth-first walk: each ViewGroup recurses into its children in index order, and each
        // TextView, including subclasses such as Button and EditText, gets sType. Other views, and
        // null children, are left alone.
        if (null != v) {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    applyInteral(vg.getChildAt(i));
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(sType);
            }
        }
    }
}
