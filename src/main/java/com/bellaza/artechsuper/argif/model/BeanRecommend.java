/*
 * Models a response bean that extends BaseBean and nests a DataBean holding a list of recommended
 * words; it is plain data with getters and setters and no checks.
 */
package com.bellaza.artechsuper.argif.model;

import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 推荐词
 */

public class BeanRecommend extends BaseBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Stays null until setWords is called; nothing puts an empty list in its place.
         */
        private List<String> words;

        public List<String> getWords() {
            return words;
        }

        public void setWords(List<String> words) {
            this.words = words;
        }
    }
}
