/*
 * Sends one statistics event, identified by the um_wanzi_each_click30 string resource, that
 * carries the three given strings as ContentValues.
 */
package com.bellaza.infashion.publish2.util;

import android.content.ContentValues;
import android.text.TextUtils;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PublishStatisticsUtil {
    /**
     * Robust hot-fix hook; when a patch is registered, PatchProxy.accessDispatch replaces the
     * method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void onArtTextSelected(String wanzi, String id, String wanzi_position) {
        if (PatchProxy.isSupport(new Object[]{wanzi, id, wanzi_position}, null, changeQuickRedirect, true, 19773, new Class[]{String.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{wanzi, id, wanzi_position}, null, changeQuickRedirect, true, 19773, new Class[]{String.class, String.class, String.class}, void.class);
        } else {
            ContentValues values = new ContentValues();
            // wanzi_id is always present and becomes an empty string when wanzi is null or empty,
            // while type (from id) and type2 (from wanzi_position) are added only when non-empty,
            // so blank values for them are never sent.
            values.put("wanzi_id", TextUtils.isEmpty(wanzi) ? "" : wanzi);
            if (!TextUtils.isEmpty(id)) {
                values.put("type", id);
            }
            if (!TextUtils.isEmpty(wanzi_position)) {
                values.put("type2", wanzi_position);
            }
            StatisticsUtil.ALL.onEvent(R.string.um_wanzi_each_click30, values);
        }
    }
}
