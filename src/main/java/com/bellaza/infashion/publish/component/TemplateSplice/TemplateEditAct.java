/*
 * Runs a screen where the user picks a splice template for a set of photos, shows the template
 * page in a WebView, feeds it the photos as base64 data URLs and renders the finished page into a
 * PNG that goes to the publish screen. onCreate starts Base64Task to encode the photos and then
 * wires the views; getTemplatesData fetches the template list and loads the first template through
 * loadWebViewData. The page talks back through the "client" JavaScript object: getprotocol,
 * parseProtocolParam and processProtocol turn its URLs into a reported aspect ratio, the name of
 * the continue function, a hide-loading signal and a capture trigger. mLatch, shared by the
 * WebView client, Base64Task and LoadDataTask, is released by a page's first onPageFinished so
 * that image data is pushed only after that page has loaded. mTargetIndex is the list entry being
 * loaded, and it becomes mSelectedIndex once loading reaches 100%.
 */
package com.bellaza.infashion.publish.component.TemplateSplice;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HtmlCore;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.utils.KeyWordUtil;
import com.bellaza.infashion.lib.utils.ShowSthUtil;
import com.bellaza.infashion.lib.widget.splicelayout.views.AspectLockedFrameLayout;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RouterPath(path = "publish2/templateedit")
public class TemplateEditAct extends BaseActivity {

	/**
	 * Every method here first calls PatchProxy.isSupport with its numeric id; when that reports a
	 * redirect through this handle, the call goes to PatchProxy.accessDispatch with the same
	 * arguments and the normal body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = TemplateEditAct.class.getSimpleName();
	// 用于存放图片生成 URL 化字符串的 JSON 数组的字符串
	private String postData = "";
	// 继续按钮执行的 js 方法名称
	private String jsMethodName = "";

	/**
	 * Raw list that backs the template strip: slot 0 holds the none sentinel, which stands for the
	 * default page, and every later slot holds a TemplateBean.DataBean.OptionsBean from the
	 * server. The adapter picks each row's view type from the element's class.
	 */
	private List mData = new ArrayList();

	private TemplateAdapter mAdapter;
	private RecyclerView mRecView;
	private WebView mWebView;
	// webView 的 Holder
	private AspectLockedFrameLayout mWebViewHolder;
	// 内层背景布局
	private TemplateBgLayout mTemplateBgLayout;
	private ViewGroup mRootVg;

	private View mTitleBar;
	// webView 的宽高比
	private float mAspectRatio;
	// 图片下方的上下标识按钮，用于收起或者伸展
	private ImageButton upDownBtn;
	// 默认内容的 Url
	private String defaultUrl;

	private ShowSthUtil showSthUtil;

	private AlertDialog mDialog;
	// 传入的图片路径集合
	private List<String> imgList;
	// 用于标识上下按钮的状态，向上，向下
	private int stateUp = 101, stateDown = 102, currentState = stateUp;
	// 依赖 Timer 实现 Loading 动画超时的取消
	private Timer mTimer;
	/**
	 * Sent by LoadDataTask once a page has loaded; the handler then pushes postData into the page
	 * on the main thread.
	 */
	private static final int MSG_WHAT_LOAD_DATA = 103;
	/**
	 * Sentinel stored at mData index 0; getItemViewType matches it with equals, so any other
	 * string in mData would be treated as an options row.
	 */
	private static final String none = "none";

	/**
	 * Built in onCreate on the main thread, so it is the route back to the UI from the Timer
	 * thread, the executor and the JavaScript bridge thread.
	 */
	private Handler mHandler;
	// 正在切换到的模板 index 与加载完成后选中的模板 index
	private int mTargetIndex, mSelectedIndex = -1;
	// 上下按钮是否因键盘弹出而被收起
	private boolean mKeyCollapsed;
	// 合成图片保存的文件名
	private String mFileName = "";
	// 等待页面加载完成后传递图片数据的单线程池
	private ExecutorService mThreadService;
	// 等待 WebView 页面加载完成
	private CountDownLatch mLatch;

	private RecyclerView.LayoutManager layoutManager;
	// base 64
	private Base64Task mBase64Task;
	private KeyWordUtil mKeyUtil;

