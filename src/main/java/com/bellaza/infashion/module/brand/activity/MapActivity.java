/*
 * Shows an AMap map with up to two markers: a position passed in the location extra and the
 * device's own position. onCreate shows the loading page, sets up the map view, parses the extra,
 * aims the camera through init, then asks for a single location fix. Either location callback
 * draws the markers and hides the loading page. The activity forwards its lifecycle callbacks to
 * the map view.
 */
package com.bellaza.infashion.module.brand.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.lib.location.LocationHelper;
import com.bellaza.router.RouterPath;

/**
 * 地图
 */
@RouterPath(path = "tag/map")
public class MapActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MapActivity";
    /**
     * Zoom level passed to newLatLngZoom for every camera move.
     */
    private static final int SCALE = 15;
    private TextureMapView mMapView;
    private AMap mAMap;
    private Marker mMarker;
    private MarkerOptions markerOptions;

    private LatLng mMyLocation;
    private LatLng mOthersLocation;
    private TextView mTvTitle;
    private View mVBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tag_map_activity);
        this.showLoadingPage();
        initView(savedInstanceState);

        if(getIntent() != null){
            String location = getIntent().getStringExtra("location");
            if(!TextUtils.isEmpty(location)){
                // The extra lists longitude first: "116.4,39.9" gives locations[0] 116.4 as
                // longitude and locations[1] 39.9 as latitude, so LatLng(39.9, 116.4). Any other
                // number of parts, or an empty part, leaves mOthersLocation null.
                String[] locations = location.split(",");
                if(locations.length == 2
                        && !TextUtils.isEmpty(locations[0])
                        && !TextUtils.isEmpty(locations[1])){

                    // A part that is not a number makes Double.valueOf throw
                    // NumberFormatException, which is not caught here.
                    double latitude = Double.valueOf(locations[1]);
                    double longitude = Double.valueOf(locations[0]);
                    mOthersLocation = new LatLng(latitude, longitude);
                }
            }
        }

        init();
        setLocation();
    }

    private void initView(Bundle savedInstanceState) {
        mMapView = (TextureMapView) findViewById(R.id.mapview);
        mMapView.onCreate(savedInstanceState);// 此方法必须重写

        mVBack = findViewById(R.id.transition_common_navigation_bar_left);
        mTvTitle = (TextView) findViewById(R.id.transition_common_navigation_bar_mid);
        mTvTitle.setText(R.string.tag_map_activity_title);
    }

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    /**
     * This runs before setLocation, so mMyLocation is still null here. The camera only moves here when
     * the extra supplied a location; otherwise onLocated moves it.
     */
    private void init() {
        // The null guard means the map is fetched and the camera aimed only once.
        if (mAMap == null) {
            mAMap = mMapView.getMap();

            if(mOthersLocation != null){ // 有位置
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mOthersLocation, SCALE));

            }else if(mMyLocation != null){ // 无位置
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMyLocation, SCALE));
            }
        }
    }

    private void setLocation() {
        final LocationHelper helper = new LocationHelper(this);
        helper.getAMapLocation(new LocationHelper.OnAMapLocatedListener() {
            @Override
            public void onLocated(AMapLocation aMapLocation) {
                // The helper is destroyed first, so only this one result is handled.
                helper.destroy();
                // Coordinates come from BigObject's static fields, not from the aMapLocation
                // argument.
                mMyLocation = new LatLng(BigObject.latitude, BigObject.longitude);
                // A position from the extra keeps priority; the device's position only centres the
                // camera when none was passed.
                if(mOthersLocation == null){
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMyLocation, SCALE));
                }
                // On failure only the marker from the extra is drawn.
                drawMarkers();
                hideLoadingPage();
            }

            @Override
            public void onFailed(AMapLocation aMapLocation) {
                helper.destroy();
                // mMyLocation stays null here, so only the extra's marker, if any, is drawn, and
                // the camera stays where init left it.
                drawMarkers();
                hideLoadingPage();
            }
        });
    }

    private void drawMarkers() {
        // Hue 240 tells this marker apart from the HUE_RED one used for the device's own position.
        if(mOthersLocation != null) {
            mAMap.addMarker(new MarkerOptions()
                    .position(mOthersLocation)
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0F))
                    .draggable(true));
        }

        // Markers are added on each call, and each callback calls this once.
        if(mMyLocation != null){
            mAMap.addMarker(new MarkerOptions()
                    .position(mMyLocation)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                    .draggable(true));
        }
    }

    private void setListener() {
        mVBack.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        setListener();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.transition_common_navigation_bar_left) {
            // Back simply finishes the activity.
            goBack();
        }
    }

    private void goBack(){
        finish();
    }
}
