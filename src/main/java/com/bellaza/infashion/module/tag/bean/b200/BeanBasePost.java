/*
 * Response wrapper that adds the BaseBean fields around a BeanDataTagPost payload held in data.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBasePost extends BaseBean {
    public BeanDataTagPost data;
}
