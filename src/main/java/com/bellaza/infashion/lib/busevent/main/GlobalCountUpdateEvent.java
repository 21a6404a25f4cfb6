/*
 * Carries a final type and count, plus attention data and a total count that callers may fill
 * after construction.
 */
package com.bellaza.infashion.lib.busevent.main;

import com.bellaza.infashion.lib.bean.BeanNewAttention;
import com.meituan.robust.ChangeQuickRedirect;

public class GlobalCountUpdateEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final int count;
    public final int type;
    /**
     * FRIEND, USER and INTEREST are the type codes, but the constructor stores any int without
     * checking it.
     */
    public static final int FRIEND = 0;
    public static final int USER = 1;
    public static final int INTEREST = 2;
    public BeanNewAttention.BeanNewAttentionData friend;
    public BeanNewAttention.BeanNewAttentionData interest;
    /**
     * Stays 0 until setTotalCount is called and is kept apart from the final count.
     */
    public int totalCount;

    public GlobalCountUpdateEvent(int type, int count){
        this.count = count;
        this.type = type;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
