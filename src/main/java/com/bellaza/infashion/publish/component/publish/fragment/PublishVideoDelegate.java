/*
 * Drives the last step of publishing a recorded or edited video. It loads the pending video bean,
 * fills in its format, duration and bit rate, and then answers the publish screen's preview,
 * cover, back, quit and publish actions. Publishing runs as a chain: gotoPublish may first
 * re-encode the video without sound, then a SaveTask saves a cover image off the UI thread, and
 * when asked it also moves the video into the save folder and registers it with the media store.
 * Back on the UI thread, the task either uploads at once or first compresses large, high-bit-rate
 * videos. upload hands the bean to the upload helper, picks the next page and finishes the
 * activity. The fields mPublishVideo and mCover are shared by all these steps, and most methods
 * first offer their call to PatchProxy, running their own body only when no redirect takes it.
 */
package com.bellaza.infashion.publish.component.publish.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellaza.app.publish.R;
import com.bellaza.imageprocessor.record.HardwareEncoder;
import com.bellaza.imageprocessor.record.IRecorder;
import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.common.storage.FileStore;
import com.bellaza.infashion.geekeye.InGeekeyeNativeLibrary;
import com.bellaza.infashion.lib.busevent.diary.SwitchTabEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.ConstantsValue;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.facade.VideoPlayerStarter;
import com.bellaza.infashion.lib.function.photoquery.VideoBean;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishVideo;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.lib.comm.video.util.VideoUtils;
import com.bellaza.lib.comm.video.wrapper.AndroidRawCompressor;
import com.bellaza.lib.comm.video.wrapper.FFmpegCompressor;
import com.bellaza.lib.comm.video.wrapper.VideoCompressor;
import com.bellaza.lib.comm.video.wrapper.VideoInfo;
import com.bellaza.lib.in.delegate.indialog.DialogManager;
import com.bellaza.lib.in.delegate.indialog.dialog.InAlertDialog;
import com.bellaza.lib.in.delegate.invideo.player.InVideoCore;
import com.bellaza.lib.in.delegate.util.VideoHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * view, from, publishProtocol and newOpenThemeId are not declared here, and neither are
 * getActivity, getContext, shouldOpenNewTopic and intentCheckThemeAtyTags; they come from
 * PublishDelegate, and this subclass supplies the video-specific actions on top of them.
 */
public class PublishVideoDelegate extends PublishDelegate {
    /**
     * Checked by the PatchProxy guard at the top of each method. When PatchProxy.isSupport reports
     * a redirect for a method's number, the method returns the dispatched result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG_2 = PublishVideoDelegate.class.getSimpleName();

    /**
     * The pending video, taken from PublishVideoHelper in the constructor. The mute step, SaveTask
     * and upload all read and update this same object's paths, cover data and sizes.
     */
    private BeanPublishVideo mPublishVideo;

    /**
     * Both flags keep their false defaults when the constructor returns early on an invalid video,
     * because they are assigned only after every check has passed.
     */
    private boolean saveLocal = false;
    private boolean muteMode = false;
    /**
     * Created on the first muted publish and kept, so a retry through republish reuses the same
     * encoder.
     */
    private HardwareEncoder mEncoder;
    /**
     * The cover bitmap. setCover sets it from the cover picker; otherwise saveCoverBitmap extracts
     * it from the video. upload reads its width and height.
     */
    private Bitmap mCover;
    /**
     * Request code passed to the cover picker in gotoSetting and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_COVER = 101;

    /**
     * The application context is handed to the mute encoder. mActivity is set only when the given
     * context is an Activity, and the encoder callbacks need it to reach the UI thread; without it
     * they do nothing.
     */
    private Context mContext;
    private Activity mActivity;

