/*
 * Builds a video player view by inflating a layout that holds a PLVideoTextureView, a play button,
 * a cover image and a loading spinner, then applying playback options, display settings and an
 * info listener, in that order. Most public methods forward to the video view. start, pause and
 * stopPlayback also fade the play button in or out and hide the cover, and start reports a
 * statistics event carrying the video_id stored by setVideoId when type is 1. The info listener
 * toggles the spinner around buffering and passes rotation changes to setDisplayOrientation, whose
 * stored angle updateCover reuses when turning a grabbed frame into the cover. Most methods first
 * ask PatchProxy whether changeQuickRedirect supplies a replacement and, if so, dispatch to it
 * instead of running their own body.
 */
package com.bellaza.lib.in.delegate.invideo;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.in.delegate.util.InAnimation;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;

public class InVideoPlayer extends FrameLayout{
    public static final String RATIO_9X16 = "9x16";
    public static final String RATIO_1X1 = "1x1";
    public static final String RATIO_4X3 = "4x3";
    /**
     * Static, so one value is shared by every instance, and every PatchProxy check in the outer
     * class passes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private PLVideoTextureView videoView;
    private ImageView playButton;
    private ImageView coverView;
    private ProgressBar loadingView;


    private String aspectRatio = RATIO_1X1;
    /**
     * The last angle given to setDisplayOrientation, stored unchanged. updateCover rotates the
     * grabbed frame by this angle, and the default 0 skips rotation.
     */
    private int displayOrientation;
    /**
     * Only the value 1 makes start() send the play statistics event. The default 0 sends nothing.
     */
    private int type;
    private String videoId;
    /**
     * Sent with the play event in start(). It holds "video_id" only after setVideoId has run;
     * otherwise the event goes out with an empty set.
     */
    private ContentValues eventParams = new ContentValues();


