/*
 * Plain holder for one raw item: id, text, remote address, icon and extra data.
 */
package com.bellaza.infashion.lib.widget.companionship.model.bean;

public class BeanMetaData {
    public String id;
    public String content;//文本内容
    public String url;//远程资源地址
    public String icon;//icon地址
    public Object data;//额外数据
}
