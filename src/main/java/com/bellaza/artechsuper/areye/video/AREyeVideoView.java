/*
 * Builds an embedded video card: an InVideoDisplayer surface with its play button, a fullscreen
 * button and an AREyeVideoControl overlay, all wired together in initView. setParameter supplies
 * the video and cover paths and the size. The fullscreen button reads the stored videoPath, so it
 * depends on setParameter having run. The play button picks first-time startPlay or later start
 * through playStarted. Each play, pause or completion also refreshes the control's SeekLine and
 * the button's selected state. onPause and onResume pass the host's lifecycle on to the displayer.
 */
package com.bellaza.artechsuper.areye.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.camera.R;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.facade.VideoPlayerStarter;
import com.bellaza.lib.in.delegate.invideo.player.InVideoCore;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.pili.pldroid.player.PLMediaPlayer;

public class AREyeVideoView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private InVideoDisplayer displayer;
    private ImageView playButton;
    private AREyeVideoControl control;
    /**
     * Set on the first play press and never cleared here. After the first startPlay, every later
     * press uses start(), even after playback completes.
     */
    private boolean playStarted = false;
    /**
     * Kept for the fullscreen launcher; coverPath is stored alongside it.
     */
    private String videoPath;
    private String coverPath;
    private Context context;

    public AREyeVideoView(Context context) {
        this(context, null);
    }

    public AREyeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3127, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3127, new Class[0], Void.TYPE);
            return;
        }
        // Inflates the view layout directly into this FrameLayout.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ar_eye_video_view, this);
        playStarted = false;
        displayer = (InVideoDisplayer) view.findViewById(R.id.ivd_video);

        // 全屏
        ImageView fullscreenView = (ImageView) view.findViewById(R.id.iv_ar_eye_video_view_fullscreen);
        fullscreenView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3131, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3131, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Opens the separate player for the same videoPath with sound on, after turning
                // off InVideoCore's progress sync.
                VideoPlayerStarter.Builder builder = new VideoPlayerStarter.Builder(context, videoPath).setMute(false);
                VideoPlayerStarter starter = builder.build();
                InVideoCore.getInstance().setVideoProgressSync(false);
                LauncherFacade.Video.launchVideoPlayer(starter);
            }
        });

        // 设置播放键
        playButton = displayer.getBtnPlay();
        playButton.setImageResource(R.drawable.selector_icon_play);
        playButton.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3132, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3132, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Toggles playback from the displayer's live state, not from the button. The
                // button's selected flag is then set true on play and false on pause.
                if (!displayer.isPlaying()) {
                    if (playStarted) {
                        displayer.start();
                    } else {
                        playStarted = true;
                        displayer.startPlay();
                    }
                    control.updateProgress(true);
                    playButton.setSelected(true);
                } else {
                    control.updateProgress(false);
                    playButton.setSelected(false);
                    displayer.pause();
                }
            }
        });

        // 设置控制面板
        control = (AREyeVideoControl) view.findViewById(R.id.video_control);
        displayer.setMediaController(control);

        // 点击切换播放键的显示
        displayer.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3133, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3133, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Tapping the video resyncs the SeekLine. It also shows the play button if it is
                // GONE, or hides it in any other state.
                control.switchProgress();
                if (playButton.getVisibility() == View.GONE) {
                    playButton.setVisibility(View.VISIBLE);
                } else {
                    playButton.setVisibility(View.GONE);
                }
            }
        });

        displayer.addOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            /**
             * 播放完毕时的回调
             *
             * @param plMediaPlayer 本次播放的对象
             */
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                if (PatchProxy.isSupport(new Object[]{plMediaPlayer}, this, changeQuickRedirect, false, 3134, new Class[]{PLMediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{plMediaPlayer}, this, changeQuickRedirect, false, 3134, new Class[]{PLMediaPlayer.class}, Void.TYPE);
                } else {
                    // On completion the SeekLine is resynced and the button is deselected, so the
                    // next press resumes through start().
                    control.updateProgress(false);
                    playButton.setSelected(false);
                }
            }
        });
    }

    /**
     * 暂停视频播放
     */
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3128, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3128, new Class[0], Void.TYPE);
            return;
        }
        this.displayer.onPause();
    }

    /**
     * 恢复视频播放
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3129, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3129, new Class[0], Void.TYPE);
            return;
        }
        this.displayer.onResume();
    }

    /**
     * width and height set both the display aspect ratio and the cover size; the paths are then
     * stored for fullscreen use.
     */
    public void setParameter(String videoPath, String coverPath, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{videoPath, coverPath, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3130, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoPath, coverPath, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 3130, new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.displayer.setDisplayAspectRatio(true, width, height);
        this.displayer.setCover(coverPath, width, height);
        this.displayer.setVideoPath(videoPath);

        this.videoPath = videoPath;
        this.coverPath = coverPath;
    }
}
