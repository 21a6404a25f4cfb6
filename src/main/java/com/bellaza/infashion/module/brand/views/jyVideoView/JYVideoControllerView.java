/*
 * Draws a start/pause button and a max button over the video and drives a MediaPlayerControl given
 * through setMediaPlayer. A start/pause press hides the controller, tells every registered
 * StartPauseClickListener, swaps the icon and only then pauses or starts the player. show() sets
 * the icon from the player's state, makes the view visible and posts hideTask on a Handler to hide
 * it 3000 ms later, while hide() cancels that task and hides at once. Start/pause listeners
 * accumulate in a list; the max button forwards to the one listener last set.
 */
package com.bellaza.infashion.module.brand.views.jyVideoView;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.bellaza.app.tag.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class JYVideoControllerView extends RelativeLayout implements JYVideoController {
    /**
     * Consulted by each PatchProxy.isSupport check here; a true result sends the call to
     * PatchProxy.accessDispatch instead of the else branch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private ImageView mStartPauseBtn;
    private ImageView mMaxScrBtn;
    private MediaController.MediaPlayerControl mPlayer;
    private boolean mIsEnabled;

    /**
     * Start/pause listeners in the order added; created in initViews, which every constructor
     * runs, so it exists before addStartPauseListener can be called.
     */
    private List<StartPauseClickListener> mStartPauseListenerList;

    /**
     * Created with new Handler() in initViews, so it posts to the Looper of the thread that ran
     * the constructor, and hideTask runs there.
     */
    private Handler mHandler;

    /**
     * Hides the whole controller when its delay ends; it leaves the icon as it is.
     */
    private Runnable hideTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15100, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15100, new Class[0], Void.TYPE);
            } else {
                setVisibility(GONE);
            }
        }
    };

    public JYVideoControllerView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public JYVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public JYVideoControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15090, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15090, new Class[0], Void.TYPE);
            // Without this return the layout would also be inflated and wired after the dispatched
            // call has run.
            return;
        }
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.brand_video_control_layout, this, true);
        mStartPauseBtn = (ImageView) findViewById(R.id.brand_video_control_start_pause);
        mMaxScrBtn = (ImageView) findViewById(R.id.brand_video_max_btn);
        mStartPauseBtn.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15099, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15099, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The controller hides itself before toggling, so after a press it stays
                    // hidden until show() is called again.
                    setVisibility(GONE);
                    doPauseResume();
                }
            }
        });
        mStartPauseListenerList = new ArrayList<>();
        mHandler = new Handler();
    }

    /**
     * Chooses by mPlayer.isPlaying(): playing leads to pauseClicked, the start icon and pause();
     * stopped or paused leads to startClicked, the pause icon and start(). Listeners run before
     * the player call, so they observe the state from before the toggle. mPlayer must already be
     * set.
     */
    private void doPauseResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15091, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15091, new Class[0], Void.TYPE);
        } else {
            if (mPlayer.isPlaying()) {
                if (mStartPauseListenerList != null) {
                    for (StartPauseClickListener listener : mStartPauseListenerList) {
                        listener.pauseClicked();
                    }
                }
                mStartPauseBtn.setImageResource(R.drawable.brand_video_start);
                mPlayer.pause();
            } else {
                if (mStartPauseListenerList != null) {
                    for (StartPauseClickListener listener : mStartPauseListenerList) {
                        listener.startClicked();
                    }
                }
                mStartPauseBtn.setImageResource(R.drawable.brand_video_pause);
                mPlayer.start();
            }
        }
    }

    /**
     * Must run before show() or a start/pause press, since both call mPlayer.isPlaying().
     */
    @Override
    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mPlayer = player;
    }

    @Override
    public void setEnabled(boolean enable) {
        mIsEnabled = enable;
    }


    @Override
    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15092, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15092, new Class[0], Void.TYPE);
        } else {
            mHandler.removeCallbacks(hideTask);
            setVisibility(GONE);
        }
    }


    @Override
    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15093, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15093, new Class[0], Void.TYPE);
        } else {
            // The icon follows the player's current state: playing shows the pause icon, otherwise
            // the play icon.
            if (mPlayer.isPlaying()) {
                toPauseIcon();
            } else {
                toPlayIcon();
            }
            // Removing before posting keeps at most one hide pending, so each show() restarts the
            // timer: show at 0 ms and again at 2000 ms hides at 5000 ms.
            mHandler.removeCallbacks(hideTask);
            setVisibility(VISIBLE);
            mHandler.postDelayed(hideTask, 3000);
        }
    }


    @Override
    public boolean isShowing() {
        // Only VISIBLE counts as showing; INVISIBLE and GONE both return false.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15094, new Class[0], Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15094, new Class[0], Boolean.TYPE) : getVisibility() == VISIBLE;
    }

    @Override
    public void toPlayIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15095, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15095, new Class[0], Void.TYPE);
        } else {
            mStartPauseBtn.setImageResource(R.drawable.brand_video_start);
        }
    }

    @Override
    public void toPauseIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15096, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15096, new Class[0], Void.TYPE);
        } else {
            mStartPauseBtn.setImageResource(R.drawable.brand_video_pause);
        }
    }

    public interface MaxBtnClickListener {
        void maxClicked();
    }

    /**
     * Called from doPauseResume before the player is started or paused.
     */
    public interface StartPauseClickListener {
        void startClicked();

        void pauseClicked();
    }

    @Override
    public void setMaxBtnListener(final MaxBtnClickListener maxBtnListener) {
        if (PatchProxy.isSupport(new Object[]{maxBtnListener}, this, changeQuickRedirect, false, 15097, new Class[]{MaxBtnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{maxBtnListener}, this, changeQuickRedirect, false, 15097, new Class[]{MaxBtnClickListener.class}, Void.TYPE);
        } else {
            mMaxScrBtn.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 15101, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 15101, new Class[]{View.class}, Void.TYPE);
                    } else {
                        maxBtnListener.maxClicked();
                    }
                }
            });
        }
    }

    @Override
    public void addStartPauseListener(StartPauseClickListener startPauseListener) {
        if (PatchProxy.isSupport(new Object[]{startPauseListener}, this, changeQuickRedirect, false, 15098, new Class[]{StartPauseClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{startPauseListener}, this, changeQuickRedirect, false, 15098, new Class[]{StartPauseClickListener.class}, Void.TYPE);
        } else {
            mStartPauseListenerList.add(startPauseListener);
        }
    }
}
