/*
 * Routes single and double taps to a list of drawable layers, asking them from the last entry to
 * the first and stopping at the first layer that reports it handled the event.
 */
package com.bellaza.infashion.lib.widget.nineview.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bellaza.infashion.lib.widget.nineview.layer.DrawableLayer;

import java.util.ArrayList;

public class LayerGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private ArrayList<DrawableLayer> mLayers;
    private boolean mIsClickLayer = false;

    public LayerGestureDetector(ArrayList<DrawableLayer> layers) {
        super();
        this.mLayers = layers;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        for (int i = mLayers.size() - 1; i >= 0; i--) {
            mIsClickLayer = mLayers.get(i).onClickEvent(e);
            if (mIsClickLayer) {
                break;
            }
        }
        // Returns false whatever a layer did, so the tap is never reported as consumed.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        for (int i = mLayers.size() - 1; i >= 0; i--) {
            mIsClickLayer = mLayers.get(i).onDoubleClickEvent(e);
            if (mIsClickLayer) {
                break;
            }
        }
        return false;
    }

}
