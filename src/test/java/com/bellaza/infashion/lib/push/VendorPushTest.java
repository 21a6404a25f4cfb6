package com.bellaza.infashion.lib.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.bellaza.app.component.webview.BrowserForNativeActivity;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.lib.comm.huaweipush.HuaweiPushPlatform;
import com.bellaza.lib.comm.mipush.MiPushPlatform;
import com.bellaza.lib.comm.pushcore.PushServiceManager;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import com.bellaza.stubserver.WebHandlers;
import com.huawei.android.pushagent.api.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Xiaomi and Huawei pass-through messages: the app's receiver shows the notification, its tap opens the link. */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    /** Starts push as the app does on a phone of this maker (InApplication, MainActivity), signed in, a page in front. */
    private void startOn(String manufacturer) {
        TestSession.signIn("13800000001", "test1234");
        ShadowBuild.setManufacturer(manufacturer);
        // init gets null as its second argument. The listener is registered before
        // registerWithFetchClientId asks each platform for its client id.
        PushServiceManager.getInstance().init(app, null);
        InPushUtils.registerListener(app);
        PushServiceManager.getInstance().registerWithFetchClientId(app, "getui", "xiaomi", "huawei");
        // Idling runs whatever registration posted to the main looper before the page is opened.
        shadowOf(Looper.getMainLooper()).idle();
        ProtocolManager.execProtocol(app, "in://webview?url=" + Uri.encode("http://events.example/summer.html"));
        Robolectric.buildActivity(BrowserForNativeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @After
    public void stopPush() throws Exception {
        // platforms is a private static map on PushServiceManager. Reflection reaches it so that a
        // later test starts without the Xiaomi and Huawei entries registered here.
        Field platforms = PushServiceManager.class.getDeclaredField("platforms");
        platforms.setAccessible(true);
        ((Map<?, ?>) platforms.get(null)).remove("xiaomi");
        ((Map<?, ?>) platforms.get(null)).remove("huawei");
        // Each platform keeps its message provider in a static field; clearing them means no later
        // test reuses the ones set here.
        MiPushPlatform.sPushMessageProvider = null;
        HuaweiPushPlatform.sPushMessageProvide = null;
        LoginPrefs.getInstance(app).cleanLoginData();
        StubServer.stop();
    }

    @Test
    public void aXiaomiMessageShowsItsNotificationOnceAndTheTapOpensItsLink() throws Exception {
        startOn("Xiaomi");
        // the Xiaomi registration id reached the server for the signed-in user
        TestSession.waitFor(() -> WebHandlers.current().device("1001") != null
                && WebHandlers.current().device("1001").getString("push_id_1") != null);

        MiPushMessage message = new MiPushMessage();
        message.setMessageId("mi-msg-1");
        // setPassThrough(1) marks the message as pass-through, so the app's receiver, not the SDK,
        // builds the notification.
        message.setPassThrough(1);
        message.setTitle("New diary");
        message.setDescription("Ann wrote in her diary");
        message.setContent("in://diary/other?userid=7");
        // push_id travels in the extras; it is the id the server must later list as both arrived
        // and tapped.
        Map<String, String> extra = new HashMap<>();
        extra.put("push_id", "mi-1");
        message.setExtra(extra);
        MiPushClient.deliverMessage(app, message);
        Notification shown = latestNotification();
        assertEquals("New diary", shadowOf(shown).getContentTitle().toString());
        assertEquals("Ann wrote in her diary", shadowOf(shown).getContentText().toString());

        // the same push id again shows no second notification
        MiPushClient.deliverMessage(app, message);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());

        assertOpensDiaryOf7(shown, "mi-1");
    }

    @Test
    public void aHuaweiMessageShowsItsNotificationAndTheTapOpensItsLink() throws Exception {
        startOn("HUAWEI");
        TestSession.waitFor(() -> WebHandlers.current().device("1001") != null
                && WebHandlers.current().device("1001").getString("push_id_2") != null);

        // extras is a JSON array of entries, each with push_id, request_id and payload; this
        // message carries one entry.
        String entries = "[{\"push_id\":\"hw-1\",\"request_id\":\"req-1\",\"payload\":\"in://diary/other?userid=7\"}]";
        // JSON.toJSONString quotes the array text, so extras reaches the app as a JSON string that
        // holds the array, not as a nested array.
        String msg = "{\"notification_title\":\"New diary\",\"notification_content\":\"Ann wrote in her diary\","
                + "\"extras\":" + JSON.toJSONString(entries) + "}";
        // The whole message goes to the Huawei PushManager as UTF-8 bytes.
        PushManager.deliverMessage(app, msg.getBytes(StandardCharsets.UTF_8));
        Notification shown = latestNotification();
        assertEquals("New diary", shadowOf(shown).getContentTitle().toString());
        assertEquals("Ann wrote in her diary", shadowOf(shown).getContentText().toString());

        assertOpensDiaryOf7(shown, "hw-1");
    }

    private Notification latestNotification() {
        // Idling first runs anything the delivery posted to the main looper; waitFor then polls
        // until some notification exists.
        shadowOf(Looper.getMainLooper()).idle();
        TestSession.waitFor(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        List<Notification> all = shadowOf(notifications).getAllNotifications();
        // The newest notification is the last one in the shadow's list.
        return all.get(all.size() - 1);
    }

    private void assertOpensDiaryOf7(Notification shown, String pushId) throws Exception {
        // Sending the content intent and idling the looper runs the tap's handling in the app.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // The router's class for diary/other must be opened with uid taken from userid=7 in the
        // link.
        assertEquals(Router.getActivityClassName("diary/other"), opened.getComponent().getClassName());
        assertEquals("7", opened.getStringExtra("uid"));
        // the two reports go out on their own and may land in either order
        TestSession.waitFor(() -> WebHandlers.current().tappedPushIds().contains(pushId)
                && WebHandlers.current().arrivedPushIds().contains(pushId));
    }
}
