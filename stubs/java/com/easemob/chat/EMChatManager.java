/*
 * Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves.
 * Keeps the conversations in memory. There is no chat server behind it: the connection
 * listeners are kept but never called, and no message arrives from elsewhere.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Hashtable<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    /** Signs the session in with the app's chat id and token and tells the callback at once. */
    public void login(String username, String password, EMCallBack callback) {
        EMChat.getInstance().mLoggedIn = true;
        callback.onSuccess();
    }

    public void loadAllConversations() {
        // Conversations live in memory only; there is nothing to load.
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        return conversations;
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username, false);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Stores a message made by the app in the conversation with its peer (the sender of a received
     * message, the addressee of a sent one). A message already in that conversation is not added
     * twice.
     */
    public void importMessage(EMMessage message, boolean addToConversation) {
        String peer = message.direct == EMMessage.Direct.RECEIVE ? message.getFrom() : message.getTo();
        if (addToConversation && peer != null) {
            getConversation(peer).addMessage(message);
        }
    }

    public boolean deleteConversation(String username) {
        return conversations.remove(username) != null;
    }

    public boolean deleteConversation(String username, boolean isGroup) {
        return deleteConversation(username);
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg.stand_in";
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
