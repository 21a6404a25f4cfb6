/*
 * Drives the photo editor's big head tool under Robolectric on two generated photos, one with a
 * skin-coloured oval and one without, and checks the hint the tool shows and whether confirming
 * adds a sticker with the id "-1000" to the sticker layer. Each test signs in through TestSession,
 * seeds PublishHelper with one photo path, builds the editor from the router's class name, waits
 * for the photo's drawable and then selects the big head entry. The static
 * BigHeadComponent.USER_BIGHEAD flag, PublishHelper's singleton and prefs, the login prefs and the
 * stub server outlive a test, so tearDown resets all of them.
 */
package com.bellaza.infashion.publish2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.TestSession;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;
import com.bellaza.infashion.publish2.component.function.bighead.BigHeadComponent;
import com.bellaza.infashion.publish2.widget.BottomMenu.BottomMenuAdapter;
import com.bellaza.router.Router;
import com.bellaza.shadows.MediaStoreProvider;
import com.bellaza.stubserver.StubServer;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The photo editor's big head tool: the face it finds (or the user's strokes) is cut out and put back enlarged. */
@RunWith(RobolectricTestRunner.class)

public class BigHeadTest {

    /**
     * Kept so tearDown can destroy the activity; it stays null when a test fails before the editor
     * is built, which tearDown checks for.
     */
    private ActivityController<PhotoEditActivity> editor;

    @Before
    public void setUp() {
        // A mounted storage state and a MediaStore provider are set up before every test, so
        // storage checks and MediaStore queries made while the editor runs get answers instead of
        // failing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        if (editor != null) {
            editor.destroy();
        }
        // USER_BIGHEAD is static, so the true set by the found-face test would otherwise carry
        // over into the next test in the same JVM.
        BigHeadComponent.USER_BIGHEAD = false;
        // The prefs are cleared on the current instance before the singleton is reset, so the next
        // getInstance starts with neither this test's photos nor its saved draft.
        PublishHelper.getInstance().resetSharePreference();
        PublishHelper.getInstanceReset();
        LoginPrefs.getInstance(RuntimeEnvironment.getApplication()).cleanLoginData();
        StubServer.stop();
    }

    /** Opens the editor on the photo and its big head tool from the strip. */
    private PhotoEditActivity openBigHead(String photo) throws Exception {
        BeanLoginData me = TestSession.signIn("13800000001", "test1234");
        assertTrue(PublishHelper.getInstance().initPublish(me.id, me._token, List.of(photo), false));
        Intent intent = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(),
                Router.getActivityClassName("publish2/photoedit"))).putExtra("from", "gallery");
        editor = Robolectric.buildActivity(PhotoEditActivity.class, intent).setup();
        PhotoEditActivity edit = editor.get();
        ImageView photoView = (ImageView) edit.findViewById(R.id.publish_core_img);
        TestSession.waitFor(() -> photoView.getDrawable() != null);
        // onItemClick opens the tool directly without going through the bottom strip; it runs only
        // after the photo's drawable is set, so the tool starts on a loaded picture.
        edit.onItemClick(BottomMenuAdapter.MenuType.MENU_TYPE_BIGHEAD);
        return edit;
    }

    private long bigHeads(PhotoEditActivity edit) {
        ViewOperation stickers = edit.findViewById(R.id.publish_sticker_layer);
        // Counts the layer's objects whose id is "-1000", which the tests take as the big heads;
        // an empty layer gives 0.
        return stickers.getObjects().stream().filter(o -> "-1000".equals(o.getId())).count();
    }

    private static void confirm(PhotoEditActivity edit) {
        // The confirm button's id is shared by the tools' bars, so it is looked up inside the big
        // head tool's own bar to reach that tool's button.
        edit.findViewById(R.id.publish_bighead_confirm).findViewById(R.id.publish_common_iv_confirm).performClick();
    }

    @Test
    public void theFoundFaceIsPutBackEnlargedOnConfirm() throws Exception {
        PhotoEditActivity edit = openBigHead(photo("IMG_20.png", true));
        TextView hint = (TextView) edit.findViewById(R.id.tv_bighead_hint);
        // waitFor is used because the hint gets its text some time after the tool opens;
        // contentEquals compares against the CharSequence, which need not be a String.
        TestSession.waitFor(() -> edit.getString(R.string.publish_big_head_has_face).contentEquals(hint.getText()));
        TestSession.waitFor(() -> PhotoEditTest.onScreen(edit.findViewById(R.id.bighead_content)) && PhotoEditTest.onScreen(edit.findViewById(R.id.publish_bighead_confirm)));
        confirm(edit);
        // Waited for rather than asserted, because the sticker appears on the layer some time
        // after the confirm tap.
        TestSession.waitFor(() -> bigHeads(edit) == 1);
        assertTrue(BigHeadComponent.USER_BIGHEAD);
    }

    /** Without a face the tool says so, and confirming puts no big head on the photo. */
    @Test
    public void withoutAFaceTheToolSaysSoAndAddsNoBigHead() throws Exception {
        PhotoEditActivity edit = openBigHead(photo("IMG_21.png", false));
        TextView hint = (TextView) edit.findViewById(R.id.tv_bighead_hint);
        TestSession.waitFor(() -> edit.getString(R.string.publish_big_head_no_face).contentEquals(hint.getText()));
        confirm(edit);
        assertEquals(0, bigHeads(edit));
    }

    /** A 200x150 blue-grey photo, with a skin-coloured oval in its middle if asked. */
    private static String photo(String name, boolean face) throws Exception {
        Bitmap b = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 150; y++) {
                // A pixel is in the oval when ((x-100)/40)^2 + ((y-75)/50)^2 <= 1, an ellipse
                // centred at (100, 75) that reaches 40 px sideways and 50 px up and down; (140,
                // 75) gives 1 and is inside, (141, 75) gives about 1.05 and is outside.
                float dx = (x - 100) / 40f, dy = (y - 75) / 50f;
                b.setPixel(x, y, face && dx * dx + dy * dy <= 1 ? 0xFFE0AC90 : 0xFF3050A0);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so both colours reach the tool
            // exactly as set.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
