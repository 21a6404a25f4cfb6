/*
 * Runs automatic video playback in a RecyclerView list. When scrolling stops, when the list is
 * attached to the window, or on request, it picks one visible video row and starts it. It stops or
 * pauses rows when they leave the screen or when the host lifecycle changes. A row takes part only
 * if its ViewHolder implements VideoIdentifyInterface and reports the video type. One shared
 * field, playingPosition, tracks the row thought to be playing, and the play, stop and pause paths
 * all write it. Callers construct the object, call attach to register the listeners, then forward
 * onPause, onStop, onResume and onAutoPlay.
 */
package com.bellaza.lib.in.delegate.autoplay;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 监听滚动，在电波状态下，自动播放最新的播放视频
 */
public class VideoControlAttacher {

    /** RecyclerView */
    private RecyclerView recyclerView;
    /**
     * Set only when the given layout manager is a LinearLayoutManager. While it is null, the
     * visible-range methods here do nothing, because the first and last visible positions come
     * from it.
     */
    private LinearLayoutManager linearLayoutManager;
    /** RecyclerView LayoutManager */
    private RecyclerView.LayoutManager layoutManager;
    /** context */
    private Context context;

    public VideoControlAttacher(Context context, RecyclerView recyclerView, RecyclerView.LayoutManager layoutManager) {

        this.recyclerView = recyclerView;
        this.layoutManager = layoutManager;
        this.context = context;
        if (this.layoutManager instanceof LinearLayoutManager) {
            linearLayoutManager = (LinearLayoutManager) this.layoutManager;
        }
    }

    public void attach() {
        // Every PatchProxy.isSupport check in this class works the same way. When it reports
        // support for the method through changeQuickRedirect, the call goes to
        // PatchProxy.accessDispatch with the same arguments and the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23743, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23743, new Class[]{}, Void.TYPE);
            return;
        }

        // Nothing in this class removes these listeners, so each call to attach adds another set.
        recyclerView.addOnScrollListener(scrollListener);

