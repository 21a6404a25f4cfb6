/*
 * Shows an AMap 2D map with up to two markers: one for a position passed in the "location" intent
 * extra and one for the user's own position. onCreate shows the loading page, prepares the
 * MapView, parses the extra and centers the camera through init. It then starts a LocationHelper
 * lookup, and either callback draws the markers and hides the loading page. The activity's
 * onResume, onPause, onSaveInstanceState and onDestroy are forwarded to the MapView.
 */
package com.bellaza.infashion.map.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.location.LocationHelper;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.map.R;

public class MapActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MapActivity";
    private MapView mMapView;
    private AMap mAMap;
    private MarkerOptions markerOptions;
    private Marker mMarker;
    private View mVBack;
    private TextView mTvTitle;
    private LatLng mMyLocation;
    private LatLng mOthersLocation;
    /**
     * Zoom level used for every camera move in this class.
     */
    private final static int SCALE = 15;

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.map_activity);

        showLoadingPage();

        initView(savedInstanceState);

        if (getIntent() != null) {
            String location = getIntent().getStringExtra("location");
            if (!TextUtils.isEmpty(location)) {
                // The extra reads "longitude,latitude", so "116.40,39.90" gives longitude 116.40
                // and latitude 39.90. Anything other than exactly two non-empty parts leaves
                // mOthersLocation null, and both parts must parse as doubles.
                String[] gps = location.split(",");
                if (gps.length == 2) {
                    if (!TextUtils.isEmpty(gps[0]) && !TextUtils.isEmpty(gps[1])) {
                        double latitude = Double.valueOf(gps[1]);
                        double longitude = Double.valueOf(gps[0]);
                        mOthersLocation = new LatLng(latitude, longitude);
                    }
                }
            }
        }

        // init must run after parsing so the camera can center on the passed position, and before
        // setLocation because the location callbacks use mAMap.
        init();

        setLocation();
    }

    private void initView(Bundle savedInstanceState) {
        mMapView = (MapView) findViewById(R.id.mapview);
        // The MapView must receive onCreate with the saved state before init calls getMap.
        mMapView.onCreate(savedInstanceState);
        mVBack = findViewById(R.id.transition_common_navigation_bar_left);
        mTvTitle = (TextView) findViewById(R.id.transition_common_navigation_bar_mid);
        mTvTitle.setText(R.string.map_activity_title);
    }

    private void init() {
        // mMyLocation is still unset here, so the camera moves only when a passed position exists.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            if (mOthersLocation != null)
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mOthersLocation, SCALE));
            else if (mMyLocation != null)
                mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMyLocation, SCALE));
        }
    }

    private void setLocation() {
        LocationHelper locationHelper = new LocationHelper(MapActivity.this);
        locationHelper.getAMapLocation(new LocationHelper.OnAMapLocatedListener() {
            @Override
            public void onLocatFailed(Reason reason) {
                // On failure only the passed position, if there is one, gets a marker.
                drawMarkers();

                hideLoadingPage();
            }

            @Override
            public void onLocated(AMapLocation aMapLocation) {
                // Own position is read from BigObject, not from the aMapLocation argument. The
                // camera moves to it only when the intent gave no location.
                mMyLocation = new LatLng(BigObject.latitude, BigObject.longitude);
                if (mOthersLocation == null)
                    mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mMyLocation, SCALE));

                drawMarkers();

                hideLoadingPage();
            }
        });
    }

    private void drawMarkers() {

        // Hue 240 gives a blue marker for the passed position and hue 0 a red one for the user's
        // own; both are draggable. Each call adds new markers without removing earlier ones.
        if (mOthersLocation != null) {
            mAMap.addMarker(new MarkerOptions()
                    .position(mOthersLocation)
                    .icon(BitmapDescriptorFactory.defaultMarker(240.0F)).draggable(true));
        }
        if (mMyLocation != null) {
            mAMap.addMarker(new MarkerOptions()
                    .position(mMyLocation)
                    .icon(BitmapDescriptorFactory.defaultMarker(0.0F)).draggable(true));
        }


    }


    private void setListener() {
        mVBack.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The back listener is attached in onStart, so it is set again on every restart.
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
    protected void onSaveInstanceState(Bundle outState) {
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
    public void onClick(View v) {
        // Only the navigation bar's back view registers this listener, and it closes the activity.
        switch (v.getId()) {
            case R.id.transition_common_navigation_bar_left:
                goBack();
                break;
        }
    }

    private void goBack() {
        finish();
    }

}
