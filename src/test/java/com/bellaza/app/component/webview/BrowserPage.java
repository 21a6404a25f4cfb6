package com.bellaza.app.component.webview;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import com.bellaza.stubserver.StubServer;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The page on the screen of the app's browser, played as its web view would (Robolectric's web view
 * loads nothing): its form sent to the server stand-in with the web view's cookies, and the app link
 * the answer leads to handed to the browser's client. Drive jobs call it too:
 * {@code static com.bellaza.app.component.webview.BrowserPage submit title=旅行手记}.
 */
public final class BrowserPage {

    private BrowserPage() {
    }

    /** Fetches the page the top web view loaded, posts its form with fields ("a=1&b=2"); returns the answer's app link, or the answer. */
    public static String submit(String fields) throws Exception {
        WebView web = topWebView();
        String url = shadowOf(web).getLastLoadedUrl();
        String page = http("GET", url, null);
        if (!page.contains("<form")) {
            return page;
        }
        String answer = http("POST", url, fields);
        Matcher link = Pattern.compile("href=\"(in://[^\"]+)\"").matcher(answer);
        if (!link.find()) {
            return answer;
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        return link.group(1);
    }

    /** A request to the stand-in for the page's address (its path and query), with the cookies the web view holds for it. */
    static String http(String method, String pageUrl, String form) throws Exception {
        Uri u = Uri.parse(pageUrl);
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.baseUrl().replaceAll("/+$", "") + u.getEncodedPath()
                + (u.getEncodedQuery() == null ? "" : "?" + u.getEncodedQuery())).openConnection();
        c.setRequestMethod(method);
        String cookie = CookieManager.getInstance().getCookie(pageUrl);
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            StringBuilder body = new StringBuilder();
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                body.append(body.length() == 0 ? "" : "&").append(pair, 0, eq + 1).append(Uri.encode(pair.substring(eq + 1)));
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    /** The web view of the topmost window that has one. */
    static WebView topWebView() throws Exception {
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        WebView found = null;
        for (Object root : (List<?>) views.get(global)) {
            WebView w = find((View) root);
            found = w != null ? w : found;
        }
        return found;
    }

    private static WebView find(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = find(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
