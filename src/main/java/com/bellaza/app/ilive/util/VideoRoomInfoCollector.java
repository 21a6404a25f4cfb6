/*
 * Runs two loops for a live chat on Handlers of the constructing thread. The collect loop, begun
 * by start, waits one interval, reads the SDK's quality data and posts it with the role and
 * current talkers to the collect endpoint, waiting for the reply before scheduling the next round.
 * The detect loop, begun by startDetect after setBeanLiveMonitor has set thresholds, samples
 * upload FPS and kbps once a second, averages each window, reports to the monitor endpoint when
 * the averages fall below the thresholds for the detect type, then pauses checkIntervalSecs before
 * the next window. stop clears both loops' pending messages; stopDetect pauses detection only.
 */
package com.bellaza.app.ilive.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.ilive.bean.BeanInfoCollect;
import com.bellaza.infashion.ilive.bean.BeanLiveEnter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.lib.in.ilive.wrapper.VideoRoom;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.tools.quality.ILiveQualityData;

public class VideoRoomInfoCollector {
    private Handler collectHandler;
    Handler detectHandler;
    private Context context;
    private VideoRoom videoRoom;
    private long interval;
    private boolean running;
    private String chatId;
    private String role;
    private String chatType;

    /**
     * Thresholds and timing come from setBeanLiveMonitor and are all zero until it parses them.
     */
    private int thresholdFps;
    private int thresholdBps;
    private int thresholdAudioBps;
    int checkIntervalSecs;
    /**
     * Number of one-second samples per window; startDetect refuses to run while it is zero or
     * less.
     */
    private int checkRangeSecs;

    private String detectType;
    /**
     * Running totals of the current window, reset when it closes.
     */
    private int sampleCount;
    private int averageFps;
    private int averageBps;
    private int fpsSum;
    private int bpsSum;
    /**
     * Starts paused, so a sampling message does nothing until startDetect runs.
     */
    private boolean detectPaused = true;
    /**
     * Bumped by each startDetect; a monitor reply from an older window sees a different value and
     * does not reschedule.
     */
    private int detectGeneration;

