/*
 * Parsed server response listing items that each pair a BeanArtText word art with a FilterResItem
 * filter, along with frame delay strings and a download state. Two items count as equal when both
 * their word art ids and their filter ids match, so List lookups such as contains or indexOf find
 * an item by content rather than by reference.
 */
package com.bellaza.infashion.publish2.bean;

import android.text.TextUtils;

import com.bellaza.imageprocessor.filterconfig.FilterResItem;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeanBrightWord extends BaseBean {

    public BeanBrightData data;

    public static class BeanBrightData {
        public List<BeanBrightItem> items;
    }

    public static class BeanBrightItem {

        /**
         * Robust patch hook; when a patch is installed for a method below, PatchProxy routes the
         * call to it and that method's own body is skipped.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public List<String> frame_delay_time;

        public BeanArtText wordart;
        public FilterResItem filter;

        public int downloadType = 0;

        /**
         * Without an installed patch this returns Object's identity hash code.
         */
        @Override
        public int hashCode() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18157, new Class[0], Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18157, new Class[0], Integer.TYPE)).intValue();
            }
            return super.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            boolean isEqual = true;
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 18158, new Class[]{Object.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 18158, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
            } else if (this == obj) {
                return true;
            } else {
                if (!(obj instanceof BeanBrightItem)) {
                    isEqual = false;
                } else {
                    BeanBrightItem beanBrightItem = (BeanBrightItem) obj;
                    // Both word art objects and both filter objects must be non-null; if any one
                    // is null the items are unequal, even when the other item is null in the same
                    // place. The word art ids and the filter ids must then each match through
                    // TextUtils.equals, which treats two null ids as equal, so ids a and f against
                    // a and f give true, and against a and g give false.
                    if (this.wordart == null || beanBrightItem.wordart == null || this.filter == null || beanBrightItem.filter == null || !(TextUtils.equals(beanBrightItem.wordart.id, this.wordart.id) && TextUtils.equals(beanBrightItem.filter.filter_id, this.filter.filter_id))) {
                        isEqual = false;
                    }
                }
                return isEqual;
            }
        }
    }

}
