/*
 * Robolectric tests that drive the login module's fragments inside MainActivity, from the screen
 * the launcher ends on through to the home, lite home or guide activities. Each test starts from
 * openLoginScreen, which resets the session and login data, starts the stub server and builds
 * MainActivity from the intent LaunchActivity started. The helpers click, type and shown always
 * act on whichever fragment currently fills base_fragment_id, so a test waits for the expected
 * fragment before touching it. waitForStarted pulls intents off the application's started-activity
 * queue until the wanted activity appears. smsAppSends, carrierDelivers and SmsStore play the
 * phone's SMS app, the carrier and the SMS content provider for the code-by-text flow.
 */
package com.bellaza.infashion.login;

import static com.bellaza.infashion.TestSession.touch;
import static com.bellaza.infashion.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.TabHost;
import com.bellaza.app.login.R;
import com.bellaza.app.main.activity.LiteHomeActivity;
import com.bellaza.infashion.InActivity;
import com.bellaza.infashion.LaunchActivity;
import com.bellaza.infashion.login.activity.GuideActivity;
import com.bellaza.infashion.lib.function.PageTracer;
import com.bellaza.infashion.lib.login.InWeXinLoginSupport;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.ShareTest;
import com.bellaza.infashion.login.fragment.AccountLoginFragment;
import com.bellaza.infashion.login.fragment.FillInformationFragment;
import com.bellaza.infashion.login.fragment.LoginAndRegisterFragment;
import com.bellaza.infashion.login.fragment.NeverRegisterFragment;
import com.bellaza.infashion.login.fragment.RegisterFragment;
import com.bellaza.infashion.login.fragment.ResetPwdFragment;
import com.bellaza.infashion.login.fragment.SetAccoundPhoneNumFragment;
import com.bellaza.infashion.login.fragment.VerificationCodeFromRegisterFragment;
import com.bellaza.infashion.login.fragment.VerificationCodeFromResetPwdFragment;
import com.bellaza.infashion.login.widget.ShowReportDialog;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.widget.wheelview.WheelView;
import com.bellaza.infashion.usercenter.activity.UserProfileTest;
import com.bellaza.stubserver.StubServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Sign-in from the login screen the launcher ends on: phone login, its refusals, registration, home. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * The Robolectric application; its shadow queues every activity started in the test, which
     * waitForStarted and the SMS helpers read from.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set in openLoginScreen before any test body runs; shown() looks up the current fragment in
     * this activity, so every helper depends on it.
     */
    private MainActivity main;

    @Before
    public void openLoginScreen() {
        TestSession.freshStart();
        StubServer.start();
        // Clears any token saved by an earlier test in the same JVM, so the token checks below
        // start from null.
        LoginPrefs.getInstance(app).cleanLoginData();
        // Setting up the launcher only starts the next activity; the login screen is hosted by the
        // MainActivity built from that started intent on the next line.
        Robolectric.buildActivity(LaunchActivity.class).setup();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The entry fragment may be added after setup returns, so the helpers must not run until
        // it is in place.
        waitFor(() -> shown() instanceof LoginAndRegisterFragment);
    }

    @Test
    public void aPhoneLoginOpensTheHomeScreenWithItsFiveTabs() {
        logIn("13800000001", "test1234");
        // Other started intents ahead of InActivity's are popped and dropped while waiting.
        Intent home = waitForStarted(InActivity.class);
        InActivity activity = Robolectric.buildActivity(InActivity.class, home).setup().get();
        TabHost tabs = activity.findViewById(android.R.id.tabhost);
        assertEquals(5, tabs.getTabWidget().getTabCount());
        // Tab 2 is not clicked; each listed index must become the current tab and have its
        // fragment, found by the tab's tag, added to the activity.
        for (int i : new int[] {0, 1, 3, 4}) {
            tabs.getTabWidget().getChildTabViewAt(i).performClick();
            // The fragment is attached by a transaction that may run after performClick returns,
            // so the test polls for it.
            waitFor(() -> tabs.getCurrentTab() == i
                    && activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) != null);
            assertTrue(activity.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()).isAdded());
        }
    }

    @Test
    public void aDeviceKeptInLiteModeOpensTheLiteHome() {
        // The settings object is shared process-wide, so the finally block puts liteMode back to 0
        // for the tests that follow.
        LoginPrefs.getInstance(app).getSettingData().liteMode = 2;
        try {
            logIn("13800000001", "test1234");
            // The lite home is built from the intent the login started, so it sees the same
            // extras.
            ActivityController<LiteHomeActivity> lite = Robolectric.buildActivity(LiteHomeActivity.class, waitForStarted(LiteHomeActivity.class)).setup();
            RecyclerView features = lite.get().findViewById(com.bellaza.app.main.R.id.rv_feature);
            waitFor(() -> features.getAdapter().getItemCount() == 2); // the stand-in's banner, tool row and feature row
            assertEquals(2, ((RecyclerView) lite.get().findViewById(com.bellaza.app.main.R.id.rv_tool)).getAdapter().getItemCount());
            ViewGroup publishing = lite.get().findViewById(com.bellaza.app.main.R.id.upload_container); // an unfinished publish (an earlier test's, in this JVM) holds the banner's place
            // The expected visibility is chosen from the upload container: with no children the
            // banner container must be VISIBLE, with any child it must be INVISIBLE.
            assertEquals(publishing.getChildCount() == 0 ? View.VISIBLE : View.INVISIBLE, lite.get().findViewById(com.bellaza.app.main.R.id.loop_view_pager_container).getVisibility());
            // Measuring and laying out gives the RecyclerView real child views; without this
            // getChildAt(0) has nothing to return.
            features.measure(0, 0);
            features.layout(0, 0, 1080, 400);
            assertEquals("贴纸商城", ((TextView) features.getChildAt(0).findViewById(com.bellaza.lib.in.delegate.R.id.feature_title)).getText().toString());
            // Taking the activity down to destroyed before the finally block releases it before
            // liteMode is reset.
            lite.pause().stop().destroy();
        } finally {
            LoginPrefs.getInstance(app).getSettingData().liteMode = 0;
        }
    }

    @Test
    public void theQqButtonSignsInThroughTheQqStandIn() {
        click(R.id.login_and_register_btn_login);
        waitFor(() -> shown() instanceof AccountLoginFragment);
        // A PackageInfo for the QQ package is registered with the shadow package manager, so the
        // app's check for the client finds it installed.
        PackageInfo qqClient = new PackageInfo();
        qqClient.packageName = "com.tencent.mobileqq";
        qqClient.applicationInfo = new ApplicationInfo();
        qqClient.applicationInfo.packageName = qqClient.packageName;
        shadowOf(app.getPackageManager()).installPackage(qqClient); // the device has the QQ app
        click(R.id.login_tv_qq_btn);
        // The saved token shows the QQ sign-in finished; the request log then proves it went
        // through the authqq route.
        waitFor(() -> LoginPrefs.getInstance(app).getLoginData()._token != null);
        assertTrue(StubServer.requests().stream().anyMatch(r -> r.contains("client/account/authqq")));

        waitFor(() -> shown() instanceof FillInformationFragment); // a new QQ user picks a gender, Done
        click(R.id.login_cb_sex_male);
        click(R.id.login_btn_next);
        waitFor(() -> shown() instanceof SetAccoundPhoneNumFragment);
        // the number field spans the page for a finger, not an empty sliver
        assertTrue(main.findViewById(R.id.login_et_phonenum).getWidth() > main.getWindow().getDecorView().getWidth() / 2);
        touch(main.findViewById(R.id.login_tv_title_right)); // a finger on the title bar's right, where the skip shows
        waitForStarted(GuideActivity.class);
    }

    /** 填写资料's avatar: the picker answers the activity that started it, and the page crops, shows and uploads the photo. */
    @Test
    public void theAvatarPickedOnTheProfilePageIsCroppedShownAndSavedWithTheProfile() throws Exception {
        click(R.id.login_and_register_btn_login);
        waitFor(() -> shown() instanceof AccountLoginFragment);
        PackageInfo qqClient = new PackageInfo();
        qqClient.packageName = "com.tencent.mobileqq";
        qqClient.applicationInfo = new ApplicationInfo();
        qqClient.applicationInfo.packageName = qqClient.packageName;
        shadowOf(app.getPackageManager()).installPackage(qqClient);
        click(R.id.login_tv_qq_btn); // a new QQ user lands on 填写资料
        waitFor(() -> shown() instanceof FillInformationFragment);
        // A blank 64x64 PNG in the cache directory serves as the picked photo, so the crop and
        // upload steps have a real file.
        File photo = new File(app.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        touch(shown().getView().findViewById(R.id.login_iv_head));
        // The picker was started for a result from main, so its intent is taken from main's shadow
        // rather than the application's queue.
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        Intent picked = new Intent().putExtra("extra_photos", new ArrayList<>(List.of(photo.getPath())));
        // receiveResult hands the picker's intent, request code and data to main, which passes
        // them on to the page that asked.
        shadowOf(main).receiveResult(picker.intent, 1011, picked); // the picker's answer: code 1011 and the photo
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("file://" + photo.getPath(), String.valueOf(crop.intent.getExtras().get(LauncherFacade.Crop.INTENT_IMAGE_URI)));
        ImageView head = shown().getView().findViewById(R.id.login_iv_head);
        // Kept by reference so the wait below notices when the uploaded image replaces the
        // placeholder drawable.
        Drawable before = head.getDrawable();
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> head.getDrawable() != before); // uploaded, the form shows it

        click(R.id.login_cb_sex_male);
        click(R.id.login_btn_next);
        // (?s) lets . cross newlines; the request counts only if the word url appears inside its
        // params brackets, so "editprofile params=[sex=1]" would not match.
        waitFor(() -> StubServer.requests().stream().anyMatch(r -> r.matches("(?s).*client/account/editprofile params=\\[[^\\]]*\\burl\\b.*")));
    }

    @Test
    public void theWechatButtonAsksTheWechatAppAndRefusesAnAnswerToAnotherRequest() throws Exception {
        click(R.id.login_and_register_btn_login);
        waitFor(() -> shown() instanceof AccountLoginFragment);
        ShareTest.installWechat(app);
        // Clearing the static API before getWXAPI makes this test register its own, and the
        // finally block clears it again for later tests.
        InWeXinLoginSupport.mApi = null;
        InWeXinLoginSupport.getWXAPI(app); // one WeChat API for the process (earlier tests' screens may still listen)
        try {
            click(R.id.login_tv_weixin_btn);
            // The request sent to WeChat is rebuilt from the extras of the intent it received, so
            // its scope and state can be checked.
            SendAuth.Req asked = new SendAuth.Req(ShareTest.sentToWechat(app).getExtras());
            assertEquals("snsapi_userinfo", asked.scope);
            // The state is the token the app will expect back in WeChat's answer.
            assertEquals(32, asked.state.length());

            SendAuth.Resp answer = new SendAuth.Resp(); // signed in on WeChat, but for a request this app did not make
            answer.code = "wx-code-1";
            // The answer's state is not taken from the request, so the app must refuse it with the
            // wrong-sign-in toast and save no token.
            answer.state = "0".repeat(32);
            ShareTest.answerFromWechat(app, answer);
            waitFor(() -> app.getString(com.bellaza.lib.comm.social.R.string.login_text_sso_wrong).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(null, LoginPrefs.getInstance(app).getLoginData()._token);
        } finally {
            InWeXinLoginSupport.mApi = null;
        }
    }

    @Test
    public void aWrongPasswordIsRefusedAndAnUnknownAccountOffersRegistration() {
        logIn("13800000001", "wrong-pass");
        // The refusal appears as a ShowReportDialog, and the saved token stays null.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowReportDialog);
        assertEquals(null, LoginPrefs.getInstance(app).getLoginData()._token);

        // The login form is still the shown fragment, so the new number goes into the same field
        // and the same login button is pressed.
        type(R.id.login_et_login_name, "13900000009");
        click(R.id.login_tv_login);
        waitFor(() -> shown() instanceof NeverRegisterFragment);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
    }

    /** Each wrong-password dialog reads its message above its buttons; the second asks whether to find the password, its 确定 the 忘记密码 menu. */
    @Test
    public void aSecondWrongPasswordAsksWhetherToFindThePassword() {
        logIn("13800000001", "wrong-pass");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShowReportDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        // top() gives window y coordinates, so a smaller value means higher on screen: the message
        // sits above the button.
        assertTrue(top(first, R.id.dialog_report_title_name) < top(first, R.id.dialog_report_ok));
        touch(first.findViewById(R.id.dialog_report_ok)); // 请重试
        click(R.id.login_tv_login);
        // The first dialog is still the latest until the second opens, so the wait requires a
        // different instance.
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof ShowReportDialog);
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("账号或密码错误，是否找回密码？", ((TextView) second.findViewById(R.id.dialog_report_title_name)).getText().toString());
        assertEquals("取消", ((TextView) second.findViewById(R.id.dialog_report_cancel)).getText().toString());
        assertEquals("确定", ((TextView) second.findViewById(R.id.dialog_report_ok)).getText().toString());
        assertTrue(top(second, R.id.dialog_report_title_name) < top(second, R.id.dialog_report_cancel));
        touch(second.findViewById(R.id.dialog_report_ok));
        // 确定 on the second dialog must open the menu that holds the reset-password row.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.login_feedback_resetpwd) != null);
        Dialog menu = ShadowDialog.getLatestDialog(); // a panel of worded rows, a finger's height each, at the foot of the screen
        for (int row : new int[]{R.id.login_feedback_help, R.id.login_feedback_net_check, R.id.login_feedback_resetpwd, R.id.usercenter_message_menu_cancel}) {
            // 44 dp in pixels at the current density, e.g. at density 2.0 each row must be at
            // least 88 px tall.
            assertTrue(menu.findViewById(row).getHeight() >= 44 * app.getResources().getDisplayMetrics().density);
            // Each row must sit no higher than the menu layout's top and lie below the middle of
            // the dialog's window.
            assertTrue(top(menu, row) >= top(menu, R.id.login_feedback_menu_layout) && top(menu, row) > menu.getWindow().getDecorView().getHeight() / 2);
        }
    }

    /**
     * Returns the y of the view's top-left corner in its dialog's window; getLocationInWindow
     * fills the array as x then y. A missing id throws a NullPointerException.
     */
    private static int top(Dialog dialog, int id) {
        int[] at = new int[2];
        dialog.findViewById(id).getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void registeringWithTheSmsCodeAndAProfileLeadsToTheGuide() {
        click(R.id.login_and_register_btn_register);
        waitFor(() -> shown() instanceof RegisterFragment);
        type(R.id.login_et_login_name, "13900000123");
        type(R.id.login_et_login_password, "secret99");
        click(R.id.login_tv_register);
        // Waits for both the code page and the stub server having recorded a code for this number,
        // so smsCode below is not null.
        waitFor(() -> shown() instanceof VerificationCodeFromRegisterFragment && StubServer.smsCode("13900000123") != null);

        // A code not read from the server is expected to be refused with the expired-or-wrong
        // toast, leaving the page in place.
        type(R.id.login_et_verification_code, "000000");
        click(R.id.login_btn_next);
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));

        type(R.id.login_et_verification_code, StubServer.smsCode("13900000123"));
        click(R.id.login_btn_next);
        waitFor(() -> shown() instanceof FillInformationFragment);
        // The token is saved once the right code is accepted, before the profile page is filled
        // in.
        assertNotNull(LoginPrefs.getInstance(app).getLoginData()._token);
        // Touches the register page's back button, which lies under the profile page; the profile
        // page must stay shown, so touches do not reach the page beneath.
        touch(main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof RegisterFragment)
                .findFirst().get().getView().findViewById(R.id.login_tv_title_left)); // a finger where 注册's 返回 lies beneath
        assertTrue(shown() instanceof FillInformationFragment);

        click(R.id.login_ll_address); // 城市: the province and city wheels side by side
        // Cast to AlertDialog so its positive button can be fetched below.
        AlertDialog cities = (AlertDialog) ShadowDialog.getLatestDialog();
        // The city wheel fills after the dialog shows, so the test waits for items before
        // comparing positions.
        waitFor(() -> cities.isShowing() && cities.<WheelView>findViewById(R.id.city).getAdapter().getItemsCount() > 0);
        assertEquals(top(cities, R.id.province), top(cities, R.id.city));
        // Turning the province wheel to index 1 must give 上海 and refill the city wheel, whose
        // first item becomes 黄浦区.
        assertEquals("上海", UserProfileTest.turnWheel("province", 1));
        waitFor(() -> "黄浦区".equals(cities.<WheelView>findViewById(R.id.city).getAdapter().getItem(0)));
        assertEquals("徐汇区", UserProfileTest.turnWheel("city", 1));
        touch(cities.getButton(DialogInterface.BUTTON_POSITIVE));
        // The field shows province and city joined by one space.
        assertEquals("上海 徐汇区", ((TextView) shown().getView().findViewById(R.id.login_et_address_province)).getText().toString());

        type(R.id.login_et_nickname, "");
        click(R.id.login_btn_next);
        // An empty nickname is refused with a toast before any profile is sent.
        waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.login_et_nickname, "Newcomer");
        click(R.id.login_btn_next);
        // Only after a nickname is given does Next start the guide, and the name is saved in the
        // login data.
        Activity guide = Robolectric.buildActivity(GuideActivity.class, waitForStarted(GuideActivity.class)).setup().get(); // a first-time user is shown the guide
        assertEquals("Newcomer", LoginPrefs.getInstance(app).getLoginData().name);
        View skip = guide.findViewById(R.id.tv_guide_skip);
        touch(skip);
        // 48 dp in pixels, e.g. 144 px at density 3.0, the least height for the skip and enter
        // buttons.
        float finger = 48 * app.getResources().getDisplayMetrics().density;
        // Touching skip must also have set the guide finishing.
        assertTrue(skip.getHeight() >= finger && guide.findViewById(R.id.tv_guide_enter).getHeight() >= finger && guide.isFinishing());
    }

    @Test
    public void aPasswordResetWithTheSmsCodeIsTheOneThatSignsIn() {
        click(R.id.login_and_register_btn_login);
        waitFor(() -> shown() instanceof AccountLoginFragment);
        click(R.id.login_tv_forget_password);
        // The forget-password link opens the same feedback menu; its reset row leads to the reset
        // page.
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.login_feedback_resetpwd));
        waitFor(() -> shown() instanceof ResetPwdFragment);
        type(R.id.login_et_phonenum, "13800000001");
        type(R.id.login_et_pwd, "newpass99");
        // click() calls performClick on the view directly and would not show which page takes a
        // finger, so touch is used.
        touch(shown().getView().findViewById(R.id.login_btn_next)); // the reset page over the login form takes the finger
        waitFor(() -> shown() instanceof VerificationCodeFromResetPwdFragment && StubServer.smsCode("13800000001") != null);

        type(R.id.login_et_verification_code, "000000");
        click(R.id.login_btn_next);
        waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        type(R.id.login_et_verification_code, StubServer.smsCode("13800000001"));
        touch(shown().getView().findViewById(R.id.login_btn_next));
        // Once the right code is accepted, the flow returns to the login form, where the new
        // password must sign in.
        waitFor(() -> shown() instanceof AccountLoginFragment); // the login screen again, its mobile filled in
        type(R.id.login_et_login_password, "newpass99");
        click(R.id.login_tv_login);
        waitForStarted(InActivity.class);
        // The stub server is started again by openLoginScreen before the next test.
        StubServer.stop(); // the tests after it sign in with the seed's password
    }

    /** "收不到验证码?"'s SMS item: the code screen goes on once the stand-in has the text the user sent it. */
    @Test
    public void theCodeTextedToTheServerRegistersWithoutTyping() throws IOException {
        click(R.id.login_and_register_btn_register);
        waitFor(() -> shown() instanceof RegisterFragment);
        type(R.id.login_et_login_name, "13900000124");
        type(R.id.login_et_login_password, "secret99");
        click(R.id.login_tv_register);
        waitFor(() -> shown() instanceof VerificationCodeFromRegisterFragment && StubServer.smsCode("13900000124") != null);
        // The can't-get-code link opens a menu whose SMS item starts the compose screen.
        touch(shown().getView().findViewById(R.id.login_tv_cant_get_sms_code));
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.login_tv_send_message)); // the menu's SMS item
        // Peeks without taking; any other started-for-result intent at the head is popped, so a
        // later poll sees the next one, and the SENDTO intent itself stays queued for smsAppSends
        // to peek.
        waitFor(() -> { // the compose screen, past any screen started before it
            var next = shadowOf(app).peekNextStartedActivityForResult();
            if (next != null && !Intent.ACTION_SENDTO.equals(next.intent.getAction())) shadowOf(app).getNextStartedActivityForResult();
            return next != null && Intent.ACTION_SENDTO.equals(next.intent.getAction());
        });
        // smsAppSends returns the compose screen's number and text joined by a space; the text
        // must be this number's code.
        assertEquals("10690000888 " + StubServer.smsCode("13900000124"), smsAppSends(app)); // the compose screen's number and text
        // Two smsaccess requests mean the code page has polled at least once before the text
        // reaches the server.
        waitFor(() -> StubServer.requests().stream().filter(r -> r.contains("client/account/smsaccess")).count() == 2); // the first poll: no
        // Only after the carrier delivers the text may the code page go on to the profile page.
        carrierDelivers("13900000124");
        waitFor(() -> shown() instanceof FillInformationFragment);
    }

    /** "收不到验证码?"'s 帮助与反馈: the app's browser on the stand-in's help page, the number filled in; a feedback sent from it is kept. */
    @Test
    public void theHelpPageFromTheCodeScreenHasTheNumberAndKeepsAFeedback() throws Exception {
        click(R.id.login_and_register_btn_register);
        waitFor(() -> shown() instanceof RegisterFragment);
        type(R.id.login_et_login_name, "13900000125");
        type(R.id.login_et_login_password, "secret99");
        click(R.id.login_tv_register);
        waitFor(() -> shown() instanceof VerificationCodeFromRegisterFragment);
        touch(shown().getView().findViewById(R.id.login_tv_cant_get_sms_code));
        touch(ShadowDialog.getLatestDialog().findViewById(R.id.login_tv_feedback_question));
        // The help item starts the app's browser with the page's address in the webview_url extra.
        Intent browser = shadowOf(app).getNextStartedActivity();
        String url = browser.getStringExtra("webview_url");
        // The browser activity is built from the class named in the intent's component, as
        // started.
        Robolectric.buildActivity(Class.forName(browser.getComponent().getClassName()).asSubclass(Activity.class), browser).setup();
        // Everything before webview/feedback is swapped for the stub server's base URL, so the
        // page is read directly from it; an address without that part throws from substring.
        try (InputStream in = new URL(StubServer.baseUrl() + url.substring(url.indexOf("webview/feedback"))).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<title>帮助与反馈</title>") && page.contains("value=\"13900000125\""));
        }
        // The submitted form's answer must acknowledge the feedback, and the server must have kept
        // it with the typed number.
        String answer = com.bellaza.app.component.webview.BrowserPage.submit("content=收不到验证码");
        assertTrue(answer, answer.contains("反馈已收到"));
        assertEquals("13900000125", com.bellaza.stubserver.WebHandlers.current().feedbackSent().get(0).getString("mobile"));
    }

    /**
     * The phone's SMS app (a host; the drive tool calls it too): the text of the app's last compose screen is sent
     * and kept in the phone's SMS store while the app is in the back (stopped, as under another app's screen), then
     * the user comes back. Returns "NUMBER TEXT".
     */
    public static String smsAppSends(Context ctx) {
        // Peeks, so the compose intent stays queued; it throws if nothing was started for a
        // result.
        Intent compose = shadowOf((Application) ctx).peekNextStartedActivityForResult().intent;
        // The activity PageTracer reports as current is paused and stopped as if another app's
        // screen covered it.
        Activity back = PageTracer.instance().getCurrentActivity();
        ShadowInstrumentation.getInstrumentation().callActivityOnPause(back);
        ShadowInstrumentation.getInstrumentation().callActivityOnStop(back);
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        ContentValues sent = new ContentValues();
        // For a compose address such as smsto:123 the scheme-specific part is 123.
        sent.put("address", compose.getData().getSchemeSpecificPart());
        sent.put("body", compose.getStringExtra("sms_body"));
        ctx.getContentResolver().insert(Uri.parse("content://sms/sent"), sent);
        // Runs work posted to the main looper, such as observers notified by insert, while the app
        // is still stopped.
        shadowOf(Looper.getMainLooper()).idle();
        // Restart, start and resume follow the lifecycle order for an activity coming back from
        // stopped.
        ShadowInstrumentation.getInstrumentation().callActivityOnRestart(back);
        ShadowInstrumentation.getInstrumentation().callActivityOnStart(back);
        ShadowInstrumentation.getInstrumentation().callActivityOnResume(back);
        return sent.get("address") + " " + sent.get("body");
    }

    /** The carrier: the phone's last sent text reaches the stand-in (its __stub/smssent route), from this mobile. */
    public static String carrierDelivers(String mobile) throws IOException {
        // Index 0 is the latest sent text, as SmsStore inserts at the front; an empty store
        // throws.
        String[] text = SmsStore.sent.get(0);
        // The stub server's reply body is returned as UTF-8 text.
        try (InputStream in = new URL(StubServer.baseUrl() + "__stub/smssent?mobile=" + mobile + "&to=" + text[0] + "&text=" + text[1]).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The phone's SMS store (content://sms): its sent texts, newest first. */
    public static class SmsStore extends ContentProvider {
        /**
         * Static, so it outlives provider instances and tests within one JVM; each row is address
         * then body.
         */
        static final List<String[]> sent = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider loaded; it holds no other state to set up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and order and returns every stored row,
            // newest first.
            MatrixCursor c = new MatrixCursor(new String[] {"address", "body"});
            sent.forEach(c::addRow);
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserting at index 0 keeps the list newest first; notifyChange lets observers of the
            // uri learn of the new text.
            sent.add(0, new String[] {values.getAsString("address"), values.getAsString("body")});
            getContext().getContentResolver().notifyChange(uri, null);
            // Returns the given uri rather than one for the new row.
            return uri;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Goes from the entry screen to the account form and presses login; it does not wait for the
     * outcome.
     */
    private void logIn(String mobile, String password) {
        click(R.id.login_and_register_btn_login);
        waitFor(() -> shown() instanceof AccountLoginFragment);
        type(R.id.login_et_login_name, mobile);
        type(R.id.login_et_login_password, password);
        click(R.id.login_tv_login);
    }

    /**
     * Calls performClick on the view in the shown fragment; an id that fragment lacks throws a
     * NullPointerException.
     */
    private void click(int id) {
        shown().getView().findViewById(id).performClick();
    }

    /**
     * Sets the text directly on the shown fragment's field, so callers must wait for the right
     * fragment first.
     */
    private void type(int id, String text) {
        ((EditText) shown().getView().findViewById(id)).setText(text);
    }

    /**
     * Can be null or a fragment about to be replaced while a transaction is pending, which is why
     * tests wait on its type.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.base_fragment_id);
    }

    /**
     * Each poll pops started intents until one names the wanted class; intents for other
     * activities are dropped on the way.
     */
    private Intent waitForStarted(Class<?> activity) {
        // A one-element array lets the lambda store the match, since it cannot assign a local
        // variable.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // The loop stops at the match, leaving later intents queued; implicit intents with no
            // component are skipped.
            for (Intent i; found[0] == null && (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
