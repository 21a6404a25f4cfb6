/*
 * Tracks which members of one live room are seated with video and whose audio should be received,
 * and drives the iLive SDK to move the local user on and off the video seat. Membership arrives
 * from outside through videoMemberChanged, addVideoMembers and resetVideoMembers. It also arrives
 * from the SDK through onEndpointsUpdateInfo, which forwards camera and mic events to the attached
 * LiveRoomView. curVideoIds holds seated members and curEnabledVideoIds the subset whose audio is
 * wanted. Each audio request sends the whole enabled list to the SDK rather than a single change.
 * Most SDK calls are skipped unless ILiveRoomManager reports a room as entered, so the room must
 * be joined first.
 */
package com.bellaza.lib.in.ilive.wrapper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.ilive.extent.InterfaceErrorReporter;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveMemStatusLisenter;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.livesdk.ILVLiveManager;

import java.util.ArrayList;
import java.util.List;

public class VideoRoom implements ILiveMemStatusLisenter {

    /**
     * Used only to report SDK errors from the join and quit callbacks.
     */
    private Context context;
    private int roomId;

    /**
     * Receives the camera and mic notifications from onEndpointsUpdateInfo; while it is null those
     * events are dropped.
     */
    private LiveRoomView roomView;

    /**=====================声音相关=====================*/

    // 视频房间当前摄像头上麦用户列表
    private List<String> curVideoIds = new ArrayList<>();
    // 视频房间当前麦克风允许上麦用户列表
    private List<String> curEnabledVideoIds = new ArrayList<>();

    /**
     * Ids the SDK has reported as mic on and not yet mic off, kept without duplicates by
     * onEndpointsUpdateInfo and independent of the two lists above.
     */
    private List<String> curMastersFromSdk = new ArrayList<String>();

    /**
     * Bound to the looper of the thread that constructs this room; joinVideo posts its delayed
     * camera switch here.
     */
    private Handler handler = new Handler();

    public VideoRoom(Context context, int roomId) {
        this.context = context;
        this.roomId = roomId;
    }

    public void setRoomView(LiveRoomView roomView) {
        this.roomView = roomView;
    }

    public int getRoomId() {
        return roomId;
    }

    /**
     * Both getters return the live lists, so a caller that modifies them changes the state the
     * audio requests below are built from.
     */
    public List<String> getCurVideoIds() {
        return curVideoIds;
    }

    public List<String> getCurEnabledVideoIds() {
        return curEnabledVideoIds;
    }

    /**
     * Join listeners get -1000 on success and quit listeners -1001, otherwise the SDK error code,
     * so callers must not test for zero to detect success.
     */
    public interface OnRoomJoinedListener {
        void onRoomJoined(int errCode, Object data);
    }

    public interface OnRoomQuitedListener {
        void onRoomQuited(int errCode, Object data);
    }