    /**
     * Each failed check below shows a toast, calls goBack(false) and returns early. The flags,
     * protocol and source at the end are therefore assigned only for a readable video.
     */
    public PublishVideoDelegate(Context context, PublishView publishView,
                                boolean muteMode, boolean saveLocal, String from, String publishProtocol) {
        super(context, publishView, from);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        mContext = context.getApplicationContext();
        mPublishVideo = PublishVideoHelper.get().getBeanPublishVideo();
        if (mPublishVideo == null) {
            toastShort("Video path is empty.");
            goBack(false);
            return;
        }

        // Runs before mVideoPath is read, so the checks below apply to whatever path this call
        // leaves in the bean.
        mPublishVideo.setVideoPathAsCompress();

        String videoPath = mPublishVideo.mVideoPath;
        if (TextUtils.isEmpty(videoPath)) {
            toastShort("Video path is empty.");
            goBack(false);
            return;
        }
        // A null media info means the file could not be read as a video, which stops setup the
        // same way an empty path does.
        VideoBean mediaInfo = VideoHelper.getMediaInfo(videoPath);
        if (mediaInfo == null) {
            toastShort("Video path is invalid.");
            goBack(false);
            return;
        }

        mPublishVideo.mVideoFormat = mediaInfo.getMime();
        // The duration is divided by 1000 with integer division and stored as a string, so 15300
        // becomes "15".
        mPublishVideo.mVideoDuration = mediaInfo.getDuration() / 1000 + "";
        mPublishVideo.mBitRate = mediaInfo.getBitRate();

        this.muteMode = muteMode;
        this.saveLocal = saveLocal;
        this.publishProtocol = publishProtocol;
        this.from = from;
    }

    @Override
    public void gotoPreviewClicked(View v, int index) {
        // The same guard opens every method with a number below: if a redirect is registered for
        // this method, the call is forwarded with its arguments and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{v, new Integer(index)}, this, changeQuickRedirect, false, 17476, new Class[]{View.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v, new Integer(index)}, this, changeQuickRedirect, false, 17476, new Class[]{View.class, int.class}, Void.TYPE);
            return;
        }
        // 跳转到视频播放器
        VideoPlayerStarter starter = new VideoPlayerStarter.Builder(getActivity(), mPublishVideo.mVideoPath).setMute(muteMode)
                .build();
        InVideoCore.getInstance().setVideoProgressSync(false);

