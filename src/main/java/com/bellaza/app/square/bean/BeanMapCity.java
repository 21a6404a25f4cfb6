/*
 * JSON response bean whose data field holds the list of map city nodes.
 */
package com.bellaza.app.square.bean;

import com.bellaza.app.square.worldmap.data.CityNode;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanMapCity extends BaseBean {
    public List<CityNode> data;
}
