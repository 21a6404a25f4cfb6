/*
 * Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves.
 * The messages exchanged with one user, kept in memory in time order.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String userName;
    private final boolean group;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String userName, boolean group) {
        this.userName = userName;
        this.group = group;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isGroup() {
        return group;
    }

    public synchronized void addMessage(EMMessage message) {
        for (EMMessage m : messages) {
            if (m.getMsgId().equals(message.getMsgId())) {
                m.setUnread(m.isUnread() && message.isUnread()); // read since, on the chat server
                return;
            }
        }
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) {
            i--;
        }
        messages.add(i, message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized int getUnreadMsgCount() {
        int unread = 0;
        for (EMMessage m : messages) {
            unread += m.direct == EMMessage.Direct.RECEIVE && m.isUnread() ? 1 : 0;
        }
        return unread;
    }

    public synchronized void resetUnreadMsgCount() {
        for (EMMessage m : messages) {
            m.setUnread(false);
        }
    }
}
