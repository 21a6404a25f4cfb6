/*
 * Polls the server for global updates on the constructing thread's Handler while started. start
 * posts one run, and each run reads the logged-in uid. If the QA pause is on, no user is logged
 * in, the screen is locked or the app is in the background, the run reschedules after 4000 ms.
 * Otherwise it sends GlobalRequest, and both success and failure reschedule after the configured
 * interval. Successful responses go to GlobalMsgUtil. isRunning gates both start and every
 * reschedule, so stop ends the loop even while a request is in flight.
 */
package com.bellaza.infashion.main.global;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.QAConstants;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AppUtil;

import java.lang.ref.SoftReference;

public class GlobalHelper {
    /**
     * Poll delay in milliseconds when the configured interval is missing or not an integer.
     */
    private static final long DEFAULT_INTERVAL = 2000;
    private static final long DEFAULT_MIN_INTERVAL = 1000;
    /**
     * Delay in milliseconds before checking again when a poll is skipped.
     */
    private static final long DEFAULT_EMPTY_INTERVAL = 4000;

    /**
     * Handler() binds to the constructing thread's Looper, so the helper must be created on a
     * thread that has one, and every run happens there.
     */
    private Handler mHandler = new Handler();
    private boolean isRunning = false;
    /**
     * Soft reference, so the helper does not hold the context strongly; once it is cleared,
     * handleLoop does nothing and the loop stops without rescheduling.
     */
    private SoftReference<Context> mWeakContext;
    private GlobalMsgUtil mGlobalMsgUtil;
    private long mMcInterval;

    private boolean isScreenLocked(){
        return AppUtil.isScreenLoaked(mWeakContext.get());
    }

    public GlobalHelper(Context context) {
        mWeakContext = new SoftReference<>(context);
        mGlobalMsgUtil = new GlobalMsgUtil(context);
       String interval = LoginPrefs.getInstance(context).getInitialData().mc_poll_interval;
       if(TextUtils.isEmpty(interval)){
        mMcInterval = DEFAULT_INTERVAL;
       }else {
        try{
        // mc_poll_interval is in seconds: "5" gives 5000 ms, while a value such as "2.5" throws
        // NumberFormatException and falls back to 2000 ms.
        mMcInterval = Integer.valueOf(interval) * 1000;
        }catch (NumberFormatException e){
        e.printStackTrace();
        mMcInterval = DEFAULT_INTERVAL;
        }
       }
    }


    /**
     * Removes any pending run first so start cannot leave two runs queued; calling it while
     * already running does nothing.
     */
    public void start(){
        if(!isRunning && mHandler != null) {
            mHandler.removeCallbacks(mRequest, null);
            mHandler.post(mRequest);
            isRunning = true;
        }
    }

    public void stop(){
        if(mHandler != null) {
            mHandler.removeCallbacks(mRequest, null);
            // removeCallbacksAndMessages(null) clears every callback and message on this handler,
            // not only the poll.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Clearing the flag makes request ignore a reschedule from a response that is still in
        // flight.
        isRunning = false;
    }

    /**
     * Reschedules only while running, and removes the pending run first so at most one run is
     * queued.
     */
    private void request(long delay){
        if(isRunning && mHandler != null) {
            mHandler.removeCallbacks(mRequest, null);
            mHandler.postDelayed(mRequest, delay);
        }
    }

    private Runnable mRequest = new Runnable() {
        @Override
        public void run() {
            handleLoop();
        }
    };

    private void handleLoop(){
        if(mWeakContext != null){
            Context c = mWeakContext.get();
            if(c != null) {
                BeanLoginData data = LoginPrefs.getInstance(c).getLoginData();
                String uid = null;
                // A missing login or id leaves uid null, which the empty check below treats as
                // logged out.
                if(data != null && data.id != null) {
                    uid = data.id;
                }
                // The QA pause check comes first, so a paused debug build never sends a request,
                // even when a user is logged in.
                if(Constants.QA_DEBUG && QAConstants.sGlobalPaused){
                    request(DEFAULT_EMPTY_INTERVAL);
                }else if(TextUtils.isEmpty(uid)){
                    request(DEFAULT_EMPTY_INTERVAL);
                }else if(isScreenLocked() || AppUtil.isAppInBackground(c)){
                    request(DEFAULT_EMPTY_INTERVAL);
                }else {
                    HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
                        @Override
                        public void doSuccess(Object object) {
                            handleMessage(object);
                            request(mMcInterval);
                        }
                        @Override
                        public void doFailure(int code, String reponse) {
                            request(mMcInterval);
                        }
                    };
                    // The next run is scheduled only from the listener, so polling waits for each
                    // response before counting the next interval.
                    GlobalRequest.request(c, listener, uid);
                }
            }
        }
    }

    void handleMessage(Object object){
        if(object != null){
            // The cast assumes GlobalRequest delivers a BeanGlobalLatest; responses without succ
            // set are dropped.
            BeanGlobalLatest bean = (BeanGlobalLatest)object;
            if(bean.succ) {
                mGlobalMsgUtil.handleMessage(bean);
            }
        }
    }

    static String[] TYPES = {
            "zan", "comment", "poke", "watch", "quick_message_type_request", "quick_message_type_communication", "quick_message_type_communication"
    };
    static int TYPE = 0;
}
