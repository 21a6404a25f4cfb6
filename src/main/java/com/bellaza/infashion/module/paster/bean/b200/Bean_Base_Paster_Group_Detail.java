/*
 * Response wrapper carrying a single paster group alongside the BaseBean fields.
 */
package com.bellaza.infashion.module.paster.bean.b200;

import com.bellaza.infashion.lib.bean.paster.bean.Bean_Data_Paster_Group;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

public class Bean_Base_Paster_Group_Detail extends BaseBean implements Serializable {
    private static final long serialVersionUID = 9004975657786071029L;
    /**
     * This holds one group, whereas BeanBaseSceneExampleMore carries a list of the same type; it
     * stays null until assigned.
     */
    public Bean_Data_Paster_Group data;
}
