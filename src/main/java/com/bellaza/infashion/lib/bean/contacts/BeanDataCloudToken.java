/*
 * Upload credential payload: a channel string plus one credential block for each of the qiniu and
 * upyun fields.
 */
package com.bellaza.infashion.lib.bean.contacts;

public class BeanDataCloudToken {

    public String channel;
    public BeanItemQinniu qiniu;
    public BeanItemUpyun upyun;

    /**
     * Non-static inner class, so each instance needs an enclosing BeanDataCloudToken; outside code
     * creates it as outer.new BeanItemQinniu().
     */
    public class BeanItemQinniu {
        public String upToken;
        public String expiration;
        public String key;
    }

    public class BeanItemUpyun {
        public String policy;
        public String bucket;
        public String expiration;
        public String signature;
    }
}
