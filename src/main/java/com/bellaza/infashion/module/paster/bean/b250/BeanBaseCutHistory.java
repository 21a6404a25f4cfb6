/*
 * Response wrapper whose data field lists cut history entries.
 */
package com.bellaza.infashion.module.paster.bean.b250;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseCutHistory extends BaseBean {
    public List<BeanDataCutHistory> data;
}
