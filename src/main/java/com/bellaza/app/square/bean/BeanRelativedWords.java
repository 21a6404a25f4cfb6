/*
 * Response whose data is just a list of plain strings.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanRelativedWords extends BaseBean {
    public List<String > data;
}
