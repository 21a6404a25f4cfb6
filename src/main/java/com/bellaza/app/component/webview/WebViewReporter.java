/*
 * Sends WebView error and load-timing records to a stats endpoint and keeps unsent ones in
 * SharedPreferences-backed storage. get returns one lazily created instance whose constructor
 * reloads saved errors and costs. reportError and reportCost each send one request and, on
 * failure, put the record back into its set and save the set again. reportAll sends every queued
 * record, removes it from memory, then saves both sets so that only records whose send failed are
 * stored again.
 */
package com.bellaza.app.component.webview;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class WebViewReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = WebViewReporter.class.getSimpleName();
    /**
     * The bean classes do not override equals or hashCode, so these sets compare by identity and
     * records with equal fields are all kept.
     */
    private Set<BeanCost> costBeans = new HashSet<>();
    private Set<BeanError> errorBeans = new HashSet<>();
    /**
     * Both sets are kept as JSON strings under key_error and key_cost in this store.
     */
    private SpStore spStore = new SpStore(ContextProvider.get(), "sp_webview_reporter");

    public static WebViewReporter get() {
        // Unless patched, returns the holder's instance, which the JVM builds once when
        // InstanceHolder is first initialized, so the first get triggers loadRecords.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 429, new Class[0], WebViewReporter.class) ? (WebViewReporter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 429, new Class[0], WebViewReporter.class) : InstanceHolder.instance;
    }

    private WebViewReporter() {
        loadRecords();
    }

    public void reportAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 430, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 430, new Class[0], Void.TYPE);
            return;
        }
        // Each record is removed right after its request is issued; a failing request puts it back
        // through doFailure.
        Iterator<BeanError> it = this.errorBeans.iterator();
        while (it.hasNext()) {
            reportError(it.next());
            it.remove();
        }
        // Saving after the loop writes out whatever is left in the set, which is the failed
        // records re-added so far.
        saveErrors();
        Iterator<BeanCost> it2 = this.costBeans.iterator();
        while (it2.hasNext()) {
            reportCost(it2.next());
            it2.remove();
        }
        saveCosts();
    }

    public void reportError(final BeanError beanError) {
        if (PatchProxy.isSupport(new Object[]{beanError}, this, changeQuickRedirect, false, 431, new Class[]{BeanError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanError}, this, changeQuickRedirect, false, 431, new Class[]{BeanError.class}, Void.TYPE);
            return;
        }
        // Builds one request to the stats endpoint with path, type wvurlerror, a JSON data field
        // holding the error code and core WebView, and the record's timestamp as t.
        HttpLauncher httpLauncher = new HttpLauncher(ContextProvider.get(), 0, "http://stats.example/", "web/r.gif");
        httpLauncher.putParam("path", beanError.url);
        httpLauncher.putParam("type", "wvurlerror");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", (Object) beanError.errorCode);
        jsonObject.put("core", (Object) "WebView");
        httpLauncher.putParam("data", JSON.toJSONString(jsonObject));
        httpLauncher.putParam("t", beanError.timestamp);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object obj) {
            }

            @Override
            public void doFailure(int i, String str) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 436, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 436, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                // Re-queues the failed record and saves right away so it survives a restart.
                WebViewReporter.this.errorBeans.add(beanError);
                WebViewReporter.this.saveErrors();
            }
        });
        httpLauncher.excute();
    }

    public void reportCost(final BeanCost beanCost) {
        if (PatchProxy.isSupport(new Object[]{beanCost}, this, changeQuickRedirect, false, 432, new Class[]{BeanCost.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanCost}, this, changeQuickRedirect, false, 432, new Class[]{BeanCost.class}, Void.TYPE);
            return;
        }
        // Same request as reportError but with type wvtimeline and a data object keyed by the
        // method name; method load with cost 350 gives the entries load:350 and core:"WebView".
        HttpLauncher httpLauncher = new HttpLauncher(ContextProvider.get(), 0, "http://stats.example/", "web/r.gif");
        httpLauncher.putParam("path", beanCost.url);
        httpLauncher.putParam("type", "wvtimeline");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(beanCost.method, (Object) Long.valueOf(beanCost.cost));
        jsonObject.put("core", (Object) "WebView");
        httpLauncher.putParam("data", JSON.toJSONString(jsonObject));
        httpLauncher.putParam("t", beanCost.timestamp);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object obj) {
            }

            @Override
            public void doFailure(int i, String str) {
                if (PatchProxy.isSupport(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 437, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(i), str}, this, changeQuickRedirect, false, 437, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                WebViewReporter.this.costBeans.add(beanCost);
                WebViewReporter.this.saveCosts();
            }
        });
        httpLauncher.excute();
    }

    private void saveErrors() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 433, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 433, new Class[0], Void.TYPE);
            return;
        }
        // Writes the whole current set, replacing the previous string, so an empty set leaves no
        // errors to reload.
        String json = JSON.toJSONString(this.errorBeans);
        this.spStore.put("key_error", json);
    }

    private void saveCosts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 434, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 434, new Class[0], Void.TYPE);
            return;
        }
        String json = JSON.toJSONString(this.costBeans);
        this.spStore.put("key_cost", json);
    }

    /**
     * Parses each key into a new HashSet. A parse exception is printed and leaves that set empty,
     * and the cost set still loads when the error set fails.
     */
    private void loadRecords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 435, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 435, new Class[0], Void.TYPE);
            return;
        }
        try {
            Set<BeanError> storedErrors = JSON.parseObject(this.spStore.get("key_error", ""), new TypeReference<HashSet<BeanError>>() {
            });
            // Nothing stored yet parses to null; keep the empty set then
            if (storedErrors != null) {
                this.errorBeans = storedErrors;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Set<BeanCost> storedCosts = JSON.parseObject(this.spStore.get("key_cost", ""), new TypeReference<HashSet<BeanCost>>() {
            });
            if (storedCosts != null) {
                this.costBeans = storedCosts;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public static class BeanCost implements Serializable {
        /**
         * The time value sent under the method name in the data JSON.
         */
        public long cost;
        public String method;
        /**
         * Kept as a string and sent unchanged as the t parameter.
         */
        public String timestamp;
        public String url;
    }

    public static class BeanError implements Serializable {
        /**
         * Sent as the code entry of the data JSON.
         */
        public String errorCode;
        public String timestamp;
        public String url;
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final WebViewReporter instance = new WebViewReporter();
    }
}
