/*
 * Fluent builder for the settings of an ExposeStatistics batch: HTTP method, host, API path, extra
 * parameters, the key the item ids are sent under, the batch size, and whether a batch is sent as
 * an HTTP request or as a buried-point event. Each setter stores one value and returns the
 * builder. build passes the builder itself to ExposeStatistics, which reads these package-private
 * fields at every flush, so changes made after build still affect that instance.
 */
package com.bellaza.lib.in.statistics.expose;

import android.content.Context;

import com.bellaza.lib.in.statistics.Constant;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class ExposeBuilder {

    public static final int TYPE_EXPOSE = 0;
    public static final int TYPE_BURY_POINT = 1;
    public static ChangeQuickRedirect changeQuickRedirect;

    int httpMethod = 0;
    /**
     * Copied from Constant.HOST when the builder is created, so Statistics.init has to run first
     * or the default host is null.
     */
    String host = Constant.HOST;
    String apiPath;
    Context context;
    HashMap<String, String> httpParams;
    String mainParamKey;
    /**
     * Number of pending ids at which ExposeStatistics.addExposeItem flushes automatically; the
     * default is 10.
     */
    int exposeCount = 10;
    /**
     * TYPE_EXPOSE sends batches through an HTTP request, and TYPE_BURY_POINT sends them as a
     * StatisticsUtil event.
     */
    int exposeType = TYPE_EXPOSE;
    int buryPointId;
    /**
     * When false, an id that is already in the pending batch is ignored instead of being added
     * again.
     */
    boolean repeatable;

    public ExposeBuilder(Context context) {
        // Keeps the application context rather than the context passed in, so the builder does not
        // hold on to a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
        this.httpParams = new HashMap<>();
    }

    public ExposeBuilder addHttpParam(String key, String value) {
        if (PatchProxy.isSupport(new Object[] {key, value}, this, changeQuickRedirect, false, 24859, new Class[] {String.class, String.class}, ExposeBuilder.class)) {
            return (ExposeBuilder) PatchProxy.accessDispatch(new Object[] {key, value}, this, changeQuickRedirect, false, 24859, new Class[] {String.class,
                    String.class}, ExposeBuilder.class);
        }
        httpParams.put(key, value);
        return this;
    }

    public ExposeBuilder method(int method) {
        this.httpMethod = method;
        return this;
    }

    public ExposeBuilder canRepeat(boolean repeatable) {
        this.repeatable = repeatable;
        return this;
    }

    public ExposeBuilder host(String host) {
        this.host = host;
        return this;
    }

    public ExposeBuilder api(String apiPath) {
        this.apiPath = apiPath;
        return this;
    }

    public ExposeBuilder exposeCount(int count) {
        this.exposeCount = count;
        return this;
    }

    public ExposeBuilder type(int type) {
        this.exposeType = type;
        return this;
    }

    /**
     * Event id passed to StatisticsUtil when a batch is flushed as a buried point.
     */
    public ExposeBuilder burnPointId(int buryPointId) {
        this.buryPointId = buryPointId;
        return this;
    }

    /**
     * The comma-joined id string is sent under this key, after the extra parameters.
     */
    public ExposeBuilder mainHttpParamKey(String key) {
        this.mainParamKey = key;
        return this;
    }

    public ExposeStatistics build() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 24860, new Class[] {}, ExposeStatistics.class)) {
            return (ExposeStatistics) PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 24860, new Class[] {}, ExposeStatistics.class);
        }
        return new ExposeStatistics(this);
    }
}
