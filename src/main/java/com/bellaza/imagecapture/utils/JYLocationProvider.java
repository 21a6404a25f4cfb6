/*
 * Keeps the most recent device location in a lazily created singleton. start picks the network
 * provider if it is enabled, otherwise GPS, seeds location with that provider's last known fix,
 * and registers a listener that overwrites the cached value with each update. getLocation returns
 * whatever is cached, which may be null. stop unregisters the listener and clears the cache, so
 * start must be called again before new fixes arrive. A missing location permission shows up as a
 * SecurityException that start only logs.
 */
package com.bellaza.imagecapture.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JYLocationProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static JYLocationProvider instance = null;
    private static final String TAG = JYLocationProvider.class.getSimpleName();
    /**
     * Written by start and by the listener, read by getLocation. It is null until a fix is known
     * and again after stop.
     */
    private Location location = null;
    /**
     * Kept so that stop can unregister. It is assigned at the end of start even when a
     * SecurityException cut start short, but is not assigned on start's early returns.
     */
    private LocationManager locationManager = null;
    private LocationListener locationListener = null;

    public static synchronized JYLocationProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5892, new Class[0], JYLocationProvider.class)) {
            return (JYLocationProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5892, new Class[0], JYLocationProvider.class);
        }
        if (null == instance) {
            instance = new JYLocationProvider();
        }
        return instance;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Network is preferred over GPS; null means neither is enabled.
     */
    private String chooseProvider(LocationManager lm) {
        if (PatchProxy.isSupport(new Object[]{lm}, this, changeQuickRedirect, false, 5893, new Class[]{LocationManager.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{lm}, this, changeQuickRedirect, false, 5893, new Class[]{LocationManager.class}, String.class);
        }
        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;

        } else if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else {
            return null;
        }
    }

    private JYLocationProvider() {

    }

    public void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 5894, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 5894, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        String provider;
        LocationManager lm = null;
        try {

            // Created before the service lookup, so it exists even when start returns early
            // without registering it.
            locationListener = new LocationListener() {

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {


                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }

                @Override
                public void onLocationChanged(Location location) {
                    if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, 5896, new Class[]{Location.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, 5896, new Class[]{Location.class}, Void.TYPE);
                        return;
                    }
                    // Qualified with the outer class because the parameter shadows the field.
                    JYLocationProvider.this.location = location;
                }
            };


            lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

            if (lm == null) {
                Log.i(TAG, "lm = " + lm);
                return;
            }
            provider = chooseProvider(lm);

            if (provider == null) {
                Log.i(TAG, "Network not available = " + lm);
                return; // neither network nor gps provider is enabled
            }


            // Seeds the cache so getLocation can answer before the first update. It may be null if
            // the provider has no earlier fix.
            location = lm.getLastKnownLocation(provider);
            Log.i(TAG, "JXT Location = " + location);
            if (null != locationListener) {
                // Updates come no more often than every 100,000 ms (100 s) and only after a move
                // of at least 100 m.
                lm.requestLocationUpdates(provider, 100000L, 100.0f, locationListener);
            }

        } catch (SecurityException e) {
            // Raised when location permission is missing. start just logs it and still records lm.
            Log.e(TAG, "Exe is " + e);
        }
        locationManager = lm;
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5895, new Class[0], Void.TYPE);
            return;
        }
        // Both must be set: after an early return from start, the manager is null and nothing was
        // registered.
        if (null != locationManager && null != locationListener) {
            locationManager.removeUpdates(locationListener);
        }
        locationManager = null;
        location = null;
        locationListener = null;
    }

}
