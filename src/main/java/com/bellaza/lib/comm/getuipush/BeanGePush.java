/*
 * Fields that fastjson fills from the JSON keys of a Getui pass-through payload.
 */
package com.bellaza.lib.comm.getuipush;

import com.bellaza.lib.comm.pushcore.BeanBasePush;

/**
 * 个推推送信息的实体类
 */
public class BeanGePush extends BeanBasePush {
    public String template_type;
    public String title;
    public String description;
    public String payload;
}
