package com.bellaza.infashion.module.tag.bean.b230;

import com.bellaza.infashion.lib.http.bean.BaseBean;

/**
 * 
 * @Description: xxx任命了某人
 */
public class BeanTagDescriptionManager extends BaseBean {
}
