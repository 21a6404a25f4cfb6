/*
 * Token payload naming a channel, with one entry each for qiniu and upyun; the constructor creates
 * both entries, so neither is null.
 */
package com.bellaza.infashion.lib.upload.bean;

import com.bellaza.infashion.lib.upload.bean.qiniu.Bean_Item_Qiniu;
import com.bellaza.infashion.lib.upload.bean.upyun.Bean_Item_UPyun;

public class Bean_Data_MultiToken {
    public String channel;
    public Bean_Item_Qiniu qiniu;
    public Bean_Item_UPyun upyun;

    public Bean_Data_MultiToken() {
        qiniu = new Bean_Item_Qiniu();
        upyun = new Bean_Item_UPyun();
    }
}
