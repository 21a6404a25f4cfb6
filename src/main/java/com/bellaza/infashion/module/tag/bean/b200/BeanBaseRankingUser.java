/*
 * Response wrapper whose data field holds a BeanDataRankingUser list.
 */
package com.bellaza.infashion.module.tag.bean.b200;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseRankingUser extends BaseBean {
    public BeanDataRankingUser data;
}
