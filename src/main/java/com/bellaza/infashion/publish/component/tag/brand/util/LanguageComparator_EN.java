/*
 * Orders strings alphabetically while ignoring letter case.
 */
package com.bellaza.infashion.publish.component.tag.brand.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public class LanguageComparator_EN implements Comparator<String> {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int compare(String o1, String o2) {
        if (PatchProxy.isSupport(new Object[]{o1, o2}, this, changeQuickRedirect, false, 17698, new Class[]{String.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, changeQuickRedirect, false, 17698, new Class[]{String.class, String.class}, Integer.TYPE)).intValue();
        } else {
            // Characters are compared one by one after case folding, so "apple" sorts before
            // "Banana". A null argument throws a NullPointerException.
            return o1.compareToIgnoreCase(o2);
        }
    }
}
