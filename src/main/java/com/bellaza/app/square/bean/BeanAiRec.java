/*
 * Holds a response whose data lists items, each with a number, category strings and sub-item
 * templates holding a url, photo id and child id.
 */
package com.bellaza.app.square.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanAiRec extends BaseBean {

    public static class Data {
        public List<AiRec> items;
    }

    public static class AiRec {
        public String number;
        public List<RecTemplate> sub_items;
        public List<String> cates;
    }

    public static class RecTemplate {
        public String url;
        public String photo_id;
        public String child_id;
    }
    public Data data;
}
