/*
 * Response bean whose data holds share content, image and url.
 */
package com.bellaza.infashion.module.tag.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class Bean_Base_TopicShareContent extends BaseBean {
    public Bean_Data_TopicShareContent data;
}
