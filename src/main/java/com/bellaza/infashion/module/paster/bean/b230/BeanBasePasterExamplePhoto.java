/*
 * Wrapper pairing BaseBean fields with the example-photo payload of BeanDataPasterExamplePhoto.
 */
package com.bellaza.infashion.module.paster.bean.b230;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBasePasterExamplePhoto extends BaseBean implements Serializable {
    public BeanDataPasterExamplePhoto data;
}
