/*
 * A horizontal row that rebuilds one ImageView per string on each setData call, with equal weights
 * to share the width, and loads each string into its view through GlideApp.
 */
package com.bellaza.app.pastermall.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ThreeView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ThreeView(Context context) {
        this(context, null);
    }

    public ThreeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setData(List<String> data, Context context) {
        if (PatchProxy.isSupport(new Object[]{data, context}, this, changeQuickRedirect, false, 1302, new Class[]{List.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, context}, this, changeQuickRedirect, false, 1302, new Class[]{List.class, Context.class}, Void.TYPE);
        } else {
            // Clears the previous images so the row matches only the new list. A null list leaves
            // the row empty.
            removeAllViews();
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    // Weight 1 on every view divides the spare width equally among them, and each
                    // view fills the row's height.
                    LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                    lp.weight = 1;
                    ImageView iv = new ImageView(context);
                    iv.setLayoutParams(lp);
                    // GlideApp uses the context passed in, not the view's own, and loads each
                    // string as the image source into its view.
                    GlideApp.with(context).load(data.get(i)).into(iv);
                    addView(iv);
                }
            }
        }
    }
}
