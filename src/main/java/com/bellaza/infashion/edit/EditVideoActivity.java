/*
 * Lets the user preview a local video, apply a filter, add background music or mute the original
 * sound, and then hand a finished file to the publish screen. Setup runs in order in onCreate. The
 * GL renderer's surface callback then builds the MediaSource, which sends video to a decoder that
 * draws into the renderer's SurfaceTexture and audio to a PCM player. Playback state is shared
 * across taps, media callbacks and lifecycle methods through mIsVideoPlay. On completion,
 * VideoEditHelper re-encodes the edited video, or the source is copied unchanged. Results that
 * arrive while the activity is paused wait in mHangOnRunnables until onResume.
 */
package com.bellaza.infashion.edit;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.codec.IMediaSink;
import com.bellaza.codec.IMediaStateListener;
import com.bellaza.codec.Lazy;
import com.bellaza.codec.MediaDecoder;
import com.bellaza.codec.MediaSource;
import com.bellaza.codec.NioFragment;
import com.bellaza.codec.audio.PcmNioPlayer;
import com.bellaza.codec.toolkit.CodecUtil;
import com.bellaza.glrender.gltools.DrawPaperCtrl;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.imageprocessor.sticker.manager.FileUtil;
import com.bellaza.imageprocessor.utils.Accelerometer;
import com.bellaza.infashion.audio.player.SoundPlayerManager;
import com.bellaza.infashion.audio.utils.MediaFileUtil;
import com.bellaza.infashion.edit.data.FilterVideoEditMap;
import com.bellaza.infashion.edit.render.VideoRenderer;
import com.bellaza.infashion.edit.view.ToolContainer;
import com.bellaza.infashion.edit.view.ToolFilterAdapter;
import com.bellaza.infashion.edit.view.ToolMusicContainer;
import com.bellaza.infashion.edit.view.VideoCommonView;
import com.bellaza.infashion.imagefilter.util.KtImageFilterTools;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishVideo;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.AnimationHelper;
import com.bellaza.infashion.lib.util.FastDoubleClickUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.view.CircleProgress;
import com.bellaza.infashion.publish2.util.FileUtils;
import com.bellaza.lib.in.delegate.bean.BeanVoohaData;
import com.bellaza.lib.in.delegate.dialog.VoohaDialog;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.bellaza.lib.in.delegate.indialog.TipDialog;
import com.bellaza.lib.in.delegate.util.VoohaUtil;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Registered with the app router under this path; the launching intent must carry extras including
 * "video_path", otherwise onCreate finishes the activity right away.
 */
@RouterPath(path = "publish2/videoedit")
public class EditVideoActivity extends BaseActivity implements IMediaSink<NioFragment> {
    /**
     * Request code for the external edit screen started by gotoMoreVooha; onActivityResult matches
     * on it to read the edited video path.
     */
    public static final int REQUEST_VOOHA_CODE = 1001;
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mIvBack;
    private ImageView mIvVoice;
    private TextView mTvFilterName;
    private TextView mTvComplete;
    private TextView mTvMuteToast;
    private ImageView mBtnVideoPause;
    private FrameLayout mFlProgress;
    private CircleProgress mCircleProgress;

    private FrameLayout mFlVideoContainer;
    private FrameLayout mFlToolContainer;

    private ToolContainer mToolContainer;
    private VideoCommonView mVideoDisplayView;

    private KtImageFilterTools mKtFilterTools;
    private VideoRenderer mRenderer;
    private MediaSource mMediaSource;

    private static final String TAG = "EditVideo";
    private static final boolean openRecord = false;
    /**
     * Highest index reached by swipe switching; swipes wrap within positions 0 to 6 whatever the
     * length of the filter list.
     */
    private static final int FILTER_LOOP_POS_MAX = 6;
    private SoundPlayerManager mSoundPlayerManager;
    private PcmNioPlayer mAudioPlayer;

    /**
     * Set in onPause and cleared in onResume, so onEditFinish can tell whether it may show its
     * result now or must defer it.
     */
    private boolean mActivityPausing;
    private long mVideoDuration;
    private String mVideoPath;
    private String mRecordPath;
    private String mBkgMusicId;
    private int mFilterJniId = 0;
    /**
     * Starts empty and becomes "IF_NORMAL_FILTER" or a filter key once onFilterChanged runs;
     * checkEdited counts both the empty value and the normal key as no filter.
     */
    private String mFilterJniKey = "";
    private int mFilterPos = 0;

