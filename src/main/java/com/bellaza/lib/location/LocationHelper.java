/*
 * Gets a single high-accuracy location fix from the AMap client and stores its coordinates through
 * a DataProcessor. init must run first, because it puts the application context and the processor
 * into static fields that later calls read. requestLocation builds a throwaway helper. On success,
 * that helper's client callback saves longitude and latitude, calls pendingListener and clears it.
 * The wrapper listener then forwards the result and destroys the helper. isGpsEnabled treats
 * stored coordinates that are not both zero as an existing fix, and requestLocation() uses this to
 * skip a request.
 */
package com.bellaza.lib.location;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every helper shares the processor set by init; while it is null, results are not
     * saved and isGpsEnabled returns false.
     */
    private static DataProcessor dataProcessor;
    private static Context appContext;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Set by getAMapLocation and cleared after the first non-null callback, so a stored listener
     * is notified at most once.
     */
    private OnAMapLocatedListener pendingListener;

    /**
     * 初始化
     *
     * @param context
     * @param processor 数据存取委托
     */
    public static void init(Context context, DataProcessor processor) {
        if (PatchProxy.isSupport(new Object[]{context, processor}, null, changeQuickRedirect, true, 25057, new Class[]{Context.class, DataProcessor.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, processor}, null, changeQuickRedirect, true, 25057, new Class[]{Context.class, DataProcessor.class}, Void.TYPE);
            return;
        }
        appContext = context.getApplicationContext();
        dataProcessor = processor;
    }

    /**
     * 根据已保存的坐标判断是否已定位过（经纬度不全为0）
     */
    public static boolean isGpsEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 25058, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 25058, new Class[0], Boolean.TYPE));
        }
        // Defaults to 0,0, so a missing processor reads as no fix. Stored (0, 35.0) returns true;
        // only both values zero returns false.
        double[] locData = new double[]{0, 0};
        if (dataProcessor != null) {
            locData = dataProcessor.getGPS();
        }
        if (locData[0] != 0 || locData[1] != 0) {
            return true;
        }
        return false;
    }

    /**
     * 尚无坐标时发起一次定位
     */
    public static void requestLocation() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 25059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 25059, new Class[0], Void.TYPE);
            return;
        }
        // Starts a request only while no non-zero coordinate is stored.
        if (!isGpsEnabled()) {
            requestLocation(null);
        }
    }

    /**
     * 定位
     *
     * @param listener 定位监听
     */
    public static void requestLocation(OnAMapLocatedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, null, changeQuickRedirect, true, 25060, new Class[]{OnAMapLocatedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, null, changeQuickRedirect, true, 25060, new Class[]{OnAMapLocatedListener.class}, Void.TYPE);
            return;
        }
        // Needs init to have run: the constructor calls getApplicationContext on appContext, which
        // is null until then.
        final LocationHelper helper = new LocationHelper(appContext);
        final OnAMapLocatedListener target = listener;
        helper.getAMapLocation(new OnAMapLocatedListener() {
            @Override
            public void onLocated(AMapLocation amap) {
                // The caller's listener runs first, while the client still exists; destroy then
                // stops and releases the client on both outcomes.
                if (target != null)
                    target.onLocated(amap);
                helper.destroy();
            }

            @Override
            public void onFailed(AMapLocation amap) {
                if (target != null)
                    target.onFailed(amap);
                helper.destroy();
            }
        });
    }

    public LocationHelper(Context context) {
        // Overwrites the static context shared with the static methods; initLocationClient builds
        // the client from it, so this assignment must come first.
        appContext = context.getApplicationContext();
        initLocationClient();
    }

    public interface OnAMapLocatedListener {
        void onLocated(AMapLocation amap);

        void onFailed(AMapLocation amap);

        enum Reason {
            NOT_OPEN_GPS;
        }
    }

    /** GPS或网络定位服务是否已开启 */
    public static boolean openGPSSettings(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 25061, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 25061, new Class[]{Context.class}, Boolean.TYPE));
        }
        // A missing LocationManager or any exception from the system service gives false.
        try {
            LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return false;
            }

            boolean isGpsProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkProviderEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Either provider is enough: GPS off with network on still returns true.
            if (isGpsProviderEnabled || isNetworkProviderEnabled) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void initLocationClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25062, new Class[0], Void.TYPE);
            return;
        }
        locationClient = new AMapLocationClient(appContext);
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode delivers a single result, which matches clearing pendingListener after the
        // first callback.
        locationOption.setOnceLocation(true);
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(new AMapLocationListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (PatchProxy.isSupport(new Object[]{amapLocation}, this, changeQuickRedirect, false, 25065, new Class[]{AMapLocation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{amapLocation}, this, changeQuickRedirect, false, 25065, new Class[]{AMapLocation.class}, Void.TYPE);
                    return;
                }
                // A null result is ignored: no listener is called and pendingListener stays set.
                if (amapLocation != null) {
                    // Error code 0 means success. The fix is saved before the listener runs, so
                    // isGpsEnabled already returns true inside onLocated.
                    if (amapLocation.getErrorCode() == 0) {
                        if (dataProcessor != null) {
                            dataProcessor.setGPS(amapLocation.getLongitude(), amapLocation.getLatitude());
                        }
                        if (pendingListener != null)
                            pendingListener.onLocated(amapLocation);
                    } else {
                        if (pendingListener != null)
                            pendingListener.onFailed(amapLocation);
                    }
                    pendingListener = null;
                }
            }
        });
    }

    public void getAMapLocation(OnAMapLocatedListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 25063, new Class[]{OnAMapLocatedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 25063, new Class[]{OnAMapLocatedListener.class}, Void.TYPE);
            return;
        }
        // Replaces any listener already waiting. After destroy the client is null, so the listener
        // is stored but no location starts.
        pendingListener = listener;
        if (locationClient != null)
            locationClient.startLocation();
    }

    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25064, new Class[0], Void.TYPE);
            return;
        }
        // The null check makes a second destroy call do nothing; clearing the fields stops later
        // getAMapLocation calls from starting location.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
