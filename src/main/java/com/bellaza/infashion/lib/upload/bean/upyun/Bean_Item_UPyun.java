/*
 * Entry with a bucket and a list of multi items; the list starts as null.
 */
package com.bellaza.infashion.lib.upload.bean.upyun;

import com.bellaza.infashion.lib.upload.bean.BaseItem;

import java.util.List;

public class Bean_Item_UPyun extends BaseItem {
    public String bucket;
    public List<Bean_UPyun_Multi> multi;
}
