/*
 * Response bean whose data holds a location string and a list of plane entries, each described by
 * id, name, type and description strings.
 */
package com.bellaza.infashion.fasky.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * Description: 空间发ins检测获取gps位置信息返回
 */
public class BeanSkyFly extends BaseBean {

    public BeanData data;

    public static class BeanData {
        public String location;
        public List<BeanPlane> plane;
    }

    public static class BeanPlane {
        public String id;
        public String desc;
        public String name;
        public String type;
    }

}
