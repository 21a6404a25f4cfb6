/*
 * Describes a tag placed on a photo: its ids, name, direction, type code, icon resource and a
 * recognition flag, with its position held in a nested BeanPublishCoord.
 */
package com.bellaza.infashion.lib.publish.bean.other;

import java.io.Serializable;

/**
 * 换装/标签
 */
public class BeanPublishTag implements Serializable
{
    private static final long serialVersionUID = 5245619934709658914L;
    public int iconResId;// 换装标签显示的icon
    public String tag_id;// 标签或换装的分类ID:上装=1;裙装=2;下装=3
    public String brand_id;// 品牌id，空则为0
	public String tag_name;// 标签或品牌名称
	public String direction;// 方向 left right
	public BeanPublishCoord coord;// 位置
	public String type;// 20指关注和换装标签
	public boolean isIntelligent = false;// 是否智能识别的标签
    
    /**
     * Holds the point as x and y, and the dot's box as its top-left corner rx, ry and its size w,
     * h.
     */
    public static class BeanPublishCoord implements Serializable
    {
        private static final long serialVersionUID = 2949165150488680167L;

        public int x;
        public int y;
        public int rx;// 打点的左上角X
        public int ry;// 打点的左上角Y
        public int w;// 打点的宽
        public int h;// 打点的高
    }
}
