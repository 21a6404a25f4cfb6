/*
 * Groups string constants for the simple play feature: API paths, request keys and values, and the
 * preference file and key names that SimplePlayInfo uses.
 */
package com.bellaza.infashion.module.simpleplay.util;

import com.bellaza.infashion.lib.constant.Constants;

public class SimplePlayConstants {
    /**
     * Not final, so it is copied from Constants.Link.HOST when the class initializes, and later
     * changes to either field are not shared.
     */
    public static String HOST = Constants.Link.HOST;

    public static class Api {
        /**
         * Paths are relative with no leading slash, so callers join them to a host.
         */
        public static final String GET_SIMPLEPLAY_PHOTOLIST = "client/play/photolist";
        public static final String GET_SIMPLEPLAY_LIST = "client/play/list";
        public static final String GET_PLAY_AKEYUSE = "client/play/akeyuse";
        public static final String GET_PHOTO_ZAN = "client/photo/zan";
        public static final String GET_PHOTO_COLLECT = "client/photo/collect";
    }

    public static class Value {
        public static final String SIMPLE_PLAY = "simple_play";
        public static final String ZAN = "zan";
        public static final String CANCEL = "cancel";
    }

    public static class Key {
        public static final String SIMPLE_PLAY_INFO = "simple_play_info";
        public static final String UID = "uid";
        public static final String PID = "pid";
        public static final String PCID = "pcid";
        public static final String PAGE = "page";
        public static final String ACTION = "action";
        public static final String STATUS = "status";
        public static final String SHOW = "show";
    }
}
