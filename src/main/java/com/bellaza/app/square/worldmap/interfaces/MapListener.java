/*
 * Callbacks from a map engine: readiness, map and marker clicks, move start and end, change type
 * given as TYPE_MOVE or TYPE_SCALE, and limits.
 */
package com.bellaza.app.square.worldmap.interfaces;

import android.graphics.PointF;

/**
 * 地图的各种回调监听
 */

public interface MapListener {
    int TYPE_MOVE = 0;
    int TYPE_SCALE = 1;

    public void onMapReady();

    public void onMapClick(PointF point);

    public void onMapChangeType(int type);

    public void onMapMakerClick(Object object);

    public void onMapLimited(float width, float height);


    //完全停止后的地图监听
    public void onMapMoveEnd();

    //地图开始移动时的开始监听
    public void onMapMoveStart();

}
