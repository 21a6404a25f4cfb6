/*
 * Nested token payload extending BaseBean: data holds a channel and a qiniu block, whose
 * upload_list pairs each key with its upload_token and shares one expiration.
 */
package com.bellaza.infashion.lib.upload.bean.privates;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanUploadTokenPrivate extends BaseBean {
    public BeanUploadTokenPrivateData data;

    public static class BeanUploadTokenPrivateData{
        public String channel;
        public BeanUploadQiniu qiniu;
    }

    public static class BeanUploadQiniu {
        public List<BeanUploadList> upload_list;
        public String expiration;
    }

    public static class BeanUploadList {
        public String key;
        public String upload_token;
    }
}
