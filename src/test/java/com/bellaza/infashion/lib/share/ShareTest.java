package com.bellaza.infashion.lib.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import com.bellaza.app.component.R;
import com.bellaza.app.component.webview.BrowserForNativeActivity;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.stubserver.StubServer;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a web page's photo from the browser's share dialog through ShareBaseActivity to the share stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String PAGE = "http://events.example/summer.html";
    private static final String PHOTO = "http://img.example/summer-1.jpg";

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
    public void aPhotoSharedToQqReachesTheQqStandIn() throws Exception {
        installApp("com.tencent.mobileqq");
        Dialog dialog = openShareDialog();
        tap(dialog, app.getString(com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_qq));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareBaseActivity.class.getName(), share.getComponent().getClassName());

        Robolectric.buildActivity(ShareBaseActivity.class, share).setup();
        List<Bundle> shares = Tencent.shares();
        Bundle sent = shares.get(shares.size() - 1);
        assertEquals("shareToQQ", sent.getString(Tencent.KEPT_CALL));
        assertEquals(PHOTO, sent.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
        assertEquals("Summer", sent.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals(PAGE, sent.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutWechatOnTheDeviceTheWechatButtonOnlyHints() throws Exception {
        Dialog dialog = openShareDialog();
        tap(dialog, app.getString(com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_wechat));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(com.bellaza.lib.in.delegate.R.string.business_wechat_not_installed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoSharedToWeiboStopsAtTheRefusedWeiboSignIn() throws Exception {
        installApp("com.sina.weibo");
        Dialog dialog = openShareDialog();
        tap(dialog, app.getString(com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_sina));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareBaseActivity.class.getName(), share.getComponent().getClassName());

        // no Weibo token yet: the app asks for a Weibo sign-in first, which the stand-in refuses;
        // a second later the app drops the Weibo share and closes
        ShareBaseActivity sharing = Robolectric.buildActivity(ShareBaseActivity.class, share).setup().get();
        assertFalse(sharing.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(sharing.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast()); // no success, no failure shown
    }

    /** Opens the page in the browser, lets the page hand its photo over the bridge and presses share. */
    private Dialog openShareDialog() throws Exception {
        ProtocolManager.execProtocol(app, "in://webview?title=Summer&url=" + Uri.encode(PAGE));
        Intent started = shadowOf(app).getNextStartedActivity();
        BrowserForNativeActivity browser = Robolectric.buildActivity(BrowserForNativeActivity.class, started).setup().get();
        Object client = shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getJavascriptInterface("client");
        Method getImageUrl = client.getClass().getMethod("getImageUrl", String.class);
        getImageUrl.setAccessible(true);
        getImageUrl.invoke(client, PHOTO); // window.client.getImageUrl(...)
        browser.findViewById(R.id.browser_share).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Taps the dialog button labelled name and runs what it posts. */
    private static void tap(Dialog dialog, String name) {
        View button = find(dialog.getWindow().getDecorView(), name);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String name) {
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
