package com.bellaza.app.component.webview;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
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
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;

@RouterPath(path = "component/browser")
public class BrowserForNativeActivity extends BaseActivity implements View.OnClickListener,
		IHandleData {

	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = BrowserForNativeActivity.class.getSimpleName();
	private WebView webView;
	private TextView titleView;
	private ImageView forwardButton;
	private String currentUrl;
	/**
	 * Entries are shown as the page title after a back step pops the stack, so the top entry
	 * belongs to the page on screen.
	 */
	private Stack<String> urlHistory = new Stack<String>();

	private ShowSthUtil dialogHelper;

	private String emptyStringX = "";
	private String emptyStringY = "";
	private String mRedirectUrl;

	protected String mShareDesc;
	protected String mShareImageUrl;
	protected String mShareTitle;
	protected String mShareUrl;

	private StringBuilder urlBuilder;
	private String authUid;
	private String authToken;
	private String authExpires;
	private String imageShareUrl;

	private String backUrl;
	private ImageView imageView;
	private TextView exitView;
	private boolean hideTitleBar;
	private boolean hasExtraButton;
	private TextView actionText;
	private int cachedIndex;
	/**
	 * Static, so shared by all instances: true makes the refresh/stop button reload, false makes
	 * it stop.
	 */
	public static boolean mIsRefreshBtn;// 是否是刷新键的flag
	private String mShareLink;
	private String downloadUrl;

	protected String mCurURL;

	private String lastLoadUrl;
	private String lastTitle;
	private String mShareCallback;

	private TextView titleView2;

	private String defaultText="";
	/**
	 * Every field has a default ("0" or ""), so the JSON built in handleData carries every key
	 * even when the QQ result lacks it. Only nickname, gender, the figure URLs and vip are
	 * overwritten there.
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
		// Robust hot-patch hook: when a patch is loaded for this method, the call goes to the
		// patch and the body below is skipped. The int argument identifies the method, so each
		// method keeps its own value.
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 296, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 296, new Class[]{}, Void.TYPE);
		} else {
			// With a back target set, "close" tears down the WebView and finishes. Any other
			// backUrl is loaded in the WebView.
			if (canReturnToHome()) {
				if ("close".equals(backUrl)) {
					webView.removeAllViews();
					webView.onPause();
					finish();
				}
				if (webView != null) {
					webView.loadUrl(backUrl);
				}
			} else {
				// The default back handling runs only when the WebView could not step back. Its
				// exceptions are caught and logged.
				if (!goBackInWebView()) {
					try {
						super.onBackPressed();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 297, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 297, new Class[]{View.class}, Void.TYPE);
		} else {
			int id = v.getId();
			if (id == R.id.browser_refresh_stop) {
				if (mIsRefreshBtn) {
					reloadPage();
				} else {
					showStopButton();
				}
			} else if (id == R.id.browser_back) {
				goBackInWebView();
			} else if (id == R.id.browser_finish) {
				webView.removeAllViews();
				webView.onPause();
				finish();
			} else if (id == R.id.browser_forward) {
				goForwardInWebView();
			} else if (id == R.id.browser_exit) {
				handleBackPress();
			} else if (id == R.id.browser_share) {
				injectShareParams();
				showShareDialog();
			} else if (id == R.id.ib_reload) {
				// Without a network the reload button does nothing.
				if (HttpUtils.isNetworkConnected(this)) { // 判断是否有网络连接
					if (!TextUtils.isEmpty(mCurURL)) { // WebView地址不为空则
						Uri uri = Uri.parse(mCurURL); // 转换并查询地址
						// Any non-empty tbhidden value hides the title bar. An absent or empty one
						// shows it, e.g. "...?tbhidden=1" hides it.
						String tbhiddenParam = uri.getQueryParameter("tbhidden");
						if (TextUtils.isEmpty(tbhiddenParam)) {
							hideTitleBar = false;
						} else {
							hideTitleBar = true;
						}
						updateToolbarVisibility();
					}
					// The share button and reload run even when mCurURL is empty.
					updateShareButton();
					reloadPage();
				}
			}
		}
	}

	private void updateExtraButton() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 298, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 298, new Class[]{}, Void.TYPE);
		} else {
			// The label comes from emptyStringY and the color from cachedIndex. 0 means the view
			// keeps its own color.
			if (hasExtraButton) {
				actionText.setVisibility(View.VISIBLE);
				actionText.setText(emptyStringY);
				if (cachedIndex != 0) {
					actionText.setTextColor(cachedIndex);
				}
				actionText.setOnClickListener(new View.OnClickListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onClick(View v) {
						if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 388, new Class[]{View.class}, Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 388, new Class[]{View.class}, Void.TYPE);
						} else {
							if (webView != null) {
								String mThunderURL = emptyStringX;
								// Calls a global function in the page, e.g. emptyStringX "print"
								// gives "javascript:window.print()".
								webView.loadUrl("javascript:window." + mThunderURL + "()");
							}
						}
					}
				});
			} else {
				actionText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Takes effect only when both javascript and text are non-empty. Otherwise the earlier button
	 * state is kept. The color is hex without '#', e.g. "ff0000" becomes "#ff0000". An unparsable
	 * value makes Color.parseColor throw IllegalArgumentException. The view is not updated here;
	 * updateExtraButton must run afterwards.
	 */
	public void initGotoPrintBtn(final String javascript, String text, String color) {
		if (PatchProxy.isSupport(new Object[]{javascript, text, color}, this, changeQuickRedirect, false, 299, new Class[]{String.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{javascript, text, color}, this, changeQuickRedirect, false, 299, new Class[]{String.class, String.class, String.class}, Void.TYPE);
		} else {
			if (!TextUtils.isEmpty(javascript) && !TextUtils.isEmpty(text)) {
				hasExtraButton = true;
				emptyStringX = javascript;
				emptyStringY = text;
				if (!TextUtils.isEmpty(color)) {
					cachedIndex = Color.parseColor("#" + color);
				} else {
					cachedIndex = 0xffec584d;
				}
			}
		}
	}

	private void showShareDialog() {
		if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 300, new Class[]{}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 300, new Class[]{}, Void.TYPE);
		} else {
			// Fallbacks: the URL comes from the current page, the title from the title bar and
			// then a fixed text, and the description from the title. The description fallback
			// applies only while titleView exists.
			if (TextUtils.isEmpty(mShareUrl)) {
				if (mCurURL != null) {
					mShareUrl = mCurURL;
				}
			}
			if (TextUtils.isEmpty(mShareTitle)) {
				if (titleView != null) {
					mShareTitle = titleView.getText().toString();
					if (TextUtils.isEmpty(mShareTitle)) {
						mShareTitle = "戳中我的点了，分享给你们看看";
					}
				}
			}
			if (TextUtils.isEmpty(mShareDesc)) {
				if (titleView != null) {
					mShareDesc = mShareTitle;
				}
			}

			ShareInfo info = new ShareInfo();
			info.mOriginUrl = mCurURL;
			info.mDownLoadUrl = mShareUrl;
			info.mImgUrl = mShareImageUrl;
			info.mTitle = mShareTitle;
			info.mContent = mShareDesc;
			info.mType = 3;
			info.mMiniProgramId = mRedirectUrl;

			Map<Integer, Runnable> shareMap = new HashMap<>();
			ShareToolManager shareToolManager = new ShareToolManager(this, info);
			// Adds copy-link and open-in-system-browser actions to the dialog alongside the share
			// targets.
			shareMap.put(107, shareToolManager.getShareCopyEvent());
			shareMap.put(111, shareToolManager.getSysBrowserEvent());
			shareToolManager.setShareEvent(shareMap);
			// The result is broadcast as a ShareResultEvent ("succ" or "error") so other
			// components can react to it.
			shareToolManager.setShareListener(new ShareToolManager.ShareListener() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void success(String result) {
					if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 389, new Class[]{String.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 389, new Class[]{String.class}, Void.TYPE);
					} else {
						EventBus.getDefault().post(new ShareResultEvent("succ"));
					}

					return;
				}

				@Override
				public void fail() {
					if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 390, new Class[]{}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 390, new Class[]{}, Void.TYPE);
					} else {
						EventBus.getDefault().post(new ShareResultEvent("error"));
					}

					return;
				}
			});
			ShowSthUtil.showShareNewDialog(this, shareMap);
		}
	}

	/**
	 * Handles every channel despite the name: "all", "weibo", "wechat", "wechattimeline",
	 * "wechat_mini_program", "qzone" and "qq". Any other value starts ShareBaseActivity with empty
	 * share content and no share-type extra.
	 */
	public void shareToWXCircle(final String channel, final String contentType) {
		if (PatchProxy.isSupport(new Object[]{channel, contentType}, this, changeQuickRedirect, false, 301, new Class[]{String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{channel, contentType}, this, changeQuickRedirect, false, 301, new Class[]{String.class, String.class}, Void.TYPE);
		} else {
			injectShareParams();
			// 开始加载
			dialogHelper.showLoadingDialog();
			// Share fields are read only after 1500 ms, while the loading dialog is shown.
			new Handler().postDelayed(new Runnable() {
				public static ChangeQuickRedirect changeQuickRedirect;

				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 391, new Class[]{}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 391, new Class[]{}, Void.TYPE);
					} else {
						dialogHelper.hideLoadingDialog();
						if ("all".equals(channel)) {
							showShareDialog();
						} else {
							InShareContent shareContent = new InShareContent();
							Intent intent = new Intent(BrowserForNativeActivity.this, ShareBaseActivity.class);
							String imageURL = mShareImageUrl;
							int finalType = 104;
							// contentType "image" switches to imageShareUrl with type 103.
							// Otherwise mShareImageUrl is used with type 104.
							if (!TextUtils.isEmpty(contentType)) {
								if ("image".equals(contentType)) {
									imageURL = imageShareUrl;
									finalType = 103;
								}
							}
							// This is a static slot, so each share replaces the previous handler.
							// Result text containing "成功" posts succ, "取消" posts cancel, and
							// anything else posts error. Empty text posts nothing.
							ShareBaseActivity.mHandleData = new IHandleData() {
								public static ChangeQuickRedirect changeQuickRedirect;

								@Override
								public void handleData(final String data, final int cmd) {
									if (PatchProxy.isSupport(new Object[]{data, cmd}, this, changeQuickRedirect, false, 392, new Class[]{String.class, int.class}, Void.TYPE)) {
										PatchProxy.accessDispatch(new Object[]{data, cmd}, this, changeQuickRedirect, false, 392, new Class[]{String.class, int.class}, Void.TYPE);
									} else {
										if (!TextUtils.isEmpty(data)) {
											if (data.contains("成功")) {
												EventBus.getDefault().post(new ShareResultEvent("succ"));
											} else if (data.contains("取消")) {
												EventBus.getDefault().post(new ShareResultEvent("cancel"));
											} else {
												EventBus.getDefault().post(new ShareResultEvent("error"));
											}
										}
									}
									return;
								}

								@Override
								public void handleFalure(String errorResult, int cmd) {
									return;
								}
							};
							if ("weibo".equals(channel)) {
								intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIBO, true);
								InSinaShareContent sinaShareContent = new InSinaShareContent.Builder()
										.setContent(mShareDesc)
										.setImage(imageURL)
										.setLink(mShareUrl)
										.setContentType(finalType)
										.setTitle(mShareTitle)
										.build();
								shareContent.setSinaContent(sinaShareContent);
							} else if ("wechat".equals(channel)) {
								intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
								InWeixinShareContent weixinShareContent = new InWeixinShareContent.Builder()
										.setImage(imageURL)
										.setLink(mShareUrl)
										.setShareChannel(0)
										.setContentType(finalType)
										.setContent(mShareDesc)
										.setTitle(mShareTitle)
										.build();
								shareContent.setWeixinShareContent(weixinShareContent);
							} else if ("wechattimeline".equals(channel)) {
								// Same as "wechat" except the share channel is 1.
								intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
								InWeixinShareContent weixinShareContent = new InWeixinShareContent.Builder()
										.setImage(imageURL)
										.setLink(mShareUrl)
										.setShareChannel(1)
										.setContentType(finalType)
										.setContent(mShareDesc)
										.setTitle(mShareTitle)
										.build();
								shareContent.setWeixinShareContent(weixinShareContent);
							} else if ("wechat_mini_program".equals(channel)) {
								intent.putExtra(ShareBaseActivity.SHARE_TYPE_WEIXIN, true);
								String mUserName =  mRedirectUrl;
								if(TextUtils.isEmpty(mUserName)){
									mUserName = "YOUR_MINI_PROGRAM_ID";
								}
								InWeixinShareContent weixinShareContent = new InWeixinShareContent.Builder()
										.setTitle(lastLoadUrl)
										.setContent(mShareLink)
										.setUserName(mUserName)
										.setLink(lastTitle)
										.setMiniProgramPath(mShareCallback)
										.setImage(downloadUrl)
										.setShareChannel(0)
										.setContentType(1001)
										.build();
								shareContent.setWeixinShareContent(weixinShareContent);
							} else if ("qzone".equals(channel)) {
								intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
								InQQShareContent qqShareContent = new InQQShareContent.Builder()
										.setContent(mShareDesc)
										.setImage(imageURL)
										.setShareChannel(2)
										.setContentType(finalType)
										.setLink(mShareUrl)
										.setTitle(mShareTitle)
										.build();
								shareContent.setQQzoneContent(qqShareContent);
							} else if ("qq".equals(channel)) {
								// QQ first downloads the image to a local file named by the MD5 of
								// its URL and shares that file. The loading dialog is shown again
								// for the download.
								dialogHelper.showLoadingDialog();
								final String fileSrcPath = InFolder.FOLDER_IN + File.separator + ImageUtils.getPasterMd5NameFromUrl(imageURL, "");
								final List<BatchFileDownLoader.DownloadItem> list = new ArrayList<BatchFileDownLoader.DownloadItem>();
								list.add(new BatchFileDownLoader.DownloadItem("1", imageURL, fileSrcPath));
								BatchFileDownLoader bfd = new BatchFileDownLoader();
								bfd.download(BrowserForNativeActivity.this, list);
								final int qqContentType = finalType;
								bfd.setOnResultListener(new BatchFileDownLoader.OnResultListener() {
									public static ChangeQuickRedirect changeQuickRedirect;

									@Override
									public void onProgress(int progress) {
									}

									@Override
									public void onFailed(List<BatchFileDownLoader.DownloadItem> failures) {
										if (PatchProxy.isSupport(new Object[]{failures}, this, changeQuickRedirect, false, 393, new Class[]{List.class}, Void.TYPE)) {
											PatchProxy.accessDispatch(new Object[]{failures}, this, changeQuickRedirect, false, 393, new Class[]{List.class}, Void.TYPE);
										} else {
											// On failure the partial file is deleted so a later
											// attempt starts clean.
											toastShort("图片下载失败");
											dialogHelper.hideLoadingDialog();
											FileUtil.delete(fileSrcPath);
										}
									}

									@Override
									public void onSuccess() {
										if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 394, new Class[]{}, Void.TYPE)) {
											PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 394, new Class[]{}, Void.TYPE);
										} else {
											dialogHelper.hideLoadingDialog();
											final String shareImageUrl = fileSrcPath;
											Intent qqfriendintent = new Intent(BrowserForNativeActivity.this, ShareBaseActivity.class);
											qqfriendintent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
											InShareContent shareContent = new InShareContent();
											InQQShareContent qqShareContent = new InQQShareContent.Builder()
													.setContent(mShareDesc)
													.setImage(shareImageUrl)
													.setShareChannel(1)
													.setContentType(qqContentType)
													.setLink(mShareUrl)
													.setTitle(mShareTitle)
													.build();
											shareContent.setQQzoneContent(qqShareContent);
											qqfriendintent.putExtra("share content", shareContent);
											startActivity(qqfriendintent);
										}
									}
								});
								// Returns early because onSuccess starts its own
								// ShareBaseActivity. Falling through would start a second one with
								// empty content.
								return;
							}
							intent.putExtra("share content", shareContent);
							startActivity(intent);
						}

					}
				}
			}, 1500);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (PatchProxy.isSupport(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 302, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 302, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
		} else {
			// The back key is consumed only when the WebView can go back. The history stack is
			// popped with it, and the title changes only if an entry remains.
			if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
				if (webView.canGoBack()) {
					webView.goBack();
					if (!urlHistory.isEmpty()) {
						urlHistory.pop();
						if (!urlHistory.isEmpty()) {
							titleView.setText(urlHistory.peek());
						}
					}
					return true;
				}
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void handleData(String result, int cmd) {
		if (PatchProxy.isSupport(new Object[]{result, cmd}, this, changeQuickRedirect, false, 303, new Class[]{String.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{result, cmd}, this, changeQuickRedirect, false, 303, new Class[]{String.class, int.class}, Void.TYPE);
		} else {
			// Results that arrive after the activity started finishing, or with cmd 0, are
			// dropped.
			if (isFinishing() || cmd == 0) {
				return;
			}
			// cmd is matched against InPlatform ordinals, so reordering that enum changes which
			// branch a result takes.
			if (cmd == InPlatform.QQ.ordinal()) {
				HashMap<String, Object> qqAuth = JSONObject.parseObject(result, new TypeReference<HashMap<String, Object>>() {
				});
				// Values are cast straight to String, so each of these keys must hold a JSON
				// string; a numeric value would throw ClassCastException here.
				String uid = (String) qqAuth.get("openid");
				String token = (String) qqAuth.get("access_token");
				String expires = (String) qqAuth.get("expires_in");
				BeanQQUser obj = new BeanQQUser();
				obj.nickname = qqAuth.get("nickname") == null ? "" : qqAuth.get("nickname").toString();
				obj.gender = qqAuth.get("gender") == null ? "" : qqAuth.get("gender").toString();
				obj.figureurl = qqAuth.get("figureurl") == null ? "" : qqAuth.get("figureurl").toString();
				obj.figureurl_1 = qqAuth.get("figureurl_1") == null ? "" : qqAuth.get("figureurl_1").toString();
				obj.figureurl_2 = qqAuth.get("figureurl_2") == null ? "" : qqAuth.get("figureurl_2").toString();
				obj.figureurl_qq_1 = qqAuth.get("figureurl_qq_1") == null ? "" : qqAuth.get("figureurl_qq_1").toString();
				obj.figureurl_qq_2 = qqAuth.get("figureurl_qq_2") == null ? "" : qqAuth.get("figureurl_qq_2").toString();
				// The "vip" field is filled from the "verified" key of the result.
				obj.vip = qqAuth.get("verified") == null ? "" : qqAuth.get("verified").toString();
				String data = JSON.toJSONString(obj);
				// The QQ account is bound only when an access token came back.
				if (token != null) {
					bindAccount(2, uid, token, expires, data);
				}
			} else if (cmd == InPlatform.SINA.ordinal()) {
				HashMap<String, Object> sinaAuth = JSONObject.parseObject(result, new TypeReference<HashMap<String, Object>>() {
				});
				String uid = (String) sinaAuth.get("uid");
				String token = (String) sinaAuth.get("token");
				String expires = (String) sinaAuth.get("expires");
				String refresh = (String) sinaAuth.get("refresh");
				// The Sina branch binds without checking the token and passes null as extra data.
				bindAccount(1, uid, token, expires, null);
			} else if (cmd == InPlatform.WEIXIN.ordinal()) {
				HashMap<String, Object> weixinAuth = JSONObject.parseObject(result, new TypeReference<HashMap<String, Object>>() {
				});
				// Weixin credentials are kept in fields rather than locals, so they outlive this
				// call.
				authUid = (String) weixinAuth.get("uid");
				authToken = (String) weixinAuth.get("token");
				authExpires = (String) weixinAuth.get("expires");
				if (authToken != null) {
					bindAccount(3, authUid, authToken, authExpires, "");
				}
			}
		}
	}

}
