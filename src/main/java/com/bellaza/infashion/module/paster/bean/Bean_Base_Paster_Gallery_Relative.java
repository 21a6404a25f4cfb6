/*
 * Response wrapper whose data lists the stickers linked to an album.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * 表情相册关联表情
 */
public class Bean_Base_Paster_Gallery_Relative extends BaseBean {
    public List<Bean_Data_Paster> data;
}
