// Stand-in for the Tencent IM SDK (com.tencent.TIMMessage): an IM message made of elements.
package com.tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMMessage {
    private final String msgId = UUID.randomUUID().toString();
    private String sender = "";
    private final List<TIMElem> elements = new ArrayList<>();

    public String getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elements.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }
}
