/*
 * Covers the add-friends screen and the screens it opens: the recommended, stars and address-book
 * tabs, search, the face-to-face QR code and scanning it, the Weibo screen and the shake tab. Each
 * test signs in against the stub server, opens the screen by route through openAddFriend and
 * drives its views directly. tapCategory picks tabs, and rows counts list entries without headers
 * and footers. Tests that change the stored device and contact data call freshDevice, whose saved
 * values restore puts back. The scan tests share openScan, frame and closeScan so that camera
 * state does not leak into later tests. silent and showToCamera are public for drive jobs as well.
 */
package com.bellaza.infashion.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.media.AudioManager;
import android.net.Uri;
import android.hardware.SensorManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.InActivity;
import com.bellaza.infashion.diary.activity.DiaryLockTest;
import com.bellaza.infashion.diary.mine.DiaryCardActivity;
import com.bellaza.infashion.diary.shake.SensorService;
import com.bellaza.infashion.lib.bean.contacts.ContactCompareInfo;
import com.bellaza.infashion.lib.busevent.ShakeEvent;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanAppSetting;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.usercenter.dialog.ShowNoPressionDialog;
import com.bellaza.lib.comm.qrcode.camera.CameraManager;
import com.bellaza.router.Router;
import com.bellaza.shadows.ContactsProvider;
import com.bellaza.stubserver.StubServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.activity.CaptureActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding friends (usercenter/addfriend): recommended people, the address book, my QR code and scanning one, Weibo, shake. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendsTest {

    /**
     * Set by freshDevice and put back by restore. initial stays null in tests that never call
     * freshDevice, so for them restore only stops the server.
     */
    private BeanAppInitialData initial;
    private boolean deviceAuthed;
    private BeanAppSetting settings;
    private ArrayList<ContactCompareInfo> savedContacts;

    @After
    public void restore() {
        if (initial != null) {
            initial.device_authed = deviceAuthed;
            settings.contactCompareInfoList = savedContacts;
        }
        StubServer.stop();
    }

    @Test
    public void aRecommendedPersonIsFollowedFromTheFirstTab() {
        TestSession.signIn("13800000002", "test1234"); // follows 1001 only; 1001 follows Mia (1003)
        Activity add = openAddFriend();
        // rows leaves out the list's headers and footers, so exactly two people must be listed.
        TestSession.waitFor(() -> rows(add.findViewById(R.id.uc_rec_friend_list)) == 2); // Mia, then the service account (no friend in common)
        ListView list = add.findViewById(R.id.uc_rec_friend_list);
        // Asks the adapter for the first item after the headers, so the row is built even if the
        // list has not laid it out.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Mia", ((TextView) row.findViewById(R.id.uc_friend_rec_name)).getText().toString());
        assertEquals("1位共同好友", ((TextView) row.findViewById(R.id.uc_new_friend_source)).getText().toString());
        row.findViewById(R.id.uc_new_friend_watch).performClick();
        TestSession.waitFor(() -> StubServer.state().isFollowing("1002", "1003"));
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void aSearchedNameIsListedOverThePageAndOpensTheirDiary() {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        Activity add = openAddFriend();
        // Touching the search box brings up the search page with its own field. The query is typed
        // there and sent with the IME search action.
        TestSession.touch(add.findViewById(R.id.uc_cet_add_search_friends));
        TextView field = add.findViewById(R.id.uc_cet_search_friends2);
        field.setText("杰");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = add.findViewById(R.id.uc_lv_add_friends);
        TestSession.waitFor(() -> rows(list) == 1);
        ViewGroup page = add.findViewById(R.id.base_fragment_id);
        assertEquals(1, page.getChildCount()); // the add page has left the screen: the search page alone holds it
        assertTrue(page.getChildAt(0).findViewById(R.id.uc_lv_add_friends) == list && page.getChildAt(0).getBackground() != null);
        // Idling the main looper runs the pending layout, so the row gets a size and a place in
        // the window.
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        View row = list.getChildAt(0);
        TextView name = row.findViewById(R.id.uc_new_friend_name);
        assertTrue(Arrays.asList("阿杰", "杰哥").contains(name.getText().toString()) && name.getWidth() > 0); // his name, or my remark for him
        int[] at = new int[2];
        row.getLocationInWindow(at);
        View screen = add.getWindow().getDecorView();
        // The row must have a height and lie wholly between the top and bottom edges of the
        // window's decor view.
        assertTrue(row.getHeight() > 0 && at[1] >= 0 && at[1] + row.getHeight() <= screen.getHeight());

        try {
            Thread.sleep(1000); // the rows take taps a second after their list is made
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        TestSession.touch(row);
        // The tap starts the found user's diary on the application, passing uid 1002.
        Intent diary = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("diary/other"), diary.getComponent().getClassName());
        assertEquals("1002", diary.getStringExtra("uid"));
    }

    @Test
    public void theStarsTabListsTheTalentsAndFollowsOne() {
        TestSession.signIn("13800000002", "test1234");
        Activity add = openAddFriend();
        tapCategory(add, 5); // 明星达人
        TestSession.waitFor(() -> rows(add.findViewById(R.id.usercenter_follow_friends_list)) == 1);
        ListView list = add.findViewById(R.id.usercenter_follow_friends_list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Mia", ((TextView) row.findViewById(R.id.tv_follow_friends_name)).getText().toString());
        row.findViewById(R.id.follow_friends_follow_btn).performClick();
        TestSession.waitFor(() -> StubServer.state().isFollowing("1002", "1003"));
    }

    @Test
    @Config(qualifiers = "w360dp-h900dp")
    public void theAddressBookFindsWhoIsHereAndWhoToInvite() {
        TestSession.signIn("13800000002", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        // Registers ContactsProvider under the contacts authority and adds two numbers, one
        // written with spaces and one with dashes.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        // Without its spaces this number is the one the 1001 account signs in with.
        ContactsProvider.addPhone(app, "1", "林同学", "138 0000 0001");
        ContactsProvider.addPhone(app, "2", "王阿姨", "139-1234-5678");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Marks the device as not authed, so the app treats its address book as not yet sent.
        freshDevice(app);
        Activity add = openAddFriend();
        tapCategory(add, 1);
        TestSession.waitFor(() -> add.findViewById(R.id.uc_new_friend_find_contact) != null);
        add.findViewById(R.id.uc_new_friend_find_contact).performClick();

        ListView list = add.findViewById(R.id.uc_lv_contactfriends);
        // Two contact rows are expected: one for the contact with an account and one for the
        // contact to invite.
        TestSession.waitFor(() -> rows(list) == 2);
        View here = list.getAdapter().getView(0, null, list);
        assertEquals("小林", ((TextView) here.findViewById(R.id.uc_contact_friend_name)).getText().toString());
        assertEquals("备注:", ((TextView) here.findViewById(R.id.uc_contact_friend_source)).getText().toString()); // followed already
        View invite = list.getAdapter().getView(1, null, list);
        assertEquals("王阿姨", ((TextView) invite.findViewById(R.id.uc_contact_friend_name)).getText().toString());

        TestSession.touch(list.getChildAt(1).findViewById(R.id.uc_contact_friend_watch)); // her invite, on the screen
        // The invite starts the SMS screen from the add screen itself, so that screen's queue is
        // read rather than the application's.
        Activity sms = Robolectric.buildActivity(EditSMSActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        ((TextView) sms.findViewById(R.id.edit_sms_message)).setText("来一起玩吧"); // typed: no preset text before client/initial
        TestSession.touch(sms.findViewById(R.id.edit_sms_send_btn));
        // Sending must close the SMS screen and show the invite success toast.
        TestSession.waitFor(() -> sms.isFinishing() && "邀请成功".equals(DiaryLockTest.toastText()));
    }

    @Test
    public void withoutContactsPermissionNothingIsUploaded() {
        TestSession.signIn("13800000002", "test1234");
        freshDevice(RuntimeEnvironment.getApplication());
        Activity add = openAddFriend();
        tapCategory(add, 1);
        TestSession.waitFor(() -> add.findViewById(R.id.uc_new_friend_find_contact) != null);
        add.findViewById(R.id.uc_new_friend_find_contact).performClick();
        // READ_CONTACTS is never granted in this test, so the tap ends in the no-permission
        // dialog, and no request may contain getcloudtoken.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowNoPressionDialog);
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.contains("getcloudtoken")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void faceToFaceShowsMyCodeWithMyPage() {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        Activity add = openAddFriend();
        // The title bar's right icon opens the face-to-face screen.
        add.findViewById(R.id.uc_addfriend_title_bar).findViewById(R.id.intitlebar_right_iv).performClick();
        Activity face = Robolectric.buildActivity(AddFriendsFaceToFaceActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        face.findViewById(R.id.transition_qrcode_id).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Takes the bitmap of the first ImageView in the dialog's view tree that holds a
        // BitmapDrawable.
        Bitmap code = ((BitmapDrawable) imageIn(dialog.getWindow().getDecorView()).getDrawable()).getBitmap();
        // Copies the code onto opaque white so that any transparent pixels become white before
        // decoding. The NATIVE graphics mode makes these draws produce real pixels.
        Bitmap onWhite = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(onWhite);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(code, 0, 0, null);
        // The code must carry the host followed by user?uid=1001, the signed-in account.
        assertEquals(Constants.Link.HOST + "user?uid=1001", CaptureActivity.decode(onWhite).getText());
    }

    @Test
    public void scanningAFriendsCodeLeadsToTheirPage() throws Exception {
        TestSession.signIn("13800000002", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        // A back-facing camera with orientation 90, plus the camera system feature, let the scan
        // screen open a camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ActivityController<CaptureActivity> scan = openScan(app);
        try {
            SurfaceView preview = scan.get().findViewById(com.bellaza.lib.comm.qrcode.R.id.qrcode_preview_view);
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
            // Iterates over a copy of the callbacks, so a callback that adds or removes one does
            // not break the loop.
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder); // the preview surface is up: the camera opens
            }
            // Reads the camera the scan screen opened from CameraManager's private camera field.
            Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
            Camera.Size size = camera.getParameters().getPreviewSize();
            String link = Constants.Link.HOST + "user?uid=1001"; // as my QR code carries it
            // Feeds one preview frame at the camera's preview size that holds the link as a QR
            // code. The screen must decode it and finish.
            shadowOf(camera).invokePreviewCallback(frame(link, size.width, size.height));
            TestSession.waitFor(() -> scan.get().isFinishing());
            Intent browser = shadowOf(app).getNextStartedActivity();
            assertEquals(Router.getActivityClassName("component/browser"), browser.getComponent().getClassName());
            assertEquals(link, browser.getStringExtra("webview_url"));
            // Builds the browser activity from the started intent's class name and waits until its
            // web view has loaded a URL.
            Activity page = Robolectric.buildActivity(Class.forName(browser.getComponent().getClassName()).asSubclass(Activity.class), browser).setup().get();
            TestSession.waitFor(() -> shadowOf((android.webkit.WebView) ReflectionHelpers.getField(page, "webView")).getLastLoadedUrl() != null);
            com.bellaza.app.component.webview.BrowserPage.submit("open=1"); // its page's 在App中查看
            // Submitting the page's form must start the diary of user 1001.
            Intent user = shadowOf(app).getNextStartedActivity();
            assertEquals(Router.getActivityClassName("diary/other"), user.getComponent().getClassName());
            assertEquals("1001", user.getStringExtra("uid"));
        } finally {
            closeScan(scan);
        }
    }

    @Test
    public void theScanLinkOpensTheQrCodePage() {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        // Running the scan protocol link must start the QR code screen directly on the
        // application.
        ProtocolManager.execProtocol(app, "in://scan?code=qr");
        assertEquals(UserCenterQrcodeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPickedPictureWithoutACodeIsRefused() throws IOException {
        TestSession.signIn("13800000002", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<CaptureActivity> scan = openScan(app);
        try {
            // A plain white 400 by 300 PNG in the cache folder, a picture with no code in it.
            File photo = new File(app.getCacheDir(), "white.png");
            Bitmap white = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            white.eraseColor(Color.WHITE);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                white.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            scan.get().findViewById(android.R.id.button1).performClick(); // 相册
            // The album button starts a chooser for a result. Answering it with the file's URI
            // makes the screen try that picture.
            ShadowActivity.IntentForResult pick = shadowOf(scan.get()).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
            shadowOf(scan.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // Finding no code, the screen shows the refusal toast and finishes.
            assertEquals("未发现二维码!", ShadowToast.getTextOfLatestToast());
            assertTrue(scan.get().isFinishing());
        } finally {
            closeScan(scan);
        }
    }

    /** The scan screen as face-to-face's "扫一扫" opens it. */
    private static ActivityController<CaptureActivity> openScan(Application app) {
        // The ringer is set to silent before the scan screen opens, so no beep is played.
        silent(app);
        Activity add = openAddFriend();
        add.findViewById(R.id.uc_addfriend_title_bar).findViewById(R.id.intitlebar_right_iv).performClick();
        Activity face = Robolectric.buildActivity(AddFriendsFaceToFaceActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        face.findViewById(R.id.tv_face_to_face_scan).performClick();
        // Only setup() has been called on the controller. The caller owns it and must pass it to
        // closeScan.
        return Robolectric.buildActivity(CaptureActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    private static void closeScan(ActivityController<CaptureActivity> scan) {
        // Runs the lifecycle down to destroy. It then clears the shadow camera info and
        // CameraManager's static cameraManager field, so no camera or camera info is left for
        // later tests.
        scan.pause().stop().destroy();
        ShadowCamera.clearCameraInfo();
        ReflectionHelpers.setStaticField(CameraManager.class, "cameraManager", null);
    }

    /**
     * A phone on silent: the scan screen plays no beep (the host can't close the beep's file descriptor: java.io is
     * not opened to it). Drive jobs call it before they open the scan screen: {@code static
     * com.bellaza.infashion.usercenter.activity.AddFriendsTest silent ctx}.
     */
    public static void silent(Context app) {
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * A camera held to a QR code carrying text, as a drive job plays it ({@code static
     * com.bellaza.infashion.usercenter.activity.AddFriendsTest showToCamera TEXT}): the shown scan screen's preview
     * surface is up and its camera's next preview frame shows the code.
     */
    public static void showToCamera(String text) throws Exception {
        // WindowManagerGlobal is reached by reflection, and its mViews list is read for the root
        // view of each window.
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        SurfaceView preview = null;
        for (Object root : (List<?>) ReflectionHelpers.getField(global, "mViews")) {
            View v = ((View) root).findViewById(com.bellaza.lib.comm.qrcode.R.id.qrcode_preview_view);
            // Keeps the last root whose preview view is shown. Roots without a shown preview leave
            // the earlier pick as it was.
            preview = v != null && v.isShown() ? (SurfaceView) v : preview;
        }
        // Opens the camera only when the scan screen has none yet, by reporting the preview
        // surface as created.
        if (ReflectionHelpers.getField(CameraManager.get(), "camera") == null) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder); // the preview surface is up: the camera opens
            }
        }
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame takes the camera's preview size so its buffer matches what the preview
        // callback is given.
        shadowOf(camera).invokePreviewCallback(frame(text, size.width, size.height));
    }

    /** A landscape NV21 preview frame with the code in its middle, on white. */
    private static byte[] frame(String text, int width, int height) throws WriterException {
        // Asks for a square code half the frame height on a side: 240 by 240 for a 640 by 480
        // frame. The matrix's own size is what the placement below uses.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height / 2, height / 2);
        // NV21 holds a full-size Y plane followed by an interleaved VU plane half that size. For
        // 640 by 480 that is 307200 plus 153600, which makes 460800 bytes.
        byte[] nv21 = new byte[width * height * 3 / 2];
        // Y bytes at 235 and VU bytes at 128 give the white, colourless background the code sits
        // on.
        Arrays.fill(nv21, 0, width * height, (byte) 235);
        Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
        // Centres the code: a 240-wide code in a 640 by 480 frame gives left 200 and top 120.
        int left = (width - code.getWidth()) / 2, top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Each dark module sets the Y byte at its row and column to 16. The VU plane
                    // is left as it is.
                    nv21[(top + y) * width + left + x] = 16;
                }
            }
        }
        return nv21;
    }

    @Test
    public void weiboRefusesAndTheScreenCloses() {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://usercenter/weibofriend");
        // Without a Weibo service the screen must finish at once with the toast and send no
        // account/bind request.
        Activity weibo = Robolectric.buildActivity(UserCenterFriendsAddSinaActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(weibo.isFinishing());
        assertEquals("Weibo service not available", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.contains("account/bind")));
    }

    @Test
    public void aShakeOnTheShakeTabOpensMyCardFromTheHomeScreen() {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Adds an accelerometer to the sensor manager so that the shake service has a sensor to
        // listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<InActivity> home = Robolectric.buildActivity(InActivity.class).setup();
        // home screens other tests left open still listen on the shared bus: only this one may hear the shake
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        // Iterates over a copy of the keys, since unregister changes the bus's subscriber map.
        for (Object old : new ArrayList<>(subscribers.keySet())) {
            if (old instanceof InActivity && old != home.get()) {
                EventBus.getDefault().unregister(old);
            }
        }
        // Each pass takes one started service, or one started activity once no service is left,
        // until both queues are empty. Later reads then see only what this test starts.
        while (shadowOf(app).getNextStartedService() != null || shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started is not under test here
        }
        Activity add = openAddFriend();
        tapCategory(add, 6);
        ActivityController<UserCenterFriendsAddByShake> shake = Robolectric.buildActivity(UserCenterFriendsAddByShake.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // The shake tab must start SensorService with sensor_action 100. startCommand(0, 1)
        // delivers that intent with no flags and start id 1.
        Intent listen = shadowOf(app).getNextStartedService();
        assertEquals(100, listen.getIntExtra("sensor_action", 0));
        ServiceController<SensorService> service = Robolectric.buildService(SensorService.class, listen).create().startCommand(0, 1);

        Ear ear = new Ear();
        List<ShakeEvent> heard = ear.heard;
        // Ear listens only while the readings are sent and is unregistered in the finally block.
        EventBus.getDefault().register(ear);
        try {
            // Eight readings 60 ms apart, from 1.00 s to 1.42 s, swing the x axis between +19 and
            // -19 with gravity on y. Together they must produce exactly one shake event.
            for (int i = 0; i < 8; i++) { // half a second of strong swings
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                        .setValues(new float[]{i % 2 == 0 ? 19f : -19f, 9.8f, 0f}).setTimestamp(1_000_000_000L + i * 60_000_000L).build());
            }
            assertEquals(1, heard.size());
            assertEquals(100, heard.get(0).mode);
            // Runs what the shake posted to the main thread. Started activities are then read
            // until the card screen, which must say it came from the shake.
            shadowOf(Looper.getMainLooper()).idle();
            Intent card = shadowOf(app).getNextStartedActivity();
            while (!DiaryCardActivity.class.getName().equals(card.getComponent().getClassName())) {
                card = shadowOf(app).getNextStartedActivity();
            }
            assertEquals("from_shake", card.getStringExtra("from"));
        } finally {
            EventBus.getDefault().unregister(ear);
            // Tears down in reverse order of setup: the shake screen, then the service, then the
            // home screen.
            shake.pause().stop().destroy();
            service.destroy();
            home.pause().stop().destroy();
        }
    }

    /** Hears the shake events the shake service posts. */
    public static class Ear {
        final List<ShakeEvent> heard = new ArrayList<>();

        @Subscribe
        public void on(ShakeEvent e) {
            heard.add(e);
        }
    }

    /** As the home screen's "find friends" opens it. */
    private static Activity openAddFriend() {
        Application app = RuntimeEnvironment.getApplication();
        // The router starts the add screen on the application. The activity is built from the
        // intent it started.
        Router.toActivity(app, "usercenter/addfriend");
        return Robolectric.buildActivity(UserCenterFriendsAddActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** A device that has not sent its address book yet (restored after the test). */
    private void freshDevice(Application app) {
        // Keeps references to the stored initial data, the settings and their contact list, plus
        // the old device_authed value, then marks the device as not authed.
        initial = LoginPrefs.getInstance(app).getInitialData();
        deviceAuthed = initial.device_authed;
        settings = LoginPrefs.getInstance(app).getSettingData();
        savedContacts = settings.contactCompareInfoList;
        initial.device_authed = false;
    }

    private static void tapCategory(Activity a, int position) {
        // Measures and lays out the strip at 1080 by 200 pixels so its view holders exist.
        // findViewHolderForAdapterPosition returns null for a position that is not laid out.
        RecyclerView strip = a.findViewById(R.id.rv_uc_add_friends_category);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 200);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int rows(ListView list) {
        // Takes the adapter count less headers and footers: 2 headers, 4 people and no footer give
        // 6 − 2 − 0 = 4. A missing list or adapter counts as 0, so waits can poll before the list
        // appears.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static ImageView imageIn(View v) {
        // Depth first in child order, returns the first ImageView whose drawable is a
        // BitmapDrawable, or null when the subtree has none.
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            return (ImageView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView found = imageIn(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        assertNotNull(v);
        return null;
    }
}
