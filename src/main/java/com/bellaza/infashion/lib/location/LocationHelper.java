/*
 * Wraps a one-shot, high-accuracy AMap location request. Construction builds the client and its
 * listener, getAMapLocation stores a callback and starts locating, and destroyAMapLocation
 * releases the client. A successful fix is written into the static latitude and longitude of
 * BigObject before the callback runs, so other code can read the last position. The callback is
 * held for a single result, and openGPSSettings separately reports whether a location provider is
 * switched on.
 */
package com.bellaza.infashion.lib.location;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.postbox.BigObject;

public class LocationHelper {
    public Context mContext;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    private OnAMapLocatedListener mOnAMapLocatedListener;
    private static final String TAG = "LocationHelper";

    public interface OnAMapLocatedListener {
        /**
         * Within this class, only LOCATE_FAILED is ever passed to onLocatFailed.
         */
        enum Reason{NOT_OPEN_GPS, LOCATE_FAILED,}
        public void onLocated(AMapLocation location);
        public void onLocatFailed(Reason reason);
    }

    public LocationHelper(Context context){
        // Keeps the application context rather than an activity; a null context falls back to the
        // BaseApplication instance.
        if (context != null) {
            mContext = context.getApplicationContext();
        } else {
            mContext = BaseApplication.getInstance();
        }

        initAMap();
    }

    public static boolean openGPSSettings(Context context) {
        // The result stays false when the service is missing or the lookup throws; either the GPS
        // or the network provider being enabled makes it true.
        boolean gpsEnabled = false;
        try {
            LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);// 要在安卓系统里设置打开GPS才会为true
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gpsEnabled;
    }

    private void initAMap(){
        mLocationClient = new AMapLocationClient(mContext);
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode ends the request after one result, which matches the single-use callback.
        mLocationOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener( new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null result changes nothing, and the current callback stays registered.
                if (aMapLocation != null){
                    // Error code 0 counts as success; any other code is reported as LOCATE_FAILED.
                    if (aMapLocation.getErrorCode() == 0){
                        BigObject.latitude = aMapLocation.getLatitude();
                        BigObject.longitude = aMapLocation.getLongitude();
                        if (mOnAMapLocatedListener != null) {
                            mOnAMapLocatedListener.onLocated(aMapLocation);
                        }
                    } else if (mOnAMapLocatedListener != null) {
                        mOnAMapLocatedListener.onLocatFailed(OnAMapLocatedListener.Reason.LOCATE_FAILED);
                    }
                    // The listener is cleared after any non-null result. On a non-zero error code
                    // it is told through onLocatFailed before being cleared.
                    mOnAMapLocatedListener = null;
                }
            }
        });
    }

    public void getAMapLocation(OnAMapLocatedListener listener){
        // A new call replaces any callback still waiting. After destroyAMapLocation the client is
        // null, so the listener is stored but no location is started and it is never called.
        mOnAMapLocatedListener = listener;
        if (mLocationClient != null){
            mLocationClient.startLocation();
        }
    }

    public void destroyAMapLocation(){
        if (mLocationClient != null){
            // Nulling the fields after onDestroy makes a second call do nothing.
            mLocationClient.onDestroy();
            mLocationClient = null;
            mLocationOption = null;
        }
    }

}
