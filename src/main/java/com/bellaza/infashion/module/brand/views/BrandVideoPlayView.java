/*
 * Plays a video URL inside a layout made of a placeholder image, a TextureView and a
 * BrandVideoControlView, driving a MediaPlayer that is handed in from outside. A tap on the
 * placeholder toggles the control view, which hides itself after three seconds. The control's
 * start/pause button either pauses the player or calls startPlay. On first use startPlay sets the
 * data source and prepares asynchronously; after that it only resumes. The paused and loading
 * flags gate these paths and can be carried across recreation through PlayState objects or the
 * view's saved instance state. setPlayer should run before the texture's surface becomes
 * available, since the surface is attached only to a player present at that moment.
 */
package com.bellaza.infashion.module.brand.views;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

/**
 *
 * Brand页面中的视频播放区域的总View。
 *
 * 内部包含一个占位图，一个TextureView，一个ControlView，配合MediaPlayer，实现视频的播放。
 *
 * 点击占位图唤起（收起）ControlView，通过ControlView暂停/开始播放。
 */
public class BrandVideoPlayView extends RelativeLayout {

    /**
     * Static hook that many methods below pass to PatchProxy.isSupport; when that reports support,
     * the call goes through PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //播放/暂停按钮点击时通知外部的回调。
    public interface VideoControlExtTask {
        void onStartClicked(View v);
        void onPauseClicked(View v);
    }

    /**
     * Log tag for the messages written by startPlay and its prepared callback.
     */
    private String tag = "brandplayer";

    private Context mContext;

    private TextureView mPlayerView;
    private BrandVideoControlView mControlView;

    private String mVideoUrl;

    private PlayState mSavedState;

    /**
     * Set true by a pause through the control button or pausePlay, and cleared when startPlay
     * resumes; while true, startPlay calls start() instead of setting up the player again.
     */
    private boolean mIsPaused;
    /**
     * True from prepareAsync until onPrepared, or as set through startLoading, stopLoading or
     * restored state; while true, placeholder taps do not toggle the control view.
     */
    private boolean mIsLoading;
    /**
     * Set once setDataSource succeeds and never cleared here, so every later startPlay only
     * resumes the same player.
     */
    private boolean mHasDataSource;


