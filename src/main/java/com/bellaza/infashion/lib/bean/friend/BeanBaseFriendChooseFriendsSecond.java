/*
 * Same friends regrouped: each entry holds an initial and the users filed under it, reusing the
 * entry type from BeanBaseFriendChooseFriends so selection state travels with each user.
 */
package com.bellaza.infashion.lib.bean.friend;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanBaseFriendChooseFriendsSecond extends BaseBean {
    public List<BeanDataFriendChooseFriendsSecond> data;

    public static class BeanDataFriendChooseFriendsSecond {
        public List<BeanBaseFriendChooseFriends.BeanDataFriendChooseFriends> users;
        public String initial;
    }
}
