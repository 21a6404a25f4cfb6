package com.bellaza.artechsuper.argif;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.bellaza.app.camera.R;
import com.bellaza.artech.util.ARStatisticsUtil;
import com.bellaza.artechsuper.argif.model.BeanRecommend;
import com.bellaza.artechsuper.util.ARUtils;
import com.bellaza.imageprocessor.gif.Video2Gif;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.lib.comm.video.shell.Executor;
import com.bellaza.lib.comm.video.shell.Shell;
import com.bellaza.router.RouterPath;

import java.io.IOException;
import java.util.HashMap;

@RouterPath(path = "camera/argift")
public class ARGifActivity extends BaseActivity implements View.OnClickListener {

    public static final String PREFERENCE = "com.bellaza.artechsuper.argif";
    public static final String KEY_GUIDE_SHOWED = "ar_video2gif_guide_showed";

    public static final String VIDEO_PATH = "VIDEO_PATH";
    public static final String UNZIP_LOACAL_PATH = "UNZIP_LOACAL_PATH";
    public static final String RESPONSE_STATUS = "response_status";
    private VideoView videoView;
    private GifTextEditView textEditView;
    private GifShellGraber shellGraber;
    private CallbackHandler callbackHandler;
    private ShareCallBack shareCallBack;
    private ARGifActivityPresenter presenter;

