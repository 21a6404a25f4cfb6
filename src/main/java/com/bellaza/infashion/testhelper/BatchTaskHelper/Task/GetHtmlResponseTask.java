/*
 * Loads each URL of a list in a shared WebView and captures each page's rendered HTML,
 * Base64-encoded and keyed by the URL it was requested as. doTask waits for notifyTaskCanStart,
 * then posts each load to the WebView's thread. It then blocks on mFinishTaskMap until
 * processHTML, called back from page JavaScript, has stored that URL. The WebViewClient decides
 * when a page is done, following redirects and firing a 30 s fallback, and then runs
 * invokeWithJavascript to hand the page and mCurrentUrl to processHTML. The captures are returned
 * as BeanHtmlResponse items and also set into the attachment.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanHtmlResponse;
import com.bellaza.infashion.testhelper.DetectNetworkActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetHtmlResponseTask extends BaseTask<DetectNetworkResult> {

    private String Tag = "webview";
    /**
     * Maps each requested path to its Base64 HTML. It is also the monitor that doTask waits on and
     * processHTML notifies.
     */
    private Map<String, String> mFinishTaskMap = new HashMap<>();

    /**
     * Held weakly, so once the view is gone doTask skips each remaining path without waiting.
     */
    private WeakReference<WebView> mLoadUrlWebView;
    private List<String> mPathList;

    /**
     * Volatile because notifyTaskCanStart writes it from another thread than the doTask loop that
     * polls it.
     */
    private volatile boolean isStartTask = false;
    /**
     * Set true when doTask ends, so later page-finish callbacks stop capturing.
     */
    private boolean isTaskComplete;

    public GetHtmlResponseTask(String id, List<String> urlPathList, WebView webView) {
        super(id);
        mPathList = urlPathList;
        initWebView(webView);
        mLoadUrlWebView = new WeakReference<WebView>(webView);
    }

    /**
     * The path being loaded. It is the key handed to processHTML, so a page reached by redirect is
     * still stored under the path doTask waits for.
     */
    private String mCurrentUrl;

    private void invokeWithJavascript(WebView view, String url){
        String javaScript = "javascript:" +
                "window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>','";
        // Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
        // are not doubled again. A URL a'b becomes a\'b inside the single-quoted literal, and a
        // null URL becomes the text "null".
        javaScript +=  String.valueOf(url).replace("\\", "\\\\").replace("'", "\\'");
        javaScript += "');";
        try {
            Thread.sleep(250);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        view.loadUrl(javaScript);
    }

    private void initWebView(final WebView webView) {
        if(webView != null) {
            WebSettings settings = webView.getSettings();
            // JavaScript must be enabled for the javascript: URL to run and reach the HTMLOUT
            // bridge.
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            settings.setSupportMultipleWindows(true);
            settings.setDefaultTextEncodingName("utf-8");

            // Exposes processHTML to page scripts as window.HTMLOUT, the name that the injected
            // script calls.
            webView.addJavascriptInterface(new ProcessHtmlJavaScriptInterface(), "HTMLOUT");
            webView.setWebViewClient(new WebViewClient() {

                // Per-client load state: loadingFinished and redirect track redirects between a
                // start and a finish, and timeout stays true until a finish captures the page.
                boolean loadingFinished = true;
                boolean redirect = false;
                boolean timeout;
                // Counts page starts so that a timer only acts for the latest start.
                volatile int startCount;

                @Override
                public void onPageStarted(final WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    loadingFinished = false;
                    timeout = true;
                    // Each start takes a new id, and a timer whose id is no longer the latest does
                    // nothing. For example, the first page starts with id 1 and a redirect starts
                    // id 2, so the first timer sees 1 != 2 and stops.
                    final int startId = ++startCount;

                    // 30 s 后仍未加载完成则直接读取当前页面内容
                    new Thread(
                            new Runnable() {
                                public void run() {
                                    try {
                                        Thread.sleep(30 * 1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    // WebView calls must run on the main thread, so the capture is
                                    // posted to the main looper rather than run on this timer
                                    // thread.
                                    if (timeout && startId == startCount)
                                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                invokeWithJavascript(view, mCurrentUrl);
                                            }
                                        });
                                }
                            }
                    ).start();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A URL change while a load is still running counts as a redirect, so the next
                    // onPageFinished is treated as the old page's end.
                    if (!loadingFinished) {
                        redirect = true;
                    }

                    loadingFinished = false;
                    if (view != null) {
                        // Loads the new URL in the same view and returns true, so the WebView does
                        // not also load it itself.
                        view.loadUrl(url);
                    }

                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Trace for a page A that redirects to B: shouldOverrideUrlLoading sets
                    // redirect, A's finish only clears redirect, and B's finish sets
                    // loadingFinished and captures the page.
                    if (!isTaskComplete) {
                        if (!redirect) {
                            loadingFinished = true;
                        }

                        if (loadingFinished && !redirect) {
                            // Clearing timeout keeps the pending fallback timer from capturing
                            // this page a second time.
                            timeout = false;
                            if (view != null) {
                                invokeWithJavascript(view, mCurrentUrl);
                            }
                        } else {
                            redirect = false;
                        }
                    }
                }
            });
        }
    }


    public void notifyTaskCanStart(){
        // Until this is called, doTask only sleeps in one-second steps.
        isStartTask = true;
    }

    @Override
    public DetectNetworkResult doTask(Object objAttach) throws Exception {
        // doTask must run on a thread other than the WebView's, since it sleeps here and later
        // blocks while the posted loads run on that thread.
        while (!isStartTask){
            Thread.sleep(1000);
        }
        isTaskComplete = false;
        // Clearing drops captures from an earlier run, so each path is loaded again rather than
        // found at once.
        synchronized (mFinishTaskMap) {
            mFinishTaskMap.clear();
        }

        DetectNetworkResult result = new DetectNetworkResult(mId);
        List<BeanHtmlResponse> beanHtmlResponseList = new ArrayList<>();
        if (mPathList != null){
            for (final String path : mPathList) {
                boolean loadPosted = false;
                if (mLoadUrlWebView != null && mLoadUrlWebView.get() != null){
                    mCurrentUrl = path;

                    // 加载Url,最长等待时长为 30 s
                    WebView webview = mLoadUrlWebView.get();
                    if (webview != null) {
                        // View.post returns false when the runnable cannot be queued, and then the
                        // path is skipped instead of waited for.
                        loadPosted = webview.post(new Runnable() {
                            @Override
                            public void run() {
                                // Set again on the WebView thread just before loading, where the
                                // client reads it.
                                mCurrentUrl = path;

                                try {
                                    Thread.sleep(150);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                webview.loadUrl(path);
                            }
                        });
                    }
                }
                if (!loadPosted) {
                    continue;
                }

                // One wait per path, ended once processHTML has stored this path in the map. A path
                // that appears twice in mPathList is already in the map, so its second wait ends at
                // once.
                synchronized(mFinishTaskMap){
                    // The loop rechecks after each wake, since a notify may be for a different
                    // path.
                    while (!mFinishTaskMap.containsKey(path)) {
                        mFinishTaskMap.wait();
                    }
                }
            }
        }

        // HashMap order, so the list does not follow the order of mPathList, and a path listed
        // twice yields one entry.
        for (Map.Entry<String, String> entry : mFinishTaskMap.entrySet()){
            String mapKey = entry.getKey();
            String value = entry.getValue();
            BeanHtmlResponse beanHtmlResponse = new BeanHtmlResponse();
            // The message holds the Base64 text stored by processHTML, not the raw HTML.
            beanHtmlResponse.setMessage(value);
            beanHtmlResponse.setAddress(mapKey);
            beanHtmlResponseList.add(beanHtmlResponse);
        }

        if(objAttach != null && objAttach instanceof BeanDetectNetworkStatistics){
            ((BeanDetectNetworkStatistics)objAttach).setResponses(beanHtmlResponseList);
        }
        result.setDataSource(beanHtmlResponseList);
        result.setDescription("在线测试结果");

        isTaskComplete = true;
        return result;
    }

    final class ProcessHtmlJavaScriptInterface {
        /**
         * Invoked by the WebView on its JavaScript bridge thread rather than the main thread,
         * hence the lock around the map.
         */
        @JavascriptInterface
        public final void processHTML(String html, String url){
            try {
                // Empty HTML is ignored, and only the first capture per URL is kept, so a later
                // timer or finish for the same URL changes nothing.
                if (!TextUtils.isEmpty(html) && mFinishTaskMap != null){
                    synchronized (mFinishTaskMap){
                        if(mFinishTaskMap == null || mFinishTaskMap.containsKey(url)) {
                            return;
                        }

                        html = DetectNetworkActivity.removeJavaScriptTag(html);
                        // getBytes uses the platform default charset, and Base64.DEFAULT wraps the
                        // output in lines, so the stored text contains line breaks.
                        String baseStr64 = Base64.encodeToString(html.getBytes(), Base64.DEFAULT);

                        mFinishTaskMap.put(url, baseStr64);
                        // Wakes the thread waiting in doTask, which then rechecks for its own
                        // path.
                        mFinishTaskMap.notify();
                    }
                }
            } catch (Exception e){

            }
        }
    }
}
