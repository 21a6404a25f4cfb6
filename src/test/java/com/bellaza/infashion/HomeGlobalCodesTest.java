package com.bellaza.infashion;

import static com.bellaza.infashion.TestSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import com.alibaba.fastjson.JSONObject;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.usercenter.activity.setting.UserCenterSettingActivity;
import com.bellaza.infashion.usercenter.util.LoginOutUtil;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The codes any answer may carry (kicked out, forced update, special dialog) reach the home screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeGlobalCodesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BeanLoginData session;

    @Before
    public void openHome() {
        session = TestSession.signIn("13800000002", "test1234");
        Robolectric.buildActivity(InActivity.class).setup();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the home screen started on its own
        }
    }

    @After
    public void reset() {
        StubServer.state().setMinVersion(null);
    }

    @Test
    public void logOutFromTheSettingsEndsTheSession() {
        UserCenterSettingActivity settings = Robolectric.buildActivity(UserCenterSettingActivity.class).setup().get();
        LoginOutUtil.out(settings, "", LoginOutUtil.LOGIN_OUT_NORMAL); // what its confirmed logout runs
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("login/login"), login.getComponent().getClassName());
        assertNull(LoginPrefs.getInstance(app).getLoginData()._token);
    }

    @Test
    public void aSessionClosedByTheServerLogsOut() {
        StubServer.state().closeSession(session._token);
        request();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("login/login"), login.getComponent().getClassName());
        assertNull(LoginPrefs.getInstance(app).getLoginData()._token);
    }

    @Test
    public void anOldVersionIsAskedToUpdate() {
        StubServer.state().setMinVersion("99.0");
        request();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("发现新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void aNoticeForTheUserIsShownOnce() {
        JSONObject notice = new JSONObject();
        notice.put("title", "活动通知");
        notice.put("content", Arrays.asList("今晚八点开始"));
        StubServer.state().postNotice(session.id, notice);
        request();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("活动通知", shadowOf(shown).getTitle().toString());
        assertNull(StubServer.state().takeNotice(session.id));
    }

    private void request() {
        boolean[] answered = new boolean[1];
        HttpLauncher http = new HttpLauncher(app, HttpCore.METHOD_POST, Constants.Link.HOST, "client/user/friendalias");
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object o) {
                answered[0] = true;
            }

            @Override
            public void doFailure(int code, String response) {
                answered[0] = true;
            }
        });
        http.excute(BaseBean.class);
        waitFor(() -> answered[0]);
    }
}
