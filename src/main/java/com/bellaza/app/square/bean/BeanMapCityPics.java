/*
 * JSON response bean that groups the bubble picture nodes under each city id.
 */
package com.bellaza.app.square.bean;

import com.bellaza.app.square.worldmap.data.BubbleNode;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanMapCityPics extends BaseBean {
    public List<CityPicsData> data;

    /**
     * One entry per city: city_id together with that city's bubble nodes.
     */
    public static class CityPicsData{
        public String city_id;
        public List<BubbleNode> list;
    }
}
