/*
 * Reads GPS coordinates from a photo's EXIF tags and turns them into "longitude,latitude" text in
 * signed decimal degrees, for one path or as a JSON array for a list of paths. getPhotoGPS reads
 * the raw tags and sends rational degree-minute-second strings to convertToDecimal.
 * convertToDecimal splits them into three fractions and evaluates each with getNumber, and
 * getPhotoGPS then applies the hemisphere sign. Parse failures along this path become 0.0 or an
 * empty string instead of propagating. isGPSOpen separately reports whether the system GPS
 * provider is enabled.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GPSUtil {
    private static final String TAG = "GPSUtil";
    private static final String TAG_SEC = "″";
    private static final String TAG_MIN = "′";
    private static final String TAG_DEGREE = "°";
    private static final String TAG_FRACTION = "/";
    private static final String TAG_COMMA = ",";
    private static final String TAG_MINUS = "-";
    private static final String TAG_NORTH = "N";
    private static final String TAG_SOUTH = "S";
    private static final String TAG_WEST = "W";
    private static final String TAG_EAST = "E";
    public static ChangeQuickRedirect changeQuickRedirect;

    public GPSUtil() {
    }

    /**
     * Returns "" for an empty path or when reading the file throws. Otherwise it returns
     * "lon,lat".
     */
    public static String getPhotoGPS(String photoPath) {
        if(PatchProxy.isSupport(new Object[]{photoPath}, (Object) null, changeQuickRedirect, true, 12347, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{photoPath}, (Object) null, changeQuickRedirect, true, 12347, new Class[]{String.class}, String.class);
        } else if(TextUtils.isEmpty(photoPath)) {
            return "";
        } else {
            try {
                ExifInterface exif = new ExifInterface(photoPath);
                String longitude = exif.getAttribute("GPSLongitude");
                String latitude = exif.getAttribute("GPSLatitude");
                String lgRef = exif.getAttribute("GPSLongitudeRef");
                String laRef = exif.getAttribute("GPSLatitudeRef");
                // A missing tag becomes "0.0", so a photo without GPS data yields "0.0,0.0" rather
                // than "".
                if(TextUtils.isEmpty(longitude)) {
                    longitude = "0.0";
                } else if(longitude.contains("/")) {
                    longitude = String.valueOf(convertToDecimal(longitude));
                }

                if(TextUtils.isEmpty(latitude)) {
                    latitude = "0.0";
                } else if(latitude.contains("/")) {
                    latitude = String.valueOf(convertToDecimal(latitude));
                }

                // The coordinate strings carry no sign, so the W and S reference tags add the
                // minus. With a missing longitude and reference W, the result starts with "-0.0".
                if("W".equals(lgRef)) {
                    longitude = "-" + longitude;
                }

                if("S".equals(laRef)) {
                    latitude = "-" + latitude;
                }

                return longitude + "," + latitude;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            } catch (StackOverflowError e) {
                e.printStackTrace();
                return "";
            }
        }
    }

    /**
     * Expects exactly three comma-separated parts. Any other count, or a parse error, returns 0.0.
     */
    private static double convertToDecimal(String dms) {
        if(PatchProxy.isSupport(new Object[]{dms}, (Object) null, changeQuickRedirect, true, 12348, new Class[]{String.class}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{dms}, (Object) null, changeQuickRedirect, true, 12348, new Class[]{String.class}, Double.TYPE)).doubleValue();
        } else {
            double result = 0.0D;

            try {
                if(!TextUtils.isEmpty(dms)) {
                    String[] parts = dms.split(",");
                    if(null != parts && parts.length == 3) {
                        double degree = getNumber(parts[0]);
                        double min = getNumber(parts[1]) / 60.0D;
                        double sec = getNumber(parts[2]) / 3600.0D;
                        // Worked example: "30/1,15/1,36/1" gives 30 + 15/60 + 36/3600 = 30.26.
                        result = degree + min + sec;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    private static double getNumber(String fraction) {
        if(PatchProxy.isSupport(new Object[]{fraction}, (Object) null, changeQuickRedirect, true, 12349, new Class[]{String.class}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{fraction}, (Object) null, changeQuickRedirect, true, 12349, new Class[]{String.class}, Double.TYPE)).doubleValue();
        } else {
            double result = 0.0D;

            try {
                if(!TextUtils.isEmpty(fraction) && fraction.contains("/")) {
                    String[] parts = fraction.split("/");
                    if(parts.length == 2) {
                        // Each part is a numerator/denominator pair; "3600/100" gives 36.0. A
                        // string with no slash, or with more than one, returns 0.0.
                        result = Double.valueOf(parts[0]).doubleValue() / Double.valueOf(parts[1]).doubleValue();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }
    }

    /**
     * A null or empty list returns "", not "[]". Otherwise the result has one entry per path in
     * input order, with "" for photos that could not be read.
     */
    public static String getPhotoGps(List<String> photopaths) {
        if(PatchProxy.isSupport(new Object[]{photopaths}, (Object) null, changeQuickRedirect, true, 12350, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{photopaths}, (Object) null, changeQuickRedirect, true, 12350, new Class[]{List.class}, String.class);
        } else if(photopaths != null && photopaths.size() != 0) {
            ArrayList list = new ArrayList();
            Iterator iterator = photopaths.iterator();

            while (iterator.hasNext()) {
                String path = (String) iterator.next();
                String gps = getPhotoGPS(path);
                list.add(gps);
            }

            // The list is serialised with fastjson, e.g. ["30.25,-12.5",""].
            return JSON.toJSONString(list);
        } else {
            return "";
        }
    }

    public static boolean isGPSOpen(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, (Object) null, changeQuickRedirect, true, 12351, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, (Object) null, changeQuickRedirect, true, 12351, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else {
            LocationManager manager = (LocationManager) context.getSystemService("location");

            try {
                // Only the "gps" provider is checked, so a device with only network location
                // enabled reports false. Exceptions from the manager also report false.
                return manager.isProviderEnabled("gps");
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
