/*
 * Holds a list of groups, each pairing an initial string with its friend entries from
 * BeanBasePublishChooseFriends.
 */
package com.bellaza.infashion.lib.publish.bean.other;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBasePublishChooseFriendSecond extends BaseBean
{

	public List<BeanDataPublishChooseFriendsSecond> data;
	
	public static class BeanDataPublishChooseFriendsSecond{
		public String initial;
		public List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> users;
	}

}
