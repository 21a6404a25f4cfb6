/*
 * Multi-party video view that places one large view at index 0 and four thumbnails in a row along
 * the bottom. StateTracker records each member's opened flag and Closed/Video/Audio state, keyed
 * by identifier. Every render, swap, close or type change goes through notifyStateChanged, which
 * reports the member's current view index and state to the MemberStateListener. When the member at
 * index 0 is audio-only, its video rendering is turned off and a blurred background is shown.
 * initRoom must run before renderToFreeView, which dereferences selfId.
 */
package com.bellaza.lib.in.ilive.wrapper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.in.ilive.R;
import com.tencent.av.opengl.ui.GLView;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.ilivesdk.core.impl.ILVBRoom;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoGroup;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.livesdk.ILVLiveManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * 多人视频View
 *
 */
public class LiveRoomView extends AVRootView {
    /**
     * layoutChildView positions the first five views and then sets visibility on indices 5 through
     * 9, so the view array needs at least ten entries.
     */
    public static final int VIDEO_CHANNEL_CNT = 5;
    private int marginDp;
    private int gapDp;

    private String selfId;
    /**
     * The no-op default lets notifications fire before any listener is set.
     */
    private MemberStateListener memberStateListener = new MemberStateListener() {
        @Override
        public void onStateChange(int index, String id, State state) {
            // default empty impl
        }
    };

    public LiveRoomView(Context context) {
        this(context, null);
    }

    public LiveRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAutoOrientation(false);

