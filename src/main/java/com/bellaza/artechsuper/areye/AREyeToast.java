/*
 * Shows a toast built from a custom layout that holds a title and a content text view. makeText
 * inflates the layout and configures an Android Toast with the given duration, and show and
 * setGravity pass through to that Toast. Callers can get instances only through makeText, since
 * the constructor is private.
 */
package com.bellaza.artechsuper.areye;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bellaza.app.camera.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AREyeToast {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Toast toast;

    private AREyeToast(Context context, CharSequence title, CharSequence content, int duration) {
        // Inflated with no parent, so layout parameters declared on the layout's root view are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.ar_eye_toast, null);
        ((TextView) view.findViewById(R.id.ar_eye_toast_title)).setText(title);
        ((TextView) view.findViewById(R.id.ar_eye_toast_content)).setText(content);
        toast = new Toast(context);
        // The value goes to Toast unchanged, so callers should pass Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        toast.setView(view);
    }

    public static AREyeToast makeText(Context context, CharSequence title, CharSequence content, int duration) {
        // This method is static, so the patch check receives null as the instance and true for the
        // static flag.
        if (PatchProxy.isSupport(new Object[]{context, title, content, new Integer(duration)}, null, changeQuickRedirect, true, 3099, new Class[]{Context.class, CharSequence.class, CharSequence.class, Integer.TYPE}, AREyeToast.class)) {
            return (AREyeToast) PatchProxy.accessDispatch(new Object[]{context, title, content, new Integer(duration)}, null, changeQuickRedirect, true, 3099, new Class[]{Context.class, CharSequence.class, CharSequence.class, Integer.TYPE}, AREyeToast.class);
        }
        return new AREyeToast(context, title, content, duration);
    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3100, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3100, new Class[0], Void.TYPE);
            return;
        }
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * Call before show for the placement to take effect; the offsets are in pixels, as
     * Toast.setGravity takes them.
     */
    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(gravity), new Integer(xOffset), new Integer(yOffset)}, this, changeQuickRedirect, false, 3101, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(gravity), new Integer(xOffset), new Integer(yOffset)}, this, changeQuickRedirect, false, 3101, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }
}
