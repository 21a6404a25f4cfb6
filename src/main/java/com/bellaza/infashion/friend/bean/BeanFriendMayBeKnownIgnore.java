package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * @ClassName: BeanFriendMayBeKnownIgnore
 */
public class BeanFriendMayBeKnownIgnore extends BaseBean {
}
