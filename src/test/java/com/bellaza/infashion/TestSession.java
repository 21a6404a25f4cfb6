package com.bellaza.infashion;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.bean.BeanCommon;
import com.bellaza.stubserver.StubServer;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;

/** Test helper: a session signed in the way AccountLoginFragment signs in, and a main-looper wait. */
public final class TestSession {

    private TestSession() {
    }

    /**
     * Starts the server stand-in, logs in with client/account/login and keeps the answer in LoginPrefs.
     * No other user's remark names stay cached (as after a logout).
     */
    public static BeanLoginData signIn(String mobile, String password) {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        AliasUtil.cleanDatas(app);
        BeanCommon[] answer = new BeanCommon[1];
        HttpLauncher launcher = new HttpLauncher(app, HttpCore.METHOD_POST, Global.ipSsl, "client/account/login");
        launcher.putParam("username", mobile, false);
        launcher.putParam("password", password, false);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                answer[0] = (BeanCommon) o;
            }

            @Override
            public void doFailure(int code, String response) {
                answer[0] = new BeanCommon();
                answer[0].msg = code + " " + response;
            }
        });
        launcher.excute(BeanCommon.class);
        waitFor(() -> answer[0] != null);
        assertNotNull("login failed: " + answer[0].msg, answer[0].data);
        LoginPrefs.getInstance(app).setLoginData(answer[0].data);
        return answer[0].data;
    }

    /** Runs the main looper (and lets the network threads answer) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int t = 0; t < 1500 && !holds(condition); t++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A condition that reaches for what isn't there yet (a list, a fragment, an adapter) doesn't hold yet. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (RuntimeException notYet) {
            return false;
        }
    }
}
