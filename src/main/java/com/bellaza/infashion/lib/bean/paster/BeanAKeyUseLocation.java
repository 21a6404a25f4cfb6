/*
 * Mutable placement record with public fields. Its copy method builds a new instance by copying
 * each field.
 */
package com.bellaza.infashion.lib.bean.paster;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeanAKeyUseLocation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String rect;

    public String s;

    public String r;

    public boolean f;
    /**
     * ratio and the four center and size floats start at -1 rather than 0, and copy carries
     * whatever they hold, -1 included.
     */
    public int ratio = -1;
    public float centerX = -1;
    public float centerY = -1;
    public float originW = -1;
    public float originH = -1;

    public int gravity;
    public float offset_x;
    public float offset_y;

    /**
     * Copies every field into a new object, so setting a field on the copy leaves this one
     * unchanged. The three strings are shared references, which cannot be altered through either
     * object. An installed Robust patch supplies the result instead.
     */
    public BeanAKeyUseLocation copy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9520, new Class[0], BeanAKeyUseLocation.class)) {
            return (BeanAKeyUseLocation) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9520, new Class[0], BeanAKeyUseLocation.class);
        }
        BeanAKeyUseLocation locat = new BeanAKeyUseLocation();
        locat.rect = rect;
        locat.s = s;
        locat.r = r;
        locat.f = f;
        locat.ratio = ratio;
        locat.centerX = centerX;
        locat.centerY = centerY;
        locat.originW = originW;
        locat.originH = originH;
        locat.gravity = gravity;
        locat.offset_x = offset_x;
        locat.offset_y = offset_y;
        return locat;
    }
}
