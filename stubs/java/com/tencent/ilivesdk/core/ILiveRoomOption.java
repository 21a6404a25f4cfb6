// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.core.ILiveRoomOption): options of a room to enter.
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.ILiveMemStatusLisenter;

public class ILiveRoomOption {
    public interface onRoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }

    protected String hostId;
    protected boolean autoRender;
    protected boolean autoCamera;
    protected boolean autoMic;
    protected boolean autoFocus;
    protected boolean hostMirror;
    protected int videoMode;
    protected int videoRecvMode;
    protected long authBits;
    protected String controlRole;
    protected onRoomDisconnectListener disconnectListener;
    protected ILiveMemStatusLisenter memberStatusListener;

    public ILiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public String getHostId() {
        return hostId;
    }

    public boolean isAutoCamera() {
        return autoCamera;
    }

    public boolean isAutoMic() {
        return autoMic;
    }

    public String getControlRole() {
        return controlRole;
    }

    public onRoomDisconnectListener getRoomDisconnectListener() {
        return disconnectListener;
    }

    public ILiveMemStatusLisenter getMemberStatusLisenter() {
        return memberStatusListener;
    }

    public void setHostMirror(boolean mirror) {
        this.hostMirror = mirror;
    }
}
