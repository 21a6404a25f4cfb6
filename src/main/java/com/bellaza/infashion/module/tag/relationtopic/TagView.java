/*
 * TextView subclass with no added behavior; its constructors pass straight to TextView, and it is
 * the view type given to TagListView click callbacks.
 */
package com.bellaza.infashion.module.tag.relationtopic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TagView extends TextView {
    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
