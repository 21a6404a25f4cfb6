/*
 * Base FrameLayout for media controls, where subclasses supply a layout resource and take an
 * anchor view. Only the three-argument constructor inflates getLayoutId() into this view. The one-
 * and two-argument constructors call super only, so views built through them start with no
 * children.
 */
package com.bellaza.lib.in.delegate.media;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class BaseMediaControl extends FrameLayout implements IMediaPlayerControl {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseMediaControl(@NonNull Context context) {
        super(context);
    }

    public BaseMediaControl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMediaControl(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs here before subclass fields are initialised, so an override must return
        // a constant rather than read subclass state.
        inflate(context, getLayoutId(), this);
    }

    @LayoutRes
    public abstract int getLayoutId();

    /*
    * 锚点
    * */
    public abstract void setAnchorView(View view);
}
