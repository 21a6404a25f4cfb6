/*
 * Response model for suggested users: data wraps a list of AttentionKnowData entries, each holding
 * a user's id, avatar, name, verification, watch and master flags, a reason string and a list of
 * Photo items with an id and url.
 */
package com.bellaza.infashion.lib.bean;

import com.bellaza.infashion.lib.http.bean.BaseBean;

import java.util.List;

public class BeanAttentionKnow extends BaseBean {
    public BeanAttentionKnowData data;

    /**
     * 你可能认识的人
     */
    public static class BeanAttentionKnowData {
        public List<AttentionKnowData> list;
    }

    public static class AttentionKnowData {
        public String id;
        public String avatar;
        public String name;
        public boolean in_verified;
        public List<Photo> photos;
        public boolean is_watched;
        public String reason;
        public boolean is_master;
    }

    public static class Photo {
        public String id;
        public String url;
    }

}
