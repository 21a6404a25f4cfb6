/*
 * Holds a parsed template response: a default editor URL plus selectable options, each with a
 * thumbnail URL, an id and an editor URL.
 */
package com.bellaza.infashion.publish.component.TemplateSplice;

import com.alibaba.fastjson.annotation.JSONField;
import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class TemplateBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        /**
         * default is a Java keyword, so the JSON key is mapped onto this field.
         */
        @JSONField(name = "default")
        public DefaultBean defaultX;
        public List<OptionsBean> options;

        public static class DefaultBean {
            public String editor_url;
        }

        public static class OptionsBean {
            public String thumb_url;
            public String id;
            public String editor_url;
        }
    }
}
