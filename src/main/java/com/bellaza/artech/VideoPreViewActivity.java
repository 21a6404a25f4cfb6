/*
 * Shows a recorded AR clip in a looping preview and lets the user save it to the gallery, upload
 * it, and share it. The clip path and mode come from the launching Intent, and setup picks a save
 * folder, binds views and listeners, and starts playback. Saving copies the clip on a worker
 * thread to a timestamped mp4 and registers the copy with MediaStore. Uploading chains the save, a
 * file upload, and a server call that returns a video id; in sky mode a second server call
 * follows, and its result feeds a dialog and the share data. The busy, saved, savedPath,
 * uploadBean and skyBean fields carry state from one step to the next, and the source clip is
 * deleted in onDestroy.
 */
package com.bellaza.artech;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellaza.app.camera.R;
import com.bellaza.artech.dialog.ArRedPackageDialog;
import com.bellaza.artechsuper.control.SceneChangeController;
import com.bellaza.camera2.dispatcher.BeanARVideoUpSky;
import com.bellaza.camera2.dispatcher.BeanARVideoUpload;
import com.bellaza.imageprocessor.sticker.manager.FileUtil;
import com.bellaza.infashion.jyVideoView.JYVideoView;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.upload.simple.Uploader;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.lib.comm.util.DeviceUtil;
import com.bellaza.lib.in.upload.single.abstracts.BeanUploadInfo;
import com.bellaza.lib.in.upload.single.concrete.bean.BeanQiniu;
import com.bellaza.lib.in.upload.single.interfaces.UploadListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class VideoPreViewActivity extends BaseActivity {
    /**
     * Intent extra key for a boolean; initVideo picks sky mode when it is true and upload mode
     * when it is false or absent.
     */
    public static final String IS_ENABLE_GRAB_RED_PACKET = "is_enable_grab_red_packet";
    /**
     * Intent extra key for the path of the clip to preview. That file is the copy source for every
     * save and is deleted in onDestroy.
     */
    public static final String AR_VIDEO_PATH_PARAM = "ar_file";
    /**
     * Holds the id returned by the upload endpoint, and every statistics event here sends it.
     * Because it is static, the value set by one instance is still there for the next instance.
     */
    public static String VIDEO_ID = "";
    /**
     * Hot-patch hook used by every method here. PatchProxy.isSupport checks it with a method
     * index, and when that returns true, accessDispatch runs the replacement and the original body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView uploadText;
    private View shareButton;
    private View closeButton;
    private View onlyDownButton;
    private JYVideoView previewVideo;
    private String arFilePath;
    private boolean prepared;
    /**
     * Becomes true once a copy has been written and registered. After that the only-save button
     * shows a toast, and saveVideo reports success without copying again.
     */
    private boolean saved;
    /**
     * Set when a save or upload starts and cleared on each success or failure path. While it is
     * true, the save and upload click handlers return early, so only one of these operations runs
     * at a time.
     */
    private boolean busy;
    private TextView guideContent;
    private View guideView;
    /**
     * Counts playback errors. Once it passes 10, the error listener stops scheduling restarts.
     */
    private int errorCount;
    /**
     * Created in initState on the UI thread, so delayed playback retries run there.
     */
    private Handler handler;
    private View progressView;
    /**
     * Absolute path of the most recent gallery copy, set by saveToPhotoAlbum. upload sends this
     * file, and it fails with code 0 while the field is still empty.
     */
    private String savedPath;
    /**
     * Response of the upload endpoint. upSky reads its video id, and showShareDialog falls back to
     * its share fields.
     */
    private BeanARVideoUpload uploadBean;
    /**
     * Response of the sky endpoint. It feeds the red packet dialog and, in sky mode, the share
     * fields.
     */
    private BeanARVideoUpSky skyBean;
    private String sceneId;
    private View guideHead;
    /**
     * modeSky and modeUpload are the two values uploadMode takes. initVideo overwrites the default
     * from the Intent before updateButtons reads it.
     */
    private int modeSky = 1;// 升空模式
    private int modeUpload = 2;// 上传模式
    private int uploadMode = modeSky;
    public String mCurrentPath;
    /**
     * initPath checks the candidate folders in this order: the vendor camera folder, DCIM/Camera,
     * then DCIM itself.
     */
    public String mPath1 = Environment.getExternalStorageDirectory().getPath() + File.separator + "相机";// oppo，vivo系统独有路径
    public String mPath2 = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)).getAbsolutePath() + File.separator + "Camera";// 系统标准相机拍摄路径
    public String mPath3 = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)).getAbsolutePath();// DCIM 根目录
    /**
     * Fallback folder when no candidate exists. The save code also retries here when a copy into
     * mCurrentPath throws.
     */
    public String mLastPath = InFolder.FOLDER_IN_VIDEO;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2503, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2503, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before setup, because bindViews looks up every view with
        // findViewById.
        setContentView(R.layout.ar_video_preview_activity);
        setup();
    }

    /**
     * Order matters here. initPath fills mCurrentPath before any save; initState creates the
     * handler before the error listener can fire; bindViews must run before bindListeners and
     * initVideo, which dereference the views; and initVideo sets uploadMode before updateButtons
     * reads it.
     */
    private void setup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2504, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2504, new Class[0], Void.TYPE);
            return;
        }
        initPath();
        initState();
        bindViews();
        bindListeners();
        initVideo();
        updateButtons();
    }

    /**
     * Sets the upload label and guide text for the current mode. In sky mode it also logs a view
     * event tagged with sceneId and VIDEO_ID. In upload mode it hides the guide head and the guide
     * overlay instead.
     */
    private void updateButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2505, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2505, new Class[0], Void.TYPE);
            return;
        }
        if (uploadMode == modeSky) {// 升空
            uploadText.setText("保存并发布");
            guideContent.setText("发布视频送祝福，可获得大家的现金红包哦。");
            StatisticsUtil.Umeng.onEvent(R.string.um_playvedio_succ_havemoney20);
            ContentValues value = new ContentValues();
            value.put("type", sceneId);
            value.put("video_id", VIDEO_ID);
            StatisticsUtil.post(this, R.string.um_playvedio_succ_havemoney20, value);
        } else {
            uploadText.setText("保存并上传");
            guideHead.setVisibility(View.INVISIBLE);
            guideContent.setText("精彩视频可以上传到活动主页,让更多的人看到。");
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * Any touch anywhere hides a visible guide overlay first. The event still goes through normal
     * dispatch, so the touched control also receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 2506, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 2506, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (guideView != null && guideView.getVisibility() != View.GONE) {
            guideView.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Picks the first folder that exists. The vendor camera folder counts only on Oppo or Vivo
     * devices. For example, on another device with DCIM/Camera present, mPath2 is chosen even if
     * mPath1 exists; if none of the three exist, the app folder is used.
     */
    public void initPath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2507, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2507, new Class[0], Void.TYPE);
            return;
        }
        File file1 = new File(mPath1);
        if ((DeviceUtil.isOppo() || DeviceUtil.isVivo()) && file1.exists()) { // oppo、vivo系统独有路径，把视频存相机跟着系统相机走
            mCurrentPath = mPath1;
        } else if (new File(mPath2).exists()) {// 系统默认相机路径
            mCurrentPath = mPath2;
        } else if (new File(mPath3).exists()) {// 非系统默认相机路径
            mCurrentPath = mPath3;
        } else {
            mCurrentPath = mLastPath;// 都不存在的路径就存本app 同步的in内部
        }
    }

    private void initState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2508, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2508, new Class[0], Void.TYPE);
            return;
        }

        prepared = true;
        errorCount = 0;
        // Handler() binds to the looper of the calling thread, which is the UI thread because this
        // runs from onCreate.
        handler = new Handler();
    }

    private void bindViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2509, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2509, new Class[0], Void.TYPE);
            return;
        }

        closeButton = findViewById(R.id.ar_bottom_close);
        onlyDownButton = findViewById(R.id.ar_bottom_only_down);
        shareButton = findViewById(R.id.ar_bottom_share);
        // The upload control is a TextView, so its label doubles as the progress text ("保存中...")
        // and is restored by failed().
        uploadText = (TextView) findViewById(R.id.ar_bottom_upload);
        previewVideo = (JYVideoView) findViewById(R.id.ar_preview_video);
        progressView = findViewById(R.id.ar_progress);
        guideView = findViewById(R.id.ar_camera_preview_guide);
        guideContent = (TextView) findViewById(R.id.ar_camera_preview_guide_content);
        guideHead = findViewById(R.id.ar_camera_guide_head);
    }

    private void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2510, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2510, new Class[0], Void.TYPE);
            return;
        }
        // Closing only finishes the activity; onDestroy then stops playback and deletes the source
        // clip.
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2531, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2531, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                exit();
            }
        });

        onlyDownButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2545, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2545, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Ignored while a save or upload is running, so two copies cannot start together.
                if (busy) {
                    return;
                }
                StatisticsUtil.Umeng.onEvent(R.string.um_afterpaishe_newsave_video20);
                ContentValues value = new ContentValues();
                value.put("type", sceneId);
                value.put("video_id", VIDEO_ID);
                StatisticsUtil.post(VideoPreViewActivity.this, R.string.um_afterpaishe_newsave_video20, value);
                // If a copy already exists, only a toast is shown and no second file is written.
                if (saved) {
                    ToastUtil.showTextShort(VideoPreViewActivity.this, "视频已保存成功");
                } else {
                    saveLocal();
                }
            }
        });
        uploadText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2546, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2546, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // Same guard as the save button. Here busy is set after the statistics post and
                // before the chosen chain starts.
                if (busy) {
                    return;
                }

                StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_playvedio_succ_vedioup20);
                ContentValues value = new ContentValues();
                value.put("type", sceneId);
                value.put("video_id", VIDEO_ID);
                StatisticsUtil.post(VideoPreViewActivity.this, R.string.um_inhigh_playvedio_succ_vedioup20, value);

                busy = true;
                // Any value other than modeSky ends up in uploadButton, so an unexpected mode
                // behaves like upload mode.
                if (uploadMode == modeSky) {
                    upSkyButton();
                } else if (uploadMode == modeUpload) {
                    uploadButton();
                } else {
                    uploadButton();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2547, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2547, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_submit_vediosucc_share20);
                ContentValues value = new ContentValues();
                // This event's type comes from SceneChangeController.mSceneCurrType, not from the
                // sceneId read from the Intent.
                value.put("type", SceneChangeController.mSceneCurrType);
                value.put("video_id", VIDEO_ID);
                StatisticsUtil.post(VideoPreViewActivity.this, R.string.um_inhigh_submit_vediosucc_share20, value);
                showShareDialog();
            }
        });
    }

    private void initVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2511, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2511, new Class[0], Void.TYPE);
            return;
        }

        // getStringExtra returns null when the extra is missing, so arFilePath and sceneId can be
        // null here. onDestroy checks arFilePath with TextUtils.isEmpty before deleting.
        arFilePath = getIntent().getStringExtra(AR_VIDEO_PATH_PARAM);
        boolean isEnableGrabRedPacket = getIntent().getBooleanExtra(IS_ENABLE_GRAB_RED_PACKET, false);
        sceneId = getIntent().getStringExtra("scene");
        if (isEnableGrabRedPacket) {
            uploadMode = modeSky;
        } else {
            uploadMode = modeUpload;
        }
        previewVideo.setVideoPath(arFilePath);
        previewVideo.requestLayout();
        // Once the player is prepared, playback starts and is set to loop, so the preview repeats
        // until paused or stopped.
        previewVideo.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (PatchProxy.isSupport(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2548, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 2548, new Class[]{MediaPlayer.class}, Void.TYPE);
                    return;
                }

                mediaPlayer.start();
                mediaPlayer.setLooping(true);
            }
        });
        previewVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (PatchProxy.isSupport(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 2549, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{mediaPlayer, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 2549, new Class[]{MediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                }
                // 出错后最多重试 10 次
                errorCount++;
                if (errorCount > 10) {
                    return false;
                }
                // The restart waits 100 ms. It is skipped if the activity is finishing, the view
                // is gone, or playback has already resumed.
                handler.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2550, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2550, new Class[0], Void.TYPE);
                            return;
                        }

                        if (!isFinishing() && previewVideo != null && !previewVideo.isPlaying()) {
                            previewVideo.start();
                        }
                    }
                }, 100);
                return true;
            }
        });
        // start is called before preparation finishes. The prepared listener starts playback again
        // once the player is ready.
        previewVideo.start();
    }

    /**
     * Saves a copy for the only-save button. It sets busy and shows the spinner on the UI thread,
     * then does the file work on a new thread.
     */
    private void saveLocal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2512, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2512, new Class[0], Void.TYPE);
            return;
        }

        busy = true;
        showProgress();
        StatisticsUtil.Umeng.onEvent(R.string.um_afterpaishe_save_video);
        StatisticsUtil.post(this, R.string.um_afterpaishe_save_video);

        // The name uses the current time in milliseconds, so a save at 1700000000000 writes
        // IN_1700000000000.mp4 inside mCurrentPath.
        final String path = mCurrentPath + File.separator + "IN_" + System.currentTimeMillis() + ".mp4";
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2551, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2551, new Class[0], Void.TYPE);
                    return;
                }

                try {
                    // saveFile posts its own UI update on success, so nothing else is needed here
                    // when the first copy works.
                    saveFile(path, mCurrentPath);
                } catch (Exception e) {
                    try {
                        // Fallback copy into the app folder with a lowercase in_ prefix. The toast
                        // then shows "/in/video" as the folder, not this full path.
                        String path1 = mLastPath + File.separator + "in_" + System.currentTimeMillis() + ".mp4";
                        saveFile(path1, "/in/video");
                    } catch (Exception e1) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2552, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2552, new Class[0], Void.TYPE);
                                    return;
                                }

                                hideProgress();
                            }
                        });
                        busy = false;
                    }

                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread. If the copy throws, the later steps are skipped and the caller
     * tries the fallback folder. Otherwise the copy is registered, and on the UI thread a toast
     * names the folder, the spinner hides, saved becomes true and busy clears.
     */
    public void saveFile(String path, String folder) throws IOException {
        if (PatchProxy.isSupport(new Object[]{path, folder}, this, changeQuickRedirect, false, 2513, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, folder}, this, changeQuickRedirect, false, 2513, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        FileUtil.copy(arFilePath, path, false);
        saveToPhotoAlbum(new File(path));
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2553, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2553, new Class[0], Void.TYPE);
                    return;
                }

                VideoPreViewActivity.this.showToast("保存到" + folder);
                hideProgress();
                saved = true;
                busy = false;
            }
        });
    }

    /**
     * Records savedPath before inserting, so upload can send the file even if the MediaStore
     * insert is rejected. An IllegalArgumentException from insert is swallowed, and the media scan
     * broadcast is sent either way.
     */
    public void saveToPhotoAlbum(File videoFile) {
        if (PatchProxy.isSupport(new Object[]{videoFile}, this, changeQuickRedirect, false, 2514, new Class[]{File.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoFile}, this, changeQuickRedirect, false, 2514, new Class[]{File.class}, Void.TYPE);
            return;
        }

        savedPath = videoFile.getAbsolutePath();
        ContentResolver resolver = getContentResolver();
        ContentValues values = getVideoContentValues(this, videoFile);
        try {
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IllegalArgumentException e) {

        }
        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(videoFile)));
    }

    /**
     * Builds the MediaStore row for a video file: name, mime type, timestamps, absolute path, size
     * and duration.
     */
    public static ContentValues getVideoContentValues(Context context, File videoFile) {
        if (PatchProxy.isSupport(new Object[]{context, videoFile}, null, changeQuickRedirect, true, 2515, new Class[]{Context.class, File.class}, ContentValues.class)) {
            return (ContentValues) PatchProxy.accessDispatch(new Object[]{context, videoFile}, null, changeQuickRedirect, true, 2515, new Class[]{Context.class, File.class}, ContentValues.class);
        }

        long nowMs = System.currentTimeMillis();
        // datetaken is in milliseconds, while date_modified and date_added are in seconds. For
        // example, nowMs = 1234567890123 gives nowSec = 1234567890.
        long nowSec = nowMs / 1000L;
        ContentValues values = new ContentValues();
        values.put("title", videoFile.getName());
        values.put("_display_name", videoFile.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(nowMs));
        values.put("date_modified", Long.valueOf(nowSec));
        values.put("date_added", Long.valueOf(nowSec));
        values.put("_data", videoFile.getAbsolutePath());
        values.put("_size", Long.valueOf(videoFile.length()));
        int duration = getVideoLengthMs(videoFile.getAbsolutePath());
        // The duration column is left out when the length could not be read, so the row has no
        // duration rather than 0.
        if (duration != 0)
            values.put("duration", Integer.valueOf(duration));
        return values;
    }

    /**
     * Reads the duration in milliseconds from the file's metadata. Example: a stored string
     * "15320" gives 15320. Any exception, including a bad number or an unreadable file, is caught
     * and leaves 0. The retriever is released in finally even when setDataSource throws.
     */
    public static int getVideoLengthMs(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 2516, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 2516, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        int duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (durationStr != null) {
                    duration = Integer.parseInt(durationStr);
                }
            } finally {
                retriever.release();
            }
        } catch (Exception e) {
        }
        return duration;
    }

    private void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2517, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2517, new Class[0], Void.TYPE);
            return;
        }

        progressView.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2518, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2518, new Class[0], Void.TYPE);
            return;
        }

        progressView.setVisibility(View.GONE);
    }

    /**
     * Fills the share info from skyBean when in sky mode and it has data, and otherwise from
     * uploadBean. Before any upload succeeds, both are null and the info keeps its defaults. The
     * empty map goes to ShareToolManager and then to the dialog.
     */
    public void showShareDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2519, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2519, new Class[0], Void.TYPE);
            return;
        }

        HashMap<Integer, Runnable> map = new HashMap<>();
        ShareInfo info = new ShareInfo();
        if (uploadMode == modeSky && skyBean != null && skyBean.data != null) {
            info.mImgUrl = skyBean.data.share_icon_url;
            info.mDownLoadUrl = skyBean.data.share_url;
            info.mTitle = skyBean.data.share_title;
            info.mContent = skyBean.data.share_content;
        } else if (uploadBean != null) {
            info.mImgUrl = uploadBean.data.share_icon_url;
            info.mDownLoadUrl = uploadBean.data.share_url;
            info.mTitle = uploadBean.data.share_title;
            info.mContent = uploadBean.data.share_content;
        }
        // mType is fixed at 3 for every share from this screen.
        info.mType = 3;
        ShareToolManager toolManager = new ShareToolManager(VideoPreViewActivity.this, info);
        toolManager.setShareEvent(map);
        ShowSthUtil.showShareNewDialog(VideoPreViewActivity.this, map);
    }

    private void exit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2520, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2520, new Class[0], Void.TYPE);
            return;
        }

        finish();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2521, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2521, new Class[0], Void.TYPE);
            return;
        }

        super.onResume();
        // Restarts playback when coming back to the screen, for example after onPause paused it.
        if (!previewVideo.isPlaying()) {
            previewVideo.start();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2522, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2522, new Class[0], Void.TYPE);
            return;
        }

        super.onPause();
        // Pausing here keeps the clip from playing while the activity is not in the foreground.
        previewVideo.pause();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2523, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2523, new Class[0], Void.TYPE);
            return;
        }

        super.onDestroy();
        // Playback is stopped before the source clip is deleted. Copies already saved to the
        // gallery are separate files and stay.
        previewVideo.stopPlayback();
        if (!TextUtils.isEmpty(arFilePath)) {
            FileUtil.deleteFile(new File(arFilePath));
        }
    }

    /**
     * Upload-mode chain: save, then upload. Success hides the upload control and the only-save
     * button and shows the share button. A failure at either step goes to failed(), which restores
     * the label and clears busy.
     */
    public void uploadButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2524, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2524, new Class[0], Void.TYPE);
            return;
        }

        showProgress();
        uploadText.setText("保存中...");
        saveVideo(new VideoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2554, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2554, new Class[0], Void.TYPE);
                    return;
                }

                upload(new VideoListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void success() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2556, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2556, new Class[0], Void.TYPE);
                            return;
                        }

                        hideProgress();
                        uploadText.setVisibility(View.INVISIBLE);
                        // Removing the listener keeps the hidden control from starting a second
                        // upload.
                        uploadText.setOnClickListener(null);
                        shareButton.setVisibility(View.VISIBLE);
                        onlyDownButton.setVisibility(View.GONE);
                        // busy is cleared only after the buttons are swapped, so the only-save
                        // button stays blocked until then.
                        busy = false;
                        toastShort("提交成功，同时存储到本地");
                    }

                    @Override
                    public void fail(int statusCode) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, 2557, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, 2557, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }

                        failed();
                    }
                });
            }

            @Override
            public void fail(int statusCode) {
                if (PatchProxy.isSupport(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, 2555, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, 2555, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }

                failed();
            }
        });

    }

    /**
     * Sky-mode chain: save, then upload, then upSky, each started from the previous step's
     * success. A failure at any step goes to failed(). Only the last success logs the finish
     * event, swaps the buttons and opens the red packet dialog.
     */
    public void upSkyButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2525, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2525, new Class[0], Void.TYPE);
            return;
        }

        showProgress();
        uploadText.setText("保存中...");
        saveVideo(new VideoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void success() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2532, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2532, new Class[0], Void.TYPE);
                    return;
                }

                upload(new VideoListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void success() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2534, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2534, new Class[0], Void.TYPE);
                            return;
                        }

                        upSky(new VideoListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void success() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2536, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2536, new Class[0], Void.TYPE);
                                    return;
                                }

                                hideProgress();

                                StatisticsUtil.Umeng.onEvent(R.string.um_inhigh_vedio_succup_finish20);
                                ContentValues value = new ContentValues();
                                value.put("type", sceneId);
                                value.put("video_id", VIDEO_ID);
                                StatisticsUtil.post(VideoPreViewActivity.this, R.string.um_inhigh_vedio_succup_finish20, value);

                                toastShort("视频发送成功,并存储到本地");
                                uploadText.setVisibility(View.INVISIBLE);
                                uploadText.setOnClickListener(null);
                                shareButton.setVisibility(View.VISIBLE);
                                onlyDownButton.setVisibility(View.GONE);
                                // If the activity is finishing, no dialog is shown and busy stays
                                // set.
                                if (!isFinishing()) {
                                    ArRedPackageDialog dialog = new ArRedPackageDialog(VideoPreViewActivity.this);
                                    // skyBean was assigned by upSky just before it called success,
                                    // so its data can be read here.
                                    if (skyBean.data != null) {
                                        dialog.setBusMark(skyBean.data.partner_logo);
                                        dialog.setRedMoney(skyBean.data.amount);
                                    }
                                    dialog.setSceneId(sceneId);
                                    dialog.setBean(skyBean);
                                    dialog.initShow();
                                    dialog.show();
                                    if (skyBean != null) {
                                        showRedDialog(skyBean);
                                    }
                                    busy = false;
                                }
                            }

                            @Override
                            public void fail(int statusCode) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, 2537, new Class[]{Integer.TYPE}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, 2537, new Class[]{Integer.TYPE}, Void.TYPE);
                                    return;
                                }

                                failed();
                            }
                        });
                    }

                    @Override
                    public void fail(int statusCode) {
                        if (PatchProxy.isSupport(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, 2535, new Class[]{Integer.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, 2535, new Class[]{Integer.TYPE}, Void.TYPE);
                            return;
                        }

                        failed();
                    }
                });
            }

            @Override
            public void fail(int statusCode) {
                if (PatchProxy.isSupport(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, 2533, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(statusCode)}, this, changeQuickRedirect, false, 2533, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }

                failed();
            }
        });

    }

    /**
     * The body is empty here, so the call from the sky success path has no effect unless a
     * subclass overrides it.
     */
    public void showRedDialog(BeanARVideoUpSky skyBean) {
    }

    /**
     * Shared failure handler for both chains. It shows a toast, restores the upload label for the
     * mode, clears busy and hides the spinner. saved is left as it was, so a retry after a
     * successful copy skips straight to the upload.
     */
    public void failed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2526, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2526, new Class[0], Void.TYPE);
            return;
        }

        toastShort("失败");
        if (uploadMode == modeSky) {
            uploadText.setText("保存并升空");
        } else {
            uploadText.setText("保存并上传");
        }
        busy = false;
        hideProgress();
    }

    /**
     * Needs savedPath from an earlier save and fails with 0 without it. The file is uploaded as
     * type "video". On a BeanQiniu result with code 200, the server is told the file's hash and
     * key together with the scene id and version. A BeanARVideoUpload reply sets uploadBean and
     * VIDEO_ID and calls success. Any other result calls fail, with the HTTP status or 0.
     */
    public void upload(final VideoListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 2527, new Class[]{VideoListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 2527, new Class[]{VideoListener.class}, Void.TYPE);
            return;
        }

        if (TextUtils.isEmpty(savedPath)) {
            listener.fail(0);
            return;
        }
        Uploader.getInstance().uploadSingle(savedPath, "", "video", new UploadListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onProgress(String arg0, String arg1, double arg2) {
            }

            @Override
            public void onComplete(BeanUploadInfo bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 2538, new Class[]{BeanUploadInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 2538, new Class[]{BeanUploadInfo.class}, Void.TYPE);
                    return;
                }

                if (bean instanceof BeanQiniu) {
                    BeanQiniu uploadResult = (BeanQiniu) bean;
                    if (bean.code == 200) {
                        HttpLauncher launcher = new HttpLauncher(VideoPreViewActivity.this, 0, Constants.Link.HOST, "/client/ar/video/upload");
                        launcher.putParam("video_hash", uploadResult.hash);
                        launcher.putParam("video_url", uploadResult.key);
                        launcher.putParam("scene_id", sceneId);
                        launcher.putParam("scene_v", SceneChangeController.mSceneFrameworkVer);
                        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void doSuccess(Object result) {
                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2539, new Class[]{Object.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2539, new Class[]{Object.class}, Void.TYPE);
                                    return;
                                }

                                if (result instanceof BeanARVideoUpload) {
                                    uploadBean = (BeanARVideoUpload) result;
                                    VIDEO_ID = uploadBean.data.video_id;
                                    listener.success();
                                } else {
                                    listener.fail(0);
                                }
                            }

                            @Override
                            public void doFailure(int statusCode, String statusMessage) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), statusMessage}, this, changeQuickRedirect, false, 2540, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), statusMessage}, this, changeQuickRedirect, false, 2540, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                                    return;
                                }

                                listener.fail(statusCode);
                            }
                        });
                        launcher.excute(BeanARVideoUpload.class);
                    } else {
                        listener.fail(0);
                    }
                } else {
                    listener.fail(0);
                }
            }

            @Override
            public boolean isCanceled() {
                // Returning false lets the upload run to completion even if the activity is
                // closed.
                return false;
            }
        });

    }

    /**
     * Asks the server to send up the uploaded video, using uploadBean's video id with the scene id
     * and version. It fails with 0 when no upload has succeeded yet. A BeanARVideoUpSky reply is
     * stored in skyBean before success is called; any other result fails with 0.
     */
    public void upSky(final VideoListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 2528, new Class[]{VideoListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 2528, new Class[]{VideoListener.class}, Void.TYPE);
            return;
        }

        HttpLauncher launcher = new HttpLauncher(VideoPreViewActivity.this, 0, Constants.Link.HOST, "/client/ar/video/sky");
        if (uploadBean == null) {
            listener.fail(0);
            return;
        }
        launcher.putParam("video_id", uploadBean.data.video_id);
        launcher.putParam("scene_id", sceneId);
        launcher.putParam("scene_v", SceneChangeController.mSceneFrameworkVer);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 2541, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 2541, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                if (result instanceof BeanARVideoUpSky) {
                    skyBean = (BeanARVideoUpSky) result;
                    listener.success();
                } else {
                    listener.fail(0);
                }
            }

            @Override
            public void doFailure(int statusCode, String responseString) {
                if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), responseString}, this, changeQuickRedirect, false, 2542, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), responseString}, this, changeQuickRedirect, false, 2542, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }

                listener.fail(statusCode);
            }
        });
        launcher.excute(BeanARVideoUpSky.class);
    }

    /**
     * If a copy already exists, it reports success at once and reuses savedPath. Otherwise it
     * copies on a new thread, falling back to mLastPath as saveLocal does. Success is called
     * directly from the worker thread after a copy works, while fail is posted to the UI thread. A
     * null listener is allowed.
     */
    public void saveVideo(final VideoListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 2529, new Class[]{VideoListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 2529, new Class[]{VideoListener.class}, Void.TYPE);
            return;
        }

        // The path is built before the saved check, so it is unused when a copy already exists.
        final String path = mCurrentPath + File.separator + "IN_" + System.currentTimeMillis() + ".mp4";
        if (saved) {
            listener.success();
            return;
        }
        new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2543, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2543, new Class[0], Void.TYPE);
                    return;
                }

                try {
                    saveFile2(path, mCurrentPath);
                    if (listener != null) {
                        listener.success();
                    }
                } catch (Exception e) {
                    try {
                        String path1 = mLastPath + File.separator + "in_" + System.currentTimeMillis() + ".mp4";
                        saveFile2(path1, "/in/video");
                        if (listener != null) {
                            listener.success();
                        }
                    } catch (Exception e1) {
                        e.printStackTrace();
                        if (listener != null) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    listener.fail(0);
                                }
                            });
                        }
                        // Cleared here after both copies fail. The posted fail callback, which
                        // calls failed(), clears busy again on the UI thread.
                        busy = false;
                    }
                }
            }
        }).start();

    }

    /**
     * Same copy and registration as saveFile but quieter. It shows no toast and leaves the spinner
     * and busy to the caller's chain; only saved is set, and that is posted to the UI thread.
     */
    public void saveFile2(String path, String folder) throws IOException {
        if (PatchProxy.isSupport(new Object[]{path, folder}, this, changeQuickRedirect, false, 2530, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, folder}, this, changeQuickRedirect, false, 2530, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        FileUtil.copy(arFilePath, path, false);
        saveToPhotoAlbum(new File(path));
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2544, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2544, new Class[0], Void.TYPE);
                    return;
                }

                saved = true;
            }
        });
    }

    /**
     * Callback pair that links the asynchronous save, upload and sky steps. success continues the
     * chain, and fail carries an HTTP status, or 0 for local or unexpected-result failures.
     */
    public interface VideoListener {
        void success();

        void fail(int statusCode);
    }


}