    /**
     * Does nothing, and never calls the listener, when the SDK reports no room entered.
     */
    public void joinVideo(final boolean audioOnly, final boolean frontCamera, final OnRoomJoinedListener listener) {
        if(ILiveRoomManager.getInstance().isEnterRoom()){
            ILVLiveManager.getInstance().upToVideoMember("LiveGuest", audioOnly ? false : true, true, new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogUtil.d("inchat-videoroom", "joinVideo onSuccess");

                    // Audio-only joins skip the camera switch. Video joins apply the requested
                    // camera 500 ms after success, posted on this room's handler, so the listener
                    // below is called before the switch happens.
                    if(!audioOnly) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                swichCameraOrientation(frontCamera);
                            }
                        }, 500);
                    }

                    if (listener != null) {
                        listener.onRoomJoined(-1000, data);
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    LogUtil.e("inchat-videoroom", "joinVideo onError " + errCode + " " + errMsg);
                    InterfaceErrorReporter.report(context, "changemaster_fail", String.valueOf(errCode), errMsg);
                    LogRecorder.instance().recordWidthTime("joinVideo onError module: " + module + " errCode: " + errCode + " errMsg: " + errMsg);
                    if (listener != null) {
                        listener.onRoomJoined(errCode, null);
                    }
                }
            });
        }
    }

    /**
     * frontCamera true selects camera id 0 and false selects id 1, always with the camera enabled;
     * outside a room nothing happens.
     */
    public void swichCameraOrientation(boolean frontCamera) {
        if(ILiveRoomManager.getInstance().isEnterRoom()){
            if(frontCamera){
                ILiveRoomManager.getInstance().enableCamera(0, true);
            }else{
                ILiveRoomManager.getInstance().enableCamera(1, true);
            }
        }
    }

    /**
     * 禁止上麦视频用户的麦克风
     */
    public void disableAudio(String videoId) {
        // Ids that are not seated or are already disabled are only logged. Otherwise the id leaves
        // the enabled list and the remainder is sent whole: with enabled [a, b, c], disabling b
        // requests audio for [a, c].
        if (ILiveRoomManager.getInstance().isEnterRoom() && !TextUtils.isEmpty(videoId)) {
            if (!curVideoIds.contains(videoId)) {
                LogUtil.e("inchat-videoroom", "can not find videoId " + videoId);
            } else if (!curEnabledVideoIds.contains(videoId)) {
                LogUtil.e("inchat-videoroom", "has disabled, videoId " + videoId);
            } else {
                curEnabledVideoIds.remove(videoId);
                String[] ids = new String[curEnabledVideoIds.size()];
                curEnabledVideoIds.toArray(ids);
                ILiveRoomManager.getInstance().getAvRoom().requestAudioList(ids);
            }
        }
    }

    /**
     * 开启上麦视频用户的麦克风
     */
    public void enableAudio(String videoId) {
        // Mirrors disableAudio: the id must be seated and not yet enabled. Enabling b after the
        // example above sends [a, c, b], since the id is appended at the end.
        if (ILiveRoomManager.getInstance().isEnterRoom() && !TextUtils.isEmpty(videoId)) {
            if (!curVideoIds.contains(videoId)) {
                LogUtil.e("inchat-videoroom", "can not find videoId " + videoId);
            } else if (curEnabledVideoIds.contains(videoId)) {
                LogUtil.e("inchat-videoroom", "has enabled, videoId " + videoId);
            } else {
                curEnabledVideoIds.add(videoId);
                requestAudioList();
            }
        }
    }

    /**
     * Sends the full enabled list without checking the room state; an empty list sends an empty
     * array.
     */
    public void requestAudioList(){
        String[] ids = new String[curEnabledVideoIds.size()];
        curEnabledVideoIds.toArray(ids);
        ILiveRoomManager.getInstance().getAvRoom().requestAudioList(ids);
    }

    /**
     * Both modes keep the mic on and only toggle the currently selected camera, so the chosen
     * front or back camera survives a switch to audio and back.
     */
    public void swichToAudioMode() {
        if (ILiveRoomManager.getInstance().isEnterRoom()) {
            ILiveRoomManager.getInstance().enableMic(true);
            ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getCurCameraId(), false);
        }
    }

    public void swichToVideoMode() {
        if (ILiveRoomManager.getInstance().isEnterRoom()) {
            ILiveRoomManager.getInstance().enableMic(true);
            ILiveRoomManager.getInstance().enableCamera(ILiveRoomManager.getInstance().getCurCameraId(), true);
        }
    }

    public void showVideo(String videoId) {
    }

    /**=====================上麦白名单处理=====================*/
    public void quitVideoToAudience(final OnRoomQuitedListener listener) {
        // Steps the local user down to the Guest role; the listener is never called when no room
        // is entered.
        if (ILiveRoomManager.getInstance().isEnterRoom()) {
            ILVLiveManager.getInstance().downToNorMember("Guest", new ILiveCallBack() {
                @Override
                public void onSuccess(Object data) {
                    LogUtil.d("inchat-videoroom", "downToNorMember onSuccess");

                    if (listener != null) {
                        listener.onRoomQuited(-1001, data);
                    }
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                    LogUtil.d("inchat-videoroom", "downToNorMember onError " + module + " " + errCode + " " + errMsg);
                    InterfaceErrorReporter.report(context, "changeguest_fail", String.valueOf(errCode), errMsg);
                    if (listener != null) {
                        listener.onRoomQuited(errCode, null);
                    }
                }
            });
        }
    }

    /**
     * 上麦设备更新回调
     */
    public synchronized void videoMemberChanged(String videoId, boolean open) {
        // Empty or null ids are ignored entirely. Opening adds the id to both lists, so a newly
        // seated member is heard by default; closing removes it from both. The enabled list is
        // then pushed to the SDK even when nothing changed.
        if (!TextUtils.isEmpty(videoId)) {
            if (open) {
                if(!curVideoIds.contains(videoId)){
                    curVideoIds.add(videoId);
                }
                if(!curEnabledVideoIds.contains(videoId)){
                    curEnabledVideoIds.add(videoId);
                }
            } else {
                if(curVideoIds.contains(videoId)){
                    curVideoIds.remove(videoId);
                }
                if(curEnabledVideoIds.contains(videoId)){
                    curEnabledVideoIds.remove(videoId);
                }
            }
            String[] ids = new String[curEnabledVideoIds.size()];
            curEnabledVideoIds.toArray(ids);
            ILiveRoomManager.getInstance().getAvRoom().requestAudioList(ids);
        }
    }

    /**
     * Merges ids into both lists without duplicates and does not contact the SDK, which only
     * learns of the change on the next audio request. An id that was seated but disabled becomes
     * enabled again, because it is re-added to the enabled list.
     */
    public void addVideoMembers(List<String> videoIds) {
        if (videoIds != null) {
            for (String videoId : videoIds) {
                if (!curVideoIds.contains(videoId)) {
                    curVideoIds.add(videoId);
                }
                if(!curEnabledVideoIds.contains(videoId)){
                    curEnabledVideoIds.add(videoId);
                }
            }
        }
    }

    /**
     * Replaces both lists with the given ids, collapsing duplicates: [a, a, b] leaves [a, b] in
     * each. A null list leaves the state unchanged, while an empty list clears both. Like
     * addVideoMembers it sends nothing to the SDK.
     */
    public void resetVideoMembers(List<String> videoIds) {
        if (videoIds != null) {
            curVideoIds.clear();
            curEnabledVideoIds.clear();
            for (String videoId : videoIds) {
                if (!curVideoIds.contains(videoId)) {
                    curVideoIds.add(videoId);
                }
                if(!curEnabledVideoIds.contains(videoId)){
                    curEnabledVideoIds.add(videoId);
                }
            }
        }
    }

    /**
     * 摄像头回调
     */
    @Override
    public boolean onEndpointsUpdateInfo(int eventId, String[] updateList) {
        // Returns false on every path. Null or empty updates and a missing roomView are dropped
        // before any state changes, so curMastersFromSdk is not updated while no view is attached.
        if (updateList != null && updateList.length > 0) {
            if (roomView == null) {
                return false;
            }
            // Event ids other than 3 to 6 match no case, leaving act null, which the log below
            // prints as null.
            String act = null;
            switch (eventId) {
                case 3: // 打开摄像头
                    act = "cam on";

                    for (String id : updateList) {
                        roomView.notifyHasVideoFromSdk(id, true);
                    }
                    break;
                case 4: // 关闭摄像头
                    act = "cam off";
                    for (String id : updateList) {
                        roomView.notifyHasVideoFromSdk(id, false);
                    }
                    break;
                case 5:// 打开麦克风
                    act = "mic on";

                    for (String id : updateList) {
                        roomView.notifyHasAudioFromSdk(id, true);
                    }

                    // Mic events, besides notifying the view, keep curMastersFromSdk in step: ids
                    // are added on mic on without duplicates and removed on mic off.
                    if (updateList != null) {
                        for (String id : updateList) {
                            if (!curMastersFromSdk.contains(id)){
                                curMastersFromSdk.add(id);
                            }
                        }
                    }
                    break;
                case 6:// 关闭麦克风
                    act = "mic off";
                    for (String id : updateList) {
                        roomView.notifyHasAudioFromSdk(id, false);
                    }
                    if (updateList != null) {
                        for (String id : updateList) {
                            if (curMastersFromSdk.contains(id)){
                                curMastersFromSdk.remove(id);
                            }
                        }
                    }


                    break;
            }
            // Only the first id and the count are logged, so with several ids the rest are not
            // named.
            LogUtil.d("inchat-videoroom", "event: " + act + " id " + updateList[0] + " userCount: " + updateList.length);
        }
        return false;
    }

    public List<String> getCurMastersFromSdk(){
        return curMastersFromSdk;
    }
}
