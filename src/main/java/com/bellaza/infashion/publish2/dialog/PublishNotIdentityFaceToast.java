/*
 * Builds a short toast from a fixed layout, centered horizontally with a top offset derived from
 * the screen height. The constructor runs init after the base constructor, and init asks
 * getYOffset for the offset, so the base class must be set up before layout, duration and gravity
 * are applied.
 */
package com.bellaza.infashion.publish2.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishNotIdentityFaceToast extends InBaseToast {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final int VIEW_HEIGHT = 108;
    private final int BOTTOM_VIEW_HEIGHT = 175;

    public PublishNotIdentityFaceToast(Context context) {
        super(context);
        init();
    }

    private void init() {
        // When a Robust patch is registered for this method, PatchProxy runs it and the body below
        // is skipped; getYOffset follows the same pattern and returns the patched value.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19717, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19717, new Class[0], Void.TYPE);
            return;
        }
        setLayout(R.layout.publish_layout_not_identify_face);
        setDuration(Toast.LENGTH_SHORT);
        setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, getYOffset(getContext()));
    }

    private int getYOffset(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 19718, new Class[]{Context.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 19718, new Class[]{Context.class}, Integer.TYPE)).intValue();
        }
        // If getScreenHeight returns 1920 and dip2px returns 324 and 525, the offset is (1920 -
        // 324 - 525) / 2 = 535 with integer division; it can go negative on short screens.
        return (DisplayUtil.getScreenHeight(context) - DisplayUtil.dip2px(context, VIEW_HEIGHT) - DisplayUtil.dip2px(context, BOTTOM_VIEW_HEIGHT)) / 2;
    }

}
