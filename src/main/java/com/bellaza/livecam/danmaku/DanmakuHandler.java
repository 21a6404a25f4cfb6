/*
 * Runs on the Looper of the thread that creates it and turns scheduler messages into danmaku
 * output. prepare parses the list on a worker thread and stores it in danmakus. Timer ticks then
 * arrive as SEEK_POS, and each one asks the callback for the playback position and hands it the
 * messages due in the next interval. RESET outputs everything up to the position, STOP drops the
 * list, and ERROR pauses the owning scheduler.
 */
package com.bellaza.livecam.danmaku;

import android.os.Handler;
import android.os.Message;

import com.bellaza.livecam.danmaku.interfaces.ILiveDanmakus;
import com.bellaza.livecam.danmaku.interfaces.TimerCallback;

import java.util.Collection;

/**
 * 处理定时器消息，把当前时间段的弹幕交给回调
 */

public class DanmakuHandler extends Handler {
    public static final int RESUME = 2; // 恢复
    public static final int ERROR = 3; // 错误
    public static final int SEEK_POS = 4; // 播放位置
    public static final int STOP = 5; // 退出
    public static final int RESET = 6;//重置

    private DanmakuScheduler scheduler;//定时器
    private ILiveDanmakus danmakus;//当前的用于展示的弹幕
    private TimerCallback callback;//定时器回调函数

    public DanmakuHandler(DanmakuScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void setCallback(TimerCallback callback) {
        this.callback = callback;
    }

    /**
     * Calls parse() directly rather than getDanmakus(), on a new thread so the handler's thread is
     * not held up. An empty result or any exception is reported as ERROR.
     */
    public void prepare(final BaseCommentParser parser) {

        new Thread(new Runnable() {

            public final void run() {

                try {
                    ILiveDanmakus liveCommnets = parser.parse();
                    danmakus = liveCommnets;
                    if (danmakus == null || danmakus.size() <= 0) {
                        sendEmptyMessage(ERROR);
                    }
                } catch (Exception e) {
                    sendEmptyMessage(ERROR);
                }

            }
        }).start();
    }

    @Override
    public void handleMessage(Message msg) {
        int type = msg.what;
        // ERROR always pauses the scheduler. Every other message, including STOP, is dropped until
        // a callback is set and a non-empty list has been parsed.
        if (type == ERROR) {
            scheduler.pause();
            return;
        }
        if (null == callback) return;
        if (null == danmakus) return;
        if (danmakus.size() == 0) {
            return;
        }
        switch (type) {
            case SEEK_POS: {
                synchronized (danmakus) {
                    long position = callback.getCurrent();//获取当前时间
                    // The window is one timer period wide, so a position of 5000 gives the
                    // messages timed 5000 to 5199. sub returns null when the start has moved less
                    // than 5 ms since its last call, and that null is passed on to the callback.
                    Collection sub = danmakus.sub(position, position + DanmakuScheduler.TIMER_INTERVAL);

                    callback.outputDanmakus(sub);

                    break;
                }
            }
            case RESET: {
                synchronized (danmakus) {
                    long position = callback.getCurrent();
                    Collection sub = danmakus.sub(0, position);
                    callback.outputDanmakus(sub);
                }
                break;
            }
            case RESUME:
                synchronized (danmakus) {
                    danmakus.resume();
                }
                break;
            case ERROR:
                scheduler.pause();
                break;
            // Once the list is nulled, every later message is dropped by the checks above until
            // prepare parses a new one.
            case STOP: {
                if (danmakus != null) {
                    danmakus.clear();
                    danmakus = null;
                }
            }
            break;
        }
    }


}
