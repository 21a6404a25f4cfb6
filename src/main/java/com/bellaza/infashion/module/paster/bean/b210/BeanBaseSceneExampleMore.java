/*
 * Wrapper whose payload is a bare list of paster groups, the same group type that
 * Bean_Base_Paster_Group_Detail carries singly.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Group;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class BeanBaseSceneExampleMore extends BaseBean implements Serializable {
    public List<Bean_Data_Paster_Group> data;
}
