/*
 * Response bean extending BaseBean whose data part carries only a msg string.
 */
package com.bellaza.infashion.module.tag.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class Bean_Base_Edit_Talk extends BaseBean{
    public Bean_Base_Edit_Talk_Data data;
    public class Bean_Base_Edit_Talk_Data{
        public String msg;
    }
}