    private int maxWidth;
    private int maxHeight;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mVideoRotation;

    /**
     * Guards the one-time size read in the pre-draw listener so the video size and viewport are
     * computed only from the first measured layout.
     */
    private boolean mIsMeasured; // 已经测量
    private boolean mIsMute = false;
    private boolean mIsVideoPlay;
    private boolean mIsRecording;
    /**
     * Sent to the publish screen; false means the source file was copied unchanged rather than
     * re-encoded.
     */
    private boolean mIsNeedRecord = true;
    /**
     * Lets the first onFilterChanged call, including one made during player setup, skip the filter
     * statistics event.
     */
    private boolean mIsFirstFilter = true;
    /**
     * The first time a music track is chosen, the original sound is muted automatically; this flag
     * limits that to once.
     */
    private boolean mIsFirstMusic = true;
    private boolean mIsThemePublishOpen;

    private VideoEditHelper mVideoEditHelper;
    private Rect mRenderRect;

    private List<FilterInfo> mFiltersDisplay;
    private GestureDetector mGestureDetector;
    private boolean mIsInSaving = false;

    /**
     * Callbacks deferred while the activity is paused; onResume posts the oldest one and removes
     * it from the list.
     */
    private List<Runnable> mHangOnRunnables = new ArrayList<>();
    private Handler mUIHandler = new Handler();
    private BeanVoohaData mVoohaData;

    /**
     * Defers the call to getSurfaceTexture until the video decoder asks for it, by which time the
     * renderer's surface has been created.
     */
    private Lazy<SurfaceTexture> mMediaSurface = new Lazy<SurfaceTexture>() {
        @Override
        public SurfaceTexture refid() {
            return mRenderer.getSurfaceTexture();
        }
    };

    /**
     * Media state callbacks can come from a thread other than the UI thread, so view changes are
     * posted with runOnUiThread while the sound manager is called directly.
     */
    private IMediaStateListener mMediaListener = new IMediaStateListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSeek(long curPosMs) {
        }

