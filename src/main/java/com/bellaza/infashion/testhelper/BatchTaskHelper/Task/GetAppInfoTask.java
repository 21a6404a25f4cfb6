/*
 * Collects app and device facts into a BeanAppInfo. These are the UDID, the user's id and number
 * when login data exists, the API version constant, the device model and the OS release. It
 * returns them in a DetectNetworkResult built with the task id. When the attachment is a
 * BeanDetectNetworkStatistics, the same bean also goes into its app-info slot.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Task;

import android.content.Context;
import android.os.Build;

import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.IdGenerator;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanAppInfo;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanDetectNetworkStatistics;

public class GetAppInfoTask extends BaseTask<DetectNetworkResult> {

    private Context mContext;

    public GetAppInfoTask(String id, Context context) {
        super(id);
        mContext = context;
    }

    @Override
    public DetectNetworkResult doTask(Object objAttach) throws Exception {
        DetectNetworkResult result = new DetectNetworkResult(mId);
        BeanAppInfo beanAppInfo = new BeanAppInfo();
        // 需要保存的信息：登陆信息、UDID、版本、系统
        String udid = IdGenerator.getInstance().getUdid();
        BeanLoginData data = LoginPrefs.getInstance(mContext).getLoginData();
        // 已登录时记录用户id和号码
        if (data != null)
        {
            // Reached only when login data exists; otherwise these two setters are not called and
            // the fields keep BeanAppInfo's own defaults.
            beanAppInfo.setUid(data.id);
            beanAppInfo.setInNumber(data.number);
        }
        beanAppInfo.setUdid(udid);
        beanAppInfo.setInVersion(Constants.API_VERSION);
        beanAppInfo.setModel(android.os.Build.MODEL);
        // No space is inserted, so release "9" gives "Android9".
        String systemType = "Android" + android.os.Build.VERSION.RELEASE;
        beanAppInfo.setSystem(systemType);

        result.setDescription("App 基本信息");
        result.setDataSource(beanAppInfo);
        if(objAttach != null && objAttach instanceof BeanDetectNetworkStatistics){
            ((BeanDetectNetworkStatistics)objAttach).setAppInfo(beanAppInfo);
        }
        return result;
    }

    /**
     * 获取手机型号，系统等信息
     * */
    private String getHandSetInfo(){
        // Returns model, SDK and release as one comma-joined line; this text is separate from what
        // doTask stores.
        StringBuffer sb = new StringBuffer();
        sb.append("手机型号:").append(Build.MODEL)
                .append(",SDK版本:").append(Build.VERSION.SDK)
                .append(",系统版本:").append(Build.VERSION.RELEASE);
        return sb.toString();
    }
}