        // A row's view leaving the list is the cue to stop its player. getChildViewHolder maps the
        // view back to its holder.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 23753, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 23753, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // 视频Item被Detach时，停止视频播放
                applyOpToHolder(recyclerView.getChildViewHolder(view), OpType.STOP);
            }
        });

        // Ties playback to the RecyclerView's own window attachment: it autoplays on attach and
        // stops the visible rows on detach.
        recyclerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23754, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23754, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // RecyclerView自身被Attach时，检查视频条目进行自动播放
                autoPlayVisibleItems(PlayType.AUTO_PLAY);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 23755, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 23755, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // RecyclerView自身被Detach，停止所在的视频播放
                applyOpToVisibleItems(OpType.STOP);
            }
        });
    }

    /**
     * Created with the instance and registered in attach. Only the idle state starts a new pick,
     * so dragging and settling never change playback through this listener.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            if (PatchProxy.isSupport(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 23756, new Class[]{RecyclerView.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, newState}, this, changeQuickRedirect, false, 23756, new Class[]{RecyclerView.class, int.class}, Void.TYPE);
                return;
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 停止滚动时，检测视频组件的可见比例、是否为视频,进行相应的处理
                autoPlayVisibleItems(PlayType.AUTO_PLAY);
            }
        }
    };


    /**
     * 对屏幕内的Item应用状态操作：STOP Pause
     */
    private void applyOpToVisibleItems(OpType opType) {
        if (PatchProxy.isSupport(new Object[]{opType}, this, changeQuickRedirect, false, 23744, new Class[]{OpType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{opType}, this, changeQuickRedirect, false, 23744, new Class[]{OpType.class}, Void.TYPE);
            return;
        }

        // Walks from the first to the last visible position. A holder that is not a
        // VideoIdentifyInterface, including null, fails the instanceof check in applyOpToHolder
        // and is skipped.
        if (linearLayoutManager != null) {
            int startIndex = linearLayoutManager.findFirstVisibleItemPosition();
            int endIndex = linearLayoutManager.findLastVisibleItemPosition();

            for (int i = startIndex; i <= endIndex; i++) {
                applyOpToHolder(recyclerView.findViewHolderForAdapterPosition(i), opType);
            }
        }
    }

    /**
     * 对ViewHolder应用操作
     */
    private void applyOpToHolder(RecyclerView.ViewHolder holder, OpType opType) {
        if (PatchProxy.isSupport(new Object[]{holder, opType}, this, changeQuickRedirect, false, 23745, new Class[]{RecyclerView.ViewHolder.class, OpType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, opType}, this, changeQuickRedirect, false, 23745, new Class[]{RecyclerView.ViewHolder.class, OpType.class}, Void.TYPE);
            return;
        }

        // Only active players in video rows are touched. An inactive player is left alone and
        // playingPosition stays unchanged.
        if (holder instanceof VideoIdentifyInterface && isVideoHolder((VideoIdentifyInterface)holder)) {

            VideoIdentifyInterface holderInterface = (VideoIdentifyInterface) holder;

            if (holderInterface.getVideoView().isActive()) {
                if (OpType.STOP.equals(opType)) {
                    holderInterface.getVideoView().stop();
                } else if (OpType.PAUSE.equals(opType)) {
                    holderInterface.getVideoView().pause();
                }
                // Both STOP and PAUSE clear the playing position to -1, the value of
                // RecyclerView.NO_POSITION, so a later autoplay pass is free to pick a row again.
                playingPosition = -1;
            }
        }
    }

    /**
     * 判断该ItemHolder是否为Video类型
     */
    private boolean isVideoHolder(VideoIdentifyInterface holderInterface) {
        if (PatchProxy.isSupport(new Object[]{holderInterface}, this, changeQuickRedirect, false, 23746, new Class[]{VideoIdentifyInterface.class}, boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{holderInterface}, this, changeQuickRedirect, false, 23746, new Class[]{VideoIdentifyInterface.class}, boolean.class);
        }

        // TextUtils.equals is null-safe, so a holder whose getType returns null counts as not a
        // video.
        return TextUtils.equals(VideoIdentifyInterface.TYPE_OF_VIDEO, holderInterface.getType());
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23747, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23747, new Class[]{}, Void.TYPE);
            return;
        }

        // Pauses rather than stops, so onResume can later continue through autoResumeWhileWifi.
        applyOpToVisibleItems(OpType.PAUSE);
    }

    public void onStop() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23748, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23748, new Class[]{}, Void.TYPE);
            return;
        }

        applyOpToVisibleItems(OpType.STOP);
    }

    public void onResume() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23749, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23749, new Class[]{}, Void.TYPE);
            return;
        }

        autoPlayVisibleItems(PlayType.RESUME);
    }

    public void onAutoPlay() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 23750, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 23750, new Class[]{}, Void.TYPE);
            return;
        }

        autoPlayVisibleItems(PlayType.AUTO_PLAY);
    }

    /**
     * Adapter position of the row last started or found still playing, or NO_POSITION when none.
     * It is written by autoPlayVisibleItems, applyOpToHolder and playHolderVideo.
     */
    private int playingPosition = RecyclerView.NO_POSITION;

    private void autoPlayVisibleItems(PlayType playType) {
        if (PatchProxy.isSupport(new Object[]{playType}, this, changeQuickRedirect, false, 23751, new Class[]{PlayType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{playType}, this, changeQuickRedirect, false, 23751, new Class[]{PlayType.class}, Void.TYPE);
            return;
        }

        if (layoutManager != null && linearLayoutManager != null) {


            // Despite the names, startIndex holds the last visible position and endIndex the
            // first. The loop therefore walks from the bottom row up.
            int startIndex = linearLayoutManager.findLastVisibleItemPosition();
            int endIndex = linearLayoutManager.findFirstVisibleItemPosition();

            int playPosition = RecyclerView.NO_POSITION;

            // 遍历可视范围,找到视频position 列表
            for (int i = startIndex; i >= endIndex; i--) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder instanceof VideoIdentifyInterface && isVideoHolder((VideoIdentifyInterface)holder)) {
                    VideoIdentifyInterface videoIdentifyInterface = (VideoIdentifyInterface) holder;

                    int percent = ViewUtil.getVisibilityPercents(videoIdentifyInterface.getVideoView());
                    boolean isActive = videoIdentifyInterface.getVideoView().isActive();

                    // An inactive video under 60 percent matches none of the three branches and is
                    // left alone.
                    if (percent < 60 && isActive) {
                        // 最后播放的视频已经滚动出了视野，则直接停止
                        playingPosition = RecyclerView.NO_POSITION;
                        videoIdentifyInterface.getVideoView().stop();
                    } else if (percent >= 60 && isActive) {
                        // 最后播放的视频还在播放，不需要重新定位
                        playingPosition = i;
                        playPosition = RecyclerView.NO_POSITION;
                        // Breaking keeps one video playing at a time. A visible active player
                        // cancels any candidate found lower down earlier in the loop.
                        break;
                    } else if (percent >= 60 && !isActive) {
                        // 此时表明是新进入的可视视频，应该播放之
                        playingPosition = RecyclerView.NO_POSITION;
                        playPosition = i;
                    }
                }
            }

            // Only the third branch sets playPosition, and only on a video holder, so the holder
            // fetched again here is that same video row.
            if (playPosition != RecyclerView.NO_POSITION) {
                playHolderVideo(recyclerView.findViewHolderForAdapterPosition(playPosition), playPosition, playType);
            }
        }
    }

    private void playHolderVideo(RecyclerView.ViewHolder holder, int position, PlayType playType) {
        if (PatchProxy.isSupport(new Object[]{holder, position, playType}, this, changeQuickRedirect, false, 23752, new Class[]{RecyclerView.ViewHolder.class, int.class, PlayType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, position, playType}, this, changeQuickRedirect, false, 23752, new Class[]{RecyclerView.ViewHolder.class, int.class, PlayType.class}, Void.TYPE);
            return;
        }

        // From autoPlayVisibleItems this check always passes. Every branch that leaves
        // playPosition set has also reset playingPosition to NO_POSITION.
        if (position != playingPosition) {
            VideoIdentifyInterface videoIdentifyInterface = (VideoIdentifyInterface) holder;
            if (videoIdentifyInterface.getVideoView() != null) {
                // AUTO_PLAY maps to autoPlayWhileWifi and RESUME to autoResumeWhileWifi. The
                // position is recorded in both cases.
                if (PlayType.AUTO_PLAY.equals(playType)) {
                    videoIdentifyInterface.getVideoView().autoPlayWhileWifi();
                } else if (PlayType.RESUME.equals(playType)) {
                    videoIdentifyInterface.getVideoView().autoResumeWhileWifi();
                }
                playingPosition = position;
            } else {
                // A video row without a player view throws here instead of being skipped.
                throw new IllegalArgumentException("can not findViewById videoView");
            }
        }
    }

    /**
     * Read by the PatchProxy.isSupport checks in this class's own methods. Each anonymous listener
     * declares its own field with this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * STOP makes applyOpToHolder call stop; PAUSE makes it call pause.
     */
    private enum OpType {
        STOP, PAUSE
    }

    /**
     * Chooses which player call playHolderVideo uses to start the chosen row.
     */
    private enum PlayType {
        AUTO_PLAY, RESUME
    }
}
