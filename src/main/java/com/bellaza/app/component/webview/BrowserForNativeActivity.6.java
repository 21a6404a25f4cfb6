package com.bellaza.app.component.webview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import com.bellaza.app.component.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.akeyuse.BeanAKeyUse;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.bean.publish.BeanPhotoInfo;
import com.bellaza.infashion.lib.busevent.GoToBindSinaEvent;
import com.bellaza.infashion.lib.busevent.GoToShareWXEvent;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterMallGroup;
import com.bellaza.infashion.lib.busevent.paster.KillPasterMallEvent;
import com.bellaza.infashion.lib.busevent.publish.GetRawArtTextEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoCompletedEvent;
import com.bellaza.infashion.lib.busevent.publish.PublishVideoStartEvent;
import com.bellaza.infashion.lib.busevent.publish.StartPublishEvent;
import com.bellaza.infashion.lib.busevent.webview.FinishWithSetDiaryCoverEvent;
import com.bellaza.infashion.lib.busevent.webview.GoBindQQEvent;
import com.bellaza.infashion.lib.busevent.webview.GoToBindWXEvent;
import com.bellaza.infashion.lib.busevent.webview.InitGoToPrintBtn;
import com.bellaza.infashion.lib.busevent.webview.PostStoryCallbackEvent;
import com.bellaza.infashion.lib.busevent.webview.UpdateWXPayEvent;
import com.bellaza.infashion.lib.constant.WebViewConstants;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.BeanVideoStatus;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.AKeyUseUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.lib.in.delegate.view.PublishStatusView;
import com.bellaza.router.Router;
import com.bellaza.router.RouterPath;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "component/browser")
public class BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {
    private static final String TAG = BrowserForNativeActivity.class.getSimpleName();

