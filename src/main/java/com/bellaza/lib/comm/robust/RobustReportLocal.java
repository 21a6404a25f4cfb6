/*
 * Robust callback that only logs list and patch fetch events and log notices. On a successful
 * apply it stores the patch's general id in HotFixManager's static field. Failed applies and
 * exceptions are recorded through EarlierStatistics, not posted over the network. It keeps no
 * state of its own and writes nothing to preferences.
 */
package com.bellaza.lib.comm.robust;

import android.content.ContentValues;

import com.meituan.robust.Patch;
import com.meituan.robust.RobustCallBack;

import java.util.List;

public class RobustReportLocal implements RobustCallBack {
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
        HotfixLog.i("RobustReportLocal robust arrived in onPatchApplied result: " + result + " for " + patch.getName());
        // The app hash, general id and name identify the patch in the record; the values are built
        // on every call but are only recorded when the apply fails.
        ContentValues values = new ContentValues();
        values.put("apk_hash", patch.getAppHash());
        values.put("general_id", patch.getGeneralId());
        values.put("patch_name", patch.getName());
        if (result) {
            // A shared static field, so the last successful apply from either reporter decides its
            // value.
            HotFixManager.sCurrentPatchedPatchId = patch.getGeneralId();
        } else {
            EarlierStatistics.record(R.string.um_robust_local_apply_fail, values);
        }
    }

    @Override
    public void logNotify(String s, String s1) {
        HotfixLog.i("RobustReportLocal robust arrived in logNotify " + s + " where: " + s1);
    }

    @Override
    public void exceptionNotify(Throwable throwable, String s) {
        throwable.printStackTrace();
        HotfixLog.w("RobustReportLocal robust arrived in exceptionNotify " + s);
        ContentValues values = new ContentValues();
        // formatException turns the throwable into text for the record, and "where" carries the
        // location string that Robust passes in.
        values.put("exception", HotFixUtils.formatException(throwable));
        values.put("where", s);
        EarlierStatistics.record(R.string.um_robust_local_exception, values);
    }
}
