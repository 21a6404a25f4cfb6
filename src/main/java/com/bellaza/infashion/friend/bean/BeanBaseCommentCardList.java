/*
 * Wraps one comment item, typed as BeanBaseFriendComment's nested BeanFriendCommentItem, in the
 * data field of a BaseBean subclass.
 */
package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * @ClassName: BeanBaseCommentCardList
 */
public class BeanBaseCommentCardList extends BaseBean {
    public BeanBaseFriendComment.BeanFriendCommentItem data;
}
