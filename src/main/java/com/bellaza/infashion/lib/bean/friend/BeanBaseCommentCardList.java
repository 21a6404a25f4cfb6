/*
 * Response wrapper whose data is a single BeanFriendCommentItem, sharing the item shape used
 * inside comment lists.
 */
package com.bellaza.infashion.lib.bean.friend;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseCommentCardList extends BaseBean {

    public BeanBaseFriendComment.BeanFriendCommentItem data;
}
