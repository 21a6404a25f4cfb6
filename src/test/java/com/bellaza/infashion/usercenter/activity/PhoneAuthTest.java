/*
 * Robolectric tests of binding a phone number on UcPhoneAuthenticationActivity. The helper
 * openWithCode signs in, opens the screen by route, types the number and asks for an SMS code,
 * then waits until StubServer has issued one. Each test enters either the issued code or a code
 * that differs from it, and checks which account the server links to the number. Before opening
 * the screen, the helper saves the account's auth_mobile flag from the stored initial data; the
 * @After hook writes it back and stops the server.
 */
package com.bellaza.infashion.usercenter.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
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

/** Phone auth (usercenter/phoneauth): a number is bound with the SMS code sent to it. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAuthTest {

    private static final String NUMBER = "13911112222";
    /**
     * Both fields are filled by openWithCode, which each test calls first; restore reads them, so
     * it depends on that call having run.
     */
    private BeanAppInitialData initial;
    private boolean authed;

    @After
    public void restore() {
        // Writing the flag back into the same stored object undoes any change the binding made to
        // it.
        initial.auth_mobile = authed;
        StubServer.stop();
    }

    @Test
    public void aNumberWithItsCodeIsBound() {
        Activity auth = openWithCode();
        ServerState state = StubServer.state();
        ((TextView) auth.findViewById(R.id.uc_et_phone_auth_capte_number)).setText(state.smsCode(NUMBER));
        auth.findViewById(R.id.uc_tv_phone_auth_sure).performClick();
        TestSession.waitFor(() -> state.findByMobile(NUMBER) != null);
        // The number must now resolve to account 1001, as the very same object the server holds
        // for that id.
        assertSame(state.findById("1001"), state.findByMobile(NUMBER));
    }

    @Test
    public void aWrongCodeBindsNothing() {
        Activity auth = openWithCode();
        // The wrong code is picked so that it differs from the issued one: if the server issued
        // 000000, 111111 is entered, and otherwise 000000.
        String wrong = "000000".equals(StubServer.state().smsCode(NUMBER)) ? "111111" : "000000";
        ((TextView) auth.findViewById(R.id.uc_et_phone_auth_capte_number)).setText(wrong);
        auth.findViewById(R.id.uc_tv_phone_auth_sure).performClick();
        TestSession.waitFor(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(StubServer.state().findByMobile(NUMBER));
        // After the refusal the screen stays open, so the user can try again.
        assertFalse(auth.isFinishing());
    }

    /** Signed in, the screen opened by its route, a number typed and its code asked for. */
    private Activity openWithCode() {
        TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        // The initial data is read before the route opens, so the saved auth_mobile value is the
        // one from before any binding.
        initial = LoginPrefs.getInstance(app).getInitialData();
        authed = initial.auth_mobile;
        Router.toActivity(app, "usercenter/phoneauth");
        Activity auth = Robolectric.buildActivity(UcPhoneAuthenticationActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TextView) auth.findViewById(R.id.uc_et_phone_auth_number)).setText(NUMBER);
        auth.findViewById(R.id.uc_tv_phone_authget_capte).performClick();
        // Waiting until the server holds a code for this number means callers always read a code
        // that was actually issued.
        TestSession.waitFor(() -> StubServer.state().smsCode(NUMBER) != null);
        return auth;
    }
}
