/*
 * Response model with a download url and parallel lists of image and title strings.
 */
package com.bellaza.lib.in.delegate.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanVoohaData extends BaseBean {

    public DataBean data;

    public static class DataBean {

        public String download_url;
        public List<String> imgs;
        public List<String> titles;
    }
}
