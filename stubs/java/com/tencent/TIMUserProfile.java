// Stand-in for the Tencent IM SDK (com.tencent.TIMUserProfile): the profile of a message sender.
package com.tencent;

public class TIMUserProfile {
    private String identifier = "";
    private String nickName = "";

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
