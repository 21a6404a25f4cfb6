// Stand-in for the Tencent AV SDK (com.tencent.av.sdk.AVRoomMulti): a local multi-member room.
package com.tencent.av.sdk;

public class AVRoomMulti {
    public interface EventListener {
        void onExitRoomComplete();
    }

    private final int roomId;
    private String[] audioList = new String[0];

    public AVRoomMulti(int roomId) {
        this.roomId = roomId;
    }

    public int getRoomId() {
        return roomId;
    }

    /** Sets the members whose audio is received; replaces the previous list. Returns 0. */
    public int requestAudioList(String[] identifiers) {
        audioList = identifiers == null ? new String[0] : identifiers.clone();
        return 0;
    }

    public String[] getAudioList() {
        return audioList.clone();
    }
}
