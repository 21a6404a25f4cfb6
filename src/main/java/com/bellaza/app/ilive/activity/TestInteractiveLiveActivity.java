/*
 * Test screen that enters live chat 7 and joins its video room. onCreate wires the room manager's
 * callback and message listener, then asks the enter endpoint for room data; on success the data
 * is kept in enterData and the manager is initialised with its tid and sig. A successful init
 * creates and joins the room, and the joined VideoRoom is bound to the layout's LiveRoomView. Room
 * messages and button handlers then drive the VideoRoom, so those handlers expect the room to be
 * joined, and lifecycle calls are forwarded to the manager.
 */
package com.bellaza.app.ilive.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.ilive.bean.BeanLiveEnter;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.ParseUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.in.ilive.wrapper.LiveRoomView;
import com.bellaza.lib.in.ilive.wrapper.MessageListener;
import com.bellaza.lib.in.ilive.wrapper.VideoRoom;
import com.bellaza.lib.in.ilive.wrapper.VideoRoomManager;
import com.bellaza.lib.in.ilive.wrapper.bean.BaseMsg;
import com.bellaza.lib.in.ilive.wrapper.bean.DataChangeRole;
import com.bellaza.lib.in.ilive.wrapper.bean.DataClose;
import com.bellaza.lib.in.ilive.wrapper.bean.DataComment;
import com.bellaza.lib.in.ilive.wrapper.bean.DataEnter;
import com.bellaza.lib.in.ilive.wrapper.bean.DataFinish;
import com.bellaza.lib.in.ilive.wrapper.bean.DataInvite;
import com.bellaza.lib.in.ilive.wrapper.bean.DataJoin;
import com.bellaza.lib.in.ilive.wrapper.bean.DataKick;
import com.bellaza.lib.in.ilive.wrapper.bean.DataQuit;
import com.bellaza.lib.in.ilive.wrapper.bean.DataSwitch;

public class TestInteractiveLiveActivity extends BaseActivity {
    final String tag = TestInteractiveLiveActivity.class.getSimpleName();
    VideoRoomManager roomManager;
    /**
     * Sent as the id parameter of the enter request.
     */
    private int chatId = 7;
    /**
     * Set only once a room is created and joined; until then the message branches and click
     * handlers that use it have no room.
     */
    private VideoRoom videoRoom;
    /**
     * Enter response data, stored before init is started and read by the callback when creating
     * the room and binding the view.
     */
    BeanLiveEnter.DataBean enterData;
    private LiveRoomView liveRoomView;

    /**
     * Dispatches room messages by their runtime type; the empty branches ignore enter, quit,
     * invite and comment messages.
     */
    private MessageListener messageListener = new MessageListener() {
        @Override
        public void onReceive(BaseMsg msg) {
            if (msg instanceof DataEnter) {
            } else if (msg instanceof DataQuit) {
            } else if (msg instanceof DataJoin) {
                DataJoin join = (DataJoin) msg;
                // A join marks the message's tid as a video member; a finish below unmarks it.
                videoRoom.videoMemberChanged(join.tid, true);
            } else if (msg instanceof DataFinish) {
                DataFinish finish = (DataFinish) msg;
                videoRoom.videoMemberChanged(finish.tid, false);
            } else if (msg instanceof DataChangeRole) {
                //变成了普通观众
                videoRoom.quitVideoToAudience(null);
            } else if (msg instanceof DataInvite) {
            } else if (msg instanceof DataSwitch) {
                DataSwitch ds = (DataSwitch) msg;
                // The constant comes first, so a null chat_type matches neither branch and the
                // mode stays as it is.
                if ("voice".equals(ds.chat_type)) {
                    videoRoom.swichToAudioMode();//语音模式
                } else if ("video".equals(ds.chat_type)) {
                    videoRoom.swichToVideoMode();//视频模式
                }
            } else if (msg instanceof DataKick) {
                // Being kicked quits the room; a close message below closes it instead.
                roomManager.quitRoom(null);//退出
            } else if (msg instanceof DataComment) {
                //评论
            } else if (msg instanceof DataClose) {
                roomManager.closeRoom();//关闭
            }
        }
    };

