/*
 * Collects per-frame rate strings for the camera page and uploads them in batches. record appends
 * each non-empty frame to a BeanFrameReport that is kept as JSON under CAMERA_FRAMERATE_PREFKEY,
 * overwriting the stored GPU string. report uploads only when isReportNeeded sees a network
 * connection and at least two stored frames, and sends the raw stored JSON as one parameter. On
 * success removeSent drops the frames that were sent and keeps any recorded during the upload.
 * getSpStore, getErrorData, save and clean are the storage operations the other methods go
 * through.
 */
package com.bellaza.camera2.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.imagefilter.util.FrameRateStat;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * camera 页帧率统计
 *
 */

public class CameraFrameRateStat extends FrameRateStat<SpStore, CameraFrameRateStat.BeanFrameReport>{

    /**
     * Static hook read by each method's PatchProxy check; when a replacement is reported, the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * JSON shape of the stored data: listFrames keeps frames in recording order, and gpu holds
     * only the value from the latest record call.
     */
    public static class BeanFrameReport{
        public List<String> listFrames;
        public String gpu;
    }

    @Override
    public void report() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3839, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3839, new Class[0], Void.TYPE);
            return;
        }
        if(isReportNeeded()){
            SpStore spStore = getSpStore();

            //从sharedPreferance中读取保存的数据
            String frameData =  null;
            if(spStore != null){
                // Defaults to an empty string when nothing is stored; that empty value is still
                // passed as the request parameter.
                frameData = spStore.get( CAMERA_FRAMERATE_PREFKEY, "");
            }

            //开始request
            HttpLauncher launcher = new HttpLauncher(BaseApplication.getInstance(), 0, Constants.Link.HOST_STATS1, "sys/login/fail");
            launcher.setClientType(1);
            launcher.putParam("dypaster_framerate", frameData);
            // Copied to a final local so the anonymous listener can pass the exact sent JSON to
            // removeSent.
            final String sentData = frameData;
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3846, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 3846, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    LogUtil.d(TAG, "CAMERA_REPORT OK");
                    // Sent frames are removed only after a successful upload. On failure they stay and are
                    // sent again, together with any newer frames, on the next report.
                    removeSent(sentData);
                }

                @Override
                public void doFailure(int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 3847, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 3847, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    LogUtil.d(TAG, "CAMERA_REPORT ERROR");
                }
            });

            launcher.excute();
        }
    }

    /**
     * Removes the uploaded prefix by count, because record only appends. Example: 3 frames are
     * sent and 2 more are recorded during the upload, so current holds 5 and subList(3, 5) keeps
     * the 2 new ones. When the sent data cannot be parsed, or current holds no more frames than
     * were sent, all stored data is cleared.
     */
    private void removeSent(String sentData) {
        BeanFrameReport sent = null;
        if (!TextUtils.isEmpty(sentData)) {
            try {
                // A parse failure leaves sent null, which leads to clean() below.
                sent = JSONObject.parseObject(sentData, BeanFrameReport.class, Feature.SupportArrayToBean);
            } catch (Exception e) {

            }
        }
        BeanFrameReport current = getErrorData();
        if (sent == null || sent.listFrames == null || current == null || current.listFrames == null
                || current.listFrames.size() <= sent.listFrames.size()) {
            clean();
            return;
        }
        // The sublist is copied into a new ArrayList so the saved bean does not hold a view of the
        // old list.
        current.listFrames = new ArrayList<>(current.listFrames.subList(sent.listFrames.size(), current.listFrames.size()));
        save(current);
    }

    /**
     * The fields follow the methods; TAG is the log tag for every message in this class.
     */
    private static final String TAG = "CameraFrameRateStat";
    public static final String CAMERA_FRAMERATE_PREFKEY = "camera_framerate_key";
    /**
     * Not assigned anywhere in this class, so getSpStore falls back to building a new store while
     * it is null.
     */
    SpStore spStore;


    @Override
    public void record(String frame, String gpu) {
        if (PatchProxy.isSupport(new Object[]{frame, gpu}, this, changeQuickRedirect, false, 3840, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{frame, gpu}, this, changeQuickRedirect, false, 3840, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        LogUtil.d(TAG, "CAMERA_REPORT record " + frame);
        // Null or empty frames are ignored and nothing is written.
        if(!TextUtils.isEmpty(frame)){

            BeanFrameReport beanFrameReport = getErrorData();
            // A missing or unparsable stored value starts a new report with an empty list.
            if(beanFrameReport == null){
                beanFrameReport = new BeanFrameReport();
                beanFrameReport.listFrames = new ArrayList<>();
            }

            beanFrameReport.listFrames.add(frame);
            // The GPU string is replaced on every call rather than accumulated.
            beanFrameReport.gpu = gpu;

            save(beanFrameReport);
        }
    }

    @Override
    public boolean isReportNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3841, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3841, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean flag = true;
        //无网络
        if(!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance())){
            flag =  false;
        }

        //无数据 或者当前收集到数据量不多，暂时不上传，等待凑足数据量一次性传送
        if(flag){
            BeanFrameReport beanFrameReport = getErrorData();
            // Batches are held back until at least two frames exist: 1 frame gives false, 2 frames
            // give true.
            if( beanFrameReport==null || beanFrameReport.listFrames == null || beanFrameReport.listFrames.size() < 2 ){
                flag =  false;
            }
        }

        if(flag){
            LogUtil.d(TAG, "CAMERA_REPORT need report");
        }else{
            LogUtil.d(TAG, "CAMERA_REPORT not need report");
        }

        return flag;
    }

    @Override
    public SpStore getSpStore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3842, new Class[0], SpStore.class)) {
            return (SpStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3842, new Class[0], SpStore.class);
        }
        // While the field is null, each call creates a new SpStore over the
        // camera_framerate_collection file.
        return spStore == null ? new SpStore(BaseApplication.getInstance(), "camera_framerate_collection") : spStore;
    }

    @Override
    public BeanFrameReport getErrorData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3843, new Class[0], BeanFrameReport.class)) {
            return (BeanFrameReport) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3843, new Class[0], BeanFrameReport.class);
        }
        SpStore store = getSpStore();
        if(store != null){
            String data = store.get(CAMERA_FRAMERATE_PREFKEY, "");
            if(!TextUtils.isEmpty(data)){
                try {
                    // Feature.SupportArrayToBean lets fastjson also accept a JSON array and map
                    // its items to the bean's fields in order.
                    return JSONObject.parseObject(data, BeanFrameReport.class, Feature.SupportArrayToBean);
                }catch (Exception e){

                }
            }
        }
        // Reached when there is no store, the value is empty, or parsing threw.
        return null;
    }

    @Override
    public boolean save(BeanFrameReport beanFrameReport) {
        if (PatchProxy.isSupport(new Object[]{beanFrameReport}, this, changeQuickRedirect, false, 3844, new Class[]{BeanFrameReport.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{beanFrameReport}, this, changeQuickRedirect, false, 3844, new Class[]{BeanFrameReport.class}, Boolean.TYPE)).booleanValue();
        }
        if(beanFrameReport != null){
            // A null bean, or JSON that serializes to empty, leaves the stored value unchanged.
            String dataStr = JSON.toJSONString(beanFrameReport);

            SpStore store = getSpStore();
            if(store != null && !TextUtils.isEmpty(dataStr)){
                store.put(CAMERA_FRAMERATE_PREFKEY, dataStr);
            }
        }
        // Returns true whether or not anything was written.
        return true;
    }

    @Override
    public boolean clean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3845, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3845, new Class[0], Boolean.TYPE)).booleanValue();
        }
        SpStore store = getSpStore();
        if(store != null){
            // Storing an empty string makes getErrorData return null afterwards, so isReportNeeded
            // reports false until frames are recorded again.
            store.put(CAMERA_FRAMERATE_PREFKEY, "");/**清空数据*/
        }
        return true;
    }
}