        // Reflection reaches the base class's private group field. The installed touch listener
        // returns false, reporting every touch as not handled. If the field lookup fails, the
        // error is only printed and construction continues.
        try { // mVideoGroup 是直接渲染在 AVRootView（SurfaceView）上的 view
            Field field = AVRootView.class.getDeclaredField("mVideoGroup");
            field.setAccessible(true);
            AVVideoGroup group = (AVVideoGroup) field.get(this);
            group.setOnTouchListener(new GLView.OnTouchListener() {
                @Override
                public boolean onTouch(GLView view, MotionEvent event) {
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        ILVLiveManager.getInstance().setAvVideoView(this);
    }

    public void setVideoGroupColor(int color) {
        if (getVideoGroup() != null) {
            getVideoGroup().setBackgroundColor(color);
        }
    }

    @Override
    public void onDestory() {
        ((AVRoomMulti.EventListener)ILVBRoom.getInstance()).onExitRoomComplete();
        super.onDestory();
    }

    private String getViewIdentifier(int index) {
        AVVideoView avVideoView = getViewByIndex(index);
        return avVideoView.getIdentifier();
    }

    public void swapView(int src, int target) {
        // Indices outside 0 to 4 are silently ignored.
        if (src >= 0 && target >= 0 && src < 5 && target < 5) {
            swapVideoView(src, target);
        }
    }

    @Override
    public int swapVideoView(int vsA, int vsB) {
        // After the base swap, each index holds its new occupant. Each one is re-notified so the
        // listener sees it at its new index, and an empty slot is reported as Closed with a null
        // id.
        int ret = super.swapVideoView(vsA, vsB);

        StateTracker tracker = stateTracker;
        String idA = getViewIdentifier(vsA);
        String idB = getViewIdentifier(vsB);
        if (idA != null) {
            // If the member is untracked, mi is null and notifyStateChanged does nothing.
            MemberInfo mi = tracker.members.get(idA);
            tracker.notifyStateChanged(idA, mi);
        } else {
            memberStateListener.onStateChange(vsA, null, MemberStateListener.State.Closed);
        }
        if (idB != null) {
            MemberInfo mi = tracker.members.get(idB);
            tracker.notifyStateChanged(idB, mi);
        } else {
            memberStateListener.onStateChange(vsB, null, MemberStateListener.State.Closed);
        }

        return ret;
    }

    public void initRoom(String selfId){
        this.selfId = selfId;
    }

    @Override
    public boolean renderVideoView(boolean enable, String id, int streamType, boolean force) {
        boolean ret = super.renderVideoView(enable, id, streamType, force);
        // On success the member is created if needed and marked opened. On failure only a log
        // entry is written and no state changes.
        if (ret) {
            StateTracker tracker = stateTracker;
            MemberInfo mi = tracker.members.get(id);
            if (mi == null) {
                mi = new MemberInfo();
                tracker.members.put(id, mi);
            }

            mi.opened = true;
            tracker.notifyStateChanged(id, mi);
        } else {
            LogRecorder.instance().recordWidthTime("renderVideoView renderVideoView failed tid: " + id);
        }
        return ret;
    }

    public void renderToFreeView(String id, String type) {
        LogUtil.d("inchat-STATE-AV", "renderToFreeView " + id + " " + type);
        renderVideoView(true, id, 1, true);
        // An empty type keeps the stored state. For example, renderToFreeView("u1", "voice") first
        // opens u1, then sets Audio, and notifies twice.
        stateTracker.updateState(id, TextUtils.isEmpty(type) ? null : stateFromType(type));

        if (selfId.equals(id)) {
            int index = findById(id);
            // A value above 0 excludes both a view already at index 0 and a lookup that found
            // nothing.
            if (index > 0) {
                swapView(0, index);
            }
            invalidate();
        }
    }

    @Override
    public void closeUserView(String id, int streamType, boolean force) {
        LogUtil.d("inchat-STATE-AV", "closeUserView " + id);
        StateTracker tracker = stateTracker;
        MemberInfo mi = tracker.members.get(id);

        // An untracked member counts as Closed. Members still in Video or Audio keep their view,
        // and closeVideo avoids this check by forcing Closed and calling the base class directly.
        MemberStateListener.State state = mi == null ? MemberStateListener.State.Closed : mi.state;
        if (state == null || state == MemberStateListener.State.Closed) {
            super.closeUserView(id, streamType, force);
        }
    }

    public void closeVideo(String id, boolean force) {
        LogUtil.d("inchat-STATE-AV", "closeVideo " + id);
        stateTracker.updateState(id, MemberStateListener.State.Closed);
        super.closeUserView(id, 1, true);
    }

    public void notifyHasVideoFromSdk(String id, boolean audioOnly) {
    }

    public void notifyHasAudioFromSdk(String id, boolean audioOnly) {
        LogUtil.d("inchat-STATE-AV", "notifyHasAudioFromSdk " + id + " " + audioOnly);
        // Other members' audio-only streams are rendered with an empty type, so their stored state
        // is kept.
        if (audioOnly && !id.equals(selfId)) {
            renderToFreeView(id, "");
        }
    }

    public void setMemberStateListener(MemberStateListener memberStateListener) {
        this.memberStateListener = memberStateListener;
    }

    public void closeAllStream() {
    }

    public int findById(String id) {
        return findUserViewIndex(id, 1);
    }

    public void changToType(String id, String type) {
        MemberStateListener.State state = stateFromType(type);
        // The blurred background is toggled only when the member holds the large view.
        if (findById(id) == 0) {
            setLargeVideoBackgroud(state == MemberStateListener.State.Audio);
        }
        stateTracker.updateState(id, state);
    }

    /**
     * Maps "video" to Video and "voice" to Audio. Anything else, including null, maps to Closed.
     */
    private static MemberStateListener.State stateFromType(String type) {
        return "video".equals(type) ? MemberStateListener.State.Video
            : "voice".equals(type) ? MemberStateListener.State.Audio
            : MemberStateListener.State.Closed;
    }

    final class StateTracker {
        Map<String, MemberInfo> members = new HashMap<>(5);

        final void updateState(String id, MemberStateListener.State state) {
            MemberInfo mi = members.get(id);
            if (mi == null) {
                mi = new MemberInfo();
                // A new entry with no state is marked opened but keeps the default Closed state,
                // so it is reported as Closed.
                if (state == null) mi.opened = true;
                members.put(id, mi);
            }
            if (state != null) mi.state = state;
            notifyStateChanged(id, mi);
        }

        final void notifyStateChanged(String id, MemberInfo mi) {
            if (mi != null) {
                // A member that is not opened is reported as Closed, whatever state is stored.
                MemberStateListener.State state = !mi.opened ? MemberStateListener.State.Closed : mi.state;
                int index = findUserViewIndex(id, 1);
                // Members without a view are not reported.
                if (index >= 0) {
                    LogUtil.d("inchat-STATE-AV", id + "=" + index + "=" + state.toString());
                    if (index == 0) {
                        if (state == MemberStateListener.State.Audio) {
                            getViewByIndex(index).setNeedRenderVideo(false);
                            setLargeVideoBackgroud(true);
                        } else {
                            setLargeVideoBackgroud(false);
                            getViewByIndex(index).setNeedRenderVideo(true);
                        }
                    }
                    memberStateListener.onStateChange(index, id, state);
                }
            }
        }
    }

    StateTracker stateTracker = new StateTracker();

    void setLargeVideoBackgroud(final boolean show) {
        final AVVideoView view = getViewByIndex(0);
        if (view != null) {
            // The background change is queued through queueEvent rather than applied at once. A
            // value of 0 clears it.
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        view.setBackground(R.drawable.diary_background_gaussian_blur);
                    } else {
                        view.setBackground(0);
                    }
                }
            });
        }
    }

    /**
     * Only margin and gap are kept. layoutChildView reads them, and it runs from initVideoGroup.
     */
    public void layoutWatcher(View lllBorder, int marginDp, int gapDp, int heightDp) {
        this.gapDp = gapDp;
        this.marginDp = marginDp;
    }

    final static class MemberInfo {
        /**
         * Set once a render succeeds. It is never reset in this class.
         */
        boolean opened;
        MemberStateListener.State state = MemberStateListener.State.Closed;
    }

    RectF rect = new RectF();

    protected void layoutChildView(AVVideoView[] childVideoView) {
        Context context = getContext();
        int marginDp = this.marginDp;
        int hgapDp = this.gapDp;

        int margin = DisplayUtil.dip2px(context, marginDp);
        int hgap = DisplayUtil.dip2px(context, hgapDp);
        int w = getWidth(), h = getHeight();
        // Four thumbnails and three gaps fill the width between the margins. For example, a width
        // of 1080 px, margins of 30 px and gaps of 10 px give iw = (1080 - 60 - 30) / 4 = 247, ih
        // = 329, and y = h - 329.
        int iw = (w - margin * 2 - hgap * 3) / 4;
        int ih = iw * 4 / 3;
        int y = h - ih;

        int i = 0;
        for (; i < VIDEO_CHANNEL_CNT; i++) {
            if (i == 0) {
                AVVideoView view = childVideoView[i];
                view.setPosLeft(0);
                view.setPosTop(0);
                view.setPosWidth(w);
                // The large view stops half a thumbnail height above the bottom, so the thumbnails
                // overlap its lower edge.
                view.setPosHeight(h - ih / 2);
                continue;
            }
            AVVideoView view = childVideoView[i];
            view.setPosLeft(margin);
            view.setPosTop(y);
            view.setPosWidth(iw);
            view.setPosHeight(ih);
            // margin is reused as the running left edge of the next thumbnail.
            margin = margin + iw + hgap;
        }
        // Continues from i = 5 and sets visibility value 1 on the remaining views up to index 9.
        for (; i < (VIDEO_CHANNEL_CNT * 2); i++) {
            AVVideoView vicw = childVideoView[i];
            vicw.setVisibility(1);
        }
    }

    @Override
    public AVVideoView[] initVideoGroup() {
        AVVideoView[] avVideoViews = super.initVideoGroup();
        layoutChildView(avVideoViews);
        return avVideoViews;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
}
