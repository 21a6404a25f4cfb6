/*
 * Holds a channel string and a qiniu item, initialized to an empty Bean_Item_Qiniu.
 */
package com.bellaza.infashion.lib.upload.simple.token.bean;

import com.bellaza.infashion.lib.upload.simple.token.bean.qiniu.Bean_Item_Qiniu;

public class Bean_Data_MultiToken {

    public String channel;
    public Bean_Item_Qiniu qiniu = new Bean_Item_Qiniu();
}
