// Stand-in for the Tencent live SDK (com.tencent.livesdk.ILVLiveRoomOption): builder of the options to enter a room.
package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.core.ILiveRoomOption;

public class ILVLiveRoomOption extends ILiveRoomOption {

    public ILVLiveRoomOption(String hostId) {
        super(hostId);
    }

    public ILVLiveRoomOption autoRender(boolean autoRender) {
        this.autoRender = autoRender;
        return this;
    }

    public boolean isAutoRender() {
        return autoRender;
    }

    public ILVLiveRoomOption roomDisconnectListener(onRoomDisconnectListener listener) {
        this.disconnectListener = listener;
        return this;
    }

    public ILVLiveRoomOption videoMode(int mode) {
        this.videoMode = mode;
        return this;
    }

    public ILVLiveRoomOption controlRole(String role) {
        this.controlRole = role;
        return this;
    }

    public ILVLiveRoomOption autoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public ILVLiveRoomOption autoCamera(boolean autoCamera) {
        this.autoCamera = autoCamera;
        return this;
    }

    public ILVLiveRoomOption autoMic(boolean autoMic) {
        this.autoMic = autoMic;
        return this;
    }

    public ILVLiveRoomOption authBits(long authBits) {
        this.authBits = authBits;
        return this;
    }

    public ILVLiveRoomOption videoRecvMode(int mode) {
        this.videoRecvMode = mode;
        return this;
    }

    public ILVLiveRoomOption setRoomMemberStatusLisenter(ILiveMemStatusLisenter listener) {
        this.memberStatusListener = listener;
        return this;
    }
}
