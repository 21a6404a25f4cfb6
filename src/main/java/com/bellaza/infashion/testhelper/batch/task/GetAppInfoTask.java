/*
 * A batch task step that gathers app and device details for a network diagnosis. doTask fills a
 * BeanAppInfo from the stored login data, the device id generator, the API version constant and
 * the Build fields. It then wraps the bean in a DetectNetworkResult labelled as basic app
 * information. When the previous result passed in is a BeanDetectNetworkStatistics report, the
 * same bean is also attached to it, so the report's app_info carries it.
 */
package com.bellaza.infashion.testhelper.batch.task;

import android.content.Context;
import android.os.Build;

import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.download.BaseTask;
import com.bellaza.infashion.lib.http.IdGenerator;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.testhelper.batch.bean.BeanAppInfo;
import com.bellaza.infashion.testhelper.batch.bean.BeanDetectNetworkStatistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetAppInfoTask extends BaseTask<DetectNetworkResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * In the code shown, used only to reach the login preferences.
     */
    private Context mContext;

    public GetAppInfoTask(String id, Context context) {
        super(id);
        mContext = context;
    }

    @Override
    public DetectNetworkResult doTask(Object preResult) throws Exception {
        if(PatchProxy.isSupport(new Object[]{preResult}, this, changeQuickRedirect, false, 21041, new Class[]{Object.class}, DetectNetworkResult.class)){
            return (DetectNetworkResult) PatchProxy.accessDispatch(new Object[]{preResult}, this, changeQuickRedirect, false, 21041, new Class[]{Object.class}, DetectNetworkResult.class);
        }
        // Tags the result with mId, the task id held by the base task.
        DetectNetworkResult result = new DetectNetworkResult(mId);
        BeanAppInfo info = new BeanAppInfo();

        String udid = IdGenerator.getInstance().getUdid();
        BeanLoginData loginData = LoginPrefs.getInstance(mContext).getLoginData();
        // Without saved login data, uid and inNumber stay empty, so BeanAppInfo.getPrintString
        // leaves out their lines.
        if(loginData != null) {
            info.setUid(loginData.id);
            info.setInNumber(loginData.number);
        }
        info.setUdid(udid);
        info.setInVersion(Constants.API_VERSION);
        info.setModel(android.os.Build.MODEL);
        // No space is inserted, so release 10 gives Android10.
        info.setSystem("Android" + android.os.Build.VERSION.RELEASE);

        result.setDescription("App 基本信息");
        result.setDataSource(info);

        // Any other previous result, including null, is ignored, and only the returned result
        // holds the info.
        if(preResult != null && preResult instanceof BeanDetectNetworkStatistics) {
            ((BeanDetectNetworkStatistics)preResult).setAppInfo(info);
        }

        return result;
    }

    private String getHandSetInfo() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21042, new Class[0], String.class)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21042, new Class[0], String.class);
        }
        // Builds one comma-separated line of model, SDK and release, each after its own label.
        String handSetInfo = "手机型号:"+ android.os.Build.MODEL
                + ",SDK版本:"+ android.os.Build.VERSION.SDK
                + ",系统版本:"+ android.os.Build.VERSION.RELEASE;
        return handSetInfo;
    }
}
