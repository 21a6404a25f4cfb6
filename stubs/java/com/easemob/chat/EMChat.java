/*
 * Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves.
 * Session state. There is no chat server behind this SDK: the session is logged in once the app
 * signs in through EMChatManager.login.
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
