package com.bellaza.infashion.usercenter.activity.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.router.Router;
import com.bellaza.stubserver.ServerState;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Settings (usercenter/setting): notices (usercenter/setnotice), account security (usercenter/menbindmobile), about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void freshServer() {
        StubServer.stop();
    }

    @Test
    public void aNoticeSwitchTurnedOffStaysOff() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity notice = openNotice();
        CheckedTextView follow = notice.findViewById(R.id.ctv_usercenter_set_notice_follow);
        assertTrue(follow.isChecked());
        Thread.sleep(650); // a tap within 600 ms of an earlier one is taken as a double tap (DoubleClickUtil)
        follow.performClick();
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null); // the server's answer

        CheckedTextView again = openNotice().findViewById(R.id.ctv_usercenter_set_notice_follow);
        assertFalse(again.isChecked());
    }

    @Test
    public void aChangedPasswordIsTheOneThatSignsIn() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity security = openSecurity();
        changePassword(security, "test1234", "newpass99");
        ServerState state = StubServer.state();
        TestSession.waitFor(() -> state.checkPassword(state.findById("1001"), "newpass99"));
    }

    @Test
    public void theNewPasswordMustDifferFromTheOld() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity security = openSecurity();
        changePassword(security, "test1234", "test1234");
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertTrue(StubServer.state().checkPassword(StubServer.state().findById("1001"), "test1234"));
        assertTrue(StubServer.requests().stream().noneMatch(r -> r.contains("changepassword")));
    }

    @Test
    public void aboutShowsTheServersTexts() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        Router.toActivity(app, "usercenter/setting");
        Activity settings = Robolectric.buildActivity(UserCenterSettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        tap(settings.findViewById(R.id.rl_usercenter_about));
        TestSession.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity about = Robolectric.buildActivity(UserCenterAboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TextView slogan = about.findViewById(R.id.tv_usercenter_about_slogan);
        TestSession.waitFor(() -> "记录生活里的每一张照片".equals(slogan.getText().toString()));
        assertTrue(((TextView) about.findViewById(R.id.tv_usercenter_about_version)).getText().toString().startsWith("V"));
    }

    /** Account security (usercenter/menbindmobile), once the binding info has come in. */
    private static Activity openSecurity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.toActivity(app, "usercenter/menbindmobile");
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(UserCenterAccountSecurityActivity.class, intent).setup().get();
        TextView phone = a.findViewById(R.id.tv_binding_phone_number);
        TestSession.waitFor(() -> "13800000001".equals(phone.getText().toString()));
        return a;
    }

    private static void changePassword(Activity security, String old, String fresh) {
        tap(security.findViewById(R.id.ll_password));
        TestSession.waitFor(() -> security.findViewById(R.id.tv_usercenter_modify_password_complete) != null);
        ((TextView) security.findViewById(R.id.ll_usercenter_modify_password_input_old_password)
                .findViewById(R.id.et_usercenter_input_password)).setText(old);
        ((TextView) security.findViewById(R.id.ll_usercenter_modify_password_input_new_password)
                .findViewById(R.id.et_usercenter_input_password)).setText(fresh);
        security.findViewById(R.id.tv_usercenter_modify_password_complete).performClick();
    }

    /** A finger's tap: the rows answer touches, not clicks. */
    private static void tap(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Opened as the app opens it, once its push settings have come in. */
    private static Activity openNotice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.toActivity(app, "usercenter/setnotice");
        Intent intent = shadowOf(app).getNextStartedActivity();
        Activity a = Robolectric.buildActivity(UserCenterSetNoticeActivity.class, intent).setup().get();
        TextView chat = a.findViewById(R.id.tv_chat_status);
        String friends = a.getString(R.string.usercenter_setnotice_range_friends);
        TestSession.waitFor(() -> friends.equals(chat.getText().toString()));
        return a;
    }
}
