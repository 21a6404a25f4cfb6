package com.bellaza.infashion.module.paster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import com.bellaza.app.component.photopicker.core.PhotoPickerTest;
import com.bellaza.app.pastermall.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.protocol.ProtocolManager;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.module.paster.localization.PasterInfo;
import com.bellaza.infashion.publish2.PhotoEditActivity;
import com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.PasterHandlers;
import com.bellaza.stubserver.StubServer;
import com.dd.CircularProgressButton;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A sticker, a sticker group and a play's stickers handed to the open photo editor by the in://
 * links a page inside the editor follows (tovc 103 pastermall/usepaster, 106 usepastergroup, 108
 * onekeyuse), and a sticker used in the sticker mall the editor opened.
 */
@RunWith(RobolectricTestRunner.class)
public class UsePasterTest {

    /**
     * Controllers of every activity opened through open, in opening order, so tearDown can take
     * each one down in reverse.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The editor opened in openEditor; follow and the tests read its started intents and its
     * sticker layer.
     */
    private PhotoEditActivity editor;

    @Before
    public void openEditor() throws Exception {
        // External storage is marked mounted and the shadow MediaStore provider is registered
        // before putPhoto runs, so the photo has somewhere to be stored.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        String path = PhotoPickerTest.putPhoto("IMG_7.jpg", 1_600_000_000L);
        // The assertion stops the setup at once if initPublish returns false for the signed-in
        // user and the staged photo path.
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(path), false));
        // The component is resolved through the router's publish2/photoedit route, and the intent
        // carries the extra from set to gallery.
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                Router.getActivityClassName("publish2/photoedit"))).putExtra("from", "gallery");
        editor = open(PhotoEditActivity.class, intent);
        ImageView photo = editor.findViewById(com.bellaza.app.publish.R.id.publish_core_img);
        // Blocks until the main photo view has a drawable, so every test starts only after the
        // editor shows the photo.
        TestSession.waitFor(() -> photo.getDrawable() != null);
    }

    @After
    public void tearDown() {
        // Walks backwards so screens opened from the editor end before the editor itself.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        BigObject.Tag.sPhotoTag = null; // set by the one-key-use link
        PasterInfo.instance(RuntimeEnvironment.getApplication()).getColomnOneDatas().seriesRecent = null; // the stickers used
        // Persists the cleared recent list, so a later test does not read the stickers used here.
        PasterInfo.instance(RuntimeEnvironment.getApplication()).saveColomnOneDatas();
        // Clears the stored publish state, then resets the helper, so the next openEditor starts
        // initPublish afresh.
        PublishHelper.getInstance().resetSharePreference();
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /**
     * Builds the activity through its full setup and records its controller for tearDown; returns
     * the live instance.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Follows the link from the editor and opens the screen it starts. */
    private Activity follow(String link) throws Exception {
        // Empties the editor's queue of started intents, so the one read after execProtocol
        // belongs to the link and not to something the editor started while opening.
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // drop what the editor started before
        }
        // ProtocolManager reads the link (for example tovc=103 with id=202) and starts the screen
        // it names from the editor.
        ProtocolManager.execProtocol(editor, link);
        Intent next = shadowOf(editor).getNextStartedActivity();
        // Opens the started intent's component by class name; a link that starts nothing leaves
        // next null, and this line then throws.
        return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /**
     * The editor's sticker layer; its getObjects() is the list the tests count and read ids from.
     */
    private ViewOperation stickers() {
        return editor.findViewById(com.bellaza.app.publish.R.id.publish_sticker_layer);
    }

    /**
     * Looks the button up again in the most recently shown dialog on each call, so it always
     * follows whichever dialog appeared last.
     */
    private static CircularProgressButton useButton() {
        return ShadowDialog.getLatestDialog().findViewById(com.bellaza.lib.in.delegate.R.id.circularButtonUse);
    }

    @Test
    public void aStickerFromTheLinkLandsOnThePhoto() throws Exception {
        // Sticker 202 comes from the stub server; the test later expects the screen this link
        // opened to be finishing.
        Activity use = follow("in://in?tovc=103&id=202");
        TestSession.waitFor(() -> useButton().getProgress() == 100); // detail loaded, file downloaded
        useButton().performClick();
        TestSession.waitFor(() -> stickers().getObjects().size() == 1);
        assertEquals("202", stickers().getObjects().get(0).getId());
        assertTrue(use.isFinishing());
    }

    @Test
    public void anUnknownStickerCanNotBeUsed() throws Exception {
        // Id 999 is one the stub server answers with no sticker.
        Activity use = follow("in://in?tovc=103&id=999");
        TestSession.waitFor(() -> ShadowToast.getTextOfLatestToast() != null); // the server's answer: no such sticker
        assertEquals(use.getString(R.string.pastermall_load_paster_failed), ShadowToast.getTextOfLatestToast());
        useButton().performClick(); // nothing to use: the button stays as it was
        assertEquals(0, useButton().getProgress());
        assertEquals(0, stickers().getObjects().size());
    }

    @Test
    public void aGroupFromTheLinkPutsAllItsStickersOnThePhoto() throws Exception {
        // The wait below expects group 41 to put three objects on the layer.
        follow("in://in?tovc=106&id=41");
        TestSession.waitFor(() -> useButton().getProgress() == 100);
        useButton().performClick();
        TestSession.waitFor(() -> stickers().getObjects().size() == 3);
    }

    @Test
    public void aPlayPhotosStickersLandOnThePhoto() throws Exception {
        // pid=601 is the play whose use counter is checked below, and the chosen photo's stickers
        // are expected to add two objects.
        follow("in://in?tovc=108&pid=601&cid=6011&haspop=1");
        TestSession.waitFor(() -> useButton().getProgress() == 100); // the play's photos and the chosen one's stickers
        useButton().performClick();
        TestSession.waitFor(() -> stickers().getObjects().size() == 2);
        // PasterHandlers holds the stub server's per-play use counter; polling it shows the use
        // was reported to the server, not only drawn.
        TestSession.waitFor(() -> PasterHandlers.current().playUses("601") == 1); // the use is counted
    }

    @Test
    public void aStickerUsedInTheMallTheEditorOpenedLandsOnThePhotoAndClosesTheMall() throws Exception {
        // Clears earlier started intents, so the one read after the menu click is the mall's.
        while (shadowOf(editor).getNextStartedActivity() != null) {
            // drop what the editor started before
        }
        // The bottom menu's sticker item is what starts the mall here; its intent is taken from
        // the editor's queue next.
        editor.onItemClick(BottomMenuAdapter.MenuType.MENU_TYPE_PASTER);
        Intent next = shadowOf(editor).getNextStartedActivity();
        // Opened through the same helper as the editor, so tearDown also ends the mall.
        Activity mall = open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        // Waits for two modules whose first grid holds four stickers, as PasterMallTest reads
        // them; the first cell there is the sticker with id 201 asserted below.
        TestSession.waitFor(() -> PasterMallTest.modules(mall).size() == 2
                && PasterMallTest.firstGrid(PasterMallTest.modules(mall).get(0)).getCount() == 4);
        GridView grid = PasterMallTest.firstGrid(PasterMallTest.modules(mall).get(0));
        // Builds the first cell's view from the adapter and clicks its image; the following wait
        // expects that click to bring up the use dialog.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_paster).performClick();
        TestSession.waitFor(() -> useButton().getProgress() == 100);
        useButton().performClick();
        TestSession.waitFor(() -> stickers().getObjects().size() == 1);
        assertEquals("201", stickers().getObjects().get(0).getId());
        TestSession.waitFor(mall::isFinishing); // back to the editor
        // PhotoEditTest's helper checks the layer's stickers against the main photo view.
        com.bellaza.infashion.publish2.PhotoEditTest.assertStickersLieOnThePhoto(
                editor.findViewById(com.bellaza.app.publish.R.id.publish_core_img), stickers());
        // the editor offers the stickers related to the one used: the others of its category
        android.support.v7.widget.RecyclerView related = editor.findViewById(com.bellaza.app.publish.R.id.rc_publish_paly_pic_paster);
        TestSession.waitFor(() -> related.getAdapter() != null && ((com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter) related.getAdapter()).getBasicItemCount() == 2);
        // a finger on the drawer's back closes it: the editor's top bar comes back on the screen
        TestSession.touch(editor.findViewById(com.bellaza.app.publish.R.id.publish_play_component_iv_back));
        // Seeing the finish button on the screen again is the sign that the drawer closed.
        TestSession.waitFor(() -> com.bellaza.infashion.publish2.PhotoEditTest.onScreen(editor.findViewById(com.bellaza.app.publish.R.id.publish_edit_finish)));
    }
}
