package com.bellaza.infashion.friend.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * @ClassName: BeanBaseFriendCommon
 * @Description:准备通用化信息流的bean
 */
public class BeanBaseFriendCommon extends BaseBean {
}
