/*
 * Response data of a cursor and a list of BeanWorld.RecTag entries; the public constructor is
 * empty, leaving data null until assigned.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.bean.square.BeanWorld;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * Description: 推荐话题的实体类
 */
public class BeanRecTag extends BaseBean{
    public static class BeanData {
        public List<BeanWorld.RecTag> list;
        public String cursor;
    }

    public BeanData data;

    public BeanRecTag(){

    }

}
