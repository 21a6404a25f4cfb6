/*
 * Runs HttpLauncher requests against StubServer, which is restarted before each test, and checks
 * what reaches the completion listener. Each test goes through send, which adds parameters as
 * name/value pairs and executes the launcher for BaseBean. It then alternates short sleeps with
 * idling Robolectric's main looper until answer or failure is set. The listener and the EventBus
 * subscriber write the fields answer, failure and kickedOut, and the assertions read them
 * afterwards. The expired-session test registers this instance on the default EventBus only around
 * its request, so onKickedOut records only that request's event.
 */
package com.bellaza.infashion.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import com.bellaza.infashion.lib.busevent.BeKickedOutByServerEvent;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.TestSession;
import com.bellaza.stubserver.StubServer;
import java.time.Duration;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests built by HttpLauncher: common params, signing, the server's answer parsed into BaseBean. */
@RunWith(RobolectricTestRunner.class)
public class HttpLauncherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by doSuccess; a non-null value ends the wait loop in send.
     */
    private BaseBean answer;
    /**
     * Set by doFailure to the code and the response joined by a space, so code 500 with body x
     * gives "500 x". It also ends the wait and appears in the assertion message.
     */
    private String failure;
    /**
     * Set by onKickedOut, and only while the test is registered on the EventBus.
     */
    private BeKickedOutByServerEvent kickedOut;

    @Before
    public void startServer() {
        TestSession.freshStart();
        StubServer.stop(); // a server that knows no session of an earlier test
        StubServer.start();
        // Clearing stored login data means no test starts with the session of an earlier one.
        LoginPrefs.getInstance(app).cleanLoginData();
    }

    @Test
    public void aSignedLoginIsAnsweredAndParsed() throws Exception {
        send("client/account/login", "username", "13800000001", "password", "test1234");
        assertEquals("0", answer.code);
        // An empty list of bad signatures shows that the server accepted the signature the
        // launcher put on the request.
        assertTrue(StubServer.badSignatures().isEmpty());
    }

    @Test
    public void aWrongPasswordCarriesTheServersMessage() throws Exception {
        send("client/account/login", "username", "13800000001", "password", "wrong");
        assertEquals("20103", answer.code);
        assertEquals("账号或密码错误", answer.msg);
    }

    @Test
    public void anExpiredSessionIsKickedOut() throws Exception {
        // Registration spans only the request, so the subscriber records the event this request
        // triggers and is removed before the assertions run.
        EventBus.getDefault().register(this);
        send("client/user/friendalias");
        EventBus.getDefault().unregister(this);
        assertNotNull(kickedOut);
        assertEquals("client/user/friendalias", kickedOut.api);
    }

    @Subscribe
    public void onKickedOut(BeKickedOutByServerEvent event) {
        kickedOut = event;
    }

    private void send(String api, String... params) throws Exception {
        HttpLauncher http = new HttpLauncher(app, HttpCore.METHOD_POST, Constants.Link.HOST, api);
        // params holds names and values alternately. An odd count would read past its end and
        // throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < params.length; i += 2) {
            http.putParam(params[i], params[i + 1]);
        }
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doFailure(int code, String response) {
                failure = code + " " + response;
            }

            @Override
            public void doSuccess(Object o) {
                answer = (BaseBean) o;
            }
        });
        http.excute(BaseBean.class);
        // Up to 200 rounds of a 25 ms sleep plus 100 ms of idled looper time. That is at least 5
        // seconds of real time and 20 seconds of looper time before the loop gives up.
        for (int t = 0; t < 200 && answer == null && failure == null; t++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // If neither callback fired, the message shows failure as null, which means the loop
        // simply ran out.
        assertNotNull("no answer; failure: " + failure, answer);
    }
}
