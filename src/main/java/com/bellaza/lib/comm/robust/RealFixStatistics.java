/*
 * Posts each distinct bug description as a statistics event at most once per installation. An
 * in-memory list covers the running process, and a saved boolean flag covers later launches.
 */
package com.bellaza.lib.comm.robust;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.ContextProvider;

import java.util.ArrayList;
import java.util.List;

public class RealFixStatistics {
    private static List<String> sentKeys = new ArrayList<String>();
    /**
     * Synchronized on the class so that two threads cannot both pass the contains check and post
     * the same key.
     */
    public static synchronized void sendFixStat(Context context, String bugDescription) {
        if (TextUtils.isEmpty(bugDescription)) {
            HotfixLog.w("sendFixStat: bugDescription is empty");
            return;
        }
        // Whitespace is stripped, so "list  index error" becomes the prefix followed by
        // "listindexerror", and descriptions that differ only in spacing share one key; the prefix
        // text comes from ContextProvider rather than the passed context.
        String realFixKey = ContextProvider.get().getString(R.string.um_robust_real_fix_success_prefix)+bugDescription.replaceAll("\\s","");
        if (!sentKeys.contains(realFixKey)) {
            RobustSpHelper spHelper = new RobustSpHelper(context);
            if (spHelper.getBoolean(realFixKey, false)) { //在本地缓存中检测到key已经发送过了，不需要重复发送
                HotfixLog.w(realFixKey +" has sended");
                sentKeys.add(realFixKey);
            } else {
                // The flag and the in-memory entry are saved before posting, so later calls skip
                // this key even if post throws.
                spHelper.putBoolean(realFixKey,true);
                sentKeys.add(realFixKey);
                RobustStatisticsUtil.post(context, realFixKey);
                HotfixLog.i("Send fix key: " + realFixKey);
            }
        }

    }
}
