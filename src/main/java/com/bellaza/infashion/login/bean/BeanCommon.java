/*
 * Response wrapping login data in a public field that also has a getter and setter, so either way
 * of access reads the same value.
 */
package com.bellaza.infashion.login.bean;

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
