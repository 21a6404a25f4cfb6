/*
 * Drives danmaku playback on a fixed 200 ms tick. prepare downloads the danmaku file for the URL
 * into the cache, builds a parser over it and hands it to the handler, which parses in the
 * background. While running is true, a Timer thread posts SEEK_POS to the handler on each tick.
 * pause, resume and stop cancel or recreate that timer, and the handler calls pause itself on a
 * parse error. The scheduler must be built on a thread with a Looper, because the handler binds to
 * it.
 */
package com.bellaza.livecam.danmaku;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.infashion.lib.util.in.EncodeUtil;
import com.bellaza.livecam.danmaku.interfaces.IDataSource;
import com.bellaza.livecam.danmaku.interfaces.TimerCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 弹幕定时调度器
 *
 */
public class DanmakuScheduler {
    /**
     * Tick period in milliseconds; the handler also uses it as the width of each output window.
     */
    public static final int TIMER_INTERVAL = 200;

    private Context context;
    private DanmakuHandler handler;
    private final String sourceUrl;
    private Timer timer;
    private boolean running;//定时器是否处于运行状态

    public DanmakuScheduler(Context context, TimerCallback callback, String url) {

        this.context = context;

        handler = new DanmakuHandler(this);
        handler.setCallback(callback);
        sourceUrl = url;
    }

    public void prepare() {//下载弹幕数据并创建解析器
        if (TextUtils.isEmpty(sourceUrl)) {
            return;
        }
        // The timer starts before the download finishes, and the handler drops its ticks until a
        // list has been parsed.
        start();
        final String video_path = InFolder.FOLDER_IN_CACHE + File.separator + EncodeUtil.md5(sourceUrl);//以URL的md5作为缓存文件名
        String video_key = sourceUrl;//把URL作为下载的key

        SingleFileDownloader singleFileDownloader = new SingleFileDownloader(context);
        singleFileDownloader.download(sourceUrl, video_key, video_path, new SingleFileDownloader.OnResultObserver() {
            @Override
            public void onSuccess(String filePath) {//文件下载成功，读取缓存文件
                try {
                    // Any failure opening the file is only printed, so the timer keeps ticking
                    // with no list.
                    BaseCommentParser parser = createParser(new FileInputStream(new File(video_path)));
                    handler.prepare(parser);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(String errorMsg) {

            }

            @Override
            public void onProgress(String key, float progress) {

            }
        });

    }

    /**
     * 从输入流加载数据，返回弹幕解析器
     */
    private static BaseCommentParser createParser(InputStream stream) {
        if (stream == null) {
            return null;
        }

        // The loader is shared. If load throws, the exception is printed and the parser is built
        // from whatever data source the loader currently holds.
        ILoader loader = InDanmakuLoader.instance();
        try {
            loader.load(stream);//加载数据
        } catch (Exception e) {
            e.printStackTrace();
        }

        IDataSource dataSource = loader.getDataSource();//获取弹幕数据
        LiveCommentParser parser = new LiveCommentParser();
        parser.load(dataSource);
        return parser;
    }

    /**
     * 开启定时器
     */
    public void start() {
        running = true;
        timer = new Timer();
        // The first tick fires at once and then every 200 ms, the same value as TIMER_INTERVAL.
        timer.schedule(new PlaybackTickTask(), 0, 200);
    }

    /**
     * 重启定时器
     */
    public void resume() {
        // RESUME is queued before the new timer exists, and the first tick waits one full period.
        handler.sendEmptyMessage(DanmakuHandler.RESUME);
        running = true;
        timer = new Timer();
        timer.schedule(new PlaybackTickTask(), 200, 200);
    }

    /**
     * 输出从开始到当前位置的弹幕
     */
    public void reset(long position) {
        Message msg = Message.obtain();
        msg.what = DanmakuHandler.RESET;
        msg.obj = position;
        handler.sendMessage(msg);

    }

    /**
     * 暂停定时任务
     */
    public void pause() {
        if (null != timer) {
            timer.cancel();
        }
        // The handler also calls this on ERROR. A later start or resume creates a fresh Timer,
        // because a cancelled Timer cannot be scheduled again.
        timer = null;
        running = false;
    }

    /**
     * 停止定时任务并且清空所有数据
     */
    public void stop() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        running = false;
        handler.sendEmptyMessage(DanmakuHandler.STOP);
    }

    private final class PlaybackTickTask extends TimerTask {
        @Override
        public final void run() {
            if (running) {
                handler.sendEmptyMessage(DanmakuHandler.SEEK_POS);
            }
        }
    }
}