    public VideoRoomInfoCollector(Context context, String chatId) {
        this.context = context;
        this.chatId = chatId;

        // Every message runs collect, whatever its what value.
        collectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        collect();
                        break;
                    default:
                        collect();
                        break;
                }
            }
        };

        detectHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // Messages left after stopDetect, such as one sent by a late monitor
                        // reply, are dropped here.
                        if (!detectPaused) {
                            ILiveQualityData data = ILiveRoomManager.getInstance().getQualityData();
                            // A window closes after checkRangeSecs samples, or early when quality
                            // data is null. The sums are still divided by checkRangeSecs, which
                            // startDetect requires to be positive. Example: range 10 with FPS sum 155
                            // gives 15 (integer division). A window closed after 4 samples summing
                            // 60 gives 6.
                            if (data == null || sampleCount >= checkRangeSecs) {
                                averageFps = fpsSum / checkRangeSecs;
                                averageBps = bpsSum / checkRangeSecs;
                                sampleCount = 0;

                                Log.e("uppermonitor", "========================");
                                Log.e("uppermonitor", "averageFPS: " + averageFps + " threshold_fps: " + thresholdFps);
                                Log.e("uppermonitor", "averageRate: " + averageBps + " threshold_bps: " + thresholdBps);
                                Log.e("uppermonitor", "averageRate: " + averageBps + " threshold_audio_bitrate_bps: " + thresholdAudioBps);
                                Log.e("uppermonitor", "interval: " + checkIntervalSecs + " range: " + checkRangeSecs + " type: " + detectType);
                                Log.e("uppermonitor", "========================");

                                //如果视频或者音频不正常，上报服务器
                                boolean needPost = false;
                                // Any other detect type never reports and goes straight to the
                                // next interval.
                                if ("video".equals(detectType)) {
                                    //视频fps或码率任一低于阈值都视为异常
                                    if (averageFps < thresholdFps || averageBps < thresholdBps) {
                                        needPost = true;
                                    }
                                } else if ("voice".equals(detectType)) {
                                    if (averageBps < thresholdAudioBps) {
                                        needPost = true;
                                    }
                                }

                                if (needPost) {
                                    // The generation is captured so the reply can tell whether
                                    // startDetect ran again in the meantime.
                                    final int generation = detectGeneration;
                                    HttpLauncher launcher = new HttpLauncher(context.getApplicationContext(), 0, Constants.Link.HOST,
                                            "client/circlechat/monitor");
                                    launcher.putParam("id", chatId);
                                    launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                                        @Override
                                        public void doSuccess(Object result) {
                                            if (generation == detectGeneration) {
                                                // Seconds are turned into milliseconds; an interval
                                                // of 30 waits 30000 ms before the next window.
                                                detectHandler.sendEmptyMessageDelayed(1, checkIntervalSecs * 1000);
                                            }
                                        }

                                        @Override
                                        public void doFailure(int code, String msg) {
                                            if (generation == detectGeneration) {
                                                detectHandler.sendEmptyMessageDelayed(1, checkIntervalSecs * 1000);
                                            }
                                        }
                                    });
                                    launcher.excute();
                                } else {
                                    detectHandler.sendEmptyMessageDelayed(1, checkIntervalSecs * 1000);
                                }
                                // Sums are cleared for the next window; sampleCount was already
                                // reset above.
                                averageFps = 0;
                                averageBps = 0;
                                fpsSum = 0;
                                bpsSum = 0;
                            } else {
                                int fps = data.getUpFPS();
                                int bps = data.getSendKbps();
                                fpsSum = fps + fpsSum;
                                bpsSum = bps + bpsSum;
                                // Example with range 3: the ticks at 1, 2 and 3 seconds add
                                // samples, and the tick at 4 seconds finds sampleCount 3 and
                                // closes the window.
                                sampleCount++;
                                // Called on the handler itself, so the next sample comes one
                                // second later.
                                sendEmptyMessageDelayed(1, 1000);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    public void setVideoRoom(VideoRoom videoRoom) {
        this.videoRoom = videoRoom;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * The first collect comes one interval after start, not at once, and earlier pending rounds
     * are removed first.
     */
    public void start(VideoRoom videoRoom, String role, String chatType, long interval) {
        this.videoRoom = videoRoom;
        running = true;
        this.role = role;
        this.chatType = chatType;
        this.interval = interval;
        collectHandler.removeCallbacksAndMessages(null);
        collectHandler.sendEmptyMessageDelayed(0, interval);
    }

    public void collect() {
        ILiveQualityData data = ILiveRoomManager.getInstance().getQualityData();

        // Without quality data nothing is posted and the round is retried after one interval, if
        // still running.
        if (data == null) {
            if (running) {
                collectHandler.removeCallbacksAndMessages(null);
                collectHandler.sendEmptyMessageDelayed(0, interval);
            }

        } else {
            BeanInfoCollect bean = new BeanInfoCollect();
            // chat_type is set for the talker role only; for other roles it stays null, which
            // fastjson leaves out of the JSON by default.
            if ("talker".equals(role)) {
                bean.chat_type = chatType;
            }

            bean.sendLossRate = "" + data.getSendLossRate();
            bean.recvLossRate = "" + data.getRecvLossRate();
            bean.appCPURate = "" + data.getAppCPURate();
            bean.sysCPURate = "" + data.getSysCPURate();
            bean.sendRate = "" + data.getSendKbps();
            bean.upFPS = "" + data.getUpFPS();
            // Requires videoRoom, given by start or setVideoRoom.
            bean.talker_list = videoRoom.getCurMastersFromSdk();

            String json = JSON.toJSONString(bean);

            HttpLauncher launcher = new HttpLauncher(context.getApplicationContext(), 1, Constants.Link.HOST,
                    "client/circlechat/collect");
            launcher.putParam("id", chatId, false);
            launcher.putParam("role", role, false);
            launcher.putParam("data", json, false);
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object result) {
                    // The running check keeps a reply that arrives after stop from restarting the
                    // loop.
                    if (running) {
                        collectHandler.removeCallbacksAndMessages(null);
                        collectHandler.sendEmptyMessageDelayed(0, interval);
                    }
                }

                @Override
                public void doFailure(int code, String msg) {
                    if (running) {
                        collectHandler.removeCallbacksAndMessages(null);
                        collectHandler.sendEmptyMessageDelayed(0, interval);
                    }
                }
            });
            launcher.excute();
        }
    }

    /**
     * Clears the running flag for collecting and the pending messages of both loops; detectPaused
     * is left as it is.
     */
    public void stop() {
        running = false;
        collectHandler.removeCallbacksAndMessages(null);
        detectHandler.removeCallbacksAndMessages(null);
    }

    public void setBeanLiveMonitor(BeanLiveEnter.DataBean.BeanLiveMonitor data) {
        // Fields are parsed in order and the first bad value aborts the rest: if
        // check_interval_secs is not a number, the three thresholds are updated but interval and
        // range keep their old values, zero at first, so startDetect then returns. A null data
        // argument fails on the first line and changes nothing; both cases only print the trace.
        try {
            this.thresholdFps = Integer.parseInt(data.threshold_video_fps);
            this.thresholdBps = Integer.parseInt(data.threshold_video_bitrate_bps);
            this.thresholdAudioBps = Integer.parseInt(data.threshold_audio_bitrate_bps);
            this.checkIntervalSecs = Integer.parseInt(data.check_interval_secs);
            this.checkRangeSecs = Integer.parseInt(data.check_range_secs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startDetect(String detectType) {
        // The type is kept even when detection does not start.
        this.detectType = detectType;
        // Without a window from the monitor rule there is nothing to average over, so detection
        // does not start.
        if (checkRangeSecs <= 0) {
            return;
        }
        // Removing pending samples before bumping the generation leaves a single sampling chain
        // and makes any outstanding monitor reply stop rescheduling. Sums and sample count are not
        // reset, so a window cut short by stopDetect continues from its partial totals.
        detectHandler.removeMessages(1);
        detectGeneration++;
        detectHandler.sendEmptyMessageDelayed(1, 1000);
        detectPaused = false;
    }

    public void stopDetect() {
        // A monitor request in flight is not cancelled; its reply may still queue a message, which
        // is ignored while paused.
        detectHandler.removeMessages(1);
        detectPaused = true;
    }
}
