/*
 * Abstract adapter layer that hands the Activity straight to ZoomRecyclerViewAdapter and adds
 * nothing of its own.
 */
package com.bellaza.infashion.story.adapter.base;

import android.app.Activity;

import com.bellaza.infashion.diary.zoom.recyclerview.ZoomRecyclerViewAdapter;

public abstract class StoryEditBaseAdapter extends ZoomRecyclerViewAdapter {

    public StoryEditBaseAdapter(Activity activity) {
        super(activity);
    }
}
