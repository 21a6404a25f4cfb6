package com.bellaza.app.component.webview;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import com.bellaza.app.component.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.photo.PhotoDetailTest;
import com.bellaza.stubserver.StubServer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A web video's page (in://videowebview). */
@RunWith(RobolectricTestRunner.class)
public class VideoWebActivityTest {

    @After
    public void tearDown() {
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /** The play control shows its picture; a finger on it starts the video, and the playing control shows another picture and word. */
    @Test
    public void thePlayControlShowsPlayingAndPausedApart() throws Exception {
        TestSession.signIn("13800000001", "test1234");
        Activity host = PhotoDetailTest.open("in://photodetail?userid=1002&pid=5001");
        ProtocolManager.execProtocol(host, "in://videowebview?videoURL=http%3A%2F%2Fcdn.example%2Fmv%2Fm1.mp4&id=v1");
        Intent next;
        // The detail page may start other activities first, so started intents are drained until
        // the VideoWebActivity one. If none matches, getNextStartedActivity returns null and the
        // loop throws on getComponent.
        do {
            next = shadowOf(host).getNextStartedActivity();
        } while (!VideoWebActivity.class.getName().equals(next.getComponent().getClassName()));
        Activity page = Robolectric.buildActivity(VideoWebActivity.class, next).setup().get();
        // Runs the main looper's posted work, such as layout, so the button's width and height are
        // set before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        ImageView play = page.findViewById(R.id.btn_play);
        // At least 24 px must remain inside the padding on each axis.
        assertTrue(play.getWidth() - play.getPaddingLeft() - play.getPaddingRight() >= 24); // room for its picture
        assertTrue(play.getHeight() - play.getPaddingTop() - play.getPaddingBottom() >= 24);
        // getCurrent gives the drawable shown now, so a change of state inside a selector or level
        // list still counts as a change.
        Drawable before = play.getDrawable().getCurrent();
        CharSequence word = play.getContentDescription();
        TestSession.touch(play);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200)); // the finger's press shown and gone
        assertNotEquals(before, play.getDrawable().getCurrent());
        assertNotEquals(word, play.getContentDescription());
    }
}
