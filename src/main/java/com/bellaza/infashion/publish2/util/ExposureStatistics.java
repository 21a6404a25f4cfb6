/*
 * Collects ids reported as shown on screen and uploads them to a stats endpoint as comma-joined
 * batches, so each id is reported at most once until clear() is called. A lazily created shared
 * instance holds two sets: ids waiting to be sent and ids already sent. Single-id and list
 * recording add to the waiting set and call checkAndSend, which uploads only once 50 unsent ids
 * are waiting. sendAllRemain and the list-and-send variant upload whatever is waiting, and both
 * upload paths first drop ids already sent. The two static statistics methods log a numbered event
 * and do not touch the sets.
 */
package com.bellaza.infashion.publish2.util;

import android.content.ContentValues;
import android.content.Context;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ExposureStatistics {
    /**
     * When PatchProxy reports a replacement through this field, each method below hands its
     * arguments to PatchProxy.accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG = "PasterGroupExposureStatistics";
    private static ExposureStatistics sPlayExposure;
    /**
     * Static and overwritten by every instance() call, so uploads use the context from the most
     * recent call.
     */
    private static Context mContext;

    // 已经发送过的id集合
    private Set<String> mPasterIdSetSended = new HashSet<>();

    // 还未发送的id集合
    private Set<String> mPasterIdSetNew = new HashSet<>();

    private ExposureStatistics() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object afterwards. A
     * non-null context is reduced to its application context, and a null one falls back to
     * ContextProvider.get().
     */
    public static ExposureStatistics instance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 19748, new Class[]{Context.class}, ExposureStatistics.class)) {
            return (ExposureStatistics) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 19748, new Class[]{Context.class}, ExposureStatistics.class);
        }
        if (sPlayExposure == null) {
            sPlayExposure = new ExposureStatistics();
        }
        if (context != null) {
            mContext = context.getApplicationContext();
        } else {
            mContext = ContextProvider.get();
        }
        return sPlayExposure;
    }

    /**
     * Queues one id and ignores null. An id already waiting leaves the HashSet unchanged, so it
     * does not count twice toward the batch size.
     */
    public void recordExposured(String id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 19749, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 19749, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (id == null)
            return;
        mPasterIdSetNew.add(id);
        checkAndSend();
    }

    /**
     * Checks for a batch after each added id, so a long list can trigger an upload partway through
     * while the rest of the list stays queued.
     */
    public void recordExposuredForPasterList(List<String> pasterList) {
        if (PatchProxy.isSupport(new Object[]{pasterList}, this, changeQuickRedirect, false, 19750, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterList}, this, changeQuickRedirect, false, 19750, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (pasterList == null)
            return;
        for (String id : pasterList) {
            if (id == null)
                return;
            mPasterIdSetNew.add(id);
            checkAndSend();
        }
    }

    /**
     * Adds every non-null id and then flushes the queue once, however few ids it holds. A null or
     * empty list returns before flushing, so ids already queued stay waiting.
     */
    public void recordExposuredForPasterListAndSend(List<String> pasterList) {
        if (PatchProxy.isSupport(new Object[]{pasterList}, this, changeQuickRedirect, false, 19751, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterList}, this, changeQuickRedirect, false, 19751, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (pasterList == null || pasterList.size() == 0)
            return;
        for (String id : pasterList) {
            if (id == null)
                continue;
            mPasterIdSetNew.add(id);
        }
        sendAllRemain();
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19752, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19752, new Class[0], Void.TYPE);
            return;
        }
        // Emptying the sent set too means an id recorded after this is uploaded again, even if it
        // went out before.
        mPasterIdSetNew.clear();
        mPasterIdSetSended.clear();
    }

    public void sendAllRemain() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19753, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19753, new Class[0], Void.TYPE);
            return;
        }
        // Removing already-sent ids first keeps each id to one upload per clear() cycle.
        filterHasHad();
        if (mPasterIdSetNew.isEmpty()){
            return;
        }
        // For waiting ids a, b and c the builder holds "a,b,c," before the trailing comma is cut,
        // in HashSet iteration order rather than recording order.
        StringBuilder builder = new StringBuilder();
        for (String id : mPasterIdSetNew) {
            builder.append(id).append(",");
            // Ids move to the sent set before the request is made, so later calls never include
            // them again whatever the request's outcome.
            mPasterIdSetSended.add(id);
        }
        mPasterIdSetNew.clear();
        if (builder.length() > 1) {
            builder.setLength(builder.length() - 1);// 去掉最后一个","
            sendToServer(builder.toString());
        }
    }

    private void checkAndSend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19754, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19754, new Class[0], Void.TYPE);
            return;
        }
        // This cheap size test comes first, so filtering runs only when a full batch may be
        // waiting.
        if (mPasterIdSetNew.size() < 50)
            return;

        filterHasHad();

        // Re-checked after filtering: 50 waiting ids of which 3 were already sent leave 47, which
        // stay queued until more arrive or sendAllRemain runs.
        if (mPasterIdSetNew.size() < 50)
            return;

        StringBuilder builder = new StringBuilder();
        for (String id : mPasterIdSetNew) {
            builder.append(id).append(",");
            mPasterIdSetSended.add(id);
        }
        mPasterIdSetNew.clear();
        if (builder.length() > 0) {
            builder.setLength(builder.length() - 1);// 去掉最后一个","
            sendToServer(builder.toString());
        }
    }

    /**
     * Iterator.remove lets entries be dropped while walking the set without a
     * ConcurrentModificationException.
     */
    private void filterHasHad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19755, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19755, new Class[0], Void.TYPE);
            return;
        }
        Iterator<String> iterator = mPasterIdSetNew.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            if (mPasterIdSetSended.contains(id))
                iterator.remove();
        }
    }

    private void sendToServer(String ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, 19756, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, 19756, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Posts the batch as the ids parameter to onepiece/play_exposure.html on the stats host,
        // with client type 1. The reply type is BaseBean, and the return value of excute is not
        // used here.
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST_STATS1, "onepiece/play_exposure.html");
        launcher.setClientType(1);
        launcher.putParam("ids", ids);
        launcher.excute(BaseBean.class);
    }

    /**
     * Sends the event number to StatisticsUtil.Umeng and then posts it through StatisticsUtil. cv
     * is passed as extra values only when it is non-null.
     */
    public static void statistics(Context context, int umengEvent, ContentValues cv) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(umengEvent), cv}, null, changeQuickRedirect, true, 19757, new Class[]{Context.class, Integer.TYPE, ContentValues.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(umengEvent), cv}, null, changeQuickRedirect, true, 19757, new Class[]{Context.class, Integer.TYPE, ContentValues.class}, Void.TYPE);
            return;
        }
        StatisticsUtil.Umeng.onEvent(umengEvent);
        if (cv == null) {
            StatisticsUtil.post(context, umengEvent);
        } else {
            StatisticsUtil.post(context, umengEvent, cv);
        }
    }

    /**
     * Behaves like the three-argument form with no extra values.
     */
    public static void statistics(Context context, int umengEvent) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(umengEvent)}, null, changeQuickRedirect, true, 19758, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(umengEvent)}, null, changeQuickRedirect, true, 19758, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        statistics(context, umengEvent, null);
    }
}
