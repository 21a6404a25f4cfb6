/*
 * Wraps the iLive SDK for one user: login, creating or joining a room, quitting, and a beauty
 * filter applied to local camera frames. init logs in and starts the shared MsgProcessor.
 * createAndJoinRoom first creates the room as LiveMaster and, when creation fails with error
 * 10021, joins the existing room as Guest instead. Results reach the single CallBack stored by
 * setCallback, which is read only when a result arrives, so it must be set before login completes
 * or onInited is only recorded in the log. The initialized flag gates the filter methods and
 * create error handling, and uninit nulls the handler and filter, which init and ensureFilter
 * recreate.
 */
package com.bellaza.lib.in.ilive.wrapper;

import android.content.Context;
import android.os.Handler;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.ilive.extent.InterfaceErrorReporter;
import com.tencent.av.sdk.AVVideoCtrl;
import com.tencent.ilivefilter.TILFilter;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;

public class VideoRoomManager {

    public interface CallBack {
        void onInited(boolean success, String errCode);
        void onRoomCreatedAndJoined(VideoRoom room);
        void onRoomCreateFailed(String errCode);
        void onRoomJoinFailed(String errCode);
        void onQuitRoom(boolean b);
        void onRoomDisconnected(int errCode, String errMsg);
    }


    Context context;
    CallBack callback;
    /**
     * Set by init before login finishes and cleared by uninit; while false, openFilter,
     * closeFilter and createRoom errors do nothing.
     */
    private boolean initialized = false;

    /**
     * True while openFilter's frame callback is installed; reset by changeRoom, uninit, a
     * successful quit and closeFilter.
     */
    private boolean filterEnabled;
    /**
     * Built in the constructor, destroyed and nulled by uninit and a successful quit, and rebuilt
     * on demand by ensureFilter.
     */
    private TILFilter filter;

    /**
     * One instance shared by the create and join options; it reads callback at disconnect time, so
     * it follows later setCallback calls.
     */
    private ILiveRoomOption.onRoomDisconnectListener disconnectListener = new ILiveRoomOption.onRoomDisconnectListener() {
        @Override
        public void onRoomDisconnect(int i, String s) {
            if (callback != null) {
                callback.onRoomDisconnected(i, s);
            }
        }
    };
    /**
     * Created in the constructor on the calling thread's looper; uninit sets it to null and init
     * recreates it on the main looper.
     */
    private Handler handler;

    public VideoRoomManager(Context context) {
        // Only the application context is kept; the filter, every VideoRoom and the error reports
        // all receive it.
        this.context = context.getApplicationContext();
        filter = new TILFilter(this.context);
        filter.setBeauty(5); // 磨皮
        filter.setWhite(2);  // 美白
        handler = new Handler();
    }

    /**
     * 初始化iLiveSDK
     */
    public void init(String identifier, String userSign) {
        // The flag is set before the asynchronous login result, so uninit can tear down while
        // login is pending, and a failed login still counts as initialized.
        initialized = true;
        ILiveLoginManager.getInstance().iLiveLogin(identifier, userSign, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (callback != null) {
                    callback.onInited(true, "");
                } else {
                    LogRecorder.instance().recordWidthTime("VideoRoomManager init mCallBack==null");
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("inchat-videomrg", "iLiveLogin onError " + module + " " + errCode + " " + errMsg);
                InterfaceErrorReporter.report(context, "ilivelogin_fail", String.valueOf(errCode), errMsg);
                LogRecorder.instance().recordWidthTime("VideoRoomManager errCode: " + errCode + " module: " + module + " errMsg: " + errMsg);
                if (callback != null) {
                    callback.onInited(false, String.valueOf(errCode));
                } else {
                    LogRecorder.instance().recordWidthTime("VideoRoomManager init mCallBack==null");
                }
            }
        });
        // MsgProcessor is started right after the login request, without waiting for its result.
        MsgProcessor.getInstance().init();

