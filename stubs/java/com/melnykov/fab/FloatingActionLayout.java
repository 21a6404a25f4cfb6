// Stand-in for com.melnykov.fab.FloatingActionLayout, a custom camera-button layout the app kept in the
// floatingactionbutton library's package (no published version has it). The app's own InCameraButtonLayout is the
// same button (paster button, type, show/hide), so this is that layout under the old name.
package com.melnykov.fab;

import android.content.Context;
import android.util.AttributeSet;

import com.bellaza.infashion.lib.widget.InCameraButtonLayout;

public class FloatingActionLayout extends InCameraButtonLayout {

    public FloatingActionLayout(Context context) {
        super(context);
    }

    public FloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingActionLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
