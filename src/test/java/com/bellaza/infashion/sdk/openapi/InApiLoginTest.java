/*
 * Drives one app signing its user in for another app. A test user signs in, a plain Activity calls
 * InApi.init and InApi.login with a callback that writes into answer, and LoginAuthActivity is
 * built from the intent that login starts. The tests then feed its WebView client a redirect and
 * build InAuthHookActivity from the activity it starts next. Last, they wait for the callback to
 * fill answer. Static InApi state and the sticky LoginAuthEvent outlive each test, so reset clears
 * them.
 */
package com.bellaza.infashion.sdk.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import com.bellaza.app.login.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.login.LoginAuthActivity;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.login.event.LoginAuthEvent;
import com.bellaza.infashion.sdk.model.LoginAuthResp;
import com.bellaza.infashion.sdk.plugin.InAuthHookActivity;
import com.bellaza.stubserver.StubServer;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Log in with this app for another app: InApi.login, LoginAuthActivity, and the answer through InAuthHookActivity. */
@RunWith(RobolectricTestRunner.class)
public class InApiLoginTest {

    /**
     * A one-slot array so the anonymous callback can set it; it stays null until onSuccess or
     * onFail runs, which waitFor polls for.
     */
    private final String[] answer = new String[1];

    @After
    public void reset() {
        // InApi keeps its init flag, callback and context in static fields, so each test's init
        // and login would otherwise start from the last test's.
        ReflectionHelpers.setStaticField(InApi.class, "inited", false);
        ReflectionHelpers.setStaticField(InApi.class, "sLoginCallback", null);
        ReflectionHelpers.setStaticField(InApi.class, "sApplicationContext", null);
        EventBus.getDefault().removeStickyEvent(LoginAuthEvent.class); // left for the sign-in screen
        StubServer.stop();
    }

    @Test
    public void anotherAppGetsACodeForTheSignedInUser() {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        LoginAuthActivity auth = askToLogIn();
        WebView page = auth.findViewById(R.id.login_auth_wv_auth);
        String authorize = shadowOf(page).getLastLoadedUrl();
        // The authorize URL carries the client id given to InApi.init and the signed-in user's
        // token.
        assertTrue(authorize, authorize.contains("sdk/authorize?client_id=demoapp&token=" + me._token));

        // the authorize page sends the browser back to the asking app's scheme, with the request's state
        String state = Uri.parse(authorize).getQueryParameter("state");
        // Called directly as the WebView would on navigation; err_code=0 with a code makes
        // LoginAuthActivity start the activity taken on the next line.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "demoapp://oauth?err_code=0&code=c0ffee&state=" + state);
        Robolectric.buildActivity(InAuthHookActivity.class, shadowOf(auth).getNextStartedActivity()).setup();
        // The answer may come after setup returns, so this polls until the callback has set it.
        TestSession.waitFor(() -> answer[0] != null);
        // onSuccess writes "ok " plus the code from the redirect, so code=c0ffee gives "ok
        // c0ffee".
        assertEquals("ok c0ffee", answer[0]);
    }

    @Test
    public void aCodeWithAnotherStateIsRefused() {
        TestSession.signIn("13800000001", "test1234");
        LoginAuthActivity auth = askToLogIn();
        WebView page = auth.findViewById(R.id.login_auth_wv_auth);
        // A fixed state of 1 instead of the one read from the authorize URL; the callback is
        // expected to take the fail path.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "demoapp://oauth?err_code=0&code=f0e1d2&state=1");
        Robolectric.buildActivity(InAuthHookActivity.class, shadowOf(auth).getNextStartedActivity()).setup();
        TestSession.waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].startsWith("fail"));
    }

    @Test
    public void signedOutTheAppAsksToSignInFirst() {
        TestSession.signIn("13800000001", "test1234");
        // Login data is cleared after sign-in, so LoginAuthActivity finds no signed-in user and
        // sends to MainActivity.
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        LoginAuthActivity auth = askToLogIn();
        Intent next = shadowOf(auth).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("LoginAuthActivity", next.getStringExtra("_activity_from"));
        assertTrue(EventBus.getDefault().getStickyEvent(LoginAuthEvent.class) != null); // brings the sign-in back here
    }

    /** What the other app does: InApi.init and InApi.login, which opens this app's LoginAuthActivity. */
    private LoginAuthActivity askToLogIn() {
        Application app = RuntimeEnvironment.getApplication();
        InApi.init(app, "demoapp");
        Activity client = Robolectric.buildActivity(Activity.class).setup().get();
        InApi.login(client, new InLoginCallback() {
            @Override
            public void onSuccess(LoginAuthResp authInfo) {
                answer[0] = "ok " + authInfo.code;
            }

            @Override
            public void onFail(int errorCode, String message) {
                answer[0] = "fail " + message;
            }
        });
        Intent toAuth = shadowOf(client).getNextStartedActivity();
        return Robolectric.buildActivity(LoginAuthActivity.class, toAuth).setup().get();
    }
}
