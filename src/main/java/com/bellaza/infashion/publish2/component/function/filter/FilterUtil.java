/*
 * Applies an ordered list of filters to a bitmap through the KtImageFilterTools given at
 * construction, and keeps a per-filter-id clicked flag in a named key-value store. Both
 * makeBitmapWithFilter overloads turn each BeanFilter into a native position, looked up by key
 * through SingtonFilterTool, and a ratio, in list order. They then pass both arrays, their length
 * and the unrotated vertex and texture coordinates to runForBitmap. The two static flag methods
 * share one store name and lock on the class, so a read never interleaves with a write made
 * through this class.
 */
package com.bellaza.infashion.publish2.component.function.filter;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.imagefilter.util.BasicPos;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class FilterUtil {

    private static final String FILTER_NEW_SP_NAME = "filter_new_had_clicked";
    /**
     * Robust hook: when a patch registered here handles a method id, each method routes the call
     * to it and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every filter call on this instance; it is never null-checked, so the constructor
     * argument must be usable.
     */
    private KtImageFilterTools mTools;

    public FilterUtil(KtImageFilterTools tools) {
        this.mTools = tools;
    }

    public Bitmap makeBitmapWithFilter(Bitmap bitmap, List<BeanPublishFilter.BeanFilter> list) {
        if (PatchProxy.isSupport(new Object[]{bitmap, list}, this, changeQuickRedirect, false, 19035, new Class[]{Bitmap.class, List.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, list}, this, changeQuickRedirect, false, 19035, new Class[]{Bitmap.class, List.class}, Bitmap.class);
        }
        // A null list throws here; an empty list gives zero-length arrays, and runForBitmap is
        // still called with a count of 0.
        int size = list.size();
        int[] filterPositions = new int[size];
        float[] filterRatios = new float[size];
        for (int i = 0; i < size; i++) {
            filterRatios[i] = list.get(i).mFilterRatio;
            String filterKey = list.get(i).key;
            int index = SingtonFilterTool.INSTANCE().getValue().getJniPositionByKey(filterKey);
            // An unknown key (negative position) falls back to position 0 rather than being
            // dropped, so the arrays keep one slot per list entry; keys whose positions are 3 and
            // -1 give {3, 0}.
            if (index < 0)
                index = 0;
            filterPositions[i] = index;
        }
        try {
            // Source and destination are the same bitmap, so the result is written in place and
            // the argument itself is returned.
            mTools.runForBitmap(bitmap, bitmap,
                    BasicPos.VERTEX_NO_ROTATION, BasicPos.TEXTURE_NO_ROTATION, filterPositions, filterRatios, size);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap makeBitmapWithFilter(Bitmap dst, Bitmap bitmap, List<BeanPublishFilter.BeanFilter> list) {
        if (PatchProxy.isSupport(new Object[]{dst, bitmap, list}, this, changeQuickRedirect, false, 19036, new Class[]{Bitmap.class, Bitmap.class, List.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{dst, bitmap, list}, this, changeQuickRedirect, false, 19036, new Class[]{Bitmap.class, Bitmap.class, List.class}, Bitmap.class);
        }
        int size = list.size();
        int[] filterPositions = new int[size];
        float[] filterRatios = new float[size];
        for (int i = 0; i < size; i++) {
            filterRatios[i] = list.get(i).mFilterRatio;
            String filterKey = list.get(i).key;
            int index = SingtonFilterTool.INSTANCE().getValue().getJniPositionByKey(filterKey);
            if (index < 0)
                index = 0;
            filterPositions[i] = index;
        }
        try {
            // Reads from bitmap and writes into dst, so the source is left for the caller to
            // reuse; dst is returned even after an out-of-memory error.
            mTools.runForBitmap(bitmap, dst,
                    BasicPos.VERTEX_NO_ROTATION, BasicPos.TEXTURE_NO_ROTATION, filterPositions, filterRatios, size);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return dst;
    }

    public synchronized static boolean isFilterNewHadClicked(Context context, String filterId) {
        if (PatchProxy.isSupport(new Object[]{context, filterId}, null, changeQuickRedirect, true, 19037, new Class[]{Context.class, String.class}, boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, filterId}, null, changeQuickRedirect, true, 19037, new Class[]{Context.class, String.class}, boolean.class)).booleanValue();
        }
        SpStore mAdSp = new SpStore(context, FILTER_NEW_SP_NAME);
        // A missing entry defaults to "0" and reads as not clicked; any other stored value, not
        // only "1", reads as clicked.
        String value = mAdSp.get(filterId, "0");
        if ("0".equals(value)) {
            return false;
        } else {
            return true;
        }
    }

    public synchronized static void setFilterNewHadClicked(Context context, String filterId) {
        if (PatchProxy.isSupport(new Object[]{context, filterId}, null, changeQuickRedirect, true, 19038, new Class[]{Context.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, filterId}, null, changeQuickRedirect, true, 19038, new Class[]{Context.class, String.class}, void.class);
            return;
        }
        SpStore mAdSp = new SpStore(context, FILTER_NEW_SP_NAME);
        // Writes the marker that isFilterNewHadClicked treats as clicked; there is no method here
        // that clears it.
        mAdSp.put(filterId, "1");
    }
}
