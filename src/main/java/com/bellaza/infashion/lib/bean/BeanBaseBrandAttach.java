/*
 * Response model for brand tags: data holds a list of BeanItemBrandAttach, each with its own id,
 * the linked tag_id, a name, a fan count and an avatar.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseBrandAttach extends BaseBean {
    public BeanDataBrandAttach data;

    public static class BeanDataBrandAttach {
        public List<BeanItemBrandAttach> brands;
    }

    /**
     * 统一品牌标签通用实体
     */
    public static class BeanItemBrandAttach {
        public String id;
        public String tag_id;//关联品牌id(用于跳转到品牌页)
        public String name;//品牌名
        /**
         * Kept as a String, so any count arithmetic needs parsing first.
         */
        public String fans_count;
        public String brand_avatar;
    }
}
