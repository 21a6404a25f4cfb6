/*
 * A plain FrameLayout with the two standard constructors, distinct from the nested DragView that
 * DragLayer uses.
 */
package com.bellaza.infashion.publish.component.publish.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class DragView extends FrameLayout{
    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragView(Context contex) {
        this(contex,null);
    }
}
