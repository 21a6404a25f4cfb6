// Stand-in for the Tencent live SDK (com.tencent.livesdk.ILVCustomCmd): a custom command message of the live room.
package com.tencent.livesdk;

public class ILVCustomCmd {
    private int cmd;
    private String param;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
