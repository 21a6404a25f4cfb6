/*
 * Holds string constants only: a host copied from Constants.Link.HOST and three relative request
 * paths under client/wordart, grouped in the nested Api class. The nested Key and Value classes
 * declare nothing.
 */
package com.bellaza.infashion.publish.component.wordartformen.util;

import com.bellaza.infashion.lib.constant.Constants;

/**
 * @Description 男性艺术字换肤相关的常量数据
 */

public class WordArtForMenConstants {

    public static final String HOST_LOCAL_TEST_SANSAN = Constants.Link.HOST;

    public static class Key {

    }

    public static class Value {

    }

    public static class Api {
        public static final String GET_WORD_ART_LIST = "client/wordart/list";
        public static final String GET_WORD_ART_MENU = "client/wordart/menu";

        public static final String GET_WORD_ART_REC = "client/wordart/manrecword";
    }
}
