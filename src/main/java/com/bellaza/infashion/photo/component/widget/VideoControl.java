/*
 * Shows playback progress for a video in two forms: a thin progress line for while it plays, and a
 * panel with a draggable SeekBar and elapsed and total times for while it is paused or toggled. A
 * MediaPlayerControl passed to setMediaPlayer supplies the position and duration; two
 * self-rescheduling Runnables poll it and redraw the line about every 100 ms and the bar about
 * every second. switchProgress, switchState, updateProgress and setState swap which form is
 * visible, 100 ms later on a main-looper Handler. Dragging the bar seeks the player and halts both
 * polling loops until the drag ends.
 */
package com.bellaza.infashion.photo.component.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bellaza.app.photo.R;
import com.bellaza.lib.in.delegate.invideo.player.InVideoCore;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.pili.pldroid.player.IMediaController;

import java.util.Formatter;
import java.util.Locale;

public class VideoControl extends FrameLayout implements IMediaController {
	/**
	 * Consulted by PatchProxy.isSupport at the top of every method; when that check returns true,
	 * the method returns whatever PatchProxy.accessDispatch returns and skips its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = "VideoControl";
	private Context mContext;
	private SeekLine mSeekLine;
	private SeekBar mSeekBar;
	private TextView mTvNow;
	private TextView mTvAll;
	private LinearLayout mLlControl;
	/**
	 * Source of current position and duration for both progress views; until setMediaPlayer sets
	 * it, both setters return 0 and change nothing.
	 */
	private IMediaController.MediaPlayerControl mPlayer;

	/**
	 * Used only by mHideProgress, which clicks it to end a timed display of the control panel;
	 * while null, that timed step does nothing.
	 */
	private InVideoDisplayer mDisplayer;

	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch; while set, the seek bar is not
	 * redrawn from the player and neither polling loop reschedules itself.
	 */
	private boolean mDragging;
	/**
	 * Carries the delayed visibility swaps and mHideProgress, while the polling loops go through
	 * this View's own post queue, so each kind must be removed through the same queue it was
	 * posted to.
	 */
	private Handler mHandler;

	/**
	 * mFormatter writes into this builder, so stringForTime empties it before each use.
	 */
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;

	/**
	 * Last play state requested through this class; it starts false, so the first switchState call
	 * pauses.
	 */
	private boolean pause = false;

	public VideoControl(Context context) {
		this(context, null);
	}

