/*
 * Stand-in for the Easemob (HuanXin) IM SDK 2.x (com.easemob), which no registry serves.
 * Keeps the signed-in user's conversations in memory. Its chat server is the server stand-in
 * (System property "bellaza.server", HOST:PORT), which relays the messages the app's bridge carries
 * (bridge/sendmsg) into the chat: loadAllConversations adds the ones it holds for the user
 * (easemob/chatmessages) to their conversations, with the read marks it keeps. No message is pushed
 * to the app: getAllConversations asks the chat server for what came since, as the SDK's memory would
 * hold it. The connection listeners are kept but never called.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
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

    private volatile String user;
    private volatile String password;

    /**
     * Signs the session in with the app's chat id and token and tells the callback at once. A session
     * starts with no conversation in memory: what the user had is on the chat server.
     */
    public void login(String username, String password, EMCallBack callback) {
        conversations.clear();
        this.user = username;
        this.password = password;
        EMChat.getInstance().mLoggedIn = true;
        callback.onSuccess();
    }

    /** The messages the chat server holds for the signed-in user, added to their conversations (each once). */
    public void loadAllConversations() {
        String server = System.getProperty("bellaza.server");
        if (server == null || user == null) {
            return;
        }
        JSONArray list;
        try (InputStream in = new URL("http://" + server + "/easemob/chatmessages?user=" + URLEncoder.encode(user, "UTF-8")
                + "&password=" + URLEncoder.encode(String.valueOf(password), "UTF-8")).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONObject answer = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            list = answer == null ? null : answer.getJSONArray("data");
        } catch (Exception unreachable) {
            return; // the chat server is not reached: the conversations stay as they are
        }
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject m = list.getJSONObject(i);
            String type = m.getString("type");
            EMMessage.Type t = "3".equals(type) ? EMMessage.Type.IMAGE : "2".equals(type) ? EMMessage.Type.VOICE : EMMessage.Type.TXT;
            boolean mine = user.equals(m.getString("from"));
            EMMessage message = mine ? EMMessage.createSendMessage(t) : EMMessage.createReceiveMessage(t);
            if (mine) {
                message.status = EMMessage.Status.SUCCESS;
            }
            message.setMsgId("bridge-" + m.getString("msg_id"));
            message.setFrom(m.getString("from"));
            message.setTo(m.getString("to"));
            message.setMsgTime(m.getLongValue("time"));
            message.setUnread(!mine && m.getBooleanValue("is_unread"));
            if (t == EMMessage.Type.TXT) {
                message.addBody(new TextMessageBody(m.getString("msg")));
            } else if (t == EMMessage.Type.IMAGE) {
                message.addBody(new ImageMessageBody());
            }
            importMessage(message, true);
        }
    }

    public Hashtable<String, EMConversation> getAllConversations() {
        loadAllConversations();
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
