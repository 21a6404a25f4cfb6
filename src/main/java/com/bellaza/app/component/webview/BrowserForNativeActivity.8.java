package com.bellaza.app.component.webview;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.FileChooserEvent;
import com.bellaza.infashion.lib.busevent.WebViewRefreshEvent;
import com.bellaza.infashion.lib.busevent.story.StoryCompleteEvent;
import com.bellaza.infashion.lib.busevent.story.StoryStartEvent;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.event.webview.WebViewCallBackEvent;
import com.bellaza.infashion.lib.publish.print.PrintCompleteEvent;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.bellaza.infashion.lib.webview.InProtocolUtil;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "component/browser")
public class BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = BrowserForNativeActivity.class.getSimpleName();

    private ImageView backButton;
    private WebView webView;
    private View rootView;
    private ImageView imageView;
    private String cachedExtra;
    private String currentUrl;

    private ShowSthUtil dialogHelper;

    private boolean downloading;
    private String downloadUrl = "";
    private boolean needRefresh = false;
    private ProgressDialog progressDialog;

    public String mStoryCallback;
    protected String mShareCallback;
    protected String mShareUrl;
    protected String mShareDesc;
    protected String mShareTitle;
    protected String mShareImageUrl;
    private String mRedirectUrl;
    private String imageShareUrl;
    private String backUrl;
    private String wmpShareTitle;
    private String wmpShareLink;
    private String wmpShareDesc;
    private String wmpShareImgSrc;
    private String wmpSharePath;
    private String wmpAppId;


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryStartEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 342, new Class[]{StoryStartEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 342, new Class[]{StoryStartEvent.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(mStoryCallback)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("javascript:window.");
            stringBuffer.append(mStoryCallback);
            stringBuffer.append(".").append("start()");
            webView.loadUrl(stringBuffer.toString());
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryCompleteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 343, new Class[]{StoryCompleteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 343, new Class[]{StoryCompleteEvent.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(mStoryCallback)) {
            if (event.statusCode == 2001) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript:window.");
                stringBuffer.append(mStoryCallback);
                stringBuffer.append(".").append("end(");
                StringBuffer mResults = new StringBuffer();
                mResults.append("'");
                mResults.append(escapeJsString(String.valueOf(event.remote_id)));
                mResults.append("'");

                stringBuffer.append(mResults);
                stringBuffer.append(")");
                webView.loadUrl(stringBuffer.toString());
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript:window.");
                stringBuffer.append(mStoryCallback);
                stringBuffer.append(".").append("error()");
                webView.loadUrl(stringBuffer.toString());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrintCompleteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 344, new Class[]{PrintCompleteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 344, new Class[]{PrintCompleteEvent.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(event.callback)) {
            if (event.statusCode == 2001) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript:window.");
                stringBuffer.append(event.callback);
                stringBuffer.append(".").append("succ()");
                webView.loadUrl(stringBuffer.toString());
            } else if (event.statusCode == 2005) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript:window.");
                stringBuffer.append(event.callback);
                stringBuffer.append(".").append("cancel()");
                webView.loadUrl(stringBuffer.toString());
            } else {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("javascript:window.");
                stringBuffer.append(event.callback);
                stringBuffer.append(".").append("error()");
                webView.loadUrl(stringBuffer.toString());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileChooserEvent event) {
        cachedExtra = event.callback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewRefreshEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 345, new Class[]{WebViewRefreshEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 345, new Class[]{WebViewRefreshEvent.class}, Void.TYPE);
            return;
        }
        if (!isFinishing()) {
            if (webView != null) {
                reloadPage();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebViewCallBackEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 346, new Class[]{WebViewCallBackEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 346, new Class[]{WebViewCallBackEvent.class}, Void.TYPE);
            return;
        }
        if (event == null)
            return;

        if (!TextUtils.isEmpty(event.callback)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("javascript:window.");
            stringBuffer.append(event.callback);
            switch (event.status) {
                case 0:
                    stringBuffer.append(".").append("cancel()");
                    webView.loadUrl(stringBuffer.toString());
                    break;
                case 1:
                    stringBuffer.append(".").append("succ(");
                    if (TextUtils.isEmpty(event.callbackValue)) {
                        stringBuffer.append(")");
                    } else {
                        StringBuffer mResults = new StringBuffer();
                        mResults.append("'");
                        mResults.append(escapeJsString(event.callbackValue));
                        mResults.append("'");

                        stringBuffer.append(mResults);
                        stringBuffer.append(")");
                    }
                    webView.loadUrl(stringBuffer.toString());
                    break;
                case 2:
                    String errorMsg = TextUtils.isEmpty(event.errorMsg) ? "" : "'" + escapeJsString(event.errorMsg) + "'";
                    stringBuffer.append(".").append("fail(" + errorMsg + ")");
                    webView.loadUrl(stringBuffer.toString());
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishAlbumEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 347, new Class[]{FinishAlbumEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 347, new Class[]{FinishAlbumEvent.class}, Void.TYPE);
            return;
        }
        if (event != null && event.isFinishStoryEdit()) {
            this.finish();
        }
    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\u0025"); break;
                case '<': sb.append("\\u003C"); break;
                case '>': sb.append("\\u003E"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public Resources getResources() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 348, new Class[0], Resources.class)) {
            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 348, new Class[0], Resources.class);
        }
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    private class SavePhotoTask extends AsyncTask<String, String, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String filePath;

        public SavePhotoTask(String f) {
            filePath = f;
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 411, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 411, new Class[0], Void.TYPE);
                return;
            }
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 412, new Class[]{String[].class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 412, new Class[]{String[].class}, Boolean.class);
            }
            Bitmap bitmap = decodeBase64Image();
            return saveBitmap(bitmap, new File(filePath));
        }

        @Override
        public void onPostExecute(Boolean s) {
            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 413, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 413, new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (s) {
                toastShort("下载成功");
                SystemDBUtil.insertMediaDB(BrowserForNativeActivity.this, filePath);
            } else {
                toastShort("下载失败");
            }
            downloading = false;
        }
    }

    class JsOperation {
        public static ChangeQuickRedirect changeQuickRedirect;

        Activity mActivity;

        public JsOperation(Activity activity) {
            mActivity = activity;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getprotocol(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 399, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 399, new Class[]{String.class}, Void.TYPE);
                return;
            }
            InProtocolUtil inProtocolUtil = new InProtocolUtil(BrowserForNativeActivity.this);
            InProtocolParameters inProtocolParameters = inProtocolUtil.parseAll(url);
            if ("1".equals(inProtocolParameters.params.refresh) || "true".equals(inProtocolParameters.params.refresh)) {
                needRefresh = true;
            } else {
                needRefresh = false;
            }
            H5AnalyzeUtils.gotoPage(mActivity, url, "from_html");
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getImageUrl(String src) {
            if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 400, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 400, new Class[]{String.class}, Void.TYPE);
                return;
            }
            mShareImageUrl = normalizeImageUrl(src);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getDesc(String src) {
            mShareDesc = src;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getUrl(String url) {
            mShareUrl = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getTitle(String t) {
            mShareTitle = t;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getCallback(String callback) {
            mShareCallback = callback;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getRedirect(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 401, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 401, new Class[]{String.class}, Void.TYPE);
                return;
            }
            mRedirectUrl = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getDownUrl(String src) {
            if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 402, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 402, new Class[]{String.class}, Void.TYPE);
                return;
            }
            downloadUrl = src;
            if (downloading) {
                savePhoto();
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getShareImageUrl(String src) {
            if (PatchProxy.isSupport(new Object[]{src}, this, changeQuickRedirect, false, 403, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{src}, this, changeQuickRedirect, false, 403, new Class[]{String.class}, Void.TYPE);
                return;
            }
            imageShareUrl = src;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getClientBackUrl(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 404, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 404, new Class[]{String.class}, Void.TYPE);
                return;
            }
            backUrl = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getWmpShareTitle(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 405, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 405, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpShareTitle = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getWmpShareLink(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 406, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 406, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpShareLink = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getWmpShareDesc(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 407, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 407, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpShareDesc = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getWmpShareImgSrc(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 408, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 408, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpShareImgSrc = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getWmpSharePath(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 409, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 409, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpSharePath = url;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getWmpAppId(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 410, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 410, new Class[]{String.class}, Void.TYPE);
                return;
            }
            wmpAppId = url;
        }
    }

    /**
     * 异步任务来完成base64 encode
     */
    private static class Base64Task extends AsyncTask<Uri, Void, String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<BrowserForNativeActivity> activityRef;

        public Base64Task(BrowserForNativeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 395, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 395, new Class[0], Void.TYPE);
                return;
            }
            BrowserForNativeActivity activity = activityRef.get();
            if (activity != null) {
                activity.dialogHelper.showLoadingDialog();
            }
        }

        @Override
        public String doInBackground(Uri... params) {
            return PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 396, new Class[]{Uri[].class}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 396, new Class[]{Uri[].class}, String.class) : encodeImageToBase64(params[0]);
        }

        private String encodeImageToBase64(Uri imageUri) {
            String base64 = null;
            if (PatchProxy.isSupport(new Object[]{imageUri}, this, changeQuickRedirect, false, 397, new Class[]{Uri.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{imageUri}, this, changeQuickRedirect, false, 397, new Class[]{Uri.class}, String.class);
            }
            try {
                BrowserForNativeActivity activity = activityRef.get();
                if (activity != null) {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), imageUri);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    base64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
                    bitmap.recycle();
                    //拼接数据头
                    base64 = "data:image/jpeg;base64," + base64;
                    //去掉换行
                    base64 = base64.replace("\n", "").replace("\r", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return base64;
        }

        @Override
        public void onPostExecute(String base64) {
            if (PatchProxy.isSupport(new Object[]{base64}, this, changeQuickRedirect, false, 398, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{base64}, this, changeQuickRedirect, false, 398, new Class[]{String.class}, Void.TYPE);
                return;
            }
            BrowserForNativeActivity activity = activityRef.get();
            if (activity != null) {
                activity.dialogHelper.hideLoadingDialog();
                if (!TextUtils.isEmpty(base64)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        activity.webView.evaluateJavascript("window." + activity.cachedExtra + ".succ('" + base64 + "')", null);
                    }
                } else {
                    activity.webView.loadUrl("javascript:window." + activity.cachedExtra + ".error('图片解析失败')");
                }
            }
        }
    }

    public class BeanQQUser {
        public String ret = "0";
        public String msg = "";
        public String is_lost = "0";
        public String nickname = "";
        public String gender = "";
        public String figureurl = "";
        public String figureurl_1 = "";
        public String figureurl_2 = "";
        public String figureurl_qq_1 = "";
        public String figureurl_qq_2 = "";
        public String is_yellow_vip = "0";
        public String vip = "0";
        public String yellow_vip_level = "0";
        public String level = "0";
        public String is_yellow_year_vip = "0";
    }
}