        filterEnabled = false;
        // After uninit the handler is null; recreating it here is what lets createAndJoinRoom's
        // existing-room retry run again.
        if (handler == null) {
            handler = new Handler(context.getMainLooper());
        }
    }

    /**
     * 反初始化iLiveSDK
     */
    public void uninit(boolean clearCallback) {
        // Runs only once per init; clearCallback decides whether SDK results still in flight reach
        // the old callback.
        if (initialized) {
            initialized = false;
            if (clearCallback) {
                callback = null;
            }
            if (handler != null) {
                // Drops any queued existing-room join so it cannot run after teardown.
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;
            MsgProcessor.getInstance().unInit();


            // The frame callback is detached before the filter is destroyed so the SDK stops
            // passing frames to it; destroy errors are printed and otherwise ignored.
            if (ILiveSDK.getInstance().getAvVideoCtrl() != null) {
                ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);
            }
            filterEnabled = false;
            if (filter != null) {
                try {
                    filter.destroyFilter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            filter = null;
            ILiveRoomManager.getInstance().onDestory();
        }
    }

    /**
     * Detaches the filter callback and empties MsgProcessor's queue but keeps the filter instance
     * and the login, so openFilter can reattach the same filter in the next room.
     */
    public void changeRoom() {
        if (ILiveSDK.getInstance().getAvVideoCtrl() != null) {
            ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);
        }
        filterEnabled = false;
        MsgProcessor.getInstance().emptyMQ();
    }

    /**
     * 创建视频房间（房主）
     */
    public void createAndJoinRoom(final int roomId, final String userId) {
        LogUtil.d("inchat-videomrg", "createAndJoinRoom roomId: '" + roomId + "' userId: '" + userId + "'");
        // The room is built before the request so it can be registered as the member-status
        // listener; it reaches onRoomCreatedAndJoined only on success.
        final VideoRoom room = new VideoRoom(this.context, roomId);

        ILVLiveRoomOption option = new ILVLiveRoomOption(userId)
                .autoRender(true) // 收到视频数据是否自动渲染
                .roomDisconnectListener(disconnectListener) // 监听房间断开
                .videoMode(0) // 房间视频模式
                .controlRole("LiveMaster") // 角色设置
                .autoFocus(true)
                .autoCamera(false) // 自动打开摄像头
                .autoMic(false)
                .authBits(-1L) // privilege设置支持多人房间
                .videoRecvMode(1)// 只接收摄像头view
                .setRoomMemberStatusLisenter(room);
        option.setHostMirror(true); // 主播预览镜像

        ILVLiveManager.getInstance().createRoom(roomId, option, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("inchat-videomrg", "create room sucess");
                if (callback != null) {
                    callback.onRoomCreatedAndJoined(room);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // Errors arriving after uninit are ignored without any callback.
                if(initialized) {
                    LogUtil.e("inchat-videomrg", "createRoom onError roomId: " + roomId + " " + module + " " + errCode + " " + errMsg);
                    // The retry is posted to the handler, builds a second VideoRoom and joins as
                    // Guest instead of LiveMaster with otherwise matching options; if the handler
                    // is null the retry is skipped and no callback fires.
                    if (errCode == 10021) {// 房间已存在，直接加入房间
                        if (handler != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    final VideoRoom room = new VideoRoom(context, roomId);
                                    ILVLiveRoomOption option = new ILVLiveRoomOption(userId)
                                            .autoRender(true) // 收到视频数据是否自动渲染
                                            .autoFocus(true)
                                            .autoCamera(false) // 自动打开摄像头
                                            .autoMic(false)
                                            .roomDisconnectListener(disconnectListener)
                                            .videoMode(0) // 房间视频模式
                                            .controlRole("Guest") // 角色设置
                                            .authBits(-1L) // privilege设置支持多人房间
                                            .videoRecvMode(1)// 只接收摄像头view
                                            .setRoomMemberStatusLisenter(room);
                                    option.setHostMirror(true); // 设置主播预览镜像

                                    ILVLiveManager.getInstance().joinRoom(roomId, option, new ILiveCallBack() {
                                        @Override
                                        public void onSuccess(Object data) {
                                            LogUtil.d("inchat-videomrg", "join room sucess " + data);
                                            if (callback != null) {
                                                callback.onRoomCreatedAndJoined(room);
                                            }
                                        }

                                        @Override
                                        public void onError(String module, int errCode, String errMsg) {
                                            LogUtil.e("inchat-videomrg", "join onError " + module + " " + errCode + " " + errMsg);
                                            InterfaceErrorReporter.report(context, "joinroom_fail", String.valueOf(errCode), errMsg);
                                            if (callback != null) {
                                                callback.onRoomJoinFailed(String.valueOf(errCode));
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    } else {
                        // Other create errors are reported under the same joinroom_fail key as
                        // join failures but reach onRoomCreateFailed rather than onRoomJoinFailed.
                        InterfaceErrorReporter.report(context, "joinroom_fail", String.valueOf(errCode), errMsg);
                        if (callback != null) {
                            callback.onRoomCreateFailed(String.valueOf(errCode));
                        }
                    }
                }
            }
        });
    }

    public interface CallBackQuitRoom {
        void onQuitRoom(boolean success);
    }

    public void quitRoom(final CallBackQuitRoom listener) {
        // Both the stored CallBack and the given listener are told the result, CallBack first.
        ILVLiveManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.d("inchat-videomrg", "quitRoom->success");

                if (callback != null) {
                    callback.onQuitRoom(true);
                } else {
                    LogRecorder.instance().recordWidthTime("VideoRoomManager onSuccess quitRoom mCallBack == null");
                }

                if (listener != null) {
                    listener.onQuitRoom(true);
                }

                // Only a successful quit tears down the filter; after a failed quit the filter and
                // its frame callback stay as they were.
                if (ILiveSDK.getInstance().getAvVideoCtrl() != null) {
                    ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);
                }
                filterEnabled = false;
                if (filter != null) {
                    // setFilter(-1) turns the filter off before destroying it. Exceptions are
                    // swallowed because both listeners have already been told of success. Here the
                    // filter is only destroyed on a successful quit.
                    try {
                        filter.setFilter(-1);
                        filter.destroyFilter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    filter = null;
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtil.e("inchat-videomrg", "quitRoom->failed:" + module + "|" + errCode + "|" + errMsg);
                InterfaceErrorReporter.report(context, "quitroom_fail", String.valueOf(errCode), errMsg);
                if (callback != null) {
                    callback.onQuitRoom(false);
                } else {
                    LogRecorder.instance().recordWidthTime("VideoRoomManager onError quitRoom mCallBack == null");
                }

                if (listener != null) {
                    listener.onQuitRoom(false);
                    LogRecorder.instance().recordWidthTime("ilive quitRoom errCode: " + errCode + " errMsg: " + errMsg + " callBackQuitRoom != null");
                } else {
                    LogRecorder.instance().recordWidthTime("ilive quitRoom errCode: " + errCode + " errMsg: " + errMsg + " callBackQuitRoom == null");
                }
            }
        });
    }

    /**
     * Quits with no listener, so only CallBack.onQuitRoom reports the result.
     */
    public void closeRoom() {
        quitRoom(null);
    }

    /**
     * 初始化摄像机
     */
    public void openCamera(final AVVideoCtrl.EnableExternalCaptureCompleteCallback callback) {
        // Completion is reported to the caller's callback, not to the stored CallBack.
        ILiveSDK.getInstance().getAvVideoCtrl().enableExternalCapture(true, true, callback);
        ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);
    }

    /**
     * 开启滤镜
     */
    public void openFilter() {
        // Skipped unless initialized and not already on; ensureFilter rebuilds the filter if a
        // quit or uninit destroyed it.
        if (initialized) {
            if (!filterEnabled) {
                ensureFilter();
                // The frame callback captures this instance, so it keeps using the filter it was
                // installed with even if the field is later replaced or nulled.
                final TILFilter activeFilter = filter;
                ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(new AVVideoCtrl.LocalVideoPreProcessCallback() {
                    @Override
                    public void onFrameReceive(AVVideoCtrl.VideoFrame frame) {
                        activeFilter.processData(frame.data, frame.dataLen, frame.width, frame.height, frame.srcType);
                    }
                });
                // 1 is the value this class passes to switch the filter effect on; closeFilter and
                // the teardown paths pass -1 to switch it off.
                filter.setFilter(1);
                filterEnabled = true;
            }
        }
    }

    /**
     * Rebuilds with the same beauty and white levels as the constructor.
     */
    private void ensureFilter() {
        if (filter == null) {
            filter = new TILFilter(context);
            filter.setBeauty(5); // 磨皮
            filter.setWhite(2);  // 美白
        }
    }

    /**
     * 关闭滤镜
     */
    public void closeFilter() {
        // The filter instance is kept, so a later openFilter reuses it.
        if (initialized) {
            if (filterEnabled) {
                filter.setFilter(-1);
                ILiveSDK.getInstance().getAvVideoCtrl().setLocalVideoPreProcessCallback(null);
                filterEnabled = false;
            }
        }
    }


    /**
     * 将Activity的onResume事件抛出
     */
    public void onResume() {
        // Forwards to the SDK regardless of the initialized flag.
        ILiveRoomManager.getInstance().onResume();
    }

    /**
     * 将Activity的onPause事件抛出
     */
    public void onPause() {
        ILiveRoomManager.getInstance().onPause();
    }

    /**
     * 设置接口回调
     */
    public void setCallback(CallBack callback) {
        this.callback = callback;
    }

    /**
     * The listener is stored on the shared MsgProcessor rather than on this manager.
     */
    public void setMessageListener(MessageListener listener) {
        MsgProcessor.getInstance().setMessageListener(listener);
    }

}
