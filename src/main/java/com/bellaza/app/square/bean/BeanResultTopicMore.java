/*
 * Response whose data is a list of BeanSearchResult.BeanResultTopic entries.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanResultTopicMore extends BaseBean {
    public List<BeanSearchResult.BeanResultTopic> data;
}
