/*
 * Declares the fields that every timeline row subclass shares: type, date, description, counts,
 * id, privacy and protocol, all as strings.
 */
package com.bellaza.infashion.diary.bean;

public abstract class BeanTimelineBase {
	public String type;//类型
	public String fmt_date;//格式化时间
	public String desc;//描述
	public String view_count;//查看总数
	public String zan_count;//赞总数
	public String id;
	public String is_private;
	
	public String protocol;
}
