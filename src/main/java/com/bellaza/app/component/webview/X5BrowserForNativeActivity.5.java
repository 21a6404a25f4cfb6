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
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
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

/**
 * WebView screen that serves native requests from the page: media download, account binding and
 * reload or finish events. It receives login results through IHandleData.
 */
public class X5BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {

    private static final String TAG = X5BrowserForNativeActivity.class.getSimpleName();

    private ImageView imageView;

    private WebView webView;

    private View contentView;

    private ValueCallback<Uri> filePathCallback2;
    private View contentView2;
    private TextView titleView2;
    private String currentTitle2;

    private String extraString;

    /**
     * Guards against overlapping downloads. It is set when a picture or video download is
     * requested and cleared in the download listener's onFailed and onSuccess.
     */
    private boolean downloading;

    private String cachedTitle;

    private LinearLayout container;

    private LoginSupport loginSupport;

    private ProgressDialog progressDialog;

    private String downUrl = "";

    private String fileName;

    @Override
    public void handleFalure(String message, int type) {
        // Login results that arrive after finish() has started are dropped, so no toast appears on
        // a closing screen.
        if (isFinishing())
            return;
        if (type == InPlatform.QQ.ordinal()) {//qq登录失败
        } else if (type == InPlatform.SINA.ordinal()) { //新浪登录失败
        } else if (type == InPlatform.WEIXIN.ordinal()) { //微信登录失败
        }
        // Every platform gets the same toast, because the per-platform branches above are empty.
        ToastUtil.showTextLong(this, message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewFinishEvent event) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshWebviewEvent event) {
        // Status 0 opens the upload dialog, 1 is success and 3 is failure. Any other status,
        // including 2, is ignored.
        switch (event.status) {
            case 0: //ing
                progressDialog = ProgressDialog.show(this, "提示", "正在上传...");
                progressDialog.setCancelable(true);
                break;
            case 1: // success
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(X5BrowserForNativeActivity.this, "操作成功", Toast.LENGTH_LONG).show();
                // With a cached title, the page URL is regenerated through HtmlCore rather than
                // reloading the current one.
                if (!TextUtils.isEmpty(cachedTitle)) {
                    HtmlCore htmlCore = new HtmlCore(X5BrowserForNativeActivity.this, cachedTitle, new HtmlCore.OnUrlGeneratedListener() {
                        @Override
                        public void onGenerated(boolean needRequest, String url) {
                            webView.loadUrl(url);
                        }
                    });
                    htmlCore.generateUrl();
                } else {
                    refreshPage();
                }
                break;
            case 3: //failed
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(X5BrowserForNativeActivity.this, "上传失败: " + event.reason.toString(), Toast.LENGTH_LONG).show();
                break;
        }

    }

