/*
 * Response bean for a page of pinned diary entries: a cursor string plus the entries, held as
 * friend-photo recommendation beans.
 */
package com.bellaza.app.tag.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.lib.in.delegate.bean.BaseFriendPhotoRecommend;

import java.util.List;

public class BeanTopMore extends BaseBean {

	public BeanData data;

	public static class BeanData {
		public String cursor;
		public List<BaseFriendPhotoRecommend.BeanFriendPhotoRecommend> top;	// 置顶日记
	}

}
