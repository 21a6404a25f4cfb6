package com.bellaza.camera.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

/**
 * 微格，获取位置信息单元
 * */
public class JYLocationProvider{

	private Location mLocation = null;
	private LocationManager mLm = null;
	private LocationListener mListener = null;
	private static JYLocationProvider gInstance = null;

	private static final String TAG = JYLocationProvider.class.getSimpleName();

	public static synchronized JYLocationProvider getInstance(){
		if (gInstance == null){
			gInstance = new JYLocationProvider();
		}
		return gInstance;
	}
	/**
	 * Get The Current Location Of The Hand Phone
	 * @return The Instance of Location
	 * @attention The Parameter Location Might Be NULL,
	 * 			  if this function is called very early, BE CAREFUL.
	 * */
	public Location getLocation(){
		// Null before start, after stop, and until a provider reports a fix.
		return mLocation;
	}
	/**
	 * Utils Function, Just For Location Provider.
	 * */
	private String getSupportedProvider(LocationManager lm) {
		// Network is preferred over GPS. Returns null when neither is enabled.
		return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER //
				: lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER
				: null;
	}

	private JYLocationProvider(){
	}

	/**
	 * Start Locating the position of the phone.
	 * @param context The Activity Context.
	 * */
	public void start(Context context){
		LocationManager lm = null;
		try{
			// Updates arrive through the calling thread's Looper, so start must run on a thread
			// that has one.
			mListener = new LocationListener(){

				@Override
				public void onStatusChanged(String provider, int status,
						Bundle extras){
				}

				@Override
				public void onProviderEnabled(String provider){
				}

				@Override
				public void onProviderDisabled(String provider){
				}

				@Override
				public void onLocationChanged(Location location){
					mLocation = location;
				}

			};
			// Using the application context keeps the manager from holding on to an activity.
			lm = (LocationManager) context.getApplicationContext()
					.getSystemService(Context.LOCATION_SERVICE);
			if (lm == null) {
				Log.i(TAG, "lm = " + lm);
				return;
			}
			String provider = getSupportedProvider(lm);
			if (provider == null) {
				Log.i(TAG, "Network not available = " + lm);
				return;
			}
			// May be null when the provider has no earlier fix.
			mLocation = lm.getLastKnownLocation(provider);
			Log.i(TAG, "JXT Location = " + mLocation);
			if (mListener != null) {
				// min TIME is 100s, min distance is 100.0f
				lm.requestLocationUpdates(provider, 100000, 100.0f, mListener);
			}
		} catch (SecurityException e){
			// Thrown when location permission is missing. It is only logged, and no updates are
			// registered.
			Log.e(TAG, "Exe is " + e);
		}
		// Stored even after a SecurityException, so stop can still call removeUpdates.
		mLm = lm;
	}
	/**
	 * Stop The position Service in case
	 * this service still runs and call null to make 
	 * object get recycled by JAVA VM.
	 * */
	public void stop(){
		if (mLm != null && mListener != null){
			mLm.removeUpdates(mListener);
		}
		mLm = null;
		// Clears the last fix, so getLocation returns null until the next start gets one.
		mLocation = null;
		mListener = null;
	}
}