	/**
	 * Request code used when the publish screen is launched from saveDone.
	 */
	public static final int REQUEST_PUBLIHS = 101;
	public static final int RESULT_CODE_PUBLISH = 102;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16986, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16986, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}

		// enableSlowWholeDocumentDraw must be called before any WebView exists; it makes the
		// WebView draw the whole document rather than only the visible part, so that mWebView.draw
		// in savePicture can capture content outside the viewport.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			WebView.enableSlowWholeDocumentDraw();
		}

		// Handles only MSG_WHAT_LOAD_DATA and returns true for every message, so no message is
		// passed on to another handler.
		mHandler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 17010, new Class[]{Message.class}, Boolean.TYPE)) {
					return (Boolean) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 17010, new Class[]{Message.class}, Boolean.TYPE);
				}

				if (msg.what == MSG_WHAT_LOAD_DATA) {
					// evaluateJavascript exists only from API 19 (KitKat), so older devices never
					// receive the image data through this path.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						mWebView.evaluateJavascript("window.loadImageData(" + postData + ")", null);
					}
				}
				return true;
			}
		});

		// The single worker runs queued LoadDataTask instances one after another; each one blocks
		// on mLatch, which is why loadWebViewData releases the old latch before it queues a new
		// task.
		mThreadService = Executors.newSingleThreadExecutor();
		// Count 1: the first onPageFinished releases it. It must exist before Base64Task starts,
		// because doInBackground waits on act.mLatch.
		mLatch = new CountDownLatch(1);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.template_act_layout);
		imgList = getIntent().getStringArrayListExtra("param_photo_list");
		// When the extra is missing, three single-quoted remote image URLs fill the list, so
		// imgList is never null; its size still drives photo_count and the encode side length.
		if (imgList == null) {
			imgList = new ArrayList<>();
			imgList.add("'https://img3.doubanio.com/view/movie_poster_cover/mpst/public/p2357111716.jpg'");
			imgList.add("'https://img3.doubanio.com/view/movie_poster_cover/mpst/public/p2358403173.jpg'");
			imgList.add("'https://img3.doubanio.com/view/movie_poster_cover/mpst/public/p2355440566.jpg'");
		}
		// Must be created before the task starts, because AsyncTask.execute runs onPreExecute at
		// once on this thread, and onPreExecute calls showSthUtil.showLoadingDialog.
		showSthUtil = new ShowSthUtil(this);
		// 压缩传过来的图片
		mBase64Task = new Base64Task(this);
		mBase64Task.execute(imgList);

		// Runs after the encode task has started, so photo encoding overlaps with the template
		// list request and the first page load.
		initViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 16987, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 16987, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16988, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16988, new Class[0], Void.TYPE);
			return;
		}

		super.onBackPressed();
	}

	/**
	 * Finds the views and hooks up the keyboard, back, continue and collapse handlers, then builds
	 * the WebView and the list and requests the templates.
	 */
	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16989, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16989, new Class[0], Void.TYPE);
			return;
		}

		mRootVg = (ViewGroup) findViewById(R.id.template_act_root);
		mTemplateBgLayout = (TemplateBgLayout) findViewById(R.id.template_act_templatebglayout);
		// Sets a top height of 54 dp, converted to pixels, on the background layout.
		mTemplateBgLayout.setTopHeight(DisplayUtil.dip2px(this, 54));

		// KeyWordUtil watches mRootVg and reports through the listener when the soft keyboard
		// shows or hides.
		mKeyUtil = new KeyWordUtil(mRootVg);
		mKeyUtil.setListener(new KeyWordUtil.KeyWordListener() {
			@Override
			public void showKeyWork() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17021, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17021, new Class[0], Void.TYPE);
					return;
				}

				// 键盘弹出的时候，如果是向上状态则点击上下按钮
				if (currentState == stateUp) {
					// Collapses through performClick so the state flag and the animations follow
					// the same path as a user tap; mKeyCollapsed records that the keyboard, not
					// the user, did it.
					mTemplateBgLayout.setIsBottom(true);
					mKeyCollapsed = true;
					upDownBtn.performClick();
				}
			}

			@Override
			public void hideKeyWork() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17022, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17022, new Class[0], Void.TYPE);
					return;
				}

				// 键盘隐藏的时候，只展开因键盘弹出而收起的布局
				mTemplateBgLayout.setIsBottom(false);
				// A layout the user collapsed by hand stays collapsed; only one the keyboard
				// collapsed and that is still down gets expanded again.
				if (mKeyCollapsed && currentState == stateDown) {
					upDownBtn.performClick();
				}
				mKeyCollapsed = false;
			}
		});

		mRecView = (RecyclerView) findViewById(R.id.template_rec_view);

		View backBtn = findViewById(R.id.template_back_btn);
		upDownBtn = (ImageButton) findViewById(R.id.up_down_btn);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17023, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17023, new Class[]{View.class}, Void.TYPE);
					return;
				}

				finish();
			}
		});

		View nextBtn = findViewById(R.id.template_next_btn);
		nextBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17024, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17024, new Class[]{View.class}, Void.TYPE);
					return;
				}

				// 比例异常的情况下，不允许点击继续
				if (mAspectRatio <= 0) {
					// mAspectRatio stays 0 until the page sends /rate; /prepareSuccess divides by
					// it to get the capture height, so continue is refused until a positive ratio
					// has arrived.
					LogUtil.e(TAG, "比例为 0");
					return;
				}

				// jsMethodName is whatever the page last sent with /nextCallback. The capture
				// itself starts only when the page later sends /prepareSuccess.
				mWebView.loadUrl("javascript:window." + jsMethodName + "()");
				showSthUtil.showLoadingDialog();

				// The bottom list and the toggle button are hidden while capturing; the failure
				// branch in saveFile restores them.
				hideBtmBar();
				upDownBtn.setVisibility(View.GONE);

				StatisticsUtil.ALL.onEvent(R.string.um_client_ptmouldpage_continue_30);
			}
		});

		upDownBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17025, new Class[]{View.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17025, new Class[]{View.class}, Void.TYPE);
					return;
				}

				// Two-state toggle: going down hides the bottom list and the title bar and turns
				// the arrow 0→180°, going up reverses each step.
				if (currentState == stateUp) {
					currentState = stateDown;
					hideBtmBar();
					// 执行按钮旋转动画
					ObjectAnimator.ofFloat(upDownBtn, "rotation", 0, 180).start();
					hideTitleBar();
				} else if (currentState == stateDown) {
					currentState = stateUp;
					showBtmBar();
					ObjectAnimator.ofFloat(upDownBtn, "rotation", 180, 0).start();
					showTitleBar();
				}
			}
		});

		// Order matters: the holder must exist before initWebView adds the WebView to it, and the
		// adapter must exist before getTemplatesData's success path calls notifyDataSetChanged.
		initWebViewHolderView();
		initWebView();
		initRecView();
		getTemplatesData();

		mTitleBar = findViewById(R.id.template_title_bar);
	}

	private void initWebViewHolderView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16990, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16990, new Class[0], Void.TYPE);
			return;
		}

		mWebViewHolder = (AspectLockedFrameLayout) findViewById(R.id.web_view_aspect_holder);
		// Starts at 0.75 until the page reports its own ratio through ratioChanged.
		mWebViewHolder.setAspectRatio(0.75d);
	}

	/**
	 * <p>根据不同的模板设置 WebView 容器左右的 Margin</p>
	 *
	 * @param lrDp 左右边距，单位 dp，为 0 时铺满
	 */
	private void setWebViewLRMargin(int lrDp) {
		if (PatchProxy.isSupport(new Object[]{lrDp}, this, changeQuickRedirect, false, 16991, new Class[]{int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{lrDp}, this, changeQuickRedirect, false, 16991, new Class[]{int.class}, Void.TYPE);
			return;
		}

		android.view.ViewGroup.LayoutParams lp = mWebViewHolder.getLayoutParams();
		// Zero means full width; the default page in NoneVH uses this.
		if (lrDp == 0) {
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		} else {
			// The margin is taken off both sides. If dip2px gives 60 px for 20 dp, a 1080 px
			// screen yields 1080 − 120 = 960 px.
			lp.width = DisplayUtil.getScreenWidth(this) - DisplayUtil.dip2px(this, lrDp) * 2;
		}
		mWebViewHolder.setLayoutParams(lp);
	}

	private void checkShowUpDownBtn() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16992, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16992, new Class[0], Void.TYPE);
			return;
		}

		// WebView 底部被下方列表遮挡时才显示上下按钮
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17026, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17026, new Class[0], Void.TYPE);
					return;
				}

				// The 400 ms delay means positions are read after the layout pass started by the
				// new aspect ratio. The WebView's bottom is its top y plus its height: top 200 and
				// height 1400 give 1600, and a list starting at y 1500 overlaps it, so the button
				// is shown.
				int[] webViewLoc = new int[2];
				mWebView.getLocationOnScreen(webViewLoc);
				int webViewBottom = webViewLoc[1] + mWebView.getHeight();

				int[] recViewLoc = new int[2];
				mRecView.getLocationOnScreen(recViewLoc);

				if (webViewBottom > recViewLoc[1]) {
					upDownBtn.setVisibility(View.VISIBLE);
				} else {
					upDownBtn.setVisibility(View.GONE);
				}
			}
		}, 400);
	}

	/**
	 * <p>获取模板配置的接口</p>
	 */
	private void getTemplatesData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16993, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16993, new Class[0], Void.TYPE);
			return;
		}

		// Hidden again by doFailure, by the error dialog, or when the page sends /alldownloaded.
		showSthUtil.showLoadingDialog();

		// Asks for templates that fit the number of photos; the response is parsed into
		// TemplateBean.
		HttpLauncher launcher = new HttpLauncher(this, 0, Constants.Link.HOST, "/client/puzzle/list");
		launcher.putParam("photo_count", imgList.size() + "");
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object result) {
				if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17027, new Class[]{Object.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17027, new Class[]{Object.class}, Void.TYPE);
					return;
				}

				if (result instanceof TemplateBean) {
					TemplateBean bean = (TemplateBean) result;
					if (bean.succ && bean.data != null) {
						// Rebuilds the list with the sentinel first and the server options after
						// it, so option n sits at index n + 1.
						mData.clear();
						mData.add(none);
						mData.addAll(bean.data.options);
						// With at least one option, the first option (index 1) is loaded with a 20
						// dp margin; mSelectedIndex follows only when that page reaches 100%.
						if (mData.size() >= 2) {
							String url = ((TemplateBean.DataBean.OptionsBean) mData.get(1)).editor_url;
							loadWebViewData(url);
							setWebViewLRMargin(20);
							mTargetIndex = 1;
						}
						mAdapter.notifyDataSetChanged();
						// The default page's URL, used when the sentinel row is chosen or a retry
						// targets index 0.
						defaultUrl = bean.data.defaultX.editor_url;
					}
				}
			}

			@Override
			public void doFailure(int state, String result) {
				if (PatchProxy.isSupport(new Object[]{state, result}, this, changeQuickRedirect, false, 17028, new Class[]{int.class, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{state, result}, this, changeQuickRedirect, false, 17028, new Class[]{int.class, String.class}, Void.TYPE);
					return;
				}

				// 隐藏掉第一次的 Loading 动画
				showSthUtil.hideLoadingDialog();
				// The list request failed: Cancel closes the screen, and Retry runs
				// getTemplatesData again.
				showErrorDialog(false, true);
			}
		});
		launcher.excute(TemplateBean.class);
	}

	private void initWebView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16994, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16994, new Class[0], Void.TYPE);
			return;
		}

		// Created in code, after enableSlowWholeDocumentDraw in onCreate, and placed inside the
		// aspect-locked holder.
		mWebView = new WebView(this);
		mWebViewHolder.addView(mWebView);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setDatabaseEnabled(true);
		// Below KitKat the web database path is set by hand to the app's files/databases
		// directory.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			String dir = this.getFilesDir() + "/databases/";
			mWebView.getSettings().setDatabasePath(dir);
		}
		// The page reaches JsOperation as window.client. Its @JavascriptInterface methods run on a
		// WebView background thread, which is why the handlers they reach post UI work to
		// mHandler.
		mWebView.addJavascriptInterface(this.new JsOperation(TemplateEditAct.this), "client");

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 17029, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 17029, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
					return;
				}

				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 17030, new Class[]{WebView.class, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 17030, new Class[]{WebView.class, String.class}, Void.TYPE);
					return;
				}

				// Only the first page finish releases the current latch; later finishes do nothing
				// until loadWebViewData installs a fresh latch.
				if (mLatch.getCount() == 1) {
					mLatch.countDown();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 17031, new Class[]{WebView.class, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 17031, new Class[]{WebView.class, String.class}, Void.TYPE);
					return;
				}

				super.onLoadResource(view, url);
			}

			@Override
			public void onPageCommitVisible(WebView view, String url) {
				if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 17032, new Class[]{WebView.class, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 17032, new Class[]{WebView.class, String.class}, Void.TYPE);
					return;
				}

				super.onPageCommitVisible(view, url);
			}

			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				if (PatchProxy.isSupport(new Object[]{view, request, error}, this, changeQuickRedirect, false, 17033, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, request, error}, this, changeQuickRedirect, false, 17033, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE);
					return;
				}

				// Only a failure of the main document shows the dialog, with
				// stay-and-reload-this-page behaviour; failed sub-resources are ignored.
				if (request.isForMainFrame()) {
					showErrorDialog(true, false);
				}
				super.onReceivedError(view, request, error);
			}

			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
				if (PatchProxy.isSupport(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 17034, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, request, errorResponse}, this, changeQuickRedirect, false, 17034, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE);
					return;
				}

				// Same rule for HTTP error statuses: only the main document triggers the dialog.
				if (request.isForMainFrame()) {
					showErrorDialog(true, false);
				}
				super.onReceivedHttpError(view, request, errorResponse);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				if (PatchProxy.isSupport(new Object[]{view, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17035, new Class[]{WebView.class, String.class, boolean.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17035, new Class[]{WebView.class, String.class, boolean.class}, Void.TYPE);
					return;
				}

				super.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				if (PatchProxy.isSupport(new Object[]{view, dontResend, resend}, this, changeQuickRedirect, false, 17036, new Class[]{WebView.class, Message.class, Message.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, dontResend, resend}, this, changeQuickRedirect, false, 17036, new Class[]{WebView.class, Message.class, Message.class}, Void.TYPE);
					return;
				}

				super.onFormResubmission(view, dontResend, resend);
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				if (PatchProxy.isSupport(new Object[]{view, oldScale, newScale}, this, changeQuickRedirect, false, 17037, new Class[]{WebView.class, float.class, float.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, oldScale, newScale}, this, changeQuickRedirect, false, 17037, new Class[]{WebView.class, float.class, float.class}, Void.TYPE);
					return;
				}

				super.onScaleChanged(view, oldScale, newScale);
			}

			@Override
			public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
				if (PatchProxy.isSupport(new Object[]{view, realm, account, args}, this, changeQuickRedirect, false, 17038, new Class[]{WebView.class, String.class, String.class, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, realm, account, args}, this, changeQuickRedirect, false, 17038, new Class[]{WebView.class, String.class, String.class, String.class}, Void.TYPE);
					return;
				}

				super.onReceivedLoginRequest(view, realm, account, args);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 17039, new Class[]{WebView.class, String.class}, Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 17039, new Class[]{WebView.class, String.class}, Boolean.TYPE) : super.shouldOverrideUrlLoading(view, url);
			}
		});

		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (PatchProxy.isSupport(new Object[]{view, newProgress}, this, changeQuickRedirect, false, 17040, new Class[]{WebView.class, int.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{view, newProgress}, this, changeQuickRedirect, false, 17040, new Class[]{WebView.class, int.class}, Void.TYPE);
					return;
				}

				// At 100% the 10-second timeout is cancelled, the target entry becomes the
				// selected one and the list redraws its indicator.
				if (newProgress == 100) {
					// 到加载到 100% 之后，取消掉超时 Timer
					if (mTimer != null) {
						mTimer.cancel();
					}
					mAdapter.notifyDataSetChanged();
					// 获取到跳转的 Index
					mSelectedIndex = mTargetIndex;
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				return PatchProxy.isSupport(new Object[]{consoleMessage}, this, changeQuickRedirect, false, 17041, new Class[]{ConsoleMessage.class}, Boolean.TYPE) ? (Boolean) PatchProxy.accessDispatch(new Object[]{consoleMessage}, this, changeQuickRedirect, false, 17041, new Class[]{ConsoleMessage.class}, Boolean.TYPE) : super.onConsoleMessage(consoleMessage);
			}
		});
	}

	/**
	 * Starts a 10-second timeout, asks HtmlCore for the final URL and loads it; if the photos are
	 * already encoded, it also queues a LoadDataTask that pushes them once this page has loaded.
	 */
	private void loadWebViewData(String url) {
		if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 16995, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 16995, new Class[]{String.class}, Void.TYPE);
			return;
		}

		// 超时计时
		if (mTimer != null) {
			// Only one timeout runs at a time; switching templates cancels the previous one.
			mTimer.cancel();
		}
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17011, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17011, new Class[0], Void.TYPE);
					return;
				}

				// TimerTask runs on the Timer's own thread, so the error dialog and stopLoading
				// are posted to the main thread.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17012, new Class[0], Void.TYPE)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17012, new Class[0], Void.TYPE);
							return;
						}

						showErrorDialog(true, false);
						mWebView.stopLoading();
						mTimer = null;
					}
				});
			}
		}, 10 * 1000);

		new HtmlCore(this, url, new HtmlCore.OnUrlGeneratedListener() {
			@Override
			public void onGenerated(boolean isOldUser, String generatedUrl) {
				if (PatchProxy.isSupport(new Object[]{new Byte(isOldUser ? (byte) 1 : (byte) 0), generatedUrl}, this, changeQuickRedirect, false, 17013, new Class[]{boolean.class, String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{new Byte(isOldUser ? (byte) 1 : (byte) 0), generatedUrl}, this, changeQuickRedirect, false, 17013, new Class[]{boolean.class, String.class}, Void.TYPE);
					return;
				}

				// While postData is still empty, Base64Task's onPostExecute pushes the data itself
				// once encoding ends.
				mWebView.loadUrl(generatedUrl);
				// 图片数据已就绪时，等页面加载完成后再传给页面
				if (!TextUtils.isEmpty(postData)) {
					// 释放上一个仍在等待的任务，避免单线程池被阻塞
					mLatch.countDown();
					// The new latch, count 1, is released by this page's onPageFinished, and the
					// queued task waits on it.
					mLatch = new CountDownLatch(1);
					mThreadService.submit(LoadDataTask);
				}
			}
		}).generateUrl();
	}

	/**
	 * <p>将 web 内容绘制成图片并保存</p>
	 *
	 * @param photoWidth  图片宽度
	 * @param photoHeight 图片高度
	 */
	private void savePicture(int photoWidth, int photoHeight) {
		if (PatchProxy.isSupport(new Object[]{photoWidth, photoHeight}, this, changeQuickRedirect, false, 16996, new Class[]{int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{photoWidth, photoHeight}, this, changeQuickRedirect, false, 16996, new Class[]{int.class, int.class}, Void.TYPE);
			return;
		}

		// Name is "IN__template" plus a 14-digit timestamp: month, day, four-digit year, hour,
		// minute and second.
		final String tempFileName;
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyHHmmss");
		tempFileName = "IN__template" + sdf.format(date);

		mFileName = tempFileName;

		// RGB_565 uses 2 bytes per pixel and no alpha; a 1080 × 1440 capture takes 1080 × 1440 × 2
		// = 3,110,400 bytes.
		final Bitmap bitmap = Bitmap.createBitmap(photoWidth, photoHeight, Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(bitmap);
		// Drawing happens here on the main thread; only the PNG encode and the file write move to
		// the worker thread below.
		mWebView.draw(canvas);

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17015, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17015, new Class[0], Void.TYPE);
					return;
				}

				String path = InFolder.FOLDER_PHOTO_DOWNLOAD + "/" + tempFileName
						+ ".png";
				saveFile(bitmap, path);
			}
		}).start();
	}

	private void saveFile(Bitmap bm, String path) {
		// Runs on the thread started in savePicture. PNG is lossless, so the quality value 100 has
		// no effect; on success saveDone runs on this same thread.
		if (PatchProxy.isSupport(new Object[]{bm, path}, this, changeQuickRedirect, false, 16997, new Class[]{Bitmap.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{bm, path}, this, changeQuickRedirect, false, 16997, new Class[]{Bitmap.class, String.class}, Void.TYPE);
			return;
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
			saveDone(path);
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the UI is restored on the main thread: loading hidden, bottom list shown
			// again only if the layout was expanded, toggle button visibility recomputed, and a
			// toast shown.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					showSthUtil.hideLoadingDialog();
					if (currentState == stateUp) {
						showBtmBar();
					}
					checkShowUpDownBtn();
					Toast.makeText(TemplateEditAct.this, "保存失败", Toast.LENGTH_SHORT).show();
				}
			});
		} finally {
			// The stream is closed whether the write succeeded or not.
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adds a media store row for folder/fileName.png and then requests a media scan of that path.
	 */
	private static void insertMediaDB(Context content, String folder, String fileName) {
		if (PatchProxy.isSupport(new Object[]{content, folder, fileName}, null, changeQuickRedirect, true, 16998, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{content, folder, fileName}, null, changeQuickRedirect, true, 16998, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
			return;
		}

		// A null context or an empty folder or name returns at once and writes nothing.
		if (content == null || TextUtils.isEmpty(folder) || TextUtils.isEmpty(fileName)) {
			return;
		}
		String path = folder + "/" + fileName + ".png";
		long timestamp = System.currentTimeMillis();
		// DATE_TAKEN gets milliseconds, while DATE_ADDED and DATE_MODIFIED get seconds: 5,123 ms
		// becomes 5 s.
		long dateSeconds = timestamp / 1000;
		ContentResolver resolver = content.getContentResolver();

		final ContentValues values = new ContentValues(8);
		values.put(MediaStore.MediaColumns.TITLE, fileName);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
		values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "IN");
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(timestamp));
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		values.put(MediaStore.Images.ImageColumns.DATE_ADDED, Long.valueOf(dateSeconds));
		values.put(MediaStore.MediaColumns.DATE_MODIFIED, Long.valueOf(dateSeconds));

		// Bucket id is the string hash of InFolder.FOLDER_IN, and the bucket name is that folder's
		// last path segment in lower case.
		String bucketIdStr = String.valueOf(InFolder.FOLDER_IN.hashCode());
		String folderName = new File(InFolder.FOLDER_IN).getName().toLowerCase();
		values.put(MediaStore.Images.ImageColumns.BUCKET_ID, bucketIdStr);
		values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, folderName);

		values.put(MediaStore.MediaColumns.DATA, path);

		// An IllegalArgumentException from insert is caught, so the media scan still runs.
		try {
			resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (IllegalArgumentException e) {
		}
		SystemDBUtil.insertMediaScan(content, path);
	}

	private void saveDone(String path) {
		if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 16999, new Class[]{String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 16999, new Class[]{String.class}, Void.TYPE);
			return;
		}

		// 隐藏 Loading 动画
		showSthUtil.hideLoadingDialog();

		// The single captured file goes to PublishHelper along with the logged-in user's id and
		// token.
		List<String> mPubPathList = new ArrayList<>();
		mPubPathList.add(path);
		String user_id = LoginPrefs.getInstance(this).getLoginData().id;
		String token = LoginPrefs.getInstance(this).getLoginData()._token;
		PublishHelper.getInstance().initPublishNotEdit(user_id, token, mPubPathList);

		LauncherFacade.Video.LaunchParam mPulishParam = new LauncherFacade.Video.LaunchParam();
		mPulishParam.from = "puzzle";
		// photoNum is the number of input photos, not the number of files produced.
		mPulishParam.photoNum = imgList.size();

		// Opens the publish screen and then closes this one.
		LauncherFacade.Video.launchPublishActivityForResult(this, mPulishParam, REQUEST_PUBLIHS);
		finish();
	}

	/**
	 * @param stayInCurrentAct 是否留在当前 Activity
	 * @param reloadAll        true : 重新加载所有配置，false: 重新加载相应的 webView
	 */
	private void showErrorDialog(final boolean stayInCurrentAct, final boolean reloadAll) {
		if (PatchProxy.isSupport(new Object[]{new Byte(stayInCurrentAct ? (byte) 1 : (byte) 0), new Byte(reloadAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17000, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(stayInCurrentAct ? (byte) 1 : (byte) 0), new Byte(reloadAll ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17000, new Class[]{boolean.class, boolean.class}, Void.TYPE);
			return;
		}

		// mDestroyed comes from BaseActivity; once the screen is destroyed no dialog is built.
		if (!mDestroyed) {
			showSthUtil.hideLoadingDialog();
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("加载失败");
			builder.setMessage("请检查您的网路情况并重试");
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17016, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17016, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
						return;
					}

					dialog.dismiss();
					if (!stayInCurrentAct) {
						finish();
					}
				}
			});
			builder.setPositiveButton("重试", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (PatchProxy.isSupport(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17017, new Class[]{DialogInterface.class, int.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{dialog, which}, this, changeQuickRedirect, false, 17017, new Class[]{DialogInterface.class, int.class}, Void.TYPE);
						return;
					}

					dialog.dismiss();
					if (reloadAll) {
						getTemplatesData();
					} else {
						String url;
						// Retry reloads the entry that was being loaded: an option uses its
						// editor_url, and the sentinel at index 0 uses defaultUrl.
						if (mData.get(mTargetIndex) instanceof TemplateBean.DataBean.OptionsBean) {
							url = ((TemplateBean.DataBean.OptionsBean) mData.get(mTargetIndex)).editor_url;
						} else {
							url = defaultUrl;
						}
						showSthUtil.showLoadingDialog();
						loadWebViewData(url);
					}
				}
			});
			// Any earlier dialog is dismissed first, so repeated errors leave one dialog on
			// screen.
			if (mDialog != null) {
				mDialog.dismiss();
			}
			mDialog = builder.create();
			mDialog.show();
		}

	}

	/**
	 * <p>用于隐藏下方布局的动画</p>
	 */
	private void hideBtmBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17001, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17001, new Class[0], Void.TYPE);
			return;
		}

		View holder = findViewById(R.id.template_rec_holder);
		// Slides the list holder down by the list's height, so a 300 px list moves 300 px out of
		// view.
		ObjectAnimator oAnimator = ObjectAnimator.ofFloat(holder, "translationY", mRecView.getHeight());
		oAnimator.start();
	}

	/**
	 * <p>展现下方布局的动画</p>
	 */
	private void showBtmBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17002, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17002, new Class[0], Void.TYPE);
			return;
		}

		View holder = findViewById(R.id.template_rec_holder);
		ObjectAnimator oAnimator = ObjectAnimator.ofFloat(holder, "translationY", 0);
		oAnimator.start();
	}

	private void showTitleBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17003, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17003, new Class[0], Void.TYPE);
			return;
		}

		ObjectAnimator oAnimator = ObjectAnimator.ofFloat(mTitleBar, "translationY", 0);
		oAnimator.start();
	}

	private void hideTitleBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17004, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17004, new Class[0], Void.TYPE);
			return;
		}

		// Moves the title bar up by its own height, so it sits fully off screen.
		ObjectAnimator oAnimator = ObjectAnimator.ofFloat(mTitleBar, "translationY", -mTitleBar.getHeight());
		oAnimator.start();
	}

	private void initRecView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17005, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17005, new Class[0], Void.TYPE);
			return;
		}

		// Horizontal, non-reversed strip of template thumbnails.
		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mRecView.setLayoutManager(layoutManager);
		mAdapter = new TemplateAdapter();
		mRecView.setAdapter(mAdapter);
	}

	/**
	 * <p>webView 初始的宽高比的回调通知</p>
	 *
	 * @param ratio 页面上报的宽高比
	 */
	public void ratioChanged(float ratio) {
		if (PatchProxy.isSupport(new Object[]{ratio}, this, changeQuickRedirect, false, 17006, new Class[]{float.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ratio}, this, changeQuickRedirect, false, 17006, new Class[]{float.class}, Void.TYPE);
			return;
		}

		// 宽高比最小限制为 0.5625
		mAspectRatio = (ratio < 0.5625f ? 0.5625f : ratio);
		// Called from the JavaScript bridge thread, so the holder change and the button check are
		// posted to the main thread. The ratio is width over height, since the capture height is
		// width / ratio; 0.5625 is 9/16, so 0.4 becomes 0.5625 and 0.8 stays 0.8.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17018, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17018, new Class[0], Void.TYPE);
					return;
				}

				mWebViewHolder.setAspectRatio(mAspectRatio);
				checkShowUpDownBtn();
			}
		});
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17007, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17007, new Class[0], Void.TYPE);
			return;
		}

		super.onDestroy();
		// The timeout is cancelled so it cannot post an error dialog after destruction.
		if (mTimer != null) {
			mTimer.cancel();
		}
		mWebView.stopLoading();
		// shutdownNow interrupts a LoadDataTask blocked on mLatch; it catches InterruptedException
		// and returns without sending a message.
		if (!mThreadService.isShutdown()) {
			mThreadService.shutdownNow();
		}

		// cancel(true) also interrupts the encode thread if it is still waiting on mLatch.
		if (mBase64Task != null && !mBase64Task.isCancelled()) {
			mBase64Task.cancel(true);
		}
		// Drops pending messages and posted runnables (delayed capture, button check, ratio
		// update) so none of them touch the WebView after destroy.
		mHandler.removeCallbacksAndMessages(null);
		// The WebView is detached from the holder before destroy is called on it.
		mWebViewHolder.removeView(mWebView);
		mWebView.destroy();
	}


	/**
	 * Adapter for the thumbnail strip over mData; rows are highlighted by comparing with
	 * mSelectedIndex.
	 */
	private class TemplateAdapter extends RecyclerView.Adapter {

		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (PatchProxy.isSupport(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17048, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class)) {
				return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17048, new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
			}

			RecyclerView.ViewHolder holder = null;
			View itemView;
			// Type 1 is the sentinel row and type 2 an options row; any other type would leave
			// holder null.
			if (viewType == 1) {
				itemView = LayoutInflater.from(TemplateEditAct.this).inflate(R.layout.template_item_none_layout, parent, false);
				holder = new NoneVH(itemView);
			} else if (viewType == 2) {
				itemView = LayoutInflater.from(TemplateEditAct.this).inflate(R.layout.template_item_layout, parent, false);
				holder = new TemplateItemVH(itemView);
			}
			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (PatchProxy.isSupport(new Object[]{holder, position}, this, changeQuickRedirect, false, 17049, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{holder, position}, this, changeQuickRedirect, false, 17049, new Class[]{RecyclerView.ViewHolder.class, int.class}, Void.TYPE);
				return;
			}

			if (getItemViewType(position) == 2) {
				TemplateItemVH vh = (TemplateItemVH) holder;
				TemplateBean.DataBean.OptionsBean bean = (TemplateBean.DataBean.OptionsBean) mData.get(position);

				// Thumbnails are cached on disk in every form Glide supports and center-cropped
				// into the cover.
				GlideApp.with(TemplateEditAct.this)
						.load(bean.thumb_url)
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.centerCrop()
						.into(vh.mIvCover);

				// Only the row equal to mSelectedIndex shows its indicator; -1 before the first
				// load finishes means none does.
				if (mSelectedIndex == position) {
					vh.indicator.setVisibility(View.VISIBLE);
				} else {
					vh.indicator.setVisibility(View.INVISIBLE);
				}

			} else {
				// The sentinel row shows selection through the image view's selected state, not an
				// indicator.
				NoneVH vh = (NoneVH) holder;
				if (mSelectedIndex == position) {
					vh.imgView.setSelected(true);
				} else {
					vh.imgView.setSelected(false);
				}
			}

		}

		@Override
		public int getItemCount() {
			return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17050, new Class[0], Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17050, new Class[0], Integer.TYPE) : mData.size();
		}

		@Override
		public int getItemViewType(int position) {
			// Type 1 only for a String equal to none; every other element, including options, is
			// type 2.
			return PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17051, new Class[]{int.class}, Integer.TYPE) ? (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17051, new Class[]{int.class}, Integer.TYPE) : mData.get(position) instanceof String && ((String) mData.get(position)).equals(none) ? 1 : 2;
		}
	}

	/**
	 * Holder for the sentinel row, which always sits at index 0.
	 */
	private class NoneVH extends RecyclerView.ViewHolder {

		public ImageView imgView;

		public NoneVH(View itemView) {
			super(itemView);
			imgView = (ImageView) itemView.findViewById(R.id.template_none_item_bg);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17047, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17047, new Class[]{View.class}, Void.TYPE);
						return;
					}

					// Fixed at 0 because the sentinel is always the first element of mData.
					int position = 0;
					// Tapping the entry already shown does not reload; the click statistic is
					// recorded either way.
					if (mSelectedIndex != position) {

						showSthUtil.showLoadingDialog();
						mTargetIndex = position;
						loadWebViewData(defaultUrl);

						// The default page fills the full width, while templates use 20 dp
						// margins.
						setWebViewLRMargin(0);
					}
					StatisticsUtil.ALL.onEvent(R.string.um_client_ptmouldpage_ptmouldclick_30);
				}
			});
		}
	}


	/**
	 * Holder for a server template row with its cover image and selection indicator.
	 */
	private class TemplateItemVH extends RecyclerView.ViewHolder {

		public ImageView mIvCover;
		public View indicator;

		public TemplateItemVH(View itemView) {
			super(itemView);
			mIvCover = (ImageView) itemView.findViewById(R.id.template_item_img_view);
			indicator = itemView.findViewById(R.id.template_item_indicator);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17052, new Class[]{View.class}, Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17052, new Class[]{View.class}, Void.TYPE);
						return;
					}

					int position = getAdapterPosition();
					// NO_POSITION comes back when the row is no longer tied to adapter data, and
					// such clicks are ignored.
					if (position != RecyclerView.NO_POSITION) {
						if (mSelectedIndex != position) {
							TemplateBean.DataBean.OptionsBean bean = (TemplateBean.DataBean.OptionsBean) mData.get(position);
							String url = bean.editor_url;

							// 加载 webView
							showSthUtil.showLoadingDialog();
							mTargetIndex = position;
							// mTargetIndex is set before loading, so a retry from the error dialog
							// and the 100% progress step both refer to this row.
							loadWebViewData(url);

							setWebViewLRMargin(20);
						}

						StatisticsUtil.ALL.onEvent(R.string.um_client_ptmouldpage_ptmouldclick_30);
					}
				}
			});
		}
	}

	/**
	 * Runs on mThreadService: it waits for the latch current when it starts, then asks the main
	 * thread to push postData into the page.
	 */
	private Runnable LoadDataTask = new Runnable() {
		@Override
		public void run() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17014, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17014, new Class[0], Void.TYPE);
				return;
			}

			try {
				// Blocks until that page's first onPageFinished, or until loadWebViewData releases
				// it to clear the way for a newer task.
				mLatch.await();
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Interrupted (for example by shutdownNow in onDestroy), it exits without sending
				// the message.
				return;
			}
			mHandler.sendEmptyMessage(MSG_WHAT_LOAD_DATA);
		}
	};

	/**
	 * Static with a WeakReference, so the running task does not keep the activity alive; each use
	 * checks that the activity still exists.
	 */
	private static class Base64Task extends AsyncTask<List<String>, Void, String> {

		public static ChangeQuickRedirect changeQuickRedirect;

		private WeakReference<TemplateEditAct> reference;

		public Base64Task(TemplateEditAct act) {
			reference = new WeakReference<>(act);
		}

		@Override
		public void onPreExecute() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17042, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17042, new Class[0], Void.TYPE);
				return;
			}

			TemplateEditAct act = reference.get();
			if (act != null) {
				act.showSthUtil.showLoadingDialog();
			}
		}

		@Override
		public final String doInBackground(List<String>... params) {
			if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 17043, new Class[]{List[].class}, String.class)) {
				return (String) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 17043, new Class[]{List[].class}, String.class);
			}

			// Only the first list passed to execute is encoded.
			return convertToBase64(params[0]);
		}

		private String convertToBase64(List<String> list) {
			if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 17044, new Class[]{List.class}, String.class)) {
				return (String) PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 17044, new Class[]{List.class}, String.class);
			}

			// If the activity is already gone, null is returned and nothing is encoded.
			TemplateEditAct act = reference.get();
			if (act != null) {
				List<String> imgList = new ArrayList<>(list.size());
				// 图片越多，压缩边长越小
				int side = 800;
				// More photos mean a smaller decode bound: 1 → 800, 2 → 700, 3 or more → 600, so
				// four photos are decoded within 600 × 600.
				int size = list.size();
				if (size == 1) {
					side = 800;
				} else if (size == 2) {
					side = 700;
				} else if (size >= 3) {
					side = 600;
				}
				LocalImageLoader localLoader = new LocalImageLoader(act, side, side);
				LocalImageLoader.BitmapInfo info;
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				for (String path : list) {
					info = localLoader.decodeBitmap(Uri.parse("file://" + path));
					Bitmap bitmap;
					if (info.statusCode == 2) {
						bitmap = info.bitmap;
					} else {
						// 这里要拿原尺寸图
						bitmap = BitmapFactory.decodeFile(path);
					}

					// A photo that fails to decode is skipped, so the array can hold fewer entries
					// than the input list.
					if (bitmap != null) {
						// One stream is reused, so it is reset before each photo to keep the bytes
						// of the previous one out.
						bos.reset();
						// JPEG at quality 90. Base64.DEFAULT breaks lines every 76 characters, and
						// the line breaks are stripped so each data URL becomes a single-quoted
						// JavaScript string literal.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);

						// Url 化
						imgList.add("'data:image/jpeg;base64," + Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT).replace("\n", "").replace("\r", "") + "'");
						// Each bitmap is recycled right after encoding, so the decoded photos are
						// not all held in memory together.
						bitmap.recycle();
					}
				}

				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// 等待 WebView 的 Ready
				try {
					// The result is not returned until the first page has loaded, so onPostExecute
					// never pushes data into a page that has not finished.
					act.mLatch.await();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Joined into a JavaScript array literal, such as ['data:…','data:…']; with no
				// decodable photos it is [].
				String data = "[" + TextUtils.join(",", imgList) + "]";
				return data;
			}
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17045, new Class[]{String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17045, new Class[]{String.class}, Void.TYPE);
				return;
			}

			TemplateEditAct act = reference.get();
			if (act != null) {
				// Stored so that later template switches can push the same data through
				// LoadDataTask.
				act.postData = result;
				if (!TextUtils.isEmpty(result)) {
					// Pushes the data into the page already loaded; evaluateJavascript needs API
					// 19 or later.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						act.mWebView.evaluateJavascript("window.loadImageData(" + result + ")", null);
					}
				}
			}
		}
	}

	/**
	 * Object exposed to the page as window.client; its one callable method hands each protocol URL
	 * to the outer activity.
	 */
	private class JsOperation {

		public static ChangeQuickRedirect changeQuickRedirect;

		Activity activity;

		public JsOperation(Activity activity) {
			this.activity = activity;
		}

		/**
		 * Called by the page as client.getprotocol(url) on the WebView's bridge thread, not the
		 * main thread.
		 */
		@JavascriptInterface
		public void getprotocol(String url) {
			if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 17046, new Class[]{String.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 17046, new Class[]{String.class}, Void.TYPE);
				return;
			}

			ProtocolParam param = parseProtocolParam(url);
			processProtocol(param, activity);
		}
	}

	/**
	 * <p>受编辑页的 Js 协议参数</p>
	 */
	private class ProtocolParam {
		/**
		 * Filled from the parts of a protocol URL; callback and rate stay null when their query
		 * parameters are missing.
		 */
		public String scheme;
		public String host;
		public String path;
		public String callback;
		public String rate;
	}

	/**
	 * <p>解析 Js 的协议 URL ，并获取其中的参数内容</p>
	 *
	 * @param url url
	 * @return 包含所有参数的 ProtocolParam 实例
	 */
	public ProtocolParam parseProtocolParam(String url) {
		if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 17008, new Class[]{String.class}, ProtocolParam.class)) {
			return (ProtocolParam) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 17008, new Class[]{String.class}, ProtocolParam.class);
		}

		// A URL whose path is /rate and whose query is rate=0.75 gives path "/rate" and rate
		// "0.75"; the scheme and host are kept but never checked.
		Uri uri = Uri.parse(url);
		ProtocolParam pParam = new ProtocolParam();
		pParam.scheme = uri.getScheme();
		pParam.host = uri.getHost();
		pParam.path = uri.getPath();
		pParam.callback = uri.getQueryParameter("callback");
		pParam.rate = uri.getQueryParameter("rate");
		return pParam;
	}

	/**
	 * <p>处理 Js 的 Url 参数</p>
	 *
	 * @param param    ProtocolParam 实例
	 * @param activity 当前 Activity
	 */
	public void processProtocol(ProtocolParam param, Activity activity) {
		if (PatchProxy.isSupport(new Object[]{param, activity}, this, changeQuickRedirect, false, 17009, new Class[]{ProtocolParam.class, Activity.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{param, activity}, this, changeQuickRedirect, false, 17009, new Class[]{ProtocolParam.class, Activity.class}, Void.TYPE);
			return;
		}

		// Dispatches on the path alone; an unknown path does nothing.
		if (param == null) {
			return;
		}
		if ("/rate".equals(param.path)) {
			// The ratio goes through ratioChanged, which clamps it and applies it on the main
			// thread.
			float ratio = Float.parseFloat(param.rate);
			((TemplateEditAct) activity).ratioChanged(ratio);
		} else if ("/nextCallback".equals(param.path)) {
			String callback = param.callback;
			if (callback != null) {
				// Keeps the last non-null name; the continue button calls window.<name>().
				this.jsMethodName = callback;
			}
		} else if ("/alldownloaded".equals(param.path)) {
			// The page reports its images are loaded, and the loading dialog is hidden on the main
			// thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17019, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17019, new Class[0], Void.TYPE);
						return;
					}

					showSthUtil.hideLoadingDialog();
				}
			});
		} else if ("/prepareSuccess".equals(param.path)) {
			// Capture runs 1500 ms after the page's ready signal, on the main thread, because
			// savePicture draws the WebView.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17020, new Class[0], Void.TYPE)) {
						PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17020, new Class[0], Void.TYPE);
						return;
					}

					int w = mWebView.getWidth();
					// Height comes from the reported width/height ratio: a 1000 px wide view with
					// ratio 0.75 gives (int)(1000 / 0.75) = 1333 px.
					int h = (int) (w / mAspectRatio);
					savePicture(w, h);
				}
			}, 1500);
		}
	}
}
