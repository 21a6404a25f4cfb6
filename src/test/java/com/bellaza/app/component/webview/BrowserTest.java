package com.bellaza.app.component.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;
import com.bellaza.app.component.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's browser (component/browser), opened by an in://webview link, and its JavaScript bridge. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234");
    }

    @After
    public void signOut() {
        LoginPrefs.getInstance(app).cleanLoginData();
        StubServer.stop();
    }

    @Test
    public void aWebLinkOpensThePageAndItsBridgeOpensAnAppLink() {
        String page = "http://events.example/summer.html";
        // Uri.encode keeps the page URL's own ':' and '/' inside the url query parameter, so the
        // router reads the whole address.
        ProtocolManager.execProtocol(app, "in://webview?title=Summer&url=" + Uri.encode(page));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("component/browser"), started.getComponent().getClassName());

        // Robolectric does not start activities, so the captured intent is built into the browser
        // by hand.
        BrowserForNativeActivity browser = Robolectric.buildActivity(BrowserForNativeActivity.class, started).setup().get();
        WebView webView = browser.findViewById(R.id.browser_webview);
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Summer", ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());

        // the page calls window.client.getprotocol("in://diary/other?userid=7")
        BrowserForNativeActivity.JsOperation client =
                (BrowserForNativeActivity.JsOperation) shadowOf(webView).getJavascriptInterface("client");
        // Calls the bridge method directly, as the page's script would through window.client.
        client.getprotocol("in://diary/other?userid=7");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("diary/other"), opened.getComponent().getClassName());
        // The link's userid query parameter reaches the opened screen as the uid extra.
        assertEquals("7", opened.getStringExtra("uid"));
    }

    @Test
    public void aPageWithoutAnAddressClosesAtOnce() {
        Intent intent = new Intent().setClassName(app, Router.getActivityClassName("component/browser"))
                .putExtra("webview_title", "Summer").putExtra("webview_url", "");
        BrowserForNativeActivity browser = Robolectric.buildActivity(BrowserForNativeActivity.class, intent).setup().get();
        assertTrue(browser.isFinishing());
        // A null last loaded URL shows that loadUrl was never called on the web view.
        assertNull(shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());
    }
}
