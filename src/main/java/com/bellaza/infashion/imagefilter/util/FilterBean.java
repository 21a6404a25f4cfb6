/*
 * Plain holders for a root object that lists filters, each with five public String fields left
 * null until assigned.
 */
package com.bellaza.infashion.imagefilter.util;

import java.util.List;

public class FilterBean {
    public Root root;

    public static class Root {
        public List<Filter> filter;
    }

    public static class Filter {
        public String resources;
        public String key;
        public String ratio;
        public String name;
        public String displayName;
    }
}
