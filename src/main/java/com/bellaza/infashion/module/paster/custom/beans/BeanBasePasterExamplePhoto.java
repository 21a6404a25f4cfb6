/*
 * Serializable response wrapper whose data carries example photo flags and photos.
 */
package com.bellaza.infashion.module.paster.custom.beans;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class BeanBasePasterExamplePhoto extends BaseBean implements Serializable{
    public BeanDataPasterExamplePhoto data;
}
