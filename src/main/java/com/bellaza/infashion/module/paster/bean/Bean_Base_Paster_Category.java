/*
 * Response wrapper that adds the sticker category payload in data to the common BaseBean fields.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.io.Serializable;

/**
 * 表情分类
 */
public class Bean_Base_Paster_Category extends BaseBean implements Serializable {
    public Bean_Data_Paster_Category data;
}
