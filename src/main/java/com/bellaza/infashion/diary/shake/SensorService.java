/*
 * Runs as a started Android service that watches the accelerometer for shakes in one of three
 * modes, chosen by the int extra "sensor_action" of each start intent. onStartCommand sends codes
 * 100, 110 and 112 to startShark, which makes sure the three ShakeListener instances exist via
 * initSensorListener and registers the one for that mode. It sends 101, 111 and 113 to
 * shutdownShark, which unregisters all three. When a listener fires, its callback posts a
 * ShakeEvent carrying the mode code and the current GPS state on the default EventBus. The default
 * and friend modes also vibrate and unregister every listener, so they stop listening until
 * started again; onDestroy unregisters everything too.
 */
package com.bellaza.infashion.diary.shake;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.os.Vibrator;

import com.bellaza.infashion.lib.busevent.ShakeEvent;
import com.bellaza.lib.location.LocationHelper;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

@RouterPath(path = "diary/shakeservice")
public class SensorService extends Service {
    private static final String TAG = "SensorService";
    /**
     * Each PatchProxy guard in this class consults this field (the anonymous callbacks consult
     * their own). When PatchProxy.isSupport reports support for a method, accessDispatch handles
     * the call and returns its result where there is one, and the body after the guard is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Vibrator mVibrator;
    private SensorManager mSensorManager;
    /**
     * One ShakeListener per mode. Each is built once by initSensorListener and never reset to
     * null, so the same instances are reused for the service's whole lifetime.
     */
    private SensorListener mSensorEventListener;
    private SensorListener mFriendSensorEventListener;
    private SensorListener mCameraSensorEventListener;
    /**
     * Holds the last "sensor_action" read and persists across starts. A start intent without
     * extras therefore replays the previous action, while one with extras but no such key yields 0
     * (Bundle.getInt's default), which matches no case.
     */
    private int mAction;

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8016, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8016, new Class[0], Void.TYPE);
            return;
        }
        super.onCreate();
        // Both system services are taken from the application context, so they are not tied to
        // this service's own context.
        mSensorManager = (SensorManager) getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        mVibrator = (Vibrator) getApplicationContext().getSystemService(Service.VIBRATOR_SERVICE);
        initSensorListener();
    }

    /**
     * Safe to call repeatedly: each listener is created only while its field is null, so calls
     * after onCreate's first one change nothing. The default listener keeps ShakeListener's own
     * sensitivity; friend gets 22 and camera gets 11.
     */
    void initSensorListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8017, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8017, new Class[0], Void.TYPE);
            return;
        }
        if (mSensorEventListener == null) {
            mSensorEventListener = new ShakeListener();
            mSensorEventListener.setCallback(new SensorListener.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSensorTricker() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8025, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8025, new Class[0], Void.TYPE);
                        return;
                    }
                    // Vibrates for 500 ms, then posts event type 100. It then stops every
                    // listener, so one shake ends this mode until another start action arrives.
                    mVibrator.vibrate(500);
                    shakeTrick(100);
                    // shutdownShark unregisters all three listeners, not just this one, so any
                    // other mode that was running stops as well.
                    shutdownShark();
                }
            });
        }

        if (mFriendSensorEventListener == null) {
            mFriendSensorEventListener = new ShakeListener();//搜索好友摇一摇
            mFriendSensorEventListener.setSensitivity(22);
            mFriendSensorEventListener.setCallback(new SensorListener.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSensorTricker() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8026, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8026, new Class[0], Void.TYPE);
                        return;
                    }
                    mVibrator.vibrate(500);
                    shakeTrick(110);
                    // Same sequence as the default callback, but the event type is 110.
                    shutdownShark();
                }
            });
        }

        if (mCameraSensorEventListener == null) {
            mCameraSensorEventListener = new ShakeListener();
            mCameraSensorEventListener.setSensitivity(11);
            mCameraSensorEventListener.setCallback(new SensorListener.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSensorTricker() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8027, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8027, new Class[0], Void.TYPE);
                        return;
                    }
                    // Unlike the other two callbacks, this one neither vibrates nor unregisters.
                    // The camera listener stays registered after firing until a stop action or
                    // onDestroy.
                    shakeTrick(112);
                }
            });
        }

    }

    /**
     * Sampled each time an event is posted, so every ShakeEvent reflects the GPS state at that
     * moment.
     */
    public boolean isGpsOpen() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8018, new Class[0], Boolean.TYPE))
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8018, new Class[0], Boolean.TYPE);
        else
            return LocationHelper.isGpsEnabled();
    }

    private void shakeTrick(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 8019, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 8019, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Subscribers tell the modes apart by type: 100 for default, 110 for friend, 112 for
        // camera.
        EventBus.getDefault().post(new ShakeEvent(isGpsOpen(),type));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, flags, new Integer(startId)}, this, changeQuickRedirect, false, 8020, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE))
            return (int) PatchProxy.accessDispatch(new Object[]{intent, flags, new Integer(startId)}, this, changeQuickRedirect, false, 8020, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        else {
            // Only an intent with extras updates mAction. For example, extras {sensor_action: 110}
            // set it to 110, and the friend case below starts that listener.
            if (intent != null && intent.getExtras() != null) {
                mAction = intent.getExtras().getInt("sensor_action");
            }
            // Each even code starts one mode and the following odd code stops, but every stop case
            // calls the same shutdownShark. For example, 111 sent while the default mode is active
            // stops the default listener too. Unknown codes do nothing.
            switch (mAction) {
                case 100:
                    startShark(mAction);
                    System.out.println("Sensor - Action Start");
                    break;
                case 101:
                    shutdownShark();
                    System.out.println("Sensor - Action Stop");
                    break;
                case 110:
                    startShark(mAction);
                    System.out.println("Sensor - Friend Action Start");
                    break;
                case 111:
                    shutdownShark();
                    System.out.println("Sensor - Friend Action Stop");
                    break;
                case 112:
                    startShark(mAction);
                    System.out.println("Sensor - Camera Action Start");
                    break;
                case 113:
                    shutdownShark();
                    System.out.println("Sensor - Camera Action Stop");
                    break;
            }
            // If the process is killed, the system will not recreate the service until it is
            // explicitly started again.
            return START_NOT_STICKY;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8021, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8021, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Ensures no listener stays registered with the SensorManager once the service is gone.
        shutdownShark();
    }

    /**
     * Registers the listener for the given mode on the default accelerometer at
     * SENSOR_DELAY_NORMAL, then calls its onStart. Starting one mode does not stop another, so two
     * start actions without a stop between them leave two listeners registered. Codes other than
     * 100, 110 and 112 are ignored.
     */
    private void startShark(int action) {
        if (PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, false, 8022, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, false, 8022, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (action == 100) {
            if (mSensorManager != null) {
                initSensorListener();
                mSensorManager.registerListener(mSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                if (mSensorEventListener != null) {
                    mSensorEventListener.onStart();
                }
            }
        } else if (action == 110) {
            if (mSensorManager != null) {
                initSensorListener();
                mSensorManager.registerListener(mFriendSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                if (mFriendSensorEventListener != null) {
                    mFriendSensorEventListener.onStart();
                }
            }
        } else if (action == 112) {
            initSensorListener();
            mSensorManager.registerListener(mCameraSensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            if (mCameraSensorEventListener != null) {
                mCameraSensorEventListener.onStart();
            }
        }
    }

    private void shutdownShark() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8023, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8023, new Class[0], Void.TYPE);
        } else {
            pauseShark();
        }
    }

    /**
     * Stops all three modes regardless of which one was started. For each, it unregisters from the
     * SensorManager first and then calls the listener's onStop.
     */
    private void pauseShark() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8024, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8024, new Class[0], Void.TYPE);
            return;
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mSensorEventListener);
            if (mSensorEventListener != null) {
                mSensorEventListener.onStop();
            }
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mFriendSensorEventListener);
            if (mFriendSensorEventListener != null) {
                mFriendSensorEventListener.onStop();
            }
        }
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(mCameraSensorEventListener);
            if (mCameraSensorEventListener != null) {
                mCameraSensorEventListener.onStop();
            }
        }
    }
}
