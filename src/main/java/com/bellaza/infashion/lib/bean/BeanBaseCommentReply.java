/*
 * Response model whose data wraps a single BeanCommonComment in its item field.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseCommentReply extends BaseBean {
    public BeanDataCommentReply data;

    public static class BeanDataCommentReply {
        public BeanCommonComment item;
    }

}