    /**
     * Receives the manager's steps in order: the init result, then the room create-and-join
     * result, then quit and disconnect events.
     */
    private VideoRoomManager.CallBack callback = new VideoRoomManager.CallBack() {
        @Override
        public void onInited(boolean success, String err) {
            // A failed init is logged and closes the screen. enterData is set in doSuccess before
            // init is called, so it is non-null here.
            if (!success) {
                Log.d(tag, "onInited failed " + err);
                finish();
                return;
            }
            // The room is created from the chat id converted to an int and joined with the tid
            // from the enter data.
            int cid = ParseUtil.parseInt(enterData.chat_info.chat_id);
            roomManager.createAndJoinRoom(cid, enterData.chat_info.tid);
        }

        @Override
        public void onRoomCreatedAndJoined(VideoRoom room) {
            Log.d(tag, "onRoomCreatedAndJoined");
            videoRoom = room;
            // The view is attached to the room before it is initialised with the enter data's tid.
            videoRoom.setRoomView(liveRoomView);
            liveRoomView.initRoom(enterData.chat_info.tid);
        }

        @Override
        public void onRoomCreateFailed(String err) {
            // Create, join, quit and disconnect outcomes are only logged; the screen stays open.
            Log.d(tag, "onRoomCreateFailed");
        }

        @Override
        public void onRoomJoinFailed(String err) {
            Log.d(tag, "onRoomJoinFailed");
        }

        @Override
        public void onQuitRoom(boolean success) {
            Log.d(tag, "onQuitRoom " + success);
        }

        @Override
        public void onRoomDisconnected(int errorCode, String msg) {
            Log.d(tag, "onRoomDisconnected");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ilive_test_activity);
        // The callback and listener are set before the enter request goes out, so they are in
        // place when init results and messages arrive.
        roomManager = new VideoRoomManager(this);
        liveRoomView = (LiveRoomView) findViewById(R.id.av_root_view);
        liveRoomView.layoutWatcher(getWindow().getDecorView(), 13, 7, 150);
        roomManager.setCallback(callback);
        roomManager.setMessageListener(messageListener);

        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/circlechat/enter");
        launcher.putParam("id", "" + chatId);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                BeanLiveEnter bean = (BeanLiveEnter) result;
                // An unsuccessful reply shows the server's message and closes the screen, as a
                // request failure does.
                if (bean.succ) {
                    enterData = bean.data;
                    roomManager.init(enterData.chat_info.tid, enterData.chat_info.sig);
                } else {
                    ToastUtil.showTextShort(TestInteractiveLiveActivity.this, bean.msg);
                    finish();
                }
            }

            @Override
            public void doFailure(int code, String msg) {
                ToastUtil.showTextShort(TestInteractiveLiveActivity.this, msg);
                finish();
            }
        });
        // The reply is parsed as BeanLiveEnter, which doSuccess relies on when casting.
        launcher.excute(BeanLiveEnter.class);
    }

    public void onJoinVideoClick(View view) {
        // Uses videoRoom, so it needs a joined room.
        videoRoom.joinVideo(false, true, null);
    }

    public void onQuitVideoClick(View view) {
        videoRoom.quitVideoToAudience(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are passed on to the room manager.
        roomManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        roomManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The room is quit before the manager is uninitialised.
        roomManager.quitRoom(null);
        roomManager.uninit(true);
    }

    public void on1Click(View view) {
        // Renders the stream of the given id into the free view with type video.
        liveRoomView.renderToFreeView("LMER", "video");
    }

    public void on2Click(View view) {
        liveRoomView.renderToFreeView("10KY", "video");
    }

    public void onOpenFilterClick(View view) {
        roomManager.openFilter();
    }

    public void onCloseFilterClick(View view) {
        roomManager.closeFilter();
    }

    public void onFrontClick(View view) {
        // The front and back buttons pass true and false to the camera switch.
        videoRoom.swichCameraOrientation(true);
    }

    public void onBackClick(View view) {
        videoRoom.swichCameraOrientation(false);
    }

    public void onOpenAudioClick(View view) {
        videoRoom.enableAudio("test_user3");//定向打开该用户的声音
    }

    public void onCloseAudioClick(View view) {
        videoRoom.disableAudio("test_user3");//定向关闭该用户的声音
    }

    public void onPushAudioClick(View view) {
        videoRoom.swichToAudioMode();//语音模式
    }

    public void onPushVideoClick(View view) {
        videoRoom.swichToVideoMode();//视频模式
    }
}
