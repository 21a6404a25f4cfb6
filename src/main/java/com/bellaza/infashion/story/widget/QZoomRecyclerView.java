package com.bellaza.infashion.story.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerView;

/**
 * The story detail pages' pull-to-zoom list: a ZoomRecyclerView (first layout child the cover,
 * second the header).
 */
public class QZoomRecyclerView extends ZoomRecyclerView {

    public QZoomRecyclerView(Context context) {
        super(context);
    }

    public QZoomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
