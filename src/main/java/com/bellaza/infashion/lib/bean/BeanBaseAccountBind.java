/*
 * Response model whose data carries only the bound account's real_name.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseAccountBind extends BaseBean {
    public BeanDataAccountBind data;
    /**
     * Non-static inner class, so every instance needs an enclosing BeanBaseAccountBind.
     */
    public class BeanDataAccountBind{
        public String real_name;
    }
}
