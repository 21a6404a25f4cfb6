/*
 * An ImageView subclass that serves as the target type for the image loader. Its three
 * constructors pass straight to ImageView, and doAttach and setAspectRatio have empty bodies, so
 * calling them does not change the view.
 */
package com.bellaza.infashion.lib.widget.asyncimage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;

public class CommonAsyncImageView extends ImageView {
    /**
     * Static hook field of the kind PatchProxy receives in the other classes here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CommonAsyncImageView(Context context) {
        super(context);
    }

    public CommonAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonAsyncImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void doAttach() {
    }

    public void setAspectRatio(float ratio) {
    }
}
