/*
 * Uploads a batch of story photos on one background thread. For each photo it takes an upload
 * credential from a TokenFetcher, builds a BeanQiniu or BeanUpyun for the channel that credential
 * names, and passes the whole list to UploadController. Results come back through mUploadListener,
 * which finds the BeanPhoto with the same idOne in mBeanPhotos, fills in its channel, key, hash
 * and status, and passes it to StoryHelper.updateImage. It then reports the outcome to a stats
 * endpoint chosen by channel. If a credential cannot be obtained, the worker stops and posts
 * CODE_ERROR to UIHandler, which calls StoryHelper.setNetworkError.
 */
package com.bellaza.infashion.lib.publish.story;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.thirdpart.upload.abstracts.BeanUploadInfo;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanQiniu;
import com.bellaza.infashion.lib.thirdpart.upload.concrete.bean.BeanUpyun;
import com.bellaza.infashion.lib.thirdpart.upload.impl.UploadListener;
import com.bellaza.infashion.lib.upload.UploadController;
import com.bellaza.infashion.lib.upload.bean.Bean_Key;
import com.bellaza.infashion.lib.upload.token.TokenFetcher;
import com.bellaza.infashion.lib.util.LoginStatusUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 上传story
 */
public class UploadStory {

	public static final String TAG = "UploadStory";
	/**
	 * Checked by the PatchProxy guard at the top of each method: when the guard reports support,
	 * the call goes through accessDispatch and the method's own body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * A single-thread executor, so batches from successive launchStory calls are processed one
	 * after another in submission order.
	 */
	private ExecutorService mExecutorService;

	public static final int CODE_ERROR = 1;
	public static final String ERROR_TAG = "adrian:";

	private Context mContext;
	private TokenFetcher mTokenFetcher;
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that constructs UploadStory; the worker thread uses it to hand CODE_ERROR back to that
	 * thread.
	 */
	private UIHandler mUIHandler = new UIHandler();

	public UploadStory(Context context) {

		if (mExecutorService == null) {
			this.mExecutorService = Executors.newSingleThreadExecutor();
		} else {
			if (mExecutorService.isShutdown()) {
				mExecutorService = Executors.newSingleThreadExecutor();
			}
		}
		this.mContext = context;
		// Upload credentials are requested from the getuploadtoken path on Constants.Link.HOST.
		mTokenFetcher = new TokenFetcher(mContext, Constants.Link.HOST, "client/publish/getuploadtoken");
	}

	/**
	 * Shared between launchStory, which appends to it, and the upload listener, which searches it
	 * by idOne; this class only adds to it, so earlier batches stay searchable.
	 */
	public List<BeanPhoto> mBeanPhotos = new ArrayList<BeanPhoto>();

	public void launchStory(List<BeanPhoto> beanPhotos) {

		if (PatchProxy.isSupport(new Object[] {beanPhotos}, this, changeQuickRedirect, false, 11204, new Class[] {List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {beanPhotos}, this, changeQuickRedirect, false, 11204, new Class[] {List.class}, void.class);
			return;
		}

		// Photos are recorded here before the work is queued, so a completion callback can always
		// find its BeanPhoto.
		mBeanPhotos.addAll(beanPhotos);
		
		Runnable runnable = new Runnable() {
			public ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11207, new Class[0], void.class)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11207, new Class[0], void.class);
					return;
				}

