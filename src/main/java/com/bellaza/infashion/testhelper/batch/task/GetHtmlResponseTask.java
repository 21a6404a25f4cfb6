/*
 * Loads each path of a list into one shared WebView, one after another, and collects each page's
 * rendered HTML, Base64-encoded and keyed by path. doTask runs on a worker thread and waits until
 * notifyTaskCanStart is called. For each path it posts a load to the WebView's thread, then blocks
 * on mFinishTaskMap until the JavaScript bridge reports back. The WebViewClient injects a script
 * either after a non-redirect page finish or when a 30 s watchdog fires, and that script calls
 * processHTML through the HTMLOUT interface, which stores the page and notifies the worker.
 * mCurrentUrl is shared by the worker, the UI thread and the bridge, and it names the path whose
 * report releases the wait.
 */
package com.bellaza.infashion.testhelper.batch.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellaza.infashion.lib.download.BaseTask;
import com.bellaza.infashion.testhelper.DetectNetworkActivity;
import com.bellaza.infashion.testhelper.batch.bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.batch.bean.BeanHtmlResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//获得html的回包
public class GetHtmlResponseTask extends BaseTask<DetectNetworkResult> {
    /**
     * Handle consulted by every PatchProxy.isSupport guard in this class; when a guard reports a
     * dispatch, the call is handed to PatchProxy.accessDispatch and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set true at the end of doTask; from then on onPageFinished returns at once, so later page
     * finishes inject no script.
     */
    private boolean isTaskComplete;
    private List<String> mPathList;
    /**
     * Maps a path to its Base64 HTML, and is also the monitor the worker waits on and processHTML
     * notifies. Because it is a HashMap, the result order is not the order of mPathList.
     */
    private Map<String, String> mFinishTaskMap = new HashMap<>();
    private String Tag = "webview";
    /**
     * Volatile because it is written by notifyTaskCanStart's caller and polled by the thread
     * running doTask.
     */
    private volatile boolean isStartTask = false;
    private String mCurrentUrl;
    /**
     * Held weakly; once the view is collected, doTask finds get() null and skips every remaining
     * path without waiting.
     */
    private WeakReference<WebView> mLoadUrlWebView;

    public GetHtmlResponseTask(String id, List<String> paths, WebView webView) {
        super(id);
        this.mPathList = paths;

        // Configuring the view in the constructor puts the client and the HTMLOUT bridge in place
        // before any load; a null view gets neither, and doTask then skips every path.
        initWebView(webView);
        mLoadUrlWebView = new WeakReference<WebView>(webView);
    }

    /**
     * Sleeps 250 ms on the calling thread, which is the UI thread for both callers, then runs
     * script that sends the html element's markup and the URL back to processHTML. Backslashes are
     * doubled before quotes are escaped, so a'b becomes a\'b inside the single-quoted literal.
     * Escaping in the other order would double the backslash just added. String.valueOf turns a
     * null URL into "null".
     */
    private void invokeWithJavascript(WebView webView, String mCurrentUrl) {
        if (PatchProxy.isSupport(new Object[]{webView, mCurrentUrl}, this, changeQuickRedirect, false, 21043, new Class[]{WebView.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{webView, mCurrentUrl}, this, changeQuickRedirect, false, 21043, new Class[]{WebView.class, String.class}, void.class);
            return;
        }

        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        webView.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>','"
                + String.valueOf(mCurrentUrl).replace("\\", "\\\\").replace("'", "\\'") + "');");
    }

