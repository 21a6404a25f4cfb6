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

	/**
	 * Takes over what the server sent for a guide card, keeping this card's own showNodata.
	 */
	public void setCommonData(BeanTimelineGuide guide) {
		if (guide == null) {
			return;
		}
		type = guide.type;
		fmt_date = guide.fmt_date;
		desc = guide.desc;
		view_count = guide.view_count;
		zan_count = guide.zan_count;
		is_private = guide.is_private;
		protocol = guide.protocol;
		city = guide.city;
		now = guide.now;
		top = guide.top;
		images = guide.images;
		id = guide.id;
		title = guide.title;
		play_title = guide.play_title;
		more_play_url = guide.more_play_url;
		festival_icon = guide.festival_icon;
		is_festival = guide.is_festival;
		have_next = guide.have_next;
	}
}