	/**
	 * The layout is inflated before mHandler exists, which is fine because inflation posts nothing
	 * to it.
	 */
	public VideoControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		makeControllerViews();
		mHandler = new Handler(Looper.getMainLooper());
	}

	private View makeControllerViews() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16771, new Class[]{}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16771, new Class[]{}, View.class);
		}
		// Inflating with this as root attaches the layout as children of this FrameLayout, so v is
		// this view itself.
		View v = LayoutInflater.from(mContext).inflate(R.layout.video_control, this);
		initControllerView(v);
		return v;
	}

	public void setPlayer(InVideoDisplayer player) {
		mDisplayer = player;
	}


	private void initControllerView(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 16772, new Class[]{View.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 16772, new Class[]{View.class}, void.class);
			return;
		}
		mSeekLine = (SeekLine) v.findViewById(R.id.sl_control);
		mLlControl = (LinearLayout) v.findViewById(R.id.ll_control);
		mTvNow = (TextView) v.findViewById(R.id.iv_player_seek_bar_time_now);
		mTvAll = (TextView) v.findViewById(R.id.iv_player_seek_bar_time_all);
		mSeekBar = (SeekBar) v.findViewById(R.id.sb_player_seek_bar);
		mSeekBar.setOnSeekBarChangeListener(mSeekListener);
		// Passes each event straight to the seek bar and consumes it, adding only the parent check
		// on ACTION_DOWN so a scrolling parent cannot take over the drag once it has begun.
		mSeekBar.setOnTouchListener(new OnTouchListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 16784, new Class[]{View.class, MotionEvent.class}, boolean.class)) {
					return (boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 16784, new Class[]{View.class, MotionEvent.class}, boolean.class);
				}
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						disallowIntercept(view.getParent());
						break;
				}
				view.onTouchEvent(motionEvent);
				return true;
			}
		});
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
	}

	/**
	 * Walks up from the given parent: each RecyclerView is told not to intercept and the walk goes
	 * on, a ViewPager is told not to intercept and the walk stops there, any other parent is
	 * skipped over, and the walk ends at a null parent.
	 */
	private void disallowIntercept(ViewParent viewParent) {
		if (PatchProxy.isSupport(new Object[]{viewParent}, this, changeQuickRedirect, false, 16773, new Class[]{ViewParent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{viewParent}, this, changeQuickRedirect, false, 16773, new Class[]{ViewParent.class}, void.class);
			return;
		}
		if (viewParent != null) {
			if (viewParent instanceof RecyclerView) {
				viewParent.requestDisallowInterceptTouchEvent(true);
				disallowIntercept(viewParent.getParent());
			} else if (viewParent instanceof ViewPager) {
				viewParent.requestDisallowInterceptTouchEvent(true);
			} else {
				disallowIntercept(viewParent.getParent());
			}
		}
	}

	@Override
	public void setMediaPlayer(IMediaController.MediaPlayerControl player) {
		if (PatchProxy.isSupport(new Object[]{player}, this, changeQuickRedirect, false, 16774, new Class[]{IMediaController.MediaPlayerControl.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{player}, this, changeQuickRedirect, false, 16774, new Class[]{IMediaController.MediaPlayerControl.class}, void.class);
			return;
		}
		mPlayer = player;
		post(mUpdateSeekLineProgress);
		post(mUpdateSeekBarProgress);
	}

	/**
	 * The IMediaController display calls here do nothing; which view is shown is decided only by
	 * switchProgress, switchState, updateProgress and setState.
	 */
	@Override
	public void show() {

	}

	@Override
	public void show(int i) {

	}

	@Override
	public void hide() {

	}

	@Override
	public boolean isShowing() {
		return false;
	}

	@Override
	public void setEnabled(boolean enabled) {

	}

	@Override
	public void setAnchorView(View view) {

	}

	/**
	 * Records the paused state before pausing the shared InVideoCore instance, so switchState sees
	 * the new state on its next call.
	 */
	public void pause() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16775, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16775, new Class[]{}, void.class);
			return;
		}

		pause = true;
		InVideoCore.getInstance().pause();
	}

	public void resume() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16776, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16776, new Class[]{}, void.class);
			return;
		}
		pause = false;
		InVideoCore.getInstance().start();
	}

	/**
	 * Toggles between the progress line and the control panel and returns true when it is bringing
	 * up the panel, false when it is putting the panel away.
	 */
	public boolean switchProgress() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16777, new Class[]{}, boolean.class)) {
			return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16777, new Class[]{}, boolean.class);
		}
		boolean switched;
		if (mLlControl.getVisibility() == View.VISIBLE) {
			// A hide check still pending from an earlier showing would otherwise fire after the
			// panel has already been put away.
			mHandler.removeCallbacks(mHideProgress);
			setSeekLineProgress();
			mHandler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16795, new Class[]{}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16795, new Class[]{}, void.class);
						return;
					}
					mLlControl.setVisibility(GONE);
					mSeekLine.setVisibility(VISIBLE);
				}
			}, 100);
			switched = false;
		} else {
			setSeekBarProgress();
			// Two seconds after the panel appears, mHideProgress clicks mDisplayer if the panel is
			// still visible.
			mHandler.postDelayed(mHideProgress, 2000);
			mHandler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16796, new Class[]{}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16796, new Class[]{}, void.class);
						return;
					}
					mLlControl.setVisibility(VISIBLE);
					mSeekLine.setVisibility(GONE);
				}
			}, 100);
			switched = true;
		}
		return switched;
	}

	/**
	 * Chooses by the pause flag: if paused, it resumes and shows the line; otherwise it pauses and
	 * shows the panel, refreshing that view's progress first so it appears current.
	 */
	public void switchState() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16778, new Class[]{}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16778, new Class[]{}, void.class);
			return;
		}
		if (pause) {
			resume();
			setSeekLineProgress();
			mHandler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16797, new Class[]{}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16797, new Class[]{}, void.class);
						return;
					}
					mLlControl.setVisibility(GONE);
					mSeekLine.setVisibility(VISIBLE);
				}
			}, 100);
		} else {
			pause();
			setSeekBarProgress();
			mHandler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16798, new Class[]{}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16798, new Class[]{}, void.class);
						return;
					}
					mLlControl.setVisibility(VISIBLE);
					mSeekLine.setVisibility(GONE);
				}
			}, 100);
		}
	}

	/**
	 * Same view swap as setState, but it only sets the pause flag and leaves the player alone, so
	 * it suits callers reporting a play state that has already changed.
	 */
	public void updateProgress(boolean state) {
		if (PatchProxy.isSupport(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16779, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16779, new Class[]{boolean.class}, void.class);
			return;
		}
		if (state) {
			pause = false;
			setSeekLineProgress();
			mHandler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16785, new Class[]{}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16785, new Class[]{}, void.class);
						return;
					}
					mLlControl.setVisibility(GONE);
					mSeekLine.setVisibility(VISIBLE);
				}
			}, 100);
		} else {
			pause = true;
			setSeekBarProgress();
			mHandler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16786, new Class[]{}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16786, new Class[]{}, void.class);
						return;
					}
					mLlControl.setVisibility(VISIBLE);
					mSeekLine.setVisibility(GONE);
				}
			}, 100);
		}
	}

	/**
	 * Drives the player through resume or pause as well as swapping the views; true means playing
	 * with the line shown, false means paused with the panel shown.
	 */
	public void setState(boolean state) {
		if (PatchProxy.isSupport(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16780, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16780, new Class[]{boolean.class}, void.class);
			return;
		}
		if (state) {
			resume();
			setSeekLineProgress();
			mHandler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16787, new Class[]{}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16787, new Class[]{}, void.class);
						return;
					}
					mLlControl.setVisibility(GONE);
					mSeekLine.setVisibility(VISIBLE);
				}
			}, 100);
		} else {
			pause();
			setSeekBarProgress();
			mHandler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16788, new Class[]{}, void.class)) {
						PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16788, new Class[]{}, void.class);
						return;
					}
					mLlControl.setVisibility(VISIBLE);
					mSeekLine.setVisibility(GONE);
				}
			}, 100);
		}
	}

	/**
	 * Seeking happens live during the drag rather than only on release, since every user-made
	 * progress change calls seekTo.
	 */
	private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public static ChangeQuickRedirect changeQuickRedirect;

		public void onStartTrackingTouch(SeekBar bar) {
			if (PatchProxy.isSupport(new Object[]{bar}, this, changeQuickRedirect, false, 16790, new Class[]{SeekBar.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{bar}, this, changeQuickRedirect, false, 16790, new Class[]{SeekBar.class}, void.class);
				return;
			}
			mDragging = true;
			// These removals go through the View's queue, matching where the loops are posted.
			removeCallbacks(mUpdateSeekLineProgress);
			removeCallbacks(mUpdateSeekBarProgress);
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (PatchProxy.isSupport(new Object[]{bar, new Integer(progress), new Byte(fromuser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16789, new Class[]{SeekBar.class, int.class, boolean.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{bar, new Integer(progress), new Byte(fromuser ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16789, new Class[]{SeekBar.class, int.class, boolean.class}, void.class);
				return;
			}
			if (!fromuser) {
				// We're not interested in programmatically generated changes to
				// the progress bar's position.
				return;
			}

			long duration = mPlayer.getDuration();
			// Progress is taken as a percentage of duration; for example, with a duration of
			// 200000 ms and progress 25, this gives 200000 * 25 / 100 = 50000 ms.
			long newposition = (duration * progress) / 100L;
			mPlayer.seekTo((int) newposition);
			if (mTvNow != null) mTvNow.setText(stringForTime((int) newposition));
		}

		public void onStopTrackingTouch(SeekBar bar) {
			if (PatchProxy.isSupport(new Object[]{bar}, this, changeQuickRedirect, false, 16791, new Class[]{SeekBar.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{bar}, this, changeQuickRedirect, false, 16791, new Class[]{SeekBar.class}, void.class);
				return;
			}
			mDragging = false;
			// mDragging is cleared before this call, because setSeekBarProgress does nothing while
			// a drag is in progress.
			setSeekBarProgress();
			post(mUpdateSeekBarProgress);
			post(mUpdateSeekLineProgress);
		}
	};

	/**
	 * Reschedules itself to land on the next 100 ms mark of playback; for example, at position
	 * 12345 ms the delay is 100 - 45 = 55 ms.
	 */
	private final Runnable mUpdateSeekLineProgress = new Runnable() {
		public static ChangeQuickRedirect changeQuickRedirect;

		public void run() {
			if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16792, new Class[]{}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16792, new Class[]{}, void.class);
				return;
			}
			long pos = setSeekLineProgress();
			if (!mDragging) {
				postDelayed(mUpdateSeekLineProgress, 100 - (pos % 100));
			}
		}
	};


	private final Runnable mUpdateSeekBarProgress = new Runnable() {
		public static ChangeQuickRedirect changeQuickRedirect;

		public void run() {
			if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16793, new Class[]{}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16793, new Class[]{}, void.class);
				return;
			}
			long pos = setSeekBarProgress();
			if (!mDragging) {
				// Aligns to whole seconds of playback, so the time text changes near the second
				// boundary; at 12345 ms the next run comes 1000 - 345 = 655 ms later.
				postDelayed(mUpdateSeekBarProgress, 1000 - (pos % 1000));
			}
		}
	};

	/**
	 * Runs two seconds after switchProgress shows the panel, and clicks only if the panel is still
	 * visible at that point.
	 */
	private final Runnable mHideProgress = new Runnable() {
		public static ChangeQuickRedirect changeQuickRedirect;

		public void run() {
			if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16794, new Class[]{}, void.class)) {
				PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16794, new Class[]{}, void.class);
				return;
			}
			if (mDisplayer != null && mLlControl.getVisibility() == View.VISIBLE) {
				mDisplayer.performClick();
			}
		}
	};

	/**
	 * Returns the current position in milliseconds, or 0 without a player or during a drag; the
	 * time labels are updated even when the duration is 0, while the bar then stays where it was.
	 */
	private long setSeekBarProgress() {
		long position;
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16781, new Class[]{}, long.class)) {
			return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16781, new Class[]{}, long.class);
		}
		if (mPlayer == null || mDragging) {
			return 0;
		}

		position = mPlayer.getCurrentPosition();
		long duration = mPlayer.getDuration();
		if (mSeekBar != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 100L * position / duration;
				mSeekBar.setProgress((int) pos);
			}
		}

		if (mTvNow != null) mTvNow.setText(stringForTime(position));
		if (mTvAll != null) mTvAll.setText(stringForTime(duration));
		return position;
	}

	/**
	 * Works like setSeekBarProgress but for the line only, updates no time labels, and does not
	 * check mDragging.
	 */
	private long setSeekLineProgress() {
		long position;
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 16782, new Class[]{}, long.class)) {
			return (long) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 16782, new Class[]{}, long.class);
		}
		if (mPlayer == null) {
			return 0;
		}

		position = mPlayer.getCurrentPosition();
		long duration = mPlayer.getDuration();
		if (mSeekLine != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 100L * position / duration;
				mSeekLine.setProgress((int) pos);
			}
		}
		return position;
	}

	/**
	 * Converts milliseconds to h:mm:ss when there is at least one hour, otherwise to mm:ss; for
	 * example, 3725000 ms gives 3725 s, so "1:02:05", and 65000 ms gives "01:05".
	 */
	private String stringForTime(long timeMs) {
		if (PatchProxy.isSupport(new Object[]{new Long(timeMs)}, this, changeQuickRedirect, false, 16783, new Class[]{long.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{new Long(timeMs)}, this, changeQuickRedirect, false, 16783, new Class[]{long.class}, String.class);
		}
		long totalSeconds = timeMs / 1000;

		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;

		// The shared builder keeps the previous result otherwise, and the new text would be
		// appended to it.
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}
}
