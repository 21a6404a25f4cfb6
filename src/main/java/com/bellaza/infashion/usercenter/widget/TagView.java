package com.bellaza.infashion.usercenter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The view of one Tag in a TagListView; its text is the tag's title.
 */
public class TagView extends TextView {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
