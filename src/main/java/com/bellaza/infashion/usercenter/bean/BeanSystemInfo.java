/*
 * Holds the parts of a system notice: type, subcategory, content, two titles, a parameter and two
 * avatar strings.
 */
package com.bellaza.infashion.usercenter.bean;

public class BeanSystemInfo {

    public String type;//消息类型
    public String sub_category;//是为了处理系统消息的二级消息
    public String content;
    public String title;
    public String topic_title;
    public String param;
    public String avatar;
    public String avatar_large;
}
