/*
 * Response bean extending BaseBean; its nested data object carries a single msg string.
 */
package com.bellaza.infashion.module.tag.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class Bean_Base_TalkCollect extends BaseBean{
    public Bean_Base_TalkCollect_Data data;
    public class Bean_Base_TalkCollect_Data{
        public String msg;
    }
}