        LauncherFacade.Video.launchVideoPlayer(starter);
        StatisticsUtil.ALL.onEvent(R.string.um_client_video_clickplay_30);
    }

    @Override
    public void gotoSearchLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17477, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17477, new Class[0], Void.TYPE);
        } else {
            // Opens location search with a single empty string as its argument.
            LauncherFacade.Location.startLocation(getContext(), new String[]{""});
        }
    }

    @Override
    public void gotoPublish(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 17478, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 17478, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The finish event has both target bits set and is posted before any saving starts, so it
        // goes out even if the save or upload later fails.
        FinishAlbumEvent event = new FinishAlbumEvent();
        event.target |= 1;
        event.target |= 2;
        EventBus.getDefault().post(event);

        // Records which paster and filter were used, keyed by their ids, before the save begins.
        ContentValues contentValues = new ContentValues();
        contentValues.put("paster_id", mPublishVideo.pasterId);
        contentValues.put("filter_id", mPublishVideo.filterId);
        StatisticsUtil.ALL.onEvent(R.string.um_client_video_saveclick_30, contentValues);
        // With compression switched on and no local save, the loading view is hidden here.
        // onPostExecute shows it again only if the video is actually compressed.
        if (!saveLocal && LoginPrefs.getInstance(getContext())
                .getInitialData().compress_switch) {
            view.getLoadingView().setVisibility(View.GONE);
        }

        // 1、静音处理。2、本地保存、上传
        if (!muteMode) {
            new SaveTask(this).execute(saveLocal);
        } else {
            if (mEncoder == null) {
                mEncoder = new HardwareEncoder();
            }
            final long startMillis = System.currentTimeMillis();
            // Both callbacks post to the UI thread through mActivity before touching the view or
            // starting the AsyncTask, which has to be started from the UI thread.
            mEncoder.changeToMute(mContext, mPublishVideo.mVideoPath, new IRecorder.ChangeListener() {
                @Override
                public void success(final String newVideoPath) {
                    if (PatchProxy.isSupport(new Object[]{newVideoPath}, this, changeQuickRedirect, false, 17488, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{newVideoPath}, this, changeQuickRedirect, false, 17488, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17490, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17490, new Class[0], Void.TYPE);
                                    return;
                                }
                                // The time between the start of the mute request and this callback
                                // is logged for measurement only.
                                long endMillis = System.currentTimeMillis();
                                LogUtil.i("InVideoMute", "changeToMute consume = " + (endMillis - startMillis));
                                // The silent copy replaces mVideoPath, so the cover extraction,
                                // the size check, compression and upload all use it.
                                mPublishVideo.mVideoPath = newVideoPath;
                                new SaveTask(PublishVideoDelegate.this).execute(saveLocal);
                            }
                        });
                    }
                }

                @Override
                public void fail() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17489, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17489, new Class[0], Void.TYPE);
                        return;
                    }
                    if (mActivity != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17491, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17491, new Class[0], Void.TYPE);
                                    return;
                                }
                                // The retry view lets the user call republish, which runs
                                // gotoPublish again with the kept encoder.
                                view.showRetry();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void goBack(boolean needConfirm) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17479, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(needConfirm ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17479, new Class[]{boolean.class}, Void.TYPE);
            return;
        }
        // Only the two vooha sources ask for confirmation. The negative button has no listener and
        // just closes the dialog, leaving the screen open. Any other source finishes at once with
        // RESULT_OK.
        if ("vooha".equals(from) || "vooha_theme".equals(from)) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_vh_release_savepage_close);
            DialogManager.createInAlertDialog(getContext())
                    .setContent("确定放弃所有操作？")
                    .setPositive("确定", new InAlertDialog.OnActionClickListener() {
                        @Override
                        public void onActionClicked(View view) {
                            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 17492, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 17492, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // Confirming finishes the activity with RESULT_OK, the same result as
                            // the path without a dialog.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    })
                    .setNegative("取消", null)
                    .build()
                    .show();
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public void gotoNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17480, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17480, new Class[0], Void.TYPE);
            return;
        }
        // The message and toast are built before finish() below. The Handler then shows the toast
        // 500 ms later on this thread's looper, after the activity has been told to close.
        final String msg = getContext().getString(com.bellaza.app.publish.R.string.publish_send_video_success);
        final Toast toast = Toast.makeText(ContextProvider.get(), msg, Toast.LENGTH_SHORT);

        // When publishing started from a topic, no page change happens here. Otherwise the publish
        // protocol page opens if one is set, or tab 0 is selected.
        if (!BigObject.sPublishFromTopic) {
            if (!TextUtils.isEmpty(publishProtocol)) {
                H5AnalyzeUtils.gotoPage(getContext(), publishProtocol, "");
            } else {
                SwitchTabEvent event = new SwitchTabEvent(0);
                EventBus.getDefault().post(event);
            }
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17493, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17493, new Class[0], Void.TYPE);
                    return;
                }
                toast.show();
            }
        }, 500);

        // Result code 102 is the same code that quit and upload set when they close the screen.
        getActivity().setResult(102);
        getActivity().finish();
    }

    @Override
    public void gotoSetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17481, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17481, new Class[0], Void.TYPE);
            return;
        }
        // The picker reports back through onActivityResult with REQUEST_COVER. The chosen bitmap
        // itself travels through ConstantsValue.mCurBitmap, which setCover reads.
        LauncherFacade.Camera.launchSelectCoverForResult(getContext(), mPublishVideo.mVideoPath, REQUEST_COVER);
        StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_clickset);
    }

    @Override
    public void republish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17482, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17482, new Class[0], Void.TYPE);
        } else {
            // Runs the whole chain again, including the mute step when muteMode is set.
            gotoPublish("");
        }
    }

    @Override
    public void quit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17483, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17483, new Class[0], Void.TYPE);
            return;
        }
        // Tab 0 is selected and both finish-event bits are posted, the same bits gotoPublish sets.
        EventBus.getDefault().post(new SwitchTabEvent(0));

        FinishAlbumEvent event = new FinishAlbumEvent();
        event.target |= 1;
        event.target |= 2;
        EventBus.getDefault().post(event);

        // finish() only schedules the close, so the statistics and file cleanup below still run in
        // this call.
        getActivity().setResult(102);
        getActivity().finish();

        // 来源于ar相机，退出保存时添加统计量。
        if ("ar_camera".equals(from)) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_arvideo_quitsave_30);
        } else if ("normal_camera".equals(from) || "publish_open_theme".equals(from)) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_video_clickquit_30);
        } else if ("vooha".equals(from) || "vooha_theme".equals(from)) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_vh_release_savepage_close);
        }

        mPublishVideo.deleteCompressFile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 17484, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 17484, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
            return;
        }
        // Any result for this request, including a cancel, calls setCover. setCover does nothing
        // unless the picker left a bitmap in ConstantsValue.mCurBitmap.
        if (requestCode == REQUEST_COVER) {
            setCover();
        }
    }

    private void setCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17485, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17485, new Class[0], Void.TYPE);
            return;
        }
        // The shared static bitmap is taken and then cleared, so a later result cannot apply the
        // same picture twice.
        if (ConstantsValue.mCurBitmap != null) {
            mCover = ConstantsValue.mCurBitmap;
            ConstantsValue.mCurBitmap = null;
            int width = mCover.getWidth();
            int height = mCover.getHeight();
            ImageView coverView = (ImageView) view.getPreviewView().getRootView().findViewById(R.id.publish_preview_cover);
            // Landscape covers are shown whole and all others are cropped to fill the view. For
            // example, 1280x720 uses FIT_CENTER, while 720x720 and 720x1280 use CENTER_CROP.
            if (width > height) {
                coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            coverView.setImageBitmap(mCover);
        }
    }

    /**
     * Called only from onPostExecute after saveCoverBitmap has succeeded, so mCover and mCoverPath
     * are set by the time it reads them.
     */
    private void upload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17486, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17486, new Class[0], Void.TYPE);
            return;
        }
        // The main colour is sampled from the saved cover file, not from the bitmap held in
        // memory.
        mPublishVideo.mCoverColor = makeColorSample(mPublishVideo.mCoverPath);
        mPublishVideo.mCoverWidth = mCover.getWidth();
        mPublishVideo.mCoverHeight = mCover.getHeight();

        File videoFile = new File(mPublishVideo.mVideoPath);
        // The size is stored as a decimal string in kilobytes, so 2,097,152 bytes become "2048.0".
        mPublishVideo.mVideoSize = videoFile.length() * 1.0 / 1024 + "";

        // The theme tags are read here and used below to decide whether a new theme page should
        // open for the returned task id.
        List<BeanPublishTag> mThemeTags = PublishHelper.getInstance().getPublish().mTagList;
        long taskId = PublishVideoHelper.get().upload(PublishHelper.getInstance().getPublish(), mPublishVideo, intentCheckThemeAtyTags());
        //勾选协议，跳转H5
        if (!TextUtils.isEmpty(publishProtocol)) {
            H5AnalyzeUtils.gotoPage(getContext(), publishProtocol, "");
        } else if (BigObject.sPublishFromTopic || BigObject.sPublishFromH5) {
            if (shouldOpenNewTopic(mThemeTags)) {
                LauncherFacade.TAG.launchTheme(getContext(), newOpenThemeId, "video", taskId);
            }
        } else if (shouldOpenNewTopic(mThemeTags)) {
            LauncherFacade.TAG.launchTheme(getContext(), newOpenThemeId, "video", taskId);
        } else {
            SwitchTabEvent event = new SwitchTabEvent(0);
            EventBus.getDefault().post(event);
        }

        // The activity closes with 102 whichever page was opened above.
        getActivity().setResult(102);
        getActivity().finish();
    }

    /**
     * Decodes the cover file, shrinks it to 80x80 without filtering, and asks the native library
     * for its main colour with 0.8f. If decoding yields null, the scaling throws, the catch runs,
     * and the method returns 0.
     */
    private int makeColorSample(final String imagePath) {
        if (PatchProxy.isSupport(new Object[]{imagePath}, this, changeQuickRedirect, false, 17487, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{imagePath}, this, changeQuickRedirect, false, 17487, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
            bitmap = Bitmap.createScaledBitmap(bitmap, 80, 80, false);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        int colorOfImage = 0;
        if (bitmap != null) {
            colorOfImage = new InGeekeyeNativeLibrary().MainColorFromBitmap(bitmap, 0.8f);
            // The scaled bitmap is recycled right after the native call, since nothing else holds
            // it.
            bitmap.recycle();
        }
        return colorOfImage;
    }

    /**
     * Does the file work in doInBackground and the follow-up in onPostExecute on the UI thread. It
     * holds the delegate through a weak reference and checks wr.get() before the main steps;
     * mPublishVideo and view are also read directly as fields of the enclosing delegate.
     */
    private class SaveTask extends AsyncTask<Boolean, Void, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;

        private WeakReference<PublishVideoDelegate> wr;

        SaveTask(PublishVideoDelegate context) {
            this.wr = new WeakReference<>(context);
        }

        @Override
        public Boolean doInBackground(Boolean... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 17494, new Class[]{Boolean[].class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 17494, new Class[]{Boolean[].class}, Boolean.class);
            }
            // An empty parameter array counts as no local save. With a local save, the cover is
            // saved only after moving the video succeeded, because && stops at the first false.
            boolean saveLocal = (params.length > 0) ? params[0] : false;
            return saveLocal ? (saveLocalVideo() && saveCoverBitmap()) : saveCoverBitmap();
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, 17495, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, 17495, new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            // If the delegate has been collected, the result is dropped and no retry or upload
            // follows.
            if (wr.get() != null) {
                if (!aBoolean) {
                    wr.get().view.showRetry();
                } else {
                    if (wr.get().saveLocal) {
                        StatisticsUtil.ALL.onEvent(R.string.um_client_video_savelocalsucc_30);
                    }
                    // Uploads right away when saving locally or when compression is switched off.
                    // Compression is considered only for a plain upload with compress_switch on.
                    if (wr.get().saveLocal || !LoginPrefs.getInstance(getContext())
                            .getInitialData().compress_switch) {
                        wr.get().upload();
                        return;
                    }
                    String videoPath = mPublishVideo.mVideoPath;
                    long videoSize = new File(videoPath).length();
                    // Whole megabytes, truncated. 31,457,280 bytes give 30 and skip compression;
                    // 33,554,432 bytes give 32 and go on to the bit-rate check.
                    int fileSize = ((int) (videoSize / 1024.f / 1024.f));
                    LogUtil.d(TAG_2, "fileSize: " + fileSize);

                    // 文件大于30MB且码率大于2000 * 1000时才压缩
                    if (fileSize <= 30) {
                        Log.d(TAG_2, "small video, skip compression.");
                        view.getLoadingView().getProgressNumberView().setVisibility(View.GONE);
                        view.getLoadingView().setLoadingNotice(getContext().getString(R.string.publish_send_loading_slogan_1));
                        wr.get().upload();
                    } else if (VideoUtils.getVideoBitrate(videoPath) <= 2000000) {
                        Log.d(TAG_2, "bitrate is lower than 2000000, skip.");
                        view.getLoadingView().getProgressNumberView().setVisibility(View.GONE);
                        view.getLoadingView().setLoadingNotice(getContext().getString(R.string.publish_send_loading_slogan_1));
                        wr.get().upload();
                    } else {
                        view.getLoadingView().setVisibility(View.VISIBLE);
                        view.getLoadingView().getProgressNumberView().setVisibility(View.VISIBLE);
                        view.getLoadingView().setLoadingNotice(getContext().getString(R.string.publish_send_loading_slogan_4));
                        String saveDir = getSavePath();
                        File videoFile = new File(mPublishVideo.mVideoPath);
                        final String input = videoPath;

                        // The output goes into the save folder under the input name with a
                        // "compressed_" prefix, so clip.mp4 becomes compressed_clip.mp4.
                        final String output = saveDir + File.separator + "compressed_" + videoFile.getName();

                        LogUtil.d(TAG_2, "input path: " + input + "  output path: " + output);
                        final VideoInfo videoInfo = new VideoInfo(input, output);

                        int[] widthAndHeight = VideoUtils.getVideoResolution(input);
                        // If either side is zero or negative, the expected size is left unset.
                        // Otherwise the longer side is capped at 960 with the aspect ratio kept:
                        // 1920x1080 has ratio 1.7778 and becomes 960x540; 1080x1920 has ratio
                        // 0.5625 and becomes 540x960; 640x480 stays as it is.
                        if (widthAndHeight[0] > 0 && widthAndHeight[1] > 0) {
                            boolean widthGreaterThanHeight = widthAndHeight[0] > widthAndHeight[1];
                            int maxSide = widthAndHeight[0] > widthAndHeight[1] ? widthAndHeight[0] : widthAndHeight[1];
                            int maxSideLimit = 960;
                            if (maxSide > maxSideLimit) {
                                final float whRatio = ((float) widthAndHeight[0]) / widthAndHeight[1];
                                LogUtil.d(TAG_2, "whRatio: " + whRatio);

                                if (widthGreaterThanHeight) {
                                    widthAndHeight[0] = maxSideLimit;
                                    int newHeight = Math.round(maxSideLimit / whRatio);
                                    widthAndHeight[1] = newHeight;
                                } else {
                                    widthAndHeight[1] = maxSideLimit;
                                    int newWidth = Math.round(maxSideLimit * whRatio);
                                    widthAndHeight[0] = newWidth;

                                }
                            }
                            LogUtil.d(TAG_2, "expect resolution: " + widthAndHeight[0] + " " + widthAndHeight[1]);
                            videoInfo.expectWidth = widthAndHeight[0];
                            videoInfo.expectHeight = widthAndHeight[1];
                        }

                        VideoCompressor compressor;
                        // API 18 and above use AndroidRawCompressor with a target of 2,000,000.
                        // Older releases use FFmpegCompressor with 1,200,000.
                        if (Build.VERSION.SDK_INT >= 18) {
                            compressor = new AndroidRawCompressor();
                            videoInfo.expectBitrate = 2000 * 1000;
                        } else {
                            compressor = new FFmpegCompressor(getContext());
                            videoInfo.expectBitrate = 1200 * 1000;
                        }

                        compressor.compress(videoInfo);
                        // The start time is taken for the duration logged in onFinish.
                        final long startTime = System.currentTimeMillis();
                        compressor.setCompressorListener(new VideoCompressor.CompressListener() {
                            @Override
                            public void onProgress(int percent) {
                                if (PatchProxy.isSupport(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, 17501, new Class[]{int.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{new Integer(percent)}, this, changeQuickRedirect, false, 17501, new Class[]{int.class}, Void.TYPE);
                                    return;
                                }
                                // The percentage becomes a fraction capped at 0.98, so the bar
                                // never looks complete before onFinish resets it. For example, 45
                                // gives 0.45 and 100 gives 0.98.
                                float progress = percent / 100f;
                                LogUtil.d(TAG_2, "onProgress " + progress);
                                if (progress > 0.98f) {
                                    progress = 0.98f;
                                }
                                view.getLoadingView().setProgress(progress);
                            }

                            @Override
                            public void onFinish(VideoCompressor.Result result) {
                                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17502, new Class[]{VideoCompressor.Result.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17502, new Class[]{VideoCompressor.Result.class}, Void.TYPE);
                                    return;
                                }
                                long endTime = System.currentTimeMillis();
                                Log.d(TAG_2, "onFinish " + result + " time: " + (endTime - startTime));
                                // Only on SUCC is mCompressVideoPath set and the loading view
                                // reset to its plain state before upload. Any other result shows a
                                // toast and the retry view, and mVideoPath stays as it was.
                                if (result == VideoCompressor.Result.SUCC) {
                                    File outputFile = new File(output);
                                    if (outputFile != null) {
                                        long outputSize = outputFile.length();
                                        Log.d(TAG_2, "compressed size: " + outputSize / 1024.f / 1024.f + "MB");
                                    }
                                    mPublishVideo.mCompressVideoPath = output;
                                    view.getLoadingView().setVisibility(View.GONE);
                                    view.getLoadingView().setProgress(0.0f);
                                    view.getLoadingView().getProgressNumberView().setVisibility(View.GONE);
                                    view.getLoadingView().setLoadingNotice(getContext().getString(R.string.publish_send_loading_slogan_1));
                                    wr.get().upload();
                                } else {
                                    ToastUtil.showTextLong(getContext(), getContext().getString(R.string.publish_send_loading_compress_failed));
                                    view.showRetry();
                                }
                            }
                        });
                    }
                }
            }

        }

        /**
         * Moves the video into the save folder and registers it with the gallery. A file already
         * in that folder is only registered. Otherwise renameTo moves it, and on success
         * mVideoPath follows the new location. A false return from renameTo leaves the file and
         * path unchanged and makes the task show retry.
         */
        private boolean saveLocalVideo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17496, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17496, new Class[0], Boolean.TYPE)).booleanValue();
            }
            // 本地保存
            String saveDir = getSavePath();
            File videoFile = new File(mPublishVideo.mVideoPath);
            boolean isRenamed = false;
            // Compares the parent's absolute path with the folder string exactly, character for
            // character.
            if (videoFile.getParentFile().getAbsolutePath().equals(saveDir)) { // 在同目录下
                saveToPhotoAlbum(videoFile);
                isRenamed = true;
            } else {
                File desFile = new File(saveDir + File.separator + videoFile.getName());
                isRenamed = videoFile.renameTo(desFile);
                if (isRenamed) {
                    mPublishVideo.mVideoPath = desFile.getAbsolutePath();
                    saveToPhotoAlbum(desFile);
                }
            }
            return isRenamed;
        }

        private String getSavePath() {
            return InFolder.FOLDER_IN_SAVE_VIDEO;
        }

        /**
         * Inserts a media store row built by getVideoContentValues and ignores an
         * IllegalArgumentException from the insert. It then broadcasts a scan request for the file
         * whether or not the insert worked. Nothing happens if the delegate is gone.
         */
        private void saveToPhotoAlbum(File file) {
            if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 17497, new Class[]{File.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 17497, new Class[]{File.class}, Void.TYPE);
                return;
            }
            if (wr.get() != null) {
                Context context = wr.get().getContext();
                ContentResolver cr = context.getContentResolver();
                ContentValues values = getVideoContentValues(file);
                try {
                    cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                } catch (IllegalArgumentException e) {
                    // Ignore this exception.
                }

                //更新相册
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
        }

        private ContentValues getVideoContentValues(File file) {
            if (PatchProxy.isSupport(new Object[]{file}, this, changeQuickRedirect, false, 17498, new Class[]{File.class}, ContentValues.class)) {
                return (ContentValues) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, 17498, new Class[]{File.class}, ContentValues.class);
            }
            // DATE_TAKEN gets milliseconds, while the modified and added columns get seconds, so
            // 12,345,678 ms give 12,345.
            long current = System.currentTimeMillis();
            long modDate = current / 1000;

            final ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, file.getName());
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            // The MIME type is always written as video/mp4, whatever the file holds.
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATE_TAKEN, current);
            values.put(MediaStore.Video.Media.DATE_MODIFIED, modDate);
            values.put(MediaStore.Video.Media.DATE_ADDED, modDate);
            values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Video.Media.SIZE, file.length());

            // A duration of 0, which getVideoLengthMs also returns on any error, leaves the
            // DURATION column out.
            int duration = getVideoLengthMs(file.getAbsolutePath());
            if (duration != 0) {
                values.put(MediaStore.Video.Media.DURATION, duration);
            }
            return values;
        }

        /**
         * Reads the duration metadata string and parses it. release runs in finally, and any
         * exception, including a value that is not a number, is swallowed, so the result stays 0.
         */
        private int getVideoLengthMs(String videoPath) {
            if (PatchProxy.isSupport(new Object[]{videoPath}, this, changeQuickRedirect, false, 17499, new Class[]{String.class}, Integer.TYPE)) {
                return ((Integer) PatchProxy.accessDispatch(new Object[]{videoPath}, this, changeQuickRedirect, false, 17499, new Class[]{String.class}, Integer.TYPE)).intValue();
            }

            int duration = 0;
            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(videoPath);
                    String metaString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    duration = (metaString != null) ? Integer.parseInt(metaString) : 0; // 毫秒
                } finally {
                    retriever.release();
                }
            } catch (Exception e) {
            }
            return duration;
        }

        /**
         * Uses the cover already chosen through setCover if there is one; otherwise it extracts a
         * frame from the current mVideoPath. The bitmap is written as a .jpeg under
         * FOLDER_PUBLISH_TEMP, and its path is stored in mCoverPath for upload. Returns false when
         * the delegate is gone or no frame could be obtained.
         */
        private boolean saveCoverBitmap() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17500, new Class[0], Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17500, new Class[0], Boolean.TYPE)).booleanValue();
            }

            String videoPath = mPublishVideo.mVideoPath;
            if (wr.get() != null) {
                if (wr.get().mCover == null) {
                    // 获取视频封面
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    media.setDataSource(videoPath);
                    // The stored cover time is multiplied by 1000 before being passed to
                    // getFrameAtTime, which takes microseconds, so 1500 becomes 1,500,000. It is
                    // read from PublishVideoHelper's bean rather than from mPublishVideo.
                    int timeUs = PublishVideoHelper.get().getBeanPublishVideo().mCoverTimeUs * 1000;
                    if (timeUs > 0) {
                        // OPTION_CLOSEST_SYNC returns the sync frame nearest the requested time.
                        // Zero or less uses the retriever's default frame instead.
                        wr.get().mCover = media.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    } else {
                        wr.get().mCover = media.getFrameAtTime();
                    }
                    // Errors from release are ignored, so they cannot fail the save once a frame
                    // has been taken.
                    try {
                        media.release();
                    } catch (Exception e) {
                    }
                }
                if (wr.get().mCover != null) {
                    // 存储在本地
                    String fileName =
                            new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
                    String coverFileName =
                            InFolder.FOLDER_PUBLISH_TEMP + File.separator + fileName + ".jpeg";
                    FileStore.instance().store(coverFileName, wr.get().mCover);
                    mPublishVideo.mCoverPath = coverFileName;
                    return true;
                }
            }
            return false;
        }
    }
}
