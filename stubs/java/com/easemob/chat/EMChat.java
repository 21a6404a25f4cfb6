/*
 * Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves.
 * Session state: the session is logged in once the app signs in through EMChatManager.login (its
 * chat server, the server stand-in, is asked only for the user's messages; see EMChatManager).
 */
package com.easemob.chat;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    volatile boolean mLoggedIn;

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return mLoggedIn;
    }
}
