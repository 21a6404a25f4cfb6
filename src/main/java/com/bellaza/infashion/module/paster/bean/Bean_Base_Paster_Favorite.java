/*
 * Response wrapper carrying the favorite-paster payload on top of BaseBean.
 */
package com.bellaza.infashion.module.paster.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class Bean_Base_Paster_Favorite extends BaseBean {

    public Bean_Data_Paster_Favorite data;

}