        @Override
        public void onResume(final long curPosMs) {
            LogUtil.i(TAG, "mMediaListener onResume at  " + Thread.currentThread().getName());
            // Restarts background music at the video's current position so the two stay in step
            // after a pause.
            mSoundPlayerManager.onResume(curPosMs);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(mBkgMusicId)) {
                        mToolContainer.setMusicPlay();
                    }
                }
            });

        }

        @Override
        public void onPause(long curPosMs) {
            mSoundPlayerManager.onPause();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Keeps the play flag and pause button in line with the player even when the
                    // pause did not come from a tap.
                    mIsVideoPlay = false;
                    mBtnVideoPause.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mBkgMusicId)) {
                        mToolContainer.setMusicPause();
                    }
                    LogUtil.i(TAG, "mMediaListener onPause ");
                }
            });
        }

        @Override
        public void onStop() {
            LogUtil.i(TAG, " mMediaListener stop ");
        }
    };

    /**
     * Single tap toggles playback; a horizontal fling switches filters, where a positive X
     * velocity (a fling to the right) counts as left and steps the index down.
     */
    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onPlayControlClick();

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            if (velocityX > 0) {
                switchFilter(true);
            } else {
                switchFilter(false);
            }
            return true;
        }
    };

    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // Container sizes are zero before layout, so the first pre-draw pass is the earliest
            // point where the render viewport can be computed; returning true lets drawing
            // continue.
            if (!mIsMeasured) {
                maxWidth = mFlVideoContainer.getMeasuredWidth();
                maxHeight = mFlVideoContainer.getMeasuredHeight();
                initVideoSize();
                mIsMeasured = true;
            }
            return true;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.currentTimeMillis();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_edit_activity);

        // All setup is skipped and the activity closes when there are no extras, so the later
        // lifecycle methods need to tolerate fields left null in that case.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mVideoPath = getIntent().getStringExtra("video_path");
            mIsThemePublishOpen = getIntent().getBooleanExtra("CAMERA_THEME_PUBLISH_OPEN", false);

            // Order matters: the sound manager must exist before the listeners use it, and
            // initView creates mToolContainer and the video container that initializeVideoView and
            // initListener depend on.
            initializeParam();
            initView();
            initializeVideoView();
            initListener();
            initPublish();
            requestVooHaGuide();
        } else {
            finish();
        }
    }

    @Override
    public boolean fitSystemWindows() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivityPausing = false;
        mToolContainer.onResume();
        // Playback is resumed only if it was playing; onPause leaves the flag as it was, so a
        // video that was playing continues after the activity returns.
        if (mIsVideoPlay) {
            resumePlay();
        }
        if (mVideoEditHelper != null) {
            mVideoEditHelper.onResume();
        }

        // Only one deferred task runs per resume; any others stay queued for later resumes.
        if (mHangOnRunnables != null && mHangOnRunnables.size() > 0) {
            LogUtil.e(TAG, "onResume mHangOnRunnables");
            mUIHandler.post(mHangOnRunnables.get(0));
            mHangOnRunnables.remove(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivityPausing = true;
        mToolContainer.onPause();
        // The pre-draw listener is removed only when the activity is really finishing, not on an
        // ordinary pause.
        if (isFinishing()) {
            mFlVideoContainer.getViewTreeObserver().removeOnPreDrawListener(mOnPreDrawListener);
        }
        if (mIsVideoPlay) {
            pausePlay();
        }
        if (mVideoEditHelper != null) {
            mVideoEditHelper.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mToolContainer != null) {
            mToolContainer.onDestroy();
        }
        // Clears pending fade-out and toast-hide callbacks so they cannot touch views after
        // destruction.
        mUIHandler.removeCallbacksAndMessages(null);
        if (mSoundPlayerManager != null) {
            mSoundPlayerManager.release();
        }
        if (mVideoEditHelper != null) {
            mVideoEditHelper.onDestroy();
        }
        if (mMediaSource != null) {
            mMediaSource.stop();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while VideoEditHelper is saving, so the output file is not abandoned
        // halfway.
        if (!mIsInSaving) {
            onCloseClicked();
        }
    }

    /**
     * True when a background music id is set or a filter other than the normal one is applied;
     * muting alone is not counted here, but startRecordPlay adds it.
     */
    private boolean checkEdited() {
        return (!TextUtils.isEmpty(mBkgMusicId) ||
                (!TextUtils.isEmpty(mFilterJniKey) && !"IF_NORMAL_FILTER".equals(mFilterJniKey)));
    }

    /**
     * Asks for confirmation only if there are edits; otherwise it clears the login data's
     * publish-guide flag, deletes any earlier output file and closes without a prompt.
     */
    private void onCloseClicked() {
        umengBuryClick(0);
        if (this.checkEdited() && !isFinishing()) {
            final TipDialog tipDialog = new TipDialog(this);
            tipDialog.setDescSize(18);
            tipDialog.setDesc(getString(R.string.delegate_edit_video_cancel));
            tipDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    clearTmpFile();
                    EditVideoActivity.this.finish();
                }
            });
            tipDialog.show();
        } else {
            if (LoginPrefs.getInstance(this).getLoginData().is_guide_publish) {
                LoginPrefs.getInstance(this).getLoginData().is_guide_publish = false;
                LoginPrefs.getInstance(this).saveLoginDataToSP();
            }
            clearTmpFile();
            this.finish();
        }
    }

    /**
     * Deletes the last output file, if there is one, so abandoned or replaced recordings do not
     * remain on disk.
     */
    private void clearTmpFile() {
        if (FileUtils.isFileExist(mRecordPath)) {
            FileUtils.delete(mRecordPath);
        }
    }

    private void initializeVideoView() {
        mVideoDisplayView = new VideoCommonView(this);
        // The filter tool is a shared singleton, so the chain set in onFilterChanged acts on that
        // shared instance.
        mKtFilterTools = SingtonFilterTool.INSTANCE().getValue();
        mRenderer = new VideoRenderer(this, mKtFilterTools);
        mRenderer.setBkgColor(245, 245, 245, 255);
        mRenderer.setDelayFrameCount(0);
        android.widget.FrameLayout.LayoutParams pra = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mVideoDisplayView.setLayoutParams(pra);
        mRenderer.setGLSurfaceView(mVideoDisplayView);
        mFlVideoContainer.addView(mVideoDisplayView);
        // The media player is built only after the GL surface exists, because the video decoder
        // renders into the renderer's SurfaceTexture; the build is posted to the UI thread because
        // this callback runs on the GL thread.
        mRenderer.setRenderLifeCycleListener(new VideoRenderer.RenderLifeCycleListener() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                LogUtil.i(TAG, "onSurfaceCreated" + " in " + Thread.currentThread().getName());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initVideoPlayer();
                    }
                });
            }
        });
        mVideoEditHelper = new VideoEditHelper(this, mVideoPath);
        mVideoEditHelper.onCreate();
    }

    private void initPublish() {
        PublishHelper.getInstance().initPublishVideo();
        PublishVideoHelper.get().initPublishVideo(mVideoPath);
    }

    /**
     * Fetches guide data for the external editor in the background; it is stored only on a
     * successful response and is later shown by the dialog in gotoMoreVooha.
     */
    private void requestVooHaGuide() {
        HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "client/camera/vooha");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object obj) {
                BeanVoohaData voohaData = (BeanVoohaData) obj;
                if (voohaData != null && voohaData.succ) {
                    mVoohaData = voohaData;
                }
            }

            @Override
            public void doFailure(int status, String msg) {

            }
        });
        launcher.excute(BeanVoohaData.class);
    }

    /**
     * Position 2 comes from the filter list's last item, 1 from the music "more" button and 0 from
     * tab 2; if the external editor is not available, a dialog is shown and the same choice is
     * logged as source "0", "1" or "2".
     */
    public void gotoMoreVooha(int position) {
        if (VoohaUtil.checkEditEnable(this)) {
            try {
                if (position == 2) {
                    VoohaUtil.startEditForResult(EditVideoActivity.this, REQUEST_VOOHA_CODE, mVideoPath, 2);
                } else if (position == 1) {
                    VoohaUtil.startEditForResult(EditVideoActivity.this, REQUEST_VOOHA_CODE, mVideoPath, 1);
                } else {
                    VoohaUtil.startEditForResult(EditVideoActivity.this, REQUEST_VOOHA_CODE, mVideoPath);
                }
            } catch (Exception e) {

            }
        } else {
            String source;
            if (position == 2) {
                source = "0";
            } else if (position == 1) {
                source = "1";
            } else {
                source = "2";
            }
            VoohaDialog dialog = new VoohaDialog(this);
            dialog.setRemoteData(mVoohaData);
            dialog.show();
            ContentValues values = new ContentValues();
            values.put("source", source);
            StatisticsUtil.ALL.onEvent(R.string.um_client_fix_upload_page_video_btn, values);
        }
    }

    /**
     * Type 1 is a video returned by the external editor and drops the background music id; type 0
     * is this screen's own output and keeps it, with the publish screen started under request code
     * 1000 in both cases.
     */
    private void gotoPublish(String source, int type) {
        LogUtil.i(TAG, "gotoPublish begin");
        PublishVideoHelper.get().initPublishVideo(source);
        BeanPublishVideo beanPublishVideo = PublishVideoHelper.get().getBeanPublishVideo();
        // The publish bean carries the filter key; it is empty if no filter was ever applied.
        beanPublishVideo.filterId = mFilterJniKey;
        beanPublishVideo.mVideoType = 2;
        if (type == 1) {
            beanPublishVideo.musicId = "";
            LauncherFacade.Video.launchVideoPublishForResult(this, mIsThemePublishOpen ? "vooha_theme" : "vooha", "", false, mIsNeedRecord, "", "", 1000);
        } else {
            beanPublishVideo.musicId = mBkgMusicId;
            LauncherFacade.Video.launchVideoPublishForResult(this, mIsThemePublishOpen ? "publish_open_theme" : "gallery", "", false, mIsNeedRecord, "", "", 1000);
        }
        LogUtil.i(TAG, "gotoPublish end");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 102 from any child screen closes this one with RESULT_OK; the check below still
        // runs afterwards for the external editor's request code.
        if (resultCode == 102) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        if (requestCode == REQUEST_VOOHA_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String url = null;
                if (data != null && data.getExtras() != null) {
                    url = data.getStringExtra("video_result_path");
                }
                // An OK result without a path is treated as a failure and shown as a toast instead
                // of opening publish.
                if (!TextUtils.isEmpty(url)) {
                    gotoPublish(url, 1);
                } else {
                    toastShort(getString(R.string.delegate_edit_video_failure_all));
                }
                StatisticsUtil.ALL.onEvent(com.bellaza.lib.in.delegate.R.string.um_client_vh_editpage_finish_btn);
            } else if (resultCode == 100) {
                toastShort(getString(R.string.delegate_edit_video_failure_all));
            }
        }
    }

    private void initView() {
        mFlVideoContainer = (FrameLayout) findViewById(R.id.fl_edit_display_container);
        mFlToolContainer = (FrameLayout) findViewById(R.id.toolbar_container);
        mFlProgress = (FrameLayout) findViewById(R.id.fl_progress);
        mBtnVideoPause = (ImageView) findViewById(R.id.iv_video_play_pause);

        // Registered here so the video container's measured size is read on its first draw; see
        // mOnPreDrawListener.
        mFlVideoContainer.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);

        mCircleProgress = (CircleProgress) findViewById(R.id.cp_resource_prepare);
        mIvBack = (ImageView) findViewById(R.id.iv_edit_back);
        mIvVoice = (ImageView) findViewById(R.id.iv_edit_voice);
        mTvFilterName = (TextView) findViewById(R.id.tv_filter_name);
        mTvMuteToast = (TextView) findViewById(R.id.tv_video_mute_toast);
        mIvVoice.setSelected(mIsMute);
        mTvComplete = (TextView) findViewById(R.id.tv_edit_finish);
        mToolContainer = new ToolContainer(this);
        mFlToolContainer.addView(mToolContainer.getView());
        // The filter list's last entry opens more filters instead of applying one, as handled in
        // the item click listener.
        mFiltersDisplay = FilterVideoEditMap.getInstance(this).getFilterList();
        mToolContainer.setFilterList(mFiltersDisplay);
        mToolContainer.setVideoPath(mVideoPath);
        mCircleProgress.setProgress(0);
        mCircleProgress.setMax(100);
    }

    private void initVideoPlayer() {
        // Sink 0 is the video decoder drawing to the lazy SurfaceTexture and sink 1 is the audio
        // decoder feeding the PCM player; the player starts but the UI shows it as paused until
        // the user taps play.
        mMediaSource = new MediaSource(1, 1);
        mAudioPlayer = new PcmNioPlayer();
        mMediaSource.addSink(new MediaDecoder(this, mMediaSurface), 0);
        mMediaSource.setSeekMode(0);
        mMediaSource.addSink(new MediaDecoder(mAudioPlayer, null), 1);
        mMediaSource.push(mVideoPath);
        mMediaSource.start(); // 开始播放
        mIsVideoPlay = false;
        mBtnVideoPause.setVisibility(View.VISIBLE);
        mMediaSource.setStateChangeListener(mMediaListener);
        // Reapplies the saved filter index once the player exists; at index 0 no filter call is
        // made.
        setFilterPos(mFilterPos);
    }

    /**
     * Wraps within 0 to FILTER_LOOP_POS_MAX: stepping left from 0 gives 6 and stepping right from
     * 6 gives 0.
     */
    private void switchFilter(boolean isLeft) {
        if (isLeft) {
            if (mFilterPos == 0) {
                mFilterPos = FILTER_LOOP_POS_MAX;
            } else {
                mFilterPos--;
            }
        } else {
            if (mFilterPos == FILTER_LOOP_POS_MAX) {
                mFilterPos = 0;
            } else {
                mFilterPos++;
            }
        }
        setFilterPos(mFilterPos);
    }

    private void setFilterPos(int pos) {
        LogUtil.i(TAG, " setFilterPos pos = " + pos);
        mToolContainer.setCurFilter(pos);
        // Index 0 only updates the tool selection, and indexes at or beyond the list size are
        // ignored; for example, with a list of five, index 6 changes nothing but the highlighted
        // tool.
        if (pos > 0 && mFiltersDisplay != null && mFiltersDisplay.size() > 0 && mFiltersDisplay.size() > pos) {
            this.onFilterChanged(mFiltersDisplay.get(pos));
        }
    }

    private void onFilterChanged(FilterInfo item) {
        // A missing item or a filterIndex of -1 means the original image: filter id 0 and the
        // normal key.
        if (item == null || item.filterIndex == -1) {
            mFilterJniId = 0;
            mTvFilterName.setText("原图");
            mFilterJniKey = "IF_NORMAL_FILTER";
        } else {
            mFilterJniId = item.filterIndex;
            mTvFilterName.setText(item.name);
            mFilterJniKey = item.key;
        }

        // Replaces chain slot 0 with the single chosen filter at full strength, then asks for a
        // redraw so a paused frame shows the change.
        mKtFilterTools.updateChain(0, new int[]{mFilterJniId}, new float[]{1.0f});
        mKtFilterTools.setCurrent(0);
        mRenderer.requestRender();
        AnimationHelper.doFadeIn(mTvFilterName);
        // The filter name fades in and is faded out 500 ms later.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimationHelper.doFadeOut(mTvFilterName);
            }
        }, 500);

        if (mIsFirstFilter) {
            mIsFirstFilter = false;
        } else {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_video_filter_click);
            ContentValues values = new ContentValues();
            values.put("filter_id", mFilterJniKey);
            StatisticsUtil.post(this, R.string.um_client_video_filter_click, values);
        }
    }

    /**
     * Ignored while recording so playback cannot fight the encoder; the flag is changed before
     * pausePlay or resumePlay is called.
     */
    private void onPlayControlClick() {
        if (mIsRecording) {
            return;
        }

        if (mIsVideoPlay) {
            mIsVideoPlay = false;
            pausePlay();
        } else {
            mIsVideoPlay = true;
            resumePlay();
            umengBuryClick(3);
        }
    }

    private void initListener() {
        mBtnVideoPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayControlClick();
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });

        mIvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps on the same view id are dropped so mute does not flip twice.
                if (FastDoubleClickUtil.isFastDoubleClick(v.getId())) {
                    return;
                }

                mIsMute = !mIsMute;
                mIvVoice.setSelected(mIsMute);
                onVideoMute();
                umengBuryClick(1);
            }
        });

        mTvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastDoubleClickUtil.isFastDoubleClick(v.getId())) {
                    return;
                }
                umengBuryClick(2);
                onComplete();
            }
        });

        mToolContainer.setFilterOnItemClickListener(new ToolFilterAdapter.OnItemClickedListener<FilterInfo>() {
            @Override
            public void onItemClicked(int position) {
                LogUtil.i(TAG, "filter onItemClicked = " + position);
                // The last list item opens the external editor for more filters; any other item
                // becomes the current filter index and is applied at once.
                if (position == mFiltersDisplay.size() - 1) {
                    StatisticsUtil.Umeng.onEvent(R.string.um_client_video_more_filter_click);
                    StatisticsUtil.post(EditVideoActivity.this, R.string.um_client_video_more_filter_click);
                    gotoMoreVooha(2);
                } else {
                    mFilterPos = position;
                    onFilterChanged(mFiltersDisplay.get(position));
                }
            }
        });

        mToolContainer.setMusicOnItemClickListener(new ToolMusicContainer.MusicListener() {
            @Override
            public void onMusicChange(String name, String localPath, String musicId) {
                onMusicUpdate(localPath, musicId);
            }

            @Override
            public void onMoreClick() {
                StatisticsUtil.Umeng.onEvent(R.string.um_client_video_more_music_click);
                StatisticsUtil.post(EditVideoActivity.this, R.string.um_client_video_more_music_click);
                gotoMoreVooha(1);
            }
        });

        mToolContainer.setToolListener(new ToolContainer.ToolListener() {
            @Override
            public void onTabChange(int from, int to) {
                LogUtil.i(TAG, "from= " + from + " ,too = " + to);
                // Tab statistics use type codes from 4 upward, after the codes 0 to 3 used for
                // close, mute, complete and play.
                umengBuryClick(to + 4);
                if (to == 2) {
                    gotoMoreVooha(0);
                }
            }
        });

        mGestureDetector = new GestureDetector(this, mGestureListener);
        mFlVideoContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch is always consumed so the container keeps getting the whole gesture
                // and the detector can see taps and flings.
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        mVideoEditHelper.setStatusListener(new VideoEditHelper.OnEditStatusListener() {
            @Override
            public void onEditBegin() {
                // Setting mIsInSaving blocks back presses until onEditFinish.
                mIsInSaving = true;
                mFlProgress.setVisibility(View.VISIBLE);
                mCircleProgress.setProgress(0);
            }

            @Override
            public void onProgress(int progress) {
                // Only larger values are applied, so the ring never moves backwards if updates
                // arrive out of order.
                if (progress > mCircleProgress.getProgress()) {
                    mCircleProgress.setProgress(progress);
                }
                LogUtil.i(TAG, "mCircleProgress = " + progress);
            }

            @Override
            public void onEditFinish(final String outPath, final int resultCode) {
                mIsRecording = false;
                mFlProgress.setVisibility(View.GONE);
                mIsInSaving = false;
                mRecordPath = outPath;
                LogUtil.i(TAG, "outPath = " + outPath + ", fileExit:" + FileUtils.isFileExist(mRecordPath) + ", resultCode" + resultCode
                        + ",mActivityPausing = " + mActivityPausing);
                // Starting another screen while paused is deferred: the same handling is queued
                // and run on the next onResume.
                if (mActivityPausing) {
                    Runnable popUpTask = new Runnable() {
                        @Override
                        public void run() {
                            // Result 0 together with an existing file opens publish; -106 shows a
                            // parse-failure message; any other code is shown with the generic
                            // failure text.
                            if (resultCode == 0 && FileUtils.isFileExist(mRecordPath)) {
                                gotoPublish(mRecordPath, 0);
                            } else if (resultCode == -106) {
                                toastShort("视频解析失败~" + resultCode);
                            } else {
                                toastShort(getString(R.string.delegate_edit_video_record_failure) + resultCode);
                            }
                        }
                    };
                    mHangOnRunnables.add(popUpTask);
                } else {
                    if (resultCode == 0 && FileUtils.isFileExist(mRecordPath)) {
                        gotoPublish(mRecordPath, 0);
                    } else if (resultCode == -106) {
                        toastShort("视频解析失败~" + resultCode);
                    } else {
                        toastShort(getString(R.string.delegate_edit_video_record_failure) + resultCode);
                    }
                }
            }
        });
    }

    private void initializeParam() {
        // The video duration is read before the sound manager is set up because background music
        // is prepared for that length.
        new Accelerometer(this.getApplicationContext()).start();
        mVideoDuration = CodecUtil.getMediaDuration(mVideoPath);
        mSoundPlayerManager = new SoundPlayerManager();
        mSoundPlayerManager.initBkgMusic(mVideoDuration);
    }

    /**
     * Hides the pause button first; exceptions from the player, including the case where it has
     * not been built yet, are caught and logged.
     */
    public void resumePlay() {
        LogUtil.i(TAG, "resumePlay");
        mBtnVideoPause.setVisibility(View.GONE);
        try {
            mMediaSource.resume();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "resumePlay exp: " + e.getMessage());
        }
    }

    private void pausePlay() {
        mBtnVideoPause.setVisibility(View.VISIBLE);
        // Shows the music control as paused before the player pauses, since the state callback
        // arrives asynchronously.
        if (!TextUtils.isEmpty(mBkgMusicId)) {
            mToolContainer.setMusicPause();
        }
        try {
            mMediaSource.pause();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "pausePlay exp: " + e.getMessage());
        }
        LogUtil.i(TAG, " pausePlay");
    }

    private void onVideoMute() {
        // Only the original track is muted, through the PCM player; background music is handled by
        // the sound manager, and before the player exists only the toast and flag change.
        if (mAudioPlayer != null) {
            mAudioPlayer.mute(mIsMute);
        }
        String muteToast = mIsMute ? getString(R.string.edit_video_toast_mute_on) : getString(R.string.edit_video_toast_mute_off);
        mTvMuteToast.setText(muteToast);
        mTvMuteToast.setVisibility(View.VISIBLE);
        // The mute status text is hidden again 800 ms later.
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvMuteToast.setVisibility(View.GONE);
            }
        }, 800);
        if (!mIsMute && !TextUtils.isEmpty(mBkgMusicId)) {
            StatisticsUtil.Umeng.onEvent(R.string.um_client_video_music_sound_click);
            StatisticsUtil.post(EditVideoActivity.this, R.string.um_client_video_music_sound_click);
        }
    }

    /**
     * An empty path removes the background music; otherwise the track is loaded, and the first
     * time music is picked the original sound is muted if it was not already.
     */
    private void onMusicUpdate(String path, String musicId) {
        this.mBkgMusicId = musicId;
        if (TextUtils.isEmpty(path)) {
            mSoundPlayerManager.removeBkgMusic();
        } else {
            mSoundPlayerManager.updateBkgMusic(path);
            if (mIsFirstMusic) {
                mIsFirstMusic = false;
                if (!mIsMute) {
                    mIsMute = !mIsMute;
                    mIvVoice.setSelected(mIsMute);
                    onVideoMute();
                }
            }
            StatisticsUtil.Umeng.onEvent(R.string.um_client_video_music_click);
            ContentValues values = new ContentValues();
            values.put("music_id", mBkgMusicId);
            StatisticsUtil.post(EditVideoActivity.this, R.string.um_client_video_music_click, values);
        }
        // The video is restarted from 0 and background music is started with it, so a newly chosen
        // track lines up with the start of the clip.
        mMediaSource.seek(0L);
        mIsVideoPlay = true;
        resumePlay();
        mSoundPlayerManager.startPlayBkgMusic();
    }

    /**
     * The adapt controller returns the viewport as x, y, width and height, turned here into a
     * Rect; for example [0, 100, 1080, 1440] gives left 0, top 100, right 1080, bottom 1540.
     */
    private void initVideoSize() {
        int[] videoSize = CodecUtil.getVideoParams(mVideoPath);
        mVideoWidth = videoSize[0];
        mVideoHeight = videoSize[1];
        mVideoRotation = CodecUtil.getMediaRotation(mVideoPath);

        DrawPaperCtrl.gAdaptCtrl.setRotate(mVideoRotation);
        DrawPaperCtrl.gAdaptCtrl.setImageSize(mVideoWidth, mVideoHeight);

        DrawPaperCtrl.gAdaptCtrl.setScreenSize(maxWidth, maxHeight);
        DrawPaperCtrl.gAdaptCtrl.adaptFboSize(mVideoWidth, mVideoHeight, 1);
        int[] rect = DrawPaperCtrl.gAdaptCtrl.getAdaptViewport();
        mRenderRect = new Rect(rect[0], rect[1], rect[0] + rect[2], rect[1] + rect[3]);
    }

    /**
     * Pauses the preview and deletes any earlier output before starting a new one, so only one
     * result file exists.
     */
    private void onComplete() {
        if (mIsVideoPlay) {
            mIsVideoPlay = false;
            pausePlay();
        }
        clearTmpFile();
        startRecordPlay();
    }

    private void startRecordPlay() {
        // Re-encoding is needed when a filter or music is applied or the sound is muted; for
        // example, no filter, no music and sound on leads to a plain copy.
        mIsNeedRecord = checkEdited() || mIsMute;
        LogUtil.i(TAG, "checkEdited()= " + checkEdited() + ", mIsMute= " + mIsMute);

        if (mIsNeedRecord) {
            mIsRecording = true;
            mVideoEditHelper.prepareRecord(mIsMute, mSoundPlayerManager.mSliceInfoList);
            mVideoEditHelper.startRecord();
        } else {
            videoCpyAsRecord();
        }
    }

    /**
     * Copies the source into a new output path on the calling thread; if the copy fails and no
     * file exists, the failure toast carries code -99.
     */
    private void videoCpyAsRecord() {
        mRecordPath = MediaFileUtil.getOutputVideoPath();

        mCircleProgress.setProgress(80);
        mFlProgress.setVisibility(View.VISIBLE);

        try {
            FileUtil.copy(mVideoPath, mRecordPath, false);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, "Video File cpy failed!");
        }
        mCircleProgress.setProgress(100);
        mFlProgress.setVisibility(View.GONE);
        if (FileUtils.isFileExist(mRecordPath)) {
            LogUtil.e(TAG, "gotoPublish + mRecordPath=! + mRecordPath");
            gotoPublish(mRecordPath, 0);
        } else {
            toastShort( getString(R.string.delegate_edit_video_record_failure) + " -99");
        }
    }

    @Override
    public void prepare() {

    }

    @Override
    public MediaFormat getFormat() {
        return null;
    }

    @Override
    public void setFormat(Object o, MediaFormat mediaFormat) {

    }

    @Override
    public boolean push(NioFragment nioFragment) {
        return false;
    }

    @Override
    public void release() {
        LogUtil.i(TAG, " IMediaSink release ");
    }

    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void setId(int i) {

    }

    @Override
    public void seek(long l, int i) {

    }

    /**
     * Sends the edit-page click event with the given type code; for type 1 it also records the
     * current mute state as 1 or 0.
     */
    private void umengBuryClick(int function) {
        StatisticsUtil.Umeng.onEvent(R.string.um_client_video_editpage_click);
        ContentValues values = new ContentValues();
        values.put("type", String.valueOf(function));
        if (function == 1) {
            values.put("sound", mIsMute ? 1 : 0);
        }
        StatisticsUtil.post(EditVideoActivity.this, R.string.um_client_video_editpage_click, values);
    }
}
