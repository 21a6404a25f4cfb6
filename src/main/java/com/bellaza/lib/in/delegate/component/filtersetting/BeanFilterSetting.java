/*
 * Holds the parsed filter-list response: a data wrapper whose filter_list gives each filter's ids,
 * icon URL, display name and whether it is currently checked.
 */
package com.bellaza.lib.in.delegate.component.filtersetting;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanFilterSetting extends BaseBean{

    public DataBean data;

    public static class DataBean {

        public List<FilterListBean> filter_list;

        public static class FilterListBean {

            public boolean is_checked;
            public String id;
            public String display_icon_url;
            public String display_name;
            public String filter_id;
        }
    }
}
