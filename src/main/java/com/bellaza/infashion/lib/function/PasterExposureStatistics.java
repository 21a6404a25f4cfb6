/*
 * Collects sticker ids that have been shown to the user and reports them to the stats server as
 * one comma-joined "ids" parameter. Ids wait in a pending set. checkAndSend flushes that set once
 * it holds 50 ids not reported before, and sendAllRemain flushes whatever is left. Before each
 * flush, filterHasHad drops ids already in the sent set, so an id is reported at most once until
 * clear() empties both sets. The single instance and its two sets are shared by all callers
 * without locking.
 */
package com.bellaza.infashion.lib.function;

import android.content.Context;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.util.LogUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * @Description:贴纸曝光统计小助手
 */
public class PasterExposureStatistics {
    /**
     * Robust redirect field. Each method first asks PatchProxy whether a redirect applies to it,
     * and if so forwards the call and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = PasterExposureStatistics.class.getSimpleName();


    /**
     * Application context held statically. It is replaced on every instance() call and read only
     * when sendToServer builds a request.
     */
    private static Context mContext;
    private static PasterExposureStatistics sPasterExposure;
    /**
     * Ids already sent. The set only grows until clear(), and it is used to filter the pending set
     * before each flush.
     */
    private Set<String> mPasterIdSetSended = new HashSet<>();//已经发送过的贴纸ID
    /**
     * Pending ids. Because this is a HashSet, the same id shown several times before a flush
     * counts once toward the threshold of 50.
     */
    private Set<String> mPasterIdSetNew = new HashSet<>();//待发送的新贴纸ID

    private PasterExposureStatistics() {}

