package com.bellaza.app.component.webview;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.bellaza.app.component.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.BeanBaseAccountBind;
import com.bellaza.infashion.lib.busevent.GoToDownPicEvent;
import com.bellaza.infashion.lib.busevent.GoToDownVidEvent;
import com.bellaza.infashion.lib.busevent.RefreshWebviewEvent;
import com.bellaza.infashion.lib.busevent.ReloadWebViewEvent;
import com.bellaza.infashion.lib.busevent.WebViewFinishEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.support.LoginSupport;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.router.RouterPath;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "component/browser")
public class BrowserForNativeActivity extends BaseActivity implements
        View.OnClickListener, IHandleData {
	private static final String TAG = BrowserForNativeActivity.class
			.getSimpleName();
	private WebView webView;
	private View rootView;
	private String defaultText = "";
	private String currentUrl;
	private ProgressDialog progressDialog;
	private LoginSupport loginSupport;
	private boolean needRefresh = false;
	private TextView titleView2;
	private String cachedUrl;
	private String lastTitle;
	private String extraData;
	private ImageView imageView;
	private LinearLayout toolbarLayout;
	private View errorView;
	private ValueCallback<Uri> fileCallback;
	private boolean downloading;

	// ****************** event handler ****************** //
	@Override
	public void handleFalure(String data, int type) {
		// Skip the toast once the activity is finishing.
		if (isFinishing()) {
			return;
		}
		if (type == InPlatform.QQ.ordinal()
				|| type == InPlatform.SINA.ordinal()
				|| type != InPlatform.WEIXIN.ordinal()) {
		}
		ToastUtil.showTextLong(this, data);
	}

	/**
	 * 保存图片
	 */
	private void savePhoto() {
		if (TextUtils.isEmpty(defaultText)) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} else {
			if (defaultText.startsWith("http")) {
				// Remote URLs go through downloadMedia after a fixed 2000 ms delay. Anything else
				// is treated as inline data and written by SavePhotoTask.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						downloadMedia();
					}
				}, 2000);
			} else {
				final String mImagePath = InFolder.getPhotoDownloadPath();

				File fileDir = new File(InFolder.FOLDER_PHOTO_DOWNLOAD);
				if (!fileDir.exists()) {
					fileDir.mkdirs();
				}

				new SavePhotoTask(mImagePath).execute();
			}
		}
	}

	public void buildUrl(StringBuilder url, String paramName, String paramValue,
			boolean isFirst) {
		try {
			// A null or empty value appends nothing, so the next call's isFirst must still match.
			// Example: ("id", "a b", true) appends "?id=a+b".
			if (!TextUtils.isEmpty(paramValue)) {
				String encodeValue = URLEncoder.encode(paramValue, "utf-8");
				if (isFirst) {
					url.append("?");
					url.append(paramName).append("=");
					url.append(encodeValue);
				} else {
					url.append("&");
					url.append(paramName).append("=");
					url.append(encodeValue);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(WebViewFinishEvent event) {
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(RefreshWebviewEvent event) {
		// Status 0 opens the upload dialog, 1 reports success and reloads, and 3 reports failure.
		// Other values are ignored.
		switch (event.status) {
		case 0:
			progressDialog = ProgressDialog.show(this, "提示", "正在上传...");
			progressDialog.setCancelable(true);
			break;
		case 1:
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(this, "操作成功", Toast.LENGTH_LONG).show();
			// Without a current URL the page is simply reloaded. Otherwise HtmlCore regenerates
			// the URL and the result is loaded.
			if (TextUtils.isEmpty(currentUrl)) {
				reloadPage();
			} else {
				StringBuilder publicParamUrl = new StringBuilder();
				new HtmlCore(this, currentUrl, new HtmlCore.OnUrlGeneratedListener() {
					@Override
					public void onGenerated(boolean success, String data) {
						webView.loadUrl(data);
					}
				}).generateUrl();
			}
			break;
		case 3:
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Toast.makeText(this, "上传失败: " + event.reason.toString(), Toast.LENGTH_LONG)
					.show();
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ReloadWebViewEvent event) {
		// This only sets the flag and does not reload anything here.
		needRefresh = true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GoToDownPicEvent event) {
		// The downloading flag drops download requests while one is running. In this class it is
		// cleared only in downloadMedia's onFailed and onSuccess callbacks.
		if (downloading) {
			return;
		}
		startImageDownload();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GoToDownVidEvent event) {
		if (downloading) {
			return;
		}
		startVideoDownload();
	}

	// 让页面通过 window.client.getDownUrl 回传下载地址
	private void startImageDownload() {
		// Set the flag before asking the page for the URL. A second event arriving before the page
		// answers is then ignored.
		downloading = true;
		progressDialog = ProgressDialog.show(this, "提示", "正在下载...");
		webView.loadUrl("javascript:window.client.getDownUrl("
				+ buildElementValueScript("downloadPictureUrl") + ")");
	}

	private void startVideoDownload() {
		downloading = true;
		progressDialog = ProgressDialog.show(this, "提示", "正在下载...");
		webView.loadUrl("javascript:window.client.getDownUrl("
				+ buildElementValueScript("downloadVideoUrl") + ")");
	}

	/**
	 * 保存图片到文件
	 */
	private boolean saveBitmap(Bitmap bmp, File file) {
		// A null bitmap writes nothing and returns false. True is returned only after compress and
		// flush finish without throwing.
		if (bmp != null) {
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(file);
				// JPEG at quality 100.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				fOut.flush();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fOut != null) {
					try {
						fOut.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return false;
	}

	/**
	 * 解码 "前缀,Base64数据" 格式的图片数据
	 */
	private Bitmap decodeBase64Image() {
		Bitmap photoBitmap = null;

		String[] sArray = defaultText.split(",");

		// Only data with exactly one comma (a prefix and a Base64 body) is decoded. Data with no
		// comma or with extra commas yields null, as does a decode error.
		if (sArray != null && sArray.length == 2) {
			try {
				Log.e(TAG, "4: " + System.currentTimeMillis());
				byte[] encodeByte = Base64.decode(sArray[1], Base64.DEFAULT);
				photoBitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
						encodeByte.length);
				Log.e(TAG, "5: " + System.currentTimeMillis());
			} catch (Exception ex) {
				Log.e(TAG, "6: " + System.currentTimeMillis());

				ex.printStackTrace();
			}
		}

		return photoBitmap;
	}

	/**
	 * 下载图片或视频
	 */
	private void downloadMedia() {
		if (TextUtils.isEmpty(defaultText)) {
			return;
		}
		// The type is guessed from the URL's name. Unknown or missing extensions give null, and
		// the file is saved as an image.
		String contentType = URLConnection.guessContentTypeFromName(defaultText);
		boolean isVideo = false;
		if (contentType != null && contentType.startsWith("video")) {
			isVideo = true;
		}
		Uri uri = Uri.parse(defaultText);
		String fileName = uri.getLastPathSegment();

		// The extension is the text after the last dot of the last path segment, e.g.
		// "a/clip.v1.mp4" gives ".mp4". A segment with no dot keeps ".jpg".
		String extension = ".jpg";
		if (!TextUtils.isEmpty(fileName)) {
			String[] split = fileName.split("\\.");
			if (split.length > 1) {
				extension = "." + split[split.length - 1];
			}
		}

		// The timestamp has the form yyyyMMdd_HHmmss, 15 characters, so two videos saved in the
		// same second get the same name.
		String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
				.format(new Date());
		final StringBuilder path = new StringBuilder();
		if (isVideo) {
			path.append(InFolder.FOLDER_IN_SAVE_VIDEO)
					.append(File.separator).append("VID_").append(timestamp)
					.append(extension);
		} else {
			path.append(InFolder.getPhotoDownloadPath(extension));
		}
		File file = new File(InFolder.FOLDER_PHOTO_DOWNLOAD);
		if (!file.exists()) {
			file.mkdirs();
		}
		List<BatchFileDownLoader.DownloadItem> downloadList = new ArrayList<>();
		downloadList.add(new BatchFileDownLoader.DownloadItem("1", defaultText, path.toString()));
		BatchFileDownLoader downloader = new BatchFileDownLoader();
		downloader.download(this, downloadList);
		// Final copy so the anonymous listener can read the media type.
		final boolean videoFlag = isVideo;
		downloader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
			@Override
			public void onProgress(int value) {
				Log.e(TAG, "progress: " + value);
			}

			@Override
			public void onFailed(List<BatchFileDownLoader.DownloadItem> failedItems) {
				toastShort("下载失败");
				// A failed download removes whatever was written at the target path.
				FileUtil.delete(path.toString());
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				downloading = false;
			}

			@Override
			public void onSuccess() {
				toastShort("下载成功");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				if (videoFlag) {
					// Successful files are registered with the system media database, video or
					// image as detected above.
					SystemDBUtil.insertVideoMediaDB(
							BrowserForNativeActivity.this, path.toString());
				} else {
					SystemDBUtil.insertMediaDB(BrowserForNativeActivity.this,
							path.toString());
				}
				downloading = false;
			}
		});
	}

	private void bindSina() {
		// Each bind call creates a new LoginSupport and replaces the previous one in the field.
		loginSupport = new LoginSupport();
		loginSupport.init(this);
		loginSupport.sinaLogin(this);

	}

	public void GoToBindQQ() {
		loginSupport = new LoginSupport();
		loginSupport.init(this);
		loginSupport.qqLogin(this);
	}

	public void GoToBindWX() {
		loginSupport = new LoginSupport();
		loginSupport.init(this);
		loginSupport.wexinLogin(this);

	}

	private void bindAccount(int type, String openId, String accessToken,
			String expiresIn, String userInfo) {
		Log.e(TAG, "doBinding");

		HttpLauncher launcher = new HttpLauncher(this, 1,
				Constants.Link.HOST, "client/account/bind");
		// The platform type is sent as a decimal string.
		launcher.putParam("type", "" + type, true);
		launcher.putParam("open_id", openId, true);
		launcher.putParam("access_token", accessToken, true);
		launcher.putParam("expires_in", expiresIn, true);
		// user_info is sent only when non-empty, with a different final flag from the other
		// parameters.
		if (!TextUtils.isEmpty(userInfo)) {
			launcher.putParam("user_info", userInfo, false);
		}
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object obj) {
				BeanBaseAccountBind response = (BeanBaseAccountBind) obj;
				Log.e("BeanBaseAccountBind:", "success" + response.toString());
				if (response.succ) {
					Toast.makeText(BrowserForNativeActivity.this, R.string.bussiness_bind_success, Toast.LENGTH_SHORT).show();
					reloadPage();
					Log.e("BeanBaseAccountBind", "绑定成功:");
				} else {
					Log.e("BeanBaseAccountBind", "绑定失败:");
					if (!TextUtils.isEmpty(response.code)) {
						// Code "20123" gets its own hint. Other codes show the server message if
						// there is one. An empty code shows no toast at all.
						if (response.code.equals("20123")) {
							Toast.makeText(BrowserForNativeActivity.this, R.string.bussiness_account_bind_error_hint, Toast.LENGTH_SHORT).show();
							Log.e("BeanBaseAccountBind", "绑定shibai20123:");
						} else if (!TextUtils.isEmpty(response.msg)) {
							Toast.makeText(BrowserForNativeActivity.this, response.msg, Toast.LENGTH_SHORT).show();
							Log.e("BeanBaseAccountBind", "绑定shiabai:");
						}
					}
				}
			}

			@Override
			public void doFailure(int errorType, String throwableInfo) {
				Log.e("BeanBaseAccountBind:", "failed" + throwableInfo);
				Toast.makeText(BrowserForNativeActivity.this, R.string.bussiness_bind_failed, Toast.LENGTH_SHORT).show();
			}
		});

		launcher.excute(BeanBaseAccountBind.class);
	}

}
