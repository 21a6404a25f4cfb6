/*
 * Combines a JYVideoView, a JYVideoControllerView, a cover image and a screenshot view, inflated
 * from one layout, into one player widget whose overlays follow playback. Completion shows the
 * cover and resets the play icon, preparation hides the cover, and a start press clears the
 * screenshot. Public methods forward paths, listeners and play, pause and stop calls to the child
 * views. getCurrentFrame and setVideoBackground let a caller take a frame and show it back while
 * the video is not playing.
 */
package com.bellaza.infashion.module.brand.views.jyVideoView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JYCompoundPlayView extends RelativeLayout {
    /**
     * Passed to each PatchProxy.isSupport check in this class; when a check returns true,
     * PatchProxy.accessDispatch runs in place of the method's own body in the else branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private LayoutInflater mInflater;

    private JYVideoView mVideoView;
    private JYVideoControllerView mControllerView;
    private CommonAsyncImageView mBgView;
    /**
     * Holds a still frame as its background, set by setVideoBackground and hidden again whenever
     * start is pressed on the controller.
     */
    private View mScrnSht;

    private JYVideoControllerView.MaxBtnClickListener mMaxListener;
    private JYVideoControllerView.StartPauseClickListener mStartPauseListener;
    private String mCoverUrl;

    private String mVideoPath;


    /**
     * All three constructors call initViews right after super, so the child views and their
     * listeners exist once construction returns, whether the view is built in code or inflated
     * from XML.
     */
    public JYCompoundPlayView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public JYCompoundPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public JYCompoundPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    /**
     * Keeps the path and passes it on to the video view, which initViews has already looked up
     * during construction.
     */
    public void setVideoPath(String videoPath) {
        if (PatchProxy.isSupport(new Object[]{videoPath}, this, changeQuickRedirect, false, 15077, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoPath}, this, changeQuickRedirect, false, 15077, new Class[]{String.class}, Void.TYPE);
        } else {
            mVideoPath = videoPath;
            mVideoView.setVideoPath(mVideoPath);
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15078, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15078, new Class[0], Void.TYPE);
            // Without this return the layout would also be inflated and wired after the dispatched
            // call has run.
            return;
        }
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.brand_video_compound_layout, this, true);

        mVideoView = (JYVideoView) findViewById(R.id.brand_jy_playview);
        mControllerView = (JYVideoControllerView) findViewById(R.id.brand_jy_controlview);
        mVideoView.setMediaController(mControllerView);

        mScrnSht = findViewById(R.id.brand_jy_scrsht);

        // After playback ends the cover shows again and the controller's button is reset to the
        // play icon, so the next press starts from there.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 15087, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 15087, new Class[]{MediaPlayer.class}, Void.TYPE);
                } else {
                    mBgView.setVisibility(VISIBLE);
                    mControllerView.toPlayIcon();
                }
            }
        });
        // The cover stays visible until the player is prepared, then is hidden so the video shows.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrepared(MediaPlayer mp) {
                if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 15088, new Class[]{MediaPlayer.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 15088, new Class[]{MediaPlayer.class}, Void.TYPE);
                } else {
                    mBgView.setVisibility(GONE);
                }
            }
        });
        // Registered before any listener from setmStartPauseListener, so it runs first; the
        // controller calls startClicked before it starts the player, so the state read here is the
        // one from before playback resumes.
        mControllerView.addStartPauseListener(new JYVideoControllerView.StartPauseClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void startClicked() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15089, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15089, new Class[0], Void.TYPE);
                } else {
                    // The cover is hidden here only when the state equals 5; in any other state it
                    // waits for onPrepared.
                    if (mVideoView.getmCurrentState() == 5) {
                        mBgView.setVisibility(GONE);
                    }
                    // Clears any still frame placed by setVideoBackground so it does not sit over
                    // the playing video.
                    mScrnSht.setVisibility(GONE);
                }
            }

            @Override
            public void pauseClicked() {

            }
        });

        // Looked up after the listeners above are set; they read mBgView only when they fire,
        // later than this line, and setmCoverUrl also needs it.
        mBgView = (CommonAsyncImageView) findViewById(R.id.playview_placeholder);
    }

    /**
     * Passes the listener to the controller, whose max button then calls only the most recent one
     * given.
     */
    public void setmMaxListener(JYVideoControllerView.MaxBtnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 15079, new Class[]{JYVideoControllerView.MaxBtnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 15079, new Class[]{JYVideoControllerView.MaxBtnClickListener.class}, Void.TYPE);
        } else {
            mMaxListener = listener;
            mControllerView.setMaxBtnListener(listener);
        }
    }

    /**
     * Adds rather than replaces: each call appends to the controller's list after this view's own
     * start listener, so two calls leave both listeners notified.
     */
    public void setmStartPauseListener(JYVideoControllerView.StartPauseClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 15080, new Class[]{JYVideoControllerView.StartPauseClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 15080, new Class[]{JYVideoControllerView.StartPauseClickListener.class}, Void.TYPE);
        } else {
            mStartPauseListener = listener;
            mControllerView.addStartPauseListener(listener);
        }
    }

    /**
     * Loads the image into the placeholder that covers the video until it is prepared and again
     * after playback completes.
     */
    public void setmCoverUrl(String coverUrl) {
        if (PatchProxy.isSupport(new Object[]{coverUrl}, this, changeQuickRedirect, false, 15081, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{coverUrl}, this, changeQuickRedirect, false, 15081, new Class[]{String.class}, Void.TYPE);
        } else {
            mCoverUrl = coverUrl;
            ImageLoaderHelper.loadImage(mBgView, mCoverUrl);
        }
    }


    public void startPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15082, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15082, new Class[0], Void.TYPE);
        } else {
            mVideoView.start();
        }
    }

    /**
     * Frame taken from the video view, suited for passing back to setVideoBackground.
     */
    public Bitmap getCurrentFrame() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15083, new Class[0], Bitmap.class) ? (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15083, new Class[0], Bitmap.class) : mVideoView.getBitmap();
    }

    public void setVideoBackground(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 15084, new Class[]{Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 15084, new Class[]{Bitmap.class}, Void.TYPE);
        } else {
            BitmapDrawable bd = new BitmapDrawable(bitmap);
            // The frame is shown only when the video is not playing and getEverplayedAfterRotate
            // is true; for example, with the video paused and that flag true it appears, while
            // during playback the call changes nothing.
            if (!mVideoView.isPlaying() && mVideoView.getEverplayedAfterRotate()) {
                mScrnSht.setVisibility(VISIBLE);
                mScrnSht.setBackgroundDrawable(bd);
            }
        }
    }

    public void pausePlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15085, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15085, new Class[0], Void.TYPE);
        } else {
            mVideoView.pause();
        }
    }

    public void stopPlay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15086, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15086, new Class[0], Void.TYPE);
        } else {
            mVideoView.stopPlayback();
        }
    }
}
