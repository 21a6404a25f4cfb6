/*
 * Holds the recommended tags as a list of DataBean entries, each with an id, a display name and a
 * type string. They are read and written only through getters and setters.
 */
package com.bellaza.infashion.publish.component.tag.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

/**
 * Response of the tag recommendation: the tags suggested for the photo.
 */
public class BeanPublishTagRec extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        /**
         * The type is kept as the raw string, and nothing here checks which values it may take.
         */
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
