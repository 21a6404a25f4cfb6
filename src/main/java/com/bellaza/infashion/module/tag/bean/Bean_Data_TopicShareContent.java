/*
 * Share payload: text content, image and link url.
 */
package com.bellaza.infashion.module.tag.bean;

public class Bean_Data_TopicShareContent {
    public String content;
    public String img;
    public String url;
}
