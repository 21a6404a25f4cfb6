/*
 * Wraps one PLMediaPlayer shared by the whole process and drives one bound IDisplayer view at a
 * time, turning player events into view changes such as hiding the cover on the first frame or
 * showing a buffering spinner. Callers set a path with setVideoPath, bind a displayer, then call
 * startPlay; the prepared callback then calls start, or defers it while the host is paused.
 * onPause and onResume track the host lifecycle through the paused, pendingStart and
 * wasPlayingBeforePause flags, and videoProgressSync decides whether leaving a screen stops
 * playback. Each start-to-pause span is reported as a play-duration statistics event.
 */
package com.bellaza.lib.in.delegate.invideo.player;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PlayerState;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InVideoCore {

	/**
	 * The one view currently driven by player events; while it is null, events change no UI and
	 * start does nothing.
	 */
	private IDisplayer displayer;
	private IMediaController mediaController;
    @SuppressLint("StaticFieldLeak")
	private static InVideoCore instance;
	/**
	 * Consulted by each PatchProxy.isSupport check in this class; when it reports support for a
	 * method id, the call is routed through PatchProxy.accessDispatch and the local body below it
	 * is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;

    private PLMediaPlayer player;
    private int bufferPercentage;
    private String videoPath;
	private String videoId;
	private String videoFrom;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that first
     * creates the singleton; that thread needs a Looper or construction fails.
     */
    private Handler handler = new Handler();

    private boolean wasPlayingBeforePause;
	/**
	 * Zero means no playing span is being timed; start and startPlay set it to the current time,
	 * and pause turns it into a duration event and resets it to zero.
	 */
	private long playStartTime;// 播放时和暂停时各请求一次

	/**
	 * Lazily creates the shared instance on first call; every later call returns the same object,
	 * so all screens share one player, one bound displayer and one set of flags.
	 */
	public static InVideoCore getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, InVideoCore.changeQuickRedirect, true, 24147, new Class[0], InVideoCore.class)) {
            return (InVideoCore)PatchProxy.accessDispatch(new Object[0], null, InVideoCore.changeQuickRedirect, true, 24147, new Class[0], InVideoCore.class);
        } else {
            if(instance == null) {
                instance = new InVideoCore();
            }

            return instance;
        }
	}

	/**
	 * The player is built once here from the context supplied by ContextProvider.
	 */
	private InVideoCore() {
		context = ContextProvider.get();
			initPlayer(context);
	}

	private void initPlayer(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, this, InVideoCore.changeQuickRedirect, false, 24148, new Class[]{Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{context}, this, InVideoCore.changeQuickRedirect, false, 24148, new Class[]{Context.class}, Void.TYPE);
		} else {
			// These options are handed to the PLMediaPlayer constructor below, so changing them
			// only affects a newly built player. With start-on-prepared at 0, starting is left to
			// the prepared listener, which calls start itself.
			AVOptions options = new AVOptions();
			options.setInteger("mediacodec", 0);
			options.setInteger("timeout", 60000);
			options.setInteger("live-streaming", 0);
			options.setInteger("cache-buffer-duration", 1000);
			options.setInteger("max-cache-buffer-duration", 4000);
			options.setInteger("start-on-prepared", 0);
			options.setInteger("get-av-frame-timeout", 60000);
			player = new PLMediaPlayer(context, options);
			player.setWakeMode(context.getApplicationContext(), 1);
			player.setScreenOnWhilePlaying(true);
			player.setOnPreparedListener(new PLMediaPlayer.OnPreparedListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onPrepared(PLMediaPlayer player) {
					if (PatchProxy.isSupport(new Object[]{player}, this, changeQuickRedirect, false, 24173, new Class[]{PLMediaPlayer.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{player}, this, changeQuickRedirect, false, 24173, new Class[]{PLMediaPlayer.class}, Void.TYPE);
					} else if (!InVideoCore.this.paused) {
						InVideoCore.this.start();
					} else {
						InVideoCore.this.pause();
						InVideoCore.this.pendingStart = true;
					}
				}
			});
			player.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onCompletion(PLMediaPlayer player) {
					if (PatchProxy.isSupport(new Object[]{player}, this, changeQuickRedirect, false, 24174, new Class[]{PLMediaPlayer.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{player}, this, changeQuickRedirect, false, 24174, new Class[]{PLMediaPlayer.class}, Void.TYPE);
					} else {
						// A looping player restarts by itself, so the reset and pause steps run
						// only for non-looping playback; registered listeners are notified in both
						// cases.
						if (!InVideoCore.this.player.isLooping()) {
							// With autoResetOnComplete (true by default), the video rewinds to 0
							// and shows its cover again; otherwise it stays paused on the last
							// frame, with only the play button reset.
							if (InVideoCore.this.autoResetOnComplete) {
								InVideoCore.this.seekTo(0L);
								InVideoCore.this.pause();
								if (InVideoCore.this.displayer != null) {
									InVideoCore.this.displayer.setBtnPlaySelected(false);
									InVideoCore.this.displayer.showVideoCover();
								}
							} else {
								InVideoCore.this.pause();
								if (InVideoCore.this.displayer != null) {
									InVideoCore.this.displayer.setBtnPlaySelected(false);
								}
							}
						}

						// Listeners run in insertion order after the core's own handling, so they
						// see the player already rewound or paused.
						if (InVideoCore.this.completionListeners != null) {
							Iterator iterator = InVideoCore.this.completionListeners.iterator();

							while (iterator.hasNext()) {
								PLMediaPlayer.OnCompletionListener listener = (PLMediaPlayer.OnCompletionListener) iterator.next();
								listener.onCompletion(player);
							}
						}
					}
				}
			});
			player.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public boolean onInfo(PLMediaPlayer player, int what, int extra) {
					if (PatchProxy.isSupport(new Object[]{player, Integer.valueOf(what), Integer.valueOf(extra)}, this, changeQuickRedirect, false, 24175, new Class[]{PLMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
						return ((Boolean) PatchProxy.accessDispatch(new Object[]{player, Integer.valueOf(what), Integer.valueOf(extra)}, this, changeQuickRedirect, false, 24175, new Class[]{PLMediaPlayer.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
					} else {
						switch (what) {
							// Cover and button are hidden on the first rendered frame rather than
							// on start, so the cover stays up until real video is on screen.
							case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
								if (InVideoCore.this.displayer != null) {
									InVideoCore.this.displayer.hideVideoCover();
									InVideoCore.this.displayer.hideBtnPlay();
								}
								break;
							case PLMediaPlayer.MEDIA_INFO_BUFFERING_START:
								// The buffering spinner is shown only for an InVideoDisplayer
								// whose play button is hidden; other IDisplayer implementations
								// never get it from here, and a visible play button suppresses it.
								if (InVideoCore.this.displayer != null && InVideoCore.this.displayer instanceof InVideoDisplayer && ((InVideoDisplayer) InVideoCore.this.displayer).getBtnPlay().getVisibility() != View.VISIBLE) {
									InVideoCore.this.displayer.showBufferIndicator();
								}
								break;
							case PLMediaPlayer.MEDIA_INFO_BUFFERING_END:
								if (InVideoCore.this.displayer != null) {
									InVideoCore.this.displayer.hideBufferIndicator();
								}
								break;
							case PLMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
								// Builds {width, height, extra}; for example metadata width
								// "1280", height "720" and extra 90 give {1280, 720, 90}. If
								// either metadata entry is missing or not numeric, parseInt throws
								// NumberFormatException and both sizes come from getVideoWidth and
								// getVideoHeight instead.
								videoSize = new int[3];
								try {
									videoSize[0] = Integer.parseInt(InVideoCore.this.player.getMetadata().get("width"));
									videoSize[1] = Integer.parseInt(InVideoCore.this.player.getMetadata().get("height"));
								} catch (NumberFormatException e) {
									videoSize[0] = InVideoCore.this.player.getVideoWidth();
									videoSize[1] = InVideoCore.this.player.getVideoHeight();
								}
								videoSize[2] = extra;
								// The same array instance goes to the callback, the displayer and
								// getVideoData, so a receiver that edits it changes what the
								// others see.
								if (videoInfoCallBack != null) {
									videoInfoCallBack.getWidthAndHeight(videoSize);
								}
								if (InVideoCore.this.displayer != null) {
									InVideoCore.this.displayer.applyDisplayType(videoSize);
								}
								break;
						}
						return false;
					}

				}
			});
			player.setOnBufferingUpdateListener(new PLMediaPlayer.OnBufferingUpdateListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void onBufferingUpdate(PLMediaPlayer player, int percent) {
					if (PatchProxy.isSupport(new Object[]{player, Integer.valueOf(percent)}, this, changeQuickRedirect, false, 24176, new Class[]{PLMediaPlayer.class, Integer.TYPE}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{player, Integer.valueOf(percent)}, this, changeQuickRedirect, false, 24176, new Class[]{PLMediaPlayer.class, Integer.TYPE}, Void.TYPE);
					} else {
						// Cached so getBufferPercentage2 and the media controller adapter can read
						// it without querying the player; setVideoPath resets it to 0.
						InVideoCore.this.bufferPercentage = percent;
					}
				}
			});
			player.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public boolean onError(PLMediaPlayer player, int errorCode) {
					if (PatchProxy.isSupport(new Object[]{player, Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 24177, new Class[]{PLMediaPlayer.class, Integer.TYPE}, Boolean.TYPE)) {
						return ((Boolean) PatchProxy.accessDispatch(new Object[]{player, Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 24177, new Class[]{PLMediaPlayer.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
					} else {
						// Error display is left to the bound displayer; with none bound the error
						// shows nowhere. Returning true reports the error as handled to the
						// player.
						if (InVideoCore.this.displayer != null) {
							InVideoCore.this.displayer.onPlayError(errorCode);
						}
						return true;
					}
				}
			});
		}
	}

	/**
	 * Drops the reference without the cover and button reset that unbindDisplayer applies, so the
	 * old view keeps whatever it showed.
	 */
	public void clearDisplayer() {
		displayer = null;
	}

	private int[] videoSize;

	/**
	 * Null until the first rotation-changed event; afterwards it holds the last reported {width,
	 * height, extra}.
	 */
	public int[] getVideoData() {
		return videoSize;
	}

	/**
	 * 目前直接使用IDisplayer绑定
	 */
	public void bindDisplayer(IDisplayer displayer) {
		if (PatchProxy.isSupport(new Object[]{displayer}, this, InVideoCore.changeQuickRedirect, false, 24149, new Class[]{IDisplayer.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{displayer}, this, InVideoCore.changeQuickRedirect, false, 24149, new Class[]{IDisplayer.class}, Void.TYPE);
		} else if (this.displayer != displayer) {
			if (this.displayer != null) {
				unbindDisplayer(this.displayer);
			}
			if (displayer != null) {
				this.displayer = displayer;
				player.setSurface(this.displayer.getSurface());
			}
            paused = false;
		} else if (this.displayer != null) {
			player.setSurface(this.displayer.getSurface());
		}
	}

	public void unbindDisplayer(IDisplayer displayer) {
		if (PatchProxy.isSupport(new Object[]{displayer}, this, InVideoCore.changeQuickRedirect, false, 24150, new Class[]{IDisplayer.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{displayer}, this, InVideoCore.changeQuickRedirect, false, 24150, new Class[]{IDisplayer.class}, Void.TYPE);
		} else {
			displayer.hideBufferIndicator();
			// With videoProgressSync on, only the buffer indicator is hidden and the outgoing view
			// keeps its current frame.
			if (!videoProgressSync) {
				displayer.showVideoCover();
				displayer.showBtnPlay();
			}
			// Unbinding a view that is not the current one still resets its UI but leaves the
			// bound reference alone.
			if (this.displayer == displayer) {
				this.displayer = null;
			}
		}
	}

	public boolean isBinded(InVideoDisplayer displayer) {
		return this.displayer == displayer;
	}

	public void setVolume(float leftVolume, float rightVolume) {
		if (PatchProxy.isSupport(new Object[]{Float.valueOf(leftVolume), Float.valueOf(rightVolume)}, this, InVideoCore.changeQuickRedirect, false, 24151, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Float.valueOf(leftVolume), Float.valueOf(rightVolume)}, this, InVideoCore.changeQuickRedirect, false, 24151, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
		} else {
			player.setVolume(leftVolume, rightVolume);
		}
	}

	public void pause() {
		if (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24152, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24152, new Class[0], Void.TYPE);
		} else {
			if (displayer != null) {
				displayer.showBtnPlay();
			}
			player.pause();
			// Only a span opened by start or startPlay is reported, so repeated pause calls send
			// one event. Example: playStartTime 10000 and a pause at 12500 give (12500 - 10000) /
			// 1000 = 2.5; casting to float before dividing keeps the fraction.
			if (playStartTime != 0) {
				float durationSeconds = (float) (System.currentTimeMillis() - playStartTime) / 1000;
				ContentValues values = new ContentValues();
				values.put("duration", durationSeconds);
				// The id and source come from setVideoId and setVideoFrom and are null if those
				// were never called.
				values.put("video_id", videoId);
				values.put("from", videoFrom);
				StatisticsUtil.ALL.onEvent(R.string.um_client_video_play_duration, values);

				playStartTime = 0;
			}
		}
	}

	public void release() {
		if (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24153, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24153, new Class[0], Void.TYPE);
		} else {
            // Releases the underlying player; the fields and the singleton itself are left as they
            // are.
            player.release();
		}
	}

	public boolean isPlaying() {
		// Reports the player's own playing flag; isPlayingState checks the PlayerState value
		// instead.
		return (boolean) (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24154, new Class[0], Boolean.TYPE)?PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24154, new Class[0], Boolean.TYPE):player.isPlaying());
	}

	/**
	 * 是否处于PlayerState.PLAYING状态
	 */
	public boolean isPlayingState() {
		boolean result = false;
		if (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24155, new Class[0], Boolean.TYPE)) {
			result = (boolean) PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24155, new Class[0], Boolean.TYPE);
		} else {
			// Only PLAYING gives true; BUFFERING or any other state gives false.
			if (player.getPlayerState() != PlayerState.PLAYING) {
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	public void setLooping(boolean looping) {
		if (PatchProxy.isSupport(new Object[]{Byte.valueOf(looping?(byte) 1:0)}, this, InVideoCore.changeQuickRedirect, false, 24156, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Byte.valueOf(looping?(byte) 1:0)}, this, InVideoCore.changeQuickRedirect, false, 24156, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			player.setLooping(looping);
		}
	}

	/**
	 * 视频进度是否同步
	 */
	private boolean videoProgressSync;

	public void setVideoProgressSync(boolean videoProgressSync) {
		if (PatchProxy.isSupport(new Object[]{Byte.valueOf(videoProgressSync?(byte) 1:0)}, this, InVideoCore.changeQuickRedirect, false, 24157, new Class[]{Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Byte.valueOf(videoProgressSync?(byte) 1:0)}, this, InVideoCore.changeQuickRedirect, false, 24157, new Class[]{Boolean.TYPE}, Void.TYPE);
		} else {
			// Sync is allowed only when Wi-Fi data is enabled and a network is available;
			// otherwise the request is ignored and the flag is forced to false, so onPause will
			// stop playback.
			if (NetworkUtil.isWifiDataEnable(context) && NetworkUtil.isNetworkAvailable(context)) {
				this.videoProgressSync = videoProgressSync;
			} else {
				this.videoProgressSync = false;
			}
		}
	}

	public boolean isVideoProgressSync() {
		return videoProgressSync;
	}

	/**
	 * 是否可以保持视频播放器继续原来的播放状态
	 */
	public boolean canContinue() {
		boolean result = false;
		if (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24158, new Class[0], Boolean.TYPE)) {
			result = (boolean) PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24158, new Class[0], Boolean.TYPE);
		} else {
			// True when the player is playing, or when its state is BUFFERING or PLAYING more than
			// 500 ms into the video. Example: BUFFERING at 600 ms gives true; PLAYING state at 300
			// ms with isPlaying false gives false.
			if (player.isPlaying() || player.getPlayerState() == PlayerState.BUFFERING && player.getCurrentPosition() > 500 || player.getPlayerState() == PlayerState.PLAYING && player.getCurrentPosition() > 500) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 继续播放
	 */
	public void start() {
		if (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24159, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24159, new Class[0], Void.TYPE);
		} else if (displayer != null) {
			player.start();
			displayer.hideBtnPlay();
			displayer.hideLoadingError();
			// The runnable checks displayer again because stop or an unbind can clear it during
			// the 200 ms delay; onDestroy removes any still-pending run.
			handler.postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24178, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24178, new Class[0], Void.TYPE);
					} else if (InVideoCore.this.displayer != null) {
						// 防止播放时出现视频封面
						InVideoCore.this.displayer.hideVideoCover();
					}
				}
			}, 200);

			// Opens a new timed span; a span left open by startPlay is replaced without being
			// reported.
			playStartTime = System.currentTimeMillis();
		}
	}

	public void setVideoPath(String videoPath) throws IOException {
		if (PatchProxy.isSupport(new Object[]{videoPath}, this, InVideoCore.changeQuickRedirect, false, 24160, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{videoPath}, this, InVideoCore.changeQuickRedirect, false, 24160, new Class[]{String.class}, Void.TYPE);
		} else {
			// reset returns the player to its initial state before the new source is set, so this
			// can be called while another video is loaded; paused and the timed span are left
			// untouched.
			this.videoPath = videoPath;
			bufferPercentage = 0;
			player.reset();
			player.setDataSource(videoPath);
			// The bound displayer's surface is attached again after reset.
			if (displayer != null) {
				player.setSurface(displayer.getSurface());
			}
		}
	}

	public void setVideoId(String id) {
		videoId = id;
	}

	public void setVideoFrom(String from) {
		videoFrom = from;
	}

	public boolean isSameVideoPath(String path) {
		// TextUtils.equals treats two nulls as equal, so passing null returns true while no path
		// has been set.
		return (boolean) (PatchProxy.isSupport(new Object[]{path}, this, InVideoCore.changeQuickRedirect, false, 24161, new Class[]{String.class}, Boolean.TYPE)?PatchProxy.accessDispatch(new Object[]{path}, this, InVideoCore.changeQuickRedirect, false, 24161, new Class[]{String.class}, Boolean.TYPE):TextUtils.equals(path, videoPath));
	}

	/**
	 * 开始播放
	 */
	public void startPlay() {
		if (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24162, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24162, new Class[0], Void.TYPE);
		} else if (!TextUtils.isEmpty(videoPath)) {
			paused = false;
			player.prepareAsync();

			// If onPrepared then calls start, that call resets this timestamp; if it pauses
			// instead, this span is the one reported.
			playStartTime = System.currentTimeMillis();
		} else {
			// Calling startPlay before setting a non-empty path throws IllegalArgumentException.
			throw new IllegalArgumentException("you should setVideoPath first");
		}
	}

	/**
	 * just 暂停视频的播放：如进入到后台时
	 */
	private boolean paused;
	/**
	 * Set when preparation finishes while paused; onResume consumes and clears it.
	 */
	private boolean pendingStart;
	/**
	 * Read by the completion listener; setAutoResetOnComplete changes it.
	 */
	private boolean autoResetOnComplete = true;// 播放完成时普通处理

	/**
	 * 1.设置暂停状态的标识；
	 * 2.视频进度不同步，则停止播放，displayer显示封面图和播放按钮
	 */
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24163, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24163, new Class[0], Void.TYPE);
		} else {
			// paused is set even in sync mode, so a preparation that completes afterwards defers
			// its start.
			paused = true;

            if (!videoProgressSync) {
                // Captured before pause() so that onResume knows whether to restart.
                wasPlayingBeforePause = isPlaying();
                pause();

                // A new cover frame is taken only past 500 ms of playback; before that the
                // existing cover is shown unchanged.
                if (displayer != null) {
                    // 更新displayer封面
                    if (player.getCurrentPosition() > 500) {
                        displayer.updateVideoCover();
                    }

                    displayer.showVideoCover();
                }
            }
		}
	}

	/**
	 * just 恢复视频的播放：如回到前台时
	 */
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24164, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24164, new Class[0], Void.TYPE);
		} else {
            paused = false;
            // Restarts when playback was running at the last non-sync onPause or when preparation
            // ended while paused; start still does nothing without a bound displayer.
            if (wasPlayingBeforePause || pendingStart) {
                pendingStart = false;

                start();
            }
        }
    }

	/**
	 * 1. 清空displayer引用；
	 * 2. 停止播放
	 */
    public void stop() {
		if (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24165, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24165, new Class[0], Void.TYPE);
		} else {
			// The displayer is dropped before stopping, so player callbacks from here on find no
			// view to update.
			clearDisplayer();
			player.stop();
		}
    }

	/**
	 * 1. 清空播放完成监听，清空视频封面回调监测，清空handler
	 */
    public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24166, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24166, new Class[0], Void.TYPE);
		} else {
			// Clears listeners, the video-info callback and any pending delayed cover-hide posts;
			// the player itself is neither stopped nor released here.
			clearCompletionListeners();
			setVideoInfoCallBack(null);

			handler.removeCallbacksAndMessages(null);
		}
    }

    public long getCurrentPosition() {
		return (long) (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24167, new Class[0], Long.TYPE)?PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24167, new Class[0], Long.TYPE):player.getCurrentPosition());
	}

	/**
	 * Package-private duration read straight from the player, the same value the media controller
	 * adapter reports.
	 */
	long getDuration2() {
		return (long) (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24172, new Class[0], Long.TYPE)?PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24172, new Class[0], Long.TYPE):player.getDuration());
	}

	int getBufferPercentage2() {
		return bufferPercentage;
	}

	/**
	 * Seeks the player directly; unlike start, it needs no bound displayer and touches no UI or
	 * timing.
	 */
	public void seekTo(long l) {
		if (PatchProxy.isSupport(new Object[]{Long.valueOf(l)}, this, InVideoCore.changeQuickRedirect, false, 24168, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Long.valueOf(l)}, this, InVideoCore.changeQuickRedirect, false, 24168, new Class[]{Long.TYPE}, Void.TYPE);
		} else {
			player.seekTo(l);
		}
	}

	void setAutoResetOnComplete(boolean autoReset) {
		autoResetOnComplete = autoReset;
	}

	public void setMediaController(IMediaController mediaController) {
		if (PatchProxy.isSupport(new Object[]{mediaController}, this, InVideoCore.changeQuickRedirect, false, 24169, new Class[]{IMediaController.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{mediaController}, this, InVideoCore.changeQuickRedirect, false, 24169, new Class[]{IMediaController.class}, Void.TYPE);
		} else {
			// The previous controller is hidden before being replaced so it does not stay on
			// screen; passing null only detaches it.
			if (this.mediaController != null) {
				this.mediaController.hide();
			}
			this.mediaController = mediaController;
			if (this.mediaController != null) {
				this.mediaController.setMediaPlayer(new IMediaController.MediaPlayerControl() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void start() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24179, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24179, new Class[0], Void.TYPE);
						} else {
							// start and pause go through the singleton's own methods, so they get
							// the displayer check, button updates and duration statistics; the
							// other members read or seek the player directly.
							InVideoCore.instance.start();
						}
					}

					@Override
					public void pause() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24180, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24180, new Class[0], Void.TYPE);
						} else {
							InVideoCore.instance.pause();
						}
					}

					@Override
					public long getDuration() {
						return (long) (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24181, new Class[0], Long.TYPE)?PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24181, new Class[0], Long.TYPE):InVideoCore.this.player.getDuration());
					}

					@Override
					public long getCurrentPosition() {
						return (long) (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24182, new Class[0], Long.TYPE)?PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24182, new Class[0], Long.TYPE):InVideoCore.this.player.getCurrentPosition());
					}

					@Override
					public void seekTo(long position) {
						if (PatchProxy.isSupport(new Object[]{Long.valueOf(position)}, this, changeQuickRedirect, false, 24183, new Class[]{Long.TYPE}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{Long.valueOf(position)}, this, changeQuickRedirect, false, 24183, new Class[]{Long.TYPE}, Void.TYPE);
						} else {
							InVideoCore.this.player.seekTo(position);
						}
					}

					@Override
					public boolean isPlaying() {
						return (boolean) (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24184, new Class[0], Boolean.TYPE)?PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24184, new Class[0], Boolean.TYPE):InVideoCore.this.player.isPlaying());
					}

					@Override
					public int getBufferPercentage() {
						return (int) (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24185, new Class[0], Integer.TYPE)?PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24185, new Class[0], Integer.TYPE):InVideoCore.this.bufferPercentage);
					}

					// The controller may pause but is told that seeking backward or forward is not
					// supported.
					@Override
					public boolean canPause() {
						return true;
					}

					@Override
					public boolean canSeekBackward() {
						return false;
					}

					@Override
					public boolean canSeekForward() {
						return false;
					}
				});
			}
		}
	}

	private List<PLMediaPlayer.OnCompletionListener> completionListeners;

	/**
	 * The list is created on first add and keeps duplicates, so a listener added twice is called
	 * twice per completion.
	 */
	void addCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
		if (PatchProxy.isSupport(new Object[]{listener}, this, InVideoCore.changeQuickRedirect, false, 24170, new Class[]{PLMediaPlayer.OnCompletionListener.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{listener}, this, InVideoCore.changeQuickRedirect, false, 24170, new Class[]{PLMediaPlayer.OnCompletionListener.class}, Void.TYPE);
		} else {
			if (completionListeners == null) {
				completionListeners = new ArrayList();
			}

			completionListeners.add(listener);
		}
	}

	void clearCompletionListeners() {
		if (PatchProxy.isSupport(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24171, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, InVideoCore.changeQuickRedirect, false, 24171, new Class[0], Void.TYPE);
		} else {
			// The list object is kept for later adds; with none ever added there is nothing to
			// clear.
			if (completionListeners != null) {
				completionListeners.clear();
			}

		}
	}

	/**
	 * Receives the {width, height, extra} array on each rotation-changed event; onDestroy sets it
	 * to null.
	 */
	private InVideoCore.VideoInfoCallBack videoInfoCallBack;

	public void setVideoInfoCallBack(InVideoCore.VideoInfoCallBack callBack) {
		videoInfoCallBack = callBack;
	}

	/**
	 * Callback for the size array built in the info listener; the array is shared with the
	 * displayer and getVideoData.
	 */
	public interface VideoInfoCallBack {
		void getWidthAndHeight(int[] size);
	}
}
