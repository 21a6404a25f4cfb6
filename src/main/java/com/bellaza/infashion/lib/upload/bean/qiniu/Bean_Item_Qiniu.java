/*
 * Entry for the qiniu channel: a list of keys that starts empty, one upToken and the inherited
 * expiration.
 */
package com.bellaza.infashion.lib.upload.bean.qiniu;

import com.bellaza.infashion.lib.upload.bean.BaseItem;

import java.util.ArrayList;
import java.util.List;

public class Bean_Item_Qiniu extends BaseItem {
    public List<String> key;
    public String upToken;

    public Bean_Item_Qiniu() {
        key = new ArrayList<>();
    }
}
