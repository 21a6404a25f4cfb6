/*
 * A frame layout that hosts a map: each of its three constructors calls initialize, which creates
 * an empty layer list and an AMapEngine and hands the engine this view's context and the layout
 * itself. Callers reach the engine through getMapEngine once construction has finished.
 */
package com.bellaza.app.square.worldmap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bellaza.app.square.worldmap.interfaces.ILayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MapLayout extends FrameLayout {
    public MapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public MapLayout(Context context) {
        super(context);
        initialize();
    }

    public MapLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private List<ILayer> layers;
    private AMapEngine mapEngine;

    public static ChangeQuickRedirect changeQuickRedirect; /*PatchedByRobust DoNotModify*/

    private void initialize() {

        // When changeQuickRedirect supports method id 2201, the call is forwarded through
        // PatchProxy and the fields below are left unset, so getMapEngine would return null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2201, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2201, new Class[0], Void.TYPE);
            return;
        }
        layers = new ArrayList<>();
        mapEngine = new AMapEngine();
        mapEngine.init(getContext(), this);
    }

    public AMapEngine getMapEngine() {
        return mapEngine;
    }
}