    /**
     * Creates the singleton lazily without synchronization. On every call it refreshes mContext
     * with the argument's application context, or with BaseApplication's instance when the
     * argument is null, so no Activity is held statically.
     */
    public static PasterExposureStatistics instance(Context context){
        if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,10223,new Class[]{Context.class},PasterExposureStatistics.class)){
            return (PasterExposureStatistics) PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,10223,new Class[]{Context.class},PasterExposureStatistics.class);
        }
        if (sPasterExposure == null) {
            sPasterExposure = new PasterExposureStatistics();
        }
        if (context != null) {
            mContext = context.getApplicationContext();
        } else {
            mContext = BaseApplication.getInstance();
        }
        return sPasterExposure;
    }

    /**
     * 记录一条被曝光过的贴纸
     */
    public void recordExposured(String pasterId) {
        if(PatchProxy.isSupport(new Object[]{pasterId},this,changeQuickRedirect,false,10224,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{pasterId},this,changeQuickRedirect,false,10224,new Class[]{String.class},void.class);
            return;
        }
        // A null id is ignored. Every id that is added triggers the threshold check.
        if (pasterId != null) {
            mPasterIdSetNew.add(pasterId);
            checkAndSend();
        }
    }

    /**
     * 记录一组被曝光过的贴纸
     */
    public void recordExposuredForPasterList(List<String> idList) {
        if(PatchProxy.isSupport(new Object[]{idList},this,changeQuickRedirect,false,10225,new Class[]{List.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{idList},this,changeQuickRedirect,false,10225,new Class[]{List.class},void.class);
            return;
        }
        if (idList == null) {
            return;
        }
        // Ids are added and checked one at a time, so a flush can happen partway through the list,
        // and later ids start a new pending set. A null entry ends the loop, and the ids after it
        // in the list are not recorded.
        for (String pasterId : idList) {
            if (pasterId != null) {
                mPasterIdSetNew.add(pasterId);
                checkAndSend();
            } else {
                return;
            }
        }
    }

    /**
     * 记录一组被曝光过的贴纸并立即发送
     */
    public void recordExposuredForPasterListAndSend(List<String> idList) {
        if(PatchProxy.isSupport(new Object[]{idList},this,changeQuickRedirect,false,10226,new Class[]{List.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{idList},this,changeQuickRedirect,false,10226,new Class[]{List.class},void.class);
            return;
        }
        if (idList == null || idList.size() == 0) {
            return;
        }
        // Null entries are skipped here rather than ending the loop. The whole list is then
        // flushed at once, whatever its size.
        for (String pasterId : idList) {
            if (pasterId != null) {
                mPasterIdSetNew.add(pasterId);
            } else {
                continue;
            }
        }
        sendAllRemain();
    }

    /**
     * Forgets both pending and sent ids, so ids seen earlier can be queued and reported again.
     */
    public void clear(){
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,10227,new Class[]{},void.class)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,10227,new Class[]{},void.class);
            return;
        }
        mPasterIdSetNew.clear();
        mPasterIdSetSended.clear();
    }

    /**
     * 把剩余的贴纸id发给服务器
     */
    public void sendAllRemain() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,10228,new Class[]{},void.class)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,10228,new Class[]{},void.class);
            return;
        }
        // Filtering first drops ids that were already reported. If nothing new remains, no request
        // is made.
        filterHasHad();
        if (mPasterIdSetNew.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Each id moves to the sent set while the string is built. For example, {a,b} becomes
            // "a,b,", and the trailing comma is cut before sending.
            for (String pasterID : mPasterIdSetNew) {
                sb.append(pasterID).append(",");
                mPasterIdSetSended.add(pasterID);
            }
            mPasterIdSetNew.clear();
            if (sb.length() > 1) {
                sb.setLength(sb.length() - 1);
                sendToServer(sb.toString());
            }
        }
    }

    /**
     * 检查贴纸数量，一次发50个
     */
    private void checkAndSend() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,10229,new Class[]{},void.class)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,10229,new Class[]{},void.class);
            return;
        }
        // The cheap size check comes first. Filtering can then bring the count below 50: for
        // example, 50 pending ids with 3 already sent leaves 47, and nothing is sent until more
        // ids arrive.
        if (mPasterIdSetNew.size() >= 50) {
            filterHasHad();
            if (mPasterIdSetNew.size() >= 50) {
                // The record methods add one id per check, and sendAllRemain always leaves the set
                // empty, so the set holds exactly 50 ids when this branch runs.
                StringBuilder sb = new StringBuilder();
                for (String pasterID : mPasterIdSetNew) {
                    sb.append(pasterID).append(",");
                    mPasterIdSetSended.add(pasterID);
                }
                mPasterIdSetNew.clear();
                if (sb.length() > 0) {
                    sb.setLength(sb.length() - 1);
                    sendToServer(sb.toString());
                }
            }
        }
    }

    private void filterHasHad() {
        if(PatchProxy.isSupport(new Object[]{},this,changeQuickRedirect,false,10230,new Class[]{},void.class)){
            PatchProxy.accessDispatch(new Object[]{},this,changeQuickRedirect,false,10230,new Class[]{},void.class);
            return;
        }
        Iterator<String> it = mPasterIdSetNew.iterator();
        while (it.hasNext()) {
            String next = it.next();
            if (mPasterIdSetSended.contains(next)) {
                it.remove();
            }
        }
    }

    /**
     * Builds a new request to the paster_exposure path on HOST_STATS1 with client type 1 and the
     * ids parameter. The response is parsed into BaseBean, and nothing here reads it.
     */
    private void sendToServer(String idsCommaSplitted) {
        if(PatchProxy.isSupport(new Object[]{idsCommaSplitted},this,changeQuickRedirect,false,10231,new Class[]{String.class},void.class)){
            PatchProxy.accessDispatch(new Object[]{idsCommaSplitted},this,changeQuickRedirect,false,10231,new Class[]{String.class},void.class);
            return;
        }
        LogUtil.d(TAG, "sendToServer: " + idsCommaSplitted);
        HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST_STATS1, "onepiece/paster_exposure.html");
        httpLauncher.setClientType(1);
        httpLauncher.putParam("ids", idsCommaSplitted);
        httpLauncher.excute(BaseBean.class);
    }

}
