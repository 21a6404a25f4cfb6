/*
 * Robolectric (the app's host here) gives WebView a provider that does nothing, so a WebView measures
 * and lays out to 0x0 whatever its parent gives it. This shadow lets it take the size its parent
 * gives, as on a device (the template splice editor draws its page to a bitmap of the WebView's
 * width). Everything else stays with Robolectric's ShadowWebView. Registered with `shadows=` in
 * robolectric.properties.
 */
package com.bellaza.shadows;

import android.view.View;
import android.webkit.WebView;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@Implements(WebView.class)
public class ShadowSizedWebView extends ShadowWebView {
    @RealObject WebView real;

    @Implementation
    protected void onMeasure(int widthSpec, int heightSpec) {
        ReflectionHelpers.callInstanceMethod(View.class, real, "setMeasuredDimension",
                ReflectionHelpers.ClassParameter.from(int.class, View.MeasureSpec.getSize(widthSpec)),
                ReflectionHelpers.ClassParameter.from(int.class, View.MeasureSpec.getSize(heightSpec)));
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) {
        real.setLeft(left);
        real.setTop(top);
        real.setRight(right);
        real.setBottom(bottom);
        return true;
    }
}
