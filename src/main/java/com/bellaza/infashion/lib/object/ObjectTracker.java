/*
 * Provides the ObjectInfo contract by forwarding every call to a backend chosen in the constructor
 * from the model type. Each method first asks PatchProxy whether a redirect applies for it and, if
 * so, returns that result instead of delegating. The wrapper keeps no state of its own, so
 * results, state changes and the order calls require all come from the backend.
 */
package com.bellaza.infashion.lib.object;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.bellaza.infashion.lib.object.impl.ArcSoftObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ObjectTracker implements ObjectInfo {
    /**
     * The only model type the constructor recognizes.
     */
    public final static int ARC_SOFT = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    private ObjectInfo mObjectInfo;
    /**
     * Any model type other than ARC_SOFT leaves mObjectInfo null, so every later delegating call
     * throws a NullPointerException.
     */
    public ObjectTracker(Context context, int modelType) {
        switch (modelType) {
            case ARC_SOFT:
                mObjectInfo = new ArcSoftObject(context);
                break;
        }
    }
    @Override
    public Rect getObjectRect(byte[] frameData, Rect rect) {
        // Arguments are boxed into an Object array along with their declared types so the redirect
        // can match this exact signature.
        if(PatchProxy.isSupport(new Object[]{frameData,rect}, this, changeQuickRedirect, false, 10676, new Class[]{byte[].class,Rect.class}, Rect.class)){
            return (Rect)PatchProxy.accessDispatch(new Object[]{frameData,rect}, this, changeQuickRedirect, false, 10676, new Class[]{byte[].class,Rect.class}, Rect.class);
        }

        // Both the frame and the rectangle are passed through unchanged; the backend decides what
        // is returned.
        return mObjectInfo.getObjectRect(frameData, rect);
    }
    @Override
    public Rect getCurrentRect() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10677, new Class[0], Rect.class)){
            return (Rect)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10677, new Class[0], Rect.class);
        }

        return mObjectInfo.getCurrentRect();
    }
    @Override
    public Point getLocation(int location) {
        if(PatchProxy.isSupport(new Object[]{new Integer(location)}, this, changeQuickRedirect, false, 10678, new Class[]{int.class}, Point.class)){
            return (Point)PatchProxy.accessDispatch(new Object[]{new Integer(location)}, this, changeQuickRedirect, false, 10678, new Class[]{int.class}, Point.class);
        }

        return mObjectInfo.getLocation(location);
    }
    @Override
    public int initialize(int cameraWidth, int cameraHeight) {
        if(PatchProxy.isSupport(new Object[]{new Integer(cameraWidth),new Integer(cameraHeight)}, this, changeQuickRedirect, false, 10679, new Class[]{int.class,int.class}, Integer.TYPE)){
            // The redirected result comes back as an Object and is cast to Integer, then unboxed
            // to int.
            return (Integer)PatchProxy.accessDispatch(new Object[]{new Integer(cameraWidth),new Integer(cameraHeight)}, this, changeQuickRedirect, false, 10679, new Class[]{int.class,int.class}, Integer.TYPE);
        }

        // Passes the camera dimensions to the backend and returns its integer result as is.
        return mObjectInfo.initialize(cameraWidth, cameraHeight);
    }
    @Override
    public State getState() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10680, new Class[0], State.class)){
            return (State)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10680, new Class[0], State.class);
        }

        return mObjectInfo.getState();
    }
    @Override
    public void resetState() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10681, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10681, new Class[0], void.class);
            return;
        }

        // The state is reset only in the backend; this wrapper has nothing of its own to clear.
        mObjectInfo.resetState();
    }
    @Override
    public void onStop() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10682, new Class[0], void.class)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10682, new Class[0], void.class);
            return;
        }

        // Stopping is delegated entirely, so any releasing of resources happens in the backend.
        mObjectInfo.onStop();
    }
}
