/*
 * Holds relative API paths for story group detail, likes, like lists, comments, comment likes,
 * replies and comment deletion, grouped under Api. Key and Value declare no members.
 */
package com.bellaza.infashion.friend.util;

public class StoryConstants {

    public static class Key {
    }

    public static class Api {
        /**
         * Paths carry no host and no leading slash.
         */
        public static final String GROUP_DETAIL = "client/story/groupdetail";
        public static final String GROUP_LIKE=  "client/story_interact/zan";
        public static final String GROUP_LIKE_LIST= "client/story_interact/zans";
        public static final String GROUP_COMMENTS= "client/story_interact/comments";
        public static final String GROUP_COMMENT_LIKE= "client/story_interact/commentzan";
        public static final String GROUP_SUB_COMMENT_LIST= "client/story_interact/replys";
        public static final String GROUP_DEL_COMMENT= "client/story_interact/delcomment";
    }

    public static class Value {

    }
}
