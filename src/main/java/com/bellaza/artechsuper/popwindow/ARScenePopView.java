/*
 * Shows a full-screen pop view whose content has an action button and a background image loaded
 * from a web URL or a local file path. PopView's constructor calls initPopupWindow, which inflates
 * the layout before this class binds the image view, so setBackgroundPath works only after
 * construction. Each method first lets PatchProxy dispatch to a hot patch when one is installed.
 */
package com.bellaza.artechsuper.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bellaza.app.camera.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ARScenePopView extends PopView {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Has no initializer, so the view bound during the superclass constructor is not reset
     * afterwards.
     */
    private ImageView backgroundImage;

    public ARScenePopView(Context context) {
        this(context, null);
    }

    public ARScenePopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ARScenePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Replaces the tinted background that initPopupWindow set during super(), making this pop
        // view fully transparent.
        setBackgroundColor(0x00000000);
    }

    @Override
    public void initPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3439, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3439, new Class[0], Void.TYPE);
            return;
        }
        super.initPopupWindow();
        backgroundImage = (ImageView) findViewById(R.id.ar_sence_background);
    }

    @Override
    public View getActionView() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3440, new Class[0], View.class) ? (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3440, new Class[0], View.class) : this.findViewById(R.id.ar_sence_button);
    }

    @Override
    public int setContentLayout() {
        return R.layout.ar_sence_pop_window_content;
    }

    @Override
    public void setBackgroundPath(String path) {
        if (!PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 3441, new Class[]{String.class}, Void.TYPE)) {
            if (!TextUtils.isEmpty(path)) {
                String url = path.startsWith("http") ? path : "file://" + path;
                GlideApp.with(getContext()).load(url).into(backgroundImage);
            }

        } else {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 3441, new Class[]{String.class}, Void.TYPE);
        }
    }

}