    private boolean needRefresh = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReloadWebViewEvent event) {
        needRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToDownPicEvent event) {
        if (!downloading) {
            requestPictureDownload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToDownVidEvent event) {
        if (!downloading) {
            requestVideoDownload();
        }
    }

    private void requestPictureDownload() {
        // Set before the page is asked, so a second GoToDownPicEvent or GoToDownVidEvent arriving
        // meanwhile is ignored.
        downloading = true;
        progressDialog = ProgressDialog.show(this, "提示", "正在下载...");
        String url = buildValueScript("downloadPictureUrl");
        // This only asks the page's script for the URL. No download starts in this method.
        webView.loadUrl("javascript:window.client.getDownUrl(" + url + ")");
    }


    private void requestVideoDownload() {
        downloading = true;
        progressDialog = ProgressDialog.show(this, "提示", "正在下载...");
        String url = buildValueScript("downloadVideoUrl");
        webView.loadUrl("javascript:window.client.getDownUrl(" + url + ")");
    }

    /**
     * Appends a URL-encoded UTF-8 pair, starting with "?" when firstParam is set and "&"
     * otherwise. Example: name "a" and value "x y" give "?a=x+y". An empty value appends nothing,
     * so the caller's firstParam choice must allow for skipped pairs.
     */
    public void buildUrl(StringBuilder sb, String name, String url, boolean firstParam) {
        try {
            if (!TextUtils.isEmpty(url)) {
                url = URLEncoder.encode(url, "utf-8");
                if (firstParam) {
                    sb.append("?").append(name).append("=").append(url);
                } else {
                    sb.append("&").append(name).append("=").append(url);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100. Returns false for a null bitmap or when writing
     * throws. The stream is closed in every case.
     */
    private boolean saveBitmapToFile(Bitmap bitmap, File file) {
        boolean result = false;
        if (bitmap != null) {
            FileOutputStream fOut = null;
            try {

                fOut = new FileOutputStream(file);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
                result = true;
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
        return result;
    }

    private Bitmap decodeBase64Image() {
        Bitmap bitmap = null;
        // Expects an inline value of the form "header,payload" such as a data URI. Anything that
        // does not split into exactly two parts yields null.
        String[] stringArray = downUrl.split(",");
        if (stringArray != null && stringArray.length == 2) {
            try {

                Log.e(TAG, "4: " + System.currentTimeMillis());
                // Bad base64 throws and is caught below. Bytes that are not an image make
                // decodeByteArray return null. Either way the caller gets null.
                byte[] byteArray = Base64.decode(stringArray[1], Base64.DEFAULT);
                bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                Log.e(TAG, "5: " + System.currentTimeMillis());
            } catch (Exception ex) {
                Log.e(TAG, "6: " + System.currentTimeMillis());
                ex.printStackTrace();
            }

        }

        return bitmap;
    }

    private void savePhoto() {
        // With no URL there is nothing to save, so only the dialog is closed.
        if (TextUtils.isEmpty(downUrl)) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            return;
        }

        // Any "http" prefix, including https, is fetched over the network after a 2 second delay.
        // Everything else is treated as inline image data. The Handler binds to the calling
        // thread's looper.
        if (downUrl.startsWith("http")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    downloadMedia();
                }
            }, 2000);
        } else {
            String path = InFolder.getPhotoDownloadPath();
            File file = new File(InFolder.FOLDER_PHOTO_DOWNLOAD);
            if (!file.exists()) {
                file.mkdirs();
            }

            SavePhotoTask task = new SavePhotoTask(path);
            task.execute();
        }
    }

    //下载图片或视频
    private void downloadMedia() {
        if (TextUtils.isEmpty(downUrl)) {
            return;
        }

        // The media type is guessed from the name's extension alone. Only a "video" type routes
        // the file to the video folder.
        String type = URLConnection.guessContentTypeFromName(downUrl);

        boolean isVideo = type != null && type.startsWith("video");
        String suffix = ".jpg";
        Uri uri = Uri.parse(downUrl);
        String lastPathSegment = uri.getLastPathSegment();
        if (!TextUtils.isEmpty(lastPathSegment)) {
            String[] split = lastPathSegment.split("\\.");
            if (split.length > 1) {
                suffix = "." + split[split.length - 1];
            }
        }
        // Locale.CHINA fixes the digit format of the stamp, giving names like VID_yyyyMMdd_HHmmss
        // plus the suffix.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        StringBuilder sb = new StringBuilder();
        if (isVideo) {
            sb.append(InFolder.FOLDER_IN_SAVE_VIDEO).append(File.separator).append("VID_").append(timeStamp).append(suffix);
        } else {
            sb.append(InFolder.getPhotoDownloadPath(suffix));
        }
        File file = new File(InFolder.FOLDER_PHOTO_DOWNLOAD);
        if (!file.exists()) {
            file.mkdirs();
        }


        List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<>();
        downloadItems.add(new BatchFileDownLoader.DownloadItem("1", downUrl, sb.toString()));
        BatchFileDownLoader batchFileDownLoader = new BatchFileDownLoader();
        batchFileDownLoader.download(X5BrowserForNativeActivity.this, downloadItems);
        final boolean finalIsVideo = isVideo;
        final StringBuilder finalSb = sb;
        batchFileDownLoader.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
            @Override
            public void onProgress(int percent) {
                Log.e(TAG, "progress: " + percent);
            }

            @Override
            public void onFailed(List<BatchFileDownLoader.DownloadItem> downloadItems) {
                toastShort("下载失败");
                // Removes the partly written target so a failed download leaves no broken file.
                FileUtil.delete(finalSb.toString());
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
                // Only finished files are registered with the system media store, using the video
                // or image table to match the type guessed above.
                if (finalIsVideo) {
                    SystemDBUtil.insertVideoMediaDB(X5BrowserForNativeActivity.this, finalSb.toString());
                } else {
                    SystemDBUtil.insertMediaDB(X5BrowserForNativeActivity.this, finalSb.toString());
                }
                downloading = false;
            }
        });
    }

    private void bindSina() {
        // Each bind request replaces loginSupport with a fresh instance.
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

    private void bindAccount(int type, String openId, String token, String expiresIn, String userInfo) {
        Log.e(TAG, "doBinding");
        HttpLauncher launcher = new HttpLauncher(this, 1, Constants.Link.HOST, "client/account/bind");
        launcher.putParam("type", "" + type, true);
        launcher.putParam("open_id", openId, true);
        launcher.putParam("access_token", token, true);
        launcher.putParam("expires_in", expiresIn, true);
        if (!TextUtils.isEmpty(userInfo)) {
            launcher.putParam("user_info", userInfo, false);
        }

        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object data) {
                // When succ is false, a toast is shown only for code "20123" or for a non-empty
                // msg. Otherwise the failure is silent to the user.
                BeanBaseAccountBind successVar = (BeanBaseAccountBind) data;
                Log.e("BeanBaseAccountBind:", "success" + successVar.toString());
                if (successVar.succ) {
                    Toast.makeText(X5BrowserForNativeActivity.this, R.string.bussiness_bind_success, Toast.LENGTH_SHORT).show();
                    refreshPage();
                    Log.e("BeanBaseAccountBind", "绑定成功:");
                } else {
                    Log.e("BeanBaseAccountBind", "绑定失败:");
                    if (!TextUtils.isEmpty(successVar.code)) {
                        if (successVar.code.equals("20123")) { //该平台已经被别人绑定
                            Toast.makeText(X5BrowserForNativeActivity.this, R.string.bussiness_account_bind_error_hint, Toast.LENGTH_SHORT).show();
                            Log.e("BeanBaseAccountBind", "绑定shibai20123:");
                        } else {
                            if (!TextUtils.isEmpty(successVar.msg)) {
                                Toast.makeText(X5BrowserForNativeActivity.this, successVar.msg, Toast.LENGTH_SHORT).show();
                                Log.e("BeanBaseAccountBind", "绑定shiabai:");
                            }
                        }
                    }
                }
            }

            @Override
            public void doFailure(int errorNo, String strMsg) {
                Log.e("BeanBaseAccountBind:", "failed" + strMsg);
                Toast.makeText(X5BrowserForNativeActivity.this, R.string.bussiness_bind_failed, Toast.LENGTH_SHORT).show();
            }
        });

        launcher.excute(BeanBaseAccountBind.class);
    }
}
