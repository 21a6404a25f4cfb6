/*
 * Holds string constants for the topic screens: request paths under client/tag in API, and key
 * names in KEY.
 */
package com.bellaza.infashion.module.topic;

public class TopicConstants {
    public static class API {
        /** 标签详情接口 **/
        public static final String TOPIC_DETAIL = "client/tag/detail";
        /** 标签帖子列表接口 **/
        public static final String TOPIC_LIST = "client/tag/newposts";
        /** 标签投票列表接口 **/
        public static final String TOPIC_VOTE = "client/tag/newvotes";
        /** 标签运营信息接口**/
        public static final String TOPIC_OPERATOR = "client/tag/operator";
        
        

    }

    /**
     * TOPIC_ID and TGID are different strings, so whoever writes a value and whoever reads it must
     * use the same key.
     */
    public static class KEY {
        public static final String TOPIC_ID = "topic_id";
        /**标签ID**/
        public static final String TGID = "tgid";
    }
}
