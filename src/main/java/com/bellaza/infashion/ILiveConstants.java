/*
 * Defines the constants for the circle-chat features: a server host that can be changed, request
 * paths, and a few key and value strings. The static initializer registers the class with
 * ConstantsManager once, when the class is first loaded. HOST is copied from Constants.Link.HOST
 * at that point, and update() copies it again so later host changes show up here.
 */
package com.bellaza.infashion;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.constant.ConstantsManager;

public class ILiveConstants {
    static {
        ConstantsManager.add(ILiveConstants.class);
    }

    public static final void update() {
        Link.update();
    }

    public static class Link {

        /**
         * Not final, so it holds the host as it was at class load until update() runs again.
         */
        public static String HOST = Constants.Link.HOST;

        public static void update() {
            HOST = Constants.Link.HOST;
        }
    }

    public static class Api {

        /**
         * The paths are relative, with no host and no leading slash, so callers must join them
         * with a host such as HOST.
         */
        public static final String CHANGE = "client/circlechat/change";

        public static final String QUIT = "client/circlechat/quit";

        public static final String START = "client/circlechat/start";

        public final static String INVITE = "client/circlechat/invite";

        public final static String JOIN = "client/circlechat/join";

        public static final String COMMENT = "client/circlechat/comment";

        public static final String ENTER = "client/circlechat/enter";

        public static final String REPORT = "client/circlechat/report";

        public static final String FINISH = "client/circlechat/finish";

        public static final String KICK = "client/circlechat/kick";

        public static final String CHANGE_CHAT = "client/circlechat/changechat";

        public static final String AUDIENCE = "client/circlechat/audience";

        public static final String ACCEPT = "client/circlechat/accept";

        public static final String SWITCH = "client/circlechat/switchchattype";

        /**
         * The game paths use the circlechatgame prefix and the match paths below use
         * circlechatmatch, unlike the circlechat paths above.
         */
        public final static String GAME_START = "client/circlechatgame/start";

        public final static String GAME_END = "client/circlechatgame/end";

        public final static String GAME_PLAY = "client/circlechatgame/play";

        public final static String GAME_CHANGE = "client/circlechatgame/change";

        public static final String MATCH_NEXT_ROUNT_ID = "client/circlechatmatch/getchat";

        public final static String MATCH_RESERVATION = "client/circlechatmatch/makereservation";
    }

    public static class Key {
        public static final String KEY_USER_CHOOSE = "use_choose";

    }

    public static class Value {
        /**
         * The value sent for a like is the string "zan", not "like".
         */
        public static final String LIKE = "zan";
        public static final String CANCEL = "cancel";
    }
}
