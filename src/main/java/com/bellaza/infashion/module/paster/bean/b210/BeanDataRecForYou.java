/*
 * Recommendation payload grouping banners with two paster lists that share the Bean_Data_Paster
 * type.
 */
package com.bellaza.infashion.module.paster.bean.b210;

import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

import java.util.List;

public class BeanDataRecForYou {
    public List<BeanPasterMallBanner> banner;//Banner
    public List<Bean_Data_Paster> paster;//热门
    public List<Bean_Data_Paster> weekhot;//红单

    /**
     * Declared static so entries can be created without an enclosing BeanDataRecForYou instance.
     */
    public static class BeanPasterMallBanner {
        public String id;//轮播id
        public String protocol;//轮播跳转链接
        public String img;//轮播图片
    }
}
