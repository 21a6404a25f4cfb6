/*
 * Serializable response wrapper whose data holds the recommendation payload.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class Bean_Base_Recommend extends BaseBean implements Serializable {
    public Bean_Data_Recommend data;
}
