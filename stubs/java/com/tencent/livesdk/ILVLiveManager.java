// Stand-in for the Tencent live SDK (com.tencent.livesdk.ILVLiveManager): rooms are kept locally in this process;
// creating, joining, quitting and role changes succeed for a signed-in user. Messages the IM service
// would push to the room (deliverMessage: the stand-in's way in for them) go to the registered listener.
package com.tencent.livesdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.TIMMessage;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

import java.util.HashSet;
import java.util.Set;

public class ILVLiveManager {
    /** Error code of createRoom for a room id that already exists. */
    public static final int ERR_ROOM_EXISTS = 10021;
    public static final int ERR_NOT_LOGIN = 8002;
    public static final int ERR_NOT_IN_ROOM = 1004;

    private static ILVLiveManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Integer> rooms = new HashSet<>();
    private ILVLiveConfig config;
    private AVRootView avRootView;
    private ILVLiveRoomOption currentOption;
    private String role;

    public static synchronized ILVLiveManager getInstance() {
        if (instance == null) {
            instance = new ILVLiveManager();
        }
        return instance;
    }

    public int init(ILVLiveConfig config) {
        this.config = config;
        return 0;
    }

    public ILVLiveConfig getConfig() {
        return config;
    }

    public void setAvVideoView(AVRootView view) {
        this.avRootView = view;
    }

    public String getCurRole() {
        return role;
    }

    public int createRoom(final int roomId, final ILVLiveRoomOption option, final ILiveCallBack callBack) {
        // Decided on the main thread from local state alone, with no server round trip. In the
        // real SDK, the result waits for its service.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ILiveLoginManager.getInstance().isLogin()) {
                    fail(callBack, ERR_NOT_LOGIN, "not login");
                } else if (rooms.contains(roomId)) {
                    fail(callBack, ERR_ROOM_EXISTS, "room " + roomId + " already exists");
                } else {
                    rooms.add(roomId);
                    enter(roomId, option, callBack);
                }
            }
        });
        return 0;
    }

    public int joinRoom(final int roomId, final ILVLiveRoomOption option, final ILiveCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ILiveLoginManager.getInstance().isLogin()) {
                    fail(callBack, ERR_NOT_LOGIN, "not login");
                } else {
                    rooms.add(roomId);
                    enter(roomId, option, callBack);
                }
            }
        });
        return 0;
    }

    private void enter(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        ILiveRoomManager rm = ILiveRoomManager.getInstance();
        if (rm.isEnterRoom()) {
            rm.exitRoom();
        }
        currentOption = option;
        role = option.getControlRole();
        rm.enterRoom(roomId, option);
        renderSelf();
        if (callBack != null) callBack.onSuccess(roomId);
    }

    public int quitRoom(final ILiveCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ILiveRoomManager rm = ILiveRoomManager.getInstance();
                if (rm.isEnterRoom()) {
                    rooms.remove(rm.getRoomId());
                    closeSelf();
                    rm.exitRoom();
                }
                currentOption = null;
                role = null;
                if (callBack != null) callBack.onSuccess(0);
            }
        });
        return 0;
    }

    /** Changes the user's role to an on-camera one and switches camera and mic as asked. */
    public int upToVideoMember(final String role, final boolean camera, final boolean mic, final ILiveCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ILiveRoomManager rm = ILiveRoomManager.getInstance();
                if (!rm.isEnterRoom()) {
                    fail(callBack, ERR_NOT_IN_ROOM, "not in room");
                    return;
                }
                // Only the locally kept role changes here. The real SDK asks the AV service for
                // the new control role.
                ILVLiveManager.this.role = role;
                rm.enableMic(mic);
                rm.enableCamera(rm.getCurCameraId() < 0 ? 0 : rm.getCurCameraId(), camera);
                renderSelf();
                if (callBack != null) callBack.onSuccess(0);
            }
        });
        return 0;
    }

    /** Changes the user's role back to a plain member; camera and mic go off. */
    public int downToNorMember(final String role, final ILiveCallBack callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ILiveRoomManager rm = ILiveRoomManager.getInstance();
                if (!rm.isEnterRoom()) {
                    fail(callBack, ERR_NOT_IN_ROOM, "not in room");
                    return;
                }
                // As in upToVideoMember, the new role is only stored locally, with no request to
                // the AV service.
                ILVLiveManager.this.role = role;
                rm.enableCamera(rm.getCurCameraId(), false);
                rm.enableMic(false);
                closeSelf();
                if (callBack != null) callBack.onSuccess(0);
            }
        });
        return 0;
    }

    /** Hands a message the IM service pushed to the app's message listener, on the main thread, as the SDK does. */
    public void deliverMessage(final TIMMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (config != null && config.getLiveMsgListener() != null) {
                    config.getLiveMsgListener().onNewOtherMsg(message);
                }
            }
        });
    }

    /** With autoRender, the user's own camera is shown in the root view while it is on. */
    private void renderSelf() {
        String self = ILiveLoginManager.getInstance().getMyUserId();
        if (avRootView != null && currentOption != null && currentOption.isAutoRender() && self != null
                && ILiveRoomManager.getInstance().isCameraOn()) {
            avRootView.renderVideoView(true, self, 1, false);
        }
    }

    private void closeSelf() {
        String self = ILiveLoginManager.getInstance().getMyUserId();
        if (avRootView != null && self != null) {
            avRootView.closeUserView(self, 1, true);
        }
    }

    private static void fail(ILiveCallBack callBack, int code, String msg) {
        if (callBack != null) callBack.onError("ILVLiveManager", code, msg);
    }
}
