/*
 * History entry holding image and thumbnail URLs, and it extends BaseBean itself.
 */
package com.bellaza.infashion.module.paster.bean.b250;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanDataCutHistory extends BaseBean {
    public String url;
    public String thumb_url;
}
