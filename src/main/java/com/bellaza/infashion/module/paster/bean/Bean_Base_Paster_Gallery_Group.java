/*
 * Response wrapper whose data holds a list of sticker album groups.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 表情相册列表
 */
public class Bean_Base_Paster_Gallery_Group extends BaseBean {
    public List<Bean_Data_Paster_Gallery_Group> data;
}
