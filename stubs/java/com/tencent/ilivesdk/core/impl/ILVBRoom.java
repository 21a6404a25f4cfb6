// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.core.impl.ILVBRoom): receives the room's AV events.
package com.tencent.ilivesdk.core.impl;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.ilivesdk.core.ILiveRoomManager;

public class ILVBRoom implements AVRoomMulti.EventListener {
    private static ILVBRoom instance;

    public static synchronized ILVBRoom getInstance() {
        if (instance == null) {
            instance = new ILVBRoom();
        }
        return instance;
    }

    @Override
    public void onExitRoomComplete() {
        ILiveRoomManager.getInstance().exitRoom();
    }
}
