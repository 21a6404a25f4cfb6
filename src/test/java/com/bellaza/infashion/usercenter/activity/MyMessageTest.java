package com.bellaza.infashion.usercenter.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;
import com.bellaza.app.usercenter.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.usercenter.UcHomeStart;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My messages (usercenter/mymessage): who followed me. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageTest {

    @After
    public void freshServer() {
        StubServer.stop();
    }

    @Test
    public void theFollowMessagesListWhoFollowsMe() throws Exception {
        TestSession.signIn("13800000002", "test1234"); // followed by 1001 only
        UcHomeStart.run();
        Application app = RuntimeEnvironment.getApplication();

        ProtocolManager.execProtocol(app, "in://in?tovc=21&tabindex=3&subtabindex=0");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("attention", intent.getStringExtra("type"));
        MyMessageActivity messages = Robolectric.buildActivity(MyMessageActivity.class, intent).setup().get();
        ListView list = messages.findViewById(R.id.usercenter_lv_commend);
        TestSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.usercenter_tv_name);
        assertEquals("小林", name.getText().toString());
    }
}