				// The worker iterates the list passed in, not mBeanPhotos.
				int len = beanPhotos.size();
				List<BeanUploadInfo> beanUploadInfos = new ArrayList<BeanUploadInfo>();
				int count = len;
				for (int i = 0; i < len; ++i) {
					BeanPhoto beanPhoto = beanPhotos.get(i);
					// count is the number of photos still without a credential, capped at 100 for
					// take(). For 250 photos the first 151 calls ask for 100, then 99, 98, and the
					// last call asks for 1.
					int lenCount = count > 100 ? 100 : count;
					Bean_Key bean_Key = mTokenFetcher.take(lenCount);
					count--;

					//如果返回Adrian,则认些token没有拿到
					if ("Adrian".equals(bean_Key.key)) {
						// Returning here abandons the whole batch: the infos built so far never
						// reach UploadController.
						mUIHandler.sendEmptyMessage(CODE_ERROR);
						return;
					}

					BeanUploadInfo beanUploadInfo = null;

					// The credential's channel decides the upload bean; any channel other than
					// qiniu or upyun leaves beanUploadInfo null, and the photo is dropped at the
					// null check below.
					if ("qiniu".equals(bean_Key.channel)) {
						beanUploadInfo = new BeanQiniu();
						// Both branches attach the same listener, so every completion in this
						// batch goes to mUploadListener.
						beanUploadInfo.uploadListener = mUploadListener;
						beanUploadInfo.channel = "qiniu";
						if (beanPhoto.data != null) {
							((BeanQiniu) beanUploadInfo).data = beanPhoto.data;
						}
						beanUploadInfo.originPath = beanPhoto.filePath;
						((BeanQiniu) beanUploadInfo).key = bean_Key.key;
						((BeanQiniu) beanUploadInfo).token = bean_Key.token;
						((BeanQiniu) beanUploadInfo).expiration = bean_Key.expiration;
					} else if ("upyun".equals(bean_Key.channel)) {
						beanUploadInfo = new BeanUpyun();
						beanUploadInfo.uploadListener = mUploadListener;
						beanUploadInfo.channel = "upyun";
						beanUploadInfo.originPath = beanPhoto.filePath;
						((BeanUpyun) beanUploadInfo).signature = bean_Key.signature;
						((BeanUpyun) beanUploadInfo).policy = bean_Key.policy;
						((BeanUpyun) beanUploadInfo).bucket = bean_Key.bucket;
						((BeanUpyun) beanUploadInfo).expiration = bean_Key.expiration;
					}
					
					if (beanUploadInfo != null) {
						// idOne is the only link back to the BeanPhoto when the upload completes.
						beanUploadInfo.idOne = beanPhoto.idOne;
						beanUploadInfos.add(beanUploadInfo);
					}
				}
				// Called once, after the loop, with every bean built for the batch.
				UploadController.getInstance().addStory(beanUploadInfos);
			}
		};
		// When the executor is shut down, nothing is queued, but the photos stay in mBeanPhotos.
		if (!mExecutorService.isShutdown()) {
			mExecutorService.execute(runnable);			
		}
	}

	/**
	 * Linear scan that returns the first photo with a matching idOne, or null when none matches.
	 */
	private BeanPhoto getChosenOne(long idOne) {
		if (PatchProxy.isSupport(new Object[] {new Long(idOne)}, this, changeQuickRedirect, false, 11205, new Class[] {long.class}, BeanPhoto.class)) {
			return (BeanPhoto) PatchProxy.accessDispatch(new Object[] {new Long(idOne)}, this, changeQuickRedirect, false, 11205, new Class[] {long.class}, BeanPhoto.class);
		}

		if (mBeanPhotos != null) {
			int size = mBeanPhotos.size();
			for (int i = 0; i < size; ++i) {
				BeanPhoto beanPhoto = mBeanPhotos.get(i);
				if (beanPhoto.idOne == idOne) {
					return beanPhoto;
				}
			}
		}

		return null;
	}

	/**
	 * Handles only CODE_ERROR, by putting StoryHelper into its network-error state.
	 */
	private static class UIHandler extends Handler {
		public static ChangeQuickRedirect changeQuickRedirect;

		public UIHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[] {msg}, this, changeQuickRedirect, false, 11210, new Class[] {Message.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {msg}, this, changeQuickRedirect, false, 11210, new Class[] {Message.class}, void.class);
				return;
			}

			// Any other message code is ignored.
			switch (msg.what) {
				case CODE_ERROR:
					StoryHelper.getInstance().setNetworkError();
					break;
			}
		}
	}

	UploadListener mUploadListener = new UploadListener() {
		public ChangeQuickRedirect changeQuickRedirect;

		// Progress updates are ignored.
		@Override public void onProgress(double progress) {

		}

		@Override
		public void onComplete(BeanUploadInfo beanUploadInfo) {
			if (PatchProxy.isSupport(new Object[] {beanUploadInfo}, this, changeQuickRedirect, false, 11208, new Class[] {BeanUploadInfo.class}, void.class)) {
				PatchProxy.accessDispatch(new Object[] {beanUploadInfo}, this, changeQuickRedirect, false, 11208, new Class[] {BeanUploadInfo.class}, void.class);
				return;
			}

			// May be null when idOne matches no stored photo; in that case only the logging below
			// runs, with picType left at "com".
			BeanPhoto beanPhoto = getChosenOne(beanUploadInfo.idOne);

			String picType = "com";
			if (beanPhoto != null) {
				beanPhoto.channel = beanUploadInfo.channel;
				if ("qiniu".equals(beanUploadInfo.channel)) {
					beanPhoto.key = ((BeanQiniu) beanUploadInfo).key;
					beanPhoto.hash = ((BeanQiniu) beanUploadInfo).hash;
				} else if ("upyun".equals(beanUploadInfo.channel)) {
					beanPhoto.key = ((BeanUpyun) beanUploadInfo).key;
					beanPhoto.hash = ((BeanUpyun) beanUploadInfo).hash;
				}

				// Result code maps to photo status: 200 gives 2001, -3 or -6 gives 2003 and an
				// extra CODE_INVALID log line, and any other code gives 2002.
				if (200 == beanUploadInfo.code) {
					beanPhoto.status = 2001;
				} else if (-3 == beanUploadInfo.code || -6 == beanUploadInfo.code) {
					beanPhoto.status = 2003;
					LogRecorder.instance().recordWidthTime("CODE_INVALID\n" + beanUploadInfo.info);
				} else {
					beanPhoto.status = 2002;
				}
				StoryHelper.getInstance().updateImage(beanPhoto);
				// level 1 gives "com", 2 gives "hd" and 3 gives "bak"; any other level keeps the
				// default "com".
				switch (beanPhoto.level) {
					case 1:
						picType = "com";
						break;
					case 2:
						picType = "hd";
						break;
					case 3:
						picType = "bak";
						break;
				}
			}

			// Every non-200 result is written to the local log together with its idOne and file
			// path.
			if (200 != beanUploadInfo.code) {
				LogRecorder.instance().recordWidthTime("upload failed\n" + beanUploadInfo.info +
						"\nidOne: " + beanUploadInfo.idOne +
						"\nfilePath: " + beanUploadInfo.originPath);
			}
			// qiniu results are reported to HOST and upyun results to HOST_STATS1; any other
			// channel sends no report.
			if ("qiniu".equals(beanUploadInfo.channel)) {
				uploadLog(Constants.Link.HOST, "onepiece/qiniuuploadlog.html", beanUploadInfo.code, beanUploadInfo.duration, beanUploadInfo.info, picType, beanUploadInfo.originPath);
			} else if ("upyun".equals(beanUploadInfo.channel)) {
				uploadLog(Constants.Link.HOST_STATS1, "onepiece/upyunuploadlog.html", beanUploadInfo.code, beanUploadInfo.duration, beanUploadInfo.info, picType, beanUploadInfo.originPath);
			}
		}

		@Override
		public boolean isCanceled() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11209, new Class[0], boolean.class)) {
				return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11209, new Class[0], boolean.class);
			}

			// Uploads are reported as cancelled whenever the user is not logged in.
			if (!LoginStatusUtil.isLogin(mContext)) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Builds one stats request to host plus method, tagged with from=story, carrying the result
	 * code, duration, error text and picture type.
	 */
	private void uploadLog(String host, String method, int code, double duration, String error, String picType, String filePath) {
		if (PatchProxy.isSupport(new Object[] {host, method, new Integer(code), new Double(duration), error, picType, filePath}, this, changeQuickRedirect, false, 11206, new Class[] {String.class, String.class, int.class, double.class, String.class, String.class, String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[] {host, method, new Integer(code), new Double(duration), error, picType, filePath}, this, changeQuickRedirect, false, 11206, new Class[] {String.class, String.class, int.class, double.class, String.class, String.class, String.class}, void.class);
			return;
		}

		HttpLauncher launcher = new HttpLauncher(BaseApplication.getInstance(), 0, host, method);
		launcher.setClientType(1);
		launcher.putParam("code", String.valueOf(code));
		launcher.putParam("consuming", String.valueOf(duration));
		launcher.putParam("error", error);
		launcher.putParam("type", picType);
		launcher.putParam("from", "story");
		// 本地文件错误时附带文件路径
		if (-6 == code) {
			launcher.putParam("local", "path: " + filePath);
		}
		launcher.excute();
	}

}
