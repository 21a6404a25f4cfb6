/*
 * Holds a list of friend entries in data, each with string fields, watch_type starting at "-1",
 * and an isSelected flag that is local state rather than response data.
 */
package com.bellaza.infashion.lib.publish.bean.other;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBasePublishChooseFriends extends BaseBean
{

	public List<BeanDataPublishChooseFriends> data;

	public static class BeanDataPublishChooseFriends{
		public String id;
		public String title;
		public String initial;
		public String name;
		public String alias;
		public String avatar;
		public String verify_type;
		public String watch_type = "-1";// 默认为-1
		
		// 下面的属性是系统需要的而非服务端返回的
		public boolean isSelected;
		
	}
}
