/*
 * Holds one topic as an id, a title and a url string.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanTopicInfo {
    public String id;
    public String topic_title;
    public String url;
}
