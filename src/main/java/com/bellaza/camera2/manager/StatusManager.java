/*
 * Reads and writes the camera screen's saved settings in a SpStore file named camera_file and
 * applies them to the camera header view. Every accessor creates the SpStore on first use from
 * cameraProvider.getContext, so any getter or setter may be the first call, and the provider must
 * return a usable context by then. initStatus reads flash, preview ratio, grid, beauty and delay
 * values with fixed defaults and pushes each one to cameraProvider.getHeaderView. Integer, boolean
 * and string values are stored under caller-supplied keys; the public key constants name the
 * entries that other code uses.
 */
package com.bellaza.camera2.manager;

import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.imagecapture.utils.Settings;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.constant.CameraConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 主要是处理打开镜头后各种View显示的配置的参数的读取保存
 */

public class StatusManager {
    /**
     * Preferences file name shared by every accessor in this class.
     */
    public static final String SP_STORE_FILE_NAME_CAMERA = "camera_file";

    /** 首次点击拍摄 记录key*/
    public final static String CAMERA_CLICK_CAPTURE_FIRST = "first_publish";
    /** 原图 记录key*/
    public final static String NO_FILTER = "no_filter";


    //Live优化引导：
    public final static String SP_KEY_AR_GUIDE = "sp_live_ar_guide";//AR引导
    public final static String SP_KEY_PASTER_GUIDE = "sp_live_paster_guide";//贴图引导

    public final static String SP_KEY_RECORD_TOAST_TIMES = "sp_live_record_toast_times";//录制提示次数

    /**
     * Static hook read by the PatchProxy check in each method; when a replacement is reported, the
     * method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Supplies both the Context for the store and the header view that initStatus updates.
     */
    private ICameraProvider cameraProvider;
    /**
     * Created lazily by whichever accessor runs first, then reused for all later calls.
     */
    private SpStore spStore;
    public StatusManager(ICameraProvider provider){
        cameraProvider = provider;
    }

    /**
     * 获取储存的值，获得参数初始化相机顶部栏。
     */
    public void initStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3832, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3832, new Class[0], Void.TYPE);
            return;
        }
        // Defaults apply when a key is absent: flash 0, grid 0, beauty 3 and delay false.
        int flashMode = getSPStatus("cameraFlash", 0);
        // The ratio is stored as an enum ordinal and defaults to PREVIEW_RATO_THREETOFOUR, so
        // reordering that enum changes what stored values mean.
        int radioStatus = getSPStatus(CameraConstants.CameraViewConfig.CAMERA_RADIO_APPVER, Settings.PREVIEW_RATIO.PREVIEW_RATO_THREETOFOUR.ordinal());
        int gridStatus = getSPStatus("cameraGrid", 0);//格子无，默认
        int beautyStatus = getSPStatus(CameraConstants.CameraViewConfig.CAMERA_BEAUTY_APPVER, 3);

        boolean delayStatus = getSPStatusBoolean("cameraDelay", false);
        cameraProvider.getHeaderView().setFlashMode(flashMode);
        cameraProvider.getHeaderView().setRadio(radioStatus);
        // The grid is saved as an int but shown as on/off: any nonzero value turns it on.
        cameraProvider.getHeaderView().refreshGrid(gridStatus != 0);
        cameraProvider.getHeaderView().setBeautyStatus(beautyStatus);
        cameraProvider.getHeaderView().setDelay(delayStatus);
    }

    public int getSPStatus(String key, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 3833, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key, new Integer(defaultValue)}, this, changeQuickRedirect, false, 3833, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // The same lazy creation is repeated in each accessor, so no separate init call is needed
        // before reading.
        if(spStore==null){
            spStore = new SpStore(cameraProvider.getContext(),SP_STORE_FILE_NAME_CAMERA);
        }
        return spStore.getInt(key, defaultValue);
    }

    public void setSPStatus(String key, int cameraCapture) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(cameraCapture)}, this, changeQuickRedirect, false, 3834, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Integer(cameraCapture)}, this, changeQuickRedirect, false, 3834, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if(spStore==null){
            spStore = new SpStore(cameraProvider.getContext(),SP_STORE_FILE_NAME_CAMERA);
        }
        spStore.putInt(key, cameraCapture);
    }

    public boolean getSPStatusBoolean(String key, boolean defaultValue) {
        // The boolean argument is boxed as a Byte of 1 or 0 to build the PatchProxy argument
        // array.
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3835, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3835, new Class[]{String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if(spStore==null){
            spStore = new SpStore(cameraProvider.getContext(),SP_STORE_FILE_NAME_CAMERA);
        }
        // Returns defaultValue when the key has never been written.
        return spStore.getBoolean(key, defaultValue);
    }

    public void setSPStatusBoolean(String key, boolean cameraCapture) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(cameraCapture ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3836, new Class[]{String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, new Byte(cameraCapture ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3836, new Class[]{String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if(spStore==null){
            spStore = new SpStore(cameraProvider.getContext(),SP_STORE_FILE_NAME_CAMERA);
        }
        spStore.putBoolean(key, cameraCapture);
    }

    public String getSPStatusString(String key, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 3837, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 3837, new Class[]{String.class, String.class}, String.class);
        }
        if(spStore==null){
            spStore = new SpStore(cameraProvider.getContext(),SP_STORE_FILE_NAME_CAMERA);
        }
        // String lookup uses SpStore.get with the caller's default.
        return spStore.get(key, defaultValue);
    }

    public void setSPStatusString(String key, String cameraCapture) {
        if (PatchProxy.isSupport(new Object[]{key, cameraCapture}, this, changeQuickRedirect, false, 3838, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, cameraCapture}, this, changeQuickRedirect, false, 3838, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        if(spStore==null){
            spStore = new SpStore(cameraProvider.getContext(),SP_STORE_FILE_NAME_CAMERA);
        }
        spStore.put(key, cameraCapture);
    }

}
