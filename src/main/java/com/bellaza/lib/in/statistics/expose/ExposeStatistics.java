/*
 * Collects item ids and sends them in batches, using the settings of the ExposeBuilder that
 * created it. addExposeItem adds ids and flushes once the pending count reaches the builder's
 * exposeCount, while send flushes whatever is pending. A flush joins the ids with commas, clears
 * the list, and then either fires an HTTP request through HttpLauncher or records an event through
 * StatisticsUtil, depending on the builder's type.
 */
package com.bellaza.lib.in.statistics.expose;

import android.content.ContentValues;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ExposeStatistics {

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<String> exposeItems;
    private ExposeBuilder builder;

    /**
     * Package-private, so instances are created only through ExposeBuilder.build.
     */
    ExposeStatistics(ExposeBuilder builder) {
        this.builder = builder;
        this.exposeItems = new ArrayList<>();
    }

    public void addExposeItem(String itemId) {
        if (PatchProxy.isSupport(new Object[] {itemId}, this, changeQuickRedirect, false, 24861, new Class[] {String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {itemId}, this, changeQuickRedirect, false, 24861, new Class[] {String.class}, void.class);
            return;
        }
        // The duplicate check covers only ids that are still pending; after a flush clears the
        // list, the same id can be added again.
        if (exposeItems.contains(itemId) && !builder.repeatable) {
            return;
        }
        exposeItems.add(itemId);
        // For example, with exposeCount 10 the tenth distinct id triggers a flush. With a type
        // other than the two constants, nothing is sent and the list keeps growing.
        if (exposeItems.size() >= builder.exposeCount) {
            if (builder.exposeType == ExposeBuilder.TYPE_EXPOSE) {
                expose();
            } else if (builder.exposeType == ExposeBuilder.TYPE_BURY_POINT) {
                buryPoint();
            }
        }
    }

    @Deprecated
    public void buryPoint() {
        // An empty batch is skipped, so no event is recorded with an empty id string.
        if (exposeItems.isEmpty()) return;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < exposeItems.size(); i++) {
            // Adds a comma after every id except the last, so the ids a, b and c become "a,b,c".
            sb.append(i != exposeItems.size() - 1 ? exposeItems.get(i) + "," : exposeItems.get(i));
        }
        // The list is cleared before sending, so these ids are gone even if the event call that
        // follows throws.
        exposeItems.clear();
        ContentValues params = new ContentValues();
        for (String key : builder.httpParams.keySet()) {
            params.put(key, builder.httpParams.get(key));
        }
        // This is put after the extra parameters, so the joined ids overwrite any extra parameter
        // stored under the same key.
        params.put(builder.mainParamKey, sb.toString());
        StatisticsUtil.ALL.onEvent(builder.buryPointId, params);
    }

    @Deprecated
    public void expose() {
        if (exposeItems.isEmpty()) return;

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < exposeItems.size(); i++) {
            sb.append(i != exposeItems.size() - 1 ? exposeItems.get(i) + "," : exposeItems.get(i));
        }
        exposeItems.clear();

        HttpLauncher launcher = new HttpLauncher(builder.context, builder.httpMethod, builder.host, builder.apiPath);
        for (String key : builder.httpParams.keySet()) {
            launcher.putParam(key, builder.httpParams.get(key));
        }
        // Same layout as buryPoint: extra parameters first, then the joined ids under
        // mainParamKey, but sent as an HTTP request.
        launcher.putParam(builder.mainParamKey, sb.toString());
        launcher.excute();
    }

    public void send() {
        if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false, 24862, new Class[] {}, void.class)) {
            PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect, false, 24862, new Class[] {}, void.class);
            return;
        }
        // Any type other than TYPE_BURY_POINT goes through expose here, whereas addExposeItem
        // sends nothing for an unknown type.
        if (builder.exposeType == ExposeBuilder.TYPE_BURY_POINT) {
            buryPoint();
        } else {
            expose();
        }
    }
}
