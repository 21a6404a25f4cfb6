/*
 * Combines an InVideoDisplayer, a VideoControl bar and an OptionComponent into one video panel and
 * forwards lifecycle and seek calls to the displayer. initView links the control and the displayer
 * both ways and installs three listeners: play button, tap on the video and playback completion.
 * All three do nothing until setCurrentFragment(true) sets isCurrent, so a page that is not
 * current ignores taps and completion. setVideoInfo sets the source and cover and stores the video
 * id, which the repeat-play statistics event sends. setData and showVideo/hideVideo control only
 * the option panel's visibility, not the video.
 */
package com.bellaza.infashion.photo.component.widget;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail.BeanDataFriendVideoDetailPhotoInfo;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.infashion.lib.utils.VideoUtil;
import com.bellaza.lib.in.delegate.invideo.player.InVideoDisplayer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.pili.pldroid.player.PLMediaPlayer;

public class VideoComposer extends FrameLayout {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;
	private VideoControl mControl;
	private InVideoDisplayer mIvd;
	private ImageView mIvBtnPlay;
	private OptionComponent mOption;
	/**
	 * Guard shared by all three listeners. Only setCurrentFragment changes it, and it starts
	 * false.
	 */
	private boolean isCurrent = false;
	private String mVideoId;
	/**
	 * Set by the completion listener and cleared by the next play-button click, which then logs
	 * one repeat-play event.
	 */
	private boolean isComplete = false;
	/**
	 * Tracks whether the first start has happened. The first start goes through startPlay and
	 * later ones through start, but only on the branch that does not use the control's
	 * switchState.
	 */
	private boolean isInit = false;

	public VideoComposer(Context context) {
		this(context, null);
	}
	
