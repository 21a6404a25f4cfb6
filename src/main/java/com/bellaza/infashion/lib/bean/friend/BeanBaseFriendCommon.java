/*
 * Response type that adds nothing to BaseBean, for calls whose result is just the common fields.
 */
package com.bellaza.infashion.lib.bean.friend;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanBaseFriendCommon extends BaseBean {
}
