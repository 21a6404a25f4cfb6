package com.bellaza.infashion.story.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter supplying the item views of a wheel
 */
public interface WheelViewAdapter {

    /**
     * Number of items the wheel can show.
     */
    int getItemsCount();

    /**
     * Returns the view for the item at index. convertView, when given, may be reused.
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * Returns the view shown in a slot that holds no item. convertView, when given, may be reused.
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * Registers an observer that is called when changes happen to the data used by this adapter.
     *
     * @param observer the object that gets notified when the data set changes.
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * Unregister an observer that has previously been registered with this
     * adapter via {@link #registerDataSetObserver}.
     *
     * @param observer the object to unregister.
     */
    void unregisterDataSetObserver(DataSetObserver observer);

} // WheelViewAdapter
