/*
 * Response wrapper that groups recommended stickers by category: each DataEntity holds a category
 * id and name with its own sticker list.
 */
package com.bellaza.infashion.module.paster.bean.b250;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.util.List;

public class BeanRecRelationV253 extends BaseBean {
    public List<DataEntity> data;

    public static class DataEntity {
        public String cate_id;
        public String cate_name;
        public List<Bean_Data_Paster> list;
    }
}
