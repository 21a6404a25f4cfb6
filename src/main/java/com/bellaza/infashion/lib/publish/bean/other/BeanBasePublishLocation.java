/*
 * Holds a list of location entries, each with name, address and gps strings plus a local
 * isSelected flag.
 */
package com.bellaza.infashion.lib.publish.bean.other;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBasePublishLocation extends BaseBean
{

	public List<BeanDataPublishLocation> data;

	public static class BeanDataPublishLocation
	{
		public String name;
		public String address;
		public String gps;
		
		// 下面的属性是系统需要的而非服务端返回的
		public boolean isSelected;// 定位list选中时高亮
		
	}
}
