/*
 * Wrapper whose payload is a list of scenes, each carrying both single pasters and paster groups.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanBasePasterScene extends BaseBean implements Serializable {
    public List<BeanDataPasterScene> data;
}
