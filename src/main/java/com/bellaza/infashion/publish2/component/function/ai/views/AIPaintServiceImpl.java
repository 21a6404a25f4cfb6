/*
 * Recognizes labels in a bitmap, in an image URL or in a list of URLs, checks and downloads the
 * recognition model, and validates photo sizes. A single AIPaintingHelper is created lazily by
 * whichever of recognize or downloadAIModelBackground runs first, and destroy unregisters it if it
 * exists. URL recognition blocks on an image load and refuses the main thread; the list form calls
 * it for each URL in turn. Model downloads go through ZipManager and are guarded by a volatile
 * flag that is set when a download starts and cleared when it succeeds or fails. Every method
 * first defers to a PatchProxy replacement when one is registered.
 */
package com.bellaza.infashion.publish2.component.function.ai.views;

import android.graphics.Bitmap;
import android.os.Looper;

import com.bellaza.infashion.lib.publish.bean.BeanAIRecognize;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.infashion.publish2.component.function.ai.AIPaintingHelper;
import com.bellaza.lib.in.delegate.InApplication;
import com.bellaza.lib.in.delegate.manager.ZipManager;
import com.bellaza.lib.in.service.publish2.AIPaintService;
import com.bellaza.lib.in.service.publish2.BeanRecLabel;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.service.annotation.ServiceImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

@ServiceImpl
public class AIPaintServiceImpl implements AIPaintService {

	public static ChangeQuickRedirect changeQuickRedirect;
	private AIPaintingHelper mHelper;
	/**
	 * Volatile so that a write made in a download callback is seen by later callers on any thread.
	 */
	private volatile boolean isModelDownloading = false;
	/**
	 * Bound in pixels on both sides for images loaded from a URL before recognition.
	 */
	private final static int MAX_SIZE = 640;

