/*
 * Response wrapper that adds a BeanDataCloudToken payload to the common BaseBean fields.
 */
package com.bellaza.infashion.lib.bean.contacts;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseCloudToken extends BaseBean {

    public BeanDataCloudToken data;

}
