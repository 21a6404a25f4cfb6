/*
 * Holds login data; unlike BeanCommon, it does not extend BaseBean.
 */
package com.bellaza.infashion.login.bean;

import com.bellaza.infashion.lib.bean.login.BeanLoginData;

public class BeanLoginInfo {
    /** 以下直接取自网络下载的数据 start **/
    public BeanLoginData data;
}