    private void initWebView(final WebView webView) {
        if (PatchProxy.isSupport(new Object[]{webView}, this, changeQuickRedirect, false, 21044, new Class[]{WebView.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{webView}, this, changeQuickRedirect, false, 21044, new Class[]{WebView.class}, void.class);
            return;
        }

        if (webView != null) {
            final WebSettings webSettings = webView.getSettings();

            // JavaScript must be on for the injected processHTML call to run; the interface name
            // "HTMLOUT" below is the one that script calls.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setDefaultTextEncodingName("utf-8");
            webView.addJavascriptInterface(new ProcessHtmlJavaScriptInterface(), "HTMLOUT");

            webView.setWebViewClient(new WebViewClient() {
                public static ChangeQuickRedirect changeQuickRedirect;
                // Set when shouldOverrideUrlLoading sees a new URL before the previous load
                // finished; the next onPageFinished then skips injection and clears it.
                boolean redirect = false;
                boolean loadingFinished = true;
                boolean timeout;//加载超时则直接注入js获取页面
                // Counts page starts; each watchdog keeps the count from its own start and injects
                // only if no newer start has happened since.
                volatile int loadGeneration;


                @Override
                public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                    if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 21046, new Class[]{WebView.class, String.class, Bitmap.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, 21046, new Class[]{WebView.class, String.class, Bitmap.class}, void.class);
                        return;
                    }

                    super.onPageStarted(view, url, favicon);

                    // Every page start arms a fresh 30 s watchdog. Only a finished load that is
                    // not a redirect clears timeout, and only the watchdog of the latest start acts.
                    loadingFinished = false;
                    timeout = true;
                    final int generation = ++loadGeneration;
                    final String startedUrl = mCurrentUrl;
                    // 新起一个线程去等待页面加载超时
                    new Thread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21049, new Class[0], void.class)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21049, new Class[0], void.class);
                                return;
                            }

                            try {
                                // The wait runs on its own thread so the UI thread is not blocked.
                                // An interrupt only prints and falls through to the check below.
                                Thread.sleep(30000);// 超时时间设置为 30000ms
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // 超时之后，如果 timeout 仍为 true，则进行注入执行js代码，获取页面
                            if (timeout && generation == loadGeneration)
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21050, new Class[0], void.class)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21050, new Class[0], void.class);
                                            return;
                                        }

                                        // The URL is taken when the page started, so the report
                                        // goes to the path that was loading at that moment.
                                        invokeWithJavascript(view, startedUrl);
                                    }
                                });
                        }
                    }).start();

                }

                // Every navigation is loaded into this same view and reported as handled. Trace: A
                // starts with loadingFinished false, so a jump to B sets redirect; A's finish then
                // skips injection and clears redirect; B starts and finishes with redirect false,
                // so B's finish injects.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 21047, new Class[]{WebView.class, String.class}, boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 21047, new Class[]{WebView.class, String.class}, boolean.class);
                    }
                    if (!loadingFinished) {
                        redirect = true;
                    }
                    loadingFinished = false;
                    if (view != null) {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, 21048, new Class[]{WebView.class, String.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, 21048, new Class[]{WebView.class, String.class}, void.class);
                        return;
                    }

                    // After doTask has returned, finishes are ignored so no stray report lands in
                    // the map.
                    if (isTaskComplete) {
                        return;
                    } else {
                        if (!redirect) {
                            loadingFinished = true;
                        }
                        if (loadingFinished && !redirect) {
                            // Clearing timeout keeps this start's watchdog from injecting a second
                            // report for the same page.
                            timeout = false;

                            if (view != null) {
                                invokeWithJavascript(view, mCurrentUrl);
                            }
                        } else {
                            // 页面跳转中，不注入，继续等待
                            redirect = false;
                        }
                    }
                }
            });
        }
    }

    /**
     * Bridge object exposed to page script as HTMLOUT; its method runs on the WebView's JavaScript
     * bridge thread, not the UI thread.
     */
    final class ProcessHtmlJavaScriptInterface {
        public static ChangeQuickRedirect changeQuickRedirect;

        @JavascriptInterface
        public void processHTML(String html, String mCurrentUrl) {
            if (PatchProxy.isSupport(new Object[]{html, mCurrentUrl}, this, changeQuickRedirect, false, 21052, new Class[]{String.class, String.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{html, mCurrentUrl}, this, changeQuickRedirect, false, 21052, new Class[]{String.class, String.class}, void.class);
                return;
            }

            try {
                // Empty HTML is not stored, but it still notifies when it is for the current path.
                if (mFinishTaskMap != null) {
                    synchronized (mFinishTaskMap) {
                        // The first report per URL wins. A later duplicate, from the watchdog or a
                        // second finish, is ignored and notifies only for the current path.
                        if (TextUtils.isEmpty(html) || mFinishTaskMap.containsKey(mCurrentUrl)) {
                            // The URL argument shadows the field; comparing it with the outer
                            // field decides whether this report belongs to the path the worker is
                            // waiting on.
                            if (TextUtils.equals(mCurrentUrl, GetHtmlResponseTask.this.mCurrentUrl)) {
                                mFinishTaskMap.notify();
                            }
                            return;
                        }
                        // The markup passes through DetectNetworkActivity.removeJavaScriptTag
                        // before it is encoded and stored.
                        html = DetectNetworkActivity.removeJavaScriptTag(html);
                        // getBytes uses the platform default charset, and Base64.DEFAULT breaks
                        // the output into lines.
                        mFinishTaskMap.put(mCurrentUrl, Base64.encodeToString(html.getBytes(), Base64.DEFAULT));
                        // Wakes the single waiter in doTask so it moves on to the next path.
                        mFinishTaskMap.notify();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * doTask polls this flag once a second, so work can begin up to a second after the call.
     */
    public void notifyTaskCanStart() {
        isStartTask = true;
    }

    @Override
    public DetectNetworkResult doTask(Object obj) throws Exception {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 21045, new Class[]{Object.class}, DetectNetworkResult.class)) {
            return (DetectNetworkResult) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 21045, new Class[]{Object.class}, DetectNetworkResult.class);
        }

        // 等待开启
        while (!isStartTask) {
            Thread.sleep(1000);
        }
        // Re-arms onPageFinished so injection works for this run.
        isTaskComplete = false;
        DetectNetworkResult result = new DetectNetworkResult(this.mId);
        List<BeanHtmlResponse> responses = new ArrayList<BeanHtmlResponse>();

        if (mPathList != null) {
            for (final String path : mPathList) {
                boolean loadPosted = false;
                if (mLoadUrlWebView != null && mLoadUrlWebView.get() != null) {
                    // Set before posting, so a report for this path that arrives at once already
                    // matches the field checked in processHTML.
                    mCurrentUrl = path;
                    final WebView webView = mLoadUrlWebView.get();
                    if (webView != null) {
                        // post returns false when the Runnable was not queued; that path is then
                        // skipped instead of waited on.
                        loadPosted = webView.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21051, new Class[0], void.class)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21051, new Class[0], void.class);
                                    return;
                                }

                                mCurrentUrl = path;
                                try {
                                    // Pauses 150 ms on the UI thread before the load begins.
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                webView.loadUrl(path);
                            }
                        });

                    }
                }
                if (!loadPosted) {
                    continue;
                }
                synchronized (mFinishTaskMap) {
                    // No timeout: the loop stays on this path until a processHTML call notifies,
                    // from either a normal finish or the page-start watchdog.
                    mFinishTaskMap.wait();
                }
            }
        }

        // One entry per distinct path reported with non-empty HTML; paths that were skipped or
        // reported empty are absent.
        for (Map.Entry<String, String> entry : mFinishTaskMap.entrySet()) {
            String mAddress = entry.getKey();
            String mMessage = entry.getValue();
            BeanHtmlResponse beanHtmlResponse = new BeanHtmlResponse();
            beanHtmlResponse.setMessage(mMessage);
            beanHtmlResponse.setAddress(mAddress);
            responses.add(beanHtmlResponse);
        }

        // The same list is also stored on a statistics bean when one is passed; instanceof already
        // rejects null.
        if (obj != null && obj instanceof BeanDetectNetworkStatistics) {
            ((BeanDetectNetworkStatistics) obj).setResponses(responses);
        }

        result.setDataSource(responses);
        result.setDescription("在线测试结果");

        // Set last so onPageFinished keeps injecting until every path has been handled.
        isTaskComplete = true;
        return result;
    }
}
