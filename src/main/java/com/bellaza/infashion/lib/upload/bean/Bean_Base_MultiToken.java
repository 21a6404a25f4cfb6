/*
 * BaseBean subclass whose data field carries the multi-channel token payload.
 */
package com.bellaza.infashion.lib.upload.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class Bean_Base_MultiToken extends BaseBean{
    public Bean_Data_MultiToken data;
}
