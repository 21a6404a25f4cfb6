/*
 * Downloads music files by URL into a cache folder and stores the music list as JSON. download
 * registers a weakly held callback per URL on a main-looper UIHandler, then either reports
 * completion at once when the done file exists or runs SingleFileDownloader into a downloading
 * file and renames it to the done path on success. Every status change becomes a Message whose
 * what is a STATUS constant and whose obj is the URL; UIHandler forwards it to the callback and
 * drops the registration after DOWNLOADED or FAIL. checkDownloaded and getStatus read state only
 * from the done file's existence.
 */
package com.bellaza.infashion.edit.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.SingleFileDownloader;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MusicMananger {
    /**
     * When PatchProxy.isSupport accepts a call for changeQuickRedirect, the guarded method hands
     * its arguments to PatchProxy.accessDispatch and returns that result instead of running its
     * own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect; 

	/**
	 * These values serve as Message.what and as the status passed to Callback.onStatus; getStatus
	 * only ever returns STATUS_INIT or STATUS_DOWNLOADED.
	 */
	public static final int STATUS_INIT = 0;
	public static final int STATUS_DOWNLOADING = 1;
	public static final int STATUS_DOWNLOADED = 2;
	public static final int STATUS_FAIL = 3;

	private static MusicMananger sInstance;
	private final ExecutorService mExecutorService;
	/**
	 * Bound to the main looper, so every callback runs on the main thread.
	 */
	private final UIHandler mUIHandler;
	private final Context mContext;
	/**
	 * Holds the serialised music list under KEY_MUSIC_LIST_STORE in the store named
	 * music_list_store.
	 */
	private final SharePreferenceStore mMusicListStore;

	private static final String NAME_MUSIC_LIST_STORE_FILE = "music_list_store";
	private static final String KEY_MUSIC_LIST_STORE = "key_music_list_store";
	/**
	 * The two prefixes keep a partial and a finished file for the same URL apart in one folder;
	 * only the rename to the done name makes checkDownloaded true.
	 */
	private static final String PREFIX_DOWNALODING = "downloading";
	private static final String PREFIX_DONE = "done";

	private MusicMananger(Context context) {
		mContext = context;
		mExecutorService = Executors.newSingleThreadExecutor();
		mUIHandler = new UIHandler(Looper.getMainLooper());
		mMusicListStore = new SharePreferenceStore(context, NAME_MUSIC_LIST_STORE_FILE);
	}

	/**
	 * Creates the instance once under the class lock, always from the application context, so the
	 * singleton does not keep an Activity alive; later context arguments are ignored.
	 */
	public static MusicMananger getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 8177, new Class[]{Context.class}, MusicMananger.class)) {
            return (MusicMananger) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 8177, new Class[]{Context.class}, MusicMananger.class);
        }
		if (sInstance == null) {
			synchronized (MusicMananger.class) {
				if (sInstance == null) {
					sInstance = new MusicMananger(context.getApplicationContext());
				}
			}
		}
		return sInstance;
	}

	/**
	 * A null URL throws NullPointerException. A second call for the same URL replaces the first
	 * call's callback, since registrations are keyed by URL.
	 */
	public void download(final String url, Callback callback) {
        if (PatchProxy.isSupport(new Object[]{url, callback}, this, changeQuickRedirect, false, 8178, new Class[]{String.class, Callback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, callback}, this, changeQuickRedirect, false, 8178, new Class[]{String.class, Callback.class}, Void.TYPE);
            return;
        }
		if (url == null) {
			throw new NullPointerException("music download url should not null ！");
		}
		// Registration comes before the done check so that even an immediate result is delivered,
		// through the handler and so asynchronously on the main thread.
		mUIHandler.registerCallback(url, callback);
		if (checkDownloaded(url)) {
			// 已下载直接返回
			sendDonwloadedMessage(url);
			return;
		}

		// The task is posted to mUIHandler, so it starts on the main thread after download
		// returns.
		Runnable downloadTask = new Runnable() {
			public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8189, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8189, new Class[0], Void.TYPE);
                    return;
                }
				final String ingPath = generateDownloadingPath(url);

				SingleFileDownloader finalDownloader = new SingleFileDownloader(mContext);
				// The URL serves as both id and source; the callbacks ignore the id and report
				// against the captured url.
				finalDownloader.download(url, url, ingPath, new SingleFileDownloader.OnResultObserver() {
					public void onProgress(String id, float progress) {
                        if (PatchProxy.isSupport(new Object[]{id, new Float(progress)}, this, changeQuickRedirect, false, 8190, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id, new Float(progress)}, this, changeQuickRedirect, false, 8190, new Class[]{String.class, Float.TYPE}, Void.TYPE);
                            return;
                        }
						// Fractional progress is truncated, so 42.9 is reported as 42; its scale
						// is whatever SingleFileDownloader passes.
						sendDonwloadingMessage(url, (int) progress);
					}

					public void onFailed(String id) {
                        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 8191, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 8191, new Class[]{String.class}, Void.TYPE);
                            return;
                        }
						sendFailMessage(url);
					}

					public void onSuccess(String id) {
                        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 8192, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 8192, new Class[]{String.class}, Void.TYPE);
                            return;
                        }
						File ingFile = new File(ingPath);
						String targetFileName = generateDonePath(url);
						File targetFile = new File(targetFileName);
						// Only a successful rename counts as downloaded; if it fails, FAIL is sent
						// instead.
						if (ingFile.renameTo(targetFile)) {
							sendDonwloadedMessage(url);
						} else {
							sendFailMessage(url);
						}
					}
				});
				sendDonwloadingMessage(url, 0);
			}
		};
		mUIHandler.post(downloadTask);
		// Gives the caller a DOWNLOADING status with progress 0 right away; the task sends another
		// once it has started the downloader.
		sendDonwloadingMessage(url, 0);
	}

	public boolean checkDownloaded(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 8179, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 8179, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
		String doneFileName = generateDonePath(url);
		File doneFile = new File(doneFileName);
		// A partial downloading file does not count, and neither does a directory at the done
		// path.
		return doneFile.isFile();
	}

	/**
	 * Replaces any previously stored list and always returns true.
	 */
	public boolean saveMusicList(List<MusicInfo> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 8180, new Class[]{List.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 8180, new Class[]{List.class}, Boolean.TYPE)).booleanValue();
        }
		String musicListJson = JSON.toJSONString(list);
		mMusicListStore.putString(KEY_MUSIC_LIST_STORE, musicListJson);
		return true;
	}

	public List<MusicInfo> loadMusicList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8181, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8181, new Class[0], List.class);
        }
		List<MusicInfo> musicList = null;
		// The sentinel "DEFAULT" marks that nothing has been saved yet.
		String muiscListJson = mMusicListStore.getString(KEY_MUSIC_LIST_STORE, "DEFAULT");
		if (!muiscListJson.equals("DEFAULT")) {
			musicList = JSON.parseArray(muiscListJson, MusicInfo.class);
		}
		// A null parse result becomes an empty list, so before the first save callers get an empty
		// ArrayList, never null.
		if (musicList == null) {
			musicList = new ArrayList<MusicInfo>();
		}
		return musicList;
	}

	public static int getStatus(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 8182, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 8182, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
		// Static and stateless: it sees only the done file, so an in-progress or failed download
		// reads as STATUS_INIT.
		String doneFileName = generateDonePath(url);
		File doneFile = new File(doneFileName);
		return doneFile.isFile() ? STATUS_DOWNLOADED : STATUS_INIT;
	}

	private static String generateDownloadingPath(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 8183, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 8183, new Class[]{String.class}, String.class);
        }
		// Both paths share the cache folder and the URL-derived name from
		// ImageUtils.getPasterMd5NameFromUrl and differ only in prefix, giving downloading_<name>
		// here and done_<name> below.
		return InFolder.FOLDER_VIDEO_MUSIC_CACHE + File.separator + PREFIX_DOWNALODING + "_" + ImageUtils.getPasterMd5NameFromUrl(url, "", "");
	}

	public static String generateDonePath(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, null, changeQuickRedirect, true, 8184, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, null, changeQuickRedirect, true, 8184, new Class[]{String.class}, String.class);
        }
		return InFolder.FOLDER_VIDEO_MUSIC_CACHE + File.separator + PREFIX_DONE + "_" + ImageUtils.getPasterMd5NameFromUrl(url, "", "");
	}

	public static String generateMuiscListStorePath() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8185, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8185, new Class[0], String.class);
        }
		return InFolder.FOLDER_VIDEO_MUSIC_CACHE + File.separator + "music_store_file";
	}

	private void sendDonwloadedMessage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 8186, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 8186, new Class[]{String.class}, Void.TYPE);
            return;
        }
		Message message = Message.obtain();
		message.what = MusicMananger.STATUS_DOWNLOADED;
		message.obj = url;
		mUIHandler.sendMessage(message);
	}

	private void sendDonwloadingMessage(String url, int progress) {
        if (PatchProxy.isSupport(new Object[]{url, new Integer(progress)}, this, changeQuickRedirect, false, 8187, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, new Integer(progress)}, this, changeQuickRedirect, false, 8187, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
		Message message = Message.obtain();
		message.what = MusicMananger.STATUS_DOWNLOADING;
		// arg1 carries the progress, which handleMessage passes on as the callback's extra.
		message.arg1 = progress;
		message.obj = url;
		mUIHandler.sendMessage(message);
	}

	private void sendFailMessage(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 8188, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 8188, new Class[]{String.class}, Void.TYPE);
            return;
        }
		Message message = Message.obtain();
		message.what = MusicMananger.STATUS_FAIL;
		message.obj = url;
		mUIHandler.sendMessage(message);
	}

	public interface Callback {

		/**
		 * status is one of the STATUS constants; extra is the progress for STATUS_DOWNLOADING and
		 * 0 for STATUS_DOWNLOADED and STATUS_FAIL.
		 */
		void onStatus(String url, int status, Object extra);

	}

	private static class UIHandler extends Handler {
        public static ChangeQuickRedirect changeQuickRedirect; 

		/**
		 * Weak references keep a pending download from holding its callback's owner alive; once
		 * collected, messages for that URL are dropped, though terminal ones still remove the
		 * entry.
		 */
		HashMap<String, WeakReference<MusicMananger.Callback>> callbackMap = new HashMap<String, WeakReference<MusicMananger.Callback>>();

		public UIHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 8193, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 8193, new Class[]{Message.class}, Void.TYPE);
                return;
            }
			// A message whose URL has no live registration changes nothing beyond the removal on
			// terminal statuses.
			String url = (String) msg.obj;
			WeakReference<MusicMananger.Callback> weakRef = callbackMap.get(url);
			MusicMananger.Callback callback = null;
			if (weakRef != null) {
				callback = weakRef.get();
			}

			switch (msg.what) {
			case MusicMananger.STATUS_DOWNLOADED:
				if (callback != null) {
					callback.onStatus(url, MusicMananger.STATUS_DOWNLOADED, 0);
				}
				// Removal after a terminal status means any later message for this URL finds no
				// callback until download registers one again.
				unregisterCallback(url);
				break;
			case MusicMananger.STATUS_FAIL:
				if (callback != null) {
					callback.onStatus(url, MusicMananger.STATUS_FAIL, 0);
				}
				unregisterCallback(url);
				break;
			case MusicMananger.STATUS_DOWNLOADING:
				int ratio = msg.arg1;
				if (callback != null) {
					callback.onStatus(url, MusicMananger.STATUS_DOWNLOADING, ratio);
				}
				// Progress messages leave the registration in place for the messages that follow.
				break;
			}
		}

		public void registerCallback(String url, MusicMananger.Callback callback) {
            if (PatchProxy.isSupport(new Object[]{url, callback}, this, changeQuickRedirect, false, 8194, new Class[]{String.class, MusicMananger.Callback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url, callback}, this, changeQuickRedirect, false, 8194, new Class[]{String.class, MusicMananger.Callback.class}, Void.TYPE);
                return;
            }
			WeakReference<MusicMananger.Callback> weakRef = new WeakReference<MusicMananger.Callback>(callback);
			callbackMap.put(url, weakRef);
		}

		public void unregisterCallback(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 8195, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 8195, new Class[]{String.class}, Void.TYPE);
                return;
            }
			callbackMap.remove(url);
		}
	}

}
