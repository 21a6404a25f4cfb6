/*
 * Parsed server response whose data block holds a hash, a key and a url string.
 */
package com.bellaza.infashion.publish2.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

public class BeanHotplayServer extends BaseBean {

    public HotplayServer data;

    public static class HotplayServer {
        public String hash;
        public String key;
        public String url;
    }
}