    private ImageView closeButton;
    private TextView gifTextView;
    private ViewGroup downloadContainer;
    /**
     * Share state is shown by swapping shareIcon for shareProgress inside this container.
     */
    private ViewGroup shareContainer;
    private ImageView shareIcon;
    private ImageView downloadIcon;
    private ProgressBar downloadProgress;
    private ProgressBar shareProgress;
    private LastGifStoreState lastGifStoreState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_gif);
        callbackHandler = new CallbackHandler(this);
        shareCallBack = new ShareCallBack(callbackHandler);
        initViews();
        initShell();
        presenter = new ARGifActivityPresenter(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        String path = getVideoPath();
        LogUtil.d("ARGifActivity", "onResume() videoPath:" + path);
        // Without a VIDEO_PATH extra there is nothing to play or convert, so the screen closes.
        // Otherwise playback restarts on every resume.
        if (TextUtils.isEmpty(path)) {
            finish();
        } else {
            videoView.setVideoPath(path);
            videoView.start();
        }
    }

    /**
     * 初始化执行命令的shell
     */
    private void initShell() {
        long time = System.currentTimeMillis();
        Executor.initWorker();
        try {
            Shell.initShell(this, "ffmpeg");
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.e("ARGifActivity", "init shell cost " + (System.currentTimeMillis() - time));
    }

    @Override
    public void onDestroy() {
        // Pending tip and reset messages are removed, and the static helpers drop their
        // references. Late share callbacks and shell exits then find no activity to update.
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
        if (callbackHandler != null) {
            callbackHandler.removeCallbacksAndMessages(null);
            callbackHandler.setActivity(null);
            callbackHandler = null;
        }
        if (shareCallBack != null) {
            shareCallBack.setHandler(null);
            shareCallBack = null;
        }
        if (shellGraber != null) {
            shellGraber.setActivity(null);
            shellGraber = null;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_ar_gif_close) {
            finish();
        } else if (id == R.id.ll_ar_gif_download_container) {
            saveGif();
        } else if (id == R.id.ll_ar_gif_share_container) {
            share();
        } else if (id == R.id.et_gif_text) {
            ARStatisticsUtil.statistics(this, "um_client_ar_emoticon_addword_click");
            // The close button stays hidden while editing, and the editor's onText callback shows
            // it again.
            closeButton.setVisibility(View.GONE);
            showTextEditor();
        }
    }

    /**
     * 分享Gif
     */
    private void share() {
        ARStatisticsUtil.statistics(this, "um_client_ar_emoticon_share_click");
        // The GIF is reused when the current text matches the cached one; otherwise the share
        // spinner runs until onGifReady or onGifFailed.
        if (TextUtils.isEmpty(getStoredGifPath())) {
            setSharingState(true);
            convertToGif(getVideoPath());
        } else {
            showShareDialog(getStoredGifPath());
        }
    }


    /**
     * 保存Gif
     */
    private void saveGif() {
        ARStatisticsUtil.statistics(this, "um_client_ar_emoticon_save_click");
        String gifPath = getStoredGifPath();
        // A GIF already made for the current text is not converted again; it is added to the
        // gallery again and success is shown at once.
        if (TextUtils.isEmpty(gifPath)) {
            setDownloadingState(true);
            convertToGif(getVideoPath());
        } else {
            showDoubleLineTips(R.string.ar_download_success, R.string.ar_download_success_tips);
            showDownloadSuccess(gifPath);
        }

    }

    @Override
    public void onBackPressed() {
        // An open text editor consumes Back first; the activity closes only when the editor does
        // not handle it.
        if (textEditView == null || !textEditView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * 重置下载icon态
     */
    private void resetDownloadState() {
        downloadIcon.setImageResource(R.drawable.icon_ar_gif_download);
        downloadContainer.setClickable(true);
        shareContainer.setClickable(true);
    }


    /**
     * Does nothing if no view has this id or the view is already detached. Only the first view
     * found with the id is removed.
     */
    private void removeViewById(int viewId) {
        View view = findViewById(viewId);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private void initViews() {
        closeButton = (ImageView) getView(R.id.iv_ar_gif_close);
        closeButton.setOnClickListener(this);

        downloadContainer = (ViewGroup) getView(R.id.ll_ar_gif_download_container);
        downloadContainer.setOnClickListener(this);

        downloadIcon = (ImageView) getView(R.id.iv_ar_gif_download);
        downloadProgress = (ProgressBar) getView(R.id.pb_ar_gif_download);

        shareContainer = (ViewGroup) getView(R.id.ll_ar_gif_share_container);
        shareContainer.setOnClickListener(this);

        shareIcon = (ImageView) getView(R.id.iv_ar_gif_share);
        shareProgress = (ProgressBar) getView(R.id.pb_ar_gif_share);

        videoView = (VideoView) getView(R.id.vv_video);
        setupVideoListener();
        gifTextView = (TextView) getView(R.id.et_gif_text);
        gifTextView.setOnClickListener(this);
        gifTextView.setText(R.string.ar_video2gif_default_tips);

        showGuide();
    }

    private void showGuide() {
        if (isGuideShown()) {
            return;
        }
        final View guideView = getLayoutInflater().inflate(R.layout.ar_gif_guide, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((ViewGroup) findViewById(R.id.root_view)).addView(guideView, params);
        // Tapping anywhere on the full-screen guide removes it.
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) guideView.getParent()).removeView(guideView);
            }
        });
    }

    /**
     * This has a side effect: the first call stores the flag and returns false, and every later
     * call returns true. The guide therefore shows only once for this preference store.
     */
    private boolean isGuideShown() {
        SpStore store = new SpStore(this, PREFERENCE);
        if (store.getBoolean(KEY_GUIDE_SHOWED, false)) {
            return true;
        } else {
            store.putBoolean(KEY_GUIDE_SHOWED, true);
            return false;
        }
    }

    private void setupVideoListener() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The prepared callback can arrive after the activity has finished, so it is
                // checked first. Playback then loops muted for as long as the screen is shown.
                if(ARUtils.validateActivity(ARGifActivity.this)) {
                    mediaPlayer.setLooping(true);
                    mediaPlayer.setVolume(0,0);
                }
            }
        });
    }

    private String getVideoPath() {
        // Returns null when there is no intent or no extra; callers treat null and empty the same
        // way.
        return getIntent() != null && getIntent().getStringExtra(VIDEO_PATH) != null ? getIntent().getStringExtra(VIDEO_PATH) : null;
    }

    private String getUnzipPath() {
        return getIntent() != null && getIntent().getStringExtra(UNZIP_LOACAL_PATH) != null ? getIntent().getStringExtra(UNZIP_LOACAL_PATH) : null;
    }

    /**
     * 生成输出路径
     *
     * @return 生成一个gif输出路径
     */
    private String createGifOutputPath() {
        String folder = InFolder.FOLDER_IN_GIF;
        return folder + "/" + System.currentTimeMillis() + ".gif";
    }

    /**
     * 视频2Gif
     *
     * @param path 视频输入路径
     */
    private void convertToGif(String path) {
        Shell shell = new Shell();
        // The file name is the current time in milliseconds, e.g. InFolder.FOLDER_IN_GIF +
        // "/1500000000000.gif", so each conversion gets a new file.
        String output = createGifOutputPath();
        // Detach the previous graber so its exit no longer reaches this activity; only the newest
        // conversion then updates the UI.
        if (shellGraber != null) {
            shellGraber.setActivity(null);
        }
        shellGraber = new GifShellGraber(this, output);
        shell.exec(new Video2Gif(path, output, getGifText(), getUnzipPath()), shellGraber);
    }

    /**
     * 获取用户输入的Gif文字
     *
     * @return Gif文字
     */
    private String getGifText() {
        // The default hint counts as "no text", so an untouched label sends an empty caption to
        // Video2Gif instead of the hint itself.
        return getString(R.string.ar_video2gif_default_tips).equals(gifTextView.getText().toString()) ? "" : gifTextView.getText().toString();
    }

    /**
     * Gif转换失败
     */
    private void onGifFailed() {
        // Whichever progress bar is visible tells whether the conversion came from download or
        // from share. If neither is visible, the failure is dropped silently.
        if (downloadProgress.getVisibility() == View.VISIBLE) {
            setDownloadingState(false);
            showDoubleLineTips(R.string.ar_download_failed, R.string.ar_download_failed_tips);
        } else if (shareProgress.getVisibility() == View.VISIBLE) {
            setSharingState(false);
            showDoubleLineTips(R.string.ar_share_failed, R.string.ar_download_failed_tips);
        }
    }

    /**
     * Gif转换成功
     */
    private void onGifReady(String gifPath) {
        //cache result
        storeGifPath(gifTextView.getText().toString(), gifPath);

        // The download branch does not call setDownloadingState(false); showDownloadSuccess hides
        // the progress bar, and MESSAGE_RESET re-enables both buttons 2000 ms later.
        if (downloadProgress.getVisibility() == View.VISIBLE) {
            showDownloadSuccess(gifPath);
            showDoubleLineTips(R.string.ar_download_success, R.string.ar_download_success_tips);
        } else if (shareProgress.getVisibility() == View.VISIBLE) {
            setSharingState(false);
            showShareDialog(gifPath);

        }


    }

    /**
     * 弹出分享界面
     */
    private void showShareDialog(String path) {
        ShareInfo info = new ShareInfo();
        info.mType = 1;
        info.mImgUrl = path;
        String pathUri = Uri.parse(path).toString();
        // Key 1 maps to WeChat and key 2 to QQ; both share the same path string.
        HashMap<Integer, Runnable> map = new HashMap<>(2);
        map.put(1, createWeChatShareRunnable(pathUri));
        map.put(2, createQQShareRunnable(pathUri));
        ShowSthUtil.showShareNewDialog(this, map);
    }

    /**
     * 显示下载成功Ui
     */
    private void showDownloadSuccess(String gifPath) {
        downloadIcon.setImageResource(R.drawable.icon_ar_gif_success);
        downloadIcon.setVisibility(View.VISIBLE);
        downloadProgress.setVisibility(View.GONE);
        // The success icon stays for 2000 ms before the download button goes back to its idle
        // icon.
        callbackHandler.sendEmptyMessageDelayed(CallbackHandler.MESSAGE_RESET, 2000);
        ShareUtil.addImageToGallery(this, gifPath);
    }


    /**
     * 替换下载icon为进度条
     *
     * @param downloading 是否正在下载
     */
    private void setDownloadingState(boolean downloading) {
        // Both buttons are disabled while converting, so a second conversion cannot start from
        // either one.
        downloadIcon.setVisibility(downloading ? View.GONE : View.VISIBLE);
        downloadProgress.setVisibility(downloading ? View.VISIBLE : View.GONE);
        downloadContainer.setClickable(!downloading);
        shareContainer.setClickable(!downloading);
    }

    /**
     * 替换分享icon为进度条
     *
     * @param sharing 是否正在分享
     */
    private void setSharingState(boolean sharing) {
        shareIcon.setVisibility(sharing ? View.GONE : View.VISIBLE);
        shareProgress.setVisibility(sharing ? View.VISIBLE : View.GONE);
        shareContainer.setClickable(!sharing);
        downloadContainer.setClickable(!sharing);
    }

    /**
     * Gif文字编辑
     */
    private void showTextEditor() {
        if (textEditView == null) {
            textEditView = new GifTextEditView(this);
        }
        // The editor may already exist from setRecommendData or an earlier edit, so it is reused
        // and only its listener is reset.
        textEditView.setListener(new GifTextEditView.OnTextEditListener() {
            @Override
            public void onText(String text) {
                closeButton.setVisibility(View.VISIBLE);
                gifTextView.setText(text);
            }
        });
        // The editor is seeded with the current label, which may still be the default hint.
        textEditView.setLastEditText(gifTextView.getText().toString());
        ((ViewGroup) findViewById(R.id.root_view)).addView(textEditView);
        textEditView.showKeyboard();
    }


    private Runnable createQQShareRunnable(final String pathUri) {
        return new Runnable() {
            @Override
            public void run() {
                ShareUtil.share2QQ(ARGifActivity.this, pathUri, shareCallBack);
            }
        };
    }

    private Runnable createWeChatShareRunnable(final String pathUri) {
        return new Runnable() {
            @Override
            public void run() {
                ShareUtil.share2WeChat(ARGifActivity.this, pathUri, shareCallBack);
            }
        };
    }

    /**
     * 显示单行提示
     *
     * @param tips 提示
     */
    private void showSingleLineTips(String tips) {
        TextView textView = new TextView(this);
        textView.setId(R.id.ar_gif_single_line_tips);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFF666666);
        textView.setText(tips);
        RelativeLayout.LayoutParams params = createTipsLayoutParams();
        ((RelativeLayout) findViewById(R.id.root_view)).addView(textView, params);
        // The tip is removed by id after 2000 ms.
        callbackHandler.sendEmptyMessageDelayed(CallbackHandler.MESSAGE_REMOVE_SINGLE_LINE_TIPS, 2000);
    }


    /**
     * 显示双行提示
     */
    private void showDoubleLineTips(@StringRes int tipsTitle, @StringRes int tipsContent) {
        View root = getLayoutInflater().inflate(R.layout.view_ar_gif_double_line_tips, null);
        ((TextView) root.findViewById(R.id.ar_gif_tips_title)).setText(tipsTitle);
        ((TextView) root.findViewById(R.id.ar_gif_tips_content)).setText(tipsContent);
        ((RelativeLayout) findViewById(R.id.root_view)).addView(root, createTipsLayoutParams());
        // The tip is removed 2000 ms later by looking up R.id.ar_gif_double_line_tips.
        callbackHandler.sendEmptyMessageDelayed(CallbackHandler.MESSAGE_REMOVE_DOUBLE_LINE_TIPS, 2000);
    }

    @NonNull
    private RelativeLayout.LayoutParams createTipsLayoutParams() {
        // Both tip kinds use the same 180x60 dp box, centred horizontally and 205 dp from the top,
        // so a newer tip is drawn over an older one.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayUtil.dip2px(this, 180), DisplayUtil.dip2px(this, 60));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, DisplayUtil.dip2px(this, 205), 0, 0);
        return params;
    }

    /**
     * The class is static and holds an explicit reference that onDestroy clears, and each message
     * checks the activity before touching views.
     */
    private static class CallbackHandler extends Handler {

        private static final int MESSAGE_REMOVE_SINGLE_LINE_TIPS = 2;
        private static final int MESSAGE_REMOVE_DOUBLE_LINE_TIPS = 1;
        private static final int MESSAGE_RESET = 0;
        private static final int MESSAGE_SET_TEXT = 3;

        private ARGifActivity activity;

        public CallbackHandler(ARGifActivity activity) {
            this.activity = activity;
        }

        public void setActivity(ARGifActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ARUtils.validateActivity(activity)) {
                switch (msg.what) {
                    case MESSAGE_RESET:
                        activity.resetDownloadState();
                        break;
                    case MESSAGE_REMOVE_DOUBLE_LINE_TIPS:
                        activity.removeViewById(R.id.ar_gif_double_line_tips);
                        break;
                    case MESSAGE_REMOVE_SINGLE_LINE_TIPS:
                        activity.removeViewById(R.id.ar_gif_single_line_tips);
                        break;
                    case MESSAGE_SET_TEXT:
                        if (msg.getData() != null && msg.getData().getString(RESPONSE_STATUS) != null) {
                            activity.showSingleLineTips(msg.getData().getString(RESPONSE_STATUS));
                        }
                        break;
                }
            }
        }


    }

    /**
     * Success and failure are handled the same way: the returned string is posted as a single-line
     * tip, and the int argument is ignored.
     */
    private static class ShareCallBack implements IHandleData {

        private CallbackHandler handler;

        public ShareCallBack(@NonNull CallbackHandler handler) {
            this.handler = handler;
        }

        @Override
        public void handleData(String s, int i) {
            if (handler != null) {
                handler.sendMessage(buildMessage(s));
            }
        }

        @Override
        public void handleFalure(String s, int i) {
            if (handler != null) {
                handler.sendMessage(buildMessage(s));
            }
        }

        private Message buildMessage(String s) {
            Message message = Message.obtain();
            message.what = CallbackHandler.MESSAGE_SET_TEXT;
            Bundle data = new Bundle();
            data.putString(RESPONSE_STATUS, s);
            message.setData(data);
            return message;
        }

        public void setHandler(CallbackHandler handler) {
            this.handler = handler;
        }

    }

    /**
     * Exit code 0 means the GIF was written to gifPath; any other code counts as failure. The
     * result is moved to the UI thread because it touches views.
     */
    private static class GifShellGraber extends Shell.StdGraber {

        private ARGifActivity activity;
        private String gifPath;

        public GifShellGraber(ARGifActivity activity, String outputPath) {
            this.activity = activity;
            this.gifPath = outputPath;
        }

        @Override
        public void onExit(final int exitCode) {
            super.onExit(exitCode);
            final ARGifActivity target = activity;
            if (ARUtils.validateActivity(target)) {
                target.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (target != activity || !ARUtils.validateActivity(target)) {
                            return;
                        }
                        if (exitCode == 0) {
                            target.onGifReady(gifPath);
                        } else {
                            target.onGifFailed();
                        }
                    }
                });
            }
        }


        public void setActivity(ARGifActivity activity) {
            this.activity = activity;
        }
    }

    public void setRecommendData(BeanRecommend recommend) {
        if (recommend == null || recommend.getData() == null) {
            LogUtil.d("ARGifActivity", "setRecommendData() data is null or empty!");
            return;
        }
        // The editor is created here if needed, so recommended words are in place before it is
        // first opened.
        if (textEditView == null) {
            textEditView = new GifTextEditView(this);
        }
        textEditView.setRecommendData(recommend.getData().getWords());
    }

    /**
     * 获取已经合成的Gif路径
     *
     * @return GifPath
     */
    public String getStoredGifPath() {
        String gifText = gifTextView.getText().toString();
        // The cached GIF is reused only while the label shows exactly the text it was stored with;
        // any edit makes this return null, so save and share convert again.
        if (lastGifStoreState != null && gifText.equals(lastGifStoreState.gifText)) {
            return lastGifStoreState.gifPath;
        }
        return null;
    }

    /**
     * 缓存GifPath+输入文字
     *
     * @param gifText 输入文字
     * @param gifPath Gif路径
     */
    public void storeGifPath(String gifText, String gifPath) {
        // A conversion with no output path is not cached; an earlier entry is left as it was.
        if (TextUtils.isEmpty(gifPath)) {
            return;
        }
        if (lastGifStoreState == null) {
            lastGifStoreState = new LastGifStoreState(gifPath, gifText);
        } else {
            lastGifStoreState.gifPath = gifPath;
            lastGifStoreState.gifText = gifText;
        }
    }

    private static class LastGifStoreState {
        public String gifPath = null;
        public String gifText = null;

        public LastGifStoreState(String gifPath, String gifText) {
            this.gifPath = gifPath;
            this.gifText = gifText;
        }
    }
}
