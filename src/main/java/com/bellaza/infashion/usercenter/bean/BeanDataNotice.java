/*
 * Holds a page of notices with three marker strings. The list and all markers start null.
 */
package com.bellaza.infashion.usercenter.bean;

import java.util.List;

public class BeanDataNotice {
    public String last_notice_id;//总的
    public String clear_notice_id;//后台的
    public String last_end_time;//前台start_time
    public List<BeanNotice> data;
}
