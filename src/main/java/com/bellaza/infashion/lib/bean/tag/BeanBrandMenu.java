/*
 * Response bean extending BaseBean whose data carries a brand id and the brand's menu state as
 * strings: edit permission, take-in, recommendation and top-list flags, and the rec_limit
 * thresholds.
 */
package com.bellaza.infashion.lib.bean.tag;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBrandMenu extends BaseBean {

    public BrandMenu data;

    public static class BrandMenu {
        public String is_remove; //是不是有权限编辑brandmenuactivity 的编辑权限，登录后才有
        public String is_take_in; //是不是已经添加过漫游标签，即已有累计值已经申请过
        public String is_rec; //是不是被homehots 推荐过，即已经上了推荐位，rec_limit 是否为空可以判断
        public String in_brand_top; //是不是上过brand首页的top6
        public String rec_limit; //上了推荐位有累计值时候的阀值,从左往右分别是累计值，推荐位阀值和top6榜单阀值
        public String brand_id;
    }
}
