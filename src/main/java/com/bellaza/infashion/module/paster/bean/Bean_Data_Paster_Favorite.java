/*
 * Favorite-paster payload combining banners, a total paster count, a paster list and an optional
 * gift pack.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.module.paster.bean.b200.Bean_Data_Gift_Info;

import java.util.ArrayList;
import java.util.List;

public class Bean_Data_Paster_Favorite {

    public List<BeanBanner> banners;

    public int count; // 贴纸总个数
    public List<Bean_Data_Paster> paster_data;
    public Bean_Data_Gift_Info pack_info; // 等级礼包，可为空

    /**
     * The paster list starts empty, not null; banners gets no such default and stays null until
     * set.
     */
    public Bean_Data_Paster_Favorite() {
        paster_data = new ArrayList<Bean_Data_Paster>();
    }

    public static class BeanBanner {
        public String id;
        public String url;
        public String pic;
        public String name;
    }
}
