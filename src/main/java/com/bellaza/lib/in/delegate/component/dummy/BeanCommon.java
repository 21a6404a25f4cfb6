/*
 * Login response bean: the inherited succ, code and msg give the outcome, and data carries the
 * BeanLoginData that is saved to LoginPrefs on success.
 */
package com.bellaza.lib.in.delegate.component.dummy;

import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

public class BeanCommon extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public BeanLoginData data;

    public BeanLoginData getData() {
        return data;
    }

    public void setData(BeanLoginData data) {
        this.data = data;
    }
}
