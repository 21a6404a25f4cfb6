// Stand-in for the Tencent live SDK (com.tencent.livesdk.ILVText): a text message of the live room.
package com.tencent.livesdk;

public class ILVText {
    public enum ILVTextType {
        eGroupMsg, eC2CMsg
    }

    private String text;
    private ILVTextType type = ILVTextType.eGroupMsg;

    public ILVText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public ILVTextType getType() {
        return type;
    }

    public void setType(ILVTextType type) {
        this.type = type;
    }
}
