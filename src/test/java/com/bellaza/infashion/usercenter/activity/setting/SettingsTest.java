/*
 * Robolectric tests that drive the user-center settings screens the way a user would and check
 * each choice against StubServer. Each test signs in through TestSession, reaches a screen through
 * a Router route or a tap, and builds the started activity from the Intent queued on a Robolectric
 * shadow. The open helpers then wait until server data shows before returning. Taps go through
 * tap(), which waits for layout and clears DoubleClickUtil's last-tap time so rapid taps are not
 * dropped. Most tests then build a fresh instance of the screen to prove a choice was stored.
 * Static state that outlives a test (the photo folder, the device-authed flag, the stub server) is
 * reset in @After.
 */
package com.bellaza.infashion.usercenter.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TabHost;
import com.bellaza.infashion.InActivity;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.usercenter.bean.BeanBaseCommon;
import com.bellaza.infashion.usercenter.util.UserCenterConstants;
import org.robolectric.android.controller.ActivityController;
import com.bellaza.app.usercenter.LauncherActivity;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.CacheUtil;
import com.bellaza.infashion.login.LoginFlowTest;
import com.bellaza.infashion.usercenter.activity.ModifyPathActivity;
import com.bellaza.infashion.usercenter.activity.QuickMessageSetActivity;
import com.bellaza.infashion.usercenter.bean.BeanDataUserCenter2;
import com.bellaza.infashion.usercenter.fragment.setting.UserCenterAuthCodeFragment;
import com.bellaza.infashion.usercenter.preferences.UserCenterInfo;
import com.bellaza.infashion.usercenter.util.DoubleClickUtil;
import com.bellaza.infashion.usercenter.activity.SavePathActivity;
import com.bellaza.infashion.usercenter.activity.UcBirthdayActivity;
import com.bellaza.infashion.usercenter.activity.UserCenterNewFriendsActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import com.bellaza.router.Router;
import com.bellaza.shadows.ContactsProvider;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Settings (usercenter/setting): notices (usercenter/setnotice) and a push's range, account security
 * (usercenter/menbindmobile), about, the photo save path, the cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class SettingsTest {

    private final String downloads = InFolder.FOLDER_PHOTO_DOWNLOAD;

    /**
     * Runs after every test, pass or fail. It resets statics shared by all tests in the process so
     * one test's changes cannot leak into the next.
     */
    @After
    public void freshServer() {
        InFolder.FOLDER_PHOTO_DOWNLOAD = downloads;
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).getInitialData().device_authed = false; // as the stand-in starts
        // Stops the StubServer this test signed in against.
        StubServer.stop();
    }

    /**
     * The chat notice range starts at friends. It is changed to none, shown at once on the notice
     * screen, sent as an updatestatus request, and shown again by a newly built notice screen.
     */
    @Test
    public void aChatRangeChosenIsStoredAndShown() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity notice = openNotice();
        // The pause before each tap, together with tap() clearing lastClickTime, keeps
        // DoubleClickUtil from treating it as a second tap.
        afterATap();
        tap(notice.findViewById(R.id.ll_chat));
        // The @Config screen is 360dp wide, so the status text must start past half the display's
        // pixel width.
        assertTrue(notice.findViewById(R.id.tv_chat_status).getLeft() > notice.getResources().getDisplayMetrics().widthPixels / 2); // the setting at the right
        // The range screen is started after the tap rather than inside it, so the test waits until
        // an intent is queued before taking it.
        TestSession.waitFor(() -> shadowOf(notice).peekNextStartedActivity() != null);
        // Built from the exact intent the notice screen started, so any extras it passes arrive as
        // they do in the app.
        Activity range = Robolectric.buildActivity(UserCenterSetPushRangeActivity.class, shadowOf(notice).getNextStartedActivity()).setup().get();
        afterATap();
        tap(range.findViewById(R.id.rl_usercenter_set_push_range_friends)); // the range it has: nothing is sent
        // Choosing the range already in effect must leave the range screen open.
        assertFalse(range.isFinishing());
        afterATap();
        tap(range.findViewById(R.id.rl_usercenter_set_push_range_none));
        // The label is read right after the tap with no wait, so the new range must reach the
        // still-open notice screen synchronously.
        TextView chat = notice.findViewById(R.id.tv_chat_status);
        assertEquals(notice.getString(R.string.usercenter_setnotice_range_none), chat.getText().toString());
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.contains("updatestatus")));

        Thread.sleep(1100);
        // A fresh instance from a plain intent knows only what it loads. Its label showing none
        // proves the range was stored, not merely passed along.
        Activity again = Robolectric.buildActivity(UserCenterSetNoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserCenterSetNoticeActivity.class)).setup().get();
        TextView stored = again.findViewById(R.id.tv_chat_status);
        TestSession.waitFor(() -> notice.getString(R.string.usercenter_setnotice_range_none).equals(stored.getText().toString()));
    }

    /** 中心 on the home screen: a finger on its rows opens friends, my stickers, messages, settings and the printer page. */
    @Test
    public void aFingerOnTheCentersRowsOpensTheirScreens() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        BigObject.sIsLiteMode = false; // as the start (MainActivity) decides on a full device
        // The full home activity with its tabs, torn down in the finally block below.
        ActivityController<InActivity> home = Robolectric.buildActivity(InActivity.class).setup();
        try {
            TabHost tabs = home.get().findViewById(android.R.id.tabhost);
            tap(tabs.getTabWidget().getChildTabViewAt(4)); // 中心
            // A one-element array lets the lambda hand the found view out of the wait.
            View[] center = new View[1];
            // Waits until the fragment for the selected tab exists and its view holds the settings
            // row.
            TestSession.waitFor(() -> (center[0] = home.get().getSupportFragmentManager()
                    .findFragmentByTag(tabs.getCurrentTabTag()).getView().findViewById(R.id.usercenter_setting)) != null);
            Application app = RuntimeEnvironment.getApplication();
            // Drains every intent queued while the home screen started, so each loop pass below
            // reads only the intent its own tap started.
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the start opened before
            }
            // rows and opened are parallel arrays: rows[i] must start the class named in
            // opened[i]. Adding a row means adding its class name at the same index.
            int[] rows = {R.id.usercenter_my_friend, R.id.usercenter_my_paster, R.id.usercenter_my_news, R.id.usercenter_setting, R.id.usercenter_my_printer};
            String[] opened = {"com.bellaza.infashion.usercenter.activity.UserCenterFriendsActivity",
                    "com.bellaza.infashion.module.paster.activity.PasterMallActivity",
                    "com.bellaza.infashion.usercenter.activity.MyMessageActivity", UserCenterSettingActivity.class.getName(),
                    "com.bellaza.app.component.webview.BrowserForNativeActivity"};
            for (int i = 0; i < rows.length; i++) {
                afterATap();
                tap(home.get().findViewById(rows[i]));
                // Read from the Application's shadow, the queue drained above, since rows inside a
                // fragment start through the application here.
                Intent started = shadowOf(app).getNextStartedActivity();
                assertEquals(opened[i], started.getComponent().getClassName());
            }
        } finally {
            // Runs even when an assertion fails, so the activity is destroyed and the lite-mode
            // flag is restored for later tests.
            home.pause().stop().destroy();
            BigObject.sIsLiteMode = true; // its value before any start
        }
    }

    /** Settings and the screens under it (and 新的好友): a finger on the back icon leaves each. */
    @Test
    public void aFingerOnEachScreensBackIconLeavesIt() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // Every screen listed must use the shared back id iv_usercenter_setting_back, or the
        // findViewById below returns null and tap() fails.
        Class<?>[] screens = {UserCenterSettingActivity.class, UserCenterSetNoticeActivity.class, UserCenterCacheActivity.class,
                UserCenterSetBlockActivity.class, UserCenterAboutActivity.class, UserCenterProtocolActivity.class, SavePathActivity.class,
                UcBirthdayActivity.class, UserCenterNewFriendsActivity.class};
        for (Class<?> screen : screens) {
            // asSubclass throws ClassCastException if a non-Activity class is added to the array.
            Activity a = Robolectric.buildActivity(screen.asSubclass(Activity.class), new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
            tap(a.findViewById(R.id.iv_usercenter_setting_back));
            // The screen's simple name is the failure message, so a failing entry is named.
            assertTrue(screen.getSimpleName(), a.isFinishing());
        }
    }

    /** 生日 with none set: no date shows and 看看谁和我同一天生日 asks for one; a picked date opens the page of those born that day. */
    @Test
    public void anUnsetBirthdayShowsNoneAndAPickedOneOpensWhoSharesIt() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        UcBirthdayActivity page = Robolectric.buildActivity(UcBirthdayActivity.class, new Intent(app, UcBirthdayActivity.class)).setup().get();
        // With no birthday stored, both the date and the star sign labels are empty.
        assertEquals("", ((TextView) page.findViewById(R.id.uc_birth_time)).getText().toString());
        assertEquals("", ((TextView) page.findViewById(R.id.uc_star)).getText().toString());
        tap(page.findViewById(R.id.uc_birthday_same_to));
        assertEquals("请选择生日", ShadowToast.getTextOfLatestToast());
        // The toast must match the exact text, and no page may be started while no date is set.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        afterATap();
        tap(page.findViewById(R.id.uc_birth_rl));
        // DatePicker months are zero-based, so month 7 is August. That is why the label below
        // reads 1993-08-15.
        page.mDatePickerDialog.updateDate(1993, 7, 15);
        // Clicking the positive button directly stands in for the user confirming the picked date.
        page.mDatePickerDialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the dialog's button hands the date on
        assertEquals("1993-08-15", ((TextView) page.findViewById(R.id.uc_birth_time)).getText().toString());
        afterATap();
        tap(page.findViewById(R.id.uc_birthday_same_to));
        Intent browser = shadowOf(app).getNextStartedActivity();
        // The browser intent carries the page address in the webview_url extra, which must end
        // with the picked date as its birthday parameter.
        assertTrue(browser.getStringExtra("webview_url").endsWith("birthday=1993-08-15"));
        // The browser class is built by reflection from the name in the intent, so the test does
        // not depend on that class at compile time.
        Activity web = Robolectric.buildActivity(Class.forName(browser.getComponent().getClassName()).asSubclass(Activity.class), browser).setup().get();
        // Reads the private field named webView. Renaming that field in the browser activity
        // breaks this wait.
        TestSession.waitFor(() -> shadowOf((android.webkit.WebView) ReflectionHelpers.getField(web, "webView")).getLastLoadedUrl() != null);
        assertTrue(com.bellaza.app.component.webview.BrowserPage.submit("").contains("<p>阿杰</p>")); // born on 08-15
    }

    @Test
    public void theSavePathChosenIsKept() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity settings = openSettings();
        // Opens the save-path screen from settings, then builds it from the queued intent.
        tap(settings.findViewById(R.id.rl_usercenter_photo_save_path));
        Activity save = Robolectric.buildActivity(SavePathActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        View modifyIt = save.findViewById(R.id.tv_save_path_modify);
        tap(modifyIt);
        assertTrue(modifyIt.getHeight() >= 44 * save.getResources().getDisplayMetrics().density); // finger-sized
        // The modify screen is started for a result, so its answer must be handed back by hand at
        // the end of this block.
        Intent toModify = shadowOf(save).getNextStartedActivityForResult().intent;
        Activity modify = Robolectric.buildActivity(ModifyPathActivity.class, toModify).setup().get();
        // Chooses the option under the app's own folder.
        tap(modify.findViewById(R.id.ll_path_in));
        modify.onBackPressed();
        // Robolectric does not pass results between activities built separately, so the modify
        // screen's result code and intent are delivered to the save screen here.
        shadowOf(save).receiveResult(toModify, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());

        // The expected path joins InFolder's root and PhotoDownload with the platform separator.
        String inFolder = InFolder.FOLDER_IN_ROOT + File.separator + "PhotoDownload";
        assertEquals(inFolder, ((TextView) save.findViewById(R.id.tv_save_path_current)).getText().toString());
        // Built with no intent, so the path it shows must come from what was kept, not from the
        // result just delivered.
        Activity reopened = Robolectric.buildActivity(SavePathActivity.class).setup().get();
        assertEquals(inFolder, ((TextView) reopened.findViewById(R.id.tv_save_path_current)).getText().toString());
    }

    @Test
    public void clearingTheResourceCacheEmptiesIt() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity settings = openSettings();
        // CacheUtil keeps the folders InFolder named when it was first used (one set per process)
        List<String> resources = ReflectionHelpers.getStaticField(CacheUtil.class, "listRes");
        // Writes a 1536-byte file into the first resource folder so the reported resource size is
        // above 0.00kb.
        File sticker = new File(resources.get(0), "stale.png");
        // The resource folder may not exist yet in a fresh test process.
        sticker.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(sticker)) {
            out.write(new byte[1536]);
        }
        tap(settings.findViewById(R.id.rl_usercenter_cache));
        Activity cache = Robolectric.buildActivity(UserCenterCacheActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView size = cache.findViewById(R.id.tv_usercenter_cache_res);
        // The size is worked out after the screen opens. Any kb value other than 0.00kb, or any MB
        // value, means the stale file was counted.
        TestSession.waitFor(() -> size.getText().toString().endsWith("kb") && !"0.00kb".equals(size.getText().toString())
                || size.getText().toString().endsWith("MB"));
        // Tapping the resource row clears that cache; the label must fall to exactly 0.00kb and
        // the file must be gone.
        tap(cache.findViewById(R.id.ll_usercenter_cache_res));
        TestSession.waitFor(() -> "0.00kb".equals(size.getText().toString()));
        assertFalse(sticker.exists());
    }

    @Test
    public void aNoticeSwitchTurnedOffStaysOff() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity notice = openNotice();
        CheckedTextView follow = notice.findViewById(R.id.ctv_usercenter_set_notice_follow);
        assertTrue(follow.isChecked());
        Thread.sleep(650); // a tap within 600 ms of an earlier one is taken as a double tap (DoubleClickUtil)
        // performClick goes round tap(), so lastClickTime is not reset; the sleep above is what
        // keeps this click from counting as a double tap.
        follow.performClick();
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null); // the server's answer

        // A second notice screen loads the switch again, so an unchecked box proves the off state
        // was stored.
        CheckedTextView again = openNotice().findViewById(R.id.ctv_usercenter_set_notice_follow);
        assertFalse(again.isChecked());
    }

    @Test
    public void aChangedPasswordIsTheOneThatSignsIn() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity security = openSecurity();
        // Types the old and new password and submits. changePassword does not wait, so the check
        // below waits on the server.
        changePassword(security, "test1234", "newpass99");
        ServerState state = StubServer.state();
        // Waits until the server's user 1001 accepts the new password, since the request completes
        // after the click.
        TestSession.waitFor(() -> state.checkPassword(state.findById("1001"), "newpass99"));
    }

    @Test
    public void theNewPasswordMustDifferFromTheOld() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity security = openSecurity();
        // The new password equals the old one, so the screen must refuse it itself.
        changePassword(security, "test1234", "test1234");
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        // The old password still works on the server, and no changepassword request was ever sent.
        assertTrue(StubServer.state().checkPassword(StubServer.state().findById("1001"), "test1234"));
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.contains("changepassword")));
    }

    @Test
    public void aboutShowsTheServersTexts() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity settings = openSettings();
        tap(settings.findViewById(R.id.rl_usercenter_about));
        // The about screen is started after the tap, so the test waits for its intent.
        TestSession.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity about = Robolectric.buildActivity(UserCenterAboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView slogan = about.findViewById(R.id.tv_usercenter_about_slogan);
        // The slogan text comes from the server, so its appearance marks the page's data as
        // loaded.
        TestSession.waitFor(() -> "记录生活里的每一张照片".equals(slogan.getText().toString()));
        // The version label must start with V.
        assertTrue(((TextView) about.findViewById(R.id.tv_usercenter_about_version)).getText().toString().startsWith("V"));
        View share = about.findViewById(R.id.rl_usercenter_about_share);
        // Vertical order: the version row ends above the share row, which ends above the protocol
        // link.
        assertTrue(about.findViewById(R.id.tv_usercenter_about_version).getBottom() <= share.getTop()
                && share.getBottom() <= about.findViewById(R.id.tv_usercenter_about_protocol).getTop()); // logo, slogan, version over 分享给好友; the agreement, company and email under it
    }

    @Test
    public void aNewMobileFromAccountSecurityIsBoundWithItsCode() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity security = openSecurity();
        // The number and code screens are fragments inside the account-security activity, so all
        // lookups below go through it.
        tap(security.findViewById(R.id.ll_phone));
        TestSession.waitFor(() -> security.findViewById(R.id.et_usercenter_bind_mobile_input_phone_number) != null);
        ((TextView) security.findViewById(R.id.et_usercenter_bind_mobile_input_phone_number)).setText("13911113333");
        security.findViewById(R.id.tv_usercenter_bind_mobile_next_btn).performClick();
        // Waits for the code field to appear and for the server to have issued a code for the
        // number.
        TestSession.waitFor(() -> security.findViewById(R.id.et_usercenter_input_auth_code) != null && StubServer.state().smsCode("13911113333") != null);
        // Both fragments have a button with the same id. The code fragment's own view is looked up
        // by its tag so the right button is clicked.
        View code = ((FragmentActivity) security).getSupportFragmentManager().findFragmentByTag(UserCenterAuthCodeFragment.class.getSimpleName()).getView();
        ((TextView) code.findViewById(R.id.et_usercenter_input_auth_code)).setText(StubServer.state().smsCode("13911113333"));
        code.findViewById(R.id.tv_usercenter_bind_mobile_next_btn).performClick(); // the code screen's, over the number screen's
        TestSession.waitFor(() -> security.findViewById(R.id.tv_binding_phone_number) != null
                && "13911113333".equals(((TextView) security.findViewById(R.id.tv_binding_phone_number)).getText().toString()));
        // The server's record for user 1001 now holds the new number.
        assertEquals("13911113333", StubServer.state().findById("1001").mobile);
    }

    /** 关于's protocol link (a finger) opens the agreement page the stand-in serves. */
    @Test
    public void aboutsProtocolLinkOpensTheAgreement() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity settings = openSettings();
        tap(settings.findViewById(R.id.rl_usercenter_about));
        TestSession.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity about = Robolectric.buildActivity(UserCenterAboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView slogan = about.findViewById(R.id.tv_usercenter_about_slogan);
        // Before the slogan shows, the link has no address to open.
        TestSession.waitFor(() -> "记录生活里的每一张照片".equals(slogan.getText().toString())); // the page's data, the link's address with it (the link shows from the start)
        View link = about.findViewById(R.id.tv_usercenter_about_protocol);
        tap(link);
        // The link must be at least 44dp tall, measured in pixels through the display density.
        assertTrue(link.getHeight() >= 44 * about.getResources().getDisplayMetrics().density); // finger-sized
        Intent protocol = shadowOf(about).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(UserCenterProtocolActivity.class, protocol).setup().get();
        // The protocol screen's WebView must have loaded the agreement address the server gave the
        // about screen.
        assertEquals("http://m.photoapp.example/usercenter/agreement",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.wb_usercenter_protocol)).getLastLoadedUrl());
    }

    /** "收不到验证码?"'s SMS item: the code texted from the new number binds it, though the screen asks a code again on coming back. */
    @Test
    public void aNewMobileIsBoundWithTheCodeTextedFromIt() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        Activity security = openSecurity();
        tap(security.findViewById(R.id.ll_phone));
        TestSession.waitFor(() -> security.findViewById(R.id.et_usercenter_bind_mobile_input_phone_number) != null);
        ((TextView) security.findViewById(R.id.et_usercenter_bind_mobile_input_phone_number)).setText("13911114444");
        security.findViewById(R.id.tv_usercenter_bind_mobile_next_btn).performClick();
        TestSession.waitFor(() -> security.findViewById(R.id.usercenter_tv_cant_get_sms_code) != null && StubServer.state().smsCode("13911114444") != null);
        tap(security.findViewById(R.id.usercenter_tv_cant_get_sms_code));
        // The help menu is a dialog; the wait lasts until it shows its SMS item.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.login_tv_send_message) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.login_tv_send_message)); // the menu's SMS item
        // The SMS app is started for a result through the application, so the test waits for a
        // SENDTO intent in that queue.
        TestSession.waitFor(() -> shadowOf(app).peekNextStartedActivityForResult() != null
                && Intent.ACTION_SENDTO.equals(shadowOf(app).peekNextStartedActivityForResult().intent.getAction()));
        LoginFlowTest.smsAppSends(app); // back from the SMS app, the code screen asks for a code again
        // Two getsmscode requests are expected: the first from the number screen, the second when
        // the code screen asks again after returning.
        TestSession.waitFor(() -> StubServer.requests().stream().filter(r -> r.contains("client/account/getsmscode")).count() == 2);
        // Delivers the code the server sent, which lets the binding finish.
        LoginFlowTest.carrierDelivers("13911114444");
        TestSession.waitFor(() -> "13911114444".equals(((TextView) security.findViewById(R.id.tv_binding_phone_number)).getText().toString()));
        assertEquals("13911114444", StubServer.state().findById("1001").mobile);
    }

    /** "收不到验证码?"'s menu is a sheet across the bottom of the screen: its rows span the width, 取消 ends at the bottom edge. */
    @Test
    public void theCantGetCodeMenuIsASheetAcrossTheBottom() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity security = openSecurity();
        tap(security.findViewById(R.id.ll_phone));
        TestSession.waitFor(() -> security.findViewById(R.id.et_usercenter_bind_mobile_input_phone_number) != null);
        ((TextView) security.findViewById(R.id.et_usercenter_bind_mobile_input_phone_number)).setText("13911114444");
        security.findViewById(R.id.tv_usercenter_bind_mobile_next_btn).performClick();
        TestSession.waitFor(() -> security.findViewById(R.id.usercenter_tv_cant_get_sms_code) != null);
        tap(security.findViewById(R.id.usercenter_tv_cant_get_sms_code));
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel) != null);
        View screen = security.getWindow().getDecorView();
        View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel);
        // Sizes are zero until the dialog window is laid out, so the test waits for a real height.
        TestSession.waitFor(() -> cancel.getHeight() > 0);
        int[] at = new int[2];
        cancel.getLocationOnScreen(at);
        // The cancel row spans the activity window's full width.
        assertEquals(screen.getWidth(), cancel.getWidth());
        // Its top on screen plus its height must equal the window height, so it ends exactly at
        // the bottom edge.
        assertEquals(screen.getHeight(), at[1] + cancel.getHeight());
    }

    /** 隐私 → 黑名单: a blocked user's row is on, a finger turns it off (its mark greys) and the stand-in lifts the block. */
    @Test
    public void aFingerOnABlockedRowsSwitchLiftsTheBlock() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        // Blocks user 1002 through the same HTTP call the app uses, so the block list has one
        // entry before the screens open.
        HttpLauncher block = new HttpLauncher(app, 0, UserCenterConstants.Link.HOST, "client/user/black"); // 拉黑 from his page before
        block.putParam("action", "black");
        block.putParam("uid", "1002");
        // excute is the launcher's method name as spelled.
        block.excute(BeanBaseCommon.class);
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.contains("client/user/black")));
        Activity settings = openSettings();
        tap(settings.findViewById(R.id.rl_usercenter_privacy));
        Activity privacy = Robolectric.buildActivity(UserCenterSetPrivacyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(privacy.findViewById(R.id.rl_usercenter_privacy_block));
        Activity blocked = Robolectric.buildActivity(UserCenterSetBlockActivity.class, shadowOf(privacy).getNextStartedActivity()).setup().get();
        ListView list = blocked.findViewById(R.id.lv_usercenter_block_list);
        // Waits until the list has laid out its single row.
        TestSession.waitFor(() -> list.getChildCount() == 1);
        int[] at = new int[2];
        list.getLocationInWindow(at);
        View content = blocked.findViewById(android.R.id.content);
        int[] foot = new int[2];
        content.getLocationInWindow(foot);
        // The list's bottom in window coordinates must equal the content view's bottom.
        assertEquals(foot[1] + content.getHeight(), at[1] + list.getHeight()); // the list reaches the screen's foot, no blank band under it
        CheckedTextView on = list.getChildAt(0).findViewById(R.id.ctv_civ_usercenter_block_list_switch);
        assertTrue(on.isChecked());
        // Records the check mark's colour while the switch is on, to compare with the colour after
        // the tap.
        int onColor = ((GradientDrawable) on.getCheckMarkDrawable().getCurrent()).getColor().getDefaultColor();
        tap(on);
        // The row is looked up again because the adapter may have rebuilt it after the tap.
        CheckedTextView off = list.getChildAt(0).findViewById(R.id.ctv_civ_usercenter_block_list_switch);
        assertFalse(off.isChecked());
        assertTrue(onColor != ((GradientDrawable) off.getCheckMarkDrawable().getCurrent()).getColor().getDefaultColor());
        // Waits for a second block-list request on top of the one sent at the start of the test.
        TestSession.waitFor(() -> StubServer.requests().stream().filter(r -> r.contains("client/user/black ")).count() == 2);

        ListView again = Robolectric.buildActivity(UserCenterSetBlockActivity.class).setup().get().findViewById(R.id.lv_usercenter_block_list);
        // The latest dialog is the loading dialog the new block screen shows while it fetches the
        // list.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSession.waitFor(() -> !loading.isShowing()); // the stand-in's list came in
        // Once loading ends, the server's list must be empty, so the block was lifted.
        assertEquals(0, again.getAdapter().getCount());
    }

    @Test
    public void theSafetyLevelAndThePrivacySwitchesAreTheServers() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // Loads the server's user center before settings opens, so the safety level shown comes
        // from server data.
        loadUserCenter();
        Activity settings = openSettings();
        assertEquals(settings.getString(R.string.usercenter_setting_account_security_level_mid), // a mobile and a password
                ((TextView) settings.findViewById(R.id.tv_usercenter_security_level)).getText().toString());
        tap(settings.findViewById(R.id.rl_usercenter_privacy));
        Activity privacy = Robolectric.buildActivity(UserCenterSetPrivacyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        CheckedTextView findMe = privacy.findViewById(R.id.ctv_usercenter_cannot_find_me_by_phone_number);
        // The hide-by-phone switch is off before the test changes it.
        assertFalse(findMe.isChecked());
        findMe.performClick();
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.contains("client/user/hidemobile")));
        tap(privacy.findViewById(R.id.iv_usercenter_setting_back));
        assertTrue(privacy.isFinishing());

        // Reloads the user center so the privacy screen reads the value the server now holds.
        loadUserCenter();
        Activity again = Robolectric.buildActivity(UserCenterSetPrivacyActivity.class).setup().get();
        // A fresh privacy screen shows the switch on, taken from the reloaded data.
        assertTrue(((CheckedTextView) again.findViewById(R.id.ctv_usercenter_cannot_find_me_by_phone_number)).isChecked());
    }

    @Test
    public void aQuickReminderRangeChosenIsStoredAndShown() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        // openQuickMessages returns only after the likes range shows all.
        Activity quick = openQuickMessages();
        afterATap();
        tap(quick.findViewById(R.id.usercenter_ll_communication));
        View back = quick.findViewById(R.id.iv_usercenter_setting_back); // 返回 finger-sized, the title in its row
        assertTrue(back.getHeight() >= 44 * quick.getResources().getDisplayMetrics().density && quick.findViewById(R.id.tv_usercenter_setting_title).getTop() < back.getBottom());
        // The range screen was started by the tap at the communication row above.
        Activity range = Robolectric.buildActivity(UserCenterSetPushRangeActivity.class, shadowOf(quick).getNextStartedActivity()).setup().get();
        afterATap();
        tap(range.findViewById(R.id.rl_usercenter_set_push_range_none));
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.contains("updatestatus")));

        // A second quick-message screen built through settings must show none once it loads.
        TextView chat = openQuickMessages().findViewById(R.id.usercenter_tv_communication);
        TestSession.waitFor(() -> quick.getString(R.string.usercenter_setnotice_range_none).equals(chat.getText().toString()));
    }

    /** The quick reminder settings from the settings screen, once the server's ranges show (likes: all). */
    /** Account security's menu icon offers the log-off item, labelled; its question is cancelled and the account stays. */
    @Test
    public void theLogOffItemInAccountSecuritysMenuAsksAndIsCancelled() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity security = openSecurity();
        // Confirms this is the account-security screen by its title text.
        assertEquals("账号与安全", ((TextView) security.findViewById(R.id.intitlebar_title)).getText().toString());
        tap(security.findViewById(R.id.intitlebar_right_tv));
        // The title bar's right button opens a PopupWindow, whose content is read from the
        // application shadow.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // shown() finds the log-off item by its exact text.
        tap(shown(menu, "注销帐号"));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        tap(shown(ask.getWindow().getDecorView(), security.getString(R.string.in_dialog_cancle)));
        assertFalse(ask.isShowing());
        // Cancelling must leave the account alone: no cancel request reaches the server.
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.contains("client/account/cancel")));
    }

    /** Privacy's 通讯录 opens the contact list, whose bar's 完成 (a finger) closes it. */
    @Test
    public void theContactListsDoneClosesIt() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity settings = openSettings();
        tap(settings.findViewById(R.id.rl_usercenter_privacy));
        Activity privacy = Robolectric.buildActivity(UserCenterSetPrivacyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(privacy.findViewById(R.id.rl_usercenter_privacy_contact));
        Activity contacts = Robolectric.buildActivity(UserCenterSetContactActivity.class, shadowOf(privacy).getNextStartedActivity()).setup().get();
        // The contact list's title and its right-hand 完成 button are both checked by text.
        assertEquals("联系人列表", ((TextView) contacts.findViewById(R.id.intitlebar_title)).getText().toString());
        TextView done = contacts.findViewById(R.id.intitlebar_right_tv);
        assertEquals("完成", done.getText().toString());
        tap(done);
        assertTrue(contacts.isFinishing());
    }

    /** Log-off confirmed while the account has photos: the notice to remove them shows and the account stays. */
    @Test
    public void aLogOffWithPhotosLeftIsRefusedWithTheirNotice() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity security = openSecurity();
        tap(security.findViewById(R.id.intitlebar_right_tv));
        tap(shown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "注销帐号"));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Confirms the question, so the app asks the server to go on with the log-off.
        tap(shown(ask.getWindow().getDecorView(), security.getString(R.string.in_dialog_confirm)));
        String notice = security.getString(R.string.dialog_log_off_remove_photo_content);
        // Waits for a dialog other than the question that contains the remove-photos notice text.
        TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != ask && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notice) != null);
        // The account 1001 still exists on the server.
        assertTrue(StubServer.state().findById("1001") != null);
    }

    /** A contact of the address book sent from 新的好友, hidden in privacy's contact list, is still hidden (its mark red) when the list opens again. */
    @Test
    public void aContactHiddenInTheContactListStaysHidden() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        // Registers the ContactsProvider shadow under the contacts authority, so contact queries
        // read the phone added below.
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        ContactsProvider.addPhone(app, "1", "王阿姨", "139-1234-5678");
        // Grants contact reading, so the app can read the address book without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        TestSession.fetchInitialData(); // this device has not sent its contacts
        Router.toActivity(app, "usercenter/friend");
        View friends = open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.uc_lv_friends);
        // The new-friends row sits outside the list, so it is found through the list's root view.
        TestSession.touch(friends.getRootView().findViewById(R.id.uc_rl_newfiends));
        Activity offer = open(shadowOf(app).getNextStartedActivity());
        TestSession.touch(offer.findViewById(R.id.uc_new_friend_find_contact));
        // The offer screen finishes once the contacts are sent, so finishing marks the upload as
        // done.
        TestSession.waitFor(offer::isFinishing);

        ListView contacts = openContactList();
        // A click on row 0 hides that contact; the wait below is for the setprivacy request it
        // sends.
        contacts.performItemClick(null, 0, 0);
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.contains("client/user/setprivacy")));
        ListView again = openContactList();
        // With a null convertView, the adapter builds the row itself, so the check does not depend
        // on the list's layout.
        View row = again.getAdapter().getView(0, null, again);
        CheckedTextView hide = row.findViewById(R.id.ctv_civ_usercenter_contact_list_switch);
        assertTrue(hide.isChecked());
        assertEquals(0xFFE0454A, ((GradientDrawable) hide.getCheckMarkDrawable().getCurrent()).getColor().getDefaultColor()); // its red mark
    }

    /** Privacy's contact list, once its one contact has come in. */
    private static ListView openContactList() {
        Activity settings = openSettings();
        tap(settings.findViewById(R.id.rl_usercenter_privacy));
        Activity privacy = Robolectric.buildActivity(UserCenterSetPrivacyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        tap(privacy.findViewById(R.id.rl_usercenter_privacy_contact));
        Activity contacts = Robolectric.buildActivity(UserCenterSetContactActivity.class, shadowOf(privacy).getNextStartedActivity()).setup().get();
        ListView list = contacts.findViewById(R.id.lv_usercenter_contact_list);
        // Waits for the server's list to hold exactly one contact.
        TestSession.waitFor(() -> list.getAdapter().getCount() == 1);
        return list;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        // Builds whatever activity the intent names; Class.forName throws if that class is not on
        // the test classpath.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The view under root that shows text. */
    private static View shown(View root, String text) {
        // Depth-first search in child order: it returns the first TextView whose text equals the
        // given text exactly, or null if none does.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof check in the loop condition skips the loop for leaf views.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            View found = shown(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Activity openQuickMessages() throws Exception {
        Activity settings = openSettings();
        tap(settings.findViewById(R.id.rl_usercenter_quick_message));
        Activity quick = Robolectric.buildActivity(QuickMessageSetActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView likes = quick.findViewById(R.id.usercenter_tv_agreeme);
        // Waits until the likes range shows all, the value the server returns for it.
        TestSession.waitFor(() -> quick.getString(R.string.usercenter_setnotice_range_all).equals(likes.getText().toString()));
        return quick;
    }

    /**
     * The user center tab in its module's host, until it has kept the server's user center. The device's copy is
     * dropped first: one an earlier screen kept (the singleton outlives a test) would pass for the answer.
     */
    private static void loadUserCenter() {
        // An empty bean leaves safe_lvl null, which is the signal the wait below relies on.
        UserCenterInfo.get(RuntimeEnvironment.getApplication()).getUserCenterInfo().userCenter = new BeanDataUserCenter2();
        Activity host = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Answers the activity the host started as it opened with RESULT_OK and no data, so the
        // host goes on loading.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK, null);
        // safe_lvl turns non-null only once the server's user center has been stored.
        TestSession.waitFor(() -> UserCenterInfo.get(host).getUserCenterInfo().userCenter.safe_lvl != null);
    }

    /** DoubleClickUtil takes a tap within 600 ms of the last one as a double tap. */
    private static void afterATap() throws InterruptedException {
        // 650 ms is over DoubleClickUtil's 600 ms window.
        Thread.sleep(650);
    }

    private static Activity openSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Router starts the screen through the application, so the intent is taken from the
        // application's shadow.
        Router.toActivity(app, "usercenter/setting");
        return Robolectric.buildActivity(UserCenterSettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** Account security (usercenter/menbindmobile), once the binding info has come in. */
    private static Activity openSecurity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.toActivity(app, "usercenter/menbindmobile");
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(UserCenterAccountSecurityActivity.class, intent).setup().get();
        TextView phone = a.findViewById(R.id.tv_binding_phone_number);
        // Waits until the bound number of the signed-in account shows, marking the binding info as
        // loaded.
        TestSession.waitFor(() -> "13800000001".equals(phone.getText().toString()));
        return a;
    }

    private static void changePassword(Activity security, String old, String fresh) {
        tap(security.findViewById(R.id.ll_password));
        // The password form opens inside the same activity, so the test waits for its complete
        // button.
        TestSession.waitFor(() -> security.findViewById(R.id.tv_usercenter_modify_password_complete) != null);
        ((TextView) security.findViewById(R.id.ll_usercenter_modify_password_input_old_password)
                .findViewById(R.id.et_usercenter_input_password)).setText(old);
        ((TextView) security.findViewById(R.id.ll_usercenter_modify_password_input_new_password)
                .findViewById(R.id.et_usercenter_input_password)).setText(fresh);
        // Submits without waiting; callers wait for the server or the toast themselves.
        security.findViewById(R.id.tv_usercenter_modify_password_complete).performClick();
    }

    /** A finger's tap: the rows answer touches, not clicks. */
    /** A finger's touch where the view shows on the screen: whatever lies there gets it. */
    static void tap(View v) {
        TestSession.waitFor(() -> v.isShown() && v.getHeight() > 0 && !v.getRootView().isLayoutRequested()); // touched where it settled
        ReflectionHelpers.setStaticField(DoubleClickUtil.class, "lastClickTime", 0L); // a finger's taps are more than 600 ms apart
        // Sent as a touch at the view's place on screen, not as performClick.
        TestSession.touch(v);
    }

    /** Opened as the app opens it, once its push settings have come in. */
    private static Activity openNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.toActivity(app, "usercenter/setnotice");
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(UserCenterSetNoticeActivity.class, intent).setup().get();
        TextView chat = a.findViewById(R.id.tv_chat_status);
        String friends = a.getString(R.string.usercenter_setnotice_range_friends);
        // Waits until the chat range shows friends, the starting value the tests rely on.
        TestSession.waitFor(() -> friends.equals(chat.getText().toString()));
        return a;
    }
}