	public VideoComposer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16754, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16754, new Class[0], Void.TYPE);
			return;
		}
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.video_composer, this);
		isInit = false;
		mIvd = (InVideoDisplayer)view.findViewById(R.id.ivd_video);
		mIvBtnPlay = mIvd.getBtnPlay();
		// Uses the drawable from the delegate library's R class, not this module's R.
		mIvBtnPlay.setImageResource(com.bellaza.lib.in.delegate.R.drawable.selector_icon_play);
		// its icon tells playing from paused (selected), so the displayer's fixed word 播放 goes
		mIvBtnPlay.setContentDescription(null);
		mControl = (VideoControl) view.findViewById(R.id.video_control);
		// The control gets the player and the player gets the control as its media controller;
		// both links are set before any listener can fire.
		mControl.setPlayer(mIvd);
		mIvd.setMediaController(mControl);
		mOption = (OptionComponent)view.findViewById(R.id.oc_option);
		
		mIvBtnPlay.setOnClickListener(new OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onClick(View view) {
				if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16767, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16767, new Class[]{View.class}, Void.TYPE);
					return;
				}
				// Ignored while this panel is not the current page.
				if(!isCurrent){
					return;
				}
				// True when wifi is enabled and a network is available. In that case the control
				// toggles play and pause itself. Otherwise this listener starts playback when nothing
				// is playing and pauses it when it plays.
				boolean isUseMobileNetwork = (NetworkUtil.isWifiDataEnable(mContext) && NetworkUtil.isNetworkAvailable(mContext));
				if(isUseMobileNetwork) {
					mControl.switchState();
					// After either branch, the selected state follows isPlaying, which is what the
					// selector icon draws from.
					mIvBtnPlay.setSelected(mIvd.isPlaying());
				} else {
					if(!mIvd.isPlaying()){
						// Example: the first tap calls startPlay and sets isInit to true; a tap
						// after a pause finds isInit true and calls start.
						if(isInit){
							mIvd.start();
						}else {
							isInit = true;
							mIvd.startPlay();
						}
						mControl.updateProgress(true);
					}else {
						mIvd.pause();
						mControl.updateProgress(false);
					}
					mIvBtnPlay.setSelected(mIvd.isPlaying());
				}
				// Runs on both branches, so the first tap after completion logs the repeat event
				// with mVideoId even if it pauses rather than plays.
				if(isComplete){
					isComplete = false;
					ContentValues cv = new ContentValues();
					cv.put("video_id", mVideoId);
					StatisticsUtil.ALL.onEvent(R.string.um_client_video_repeat_click, cv);
				}
			}
		});
		mIvd.setOnClickListener(new OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onClick(View view) {
				if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 16768, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 16768, new Class[]{View.class}, Void.TYPE);
					return;
				}
				if(!isCurrent){
					return;
				}
				// switchProgress returns whether the progress is now shown; the play button is
				// shown or hidden to match it.
				boolean isStart = mControl.switchProgress();
				if(isStart){
					mIvBtnPlay.setVisibility(View.VISIBLE);
				}else {
					mIvBtnPlay.setVisibility(View.GONE);
				}
				mIvBtnPlay.setSelected(mIvd.isPlaying());
			}
		});
		mIvd.addOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void onCompletion(PLMediaPlayer plMediaPlayer) {
				if (PatchProxy.isSupport(new Object[]{plMediaPlayer}, this, changeQuickRedirect, false, 16769, new Class[]{PLMediaPlayer.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{plMediaPlayer}, this, changeQuickRedirect, false, 16769, new Class[]{PLMediaPlayer.class}, Void.TYPE);
					return;
				}
				if(!isCurrent){
					return;
				}
				isComplete = true;
				// Stops the progress updates on the control once playback reaches its end.
				mControl.updateProgress(false);
			}
		});
	}
	
	public void pause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16755, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16755, new Class[0], Void.TYPE);
			return;
		}
		// The only method here that checks mIvd for null; the others use it directly.
		if(mIvd != null){
			mIvd.pause();
		}
	}

	/**
	 * An empty videoPath returns at once, leaving the displayer, cover and mVideoId from any
	 * earlier call unchanged.
	 */
	public void setVideoInfo(final String videoId, final String cover_url, String videoPath, String width, String height, boolean looping){
		if (PatchProxy.isSupport(new Object[]{videoId, cover_url, videoPath, width, height, new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16756, new Class[]{String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{videoId, cover_url, videoPath, width, height, new Byte(looping ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16756, new Class[]{String.class, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		if(TextUtils.isEmpty(videoPath)){
			return;
		}
		// Defaults of 1 are kept when parsing fails. Since width parses first, width "720" with
		// height null gives w = 720 and h = 1, because Integer.parseInt(null) throws and the catch
		// leaves h unchanged.
		int w = 1;
		int h = 1;
		try {
			w = Integer.parseInt(width);
			h = Integer.parseInt(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mIvd.setDisplayAspectRatio(true,w,h);
		
		mIvd.setVideoPath(videoPath);
		mIvd.setVideoFrom("detail");
		mIvd.setVideoId(videoId);
		mIvd.setLooping(looping);
		// Final copies are needed because w and h are reassigned, and the anonymous Runnable can
		// only capture effectively final locals.
		final int finalWidth = w;
		final int finalHeight = h;
		// The cover is set in a message posted to the displayer's queue, so it runs after the
		// calls below and after the current work on the UI thread.
		mIvd.post(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16770, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16770, new Class[0], Void.TYPE);
					return;
				}
				mIvd.setCover(cover_url, finalWidth, finalHeight);
			}
		});
		// Set only on the success path; the repeat-play statistics event reads it.
		mVideoId = videoId;
	}
	
	public void resetVideo(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16757, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16757, new Class[0], Void.TYPE);
			return;
		}
		// Resets the control through setState(false), without touching the displayer directly.
		mControl.setState(false);
	}
	
	public void seekTo(long position){
		if (PatchProxy.isSupport(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 16758, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 16758, new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		mIvd.seekTo(position);
	}

	public void autoPlayWhileWifi(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16759, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16759, new Class[0], Void.TYPE);
			return;
		}
		mIvd.autoPlayWhileWifi();
		// Same wifi-and-network condition as the play-button click; only then is progress updating
		// started, whatever the displayer chose to do.
		if(NetworkUtil.isWifiDataEnable(mContext) && NetworkUtil.isNetworkAvailable(mContext)){
			mControl.updateProgress(true);
		}
	}

	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16760, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16760, new Class[0], Void.TYPE);
			return;
		}
		mIvd.onPause();
	}

	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16761, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16761, new Class[0], Void.TYPE);
			return;
		}
		mIvd.onResume();
	}

	public void setData(BeanDataFriendPhotoDetail detail) {
		if (PatchProxy.isSupport(new Object[]{detail}, this, changeQuickRedirect, false, 16762, new Class[]{BeanDataFriendPhotoDetail.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{detail}, this, changeQuickRedirect, false, 16762, new Class[]{BeanDataFriendPhotoDetail.class}, Void.TYPE);
			return;
		}
		// Called before the null checks, so the option panel also gets null or incomplete beans.
		mOption.setData(detail);
		if(detail == null || detail.photo_info == null
				|| detail.photo_info.video == null || detail.user_info == null){
			// On incomplete data the option panel keeps whatever visibility it had.
			return;
		}
		BeanDataFriendVideoDetailPhotoInfo video = detail.photo_info.video;
		boolean isFull = VideoUtil.isFullScreen(mContext, video.cover_width, video.cover_height);
		if(isFull){
			mOption.setVisibility(VISIBLE);
		}else {
			mOption.setVisibility(GONE);
		}
	}

	public void showVideo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16763, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16763, new Class[0], Void.TYPE);
			return;
		}
		// Changes only the option panel; the displayer's visibility is untouched.
		mOption.setVisibility(VISIBLE);
	}
	
	public void hideVideo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16764, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16764, new Class[0], Void.TYPE);
			return;
		}
		mOption.setVisibility(GONE);
	}

	public int getVideoHeight() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16765, new Class[0], Integer.TYPE)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16765, new Class[0], Integer.TYPE);
		}
		// Measured height, which is 0 until the displayer has gone through a measure pass.
		return mIvd.getMeasuredHeight();
	}
	
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16766, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16766, new Class[0], Void.TYPE);
			return;
		}
		// The completion listener is removed before the displayer is destroyed.
		mIvd.removeOnCompletionListener();
		mIvd.onDestroy();
	}

	/**
	 * Has no PatchProxy check, so it always sets the guard that the listeners read.
	 */
	public void setCurrentFragment(boolean isCurrent) {
		this.isCurrent = isCurrent;
	}
	
}
