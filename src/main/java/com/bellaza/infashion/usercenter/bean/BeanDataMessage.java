package com.bellaza.infashion.usercenter.bean;

import java.util.List;

/**
 * The meaning of param depends on type, and only some of the *_info objects are filled for a given
 * type.
 */
public class BeanDataMessage {

	public String id; // 消息id

	/**
	 * 是否已读 1已读 0为未读 若该类型不需要， 则该字段没有返回
	 */
	public String is_read;

	/**
	 * 格式化时间 eg：刚刚 8分钟之前/1小时前...1天前
	 */
	public String format_time;

	/**
	 * 来源信息
	 */
	public BeanFrom from_info;

	/**
	 * 消息类型 <br>
	 * (1)代表评论照片 <br>
	 * (2)代表颜值统计信息 <br>
	 * (3)代表审核信息 <br>
	 * (4)主题征集 <br>
	 * (5)单聊: 字段:from_user_info from_id(uid) from_hx_id from_name from_avatar
	 * <br>
	 * (6)房间: 字段:from_room_info from_id(rid) from_name from_avatar <br>
	 * (8)大v认证 ,若type=8,可能性的数据0:附带审核通过消息的大v认证 1:附带审核失败消息的大v认证 2:附带审核待审核消息的大v认证
	 * (9)临时约聊 (100)代表文本信息
	 * (101)代表新浪微博好友关注信息 (102)代表微信好友关注信息 (103)代表系统消息 (104)代表大v官方后台发布的消息</br>
	 * </br> (300)代表活动消息文案 (301)代表聊天通知消息
	 */
	public String type;
	/**
	 * ini_type的服务端的配置项
	 */
	public String ini_type;

	/**
	 * 副标题 <br>
	 * （1）评论时，副标题是用户评论内容； <br>
	 * （3）审核时，副标题是跳转内容，如："快去看看为什么审核未通过吧"等等； <br>
	 * （101/102）通知消息时，副标题是关注通知，如："请求关注你的照片"等等；
	 */
	public String tips;

	/**
	 * 参数，由type来决定是什么参数
	 */
	public String param;

	/**
	 * 重定向链接 (例如 已有信息的下载页面...)
	 */
	public String redirect_url;
	/**
	 * (103)系统消息后跳的rid
	 */
	public String param_id; 
	/**
	 * A local flag; it stays false until code here marks the room expired.
	 */
	public boolean is_overdue; // 本地判断 是否为过期的房间

	public String show_name;

	/**
	 * is_watch is a String here, unlike the boolean is_watch in the contact beans.
	 */
	public String is_watch;

	public String user_id; // 用户id

	public String relation; // 标识（比如 关注了你，赞了你的照片，评论了你的照片）

	public static class BeanFrom {
		public String type; // 来源类型 1：照片 2：商品
		public String href; // 照片/商品 ID
		public String from_name; // 照片/商品名称
		public String tag_id; // 标签id，如果有则显示标签
		public String tag_name; // 标签名字
	}

	/**
	 * Single-user and multi-user forms coexist; either one may be null depending on the message.
	 */
	public BeanActionUserInfo action_user_info; // 操作用户信息（提问人、评价人..）
	public List<BeanActionUserInfo> action_user_info_multi; // 操作用户信息（提问人、评价人..）

	public String action_user_id;// 操作用户id（提问人、点赞人..）
	public String action; // 礼物消息的动作，"open" 表示已打开
	public BeanCommentInfo comment_info; // 评论信息
	public BeanPhotoInfo photo_info; // 照片信息（只有类型为View_checkPhoto表示有）
	public BeanPokeInfo poke_info; // 邀约信息
	public BeanNoticeInfo notice_info;

	public BeanTopicInfo topic_info; // 主题信息
	/**
	 * Both counts are strings; parse them before any arithmetic or comparison.
	 */
	public String topic_join_count;
	public String topic_user_count;

	public static class BeanNoticeInfo {
		public String href;
		public String content;
	}

}
