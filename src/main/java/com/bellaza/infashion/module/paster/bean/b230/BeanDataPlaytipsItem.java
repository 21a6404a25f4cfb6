package com.bellaza.infashion.module.paster.bean.b230;

import java.io.Serializable;

public class BeanDataPlaytipsItem implements Serializable {
    private static final long serialVersionUID = 9004975657786071029L;
    public String pid;
    public String pcid;
    public String name;
    public String url;
    public boolean is_new;//按批次呈现 is_new = true 为新上的批次
    public boolean is_delete;//值为 true 的时候下模
    /**
     * sort is a String; ordering by it as text puts "10" before "2".
     */
    public String sort;//从小到大排序显示
    //非常规字段 协议跳转地址
    public String extra;
}
