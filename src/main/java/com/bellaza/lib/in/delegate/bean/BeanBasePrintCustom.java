/*
 * Print customisation settings from a server response. Canvas size, photo size, default offsets,
 * preview image and tip text are all held as strings.
 */
package com.bellaza.lib.in.delegate.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 定制设置
 */
public class BeanBasePrintCustom extends BaseBean {
    public BeanPrintCustom data;

    public static class BeanPrintCustom {
        /**
         * Existing comment aside, this is the entry's id value as sent.
         */
        public String id;                //支持打印的尺寸
        public String canvas_width;      //画布宽度
        public String canvas_height;     //画布高度
        public String canvas_radius;     //画布圆角
        public String image_width;       //照片宽度
        public String image_height;      //照片高度
        /**
         * Offsets and sizes arrive as strings and must be parsed before any layout math.
         */
        public String offset_x;          //照片默认X轴移动量
        public String offset_y;          //照片默认Y轴移动量
        public String product_image;     //照片预览原图
        public String product_name;      //产品内容描述。
        public String screen_width_ratio;//实际内容宽度占画布宽度的比例
        public String bubble_tips;       //海报尺寸 气泡提示语
        public String bubble_link;       //尝试更多链接
        /**
         * The background size is the only part already typed as float.
         */
        public float bg_width;
        public float bg_height;
        public String page_url;
    }
}
