/*
 * Common parent of the diagnosis beans: getPrintString returns an empty string unless a subclass
 * overrides it, and it is always excluded from JSON.
 */
package com.bellaza.infashion.testhelper.batch.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class BeanBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    @JSONField(serialize = false)
    public String getPrintString() {
        return "";
    }
}
