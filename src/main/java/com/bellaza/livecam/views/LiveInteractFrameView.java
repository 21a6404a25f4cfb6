/*
 * Wires the overlay layer of a live-watch screen, namely the heart likes, the chat list and the
 * prize and red-packet banners, which are all found inside one root view. The constructor looks up
 * the views and builds the chat list container. Later calls are forwarded to those parts.
 * hideLiveFrame and showLiveFrame slide the root view off the screen to the right and back,
 * pausing and resuming the hearts. While the frame is hidden, new prize and red-packet messages
 * are ignored.
 */
package com.bellaza.livecam.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.livecam.activities.AudienceWatchLiveAct;
import com.bellaza.livecam.container.LiveChatListContainer;

import java.util.List;

public class LiveInteractFrameView {

    private HeartLikeSurfaceView heartLikeView;
    private LinearLayout chatContainer;
    private LiveChatListContainer chatListContainer;
    private View chatListView;
    private SmallRiotLayout smallRiotLayout;
    private RedPacketsLayout redPacketsLayout;
    /**
     * Cleared by hideLiveFrame and set by showLiveFrame; while false, prize and red-packet lists
     * are dropped rather than added.
     */
    private boolean enabled = true;
    private int screenWidth;
    private Context context;
    private View rootView;
    private String roomId;
    private String anchorId;

    public LiveInteractFrameView(Context context, View rootView, String roomId, String source, String anchorId) {
        this.context = context;
        this.roomId = roomId;
        this.anchorId = anchorId;
        this.rootView = rootView;
        heartLikeView = (HeartLikeSurfaceView) this.rootView.findViewById(R.id.zan_layout);
        chatContainer = (LinearLayout) this.rootView.findViewById(R.id.ll_container_chat);
        chatListContainer = new LiveChatListContainer(this.context, this.roomId, this.anchorId);
        chatListContainer.setMsgBgPadding(14, 10, 5, 5);
        chatListContainer.setIsFromAnchor(false);
        smallRiotLayout = (SmallRiotLayout) this.rootView.findViewById(R.id.srl_message);
        redPacketsLayout = (RedPacketsLayout) this.rootView.findViewById(R.id.rpl_message);
        // The chat list view is added only when the root is a RelativeLayout; otherwise getView is
        // never called and the list is not attached.
        if (this.rootView instanceof RelativeLayout) {
            chatListView = chatListContainer.getView();
            chatListContainer.setListHeight(195);
            // In rotated playback the list height becomes the usable screen height in dp, capped
            // at 112, e.g. 640 dp gives 112.
            if (context instanceof AudienceWatchLiveAct && ((AudienceWatchLiveAct) context).isRotate()) {
                int height = DisplayUtil.px2dip(context, DisplayUtil.getScreenHeight(context) - DisplayUtil.getStatusBarHeight(context));
                chatListContainer.setListHeight(height >= 112 ? 112 : height);
            }
            chatContainer.addView(chatListView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }
        screenWidth = DisplayUtil.getScreenWidth(this.context);
    }

    public void addSmallRiotMessage(List prizes) {
        if (smallRiotLayout != null && enabled) {
            smallRiotLayout.addView(prizes);
        }
    }

    public void addRedPackets(List msgs) {
        if (redPacketsLayout != null && enabled) {
            redPacketsLayout.addView(msgs);
        }
    }

    /**
     * Slides the whole root one screen width to the right over 300 ms and pauses the heart
     * animation.
     */
    public void hideLiveFrame() {
        ObjectAnimator.ofFloat(rootView, "translationX", screenWidth)
                .setDuration(300)
                .start();
        heartLikeView.pause();
        enabled = false;
    }

    public void showLiveFrame() {
        // Slides from one screen width back to 0; hearts resume only once the slide has ended.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rootView, "translationX", screenWidth, 0);
        objectAnimator.setDuration(300).start();
        rootView.setTranslationX(0);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                heartLikeView.resume();
            }
        });
        chatListContainer.stopViewMode(true);
        enabled = true;
    }

    public void stopViewMode() {
        chatListContainer.stopViewMode(true);
    }

    public int getChatWidth() {
        return chatListContainer.getChatListWidth();
    }

    public void repeatZanAnimation(int time) {
        heartLikeView.addSomeZan(time);
    }

    public void addOneZan() {
        heartLikeView.showHeartView();
    }

    public void pause() {
        heartLikeView.pause();
    }

    public void resume() {
        heartLikeView.resume();
    }

    public View getChatListView() {
        if (null != chatListContainer) {
            return chatListContainer.getChatListView();
        }
        return null;
    }

    public void setLiveChatList(List<BeanBaseLiveMsg.BeanDataLiveMsg> liveMsgList) {
        if (null != chatListContainer) {
            chatListContainer.refreshData(liveMsgList);
        }
    }

    public void destroy() {
        if (null != chatListContainer) {
            chatListContainer.destroy();
        }
    }

    public LiveChatListContainer getChatListContainer() {
        return chatListContainer;
    }

    /**
     * 设置点赞view的位置
     */
    public void setLikeViewBottomMargin(int bottom) {
        // The heart view must sit in a RelativeLayout for this cast; the margin is written into
        // its existing params object.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) heartLikeView.getLayoutParams();
        params.bottomMargin = bottom;
    }
}
