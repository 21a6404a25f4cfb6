/*
 * Runs a repeating poll on a Handler. start posts pollTask, pollTask calls poll, and poll either
 * waits 4000 ms or sends GlobalRequest for the logged-in user; both the success and failure
 * callbacks schedule the next run after pollInterval. A successful response with succ set is
 * handed to GlobalMsgUtil. The running flag gates both start and scheduleNext, so after stop no
 * callback reschedules the loop. The Context is held through a SoftReference, and once it has been
 * cleared, poll returns without rescheduling.
 */
package com.bellaza.im.global;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.QAConstants;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;

public class GlobalHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so the object
     * must be built on a thread that has one, and every poll runs there.
     */
    private Handler handler;
    private SoftReference<Context> contextRef;
    private GlobalMsgUtil msgUtil;
    private long pollInterval;
    private boolean running = false;

    private Runnable pollTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5044, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5044, new Class[0], Void.TYPE);
            } else {
                poll();
            }
        }
    };

    public GlobalHelper(Context context) {
        handler = new Handler();
        contextRef = new SoftReference<>(context);
        msgUtil = new GlobalMsgUtil(context);

        // mc_poll_interval is in seconds: "5" gives 5 * 1000 = 5000 ms, while an empty value or
        // text such as "abc" falls back to 2000 ms.
        String time = LoginPrefs.getInstance(context).getInitialData().mc_poll_interval;
        if (TextUtils.isEmpty(time)) {
            pollInterval = 2000;
        } else {
            try {
                pollInterval = Integer.valueOf(time) * 1000;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                pollInterval = 2000;
            }
        }
    }

    private boolean isScreenLocked() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5038, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5038, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return AppUtil.isScreenLoaked(contextRef.get());
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5039, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5039, new Class[0], Void.TYPE);
        } else if (!running && handler != null) {
            // Removing any queued copy before posting keeps a single pollTask in the queue; the
            // first poll runs as soon as the Looper reaches it.
            handler.removeCallbacks(pollTask, null);
            handler.post(pollTask);
            running = true;
        }
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5040, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5040, new Class[0], Void.TYPE);
            return;
        }
        if (handler != null) {
            handler.removeCallbacks(pollTask, null);
            // removeCallbacksAndMessages(null) clears every callback and message on this Handler,
            // not just pollTask.
            handler.removeCallbacksAndMessages(null);
        }
        // A request already in flight still calls back, but scheduleNext then sees running as
        // false and posts nothing.
        running = false;
    }

    private void scheduleNext(long ms) {
        if (PatchProxy.isSupport(new Object[]{new Long(ms)}, this, changeQuickRedirect, false, 5041, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(ms)}, this, changeQuickRedirect, false, 5041, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        // make sure it's only one
        if (running && handler != null) {
            handler.removeCallbacks(pollTask, null);
            // postDelayed counts from now, so the gap is measured from the end of the previous
            // request, not from its start.
            handler.postDelayed(pollTask, ms);
        }
    }

    private void poll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5042, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5042, new Class[0], Void.TYPE);
            return;
        }
        // Returning here posts nothing, so the loop stays idle until stop and then start are
        // called again.
        if (contextRef == null) {
            return;
        }
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        BeanLoginData mLoginData = LoginPrefs.getInstance(context).getLoginData();
        String mUid = null;
        if (mLoginData!=null&&mLoginData.id!=null) {
            mUid = mLoginData.id;
        }
        // The QA pause, a missing user id, and a locked screen or backgrounded app each skip the
        // request and retry after a fixed 4000 ms instead of pollInterval.
        if (Constants.QA_DEBUG && QAConstants.sGlobalPaused) { // qa
            scheduleNext(4000L);
        } else if (TextUtils.isEmpty(mUid)) {
            scheduleNext(4000L);
        } else if (isScreenLocked() || AppUtil.isAppInBackground(context)) {
            scheduleNext(4000L);
        } else {
            GlobalRequest.request(context, new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void doSuccess(Object response) {
                    if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 5045, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 5045, new Class[]{Object.class}, Void.TYPE);
                        return;
                    }
                    // handleResponse runs before scheduling, so the time it takes is added to the
                    // gap before the next poll.
                    handleResponse(response);
                    scheduleNext(pollInterval);
                }

                @Override
                public void doFailure(int code, String message) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 5046, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 5046, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    // A failure reschedules at the same pollInterval as a success, so request
                    // errors do not end the loop.
                    scheduleNext(pollInterval);
                }
            }, mUid);
        }
    }

    static String[] messageTypes = {"zan", "comment", "poke", "watch", "quick_message_type_request", "quick_message_type_communication", "quick_message_type_communication"};
    static int counter = 0;
    void handleResponse(Object response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 5043, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 5043, new Class[]{Object.class}, Void.TYPE);
            return;
        }
        if (response != null) {
            // The cast expects a BeanGlobalLatest, so a response of any other type throws
            // ClassCastException; responses with succ false are dropped without further action.
            BeanGlobalLatest data = (BeanGlobalLatest) response;
            if (data.succ) {
                msgUtil.handleMessage(data);
            }
        }
    }

}
