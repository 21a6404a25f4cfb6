/*
 * Connects LocationHelper to the app's shared location state. It passes a DataProcessor whose
 * getGPS and setGPS read and write the static longitude and latitude fields of BigObject. Any
 * location stored through the helper is therefore visible to every reader of BigObject, and the
 * reverse.
 */
package com.bellaza.infashion.lib.location;

import android.content.Context;

import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.lib.location.DataProcessor;
import com.bellaza.lib.location.LocationHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationConfiger {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each call hands LocationHelper a new DataProcessor, but every one of them shares the same
     * BigObject fields.
     */
    public static void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 10601, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 10601, new Class[]{Context.class}, Void.TYPE);
        } else {
            LocationHelper.init(context, new DataProcessor() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public double[] getGPS() {
                    // The array order is longitude first and latitude second, matching the
                    // parameter order of setGPS.
                    return new double[]{BigObject.longitude, BigObject.latitude};
                }

                @Override
                public void setGPS(double longitude, double latitude) {
                    BigObject.longitude = longitude;
                    BigObject.latitude = latitude;
                }
            });
        }
    }
}
