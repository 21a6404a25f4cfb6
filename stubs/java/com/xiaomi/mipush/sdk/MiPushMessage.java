/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk), which no registry serves.
 * A push message: title, description, content, extras and whether it is pass-through.
 * The setters are how a push server (or a test playing one) fills it in before
 * MiPushClient.deliverMessage hands it to the app.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private String messageId;
    private int passThrough;
    private String title;
    private String description;
    private String content;
    private Map<String, String> extra = new HashMap<String, String>();

    public String getMessageId() {
        return messageId;
    }

    public int getPassThrough() {
        return passThrough;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setPassThrough(int passThrough) {
        this.passThrough = passThrough;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra != null ? extra : new HashMap<String, String>();
    }
}
