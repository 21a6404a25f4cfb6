package com.bellaza.app.component.webview;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.bellaza.app.component.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.ShareResultEvent;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.http.HttpUtils;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InSinaShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.support.InPlatform;
import com.bellaza.infashion.lib.util.FileUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.WebView;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

/**
 * Browser screen hosting a WebView; it handles toolbar clicks, back navigation through the web
 * history, sharing to the supported channels, and the login results that arrive through
 * IHandleData.
 */
public class X5BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {

    public static ChangeQuickRedirect changeQuickRedirect; // 插桩

    private static final String TAG = X5BrowserForNativeActivity.class.getSimpleName();

    /**
     * Static, so every instance of this screen shares it; onClick reads it to decide whether the
     * refresh/stop button refreshes or stops.
     */
    public static boolean mIsRefreshBtn;

    private WebView webView;
    
    private ImageView imageView;
    private StringBuilder urlBuilder;
    private String cachedTitle;
    private String cachedDesc;
    private String cachedUrl;
    private String defaultTitle;
    private String extraString;
    private String miniProgramPath;
    private String miniProgramId;
    protected String mShareImageUrl;
    protected String mShareTitle, mShareDesc, mShareUrl;
    private String currentTitle2;
    private String jsCallbackName2;
    private TextView titleView;
    private TextView closeButton;
    private ImageView forwardButton;
    private TextView titleView2;
    private TextView subtitleView;
    /**
     * Page titles in navigation order. onKeyDown pops one entry per web back step, so this stack
     * must stay in step with the WebView history.
     */
    private Stack<String> titleHistory = new Stack<String>();
    private String pendingUrl, accessToken, expiresIn;
    private String downUrl = "";
    private boolean tbHidden;
    private ShowSthUtil showSthUtil;
    private String jsCallbackName = "";
    private String gotoPrintText = "";
    /**
     * A value of 0 means no colour has been set: updateSubtitleView skips setTextColor for 0. A
     * parsed colour of #00000000 is therefore also ignored.
     */
    private int gotoPrintTextColor;
    private boolean isPublishing;
    /**
     * 保存当前url
     */
    protected String mCurURL;

    /**
     * Profile fields serialised to JSON as the extra data of a QQ binding. Fields that handleData
     * does not fill keep their defaults of "0" or "" in that JSON.
     */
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

    @Override
    public void onBackPressed() {
        // When a patch takes over this method, the patched body runs and this one returns at once.
        // The same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 471, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 471, new Class[0], Void.TYPE);
            return;
        }

        // When shouldReturnToStartUrl() is true, back never walks the web history. Instead
        // cachedUrl is loaded, and the value "close" finishes the screen. Otherwise the screen is
        // left only when the WebView has nothing to go back to.
        if(!shouldReturnToStartUrl()){
            if(!goBackInWebView()){
                try {
                    // Exceptions from the default back handling are caught and printed rather than
                    // propagated.
                    super.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            if ("close".equals(cachedUrl)) {
                webView.removeAllViews();
                webView.onPause();
                finish();
            }
            if(webView != null)
                webView.loadUrl(cachedUrl);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 472, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 472, new Class[]{View.class}, Void.TYPE);
            return;
        }

        int id = v.getId();
        if (id == R.id.browser_refresh_stop) {
            if (mIsRefreshBtn) {
                refreshPage();
            } else {
                showStopLoading();
            }
        } else if (id == R.id.browser_back) {
            goBackInWebView();
        } else if (id == R.id.browser_finish) {
            // Child views are removed and the WebView is paused before finish, the same teardown
            // used for the "close" back target.
            webView.removeAllViews();
            webView.onPause();
            finish();
        } else if (id == R.id.browser_forward) {
            goForwardInWebView();
        } else if (id == R.id.browser_exit) {
            triggerBackPress();
        } else if (id == R.id.browser_share) {
            // 执行分享前的一些处理。
            injectShareParams();
            showShareDialog();
        }else if (id == R.id.ib_reload && HttpUtils.isNetworkConnected(this)) {
            if(!TextUtils.isEmpty(mCurURL)){
                // Any non-empty tbhidden value hides the toolbar, whatever it says. For example,
                // "...?tbhidden=0" still sets tbHidden to true.
                if(TextUtils.isEmpty(Uri.parse(mCurURL).getQueryParameter("tbhidden"))){
                    tbHidden = false;
                }
                else{
                    tbHidden = true;
                }
                updateToolsBarVisibility();
            }
            // Share button visibility is refreshed even when mCurURL is empty.
            updateShareButtonVisibility();
            refreshPage();
        }
    }

