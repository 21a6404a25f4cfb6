/*
 * Robust callback that reports patch results to the statistics endpoint through
 * RobustStatisticsUtil and saves patch state. It is built with the PatchData that the patch came
 * from. On a successful apply it marks the first item applied, saves the whole PatchData as JSON
 * in shared preferences, sets HotFixManager's current patch id and posts a success event. Failed
 * applies and exceptions post their own events.
 */
package com.bellaza.lib.comm.robust;

import android.content.ContentValues;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.Patch;
import com.meituan.robust.RobustCallBack;

import java.util.List;

public class RobustReportRemote implements RobustCallBack {

    private Context context;
    /**
     * May be null; onPatchApplied then skips the preference update but still sets the id and posts
     * success.
     */
    private RobustPatchInfo.PatchData patchData;
    private RobustSpHelper spHelper;

    public RobustReportRemote(Context context, RobustPatchInfo.PatchData patchData) {
        this.context = context;
        this.patchData = patchData;
        spHelper = new RobustSpHelper(context);
    }

    @Override
    public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
        HotfixLog.i(" robust arrived in onPatchListFetched");
    }

    @Override
    public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
        HotfixLog.i(" robust arrived in onPatchFetched");
    }

    @Override
    public void onPatchApplied(boolean result, Patch patch) {
        HotfixLog.i("RobustReportRemote robust arrived in onPatchApplied  result: " + result + " for " + patch.getName());
        ContentValues values = new ContentValues();
        values.put("apk_hash", patch.getAppHash());
        values.put("general_id", patch.getGeneralId());
        values.put("patch_name", patch.getName());
        if (result) {
            // Only item 0 is marked; with a null or empty list nothing is saved.
            if (patchData != null && patchData.patch_list != null && patchData.patch_list.size() > 0) {
                patchData.patch_list.get(0).isApplied = true;
                // The stored JSON includes the isApplied flag just set, so a later read of this
                // key sees the patch as applied.
                spHelper.putValue(RobustConstants.SP_KEY_PATCHDATA, JSON.toJSONString(patchData));
            }
            HotFixManager.sCurrentPatchedPatchId = patch.getGeneralId();
            // post may hand the send to the main thread, so the event can go out after this
            // callback returns.
            RobustStatisticsUtil.post(context, R.string.um_robust_apply_succ, values);
        } else {
            RobustStatisticsUtil.post(context, R.string.um_robust_apply_fail, values);
        }
    }

    @Override
    public void logNotify(String s, String s1) {
        HotfixLog.i("RobustReportRemote robust arrived in logNotify " + s + " where: " + s1);
    }

    @Override
    public void exceptionNotify(Throwable throwable, String s) {
        throwable.printStackTrace();
        HotfixLog.w("RobustReportRemote robust arrived in exceptionNotify " + s);
        ContentValues values = new ContentValues();
        values.put("exception", HotFixUtils.formatException(throwable));
        values.put("where", s);
        RobustStatisticsUtil.post(context, R.string.um_robust_exception, values);
    }
}
