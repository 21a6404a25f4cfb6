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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.smtt.sdk.WebView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class X5BrowserForNativeActivity extends BaseActivity implements View.OnClickListener, IHandleData {

	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = X5BrowserForNativeActivity.class.getSimpleName();

	private WebView webView;

	public String mStoryCallback;

	private String cachedTitle;
	private StringBuilder urlBuilder;
	private ImageView imageView;
	private TextView titleView2;
	private View contentView;
	private TextView subtitleView;
	private String apUrl;
	private ProgressDialog progressDialog;
	private boolean isVisible;
	private boolean isPayPending;

	/**
	 * Ids of photo and video publishes started while this page is open; the same set drives both
	 * kinds, and completion events for ids not in it are ignored.
	 */
	private Set<Long> publishingIds = new HashSet<>();
	private ViewGroup contentContainer;
	private String downUrl = "";
	private String jsInterfaceName = "";

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(StartPublishEvent event) {
		// When a patch is installed for this method, the call is handed to it and the body below
		// is skipped; the same guard heads the other methods.
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 495, new Class[]{StartPublishEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 495, new Class[]{StartPublishEvent.class}, void.class);
			return;
		}
		long idNine = event.beanSet.mBeanPublish.idNine;
		// One status view per id, so a repeated start event for the same publish adds no second
		// view.
		if (!publishingIds.contains(idNine)) {
			publishingIds.add(idNine);
			PublishStatusView statusView = new PublishStatusView(this);
			statusView.setPublishInfo(idNine, 3);
			statusView.addSelf(contentContainer);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PostPhotoInfoEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 496, new Class[]{PostPhotoInfoEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 496, new Class[]{PostPhotoInfoEvent.class}, void.class);
			return;
		}
		// Only publishes this page started reload it, and only when the event carries photo_info.
		if (publishingIds.contains(event.idNine) && event.photoInfo != null && event.photoInfo.photo_info != null) {
			appendPhotoIdAndLoad(event.photoInfo);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PublishVideoStartEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 497, new Class[]{PublishVideoStartEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 497, new Class[]{PublishVideoStartEvent.class}, void.class);
			return;
		}
		long id = event.id;
		if (!publishingIds.contains(id)) {
			publishingIds.add(id);
			PublishStatusView statusView = new PublishStatusView(this);
			statusView.setPublishInfo(id, 4);
			statusView.addSelf(contentContainer);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PublishVideoCompletedEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 498, new Class[]{PublishVideoCompletedEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 498, new Class[]{PublishVideoCompletedEvent.class}, void.class);
			return;
		}
		if (publishingIds.contains(event.id)) {
			BeanVideoStatus beanVideoStatus = PublishVideoHelper.get().getBeanVideoStatus(event.id);
			// The video's photo info comes from PublishVideoHelper; with no status or no photo
			// info, no reload happens.
			if (beanVideoStatus != null && beanVideoStatus.photoInfo != null) {
				appendPhotoIdAndLoad(beanVideoStatus.photoInfo.data);
			}
		}
	}

	private void appendPhotoIdAndLoad(final BeanPhotoInfo.BeanBasePhotoInfoData data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 499, new Class[]{BeanPhotoInfo.BeanBasePhotoInfoData.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 499, new Class[]{BeanPhotoInfo.BeanBasePhotoInfoData.class}, void.class);
			return;
		}
		injectShareParams();
		// Share parameters are injected now, but the URL reload waits 500 ms on the main looper;
		// data is checked only inside the delayed task, so a null or id-less photo just skips the
		// reload.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 537, new Class[0], void.class)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 537, new Class[0], void.class);
					return;
				}
				if (data == null || data.photo_info == null || TextUtils.isEmpty(data.photo_info.id)) return;
				// A non-empty cachedTitle is parsed as a URL and takes priority over urlBuilder;
				// only when it is empty is the shared builder used.
				if (!TextUtils.isEmpty(cachedTitle)) {
					Uri uri = Uri.parse(cachedTitle);
					String host = uri.getHost();
					String sign = uri.getQueryParameter("sign");
					String path = uri.getPath() + "";
					// Only an unsigned URL on a listed host, or one whose path contains
					// WHITE_PATH_6, is regenerated through HtmlCore; an already signed URL goes to
					// the plain append below.
					if (TextUtils.isEmpty(sign) && (isHostInWhiteList(host, WebViewConstants.WhiteList.WHITE_LIST_1) || isHostInWhiteList(host, WebViewConstants.WhiteList.WHITE_LIST_2) || isHostInWhiteList(host, WebViewConstants.WhiteList.WHITE_LIST_3) || isHostInWhiteList(host, WebViewConstants.WhiteList.WHITE_LIST_4) || isHostInWhiteList(host, WebViewConstants.WhiteList.WHITE_LIST_5) || path.contains
							(WebViewConstants.WhiteList.WHITE_PATH_6))) {
						final StringBuilder newBuilder = new StringBuilder();
						new HtmlCore(X5BrowserForNativeActivity.this, cachedTitle, new HtmlCore.OnUrlGeneratedListener() {

							@Override
							public void onGenerated(boolean generated, String newUrl) {
								if (PatchProxy.isSupport(new Object[]{new Byte(generated ? (byte) 1 : (byte) 0), newUrl}, this, changeQuickRedirect, false, 538, new Class[]{boolean.class, String.class}, void.class)) {
									PatchProxy.accessDispatch(new Object[]{new Byte(generated ? (byte) 1 : (byte) 0), newUrl}, this, changeQuickRedirect, false, 538, new Class[]{boolean.class, String.class}, void.class);
									return;
								}
								Log.e("onGenerated", " after url: " + newUrl);
								// The generated URL always gets "&photo_id=", with no check for an
								// existing '?'.
								newBuilder.append(newUrl).append("&").append("photo_id").append("=").append(data.photo_info.id);
								LogUtil.d(TAG, "newurl: " + newBuilder.toString());
								webView.loadUrl(newBuilder.toString());
							}
						}).generateUrl();
					} else {
						final StringBuilder newBuilder = new StringBuilder();
						// The '?' test runs on the whole URL string, so the id is joined with '&'
						// once any query exists and with '?' otherwise.
						if (uri.toString().contains("?")) {
							newBuilder.append(uri).append("&").append("photo_id").append("=").append(data.photo_info.id);
							webView.loadUrl(newBuilder.toString());
						} else {
							newBuilder.append(uri).append("?").append("photo_id").append("=").append(data.photo_info.id);
							webView.loadUrl(newBuilder.toString());
						}
					}
				} else {
					// This branch appends to urlBuilder itself rather than to a copy, so every
					// call adds another photo_id to the stored URL.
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
		}, 500);
	}

	/**
	 * Case-insensitive suffix match on a label boundary: with domain ".d.com", hosts "d.com" and
	 * "x.d.com" match, while "xd.com" does not.
	 */
	private static boolean isHostInWhiteList(String host, String domain) {
		if (TextUtils.isEmpty(host) || TextUtils.isEmpty(domain)) return false;
		String h = host.toLowerCase(Locale.US);
		String d = domain.toLowerCase(Locale.US);
		// One leading dot is dropped so ".d.com" and "d.com" behave the same; a domain that is
		// only "." becomes empty and matches nothing.
		if (d.startsWith(".")) d = d.substring(1);
		if (d.isEmpty()) return false;
		return h.equals(d) || h.endsWith("." + d);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GoToBindSinaEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 500, new Class[]{GoToBindSinaEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 500, new Class[]{GoToBindSinaEvent.class}, void.class);
			return;
		}
		bindSina();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GoToShareWXEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 501, new Class[]{GoToShareWXEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 501, new Class[]{GoToShareWXEvent.class}, void.class);
			return;
		}
		// The callback name is stored before sharing so the share result can be reported back
		// under that name.
		jsInterfaceName = event.callback;
		shareToWXCircle(event.type, event.imageOnlyType);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GoToBindWXEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 502, new Class[]{GoToBindWXEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 502, new Class[]{GoToBindWXEvent.class}, void.class);
			return;
		}
		GoToBindWX();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(GoBindQQEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 503, new Class[]{GoBindQQEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 503, new Class[]{GoBindQQEvent.class}, void.class);
			return;
		}
		GoToBindQQ();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PostStoryCallbackEvent event) {
		if (event != null) {
			mStoryCallback = event.storyCallback;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FinishWithSetDiaryCoverEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 504, new Class[]{FinishWithSetDiaryCoverEvent.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 504, new Class[]{FinishWithSetDiaryCoverEvent.class}, void.class);
			return;
		}
		Intent intent = new Intent();
		// The cover extra is added only when non-empty, but the result is set and the page
		// finished either way.
		if (event != null && !TextUtils.isEmpty(event.diaryCover)) {
			intent.putExtra("diary_cover", event.diaryCover);
		}
		setResult(10000, intent);
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(InitGoToPrintBtn event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 505, new Class[]{InitGoToPrintBtn.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 505, new Class[]{InitGoToPrintBtn.class}, void.class);
			return;
		}
		if (event != null) {
			initGotoPrintBtn(event.methodName, event.btnName, event.btnColor);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UpdateWXPayEvent event) {
		// A null event keeps the previous pay URL and flags.
		if (event != null) {
			apUrl = event.apUrl;
			isVisible = event.isWXRecharge;
			isPayPending = event.isUseNewPayComponent;
		}
	}

	public void goToWordArt(String pid, String pcid) {
		if (PatchProxy.isSupport(new Object[]{pid, pcid}, this, changeQuickRedirect, false, 506, new Class[]{String.class, String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{pid, pcid}, this, changeQuickRedirect, false, 506, new Class[]{String.class, String.class}, void.class);
			return;
		}
		// Both ids are required; otherwise no dialog is shown and nothing is fetched.
		if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(pcid)) return;
		progressDialog = ProgressDialog.show(this, "提示", "正在下载模板...");
		AKeyUseUtil.AKeyUserInfo info = new AKeyUseUtil.AKeyUserInfo();
		info.pid = pid;
		info.pcid = pcid;
		info.type = 0;
		AKeyUseUtil.use(this, info, new AKeyUseUtil.DefaultAKeyUseListener() {

			@Override
			public boolean onSuccess(BeanAKeyUse data) {
				if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 539, new Class[]{BeanAKeyUse.class}, boolean.class)) {
					return (boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 539, new Class[]{BeanAKeyUse.class}, boolean.class);
				}
				// The progress dialog is dismissed on both success and failure before the result
				// is handled.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				// Success returns true even when the payload is missing or flagged unsuccessful;
				// in that case no paster handling runs.
				if (data != null && data.succ && data.data != null) {
					handlePasterResult(data.data.paster, data.data.wordart);
				}
				return true;
			}

			@Override
			public void onFailure(int errorCode) {
				if (PatchProxy.isSupport(new Object[]{errorCode}, this, changeQuickRedirect, false, 540, new Class[]{int.class}, void.class)) {
					PatchProxy.accessDispatch(new Object[]{errorCode}, this, changeQuickRedirect, false, 540, new Class[]{int.class}, void.class);
					return;
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				toastShort(getString(R.string.business_download_failed));
			}
		});
	}

	private void handlePasterResult(List<BeanAKeyUse.PasterItem> paster, List<BeanArtText> wordart) {
		if (PatchProxy.isSupport(new Object[]{paster, wordart}, this, changeQuickRedirect, false, 507, new Class[]{List.class, List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{paster, wordart}, this, changeQuickRedirect, false, 507, new Class[]{List.class, List.class}, void.class);
			return;
		}
		List<BeanPaster> pasterList = new ArrayList<>();
		// A null paster list still yields an empty list, so listeners always receive a non-null
		// list.
		if (paster != null) {
			for (BeanAKeyUse.PasterItem item : paster) {
				BeanPaster p = new BeanPaster();
				p.id = item.id;
				p.name = item.name;
				p.url = item.url;
				// The item's "from" value is carried over as the paster type.
				p.type = item.from;
				p.location = item.location;
				pasterList.add(p);
			}
		}
		// Inside the publish flow the results go back over EventBus: pasters first, then art texts
		// when present, then the kill event, and this page finishes last.
		if (PageUtils.isFromPublish()) {
			GetPasterFromPasterMallGroup event = new GetPasterFromPasterMallGroup();
			event.pasters = pasterList;
			EventBus.getDefault().post(event);
			if (wordart != null) {
				GetRawArtTextEvent event1 = new GetRawArtTextEvent();
				event1.artTexts = wordart;
				EventBus.getDefault().post(event1);
			}
			EventBus.getDefault().post(new KillPasterMallEvent());
			finish();
		} else {
			// Outside the publish flow the results are left in static BigObject fields for the
			// camera page opened next; wordart may be stored as null.
			BigObject.sPassToPublicPasters = pasterList;
			BigObject.sPassToPublicArtTexts = wordart;
			Router.buildParams().withString("from", "camera_from_one_key_use").toActivity(this, "camera/camera");
		}
	}

}
