/*
 * Watches response codes and forces a strategy refresh for the default host when 5xx errors
 * cluster in time, while throttling refreshes per host to at most one a minute. Events arrive
 * through invoke: event 0 carries a response code, event 1 a host to refresh. Error timestamps and
 * per-host refresh times are each guarded by locking on their own collection.
 */
package anet.channel.failover;

import anet.channel.strategy.StrategyCenter;
import anet.channel.strategy.StrategyDefaults;
import anet.channel.util.ALog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class FailOverHandler extends HandlerBase {

    List<Long> recentErrors = new LinkedList<Long>();

    HashMap<String, Long> lastRefreshTimes = new HashMap<String, Long>();

    FailOverHandler() {
    }

    @Override
    protected Object invoke(int event, Object... args) {
        switch (event) {
            case 0: {
                int code = (Integer) args[0];
                onResponseCode(code);
            }
                // Event 0 falls through to defaultResult after recording the code; only event 1
                // returns handledResult.
                break;
            case 1: {
                String host = (String) args[0];
                refreshStrategy(host);
                return handledResult;
            }
        }
        return defaultResult;
    }

    /**
     * 记录最近的5xx错误，若连续六次错误均在1分钟内，则强制刷新策略
     */
    public void onResponseCode(int code) {
        if (ALog.isPrintLog(1)) {
            ALog.d("awcn.FailOverHandler", "FailOverHandler hook onResponseCode", null);
        }

        if (code >= 500 && code < 600) {
            synchronized (recentErrors) {
                // The list holds at most five timestamps. On a further 5xx the oldest is removed;
                // if it is within 60000 ms of now a refresh fires and the window is emptied,
                // otherwise the new time is added, keeping a sliding window of five.
                if (recentErrors.size() < 5) {
                    recentErrors.add(System.currentTimeMillis());
                } else {
                    long pre = recentErrors.remove(0);
                    long curr = System.currentTimeMillis();
                    if (curr - pre <= 60000) {
                        // refresh strategy
                        refreshStrategy(StrategyDefaults.getDefaultHost());
                        recentErrors.clear();
                    } else {
                        recentErrors.add(curr);
                    }
                }
            }
        } else {
            // Any code outside 500-599 breaks the run and empties the window.
            synchronized (recentErrors) {
                recentErrors.clear();
            }
        }

    }

    private void refreshStrategy(String host) {
        long now = System.currentTimeMillis();
        synchronized (lastRefreshTimes) {
            Long last = lastRefreshTimes.get(host);
            // The first refresh for a host always passes; later ones need more than 60000 ms since
            // the last accepted one. Example: accepted at t=0, a request at t=30000 is dropped
            // without updating the time, one at t=60001 proceeds.
            if (last == null || now - last > 60000) {
                lastRefreshTimes.put(host, now);
                StrategyCenter.getInstance().forceRefreshStrategy(host);
            }
        }
    }
}
