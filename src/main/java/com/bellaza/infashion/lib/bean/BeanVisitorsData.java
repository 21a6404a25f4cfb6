/*
 * Visitor summary: total and count strings plus a list of visitors, each reduced to an id and
 * avatar.
 */
package com.bellaza.infashion.lib.bean;

import java.util.List;

/**
 * 最近来访实体数据
 */
public class BeanVisitorsData {
    public String total;
    public String count;
    public List<BeanVisitorItem> users;

    public static class BeanVisitorItem{
        public String id;
        public String avatar;
    }
}