    public String mStoryCallback;
    private View containerView;
    private WebView webView;
    private ImageView imageView;
    private TextView titleView;
    private TextView titleView2;
    private StringBuilder urlBuilder;
    private ViewGroup publishContainer;
    private String currentUrl;
    private ProgressDialog progressDialog;
    private String lastFlag = "";
    private Set<Long> publishingIds = new HashSet<>();
    private String apUrl;
    private boolean isUseNewPayComponent;
    private boolean isWXRecharge;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StartPublishEvent event){
        long id = event.beanSet.mBeanPublish.idNine;
        if (!publishingIds.contains(id)) {
            publishingIds.add(id);
            PublishStatusView publishStatusView = new PublishStatusView(this);
            publishStatusView.setPublishInfo(id, 3);
            publishStatusView.addSelf(publishContainer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostPhotoInfoEvent event) {
        if (publishingIds.contains(event.idNine) && event.photoInfo != null && event.photoInfo.photo_info != null)
            loadPhotoInfo(event.photoInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoStartEvent event) {
        long id = event.id;
        if (!publishingIds.contains(id)) {
            publishingIds.add(id);
            PublishStatusView publishStatusView = new PublishStatusView(this);
            publishStatusView.setPublishInfo(id, 4);
            publishStatusView.addSelf(publishContainer);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishVideoCompletedEvent event) {
        if (publishingIds.contains(event.id)) {
            BeanVideoStatus beanVideoStatus = PublishVideoHelper.get().getBeanVideoStatus(event.id);
            if (beanVideoStatus != null && beanVideoStatus.photoInfo != null) {
                loadPhotoInfo(beanVideoStatus.photoInfo.data);
            }
        }
    }

    private void loadPhotoInfo(final BeanPhotoInfo.BeanBasePhotoInfoData data) {
        injectShareParams();
        // Reload the page with the published photo id appended, after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null && data.photo_info != null && !TextUtils.isEmpty(data.photo_info.id)) {
                    if (!TextUtils.isEmpty(currentUrl)) {
                        Uri uri = Uri.parse(currentUrl);
                        String host = uri.getHost();
                        String sign = uri.getQueryParameter("sign");
                        String path = "" + uri.getPath();

                        if (TextUtils.isEmpty(sign)
                                &&
                                (host.contains(WebViewConstants.WhiteList.WHITE_LIST_1)
                                        || host.contains(WebViewConstants.WhiteList.WHITE_LIST_2)
                                        || host.contains(WebViewConstants.WhiteList.WHITE_LIST_3)
                                        || host.contains(WebViewConstants.WhiteList.WHITE_LIST_4)
                                        || host.contains(WebViewConstants.WhiteList.WHITE_LIST_5)
                                        || path.contains(WebViewConstants.WhiteList.WHITE_PATH_6))
                                ) {
                            final StringBuilder newUrl = new StringBuilder();

                            HtmlCore htmlCore = new HtmlCore(BrowserForNativeActivity.this, currentUrl, new HtmlCore.OnUrlGeneratedListener() {
                                @Override
                                public void onGenerated(boolean ok, String url) {
                                    Log.e("onGenerated", " after url: " + url);
                                    newUrl.append(url);
                                    newUrl.append("&").append("photo_id").append("=").append(data.photo_info.id);
                                    LogUtil.d(TAG, "newurl: " + newUrl.toString());
                                    webView.loadUrl(newUrl.toString());
                                }
                            });
                            htmlCore.generateUrl();
                        } else {
                            StringBuilder newUrl = new StringBuilder();
                            if (uri.toString().contains("?")) {
                                newUrl.append(uri).append("&").append("photo_id").append("=").append(data.photo_info.id);
                                webView.loadUrl(newUrl.toString());
                            } else {
                                newUrl.append(uri).append("?").append("photo_id").append("=").append(data.photo_info.id);
                                webView.loadUrl(newUrl.toString());
                            }
                        }
                    } else {
                        if (urlBuilder.toString().contains("?")) {
                            urlBuilder.append("&").append("photo_id").append("=").append(data.photo_info.id);
                        } else {
                            urlBuilder.append("?").append("photo_id").append("=").append(data.photo_info.id);
                        }
                        if (!TextUtils.isEmpty(urlBuilder.toString()) && webView != null) {
                            webView.loadUrl(urlBuilder.toString());
                        } else {
                            showToast("WebView Error");
                        }
                    }
                }
            }
        }, 500);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToBindSinaEvent event) {
        bindSina();
    }


    private String shareCallback = "";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToShareWXEvent event) {
        shareCallback = event.callback;
        shareToWXCircle(event.type, event.imageOnlyType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoToBindWXEvent event) {
        GoToBindWX();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoBindQQEvent event) {
        GoToBindQQ();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PostStoryCallbackEvent event) {
        if (null != event)
            mStoryCallback = event.storyCallback;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishWithSetDiaryCoverEvent event) {
        Intent intent = new Intent();
        if (event != null && !TextUtils.isEmpty(event.diaryCover)) {
            intent.putExtra("diary_cover", event.diaryCover);
        }
        setResult(10000, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InitGoToPrintBtn event) {
        if (null != event)
            initGotoPrintBtn(event.methodName, event.btnName, event.btnColor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateWXPayEvent event) {
        if (null != event) {//微信充值支付
            apUrl = event.apUrl;
            isWXRecharge = event.isWXRecharge;
            isUseNewPayComponent = event.isUseNewPayComponent;
        }
    }

    public void goToWordArt(final String pid, final String pcid) {
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(pcid)) {
            return;
        }

        progressDialog = ProgressDialog.show(this, "提示", "正在下载模板...");
        AKeyUseUtil.AKeyUserInfo info = new AKeyUseUtil.AKeyUserInfo();
        info.pid = pid;
        info.pcid = pcid;
        info.type = 0;
        AKeyUseUtil.use(this, info, new AKeyUseUtil.DefaultAKeyUseListener() {
            @Override
            public boolean onSuccess(BeanAKeyUse bean) {
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
                if (bean != null && bean.succ && bean.data != null) {
                    usePasters(bean.data.paster, bean.data.wordart);
                }
                return true;
            }

            @Override
            public void onFailure(int code) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                toastShort(getString(R.string.business_download_failed));
            }
        });
    }

    private void usePasters(List<BeanAKeyUse.PasterItem> pasters, List<BeanArtText> arttexts) {
        List<BeanPaster> listPasters = new ArrayList<>();
        if (pasters != null) {
            for (BeanAKeyUse.PasterItem paster : pasters) {
                BeanPaster item = new BeanPaster();
                item.id = paster.id;
                item.name = paster.name;
                item.url = paster.url;
                //贴纸消息是从一键使用模板来的
                item.type = paster.from;
                item.location = paster.location;
                listPasters.add(item);
            }
        }
        if (PageUtils.isFromPublish()) {
            GetPasterFromPasterMallGroup event = new GetPasterFromPasterMallGroup();
            event.pasters = listPasters;
            EventBus.getDefault().post(event);
            if (arttexts != null) {
                GetRawArtTextEvent e = new GetRawArtTextEvent();
                e.artTexts = arttexts;
                EventBus.getDefault().post(e);
            }
            EventBus.getDefault().post(new KillPasterMallEvent());
            finish();
        } else {
            BigObject.sPassToPublicPasters = listPasters;
            BigObject.sPassToPublicArtTexts = arttexts;
            Router.buildParams().withString("from", "camera_from_one_key_use").toActivity(this, "camera/camera");
        }
    }
}
