/*
 * Cell layout variant limited to a single cell; it sets the inherited mMaxCount to 1 after the
 * base constructor runs.
 */
package com.bellaza.infashion.lib.view.np;

import android.content.Context;
import android.util.AttributeSet;

public class InCellLayoutNormal extends InAbsCellLayout {

    public InCellLayoutNormal(Context context) {
        this(context, null);
    }

    public InCellLayoutNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxCount = 1;
    }

}
