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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class X5BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = X5BrowserForNativeActivity.class.getSimpleName();

    private ShowSthUtil showSthUtil;
    private WebView webView;
    private ImageView backButton;
    private ImageView imageView;
    private View contentView2;

    protected String mShareCallback;//分享回调
    protected String mShareTitle;
    protected String mShareDesc;
    protected String mShareUrl;
    protected String mShareImageUrl;

    private String defaultTitle;
    private String currentTitle2;
    private String cachedTitle;
    private String cachedUrl;
    private String downUrl = "";
    private ProgressDialog progressDialog;
    private String fileName;
    private boolean downloading;
    private boolean needRefresh = false;
    private String fileChooserCallback;

    public String mStoryCallback;//剪辑器回调

    @SuppressWarnings("unused")
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryStartEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 517, new Class[]{StoryStartEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 517, new Class[]{StoryStartEvent.class}, Void.TYPE);
            return;
        }

        if (!TextUtils.isEmpty(mStoryCallback)) {
            webView.loadUrl("javascript:window." + mStoryCallback + ".start()");
        }
    }

    @SuppressWarnings("unused")
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryCompleteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 518, new Class[]{StoryCompleteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 518, new Class[]{StoryCompleteEvent.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(mStoryCallback)) {
            if (event.statusCode == 2001) {//成功
                webView.loadUrl("javascript:window." + mStoryCallback + ".end('" + event.remote_id + "')");
            } else { //失败
                webView.loadUrl("javascript:window." + mStoryCallback + ".error()");
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PrintCompleteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 519, new Class[]{PrintCompleteEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 519, new Class[]{PrintCompleteEvent.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(event.callback)) {
            if (event.statusCode == 2001) {//成功
                webView.loadUrl("javascript:window." + event.callback + ".succ()");
            } else if (event.statusCode == 2005) {
                webView.loadUrl("javascript:window." + event.callback + ".cancel()");
            } else { //失败
                webView.loadUrl("javascript:window." + event.callback + ".error()");
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileChooserEvent event) {
        this.fileChooserCallback = event.callback;
    }

    private String jsCallbackName2;
    private String extraString;
    private String miniProgramPath;
    private String miniProgramId;
    private String cachedDesc;

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewRefreshEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 520, new Class[]{WebViewRefreshEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 520, new Class[]{WebViewRefreshEvent.class}, Void.TYPE);
            return;
        }
        if (!isFinishing() && this.webView != null) {
            refreshPage();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WebViewCallBackEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 521, new Class[]{WebViewCallBackEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 521, new Class[]{WebViewCallBackEvent.class}, Void.TYPE);
            return;
        }
        if (event != null && !TextUtils.isEmpty(event.callback)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("javascript:window.");
            stringBuffer.append(event.callback);

            switch (event.status) {
                case 1:
                    stringBuffer.append(".succ(");
                    if (TextUtils.isEmpty(event.callbackValue)) {
                        stringBuffer.append(")");
                    } else {
                        stringBuffer.append("'").append(event.callbackValue).append("'").append(")");
                    }
                    webView.loadUrl(stringBuffer.toString());
                    break;
                case 0:
                    stringBuffer.append(".cancel()");

                    webView.loadUrl(stringBuffer.toString());
                    break;
                case 2:
                    String errorMsg = TextUtils.isEmpty(event.errorMsg) ? "" : "'" + event.errorMsg + "'";
                    stringBuffer.append(".fail(").append(errorMsg).append(")");

                    webView.loadUrl(stringBuffer.toString());
                    break;
                default:
                    break;
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishAlbumEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 522, new Class[]{FinishAlbumEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 522, new Class[]{FinishAlbumEvent.class}, Void.TYPE);
            return;
        }
        if (event != null && event.isFinishStoryEdit()) {
            finish();
        }
    }

    class JsOperation {
        public static ChangeQuickRedirect changeQuickRedirect;
        Activity mActivity;

        public JsOperation(Activity activity) {
            this.mActivity = activity;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getprotocol(String protocol) {
            if (PatchProxy.isSupport(new Object[]{protocol}, this, changeQuickRedirect, false, 574, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{protocol}, this, changeQuickRedirect, false, 574, new Class[]{String.class}, Void.TYPE);
                return;
            }

            InProtocolUtil inProtocolUtil = new InProtocolUtil(X5BrowserForNativeActivity.this);
            InProtocolParameters protocolParameters = inProtocolUtil.parseAll(protocol);
            boolean refresh = "1".equals(protocolParameters.params.refresh) || "true".equals(protocolParameters.params.refresh);
            if (refresh) {
                needRefresh = true;
            } else {
                needRefresh = false;
            }
            H5AnalyzeUtils.gotoPage(mActivity, protocol, "from_html");
        }

        @JavascriptInterface
        public void getImageUrl(String url) {
            if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 575, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 575, new Class[]{String.class}, Void.TYPE);
                return;
            }
            mShareImageUrl = normalizeUrl(url);
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getDesc(String id) {
            mShareDesc = id;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getUrl(String id) {
            mShareUrl = id;
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void getTitle(String id) {
            mShareTitle = id;
        }

        @JavascriptInterface
        public void getCallback(String value) {
            mShareCallback = value;
        }

        @JavascriptInterface
        public void getRedirect(String value){
            if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 576, new Class[]{String.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 576, new Class[]{String.class}, Void.TYPE);
                return;
            }
            cachedTitle = value;

        }

        @JavascriptInterface
        public void getDownUrl(String value){
            if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 577, new Class[]{String.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 577, new Class[]{String.class}, Void.TYPE);
                return;
            }
            downUrl = value;
            if (downloading) {
                savePhoto();
            }
        }

        @JavascriptInterface
        public void getShareImageUrl(String value){
            if(PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 578, new Class[]{String.class}, Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 578, new Class[]{String.class}, Void.TYPE);
                return;
            }
            cachedDesc = value;
        }
        @JavascriptInterface
        public void getClientBackUrl(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 579, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 579, new Class[]{String.class}, Void.TYPE);
                return;
            }
            cachedUrl = value;
        }
        @JavascriptInterface
        public void getWmpShareTitle(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 580, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 580, new Class[]{String.class}, Void.TYPE);
                return;
            }
            defaultTitle = value;
        }

        @JavascriptInterface
        public void getWmpShareLink(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 581, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 581, new Class[]{String.class}, Void.TYPE);
                return;
            }
            currentTitle2 = value;
        }

        @JavascriptInterface
        public void getWmpShareDesc(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 582, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 582, new Class[]{String.class}, Void.TYPE);
                return;
            }
            jsCallbackName2 = value;
        }

        @JavascriptInterface
        public void getWmpShareImgSrc(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 583, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 583, new Class[]{String.class}, Void.TYPE);
                return;
            }
            extraString = value;
        }

        @JavascriptInterface
        public void getWmpSharePath(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 584, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 584, new Class[]{String.class}, Void.TYPE);
                return;
            }
            miniProgramPath = value;
        }
        @JavascriptInterface
        public void getWmpAppId(String value) {
            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 585, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 585, new Class[]{String.class}, Void.TYPE);
                return;
            }
            miniProgramId = value;
        }
    }

    private class SavePhotoTask extends AsyncTask<String, String, Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String filePath;

        public SavePhotoTask(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 586, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 586, new Class[0], Void.TYPE);
                return;
            }
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 587, new Class[]{String[].class}, Boolean.class)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 587, new Class[]{String[].class}, Boolean.class);
            }
            Bitmap bitmap = decodeBase64Image();
            return saveBitmapToFile(bitmap, new File(filePath));
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, 588, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, 588, new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (aBoolean) {
                toastShort("下载成功");
                SystemDBUtil.insertMediaDB(X5BrowserForNativeActivity.this, filePath);
            } else {
                toastShort("下载失败");
            }
            downloading = false;
        }
    }

    private static class Base64Task extends AsyncTask<Uri, Void, String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private WeakReference<X5BrowserForNativeActivity> activityRef;

        public Base64Task(X5BrowserForNativeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 570, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 570, new Class[0], Void.TYPE);
                return;
            }
            X5BrowserForNativeActivity activity = activityRef.get();
            if (activity != null) {
                activity.showSthUtil.showLoadingDialog();
            }
        }

        @Override
        public String doInBackground(Uri... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 571, new Class[]{Uri[].class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 571, new Class[]{Uri[].class}, String.class);
            }
            return convertUriToBase64(params[0]);
        }

        private String convertUriToBase64(Uri uri) {
            if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 572, new Class[]{Uri.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 572, new Class[]{Uri.class}, String.class);
            }
            try {
                X5BrowserForNativeActivity activity = activityRef.get();
                if (activity != null) {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    String base64 = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
                    bitmap.recycle();
                    return "data:image/jpeg;base64," + base64.replace("\n", "").replace("\r", ""); // 返回完整Base64数据
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(String base64) {
            if (PatchProxy.isSupport(new Object[]{base64}, this, changeQuickRedirect, false, 573, new Class[]{String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{base64}, this, changeQuickRedirect, false, 573, new Class[]{String.class}, Void.TYPE);
                return;
            }
            X5BrowserForNativeActivity activity = activityRef.get();
            if (activity != null) {
                activity.showSthUtil.hideLoadingDialog();
                if (!TextUtils.isEmpty(base64)) {
                    // 调用JS回调
                    if (Build.VERSION.SDK_INT >= 19) {
                        activity.webView.evaluateJavascript("window." + activity.fileChooserCallback + ".succ('" + base64 + "')", null);
                    }
                } else {
                    activity.webView.loadUrl("javascript:window." + activity.fileChooserCallback + ".error('图片解析失败')");
                }
            }
        }
    }

    @Override
    public Resources getResources() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 523, new Class[0], Resources.class)) {

            return (Resources) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 523, new Class[0], Resources.class);

        } else {

            Resources res = super.getResources();

            Configuration config = new Configuration();

            config.setToDefaults();

            res.updateConfiguration(config, res.getDisplayMetrics());

            return res;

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
