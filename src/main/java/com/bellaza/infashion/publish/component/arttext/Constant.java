package com.bellaza.infashion.publish.component.arttext;

import com.bellaza.infashion.lib.constant.Constants;

/**
 * Server links of the word-art (art text) component.
 */
public class Constant {

    public static class Link {
        /**
         * A copy taken at class load; a later change to Constants.Link.HOST is seen here only
         * after update() runs.
         */
        public static String HOST = Constants.Link.HOST;

        public static void update() {
            HOST = Constants.Link.HOST;
        }
    }
}