    private void updateSubtitleView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 473, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 473, new Class[0], Void.TYPE);
            return;
        }

        // The subtitle works as the jump button only after initGotoPrintBtn has set isPublishing.
        if (isPublishing) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(gotoPrintText);
            if (gotoPrintTextColor != 0) {
                subtitleView.setTextColor(gotoPrintTextColor);
            }
            subtitleView.setOnClickListener(new View.OnClickListener() {

                public static ChangeQuickRedirect changeQuickRedirect; // 插桩

                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 563, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 563, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    if (webView != null) {
                        // The callback name is read when the user taps, not when the listener is
                        // set. A later initGotoPrintBtn call therefore changes which window
                        // function runs without rebinding.
                        String callbackName = jsCallbackName;
                        webView.loadUrl("javascript:window." + callbackName + "()");
                    }
                }
            });
        } else {
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化页面跳转按钮的回调、文字和颜色
     *
     * @param jsCallbackName
     * @param title
     * @param color
     */
    public void initGotoPrintBtn(String jsCallbackName, String title, String color) {
        // This only stores state; updateSubtitleView must run afterwards for it to show.
        if (PatchProxy.isSupport(new Object[]{jsCallbackName, title, color}, this, changeQuickRedirect, false, 474, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsCallbackName, title, color}, this, changeQuickRedirect, false, 474, new Class[]{String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        // Both the callback and the title are required. If either is empty, nothing changes, and
        // an earlier setup stays in force.
        if (!TextUtils.isEmpty(jsCallbackName) && !TextUtils.isEmpty(title)) {
            this.isPublishing = true;
            this.jsCallbackName = jsCallbackName;
            this.gotoPrintText = title;
            if (!TextUtils.isEmpty(color)) {
                // The color is hex without the leading '#', so "ff0000" becomes "#ff0000". A
                // malformed value makes Color.parseColor throw IllegalArgumentException.
                this.gotoPrintTextColor = Color.parseColor("#" + color);
            } else {
                // A fixed default colour is used when none is given.
                this.gotoPrintTextColor = 0xffec584d;
            }
        }
    }

    /**
     * 展示分享弹出框
     */
    private void showShareDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 475, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 475, new Class[0], Void.TYPE);
            return;
        }

        // Missing share fields are filled in this order: the URL from mCurURL, the title from the
        // visible title and then the fixed text, and the description from the title. The fallbacks
        // are written back into the fields, so later shares reuse them.
        if (TextUtils.isEmpty(mShareUrl) && mCurURL != null) {
            mShareUrl = mCurURL;
        }
        if (TextUtils.isEmpty(mShareTitle) && titleView != null) {
            mShareTitle = titleView.getText().toString();
            if (TextUtils.isEmpty(mShareTitle)) {
                mShareTitle = "戳中我的点了，分享给你们看看";
            }
        }
        // This fallback runs only when titleView exists, so the description stays empty when there
        // is no title view.
        if (TextUtils.isEmpty(mShareDesc) && titleView != null) {
            mShareDesc = mShareTitle;
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.mOriginUrl = mCurURL;
        shareInfo.mDownLoadUrl = mShareUrl;
        shareInfo.mImgUrl = mShareImageUrl;
        shareInfo.mTitle = mShareTitle;
        shareInfo.mContent = mShareDesc;
        shareInfo.mType = 3;
        shareInfo.mMiniProgramId = miniProgramId;

        Map<Integer, Runnable> map = new HashMap<Integer, Runnable>();
        // 添加“复制链接”“系统浏览器打开”功能
        ShareToolManager toolManager = new ShareToolManager(this, shareInfo);
        map.put(107, toolManager.getShareCopyEvent());
        map.put(111, toolManager.getSysBrowserEvent());
        toolManager.setShareEvent(map);
        // Only "succ" and "error" are posted from the dialog path. A "cancel" event comes only
        // from the handler that shareToWXCircle installs.
        toolManager.setShareListener(new ShareToolManager.ShareListener() {

            public static ChangeQuickRedirect changeQuickRedirect; // 插桩

            @Override
            public void success(String what) {
                if (PatchProxy.isSupport(new Object[]{what}, this, changeQuickRedirect, false, 564, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{what}, this, changeQuickRedirect, false, 564, new Class[]{String.class}, Void.TYPE);
                    return;
                }

                EventBus.getDefault().post(new ShareResultEvent("succ"));
            }

            @Override
            public void fail() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 565, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 565, new Class[0], Void.TYPE);
                    return;
                }

                EventBus.getDefault().post(new ShareResultEvent("error"));
            }
        });
        ShowSthUtil.showShareNewDialog(X5BrowserForNativeActivity.this, map);
    }

    /**
     * Shares to the single channel named by platform, or opens the full dialog for "all". The
     * share runs 1500 ms after the loading dialog appears, and run() hides that dialog first.
     */
    public void shareToWXCircle(String platform, final String shareType) {
        if (PatchProxy.isSupport(new Object[]{platform, shareType}, this, changeQuickRedirect, false, 476, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{platform, shareType}, this, changeQuickRedirect, false, 476, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        // 执行分享前的一些处理。
        injectShareParams();
        showSthUtil.showLoadingDialog();
        final String pf = platform;
        // new Handler() binds to the calling thread's Looper, so this method must be called from a
        // thread that has one.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect; // 插桩

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 566, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 566, new Class[0], Void.TYPE);
                    return;
                }

                showSthUtil.hideLoadingDialog();
                String platform = pf;
                if ("all".equals(platform)) {
                    showShareDialog();
                } else {
                    InShareContent shareContent = new InShareContent();
                    Intent intent = new Intent(X5BrowserForNativeActivity.this, ShareBaseActivity.class);
                    int contentType = 0;
                    final String shareImgUrl;
                    // shareType "image" shares cachedDesc as the image with content type 103; any
                    // other value uses mShareImageUrl with 104.
                    if (!TextUtils.isEmpty(shareType) && "image".equals(shareType)) {
                        shareImgUrl = cachedDesc;
                        contentType = 103;
                    } else {
                        shareImgUrl = mShareImageUrl;
                        contentType = 104;
                    }
                    // This handler is stored in a static field of ShareBaseActivity, so the most
                    // recent share replaces it. A result containing 成功 posts "succ" and one
                    // containing 取消 posts "cancel". Any other text posts "error", and an empty
                    // result posts nothing.
                    ShareBaseActivity.mHandleData = new IHandleData() {
                        public static ChangeQuickRedirect changeQuickRedirect; // 插桩

                        @Override
                        public void handleData(String resData, int resCode) {
                            if (PatchProxy.isSupport(new Object[]{resData, new Integer(resCode)}, this, changeQuickRedirect, false, 567, new Class[]{String.class, int.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{resData, new Integer(resCode)}, this, changeQuickRedirect, false, 567, new Class[]{String.class, int.class}, Void.TYPE);
                                return;
                            }

                            if (!TextUtils.isEmpty(resData)) {
                                if (resData.contains("成功")) {
                                    EventBus.getDefault().post(new ShareResultEvent("succ"));
                                } else if (resData.contains("取消")) {
                                    EventBus.getDefault().post(new ShareResultEvent("cancel"));
                                } else {
                                    EventBus.getDefault().post(new ShareResultEvent("error"));
                                }
                            }
                        }

                        @Override
                        public void handleFalure(String data, int code) {
                        }
                    };

                    // A platform not matched below still reaches startActivity, with an empty
                    // InShareContent and no share-type extra.
                    if ("weibo".equals(platform)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIBO, true);
                        shareContent.setSinaContent(new InSinaShareContent.Builder()
                                .setContent(mShareDesc)
                                .setImage(shareImgUrl)
                                .setLink(mShareUrl)
                                .setContentType(contentType)
                                .setTitle(mShareTitle)
                                .build());
                    } else if ("wechat".equals(platform)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                        shareContent.setWeixinShareContent(new InWeixinShareContent.Builder()
                                .setImage(shareImgUrl)
                                .setLink(mShareUrl)
                                .setShareChannel(0)
                                .setContentType(contentType)
                                .setContent(mShareDesc)
                                .setTitle(mShareTitle)
                                .build());
                    } else if ("wechattimeline".equals(platform)) {
                        // The wechattimeline branch differs from wechat only in share channel: 1
                        // here, 0 there.
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                        shareContent.setWeixinShareContent(new InWeixinShareContent.Builder()
                                .setImage(shareImgUrl)
                                .setLink(mShareUrl)
                                .setShareChannel(1)
                                .setContentType(contentType)
                                .setContent(mShareDesc)
                                .setTitle(mShareTitle)
                                .build());
                    } else if ("wechat_mini_program".equals(platform)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
                        // A fixed mini-program id is used when miniProgramId is empty.
                        String userName = TextUtils.isEmpty(miniProgramId) ? "gh_8b4f67f2c478" : miniProgramId;
                        // The mini-program share takes its title, content, link and image from
                        // defaultTitle, extraString, currentTitle2 and jsCallbackName2, not from
                        // the mShare fields. Its content type is always 1001, whatever shareType
                        // is.
                        shareContent.setWeixinShareContent(new InWeixinShareContent.Builder()
                                .setTitle(defaultTitle)
                                .setContent(extraString)
                                .setUserName(userName)//小程序配置
                                .setLink(currentTitle2)
                                .setMiniProgramPath(miniProgramPath)//小程序配置
                                .setImage(jsCallbackName2)
                                .setShareChannel(0)
                                .setContentType(1001)
                                .build());

                    } else if ("qzone".equals(platform)) {
                        intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                        shareContent.setQQzoneContent(new InQQShareContent.Builder()
                                .setContent(mShareDesc)
                                .setImage(shareImgUrl)
                                .setShareChannel(2)
                                .setContentType(contentType)
                                .setLink(mShareUrl)
                                .setTitle(mShareTitle)
                                .build());

                    } else if ("qq".equals(platform)) {
                        // For QQ, the image is first downloaded to a local file in
                        // InFolder.FOLDER_IN, named by ImageUtils.getPasterMd5NameFromUrl. The
                        // share starts only once that download succeeds.
                        showSthUtil.showLoadingDialog();
                        String fileName = InFolder.FOLDER_IN + File.separator + ImageUtils.getPasterMd5NameFromUrl(shareImgUrl, "");
                        List<BatchFileDownLoader.DownloadItem> downloadItems = new ArrayList<BatchFileDownLoader.DownloadItem>();
                        downloadItems.add(new BatchFileDownLoader.DownloadItem("1", shareImgUrl, fileName));
                        BatchFileDownLoader load = new BatchFileDownLoader();
                        load.download(X5BrowserForNativeActivity.this, downloadItems);
                        final String shareImgPath = fileName;
                        // contentType is reassigned above, so the listener needs this final copy.
                        final int contentTypeCopy = contentType;
                        load.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
                            public static ChangeQuickRedirect changeQuickRedirect; // 插桩

                            @Override
                            public void onProgress(int index) {

                            }

                            @Override
                            public void onFailed(List<BatchFileDownLoader.DownloadItem> downloadedItems) {
                                if (PatchProxy.isSupport(new Object[]{downloadedItems}, this, changeQuickRedirect, false, 568, new Class[]{List.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{downloadedItems}, this, changeQuickRedirect, false, 568, new Class[]{List.class}, Void.TYPE);
                                    return;
                                }

                                toastShort("图片下载失败");
                                showSthUtil.hideLoadingDialog();
                                // A failed download deletes the target file, so a partial image is
                                // not left behind.
                                FileUtil.delete(shareImgPath);
                            }

                            @Override
                            public void onSuccess() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 569, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 569, new Class[0], Void.TYPE);
                                    return;
                                }

                                showSthUtil.hideLoadingDialog();
                                Intent intent = new Intent(X5BrowserForNativeActivity.this, ShareBaseActivity.class);
                                // The QQ share goes through the QQ-zone extra with share channel
                                // 1, while the qzone branch uses channel 2.
                                intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                                InShareContent shareContent = new InShareContent();
                                shareContent.setQQzoneContent(new InQQShareContent.Builder()
                                        .setContent(mShareDesc)
                                        .setImage(shareImgPath)
                                        .setShareChannel(1)
                                        .setContentType(contentTypeCopy)
                                        .setLink(mShareUrl)
                                        .setTitle(mShareTitle)
                                        .build());
                                intent.putExtra("share content", shareContent);
                                startActivity(intent);
                            }
                        });
                        // This return stops the shared startActivity below from firing with empty
                        // content. The QQ share starts from onSuccess instead.
                        return;
                    }

                    intent.putExtra("share content", shareContent);
                    startActivity(intent);
                }
            }
        }, 1500);
    }

    /**
     * 点击系统返回键，webView自己处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 477, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 477, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        }

        // Back is consumed only when the WebView can go back. Returning true skips the default
        // back handling, so onBackPressed does not run for this press.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // 返回键退回
            webView.goBack();
            if (!titleHistory.isEmpty()) {
                titleHistory.pop();
                // If popping empties the stack, the current title is left on screen.
                if (!titleHistory.isEmpty()) {
                    titleView.setText(titleHistory.peek());
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleData(String resData, int resCode) {
        if (PatchProxy.isSupport(new Object[]{resData, new Integer(resCode)}, this, changeQuickRedirect, false, 478, new Class[]{String.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{resData, new Integer(resCode)}, this, changeQuickRedirect, false, 478, new Class[]{String.class, int.class}, Void.TYPE);
            return;
        }

        // A resCode of 0, and results that arrive once the screen is finishing, are ignored.
        if (isFinishing() || resCode == 0) {
            return;
        }
        // QQ授权结果
        if (resCode == InPlatform.QQ.ordinal()) {
            String uid, token, expires;
            HashMap<String, Object> map = JSONObject.parseObject(resData, new TypeReference<HashMap<String, Object>>() {
            });
            uid = (String) map.get("openid");
            token = (String) map.get("access_token");
            expires = (String) map.get("expires_in");
            BeanQQUser qqUser = new BeanQQUser();
            // Missing profile values become "" rather than null in the serialised JSON.
            qqUser.nickname = map.get("nickname") == null ? "" : map.get("nickname").toString();
            qqUser.gender = map.get("gender") == null ? "" : map.get("gender").toString();
            qqUser.figureurl = map.get("figureurl") == null ? "" : map.get("figureurl").toString();
            qqUser.figureurl_1 = map.get("figureurl_1") == null ? "" : map.get("figureurl_1").toString();
            qqUser.figureurl_2 = map.get("figureurl_2") == null ? "" : map.get("figureurl_2").toString();
            qqUser.figureurl_qq_1 = map.get("figureurl_qq_1") == null ? "" : map.get("figureurl_qq_1").toString();
            qqUser.figureurl_qq_2 = map.get("figureurl_qq_2") == null ? "" : map.get("figureurl_qq_2").toString();
            // The vip field is filled from the "verified" key.
            qqUser.vip = map.get("verified") == null ? "" : map.get("verified").toString();
            String other = JSON.toJSONString(qqUser);

            // QQ and WeChat results are bound only when a token is present.
            if (token != null) {
                bindAccount(2, uid, token, expires, other);
            }
            // 微博授权结果
        } else if (resCode == InPlatform.SINA.ordinal()) {
            String uid, token, expires, refresh, other = null;
            HashMap<String, Object> map = JSONObject.parseObject(resData, new TypeReference<HashMap<String, Object>>() {
            });
            uid = (String) map.get("uid");
            token = (String) map.get("token");
            expires = (String) map.get("expires");
            refresh = (String) map.get("refresh");
            bindAccount(1, uid, token, expires, other);
            // 微信授权结果
        } else if (resCode == InPlatform.WEIXIN.ordinal()) {
            HashMap<String, Object> map = JSONObject.parseObject(resData, new TypeReference<HashMap<String, Object>>() {
            });
            // The WeChat uid, token and expiry are kept in fields, with the uid in pendingUrl, so
            // they remain on the activity after this call.
            pendingUrl = (String) map.get("uid");
            accessToken = (String) map.get("token");
            expiresIn = (String) map.get("expires");
            if (accessToken != null) {
                bindAccount(3, pendingUrl, accessToken, expiresIn, "");
            }
        }
    }
}
