/*
 * Holds one message of the app's own channel: type, send or receive direction, status, parties,
 * body and loose attributes. Instances come only from createSendMessage or createReceiveMessage,
 * which fix the direction and the starting status. The private constructor gives every message a
 * random UUID id and the creation time, and setMsgId or setMsgTime can replace either. Attributes
 * accept String or boolean values and are read back as text or as boolean.
 */
package com.bellaza.im.bean;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 自有通道的消息：类型、方向、状态、收发人、消息体和附加属性。
 * The types and states are those of BussinessIMMessage, which wraps this class.
 */
public class IMMessage {
    public BussinessIMMessage.Status status = BussinessIMMessage.Status.CREATE;
    public BussinessIMMessage.Direct direct;

    private BussinessIMMessage.Type type;
    /**
     * Every message is a one-to-one Chat, and no member changes it.
     */
    private BussinessIMMessage.ChatType chatType = BussinessIMMessage.ChatType.Chat;
    private IMMessageBody body;
    private String msgId;
    private String from;
    private String to;
    private long msgTime;
    private boolean listened;
    private boolean acked;
    private boolean delivered;
    /**
     * Values are only ever String or Boolean, because only the two setAttribute overloads put into
     * it; a later set under the same name replaces the earlier value whatever its type.
     */
    private final Map<String, Object> attributes = new HashMap<String, Object>();

    private IMMessage(BussinessIMMessage.Type type, BussinessIMMessage.Direct direct) {
        this.type = type;
        this.direct = direct;
        this.msgId = UUID.randomUUID().toString();
        this.msgTime = System.currentTimeMillis();
    }

    /**
     * A message this user sends; it starts in CREATE.
     */
    public static IMMessage createSendMessage(BussinessIMMessage.Type type) {
        return new IMMessage(type, BussinessIMMessage.Direct.SEND);
    }

    /**
     * A message this user received; it starts as SUCCESS.
     */
    public static IMMessage createReceiveMessage(BussinessIMMessage.Type type) {
        IMMessage message = new IMMessage(type, BussinessIMMessage.Direct.RECEIVE);
        message.status = BussinessIMMessage.Status.SUCCESS;
        return message;
    }

    public BussinessIMMessage.Type getType() {
        return type;
    }

    public BussinessIMMessage.ChatType getChatType() {
        return chatType;
    }

    public void addBody(IMMessageBody body) {
        this.body = body;
    }

    public IMMessageBody getBody() {
        return body;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * 设置接收人
     */
    public void setReceipt(String to) {
        // Same effect as setTo: both write the recipient field.
        this.to = to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public boolean isListened() {
        return listened;
    }

    public void setListened(boolean listened) {
        this.listened = listened;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isDelivered() {
        return delivered;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    /**
     * The attribute as text, or null when it is not set.
     */
    public String getStringAttribute(String name) {
        Object value = attributes.get(name);
        // String.valueOf turns a boolean attribute into text, so an attribute set to true reads
        // back as "true".
        return value == null ? null : String.valueOf(value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        String value = getStringAttribute(name);
        return value == null ? defaultValue : value;
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // A String value is parsed case-insensitively: "TRUE" gives true, while "yes" or "1" give
        // false rather than the default. Only an unset name falls back to defaultValue.
        if (value instanceof String) {
            return Boolean.parseBoolean((String) value);
        }
        return defaultValue;
    }
}
