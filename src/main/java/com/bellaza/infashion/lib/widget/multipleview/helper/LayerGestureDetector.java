/*
 * Hands confirmed single taps and double taps to a list of DrawableLayer objects. It tries the
 * last layer first and stops at the first one that reports it handled the event. The list
 * reference is kept as given, so layers the owner adds or removes later are seen on the next tap.
 */
package com.bellaza.infashion.lib.widget.multipleview.helper;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bellaza.infashion.lib.widget.multipleview.layer.DrawableLayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class LayerGestureDetector extends GestureDetector.SimpleOnGestureListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<DrawableLayer> mLayers;
    private boolean mIsClickLayer;

    public LayerGestureDetector(ArrayList<DrawableLayer> layers) {
        mLayers = layers;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13412, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13412, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Walking backwards gives the most recently added layer the first chance; an empty list
        // does nothing.
        for (int i = mLayers.size() - 1; i >= 0; i--) {
            DrawableLayer layer = mLayers.get(i);
            mIsClickLayer = layer.onClickEvent(event);
            if (mIsClickLayer) {
                break;
            }
        }
        // Whatever a layer answers, the event is never reported as consumed.
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 13413, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 13413, new Class[]{MotionEvent.class}, Boolean.TYPE);
        }
        // Same last-to-first order as single taps, but using each layer's double-tap handler; the
        // result is again always false.
        for (int i = mLayers.size() - 1; i >= 0; i--) {
            DrawableLayer layer = mLayers.get(i);
            mIsClickLayer = layer.onDoubleClickEvent(event);
            if (mIsClickLayer) {
                break;
            }
        }
        return false;
    }
}
