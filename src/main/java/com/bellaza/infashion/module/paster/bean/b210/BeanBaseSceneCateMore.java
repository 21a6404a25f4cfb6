/*
 * Wrapper whose payload is a bare list of Bean_Data_Paster items rather than an object that wraps
 * them.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.io.Serializable;
import java.util.List;

public class BeanBaseSceneCateMore extends BaseBean implements Serializable {
    public List<Bean_Data_Paster> data;
}
