package com.bellaza.infashion;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialInfo;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.http.timestamp.Fetcher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.util.AliasUtil;
import com.bellaza.infashion.login.Global;
import com.bellaza.infashion.login.bean.BeanCommon;
import com.bellaza.lib.in.http.impl.okhttp.CallOkHttp;
import com.bellaza.stubserver.StubServer;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import okhttp3.Dispatcher;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Test helper: a session signed in the way AccountLoginFragment signs in, and a main-looper wait. */
public final class TestSession {

    private TestSession() {
    }

    /**
     * Starts the server stand-in, logs in with client/account/login and keeps the answer in LoginPrefs.
     * No other user's remark names stay cached (as after a logout), and nothing an earlier test kept in
     * LoginPrefs (as after a fresh start).
     */
    public static BeanLoginData signIn(String mobile, String password) {
        freshStart();
        ReflectionHelpers.setStaticField(LoginPrefs.class, "mUserData", null);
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

    /**
     * No timestamp fetch of an earlier test is waited for: its answer, posted to that test's main looper,
     * went with it, and every request after would wait for it (Fetcher refetches each five minutes).
     */
    public static void freshStart() {
        ReflectionHelpers.setStaticField(Fetcher.class, "mInstance", null);
        // the process-wide menu: one an earlier test left sliding out still counts as showing, and a new one of its type would not open
        ReflectionHelpers.setStaticField(com.bellaza.infashion.lib.component.menu.InMenuOptimized.class, "sSelf", null);
    }

    /** The start-up data as the home screen fetches it (MainActivity.initAppConfig), kept in LoginPrefs. */
    public static void fetchInitialData() {
        Application app = RuntimeEnvironment.getApplication();
        BeanAppInitialInfo[] initial = new BeanAppInitialInfo[1];
        HttpLauncher launcher = new HttpLauncher(app, 0, Global.ip, "client/initial");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                initial[0] = (BeanAppInitialInfo) o;
            }

            @Override
            public void doFailure(int code, String msg) {
            }
        });
        launcher.excute(BeanAppInitialInfo.class);
        waitFor(() -> initial[0] != null);
        LoginPrefs.getInstance(app).setInitialData(initial[0].data);
    }

    /** A finger's touch at the middle of the view where it shows on the screen: whatever lies there gets it. */
    public static void touch(View v) {
        shadowOf(Looper.getMainLooper()).idle(); // laid out
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle(); // the click it posts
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
        if (!condition.getAsBoolean()) { // what the app was still waiting for names the cause of a slow run's miss
            Dispatcher calls = CallOkHttp.sOkHttpClient.dispatcher();
            Object fetcher = ReflectionHelpers.getStaticField(Fetcher.class, "mInstance");
            List<String> asked = StubServer.requests();
            fail("condition not met in time; calls running " + calls.runningCalls().stream().map(c -> c.request().url()).collect(Collectors.toList())
                    + ", queued " + calls.queuedCalls().stream().map(c -> c.request().url()).collect(Collectors.toList())
                    + ", timestamp awaited " + (fetcher != null && ReflectionHelpers.<Boolean>getField(fetcher, "isRunning"))
                    + "; the stand-in's last requests " + asked.subList(Math.max(0, asked.size() - 5), asked.size()));
        }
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