    /**
     * Posted on mHandler by a placeholder tap to hide the control view after 3000 ms; the next tap
     * or clearDelayTasks removes it.
     */
    private Runnable hideControlTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15073, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15073, new Class[0], Void.TYPE);
                return;
            }
            mControlView.setVisibility(GONE);
        }
    };
    private CommonAsyncImageView placeHolderView;
    /**
     * Created in initViews on the constructing thread, so posted hide tasks run on that thread's
     * looper.
     */
    private Handler mHandler;

    /**
     * Supplied by setPlayer; only a call made while this is still null takes effect.
     */
    private MediaPlayer mPlayer;
    /**
     * Optional listener told about start/pause clicks after the view has already acted on them;
     * may stay null.
     */
    private VideoControlExtTask mExtTask;

    public BrandVideoPlayView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public BrandVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public BrandVideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initViews();
    }

    /**
     * Takes the paused and loading flags and the button icon resource from a PlayState, such as
     * one built from ismIsPaused, ismIsLoading and getStartBtnRes; savedState must not be null.
     * The player and the data-source flag are left as they are.
     */
    public void setmSavedState(PlayState savedState) {
        if (PatchProxy.isSupport(new Object[]{savedState}, this, changeQuickRedirect, false, 15054, new Class[]{PlayState.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedState}, this, changeQuickRedirect, false, 15054, new Class[]{PlayState.class}, Void.TYPE);
            return;
        }
        mSavedState = savedState;
        mIsPaused = savedState.ismIsPaused();
        mIsLoading = savedState.ismIsLoading();
        mControlView.setmCurrentPlayIconRes(savedState.getmStartPauseBtnRes());
    }

    public void setmExtTask(VideoControlExtTask extTask) {
        mExtTask = extTask;
    }

    public boolean ismIsPaused() {
        return mIsPaused;
    }

    public boolean ismIsLoading() {
        return mIsLoading;
    }

    /**
     * Current start/pause icon resource of the control view, the value PlayState carries so that
     * setmSavedState can put the icon back.
     */
    public int getStartBtnRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15055, new Class[0], Integer.TYPE)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15055, new Class[0], Integer.TYPE);
        }
        return mControlView.getmCurrentPlayIconRes();
    }

    /**
     * Ignored once a player is held, so a second call keeps the first player and its URL; until a
     * call with a non-null url, startPlay only logs and returns.
     */
    public void setPlayer(MediaPlayer player, String url) {
        if (mPlayer == null) {
            this.mPlayer = player;
            mVideoUrl = url;
        }
    }

    /**
     * Hands the listener straight to the control view; this view does not react to it itself.
     */
    public void setmMaxListener(BrandVideoControlView.VideoControlMaxListener maxListener) {
        if (PatchProxy.isSupport(new Object[]{maxListener}, this, changeQuickRedirect, false, 15056, new Class[]{BrandVideoControlView.VideoControlMaxListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{maxListener}, this, changeQuickRedirect, false, 15056, new Class[]{BrandVideoControlView.VideoControlMaxListener.class}, Void.TYPE);
            return;
        }
        mControlView.setMaxListener(maxListener);
    }


    /**
     * The layout must be inflated into this view before the init methods look up their children by
     * id; mHandler is also created here, before the placeholder listener can post to it.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15057, new Class[0], Void.TYPE);
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.brand_video_play_layout, this, true);

        mHandler = new Handler();

        initPlaceHolder();
        initPlayerView();
        initControlView();
    }

    private void initPlayerView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15058, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15058, new Class[0], Void.TYPE);
            return;
        }
        mPlayerView = (TextureView) findViewById(R.id.playview_textureview);
        // Both callbacks attach a new Surface only if a player is already set, so a player given
        // later through setPlayer gets no surface until the texture is recreated or resized.
        mPlayerView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 15069, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 15069, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (mPlayer != null) {
                    Surface s = new Surface(surface);
                    mPlayer.setSurface(s);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                if (PatchProxy.isSupport(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 15070, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{surface, new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 15070, new Class[]{SurfaceTexture.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (mPlayer != null) {
                    Surface s = new Surface(surface);
                    mPlayer.setSurface(s);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Returning true tells TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    private void initControlView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15059, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15059, new Class[0], Void.TYPE);
            return;
        }
        mControlView = (BrandVideoControlView) findViewById(R.id.playview_controlview);

        // Makes the texture view visible again, since showCover may have hidden it, and then
        // toggles. A playing player is paused and shows the play icon; otherwise startPlay runs.
        // In both cases mExtTask hears about it afterwards, and mPlayer must be set by then.
        mControlView.setPauseStartListener(new BrandVideoControlView.VideoControlPauseStartListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onStartPauseClicked(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15071, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15071, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                mPlayerView.setVisibility(VISIBLE);
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mIsPaused = true;
                    mControlView.toPlayIcon();
                    if (mExtTask != null) {
                        mExtTask.onPauseClicked(v);
                    }
                } else {
                    // startPlay switches to the pause icon itself, and leaves the icon as it was
                    // when nothing can play.
                    startPlay();
                    if (mExtTask != null) {
                        mExtTask.onStartClicked(v);
                    }
                }
            }
        });
    }

    private void initPlaceHolder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15060, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15060, new Class[0], Void.TYPE);
            return;
        }
        placeHolderView = (CommonAsyncImageView) findViewById(R.id.playview_placeholder);
        placeHolderView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15072, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15072, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                //点击一下之后，切换控件的显示/隐藏。
                mHandler.removeCallbacks(hideControlTask);
                // Example: a tap at 0 s shows the control and schedules hiding at 3 s; a second
                // tap at 1 s cancels that task and hides the control at once. A tap while loading
                // only cancels any pending hide.
                if (!mIsLoading) {
                    if (mControlView.getVisibility() == GONE) {
                        mControlView.setVisibility(VISIBLE);
                        //3秒之后自动隐藏。
                        mHandler.postDelayed(hideControlTask, 3000);
                    } else if (mControlView.getVisibility() == VISIBLE) {
                        mControlView.setVisibility(GONE);
                    }
                }
            }
        });
    }

    /**
     * Image for the placeholder view, loaded through ImageLoaderHelper.
     */
    public void setPlaceHolderImage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 15061, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 15061, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ImageLoaderHelper.loadImage(placeHolderView, url);
    }

    //如果尚未设置数据源，表示第一次调用，需要执行setDataSource,prepareAsync操作，
    // 否则（暂停或播放结束后）直接可以调用start
    //开始播放 -> 切换到暂停图标
    public void startPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15062, new Class[0], Void.TYPE);
            return;
        }
        // With no URL nothing changes, not even the icon or the control's visibility.
        if (mVideoUrl == null) {
            Log.e(tag, "url为空");
            return;
        }
        // mHasDataSource is set once the data source has been given, so a resume or a replay after
        // completion calls start() directly; calling setDataSource again on a player that
        // already has one would throw IllegalStateException.
        if (mIsPaused || mHasDataSource) {
            Log.i(tag, "从暂停状态回复");
            mPlayer.start();
            mIsPaused = false;
        } else {
            try {
                Log.i(tag, "开始播放");
                // If this throws IOException the flag below stays false, so the next startPlay
                // tries the full setup again, and the return in the catch leaves the icons
                // unchanged.
                mPlayer.setDataSource(mVideoUrl);
                mHasDataSource = true;
                mPlayer.prepareAsync();
                // Stays true until onPrepared, which keeps placeholder taps from toggling the
                // control in the meantime.
                mIsLoading = true;
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        if (PatchProxy.isSupport(new Object[]{player}, this, changeQuickRedirect, false, 15074, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{player}, this, changeQuickRedirect, false, 15074, new Class[]{MediaPlayer.class}, Void.TYPE);
                            return;
                        }
                        Log.i(tag, "准备完成");
                        // Playback starts here, once asynchronous preparation finishes, rather
                        // than in startPlay itself.
                        mIsLoading = false;

                        mPlayer.start();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        // Reached both after a resume and after preparation starts, so the pause icon shows even
        // while the video is still loading; the control is hidden, but a pending auto-hide task is
        // not removed.
        mControlView.toPauseIcon();
        mControlView.setVisibility(GONE);
    }

    //暂停播放-> 切换到播放图标
    public void pausePlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15063, new Class[0], Void.TYPE);
            return;
        }
        // Does nothing unless the player is playing, so calling it while preparing or already
        // paused leaves the flag and icon as they were; mPlayer must be non-null.
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            mIsPaused = true;
            if (mControlView != null) {
                mControlView.toPlayIcon();
            }
        }
    }

    //清除3秒延时自动隐藏任务
    public void clearDelayTasks() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15064, new Class[0], Void.TYPE);
            return;
        }
        mHandler.removeCallbacks(hideControlTask);
    }

    /**
     * Lets callers mark loading themselves; while set, placeholder taps do not toggle the control.
     */
    public void startLoading() {
        mIsLoading = true;
    }

    /**
     * Clears the loading flag so placeholder taps toggle the control again; the player is not
     * touched.
     */
    public void stopLoading() {
        mIsLoading = false;
    }

    /**
     * Switches the control to the play icon without pausing the player or changing mIsPaused.
     */
    public void toPlayIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15065, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15065, new Class[0], Void.TYPE);
            return;
        }
        mControlView.toPlayIcon();
    }

    /**
     * Hides the texture view without touching the player; only the start/pause handler in
     * initControlView makes it visible again.
     */
    public void showCover() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15066, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15066, new Class[0], Void.TYPE);
            return;
        }
        mPlayerView.setVisibility(GONE);
    }

    /**
     * Saved-state record for the two flags, written by onSaveInstanceState and read back by
     * onRestoreInstanceState.
     */
    static class BrandVideoSavedState extends BaseSavedState {
        public static ChangeQuickRedirect changeQuickRedirect;
        boolean isPaused;
        boolean isLoading;

        public BrandVideoSavedState(Parcelable parcelable) {
            super(parcelable);
        }

        /**
         * Reads the flags in the order writeToParcel writes them; readBooleanArray needs the array
         * length to match the written one, here 2.
         */
        public BrandVideoSavedState(Parcel source) {
            super(source);
            boolean[] vals = new boolean[2];
            source.readBooleanArray(vals);
            isPaused = vals[0];
            isLoading = vals[1];
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            if (PatchProxy.isSupport(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 15075, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{out, new Integer(flags)}, this, changeQuickRedirect, false, 15075, new Class[]{Parcel.class, Integer.TYPE}, Void.TYPE);
                return;
            }
            super.writeToParcel(out, flags);
            // Order is isPaused, then isLoading; the Parcel constructor relies on it.
            out.writeBooleanArray(new boolean[]{isPaused, isLoading});
        }

        /**
         * Used by the framework to rebuild the state from a Parcel.
         */
        public static final Creator<BrandVideoSavedState> CREATOR = new Creator<BrandVideoSavedState>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public BrandVideoSavedState createFromParcel(Parcel source) {
                if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, 15076, new Class[]{Parcel.class}, BrandVideoSavedState.class)) {
                    return (BrandVideoSavedState) PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, 15076, new Class[]{Parcel.class}, BrandVideoSavedState.class);
                }
                return new BrandVideoSavedState(source);
            }

            @Override
            public BrandVideoSavedState[] newArray(int size) {
                return new BrandVideoSavedState[size];
            }
        };
    }

    @Override
    public Parcelable onSaveInstanceState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15067, new Class[0], Parcelable.class)) {
            return (Parcelable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15067, new Class[0], Parcelable.class);
        }
        // Only the paused and loading flags are kept; the URL, player, data-source flag and icon
        // are not, so a recreated view needs setPlayer again.
        Parcelable superState = super.onSaveInstanceState();
        BrandVideoSavedState ss = new BrandVideoSavedState(superState);

        ss.isPaused = mIsPaused;
        ss.isLoading = mIsLoading;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (PatchProxy.isSupport(new Object[]{state}, this, changeQuickRedirect, false, 15068, new Class[]{Parcelable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{state}, this, changeQuickRedirect, false, 15068, new Class[]{Parcelable.class}, Void.TYPE);
            return;
        }
        // Casts unconditionally, so the state must be one this view produced in
        // onSaveInstanceState.
        BrandVideoSavedState ss = (BrandVideoSavedState) state;

        // The superclass gets back its own nested state, not this wrapper.
        super.onRestoreInstanceState(ss.getSuperState());

        mIsPaused = ss.isPaused;
        mIsLoading = ss.isLoading;
    }
}
