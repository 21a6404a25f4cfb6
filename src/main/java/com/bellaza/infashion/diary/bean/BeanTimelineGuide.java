package com.bellaza.infashion.diary.bean;

import java.util.List;

public class BeanTimelineGuide extends BeanTimelineBase {
	public String city;//所在范围
	public String now;//所在当下具体时间
	public boolean top;//是否置顶
    public List<BeanTimelineImage> images;//图片列表
	/**
	 * This id hides BeanTimelineBase.id, so the two fields are set and read separately.
	 */
	public String id;
	public boolean showNodata;
	public String title;//活动名
	public String play_title;//该话题标题
    public String more_play_url;

    public String festival_icon;//该节日icon
    public boolean is_festival;//是否节日
    public boolean have_next;
    public static class BeanTimelineImage{
		public String url;
		public String desc;
		public String protocol;//跳转协议
		public String pid;//单一图片的id
		public String child_id;
	}
}
