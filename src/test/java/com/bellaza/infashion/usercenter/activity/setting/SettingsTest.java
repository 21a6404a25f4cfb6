package com.bellaza.infashion.usercenter.activity.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckedTextView;
import android.widget.TextView;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.router.Router;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Notice settings (usercenter/setnotice). */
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
        follow.performClick();
        TestSession.waitFor(() -> ShadowToast.getLatestToast() != null); // the server's answer

        CheckedTextView again = openNotice().findViewById(R.id.ctv_usercenter_set_notice_follow);
        assertFalse(again.isChecked());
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
