/*
 * Element type of the JSON array parsed from Huawei message extras.
 */
package com.bellaza.lib.push.huaweipush;

import com.bellaza.lib.push.BeanBasePush;

public class BeanHwPush extends BeanBasePush {

    public String request_id;
    public String title;
    public String content;
    public String payload;

}