	@Override
	public void destroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18513, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18513, new Class[0], Void.TYPE);
		} else if (mHelper != null) {
			mHelper.unregister();
		}
	}

	/**
	 * 识别照片的入口
	 */
	@Override
	public BeanRecLabel recognize(Bitmap src) {
		// Returns null when the bitmap fails the validity check. Otherwise it copies id and score
		// from the helper's result and converts each label's id to an int, leaving labels null
		// when the helper returned none. Unlike the URL form, it does no thread check.
		BeanRecLabel beanLabel = null;
		if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 18514, new Class[]{Bitmap.class}, BeanRecLabel.class)) {
			beanLabel = (BeanRecLabel) PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 18514, new Class[]{Bitmap.class}, BeanRecLabel.class);
		} else if (BitmapUtil.checkBitmapValid(src)) {
			if (mHelper == null) {
				mHelper = new AIPaintingHelper();
			}
			beanLabel = new BeanRecLabel();
			BeanAIRecognize beanAIRecognize = mHelper.recognize(src);
			beanLabel.id = beanAIRecognize.id;
			beanLabel.score = beanAIRecognize.score;
			// An empty label list from the helper gives an empty list, not null.
			if (beanAIRecognize.labels != null) {
				beanLabel.labels = new ArrayList<>();
				for (BeanAIRecognize.Label label : beanAIRecognize.labels) {
					beanLabel.labels.add((int) label.id);
				}
			}
		}
		return beanLabel;
	}

	/**
	 * 识别图片的入口，必须在子线程调用
	 */
	@Override
	public BeanRecLabel recognize(String url) {
		// Throws on the main thread. Otherwise it returns null for an invalid image or when any
		// exception occurs while loading or recognizing, and on success returns a bean filled as
		// in the bitmap form.
		BeanRecLabel beanLabel = null;
		if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 18515, new Class[]{String.class}, BeanRecLabel.class)) {
			beanLabel = (BeanRecLabel) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 18515, new Class[]{String.class}, BeanRecLabel.class);
		} else if (isOnMainThread()) {
			throw new RuntimeException("必须在子线程调用");
		} else {
			try {

				if (mHelper == null) {
					mHelper = new AIPaintingHelper();
				}
				//下载图像
				Bitmap bitmap = GlideApp.with(InApplication.getInstance()).asBitmap().fitCenter().skipMemoryCache(true).load(url).into(MAX_SIZE, MAX_SIZE).get();

				if (BitmapUtil.checkBitmapValid(bitmap)) {
					beanLabel = new BeanRecLabel();
					BeanAIRecognize beanAIRecognize = mHelper.recognize(bitmap);
					beanLabel.id = beanAIRecognize.id;
					beanLabel.score = beanAIRecognize.score;
					if (beanAIRecognize.labels != null) {
						beanLabel.labels = new ArrayList<>();
						for (BeanAIRecognize.Label label : beanAIRecognize.labels) {
							beanLabel.labels.add((int) label.id);
						}
					}

				}
			} catch (Exception e) {
				// Network, decode and recognition errors all end here and show up only as a null
				// result.
				beanLabel = null;
			}
		}
		return beanLabel;
	}

	public boolean isOnMainThread() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18516, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18516, new Class[0], Boolean.TYPE)).booleanValue();
		} else {
			// Compares the calling thread with the main looper's thread.
			return Thread.currentThread() == Looper.getMainLooper().getThread();
		}
	}

	@Override
	public List<BeanRecLabel> recognize(List<String> urlList) {
		// Null input gives null and empty input gives an empty list. Otherwise the result has one
		// entry per URL in the same order, with null entries for URLs that failed.
		List<BeanRecLabel> beanLabelList = null;
		if (PatchProxy.isSupport(new Object[]{urlList}, this, changeQuickRedirect, false, 18517, new Class[]{List.class}, List.class)) {
			beanLabelList = (List) PatchProxy.accessDispatch(new Object[]{urlList}, this, changeQuickRedirect, false, 18517, new Class[]{List.class}, List.class);
		} else {
			if (urlList != null) {
				beanLabelList = new ArrayList<>();
				for (String url : urlList) {
					// Uses the URL form, so the whole call throws if it is made on the main
					// thread.
					BeanRecLabel beanRecLabel = recognize(url);
					beanLabelList.add(beanRecLabel);
				}
			}
		}
		return beanLabelList;
	}

	@Override
	public boolean checkModelFile() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18518, new Class[0], Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18518, new Class[0], Boolean.TYPE)).booleanValue();
		} else {
			// Delegates to the helper's static check, so it works before any helper instance
			// exists.
			return AIPaintingHelper.checkModelFile();
		}
	}

	@Override
	public void downloadAIModelBackground(final DownloadAIModelCallback callback) {
		if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, 18519, new Class[]{DownloadAIModelCallback.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, 18519, new Class[]{DownloadAIModelCallback.class}, Void.TYPE);
		} else {
			// Created here too, so a later recognize call reuses the same helper.
			if (mHelper == null) {
				mHelper = new AIPaintingHelper();
			}

			// When the model is already present or a download is running, the method returns
			// without invoking the callback at all, so callers must not wait on it in that case.
			if (!checkModelFile() && !isModelDownloading) {
				isModelDownloading = true;
				// Downloads the model archive from the helper's fixed URL and unzips it into the
				// path the helper generates.
				new ZipManager().downloadZipAndUnzipNonUICallback("", AIPaintingHelper.AI_MODEL_URL, AIPaintingHelper.generateUnZipPath(), new ZipManager.OnZipWithProgressListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onProgress(String url, float progress) {
						if (PatchProxy.isSupport(new Object[]{url, new Float(progress)}, this, changeQuickRedirect, false, 18522, new Class[]{String.class, Float.TYPE}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{url, new Float(progress)}, this, changeQuickRedirect, false, 18522, new Class[]{String.class, Float.TYPE}, Void.TYPE);
						} else if (callback != null) {
							// Progress is only forwarded; the flag stays set until success or
							// failure.
							callback.onProgress(url, progress);
						}
					}

					@Override
					public void onUnzipSuccess(String unZipPath) {
						if (PatchProxy.isSupport(new Object[]{unZipPath}, this, changeQuickRedirect, false, 18523, new Class[]{String.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{unZipPath}, this, changeQuickRedirect, false, 18523, new Class[]{String.class}, Void.TYPE);
						} else {
							// Cleared before calling back, so a caller reacting to the result can
							// start another download.
							isModelDownloading = false;
							if (callback != null) {
								callback.onSucc();
							}
						}
					}

					@Override
					public void onFail(String url, String desc) {
						if (PatchProxy.isSupport(new Object[]{url, desc}, this, changeQuickRedirect, false, 18524, new Class[]{String.class, String.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{url, desc}, this, changeQuickRedirect, false, 18524, new Class[]{String.class, String.class}, Void.TYPE);
						} else {
							// Cleared on failure too, so a later call can retry the download.
							isModelDownloading = false;
							if (callback != null) {
								callback.onFailed(desc);
							}
						}
					}
				});
			}
		}
	}

	@Override
	public boolean checkPhotoResolutionValid(int width, int height) {
		if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 18520, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 18520, new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE)).booleanValue();
		} else {
			// A photo counts as valid exactly when ContainerCalculateUtil.checkBorder returns
			// false for its size.
			return !ContainerCalculateUtil.checkBorder(width, height);
		}
	}

	@Override
	public void cleanUnValidModelFile() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18521, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18521, new Class[0], Void.TYPE);
		} else {
			// Deciding which model files to remove is left entirely to the helper.
			AIPaintingHelper.cleanUnValidModelFile();
		}
	}
}