    /**
     * All view setup happens here, so every child field is assigned before any public method can
     * be called.
     */
    public InVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the local body in the else branch is skipped entirely. The same two-way split guards the
        // methods below.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 24044, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 24044, new Class[]{Context.class}, Void.TYPE);
        } else {
            this.context = context;

            // inflate view
            LayoutInflater.from(this.context).inflate(R.layout.delegate_invideo, this);

            videoView = findViewById(R.id.videoview);
            playButton = findViewById(R.id.btn_play);
            coverView = findViewById(R.id.video_cover);
            loadingView = findViewById(R.id.delegate_video_loading);

            // set playback options
            setupOptions();
            // setup player
            setupPlayer();
            // setup listeners
            setupListeners();
        }
    }

    private void setupPlayer(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24045, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24045, new Class[0], Void.TYPE);
        } else {
            videoView.setScreenOnWhilePlaying(true);
            videoView.setDisplayAspectRatio(1);
        }
    }

    private void setupOptions(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24046, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24046, new Class[0], Void.TYPE);
        } else {
            AVOptions options = new AVOptions();
            // the unit of timeout is ms
            options.setInteger("mediacodec", 0);
            // 60 * 1000 = 60000 ms, a one-minute timeout.
            options.setInteger("timeout", 60 * 1000);
            options.setInteger("live-streaming", 0);
            // A buffer target of 1000 ms, capped at 4000 ms by the next option.
            options.setInteger("cache-buffer-duration", 1000);
            options.setInteger("max-cache-buffer-duration", 4000);
            options.setInteger("start-on-prepared", 0);
            // The frame-grab timeout is also 60000 ms, matching the connect timeout above.
            options.setInteger("get-av-frame-timeout", 60 * 1000);
            // The options take effect only once handed to the view. This runs before setupPlayer
            // and setupListeners, and before any path or URI is set.
            videoView.setAVOptions(options);
        }
    }

    private void setupListeners(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24047, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24047, new Class[0], Void.TYPE);
        } else {
            // This goes through the class's public setOnInfoListener rather than the view
            // directly, so the buffering and rotation handling below is installed through the same
            // setter that callers use.
            setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
                // A separate static field belonging to the anonymous listener class, used by the
                // patch check inside onInfo.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onInfo(PLMediaPlayer mp, int what, int extra) {
                    if (PatchProxy.isSupport(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 24070, new Class[]{PLMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{mp, new Integer(what), new Integer(extra)}, this, changeQuickRedirect, false, 24070, new Class[]{PLMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
                    }
                    switch (what) {
                        // buffering started
                        case PLMediaPlayer.MEDIA_INFO_BUFFERING_START:
                            // The spinner is shown only when the play button is not visible.
                            // start() hides that button, while pause() and stopPlayback() show it,
                            // so a paused player never shows the spinner as well.
                            if (playButton.getVisibility() != View.VISIBLE) {
                                loadingView.setVisibility(View.VISIBLE);
                            }
                            break;
                        // video rotation changed
                        case PLMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                            // extra carries the rotation in degrees. A value of 0 is ignored, so
                            // any orientation set earlier stays in place.
                            if (extra != 0) {
                                setDisplayOrientation(extra);
                            }
                            break;
                        // buffering ended
                        case PLMediaPlayer.MEDIA_INFO_BUFFERING_END:
                            // The spinner is hidden whether or not it was shown at buffering
                            // start.
                            loadingView.setVisibility(View.GONE);
                            break;
                    }
                    // Returns false for every info code, whether handled above or not.
                    return false;
                }
            });
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        if (PatchProxy.isSupport(new Object[]{videoId}, this, changeQuickRedirect, false, 24048, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoId}, this, changeQuickRedirect, false, 24048, new Class[]{String.class}, Void.TYPE);
        } else {
            this.videoId = videoId;
            // ContentValues replaces an existing key, so calling this again overwrites the earlier
            // id sent with the play event.
            this.eventParams.put("video_id", videoId);
        }
    }

    /**
     * Exposes the spinner so callers can change its visibility beyond what the info listener does.
     */
    public ProgressBar getLoadingView() {
        return loadingView;
    }

    public void mute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24049, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24049, new Class[0], Void.TYPE);
        } else {
            // Sets both the left and right channels to 0. No method in this class raises the
            // volume again.
            videoView.setVolume(0, 0);
        }
    }

    public void autoPlayWhileWifi() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24050, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24050, new Class[0], Void.TYPE);
        } else {
            // Playback starts only when Wi-Fi is enabled and a network is available. Otherwise
            // nothing changes, and the cover and play button stay as they were.
            if (NetworkUtil.isWifiDataEnable(context) && NetworkUtil.isNetworkAvailable(context)) {
                start();
            }
        }
    }

    public void setCover(String cover) {
        if (PatchProxy.isSupport(new Object[]{cover}, this, changeQuickRedirect, false, 24051, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cover}, this, changeQuickRedirect, false, 24051, new Class[]{String.class}, Void.TYPE);
        } else {
            // Glide loads the image asynchronously. The cover stays visible until start() hides
            // it.
            GlideApp.with(context).load(cover).into(coverView);
        }
    }

    public void setCover(int res) {
        if (PatchProxy.isSupport(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 24052, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 24052, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            GlideApp.with(context).load(res).into(coverView);
        }
    }

    public void setDisplayOrientation(int degree) {
        if (PatchProxy.isSupport(new Object[]{new Integer(degree)}, this, changeQuickRedirect, false, 24053, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(degree)}, this, changeQuickRedirect, false, 24053, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.displayOrientation = degree;
            // The view receives the complement of the angle. A stream reporting 90 gives 360 - 90
            // = 270, and a direct call with 0 gives 360. displayOrientation keeps the raw 90.
            videoView.setDisplayOrientation(360 - degree);
        }
    }

    public void seekTo(long time){
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 24054, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, 24054, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            // The time goes straight to the view with no range check, in whatever unit the view
            // uses.
            videoView.seekTo(time);
        }
    }

    public long getCurrentPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24055, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24055, new Class[0], Long.TYPE)).longValue();
        }
        return videoView.getCurrentPosition();
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 24056, new Class[]{PLMediaPlayer.OnErrorListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 24056, new Class[]{PLMediaPlayer.OnErrorListener.class}, Void.TYPE);
        } else {
            videoView.setOnErrorListener(l);
        }
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 24057, new Class[]{PLMediaPlayer.OnInfoListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 24057, new Class[]{PLMediaPlayer.OnInfoListener.class}, Void.TYPE);
        } else {
            videoView.setOnInfoListener(l);
        }
    }

    public boolean isPlaying() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24058, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24058, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return videoView.isPlaying();
    }

    public void setMediaController(IMediaController controller) {
        if (PatchProxy.isSupport(new Object[]{controller}, this, changeQuickRedirect, false, 24059, new Class[]{IMediaController.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{controller}, this, changeQuickRedirect, false, 24059, new Class[]{IMediaController.class}, Void.TYPE);
        } else {
            videoView.setMediaController(controller);
        }
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 24060, new Class[]{PLMediaPlayer.OnCompletionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 24060, new Class[]{PLMediaPlayer.OnCompletionListener.class}, Void.TYPE);
        } else {
            videoView.setOnCompletionListener(l);
        }
    }

    public void setOnPreparedListener(PLMediaPlayer.OnPreparedListener l) {
        if (PatchProxy.isSupport(new Object[]{l}, this, changeQuickRedirect, false, 24061, new Class[]{PLMediaPlayer.OnPreparedListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{l}, this, changeQuickRedirect, false, 24061, new Class[]{PLMediaPlayer.OnPreparedListener.class}, Void.TYPE);
        } else {
            videoView.setOnPreparedListener(l);
        }
    }

    public void pause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24062, new Class[0], Void.TYPE);
        } else {
            videoView.pause();
            // Fades the play button back in so the user can resume. The buffering branch of the
            // info listener then stops showing the spinner.
            InAnimation.alphaShow(playButton);
        }
    }

    public void stopPlayback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24063, new Class[0], Void.TYPE);
        } else {
            videoView.stopPlayback();
            // Like pause(), this reshows the play button. The cover is not restored; call
            // updateCover for that.
            InAnimation.alphaShow(playButton);
        }
    }

    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24064, new Class[0], Void.TYPE);
        } else {
            videoView.start();
            // Hiding the play button here is what lets later buffering-start events show the
            // spinner.
            InAnimation.alphaHide(playButton);
            // Once the first start() runs, the cover stays GONE until updateCover makes it visible
            // again.
            coverView.setVisibility(GONE);

            // The play event is sent on every start() call while type is 1, including resumes
            // after a pause.
            if (type == 1) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_videofullscreen_play_30, eventParams);
            }
        }
    }

    public void setVideoPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 24065, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 24065, new Class[]{String.class}, Void.TYPE);
        } else {
            videoView.setVideoPath(path);
        }
    }

    public void setVideoUri(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 24066, new Class[]{Uri.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 24066, new Class[]{Uri.class}, Void.TYPE);
        } else {
            videoView.setVideoURI(uri);
        }
    }

    public void updateCover(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24067, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24067, new Class[0], Void.TYPE);
        } else {
            // Grabs the frame currently drawn on the texture. TextureView.getBitmap can return
            // null when no surface is ready, in which case rotateBitmap returns null and the cover
            // image is cleared.
            Bitmap bitmap = videoView.getTextureView().getBitmap();
            if (displayOrientation != 0) {
                // For example, a stored orientation of 90 turns a landscape grab by 90 degrees, so
                // the cover matches the rotated picture.
                bitmap = rotateBitmap(bitmap, displayOrientation);
            }
            coverView.setImageBitmap(bitmap);
            coverView.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns a rotated copy of the bitmap. When the copy is a different object, the input is
     * recycled, so callers must use only the returned bitmap afterwards.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float rotate) {
        if (PatchProxy.isSupport(new Object[]{bitmap, new Float(rotate)}, this, changeQuickRedirect, false, 24068, new Class[]{Bitmap.class, Float.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, new Float(rotate)}, this, changeQuickRedirect, false, 24068, new Class[]{Bitmap.class, Float.TYPE}, Bitmap.class);
        } else if (bitmap == null) {
            return null;
        } else {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Matrix mtx = new Matrix();
            mtx.setRotate(rotate);
            // Filtering is off, and the full width and height are used, so the whole frame is
            // rotated about the origin and Matrix handles the new bounds.
            Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, false);
            // createBitmap can hand back the same instance. Recycling in that case would destroy
            // the result, so only a distinct copy frees the source.
            if (!rotateBitmap.equals(bitmap)) {
                bitmap.recycle();
            }
            return rotateBitmap;
        }
    }

    public void setVideoWidthAndHeight(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 24069, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 24069, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (width > 0 && height > 0) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            // getLayoutParams is null before the view has been given params, and the resize is
            // skipped in that case.
            if (layoutParams != null) {
                int screenWidth = DisplayUtil.getScreenWidth(context);
                int screenHeight = DisplayUtil.getScreenHeight(context);
                // The height needed to show the video at full screen width. With a 1080-wide
                // screen and a 720x1280 video, 1080 * 1280 / 720 = 1920. Multiplying before
                // dividing keeps integer precision.
                int layoutHeight = screenWidth * height / width;
                // The height is applied only when it fits on screen. With a screen height of 2340,
                // the 1920 above is set, while a 1080x2400 video gives 2400 and leaves the layout
                // unchanged.
                if (screenHeight > layoutHeight) {
                    layoutParams.height = layoutHeight;
                    setLayoutParams(layoutParams);
                }
            }
        }
    }

}
