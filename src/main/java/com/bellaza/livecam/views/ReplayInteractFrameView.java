/*
 * Wires a replay screen's chat list and danmaku playback to an embedded MediaController without
 * being a View itself. The constructor finds the chat container and the controller in rootView,
 * adds a chat list, and registers a ControlListener that pauses, resumes and resets the
 * DanmakuScheduler and clears the chat. As the scheduler's TimerCallback it supplies the
 * controller's position and receives due messages, which it posts on the default EventBus as a
 * DispatchLiveMsgEvent.
 */
package com.bellaza.livecam.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.busevent.live.DispatchLiveMsgEvent;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.livecam.activities.AudienceWatchLiveAct;
import com.bellaza.livecam.container.LiveChatListContainer;
import com.bellaza.livecam.danmaku.DanmakuScheduler;
import com.bellaza.livecam.danmaku.interfaces.ControlListener;
import com.bellaza.livecam.danmaku.interfaces.TimerCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReplayInteractFrameView implements TimerCallback {
    private Context context;
    private View rootView;
    private String liveId,userId;

    private LiveChatListContainer chatListContainer;//聊天消息列表
    private LinearLayout chatContainer;
    private MediaController mediaController;
    private DanmakuScheduler scheduler;
    private View chatListView;

    /**
     * Lets startReplayDanmaku create only one scheduler; stop does not reset it.
     */
    private boolean started = false;

    public ReplayInteractFrameView(Context context, View rootView, String liveId, String userId) {
        this.context = context;
        this.rootView = rootView;
        this.userId = userId;
        this.liveId = liveId;
        chatContainer = (LinearLayout) this.rootView.findViewById(R.id.ll_container_chat);
        mediaController = (MediaController) this.rootView.findViewById(R.id.audience_watch_replay_mediacontroller);
        chatListContainer = new LiveChatListContainer(this.context, this.liveId, this.userId);//聊天界面
        chatListContainer.setMsgBgPadding(14, 7, 5, 5);
        chatListContainer.setIsFromAnchor(false);
        chatListView = chatListContainer.getView();

        chatListContainer.setListHeight(240);
        // The default height is 240; in a rotated AudienceWatchLiveAct it becomes the screen
        // height minus the status bar, in dp, capped at 112, so 360 dp gives 112 and 100 dp stays
        // 100.
        if (this.context instanceof AudienceWatchLiveAct && ((AudienceWatchLiveAct) this.context).isRotate()) {
            int chatListHeight = DisplayUtil.px2dip(this.context, DisplayUtil.getScreenHeight(this.context) - DisplayUtil.getStatusBarHeight(this.context));
            chatListHeight = (chatListHeight >= 112) ? 112 : chatListHeight;
            chatListContainer.setListHeight(chatListHeight);
        }
        chatContainer.addView(chatListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Callbacks that come before startReplayDanmaku find scheduler null and do nothing, except
        // clear, which always empties the chat list; stop is a no-op.
        mediaController.setControllListener(new ControlListener() {
            @Override
            public void start() {
                if (scheduler != null) scheduler.resume();
            }

            @Override
            public void pause() {
                if (scheduler != null) scheduler.pause();
            }

            @Override
            public void stop() {
            }

            @Override
            public void reset(long pos) {
                if (scheduler != null) scheduler.reset(pos);
            }

            @Override
            public void clear() {
                chatListContainer.clear();
            }
        });
    }

    public void setLiveChatList(List<BeanBaseLiveMsg.BeanDataLiveMsg> liveChatList) {
        if (chatListContainer != null)
            chatListContainer.refreshData(liveChatList);
    }

    public void startReplayDanmaku(String danmakuResourceUrl) {
        // Later calls, even with another URL, are ignored.
        if (!started) {
            started = true;
            scheduler = new DanmakuScheduler(context, this, danmakuResourceUrl);
            scheduler.prepare();
        }
    }

    @Override
    public long getCurrent() {
        // Returns 0 while the controller has no player.
        return mediaController.getCurrentPosition();
    }

    @Override
    public void outputDanmakus(Collection danmakus) {
        // Null or empty batches post nothing; the raw collection is copied without a type check,
        // so its elements are expected to be BeanDataLiveMsg.
        if (danmakus == null || danmakus.size() == 0) return;
        List<BeanBaseLiveMsg.BeanDataLiveMsg> msgList = new ArrayList<>();
        msgList.addAll(danmakus);
        EventBus.getDefault().post(new DispatchLiveMsgEvent(msgList));
    }

    public void stop() {
        // Does nothing if no scheduler was created; started stays true, so no new scheduler can be
        // created afterwards.
        if (scheduler != null) scheduler.stop();
    }

    public View getChatListView(){
        return chatListContainer != null ? chatListContainer.getChatListView() : null;
    }

}
