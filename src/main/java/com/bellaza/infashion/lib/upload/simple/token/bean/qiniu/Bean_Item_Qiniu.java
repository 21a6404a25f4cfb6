/*
 * Adds a key list, which starts empty, and an upToken string to the expiration field inherited
 * from BaseItem.
 */
package com.bellaza.infashion.lib.upload.simple.token.bean.qiniu;

import com.bellaza.infashion.lib.upload.simple.token.bean.BaseItem;

import java.util.ArrayList;
import java.util.List;

public class Bean_Item_Qiniu extends BaseItem {
    public List<String> key = new ArrayList<>();
    public String upToken;
}
