/*
 * Resolves addresses for a list of LocationInfo records whose gps field holds coordinates, and
 * reports them to a listener. A public call stores the listener, list and context in fields. A
 * worker thread then fills each record's address, either from a JSON cache in SharedPreferences
 * matched by id or from an asynchronous AMap reverse-geocode request. A CountDownLatch sized to
 * the list is counted down once per record, and the worker waits up to six seconds for it. It then
 * posts a message so the listener runs on the Handler's thread, and appends newly resolved records
 * to the cache.
 */
package com.bellaza.lib.location;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bellaza.infashion.common.storage.log.LogHasTime;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.util.JSONUtil;
import com.bellaza.lib.location.bean.AddressInfo;
import com.bellaza.lib.location.bean.LocationInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ObtainLocationHelper {
    /**
     * Passed to every PatchProxy.isSupport check in this class; whenever that check is true, the
     * work is handed to PatchProxy.accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private OnResultListener listener;
    /**
     * The caller's own list, not a copy: the worker and geocoder callbacks write addresses into
     * its elements, and the same list is later handed to the listener.
     */
    private List<LocationInfo> locationInfos;
    private Context context;

    public interface OnResultListener {
        void onResult(int result, List<LocationInfo> locationInfos);
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this helper, and handleMessage runs there rather than on the worker thread.
     */
    private Handler handler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 25077, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 25077, new Class[]{Message.class}, Void.TYPE);
            } else if (listener != null && locationInfos != null) {
                // The result code is always 0, even when the six-second wait ran out; records that
                // were not resolved in time keep their previous address.
                listener.onResult(0, locationInfos);
            }
        }
    };

    public void getLocationInfoAsync(Context context, LocationInfo locationInfo, OnResultListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, locationInfo, listener}, this, changeQuickRedirect, false, 25066, new Class[]{Context.class, LocationInfo.class, OnResultListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, locationInfo, listener}, this, changeQuickRedirect, false, 25066, new Class[]{Context.class, LocationInfo.class, OnResultListener.class}, Void.TYPE);
            return;
        }
        // A null record returns here without calling the listener at all.
        if (locationInfo != null) {
            ArrayList<LocationInfo> list = new ArrayList<LocationInfo>();
            list.add(locationInfo);
            getLocationInfoAsync(context, list, listener);
        }
    }

    public void getLocationInfoAsync(Context context, List<LocationInfo> locationInfos, OnResultListener listener) {
        if (PatchProxy.isSupport(new Object[]{context, locationInfos, listener}, this, changeQuickRedirect, false, 25067, new Class[]{Context.class, List.class, OnResultListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, locationInfos, listener}, this, changeQuickRedirect, false, 25067, new Class[]{Context.class, List.class, OnResultListener.class}, Void.TYPE);
            return;
        }
        // Null context or listener returns before any field is touched, so an earlier call's state
        // is left in place.
        if (context == null || listener == null) {
            return;
        }
        // These fields are shared with the worker thread and the callbacks; a second call replaces
        // them for any lookup still in flight.
        this.listener = listener;
        this.locationInfos = locationInfos;
        this.context = context;
        Log.e("ObtainLocationHelper", "" + (this.locationInfos == null ? null : this.locationInfos.size()));
        // An empty or null list stops here after the fields are stored, so the listener is never
        // called for it.
        if (locationInfos == null || locationInfos.size() <= 0) {
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25078, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25078, new Class[0], Void.TYPE);
                } else {
                    resolveAddresses();
                }
            }
        }).start();
    }

    private void resolveAddresses() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25068, new Class[0], Void.TYPE);
            return;
        }
        // Each record must count the latch down exactly once: on a cache hit, when its gps cannot
        // be parsed, or in the geocode callback. Otherwise the await below runs into its timeout.
        CountDownLatch latch = new CountDownLatch(locationInfos.size());
        for (int i = 0; i < locationInfos.size(); i++) {
            // A new GeocodeSearch is made per record because each one gets its own callback bound
            // to that record. Sharing one instance would replace the callback, and earlier records
            // would never count down.
            final GeocodeSearch geocoderSearch = new GeocodeSearch(context);
            Log.e("ObtainLocationHelper", "i:" + i);
            // Each lookup reloads and parses the cache from SharedPreferences, so a list of n
            // records parses it n times.
            boolean insideCache = fillAddressFromCache(context, locationInfos.get(i), latch);
            if (!insideCache) {
                reverseGeocodeInfo(locationInfos.get(i), geocoderSearch, latch);
            }
        }
        try {
            // wait at most 6 seconds for all lookups, then report whatever was resolved
            latch.await(6, TimeUnit.SECONDS);
            // The boolean returned by await is not checked, so a timeout and a full completion
            // both lead to the same notify and merge.
            notifyResult();
            mergeIntoCache();
        } catch (Exception e) {
            // On an exception, including an interrupted wait, the listener is still notified but
            // nothing is merged into the cache.
            notifyResult();
            e.printStackTrace();
        }
    }

    private void notifyResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25069, new Class[0], Void.TYPE);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    private void reverseGeocodeInfo(final LocationInfo info, final GeocodeSearch geocodeSearch, final CountDownLatch latch) {
        if (PatchProxy.isSupport(new Object[]{info, geocodeSearch, latch}, this, changeQuickRedirect, false, 25070, new Class[]{LocationInfo.class, GeocodeSearch.class, CountDownLatch.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, geocodeSearch, latch}, this, changeQuickRedirect, false, 25070, new Class[]{LocationInfo.class, GeocodeSearch.class, CountDownLatch.class}, Void.TYPE);
            return;
        }
        // Null means the gps string was empty or malformed; the else branch counts down at once so
        // the wait does not stall on this record.
        final LatLonPoint latLonPoint = parseGpsPoint(info.gps);
        if (latLonPoint != null) {
            // The third argument names the coordinate system of the point; info.radius is passed
            // as the search radius around it.
            final RegeocodeQuery query = new RegeocodeQuery(latLonPoint, info.radius, "autonavi");
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    if (PatchProxy.isSupport(new Object[]{regeocodeResult, new Integer(i)}, this, changeQuickRedirect, false, 25079, new Class[]{RegeocodeResult.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{regeocodeResult, new Integer(i)}, this, changeQuickRedirect, false, 25079, new Class[]{RegeocodeResult.class, Integer.TYPE}, Void.TYPE);
                        return;
                    }
                    // The error code i is ignored; a null result or address leaves info.address
                    // untouched but still counts down below.
                    if (regeocodeResult != null) {
                        RegeocodeAddress result = regeocodeResult.getRegeocodeAddress();
                        if (result != null) {
                            info.address = new AddressInfo();
                            info.address.province = result.getProvince();
                            info.address.city = result.getCity();
                            info.address.district = result.getDistrict();
                            // Street name and number are joined with no separator, e.g. street
                            // "Main Rd" and number "12" give "Main Rd12".
                            info.address.street = result.getStreetNumber().getStreet() + result.getStreetNumber().getNumber();
                        }
                    }
                    latch.countDown();
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                }
            });
            geocodeSearch.getFromLocationAsyn(query);
        } else {
            latch.countDown();
        }
    }

    private boolean fillAddressFromCache(Context context, LocationInfo info, CountDownLatch latch) {
        if (PatchProxy.isSupport(new Object[]{context, info, latch}, this, changeQuickRedirect, false, 25071, new Class[]{Context.class, LocationInfo.class, CountDownLatch.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, info, latch}, this, changeQuickRedirect, false, 25071, new Class[]{Context.class, LocationInfo.class, CountDownLatch.class}, Boolean.TYPE)).booleanValue();
        }
        if (info != null) {
            // A hit needs a non-empty id equal to info.id and a cached address with a non-empty
            // province. A matching entry without a province is passed over and the scan continues.
            BeanLocationInfoCache cache = loadCache();
            List<LocationInfo> itemInfos = cache.itemInfos;
            if (itemInfos != null && itemInfos.size() > 0) {
                if (!TextUtils.isEmpty(info.id)) {
                    for (LocationInfo locationInfo : itemInfos) {
                        if (!TextUtils.isEmpty(locationInfo.id) && locationInfo.id.equals(info.id)) {
                            if (locationInfo.address != null && !TextUtils.isEmpty(locationInfo.address.province)) {
                                // The cached AddressInfo object itself is assigned, not copied.
                                info.address = locationInfo.address;
                                latch.countDown();
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // A null info, empty id, empty cache or no usable match all return false, which sends the
        // record to reverse geocoding.
        return false;
    }

    // gps is given as "longitude,latitude"
    private LatLonPoint parseGpsPoint(String gps) {
        if (PatchProxy.isSupport(new Object[]{gps}, this, changeQuickRedirect, false, 25072, new Class[]{String.class}, LatLonPoint.class)) {
            return (LatLonPoint) PatchProxy.accessDispatch(new Object[]{gps}, this, changeQuickRedirect, false, 25072, new Class[]{String.class}, LatLonPoint.class);
        }
        LatLonPoint latLonPoint = null;
        if (!TextUtils.isEmpty(gps)) {
            // For example, "121.47,31.23" gives lon 121.47 and lat 31.23, and the point is built
            // latitude first. "121.47" or "121.47," split to one part and yield null, and "a,b"
            // fails parsing and yields null.
            String[] latLons = gps.split(",");
            if (latLons != null && latLons.length == 2 && !TextUtils.isEmpty(latLons[0]) && !TextUtils.isEmpty(latLons[1])) {
                try {
                    double lon = Double.valueOf(latLons[0]);
                    double lat = Double.valueOf(latLons[1]);
                    latLonPoint = new LatLonPoint(lat, lon);
                } catch (NumberFormatException e) {
                    latLonPoint = null;
                }
            }
        }
        return latLonPoint;
    }

    private SharedPreferences getPrefs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25073, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25073, new Class[0], SharedPreferences.class);
        }
        // Every cache read and write goes through this private file under a single key.
        return context.getSharedPreferences("location_cache_prefs_data", Context.MODE_PRIVATE);
    }

    private BeanLocationInfoCache loadCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25074, new Class[0], BeanLocationInfoCache.class)) {
            return (BeanLocationInfoCache) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25074, new Class[0], BeanLocationInfoCache.class);
        }
        String data = getPrefs().getString("key_data_global", "");
        BeanLocationInfoCache cache = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                // The stored string is passed through JSONUtil.toJSONString before being parsed as
                // a BeanLocationInfoCache.
                data = JSONUtil.toJSONString(data);
                cache = JSONObject.parseObject(data, BeanLocationInfoCache.class, Feature.SupportArrayToBean);
            } catch (Exception e) {
                cache = null;
                // A parse failure is recorded with the raw data, and the cache is treated as
                // absent.
                LogRecorder.instance().record(new LogHasTime("解析错误：" + data));
            }
        }
        // A missing, empty or unparsable entry is replaced by a fresh empty cache that is written
        // back at once, overwriting whatever text was stored.
        if (cache == null) {
            cache = new BeanLocationInfoCache();
            saveCache(cache);
        }
        return cache;
    }

    private void saveCache(BeanLocationInfoCache cache) {
        if (PatchProxy.isSupport(new Object[]{cache}, this, changeQuickRedirect, false, 25075, new Class[]{BeanLocationInfoCache.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cache}, this, changeQuickRedirect, false, 25075, new Class[]{BeanLocationInfoCache.class}, Void.TYPE);
            return;
        }
        if (cache != null) {
            String data = JSONObject.toJSONString(cache);
            // apply() writes asynchronously, so the method returns before the data reaches disk.
            getPrefs().edit().putString("key_data_global", data).apply();
        }
    }

    private void mergeIntoCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25076, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25076, new Class[0], Void.TYPE);
            return;
        }
        BeanLocationInfoCache cache = loadCache();
        List<LocationInfo> infos = cache.itemInfos;
        ArrayList<LocationInfo> newItems = new ArrayList<LocationInfo>();
        // Existing cache entries are never updated. A record is appended only if it has a
        // non-empty id, that id is not already cached, and its address has a non-empty province.
        for (LocationInfo info : locationInfos) {
            if (!TextUtils.isEmpty(info.id)) {
                boolean alreadyExisted = false;
                for (LocationInfo existItem : infos) {
                    if (!TextUtils.isEmpty(existItem.id) && info.id.equals(existItem.id)) {
                        alreadyExisted = true;
                        break;
                    }
                }
                if (!alreadyExisted) {
                    if (info.address != null && !TextUtils.isEmpty(info.address.province)) {
                        // Duplicates within the request are checked only against the loaded cache,
                        // not against newItems. Two resolved records sharing an uncached id are
                        // both appended.
                        newItems.add(info);
                    }
                }
            }
        }
        // For example, with cached id "a" and requested ids "a", "b" (resolved), "c" (no province)
        // and "" (resolved), only "b" is added.
        infos.addAll(newItems);
        saveCache(cache);
    }
}
