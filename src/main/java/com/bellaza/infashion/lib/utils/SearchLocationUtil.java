/*
 * Fills in the address of each entry in a list of photo locations, first from a copy kept in
 * GlobalPrefs by id and otherwise by an AMap reverse-geocode request. getLocationInfoAsync stores
 * the list, context and listener in fields and starts a worker thread that runs gotoSearch. A
 * CountDownLatch sized to the list waits for every lookup, whether local or remote, for up to six
 * seconds. The Handler then delivers the same list, filled in place, to the listener, and
 * saveToLocal adds newly resolved entries to the stored copy.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.prefs.GlobalPrefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * list中的地址信息
 */

public class SearchLocationUtil {

    private static final String TAG = "SearchLocationUtil";
    /**
     * These three fields are shared with the worker thread and the Handler, so reusing one
     * instance for an overlapping call replaces the list the earlier run is still filling.
     */
    private OnResultListener mListener;
    private List<SearchPhotoInfo> mList;
    private Context mContext;

    public static class AddressInfo{
        public String province;//省
        public String city;//市
        public String district;//区
        public String street;//门牌号
    }

    public static class SearchPhotoInfo {
        public String id;//id
        public String gps;//经纬度
        /**
         * Passed as the search radius of the reverse-geocode query.
         */
        public float radius = 200;//精度
        public AddressInfo address;//地址信息
    }

    public interface OnResultListener {
        void onResult(int code, List<SearchPhotoInfo> list);
    }

    public void getLocationInfoAsync(Context context, List<SearchPhotoInfo> list, OnResultListener listener) {
        if (context != null && listener != null) {
            this.mListener = listener;
            this.mList = list;
            this.mContext = context;
            Log.e(TAG, (mList != null ? mList.size() : 0)+"");
            // With a null or empty list no thread starts and the listener is never called.
            if (list != null && list.size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        gotoSearch();
                    }
                }).start();
            }
        }

    }

    private void gotoSearch() {
       // Each entry must count down exactly once: getFromLocal does it on a hit, otherwise
       // getFromAMap does it in its callback, or at once when the gps text cannot be parsed.
       final CountDownLatch lock = new CountDownLatch(mList.size());
        for (int i = 0; i < mList.size(); i++) {
            // A new GeocodeSearch is created for each entry so that each request gets its own
            // listener bound to its own entry.
            final GeocodeSearch search = new GeocodeSearch(mContext);
            Log.e(TAG, "i:" + i);
            boolean res = getFromLocal(mContext, mList.get(i),lock);
            if (!res) {//从本地无数据，去高德接口查询
                getFromAMap(mList.get(i),search,lock);
            }
        }
        try {
            // A timeout is not treated as an error: entries still waiting simply keep a null
            // address, and the result is sent and saved anyway.
            lock.await(6, TimeUnit.SECONDS);
            sendMessage();
            saveToLocal();
        } catch (Exception e) {
            // On interruption the listener still receives the list, but nothing is saved.
            sendMessage();
            e.printStackTrace();
        }
    }

    private void sendMessage() {
        mHandler.sendEmptyMessage(0);
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates this object, so the
     * object must be built on a thread that has a Looper, such as the main thread; onResult then
     * runs there, not on the worker thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (mListener!=null&&mList!=null) {
                // The code is always 0 and the list is the caller's own list, with addresses
                // written into its entries.
                mListener.onResult(0,mList);
            }
        }
    };


    private void saveToLocal() {
       final List<SearchPhotoInfo> savedList = GlobalPrefs.getInstance(mContext).getGlobalData().photoInfos;
        final List<SearchPhotoInfo> toSaveList = new ArrayList<>();
        // An entry is kept only if it has an id, is not already stored under that id, and has a
        // non-empty province.
        for(SearchPhotoInfo toSave:mList) {
            if (TextUtils.isEmpty(toSave.id)) continue;
            boolean has = false;
            for(SearchPhotoInfo saved:savedList) {
                if (TextUtils.isEmpty(saved.id)) continue;
                // Only the stored list is searched, so two entries of mList with the same new id
                // are both appended.
                if (toSave.id.equals(saved.id)){
                    has = true;
                    break;
                }
            }
            if (!has){
                if (toSave.address!=null&&!TextUtils.isEmpty(toSave.address.province)){
                    toSaveList.add(toSave);
                }
            }
        }
        // The stored list is changed in place and then persisted.
        savedList.addAll(toSaveList);
        GlobalPrefs.getInstance(mContext).saveGlobalDataToSp();

    }

    private void getFromAMap(final SearchPhotoInfo info, GeocodeSearch search, final CountDownLatch lock) {
        // A null point means the gps text was missing or malformed, and the entry is then counted
        // down without a request.
        final LatLonPoint point = getPoint(info.gps);
        if (point != null) {
            RegeocodeQuery query = new RegeocodeQuery(point, info.radius,
                    GeocodeSearch.AMAP);
            search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    if (regeocodeResult!=null){
                        RegeocodeAddress address = regeocodeResult.getRegeocodeAddress();
                        if (address!=null){
                            info.address = new AddressInfo();
                            info.address.province = address.getProvince();
                            info.address.city = address.getCity();
                            info.address.district = address.getDistrict();
                            // Street name and number are joined with no separator.
                            info.address.street = address.getStreetNumber().getStreet()+address.getStreetNumber().getNumber();
                        }
                    }
                    // Counts down even when the result or its address is null, so a failed lookup
                    // cannot hold the latch until the timeout.
                    lock.countDown();
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            search.getFromLocationAsyn(query);// 异步逆地理编码请求
        } else {
            lock.countDown();
        }
    }

    private boolean getFromLocal(Context context, SearchPhotoInfo info, CountDownLatch lock) {
        boolean res = false;
        if (info != null) {
            List<SearchPhotoInfo> saveList = GlobalPrefs.getInstance(context).getGlobalData().photoInfos;
            if (saveList != null && saveList.size() > 0) {
                // Entries without an id are never matched, so they always go to the remote lookup.
                if (!TextUtils.isEmpty(info.id)) {
                    for(SearchPhotoInfo item:saveList) {
                        if (TextUtils.isEmpty(item.id)) continue;
                        if (item.id.equals(info.id)){
                            // A stored entry with a matching id but no province is skipped, and
                            // the entry is sent to the remote lookup instead.
                            if (item.address!=null&&!TextUtils.isEmpty(item.address.province)){
                                res = true;
                                // The stored AddressInfo object is shared by reference, not
                                // copied.
                                info.address = item.address;
                                // This is the entry's only countdown on a local hit, which is why
                                // the caller skips the remote lookup when true is returned.
                                lock.countDown();
                                return  res;
                            }
                        }
                    }
                    }
            }
        }
        return res;
    }

    private LatLonPoint getPoint(String location) {
        LatLonPoint point = null;
        if (!TextUtils.isEmpty(location)) {
            String[] gps = location.split(",");
            // The text must be exactly "longitude,latitude"; for example "116.40,39.90,0" splits
            // into three parts and gives null.
            if (gps.length == 2 && !TextUtils.isEmpty(gps[0]) && !TextUtils.isEmpty(gps[1])) {
                try {
                    double longitude = Double.valueOf(gps[0]);
                    double latitude = Double.valueOf(gps[1]);
                    // LatLonPoint takes latitude first, so "116.40,39.90" becomes
                    // LatLonPoint(39.90, 116.40).
                    point = new LatLonPoint(latitude, longitude);
                } catch (NumberFormatException e) {
                    point = null;
                }
            }
        }

        return point;
    }
}
