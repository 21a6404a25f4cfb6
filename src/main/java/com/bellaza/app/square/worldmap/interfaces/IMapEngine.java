/*
 * Abstracts a map SDK for the world map. It covers setup with a context and optional container,
 * lifecycle calls forwarded from the host, camera moves and zoom level, and conversion between
 * latitude/longitude and screen points. It also exposes the visible bounds and marker management,
 * where a MapMarker wraps the SDK's own object. Map events go back through the MapListener given
 * to setMapListener.
 */
package com.bellaza.app.square.worldmap.interfaces;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bellaza.app.square.worldmap.data.CityNode;

import java.util.List;

public interface IMapEngine {
    //初始化
    void init(Context context);

    void init(Context context, FrameLayout container);

    //基础生命周期
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void setMapListener(MapListener mapListener);


    //地图更新逻辑
    void resetCamera(long duration);

    float getLevel();

    PointF getLeftTop();

    PointF getRightBottom();

    double getDistanceOffset();

    Point getScreenPoint(double latitude, double longitude);

    ViewGroup getMapView();

    void addCityMarker(List<CityNode> cityNodes);

    void animation(float from, float to, long duration);

    void movoToPoint(PointF from);

    double calculateLineDistance(PointF from, PointF to);

    /**
     * The returned MapMarker is the handle later passed to setMarkerObject and setMarkerPosition.
     */
    public MapMarker addMaker(PointF pointF, Object object);

    public void setMarkerObject(MapMarker marker, Object object);

    public void setMarkerPosition(MapMarker marker, PointF pointF);

    void removeContainer(FrameLayout frameLayout);
}
