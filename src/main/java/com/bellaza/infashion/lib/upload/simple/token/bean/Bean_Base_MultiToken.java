/*
 * BaseBean subclass whose data field carries a Bean_Data_MultiToken payload.
 */
package com.bellaza.infashion.lib.upload.simple.token.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class Bean_Base_MultiToken extends BaseBean {
    public Bean_Data_MultiToken data;

}
