/*
 * Exercises the app's share flows end to end under Robolectric. A browser page hands a photo over
 * its JavaScript bridge, the share button opens a dialog, and a tapped target starts
 * ShareBaseActivity. The test then reads what reached each platform's SDK: QQ and Qzone calls from
 * Tencent.shares(), WeChat requests from the next started activity aimed at the WeChat package,
 * and Facebook from the native share intent its SDK starts. Apps are made present by installing
 * PackageInfo records through ShadowPackageManager, and WeChat and Facebook also get the
 * signatures their SDKs check. Static state a test touches is reset in @After or in a finally
 * block: the WeChat API, the ShareActivity and ShareBaseActivity statics, FacebookSdk fields and
 * the SDK's accepted signature hashes.
 */
package com.bellaza.infashion.lib.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublish;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.share.activity.ShareActivity;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.facebook.FacebookSdk;
import com.facebook.internal.Utility;
import org.robolectric.util.ReflectionHelpers;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;
import com.facebook.internal.NativeAppCallAttachmentStore;
import java.util.Set;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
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
import com.bellaza.infashion.lib.login.InWeXinLoginSupport;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.wxapi.WXEntryActivity;
import com.bellaza.stubserver.StubServer;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.Tencent;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sharing a web page's photo from the browser's share dialog through ShareBaseActivity to the share stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The page opened in the browser; its URL is the target that QQ, Qzone and WeChat receive.
     */
    private static final String PAGE = "http://events.example/summer.html";
    /**
     * The photo URL most tests hand to the page bridge.
     */
    private static final String PHOTO = "http://img.example/summer-1.jpg";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by openShareDialog and used again when a test reopens the share dialog from the same
     * page.
     */
    private BrowserForNativeActivity browser;

    @Before
    public void signIn() {
        TestSession.signIn("13800000001", "test1234");
        InWeXinLoginSupport.mApi = null; // the one WeChat API is made afresh with this test's application
    }

    @After
    public void signOut() {
        InWeXinLoginSupport.mApi = null;
        LoginPrefs.getInstance(app).cleanLoginData();
        StubServer.stop();
    }

    @Test
    public void aPhotoSharedToQqReachesTheQqStandIn() throws Exception {
        installApp("com.tencent.mobileqq");
        Dialog dialog = openShareDialog(PHOTO);
        // The label comes from the delegate module's strings, so the tap finds the button by the
        // text the dialog shows.
        tap(dialog, app.getString(com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_qq));
        // The tap must start ShareBaseActivity; the share itself happens only once that activity
        // runs.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareBaseActivity.class.getName(), share.getComponent().getClassName());

        // Running ShareBaseActivity through setup performs the share, and the last bundle Tencent
        // recorded is this one.
        Robolectric.buildActivity(ShareBaseActivity.class, share).setup();
        List<Bundle> shares = Tencent.shares();
        Bundle sent = shares.get(shares.size() - 1);
        // KEPT_CALL names the SDK method that received the bundle.
        assertEquals("shareToQQ", sent.getString(Tencent.KEPT_CALL));
        assertEquals(PHOTO, sent.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
        // The title comes from the title=Summer parameter of the webview link.
        assertEquals("Summer", sent.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals(PAGE, sent.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoSharedToQzoneReachesTheQqStandInAsAQzoneShare() throws Exception {
        installApp("com.tencent.mobileqq");
        Dialog dialog = openShareDialog(PHOTO);
        tap(dialog, app.getString(com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_qqzone));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareBaseActivity.class.getName(), share.getComponent().getClassName());

        // Counting before and after shows that this activity recorded exactly one new share.
        int before = Tencent.shares().size();
        Robolectric.buildActivity(ShareBaseActivity.class, share).setup();
        List<Bundle> shares = Tencent.shares();
        assertEquals(before + 1, shares.size());
        Bundle sent = shares.get(shares.size() - 1);
        assertEquals("shareToQzone", sent.getString(Tencent.KEPT_CALL));
        // A Qzone share uses plain keys: req_type, an imageUrl list holding the one photo, title
        // and targetUrl.
        assertEquals(1, sent.getInt("req_type"));
        assertEquals(java.util.Arrays.asList(PHOTO), sent.getStringArrayList("imageUrl"));
        assertEquals("Summer", sent.getString("title"));
        assertEquals(PAGE, sent.getString("targetUrl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPostSharedToQqFromItsDetailCarriesItsShareTexts() throws Exception {
        installApp("com.tencent.mobileqq");
        // PhotoDetailTest's helpers open the photo detail from its protocol link and run header on
        // it before the share icon is clicked.
        android.app.Activity detail = com.bellaza.infashion.photo.PhotoDetailTest.open("in://photodetail?userid=1002&pid=5001");
        com.bellaza.infashion.photo.PhotoDetailTest.header(detail);
        detail.findViewById(com.bellaza.app.photo.R.id.iv_share).performClick();
        tap(ShadowDialog.getLatestDialog(), app.getString(com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_qq));
        Robolectric.buildActivity(ShareBaseActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        Bundle sent = Tencent.shares().get(Tencent.shares().size() - 1);
        // Title, summary and target URL come from the post's own share texts, not from a web page.
        assertEquals("阿杰的照片", sent.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals("周末的街角", sent.getString(QQShare.SHARE_TO_QQ_SUMMARY));
        assertEquals("http://www.photoapp.example/photo/5001?from=qq", sent.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        // The detail activity is finished so it does not stay open after this test.
        detail.finish();
    }

    @Test
    public void withoutWechatOnTheDeviceTheWechatButtonOnlyHints() throws Exception {
        // No WeChat package is installed in this test.
        Dialog dialog = openShareDialog(PHOTO);
        tap(dialog, app.getString(com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_wechat));
        // With WeChat absent, the tap starts nothing and only shows the not-installed toast.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(com.bellaza.lib.in.delegate.R.string.business_wechat_not_installed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPhotoSharedToWeiboStopsAtTheRefusedWeiboSignIn() throws Exception {
        installApp("com.sina.weibo");
        Dialog dialog = openShareDialog(PHOTO);
        tap(dialog, app.getString(com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_sina));
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(ShareBaseActivity.class.getName(), share.getComponent().getClassName());

        // no Weibo token yet: the app asks for a Weibo sign-in first, which the stand-in refuses;
        // a second later the app drops the Weibo share and closes
        ShareBaseActivity sharing = Robolectric.buildActivity(ShareBaseActivity.class, share).setup().get();
        assertFalse(sharing.isFinishing());
        // Advancing the main looper by one second runs the delayed close, so isFinishing goes from
        // false to true across this line.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(sharing.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast()); // no success, no failure shown
    }

    @Test
    public void aPagePhotoSharedToWechatAndToMomentsReachesTheWechatApp() throws Exception {
        installWechat(app);
        // The photo is the first photo of the first server post that has any, so the share has to
        // fetch it from StubServer.
        String photo = StubServer.state().posts().stream().filter(p -> !p.photos.isEmpty()).findFirst().get()
                .photos.get(0).url; // the page shows a post's photo
        Dialog dialog = openShareDialog(photo);
        int[] buttons = {com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_wechat,
                com.bellaza.lib.in.delegate.R.string.bussiness_friend_share_circle};
        int[] scenes = {SendMessageToWX.Req.WXSceneSession, SendMessageToWX.Req.WXSceneTimeline};
        // Round 0 taps the WeChat button on the first dialog, and round 1 reopens the dialog and
        // taps Moments. scenes pairs each round with the scene its request must carry.
        for (int i = 0; i < 2; i++) {
            if (i > 0) {
                Thread.sleep(650); // not a double tap on the share button
                browser.findViewById(R.id.browser_share).performClick();
                // Clicking browser_share again shows a new dialog, read as the latest one shown.
                dialog = ShadowDialog.getLatestDialog();
            }
            tap(dialog, app.getString(buttons[i]));
            ActivityController<ShareBaseActivity> share =
                    Robolectric.buildActivity(ShareBaseActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            // The WeChat request is rebuilt from the started intent's extras so its scene, message
            // and transaction can be read.
            SendMessageToWX.Req sent = new SendMessageToWX.Req(sentToWechat(app).getExtras());
            assertEquals(scenes[i], sent.scene);
            assertEquals(PAGE, ((WXWebpageObject) sent.message.mediaObject).webpageUrl);
            assertEquals("Summer", sent.message.title);
            assertTrue(sent.message.thumbData.length > 0); // made from the photo the share fetched
            // Some request to StubServer must contain the photo's path without its leading slash;
            // for example, a path /a/b.jpg is looked for as a/b.jpg.
            assertTrue(StubServer.requests().stream().anyMatch(q -> q.contains(Uri.parse(photo).getPath().substring(1))));

            SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
            // The answer carries the request's transaction before answerFromWechat delivers it to
            // WXEntryActivity.
            shared.transaction = sent.transaction;
            answerFromWechat(app, shared);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            // Each round's ShareBaseActivity is paused, stopped and destroyed before the next
            // round starts.
            share.pause().stop().destroy();
        }
    }

    @Test
    public void aPublishedPhotoSharedToFacebookReachesTheFacebookApp() throws Exception {
        installFacebook();
        // A 40 by 30 JPEG in the cache directory serves as the published photo; the width and
        // height set below give the same size as strings.
        File photo = new File(app.getCacheDir(), "published.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // after publishing a photo with Facebook ticked, PublishHelper2 opens ShareActivity so
        ShareInfo info = new ShareInfo();
        info.mPhotoInfo.id = "777";
        BeanPublishPhoto published = new BeanPublishPhoto();
        published.mPathShare = new BeanPhoto();
        published.mPathShare.filePath = photo.getPath();
        published.mPathShare.width = "40";
        published.mPathShare.height = "30";
        info.mBeanPublishPhotos.add(published);
        info.beanSet = new BeanSet();
        info.beanSet.mBeanPublish = new BeanPublish();
        info.beanSet.mBeanPublish.mIsShareFacebook = true;
        // ShareActivity reads its share from this static field, so it is set before the activity
        // is built and cleared in finally.
        ShareActivity.mShareInfo = info;
        // A cached pool owned by the test lets it tell when the SDK's background work has ended,
        // by comparing completed and submitted task counts.
        java.util.concurrent.ThreadPoolExecutor facebookTasks = (java.util.concurrent.ThreadPoolExecutor) java.util.concurrent.Executors.newCachedThreadPool();
        FacebookSdk.setExecutor(facebookTasks); // the SDK's own background work of this share
        try {
            Robolectric.buildActivity(ShareActivity.class, new Intent(app, ShareActivity.class)).setup();
            Intent[] started = new Intent[1];
            // Peeks without consuming until the next started activity is ShareBaseActivity; the
            // following line then removes it from the queue.
            TestSession.waitFor(() -> (started[0] = shadowOf(app).peekNextStartedActivity()) != null
                    && ShareBaseActivity.class.getName().equals(started[0].getComponent().getClassName()));
            shadowOf(app).getNextStartedActivity();
            Robolectric.buildActivity(ShareBaseActivity.class, started[0]).setup();

            Intent sent = shadowOf(app).getNextStartedActivity(); // the SDK's native share request
            assertEquals("com.facebook.platform.PLATFORM_ACTIVITY", sent.getAction());
            assertEquals("com.facebook.katana", sent.getPackage());
            // The photo list sits in the METHOD_ARGS bundle under PHOTOS and must hold exactly one
            // content URI.
            List<String> photos = sent.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getStringArrayList("PHOTOS");
            assertEquals(1, photos.size());
            // the Facebook app reads the photo through the app's FacebookContentProvider, which serves this file
            List<String> path = Uri.parse(photos.get(0)).getPathSegments();
            assertTrue(photos.get(0).startsWith("content://com.facebook.app.FacebookContentProvider"));
            File attached = NativeAppCallAttachmentStore.openAttachment(UUID.fromString(path.get(0)), path.get(1));
            assertTrue(BitmapFactory.decodeFile(attached.getPath()).getWidth() > 0); // the screen's snapshot the app stored
        } finally {
            ShareActivity.mShareInfo = null;
            ShareBaseActivity.mHandleData = null;
            // Removes the hash that installFacebook added, so the SDK's static set is left as it
            // was.
            katanaHashes().remove(Utility.sha1hash(FACEBOOK_SIGNATURE.toByteArray()));
            // that work (its settings, its install report) reads the initialized SDK: it ends before the SDK is reset
            TestSession.waitFor(() -> facebookTasks.getCompletedTaskCount() == facebookTasks.getTaskCount());
            // Clearing the executor field drops this test's pool from the SDK.
            ReflectionHelpers.setStaticField(FacebookSdk.class, "executor", null);
            // the SDK keeps this test's application once initialized: the next share initializes it afresh
            ReflectionHelpers.setStaticField(FacebookSdk.class, "sdkInitialized", false);
            ReflectionHelpers.setStaticField(FacebookSdk.class, "applicationContext", null);
        }
    }

    /**
     * The single signature on the installed Facebook package. installFacebook adds its SHA-1 hash
     * to the SDK's accepted hashes.
     */
    private static final Signature FACEBOOK_SIGNATURE = new Signature("0102030405");

    /** The Facebook app as its SDK checks it: the package, its version provider and share activity, a signature it trusts. */
    private void installFacebook() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.facebook.katana";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.signatures = new Signature[] {FACEBOOK_SIGNATURE};
        ProviderInfo versions = new ProviderInfo();
        versions.authority = "com.facebook.katana.provider.PlatformProvider";
        versions.name = "PlatformProvider";
        versions.packageName = info.packageName;
        versions.applicationInfo = info.applicationInfo;
        info.providers = new ProviderInfo[] {versions};
        // installPackage registers the package. The PlatformActivity and its intent filter let the
        // PLATFORM_ACTIVITY action resolve to this package.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName platform = new ComponentName(info.packageName, "PlatformActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(platform);
        IntentFilter filter = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(platform, filter);
        // The provider is created under the authority the package declares, so queries to it
        // return FacebookVersions' rows.
        Robolectric.buildContentProvider(FacebookVersions.class).create(versions.authority);
        katanaHashes().add(Utility.sha1hash(FACEBOOK_SIGNATURE.toByteArray()));
        // no Google Play services here: the SDK's advertising-id lookup finds no service to bind
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @SuppressWarnings("unchecked")
    private static Set<String> katanaHashes() throws Exception {
        // validAppSignatureHashes is a private static set in a nested SDK class. Callers get that
        // same set object and change it in place.
        Field hashes = Class.forName("com.facebook.internal.NativeProtocol$NativeAppInfo").getDeclaredField("validAppSignatureHashes");
        hashes.setAccessible(true);
        return (Set<String>) hashes.get(null);
    }

    /** The Facebook app's list of the share protocol versions it speaks. */
    public static class FacebookVersions extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query returns the same one-column cursor of twelve versions, whatever its URI or
         * arguments.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor versions = new MatrixCursor(new String[] {"version"});
            for (int version : new int[] {20121101, 20130502, 20130618, 20131107, 20140204, 20140324, 20140701,
                    20141001, 20141028, 20141107, 20141218, 20160327}) {
                versions.addRow(new Object[] {version});
            }
            return versions;
        }
        /**
         * Types and writes are not supported here: these methods return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** The WeChat app on this device, as the open SDK checks it: the package signed with WeChat's certificate. */
    public static void installWechat(Application app) throws Exception {
        // The SDK's expected certificate is read from its private static WX_APP_SIGNATURE, so the
        // package's signature matches whatever the SDK holds.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.signatures = new Signature[] {new Signature((String) certificate.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The request the app's WeChat SDK sent to the WeChat app. */
    public static Intent sentToWechat(Application app) {
        Intent[] sent = new Intent[1];
        TestSession.waitFor(() -> {
            // Consumes started activities until one targets the WeChat package and drops the
            // others. When none has matched yet, the lambda returns false and waitFor keeps
            // polling.
            for (Intent i; sent[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) {
                    sent[0] = i;
                }
            }
            return sent[0] != null;
        });
        return sent[0];
    }

    /** The WeChat app answers: it opens the app's WXEntryActivity with the answer and the checks its SDK reads. */
    public static void answerFromWechat(Application app, BaseResp answer) {
        Bundle extras = new Bundle();
        // toBundle writes the answer's fields into extras, which are copied onto the intent below.
        answer.toBundle(extras);
        // content names the app's package as appid and is also an input to the checksum.
        String content = "weixin://sendresp?appid=" + app.getPackageName();
        // The checksum is computed over content, the SDK version and the sender package, the same
        // three values the intent carries as extras.
        Intent intent = new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.b.a(content, Build.SDK_INT, "com.tencent.mm"));
        // setup runs WXEntryActivity's lifecycle, where the answer is handled before the test
        // reads the toast.
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
    }

    /** Opens the page in the browser, lets the page hand its photo over the bridge and presses share. */
    private Dialog openShareDialog(String photo) throws Exception {
        ProtocolManager.execProtocol(app, "in://webview?title=Summer&url=" + Uri.encode(PAGE));
        Intent started = shadowOf(app).getNextStartedActivity();
        browser = Robolectric.buildActivity(BrowserForNativeActivity.class, started).setup().get();
        // The bridge object registered on the WebView as client is fetched from the shadow, and
        // its getImageUrl is called by reflection as page script would call it.
        Object client = shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getJavascriptInterface("client");
        Method getImageUrl = client.getClass().getMethod("getImageUrl", String.class);
        getImageUrl.setAccessible(true);
        getImageUrl.invoke(client, photo); // window.client.getImageUrl(...)
        browser.findViewById(R.id.browser_share).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Installs a package record with only its name: no signatures and no components.
     */
    private void installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** Taps the dialog button labelled name and runs what it posts. */
    private static void tap(Dialog dialog, String name) {
        // Searches the dialog's whole view tree for the label.
        View button = find(dialog.getWindow().getDecorView(), name);
        // If no label matches, find returns null and performClick throws a NullPointerException.
        button.performClick();
        // Idling runs whatever the click posted before the caller looks at started activities or
        // toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search in child order. A TextView whose text equals name yields its parent, so
     * the click goes to the container holding the label; no match gives null.
     */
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
