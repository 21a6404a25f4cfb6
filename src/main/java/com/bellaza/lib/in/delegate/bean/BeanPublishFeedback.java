/*
 * Model for the publish feedback response. It carries a feedback card and one prompt flag.
 */
package com.bellaza.lib.in.delegate.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanPublishFeedback extends BaseBean {
    public static class Data {
        public BeanFeedback feedback_info;
        public FunctionPrompt function_prompt;
    }

    public static class BeanFeedback {
        public String id;
        public String title;
        public String type;
        public String image;
        public String protocol;
        public String description;
    }

    public static class FunctionPrompt {
        /**
         * Boolean flag; the existing comment says true shows the quick-publish prompt.
         */
        public boolean camera_shotcut;//true，则展示 开启快捷发布功能提示
    }


    public Data data;
}
