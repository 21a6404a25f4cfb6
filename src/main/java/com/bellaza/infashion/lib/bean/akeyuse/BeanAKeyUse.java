/*
 * Describes a response whose data payload bundles one dynamic paster, a list of word-art entries,
 * a list of paster items, an AR scene and a filter on top of the common BaseBean fields. Every
 * nested type is a plain public-field holder with no behaviour, so values exist only once
 * something fills the fields, and unset references stay null.
 */
package com.bellaza.infashion.lib.bean.akeyuse;

import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanAKeyUse extends BaseBean {
    public BeanData data;

    public static class BeanUserItem {
        public String user_id;
        public String number;
        public String in_name;
    }

    public static class BeanDynamicPaster {
        public String id;
        public String thumbnail;
    }

    public static class BeanAR {
        public String scene;
        public String thumbnail;
    }

    public static class BeanFilter {
        public String id;
        public String name;
    }

    public static class BeanData {
        public BeanDynamicPaster dynamic_paster;
        public List<BeanArtText> wordart;
        /**
         * Each entry carries its own type code and location, so one list can mix all the kinds
         * listed on the type field below.
         */
        public List<PasterItem> paster;
        public BeanAR ar;
        public BeanFilter filter;
    }

    // 特效素材实体
    public static class PasterItem {
        public BeanAKeyUseLocation location;//贴纸坐标信息
        public String type;// 0-贴纸；1-文字标签；2-背景；3-推广；4-彩蛋；7-浮点美术字；8-ar
        // 素材类型，负一级apply:2，dynamicpaster:22
        public String cate_id;// 一级分类id
        public String sort;// 排序
        public String id; // 素材id
        public String keyword; // 搜索关键字 type1 是文字
        public String series_id;
        public String series_name;
        public String parent_id;// 父分类id
        public String thumb_url;
        public String sample_url;
        public String url;
        public String from;//1-客户端查询结果，2-服务端查询结果
        public String name;
        public String level_id;
        public String number;//lite of series，类似：77718
        public String author;//推广贴纸作者信息
        public String is_locked;
        public BeanUserItem user;// 用户替换区
        public String user_id;//用户id 预留替换区
        /**
         * Primitive booleans default to false when never set, so a missing flag reads as not new
         * and not favourite rather than failing.
         */
        public boolean is_new;//是否是新贴纸
        public boolean is_favorite;
    }
}
