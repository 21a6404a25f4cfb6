package com.bellaza.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.login.MainActivity;
import com.bellaza.infashion.module.brand.activity.BrandManagerActivity;
import com.bellaza.router.Router;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** An in:// link goes through the pre-processor, the parser and the processor table. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolDispatchTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signOut() {
        LoginPrefs.getInstance(app).cleanLoginData();
    }

    @Test
    public void aLinkBeforeLoginOpensTheLoginScreen() {
        // The link is run while signed out, because @Before has cleared the login data.
        ProtocolManager.execProtocol(app, "in://diary");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The login screen opens on its login tab, chosen by the "which" extra.
        assertEquals("login", started.getStringExtra("which"));
    }

    @Test
    public void anUnknownLinkShowsNotSupported() {
        signIn();
        ProtocolManager.execProtocol(app, "in://nosuchpage");
        // The toast is posted to the main looper, so the looper is idled before the toast's text
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("不支持协议: in://nosuchpage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aKnownLinkReachesItsProcessor() {
        signIn();
        ProtocolManager.execProtocol(app, "in://diary/other?userid=42");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("diary/other"), started.getComponent().getClassName());
        // The link's userid parameter arrives under the extra name "uid".
        assertEquals("42", started.getStringExtra("uid"));
    }

    @Test
    public void aDiaryLinkWithAPhotoCarriesThePhoto() {
        signIn();
        // A numeric host with id and photoid reaches the same page as the diary link. photoid
        // becomes "photo_id".
        ProtocolManager.execProtocol(app, "in://20?id=42&photoid=7");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("diary/other"), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("photo_id"));
    }

    @Test
    public void aBrandManagerLinkOpensTheBrandManager() {
        signIn();
        ProtocolManager.execProtocol(app, "in://bandManager?tagid=201&selectedIndex=1");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BrandManagerActivity.class.getName(), started.getComponent().getClassName());
        // tagid arrives as "tag_id".
        assertEquals("201", started.getStringExtra("tag_id"));
    }

    private void signIn() {
        BeanLoginData data = new BeanLoginData();
        // A token alone is enough login data for links to be routed as signed in.
        data._token = "token-1";
        LoginPrefs.getInstance(app).setLoginData(data);
    }
}
