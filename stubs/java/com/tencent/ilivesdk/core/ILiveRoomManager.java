// Stand-in for the Tencent iLive SDK (com.tencent.ilivesdk.core.ILiveRoomManager): the room the user is in, kept
// locally with its camera/mic state; member events go to the room option's listener.
package com.tencent.ilivesdk.core;

import android.os.SystemClock;

import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.tools.quality.ILiveQualityData;

public class ILiveRoomManager {
    private static ILiveRoomManager instance;

    private int roomId = -1;
    private ILiveRoomOption option;
    private AVRoomMulti avRoom;
    private int curCameraId = -1;
    private boolean cameraOn;
    private boolean micOn;
    private boolean paused;
    private long lastQualityTime;

    public static synchronized ILiveRoomManager getInstance() {
        if (instance == null) {
            instance = new ILiveRoomManager();
        }
        return instance;
    }

    /** Called by ILVLiveManager when a room is created or joined. */
    public void enterRoom(int roomId, ILiveRoomOption option) {
        this.roomId = roomId;
        this.option = option;
        this.avRoom = new AVRoomMulti(roomId);
        this.lastQualityTime = SystemClock.elapsedRealtime();
        if (option.isAutoCamera()) {
            enableCamera(0, true);
        }
        if (option.isAutoMic()) {
            enableMic(true);
        }
    }

    /** Leaves the current room; camera and mic are switched off. */
    public void exitRoom() {
        if (isEnterRoom()) {
            if (cameraOn) enableCamera(curCameraId, false);
            if (micOn) enableMic(false);
        }
        roomId = -1;
        option = null;
        avRoom = null;
        curCameraId = -1;
    }

    public boolean isEnterRoom() {
        return roomId != -1;
    }

    public int getRoomId() {
        return roomId;
    }

    public AVRoomMulti getAvRoom() {
        return avRoom;
    }

    public int getCurCameraId() {
        return curCameraId;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public boolean isMicOn() {
        return micOn;
    }

    /** cameraId 0 is the front camera, 1 the back one. Returns 0 on success. */
    public int enableCamera(int cameraId, boolean enable) {
        if (!isEnterRoom()) {
            return 1;
        }
        boolean wasOn = cameraOn;
        curCameraId = cameraId;
        cameraOn = enable;
        if (wasOn != enable) {
            notifyMember(enable ? 3 : 4);
        }
        return 0;
    }

    public int enableMic(boolean enable) {
        if (!isEnterRoom()) {
            return 1;
        }
        boolean wasOn = micOn;
        micOn = enable;
        if (wasOn != enable) {
            notifyMember(enable ? 5 : 6);
        }
        return 0;
    }

    /** Sends a member event for the signed-in user to the room's member listener. */
    void notifyMember(int eventId) {
        ILiveRoomOption opt = option;
        String self = ILiveLoginManager.getInstance().getMyUserId();
        if (opt != null && self != null) {
            ILiveMemStatusLisenter l = opt.getMemberStatusLisenter();
            if (l != null) {
                l.onEndpointsUpdateInfo(eventId, new String[]{self});
            }
        }
    }

    /** Upstream quality measured from the frames handed to the video control since the last call. */
    public ILiveQualityData getQualityData() {
        if (!isEnterRoom()) {
            return null;
        }
        long now = SystemClock.elapsedRealtime();
        long elapsed = Math.max(1, now - lastQualityTime);
        lastQualityTime = now;
        int fps = 0;
        int kbps = 0;
        AVVideoCtrl ctrl = ILiveSDK.getInstance().getAvVideoCtrl();
        if (ctrl != null) {
            long[] counts = ctrl.takeFrameCounts();
            fps = (int) (counts[0] * 1000 / elapsed);
            kbps = (int) (counts[1] * 8 / elapsed);
        }
        return new ILiveQualityData(now, 0, 0, 0, 0, kbps, fps);
    }

    public void onResume() {
        paused = false;
    }

    public void onPause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void onDestory() {
        exitRoom();
    }
}
