/*
 * Value object for one recommendation exposure whose identity is its id alone, so hash-based sets
 * merge repeats of the same id; cate and type_int start with the same default and go into the
 * upload string built by RecommendExposureStatistics.
 */
package com.bellaza.infashion.function;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description 作品详情页 -  推荐 - 曝光
 */
public class BeanRecommendExposure {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final long serialVersionUID = 9004975657786071029L;

    public String id;
    public String cate = "detail_rec";
    public String type_int = "detail_rec";

    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 9108, new Class[]{Object.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 9108, new Class[]{Object.class}, boolean.class);
        } else {
            if (o != null && o instanceof BeanRecommendExposure) {
                BeanRecommendExposure bean = (BeanRecommendExposure) o;
                // A null or empty id makes the bean unequal to any other bean, so a HashSet keeps
                // separate bean objects with empty ids as separate entries.
                if (!TextUtils.isEmpty(this.id)) {
                    return this.id.equals(bean.id);
                }
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9109, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9109, new Class[0], int.class);
        } else {
            // Hashes by the id's first character only, so equal ids always share a hash; "a12" and
            // "a99" both hash to 97 and are then told apart by equals.
            return TextUtils.isEmpty(this.id) ? 0 : (int) this.id.charAt(0);
        }
    }
}
