package com.bellaza.infashion.lib.bean.tag;

import java.io.Serializable;

/**
 * The status codes listed below are stored in the field cate.
 */
public class BeanTag implements Serializable {
    public String tag_id;
    public String tag_name;
    public String photo_id;
    public boolean is_hot;
    public boolean is_essence;
    public boolean is_manager;
    public boolean is_brandsite;
    public boolean is_top;

    /**
     * status: 1-创建(此时业务层可将状态变为隐藏) 2-修改文字  3-修改type  4-修改权限 
       5-取消热门 6-取消精华 7-取消管理员 8-加入首页 9-取消首页
     */
    public int cate;
}
