package com.bellaza.livecam.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 关注响应实体.
 */
public class FollowBean extends BaseBean {
	/**
	 * 关注结果中数据.
	 */
	public FollowData data;

	public static class FollowData {
		public boolean once_watch;
	}
}
