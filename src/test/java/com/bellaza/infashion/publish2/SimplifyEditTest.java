package com.bellaza.infashion.publish2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPlayInfo;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.publish.component.publish.activity.PublishActivity;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.StubServer;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/** The simplified editor (publish2/simplifyedit) a hot play (in://hotplay?id=) opens through the album. */
@RunWith(RobolectricTestRunner.class)
public class SimplifyEditTest {

    private ActivityController<SimplifyEditActivity> editor;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        if (editor != null) {
            editor.destroy();
        }
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("sp_shoto_edit", 0).edit().clear().commit();
        PublishHelper.getInstance().resetSharePreference();
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(app).cleanLoginData();
        StubServer.stop();
    }

    /** Follows in://hotplay?id= to the album, then opens the editor with the extras the album passes on. */
    private SimplifyEditActivity open(String playId) throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        Application app = RuntimeEnvironment.getApplication();
        ProtocolManager.execProtocol(app, "in://hotplay?id=" + playId);
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(Router.getActivityClassName("diary/album"), album.getComponent().getClassName());
        assertEquals("gallery_from_simplify_publish", album.getStringExtra("from"));
        // the album, with a photo picked, as StoryGalleryActivity.goToPublish does
        String photo = PhotoEditTest.colouredPhoto("IMG_S" + playId + ".jpg");
        PublishHelper.getInstance().initPublish(me.id, me._token, List.of(photo), album.getBooleanExtra("from_simple_play", false));
        Intent intent = new Intent().setComponent(new ComponentName(app, Router.getActivityClassName("publish2/simplifyedit")))
                .putExtra("from", album.getStringExtra("from"))
                .putExtra("topic_id", album.getStringExtra("topic_id"));
        editor = Robolectric.buildActivity(SimplifyEditActivity.class, intent).setup();
        return editor.get();
    }

    /** The play's galleries line the strip (after the origin row); "continue" saves the photo and opens publishing. */
    @Test
    public void thePlaysGalleriesShowAndContinueOpensPublishing() throws Exception {
        SimplifyEditActivity edit = open("p1");
        RecyclerView plays = (RecyclerView) edit.findViewById(R.id.publish_play_component_bottom_rcv);
        TestSession.waitFor(() -> plays.getAdapter().getItemCount() == 3);
        assertEquals("发布", edit.getSharedPreferences("sp_shoto_edit", 0).getString("sp_key_publish_save_text", null));
        edit.findViewById(R.id.publish_edit_finish).performClick();
        TestSession.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        assertEquals(PublishActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A play chosen in the strip (街拍框) fetches its stickers, which lie on the photo; "continue"
     * saves the photo with them drawn on it, the photo publishing sends.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the saved photo is drawn with its stickers
    public void aChosenPlaysStickersLieOnThePhotoThatGoesToPublishing() throws Exception {
        SimplifyEditActivity edit = open("p1");
        RecyclerView plays = (RecyclerView) edit.findViewById(R.id.publish_play_component_bottom_rcv);
        TestSession.waitFor(() -> plays.getAdapter().getItemCount() == 3 && plays.findViewHolderForAdapterPosition(1) != null);
        plays.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewOperation layer = (ViewOperation) edit.findViewById(R.id.publish_sticker_layer);
        TestSession.waitFor(() -> layer.getObjects().size() == 2); // the play photo 6011's stickers 201 and 204
        PhotoEditTest.assertStickersLieOnThePhoto((android.widget.ImageView) edit.findViewById(R.id.publish_core_img), layer);
        assertEquals("m1", PublishHelper.getInstance().getBeanPublishPhoto(0).mPlayInfo.mPlayMagicId);
        edit.findViewById(R.id.publish_edit_finish).performClick();
        TestSession.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        Bitmap sent = BitmapFactory.decodeFile(PublishHelper.getInstance().getBeanPublishPhoto(0).mPathPublish.filePath);
        int[] px = new int[sent.getWidth() * sent.getHeight()];
        sent.getPixels(px, 0, sent.getWidth(), 0, 0, sent.getWidth(), sent.getHeight());
        int stickered = 0;
        for (int c : px) {
            if (Math.abs(((c >> 16) & 0xff) - 0xC8) + Math.abs(((c >> 8) & 0xff) - 0x3C) + Math.abs((c & 0xff) - 0x28) > 60) {
                stickered++;
            }
        }
        assertTrue(stickered > 0); // the photo (one warm colour) has the stickers drawn on it
    }

    /** An AI play (AI萌宠, of 晒猫大赛) gets the stickers it places from the server; they lie on the photo. */
    @Test
    public void anAiPlaysStickersLieOnThePhoto() throws Exception {
        SimplifyEditActivity edit = open("p2");
        RecyclerView plays = (RecyclerView) edit.findViewById(R.id.publish_play_component_bottom_rcv);
        TestSession.waitFor(() -> plays.getAdapter().getItemCount() == 3 && plays.findViewHolderForAdapterPosition(1) != null);
        plays.findViewHolderForAdapterPosition(1).itemView.performClick();
        ViewOperation layer = (ViewOperation) edit.findViewById(R.id.publish_sticker_layer);
        TestSession.waitFor(() -> layer.getObjects().size() == 1 && "205".equals(layer.getObjects().get(0).getId())); // the play photo 6012's sticker
    }

    /** A server play (猫咪画) uploads the photo, and the picture the server answers shows over it. */
    @Test
    public void aServerPlaysPictureShowsOverThePhoto() throws Exception {
        SimplifyEditActivity edit = open("p2");
        RecyclerView plays = (RecyclerView) edit.findViewById(R.id.publish_play_component_bottom_rcv);
        TestSession.waitFor(() -> plays.getAdapter().getItemCount() == 3 && plays.findViewHolderForAdapterPosition(2) != null);
        plays.findViewHolderForAdapterPosition(2).itemView.performClick();
        android.widget.ImageView picture = (android.widget.ImageView) edit.findViewById(R.id.publish_remote_img);
        TestSession.waitFor(() -> picture.isShown() && picture.getDrawable() != null);
        assertEquals(BeanPlayInfo.PlayType.REMOTEPLAY, PublishHelper.getInstance().getBeanPublishPhoto(0).mPlayInfo.mPlayType);
    }

    /** A play the server has no template for: its refusal leaves only the origin row and no save text. */
    @Test
    public void anUnknownPlayKeepsOnlyTheOriginRow() throws Exception {
        SimplifyEditActivity edit = open("p9");
        TestSession.waitFor(() -> StubServer.requests().stream().anyMatch(q -> q.contains("client/hotplay/template")));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView plays = (RecyclerView) edit.findViewById(R.id.publish_play_component_bottom_rcv);
        assertEquals(1, plays.getAdapter().getItemCount());
        assertNull(edit.getSharedPreferences("sp_shoto_edit", 0).getString("sp_key_publish_save_text", null));
    }
}
