/*
 * Keeps at most one usable response from the ad refresh endpoint ready for callers. All requests
 * go through a Handler. MSG_REFRESH marks a refresh as running and starts fetchAds.
 * MSG_RE_REFRESH, posted 10 seconds after a failed or unusable response, sends the request back
 * through refreshIfNeeded. A usable response is parked in a one-slot pool: acquire takes it out,
 * which empties the slot, and then asks for the next refresh. Whether anything is fetched depends
 * on the switch_ad_refresh flag of the stored initial data and on the refreshing flag.
 */
package com.bellaza.lib.in.delegate.service.adinfo;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdService {
    private static AdService instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Capacity one: if a response is already waiting, release returns false and the newer response
     * is dropped, so acquire gets the oldest unclaimed one.
     */
    private static Pools.SimplePool<BeanRefresh> refreshPool = new Pools.SimplePool<BeanRefresh>(1);
    /**
     * True from the moment MSG_REFRESH is handled until either network callback runs. While it is
     * set, refreshIfNeeded posts nothing.
     */
    private static volatile boolean refreshing = false;

    private static final int MSG_REFRESH = 1;
    private static final int MSG_RE_REFRESH = 2;

    /**
     * Built on the Looper of the thread that first calls getInstance, so that thread must have
     * one. All fetches and retries start on it.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 24335, new Class[]{Message.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 24335, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
            }
            switch (msg.what) {
                case MSG_REFRESH:
                    refreshing = true;
                    fetchAds();
                    break;
                case MSG_RE_REFRESH:
                    refreshIfNeeded();
                    break;
            }
            return false;
        }
    });

    private AdService() {
        // Field initializers have already run, so the handler exists here, and the first refresh
        // is queued as soon as the instance is created.
        refreshIfNeeded();
    }

    public static AdService getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 24328, new Class[0], AdService.class)) {
            return (AdService) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 24328, new Class[0], AdService.class);
        }
        if (instance == null) {
            instance = new AdService();
        }
        return instance;
    }

    @Nullable
    public BeanRefresh acquire() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24329, new Class[0], BeanRefresh.class)) {
            return (BeanRefresh) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24329, new Class[0], BeanRefresh.class);
        }
        BeanRefresh refresh;
        refresh = refreshPool.acquire();
        refreshIfNeeded();
        handler.removeMessages(MSG_RE_REFRESH);
        return refresh;
    }

    private void refreshIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24330, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24330, new Class[0], Void.TYPE);
            return;
        }
        // Skipped when no context is available, when the switch is off, or while a fetch is
        // running. The refreshing flag is set only when the message is handled, not when it is
        // sent.
        if (ContextProvider.get() != null && LoginPrefs.getInstance(ContextProvider.get()).getInitialData().switch_ad_refresh && !refreshing) {
            Message msg = Message.obtain();
            msg.what = MSG_REFRESH;
            handler.sendMessage(msg);
        }

    }

    private void scheduleRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24331, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24331, new Class[0], Void.TYPE);
            return;
        }
        Message msg = Message.obtain();
        msg.what = MSG_RE_REFRESH;
        // The retry goes back through refreshIfNeeded, so it obeys the same switch and in-progress
        // checks.
        handler.sendMessageDelayed(msg, 10_000L);
    }

    private void fetchAds() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24332, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24332, new Class[0], Void.TYPE);
            return;
        }
        final String apiName = "client/ad/refresh";
        HttpLauncher loader = new HttpLauncher(ContextProvider.get(), 0, Constants.Link.HOST, apiName);
        loader.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 24333, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 24333, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                // succ comes from BaseBean. Both succ and a non-null data are required before the
                // response is offered to acquire.
                BeanRefresh refresh = (BeanRefresh) result;
                if (refresh.succ && refresh.data != null) {
                    refreshPool.release(refresh);
                    // 刷新成功，暂不做动作
                } else {
                    // 返回了数据错误，也各种异常
                    scheduleRetry();
                }
                // This flag is cleared after the retry is scheduled, but the retry only runs 10
                // seconds later, when the flag is already false.
                refreshing = false;
            }

            @Override
            public void doFailure(int errorCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 24334, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 24334, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                scheduleRetry();
                refreshing = false;
            }
        });
        loader.excute(BeanRefresh.class);
    }
}
